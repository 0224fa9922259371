package com.sybase.sup.pim;

import java.util.Vector;

/**
 * Object that manages Pim Event List, it is the root object for operating on Pim
 * Event list. All methods that inserting, updating or reading data from
 * database will throw {@link PimRuntimeException} if error occurs.
 */
public interface PimEventList
{

    /**
     * Find PimEvent by local key.
     * 
     * @param sLocalKey
     *            local key for finding the PIM item.
     * @return the PimItem found.
     */
    public PimEvent findByLocalKey(String sLocalKey);

    /**
     * Find PimEvent by surrogate key.
     * 
     * @param sSurrogateKey
     *            surrogate key for finding the PIM item.
     * @return the PimItem found.
     */
    public PimEvent findBySurrogateKey(String sSurrogateKey);

    /**
     * Find PimEvent by providing a example which holds the patterns to match.
     * 
     * @param oExample
     *            a PimItem instance holding the patterns to match. Non-null
     *            attribute is added to query.
     * @return a vector of PimItems found.
     */
    public Vector findByExample(PimEvent oExample);

    /**
     * Find PimEvent by providing a example which holds the patterns to match.
     * 
     * @param oExample
     *            a PimItem instance holding the patterns to match. Non-null
     *            attribute is added to query.
     * @param iSkipCount
     *            number of items to skip from the find results. If not skip any
     *            item, use 0 or a negative value.
     * @param iFindCount
     *            number of items to find from the results. If not limit the
     *            number of results, use 0 or a negative value.
     * @return a vector of PimItems found.
     */
    public Vector findByExample(PimEvent oExample, int iSkipCount, int iFindCount);

    /**
     * Find all PIM items.
     * 
     * @return a vector of PimItems found.
     */
    public Vector findAll();

    /**
     * Find all PIM items.
     * 
     * @param iSkipCount
     *            number of items to skip from the find results. If not skip any
     *            item, use 0 or a negative value.
     * @param iFindCount
     *            number of items to find from the results. If not limit the
     *            number of results, use 0 or a negative value.
     * @return a vector of PimItems found.
     */
    public Vector findAll(int iSkipCount, int iFindCount);

    /**
     * Insert or update a PIM item
     * 
     * @param oPimItem
     *            the item to store.
     */
    public void save(PimEvent oPimItem);

    /**
     * Remove a PIM item
     * 
     * @param oPimItem
     *            the item to be removed.
     */
    public void remove(PimEvent oPimItem);

    /**
     * Register item change listener to be notified on item changes via to
     * onUpdate and onDelete callback functions. This will be invoked if PIM
     * item is updated or deleted.
     * 
     * @param oListener
     *            listener to be notified on item changes.
     */
    public void registerChangeListener(PimChangeListener oListener);
}
