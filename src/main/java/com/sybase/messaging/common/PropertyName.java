package com.sybase.messaging.common;

/**
 * Defines Mobile Office properties names.
 */
class PropertyName
{
    /** Server name. <br><i>Do not use this string directly, but only through setting() and setString()</i>. */
    static String SERVER_NAME = "ServerName";

    /** Server port. <br><i>Do not use this string directly, but only through setting() and setInt()</i>. */
    static String SERVER_PORT = "ServerPort";

    /** Company ID. */
    static String COMPANY_ID = "CompanyId";

    /** User name. */
    static String USER_NAME = "UserName";

    /** Activation code. */
    static String ACTIVATION_CODE = "ActivationCode";

    /** Server verification key. */
    static String SERVER_VERIFICATION_KEY = "ServerVerificationKey";

    /**
     * The string values, not the field names, are the keys; changing a string leaves anything
     * already stored under the old string unread.
     */
    static String REGISTRATION_METHOD = "RegMethod";
    static String CERTIFICATE_PATH = "CertPath";
    static String PASSWORD = "Password";
    static String DOMAIN_NAME = "DomainName";

    /** Synchronization server host name. */
    static String SYNCH_SERVER_HOST = "SS_Host";

    /** Synchronization server port. */
    static String SYNCH_SERVER_PORT = "SS_Port";

    /** Synchronization server protocol. */
    static String SYNCH_SERVER_PROTOCOL = "SS_Prot";

    /**
     * Synchronization server URL suffix.
     * String with suffix to add to the synchronization server's URL, or null if none.
     */
    static String SYNCH_SERVER_URL_SUFFIX = "SS_URL_SUF";

    /**
     * Synchronization server stream parameters.
     * String with stream parameters line, or null if none.
     */
    static String SYNCH_SERVER_STREAM_PARAMETERS = "SS_Params";

    /** Specifies whether to use HTTPS connection to the server. */
    static String USE_HTTPS = "UseHTTPS";

    /** Indicates what we should do at server address change: Re-Activate or Logoff. */
    static String SERVER_CHANGE_MODE = "ServerChangeMode";

    // PIM specific properties
    /** PIM synchronization enabled. */
    static String PIM_ENABLED = "Enabled";

    /** Number of past appointments to synchronize. */
    static String PAST_APPT_CNT = "PastApptCnt";

    /** Tells if mobile office is allowed to send back device initiated changes. */
    static String PIM_SEND_DEVICE_CHANGES = "SendDeviceChanges";

    /** Preview message size (in bytes). */
    static String PREVIEW_MSG_SIZE = "PreviewMsgSize";

    /** Number of past days to synchronize. */
    static String PAST_DAYS = "PastDays";

    /** Subfolders properties: total count of subfolders. */
    static String SUBFOLDERS_COUNT = "Count";

    /** Subfolders properties: allow apply subfolder flags to all subfolders. */
    static String SUBFOLDERS_APPLY_ALL = "All";

    /** Subfolders properties: NodeSyncFlags for each particular subfolder. */
    static String SUBFOLDERS_FLAGS = "Flags";

    /** Outbox signature. */
    static String OUTBOX_SIGNATURE = "Signature";

    /** Save sent items to the Sent Items folder. */
    static String SAVE_SENT_ITEMS = "SaveSentItems";

    /** Synchronize only tasks that are uncompleted. */
    static String TASKS_UNCOMPLETED = "UncompletedOnly";

    /** Device model. */
    static String DEVICE_MODEL = "Model";

    /** Indicates whether a device has synchronized. */
    static String DEVICE_HAS_SYNCED = "SyncedStores";

    /** Phone number of device. */
    static String DEVICE_PHONE_NUMBER = "PhoneNumber";

    /** IMSI identifier of the device. */
    static String DEVICE_IMSI = "IMSI";

    /** SMS notification enabled. */
    static String ADVANCED_SMS_NOTIFY = "SMSNotify";

    /** Need restore signals about restore completion. */
    static String ADVANCED_RESTORE = "Restore";

    /** Exit (force Mobile Office to be restarted). */
    static String ADVANCED_RESTART = "Restart";

    /** Server's version (string) (String Data). */
    static String ADVANCED_SERVER_VERSION = "ServerVer";

    /** Time when the server version value has been initialized. */
    static String ADVANCED_VERSION_REFRESH_TIME = "VerRefreshTime";

    /** Keep Alive interval. */
    static String ADVANCED_KEEP_ALIVE = "KeepAlive";

    /** Status number before user may alert via notification. */
    static String ADVANCED_STATUS_COUNT = "StatusCount";

    /** Moca Trace Level. */
    static String ADVANCED_MOCA_TRACE_LEVEL = "MocaTraceLevel";

    /** Moca Trace File Size (in 4K chunks). */
    static String ADVANCED_MOCA_TRACE_SIZE = "MocaTraceSize";

    /** Binary flags related to UI. Currently 0x1H means "use user preferred notification settings". */
    static String ADVANCED_UI_FLAGS = "UiFlags";

    /** Heart-beat time. */
    static String ADVANCED_HEART_BEAT_TIME = "HeartBeatTime";

    /** Property Restore State (active/non active). */
    static String ADVANCED_RESTORE_STATE = "RestoreState";

    /** Allow Roaming. */
    static String ADVANCED_ALLOW_ROAMING = "AllowRoaming";

    /** Destination url suffix. */
    static String ADVANCED_URL_SUFFIX = "URLSuffix";

    /** Compression enabled. */
    static String ADVANCED_COMPRESSION_ENABLED = "CompressionEnabled";

    /** Encryption enabled. */
    static String ADVANCED_ENCRYPTION_ENABLED = "EncryptionEnabled";

    /** Device messages base url. */
    static String ADVANCED_DEVICE_MSG_URL_BASE = "DevMsgUrlBase";

    /** Server public encryption key used to encrypt the data sent to the server. */
    static String SERVER_PUB_KEY = "ServerPubKey";

    /** Define the groupware. */
    static String GROUPWARE_TYPE = "GroupwareType";

    /** logged resotre messsage. */
    static String ADVANCED_RESTORE_REASON = "RestoreReasonMsg";

    /** Log to server message queued. */
    static String ADVANCED_LOG_TO_SERVER_MSG = "LogToServerMsg";

    /** Global security manager level override */
    static String FT_SECURITY_MANAGER_LEVEL = "SecurityManagerLevel";

    /** The version of outbox being used at the client. */
    static String FT_CLIENT_OB_VERSION = "ClientOBVersion";

    /** The version of screen manager being used at the client. */
    static String FT_CLIENT_SM_VERSION = "ClientSMVersion";

    /** The version of client diagnostics being used at the client. */
    static String FT_CLIENT_CD_VERSION = "ClientCDVersion";

    /** The version of module objects being used at the client. */
    static String FT_CLIENT_MO_VERSION = "ClientMOVersion";

    /** Flag indicating whether the Screen manager should be forced at activation. */
    static String FT_FORCE_SM_AT_ACTIVATION = "ForceSMAtActivation";

    /** SMTP properties dialog. */
    static String SMTP_USER = "SMTPUser";
    static String SMTP_PASSWORD = "SMTPPassword";
    /**
     * Stored strings are shortened forms of the field names, e.g. SMTP_EMAIL_ADDR_DISPLAY is
     * stored as "SMTPDisplay", so search by the string when tracing a setting.
     */
    static String SMTP_EMAIL_ADDRESS = "SMTPEmailAddr";
    static String SMTP_EMAIL_ADDR_DISPLAY = "SMTPDisplay";

    /** IMAP Multi account logon */
    static String IMAP_USER_NAME = "IMAPUserName";
    /**
     * Paired with IMAP_USER_NAME above for the IMAP multi-account logon.
     */
    static String IMAP_PASSWORD = "IMAPPassword";

    /** Feature switches for various SUP PIM features */
    static String FEATURES_CORPDIR_ENABLE = "CorpDirEnable";
    /**
     * Stored as "WorkflowsEnable", so a search for a widgets-named key will not find it.
     */
    static String FEATURES_WIDGETS_ENABLE = "WorkflowsEnable";

    // custom device attributes
    static String CUSTOM1 = "Custom1";
    static String CUSTOM2 = "Custom2";
    static String CUSTOM3 = "Custom3";
    /**
     * Four custom attribute keys, numbered 1 to 4 in both field name and string.
     */
    static String CUSTOM4 = "Custom4";

    /* The scheduled sync properties */
    static String SCHEDULED_SYNC = "SchedSync";
    /**
     * These keys carry no "SchedSync" prefix, so only their field names group them with
     * SCHEDULED_SYNC.
     */
    static String SCHEDULED_SYNC_PEAK_FREQ = "PeakFreq";
    static String SCHEDULED_SYNC_OFF_PEAK_FREQ = "OffPeakFreq";
    static String SCHEDULED_SYNC_PEAK_START_TIME = "PeakFreqStart";
    static String SCHEDULED_SYNC_PEAK_END_TIME = "PeakFreqEnd";
    static String SCHEDULED_SYNC_PEAK_DAYS = "PeakDays";

    /**
     * Push keys come in BES and BIS variants: the PIN and app ID serve both, while each has its
     * own push port.
     */
    static String BLACKBERRY_DEVICE_PIN = "DevicePIN"; // The BES or BIS assigned Pin for the registered device.
    static String BLACKBERRY_BES_PUSH_PORT = "BESPushPort"; // BES provisioned Port.
    static String BLACKBERRY_BIS_PUSH_PORT = "BISPushPort"; // BIS provisioned Port.
    static String BLACKBERRY_ENABLED = "PushEnabled"; // Is Blackberry device notification enabled or disabled.
    static String BLACKBERRY_APP_ID = "BBAppId"; // The BES or BIS App Id to be sent in the notification.
    static String BLACKBERRY_PUSH_BASE_URL = "PushApiBaseUrl"; // BES provisioned web url.
    static String BLACKBERRY_LISTENER_TYPE = "BBListenerType"; // 0 = http; 1 = stream; 2 = none

    static String BLACKBERRY_LISTENER_STATUS = "BBListenerStatus"; // 0 = no rim listener 1 = rim listener configured

    static String E2E_ENCRYPTION_ENABLED = "E2EEnabled"; // Is End-to-end encryption enabled
    static String E2E_ENCRYPTION_TYPE = "E2EType"; // E2E control

    static String TLS_TYPE = "TlsType"; // TLS Type

    /* The Proxied End Points setting */
    static String PROXY_APPLICATION_ENDPOINT = "AppEndpoint";
    /**
     * Together with PROXY_APPLICATION_ENDPOINT, these are the two proxied end point keys.
     */
    static String PROXY_PUSH_ENDPOINT = "PushEndpoint";

    static String CUSTOMIZATION_RESOURCES = "CustomizationResources";

    /* Password Policy */
    static String PWDPOLICY_ENABLED = "PwdPolicyEnabled";
    /**
     * All password policy strings share the "PwdPolicy" prefix, so the whole group can be found or
     * listed together by it.
     */
    static String PWDPOLICY_DEFAULT_PASSWORD_ALLOWED = "PwdPolicyDefaultPasswordAllowed";
    static String PWDPOLICY_LENGTH = "PwdPolicyLength";
    static String PWDPOLICY_HAS_DIGITS = "PwdPolicyHasDigits";
    static String PWDPOLICY_HAS_UPPER = "PwdPolicyHasUpper";
    static String PWDPOLICY_HAS_LOWER = "PwdPolicyHasLower";
    static String PWDPOLICY_HAS_SPECIAL = "PwdPolicyHasSpecial";
    static String PWDPOLICY_EXPIRES_IN_N_DAYS = "PwdPolicyExpiresInNDays";
    static String PWDPOLICY_MIN_UNIQUE_CHARS = "PwdPolicyMinUniqueChars";
    static String PWDPOLICY_LOCK_TIMEOUT = "PwdPolicyLockTimeout";
    static String PWDPOLICY_RETRY_LIMIT = "PwdPolicyRetryLimit";

    /* Google Cloud Messaging */
    static String GCM_ENABLED = "Enabled";
    /**
     * GCM_ENABLED above reuses "Enabled", the same string as PIM_ENABLED, so the two stay separate
     * only if stored in different places. This key and the next contain a space, which must be
     * kept when matching.
     */
    static String GCM_REGISTRATION_ID = "Registration ID";
    static String GCM_SENDER_ACCOUNT = "Sender Account";

    /* Devices capabilities */
    static String CAPABLE_APP_SUPPORT_HWA = "AppSupportHWA";
    /**
     * Stored as "AppSupportPwdPol", a shortened string, unlike the field name.
     */
    static String CAPABLE_APP_SUPPORT_PWD_POLICY = "AppSupportPwdPol";
    static String CAPABLE_APP_SUPPORT_CALLABLE = "AppSupportCallable";
    static String CAPABLE_APP_VERSION = "AppVersion";
    static String CAPABLE_SUP_SDK_VERSION = "SupSdkVersion";

}
