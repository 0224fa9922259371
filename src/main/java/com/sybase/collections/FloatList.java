/*
 * Holds an ordered list of Float values on ArrayList, with primitive-friendly helpers and
 * JsonArray conversion in both directions; JSON numbers are read through NumberValue.floatValue.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class FloatList extends ArrayList<Float> {

    public FloatList() {
        super();
    }

    public FloatList(int capacity) {
        super(capacity);
    }
    
    /**
     * Boxes the primitive; a float argument picks this overload over the inherited add(Float).
     */
    public void add(float item) {
        super.add(new Float(item));
    }

    public float item(int index) {
        return super.get(index);
    }
    
    public FloatList addThis(float item) {
        add(item);
        return this;
    }
    
    /**
     * The slice is presized to finish - start before ListUtil.addSlice is called with this list
     * and both bounds; a finish below start throws IllegalArgumentException from the ArrayList
     * constructor.
     */
    public FloatList slice(int start, int finish) {
        FloatList items = new FloatList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    public int push(float item) {
        add(item);
        return size();
    }
    
    public float pop() {
        return item(size() - 1);
    }
    
    public static FloatList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        FloatList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new FloatList(size);
            
            for (Object o : _array) {
                // Null elements go in as null through add(Float), so the list has as many entries
                // as the JSON array.
                if (o == null) {
                    list.add(null);
                } else {
                    list.add(((NumberValue) o).floatValue());
                }
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(FloatList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            for (Float o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
