/*
 * Checks that SDMPreferences stores and returns string, int, float, boolean and long values by
 * key, and falls back to built-in defaults for known keys it has not stored. Unknown keys read as
 * null and do not count as contained. Listeners hear only about changes to the key they registered
 * for, and only while registered. Reading a key under the wrong type fails. Resetting a key brings
 * back its default and notifies the listener.
 */
package com.sap.mobile.lib.sdmconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.preference.PreferenceManager;

import com.sap.mobile.lib.supportability.SDMLogger;

@RunWith(RobolectricTestRunner.class)
public class SDMPreferencesTest {

	private SDMPreferences preferences;
	/**
	 * Each notification is recorded as "name=value", so the test can compare the whole history as
	 * a single list string.
	 */
	private final List<String> changes = new ArrayList<String>();
	private final ISDMPreferenceChangeListener listener = new ISDMPreferenceChangeListener() {
		public void onPreferenceChanged(String name, Object value) {
			changes.add(name + "=" + value);
		}
	};

	@Before
	public void create() {
		// A new SDMPreferences is created before each test, on the application that Robolectric
		// provides for that test.
		preferences = new SDMPreferences(RuntimeEnvironment.getApplication(), new SDMLogger());
	}

	@Test
	public void setsAndGetsEachTypeGivesDefaultsAndTellsListeners() throws Exception {
		preferences.setStringPreference("last_used_language", "de");
		preferences.setIntPreference(ISDMPreferences.SDM_CACHE_CAPACITY, 10);
		preferences.setFloatPreference("ratio", 1.5f);
		preferences.setBooleanPreference("is_https_enabled", true);
		preferences.setLongPreference("logClearDate", 1234L);
		assertEquals("de", preferences.getStringPreference("last_used_language"));
		assertEquals(Integer.valueOf(10), preferences.getIntPreference(ISDMPreferences.SDM_CACHE_CAPACITY));
		assertEquals(Float.valueOf(1.5f), preferences.getFloatPreference("ratio"));
		assertTrue(preferences.getBooleanPreference("is_https_enabled"));
		// The long is read straight from the platform's default shared preferences rather than
		// through a getter, which shows where setLongPreference writes.
		assertEquals(1234L, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("logClearDate", 0));

		// None of these keys were set, so each value comes from the built-in default for that key.
		assertEquals(SDMConstants.DEFAULT_HANDLER_CLASS_NAME, preferences.getStringPreference(ISDMPreferences.SDM_CONNECTIVITY_HANDLER_CLASS_NAME));
		assertEquals(Integer.valueOf(SDMConstants.DEFAULT_LOG_LEVEL), preferences.getIntPreference(ISDMPreferences.SDM_LOG_LEVEL));
		assertTrue(preferences.getBooleanPreference(ISDMPreferences.SDM_PERSISTENCE_SECUREMODE));
		assertTrue(preferences.getStringPreference(ISDMPreferences.SDM_PERSISTENCE_FOLDER_PATH)
				.startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
		// A key with no stored value and no default gives null from the string getter and false
		// from containsPreference.
		assertNull(preferences.getStringPreference("unknown"));
		assertFalse(preferences.containsPreference("unknown"));

		preferences.registerPreferenceChangeListener(ISDMPreferences.SDM_LOG_LEVEL, listener);
		// Only this change is recorded: the language change is for a key the listener is not
		// registered on, and the value 4 is set after unregistering.
		preferences.setIntPreference(ISDMPreferences.SDM_LOG_LEVEL, 3);
		preferences.setStringPreference("last_used_language", "en");
		preferences.unRegisterPreferenceChangeListener(ISDMPreferences.SDM_LOG_LEVEL, listener);
		preferences.setIntPreference(ISDMPreferences.SDM_LOG_LEVEL, 4);
		// The recorded name is "SDM_LOG_LEVEL", so the listener receives that key's constant as
		// its name.
		assertEquals("[SDM_LOG_LEVEL=3]", changes.toString());
	}

	@Test
	public void readUnderAnotherTypeFailsAndRemovalRestoresTheDefault() throws Exception {
		preferences.setIntPreference(ISDMPreferences.SDM_CACHE_CAPACITY, 10);
		try {
			// The key holds an int, so reading it as a string must throw SDMPreferencesException
			// rather than convert the value.
			preferences.getStringPreference(ISDMPreferences.SDM_CACHE_CAPACITY);
			fail();
		} catch (SDMPreferencesException expected) {
		}
		preferences.registerPreferenceChangeListener(ISDMPreferences.SDM_CACHE_CAPACITY, listener);
		// Resetting removes the stored 10, and the listener is told the value that now applies,
		// which is the default store capacity.
		preferences.resetPreference(ISDMPreferences.SDM_CACHE_CAPACITY);
		assertEquals(Integer.valueOf(SDMConstants.DEFAULT_STORE_CAPACITY), preferences.getIntPreference(ISDMPreferences.SDM_CACHE_CAPACITY));
		assertEquals("[SDM_CACHE_CAPACITY=" + SDMConstants.DEFAULT_STORE_CAPACITY + "]", changes.toString());
	}
}
