/*
 * An ArrayList of JSON values whose toString writes the whole array as JSON through JsonWriter on
 * every call.
 */
package com.sybase.afx.json;

import java.util.ArrayList;

/**
 * A JSON array; toString() gives its JSON text.
 */
public class JsonArray extends ArrayList<Object>
{
	public JsonArray()
	{
		super();
	}

	public JsonArray(int capacity)
	{
		super(capacity);
	}

	@Override
	public String toString()
	{
		return JsonWriter.format(this);
	}
}
