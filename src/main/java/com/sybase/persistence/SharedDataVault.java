/*
 * Stores a password-protected key/value vault as rows in a content provider table or, when init is
 * given a database, in a local SQLite table, with every item name and value AES-encrypted. Rows
 * sharing a vault_id form one vault, and is_config = 1 marks configuration rows holding policy,
 * timestamps, version and retry state. Keys are SHA-256 digests of password and salt. A second
 * retry key, built from the vault ID alone, guards the check value and retry data so they stay
 * readable while locked. init must run first, and all static state and multi-step work is
 * serialized on one static lock.
 */
package com.sybase.persistence;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybase.dataprovider.DataProviderConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>SharedDataVault provides an implementation of the DataVault which stores
 * its data through the shared com.sybase.dataprovider content provider.</p>
 *
 */
public class SharedDataVault extends DataVault
{

    /**
     * The static ContentResolver used to access the data vault content provider.
     */
    private static ContentResolver s_oContentResolver = null;

    /**
     * The local database used instead of the content provider, set by PrivateDataVault.init.
     */
    private static SQLiteDatabase s_oDatabase = null;

    /**
     * The static Context used to access the data vault content provider.
     */
    private static Context s_oContext = null;

    /**
    * AES Cipher  Used to encrypt and decrypt
     */
    private static Cipher s_oAESCipher = null;

    /**
    * MessageDigest object to produce unique keys for Database items from the password of the vault
     */
    private static MessageDigest s_oMessageDigest = null;

    /**
     * The hashed Password check value. To tell if a key is correct, decrypt this value with the given key and compare to PASSWORD_CHECK_VALUE
     */
    private byte[] m_oEncryptedPasswordCheckValue = null;

    /**
     * The VaultId for this DataVault
     */
    private String m_sDataVaultID = null;

    /**
     * The Current Key set when unlocking the vault
     */
    private SecretKey m_oCurrentKey = null;

    /**
     * The Key for retry count and limit items, compatible across versions
     */
    private SecretKey m_oRetryKey = null;

    /**
     * A object used to gain an exclusive lock on the vault during operations
     */
    private static Object s_oLock = null;

    /**
     * One lock object is shared by every instance because the cipher, digest, resolver and
     * database are static, and an operation such as changePassword rewrites many rows that other
     * instances of the same vault read. Java monitors are reentrant, so helpers that synchronize
     * again while called from locked code do not deadlock.
     */
    static
    {
        // initialize the lock
        s_oLock = new Object();
    }

    /**
     * The initialization method of the SharedDataVault, which must be called
     * before any calls to createVault or getVault. This function prepares
     * the cryptographic objects and the content resolver for use and may be
     * safely called multiple times
     * @param oContext A Context which is used to access the content provider for
     * all operations. This value may not be null
     * @throws DataVaultException An exception is thrown if the not null
     * constraint is violated upon null parameters, the content provider is not
     * installed or an error occurs while initializing the security.
     */
    public static void init(Context oContext) throws DataVaultException
    {
        // A null database selects content-provider mode, so the two-argument init goes on to check
        // that the provider package is installed.
        init(oContext, null);
    }

    /**
     * init for the content provider when oDatabase is null, else for the local database oDatabase.
     */
    static void init(Context oContext, SQLiteDatabase oDatabase) throws DataVaultException
    {
        // The passed in context may not be null, as we need it for us to do anything
        if (oContext == null)
            throw new DataVaultException("Invalid parameter", 4);

        // Only content-provider mode needs the provider package installed; in local-database mode
        // the package lookup is skipped entirely. NameNotFoundException is the only failure mapped
        // to code 100 here.
        if (oDatabase == null) try
        {
            // The folowing call will ensure the com.sybase.dataprovider is installed.
            // If it is not, this thrown exception will be rethrown with a new exception
            // indicating that the content provider needs to be installed
            oContext.getPackageManager().getPackageInfo("com.sybase.dataprovider", 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If we are here the com.sybase.dataprovider wasn't found, so throw
            // a new exception
            throw new DataVaultException("Content provider not installed", 100);
        }

        // Held while the static fields are swapped, so no vault operation sees a context from one
        // init call paired with a database or cipher from another.
        synchronized (s_oLock)
        {
            // Store off the context
            s_oContext = oContext;
            // Assigned on every call, including null, so calling the one-argument init after a
            // local-database init switches all four data calls back to the content provider.
            s_oDatabase = oDatabase;

            // AES in CFB mode without padding produces ciphertext exactly as long as the
            // plaintext, so a 5-byte name encrypts to 5 bytes. SHA-256 yields 32 bytes, which
            // getAESKeyForVault uses whole as a 256-bit AES key.
            try
            {
                // Initialize the cryptographic infrastructure here
                // initialize our cipher thing
                s_oAESCipher = Cipher.getInstance("AES/CFB/NoPadding");

                // get a message digest to compute the keys from all of the password and salt
                s_oMessageDigest = MessageDigest.getInstance("SHA256");

                // Obtain the content resolver
                s_oContentResolver = s_oContext.getContentResolver();
            }
            catch (Exception e)
            {
                // Fields assigned before the failing call keep their new values, while the later
                // ones keep whatever an earlier init left in them.
                throw new DataVaultException(e.getMessage(), 4);
            }
        }
    }

    /**
     * This method is used to create a new DataVault with a given name
     * @param sDataVaultID The DataVault identifier of the vault to create. This
     * is the name of the vault, allowing one application or extension to have
     * access to more than one DataVault. It is possible that a
     * DataVault object may exist with that identifier and not have a password set.
     * @param sPassword The password required by this DataVault to establish and
     * keep the encrypted data secret. If no password is given, a default password 
     * is automatically chosen to ensure some security is applied to this DataVault 
     * @param sSalt Is a parameter consisting of information known prior to encryption that is used to make dictionary attacks harder. The salt value may be supplied by application or be automatically computed if a password is specified.
    * @return A newly created DataVault with the given name. If the vault
     * already exists this function will throw a DataVaultException
     * @throws DataVaultException if the vault exists or some other generic error
     * occurs
    */
    public static SharedDataVault createVault(String sDataVaultID, String sPassword, String sSalt) throws DataVaultException
    {
        // With bCreate true the constructor fails with code 1 if a check value already exists for
        // this ID. Otherwise it writes the check value, version 2 and both timestamps, leaving the
        // new instance unlocked.
        return (new SharedDataVault(sDataVaultID, true, sPassword, sSalt));
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#getVault(java.lang.String)
     */
    public static SharedDataVault getVault(String sDataVaultID) throws DataVaultException
    {
        // With bCreate false the constructor fails with code 3 when no check value row exists. The
        // returned instance starts locked because no current key is set until unlock.
        return (new SharedDataVault(sDataVaultID, false, null, null));
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#deleteVault(java.lang.String)
     */
    public static void deleteVault(String sVaultId) throws DataVaultException
    {
        //Fail if the input vault ID is null
        if (sVaultId == null)
            throw new DataVaultException("Invalid parameter", 4);

        // Removes every row with this vault_id, data and configuration alike. Afterwards
        // vaultExists reports false in local-database mode, and every existing instance for this
        // ID fails checkDeleted with code 3.
        synchronized (s_oLock)
        {
            // The context is checked inside the lock because init may replace it from another
            // thread.
            checkContext();

            // delete the vault with the given vault ID
            delete("vault_id = ?", new String[] { sVaultId });
        }
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#vaultExists(java.lang.String)
     */
    public static boolean vaultExists(String sVaultId) throws DataVaultException
    {
        //Fail if the input vault ID is null
        if (sVaultId == null)
            throw new DataVaultException("Invalid parameter", 4);

        // Almost every operation reaches this method through checkDeleted. Taking the static lock
        // again is harmless when the caller already holds it, since the monitor is reentrant.
        synchronized (s_oLock)
        {
            // Check if the context is valid
            checkContext();

            // In the local database a vault exists while it has rows
            if (s_oDatabase != null)
                return DatabaseUtils.queryNumEntries(s_oDatabase, PrivateVaultDatabase.TABLE_DATA_VAULT, "vault_id = ?", new String[] { sVaultId }) > 0;

            // Encode the provided vault ID into a content URI
            String oUriString = "content://com.sybase.dataprovider.datavaultprovider/existence/" + URLEncoder.encode(sVaultId);

            // The existence answer is returned as a String because all Android
            // getType calls must return a String
            String sResult = s_oContentResolver.getType(Uri.parse(oUriString));

            // Handle the simple case where our call to getType returned null
            // This result is a result indicating the content provider is not installed
            if (sResult == null)
                throw new DataVaultException("Content provider not installed", 100);

            // If the first character of the response is a 1 then the vault exists. Otherwise
            // this vault doesn't exist
            return (sResult.charAt(0) == '1');
        }
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#unlock(java.lang.String, java.lang.String)
     */
    public void unlock(String sPassword, String sSalt) throws DataVaultException
    {
        // Call the internal unlock method, indicating that this is a "hard" unlock
        internalUnlock(sPassword, sSalt, true);
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#lock()
     */
    public void lock() throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // synchronize against the lock object so that lock() can not run until all queries to the
        // vault have completed
        synchronized (s_oLock)
        {
            // Only the in-memory key is dropped; the stored rows stay encrypted and untouched.
            // Because this waits for the lock, a lock() from another thread takes effect only
            // after an operation already using the key finishes.
            m_oCurrentKey = null;
        }
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#isLocked()
     */
    public boolean isLocked() throws DataVaultException
    {
        // Starts true, so a missing key and a key cleared by an elapsed timeout both report
        // locked.
        boolean bLocked = true;

        // we must be not deleted to call this method
        checkDeleted();

        // Key validity is checked before the timeout because hasTimeoutElapsed reads LockTimeout
        // and LastUnlockTime under the current key. With a stale key those item names would not
        // match any row, and the defaults would be used instead.
        synchronized (s_oLock)
        {
            // if key is not set then the vault is locked
            if (m_oCurrentKey != null)
            {
                // if key is set, is the key still valid? If not set key to null and throw
                if (!isKeyValid(m_oCurrentKey))
                {
                    // The key is cleared before throwing, so later calls report locked or fail
                    // checkUnlocked instead of repeating the credentials-changed exception.
                    m_oCurrentKey = null;
                    throw new DataVaultException("Credentials have changed. Vault is now locked.", 8);
                }
                else
                {
                    // were we unlocked? Since the key is valid, check if a timeout has elapsed
                    if (hasTimeoutElapsed())
                        lock(); // lock the vault
                    else
                        bLocked = false; // not locked
                }
            }
        }

        // return whether or not we are locked
        return bLocked;
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#resetLockTimeout()
     */
    public void resetLockTimeout() throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // Synchronize to make sure someone doesnt lock us in the middle
        synchronized (s_oLock)
        {
            // we must be unlocked to call this method
            checkUnlocked();
            // LastUnlockTime is encrypted under the current key, so rewriting it with the present
            // time restarts the window that hasTimeoutElapsed measures.
            setLastUnlockTime();
        }
    }

    /**
     * resetPasswordTimeout is an internal operation to reset the time since
     * last password change to the current time. If the vault is currently
     * locked then this function will throw a DataVaultException
     */
    private void resetPasswordTimeout() throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        synchronized (s_oLock)
        {
            // we must be unlocked to call this method
            checkUnlocked();
            // Writing LastPasswordResetTime under the current key restarts the expiration window,
            // which hasPasswordExpired measures in days.
            setLastPasswordResetTime();
        }
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#changePassword(java.lang.String, java.lang.String)
     */
    public void changePassword(String sPassword, String sSalt) throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // Synchronize to affect the entire DB
        synchronized (s_oLock)
        {
            // we must be unlocked to call this method
            checkUnlocked();

            // check that our new password is compatible with our current password policy
            checkPasswordCompatibility(sPassword, sSalt, false);

            // set up a new key for this vault after we've changed the password
            SecretKey oOldKey = m_oCurrentKey;
            // The new key is built before any row is touched, and the old key is kept in oOldKey.
            // Every name and value must be decrypted with the old key and then encrypted again
            // with the new one.
            m_oCurrentKey = getAESKeyForVault(sPassword, sSalt, m_sDataVaultID);

            // Hash value cursor for storing results
            Cursor oCurs = null;

            // list of the hashed keys of the data items
            Vector <String> lstOldHashKeys = new Vector <String>();

            // value of hash key and information about it
            byte[] abValue = null;
            int iType = 0;
            String sOldHashKey = null;
            String sOrigKey = null;
            String sNewKey = null;
            byte[] abNewBlob = null;

            //Check the content resolver
            checkContext();

            // get a list of all of the hashed keys of the data items in this vault
            oCurs = query(new String[] { "item_key" }, "vault_id = ? and is_config <> 1", new String[] { m_sDataVaultID });
            // All item keys are read into a list, and the cursor is closed before any row is
            // deleted or inserted. The loop therefore never changes rows under an open cursor and
            // never revisits a row it has just re-inserted under its new key.
            try
            {
                // On a vault with no data items moveToFirst returns false, the list stays empty
                // and only the configuration items below are re-keyed.
                boolean bFound = oCurs.moveToFirst();
                while(bFound)
                {
                   lstOldHashKeys.add(oCurs.getString(0));
                   bFound = oCurs.moveToNext();
                }
            }
            finally
            {
                oCurs.close();
            }

            // re-key each of the data items in this vault
            for (int i = 0; i < lstOldHashKeys.size(); ++i)
            {
                // the old encrypted key
                sOldHashKey = lstOldHashKeys.elementAt(i);

                // Get the original plain-text key and the item value by
                // removing the encryption using the existing password
                // so that we can re-encrypt them using the new password
                sOrigKey = decodeString(decrypt(hashKeyToByteArray(sOldHashKey), oOldKey));

                // populate the old value so we can re-encrypt it later
                abValue = null;
                // Reset on each pass, so a row that vanished between the two queries yields a null
                // value and is skipped rather than reusing the previous item's data.
                iType = 0;

                // Fill iType and abValue with their values
                oCurs = query(new String[] { "item_value", "is_config" }, "vault_id = ? and item_key = ? and is_config <> 1", new String[] { m_sDataVaultID, sOldHashKey });
                // is_config is read per item because it holds the item type (0, 2 or 3 as written
                // by setValue and setString), and the re-inserted row must keep it.
                try
                {
                    if (oCurs.moveToFirst())
                    {
                        abValue = oCurs.getBlob(0);
                        iType = oCurs.getInt(1);
                    }
                }
                finally
                {
                    // Closed before the delete and insert below, which modify the same table.
                    oCurs.close();
                }

                // re-key the value by deleting the row with the old key
                delete("vault_id = ? and item_key = ? and is_config <> 1", new String[] { m_sDataVaultID, sOldHashKey });

                // re-encrypt the old value and insert the new row, a null value is not re-inserted
                if (abValue != null)
                {
                    // create our re-keyed value
                    sNewKey = byteArrayToHashKey(encrypt(encodeString(sOrigKey), m_oCurrentKey));
                    // The value moves the same way as the name: decrypt with the old key, then
                    // encrypt with the new. A name under oOldKey becomes a different item key
                    // under m_oCurrentKey, so the row is deleted and re-inserted rather than
                    // updated in place. The delete just below clears any row that already holds
                    // the new key.
                    abNewBlob = encrypt(decrypt(abValue, oOldKey), m_oCurrentKey);

                    // remove any existing row with the new key before inserting
                    delete("vault_id = ? and item_key = ? and is_config <> 1", new String[] { m_sDataVaultID, sNewKey });
                    // insert the new value
                    ContentValues cv = new ContentValues();
                    cv.put("item_value", abNewBlob);
                    cv.put("vault_id", m_sDataVaultID);
                    cv.put("item_key", sNewKey);
                    // The original type is kept, so the type checks in internalGetValue behave the
                    // same after the password change.
                    cv.put("is_config", iType);

                    // insert wraps the new row id in a URI. A -1 id, which SQLiteDatabase.insert
                    // returns on failure, stops the re-keying with code 7.
                    Uri uri = insert(cv);
                    if(ContentUris.parseId(uri) == -1)
                        throw new DataVaultException("Error inserting row into DB", 7);
                }
            }

            // re-key the configuration values encrypted with the current key
            reKeyConfigValue("LastUnlockTime", oOldKey, m_oCurrentKey);
            // Configuration names are encrypted with the current key too, so each must move to the
            // new key or later reads fall back to their defaults. RetryLimit and RetryCount are
            // not listed because they live under the retry key, which does not depend on the
            // password.
            reKeyConfigValue("LockTimeout", oOldKey, m_oCurrentKey);
            reKeyConfigValue("PasswordTimeout", oOldKey, m_oCurrentKey);
            reKeyConfigValue("LastPasswordResetTime", oOldKey, m_oCurrentKey);
            reKeyConfigValue("VersionNumber", oOldKey, m_oCurrentKey);

            // re-key password policy items
            reKeyConfigValue("PasswordPolicyEnabled", oOldKey, m_oCurrentKey);
            // Policy items are moved as well. Otherwise internalGetPasswordPolicy would return
            // defaults for them, for example DefaultPasswordAllowed would read as true again.
            reKeyConfigValue("DefaultPasswordAllowed", oOldKey, m_oCurrentKey);
            reKeyConfigValue("MinLength", oOldKey, m_oCurrentKey);
            reKeyConfigValue("HasDigits", oOldKey, m_oCurrentKey);
            reKeyConfigValue("HasUpper", oOldKey, m_oCurrentKey);
            reKeyConfigValue("HasLower", oOldKey, m_oCurrentKey);
            reKeyConfigValue("HasSpecial", oOldKey, m_oCurrentKey);
            reKeyConfigValue("MinUniqueChars", oOldKey, m_oCurrentKey);

            // re key the password encrypted check value
            m_oEncryptedPasswordCheckValue = encrypt(PASSWORD_CHECK_VALUE, m_oCurrentKey);
            // The check value's item name is encrypted with the retry key, so it stays in the same
            // row, and only its content is replaced by PASSWORD_CHECK_VALUE encrypted under the
            // new key. From here on, isKeyValid accepts only the new password.
            setConfigBlob(byteArrayToHashKey(encrypt(encodeString("CheckValue"), m_oRetryKey)), m_oEncryptedPasswordCheckValue);
            // Both timestamps are written under the new key. The unlock window restarts, and
            // password expiration counts from this change.
            setLastUnlockTime();
            setLastPasswordResetTime();
        }
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#changePassword(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public void changePassword(String sCurrentPassword, String sCurrentSalt, String sNewPassword, String sNewSalt) throws DataVaultException
    {
        // The following function comprised of a call to unlock and a call to the standard changePassword
        // ensures we have unlocked the vault using the sCurrentPassword
        internalUnlock(sCurrentPassword, sCurrentSalt, false);

        //Change the password to the new given password
        changePassword(sNewPassword, sNewSalt);
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#setPasswordPolicy(com.sybase.persistence.DataVault.DVPasswordPolicy)
     */
    public void setPasswordPolicy(DVPasswordPolicy oPasswordPolicy) throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // Synchronize to make sure no one tries to do operations on us in the middle of changing our password item
        synchronized (s_oLock)
        {
            // we must be unlocked to call this method
            checkUnlocked();

            // Ensure that the passed in password policy isn't null
            if (oPasswordPolicy == null)
                // if it is, set the passed in password policy to the default password policy
                oPasswordPolicy = new DVPasswordPolicy();

            // we are unlocked, ensure we don't have bogus parameters here
            if (oPasswordPolicy.getMinLength() < 0)
                throw new DataVaultException("Numeric argument may not be negative", 4);

            // Every numeric field is validated before anything is written, so a rejected policy
            // leaves the stored policy as it was.
            if (oPasswordPolicy.getExpirationDays() < 0)
                throw new DataVaultException("Numeric argument may not be negative", 4);

            if (oPasswordPolicy.getMinUniqueChars() < 0)
                throw new DataVaultException("Numeric argument may not be negative", 4);

            if (oPasswordPolicy.getLockTimeout() < 0)
                throw new DataVaultException("Numeric argument may not be negative", 4);

            if (oPasswordPolicy.getRetryLimit() < 0)
                throw new DataVaultException("Numeric argument may not be negative", 4);

            // Store the specified passsword policy values
            setConfigBool("DefaultPasswordAllowed", oPasswordPolicy.getIsDefaultPasswordAllowed(), m_oCurrentKey);
            // Booleans go through setConfigBool as 1 or 0. Every policy item is encrypted with the
            // current key, so the policy can only be read while unlocked.
            setConfigLong("MinLength", oPasswordPolicy.getMinLength(), m_oCurrentKey);
            setConfigBool("HasDigits", oPasswordPolicy.getHasDigits(), m_oCurrentKey);
            setConfigBool("HasUpper", oPasswordPolicy.getHasUpper(), m_oCurrentKey);
            setConfigBool("HasLower", oPasswordPolicy.getHasLower(), m_oCurrentKey);
            setConfigBool("HasSpecial", oPasswordPolicy.getHasSpecial(), m_oCurrentKey);
            // ExpirationDays is stored under the PasswordTimeout name, which hasPasswordExpired
            // reads as a number of days.
            setConfigLong("PasswordTimeout", oPasswordPolicy.getExpirationDays(), m_oCurrentKey);
            setConfigLong("MinUniqueChars", oPasswordPolicy.getMinUniqueChars(), m_oCurrentKey);

            // Lock timeout goes under the password policy, but the retry limit is not a password policy itself, it is set
            // at the same time as the password policy since it is in effect all the time
            setConfigLong("LockTimeout", oPasswordPolicy.getLockTimeout(), m_oCurrentKey);
            // RetryLimit uses the retry key because internalUnlock has to read it after a wrong
            // password, when there is no current key.
            setConfigLong("RetryLimit", oPasswordPolicy.getRetryLimit(), m_oRetryKey);

            // re-lock the vault
            lock();
        }
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#getPasswordPolicy()
     */
    public DVPasswordPolicy getPasswordPolicy() throws DataVaultException
    {
        // Passes true, so callers outside the class need an unlocked vault. Internal callers pass
        // false while an unlock is still in progress.
        return (internalGetPasswordPolicy(true));
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#isDefaultPasswordUsed()
     */
    public boolean isDefaultPasswordUsed()
    {
        // Check if the vault is deleted, which is an error condition
        checkDeleted();

        synchronized (s_oLock)
        {
            // Null password and salt make getAESKeyForVault use the values computed from the vault
            // ID. The key therefore matches only when the vault was created, or last had its
            // password changed, with no password. No unlock is needed, because isKeyValid only
            // decrypts the stored check value.
            boolean bRet = true;
            // The most efficient way to check if the default password is in use is
            // to build a key from null/null (the default values) and check that
            // against our validity payload.
            if (!isKeyValid(getAESKeyForVault(null, null, m_sDataVaultID)))
                bRet = false;

            // return whether the default key unlocks the vault
            return bRet;
        }
    }

    /*
     * This function stores the value under the name given by the sName
     * parameter. Passing a null value deletes the item. Throws a
     * DataVaultException if the DataVault is locked.
     *
     * Throws: DataVaultException - If an exception occurs while putting the named
     * datum into the DataVault instance, one of the following constants indicates
     * the exception type: 3: The DataVault has been deleted. 4: The named datum
     * may not be empty or null 7: A DataVault error occurred while inserting the
     * named datum. 8: The DataVault is locked
     * @see com.sybase.persistence.DataVault#setValue(java.lang.String, byte[])
    */
    public void setValue(String sName, byte[] abValue) throws DataVaultException
    {
        // formally new datavaults have values typed as string and byte blobs as byte blobs, like they always have been
        if (getVersionNumber() > 0)
            internalSetValue(sName, abValue, 3);
        else
            // loose type rules
            internalSetValue(sName, abValue, 0);
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#getValue(java.lang.String)
     */
    public byte[] getValue(String sName) throws DataVaultException
    {
        // allow all values to be typed as byte blobs
        return (internalGetValue(sName, 3));
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#setString(java.lang.String, java.lang.String)
     */
    public void setString(String sName, String sValue) throws DataVaultException
    {
        // formally new datavaults have values typed as string and byte blobs as byte blobs, like they always have been
        if (getVersionNumber() > 0)
            internalSetValue(sName, encodeString(sValue), 2);
        else
            // loose type rules
            internalSetValue(sName, encodeString(sValue), 0);
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#getString(java.lang.String)
     */
    public String getString(String sName) throws DataVaultException
    {
        // string have a type of 2
        return (decodeString(internalGetValue(sName, 2)));
    }

    /* Returns 0 when no data exists by the arg name, else the int representing the type is returned */
    private int getType(String sName) throws DataVaultException
    {
        // initial value - indicates no type
        int iDefault = 0;

        // Unlike internalGetValue, this query does not exclude configuration rows, so it returns
        // the is_config value of whichever row carries the encrypted name, and 0 when none does.
        synchronized (s_oLock)
        {
            // we must be unlocked to call this method
            checkUnlocked();

            // Encrypt the specified name to get the stored item key
            String sHashKey = byteArrayToHashKey(encrypt(encodeString(sName), m_oCurrentKey));

            //Check the context
            checkContext();

            // get the is_config field from the database
            Cursor oCurs = query(new String[] { "is_config" }, "vault_id = ? and item_key = ?", new String[] { m_sDataVaultID, sHashKey });
            try
            {
                if (oCurs.moveToFirst())
                    iDefault = oCurs.getInt(0);
            }
            finally
            {
                oCurs.close();
            }

            // return the is_config value or 0
            return iDefault;
        }
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#deleteValue(java.lang.String)
     */
    public void deleteValue(String sName) throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // setValue with null reaches the delete branch of internalSetValue. The type chosen there
        // does not matter because nothing is inserted.
        synchronized (s_oLock)
        {
            // we must be unlocked to call this method
            checkUnlocked();

            // Data is deleted from the DataVault by storing NULL as its value, which removes the row
            setValue(sName, null);
        }
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#getDataNames()
     */
    public DVDataName[] getDataNames() throws DataVaultException
    {
        // le Vector of DVDataNames which is returned
        Vector oVector = new Vector();

        // we must be not deleted to call this method
        checkDeleted();

        synchronized (s_oLock)
        {
            // we must be unlocked to call this method
            checkUnlocked();

            checkContext();

            // query the datavault for all items that match this vault id and are not config
            Cursor oCurs = query(new String[] { "item_key", "is_config" }, "vault_id = ? and is_config <> 1", new String[] { m_sDataVaultID });

            // The cursor is closed in finally, so a decryption failure on one row, thrown with
            // code 6, does not leave it open.
            try
            {
                // iterate over all things found, populating our vector
                boolean bMore = oCurs.moveToFirst();
                while(bMore)
                {
                    // the hashed key of the item
                    String sVal = oCurs.getString(0);

                    // DVDataName object where the decoded key will be put
                    DVDataName dvDataName = new DVDataName();

                    // we should always have a string, but assume a 0 length string if we have a null
                    dvDataName.setName("");

                    // if what we have is not null, decrypt the blob byte array then decode into the real string name
                    if(sVal != null)
                        dvDataName.setName(decodeString((byte[])decrypt(hashKeyToByteArray(sVal), m_oCurrentKey)));

                    // set the type of the database item
                    dvDataName.setType(oCurs.getInt(1));

                    // add the item as a DVDataName
                    oVector.add(dvDataName);

                    // go to the next item
                    bMore = oCurs.moveToNext();
                }
            }
            finally
            {
                oCurs.close();
            }

            // An array of DVDataName objects holding the name and type of each data
            // item in the DataVault instance.
            DVDataName oReturnArray[] = new DVDataName[oVector.size()];
            // Names come back as plain text because each item key is decrypted with the current
            // key. Order follows the cursor, and a vault without data items yields a zero-length
            // array.
            oVector.toArray(oReturnArray);

            return(oReturnArray);
        }
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#setLockTimeout(int)
     */
    public void setLockTimeout(int iTimeoutSeconds) throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // we may not accept negative timeout values
        if (iTimeoutSeconds < 0)
            throw new DataVaultException("Numeric argument may not be negative", 4);

        // we must be unlocked to call this method
        checkUnlocked();

        // store the value using setConfigLong
        setConfigLong("LockTimeout", iTimeoutSeconds, m_oCurrentKey);
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#getLockTimeout()
     */
    public int getLockTimeout() throws DataVaultException
    {
        // Throw a deleted exception if the vault has been deleted
        checkDeleted();

        // access the configuration table to retreive the timeout
        return ((int) getConfigLong("LockTimeout", 0, m_oCurrentKey, true));
    }

    /**
     * Sets the password timeout length for this DataVault in days.
     *
     * @param iTimeoutDays - The new timeout length in days. This value may
     * not be negative
     * @see #getPasswordTimeout()
     * @throws DataVaultException if the value is negative or the vault is locked
     */
    private void setPasswordTimeout(int iTimeoutDays) throws DataVaultException
    {
        // we may not accept negative timeout values
        if (iTimeoutDays < 0)
            throw new DataVaultException("Numeric argument may not be negative", 4);

        // we must be unlocked to call this method
        checkUnlocked();

        // store the value using setConfigLong
        setConfigLong("PasswordTimeout", iTimeoutDays, m_oCurrentKey);
    }

    /**
     * Gets the password timeout length for this DataVault instance.
     *
     * @return The password timeout length in days for this DataVault
     * entry. A value of zero indicates that no timeout is set.
     * @see #setPasswordTimeout(int)
     * @throws DataVaultException on an exception result codes are possible but
     * all are internal error situations
     */
    private int getPasswordTimeout() throws DataVaultException
    {
        // access the configuration table to retreive the timeout
        return ((int) getConfigLong("PasswordTimeout", 0, m_oCurrentKey, true));
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#setRetryLimit(int)
     */
    public void setRetryLimit(int iLimit) throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // Validation runs before the unlock check, so a negative value fails with code 4 even on a
        // locked vault.
        if (iLimit < 0)
            throw new DataVaultException("Numeric argument may not be negative", 4);

        // we must be unlocked to call this method
        checkUnlocked();

        // store the value using setConfigLong
        setConfigLong("RetryLimit", iLimit, m_oRetryKey);
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.DataVault#getRetryLimit()
     */
    public int getRetryLimit() throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // The limit is stored under the retry key, but reading it here still requires an unlocked
        // vault because the last argument is true.
        return ((int) getConfigLong("RetryLimit", 0, m_oRetryKey, true));
    }

    /**
     * internalUnlock unlocks a DataVault instance after having the
     * correct password or throws a DataVaultException if the
     * credentials are invalid.
     *
     * @param sPassword - The password required by this DataVault to
     * establish and keep the encrypted data secret. If no password is given,
     * the default password is used.
     * @param bHardUnlock If true password expiration and the password policy
     * will be checked and, if they fail, an exception will be thrown. If false,
     * they will not be checked.
     * @see #lock()
     * @throws on an exception result codes are possible but all are internal
     * error situations
     */
    private void internalUnlock(String sPassword, String sSalt, boolean bHardUnlock) throws DataVaultException
    {
        // throw an exception if this DataVault instance is invalid
        checkDeleted();

        // The whole unlock, including retry bookkeeping and possible deletion, runs under the
        // static lock. Example with RetryLimit 3 and a stored count of 1: a wrong password makes
        // the count 2 and stores it. The next wrong one makes it 3, which reaches the limit and
        // deletes the vault before code 5 is thrown. A limit of 0 never deletes.
        synchronized (s_oLock)
        {
            // Build the SecretKey and set it as the current key
            m_oCurrentKey = getAESKeyForVault(sPassword, sSalt, m_sDataVaultID);

            // check that the password just entered is valid
            if (!isKeyValid(m_oCurrentKey))
            {
                // if the password is invalid, then we have to increase the number of failed retries
                // and possibly destroy the vault
                m_oCurrentKey = null;

                // look up our retries limit
                int iRetryLimit = (int) getConfigLong("RetryLimit", 0, m_oRetryKey, false);

                // look up the cur number of retries and increment
                int iCurRetryCount = getRetryCount() + 1;

                // compare our number of retries, and if we're over the limit delete the vault
                if (iRetryLimit > 0 && iCurRetryCount >= iRetryLimit)
                    deleteVault(m_sDataVaultID);
                else
                    // if we get here we are within the retry limit, so set the new retry amount
                    setRetryCount(iCurRetryCount);

                // throw an exception indicating that the password is invalid
                throw new DataVaultException("Invalid Credentials", 5);
            }

            // A hard unlock enforces expiration and the current policy. The soft unlock used by
            // the four-argument changePassword skips both, so an expired or noncompliant password
            // can still be used to set a new one.
            if (bHardUnlock)
            {
                // A correct password that has expired or breaks the policy still resets the retry
                // count, because it matched the check value. The vault stays locked, and the
                // policy or expiration exception reaches the caller.
                try
                {
                    // If we reach this point the password is valid, begin the work of unlocking the vault with this key
                    // make sure password passes our new check
                    checkPasswordExpiration();
                    // Both checks read configuration with the unlock check off. LastUnlockTime
                    // still holds the previous unlock, so checkUnlocked could find the old time
                    // past the lock timeout and clear the key just set.
                    checkPasswordCompatibility(sPassword, sSalt, false);
                }
                catch (DataVaultException e)
                {
                    // reset the retry count, the credentials themselves were valid
                    setRetryCount(0);
                    // leave the vault locked
                    m_oCurrentKey = null;

                    // re-throw whatever exception was thrown
                    throw e;
                }
            }

            // reset the retry count. We have unlocked the vault only then
            setRetryCount(0);

            //Set the last unlock time. It used for future validation when lock timeout elapsed or not
            setLastUnlockTime();
        }
    }

    /**
     * internalSetValue is an internal function to place binary data into
     * the data vault or throws a DataVaultException if the supplied
     * key is empty or the DataVault instance has been deleted.
     *
     * @param sName A <i>String</i> containing the key with which to look up
     * the requested item. This parameter may not be empty or null
     * @param abValue A byte array containing the value to store. If
     * the parameter is set to null, the item is removed from the DataVault.
     * @param iType The type stored with a newly inserted item
     * @throws DataVaultException Exceptions thrown may contain the following
     * condition strings: Value may not be empty or null; Vault is deleted;
     * DataVault error inserting value into vault
     */
    private void internalSetValue(String sName, byte[] abValue, int iType) throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // The name check comes after checkUnlocked, so a locked vault reports code 8 even when the
        // name is empty.
        synchronized (s_oLock)
        {
            // we must be unlocked to call this method
            checkUnlocked();

            // Only do work when sName is not empty or null. If it is a valid value then perform the work
            if (sName == null || sName.length() == 0)
            {
                // This is to ensure that we are not trying to store something with no name in the vault
                throw new DataVaultException("Name argument may not be empty or null", 4);
            }

            // Encrypt the specified name to get the stored item key
            String sHashKey = byteArrayToHashKey(encrypt(encodeString(sName), m_oCurrentKey));

            // Check the context
            checkContext();

            // If we are just deleting the value then we only need to execute the delete
            // clause of this function
            if (abValue == null)
            {
                //We are deleting the value
                delete("vault_id = ? and item_key = ? and is_config <> 1", new String[] { m_sDataVaultID, sHashKey });
            }
            else
            {
                // If we got here, we need to edit an existing entry or insert a new one.
                // We will succeed in updating only if this is an existing item. If no row
                // was updated, then we need to do an insert.

                // set-up our content value
                ContentValues cv = new ContentValues();
                // Only the value is set first, so an update leaves vault_id, item_key and
                // is_config unchanged. A data item with the same name as a configuration item
                // encrypts to the same item key, and the is_config <> 1 filter keeps it from
                // overwriting that configuration row.
                cv.put("item_value", encrypt(abValue, m_oCurrentKey));

                // update based on the vault id and item key, skipping configuration items
                if (update(cv, "vault_id = ? and item_key = ? and is_config <> 1", new String[] { m_sDataVaultID, sHashKey }) == 0)
                {
                    // if we got being here, the update call didn't update any rows, we need to do an insert

                    //Bind the content values to the data vault ID, item key, and item type
                    cv.put("vault_id", m_sDataVaultID);
                    cv.put("item_key", sHashKey);
                    // The type is written only on insert. An update keeps the original type, so
                    // setString on a name first stored with setValue leaves it at type 3.
                    cv.put("is_config", iType);

                    // A failed insert surfaces as code 7; the update path has no further check
                    // once it reports a changed row.
                    Uri uri = insert(cv);
                    if(ContentUris.parseId(uri) == -1)
                        throw new DataVaultException("Error inserting row into DB", 7);
                }
            }
        }
    }

    /*
     * This internal method retrieves the value for a given data name as a byte
     * array. If the stored type does not match the requested type then this
     * method throws a DataVaultException.
     */
    private byte[] internalGetValue(String sName, int iType) throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        synchronized (s_oLock)
        {
            // we must be unlocked to call this method
            checkUnlocked();

            // Only do work when sName is not empty and not null.
            if (sName == null || sName.length() == 0)
            {
                //No data name was specified, so throw the input empty exception
                throw new DataVaultException("Name argument may not be empty or null", 4);
            }

            // Encrypt the specified name to get the stored item key
            String sHashKey = byteArrayToHashKey(encrypt(encodeString(sName), m_oCurrentKey));

            // Make sure the content resolver is valid
            checkContext();

            // find the item matching the name we're trying to find. Make sure it is not config
            Cursor oCurs = query(new String[] { "item_value", "is_config" }, "vault_id = ? and item_key = ? and is_config <> 1", new String[] { m_sDataVaultID, sHashKey });
            // A missing row and a stored null value both return null to the caller.
            try
            {
                // move to first row returned by the cursor
                if (oCurs.moveToFirst())
                {
                    // get the encrypted value
                    byte[] abVal = oCurs.getBlob(0);

                    // type checking for vaults with a version number above 1: if both the stored type and the
                    // requested type are non-zero and differ, throw a type-mismatch exception.
                    if (abVal != null && getVersionNumber() > 1)
                    {
                        // Type checking applies only when VersionNumber is above 1, which covers
                        // every vault this constructor creates (version 2). A type of 0 on either
                        // side never fails, and 0 is what setValue and setString store on
                        // version-0 vaults.
                        int iThisType = oCurs.getInt(1);

                        // Example: a value stored by setString on a version-2 vault has type 2.
                        // getValue asks for type 3, so the read fails with code 12, while
                        // getString for the same name succeeds.
                        if (iType != 0 && iThisType != 0 && iType != iThisType)
                            throw new DataVaultException("Name argument may not be empty or null", 12);
                    }

                    // return the value in an unencryted byte blob
                    return (byte[])decrypt(abVal, m_oCurrentKey);
                }

                // The query returned no rows, so return null
                return null;
            }
            finally
            {
                // Closed in finally because both outcomes return from inside the try.
                oCurs.close();
            }
        }
    }

    /*
     * This internal method retrieves the current password policy for this
     * DataVault instance.
     */
    private DVPasswordPolicy internalGetPasswordPolicy(boolean bCheckUnlocked) throws DataVaultException
    {
        // we must be not deleted to call this method
        checkDeleted();

        // Held so the ten reads see one consistent policy even while setPasswordPolicy runs on
        // another thread.
        synchronized (s_oLock)
        {
            // Internal callers pass false when the vault is mid-unlock or already checked. This
            // avoids a second isLocked pass, which could lock on an old timestamp.
            if (bCheckUnlocked)
            {
                // we must be unlocked to call this method
                checkUnlocked();
            }

            // A DVPasswordPolicy object that is returned from this method.
            DVPasswordPolicy oPasswordPolicy = new DVPasswordPolicy();

            // Defaults apply when a row is missing or was written under another key. The defaults
            // are: default password allowed, no minimum length, no required character classes, no
            // expiration, no unique-character minimum, no lock timeout and no retry limit.
            oPasswordPolicy.setIsDefaultPasswordAllowed(getConfigBool("DefaultPasswordAllowed", true, m_oCurrentKey, false));
            oPasswordPolicy.setMinLength((int) getConfigLong("MinLength", 0, m_oCurrentKey, false));
            oPasswordPolicy.setHasDigits(getConfigBool("HasDigits", false, m_oCurrentKey, false));
            oPasswordPolicy.setHasUpper(getConfigBool("HasUpper", false, m_oCurrentKey, false));
            oPasswordPolicy.setHasLower(getConfigBool("HasLower", false, m_oCurrentKey, false));
            oPasswordPolicy.setHasSpecial(getConfigBool("HasSpecial", false, m_oCurrentKey, false));
            oPasswordPolicy.setExpirationDays((int) getConfigLong("PasswordTimeout", 0, m_oCurrentKey, false));
            oPasswordPolicy.setMinUniqueChars((int) getConfigLong("MinUniqueChars", 0, m_oCurrentKey, false));
            oPasswordPolicy.setLockTimeout((int) getConfigLong("LockTimeout", 0, m_oCurrentKey, false));
            // RetryLimit alone is read with the retry key, matching how setPasswordPolicy and
            // setRetryLimit store it.
            oPasswordPolicy.setRetryLimit((int) getConfigLong("RetryLimit", 0, m_oRetryKey, false));

            // return the password policy object
            return (oPasswordPolicy);
        }
    }

    /**
     * reKeyConfigValue moves a configuration item from being encrypted with
     * oOrigKey to being encrypted with oDestKey, both its name and its value.
     *
     * @param sConfigName - The plain-text name of the configuration item
     * @param oOrigKey - The key the item is currently encrypted with
     * @param oDestKey - The key the item will be encrypted with
     */
    private void reKeyConfigValue(String sConfigName, SecretKey oOrigKey, SecretKey oDestKey) throws DataVaultException
    {
        // Get the hash-key we will use to read this configuration item
        String sOrigHashKey = byteArrayToHashKey(encrypt(encodeString(sConfigName), oOrigKey));

        // step one, get the original (original password encrypted) value of the named configuration item
        byte[] abValue = getConfigBlob(sOrigHashKey);

        // clear the value stored under the old name
        setConfigBlob(sOrigHashKey, null);

        // if we actually have a non null value, we should re key it
        if (abValue != null)
        {
            // abValue is encrypted with the original key, re-encrypt it with the destination key
            byte[] abNewValue = encrypt(decrypt(abValue, oOrigKey), oDestKey);

            // compute the new item name
            String sNewHashKey = byteArrayToHashKey(encrypt(encodeString(sConfigName), oDestKey));

            // store the new value with the new encryption key
            setConfigBlob(sNewHashKey, abNewValue);
        }
    }

    /**
     * setRetryCount is an internal function to store in the
     * database the current number of failed password attempts.
     *
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     * @see #getRetryCount()
     */
    private void setRetryCount(int iCount) throws DataVaultException
    {
        // The count is stored with the retry key so internalUnlock can update it after a wrong
        // password, when no current key exists. setConfigLong still requires the vault to exist.
        setConfigLong("RetryCount", (long)iCount, m_oRetryKey);
    }

    /**
     * getRetryCount is an internal method to access the current number of
     * failed password attempts since last successful unlock
     *
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     * @see #setRetryCount(int)
     */
    private int getRetryCount() throws DataVaultException
    {
        // access the configuration table to retrieve the retry count
        return ((int) getConfigLong("RetryCount", 0, m_oRetryKey, false));
    }

    /**
     * setLastUnlockTime is an internal method to change the time
     * stored in the DataVault at which the Vault was last successfully unlocked
     * If the vault is locked when this function is called then this function will
     * throw a DataVaultException
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     */
    private void setLastUnlockTime() throws DataVaultException
    {
        // set the value in the configuration table to the current time in milliseconds
        setConfigLong("LastUnlockTime", (new Date()).getTime(), m_oCurrentKey);
    }

    /**
     * setVersionNumber is an internal method to change the version of the database
     * for special purposes use ONLY
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     */
    private void setVersionNumber(int iValue) throws DataVaultException
    {
        // Version 0 makes setValue and setString store type 0 and turns off the read-side type
        // check. 2 is the value the constructor writes for new vaults.
        setConfigLong("VersionNumber", iValue, m_oCurrentKey);
    }

    /**
     * Function 1 writes lValue as LastPasswordResetTime, function 2 returns the stored value and
     * function 3 sets the version to 0. Other numbers do nothing, and every function except 2
     * returns 0.
     */
    long testWrapperFunction(int functionNumber, long lValue)
    {
        // basic test wrapper for testing - TESTING ONLY
        if (functionNumber == 1) // set last reset time
            setConfigLong("LastPasswordResetTime", lValue, m_oCurrentKey);
        else if (functionNumber == 2) // get last reset time
            return getLastPasswordResetTime();
        else if (functionNumber == 3) // set the version number
            setVersionNumber(0);

        return 0;
    }

    /**
     * getLastUnlockTime is an internal method to access the
     * time at which the Vault was last successfully unlocked,
     * throws a DataVaultException if the DataVault instance is locked.
     *
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     */
    private long getLastUnlockTime() throws DataVaultException
    {
        // access the configuration table to retrieve the last unlock time
        return (getConfigLong("LastUnlockTime", 0, m_oCurrentKey, true));
    }

    /**
     * setLastPasswordResetTime is an internal method to set the
     * time at which the Vault last had its password changed to now
     *
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     */
    private void setLastPasswordResetTime() throws DataVaultException
    {
        // set the value in the configuration table to the current time in milliseconds
        setConfigLong("LastPasswordResetTime", (new Date()).getTime(), m_oCurrentKey);
    }

    /**
     * getLastPasswordResetTime is an internal method to access the
     * time at which the Vault last had its password changed.
     *
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     */
    private long getLastPasswordResetTime() throws DataVaultException
    {
        // access the configuration table to retrieve the last password reset time
        return (getConfigLong("LastPasswordResetTime", 0, m_oCurrentKey, true));
    }

    /**
     * getVersionNumber is an internal method to access the version of the database.
     * Versions above 1 check the type of the data names (used to indicate
     * difference between byte blobs and strings). Defaults to 1 when not stored.
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     */
    private int getVersionNumber() throws DataVaultException
    {
        // access the configuration table to retrieve the version number
        return ((int) getConfigLong("VersionNumber", 1, m_oCurrentKey, true));
    }

    /**
     * checkDeleted is an internal function, used to throw an exception
     * whenever further use after deletion is attempted by external
     * callers from getValue, setValue, getDataNames, etc.
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     */
    private void checkDeleted() throws DataVaultException
    {
        // query if the vault is valid
        if (!vaultExists(m_sDataVaultID))
        {
            // the vault no longer exists
            throw new DataVaultException("Vault deleted", 3);
        }
    }

    /**
     * Internal method, which stores the supplied value into the data vault as a long integer
     */
    private void setConfigLong(String sKey, long lValue, SecretKey oEncryptionKey) throws DataVaultException
    {
        // check if we've been deleted, our operations are void
        checkDeleted();

        // The update's is_config = 1 filter keeps a configuration write from replacing a data item
        // whose encrypted name happens to match.
        synchronized (s_oLock)
        {
            // Encrypt the specified sKey to get the name stored for the configuration item
            String sHashKey = byteArrayToHashKey(encrypt(encodeString(sKey), oEncryptionKey));

            // Check the context
            checkContext();

            //Set-up content values to update with
            ContentValues cv = new ContentValues();
            // The number is stored as its decimal text, encrypted with the same key as its name.
            // For example, 300 becomes the bytes of "300" before encryption, and getConfigLong
            // parses it back with Long.parseLong.
            cv.put("item_value", encrypt(Long.toString(lValue).getBytes(), oEncryptionKey));

            // first attempt to update the item, if the update fails then insert
            if (update(cv, "vault_id = ? and item_key = ? and is_config = 1", new String[] { m_sDataVaultID, sHashKey }) == 0)
            {
                // the update failed, insert the row
                cv.put("vault_id", m_sDataVaultID);
                cv.put("item_key", sHashKey);
                // Marking the row as configuration hides it from getDataNames and the data-item
                // queries, which all filter on is_config <> 1.
                cv.put("is_config", 1);

                // insert as a configuration item
                insert(cv);
            }
        }
    }

    /**
     * Internal method, which extracts the long value that is stored in the data vault. This method will return default value if it doesn't reside in the DB
     */
    private long getConfigLong(String sKey, long lDefault, SecretKey oEncryptionKey, boolean bCheckUnlocked) throws DataVaultException
    {
        // check if we've been deleted, our operations are void
        checkDeleted();

        synchronized (s_oLock)
        {
            // Passing false lets isLocked, through hasTimeoutElapsed, read the timeout without
            // calling checkUnlocked and therefore isLocked again, which would recurse.
            if (bCheckUnlocked)
            {
                // we must be unlocked to call this method
                checkUnlocked();
            }

            // The default return value is as specified as lDefault
            long lRet = lDefault;

            // A null key, as on a locked vault read with the unlock check off, returns the default
            // instead of throwing from encrypt.
            if (oEncryptionKey != null)
            {
                // Encrypt the specified sKey to get the name stored for the configuration item
                String sHashKey = byteArrayToHashKey(encrypt(encodeString(sKey), oEncryptionKey));

                // Check the context
                checkContext();

                // The encrypted name finds the row only when the key matches the one used to write
                // it. Any other key gives a different item key, no row and so the default.
                Cursor oCurs = query(new String[] { "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { m_sDataVaultID, sHashKey });
                // finally closes the cursor even when decryption or Long.parseLong throws.
                try
                {
                    // Cursor contained at least one row and it is now the current row, so do something with it
                    if (oCurs.moveToFirst())
                    {
                        // get the blob, unencrypt it and turn it into a long
                        byte[] abCrypt = oCurs.getBlob(0);
                        byte[] abVal = decrypt(abCrypt, oEncryptionKey);

                        // a null value means the argument default value should be used
                        if (abVal != null)
                            lRet = Long.parseLong(new String(abVal));
                    }
                }
                finally
                {
                    oCurs.close();
                }
            }

            return lRet;
        }
    }

    /**
     * Internal method, which stores the supplied value into the data vault as a boolean value
     */
    private void setConfigBool(String sKey, boolean bValue, SecretKey oEncryptionKey) throws DataVaultException
    {
        // true is stored as 1 and false as 0; getConfigBool treats any non-zero value as true.
        long lValue = (bValue == true ? 1 : 0);
        setConfigLong(sKey, lValue, oEncryptionKey);
    }

    /**
     * Internal method, which extracts the boolean value that is stored in the data vault. This method will return default value if it doesn't reside in the DB
     */
    private boolean getConfigBool(String sKey, boolean bDefault, SecretKey oEncryptionKey, boolean bCheckUnlocked) throws DataVaultException
    {
        // determine the long value of the default, which will be returned if a valid value doesn't exist
        long lDefault = (bDefault == true ? 1 : 0);

        // get the stored value from the DB using long conventions
        long lValue = getConfigLong(sKey, lDefault, oEncryptionKey, bCheckUnlocked);

        // convert the lValue to a boolean return value
        boolean bRet = lValue != 0;

        // all done
        return (bRet);
    }

    /**
     * internal method, which stores the supplied blob of data as a configuration datum without encrypting the value
     */
    private void setConfigBlob(String sKey, byte[] abValue) throws DataVaultException
    {
        // Unlike setConfigLong there is no checkDeleted here, so the constructor can write the
        // first CheckValue row before the vault exists. The value is stored exactly as given, with
        // no encryption.
        synchronized (s_oLock)
        {
            //Check the context
            checkContext();

            ContentValues cv = new ContentValues();
            // A null abValue writes a null item_value rather than deleting the row; this is how
            // reKeyConfigValue clears the old name. Reads then see null, just as for a missing
            // row.
            cv.put("item_value", abValue);

             // first attempt to update the item, if the update fails then insert
            if (update(cv, "vault_id = ? and item_key = ? and is_config = 1", new String[] { m_sDataVaultID, sKey }) == 0)
            {
                //Set the vault ID
                cv.put("vault_id", m_sDataVaultID);
                //Set the item key
                cv.put("item_key", sKey);
                //Set the config parameter to 1 as we are a config item
                cv.put("is_config", 1);
                //Insert the content values
                insert(cv);
            }
        }
    }

    /**
     * internal method, which extracts the blob of data and returns it to the caller. This method requires knowledge of the encoded key name. This is only used for internal data
     */
    private byte[] getConfigBlob(String sKey) throws DataVaultException
    {
        synchronized (s_oLock)
        {
            checkContext();

            // Only configuration rows are searched. The caller must pass the already encrypted
            // item key, as the constructor and reKeyConfigValue do.
            Cursor oCurs = query(new String[] { "item_value" }, "vault_id = ? and item_key = ? and is_config = 1", new String[] { m_sDataVaultID, sKey });
            try
            {
                // no row means no such configuration item
                if (!oCurs.moveToFirst())
                    return null;

                // return the blob in its raw form
                return(oCurs.getBlob(0));
            }
            finally
            {
                oCurs.close();
            }
        }
    }

    /**
     * Constructor for a SharedDataVault
     * @param sDataVaultID The DataVault identifier of the vault to create. This
     * is the name of the vault, allowing one application or extension to have
     * access to more than one DataVault. It is possible that a
     * DataVault object may exist with that identifier and not have a password set.
     * @param bCreate True if we are in create, false if we are in getVault
     * @throws DataVaultException if the vault does not exist when opening it,
     * or already exists when creating it.
     */
    SharedDataVault(String sDataVaultID, boolean bCreate, String sPassword, String sSalt) throws DataVaultException
    {
        // if something is wrong with our ID we should throw an error
        if (sDataVaultID == null || sDataVaultID.length() == 0)
            throw new DataVaultException("Invalid parameter", 4);

        // Check context
        checkContext();

        // Set before any configuration call, because every helper builds its queries from
        // m_sDataVaultID.
        m_sDataVaultID = sDataVaultID;

        // Held across the existence check and the create writes, so two threads creating the same
        // ID cannot both find no check value and both write one.
        synchronized (s_oLock)
        {
        // Set up the retry key for this vault
        m_oRetryKey = getAESKeyForVault(sDataVaultID + "{DDB45DB3-2637-4dd1-9031-00113148FE44}", "{C33149A9-AF63-4ba9-838B-4D2AB4775BAA}", m_sDataVaultID);

        // get the blob from the configuration table. This is the password check value encrypted by the password the user entered
        m_oEncryptedPasswordCheckValue = getConfigBlob(byteArrayToHashKey(encrypt(encodeString("CheckValue"), m_oRetryKey)));
        // The retry key depends only on the vault ID, so the check value's row can be found before
        // any password is known. A missing row is how the constructor decides that the vault does
        // not exist.
        if (m_oEncryptedPasswordCheckValue == null)
        {
            // No vault exists with this ID, which is only allowed when creating one
            if (!bCreate)
                throw new DataVaultException("Vault does not exist", 3);

            // Build the SecretKey and set it as the current key
            m_oCurrentKey = getAESKeyForVault(sPassword, sSalt, m_sDataVaultID);

            // set the encrypted password check value and store it in the databaase
            m_oEncryptedPasswordCheckValue = encrypt(PASSWORD_CHECK_VALUE, m_oCurrentKey);
            // The CheckValue row is written first because setConfigLong, called next, begins with
            // checkDeleted. In local-database mode vaultExists counts rows, so it passes only once
            // this row is present.
            setConfigBlob(byteArrayToHashKey(encrypt(encodeString("CheckValue"), m_oRetryKey)), m_oEncryptedPasswordCheckValue);

            // create the version number that indicates the vault is current
            setConfigLong("VersionNumber", 2, m_oCurrentKey);

            // we have no password timeout settings at this point, but the time of the setting should be noted, say we set the password itself
            setLastPasswordResetTime();

            // set the last unlock time, since a newly created vault is unlocked
            setLastUnlockTime();
        }
        else
        {
            // A vault with this ID already exists
            if (bCreate)
                throw new DataVaultException("Vault already exists", 1);
        }
        }
    }

    /**
     * getAESKeyForVault transforms the passed information into a key this implementation can use
     * to unlock the DataValt. This method uses the implementation dependent method autoComputePassword
     * to compute the password if it is not set and the implmentation dependent autoComputeSalt
     * to compute the salt if it is not set.
     *
     * @param sPassword : The password phrase used to unlock the Vault. If this is not set
     * then the password is automatically computed.
     * @param sSalt: The salt information used to make password dictionary attacks harder. If this is not set
     * then the salt is automatically computed.
     */
    private static SecretKeySpec getAESKeyForVault(String sPassword, String sSalt, String sVaultID) throws DataVaultException
    {
        // if the password has not been set, compute it so that the key is based on that
        if (sPassword == null || sPassword == "")
            sPassword = autoComputePassword(sVaultID);

        // if the salt has not been set, compute it so that the key is based on that
        if (sSalt == null || sSalt == "")
            sSalt = autoComputeSalt(sVaultID);

        // convert the password/salt to a raw byte array, ignore character encoding failures (won't happen)
        try
        {
            // reset the message digest before working with new data
            s_oMessageDigest.reset();

            // add in this data to hash thing
            s_oMessageDigest.update(sPassword.getBytes("UTF-8"));
            // The digest covers the password bytes followed by the salt bytes. The 32-byte result
            // becomes the AES key, so the same password, salt and, for defaults, vault ID always
            // rebuild the same key.
            s_oMessageDigest.update(sSalt.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            // exception indicates that UTF-8 is unsupported in this runtime, in that case use system encoding
            s_oMessageDigest.update(sPassword.getBytes());
            // The fallback digests the same two strings in the same order, using the platform
            // default encoding.
            s_oMessageDigest.update(sSalt.getBytes());
        }

        // create and return our new key from the message digest
        return(new SecretKeySpec(s_oMessageDigest.digest(), "AES"));
    }

    /**
     * autoComputePassword will automatically compute a password for the vault represented by the
     * vault ID passed in.
     *
     * @param sDataVaultID : The ID of the vault to compute the password for
     */
    private static String autoComputePassword(String sDataVaultID) throws DataVaultException
    {
        // Used when no password is given. The result is a constant prefix followed by the vault
        // ID, so the same default password is rebuilt for a given ID each time without being
        // stored.
        return("!j2H^K)y3i&L5h@6#" + sDataVaultID);
    }

    /**
     * autoComputeSalt will automatically compute a salt for the vault represented by the
     * vault ID passed in.
     *
     * @param sDataVaultID : The ID of the Vault to compute the salt for
     */
    private static String autoComputeSalt(String sDataVaultID) throws DataVaultException
    {
        // Used when no salt is given. It is built like the default password, from a different
        // constant prefix followed by the vault ID.
        return("*9yG4n#(2nXY$-3o" + sDataVaultID);
    }

    /*
     * encrypt accepts an input of plain text and returns the encrypted output
     * to the caller
     */
    private static byte[] encrypt(byte[] abPlainText, SecretKey oKey) throws DataVaultException
    {
        // Byte encrypted output.
        byte[] abCipherText = null;

        // A null key means the vault is locked. Every name lookup or write under the current key
        // then fails here with code 8 before reaching the cipher.
        if (oKey == null)
        {
            throw new DataVaultException("Vault is locked", 8);
        }

        //Check if the plain text is null, return null if so
        if (abPlainText == null)
            return (null);

        // wrapper code handles all of the work of actually encrypting the text
        try
        {
            // create a new IV paramter spec so that we can use the AES IV
            IvParameterSpec ivParameterSpec = new IvParameterSpec(m_abInitializationVectorStart);

            // use the key and the IV to compute the AES version of the string
            s_oAESCipher.init(Cipher.ENCRYPT_MODE, oKey, ivParameterSpec);
            // The cipher is set up again with the given key and the same IV field on every call.
            // Encrypting the same name with the same key therefore gives the same bytes, which is
            // what lets an encrypted name serve as a row's item_key.
            abCipherText = s_oAESCipher.doFinal(abPlainText);
        }
        catch (Exception e)
        {
            // Cipher failures during encryption become code 7; decrypt uses code 6 for its
            // failures.
            throw new DataVaultException(e.getMessage(), 7);
        }

        // return the encrypted text
        return(abCipherText);
    }

    /*
     * decrypt accepts an input of cipher text and returns the unencrypted output
     * to the caller
     */
    private static byte[] decrypt(byte[] abCipherText, SecretKey oKey) throws DataVaultException
    {
        // decrypted output.
        byte[] abPlainText = null;

        if (oKey == null)
        {
            // A missing key gives code 6 here, where encrypt gives 8, so a locked vault can report
            // either code depending on which step runs first.
            throw new DataVaultException("Vault is locked", 6);
        }

       //Check if the cipher text is null, return null if so
        if (abCipherText == null) return (null);

        // wrapper code handles all of the work of actually decrypting the text
        try
        {
            // create a new IV paramter spec so that we can use the AES IV
            IvParameterSpec ivParameterSpec = new IvParameterSpec(m_abInitializationVectorStart);

            // init the AES cipher for decryption
            s_oAESCipher.init(Cipher.DECRYPT_MODE, oKey, ivParameterSpec);
            // do the actual decryption
            abPlainText = s_oAESCipher.doFinal(abCipherText);
        }
        catch (Exception e)
        {
            // With CFB and no padding, a wrong key normally does not throw; it just yields
            // different bytes. That is why isKeyValid compares the result with
            // PASSWORD_CHECK_VALUE instead of relying on an exception.
            throw new DataVaultException(e.getMessage(), 6);
        }

        // return the unencrypted text
        return(abPlainText);
    }

    /**
     * isKeyValid is an internal function that validates a key during runtime
     * by decrypting the password check value with it.
     *
     * @param oAESKey - The hashed, key that was generated for the AES algorithm
     *
     * @return True if the key is valid, false if not
     */
    private boolean isKeyValid(SecretKey oAESKey) throws DataVaultException
    {
        // decrypt the password check value, if we get out the right thing we are good, else false
        return (Arrays.equals(decrypt(m_oEncryptedPasswordCheckValue, oAESKey), PASSWORD_CHECK_VALUE));
    }

    /**
     * hasPasswordExpired determines if the current password has exceeded
     * its expiration time. Internal use only.
     * @throws DataVaultException on an exception result codes are possible but all are internal
     * error situations
     * @return A bool value indicating if the password has expired (true), or not (false)
     */
    private boolean hasPasswordExpired() throws DataVaultException
    {
        // Access the configuration table to retrieve the password timeout in days.
        int iLockTimeout = (int) getConfigLong("PasswordTimeout", 0, m_oCurrentKey, false);

        // if a valid timeout is set, deal with it!
        if (iLockTimeout > 0)
        {
            // Get the current time
            long lNow = (new Date()).getTime();

            // get the last time since password reset
            long lLastUnlock = getConfigLong("LastPasswordResetTime", 0, m_oCurrentKey, false);

            // A reset time later than now, as after the clock is set back, counts as expired and
            // also locks the vault. Otherwise the days become milliseconds: 30 days is 30 × 24 ×
            // 60 × 60 × 1000 = 2,592,000,000 ms, beyond the int range, which is why each factor is
            // cast to long.
            if (lLastUnlock > lNow)
            {
                // If the last reset time is greater than the current time, lock and return true to
                // indicate that the password has expired
                lock();

                // we have a password expiration problem, return that we are expired
                return true;
            }
            else if ((lNow - lLastUnlock) > ((long)iLockTimeout * (long)24 * (long)60 * (long)60 * (long)1000) )
            {
                // return true for timeout expired
                return true;
            }
        }

        // if we made it this far, no problem
        return false;
    }

    /**
     * hasTimeoutElapsed determines if the lock timeout has been exceeded,
     * and if so, locks the vault
     * @return A bool value indicating if the timeout has elapsed (true), or not (false)
     */
    private boolean hasTimeoutElapsed() throws DataVaultException
    {
        // false until proven true
        boolean bTimedOut = false;

        // Access the configuration table to retrieve the timeout limit value.
        int iLockTimeout = (int) getConfigLong("LockTimeout", 0, m_oCurrentKey, false);

        // if a valid timeout is set, deal with it!
        if (iLockTimeout > 0)
        {
            // Get the current time
            long lNow = (new Date()).getTime();

            // get the last unlock time
            long lLastUnlock = getConfigLong("LastUnlockTime", 0, m_oCurrentKey, false);

            // A last unlock time in the future, as after the clock is set back, locks at once.
            // Otherwise the timeout is in seconds. With 300, an unlock at 1,000,000 ms still
            // counts as unlocked at 1,300,000 and is locked at 1,300,001.
            if (lLastUnlock > lNow)
            {
                // If the last unlock time is greater than the current time, lock and return true to
                // indicate that the timeout has expired
                lock();
                bTimedOut = true;
            }
            else if ((lNow - lLastUnlock) > (iLockTimeout * 1000))
            {
                // The difference between the current time and the time at which the DataVault
                // instance was unlocked is greater than the timeout limit of the
                // DataVault. Lock the DataVault instance and return true to indicate that the timeout
                // has elapsed.
                lock();
                // lock() only clears the key. When this runs inside isLocked, isLocked keeps its
                // initial true and reports the vault as locked.
                bTimedOut = true;
            }
        }

        // return whether or not we timed out
        return (bTimedOut);
    }

    /**
     * checkUnlocked is an internal function, used to throw an exception
     * whenever operations on a locked DataVault instance are invoked.
     */
    private void checkUnlocked() throws DataVaultException
    {
        // isLocked does more than report. It can clear the key when the timeout has elapsed, or
        // throw code 8 when the password was changed elsewhere, so every operation that needs an
        // unlocked vault also enforces those rules.
        if (isLocked())
            throw new DataVaultException("Vault is locked", 8);
    }

    /**
     * Internal function used to throw an exception whenever use of a password
     * is attempted when it has expired. This function does not check the vault state.
     * @throws DataVaultException
     */
    private void checkPasswordExpiration() throws DataVaultException
    {
        // Code 57 comes only from a hard unlock; operations on a vault that is already unlocked
        // are not stopped by expiration.
        if (hasPasswordExpired())
            throw new DataVaultException("Password has expired.", 57);
    }

    /**
     * This internal function examines the password against the password policy
     * specified for this vault and throws a DataVaultException if the password
     * does not meet the specified password policy
     */
    private void checkPasswordCompatibility(String sPassword, String sSalt, boolean bCheckUnlocked) throws DataVaultException
    {
        // the password must meet the defined rules of the password policy
        // Get the password policy for this vault
        DVPasswordPolicy oPasswordPolicy = internalGetPasswordPolicy(bCheckUnlocked);

        // if the default password is not allowed, a password must be given
        if (!oPasswordPolicy.getIsDefaultPasswordAllowed() && (sPassword == null || sPassword.length() == 0 || sSalt == "" || sSalt == ""))
            throw new DataVaultException("Password Violates set password policy", 50);

        // When the default password is allowed, a null or empty password skips every character
        // rule, so the computed default password is accepted whatever minimum length is set.
        if ((oPasswordPolicy.getIsDefaultPasswordAllowed()) && (sPassword == null || sPassword.length() == 0))
            return;

        // Get the length of the password.
        int iLength = sPassword.length();

        // Booleans used to check if the password contains digits, uppercase,
        // lowercase and special chracters.
        boolean bHasDigits = false;
        boolean bHasUpper = false;
        boolean bHasLower = false;
        boolean bHasSpecial = false;

        // A count of the number of different characters in the password.
        int iUniqueCharCount = 0;

        // Loop through all characters of the password to check if it is of correct condition.
        for (int iIndex = 0; iIndex < sPassword.length(); iIndex++)
        {
            // Get the character at the Index specified.
            char c = sPassword.charAt(iIndex);

            // if the character is a digit
            if (c >= '0' && c <= '9')
                bHasDigits = true; // Set the Boolean that password has digits to true.
            else if (c >= 'A' && c <= 'Z')
                bHasUpper = true; // Set the Boolean that password has uppercase characters to true.
            else if (c >= 'a' && c <= 'z')
                bHasLower = true; // Set the Boolean that password has lowercase characters to true.
            else
                bHasSpecial = true; // Set the Boolean that password has special characters to true.

            // Count the character if it did not occur earlier in the password
            String sPasswordSubstring = sPassword.substring(0,iIndex);
            // A character counts as unique when it does not appear earlier in the password, so
            // "aab1" counts a, b and 1 for a total of 3. Anything outside ASCII digits and letters
            // counts as special, including spaces and accented letters.
            if (sPasswordSubstring.indexOf(c) == -1)
                iUniqueCharCount++;
        }

        // If the length of the password is less than the password length in
        // the Password Policy.
        if (oPasswordPolicy.getMinLength() > 0 && iLength < oPasswordPolicy.getMinLength())
            throw new DataVaultException("Password Violates set password policy", 51);

        // If the password does not contain a digit but hasDigits option is
        // turned on in the Password Policy.
        if (oPasswordPolicy.getHasDigits() && !bHasDigits)
            throw new DataVaultException("Password Violates set password policy", 52);

        // If the password does not have uppercase character but hasUpper
        // option is turned on in the Password Policy.
        if (oPasswordPolicy.getHasUpper() && !bHasUpper)
            throw new DataVaultException("Password Violates set password policy", 53);

        // If the password does not have lowercase character but hasLower
        // option is turned on in the Password Policy.
        if (oPasswordPolicy.getHasLower() && !bHasLower)
            throw new DataVaultException("Password Violates set password policy", 54);

        // If the password does not have special character but hasSpecial
        // option is turned on in the Password Policy.
        if (oPasswordPolicy.getHasSpecial() && !bHasSpecial)
            throw new DataVaultException("Password Violates set password policy", 55);

        // If the number of unique characters in the password is less than that
        // specified in the Password Policy.
        if ((oPasswordPolicy.getMinUniqueChars() > 0) && (iUniqueCharCount < oPasswordPolicy.getMinUniqueChars()))
            throw new DataVaultException("Password Violates set password policy", 56);
    }

    /**
     * The four data calls go to the local database when one is set, else to the content provider.
     */
    private static Cursor query(String[] asColumns, String sSelection, String[] asArgs)
    {
        // In local-database mode the rows live in PrivateVaultDatabase.TABLE_DATA_VAULT with the
        // same column names, so every selection string in this class works on either store.
        if (s_oDatabase != null)
            return s_oDatabase.query(PrivateVaultDatabase.TABLE_DATA_VAULT, asColumns, sSelection, asArgs, null, null, null);
        return s_oContentResolver.query(DataProviderConstants.DATA_VAULT_CONTENT_URI, asColumns, sSelection, asArgs, null);
    }

    private static Uri insert(ContentValues cv)
    {
        // The row id from SQLiteDatabase.insert, -1 on failure, is appended to the provider URI so
        // callers in both modes check the result with ContentUris.parseId.
        if (s_oDatabase != null)
            return ContentUris.withAppendedId(DataProviderConstants.DATA_VAULT_CONTENT_URI, s_oDatabase.insert(PrivateVaultDatabase.TABLE_DATA_VAULT, null, cv));
        return s_oContentResolver.insert(DataProviderConstants.DATA_VAULT_CONTENT_URI, cv);
    }

    private static int update(ContentValues cv, String sSelection, String[] asArgs)
    {
        // Returns the number of rows changed; internalSetValue, setConfigLong and setConfigBlob
        // insert a new row when it is 0.
        if (s_oDatabase != null)
            return s_oDatabase.update(PrivateVaultDatabase.TABLE_DATA_VAULT, cv, sSelection, asArgs);
        return s_oContentResolver.update(DataProviderConstants.DATA_VAULT_CONTENT_URI, cv, sSelection, asArgs);
    }

    private static int delete(String sSelection, String[] asArgs)
    {
        // Returns the number of rows removed; no caller in this class checks it, so deleting a
        // missing item is not an error.
        if (s_oDatabase != null)
            return s_oDatabase.delete(PrivateVaultDatabase.TABLE_DATA_VAULT, sSelection, asArgs);
        return s_oContentResolver.delete(DataProviderConstants.DATA_VAULT_CONTENT_URI, sSelection, asArgs);
    }

    /**
     * Throws a DataVaultException if no context has been set through init.
     */
    private static void checkContext() throws DataVaultException
    {
        // A null context means init has never been called; this check uses code 4, the same code
        // as for bad arguments.
        if(s_oContext == null)
            throw new DataVaultException("Context not initialized", 4);
    }
}
