package com.sybase.mobile.lib.client;

import com.sybase.mobile.lib.log.ODPLogger;
import com.sybase.persistence.SSOCertManager;
import com.sybase.persistence.SSOCertManagerException;

import java.util.Date;

/**
 * The ODPCertificateManager class provides the set of methods that
 * can be used to manage client certificates needed for mutual SSL.
 *   
 */

public final class ODPCertificateManager {
	private static ODPCertificateManager liteCertificateStore ;

	private static ODPLogger log = new ODPLogger();


	/**
	 * Only static methods and the nested class are used; the private constructor stops instances
	 * from being made.
	 */
	private ODPCertificateManager() {
	};

	/**
	 * Method to retrieve the base64 encoded version of the client certificate that has been stored on the device.
	 * @param fileName The fully-qualified name/path of the file that contains the certficate.
	 * @param password The password required to access the certificate. If the certificate file contains one or more certificates, the key to the certificate is also needed.
	 * @return A base64 encoded string of the certificate buffer, or null if it could not be read.
	 */
	public static String getSignedCertificateFromFile( String fileName, String password) {
		// Returns null when the import throws SSOCertManagerException. That failure is logged
		// only.
		String CertificateBffer = null;
		SSOCertManager.CertInfo pvInfo = null;
		try {
			log.d(null, "Getting Certificate from file:"+fileName);
			// pvInfo is passed as null, so no certificate info is filled in for the caller.
			byte[] certificateBuffer = SSOCertManager.importCertBlobFromFile(fileName, password, pvInfo);
			CertificateBffer = Base64Tools.encode(certificateBuffer);
		} catch (SSOCertManagerException e) {
			log.e(null, "Exception while getting a certificate from file",e);
		}
		return CertificateBffer;
	}



	/**
	 * Retrieves information about the certificate. It indicates who the certificate is issued to and by, 
	 * the validity date of the certificate and on what the certificate can be used.
	 *   
	 */

	public final static class ODPCertInfo {

		/**
		 * Each getter reads straight from the wrapped certInfo. A null certInfo makes every getter
		 * throw NullPointerException.
		 */
		SSOCertManager.CertInfo certInfo = null;

		public ODPCertInfo(SSOCertManager.CertInfo certInfo) {
			this.certInfo = certInfo;
		}

		/**
		 * Returns the common name for the subject of the certificate.
		 * @return java.lang.String
		 */
		public String getSubjectCN(){
			return certInfo.sSubjectCN;
		}

		/**
		 * Returns the common name of the issuer of the certificate.
		 * @return java.lang.String
		 */
		public String getIssuerCN(){
			return certInfo.sIssuerCN;
		}
		/**
		 * Returns the entire subject DN string.
		 * @return java.lang.String
		 */

		public String getSubject(){
			return certInfo.sSubject;
		}

		/**
		 * Returns the entire issuer DN string.
		 * @return java.lang.String
		 */

		public String getIssuer(){
			return certInfo.sIssuer;
		}
		/**
		 * Returns the starting date the certificate is valid from.
		 * @return java.util.Date
		 */

		public Date getValidityBeginDate(){
			return certInfo.dtNotBefore;
		}

		/**
		 * Returns the expiry date for the certificate.
		 * @return java.util.Date
		 */
		public Date getValidityExpiryDate(){
			return certInfo.dtNotAfter;
		}

		/**
		 * Returns the display name from the wrapped certificate info.
		 */
		public String getCertificateDisplayName(){
			return certInfo.sDisplayName;
		}
	}

}
