/*
 * Holds an ordered list of Byte values on ArrayList where entries may be null, with boxed
 * accessors and JsonArray conversion that reads numbers through NumberValue.byteValue.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class NullableByteList extends ArrayList<Byte> {

    public NullableByteList() {
        super();
    }

    public NullableByteList(int capacity) {
        super(capacity);
    }
    
    /**
     * Returns the boxed Byte as stored, so null entries are returned as null.
     */
    public Byte item(int index) {
        return super.get(index);
    }
    
    public NullableByteList addThis(Byte item) {
        add(item);
        return this;
    }
    
    /**
     * Presized to finish - start and handed, with this list and both bounds, to ListUtil.addSlice;
     * a finish below start throws IllegalArgumentException in the ArrayList constructor.
     */
    public NullableByteList slice(int start, int finish) {
        NullableByteList items = new NullableByteList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    public int push(Byte item) {
        add(item);
        return size();
    }
    
    public Byte pop() {
        return item(size() - 1);
    }

    public static NullableByteList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        NullableByteList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new NullableByteList(size);
            
            for (Object o : _array) {
                // JSON nulls become null entries; any other element must be a NumberValue, or the
                // cast raises ClassCastException.
                if (o == null) {
                    list.add(null);
                } else {
                    list.add(((NumberValue) o).byteValue());
                }
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(NullableByteList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            for (Byte o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
