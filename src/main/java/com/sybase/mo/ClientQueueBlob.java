/*
 * Keeps device-to-server queue blobs in one temp directory under the app's files directory, built
 * and created once when the class loads. The constructors hand straight to QueueBlob,
 * getTempSubDir supplies the directory, and clearTempFiles empties it.
 */
package com.sybase.mo;

import com.sybase.messaging.common.AndroidContext;

import java.io.File;
import java.io.IOException;

public class ClientQueueBlob extends QueueBlob
{

    protected static String s_sClientTempDir = null;
    private static final String CLIENTQ_SUBDIR = "D2SQ";

    public ClientQueueBlob() throws IOException
    {
        super();
    }

    public ClientQueueBlob(byte[] abData) throws IOException
    {
        super(abData);
    }

    public ClientQueueBlob(String sTempFileName) throws IOException
    {
        super(sTempFileName);
    }



	static {
        // Runs at class load, so the Android context must already be available before this class
        // is first used.
        s_sClientTempDir = AndroidContext.getContext().getFilesDir().getAbsolutePath();

		s_sClientTempDir += "/";
		s_sClientTempDir += "temp_blob";
		s_sClientTempDir += "/";
		s_sClientTempDir += CLIENTQ_SUBDIR;

		File oTempDir = new File(s_sClientTempDir);
		if (!oTempDir.exists()) {
            oTempDir.mkdirs();
        }
    }

    @Override
    protected String getTempSubDir()
    {
        return s_sClientTempDir;
    }

    public static void clearTempFiles()
    {
        File oTempDir = new File(s_sClientTempDir);

        for (File oFile: oTempDir.listFiles()) {
            // Deletes only direct entries; File.delete fails on a non-empty subdirectory, which is
            // left in place.
            oFile.delete();
        }
    }
}
