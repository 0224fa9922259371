package com.sap.mobile.lib.sdmparser;

/**
 * SDM Parser Exception.
 */
public class SDMParserException extends Exception {
	private static final long serialVersionUID = 8254299006336080451L;

	/**
	 * Stays 0 unless a constructor taking an error code is used.
	 */
	private int  m_iErrorCode =0;

	/**
	 * Constructor for SDMParserException.
	 */
	public SDMParserException() {
		super();
	}

	/**
	 * Constructor for SDMParserException.
	 */
	public SDMParserException(int iErrorCode, String detailMessage) {
		super(detailMessage);
		setErrorCode(iErrorCode);
	}

	/**
	 * Constructor for SDMParserException.
	 */
	public SDMParserException(int iErrorCode, String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
		setErrorCode(iErrorCode);
	}

	/**
	 * Constructor for SDMParserException.
	 */
	public SDMParserException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructor for SDMParserException.
	 */
	public SDMParserException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructor for SDMParserException.
	 */
	public SDMParserException(Throwable throwable) {
		super(throwable);
	}
	/** 
	 * Returns Error Code
	 */
	public int getErrorCode(){return m_iErrorCode;}
	/** 
	 * Set Error Code
	 */
	private void setErrorCode( int iCode ){m_iErrorCode = iCode;}
	
	
}
