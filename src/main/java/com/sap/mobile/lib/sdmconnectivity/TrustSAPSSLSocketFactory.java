/*
 * Builds a TLS context in which one HttpsTrustManager serves as both key manager and trust
 * manager, and wraps that context's socket factory. The context is made once per factory, before
 * the superclass is built.
 */
package com.sap.mobile.lib.sdmconnectivity;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL sockets whose server certificates are checked by HttpsTrustManager: against the trust
 * managers of the request manager's connectivity parameters, else the device trust store, and then
 * the application's TrustManagerListener. Client keys come from HttpsTrustManager's client
 * certificate; ConnectionFactory gives no key store.
 */
public class TrustSAPSSLSocketFactory extends SSLSocketFactory {

	public TrustSAPSSLSocketFactory(KeyStore keystore, String keystorePassword, ISDMRequestManager requestManager)
			throws GeneralSecurityException {
		// The context is built by a static method, because no instance state can be used before
		// the super call.
		super(createContext(requestManager).getSocketFactory());
	}

	private static SSLContext createContext(ISDMRequestManager requestManager) throws GeneralSecurityException {
		HttpsTrustManager trustManager = new HttpsTrustManager(requestManager.getConnectivityParameters().getTrustManagers());
		// Asks for the TLS protocol; the versions offered depend on the platform's provider.
		SSLContext context = SSLContext.getInstance("TLS");
		// A null SecureRandom lets the context use its default source.
		context.init(new KeyManager[] { trustManager }, new TrustManager[] { trustManager }, null);
		return context;
	}
}
