package com.sybase.mo.persist;

import java.util.Hashtable;
import java.util.Set;

/**
 * Class to provide a Hashtable class that accepts integers as keys.
 *
 * @exclude  For internal use only
 */
public final class MoIntHashtable
{
    /**
     * Returns true if a specified key exists in the hashtable, false if
     * the key does not exist.
     * @exclude  For internal use only
     */
    public boolean containsKey(int key)
    {
        // Keys are boxed to Integer, so the table behaves like Hashtable keyed by int value.
        return m_hash.containsKey(new Integer(key));
    }

    /**
     * Returns the value associated with the specified key, or null
     * if that key has not been placed in the hashtable.
     * @exclude  For internal use only
     */
    public Object get(int key)
    {
        return m_hash.get(new Integer(key));
    }

    /**
     * Places an object in the hashtable, returning the previous
     * object associated with the given key.
     * @exclude  For internal use only
     */
    public Object put(int key, Object value)
    {
        // Hashtable rejects null values, so a null value throws.
        return m_hash.put(new Integer(key), value);
    }

    /**
     * Removes the object associated with the key from the hashtable and
     * returns it.  If the key is not present, null is returned.
     * @exclude  For internal use only
     */
    public Object remove(int key)
    {
        return m_hash.remove(new Integer(key));
    }

    /**
     * Returns the number of elements in the hashtable.
     * @exclude  For internal use only
     */
    public int size()
    {
        return m_hash.size();
    }

    /**
     * Removes all elements from the hashtable.
     * @exclude  For internal use only
     */
    public void clear()
    {
        m_hash.clear();
    }

    /**
     * Fills in the passed in array with all of the keys in the hashtable.
     * The array must be at least as large as the number of keys in the hashtable.
     * @exclude  For internal use only
     */
    public void keysToArray(int [] aiPropertyIDs)
    {
        int iIdx = 0;
        Set<Integer> oKeys = m_hash.keySet();
        // Iteration order follows the hashtable, not insertion or numeric order; a short array
        // throws ArrayIndexOutOfBoundsException.
        for (Integer oKey : oKeys)
            aiPropertyIDs[iIdx++] = oKey;
    }

    private Hashtable<Integer, Object> m_hash = new Hashtable<Integer, Object>();
}
