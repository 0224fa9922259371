/*
 * A lazily created singleton that reads and writes entries through the preferences object
 * AppContext hands out, fetched anew on each call. Keys are fixed strings, except the team
 * calendar ones, which append the member ID to a prefix so each member has an entry of their own.
 * Every call passes preference failures on as SDMPreferencesException.
 */
package com.sap.mobile.hcm.leaverequest.bc;

import com.sap.mobile.hcm.leaverequest.ui.SettingsActivity;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.meps.core.AppContext;

/**
 * The app's settings in the application preferences, where the preference screens keep theirs:
 * the start screen under the key of SettingsActivity's list preference, the time frame of the
 * request list and the visibility of each team calendar row. Getters return null for what is not
 * stored.
 */
public class PreferencesConnector {
	private static final String TIME_FRAME_KEY = "leaverequest_timeframe";
	private static final String TEAM_CALENDAR_VISIBLE_KEY_PREFIX = "teamcalendar_visible_";

	private static PreferencesConnector mInstance;

	/**
	 * Synchronized so two threads cannot create separate instances on first use.
	 */
	public static synchronized PreferencesConnector getInstance() {
		if (mInstance == null)
			mInstance = new PreferencesConnector();
		return mInstance;
	}

	private ISDMPreferences getPreferences() {
		return AppContext.getPreferences();
	}

	public void setStartScreen(String startScreenKey) throws SDMPreferencesException {
		getPreferences().setStringPreference(SettingsActivity.START_SCREEN_PREFERENCE_KEY, startScreenKey);
	}

	public String getStartScreenKey() throws SDMPreferencesException {
		return getPreferences().getStringPreference(SettingsActivity.START_SCREEN_PREFERENCE_KEY);
	}

	public void setTimeFrame(long timeFrameInMillis) throws SDMPreferencesException {
		getPreferences().setLongPreference(TIME_FRAME_KEY, timeFrameInMillis);
	}

	public Long getTimeFrameInMillis() throws SDMPreferencesException {
		return getPreferences().getLongPreference(TIME_FRAME_KEY);
	}

	public void setTeamCalendarVisible(String memberId, boolean isVisible) throws SDMPreferencesException {
		// E.g. member 1234 is stored under teamcalendar_visible_1234; a null ID gives a key ending
		// in "null".
		getPreferences().setBooleanPreference(TEAM_CALENDAR_VISIBLE_KEY_PREFIX + memberId, isVisible);
	}

	public Boolean getTeamCalendarVisible(String memberId) throws SDMPreferencesException {
		return getPreferences().getBooleanPreference(TEAM_CALENDAR_VISIBLE_KEY_PREFIX + memberId);
	}
}
