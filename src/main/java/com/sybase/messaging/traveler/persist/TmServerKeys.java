/*
 * Holds the server's RSA encryption and authentication public keys and saves them in the
 * SERVER_KEYS table reached through ServerKeysDatabase. An instance gets its keys from encoded
 * bytes, from ready RSAPublicKey objects, or from the store through the no-argument constructor. A
 * static cache shared by all instances sits in front of the table. Reads use the cache only when
 * both keys are cached. Writes and clears change the table inside a transaction and then update
 * the cache, all under the class lock.
 */
package com.sybase.messaging.traveler.persist;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.common.PlatCryptoException;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.messaging.common.ServerKeysDatabase;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

/**
 * This class implements the holders for the Server authentication and encryption
 * public keys.
 * 
 */
public final class TmServerKeys
{

    /**
     * Values kept in the KEY_TYPE column to tell the two rows apart; any other value is logged and
     * ignored on load.
     */
    static final int KEY_TYPE_PUBLIC = 0; // Server Public Key
    static final int KEY_TYPE_AUTH = 1; // Server Auth Key

    /**
     * Cache shared by every instance, read and written only inside the class-synchronized static
     * methods.
     */
    static RSAPublicKey s_oStoredServerPublicKey = null;
    static RSAPublicKey s_oStoredServerAuthKey = null;

    public RSAPublicKey m_oServerPublicKey = null;
    public RSAPublicKey m_oServerAuthKey = null;

    public TmServerKeys(byte[] abServerPublicKey, byte[] abAuthPublicKey) throws PlatCryptoException
    {
        // Any PlatCryptoException from decoding either key propagates, so no instance is created
        // from bad bytes.
        this(
            Cryptographer.moPublicKeyToRsa(abServerPublicKey).getWrappedKey(),
            Cryptographer.moPublicKeyToRsa(abAuthPublicKey).getWrappedKey());
    }

    public TmServerKeys(RSAPublicKey oServerPublicKey, RSAPublicKey oAuthPublicKey)
    {
        m_oServerPublicKey = oServerPublicKey;
        m_oServerAuthKey = oAuthPublicKey;
    }

    public TmServerKeys()
    {
        // Either field stays null when the table has no valid row of that type.
        getKeysFromStore(this);
    }

    static synchronized void getKeysFromStore(TmServerKeys oKeys)
    {
        // Resetting first means a row missing from the table leaves its field null instead of
        // holding an earlier value.
        oKeys.m_oServerAuthKey = null;
        oKeys.m_oServerPublicKey = null;
        
        // Both keys must be cached. If a load filled in only one, for example because the other
        // row held bad data, the table is read again.
        if (s_oStoredServerPublicKey != null && s_oStoredServerAuthKey != null) {
            oKeys.m_oServerAuthKey = s_oStoredServerAuthKey;
            oKeys.m_oServerPublicKey = s_oStoredServerPublicKey;
            return;
        }

        SQLiteDatabase oDb = ServerKeysDatabase.getInstance().getDb();
        Cursor oCurs = null;

        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // retrieve the keys from the table
            oCurs = oDb.query("SERVER_KEYS", new String[] {
                        "KEY_TYPE", "MODULUS", "EXPONENT" }, null, null, null, null, null);
            for (boolean bMore = oCurs.moveToFirst(); bMore; bMore = oCurs.moveToNext()) {
                int iKeyType = oCurs.getInt(0);
                // BigInteger(byte[]) reads two's-complement big-endian bytes, the format
                // toByteArray writes below. A modulus with its top bit set is stored with a
                // leading zero byte and reads back positive.
                BigInteger oModulus = new BigInteger(oCurs.getBlob(1));
                BigInteger oExponent = new BigInteger(oCurs.getBlob(2));
                // Catching inside the loop means a bad row is logged and skipped while the other
                // rows still load.
                try {
                    switch (iKeyType) {
                        case KEY_TYPE_PUBLIC:
                            oKeys.m_oServerPublicKey = (RSAPublicKey) kf.generatePublic(new RSAPublicKeySpec(
                                oModulus, oExponent));
                            s_oStoredServerPublicKey = oKeys.m_oServerPublicKey;
                            break;                            
                        case KEY_TYPE_AUTH:
                            oKeys.m_oServerAuthKey = (RSAPublicKey) kf.generatePublic(new RSAPublicKeySpec(
                                oModulus, oExponent));
                            s_oStoredServerAuthKey = oKeys.m_oServerAuthKey;
                            break;
                        default:
                            Log.e("TmServerKeys", "Invalid Key Type found in table");
                            break;
                    }
                }
                catch (InvalidKeySpecException e) {
                    Log.e("TmServerKeys", "Invalid Key Data found in table");
                }
            }
        }
        catch (NoSuchAlgorithmException e) {
            Log.e("TmServerKeys", "RSA algorithm not available");
        }
        finally {
            if (oCurs != null) {
                oCurs.close();
            }
        }
    }

    public static synchronized void writeKeysToStore(TmServerKeys oKeys)
    {
        SQLiteDatabase oDb = ServerKeysDatabase.getInstance().getDb();
        oDb.beginTransaction();
        try {
            // Deleting every row first leaves the table with exactly one row per key type.
            oDb.execSQL("delete from SERVER_KEYS");

            ContentValues oVals = new ContentValues();

            oVals.put("key_type", KEY_TYPE_PUBLIC);
            // Both keys must be non-null. A null key throws before setTransactionSuccessful, so
            // the delete is rolled back as well.
            oVals.put("modulus", oKeys.m_oServerPublicKey.getModulus().toByteArray());
            oVals.put("exponent", oKeys.m_oServerPublicKey.getPublicExponent().toByteArray());
            oDb.insertOrThrow("SERVER_KEYS", "", oVals);

            // The same ContentValues is reused, and all three columns are overwritten, so nothing
            // from the first row carries over.
            oVals.put("key_type", KEY_TYPE_AUTH);
            oVals.put("modulus", oKeys.m_oServerAuthKey.getModulus().toByteArray());
            oVals.put("exponent", oKeys.m_oServerAuthKey.getPublicExponent().toByteArray());
            oDb.insertOrThrow("SERVER_KEYS", "", oVals);

            // The cache is updated only after both insertOrThrow calls have returned. A failed
            // insert throws past this line and leaves the cache as it was.
            oDb.setTransactionSuccessful();

            // Write through cache logic. We made sure the inserts into the table
            // were successful.
            s_oStoredServerPublicKey = oKeys.m_oServerPublicKey;
            s_oStoredServerAuthKey = oKeys.m_oServerAuthKey;
           
        }
        finally {
            // This commits only if the transaction was marked successful; otherwise the delete and
            // the inserts are undone together.
            oDb.endTransaction();
        }
    }

    public static synchronized void clearKeysFromStore()
    {
        SQLiteDatabase oDb = ServerKeysDatabase.getInstance().getDb();
        oDb.beginTransaction();
        try {
            oDb.execSQL("delete from SERVER_KEYS");
            oDb.setTransactionSuccessful();      
            // Emptying the cache forces the next load to read the now-empty table.
            s_oStoredServerPublicKey = null;
            s_oStoredServerAuthKey = null;
        }
        finally {
            oDb.endTransaction();
        }
    }

    public boolean verifyServerKey(String sServerVerificationKey)
    {
        if (sServerVerificationKey == null || sServerVerificationKey.length() <= 0)
            return true; // no key supplied, nothing to verify

        try {
            byte[] abData = PlatformUtils.decodeBase64String(sServerVerificationKey);
            RSAPublicKey oServerVerificationKey = Cryptographer.moPublicKeyToRsa(abData).getWrappedKey();
            // With no encryption key held, the method falls through and returns false.
            if (m_oServerPublicKey != null)
                return m_oServerPublicKey.equals(oServerVerificationKey);
        }                 
        catch (PlatCryptoException pe) {
            Log.e("TmServerKeys", "Exception in verifyServerKey: " + pe.getMessage());        	
        }
        catch (Exception x) {
            Log.e("TmServerKeys",
                "Ensure the key is a valid RSA key. Exception in verifyServerKey: " + x.getMessage());
        }

        return false;
    }
}
