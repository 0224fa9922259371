/*
 * Holds an ordered list of java.sql.Date values on ArrayList, with array-style helpers and
 * conversion to and from JsonArray. Reading passes each element to JsonValue.getDate, while
 * writing passes each Date object to JsonArray.add.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonValue;
import com.sybase.afx.util.ListUtil;

import java.sql.Date;
import java.util.ArrayList;

public class DateList extends ArrayList<Date> {

    public DateList() {
        super();
    }

    public DateList(int capacity) {
        super(capacity);
    }
    
    public Date item(int index) {
        return super.get(index);
    }
    
    public DateList addThis(Date item) {
        add(item);
        return this;
    }
    
    public DateList slice(int start, int finish) {
        DateList items = new DateList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }

    /**
     * Appends and returns the new size; pushing onto an empty list returns 1.
     */
    public int push(Date item) {
        add(item);
        return size();
    }
    
    public Date pop() {
        return item(size() - 1);
    }

    public static DateList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        DateList list;
        // A null array gives a null list rather than an empty one, and toJSON does the same for a
        // null list.
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new DateList(size);
            
            for (Object o : _array) {
                list.add(JsonValue.getDate(o));
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(DateList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            for (Date o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
