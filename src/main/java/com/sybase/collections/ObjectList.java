/*
 * Holds untyped values in an ArrayList with push, pop and slice helpers and static converters to
 * and from a JsonArray. Neither converter changes elements: fromJSON copies each array element
 * reference into the list and toJSON copies each list element reference into a new array, with
 * null input giving null output.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class ObjectList extends ArrayList<Object>
{
	public ObjectList()
	{
		super();
	}

	public ObjectList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public Object item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public ObjectList addThis(Object item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public ObjectList slice(int start, int finish)
	{
		ObjectList items;

		// slice(3, 5) reserves 2 slots; finish < start throws IllegalArgumentException from
		// ArrayList.
		items = new ObjectList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(Object item)
	{
		add(item);
	
		return size();
	}
	
	public Object pop()
	{
		// On an empty list the index is -1 and get throws IndexOutOfBoundsException.
		return this.item(size() - 1);
	}

	//JSON methods
	public static ObjectList fromJSON(Object array)
	{
		JsonArray jsonArray;
		ObjectList list;
		int size;

		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new ObjectList(size);
		
			// Elements are added without conversion, so the list shares element objects with the
			// JSON array.
			for (Object v : jsonArray)
				list.add(v);
		}

		return list;
	}

	public static JsonArray toJSON(ObjectList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (Object item : list)
				json.add(item);
		}

		return json;
	}
}
