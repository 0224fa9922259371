/*
 * Maps the integer severity codes used by the logger to display names; lower numbers are more
 * severe, which the logLevel comparisons in ODPLogger rely on.
 */
package com.sybase.mobile.lib.log;

public class Severity
{
    public final static int FATAL = 1;
    
    public final static int ERROR = 2;
    
    public final static int WARN = 3;
    
    public final static int INFO = 4;

    public final static int DEBUG = 5;
    
    /**
     * Sits apart from the 1 to 5 scale; performance entries are gated by their own flag, not by
     * logLevel.
     */
    public final static int PERFORMANCE = 10;

    /**
     * Converts a severity code to a String.
     * 
     * @param severity
     * @return String or "None" when unknown severity
     */
    public static String toString(int severity)
    {
        
        String s;

        switch (severity)
        {
            case FATAL:
                s = "FATAL";
                break;
            case ERROR:
                s = "ERROR";
                break;
            case WARN:
                s = "WARN";
                break;
            case INFO:
                s = "INFO";
                break;
            case DEBUG:
                s = "DEBUG";
                break;
            case PERFORMANCE:
                s = "PERFORMANCE";
                break;
            // Any code outside the six constants, such as 0 or 6, maps to "None" rather than
            // failing.
            default:
                s = "None";
                break;
        }
        return s;
    }
}
