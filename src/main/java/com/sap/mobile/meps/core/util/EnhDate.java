package com.sap.mobile.meps.core.util;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * This Date class enhances the Date class in its functions, including the ability to plus or minus days or months (the result has no time).
 * This date is intentionally immutable.
 * </p>
 */
public final class EnhDate extends Date
{
	/**
	 * Kept at 1L; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/** Number of days in a week */
	public static final int DAYS_OF_WEEK_COUNT = 7;
	/** The timezone we use to store our dates */
	public static final TimeZone TIME_ZONE_GMT = TimeZone.getDefault();

	/** Formatter for yyyyMMdd */
	private final static SimpleDateFormat FORMATTER_YYYYMMDD = new SimpleDateFormat("yyyyMMdd");
	/** Formatter for yyyy-MM-dd'T'HH:mm:ss with the US Locale */
	private final static SimpleDateFormat FORMATTER_HTTP_DATETIME = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.US);


	/**
	 * Construct the current date
	 */
	public EnhDate() {
        this(System.currentTimeMillis());
    }


	/**
	 * Construct a date from a timestamp
	 *
	 * @param date
	 *            timestamp in milliseconds
	 */
	public EnhDate(long date) {
		// Every constructor funnels through here, so an instance always holds midnight of its day
		// in TIME_ZONE_GMT and carries no time of day.
		super(normalizeDate(date));
	}

	/**
	 * Construct a clone from given Date
	 *
	 * @param date
	 * 				source date
	 */
	public EnhDate(Date date) {
        this(date.getTime());
    }

	/**
	 * Gets the calendar week number.
	 *
	 * @return the calendar week
	 */
	@SuppressWarnings("deprecation")
	public int getCalendarWeek() {
		return getCalendar().get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Construct a date out of year, month and day as numberic values.
	 * Remember, the month is not an 0-based month, so if you have a month as 0-based,
	 * then use Calendar.MONTH or just add one to your month value.
	 *
	 * @param year e.g. 2008
	 * @param month range[1,12]
	 * @param day of month, range[1,31]
	 */
	public EnhDate(int year, int month, int day) {
		// The Calendar month is 0-based, so month 1 (January) becomes 0 here.
		this(getDate(year, month - 1, day));
	}


	@SuppressWarnings("deprecation")
	private static long getDate(int year, int month, int day) {

		Calendar cal = Calendar.getInstance(TIME_ZONE_GMT);
		// Year, 0-based month, day, then zeros for the time fields, so the result is the start of
		// that day.
		int[] fields = new int[] { year, month, day, 0, 0, 0, 0 };

		DateAndTime.setCalendarFields(cal, fields);

		return cal.getTime().getTime();
	}


	private static long normalizeDate(long date) {
		// Uses TIME_ZONE_GMT so the day boundary matches the one used by getCalendar() and the
		// formatters.
		Calendar cal = Calendar.getInstance(TIME_ZONE_GMT);
		cal.setTime(new Date(date));
		DateAndTime.setToStartOfDay(cal);
		return cal.getTime().getTime();
	}


	/**
	 * Get a calendar instance, that is a calendar set with this EnhDate as current time
	 *
	 * @return Calendar with this EnhDate as current date
	 */
	public Calendar getCalendar() {
		Calendar cal = Calendar.getInstance(TIME_ZONE_GMT);
		cal.setTime(this);
		return cal;
	}


	/**
	 * Plus the number of days
	 *
	 * @param numberOfDays
	 *            Days to plus, can be negative
	 * @return a new EnhDate instance
	 */
	public EnhDate plusDays(int numberOfDays) {
		// The multiplier is a long literal, so the product is computed in long and cannot overflow
		// int, e.g. 30 days gives 2592000000 ms. Across a daylight saving change the sum may land
		// an hour off midnight; the constructor truncates it to the start of a day again.
		long value = getTime() + (numberOfDays * 86400000L);
		return new EnhDate(value);
	}


	/**
	 * Minus the number of days
	 *
	 * @param numberOfDays
	 *            Days to minus, can be negative
	 * @return a new EnhDate instance
	 */
	public EnhDate minusDays(int numberOfDays) {
		long value = getTime() - (numberOfDays * 86400000L);
		return new EnhDate(value);
	}


	/**
	 * Clones this date
	 *
	 * @see java.util.Date#clone()
	 * @return A new clone of this date
	 */
	@Override
	public EnhDate clone() {
		// Returns a new instance at the same instant instead of calling Date.clone(), so the
		// result is an EnhDate already at midnight.
		return plusDays(0);
	}


	/**
	 * This date is intentionally immutable, this method throws UnsupportedOperationException!
	 *
	 * @param date
	 *            Time in milliseconds
	 * @exception UnsupportedOperationException
	 */
	@Override
	public void setTime(long date) {
        // Date's own constructor does not call this overridable method, so construction still
        // works while every later change is refused.
        throw new UnsupportedOperationException(
		    "This date is intentionally immutable.");
    }


	/**
	 * Plus the number of months
	 *
	 * @param numberOfMonths
	 *            months to plus, can be negative
	 * @return a new EnhDate instance
	 */
	public EnhDate plusMonths(int numberOfMonths) {
		// Zero goes to decrMonth(0), which loops zero times and returns a copy of this date.
		return (numberOfMonths > 0) ? incrMonth(numberOfMonths) : decrMonth(-numberOfMonths);
	}


	/**
	 * Minus the number of months
	 *
	 * @param numberOfMonths
	 *            months to minus, can be negative
	 * @return a new EnhDate instance
	 */
	public EnhDate minusMonths(int numberOfMonths) {
		return (numberOfMonths > 0) ? decrMonth(numberOfMonths) : incrMonth(-numberOfMonths);
	}


	/**
	 * Increase the month. If January is set, it is increased to February - if December is set, it
	 * is changed to January of next year.
	 *
	 * @param amount
	 *            Number of months to increase.
	 *
	 * @return EnhDate object with increased month.
	 */
	@SuppressWarnings("deprecation")
	private EnhDate incrMonth(int amount) {
		// The calendar already holds midnight, so only year and month change in the loop.
		Calendar cal = getCalendar();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int curMonth = cal.get(Calendar.MONTH);

		// Add step by step to cover the year increase of a month in between the loop!
		for (int i = 0; i < amount; i++) {
			// Month 11 is December; rolling over sets year plus one and January.
			if (curMonth == 11) {
				cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
				cal.set(Calendar.MONTH, 0);
				curMonth = 0;
			} else {
				curMonth++;
				// The day is 1 while looping, so setting the month never lenient-rolls into the
				// next month and the counter curMonth keeps matching the calendar.
				cal.set(Calendar.MONTH, curMonth);
			}
		}
		cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return new EnhDate(cal.getTime().getTime());
	}

	/**
	 * Decrease the month. Decreasing February gives January, decreasing January results
	 * to reduce the year and setting the months value to December.
	 *
	 * @param amount
	 *            Number of months to decrease.
	 *
	 * @return EnhDate object with decreased month and year
	 */
	@SuppressWarnings("deprecation")
	private EnhDate decrMonth(int amount) {Calendar cal = getCalendar();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, 1);

		for (int i = 0; i < amount; i++) {
			// The day is 1 while looping, so setting the month never lenient-rolls.
			int curMonth = cal.get(Calendar.MONTH);
			if (curMonth == 0) {
				cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
				cal.set(Calendar.MONTH, 11);
			} else {
				curMonth--;
				cal.set(Calendar.MONTH, curMonth);
			}

		}
		cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return new EnhDate(cal.getTime().getTime());
	}

	/**
	 * Returns a new EnhDate instance representing the first day of the month
	 * represented by this EnhDate instance.
	 *
	 * @return EnhDate instance of the first day of this month.
	 */
	@SuppressWarnings("deprecation")
	public EnhDate firstDayOfMonth() {
		Calendar calendar = getCalendar();
		// With the day set to 1, plusMonths on the result never hits a day-of-month overflow.
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		return new EnhDate(calendar.getTime());
	}

	/**
	 * Get the first day of the week containing this date.
	 *
	 * @param firstDayOfWeek the day that starts the week, as a Calendar day-of-week value, e.g. Calendar#SUNDAY
	 * @return the first day of the week containing this date
	 */
	@SuppressWarnings("deprecation")
	public EnhDate firstDayOfWeek(int firstDayOfWeek)
	{
		Calendar calendar = getCalendar();
		// Starts from this date so the result equals it when dayOfWeek already matches.
		EnhDate result = new EnhDate(this);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		if (dayOfWeek != firstDayOfWeek)
		{
			result = result.minusDays(getWeekDayNumber(dayOfWeek, firstDayOfWeek));
		}
		return result;
	}

	/**
	 * Gets the week day number.
	 *
	 * @param dayOfWeek The day of week
	 * @param firstDayOfWeek The first day of week
	 *
	 * @return The week day number
	 */
	public static int getWeekDayNumber(int dayOfWeek, int firstDayOfWeek) {
		// Adding 7 before the modulo keeps the result in 0..6 for Calendar day values 1..7, e.g.
		// dayOfWeek 1 (Sunday) with first day 2 (Monday) gives (1+7-2)%7 = 6.
		return (dayOfWeek + DAYS_OF_WEEK_COUNT - firstDayOfWeek) % DAYS_OF_WEEK_COUNT;
	}

	/**
	 * Returns a new EnhDate instance representing the last day of the month
	 * represented by this EnhDate instance.
	 *
	 * @return EnhDate instance of the last day of this month.
	 */
	public EnhDate lastDayOfMonth() {
		EnhDate day = firstDayOfMonth();
		// Going from the 1st avoids the month overflow of plusMonths on days 29 to 31.
		day = day.plusMonths(1).minusDays(1);
		return day;
	}

	/**
	 * Calculate difference between two dates: (secondDay - fristDay)
	 *
	 * @param firstDay  first date
	 * @param secondDay second date
	 * @return number of days between first day and second day
	 */
	public static int daysBetween(EnhDate firstDay, EnhDate secondDay) {

		long firstMSec = firstDay.getTime();
		long secondMSec = secondDay.getTime();

		// Rounds to the nearest day, so a difference of 23 or 25 hours across a daylight saving
		// change gives 1.
		return (int) Math.round((secondMSec - firstMSec) / 86400000.0);
	}

	/**
	 * Is this an equal date, discarding time? E.g., 12 May 2008 3:00pm == 12 May 2008 4:00am
	 *
	 * @param other
	 *            date to compare
	 * @return true, if both dates are equal, discarding time
	 */
	public boolean isSameDay(EnhDate other) {
		return (other != null) ? DateAndTime.isSameDay(this, other) : false;
	}


	/**
	 * Get a date from a date string (yyyy-MM-dd'T'HH:mm:ss) The timezone is ignored
	 *
	 * @param source
	 *            The date source (HTTP Date), may be null.
	 * @return a parsed date or null if source is null, empty, all zeros or cannot be parsed.
	 */
	public static EnhDate parseHTTPDate(String source) {
		EnhDate date = null;
		// The all-zero timestamp is treated as no date and returns null rather than being parsed.
		if (!Utils.isNullOrEmpty(source) && !"0000-00-00T00:00:00".equals(source)) {
			try {
				// SimpleDateFormat is not thread-safe, so this shared static instance is used
				// under its own lock. The parsed time of day is dropped by the constructor.
				synchronized (FORMATTER_HTTP_DATETIME) {
					date = new EnhDate(FORMATTER_HTTP_DATETIME.parse(source));
				}
			} catch (ParseException e) {
				// NOP
			}
		}
		return date;
	}


	/**
	 * Get a date from a date string (yyyy-MM-dd'T'HH:mm:ss) The timezone is ignored
	 *
	 * @param source
	 *            The date source, may be null.
	 * @return a parsed date or null if source is null or cannot be parsed.
	 */
	public static EnhDate parseFilterDate(String source) {
		EnhDate date = null;
		if (!Utils.isNullOrEmpty(source)) {
			try {
				synchronized (FORMATTER_HTTP_DATETIME) {
					date = new EnhDate(FORMATTER_HTTP_DATETIME.parse(source));
				}
			} catch (ParseException e) {
				// NOP
			}
		}
		return date;
	}

	/**
	 * Date to string (yyyy-MM-dd'T'HH:mm:ss)
	 *
	 * @return string from date ("yyyy-MM-dd'T'HH:mm:ss"). The timezone is ignored.
	 */
	public String toHttpDate() {
		// Time part of the output is always 00:00:00 because instances hold midnight.
		synchronized (FORMATTER_HTTP_DATETIME) {
			return FORMATTER_HTTP_DATETIME.format(getCalendar().getTime());
		}
	}


	/**
	 * Date to filter string (yyyyMMdd) The timezone is ignored.
	 *
	 * @return string from date ("yyyyMMdd").
	 */
	public String toFilterDate() {
		StringBuffer sb = new StringBuffer();
		synchronized (FORMATTER_YYYYMMDD) {
			FORMATTER_YYYYMMDD.format(getCalendar().getTime(), sb, new FieldPosition(0));
		}
		return sb.toString();
	}


	/**
	 * Is this date before the other date, discarding time? E.g., 12 May 2008 3:00pm
	 * &lt;EnhDate.before&gt; 14 May 2008 4:00am
	 *
	 * @param other
	 *            date to compare
	 * @return true, if this is before; false if other is null
	 */
	public boolean before(EnhDate other) {
		// Both dates are midnight values, so comparing milliseconds compares calendar days.
		return (other != null) ? getTime() < other.getTime() : false;
	}


	/**
	 * Is this date after the other date, discarding time? E.g., 12 May 2008 3:00pm
	 * &lt;EnhDate.after&gt; 11 May 2008 4:00am
	 *
	 * @param other
	 *            date to compare
	 * @return true, if this is after; false if other is null
	 */
	public boolean after(EnhDate other) {
		return (other != null) ? getTime() > other.getTime() : false;
	}


	/**
	 * Is this date between past and future dates (both inclusive), discarding time?
	 * If any of the parameters is null, the result is false.
	 *
	 * @param past
	 *            date from
	 * @param future
	 *            date till
	 * @return true, if this date is between the past and future date
	 */
	public boolean isInRange(EnhDate past, EnhDate future) {
		// Both bounds inclusive; a past later than future always gives false.
		return (past != null && future != null)
				? (getTime() >= past.getTime() && getTime() <= future.getTime()) : false;
	}


	/**
	 * A standard string representation, with default date format and default locale,
	 * produced by MessageFormat.
	 *
	 * @return formatted date using a default format
	 */
	@Override
	public String toString() {
		// Uses the JVM default locale and default date style.
		return MessageFormat.format("{0,date}", this);
	}
}
