package com.sybase.sup.pim;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.util.Log;

import com.sybase.messaging.common.AndroidContext;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.mo.DataEncryption;
import com.sybase.mo.DataEncryption.DataEncryptionException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Class for acting as an interface to the Android Contacts database.   One of these
 * classes will be instantiated for each application ID.
 * Be aware that any methods that interface to the DB will block until all inserts
 * have completed.  In other words, if you call one of the methods to insert into
 * the DB in the GUI thread, the GUI WILL block until the DB is updated.  This is  
 * necessary in order for us to be able to capture the auto-generated ID that 
 * is generated.  If, however, a bulk insert is done, make sure to do the inserts
 * in a background thread so that the GUI will not block.
 * No attempt is made to prevent fully or partially duplicate contacts.  It is up to the
 * application or an admin process to resolve duplicates. 
 * Inserts use the account type and account name set with setAccount().
 */
public final class ContactsManager extends ContentObserver
{
	private static HashMap<String, ContactsManager> s_mapInstances = new HashMap<String, ContactsManager>();
	private static Object s_oLock = new Object();

	final protected static String SURROGATE_KEY_COL = "sync3";
	final protected static String APP_ID_COL = "sync2";
	
	private boolean m_bListenerOn = false;
	private List<ContactsListener> m_lstListeners = new Vector<ContactsListener>();
	private ContentResolver m_oContentResolver = null;
	private Context m_oContext = null;
	private String m_sAppId = "";
	private String m_sAccountType = null;
	private String m_sAccountName = null;
	private MessageDigest m_md = null;
	
	private PimTrackingDatabase m_oDb = null;

	
	/**
	 * Class for Exceptions thrown from various methods in this class.
	 */
	public static class ContactsManagerException extends Exception 
	{
		/**
		   Generated serial version id.
		*/
		private static final long serialVersionUID = 3566594920573521277L;
		
		/**
		 * Constructor for creating a ContactsManagerException, a message should
		 * be passed in describing the problem/exception.
		 * @param message  Formatted message describing this exception
		 */
			public ContactsManagerException(String message)
		    {
		        super(message);
		    }
	}
	
	/**
	 * Interface to implement in order to receive notifications when the underlying 
	 * Contacts DB is modified.
	 */
	public interface ContactsListener
	{
		/**
		 * This event is triggered when a contact has been changed.
		 * @param oItem  ContactItem that reflects the changes
		 */
		public void contactChanged(ContactItem oItem);
		
		/**
		 * This event is triggered when a contact has been deleted.
		 * @param oItem  ContactItem that reflects the deleted contact
		 */
		public void contactDeleted(ContactItem oItem);
	}
	
	/**
	 * Class representing a contact.   The actual definition of a 
	 * contact in the Android Contacts database is more complex.
	 * For simplicities sake, only a couple of fields of each data
	 * type are included.  These fields are mapped
	 * underneath to fields in the actual DB.
	 */
	public static class ContactItem
	{
		/**
		 * ID for the contact.  This corresponds to the RawContacts._ID 
		 * column in Android.
		 */
		public String sId = null;
		/**
		 * Value of EAS/Grouping field for this contact
		 */
		public String sSurrogateKey = null;
		/**
		 * Underlying first name for this contact
		 */
		public String sFirstName = null;
		/**
		 * Underlying last name for this contact
		 */
		public String sLastName = null;
		/**
		 * Display name for this contact, may be constructed by concatenating
		 * first and last names
		 */
		public String sDisplayName = null;
		/**
		 * Underlying name title for this contact
		 */
		public String sNameTitle = null;
		/**
		 * Underlying company for this contact
		 */
		public String sCompany = null;
		/**
		 * Underlying job title for this contact
		 */
		public String sJobTitle = null;
		/**
		 * Underlying home phone for this contact
		 */
		public String sHomePhone = null;
		/**
		 * Underlying work phone for this contact
		 */
		public String sWorkPhone = null;
		/**
		 * Underlying mobile phone for this contact
		 */
		public String sMobilePhone = null;
		/**
		 * Underlying other phone for this contact
		 */
		public String sOtherPhone = null;
		/**
		 * Underlying work email for this contact
		 */
		public String sWorkEmail = null;
		/**
		 * Underlying home email for this contact
		 */
		public String sHomeEmail = null;
		/**
		 * Underlying other email for this contact
		 */
		public String sOtherEmail = null;
		/**
		 * Underlying work fax for this contact
		 */
		public String sWorkFax = null;
		/**
		 * Underlying work address street for this contact
		 */
		public String sWorkAddressStreet = null;
		/**
		 * Underlying work address city for this contact
		 */
		public String sWorkAddressCity = null;
		/**
		 * Underlying work address state for this contact
		 */
		public String sWorkAddressState = null;
		/**
		 * Underlying work address postal code for this contact
		 */
		public String sWorkAddressPostalCode = null;
		/**
		 * Underlying work address country for this contact
		 */
		public String sWorkAddressCountry = null;
		/**
		 * Underlying home address street for this contact
		 */
		public String sHomeAddressStreet = null;
		/**
		 * Underlying home address city for this contact
		 */
		public String sHomeAddressCity = null;
		/**
		 * Underlying home address state for this contact
		 */
		public String sHomeAddressState = null;
		/**
		 * Underlying home address postal code for this contact
		 */
		public String sHomeAddressPostalCode = null;
		/**
		 * Underlying home address country for this contact
		 */
		public String sHomeAddressCountry = null;
		/**
		 * Underlying notes field for this contact
		 */
		public String sNotes = null;
		
		/**
		 * Hashes all content fields but not sId, sSurrogateKey or sDisplayName, so a change only
		 * to the display name or surrogate key is not reported as a change.
		 */
		public String generateHash(MessageDigest md)
		{
			String sRet = "";
			// The digest is shared through m_md, so callers must not hash from two threads at
			// once; the public callers of this method are synchronized on the manager.
			md.reset();
			StringBuilder sbHashable = new StringBuilder();
			// StringBuilder appends null as the four letters "null", so a null field and a field
			// holding the text "null" give the same hash, and values are joined with no separator.
			sbHashable.append(sFirstName);
			sbHashable.append(sLastName);
			sbHashable.append(sNameTitle);
			sbHashable.append(sCompany);
			sbHashable.append(sJobTitle);
			sbHashable.append(sHomePhone);
			sbHashable.append(sWorkPhone);
			sbHashable.append(sMobilePhone);
			sbHashable.append(sOtherPhone);
			sbHashable.append(sWorkEmail);
			sbHashable.append(sHomeEmail);
			sbHashable.append(sOtherEmail);
			sbHashable.append(sWorkFax);
			sbHashable.append(sWorkAddressStreet);
			sbHashable.append(sWorkAddressCity);
			sbHashable.append(sWorkAddressState);
			sbHashable.append(sWorkAddressPostalCode);
			sbHashable.append(sWorkAddressCountry);
			sbHashable.append(sHomeAddressStreet);
			sbHashable.append(sHomeAddressCity);
			sbHashable.append(sHomeAddressState);
			sbHashable.append(sHomeAddressPostalCode);
			sbHashable.append(sHomeAddressCountry);
			sbHashable.append(sNotes);
			
			//Now that we have everything in a stringbuilder, convert that
			// to a byte array, then generate the hash
			try {
				byte[] abTmp = sbHashable.toString().getBytes("UTF-8");
				md.update(abTmp, 0, abTmp.length);
				// On an encoding failure an empty string is returned, which never equals a stored
				// hex digest, so the contact would be reported as changed every time.
				sRet = PlatformUtils.byteArrayToHexString(md.digest());
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return sRet;
		} 
			
	}
	
	/**
	 * This event is overridden from ContentObserver.   This method
	 * will be called BOTH when the database is modified by other applications
	 * as well as this application.  If there are no listeners added or 
	 * the listener notification is turned off, this method is a no-op.  
	 * Otherwise it will execute underlying logic to determine which items 
	 * were changed and notify those listeners.
	 * @param bSelfChange  This value is true if the change was initiated by 
	 * the current object
	 */
	@Override public void onChange(boolean bSelfChange)
	{
		super.onChange(bSelfChange);

		// When the flag is off, changes are not folded into stored hashes, so they are all
		// reported together on the next detectChanges call.
		if (m_bListenerOn == false)
			return;

		detectChanges();
	}

	/**
	 * This methods detects changes in the underlying database (insert, modify or delete) 
	 * and then sends contactChanged or contactDeleted events appropriately.  It is called 
	 * automatically by onChange when the listener is enabled, but can also be called 
	 * manually (for example, if processing a bulk insert and you don't want to have to call 
	 * this for every insert).
	 */
	public synchronized void detectChanges()
	{
		//Don't do anything if we have no listener
		if (m_lstListeners.size() == 0)
			return;
		
		// This copy is read before readAll() and consumed by the loop, so the tracking table
		// itself is changed only through setHash and clearHash.
		Hashtable<String, PimTrackingDatabase.StoredHashEntry> hashStoredHashes = m_oDb.getHashValues();
		
		List<ContactItem> lstAllContacts = readAll();
		for (ContactItem oItem : lstAllContacts)
		{
			PimTrackingDatabase.StoredHashEntry oEntry = hashStoredHashes.get(oItem.sId);
			String sStoredHash = oEntry == null ? null : oEntry.sHashValue;
			String sCurrentHash = oItem.generateHash(m_md);
			// A missing stored hash means the contact is new to the tracking table, so it is
			// recorded but no listener is told; only a hash that differs from the stored one
			// raises contactChanged.
			if (sStoredHash == null || sStoredHash.equals(sCurrentHash) == false)
			{
				if (sStoredHash != null)
				{
					for (ContactsListener oListener : m_lstListeners)
						oListener.contactChanged(oItem);
				}
				setHash(oItem.sId, oItem.sSurrogateKey, sCurrentHash);
			}
			// Every contact still present is removed from this copy, so whatever is left after the
			// loop has a stored hash but no live raw contact, which is taken as a deletion.
			hashStoredHashes.remove(oItem.sId);
		}
		//At this point, anything left in hashStoredHashes was deleted.
		for (String sId : hashStoredHashes.keySet())
		{
			PimTrackingDatabase.StoredHashEntry oEntry = hashStoredHashes.get(sId);
			ContactItem oItem = new ContactItem();
			oItem.sId = sId;
			oItem.sSurrogateKey = oEntry.sSurrogateKey;
			for (ContactsListener oListener : m_lstListeners)
				oListener.contactDeleted(oItem);
			m_oDb.clearHash(oItem.sId);
		}
		System.out.println("Detect Changes Ended");
	}
	
	/**
	 * Static method to get a reference to the Android Contacts manager object.  Before
	 * inserting any data, be sure to call setAccount.
	 * Every time this method is called with the same application ID, it will return 
	 * the same ContactsManager object.
	 * @param appContext  Context of application
	 * @param sAppId      Application ID associated to this ContactsManager.
	 * @return            ContactsManager object for the given application ID.
	 * @throws ContactsManagerException
	 */
	public static synchronized ContactsManager getInstance(Context appContext, String sAppId) 
		throws ContactsManagerException
	{
		ContactsManager oRet = null;
		// The method is already static synchronized; this inner lock guards the map as well, so
		// one ContactsManager exists per application id.
		synchronized(s_mapInstances)
		{
			oRet = s_mapInstances.get(sAppId);
			if (oRet == null)
			{
				oRet = new ContactsManager(appContext, sAppId);
				s_mapInstances.put(sAppId, oRet);
			}
		}
		return oRet;
	}

	/**
	 * Constructor, normally called from getInstance()
	 * @param oContext  Context for application associated to this ContactsManager
	 * @param sAppId    Application ID for this ContactsManager
	 * @throws ContactsManagerException
	 */
	public ContactsManager(Context oContext, String sAppId) throws ContactsManagerException
	{
		// A null Handler means onChange is delivered on a thread the platform chooses, not on the
		// UI thread.
		super(null);
		this.m_oContext = oContext;
		m_oContentResolver = m_oContext.getContentResolver();
		// The observer is registered for descendant URIs too, and every change to raw contacts, by
		// this or another application, triggers onChange.
		m_oContentResolver.registerContentObserver(RawContacts.CONTENT_URI, true, this);
		
		m_sAppId = sAppId;
		
		// The tracking database is opened before deleteSoftDeletedRows and detectChanges can use
		// it; its file name ends in the application id, so each application id keeps its own
		// hashes.
		m_oDb = new PimTrackingDatabase();
		
		//Cleanup any soft-deleted rows on instance creation
		deleteSoftDeletedRows();
		
		try {
			m_md = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			throw new ContactsManagerException(e.getMessage());
		}
	}

	/**
	 * This method will insert a new contact into the Android Contacts application.
	 * Be aware that not all contact fields will have values.  
	 */
	public synchronized void insert(ContactItem oItem) throws ContactsManagerException
	{
		try {
		//Do this as a batch; the first result holds the ID of the new raw contact
		ArrayList<ContentProviderOperation> lstOps =  new ArrayList<ContentProviderOperation>();
		int iBackRefIndex = 0;
		// This insert must stay first in lstOps, because every data row back-references result
		// iBackRefIndex (0) for its raw contact id, and that same result gives the new id below.
		lstOps.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
	       .withValue(RawContacts.ACCOUNT_TYPE, m_sAccountType)
	       .withValue(RawContacts.ACCOUNT_NAME, m_sAccountName)
	       .withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED)
	       .withValue(APP_ID_COL, makeAppIdDBVal())
	       .withValue(SURROGATE_KEY_COL, oItem.sSurrogateKey)
	       .build());
	   
		lstOps.add(ContentProviderOperation
		       .newInsert(Data.CONTENT_URI)
		       .withValueBackReference(StructuredName.RAW_CONTACT_ID, iBackRefIndex)
		       .withValue(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE)
		       .withValue(StructuredName.GIVEN_NAME, oItem.sFirstName)
		       .withValue(StructuredName.FAMILY_NAME, oItem.sLastName)
		       .withValue(StructuredName.DISPLAY_NAME, oItem.sDisplayName)
		       .withValue(StructuredName.PREFIX, oItem.sNameTitle)
		       .build());
	
	   if (oItem.sNotes != null)
	   {
		   lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValueBackReference(StructuredName.RAW_CONTACT_ID, iBackRefIndex)
			       .withValue(Data.MIMETYPE,Note.CONTENT_ITEM_TYPE)
			       .withValue(Note.NOTE, oItem.sNotes)
			       .build());
	   }
		if (oItem.sHomeAddressStreet != null || oItem.sHomeAddressCity != null ||
			oItem.sHomeAddressState != null || oItem.sHomeAddressPostalCode != null ||
			oItem.sHomeAddressCountry != null)
		{
	       lstOps.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
	           .withValueBackReference(StructuredPostal.RAW_CONTACT_ID, iBackRefIndex)
	           .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
	           .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME)
		       .withValue(StructuredPostal.STREET, oItem.sHomeAddressStreet)
		       .withValue(StructuredPostal.CITY, oItem.sHomeAddressCity)
		       .withValue(StructuredPostal.POSTCODE, oItem.sHomeAddressPostalCode)
		       .withValue(StructuredPostal.REGION, oItem.sHomeAddressState)
		       .withValue(StructuredPostal.COUNTRY, oItem.sHomeAddressCountry)
	           .build());	          	
		}
		
		if (oItem.sWorkAddressStreet != null || oItem.sWorkAddressCity != null ||
			oItem.sWorkAddressState != null || oItem.sWorkAddressPostalCode != null ||
			oItem.sWorkAddressCountry != null)
		{
	       lstOps.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
	           .withValueBackReference(StructuredPostal.RAW_CONTACT_ID, iBackRefIndex)
	           .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
	           .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
		       .withValue(StructuredPostal.STREET, oItem.sWorkAddressStreet)
		       .withValue(StructuredPostal.CITY, oItem.sWorkAddressCity)
		       .withValue(StructuredPostal.POSTCODE, oItem.sWorkAddressPostalCode)
		       .withValue(StructuredPostal.REGION, oItem.sWorkAddressState)
		       .withValue(StructuredPostal.COUNTRY, oItem.sWorkAddressCountry)
	           .build());	          	
	
		}
		if (oItem.sHomeEmail != null)
		{
			lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValueBackReference(Email.RAW_CONTACT_ID, iBackRefIndex)
			       .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
			       .withValue(Email.DATA, oItem.sHomeEmail)
			       .withValue(Email.TYPE, Email.TYPE_HOME)
			       .withValue(Email.LABEL, "")
			       .build());
		}
		
		if (oItem.sWorkEmail != null)
		{
			lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValueBackReference(Email.RAW_CONTACT_ID, iBackRefIndex)
			       .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
			       .withValue(Email.DATA, oItem.sWorkEmail)
			       .withValue(Email.TYPE, Email.TYPE_WORK)
			       .withValue(Email.LABEL, "")
			       .build());
		}
		
		if (oItem.sOtherEmail != null)
		{
			lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValueBackReference(Email.RAW_CONTACT_ID, iBackRefIndex)
			       .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
			       .withValue(Email.DATA, oItem.sOtherEmail)
			       .withValue(Email.TYPE, Email.TYPE_OTHER)
			       .withValue(Email.LABEL, "")
			       .build());
		}
		
		if (oItem.sHomePhone != null)
		{
			lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValueBackReference(Phone.RAW_CONTACT_ID, iBackRefIndex)
			       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			       .withValue(Phone.NUMBER, oItem.sHomePhone)
			       .withValue(Phone.TYPE, Phone.TYPE_HOME)
			       .withValue(Phone.LABEL, "")
			       .build());
		}
		
		if (oItem.sWorkPhone != null)
		{
			lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValueBackReference(Phone.RAW_CONTACT_ID, iBackRefIndex)
			       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			       .withValue(Phone.NUMBER, oItem.sWorkPhone)
			       .withValue(Phone.TYPE, Phone.TYPE_WORK)
			       .withValue(Phone.LABEL, "")
			       .build());
		}

		if (oItem.sWorkFax != null)
		{
			lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValueBackReference(Phone.RAW_CONTACT_ID, iBackRefIndex)
			       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			       .withValue(Phone.NUMBER, oItem.sWorkFax)
			       .withValue(Phone.TYPE, Phone.TYPE_FAX_WORK)
			       .withValue(Phone.LABEL, "")
			       .build());
		}

		if (oItem.sMobilePhone != null)
		{
			lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValueBackReference(Phone.RAW_CONTACT_ID, iBackRefIndex)
			       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			       .withValue(Phone.NUMBER, oItem.sMobilePhone)
			       .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
			       .withValue(Phone.LABEL, "")
			       .build());
		}
		
		if (oItem.sOtherPhone != null)
		{
			lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValueBackReference(Phone.RAW_CONTACT_ID, iBackRefIndex)
			       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			       .withValue(Phone.NUMBER, oItem.sOtherPhone)
			       .withValue(Phone.TYPE, Phone.TYPE_OTHER)
			       .withValue(Phone.LABEL, "")
			       .build());
		}
		
		if (oItem.sCompany != null || oItem.sJobTitle != null)
		{
		    lstOps.add(ContentProviderOperation
	               .newInsert(Data.CONTENT_URI)
	               .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, iBackRefIndex)
	               .withValue(ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
	               .withValue(Organization.COMPANY, oItem.sCompany)
	               .withValue(Organization.TITLE, oItem.sJobTitle)
	               .withValue(Organization.TYPE, Organization.TYPE_WORK)
	               .build());
		}
	    
		ContentProviderResult[] aoRes = m_oContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, lstOps);
		// parseId reads the trailing path segment of the returned raw contact URI; for a URI
		// ending in "/42", sId becomes "42".
		long lRawId = ContentUris.parseId(aoRes[iBackRefIndex].uri);
		
	    oItem.sId = "" + lRawId;
	    // The hash is taken from the caller's fields rather than a re-read, so it matches what
	    // read() returns only if every stored field reads back as it was passed in.
	    String sCurrentHash = oItem.generateHash(m_md);
	    setHash(oItem.sId, oItem.sSurrogateKey, sCurrentHash);
		}
		catch (RemoteException e)
		{
			throw new ContactsManagerException(e.getMessage());
		}
		catch (OperationApplicationException e)
		{
			throw new ContactsManagerException(e.getMessage());			
		}
	}

	/**
	 * This method will delete all contacts of this application ID in the Android Contacts application.
	 */
	public synchronized void deleteAll() throws ContactsManagerException
	{
		ArrayList<ContentProviderOperation> lstOps =  new ArrayList<ContentProviderOperation>();
		List<ContactItem> lstAllContacts = readAll();
		for (ContactItem oItem : lstAllContacts)
		{
			// Deletes go through the sync-adapter URI so the provider removes the rows outright
			// instead of marking them DELETED.
			lstOps.add(ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(ContactsContract.RawContacts.CONTENT_URI))
			.withSelection(BaseColumns._ID + "=?", new String[]{oItem.sId})
			.withYieldAllowed(true)
			.build());
			// Hashes are cleared while the batch is still being built, so if applyBatch fails the
			// contacts remain but their hashes are gone, and the next detectChanges treats them as
			// new.
			m_oDb.clearHash(oItem.sId);
		}

		try {
			m_oContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, lstOps);
		} catch (RemoteException e) {
			throw new ContactsManagerException(e.getMessage());
		} catch (OperationApplicationException e) {
			throw new ContactsManagerException(e.getMessage());
		}
	}

	/**
	 * Method to read all contacts.   Returns a ContactItem list for all contacts.
	 * @return  List of all contacts
	 */
	public synchronized List<ContactItem> readAll()
	{
		return read(null, false);
	}
	
	/**
	 * Method to read a contact with the specified ID.   Returns a ContactItem list that includes
	 * the specified contact.
	 * @param  sId               ID of the requested contact, or null for all contacts.
	 * @param  bUseSurrogateKey  true to match sId against the surrogate key instead of the ID.
	 * @return                   Requested contacts
	 */
	public synchronized List<ContactItem> read(String sId, boolean bUseSurrogateKey)
	{
		List<ContactItem> lstRet = new ArrayList<ContactItem>();	
		Cursor cursRaw = null;
		if (sId == null)
		{
			// The DELETED = '0' filter hides soft-deleted raw contacts, so detectChanges reports
			// them as deleted even before deleteSoftDeletedRows removes them.
			cursRaw = m_oContext.getContentResolver().query(RawContactsEntity.CONTENT_URI,
					null,APP_ID_COL+" = ? and DELETED = '0'", new String[]{makeAppIdDBVal()}, RawContactsEntity._ID);
		}
		else
		{
			String sIdCol = BaseColumns._ID;
			if (bUseSurrogateKey == true)
				sIdCol = SURROGATE_KEY_COL;
			cursRaw = m_oContext.getContentResolver().query(RawContactsEntity.CONTENT_URI,
					null,sIdCol+"=? and "+APP_ID_COL+" = ? and DELETED = '0'", new String[]{sId, makeAppIdDBVal()}, RawContactsEntity._ID);
		}
		ContactItem oItem = null;
		// Rows come ordered by raw contact _ID, so all data rows of one contact are adjacent and a
		// new ContactItem is started only when the id changes.
		while (cursRaw.moveToNext())
		{
			String sRawId = cursRaw.getString(cursRaw.getColumnIndex(RawContacts._ID));
			if (oItem == null || oItem.sId.equals(sRawId) == false)
			{
				if ( oItem != null)
				{
					lstRet.add(oItem);
				}
				oItem = new ContactItem();
				oItem.sId = sRawId;
				oItem.sSurrogateKey = cursRaw.getString(cursRaw.getColumnIndex(SURROGATE_KEY_COL));
			}

			String sMimeType = cursRaw.getString(cursRaw.getColumnIndex(ContactsContract.Data.MIMETYPE));
			// A raw contact with no data rows still yields one row with a null mimetype; it is
			// kept as an item with only its id and surrogate key.
			if (sMimeType == null)
				continue;
			
			if (sMimeType.equals(StructuredName.CONTENT_ITEM_TYPE))
			{
				oItem.sFirstName = cursRaw.getString(cursRaw.getColumnIndex(StructuredName.GIVEN_NAME));
				oItem.sLastName = cursRaw.getString(cursRaw.getColumnIndex(StructuredName.FAMILY_NAME));
				oItem.sDisplayName = cursRaw.getString(cursRaw.getColumnIndex(StructuredName.DISPLAY_NAME));
				oItem.sNameTitle = cursRaw.getString(cursRaw.getColumnIndex(StructuredName.PREFIX));
			}
			else if (sMimeType.equals(Organization.CONTENT_ITEM_TYPE)) 
			{
				oItem.sCompany = cursRaw.getString(cursRaw.getColumnIndex(Organization.COMPANY));
				oItem.sJobTitle = cursRaw.getString(cursRaw.getColumnIndex(Organization.TITLE));
			} 
			else if (sMimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE)) 
			{
				int iType = cursRaw.getInt(cursRaw.getColumnIndex(StructuredPostal.TYPE));
				// Postal, email and phone rows with a type other than those listed are skipped,
				// and a second row of the same type overwrites the first.
				switch (iType)
				{
					case StructuredPostal.TYPE_HOME:
						oItem.sHomeAddressStreet = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.STREET));
						oItem.sHomeAddressCity = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.CITY));
						oItem.sHomeAddressState = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.REGION));
						oItem.sHomeAddressPostalCode = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.POSTCODE));
						oItem.sHomeAddressCountry = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.COUNTRY));
						break;
					case StructuredPostal.TYPE_WORK:
						oItem.sWorkAddressStreet = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.STREET));
						oItem.sWorkAddressCity = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.CITY));
						oItem.sWorkAddressState = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.REGION));
						oItem.sWorkAddressPostalCode = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.POSTCODE));
						oItem.sWorkAddressCountry = cursRaw.getString(cursRaw.getColumnIndex(StructuredPostal.COUNTRY));
						break;
				}
			}
			else if (sMimeType.equals(Email.CONTENT_ITEM_TYPE))
			{
				String sData = cursRaw.getString(cursRaw.getColumnIndex(Email.DATA));
				int iType = cursRaw.getInt(cursRaw.getColumnIndex(Email.TYPE));
				switch (iType)
				{
					case Email.TYPE_HOME:
						oItem.sHomeEmail = sData;
						break;
					case Email.TYPE_WORK:
						oItem.sWorkEmail = sData;
						break;
					case Email.TYPE_OTHER:
						oItem.sOtherEmail = sData;
						break;
				}
			}
			else if (sMimeType.equals(Phone.CONTENT_ITEM_TYPE))
			{
				String sData = cursRaw.getString(cursRaw.getColumnIndex(Phone.NUMBER));
				int iType = cursRaw.getInt(cursRaw.getColumnIndex(Phone.TYPE));
				switch (iType)
				{
					case Phone.TYPE_HOME:
						oItem.sHomePhone = sData;
						break;
					case Phone.TYPE_WORK:
						oItem.sWorkPhone = sData;
						break;
					case Phone.TYPE_MOBILE:
						oItem.sMobilePhone = sData;
						break;
					case Phone.TYPE_OTHER:
						oItem.sOtherPhone = sData;
						break;
					case Phone.TYPE_FAX_WORK:
						oItem.sWorkFax = sData;
						break;
				}
			}
			else if (sMimeType.equals(Note.CONTENT_ITEM_TYPE))
			{
				oItem.sNotes = cursRaw.getString(cursRaw.getColumnIndex(Note.NOTE));
			}
			
		}
		cursRaw.close();
		if (oItem != null)
			lstRet.add(oItem);
		
		return lstRet;
	}
	
	/**
	 * Method to delete a contact with the specified ID.
	 * @param sId  ID of the requested contact.
	 */
	public synchronized void delete(String sId) throws ContactsManagerException
	{
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        final String[] args = { sId };
        ops.add(ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(ContactsContract.RawContacts.CONTENT_URI))
        		.withSelection(BaseColumns._ID + "=?", args)
                .withExpectedCount(1)
                .build());
	   try {
		// The hash row is cleared only after the batch succeeds; with an expected count of 1, a
		// missing id throws OperationApplicationException and the hash is kept.
		m_oContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		m_oDb.clearHash(sId);
	} catch (RemoteException e) {
		throw new ContactsManagerException(e.getMessage());
	} catch (OperationApplicationException e) {
		throw new ContactsManagerException(e.getMessage());
	}
	}
	
	/**
	 * Method to update all underlying fields of an existing contact.
	 * @param oItem  ContactItem object that must contain the ID of a pre-existing contact.  This method
	 * will completely change the contact based on the fields set in the oItem object.  If any of the 
	 * fields are null in the ContactItem object, they will be null in the underlying contact as well.
	 */
	public synchronized void update(ContactItem oItem) throws ContactsManagerException
	{
		// Checks that the id exists for this application and is not soft-deleted; without this,
		// the data-row deletes and inserts below would act on any raw contact id.
		int iTmpCount = read(oItem.sId, false).size();
		if (iTmpCount < 1)
			throw new ContactsManagerException("Invalid ID for update");
		
	    ArrayList<ContentProviderOperation> lstOps = new ArrayList<ContentProviderOperation>();
	    final String[] args = { oItem.sId };
	    lstOps.add(ContentProviderOperation.newUpdate(addCallerIsSyncAdapterParameter(ContactsContract.RawContacts.CONTENT_URI))
        		.withValue(SURROGATE_KEY_COL, oItem.sSurrogateKey)
        		.withSelection(BaseColumns._ID + "=?", args)
                .withExpectedCount(1)
                .build());
		// Only the existing name row is updated and none is inserted, so a contact with no name
		// row keeps none after update.
		lstOps.add(ContentProviderOperation
		       .newUpdate(Data.CONTENT_URI)
		       .withValue(StructuredName.GIVEN_NAME, oItem.sFirstName)
		       .withValue(StructuredName.FAMILY_NAME, oItem.sLastName)
		       .withValue(StructuredName.DISPLAY_NAME, oItem.sDisplayName)
		       .withValue(StructuredName.PREFIX, oItem.sNameTitle)
               .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ?",
               new String[]{oItem.sId, StructuredName.CONTENT_ITEM_TYPE})
		       .build());
		
	   //Delete the existing note and add a new one if there is one
	   lstOps.add(ContentProviderOperation
		       .newDelete(Data.CONTENT_URI)
		       	 .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ?",
	               new String[]{oItem.sId, Note.CONTENT_ITEM_TYPE})
		       .build()
		    );	   
	   if (oItem.sNotes != null)
		   lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValue(Data.RAW_CONTACT_ID, oItem.sId)
			       .withValue(Data.MIMETYPE,Note.CONTENT_ITEM_TYPE)
			       .withValue(Note.NOTE, oItem.sNotes)
			       .build()
			    );

	   //Delete the existing entries, then add new ones if we have non-null info
	   lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
			   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
			   		StructuredPostal.TYPE + " = " + StructuredPostal.TYPE_HOME, new String[]{oItem.sId, StructuredPostal.CONTENT_ITEM_TYPE})
			   .build());
	   
		if (oItem.sHomeAddressStreet != null || oItem.sHomeAddressCity != null ||
			oItem.sHomeAddressState != null || oItem.sHomeAddressPostalCode != null ||
			oItem.sHomeAddressCountry != null)
		{

		    lstOps.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
		      .withValue(Data.RAW_CONTACT_ID, oItem.sId)
		      .withValue(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
		      .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME)
		      .withValue(StructuredPostal.STREET, oItem.sHomeAddressStreet)
		      .withValue(StructuredPostal.CITY, oItem.sHomeAddressCity)
		      .withValue(StructuredPostal.POSTCODE, oItem.sHomeAddressPostalCode)
		      .withValue(StructuredPostal.REGION, oItem.sHomeAddressState)
		      .withValue(StructuredPostal.COUNTRY, oItem.sHomeAddressCountry)
		      .build());          
		}
		   
		lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
		   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
			StructuredPostal.TYPE + " = " + StructuredPostal.TYPE_WORK, new String[]{oItem.sId, StructuredPostal.CONTENT_ITEM_TYPE})
			.build()
			);

		if (oItem.sWorkAddressStreet != null || oItem.sWorkAddressCity != null ||
			oItem.sWorkAddressState != null || oItem.sWorkAddressPostalCode != null ||
			oItem.sWorkAddressCountry != null)
		{

		    lstOps.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
		      .withValue(Data.RAW_CONTACT_ID, oItem.sId)
		      .withValue(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
		      .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
		      .withValue(StructuredPostal.STREET, oItem.sWorkAddressStreet)
		      .withValue(StructuredPostal.CITY, oItem.sWorkAddressCity)
		      .withValue(StructuredPostal.POSTCODE, oItem.sWorkAddressPostalCode)
		      .withValue(StructuredPostal.REGION, oItem.sWorkAddressState)
		      .withValue(StructuredPostal.COUNTRY, oItem.sWorkAddressCountry)
		      .build());          
		}
       
	   lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
			   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
					   Email.TYPE + " = " + Email.TYPE_HOME, new String[]{oItem.sId, Email.CONTENT_ITEM_TYPE})
					   .build()
					   );

	   if (oItem.sHomeEmail != null)
	   	   lstOps.add(ContentProviderOperation
		       .newInsert(Data.CONTENT_URI)
		       .withValue(Data.RAW_CONTACT_ID, oItem.sId)
		       .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
		       .withValue(Email.DATA, oItem.sHomeEmail)
		       .withValue(Email.TYPE, Email.TYPE_HOME)
		       .withValue(Email.LABEL, "")
		       .build());
	   
		lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
			   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
					   Email.TYPE + " = " + Email.TYPE_WORK, new String[]{oItem.sId, Email.CONTENT_ITEM_TYPE})
					   .build()
					   );
	   
		if (oItem.sWorkEmail != null)
	   	   lstOps.add(ContentProviderOperation
		       .newInsert(Data.CONTENT_URI)
		       .withValue(Data.RAW_CONTACT_ID, oItem.sId)
		       .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
		       .withValue(Email.DATA, oItem.sWorkEmail)
		       .withValue(Email.TYPE, Email.TYPE_WORK)
		       .withValue(Email.LABEL, "")
		       .build());

		
		lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
				   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
						   Email.TYPE + " = " + Email.TYPE_OTHER, new String[]{oItem.sId, Email.CONTENT_ITEM_TYPE})
						   .build()
					);
		
		if (oItem.sOtherEmail != null)
	   	   lstOps.add(ContentProviderOperation
		       .newInsert(Data.CONTENT_URI)
		       .withValue(Data.RAW_CONTACT_ID, oItem.sId)
		       .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
		       .withValue(Email.DATA, oItem.sOtherEmail)
		       .withValue(Email.TYPE, Email.TYPE_OTHER)
		       .withValue(Email.LABEL, "")
		       .build());

	   
		lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
				   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
						   Phone.TYPE + " = " + Phone.TYPE_HOME, new String[]{oItem.sId, Phone.CONTENT_ITEM_TYPE})
						   .build()
						);

		if (oItem.sHomePhone != null)
	   	   lstOps.add(ContentProviderOperation
		       .newInsert(Data.CONTENT_URI)
		       .withValue(Data.RAW_CONTACT_ID, oItem.sId)
		       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
		       .withValue(Phone.NUMBER, oItem.sHomePhone)
		       .withValue(Phone.TYPE, Phone.TYPE_HOME)
		       .withValue(Phone.LABEL, "")
		       .build());

		lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
				   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
						   Phone.TYPE + " = " + Phone.TYPE_WORK, new String[]{oItem.sId, Phone.CONTENT_ITEM_TYPE})
						   .build()
					  );

		if (oItem.sWorkPhone != null)
	   	   lstOps.add(ContentProviderOperation
		       .newInsert(Data.CONTENT_URI)
		       .withValue(Data.RAW_CONTACT_ID, oItem.sId)
		       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
		       .withValue(Phone.NUMBER, oItem.sWorkPhone)
		       .withValue(Phone.TYPE, Phone.TYPE_WORK)
		       .withValue(Phone.LABEL, "")
		       .build());

		lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
				   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
						   Phone.TYPE + " = " + Phone.TYPE_FAX_WORK, new String[]{oItem.sId, Phone.CONTENT_ITEM_TYPE})
					   .build()
					   );

			if (oItem.sWorkFax != null)
		   	   lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValue(Data.RAW_CONTACT_ID, oItem.sId)
			       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			       .withValue(Phone.NUMBER, oItem.sWorkFax)
			       .withValue(Phone.TYPE, Phone.TYPE_FAX_WORK)
			       .withValue(Phone.LABEL, "")
			       .build()
			    );
			
			lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
					   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
							   Phone.TYPE + " = " + Phone.TYPE_MOBILE, new String[]{oItem.sId, Phone.CONTENT_ITEM_TYPE})
						   .build()
						   );
			
			if (oItem.sMobilePhone != null)
		   	   lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValue(Data.RAW_CONTACT_ID, oItem.sId)
			       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			       .withValue(Phone.NUMBER, oItem.sMobilePhone)
			       .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
			       .withValue(Phone.LABEL, "")
			       .build()
			    );
			
			lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
					   .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
							   Phone.TYPE + " = " + Phone.TYPE_OTHER, new String[]{oItem.sId, Phone.CONTENT_ITEM_TYPE})
						   .build()
						  );
	
			if (oItem.sOtherPhone != null)
		   	   lstOps.add(ContentProviderOperation
			       .newInsert(Data.CONTENT_URI)
			       .withValue(Data.RAW_CONTACT_ID, oItem.sId)
			       .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			       .withValue(Phone.NUMBER, oItem.sOtherPhone)
			       .withValue(Phone.TYPE, Phone.TYPE_OTHER)
			       .withValue(Phone.LABEL, "")
			       .build()
			    );	    
	    
			// Only work-type organization rows are removed, matching the only type that insert
			// writes.
			lstOps.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
			    .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + " = ? and " + 
						   Organization.TYPE + " = " + Organization.TYPE_WORK, new String[]{oItem.sId, Organization.CONTENT_ITEM_TYPE})
					   .build()
			);

			if (oItem.sCompany != null || oItem.sJobTitle != null)
			{
			    lstOps.add(ContentProviderOperation
		               .newInsert(Data.CONTENT_URI)
		               .withValue(ContactsContract.Data.RAW_CONTACT_ID, oItem.sId)
		               .withValue(ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
		               .withValue(Organization.COMPANY, oItem.sCompany)
		               .withValue(Organization.TITLE, oItem.sJobTitle)
		               .withValue(Organization.TYPE, Organization.TYPE_WORK)
		               .build()
		            );
			}
			
			try {
				// The hash is stored before applyBatch runs, so if the batch throws, the tracking
				// table already holds the new hash while the contact still has its old data.
				String sCurrentHash = oItem.generateHash(m_md);
				setHash(oItem.sId, oItem.sSurrogateKey, sCurrentHash);
				m_oContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, lstOps);
			} 
			catch (RemoteException e) {
				throw new ContactsManagerException(e.getMessage());
			} catch (OperationApplicationException e) {
				throw new ContactsManagerException(e.getMessage());
			}
	}
	
	/**
	 * Call this method to register a listener with the ContactsManager.  The listener will
	 * receive all relevant events from this ContactsManager.  
	 * @param oListener  ContactsListener object
	 */
	public synchronized void registerListener(ContactsListener oListener)
	{
		// Nulls are ignored; registering the same listener twice adds it twice, so it gets each
		// event twice.
		if (oListener != null)
			m_lstListeners.add(oListener);
	}
	
	/**
	 * Call this method to unregister a listener with the ContactsManager.  After this method
	 * is called, the given listener will not receive any more events from the ContactsManager.
	 * @param oListener  ContactsListener object
	 */
	public synchronized void unregisterListener(ContactsListener oListener)
	{
		if (oListener != null)
			m_lstListeners.remove(oListener);
	}

	/**
	 * Call this method to set the account type and name used when inserting contacts
	 * with this class.
	 * @param sAccountType  Account type, an example value is "com.sybase.sup"
	 * @param sAccountName  Account name
	 */
	public synchronized void setAccount(String sAccountType, String sAccountName)
	{
		// These values are read only by insert; until this is called, inserts are sent with a null
		// account type and name.
		m_sAccountType = sAccountType;
		m_sAccountName = sAccountName;
	}
	
	/**
	 * Setter to enable or disable the listener functionality that listens for changes to the 
	 * underlying contacts database.  If this turned off, the listeners will not receive any 
	 * events when the underlying database is modified.
	 * @param bFlag  true to enable the listener functionality, false to disable.
	 */
	public synchronized void setListenerOn(boolean bFlag)
	{
		m_bListenerOn = bFlag;
	}
	
	/**
	 * Getter to get the listener on/off flag
	 * @return  true if listener functionality is enabled, false if not
	 */
	public synchronized boolean isListenerOn()
	{
		return m_bListenerOn;
	}

	protected void setHash(String sId, String sSurrogateKey, String sHash)
	{
		m_oDb.setHash(sId, sSurrogateKey, sHash);
	}

	protected String makeAppIdDBVal()
	{
		// This string is both stored in APP_ID_COL on insert and used as the filter in every
		// query, so changing its format hides contacts written under the old format.
		return "com.sybase.sup.application = " + m_sAppId;
	}

	protected static Uri addCallerIsSyncAdapterParameter(Uri uri) {
	   return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
	}
	
	// Delete soft deleted rows, i.e. rows that have been marked deleted by setting DELETED to 1. 
	protected synchronized void deleteSoftDeletedRows() 
	{
		ArrayList<ContentProviderOperation> lstOps =  new ArrayList<ContentProviderOperation>();
		// Removes raw contacts of this application that are marked DELETED = 1; any failure is
		// only printed, so construction still goes on.
		lstOps.add(ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(ContactsContract.RawContacts.CONTENT_URI))
			.withSelection(APP_ID_COL + " = ? and DELETED = '1'", new String[]{makeAppIdDBVal()})
			.withYieldAllowed(true)
			.build());

		try {
			m_oContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, lstOps);
		}catch (Exception e) {
			System.err.println("Error in deleteSoftDeletedRows: " + e.toString());
		}
	}
	
	private class PimTrackingDatabase extends SQLiteOpenHelper
	{
		 public static final int DATABASE_VERSION = 1;
		 public static final String DATABASE_NAME = "MoPimDB_";

		 public static final String TABLE_CONTACTS = "CONTACTS";
		 
		 private SQLiteDatabase m_oDb = null;
		 
		 
		 /**
		  * m_sAppId must be set before this runs, since it forms the database file name.
		  */
		 private PimTrackingDatabase()
		 {
			 //This will call onCreate() if it is not created yet.
			 super(AndroidContext.getContext(), DATABASE_NAME+m_sAppId, null, DATABASE_VERSION);
			 // The writable database is opened now, so onCreate runs at construction if the table
			 // does not yet exist.
			 m_oDb = getWritableDatabase();
		 }

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			String[] asCreateStmts = new String[]{
				"create table " + TABLE_CONTACTS + " ( raw_contact_id text primary key, surrogate_key text, hash_value text )"
			};
			// The static s_oLock serializes tracking-table access across all managers in the
			// process, not only within one instance.
			synchronized(s_oLock)
					{
				for (String sStmt : asCreateStmts)
					db.execSQL(sStmt);
			}			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			// No schema change is made here; with version 1 fixed, this method is not reached from
			// the shown code.
			Log.w("upg", "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");			
		}

		//Copy from the custom DB into unencrypted RAM based data structures
		public Hashtable<String, StoredHashEntry> getHashValues()
		{
			synchronized(s_oLock)
			{
				Hashtable<String, StoredHashEntry> hashRet = new Hashtable<String, StoredHashEntry>();
				Cursor curs = m_oDb.query(TABLE_CONTACTS, null, null, null, null, null, null);
				for (boolean bMore = curs.moveToFirst(); bMore; bMore = curs.moveToNext())
				{
					StoredHashEntry oEntry = new StoredHashEntry();
					try {
						// Column 1 is surrogate_key, stored encrypted by setHash; a decryption
						// failure is rethrown as SQLiteException and ends detectChanges.
						oEntry.sSurrogateKey = DataEncryption.decryptString(curs.getBlob(1));
					} catch (DataEncryptionException e) {
						throw new SQLiteException(e.getMessage());
					}
					oEntry.sHashValue = curs.getString(2);
					// The row is keyed by raw_contact_id (column 0), which matches ContactItem.sId
					// in detectChanges.
					hashRet.put(curs.getString(0), oEntry);
				}
				curs.close();
				return hashRet;
			}
		}
		
		public void setHash(String sContactId, String sSurrogateKey, String sHash)
		{
			synchronized(s_oLock)
			{
				//First try update
				ContentValues values = new ContentValues();
				values.put("hash_value", sHash);
				try {
					values.put("surrogate_key", DataEncryption.encryptString(sSurrogateKey));
				} catch (DataEncryptionException e) {
					throw new SQLiteException(e.getMessage());
				}
				// "raw_contact_id = null" is never true in SQL, so a null id updates no row and
				// falls through to inserting a row whose key column is null.
				String sWhere = sContactId == null ? "raw_contact_id = null" : "raw_contact_id = ?";
				String[] asArgs = sContactId == null ? null : new String[]{sContactId};
				// An update that matches no row is followed by an insert, so each raw contact id
				// has at most one row, matching the table's primary key.
				if (m_oDb.update(TABLE_CONTACTS, values, sWhere, asArgs) == 0)
				{
					//Was not there, so add it instead
					values.put("raw_contact_id", sContactId);
					m_oDb.insert(TABLE_CONTACTS, null, values);
				}
			}
		}

		public void clearHash(String sContactId)
		{
			synchronized(s_oLock)
			{
				String sWhere = sContactId == null ? "raw_contact_id = null" : "raw_contact_id = ?";
				String[] asArgs = sContactId == null ? null : new String[]{sContactId};
				m_oDb.delete(TABLE_CONTACTS, sWhere, asArgs);
			}
		}		
		
		//This class is only a data-holder, so don't bother with accessors here
		public class StoredHashEntry
		{
			String sSurrogateKey;
			String sHashValue;
		}
	}
}
