/*
 * Holds static constants: string names of remote methods, request parameters, response objects,
 * status values and sync columns, plus integer field IDs. Each field ID is built by OR-ing three
 * parts that sit in separate bit ranges: a type code in bits 28-31 (FLDTYPE_MASK), a group code in
 * bits 16-27 (FLDGRP_MASK) and a field number in bits 0-11 (FLDNUMBER_MASK), with bit 15 selected
 * by FLDDIRTYBIT_MASK. Code that reads an ID masks it with one of these masks and compares the
 * result for equality with a single type or group code. The email status values form a separate
 * bit set with a four-bit importance code inside it.
 */
package com.sybase.mo;

/**
 * Final and made only of static members, so it holds no per-instance state. Its final int and
 * final String members with constant initializers are compile-time constants that javac copies
 * into each class that uses them, so changing one means recompiling those users too. The String
 * fields declared without final are not compile-time constants: they cannot be switch case labels,
 * and any class can assign a new value that every later reader then sees.
 */
public final class AmpConsts
{
    // SMC Http constants.
    
    public static final int ERR_SOAPBROKER_ERR_INVOKE = 1053;
    
    // Object Broker.
    
    public static final int ERR_OBJBROKER_OBJ_NOT_REGISTERED = 1101;
    
    // Module icon indexes.
    
    public static final int AMP_INVALID_ICON_INDEX = -1;
    /**
     * Holds the same value, -1, as AMP_INVALID_ICON_INDEX, so a bare -1 cannot show which of the
     * two sentinels was meant; keep each sentinel to its own kind of value.
     */
    public static final int AMP_INVALID_REQUEST_ID = -1;
    /**
     * Final, so callers that read it get the value 48 inlined at compile time.
     */
    public static final int AMP_DEFAULT_ICON_INDEX = 48;
    /**
     * Not final, so this name and the other non-final names below can be reassigned at run time;
     * code that caches the value keeps the old string after such a change.
     */
    public static String AMP_AGENT_OBJECT_NAME = "AMPAgent";
    /**
     * Used as a response object name; matching against it is by string content, so compare with
     * equals rather than ==.
     */
    public static String AMP_GET_CLIENT_COMPONENTS_RESPONSE_OBJECT = "GetClientComponents6";
    
    /**
     * Paired with AMP_PARAM_SOFT_DELETE on the next line, which names the parameter this method
     * takes.
     */
    public static String AMP_DELETE_COMPONENTS_METHOD = "AMPDeleteComponents";
    public static String AMP_PARAM_SOFT_DELETE = "bIsSoftDelete";
     
    /**
     * The AMP_CLIENT_ARG_* and AMP_PARAM_* names that follow are argument keys, not values; a
     * lookup by key is case-sensitive when done with String.equals or a HashMap.
     */
    public static String AMP_CLIENT_MODULES_ASSIGNED_METHOD = "AMPClientModuleAssigned";
    public static String AMP_CLIENT_ARG_ICON_IDX = "IconIdx";
    public static String AMP_CLIENT_ARG_MODULE_NAME = "ModuleName";    
    /**
     * ModuleId and ModuleVersion here have matching integer field IDs further down
     * (FLDID_AMP_MODULE_ID, FLDID_AMP_VERSION) and matching column names COL_MODULE_ID and
     * COL_VERSION.
     */
    public static String AMP_PARAM_MODULE_ID = "ModuleId";
    public static String AMP_PARAM_MODULE_VERSION = "ModuleVersion";
    /**
     * The value passed under this key is meant to be one of the AMP_APP_TYPE_* codes defined
     * below.
     */
    public static String AMP_PARAM_APP_TYPE = "iApplicationType";
    public static String AMP_PARAM_ASSEMBLY_CLASS_NAME = "sAssemblyClassName";
    public static String AMP_PARAM_MODULE_DISPLAY_NAME = "sModuleDisplayName";    
    /**
     * Key for a binary payload, while the sibling keys name strings or flags.
     */
    public static String AMP_PARAM_BINARY_FILE = "abBinaryFile";
    public static String AMP_PARAM_MARK_MSG_AS_PROCESSED = "bMarkMessageAsProcessed";
    public static String AMP_PARAM_SAVE_RESPONSE_IN_SENT_ITEMS = "bSaveResponseInSentItems";
    public static String AMP_PARAM_ALREADY_PROCESSED_FORM = "sAlreadyProcessedForm";
    public static String AMP_PARAM_DEL_MSG_AFTER_PROCESSING = "bDeleteMessageAfterProcessing";    
    public static String AMP_PARAM_SUPPORT_CREDENTIALS_CACHE = "bSupportCredentialsCache";
    public static String AMP_PARAM_SUPPORT_SHARED_STORAGE = "bSupportSharedStorage";
    public static String AMP_PARAM_CREDENTIALS_FORM = "sCredentialsForm";
    public static String AMP_PARAM_CREDENTIALS_KEY = "sCredentialsKey";
    public static String AMP_PARAM_SHARED_STORAGE_KEY = "sSharedStorageKey";    
    
    // Activation params.
    public static String AMP_PARAM_REQUIRES_ACTIVATION = "bRequiresActivation";
    /**
     * Keys in this group sit next to the credential and shared-storage keys above; each is a
     * distinct string, so a map keyed by them holds one entry per key.
     */
    public static String AMP_PARAM_INVOKE_ON_CLIENT = "bInvokeOnClient";
    public static String AMP_PARAM_ACTIVATION_FORM = "sActivationForm";
    public static String AMP_PARAM_ACTIVATION_KEY = "sActivationKey";
    /**
     * Key for parameters carried as a JSON string; the AMP_JSON_PARAM_* names near the end are
     * lower-case keys, which differ from these mixed-case names.
     */
    public static String AMP_PARAM_JSON_PARAMETERS = "sJsonParams";
    
    /**
     * Application type codes run 0 to 4 as plain consecutive values, not bit flags, so test them
     * with == or a switch, never with &; 0 stands for an unknown type.
     */
    public static final int AMP_APP_TYPE_UNKNOWN = 0;
    public static final int AMP_APP_TYPE_XML_WIDGET = 1;
    public static final int AMP_APP_TYPE_WINDOWS_DLL = 2;
    public static final int AMP_APP_TYPE_COMPACT_FRAMEWORK_DLL = 3;
    /**
     * Highest application type code in this set; a switch over these codes that reaches its
     * default branch has received a value outside 0 to 4.
     */
    public static final int AMP_APP_TYPE_HTML_WIDGET = 4;
    
    /**
     * Method name for fetching component files; AMP_GET_COMPONENT_FILES_FINISHED and the boolean
     * key AMP_PARAM_GET_COMPONENTS_FILES_FINISHED below go with it.
     */
    public static String AMP_GET_COMPONENT_FILES = "AMPGetFiles";
    public static String AMP_GET_COMPONENT_FILES_FINISHED = "AMPGetFilesFinished";
    /**
     * Response object name that goes with the file-fetch method above, next to
     * AMP_GET_CLIENT_COMPONENTS_RESPONSE_OBJECT.
     */
    public static String AMP_GET_MORE_FILES_RESPONSE_OBJECT = "GetMoreFiles";
    public static String AMP_PARAM_COMPONENT_FILE_NAME = "AMPGetFileName";
    public static String AMP_PARAM_COMPONENT_FILE = "AMPGetFile";
    /**
     * Differs from AMP_GET_COMPONENT_FILES_FINISHED only by its leading lower-case b, so a mix-up
     * between the two keys still compiles.
     */
    public static String AMP_PARAM_GET_COMPONENTS_FILES_FINISHED = "bAMPGetFilesFinished";
    
    /**
     * Method names used for change notices; each is a separate string, so a switch on them must
     * list each one.
     */
    public static String AMP_ICON_INDEX_CHANGED_METHOD = "AMPIconIndexChanged";
    public static String AMP_DISPLAY_NAME_CHANGED_METHOD = "AMPDisplayNameChanged";
   
    /**
     * The AMP_PARAM_REQUEST_* keys on the next lines are the arguments that go with this method
     * name.
     */
    public static String AMP_CREDENTIAL_REQUEST = "AMPCredentialRequest";
    public static String AMP_PARAM_REQUEST_SUBJECT = "RequestSubject";    
    public static String AMP_PARAM_REQUEST_FROM = "RequestFrom";    
    public static String AMP_PARAM_REQUEST_TRANSFORM_DATA = "RequestTransformData";
    
    /**
     * ErrorCode and ErrorMessage below are plain keys without any AMP prefix, so they can match
     * keys written by other parts of a message.
     */
    public static String AMP_TOKEN_REQUEST = "AMPTokenRequest";
    public static String AMP_TOKEN_ERROR_CODE = "ErrorCode";
    public static String AMP_TOKEN_ERROR_MESSAGE = "ErrorMessage";
    
    /**
     * Not final, unlike AMP_METADATA_CHANGED two lines below, which javac inlines into its users.
     */
    public static String AMP_DEFAULT_WORKLFOW_CHANGED = "DefaultWorkflowChanged";
    
    /**
     * Final with a constant initializer, so it can appear as a switch case label, while the
     * non-final names above cannot.
     */
    public static final String AMP_METADATA_CHANGED = "AMPMetadataChanged";
    
    
    /**
     * Holds 30, the same number as EMAIL_IMAGE_TYPE_INITIAL, but the two are separate constants,
     * so changing one leaves the other as it is.
     */
    public static final int NUMBER_OF_DEFAULT_ICONS = 30;

	// Strings for the status value
	public static String AMP_UNINIT_STATUS_VALUE = "Uninit";
	/**
	 * Status strings are compared by content, so use equals; Uninit, Queued, Installed and
	 * MarkedForDelete each differ, so one status value matches at most one of them.
	 */
	public static String AMP_QUEUED_STATUS_VALUE = "Queued";
	public static String AMP_INSTALLED_STATUS_VALUE = "Installed";
	/**
	 * The only status name here whose constant name drops the word STATUS; its value is still one
	 * of the four status strings.
	 */
	public static String AMP_MARKED_FOR_DELETE_VALUE = "MarkedForDelete";
	
	// sync table column names
    public static String COL_MODULE_ID = "MODULE_ID";
    /**
     * Column name strings in upper case; whether a lookup by them is case-sensitive depends on the
     * database or map that receives them.
     */
    public static String COL_VERSION = "VERSION";
	
	/**
	 * Method name; the three keys below are its arguments and mirror the subject, from and data
	 * keys of AMP_CREDENTIAL_REQUEST.
	 */
	public static String AMP_CLIENT_ASYNCREQUESTERROR_NOTIFICATION = "InsertAsyncRequestErrorNotification";
	public static String AMP_CLIENT_ARG_ASYNCREQUESTERRORNOTIFICATION_SUBJECT = "AsyncRequestErrorNotificationSubject";
	public static String AMP_CLIENT_ARG_ASYNCREQUESTERRORNOTIFICATION_FROM = "AsyncRequestErrorNotificationFrom";
	public static String AMP_CLIENT_ARG_ASYNCREQUESTERRORNOTIFICATION_DATA = "AsyncRequestErrorNotificationData";
	
    // Builtin field groups
    public static final int FLDGRP_MASK = 268369920;

    /**
     * Group codes live in bits 16-27, the bits that FLDGRP_MASK (0x0FFF0000) keeps. They are
     * codes, not independent flags: COMMON is 0x00010000 and OTHER is 0x00040000. Test a group as
     * (id & FLDGRP_MASK) == FLDGRP_COMMON.
     */
    public static final int FLDGRP_COMMON = 65536;
    public static final int FLDGRP_OTHER = 262144;
    /**
     * Equals 0x09000000, the ninth multiple of 0x01000000, in the upper part of the group bits.
     */
    public static final int FLDGRP_AMP = 150994944;
    /**
     * Equals 0x00030000, which contains COMMON's 0x00010000 bit, so (id & FLDGRP_COMMON) != 0 is
     * also true for every custom field; the equality test after masking keeps them apart.
     */
    public static final int FLDGRP_CUSTOM = 196608;

    /**
     * Equals 0x03000000, the bits of CALENDAR (0x01000000) and TASK (0x02000000) together, so a
     * bitwise test for either of those would also match email fields.
     */
    public static final int FLDGRP_EMAIL = 50331648;
    public static final int FLDGRP_CALENDAR = 16777216;
    public static final int FLDGRP_TASK = 33554432;
    /**
     * Equals 0x00100000. The contact subgroups below are multiples of this value, and the odd ones
     * (3, 5, 7, 9, 11 times) contain its bit, so (id & FLDGRP_MASK) == FLDGRP_CONTACT matches only
     * fields of this plain group, never a subgroup.
     */
    public static final int FLDGRP_CONTACT = 1048576;

    /**
     * Equals 0x08000000, the highest single bit the group mask keeps.
     */
    public static final int FLDGRP_DATABASE = 134217728;
    public static final int FLDGRP_NOTEPAD = 83886080;

    public static final int FLDGRP_CALL = 67108864;
    public static final int FLDGRP_EXPENSE = 100663296;

    /**
     * Contact subgroups use 2 to 11 times 0x00100000; each subgroup has its own field numbering,
     * which is why several of them reuse numbers 1 to 6.
     */
    public static final int FLDGRP_CONTACT_NAME = 2097152;
    public static final int FLDGRP_CONTACT_HOME_ADR = 4194304;
    /**
     * WORK_ADR (3 times 0x00100000) sorts below HOME_ADR (4 times), so group codes do not follow
     * the order they are declared in.
     */
    public static final int FLDGRP_CONTACT_WORK_ADR = 3145728;
    public static final int FLDGRP_CONTACT_OTHER_ADR = 5242880;
    public static final int FLDGRP_CONTACT_EMAIL = 7340032;
    public static final int FLDGRP_CONTACT_PHONE = 6291456;
    public static final int FLDGRP_CONTACT_FAX = 8388608;
    public static final int FLDGRP_CONTACT_URL = 9437184;
    public static final int FLDGRP_CONTACT_COMPANY = 10485760;
    public static final int FLDGRP_CONTACT_PERSONAL = 11534336;

    /**
     * Equals 0x07000000; recurrence fields have their own numbering starting again at 1.
     */
    public static final int FLDGRP_RECUR = 117440512;

    // Builtin field type
    public static final int FLDTYPE_MASK = -268435456;

    /**
     * Type codes sit in bits 28-31, the bits kept by FLDTYPE_MASK. That mask is 0xF0000000 and
     * reads as negative because bit 31 is set. The codes run 1 to 7 in that nibble: INTEGER 0x1,
     * DOUBLE 0x2, BOOLEAN 0x3, STRING 0x4, TIME 0x5, TIMESPAN 0x6, BINARY 0x7. Because BOOLEAN
     * holds both INTEGER's and DOUBLE's bits, test a type as (id & FLDTYPE_MASK) ==
     * FLDTYPE_BOOLEAN.
     */
    public static final int FLDTYPE_INTEGER = 268435456;
    public static final int FLDTYPE_STRING = 1073741824;
    public static final int FLDTYPE_BOOLEAN = 805306368;
    public static final int FLDTYPE_TIME = 1342177280;
    public static final int FLDTYPE_DOUBLE = 536870912;
    public static final int FLDTYPE_TIMESPAN = 1610612736;
    /**
     * The highest type code, 0x70000000, leaves bit 31 clear, so every field ID built from these
     * codes is a positive int and sorts above zero.
     */
    public static final int FLDTYPE_BINARY = 1879048192;

    /**
     * Keeps bits 0-11, so field numbers can run from 0 to 4095; the numbers below go from 1 up to
     * 51, far inside that range.
     */
    public static final int FLDNUMBER_MASK = 4095;
    /**
     * Equals 0x00008000, bit 15, which lies outside the type, group and number masks. For example
     * 0x41000001 | FLDDIRTYBIT_MASK gives 0x41008001, and masking with FLDNUMBER_MASK still gives
     * 1 while FLDTYPE_MASK still gives FLDTYPE_STRING.
     */
    public static final int FLDDIRTYBIT_MASK = 32768;

    //
    // Builtin Field IDs
    //

    // Generic Document fields
    public static final int FLDID_CREATION_DATETIME = (FLDTYPE_TIME |
                                                          FLDGRP_NOTEPAD | 1);

    /**
     * Worked example: 0x40000000 | 0x00010000 | 2 = 0x40010002 (1073807362). Masking that with
     * FLDTYPE_MASK gives FLDTYPE_STRING, with FLDGRP_MASK gives FLDGRP_COMMON, and with
     * FLDNUMBER_MASK gives 2.
     */
    public static final int FLDID_CATEGORIES = (FLDTYPE_STRING |
                                                   FLDGRP_COMMON | 2);
    public static final int FLDID_NOTES = (FLDTYPE_STRING | FLDGRP_COMMON |
                                              3);
    public static final int FLDID_ATTACHMENT = (FLDTYPE_STRING |
                                                   FLDGRP_COMMON | 4);
    public static final int FLDID_DB_FILE_NAME = (FLDTYPE_STRING |
                                                     FLDGRP_COMMON | 6);
    /**
     * Uses number 5 while DB_FILE_NAME above uses 6; numbers need not follow declaration order,
     * only be unique within a group and type.
     */
    public static final int FLDID_RECORD_ID = (FLDTYPE_STRING |
                                                  FLDGRP_COMMON | 5);

    // Other common document fields
    public static final int FLDID_REFERRED_BY = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT | 2);
    /**
     * Plain contact group numbers in use across the class are 1 to 11 (including ACCOUNT,
     * ADDR_LOCATION and CONTACT_FLAGS further down); a new contact field needs a number outside
     * those.
     */
    public static final int FLDID_FILEAS = (FLDTYPE_STRING | FLDGRP_CONTACT |
                                               4);
    public static final int FLDID_URL_FREETIME = (FLDTYPE_STRING |
                                                     FLDGRP_CONTACT | 3);
    /**
     * Personal subgroup numbers 1 to 7 are spread over this block and the personal block further
     * down (GENDER, BIRTHDAY, ANNIVERSARY).
     */
    public static final int FLDID_CHILDREN = (FLDTYPE_STRING | FLDGRP_CONTACT_PERSONAL |
                                                  2);
    public static final int FLDID_SPOUSE = (FLDTYPE_STRING | FLDGRP_CONTACT_PERSONAL |
                                                1);
    public static final int FLDID_MEMBEROFGROUPS = (FLDTYPE_STRING |
                                                       FLDGRP_CONTACT | 6);
    public static final int FLDID_RING_TONE = (FLDTYPE_STRING | FLDGRP_CONTACT |
                                                   9);
    public static final int FLDID_LABEL = (FLDTYPE_STRING | FLDGRP_CONTACT |
                                               10);
    /**
     * Number 8 of the plain contact group, placed between 10 and 7 in declaration order.
     */
    public static final int FLDID_TYPE = (FLDTYPE_STRING | FLDGRP_CONTACT | 8);
    public static final int FLDID_LANGUAGE = (FLDTYPE_STRING | FLDGRP_CONTACT_PERSONAL |
                                                  7);
    public static final int FLDID_HOBBY = (FLDTYPE_STRING | FLDGRP_CONTACT_PERSONAL |
                                               5);
    public static final int FLDID_IM_ADDRESS = (FLDTYPE_STRING |
                                                   FLDGRP_CONTACT | 7);

    // Amp related fields

    public static final int FLDID_AMP_MODULE_ID = (FLDTYPE_INTEGER |
                                                      FLDGRP_AMP | 1);
    /**
     * Worked example: 0x10000000 | 0x09000000 | 3 = 0x19000003 (419430403); masking with
     * FLDTYPE_MASK gives FLDTYPE_INTEGER and with FLDGRP_MASK gives FLDGRP_AMP.
     */
    public static final int FLDID_AMP_VERSION = (FLDTYPE_INTEGER | FLDGRP_AMP |
                                                     3);
    public static final int FLDID_AMP_ICON_IDX = (FLDTYPE_INTEGER |
                                                     FLDGRP_AMP | 5);
    /**
     * AMP group numbers 1 to 6 are each used once across these fields; the type code varies with
     * the kind of value.
     */
    public static final int FLDID_AMP_MODULE_NAME = (FLDTYPE_STRING |
                                                        FLDGRP_AMP | 2);
    public static final int FLDID_AMP_TRANSFORM_DATA = (FLDTYPE_STRING |
                                                           FLDGRP_AMP | 4);

    /**
     * Boolean type in the same AMP group: 0x30000000 | 0x09000000 | 6 = 0x39000006.
     */
    public static final int FLDID_AMP_IS_INJECTED = (FLDTYPE_BOOLEAN |
                                                        FLDGRP_AMP | 6);

    // Address location
    public static final int FLDID_ADDR_LOCATION = (FLDTYPE_STRING |
                                                      FLDGRP_CONTACT | 5);

    // Custom fields
    public static final int FLDID_CUSTOM1 = (FLDTYPE_STRING | FLDGRP_CUSTOM |
                                                 1);
    /**
     * Custom fields are all strings in FLDGRP_CUSTOM numbered 1 to 10; CUSTOM2, for example, is
     * 0x40000000 | 0x00030000 | 2 = 0x40030002.
     */
    public static final int FLDID_CUSTOM2 = (FLDTYPE_STRING | FLDGRP_CUSTOM |
                                                 2);
    public static final int FLDID_CUSTOM3 = (FLDTYPE_STRING | FLDGRP_CUSTOM |
                                                 3);
    public static final int FLDID_CUSTOM4 = (FLDTYPE_STRING | FLDGRP_CUSTOM |
                                                 4);
    public static final int FLDID_CUSTOM5 = (FLDTYPE_STRING | FLDGRP_CUSTOM |
                                                 5);
    public static final int FLDID_CUSTOM6 = (FLDTYPE_STRING | FLDGRP_CUSTOM |
                                                 6);
    public static final int FLDID_CUSTOM7 = (FLDTYPE_STRING | FLDGRP_CUSTOM |
                                                 7);
    public static final int FLDID_CUSTOM8 = (FLDTYPE_STRING | FLDGRP_CUSTOM |
                                                 8);
    public static final int FLDID_CUSTOM9 = (FLDTYPE_STRING | FLDGRP_CUSTOM |
                                                 9);
    /**
     * Number 10 still fits easily in the 12-bit number field.
     */
    public static final int FLDID_CUSTOM10 = (FLDTYPE_STRING |
                                                  FLDGRP_CUSTOM | 10);

    // Email Document fields
    public static final int FLDID_FROM = (FLDTYPE_STRING | FLDGRP_EMAIL | 1);
    /**
     * Email group numbers 1 to 28 are spread over this block and FLDID_SIZE (7), FLDID_MAIL_INFO
     * (8) and FLDID_MAIL_TYPE (25) near the end; check the whole class before taking a new one.
     */
    public static final int FLDID_TO = (FLDTYPE_STRING | FLDGRP_EMAIL | 2);
    public static final int FLDID_CC = (FLDTYPE_STRING | FLDGRP_EMAIL | 3);
    public static final int FLDID_BCC = (FLDTYPE_STRING | FLDGRP_EMAIL | 4);
    /**
     * Same group as the address fields above but TIME type; the type bits (0x50000000) are what
     * mark its value as a time.
     */
    public static final int FLDID_SENT_DATE = (FLDTYPE_TIME | FLDGRP_EMAIL | 5);
    public static final int FLDID_RECEIVED_DATE = (FLDTYPE_TIME |
                                                      FLDGRP_EMAIL | 6);

    /**
     * Number 9 follows 6 here because 7 and 8 belong to FLDID_SIZE and FLDID_MAIL_INFO, which are
     * declared later.
     */
    public static final int FLDID_MAIL_ID = (FLDTYPE_STRING | FLDGRP_EMAIL | 9);
    public static final int FLDID_MAIL_SUBJECT = (FLDTYPE_STRING |
                                                     FLDGRP_EMAIL | 10);
    public static final int FLDID_MAIL_SENTTO = (FLDTYPE_STRING | FLDGRP_EMAIL |
                                                    11);
    public static final int FLDID_MAIL_REPLYTO = (FLDTYPE_STRING |
                                                     FLDGRP_EMAIL | 12);
    public static final int FLDID_BODY = (FLDTYPE_STRING | FLDGRP_EMAIL | 13);
    public static final int FLDID_MEETING_UID = (FLDTYPE_STRING |
                                                    FLDGRP_EMAIL | 21);
    public static final int FLDID_MAIL_FOLDER = (FLDTYPE_STRING |
                                                    FLDGRP_EMAIL | 23);
    public static final int FLDID_ORIG_MAIL_GUID = (FLDTYPE_STRING |
                                                       FLDGRP_EMAIL | 24);
    /**
     * Number 22, declared between 24 and 20; the order of declaration has no effect on the value.
     */
    public static final int FLDID_MAILGET = (FLDTYPE_STRING | FLDGRP_EMAIL | 22);
    public static final int FLDID_XCS_MEETING_GUID = (FLDTYPE_STRING |
                                                         FLDGRP_EMAIL | 20);
    public static final int FLDID_MR_INBOXLUID = (FLDTYPE_STRING | FLDGRP_EMAIL |
                                                     15);
    public static final int FLDID_MR_SUBJECT = (FLDTYPE_STRING | FLDGRP_EMAIL |
                                                    16);
    public static final int FLDID_MR_LOCATION = (FLDTYPE_STRING | FLDGRP_EMAIL |
                                                    17);
    public static final int FLDID_MR_WHEN = (FLDTYPE_STRING | FLDGRP_EMAIL | 18);
    public static final int FLDID_MAIL_FILTERATTACHNAMES = (FLDTYPE_STRING |
                                                               FLDGRP_EMAIL |
                                                               26);
    public static final int FLDID_MAIL_FILTERATTACHSIZES = (FLDTYPE_STRING |
                                                               FLDGRP_EMAIL |
                                                               27);
    public static final int FLDID_MAIL_DELIM_FOLDER = (FLDTYPE_STRING |
                                                          FLDGRP_EMAIL | 28);

    // Calendar Document fields
    public static final int FLDID_CAL_SUBJECT = (FLDTYPE_STRING |
                                                    FLDGRP_CALENDAR | 1);
    public static final int FLDID_CAL_LOCATION = (FLDTYPE_STRING |
                                                     FLDGRP_CALENDAR | 2);
    /**
     * TIME type with number 7 of the calendar group; numbers 5 and 6 go to the attendee fields
     * declared below.
     */
    public static final int FLDID_START_DATETIME = (FLDTYPE_TIME |
                                                       FLDGRP_CALENDAR | 7);
    /**
     * TIMESPAN type (0x60000000), which keeps a length of time apart from the TIME type used for
     * points in time.
     */
    public static final int FLDID_DURATION = (FLDTYPE_TIMESPAN |
                                                 FLDGRP_CALENDAR | 9);
    /**
     * Recurrence group number 1; the same number 1 in another group or type still gives a
     * different full ID.
     */
    public static final int FLDID_REPEAT_FIELD = (FLDTYPE_STRING |
                                                     FLDGRP_RECUR | 1);
    public static final int FLDID_REPEAT_MODEX_DATE = (FLDTYPE_TIME |
                                                          FLDGRP_RECUR |
                                                          2);
    /**
     * Reminder on/off is BOOLEAN, while the matching offset on the next field is TIMESPAN in the
     * same group.
     */
    public static final int FLDID_CAL_REMIND_ON = (FLDTYPE_BOOLEAN |
                                                      FLDGRP_CALENDAR | 10);
    public static final int FLDID_CAL_REMIND_OFFSET = (FLDTYPE_TIMESPAN |
                                                          FLDGRP_CALENDAR | 11);

    /**
     * INTEGER type in the calendar group; BUSY_STATUS, MEETING_REQ_ACTION and
     * CURRENT_USER_MEETING_STATUS below share that type.
     */
    public static final int FLDID_EVENT_TYPE = (FLDTYPE_INTEGER |
                                                   FLDGRP_CALENDAR | 3);
    public static final int FLDID_MEETING_CHAIR = (FLDTYPE_STRING |
                                                      FLDGRP_CALENDAR | 13);
    public static final int FLDID_CAL_REMIND_DESCRIPTION = (FLDTYPE_STRING |
                                                                FLDGRP_CALENDAR |
                                                                12);
    /**
     * The literal 05 has a leading zero, which Java reads as octal; octal 5 equals decimal 5, so
     * the number is the same as if written 5.
     */
    public static final int FLDID_REQUIRED_ATTENDEES = (FLDTYPE_STRING |
                                                           FLDGRP_CALENDAR | 05);
    /**
     * Octal 06 likewise equals decimal 6; a digit 8 or 9 after a leading zero would not compile.
     */
    public static final int FLDID_OPTIONAL_ATTENDEES = (FLDTYPE_STRING |
                                                           FLDGRP_CALENDAR | 06);
    public static final int FLDID_REQ_ATTENDEE_STATUS = (FLDTYPE_STRING |
                                                            FLDGRP_CALENDAR | 17);
    public static final int FLDID_OPT_ATTENDEE_STATUS = (FLDTYPE_STRING |
                                                            FLDGRP_CALENDAR | 18);
    public static final int FLDID_CAL_APPT_TZINFO = (FLDTYPE_STRING |
                                                        FLDGRP_CALENDAR | 14);
    public static final int FLDID_CAL_MEETING_REQ_ACTION = (FLDTYPE_INTEGER |
                                                                FLDGRP_CALENDAR |
                                                                15);
    /**
     * Calendar numbers in use run 1 to 19 except 8 and 16.
     */
    public static final int FLDID_CURRENT_USER_MEETING_STATUS = (FLDTYPE_INTEGER |
                                                                     FLDGRP_CALENDAR |
                                                                     19);
    public static final int FLDID_BUSY_STATUS = (FLDTYPE_INTEGER |
                                                    FLDGRP_CALENDAR | 4);

    // Task Document fields
    public static final int FLDID_TASK_SUBJECT = (FLDTYPE_STRING |
                                                     FLDGRP_TASK | 1);
    /**
     * Task group numbers 1 to 13 are each used once, counting the mileage and billing fields that
     * also use FLDGRP_TASK and the percent, priority and elapsed-time fields near the end.
     */
    public static final int FLDID_TASK_START_DATE = (FLDTYPE_TIME |
                                                        FLDGRP_TASK | 3);
    public static final int FLDID_DUE_DATE = (FLDTYPE_TIME | FLDGRP_TASK | 2);
    public static final int FLDID_COMPLETED = (FLDTYPE_BOOLEAN | FLDGRP_TASK |
                                                   4);
    public static final int FLDID_COMPLETION_DATE = (FLDTYPE_TIME |
                                                        FLDGRP_TASK | 5);
    public static final int FLDID_TASK_REMIND_ON = (FLDTYPE_BOOLEAN |
                                                       FLDGRP_TASK | 11);
    public static final int FLDID_TASK_REMIND_DATETIME = (FLDTYPE_TIME |
                                                             FLDGRP_TASK | 12);
    public static final int FLDID_TASK_REMIND_DESCRIPTION = (FLDTYPE_STRING |
                                                                FLDGRP_TASK | 13);

    // Database Document fields
    public static final int FLDID_CONTACT_FLAGS = FLDTYPE_STRING |
        FLDGRP_CONTACT | 11;
    /**
     * A plain int value of 1, not a field ID: it carries no type or group bits.
     */
    public static final int CONTACT_FLAG_GAL = 1;
    /**
     * Number 9 of the contact name group, after the name fields 1 to 8 declared further down.
     */
    public static final int FLDID_LIST_NAME = FLDTYPE_STRING | FLDGRP_CONTACT_NAME | 9;

    // Fields for Notepad Document
    public static final int FLDID_PAGE_TITLE = (FLDTYPE_STRING |
                                                   FLDGRP_NOTEPAD | 2);
    /**
     * Notepad group numbers 1 to 7 include FLDID_CREATION_DATETIME (number 1, TIME type) declared
     * near the top.
     */
    public static final int FLDID_PAGE_NOTE = (FLDTYPE_STRING |
                                                  FLDGRP_NOTEPAD | 3);
    public static final int FLDID_PAGE_NUM = (FLDTYPE_INTEGER | FLDGRP_NOTEPAD |
                                                  4);
    public static final int FLDID_PAGE_COLOR = (FLDTYPE_INTEGER |
                                                   FLDGRP_NOTEPAD | 5);
    public static final int FLDID_PAGE_FILENAME = (FLDTYPE_STRING |
                                                      FLDGRP_NOTEPAD | 6);
    public static final int FLDID_PAGE_RICHINK = (FLDTYPE_STRING |
                                                     FLDGRP_NOTEPAD | 7);
    /**
     * Written without parentheses; the | operators bind tighter than =, so the value matches the
     * parenthesised style used elsewhere.
     */
    public static final int FLDID_MAPI_MESSAGE_CLASS = FLDTYPE_INTEGER |
        FLDGRP_COMMON | 50;
    /**
     * Number 51 of the common group, next to 50 on the field above.
     */
    public static final int FLDID_TIME_ZONE_ID = FLDTYPE_INTEGER |
        FLDGRP_COMMON | 51;

    // Fields for Expense Document
    public static final int FLDID_EXPENSE_SUBMITTED = (FLDTYPE_BOOLEAN |
                                                          FLDGRP_EXPENSE | 4);
    /**
     * DOUBLE type: 0x20000000 | 0x06000000 | 3 = 0x26000003.
     */
    public static final int FLDID_EXPENSE_AMOUNT = (FLDTYPE_DOUBLE |
                                                       FLDGRP_EXPENSE | 3);
    public static final int FLDID_EXPENSE_DATE = (FLDTYPE_TIME |
                                                     FLDGRP_EXPENSE | 1);
    public static final int FLDID_EXPENSE_TYPE = (FLDTYPE_STRING |
                                                     FLDGRP_EXPENSE | 2);
    public static final int FLDID_EXPENSE_WITH = (FLDTYPE_STRING |
                                                     FLDGRP_EXPENSE | 5);
    /**
     * Built from FLDGRP_TASK, not FLDGRP_EXPENSE, so masking this ID with FLDGRP_MASK gives
     * FLDGRP_TASK; its number 8 and BILLING_INFORMATION's 9 are unique among task fields.
     */
    public static final int FLDID_MILEAGE = (FLDTYPE_STRING | FLDGRP_TASK |
                                                 8);
    public static final int FLDID_BILLING_INFORMATION = (FLDTYPE_STRING |
                                                            FLDGRP_TASK | 9);

    // Fields for Contact Document

    // Contact name fields
    public static final int FLDID_NAME_TITLE = (FLDTYPE_STRING |
                                                   FLDGRP_CONTACT_NAME | 1);
    public static final int FLDID_NAME_FIRST = (FLDTYPE_STRING |
                                                   FLDGRP_CONTACT_NAME | 2);
    public static final int FLDID_NAME_LAST = (FLDTYPE_STRING |
                                                  FLDGRP_CONTACT_NAME | 3);
    public static final int FLDID_NAME_MIDDLE = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_NAME | 4);
    public static final int FLDID_NAME_SUFFIX = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_NAME | 5);
    public static final int FLDID_NAME_NICK = (FLDTYPE_STRING |
                                                  FLDGRP_CONTACT_NAME | 6);
    public static final int FLDID_NAME_YOMI_FIRST = (FLDTYPE_STRING |
                                                        FLDGRP_CONTACT_NAME |
                                                        7);
    public static final int FLDID_NAME_YOMI_LAST = (FLDTYPE_STRING |
                                                       FLDGRP_CONTACT_NAME | 8);

    // Work address fields
    public static final int FLDID_WORKADR_ADR = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_WORK_ADR | 1);
    /**
     * Work, home and other address fields reuse numbers 1 to 6 and differ only in group;
     * WORKADR_CITY is 0x40300003 and HOMEADR_CITY is 0x40400003.
     */
    public static final int FLDID_WORKADR_POBOX = (FLDTYPE_STRING |
                                                      FLDGRP_CONTACT_WORK_ADR |
                                                      2);
    public static final int FLDID_WORKADR_CITY = (FLDTYPE_STRING |
                                                     FLDGRP_CONTACT_WORK_ADR |
                                                     3);
    public static final int FLDID_WORKADR_STATE = (FLDTYPE_STRING |
                                                      FLDGRP_CONTACT_WORK_ADR |
                                                      4);
    public static final int FLDID_WORKADR_ZIP = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_WORK_ADR |
                                                    5);
    public static final int FLDID_WORKADR_COUNTRY = (FLDTYPE_STRING |
                                                        FLDGRP_CONTACT_WORK_ADR |
                                                        6);

    // Home address fields
    public static final int FLDID_HOMEADR_ADR = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_HOME_ADR | 1);
    /**
     * Same numbering as the work address block, with group 0x00400000.
     */
    public static final int FLDID_HOMEADR_POBOX = (FLDTYPE_STRING |
                                                      FLDGRP_CONTACT_HOME_ADR |
                                                      2);
    public static final int FLDID_HOMEADR_CITY = (FLDTYPE_STRING |
                                                     FLDGRP_CONTACT_HOME_ADR |
                                                     3);
    public static final int FLDID_HOMEADR_STATE = (FLDTYPE_STRING |
                                                      FLDGRP_CONTACT_HOME_ADR |
                                                      4);
    public static final int FLDID_HOMEADR_ZIP = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_HOME_ADR |
                                                    5);
    public static final int FLDID_HOMEADR_COUNTRY = (FLDTYPE_STRING |
                                                        FLDGRP_CONTACT_HOME_ADR |
                                                        6);

    // Other address fields
    public static final int FLDID_OTHERADR_ADR = (FLDTYPE_STRING |
                                                     FLDGRP_CONTACT_OTHER_ADR |
                                                     1);
    /**
     * Same numbering again, with group 0x00500000.
     */
    public static final int FLDID_OTHERADR_POBOX = (FLDTYPE_STRING |
                                                       FLDGRP_CONTACT_OTHER_ADR |
                                                       2);
    public static final int FLDID_OTHERADR_CITY = (FLDTYPE_STRING |
                                                      FLDGRP_CONTACT_OTHER_ADR |
                                                      3);
    public static final int FLDID_OTHERADR_STATE = (FLDTYPE_STRING |
                                                       FLDGRP_CONTACT_OTHER_ADR |
                                                       4);
    public static final int FLDID_OTHERADR_ZIP = (FLDTYPE_STRING |
                                                     FLDGRP_CONTACT_OTHER_ADR |
                                                     5);
    public static final int FLDID_OTHERADR_COUNTRY = (FLDTYPE_STRING |
                                                         FLDGRP_CONTACT_OTHER_ADR |
                                                         6);

    // Email fields
    public static final int FLDID_EMAIL_WORK1 = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_EMAIL | 1);
    /**
     * Contact email numbers 1 to 5 belong to FLDGRP_CONTACT_EMAIL (0x00700000), a different group
     * code from FLDGRP_EMAIL (0x03000000).
     */
    public static final int FLDID_EMAIL_WORK2 = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_EMAIL | 2);
    public static final int FLDID_EMAIL_HOME1 = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_EMAIL | 3);
    public static final int FLDID_EMAIL_HOME2 = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_EMAIL | 4);
    public static final int FLDID_EMAIL_OTHER = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_EMAIL | 5);
    /**
     * An alias: the same int value as FLDID_EMAIL_WORK1, so a switch cannot have both as case
     * labels, and a lookup keyed by either finds the same entry.
     */
    public static final int FLDID_EMAIL1 = FLDID_EMAIL_WORK1;
    /**
     * Same value as FLDID_EMAIL_HOME1, so HOME2 (number 4) has no alias here.
     */
    public static final int FLDID_EMAIL2 = FLDID_EMAIL_HOME1;
    /**
     * Same value as FLDID_EMAIL_OTHER, number 5.
     */
    public static final int FLDID_EMAIL3 = FLDID_EMAIL_OTHER;

    // Phone fields
    public static final int FLDID_PHONE_WORK1 = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_PHONE | 1);
    /**
     * Phone numbers 1 to 16 are each used once in FLDGRP_CONTACT_PHONE.
     */
    public static final int FLDID_PHONE_WORK2 = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_PHONE | 2);
    public static final int FLDID_PHONE_HOME1 = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_PHONE | 3);
    public static final int FLDID_PHONE_HOME2 = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_PHONE | 4);
    public static final int FLDID_PHONE_OTHER1 = (FLDTYPE_STRING |
                                                     FLDGRP_CONTACT_PHONE | 5);
    public static final int FLDID_PHONE_OTHER2 = (FLDTYPE_STRING |
                                                     FLDGRP_CONTACT_PHONE | 6);
    public static final int FLDID_PHONE_PAGER = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_PHONE | 7);
    public static final int FLDID_PHONE_MOBILE = (FLDTYPE_STRING |
                                                     FLDGRP_CONTACT_PHONE | 8);
    public static final int FLDID_PHONE_CAR = (FLDTYPE_STRING |
                                                  FLDGRP_CONTACT_PHONE | 9);
    public static final int FLDID_PHONE_RADIO = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_PHONE | 10);
    public static final int FLDID_PHONE_TELEX = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_PHONE | 11);
    public static final int FLDID_PHONE_ISDN = (FLDTYPE_STRING |
                                                   FLDGRP_CONTACT_PHONE | 12);
    public static final int FLDID_PHONE_TTY_TDD = (FLDTYPE_STRING |
                                                      FLDGRP_CONTACT_PHONE | 13);
    public static final int FLDID_PHONE_CALLBACK = (FLDTYPE_STRING |
                                                       FLDGRP_CONTACT_PHONE |
                                                       14);
    public static final int FLDID_PHONE_PRIMARY = (FLDTYPE_STRING |
                                                      FLDGRP_CONTACT_PHONE | 15);
    /**
     * Number 16, the highest in the phone subgroup.
     */
    public static final int FLDID_PHONE_ASSISTANT = (FLDTYPE_STRING |
                                                        FLDGRP_CONTACT_PHONE |
                                                        16);

    // FAX fields
    public static final int FLDID_FAX_WORK = (FLDTYPE_STRING |
                                                 FLDGRP_CONTACT_FAX | 1);
    /**
     * Fax, URL and company subgroups each restart numbering at 1.
     */
    public static final int FLDID_FAX_HOME = (FLDTYPE_STRING |
                                                 FLDGRP_CONTACT_FAX | 2);
    public static final int FLDID_FAX_OTHER = (FLDTYPE_STRING |
                                                  FLDGRP_CONTACT_FAX | 3);

    // Url fields
    public static final int FLDID_URL_WORK = (FLDTYPE_STRING |
                                                 FLDGRP_CONTACT_URL | 1);
    public static final int FLDID_URL_HOME = (FLDTYPE_STRING |
                                                 FLDGRP_CONTACT_URL | 2);
    public static final int FLDID_URL_OTHER = (FLDTYPE_STRING |
                                                  FLDGRP_CONTACT_URL | 3);

    // Company fields
    public static final int FLDID_COMPANY = (FLDTYPE_STRING |
                                                FLDGRP_CONTACT_COMPANY | 1);
    /**
     * Company numbers 1 to 12 are spread over this block out of order (3 before 2, 10 before 7).
     */
    public static final int FLDID_DEPARTMENT = (FLDTYPE_STRING |
                                                   FLDGRP_CONTACT_COMPANY | 3);
    public static final int FLDID_YOMI_COMPANY = (FLDTYPE_STRING |
                                                     FLDGRP_CONTACT_COMPANY | 2);
    public static final int FLDID_JOB_TITLE = (FLDTYPE_STRING |
                                                  FLDGRP_CONTACT_COMPANY | 4);
    public static final int FLDID_ASSISTANT = (FLDTYPE_STRING |
                                                  FLDGRP_CONTACT_COMPANY | 5);
    public static final int FLDID_MANAGER = (FLDTYPE_STRING |
                                                FLDGRP_CONTACT_COMPANY | 6);
    public static final int FLDID_ORGANIZATION_ID = (FLDTYPE_STRING |
                                                        FLDGRP_CONTACT_COMPANY |
                                                        10);
    public static final int FLDID_PROFESSION = (FLDTYPE_STRING |
                                                   FLDGRP_CONTACT_COMPANY | 7);
    /**
     * Grouped under company fields but built from FLDGRP_CONTACT, so masking it with FLDGRP_MASK
     * gives the plain contact group, where it holds number 1.
     */
    public static final int FLDID_ACCOUNT = (FLDTYPE_STRING |
                                                FLDGRP_CONTACT | 1);
    public static final int FLDID_CUSTOMER_ID = (FLDTYPE_STRING |
                                                    FLDGRP_CONTACT_COMPANY |
                                                    9);
    public static final int FLDID_GOVERNMENT_ID = (FLDTYPE_STRING |
                                                      FLDGRP_CONTACT_COMPANY |
                                                      11);
    public static final int FLDID_COMPUTER_NETWORK_NAME = (FLDTYPE_STRING |
                                                              FLDGRP_CONTACT_COMPANY |
                                                              12);
    public static final int FLDID_FTP_SITE = (FLDTYPE_STRING |
                                                 FLDGRP_CONTACT_COMPANY | 8);

    // Personal fields
    public static final int FLDID_GENDER = (FLDTYPE_INTEGER |
                                               FLDGRP_CONTACT_PERSONAL | 6);
    /**
     * TIME type in the personal subgroup; ANNIVERSARY on the next field shares that type.
     */
    public static final int FLDID_BIRTHDAY = (FLDTYPE_TIME |
                                                 FLDGRP_CONTACT_PERSONAL | 3);
    public static final int FLDID_ANNIVERSARY = (FLDTYPE_TIME |
                                                    FLDGRP_CONTACT_PERSONAL | 4);
    /**
     * Shares group COMMON and number 1 with FLDID_CONFIDENTIAL_INTEGER and differs only in type
     * (0x30010001 against 0x10010001), so only the type bits tell the two apart.
     */
    public static final int FLDID_CONFIDENTIAL_BOOLEAN = (FLDTYPE_BOOLEAN |
                                                             FLDGRP_COMMON |
                                                             1);
    /**
     * Masking this or the boolean variant with FLDGRP_MASK | FLDNUMBER_MASK gives the same
     * 0x00010001 for both.
     */
    public static final int FLDID_CONFIDENTIAL_INTEGER = (FLDTYPE_INTEGER |
                                                             FLDGRP_COMMON |
                                                             1);

    // Further fields
    public static final int FLDID_PERCENT_COMPLETE = FLDTYPE_INTEGER |
        FLDGRP_TASK | 6;
    /**
     * Number 10 of the task group, between the mileage and billing numbers 8, 9 and the reminder
     * numbers 11 to 13.
     */
    public static final int FLDID_PRIORITY = FLDTYPE_INTEGER | FLDGRP_TASK | 10;
    public static final int FLDID_ELAPSED_TIME = FLDTYPE_TIMESPAN |
        FLDGRP_TASK | 7;
    /**
     * INTEGER type, number 7 of the email group.
     */
    public static final int FLDID_SIZE = FLDTYPE_INTEGER | FLDGRP_EMAIL | 7;
    
    public static final int FLDID_MODINFO_S = FLDTYPE_STRING | FLDGRP_COMMON | 20;
    public static final int FLDID_MODINFO_I = FLDTYPE_INTEGER | FLDGRP_COMMON | 21;
    public static final int FLDID_MAIL_TYPE = FLDTYPE_INTEGER | FLDGRP_EMAIL | 25;
    /**
     * Number 8 of the email group; the EMAIL_STATUS_* bits below describe values held in a status
     * int, not field IDs.
     */
    public static final int FLDID_MAIL_INFO = FLDTYPE_INTEGER | FLDGRP_EMAIL | 8;
    
    // Event types
    public static final int EMAIL_TYPE_MEETING_REQUEST = 0x00010000;
    /**
     * Separate bits (0x00010000 and 0x00020000), so both can be set in one value and tested one at
     * a time with &.
     */
    public static final int EMAIL_TYPE_CANCELLED_MEETING = 0x00020000;
    
    // Values for EMAIL_MAIL_INFO status
    public static final int EMAIL_BASE_STATUS = 0x0;
    /**
     * NEW, SUBMITED and OPENED all equal zero, like EMAIL_BASE_STATUS; they stand for the absence
     * of the other status bits and cannot be found by a bitwise & test, which always gives 0.
     */
    public static final int EMAIL_STATUS_NEW = 0x0;
    public static final int EMAIL_STATUS_SUBMITED = 0x0;
    public static final int EMAIL_STATUS_OPENED = 0x0;
    private static final int FLAG_SUBMITED = 0x00040000;
    /**
     * Single-bit flags from here to DO_NOT_OPTIMIZE; combine with | and test each with (status &
     * flag) != 0.
     */
    public static final int EMAIL_STATUS_DRAFT = 0x00000001;
    public static final int EMAIL_STATUS_READ = 0x00000002;
    public static final int EMAIL_STATUS_SENT = 0x00000004;
    public static final int EMAIL_STATUS_CONFIRM_READ = 0x00000008;
    public static final int EMAIL_STATUS_CONFIRM_DELIVERY = 0x00000010;
    /**
     * Bit 8 (0x100), above the low flags 0x01 to 0x10.
     */
    public static final int EMAIL_STATUS_COPY_PROTECTED = 0x00000100;
    /**
     * Bits 20 to 23 hold the partial-body, partial-attachments and optimize flags, each on its own
     * bit.
     */
    public static final int EMAIL_STATUS_PARTIAL_BODY = 0x00100000;
    public static final int EMAIL_STATUS_PARTIAL_ATTACHMENTS = 0x00200000;
    public static final int EMAIL_STATUS_OPTIMIZED_UPDATE = 0x00400000;
	public static final int EMAIL_STATUS_DO_NOT_OPTIMIZE = 0x00800000;
    /**
     * Importance is a code in bits 24-27, not a flag: NORMAL 1, LOW 2, HIGH 3. HIGH (0x03000000)
     * holds both NORMAL's and LOW's bits, so extract it with EMAIL_STATUS_IMPORTANCE_MASK and
     * compare with ==.
     */
    public static final int EMAIL_STATUS_IMPORTANCE_NORMAL = 0x01000000;
    public static final int EMAIL_STATUS_IMPORTANCE_LOW = 0x02000000;
    public static final int EMAIL_STATUS_IMPORTANCE_HIGH = 0x03000000;
    /**
     * Worked example: a status of 0x03000002 masked with this gives 0x03000000, which is
     * EMAIL_STATUS_IMPORTANCE_HIGH, and the remaining 0x2 is EMAIL_STATUS_READ.
     */
    public static final int EMAIL_STATUS_IMPORTANCE_MASK = 0x0F000000;
	    
    /**
     * A long, so it must be kept in long variables; storing it in an int would need an explicit
     * cast and would drop its upper 32 bits.
     */
    public static final long EMAIL_FOLDER_ID = -7551412040907629979L;
    
    // meeting request options
    public static final int MEETING_REQ_OPTION_SEND_UPDATES = 0x0001;
    
    /**
     * Lower-case JSON keys; "metadata" here and "Metadata" in AMP_PARAM_CLIENT_VARIABLES_METADATA
     * differ only in case, which String.equals treats as different keys.
     */
    public static final String AMP_JSON_PARAM_METADATA = "metadata";
    public static final String AMP_JSON_PARAM_ICONS = "icons";
    public static final String AMP_JSON_PARAM_DEFAULT = "isdefault";
    public static final String AMP_JSON_PARAM_DESIGNER_VERSION = "designerversion";
    /**
     * Final, unlike the older AMP_PARAM_* names, so this one is inlined into its users at compile
     * time.
     */
    public static final String AMP_PARAM_CLIENT_VARIABLES_METADATA = "Metadata";
    /**
     * Holds 30, numerically equal to NUMBER_OF_DEFAULT_ICONS, yet kept as a separate constant.
     */
    public static final int EMAIL_IMAGE_TYPE_INITIAL = 30;
    public static final int EMAIL_IMAGE_TYPE_COUNT = 87;
    
}
