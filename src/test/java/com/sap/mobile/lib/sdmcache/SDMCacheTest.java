/*
 * Tests SDMCache with a service document and a schema parsed from test resources before each test.
 * Entries parsed from feed and entry resources are stored per collection, looked up by id or by
 * search term, replaced by id, and persisted with a generated AES key. A second cache then loads
 * them back. A capacity preference limits what each collection returns, and entries whose schema
 * is a different instance are rejected.
 */
package com.sap.mobile.lib.sdmcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferences;
import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.ISDMODataSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataServiceDocument;
import com.sap.mobile.lib.sdmparser.SDMParser;
import com.sap.mobile.lib.sdmpersistence.SDMPersistence;
import com.sap.mobile.lib.supportability.SDMLogger;

@RunWith(RobolectricTestRunner.class)
public class SDMCacheTest {

	private SDMLogger logger;
	private SDMPreferences preferences;
	private SDMParser parser;
	private ISDMODataServiceDocument service;
	private ISDMODataSchema schema;

	@Before
	public void parseServiceAndMetadata() throws Exception {
		logger = new SDMLogger();
		preferences = new SDMPreferences(RuntimeEnvironment.getApplication(), logger);
		parser = new SDMParser(preferences, logger);
		service = parser.parseSDMODataServiceDocumentXML(getClass().getResourceAsStream("/odata/service.xml"));
		// The schema is parsed against the service document just read, and the tests pair the
		// cache with both.
		schema = parser.parseSDMODataSchemaXML(getClass().getResourceAsStream("/odata/metadata.xml"), service);
	}

	@Test
	public void storesFindsReloadsAndPersistsEntriesPerCollection() throws Exception {
		List<ISDMODataEntry> types = parser.parseSDMODataEntriesXML(getClass().getResourceAsStream("/odata/feed.xml"), "AbsenceTypeCollection", schema);
		ISDMODataEntry leave = parser.parseSDMODataEntriesXML(getClass().getResourceAsStream("/odata/entry.xml"), "LeaveRequestCollection", schema).get(0);

		// This constructor binds the cache to the parsed service and schema; entries must match
		// that schema.
		SDMCache cache = new SDMCache(preferences, logger, service, schema);
		cache.setSDMODataEntries(types);
		cache.setSDMODataEntry(leave);
		// The feed holds two absence types and the entry resource one leave request, each counted
		// only in its own collection.
		assertEquals(2, cache.getSDMODataEntries("AbsenceTypeCollection").size());
		assertEquals(1, cache.getSDMODataEntries("LeaveRequestCollection").size());
		assertEquals("Summer", cache.getSDMODataEntry(leave.getId()).getPropertyValue("Notes"));
		// A partial term matches: Trai finds one of the two absence types.
		List<ISDMODataEntry> found = cache.searchSDMODataEntries("Trai", "AbsenceTypeCollection");
		assertEquals(1, found.size());
		assertEquals("0200", found.get(0).getPropertyValue("AbsenceTypeCode"));
		// an empty term matches every entry, and a quoted term is matched without its quote
		assertEquals(2, cache.searchSDMODataEntries("", "AbsenceTypeCollection", 1).size());
		assertEquals(1, cache.searchSDMODataEntries("\"Leave\"", "AbsenceTypeCollection", 5).size());

		ISDMODataEntry changed = parser.parseSDMODataEntriesXML(getClass().getResourceAsStream("/odata/entry.xml"), "LeaveRequestCollection", schema).get(0);
		changed.putPropertyValue("Notes", "Winter");
		// An entry with an id already stored replaces it, so the collection still holds one entry,
		// now with the new notes.
		cache.setSDMODataEntry(changed);
		assertEquals(1, cache.getSDMODataEntries("LeaveRequestCollection").size());
		assertEquals("Winter", cache.getSDMODataEntry(leave.getId()).getPropertyValue("Notes"));

		SDMPersistence persistence = new SDMPersistence(preferences, logger, SDMPersistence.generateSecretKey(), "AES");
		persistence.storeSDMCache(cache);
		// Starts empty, and loadSDMCache fills it with the service document, schema and entries
		// stored above.
		SDMCache loaded = new SDMCache(preferences, logger);
		assertTrue(persistence.loadSDMCache(loaded));
		assertEquals("http://127.0.0.1/hcm/", loaded.getSDMODataServiceDocument().getBaseUrl());
		assertEquals("AbsenceType", loaded.getSDMODataSchema().getEntityTypeForCollection("AbsenceTypeCollection").getName());
		assertEquals(2, loaded.getSDMODataEntries("AbsenceTypeCollection").size());
		assertEquals("Winter", loaded.getSDMODataEntry(leave.getId()).getPropertyValue("Notes"));
		assertEquals("Leave", loaded.searchSDMODataEntries("Lea", "AbsenceTypeCollection").get(0).getPropertyValue("AbsenceTypeName"));
		// Removing one collection leaves the other untouched; this runs on the first cache, not
		// the loaded one.
		assertTrue(cache.removeSDMODataEntries("AbsenceTypeCollection"));
		assertEquals(0, cache.getSDMODataEntries("AbsenceTypeCollection").size());
		assertEquals(1, cache.getSDMODataEntries("LeaveRequestCollection").size());
	}

	@Test
	public void keepsTheCapacityPerCollectionAndRejectsEntriesOfAnotherSchema() throws Exception {
		SDMCache cache = new SDMCache(preferences, logger, service, schema);
		cache.setSDMODataEntries(parser.parseSDMODataEntriesXML(getClass().getResourceAsStream("/odata/feed.xml"), "AbsenceTypeCollection", schema));
		cache.setSDMODataEntries(parser.parseSDMODataEntriesXML(getClass().getResourceAsStream("/odata/entry.xml"), "LeaveRequestCollection", schema));

		// The capacity is set after storing, yet reads return at most one entry per collection,
		// and for absence types that entry is code 0200.
		preferences.setIntPreference(ISDMPreferences.SDM_CACHE_CAPACITY, 1);
		assertEquals(1, cache.getSDMODataEntries("LeaveRequestCollection").size());
		List<ISDMODataEntry> types = cache.getSDMODataEntries("AbsenceTypeCollection");
		assertEquals(1, types.size());
		assertEquals("0200", types.get(0).getPropertyValue("AbsenceTypeCode"));

		// Parsed from the same resources but as a new instance, so the cache rejects it by
		// instance, not by content.
		ISDMODataSchema other = parser.parseSDMODataSchemaXML(getClass().getResourceAsStream("/odata/metadata.xml"),
				parser.parseSDMODataServiceDocumentXML(getClass().getResourceAsStream("/odata/service.xml")));
		// Storing the entry must throw IllegalStateException; if nothing is thrown, fail ends the
		// test.
		try {
			cache.setSDMODataEntry(parser.parseSDMODataEntriesXML(getClass().getResourceAsStream("/odata/entry.xml"), "LeaveRequestCollection", other).get(0));
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
