/*
 * Holds BigInteger values, nulls allowed, in an ArrayList with push, pop and slice helpers and
 * static converters between the list and a JsonArray. fromJSON passes every element through
 * JsonValue.getNullableInteger, so the list has the array's length and order; toJSON adds each
 * BigInteger as is, and null input gives null output both ways.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonValue;
import com.sybase.afx.util.ListUtil;

import java.math.BigInteger;
import java.util.ArrayList;

public class NullableIntegerList extends ArrayList<BigInteger>
{
	public NullableIntegerList()
	{
		super();
	}

	public NullableIntegerList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public BigInteger item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableIntegerList addThis(BigInteger item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableIntegerList slice(int start, int finish)
	{
		NullableIntegerList items;

		// Capacity finish - start, e.g. slice(1, 3) reserves 2; a negative difference makes
		// ArrayList throw IllegalArgumentException.
		items = new NullableIntegerList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(BigInteger item)
	{
		add(item);
	
		return size();
	}
	
	public BigInteger pop()
	{
		// An empty list gives index -1 and get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableIntegerList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableIntegerList list;
		int size;

		// Null passes this cast and yields a null list; another non-JsonArray object throws
		// ClassCastException.
		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableIntegerList(size);
		
			for (Object v : jsonArray)
				list.add(JsonValue.getNullableInteger(v));
		}

		return list;
	}

	public static JsonArray toJSON(NullableIntegerList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (BigInteger item : list)
				json.add(item);
		}

		return json;
	}
}
