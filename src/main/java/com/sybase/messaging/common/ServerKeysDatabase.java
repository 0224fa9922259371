package com.sybase.messaging.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * <b> <i>This class is an internal SUP documentation placeholder and not part
 * of the official Unwired Integrated Device API.</i> </b>
 * <p>
 * Database containing public keys for the Synchronization Servers.
 * </p>
 * The class is a singleton.
 */
public class ServerKeysDatabase extends SQLiteOpenHelper
{

    /** Keys table name. */
    public static final String TABLE_SERVER_KEYS = "SERVER_KEYS";

    /**
     * Version number of DB.
     */
    public static final int    DATABASE_VERSION     = 1;
    /**
     * Name of the database file; dropDB deletes the database by this same name.
     */
    public static final String DATABASE_NAME    = "ServerKeysDB";

    // Table Columns names
    private static final String[] COLUMNS_SERVER_KEYS = { "KEY_TYPE", "MODULUS", "EXPONENT"
                                                                  };

    /**
     * Created lazily by getInstance and cleared by release, so a later getInstance opens a fresh
     * helper.
     */
    private static ServerKeysDatabase s_oInstance = null;

    SQLiteDatabase m_oDb = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ServerKeysDatabase getInstance()
    {
        if (s_oInstance == null)
        {
            s_oInstance = new ServerKeysDatabase();
        }
        return s_oInstance;
    }

    private ServerKeysDatabase()
    {
        super(AndroidContext.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here makes a first run call onCreate, and with it the key transfer,
        // while the constructor is still running.
        m_oDb = getWritableDatabase();
    }

    /**
     * Runs only when the database file does not exist yet, so the transfer from the old database
     * happens once per file.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

        // Create database
        String[] asCreateStmts =
            {
                // Keys table
                "create table " + ServerKeysDatabase.TABLE_SERVER_KEYS + " (" +
                COLUMNS_SERVER_KEYS[0] + " integer primary key, " +
                COLUMNS_SERVER_KEYS[1] + " blob, " +
                COLUMNS_SERVER_KEYS[2] + " blob)",
            };

        for (String sStmt : asCreateStmts)
        {
            db.execSQL(sStmt);
        }

        // Check and update the table if needed
        updateTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w("upg", "Upgrading server keys database from version " + oldVersion +
                     " to " + newVersion +
                     ", which will destroy all old data");
    }

    /** Copies the keys table from the old database into this one, if it exists there. */
    private void updateTable(SQLiteDatabase db)
    {
        ContentValues oContentValues = new ContentValues();

        // The keys table is read from the MoDatabase database and dropped from it once the copy
        // succeeds.
        SQLiteDatabase oMoDB = MoDatabase.getInstance().getDb();

        // Check old database for the existence of keys table
        Cursor oCurs = oMoDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table' " +
                                      "AND name='" + TABLE_SERVER_KEYS + "'", null);
        try
        {
            // An empty result means the old database has no keys table, so nothing is copied or
            // dropped.
            if (oCurs.getCount() == 0)
            {
                return; // Old table does not exist, nothing to transfer;
            }
        }
        finally
        {
            oCurs.close();
        }

        // Android already runs onCreate inside a transaction, so this one is nested within it.
        db.beginTransaction();
        try
        {
            oCurs =
                oMoDB
                    .query(TABLE_SERVER_KEYS,
                           COLUMNS_SERVER_KEYS,
                           null,
                           null,
                           null,
                           null,
                           null);
            try
            {
                for (boolean bMore = oCurs.moveToFirst(); bMore; bMore = oCurs.moveToNext())
                {

                    // Transfer keys
                    int iKeyType = oCurs.getInt(0);
                    byte[] abModulus = oCurs.getBlob(1);
                    byte[] abExponent = oCurs.getBlob(2);

                    oContentValues.clear();
                    oContentValues.put(COLUMNS_SERVER_KEYS[0], iKeyType);
                    oContentValues.put(COLUMNS_SERVER_KEYS[1], abModulus);
                    oContentValues.put(COLUMNS_SERVER_KEYS[2], abExponent);

                    // KEY_TYPE is the primary key, so a repeated key type makes insert fail.
                    // Insert reports that by returning -1 instead of throwing, and the row is
                    // skipped.
                    db.insert(TABLE_SERVER_KEYS, null, oContentValues);
                }
            }
            finally
            {
                oCurs.close();
            }
            // Reached only if every row was read without an exception. Otherwise the exception
            // skips the drop below, and the old table survives.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }

        // Delete the table from the old database
        deleteMyTableFromOldDB(oMoDB);
    }

    /** Drops my table from the old database. */
    private void deleteMyTableFromOldDB(SQLiteDatabase db)
    {
        // Drops the whole table of keys
        db.beginTransaction();
        try
        {

            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVER_KEYS);
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /** Drops database. */
    public void dropDB()
    {
        // Closes the connection before deleting the file and clears the singleton, so the next
        // getInstance starts a new database.
        release();
        AndroidContext.getContext().deleteDatabase(DATABASE_NAME);
    }

    public SQLiteDatabase getDb()
    {
        return m_oDb;
    }

    public static synchronized void release()
    {
        // Assumes an instance exists; s_oInstance is dereferenced without a null check.
        s_oInstance.m_oDb.close();
        s_oInstance = null;
    }
}
