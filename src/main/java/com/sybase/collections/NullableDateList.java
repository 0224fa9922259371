/*
 * Holds java.sql.Date values, null entries included, in an ArrayList with array-style helpers
 * (push, pop, slice) and two static converters between the list and a JsonArray. fromJSON and
 * toJSON both turn a null input into a null result and keep element order.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonValue;
import com.sybase.afx.util.ListUtil;

import java.sql.Date;
import java.util.ArrayList;

public class NullableDateList extends ArrayList<Date>
{
	public NullableDateList()
	{
		super();
	}

	public NullableDateList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public Date item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableDateList addThis(Date item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableDateList slice(int start, int finish)
	{
		NullableDateList items;

		// Capacity is finish - start, so slice(2, 5) reserves 3 slots; a finish below start gives
		// a negative capacity, which ArrayList rejects with IllegalArgumentException.
		items = new NullableDateList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(Date item)
	{
		add(item);
	
		return size();
	}
	
	public Date pop()
	{
		// On an empty list the index is -1, and ArrayList.get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableDateList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableDateList list;
		int size;

		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableDateList(size);
		
			for (Object v : jsonArray)
				list.add(JsonValue.getNullableDate(v));
		}

		return list;
	}

	public static JsonArray toJSON(NullableDateList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (Date item : list)
				json.add(item);
		}

		return json;
	}
}
