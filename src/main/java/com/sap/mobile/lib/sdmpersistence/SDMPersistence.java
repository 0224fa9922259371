/*
 * Stores and loads application data as files in one folder, one file per key, and can encrypt them
 * through SDMEncryptDecrypt. Callers hand in ISDMPersistable objects, raw byte arrays or streams.
 * Each is written under the folder with the key as its file name, and '#S' is appended when secure
 * mode is on, so the plain and encrypted copies of a key never share a file. Folder, secure mode,
 * buffer size, log level and cipher transformation are read from ISDMPreferences at construction
 * and later updated through onPreferenceChanged. Secure-mode reads and writes need a key, given
 * either to the constructor or to setEncryptionKey.
 */
package com.sap.mobile.lib.sdmpersistence;

import android.app.ActivityManager;

import com.sap.mobile.lib.sdmcache.ISDMCache;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferenceChangeListener;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.supportability.ISDMLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * SDMPersistence class represents a persistence mechanism for application data
 * storing and loading.
 * 
 * <p>
 * Application data is stored or loaded via ISDMPersistable objects. Interface
 * ISDMCache extends ISDMPersistable. Therefore, if application state is
 * represented as some kind of cache, it can be persisted as ISDMCache. In
 * addition to storing / loading, SDM Persistence provides an encryption
 * feature for the data stored.
 * </p>
 * 
 */
public class SDMPersistence implements ISDMPersistence,
		ISDMPreferenceChangeListener {

	protected static final String mLogTag = "SDMPersistence";

	/**
	 * Prefix of cache file names; the cache methods that take a cache key append it, so "users"
	 * gives "SDM#Cacheusers".
	 */
	protected static final String CACHE_KEY = "SDM#Cache";

	/**
	 * Appended to every file name written or read in secure mode; deleteFiles uses this suffix to
	 * tell encrypted files from plain ones.
	 */
	protected static final String SECURE_POSTFIX = "#S";

	/**
	 * Folder holding all persisted files; onPreferenceChanged replaces it when the folder path
	 * preference changes and the move succeeds.
	 */
	protected File defaultFolder;

	/**
	 * A Boolean rather than a boolean, so the constructor can tell that reading the preference
	 * failed before any value was set.
	 */
	protected Boolean secureMode;

	/**
	 * Passed to SDMEncryptDecrypt when a key is set; changing it later only affects the next key
	 * that is set.
	 */
	protected String mCipherTransformation;

	protected ISDMLogger logger;

	/**
	 * Null until a key is given to the constructor or to setEncryptionKey; secure-mode reads and
	 * writes check it before using it.
	 */
	protected SDMEncryptDecrypt encDec;

	/**
	 * Chunk size for stream copying and for the reader and writer buffers; 16384 unless the
	 * preference supplies another value.
	 */
	protected int bufferSize;

	/**
	 * Levels up to 1 enable the timing messages sent through logger.p; levels up to
	 * android.util.Log.DEBUG enable the detail messages that include file paths.
	 */
	protected Integer mLogLevel;

	private static final String UTF8 = "UTF-8";

	private static final String DEFAULT_ENCRYPTION_ALGORITHM = "AES";

	private static final int DEFAULT_ENCRYPTION_KEYSIZE = 128;

	/**
	 * Static, so the synchronized blocks of all SDMPersistence instances in the process exclude
	 * each other, not only calls on one object.
	 */
	static Object lockObject = new Object();

	/**
	 * Only stored; no method here reads it.
	 */
	protected ActivityManager activityManager;
	
	/**
	 * Generates secret key for Data Storing/Retrieving in Securemode application by AES algorithm.
	 * 
	 * @throws NoSuchAlgorithmException
	 *             throws NoSuchAlgorithmException if an security error is
	 *             occurred.
	 */
	public static byte[] generateSecretKey() throws NoSuchAlgorithmException {
		// Uses the fixed AES algorithm with a 128-bit size, so the returned array holds 16 bytes
		// and can be passed with "AES" to the constructor or to setEncryptionKey.
		KeyGenerator keyGen = KeyGenerator
				.getInstance(DEFAULT_ENCRYPTION_ALGORITHM);
		keyGen.init(DEFAULT_ENCRYPTION_KEYSIZE); // 128 for 128 bit
		return keyGen.generateKey().getEncoded();

	}

	/**
	 * This static method allows to generate a new secret key.
	 * 
	 * @param secretKeyAlgorithm
	 *            The algorithm of the secret key's
	 * 
	 * @return The secret key as byte[]
	 * 
	 * @throws NoSuchAlgorithmException
	 *             if the given secretKeyAlgorithm is unknown
	 */
	public static byte[] generateSecretKey(String secretKeyAlgorithm)
			throws NoSuchAlgorithmException {
		// The generator is never initialized, so the key size is the provider's default for the
		// given algorithm.
		KeyGenerator keygen = KeyGenerator.getInstance(secretKeyAlgorithm);
		SecretKey secretKey = keygen.generateKey();
		return secretKey.getEncoded();
	}
	
	/**
	 * Creates a SDMPersistence object using configuration parameters from
	 * SDMPreferences.
	 * 
	 * @param preferences
	 *            Contains the configuration parameters for SDM persistence. The
	 *            following parameters can be set:
	 *            <ul>
	 *            <li>SDM_PERSISTENCE_FOLDER_PATH</li>
	 *            <li>SDM_PERSISTENCE_SECUREMODE</li>
	 *            <li>SDM_PERSISTENCE_BYTE_BUFFER_SIZE</li>
	 *            <li>SDM_LOG_LEVEL</li>
	 *            </ul>
	 * @param logger
	 *            Object implementing the ISDMLogger interface. This object is
	 *            used for all internal logging.
	 * @throws SDMPersistenceException
	 *             If configuration parameters are invalid.
	 */
	public SDMPersistence(ISDMPreferences preferences, ISDMLogger logger)
			throws SDMPersistenceException {
		// No key and no ActivityManager are passed, so in secure mode every read or write fails
		// until setEncryptionKey is called.
		this(preferences, logger, null, null, null);

	}

	public SDMPersistence(ISDMPreferences preferences, ISDMLogger logger,
			byte[] secretKey, String secretKeyAlgorithm)
			throws SDMPersistenceException {
		this(preferences, logger, secretKey, secretKeyAlgorithm, null);

	}
	
	/**
	 * The logger is checked first because every later failure is logged through it, and the folder
	 * is resolved before any file work. Each preference is read once, then a listener is
	 * registered so that later changes arrive through onPreferenceChanged.
	 */
	protected SDMPersistence(ISDMPreferences preferences, ISDMLogger logger,
			byte[] secretKey, String secretKeyAlgorithm, ActivityManager am)
			throws SDMPersistenceException {

		if (logger == null) {
			throw new IllegalArgumentException(
					"Argument 'logger' must not be null");
		} else {
			this.logger = logger;
		}

		if (preferences == null) {
			logger.e(mLogTag, "Argument 'preferences' must not be null");
			throw new IllegalArgumentException(
					"Argument 'preferences' must not be null");
		}

		try {
			this.bufferSize = preferences
					.getIntPreference("SDM_PERSISTENCE_BYTE_BUFFER_SIZE");
		} catch (SDMPreferencesException e) {
			// A missing or invalid buffer size preference falls back to 16384 bytes without
			// logging.
			this.bufferSize = 16384;
		}
		preferences.registerPreferenceChangeListener(
				"SDM_PERSISTENCE_BYTE_BUFFER_SIZE", this);

		try {
			mLogLevel = preferences
					.getIntPreference("SDM_LOG_LEVEL");

		} catch (SDMPreferencesException e) {
			logger.wtf(mLogTag,
					"SDM_LOG_LEVEL must be an int value", e);
			// When no log level can be read, the error level is assumed, which switches off the
			// timing and debug messages.
			mLogLevel = android.util.Log.ERROR;
		}

		String folderPath = null;
		try {

			folderPath = preferences
					.getStringPreference("SDM_PERSISTENCE_FOLDER_PATH");
		} catch (SDMPreferencesException e) {
			logger.wtf(mLogTag,
					"SDM_PERSISTENCE_FOLDER_PATH must be a String value", e);
		}
		// Without a folder the object cannot work, so construction stops with code 255001.
		if (folderPath == null) {
			logger.e(mLogTag,
					"Initialization error: folder path is unknown.");
			throw new SDMPersistenceException(255001,
					"Initialization error: folder path is unknown.");

		} else {
			this.defaultFolder = new File(folderPath);
			// A missing folder is created together with any missing parent folders.
			if (!this.defaultFolder.exists()) {
				try {
					// create a persistence folder
					defaultFolder.mkdirs();
				} catch (Exception e) {
					logger.e(
							mLogTag,
							"Folder for SDMPersistence could not be created",
							e);
					throw new SDMPersistenceException(255002,
							"Folder for SDMPersistence could not be created", e);
				}
			}
		}
		
		preferences.registerPreferenceChangeListener(
				"SDM_PERSISTENCE_FOLDER_PATH", this);

		try {
			this.secureMode = preferences
					.getBooleanPreference("SDM_PERSISTENCE_SECUREMODE");
			// The cipher transformation is read in the same try as secure mode. If secure mode
			// cannot be read, it becomes true; if the transformation cannot be read, it stays
			// null, which is then passed to SDMEncryptDecrypt.
			this.mCipherTransformation = preferences
					.getStringPreference("SDM_PERSISTENCE_CIPHER_TRANSFORMATION");
		} catch (SDMPreferencesException e) {
			logger.wtf(
					mLogTag,
					"SDM_PERSISTENCE_SECUREMODE must be a boolean value", e);
			// Only set when secure mode itself could not be read; if only the transformation
			// failed, the secure mode value already read is kept.
			if (this.secureMode == null) {
				this.secureMode = true;
			}
		}
		preferences.registerPreferenceChangeListener(
				"SDM_PERSISTENCE_SECUREMODE", this);
		preferences.registerPreferenceChangeListener(
				"SDM_PERSISTENCE_CIPHER_TRANSFORMATION", this);

		// Without a key encDec stays null; construction still succeeds and secure-mode operations
		// fail later.
		if (secretKey != null) {
			try {
				// Wraps the raw bytes as a key of the named algorithm; every crypto setup failure
				// is reported as code 255003.
				SecretKey sk = new SecretKeySpec(secretKey,
						secretKeyAlgorithm);
				encDec = new SDMEncryptDecrypt(sk,
						mCipherTransformation, logger);
			} catch (NoSuchAlgorithmException ex) {
				throw new SDMPersistenceException(255003, "Crypto init failed",
						ex);
			} catch (NoSuchPaddingException ex) {
				throw new SDMPersistenceException(255003, "Crypto init failed",
						ex);
			} catch (InvalidKeyException ex) {
				throw new SDMPersistenceException(255003, "Crypto init failed",
						ex);
			}
		}
		this.activityManager = am;
	}


	@Override
	public void clear() {
		synchronized (lockObject) {

			if (this.mLogLevel <= 1) {
				logger.p(mLogTag, "Persistence storage clear started");
			}

			// Deletes every entry in the folder whatever the secure mode, so plain and encrypted
			// files are removed alike.
			File[] files = this.defaultFolder.listFiles();
			for (File f : files) {
				f.delete();
			}

			if (this.mLogLevel <= 1) {
				logger.p(mLogTag, "Persistence storage clear ended");
			}
			logger.i(mLogTag, "Persistence files were deleted successfully");
		}

	}


	/**
	 * Deletes the files that belong to the mode opposite to the one passed in. With secured true,
	 * "data" is accepted and deleted while "data#S" is kept; with secured false it is the other
	 * way round.
	 */
	protected void deleteFiles(final boolean secured) {
		synchronized (lockObject) {

			FilenameFilter securedFilter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(SECURE_POSTFIX) ? !secured
							: secured;
				}
			};
			File[] files = this.defaultFolder.listFiles(securedFilter);
			for (File f : files) {
				f.delete();
			}
			logger.i(mLogTag, "Persistence files were deleted successfully");
		}
	}


	/**
	 * Returns false if no file exists for the key in the current mode, and true once delete has
	 * been called on it. The key is not checked with isValidKey. Any exception inside the try,
	 * including one from toURL, is rethrown as code 255004.
	 */
	@Override
	public boolean removeData(String key) throws SDMPersistenceException {
		if (key == null) {
			logger.e(mLogTag, "Argument 'key' must not be null");
			throw new IllegalArgumentException("Argument 'key' must not be null");
		}
		try {
			synchronized (lockObject) {
				if (this.mLogLevel <= 1) {
					logger.p(mLogTag, "Data removing with key '" + key + "' in "
							+ ((secureMode) ? "in-" : "") + "secure mode started");
				}

				// In secure mode the file carries the "#S" suffix, as storeObject writes it.
				File file = new File(defaultFolder, secureMode ? key + SECURE_POSTFIX : key);
				if (file.exists()) {
					file.delete();
					logger.i(mLogTag,"File successfully deleted");
					if (this.mLogLevel <= android.util.Log.DEBUG) {
						String filePath = String.valueOf(file.toURL());
						logger.d(mLogTag,"File:" + key + " path:" + filePath+ " deleted successfully.");
					}
					if (this.mLogLevel <= 1) {
						logger.p(mLogTag, "Data remove ended");
					}
				} else{
					logger.w(mLogTag,"File does not exists");
					return false;
				}
				return true;
			}
		} catch (Exception e) {
			logger.e(mLogTag, "Removing data has failed", e);
			throw new SDMPersistenceException(255004, "Removing data has failed",
					e);
		}
	}

	@Override
	public boolean removeSDMCache() throws SDMPersistenceException {
		return removeData(CACHE_KEY);
	}

	/**
	 * Builds the same name as storeSDMCache and loadSDMCache with a key, so a cache stored under
	 * "users" is removed from "SDM#Cacheusers".
	 */
	@Override
	public boolean removeSDMCache(String cacheKey)
			throws SDMPersistenceException {
		if (cacheKey == null) {
			logger.e(mLogTag, "Argument 'key' must not be null");
			throw new IllegalArgumentException("Argument 'key' must not be null");
		}
		return removeData(CACHE_KEY + cacheKey);
	}


	/**
	 * The key is validated first because it becomes a file name inside the folder; the write
	 * itself is shared with storeSDMCache.
	 */
	@Override
	public void storeObject(String key, ISDMPersistable object)
			throws SDMPersistenceException {

		if (key == null) {
			logger.e(mLogTag, "Argument 'key' must not be null");
			throw new IllegalArgumentException("Argument 'key' must not be null");
		}
		if (object == null) {
			logger.e(mLogTag, "Argument 'object' must not be null");
			throw new IllegalArgumentException(
					"Argument 'object' must not be null");
		}
		if (!isValidKey(key)) {
			logger.e(mLogTag, "Argument 'key' must contain only letters, numbers and the following characters: '_', '-', ',', '.'");
			throw new IllegalArgumentException(
					"Argument 'key' must contain only letters, numbers and the following characters: '_', '-', ',', '.'");
		}
		internalStoreObject(key, object);
	}

	/**
	 * Replaces the file for the key in the current mode. An existing file is deleted, then the
	 * object writes its text as UTF-8 through a buffered writer, encrypted when secure mode is on.
	 * Any exception deletes the partly written file and is rethrown as code 255006, so no
	 * half-written file stays under the key.
	 */
	private void internalStoreObject(String key, ISDMPersistable object)
			throws SDMPersistenceException {
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		File file = null;

		try {
			synchronized (lockObject) {
				long start = -1;
				if (this.mLogLevel <= 1) {
					start = System.currentTimeMillis();
				}

				if (secureMode) {
					// Checked before the file is touched, so an existing file for the key is not
					// deleted when the write cannot succeed.
					if (encDec == null) {
						logger.e(mLogTag, "Secret Key for encryption is not initialized");
						throw new SDMPersistenceException(
								"Secret Key for encryption is not initialized");
					}
					file = new File(defaultFolder, key + SECURE_POSTFIX);
					if (file.exists()) {
						file.delete();
						logger.w(mLogTag,"File already exists, therefore it was deleted");
						if (this.mLogLevel <= android.util.Log.DEBUG) {
							String fileName = file.getName();
							String filePath = String.valueOf(file.toURL());
							logger.d(mLogTag,"File:" + fileName + " path:" + filePath+ "was already existed therefor it was deleted.");
						}
					}

				} else {
					file = new File(defaultFolder, key);
					if (file.exists()) {
						file.delete();
						logger.w(mLogTag,"File already exists, therefore it was deleted");
						if (this.mLogLevel <= android.util.Log.DEBUG) {
							String fileName = file.getName();
							String filePath = String.valueOf(file.toURL());
							logger.d(mLogTag,"File:" + fileName + " path:" + filePath+ "was already existed therefor it was deleted.");
						}
					}

				}
				OutputStream fis = new FileOutputStream(file);

				if (secureMode) {
					// The encrypting wrapper sits on top of the file stream, so the object's text
					// is encrypted on its way to disk and the writer only sees the outer stream.
					fis = encDec.encryptStream(fis);
				}

				osw = new OutputStreamWriter(fis, UTF8);

				bw = new BufferedWriter(osw, bufferSize);
				object.write(bw);
				// Pushes the buffered text down to the streams before the timing is logged;
				// closing is left to the finally block.
				bw.flush();

				if (this.mLogLevel <= 1 && start > -1) {
					logger.p(mLogTag, "Object storing ended in: "+ Long.toString(System.currentTimeMillis() - start));
				}

				logger.i(mLogTag,"Object was stored successfuly");
				if (this.mLogLevel <= android.util.Log.DEBUG) {
					String fileName = file.getName();
					String filePath = String.valueOf(file.toURL());
					logger.d(mLogTag,"File:" + fileName + " to path:" + filePath+ " with buffersize:" + bufferSize+ " was stored sucessfuly");
				}
			}
		} catch (Exception e) {
			// When the missing-key check fails, file is still null here, so no existing file is
			// deleted.
			if (file != null) {
				file.delete();
			}
			throw new SDMPersistenceException(255006, "Saving object has failed", e);
		} finally {
			// Both writers are closed separately and close failures are only logged, so they never
			// replace the result or the exception of the try block.
			if (osw != null) {
				try {
					osw.close();
				} catch (IOException ex) {
					logger.e(mLogTag, "Filewriter could not be closed",	ex);
				}
			}

			if (bw != null) {
				try {
					bw.close();
				} catch (IOException ex) {
					logger.e(mLogTag, "Writer could not be closed", ex);
				}
			}

		}

	}


	/**
	 * Returns false when no file exists for the key in the current mode. Otherwise the object
	 * reads its state through a buffered UTF-8 reader, decrypted in secure mode. Any exception,
	 * including the missing-key exception thrown inside the try, is rethrown as code 255007.
	 */
	@Override
	public <T extends ISDMPersistable> boolean loadObject(String key,T object)
			throws SDMPersistenceException {
		if (key == null) {
			logger.e(mLogTag, "Argument 'key' must not be null");
			throw new IllegalArgumentException("Argument 'key' must not be null");
		}
		if (object == null) {
			logger.e(mLogTag, "Argument 'object' must not be null");
			throw new IllegalArgumentException("Argument 'object' must not be null");
		}
		String path1 = key;
		final String path2 = key + SECURE_POSTFIX;

		InputStreamReader fr = null;
		BufferedReader br = null;
		try {
			synchronized (lockObject) {
				long start = -1;
				if (this.mLogLevel <= 1) {
					start = System.currentTimeMillis();
				}
				File file;
				// Existence is checked before the key, so in secure mode a missing file returns
				// false even when no decryption key is set.
				if (secureMode) {
					file = new File(defaultFolder, path2);
					if (!file.exists()) {
						logger.w(mLogTag,"File does not exist");
						if (this.mLogLevel <= android.util.Log.DEBUG) {
							String filePath = String.valueOf(file.toURL());
							logger.d(mLogTag,"File:" + file.getName() + " path:" + filePath+ "does not exist.");
						}
						return false;
					}
					if (encDec == null) {
						logger.e(mLogTag,"Secret Key for encryption is not initialized");
						throw new SDMPersistenceException(255005,"Secret Key for encryption is not initialized");
					}

				} else {
					file = new File(defaultFolder, path1);
					if (!file.exists()) {
						logger.w(mLogTag,"File does not exist");
						if (this.mLogLevel <= android.util.Log.DEBUG) {
							String filePath = String.valueOf(file.toURL());
							logger.d(mLogTag,"File:" + file.getName() + " path:" + filePath+ "does not exist.");
						}
						return false;
					}
				}
				InputStream fis = new FileInputStream(file);
				if (secureMode) {
					// The decrypting wrapper sits on top of the file stream, so the reader and the
					// object only see plain text.
					fis = encDec.decryptStream(fis);
				}
				fr = new InputStreamReader(fis, UTF8);

				br = new BufferedReader(fr, bufferSize);

				object.read(br);
				// Closed here already; the closes in the finally block repeat it.
				br.close();

				if (this.mLogLevel <= 1&& start > -1) {
					logger.p(mLogTag, "Object loading ended in: "	+ Long.toString(System.currentTimeMillis() - start));
				}

				logger.i(mLogTag,"Object was loaded successfuly");
				if (this.mLogLevel <= android.util.Log.DEBUG) {
					String fileName = file.getName();
					String filePath = String.valueOf(file.toURL());
					logger.d(mLogTag,"File:" + fileName + " to path:" + filePath+ " with buffersize:" + bufferSize+ " was loaded sucessfuly");
				}
			}
			return true;

		} catch (Exception e) {
			logger.e(mLogTag, "Loading object has failed", e);
			throw new SDMPersistenceException(255007, "Loading object has failed",e);
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					logger.e(mLogTag, "FileReader could not be closed",e);
				}
			}

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					logger.e(mLogTag, "Reader could not be closed",e);
				}
			}
		}
	}

	/**
	 * The key is checked by storeDataStream. storeDataStream also closes the stream, so the close
	 * in the finally block closes it a second time, which has no effect on a ByteArrayInputStream.
	 */
	@Override
	public void storeRawData(String key, byte[] rawData)
			throws SDMPersistenceException {
		InputStream inStream;
		if (rawData == null) {
			logger.e(mLogTag, "Argument 'data' must not be null");
			throw new IllegalArgumentException(
					"Argument 'data' must not be null");
		}
		inStream = new ByteArrayInputStream(rawData);
		try {
			storeDataStream(key, inStream);
			logger.i(mLogTag, "Raw data was stored successfuly");
		} finally {
			try {
				inStream.close();
			} catch (IOException ioe) {
				// NOOP
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.mobile.lib.sdmpersistence.ISDMPersistence#loadRawData(java.lang
	 * .String)
	 */
	@Override
	public byte[] loadRawData(String key) throws SDMPersistenceException {

		if (key == null) {
			logger.e(mLogTag, "Argument 'key' must not be null");
			throw new IllegalArgumentException("Argument 'key' must not be null");
		}
		// The stream is read one byte at a time until end of stream and is then closed. A file
		// that does not exist surfaces as an SDMPersistenceException from loadDataStream.
		InputStream is = loadDataStream(key);
		// read all bytes
		int b;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while ((b = is.read()) != -1)
				baos.write(b);
		} catch (IOException e) {
			// Only the message of the IOException is kept; the original exception is not attached
			// as the cause.
			throw new SDMPersistenceException(e.getMessage());
		} finally {
			try {
				is.close();
			} catch (IOException ioe) {
				// NOOP
			}
		}
		// An empty file gives an empty array, not null.
		return baos.toByteArray();

	}

	/**
	 * Copies the stream into the file for the key, encrypted in secure mode. The input stream is
	 * closed on success and on failure, so the caller must not reuse it.
	 */
	@Override
	public void storeDataStream(String key, InputStream inStream)
			throws SDMPersistenceException {
		OutputStream out = null;

		if (key == null) {
			logger.e(mLogTag, "Argument 'key' must not be null");
			throw new IllegalArgumentException("Argument 'key' must not be null");
		}

		if (inStream == null) {
			logger.e(mLogTag, "Argument 'stream' must not be null");
			throw new IllegalArgumentException(
					"Argument 'stream' must not be null");
		}

		if (!isValidKey(key)) {
			logger.e(mLogTag, "Argument 'key' must contain only letters, numbers and the following characters: '_', '-', ',', '.'");
			throw new IllegalArgumentException("Argument 'key' must contain only letters, numbers and the following characters: '_', '-', ',', '.'");
		}
		File file = null;
		try {
			synchronized (lockObject) {
				if (this.mLogLevel <= 1) {
					logger.p(mLogTag, "Stream storing with key '" + key+ "' in " + ((secureMode) ? "in-" : "")	+ "secure mode started");
				}
				if (secureMode) {
					if (encDec == null) {
						logger.e(mLogTag,"Secret Key for encryption is not initialized");
						throw new SDMPersistenceException(255005,"Secret Key for encryption is not initialized");
					}

					file = new File(defaultFolder, key + SECURE_POSTFIX);

				} else {
					file = new File(defaultFolder, key);
				}
				// Any earlier file is removed and an empty one created, so a store always starts
				// from an empty file.
				if (file.exists())
					file.delete();
				file.createNewFile();

				out = new FileOutputStream(file);
				if (secureMode) {
					out = encDec.encryptStream(out);
				}

				byte[] buffer = new byte[bufferSize];
				int len;
				// The loop stops at the first read that returns 0 or less. For example, 40000
				// bytes with a bufferSize of 16384 are written as 16384, 16384 and 7232 bytes when
				// each read fills its request.
				while ((len = inStream.read(buffer, 0, bufferSize)) > 0) {
					out.write(buffer, 0, len);
				}

				if (this.mLogLevel <= 1) {
					logger.p(mLogTag, "Stream storing ended");
				}
			}
		} catch (Exception e) {
			// A failed copy leaves no partial file under the key.
			if (file != null && file.exists())
				file.delete();
			logger.e(mLogTag, "Storing stream has failed.", e);
			throw new SDMPersistenceException(255012,"Storing stream has failed.", e);
		} finally {
			try {
				// out is closed before inStream; if closing out throws, the input stream is not
				// closed here and the failure is only logged.
				if (out != null) {
					out.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException ex) {
				logger.e(mLogTag, ex.getMessage(), ex);
			}
		}

	}

	/**
	 * Returns an open stream that the caller must close. Unlike storeDataStream, the key is not
	 * checked with isValidKey. A missing file fails when the FileInputStream is opened and is
	 * rethrown as code 255013.
	 */
	@Override
	public InputStream loadDataStream(String key)
			throws SDMPersistenceException {
		if (key == null) {
			logger.e(mLogTag, "Argument 'key' must not be null");
			throw new IllegalArgumentException("Argument 'key' must not be null");
		}
		try {
			synchronized (lockObject) {
				if (this.mLogLevel <= 1) {
					logger.p(mLogTag, "Stream loading with key '" + key+ "' in " + ((secureMode) ? "in-" : "")+ "secure mode started");
				}
				File file;
				if (secureMode) {
					if (encDec == null) {
						logger.e(mLogTag,"Secret Key for decryption is not initialized");
						throw new SDMPersistenceException(255008,"Secret Key for decryption is not initialized");
					}

					file = new File(defaultFolder, key + SECURE_POSTFIX);

				} else {
					file = new File(defaultFolder, key);
				}

				InputStream inputStream;
				if (secureMode) {
					// This "ended" message is logged before the stream is opened, so it only marks
					// the end of the setup.
					if (this.mLogLevel <= 1) {
						logger.p(mLogTag, "Stream loading in secure mode ended");
					}
					inputStream = encDec.decryptStream(new FileInputStream(file));

				} else {
					if (this.mLogLevel <= 1) {
						logger.p(mLogTag,
								"Stream loading in in-secure mode ended");
					}
					inputStream = new FileInputStream(file);
				}
				return inputStream;
			}
		} catch (Exception e) {
			logger.e(mLogTag, "Loading stream has failed.", e);
			throw new SDMPersistenceException(255013,
					"Loading stream has failed.", e);
		}
	}

	@Override
	public boolean loadSDMCache(ISDMCache cache)
			throws SDMPersistenceException {
		if (cache == null) {
			logger.e(mLogTag, "Argument 'cache' must not be null");
			throw new IllegalArgumentException("Argument 'cache' must not be null");
		}
		// Reads the same file that storeSDMCache(ISDMCache) writes: "SDM#Cache", or "SDM#Cache#S"
		// in secure mode.
		return loadObject(CACHE_KEY, cache);
	}

	@Override
	public boolean loadSDMCache(String cacheKey, ISDMCache cache)
			throws SDMPersistenceException {
		if (cacheKey == null) {
			logger.e(mLogTag, "Argument 'key' must not be null");
			throw new IllegalArgumentException("Argument 'key' must not be null");
		}
		if (cache == null) {
			logger.e(mLogTag, "Argument 'cache' must not be null");
			throw new IllegalArgumentException("Argument 'cache' must not be null");
		}
		return loadObject(CACHE_KEY + cacheKey, cache);
	}


	@Override
	public void storeSDMCache(ISDMCache cache) throws SDMPersistenceException {
		if (cache == null) {
			logger.e(mLogTag, "Argument 'cache' must not be null");
			throw new IllegalArgumentException("Argument 'cache' must not be null");
		}
		// Calls internalStoreObject directly, because storeObject would reject CACHE_KEY:
		// isValidKey does not allow '#'.
		internalStoreObject(CACHE_KEY, cache);
	}



	@Override
	public void storeSDMCache(String cacheKey, ISDMCache cache)
			throws SDMPersistenceException {
		if (cache == null) {
			logger.e(mLogTag, "Argument 'cache' must not be null");
			throw new IllegalArgumentException("Argument 'cache' must not be null");
		}
		if (cacheKey == null) {
			logger.e(mLogTag, "Argument 'key' must not be null");
			throw new IllegalArgumentException("Argument 'key' must not be null");
		}
		// Only the caller's part is checked, since the fixed prefix would fail the check.
		if (!isValidKey(cacheKey)) {
			logger.e(mLogTag, "Argument 'key' must contain only letters, numbers and the following characters: '_', '-', ',', '.'");
			throw new IllegalArgumentException("Argument 'key' must contain only letters, numbers and the following characters: '_', '-', ',', '.'");
		}
		internalStoreObject(CACHE_KEY + cacheKey, cache);
	}

	/**
	 * Accepts only ASCII letters, digits, '_', '-', ',', '.' and space, so no path separator can
	 * get into a file name. A null key gives false, and an empty key gives true because the loop
	 * never runs. "my.file_1" passes, while "a/b" fails at '/'.
	 */
	protected boolean isValidKey(String key) {

		char c;
		if (key != null) {

			if (this.mLogLevel <= 1) {
				logger.p(mLogTag, "Persistence key check started.");
			}

			for (char ch : key.toCharArray()) {
				c = ch;
				if (!((c == '_')
						|| (c == '-')
						|| (c == ' ')
						|| (c == ',')
						|| (c == '.')
						|| (('0' <= c) && (c <= '9'))
						|| (('A' <= c) && (c <= 'Z')) || (('a' <= c) && (c <= 'z')))) {
					return false;
				}
			}

			if (this.mLogLevel <= 1) {
				logger.p(mLogTag, "Persistence key check ended.");
			}

			return true;

		}

		return false;
	}


	/**
	 * Called by the preferences object for each registered key. Each value is cast to the type the
	 * constructor read, so a value of another type throws ClassCastException. Log level, buffer
	 * size and transformation are changed without taking the lock.
	 */
	@Override
	public void onPreferenceChanged(String key, Object value) {
		if ("SDM_PERSISTENCE_SECUREMODE".equals(key)) {
			synchronized (lockObject) {
				this.secureMode = (Boolean) value;

				// Switching into secure mode deletes every plain file, and switching out deletes
				// every encrypted file, because reads only look for the current mode's file names.
				deleteFiles(secureMode);
			}
		} else if ("SDM_PERSISTENCE_FOLDER_PATH".equals(key)) {
			synchronized (lockObject) {
				File newFolder = new File((String) value);
				// The folder is moved on disk before the field is switched, so later calls use the
				// new location. If an existing folder cannot be moved, the old folder stays in use.
				if (this.defaultFolder.renameTo(newFolder)
						|| !this.defaultFolder.exists()) {
					this.defaultFolder = newFolder;
				} else {
					logger.e(mLogTag, "Folder for SDMPersistence could not be moved");
				}
			}
		} else if ("SDM_LOG_LEVEL".equals(key)) {
			this.mLogLevel = (Integer) value;

		} else if ("SDM_PERSISTENCE_BYTE_BUFFER_SIZE"
				.equals(key)) {
			this.bufferSize = (Integer) value;
		} else if ("SDM_PERSISTENCE_CIPHER_TRANSFORMATION"
				.equals(key)) {
			this.mCipherTransformation = (String) value;
		}

	}



	/**
	 * Replaces any earlier encryptor and uses the cipher transformation in effect at this call.
	 * Files written with an earlier key are not re-encrypted. Every crypto setup failure becomes
	 * code 255014.
	 */
	@Override
	public void setEncryptionKey(byte[] secretKey, String secretKeyAlgorithm)
			throws SDMPersistenceException {
		try {
			SecretKey sk = new SecretKeySpec(secretKey, secretKeyAlgorithm);
			encDec = new SDMEncryptDecrypt(sk, mCipherTransformation, logger);
		} catch (NoSuchAlgorithmException ex) {
			throw new SDMPersistenceException(255014, "Crypto error", ex);
		} catch (NoSuchPaddingException ex) {
			throw new SDMPersistenceException(255014, "Crypto error", ex);
		} catch (InvalidKeyException ex) {
			throw new SDMPersistenceException(255014, "Crypto error", ex);
		}
	}



	/**
	 * Only checks whether the file for the key exists in the current mode; it takes no lock and
	 * neither reads nor decrypts the file. A failure while building the URL for the debug message
	 * also gives false.
	 */
	@Override
	public boolean isDataPersisted(String key) {


		String path1 = key;
		final String path2 = key + SECURE_POSTFIX;

		try {
			File file;
			if (secureMode) {
				file = new File(defaultFolder, path2);
				if (!file.exists()) {
					logger.w(mLogTag,"File does not exist");
					if (this.mLogLevel <= android.util.Log.DEBUG) {
						String fileName = file.getName();
						String filePath = String.valueOf(file.toURL());
						logger.d(mLogTag,"File:" + fileName + " path:" + filePath+ "does not exist.");
					}
					return false;
				}

			} else {
				file = new File(defaultFolder, path1);
				if (!file.exists()) {
					logger.w(mLogTag,"File does not exist");
					if (this.mLogLevel <= android.util.Log.DEBUG) {
						String fileName = file.getName();
						String filePath = String.valueOf(file.toURL());
						logger.d(mLogTag,"File:" + fileName + " path:" + filePath+ "does not exist.");
					}
					return false;
				}
			}
		} catch (MalformedURLException e) {
			return false;
		}

		return true;
	}

}
