/*
 * Static helpers that keep the program's Android-specific work in one place: reading and writing
 * files and assets, toggling airplane mode with a polling wait, starting and stopping services,
 * calendar and cursor helpers, storage paths, and hex and Base64 encoding. The platform checks are
 * fixed constants that report Android. Most Android calls go through AndroidContext.getContext(),
 * so that context must be set before those methods run. Several readers log an IOException and
 * return null, false or an empty result instead of throwing, while getFileTextLines and both write
 * methods pass IOException on to the caller.
 */
package com.sybase.messaging.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.sybase.mo.MocaLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

final public class PlatformUtils
{
    /**
     * Fixed to true, and every BlackBerry check below is fixed to false, so callers that branch on
     * platform always take the Android path.
     */
    final static public boolean isAndroid()
    {
        return true;
    }
    final static public int getAndroidOSVersion()
    {
        return android.os.Build.VERSION.SDK_INT;
    }
    final static public boolean isBlackBerry()
    {
        return false;
    }
    final static public boolean isBlackBerry5()
    {
        return false;
    }
    final static public boolean isBlackBerry6()
    {
        return false;
    }

    /**
     * The result of File.delete is discarded, so the caller cannot tell whether the file was
     * removed or was never there.
     */
    public static void deleteFile(String sFileName)
        throws IOException
    {
        File oFile;

        oFile = new File(sFileName);
        oFile.delete();
    }

    /**
     * With bCreate true, a missing folder is created with mkdir, which makes only the last path
     * element; the result is false if a parent directory is missing or creation fails.
     */
    public static boolean folderExists(String sPath, boolean bCreate)
    {
        File    oFolder;
        boolean bReturn;

        oFolder = new File(sPath);
        bReturn = oFolder.exists();

        if(bCreate && !bReturn)
        {
            bReturn = oFolder.mkdir();
        }

        return bReturn;
    }

    public static boolean fileExists(String sFileName)
        throws IOException
    {
        File oLogFile;

        oLogFile = new File(sFileName);

        return (oLogFile.exists());
    }
    public static long fileSize(String sFileName)
        throws IOException
    {
        File oLogFile;

        oLogFile = new File(sFileName);

        // A missing file yields 0, so a caller cannot tell an absent file from an empty one.
        return (oLogFile.exists() ? oLogFile.length() : 0);
    }
    /**
     * Returns null instead of throwing when the file cannot be opened (FileNotFoundException is an
     * IOException), so callers must null-check the result.
     */
    public static InputStream getFileInputStream(String sFullPath)
        throws IOException
    {
        InputStream oStream = null;

        try
        {
            oStream = new FileInputStream(sFullPath);
        }
        catch (IOException ex)
        {
            MocaLog.getLog().logMessage("getFileInputStream IOException " + sFullPath, MocaLog.eMocaLogLevel.Everything);
        }

        return oStream;
    }
    /**
     * Copies in 1024-byte chunks until read reports end of stream, and FileOutputStream creates or
     * truncates the destination. The result is true only if every read, write and close succeeds;
     * any IOException is logged and turns the result to false, even one raised by a close after
     * bRet was set.
     */
    public static boolean copyFile(String sSourcePath, String sDestPath)
    {
        InputStream  is     = null;
        OutputStream os     = null;
        boolean      bRet   = false;

        try
        {
            try
            {
                is = new FileInputStream(sSourcePath);
                os = new FileOutputStream(sDestPath);

                int  iReadCount;
                byte abBuf[] = new byte[1024];

                while ((iReadCount = is.read(abBuf)) > 0)
                {
                    os.write(abBuf, 0, iReadCount);
                }

                bRet = true;;
            }
            finally
            {
                // Either stream can still be null here if its constructor threw, so each is
                // checked before closing.
                if (is != null)
                {
                    is.close();
                }
                if (os != null)
                {
                    os.close();
                }
            }
        }
        catch(IOException ex)
        {
            MocaLog.getLog().logMessage("PlatformUtils copyFile exception: " +
                    ex.getMessage(), MocaLog.eMocaLogLevel.Everything);
            bRet = false;
        }

        return bRet;
    }
    /**
     * Reads one byte at a time and casts it to char, so there is no charset decoding. LF (10) and
     * CR (13) each end a line, so CRLF text gives an extra empty entry: the bytes "a\r\nb" yield
     * "a", "", "b". A missing file gives an empty Vector.
     */
    static public Vector getFileTextLines(String sFileName)
        throws IOException
    {
        Vector vRet = new Vector();

        if(fileExists(sFileName))
        {
            FileInputStream isIn = new FileInputStream(sFileName);

            try
            {
                int          iRead;
                StringBuffer sbCurLine = new StringBuffer();

                while((iRead = isIn.read()) != -1)
                {
                    if(iRead == 10 || iRead == 13)
                    {
                        vRet.addElement(sbCurLine.toString());
                        sbCurLine.setLength(0);
                    }
                    else
                    {
                        sbCurLine.append((char)iRead);
                    }
                }

                {
                    String sLastLine;

                    // A final line without a terminator is kept, but a file ending in a newline
                    // adds no empty last entry: "a\n" gives just "a".
                    if((sLastLine = sbCurLine.toString()).length() > 0)
                    {
                        vRet.addElement(sLastLine);
                    }
                }
            }
            finally
            {
                isIn.close();
            }
        }

        return vRet;
    }
    /**
     * Reads in 100 KB chunks into a growing buffer. The result is never null: a missing file gives
     * an empty array, and a read error part-way returns the bytes gathered so far.
     */
    public static byte[] getFileAsBytes(String sFileName)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try
        {
            if (fileExists(sFileName))
            {
                FileInputStream isIn = new FileInputStream(sFileName);

                try
                {
                    int       iRead;
                    final int iBufSize = 100 * 1024;
                    byte []   abBuf    = new byte[iBufSize];

                    while ((iRead = isIn.read(abBuf, 0, iBufSize)) > 0)
                    {
                        os.write(abBuf, 0, iRead);
                    }
                }
                finally
                {
                    isIn.close();
                }
            }
        }
        catch(IOException ex)
        {
            MocaLog.getLog().logMessage("getFileAsBytes IOException " + sFileName, MocaLog.eMocaLogLevel.Everything);
        }

        return os.toByteArray();
    }
    /**
     * Uses the same chunked read as getFileAsBytes but takes the data from the app's assets. A
     * missing asset makes open throw IOException, which is logged, and an empty array is returned.
     */
    public static byte[] getAssetFileAsBytes(String sFileName)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try
        {
            InputStream isIn = AndroidContext.getContext().getAssets().open(sFileName);

            try
            {
                int       iRead;
                final int iBufSize = 100 * 1024;
                byte[]    abBuf    = new byte[iBufSize];

                while ((iRead = isIn.read(abBuf, 0, iBufSize)) > 0)
                {
                    os.write(abBuf, 0, iRead);
                }
            }
            finally
            {
                if (isIn != null)
                {
                    isIn.close();
                }
            }
        }
        catch(IOException ex)
        {
            MocaLog.getLog().logMessage("getAssetFileAsBytes IOException " + sFileName, MocaLog.eMocaLogLevel.Everything);
        }

        return os.toByteArray();
    }
    public static boolean isRadioOn()
    {
        // AIRPLANE_MODE_ON defaults to 0 when unset, so a device with no stored value counts as
        // radio on.
        return android.provider.Settings.System.getInt(
               AndroidContext.getContext().getContentResolver(),
               android.provider.Settings.System.AIRPLANE_MODE_ON,
               0) == 0; //0 = radio on
    }
    /**
     * Writes airplane mode off to system settings and broadcasts ACTION_AIRPLANE_MODE_CHANGED with
     * state 0. It then blocks the calling thread, polling every 500 ms up to 60 times (about 30
     * s), until the radio reports a connection. Success, timeout and interrupt all return the same
     * way, so callers must check connectivity themselves.
     */
    public static void turnRadioOn()
    {
        MocaLog.getLog().logMessage("Turning Radio ON", MocaLog.eMocaLogLevel.Detailed);

        final int RADIO_WAIT_COUNT = 60;  //0.5 secs * 60 = 30 secs for radio transitions
        int       iCount           = 0;

        android.provider.Settings.System.putInt(
                AndroidContext.getContext().getContentResolver(),
                android.provider.Settings.System.AIRPLANE_MODE_ON,
                0);
        android.content.Intent oIntent = new android.content.Intent(android.content.Intent.ACTION_AIRPLANE_MODE_CHANGED);

        oIntent.putExtra("state", 0);
        AndroidContext.getContext().sendBroadcast(oIntent);

        android.content.Context         oContext = AndroidContext.getContext();
        android.telephony.TelephonyManager oMgr    = (android.telephony.TelephonyManager)oContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        android.net.ConnectivityManager oCMgr     = (android.net.ConnectivityManager)oContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);;

        while (iCount < RADIO_WAIT_COUNT)
        {
            // Both are required: cellular data in DATA_CONNECTED and ConnectivityManager reporting
            // some active network.
            if (oMgr.getDataState() == android.telephony.TelephonyManager.DATA_CONNECTED && oCMgr.getActiveNetworkInfo() != null)
            {
                 MocaLog.getLog().logMessage("Turning Radio ON: Success", MocaLog.eMocaLogLevel.Detailed);
                 return; //Success
            }
            else
            try
            {
                Thread.sleep(500);
                iCount++;
            }
            catch (InterruptedException oEx)
            {
                // An interrupt ends the wait early and falls through to the timed-out log message.
                break;
            }
        }
        MocaLog.getLog().logMessage("Turning Radio ON: Timed Out!", MocaLog.eMocaLogLevel.Detailed);
        return;  //timeout
    }
    /**
     * Mirrors turnRadioOn with airplane mode 1. It waits up to 60 × 500 ms until data has left
     * DATA_CONNECTED and no active network of any type remains; any active network keeps the loop
     * waiting until timeout.
     */
    public static void turnRadioOff()
    {
        MocaLog.getLog().logMessage("Turning Radio OFF", MocaLog.eMocaLogLevel.Detailed);

        android.provider.Settings.System.putInt(
                AndroidContext.getContext().getContentResolver(),
                android.provider.Settings.System.AIRPLANE_MODE_ON,
                1);
        android.content.Intent oIntent = new android.content.Intent(android.content.Intent.ACTION_AIRPLANE_MODE_CHANGED);

        oIntent.putExtra("state", 1);
        AndroidContext.getContext().sendBroadcast(oIntent);

        final int                          RADIO_WAIT_COUNT = 60; //0.5 secs * 60 = 30 secs for radio transitions
        int                                iCount           = 0;
        android.content.Context            oContext = AndroidContext.getContext();
        android.telephony.TelephonyManager oMgr    = (android.telephony.TelephonyManager)oContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        android.net.ConnectivityManager    oCMgr   = (android.net.ConnectivityManager)oContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);;

        while (iCount < RADIO_WAIT_COUNT)
        {
            if (oMgr.getDataState() != android.telephony.TelephonyManager.DATA_CONNECTED && oCMgr.getActiveNetworkInfo() == null)
            {
                MocaLog.getLog().logMessage("Turning Radio OFF: Success", MocaLog.eMocaLogLevel.Detailed);
                return; //Success
            }
            else
            {
                try
                {
                    Thread.sleep(500);
                    iCount++;
                }
                catch (InterruptedException oEx)
                {
                    break;
                }
            }
        }
         MocaLog.getLog().logMessage("Turning Radio OFF: Timed Out!", MocaLog.eMocaLogLevel.Detailed);

         return;  //timeout
    }
    /**
     * Builds an explicit Intent for the given Service class on the shared context; stopService
     * builds an equal Intent, so it targets the same service.
     */
    public static void startService(Class oClass)
    {
        Intent oIntent = new Intent(AndroidContext.getContext(), oClass);
        AndroidContext.getContext().startService(oIntent);
    }
    public static void stopService(Class oClass)
    {
        Intent oIntent = new Intent(AndroidContext.getContext(), oClass);
        AndroidContext.getContext().stopService(oIntent);
    }

    //iMonth is 0-based
    public static int getNumberOfDaysInMonth(int iMonth, int iYear)
    {
        // Builds the first day of the month and asks for its actual maximum day, which accounts
        // for leap years: iMonth 1 gives 29 in a leap year and 28 otherwise, and iMonth 0 gives
        // 31.
        GregorianCalendar oCalendar = new GregorianCalendar(iYear, iMonth, 1);
        return oCalendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH); //aka GregorianCalendar.DATE
    }

    public static String getTrimmedDBString(Cursor oCurs, int iFieldIdx)
    {
        String sVal = oCurs.getString(iFieldIdx);
        // Maps an SQL NULL to an empty string and trims whitespace, so callers never receive null.
        return sVal == null ? "" : sVal.trim();
    }

    public static boolean isSDCardPresent()
    {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static String getSDPathRoot()
    {
        // The trailing "/" lets callers append a file name directly; getProvisioningDir does the
        // same for the app's private files directory.
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() +"/";
    }
    public static String getProvisioningDir()
    {
        return AndroidContext.getContext().getFilesDir().getAbsolutePath()  + "/";
    }
    /**
     * Creates or truncates the file and writes sContents followed by the line separator via
     * println. PrintStream records write errors in its error flag rather than throwing, so only
     * failures to open or close surface as IOException.
     */
    public static void writeTextFile(String sFilePath, String sContents)
        throws IOException
    {
        FileOutputStream os = new FileOutputStream(sFilePath);
        PrintStream oPrintStream = null;
        try
        {
            oPrintStream = new PrintStream(os);

            oPrintStream.println(sContents);
        }
        finally
        {
            if(oPrintStream != null)
            {
                oPrintStream.close();
            }

            if(os != null)
            {
                os.close();
            }
        }
    }

    /**
     * Masks each byte to 0..255 and splits it into high and low nibbles, giving two lowercase hex
     * digits per byte: 0xFF becomes "ff" and 10 becomes "0a". The output is twice the input
     * length.
     */
    public static String byteArrayToHexString(byte[] abBytes) {
        final char[] abHexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        final int iLen = abBytes.length;
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++)
        {
            final int v = abBytes[i] & 0xFF;
            sb.append(abHexChars[v >> 4]);
            sb.append(abHexChars[v & 0xF]);
        }
        return sb.toString();
    }
    /**
     * Opens the file in append mode, so repeated calls add to the end of an existing file rather
     * than replacing it.
     */
    public static void writeBinaryFile(String sFilePath, byte[] baData) throws IOException
    {
        try
        {
            FileOutputStream oOutStream = new FileOutputStream(sFilePath, true);
            try
            {
                oOutStream.write(baData);
            }
            finally
            {
                if (oOutStream != null)
                {
                    oOutStream.close();
                    oOutStream = null;
                }
            }
        }
        catch (Throwable ex)
        {
            throw ex;
        }
    }

    /**
     * Null or empty input returns null rather than an empty array. Malformed Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    public static byte[] decodeBase64String(String sBase64EncodedString) {
        if (sBase64EncodedString == null || sBase64EncodedString.length() == 0) {
            return null;
        } else {
            return android.util.Base64.decode(sBase64EncodedString, android.util.Base64.NO_WRAP);
        }
    }
    /**
     * Null or empty input gives null, not an empty string; NO_WRAP keeps line breaks out of the
     * output.
     */
    public static String encodeBase64String(byte[] abDataToEncode) {
        if (abDataToEncode == null || abDataToEncode.length == 0) {
            return null;
        } else {
            return android.util.Base64.encodeToString(abDataToEncode, android.util.Base64.NO_WRAP);
        }
    }
    /**
     * The null and empty check looks only at the whole array, so iLen 0 on a non-empty array
     * returns an empty string rather than null.
     */
    public static String encodeBase64String(byte[] abDataToEncode, int iOffset, int iLen) {
        if (abDataToEncode == null || abDataToEncode.length == 0) {
            return null;
        } else {
            return android.util.Base64.encodeToString(abDataToEncode, iOffset, iLen, android.util.Base64.NO_WRAP);
        }
    }
    /**
     * Bytes written to the returned stream reach oOut Base64-encoded without line breaks.
     */
    public static OutputStream getBase64OutputStream(OutputStream oOut)
    {
        return new android.util.Base64OutputStream(oOut, android.util.Base64.NO_WRAP);
    }

    public static String getTempDir(String sDirName)
    {
        // Context.getDir creates the directory in the app's private storage if it does not exist
        // yet.
        File oDir = AndroidContext.getContext().getDir(sDirName, Context.MODE_PRIVATE);

        return oDir.getAbsolutePath();
    }

    public static String formatDate(Date oDate, String sPattern)
    {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(sPattern);
        return format.format(oDate);
    }

    /**
     * Captures the same text printStackTrace would print, causes included, as one string.
     */
    public static String getExceptionCallStack(Throwable ex)
    {
        java.io.StringWriter errors = new java.io.StringWriter();
        ex.printStackTrace(new java.io.PrintWriter(errors));
        return errors.toString();
    }

}
