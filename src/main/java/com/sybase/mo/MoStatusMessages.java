package com.sybase.mo;

/**
 * MoStatusMessages defines the status message codes.
 */
public final class MoStatusMessages
{
/////////////////////////////////////////////////////////////////
// Status Bits
//
// The low 16 bits hold the event, the next 8 bits hold the
// application flag and the top 8 bits are unused.
/////////////////////////////////////////////////////////////////

/////////////////////////////////////////////////////////////////
// FRONT-END PROCESSOR MESSAGES
/////////////////////////////////////////////////////////////////

    /**
     * FRONT-END PROCESSOR MESSAGE --- The status mask extracts the 
     * event status from a status value.
     */
    public static final int STATUS_EVENT_MASK = 0x0000FFFF;
    
    /**
     * FRONT-END PROCESSOR MESSAGE --- This event status is returned 
     * if the status value is not recognized.
     */
    public static final int STATUS_EVENT_UNKNOWN  =      0x0000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- First of the application-specific 
     * event values.
     */
    public static final int STATUS_EVENT_FIRST_APP_EVENT = 0x0100;
    /**
     * Application events are numbered from 0x0100, the value of STATUS_EVENT_FIRST_APP_EVENT,
     * upward. Adding them to 0x0100 keeps them apart from the small event numbers 1 to 34 defined
     * further down.
     */
    public static final int STATUS_EVENT_CLEAR_DATASTORE = STATUS_EVENT_FIRST_APP_EVENT;
    /**
     * Each event here is STATUS_EVENT_FIRST_APP_EVENT plus a fixed offset. For example, this one
     * is 0x0100 + 1 = 0x0101.
     */
    public static final int STATUS_EVENT_ITEM_RECEIVED =   STATUS_EVENT_FIRST_APP_EVENT+1;
    /**
     * 0x0102.
     */
    public static final int STATUS_EVENT_ITEM_SENT =       STATUS_EVENT_FIRST_APP_EVENT+2;
    /**
     * 0x0103.
     */
    public static final int STATUS_EVENT_UPDATE_FAILED =   STATUS_EVENT_FIRST_APP_EVENT+3;
    /**
     * 0x0104.
     */
    public static final int STATUS_EVENT_DELETE_FAILED =   STATUS_EVENT_FIRST_APP_EVENT+4;
    /**
     * 0x0105.
     */
    public static final int STATUS_EVENT_CLEAR_FAILED =    STATUS_EVENT_FIRST_APP_EVENT+5;
    /**
     * The offset is +7. Offset +6 is used by STATUS_EVENT_ITEM_INSTALLED on the next line, so the
     * offsets stay unique even though the lines are out of order.
     */
    public static final int STATUS_EVENT_ACTIVESYNC_CONFLICT = STATUS_EVENT_FIRST_APP_EVENT+7;
    /**
     * The offset is +6, giving 0x0106.
     */
    public static final int STATUS_EVENT_ITEM_INSTALLED =  STATUS_EVENT_FIRST_APP_EVENT+6;
    /**
     * 0x0108.
     */
    public static final int STATUS_EVENT_PIM_IDENTIFICATION =  STATUS_EVENT_FIRST_APP_EVENT+8;
    /**
     * 0x0109.
     */
    public static final int STATUS_EVENT_RECEIVED_SETTINGS_ITEM =  STATUS_EVENT_FIRST_APP_EVENT+9;  
    /**
     * 0x010A.
     */
    public static final int STATUS_EVENT_QUEUED_SETTINGS_ITEM =  STATUS_EVENT_FIRST_APP_EVENT+10;
    /**
     * 0x010B.
     */
    public static final int STATUS_EVENT_SETTINGS_REQUEST_QUEUED =  STATUS_EVENT_FIRST_APP_EVENT+11;   
    /**
     * 0x010C.
     */
    public static final int STATUS_EVENT_REFRESH_COMMAND =  STATUS_EVENT_FIRST_APP_EVENT+12; 
    /**
     * 0x010D.
     */
    public static final int STATUS_EVENT_REQUEST_WORKFLOW_ITEM =  STATUS_EVENT_FIRST_APP_EVENT+13; 
    /**
     * 0x010E.
     */
    public static final int STATUS_EVENT_UPDATE_WORKFLOW_FAILED =  STATUS_EVENT_FIRST_APP_EVENT+14;
    /**
     * 0x010F.
     */
    public static final int STATUS_EVENT_RECEIVED_WORKFLOW_EMAIL =  STATUS_EVENT_FIRST_APP_EVENT+15;
    /**
     * 0x0110.
     */
    public static final int STATUS_EVENT_INSTALLED_WORKFLOW_ITEM =  STATUS_EVENT_FIRST_APP_EVENT+16;
    /**
     * 0x0111.
     */
    public static final int STATUS_EVENT_REMOVED_WORKFLOW_ITEM =  STATUS_EVENT_FIRST_APP_EVENT+17;                       
    /**
     * 0x0112.
     */
    public static final int STATUS_EVENT_SET_DEFAULT_WORKFLOW =  STATUS_EVENT_FIRST_APP_EVENT+18;
    /**
     * 0x0113.
     */
    public static final int STATUS_EVENT_UNSET_DEFAULT_WORKFLOW=  STATUS_EVENT_FIRST_APP_EVENT+19;
    /**
     * 0x0114.
     */
    public static final int STATUS_EVENT_CHANGED_DEFAULT_WORKFLOW =  STATUS_EVENT_FIRST_APP_EVENT+20; 
    /**
     * 0x0115. This is the highest application event. A new one should use offset +22 so it does
     * not collide with an existing value.
     */
    public static final int STATUS_EVENT_APP_NEWER_THAN_CONTAINER =  STATUS_EVENT_FIRST_APP_EVENT+21;
    
    /**
     * Small event numbers like this one fit in the low 16 bits selected by STATUS_EVENT_MASK. Each
     * value must differ from every other event value.
     */
    public static final int STATUS_EVENT_STARTUP =         1;

    /**
     * Event value 2.
     */
    public static final int STATUS_EVENT_SHUTDOWN =        2;

    /**
     * Event value 4. Value 3 is STATUS_EVENT_CONNECT, defined further down.
     */
    public static final int STATUS_EVENT_SHUTTINGDOWN =    4;

    /**
     * Event value 5.
     */
    public static final int STATUS_EVENT_CLEAR_DEVICE =    5;

    /**
     * Event value 3. It fills the gap between 2 and 4.
     */
    public static final int STATUS_EVENT_CONNECT =         3;

    /**
     * Event value 6.
     */
    public static final int STATUS_EVENT_CONNECT_ENABLE =  6;

    /**
     * Event value 7.
     */
    public static final int STATUS_EVENT_CONNECT_DISABLE = 7;

    /**
     * Event value 8.
     */
    public static final int STATUS_EVENT_DISCONNECTED =    8;

    /**
     * Event value 20. It sits outside the numeric order of the surrounding lines, so check for
     * collisions when adding new values.
     */
    public static final int STATUS_EVENT_DISCONNECTED_ROAMING = 20;

    /**
     * Event value 9.
     */
    public static final int STATUS_EVENT_FLIGHT_MODE =     9;

    /**
     * Events from here run 10 to 19.
     */
    public static final int STATUS_EVENT_OUT_OF_NETWORK =  10;
    /**
     * Event value 11.
     */
    public static final int STATUS_EVENT_WAITING_TO_CONNECT = 11;
    /**
     * The STATUS_EVENT_RESTORE_* events occupy values 12 to 18.
     */
    public static final int STATUS_EVENT_RESTORE_START =   12;
    /**
     * Event value 13.
     */
    public static final int STATUS_EVENT_RESTORE_CLEARED_MOCA =      13;
    /**
     * Event value 14.
     */
    public static final int STATUS_EVENT_RESTORE_CLEARED_SYNC = 14;
    /**
     * Event value 15.
     */
    public static final int STATUS_EVENT_RESTORE_CLEARED_CONFIG = 15;
    /**
     * Event value 16.
     */
    public static final int STATUS_EVENT_RESTORE_SENT_REST_REQ =  16;
    /**
     * Event value 17.
     */
    public static final int STATUS_EVENT_RESTORE_ERROR =   17;
    /**
     * Event value 18.
     */
    public static final int STATUS_EVENT_RESTORE_FAILED =  18;
    /**
     * Event value 19.
     */
    public static final int STATUS_EVENT_REGISTRATION_START =   19;
    /**
     * Event value 24. Values 21 to 23 and 26 to 31 are not defined here.
     */
    public static final int STATUS_EVENT_GET_DEVICE_LOG =   24;
    /**
     * Event value 25.
     */
    public static final int STATUS_EVENT_INSTALL_COMMAND =   25;
    /**
     * Event value 34. This is the highest of the small event numbers.
     */
    public static final int STATUS_EVENT_WAITING_FOR_NOTIFICATION = 34;
    /**
     * Event value 33.
     */
    public static final int STATUS_EVENT_DISCONNECTED_LOW_STORAGE =  33;
    /**
     * Event value 32.
     */
    public static final int STATUS_EVENT_INSTALL_FAILED = 32;
    /**
     * FRONT-END PROCESSOR MESSAGE --- Application-specific status 
     * bits.
     * 
     * See Also: STATUS_APP_FLAG_CALENDAR, 
     *           STATUS_APP_FLAG_CONTACT, STATUS_APP_FLAG_INBOX, 
     *           STATUS_APP_FLAG_SUBFOLDER,
     *           STATUS_APP_FLAG_MEMO, STATUS_APP_FLAG_OUTBOX, 
     *           STATUS_APP_FLAG_SENT_ITEM,
     *           STATUS_APP_FLAG_TASK, STATUS_APP_FLAG_SETTINGS_EXCH,
     *           STATUS_APP_FLAG_RESTORE,
     *           STATUS_APP_FLAG_FILE_TRANSFER, STATUS_APP_FLAG_TITLE, 
     *           STATUS_APP_FLAG_SUBJECT,
     *           STATUS_APP_FLAG_NAME, STATUS_APP_FLAG_AMP
     */
    public static final int STATUS_APP_FLAG_MASK =   0x00FF0000;

    /**
     * Mask for bits that are never used.
     */
    public static final int STATUS_UNUSED_FLAG_MASK =   0xFF000000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for 
     * calendar synchronization processing
     */
    public static final int STATUS_APP_FLAG_CALENDAR =    0x00010000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for 
     * contact synchronization processing
     */
    public static final int STATUS_APP_FLAG_CONTACT =     0x00020000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for 
     * InBox synchronization processing
     */
    public static final int STATUS_APP_FLAG_INBOX =       0x00030000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for 
     * subfolder synchronization processing
     */
    public static final int STATUS_APP_FLAG_SUBFOLDER =       0x00040000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for  
     * Memo synchronization processing
     */
    public static final int STATUS_APP_FLAG_MEMO  =       0x00050000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for  
     * OutBox synchronization processing
     */
    public static final int STATUS_APP_FLAG_OUTBOX =   0x00060000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for 
     * SentItem synchronization processing
     */
    public static final int STATUS_APP_FLAG_SENT_ITEM =    0x00070000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for  
     * Task synchronization
     */
    public static final int STATUS_APP_FLAG_TASK =    0x00080000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for 
     * application settings synchronization processing
     */
    public static final int STATUS_APP_FLAG_SETTINGS_EXCH = 0x00090000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for  
     * restore synchronization processing
     */
    public static final int STATUS_APP_FLAG_RESTORE = 0x000A0000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for 
     * file transfer processing
     */
    public static final int STATUS_APP_FLAG_FILE_TRANSFER = 0x000B0000;
    /**
     * Application flags go in bits 16 to 23, covered by STATUS_APP_FLAG_MASK. They are distinct
     * codes, not single bits, so they must be compared after masking rather than tested bit by
     * bit. For example, 0x000E0000 includes the bits of 0x00020000.
     */
    public static final int STATUS_APP_FLAG_TITLE = 0x000E0000;
    /**
     * Code 0x0D, the value of bits 16 to 23 for this flag.
     */
    public static final int STATUS_APP_FLAG_SUBJECT = 0x000D0000;
    /**
     * Code 0x0F, the value of bits 16 to 23 for this flag. Together with the flags above and
     * below, this fills codes 0x01 to 0x0F.
     */
    public static final int STATUS_APP_FLAG_NAME = 0x000F0000;

    /**
     * FRONT-END PROCESSOR MESSAGE --- this event status is for 
     * AMP synchronization processing
     */
    public static final int STATUS_APP_FLAG_AMP = 0x000C0000;
}
