/*
 * Shows a dialog preference that edits a whole number stored as a long in the app's default
 * SharedPreferences. The constructor reads android:defaultValue and the localized restore-default
 * label. onCreateDialogView builds a single-line, digits-only field seeded from the stored value,
 * and onDialogClosed parses the text and commits it when the positive button is pressed.
 * showDialog and getView hand the dialog window and the list row to MAFPreferenceStyleHelper for
 * colouring. The field's context menu can put the default back into the text, which is saved only
 * if the dialog is then confirmed.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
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
public class MAFLongPreference extends DialogPreference
{
    /**
     * Written to the field when nothing is stored under the key, and by the restore-default menu
     * item; the constructor replaces it.
     */
    protected Long defaultValue = 0l;
    protected ViewGroup layout;
    /**
     * Read when the dialog view is built; onDialogClosed fetches its own instance to write.
     */
    protected SharedPreferences sh;
    /**
     * Rebuilt on every onCreateDialogView call, so onDialogClosed reads the text from the latest
     * field.
     */
    protected MAFEditText et;
    protected String p_string_restore_default;

    protected Context mContext;
    private String mLogTag = "MAFLongPreference";

    public MAFLongPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // A missing attribute gives null, which Long.parseLong rejects with NumberFormatException,
        // so the default becomes 0; a value such as "250" gives 250.
        String defValueStr = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res/android", "defaultValue");
        try
        {
            defaultValue = Long.parseLong(defValueStr);
        }
        catch (NumberFormatException e)
        {
            MAFLogger.e(mLogTag, e.getMessage());
            defaultValue = 0l;
            MAFLogger.d(mLogTag, "Default value was set to: 0l");
        }
        mContext = context;
        sh = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Uses mContext, so it must run after mContext is assigned.
        readStringValues();
    }

    private void readStringValues()
    {
        // Looks the label up by name in the host app's R class, not through a compiled resource
        // reference.
        int p_string_restore_default_id = ResourceIdResolver.getResourceId(
                mContext, ResourceIdResolver.ResourceGroupEnum.string,
                "preference_restore_default");

        p_string_restore_default = mContext
                .getText(p_string_restore_default_id).toString();
    }

    protected View onCreateDialogView()
    {
        int layoutID = this.getDialogLayoutResource();
        // 0 means no android:dialogLayout was given, so a padded vertical LinearLayout holds the
        // field.
        if (layoutID == 0)
        {
            layout = new LinearLayout(mContext);
            ((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(10, 10, 10, 10);
            MAFLogger.i(mLogTag,"No layout was defined in pref xml therefore createing a default");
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
        // Used as an input filter, a DigitsKeyListener built with no arguments lets only 0 to 9
        // through, so a minus sign or decimal point is dropped as it is typed.
        InputFilter listener = new DigitsKeyListener();
        InputFilter[] filters =
        { listener };
        et.setFilters(filters);
        
        // Falls back to defaultValue when the key has no stored long.
        Long initValue = sh.getLong(key, defaultValue);
        if(initValue.equals(defaultValue))
        {
            MAFLogger.d(mLogTag, "Preference was initialized with android:defaultValue with key:"+key);
        }
        else
        {
            MAFLogger.d(mLogTag, "Preference was initialized with value from SharedPreferences with key:"+key);
        }
        
        et.setText(new Long(initValue).toString());

        MAFUIFactory.getInstance().customizeEditText(et);
        MAFLogger.d(mLogTag, "EditText was customized by MAFUIFactory");

        // The field is appended after any children an inflated layout already has.
        layout.addView(et);
        return layout;
    }

    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        if (positiveResult)
        {
            MAFLogger.d(mLogTag, " Positiv button was pressed");
            SharedPreferences sh = PreferenceManager.
            	getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sh.edit();
            String typedString = et.getText().toString();
            
            try
            {
                // Example: "4096" stores 4096, while "99999999999999999999" exceeds the long
                // range, so parseLong throws and the catch below takes over.
                editor.putLong(getKey(), Long.parseLong(typedString));
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
                MAFLogger.e(mLogTag, "NumberFormatException thrown in onDialogClosed(). Probably too high long was given.");
                // A value beyond the long range is stored as Long.MAX_VALUE; an empty field keeps the old value.
                if (typedString.length() > 0)
                {
                    editor.putLong(getKey(), Long.MAX_VALUE);
                }
            }
            // commit writes synchronously; it also runs when the empty-field case put nothing, so
            // the old value stays.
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
        // The dialog exists only after the superclass has shown it, so getDialog must come after
        // this call.
        super.showDialog(state);
        Dialog d = getDialog();
        Window w = d.getWindow();
        View decorView = w.getDecorView();
        ViewGroup decVG = (ViewGroup) decorView;
        MAFPreferenceStyleHelper.colorize(decVG,mContext);
        MAFLogger.d(mLogTag, "Dialog was skinned");
    }

    @Override
    public View getView(View convertView, ViewGroup parent)
    {
        // Styles the containing list first, then the row the superclass built for this preference.
        MAFPreferenceStyleHelper.stylePrefScreen(parent);
        ViewGroup v = (ViewGroup) super.getView(convertView, parent);
        return MAFPreferenceStyleHelper.getView(v);
    }

    /**
     * Inner class, so the menu handler can read the enclosing preference's label and defaultValue.
     */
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
            // The restore-default entry is added after the items the base EditText put in the
            // menu.
            menu.add(res[0]).setOnMenuItemClickListener(this);
            MAFLogger.d(mLogTag, "Restore default to Context menu");
        }

        public boolean onMenuItemClick(MenuItem item)
        {
            // Only the field changes; SharedPreferences is untouched until the dialog is closed
            // with the positive button.
            this.setText(new Long(defaultValue).toString());
            MAFLogger.d(mLogTag, "Preference was reset to default");
            return true;
        }
    }
}
