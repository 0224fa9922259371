package com.sap.maf.tools.formatters;

import android.content.Context;

import com.sap.maf.tools.formatterapi.MAFFormatter;
import com.sap.maf.utilities.logger.MAFLogger;

import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *         This class provides utility methods to format a date and/or time
 *         according to the platform locale.
 */
public class MAFDateTimeFormatter implements MAFFormatter {
	/**
	 * Key of the formatting mode in the parameter list
	 */
	public static final String DATE_MODE = "DATE_MODE";
	/**
	 * Values for DATE_MODE. format() parses them as integers 0 to 5 and uses them to pick the
	 * switch branch.
	 */
	public static final String DATE_MODE_DATE = "0";
	public static final String DATE_MODE_DATETIME = "1";
	public static final String DATE_MODE_TIME = "2";
	public static final String DATE_MODE_TOUTC = "3";
	public static final String DATE_MODE_TO24 = "4";
	public static final String DATE_MODE_TOAMPM = "5";

	/**
	 * Constant used to set the date format parameters
	 */
	public static final String DATE_PARAMS = "DATE_PARAMS";

	/**
	 * Constant used to set the format style of the date
	 */
	public static final String DATE_STYLE = "DATE_STYLE";

	/**
	 * This pattern has 17 digits, for example "20130507143005123". It is used both for parsing
	 * input and as the output layout of convertDateTimeToUTC.
	 */
	private static final String DEFAULT_PATTERN = "yyyyMMddHHmmssSSS";
	private static final String PATTERN_DIGIT = "\\d";
	/**
	 * Read once when the class is loaded, so a later change to the device time zone is not seen by
	 * methods that use this value.
	 */
	private static final TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();
	private static final String mLogTag = "MAFDateTimeFormatter";
	/**
	 * Every entry is made only of digit fields because inputs are reduced to their digits before
	 * matching. The lengths are 8, 4, 17, 14, 12, 6, 9 and 6, so yyyyMM and HHmmss share a length
	 * and compete for six-digit input.
	 */
	private static final String[] DATE_PATTERNS = { "yyyyMMdd", "HHmm",
			DEFAULT_PATTERN, "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyyMM",
			"HHmmssSSS", "HHmmss" };

	/**
	 * First segment of the slash-separated pattern string read by parsePattern, for example
	 * "DATE/DL/MED". Matching is case-insensitive.
	 */
	public static final String PAT_2UTC = "2UTC";
	public static final String PAT_24H = "24H";
	public static final String PAT_AMPM = "AMPM";
	public static final String PAT_DATE = "DATE";
	public static final String PAT_DATETIME = "DATETIME";
	public static final String PAT_TIME = "TIME";
	/**
	 * Second segment: D gives params 1 (string only), DL gives 2 (string and locale), DLT gives 3
	 * (string, locale and time zone).
	 */
	public static final String PAT_D = "D";
	public static final String PAT_SHORT = "SHORT";
	public static final String PAT_DL = "DL";
	public static final String PAT_MED = "MED";
	public static final String PAT_LONG = "LONG";
	public static final String PAT_DLT = "DLT";
	public static final String PAT_FULL = "FULL";

	/**
	 * The pattern list is static and shared by every instance and caller, and getDateFromString,
	 * addFormatPattern, setFormatPatterns and resetFormatPatterns all change it. LinkedList is not
	 * synchronized, so calls from several threads can interleave on it.
	 */
	private static final LinkedList<String> patterns = new LinkedList<String>();
	/**
	 * mode, style and params are static, so setup or format on one instance changes the settings
	 * seen by every other instance. The starting values select date mode, style 0 and the
	 * input-string-only variant.
	 */
	private static int mode = 0;
	private static int style = 0;
	private static int params = 1;

	/**
	 * Keys in the format() parameter map for the time zone ID, the locale language and the text to
	 * format.
	 */
	public static final String timeZone = "TimeZone";
	public static final String locale = "Locale";
	public static final String inputStr = "InputString";

	static {
		// The working list starts as a copy of DATE_PATTERNS in declaration order, which is the
		// order it is tried in before any reordering.
		for (String s : DATE_PATTERNS) {
			patterns.add(s);
		}
	}

	// Strips the input string down to its digits
	private static String getNormalizedPattern(String strDate) {
		// The result can be empty when the input has no digits, and then no pattern length
		// matches.
		MAFLogger.d(mLogTag, "Normalizing pattern");
		StringBuilder normalizedStringBuilder = new StringBuilder();
		Pattern pattern = Pattern.compile(PATTERN_DIGIT);
		Matcher matcher = pattern.matcher(strDate);

		// Each digit found is appended in order, so "2013-05-07 14:30" becomes "201305071430".
		while (matcher.find()) {
			normalizedStringBuilder.append(matcher.group());
		}
		return normalizedStringBuilder.toString();
	}

	// Converts digits to Date. If it is not valid, returns NULL
	private static Date getDateFromString(String dateTime, TimeZone timeZone) {
		MAFLogger.d(mLogTag, "Parsing fate from string value: " + dateTime
				+ ", " + timeZone.getDisplayName());
		Date date = null;
		// String value with only digits
		String normalizedPattern = getNormalizedPattern(dateTime);

		for (int i = 0; i < patterns.size(); i++) {
			String pattern = patterns.get(i);
			try {
				// Only patterns whose length equals the digit count are tried, so "2013-05-07" (8
				// digits) can only match yyyyMMdd, and "12:30" (4 digits) only HHmm. Two patterns
				// of the same length compete, and the first one that parses wins.
				if (pattern.length() == normalizedPattern.length()) {
					SimpleDateFormat formatter = new SimpleDateFormat(pattern);
					// Strict parsing rejects values like month 13 or hour 25 instead of rolling
					// them over into the next year or day.
					formatter.setLenient(false);
					formatter.setTimeZone(timeZone);
					date = formatter.parse(normalizedPattern);
					MAFLogger.d(mLogTag, "date parsed with the pattern '"
							+ pattern + "'");
					// A matching pattern is moved to the head of the shared list so the next call
					// tries it first.
					patterns.remove(pattern);
					patterns.addFirst(pattern);
					break;
				}
			} catch (ParseException ex) {
				// go to next pattern
				MAFLogger.d(mLogTag, "date can not be parsed with the pattern '"
						+ pattern + "' -> go to next one");
			} catch (IllegalArgumentException e) {
				MAFLogger.wtf(mLogTag, "Pattern " + pattern
						+ " is not usable in SimpleDateFormat!");
				// A pattern that SimpleDateFormat refuses (for example one added through
				// addFormatPattern or setFormatPatterns) ends the whole lookup with null, and the
				// remaining patterns are never tried.
				return null;
			}
		}
		// date holds the first successful parse. It is null only if no pattern of matching length
		// parsed.
		if (date == null) {
			MAFLogger.e(mLogTag, "date '" + normalizedPattern
					+ "' can not be parsed with any known pattern.");
		}
		return date;
	}

	/**
	 * Formats date and time to a string according to the system locale.
	 * If the user has specified a different locale, it will find the date/time
	 * format in the specified locale.
	 * 
	 * @param date
	 *            - Date to be formatted
	 * @param locale
	 *            - User locale, or null for the default locale
	 * @param dateStyle
	 *            - Format style as defined in {@link DateFormat} class
	 * @return A string representing the date in the given locale and
	 *         format-style, or null if date is null
	 */
	private static String format(Date date, Locale locale, int dateStyle) {
		String formattedDate = null;
		// A null locale is replaced by the default locale, so the public overloads that pass null
		// use the device locale.
		locale = checkLocale(locale);
		// The same style is used for both the date part and the time part.
		DateFormat formatter = DateFormat.getDateTimeInstance(dateStyle,
				dateStyle, locale);
		formattedDate = formatWithFormatter(date, locale, formatter);
		return formattedDate;
	}

	/**
	 * Formats date to a string according to the system locale. If the user has
	 * specified a different locale 'loc', it will find the date format in the
	 * specified locale.
	 * 
	 * @param date
	 *            - Date to be formatted
	 * @param loc
	 *            - User locale, or null for the default locale
	 * @param dateStyle
	 *            - Format style as defined in {@link DateFormat} class
	 * @return A string representing the date in the given locale and
	 *         format-style, or null if date is null
	 */
	private static String formatDate(Date date, Locale loc, int dateStyle) {
		Locale locale = checkLocale(loc);
		DateFormat formatter = DateFormat.getDateInstance(dateStyle, locale);
		return formatWithFormatter(date, locale, formatter);
	}

	/**
	 * Formats time to a string according to the system locale. If the user has
	 * specified a particular locale 'loc', it will find the time format in the
	 * specified locale.
	 * 
	 * @param time
	 *            - Date with the time to be formatted
	 * @param loc
	 *            - User locale, or null for the default locale
	 * @param dateStyle
	 *            - Format style as defined in {@link DateFormat} class
	 * @return A string representing the time in the given locale and
	 *         format-style, or null if time is null
	 */
	private static String formatTime(Date time, Locale loc, int dateStyle) {
		String formattedTime = null;
		Locale locale = checkLocale(loc);
		DateFormat formatter = DateFormat.getTimeInstance(dateStyle, locale);
		formattedTime = formatWithFormatter(time, locale, formatter);
		return formattedTime;
	}

	/**
	 * Formats time to a string according to the system locale. If the user has
	 * specified a particular locale 'loc', it will find the time format in the
	 * specified locale.
	 * 
	 * @param time
	 *            - Date with the time to be formatted
	 * @param loc
	 *            - User locale, or null for the default locale
	 * @param dateStyle
	 *            - Format style as defined in {@link DateFormat} class
	 * @param context
	 *            - Android context
	 * @return A string representing the time in the given locale and
	 *         format-style, or null if time is null
	 */
	private static String formatTimeWithPreference(Date time, Locale loc,
			int dateStyle, Context context) {
		String formattedTime = null;
		Locale locale = checkLocale(loc);
		// The return value is discarded, so the context does not affect the output. Formatting
		// uses only locale and dateStyle.
		android.text.format.DateFormat.getTimeFormat(context);
		DateFormat formatter = DateFormat.getTimeInstance(dateStyle, locale);
		formattedTime = formatWithFormatter(time, locale, formatter);
		return formattedTime;
	}

	/**
	 * Check the locale object passed. If invalid, it will be set to the default
	 * Locale
	 * 
	 * @param loc
	 *            - Locale object passed
	 * @return Return a valid locale.
	 */
	private static Locale checkLocale(Locale loc) {
		Locale locale = loc;
		if (locale == null) {
			MAFLogger.w(mLogTag, "Locale is null, using default locale");
			locale = Locale.getDefault();
		}
		return locale;
	}

	/**
	 * Perform formatting of the date
	 * 
	 * @param dateTime
	 *            - Date to be formatted
	 * @param loc
	 *            - Locale to be used
	 * @param dateFormatter
	 *            - Formatter to be used
	 * @return string representation of the date, or null if dateTime is null
	 */
	private static String formatWithFormatter(Date dateTime, Locale loc,
			DateFormat dateFormatter) {
		String formattedDateTime = null;
		// A null date gives a null result after a warning instead of an exception.
		if (dateTime == null) {
			MAFLogger.w(mLogTag, "Date or Time is null");
		} else {
			if (dateFormatter == null) {
				throw new InvalidParameterException(
						"DateFormat parameter must not be null!");
			}
			MAFLogger.d(mLogTag,
					"format " + dateTime.toString() + ","
							+ loc.getCountry());
			DateFormat formatter;
			try {
				// The cast only narrows the declared type. Both branches end up formatting with
				// the same object.
				formatter = (SimpleDateFormat) dateFormatter;
			} catch (ClassCastException e) {
				formatter = dateFormatter;
			}

			// No time zone is set, so the formatter uses the default time zone whichever zone was
			// used for parsing.
			formattedDateTime = formatter.format(dateTime);

		}
		return formattedDateTime;
	}

	private static String formatToDefaultPattern(Date dateTime) {
		MAFLogger.d(mLogTag, "formatting with default patter");
		// A new formatter is made on every call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat fmt = new SimpleDateFormat(DEFAULT_PATTERN);
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		return fmt.format(dateTime);
	}

	// Parses the input with each date-time style of the default locale; the
	// last style that succeeds wins
	private static Date convertToUTC(String inputDateTime) {
		int availableStyles[] = { DateFormat.SHORT, DateFormat.MEDIUM,
				DateFormat.LONG, DateFormat.FULL };
		Date retValue = null;
		// No break on success, so a later style that also parses replaces an earlier result. A
		// failure after a success keeps the earlier value.
		for (int i = 0; i < availableStyles.length; i++) {
			final DateFormat formatterBySystemDateStyleLocale = DateFormat
					.getDateTimeInstance(availableStyles[i],
							availableStyles[i]);
			// Strict parsing stops an input in one style from being read loosely as another.
			formatterBySystemDateStyleLocale.setLenient(false);
			try {
				retValue = formatterBySystemDateStyleLocale
						.parse(inputDateTime);
			} catch (ParseException e) {
				MAFLogger.w(mLogTag, e.getMessage());
			}
		}

		return retValue;

	}

	// Check the style argument of the dates passed for formatting
	private static void checkInputDateStyle(int dateStyle)
			throws IllegalArgumentException {
		// Only the four DateFormat style constants are accepted. Anything else, including the
		// default style constant when it differs, throws.
		if (DateFormat.FULL != dateStyle && DateFormat.LONG != dateStyle
				&& DateFormat.MEDIUM != dateStyle
				&& DateFormat.SHORT != dateStyle) {
			MAFLogger.e(mLogTag, "Invalid dateStyle parameter");
			throw new IllegalArgumentException("Invalid dateStyle parameter");
		}
	}

	// Verify input date_time
	private static void checkInputDateTime(final String dateTime)
			throws IllegalArgumentException {
		// Input made only of whitespace counts as empty and throws instead of falling back to
		// returning the input.
		if (dateTime == null || dateTime.trim().length() == 0) {
			MAFLogger.e(mLogTag, "Parameter dateTime cannot be null or empty");
			throw new IllegalArgumentException(
					"Parameter dateTime cannot be null or empty");
		}
	}

	// Verify input locale
	private static void checkInputLocale(final Locale locale)
			throws IllegalArgumentException {
		if (locale == null) {
			MAFLogger.e(mLogTag, "Parameter locale cannot be null");
			throw new IllegalArgumentException("Parameter locale cannot be null");
		}
	}

	// Validate timezone parameter
	private static void checkInputTimeZone(final TimeZone timeZone)
			throws IllegalArgumentException {
		if (timeZone == null) {
			MAFLogger.e(mLogTag, "Parameter timeZone cannot be null");
			throw new IllegalArgumentException(
					"Parameter timeZone cannot be null");
		}
	}

	/**
	 * Formats date and/or time to a string according to the default locale.
	 * 
	 * @param dateTimestamp
	 *            String which contains date and/or time information. Non-digit
	 *            characters are dropped; the remaining digits must match one
	 *            of the known patterns, e.g.:<br>
	 *            - yyyyMMddHHmmssSSS or<br>
	 *            - yyyyMMddHHmmss or<br>
	 *            - yyyyMMddHHmm or<br>
	 *            - yyyyMMdd (for date alone) or<br>
	 *            - HHmm (for time alone) or<br>
	 *            - HHmmss.
	 * @param dateStyle
	 *            Format style as defined in {@link DateFormat} class
	 * @return A string representing the date in the default locale and
	 *         format-style, or the input unchanged if it can't be parsed
	 * @throws IllegalArgumentException
	 *             if an input parameter is invalid
	 */
	public static String formatDateTime(String dateTimestamp, int dateStyle) {
		String dateTime = dateTimestamp;
		checkInputDateTime(dateTimestamp);
		checkInputDateStyle(dateStyle);
		// Parsed in the default time zone read at class load.
		Date date = getDateFromString(dateTimestamp, DEFAULT_TIMEZONE);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			dateTime = format(date, null, dateStyle);
		}
		// If the text can't be parsed, the original text is returned unchanged, including any
		// separators.
		return dateTime;
	}

	/**
	 * Format the string representation of date and time according to parameters
	 * 
	 * @param dateTimestamp
	 *            String which contains date and/or time information
	 * @param locale
	 *            The locale to use; must not be null
	 * @param timeZone
	 *            The time zone the input is parsed in; must not be null
	 * @param dateStyle
	 *            Format style as defined in {@link DateFormat} class
	 * @return The string representation of date and time according to
	 *         parameters, or the input unchanged if it can't be parsed
	 */
	public static String formatDateTime(String dateTimestamp, Locale locale,
			TimeZone timeZone, int dateStyle) {
		String dateTime = dateTimestamp;
		checkInputDateTime(dateTimestamp);
		checkInputDateStyle(dateStyle);
		checkInputLocale(locale);
		checkInputTimeZone(timeZone);
		// The time zone only affects parsing. Output is formatted in the default zone, so the
		// clock value shown moves by the offset between the two zones.
		Date date = getDateFromString(dateTimestamp, timeZone);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			dateTime = format(date, locale, dateStyle);
		}
		return dateTime;
	}

	/**
	 * Formats date and/or time to a string according to the given locale.
	 * 
	 * @param dateTimestamp
	 *            String which contains date and/or time information. Non-digit
	 *            characters are dropped; the remaining digits must match one
	 *            of the known patterns, e.g.:<br>
	 *            yyyyMMddHHmmssSSS or<br>
	 *            yyyyMMddHHmmss or<br>
	 *            yyyyMMddHHmm or<br>
	 *            yyyyMMdd (for date alone) or<br>
	 *            HHmm (for time alone) or<br>
	 *            HHmmss.
	 * @param locale
	 *            The locale to use; must not be null
	 * @param dateStyle
	 *            Format style as defined in {@link DateFormat} class
	 * @return A string representing the date in the given locale and
	 *         format-style, or the input unchanged if it can't be parsed
	 * @throws IllegalArgumentException
	 *             if an input parameter is invalid
	 */
	public static String formatDateTime(String dateTimestamp, Locale locale,
			int dateStyle) {
		String dateTime = dateTimestamp;
		checkInputDateTime(dateTimestamp);
		checkInputDateStyle(dateStyle);
		checkInputLocale(locale);
		Date date = getDateFromString(dateTimestamp, DEFAULT_TIMEZONE);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			dateTime = format(date, locale, dateStyle);
		}
		return dateTime;
	}

	/**
	 * Formats date to a string according to the system locale.
	 * 
	 * @param dateTimestamp
	 *            String which contains date information
	 * @param dateStyle
	 *            Format style as defined in {@link DateFormat} class
	 * @return A string representing the date in the default locale and
	 *         format-style, or the input unchanged if it can't be parsed
	 */
	public static String formatDate(String dateTimestamp, int dateStyle) {
		String dateTime = dateTimestamp;
		checkInputDateTime(dateTimestamp);
		checkInputDateStyle(dateStyle);
		Date date = getDateFromString(dateTimestamp, DEFAULT_TIMEZONE);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			dateTime = formatDate(date, null, dateStyle);
		}
		return dateTime;
	}

	/**
	 * Format the string representation of a date to a given locale according to
	 * the time zone and the date style passed
	 * 
	 * @param dateTimestamp
	 *            String to be formatted
	 * @param locale
	 *            A locale to use
	 * @param timeZone
	 *            - The time zone the input is parsed in
	 * @param dateStyle
	 *            - Format style as defined in {@link DateFormat} class
	 * @return A string representing the date in the given locale and
	 *         format-style, or the input unchanged if it can't be parsed
	 */
	public static String formatDate(String dateTimestamp, Locale locale,
			TimeZone timeZone, int dateStyle) {
		String dateTime = dateTimestamp;
		checkInputDateTime(dateTimestamp);
		checkInputDateStyle(dateStyle);
		checkInputLocale(locale);
		checkInputTimeZone(timeZone);
		Date date = getDateFromString(dateTimestamp, timeZone);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			dateTime = formatDate(date, locale, dateStyle);
		}
		return dateTime;
	}

	/**
	 * Formats date to a string according to the given locale.
	 * 
	 * @param dateTimestamp
	 *            String which contains date information
	 * @param locale
	 *            The locale to use; must not be null
	 * @param dateStyle
	 *            Format style as defined in {@link DateFormat} class
	 * @return A string representing the date in the given locale and
	 *         format-style, or the input unchanged if it can't be parsed
	 */
	public static String formatDate(String dateTimestamp, Locale locale,
			int dateStyle) {
		String dateTime = dateTimestamp;
		checkInputDateTime(dateTimestamp);
		checkInputDateStyle(dateStyle);
		checkInputLocale(locale);
		Date date = getDateFromString(dateTimestamp, DEFAULT_TIMEZONE);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			dateTime = formatDate(date, locale, dateStyle);
		}
		return dateTime;
	}

	/**
	 * Formats time to a string according to the system locale.
	 * 
	 * @param dateTimestamp
	 *            String which contains time information
	 * @param dateStyle
	 *            - Format style as defined in {@link DateFormat} class
	 * @return A string representing the time in the default locale and
	 *         format-style, or the input unchanged if it can't be parsed
	 */
	public static String formatTime(String dateTimestamp, int dateStyle) {
		String dateTime = dateTimestamp;
		checkInputDateTime(dateTimestamp);
		checkInputDateStyle(dateStyle);
		Date date = getDateFromString(dateTimestamp, DEFAULT_TIMEZONE);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			dateTime = formatTime(date, null, dateStyle);
		}
		return dateTime;
	}

	/**
	 * Format the string representation of time according to the date style and
	 * a time zone passed
	 * 
	 * @param timeString
	 *            - Time string to be formatted
	 * @param locale
	 *            - A locale to use
	 * @param timeZone
	 *            - The time zone the input is parsed in
	 * @param dateStyle
	 *            - Format style as defined in {@link DateFormat} class
	 * @return A string representing the time in the given locale and
	 *         format-style, or the input unchanged if it can't be parsed
	 */
	public static String formatTime(String timeString, Locale locale, TimeZone timeZone,
			int dateStyle) {
		String formattedTime = timeString;
		checkInputDateTime(timeString);
		checkInputDateStyle(dateStyle);
		checkInputLocale(locale);
		checkInputTimeZone(timeZone);
		// The given zone is applied only when reading the input, and formatTime formats in the
		// default zone.
		Date dateTime = getDateFromString(timeString, timeZone);
		if (dateTime == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			formattedTime = formatTime(dateTime, locale, dateStyle);
		}
		return formattedTime;
	}
	
	/**
	 * Formats time to a string according to the given locale.
	 * 
	 * @param dateTimestamp
	 *            String representing a time; only the time part is shown in
	 *            the result
	 * @param locale
	 *            The locale to use; must not be null
	 * @param dateStyle
	 *            Format style as defined in {@link DateFormat} class
	 * @return A string representing the time in the given locale and
	 *         format-style, or the input unchanged if it can't be parsed
	 */
	public static String formatTime(String dateTimestamp, Locale locale, int dateStyle) {
		String dateTime = dateTimestamp;
		checkInputDateTime(dateTimestamp);
		checkInputDateStyle(dateStyle);
		checkInputLocale(locale);
		Date date = getDateFromString(dateTimestamp, DEFAULT_TIMEZONE);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			dateTime = formatTime(date, locale, dateStyle);
		}
		return dateTime;
	}

	/**
	 * Formats time to a string according to the given locale.
	 * 
	 * @param dateTimestamp
	 *            String representing a time; only the time part is shown in
	 *            the result
	 * @param locale
	 *            The locale to use; must not be null
	 * @param dateStyle
	 *            Format style as defined in {@link DateFormat} class
	 * @param context
	 *            Android context
	 * @return A string representing the time in the given locale and
	 *         format-style, or the input unchanged if it can't be parsed
	 */
	public static String formatTime(String dateTimestamp, Locale locale, int dateStyle,
			Context context) {
		String dateTime = dateTimestamp;
		checkInputDateTime(dateTimestamp);
		checkInputDateStyle(dateStyle);
		checkInputLocale(locale);
		Date date = getDateFromString(dateTimestamp, DEFAULT_TIMEZONE);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			dateTime = formatTimeWithPreference(date, locale, dateStyle,
					context);
		}
		return dateTime;
	}
	
	/**
	 * Returns a time given in 24H format
	 * 
	 * @param timeString
	 *            Time to be formatted
	 * @return Formatted time
	 */
	public static String formatTime24(String timeString) {
		// "H:mm" gives an hour without a leading zero, for example 9:05 or 14:30.
		return formatTimeSimple(timeString, "H:mm");
	}


	/**
	 * Returns a time given in AM/PM format
	 * 
	 * @param timeString
	 *            Time to be formatted
	 * @return Formatted time
	 */
	public static String formatTimeAMPM(String timeString) {
		// "h:mm a" uses hours 1 to 12 with a locale marker, for example 2:30 PM for 14:30.
		return formatTimeSimple(timeString, "h:mm a");
	}

	/**
	 * Format the date according to the pattern passed
	 * 
	 * @param timeString
	 *            Time to be formatted
	 * @param pattern
	 *            Pattern string to be used
	 * @return string representation of the date
	 * @throws IllegalArgumentException
	 *             if input parameter is invalid
	 */
	private static String formatTimeSimple(String timeString, String pattern) {
		String time = timeString;
		checkInputDateTime(timeString);
		Date date = getDateFromString(timeString, DEFAULT_TIMEZONE);
		if (date == null) {
			MAFLogger.w(mLogTag, "Date value is null");
		} else {
			// Uses the default locale and time zone. No style check is done, since the pattern is
			// fixed.
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			time = formatter.format(date);
		}
		return time;
	}
	
	/**
	 * Parses a date-time written in one of the date-time styles of the default
	 * locale and returns it in the pattern 'yyyyMMddHHmmssSSS' in UTC.
	 * 
	 * @param timestamp
	 *            A date-time in one of the {@link DateFormat} styles.
	 * @return The reformatted date-time, or the input unchanged if it can't be
	 *         parsed.
	 */
	public static String convertDateTimeToUTC(String timestamp) {
		checkInputDateTime(timestamp);
		Date date = convertToUTC(timestamp);
		// Unparseable input comes back unchanged. Success gives 17 digits, for example
		// "20130507143000000".
		return (date != null ? formatToDefaultPattern(date) : timestamp);
	}

	public void addFormatPattern(String pat) {
		// A new pattern is tried before the built-in ones on the next parse. Duplicates are not
		// checked.
		patterns.addFirst(pat);

	}

	public void setFormatPatterns(Collection<String> pats) {
		// This replaces all patterns, including the built-in ones. An empty collection makes every
		// parse fail until resetFormatPatterns is called.
		patterns.clear();
		patterns.addAll(pats);

	}

	public static void resetFormatPatterns() {
		patterns.clear();
		for (String s : DATE_PATTERNS) {
			patterns.add(s);
		}
	}

	@Override
	public void setup(Map<String, String> paramList)
			throws IllegalArgumentException {
		// All three keys must be present. Integer.parseInt throws NumberFormatException, a
		// subclass of IllegalArgumentException, for text that is not a number.
		if (!(paramList.containsKey(DATE_STYLE) && paramList
				.containsKey(DATE_MODE) && paramList.containsKey(DATE_PARAMS))) {
			throw new IllegalArgumentException("Parameter list is not complete");
		}
		style = Integer.parseInt(paramList.get(DATE_STYLE));
		mode = Integer.parseInt(paramList.get(DATE_MODE));
		params = Integer.parseInt(paramList.get(DATE_PARAMS));
	}

	@Override
	public String format(Map<String, String> paramList)
			throws IllegalArgumentException {
		String ret = null;
		// If any key is missing, the values left by the last setup or format call are used
		// instead, and the map then only needs the input string and, if required, the locale and
		// time zone.
		if (paramList.containsKey(DATE_STYLE)
				&& paramList.containsKey(DATE_MODE)
				&& paramList.containsKey(DATE_PARAMS)) {
			style = Integer.parseInt(paramList.get(DATE_STYLE));
			mode = Integer.parseInt(paramList.get(DATE_MODE));
			params = Integer.parseInt(paramList.get(DATE_PARAMS));
		}
		switch (mode) {
		case 0:// Date Mode
			switch (params) {
			case 1: // Only String to be formatted
				ret = formatDate(paramList.get(inputStr), style);
				break;
			case 2: // String and Language
				// new Locale with a null language throws NullPointerException, so the locale key
				// is required when params is 2 or 3.
				ret = formatDate(paramList.get(inputStr),
						new Locale(paramList.get(locale)), style);
				break;
			case 3: // String, TimeZone and Language
				ret = formatDate(paramList.get(inputStr),
						new Locale(paramList.get(locale)),
						TimeZone.getTimeZone(paramList.get(timeZone)), style);
				break;
			default:
				throw new IllegalArgumentException("Parameter setting is wrong.");
			}
			break;
		case 1:// DateTime Mode
			switch (params) {
			case 1: // Only String to be formatted
				ret = formatDateTime(paramList.get(inputStr), style);
				break;
			case 2: // String and Language
				ret = formatDateTime(paramList.get(inputStr),
						new Locale(paramList.get(locale)), style);
				break;
			case 3: // String, TimeZone and Language
				ret = formatDateTime(paramList.get(inputStr),
						new Locale(paramList.get(locale)),
						TimeZone.getTimeZone(paramList.get(timeZone)), style);
				break;
			default:
				throw new IllegalArgumentException("Parameter setting is wrong.");
			}
			break;
		case 2:// Time Mode
			switch (params) {
			case 1: // Only String to be formatted
				ret = formatTime(paramList.get(inputStr), style);
				break;
			case 2: // String and Language
				ret = formatTime(paramList.get(inputStr),
						new Locale(paramList.get(locale)), style);
				break;
			case 3: // String, TimeZone and Language
				ret = formatTime(paramList.get(inputStr),
						new Locale(paramList.get(locale)),
						TimeZone.getTimeZone(paramList.get(timeZone)), style);
				break;
			default:
				throw new IllegalArgumentException("Parameter setting is wrong.");
			}
			break;
		case 3:// 2UTC Mode
			// Modes 3 to 5 ignore style and params.
			ret = convertDateTimeToUTC(paramList.get(inputStr));
			break;
		case 4:// 24H Mode
			ret = formatTime24(paramList.get(inputStr));
			break;
		case 5:// AMPM Mode
			ret = formatTimeAMPM(paramList.get(inputStr));
			break;
		default:
			throw new IllegalArgumentException("Styling mode is not supported");
		}

		return ret;
	}

	@Override
	public void parsePattern(Object pat) throws IllegalArgumentException {
		if (pat instanceof String) {
			// At least three segments are read for DATE, DATETIME and TIME. Fewer segments throw
			// ArrayIndexOutOfBoundsException.
			String[] params = ((String) pat).split("/");
			Map<String, String> paramList = new HashMap<String, String>();
			if (params[0].equalsIgnoreCase(PAT_DATE)) {
				if (params[1].equalsIgnoreCase(PAT_D)) {
					if (params[2].equalsIgnoreCase(PAT_FULL)) {
						paramList.put(DATE_STYLE, DateFormat.FULL + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "1");
					} else if (params[2].equalsIgnoreCase(PAT_LONG)) {
						paramList.put(DATE_STYLE, DateFormat.LONG + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "1");
					} else if (params[2].equalsIgnoreCase(PAT_MED)) {
						paramList.put(DATE_STYLE, DateFormat.MEDIUM + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "1");
					} else if (params[2].equalsIgnoreCase(PAT_SHORT)) {
						paramList.put(DATE_STYLE, DateFormat.SHORT + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "1");
					}
				} else if (params[1].equalsIgnoreCase(PAT_DL)) {
					if (params[2].equalsIgnoreCase(PAT_FULL)) {
						paramList.put(DATE_STYLE, DateFormat.FULL + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "2");
					} else if (params[2].equalsIgnoreCase(PAT_LONG)) {
						paramList.put(DATE_STYLE, DateFormat.LONG + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "2");
					} else if (params[2].equalsIgnoreCase(PAT_MED)) {
						paramList.put(DATE_STYLE, DateFormat.MEDIUM + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "2");
					} else if (params[2].equalsIgnoreCase(PAT_SHORT)) {
						paramList.put(DATE_STYLE, DateFormat.SHORT + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "2");
					}
				} else if (params[1].equalsIgnoreCase(PAT_DLT)) {
					if (params[2].equalsIgnoreCase(PAT_FULL)) {
						paramList.put(DATE_STYLE, DateFormat.FULL + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "3");
					} else if (params[2].equalsIgnoreCase(PAT_LONG)) {
						paramList.put(DATE_STYLE, DateFormat.LONG + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "3");
					} else if (params[2].equalsIgnoreCase(PAT_MED)) {
						paramList.put(DATE_STYLE, DateFormat.MEDIUM + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "3");
					} else if (params[2].equalsIgnoreCase(PAT_SHORT)) {
						paramList.put(DATE_STYLE, DateFormat.SHORT + "");
						paramList.put(DATE_MODE, DATE_MODE_DATE);
						paramList.put(DATE_PARAMS, "3");
					}
				}
			} else if (params[0].equalsIgnoreCase(PAT_DATETIME)) {
				if (params[1].equalsIgnoreCase(PAT_D)) {
					if (params[2].equalsIgnoreCase(PAT_FULL)) {
						paramList.put(DATE_STYLE, DateFormat.FULL + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "1");
					} else if (params[2].equalsIgnoreCase(PAT_LONG)) {
						paramList.put(DATE_STYLE, DateFormat.LONG + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "1");
					} else if (params[2].equalsIgnoreCase(PAT_MED)) {
						paramList.put(DATE_STYLE, DateFormat.MEDIUM + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "1");
					} else if (params[2].equalsIgnoreCase(PAT_SHORT)) {
						paramList.put(DATE_STYLE, DateFormat.SHORT + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "1");
					}
				} else if (params[1].equalsIgnoreCase(PAT_DL)) {
					if (params[2].equalsIgnoreCase(PAT_FULL)) {
						paramList.put(DATE_STYLE, DateFormat.FULL + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "2");
					} else if (params[2].equalsIgnoreCase(PAT_LONG)) {
						paramList.put(DATE_STYLE, DateFormat.LONG + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "2");
					} else if (params[2].equalsIgnoreCase(PAT_MED)) {
						paramList.put(DATE_STYLE, DateFormat.MEDIUM + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "2");
					} else if (params[2].equalsIgnoreCase(PAT_SHORT)) {
						paramList.put(DATE_STYLE, DateFormat.SHORT + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "2");
					}
				} else if (params[1].equalsIgnoreCase(PAT_DLT)) {
					if (params[2].equalsIgnoreCase(PAT_FULL)) {
						paramList.put(DATE_STYLE, DateFormat.FULL + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "3");
					} else if (params[2].equalsIgnoreCase(PAT_LONG)) {
						paramList.put(DATE_STYLE, DateFormat.LONG + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "3");
					} else if (params[2].equalsIgnoreCase(PAT_MED)) {
						paramList.put(DATE_STYLE, DateFormat.MEDIUM + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "3");
					} else if (params[2].equalsIgnoreCase(PAT_SHORT)) {
						paramList.put(DATE_STYLE, DateFormat.SHORT + "");
						paramList.put(DATE_MODE, DATE_MODE_DATETIME);
						paramList.put(DATE_PARAMS, "3");
					}
				}
			} else if (params[0].equalsIgnoreCase(PAT_TIME)) {
				if (params[1].equalsIgnoreCase(PAT_D)) {
					if (params[2].equalsIgnoreCase(PAT_FULL)) {
						paramList.put(DATE_STYLE, DateFormat.FULL + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "1");
					} else if (params[2].equalsIgnoreCase(PAT_LONG)) {
						paramList.put(DATE_STYLE, DateFormat.LONG + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "1");
					} else if (params[2].equalsIgnoreCase(PAT_MED)) {
						paramList.put(DATE_STYLE, DateFormat.MEDIUM + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "1");
					} else if (params[2].equalsIgnoreCase(PAT_SHORT)) {
						paramList.put(DATE_STYLE, DateFormat.SHORT + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "1");
					}
				} else if (params[1].equalsIgnoreCase(PAT_DL)) {
					if (params[2].equalsIgnoreCase(PAT_FULL)) {
						paramList.put(DATE_STYLE, DateFormat.FULL + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "2");
					} else if (params[2].equalsIgnoreCase(PAT_LONG)) {
						paramList.put(DATE_STYLE, DateFormat.LONG + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "2");
					} else if (params[2].equalsIgnoreCase(PAT_MED)) {
						paramList.put(DATE_STYLE, DateFormat.MEDIUM + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "2");
					} else if (params[2].equalsIgnoreCase(PAT_SHORT)) {
						paramList.put(DATE_STYLE, DateFormat.SHORT + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "2");
					}
				} else if (params[1].equalsIgnoreCase(PAT_DLT)) {
					if (params[2].equalsIgnoreCase(PAT_FULL)) {
						paramList.put(DATE_STYLE, DateFormat.FULL + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "3");
					} else if (params[2].equalsIgnoreCase(PAT_LONG)) {
						paramList.put(DATE_STYLE, DateFormat.LONG + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "3");
					} else if (params[2].equalsIgnoreCase(PAT_MED)) {
						paramList.put(DATE_STYLE, DateFormat.MEDIUM + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "3");
					} else if (params[2].equalsIgnoreCase(PAT_SHORT)) {
						paramList.put(DATE_STYLE, DateFormat.SHORT + "");
						paramList.put(DATE_MODE, DATE_MODE_TIME);
						paramList.put(DATE_PARAMS, "3");
					}
				}
			} else if (params[0].equalsIgnoreCase(PAT_2UTC)) {
				// Style LONG only fills the key that setup requires. These modes don't use it.
				paramList.put(DATE_STYLE, DateFormat.LONG + "");
				paramList.put(DATE_MODE, DATE_MODE_TOUTC);
				paramList.put(DATE_PARAMS, "1");
			} else if (params[0].equalsIgnoreCase(PAT_24H)) {
				paramList.put(DATE_STYLE, DateFormat.LONG + "");
				paramList.put(DATE_MODE, DATE_MODE_TO24);
				paramList.put(DATE_PARAMS, "1");
			} else if (params[0].equalsIgnoreCase(PAT_AMPM)) {
				paramList.put(DATE_STYLE, DateFormat.LONG + "");
				paramList.put(DATE_MODE, DATE_MODE_TOAMPM);
				paramList.put(DATE_PARAMS, "1");
			}
			// An unknown keyword leaves the map empty, so setup throws "Parameter list is not
			// complete".
			setup(paramList);
		} else {
			throw new IllegalArgumentException(
					"String parameter required for parsing");
		}
	}

}
