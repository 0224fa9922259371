/*
 * A LinkedHashMap of JSON members, written through JsonWriter in insertion order on every
 * toString.
 */
package com.sybase.afx.json;

import java.util.LinkedHashMap;

/**
 * A JSON object that keeps its members in insertion order; toString() gives its JSON text.
 */
public class JsonObject extends LinkedHashMap<String, Object>
{
	/**
	 * The member as text; "" when it is absent or null.
	 */
	public String getString(String name)
	{
		// Reads through JsonValue, so a missing member and a JSON null give the same result.
		return JsonValue.getString(get(name));
	}

	/**
	 * The member as text; null when it is absent or null.
	 */
	public String getNullableString(String name)
	{
		return JsonValue.getNullableString(get(name));
	}

	@Override
	public String toString()
	{
		return JsonWriter.format(this);
	}
}
