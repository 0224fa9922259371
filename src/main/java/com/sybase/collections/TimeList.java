/*
 * A list of java.sql.Time values with the same chainable add, push, pop, slice and JsonArray
 * conversion as the string list, where each JSON element is turned into a Time by
 * JsonValue.getTime.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonValue;
import com.sybase.afx.util.ListUtil;

import java.sql.Time;
import java.util.ArrayList;

/**
 * A list of Time objects
 *
 */

public class TimeList  extends ArrayList<Time>
{
    public TimeList()
    {
        super();
    }

    public TimeList(int capacity)
    {
        super(capacity);
    }
    public Time item(int idx)
    {
        return (Time)(super.get(idx));
    }

    public TimeList addThis(Time o)
    {
        add(o);

        return this;
    }

    public TimeList slice(int idxStart,int idxEnd)
    {
        TimeList list = new TimeList(idxEnd-idxStart);
        ListUtil.addSlice(list,this,idxStart,idxEnd);
        return list;
    }

    public int push(Time o)
    {
        add(o);
        return size();
    }

    /**
     * Reads the element at size()-1, so on an empty list get throws IndexOutOfBoundsException.
     */
    public Time pop()
    {
        return (item(size()-1));
    }

    /**
     * Null input gives null output. A value that is not a JsonArray throws ClassCastException, and
     * each element's conversion is left to JsonValue.getTime.
     */
    public static TimeList fromJSON(Object value)
    {
        TimeList list;
        JsonArray  ary = (JsonArray)value;

        if(ary == null)
            list = null;
        else
        {
            int s = ary.size();
            list = new TimeList(s);

            for(Object o : ary)
            {
                list.add(JsonValue.getTime(o));
            }

        }

        return list;
    }

    public static JsonArray toJSON(TimeList list)
    {
        JsonArray result;

        if(list == null)
            result = null;
        else
        {
            int s = list.size();

            result = new JsonArray(s);

            for(Time item : list)
            {
                // Time objects are added to the array as they are, with no conversion to text.
                result.add(item);
            }
        }

        return result;
    }

}
