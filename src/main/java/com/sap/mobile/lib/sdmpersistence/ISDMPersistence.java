package com.sap.mobile.lib.sdmpersistence;

import com.sap.mobile.lib.sdmcache.ISDMCache;

import java.io.InputStream;

public interface ISDMPersistence
{
	/**
	 * Sets the encryption key on the persistence engine: 
	 * 
	 * a_encryptionKey = The raw encryption key
	 * a_sAlgorithm 	= Any KeyGenerator algorithm eg AES, DESede etc...
	 */
    public void setEncryptionKey(byte[] a_encryptionKey,String a_sAlgorithm)throws SDMPersistenceException;

	/**
	 * Stores bytes under the identifier. The same identifier is the key for loadRawData and
	 * removeData.
	 */
	public void storeRawData(String a_sRaeDataIdentifier,byte[] a_sData)throws SDMPersistenceException,IllegalArgumentException;
	
	public byte[] loadRawData(String a_sRaeDataIdentifier)throws SDMPersistenceException,IllegalArgumentException;
	
	public void storeDataStream(String a_sRaeDataIdentifier,InputStream a_sData)throws SDMPersistenceException,IllegalArgumentException;

	/**
	 * Returns the stream stored under the identifier by storeDataStream.
	 */
	public InputStream loadDataStream(String a_sRaeDataIdentifier)throws SDMPersistenceException,IllegalArgumentException;
	
	/**
	 * Fills the supplied item in place by calling its read. The boolean result reports whether the
	 * load happened.
	 */
	public <T extends ISDMPersistable> boolean loadObject(String a_sObjectIdentifier, T item)throws SDMPersistenceException,IllegalArgumentException; 
	
	/**
	 * Writes the item through its write method under the identifier, for later use by loadObject.
	 */
	public void storeObject(String a_sObjectIdentifier, ISDMPersistable item)throws SDMPersistenceException,IllegalArgumentException;
	
	/**
	 * Deletes a given data identified by the identifier including all meta data
	 */
	public boolean removeData(String a_objIdentifier)throws SDMPersistenceException,IllegalArgumentException;
	
	/**
	 * Checks if a given identifier is persisted.
	 */
	public boolean isDataPersisted(String a_sObjIdentifier);

	/**
	 * Removes the entire cache.
	 */
	public void clear();

	/**
	 * Loads the persisted data into the given SDM cache.
	 * @param cache
	 */
	boolean loadSDMCache(String a_sRaeDataIdentifier,ISDMCache cache)throws SDMPersistenceException;
	
	/**
	 * Loads the persisted data into the given SDM cache.
	 * @param cache
	 */
	boolean loadSDMCache(ISDMCache cache)throws SDMPersistenceException,IllegalArgumentException;
	
	/**
	 * Stores the data of the given SDM cache in the persistence;
	 * how it is stored may differ across implementations.
	 * @param cache
	 */
	void storeSDMCache(String a_sRaeDataIdentifier, ISDMCache cache) throws SDMPersistenceException;
	
	
	/**
	 * Stores the data of the given SDM cache in the persistence;
	 * how it is stored may differ across implementations.
	 * @param cache
	 */
	void storeSDMCache(ISDMCache cache)throws SDMPersistenceException,IllegalArgumentException;

	/**
	 * removes a given data identified by the identifier
	 */
	public boolean removeSDMCache(String a_sCacheKey)throws SDMPersistenceException;

	/**
	 * Removes the entire persisted SDM cache.
	 */
	boolean removeSDMCache()throws SDMPersistenceException;

	
	
}//end interface
