package com.sybase.mobile.lib.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.Time;
import java.util.StringTokenizer;

/**
 * Writes log messages to a rotating set of log files.
 * 
 */
public class RotatingLogFile
{
    private static final String EOL = System
            .getProperty("line.separator");
    
    private PrintWriter writer;

    private String currentFileName;

    private String directoryName;

    private int fileSize = 0;

    private int currentSize;

    private int numberOfFiles;

    private int currentIndex;

    private String fileNamePrefix;

    private String fileNameSuffix;

    private String baseNameWithDirectory;

    private Context context = null;

    private String footer = "</rs>" + EOL + "</l>" + EOL;

    /**
     * Constructor for RotatingLogFile.
     * 
     * @param pattern
     *            String
     * @param newFileSize
     *            int in bytes
     * @param numberOfFiles
     *            int number of files in the rotating set
     */
    public RotatingLogFile(Context contx, String pattern, int newFileSize, int numberOfFiles)
    {
        
        this.context = contx;

        // take footer length into account. Remove 1 for writer.println(), which
        // we omit
        this.fileSize = newFileSize - (footer.length() + 1);

        // At least two files are kept, so rotation always moves to a different file than the one
        // just closed.
        this.numberOfFiles = (numberOfFiles <= 1) ? 2 : numberOfFiles;

        directoryName = LoggingManager.getInstance().getLogDirectory();

        // Construct the next log file name using the log file pattern specified.
        String fileName = pattern;

        // The pattern must contain "%g"; without it indexOf returns -1 and substring throws. For
        // "log%g.xml" with index 3 the file is "<dir>/log3.xml".
        int percentGIndex = fileName.indexOf("%g");

        fileNamePrefix = fileName.substring(0, percentGIndex);

        SharedPreferences supliteSettings = context.getSharedPreferences("Suplite", android.content.Context.MODE_PRIVATE);

        // Read the value of currentIndex from shared prefs if present... 
        String currentLogIndex = supliteSettings.getString("currentLogIndex", "0");

        // The stored index resumes the file last in use after a restart, so appending continues
        // there instead of overwriting file 0.
        currentIndex = (new Integer(currentLogIndex)).intValue();

        baseNameWithDirectory = directoryName + File.separator + fileNamePrefix;

        fileNameSuffix = fileName.substring(percentGIndex + 2);

        currentFileName = baseNameWithDirectory + (currentIndex) + fileNameSuffix;

        open(true);
    }

    /**
     * Opens a log file output stream and adds a header to the file.
     */
    public synchronized void open(boolean append)
    {
        
        try {

            writer = new PrintWriter(new FileWriter(currentFileName, append));
    
            // Add a header only at the beginning of a fresh file
            if ((new File(currentFileName)).length() < getHeader().length())
            {
                String res = getHeader();
                write(res);
                // The header is counted toward currentSize; write() adds it as well, and this
                // assignment resets the double count.
                currentSize = res.length();
            }
            else
            {
                currentSize = (int) (new File(currentFileName)).length();
            }
        } catch (FileNotFoundException e) {
            // ignored
        } catch (IOException e){
            // ignored
        }
    }

    String getHeader()
    {
        long t = System.currentTimeMillis();
        
        Date date = new Date(t);
        Time time = new Time(t);

        StringBuffer res = new StringBuffer("<?xml version=\"1.0\"");

        res.append(" encoding=\"utf-8\"");

        res.append("?>" + EOL + "<l>" + EOL
                + "<h s=\"Android\" n=\"" + currentFileName + "\" v=\"2.1\" d=\""
                + date + "\" t=\"" + time + "\">");

        res.append(EOL + "</h>" + EOL + "<rs>" + EOL);

        return res.toString();
    }

    /**
     * Writes a message to the outputstreams of the log file. Adds the size
     * of the message to the internal counter. If the new message would lead to a
     * file larger then the file size limit, switch to the next file in the series.
     * 
     * @param message
     */
    public synchronized void write(String message)
    {
        // remove any non valid character if any and convert to an
        // utf8 string for accurate length of the byte size

        try
        {
            message = stripNonValidXMLCharacters(message);
            // Round-tripping through UTF-8 bytes aims the length check at the byte size; after
            // decoding, length() still counts chars, so multibyte text can overshoot fileSize
            // slightly.
            message = new String(message.getBytes("UTF8"));
        }
        catch (UnsupportedEncodingException e)
        {
            // do nothing if this fails, it is not critical
        }

        int size = message.length();

        // if we go over the size limit, we start a fresh file
        if ((currentSize + size) > fileSize)
        {
            fetchNextFile();
            // open(false) truncates the next file in the set, discarding the oldest content it
            // held.
            open(false);
        }
        currentSize = currentSize + size;

        if (writer == null)
        {
            return;
        }

        writer.print(message);

        writer.flush();
    }

    /**
     * Writes the footer and closes the current log file.
     */
    public synchronized void close()
    {
        // account for footer...
        currentSize = currentSize - footer.length();
        write(footer);

        if (writer != null)
        {
            writer.flush();
            writer.close();
        }
        writer = null;
        currentSize = 0;
    }

    /**
     * Returns the current filename of the current output redirection.
     * 
     * @return String
     */
    public String getCurrentFileName()
    {
        return currentFileName;
    }

    /**
     * Stores the current index in the shared preferences.
     * 
     * @param currentIndex
     */
    private void setCurrentIndex(int currentIndex)
    {
        SharedPreferences supliteSettings = context.getSharedPreferences("Suplite", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = supliteSettings.edit();
        prefEditor.putString("currentLogIndex", "" + currentIndex);
        // commit() writes synchronously, so the stored index matches the file in use even if the
        // process ends right after rotation.
        prefEditor.commit();
    }

    /**
     * Switches to the next file and return the next index.
     * 
     * 
     * @return int index number
     */
    public synchronized int fetchNextFile()
    {
        // close() writes the footer to the old file before the name changes, so each rotated file
        // ends with valid closing tags.
        close();
        currentIndex = currentIndex + 1;

        Log.i("ODP", "currentIndex="+currentIndex+"numberOfFiles"+numberOfFiles);

        // Indices run 0 to numberOfFiles-1; with three files the sequence is 0, 1, 2, 0.
        if (currentIndex >= numberOfFiles)
        {
            // wrap around to the first file of the set
            currentIndex = 0;
        }

        currentFileName = baseNameWithDirectory + currentIndex + fileNameSuffix;

        // Persisting the new index lets the constructor reopen the same file after a restart.
        setCurrentIndex(currentIndex);
        
        return currentIndex;
    }

    protected void resetCurrentIndex()
    {
        currentIndex = 0;
        setCurrentIndex(currentIndex);
    }
    
    private String stripNonValidXMLCharacters(String in)
    {
        
        StringBuffer out = new StringBuffer();

        String s;

        if (in == null || ("".equals(in)))
        {
            s = ""; // vacancy test.
        }
        else
        {
            for (int i = 0; i < in.length(); i++)
            {
                char current = in.charAt(i);

                // Keeps only characters permitted in XML 1.0; the last range can never match a
                // Java char, so supplementary characters arriving as surrogate pairs are dropped.
                if ((current == 0x9) || (current == 0xA) || (current == 0xD)
                        || ((current >= 0x20) && (current <= 0xD7FF))
                        || ((current >= 0xE000) && (current <= 0xFFFD))
                        || ((current >= 0x10000) && (current <= 0x10FFFF)))
                {
                    out.append(current);
                }
            }
            s = out.toString();
        }

        return s;
    }

    private void getAdditionalHeaderInformation(StringBuffer result)
    {
        LogFormat lf = new LogFormat();
        try
        {

            String homeProp = "\\data\\log.xml";

            File home = new File(homeProp);

            BufferedReader br = new BufferedReader(new FileReader(new File(home,
                    "buildno.txt")));

            // TODO : the logic of parsing records from log file is not robust will
            // fail if these fields are removed/reordered!

            lf.buildElement(result, "BuildVersion", br.readLine());
            String date = br.readLine();
            // The second line of buildno.txt must hold at least twelve digits, e.g. "202401311530"
            // gives date 2024-01-31 and time 15:30:00; a shorter line throws and falls into the
            // generic catch.
            lf.buildElement(result, "BuildDate", date.substring(0, 4) + "-"
                    + date.substring(4, 6) + "-" + date.substring(6, 8));
            lf.buildElement(result, "BuildTime", date.substring(8, 10) + ":"
                    + date.substring(10, 12) + ":00");

            StringTokenizer st = new StringTokenizer(br.readLine());

            st.nextToken();
            lf.buildElement(result, "MI", st.nextToken());
            st.nextToken();
            lf.buildElement(result, "SP", st.nextToken());
            st.nextToken();
            lf.buildElement(result, "Patch", st.nextToken());
            br.close();

            File[] homeFiles = home.listFiles(new FilenameFilter()
            {
                @Override
                public boolean accept(File dir, String name)
                {
                    return name.endsWith(".log") && (name.indexOf("SAPMWD") >= 0);
                }
            });

            // Only the first matching log is read, in directory listing order, which the platform
            // does not guarantee.
            if (homeFiles.length > 0)
            {
                File buildLog = homeFiles[0];

                BufferedReader br1 = new BufferedReader(new InputStreamReader(
                        new FileInputStream(buildLog), "UTF-16"));

                String line;

                do
                {
                    line = br1.readLine();
                }
                while (line != null && !line.startsWith("*** SAPLOG:"));

                // now read the content of SAPLOG...
                // JRE
                line = br1.readLine();
                lf.buildElement(result, "JRE",
                        line.substring(line.lastIndexOf("jre")));
                // DB
                line = br1.readLine();
                lf.buildElement(result, "DB",
                        line.substring(line.lastIndexOf(" is ") + 4));
                line = br1.readLine();// skipped
                line = br1.readLine();// data
                lf.buildElement(result, "DBDataSize",
                        line.substring(line.lastIndexOf(" is ") + 4));
                line = br1.readLine();// log
                lf.buildElement(result, "DBLogSize",
                        line.substring(line.lastIndexOf(" is ") + 4));
                line = br1.readLine();// max data volumes
                lf.buildElement(result, "DBMaxDataVolumes",
                        line.substring(line.lastIndexOf(" is ") + 4));
                line = br1.readLine();// cache
                lf.buildElement(result, "DBCasheSize",
                        line.substring(line.lastIndexOf(" is ") + 4));
                br1.close();

            }
        }
        catch (FileNotFoundException e)
        {
            lf.buildElement(result, "getAdditionalHeaderInformation",
                    "file not found exception");
        }
        catch (IOException e)
        {
            lf.buildElement(result, "getAdditionalHeaderInformation", "IO exception");
        }
        catch (Exception e)
        {
            lf.buildElement(result, "getAdditionalHeaderInformation", "exception");
        }
    }

    /**
     * Sets the maximum size of a log file.
     * 
     * @param newFileSize
     */
    public void setFileSize(int newFileSize)
    {
        // take footer length into account. Remove 1 for writer.println(), which
        // we omit
        this
                .fileSize = newFileSize - (footer.length() + 1);
    }
}
