/*
 * Routes log calls at error, warning, info, debug and performance levels into one synchronized log
 * method, which captures the caller's class, method and line from the stack, has LogFormat build
 * an XML record and hands it to LoggingManager for the XML file. Each level method first checks
 * LoggingManager's static settings: warn, info and debug compare logLevel with the level's
 * Severity code, performance entries depend only on the performance flag, and error entries are
 * always written. log returns a plain text line, which the level method sends to the Android log
 * under the tag "ODP" only when LoggingManager reports Android logging on.
 */
package com.sybase.mobile.lib.log;

import android.content.Context;
import android.util.Log;

/**
 * Logger class that provides tracing and log services. Writes log entries to
 * the rotating XML log files and, if enabled, to the Android log.
 * 
 */
public class ODPLogger
{
    private boolean logToAndroid = false;

    /**
     * Builds the XML record for every entry; it is shared by all calls and used only inside the
     * synchronized log method.
     */
    private LogFormat logFormat = new LogFormat();

    private Context contex = null;

    private String location = null;

    /**
     * Error entries have no level check, so they reach the XML file at any logLevel; only the
     * Android copy depends on the logToAndroid setting.
     */
    public void e(String coRelationID, String requestType, String requestURL, String responseCode,
            String clearMsg)
    {

        String consoleMsg = log(Severity.ERROR, coRelationID, requestType, requestURL, responseCode, clearMsg, null);

        if (LoggingManager.getInstance().logToAndroid())
        {
            Log.e(getTag(), consoleMsg);
        }
    }

    /**
     * The throwable goes into the XML record and is also passed as Log.e's third argument, so the
     * Android log shows its stack trace; the returned text does not include it.
     */
    public void e(String coRelationID, String requestType, String requestURL, String responseCode,
            String clearMsg, Throwable tr)
    {

        String consoleMsg = log(Severity.ERROR, coRelationID, requestType, requestURL, responseCode, clearMsg, tr);

        if (LoggingManager.getInstance().logToAndroid())
        {
            Log.e(getTag(), consoleMsg, tr);
        }

    }

    public void e(String coRelationID, String clearMsg)
    {

        String consoleMsg = log(Severity.ERROR, coRelationID, null, null, null, clearMsg, null);

        if (LoggingManager.getInstance().logToAndroid())
        {
            Log.e(getTag(), consoleMsg);
        }
    }

    public void e(String coRelationID, String clearMsg, Throwable tr)
    {

        String consoleMsg = log(Severity.ERROR, coRelationID, null, null, null, clearMsg, tr);

        if (LoggingManager.getInstance().logToAndroid())
        {
            Log.e(getTag(), consoleMsg, tr);
        }
    }

    private String getTag()
    {
        return "ODP";
    }

    /**
     * Synchronized on this logger, so one instance builds and writes one record at a time.
     * Severity is not checked here, so direct callers bypass the level gates. Returns the console
     * text, not the XML.
     */
    public synchronized String log(int severity, String coRelationID, String requestType, String requestURL,
            String responseCode, String clearMsg, Throwable tr)
    {

        StringBuffer locationBuffer = new StringBuffer("(");
        StackTraceElement[] locationElements = new Throwable().fillInStackTrace().getStackTrace();

        // Index 0 is this method and index 1 its direct caller. When reached through a level
        // method such as e or w, index 2 is the code that called that level method, and that is
        // the location recorded. Shorter stacks fall back to index 1.
        StackTraceElement locationElement = (locationElements.length > 2) ? locationElements[2] : locationElements[1];

        // Produces (class:method:line), e.g. (com.example.Sync:run:57); the line number is
        // whatever the stack element reports, which is negative when unknown.
        locationBuffer.append(locationElement.getClassName());
        locationBuffer.append(":");
        locationBuffer.append(locationElement.getMethodName());
        locationBuffer.append(":");
        locationBuffer.append(locationElement.getLineNumber());
        locationBuffer.append(")");

        String location = locationBuffer.toString();

        String result = logFormat.toXMLFormat(severity, coRelationID, location, requestType, requestURL, responseCode,
                clearMsg, tr);

        // write to XML File
        LoggingManager.getInstance();
        // The XML record is written before the console text is built, so the file gets the entry
        // even when Android logging is off.
        LoggingManager.writeLogMessage(result);

        StringBuffer res = new StringBuffer(512);
        System.currentTimeMillis();

        if (coRelationID != null)
        {
            res.append(coRelationID).append(" ");
        }
        if (location != null)
        {
            res.append(location).append(" ");
        }
        if (clearMsg != null)
        {
            res.append(clearMsg).append(" ");
        }
        if (requestType != null)
        {
            res.append(requestType).append(" ");
        }
        if (requestURL != null)
        {
            res.append(requestURL).append(" ");
        }
        if (responseCode != null)
        {
            res.append(responseCode).append(" ");
        }
        return res.toString();
    }

    public void d(String coRelationID, String requestType, String requestURL, String responseCode, String clearMsg)
    {
        // Lower codes are more severe, so DEBUG (5) passes only when logLevel is 5 or higher; at
        // logLevel WARN (3) this skips both the file and the Android log.
        if (LoggingManager.logLevel >= Severity.DEBUG)
        {
            String consoleMsg = log(Severity.DEBUG, coRelationID, requestType, requestURL, responseCode, clearMsg, null);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.d(getTag(), consoleMsg);
            }
        }
    }

    public void d(String coRelationID, String clearMsg)
    {
        if (LoggingManager.logLevel >= Severity.DEBUG)
        {
            String consoleMsg = log(Severity.DEBUG, coRelationID, null, null, null, clearMsg, null);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.d(getTag(), consoleMsg);
            }
        }
    }

    public void i(String coRelationID, String requestType, String requestURL, String responseCode, String clearMsg)
    {
        // INFO (4) passes only when logLevel is 4 or higher.
        if (LoggingManager.logLevel >= Severity.INFO)
        {
            String consoleMsg = log(Severity.INFO, coRelationID, requestType, requestURL, responseCode, clearMsg, null);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.i(getTag(), consoleMsg);
            }
        }
    }

    public void i(String coRelationID, String clearMsg)
    {
        if (LoggingManager.logLevel >= Severity.INFO)
        {
            String consoleMsg = log(Severity.INFO, coRelationID, null, null, null, clearMsg, null);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.i(getTag(), consoleMsg);
            }
        }
    }

    /**
     * Reports the same static flag that gates both p methods.
     */
    public boolean isPerformanceLoggingEnabled()
    {
        return LoggingManager.performance;
    }

    public String getApplicationId()
    {
        return LoggingManager.getInstance().getApplicationId();
    }

    public Context getApplicationContext()
    {
        return LoggingManager.getInstance().getApplicationContext();
    }

    public void p(String coRelationID, String requestType, String requestURL, String responseCode,
            String clearMsg)
    {
        // Performance entries ignore logLevel and depend only on this flag; they go to the Android
        // log through Log.d.
        if (LoggingManager.performance)
        {
            String consoleMsg = log(Severity.PERFORMANCE, coRelationID, requestType, requestURL, responseCode, clearMsg,
                    null);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.d(getTag(), consoleMsg);
            }
        }
    }

    public void p(String coRelationID, String clearMsg)
    {
        if (LoggingManager.performance)
        {
            String consoleMsg = log(Severity.PERFORMANCE, coRelationID, null, null, null, clearMsg, null);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.d(getTag(), consoleMsg);
            }
        }

    }

    public void w(String coRelationID, String requestType, String requestURL, String responseCode, String clearMsg)
    {
        // WARN (3) passes when logLevel is 3 or higher, e.g. logLevel 3 keeps warnings but drops
        // info and debug.
        if (LoggingManager.logLevel >= Severity.WARN)
        {
            String consoleMsg = log(Severity.WARN, coRelationID, requestType, requestURL, responseCode, clearMsg, null);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.w(getTag(), consoleMsg);
            }
        }
    }

    public void w(String coRelationID, String requestType, String requestURL, String responseCode, String clearMsg,
            Throwable tr)
    {
        if (LoggingManager.logLevel >= Severity.WARN)
        {
            String consoleMsg = log(Severity.WARN, coRelationID, requestType, requestURL, responseCode, clearMsg, tr);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.w(getTag(), consoleMsg, tr);
            }
        }

    }

    public void w(String coRelationID, String clearMsg)
    {
        if (LoggingManager.logLevel >= Severity.WARN)
        {
            String consoleMsg = log(Severity.WARN, coRelationID, null, null, null, clearMsg, null);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.w(getTag(), consoleMsg);
            }
        }
    }

    public void w(String coRelationID, String clearMsg, Throwable tr)
    {
        if (LoggingManager.logLevel >= Severity.WARN)
        {
            String consoleMsg = log(Severity.WARN, coRelationID, null, null, null, clearMsg, tr);

            if (LoggingManager.getInstance().logToAndroid())
            {
                Log.w(getTag(), consoleMsg, tr);
            }
        }
    }
}
