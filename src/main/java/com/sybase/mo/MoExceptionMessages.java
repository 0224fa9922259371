/*
 * Collects int error codes for MoException as plain constants grouped by prefix: EM in the 7000s,
 * MOCA in 5600 to 5659, MO_USER_CANCELLED at 6600, ROBIE_CLIENT at 20001 to 20007, SUP at 6912,
 * SUPOBJ at 10301 to 10314, PARAM_ERR at 1300 to 1311, certificates at 7200 and 7201, and COMMERR
 * at 516 and 550 to 584. No two constants share a value. As static final ints they are
 * compile-time constants that javac copies into every class using them, so a changed value only
 * reaches callers once they are recompiled.
 */
package com.sybase.mo;

/**
 * Error codes used with MoException.
 * 
 */
public final class MoExceptionMessages
{
    /**
     * EM codes are listed out of numeric order and span 7005 to 7132, so check the whole block
     * before adding one to avoid a clash.
     */
    public static final int EM_INVALID_TYPE_ERROR               = 7090;
	public static final int EM_METHOD_NAME_TOO_LONG            = 7091;
	public static final int EM_ASSERTION_FAILURE                = 7130;
	public static final int EM_IO_EXCEPTION_ERROR               = 7132;
	public static final int EM_RS_BAD_RECORDSET_STREAM_ERROR    = 7045;
	public static final int EM_RS_INVALID_FIELD_TYPE_ERROR      = 7035;
	public static final int EM_INVALID_PARAM_DATATYPE_ERROR     = 7005;
	public static final int EM_INVALID_PARAM_ERROR              = 7006;
	public static final int EM_INSUFFICIENT_READ_DATA_ERROR     = 7007;
    public static final int EM_UNKNOWN_SERVER_RESPONSE          = 7092;

    /**
     * These fifteen constants run without gaps from 5602 to 5616; the rest of the MOCA range is
     * spread over the following blocks in no fixed order.
     */
    static public final int MOCA_DELETE_REQUESTS_MISSING_REQUIRED_PARAM = 5602;
	static public final int MOCA_MISSING_REQUIRED_PARAM = 5603;
	static public final int MOCA_DATA_CORRUPTION_USER_ID = 5604;
	static public final int MOCA_DATA_CORRUPTION_DEVICE_ID = 5605;
	static public final int MOCA_DATA_COULD_NOT_GET_COMPUTERNAME = 5606;
	static public final int MOCA_ILLEGAL_DEVICE_ID_SPECIFIED = 5607;
	static public final int MOCA_DATA_DEVICE_CONNECTION_ID_NOT_FOUND = 5608;
	static public final int MOCA_DATA_INVALID_REQUEST_PARAMS = 5609;
	static public final int MOCA_DATA_INVALID_USER_ID = 5610;
	static public final int MOCA_DATA_INVALID_DEVICE_ID = 5611;
	static public final int MOCA_DATA_INVALID_CONNETION_NAME = 5612;
	static public final int MOCA_DATA_INVALID_OBJECT_NAME = 5613;
	static public final int MOCA_DATA_INVALID_METHOD_NAME = 5614;
	static public final int MOCA_DATA_OUTPUT_ERROR = 5615;
	static public final int MOCA_OBJECT_NOT_REGISTERED = 5616;

	/**
	 * This block holds 5633 and 5635 to 5639; 5634 is defined further down.
	 */
	static public final int MOCA_SETUSER_SETDEVICEID = 5633;
	static public final int MOCA_UNEXPECTED_MOERR_CAUGHT = 5635;
	static public final int MOCA_UNEXPECTED_EXCEPTION_CAUGHT = 5636;
	static public final int MOCA_CLIENT_NOT_INITIALIZED = 5637;
	static public final int MOCA_QUEUED_ITEM_NOT_DELIVERED_DUE_TO_MAX_RETRY = 5638;
	static public final int MOCA_RETRY_REQUEST_AT_LOWER_PRIORITY = 5639;

    /**
     * 5600 and 5601, the lowest MOCA codes, appear here rather than at the head of the range.
     */
    static public final int MOCA_INVALID_APPLICATION_ID                 = 5600;
	static public final int MOCA_UNSUPPORTED                            = 5601;
	static public final int MOCA_CLIENT_PROCESSING_REQUEST_ID_BAD       = 5646;
	static public final int MOCA_ENCRYPTION_FAILED                      = 5647;
	static public final int MOCA_DECRYPTION_FAILED                      = 5648;
	static public final int MOCA_QUEUED_ITEM_NOT_DELIVERED_DUE_TO_DECRYPT_FAIL = 5649;
	static public final int MOCA_QUEUED_ITEM_NOT_DELIVERED_DUE_TO_CRC_FAIL = 5650;

	/**
	 * 5642 and 5645 sit here, while 5643, 5644 and 5646 are defined in other blocks.
	 */
	static public final int MOCA_POWER_MANAGER_START_FAILED             = 5642;
	static public final int MOCA_SET_WORKER_THREAD_COUNT_BEFORE_START   = 5645;

    /**
     * This block runs 5621 to 5628 but skips 5624, which is in the next block, and ends with 5618.
     */
    static public final int MOCA_ALREADY_STARTED                        = 5621;
	static public final int MOCA_NOT_STARTED                            = 5622;
	static public final int MOCA_DATA_USER_DEVICE_ID_NOT_FOUND          = 5623;
	static public final int MOCA_TOO_MANY_MOCA_CLIENT_INSTANCES         = 5625;
	static public final int MOCA_DEVICE_DATA_STORED_REQUESTS_NOT_FOUND  = 5626;
	static public final int MOCA_ASYNC_OBJECT_NOT_REGISTERED            = 5627;
	static public final int MOCA_DEVICE_DATA_STORED_RESULTS_FAILURE     = 5628;
	static public final int MOCA_DEVICE_DATA_STORED_RESULTS_NOT_FOUND   = 5618;

	/**
	 * Taken together, the MOCA blocks use every value from 5600 to 5659 except 5629.
	 */
	static public final int MOCA_CLIENT_QUEUE_INITIALIZE_FAILURE        = 5624;
	static public final int MOCA_MISSING_REQUEST_ID                     = 5630;
	static public final int MOCA_CLIENT_ERROR_NOT_HANDLED               = 5631;
	static public final int MOCA_LOG_OPEN_FAILED                        = 5632;

    static public final int MOCA_DATA_USER_DEVICE_ID_2_NOT_FOUND        = 5634;

    /**
     * Values in this block go up and down (5641, 5643, 5644, 5655, 5654, 5640), so pick a new code
     * by searching values, not by position.
     */
    static public final int MOCA_MESSAGE_TIMED_OUT_IN_QUEUE             = 5641;
	static public final int MOCA_USER_CONNECTION_ALREADY_PROCESSING_A_REQUEST = 5643;
	static public final int MOCA_USER_SERIALIZATION_FAILED              = 5644;
    static public final int MOCA_ADD_DEVICE_REQUEST_FAILURE_UPDATING_RECORD = 5655;
    static public final int MOCA_MESSAGES_DELIVERY_UNEXPECTED_EXCEPTION_CAUGHT  = 5654;
    static public final int MOCA_MESSAGES_TIMEOUT_UNEXPECTED_EXCEPTION_CAUGHT   = 5640;

    static public final int MOCA_DATA_QUEUED_MESSAGES_RECORD_NOT_FOUND  = 5619;
	static public final int MOCA_DATA_QUEUED_MESSSAGE_INVALID_STATE     = 5620;
	static public final int MOCA_DATA_INVALID_APPLICATION_NAME          = 5617;
    static public final int MOCA_DATA_STORE_REQUEST_PARSE_FAILURE       = 5657;
    static public final int MOCA_INVALID_PARAM_DATA                     = 5659;
	static public final int MOCA_FAILED_TO_STOP                         = 5658;
    /**
     * MO_USER_CANCELLED uses 6600, outside the MOCA 5600 to 5659 range even though it sits among
     * those constants.
     */
    static public final int MO_USER_CANCELLED                           = 6600;
	static public final int MOCA_DATA_FAILED_TO_OPEN_NAMED_EVENT        = 5656;
	/**
	 * These three codes descend from 5653 to 5651 and close the MOCA range.
	 */
	static public final int MOCA_MESSAGE_INVALID_NO_REQUESTID           = 5653;
	static public final int MOCA_MESSAGE_INVALID_NO_METHODNAME          = 5652;
	static public final int MOCA_MESSAGE_INVALID_NO_OBJECTNAME          = 5651;
    // Robie Client
    static public final int ROBIE_CLIENT_UNHANDLED_EXCEPTION            = 20001;
    /**
     * The ROBIE_CLIENT constants run consecutively from 20001 to 20007, far above every other
     * group.
     */
    static public final int ROBIE_CLIENT_UNABLE_TO_OPEN_TABLE           = 20002;
    static public final int ROBIE_CLIENT_UNABLE_TO_OPEN_STORE           = 20003;
    static public final int ROBIE_CLIENT_UNABLE_TO_LAUNCH_SA            = 20004;
    static public final int ROBIE_CLIENT_UNKNOWN_METHOD                 = 20005;
    static public final int ROBIE_CLIENT_SYNCAGENT_START_FAILURE        = 20006;
    static public final int ROBIE_CLIENT_LISTENER_START_FAILURE         = 20007;

    static public final int SUP_NO_APP_ID                               = 6912;
    /**
     * SUPOBJ codes come in pairs per operation. The STRING variant takes the odd value and the
     * UNKNOWN variant the next even one, for example FACTORY at 10301 and 10302. The seven pairs
     * fill 10301 to 10314 with no gaps.
     */
    static public final int SUPOBJ_FACTORY_UNKNOWN_EXCEPTION            = 10302;
    static public final int SUPOBJ_FACTORY_STRING_EXCEPTION             = 10301;
    static public final int SUPOBJ_ASYNC_METHOD_CALL_FROM_SERVER_UNKNOWN_EXCEPTION = 10304;
    static public final int SUPOBJ_ASYNC_METHOD_CALL_FROM_SERVER_STRING_EXCEPTION = 10303;
	static public final int SUPOBJ_REFRESH_ALL_DATA_UNKNOWN_EXCEPTION   = 10306;
	static public final int SUPOBJ_REFRESH_ALL_DATA_STRING_EXCEPTION    = 10305;
	static public final int SUPOBJ_PROCESS_DATASTORE_CLEARED_UNKNOWN_EXCEPTION  = 10308;
	static public final int SUPOBJ_PROCESS_DATASTORE_CLEARED_STRING_EXCEPTION   = 10307;
	static public final int SUPOBJ_CONNECTION_STATE_CHANGED_UNKNOWN_EXCEPTION   = 10310;
	static public final int SUPOBJ_CONNECTION_STATE_CHANGED_STRING_EXCEPTION    = 10309;
	static public final int SUPOBJ_PIM_CHANGE_NOTIFICATION_UNKNOWN_EXCEPTION    = 10314;
	static public final int SUPOBJ_PIM_CHANGE_NOTIFICATION_STRING_EXCEPTION     = 10313;
	static public final int SUPOBJ_RELEASE_UNKNOWN_EXCEPTION            = 10312;
	static public final int SUPOBJ_RELEASE_STRING_EXCEPTION             = 10311;

	/**
	 * PARAM_ERR uses 1300, 1304, 1305, 1310 and 1311, listed out of numeric order.
	 */
	static public final int PARAM_ERR_NULL_ARG                          = 1305;
	static public final int PARAM_ERR_PARAM_NOT_FOUND                   = 1304;
	static public final int PARAM_ERR_PARAM_DATA_SIZE                   = 1300;
	static public final int PARAM_ERR_PARAM_NAME_EMPTY                  = 1310;
	static public final int PARAM_ERR_PARAM_STREAMING_FAILURE           = 1311;

	static public final int CLIENT_CERTIFICATE_INVALID                  = 7200;
	static public final int SERVER_CERTIFICATE_INVALID                  = 7201;

	/**
	 * 516 stands apart from the other COMMERR codes, which fill 550 to 584.
	 */
	static public final int COMMERR_SEND_REQUEST_FAILED                 = 516;

	/**
	 * The COMMERR_TMERR values in this and the following blocks cover every integer from 550 to
	 * 584 exactly once, in mixed order.
	 */
	static public final int COMMERR_TMERR_BAD_PUBLIC_KEY                = 565;
	static public final int COMMERR_TMERR_BAD_SYM_KEY                   = 568;
	static public final int COMMERR_TMERR_BAD_CRED                      = 563;
	static public final int COMMERR_TMERR_BAD_ENCRYPTED_HEADER_LEN      = 567;
	static public final int COMMERR_TMERR_BAD_VERSION                   = 566;
	static public final int COMMERR_TMERR_BAD_HEADER_LEN                = 559;
	static public final int COMMERR_TMERR_BAD_PUBLIC_HEADER             = 560;
	static public final int COMMERR_TMERR_BAD_PACKET                    = 553;
	static public final int COMMERR_TMERR_UNKNOWN_CMD_ID                = 561;

	static public final int COMMERR_TMERR_SEQ_FAIL                      = 550;
	static public final int COMMERR_TMERR_SESSION_FAIL                  = 552;
	static public final int COMMERR_TMERR_AUTH_FAIL                     = 551;
	static public final int COMMERR_TMERR_LICENSE_FAIL                  = 554;
	static public final int COMMERR_TMERR_NO_OWNER_CHANGE               = 555;
	static public final int COMMERR_TMERR_MISSING_DEVICE_TYPE           = 556;
	static public final int COMMERR_TMERR_MISSING_DEVICE_ID             = 557;
	static public final int COMMERR_TMERR_NO_SERVER                     = 558;
	static public final int COMMERR_TMERR_INCOMPLETE_DEST_URL           = 562;
    static public final int COMMERR_TMERR_GEN_MEM_FAIL                  = 564;
	static public final int COMMERR_TMERR_INVALID_DEST                  = 569;
	static public final int COMMERR_TMERR_BAD_DEV_ID                    = 570;
	static public final int COMMERR_TMERR_SESS_TIMEOUT                  = 571;
	static public final int COMMERR_TMERR_AUTH_TIMEOUT                  = 572;

	static public final int COMMERR_TMERR_SCRIPT_START_SESSION_ABORT    = 573;
	static public final int COMMERR_TMERR_GENERAL_SERVER                = 574;
	static public final int COMMERR_TMERR_SCRIPT_OWNER_CHANGE_ABORT     = 575;
	static public final int COMMERR_TMERR_SERVER_BUSY                   = 576;
	static public final int COMMERR_TMERR_SERVER_UNDER_MAINTENANCE      = 577;

	/* Device validation codes (578 - 581) */
	static public final int COMMERR_TMERR_DEVICEVAL_WRONG_USER          = 578;
	static public final int COMMERR_TMERR_DEVICEVAL_WRONG_DEVICE        = 579;
	static public final int COMMERR_TMERR_DEVICEVAL_INVALID_VAL_CODE    = 580;
	static public final int COMMERR_TMERR_DEVICEVAL_VALCODE_CHK_FAILED  = 581;

	/**
	 * 582, together with 583 and 584 below, brings the COMMERR range to its top.
	 */
	static public final int COMMERR_TMERR_CANT_READ_WITHOUT_SEND        = 582;

	static public final int COMMERR_TMERR_KILL_PILL                     = 583;
	static public final int COMMERR_TMERR_SERVER_KEY_VALIDATION_FAILED  = 584;
}
