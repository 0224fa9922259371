/*
 * Builds date formats for the default locale, each call returning a new instance.
 */
package com.sap.mobile.meps.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date formats of the default locale.
 */
public class CustomDateFormatter {

	/**
	 * Month and year, e.g. "June 2012".
	 */
	public static DateFormat getDefaultMonthAndYearDateFormatter() {
		// Changes a caller makes to the returned format, such as its time zone, reach no other
		// caller. MMMM is the full month name.
		return new SimpleDateFormat("MMMM yyyy");
	}

	/**
	 * The date with the day of the week spelled out, e.g. "Wednesday, June 13, 2012".
	 */
	public static DateFormat getDefaultDaySpelledDateFormatter() {
		return DateFormat.getDateInstance(DateFormat.FULL);
	}
}
