/*
 * Shows the log settings screen built from the logpreferences XML, guarded the same way as the
 * core settings screen. On resume, when online mode is initialised and AppContext asks for a
 * password, it shows the vault password dialog; the dialog is dismissed on success, and a toast is
 * shown on failure. On pause it logs the pause and, unless in offline mode, calls
 * AppContext.unlockVault, logging any DataVaultException at debug level.
 */
package com.sap.mobile.meps.core.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.dialogs.VaultPasswordDialog;
import com.sap.mobile.meps.core.util.BaseDialogManager;
import com.sap.mobile.meps.core.util.IDialogManager;
import com.sybase.persistence.DataVaultException;

public class LogPreferencesActivity extends PreferenceActivity {
	private static final String TAG = "LogPreferencesActivity";
	private IDialogManager dialogManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.logpreferences);
		dialogManager = new BaseDialogManager(this, this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(AppContext.isOnlineModeInited(this) && AppContext.shouldAskForPwd())
		{
			// The cast assumes the manager created in onCreate returns a VaultPasswordDialog for
			// this id; onCreate always runs before onResume.
			final VaultPasswordDialog vaultPasswordDialog = (VaultPasswordDialog) dialogManager.createDialog(2, null);
			vaultPasswordDialog.setVaultPasswordDialogResultListener(new VaultPasswordDialog.VaultPasswordDialogListener()
			{
				@Override
				public void onVaultPwdSuccess() {
					vaultPasswordDialog.dismiss();
					
				}

				@Override
				public void onVaultPwdFailure(VaultPasswordDialog.VaultPasswordFailureReason failedWith) {
					int msg = 0;
					// Any reason other than NotMatching is reported as a deleted vault.
					if(failedWith == VaultPasswordDialog.VaultPasswordFailureReason.NotMatching)
						msg = R.string.core_vault_password_not_matching;
					else
						msg = R.string.core_vault_deleted;
					
					Toast t = Toast.makeText(LogPreferencesActivity.this, getString(msg), Toast.LENGTH_LONG);
					t.show();
				}
			});
			vaultPasswordDialog.show();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AppContext.getLogger().d("SCREEN", "Paused activity " + this.getClass().getSimpleName());
		if(!AppContext.offlineMode)
			try {
				AppContext.unlockVault();
			} catch (DataVaultException e) {
				AppContext.getLogger().d(TAG, "could not unlock vault");
			}
	}
}
