/*
 * Holds an ordered list of Double values on ArrayList, with primitive-friendly helpers and
 * conversion to and from JsonArray; each JSON number is read through NumberValue.doubleValue.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.util.ArrayList;

public class DoubleList extends ArrayList<Double> {

    public DoubleList() {
        super();
    }

    public DoubleList(int capacity) {
        super(capacity);
    }
    
    /**
     * A double argument resolves to this overload, which boxes it and drops the boolean that
     * ArrayList.add returns.
     */
    public void add(double item) {
        super.add(new Double(item));
    }

    public double item(int index) {
        return super.get(index);
    }
    
    public DoubleList addThis(double item) {
        add(item);
        return this;
    }
    
    public DoubleList slice(int start, int finish) {
        DoubleList items = new DoubleList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    /**
     * Returns the size after appending; pushing 2.5 onto [1.0] gives [1.0, 2.5] and returns 2.
     */
    public int push(double item) {
        add(item);
        return size();
    }
    
    public double pop() {
        return item(size() - 1);
    }

    public static DoubleList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        DoubleList list;
        // A null array returns null instead of an empty list.
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new DoubleList(size);
            
            for (Object o : _array) {
                // A JSON null becomes a null entry through the inherited add(Double), since null
                // cannot match the primitive overload.
                if (o == null) {
                    list.add(null);
                } else {
                    list.add(((NumberValue) o).doubleValue());
                }
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(DoubleList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            for (Double o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
