/*
 * Runs the static date and time helpers under Robolectric's default locale and time zone. Strings
 * in compact shapes are parsed and reformatted with java.text styles: dashed dates, times of four
 * digits with or without a colon, and a year with a month alone. Text that doesn't parse comes
 * back unchanged. The zone test changes the JVM default zone and restores it in finally, because
 * every test reads that default.
 */
package com.sap.maf.tools.formatters;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAFDateTimeFormatterTest {

	@Test
	public void formatsDatesAndTimesInTheDeviceLocale() {
		assertEquals("Mar 5, 2024", MAFDateTimeFormatter.formatDate("2024-03-05", DateFormat.MEDIUM));
		assertEquals("14:30", MAFDateTimeFormatter.formatTime24("1430"));
		assertEquals("2:30 PM", MAFDateTimeFormatter.formatTimeAMPM("14:30"));
		// no such month: the text comes back as it was
		assertEquals("2024-13-05", MAFDateTimeFormatter.formatDate("2024-13-05", DateFormat.MEDIUM));
	}

	@Test
	public void convertsADateTimeOfTheDeviceZoneToUTC() throws Exception {
		TimeZone deviceZone = TimeZone.getDefault();
		// A fixed offset of two hours: 16:30 local becomes 14:30 UTC, so the result reads year,
		// month, day, hour and minute followed by zeros for seconds and milliseconds, 17 digits in
		// all.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
		try {
			String local = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
					.format(new SimpleDateFormat("yyyyMMddHHmm").parse("202403051630"));
			assertEquals("20240305143000000", MAFDateTimeFormatter.convertDateTimeToUTC(local));
		} finally {
			TimeZone.setDefault(deviceZone);
		}
	}

	@Test
	public void takesTheFirstPatternThatParsesAYearAndMonth() {
		// 202403 carries no day, so the day comes out as 1 in the long style.
		assertEquals("March 1, 2024", MAFDateTimeFormatter.formatDate("202403", DateFormat.LONG));
	}
}
