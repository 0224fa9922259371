/*
 * Exercises typed lists that convert to and from JsonReader values and offer slice, push, pop,
 * split and join. Each case parses a JSON literal, works on the list, and compares the resulting
 * JSON text or list contents.
 */
package com.sybase.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sybase.afx.json.JsonReader;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypedListsTest {

	@Test
	public void typedListsConvertFromAndToJsonAndSlicePushAndPop() {
		IntList ints = IntList.fromJSON(JsonReader.parse("[1,2,3,4]"));
		// The end of a slice is exclusive: slice(1, 3) of [1,2,3,4] takes indexes 1 and 2.
		assertEquals("[2,3]", IntList.toJSON(ints.slice(1, 3)).toString());
		// push returns the new length, 4 + 1 = 5; pop then gives back the pushed 5.
		assertEquals(5, ints.push(5));
		assertEquals(5, ints.pop());
		StringList strings = StringList.fromJSON(JsonReader.parse("[\"a\",\"b\",\"c\"]"));
		assertEquals("[\"b\",\"c\"]", StringList.toJSON(strings.slice(1, 3)).toString());
		assertEquals("c", strings.pop());
		DateList dates = DateList.fromJSON(JsonReader.parse("[\"2024-01-31\",\"2024-02-29\"]"));
		assertEquals("[\"2024-02-29\"]", DateList.toJSON(dates.slice(1, 2)).toString());
		// A null JSON value gives a null list, not an empty one.
		assertNull(IntList.fromJSON(null));
	}

	@Test
	public void conversionsKeepNullsAndNarrowValues() {
		NullableDecimalList decimals = NullableDecimalList.fromJSON(JsonReader.parse("[0.1,null]"));
		assertEquals(Arrays.asList(new BigDecimal("0.1"), null), decimals);
		assertEquals("[0.1,null]", NullableDecimalList.toJSON(decimals).toString());
		// Each string gives its first character; an empty string and null both give null.
		assertEquals(Arrays.asList('a', null, null), CharList.fromJSON(JsonReader.parse("[\"abc\",\"\",null]")));
		// Only the low 8 bits survive: 300 is 0x12C, leaving 0x2C = 44.
		assertEquals(Arrays.asList((byte) 44, (byte) -1), ByteList.fromJSON(JsonReader.parse("[300,-1]")));
	}

	@Test
	public void decimalListKeepsTheDigitsOfItsJson() {
		// The decimals come back with the digits they were written with, not widened as doubles
		// would be.
		assertEquals("[19.99,0.1]", DecimalList.toJSON(DecimalList.fromJSON(JsonReader.parse("[19.99,0.1]"))).toString());
	}

	@Test
	public void stringListSplitsAndJoins() {
		// A limit of 1 makes one cut and keeps the rest whole.
		assertEquals(Arrays.asList("a", "b,c"), StringList.splitWithLimit("a,b,c", ",", 1));
		// Empty pieces between separators stay, but the trailing empty piece after the last comma
		// is dropped.
		assertEquals(Arrays.asList("a", "", "b"), StringList.split("a,,b,", ","));
		// Pieces are trimmed of surrounding spaces.
		assertEquals(Arrays.asList("x", "y"), StringList.getCommaSeparatedList(" x , y"));
		assertEquals("x-y", StringList.getCommaSeparatedList("x,y").join("-"));
	}
}
