package com.sap.maf.utilities.logger;

import java.io.Writer;
import java.util.Vector;

/**
 * Logging interface used by MAFLogger.
 */
public interface IMAFLogger {

	// Android log types
	public final static int ASSERT = 7;
	/**
	 * Levels 2 to 7 have the same values as Android's own log priorities, so they compare the same
	 * way as android.util.Log levels.
	 */
	public final static int WARN = 5;
	public final static int DEBUG = 3;
	public final static int INFO = 4;
	public final static int ERROR = 6;
	public final static int VERBOSE = 2;

	// MAF specific types
	public final static int PERFORMANCE = 1;
	/**
	 * FATAL is 8, above ASSERT, and has no Android counterpart; the Android adapter's log(int,
	 * ...) sends it to the debug branch.
	 */
	public final static int FATAL = 8;

	/**
	 * Sets the log level.
	 * 
	 * @param logLevel
	 *            logging level.
	 */
	public void setLogLevel(int logLevel);

	/**
	 * Returns the log lavel.
	 * 
	 * @return logging level.
	 */
	public int getLogLevel();

	/**
	 * 
	 * @return true if logging is possible.
	 */
	public boolean canLog();

	/**
	 * Logs message with performance level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 */
	public void p(String aTag, String aString);

	/**
	 * Logs message with performance level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param locationInfo
	 *            location info
	 */
	public void p(String aTag, String aString, String locationInfo);

	/**
	 * Logs message with debug level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 */
	public void d(String aTag, String aString);

	/**
	 * Logs message with debug level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param locationInfo
	 *            location info
	 */
	public void d(String aTag, String aString, String locationInfo);

	/**
	 * Logs message with debug level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param t
	 *            exception
	 */
	public void d(String aTag, String aString, Throwable t);

	/**
	 * Logs message with debug level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param t
	 *            exception
	 * @param locationInfo
	 *            location info
	 */
	public void d(String aTag, String aString, Throwable t, String locationInfo);

	/**
	 * Logs message with error level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 */
	public void e(String aTag, String aString);

	/**
	 * Logs message with error level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param locationInfo
	 *            location info
	 */
	public void e(String aTag, String aString, String locationInfo);

	/**
	 * Logs message with error level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param t
	 *            exception
	 */
	public void e(String aTag, String aString, Throwable t);

	/**
	 * Logs message with error level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param t
	 *            exception
	 * @param locationInfo
	 *            location info
	 */
	public void e(String aTag, String aString, Throwable t, String locationInfo);

	/**
	 * Logs message with info level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 */
	public void i(String aTag, String aString);

	/**
	 * Logs message with info level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param locationInfo
	 *            location info
	 */
	public void i(String aTag, String aString, String locationInfo);

	/**
	 * Logs message with info level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param t
	 *            exception
	 */
	public void i(String aTag, String aString, Throwable t);

	/**
	 * Logs message with info level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param t
	 *            Throwable object
	 * @param locationInfo
	 *            location info
	 */
	public void i(String aTag, String aString, Throwable t, String locationInfo);

	/**
	 * Logs messages with verbose level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 */
	public void v(String aTag, String aString);

	/**
	 * Logs messages with verbose level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param locationInfo
	 *            location info
	 */
	public void v(String aTag, String aString, String locationInfo);

	/**
	 * Logs messages with verbose level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param t
	 *            exception
	 */
	public void v(String aTag, String aString, Throwable t);

	/**
	 * Logs messages with verbose level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param t
	 *            Throwable object
	 * @param locationInfo
	 *            location info
	 */
	public void v(String aTag, String aString, Throwable t, String locationInfo);

	/**
	 * Logs messages with warning level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 */
	public void w(String aTag, String aString);

	/**
	 * Logs messages with warning level.
	 * 
	 * @param aTag
	 *            tag
	 * @param t
	 *            Throwable object
	 * @param locationInfo
	 *            location info
	 */
	public void w(String aTag, Throwable t, String locationInfo);

	/**
	 * Logs messages with warning level.
	 * 
	 * @param aTag
	 *            tag
	 * @param t
	 *            Throwable object
	 */
	public void w(String aTag, Throwable t);

	/**
	 * Logs messages with warning level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to log
	 * @param locationInfo
	 *            location info
	 */
	public void w(String aTag, String aString, String locationInfo);

	/**
	 * Logs messages with warning level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to be logged
	 * @param t
	 *            exception
	 */
	public void w(String aTag, String aString, Throwable t);

	/**
	 * Logs messages with warning level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to log
	 * @param t
	 *            Throwable object
	 * @param locationInfo
	 *            location info
	 */
	public void w(String aTag, String aString, Throwable t, String locationInfo);

	/**
	 * Logs messages with assert level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to log
	 */
	public void wtf(String aTag, String aString);

	/**
	 * Logs messages with assert level.
	 * 
	 * @param aTag
	 *            tag
	 * @param t
	 *            Throwable object
	 */
	public void wtf(String aTag, Throwable t);

	/**
	 * Logs messages with assert level.
	 * 
	 * @param aTag
	 *            tag
	 * @param t
	 *            Throwable object
	 * @param locationInfo
	 *            location info
	 */
	public void wtf(String aTag, Throwable t, String locationInfo);

	/**
	 * Logs messages with assert level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to log
	 * @param locationInfo
	 *            location info
	 */
	public void wtf(String aTag, String aString, String locationInfo);

	/**
	 * Logs messages with assert level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to log
	 * @param t
	 *            Throwable object
	 */
	public void wtf(String aTag, String aString, Throwable t);

	/**
	 * Logs messages with assert level.
	 * 
	 * @param aTag
	 *            tag
	 * @param aString
	 *            String to log
	 * @param t
	 *            Throwable object
	 */
	public void wtf(String aTag, String aString, Throwable t, String locationInfo);

	/**
	 * Sets the header data.
	 * 
	 * @param osVersion
	 *            OS version
	 * @param appName
	 *            appplication name
	 * @param appVersion
	 *            application version
	 * @param thirdPartyComponentsVersion
	 *            components version
	 * @param hwDeviceVersion
	 *            device version
	 * @param userId
	 *            user id
	 * @param timeZone
	 *            timezone
	 * @param languge
	 *            language
	 * @param baseURL
	 *            base URL of the application
	 */
	public void setHeaderData(final String osVersion, final String appName, final String appVersion,
			final String thirdPartyComponentsVersion, final String hwDeviceVersion, final String userId,
			final String timeZone, final String languge, final String baseURL);

	/**
	 * Cleans the logs.
	 * 
	 * @param threshold
	 *            threshold
	 */
	public void cleanUp(int threshold);

	/**
	 * Cleans the logs.
	 */
	public void terminate();

	/**
	 * Reports whether location info is logged in full; the Android adapter always answers false.
	 */
	public boolean logsFullLocation();

	/**
	 * Implementations may ignore this; the Android adapter keeps no state for it.
	 */
	public void logFullLocation(boolean logForPlatform);

	/**
	 * Checker whether logging to Android console is enabled.
	 * 
	 * @return true if logging to Android console is enabled otherwise false
	 */
	public boolean logsToAndroid();

	/**
	 * Sets the logging to Android console.
	 * 
	 * @param logToAndroid
	 *            flag indicating whether log to Android console
	 */
	public void logToAndroid(boolean logToAndroid);

	/**
	 * Logs the log message.
	 * 
	 * @param aLevel
	 *            verbosity of the log message
	 * @param aTag
	 *            optional tag
	 * @param aMessage
	 *            log message
	 * @param t
	 *            exception
	 * @param locationInfo
	 *            location(s) that invoked the log message
	 */
	public void log(int aLevel, String aTag, String aMessage, Throwable t, String locationInfo);

	/**
	 * Returns vector with all elements for the log level threshold.
	 * 
	 * @param type
	 *            level threshold
	 * @return vector with all elements
	 */
	public Vector<?> getLogElements(int type);

	/**
	 * Returns vector with all elements for a specific tag.
	 * 
	 * @param tag
	 *            specified tag
	 * @return vector with all elements for a tag
	 */
	public Vector<?> getLogElementsByTag(String tag);

	/**
	 * Returns vector with all elements for timestamp interval.
	 * 
	 * @param startTime
	 *            start time
	 * @param endTime
	 *            end time
	 * @return vector with all elements
	 */
	public Vector<?> getLogElementsByTimeStamp(long startTime, long endTime);

	/**
	 * Returns vector with all elements for SAP Passport.
	 * 
	 * @param pID
	 *            PID
	 * @return vector with all elements
	 */
	public Vector<?> getLogElementsByPID(long pID);

	/**
	 * Returns all elements for SAP Correlation ID.
	 * 
	 * @param correlationId
	 *            value of the correlation ID
	 * @return list with all elements for a correlation ID
	 */
	public Vector<?> getLogElementsByCorrelationId(final String correlationId);

	/**
	 * Writes the content of the log into the writer.
	 * 
	 * @param writer
	 *            writer where all log content will be written
	 */
	public void write(Writer writer);

	/**
	 * Enables the logging of LogLevels that are non critical (lower than Warning)
	 */
	public void enableNonCriticalLogging();

	/**
	 * Disables the logging of LogLevels that are non critical (lower than Warning)
	 */
	public void disableNonCriticalLogging();

	/**
	 * Indicates if the logging of LogLevels that are non critical (lower than
	 * Warning) are enabled or not
	 */
	public boolean isNonCriticalLoggingEnabled();
}
