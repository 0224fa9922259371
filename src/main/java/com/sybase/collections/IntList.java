/*
 * Holds an ordered list of Integer values on ArrayList, with primitive-friendly helpers, JsonArray
 * conversion that reads numbers through NumberValue.intValue, and removal by position.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class IntList extends ArrayList<Integer> {

    public IntList() {
        super();
    }

    public IntList(int capacity) {
        super(capacity);
    }
    
    /**
     * This shares its name with ArrayList's two-argument add(int, Integer), but with one int
     * argument this overload appends the boxed value at the end.
     */
    public void add(int item) {
        super.add(new Integer(item));
    }

    public int item(int index) {
        return (int) super.get(index);
    }
    
    public IntList addThis(int item) {
        add(item);
        return this;
    }
    
    public IntList slice(int start, int finish) {
        IntList items = new IntList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    public int push(int item) {
        add(item);
        return size();
    }
    
    public int pop() {
        return item(size() - 1);
    }

    public static IntList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        IntList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new IntList(size);
            
            for (Object o : _array) {
                // A JSON null is added as a null entry so positions stay aligned with the array.
                if (o == null) {
                    list.add(null);
                } else {
                    list.add(((NumberValue) o).intValue());
                }
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(IntList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            for (Integer o : _list) {
                json.add(o);
            }
        }
        return json;
    }
    
    /**
     * Removes by position, not by value: on [5, 7, 9], removeItemAt(0) leaves [7, 9], while
     * remove(Integer.valueOf(7)) would remove the 7 instead.
     */
    public void removeItemAt(int index) {
        super.remove(index);
    }
}
