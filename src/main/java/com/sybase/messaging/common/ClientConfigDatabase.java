/*
 * Singleton SQLite helper for the ClientConfigDB database, holding property values in
 * CFG_PROP_VALUES and local settings in CFG_LOCAL_SETTINGS. Constructing it reads the Context from
 * AndroidContext, so setContext must come first, and opening a writable database makes Android
 * call onCreate when the file is new. onCreate creates both tables and then moves their rows out
 * of the MoDatabase database: both copies share one transaction on the new database, and the old
 * tables are dropped only after it commits. release closes the connection and clears the
 * singleton, and dropDB also deletes the file.
 */
package com.sybase.messaging.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ClientConfigDatabase extends SQLiteOpenHelper
{
    // Database Name
    public static final String DATABASE_NAME = "ClientConfigDB";

    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Table Names
    public static final String TABLE_CFG_PROP_VALUES        = "CFG_PROP_VALUES";
    public static final String TABLE_CFG_LOCAL_SETTINGS     = "CFG_LOCAL_SETTINGS";

    // Column names for the CFG_PROP_VALUES table
    private static final String[] COLUMNS_CFG_PROP_VALUES = {
        "PROP_ID",
        "PROP_VALUE",
        "DISPLAY_MODE",
        "MODIFIED_BY_CLIENT"
    };

    // Column names for the CFG_LOCAL_SETTINGS table
    private static final String[] COLUMNS_CFG_LOCAL_SETTINGS = {
        "LOCAL_PROP_ID",
        "PROP_VALUE"
    };

    /**
     * Null until the first getInstance and again after release, so the next getInstance reopens
     * the database.
     */
    private static ClientConfigDatabase     s_oInstance = null;
    SQLiteDatabase                          m_oDb = null;

    public static synchronized ClientConfigDatabase getInstance()
    {
        if(s_oInstance == null)
            s_oInstance = new ClientConfigDatabase();

        return(s_oInstance);
    }

    private ClientConfigDatabase()
    {
        super(AndroidContext.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here runs table creation and migration during the first getInstance
        // call.
        m_oDb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // iterate SQL array and create all tables
        String[] asCreateStmts = {
            "create table " + TABLE_CFG_PROP_VALUES + " ( " +
            COLUMNS_CFG_PROP_VALUES[0] + " integer primary key, " +
            COLUMNS_CFG_PROP_VALUES[1] + " text, " +
            COLUMNS_CFG_PROP_VALUES[2] + " integer not null, " +
            COLUMNS_CFG_PROP_VALUES[3] + " integer not null )",

            "create table " + TABLE_CFG_LOCAL_SETTINGS + " ( " +
            COLUMNS_CFG_LOCAL_SETTINGS[0] + " integer primary key, " +
            COLUMNS_CFG_LOCAL_SETTINGS[1] + " text )"
        };

        for(String sStmt : asCreateStmts) {
            db.execSQL(sStmt);
        }

        // Migration follows creation so the inserts find their target tables.
        updateTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w("upg", "Upgrading client config database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
    }

    private void updateTables(SQLiteDatabase db)
    {
        Cursor oCurs;
        ContentValues oContentValues = new ContentValues();
        SQLiteDatabase oMoDB = MoDatabase.getInstance().getDb();

        // Only CFG_PROP_VALUES is looked up; when it exists, CFG_LOCAL_SETTINGS is read from
        // MoDatabase as well.
        oCurs = oMoDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='" + TABLE_CFG_PROP_VALUES + "'", null);
        try {
            // If table does not exist, return
            if (oCurs.getCount() == 0)
                return;
        } finally {
            oCurs.close();
        }

        // Entire section is a transaction
        db.beginTransaction();
        try {
            oCurs = oMoDB.query(TABLE_CFG_PROP_VALUES,
                COLUMNS_CFG_PROP_VALUES,
                null, null, null, null, null
            );
            // START CFG_PROP_VALUES
            try {
                // These indices follow the order of COLUMNS_CFG_PROP_VALUES, which the query uses
                // as its projection.
                int iPropIDCol = 0;
                int iPropValueCol = 1;
                int iDisplayModeCol = 2;
                int iModifiedByCol = 3;
                for(boolean bMore = oCurs.moveToFirst(); bMore == true; bMore = oCurs.moveToNext()) {
                    // Get actual values from MOD database
                    int iPropID = oCurs.getInt(iPropIDCol);
                    // The value is read as raw bytes and written back as a byte array, so it is
                    // stored as a BLOB; SQLite does not convert blobs to the text column's
                    // affinity.
                    byte[] abPropValue = oCurs.getBlob(iPropValueCol);
                    int iDisplayMode = oCurs.getInt(iDisplayModeCol);
                    int iModByClient = oCurs.getInt(iModifiedByCol);

                    // Insert values to database
                    oContentValues.clear();
                    // PROP_ID is the primary key and is copied as is, so property IDs stay the
                    // same after the move.
                    oContentValues.put(COLUMNS_CFG_PROP_VALUES[0], iPropID);
                    oContentValues.put(COLUMNS_CFG_PROP_VALUES[1], abPropValue);
                    oContentValues.put(COLUMNS_CFG_PROP_VALUES[2], iDisplayMode);
                    oContentValues.put(COLUMNS_CFG_PROP_VALUES[3], iModByClient);
                    db.insert(TABLE_CFG_PROP_VALUES, null, oContentValues);
                }

            } finally {
                oCurs.close();
                // END CFG_PROP_VALUES
            }

            // The second table is copied inside the same transaction, so either both copies commit
            // or neither does.
            oCurs = oMoDB.query(TABLE_CFG_LOCAL_SETTINGS,
                COLUMNS_CFG_LOCAL_SETTINGS,
                null, null, null, null, null
            );
            // START CFG_LOCAL_SETTINGS
            try {
                int iLocalPropIDCol = 0;
                int iPropValueCol = 1;
                for(boolean bMore = oCurs.moveToFirst(); bMore == true; bMore = oCurs.moveToNext()) {
                    // Get actual values from MOD database
                    int iLocalPropID = oCurs.getInt(iLocalPropIDCol);
                    // Unlike PROP_VALUE above, local settings are read and stored as strings.
                    String sPropValue = oCurs.getString(iPropValueCol);

                    // Insert values to database
                    oContentValues.clear();
                    oContentValues.put(COLUMNS_CFG_LOCAL_SETTINGS[0], iLocalPropID);
                    oContentValues.put(COLUMNS_CFG_LOCAL_SETTINGS[1], sPropValue);
                    db.insert(TABLE_CFG_LOCAL_SETTINGS, null, oContentValues);
                }

            } finally {
                oCurs.close();
                // END CFG_LOCAL_SETTINGS
            }
            db.setTransactionSuccessful();
        }
        finally {
            // If an exception comes before setTransactionSuccessful, this rolls back every insert,
            // and the exception skips the drop below, leaving the old tables in place.
            db.endTransaction();
            // END TRANSACTION
        }
 
        // Drop the tables from the old database
        deleteMyTablesFromOldDB(oMoDB, new String[] {
            TABLE_CFG_PROP_VALUES,
            TABLE_CFG_LOCAL_SETTINGS
        });
    }

    private void deleteMyTablesFromOldDB(SQLiteDatabase db, String[] asTables)
    {
        // Entire section is a transaction
        db.beginTransaction();
        try {
            // IF EXISTS lets a table that is already gone pass without an error, and all the drops
            // share one transaction on the old database.
            for(String sTable : asTables) {
                db.execSQL("DROP TABLE IF EXISTS " + sTable);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void dropDB()
    {
        // The connection is closed before the file is deleted.
        release();
        AndroidContext.getContext().deleteDatabase(DATABASE_NAME);
    }

    public SQLiteDatabase getDb()
    {
        return m_oDb;
    }

    /**
     * With no live instance, s_oInstance is null and this throws NullPointerException.
     */
    public static synchronized void release()
    {
        s_oInstance.m_oDb.close();
        s_oInstance = null;
    }
}
