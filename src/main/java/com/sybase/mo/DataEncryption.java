/*
 * Keeps data encrypted with AES in CFB mode under a two-level key scheme whose state lives in a
 * one-row SQLite table: a random salt, an encrypted test value and the data password encrypted
 * under the user key. setPassword must succeed before the public encrypt, decrypt and stream
 * methods will run; it derives the user key from the supplied password and the salt, uses it to
 * recover the data password, derives the data key from that, and accepts the password only if the
 * stored test value decrypts to the expected constant. Every key is the SHA-256 digest of a
 * password followed by the salt. All static state and every table access are guarded by the shared
 * s_oLock monitor, and init() lazily creates the digest, the database helper and the salt before
 * any key is derived.
 */
package com.sybase.mo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sybase.messaging.common.AndroidContext;
import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.traveler.TmUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataEncryption {
	
	/**
	 * The variable containing the AES key derived from a user supplied password and used to encrypt and 
	 * decrypt the stored data password.
	 */
	private static SecretKey s_oCurrentUserKey = null;
	
	
	/**
	 * The variable containing the AES key derived from the stored data password. This key will be used
	 * to encrypt and decrypt most data as long as a valid user password has been supplied by the user.
	 */
	private static SecretKey s_oCurrentDataKey = null;
	
	
	/**
	 * Supplies the 16-byte IVs for encryption and the random data password; shared by all callers.
	 */
	private static SecureRandom s_oRand = new SecureRandom();
	

	
	
	/**
	 * The inexpensive shared object that locks the above variables
	 */
	private static Object s_oLock = new Object();
	
	
	/**
	 * The SHA-256 MessageDigest object
	 */
	private static MessageDigest s_oMessageDigest = null;
	
	
	/**
	 * A constant salt value stored in the database and used in turning a password into an AES SecretKey
	 */
	private static String s_sSalt = null;
	
	/**
	 * The SQLite database that stores the salt, the test value and the encrypted data password
	 */
	private static DataEncryptionDatabase s_oMyDb = null;
	
	
	/**
	 * The expected value of the test value when decrypted with the data key.
	 */
	private static final byte[] s_abTestValPlainText = "{D94A6AA5-7063-4f92-9746-82E2FEE36366}".getBytes();
	
	
	/**
	 * Set only after setPassword has matched the test value, and reset by clear and
	 * resetForTesting; the public encrypt, decrypt and stream methods throw ERR_PASSWORD_NOT_SET
	 * while it is false.
	 */
	private static boolean s_bValidPasswordSet = false;
	
	/**
	 * Treats table DATAENC as a single row whose columns are read by position: 0 is salt, 1 is
	 * testval, 2 is datapassword, in the order of the create statement. Each getter returns null
	 * when the table has no row.
	 */
	protected static final class DataEncryptionDatabase extends SQLiteOpenHelper {
		
		public static final String DATABASE_NAME = "DATAENC";

	    public static final int DATABASE_VERSION = 1;
        
        public static final String TABLE_DATAENC = "DATAENC";
		
		
		/**
		 * The reference to the SQLite database to be used by this instance
		 */
		private SQLiteDatabase m_oDb  = null;
		
		/**
		 * Opens the writable database at once, so onCreate runs here on first use and every later
		 * query uses m_oDb. The constructor is private, so only DataEncryption creates instances.
		 */
		private DataEncryptionDatabase() {
			super(AndroidContext.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
	        
			m_oDb = getWritableDatabase();
		}
		
		@Override
	    public void onCreate(SQLiteDatabase db) {
			
			String[] asCreateStmts = { "create table " + TABLE_DATAENC + " ( salt text, testval blob, datapassword blob )" };
			
			// Takes the same monitor as DataEncryption; Java monitors are reentrant, so this is
			// fine when the helper is created from init() while the lock is already held.
			synchronized(DataEncryption.s_oLock) {
			
				for( String sStmt : asCreateStmts ) {
					
					db.execSQL(sStmt);
				}//end for
			}//end sync
	    }
		
		@Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        Log.w("upg", "Upgrading database from version " + oldVersion + " to "
	                + newVersion + ", which will destroy all old data");
	    }
		
		
		public String getSalt() {
			
			synchronized(DataEncryption.s_oLock) {
				
				String sRet = null;
				
				// A null column list returns every column in table order, which is what the
				// positional getString(0) below relies on.
				Cursor curs = m_oDb.query(TABLE_DATAENC, null, null, null, null, null, null);
				
				if( curs.moveToFirst() ) {
					
					sRet = curs.getString(0);
				}
				
				curs.close();
				
				return sRet;
			}
		}
		
		public byte[] getTestVal() {
			
			synchronized(DataEncryption.s_oLock) {
				
				byte[] abRet = null;
				
				Cursor curs = m_oDb.query(TABLE_DATAENC, null, null, null, null, null, null);
				
				if( curs.moveToFirst() ) {
					
					abRet = curs.getBlob(1);
				}
				
				curs.close();
				
				return abRet;
			}
		}
		
		public byte[] getDataPassword() {
			
			synchronized(DataEncryption.s_oLock) {
				
				byte[] abRet = null;
				
				Cursor curs = m_oDb.query(TABLE_DATAENC, null, null, null, null, null, null);
				
				if( curs.moveToFirst() ) {
					
					abRet = curs.getBlob(2);
				}
				
				curs.close();
				
				return abRet;
			}
		}
		
		
		public void setSalt(String sSalt) {
			
			synchronized(DataEncryption.s_oLock) {
			
				ContentValues oValues = new ContentValues();
	
				oValues.put( "salt", sSalt );
				
	
				// An update with no where clause touches every row, so the table keeps at most the
				// one row it started with. When no row exists yet (0 rows updated), a row is
				// inserted holding only this column, and the other columns stay null until they
				// are set.
				if( m_oDb.update(TABLE_DATAENC, oValues, null, null) == 0 ) {
	
					m_oDb.insert(TABLE_DATAENC, null, oValues);
				}//end if
			}//end sync
		}//end setSalt
		
		public void setTestVal(byte[] abTestVal) {
			
			synchronized(DataEncryption.s_oLock) {
			
				ContentValues oValues = new ContentValues();
	
				oValues.put("testval", abTestVal );
				
	
				if( m_oDb.update(TABLE_DATAENC, oValues, null, null) == 0 ) {
	
					m_oDb.insert(TABLE_DATAENC, null, oValues);
				}//end if
			}//end sync
		}//end setTestVal
		
		public void setDataPassword(byte[] abDataPassword) {
			
			synchronized(DataEncryption.s_oLock) {
			
				ContentValues oValues = new ContentValues();
	
				oValues.put("datapassword", abDataPassword );
				
	
				if( m_oDb.update(TABLE_DATAENC, oValues, null, null) == 0 ) {
	
					m_oDb.insert(TABLE_DATAENC, null, oValues);
				}//end if
			}//end sync
		}//end setDataPassword
		
		public void clear() {
			
			synchronized(DataEncryption.s_oLock) {
				
				// Removes the row, so the next getSalt, getTestVal and getDataPassword calls
				// return null and the next setPassword starts from scratch.
				m_oDb.delete(TABLE_DATAENC, null, null);
			}
		}//end clear
	}//end static class DataEncryptionDatabase
	
	
	/**
	 * Carries one of the ERR_* codes so callers can tell a wrong password (2) or a missing
	 * setPassword call (6) from algorithm (4), I/O (5) or setup (3) failures; the one-argument
	 * constructor leaves it at ERR_CODE_UNKNOWN.
	 */
	public static class DataEncryptionException extends Exception {

		private static final long serialVersionUID = -2278098535406023035L;

		public static final int ERR_CODE_UNKNOWN = 1;
		public static final int ERR_CODE_BAD_PASSWORD = 2;
		public static final int ERR_CODE_INITIALIZATION_FAILURE = 3;
		public static final int ERR_CODE_BAD_ALGORITHM = 4;
		public static final int ERR_CODE_IO = 5;
		
		public static final int ERR_PASSWORD_NOT_SET = 6;
		
		private int m_iErrorCode = ERR_CODE_UNKNOWN;
		
		public int getErrorCode() {
			
			return m_iErrorCode;
		}
		
		public DataEncryptionException(String sMsg) {
			
			super(sMsg);
		}
		
		public DataEncryptionException(String sMsg, int iErrCode) {
			
			super(sMsg);
			m_iErrorCode = iErrCode;
		}
	}
	
	/**
	 * This method is for testing only
	 */
	static void resetForTesting() {
		
		// Forgets the keys but keeps the cached salt and the database contents, so a later
		// setPassword validates against the same stored row.
		synchronized( s_oLock ) {
			
			s_bValidPasswordSet = false;
			
			s_oCurrentUserKey = null;
			s_oCurrentDataKey = null;
		}
	}
	
	
	/**
	 * If a valid password is set this method will change it to the supplied value.  If a valid password is not set
	 * this method throws a DataEncryptionException with ERR_PASSWORD_NOT_SET.  This function will return
	 * <code>true</code> if it is really changed.
	 */
	public static boolean changePassword(String sNewUserPassword) throws DataEncryptionException {
		
		synchronized( s_oLock ) {
			
			// init() makes sure the digest and salt exist before getNewAESKey uses them.
			init();
			
			if( !s_bValidPasswordSet) {
				
				throw new DataEncryptionException("Password must be set", DataEncryptionException.ERR_PASSWORD_NOT_SET);
			}//end if
			
			// A null new password yields a null key, and the data password is then stored
			// unencrypted below.
			SecretKey oNewUserKey = getNewAESKey(sNewUserPassword, s_sSalt);
			
			boolean bRet = true;
			
			byte[] abStoredDataPassword = s_oMyDb.getDataPassword();
			
			// If the stored data password decrypts to the same bytes under the current and the new
			// key (for example when both keys are null and both calls return the stored bytes),
			// nothing is written and false is returned.
			if( TmUtils.compareBytes(decrypt(abStoredDataPassword, s_oCurrentUserKey), decrypt(abStoredDataPassword, oNewUserKey)) ) {
				
				bRet = false;
			}
			else {
			
				// Only the user-key layer changes: the data password text and the data key derived
				// from it stay the same, so data encrypted earlier is still readable.
				String sDataPassword = decryptString(abStoredDataPassword, s_oCurrentUserKey);
				
				s_oMyDb.setDataPassword(encrypt(sDataPassword.getBytes(), oNewUserKey));
				
				s_oCurrentUserKey = oNewUserKey;
			}//end if
			
			return bRet;
		}//end sync
		
	}//end changePassword
	
	/**
	 * This function deletes all stored rows from the database (salt, test value and data password).
	 * @throws DataEncryptionException
	 */
	public static void clear() throws DataEncryptionException {
		
		// This null check runs outside s_oLock; init() itself takes the lock.
		if( s_oMyDb == null ) {
			
			init();
		}//end if
		
		s_oMyDb.clear();
		
		synchronized( s_oLock ) {
			
			// Dropping the cached salt makes the next init() find no stored salt and create a new
			// one, so keys derived before clear() no longer apply.
			s_sSalt = null;
			s_oCurrentUserKey = null;
			s_oCurrentDataKey = null;
			s_bValidPasswordSet = false;
		}//end sync
	}//end clear
	
	
	/**
	 * Concatenates four random ints in hex without zero padding, so the length ranges from 4 to 32
	 * characters; for example -1 gives "ffffffff" but 255 gives only "ff".
	 */
	private static String generateRandomHexString() {
	
		int iNumChunks = 4;

		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < iNumChunks; ++i) {
			
			int iChunk = s_oRand.nextInt();
			
			sb.append(Integer.toHexString(iChunk));
		}
		
		return sb.toString();
	}
	
	
	/**
	 * This function sets the user password. The database is created if it is not found and a random data password
	 * is generated for future use.  If the user supplies a password that is not equivalent to the password used the
	 * first time the database was accessed this method will throw a DataEncryptionException with an error code equal
	 * to ERR_CODE_BAD_PASSWORD. It is valid for the user to supply a null password the first time the database is
	 * accessed.  This will cause the class to act in "pass through mode" where the plain text is always the same as
	 * the cipher text.
	 * @param sUserPassword the password supplied by the user.
	 */
	public static void setPassword(String sUserPassword) throws DataEncryptionException {
		
		// The flag is cleared first, so any exception below leaves the class locked until a later
		// setPassword succeeds.
		synchronized( s_oLock ) {
			
			init();
			
			s_bValidPasswordSet = false;
			
			boolean bValid = true;
			
			// A null password gives a null user key, which makes encrypt and decrypt with that key
			// return their input unchanged.
			SecretKey oUserKey = getNewAESKey(sUserPassword, s_sSalt);
			
			byte[] abStoredDataPassword = s_oMyDb.getDataPassword();
			
			// No stored data password means a fresh table. Only a null password is accepted then,
			// and the new data password is stored as plain bytes because encrypt with a null key
			// returns its input.
			if( abStoredDataPassword == null ) {
				
				if( oUserKey != null ) {
					
					throw new DataEncryptionException("Bad Password", DataEncryptionException.ERR_CODE_BAD_PASSWORD);
				}//end if
				
				String sDataPassword = generateRandomHexString();
				
				abStoredDataPassword = sDataPassword.getBytes();
				
				s_oMyDb.setDataPassword(encrypt(abStoredDataPassword, oUserKey));
			}//end if
			
			// The decrypted data password is turned into text with the platform default charset,
			// and the data key is derived from it. That key is non-null whenever this point is
			// reached, so data is still encrypted even when the user password is null.
			String sDecryptedDataPassword = new String(decrypt(abStoredDataPassword, oUserKey));
			
			SecretKey oDataKey = getNewAESKey(sDecryptedDataPassword, s_sSalt);
			
			byte[] abTestVal = s_oMyDb.getTestVal();
			
			// When no test value exists it is created only on the null-password path. A non-null
			// password with a stored data password but no test value is rejected.
			if( abTestVal == null ) {
				
				if( sUserPassword == null ) {
				
					s_oMyDb.setTestVal(encrypt(s_abTestValPlainText, oDataKey));
				}
				else {
					
					bValid = false;
				}//end if
			}
			else {
			
				// A wrong user key yields a wrong data key, so the decrypted test value differs
				// from s_abTestValPlainText and the password is refused. CFB with no padding
				// raises no padding error on a wrong key.
				byte[] abTestValStored = decrypt(abTestVal, oDataKey);
				
				bValid = TmUtils.compareBytes(s_abTestValPlainText, abTestValStored);
			}//end if
			
			if( !bValid ) {
				
				s_bValidPasswordSet = false;
				
				throw new DataEncryptionException("Bad Password", DataEncryptionException.ERR_CODE_BAD_PASSWORD);
			}
			else {
				
				// The keys are published only after validation, so a failed attempt leaves the
				// previous keys in place, although the flag stays false.
				s_oCurrentUserKey = oUserKey;
				s_oCurrentDataKey = oDataKey;
				
				s_bValidPasswordSet = true; 
			}//end if
		}//end sync
		
	}//end setPassword
	
	public static boolean isPasswordSet() {
		
		synchronized( s_oLock) {
			
			return s_bValidPasswordSet;
		}//end sync
	}//end isPasswordSet
	
	/**
	 * This function returns the encryption of the supplied plaintext.
	 * @param abPlainText the input of plaintext bytes
	 * @return the cipher text that is the encrypted form of the plaintext.
	 */
	public static byte[] encrypt(byte[] abPlainText) throws DataEncryptionException {
		
		synchronized( s_oLock ) {
			
			if( !s_bValidPasswordSet) {
				
				throw new DataEncryptionException("Password must be set", DataEncryptionException.ERR_PASSWORD_NOT_SET);
			}//end if
			
			// Uses the data key, never the user key, so data does not depend on which user
			// password is current.
			return encrypt(abPlainText, s_oCurrentDataKey);
		}//end sync
		
	}//end encrypt
	
	
	/**
	 * This function returns the encryption of the supplied plaintext.
	 * @param sPlainText the input of plaintext as a string using the default character set for the current locale
	 * @return the cipher text that is the encrypted form of the plaintext.
	 */
	public static byte[] encryptString(String sPlainText) throws DataEncryptionException {
	
		// Null returns null without checking the password state. Otherwise the bytes come from
		// String.getBytes() with the platform default charset, so decryptString must run with the
		// same charset.
		if( sPlainText == null ) {
			
			return null;
		}
		else {
		
			synchronized( s_oLock ) {
			
				byte[] abRet = encrypt(sPlainText.getBytes());
				
				return abRet;
			}//end sync
		}//end if
	}//end encryptString
	
	/**
	 * With a non-null key the output is a fresh random 16-byte IV followed by the cipher text. CFB
	 * with NoPadding keeps the length, so 10 plaintext bytes become 26. A null key returns the
	 * same array unchanged.
	 */
	private static byte[] encrypt(byte[] abPlainText, SecretKey oKey) throws DataEncryptionException {
		
				
		init();
		
		byte[] abRet = abPlainText;
		
		if( oKey != null ) {
			
			try {
			
				byte[] abInitializationVector = new byte[16];
				
				s_oRand.nextBytes(abInitializationVector);
				
				IvParameterSpec ivParameterSpec = new IvParameterSpec(abInitializationVector);
	
				Cipher oAESCipher = null;
				
				try {
					
					// The "BC" provider is tried first, and the default provider is used only if
					// "BC" is not installed. Both name the same transformation, so the output
					// format is the same either way.
					oAESCipher = Cipher.getInstance("AES/CFB/NoPadding", "BC");
				}
				catch(NoSuchProviderException ex) {
					
					oAESCipher = Cipher.getInstance("AES/CFB/NoPadding");
				}//end try
				
				oAESCipher.init(Cipher.ENCRYPT_MODE, oKey, ivParameterSpec);
			
				byte[] abEncrypted = oAESCipher.doFinal(abPlainText);
				
				//the result is the IV followed by the cipher text
				abRet = new byte[abEncrypted.length + abInitializationVector.length];
				
				// The IV goes first so that decrypt and getDecryptorStream can read it back from
				// the first 16 bytes.
				System.arraycopy(abInitializationVector, 0, abRet, 0, abInitializationVector.length);
				
				System.arraycopy(abEncrypted, 0, abRet, abInitializationVector.length, abEncrypted.length);
			}
			catch(InvalidKeyException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(InvalidAlgorithmParameterException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(IllegalBlockSizeException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(BadPaddingException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(NoSuchAlgorithmException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(NoSuchPaddingException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
		}//end if
		
		return abRet;
	}//end encrypt
	
	
	/**
	 * Does not check s_bValidPasswordSet; while s_oCurrentDataKey is null, decrypt returns the
	 * bytes unchanged and they are simply read as text.
	 */
	public static String decryptString(byte[] abCipherText) throws DataEncryptionException {
		
		synchronized( s_oLock ) {
			
			String sRet = decryptString(abCipherText, s_oCurrentDataKey);
			
			return sRet;
		}//end sync
		
	}//end decryptString
	
	
	/**
	 * Null cipher text gives null. Otherwise the decrypted bytes are read with the platform
	 * default charset, matching encryptString and setPassword.
	 */
	private static String decryptString(byte[] abCipherText, SecretKey oKey) throws DataEncryptionException {
		
		if( abCipherText == null ) {
			
			return null;
		}
		else {
		
			synchronized( s_oLock ) {
			
				byte[] abRet = decrypt(abCipherText, oKey);
				
				String sRetString = new String(abRet);
				
				return sRetString;
			}//end sync
		}//end if
	}//end decryptString
	
	
	/**
	 * This function returns the plain text form of the supplied cipher text.
	 * @param abCipherText the byte array of cipher text to be decrypted
	 * @return the plain text bytes represented by the supplied cipher text
	 */
	public static byte[] decrypt(byte[] abCipherText) throws DataEncryptionException {
		
		synchronized( s_oLock ) {
			
			if( !s_bValidPasswordSet) {
				
				throw new DataEncryptionException("Password must be set", DataEncryptionException.ERR_PASSWORD_NOT_SET);
			}//end if
			
			
			byte[] abRet = decrypt(abCipherText, s_oCurrentDataKey);
		
			return abRet;
		}//end sync
		
	}//end decrypt
	
	/**
	 * Reverses encrypt: the first 16 bytes are the IV and the rest is cipher text of the same
	 * length as the plaintext. A null key returns the input unchanged.
	 */
	private static byte[] decrypt(byte[] abCipherText, SecretKey oKey) throws DataEncryptionException {
		
		init();
		
		byte[] abRet = abCipherText;
		
		if( oKey != null ) {
			
			try {
			
				byte[] abRecoveredIV = new byte[16];
				// Input shorter than 16 bytes gives a negative length here, and the resulting
				// NegativeArraySizeException is not wrapped in DataEncryptionException.
				byte[] abRecoveredEncrypted = new byte[abCipherText.length - 16];
				
				System.arraycopy(abCipherText, 0, abRecoveredIV, 0, 16);
				System.arraycopy(abCipherText, 16, abRecoveredEncrypted, 0, abRecoveredEncrypted.length);
				
				IvParameterSpec ivParameterSpec = new IvParameterSpec(abRecoveredIV);
	
				Cipher oAESCipher = null;

				try {
					
					oAESCipher = Cipher.getInstance("AES/CFB/NoPadding", "BC");
				}
				catch(NoSuchProviderException ex) {
					
					oAESCipher = Cipher.getInstance("AES/CFB/NoPadding");
				}//end try

				oAESCipher.init(Cipher.DECRYPT_MODE, oKey, ivParameterSpec);
			
				abRet = oAESCipher.doFinal(abRecoveredEncrypted);
			}
			catch(InvalidKeyException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(InvalidAlgorithmParameterException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(IllegalBlockSizeException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(BadPaddingException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(NoSuchAlgorithmException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
			catch(NoSuchPaddingException ex ) {
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
			}
		}//end if
		
		return abRet;
	}//end decrypt
	
	/**
	 * Wraps a stream written by getEncryptorStream with the current data key, under the same
	 * password check as decrypt.
	 */
	public static InputStream getDecryptorStream(InputStream oInStream) throws DataEncryptionException {
		
		synchronized( s_oLock ) {
			
			if( !s_bValidPasswordSet) {
				
				throw new DataEncryptionException("Password must be set", DataEncryptionException.ERR_PASSWORD_NOT_SET);
			}//end if
			
			return getDecryptorStream(oInStream, s_oCurrentDataKey);
		}//end sync
		
	}//end getDecryptorStream
	
	/**
	 * Takes the first 16 bytes of the stream as the IV and returns a
	 * Cryptographer.DecryptorInputStream positioned just after it. The cipher comes from the
	 * default provider only. A null key returns the original stream, so plain data passes through.
	 */
	public static InputStream getDecryptorStream(InputStream oInStream, SecretKey oKey) throws DataEncryptionException {
		
		try {
			
			init();
			
			InputStream oRet = oInStream;
			
			if( oKey != null ) {
			
				byte[] abRecoveredIV = new byte[16];
				
				// Whatever read() returns is not checked, so the IV is whatever bytes this one
				// call filled in.
				oInStream.read(abRecoveredIV);
				
				IvParameterSpec ivParameterSpec = new IvParameterSpec(abRecoveredIV);
	
				Cipher oAESCipher = Cipher.getInstance("AES/CFB/NoPadding");
	
				oAESCipher.init(Cipher.DECRYPT_MODE, oKey, ivParameterSpec);
			
				oRet = new Cryptographer.DecryptorInputStream(oAESCipher, oInStream);
			}//end if
			
			return oRet;
		}
		catch( IOException ex ) {
			throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_IO);
		}
		catch(GeneralSecurityException ex ) {
			throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
		}
		
	}//end getDecryptorStream
	
	/**
	 * Encryption counterpart of getDecryptorStream under the current data key; the caller writes
	 * plaintext to the returned stream and must use a password-checked key on both sides.
	 */
	public static OutputStream getEncryptorStream(OutputStream oOutStream) throws DataEncryptionException {
		
		synchronized( s_oLock ) {
			
			if( !s_bValidPasswordSet) {
				
				throw new DataEncryptionException("Password must be set", DataEncryptionException.ERR_PASSWORD_NOT_SET);
			}//end if
			
			return getEncryptorStream(oOutStream, s_oCurrentDataKey);
		}//end sync
		
	}//end getEncryptorStream
	
	/**
	 * Writes a random 16-byte IV directly to the target stream before wrapping it, producing the
	 * same IV-then-cipher-text layout as encrypt(byte[], SecretKey). A null key returns the target
	 * stream itself, with nothing written.
	 */
	public static OutputStream getEncryptorStream(OutputStream oOutStream, SecretKey oKey) throws DataEncryptionException {
		
		try {
			
			init();
			
			OutputStream oRet = oOutStream;
			
			if( oKey != null ) {
			
				byte[] abInitializationVector = new byte[16];
				
				s_oRand.nextBytes(abInitializationVector);
				
				IvParameterSpec ivParameterSpec = new IvParameterSpec(abInitializationVector);
	
				Cipher oAESCipher = Cipher.getInstance("AES/CFB/NoPadding");
	
				oAESCipher.init(Cipher.ENCRYPT_MODE, oKey, ivParameterSpec);
			
				oOutStream.write(abInitializationVector);
				
				oRet = new Cryptographer.EncryptorOutputStream(oAESCipher, oOutStream);
			}//end if
			
			return oRet;
		}
		catch( IOException ex ) {
			throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_IO);
		}
		catch(GeneralSecurityException ex ) {
			throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_BAD_ALGORITHM);
		}
		
	}//end getEncryptorStream
	
	
	
	/**
	 * Lazily creates, in order, the digest, the database helper and the salt; each step runs only
	 * while its field is still null, so repeated calls are cheap.
	 */
	private static void init() throws DataEncryptionException {
		
		synchronized( s_oLock ) {
		
			try {
				
				if( s_oMessageDigest == null ) {
					
					// Only this lookup is mapped to ERR_CODE_INITIALIZATION_FAILURE; errors from
					// opening the database are not caught here.
					s_oMessageDigest = MessageDigest.getInstance("SHA256");
				}
				
				if( s_oMyDb == null ) {
					
					s_oMyDb = new DataEncryptionDatabase();
				}//end if
				
				// The salt is read from the table on first use and cached, so every key derived in
				// this process uses the same salt until clear() resets it.
				if( s_sSalt == null ) {
					
					s_sSalt = s_oMyDb.getSalt();
					
					if( s_sSalt == null ) {
					
						//the salt has not been generated for this database so make one.
						s_sSalt = UUID.randomUUID().toString();
						// The salt is persisted at once, because every stored key depends on it
						// and a different salt would turn the same password into a different key.
						s_oMyDb.setSalt(s_sSalt);
					}//end if
				}//end if
			}
			catch(NoSuchAlgorithmException ex) {
				
				throw new DataEncryptionException(ex.getMessage(), DataEncryptionException.ERR_CODE_INITIALIZATION_FAILURE);
			}
		}//end sync
	}//end init
	
	
	/**
	 * Hashes the password bytes and then the salt bytes with the shared SHA-256 digest; the
	 * 32-byte result becomes a 256-bit AES key. Callers must have run init() and must hold
	 * s_oLock, because the digest object is shared and sSalt must be non-null. A null password
	 * returns null.
	 */
	private static SecretKeySpec getNewAESKey(String sPassword, String sSalt) {
		
		SecretKeySpec oRet = null;
		
		if( sPassword != null ) {
			
			// reset() discards anything left in the shared digest, so each key depends only on
			// this password and salt.
			s_oMessageDigest.reset();
	
			s_oMessageDigest.update(sPassword.getBytes());
			
			s_oMessageDigest.update(sSalt.getBytes());
			
			oRet = new SecretKeySpec(s_oMessageDigest.digest(), "AES");
		}//end if
		
		return oRet;
	}//end getNewAESKey;
}//end DataEncryption
