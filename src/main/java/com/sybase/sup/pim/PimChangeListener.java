package com.sybase.sup.pim;

/**
 * Client application can implement this interface to receive callbacks on specific pim item
 * changes. Note that users should not call PIM API from within the callback functions as this may
 * cause dead lock situations. 
 * 
 * public class MyChangeListener implements PimChangeListener
 * {
 *      public void onUpdate(String localKey, String surrogateKey) 
 *      {
 *      }
 *      public void onDelete(String surrogateKey) 
 *      {
 *      }
 * }
 */
public interface PimChangeListener
{
    /**
     * When a pim item has been updated this callback function will be called.
     * 
     * @param localKey
     *            the local key of the pim item on the device; it could be null (i.e. in the case where
     *            the pim item is new, no local key is associated yet)
     * @param surrogateKey
     *            the surrogate key of the pim item
     */
    void onUpdate(String localKey, String surrogateKey);

    /**
     * When a pim item has been deleted this callback function will be called.
     * 
     * @param surrogateKey
     *            the surrogate key of the deleted pim item
     */
    void onDelete(String surrogateKey);
    
}
