/*
 * Holds static helpers; in offline mode getToday replaces only year, month and day, so the time of
 * day stays current.
 */
package com.sap.mobile.hcm.leaverequest;

import com.sap.mobile.meps.core.AppContext;

import java.util.GregorianCalendar;

/**
 * App-wide settings.
 */
public class Config {

	/**
	 * A new calendar at the current time. In offline mode the day is the demo's today, Wednesday
	 * 13 June 2012, so that new requests and the team calendar's week meet the demo data, which
	 * cover the year 2012.
	 */
	public static GregorianCalendar getToday() {
		GregorianCalendar today = new GregorianCalendar();
		if (AppContext.offlineMode) {
			today.set(2012, GregorianCalendar.JUNE, 13);
		}
		return today;
	}
}
