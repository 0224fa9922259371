package com.sybase.sup.pim;

/**
 * Implementation of <code>PimStoreManager</code> with further methods that are
 * not part of the interface.
 * 
 * <b>NOT</b> part of the PIM APIs
 * 
 * See Also <code>com.sybase.sup.pim.PimStoreManager</code>
 */
public class PimStoreManagerImpl implements PimStoreManager
{
    protected PimContactListImpl m_oContacts;

    public PimStoreManagerImpl()
    {
        // The contact list is built right away, so any setup failure comes out of this constructor
        // as a PimRuntimeException.
        m_oContacts = new PimContactListImpl();
    }

    /**
     * Gets the <code>PimContactList</code> associated with this PimStoreManager.
     */
    public PimContactList getContactList()
    {
        return m_oContacts;
    }

    /**
     * Gets the <code>PimEventList</code> associated with this PimStoreManager. Not currently implemented.
     */
    public PimEventList getEventList()
    {
        // Callers get null for events, never the stub list.
        return null;
    }
    
    public void clearAll()
    {
        m_oContacts.clearAll();        
    }
}
