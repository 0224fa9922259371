/*
 * Provides a plain preference row that looks like the other setting-screen preferences: getView
 * styles the surrounding list and then recolours the row built by the superclass through
 * MAFPreferenceStyleHelper. Each of the three constructors only passes its arguments to the
 * superclass.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("unused")
public class MAFPreference extends Preference
{
    public MAFPreference(Context context)
    {
        super(context);
    }

    public MAFPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MAFPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView(View convertView, ViewGroup parent)
    {
        MAFPreferenceStyleHelper.stylePrefScreen(parent);
        ViewGroup v = (ViewGroup) super.getView(convertView, parent);
        return MAFPreferenceStyleHelper.getView(v);
    }
}
