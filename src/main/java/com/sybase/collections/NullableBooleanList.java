/*
 * Holds an ordered list of Boolean values on ArrayList where null entries are expected. Its
 * array-style helpers take and return boxed Boolean, and it converts to and from JsonArray.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class NullableBooleanList extends ArrayList<Boolean> {

    public NullableBooleanList() {
        super();
    }

    public NullableBooleanList(int capacity) {
        super(capacity);
    }
    
    /**
     * Returns the boxed value without unboxing, so a null entry comes back as null.
     */
    public Boolean item(int index) {
        return super.get(index);
    }
    
    public NullableBooleanList addThis(Boolean item) {
        add(item);
        return this;
    }
    
    public NullableBooleanList slice(int start, int finish) {
        NullableBooleanList items = new NullableBooleanList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    /**
     * Accepts null as well, and the returned size counts it, so pushing null onto [true] returns
     * 2.
     */
    public int push(Boolean item) {
        add(item);
        return size();
    }
    
    public Boolean pop() {
        return item(size() - 1);
    }

    public static NullableBooleanList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        NullableBooleanList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new NullableBooleanList(size);
            
            for (Object o : _array) {
                // Each element, a JSON null included, is cast to Boolean; any other value type
                // raises ClassCastException.
                list.add((Boolean) o);
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(NullableBooleanList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            for (Boolean o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
