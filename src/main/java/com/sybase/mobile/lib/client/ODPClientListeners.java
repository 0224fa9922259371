package com.sybase.mobile.lib.client;

import java.util.Hashtable;

/**
 * This class is a collection of all the interfaces used for application callbacks for various scenarios
 */
public abstract class ODPClientListeners {


	/**Listener interface to provide asynchronous notifications of HTTP authentication  challenges
	 * 
	 * 
	 */

	public interface IODPHTTPAuthChallengeListener
	{
		/**
		 * Callback to provide credentials for HTTP authentication
		 * @param realm  The realm for authentication.
		 * @param host The endpoint host.
		 * @param scheme The scheme for authentication.
		 * @return A ODPHTTPAuthChallengeCredentials object containing user name and user password 
		 */
		public ODPHTTPAuthChallengeCredentials getCredentials(String realm, String host, String scheme);
	}


	/**
	 * The fields are public and mutable. Null arguments are stored as they are, replacing the ""
	 * defaults.
	 */
	public static class ODPHTTPAuthChallengeCredentials {

		public String sUserName = "";
		public String spassword = "";

		public ODPHTTPAuthChallengeCredentials(String sUserName, String sPassword) {
			super();
			this.sUserName = sUserName;
			this.spassword = sPassword;

		}

	}

	/**
	 * Listener interface to provide asynchronous notifications of mutual SSL challenges
	 */
	public interface IODPMutualSSLChallengeListener {
		/**
		 * Callback to Provide certificate or return null.
		 * @return A ClientCertificateInformation object containing certInBase64 and certPassword.
		 */
		public ClientCertificateInformation getClientCertificate();


	}
	/**
	 * Listener interface to provide asynchronous notifications of Push notifications.
	 */	
	public interface IODPPushNotificationListener {
		/**
		 * Callback to process a Push notification.
		 * @param notification Contains the push notification as Key, value pair.
		 * @return Processing code.
		 */
		public int onGCMNotification(Hashtable notification);
	}



	/**
	 * Listener interface to provide asynchronous notifications of HTTP errors
	 * 
	 * 	 
	 */

	public interface IODPHttpErrorListener {
		/**
		 * Callback , whenever an HTTP error occurs
		 * @param httpstatus Status of the HTTP error.
		 * @param sLogonChallenge The logon challenge string.
		 * @param oResponseHeaderParams The header response params hash table.
		 */
		public void onHttpError( int httpstatus, String sLogonChallenge, Hashtable oResponseHeaderParams );
	}
	
	
	/**
	 * Listener interface to provide asynchronous notification of server certificate check
	 * 	 
	 */
	public interface IODPCertificateChallengeListener {
		/**
		 * Callback , asynchronous notification of server certificate check.
		 * @param oCertificatePath An array of ODPCertificateManager.ODPCertInfo
		 * @return boolean whether to trust or not the certificates.
		 */		
		public boolean isServerTrusted(ODPCertificateManager.ODPCertInfo[] oCertificatePath);
	}

	
	/**
	 * Listener interface to provide asynchronous notification application registration result
	 * 	 
	 */
	public interface IODPUserRegistrationListener {

		/** 
		 * The type of the registration result.
		 *
		 */
		public enum State
		{
			/**
			 * Passed to onAsyncRegistrationResult as the outcome of a registration.
			 */
			SUCCESS,
			FAILURE
		}

		/**
		 * Callback , Asynchronous notification of application registration with the Mobile Server.
		 * @param state State of the result.
		 * @param nErrorCode Error code (of type ODPException)
		 * @param sUserName User to be added.
		 */	

		public abstract Void onAsyncRegistrationResult(State state, int nErrorCode, String sUserName);
	}
	
	
	
	/**
	 * Listener interface to provide asynchronous notifications when the server configuration changes
	 * 	 
	 */

	public interface IODPConfigurationChangeListener {
			/**
			 * These keys are used with getConfigProperty. Some share ranges with other numeric
			 * keys read elsewhere in this package.
			 */
			public final static int PROXY_PUSH_ENDPOINT = 3001;

			public final static int CUSTOMIZATION_RESOURCES = 2903;

			public final static int PROXY_APPLICATION_ENDPOINT = 3000;

			public final static int PWDPOLICY_ENABLED = 3100;
			
			/**
			 * PWDPOLICY_CHANGED has the same value as PWDPOLICY_ENABLED, so a switch on configType
			 * cannot use both as separate labels.
			 */
			public final static int PWDPOLICY_CHANGED = 3100;

			public final static int PWDPOLICY_DEFAULT_PASSWORD_ALLOWED = 3101;

			public final static int PWDPOLICY_LENGTH = 3102;

			public final static int PWDPOLICY_HAS_DIGITS = 3103;

			public final static int PWDPOLICY_HAS_UPPER = 3104;

			public final static int PWDPOLICY_HAS_LOWER = 3105;

			public final static int PWDPOLICY_HAS_SPECIAL = 3106;

			public final static int PWDPOLICY_EXPIRES_IN_N_DAYS = 3107;

			public final static int PWDPOLICY_MIN_UNIQUE_CHARS = 3108;

			public final static int PWDPOLICY_LOCK_TIMEOUT = 3109;

			public final static int PWDPOLICY_RETRY_LIMIT = 3110;

		


	/**
	 * Callback to notify the application when the proxy configuration changes
	 * @param configType Configuration type this callback is being called for
	 * @param value New value of the config property
	 */

	public void onConfigurationChange( int configType, String value);

	}

}
