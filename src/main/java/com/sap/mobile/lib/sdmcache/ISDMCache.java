package com.sap.mobile.lib.sdmcache;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.ISDMODataSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataServiceDocument;
import com.sap.mobile.lib.sdmparser.ISDMParserDocument;
import com.sap.mobile.lib.sdmpersistence.ISDMPersistable;

import java.util.List;

/**
 * The general Cache interface
 * 
 */
public interface ISDMCache extends ISDMPersistable {

	/**
	 * Search mode codes run from 1 to 6. They are passed as the int argument of
	 * setSearchAlgorithm() and ISDMEntrySearch.searchInEntry(), so the numeric values are part of
	 * the contract and must not be renumbered.
	 */
	public final static int FULLTERM_PREFIX_SEARCH = 1;
	public final static int FULLTERM_CONTAIN_SEARCH = 2;

	/**
	 * The tokenized modes split the search text into tokens, and searchInEntry() receives that
	 * token list in every mode. The full-term modes match against the whole search text instead.
	 */
	public final static int TOKENIZED_PREFIX_SEARCH = 3;
	public final static int TOKENIZED_CONTAIN_SEARCH = 4;

	/**
	 * This mode is the only tokenized variant whose name says every token must be contained in the
	 * entry.
	 */
	public final static int TOKENIZED_CONTAIN_ALL_SEARCH = 5;

	/**
	 * In this mode the search text is taken as a regular expression rather than as plain text.
	 */
	public final static int REGEX_SEARCH = 6;

	/**
	 * This is an alias for the value 3, not a separate mode. A getSearchAlgorithm() result equal
	 * to DEFAULT_SEARCH cannot be told apart from an explicit TOKENIZED_PREFIX_SEARCH.
	 */
	public final static int DEFAULT_SEARCH = TOKENIZED_PREFIX_SEARCH;

	/**
	 * As sometimes the sdmcache is owned by an offline store the explicit
	 * init() method is omitted and the creator must take care of the
	 * initialization
	 */

	/**
	 * Sets the OData service document
	 * 
	 * @param _oServiceDocument
	 *            the OData service document
	 */
	public void setSDMODataServiceDocument(ISDMODataServiceDocument _oServiceDocument);

	/**
	 * Sets the schemas
	 * 
	 * @param _oSchema
	 *            OData schemas
	 */
	public void setSDMODataSchema(ISDMODataSchema _oSchema);

	/**
	 * Sets the entries
	 * 
	 * @param _aoEntries
	 *            List of entries
	 */
	public void setSDMODataEntries(List<ISDMODataEntry> _aoEntries);

	/**
	 * Sets the document (atom and so on)
	 * 
	 * @param _sFilePath
	 *            path for the file
	 * @param _oDocument
	 *            document
	 */
	public void setSDMODataDocument(String _sFilePath, ISDMParserDocument _oDocument);

	/**
	 * Returns the OData service document
	 * 
	 * @return Instance of {@link ISDMODataServiceDocument}
	 */
	public ISDMODataServiceDocument getSDMODataServiceDocument();

	/**
	 * Returns the schemas
	 * 
	 * @return instance of {@link ISDMODataSchema}
	 */
	public ISDMODataSchema getSDMODataSchema();

	/**
	 * Returns the entries
	 * 
	 * @param _sEntitySetName
	 *            the name of the entityset
	 * @return List of entries
	 */
	public List<ISDMODataEntry> getSDMODataEntries(String _sEntitySetName);

	/**
	 * Sets the SDMODataEntry
	 * 
	 * @param _oModified
	 *            SDMODataEntry object
	 */
	public void setSDMODataEntry(ISDMODataEntry _oModified);

	/**
	 * Returns the SDMODataEntry
	 * 
	 * @param _sUri
	 *            the uri of the OData entry
	 * @return instance of {@link ISDMODataEntry}
	 */
	public ISDMODataEntry getSDMODataEntry(String _sUri);

	/**
	 * Searches entries
	 * 
	 * @param _sSearhText
	 *            the search string
	 * @param _sEntitySetName
	 *            name of the entityset
	 * @return The instances of {@link ISDMODataEntry}
	 */
	public List<ISDMODataEntry> searchSDMODataEntries(String _sSearhText, String _sEntitySetName);

	/**
	 * Removes the entries specified
	 * 
	 * @param _sEntitySetName
	 *            the name of the entityset
	 * @return True if removed, otherwise False
	 */
	public boolean removeSDMODataEntries(String _sEntitySetName);

	/**
	 * Returns the SDMODataDocument associated with the specified path from the file system
	 * 
	 * @param _sFilepath
	 *            path of the file
	 * @return SDMODataDocument
	 */
	public ISDMParserDocument getSDMODataDocument(String _sFilepath);

	/**
	 * Removes the OData document associated with the specificed file path
	 * 
	 * @param _sFilepath
	 *            path of the file
	 * @return True, if removed, otherwise False
	 */
	public boolean removeSDMODataDocument(String _sFilepath);

	/**
	 * Returns all stored Documents
	 * 
	 * @return The cached documents
	 */
	public List<ISDMParserDocument> getStoredDocuments();

	/**
	 * Removes all stored Documents
	 */
	public void removeStoredDocuments();

	/**
	 * Clears the Cache from - documents - schemas - entries - service document
	 */
	public void clear();

	/**
	 * Set the search algorithm to the SDMCache
	 * <p>
	 * Default is normally TOKENIZED_PREFIX_SEARCH
	 * <p>
	 * The search algorithm is used within the searchSDMODataEntries() method of the SDMCache and within the ISDMEntrySearch.searchInEntry() implementation
	 * 
	 * @see com.sap.mobile.lib.sdmcache.ISDMEntrySearch#searchInEntry(String, String,
	 *      java.util.List, com.sap.mobile.lib.sdmparser.ISDMODataEntry, List, int)
	 * 
	 * @param _iSearchAlgorithm
	 *            One of the values defined within the ISDMCache interface<br>
	 *            FULLTERM_PREFIX_SEARCH<br>
	 *            FULLTERM_CONTAIN_SEARCH<br>
	 *            TOKENIZED_PREFIX_SEARCH<br>
	 *            TOKENIZED_CONTAIN_SEARCH<br>
	 *            TOKENIZED_CONTAIN_ALL_SEARCH<br>
	 *            REGEX_SEARCH
	 * 
	 */
	void setSearchAlgorithm(int _iSearchAlgorithm);

	/**
	 * Returns the currently defined search algorithm
	 * <p>
	 * Default is normally TOKENIZED_PREFIX_SEARCH
	 * 
	 * @see #setSearchAlgorithm(int)
	 * 
	 * @return One of the values defined within the ISDMCache interface<br>
	 *         FULLTERM_PREFIX_SEARCH<br>
	 *         FULLTERM_CONTAIN_SEARCH<br>
	 *         TOKENIZED_PREFIX_SEARCH<br>
	 *         TOKENIZED_CONTAIN_SEARCH<br>
	 *         TOKENIZED_CONTAIN_ALL_SEARCH<br>
	 *         REGEX_SEARCH
	 */
	int getSearchAlgorithm();

	/**
	 * Sets the custom search within entries to the client class
	 * 
	 * @param _oEntrySearch
	 *            Instance of {@link ISDMEntrySearch}
	 */
	void setEntrySearch(ISDMEntrySearch _oEntrySearch);

	/**
	 * Returns the client specific implementatin for searching within entry
	 * 
	 * @return Instance of {@link ISDMEntrySearch}
	 */
	ISDMEntrySearch getEntrySearch();

}
