/*
 * Edits a float preference in a dialog and stores it in the default SharedPreferences under the
 * preference key. onCreateDialogView builds the content: the given layout resource or a padded
 * vertical LinearLayout. It adds a single-line edit text, limited to float characters, holding the
 * stored value or android:defaultValue. While typing, the edit text trims extra exponent markers.
 * onDialogClosed normalizes the text and saves it only on the positive button. showDialog and
 * getView apply the shared styling to the dialog and to the list row.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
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

import java.util.Locale;

public class MAFFloatPreference extends DialogPreference
{
    
    /**
     * Read from android:defaultValue, and 0 when the attribute is missing. It is the fallback when
     * the key is not stored yet and the value the restore-default menu item writes.
     */
    protected float defaultValue;
    protected Context mContext;
    protected EditText et;
    /**
     * Obtained once in the constructor and used to read the initial value; onDialogClosed fetches
     * its own local instance for writing.
     */
    protected SharedPreferences sh;
    protected ViewGroup layout;
    protected String p_string_restore_default;
    
    /**
     * Creates the mLogTag instance.
     */
    private String mLogTag = "MAFFloatPreference";
    
    public MAFFloatPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        defaultValue = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android",
                "defaultValue",
                0);
        mContext = context;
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
        // A layout resource id of 0 means the preference XML gave no dialog layout.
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
        
        // et refers to this same edit text, so the override below rewrites its own content.
        et = new MAFEditText(mContext)
        {
            @Override
            protected void onTextChanged(CharSequence text, int start, int before, int after)
            {
                
                super.onTextChanged(text, start, before, after);
                
                // handle the case of counting the # of 'e'
                
                if ((0 == text.toString().length()) || start == 0)
                {
                    // setText below reports a change that starts at 0. Returning here therefore
                    // also ends the re-entry caused by that call, and edits at the very start are
                    // left as typed.
                    return;
                }
                
                String amount = text.toString().trim();
                
                // Lower-casing makes 'E' and 'e' count as the same marker, so any 'E' is shown as
                // 'e' afterwards. Example: "1E2e3" becomes "1e2e3", then loses "3" and "e" to
                // become "1e2".
                amount = amount.toLowerCase(Locale.ENGLISH);
                
                // keep only one 'e' by dropping trailing characters
                while (amount.indexOf('e') != amount.lastIndexOf('e'))
                {
                    amount = amount.substring(0, amount.length() - 1);
                }
                
                // no '.' allowed at the end once an 'e' is present
                if ((-1 != amount.indexOf('e')) && amount.endsWith("."))
                {
                    // Example: "1.5e3." becomes "1.5e3", because a dot cannot follow the exponent.
                    amount = amount.substring(0, amount.length() - 1);
                }
                
                // The cleaned text is written back even when nothing changed, and the cursor goes
                // to the end so typing continues there.
                et.setText(amount);
                et.setSelection(amount.length());
                
            }
        };
        
        et.setSingleLine(true);
        et.setSelectAllOnFocus(true);
        InputFilter[] filters = new InputFilter[1];
        // No sign and a decimal point allowed; FloatFilter adds 'e' and 'E' to the digits.
        filters[0] = new FloatFilter(false, true);
        et.setFilters(filters);
        
        // Uses the stored float when the key exists, otherwise defaultValue.
        float initValue = sh.getFloat(key, defaultValue);
        
        if (initValue == defaultValue)
        {
            MAFLogger.d(mLogTag, "Preference was initialized with android:defaultValue with key:" + key);
        }
        else
        {
            MAFLogger.d(mLogTag,
                    "Preference was initialized with value from SharedPreferences with key:" + key);
        }
        
        // Float.toString always gives a decimal form such as "50.0". Large values use scientific
        // notation such as "1.0E7", and the filter accepts its 'E'.
        et.setText(new Float(initValue).toString());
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
            
            // Lower-casing lets the checks below test only for 'e'.
            String numberStr = et.getText().toString().trim().toLowerCase(Locale.US);
            
            // white spaces are trimmed
            
            // handle the exponential case
            if (numberStr.equals("")
                    || numberStr.startsWith("."))
            {
                // Examples: "" becomes "0" and ".5" becomes "0.5".
                numberStr = "0" + numberStr;
            }
            
            if (numberStr.endsWith("e"))
            {
                // Example: "3e" becomes "3e0".
                numberStr += "0";
            }
            
            if (numberStr.startsWith("e"))
            {
                // Example: "e5" becomes "1e5". The steps run in this order, so a lone "e" becomes
                // "e0" and then "1e0", which is stored as 1.0.
                numberStr = "1" + numberStr;
            }
            
            // This call is not wrapped in a try, so a NumberFormatException from parseFloat
            // propagates out of onDialogClosed.
            editor.putFloat(getKey(), Float.parseFloat(numberStr));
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
        // The base class creates and shows the dialog here, so getDialog returns it only after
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
        // The parent is styled before the base class builds or reuses the row view.
        MAFPreferenceStyleHelper.stylePrefScreen(parent);
        ViewGroup v = (ViewGroup) super.getView(convertView, parent);
        return MAFPreferenceStyleHelper.getView(v);
    }
    
    /**
     * An inner, non-static class, so it reads the outer restore-default label and defaultValue.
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
            final String[] res = new String[] { p_string_restore_default
            };
            menu.add(res[0]).setOnMenuItemClickListener(this);
            MAFLogger.d(mLogTag, "Restore default to Context menu");
        }
        
        @Override
        public boolean onMenuItemClick(MenuItem menuItem)
        {
            // Only the text changes; the stored value follows only if the dialog is then closed
            // with the positive button.
            setText(new Float(defaultValue).toString());
            MAFLogger.d(mLogTag, "Preference was reset to default");
            return true;
        }
    }
    
}
