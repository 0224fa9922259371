package com.sap.mobile.meps.core.util;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class Utils {


	/**
	 * Converts the time of day of a timestamp into a decimal hour value, e.g. 8:30 becomes "8.5".
	 */
	public static String getDoubleValueOfCalendar(long value)
	{

		// Uses the default time zone, unlike EnhDate's TIME_ZONE_GMT captured at load.
		Calendar calIns = Calendar.getInstance();

		calIns.setTime(new Date(value));

		int hours = calIns.get(Calendar.HOUR_OF_DAY);
		double mins = calIns.get(Calendar.MINUTE);

		double retValue = hours;
		// Minutes become hundredths of an hour rounded, e.g. 20 minutes gives 33, so 8:20 returns
		// "8.33".
		double doubleMins = Math.round(mins * 100 / 60);
		retValue = retValue + (doubleMins / 100);
		return Double.toString(retValue);
	}

	/**
	 * Converts a decimal hour value into a calendar of today with that time of day, e.g. 8.5 becomes 8:30.
	 */
	public static Calendar getCalendarValueOfDouble(double value)
	{

		Calendar retValue = Calendar.getInstance();

		// Seconds and milliseconds are cleared so only hour and minute carry over from the value;
		// the date stays today.
		retValue.set(Calendar.SECOND, 0);
		retValue.set(Calendar.MILLISECOND, 0);

		double hours = Math.floor(value);
		// Reverses the above: 8.33 gives 33 * 0.6 = 19.8, rounded to 20 minutes. Values with more
		// than two decimals are rounded to two first.
		double mins = Math.round((value - hours) * 100) * 0.6;
		int hoursInt = (int) hours;
		int minsInt = (int) Math.round(mins);

		retValue.set(Calendar.HOUR_OF_DAY, hoursInt);
		retValue.set(Calendar.MINUTE, minsInt);

		return retValue;

	}

	/**
	 * Checks whether the specified String is null or empty.
	 *
	 * @param str string, may be null
	 * @return true if string is null or empty after trimming
	 */
	public static boolean isNullOrEmpty(String str)
	{
		// Whitespace-only strings count as empty.
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * Checks whether the specified Collection is null or empty.
	 *
	 * @param vector may be null
	 * @return true if collection is null or empty (size 0)
	 */
	public static boolean isNullOrEmpty(Collection<?> vector)
	{
		return (vector == null || vector.size() == 0);
	}

	/**
	 * Checks whether the specified Array is null or empty.
	 *
	 * @param array may be null
	 * @return true if array is null empty (length 0)
	 */
	public static <T> boolean isNullOrEmpty(T[] array)
	{
		return (array == null || array.length == 0);
	}

}
