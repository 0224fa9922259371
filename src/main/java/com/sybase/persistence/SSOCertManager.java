package com.sybase.persistence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;

/**
 * Certificate and private key utilities.
 * 
 */
public final class SSOCertManager
{
	/**
	 * Guards the shared s_oKeyStore, which each file read reloads; every method that loads or
	 * reads the store must hold this lock for the whole load-and-read sequence.
	 */
	private static Object s_oLock = new Object();

	/**
	 * Plain holder of certificate details; fields stay null until filled by
	 * populateCertInfoFromCertificate or copyValues.
	 */
	public static class CertInfo
	{
		/** ID to use when requesting cert */
		public String sCertID;

		/** Value to visually display cert in UI */
		public String sDisplayName;
		public Date dtNotBefore;
		public Date dtNotAfter;
		// Full strings
		public String sIssuer;
		public String sSubject;
		// CN portions
		public String sSubjectCN;
		public String sIssuerCN;

		public String toString()
		{
			return sDisplayName;
		}

		public CertInfo(X509Certificate _cert)
		{
			this._cert = _cert;
		}

		public CertInfo()
		{
		}

		private X509Certificate _cert;

		/**
		 * Returns false instead of throwing: when the key is null, when no certificate was given
		 * to the constructor, when the certificate is outside its validity dates, or when the
		 * signature does not check against pubKey.
		 */
		public boolean verify(PublicKey pubKey)
		{
			boolean rval = false;

			if (pubKey != null)
			{
				if (_cert != null)
				{
					try
					{
						_cert.checkValidity(); // make sure it is still valid
						_cert.verify(pubKey); // make sure it is a valid
												// certificate
						rval = true;
					}
					catch (Exception innerX)
					{
					}
				}
			}

			return rval;
		}

		/**
		 * Fields are joined by ';' except the last pair, which uses ':'; null fields appear as the
		 * text "null".
		 */
		public String allFields()
		{
			StringBuffer sb = new StringBuffer();
			sb.append(sCertID);
			sb.append(";");
			sb.append(sDisplayName);
			sb.append(";");
			sb.append(sSubject);
			sb.append(";");
			sb.append(sIssuer);
			sb.append(";");
			sb.append(dtNotBefore);
			sb.append(";");
			sb.append(dtNotAfter);
			sb.append(";");
			sb.append(sSubjectCN);
			sb.append(":");
			sb.append(sIssuerCN);

			return sb.toString();
		}

		/**
		 * Copies only the public fields; the wrapped certificate used by verify is not copied.
		 */
		public void copyValues(CertInfo fromCert)
		{
			sSubject = fromCert.sSubject;
			sIssuer = fromCert.sIssuer;
			dtNotBefore = fromCert.dtNotBefore;
			dtNotAfter = fromCert.dtNotAfter;
			sCertID = fromCert.sCertID;
			sDisplayName = fromCert.sDisplayName;
			sSubjectCN = fromCert.sSubjectCN;
			sIssuerCN = fromCert.sIssuerCN;
		}

	}

	public static class CertBlobInfo
	{
		public byte[] CertBlobValue;
		public X509Certificate CertificateValue;
		public PrivateKey PrivateKeyValue;
	}

	public static class CertBlobFromServerResult
	{
		public byte[] CertBlob;
		public X509Certificate Certificate;
		public PrivateKey PrivateKey;
	}

	/**
	 * Get list of available certificates from the platform store.
	 * 
	 * @return Never returns normally.
	 * @throws SSOCertManagerException
	 *             Always, since store-sourced certificates are not supported
	 *             on this platform.
	 */
	public static List<CertInfo> listAvailableCertificatesFromStore(
			String sFilterSubject, String sFilterIssuer)
			throws SSOCertManagerException
	{
		throw new SSOCertManagerException(
				"Store-sourced certificates not supported on this platform",
				SSOCertManagerException.NOT_SUPPORTED);
	}

	/**
	 * Get list of available certificate files in a folder.
	 * 
	 * @return Absolute paths of the files whose names end with the given
	 *         extension.
	 * @throws SSOCertManagerException
	 *             If the folder does not exist.
	 */
	public static List<String> listAvailableCertificatesFromFileSystem(
			String sFolder, String sFileExtension)
			throws SSOCertManagerException
	{
		// Result order follows listFiles, which gives no fixed order.
		synchronized (s_oLock)
		{
			List<String> lst = new Vector<String>();

			File oFolder = new File(sFolder);
			if (!oFolder.exists() || !oFolder.isDirectory())
			{
				throw new SSOCertManagerException("Invalid Folder",
						SSOCertManagerException.DOES_NOT_EXIST);
			}

			File[] aFiles = oFolder.listFiles();
			// A null extension becomes "", which every name ends with, so every entry in the
			// folder is listed, subfolders included.
			if (sFileExtension == null)
			{
				sFileExtension = "";
			}

			sFileExtension = sFileExtension.toLowerCase();

			for (File oFile : aFiles)
			{
				if (oFile.getName().toLowerCase().endsWith(sFileExtension))
				{
					lst.add(oFile.getAbsolutePath());
				}
			}

			return lst;
		}
	}

	/**
	 * Get information about a cert contained in a PKCS#12 file.
	 * 
	 * @param sFullPath
	 *            Full path to PKCS#12 file.
	 * @param sPassword
	 *            Password for file.
	 * @return All information, after parsing cert file.
	 * @throws SSOCertManagerException
	 *             If invalid file or password.
	 */
	public static CertInfo getCertInfoFromFile(String sFullPath,
			String sPassword) throws SSOCertManagerException
	{
		synchronized (s_oLock)
		{
			FileInputStream keyFile = null;
			CertInfo oCertInfo = null;
			try
			{
				// A null password fails with NullPointerException before the store is touched; it
				// is not mapped to SSOCertManagerException.
				keyFile = new FileInputStream(sFullPath);
				char[] acPass = sPassword.toCharArray();
				initKeyStore();
				s_oKeyStore.load(keyFile, acPass);
				Enumeration<String> aliases = s_oKeyStore.aliases();
				// Only the first alias is read. An empty store returns null rather than throwing.
				if (aliases.hasMoreElements())
				{
					X509Certificate oCert = (X509Certificate) s_oKeyStore
							.getCertificate(aliases.nextElement());
					oCertInfo = new CertInfo();

					populateCertInfoFromCertificate(sFullPath, oCert,
							oCertInfo);

				}
			}
			catch (NoSuchAlgorithmException nsae)
			{
				throw new SSOCertManagerException(nsae.getMessage(),
						SSOCertManagerException.UNKNOWN_ALGORITHM);
			}
			catch (KeyStoreException kse)
			{
				throw new SSOCertManagerException(kse.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			catch (CertificateException ce)
			{
				throw new SSOCertManagerException(ce.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			catch (IOException ioe)
			{
				throw new SSOCertManagerException(ioe.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			finally
			{
				if (keyFile != null)
				{
					try
					{
						keyFile.close();
					}
					catch (Exception ignore)
					{
					}
				}
			}

			return oCertInfo;
		}
	}

	/**
	 * Get encoded certificate blob including private key for certificate in
	 * store.
	 * 
	 * @param sCertId
	 *            Identifier of cert in store
	 * @param sPassword
	 *            Password for the certificate.
	 * @param oCertInfo
	 *            Place to store populated contents of certificate (optional).
	 * @return byte array of client certificate.
	 * @throws SSOCertManagerException
	 *             Always, since this platform does not support store-sourced
	 *             certificates.
	 */
	public static byte[] importCertBlobFromStore(String sCertId,
			String sPassword, CertInfo oCertInfo)
			throws SSOCertManagerException
	{
		throw new SSOCertManagerException(
				"Store-sourced certificates not supported on this platform",
				SSOCertManagerException.NOT_SUPPORTED);
	}

	/**
	 * Get encoded certificate blob including private key for certificate in
	 * store.
	 * 
	 * @param sCertId
	 *            Identifier of cert in store
	 * @param sPassword
	 *            Password for the certificate.
	 * @param oCertInfo
	 *            Place to store populated contents of certificate (optional).
	 * @return Result bundle including bytes and other outputs.
	 * @throws SSOCertManagerException
	 *             Always, since this platform does not support store-sourced
	 *             certificates.
	 */
	public static CertBlobInfo importCertBlobFromStoreEx(String sCertId,
			String sPassword, CertInfo oCertInfo)
			throws SSOCertManagerException
	{
		throw new SSOCertManagerException(
				"Store-sourced certificates not supported on this platform",
				SSOCertManagerException.NOT_SUPPORTED);
	}

	/**
	 * Signs with algorithm id 2 (ALG_SHA1WITHRSA), unlike the file import, which uses
	 * ALG_SHA1_RSA_ECB_PKCS1. A non-RSA key fails the cast with ClassCastException, which is not
	 * caught here.
	 */
	public static CertBlobInfo importCertBlob(X509Certificate x509Cert,
			PrivateKey privateKey) throws SSOCertManagerException
	{
		synchronized (s_oLock)
		{
			try
			{
				CertBlobInfo oRet = new CertBlobInfo();

				byte[] abEncodedCert = x509Cert.getEncoded();

				byte[] abCertBlob = makeCertBlob(abEncodedCert,
						(RSAPrivateKey) privateKey, 2);

				oRet.CertBlobValue = abCertBlob;
				oRet.CertificateValue = x509Cert;
				oRet.PrivateKeyValue = privateKey;

				return oRet;
			}
			catch (NoSuchAlgorithmException nsae)
			{
				throw new SSOCertManagerException(nsae.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			catch (GeneralSecurityException gse)
			{
				throw new SSOCertManagerException(gse.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			catch (IOException ioe)
			{
				throw new SSOCertManagerException(ioe.getMessage(),
						SSOCertManagerException.IO_READ);
			}
		}
	}

	/**
	 * Retrieve encoded certificate blob including private key from local file.
	 * 
	 * @param sFullFilePath
	 *            Full path to PKCS#12 file.
	 * @param sPassword
	 *            Password for cert file.
	 * @param oCertInfo
	 *            Optional certificate information object to be populated with
	 *            contents of certificate file.
	 * @return Certificate blob built from the PKCS#12 file contents.
	 * @throws SSOCertManagerException
	 *             If error retrieving cert.
	 */
	public static byte[] importCertBlobFromFile(String sFullFilePath,
			String sPassword, CertInfo oCertInfo)
			throws SSOCertManagerException
	{
		// Throws NullPointerException when the file holds no aliases, because the Ex method then
		// returns null.
		return importCertBlobFromFileEx(sFullFilePath, sPassword, oCertInfo).CertBlobValue;
	}


	/**
	 * Retrieve encoded certificate blob including private key from local file.
	 * 
	 * @param sFullFilePath
	 *            Full path to PKCS#12 file.
	 * @param sPassword
	 *            Password for cert file.
	 * @param oCertInfo
	 *            Optional certificate information object to be populated with
	 *            contents of certificate file.
	 * @return Native structures/indicators and other outputs.
	 * @throws SSOCertManagerException
	 *             If error retrieving cert, or if private key is not
	 *             RSA-compatible.
	 */
	public static CertBlobInfo importCertBlobFromFileEx(String sFullFilePath,
			String sPassword, CertInfo oCertInfo)
			throws SSOCertManagerException
	{
		synchronized (s_oLock)
		{
			FileInputStream keyFile = null;
			CertBlobInfo oRet = new CertBlobInfo();
			try
			{
				keyFile = new FileInputStream(sFullFilePath);

				char[] acPass = sPassword.toCharArray();
				initKeyStore();

				s_oKeyStore.load(keyFile, acPass);

				Enumeration<String> aliases = s_oKeyStore.aliases();
				// Only the first alias is used; it must be a key entry, or the import fails with
				// IO_READ.
				if (aliases.hasMoreElements())
				{
					String sAlias = aliases.nextElement();
					if (s_oKeyStore.isKeyEntry(sAlias))
					{
						X509Certificate oCert = (X509Certificate) s_oKeyStore
								.getCertificate(sAlias);
						byte[] abEncodedCert = oCert.getEncoded();

						// The key is recovered with the same password that opened the file, so
						// files whose key password differs fail with UnrecoverableKeyException.
						PrivateKey oPrivKey = (PrivateKey) s_oKeyStore.getKey(
								sAlias, acPass);

						// The info object is filled before signing, so it may be populated even if
						// the blob step then fails.
						if (oCertInfo != null)
						{
							populateCertInfoFromCertificate(sFullFilePath,
									oCert, oCertInfo);
						}
						byte[] abCertBlob = makeCertBlob(abEncodedCert,
								(RSAPrivateKey) oPrivKey,
								SSOCertManager.ALG_SHA1_RSA_ECB_PKCS1);

						oRet.CertBlobValue = abCertBlob;
						oRet.CertificateValue = oCert;
						oRet.PrivateKeyValue = oPrivKey;

					}
					else
					{
						throw new SSOCertManagerException(
								"No private key found",
								SSOCertManagerException.IO_READ);
					}

				}
				else
				{
					// An empty store yields null rather than an exception.
					oRet = null;
				}

			}
			catch (UnrecoverableKeyException uke)
			{
				throw new SSOCertManagerException(uke.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			catch (NoSuchAlgorithmException nsae)
			{
				throw new SSOCertManagerException(nsae.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			catch (KeyStoreException kse)
			{
				throw new SSOCertManagerException(kse.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			catch (CertificateException ce)
			{
				throw new SSOCertManagerException(ce.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			catch (GeneralSecurityException gse)
			{
				throw new SSOCertManagerException(gse.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			catch (IOException ioe)
			{
				throw new SSOCertManagerException(ioe.getMessage(),
						SSOCertManagerException.IO_READ);
			}
			finally
			{
				if (keyFile != null)
				{
					try
					{
						keyFile.close();
					}
					catch (Exception ignore)
					{
					}
				}
			}

			return oRet;
		}
	}

/**
 * Signature algorithm: SHA1 digest encrypted with RSA/ECB/PKCS1Padding.
 */
public static final int ALG_SHA1_RSA_ECB_PKCS1 = 1;
/**
 * Signature algorithm: SHA1withRSA.
 */
public static final int ALG_SHA1WITHRSA = 2;

	/**
	 * Signs the given bytes with an RSA private key using the given algorithm
	 * id.
	 * 
	 * @throws NoSuchAlgorithmException
	 *             If the key is not an RSA key.
	 * @throws GeneralSecurityException
	 */
	static byte[] signBytes(PrivateKey oPriv, byte[] abBytes, int algId)
			throws GeneralSecurityException
	{
		// Checked before any work, so a non-RSA key fails fast with NoSuchAlgorithmException.
		if (!oPriv.getAlgorithm().equals("RSA"))
		{
			throw new NoSuchAlgorithmException();
		}

		byte[] abResult;
		// Any id other than ALG_SHA1_RSA_ECB_PKCS1 takes the SHA1withRSA branch, including unknown
		// values.
		if (ALG_SHA1_RSA_ECB_PKCS1 == algId)
		{
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(abBytes, 0, abBytes.length);
			byte[] abDigest = md.digest();

			// Encrypts the bare 20-byte SHA-1 digest with PKCS#1 padding, without the DigestInfo
			// wrapper that SHA1withRSA adds, so the two algorithms give different signatures.
			Cipher oRSA = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			oRSA.init(Cipher.ENCRYPT_MODE, oPriv);
			abResult = oRSA.doFinal(abDigest);
		}
		else
		{
			/* ALG_SHA1WITHRSA */
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(oPriv);
			sig.update(abBytes);
			abResult = sig.sign();
		}
		return abResult;
	}

	/**
	 * Returns ASN1 lengths. Should be moved to class all its own if needed
	 * elsewhere.
	 */
	private static byte[] getAsn1LengthBytes(int iLengthVal)
	{
		byte[] abOut;

		if (iLengthVal < 128)
		{
			abOut = new byte[1];
			abOut[0] = (byte) iLengthVal;
		}

		else
		{
			int iCount = 0;
			int iTmp = iLengthVal;
			while (iTmp != 0)
			{
				iTmp >>= 8;
				iCount++;
			}

			abOut = new byte[1 + iCount];
			abOut[0] = (byte) (iCount | 0x80);

			iTmp = iLengthVal;
			while (iTmp != 0)
			{
				byte b = (byte) (iTmp & 0xff);
				iTmp >>= 8;
				// Fills from the end backward, so the most significant byte lands at index 1.
				abOut[iCount--] = b;
			}
		}

		return abOut;
	}

	/**
	 * Converts cert+key into cert blob form.
	 * 
	 * @param abCert
	 *            Encoded certificate bytes following X509.3 standard.
	 * @param oPriv
	 *            RSA Private key to pair with cert bytes
	 * @return Converted cert+key in cert blob form.
	 * @throws IOException
	 */
	public static byte[] makeCertBlob(byte[] abCert, RSAPrivateKey oPriv)
			throws IOException, GeneralSecurityException
	{
		return makeCertBlob(abCert, oPriv, SSOCertManager.ALG_SHA1_RSA_ECB_PKCS1);
	}
	
	/**
	 * algId is written as a single byte, so only values 0 to 255 survive. The same value picks the
	 * signing method and is recorded in the blob's trailing INTEGER.
	 */
	public static byte[] makeCertBlob(byte[] abCert, RSAPrivateKey oPriv, int algId)
	throws IOException, GeneralSecurityException
	{
		final int iAlgorithmLen = 2;

		byte[] abSig = signBytes(oPriv, abCert, algId);

		byte[] abCertLenBytes = getAsn1LengthBytes(abCert.length);
		byte[] abSigLenBytes = getAsn1LengthBytes(abSig.length);

		// Counts the tag byte, length bytes and content of each of the three elements. The final
		// +1+2 is the INTEGER tag plus its length byte and its one value byte.
		int iSeqLen = 1 + abCertLenBytes.length + abCert.length + 1
				+ abSigLenBytes.length + abSig.length + 1 + iAlgorithmLen;
		byte[] abSeqLenBytes = getAsn1LengthBytes(iSeqLen);

		/*
		 * 0x30 [len bytes] 0x04 [len bytes] [cert] 0x04 [len bytes] [sig] 0x02
		 * 0x01 0x[ALG_SHA1_RSA_ECB_PKCS1/ALG_SHA1WITHRSA]
		 */

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(0x30);
		os.write(abSeqLenBytes);
		os.write(0x04);
		os.write(abCertLenBytes);
		os.write(abCert);
		os.write(0x04);
		os.write(abSigLenBytes);
		os.write(abSig);
		os.write(0x02);
		os.write(0x01);
		os.write(algId);

		return os.toByteArray();
	}

	/* Storage */
	private static KeyStore s_oKeyStore = null;

	/**
	 * Created lazily and reused. Callers must hold s_oLock, because each load replaces the store's
	 * contents.
	 */
	private static void initKeyStore() throws SSOCertManagerException
	{
		final String storetype = "PKCS12";
		try
		{
			if (s_oKeyStore == null)
			{
				s_oKeyStore = KeyStore.getInstance(storetype);
			}
		}
		catch (KeyStoreException x)
		{
			throw new SSOCertManagerException(x.getMessage(),
					SSOCertManagerException.CRYPT_ERROR);
		}
	}

	public static void populateCertInfoFromCertificate(String sId,
			X509Certificate oCert, CertInfo oCertInfo)
			throws SSOCertManagerException
	{
		// The given id is stored as the cert ID
		oCertInfo.sCertID = sId;

		// Cert details stored in simple fields
		oCertInfo.sDisplayName = oCert.getSubjectX500Principal().getName();
		oCertInfo.dtNotBefore = oCert.getNotBefore();
		oCertInfo.dtNotAfter = oCert.getNotAfter();
		// These use the older DN string forms, while the CN fields below parse the RFC1779 form,
		// so formatting may differ between them.
		oCertInfo.sIssuer = oCert.getIssuerDN().toString();
		oCertInfo.sSubject = oCert.getSubjectDN().toString();
		// Throws when the DN has no CN, so certificates without a CN cannot be imported or
		// described.
		oCertInfo.sSubjectCN = getSubjectCN(oCert);
		oCertInfo.sIssuerCN = getIssuerCN(oCert);
	}

	public static String getSubjectCN(X509Certificate oCert)
			throws SSOCertManagerException
	{
		return getFieldFromDN(oCert.getSubjectX500Principal().getName("RFC1779"), "CN");
	}

	public static String getIssuerCN(X509Certificate oCert)
			throws SSOCertManagerException
	{
		return getFieldFromDN(oCert.getIssuerX500Principal().getName("RFC1779"), "CN");
	}

	private static int skipWhitespace(String s, int iIdx)
	{
		int iStrLen = s.length();

		while ((iIdx < iStrLen) && Character.isWhitespace(s.charAt(iIdx)))
		{
			iIdx++;
		}

		return iIdx;
	}

	/**
	 * Returns the index of the next unescaped ',' or ';' outside quotes, or the string length. A
	 * backslash escapes only the character right after it.
	 */
	private static int skipToDNDelimiter(String s, int iIdx)
	{
		int iStrLen = s.length();
		boolean bEscapeMode = false;

		while (iIdx < iStrLen)
		{
			char c = s.charAt(iIdx);

			if ((c == ',' || c == ';') && !bEscapeMode)
			{
				break;
			}

			// A quoted run is skipped whole, so delimiters inside quotes are ignored.
			if (c == '\"')
			{
				iIdx = skipQuote(s, iIdx + 1);
			}
			else
			{
				iIdx++;
			}

			if (c == '\\')
			{
				if (!bEscapeMode)
				{
					bEscapeMode = true;
				}
				else
				{
					bEscapeMode = false;
				}
			}
			else
			{
				bEscapeMode = false;
			}
		}

		return iIdx;
	}

	/**
	 * Starts just after an opening quote and returns the index past the closing quote, or the
	 * string length if the quote is never closed.
	 */
	private static int skipQuote(String s, int iIdx)
	{
		int iStrLen;

		iStrLen = s.length();
		while (iIdx < iStrLen)
		{
			if (s.charAt(iIdx++) == '"')
			{
				break;
			}
		}

		return iIdx;
	}

	/**
	 * Collects the attribute name up to '=' with whitespace dropped, and returns the index of the
	 * value's first non-space character.
	 */
	private static int getDNFieldIdentifier(String s, int iIdx,
			StringBuilder sbField)
	{
		char c;

		int iStrLen = s.length();

		iIdx = skipWhitespace(s, iIdx);

		while (iIdx < iStrLen)
		{
			c = s.charAt(iIdx);

			if (Character.isWhitespace(c))
			{
				iIdx = skipWhitespace(s, iIdx);
				// This can read past the end when the name is followed only by trailing
				// whitespace, throwing StringIndexOutOfBoundsException.
				c = s.charAt(iIdx);
			}

			if (c == '=')
			{
				iIdx++;
				break;
			}
			else
			{
				sbField.append(c);
			}
			iIdx++;
		}

		iIdx = skipWhitespace(s, iIdx);

		return iIdx;
	}

	/**
	 * Appends the unescaped value. Surrounding quotes are removed when the value both starts and
	 * ends with one.
	 */
	private static int getDNFieldValue(String s, int iIdx,
			StringBuilder sbField)
	{
		char c;
		boolean bEscaped = false;

		iIdx = skipWhitespace(s, iIdx);

		int iEnd = skipToDNDelimiter(s, iIdx);
		// Assumes the value is not empty; an index at the string end makes charAt throw.
		if ((s.charAt(iIdx) == '"') && (s.charAt(iEnd - 1) == '"'))
		{
			iIdx++;
			iEnd--;
		}

		while (iIdx < iEnd)
		{
			c = s.charAt(iIdx++);
			if (c == '\\' && !bEscaped)
			{
				bEscaped = true;
			}
			else
			{
				bEscaped = false;
				sbField.append(c);
			}
		}

		return iIdx;
	}

	/**
	 * Name matching ignores case. Only the first match is returned, trimmed. An empty or missing
	 * value throws IO_READ.
	 */
	static String getFieldFromDN(String sDN, String sField)
			throws SSOCertManagerException
	{
		StringBuilder sbFieldName;
		StringBuilder sbResult = new StringBuilder();

		int iStrLen = sDN.length();
		int i = 0;

		/*
		 * Loop through the DN looking for the requested field(stopping at the
		 * end of the requested field, or at the end of the DN whichever comes
		 * first)
		 */
		while (i < iStrLen)
		{
			i = skipWhitespace(sDN, i);
			sbFieldName = new StringBuilder();
			i = getDNFieldIdentifier(sDN, i, sbFieldName);
			if (sbFieldName.toString().toLowerCase().equals(sField.toLowerCase()))
			{
				getDNFieldValue(sDN, i, sbResult);
				break;
			}
			i = skipToDNDelimiter(sDN, i);
			// Steps past the delimiter to reach the next attribute.
			i++;
		}

		if (sbResult.length() <= 0)
		{
			throw new SSOCertManagerException("Could not parse " + sField
					+ " from DN", SSOCertManagerException.IO_READ);
		}

		return sbResult.toString().trim();
	}
}
