/*
 * Edits an integer preference in a dialog and stores it in the default SharedPreferences under the
 * preference key. onCreateDialogView builds the content from the given layout resource or a padded
 * vertical LinearLayout. It adds a digits-only edit text filled with the stored value or
 * android:defaultValue. Its context menu can put the default back into the field. onDialogClosed
 * parses the text and saves it only on the positive button. showDialog and getView apply the
 * shared styling to the dialog and to the list row.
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

/**
 * This class implemented an integer preference for Preference screen.
 * MAFIntegerPreference currently implements 3 features:
 * 
 * Integer only data input
 * Persistence integer value in the SharedPreferences.
 * Context menu for restoring default.
 * 
 * It uses the android:defaultValue attribute from Preference xml
 * This is how to use,
 * define it in the xml:
 * 
 * <com.sap.maf.uicontrols.settingscreen.MAFIntegerPreference
 * android:key="background_alpha_key"
 * android:summary="@string/pref_background_alpha_value"
 * android:title="@string/pref_background_alpha_title"
 * android:defaultValue="50"/>
 * 
 * In your Activity.java code, check the android:key attribute for the actions
 * you want.
 * 
 */
public class MAFIntegerPreference extends DialogPreference
{
    
    /**
     * Replaced in the constructor by android:defaultValue, or 0 when that is missing. It serves as
     * the read fallback and as the restore-default value.
     */
    protected int defaultValue = 0;
    protected Context mContext;
    protected EditText et;
    protected SharedPreferences sh;
    protected ViewGroup layout;
    protected String p_string_restore_default;
    protected String title = "";
    protected int calls = 0;
    
    /**
     * Creates the mLogTag instance.
     */
    private String mLogTag = "MAFIntegerPreference";
    
    public MAFIntegerPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "defaultValue",
                0);
        // The raw attribute string, null when the attribute is absent.
        title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                "title");
        mContext = context;
        // Used when the dialog opens to read the current value; onDialogClosed gets its own
        // instance for writing.
        sh = PreferenceManager.getDefaultSharedPreferences(mContext);
        // read the translations
        readStringValues();
    }
    
    private void readStringValues()
    {
        
        int p_string_restore_default_id = ResourceIdResolver
                .getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string,
                        "preference_restore_default");
        p_string_restore_default = mContext.getText(p_string_restore_default_id).toString();
    }
    
    @Override
    protected View onCreateDialogView()
    {
        int layoutID = getDialogLayoutResource();
        // 0 means the preference XML named no dialog layout.
        if (layoutID == 0)
        {
            layout = new LinearLayout(mContext);
            ((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(10, 10, 10, 10);
            MAFLogger.i(mLogTag, "No layout was defined in pref xml therefore createing a default");
        }
        else
        {
            LayoutInflater li = LayoutInflater.from(mContext);
            layout = (ViewGroup) li.inflate(layoutID, null);
            MAFLogger.i(mLogTag, "Layout was inflated and added to dialog");
        }
        
        String key = getKey();
        
        // The key argument is passed but the constructor does not keep it.
        et = new MAFEditText(mContext, key);
        
        et.setSingleLine(true);
        et.setSelectAllOnFocus(true);
        final InputFilter[] filters = new InputFilter[1];
        // The no-argument DigitsKeyListener accepts only 0-9, with no sign or decimal point. Text
        // can therefore fail to parse only when it is empty or out of the int range.
        filters[0] = new DigitsKeyListener();
        et.setFilters(filters);
        
        // Uses the stored int when the key exists, otherwise defaultValue.
        int initValue = sh.getInt(key, defaultValue);
        
        if (initValue == defaultValue)
        {
            MAFLogger.d(mLogTag, "Preference was initialized with android:defaultValue with key:" + key);
        }
        else
        {
            MAFLogger.d(mLogTag,
                    "Preference was initialized with value from SharedPreferences with key:" + key);
        }
        
        // Example: a stored 50 is shown as "50", with the whole text selected on focus.
        et.setText(new Integer(initValue).toString());
        MAFUIFactory uf = MAFUIFactory.getInstance();
        uf.customizeEditText(et);
        MAFLogger.d(mLogTag, "EditText was customized by MAFUIFactory");
        
        layout.addView(et);
        return layout;
        
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        
        if (positiveResult)
        {
            MAFLogger.d(mLogTag, " Positiv button was pressed");
            // wants to save it
            SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sh.edit();
            // The text is not trimmed, but the digits-only filter keeps spaces out.
            String typedString = et.getText().toString();
            try
            {
                // Example: "42" stores 42, while "99999999999" exceeds the int range and goes to
                // the catch below.
                editor.putInt(getKey(), Integer.parseInt(typedString));
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                MAFLogger.e(mLogTag,
                        "NumberFormatException thrown in onDialogClosed(). Probably too high int was given.");
                // A value beyond the int range is stored as Integer.MAX_VALUE; an empty field keeps the old value.
                if (typedString.length() > 0)
                {
                    // Example: "99999999999" is stored as 2147483647.
                    editor.putInt(getKey(), Integer.MAX_VALUE);
                }
            }
            
            // commit runs on every positive close; after an empty field it writes no change.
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
        // The base class creates and shows the dialog here, so getDialog is non-null only after
        // this call.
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
        // The parent is styled before the base class creates or reuses the row.
        MAFPreferenceStyleHelper.stylePrefScreen(parent);
        ViewGroup v = (ViewGroup) super.getView(convertView, parent);
        return MAFPreferenceStyleHelper.getView(v);
    }
    
    /**
     * A non-static inner class, so its menu reads the outer restore-default label and
     * defaultValue.
     */
    private class MAFEditText extends EditText implements MenuItem.OnMenuItemClickListener
    {
        public MAFEditText(Context context, String key)
        {
            super(context);
        }
        
        @Override
        protected void onCreateContextMenu(ContextMenu menu)
        {
            super.onCreateContextMenu(menu);
            final String[] res = new String[] { p_string_restore_default
            };
            menu.add(res[0]).setOnMenuItemClickListener(this);
            MAFLogger.d(mLogTag, "Restore default to Context menu");
        }
        
        @Override
        public boolean onMenuItemClick(MenuItem menuItem)
        {
            // Only the field text changes; the new value is stored only if the dialog is then
            // confirmed.
            setText(new Integer(defaultValue).toString());
            MAFLogger.d(mLogTag, "Preference was reset to default");
            return true;
        }
    }
}
