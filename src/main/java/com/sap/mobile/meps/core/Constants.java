package com.sap.mobile.meps.core;

public class Constants {


    /**
     * Vault key under which the chosen logon type, one of the LOGON_TYPE values below, is stored.
     */
    public static final String VAULT_KEY_LOGONTYPE   = "LOGON_TYPE_KEY";

    public static final String LOGON_TYPE_X509       = "CERT";
    public static final String LOGON_TYPE_SSO        = "SSO2";
    public static final String LOGON_TYPE_MANUAL     = "MANUAL";

    public static final int    ACTIVITY_REQUEST_LOGON_ACTIVITY       = 5;
    public static final int    ACTIVITY_REQUEST_PREFERENCES_ACTIVITY = 8;

    /**
     * Constant salt used together with the vault password when unlocking the vault.
     */
    public static final String SALT_PWD              = "MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT";

    public static final int    LOGON_ACTIVITY_SUCCESSFUL             = 6;
    public static final int    LOGON_ACTIVITY_CANCELED               = 7;

    /**
     * Dialog identifier for the waiting dialog from the list of the Dialog instances managed by Activity.
     */
    public static final int    DIALOG_ID_WAITING_DIALOG              = 1;

    /**
     * Dialog identifier for the vault password dialog from the list of the Dialog instances managed by Activity.
     */
    public static final int    DIALOG_ID_VAULT_PWD_DIALOG            = 2;

    /**
     * Dialog identifier for the error dialog from the list of the Dialog instances managed by Activity.
     */
    public static final int    DIALOG_ID_ERROR_DIALOG           = 3;
    
    /**
     * Dialog identifier for the message dialog from the list of the Dialog instances managed by Activity.
     */
    public static final int    DIALOG_ID_MESSAGE_DIALOG      = 4;

    /**
     * Dialog identifier for the titled message dialog from the list of the Dialog instances managed by Activity.
     */
    public static final int    DIALOG_ID_TITLED_MESSAGE_DIALOG          = 9;
    
    /**
     * Minimum vault timeout to be set for an external activity
     */
    public static final int    EXTERNAL_ACTIVITY_MIN_VAULT_TIMEOUT_IN_SECONDS = 600;

    /**
     * Two minutes: 2 * 60 * 1000 = 120000 milliseconds.
     */
    public static final int    DEFAULT_TIMEOUT_MILLIS = 2 * 60 * 1000;    
            
}
