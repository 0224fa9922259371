/*
 * Shows a dialog preference that edits a masked text value kept in the logon data vault instead of
 * SharedPreferences. onCreateDialogView reads the current value from the vault returned by
 * LogonManager.getVault and shows it in a password field. onDialogClosed writes the field back
 * under the preference key when the positive button is pressed. If the vault cannot be read, or
 * its classes are absent at run time, the field is disabled and flagged with the localized logon
 * message. showDialog and getView apply the shared dialog and row styling.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sap.maf.tools.logon.logonmanager.LogonManager;
import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sybase.persistence.PrivateDataVault;

public class MAFSecurePreference extends DialogPreference
{
    protected String dataVaultName;
    protected ViewGroup layout;
    protected EditText et;
    /**
     * Localized message shown as the field's error when the vault cannot be read.
     */
    protected String p_string_logon;

    private String mLogTag = "MAFSecurePreference";
    protected Context mContext;

    public MAFSecurePreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        readStringValues();
    }

    private void readStringValues()
    {

        // Resolved by name through the host app's R class.
        int p_string_logon_id = ResourceIdResolver.getResourceId(
                mContext, ResourceIdResolver.ResourceGroupEnum.string,
                "secure_preference_logon");

        p_string_logon = mContext.getText(p_string_logon_id).toString();
    }

    protected View onCreateDialogView()
    {
        int layoutID = this.getDialogLayoutResource();
        if (layoutID == 0)
        {
            layout = new LinearLayout(mContext);
            ((LinearLayout)layout).setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(10, 10, 10, 10);
            MAFLogger.i(mLogTag,"No layout was defined in pref xml therefore createing a default");
        }
        else
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            layout = (ViewGroup) inflater.inflate(layoutID, null);
            MAFLogger.i(mLogTag, "Layout was inflated and added to dialog");
        }
     
        // Stays empty when the vault read fails, so a disabled field shows no text.
        String initValue = "";
        // The field comes from MAFUIFactory and is recreated on every call, so onDialogClosed
        // reads the latest one.
        et = MAFUIFactory.getInstance().getPasswordEditText(mContext, true,
                true);
        et.setSelectAllOnFocus(true);
        
        try
        {
            // Read fresh each time the dialog opens; there is no default value, so the field shows
            // only what the vault holds.
            PrivateDataVault dv = LogonManager.getVault();
            initValue = dv.getString(getKey());

        }
        catch (Exception e)
        {
            // DataVault could not be read
            // disable EditText
            et.setError(p_string_logon);
            et.setEnabled(false);
            // An Error such as NoClassDefFoundError is not an Exception, hence the second catch;
            // both paths leave the field disabled for this dialog.
            MAFLogger.e(mLogTag, "Preference was disabled:"+e.getMessage());
        }
        catch (NoClassDefFoundError e)
        {
            // DataVault classes are not available
            // disable EditText
            et.setError(p_string_logon);
            et.setEnabled(false);
            MAFLogger.e(mLogTag, "Preference was disabled:"+e.getMessage());
        }
        et.setText(initValue);

        layout.addView(et);
        return layout;
    }

    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        if (positiveResult)
        {
            MAFLogger.d(mLogTag, " Positiv button was pressed");
            try
            {
                // The vault is fetched again when the dialog closes, so a vault that has become
                // unavailable is caught here too.
                PrivateDataVault dv = LogonManager.getVault();
                // The text is written as typed, including an empty string.
                dv.setString(getKey(), et.getText().toString());
                MAFLogger.d(mLogTag, "Value was saved to DataVault");
            }
            catch(Exception e)
            {
                // DataVault could not be written
                // disable EditText
                et.setEnabled(false);
                // The failure is only logged; nothing reports it to the user.
                MAFLogger.e(mLogTag, e.getMessage());
            }
            catch(NoClassDefFoundError e)
            {
                // DataVault classes are not available
                // disable EditText
                et.setEnabled(false);
                MAFLogger.e(mLogTag, e.getMessage());
            }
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
        MAFPreferenceStyleHelper.colorize(decVG,mContext);
        MAFLogger.d(mLogTag, "Dialog was skinned");
    }

    @Override
    public View getView(View convertView, ViewGroup parent)
    {
        MAFPreferenceStyleHelper.stylePrefScreen(parent);
        ViewGroup v = (ViewGroup) super.getView(convertView, parent);
        return MAFPreferenceStyleHelper.getView(v);
    }
}
