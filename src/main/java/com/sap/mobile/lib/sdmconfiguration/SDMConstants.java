package com.sap.mobile.lib.sdmconfiguration;

/**
 * Default values that pair with the ISDMPreferences keys. The persistence buffer bounds are MIN
 * 1024, DEFAULT 16384 and MAX 131072 (4096 * 32), so the default lies inside the range.
 * DEFAULT_STORE_CAPACITY of 250 is below MAXIMUM_STORE_CAPACITY of 1000.
 */
public interface SDMConstants {

	/**
	 * This class name and the one below are stored as strings, presumably so the handler class can
	 * be chosen through SDM_CONNECTIVITY_HANDLER_CLASS_NAME.
	 */
	public static final String SDM_IMO_HANDLER_CLASS = "com.sybase.mobile.lib.client.IMOConnectionHandler";
	public static final String SDM_HTTP_HANDLER_CLASS = "com.sap.mobile.lib.sdmconnectivity.SocketConnectionHandler";

	/**
	 * The default handler is the IMO handler, not the socket-based HTTP handler.
	 */
	public static final String DEFAULT_HANDLER_CLASS_NAME = SDM_IMO_HANDLER_CLASS;

	public static final String DEFAULT_CIPHER_TRANSFORMATION = "AES";
	public static final boolean DEFAULT_PERSISTENCE_BOOLEAN_SECUREMODE = true;
	public static final int DEFAULT_PERSISTENCE_BYTE_BUFFER_SIZE = 16384;
	public static final int MAX_PERSISTENCE_BYTE_BUFFER_SIZE = 4096 * 32;
	public static final int MIN_PERSISTENCE_BYTE_BUFFER_SIZE = 1024;

	public final static String SDM_SHARED_PREFERENCES = "SDM_SHARED_PREFERENCES";

	public static final int DEFAULT_STORE_CAPACITY = 250;

	public static final int MAXIMUM_STORE_CAPACITY = 1000;

	public static final int DEFAULT_SEARCH_LIMIT = 25;

	/**
	 * Default log level
	 */
	public static final int DEFAULT_LOG_LEVEL = 6;

	/** default values for remote connectivity */
	public static final String DEFAULT_PROXY_HOST = "";
	/**
	 * A port of 0 pairs with the empty DEFAULT_PROXY_HOST above.
	 */
	public static final int DEFAULT_PROXY_PORT = 0;
	/**
	 * The default HTTP port is 1080, not 80. Keep this in mind when comparing it with the HTTPS
	 * default of 443.
	 */
	public static final int DEFAULT_HTTP_PORT = 1080;
	public static final int DEFAULT_HTTPS_PORT = 443;

	public static final String DEFAULT_SAP_APPLICATIONID_HEADER_VALUE = "APP.1.0.0.0";

	/**
	 * Default socket Connection timeout property value: 20000 milliseconds
	 * <p>
	 * If this time elapses without reply then the Connection will be cancelled
	 */
	public final static int DEFAULT_SOCKET_CONNECTION_TIMEOUT = 20000;

	/**
	 * Default Connection timeout property value: 20000 milliseconds
	 * <p>
	 * If this time elapses without reply then the Connection will be cancelled
	 */
	public final static int DEFAULT_CONNECTION_TIMEOUT = 20000;

	/**
	 * Default for whether the SAP Passport header is enabled
	 */
	public static final boolean DEFAULT_SAPPASSPORT_ENABLED = false;

	/**
	 * Default for whether the business transaction is enabled
	 */
	public static final boolean DEFAULT_BUSINESSTRANSACTION_ENABLED = false;

}
