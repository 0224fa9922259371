/*
 * Holds Short values in an ArrayList, with overloads that take and return primitive short, push,
 * pop and slice helpers, and static converters to and from a JsonArray. fromJSON keeps JSON nulls
 * as null entries, which the primitive accessors then cannot unbox.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class ShortList extends ArrayList<Short>
{
	public ShortList()
	{
		super();
	}

	public ShortList(int initialCapacity)
	{
		super(initialCapacity);
	}

	//Type-specific methods
	public void add(short item)
	{
		// Boxes the primitive first; a null argument still reaches the inherited add(Short), which
		// is how fromJSON stores JSON nulls.
		super.add(new Short(item));
	}

	public short item(int index)
	{
		// Unboxing means a null element, such as one stored by fromJSON, throws
		// NullPointerException here.
		return super.get(index).shortValue();
	}

	//Fluent methods
	public ShortList addThis(short item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public ShortList slice(int start, int finish)
	{
		ShortList items;

		// slice(1, 5) reserves 4 slots; finish < start gives negative capacity and
		// IllegalArgumentException.
		items = new ShortList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(short item)
	{
		add(item);
	
		return size();
	}
	
	public short pop()
	{
		// Goes through item, so an empty list throws IndexOutOfBoundsException and a null last
		// element throws NullPointerException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static ShortList fromJSON(Object array)
	{
		JsonArray jsonArray;
		ShortList list;
		int size;

		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new ShortList(size);
		
			for (Object v : jsonArray) {
				// Null is checked first because the cast needs a NumberValue; any other element
				// type throws ClassCastException.
				if (v == null)
					list.add(null);
				else
					list.add(((NumberValue)v).shortValue());
			}
		}

		return list;
	}

	public static JsonArray toJSON(ShortList list)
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
