/*
 * Fills the certificate and private-key fields inherited from
 * HttpsTrustManager.HttpsClientCertInfo with the references passed in, as given.
 */
package com.sybase.mo;

import com.sybase.messaging.http.HttpsTrustManager;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * The client certificate and its private key that the application gives for HTTPS client
 * authentication.
 */
public class ClientCertificateInfo extends HttpsTrustManager.HttpsClientCertInfo
{
	public ClientCertificateInfo(X509Certificate oCertificate, PrivateKey oPrivateKey)
	{
		X509Certificate = oCertificate;
		PrivateKey = oPrivateKey;
	}
}
