/*
 * Adapts a ContactsManager to the PimContactList contract: each call converts between PimContact
 * and ContactsManager.ContactItem field by field and hands storage to the manager. Key lookups ask
 * the manager for a list and accept only a single result, while findByExample filters, in memory,
 * the skip/take page that findAll produces. The constructor registers this object with the
 * manager, and its contactChanged and contactDeleted callbacks are forwarded to every registered
 * PimChangeListener. Every public method except the constructor, the two callbacks, getAppId and
 * clearAll is synchronized on the instance, so those calls run one at a time.
 */
package com.sybase.sup.pim;

import com.sybase.messaging.common.AndroidContext;
import com.sybase.messaging.common.SharedUtils;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ContactListImpl satisfies the requirements of PimContactList interface and it operates on top
 * of ContactsManager.
 * 
 *  See Also: com.sybase.sup.pim.PimContactList 
 */
public class PimContactListImpl implements PimContactList, ContactsManager.ContactsListener
{
    /**
     * Assigned once in the constructor; every later operation delegates to this manager.
     */
    private ContactsManager m_oMgr = null;
    private String m_sAppId = null;
    /**
     * Duplicates are allowed, so a listener registered twice gets two callbacks per change, and
     * unregisterChangeListener removes only its first occurrence.
     */
    private List<PimChangeListener> m_lstListeners = new CopyOnWriteArrayList<PimChangeListener>();

    public PimContactListImpl()
    {
        try
        {
            // Any failure from getInstance or registerListener is wrapped in PimRuntimeException,
            // so construction fails instead of leaving m_oMgr null.
            m_oMgr = ContactsManager.getInstance(AndroidContext.getContext(), getAppId());
            m_oMgr.registerListener(this);
        }
        catch (Exception x)
        {
            throw new PimRuntimeException(x);
        }         
    }
   
    public synchronized void save(PimContact oContact)
    {
        try
        {
            ContactsManager.ContactItem oItem = pimContactToContactItem(oContact);
            // A null or empty local key selects the insert branch; any other value is treated as
            // an existing contact and updated.
            if (oItem.sId == null || oItem.sId.equals(""))
            {
                // The synchronized lock is reentrant, so this nested call is allowed. It returns
                // non-null only when exactly one stored item has this surrogate key, and a null
                // surrogate key skips the check entirely.
                if (findBySurrogateKey(oItem.sSurrogateKey) != null)
                {
                    throw new PimRuntimeException("The surrogateKey is already associated with aonther localKey.  Use a unique value for surrogateKey.");
                }
                m_oMgr.insert(oItem);
                // Copies the item's id, as read after the insert, back onto the caller's object,
                // so saving the same object again takes the update branch.
                oContact.setLocalKey(oItem.sId);
            }
            else
            {
                // No surrogate-key uniqueness check is made on update.
                m_oMgr.update(oItem);
            }
        }
        catch (ContactsManager.ContactsManagerException e)
        {
            // Only the message of the manager's exception is carried into the PimRuntimeException.
            throw new PimRuntimeException(e.getMessage());
        }        
    }

    public synchronized void remove(PimContact oContact)
    {
        try
        {
            // Only the local key is used; the contact's other fields play no part in the delete.
            m_oMgr.delete(oContact.getLocalKey());
        }
        catch (ContactsManager.ContactsManagerException e)
        {
            throw new PimRuntimeException(e.getMessage());    
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized PimContact findByLocalKey(String sKey) 
    {
        PimContact contact = null;
        if (sKey != null)
        {
            // The boolean selects the key kind, false here and true in findBySurrogateKey. A null
            // key, no match or more than one match all give null.
            List<ContactsManager.ContactItem> lst = m_oMgr.read(sKey,false);
            if (lst.size() == 1)
            {
                contact = contactItemToPimContact(lst.get(0));
            }
        }
        return contact;
    }

    @SuppressWarnings("unchecked")
    public synchronized PimContact findBySurrogateKey(String sKey)
    {
        PimContact contact = null;
        if (sKey != null)
        {
            List<ContactsManager.ContactItem> lst = m_oMgr.read(sKey,true);
            if (lst.size() == 1)
            {
                contact = contactItemToPimContact(lst.get(0));
            }
        }
        return contact;
    }

    public synchronized Vector<PimContact> findByExample(PimContact oExample)
    {
        return this.findByExample(oExample, 0, 0);
    }
                
    public synchronized Vector<PimContact> findByExample(PimContact oExample, int iSkipCount, int iTakeCount)
    {
        Vector<PimContact> oRet = new Vector<PimContact>();
        // Paging is applied before filtering, so skip and take count all contacts rather than
        // matches. With skip 10 and take 5, only contacts 11 to 15 are examined, and fewer than 5
        // may be returned.
        for (PimContact oContact : findAll(iSkipCount, iTakeCount))
        {
            if (matches(oExample, oContact))
                oRet.add(oContact);
        }
        
        return oRet;
    }
    
    private static boolean stringMatches(String sExample, String sVal)
    {
        // A null example field acts as a wildcard. A non-null one must equal the value exactly and
        // case-sensitively, so an empty string matches only an empty string.
        if (sExample == null)
            return true;
        
        return sExample.equals(sVal);
    }
    
    private static boolean matches(PimContact oExample, PimContact oContact)
    {
        // The local key is not compared, so an example with only a local key set matches every
        // contact.
        return stringMatches(oExample.getSurrogateKey(), oContact.getSurrogateKey()) &&
               stringMatches(oExample.getNameTitle(), oContact.getNameTitle()) &&
               stringMatches(oExample.getFirstName(), oContact.getFirstName()) &&
               stringMatches(oExample.getLastName(), oContact.getLastName()) &&
               stringMatches(oExample.getCompanyName(), oContact.getCompanyName()) &&
               stringMatches(oExample.getJobTitle(), oContact.getJobTitle()) &&
               stringMatches(oExample.getWorkEmail(), oContact.getWorkEmail()) &&
               stringMatches(oExample.getHomeEmail(), oContact.getHomeEmail()) &&
               stringMatches(oExample.getOtherEmail(), oContact.getOtherEmail()) &&
               stringMatches(oExample.getWorkFax(), oContact.getWorkFax()) &&
               stringMatches(oExample.getWorkPhone(), oContact.getWorkPhone()) &&
               stringMatches(oExample.getHomePhone(), oContact.getHomePhone()) &&
               stringMatches(oExample.getOtherPhone(), oContact.getOtherPhone()) &&
               stringMatches(oExample.getMobilePhone(), oContact.getMobilePhone()) &&
               
               stringMatches(oExample.getWorkAddress(), oContact.getWorkAddress()) &&
               stringMatches(oExample.getWorkCity(), oContact.getWorkCity()) &&
               stringMatches(oExample.getWorkRegion(), oContact.getWorkRegion()) &&
               stringMatches(oExample.getWorkPostalCode(), oContact.getWorkPostalCode()) &&
               stringMatches(oExample.getWorkCountry(), oContact.getWorkCountry()) &&
               
               stringMatches(oExample.getHomeAddress(), oContact.getHomeAddress()) &&
               stringMatches(oExample.getHomeCity(), oContact.getHomeCity()) &&
               stringMatches(oExample.getHomeRegion(), oContact.getHomeRegion()) &&
               stringMatches(oExample.getHomePostalCode(), oContact.getHomePostalCode()) &&
               stringMatches(oExample.getHomeCountry(), oContact.getHomeCountry()) &&
               stringMatches(oExample.getNotes(), oContact.getNotes());
                
    }
        
    public synchronized Vector<PimContact> findAll()
    {
        return this.findAll(0, 0);
    }
    
    protected static PimContact contactItemToPimContact(ContactsManager.ContactItem oItem)
    {
        PimContact oPimContact = new PimContact();
        // Region maps to the item's state field and address to its street field, mirroring
        // pimContactToContactItem.
        oPimContact.setLocalKey(oItem.sId);
        oPimContact.setSurrogateKey(oItem.sSurrogateKey);
        oPimContact.setNameTitle(oItem.sNameTitle);
        oPimContact.setFirstName(oItem.sFirstName);
        oPimContact.setLastName(oItem.sLastName);
        oPimContact.setCompanyName(oItem.sCompany);
        oPimContact.setJobTitle(oItem.sJobTitle);
        oPimContact.setWorkEmail(oItem.sWorkEmail);
        oPimContact.setHomeEmail(oItem.sHomeEmail);
        oPimContact.setOtherEmail(oItem.sOtherEmail);
        oPimContact.setWorkFax(oItem.sWorkFax);
        oPimContact.setWorkPhone(oItem.sWorkPhone);
        oPimContact.setHomePhone(oItem.sHomePhone);
        oPimContact.setOtherPhone(oItem.sOtherPhone);
        oPimContact.setMobilePhone(oItem.sMobilePhone);
        oPimContact.setWorkAddress(oItem.sWorkAddressStreet);
        oPimContact.setWorkCity(oItem.sWorkAddressCity);
        oPimContact.setWorkRegion(oItem.sWorkAddressState);
        oPimContact.setWorkPostalCode(oItem.sWorkAddressPostalCode);
        oPimContact.setWorkCountry(oItem.sWorkAddressCountry);
        oPimContact.setHomeAddress(oItem.sHomeAddressStreet);
        oPimContact.setHomeCity(oItem.sHomeAddressCity);
        oPimContact.setHomeRegion(oItem.sHomeAddressState);
        oPimContact.setHomePostalCode(oItem.sHomeAddressPostalCode);
        oPimContact.setHomeCountry(oItem.sHomeAddressCountry);
        oPimContact.setNotes(oItem.sNotes);
        return oPimContact;
    }
    
    protected static ContactsManager.ContactItem pimContactToContactItem(PimContact oContact)
    {
        ContactsManager.ContactItem oItem = new ContactsManager.ContactItem();
        // For a contact that was never saved, this local key is null, which makes save insert.
        oItem.sId = oContact.getLocalKey();
        oItem.sSurrogateKey = oContact.getSurrogateKey();
        oItem.sNameTitle = oContact.getNameTitle();
        oItem.sFirstName = oContact.getFirstName();
        oItem.sLastName = oContact.getLastName();
        oItem.sCompany = oContact.getCompanyName();
        oItem.sJobTitle = oContact.getJobTitle();
        oItem.sWorkEmail = oContact.getWorkEmail();
        oItem.sHomeEmail = oContact.getHomeEmail();
        oItem.sOtherEmail = oContact.getOtherEmail();
        oItem.sWorkFax = oContact.getWorkFax();
        oItem.sWorkPhone = oContact.getWorkPhone();
        oItem.sHomePhone = oContact.getHomePhone();
        oItem.sOtherPhone = oContact.getOtherPhone();
        oItem.sMobilePhone = oContact.getMobilePhone();

        oItem.sWorkAddressStreet = oContact.getWorkAddress();
        oItem.sWorkAddressCity = oContact.getWorkCity();
        oItem.sWorkAddressState = oContact.getWorkRegion();
        oItem.sWorkAddressPostalCode = oContact.getWorkPostalCode();
        oItem.sWorkAddressCountry = oContact.getWorkCountry();
        
        oItem.sHomeAddressStreet =oContact.getHomeAddress();
        oItem.sHomeAddressCity = oContact.getHomeCity();
        oItem.sHomeAddressState = oContact.getHomeRegion();
        oItem.sHomeAddressPostalCode = oContact.getHomePostalCode();
        oItem.sHomeAddressCountry = oContact.getHomeCountry();
        oItem.sNotes = oContact.getNotes();
        return oItem;
    }
    
    @SuppressWarnings("unchecked")
    public synchronized Vector<PimContact> findAll(int iSkipCount, int iTakeCount)
    {
        // iSkipCountTmp counts items skipped so far, and iFindCountTmp counts items taken so far.
        int iSkipCountTmp = 0;
        int iFindCountTmp = 0;
        
        Vector<PimContact> oRet = new Vector<PimContact>();
        // Every call reads the whole store and pages in memory.
        List<ContactsManager.ContactItem> lstItems = m_oMgr.readAll();
        for (ContactsManager.ContactItem oItem : lstItems)
        {
            // Drops the first iSkipCount items. A value of zero or below skips nothing.
            if (iSkipCount > 0 && iSkipCountTmp < iSkipCount)
            {
                ++iSkipCountTmp;
                continue;
            }
            if (iTakeCount > 0)
            {
                // The pre-increment counts the current item first. With take 2, items one and two
                // are added and the third raises the count to 3, which ends the loop. A take of
                // zero or below means no limit.
                if ((++iFindCountTmp) > iTakeCount)
                    break;
            }
            
            oRet.add(contactItemToPimContact(oItem));
        }
        return oRet;
    }
    
    public synchronized void registerChangeListener(PimChangeListener oListener)
    {
        m_lstListeners.add(oListener);
    }
    
    public synchronized void unregisterChangeListener(PimChangeListener oListener)
    {
        m_lstListeners.remove(oListener);
    }
    
    /**
     * Hands the flag straight to the manager while holding this list's lock.
     */
    public synchronized void setListenerOn(boolean bListenerOn)
    {
        m_oMgr.setListenerOn(bListenerOn);
    }
    
    public synchronized void runBruteForce()
    {
        // Asks the manager to scan for changes. Any resulting contactChanged or contactDeleted
        // calls need no lock on this list.
        m_oMgr.detectChanges();
    }
    
    /**
     * The lock is not taken here, so a callback that calls a synchronized method of this list does
     * not block on the list itself; iteration runs over a snapshot of the listener list.
     */
    public void contactChanged(ContactsManager.ContactItem oContact)
    {
        // The local key and surrogate key come straight from the manager's item.
        for (PimChangeListener oListener : m_lstListeners)
            oListener.onUpdate(oContact.sId, oContact.sSurrogateKey);
    }
    
    public void contactDeleted(ContactsManager.ContactItem oContact)
    {
        // Delete listeners receive only the surrogate key, not the local key.
        for (PimChangeListener oListener : m_lstListeners)
            oListener.onDelete(oContact.sSurrogateKey);
    }

    public String getAppId()
    {
        // Re-read on every call and cached in m_sAppId, with "SUP" used when no app id is set.
        m_sAppId = SharedUtils.getSupAppId();
        if (m_sAppId == null)
        {
            m_sAppId = "SUP";
        }
        return m_sAppId;
    }
    
    public void clearAll()
    {
        try
        {
            // Not synchronized, unlike the other operations. It deletes everything the manager
            // holds and wraps a manager failure in PimRuntimeException.
            m_oMgr.deleteAll();
        }
        catch (ContactsManager.ContactsManagerException e)
        {
            throw new PimRuntimeException(e.getMessage());    
        }        
    }
}
