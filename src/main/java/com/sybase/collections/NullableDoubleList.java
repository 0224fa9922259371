/*
 * Holds Double values, nulls allowed, in an ArrayList with push, pop and slice helpers and static
 * converters to and from a JsonArray. fromJSON reads each number through NumberValue.doubleValue
 * and keeps JSON nulls as null entries; both converters map null input to null.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class NullableDoubleList extends ArrayList<Double>
{
	public NullableDoubleList()
	{
		super();
	}

	public NullableDoubleList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public Double item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableDoubleList addThis(Double item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableDoubleList slice(int start, int finish)
	{
		NullableDoubleList items;

		// slice(3, 7) reserves 4 slots; finish < start gives a negative capacity and ArrayList
		// throws IllegalArgumentException.
		items = new NullableDoubleList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(Double item)
	{
		add(item);
	
		return size();
	}
	
	public Double pop()
	{
		// Index size() - 1 is -1 on an empty list, so get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableDoubleList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableDoubleList list;
		int size;

		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableDoubleList(size);
		
			for (Object v : jsonArray) {
				// The null check must come first, since the cast and doubleValue call below need a
				// NumberValue; any other element type throws ClassCastException.
				if (v == null)
					list.add(null);
				else
					list.add(((NumberValue)v).doubleValue());
			}
		}

		return list;
	}

	public static JsonArray toJSON(NullableDoubleList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (Double item : list)
				json.add(item);
		}

		return json;
	}
}
