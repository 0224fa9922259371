/*
 * Holds an ordered list of Byte values on ArrayList, with array-style helpers, JsonArray
 * conversion in both directions and a copy into a primitive byte array. JSON numbers are read
 * through NumberValue.byteValue, and JSON nulls stay null elements so positions line up.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class ByteList extends ArrayList<Byte> {

    public ByteList() {
        super();
    }

    public ByteList(int capacity) {
        super(capacity);
    }
    
    public void add(byte item) {
        super.add(new Byte(item));
    }

    public byte item(int index) {
        return (byte) super.get(index);
    }
    
    public ByteList addThis(byte item) {
        add(item);
        return this;
    }
    
    /**
     * The result is presized to finish - start, so a finish below start makes the ArrayList
     * constructor throw IllegalArgumentException before ListUtil.addSlice runs.
     */
    public ByteList slice(int start, int finish) {
        ByteList items = new ByteList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    public int push(byte item) {
        add(item);
        return size();
    }
    
    public byte pop() {
        return item(size() - 1);
    }

    public static ByteList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        ByteList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new ByteList(size);
            
            for (Object o : _array) {
                // A JSON null is kept as a null element rather than skipped, so element i of the
                // result matches element i of the array.
                if (o == null) {
                    list.add(null);
                } else {
                    list.add(((NumberValue) o).byteValue());
                }
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(ByteList _list) {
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

    /**
     * Copies each element in order through item, so [1, 2] becomes the two-byte array {1, 2}, and
     * an empty list gives an empty array.
     */
    public byte[] concat() {
        byte[] bytes = new byte[size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = item(i);
        }
        return bytes;
    }
}
