/*
 * Holds String values, nulls allowed, in an ArrayList with push, pop and slice helpers, joining
 * through StringUtil, and static converters to and from a JsonArray. fromJSON casts each element
 * to String, and toJSON adds each String in order; null input gives null output both ways.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.ListUtil;
import com.sybase.afx.util.StringUtil;

import java.util.ArrayList;

public class NullableStringList extends ArrayList<String>
{
	public NullableStringList()
	{
		super();
	}

	public NullableStringList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public String item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableStringList addThis(String item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableStringList slice(int start, int finish)
	{
		NullableStringList items;

		// slice(1, 4) reserves 3 slots; finish < start gives negative capacity and ArrayList
		// throws IllegalArgumentException.
		items = new NullableStringList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public String join(String separator)
	{
		return StringUtil.join(this, separator);
	}

	public String concat()
	{
		// Joins with an empty separator, so the strings are placed end to end.
		return join("");
	}

	public int push(String item)
	{
		add(item);
	
		return size();
	}
	
	public String pop()
	{
		// Index -1 on an empty list makes get throw IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableStringList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableStringList list;
		int size;

		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableStringList(size);
		
			// Each element must be a String or null; a number or nested value in the array throws
			// ClassCastException.
			for (Object v : jsonArray)
				list.add((String)v);
		}

		return list;
	}

	public static JsonArray toJSON(NullableStringList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (String item : list)
				json.add(item);
		}

		return json;
	}
}
