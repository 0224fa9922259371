/*
 * Holds Float values, nulls allowed, in an ArrayList with push, pop and slice helpers and static
 * JsonArray converters. fromJSON keeps JSON nulls and reads other elements through
 * NumberValue.floatValue; toJSON adds each Float, null included, in order, and both return null
 * for null input.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class NullableFloatList extends ArrayList<Float>
{
	public NullableFloatList()
	{
		super();
	}

	public NullableFloatList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public Float item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableFloatList addThis(Float item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableFloatList slice(int start, int finish)
	{
		NullableFloatList items;

		// Capacity is finish - start, e.g. slice(2, 6) reserves 4; a negative value makes
		// ArrayList throw IllegalArgumentException.
		items = new NullableFloatList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(Float item)
	{
		add(item);
	
		return size();
	}
	
	public Float pop()
	{
		// An empty list gives index -1 and get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableFloatList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableFloatList list;
		int size;

		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableFloatList(size);
		
			// Each element is either null or a NumberValue; anything else fails the cast with
			// ClassCastException.
			for (Object v : jsonArray) {
				if (v == null)
					list.add(null);
				else
					list.add(((NumberValue)v).floatValue());
			}
		}

		return list;
	}

	public static JsonArray toJSON(NullableFloatList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (Float item : list)
				json.add(item);
		}

		return json;
	}
}
