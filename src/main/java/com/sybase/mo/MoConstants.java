package com.sybase.mo;

/** Constant values. */
public final class MoConstants {
	/** Defines the protocol version supported by the current implementation. */
	public static final short MO_PROTOCOL_VERSION = 12;

	/** Defines the character encoding (UNICODE). */
	public static final int CHAR_ENCODING_UNICODE = 65535;

	/**
	 * Definitions of the MO record types.
	 */
	public static final int MO_RECORD_START = 126, MO_RECORDS_ALL_FINISHED = 36;

	/**
	 * The max method name length.
	 */
	public static final int MAX_METHOD_NAME = 255;

	/**
	 * Error parameter names.
	 */
	public static String ERROR_PARAM_ERROR_CODE = "EC";
	/**
	 * Short keys like these mark the error fields. A reader looks fields up by the exact key
	 * string.
	 */
	public static String ERROR_PARAM_NATIVE_ERROR_CODE = "NEC";
	public static String ERROR_PARAM_MESSAGE = "MSG";
	public static String ERROR_PARAM_DETAIL = "DET";
	public static String ERROR_PARAM_SOURCE = "SRC";

	/**
	 * The reserved keyname used to identify a SUP authentication key.
	 */
	public static String SUP_KEY_NAME = "SUP";

	/**
	 * The normal state.
	 */
	public static final int RESTORE_NONE = 0;

	/**
	 * A restore has started.
	 */
	public static final int RESTORE_START = 1;

	/**
	 * MOCA has been cleared.
	 */
	public static final int RESTORE_CLEARED_MOCA = 2;

	/**
	 * The synchronization database has been cleared.
	 */
	public static final int RESTORE_CLEARED_SYNC = 3;

	/**
	 * The client has cleared all things related to its configuration.
	 */
	public static final int RESTORE_CLEARED_CONFIG = 4;

	/**
	 * A refresh request has been sent.
	 */
	public static final int RESTORE_REF_REQ_SENT = 5;

	/**
	 * Well-known 64-bit set identifiers.
	 */
	public static final long CLIENT_LOAD_PROVISION = 4357713138043875697L;
	/**
	 * The set identifiers are opaque 64-bit values. Match them only by exact equality; their bit
	 * patterns carry no meaning.
	 */
	public static final long CLIENT_SHUTDOWN_REQUESTED = 7943180819308870635L;
	public static final long CLIENT_SHUTDOWN_COMPLETED = -6064951208305149904L;
	public static final long CLIENT_REFRESH_ALL_REQUESTED = 4953258413260084831L;
	public static final long CLIENT_REFRESH_ALL_COMPLETED = 1493111896906561136L;
	public static final long CLIENT_RESTART_REQUESTED = 4457644202472357743L;
	public static final long CLIENT_RESTART_COMPLETED = 5325015204172073786L;
	public static final long AMP_HOST_SHOW_LISTVIEW = -8931222640232022185L;

	/**
	 * Bit mask definitions for the components of a date time packed into a
	 * long.
	 */
	public static final long BIT_MASK_DATE_TIME_YEAR = 0xFFFF000000000000L; /*
																			 * Filter
																			 * out
																			 * year
																			 */
	public static final long BIT_MASK_DATE_TIME_MONTH = 0xFF0000000000L; /*
																			 * Filter
																			 * out
																			 * month
																			 */
	public static final long BIT_MASK_DATE_TIME_DATE = 0xFF00000000L; /*
																			 * Filter
																			 * out
																			 * date
																			 */
	public static final long BIT_MASK_DATE_TIME_HOUR = 0xFF000000L; /*
																			 * Filter
																			 * out
																			 * hour
																			 */
	public static final long BIT_MASK_DATE_TIME_MINUTE = 0xFF0000L; /*
																			 * Filter
																			 * out
																			 * minute
																			 */
	public static final long BIT_MASK_DATE_TIME_SECOND = 0xFF00L; /*
																			 * Filter
																			 * out
																			 * second
																			 */
	public static final long BIT_MASK_DATE_TIME_MILLISECOND = 0xFFL; /*
																					 * Filter
																					 * out
																					 * millisecond
																					 */
	/**
	 * Default state to restore to.
	 */
	public static final int ADV_RESTORE_STATE_DEFAULT = 0;

	/**
	 * Terminology that we may find in the connection string.
	 */
	public static String CONN_STR_DELIMITER = ";";
	/**
	 * This one is an int holding the char code, not a String like the other connection string
	 * constants. Compare it against a char, not a substring.
	 */
	public static int CONN_STR_EQUAL = '=';

	/**
	 * Each connection string key comes as a short form and a long form. Both end in '=', so a
	 * match at the start of a segment also covers the separator.
	 */
	public static String CONN_STR_SERVER_DELIMITER_CHAR = "s=";
	public static String CONN_STR_SERVER_DELIMITER = "servername=";

	public static String CONN_STR_PORT_DELIMITER_CHAR = "p=";
	public static String CONN_STR_PORT_DELIMITER = "serverport=";

	public static String CONN_STR_COMPANY_ID_DELIMITER_CHAR = "c=";
	public static String CONN_STR_COMPANY_ID_DELIMITER = "companyid=";

	public static String CONN_STR_USERNAME_DELIMITER_CHAR = "u=";
	public static String CONN_STR_USERNAME_DELIMITER = "username=";

	public static String CONN_STR_VALCODE_DELIMITER_CHAR = "a=";
	public static String CONN_STR_VALCODE_DELIMITER = "activationcode=";

	/**
	 * This key has only a long form.
	 */
	public static String CONN_STR_SERVER_VERIFICATIOIN_KEY_DELIMITER = "serververificationkey=";

	public static String CONN_STR_AUTO_REG_AUTH_HINT = "autoreghint=";
	
	/**
	 * Optional URL suffix.
	 */
	public static String CONN_STR_URL_SUFFIX = "urlsuffix=";
	
	/**
	 * Protocol (http or https).
	 */
	public static String CONN_STR_PROTOCOL_DELIMITER = "protocol=";
	

	/**
	 * Allowed protocol types.
	 */
	public static String HTTPS_PROTOCOL = "HTTPS";
	/**
	 * Protocol names are in upper case. Compare input against them without regard to case, or
	 * normalize the input first.
	 */
	public static String HTTP_PROTOCOL = "HTTP";

	/** Device type names. */
	public static String DEVICE_TYPE_RIM = "rim";
	/**
	 * "rim6" starts with "rim". A prefix test on the device type would match both names.
	 */
	public static String DEVICE_TYPE_RIM6 = "rim6";
	public static String DEVICE_TYPE_ANDROID = "android";

	/** kickoff application passed arg values. */
	public static String DAILY_RESTART_ARG = "-dailyrestart";

	/**
	 * Defines the string encoding.
	 */
	public static String STRING_ENCODING_UTF8 = "UTF-8";

	/**
	 * Anonymous user credentials for SUP.
	 */
	public static String SUP_ANONYMOUS_USER = "anonymous@anonymous",
			SUP_ANONYMOUS_PASSWORD = "anonymous";
}
