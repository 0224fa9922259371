/*
 * Encrypts and decrypts byte data with AES in CFB mode, with RSA using PKCS#1 padding, or with a
 * hybrid of the two, and builds Java RSA keys from raw key bytes. Symmetric work always passes
 * through getSymmetricEncryptor or getSymmetricDecryptor, which hash the caller's key down to 16
 * bytes and wrap a stream in EncryptorOutputStream or DecryptorInputStream; the byte-array helpers
 * only pump data through those streams. asymmetricEncrypt uses pure RSA for up to 95 bytes and
 * otherwise a fresh AES key carried inside the RSA block, and prefixes a 3-byte preamble that
 * asymmetricDecrypt reads back. The only shared state is the RSA KeyFactory and AES KeyGenerator
 * created lazily by initStatics, which every entry point calls before using them.
 */
package com.sybase.messaging.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <code>Cryptographer</code> is a security wrapper for protecting data.  It has methods for
 * symmetric and asymmetric encryption, conversion of raw key data to Java RSA keys,
 * and key management.
 */
public final class Cryptographer
{
	private final static int KEY_SIZE_EXTRA = 16;
	
	// Only a max of 117 bytes can be RSA encrypted (if the RSA key is 1024 bits).
	// The hybrid RSA block starts with a 22-byte header: 4 bytes AES data length,
	// 1 byte AES key length, 1 reserved byte and the 16-byte AES key.
	public final static int MAX_BYTES_FOR_HYBRID_RSA_BLOCK = 95; //117-22;
	/**
	 * Size of the plaintext block built for the hybrid scheme: the 22 header bytes plus
	 * MAX_BYTES_FOR_HYBRID_RSA_BLOCK data bytes fill it exactly.
	 */
	private final static int MAX_BYTES_FOR_RSA_BLOCK = 117;
	
	/**
	 * First output byte of a pure RSA ciphertext; asymmetricDecrypt treats any first byte other
	 * than the hybrid marker as pure RSA.
	 */
	private final static byte m_bytePKCSAlgorithm = (byte)0x87;
	/**
	 * First output byte of a hybrid ciphertext; asymmetricDecrypt checks for this value to choose
	 * the hybrid path.
	 */
	private final static byte m_bytePKCSHybridAlgorithm = (byte)0x88;

	/**
	 * Shifted right by 3 this gives 16 bytes, used as the conditioned key length, the generated
	 * key length and the key length written into the hybrid header.
	 */
	private final static int m_iAESBitLength = 128;
	/**
	 * The same fixed IV is used by both the encryptor and the decryptor, so no IV travels with the
	 * ciphertext and both sides must keep this value identical.
	 */
	private final static byte[] m_abInitializationVectorStart = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}; 

	/**
	 * Null until initStatics first runs; after that the one instance is reused by every call.
	 */
	private static KeyFactory s_oRSAKeyFactory = null;
	private static KeyGenerator s_oAESKeyGenerator = null;

	/**
	 * Conditions a key for use by 128-bit AES: the SHA-1 digest of a fixed 4-byte
	 * prefix followed by the key is truncated to 128 bits.
	 * @param abInKey - the key to condition.
	 * @return a new conditioned 128-bit key.
	 * @throws PlatCryptoException - when the digest algorithm is not available.
	 */
	private static byte[] conditionKeyForAes(byte[] abInKey) throws PlatCryptoException
	{
		// Hashed ahead of the key, so changing these bytes changes every derived AES key and makes
		// existing ciphertext undecryptable.
		byte[] abPad = { (byte)0x0, (byte)0x0, (byte)0x0, (byte)0x1 };
		try
		{
			Cryptographer.initStatics();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(abPad, 0, abPad.length );
			md.update(abInKey, 0, abInKey.length );
			// SHA-1 yields 20 bytes and only the first 16 are kept, so a key of any length, empty
			// included, becomes a 16-byte AES key; a null key throws NullPointerException at
			// abInKey.length.
			byte[] abReturn = new byte[(m_iAESBitLength >> 3)];
			System.arraycopy(md.digest(), 0, abReturn, 0, abReturn.length);
			return abReturn;
		}
		catch (GeneralSecurityException e)
		{
			throw new PlatCryptoException("Cryptographer: Digest algorithm not available for symmetric encryption");
		}
	}

	/**
	 * Generates a new random, symmetric key of 128-bit AES.
	 * @return the new key.
	 * @throws PlatCryptoException on generation failure.
	 */
	public static byte[] generateNewSymmetricKey() throws PlatCryptoException
	{
		try
		{
			Cryptographer.initStatics();
	        // The generator was initialised to 128 bits in initStatics, so this returns 16 random
	        // raw bytes; they are conditioned later by the stream methods, not here.
	        SecretKey skey = s_oAESKeyGenerator.generateKey();
	        return skey.getEncoded();
		}
		catch (GeneralSecurityException e)
		{
			throw new PlatCryptoException(e.getMessage());
		}
	}

	/**
	 * Given an <code>InputStream</code> to wrap and a symmetric key in raw form, return
	 * an <code>InputStream</code> that decrypts the content of oInStream. 
	 * @param oInStream - the stream to wrap.
	 * @param abKey - the symmetric key.
	 * @return the new decrypting input stream.
	 * @throws PlatCryptoException if there was a failure creating the input stream.
	 */
	public static InputStream getSymmetricDecryptor(InputStream oInStream, byte[] abKey)
													throws PlatCryptoException
	{
		try
		{
			Cryptographer.initStatics();
	        // CFB with NoPadding produces exactly as many output bytes as input bytes, so no
	        // padding is added or stripped; the encryptor must use the same transform,
	        // conditioning and IV.
	        Cipher oAES = Cipher.getInstance("AES/CFB/NoPadding");
	        byte[] keyraw = Cryptographer.conditionKeyForAes(abKey);
	        SecretKeySpec skeySpec = new SecretKeySpec(keyraw, "AES");
	        IvParameterSpec ivParameterSpec = new IvParameterSpec(m_abInitializationVectorStart);
	        oAES.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

			// The stream takes ownership of the initialised cipher and finalises it when its input
			// runs out.
			return new DecryptorInputStream(oAES, oInStream);
		}
		catch (GeneralSecurityException x)
		{
			throw new PlatCryptoException("Cryptographer: symmetric encryption failed:" + x.getMessage());
		}
	}

	/**
	 * Given an <code>OutputStream</code> to wrap and a symmetric key in raw form, return
	 * an <code>OutputStream</code> that encrypts the content of oOutStream. 
	 * @param oOutStream - the stream to wrap.
	 * @param abKey - the symmetric key.
	 * @return the new encrypting output stream.
	 * @throws PlatCryptoException if there was a failure creating the output stream.
	 */
	public static OutputStream getSymmetricEncryptor(OutputStream oOutStream, byte[] abKey)
													throws PlatCryptoException
	{
		try
		{
			Cryptographer.initStatics();
	        Cipher oAES = Cipher.getInstance("AES/CFB/NoPadding");
	        byte[] keyraw = Cryptographer.conditionKeyForAes(abKey);
	        SecretKeySpec skeySpec = new SecretKeySpec(keyraw, "AES");
	        IvParameterSpec ivParameterSpec = new IvParameterSpec(m_abInitializationVectorStart);
	        oAES.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
			// The stream owns the cipher; doFinal runs only when the stream is closed, so callers
			// must close it to get the last bytes.
			return new EncryptorOutputStream(oAES, oOutStream);
		}
		catch (GeneralSecurityException x)
		{
			throw new PlatCryptoException("Cryptographer: symmetric encryption failed:" + x.getMessage());
		}
	}

	/**
	 * Convenience method to encrypt an in-memory message with a symmetric key.
	 * @param abPlainText - the message to encrypt.
	 * @param abKey - the symmetric key in raw format.
	 * @return the encrypted message.
	 * @throws PlatCryptoException on encryption failure.
	 * @throws IOException on I/O failure.
	 */
	public static byte[] symmetricEncrypt(byte[] abPlainText, byte[] abKey) throws PlatCryptoException, IOException
	{
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		OutputStream oCryptOut = Cryptographer.getSymmetricEncryptor(oOut, abKey);
		try
		{
			// OutputStream's default write(byte[],int,int) calls write(int) once per byte, so the
			// text is fed to the cipher in the stream's 1023-byte chunks.
			oCryptOut.write(abPlainText, 0, abPlainText.length);
		}
		finally
		{
			// Closing finalises the cipher but does not close oOut, because OutputStream.close
			// does nothing, so toByteArray still works afterwards.
			oCryptOut.close();
		}
		return oOut.toByteArray();
	}

	/**
	 * Convenience method to decrypt an in-memory message with a symmetric key.
	 * @param abCipherText - the message to decrypt.
	 * @param abKey - the symmetric key in raw format.
	 * @return the decrypted message.
	 * @throws PlatCryptoException on decryption failure.
	 * @throws IOException on I/O failure.
	 */
	public static byte[] symmetricDecrypt(byte[] abCipherText, byte[] abKey) throws PlatCryptoException, IOException
	{
		InputStream oIn = Cryptographer.getSymmetricDecryptor(new ByteArrayInputStream(abCipherText), abKey);
		ByteArrayOutputStream oDecrypted = new ByteArrayOutputStream();
		try
		{
			// CFB output has the same length as its input, so a buffer the size of the ciphertext
			// is always big enough; empty ciphertext gives an empty result.
			byte[] abBuf = new byte[abCipherText.length];
			int iLen = oIn.read(abBuf);
			// DecryptorInputStream returns at most one decrypted chunk per call, so reading
			// continues until it signals -1.
			while (iLen != -1)
			{
				oDecrypted.write(abBuf, 0, iLen);
				iLen = oIn.read(abBuf);
			}
		}
		finally
		{
			oIn.close();
		}
		return oDecrypted.toByteArray();
	}

	/**
	 * Given raw public key data, return the RSA public key.
	 * The modulus starts at a fixed position; its length is in the byte before it.
	 * @param abPublicKeyData - the raw public key data.
	 * @return a <code>MoRSAPublicKey</code> object with an embedded <code>RSAPublicKey</code>.
	 * @throws PlatCryptoException on conversion failure.
	 */
	public static MoRSAPublicKey moPublicKeyToRsa(byte[] abPublicKeyData) throws PlatCryptoException
	{
		try
		{
			Cryptographer.initStatics();
			// Both values come from the same byte array; the exponent's position depends on the
			// modulus length stored at index 6.
			BigInteger mod = getPublicModulus(abPublicKeyData);
			BigInteger exp = getPublicExponent(abPublicKeyData);
			// The factory builds a standard RSA public key, which the wrapper caches so later
			// calls need not parse the raw data again.
			return new MoRSAPublicKey((RSAPublicKey)s_oRSAKeyFactory.generatePublic(new RSAPublicKeySpec(mod, exp)));
		}
		catch (GeneralSecurityException x)
		{
			throw new PlatCryptoException("Invalid public key format: " + x.getMessage());
		}
	}

	/**
	 * Given raw private key data, return the RSA private key.
	 * The modulus and exponent are read from fixed positions in the data.
	 * @param abPrivateKeyData - the raw private key data.
	 * @return a <code>MoRSAPrivateKey</code> object with an embedded <code>RSAPrivateKey</code>.
	 * @throws PlatCryptoException on conversion failure.
	 */
	public static MoRSAPrivateKey moPrivateKeyToRsa(byte[] abPrivateKeyData) throws PlatCryptoException
	{
		try
		{
			Cryptographer.initStatics();
			BigInteger mod = getPrivateModulus(abPrivateKeyData);
			BigInteger exp = getPrivateExponent(abPrivateKeyData);
			return new MoRSAPrivateKey((RSAPrivateKey)s_oRSAKeyFactory.generatePrivate(new RSAPrivateKeySpec(mod, exp)));
		}
		catch (GeneralSecurityException x)
		{
			throw new PlatCryptoException("Invalid public key format: " + x.getMessage());
		}
	}
		
	/**
	 * Convenience method to obtain the public modulus from raw public key data.
	 * @param abOneBridgePublicKey - the raw public key data.
	 * @return the modulus of that public key.
	 */
	private static BigInteger getPublicModulus(byte[] abOneBridgePublicKey)
	{
		// Index 6 holds the modulus length as an unsigned byte and the modulus starts at index 7;
		// with length 129 it occupies bytes 7 to 135. BigInteger reads signed big-endian bytes, so
		// a leading zero byte keeps a 1024-bit value positive.
		byte[] abBytes = new byte[abOneBridgePublicKey[6] & 0x00FF];
		System.arraycopy(abOneBridgePublicKey, 7, abBytes, 0, abBytes.length);
		return new BigInteger(abBytes);
	}

	/**
	 * Convenience method to obtain the public exponent from raw public key data.
	 * @param abOneBridgePublicKey - the raw public key data.
	 * @return the exponent of that public key.
	 */
	private static BigInteger getPublicExponent(byte[] abOneBridgePublicKey)
	{
		// The exponent length might not be 3 bytes, so we compute it dynamically, and
		// cater for leading chars for the public modulus' length.
		int iIndex = (abOneBridgePublicKey[6] & 0x00FF) + 8;
		// Index length + 8 skips the one byte right after the modulus and reads the exponent
		// length there; with a 129-byte modulus byte 136 is skipped, the length is at 137 and a
		// 3-byte exponent fills 138 to 140.
		int iExpLen = abOneBridgePublicKey[iIndex];
		byte[] abBytes = new byte[iExpLen];
		iIndex++;
		System.arraycopy(abOneBridgePublicKey, iIndex, abBytes, 0, abBytes.length);
		return new BigInteger(abBytes);
	}

	/**
	 * Convenience method to obtain the private modulus from raw private key data.
	 * @param abOneBridgePrivateKey - the raw private key data.
	 * @return the modulus of that private key.
	 */
	private static BigInteger getPrivateModulus(byte[] abOneBridgePrivateKey)
	{
		// Fixed layout: the modulus is the 129 bytes at offsets 11 to 139, so data shorter than
		// 140 bytes throws ArrayIndexOutOfBoundsException, which is not caught by
		// moPrivateKeyToRsa.
		byte[] abBytes = new byte[129];
		System.arraycopy(abOneBridgePrivateKey, 11, abBytes, 0, abBytes.length);
		return new BigInteger(abBytes);
	}

	/**
	 * Convenience method to obtain the private exponent from raw private key data.
	 * @param abOneBridgePrivateKey - the raw private key data.
	 * @return the exponent of that private key.
	 */
	private static BigInteger getPrivateExponent(byte[] abOneBridgePrivateKey)
	{
		byte[] abBytes = new byte[129];
		// The exponent is the 129 bytes at offsets 148 to 276; bytes 140 to 147 are never read,
		// and the data must be at least 277 bytes long.
		System.arraycopy(abOneBridgePrivateKey, 148, abBytes, 0, abBytes.length);
		return new BigInteger(abBytes);
	}

	/**
	 * Encrypts the given text with the specified key.
	 * This method will automatically employ the appropriate method (pure RSA or hybrid) 
	 * to encrypt the message.
	 * @param abPlainText - the data to encrypt.
	 * @param oPublicKey - the <code>Key</code> used to encrypt abPlainText.
	 * @return the encrypted data.
	 * @throws IOException on I/O failure.
	 * @throws PlatCryptoException on encryption failure.
	 */
	public static byte[] asymmetricEncrypt(byte[] abPlainText, MoRSAPublicKey oPublicKey)
												throws IOException, PlatCryptoException
	{
		// NOTE: if the text is larger than MAX_BYTES_FOR_HYBRID_RSA_BLOCK then we use
		// a "hybrid" RSA/AES scheme. The RSA block holds the length of the AES data,
		// the 128-bit AES key and the first bytes of the text; the rest of the text
		// is AES encrypted and appended.
		
		int iExtra = abPlainText.length - MAX_BYTES_FOR_HYBRID_RSA_BLOCK;
		// A positive iExtra means more than 95 bytes and selects the hybrid path; for 200 bytes
		// iExtra is 105, while 95 bytes or fewer, empty input included, go through pure RSA.
		try
		{
			Cryptographer.initStatics();
			Cipher oRSA;
			ByteArrayOutputStream oOutStream;
			byte[] abEncryptedRSA, abEncryptedAES = null;
			if (iExtra > 0)
			{
				// Assemble the RSA block and encrypt it
				byte abRsaBlock[] = new byte[MAX_BYTES_FOR_RSA_BLOCK];
				// The AES part's length is stored big-endian in bytes 0 to 3; 105 becomes 0, 0, 0,
				// 105.
				abRsaBlock[0] = (byte)(iExtra >> 24);
				abRsaBlock[1] = (byte)(iExtra >> 16);
				abRsaBlock[2] = (byte)(iExtra >> 8);
				abRsaBlock[3] = (byte)(iExtra);
				// Byte 4 tells the decryptor how many key bytes follow byte 5; byte 5 stays zero.
				abRsaBlock[4] = (byte)(m_iAESBitLength >> 3);
				abRsaBlock[5] = 0;
				// A fresh raw key for every message; both getSymmetricEncryptor here and
				// symmetricDecrypt on the receiving side condition it the same way.
				byte[] abSymKey = Cryptographer.generateNewSymmetricKey();
				System.arraycopy(abSymKey, 0, abRsaBlock, 6, (m_iAESBitLength >> 3));
				int iDataPos = 6 + (m_iAESBitLength >> 3);
				// Data starts at 6 + 16 = 22, and 95 bytes end exactly at index 116, the last slot
				// of the 117-byte block.
				System.arraycopy(abPlainText, 0, abRsaBlock, iDataPos, MAX_BYTES_FOR_HYBRID_RSA_BLOCK);
				
				oRSA = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				oRSA.init(Cipher.ENCRYPT_MODE, oPublicKey.getWrappedKey());
				// The RSA output is as long as the key modulus, 128 bytes for a 1024-bit key.
				abEncryptedRSA = oRSA.doFinal(abRsaBlock);
				
				// Now encrypt and write the AES block
				if (iExtra > 0)
				{
					ByteArrayOutputStream oOut = new ByteArrayOutputStream();
					OutputStream oCryptOut = Cryptographer.getSymmetricEncryptor(oOut, abSymKey);
					try
					{
						// Everything from byte 95 onward is AES encrypted; for 200 bytes that is
						// 105 bytes in and, with CFB, 105 bytes out.
						oCryptOut.write(abPlainText, MAX_BYTES_FOR_HYBRID_RSA_BLOCK, abPlainText.length - MAX_BYTES_FOR_HYBRID_RSA_BLOCK);
					}
					finally
					{
						oCryptOut.close();
					}
					abEncryptedAES = oOut.toByteArray();
				}
				
				oOutStream = new ByteArrayOutputStream();
				// The preamble is the marker and the RSA ciphertext length as two big-endian
				// bytes; 200 bytes with a 1024-bit key give 3 + 128 + 105 = 236 output bytes.
				byte[] abPreamble = new byte[]{ (byte)Cryptographer.m_bytePKCSHybridAlgorithm, (byte)(abEncryptedRSA.length >> 8), (byte)abEncryptedRSA.length };
				oOutStream.write(abPreamble, 0, abPreamble.length);
				oOutStream.write(abEncryptedRSA, 0, abEncryptedRSA.length);
				if (abEncryptedAES != null)
					oOutStream.write(abEncryptedAES);
				
			}
			else
			{
				oRSA = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				oRSA.init(Cipher.ENCRYPT_MODE, oPublicKey.getWrappedKey());
				// Only up to 95 bytes reach here, within the 117 bytes PKCS#1 padding allows for a
				// 1024-bit key.
				abEncryptedRSA = oRSA.doFinal(abPlainText);
				oOutStream = new ByteArrayOutputStream();
				byte[] abPreamble = new byte[]{ (byte)Cryptographer.m_bytePKCSAlgorithm, (byte)(abEncryptedRSA.length >> 8), (byte)abEncryptedRSA.length };
				oOutStream.write(abPreamble, 0, abPreamble.length);
				oOutStream.write(abEncryptedRSA, 0, abEncryptedRSA.length);
			}
			return oOutStream.toByteArray();
		}
		catch(Exception x)
		{
			// Every failure, including IOException and runtime exceptions, is rethrown as
			// PlatCryptoException carrying only the original message.
			throw new PlatCryptoException(x.getMessage());
		}
	}

	/**
	 * Decrypts the given text with the specified key.
	 * @param abCipherText - the data to decrypt.
	 * @param oPrivateKey - the <code>Key</code> used to decrypt abCipherText.
	 * @return the decrypted data.
	 * @throws PlatCryptoException on decryption failure.
	 * @throws IOException on I/O failure.
	 */
	public static byte[] asymmetricDecrypt(byte[] abCipherText, MoRSAPrivateKey oPrivateKey)
												throws IOException, PlatCryptoException
	{
		try
		{
			Cryptographer.initStatics();
			Cipher oRSA = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			oRSA.init(Cipher.DECRYPT_MODE, oPrivateKey.getWrappedKey());
			// Only the hybrid marker is checked; any other first byte is decrypted as pure RSA.
			if (abCipherText[0] == m_bytePKCSHybridAlgorithm)
			{
				// The preamble holds the algorithm and the RSA block length; the AES data follows the RSA block
				int iRsaLen = ((abCipherText[1] & 0x00FF) << 8) | (abCipherText[2] & 0x00FF);
				// Exactly iRsaLen bytes after the 3-byte preamble are RSA decrypted, giving back
				// the 117-byte block built by asymmetricEncrypt.
				byte[] abRsaBlock = oRSA.doFinal(abCipherText, 3, iRsaLen);
				// The key length comes from header byte 4; the length in bytes 0 to 3 is not read,
				// because the AES part is taken as everything after the RSA block.
				int iKeyLen = abRsaBlock[4] & 0x00FF;
				byte[] abSymKey = new byte[iKeyLen];
				System.arraycopy(abRsaBlock, 6, abSymKey, 0, iKeyLen);
				// With a 16-byte key the leading data starts at 22, matching the offset used by
				// asymmetricEncrypt.
				int iDataPos = 6 + iKeyLen;
				byte[] abAES = new byte[abCipherText.length - 3 - iRsaLen];
				System.arraycopy(abCipherText, 3 + iRsaLen, abAES, 0, abAES.length);
				ByteArrayOutputStream oOut = new ByteArrayOutputStream();
				oOut.write(abRsaBlock, iDataPos, abRsaBlock.length - iDataPos);
				// The raw key from the block is conditioned inside symmetricDecrypt, mirroring the
				// encryptor, and the decrypted tail is appended after the leading 95 bytes.
				oOut.write(Cryptographer.symmetricDecrypt(abAES, abSymKey));
				return oOut.toByteArray();
			}
			// Skip the 3-byte preamble (algorithm and length)
			byte[] abDecrypted = oRSA.doFinal(abCipherText, 3, abCipherText.length-3);
			return abDecrypted;
		}
	    catch(Exception e)
		{
	    	// As in asymmetricEncrypt, any failure becomes PlatCryptoException with only the
	    	// message kept.
	    	throw new PlatCryptoException(e.getMessage());
		}
	}

	/**
	 * Synchronized initialization of the factory statics.
	 */
	private synchronized static void initStatics() throws GeneralSecurityException
	{
		// Synchronised on the class so concurrent first calls create each object once; the AES
		// generator is set to 128 bits before it can be used.
		if (Cryptographer.s_oRSAKeyFactory == null)
			Cryptographer.s_oRSAKeyFactory = KeyFactory.getInstance("RSA");
		if (Cryptographer.s_oAESKeyGenerator == null)
		{
			Cryptographer.s_oAESKeyGenerator = KeyGenerator.getInstance("AES");
			Cryptographer.s_oAESKeyGenerator.init(Cryptographer.m_iAESBitLength);
		}
	}

    /**
     * Decorates an InputStream with decryption abilities.
     * @see Cryptographer#getSymmetricDecryptor
     */
    public final static class DecryptorInputStream extends InputStream
    {
    	/**
    	 * Number of ciphertext bytes read from the wrapped stream per cipher update.
    	 */
    	private final int BUFSIZE = 1024;
    	/**
    	 * Holds decrypted bytes not yet handed out, with m_iBufPos as the next index; null means
    	 * the next read must call fillBuffer.
    	 */
    	private byte[] m_abOutBuffer = null;
    	private byte[] m_abInBuffer = new byte[BUFSIZE];
    	private int m_iBufPos = 0;
    	private boolean m_bReachedEOF = false;
    	/**
    	 * Set once doFinal has run, so the next end of input ends the stream instead of finalising
    	 * the cipher again.
    	 */
    	private boolean m_bFinalized = false;
    	private Cipher m_oCipher;
    	private InputStream m_is;
    	
    	public DecryptorInputStream(Cipher oCipher, InputStream oInStream)
    	{
    		m_oCipher = oCipher;
    		m_is = oInStream;
    	}
    	
    	/**
    	 * Returns one byte as 0 to 255, or -1 once the stream is exhausted.
    	 */
    	public int read()throws IOException
    	{
    		int i = -1;
    		if (!m_bReachedEOF)
    		{
    			if (m_abOutBuffer == null)
    				fillBuffer();
    			if (m_abOutBuffer == null || m_abOutBuffer.length == 0)
    				m_bReachedEOF = true;
    			else
	    		{
	    			// Masking stops bytes above 127 from turning negative, which callers would
	    			// take as -1 end of stream.
	    			i = (int)(m_abOutBuffer[m_iBufPos++] & 0x00FF);
	    			if (m_iBufPos >= m_abOutBuffer.length)
	    			{
	    				m_iBufPos = 0;
	    				// Dropping the emptied buffer makes the next call refill it from the
	    				// wrapped stream.
	    				m_abOutBuffer = null;
	    			}
	    		}
    		}
    		return i;
    	}
    	    	
    	/**
    	 * Copies only what is left of the current decrypted chunk, so it can return fewer than
    	 * iBufSize bytes before the end; callers must loop until -1.
    	 */
    	public int read(byte[] abBuf, int iOffset, int iBufSize) throws IOException
    	{
    		int iCount = -1;
    		if (!m_bReachedEOF)
    		{
    			if (m_abOutBuffer == null)
    				fillBuffer();
	    		if (m_abOutBuffer == null || m_abOutBuffer.length == 0)
	    			m_bReachedEOF = true;
	    		else
	    		{
	    			iCount = 0;
	    			while(m_iBufPos < m_abOutBuffer.length && iCount < iBufSize)
	    			{
	    				abBuf[iOffset++] = m_abOutBuffer[m_iBufPos++];
	    				iCount++;
	    			}
	    			if (m_iBufPos >= m_abOutBuffer.length)
	    			{
	    				m_iBufPos = 0;
	    				m_abOutBuffer = null;
	    			}
	    		}
    		}
    		return iCount;
    	}
    	
    	/**
    	 * Reads until the buffer is full or the stream ends.
    	 * @return the number of bytes read, or -1 if none.
    	 */
    	private int greedyRead(InputStream is, byte[] abBuf) throws IOException
    	{
    		// Loops until the array is full or the stream ends; with a 1024-byte array, reads of
    		// 600 then 424 bytes fill it.
    		int iMaxRead = abBuf.length;
    		int iTotalRead = 0;
    		int iRead = 0;
    		while((iRead = is.read(abBuf, iTotalRead, (iMaxRead - iTotalRead))) != -1)
    		{
    			// Once full, the next read asks for 0 bytes and returns 0, which reaches this
    			// break instead of blocking.
    			if (iTotalRead >= iMaxRead)
    				break;
    			else
    				iTotalRead += iRead;
    		}
    		// No bytes at all is reported as -1 so fillBuffer can tell end of input from data.
    		if (iTotalRead == 0)
    			iTotalRead = -1;

    		return iTotalRead;
    	}
    	
    	private void fillBuffer() throws IOException
    	{
    		try
    		{
	    		// Reads a full 1024-byte chunk when the wrapped stream has one, so the cipher sees
	    		// as much data per update as possible.
	    		int iNumBytes = greedyRead(m_is, m_abInBuffer);
	   			if (iNumBytes < 1)
	   			{
	   				if (!m_bFinalized)
	   				{
	   					// At end of input doFinal flushes any remaining output once; an empty
	   					// result makes the caller mark end of stream.
	   					m_abOutBuffer = m_oCipher.doFinal();
	   					m_bFinalized = true;
		    			if (m_abOutBuffer == null)
		    				m_bReachedEOF = true;
	   				}
	   				else
	   				{
	   					m_bReachedEOF = true;
	   					m_abOutBuffer = null;
	   				}
	   			}
	   			else
	    		{
	    			// Ciphertext chunk in, plaintext chunk out; CFB normally returns as many bytes
	    			// as it was given.
	    			m_abOutBuffer = m_oCipher.update(m_abInBuffer, 0, iNumBytes);
	    			if(m_abOutBuffer == null || m_abOutBuffer.length == 0)
	    			{
	    				m_abOutBuffer = m_oCipher.doFinal();
	   					m_bFinalized = true;
	    				if (m_abOutBuffer == null)
	    					m_bReachedEOF = true;
	    			}
	    		}
    		}
    		catch(Exception x)
    		{
    			throw new IOException("Cryptographer: symmetric encryption failed:" + x.getMessage());
    		}
    		// Every new buffer is read from its start.
    		m_iBufPos = 0;
    	}
    }

    /**
     * Decorates an OutputStream with encryption abilities.
     * @see Cryptographer#getSymmetricEncryptor
     */
    public final static class EncryptorOutputStream extends OutputStream
    {
    	private final int BUFSIZE = 1024;
    	/**
    	 * Plaintext waiting for the next cipher update; m_iBufPos counts the pending bytes.
    	 */
    	private byte[] m_abBuffer = new byte[BUFSIZE];
    	private int m_iBufPos = 0;
    	private Cipher m_oCipher;	
    	private OutputStream m_oWrappedStream;
    	
		public EncryptorOutputStream(Cipher oCipher, OutputStream oWrappedStream)
		{
			m_oCipher = oCipher;
			m_oWrappedStream = oWrappedStream;
		}

		public void write(int iByte) throws IOException
		{
			// Flushes when 1023 bytes are pending, so each cipher update receives at most 1023
			// bytes.
			if (m_iBufPos == (BUFSIZE-1))
				flush();
			m_abBuffer[m_iBufPos++] = (byte)iByte;
		}
		
		/**
		 * Pushes pending bytes through the cipher and flushes the wrapped stream as well, so
		 * callers see output as it is produced.
		 */
		public void flush() throws IOException
		{
			if (m_iBufPos > 0)
			{
				byte[] abBytes = m_oCipher.update(m_abBuffer, 0, m_iBufPos);
				if (abBytes != null)
				{
					m_oWrappedStream.write(abBytes);
					m_oWrappedStream.flush();
					m_iBufPos = 0;
				}
			}
		}
		
		/**
		 * Must be called once to finalise the cipher; pending bytes go through doFinal and its
		 * output is written before the wrapped stream is flushed.
		 */
		public void close() throws IOException
		{
			byte[] abBytes;
			try
			{
				if (m_iBufPos > 0)
					abBytes = m_oCipher.doFinal(m_abBuffer, 0, m_iBufPos);
				else
					abBytes = m_oCipher.doFinal();
			}
			catch(Exception x)
			{
				throw new IOException(x.getMessage());
			}
			if (abBytes != null && abBytes.length > 0)
				m_oWrappedStream.write(abBytes);
			m_oWrappedStream.flush();
			// OutputStream.close does nothing, so the wrapped stream stays open and remains the
			// caller's to close.
			super.close();
		}
    }
    
    /**
     * An RSA key pair.
     * <i>Generating the keys is CPU-expensive, so hang on to this object.</i>  
     */
    public final static class MoRSAKeyPair
    {
    	/**
    	 * Set together by either constructor and never changed afterwards.
    	 */
    	private MoRSAPrivateKey m_oPrivKey = null;
    	private MoRSAPublicKey m_oPubKey = null;
    	
    	/**
    	 * Generates a new RSA private/public key pair 1024-bits in size.
    	 * @throws PlatCryptoException on key generation failure.
    	 */
    	public MoRSAKeyPair() throws PlatCryptoException
    	{
    		try
    		{
    			Cryptographer.initStatics();
	    		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
	    		// A 1024-bit modulus gives the 128-byte RSA blocks and the 117-byte plaintext
	    		// limit that asymmetricEncrypt is built around.
	    		kpg.initialize(1024);
	    		KeyPair kp = kpg.genKeyPair();
	    		// The provider returns generic keys; the casts hold because the generator was
	    		// requested for RSA.
	    		m_oPrivKey = new Cryptographer.MoRSAPrivateKey((RSAPrivateKey)kp.getPrivate());
	    		m_oPubKey = new Cryptographer.MoRSAPublicKey((RSAPublicKey)kp.getPublic());
    		}
    		catch (GeneralSecurityException x)
    		{
    			throw new PlatCryptoException(x.getMessage());
    		}
    	}
	    	
    	/**
    	 * Creates a new container <code>MoRSAKeyPair</code> for the given private and public keys.
    	 * <i>The keys passed as parameters to this method must match.</i>
    	 * @param oPrivKey - the private key.  Must not be null.
    	 * @param oPubKey - the public key.  Must not be null.
    	 */
    	public MoRSAKeyPair(MoRSAPrivateKey oPrivKey, MoRSAPublicKey oPubKey)
    	{
    		// Stored as given with no null or matching check, so mismatched keys show up only when
    		// decryption fails.
    		m_oPrivKey = oPrivKey;
    		m_oPubKey = oPubKey;
    	}

    	/**
    	 * Returns the public key contained within this key pair.
    	 * @return the public key.
    	 */
    	public MoRSAPublicKey getPublicKey()
    	{
    		return m_oPubKey;
    	}
    	
    	/**
    	 * Returns the private key contained within this key pair.
    	 * @return the private key.
    	 */
    	public MoRSAPrivateKey getPrivateKey()
    	{
    		return m_oPrivKey;
    	}
    }
    
    /**
     * A MobiLink private key to encapsulate the Java <code>RSAPrivateKey</code> object.
     * <i>Wrapping the key in this class eliminates the need to retrieve the private modulus and
     * exponent repeatedly for each operation that needs it</i>
     */
    public final static class MoRSAPrivateKey
    {
    	/**
    	 * Set once in the constructor; the RSA cipher is initialised with it for every decryption.
    	 */
    	private RSAPrivateKey m_oKey = null;
    	
    	/**
    	 * Creates a new <code>MoRSAPrivateKey</code> for the given wrapped Java <code>RSAPrivateKey</code>.
    	 * Use this method if you already have an RSAPrivateKey object and you don't want to waste CPU by
    	 * creating it all over again.
    	 * @param oKey - the private key to wrap.  Must not be null.
    	 */
    	public MoRSAPrivateKey(RSAPrivateKey oKey)
    	{
    		// Keeps the reference as given; no null check is made.
    		m_oKey = oKey;
    	}

    	/**
    	 * Returns the <code>RSAPrivateKey</code> that is wrapped by this object. 
    	 * @return the wrapped private key.
    	 */
    	public RSAPrivateKey getWrappedKey()
    	{
    		return m_oKey;
    	}
    }

    /**
     * A MobiLink public key to encapsulate the Java <code>RSAPublicKey</code> object.
     * <i>Wrapping the key in this class eliminates the need to retrieve the public modulus and
     * exponent repeatedly for each operation that needs it</i>
     */
    public final static class MoRSAPublicKey
    {
    	/**
    	 * Set once in the constructor; the RSA cipher is initialised with it for every encryption.
    	 */
    	private RSAPublicKey m_oKey = null;
    	
    	/**
    	 * Creates a new <code>MoRSAPublicKey</code> for the given wrapped Java <code>RSAPublicKey</code>.
    	 * Use this method if you already have an RSAPublicKey object and you don't want to waste CPU by
    	 * creating it all over again.
    	 * @param oKey - the public key to wrap.  Must not be null.
    	 */
    	public MoRSAPublicKey(RSAPublicKey oKey)
    	{
    		// Keeps the reference as given; no null check is made.
    		m_oKey = oKey;
    	}

    	/**
    	 * Returns the <code>RSAPublicKey</code> that is wrapped by this object. 
    	 * @return the wrapped public key.
    	 */
    	public RSAPublicKey getWrappedKey()
    	{
    		return m_oKey;
    	}
    }

}
