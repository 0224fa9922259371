/*
 * Holds java.sql.Timestamp values, nulls allowed, in an ArrayList with push, pop and slice helpers
 * plus static conversion to and from a JsonArray. Both conversions return null for null input and
 * otherwise produce a collection of the same length and order.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonValue;
import com.sybase.afx.util.ListUtil;

import java.sql.Timestamp;
import java.util.ArrayList;

public class NullableDateTimeList extends ArrayList<Timestamp>
{
	public NullableDateTimeList()
	{
		super();
	}

	public NullableDateTimeList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public Timestamp item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableDateTimeList addThis(Timestamp item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableDateTimeList slice(int start, int finish)
	{
		NullableDateTimeList items;

		// The new list is sized to finish - start before ListUtil.addSlice fills it; slice(1, 4)
		// reserves 3 slots, and finish < start fails with IllegalArgumentException.
		items = new NullableDateTimeList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(Timestamp item)
	{
		add(item);
	
		return size();
	}
	
	public Timestamp pop()
	{
		// An empty list makes this index -1, so get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableDateTimeList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableDateTimeList list;
		int size;

		// A non-null argument that is not a JsonArray throws ClassCastException here; null passes
		// the cast and yields a null list.
		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableDateTimeList(size);
		
			for (Object v : jsonArray)
				list.add(JsonValue.getNullableDateTime(v));
		}

		return list;
	}

	public static JsonArray toJSON(NullableDateTimeList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (Timestamp item : list)
				json.add(item);
		}

		return json;
	}
}
