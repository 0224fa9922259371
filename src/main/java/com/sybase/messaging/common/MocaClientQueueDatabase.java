/*
 * Keeps a queue of client requests in its own SQLite database, MocaClientQueueDB, behind a lazily
 * created singleton with one writable connection. When the database file is first created,
 * onCreate builds the MOCA_CLIENT_REQUESTS table and then moves any rows of a same-named table out
 * of MoDB. It copies them in a transaction and only afterwards drops the table from MoDB. Creating
 * this database therefore also opens MoDatabase if it is not open yet.
 */
package com.sybase.messaging.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MocaClientQueueDatabase extends SQLiteOpenHelper {
    final public static String DATABASE_NAME = "MocaClientQueueDB";
    final public static int DATABASE_VERSION = 1;

    /*
    * We have separate tables for
    * moca client queue
    */
    final public static String TABLE_MOCA_CLIENT_REQUESTS = "MOCA_CLIENT_REQUESTS";
    /**
     * Column order here fixes both the schema built in onCreate and the cursor indexes 0 to 6 read
     * in updateTable, so all three must change together.
     */
    private static final String[] COLUMNS_MOCA_CLIENT_REQUESTS = { "CLIENT_REQUEST_ID", "OBJECT_NAME", "METHOD_NAME",
        "ASYNC_OBJECT_NAME", "PARAM_COUNT", "RETRY_COUNT", "DATA" };

    private static MocaClientQueueDatabase s_oInstance = null;
    SQLiteDatabase m_oDb = null;

    public static synchronized MocaClientQueueDatabase getInstance() {
        if (s_oInstance == null) {
            s_oInstance = new MocaClientQueueDatabase();
        }
        return s_oInstance;
    }

    private MocaClientQueueDatabase() {
        super(AndroidContext.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here runs onCreate for a new file, which in turn opens MoDB through
        // MoDatabase.getInstance.
        m_oDb = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String[] asCreateStmts = new String[] { "create table MOCA_CLIENT_REQUESTS (" +
                COLUMNS_MOCA_CLIENT_REQUESTS[0] + " integer primary key AUTOINCREMENT, " +
                COLUMNS_MOCA_CLIENT_REQUESTS[1] + " text, " +
                COLUMNS_MOCA_CLIENT_REQUESTS[2] + " text, " +
                COLUMNS_MOCA_CLIENT_REQUESTS[3] + " text, " +
                COLUMNS_MOCA_CLIENT_REQUESTS[4] + " integer, " +
                COLUMNS_MOCA_CLIENT_REQUESTS[5] + " integer, " +
                COLUMNS_MOCA_CLIENT_REQUESTS[6] + " blob)"
        };

        for (String sStmt : asCreateStmts) {
            db.execSQL(sStmt);
        }

        // Copy any rows of this table left in the old MoDB database into the newly created database
        updateTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {
        // Version 1 is the only schema, so this method only writes a log line and changes nothing.
        Log.w("upg", "Upgrading moca client queue database from version " + iOldVersion + " to " + iNewVersion + ", which will destroy all old data");
    }

    private void updateTable(SQLiteDatabase db)
    {
        ContentValues oContentValues = new ContentValues();

        SQLiteDatabase oMoDB = MoDatabase.getInstance().getDb();
        // Looks for the table in MoDB's sqlite_master. A count of zero means there is nothing to
        // migrate, so no transaction is started and MoDB is left as it is.
        Cursor oCurs = oMoDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='MOCA_CLIENT_REQUESTS'", null);

        try
        {
            if (oCurs.getCount() == 0) {
                // can't copy table if moca client queue not found, simply return without doing anything
                return;
            }
        }
        finally
        {
            oCurs.close();
        }

        db.beginTransaction();
        try {
            // Projecting with the same column array makes cursor index 0 CLIENT_REQUEST_ID, index
            // 1 OBJECT_NAME, and so on up to index 6 DATA.
            oCurs = oMoDB.query("MOCA_CLIENT_REQUESTS", COLUMNS_MOCA_CLIENT_REQUESTS, null, null, null, null, null);
            try{
                for (boolean fMoreRecords = oCurs.moveToFirst(); fMoreRecords; fMoreRecords = oCurs.moveToNext())
                {
                    int iClientReqID = oCurs.getInt(0);
                    String sObjectName = oCurs.getString(1);
                    String sMethodName = oCurs.getString(2);
                    String sAsyncobjectName = oCurs.getString(3);
                    int iParamCount = oCurs.getInt(4);
                    int iRetryCount = oCurs.getInt(5);
                    String sData = oCurs.getString(6);

                    // One ContentValues is reused for every row, so it is cleared first to keep
                    // values from the previous row out of this insert.
                    oContentValues.clear();
                    oContentValues.put(COLUMNS_MOCA_CLIENT_REQUESTS[0], iClientReqID);
                    oContentValues.put(COLUMNS_MOCA_CLIENT_REQUESTS[1], sObjectName);
                    oContentValues.put(COLUMNS_MOCA_CLIENT_REQUESTS[2], sMethodName);
                    oContentValues.put(COLUMNS_MOCA_CLIENT_REQUESTS[3], sAsyncobjectName);
                    oContentValues.put(COLUMNS_MOCA_CLIENT_REQUESTS[4], iParamCount);
                    oContentValues.put(COLUMNS_MOCA_CLIENT_REQUESTS[5], iRetryCount);
                    oContentValues.put(COLUMNS_MOCA_CLIENT_REQUESTS[6], sData);

                    // CLIENT_REQUEST_ID is copied explicitly, so each queued request keeps its id
                    // from MoDB instead of getting a new one.
                    db.insert("MOCA_CLIENT_REQUESTS", null, oContentValues);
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
     * Runs only after the copy transaction has committed. If copying throws, this is never reached
     * and the rows stay in MoDB.
     */
    private void deleteMyTableFromOldDB(SQLiteDatabase db){
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS MOCA_CLIENT_REQUESTS");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deleting the file means the next getInstance runs onCreate again, which repeats the MoDB
     * check for an old table.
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

    /**
     * Expects an instance to exist; closes its connection and clears the singleton so the next
     * getInstance reopens the file.
     */
    public static synchronized void release() {
        s_oInstance.m_oDb.close();
        s_oInstance = null;
    }
}
