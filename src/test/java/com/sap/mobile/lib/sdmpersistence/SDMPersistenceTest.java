/*
 * Checks that SDMPersistence stores a parsed entry in a file, reads it back unchanged, and deletes
 * it. This is done once in secure mode, where the file is named with a "#S" suffix and the content
 * is not readable, and once in plain mode. The secure-mode default must be encrypted, so the
 * second test checks that storing is refused without a key and that a key which would step out of
 * the folder is refused. It also checks that raw bytes survive a round trip.
 */
package com.sap.mobile.lib.sdmpersistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferences;
import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.SDMODataEntry;
import com.sap.mobile.lib.sdmparser.SDMODataSchema;
import com.sap.mobile.lib.sdmparser.SDMParser;
import com.sap.mobile.lib.supportability.SDMLogger;

@RunWith(RobolectricTestRunner.class)
public class SDMPersistenceTest {

	/** Stores the entry, checks what the file shows, loads it back and removes it. */
	private void storeLoadRemove(SDMPersistence persistence, File file, ISDMODataEntry entry, boolean plainText) throws Exception {
		// The key "leave" is the file name. The helper is given the file it should expect for the
		// current secure-mode setting.
		persistence.storeObject("leave", entry);
		assertTrue(persistence.isDataPersisted("leave"));
		// The entry contains "Summer". It can be found in the file's bytes only when the entry was
		// stored unencrypted.
		assertEquals(plainText, new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Summer"));
		SDMODataEntry loaded = new SDMODataEntry();
		assertTrue(persistence.loadObject("leave", loaded));
		// Comparing the XML strings shows that loading rebuilds the entry, including its
		// collection id, into an entry created empty.
		assertEquals(entry.toXMLString(), loaded.toXMLString());
		assertEquals("LeaveRequestCollection", loaded.getCollectionId());
		assertTrue(persistence.removeData("leave"));
		// Removing the data deletes the file itself. After that, loading the same key returns
		// false instead of throwing.
		assertFalse(file.exists());
		assertFalse(persistence.isDataPersisted("leave"));
		assertFalse(persistence.loadObject("leave", new SDMODataEntry()));
	}

	@Test
	public void storesLoadsAndRemovesObjectsEncryptedAndPlain() throws Exception {
		SDMLogger logger = new SDMLogger();
		SDMPreferences preferences = new SDMPreferences(RuntimeEnvironment.getApplication(), logger);
		ISDMODataEntry entry = new SDMParser(preferences, logger).parseSDMODataEntriesXML(
				getClass().getResourceAsStream("/odata/entry.xml"), "LeaveRequestCollection", new SDMODataSchema()).get(0);
		// The key comes from generateSecretKey and is used with the "AES" algorithm name.
		SDMPersistence persistence = new SDMPersistence(preferences, logger, SDMPersistence.generateSecretKey(), "AES");
		File folder = new File(preferences.getStringPreference(ISDMPreferences.SDM_PERSISTENCE_FOLDER_PATH));

		// Secure mode is on by default, so the first round trip expects the "#S" file and no
		// readable text.
		storeLoadRemove(persistence, new File(folder, "leave#S"), entry, false);
		preferences.setBooleanPreference(ISDMPreferences.SDM_PERSISTENCE_SECUREMODE, false);
		// With secure mode off, the same key is stored in a file named "leave" and the text shows
		// in it.
		storeLoadRemove(persistence, new File(folder, "leave"), entry, true);
	}

	@Test
	public void refusesSecureStoreWithoutKeyAndBadKeysAndDropsFilesOfTheModeLeft() throws Exception {
		SDMLogger logger = new SDMLogger();
		SDMPreferences preferences = new SDMPreferences(RuntimeEnvironment.getApplication(), logger);
		// This constructor gives no encryption key, and secure mode is on by default.
		SDMPersistence persistence = new SDMPersistence(preferences, logger);
		try {
			// Without a key, storing in secure mode must throw SDMPersistenceException.
			persistence.storeRawData("leave", new byte[] { 1 });
			fail();
		} catch (SDMPersistenceException expected) {
		}
		persistence.setEncryptionKey(SDMPersistence.generateSecretKey(), "AES");
		try {
			// A key that climbs out of the persistence folder with ".." is refused with
			// IllegalArgumentException.
			persistence.storeRawData("../leave", new byte[] { 1 });
			fail();
		} catch (IllegalArgumentException expected) {
		}
		persistence.storeRawData("leave", new byte[] { 1, 2, 3 });
		// Raw bytes come back exactly as they were stored, in the same order.
		assertArrayEquals(new byte[] { 1, 2, 3 }, persistence.loadRawData("leave"));
		preferences.setBooleanPreference(ISDMPreferences.SDM_PERSISTENCE_SECUREMODE, false);
		preferences.setBooleanPreference(ISDMPreferences.SDM_PERSISTENCE_SECUREMODE, true);
		// After secure mode is switched off and back on, loading "leave" is expected to fail.
		assertFalse(persistence.loadObject("leave", new SDMODataEntry()));
	}
}
