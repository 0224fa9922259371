/*
 * Binds SharedDataVault's algorithm to a database the application opens for itself: init hands
 * SharedDataVault the database of the PrivateVaultDatabase singleton, and the factories build
 * vaults of this subclass. init must run first. Both factories go through one constructor whose
 * boolean says whether to create the vault or open an existing one.
 */
package com.sybase.persistence;

import android.content.Context;

/**
 * <p>PrivateDataVault provides an implementation of the DataVault which stores
 * its data in the application's own SQLite database (PrivateVaultDatabase),
 * with the algorithm of SharedDataVault.</p>
 */
public class PrivateDataVault extends SharedDataVault
{
    /**
     * The initialization method of the PrivateDataVault, which must be called
     * before any calls to createVault or getVault; it opens the local database.
     * @param oContext A Context of the application. This value may not be null
     */
    public static void init(Context oContext) throws DataVaultException
    {
        // Opens the database through the singleton, then calls the init(Context, database)
        // inherited from SharedDataVault.
        init(oContext, PrivateVaultDatabase.getInstance(oContext).getDb());
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.SharedDataVault#createVault(java.lang.String, java.lang.String, java.lang.String)
     */
    public static PrivateDataVault createVault(String sDataVaultID, String sPassword, String sSalt) throws DataVaultException
    {
        // true: create a new vault under this id with the given password and salt.
        return (new PrivateDataVault(sDataVaultID, true, sPassword, sSalt));
    }

    /* (non-Javadoc)
     * @see com.sybase.persistence.SharedDataVault#getVault(java.lang.String)
     */
    public static PrivateDataVault getVault(String sDataVaultID) throws DataVaultException
    {
        // false, with null password and salt: open the existing vault of this id.
        return (new PrivateDataVault(sDataVaultID, false, null, null));
    }

    PrivateDataVault(String sDataVaultID, boolean bCreate, String sPassword, String sSalt) throws DataVaultException
    {
        super(sDataVaultID, bCreate, sPassword, sSalt);
    }
}
