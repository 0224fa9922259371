package com.sybase.mo;

/**
 * Messaging Client Exception.
 * 
 */
public class MessagingClientException extends Exception
{

	/**
	 * Part of the serialized form. Change it only when a change to the fields should make older
	 * serialized instances unreadable.
	 */
	private static final long	serialVersionUID				= 1076354736708712153L;

	/**
	 * Failed sending request to the server.
	 */
	public static final int		COMMERR_SEND_REQUEST_FAILED		= 516;

	/**
	 * Cannot establish connection to the server.
	 */
	public static final int		COMMERR_TMERR_NO_SERVER			= 558;

	/**
	 * Session timeout on the server.
	 */
	public static final int		COMMERR_TMERR_SESS_TIMEOUT		= 571;

	/**
	 * Request failed due to invalid userid and password.
	 */
	public static final int		COMMERR_TMERR_BAD_CRED			= 563;

	/**
	 * Authentication failed. Device mapped to other user.
	 */
	public static final int		COMMERR_TMERR_DEVICEVAL_WRONG_USER	= 578;

	/**
	 * Authentication failed. User mapped to other device.
	 */
	public static final int		COMMERR_TMERR_DEVICEVAL_WRONG_DEVICE	= 579;

	/**
	 * Authentication failed. Invalid activation code.
	 */
	public static final int		COMMERR_TMERR_DEVICEVAL_INVALID_ACT_CODE	= 580;

	/**
	 * Authentication failed due to activation code check failure.
	 */
	public static final int		COMMERR_TMERR_DEVICEVAL_ACTCODE_CHK_FAILED	= 581;

	/**
	 * Failure to read data from stream.
	 */
	public static final int		COMMERR_STREAM_READ_FAILURE		= 6400;

	/**
	 * User cancelled the request.
	 */
	public static final int		COMMERR_USER_CANCELLED			= 6600;

	/**
	 * Call initialize instance first.
	 */
	public static final int		MCLERR_CALL_INIT_INSTANCE_FIRST	= 14801;

	/**
	 * Connection Settings are incomplete.
	 */
	public static final int		MCLERR_CONNECTION_SETTINGS_INCOMPLETE	= 14802;

	/**
	 * Could not initialize instance.
	 */
	public static final int		MCLERR_INIT_INSTANCE_FAILED		= 14803;

	/**
	 * Failed to set the config property.
	 */
	public static final int		MCLERR_SET_CONFIG_PROPERTY_FAILED	= 14804;

	/**
	 * Null property value.
	 */
	public static final int		MCLERR_NULL_PROPERTY_VALUE		= 14805;

	/**
	 * Failed to start the Messaging Client.
	 */
	public static final int		MCLERR_START_CLIENT_FAILED		= 14806;

	/**
	 * Failed to shutdown the Messaging Client.
	 */
	public static final int		MCLERR_SHUTDOWN_CLIENT_FAILED	= 14807;

	/**
	 * Missing Connection Name for setting Connection Properties.
	 */
	public static final int		MCLERR_MISSING_CONNECTION_NAME	= 14808;

	/**
	 * Failed to create MoObject.
	 */
	public static final int		MCLERR_MOOBECT_CREATE_FAILURE	= 14809;

	/**
	 * Operation invalid for the current state.
	 */
	public static final int		MCLERR_OPERATION_INVALID_FOR_STATE	= 14810;

	/**
	 * Failed to register internal MessagingClient Library object.
	 */
	public static final int		MCLERR_OBJECT_REGISTRATION_FAILURE	= 14811;

	/**
	 * Invalid parameter type.
	 */
	public static final int		MCLERR_INVALID_PARAMETER_TYPE	= 14812;

	/**
	 * Could not reach the MMS server.
	 */
	public static final int		MCLERR_COULD_NOT_REACH_MMS_SERVER	= 14813;

	/**
	 * MMS authentication failed.
	 */
	public static final int		MCLERR_MMS_AUTHENTICATION_FAILED	= 14814;

	/**
	 * Read failure.
	 */
	public static final int		MCLERR_READ_FAILURE				= 14815;

	/**
	 * Write failure.
	 */
	public static final int		MCLERR_WRITE_FAILURE			= 14816;

	/**
	 * Requested record/entry not found.
	 */
	public static final int		MCLERR_NOT_FOUND				= 14817;

	/**
	 * Operation not supported
	 */
	public static final int		MCLERR_NOT_SUPPORTED			= 14818;

	/**
	 * Automatic registration not enabled.
	 */
	public static final int		MCLERR_AUTO_REG_NOT_ENABLED		= 14851;

	/**
	 * Automatic registration template not found.
	 */
	public static final int		MCLERR_AUTO_REG_TEMPLATE_NOT_FOUND	= 14850;

	/**
	 * Automatic registration details for given user not found.
	 */
	public static final int		MCLERR_AUTO_REG_REGISTRATION_NOT_FOUND	= 14852;

	/**
	 * Specified device is already associated with another user.
	 */
	public static final int		MCLERR_AUTO_REG_WRONG_USER_FOR_DEVICE	= 14853;

	/**
	 * User name is too long.
	 */
	public static final int		MCLERR_AUTO_REG_USER_NAME_TOO_LONG		= 14854;

	/**
	 * Device is already registered.
	 */
	public static final int		MCLERR_AUTO_REG_DEVICE_ALREADY_REGISTERED	= 14855;

	/**
	 * Invalid user name.
	 */
	public static final int		MCLERR_INVALID_USER_NAME		= 14856;

	/**
	 * Afaria is not installed.
	 */
	public static final int		MCLERR_AFARIA_NOT_INSTALLED		= 14900;

	/**
	 * Could not connect to Afaria server.
	 */
	public static final int		MCLERR_AFARIA_SERVER_NOT_AVAILABLE	= 14901;

	/**
	 * Afaria data not available.
	 */
	public static final int		MCLERR_AFARIA_DATA_NOT_AVAILABLE	= 14902;

	/**
	 * Server connection settings were modified.
	 */
	public static final int		MCLERR_SERVER_CONNECTION_MODIFIED	= 14898;

	/**
	 * Unknown error.
	 */
	public static final int		MCLERR_UNKNOWN_ERROR			= 14899;

	/**
	 * Set once by a constructor and never changed afterwards. It can hold one of the constants
	 * above or any code passed in, including one copied from an MoException, so it is not limited
	 * to this list.
	 */
	private int					m_iErrCode;

	/**
	 * Constructs a MessagingClientException instance with error code and
	 * message
	 * 
	 * @param iErrorCode
	 *            Error Code
	 * @param sMessage
	 *            Error Message
	 */
	public MessagingClientException( int iErrorCode, String sMessage )
	{
		// The message is passed as given. A null message makes getMessage() return null, and
		// toString() then prints "null".
		super( sMessage );

		// Set error code
		m_iErrCode = iErrorCode;
	}

	/**
	 * Constructs a MessagingClientException instance with
	 * MoException instance
	 * 
	 * @param mx
	 *            MoException reference.
	 */
	public MessagingClientException( MoException mx )
	{
		// The message is built from the wrapped exception's toString(), not its message, so any
		// error text it adds is kept. mx must not be null, or this throws NullPointerException
		// before the error code is copied.
		super( mx.toString() );

		// Set error code
		m_iErrCode = mx.getErrorCode();
	}

	/**
	 * Error Code.
	 * 
	 * @return Error Code
	 */
	public int getErrorCode()
	{
		// Callers should branch on this code, not on the message text. The numbers fall into
		// separate ranges: the COMMERR values are below 7000, and the MCLERR values run from 14801
		// upward.
		return m_iErrCode;
	}

	/**
	 * String representation of this exception.
	 * 
	 * @return String representation of this exception.
	 */
	@Override
	public String toString()
	{
		// Example: code 14802 with message "x" gives "Error: 14802 Message: x".
		String sMsg = "Error: " + m_iErrCode;

		// getMessage() is used here, so a subclass that overrides it changes this text as well.
		sMsg += " Message: " + getMessage();

		// Overrides the default of class name plus message, so logs show the numeric code.
		return sMsg;
	}
}
