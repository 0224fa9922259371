package com.sybase.persistence;

/**
 * Unchecked, so callers are not forced to catch it even though methods declare it; the error code
 * tells failure kinds apart.
 */
public class DataVaultException extends RuntimeException {

	public DataVaultException(String sMessage, int iErrorCode)
	{
		super(sMessage);
		
		setErrorCode(iErrorCode);
	}

	/**
	 * Keeps serialized form stable; change it only when the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1383990814595022719L;

	public int getErrorCode()
	{
		return (m_iErrorCode);
	}
	
	
    /**
     * This constant identifies an unknown error.
     */
    public static final int UNKNOWN                        = 0x00;
    
    /**
     * This constant identifies an data item that already exists.
     */
    public static final int ALREADY_EXISTS                 = 0x01;
    
    /**
     * This constant identifies a conversion error from String to byte.
     */
    public static final int CONVERSION_ERROR               = 0x02;
    
    /**
     * This constant identifies a requested vault that does not exist.
     */
    public static final int DOES_NOT_EXIST                 = 0x03;
    
    /**
     * This constant identifies an invalid argument was specified with a function.
     */
    public static final int INVALID_ARG                    = 0x04;
    
    /**
     * This constant identifies an invalid password.
     */
    public static final int INVALID_PASSWORD               = 0x05;
    
    /**
     * This constant identifies an error reading during an I/O operation.
     */
    public static final int IO_READ_ERROR                  = 0x06;
    
    /**
     * This constant identifies an error writing during an I/O operation.
     */
    public static final int IO_WRITE_ERROR                 = 0x07;
    
    /**
     * This constant identifies that the vault is locked.
     */
    public static final int LOCKED                         = 0x08;
    
    /**
     * This constant identifies that the name specified in a function call was too long.
     */
    public static final int NAME_TOO_LONG                  = 0x09;
    
    /**
     * This constant identifies that the item value was too large.
     */
    public static final int VALUE_TOO_LARGE                = 0x0A;
    
    /**
     * This constant identifies that a call was made with an invalid data type.
     */
    public static final int DATA_TYPE_ERROR                = 0x0C;
    
    
    /**
     * Codes are not contiguous: 0x0B is unused, password-policy failures occupy 0x32 to 0x39, and
     * the content-provider code sits apart at 0x64.
     */
    public static final int CONTENT_PROVIDER_NOT_INSTALLED = 0x64;

    /**
     * Password-policy failures, one code per rule in DVPasswordPolicy so callers can report which
     * rule failed.
     */
    public static final int PASSWORD_REQUIRED              = 0x32;
    public static final int PASSWORD_UNDER_MIN_LENGTH      = 0x33;
    public static final int PASSWORD_REQUIRES_DIGIT        = 0x34;
    public static final int PASSWORD_REQUIRES_UPPER        = 0x35;
    public static final int PASSWORD_REQUIRES_LOWER        = 0x36;
    public static final int PASSWORD_REQUIRES_SPECIAL      = 0x37;
    public static final int PASSWORD_UNDER_MIN_UNIQUE      = 0x38;
    public static final int PASSWORD_EXPIRED               = 0x39;
    

 
	/**
	 * Defaults to UNKNOWN; the constructor always overwrites it.
	 */
	private int m_iErrorCode = UNKNOWN;
	
	
	/**
	 * Set the underlying error id value.
	 * @param iCode A constant for the error (see above).
	 */
	private void setErrorCode(int iCode)
	{
		m_iErrorCode = iCode;
	}
	
}
