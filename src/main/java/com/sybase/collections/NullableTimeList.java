/*
 * Holds java.sql.Time values, nulls allowed, in an ArrayList with push, pop and slice helpers and
 * static JsonArray converters. fromJSON converts each element through JsonValue.getNullableTime,
 * keeping length and order; toJSON adds each Time as is, and null input maps to null.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonValue;
import com.sybase.afx.util.ListUtil;

import java.sql.Time;
import java.util.ArrayList;

public class NullableTimeList extends ArrayList<Time>
{
	public NullableTimeList()
	{
		super();
	}

	public NullableTimeList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public Time item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableTimeList addThis(Time item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableTimeList slice(int start, int finish)
	{
		NullableTimeList items;

		// Capacity finish - start, e.g. slice(0, 2) reserves 2; a negative difference makes
		// ArrayList throw IllegalArgumentException.
		items = new NullableTimeList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(Time item)
	{
		add(item);
	
		return size();
	}
	
	public Time pop()
	{
		// An empty list gives index -1, so get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableTimeList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableTimeList list;
		int size;

		// Null passes the cast and gives a null list; other non-JsonArray arguments throw
		// ClassCastException.
		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableTimeList(size);
		
			for (Object v : jsonArray)
				list.add(JsonValue.getNullableTime(v));
		}

		return list;
	}

	public static JsonArray toJSON(NullableTimeList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (Time item : list)
				json.add(item);
		}

		return json;
	}
}
