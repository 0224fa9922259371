/*
 * Shows a list preference in a dialog built from MAFUIFactory's builder instead of the base
 * class's own dialog. The constructor resolves the title attribute and loads the cancel label.
 * showDialog fills the builder with the list entries and a cancel button, then keeps the dialog so
 * getDialog can return it. getView applies the shared row styling.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.utilities.logger.MAFLogger;

/**
 * This class implements list preferences as dialog.
 * 
 * This is how to use, define it in the xml:
 * {@code
 * <com.sap.maf.uicontrols.settingscreen.MAFListPreference
 *   android:key="listpref_key"
 *   android:title="@string/list_preference_dialog_title"
 *   android:summary="@string/list_preference_dialog_summary"
 *   android:entries="@array/list_preference_entries"
 *   android:entryValues="@array/list_preference_entry_values"
 *   android:defaultValue="0"
 *   />
 * }<br>
 */
public class MAFListPreference extends ListPreference
{
    
    // Settings paramaters.
    protected Context mContext;
    /**
     * Holds the resolved title text, or null until showDialog substitutes the key.
     */
    protected String title;
    private Dialog dialog;
    
    // String table variable.
    protected String p_string_cancel;
    
    /**
     * The logging tag.
     */
    private String mLogTag = "MAFListPreference";
    
    public MAFListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                "title");
        if (title != null && title.startsWith("@"))
        {
            // The text after '@' is parsed as a decimal resource id and replaced by that string.
            int title_id = Integer.parseInt(title.substring(1));
            title = mContext.getText(title_id).toString();
        }
        
        // read the translations
        readStringValues();
    }
    
    /**
     * Reads strings from the table with proper locale setting.
     */
    private void readStringValues()
    {
        int p_string_cancel_id = ResourceIdResolver.getResourceId(mContext,
                ResourceIdResolver.ResourceGroupEnum.string,
                "list_preference_cancel");
        p_string_cancel = mContext.getText(p_string_cancel_id).toString();
        
    }
    
    @Override
    protected void showDialog(Bundle state)
    {
        AlertDialog.Builder builder = MAFUIFactory.getInstance().getDialogBuilder(mContext);
        MAFLogger.d(mLogTag, "DialogBuilder was created via MAFUIFactory");
        if (title == null)
        {
            // The key is stored into title, so later dialogs reuse it without logging again.
            title = getKey();
            MAFLogger.i(mLogTag, "No title information therefor the key was set as title");
        }
        builder.setTitle(title);
        // DialogPreference handles the button clicks itself, so this object is the listener.
        builder.setNegativeButton(p_string_cancel, this);
        
        // ListPreference adds its entries as single-choice items with the current value checked.
        onPrepareDialogBuilder(builder);
        
        dialog = builder.create();
        // Dismissal goes through DialogPreference's handling, which passes the result to
        // onDialogClosed so the choice is saved.
        dialog.setOnDismissListener(this);
        dialog.show();
        MAFLogger.d(mLogTag, "Dialog created");
    }
    
    @Override
    public Dialog getDialog()
    {
        // The base showDialog is never called, so the dialog built here is the one returned; it is
        // null before the first showDialog.
        return dialog;
    }
    
    @Override
    public View getView(View convertView, ViewGroup parent)
    {
        MAFPreferenceStyleHelper.stylePrefScreen(parent);
        ViewGroup v = (ViewGroup) super.getView(convertView, parent);
        return MAFPreferenceStyleHelper.getView(v);
    }
    
}
