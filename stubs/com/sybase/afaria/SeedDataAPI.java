/*
 * Stand-in for the device-management seed-data API (com.sybase.afaria), a client library that is
 * not in the tree and that no registry serves. It reads provisioning data and certificates from
 * the device-management client app, which is not installed here: retrieving seed data or a
 * certificate fails with SeedDataAPIException, so callers take their manual logon path. Only the
 * members LogonManager and LogonActivity call.
 */
package com.sybase.afaria;

import android.content.Context;

import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public final class SeedDataAPI {

	static final String NOT_INSTALLED = "No device-management client is installed on this device";

	public static class SeedDataAPIException extends Exception {
		public SeedDataAPIException(String message) {
			super(message);
		}
	}

	/** Nothing to bind to: no device-management client is installed. */
	public static void initialize(Context context) {
	}

	/** Gives the path of the seed data file; there is none without the client. */
	public static String retrieveSeedData(SeedDataCredentials credentials) throws SeedDataAPIException {
		throw new SeedDataAPIException(NOT_INSTALLED);
	}

	/** Gives the certificate issued for the key pair; none is issued without the client. */
	public static X509Certificate retrieveCertificate(RSAPublicKey publicKey, RSAPrivateKey privateKey,
			String user, String password, Object challenge) throws SeedDataAPIException {
		throw new SeedDataAPIException(NOT_INSTALLED);
	}
}
