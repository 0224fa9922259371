/*
 * Singleton SQLite helper for the AppLogDB database and its APP_LOG table. The constructor takes
 * the Context from AndroidContext, so setContext must run first; it then opens a writable
 * database, which makes Android call onCreate when the file is new. onCreate builds the table and
 * then moves any APP_LOG rows out of the MoDatabase database: it copies them inside one
 * transaction on the new database and afterwards drops the old table. release closes the
 * connection and clears the singleton, and dropDB also deletes the file.
 */
package com.sybase.messaging.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppLogDatabase extends SQLiteOpenHelper
{
    // Database Name
    public static final String DATABASE_NAME = "AppLogDB";

    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Table Names
    public static final String TABLE_APP_LOG = "APP_LOG";

    // Column names for the APP_LOG table
    private static final String[] COLUMNS_APP_LOG = {
        "SEQ_NUM",
        "LOG_ENTRY"
    };

    private static AppLogDatabase   s_oInstance = null;
    SQLiteDatabase                  m_oDb = null;

    public static synchronized AppLogDatabase getInstance()
    {
        if(s_oInstance == null)
            s_oInstance = new AppLogDatabase();

        return(s_oInstance);
    }

    private AppLogDatabase()
    {
        super(AndroidContext.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here means table creation and the migration in onCreate both run
        // during the first getInstance call.
        m_oDb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // iterate SQL array and create all tables
        String[] asCreateStmts = {
            "create table " + TABLE_APP_LOG + " (" +
            COLUMNS_APP_LOG[0] + " integer primary key AUTOINCREMENT, " +
            COLUMNS_APP_LOG[1] + " text" + ")"
        };

        for(String sStmt : asCreateStmts) {
            db.execSQL(sStmt);
        }

        updateTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w("upg", "Upgrading app log database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
    }

    private void updateTable(SQLiteDatabase db)
    {
        Cursor oCurs;
        ContentValues oContentValues = new ContentValues();
        SQLiteDatabase oMoDB = MoDatabase.getInstance().getDb();

        // Checks MoDatabase's schema, because without an old APP_LOG table there is nothing to
        // migrate.
        oCurs = oMoDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='" + TABLE_APP_LOG + "'", null);
        try {
            // If table does not exist, return
            if (oCurs.getCount() == 0)
                return;
        } finally {
            // Runs in finally, so the cursor is closed on the early return too.
            oCurs.close();
        }

        // Entire section is a transaction
        db.beginTransaction();
        try {
            oCurs = oMoDB.query(TABLE_APP_LOG,
                COLUMNS_APP_LOG,
                null, null, null, null, null
            );
            // START APP_LOG
            try {
                int iSeqNumCol = 0;
                int iLogEntryCol = 1;
                for(boolean bMore = oCurs.moveToFirst(); bMore == true; bMore = oCurs.moveToNext()) {
                    // Get actual values from MOD database
                    int iSeqNum = oCurs.getInt(iSeqNumCol);
                    String sLogEntry = oCurs.getString(iLogEntryCol);

                    // Insert values to database
                    oContentValues.clear();
                    // SEQ_NUM is copied explicitly, so migrated rows keep their old sequence
                    // numbers instead of getting new autoincrement values.
                    oContentValues.put(COLUMNS_APP_LOG[0], iSeqNum);
                    oContentValues.put(COLUMNS_APP_LOG[1], sLogEntry);
                    db.insert(TABLE_APP_LOG, null, oContentValues);
                }

            } finally {
                oCurs.close();
                // END APP_LOG
            }

            // If any read or insert throws, endTransaction rolls the inserts back and the
            // exception skips the drop below, so the old table survives a failed copy.
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
 
        // Drop the table from the old database
        deleteMyTableFromOldDB(oMoDB);
    }

    private void deleteMyTableFromOldDB(SQLiteDatabase db)
    {
        // Entire section is a transaction
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_LOG);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The connection is closed through release before the file is deleted.
     */
    public void dropDB()
    {
        release();
        AndroidContext.getContext().deleteDatabase(DATABASE_NAME);
    }

    public SQLiteDatabase getDb()
    {
        return m_oDb;
    }

    /**
     * Needs a live instance: with none, s_oInstance is null and this throws NullPointerException.
     */
    public static synchronized void release()
    {
        s_oInstance.m_oDb.close();
        s_oInstance = null;
    }
}
