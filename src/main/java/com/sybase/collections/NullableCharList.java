/*
 * Holds an ordered list of Character values on ArrayList where entries may be null, with boxed
 * accessors. Characters are read from JSON strings in a JsonArray, and each Character is passed to
 * JsonArray.add when converting back.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class NullableCharList extends ArrayList<Character> {

    public NullableCharList() {
        super();
    }

    public NullableCharList(int capacity) {
        super(capacity);
    }
    
    /**
     * Returns the stored Character without unboxing, so null entries come back as null.
     */
    public Character item(int index) {
        return super.get(index);
    }
    
    public NullableCharList addThis(Character item) {
        add(item);
        return this;
    }
    
    public NullableCharList slice(int start, int finish) {
        NullableCharList items = new NullableCharList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    public int push(Character item) {
        add(item);
        return size();
    }
    
    public Character pop() {
        return item(size() - 1);
    }

    public static NullableCharList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        NullableCharList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new NullableCharList(size);
            // Only the first character of each string survives, so "xy" gives 'x'. A JSON null and
            // an empty string both give a null entry, so the list keeps one entry per array
            // element.
            for (Object o : _array) {
                if (o == null) {
                    list.add(null);
                } else {
                    // Non-string elements raise ClassCastException at this cast.
                    String s = (String) o;
                    if (s.length() == 0) {
                        list.add(null);
                    } else {
                        list.add(s.charAt(0));
                    }
                }
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(NullableCharList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            for (Character o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
