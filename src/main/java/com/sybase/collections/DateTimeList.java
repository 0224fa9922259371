/*
 * Holds an ordered list of java.sql.Timestamp values on ArrayList, with array-style helpers and
 * JsonArray conversion. Reading goes through JsonValue.getDateTime for each element, and writing
 * passes each Timestamp to JsonArray.add.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonValue;
import com.sybase.afx.util.ListUtil;

import java.sql.Timestamp;
import java.util.ArrayList;

public class DateTimeList extends ArrayList<Timestamp> {

    public DateTimeList() {
        super();
    }

    public DateTimeList(int capacity) {
        super(capacity);
    }
    
    public Timestamp item(int index) {
        return super.get(index);
    }
    
    public DateTimeList addThis(Timestamp item) {
        add(item);
        return this;
    }
    
    /**
     * Capacity is finish - start, so an empty range such as slice(2, 2) builds a zero-capacity
     * list, and a finish below start throws IllegalArgumentException from the ArrayList
     * constructor.
     */
    public DateTimeList slice(int start, int finish) {
        DateTimeList items = new DateTimeList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    public int push(Timestamp item) {
        add(item);
        return size();
    }
    
    public Timestamp pop() {
        return item(size() - 1);
    }

    /**
     * The parameter is an Object that gets cast to JsonArray; any other non-null type raises
     * ClassCastException, and null yields null.
     */
    public static DateTimeList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        DateTimeList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new DateTimeList(size);
            
            for (Object o : _array) {
                list.add(JsonValue.getDateTime(o));
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(DateTimeList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            for (Timestamp o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
