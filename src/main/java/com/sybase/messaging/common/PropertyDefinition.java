/*
 * Keeps a fixed in-memory registry of client settings. Each setting has a numeric ID, a category,
 * a value type (0 boolean, 1 integer, 2 string), a numeric bound, a name, a default value and a
 * display mode. The static initializer builds one definition per add call and stores it in a
 * shared table keyed by ID; after class loading the table is only read. Callers look up
 * definitions by ID, check candidate values against type and bound, and convert values to and from
 * text, where booleans are written as "1" and "0". Lookup and validation reject an unknown ID with
 * IllegalArgumentException; isPropertySupportedByClient returns false instead, and the converters
 * skip the lookup when their input is null.
 */
package com.sybase.messaging.common;

import com.sybase.mo.persist.MoIntHashtable;

/**
 * This class is the client version of the property definition.
 */

public class PropertyDefinition
{
    /**
     * Integer code constants reached as ListenerType.NAME; they are compile-time constants, so
     * code that uses them has the literal values copied in when it is compiled, and a change here
     * needs those users recompiled.
     */
    public static class ListenerType
    {
        public static final int NONE      = 0;
        public static final int BES       = 1;
        public static final int BB_PUSH   = 2;
        public static final int ERROR     = 99;
    }
    /**
     * Text form of boolean values, shared by stringToValue and valueToString. Parsing is
     * asymmetric: only the exact text "0" reads back as false, so "", "false" and "true" all
     * become true, while writing always produces "1" or "0".
     */
    private static String STRING_BOOL_PROPERTY_TRUE  = "1";
    private static String STRING_BOOL_PROPERTY_FALSE = "0";
    
    
    public int getID()
    {
        return m_iID;
    }

    public String getName()
    {
        return m_strName;
    }

    public String getCategory()
    {
        return m_strCategory;
    }

    /**
     * Type code used by the switch statements in validatePropertyValue, stringToValue and
     * valueToString; every add call in the static block passes 0, 1 or 2.
     */
    public int getType()
    {
        return m_iType;
    }

    /**
     * Reads the limit from the PropertyBound given at registration; many definitions share one
     * bound object, such as bound[0] = (0, 0), which validatePropertyValue treats as no limit.
     */
    public int getBoundMax()
    {
        return m_oBound.m_iMax;
    }
    public int getBoundMin()
    {
        return m_oBound.m_iMin;
    }

    public Object getDefaultValue()
    {
        return m_oDefaultValue;
    }
    /**
     * Returns the display mode passed to add; the registry uses 0 except for the custom, proxy and
     * listener-type entries, which use 1.
     */
    public int getDefautlDisplayMode()
    {
        return m_iDefaultDisplayMode;
    }
    
    // --------------------------------------
    // Static
    // --------------------------------------

    
    /**
     * Get a property definition object.
     */
    public static PropertyDefinition getPropertyDefinition(int iPropertyID)
    {
        // Validates first, so an unknown ID fails with IllegalArgumentException naming the ID
        // rather than returning null; the cast holds because add is the only writer of the private
        // table and stores PropertyDefinition objects.
        validatePropertyID(iPropertyID);
        PropertyDefinition propertyDef = (PropertyDefinition) m_tablePropertyDefinition.get(iPropertyID);
        
        return propertyDef;
    }

    /**
     * Get all propertyIDs
     */
    public static int[] getAllPropertyIDs()
    {
        // The array is sized from the current count and then filled by keysToArray; the table is
        // written only during class initialization, so the count and the key set cannot change
        // between these two calls.
        int iSize = m_tablePropertyDefinition.size();
        int[] keys = new int[iSize];
        
        m_tablePropertyDefinition.keysToArray(keys);
        return keys;
    }

    /**
     * Check if the property ID is valid.
     */
    public static void validatePropertyID(int iPropertyID)
    {
        // Membership in the static table is the only test, so any int, including 0 or a negative
        // number, passes only if some add call registered it. Example: 4 is never registered, so
        // it throws "Invalid Property ID: 4".
        if (!m_tablePropertyDefinition.containsKey(iPropertyID))
        {
            throw new IllegalArgumentException("Invalid Property ID: " + iPropertyID);
        }
    }
    
    /**
     * Same membership test as validatePropertyID, but it reports false instead of throwing, so
     * callers can skip IDs that this client does not define.
     */
    public static boolean isPropertySupportedByClient(int iPropertyID)
    {
        return m_tablePropertyDefinition.containsKey(iPropertyID);
    }

    /**
     * Validate the property value.
     */
    public static void validatePropertyValue(int iPropertyID, Object oValue)
    {
        // Returns normally only when the value suits the ID; it throws IllegalArgumentException
        // for an unknown ID, a wrong wrapper type or a value outside the bound. The bound is read
        // even for booleans, where it is then ignored.
        validatePropertyID(iPropertyID);
        PropertyDefinition def = getPropertyDefinition(iPropertyID);
        
        int iType = def.getType();
        int iMax = def.getBoundMax();
        int iMin = def.getBoundMin();
        
        switch(iType)
        {
        // A null value fails instanceof, so null is rejected for boolean properties.
        case 0: // boolean
            if (!(oValue instanceof Boolean))
            {
                throw new IllegalArgumentException("Property " + iPropertyID + "'s value type is not boolean.");
            }
            break;
        case 1: // integer
            // Only Integer is accepted; a Long, a String of digits and null are all rejected here.
            if (!(oValue instanceof Integer))
            {
                throw new IllegalArgumentException("Property " + iPropertyID + "'s value type is not integer.");
            }
            
            // Only a bound of exactly (0, 0) means unlimited; a bound such as (0, 65535) with a
            // zero minimum is still checked at both ends.
            if ((iMin == 0) && (iMax == 0))
            {
                // No bound
                break;
            }
            
            // Both limits are inclusive. Example: SERVER_PORT (ID 2) uses bound[4] = (1, 65535),
            // so 65535 passes, 65536 fails the maximum check and 0 fails the minimum check.
            int iValue = ((Integer)oValue).intValue();
            if (iValue > iMax)
            {
                throw new IllegalArgumentException("Property " + iPropertyID + "'s value is over maximum limit.");
            }
            if (iValue < iMin)
            {
                throw new IllegalArgumentException("Property " + iPropertyID + "'s value is under minimum limit.");
            }
            break;
               
        case 2: // string
 
            // Null is treated as the empty string for the checks below; the reassignment is local
            // and does not reach the caller. With a nonzero minimum the empty string then fails:
            // SERVER_NAME (ID 1) has bound[2] = (1, 100) and rejects null as under the minimum.
            if (oValue == null)
            {
                oValue = PropertyDefaultValue.EMPTY_STRING;
            }
            if (!(oValue instanceof String))
            {
                throw new IllegalArgumentException("Property " + iPropertyID + "'s value type is not string.");
            }
            
            if ((iMin == 0) && (iMax == 0))
            {
                // No bound
                break;
            }
            
            // For strings the bound limits length() in UTF-16 chars, not the content. iValue is
            // the variable declared in the integer case, still in scope because all case labels
            // share one block. Example: USER_NAME (ID 10001) has bound[10] = (1, 512), so a
            // 513-character name fails.
            iValue = ((String)oValue).length();
            if (iValue > iMax)
            {
                throw new IllegalArgumentException("Property " + iPropertyID + "'s value is over maximum limit.");
            }
            if (iValue < iMin)
            {
                throw new IllegalArgumentException("Property " + iPropertyID + "'s value is under minimum limit.");
            }
            
            break;
            
        // Reached only if a registration used a type code other than 0, 1 or 2.
        default:
            throw new IllegalArgumentException("Property " + iPropertyID + "'s value type is unknown.");
        }
    }

    /**
     * Parses the stored text into the wrapper object the type expects. A null string returns null
     * before any lookup, so an unknown ID goes unreported in that case; with a non-null string, an
     * unknown ID throws IllegalArgumentException. The bound is not checked here; callers that need
     * it pass the result to validatePropertyValue.
     */
    public static Object stringToValue(int iPropertyID, String strValue)
    {
        Object oReturn = null;
        if(strValue != null)
        {
            PropertyDefinition def = getPropertyDefinition(iPropertyID);
            int iType = def.getType();
            switch(iType)
            {
                case 0: // boolean
                    // Example: "0" gives Boolean.FALSE; "1", "false" and "" all give Boolean.TRUE.
                    if(strValue.equals(STRING_BOOL_PROPERTY_FALSE))
                    {
                        oReturn = Boolean.FALSE;
                    }
                    else
                    {
                        oReturn = Boolean.TRUE;
                    }
                    break;
                case 1: // integer
                    // Accepts an optional sign followed by decimal digits; text such as "12a", "
                    // 5" or "" throws NumberFormatException, which propagates to the caller.
                    oReturn = Integer.valueOf(strValue);
                    break;
                case 2: // string
                    oReturn = strValue;
                    break;
                default:
                    throw new IllegalArgumentException("Property " + iPropertyID + "'s value type is unknown.");
            }
        }
        
        return oReturn;
    }

    /**
     * The reverse of stringToValue: a null value gives null without checking the ID, and otherwise
     * an unknown ID throws IllegalArgumentException. The value's class is not checked first, so a
     * mismatched object surfaces as ClassCastException from the casts below.
     */
    public static String valueToString(int iPropertyID, Object oValue)
    {
        String strReturn = null;
        if(oValue != null)
        {
            PropertyDefinition def = getPropertyDefinition(iPropertyID);
            int iType = def.getType();
            switch(iType)
            {
                case 0: // boolean
                    // Any non-null object other than a false Boolean, even a non-Boolean, is
                    // written as "1"; equals compares by value, so a separately created false
                    // Boolean still gives "0".
                    if(Boolean.FALSE.equals(oValue))
                    {
                        strReturn = STRING_BOOL_PROPERTY_FALSE;
                    }
                    else
                    {
                        strReturn = STRING_BOOL_PROPERTY_TRUE;  
                    }
                    break;
                case 1: // integer
                    // Example: Integer 443 becomes "443", and stringToValue turns that back into
                    // an equal Integer.
                    strReturn = ((Integer)oValue).toString();
                    break;
                case 2: // string
                    strReturn = (String)oValue;
                    break;
                default:
                    throw new IllegalArgumentException("Property " + iPropertyID + "'s value type is unknown.");
            }
        }
        
        return strReturn;
    }
    
    // --------------------------------------
    // private
    // --------------------------------------
    private int m_iID;
    /**
     * Like the other instance fields, it is set once in the private constructor and never
     * reassigned; m_oBound points to a PropertyBound that other definitions may share.
     */
    private String m_strCategory;
    private int    m_iType;
    private PropertyBound m_oBound;
    private String m_strName;
    private Object m_oDefaultValue;
    private int m_iDefaultDisplayMode;
    
    /**
     * Private, so the add method called from the static initializer is the only place where
     * instances are created; the arguments are stored as given, without checks.
     */
    private PropertyDefinition(int iID, String strCategory, int iType, PropertyBound oBound, String strName, Object oDefaultValue, int iDefaultDisplayMode)
    {
        m_iID           = iID;
        m_strCategory   = strCategory;
        m_iType         = iType;
        m_oBound         = oBound;
        m_strName       = strName;
        m_oDefaultValue = oDefaultValue;
        m_iDefaultDisplayMode = iDefaultDisplayMode;
    }

    // Maps property ID to the definition.
    private static MoIntHashtable m_tablePropertyDefinition = new MoIntHashtable();
    /**
     * Runs once, when the class is initialized. It depends on m_tablePropertyDefinition being
     * declared with its initializer above this block: static initializers run in textual order, so
     * with that declaration moved below, the table would still be null when add runs. Each add
     * call registers one ID, and the local bound array is shared by reference.
     */
    static
    {
         // References are positional, so inserting or removing an entry shifts every bound[n] used
         // below. Example: bound[5] = (30, 1800) limits ADVANCED_KEEP_ALIVE, and bound[13] = (0,
         // 65535) still gets both checks because only (0, 0) is unlimited.
         PropertyBound[] bound = new PropertyBound[]{
            new PropertyBound(0, 0),             // [0] : Unlimited boundary.
            new PropertyBound(0, 10000),
            new PropertyBound(1, 100),           // [2] : server name
            new PropertyBound(0, 10),
            new PropertyBound(1, 65535),         // [4] : port number
            new PropertyBound(30, 1800),
            new PropertyBound(1, 5),
            new PropertyBound(50, 10000),
            new PropertyBound(5, 100),
            new PropertyBound(0, 1440),
            new PropertyBound(1, 512),           // [10] : user name
            new PropertyBound(0, 255),
            new PropertyBound(0, 1000),
            new PropertyBound(0, 65535)
            };

        // Arguments: ID, category, type (0 = boolean, 1 = integer, 2 = string), bound, name, default value, display mode
        add(1,     PropertyCategory.Connection, 2, bound[2],  PropertyName.SERVER_NAME, PropertyDefaultValue.EMPTY_STRING, 0);
        // The default value is checked against the bound neither here nor in add, so the registry
        // alone does not ensure the default lies in 1 through 65535.
        add(2,     PropertyCategory.Connection, 1, bound[4],  PropertyName.SERVER_PORT, PropertyDefaultValue.SERVER_PORT, 0);
        add(3,     PropertyCategory.Connection, 2, bound[0],  PropertyName.COMPANY_ID,  PropertyDefaultValue.EMPTY_STRING, 0);
        add(10001, PropertyCategory.Connection, 2, bound[10], PropertyName.USER_NAME, PropertyDefaultValue.EMPTY_STRING, 0);
        // bound[3] = (0, 10) limits the activation code to at most 10 characters and still allows
        // the empty string or null.
        add(10002, PropertyCategory.Connection, 2, bound[3],  PropertyName.ACTIVATION_CODE,  PropertyDefaultValue.EMPTY_STRING, 0);
        add(10004, PropertyCategory.Connection, 2, bound[0],  PropertyName.SERVER_VERIFICATION_KEY, PropertyDefaultValue.EMPTY_STRING, 0);
        // Registration need not follow ID order; 10007 comes before 10006 here, and lookups go by
        // key only.
        add(10005, PropertyCategory.Connection, 1, bound[0],  PropertyName.REGISTRATION_METHOD, PropertyDefaultValue.ZERO, 0);
        add(10007, PropertyCategory.Connection, 2, bound[0],  PropertyName.CERTIFICATE_PATH, PropertyDefaultValue.EMPTY_STRING, 0); 
        add(10006, PropertyCategory.Connection, 2, bound[0],  PropertyName.PASSWORD, PropertyDefaultValue.EMPTY_STRING, 0);
        add(7,     PropertyCategory.Connection, 2, bound[11], PropertyName.DOMAIN_NAME, PropertyDefaultValue.EMPTY_STRING, 0);
        add(8,     PropertyCategory.Connection, 2, bound[0],  PropertyName.SYNCH_SERVER_HOST, PropertyDefaultValue.EMPTY_STRING, 0);
        // SYNCH_SERVER_PORT uses bound[13] = (0, 65535), so unlike SERVER_PORT it accepts 0.
        add(9,     PropertyCategory.Connection, 1, bound[13], PropertyName.SYNCH_SERVER_PORT, PropertyDefaultValue.ZERO, 0);
        add(10,    PropertyCategory.Connection, 2, bound[0], PropertyName.SYNCH_SERVER_PROTOCOL, PropertyDefaultValue.EMPTY_STRING, 0);
        add(11,    PropertyCategory.Connection, 2, bound[0], PropertyName.SYNCH_SERVER_URL_SUFFIX, PropertyDefaultValue.EMPTY_STRING, 0);
        add(12,    PropertyCategory.Connection, 2, bound[0], PropertyName.SYNCH_SERVER_STREAM_PARAMETERS, PropertyDefaultValue.EMPTY_STRING, 0);
        
        // Boolean entries pass bound[0], but validatePropertyValue ignores the bound for type 0.
        add(20,    PropertyCategory.Connection, 0, bound[0],  PropertyName.USE_HTTPS, PropertyDefaultValue.FALSE, 0);
        
        add(1200,  PropertyCategory.DeviceInfo, 2, bound[0],  PropertyName.DEVICE_MODEL,        PropertyDefaultValue.EMPTY_STRING, 0);
        add(10300, PropertyCategory.DeviceInfo, 1, bound[0],  PropertyName.DEVICE_HAS_SYNCED, PropertyDefaultValue.ZERO, 0);        
        add(1202,  PropertyCategory.DeviceInfo, 2, bound[0],  PropertyName.DEVICE_PHONE_NUMBER,        PropertyDefaultValue.EMPTY_STRING, 0);
        add(1203,  PropertyCategory.DeviceInfo, 2, bound[0],  PropertyName.DEVICE_IMSI,        PropertyDefaultValue.EMPTY_STRING, 0);

        add(10200, PropertyCategory.Advanced, 0, bound[0],   PropertyName.PIM_ENABLED,   PropertyDefaultValue.TRUE,  0);
        add(2100,  PropertyCategory.Advanced, 0, bound[0],   PropertyName.ADVANCED_SMS_NOTIFY,   PropertyDefaultValue.FALSE,  0);

        add(10201, PropertyCategory.Advanced, 0, bound[0],   PropertyName.ADVANCED_RESTORE,   PropertyDefaultValue.FALSE,   0);
        add(10202, PropertyCategory.Advanced, 0, bound[0],   PropertyName.ADVANCED_RESTART,   PropertyDefaultValue.FALSE,   0);

        add(10301, PropertyCategory.Advanced, 2, bound[0],   PropertyName.ADVANCED_SERVER_VERSION,   PropertyDefaultValue.EMPTY_STRING,   0);
        add(10302, PropertyCategory.Advanced, 2, bound[0],   PropertyName.ADVANCED_SERVER_VERSION,   PropertyDefaultValue.EMPTY_STRING,   0);

        // bound[5] makes validatePropertyValue reject 29 and accept both 30 and 1800.
        add(1300,  PropertyCategory.Advanced, 1, bound[5],   PropertyName.ADVANCED_KEEP_ALIVE,   PropertyDefaultValue.ADVANCED_KEEP_ALIVE_DEFAULT,   0);
        add(1301,  PropertyCategory.Advanced, 1, bound[8],   PropertyName.ADVANCED_STATUS_COUNT,   PropertyDefaultValue.ADVANCED_STATUS_COUNT_DEFAULT,   0);
        // bound[6] limits the trace level to 1 through 5; the status count above is held to 5
        // through 100 by bound[8], and the trace size below to 50 through 10000 by bound[7].
        add(1302,  PropertyCategory.Advanced, 1, bound[6],   PropertyName.ADVANCED_MOCA_TRACE_LEVEL,   PropertyDefaultValue.ADVANCED_MOCA_TRACE_LVL_DEFAULT,   0);
        add(1303,  PropertyCategory.Advanced, 1, bound[7],   PropertyName.ADVANCED_MOCA_TRACE_SIZE,   PropertyDefaultValue.ADVANCED_MOCA_TRACE_SZ_DEFAULT,   0);

        add(11000, PropertyCategory.Advanced, 1, bound[0],   PropertyName.ADVANCED_UI_FLAGS,   PropertyDefaultValue.ZERO,   0);

        // bound[9] = (0, 1440) allows 0 and caps the heart-beat time at 1440 inclusive; its
        // default constant is not checked against this range.
        add(11001, PropertyCategory.Advanced, 1, bound[9],   PropertyName.ADVANCED_HEART_BEAT_TIME,   PropertyDefaultValue.ADVANCED_HEART_BEAT_TIME_DEFAULT,   0);
        add(11002, PropertyCategory.Advanced, 1, bound[0],   PropertyName.ADVANCED_RESTORE_STATE,   PropertyDefaultValue.ZERO,   0);
        add(1304,  PropertyCategory.Advanced, 0, bound[0],   PropertyName.ADVANCED_ALLOW_ROAMING,   PropertyDefaultValue.TRUE,   0);

        add(1305,  PropertyCategory.Advanced, 2, bound[0],   PropertyName.ADVANCED_URL_SUFFIX,   PropertyDefaultValue.EMPTY_STRING,   0);

        add(11005, PropertyCategory.Connection, 0, bound[0],   PropertyName.SERVER_CHANGE_MODE,
                PropertyDefaultValue.FALSE,   0);
        add(2001,  PropertyCategory.Advanced, 2, bound[0],   
                PropertyName.SERVER_PUB_KEY, PropertyDefaultValue.EMPTY_STRING, 0);

        add(2000,  PropertyCategory.Advanced, 2, bound[0], 
        		PropertyName.GROUPWARE_TYPE, PropertyDefaultValue.EMPTY_STRING, 0);
        add(11003, PropertyCategory.Advanced, 2, bound[0],   PropertyName.ADVANCED_RESTORE_REASON,   PropertyDefaultValue.EMPTY_STRING,   0);
        add(11004, PropertyCategory.Advanced, 2, bound[0],   PropertyName.ADVANCED_LOG_TO_SERVER_MSG,   PropertyDefaultValue.EMPTY_STRING,   0);
       
     // *****************************************************
     // File Transfer
     // *****************************************************
        add(1400, PropertyCategory.FileTransfer, 1, bound[0],  PropertyName.FT_SECURITY_MANAGER_LEVEL,       PropertyDefaultValue.ZERO,         0);        
        add(1401, PropertyCategory.FileTransfer, 2, bound[0],  PropertyName.FT_CLIENT_OB_VERSION,            PropertyDefaultValue.EMPTY_STRING, 0);
        add(1402, PropertyCategory.FileTransfer, 2, bound[0],  PropertyName.FT_CLIENT_SM_VERSION,            PropertyDefaultValue.EMPTY_STRING, 0);
        add(1403, PropertyCategory.FileTransfer, 2, bound[0],  PropertyName.FT_CLIENT_CD_VERSION,            PropertyDefaultValue.EMPTY_STRING, 0);
        add(1406, PropertyCategory.FileTransfer, 2, bound[0],  PropertyName.FT_CLIENT_MO_VERSION,            PropertyDefaultValue.EMPTY_STRING, 0);
        add(1404, 
                                                PropertyCategory.FileTransfer, 0,    bound[0],  PropertyName.FT_FORCE_SM_AT_ACTIVATION, PropertyDefaultValue.FALSE,         0);

     // *****************************************************
     // Features
     // *****************************************************
        add(2200,  PropertyCategory.Features, 0,    bound[0],   PropertyName.FEATURES_CORPDIR_ENABLE,    PropertyDefaultValue.FALSE,  0);
        add(2201,  PropertyCategory.Features, 0,    bound[0],   PropertyName.FEATURES_WIDGETS_ENABLE,    PropertyDefaultValue.FALSE,  0);

     // *****************************************************
     // Custom
     // *****************************************************
        add(2300,     PropertyCategory.Custom, 2,  bound[0],   PropertyName.CUSTOM1,  PropertyDefaultValue.EMPTY_STRING,  1);
        // Like CUSTOM1 above, these use display mode 1 and the unlimited bound[0], so any string
        // of any length, or null, passes validation.
        add(2301,     PropertyCategory.Custom, 2,  bound[0],   PropertyName.CUSTOM2,  PropertyDefaultValue.EMPTY_STRING,  1);
        add(2302,     PropertyCategory.Custom, 2,  bound[0],   PropertyName.CUSTOM3,  PropertyDefaultValue.EMPTY_STRING,  1);
        add(2303,     PropertyCategory.Custom, 2,  bound[0],   PropertyName.CUSTOM4,  PropertyDefaultValue.EMPTY_STRING,  1);
   
    // ***************************************************************
    // Scheduled Sync. 
    // ***************************************************************
        add(2500,   PropertyCategory.ScheduledSync, 0,  bound[0], 
                PropertyName.SCHEDULED_SYNC, PropertyDefaultValue.FALSE,    0);
        add(2501,   PropertyCategory.ScheduledSync, 1,  bound[0], 
                PropertyName.SCHEDULED_SYNC_PEAK_FREQ, PropertyDefaultValue.PEAK_FREQ, 0);
        add(2502,   PropertyCategory.ScheduledSync, 1,  bound[0], 
                PropertyName.SCHEDULED_SYNC_OFF_PEAK_FREQ , PropertyDefaultValue.OFF_PEAK_FREQ, 0);

        add(2503,   PropertyCategory.ScheduledSync, 1,  bound[0], 
                PropertyName.SCHEDULED_SYNC_PEAK_START_TIME , PropertyDefaultValue.PEAK_FREQ_START, 0);
        add(2504,   PropertyCategory.ScheduledSync, 1,  bound[0], 
                PropertyName.SCHEDULED_SYNC_PEAK_END_TIME, PropertyDefaultValue.PEAK_FREQ_END,   0);
        add(2505,   PropertyCategory.ScheduledSync, 1,  bound[0], 
                PropertyName.SCHEDULED_SYNC_PEAK_DAYS, PropertyDefaultValue.PEAK_FREQ_DAYS,   0);
    // ***************************************************************
    // Push info
    // ***************************************************************
        add(2700,  PropertyCategory.Push, 0,  bound[0], PropertyName.BLACKBERRY_ENABLED, PropertyDefaultValue.TRUE, 0);
        add(2701,  PropertyCategory.Push, 1,  bound[0], PropertyName.BLACKBERRY_DEVICE_PIN, PropertyDefaultValue.ZERO, 0);
        // Push ports use bound[0], so unlike SERVER_PORT they get only the Integer type check and
        // no range check.
        add(2702,  PropertyCategory.Push, 1,  bound[0], PropertyName.BLACKBERRY_BES_PUSH_PORT, PropertyDefaultValue.DEFAULT_PUSH_PORT, 0);
        
        add(2705,  PropertyCategory.Push, 2,  bound[0], PropertyName.BLACKBERRY_APP_ID,  PropertyDefaultValue.EMPTY_STRING, 0);
        add(2706,  PropertyCategory.Push, 2,  bound[0], PropertyName.BLACKBERRY_PUSH_BASE_URL, PropertyDefaultValue.EMPTY_STRING, 0);        
        add(2708,  PropertyCategory.Push, 1,  bound[0], PropertyName.BLACKBERRY_LISTENER_STATUS, PropertyDefaultValue.ZERO, 0);
        add(2709,  PropertyCategory.Push, 1,  bound[0], PropertyName.BLACKBERRY_BIS_PUSH_PORT, PropertyDefaultValue.DEFAULT_PUSH_PORT, 0);
        // The listener type is an integer with no bound, so validatePropertyValue does not limit
        // it to the ListenerType codes.
        add(2710,  PropertyCategory.Push, 1,  bound[0], PropertyName.BLACKBERRY_LISTENER_TYPE, PropertyDefaultValue.ZERO, 1);

    // ***************************************************************
    // Security
    // ***************************************************************
        add(2800, PropertyCategory.Security, 0, bound[0],
                PropertyName.E2E_ENCRYPTION_ENABLED, PropertyDefaultValue.FALSE, 0);
        add(2801, PropertyCategory.Security, 2, bound[0],
                PropertyName.E2E_ENCRYPTION_TYPE, PropertyDefaultValue.EMPTY_STRING, 0);
        add(2802, PropertyCategory.Security, 2, bound[0],
                PropertyName.TLS_TYPE, PropertyDefaultValue.EMPTY_STRING, 0);

    // ***************************************************************
    // Proxy
    // ***************************************************************
        add(3000, PropertyCategory.Proxy, 2, bound[0],
                PropertyName.PROXY_APPLICATION_ENDPOINT, PropertyDefaultValue.EMPTY_STRING, 1);
        // The only proxy entry with its own default constant rather than EMPTY_STRING; like the
        // entry above, it uses display mode 1.
        add(3001, PropertyCategory.Proxy, 2, bound[0],
                PropertyName.PROXY_PUSH_ENDPOINT, PropertyDefaultValue.PROXY_PUSH_ENDPOINT_DEFAULT, 1);

    // ***************************************************************
    // Customization
    // ***************************************************************
        add(2903, PropertyCategory.ApplicationSettings, 2, bound[0],
                PropertyName.CUSTOMIZATION_RESOURCES, PropertyDefaultValue.EMPTY_STRING, 0);
        
     // ***************************************************************
        // Password Policy
        // ***************************************************************
        add(3100,  PropertyCategory.PwdPolicy, 0,  bound[0], PropertyName.PWDPOLICY_ENABLED, PropertyDefaultValue.FALSE, 0);
        add(3101,  PropertyCategory.PwdPolicy, 0,  bound[0], PropertyName.PWDPOLICY_DEFAULT_PASSWORD_ALLOWED, PropertyDefaultValue.FALSE, 0);
        // Integer policy settings here use bound[0], so any Integer, negative ones included,
        // passes validatePropertyValue.
        add(3102,  PropertyCategory.PwdPolicy, 1,  bound[0], PropertyName.PWDPOLICY_LENGTH, PropertyDefaultValue.ZERO, 0);
        add(3103,  PropertyCategory.PwdPolicy, 0,  bound[0], PropertyName.PWDPOLICY_HAS_DIGITS, PropertyDefaultValue.FALSE, 0);
        add(3104,  PropertyCategory.PwdPolicy, 0,  bound[0], PropertyName.PWDPOLICY_HAS_UPPER, PropertyDefaultValue.FALSE, 0);
        add(3105,  PropertyCategory.PwdPolicy, 0,  bound[0], PropertyName.PWDPOLICY_HAS_LOWER, PropertyDefaultValue.FALSE, 0);
        add(3106,  PropertyCategory.PwdPolicy, 0,  bound[0], PropertyName.PWDPOLICY_HAS_SPECIAL, PropertyDefaultValue.FALSE, 0);
        add(3107,  PropertyCategory.PwdPolicy, 1,  bound[0], PropertyName.PWDPOLICY_EXPIRES_IN_N_DAYS, PropertyDefaultValue.ZERO, 0);
        add(3108,  PropertyCategory.PwdPolicy, 1,  bound[0], PropertyName.PWDPOLICY_MIN_UNIQUE_CHARS, PropertyDefaultValue.ZERO, 0);
        add(3109,  PropertyCategory.PwdPolicy, 1,  bound[0], PropertyName.PWDPOLICY_LOCK_TIMEOUT, PropertyDefaultValue.ZERO, 0);
        add(3110,  PropertyCategory.PwdPolicy, 1,  bound[0], PropertyName.PWDPOLICY_RETRY_LIMIT, PropertyDefaultValue.ZERO, 0);
            
        // ***************************************************************
        // Google Cloud Messaging.
        // ***************************************************************
        add(3200, PropertyCategory.GCM, 0,  bound[0], PropertyName.GCM_ENABLED, PropertyDefaultValue.FALSE, 0);
        // A string with no bound, so a null registration ID passes validation as the empty string.
        add(3201, PropertyCategory.GCM, 2,  bound[0], PropertyName.GCM_REGISTRATION_ID, PropertyDefaultValue.EMPTY_STRING, 0);
        add(3202, PropertyCategory.GCM, 2,  bound[0], PropertyName.GCM_SENDER_ACCOUNT, PropertyDefaultValue.EMPTY_STRING, 0);


        // ***************************************************************
        // Application Capabilities.
        // ***************************************************************
        add(3300, PropertyCategory.Capabilities, 0,  bound[0], 
                    PropertyName.CAPABLE_APP_SUPPORT_HWA, PropertyDefaultValue.TRUE, 0);
        add(3301, PropertyCategory.Capabilities, 0,  bound[0], 
                PropertyName.CAPABLE_APP_SUPPORT_PWD_POLICY, PropertyDefaultValue.TRUE, 0);
        add(3302, PropertyCategory.Capabilities, 0,  bound[0], 
                PropertyName.CAPABLE_APP_SUPPORT_CALLABLE, PropertyDefaultValue.TRUE, 0);
        add(3303, PropertyCategory.ApplicationSettings, 2,  bound[0], 
                PropertyName.CAPABLE_APP_VERSION, PropertyDefaultValue.EMPTY_STRING, 0);    
        add(3304, PropertyCategory.ApplicationSettings, 2,  bound[0], 
                PropertyName.CAPABLE_SUP_SDK_VERSION, PropertyDefaultValue.EMPTY_STRING, 0);    

        // *****************************************************
        // Compression/Encryption
        // *****************************************************
        add(1307,  PropertyCategory.Advanced, 0,    bound[0],   
                PropertyName.ADVANCED_COMPRESSION_ENABLED, PropertyDefaultValue.TRUE, 0);

        add(1308,  PropertyCategory.Advanced, 0,    bound[0],   
                PropertyName.ADVANCED_ENCRYPTION_ENABLED, PropertyDefaultValue.TRUE, 0);
    }
    
    /**
     * Builds one definition and stores it under its ID. add checks neither the type code nor
     * whether the ID is already present, so a repeated ID is handled however MoIntHashtable.put
     * handles it.
     */
    private static void add(int iID, String strCategory, int iType, PropertyBound oBound, String strName, Object oDefaultValue, int iDefaultDisplayMode)
    {
        PropertyDefinition propDef = new PropertyDefinition(iID, strCategory, iType, oBound, strName, oDefaultValue, iDefaultDisplayMode);
        // The key is taken from the new object's own ID field, so the key and getID() always
        // agree.
        m_tablePropertyDefinition.put(propDef.m_iID, propDef);
    }
    
}
