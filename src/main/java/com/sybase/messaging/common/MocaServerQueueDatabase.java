/*
 * Keeps queued server responses in a separate SQLite database, MocaServerQueueDB, reached through
 * a lazily created singleton that holds one writable connection. On first creation, onCreate
 * builds MOCA_SERVER_RESPONSES and copies any rows of the same table left in MoDB. It then drops
 * that table from MoDB once the copy has committed.
 */
package com.sybase.messaging.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MocaServerQueueDatabase extends SQLiteOpenHelper {
    final public static String DATABASE_NAME = "MocaServerQueueDB";
    final public static int DATABASE_VERSION = 1;

    /*
    * We have separate tables for
    * moca server queue
    */
    final public static String TABLE_MOCA_SERVER_RESPONSES = "MOCA_SERVER_RESPONSES";
    /**
     * The order here sets both the schema columns and the cursor indexes 0 to 2 read in
     * updateTable.
     */
    private static final String[] COLUMNS_MOCA_SERVER_RESPONSES = { "SERVER_REQUEST_ID", "PARAM_COUNT", "DATA" };

    private static MocaServerQueueDatabase s_oInstance = null;
    SQLiteDatabase m_oDb = null;

    public static synchronized MocaServerQueueDatabase getInstance() {
        if (s_oInstance == null) {
            s_oInstance = new MocaServerQueueDatabase();
        }
        return s_oInstance;
    }

    private MocaServerQueueDatabase() {
        super(AndroidContext.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        m_oDb = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SERVER_REQUEST_ID is an integer primary key without AUTOINCREMENT. The copy in
        // updateTable supplies each id, so migrated rows keep their MoDB ids.
        String[] asCreateStmts = new String[] { "create table MOCA_SERVER_RESPONSES (" +
                COLUMNS_MOCA_SERVER_RESPONSES[0] + " integer primary key, " +
                COLUMNS_MOCA_SERVER_RESPONSES[1] + " integer, " +
                COLUMNS_MOCA_SERVER_RESPONSES[2] + " blob)"
        };

        for (String sStmt : asCreateStmts) {
            db.execSQL(sStmt);
        }

        // Copy any rows of this table left in the old MoDB database into the newly created database
        updateTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {
        // Only one schema version exists, so this method only logs.
        Log.w("upg", "Upgrading moca server queue database from version " + iOldVersion + " to " + iNewVersion + ", which will destroy all old data");
    }

    private void updateTable(SQLiteDatabase db)
    {
        ContentValues oContentValues = new ContentValues();

        SQLiteDatabase oMoDB = MoDatabase.getInstance().getDb();
        // No matching row in MoDB's sqlite_master means there is no old table, so the method
        // returns before opening a transaction.
        Cursor oCurs = oMoDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='MOCA_SERVER_RESPONSES'", null);

        try
        {
            if (oCurs.getCount() == 0) {
                // can't copy table if moca server queue not found, simply return without doing anything
                return;
            }
        }
        finally
        {
            oCurs.close();
        }

        db.beginTransaction();
        try {
            oCurs = oMoDB.query("MOCA_SERVER_RESPONSES", COLUMNS_MOCA_SERVER_RESPONSES, null, null, null, null, null);
            try{
                for (boolean fMoreRecords = oCurs.moveToFirst(); fMoreRecords; fMoreRecords = oCurs.moveToNext())
                {
                    int iServerReqID = oCurs.getInt(0);
                    int iParamCount = oCurs.getInt(1);
                    String sData = oCurs.getString(2);

                    // The reused ContentValues is cleared so that each insert holds only the
                    // current row.
                    oContentValues.clear();
                    oContentValues.put(COLUMNS_MOCA_SERVER_RESPONSES[0], iServerReqID);
                    oContentValues.put(COLUMNS_MOCA_SERVER_RESPONSES[1], iParamCount);
                    oContentValues.put(COLUMNS_MOCA_SERVER_RESPONSES[2], sData);

                    db.insert("MOCA_SERVER_RESPONSES", null, oContentValues);
                }
            } finally {
                oCurs.close();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // after copying all value, delete my table from old DB
        deleteMyTableFromOldDB(oMoDB);
    }

    /**
     * Reached only after the copy commits, so a failed copy leaves the old rows in MoDB.
     */
    private void deleteMyTableFromOldDB(SQLiteDatabase db){
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS MOCA_SERVER_RESPONSES");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * release runs first so the connection is closed before the file is deleted; the next
     * getInstance recreates the file through onCreate.
     */
    public void dropDB() {
        // close database link
        release();

        // delete the database file
        AndroidContext.getContext().deleteDatabase(DATABASE_NAME);
    }

    public SQLiteDatabase getDb() {
        return m_oDb;
    }

    public static synchronized void release() {
        s_oInstance.m_oDb.close();
        s_oInstance = null;
    }
}
