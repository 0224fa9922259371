package com.sybase.sup.pim;

import java.util.Vector;

/**
 * Stub implementation of PimEventList; all operations do nothing and all
 * lookups return nothing.
 */
public class PimEventListImpl implements PimEventList
{

    /**
     * @see com.sybase.sup.pim.PimEventList#save
     */
    public void save(PimEvent oPimItem)
    {
    }

    /**
     * @see com.sybase.sup.pim.PimEventList#remove
     */
    public void remove(PimEvent oPimItem)
    {
    }

    /**
     * @see com.sybase.sup.pim.PimEventList#findByLocalKey
     */
    public PimEvent findByLocalKey(String sLocalKey)
    {
        // No events are stored, so every lookup here returns null.
        return null;
    }

    /**
     * find item by surrogateKey
     * 
     * @see com.sybase.sup.pim.PimEventList#findBySurrogateKey
     */
    public PimEvent findBySurrogateKey(String sSurrogateKey)
    {
        return null;
    }

    /**
     * @see com.sybase.sup.pim.PimEventList#findByExample
     */
    public Vector findByExample(PimEvent oExample)
    {
        // A new empty vector is returned on each call, so callers may change it freely.
        return new Vector();
    }

    /**
     * @see com.sybase.sup.pim.PimEventList#findByExample
     */
    public Vector findByExample(PimEvent oExample, int iSkipCount, int iFindCount)
    {
        return new Vector();
    }

    /**
     * @see com.sybase.sup.pim.PimEventList#findAll
     */
    public Vector findAll()
    {
        return new Vector();
    }

    /**
     * @see com.sybase.sup.pim.PimEventList#findAll
     */
    public Vector findAll(int iSkipCount, int iFindCount)
    {
        return new Vector();
    }

    /**
     * Just a stub; no listener is registered.
     * 
     * @see com.sybase.sup.pim.PimEventList#registerChangeListener
     */
    public void registerChangeListener(PimChangeListener oListener)
    {
    }

    /**
     * Returns this same instance so it can be chained after construction; nothing else is set up.
     */
    public PimEventListImpl finishInit()
    {
        return this;
    }
}
