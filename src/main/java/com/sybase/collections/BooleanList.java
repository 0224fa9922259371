/*
 * Keeps an ordered list of Boolean values on top of ArrayList, with array-style helpers for
 * access, chaining, slicing and pushing, plus static converters to and from a JsonArray. Both
 * converters map a null argument to a null result and otherwise copy element by element in order.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class BooleanList extends ArrayList<Boolean> {

    public BooleanList() {
        super();
    }

    public BooleanList(int capacity) {
        super(capacity);
    }
    
    /**
     * With a primitive argument, Java picks this overload over the inherited add(Boolean), which
     * would need boxing.
     */
    public void add(boolean item) {
        super.add(new Boolean(item));
    }

    public boolean item(int index) {
        return (boolean) super.get(index);
    }
    
    public BooleanList addThis(boolean item) {
        add(item);
        return this;
    }
    
    public BooleanList slice(int start, int finish) {
        BooleanList items = new BooleanList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    /**
     * Returns the new size, so pushing onto a two-element list returns 3.
     */
    public int push(boolean item) {
        add(item);
        return size();
    }
    
    public boolean pop() {
        return item(size() - 1);
    }

    public static BooleanList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        BooleanList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new BooleanList(size);
            
            // Each element is cast to Boolean, so any other JSON value type raises
            // ClassCastException.
            for (Object o : _array) {
                list.add((Boolean) o);
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(BooleanList _list) {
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
