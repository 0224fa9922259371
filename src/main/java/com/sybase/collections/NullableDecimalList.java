/*
 * Holds BigDecimal values, nulls allowed, on top of GenericList, with push, pop and slice helpers
 * and static converters to and from a JsonArray. fromJSON builds each number from its JSON text,
 * while toJSON adds the BigDecimal objects to the array directly; null input gives null output
 * both ways.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.math.BigDecimal;

public class NullableDecimalList extends com.sybase.afx.util.GenericList<BigDecimal>
{
	public NullableDecimalList()
	{
		super();
	}

	public NullableDecimalList(int initialCapacity)
	{
		super(initialCapacity);
	}	

	//Type-specific methods
	public BigDecimal item(int index)
	{
		return super.get(index);
	}

	//Fluent methods
	public NullableDecimalList addThis(BigDecimal item)
	{
		add(item);
		return this;
	}
	
	//Array-like methods
	public NullableDecimalList slice(int start, int finish)
	{
		NullableDecimalList items;

		// Capacity finish - start, e.g. slice(0, 4) reserves 4; a negative difference is rejected
		// by the list constructor if it follows ArrayList rules.
		items = new NullableDecimalList(finish - start);
		ListUtil.addSlice(items, this, start, finish);
		return items;
	}

	public int push(BigDecimal item)
	{
		add(item);
	
		return size();
	}
	
	public BigDecimal pop()
	{
		return this.item(size() - 1);
	}

	//JSON methods
	public static NullableDecimalList fromJSON(Object array)
	{
		JsonArray jsonArray;
		NullableDecimalList list;
		int size;

		// Null passes the cast and returns a null list; any other non-JsonArray argument throws
		// ClassCastException.
		jsonArray = (JsonArray)array;
		if (jsonArray == null)
			list = null;
		else {			
			size = jsonArray.size();
			list = new NullableDecimalList(size);
		
			// JSON nulls stay null. Numbers keep the digits of their JSON text.
			for (Object v : jsonArray) {
				// A non-null element that is not a NumberValue throws ClassCastException on the
				// cast below.
				if (v == null)
					list.add(null);
				else
					list.add(new BigDecimal(((NumberValue)v).toString()));
			}
		}

		return list;
	}

	public static JsonArray toJSON(NullableDecimalList list)
	{
		JsonArray json;

		if (list == null)
			json = null;
		else {
			json = new JsonArray(list.size());
			for (BigDecimal item : list)
				json.add(item);
		}

		return json;
	}
}
