/*
 * Holds Short values, nulls allowed, in an ArrayList with push, pop and slice helpers and static
 * converters to and from a JsonArray. fromJSON keeps JSON nulls and reads other elements through
 * NumberValue.shortValue; toJSON copies each Short in order, and null input gives null output both
 * ways.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class NullableShortList extends ArrayList<Short>
{
	public NullableShortList()
	{
		super();
	}

	public NullableShortList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public Short item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableShortList addThis(Short item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableShortList slice(int start, int finish)
	{
		NullableShortList items;

		// Capacity finish - start, e.g. slice(2, 4) reserves 2; finish < start throws
		// IllegalArgumentException from ArrayList.
		items = new NullableShortList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(Short item)
	{
		add(item);
	
		return size();
	}
	
	public Short pop()
	{
		// On an empty list the index is -1 and get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableShortList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableShortList list;
		int size;

		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableShortList(size);
		
			for (Object v : jsonArray) {
				// Non-null elements must be NumberValue instances, or the cast throws
				// ClassCastException.
				if (v == null)
					list.add(null);
				else
					list.add(((NumberValue)v).shortValue());
			}
		}

		return list;
	}

	public static JsonArray toJSON(NullableShortList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (Short item : list)
				json.add(item);
		}

		return json;
	}
}
