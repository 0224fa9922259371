package com.sybase.mo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybase.messaging.common.AppLogDatabase;
import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.messaging.common.persist.Property;

import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * The app log.  Keeps a limited number of log entries that were logged using the logError or
 * logStatus methods.
 *
 */
public final class AppLog
{
  // /////////////////////////////////////////////////////////////////////////////////////
  // Public enums, interfaces, nested classes
  // /////////////////////////////////////////////////////////////////////////////////////

  /**
   * An enumerated type for the status.
   * <ul>
   * <li>None (0) - No status was defined</li>
   * <li>Status (2) - Status</li>
   * <li>Error (3) - Error</li>
   * </ul>
   */
  public static class eLogType
  {
    /**
     * No status was defined
     */
    public final static eLogType None = new eLogType(0);

    /**
     * Status
     */
    public final static eLogType Status = new eLogType(2);

    /**
     * Error
     */
    public final static eLogType Error = new eLogType(3);

    // /////////////////////////////////////////////////////////////////////////////////////
    // Members
    // /////////////////////////////////////////////////////////////////////////////////////
    private int m_iVal = 0;

    //
    // Private constructor to force client to use predefined values
    //
    private eLogType(int iVal)
    {
      m_iVal = iVal;
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // Public methods
    // /////////////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the int value of the object.
     *
     * @return the int value.
     */
    public final int toInt()
    {
      return m_iVal;
    }

    /**
     * Creates an LogType object from an integer.
     * 
     * @param iVal the integer value to convert.
     * @return the LogType object.
     */
    public final static eLogType fromInt(int iVal)
    {
      switch (iVal)
      {
      case 0:
        return None;

      case 2:
        return Status;

      case 3:
        return Error;

      // Unknown values map to None rather than throwing, so 1 and any value above 3 read back as
      // None.
      default:
      {
        return None;
      }
      }
    }

    /**
     * Converts the object to a string representation.
     *
     * @return the string object.
     */
    @Override
    public String toString()
    {
      return "" + m_iVal;
    }
  }

  /**
   * A change listener for AppLog that rather than only take a notification that an entry was added
   * it provides the notification and the new entry.
   *
   */
  public interface AppLogChangeListener2 extends AppLogChangeListener
  {
    /**
     * An AppLog method that adds a log entry will call this method on each new entry
     * added for this listener.
     *
     * @param sLogEntry is the new log entry
     */
    public void onNewLogEntry(String sLogEntry);
  }

  /**
   * A change listener for AppLog. Use AppLog:addChangeListener to register. Note that during this
   * notification synchronization is held, that is, do not call any AppLog methods.
   *
   */
  public interface AppLogChangeListener
  {
    /**
     * An AppLog method that causes this listener to be in any way changed will call this method.
     * The method call will do one of:
     * <ul>
     * <li>open
     * <li>resize
     * <li>logStatus
     * <li>logError
     * </ul>
     */
    public void onAppLogChange();
  }

  // /////////////////////////////////////////////////////////////////////////////////////
  // Static
  // /////////////////////////////////////////////////////////////////////////////////////
  private static AppLog s_oLog = null;

  /**
   * Gets the single instance of the app log.
   *
   * @return the app log instance
   */
  public synchronized static AppLog getAppLog()
  {
    // The whole method is synchronized, so concurrent first calls create only one instance.
    if (s_oLog == null)
    {
      s_oLog = new AppLog();
    }

    return s_oLog;
  }

  // /////////////////////////////////////////////////////////////////////////////////////
  // Members
  // /////////////////////////////////////////////////////////////////////////////////////
  protected boolean m_bInitialized;
  protected Vector<String> m_oLogEntries = null;
  protected int m_iMaxLogEntries = 0;
  protected Vector<AppLogChangeListener> m_lstChangeListeners = new Vector<AppLogChangeListener>();

  // /////////////////////////////////////////////////////////////////////////////////////
  // Public methods
  // /////////////////////////////////////////////////////////////////////////////////////

  /**
   * Opens the app log with a max log size as defined in ClientConfig.
   *
   */
  public synchronized void open()
  {
    // Get the value for the app log max size
    Property oProp = (new ClientConfig()).getProperty(1301, true);
    int iNumLogEntries = (Integer) oProp.getValue();

    open(iNumLogEntries);
  }

  /**
   * Opens the app log with an overridden max log size. If the app log is already open, it is closed
   * and reopened with the new size.
   *
   * @param iMaxLogEntries the max size for the app log
   * @throws IllegalStateException is thrown if iMaxLogEntries is invalid
   */
  public synchronized void open(int iMaxLogEntries) throws IllegalStateException
  {
    // If the applog was open, then close and open with new size, copying
    // old log into the new size
    if (m_bInitialized)
    {
      // Closing first writes the in-memory entries to the table, so the reload below picks them up
      // in sequence order.
      close();
    }

    // Set max size log entries can grow to...
    m_iMaxLogEntries = iMaxLogEntries;
    // Only zero is rejected here; a negative size passes this check.
    if (m_iMaxLogEntries == 0)
    {
      throw new IllegalStateException("Invalid log size");
    }

    // After close() the vector is null, so a reopen always builds a new one; clear() covers an
    // open that follows a failed one.
    if (m_oLogEntries != null)
    {
      m_oLogEntries.clear();
    }
    else
    {
      m_oLogEntries = new Vector<String>();
    }

    SQLiteDatabase oDb = AppLogDatabase.getInstance().getDb();
    Cursor oCurs = null;
    try
    {
      // Populate with log entry rows in sequence order, oldest first
      oCurs = oDb.query("APP_LOG", new String[] { "LOG_ENTRY" }, null, null, null, null,
          "seq_num ASC");

      // For each row found, put in vector
      boolean bMore = oCurs.moveToFirst();
      while (bMore)
      {
        // Get log entry
        String sLogEntry = PlatformUtils.getTrimmedDBString(oCurs, 0);
        m_oLogEntries.add(sLogEntry);

        // Next row
        bMore = oCurs.moveToNext();
      }
      // The cursor is closed and nulled here so the finally block closes it only when an exception
      // left it open.
      oCurs.close();
      oCurs = null;

      // In case the new size is smaller than existing size, drop all entries
      if (m_iMaxLogEntries < m_oLogEntries.size())
      {
        oDb.beginTransaction();
        try
        {
          m_oLogEntries.clear();
          // Clearing memory and deleting rows share one transaction with the commit; if the delete
          // throws, the transaction rolls back but the vector is already empty.
          oDb.execSQL("delete from APP_LOG");

          // Mark txn as successful, it will be committed instead of rolledback when endTransaction
          // is called
          oDb.setTransactionSuccessful();
        }
        finally
        {
          oDb.endTransaction();
        }
      }
    }
    finally
    {
      if (oCurs != null)
      {
        oCurs.close();
      }
    }

    // We're opened
    notifyListeners();
    // Listeners are told before the flag is set, so any listener that reads entries during this
    // callback sees the log as not open.
    m_bInitialized = true;
  }

  /**
   * Closes the app log. The contents of the log is written to the database on a clean shutdown.
   *
   */
  public synchronized void close()
  {
    // We need to save the current app log entries out to the database
    if (m_bInitialized)
    {
      SQLiteDatabase oDb = AppLogDatabase.getInstance().getDb();
      oDb.beginTransaction();
      try
      {
        // Clear out DB first
        oDb.execSQL("delete from APP_LOG");

        int iSize = m_oLogEntries.size();
        for (int i = 0; i < iSize; i++)
        {
          ContentValues oVals = new ContentValues();
          oVals.put("LOG_ENTRY", m_oLogEntries.elementAt(i));
          oDb.insertOrThrow("APP_LOG", "", oVals);
        }

        // Mark txn as successful, it will be committed instead of rolledback when endTransaction is
        // called
        oDb.setTransactionSuccessful();
      }
      finally
      {
        oDb.endTransaction();
      }

      // reset() runs only after the commit; if an insert throws, the log stays open with its
      // entries in memory.
      reset();
    }
  }

  /**
   * Resizes the app log.  If the app log is currently open, then it is closed and reopened with
   * the new size.
   *
   * @param iMaxLogEntries the max size to resize to.
   * @throws IllegalStateException is thrown if iMaxLogEntries is invalid
   */
  public synchronized void resize(int iMaxLogEntries) throws IllegalStateException
  {
    // Reopening is skipped when the size is unchanged, even if the log is closed.
    if (m_iMaxLogEntries != iMaxLogEntries)
    {
      // If currently open, close and reopen
      if (m_bInitialized)
      {
        // open() would also close an open log, so this close is not strictly needed; after it the
        // flag is false and open() does not close again.
        close();
      }

      open(iMaxLogEntries);
    }
  }

  /**
   * Gets the max size of the app log.
   *
   * @return the applog max size
   */
  public synchronized int getMaxSize()
  {
    return m_iMaxLogEntries;
  }

  /**
   * Logs any error to the app log.
   *
   * @param iErrorCode is the error code that was logged to the error log.
   * @param sErrMsg    a short description or the name of the error.
   */
  public synchronized void logError(int iErrorCode, String sErrMsg)
  {
    // Messages logged while the log is not open are dropped silently.
    if (m_bInitialized)
    {
      internalLogMsg(eLogType.Error, iErrorCode, sErrMsg);
    }
  }

  /**
   * Logs a general status/info message to the app log.
   *
   * @param iStatusCode     is the status code.
   * @param sStatusMsgToAppend a short status or extra data.
   */
  public synchronized void logStatus(int iStatusCode, String sStatusMsgToAppend)
  {
    if (m_bInitialized)
    {
      internalLogMsg(eLogType.Status, iStatusCode, sStatusMsgToAppend);
    }
  }

  /**
   * Logs a general status/info message to the app log. Converts an eConnectionStatusCode to an
   * integer.
   *
   * @param eStatus            is the connection status code.
   * @param sStatusMsgToAppend a short status or extra data.
   */
  public synchronized void logStatus(eConnectionStatus eStatus, String sStatusMsgToAppend)
  {
    // Map the connection status to an integer status code
    if (eStatus == eConnectionStatus.CONNECTED)
    {
      logStatus(3, sStatusMsgToAppend);
    }
    else if (eStatus == eConnectionStatus.DISCONNECTED)
    {
      logStatus(8, sStatusMsgToAppend);
    }
    else if (eStatus == eConnectionStatus.DEVICE_IN_FLIGHT_MODE)
    {
      logStatus(9, sStatusMsgToAppend);
    }
    else if (eStatus == eConnectionStatus.DEVICE_OUT_OF_NETWORK_COVERAGE)
    {
      logStatus(10, sStatusMsgToAppend);
    }
    else if (eStatus == eConnectionStatus.WAITING_TO_CONNECT)
    {
      logStatus(11, sStatusMsgToAppend);
    }
    else if (eStatus == eConnectionStatus.DEVICE_ROAMING)
    {
      logStatus(20, sStatusMsgToAppend);
    }
    else if (eStatus == eConnectionStatus.DEVICE_LOW_STORAGE)
    {
      logStatus(33, sStatusMsgToAppend);
    }
    else if (eStatus == eConnectionStatus.WAITING_FOR_NOTIFICATION)
    {
      logStatus(34, sStatusMsgToAppend);
    }
    else
    {
      logStatus(0, sStatusMsgToAppend);
    }
  }

  /**
   * Gets the log entries
   *
   * @return String array of entries
   */
  public synchronized String[] getEntries()
  {
    String[] asResult = null;

    if (m_bInitialized)
    {
      // Create in reverse order to get newest entries first
      int iSize = m_oLogEntries.size();
      asResult = new String[iSize];
      int i = 0;
      // Stored oldest first, so walking backwards gives newest first; null is returned, not an
      // empty array, when the log is not open.
      for (int iCurr = iSize - 1; iCurr >= 0; iCurr--)
      {
        asResult[i++] = m_oLogEntries.elementAt(iCurr);
      }
    }

    return asResult;
  }

  /**
   * Gets the log entries count
   *
   * @return entries count
   */
  public synchronized int getCount()
  {
    // The vector is null while closed, so the flag is checked first.
    return m_bInitialized ? m_oLogEntries.size() : 0;
  }

  // /////////////////////////////////////////////////////////////////////////////////////
  // Protected methods
  // /////////////////////////////////////////////////////////////////////////////////////

  /**
   * Formats a log entry, adds it to the in-memory log and notifies the listeners.
   */
  protected synchronized void internalLogMsg(eLogType enumLogType, int iCode, String sExtra)
  {
    // Create string to log
    long lNow = GregorianCalendar.getInstance().getTimeInMillis();
    // Entry format is time in milliseconds, type code and code joined by colons, with the extra
    // text appended only when not null; e.g. "1000:3:42:timeout".
    String strLogData = lNow + ":" + enumLogType.toInt() + ":" + iCode;
    if (sExtra != null)
    {
      strLogData += ":" + sExtra;
    }
    if (enumLogType == eLogType.Error)
    {
      MocaLog.getLog().logMessage("Applog Error - " + strLogData, MocaLog.eMocaLogLevel.Normal);
    }
    else if (enumLogType == eLogType.Status)
    {
      MocaLog.getLog().logMessage("Applog Status - " + strLogData, MocaLog.eMocaLogLevel.Normal);
    }

    // If log is full (if equal to max size)...
    if (m_oLogEntries.size() == m_iMaxLogEntries)
    {
      // Cull half of up to the max size, starting at the beginning, in order to
      // make room
      int iHalfWay = m_iMaxLogEntries / 2;
      while (m_oLogEntries.size() > iHalfWay)
      {
        m_oLogEntries.remove(0);
      }
    }

    // Add log entry
    m_oLogEntries.add(strLogData);

    // We don't write to the database here; entries are saved on close.

    notifyListeners(strLogData);
  }

  /**
   * Resets the log to the "uninitialized" state. Init with open(int) to set log size.
   */
  private synchronized void reset()
  {
    // Clear out log entries array and set to not open
    m_bInitialized = false;
    m_oLogEntries = null;
  }

  /**
   * Clear and reset the AppLog.  The AppLog can then be opened again with a new size but starts
   * out an empty log.
   */
  public synchronized void clearAndReset()
  {
    // Clear out DB
    SQLiteDatabase oDb = AppLogDatabase.getInstance().getDb();
    oDb.beginTransaction();
    try
    {
      oDb.execSQL("delete from APP_LOG");

      // Mark txn as successful, it will be committed instead of rolledback when endTransaction is
      // called
      oDb.setTransactionSuccessful();
    }
    finally
    {
      oDb.endTransaction();
    }

    // The table is emptied and the log closed without saving, so entries held in memory are
    // discarded.
    reset();
  }

  // /////////////////////////////////////////////////////////////////////////////////////
  // Test only protected methods
  // /////////////////////////////////////////////////////////////////////////////////////

  /**
   * Gets the log entries. For JUnit testing only, and should not be used by any app.
   */
  protected synchronized String[] getEntriesForTest()
  {
    // The array is sized to the max so a full log fills it exactly; when fewer entries exist the
    // trailing slots hold nulls after the last entry.
    String[] asEntries = new String[m_iMaxLogEntries];
    asEntries = m_oLogEntries.toArray(asEntries);
    return asEntries;
  }

  // /////////////////////////////////////////////////////////////////////////////////////
  // Private methods
  // /////////////////////////////////////////////////////////////////////////////////////

  /**
   * Constructor for the App Log.
   */
  private AppLog()
  {
  }

  //
  // Public methods for working with app log change listeners
  //
  /**
   * Adds an AppLogChangeListener to the AppLog. See Note on synchronization in AppLogChangeListener
   * definition!
   *
   * @param oListener Listener to add
   */
  public synchronized void addChangeListener(AppLogChangeListener oListener)
  {
    m_lstChangeListeners.add(oListener);
  }

  /**
   * Removes an AppLogChangeListener from the AppLog.
   *
   * @param oListener Listener to remove
   */
  public synchronized void removeChangeListener(AppLogChangeListener oListener)
  {
    m_lstChangeListeners.remove(oListener);
  }

  /**
   * Notifies any AppLogChangeListeners.
   */
  protected synchronized void notifyListeners()
  {
    // Listeners run while this lock is held; a listener that adds or removes a listener here makes
    // the iterator throw ConcurrentModificationException.
    Iterator<AppLogChangeListener> oIter = m_lstChangeListeners.iterator();
    while (oIter.hasNext())
    {
      AppLogChangeListener oListener = oIter.next();
      oListener.onAppLogChange();
    }
  }

  /**
   * Notifies any AppLogChangeListener and AppLogChangeListener2 Listeners. Send the new log
   * entries to AppLogChangeListener2 Listeners.
   *
   * @param logEncoding new log entry
   */
  protected synchronized void notifyListeners(final String logEncoding)
  {
    Iterator<AppLogChangeListener> oIter = m_lstChangeListeners.iterator();
    while (oIter.hasNext())
    {
      AppLogChangeListener oListener = oIter.next();
      oListener.onAppLogChange();

      // Every listener gets onAppLogChange first; only AppLogChangeListener2 listeners also
      // receive the entry text.
      if (oListener instanceof AppLogChangeListener2)
      {
        AppLogChangeListener2 al2 = (AppLogChangeListener2) oListener;
        al2.onNewLogEntry(logEncoding);
      }
    }
  }
}
