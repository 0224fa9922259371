/*
 * Holds an ordered list of Long values on ArrayList, with primitive-friendly helpers and JsonArray
 * conversion. JSON numbers are read through NumberValue.longValue, and JSON nulls are kept as null
 * entries.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class LongList extends ArrayList<Long> {

    public LongList() {
        super();
    }

    public LongList(int capacity) {
        super(capacity);
    }
    
    /**
     * A long argument selects this overload, which boxes the value; an int argument also widens to
     * long and lands here.
     */
    public void add(long item) {
        super.add(new Long(item));
    }

    public long item(int index) {
        return super.get(index);
    }
    
    public LongList addThis(long item) {
        add(item);
        return this;
    }
    
    /**
     * Presizes the result to finish - start, so a finish below start throws
     * IllegalArgumentException before ListUtil.addSlice is reached.
     */
    public LongList slice(int start, int finish) {
        LongList items = new LongList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    public int push(long item) {
        add(item);
        return size();
    }
    
    public long pop() {
        return item(size() - 1);
    }

    public static LongList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        LongList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new LongList(size);
            for (Object o : _array) {
                if (o == null) {
                    list.add(null);
                } else {
                    list.add(((NumberValue) o).longValue());
                }
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(LongList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            // The array is presized to the list's length and receives every element, nulls
            // included, in list order.
            json = new JsonArray(_list.size());
            
            for (Long o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
