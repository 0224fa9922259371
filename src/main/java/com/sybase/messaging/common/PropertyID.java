/*
 * Integer keys for configuration, device and feature properties, grouped by name prefix into
 * numeric ranges: 900s for user registration, 1200s for device data, 3100s for password policy,
 * and 10000 and above for IDs built on CLIENT_SIDE_BASE. The class holds only constants. Several
 * names are aliases that share one number, so any code that maps or compares these values sees
 * them as the same key.
 */
package com.sybase.messaging.common;

public class PropertyID
{
    /**
     * The (10000 + n) literals below equal CLIENT_SIDE_BASE + n but are written out instead of
     * referencing this field, so changing it would not move them.
     */
    static final int CLIENT_SIDE_BASE = 10000;

    /**
     * 0 stands for an unrecognised key and is not part of any group.
     */
    public static final int UNKNOWN = 0;

    public static final int CONNECTION_SERVER_NAME = 1;

    public static final int CONNECTION_SERVER_PORT = 2;

    public static final int CONNECTION_COMPANY_ID = 3;

    public static final int CONNECTION_DOMAIN = 7;

    public static final int CONNECTION_SYNC_SVR_HOST = 8;

    public static final int CONNECTION_SYNC_SVR_PORT = 9;

    public static final int CONNECTION_SYNC_SVR_PROTOCOL = 10;

    public static final int CONNECTION_SYNC_SVR_URL_SUFFIX = 11;

    public static final int CONNECTION_SYNC_SVR_STREAM_PARAMS = 12;

    public static final int CONNECTION_USE_HTTPS = 20;
    
    /**
     * This block takes 10001, 10002 and 10004 to 10007: user name 10001, activation code 10002,
     * verification key 10004, hint 10005, password 10006, certificate path 10007.
     */
    public static final int CONNECTION_AUTO_REGISTRATION_HINT = (10000 + 5);

    public static final int CONNECTION_ACTIVATION_CODE = (10000 + 2);

    /**
     * Alias of company ID 3, so both names refer to the same property.
     */
    public static final int CONNECTION_FARM_ID = CONNECTION_COMPANY_ID;

    public static final int CONNECTION_USER_NAME = (10000 + 1);

    public static final int CONNECTION_PASSWORD = (10000 + 6);
    
    public static final int CONNECTION_SERVER_VERIFICATION_KEY = (10000 + 4);

    public static final int CONNECTION_CERTIFICATE_PATH = (10000 + 7);

    /**
     * These long names alias the short SYNC_SVR IDs 8 to 12 one for one, so either spelling gives
     * the same key.
     */
    public static final int CONNECTION_SYNCHRONIZATION_SERVER_HOST = CONNECTION_SYNC_SVR_HOST;

    public static final int CONNECTION_SYNCHRONIZATION_SERVER_PORT = CONNECTION_SYNC_SVR_PORT;

    public static final int CONNECTION_SYNCHRONIZATION_SERVER_PROTOCOL = CONNECTION_SYNC_SVR_PROTOCOL;

    public static final int CONNECTION_SYNCHRONIZATION_SERVER_URL_SUFFIX = CONNECTION_SYNC_SVR_URL_SUFFIX;

    public static final int CONNECTION_SYNCHRONIZATION_SERVER_STREAM_PARAMETERS = CONNECTION_SYNC_SVR_STREAM_PARAMS;

    public static final int GROUPWARE_TYPE = 2000;

    /**
     * The ENOTIFY group runs from 1500 to 1503, after the groupware type at 2000.
     */
    public static final int ENOTIFY_ENABLED = 1500;

    public static final int ENOTIFY_FROM_USER = 1501;

    public static final int ENOTIFY_SUBJECT = 1502;

    public static final int ENOTIFY_BODY = 1503;

    /**
     * Device data takes 1200 to 1203.
     */
    public static final int DEVICE_MODEL = 1200;

    public static final int DEVICE_SUBTYPE = 1201;

    public static final int DEVICE_PHONE_NUMBER = 1202;

    public static final int DEVICE_IMSI = 1203;

    /**
     * Capability flags and versions take 3300 to 3304.
     */
    public static final int CAPABLE_APP_SUPPORT_HWA = 3300;

    public static final int CAPABLE_APP_SUPPORT_PWD_POLICY = 3301;

    public static final int CAPABLE_APP_SUPPORT_CALLABLE = 3302;

    public static final int CAPABLE_APP_VERSION = 3303;

    public static final int CAPABLE_SUP_SDK_VERSION = 3304;

    public static final int GCM_ENABLED = 3200;
    
    /**
     * Password policy takes 3100 to 3110 in declaration order.
     */
    public static final int PWDPOLICY_ENABLED = 3100;

    public static final int PWDPOLICY_DEFAULT_PASSWORD_ALLOWED = 3101;

    public static final int PWDPOLICY_LENGTH = 3102;

    public static final int PWDPOLICY_HAS_DIGITS = 3103;

    public static final int PWDPOLICY_HAS_UPPER = 3104;

    public static final int PWDPOLICY_HAS_LOWER = 3105;

    public static final int PWDPOLICY_HAS_SPECIAL = 3106;

    public static final int PWDPOLICY_EXPIRES_IN_N_DAYS = 3107;
    
    public static final int PWDPOLICY_MIN_UNIQUE_CHARS = 3108;
    
    public static final int PWDPOLICY_LOCK_TIMEOUT = 3109;
    
    public static final int PWDPOLICY_RETRY_LIMIT = 3110;

    /**
     * User registration takes 900 to 904, the lowest group apart from the connection IDs.
     */
    public static final int USER_REG_PIN_LENGTH = 900;

    public static final int USER_REG_EXPIRATION = 901;

    public static final int USER_REG_ACTIVATION_EMAIL_BODY = 902;

    public static final int USER_REG_EMAIL_CC_LIST = 903;

    public static final int USER_REG_CLIENT_DOWNLOAD_ADDRESS = 904;

    /**
     * These and the 10200 block sit above CLIENT_SIDE_BASE without using the (10000 + n) form.
     */
    public static final int DEVICE_HAS_SYNCED = 10300;

    public static final int ADVANCED_SERVER_VERSION = 10301;

    public static final int ADVANCED_VER_REFRESH_TIME = 10302;

    /**
     * The ADVANCED group is split across ranges: 1300 to 1308, 10200 to 10202, 10300 to 10302 and
     * 11000 to 11005. For example, keep-alive is 1300 but heart beat is 11001.
     */
    public static final int ADVANCED_KEEP_ALIVE_FREQ = 1300;
    
    public static final int ADVANCED_HEART_BEAT_TIME = 11001;

    public static final int ADVANCED_MOCA_TRACE_LEVEL = 1302;

    public static final int ADVANCED_MOCA_TRACE_SIZE = 1303;

    /**
     * Shares 1305 with ADVANCED_RELAY_SVR_URL_TEMPLATE, so the two names are one key.
     */
    public static final int ADVANCED_URL_PREFIX = 1305;

    public static final int ADVANCED_ALLOW_ROAMING = 1304;

    public static final int ADVANCED_RELAY_SVR_URL_TEMPLATE = 1305;

    public static final int ADVANCED_STATUS_COUNT = 1301;

    public static final int ADVANCED_COMPRESSION_ENABLED = 1307;

    public static final int ADVANCED_ENCRYPTION_ENABLED = 1308;

    public static final int ADVANCED_ENABLED = 10200;

    public static final int ADVANCED_RESTORE = 10201;

    public static final int ADVANCED_RESTORE_STATE = 11002;

    public static final int ADVANCED_RESTORE_REASON = 11003;

    public static final int ADVANCED_RESTART = 10202;

    public static final int ADVANCED_LOG_TO_SERVER_MSG = 11004;

    public static final int ADVANCED_SERVER_CHANGE_MODE = 11005;

    public static final int ADVANCED_UI_FLAGS = 11000; 
    
    /**
     * Shares 2100 with SMS_NOTIFY_ENABLED below.
     */
    public static final int ADVANCED_SMS_NOTIFY = 2100;

    /**
     * APNS takes 2600 to 2606.
     */
    public static final int APNS_ENABLED = 2600;

    public static final int APNS_POPUP = 2601;

    public static final int APNS_BADGE = 2602;

    public static final int APNS_SOUND = 2603;

    public static final int APNS_DELIVERY_THRESHOLD = 2604;

    public static final int APNS_MESSAGE = 2605;

    public static final int APNS_DEVICE_TOKEN = 2606;

    /**
     * BlackBerry takes 2700 to 2703 and 2705 to 2710, declared out of numeric order.
     */
    public static final int BLACKBERRY_ENABLED = 2700;

    public static final int BLACKBERRY_PUSH_BES_PORT = 2702;

    public static final int BLACKBERRY_DEVICE_PIN = 2701;

    public static final int BLACKBERRY_DELIVERY_THRESHOLD = 2703;

    public static final int BLACKBERRY_PUSH_NOT_IN_USE = 2707;

    public static final int BLACKBERRY_PUSH_API_URL = 2706;

    public static final int BLACKBERRY_PUSH_APP_ID = 2705;

    public static final int BLACKBERRY_PUSH_LISTENER_STATUS = 2708;

    public static final int BLACKBERRY_PUSH_BIS_PORT = 2709;

    public static final int BLACKBERRY_PUSH_LISTENER_TYPE = 2710;

    public static final int SMS_NOTIFY_ENABLED = 2100;

    public static final int SMS_DELIVERY_THRESHOLD = 2101;
    
    public static final int CUSTOMIZATION_RESOURCES = 2903;

    public static final int SERVER_PUB_KEY = 2001;

    public static final int EXCHANGE_ENABLE_CLIENT_MEETINGS = 1600; 

    /**
     * iPhone security settings take 2400 to 2403.
     */
    public static final int IPHONE_SEC_MIN_PASSWORD_LENGTH = 2400; 
    
    public static final int IPHONE_SEC_REQUIRE_STRONG_PASSWORD = 2401; 
    
    public static final int IPHONE_SEC_IDLE_TIMEOUT = 2402; 
    
    public static final int IPHONE_SEC_MISSED_PASSWORD_DATA_WIPE = 2403; 
    
    //FileTransfer properties
    
    public static final int FT_SM_LEVEL = 1400; 
    public static final int FT_CLIENT_OB_VERSION = 1401; //Object Bundle version
    public static final int FT_CLIENT_SM_VERSION = 1402; //Security Manager version
    public static final int FT_CLIENT_CD_VERSION = 1403; 
    public static final int FT_FORCE_SM_AT_ACTIVATION = 1404; 
    public static final int FT_CLIENT_MO_VERSION = 1406; 
    
	/**
	 * Scheduled sync takes 2500 to 2505; the start and end times bound the peak window that the
	 * peak and off-peak frequencies refer to.
	 */
	public static final int SCHEDULED_SYNC_ENABLED = 2500;
    
    public static final int SCHEDULED_SYNC_PEAK_FREQ = 2501;
    public static final int SCHEDULED_SYNC_OFF_PEAK_FREQ = 2502;
    public static final int SCHEDULED_SYNC_PEAK_START_TIME = 2503;
    public static final int SCHEDULED_SYNC_PEAK_END_TIME = 2504;
    public static final int SCHEDULED_SYNC_PEAK_DAYS = 2505;

	/**
	 * Proxy endpoints take 3000 and 3001.
	 */
	public static final int PROXY_APPLICATION_ENDPOINT = 3000; 
	public static final int PROXY_PUSH_ENDPOINT = 3001; 
	
	/**
	 * Custom slots take 2300 to 2303; features take 2200 and 2201.
	 */
	public static final int CUSTOM_CUSTOM1 = 2300; 
    public static final int CUSTOM_CUSTOM2 = 2301; 
    public static final int CUSTOM_CUSTOM3 = 2302; 
    public static final int CUSTOM_CUSTOM4 = 2303; 

    public static final int FEATURES_CORPDIR_ENABLED = 2200; 
    public static final int FEATURES_WIDGETS_ENABLED = 2201; 

    /**
     * Security settings take 2800 to 2802.
     */
    public static final int SECURITY_E2E_ENCRYPTION_ENABLED = 2800;
    public static final int SECURITY_E2E_ENCRYPTION_TYPE = 2801;
    public static final int SECURITY_TLS_TYPE = 2802;

    /**
     * 20000 and 20001 lie outside every other range here, well above CLIENT_SIDE_BASE.
     */
    public static final int SETTINGS_EXCHANGE_COMPLETE = 20000; 
    public static final int SETTINGS_COMPLETE = 20001; 
    
    /**
     * These follow GCM_ENABLED at 3200, which is declared further up; check that block before
     * adding a new 3200-range ID.
     */
    public static final int GCM_REGISTRATION_ID = 3201; 
    public static final int GCM_SENDER_ID = 3202; 
}
