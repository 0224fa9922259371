package com.sap.mobile.meps.core.data;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.meps.core.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hack around entries with ids, which are incompatible with
 * the cache (database) implementation.
 *
 * This is necessary, because uniqueness for Database-Updates
 * of entries is currently bound to entry-IDs and database-Documents.
 * Because of that fact, we sometimes need to replace IDs for storing
 * and restore them after retrieval.
 *
 */
public class IDHandler {
    /**
     * Only collections listed here get replacement ids, and only while AppContext.offlineMode is
     * false.
     */
    private static final List<String> COLLECTION_IDS_TO_HANDLE = Arrays.asList("TimeAccountCollection");
    /**
     * Per collection, maps cache id (key) to original id (value); the reverse lookup is a linear
     * scan.
     */
    private static Map<String, Map<String, String>> collectionGroups = new HashMap<String, Map<String, String>>();
    private static int IDcounter = 0;
    /**
     * Original id, "QQ", then the counter, e.g. "A1" with counter 7 gives "A1QQ7".
     */
    private static String newIDFormat = "%sQQ%d";

    /* *********************************************** *
     *                  PUBLIC
     * *********************************************** */

    /**
     * Look-up id of an entry with given old id of
     * given collection.
     *
     * (new id is the id, which fits for cache-needs
     * of the current APP).
     *
     * @param collId
     * @param oldId
     * @return the original, new or default oldId
     */
    public static String lookupCachedId(String collId, String oldId) {
        // The reverse lookup scans every pair and returns the first cache id mapped to oldId; with
        // several, which one comes back depends on hash order.
        if (isRelevant(collId)) {
            Map<String, String> group = collectionGroups.get(collId);
            if (group != null) {
                String newId = lookupKey(group, oldId);
                if (newId != null) {
                    oldId = newId;
                }
            }
        }

        return oldId;
    }

    /**
     * Look-up old id of an entry with given new id of
     * given collection.
     *
     * @param collId
     * @param newId
     * @return a corresponding old id to given new id of the given collection, null on error
     */
    public static String getOriginalId(String collId, String newId) {
        // For a handled collection with a group, an unknown newId yields null rather than newId.
        String oldId;

        if (isRelevant(collId)) {
            Map<String, String> group = collectionGroups.get(collId);
            if (group != null) {
                oldId = group.get(newId);
            } else {
                oldId = newId;
            }
        } else {
            oldId = newId;
        }

        return oldId;
    }

    /**
     * Put old IDs to all Entries of given second parameter.
     *
     * List of entries must have new IDs at this moment.
     * Usually, this is the case after selects from entities cache
     *   (i.e. from database).
     *
     * Except that we must PUT old IDs, from entries with "failing"
     * IDs which could not be stored and retrieved from cache before.
     *
     * @param collectionId
     * @param entries
     */
    public static void processEntriesAfterRetrieval(String collectionId, List<ISDMODataEntry> entries) {
        if (isRelevant(collectionId, entries)) {
            Map<String, String> group = collectionGroups.get(collectionId);
            if (group != null) {
                restoreOldIds(collectionId, entries);
            }
        }
    }

    /**
     * All old ids are looked up before any entry is changed, so renaming one entry cannot affect
     * the lookup of a later one; entries without a mapping keep their id.
     */
    private static void restoreOldIds(String collectionId, List<ISDMODataEntry> entries) {
        Map<String, String> group = collectionGroups.get(collectionId);

        List<String> oldIds = new ArrayList<String>();
        for(int i=0; i < entries.size(); i++) {
            ISDMODataEntry entry = entries.get(i);
            String newId = entry.getId();
            String oldId = group.get(newId);
            oldIds.add(oldId);
        }

        for(int i=0; i < entries.size(); i++) {
            ISDMODataEntry entry = entries.get(i);
            String oldId = oldIds.get(i);
            if (oldId != null) {
                entry.putId(oldId);
            }
        }
    }

    private static String lookupKey(Map<String, String> map, String lookUpVal) {
        String ret = null;
        Set<String> keys = map.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = map.get(key);
            // Values are never null here, since every put stores an entry id; a null id stored
            // would throw at this point.
            if (value.equals(lookUpVal)) {
                ret = key;
                break;
            }
        }

        return ret;
    }

    /**
     * Processes and returns new-IDs for entries to prepare the
     * caching (saving and retrieving).
     *
     * @param collectionId the id if for the corresponding collection
     * @param entries entries
     */
    public static void processEntriesBeforeStoring(String collectionId, List<ISDMODataEntry> entries) {
        // Empty or null lists and unhandled collections are left untouched.
        if (isRelevant(collectionId, entries)) {
            createNewGroupIfNeeded(collectionId);
            makeIdsUnique(collectionId, entries);
        }
    }

    /**
     * Returns the ID to be used in the cache for the given original ID.
     * For relevant collections a new ID is created and mapped to the original one,
     * otherwise the original ID is returned.
     *
     * @param collectionId the id of the corresponding collection
     * @param origiId the original id of the entry
     */
    public static String getIdForCache(String collectionId, String origiId) {
        String newId = origiId;

        // Every call makes a fresh id and a new mapping, even for an original id seen before, so
        // the group grows with each call.
        if (isRelevant(collectionId)) {
            // found that ID could potentially break the cache, create a new ID for cache use only
            // save the old ID to map to updates/delete requests

            newId = createNewId(origiId);

            createNewGroupIfNeeded(collectionId);
            Map<String, String> group = collectionGroups.get(collectionId);
            group.put(newId, origiId);
        }

        return newId;
    }

    /**
     * Changes the Id of given ISDMODataEntry internally for caching system.
     * To restore old id when the entry is handed back, use getOriginalId().
     *
     * @param entry - the entry to correct.
     */
    public static void processEntryBeforeStoring(ISDMODataEntry entry) {
        String collectionId = entry.getCollectionId();
        if (isRelevant(collectionId)) {
            createNewGroupIfNeeded(collectionId);
            Map<String, String> group = collectionGroups.get(collectionId);
            if (group != null) {
                String origiId = entry.getId();

                String newId = createNewId(origiId);

                group.put(newId, origiId);
                entry.putId(newId);
            }
        }
    }

    /* *********************************************** *
     *                  PRIVATE
     * *********************************************** */

    /**
     * Regenerates ids in given list of entries for the given collectionId.
     */
    private static void makeIdsUnique(String collectionId, List<ISDMODataEntry> entries) {
        // The group exists because processEntriesBeforeStoring creates it first.
        Map<String, String> group = collectionGroups.get(collectionId);

        for(int i=0; i < entries.size(); i++) {
            ISDMODataEntry entry = entries.get(i);

            String oldId = entry.getId();
            String newId = createNewId(oldId);
            group.put(newId, oldId);
            entry.putId(newId);
        }
    }

    /**
     * Synchronized so the counter gives distinct suffixes across threads; the group maps
     * themselves are not synchronized.
     */
    private static synchronized String createNewId(String oldId) {
        String ret = String.format(newIDFormat, oldId, IDcounter);

        IDcounter++;

        return ret;
    }

    private static void createNewGroupIfNeeded(String collectionID) {
        if (! collectionGroups.containsKey(collectionID)) {
            Map<String, String> newGroup = new HashMap<String, String>();
            collectionGroups.put(collectionID, newGroup);
        }
    }

    /**
     * Heuristic approach, whether some entries with the same ID are present.
     * Just to validate ids, not to check them as unique.
     *
     * @param entries entries to check for non-unique ids
     * @return true, if at least one equal id is available.
     */
    private static boolean hasNonUniqueIds(List<ISDMODataEntry> entries) {
        boolean ret = false;

        for (int i=0; i < entries.size(); i++) {
            ISDMODataEntry entry = entries.get(i);
            // A count other than 1 means a duplicate, since the entry always matches itself.
            int cnt = countEntriesWithSameId(entry, entries);
            if (cnt != 1) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    private static int countEntriesWithSameId(ISDMODataEntry entry, List<ISDMODataEntry> entries) {
        int cnt = 0;
        for (int i=0; i < entries.size(); i++) {
            ISDMODataEntry entry2 = entries.get(i);
            // Throws NullPointerException if an entry id is null.
            if (entry2.getId().equals(entry.getId())) {
                cnt++;
            }
        }

        return cnt;
    }

    private static boolean isRelevant(String collectionId) {
        return !AppContext.offlineMode && COLLECTION_IDS_TO_HANDLE.contains(collectionId);
    }

    /**
     * A null or empty list counts as not relevant.
     */
    private static boolean isRelevant(String collectionId, List<ISDMODataEntry> entries) {
        return !AppContext.offlineMode && entries != null && entries.size() != 0 && COLLECTION_IDS_TO_HANDLE.contains(collectionId);
    }


    public static void clear() {
        // Replaces rather than empties the map, so a group obtained earlier no longer sees later
        // updates.
        collectionGroups = new HashMap<String, Map<String, String>>();
    }

    public static void removeIds(String collectionId) {
        if (collectionGroups.containsKey(collectionId)) {
            collectionGroups.remove(collectionId);
        }
    }
}
