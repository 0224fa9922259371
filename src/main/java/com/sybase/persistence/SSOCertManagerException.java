/*
 * Exception that carries a message and an integer error code taken from the constants declared
 * here; the code is fixed when the exception is constructed and read back through getErrorCode.
 */
package com.sybase.persistence;

/**
 * Exception thrown by SSOCertManager
 * 
 */
public class SSOCertManagerException extends Exception
{
	private static final long serialVersionUID = 835981951779612888L;
	public static final int UNKNOWN = 0;
	public static final int CRYPT_ERROR = 1;
	public static final int DOES_NOT_EXIST = 2;
	public static final int INVALID_PASSWORD = 3;
	public static final int IO_READ = 4;
	public static final int IO_WRITE = 5;
	public static final int NOT_SUPPORTED = 6;
	public static final int UNKNOWN_ALGORITHM = 7;
	public static final int INVALID_ARGS = 8;
	public static final int AFARIA_NOT_INSTALLED = 14900;
	public static final int AFARIA_SERVER_NOT_AVAILABLE = 14901;
	public static final int AFARIA_DATA_NOT_AVAILABLE = 14902;
	
	/**
	 * Starts as UNKNOWN, but the only constructor always overwrites it, so getErrorCode returns
	 * whatever value the caller passed in.
	 */
	private int m_iErrorCode = UNKNOWN;
	
	private void setErrorCode(int iErrorCode)
	{
		m_iErrorCode = iErrorCode;
	}
	
	public int getErrorCode()
	{
		return m_iErrorCode;
	}
	
	public SSOCertManagerException(String sMsg, int iErrorCode)
	{
		super(sMsg);
		setErrorCode(iErrorCode);		
	}
}
