/*
 * Presents the core settings screen built from the core_preferences XML and keeps other parts of
 * the app in step with it. onCreate links the about entry to a version summary and an about
 * dialog, and the view-log entry to ShowLogActivity. While resumed, the activity listens for
 * shared-preference changes. A changed connection timeout is copied into the SDM preferences, and
 * every change refreshes list summaries and reinitialises the EntityManager. onResume may first
 * ask for the vault password; onPause unregisters the listener and, outside offline mode, calls
 * AppContext.unlockVault.
 */
package com.sap.mobile.meps.core.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.dialogs.AboutDialog;
import com.sap.mobile.meps.core.dialogs.VaultPasswordDialog;
import com.sap.mobile.meps.core.util.BaseDialogManager;
import com.sap.mobile.meps.core.util.IDialogManager;
import com.sybase.persistence.DataVaultException;

import java.util.Map;

public class CorePreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	protected static final String TAG = "CorePreferencesActivity";
	/**
	 * These keys must match those in the core_preferences XML, because findPreference returns null
	 * for an unknown key and the listener setup in onCreate would then throw.
	 */
	private static final String ABOUT_PREFERENCE_KEY = "about_preference";
	private static final String VIEW_LOG_PREFERENCE_KEY = "view_log_preference";
	private static final String CONNECTION_TIMEOUT_PREFERENCE_KEY = "CONNECTION_TIMEOUT";
	private static final String PWD_TIMEOUT_PREFERENCE_KEY = "pwd_timeout_preference";
	private IDialogManager dialogManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.core_preferences);
		dialogManager = new BaseDialogManager(this, this);

		// Set about summary with version
		Preference aboutPrefence = (Preference) findPreference(ABOUT_PREFERENCE_KEY);
		try {
			// The app's own package is expected to exist, so NameNotFoundException is rethrown
			// unchecked and fails onCreate.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			aboutPrefence.setSummary(String.format(getString(R.string.preferences_version_string), versionName));
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		aboutPrefence.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AboutDialog dialog = new AboutDialog(CorePreferencesActivity.this);
				dialog.show();
				return true;
			}
		});
		// handle "view log" preference
		Preference viewLogPreference = (Preference) findPreference(VIEW_LOG_PREFERENCE_KEY);
		viewLogPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent(CorePreferencesActivity.this, ShowLogActivity.class);
				CorePreferencesActivity.this.startActivity(i);
				return true;
			}
		});
	}

	/**
	 * Update summary
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Called only between onResume and onPause, since the listener is registered and
		// unregistered there.
		AppContext.getLogger().d(TAG, "prefchanged, key: " + key);
		// if connection timeout was changed, update HTTP connection settings:
		if (CONNECTION_TIMEOUT_PREFERENCE_KEY.equals(key)) {
			// The timeout is stored as a string and parsed here. When it is absent the default is
			// 120 * 1000 = 120000, and a non-numeric value raises NumberFormatException.
			int iTimeout = Integer.valueOf(sharedPreferences.getString(CONNECTION_TIMEOUT_PREFERENCE_KEY,
					Integer.toString(120 * 1000)));
			try {
				// If the SDM preference cannot be written, the error is only logged and the shared
				// preference keeps its new value.
				AppContext.getPreferences().setIntPreference("SDM_CONNECTIVITY_CONNECTION_TIMEOUT",
						iTimeout);
				AppContext
						.getLogger()
						.d(TAG,
								"connectivity timeout set into ISDM pref with value: " + AppContext.getPreferences().getIntPreference("SDM_CONNECTIVITY_CONNECTION_TIMEOUT"));
				SharedPreferences manualPreference = PreferenceManager.getDefaultSharedPreferences(this);
				Map<String, ?> keys = manualPreference.getAll();
				AppContext.getLogger().d(TAG, "after setting SDM timeout to prefs, pref is: " + keys.toString());

			} catch (SDMPreferencesException e) {
				AppContext.getLogger().e(TAG, "could not set connectivity pref: " + e.getMessage());
			}
		}
		// Runs for every changed key, not only the timeout, so summaries stay current and the
		// EntityManager is rebuilt after any change.
		updateSummaryForPreferences();
		EntityManager.getInstance().reInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cast assumes the dialog manager returns a VaultPasswordDialog for this id. On
		// success it is dismissed; on failure a long toast reports a password mismatch for
		// NotMatching and a deleted vault for any other reason.
		if (AppContext.isOnlineModeInited(this) && AppContext.shouldAskForPwd()) {
			final VaultPasswordDialog vaultPasswordDialog = (VaultPasswordDialog) dialogManager.createDialog(
					2, null);
			vaultPasswordDialog.setVaultPasswordDialogResultListener(new VaultPasswordDialog.VaultPasswordDialogListener() {
				@Override
				public void onVaultPwdSuccess() {
					vaultPasswordDialog.dismiss();

				}

				@Override
				public void onVaultPwdFailure(VaultPasswordDialog.VaultPasswordFailureReason failedWith) {
					int msg = 0;
					if (failedWith == VaultPasswordDialog.VaultPasswordFailureReason.NotMatching)
						msg = R.string.core_vault_password_not_matching;
					else
						msg = R.string.core_vault_deleted;

					Toast t = Toast.makeText(CorePreferencesActivity.this, getString(msg), Toast.LENGTH_LONG);
					t.show();
				}
			});
			vaultPasswordDialog.show();
		}

		// Summaries are refreshed before registering, because changes made while paused never
		// reached onSharedPreferenceChanged.
		updateSummaryForPreferences();
		SharedPreferences manualPreference = PreferenceManager.getDefaultSharedPreferences(this);
		manualPreference.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A DataVaultException here is only logged at debug level.
		if (!AppContext.offlineMode)
			try {
				AppContext.unlockVault();
			} catch (DataVaultException e) {
				AppContext.getLogger().d(TAG, "could not unlock vault");
			}
		SharedPreferences manualPreference = PreferenceManager.getDefaultSharedPreferences(this);
		manualPreference.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Sets each ListPreference's summary to the label of its selected entry. Only two levels are
	 * visited, and each top-level child is cast to PreferenceCategory, so a plain preference at
	 * the top level would throw ClassCastException.
	 */
	private void updateSummaryForPreferences() {
		// cycle on all preferences
		int preferenceCategoriesCount = getPreferenceScreen().getPreferenceCount();
		for (int i = 0; i < preferenceCategoriesCount; i++) {
			PreferenceCategory preferenceCategory = (PreferenceCategory) getPreferenceScreen().getPreference(i);
			int preferenceCount = preferenceCategory.getPreferenceCount();
			for (int j = 0; j < preferenceCount; j++) {
				Preference preference = preferenceCategory.getPreference(j);
				if (preference instanceof ListPreference) {
					CharSequence summary = ((ListPreference) preference).getEntry();
					((ListPreference) preference).setSummary(summary);
				}
			}
		}
	}
}
