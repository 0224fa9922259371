/*
 * Holds an ordered list of Character values on ArrayList, with array-style helpers, conversion to
 * and from a JsonArray of strings, and joining into a String through StringUtil.fromChars.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.ListUtil;
import com.sybase.afx.util.StringUtil;

import java.util.ArrayList;

public class CharList extends ArrayList<Character> {

    public CharList() {
        super();
    }

    public CharList(int capacity) {
        super(capacity);
    }
    
    /**
     * Boxes the primitive; a char argument resolves to this overload instead of the inherited
     * add(Character).
     */
    public void add(char item) {
        super.add(new Character(item));
    }

    public char item(int index) {
        return (char) super.get(index);
    }
    
    public CharList addThis(char item) {
        add(item);
        return this;
    }
    
    public CharList slice(int start, int finish) {
        CharList items = new CharList(finish-start);
        ListUtil.addSlice(items, this, start, finish);
        return items;
    }
    
    public int push(char item) {
        add(item);
        return size();
    }
    
    public char pop() {
        return item(size() - 1);

    }

    public static CharList fromJSON(Object array) {
        JsonArray _array = (JsonArray) array;
        CharList list;
        if (_array == null) {
            list = null;
        } else {
            int size = _array.size();
            list = new CharList(size);
            
            // Each JSON element is read as a string and only its first character is kept, so "abc"
            // yields 'a'. A null element or an empty string both become a null entry, which keeps
            // positions aligned with the array.
            for (Object o : _array) {
                if (o == null) {
                    list.add(null);
                } else {
                    // A non-string element raises ClassCastException here.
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
    
    public static JsonArray toJSON(CharList _list) {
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

    public String concat() {
        return StringUtil.fromChars(this);
    }

}
