package com.sap.mobile.lib.sdmconnectivity;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Class contains parameters needed to ensure connectivity.
 * 
 */
public class SDMConnectivityParameters implements ISDMConnectivitiyParameters {
	private String userName;
	private String userPassword;
	private String baseUrl;
	private String language = "en";
	private TrustManager[] trustManagers = null;
	/**
	 * These flags are static, so enableXsrf and setAutoRedirectEnabled on any instance affect
	 * every instance and every SDMBaseRequest.
	 */
	public static Boolean isXcsrfEnabled = false; 
	public static boolean autoredirectenabled = true;

	/**
	 * Specify name of the user with which he authenticate to the Mobile
	 * Service.
	 * 
	 * @param aUserName
	 *            Username
	 */
	public void setUserName(String aUserName) {
		userName = aUserName;

	}

	/**
	 * Retrieve name of the user with which he authenticate to the Mobile
	 * Service.
	 * 
	 * @return Username
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Specify password of the user with which he authenticate to the Mobile
	 * Service.
	 * 
	 * @param aPassword
	 *            User password
	 */
	public void setUserPassword(String aPassword) {
		userPassword = aPassword;
	}

	/**
	 * Retrieve password of the user with which he authenticate to the Mobile
	 * Service.
	 * 
	 * @return User password
	 */
	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * Specify Address of the Mobile Service.
	 * 
	 * @param baseUrl
	 *            MobileService endpoint address
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;

	}

	/**
	 * Retrieve Address of the Mobile Service.
	 * 
	 * @return Mobile Service URL
	 */
	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Get Language
	 * 
	 * @return Language, "en" by default
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Sets language
	 * 
	 * @param language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Sets server certificates that is used when authenticating HTTPS
	 * connection.
	 * 
	 * @param certificate
	 *            Server certificate
	 * @throws KeyStoreException
	 */
	public void setServerCertificate(Certificate[] certificate)
			throws KeyStoreException {
		// A null array is ignored and any trust managers set earlier are kept. An empty array
		// produces trust managers backed by an empty keystore.
		if (certificate != null) {
			TrustManagerFactory tmf;
			KeyStore keyS;
			try {
				char[] password = (new String("abcd1234")).toCharArray();
				// Creates an empty in-memory BKS keystore and loads nothing from a file. The
				// password only protects this keystore object.
				keyS = KeyStore.Builder.newInstance("BKS", null,
						new KeyStore.PasswordProtection(password)).getKeyStore();
				for (int i = 0; i < certificate.length; i++) {
					// Gives each certificate a unique alias by its index, such as "serverc0",
					// "serverc1" and so on, so no entry overwrites another.
					keyS.setCertificateEntry("serverc" + String.valueOf(i),
							certificate[i]);
				}
				tmf = TrustManagerFactory.getInstance("X509");
				tmf.init(keyS);
				// trustManagers is replaced only when every step succeeds. If the algorithm is
				// missing, the exception is swallowed and the old value stays.
				trustManagers = tmf.getTrustManagers();
			} catch (NoSuchAlgorithmException e) {
			}
		}

	}

	
	/**
	 * Wraps a single certificate into a one-element array. A null certificate still yields a
	 * non-null array and reaches setCertificateEntry.
	 */
	public void setServerCertificate(Certificate certificate) {
		Certificate[] certificates = new Certificate[1];
		certificates[0] = certificate;
		try {
			this.setServerCertificate(certificates);
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieves Trust managers that is used to build up assosiation with SSL
	 * context to validate the server certificate.
	 * 
	 * @return Trust manager
	 */
	public final TrustManager[] getTrustManagers() {
		return this.trustManagers;
	}
	
	/**
	 * Sets the Boolean value whether to check for the Csrf token.
	 * 
	 * @param IsXsrfEnabled
	 */
	public void enableXsrf(Boolean IsXsrfEnabled) {
		isXcsrfEnabled = IsXsrfEnabled;

	}

	/**
	 * Return the boolean state of the autoredirect.
	 * 
	 * @return True/False
	 */
	public boolean isAutoRedirectEnabled() {
		return autoredirectenabled;
	}
	
	/**
	 * Sets the autoredirectenabled to the value passed in.
	 * 
	 * @param enabled
	 */
	public void setAutoRedirectEnabled(boolean enabled) {
		autoredirectenabled = enabled;
		
	}
	
	
}
