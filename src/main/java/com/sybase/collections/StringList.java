/*
 * A growable list of strings that adds chainable appends, stack-style push and pop, slicing,
 * joining, and conversion to and from a JsonArray. Static factories build a list from a JsonArray,
 * from a comma-separated string, or by cutting a string at a separator, and split hands off to
 * splitWithLimit with no practical limit.
 */
package com.sybase.collections;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.util.ListUtil;
import com.sybase.afx.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StringList  extends ArrayList<String>
{
    public StringList()
    {
        super();
    }

    public StringList(int capacity) 
    {
        super(capacity);
    }

	public String item(int idx)
	{
		return (String)(super.get(idx));
	}

	public StringList addThis(String o)
	{
		add(o);

		return this;
	}

	/**
	 * The new list is sized idxEnd-idxStart. If idxEnd is less than idxStart, that capacity is
	 * negative and the ArrayList constructor throws IllegalArgumentException before any copying.
	 */
	public StringList slice(int idxStart,int idxEnd)
	{
		StringList list = new StringList(idxEnd-idxStart);
		ListUtil.addSlice(list,this,idxStart,idxEnd);
		return list;
	}

    public String join(String sSeparator)
    {
        return StringUtil.join(this,sSeparator);
    }

    public String concat()
    {
        return join("");
    }

	/**
	 * Returns the size after adding, so pushing onto a two-element list returns 3.
	 */
	public int push(String o)
	{
		add(o);
		return size();
	}

	/**
	 * Reads the element at size()-1. On an empty list the index is -1 and get throws
	 * IndexOutOfBoundsException.
	 */
	public String pop()
	{
		return (item(size()-1));
	}

    /**
     * A null value gives a null list rather than an empty one. Each element is cast to String, so
     * a non-string element, or a value that is not a JsonArray, throws ClassCastException.
     */
    public static StringList fromJSON(Object value)
    {
        StringList list;
        JsonArray  ary = (JsonArray)value;

        if(ary == null)
            list = null;
        else
        {
            int s = ary.size();
            list = new StringList(s);

            for(Object o : ary)
            {
                list.add((String)o);
            }

        }

        return list;
    }

    public static JsonArray toJSON(StringList list)
    {
        JsonArray result;

        if(list == null)
            result = null;
        else
        {
            int s = list.size();

            result = new JsonArray(s);

            for(String item : list)
            {
                result.add(item);
            }
        }

        return result;
    }

    public static StringList getCommaSeparatedList(String sList)
    {
        List<String>    oCommaList = StringUtil.getCommaSeparatedList(sList);
        StringList      oStringList = new StringList();

        for(String s : oCommaList)
            oStringList.add(s);

        return oStringList;
    }

    public static StringList split(String sValue, String sSeparator)
    {
        return splitWithLimit(sValue, sSeparator,Integer.MAX_VALUE);
    }

    public static StringList splitWithLimit(String sValue, String sSeparator, int iLimit)
    {
        StringList astrResults = new StringList();
        int iStartPos = 0;

        // iLimit counts the separators consumed, so at most iLimit+1 pieces result: with limit 1,
        // "a,b,c" split on "," gives "a" and then the tail "b,c".
        for(int iLoop = 0; iLoop < iLimit; iLoop++)
        {
            int iCommaPos = StringUtil.indexOf2(sValue, sSeparator, iStartPos);

            if(iCommaPos == -1)
            {
                //No more separators; exit the loop
                break;
            }

            String strSubStr = StringUtil.substring2(sValue, iStartPos, iCommaPos);

            astrResults.add(strSubStr);

            // Steps past the whole separator, so the next piece starts right after it.
            iStartPos = iCommaPos+sSeparator.length();
        }

        //At this point, we have reached the last word (there are no more separators)
        //  OR reached Limit
        //If the remaining string is not empty add it to the result
        if(iStartPos < sValue.length())
        {
            // A trailing separator leaves iStartPos at the string length, so "a," gives only "a".
            // An empty piece between separators, as in "a,,b", is kept.
            String strSubStr = StringUtil.substring2(sValue, iStartPos, sValue.length());

            astrResults.add(strSubStr);
        }

        return astrResults;
    }
}
