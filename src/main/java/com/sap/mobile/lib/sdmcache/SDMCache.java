/*
 * Keeps parsed OData documents in memory, grouped by collection id into per-collection stores that
 * each drop their least recently used entries beyond a shared capacity, and searches them. A
 * service document and its schema must be set as a matching pair before entries can be stored;
 * setting the service document creates an empty store for each of its collections. Entries go into
 * their collection's store keyed by entry id, and other documents go into one reserved store. A
 * search tokenizes the term, builds searchable property paths from the collection's first entry,
 * then walks entries from most recently used and hands each one to the configured entry search,
 * which is this object unless replaced. Preference changes adjust capacity and result limit and
 * reset the resolved search field, while write and read move the whole cache through a stream in
 * the same order.
 */
package com.sap.mobile.lib.sdmcache;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferenceChangeListener;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.sdmparser.ISDMLocalSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataCollection;
import com.sap.mobile.lib.sdmparser.ISDMODataEntitySet;
import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.ISDMODataProperty;
import com.sap.mobile.lib.sdmparser.ISDMODataSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataServiceDocument;
import com.sap.mobile.lib.sdmparser.ISDMParserDocument;
import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;
import com.sap.mobile.lib.supportability.ISDMLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for its own four preferences and acts as the default ISDMEntrySearch, so
 * searchSDMODataEntries calls back into searchInEntry unless setEntrySearch installs another
 * implementation.
 */
public class SDMCache implements ISDMCache, ISDMPreferenceChangeListener, ISDMEntrySearch{
	
	/**
	 * The search token that can be used in ISDMEntrySearch#searchInEntry method in order to return all elements; 
	 * the search may still be limited by collection id, and search capacity  
	 */
	public static final String ALL_ENTRY_SEARCH_TERM = "*";
	
	protected static final String ENTRY_TYPE_ODATASBASEDOCUMENT = "ENTRY_TYPE_ODATASBASEDOCUMENT";
	protected static final String ENTRY_TYPE_ODATAENTRY = "TYPE_ODATAENTRY";
	protected static final String ENTRY_KEY_ODATASERVICEDOCUMENT = "ENTRY_KEY_ODATASERVICEDOCUMENT";
	protected static final String ENTRY_KEY_ODATASCHEMA = "ENTRY_KEY_ODATASCHEMA";
	/**
	 * Key of the reserved store inside collectionStore; it sits in the same map as real collection
	 * ids, so whole-cache scans, removals and write include it.
	 */
	protected static final String NON_SAPDATA_DOCUMENTS_HASHMAP_KEY = "NON_SAPDATA_DOCUMENTS";
	
	protected String mLogTag = "SDMCache";
	
	protected ISDMPreferences preferences;
	protected ISDMLogger logger;
	/**
	 * Shared timing fields: each timed method sets the start and computes the elapsed time only
	 * when the logger level is 1 or lower.
	 */
	protected long mTimerStart;
	protected long mPerformanceTime;
	/**
	 * Starts as this object; searchSDMODataEntries compares against this to decide whether a null
	 * search term or collection id is rejected.
	 */
	protected ISDMEntrySearch entrySearch = this;
	protected ISDMODataServiceDocument serviceDocument;
	protected ISDMODataSchema schema;
	
	/**
	 * Applies to each collection store separately, not to the cache as a whole; it stays 100 if
	 * the preference cannot be read.
	 */
	protected int cacheCapacity = 100;
	/**
	 * Search stops as soon as this many matches are collected; it stays 25 if the preference
	 * cannot be read.
	 */
	protected int maxSearchResult = 25;	
	/**
	 * Qualified name of the attribute that marks a property as searchable; resolved lazily on the
	 * first search with a collection id and reset to null when either search preference changes.
	 */
	protected String searchField = null;
	/**
	 * Value 3 selects tokenized prefix search in searchInEntry.
	 */
	protected int searchAlgorythm = 3;
	
	/**
	 * Maps collection id to its store; the outer map is a plain HashMap while each inner store is
	 * wrapped as a synchronized map by createStore.
	 */
	protected HashMap<String, Map<String, ISDMParserDocument>> collectionStore;
	
	//Constructors
	public SDMCache(ISDMPreferences preferences, ISDMLogger logger){
		// Passing nulls skips both the service document and schema steps, so the cache starts
		// empty and the pair can be set later.
		this(preferences, logger, null, null);
	}
	
	public SDMCache(ISDMPreferences preferences, ISDMLogger logger, ISDMODataServiceDocument serviceDocument, ISDMODataSchema schema){		
		collectionStore = new HashMap<String, Map<String,ISDMParserDocument>>();
		
		// The logger is checked before preferences because the preferences error below is reported
		// through it.
		if(logger == null){
			throw new IllegalArgumentException("Argument logger cannot be null");
		}else{
			this.logger = logger;
		}
		
		if(preferences == null){
			this.logger.e(mLogTag, "Argument preferences cannot be null");
			throw new IllegalArgumentException("Argument preferences cannot be null");
		}else{
			this.preferences = preferences;
		}
		// Registers for exactly the keys handled in onPreferenceChanged, so later changes to
		// capacity, result limit or search attribute reach this cache.
		this.preferences.registerPreferenceChangeListener("SDM_CACHE_CAPACITY", this);
		this.preferences.registerPreferenceChangeListener("SDM_CACHE_MAX_SEARCH_RESULTS", this);
		this.preferences.registerPreferenceChangeListener("SDM_CACHE_PARSER_SEARCH_ATTRIBUTE", this);
		this.preferences.registerPreferenceChangeListener("SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS", this);
		
		// A failed read only logs; the field keeps its initializer value.
		try { this.cacheCapacity = this.preferences.getIntPreference("SDM_CACHE_CAPACITY"); }
		catch(SDMPreferencesException exc) { this.logger.wtf(mLogTag, "SDM_CACHE_CAPACITY is invalid in preference object"); }
		try { this.maxSearchResult = this.preferences.getIntPreference("SDM_CACHE_MAX_SEARCH_RESULTS"); } 
		catch(SDMPreferencesException exc) { this.logger.wtf(mLogTag, "SDM_CACHE_MAX_SEARCH_RESULTS is invalid in preference object"); }
		
		if(serviceDocument != null)
			this.setSDMODataServiceDocument(serviceDocument);

		// The service document branch above has already run when one was given, so
		// this.serviceDocument is null here only when the schema came without one.
		if(schema != null){
			if(this.serviceDocument == null){
				this.logger.e(mLogTag, "SDMOData Service Document is null. Service Document must be set before SDMODataSchema.");
				throw new IllegalStateException("SDMOData Service Document is null. Service Document must be set before SDMODataSchema.");
			}
			
			//Checking if schema and service document pair was from the same source
			if ( serviceDocument.getSchema() != schema || schema.getServiceDocument() != serviceDocument  ){
				this.logger.e(mLogTag, "SDMOData Schema and Service Document are from different source. Use a valid Servce Document Schema pair for the same SDMCache object.");
				throw new IllegalStateException("SDMOData Schema and Service Document are from different source. Use a valid Servce Document Schema pair for the same SDMCache object.");
			}
			// setSDMODataServiceDocument already copied the document's schema into this.schema,
			// which the identity check above proved is this same schema, so this call passes its
			// already-set checks.
			this.setSDMODataSchema(schema);
		}
	}
	
	/**
	 * Builds an access-ordered LinkedHashMap (third argument true), so every get and put moves the
	 * key to the end; after each put removeEldestEntry drops the first key once size exceeds
	 * capacity. Example with capacity 2: put a, put b, get a, put c removes b.
	 */
	protected Map<String, ISDMParserDocument> createStore(){
		Map<String, ISDMParserDocument> store = Collections.synchronizedMap(
				new LinkedHashMap<String, ISDMParserDocument>(250, 1.0f, true){
					private static final long serialVersionUID = -7894384957443039314L;
					protected boolean removeEldestEntry(Map.Entry<String, ISDMParserDocument> eldest) {
						// Reads the outer field at every put, so a capacity change affects later
						// puts in all existing stores without rebuilding them.
						return size() > SDMCache.this.cacheCapacity;
					}
				} );
		
		return store;
	}
	
	/**
	 * Dropping the schema, service document and every store lets a different pair be set
	 * afterwards; preferences, searchField and the entry search are kept.
	 */
	public void clear(){
		this.schema = null;
		this.serviceDocument = null;
		this.collectionStore.clear();
		this.logger.i(mLogTag, "Cache cleared");
	}
	
	/**
	 * Setting an equal document again is allowed; a different one is rejected until clear runs,
	 * and the cache schema is replaced by the document's own schema.
	 */
	public void setSDMODataServiceDocument(ISDMODataServiceDocument serviceDocument) {
		if(serviceDocument == null){
			this.logger.e(mLogTag, "SDMOData Service Document is null");
			throw new IllegalArgumentException("SDMOData Service Document is null");
		} else if ( this.serviceDocument != null && !this.serviceDocument.equals(serviceDocument) ){
			this.logger.e(mLogTag, "SDMOData Service Document is already set. Use clear before setting a new document, or create another SDMCahce object.");
			throw new IllegalStateException("SDMOData Service Document is already set. Use clear to set a new document, or create another SDMCahce object.");
		}
		
		this.serviceDocument = serviceDocument;
		
		// The document's schema may be null, in which case entry storing stays blocked until
		// setSDMODataSchema succeeds.
		this.schema = this.serviceDocument.getSchema();
		
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();
		
		List<ISDMODataCollection> collections = this.serviceDocument.getAllCollections();
		
		for (int i = 0; i < collections.size(); i++) {			
			String collectionID = collections.get(i).getId();
			// An existing store keeps its contents, so setting the same document again after
			// storing entries loses nothing.
			if(!this.collectionStore.containsKey(collectionID)){				
				this.logger.d(mLogTag, "Collection cache with collectionID:" + collectionID + " is created");
				collectionStore.put(collectionID, this.createStore());
			}else{
				this.logger.w(mLogTag, "Collection cache with collectionID:" + collectionID + " was aleady exists therefore it was not created");
			}
		}
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "Service Document store time (in ms):"+this.mPerformanceTime);
		}
	}
	
	/**
	 * Checks run in order: null schema, schema without its service document, a different schema
	 * already set, then a different service document already set.
	 */
	public void setSDMODataSchema (ISDMODataSchema schema){
		if(schema == null){
			this.logger.e(mLogTag, "SDMOData Schema is null");
			throw new IllegalArgumentException("SDMOData Schema is null");
		} else if ( schema.getServiceDocument() == null ){
			this.logger.e(mLogTag, "SDMOData Schema does not have a valid reference to the related Serrvice Document");
			throw new IllegalArgumentException("SDMOData Schema does not have a valid reference to the related Serrvice Document");
		} else if ( this.schema != null && !this.schema.equals(schema)){
			this.logger.e(mLogTag, "SDMOData Schema is already set. Use clear before setting a new document, or create another SDMCahce object.");
			throw new IllegalStateException("SDMOData Schema is already set. Use clear to set a new document, or create another SDMCahce object.");
		} else if ( this.serviceDocument != null && !this.serviceDocument.equals(schema.getServiceDocument())){
			this.logger.e(mLogTag, "SDMOData Service Document is already set and differs from the one that SDMOData Schema refers to");
			throw new IllegalStateException("SDMOData Service Document is already set and differs from the one that SDMOData Schema refers to");
		}
		
		// Adopts the schema's service document without creating per-collection stores; those come
		// only from setSDMODataServiceDocument or are made on demand when entries are stored.
		this.serviceDocument = schema.getServiceDocument();
		
		// The link must run both ways: the adopted document has to point back to an equal schema.
		if(!this.serviceDocument.getSchema().equals(schema)){
			this.logger.e(mLogTag, "SDMOData Service Document is already set and has reference to a different SDMOData Schema");
			throw new IllegalStateException("SDMOData Service Document is already set and has reference to a different SDMOData Schema");
		}
		
		this.schema = schema;
	}
	
	/**
	 * Stores one entry in its collection's store, throwing on null input, a missing cache schema,
	 * a foreign schema or an empty collection id.
	 */
	public void setSDMODataEntry(ISDMODataEntry entry) {
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();

		if(entry == null){
			this.logger.e(mLogTag, "Entry is null");
			throw new IllegalArgumentException("Entry is null");
		} else if (this.schema == null ){
			this.logger.e(mLogTag, "Schema is null; entry can not be stored.");
			throw new IllegalStateException("Entry can not be stored. Cahce schema is null. Set a valid schema before stroing an entry in cache.");
		}
		
		// Because && binds tighter than ||, an ISDMLocalSchema is always accepted, any other
		// schema must equal the cache schema, and null is rejected.
		ISDMODataSchema entryODataSchema = entry.getSchema();
		if(	entryODataSchema == null ||
				!(entryODataSchema instanceof ISDMLocalSchema) && !entryODataSchema.equals(this.schema)){
			this.logger.e(mLogTag, "Schema is invalid; entry can not be stored.");
			throw new IllegalStateException("Entry can not be stored. Cahce schema is invalid. Entry must use the same schema reference, or should be stored in a different cache object. ");		
		}
		
		String collectionID = entry.getCollectionId();
		if (collectionID == null || "".equals(collectionID)){
			this.logger.e(mLogTag, "Collection Id is not set");
			throw new IllegalArgumentException("Collection Id is not set");
		}
		
		// Restarts the timer so the logged time covers only the store lookup and put.
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();
		
		Map<String, ISDMParserDocument> store = collectionStore.get(collectionID);
		
		// A store is created on demand for collection ids that the service document did not list.
		if(store == null){
			store = this.createStore();
			collectionStore.put(collectionID, store);
			this.logger.w(mLogTag, "Collection cache with collectionID" + collectionID + " was not exists therefor it was created");
		}
		
		// Keyed by entry id: an equal id replaces the older entry and becomes most recently used,
		// and the put may evict the least recently used entry of this store.
		store.put(entry.getId(), entry);
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "ISDMODataEntry store time (in ms):"+this.mPerformanceTime);
		}
		
		this.logger.i(mLogTag, "Entry was successfully stored.");
	}
	
	/**
	 * Unlike setSDMODataEntry, entries with no collection id or an unaccepted schema are skipped
	 * with a warning instead of failing the whole list.
	 */
	public void setSDMODataEntries(List<ISDMODataEntry> entries) {
		
		if(entries == null){
			this.logger.e(mLogTag, "Entries are null");
			throw new IllegalArgumentException("Entries are null");
		}
		
		if (this.schema == null ){
			this.logger.e(mLogTag, "SDMOData Schema must be set before entries can be stored");
			throw new IllegalStateException("SDMOData Schema must be set before entries can be stored");
		}
		
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();
		
		Map<String, ISDMParserDocument> store = null;
		String collectionID;
		ISDMODataSchema entryODataSchema;
		String lastCollectionId = null;
		
		for (Iterator<ISDMODataEntry> iterator = entries.iterator(); iterator.hasNext();) {
			ISDMODataEntry entry = (ISDMODataEntry) iterator.next();
			
			collectionID = entry.getCollectionId();
			if (collectionID == null || "".equals(collectionID)){
				this.logger.w(mLogTag, "CollectionID of entry" + entry.getId() + " was null therefor it was not stored!");
				continue;
			}
			
			entryODataSchema = entry.getSchema();
			if(	entryODataSchema == null ||	
					!(entryODataSchema instanceof ISDMLocalSchema) && !entryODataSchema.equals(schema)){
				this.logger.w(mLogTag, "Schema is invalid; entry can not be stored.");
				continue;
			}
			
			// The store lookup is reused while consecutive entries share a collection id, so a
			// list grouped by collection does one lookup per group.
			if(!collectionID.equals(lastCollectionId)){
				lastCollectionId = collectionID;
				store = collectionStore.get(collectionID);
			}
			
			// Covers both a collection missing from collectionStore and the first entry of a new
			// group whose lookup returned null.
			if(store == null){
				store = this.createStore();
				collectionStore.put(collectionID, store);
				this.logger.w(mLogTag, "Collection cache with collectionID" + collectionID + " was not exists therefor it was created");
			}
			
			store.put(entry.getId(), entry);
		}		
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "ISDMODataEntry list store time (in ms):"+this.mPerformanceTime);
		}
	}
	
	public ISDMODataServiceDocument getSDMODataServiceDocument() {
		return serviceDocument;
	}
	
	public ISDMODataSchema getSDMODataSchema(){
		return schema;
	}
	
	/**
	 * Scans every store, including the reserved one, in HashMap order and stops at the first hit,
	 * so an id present in two collections returns whichever store comes first. The get marks the
	 * hit as recently used, and a hit that is not an ISDMODataEntry yields null.
	 */
	public ISDMODataEntry getSDMODataEntry(String key) {
		
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();

		if(key == null){
			this.logger.e(mLogTag, "Key is null");
			throw new IllegalArgumentException("Key is null");
		}
		
		Map<String, ISDMParserDocument> store;
		
		Collection<Map<String, ISDMParserDocument>> storeCollection = this.collectionStore.values();
		Iterator<Map<String, ISDMParserDocument>> storeIerator = storeCollection.iterator();
		ISDMParserDocument document = null;
		while (storeIerator.hasNext()) {
			store = storeIerator.next();
			
			document = store.get(key);
			if(document != null)
				break;
		}
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "ISDMODataEntry get by key time (in ms):"+this.mPerformanceTime);
		}
		
		if (document == null) {
			this.logger.w(mLogTag, "Document not found!");
			document = null;
		}else if(!(document instanceof ISDMODataEntry)){
			this.logger.w(mLogTag, "Document with key" + key + " is not an ISDMODataEntry!");
			document = null;
		}else{
			this.logger.i(mLogTag, "Document was found.");
			document = (ISDMODataEntry)document;
		}
		
		return (ISDMODataEntry)document;
	}
	
	/**
	 * Returns a new list of the collection's entries in access order, least recently used first,
	 * skipping other document types; an unknown id gives an empty list rather than null. Iterating
	 * values does not change that order.
	 */
	public List<ISDMODataEntry> getSDMODataEntries(String collectionId) {				
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();

		if (collectionId == null){
			this.logger.e(mLogTag, "Collection id is null");
			throw new IllegalArgumentException("Collection id is null");
		}
		
		List<ISDMODataEntry> list = new ArrayList<ISDMODataEntry>();
		
		Map<String, ISDMParserDocument> store = collectionStore.get(collectionId);
		
		if (store == null) {
			this.logger.w(mLogTag, "No element found!");
		}else{
			Collection<ISDMParserDocument> collections = store.values();
			Iterator<ISDMParserDocument> docIterator = collections.iterator();
			while (docIterator.hasNext()) {
				ISDMParserDocument parserDoc = (ISDMParserDocument) docIterator.next();
				if(!(parserDoc instanceof ISDMODataEntry)){
					this.logger.w(mLogTag, "Document " + parserDoc + "  is not an ISDMODataEntry therefor skipped!");
					continue;
				}
				
				list.add((ISDMODataEntry)parserDoc);
			}			
			
			if(this.logger.getLogLevel() <= 1){
				this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
				this.logger.p(mLogTag, "ISDMODataEntry get by collection id time (in ms):"+this.mPerformanceTime);
			}
			if (list.size() == 0 ) {
				this.logger.w(mLogTag, "No entry found!");
			}else{
				this.logger.i(mLogTag, list.size()+" entry(ies) returned");
			}
		}
		return list;
	}
	
	/**
	 * Collects every document from every store, reserved store included, into a new list; an empty
	 * cache gives an empty list.
	 */
	public List<ISDMParserDocument> getStoredDocuments() {
		
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();

		List<ISDMParserDocument> resultList = new ArrayList<ISDMParserDocument>();
		
		Collection<Map<String, ISDMParserDocument>> storeCollection = this.collectionStore.values();
		Iterator<Map<String, ISDMParserDocument>> storeIerator = storeCollection.iterator();		
		while (storeIerator.hasNext()) {			
			Map<String, ISDMParserDocument> store = (Map<String, ISDMParserDocument>) storeIerator.next();			
			resultList.addAll(store.values());			
		}		
		
		if (resultList.size() == 0) {
			this.logger.w(mLogTag, "No document found!");
		}else{				
			this.logger.i(mLogTag, resultList.size() + " element(s) found");
		}
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "Stored document retrive performance time (in ms):"+this.mPerformanceTime);
		}
		
		return resultList;			
	}
	
	public void setEntrySearch (ISDMEntrySearch entrySearch){
		this.entrySearch = entrySearch;
	}
	
	public ISDMEntrySearch getEntrySearch(){
		return this.entrySearch;
	}
	
	/**
	 * The value is not checked; anything searchInEntry does not map falls back to tokenized prefix
	 * search.
	 */
	public void setSearchAlgorithm(int searchAlgorythm){
		this.searchAlgorythm = searchAlgorythm;
	}
	
	public int getSearchAlgorithm(){
		return this.searchAlgorythm;
	}
	
	public List<ISDMODataEntry> searchSDMODataEntries(String searchTerm, String collectionId) {
		return this.searchSDMODataEntries(searchTerm, collectionId, this.searchAlgorythm);
	}
	
	/**
	 * Null arguments are rejected only while this object is the entry search; a replacement entry
	 * search may receive a null term or collection id.
	 */
	public List<ISDMODataEntry> searchSDMODataEntries(String searchTerm, String collectionId, int searchAlgorythm) {
		if (searchTerm == null && this.entrySearch.equals(this)) {
			this.logger.e(mLogTag, "Search term is null");
			throw new IllegalArgumentException("searchTerm is null");
		}
		if ( collectionId == null && this.entrySearch.equals(this)){
			this.logger.e(mLogTag, "Collection id is null");
			throw new IllegalArgumentException("Collection id is null");
		}
		
		List<ISDMODataEntry> collList;
		List<ISDMODataEntry> resultList;
		
		// An empty collection returns at once, which also guarantees that collList.get(0) further
		// down exists.
		if(collectionId != null){
			collList = this.getSDMODataEntries(collectionId);
			if(collList.size() == 0){
				this.logger.w(mLogTag, "Collection cache with given collection ID is empty!");
				resultList = collList;
				return resultList;
			}
		}else{
			// Without a collection id every entry of every store is searched, and no property
			// paths are built, so searchablePropertyPathes stays empty.
			collList = new ArrayList<ISDMODataEntry>();

			for (Iterator<Map<String, ISDMParserDocument>> iterator = this.collectionStore.values().iterator(); iterator
					.hasNext();) {
				Map<String, ISDMParserDocument> map = (Map<String, ISDMParserDocument>) iterator.next();
				for (Iterator<ISDMParserDocument> iterator2 = map.values().iterator(); iterator2.hasNext();) {
					ISDMParserDocument document = (ISDMParserDocument) iterator2.next();
					if(document instanceof ISDMODataEntry)
						collList.add((ISDMODataEntry)document);
				}
			}
		}
		
		// Splits the term on spaces; a double quote opens an exact token that keeps its leading
		// quote and runs, spaces included, to the next quote. Example: ab "c d" e gives ab, "c d
		// (with its leading quote and no closing one) and e.
		List<String> searchTermTokens = new ArrayList<String>();
		if (searchTerm != null ){
			char[] searchTermChars = searchTerm.toCharArray();

			char chr;
			boolean inToken = false, isExact = false;
			int i, len, tokenStart = -1;
			
			for (i = 0; i < searchTermChars.length; i++) {
				chr = searchTermChars[i];
				switch (chr) {
				case '"':
					if(inToken && isExact){
						len = i - tokenStart;
						// A length of 1 means an empty pair of quotes, which produces no token.
						if(len > 1)
							searchTermTokens.add( new String(searchTermChars, tokenStart, i - tokenStart) );
						inToken = false;
						isExact = false;
						continue;
					}
					
					// A quote met inside a plain token ends that token and opens an exact one, so
					// ab"cd" gives ab and "cd.
					if(inToken){
						len = i - tokenStart;
						searchTermTokens.add( new String(searchTermChars, tokenStart, len) );
					}
					
					inToken = true;
					isExact = true;
					tokenStart = i;
					break;
				case ' ':
					// spaces inside an exact (quoted) token belong to the token
					if(!inToken || isExact)
						continue;
					
					searchTermTokens.add( new String(searchTermChars, tokenStart, i - tokenStart) );
					inToken = false;
					continue;
				default:
					if(inToken) 
						continue;
					
					inToken = true;
					tokenStart = i;
					break;
				}
			}
			
			// Flushes the last token; an unclosed quote still yields an exact token when at least
			// one character follows it, so "x gives "x while a lone quote gives nothing.
			if(inToken){
				len = searchTermChars.length - tokenStart;
				if(!isExact || len > 1){
					String token = new String(searchTermChars, tokenStart, len);
					searchTermTokens.add(token);
				}
			}
		}
		
		List<String[]> searchablePropertyPathes = new ArrayList<String[]>();
		resultList = new ArrayList<ISDMODataEntry>();
		
		if(collectionId != null){
			ISDMODataEntry firstEntry = collList.get(0);
			
			// Resolved once and cached until a search preference changes.
			if(this.searchField == null){
				String searchFieldAttribute = null;
				String searchFieldNamespace = null;
				
				try { 
					searchFieldAttribute = this.preferences.getStringPreference("SDM_CACHE_PARSER_SEARCH_ATTRIBUTE");
					searchFieldNamespace = this.preferences.getStringPreference("SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS");
				}
				catch(SDMPreferencesException exc) {
					this.logger.wtf("SDMCache", "SDM_CACHE_PARSER_SEARCH_ATTRIBUTE and SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS must be String values", exc); 
				}
				
				// Maps the namespace to the prefix the first entry declares for it and qualifies
				// the attribute unless it already has a colon. Example: attribute searchable with
				// prefix m becomes m:searchable.
				if(searchFieldNamespace != null){
					String prefix = firstEntry.getPrefixForUri(searchFieldNamespace);
					if(prefix != null && searchFieldAttribute.indexOf(":") < 0 ){
						searchFieldAttribute = prefix + ":" + searchFieldAttribute;
					}
				}
				
				this.searchField = searchFieldAttribute;
			}
			
			// Falls back to the first entry's schema when the cache has none; if that is also null
			// an IllegalAccessError, an Error rather than an exception, is thrown.
			if ( this.schema == null ) {
				this.schema = firstEntry.getSchema();
				if ( this.schema == null ) {
					throw new IllegalAccessError("Invalid cache data, SDMOData schema is unknown.");
				}
			}
			
			if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();
			
			// The collection id must name an entity set of the schema, otherwise the search fails
			// with IllegalArgumentException.
			ISDMODataEntitySet entitySet = this.schema.getEntitySet(collectionId);
			if ( entitySet == null ) {
				throw new IllegalArgumentException("Invalid cache data, SDMOData schema or collectionId is invalid. EntitySet unknown.");
			}
			// An entity set that is not searchable for the resolved field ends the search with an
			// empty list before any entry is looked at.
			if ( !entitySet.isSearchable(searchField) ) {
				this.logger.w(mLogTag, "Collection EntitySet is not searchable; retruing empty list");
				resultList = new ArrayList<ISDMODataEntry>();
				return resultList;
			}
			
			if ( this.schema.getEntityTypeForCollection(collectionId) == null ) {
				throw new IllegalArgumentException("Invalid cache data, SDMOData schema or collectionId is invalid. EntityType unknown.");
			}			
			// Paths are taken from the first entry's searchable properties only and then applied
			// to every entry of the collection.
			List<ISDMODataProperty> properties = firstEntry.getSAPSearchablePropertiesData();
			
			for (Iterator<ISDMODataProperty> iterator = properties.iterator(); iterator.hasNext();) {
				ISDMODataProperty property = (ISDMODataProperty) iterator.next();
				
				this.addSearchablePropertyPath(property, this.searchField, searchablePropertyPathes);				
			}
		}
		
		if(this.logger.getLogLevel() <= 3) this.logger.d(mLogTag, "Search limit is:" + this.maxSearchResult);
		// Walks backwards so the most recently used entries are tested first; with a limit of 25
		// and 100 matching entries, only the 25 most recently used are returned.
		for (int i = collList.size() - 1; i >= 0; i--) {
			ISDMODataEntry entry = collList.get(i);
			
			// Uses the searchAlgorythm parameter, which the two-argument overload fills from the
			// field.
			if ( this.entrySearch.searchInEntry(searchTerm, collectionId, searchTermTokens, entry, searchablePropertyPathes, searchAlgorythm) ){
				resultList.add(entry);
				if ( resultList.size() >= this.maxSearchResult ){
					this.logger.i(mLogTag, "Search limit reached therefor search stops.");
					break;
				}
			}
		}
		
		if (resultList.size() == 0) {
			this.logger.w(mLogTag, "No document found!");
		}else{				
			this.logger.i(mLogTag, resultList.size() + " element(s) found");
		}
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "Cache search performed in:"+this.mPerformanceTime);
		}
		
		return resultList;
	}

	/**
	 * Performs a search in the entry; called for each entry in the provided collection.
	 * Subclass and override for custom search in the entry.
	 * <p>
	 * The provided search instance for this cache object will be used.
	 * Sublass and overide this method together with setEntrySearch() for complete control over the search.
	 */
	public boolean searchInEntry(String searchTerm, String collectionId, List<String> searchTermTokens, ISDMODataEntry entry, List<String[]> searchablePropertyPathes, int searchAlgorythm){
		
		// The term * matches every entry without consulting the algorithm or the tokens.
		boolean matches;
		if ( ALL_ENTRY_SEARCH_TERM.equals(searchTerm) ){
			matches = true;
		}
		else{

			// 1 and 2 use the raw term as one token, 3 to 5 use the tokens from the tokenizer, 6
			// treats the raw term as a regular expression, and any other value acts like 3.
			switch (searchAlgorythm) {
			case 3:
				matches = this.tokenizedPrefixSearch(searchTermTokens, entry, searchablePropertyPathes);			
				break;
			case 4:
				matches = this.tokenizedContainSearch(searchTermTokens, entry, searchablePropertyPathes);
				break;
			case 5:
				matches = this.tokenizedContainAllSearch(searchTermTokens, entry, searchablePropertyPathes);
				break;
			case 1:
				matches = this.fullTermPrefixSearch(searchTerm, entry, searchablePropertyPathes);			
				break;
			case 2:
				matches = this.fullTermContainSearch(searchTerm, entry, searchablePropertyPathes);
				break;		
			case 6:
				matches = this.regexSearch(searchTerm, entry);			
				break;		
			default:
				matches = this.tokenizedPrefixSearch(searchTermTokens, entry, searchablePropertyPathes);			
				break;
			}
		}
		return matches;
	}
	
	/**
	 * The whole raw term becomes a single token, so spaces are kept; a term starting with a quote
	 * is treated as exact with only that first quote removed.
	 */
	protected boolean fullTermPrefixSearch(String searchTerm, ISDMODataEntry entry, List<String[]> searchablePropertyPathes){
		
		List<String> searchTermTokens = new ArrayList<String>();
		searchTermTokens.add(searchTerm);
		
		return this.tokenizedPrefixSearch(searchTermTokens, entry, searchablePropertyPathes);
	}
	
	/**
	 * Same as the prefix variant but matching by case-insensitive contains.
	 */
	protected boolean fullTermContainSearch(String searchTerm, ISDMODataEntry entry, List<String[]> searchablePropertyPathes){
		
		List<String> searchTermTokens = new ArrayList<String>();
		searchTermTokens.add(searchTerm);
		
		return this.tokenizedContainSearch(searchTermTokens, entry, searchablePropertyPathes);
	}	
	
	/**
	 * Searches all basic (String) properties for prefix (StartsWith). Then applies the search on the searchable properties only. 
	 * <p>
	 * Note: Exact (surrounded with &quot;) terms must match the whole value, ignoring case. 
	 */
	protected boolean tokenizedPrefixSearch(List<String> searchTermTokens, ISDMODataEntry entry, List<String[]> searchablePropertyPathes){
		
		// Every token must pass two gates: some non-empty string of the properties document starts
		// with it, and then some searchable path value does too. All tokens are required, and an
		// empty token list returns true.
		char[] searchTokenChars;
		boolean found, exact;
		ISDMParserDocument propertiesDocument = entry.getPropertiesDocument();
		for (String token : searchTermTokens) {
			found = false;
			searchTokenChars = null;
			
			// An empty token, as from an empty full term, is a non-exact prefix. A leading quote
			// marks an exact, case-insensitive whole-value match.
			if(token.length() > 0 && token.charAt(0) == '\"'){
				exact = true;
				// For exact tokens searchTokenChars stays null, but it is read only in the
				// non-exact branches.
				token = token.substring(1);				
			}else{
				exact = false;
				searchTokenChars = token.toCharArray();
			}
			
			// The first gate looks at every string value of the entry and acts as a quick filter
			// before the searchable paths are checked.
			for(String value : propertiesDocument.getStrings()){
				if( value == null || value.length() == 0)
					continue;
										
				if( (exact && !token.equalsIgnoreCase(value)) || 
						(!exact && !this.isPrefix(searchTokenChars, value)) )
					continue;
						
				found = true;
				break;	
			}
			
			if(!found)
				return false;
			
			// The second gate uses only the searchable paths, so with an empty path list a token
			// never passes it.
			found = false;
			for(String[] propertyPath : searchablePropertyPathes){
				String value = propertiesDocument.getValue(propertyPath);
				if(value == null)
					continue;
										
				if( !exact && this.isPrefix(searchTokenChars, value) ||
						exact && token.equalsIgnoreCase(value) ){
					found = true;
					break;
				}
			}
			
			if(!found)
				return false;
		}
		
		return true;
	}
	
	/**
	 * Searches all basic (String) properties for contains (String.contains). Then applies the search on the searchable properties only.
	 */
	protected boolean tokenizedContainSearch(List<String> searchTermTokens, ISDMODataEntry entry, List<String[]> searchablePropertyPathes){		
		// Same two gates as the prefix search but with case-insensitive contains, done by
		// lowercasing both sides; exact tokens still need a whole-value, case-insensitive match.
		boolean found, exact;
		ISDMParserDocument propertiesDocument = entry.getPropertiesDocument();
		for (String token : searchTermTokens) {
			found = false;			
			
			if(token.length() > 0 && token.charAt(0) == '\"'){
				exact = true;
				token = token.substring(1);
			}else{
				exact = false;
				token = token.toLowerCase();
			}
			
			for(String value : propertiesDocument.getStrings()){
				if( value == null || value.length() == 0)
					continue;
										
				if( exact && !token.equalsIgnoreCase(value) || 
						!exact && !value.toLowerCase().contains(token) )
					continue;
						
				found = true;
				break;	
			}
			
			if(!found)
				return false;
			
			found = false;
			// Lowercasing the exact token here does not change the equalsIgnoreCase comparison
			// below.
			if(exact)
				token = token.toLowerCase();
			
			for(String[] propertyPath : searchablePropertyPathes){
				String value = entry.getPropertyValue(propertyPath);
				if(value == null)
					continue;
										
				if( !exact && value.toLowerCase().contains(token) ||
						exact && token.equalsIgnoreCase(value) ){
					found = true;
					break;
				}
			}
			
			if(!found)
				return false;
		}
		
		return true;
	}
	
	/**
	 * Searches all basic (String) properties for contains all tokens (String.contains). Then applies the search on the searchable properties only.
	 * 
	 * If all terms are found in at least one basic property, but not all of them in a searchable property then false is returned. 
	 */
	protected boolean tokenizedContainAllSearch(List<String> searchTermTokens, ISDMODataEntry entry, List<String[]> searchablePropertyPathes){
		
		// Lowercases the caller's token list in place and drops the leading quote of exact tokens.
		// The same list is passed for every entry, so repeat calls are harmless because both steps
		// are idempotent.
		for (int i = 0; i < searchTermTokens.size(); i++) {
			String token = searchTermTokens.get(i);
			if(token.length() > 0 && token.charAt(0) == '\"')
				token = token.substring(1);
			searchTermTokens.set(i, token.toLowerCase());
		}
		
		// Unlike the other token searches, all tokens must occur together inside one single value.
		// Example with tokens ab and cd: a value abXcd matches, but ab in one property and cd in
		// another does not.
		boolean found = false;
		ISDMParserDocument propertiesDocument = entry.getPropertiesDocument();
		for(String value : propertiesDocument.getStrings()){
			if( value == null || value.length() == 0)
				continue;
										
			value = value.toLowerCase();
			
			boolean allTokensFound = true;
			for (String token : searchTermTokens) {
				if( !value.contains(token) ){
					allTokensFound = false;
					break;
				}
			}
			
			if(allTokensFound){
				found = true;
				break;
			}
		}		
		
		// The second pass requires one searchable path value that also holds all tokens; an empty
		// path list makes the entry fail.
		if(found){
			found = false;
			for(String[] propertyPath : searchablePropertyPathes){
				String value = entry.getPropertyValue(propertyPath);
				if(value == null)
					continue;
										
				value = value.toLowerCase();
				
				boolean moreValuesFound = true;
				for (String token : searchTermTokens) {
					if( moreValuesFound && !value.contains(token) ){
						moreValuesFound = false;
						break;
					}
				}
				
				if(moreValuesFound){
					found = true;
					break;
				}
			}
			
			if(found)
				return true;
		}
		
		return false;
	}

	/**
	 * Compiles the term on every call, so an invalid pattern throws PatternSyntaxException out of
	 * the search. find matches anywhere inside a value, and searchable paths are not used.
	 */
	protected boolean regexSearch(String searchTerm, ISDMODataEntry entry){
		boolean result = false;
		
		Pattern pattern = Pattern.compile(searchTerm);
		ISDMParserDocument propertiesDocument = entry.getPropertiesDocument();
		
		boolean found = false;
		Matcher matcher;
		for(String value : propertiesDocument.getStrings()){
			if( value == null || value.length() == 0) continue;
			
			matcher = pattern.matcher(value);
			
			if(matcher.find()){
				found = true;
				break;
			}
		}
		
		if(found){
			for(String value : propertiesDocument.getStrings()){
				if( value == null || value.length() == 0) continue;
				
				matcher = pattern.matcher(value);
				
				if(matcher.find())
					return true;
			}
		}
		
		return result;
	}
	
	/**
	 * Compares ASCII letters without regard to case: equal characters pass, otherwise a letter
	 * from the value is switched to its other case and compared again, and any other mismatch
	 * fails. Example: prefix ab against ABC matches. An empty prefix always matches, and a prefix
	 * longer than the value never does.
	 */
	private boolean isPrefix(char[] prefixChars, String string) {
		boolean result = false;
		
		char chr, prefixChar;
		int prefixLength = prefixChars.length;
		
		if ( prefixLength <= string.length()) {
			
			for (int i = 0; i < prefixLength; i++) {
				chr = string.charAt(i);
				prefixChar = prefixChars[i];
				
				if (chr == prefixChar) continue;
				
				if ('@' < chr && chr < '[') //A - Z
					chr += 32;
				else if ('`' < chr && chr < '{') //a - z
					chr -= 32;
				else
					return result;
				
				if(chr != prefixChar) return result;
			}
			
			result = true;
		}		
		
		return result;
	}
	
	/**
	 * Appends the property name to the parent path into a fresh array, so sibling paths never
	 * share one. A simple property adds its path, while a complex one recurses into children whose
	 * search attribute is true. Example: complex Address with marked child City gives the path
	 * Address, City. A property with a null name is skipped together with its children.
	 */
	protected void addSearchablePropertyPath(ISDMODataProperty property, String searchField, List<String[]> searchablePropertyPathes, String... path){
		
		String propertyName = property.getName();
		if(propertyName == null) return;
		
		int pathLength = path.length;
		String[] newPath = new String[pathLength + 1];
		System.arraycopy(path, 0, newPath, 0, pathLength);
		newPath[pathLength] = propertyName;
		
		if(!property.isComplex()){
			searchablePropertyPathes.add(newPath);
		}else{
			List<ISDMODataProperty> childProperties = property.getChildPropertiesDataWithAttribute(searchField, Boolean.TRUE.toString().toLowerCase(), true);
			for (Iterator<ISDMODataProperty> iterator = childProperties.iterator(); iterator.hasNext();) {
				ISDMODataProperty subProperty = (ISDMODataProperty) iterator.next();
				this.addSearchablePropertyPath(subProperty, searchField, searchablePropertyPathes, newPath);
				
			}
		}		
	}
	
	/**
	 * Removes the key from the first store holding it, the reserved store included, and returns
	 * whether anything was removed.
	 */
	public boolean removeSDMODataDocument(String key) {
		
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();

		if(key == null){
			this.logger.e(mLogTag, "Key is null");
			throw new IllegalArgumentException("Key is null");
		}
		
		boolean found = false;
		Map<String, ISDMParserDocument> store;
		Collection<Map<String, ISDMParserDocument>> storeCollection = this.collectionStore.values();
		Iterator<Map<String, ISDMParserDocument>> storeIerator = storeCollection.iterator();
		while (storeIerator.hasNext()) {
			store = storeIerator.next();
			
			if(store.containsKey(key)){
				store.remove(key);
				this.logger.i(mLogTag, "Entry with the given key was removed");
				found = true;
				break;
			}
		}
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "SDMODataDocument removal performance time (in ms):"+this.mPerformanceTime);
		}
		
		return found;
	}
	
	/**
	 * Clears the store but keeps it, so the collection id stays in collectionStore and is still
	 * written with a count of zero. Returns false for an unknown or already empty collection,
	 * though the removal message is logged either way.
	 */
	public boolean removeSDMODataEntries(String collectionId) {
		
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();
		
		if ( collectionId == null){
			this.logger.e(mLogTag, "Collection id is null");
			throw new IllegalArgumentException("Collection id is null");
		}

		boolean found = false;
		Map<String, ISDMParserDocument> store;
		
		store = this.collectionStore.get(collectionId);
		if(store != null && !store.isEmpty()){
			found = true;
			store.clear();
		}
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "Removal of all entries by collectionID performance time (in ms):"+this.mPerformanceTime);
		}
		
		this.logger.i(mLogTag, "Collection cache with the given collection ID was removed");
		
		return found;
	}
	
	/**
	 * Unlike clear, this keeps the service document and schema; stores are made again on demand
	 * when documents are stored.
	 */
	public void removeStoredDocuments() {
		this.collectionStore.clear();
		this.logger.i(mLogTag, "All stored documents were removed");
	}
	
	/**
	 * Removes entries from each store until it holds no more than capacity. Within each store the
	 * least recently used go first.
	 */
	private void deleteLeftovers(int capacity) {
		Map<String, ISDMParserDocument> store;
		Collection<Map<String, ISDMParserDocument>> storeCollection = this.collectionStore.values();
		Iterator<Map<String, ISDMParserDocument>> storeIerator = storeCollection.iterator();
		while (storeIerator.hasNext()) {
			store = storeIerator.next();
			
			// Iterating an access-ordered map's entries visits the least recently used first, and
			// the condition checks size before each removal. Example: 5 entries with capacity 3
			// loses the two eldest.
			for (Iterator<?> iterator = store.entrySet().iterator(); iterator
					.hasNext() && store.size() > capacity;) {
				iterator.next();
				iterator.remove();
			}
			
		}		
	}
	
	/**
	 * Writes the service document and the schema, each as a flag character, a class-name line and
	 * the object's own data, then the store count, then per store its id line, its document count
	 * and per document a key line, a class-name line and its data. read consumes the same
	 * sequence.
	 */
	public void write(BufferedWriter out) throws SDMPersistenceException {
		
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();

		try {			
			if ( this.serviceDocument == null ){
				// write(int) emits one character, so the flags and the counts below each occupy a
				// single character that in.read() reads back.
				out.write(0);
			}else{
				out.write(1);
				out.write(this.serviceDocument.getClass().getName());
				out.write('\n');
				this.serviceDocument.write(out);
			}
			
			if ( this.schema == null ){
				out.write(0);
			}else{
				out.write(1);
				out.write(this.schema.getClass().getName());
				out.write('\n');				
				this.schema.write(out);
			}
			
			out.write(this.collectionStore.size());
			for (Map.Entry<String, Map<String, ISDMParserDocument>> collectionStoreEntry : this.collectionStore.entrySet()){
			
				String collectionId = collectionStoreEntry.getKey();
				Map<String, ISDMParserDocument> store = collectionStoreEntry.getValue();
				
				out.write(collectionId);
				out.newLine();			
				
				// write the number of documents in the collection
				out.write(store.size());
				
				// Iterating entries does not change access order, so documents are written least
				// recently used first and read puts them back in that order.
				for (Map.Entry<String, ISDMParserDocument> documentEntry : store.entrySet()){
					
					ISDMParserDocument document = documentEntry.getValue();
					
					out.write(documentEntry.getKey());
					out.newLine();
					
					//store the document class so that we can create the exact document when reading
					out.write(document.getClass().getName());
					out.write('\n');					
					document.write(out); // document can be read later with document.read(...)
				}
			}			
		} catch (IOException e) { 
			this.logger.e(mLogTag, "Writing document has failed", e);
			throw new SDMPersistenceException(251001, "Writing document has failed",e); 
		}
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "Cache write performance time (in ms):"+this.mPerformanceTime);
		}
	}
	
	/**
	 * Mirrors write: each object is created through its class's no-arg constructor and fills
	 * itself from the stream. Read into a cache that already holds a different service document or
	 * schema, the setters reject the pair and the read fails.
	 */
	public void read(BufferedReader in) throws SDMPersistenceException {
		
		if(this.logger.getLogLevel() <= 1) this.mTimerStart = System.currentTimeMillis();

		Class<? extends ISDMODataServiceDocument> serviceDocumentClass;
		ISDMODataServiceDocument serviceDocument = null;
		
		Class<? extends ISDMODataSchema> schemaClass;
		ISDMODataSchema schema = null;
		
		try {
			// The first flag belongs to the service document and the second to the schema.
			boolean storeSchema = (in.read() != 0);
			if( storeSchema ){
				//the stored document class is used to create the exact document and call its read method
				String className = in.readLine();
				serviceDocumentClass = (Class<? extends ISDMODataServiceDocument>) Class.forName(className);
				serviceDocument = (ISDMODataServiceDocument) serviceDocumentClass.newInstance();
				serviceDocument.read(in); // read the whole rest of the document
			}
			
			storeSchema = (in.read() != 0);
			if( storeSchema ){
				//the stored schema class is used to create the exact schema and call its read method
				String className = in.readLine();
				schemaClass = (Class<? extends ISDMODataSchema>) Class.forName(className);
				schema = (ISDMODataSchema) schemaClass.newInstance();
				schema.read(in); // read the whole rest of the schema
			}
			
			// Both links are set before the setters because setSDMODataSchema requires the
			// schema's document and the document's schema to point at each other. Only a complete
			// pair is installed.
			if(schema != null && serviceDocument != null){
				
				serviceDocument.setSchema(schema);
				
				schema.setServiceDocument(serviceDocument);
				
				this.setSDMODataServiceDocument(serviceDocument);
				this.setSDMODataSchema(schema);
			}
			
			String collectionId, className, key;
			Class<? extends ISDMParserDocument> documentClass;
			ISDMParserDocument document;

			int collectionsNumber = in.read();
			for (int j = 0; j < collectionsNumber; j++) {

				collectionId = in.readLine();
				// number of documents in the collection
				int collectionSize = in.read();

				for (int i = 0; i < collectionSize; i++) {

					key = in.readLine();
					//the stored document class is used to create the exact document and call its read method
					className = in.readLine();
					documentClass = (Class<? extends ISDMParserDocument>) Class.forName(className);
					document = (ISDMParserDocument) documentClass.newInstance();
					document.read(in); // read the whole rest of the document

					// Points entries at the cache schema, so they hold the same schema instance
					// the cache holds.
					if (document instanceof ISDMODataEntry && this.schema != null)
						((ISDMODataEntry)document).setSchema(this.schema);
					
					Map<String, ISDMParserDocument> store = this.collectionStore
							.get(collectionId);
					// Creates stores for ids not listed by the service document, the reserved key
					// among them.
					if (store == null) {
						store = this.createStore();
						this.collectionStore.put(collectionId, store);
					}
					// Each put applies the current capacity, so when a store in the stream holds
					// more documents than that, only the last ones read remain.
					store.put(key, document);
				}
			}
			
		}catch (InstantiationException e) { 			
			this.logger.e(mLogTag, "Reading document has failed; Stored documents must have a public no-arg constructor.", e);
			throw new SDMPersistenceException(251002, "Reading document has failed; Stored documents must have a public no-arg constructor.",e); 
		} catch(Exception e) {
			this.logger.e(mLogTag, "Reading document has failed", e);
			throw new SDMPersistenceException(251003, "Reading document has failed",e); 
		}
		
		if(this.logger.getLogLevel() <= 1){
			this.mPerformanceTime = System.currentTimeMillis() - this.mTimerStart;
			this.logger.p(mLogTag, "Cache read performance time (in ms):"+this.mPerformanceTime);
		}		
	}

	/**
	 * Stores a document of any type in the reserved store without a schema check; that store has
	 * the same capacity and eviction as collection stores.
	 */
	public void setSDMODataDocument(String key, ISDMParserDocument document) {
		if(key == null){
			this.logger.e(mLogTag, "Key is null");
			throw new IllegalArgumentException("Key is null");
		} else if (document == null){
			this.logger.e(mLogTag, "Document is null");
			throw new IllegalArgumentException("Document is null");
		}
		
		Map<String, ISDMParserDocument> store = this.collectionStore.get(NON_SAPDATA_DOCUMENTS_HASHMAP_KEY);
				
		if( store == null ) {
			store = this.createStore();
			this.collectionStore.put(NON_SAPDATA_DOCUMENTS_HASHMAP_KEY, store);
		}
		store.put(key, document);
	}

	/**
	 * Looks only in the reserved store, so entries stored by collection are not found here; a
	 * missing store or key gives null.
	 */
	public ISDMParserDocument getSDMODataDocument(String key) {
		if(key == null){
			this.logger.e(mLogTag, "Key is null");
			throw new IllegalArgumentException("Key is null");
		}
		Map<String, ISDMParserDocument> documentMap = this.collectionStore.get(NON_SAPDATA_DOCUMENTS_HASHMAP_KEY);
		return documentMap == null ? null : documentMap.get(key);
	}
	
	/**
	 * The two integer keys require an Integer value because of the casts. Lowering capacity trims
	 * every store at once, for example 100 to 40 keeps each store's 40 most recently used; raising
	 * it only lifts the limit for later puts.
	 */
	public void onPreferenceChanged(String key, Object value) {
		if( "SDM_CACHE_CAPACITY".equals(key) ){
			int newCapacity = (Integer)value;
			if(newCapacity < this.cacheCapacity) {
				this.deleteLeftovers(newCapacity);
				this.logger.i(mLogTag, "Logger capacity was reduced to:" + newCapacity);
			} else {
				this.logger.i(mLogTag, "Logger capatiy was increased to:" + newCapacity);
			}
			// Updated after trimming, which uses the new value directly; later puts read this
			// field in removeEldestEntry.
			this.cacheCapacity = newCapacity;
		}else if( "SDM_CACHE_MAX_SEARCH_RESULTS".equals(key) ){
			this.maxSearchResult = (Integer)value;
		}else if( "SDM_CACHE_PARSER_SEARCH_ATTRIBUTE".equals(key) || "SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS".equals(key)){
			// Clearing the resolved field makes the next search with a collection id read both
			// preferences again.
			this.searchField = null;
		}
	}
}
