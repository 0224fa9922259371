package com.sybase.sup.pim;

/**
 * Gives access to the device's PIM data: contacts and events. An instance is obtained from
 * <code>MessagingClientLib.getPimStoreManager</code>.
 */
public interface PimStoreManager
{
    /**
     * Gets the list of PIM contacts.
     */
    public PimContactList getContactList();

    /**
     * Gets the list of PIM events.
     */
    public PimEventList getEventList();

    /**
     * Removes all PIM items this application stored.
     */
    public void clearAll();
}
