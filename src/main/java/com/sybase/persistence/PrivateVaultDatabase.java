/*
 * Keeps one process-wide SQLite helper for the "DataVault" database, which opens a writable
 * connection when first built and holds it until release. All vault items share one table, keyed
 * by vault id, item key and config flag. dropDB closes that connection and deletes the database
 * file.
 */
package com.sybase.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class PrivateVaultDatabase extends SQLiteOpenHelper {

  // Database Version
  static final int    DATABASE_VERSION = 1;

  // Database Name
  static final String DATABASE_NAME    = "DataVault";

  // Table names
  static final String TABLE_DATA_VAULT = "DATA_VAULT";

  // Database and connection
  private static PrivateVaultDatabase s_oInstance = null;
  private Context                     m_oContext;
  private SQLiteDatabase              m_oDb       = null;

  /**
   * Later calls return the first instance and ignore their Context; synchronized so concurrent
   * first calls build only one helper.
   */
  static synchronized PrivateVaultDatabase getInstance( Context oContext )
  {
    if ( s_oInstance == null )
    {
      s_oInstance = new PrivateVaultDatabase( oContext );
    }
    return s_oInstance;
  }

  /**
   * This private constructor is used to initialize the attributes declared
   * above.
   */
  private PrivateVaultDatabase( Context oContext )
  {
    super( oContext, DATABASE_NAME, null, DATABASE_VERSION );
    m_oContext = oContext;
    // Opening eagerly runs onCreate on a fresh database, so the table exists before any query.
    m_oDb = this.getWritableDatabase();
  }


  
  @Override
  public void onCreate( SQLiteDatabase oDb )
  {
    // Because is_config is in the key, one item key can exist once as config and once as data per
    // vault.
    String asCreateStmts[] = new String[]
        {
            "create table " + TABLE_DATA_VAULT + "( vault_id text, item_key text, is_config int, item_value blob, PRIMARY KEY ( vault_id,item_key,"
                + "is_config ) )"
        };

    for ( String sStmt : asCreateStmts )
    {
      oDb.execSQL( sStmt );
    }
  }



  @Override
  public void onUpgrade( SQLiteDatabase oDb, int iOldVersion, int iNewVersion )
  {
    // Only logs; schema and rows stay unchanged.
    Log.w( "Upgrade", "Upgrading database from version " + iOldVersion + " to " + iNewVersion );
  }


  /**
   * Delete the underlying database.
   */
  void dropDB()
  {
    // Closes and clears the shared instance first, so the next getInstance recreates the file and
    // table.
    release();
    m_oContext.deleteDatabase( DATABASE_NAME );
  }


  /**
   * Return a reference to the raw SQLite object.
   */
  SQLiteDatabase getDb()
  {
    return m_oDb;
  }

 

  /**
   * Release all resources used by this.
   */
  static synchronized void release()
  {
    s_oInstance.m_oDb.close();
    s_oInstance = null;
  }

}
