package com.sybase.mo;

import com.sybase.messaging.traveler.TmSession;
import com.sybase.persistence.SSOCertManager;

import java.util.Hashtable;

/**
 * Listener objects.
 * 
 */
public class MessagingClientListeners
{
	/**
	 * ConfigurationChangeListener interface to be implemented for getting events
	 * on configuration change.
	 */
	public interface ConfigurationChangeListener
	{
		/**
		 * Call back function for configuration changes.
		 * 
		 * @param iCfgType
		 *            Property Type
		 * @param oNewValue
		 *            New Value
		 */
		void onConfigurationChange( int iCfgType, Object oNewValue );
	}

	/**
	 * CertificateChallengeListener interface.
	 */
	public interface CertificateChallengeListener
	{
		/**
		 * Called to ask the application if the server certificate is
		 * acceptable.
		 * 
		 * @param aoEvent
		 *            Certificate information.
		 * 
		 * @return True if the certificate is acceptable. False otherwise.
		 */
		boolean isServerTrusted( SSOCertManager.CertInfo aoEvent[] );
	}

	/**
	 * ClientInitializeListener interface to be implemented for getting events on
	 * Client Initialization.
	 */
	public interface ClientInitializeListener
	{
		/**
		 * Callback function for Client Initialize event.
		 */
		void onClientInitialize();
	}

	/**
	 * HTTPAuthChallengeCredentials holds the username and password. User
	 * authentication for HTTP.
	 */
	public static class HTTPAuthChallengeCredentials
	{
		/**
		 * User name.
		 */
		public String	sUserName;

		/**
		 * Password.
		 */
		public String	sPassword;

		/**
		 * Simple constructor.
		 *
		 * @param sUser
		 *            User Name.
		 * @param sPasswd
		 *            Password.
		 */
		public HTTPAuthChallengeCredentials( String sUser, String sPasswd )
		{
			// Both fields are public and mutable, and they are stored as given with no null check.
			// Whoever holds the object can change the credentials after it is built.
			sUserName = sUser;
			sPassword = sPasswd;
		}
	}

	/**
	 * HTTPAuthChallengeListener interface.
	 */
	public interface HTTPAuthChallengeListener
	{
		/**
		 * Called when we make an HTTP request and the server requires user
		 * authentication.
		 * 
		 * @param sAuthRealm
		 *            Authentication realm.
		 * @param sCurrHostName
		 *            Host name.
		 * @param sAuthScheme
		 *            Authentication scheme.
		 * @return Credentials the application wishes to use for the specified
		 *         realm, host and scheme.
		 */
		HTTPAuthChallengeCredentials
				getCredentials( String sAuthRealm, String sCurrHostName, String sAuthScheme );
	}

	/**
	 * HTTPErrorListener interface.
	 */
	public interface HTTPErrorListener
	{
		/**
		 * Called if an HTTP error occurs of any type.
		 * 
		 * @param iHttpError
		 *            HTTP error code.
		 * @param sRespMsg
		 *            Message from the server, if available.
		 * @param oHdrs
		 *            Headers, if available.
		 */
		void onHTTPError( int iHttpError, String sRespMsg, Hashtable oHdrs );
	}

	/**
	 * HTTPSErrorListener interface.
	 */
	public interface HTTPSErrorListener
	{
		/**
		 * Called if an HTTPS error occurs of any type.
		 * 
		 * @param iHttpsError
		 *            HTTPS error code.
		 * @param sErrMsg
		 *            Message from the server, if available.
		 */
		void onHTTPSError( int iHttpsError, String sErrMsg );
	}

	/**
	 * TokenErrorListener interface.
	 */
	public interface TokenErrorListener
	{
		/**
		 * Called on a token error.
		 *
		 * @param iErrCode
		 *            Error Code
		 * @param sMsg
		 *            Error Message
		 */
		void onTokenError( int iErrCode, String sMsg );
	}

	/**
	 * ConnectionStateListener interface.
	 */
	public interface ConnectionStateListener
	{
		/**
		 * Status of the current state of this connection.
		 * 
		 * @param iStatus
		 *            Current status of the client and connection.
		 * @param iErrorCode
		 *            Error Code.
		 * @param iReason
		 *            (optional) detailed reason for this error.
		 * @param sMsg
		 *            (optional) additional error information, message, detail.
		 */
		void onConnectionStateChanged( eConnectionStatus iStatus, int iErrorCode, int iReason,
				String sMsg );
	}

	/**
	 * PushNotificationListener interface to receive a push notification in
	 * synchronous manner. The return value of onPushNotification( ) tells
	 * whether the notification is to be continued or cancelled.
	 *
	 */
	public interface PushNotificationListener
	{
		/**
		 * Specifies that a notification should be continued processing.
		 */
		public final int	NOTIFICATION_CONTINUE	= 0;

		/**
		 * Specifies that an notification should be cancelled.
		 */
		public final int	NOTIFICATION_CANCEL		= 1;

		/**
		 * Notifies the client of a push notification.
		 * 
		 * @param mapNotificationData
		 *            Hash map containing additional information from the push
		 *            notification message.
		 * 
		 * @return The return value of the method specifies if a push is to
		 *         continue or is to be cancelled.
		 */
		public int onPushNotification( Hashtable mapNotificationData );
	}

	/**
	 * HTTPSClientCertificateListener interface.
	 */
	public interface HTTPSClientCertificateListener
	{
		/**
		 * Called when we make an HTTPS request and the server requires client
		 * authentication.
		 * 
		 * @return ClientCertificateInfo Client Certificate Info instance
		 */
		ClientCertificateInfo getClientCertificate();
	}

	/**
	 * KillPill listener to receive KillPill events.
	 */
	public interface KillPillListener
	{
		/**
		 * Call back on kill pill event
		 */
		public void onKillPill();
	}

	/**
	 * RequestListener, receives request events.
	 */
	public interface RequestListener extends TmSession.TmRequestListener
	{

	}
}
