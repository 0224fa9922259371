package com.sybase.mo;

import com.sybase.messaging.common.AndroidContext;

import java.io.File;
import java.io.IOException;

public class ServerQueueBlob extends QueueBlob
{
    private static final String SERVERQ_SUBDIR = "S2DQ";

    protected static String s_sServerTempDir = null;

    /**
     * Runs once at class load and needs a ready Android context; the directory is created if it
     * does not exist.
     */
    static
    {
        // use context to find true stable location of files
        s_sServerTempDir = AndroidContext.getContext().getFilesDir().getAbsolutePath();

        // add in "temp_blob" and the queue dir "S2DQ"
        s_sServerTempDir += "/";
        s_sServerTempDir += ROOT_TEMP_DIR_NAME;
        s_sServerTempDir += "/";
        s_sServerTempDir += SERVERQ_SUBDIR;

        // We now have:
        // <files dir>/temp_blob/S2DQ

        // Be sure directory exists.
        File oTempDir = new File(s_sServerTempDir);
        if (!oTempDir.exists())
        {
            oTempDir.mkdirs();
        }

    }

    /* 
     * Constructors
     */

    //
    // Constructor #1
    // We don't move any data around. Just allow the caller to open a stream
    // and populate the input queue
    public ServerQueueBlob() throws IOException
    {
    }

    //
    // Constructor #2
    // Writes the given data into a new encrypted temp file
    public ServerQueueBlob(byte[] abData) throws IOException
    {
        super(abData);
    }

    //
    // Constructor #3
    // Refers to an existing temp file
    //
    public ServerQueueBlob(String sTempFileName) throws IOException
    {
        super(sTempFileName);
    }

    //
    // get the directory for the receiver queue
    // 
    @Override
    protected String getTempSubDir()
    {
        return s_sServerTempDir;
    }

    /** 
     * Remove all leftover temp files
     */
    public static void clearTempFiles()
    {
        File oTempDir = new File(s_sServerTempDir);
        // listFiles returns null when the directory is missing or cannot be read, which would
        // throw here.
        for (File oFile : oTempDir.listFiles())
        {
            oFile.delete();
        }
    }

}
