/*
 * Formats a Calendar by passing its Date to PlatformUtils.formatDate; note the reversed argument
 * order there.
 */
package com.sybase.mo;

import com.sybase.messaging.common.PlatformUtils;

import java.util.Calendar;

/**
 * Formats calendar values for log messages.
 */
public final class MoDateFormat
{
	/**
	 * @param sPattern A SimpleDateFormat pattern.
	 */
	public static String format(String sPattern, Calendar oCalendar)
	{
		return PlatformUtils.formatDate(oCalendar.getTime(), sPattern);
	}
}
