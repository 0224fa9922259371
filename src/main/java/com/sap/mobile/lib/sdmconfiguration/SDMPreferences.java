/*
 * Reads go through get, which takes the stored value when the key is in the shared preferences and
 * otherwise the default map, then checks its class against the type asked for. Writes go through
 * commit, which writes the editor synchronously and then calls the key's listeners. The listener
 * map is guarded by this object's lock, but the callbacks run outside it, on a copy of the list.
 * The defaults are fixed at construction, so the folder paths follow the files folder of the
 * context given then.
 */
package com.sap.mobile.lib.sdmconfiguration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sap.mobile.lib.supportability.ISDMLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ISDMPreferences over the application's default SharedPreferences, so values written here are the
 * ones the Android preference screens and PreferenceManager read. A key that is not stored gives its
 * default from SDMConstants (folders under the application's files folder); a read under the wrong
 * type throws SDMPreferencesException. Each set, remove or reset tells the listeners registered for
 * that key the value now in force.
 */
public class SDMPreferences implements ISDMPreferences {

	private static final String TAG = "SDMPreferences";

	private final SharedPreferences mPreferences;
	private final ISDMLogger mLogger;
	/**
	 * Key to default value; a default is checked like a stored value, so it must be of the class
	 * its getter asks for.
	 */
	private final Map<String, Object> mDefaults = new HashMap<String, Object>();
	/**
	 * Key to its listeners, without duplicates; read and changed only under this object's lock.
	 */
	private final Map<String, List<ISDMPreferenceChangeListener>> mListeners = new HashMap<String, List<ISDMPreferenceChangeListener>>();

	public SDMPreferences(Context context, ISDMLogger logger) {
		// Checked first, since both the preferences and the files folder come from the context.
		if (context == null) {
			throw new IllegalArgumentException("Argument 'context' must not be null.");
		}
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mLogger = logger;
		File files = context.getFilesDir();
		mDefaults.put(SDM_LOG_LEVEL, SDMConstants.DEFAULT_LOG_LEVEL);
		mDefaults.put(SDM_PARSER_FOLDER_PATH, new File(files, "sdmparser").getAbsolutePath());
		mDefaults.put(SDM_PERSISTENCE_FOLDER_PATH, new File(files, "sdmpersistence").getAbsolutePath());
		mDefaults.put(SDM_PERSISTENCE_SECUREMODE, SDMConstants.DEFAULT_PERSISTENCE_BOOLEAN_SECUREMODE);
		mDefaults.put(SDM_PERSISTENCE_CIPHER_TRANSFORMATION, SDMConstants.DEFAULT_CIPHER_TRANSFORMATION);
		mDefaults.put(SDM_PERSISTENCE_BYTE_BUFFER_SIZE, SDMConstants.DEFAULT_PERSISTENCE_BYTE_BUFFER_SIZE);
		mDefaults.put(SDM_CACHE_CAPACITY, SDMConstants.DEFAULT_STORE_CAPACITY);
		mDefaults.put(SDM_CACHE_MAX_SEARCH_RESULTS, SDMConstants.DEFAULT_SEARCH_LIMIT);
		mDefaults.put(SDM_CACHE_PARSER_SEARCH_ATTRIBUTE, "searchable");
		mDefaults.put(SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS, "http://www.sap.com/Protocols/SAPData");
		mDefaults.put(SDM_CONNECTIVITY_HANDLER_CLASS_NAME, SDMConstants.DEFAULT_HANDLER_CLASS_NAME);
		mDefaults.put(SDM_CONNECTIVITY_CONNTIMEOUT, SDMConstants.DEFAULT_CONNECTION_TIMEOUT);
		mDefaults.put(SDM_CONNECTIVITY_SCONNTIMEOUT, SDMConstants.DEFAULT_SOCKET_CONNECTION_TIMEOUT);
		mDefaults.put(SDM_CONNECTIVITY_HTTP_PORT, SDMConstants.DEFAULT_HTTP_PORT);
		mDefaults.put(SDM_CONNECTIVITY_HTTPS_PORT, SDMConstants.DEFAULT_HTTPS_PORT);
		mDefaults.put(SDM_CONNECTIVITY_PROXY_HOST, SDMConstants.DEFAULT_PROXY_HOST);
		mDefaults.put(SDM_CONNECTIVITY_PROXY_PORT, SDMConstants.DEFAULT_PROXY_PORT);
		mDefaults.put(BYPASS_PROXY, "");
		mDefaults.put(SAPPASSPORT_ENABLED, SDMConstants.DEFAULT_SAPPASSPORT_ENABLED);
		mDefaults.put(SAP_APPLICATIONID_HEADER_VALUE, SDMConstants.DEFAULT_SAP_APPLICATIONID_HEADER_VALUE);
	}

	public String getStringPreference(String _sPropertyName) throws SDMPreferencesException {
		return get(_sPropertyName, String.class);
	}

	public void setStringPreference(String _sPropertyName, String _sValue) throws SDMPreferencesException {
		// The editor is built here but written only in commit, after the null-name check;
		// listeners get the new value boxed.
		commit(_sPropertyName, mPreferences.edit().putString(_sPropertyName, _sValue), _sValue);
	}

	public Integer getIntPreference(String _sPropertyName) throws SDMPreferencesException {
		return get(_sPropertyName, Integer.class);
	}

	public void setIntPreference(String _sPropertyName, int _iValue) throws SDMPreferencesException {
		commit(_sPropertyName, mPreferences.edit().putInt(_sPropertyName, _iValue), _iValue);
	}

	public Float getFloatPreference(String _sPropertyName) throws SDMPreferencesException {
		return get(_sPropertyName, Float.class);
	}

	public void setFloatPreference(String _sPropertyName, float _fValue) throws SDMPreferencesException {
		commit(_sPropertyName, mPreferences.edit().putFloat(_sPropertyName, _fValue), _fValue);
	}

	public Boolean getBooleanPreference(String _sPropertyName) throws SDMPreferencesException {
		return get(_sPropertyName, Boolean.class);
	}

	public void setBooleanPreference(String _sPropertyName, boolean _bValue) throws SDMPreferencesException {
		commit(_sPropertyName, mPreferences.edit().putBoolean(_sPropertyName, _bValue), _bValue);
	}

	public Long getLongPreference(String _sPropertyName) throws SDMPreferencesException {
		return get(_sPropertyName, Long.class);
	}

	public void setLongPreference(String _sPropertyName, long _lValue) throws SDMPreferencesException {
		commit(_sPropertyName, mPreferences.edit().putLong(_sPropertyName, _lValue), _lValue);
	}

	/** True if the property is stored or has a default. */
	public boolean containsPreference(String _sPropertyName) {
		return mPreferences.contains(_sPropertyName) || mDefaults.containsKey(_sPropertyName);
	}

	public void removePreference(String _sPropertyName) throws SDMPreferencesException {
		// Listeners receive the default that now applies, or null when the key has none.
		commit(_sPropertyName, mPreferences.edit().remove(_sPropertyName), mDefaults.get(_sPropertyName));
	}

	public void resetPreference(String _sPropertyName) {
		// Behaves like removePreference, but a failure is logged rather than thrown.
		try {
			removePreference(_sPropertyName);
		} catch (SDMPreferencesException e) {
			mLogger.e(TAG, "Preference '" + _sPropertyName + "' could not be reset", e);
		}
	}

	public synchronized void registerPreferenceChangeListener(String _sPropertyName, ISDMPreferenceChangeListener _oListener) {
		List<ISDMPreferenceChangeListener> listeners = mListeners.get(_sPropertyName);
		// The list is created even for a null listener, so commit then copies an empty list for
		// this key.
		if (listeners == null) {
			listeners = new ArrayList<ISDMPreferenceChangeListener>();
			mListeners.put(_sPropertyName, listeners);
		}
		// Null listeners are ignored, and a listener already in the list (by equals) is kept only
		// once.
		if (_oListener != null && !listeners.contains(_oListener)) {
			listeners.add(_oListener);
		}
	}

	public synchronized void unRegisterPreferenceChangeListener(String _sPropertyName, ISDMPreferenceChangeListener _oListener) {
		List<ISDMPreferenceChangeListener> listeners = mListeners.get(_sPropertyName);
		if (listeners != null) {
			// Removing a listener that was never registered changes nothing.
			listeners.remove(_oListener);
		}
	}

	private <T> T get(String name, Class<T> type) throws SDMPreferencesException {
		if (name == null) {
			throw new SDMPreferencesException("Argument '_sPropertyName' must not be null.");
		}
		// A stored value always wins over the default; an int stored under a key read by
		// getLongPreference throws, as an Integer is not a Long.
		Object value = mPreferences.contains(name) ? mPreferences.getAll().get(name) : mDefaults.get(name);
		// Null passes the check, so a key with neither a stored value nor a default returns null
		// rather than throwing.
		if (value != null && !type.isInstance(value)) {
			throw new SDMPreferencesException("Preference '" + name + "' is a " + value.getClass().getSimpleName() + ", not a " + type.getSimpleName());
		}
		return type.cast(value);
	}

	private void commit(String name, SharedPreferences.Editor editor, Object value) throws SDMPreferencesException {
		if (name == null) {
			throw new SDMPreferencesException("Argument '_sPropertyName' must not be null.");
		}
		// commit() writes synchronously and returns false on failure; then nothing is reported to
		// listeners.
		if (!editor.commit()) {
			throw new SDMPreferencesException("Preference '" + name + "' could not be written.");
		}
		List<ISDMPreferenceChangeListener> listeners;
		synchronized (this) {
			// Snapshot taken under the lock, so a listener can register or unregister during its
			// callback without breaking this loop.
			listeners = mListeners.containsKey(name) ? new ArrayList<ISDMPreferenceChangeListener>(mListeners.get(name)) : null;
		}
		if (listeners != null) {
			for (ISDMPreferenceChangeListener listener : listeners) {
				listener.onPreferenceChanged(name, value);
			}
		}
	}
}
