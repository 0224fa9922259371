/*
 * Holds Long values, nulls allowed, in an ArrayList with push, pop and slice helpers and static
 * JsonArray converters. fromJSON keeps JSON nulls and reads other elements through
 * NumberValue.longValue; toJSON copies every Long in order, and both map null input to null.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class NullableLongList extends ArrayList<Long>
{
	public NullableLongList()
	{
		super();
	}

	public NullableLongList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public Long item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableLongList addThis(Long item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableLongList slice(int start, int finish)
	{
		NullableLongList items;

		// slice(4, 9) reserves 5 slots; a finish below start gives negative capacity and
		// IllegalArgumentException from ArrayList.
		items = new NullableLongList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(Long item)
	{
		add(item);
	
		return size();
	}
	
	public Long pop()
	{
		// An empty list makes the index -1, so get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableLongList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableLongList list;
		int size;

		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableLongList(size);
		
			for (Object v : jsonArray) {
				// The null check comes first because the cast below requires a NumberValue; other
				// element types throw ClassCastException.
				if (v == null)
					list.add(null);
				else
					list.add(((NumberValue)v).longValue());
			}
		}

		return list;
	}

	public static JsonArray toJSON(NullableLongList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (Long item : list)
				json.add(item);
		}

		return json;
	}
}
