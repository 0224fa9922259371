package com.sybase.mobile.lib.client;

public class ODPException extends Exception{
	
	public static final int APPLICATION_USER_ALREADY_REGISTERED          = 70001;
	public static final int APPLICATION_USER_NOT_REGISTERED              = 70002;
    public static final int REGISTRATION_FAILED_UNKNOWN_ERROR            = 70003;
	public static final int REGISTRATION_LISTENER_NULL                   = 70004;
	public static final int SUP_INTERNAL_PARSING_ERROR                   = 70005;
	public static final int EMPTY_RESPONSE_FROM_SERVER                   = 70006;
    public static final int SINGLETON_INITIALIZATION_FAILED              = 70007;
    /**
     * Codes fall into the 70000 and 71000 ranges, plus 73004. An exception made only from a
     * message keeps code 0.
     */
    public static final int ANY_INPUT_FIELD_NULL                         = 70000;
    public static final int APPLICATION_ID_NULL                          = 71001;
	public static final int JSON_PARSING_FAILED                          = 71002;
	public static final int INVALID_MODULE_ID                            = 73004;
    
	private int errorCode = 0;

	/**
	 * The message is null, so toString shows only the code.
	 */
	public ODPException(int code)
	{
		super();
		errorCode = code;
	}




	/**
	 * Send Exception message to the user with no predefined code
	 * 
	 *
	 */
	public ODPException(String message) {
		super(message);
	}

	public ODPException(int code, String message)
	{
		super(message);
		errorCode = code;
	}

	/**
	 * Returns the Error code.
	 * 
	 * @return the ErrorCode of the thrown Exception.
	 */
	public int getErrorCode()
	{
		return errorCode;
	}
	/**
	 * Returns a String representation of the ODPException.
	 * 
	 * @return String String representation of  the Exception.
	 */


	@Override
	public String toString()
	{
		// For example, code 70002 with message "x" gives "Error: 70002 Message: x". With no
		// message it gives "Error: 70002".
		String sMsg = "Error: " + errorCode;

		String message = this.getMessage();
		if (message != null && !message.isEmpty()) {
			sMsg += " Message: " + message;
		}
		return sMsg;
	}

}
