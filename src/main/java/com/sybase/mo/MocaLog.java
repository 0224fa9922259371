package com.sybase.mo;

import android.content.Context;
import android.util.Log;

import com.sybase.messaging.common.AndroidContext;
import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.messaging.common.SharedUtils;
import com.sybase.messaging.common.persist.Property;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Raw types are allowed for the whole class; m_oHashThreadIds is already generic.
 */
@SuppressWarnings("rawtypes")
public class MocaLog {

	public static final int MOCALOG_INSTANCE = 0;
	public static final int AMPHOSTLOG_INSTANCE = 1;
	// Max log size of 1MB, then rotate log.
	public static final int DEFAULT_MAX_LOG_SIZE = 1024 * 1024;

    // Singleton (one per application) instances: logging to a file named mocalog.txt and AMPHostLog.txt
	protected static MocaLog s_oMocaLog = null;
    protected static MocaLog s_oAmpHostLog = null;

    protected static Context s_oContext = null;
    protected static String m_sSimpleMocaLogFileName = "mocalog.txt";
    protected static String m_sSimpleAmpHostLogFileName = "AMPHostLog.txt";
    protected int m_iLogInstance = MOCALOG_INSTANCE;

	// A hash table to map long thread ids to short thread ids.
	protected Hashtable<String,Integer>m_oHashThreadIds = new Hashtable<String,Integer>();
	/**
	 * Short thread ids start at 1 for each log instance and are never reused or removed.
	 */
	protected int m_iNextThreadId = 1;

	/**
	 * Level class with a fixed set of instances. A message is written only when its level number
	 * is less than or equal to the configured level, so higher numbers mean more output.
	 */
	public static class eMocaLogLevel
	{
	    public static final eMocaLogLevel NotInitialized = new eMocaLogLevel(0, "NotInitialized"); // invalid configuration data
	    public static final eMocaLogLevel Normal = new eMocaLogLevel(1, "Normal");                 // startup, psp messages, etc..
	    public static final eMocaLogLevel Detailed = new eMocaLogLevel(2, "Detailed");             // config/push file content, job number, etc..
	    public static final eMocaLogLevel Traveler = new eMocaLogLevel(3, "Traveler");           // traveler interaction
	    public static final eMocaLogLevel Everything = new eMocaLogLevel(4, "Everything");         // push chunks, api args, etc.

		private int m_iVal;
		private String  m_sName;

		private eMocaLogLevel(int iVal, String sName)
		{
			m_iVal = iVal;
			m_sName = sName;
		}

		public final int toInt()
		{
			return m_iVal;
		}

		/**
		 * Any value outside 1..4 maps to NotInitialized, which the constructor treats as "keep the
		 * default level".
		 */
		public static final eMocaLogLevel fromInt(int iVal)
		{
			eMocaLogLevel oRet;
			
			switch (iVal) {
				case 1:
					oRet = Normal;
					break;
					
				case 2:
					oRet = Detailed;
					break;
				
				case 3:
					oRet = Traveler;
					break;
			
				case 4:
					oRet = Everything;
					break;

				default:
					oRet = NotInitialized;
					break;
			}

			return oRet;
		}

		public String toString()
		{
			return m_sName;
		}		
	};

	/**
	 * Everything stays in effect when the stored level is missing or out of range.
	 */
	protected eMocaLogLevel m_eLogLevel = eMocaLogLevel.Everything; // Initial value for logging everything if not otherwise set.
	protected long m_lMaxFileSize = DEFAULT_MAX_LOG_SIZE; 			// Initial size limit for log file.
	protected boolean m_bEnabled = true;  							// Whether we allow logging at all. 

	// Prevent from instantiating this class.
	private MocaLog(final int iInstance)
	{
		// Get context and save as a member
		s_oContext = AndroidContext.getContext();

		// Remember which MocaLog instance this is; e.g. MOCALOG_INSTANCE or AMPHOSTLOG_INSTANCE
		m_iLogInstance = iInstance;
		
		// Get log level and size from config.
		ClientConfig oClientConfig = new ClientConfig();
		// The stored value is cast to Integer and read as a level number.
		Property oProp = oClientConfig.getProperty(1302, true);
		if (oProp != null) {
			eMocaLogLevel eStoredLevel = eMocaLogLevel.fromInt((Integer)oProp.getValue());
			if (eStoredLevel != eMocaLogLevel.NotInitialized)
				m_eLogLevel = eStoredLevel;
		}
		
		// The stored size is in KB. For example, 512 gives 524,288 bytes and 1024 gives the 1MB
		// default.
		oProp = oClientConfig.getProperty(1303, true);
		if (oProp != null)
			m_lMaxFileSize = (Integer) oProp.getValue() * 1024; // get value in KB and convert to bytes

		// check to make sure logging is enabled
		if (!m_bEnabled) {
			return;
		}

		int iLoggingLevel = (Integer)oClientConfig.getProperty(1302, true).getValue();

		String sNow = MocaLog.getCurrentTimestamp();

		// Log some initial information
		logMessage("Starting Log. Platform Android. Current time: " + sNow, eMocaLogLevel.Normal);
		logMessage("MocaLog Logging Level: " + String.valueOf(iLoggingLevel), eMocaLogLevel.Normal);
		logMessage("AppId: " + SharedUtils.getEscapedSupAppId(), eMocaLogLevel.Normal);
		logMessage("iMo Version Number: " + VersionInfo.PRODUCT_VERSION, eMocaLogLevel.Normal);
	}

	public synchronized static MocaLog getMocaLog()
	{
		return getLog(MOCALOG_INSTANCE);
	}

	public synchronized static MocaLog getAmpHostLog()
	{
		return getLog(AMPHOSTLOG_INSTANCE);
	}

	/**
	 * The instance is created lazily on first use. Any value other than AMPHOSTLOG_INSTANCE
	 * returns the moca log.
	 */
	public synchronized static MocaLog getLog(final int iInstance)
	{
		MocaLog oMocaLog;

		if (iInstance == AMPHOSTLOG_INSTANCE) {
			if (s_oAmpHostLog == null)
				s_oAmpHostLog = new MocaLog(AMPHOSTLOG_INSTANCE);

			oMocaLog = s_oAmpHostLog;
		}
		else {
			if (s_oMocaLog == null)
				s_oMocaLog = new MocaLog(MOCALOG_INSTANCE);

			oMocaLog = s_oMocaLog;
		}

		return oMocaLog;
	}

	public synchronized static MocaLog getLog()
	{
		return getMocaLog();
	}

	/**
	 * Drops the log instances so that changes to the log level take effect
	 */
	public synchronized static void resetAll()
	{
		resetAmpHostLog();
		resetMocaLog();
	}

	public synchronized static void resetMocaLog()
	{
		s_oMocaLog = null;
	}

	public synchronized static void resetAmpHostLog()
	{
		s_oAmpHostLog = null;
	}

	/**
	 * Unlike getLog, an unknown instance value resets nothing.
	 */
	public synchronized static void reset(final int iInstance)
	{
		if (iInstance == AMPHOSTLOG_INSTANCE)
			resetAmpHostLog();
		else if (iInstance == MOCALOG_INSTANCE)
			resetMocaLog();
	}

	public synchronized static void clearMocaLog() throws IOException
	{
		clear(MOCALOG_INSTANCE);
	}

	public synchronized static void clearAmpHostLog() throws IOException
	{
		clear(AMPHOSTLOG_INSTANCE);
	}

	public synchronized static void clearAll() throws IOException
	{
		clearMocaLog();
		clearAmpHostLog();
	}

	/**
	 * s_oContext is set only by the constructor, so this throws until some log instance has been
	 * created. The instance is reset first so the next use starts a fresh header in the new file.
	 */
	public synchronized static void clear(final int iInstance) throws IOException
	{
		if (s_oContext == null)
			throw new IOException("Application context not set");

		reset(iInstance);

		String sFileName;
		
		if (iInstance == AMPHOSTLOG_INSTANCE)
			sFileName = getAmpHostLogSimpleFileName();
		else
			sFileName = getMocaLogSimpleFileName();

		s_oContext.deleteFile(sFileName);
		// The rotated backup is removed too, so no earlier output survives.
		s_oContext.deleteFile(sFileName + ".bak");
	}

	/**
	 * Copies only the current file, not the .bak backup.
	 */
	public synchronized void copyLog(final String sNewName) throws IOException
	{
		if (s_oContext == null)
			throw new IOException("Application context not set");

		FileInputStream isIn = null;
		FileOutputStream osOut = null;
		try {
			// Open the moca log in internal storage
			isIn = s_oContext.openFileInput(getInstanceSimpleFileName());

			// Create the new file in internal storage
			osOut = s_oContext.openFileOutput(sNewName,
					Context.MODE_PRIVATE);

			// Copy the log data to the new file
			int iBytesRead;
			byte[] abyteTemp = new byte[1024];
			do {
				iBytesRead = isIn.read(abyteTemp);
				if (iBytesRead > 0)
					osOut.write(abyteTemp, 0, iBytesRead);
			} while (iBytesRead >= abyteTemp.length);
		}
		finally {
			if (isIn != null)
				isIn.close();

			if (osOut != null)
				osOut.close();
		}
	}

	public synchronized void copyLogToSdCard(final String sNewName) throws IOException
	{
		if (s_oContext == null)
			throw new IOException("Application context not set");

		FileInputStream isIn = null;
		FileOutputStream osOut = null;
		try {
			// Open the moca log in internal storage
			isIn = s_oContext.openFileInput(getInstanceSimpleFileName());

			// Create the new file on the card
			String sNewFile = PlatformUtils.getSDPathRoot() + sNewName;
			File oNewFile = new File(sNewFile);
			// Any existing file is removed first so the copy replaces it instead of mixing with
			// old content.
			oNewFile.delete();

			if (!oNewFile.exists())
				oNewFile.createNewFile();

			osOut = new FileOutputStream(oNewFile);

			// Copy the log data to the new file
			int iBytesRead;
			byte[] abyteTemp = new byte[1024];
			do {
				iBytesRead = isIn.read(abyteTemp);
				if (iBytesRead > 0)
					osOut.write(abyteTemp, 0, iBytesRead);
			} while (iBytesRead >= abyteTemp.length);
		}
		finally {
			if (isIn != null)
				isIn.close();

			if (osOut != null)
				osOut.close();
		}
	}


	// This message does not take an exception, only message text.
	public synchronized void logMessage(String sMsg, eMocaLogLevel eLevel)
	{
		// Checked first because the context comes from the constructor and file access needs it.
		if (s_oContext == null) {
			System.err.println("logMessage was called without calling setContext() first");
			Log.e("MocaLog", "logMessage was called without calling setContext() first");
			return;
		} else if (!m_bEnabled || "".equals(sMsg) || eLevel.toInt() > m_eLogLevel.toInt()) {
			// get out if the message does not need to be logged
			return;
		}

		String sNow = MocaLog.getCurrentTimestamp();
		// The timestamp has 15 characters (yyyyMMdd, 'T', HHmmss). Keeping the last 9 keeps the
		// day of month, the 'T' and the time, and drops the year and month.
		String sNowShort = sNow.substring(sNow.length() - 9);

		// For a thread not seen before, getMappedThreadId writes its own mapping line first, so
		// that line appears above this message.
		String sLogMsg = sNowShort + ", T" + String.valueOf(getMappedThreadId()) + ", " + sMsg;

		try {
	      	// Open the file
			String sLogFileName = getInstanceFileName();

			File oLogFile = new File(sLogFileName);
			long lCurSize = 0;
			if (oLogFile.exists())
				lCurSize = oLogFile.length();

			// Rotation happens only after the file has already passed the limit. The file can
			// therefore exceed it by one message, and only one backup generation is kept.
			if (m_lMaxFileSize < lCurSize) {
				// Get rid of the previous back up log file if it exists.
				String sBackupLog = sLogFileName + ".bak";
				File oBak = new File(sBackupLog);

				if (oBak.exists())
					oBak.delete();

				// Move the current log file to be the back up log.
				oLogFile.renameTo(new File(sLogFileName + ".bak"));
			}

			
			FileOutputStream oOutStream = null;
			PrintStream oPrintStream = null;

			try {
				// The simple name opened here and the full path measured above point to the same
				// file in the app files directory.
				oOutStream = s_oContext.openFileOutput(getInstanceSimpleFileName(), Context.MODE_APPEND);
				oPrintStream = new PrintStream(oOutStream);
				oPrintStream.println(sLogMsg);
				Log.i("MocaLog", sLogMsg);
			} finally {
					if (oPrintStream != null)
						oPrintStream.close();

					if (oOutStream != null)
					{
						oOutStream.flush();
						oOutStream.close();
					}
			}
		} catch (IOException x) {
			// I/O failures are only printed, so logging never throws to the caller.
			System.err.println(x.getMessage());
		}
	}

	// This message takes only an exception.
	public synchronized void logMessage(Exception e, eMocaLogLevel eLevel)
	{
		logMessage("", e, eLevel);
	}

	// This message takes an exception and message text.
	public synchronized void logMessage(String sMsg, Exception e, eMocaLogLevel eLevel)
	{
		// Filtering happens before the stack trace is built, so suppressed levels cost nothing.
		// With no exception and an empty message, logMessage drops the call.
		if (!m_bEnabled || eLevel.toInt() > m_eLogLevel.toInt()) {
			return;
		}

	    // stackTraceToString
		StringWriter oStringWriter = new StringWriter();
		PrintWriter oPrintWriter = new PrintWriter(oStringWriter);

		if (e != null) {
			// The newline separates the message from the trace only when there is a message.
			if (!sMsg.equals(""))
				sMsg = sMsg + "\n";

			e.printStackTrace(oPrintWriter);
		}

		logMessage(sMsg + oStringWriter.toString(), eLevel);
	}



	// file utilities
	public static synchronized String getMocaLogFileName()
	{
		return getMocaLogDir() + m_sSimpleMocaLogFileName;
	}

	public static synchronized String getAmpHostLogFileName()
	{
		return getAmpHostLogDir() + m_sSimpleAmpHostLogFileName;
	}

	public static synchronized String getMocaLogDir()
	{
		return AndroidContext.getContext().getFilesDir().getPath() + "/";
	}

	public static synchronized String getMocaLogSimpleFileName()
	{
		return m_sSimpleMocaLogFileName;
	}
	
	public static synchronized String getAmpHostLogDir()
	{
		return getMocaLogDir();
	}

	public static synchronized String getAmpHostLogSimpleFileName()
	{
		return m_sSimpleAmpHostLogFileName;
	}

	public static synchronized String getSimpleFileName(final int iInstance)
	{
		String sFileName;

		if (iInstance == AMPHOSTLOG_INSTANCE)
			sFileName = getAmpHostLogSimpleFileName();
		else
			sFileName = getMocaLogSimpleFileName();

		return sFileName;
	}

	public static synchronized String getFileName(final int iInstance)
	{
		String sFileName;

		if (iInstance == AMPHOSTLOG_INSTANCE)
			sFileName = getAmpHostLogFileName();
		else
			sFileName = getMocaLogFileName();

		return sFileName;
	}

	public synchronized String getInstanceSimpleFileName()
	{
		return getSimpleFileName(m_iLogInstance);
	}

	public synchronized String getInstanceFileName()
	{
		return getFileName(m_iLogInstance);
	}

	/**
	 * A new formatter is made on each call because SimpleDateFormat is not thread-safe and this
	 * method is not synchronized.
	 */
	public static String getCurrentTimestamp()
	{
		SimpleDateFormat oFormatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		return oFormatter.format(new Date());
	}

	protected synchronized long getMocaLogMaxSize()
	{
		return m_lMaxFileSize;
	}

	protected synchronized void setMocaLogMaxSize(long lNewSize)
	{
		m_lMaxFileSize = lNewSize;
	}

	public synchronized eMocaLogLevel getMocaLogLevel()
	{
		return m_eLogLevel;
	}

	protected synchronized void setMocaLogLevel(eMocaLogLevel eNewLevel)
	{
		m_eLogLevel = eNewLevel;
	}

	protected synchronized boolean getMocaLogEnabled()
	{
		return m_bEnabled;
	}

	protected synchronized void setMocaLogEnabled(boolean bEnabled)
	{
		m_bEnabled = bEnabled;
	}

	protected synchronized int getMappedThreadId()
	{
		int iRet;

		// The key is Thread.toString(), which includes the thread name, so a renamed thread gets a
		// new short id.
		String sThreadInfo = Thread.currentThread().toString();
		Object o = m_oHashThreadIds.get(sThreadInfo);

		if (o == null) {
			iRet = m_iNextThreadId++;
			// The mapping is stored before logging, so the nested logMessage call finds it instead
			// of recursing forever.
			m_oHashThreadIds.put(sThreadInfo, new Integer(iRet));
			String sMsg = "ThreadID = " + sThreadInfo + " maps to short thread id " + iRet;
			logMessage(sMsg, eMocaLogLevel.Normal);
		} else {
			iRet = (Integer)o;
		}

		return iRet;
	}
}
