/*
 * Holds an ordered list of BigInteger values on ArrayList, with array-style helpers and JsonArray
 * conversion. Each incoming element is converted by JsonValue.getInteger, and each outgoing
 * BigInteger is passed to JsonArray.add.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonValue;
import com.sybase.afx.util.ListUtil;

import java.math.BigInteger;
import java.util.ArrayList;

public class IntegerList extends ArrayList<BigInteger> {

    public IntegerList() {
        super();
    }

    public IntegerList(int capacity) {
        super(capacity);
    }
    
    public BigInteger item(int index) {
        return super.get(index);
    }
    
    /**
     * Returns this list after adding, so calls chain: new IntegerList().addThis(a).addThis(b)
     * holds a, then b.
     */
    public IntegerList addThis(BigInteger item) {
        add(item);
        return this;
    }
    
    public IntegerList slice(int start, int finish) {
        IntegerList items = new IntegerList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    /**
     * Returns the size after appending, for example 1 on an empty list.
     */
    public int push(BigInteger item) {
        add(item);
        return size();
    }
    
    public BigInteger pop() {
        return item(size() - 1);
    }

    public static IntegerList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        IntegerList list;
        // A null array returns a null list, not an empty one; toJSON does the same for a null
        // list.
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new IntegerList(size);
            
            for (Object o : _array) {
                list.add(JsonValue.getInteger(o));
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(IntegerList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            for (BigInteger o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
