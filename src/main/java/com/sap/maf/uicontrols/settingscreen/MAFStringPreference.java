/*
 * Shows a dialog preference that edits free text stored in the app's default SharedPreferences.
 * The constructor resolves android:defaultValue, either as a literal or through a string resource,
 * and reads the localized restore-default label. onCreateDialogView seeds a single-line field from
 * the stored value or that default, and onDialogClosed commits the text when the positive button
 * is pressed. showDialog and getView pass the dialog window and list row to
 * MAFPreferenceStyleHelper. The field's context menu can put the default back into the text.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.utilities.logger.MAFLogger;

@SuppressWarnings("unused")
public class MAFStringPreference extends DialogPreference
{
    /**
     * Overwritten in the constructor; it becomes null when the XML has no android:defaultValue.
     */
    protected String defaultValue = "";
    protected ViewGroup layout;
    protected SharedPreferences sh;
    protected EditText et;
    protected String p_string_restore_default;

    protected Context mContext;
    private String mLogTag = "MAFStringPreference";

    public MAFStringPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // For a literal such as "guest" this is the text itself; for a reference such as
        // @string/name it is the raw attribute form, replaced below.
        defaultValue = attrs
                .getAttributeValue("http://schemas.android.com/apk/res/android","defaultValue");
        // Gives the referenced resource id, or 0 when the attribute is a literal or absent, in
        // which case the raw value stays.
        int defaultValueId = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "defaultValue", 0);
        if (defaultValueId != 0)
        {
            defaultValue = context.getString(defaultValueId);
        }

        mContext = context;
        sh = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Uses mContext, so it must run after mContext is assigned.
        readStringValues();
    }

    private void readStringValues()
    {

        int p_string_restore_default_id = ResourceIdResolver.getResourceId(
                mContext, ResourceIdResolver.ResourceGroupEnum.string,
                "preference_restore_default");

        p_string_restore_default = mContext
                .getText(p_string_restore_default_id).toString();
    }

    protected View onCreateDialogView()
    {
        int layoutID = this.getDialogLayoutResource();
        // 0 means no android:dialogLayout was given, so a padded vertical LinearLayout is created
        // to hold the field.
        if (layoutID == 0)
        {
            layout = new LinearLayout(mContext);
            ((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(10, 10, 10, 10);
            MAFLogger
                    .i(mLogTag,"No layout was defined in pref xml therefore createing a default");
        }
        else
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            layout = (ViewGroup) inflater.inflate(layoutID, null);
            MAFLogger.i(mLogTag, "Layout was inflated and added to dialog");
        }
        String key = getKey();
        et = new MAFEditText(mContext);
        et.setSingleLine(true);
        et.setSelectAllOnFocus(true);
        // Falls back to defaultValue when the key has no stored string.
        String initValue = sh.getString(key, defaultValue);
        et.setText(initValue);

        MAFUIFactory.getInstance().customizeEditText(et);

        layout.addView(et);
        return layout;
    }

    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        if (positiveResult)
        {
            MAFLogger.d(mLogTag, " Positiv button was pressed");
            SharedPreferences sh = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sh.edit();
            // An empty field is stored as an empty string; the key is not removed.
            editor.putString(getKey(), et.getText().toString());
            // commit writes synchronously, before the dialog finishes closing.
            editor.commit();
            MAFLogger.d(mLogTag, "Value was saved to SharedPreferences");
        }
        else
        {
            MAFLogger.d(mLogTag, "Negativ or Neutral button was pressed");
        }
    }

    @Override
    protected void showDialog(Bundle state)
    {
        // getDialog returns the dialog only after the superclass has shown it.
        super.showDialog(state);
        Dialog d = getDialog();
        Window w = d.getWindow();
        View decorView = w.getDecorView();
        ViewGroup decVG = (ViewGroup) decorView;
        MAFPreferenceStyleHelper.colorize(decVG, mContext);

        MAFLogger.d(mLogTag, "Dialog was skinned");
    }

    @Override
    public View getView(View convertView, ViewGroup parent)
    {
        MAFPreferenceStyleHelper.stylePrefScreen(parent);
        ViewGroup v = (ViewGroup) super.getView(convertView, parent);
        return MAFPreferenceStyleHelper.getView(v);
    }

    private class MAFEditText extends EditText implements MenuItem.OnMenuItemClickListener
    {
        public MAFEditText(Context context)
        {
            super(context);
        }

        @Override
        protected void onCreateContextMenu(ContextMenu menu)
        {
            super.onCreateContextMenu(menu);
            String[] res =
            { p_string_restore_default };
            // Adds the restore-default entry after the items the base EditText put in the menu.
            menu.add(res[0]).setOnMenuItemClickListener(this);

            MAFLogger.d(mLogTag, "Restore default to Context menu");
        }

        public boolean onMenuItemClick(MenuItem item)
        {
            // Only the field changes; the default is saved only if the dialog is then confirmed.
            this.setText(defaultValue);
            MAFLogger.d(mLogTag, "Preference was reset to default");
            return true;
        }
    }
}
