package com.sap.maf.utilities.logger;

import java.io.BufferedWriter;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * MAFLogger convenience class.
 */
public final class MAFLogger {

    /**
     * Tag used for the build-version line written whenever a logger is installed.
     */
    private static final String MAF_LOGGER_TAG = "MAFLogger";

    /**
     * Stays null when the reflective lookup fails, and logMafVersion reports that case.
     */
    private static String mafBuildVersion;

    /**
     * Shared by all static methods. It is null until setLogger or the first getLogger call, and
     * access is not synchronized.
     */
    private static IMAFLogger logger;

    /**
     * Sets the logger implementation.
     *
     * @param logger logger
     */
    public static void setLogger(IMAFLogger logger) {

        // The logger is assigned first so that logMafVersion, which goes through getLogger, uses
        // the new instance and does not start the fallback chain again.
        MAFLogger.logger = logger;

        try {
            // Looked up by name so MAFBuild is not a compile-time dependency. Any failure,
            // including a missing class, leaves the previous version value unchanged.
            Class<?> clazz = Class.forName("com.sap.maf.utilities.build.MAFBuild");
            Method method = clazz.getMethod("getVersion");
            mafBuildVersion = method.invoke(null).toString();
        } catch (Exception e) {}

        // Logged at INFO, so it is dropped if the new logger's threshold is above INFO.
        logMafVersion();
    }

    /**
     * @return logger instance
     */
    public static IMAFLogger getLogger() {
        // Lazy default: MAFSDMLoggerAdapter is tried first, and the Android console adapter is
        // used if its construction throws. Two threads arriving here together may each install a
        // logger.
        if (logger == null) {
            try {
                setLogger(new MAFSDMLoggerAdapter());
            } catch (Exception exc) {
                // Only Exception is caught, so an Error raised while loading the first adapter,
                // such as a missing class, is not handled here.
                setLogger(new MAFAndroidLogAdapter());
            }
        }

        return logger;
    }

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
    public static void setHeaderData(final String osVersion, final String appName, final String appVersion,
                                     final String thirdPartyComponentsVersion, final String hwDeviceVersion, final String userId, final String timeZone,
                                     final String languge, final String baseURL) {
        getLogger().setHeaderData(osVersion, appName, appVersion, thirdPartyComponentsVersion, hwDeviceVersion,
                userId, timeZone, languge, baseURL);
    }

    /**
     * Sets the log level.
     *
     * @param logLevel logging level.
     */
    public static void setLogLevel(int logLevel) {
        getLogger().setLogLevel(logLevel);
    }

    /**
     * @return log level.
     */
    public static int getLogLevel() {
        return getLogger().getLogLevel();
    }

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
    public static void log(int aLevel, String aTag, String aMessage, Throwable t, String locationInfo) {
        getLogger().log(aLevel, aTag, aMessage, t, locationInfo);
    }

    /**
     * Logs message with debug level.
     *
     * @param aTag
     *            tag
     * @param aString
     *            String to be logged
     */
    public static void d(String aTag, String aString) {
        getLogger().d(aTag, aString);
    }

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
    public static void d(String aTag, String aString, Throwable t) {
        getLogger().d(aTag, aString, t);
    }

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
    public static void d(String aTag, String aString, String locationInfo) {
        getLogger().d(aTag, aString, locationInfo);
    }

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
    public static void d(String aTag, String aString, Throwable t, String locationInfo) {
        getLogger().d(aTag, aString, t, locationInfo);
    }

    /**
     * Logs message with error level.
     *
     * @param aTag
     *            tag
     * @param aString
     *            String to be logged
     */
    public static void e(String aTag, String aString) {
        getLogger().e(aTag, aString);
    }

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
    public static void e(String aTag, String aString, Throwable t) {
        getLogger().e(aTag, aString, t);
    }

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
    public static void e(String aTag, String aString, String locationInfo) {
        getLogger().e(aTag, aString, locationInfo);
    }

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
    public static void e(String aTag, String aString, Throwable t, String locationInfo) {
        getLogger().e(aTag, aString, t, locationInfo);
    }

    /**
     * Logs messages with warning level.
     *
     * @param aTag
     *            tag
     * @param t
     *            Throwable object
     */
    public static void w(String aTag, Throwable t) {
        getLogger().w(aTag, t);
    }

    /**
     * Logs messages with warning level.
     *
     * @param aTag
     *            tag
     * @param aString
     *            String to log
     * @param t
     *            Throwable object
     */
    public static void w(String aTag, String aString, Throwable t) {
        getLogger().w(aTag, aString, t);
    }

    /**
     * Logs messages with warning level.
     *
     * @param aTag
     *            tag
     * @param aString
     *            String to be logged
     */
    public static void w(String aTag, String aString) {
        getLogger().w(aTag, aString);
    }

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
    public static void w(String aTag, Throwable t, String locationInfo) {
        getLogger().w(aTag, t, locationInfo);
    }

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
    public static void w(String aTag, String aString, String locationInfo) {
        getLogger().w(aTag, aString, locationInfo);
    }

    /**
     * Logs messages with warning level.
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
    public static void w(String aTag, String aString, Throwable t, String locationInfo) {
        getLogger().w(aTag, aString, t, locationInfo);
    }

    /**
     * Logs message with info level.
     *
     * @param aTag
     *            tag
     * @param aString
     *            String to be logged
     */
    public static void i(String aTag, String aString) {
        getLogger().i(aTag, aString);
    }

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
    public static void i(String aTag, String aString, Throwable t) {
        getLogger().i(aTag, aString, t);
    }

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
    public static void i(String aTag, String aString, String locationInfo) {
        getLogger().i(aTag, aString, locationInfo);
    }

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
    public static void i(String aTag, String aString, Throwable t, String locationInfo) {
        getLogger().i(aTag, aString, t, locationInfo);
    }

    /**
     * Logs messages with verbose level.
     *
     * @param aTag
     *            tag
     * @param aString
     *            String to be logged
     */
    public static void v(String aTag, String aString) {
        getLogger().v(aTag, aString);
    }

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
    public static void v(String aTag, String aString, Throwable t) {
        getLogger().v(aTag, aString, t);
    }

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
    public static void v(String aTag, String aString, String locationInfo) {
        getLogger().v(aTag, aString, locationInfo);
    }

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
    public static void v(String aTag, String aString, Throwable t, String locationInfo) {
        getLogger().v(aTag, aString, t, locationInfo);
    }

    /**
     * Logs messages with assert level.
     *
     * @param aTag
     *            tag
     * @param t
     *            Throwable object
     */
    public static void wtf(String aTag, Throwable t) {
        getLogger().wtf(aTag, t);
    }

    /**
     * Logs messages with assert level.
     *
     * @param aTag
     *            tag
     * @param aString
     *            String to log
     */
    public static void wtf(String aTag, String aString) {
        getLogger().wtf(aTag, aString);
    }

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
    public static void wtf(String aTag, String aString, Throwable t) {
        getLogger().wtf(aTag, aString, t);
    }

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
    public static void wtf(String aTag, Throwable t, String locationInfo) {
        getLogger().wtf(aTag, t, locationInfo);
    }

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
    public static void wtf(String aTag, String aString, String locationInfo) {
        getLogger().wtf(aTag, aString, locationInfo);
    }

    /**
     * Logs messages with assert level.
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
    public static void wtf(String aTag, String aString, Throwable t, String locationInfo) {
        getLogger().wtf(aTag, aString, t, locationInfo);
    }

    /**
     * Logs message with performance level.
     *
     * @param aTag
     *            tag
     * @param aString
     *            String to be logged
     */
    public static void p(String aTag, String aString) {
        getLogger().p(aTag, aString);
    }

    /**
     * Logs message with performance level.
     *
     * @param aTag
     *            tag
     * @param aString
     *            String to be logged
     */
    public static void p(String aTag, String aString, String locationInfo) {
        getLogger().p(aTag, aString, locationInfo);
    }

    /**
     * Cleans the logs.
     *
     * @param threshold
     *            threshold
     */
    public static void cleanUp(int threshold) {
        getLogger().cleanUp(threshold);
    }

    /**
     * Cleans the logs.
     */
    public static void clearLogData() {
        getLogger().terminate();
    }

    /**
     * @return log file
     */
    public static String getLogFile() {
        // Returns the implementation's toString(); for the Android adapter that is the default
        // Object text, not a file path.
        return getLogger().toString();
    }

    /**
     * Checker whether logging to Android console is enabled.
     *
     * @return true if logging to Android console is enabled otherwise false
     */
    public static boolean logsToAndroid() {
        return getLogger().logsToAndroid();
    }

    /**
     * Sets the logging to Android console.
     *
     * @param logToAndroid
     *            flag indicating whether log to Android console
     */
    public static void logToAndroid(boolean logToAndroid) {
        getLogger().logToAndroid(logToAndroid);

        // The version is logged again after enabling, so the console shows it even if it was sent
        // only to another target before.
        if (logToAndroid) {
            MAFLogger.logMafVersion();
        }
    }

    /**
     * @return true if logging full location
     */
    public static boolean logsFullLocation() {
        return getLogger().logsFullLocation();
    }

    /**
     * Enables or disables the logging full location.
     *
     * @param logFullLocation
     *            flag indicating whether log full location or not
     */
    public static void logFullLocation(boolean logFullLocation) {
        getLogger().logFullLocation(logFullLocation);
    }

    /**
     * Returns vector with all elements for the log level threshold.
     *
     * @param threshold
     *            level threshold
     * @return vector with all elements
     */
    public static Vector<?> getLogElements(int threshold) {
        return getLogger().getLogElements(threshold);
    }

    /**
     * Writes the content of the log into the writer.
     *
     * @param writer
     *            writer where all log content will be written
     */
    public static void write(BufferedWriter writer) {
        try {
            getLogger().write(writer);
            // The writer is flushed here, but not closed; closing it stays with the caller.
            writer.flush();
        } catch (Exception e) {
            // Every failure, including the Android adapter's UnsupportedOperationException, is
            // printed and swallowed, so this method never throws.
            e.printStackTrace();
        }
    }

    /**
     * Returns vector with all elements for a specific tag.
     *
     * @param tag
     *            specified tag
     * @return vector with all elements for a tag
     */
    public static Vector<?> getLogElementsByTag(String tag) {
        return getLogger().getLogElementsByTag(tag);
    }

    /**
     * Returns vector with all elements for timestamp interval.
     *
     * @param startTime
     *            start time
     * @param endTime
     *            end time
     * @return vector with all elements
     */
    public static Vector<?> getLogElementsByTimeStamp(long startTime, long endTime) {
        return getLogger().getLogElementsByTimeStamp(startTime, endTime);
    }

    /**
     * Returns vector with all elements for SAP Passport.
     *
     * @param PID
     *            PID
     * @return vector with all elements
     */
    public static Vector<?> getLogElementsByPID(long PID) {
        return getLogger().getLogElementsByPID(PID);
    }

    /**
     * Returns all elements for SAP Correlation ID.
     *
     * @param correlationId
     *            value of the correlation ID
     * @return list with all elements for a correlation ID
     */
    public static Vector<?> getLogElementsByCorrelationId(final String correlationId) {
        return getLogger().getLogElementsByCorrelationId(correlationId);
    }

    /**
     * Logs the MAF build version, or that it could not be determined.
     */
    private static void logMafVersion() {
        if (mafBuildVersion == null) {
            // Goes through i(), so with no logger set this call would create the default one.
            i(MAF_LOGGER_TAG, "Cannot determine MAFBuild version");
        } else {
            i(MAF_LOGGER_TAG, "MAFBuild version: [" + mafBuildVersion + "]");
        }
    }

}
