/*
 * Settings screen built from the preferences XML resource. It adds a confirmation dialog to the
 * reset entry and returns REFRESH_NEEDED as the activity result so the caller knows to reload.
 * Confirming the reset clears app data, also clears demo data in offline mode, and reports an
 * UPDATED change on the leave request collection.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.activities.CorePreferencesActivity;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.ICollectionChangedHandler;

public class SettingsActivity extends CorePreferencesActivity {

	/* activity result code for handling refresh */
	public static final int REFRESH_NEEDED = 1;
	public static final int NO_REFRESH_NEEDED = 0;
	public static final String START_SCREEN_PREFERENCE_KEY = "startscreen_preference";
	public static final String RESET_APP_DATA_KEY = "reset_appdata";
	/**
	 * These two values are what gets stored as the start screen preference, and StartScreenWizard
	 * compares against them to pick the first screen.
	 */
	public static final String CREATE_NEW_SCREEN_KEY = "createleaverequest";
	public static final String REQUEST_LIST_SCREEN_KEY = "leaverequestoverview";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// The preferences XML must contain an entry with this key, because the result is used on
		// the next line without a null check.
		final Preference resetAppPreference = findPreference(RESET_APP_DATA_KEY);
		resetAppPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						MAFDialog confirmationDialog = new MAFDialog(
								SettingsActivity.this);
						confirmationDialog
								.setMessage(getString(R.string.preferences_confirmation_message));
						confirmationDialog
								.setTitle(getString(R.string.preferences_confirmation_title));
						confirmationDialog
								.setPositiveButton(
										getString(R.string.preferences_confirmation_positive),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Reset runs only from the positive button; the
												// negative button has a null listener and only
												// closes the dialog.
												AppContext.resetAppData();
												// Demo data is held apart from the regular app data,
												// so it is cleared as well when the app runs
												// offline.
												if (AppContext.offlineMode)
													ManagerFactory
															.getInstance()
															.clearDemoAppData();
												// Fires UPDATED with a null item for
												// LeaveRequestCollection, so any handler registered
												// on that collection learns that its data changed
												// after the reset.
												EntityManager
														.getInstance()
														.fireCollectionChanged(
																"LeaveRequestCollection",
																null,
																ICollectionChangedHandler.ActionType.UPDATED);
												// The summary text confirms the reset on the
												// settings screen itself, since the dialog has
												// already closed.
												resetAppPreference
														.setSummary(getString(R.string.preferences_app_data_reset));
												AppContext
														.getLogger()
														.d("CorePreferencesActivity",
																"Application data reset from preferences screen");
												setResult(REFRESH_NEEDED);
											}
										});
						confirmationDialog.setNegativeButton(
								getString(R.string.preferences_confirmation_negative),
								null);
						confirmationDialog.show();
						return true;
					}
				});

		// The result is REFRESH_NEEDED from the moment the screen opens, so the caller receives it
		// even when the user changes nothing.
		setResult(REFRESH_NEEDED);
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		super.onSharedPreferenceChanged(sharedPreferences, key);
		// Every change to a shared preference reports REFRESH_NEEDED as well, after the base class
		// has handled the change.
		setResult(REFRESH_NEEDED);
	}
}
