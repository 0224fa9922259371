/*
 * Opens a single shared SQLite database named MoDB through SQLiteOpenHelper and keeps one writable
 * connection to it for the life of the instance. getInstance creates the instance lazily. Its
 * constructor opens the database, which makes the helper call onCreate for a new file or onUpgrade
 * for an older version before any caller gets the connection from getDb. onCreate builds the full
 * current schema in one pass, while onUpgrade brings older files forward step by step and also
 * moves stored workflow files out of a table onto the filesystem. release and dropDB close the
 * connection and drop the instance, so the next getInstance opens a fresh one.
 */
package com.sybase.messaging.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sybase.mo.MocaLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A SQLite database that is used to store various data required by the code.
 */
public class MoDatabase extends SQLiteOpenHelper {
    final public static String DATABASE_NAME = "MoDB";
    /**
     * Raising this number makes the helper call onUpgrade on existing files. The tables and
     * columns added there must match what onCreate builds, so that both paths end with the same
     * schema.
     */
    final public static int DATABASE_VERSION = 5;

    final public static String TABLE_WORKFLOWS = "WORKFLOWS";
    /**
     * Private because the table exists only in files older than version 4; onUpgrade reads its
     * rows onto disk and then drops it.
     */
    private static final String TABLE_WORKFLOW_FILES = "WORKFLOW_FILES";
    final public static String TABLE_WORKFLOW_MESSAGES = "WORKFLOW_MESSAGES";
    final public static String TABLE_WORKFLOW_CREDENTIALS = "WORKFLOW_CREDENTIALS";
    final public static String TABLE_WORKFLOW_RMI_CACHE = "WORKFLOW_RMI_CACHE";
    final public static String TABLE_WORKFLOW_STORAGE = "WORKFLOW_STORAGE";
    final public static String TABLE_WORKFLOW_SHARED_STORAGE = "WORKFLOW_SHARED_STORAGE";
    final public static String TABLE_WORKFLOW_MEDIA_CACHE = "WORKFLOW_MEDIA_CACHE";

    private static MoDatabase s_oInstance = null;
    /**
     * The writable connection is opened once in the constructor and shared by every caller of
     * getDb; only release closes it.
     */
    SQLiteDatabase m_oDb = null;

    /*
     * The workflows table is used to store the workflow XML definition and workflow-related settings.
     */

    public static synchronized MoDatabase getInstance() {
        // Synchronized so that concurrent first calls build only one instance. The first call pays
        // for opening, and possibly creating or upgrading, the database.
        if (s_oInstance == null) {
            s_oInstance = new MoDatabase();
        }
        return s_oInstance;
    }

    private MoDatabase() {
        // AndroidContext must already hold a context here. Opening the writable database on the
        // next line runs onCreate or onUpgrade at once, so any failure in them surfaces from
        // getInstance.
        super(AndroidContext.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        m_oDb = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the full version-5 schema directly, so a new install never runs the onUpgrade
        // steps. SUP_CID_MAP and SUP_PIM_MAP are created only here.
        String[] asCreateStmts = new String[] { "create table SUP_CID_MAP ( cid integer primary key, app_name text)",
            "create table SUP_PIM_MAP ( sup_pim_map_id integer primary key AUTOINCREMENT, cid integer, pim_uid text )",
            "create table WORKFLOWS ( workflow_id integer primary key AUTOINCREMENT, module_id integer, module_version integer, "
            + "module_name text, icon_index integer, status text, xml_definition blob, display_name text, request_handle integer, "
            + "expiry_date integer, user_invocable integer, del_msg_after_processed integer, mark_msg_as_processed integer, already_processed_form text, "
            + "support_credentials_cache integer, credentials_key text, credentials_screen text, requires_activation integer, activated integer, "
            + "activation_form text, activation_key text, support_shared_storage integer default 0, shared_storage_key text, "
            + "custom_icon text, is_default integer default 0, is_packaged integer default 0, packaged_path text, "
            + "client_variables text, " 
            + "file_set_idx integer default 0 " 
            +" )",
            "create table WORKFLOW_MESSAGES ( message_id integer primary key AUTOINCREMENT, module_id integer, module_version integer, "
            + "transform_data text,icon_index integer, processed integer, msg_to text, msg_from text, subject text, "
            + "mail_info integer, credential_refresh integer, received_date integer, read )",
            "create table WORKFLOW_CREDENTIALS ( credentials_key text primary key, username text, password blob, expired int )",
            "create table WORKFLOW_RMI_CACHE ( workflow_id integer, "
            + "expiry_time long, lang_code text, rmi_hash text, rmi_request text, rmi_response text, primary key ( workflow_id, lang_code, rmi_request ) )",
            "create table WORKFLOW_STORAGE ( record_id integer primary key AUTOINCREMENT, "
            + "workflow_id integer, store text, key_string text, value blob)",
            "create table WORKFLOW_SHARED_STORAGE ( record_id integer primary key AUTOINCREMENT, store text, key_string text, value blob)",
            "create table WORKFLOW_MEDIA_CACHE ( media_id integer primary key AUTOINCREMENT, workflow_id integer, resource_url text, mime_type text)" 
        };

        for (String sStmt : asCreateStmts) {
            db.execSQL(sStmt);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {
        Log.w("upg", "Upgrading workflow database from version " + iOldVersion + " to " + iNewVersion);
        // An equal or lower new version falls through with only the log line. All steps run in one
        // transaction, so a failing statement rolls back every schema change made here, though
        // files already written to disk stay.
        if (iNewVersion > iOldVersion) {
            db.beginTransaction();
            try {
                String sFilesPath = null;
                // Each block tests iOldVersion with <=, so the blocks cascade: upgrading from
                // version 2 to 5 runs the version 2, 3 and 4 blocks in that order, while a version
                // 1 file runs every block. For version 1 files, WORKFLOW_STORAGE is dropped and
                // rebuilt, which loses its rows.
                if (iOldVersion <= 1) {
                    db.execSQL("drop table if exists WORKFLOW_STORAGE;");
                    db.execSQL("create table WORKFLOW_STORAGE ( record_id integer primary key AUTOINCREMENT, "
                        + "workflow_id integer, store text, key_string text, value blob)");
                }

                if (iOldVersion <= 2) {
                    db.execSQL("alter table " + TABLE_WORKFLOWS + " add column support_shared_storage integer default 0");
                    db.execSQL("alter table " + TABLE_WORKFLOWS + " add column shared_storage_key text");

                    db.execSQL("create table WORKFLOW_SHARED_STORAGE ( record_id integer primary key AUTOINCREMENT, store text, key_string text, value blob)");
                }

                if (iOldVersion <= 3) {
                    db.execSQL("alter table " + TABLE_WORKFLOWS + " add column custom_icon text");
                    db.execSQL("alter table " + TABLE_WORKFLOWS + " add column is_default integer default 0");
                    db.execSQL("alter table " + TABLE_WORKFLOWS + " add column is_packaged integer default 0");
                    db.execSQL("alter table " + TABLE_WORKFLOWS + " add column packaged_path");

                    db.execSQL("create table WORKFLOW_MEDIA_CACHE ( media_id integer primary key AUTOINCREMENT, workflow_id integer, resource_url text, mime_type text)");

                    // Reads every stored workflow file row; each row becomes a file under the
                    // app's files directory.
                    Cursor oCursor = db.query(TABLE_WORKFLOW_FILES, null, null, null, null, null, null);
                    if (oCursor != null) {
                        /*
                         * Next, need to convert the workflow files stored as rows in the database into files on the
                         * filesystem.
                         */
                        sFilesPath = new File(AndroidContext.getContext().getFilesDir(), "hwc").getPath();
                        // Stays true only if every row was written; a single failed write keeps
                        // the source table.
                        boolean bAllWritten = true;
                        while (oCursor.moveToNext()) {
                            int iWorkflowId = oCursor.getInt(oCursor.getColumnIndex("workflow_id"));
                            String sFileName = oCursor.getString(oCursor.getColumnIndex("filename"));
                            byte[] abFileData = oCursor.getBlob(oCursor.getColumnIndex("file_data"));

                            // Files are grouped by workflow id. A row with workflow_id 7 and
                            // filename html/main.js becomes <files dir>/hwc/7/html/main.js, and
                            // mkdirs creates hwc/7/html when it is missing.
                            File oFile = new File(sFilesPath + "/" + iWorkflowId + "/" + sFileName);
                            File oDir = oFile.getParentFile();
                            if (!oDir.exists()) {
                                oDir.mkdirs();
                            }
                            OutputStream oOutputStream = null;
                            try {
                                oOutputStream = new FileOutputStream(oFile);
                                oOutputStream.write(abFileData);
                            } catch (IOException x) {
                                // A file that cannot be written is logged; the source table is
                                // then kept below so its data is not lost.
                                MocaLog.getAmpHostLog().logMessage("Failed to create file " + sFileName + " - " + x.toString(), MocaLog.eMocaLogLevel.Normal);
                                bAllWritten = false;
                            } finally {
                                // Closing in finally releases the file handle even when the write
                                // throws.
                                try {
                                    if (oOutputStream != null) {
                                        oOutputStream.close();
                                    }
                                } catch (IOException x) {
                                    // Ignore, we've done the best we can
                                }
                            }
                        }
                        // The table is dropped only after a fully successful pass, so its rows are
                        // kept if any file could not be written.
                        if (bAllWritten) {
                            db.execSQL("drop table " + TABLE_WORKFLOW_FILES);
                        }
                        oCursor.close();
                    }
                }
                // Adds client_variables and file_set_idx, the last two columns in onCreate's
                // WORKFLOWS definition.
                if (iOldVersion <= 4) {
                    onUpgrade222(db, iOldVersion, iNewVersion);
                }
                // Marking success after every block lets endTransaction commit the whole upgrade;
                // without it, endTransaction rolls everything back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * release closes the connection and clears the singleton before the file is deleted, so the
     * next getInstance builds a new empty database through onCreate.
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
     * Expects getInstance to have been called already. Afterwards m_oDb is closed, and a later
     * getInstance opens a new connection.
     */
    public static synchronized void release() {
        s_oInstance.m_oDb.close();
        s_oInstance = null;
    }

    /**
     * Adds the client_variables and file_set_idx columns to the workflows table.
     */
    private void onUpgrade222(SQLiteDatabase db, final int iOldVersion, final int iNewVersion) {
        /*
         * We need to add client_variables field
         */
        db.execSQL("alter table " + TABLE_WORKFLOWS + " add column client_variables text");

        /*
         * We need to add file_set_idx field. Defaulting to zero.
         */
        db.execSQL("alter table " + TABLE_WORKFLOWS + " add column file_set_idx integer default 0");
    }
}
