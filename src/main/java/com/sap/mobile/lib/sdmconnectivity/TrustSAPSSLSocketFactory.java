package com.sap.mobile.lib.sdmconnectivity;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL sockets whose server certificates are checked by HttpsTrustManager: against the trust
 * managers of the request manager's connectivity parameters, else the device trust store, and then
 * the application's TrustManagerListener. Client keys come from the given key store, or else from
 * HttpsTrustManager's client certificate.
 */
public class TrustSAPSSLSocketFactory extends SSLSocketFactory {

	public TrustSAPSSLSocketFactory(KeyStore keystore, String keystorePassword, ISDMRequestManager requestManager)
			throws GeneralSecurityException {
		super(createContext(keystore, keystorePassword, requestManager).getSocketFactory());
	}

	private static SSLContext createContext(KeyStore keystore, String keystorePassword, ISDMRequestManager requestManager)
			throws GeneralSecurityException {
		HttpsTrustManager trustManager = new HttpsTrustManager(requestManager.getConnectivityParameters().getTrustManagers());
		KeyManager[] keyManagers = new KeyManager[] { trustManager };
		if (keystore != null) {
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keystore, keystorePassword != null ? keystorePassword.toCharArray() : null);
			keyManagers = factory.getKeyManagers();
		}
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers, new TrustManager[] { trustManager }, null);
		return context;
	}
}
