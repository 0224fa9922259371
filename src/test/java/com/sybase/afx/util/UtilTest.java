/*
 * Checks the static helpers for string patterns, number and date-time parsing and formatting,
 * base64 and hex coding, binding formatting and mapping auth values to errors. Each test feeds
 * fixed inputs and compares them with literal outputs, so these literals are the behaviour a
 * change to the helpers has to keep.
 */
package com.sybase.afx.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.persistence.PersistenceException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void helpersParseFormatAndRoundTrip() {
		// As in SQL LIKE, _ takes the single '-' and % takes the rest.
		assertTrue(StringUtil.like("leave-2024", "leave_%"));
		// A whole double prints with no fraction ("2"), while a decimal keeps its scale ("12.50").
		assertEquals("2", StringUtil.toString_double(2.0));
		assertEquals("12.50", StringUtil.toString_decimal(NumberUtil.getDecimal("12.50")));
		assertEquals(Integer.valueOf(42), NumberUtil.getNullableInt("42"));
		assertEquals("2024-02-29", DateUtil.toString(DateUtil.getDate("2024-02-29")));
		// Parsing accepts a space between date and time and a one-digit fraction; formatting
		// writes T and pads the fraction to three digits, so .5 reads back as .500.
		assertEquals("2024-02-29T23:59:58.500", DateTimeUtil.toString(DateTimeUtil.getDateTime("2024-02-29 23:59:58.5")));
		assertEquals("07:05:09.250", TimeUtil.toString(TimeUtil.getTime("07:05:09.25")));
		// Six bytes fill two whole base64 groups, so the encoding has eight characters and no
		// padding.
		byte[] bytes = { 0, -1, 77, 97, 110, 10 };
		assertEquals("AP9NYW4K", Base64Encoding.encode(bytes));
		assertArrayEquals(bytes, Base64Encoding.decode("AP9NYW4K"));
		assertEquals("00ff4d616e0a", BinaryUtil.toStringBase16(bytes));
		// Hex decoding accepts upper and lower case, while encoding writes lower case.
		assertArrayEquals(bytes, BinaryUtil.fromStringBase16("00FF4d616e0a"));
		assertArrayEquals(bytes, BinaryUtil.fromStringBase64(BinaryUtil.toStringBase64(bytes)));
	}

	@Test
	public void base64PadsShortGroupsAndRejectsBadText() {
		// One byte gives two characters plus "==", and two bytes give three characters plus "=".
		assertEquals("TQ==", Base64Encoding.encode(new byte[] { 77 }));
		assertEquals("TWE=", Base64Encoding.encode(new byte[] { 77, 97 }));
		assertArrayEquals(new byte[] { 77 }, Base64Encoding.decode("TQ=="));
		assertArrayEquals(new byte[] { 77, 97 }, Base64Encoding.decode("TWE="));
		// The texts in turn lack padding to a multiple of four, put padding before data, and use a
		// character outside the alphabet; each must raise Base64EncodingException.
		for (String bad : Arrays.asList("TWE", "TW=E", "TW*=")) {
			try {
				Base64Encoding.decode(bad);
				fail(bad);
			} catch (Base64EncodingException expected) {
			}
		}
	}

	@Test
	public void timesHonourZonesAndMilliseconds() {
		// The +02:00 offset is applied, so the expected millis are the UTC instant two hours
		// before the written local time.
		assertEquals(1709243998000L, DateTimeUtil.getDateTime("2024-02-29T23:59:58+02:00").getTime());
		// 07:05:09 at -05:00 is 12:05:09 UTC, and 12*3600 + 5*60 + 9 = 43509 seconds into the day.
		assertEquals(43509000L, TimeUtil.getTime("07:05:09-05:00").getTime());
		// A string of digits is taken as epoch milliseconds, so 86400000 is exactly one day after
		// the epoch.
		assertEquals(86400000L, DateUtil.getDate("86400000").getTime());
		// The fraction .123456 with 3 digits yields 123 ms; the 00 seconds add nothing.
		assertEquals(123L, DateTimeUtil.getMillis("00.123456", 3));
		assertNull(DateTimeUtil.getNullableDateTime(null));
		// Times differing only by 999 ms compare as equal.
		assertTrue(TimeUtil.equal(TimeUtil.getTime(7, 5, 9), TimeUtil.getTime("07:05:09.999")));
	}

	@Test
	public void stringAndNumberRulesTreatNullAndPatternsStrictly() {
		assertTrue(StringUtil.like("a.c", "a.c"));
		assertFalse(StringUtil.like("abc", "a.c"));
		// null never matches, not even the catch-all %.
		assertFalse(StringUtil.like(null, "%"));
		// Items are trimmed and must match whole: " y " matches y, but "yy" does not.
		assertTrue(StringUtil.containsInCommaSeperated("x, y ,z", "y"));
		assertFalse(StringUtil.containsInCommaSeperated("x,yy", "y"));
		// null compares as in SQL: two nulls are not equal, and null is not notEqual to 1 either.
		assertFalse(NumberUtil.equal((Integer) null, (Integer) null));
		assertFalse(NumberUtil.notEqual(null, Integer.valueOf(1)));
		// Unlike BigDecimal.equals, this ignores scale, so 2.0 equals 2.00.
		assertTrue(NumberUtil.equal(new BigDecimal("2.0"), new BigDecimal("2.00")));
		// A null operand makes the sum null rather than throwing.
		assertNull(NumberUtil.add(Integer.valueOf(1), null));
		assertEquals(255, NumberUtil.getUnsignedByte((byte) -1));
	}

	@Test
	public void bindingsBecomeJsonAndAuthValuesBecomeErrors() {
		Map<String, Object> bindings = new LinkedHashMap<String, Object>();
		bindings.put("id", 7);
		bindings.put("tags", Arrays.asList("a", Arrays.asList(1)));
		// LinkedHashMap keeps insertion order, which fixes the key order of the JSON; a nested
		// list becomes a nested array.
		assertEquals("{\"id\":7,\"tags\":[\"a\",[1]]}", BindUtil.formatBindings(bindings));
		// Blank text parses to null instead of failing.
		assertNull(BindUtil.parseNullableInt(" "));
		assertArrayEquals(new byte[] { 10 }, BindUtil.parseNullableBinary("0a"));
		Exception cause = new Exception();
		try {
			// A known auth value throws PersistenceException carrying that value's message, the
			// error code asserted below and the given cause.
			AuthExceptionUtil.checkAuthValueAfterSync(AuthExceptionUtil.APP_CONN_LOCKED, cause);
			fail();
		} catch (PersistenceException expected) {
			assertEquals(21156, expected.getErrorCode());
			assertEquals(AuthExceptionUtil.APP_CONN_LOCKED_MSG, expected.getMessage());
			assertSame(cause, expected.getCause());
		}
		// A value of 0 must return without throwing.
		AuthExceptionUtil.checkAuthValueAfterSync(0, cause);
	}
}
