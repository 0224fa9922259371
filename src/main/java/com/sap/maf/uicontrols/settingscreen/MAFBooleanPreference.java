package com.sap.maf.uicontrols.settingscreen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.utilities.logger.MAFLogger;

/**
 * This class implemented a boolean preference for Preference screen.
 * MAFBooleanPreference currently implements three features:<br>
 * <ul>
 * <li>true/false</li>
 * <li>Persistence boolean value in the SharedPreferences</li>
 * <li>Context menu for restoring default, select or remove selection</li>
 * </ul>
 * 
 * It uses the android:defaultValue attribute from Preference xml<br><br>
 * This is how to use, define it in the xml: <br>
 * {@code
 *     <com.sap.maf.uicontrols.settingscreen.MAFBooleanPreference
 *         android:key="visibility_key"
 *         android:summary="@string/boolean_preference_visibility_summary"
 *         android:title="@string/boolean_preference_visibility_title"
 *         android:defaultValue="true"
 *         />
 * }<br>
 * Setting defaultValue to true will automatically mark the checkbox on.
 * 
 */
public class MAFBooleanPreference extends CheckBoxPreference implements View.OnClickListener, View.OnLongClickListener
{
    
    protected boolean defaultValue = false;
    // settings parameters.
    protected Context mContext;
    protected ViewGroup mView;
    protected final Handler mHandler = new Handler();
    protected CheckBox cb = null;
    protected String key;
    // String table for values.
    protected String p_string_restore_default;
    protected String p_string_check;
    protected String p_string_uncheck;
    protected String p_string_edit_preference;
    
    /**
     * Creates the mLogTag instance.
     */
    private String mLogTag = "MAFBooleanPreference";
    
    /**
     * Implementation of the restore default action.
     */
    final Runnable mRestoreDefault = new Runnable()
    {
        public void run()
        {
            setChecked(defaultValue);
        }
    };
    /**
     * Implementation of the select action, select and unselect.
     */
    final Runnable mChangeSelection = new Runnable()
    {
        public void run()
        {
            setChecked(!isChecked());
        }
    };
    
    public MAFBooleanPreference(Context context)
    {
        super(context);
        mContext = context;
        // read the translations
        readStringValues();
    }
    
    public MAFBooleanPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The preference inflater uses this constructor, so it reads android:defaultValue too.
        defaultValue = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                "defaultValue",
                false);
        mContext = context;
        // read the translations
        readStringValues();
    }
    
    public MAFBooleanPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Only the context-only constructor leaves defaultValue false.
        defaultValue = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                "defaultValue",
                false);
        mContext = context;
        // read the translations
        readStringValues();
    }
    
    private void readStringValues()
    {
        
        int p_string_restore_default_id = ResourceIdResolver.getResourceId(mContext,
                ResourceIdResolver.ResourceGroupEnum.string, "preference_restore_default");
        p_string_restore_default = mContext.getText(p_string_restore_default_id).toString();
        int p_string_check_id = ResourceIdResolver.getResourceId(mContext,
                ResourceIdResolver.ResourceGroupEnum.string, "boolean_preference_check");
        p_string_check = mContext.getText(p_string_check_id).toString();
        int p_string_uncheck_id = ResourceIdResolver.getResourceId(mContext,
                ResourceIdResolver.ResourceGroupEnum.string, "boolean_preference_uncheck");
        p_string_uncheck = mContext.getText(p_string_uncheck_id).toString();
        int p_string_edit_preference_id = ResourceIdResolver.getResourceId(mContext,
                ResourceIdResolver.ResourceGroupEnum.string,
                "boolean_preference_edit_preference");
        p_string_edit_preference = mContext.getText(p_string_edit_preference_id).toString();
        
    }
    
    @Override
    protected View onCreateView(ViewGroup parent)
    {
        // 1. first set as the dialog init, let the android set the initial
        // value to CheckBox, for instance takes care of reading from SharedPreferences.
        key = getKey();
        // The stored value wins over defaultValue; defaultValue is used only when the key has
        // never been saved.
        boolean init = PreferenceManager.getDefaultSharedPreferences(this.mContext).getBoolean(key, defaultValue);
        
        // A stored value equal to the default also takes this branch, so the log cannot tell the
        // two sources apart.
        if (init == defaultValue)
        {
            MAFLogger.d(mLogTag, "MAFBooleanPreference was initialized with android:defaultValue with key:" + key);
        }
        else
        {
            MAFLogger.d(mLogTag,
                    "MAFBooleanPreference was initialized with value from SharedPreferences with key:" + key);
        }
        
        // Set before super.onCreateView so the created view already reflects the stored state.
        setChecked(init);
        
        // 2. call the super method.
        mView = (ViewGroup) super.onCreateView(parent);
        // 3. add the listeners.
        mView.setOnLongClickListener(this);
        mView.setOnClickListener(this);
        MAFLogger.d(mLogTag, "MAFBooleanPreference listeners was sets");
        
        return mView;
        
    }
    
    /**
     * Shows the dialog for restoring the default value or changing the selection.
     * 
     */
    @Override
    public boolean onLongClick(View view)
    {
        // contextmenu constructing.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final String[] items = { p_string_restore_default, p_string_check,
                p_string_uncheck
        };
        // The dialog always shows two rows: restore default, then whichever of check or uncheck
        // differs from the current state.
        String[] contextText = new String[2];
        contextText[0] = items[0];
        if (isChecked())
        {
            contextText[1] = items[2];
        }
        else
        {
            contextText[1] = items[1];
        }
        
        builder.setTitle(p_string_edit_preference);
        builder.setItems(contextText, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // The id is the row index in contextText, so 0 is restore and 1 is the toggle;
                // reordering the array needs matching cases here.
                switch (id)
                {
                    case 0:
                        MAFLogger.d(mLogTag, "Restore to default was selected");
                        // Posted to the handler rather than run inline, so the state change runs
                        // after the dialog click callback returns.
                        mHandler.post(mRestoreDefault);
                        break;
                    
                    case 1:
                        MAFLogger.d(mLogTag, "Checked / Unchecked was selected");
                        mHandler.post(mChangeSelection);
                        break;
                    
                    default:
                        MAFLogger.e(mLogTag, "This shouldn't happen, invalid id!");
                        break;
                }
            }
        });
        
        AlertDialog alert = builder.create();
        alert.show();
        
        return true;
    }
    
    /**
     * Implements the View.onClickListener to decide to change the value form 'select' 'unselect'.
     * 
     * @param view
     *        The View object.
     */
    @Override
    public void onClick(View view)
    {
        // Delegates to CheckBoxPreference's own click, which flips and persists the checked state.
        super.onClick();
    }
    
    @Override
    public View getView(View convertView, ViewGroup parent)
    {
        MAFPreferenceStyleHelper.stylePrefScreen(parent);
        ViewGroup v = (ViewGroup) super.getView(convertView, parent);
        
        // -----------------------------------------------------
        // coloring
        // -----------------------------------------------------
        
        // Depending on the Android version the position of the check box
        // inside the cell differs.
        
        CheckBox cb;
        
        // On API levels above 10 the checkbox container is the third child of the row; on older
        // levels it is the second. A layout change in either case would make the cast fail.
        if (Build.VERSION.SDK_INT > 10)
        {
            cb = (CheckBox) ((ViewGroup) v.getChildAt(2))
                    .getChildAt(0);
        }
        
        else
        {
            cb = (CheckBox) ((ViewGroup) (v.getChildAt(1)))
                    .getChildAt(0);
        }
        
        MAFUIFactory.getInstance().customizeCheckBox(cb);
        MAFLogger.i(mLogTag, "Checkbox was customized by MAFUIFactory");
        return MAFPreferenceStyleHelper.getView(v);
    }
    
}
