package com.sap.mobile.lib.sdmconnectivity;

import java.security.KeyStoreException;
import java.security.cert.Certificate;

import javax.net.ssl.TrustManager;

/**
 * Provides interface for set/get connection setting (Username, password Mobile
 * service end point etc)
 * 
 */
public interface ISDMConnectivitiyParameters {
	/**
	 * Specify name of the user with which he authenticate to the Mobile
	 * Service.
	 * 
	 * @param aUserName
	 *            Username
	 */
	public void setUserName(String aUserName);

	/**
	 * Retrieve name of the user with which he authenticate to the Mobile
	 * Service.
	 * 
	 * @return Username
	 */
	public String getUserName();

	/**
	 * Specify password of the user with which he authenticate to the Mobile
	 * Service.
	 * 
	 * @param aPasswoord
	 *            User password
	 */
	public void setUserPassword(String aPasswoord);

	/**
	 * Retrieve password of the user with which he authenticate to the Mobile
	 * Service.
	 * 
	 * @return User password
	 */
	public String getUserPassword();

	/**
	 * Specify Address of the Mobile Service.
	 * 
	 * @param baseUrl
	 *            MobileService endpoint address
	 */
	public void setBaseUrl(String baseUrl);

	/**
	 * Retrieve Address of the Mobile Service.
	 * 
	 * @return Mobile Service URL
	 */
	public String getBaseUrl();

	/**
	 * Get Language
	 * 
	 * @return Language
	 */
	public String getLanguage();

	/**
	 * Sets language
	 * 
	 * @param language
	 */
	public void setLanguage(String language);

	/**
	 * Sets server certificates that is used when authenticating HTTPS
	 * connection.
	 * 
	 * @param certificate
	 *            Server certificates
	 * @throws KeyStoreException
	 */
	public void setServerCertificate(Certificate[] certificate)
			throws KeyStoreException;

	/**
	 * Sets server certificate that is used when authenticating HTTPS
	 * connection.
	 * 
	 * @param certificate
	 *            Server certificate
	 */
	public void setServerCertificate(Certificate certificate);

	/**
	 * Retrieves Trust managers that is used to build up assosiation with SSL
	 * context to validate the server certificate.
	 * 
	 * @return Trust manager
	 */
	public TrustManager[] getTrustManagers();

	/**
	 * Sets the Boolean value whether to check for the Csrf token.
	 * 
	 * @param IsXsrfEnabled
	 */
	public void enableXsrf(Boolean IsXsrfEnabled);
	
	/**
	 * check whether auto redirect is enabled
	 * @return True/False
	 */
	public boolean isAutoRedirectEnabled();
	
	/**
	 * Sets the Boolean value whether to enable the auto redirect
	 * @param enabled True/False
	 */
	public void setAutoRedirectEnabled(boolean enabled);

}
