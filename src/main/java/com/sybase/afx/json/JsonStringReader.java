/*
 * Wraps a string in a pushback reader with room for one character, so JsonReader can look one
 * character ahead.
 */
package com.sybase.afx.json;

import java.io.PushbackReader;
import java.io.StringReader;

/**
 * The character source of JsonReader: read() gives -1 at the end, and one character read can be
 * pushed back with unread.
 */
public class JsonStringReader extends PushbackReader
{
	public JsonStringReader(String string)
	{
		super(new StringReader(string));
	}
}
