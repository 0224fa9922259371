/*
 * Checks the JSON tree reader and writer and the token-by-token stream parser. JsonReader builds
 * objects, arrays, strings, numbers, booleans and null, and JsonWriter writes them back to the
 * same text. JsonStreamParser steps through states with nextState, and after each step the getters
 * or the _token field give the current token. For a string value, readClobChunk can read its text
 * in pieces. Malformed input must make both readers fail: JsonReader throws a RuntimeException
 * whose cause is an IOException, and the stream parser throws JsonException.
 */
package com.sybase.afx.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.afx.util.DateTimeUtil;
import com.sybase.afx.util.DateUtil;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {

	@Test
	public void readerBuildsTreesThatWriteBackToTheSameText() {
		String text = "{\"s\":\"a\\\"b\\u00e9\",\"n\":-1.5e3,\"t\":true,\"z\":null,\"o\":{\"k\":[]},\"a\":[1,\"x\",[2]]}";
		JsonObject o = (JsonObject) JsonReader.parse(text);
		assertEquals("a\"b\u00e9", o.get("s"));
		assertEquals(-1500.0, ((NumberValue) o.get("n")).doubleValue(), 0);
		// The number keeps its source text "-1.5e3", while doubleValue gives -1500.0, so writing
		// it back does not change its form.
		assertEquals("-1.5e3", o.get("n").toString());
		JsonArray a = (JsonArray) o.get("a");
		assertEquals(1, ((NumberValue) a.get(0)).intValue());
		assertTrue(a.get(2) instanceof JsonArray);
		// Both format and toString must reproduce the input exactly, so member order and number
		// text are kept as read.
		assertEquals(text, JsonWriter.format(o));
		assertEquals(text, o.toString());
		assertMalformed("{\"a\" 1}");
	}

	@Test
	public void streamParserReadsStringsNumbersDatesAndNestedArrays() {
		JsonStreamParser p = JsonStreamParser.parserFromInputStream(JsonStringInputStream.streamWithString(
				"{\"name\":\"Ann \\\"B\\\"\",\"days\": 12,\"from\":\"2024-03-05\",\"at\":\"2024-03-05T08:30:00.250\",\"weeks\":[[1,2],[3]]}"));
		// The parser is already in START_OBJECT when created, before the first nextState call.
		assertEquals(JsonStreamParserState.START_OBJECT, p._state);
		assertEquals(JsonStreamParserState.NAME, p.nextState());
		assertEquals("name", p.getFieldName());
		assertEquals(JsonStreamParserState.STRING_VALUE, p.nextState());
		assertEquals("Ann \"B\"", p.getStringValue());
		// This step reaches the name "days", and the next one reaches its value 12.
		p.nextState();
		assertEquals(JsonStreamParserState.NUMERIC_VALUE, p.nextState());
		assertEquals(12, p.getIntValue());
		// These two steps reach the name "from" and then its value, which getDateValue reads as a
		// date.
		p.nextState();
		p.nextState();
		assertEquals("2024-03-05", DateUtil.toString(p.getDateValue()));
		// These two steps reach the name "at" and its value, which is read as a date-time with
		// milliseconds.
		p.nextState();
		p.nextState();
		assertEquals("2024-03-05T08:30:00.250", DateTimeUtil.toString(p.getDateTimeValue()));
		p.nextState();
		assertEquals("weeks", p.getFieldName());
		StringBuilder tokens = new StringBuilder();
		while (p.nextState() != JsonStreamParserState.END_STREAM) {
			tokens.append(p._token).append(' ');
		}
		// Commas and colons produce no tokens. The loop stops at END_STREAM without appending, so
		// the last token listed is the object's closing brace.
		assertEquals("[ [ 1 2 ] [ 3 ] ] } ", tokens.toString());
	}

	@Test
	public void streamParserSkipsLineBreaksAndTabs() {
		JsonStreamParser p = JsonStreamParser.parserFromInputStream(JsonStringInputStream.streamWithString("{\n\t\"a\": [1,\r\n2]\n}\n"));
		StringBuilder tokens = new StringBuilder();
		while (p.nextState() != JsonStreamParserState.END_STREAM) {
			tokens.append(p._token).append(' ');
		}
		// Line breaks, carriage returns and tabs between tokens are skipped. The opening brace is
		// not listed because the parser starts in that state, and the name "a" is given without
		// quotes.
		assertEquals("a [ 1 2 ] } ", tokens.toString());
	}

	@Test
	public void readerDecodesEscapesAndRejectsBrokenText() {
		JsonArray a = (JsonArray) JsonReader.parse(" [ \"\\n\\t\\/\\u0041\" , false , {} ] ");
		assertEquals("\n\t/A", a.get(0));
		assertEquals(Boolean.FALSE, a.get(1));
		assertEquals(0, ((JsonObject) a.get(2)).size());
		assertNull(JsonReader.parse("null"));
		assertMalformed("{a:1}");
		assertMalformed("[\"open");
		assertMalformed("[\"\\x\"]");
		assertMalformed("[1 2]");
		assertMalformed("[nul]");
	}

	@Test
	public void writerPutsArraysAndLargeValuesAfterPlainMembersAndEscapesText() {
		JsonObject o = new JsonObject();
		o.put("big", new Clob("a\"b"));
		o.put("list", new JsonArray());
		o.put("text", "\u001f\\\r");
		o.put("bytes", new byte[] { 77, 97 });
		assertEquals("{\"text\":\"\\u001f\\\\\\r\",\"bytes\":\"TWE=\",\"list\":[],\"big\":\"a\\\"b\"}", o.toString());
	}

	@Test
	public void streamParserReadsClobsInChunks() {
		JsonStreamParser p = JsonStreamParser.parserFromInputStream(JsonStringInputStream.streamWithString(
				"{\"#clob_c\":5,\"c\":\"ab\\ncd\"}"));
		p.nextState();
		p.nextState();
		p.nextState();
		assertEquals("c", p.getFieldName());
		char[] buff = new char[3];
		// The decoded value "ab\ncd" has five characters, so a three-character buffer gets 3 and
		// then 2, and the \n escape arrives already decoded.
		assertEquals(3, p.readClobChunk(buff));
		assertEquals("ab\n", new String(buff));
		assertEquals(2, p.readClobChunk(buff));
		assertEquals("cd", new String(buff, 0, 2));
		// When the value is read out in chunks, the next step goes straight to the end of the
		// object.
		assertEquals(JsonStreamParserState.END_OBJECT, p.nextState());
	}

	@Test
	public void streamParserRejectsBrokenTextAndWrongReads() {
		assertParseFails("[,1]");
		assertParseFails("[tru]");
		assertParseFails("[\"open");
		// A comma where a colon should be must fail even though every token is valid on its own.
		assertParseFails("{\"a\",1}");
		JsonStreamParser p = JsonStreamParser.parserFromInputStream(JsonStringInputStream.streamWithString("[1]"));
		p.nextState();
		try {
			p.getStringValue();
			fail();
		} catch (JsonException expected) {
			// After one step on "[1]", the state is a numeric value, so asking for a string throws
			// with this exact message.
			assertEquals("getStringValue called in invalid JSON state", expected.getMessage());
		}
	}

	private static void assertMalformed(String text) {
		try {
			JsonReader.parse(text);
			fail(text);
		} catch (RuntimeException expected) {
			// JsonReader reports malformed text as a RuntimeException that wraps an IOException.
			assertTrue(expected.getCause() instanceof IOException);
		}
	}

	private static void assertParseFails(String text) {
		try {
			JsonStreamParser p = JsonStreamParser.parserFromInputStream(JsonStringInputStream.streamWithString(text));
			while (p.nextState() != JsonStreamParserState.END_STREAM) {
			}
			// Reaching the end of the stream without an exception fails the test, with the input
			// as the message.
			fail(text);
		} catch (JsonException expected) {
		}
	}

	/**
	 * A large string value that hands out at most two characters per read, whatever length is
	 * asked for, so writing "a\"b" takes several calls whose results the writer must join and
	 * escape.
	 */
	private static class Clob implements LargeStringObject {
		private String rest;

		Clob(String text) {
			rest = text;
		}

		public void openForRead() {
		}

		public boolean isNull() {
			return false;
		}

		public String read(int len) {
			// Once the text is used up, each read returns an empty string.
			String chunk = rest.substring(0, Math.min(2, rest.length()));
			rest = rest.substring(chunk.length());
			return chunk;
		}

		public void close() {
		}
	}
}
