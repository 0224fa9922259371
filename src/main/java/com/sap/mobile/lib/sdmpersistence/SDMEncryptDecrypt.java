package com.sap.mobile.lib.sdmpersistence;

import com.sap.mobile.lib.supportability.ISDMLogger;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Wraps one Cipher and one key, and switches the cipher between encrypt and decrypt mode as
 * streams are requested. All streams share that single Cipher, so a new stream re-inits the Cipher
 * and changes the mode of every stream already created. The class is not suited to concurrent use.
 */
class SDMEncryptDecrypt 
{
	protected String mLogTag = "SDMEncryptDecrypt";
	protected Cipher mCipher;
	protected SecretKey mSecretKey;
    /**
     * These values set the mode stored in mCipherStatus. ENCRYPT equals the int default 0, so
     * mCipherStatus starts out meaning ENCRYPT, which matches the init done in the constructor.
     */
    protected final int ENCRYPT = 0x0;
    protected final int DECRYPT = 0x1;
    private int mCipherStatus ;
    protected ISDMLogger mLogger;

	/**
	 * Constructor for SDMEncryptDecrypt
	 * Creating cipher object and initializing it with secret key
	 * 
	 * @param secretKey
	 * @param chipherType
	 * @param logger
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 */
	public SDMEncryptDecrypt( SecretKey secretKey, String chipherType,
			ISDMLogger logger ) throws NoSuchAlgorithmException,
					NoSuchPaddingException, InvalidKeyException
	{
		if (logger == null)
		{
			throw new IllegalArgumentException();
		}
		if( secretKey == null )
		{
			throw new IllegalArgumentException();
		}
		mLogger = logger;
		mSecretKey = secretKey;
		// The cipher type is the full transformation string given to Cipher.getInstance. If the
		// name is unknown, NoSuchAlgorithmException or NoSuchPaddingException reaches the caller.
		mCipher = Cipher.getInstance( chipherType );
		// The cipher is initialized for encryption at once, and this stays in step with
		// mCipherStatus being 0 (ENCRYPT). An unsuitable key fails here with InvalidKeyException.
		mCipher.init( Cipher.ENCRYPT_MODE, mSecretKey );

	}

	/*
	 * returns CipherOutputStream with wrapping OutputStream passed as parameter.
	 */
	public OutputStream encryptStream( OutputStream outStream )
			throws InvalidKeyException
	{
		if( outStream == null )
		{
			mLogger.e( mLogTag, "Input stream is null" );
			throw new IllegalArgumentException();
		}
		// The cipher is put into encrypt mode before wrapping. The returned stream must be closed
		// to flush the final block.
		initCipher( ENCRYPT );
		return new CipherOutputStream( outStream, mCipher );
	}

	/*
	 * returns CipherInputStream with wrapping InputStream passed as parameter.
	 */
	public InputStream decryptStream( InputStream inStream )
			throws InvalidKeyException
	{
		if( inStream == null )
		{
			mLogger.e( mLogTag, "Input stream is null" );
			throw new IllegalArgumentException();
		}
		// The cipher is switched to decrypt mode before wrapping. This changes the mode of any
		// encrypt stream still open.
		initCipher( DECRYPT );
		return new CipherInputStream( inStream, mCipher );
	}

	/**
	 * for overriding cipher in case of encryption/decryption mode change
	 * @param cipherMode : ENCRYPT OR DECRYPT
	 * @throws InvalidKeyException throws by cipher init function
	 */
	protected void initCipher( int cipherMode ) throws InvalidKeyException
	{
		// trigger init call if cipher mode changed
		if( cipherMode != mCipherStatus ){
			if( cipherMode == ENCRYPT ){
				mCipher.init( Cipher.ENCRYPT_MODE, mSecretKey );
				mLogger.i( mLogTag, "Cipher initialized successfully" );
				mCipherStatus = ENCRYPT;
			}else if( cipherMode == DECRYPT ){
				mCipher.init( Cipher.DECRYPT_MODE, mSecretKey );
				mLogger.i( mLogTag, "Cipher initialized successfully" );
				mCipherStatus = DECRYPT;
			}
		}
	}
}
