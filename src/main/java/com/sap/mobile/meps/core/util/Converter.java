/*
 * Turns OData property strings into Java values and back, leniently. Number readers fall back to
 * the caller's default, and date and time readers return null. toStringFromODataTimeFormat returns
 * its input when it cannot read it. Day and time of day travel as separate properties, and
 * parseDateTime joins them. Every format written for the service uses Locale.US and the default
 * time zone.
 */
package com.sap.mobile.meps.core.util;

import com.sap.mobile.lib.sdmparser.ISDMParserDocument;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions between OData property strings and Java values: Edm.DateTime values are written as
 * yyyy-MM-dd'T'HH:mm:ss, Edm.Time values as PThhHmmMssS; numbers are read with a default.
 */
public class Converter {

	/**
	 * Compiled once and shared, with a new Matcher made on each call. parseTime reads groups 9, 11
	 * and 13 of this pattern as hours, minutes and seconds.
	 */
	private static final Pattern EDM_TIME = Pattern.compile(ISDMParserDocument.EDMTIME_PATTERN);

	public static String toStringAsDate(Date date, DateFormat format) {
		// A null date gives the empty string, never null.
		return date != null ? format.format(date) : "";
	}

	public static int toInt(String value, int defaultValue) {
		try {
			// Trimming lets " 42 " give 42. Catching RuntimeException also covers null input (trim
			// throws), blank text, "4.2", and values beyond the int range such as "3000000000".
			// All of these give the default.
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public static float toFloat(String value, float defaultValue) {
		try {
			// Same rules as toInt. Float.parseFloat also accepts "NaN" and "Infinity", which come
			// back as such rather than as the default.
			return Float.parseFloat(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public static double toDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/**
	 * Parses an Edm.DateTime value in any of the parser's patterns; null if none fits.
	 */
	public static Date toDateFromODataFormat(String value) {
		if (value != null) {
			// Patterns are tried in the parser's order, and the first that parses wins. parse
			// needs only a leading match, so an earlier, shorter pattern can win on a longer
			// value.
			for (String pattern : ISDMParserDocument.EDMDATETIME_PATTERNS) {
				try {
					// A new SimpleDateFormat is built for each try, with no time zone set, so
					// values are read in the device's default zone.
					return new SimpleDateFormat(pattern, Locale.US).parse(value);
				} catch (Exception e) {
					// try the next pattern
				}
			}
		}
		return null;
	}

	/**
	 * An Edm.Time value (PT08H30M00S) as a short time of day for display; the value itself if it
	 * is no Edm.Time.
	 */
	public static String toStringFromODataTimeFormat(String value) {
		GregorianCalendar time = parseTime(value);
		// Uses the SHORT style of the default locale, e.g. "8:30 AM" for PT08H30M00S under a US
		// locale. A null value comes back as null.
		return time != null ? DateFormat.getTimeInstance(DateFormat.SHORT).format(time.getTime()) : value;
	}

	public static String formatHttpDate(Date date) {
		// Gives local time with no zone suffix and no milliseconds.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
	}

	/**
	 * The date part only, as an Edm.DateTime value at midnight.
	 */
	public static String formatDate(Date date) {
		// The quoted literal prints 00:00:00 whatever the time, so 14:30 on any day prints that
		// day at T00:00:00.
		return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(date);
	}

	/**
	 * The time of day as an Edm.Time value, e.g. 14:30:05 gives PT14H30M05S.
	 */
	public static String formatTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return String.format(Locale.US, "PT%02dH%02dM%02dS", calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}

	public static GregorianCalendar parseDate(String value) {
		Date date = toDateFromODataFormat(value);
		if (date == null) {
			return null;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Today at the time of day an Edm.Time value gives; null if the value is none.
	 */
	public static GregorianCalendar parseTime(String value) {
		Matcher matcher = value != null ? EDM_TIME.matcher(value) : null;
		if (matcher == null || !matcher.matches()) {
			return null;
		}
		// A new calendar starts at the current instant, so the date part is today and only the
		// time fields are replaced. A missing group counts as 0.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, matcher.group(9) != null ? Integer.parseInt(matcher.group(9)) : 0);
		calendar.set(Calendar.MINUTE, matcher.group(11) != null ? Integer.parseInt(matcher.group(11)) : 0);
		calendar.set(Calendar.SECOND, matcher.group(13) != null ? Integer.parseInt(matcher.group(13)) : 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * The day of an Edm.DateTime date property at the time of day of an Edm.Time property. Without
	 * a time the date's own time is kept; without a date the result is null.
	 */
	public static GregorianCalendar parseDateTime(String date, String time) {
		GregorianCalendar dateTime = parseDate(date);
		GregorianCalendar timeOfDay = parseTime(time);
		if (dateTime != null && timeOfDay != null) {
			// The time's hour, minute and second replace the date's. A date at 00:00 with
			// PT14H30M00S gives that day at 14:30:00.000.
			dateTime.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
			dateTime.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
			dateTime.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
			dateTime.set(Calendar.MILLISECOND, 0);
		}
		return dateTime;
	}

	/**
	 * Decimal hours as hours and minutes, e.g. 7.5 gives "7:30".
	 */
	public static String getHourAndMinutesOf(double hours) {
		// Rounding to whole minutes before splitting keeps 7.999 hours at 480 minutes, printed
		// "8:00" rather than with 60 minutes.
		long minutes = Math.round(hours * 60);
		return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
	}
}
