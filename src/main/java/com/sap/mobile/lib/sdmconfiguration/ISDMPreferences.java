package com.sap.mobile.lib.sdmconfiguration;

/**
 * A typed key/value preference store. Each constant below is a property name used as a key, not a
 * value. The getters return boxed types, so a caller unboxing the result into a primitive must
 * first make sure the property exists, for example with containsPreference(). Apart from
 * containsPreference(), resetPreference() and the listener methods, every accessor can throw
 * SDMPreferencesException, so callers have to handle it. resetPreference() declares no exception,
 * while removePreference() does. A value stored under one type should be read back with the
 * matching getter, because the interface defines no conversion between the typed accessors.
 * Listeners are keyed by property name, so one listener registered for two properties must be
 * unregistered once for each of them.
 */
public interface ISDMPreferences {

	/** Name of the logging log level */
	public static final String SDM_LOG_LEVEL = "SDM_LOG_LEVEL";

	/** Name of the parser files path */
	public static final String SDM_PARSER_FOLDER_PATH = "SDM_PARSER_FOLDER_PATH";

	/** Specifies if there should be cryptographic functions used for persisting data to the SDCard */
	public static final String SDM_PERSISTENCE_SECUREMODE = "SDM_PERSISTENCE_SECUREMODE";
	/** Defines which cipher transformation algorithm the secure persistence should use */
	public static final String SDM_PERSISTENCE_CIPHER_TRANSFORMATION = "SDM_PERSISTENCE_CIPHER_TRANSFORMATION";

	/** Specifies the byte buffer to use while writing files on the SDCard */
	public static final String SDM_PERSISTENCE_BYTE_BUFFER_SIZE = "SDM_PERSISTENCE_BYTE_BUFFER_SIZE";

	/** Specifies the folder on the SDCard for writing the data into */
	public static final String SDM_PERSISTENCE_FOLDER_PATH = "SDM_PERSISTENCE_FOLDER_PATH";

	/** Preference name for the Cache capacity setting */
	public static final String SDM_CACHE_CAPACITY = "SDM_CACHE_CAPACITY";

	/** Preference name for the Cache maximum search result setting */
	public static final String SDM_CACHE_MAX_SEARCH_RESULTS = "SDM_CACHE_MAX_SEARCH_RESULTS";

	/** Preference name for the SDM Cache Search attribute parsing order */
	public static final String SDM_CACHE_PARSER_SEARCH_ATTRIBUTE = "SDM_CACHE_PARSER_SEARCH_ATTRIBUTE";

	/** Preference name for the SDM Cache Search XMLNS search */
	public static final String SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS = "SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS";

	/** Preference name for the Connection Handler class name */
	public static final String SDM_CONNECTIVITY_HANDLER_CLASS_NAME = "SDM_CONNECTIVITY_HANDLER_CLASS_NAME";

	/** Preference name for the Socket Connection timeout property */
	public final static String SDM_CONNECTIVITY_SCONNTIMEOUT = "SDM_CONNECTIVITY_SOCKET_CONNECTION_TIMEOUT";
	/** Preference name for the Connection timeout property */
	public final static String SDM_CONNECTIVITY_CONNTIMEOUT = "SDM_CONNECTIVITY_CONNECTION_TIMEOUT";
	/** Preference name for the HTTP port property */
	public final static String SDM_CONNECTIVITY_HTTP_PORT = "SDM_CONNECTIVITY_HTTP_PORT";
	/** Preference name for the HTTPS port property */
	public final static String SDM_CONNECTIVITY_HTTPS_PORT = "SDM_CONNECTIVITY_HTTPS_PORT";

	/** Preference name for the Proxy host property */
	public final static String SDM_CONNECTIVITY_PROXY_HOST = "SDM_CONNECTIVITY_PROXY_HOST";
	/** Preference name for the Proxy port property */
	public final static String SDM_CONNECTIVITY_PROXY_PORT = "SDM_CONNECTIVITY_PROXY_PORT";

	/** Preference name for the Flag which controls if the proxy should be bypassed */
	public final static String BYPASS_PROXY = "BYPASS_PROXY";

	/** Preference name for the SAPPassport header enablement */
	public final static String SAPPASSPORT_ENABLED = "SAPPASSPORT_ENABLED";

	/** Preference name for the Business Transaction enablement */
	public final static String BUSINESSTRANSACTION_ENABLED = "BUSINESSTRANSACTION_ENABLED";

	/** Preference for the SAP Application ID header value */
	public static final String SAP_APPLICATIONID_HEADER_VALUE = "SAP_APPLICATIONID_HEADER_VALUE";

	/**
	 * Gets a String property with the given name from the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to get
	 * 
	 * @return The String value associated with the property
	 */
	String getStringPreference(String _sPropertyName) throws SDMPreferencesException;

	/**
	 * Sets a String property with the given name to the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to set at
	 * @param _sValue
	 *            is the value of the property you want to set
	 */
	void setStringPreference(String _sPropertyName, String _sValue) throws SDMPreferencesException;

	/**
	 * Gets an Integer property with the given name from the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to get
	 * 
	 * @return The Integer value associated with the property
	 */
	Integer getIntPreference(String _sPropertyName) throws SDMPreferencesException;

	/**
	 * Sets an Integer property with the given name to the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to set at
	 * @param _iValue
	 *            is the value of the property you want to set
	 */
	void setIntPreference(String _sPropertyName, int _iValue) throws SDMPreferencesException;

	/**
	 * Gets a Float property with the given name from the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to get
	 * 
	 * @return The Float value associated with the property
	 */
	Float getFloatPreference(String _sPropertyName) throws SDMPreferencesException;

	/**
	 * Sets a Float property with the given name to the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to set at
	 * @param _fValue
	 *            is the value of the property you want to set
	 */
	void setFloatPreference(String _sPropertyName, float _fValue) throws SDMPreferencesException;

	/**
	 * Gets a Boolean property with the given name from the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to get
	 * 
	 * @return The Boolean value associated with the property
	 */
	Boolean getBooleanPreference(String _sPropertyName) throws SDMPreferencesException;

	/**
	 * Sets a Boolean property with the given name to the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to set at
	 * @param _bValue
	 *            is the value of the property you want to set
	 */
	void setBooleanPreference(String _sPropertyName, boolean _bValue) throws SDMPreferencesException;

	/**
	 * Gets a Long property with the given name from the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to get
	 * 
	 * @return The Long value associated with the property
	 */
	Long getLongPreference(String _sPropertyName) throws SDMPreferencesException;

	/**
	 * Sets a Long property with the given name to the stored preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to set at
	 * @param _lValue
	 *            is the value of the property you want to set
	 */
	void setLongPreference(String _sPropertyName, long _lValue) throws SDMPreferencesException;

	/**
	 * Checks if the preferences contain a property with the given name
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to check availability for
	 * 
	 * @return True if the property exists in the preferences, False if not
	 */
	boolean containsPreference(String _sPropertyName);

	/**
	 * Removes the property with the given name from the preferences.
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to remove
	 */
	void removePreference(String _sPropertyName) throws SDMPreferencesException;

	/**
	 * If a property exists in the preferences it will be reset (removed)
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to reset
	 */
	void resetPreference(String _sPropertyName);

	/**
	 * Add a listener for notification when the preference was changed
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you want to observe
	 * @param _oListener
	 *            is the listener you want to add to the list of listeners
	 */
	void registerPreferenceChangeListener(String _sPropertyName, ISDMPreferenceChangeListener _oListener);

	/**
	 * Removes a listener from the notification list for the given property
	 * 
	 * @param _sPropertyName
	 *            is the name of the property you no longer want to observe
	 * @param _oListener
	 *            is the listener you want to remove from the list of listeners
	 */
	void unRegisterPreferenceChangeListener(String _sPropertyName, ISDMPreferenceChangeListener _oListener);

}
