package com.sap.mobile.lib.sdmconfiguration;

/**
 * A preferences failure that optionally carries a numeric error code. Constructors that take no
 * code leave it at 0, so 0 cannot be told apart from "no code given".
 */
public class SDMPreferencesException extends Exception {

	private static final long serialVersionUID = 4819702624057276200L;

	private int m_iErrorCode = 0;

	/**
	 * Default constructor if no arguments were given.
	 */
	public SDMPreferencesException() {
		super();
	}

	/**
	 * Creates a new instance of the exception with the given error code and a message.
	 * 
	 * @param _iErrorCode
	 *            is the error code used to describe the error type
	 * @param _sMessage
	 *            is the message to be included into the new exception
	 */
	public SDMPreferencesException(int _iErrorCode, String _sMessage) {
		super(_sMessage);
		// The code is set only through this private setter, so it cannot change after
		// construction.
		setErrorCode(_iErrorCode);
	}

	/**
	 * Creates a new instance of the exception with the given error code, a message and a throwable object.
	 * 
	 * @param _iErrorCode
	 *            is the error code used to describe the error type
	 * @param _sMessage
	 *            is the message to be included into the new exception
	 * @param _oT
	 *            is the original throwable object embedded in this exception
	 */
	public SDMPreferencesException(int _iErrorCode, String _sMessage, Throwable _oT) {
		super(_sMessage, _oT);
		setErrorCode(_iErrorCode);
	}

	/**
	 * Creates a new instance of the exception with the given message.
	 * 
	 * @param _sMessage
	 *            is the message to be included into the new exception
	 */
	public SDMPreferencesException(String _sMessage) {
		super(_sMessage);
	}

	/**
	 * Creates a new instance of the exception with the given message and a throwable object.
	 * 
	 * @param _sMessage
	 *            is the message to be included into the new exception
	 * @param _oT
	 *            is the original throwable object embedded in this exception
	 */
	public SDMPreferencesException(String _sMessage, Throwable _oT) {
		super(_sMessage, _oT);
	}

	/**
	 * Creates a new instance of the exception with the given throwable object.
	 * 
	 * @param oT
	 *            is the throwable object to be included into the new exception
	 */
	public SDMPreferencesException(Throwable oT) {
		super(oT);
	}

	/**
	 * Retrieves the code number which describes the error that occured.
	 * 
	 * @return The error code describing the error
	 */
	public int getErrorCode() {
		return (m_iErrorCode);
	}

	/**
	 * Sets the code number which describes the error that occured.
	 * 
	 * @param Code
	 *            is the code describing the error
	 */
	private void setErrorCode(int Code) {
		m_iErrorCode = Code;
	}

}
