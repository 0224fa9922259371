/*
 * Wraps an X.509 client certificate and its private key, passing both unchanged to the inherited
 * certificate-info type.
 */
package com.sybase.mobile.lib.client;

import com.sybase.mo.ClientCertificateInfo;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class ClientCertificateInformation extends ClientCertificateInfo{
	
	public ClientCertificateInformation(X509Certificate oCert, PrivateKey oKey) {
		super(oCert, oKey);
	}

}
