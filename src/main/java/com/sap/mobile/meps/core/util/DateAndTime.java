/*
 * Groups calendar helpers for work by whole days in the device's default time zone. Day
 * comparisons and differences all go through toDayNumber, which turns a calendar's year, month and
 * day into a day count. Because of that, times of day and daylight saving shifts never change the
 * outcome. The month helpers build on setToStartOfDay.
 */
package com.sap.mobile.meps.core.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Calendar helpers that work on whole days of the default time zone.
 */
public class DateAndTime {

	/**
	 * Order matters: the i-th value given to setCalendarFields goes into the i-th field here.
	 */
	private static final int[] CALENDAR_FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

	/**
	 * Sets year, month (0-based), day, hour of day, minute, second and millisecond, as many as are
	 * given.
	 */
	public static void setCalendarFields(Calendar calendar, int[] fields) {
		// Values past the seventh are ignored, and missing ones leave their field as it was. {y,
		// 0, 1} sets January 1 of year y and keeps the time of day.
		for (int i = 0; i < fields.length && i < CALENDAR_FIELDS.length; i++) {
			calendar.set(CALENDAR_FIELDS[i], fields[i]);
		}
	}

	public static void setToStartOfDay(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	public static boolean isSameDay(Date first, Date second) {
		// Both dates are read in the default zone before their days are compared.
		Calendar firstCalendar = getDefaultCalendarInstance();
		firstCalendar.setTime(first);
		Calendar secondCalendar = getDefaultCalendarInstance();
		secondCalendar.setTime(second);
		return isSameDay(firstCalendar, secondCalendar);
	}

	public static boolean isSameDay(Calendar first, Calendar second) {
		return toDayNumber(first) == toDayNumber(second);
	}

	public static Date newDate() {
		return new Date();
	}

	public static Date calculateFirstMiliSecondOfMonth(Date date) {
		Calendar calendar = getDefaultCalendarInstance();
		calendar.setTime(date);
		// Day 1, then start of day, gives 00:00:00.000 on the month's first day.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		setToStartOfDay(calendar);
		return calendar.getTime();
	}

	public static Date calculateLastMilliScondOfMonth(Date date) {
		Calendar calendar = getDefaultCalendarInstance();
		calendar.setTime(calculateFirstMiliSecondOfMonth(date));
		// Adding one month to the first day and stepping back one millisecond lands on
		// 23:59:59.999 of the last day: day 30 of a 30-day month, or day 28 or 29 of February.
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		return calendar.getTime();
	}

	public static Calendar getDefaultCalendarInstance() {
		return Calendar.getInstance();
	}

	public static GregorianCalendar getDefaultGregorianCalendarInstance() {
		return new GregorianCalendar();
	}

	/**
	 * Whole days from earlier to later, counted by calendar day: 3rd to 5th gives 2, whatever the
	 * times of day.
	 */
	public static int getDayDiff(GregorianCalendar later, GregorianCalendar earlier) {
		return (int) (toDayNumber(later) - toDayNumber(earlier));
	}

	/**
	 * Compares the calendar days only: below, at or above 0 as the first day is before, the same
	 * as or after the second.
	 */
	public static int compareOfGregorianCalendarsDay(GregorianCalendar first, GregorianCalendar second) {
		// signum keeps the result to -1, 0 or 1.
		return Long.signum(toDayNumber(first) - toDayNumber(second));
	}

	/**
	 * Milliseconds are not checked, so 00:00:00.500 still counts as zero time.
	 */
	public static boolean isZeroTime(GregorianCalendar calendar) {
		return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
				&& calendar.get(Calendar.SECOND) == 0;
	}

	/**
	 * Days since 1970-01-01 of the calendar's year, month and day, free of daylight saving shifts.
	 */
	private static long toDayNumber(Calendar calendar) {
		// A cleared UTC calendar has no daylight saving and sits at midnight. Its millisecond
		// count is therefore an exact multiple of 86400000, and the division gives a whole day
		// count, before 1970 as well.
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / 86400000L;
	}
}
