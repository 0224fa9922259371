package com.sybase.messaging.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SharedUtils {

	public static final String CRMUI_ID = "CRMUI";
    public static final int ERROR_CODE_NOT_FOUND = -1;


	/**
	 * Converts Calendar to String in the format "yyyy/MM/dd-HH/mm/ss". If
	 * calendar is null, returns an empty string.
	 */
	public static String calendarToString(Calendar calendar) {
		String s;
		if (calendar == null)
			s = "";
		else {
			// Created per call because SimpleDateFormat is not thread-safe. The output uses the
			// default time zone, not the calendar's own.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH/mm/ss");
			s = sdf.format(calendar.getTime());
		}
		return s;
	}

	private SharedUtils() {

	}

	private static String s_sSupAppId = null;

	private static String s_sEscapedSupAppId = null;

	/**
	 * 
	 * @param sSupAppId
	 *            The id of the SUP application
	 * @exception RuntimeException
	 *                {@link RuntimeException} if the application Id was already
	 *                set to be different from <code>sSupAppId</code>
	 */
	public static void setSupAppId(String sSupAppId) {
		// Only the first call stores the ID. Repeating the same ID does nothing, and a different
		// one throws.
		if (s_sSupAppId == null) {
			s_sSupAppId = sSupAppId;
			s_sEscapedSupAppId = "";

			// Each character outside the accepted ASCII letter and digit ranges becomes '_', so
			// the length is kept, e.g. "my.app-1" gives "my_app_1".
			for (int i = 0; i < sSupAppId.length(); i++) {
				int iChar = sSupAppId.charAt(i);
				if ((iChar >= 48 && iChar < 57) || (iChar >= 65 && iChar < 90)
						|| (iChar >= 97 && iChar < 122))
					s_sEscapedSupAppId += sSupAppId.charAt(i);
				else
					s_sEscapedSupAppId += "_";
			}
		} else if (!s_sSupAppId.equals(sSupAppId)) {
			throw new RuntimeException(
					"RuntimeException: Application ID is immutable");
		}
	}

	/**
	 * 
	 * @return The id of the SUP application
	 */
	public static String getSupAppId() {
		// Null until setSupAppId has been called.
		return s_sSupAppId;
	}

	/**
	 * 
	 * @return The escaped id of the SUP Application Id.
	 */
	public static String getEscapedSupAppId() {
		return s_sEscapedSupAppId;
	}

	public static void setCodeSignerId(String sCodeSignerId) {
	}

	public static String getCodeSignerId() {
		return "";
	}

	public static void deleteAllData() {
	}
}
