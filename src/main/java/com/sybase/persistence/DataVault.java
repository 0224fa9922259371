package com.sybase.persistence;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * A DataVault is a private set of storage for an application.
 * 
 * All items in a DataVault are indexed with a name String.  
 * Items may be stored as byte arrays or as UTF-8 encoded String values.
 * 
 * The DataVault must be unlocked in order to retrieve or modify its contents.
 * 
 * Each DataVault has an optional timeout (measured in minutes) that when non-zero will cause
 * it to "lock" when the timeout period elapses.
 */
public abstract class DataVault
{
    // minimum vault IO
    /**
     * Return whether a DataVault with the specified name exists.
     * @param sVaultId Name of the vault to be tested.
     * @return true if that vault exists.
     * @throws DataVaultException 
     */
    public static boolean vaultExists ( String sVaultId ) throws DataVaultException
    {
        // All static vault operations delegate to SharedDataVault; init(Context) is expected to
        // run before them.
        return SharedDataVault.vaultExists ( sVaultId );
    }
    
    /**
     * Delete the specified vault.
     * @param sVaultId Name of the vault to be deleted.
     * @throws DataVaultException 
     */
    public static void deleteVault ( String sVaultId ) throws DataVaultException
    {
        SharedDataVault.deleteVault ( sVaultId );
    }
    
    /**
     * Create a DataVault with the specified name, password and salt.
     * @param sVaultId Name of the vault desired.
     * @param oPassword Password for the vault.
     * @param oSalt Salt for the vault password.
     * @throws DataVaultException 
     */
    public static DataVault createVault ( String sVaultId, String oPassword, String oSalt ) throws DataVaultException
    {
        return SharedDataVault.createVault ( sVaultId, oPassword, oSalt );
    }
    
    /**
     * Get an existing DataVault with the specified name.
     * @param sVaultId Name of the vault desired.
     * @throws DataVaultException 
     */
    public static DataVault getVault ( String sVaultId ) throws DataVaultException
    {
        // Opens an existing vault without password or salt; the flag and nulls are handed to
        // SharedDataVault unchanged.
        return new SharedDataVault(sVaultId, false, null, null);
    }
    
    /**
     * Initialize the DataVault Class.
     * @param context Android context.
     * @throws DataVaultException 
     */
    public static void init ( Context context ) throws DataVaultException
    {
    	SharedDataVault.init ( context );
    }

    // vault attributes
    
    /**
     * This constant identifies a configuration data item.
     */
    protected static final int DV_DATA_TYPE_CONFIG = 1;
    
    /**
     * This constant identifies a data item that's contents are unknown as to string or binary.
     */
    public static final int DV_DATA_TYPE_UNKNOWN = 0;
    
    /**
     * This constant identifies a data item that is strictly a string.
     */
    public static final int DV_DATA_TYPE_STRING = 2;
    
    /**
     * This constant identifies a data item that is arbitrary binary data.
     */
    public static final int DV_DATA_TYPE_BINARY = 3;
      

    

    
    /**
     * Retrieve a String value stored in the vault under the given name.                                
     * @param sName Information identifying a specific data entry to be retrieved.
     * @return the stored String.
     */
    public abstract String getString ( String sName ) throws DataVaultException;
    
    /**
     * Retrieve an array of bytes that represents a user data object in the vault.                                
     * @param sName Information identifying a specific data entry to be retrieved. 
     * @return the stored bytes.
     * @throws DataVaultException 
     */
    public abstract byte[] getValue ( String sName ) throws DataVaultException;

  
    /**
     * Save a String to a named entry in the vault.
     * 
     * @param sName name to be associated with the data desired. 
     * @param sData A String containing the data to be stored.
     * @throws DataVaultException 
     */
    public abstract void setString ( String sName, String sData ) throws DataVaultException;
    
    /**
     * Save data to a named entry in the vault.
     * 
     * @param sName name to be associated with the data desired. 
     * @param abData A byte array containing the data to be stored.
     * @throws DataVaultException 
     */
    public abstract void setValue ( String sName, byte[] abData ) throws DataVaultException;
    
    /**
     * Completely delete a named entry in the vault.  The name and data will be removed.
     * @param sName name to be associated with the data desired.
     * @throws DataVaultException 
     */
    public abstract void deleteValue (String sName) throws DataVaultException;
    
    

    
    // other information
    
    /**
     * This is used to control the timeout of a vault.
     * @param iMinutes Minutes to wait before locking.
     * @throws DataVaultException 
     */
    public abstract void setLockTimeout ( int iMinutes ) throws DataVaultException;
    
    /**
     * Fetch the timeout period (in minutes) for the vault
     * @return The current lock timeout value (minutes).
     * @throws DataVaultException 
     */
    public abstract int getLockTimeout () throws DataVaultException;

    /**
     * Reset the lock timeout to start counting again
     * @throws DataVaultException 
     */
    public abstract void resetLockTimeout() throws DataVaultException;
    
    /**
     * Set the number of failed retries to allow
     * @param iLimit Limit desired.
     * @throws DataVaultException 
     */
    public abstract void setRetryLimit ( int iLimit ) throws DataVaultException;
    
    /**
     * Fetch the failed retry limit for the vault
     * @throws DataVaultException 
     */
    public abstract int getRetryLimit() throws DataVaultException;
    
    
    // password management
    
    /**
     * Set the password policy for the vault.
     */
    public abstract void setPasswordPolicy ( DVPasswordPolicy policy ) throws DataVaultException;
    
    /**
     * Get the password policy for the vault.
     */
    public abstract DVPasswordPolicy getPasswordPolicy () throws DataVaultException;
    
    /**
     * Lock the vault so that the password must be reentered to reopen the vault.
     * @throws DataVaultException 
     */
    public abstract void lock () throws DataVaultException;
    
    /**
     * Update the password for future use.
     * @param sOldPassword The old password that must match the existing stored password.
     * @param sNewPassword The new password
     * @throws DataVaultException 
     */
    public abstract void changePassword ( String sOldPassword, String sNewPassword ) throws DataVaultException;
    
    /**
     * Update the password and password salt or both for future use.
     * @param sOldPassword The old password that must match the existing stored password.
     * @param sNewPassword The new password
     * @param sOldPasswordSalt The old salt for the password
     * @param sNewPasswordSalt The new salt for the password
     * @throws DataVaultException 
     */
    public abstract void changePassword ( String sOldPassword, String sNewPassword, String sOldPasswordSalt, String sNewPasswordSalt ) throws DataVaultException;
    
    /**
     * Is the vault currently locked?
     * @return true if the vault is locked, false if unlocked.
     * @throws DataVaultException 
     */
    public abstract boolean isLocked () throws DataVaultException;
    
    /**
     * Unlock a vault by supplying the correct password and salt
     * @param sPassword The password for the vault
     * @param sSalt     The salt for the vault password
     * @throws DataVaultException 
     */
    public abstract void unlock ( String sPassword, String sSalt ) throws DataVaultException;
    
    /**
     * Is the default password being used for this vault?
     * @return true if the default password is in use.
     */
    public abstract boolean isDefaultPasswordUsed();
    
    
    // enumerations
    
    /**
     * This class describes a single data entry.
     */
    public static class DVDataName
    {
        /**
         * Pairs an entry name with one of the DV_DATA_TYPE_* constants; the type is not validated
         * here.
         */
        public void setName(String name)
        {
            this.name = name;
        }
        
        public String getName()
        {
            return name;
        }
        
        public void setType(int type)
        {
            this.type = type;
        }
        
        public int getType()
        {
            return type;
        }



        private String name;
        private int    type;
    }
    
    
    /**
     * This class describes the password policy for the vault.
     */
    public static class DVPasswordPolicy 
    {
        /**
         * Plain holder for policy settings; zero means "no requirement" for the numeric fields,
         * matching the PP_DEFAULT_* values below.
         */
        private boolean isDefaultPasswordAllowed = true;
        private int  minLength = 0;
        private boolean hasDigits = false;
        private boolean hasUpper = false;
        private boolean hasLower = false;
        private boolean hasSpecial = false;
        private int  expirationDays = 0;
        private int  minUniqueChars = 0;
        private int  lockTimeout = 0;
        private int  retryLimit = 0;

        public void setIsDefaultPasswordAllowed(boolean value)
        {
            isDefaultPasswordAllowed = value;
        }
        
        public boolean getIsDefaultPasswordAllowed()
        {
            return isDefaultPasswordAllowed;
        }
        
        public void setMinLength(int value)
        {
            minLength = value;
        }
            
        public int getMinLength()
        {
            return minLength;
        }
        
        public void setHasDigits(boolean value)
        {
            hasDigits = value;
        }
        
        public boolean getHasDigits()
        {
            return hasDigits;
        }
        
        public void setHasUpper(boolean value)
        {
            hasUpper = value;
        }
        
        public boolean getHasUpper()
        {
            return hasUpper;
        }
        
        public void setHasLower(boolean value)
        {
            hasLower = value;
        }
        
        public boolean getHasLower()
        {
            return hasLower;
        }
        
        public void setHasSpecial(boolean value)
        {
            hasSpecial = value;
        }
        
        public boolean getHasSpecial()
        {
            return hasSpecial;
        }
        
        public void setExpirationDays(int value)
        {
            expirationDays = value;
        }
        
        public int getExpirationDays()
        {
            return expirationDays;
        }
        
        public void setMinUniqueChars(int value)
        {
            minUniqueChars = value;
        }
        
        public int getMinUniqueChars()
        {
            return minUniqueChars;
        }
        
        public void setLockTimeout(int value)
        {
            lockTimeout = value;
        }
        
        public int getLockTimeout()
        {
            return lockTimeout;
        }
        
        public void setRetryLimit(int value)
        {
            retryLimit = value;
        }
        
        public int getRetryLimit()
        {
            return retryLimit;
        }
    }
    
    // constants
    protected static final String ERR_MSG_VAULT_EXISTS = "Vault already exists";
    protected static final String ERR_MSG_VAULT_DOES_NOT_EXIST = "Vault does not exist";
    protected static final String ERR_MSG_VAULT_DELETED = "Vault deleted";
    protected static final String ERR_MSG_INVALID_CREDENTIALS = "Invalid Credentials";
    protected static final String ERR_MSG_KEY_CHANGE_LOCKED = "Credentials have changed. Vault is now locked.";
    /**
     * Message text shared by subclasses when raising DataVaultException; pair each with the
     * matching error code.
     */
    protected static final String ERR_MSG_BAD_NAME = "Name argument may not be empty or null";
    protected static final String ERR_MSG_BAD_VALUE = "Numeric argument may not be negative";
    protected static final String ERR_MSG_TYPE_NOT_STRING = "Value is not of the requested type";
    protected static final String ERR_MSG_CONTENT_PROVIDER_NOT_INSTALLED = "Content provider not installed";
    protected static final String ERR_MSG_BAD_PARAMETER = "Invalid parameter";
    protected static final String ERR_MSG_PASSWORD_EXPIRED = "Password has expired.";
    protected static final String ERR_MSG_INCOMPATIBLE_PASSWORD = "Password Violates set password policy";
    protected static final String ERR_MSG_VAULT_IS_LOCKED = "Vault is locked";
    protected final static String ERR_MSG_VAULT_PASSWORD_EXPIRED   = "Your password has expired. Please change your password";

    /**
     * Defaults for a new vault's password policy: default password allowed and every other rule
     * off.
     */
    protected static final boolean PP_DEFAULT_NULL_PASS_ALLOWED = true;
    protected static final int     PP_DEFAULT_MIN_LENGTH         = 0;
    protected static final boolean PP_DEFAULT_REQUIRES_DIGIT     = false;
    protected static final boolean PP_DEFAULT_REQUIRES_UPPER     = false;
    protected static final boolean PP_DEFAULT_REQUIRES_LOWER     = false;
    protected static final boolean PP_DEFAULT_REQUIRES_SPECIAL   = false;
    protected static final int     PP_DEFAULT_EXPIRATION_DAYS    = 0;
    protected static final int     PP_DEFAULT_MIN_UNIQUE_CHARS   = 0;
    protected static final int     PP_DEFAULT_LOCK_TIMEOUT       = 0;
    protected static final int     PP_DEFAULT_RETRY_LIMIT        = 0;

    /**
     * Keys under which policy and bookkeeping values are stored as vault configuration items;
     * renaming one orphans existing stored values.
     */
    protected static final String NAME_DEFAULT_PASSWORD_ALLOWED   = "DefaultPasswordAllowed";
    protected static final String NAME_MIN_LENGTH                 = "MinLength";
    protected static final String NAME_HAS_DIGITS                 = "HasDigits";
    protected static final String NAME_HAS_UPPER                  = "HasUpper";
    protected static final String NAME_HAS_LOWER                  = "HasLower";
    protected static final String NAME_HAS_SPECIAL                = "HasSpecial";
    protected static final String NAME_MIN_UNIQUE_CHARS           = "MinUniqueChars";
    protected static final String NAME_LOCK_TIMEOUT               = "LockTimeout";
    protected static final String NAME_RETRY_LIMIT                = "RetryLimit";
    protected static final String NAME_CHECK_VALUE                = "CheckValue";
    protected static final String NAME_VERSION_NUMBER             = "VersionNumber";
    protected static final String NAME_LAST_PASSWORD_RESET_TIME   = "LastPasswordResetTime";
    protected static final String NAME_LAST_UNLOCK_TIME           = "LastUnlockTime";
    protected static final String NAME_RETRY_COUNT                = "RetryCount";
    protected static final String NAME_PASSWORD_TIMEOUT           = "PasswordTimeout";
    protected static final String NAME_PASSWORD_POLICY_ENABLED    = "PasswordPolicyEnabled";
    
    protected static final int DEFAULT_VERSION_NUMBER       = 1;
    protected static final int DEFAULT_LAST_PASSWORD_RESET  = 0;
    protected static final int DEFAULT_LAST_UNLOCK          = 0;
    protected static final int DEFAULT_RETRY_COUNT          = 0;
    protected static final int DEFAULT_LOCK_TIMEOUT         = 0;

    /**
     * Fixed known plaintext stored per vault; decrypting it back to these bytes is how a supplied
     * password can be checked.
     */
    protected static final byte[] PASSWORD_CHECK_VALUE   = "{32106045-CE45-4c9f-A0D4-DB645755D697}".getBytes();
    protected static final String SALT_FOR_RETRY_COUNTS  = "RETRY_COUNT_SALT_PLACEHOLDER";
    protected static final String PASSWORD_FOR_RETRY_COUNTS = "RETRY_COUNT_PASSWORD_PLACEHOLDER";

    /**
     * Sixteen zero bytes used as the starting initialization vector.
     */
    protected static final byte[] m_abInitializationVectorStart   = { 0,0,0,0,0,0,0,0,
        0,0,0,0,0,0,0,0 };

    /**
     * Every string entry is stored as UTF-8 so getString() and setString() round-trip across
     * devices.
     */
    protected static final String DV_STRING_ENCODING          = "UTF-8";
 
    protected byte[] encodeString ( String sString ) throws DataVaultException
    {
        byte[] abRet = null;
        
        try
        {
            // Null maps to null rather than an empty array, so a stored null and an empty string
            // stay distinct.
            if ( sString != null )
                abRet = sString.getBytes(DV_STRING_ENCODING);
        }
        catch ( UnsupportedEncodingException x )
        {
            // UTF-8 is always supported by Java, so this path should not occur; it still wraps the
            // checked exception in the unchecked vault exception.
            throw new DataVaultException ( x.toString(), DataVaultException.CONVERSION_ERROR );
        }
        
        return abRet;
    }
    
    protected String decodeString ( byte[] abBytes ) throws DataVaultException
    {
        String sRet = null;
        
        try
        {
            // Null input yields null, mirroring encodeString().
            if ( abBytes != null )
                sRet = new String ( abBytes, DV_STRING_ENCODING );
        }
        catch ( UnsupportedEncodingException x )
        {
            throw new DataVaultException ( x.toString(), DataVaultException.CONVERSION_ERROR );
        }
        
        return sRet;
    }
    
    abstract long testWrapperFunction ( int argument, long otherArg );

    /**
     * Lowercase hex, two characters per byte; for example {0x0A, 0xFF} gives "0aff". Null raises
     * INVALID_ARG.
     */
    protected static String byteArrayToHexString ( byte[] b )
    {
        if ( b == null )
            throw new DataVaultException ( ERR_MSG_BAD_PARAMETER, DataVaultException.INVALID_ARG );
        
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        int  iLength = b.length;
        StringBuffer sb = new StringBuffer ( iLength * 2 );

        
        for ( int i = 0 ; i < iLength ; i++ )
        {
            // Masking turns a negative byte into 0..255 before splitting into high and low
            // nibbles, e.g. -1 becomes 255, giving "ff".
            int iVal = b[i] & 0xff;

            sb.append ( hexDigits[iVal >> 4] );
            sb.append ( hexDigits[iVal & 0xf] );
        }

        return sb.toString ();
    }
    
    /**
     * Inverse of byteArrayToHexString: "0aff" gives {0x0A, (byte)0xFF}. Input needs an even length
     * of hex digits; an odd length reads past the end and bad digits throw NumberFormatException.
     */
    protected static byte[] hexStringToByteArray ( String sValue )
    {        
        if ( sValue == null )
            throw new DataVaultException ( ERR_MSG_BAD_PARAMETER, DataVaultException.INVALID_ARG );
        
        int iLength = sValue.length();
        byte[] abRet = new byte[iLength / 2];
        StringBuffer sbChar = new StringBuffer ( 2 );
        
        sbChar.setLength ( 2 );
        
        for ( int i = 0 ; i < iLength ; i += 2 )
        {
            sbChar.setCharAt ( 0, sValue.charAt ( i ) );
            sbChar.setCharAt ( 1, sValue.charAt ( i + 1 ) );
            // Parsing yields 0..255 and the cast wraps values over 127 to negative bytes, e.g.
            // "ff" becomes -1.
            abRet[i / 2] = ( byte ) ( Integer.parseInt ( sbChar.toString(), 16 ) );
        }
            
        return abRet;
    }
    
    /**
     * Hash keys are just the hex form of the key bytes.
     */
    protected static String byteArrayToHashKey ( byte[] b )
    {
        return byteArrayToHexString ( b );
    }
    
    protected static byte[] hashKeyToByteArray ( String sKey )
    {        
        return hexStringToByteArray ( sKey );
    }
}
