/*
 * Drives the settings screen under Robolectric, starting from the demo list that DemoApp opens.
 * One test walks through the start-screen choice, the about dialog, the demo-data reset and the
 * log viewer in that order. Later steps depend on state left by earlier ones: the reset changes
 * what the list, still open behind the settings, shows, and the log is reopened after one of its
 * display levels is switched off. The two helpers click a preference by its key and count the log
 * viewer's rows.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;
import com.sap.mobile.meps.core.activities.LogPreferencesActivity;
import com.sap.mobile.meps.core.activities.ShowLogActivity;
import com.sap.mobile.meps.core.data.CacheHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Passes the preference screen to performClick so the preference runs its own click handling,
	 * as a tap would. An unknown key makes findPreference return null, so the call fails at once.
	 */
	static void click(SettingsActivity settings, String key) {
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
	}

	/**
	 * Counts through the adapter, so the result is the number of entries the viewer holds, not the
	 * number of rows laid out on screen.
	 */
	static int entries(ShowLogActivity log) {
		return ((ListView) log.findViewById(R.id.log_viewer_list)).getAdapter().getCount();
	}

	@Test
	public void settingsKeepTheStartScreenShowAboutResetTheDemoDataAndShowTheLog() throws Exception {
		final LeaveRequestsListActivity list = DemoApp.openList();
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_leaveRequestList_settings));
		SettingsActivity settings = DemoApp.next(list);

		ListPreference startScreen = (ListPreference) settings.findPreference(SettingsActivity.START_SCREEN_PREFERENCE_KEY);
		// Before any change, the summary names the leave request list.
		assertEquals(settings.getString(R.string.settings_startscreenselect_menuitem_leaverequestlist), startScreen.getSummary());
		startScreen.setValue(SettingsActivity.CREATE_NEW_SCREEN_KEY);
		// Setting the value must reach the preferences manager, not only the preference's summary.
		assertEquals(SettingsActivity.CREATE_NEW_SCREEN_KEY, ManagerFactory.getInstance().getPreferencesManager().getStartScreenKey());

		click(settings, "about_preference");
		assertTrue(DemoApp.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.app_name)));

		// reset: the cached demo data go, and the list, told of the change, reads them anew
		final LeaveRequest shown = (LeaveRequest) ((ListView) list.findViewById(R.id.leaveRequestsListView)).getAdapter().getItem(1);
		click(settings, SettingsActivity.RESET_APP_DATA_KEY);
		// The reset happens only once its confirmation dialog is accepted through the positive
		// button.
		ShadowDialog.getLatestDialog().findViewById(MAFDialog.BUTTON_POSITIVE).performClick();
		assertNull(CacheHandler.getServiceDocument());
		assertEquals(settings.getString(R.string.preferences_app_data_reset), settings.findPreference(SettingsActivity.RESET_APP_DATA_KEY).getSummary());
		// Compares identity, so the wait ends as soon as row 1 is a new object, even if that
		// object carries the same data.
		DemoApp.waitFor(() -> ((ListView) list.findViewById(R.id.leaveRequestsListView)).getAdapter().getItem(1) != shown);

		click(settings, "view_log_preference");
		ShowLogActivity log = DemoApp.next(settings);
		// The count with every level shown is the baseline for the smaller count below.
		int all = entries(log);
		assertTrue(all > 0);

		// log settings: without info entries the log shows fewer; clearing empties it
		assertTrue(shadowOf(log).clickMenuItem(R.id.show_log_preferences));
		LogPreferencesActivity logSettings = DemoApp.next(log);
		Preference info = logSettings.findPreference("log_display_level_info");
		// The click switches the info level off for the log display.
		info.performClick(logSettings.getPreferenceScreen());
		// The log is opened again from settings so its count is taken under the changed level.
		click(settings, "view_log_preference");
		log = DemoApp.next(settings);
		assertTrue(entries(log) < all);
		assertTrue(shadowOf(log).clickMenuItem(R.id.menu_clear_log));
		assertEquals(0, entries(log));
		assertTrue(DemoApp.shown(log.findViewById(R.id.tv_log_viewer_no_items)));
	}
}
