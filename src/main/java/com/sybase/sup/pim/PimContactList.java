package com.sybase.sup.pim;

import java.util.Vector;

/**
 * PIM contact list contains the list of pim contact items. An instance of this list can be
 * obtained from calling <code>getContactList</code> on <code>PimStoreManager</code>. 
 */
public interface PimContactList
{

    /**
     * Finds a pim contact item with the specified local key from the list.
     * 
     * @param sLocalKey
     *            the local key of the pim contact item
     * @return the pim contact item with the specified local key, or <code>null</code>
     *         if not found
     */
    public PimContact findByLocalKey(String sLocalKey);

    /**
     * Finds a pim contact item with the specified surrogate key from the list.
     * 
     * @param sSurrogateKey
     *            the surrogate key of the pim contact item
     * @return the pim contact item with the specified surrogate key, or <code>null</code>
     *         if not found
     */
    public PimContact findBySurrogateKey(String sSurrogateKey);

    /**
     * Finds an exact matching pim contact item from the list.
     * 
     * @param oExample
     *            an pim contact item to match against
     * @return a vector containing matches to the specified pim contact item or an empty vector
     *         if no result found
     */
    public Vector findByExample(PimContact oExample);

    /**
     * Finds exact matching pim contact items from the list.
     * 
     * @param oExample
     *            an pim contact item to match against
     * @param iSkipCount
     *            number of pim items to skip from the list; use value 0 or a negative value to
     *            have no skipping
     * @param iTakeCount
     *            number of pim items to take from the list; use value 0 or a negative value to
     *            take all
     * @return a vector containing matches to the specified pim contact item or an empty vector
     *         if no result found
     */
    public Vector findByExample(PimContact oExample, int iSkipCount, int iTakeCount);

    /**
     * Returns all pim contact items in the list
     * 
     * @return a vector containing all pim contact items in the list
     */
    public Vector findAll();

    /**
     * Returns all pim contact items in the list
     * 
     * @param iSkipCount
     *            number of pim items to skip from the list; use value 0 or a negative value to
     *            have no skipping
     * @param iTakeCount
     *            number of pim items to take from the list; use value 0 or a negative value to
     *            take all
     * @return a vector containing all pim contact items in the list
     */
    public Vector findAll(int iSkipCount, int iTakeCount);

    /**
     * Saves the pim contact item into this list. 
     *  This will do an insert operation if the pim item passed in is new. 
     *  The pim item can be determined to be new if it has a <b>null</b> localKey. 
     *  If the pim contact item being saved has a non-null local key, then 
     *  then this method will perform an update operation.
     * 
     * @param oPimItem
     *            the pim contact item to be saved into the list
     * @throws PimRuntimeException
     *             if an error occurs inserting data into the list
     */
    public void save(PimContact oPimItem);

    /**
     * Removes the specified pim contact item from the list.
     * 
     * @param oPimItem
     *            the pim contact item to be removed from the list
     * @throws PimRuntimeException
     *             if an error occurs deleting data from the list
     */
    public void remove(PimContact oPimItem);

    /**
     * Registers item change listener to be notified on PIM changes via the onUpdate and onDelete
     * callback functions. This will be invoked when a PIM item is updated or deleted.
     * 
     * @param oListener
     *            listener to be notified on item changes.
     */
    public void registerChangeListener(PimChangeListener oListener);
}
