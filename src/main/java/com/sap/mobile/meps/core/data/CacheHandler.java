/*
 * Keeps one process-wide, static store of OData data: the service document, the schema and entries
 * in an SDMCache. Next to it sit a map from collection keys to the entry ids a request returned,
 * and the set of entries chosen for persistence. updateCache files each response by entity type,
 * queryFromCache reads it back under the same keys, and the remove methods take an item or
 * collection out of the map, the cache and the persistable set together. IDHandler rewrites entry
 * ids before storing and after retrieval. storeCache writes a cache built only from the service
 * document, the schema and the persistable entries, plus the serialized map; loadCache restores
 * both.
 */
package com.sap.mobile.meps.core.data;

import android.util.Log;

import com.sap.mobile.lib.sdmcache.ISDMCache;
import com.sap.mobile.lib.sdmcache.SDMCache;
import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.ISDMODataSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataServiceDocument;
import com.sap.mobile.lib.sdmparser.ISDMParserDocument;
import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.util.PersistenceHelper;
import com.sap.performance.android.lib.intervals.IntervalsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CacheHandler {

	private final static String TAG = "CacheHandler";

	private static final String COLL_MAP_PERSISTENCE_KEY = "COLL_MAP";

	/**
	 * Joins a collection id and its filter into one mapping key, so "Orders" and "f" give
	 * "Orders|f". isKeyOfCollection relies on it to tell "Orders|f" apart from a different
	 * collection such as "Orders2".
	 */
	private static final String COLL_ID_DELIMITER = "|";

	private static String READ_PERSISTENCE_INTERVAL_NAME = "ReadPersistenceInterval";

	private static String WRITE_PERSISTENCE_INTERVAL_NAME = "WritePersistenceInterval";

	/**
	 * The read and write counters are numbered into each interval name so every read or write gets
	 * its own interval; each is pre-incremented at start and reused unchanged at stop.
	 */
	private static long performanceReadPersistenceCounter = 0;

	private static long performanceWritePersistenceCounter = 0;

	/**
	 * Created in the static initializer, so AppContext must supply preferences and a logger before
	 * this class is first used.
	 */
	protected static ISDMCache cache = new SDMCache(
			AppContext.getPreferences(), AppContext.getLogger());

	/**
	 * The key is a collection id, or the collection id plus delimiter plus filter; the value lists
	 * the entry ids, as stored in the cache, that belong to that key. loadCache replaces the whole
	 * map object.
	 */
	private static HashMap<String, List<String>> collectionMapping = new HashMap<String, List<String>>();

	/*
	 * caching of entries that are set to be persisted
	 * 
	 * all entries are stored in a set - also for collection items, it is then
	 * assumed that all entry ids are unique. the decision if an entry will be
	 * persisted is taken when the cache is updated in method updateCache();
	 * 
	 * when loading the cache from the persistence the set is filled with the
	 * entries delivered by the persistence.
	 */
	private static HashSet<ISDMODataEntry> persistableEntries = new HashSet<ISDMODataEntry>();

	/**
	 * Empties all shared state, IDHandler's included; updateCache calls it when a new service
	 * document arrives.
	 */
	public static void clear() {
		collectionMapping.clear();
		persistableEntries.clear();
		cache.clear();
		IDHandler.clear();
	}

	protected CacheHandler() {
	}

	public static ISDMODataServiceDocument getServiceDocument() {
		return cache.getSDMODataServiceDocument();
	}

	public static ISDMODataSchema getMetadata() {
		return cache.getSDMODataSchema();
	}

	/**
	 * Depending on the descriptor's type, returns a List of entries, a single entry, the schema or
	 * the service document, with null meaning a miss.
	 */
	public static Object queryFromCache(EntityDescriptor desc) {

		Object retVal = null;
		switch (desc.getEntityType()) {

		case Collection:
			String filter = desc.getFilter();
			List<ISDMODataEntry> resultList;
			if (filter != null && !filter.isEmpty()) {
				// updateCache rewrote these entries' collection id to "collection|filter", so the
				// cache is asked for that combined id directly.
				if (desc.isFilterInCollectionId()) {
					resultList = cache
							.getSDMODataEntries(getIdForCollection(desc));
					retVal = resultList;
					IDHandler.processEntriesAfterRetrieval(
							desc.getCollectionId(), resultList);
					// An empty list is turned into null so callers see a miss rather than an empty
					// result.
					if (retVal == null || resultList.size() == 0) {
						retVal = null;
					}
				} else {
					// Here the entries live under the plain collection id, and only the mapping
					// knows which of them the filtered request returned; with no mapping for the
					// key retVal stays null.
					String cacheId = getIdForCollection(desc);
					if (collectionMapping.containsKey(cacheId)) {
						resultList = getCollectionItemsById(collectionMapping
								.get(cacheId));
						retVal = resultList;
						IDHandler.processEntriesAfterRetrieval(
								desc.getCollectionId(), resultList);
					}
				}
			} else {
				resultList = cache.getSDMODataEntries(desc.getCollectionId());
				retVal = resultList;
				IDHandler.processEntriesAfterRetrieval(desc.getCollectionId(),
						resultList);
				if (retVal == null || resultList.size() == 0) {
					retVal = null;
				}
			}
			break;

		case CollectionItem:
			// return requested entry under its original item id
			String originalItemId = desc.getCollectionItemId();
			// lookupCachedId gives the id the entry was stored under; putId then puts the original
			// item id back on the returned entry.
			String idFromRequest = IDHandler.lookupCachedId(
					desc.getCollectionId(), originalItemId);
			ISDMODataEntry entry = cache.getSDMODataEntry(idFromRequest);
			if (entry != null) {
				entry.putId(originalItemId);
			}
			retVal = entry;
			break;

		case Metadata:
			retVal = getMetadata();
			break;

		case ServiceDoc:
			retVal = getServiceDocument();
			break;
		}

		return retVal;
	}

	/**
	 * trigger deletion of an entity from persistable collection items
	 * 
	 * @param collectionItemId
	 */
	public static void removeEntityFromPersistableEntries(
			String collectionItemId) {
		// Iterator.remove lets the loop delete without a ConcurrentModificationException; every
		// entry with a matching id is removed, and nothing is written to persistence here.
		Iterator<ISDMODataEntry> iter = persistableEntries.iterator();
		while (iter.hasNext()) {
			ISDMODataEntry entry = iter.next();
			if (entry.getId().equals(collectionItemId)) {
				iter.remove();
				Log.i(TAG, "Removed from persistableEntries entry with Collection Item ID: "
						+ entry.getId());
			}

		}
	}

	/**
	 * With persist true the stored entries also join the persistable set, and the whole
	 * persistable state is written at the end through storeCache.
	 */
	public static void updateCache(EntityDescriptor desc, Object response,
			boolean persist) {
		switch (desc.getEntityType()) {

		case Collection:
			String filter = desc.getFilter();
			List<ISDMODataEntry> entries = (List<ISDMODataEntry>) response;
			// Ids are processed before getCollectionItemIds reads them, so the mapping records the
			// ids as stored in the cache; a filtered response replaces any earlier list for the
			// same key.
			IDHandler.processEntriesBeforeStoring(desc.getCollectionId(),
					entries);
			if (filter != null && !filter.isEmpty()) {
				String collectionId = getIdForCollection(desc);
				List<String> itemIds = getCollectionItemIds(entries);
				collectionMapping.put(collectionId, itemIds);
			}
			if (desc.isFilterInCollectionId()) {
				// reset collection id with filter information
				for (ISDMODataEntry entry : entries) {
					entry.setCollectionId(getIdForCollection(desc));
				}
			}
			cache.setSDMODataEntries(entries);
			if (persist) {
				persistableEntries.addAll(entries);
			}
			break;

		case CollectionItem:

			// store the entry under the id used in the cache
			ISDMODataEntry entry = (ISDMODataEntry) response;
			String origId = desc.getCollectionItemId();
			// The entry is renamed to its cache id before storing; a later removeCollectionItem
			// needs this id, not the original.
			String idForCache = IDHandler.getIdForCache(
					desc.getCollectionId(), origId);
			entry.putId(idForCache);
			cache.setSDMODataEntry(entry);
			// add collection item set to mapping if it does not exist
			String collectionId = getIdForCollection(desc);
			List<String> itemIds = collectionMapping.get(collectionId);
			if (itemIds == null) {
				itemIds = new ArrayList<String>();
				collectionMapping.put(collectionId, itemIds);
			}
			// The id used in the cache is recorded, once per item.
			if (!itemIds.contains(idForCache)) {
				itemIds.add(idForCache);
			}
			if (persist) {
				// response is the same object as entry, so the persisted entry carries the cache
				// id.
				persistableEntries.add((ISDMODataEntry) response);
			}
			break;

		case Metadata:
			cache.setSDMODataSchema((ISDMODataSchema) response);
			break;

		case ServiceDoc:
			// reset
			clear();
			cache.setSDMODataServiceDocument((ISDMODataServiceDocument) response);
			break;
		}
		if (persist) {
			storeCache();
		}
	}

	/**
	 * Removes every mapping whose key is collId or collId followed by the delimiter and a filter.
	 */
	public static void removeCollectionItems(String collId, boolean persist) {
		IDHandler.removeIds(collId);
		String prefix = collId;
		boolean deletedItem = false;
		// Keys and each item list are copied before looping, because removeCollectionItem removes
		// ids from those lists and compactMap deletes emptied keys, which would break live
		// iteration.
		List<String> listOfKeySet = copyKeySetElementsOfMapToAList(collectionMapping);
		for (String key : listOfKeySet) {
			if (isKeyOfCollection(key, prefix)) {
				AppContext.getLogger().d(TAG, "Copy list of mapping for key:" + key);
				List<String> copyList = copyList(collectionMapping.get(key));
				for (String collectionItemId : copyList) {
					deletedItem = true;
					// Items are removed with persist false so that persistence is written once at
					// the end, and only if at least one item was found.
					removeCollectionItem(collId, collectionItemId, false);
					if (persist) {
						ISDMODataEntry entry = findEntryInPersistableEntries(collectionItemId);
						if (entry != null) {
							persistableEntries.remove(entry);
						}
					}
				}
			}
		}
		// A second pass drops entries stored under filtered collection ids, then the plain id is
		// dropped too.
		for (String key : listOfKeySet) {
			if (isKeyOfCollection(key, prefix)) {
				deleteEntries(key, persist);
			}
		}
		deleteEntries(collId, persist);
		if (persist && deletedItem) {
			storeCache();
		}
	}

	private static void deleteEntries(String key, boolean persist) {
		// Entries are read before removal, since afterwards they could no longer be fetched to
		// purge them from the persistable set.
		List<ISDMODataEntry> entries = cache.getSDMODataEntries(key);
		if (!(entries == null || entries.isEmpty())) {
			cache.removeSDMODataEntries(key);
			if (persist) {
				for (ISDMODataEntry e : entries) {
					persistableEntries.remove(e);
				}
			}
		}
	}

	/**
	 * A null input yields an empty list, so a key without a list is simply skipped.
	 */
	private static List<String> copyList(List<String> input) {
		List<String> newList = new ArrayList<String>();
		if (input != null) {
			for (String s : input) {
				newList.add(new String(s));
			}
		} else {
			AppContext.getLogger().d(TAG, "Copy list null");
		}
		return newList;
	}

	private static List<String> copyKeySetElementsOfMapToAList(
			HashMap<String, List<String>> map) {
		List<String> newList = new ArrayList<String>();
		Set<String> keySet = map.keySet();
		for (String key : keySet) {
			newList.add(new String(key));
		}
		return newList;
	}

	/**
	 * A linear scan that returns the first entry whose id matches, or null.
	 */
	private static ISDMODataEntry findEntryInPersistableEntries(
			String collectionItemId) {
		Iterator<ISDMODataEntry> iter = persistableEntries.iterator();
		while (iter.hasNext()) {
			ISDMODataEntry entry = iter.next();
			if (entry.getId().equals(collectionItemId)) {
				return entry;
			}
		}
		return null;
	}

	public static void removeCollectionItem(String collectionId,
			String collectionItemId) {
		removeCollectionItem(collectionId, collectionItemId, false);

	}

	/**
	 * Removes the item id from every mapping whose key is collectionId or collectionId followed by
	 * the delimiter and a filter, then drops mappings left empty.
	 */
	public static void removeCollectionItem(String collectionId,
			String collectionItemId, boolean persist) {

		IDHandler.removeIds(collectionId);

		/*
		 * Remove item from collection mapping (includes the server query
		 * parameter)
		 */
		String prefix = collectionId;
		List<String> keySetInList = copyKeySetElementsOfMapToAList(collectionMapping);
		for (String key : keySetInList) {
			// For collectionId "Orders" both "Orders" and "Orders|f" lose the item id, while
			// "Orders2" is untouched; collectionItemId must match the id as recorded, which is the
			// cache id.
			if (isKeyOfCollection(key, prefix)) {
				collectionMapping.get(key).remove(collectionItemId);
			}
		}
		compactMap();

		// remove entry from the cache
		cache.removeSDMODataDocument(collectionItemId);

		if (persist) {
			// Only the first matching persistable entry is removed, whereas
			// removeEntityFromPersistableEntries removes all matches; the full persistent state is
			// then rewritten.
			ISDMODataEntry entry = findEntryInPersistableEntries(collectionItemId);
			if (entry != null) {
				persistableEntries.remove(entry);
			}
			storeCache();
		}
	}

	/**
	 * Removes collections from collectionMapping with empty item list
	 */
	private static void compactMap() {
		// Empty keys are collected first and removed in a second loop, since removing from the map
		// while iterating its key set would throw ConcurrentModificationException.
		List<String> emptyKeys = new ArrayList<String>();

		for (Iterator<String> iterator = collectionMapping.keySet().iterator(); iterator
				.hasNext();) {
			String collectionIdKey = iterator.next();
			if (collectionMapping.get(collectionIdKey).isEmpty()) {
				emptyKeys.add(collectionIdKey);
			}
		}

		for (Iterator<String> iterator = emptyKeys.iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			collectionMapping.remove(key);
		}

	}

	/**
	 * A mapping key of the collection is its plain id or its id followed by the delimiter and a
	 * filter, as getIdForCollection builds them.
	 */
	private static boolean isKeyOfCollection(String key, String collId) {
		return key.equals(collId) || key.startsWith(collId + COLL_ID_DELIMITER);
	}

	/**
	 * Any non-null filter is appended, even an empty one: "Orders" with "f" gives "Orders|f", with
	 * "" gives "Orders|", and with null stays "Orders".
	 */
	private static String getIdForCollection(EntityDescriptor desc) {
		String filter = desc.getFilter();
		String collId = desc.getCollectionId();

		if (filter != null) {
			collId += COLL_ID_DELIMITER + filter;
		}
		return collId;
	}

	private static List<String> getCollectionItemIds(
			List<ISDMODataEntry> entries) {
		List<String> result = new ArrayList<String>(entries.size());
		for (ISDMODataEntry entry : entries) {
			result.add(entry.getId());
		}
		return result;
	}

	private static List<ISDMODataEntry> getCollectionItemsById(
			List<String> entryIds) {
		List<ISDMODataEntry> result = new ArrayList<ISDMODataEntry>();
		if (entryIds != null) {
			for (String id : entryIds) {
				ISDMODataEntry entry = cache.getSDMODataEntry(id);
				if (entry != null) {
					result.add(entry);
				}
			}
		}

		// Ids no longer found in the cache are skipped; if none remain the result is null, which
		// queryFromCache passes on as a miss.
		if (result.size() == 0) {
			result = null;
		}

		return result;
	}

	private static void storeCache() {

		try {
			// A separate cache is built so that only the service document, the schema and the
			// persistable entries are written, not everything in the live cache; any exception is
			// printed and otherwise ignored.
			AppContext.getPerformanceAgent().startInterval(WRITE_PERSISTENCE_INTERVAL_NAME+(++performanceWritePersistenceCounter), IntervalsType.PersistenceWrite);
			SDMCache persCache = createPersistableCache();
			AppContext.getPersistence().storeSDMCache(persCache);
			// Persist collection mapping
			PersistenceHelper.serialize(AppContext.getPersistence(), COLL_MAP_PERSISTENCE_KEY, collectionMapping);
			AppContext.getPerformanceAgent().stopInterval(WRITE_PERSISTENCE_INTERVAL_NAME+(performanceWritePersistenceCounter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static void loadCache() {

		try {
			AppContext.getPerformanceAgent().startInterval(READ_PERSISTENCE_INTERVAL_NAME+(++performanceReadPersistenceCounter), IntervalsType.PersistenceRead);
			AppContext.getLogger().d(TAG, "in loadCache() method");
			// The live cache is emptied first so that after loading it holds only what was
			// persisted.
			cache.clear();
			AppContext.getLogger().d(TAG, "cache cleared");
			AppContext.getPersistence().loadSDMCache(cache);
			AppContext.getLogger().d(TAG, "after loadSDMCache()");
			AppContext.getPerformanceAgent().stopInterval(READ_PERSISTENCE_INTERVAL_NAME+(performanceReadPersistenceCounter));

			// Load collection mapping
			collectionMapping = (HashMap<String, List<String>>) PersistenceHelper
					.deserialize(AppContext.getPersistence(),
							COLL_MAP_PERSISTENCE_KEY);
			// A null result from deserialize becomes an empty map, so later lookups never meet a
			// null mapping.
			if (collectionMapping == null) {
				collectionMapping = new HashMap<String, List<String>>();
			}

			// Store all entries in a set
			List<ISDMParserDocument> docs = cache.getStoredDocuments();
			for (ISDMParserDocument doc : docs) {
				if (doc instanceof ISDMODataEntry) {
					persistableEntries.add((ISDMODataEntry) doc);
				}
			}

		} catch (SDMPersistenceException e) {
			e.printStackTrace();
		}
	}

	private static SDMCache createPersistableCache() {
		SDMCache persCache = new SDMCache(AppContext.getPreferences(),
				AppContext.getLogger());
		// add service document and schema to persCache
		persCache.setSDMODataServiceDocument(getServiceDocument());
		ISDMODataSchema schema = getMetadata();
		// The schema is set only when present, while the service document is set unconditionally.
		if (schema != null) {
			persCache.setSDMODataSchema(schema);
		}
		// add entries to persCache
		for (ISDMODataEntry doc : persistableEntries) {
			persCache.setSDMODataEntry(doc);
		}
		return persCache;
	}

}
