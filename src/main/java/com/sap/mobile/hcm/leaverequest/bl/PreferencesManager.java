/*
 * Stores user preferences through the PreferencesConnector singleton, which init fetches. Any
 * accessor used before init runs finds no connector. The time frame is saved as epoch milliseconds
 * and read back as a calendar, defaulting to January 1 of the current year. Team calendar
 * visibility is stored per member ID, and two fixed keys reuse that storage for the overlap and
 * empty-row settings. Visibility errors are printed and swallowed, and reads then fall back to the
 * caller's default.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import android.content.Context;

import com.sap.mobile.hcm.leaverequest.bc.PreferencesConnector;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.mobile.meps.core.PreferencesBase;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;

import java.util.GregorianCalendar;

public class PreferencesManager extends PreferencesBase {
	/**
	 * Used as member IDs, so they share storage with per-member visibility entries.
	 */
	private static final String PREF_KEY_TEAM_OVERLAP = "TeamOverlap";
	private static final String PREF_KEY_HIDE_EMPTY_ROWS = "HIDE_EMPTY_ROWS";

	private PreferencesConnector mPref;

	public PreferencesManager(Context ctxt, ISDMLogger logger) {
		super(ctxt, logger);
	}

	/**
	 * The connector is fetched here rather than in the constructor, and success is reported at
	 * once.
	 */
	public void init(OnOperationFinishListener onOperationFinishListener) {
		mPref = PreferencesConnector.getInstance();
		onOperationFinishListener.fireSuccess();
	}

	public void setStartScreen(String startScreenKey) throws SDMPreferencesException {
		mPref.setStartScreen(startScreenKey);
	}

	public String getStartScreenKey() throws SDMPreferencesException {
		return mPref.getStartScreenKey();
	}

    public void setTimeFrame(GregorianCalendar timeFrame) throws SDMPreferencesException {
        mPref.setTimeFrame(timeFrame.getTimeInMillis());
    }

	public GregorianCalendar getTimeFrame() throws SDMPreferencesException {
		GregorianCalendar timeFrame = new GregorianCalendar();
		Long settedTimeFrameInMillis = mPref.getTimeFrameInMillis();
		if (settedTimeFrameInMillis == null) {
			int year = timeFrame.get(GregorianCalendar.YEAR);
			// Month 0 is January. set keeps the current time of day, so the default is January 1
			// of this year at the present clock time.
			timeFrame.set(year, 0, 1);
			settedTimeFrameInMillis = timeFrame.getTimeInMillis();
		}
		// Applies either the stored value or the default just computed to the same calendar.
		timeFrame.setTimeInMillis(settedTimeFrameInMillis);
		return timeFrame;
	}

	public void setTeamCalendarVisible(String memberID, boolean isVisible) {
		try {
			mPref.setTeamCalendarVisible(memberID, isVisible);
		} catch (SDMPreferencesException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns defValue when nothing is stored for the member or the read throws.
	 */
	public boolean getTeamCalendarVisible(String memberID, boolean defValue) {
		boolean visible = defValue;
		try {
			Boolean prefVisible = mPref.getTeamCalendarVisible(memberID);
			if (prefVisible != null) {
				visible = prefVisible.booleanValue();
			}
		} catch (SDMPreferencesException e) {
			e.printStackTrace();
		}
		return visible;
	}

	/**
	 * Stored under PREF_KEY_TEAM_OVERLAP through the per-member visibility methods.
	 */
	public void setTeamOverlapVisible(boolean visible) {
		setTeamCalendarVisible(PREF_KEY_TEAM_OVERLAP, visible);
	}

	public boolean getTeamOverlapVisible(boolean defValue) {
		return getTeamCalendarVisible(PREF_KEY_TEAM_OVERLAP, defValue);
	}

	public void setHideEmptyRows(boolean visible) {
		setTeamCalendarVisible(PREF_KEY_HIDE_EMPTY_ROWS, visible);
	}

	public boolean getHideEmptyRows(boolean defValue) {
		return getTeamCalendarVisible(PREF_KEY_HIDE_EMPTY_ROWS, defValue);
	}

}
