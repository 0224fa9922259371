/*
 * Holds an ordered list of BigDecimal values on ArrayList, with array-style helpers and conversion
 * to and from JsonArray. Incoming numbers are rebuilt from their text form, and null JSON elements
 * are kept as null entries so list and array positions match.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.NumberValue;
import com.sybase.afx.util.ListUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DecimalList extends ArrayList<BigDecimal> {

    public DecimalList() {
        super();
    }

    public DecimalList(int capacity) {
        super(capacity);
    }
    
    public BigDecimal item(int index) {
        return super.get(index);
    }
    
    public DecimalList addThis(BigDecimal item) {
        add(item);
        return this;
    }
    
    public DecimalList slice(int start, int finish) {
        DecimalList items = new DecimalList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    public int push(BigDecimal item) {
        add(item);
        return size();
    }
    
    public BigDecimal pop() {
        return item(size() - 1);
    }

    public static DecimalList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        DecimalList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new DecimalList(size);
            
            for (Object o : _array) {
                if (o == null) {
                    list.add(null);
                } else {
                    // Parsing NumberValue's string form with the BigDecimal(String) constructor
                    // takes the digits as written instead of passing through a binary double, so a
                    // text of 0.1 gives exactly 0.1. Text that BigDecimal cannot parse raises
                    // NumberFormatException.
                    list.add(new BigDecimal(((NumberValue) o).toString()));
                }
            }
        }
        return list;
    }
    
    public static JsonArray toJSON(DecimalList _list) {
        JsonArray json;
        if (_list == null) {
            json = null;
        } else {
            json = new JsonArray(_list.size());
            
            // Each BigDecimal, null entries included, is passed to JsonArray.add in list order.
            for (BigDecimal o : _list) {
                json.add(o);
            }
        }
        return json;
    }
}
