/*
 * Holds Integer values, nulls allowed, in an ArrayList with push, pop and slice helpers and static
 * conversion to and from a JsonArray. fromJSON keeps JSON nulls as null entries and reads the rest
 * through NumberValue.intValue; null input maps to null in both directions.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class NullableIntList extends ArrayList<Integer>
{
	public NullableIntList()
	{
		super();
	}

	public NullableIntList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public Integer item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableIntList addThis(Integer item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableIntList slice(int start, int finish)
	{
		NullableIntList items;

		// slice(0, 5) reserves 5 slots before ListUtil.addSlice copies into it; finish < start
		// throws IllegalArgumentException from ArrayList.
		items = new NullableIntList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(Integer item)
	{
		add(item);
	
		return size();
	}
	
	public Integer pop()
	{
		// On an empty list the index is -1, so get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableIntList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableIntList list;
		int size;

		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableIntList(size);
		
			// Null must be checked before the cast, because each non-null element is assumed to be
			// a NumberValue and any other type throws ClassCastException.
			for (Object v : jsonArray) {
				if (v == null)
					list.add(null);
				else
					list.add(((NumberValue)v).intValue());
			}
		}

		return list;
	}

	public static JsonArray toJSON(NullableIntList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (Integer item : list)
				json.add(item);
		}

		return json;
	}
}
