package com.sap.mobile.meps.core.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sap.maf.tools.logon.logonmanager.LogonManager;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.mobile.meps.core.ActivityBase;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.PreferencesBase;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.dialogs.LogonActivity;
import com.sap.mobile.meps.core.dialogs.VaultPasswordDialog;
import com.sap.mobile.meps.core.util.BaseDialogManager;
import com.sap.mobile.meps.core.util.IDialogManager;
import com.sybase.mobile.lib.client.ODPUserManager;
import com.sybase.persistence.PrivateDataVault;

/**
 * Basic functionality to create a splash view
 * 
 */
public class SplashActivityBase extends Activity {

	private static final String TAG = "SplashActivityBase";

	/** Base URL used in offline mode; it does not point to a real service */
	private static final String OFFLINE_BASE_URL = "http://ALL_YOUR_BASE_ARE_BELONG_TO_US/";

	private IDialogManager dialogManager = null;

	/** Reference to main activity to start */
	private Class<? extends ActivityBase<?>> mainActivityHolder;

	/** Resource of the background drawable for the splash screen */
	private int backgroundResourceForSplashScreen;
	
	private Button activateAndLogonButton;
	private Button startOfflineModeButton;
	
	/** Specify which activity should be started after the splash screen
	 * @param mainActivity
	 */
	protected void setStartingActivity(Class<? extends ActivityBase<?>> mainActivity)
	{
		mainActivityHolder = mainActivity;
	}
	
	/**
	 * Set the resource for the splash screen background and the application name<br>
	 * Call this only in your application's <code>SplashActivity</code>
	 * @param appId the unique ID for the application
	 * @param backgroundResourceForSplashScreen resource ID of the background drawable to use for the splash screen
	 * @param appNameId resource ID of the application name to display as title
	 * @param appIconId resource ID of the icon to show next to the application name
	 * @param splashTitleDrawableId resource ID of the title drawable on the splash screen
	 * @param splashFooterDrawableId resource ID of the footer drawable on the splash screen
	 */
	protected void setAppResources(String appId, int backgroundResourceForSplashScreen, int appNameId, int appIconId,
			int splashTitleDrawableId, int splashFooterDrawableId)
	{
		this.backgroundResourceForSplashScreen = backgroundResourceForSplashScreen;
		AppContext.appNameId = appNameId;
		AppContext.appIconId = appIconId;
		AppContext.appId = appId;
		AppContext.splashTitleDrawableId = splashTitleDrawableId;
		AppContext.splashFooterDrawableId = splashFooterDrawableId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears the app's stop flag so this launch starts from a running state.
		AppContext.clearStopApp();

		// ensure setAppResources and setStartingActivity were called
		ensureAppResourcesAreSet();

		setDefaultLogLevel();

		this.dialogManager = new BaseDialogManager(this, this);

		// The vault must be initialised before the online-mode check, which may delete or open it.
		PrivateDataVault.init(this);

		if (AppContext.isOnlineModeInited(this)) {
			try {
				ODPUserManager.initInstance(this, AppContext.appId);
			} catch (Exception e) {
				// A failure to set up the user manager aborts start-up rather than leaving a
				// half-initialised online mode.
				throw new RuntimeException(e);
			}
		} else {
			//online mode not inited: clear any leftover private data vault
			PrivateDataVault.deleteVault(AppContext.appId);
		}

		setupUi();

	}

	@Override
	protected void onRestart() {
		// Closes the splash screen whenever the user navigates back to it, so it is never reused
		// after the main activity has run.
		finish();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(AppContext.isOnlineModeInited(this)){
			// Skips logon and the vault dialog while the activity is being closed, for example
			// after onRestart.
			if(isFinishing()){
				return;
			}

			try {
				LogonManager.init(this, AppContext.appId);
				AppContext.logonContext = LogonManager.getLogonContext(this);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			// In online mode only the vault prompt or the main activity follows, so the onboarding
			// buttons and texts are hidden.
			startOfflineModeButton.setVisibility(View.GONE);
			activateAndLogonButton.setVisibility(View.GONE);
			findViewById(R.id.splash_screen_welcome).setVisibility(View.GONE);
			findViewById(R.id.splash_screen_enter_your_blabla).setVisibility(View.GONE);
			findViewById(R.id.splash_screen_try_no_logging).setVisibility(View.GONE);
			

			AppContext.getLogger().d(TAG, "Ask for vault pwd since online mode is inited.");
			// Dialog id 2 is the vault password dialog; the cast relies on the dialog manager
			// returning that type for it.
			final VaultPasswordDialog vaultPwdDialog = (VaultPasswordDialog) this.dialogManager.createDialog(
					2, null);
			vaultPwdDialog.setVaultPasswordDialogResultListener(new VaultPasswordDialog.VaultPasswordDialogListener(){
				public void onVaultPwdSuccess(){
					// On a matching password the main activity starts; the splash activity stays
					// open until it is restarted.
					startMainActivity();
					vaultPwdDialog.dismiss();
				}
				@Override
				public void onVaultPwdFailure(VaultPasswordDialog.VaultPasswordFailureReason reason){
					switch(reason){
					case NotMatching:
						Toast.makeText(SplashActivityBase.this, getString(R.string.core_vault_password_not_matching),
									Toast.LENGTH_LONG).show();
						break;
					case Deleted:
						Toast.makeText(SplashActivityBase.this, getString(R.string.core_vault_deleted),
								Toast.LENGTH_LONG).show();
						break;
					case CertificateProblem:
						// A certificate problem ends the splash screen without starting the main
						// activity.
						finish();
						break;
					default:
						break;
					}
				}
			});
			// An unlocked vault needs no password, so the main activity starts at once.
			if(AppContext.isVaultLocked())
			{
				vaultPwdDialog.show();
			}
			else
			{
				startMainActivity();
			}
		}
	}

	private void ensureAppResourcesAreSet() {
		// Zero and -1 are the values that mark an unset resource; appId must be non-null.
		if(	AppContext.appId == null 
			|| this.backgroundResourceForSplashScreen == 0
			|| AppContext.appNameId == -1
			|| AppContext.appIconId == -1
			|| AppContext.splashTitleDrawableId == -1
			|| AppContext.splashFooterDrawableId == -1)
		{
			throw new IllegalStateException("App resources must be set!");
		}
		if(this.mainActivityHolder == null){
			throw new IllegalStateException("Main activity holder not set!");
		}
	}
	
	private void startLogonActivity(){
        //user clicked on start online mode
        Intent intent = new Intent(this, LogonActivity.class);
        // Request code 5 must match the check in onActivityResult.
        startActivityForResult(intent, 5);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 5)
		{
			switch(resultCode){
			// Only result code 6 from the logon activity starts online mode; any other result
			// leaves the splash screen waiting.
			case 6:
				AppContext.offlineMode = false;
				startMainActivity();
				break;
			}
		} 
		else 
		{
			super.onActivityResult(requestCode,  resultCode, data);
		}
	}

	private void startMainActivity() {
		Intent intent = new Intent(this, mainActivityHolder);
		startActivity(intent);
	}

	private void setDefaultLogLevel() {
		ISDMLogger logger = AppContext.getLogger();
		// The cast assumes the app's preferences object is a PreferencesBase.
		int logLevel = ((PreferencesBase) AppContext.getPreferences()).getLogLevel();
		logger.setLogLevel(logLevel);
		MAFLogger.setLogLevel(logLevel);
	}

	private void setupUi() {
		setContentView(R.layout.splash_screen);
		// The background id comes from setAppResources, which onCreate has already checked.
		getWindow().setBackgroundDrawableResource(this.backgroundResourceForSplashScreen);

		this.activateAndLogonButton = (Button) findViewById(R.id.splash_screen_activate_and_logon);
		this.activateAndLogonButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppContext.getLogger().i(TAG, "Starting registration");
                try{
				    // The vault is re-initialised here because a NullPointerException on this call
				    // signals that online mode is unavailable.
				    PrivateDataVault.init(SplashActivityBase.this);
                } catch(NullPointerException e){
                    //sybase data vault not installed -> NPE
                    //means no sybase data provider installed and therefore no online mode can be inited
                    AppContext.getLogger().d(TAG, "no sybase data provider, online mode can not be inited");
                    Toast.makeText(SplashActivityBase.this, "No SybaseDataProvider.apk installed", Toast.LENGTH_LONG).show();
                    return;
                }
				AppContext.offlineMode = false;
				//clear the cached data before logging on
				CacheHandler.clear();

				startLogonActivity();
			}
		});

		this.startOfflineModeButton = (Button) findViewById(R.id.splash_screen_offline_mode);
		this.startOfflineModeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppContext.getLogger().i(TAG, "Starting offline mode.");
				AppContext.offlineMode = true;
				// Offline mode gets an unreachable base URL with empty credentials.
				EntityManager.getInstance().init(OFFLINE_BASE_URL, "", "", false);
				startMainActivity();
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AppContext.getLogger().d(TAG, "Creating dialog ID: " + Integer.toString(id));
		Dialog retVal = this.dialogManager.createDialog(id, args);
		// Falls back to the platform when the dialog manager does not handle this id.
		if (retVal == null) {
			retVal = super.onCreateDialog(id, args);
		}
		return retVal;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		AppContext.getLogger().d(TAG, "Preparing dialog ID: " + Integer.toString(id));
		// The platform prepares the dialog only when the dialog manager reports it did not.
		if (!this.dialogManager.prepareDialog(id, dialog, args)) {
			super.onPrepareDialog(id, dialog, args);
		}
	}

}
