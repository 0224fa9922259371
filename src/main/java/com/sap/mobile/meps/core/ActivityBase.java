package com.sap.mobile.meps.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.view.MAFActionBar;
import com.sap.maf.uicontrols.view.MAFActionBarItem;
import com.sap.maf.uicontrols.view.MAFSpinnerButton;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.meps.core.activities.VerifyPasswordActivity;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.RequestBase;
import com.sap.mobile.meps.core.dialogs.VaultPasswordDialog;
import com.sap.mobile.meps.core.util.BaseDialogManager;
import com.sap.mobile.meps.core.util.IDialogManager;
import com.sybase.persistence.DataVaultException;

public class ActivityBase<T> extends Activity {

	private static final String TAG = "ActivityBase";

	private final static String IN_PARAM_ID = "IN_PARAM_ID";

	protected final static String FILTER_PREFIX = "?$filter=";

	private LinearLayout mFooter;
	private LinearLayout mFooterContent;
	private String END_TO_END_INTERVAL_NAME = "EndToEndInterval";

	protected boolean isRefreshing = false;
	
	private IDialogManager dialogManager;

	private MAFActionBar actionBar;
	
	private static Activity topActivity = null;
	
	private static Object syncObj = new Object();
	
	private VaultPasswordDialog vaultPasswordDialog;
	
	private boolean isRestarting;

	private Integer sentExternalActivityRequestCode;

	private Integer receivedRequestCode;

	private boolean isActionBarSet = false;

	private boolean useMAFActionBar = true;

	@Override
	public void setContentView(int layoutResID) {
		// Every screen is wrapped in the shared base layout. The subclass layout is inflated into
		// llVerticalContainer, and the footer views are looked up here. Footer helpers therefore
		// require this overload, not setContentViewNoFrame.
		super.setContentView(R.layout.base_layout);

		View inflated = LayoutInflater.from(getBaseContext()).inflate(layoutResID, null);
		ViewGroup parent = (ViewGroup) findViewById(R.id.llVerticalContainer);
		parent.addView(inflated);

		mFooterContent = (LinearLayout) findViewById(R.id.ll_footer_content);
		mFooter = (LinearLayout) findViewById(R.id.ll_footer);

		if (AppContext.getActionbarIcon() != null) {
			setTitleIcon(AppContext.getActionbarIcon());
		}
	}

	/**
	 * This sets the layout without the base frame, so the footer fields stay null and footer
	 * helpers must not be used after it.
	 */
	public void setContentViewNoFrame(int layoutResId) {
		super.setContentView(layoutResId);
	}

	
	
	/**
	 * Invoked when an error occurs during a query request; logs and displays it.
	 */
	public EntityManager.ProcessCode entityQueryError(
			EntityDescriptor requestInfo, EntityRequestStatus errorStatus, String errorStr, boolean isLast) {
		// The query error is logged before the waiting dialog is dismissed and the refresh flag is
		// cleared, so a new refresh can start. The returned process code comes from ErrorDisplay.
		ErrorDisplay.logEntityQueryError(this, requestInfo, errorStatus, errorStr);

		dismissWaitingDialog();
		
		AppContext.getLogger().i(TAG, "in entityQueryError");
		isRefreshing = false;
		// Stop the end-to-end interval
		AppContext.getPerformanceAgent().stopInterval(END_TO_END_INTERVAL_NAME);
		// Stop the interaction step only in case of error.
		AppContext.getPerformanceAgent().stopInteractionStep();

		// The query variant passes true to ErrorDisplay.show and the custom request variant passes
		// false; this is the only difference in how the two are displayed.
		return ErrorDisplay.show(this, null, errorStatus, errorStr, true);
	}

	/**
	 * Invoked when an error occurs during a custom request; displays it.
	 */
	public EntityManager.ProcessCode entityCustomRequestError(
			RequestBase requestInfo, EntityRequestStatus errorStatus, String errorStr) {

		dismissWaitingDialog();
		
		AppContext.getLogger().d(TAG, "in entityCustomRequestError");
		
		// Stop the end-to-end interval
		AppContext.getPerformanceAgent().stopInterval(END_TO_END_INTERVAL_NAME);
		// Stop the interaction step only in case of error.
		AppContext.getPerformanceAgent().stopInteractionStep();

		return ErrorDisplay.show(this, null, errorStatus, errorStr, false);
	}


	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AppContext.getLogger().d(TAG, "Creating dialog ID: " + Integer.toString(id));
		// Dialogs come from the dialog manager first; the platform default is used only when it
		// returns null.
		Dialog dialog = dialogManager.createDialog(id, args);
		if (dialog == null) {
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		AppContext.getLogger().d(TAG, "Preparing dialog ID: " + Integer.toString(id));
		// The platform preparation runs only when the dialog manager reports that it did not
		// handle the dialog.
		if (!dialogManager.prepareDialog(id, dialog, args)) {
			super.onPrepareDialog(id, dialog, args);
		}
	}

	protected void showWaitingDialog(int messageStringID) {
		showWaitingDialog(AppContext.getAppContext().getString(messageStringID));
	}

	protected void showWaitingDialog(String message) {
		dialogManager.showWaitingDialog(message);
	}

	/**
	 * Show the waiting dialog and toggle the visibility of the main layout if needed.
	 * 
	 * @param message message to display in the waiting dialog.
	 * @param showContent If true the main layout will be visible in the background.
	 */
	protected void showWaitingDialog(String message, boolean showContent) {
		// INVISIBLE keeps the layout's space reserved, so the screen does not reflow when the
		// content is shown again.
		ViewGroup container = (ViewGroup) findViewById(R.id.llVerticalContainer);
		if (showContent) {
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.INVISIBLE);
		}

		showWaitingDialog(message);
	}

	/**
	 * Show the waiting dialog and toggle the visibility of the main layout if needed.
	 * 
	 * @param messageStringID ID of the string to display in the waiting dialog.
	 * @param showContent If true the main layout will be visible in the background.
	 */
	protected void showWaitingDialog(int messageStringID, boolean showContent) {
		ViewGroup container = (ViewGroup) findViewById(R.id.llVerticalContainer);
		if (showContent) {
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.INVISIBLE);
		}

		showWaitingDialog(messageStringID);
	}

	protected void dismissWaitingDialog() {
		// VerifyPasswordActivity keeps its container visibility as is; every other activity gets
		// its main layout shown again, undoing showWaitingDialog(..., false).
		if ( !(this instanceof VerifyPasswordActivity)) {
			ViewGroup container = (ViewGroup) findViewById(R.id.llVerticalContainer);
			container.setVisibility(View.VISIBLE);
		}

		AppContext.getLogger().d(TAG, "dismissWaitingDialog()");
		
		dialogManager.dismissWaitingDialog();
	}
	
	public static Context getTopActivityContext() {
		return (topActivity == null) ? null : topActivity;
	}

	/**
	 * Restart the app calling the launcher activity, if we are not in restarting state, 
	 * the app is not finishing and the app is not in a consistent state.
	 * @return {true if we are in restarting state}
	 */
	private boolean restartAppIfNeeded(){
		// The restart is triggered at most once per instance: isRestarting stays true afterwards.
		// While it is set, every later call returns true, so onCreate and onResume keep skipping
		// subclass hooks.
		if ((!isEverythingConsistent() || AppContext.shouldStopApp()) && !this.isFinishing() && !isRestarting){
			isRestarting = true;
			Intent i = new Intent(this, AppContext.getLauncherActivity());
			// CLEAR_TOP with SINGLE_TOP brings an existing launcher instance to the front and
			// removes activities above it, instead of creating a new launcher on top.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			return true;
		}
		return isRestarting;
	}

	/**
	 * Checks the current state of resources and databases in order to 
	 * determine if the app is in a consistent state for processing and displaying data.
	 * @return {true if everything is consistent, false if not}
	 */
	private boolean isEverythingConsistent(){
		return isAppContextConsistent() && isAppConsistent();
	}
	
	/**
	 * Checks the consistency of AppContext variables only.
	 * @return {true if AppContext is consistent, false if not}
	 */
	private boolean isAppContextConsistent(){
		// The only AppContext check is that offlineMode has been initialised, that is, it is
		// non-null.
		return AppContext.offlineMode != null;
	}

	/**
	 * Checks the applications data and general context is consistent.
	 * By default it simply returns true.
	 * @return {true if the application is consistent, false if not}
	 */
	protected boolean isAppConsistent(){
		return true;	
	}

	/**
	 * Subclasses override onCreateOnAppConsistent instead, which is only called
	 * when the app is in a consistent state.
	 * Do not set layout with setContentView here, prefer to set it in onCreateOnAppConsistent.
	 */
	@Override
	final protected void onCreate(Bundle savedInstanceState) {
		// The dialog manager is created before the consistency check because onCreateDialog,
		// showWaitingDialog and onResume use it even when the app is restarting.
		if (dialogManager == null) {
			dialogManager = new BaseDialogManager(this, this);
		}
		// Check the app consistency and restart it if needed
		if (!restartAppIfNeeded()){
			// Set default colors for base view
			if (! useMAFActionBar) {
				// Window features must be requested before any content is set, so this has to run
				// before onCreateOnAppConsistent, where subclasses call setContentView.
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			}
			getWindow().setBackgroundDrawable(new ColorDrawable(MAFColorPalette.getInstance().getBackground_Color()));
			onCreateOnAppConsistent(savedInstanceState);
		}
		// super.onCreate runs after the subclass hook, so the window feature request and
		// background are applied first.
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * This method is called whenever the application is in a consistent state
	 * and this activity is created.
	 */
	protected void onCreateOnAppConsistent(Bundle savedInstanceState){}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The action bar and the back navigation are not set up for VerifyPasswordActivity or
		// while the app is inconsistent. The home activity gets no navigation action that finishes
		// it.
		if (!(this instanceof VerifyPasswordActivity) && isEverythingConsistent()) {
			setupActionBar();
			
			if (!AppContext.getHomeActivity().equals(this.getClass())) {
				setActionBarNavigationAction(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityBase.this.finish();
					}
				});
			}
		}
	} 
	
	private  void setupActionBar() {
		// The guard makes setup idempotent. setTitle, setTitleIcon and similar methods call it
		// before the layout may have been fully prepared, and it only runs once.
		if (!isActionBarSet) {
			isActionBarSet = true;
			if (useMAFActionBar) {
				actionBar = (MAFActionBar) findViewById(R.id.mafActionBar);
				actionBar.setVisibility(View.VISIBLE);
				actionBar.setParentActivity(AppContext.getHomeActivity());
			} else {
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						R.layout.action_bar);
			}
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		setupActionBar();

		// When useMAFActionBar is true but the title is null, the code falls through to the text
		// view branch, which sets a null title on action_bar_text if that view exists.
		if (useMAFActionBar && title != null) {
			actionBar.setaLabel(title.toString());
		} else {
			TextView v = (TextView) findViewById(R.id.action_bar_text);
			if (v != null) {
				v.setText(title);

			}
		}
	}

	@Override
	public void setTitle(int titleId) {
		setupActionBar();

		if (useMAFActionBar) {
			if (useMAFActionBar) {
			}
			actionBar.setaLabel(getResources().getString(titleId));
		} else {
			TextView v = (TextView) findViewById(R.id.action_bar_text);
			if (v != null) {
				v.setText(titleId);

			}
		}
	}


	/**
	 * Adds a default action item to the MAF Action Bar
	 */
	public void setActionBarActionItem(MAFActionBarItem actionItem) {
		if (useMAFActionBar && actionBar != null)
			actionBar.addDefaultAction(actionItem);
	}
	

	public void setActionBarChildView(View view) {
		if (useMAFActionBar && actionBar != null)
			actionBar.addView(view);
	}
	
	public void setActionBarNavigationAction(View.OnClickListener onClickListener) {
		if (useMAFActionBar && actionBar != null)
			actionBar.addNavigationAction(onClickListener);
	}

	protected void setTitleIcon(int resId) {
		setupActionBar();

		if (useMAFActionBar) {
			Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
			actionBar.setCustomBMP(b);
		} else {
			ImageView v = (ImageView) findViewById(R.id.action_bar_icon);
			if (v != null) {
				v.setImageResource(resId);

			}
		}
	}

	/**
	 * Set the activity where the back navigation sends the user to.
	 * 
	 * @param whereTo Target of back navigation.
	 * 
	 */
	protected void setABBackNavigationTarget(Class<T>  whereTo)
	{
		setupActionBar();
		if (useMAFActionBar) {
			actionBar.setParentActivity(whereTo);
		}
	}
	
	/**
	 *  hides the arrow on the left hand side of MAF Action Bar
	 */
	protected void hideActionBarLeftArrow()
	{
		setupActionBar();
		if (useMAFActionBar) {
			actionBar.allowNavigation(false);
		}
	}
	
	@Override
	final protected void onResume() {
		super.onResume();
		// Check the app consistency and restart it if needed
		if (!restartAppIfNeeded()){
			AppContext.getLogger().d("SCREEN", "Displaying activity " + this.getClass().getSimpleName());
			
			// The top activity is shared across all instances and guarded by syncObj. onPause
			// clears it only if it still points to this activity, so a newer activity that already
			// took over is not reset.
			synchronized (syncObj) {
				if (topActivity != this) {
					topActivity = this;
				}
			}
			
			// If we are in online mode we need to check if the DataVault password has expired and we need to input the password.
			if (AppContext.isOnlineModeInited(this) && AppContext.shouldAskForPwd() && (vaultPasswordDialog == null || ! vaultPasswordDialog.isShowing())) {
				// Dialog id 2 is cast to VaultPasswordDialog, so the dialog manager must return
				// that type for this id.
				vaultPasswordDialog = (VaultPasswordDialog) dialogManager.createDialog(2, null);
				vaultPasswordDialog.setVaultPasswordDialogResultListener(new  VaultPasswordDialog.VaultPasswordDialogListener() {
					@Override
					public void onVaultPwdSuccess() {
						// In case we are returning from an external activity, set back the normal vault
						// timeout which was changed prior to starting the external activity.
						if (sentExternalActivityRequestCode != null && sentExternalActivityRequestCode.equals(receivedRequestCode)) {
							sentExternalActivityRequestCode = null;

							int iTimeOut = ((PreferencesBase) AppContext.getPreferences()).getVaultTimeoutInSeconds();
							AppContext.getLogger().i(TAG, "After returning from an external activity reseting DataVault timeout to " + iTimeOut + " seconds.");
							if (!AppContext.offlineMode) {
								AppContext.setVaultLockTimeout(iTimeOut);
							}
						}
						vaultPasswordDialog.dismiss();
						onResumeOnAppConsistent();
					}
					@Override
					public void onVaultPwdFailure(VaultPasswordDialog.VaultPasswordFailureReason reason) {
						int stringId;
						if (reason == VaultPasswordDialog.VaultPasswordFailureReason.NotMatching)
						{
							stringId = R.string.core_vault_password_not_matching;
						}
						else{
							stringId = R.string.core_vault_deleted;
						}
						
						Toast.makeText(ActivityBase.this,
								getString(stringId),
								Toast.LENGTH_LONG).show();
					}	
				});
				vaultPasswordDialog.show();
			} else {
				// In case we are returning from an external activity, set back the normal vault
				// timeout which was changed prior to starting the external activity.
				if (sentExternalActivityRequestCode != null && sentExternalActivityRequestCode.equals(receivedRequestCode)) {
					sentExternalActivityRequestCode = null;

					int iTimeOut = ((PreferencesBase) AppContext.getPreferences()).getVaultTimeoutInSeconds();
					AppContext.getLogger().i(TAG, "After returning from an external activity reseting DataVault timeout to " + iTimeOut + " seconds.");
					if (!AppContext.offlineMode) {
						AppContext.setVaultLockTimeout(iTimeOut);
					}
				}
				onResumeOnAppConsistent();
			}

		}
	}
	
	/**
	 * Is called in the onResume method only when the application is in a consistent state.
	 * Override *onResumeOnAppConsistent* since *onResume* is final.
	 */
	protected void onResumeOnAppConsistent(){}

	/**
	 * @see ActivityBase#onCreate(Bundle)
	 */
	@Override
	final protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (isEverythingConsistent()){
			onNewIntentOnAppConsistent(intent);
		}
	}

	/**
	 * @see ActivityBase#onResumeOnAppConsistent()
	 */
	protected void onNewIntentOnAppConsistent(Intent intent){}

	/**
	 * @see ActivityBase#onCreate(Bundle)
	 */
	@Override
	final protected void onStart() {
		super.onStart();
		if (isEverythingConsistent()){
			onStartOnAppConsistent();
		}
	}

	/**
	 * @see ActivityBase#onResumeOnAppConsistent()
	 */
	protected void onStartOnAppConsistent(){}

	/**
	 * @see ActivityBase#onCreate(Bundle)
	 */
	@Override
	final protected void onPostResume() {
		super.onPostResume();
		if (isEverythingConsistent()){
			onPostResumeOnAppConsistent();
		}
	}

	/**
	 * @see ActivityBase#onResumeOnAppConsistent()
	 */
	protected void onPostResumeOnAppConsistent(){}

	/**
	 * @see ActivityBase#onCreate(Bundle)
	 */
	@Override
	final protected void onRestart() {
		super.onRestart();
		if (isEverythingConsistent()){
			onRestartOnAppConsistent();
		}
	}

	/**
	 * @see ActivityBase#onResumeOnAppConsistent()
	 */
	protected void onRestartOnAppConsistent(){}

	/**
	 * @see ActivityBase#onCreate(Bundle)
	 */
	@Override
	final protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (isEverythingConsistent()){
			onRestoreInstanceStateOnAppConsistent(savedInstanceState);
		}
	}

	/**
	 * @see ActivityBase#onResumeOnAppConsistent()
	 */
	protected void onRestoreInstanceStateOnAppConsistent(Bundle savedInstanceState){}

	/**
	 * @see ActivityBase#onCreate(Bundle)
	 */
	@Override
	final protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (isEverythingConsistent()){
			onSaveInstanceStateOnAppConsistent(outState);
		}
	}

	/**
	 * @see ActivityBase#onResumeOnAppConsistent()
	 */
	protected void onSaveInstanceStateOnAppConsistent(Bundle outState){}

	@Override
	protected void onPause() {
		if (isEverythingConsistent()) {
			AppContext.getLogger().d("SCREEN", "Paused activity " + this.getClass().getSimpleName());

			// In online mode the vault is unlocked on pause; a DataVaultException is only logged,
			// so the pause always continues.
			if (!AppContext.offlineMode) {
				try {
					AppContext.unlockVault();
				} catch (DataVaultException vaultEx) {
					AppContext.getLogger().d(TAG, "could not unlock vault");
				} 
			}
			synchronized (syncObj) {
				if (topActivity == this) {
					topActivity = null;
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Workspace parameters are released only when the activity is really finishing, not when
		// it is destroyed for recreation, so getParameter still works after a configuration
		// change.
		if (this.isFinishing()) {
			String inParamID = getIntent().getStringExtra(IN_PARAM_ID);
			if (inParamID != null) {
				AppContext.getWorkspace().removeItem(inParamID);
			}
		}
		super.onDestroy();
	}
	
	protected void startActivity(Class<? extends ActivityBase<?>> nextActivity, boolean finishCurrentActivity) {
		Intent intent = new Intent(this, nextActivity);
		// Request code 1 is used for every activity started through these helpers.
		startActivityForResult(intent, 1);
		if (finishCurrentActivity) {
			finish();
		}
	}
	
	/**
	 * @param <R>
	 * @param nextActivity The activity to be started.
	 * @param data An object of type <R> to be passed to the new activity in order to process it.
	 * @param finishCurrentActivity If set to true the current activity will finish.
	 */
	protected <R> void startActivity(Class<? extends ActivityBase<R>> nextActivity, R data, boolean finishCurrentActivity) {
		// The data object is stored in the shared workspace and only its id is passed in the
		// intent. The target activity releases the id in onDestroy when it finishes.
		String inParamID = AppContext.getWorkspace().addItem(data);
		Intent intent = new Intent(this, nextActivity);
		intent.putExtra(IN_PARAM_ID, inParamID);
		startActivityForResult(intent, 1);
		if (finishCurrentActivity) {
			finish();
		}
	}

	/**
	 * The result is null when the activity was started without a parameter. The cast is unchecked,
	 * so a mismatched stored type fails only where the value is used.
	 */
	protected T getParameter() {
		T result = null;
		String inParamID = getIntent().getStringExtra(IN_PARAM_ID);
		if (inParamID != null) {
			result = (T)AppContext.getWorkspace().getItem(inParamID);
		}

		return result;
	}

	/**
	 * Replaces a view in the layout with a fresh instance of the spinner button
	 * 
	 * @param layoutId Id of the parent view in the main layout
	 * @param viewId   Id of the view in the parent view which should be replaced 
	 * @return The new instance of the spinner button
	 */
	@Deprecated
	protected MAFSpinnerButton replaceViewWithSpinnerButton(int layoutId,
			int viewId) {
		ViewGroup lla = (ViewGroup) findViewById(layoutId);
		View v = findViewById(viewId);

		MAFSpinnerButton result = replaceViewWithSpinnerButton(lla, v, this);

		return result;
	}

	/**
	 * Replaces a view in the layout with a fresh instance of the spinner button
	 * 
	 * @param layout  Parent view in the main layout
	 * @param view    View in the parent which should be replaced 
	 * @param context For creating the new spinner button
	 * @return The new instance of the spinner button
	 */
	@Deprecated
	public static MAFSpinnerButton replaceViewWithSpinnerButton(
			ViewGroup layout, View view, Context context) {
		MAFSpinnerButton result = new MAFSpinnerButton(context);

		replaceViewInLayout(layout, view, result);

		return result;
	}

	/**
	 * Replaces a view in the layout with another one
	 * 
	 * @param layout  Parent view in the main layout
	 * @param oldView View in the parent which should be replaced 
	 * @param newView Replacement for the old view in the parent view 
	 */
	@Deprecated
	public static void replaceViewInLayout(ViewGroup layout, View oldView,
			View newView) {
		// The replacement takes the old view's index and layout params, so it occupies the same
		// position with the same sizing.
		int idx = layout.indexOfChild(oldView);
		ViewGroup.LayoutParams lp = oldView.getLayoutParams();
		layout.removeViewAt(idx);
		layout.addView(newView, idx, lp);
	}

	protected void setFooterVisible (boolean isVisible) {
		mFooter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	protected void addViewToFooter(View v) {
		mFooterContent.addView(v);
	}
	
	protected void addSeparatorToFooter() {
		View v = LayoutInflater.from(this).inflate(R.layout.vertical_footer_separator, null);		
		mFooterContent.addView(v);
	}

	protected void clearFooter() {
		mFooterContent.removeAllViews();
	}
	
	/**
	 * Starts an external activity for result and does the necessary actions to turn off DataVault password screen (if dictated by the settings) which is
	 * issued by default by the activities of the CoreApp when they return.
	 * @param intent The intent for the external activity.
	 * @param requestCode The request code.
	 */
	protected void startExternalActivityForResult(Intent intent, int requestCode) {

		// The request code is remembered so onResume can tell, by comparing it with the code
		// received in onActivityResult, that this activity is coming back from the external
		// activity and restore the configured vault timeout.
		sentExternalActivityRequestCode = requestCode;
		int iTimeOut = ((PreferencesBase) AppContext.getPreferences()).getVaultTimeoutInSeconds();

		// In order to avoid locking, increase the cleanup time to 10 minutes and unlock the Vault

		if (!AppContext.offlineMode) 
		{
			// A timeout of 0 is left unchanged, and so is one of 600 seconds or more; only shorter
			// timeouts are raised to 600 seconds (10 minutes) while the external activity runs.
			// For example, 120 becomes 600, while 900 stays 900.
			if (iTimeOut != 0 && iTimeOut < 600)
			{
				AppContext.unlockVault();
				AppContext.setVaultLockTimeout(600);
			}
		}

		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result code is recorded, so onResume can compare it with the pending external
		// request code.
		receivedRequestCode = requestCode;
		// For request code 8, the log level and vault timeout are re-read from the preferences and
		// applied. The vault timeout is set only in online mode.
		if (requestCode == 8) {
			// Update the log level 
			int logLevel = ((PreferencesBase) AppContext.getPreferences()).getLogLevel();
			AppContext.getLogger().setLogLevel(logLevel);
			MAFLogger.setLogLevel(logLevel);

			// Update the Vault timeout
			int iTimeOut = ((PreferencesBase) AppContext.getPreferences()).getVaultTimeoutInSeconds();
			AppContext.getLogger().i(TAG, "After user setting the timeout, setting DataVault timeout to " + iTimeOut + " seconds.");
			if (!AppContext.offlineMode) {
				AppContext.setVaultLockTimeout(iTimeOut);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
