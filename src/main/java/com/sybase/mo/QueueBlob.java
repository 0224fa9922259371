package com.sybase.mo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

abstract public class QueueBlob
{
    // string with no leading or trailing slash
    protected final static String ROOT_TEMP_DIR_NAME = "temp_blob";

    /**
     * Null until a file is generated or given; clearTempFile sets it back to null.
     */
    private String m_sFileName = null;  // name of temp file containing blob data
                                        // (may or may not be fully qualified path)
    
    /* 
     * Constructors
     */

    //
    // Constructor #1
    // We don't move any data around. Just allow the caller to open a stream
    // and populate the input queue
    protected QueueBlob() throws IOException
    {
        // The caller MUST call "openDataOutputStream" next
    }

    //
    // Constructor #2
    // Writes the given data into a new encrypted temp file
    protected QueueBlob(byte[] abData) throws IOException
    {
        setData(abData);
    }

    //
    // Constructor #3
    // Refers to an existing temp file
    //
    protected QueueBlob(String sTempFileName) throws IOException
    {
        // temp file must already exist here
        m_sFileName = sTempFileName;
        File oFile = new File(sTempFileName);
        if (!oFile.exists())
        {
            throw new IOException("QueueBlob: Referenced temp file does not exist");
        }
        // Else this blob is ready for use
    }

    protected abstract String getTempSubDir();

    /**
     * Get the decryptor data stream.
     * 
     * @return InputStream object
     * @throws IOException
     */
    public InputStream getDataStream() throws IOException
    {
        try
        {
            // Each call opens a new decrypting stream, and the caller must close it.
            return DataEncryption.getDecryptorStream(new FileInputStream(m_sFileName));
    
        } 
        catch (DataEncryption.DataEncryptionException e)
        {
            throw new IOException(e.getMessage());
        }
    }
            
    
    //
    // This will return a stream to fill up. The caller
    // of this routine should close the stream when finished
    //
    protected OutputStream openDataOutputStream() throws IOException
    {
        // Reuses the existing name, so opening it twice overwrites the same file.
        if (m_sFileName == null)
        {
            m_sFileName = generateTempFileName();
        }
        try
        {
            return  DataEncryption.getEncryptorStream(new FileOutputStream(m_sFileName));
        }
        catch (DataEncryption.DataEncryptionException e)
        {
            throw new IOException(e.getMessage());
        }
    }
        
    //
    // Populate this blob 
    //
    private void setData(byte[] abData) throws IOException
    {
        m_sFileName = generateTempFileName();
        OutputStream os = new FileOutputStream(m_sFileName);
        OutputStream osEncrypted;
        try
        {
            osEncrypted = DataEncryption.getEncryptorStream(os);
        }
        catch (DataEncryption.DataEncryptionException e)
        {
            throw new IOException(e.getMessage());
        }
        
        try
        {
            // nothing is written for null data
            if ( abData != null )
            {
                osEncrypted.write(abData);
            }
        }
        finally
        {
            // this throws IOException
            osEncrypted.close();
            os.flush();
            os.close();
        }
    }

    /**
     * Return temp file name (with path)
     * @return temp file name
     */
    public String getTempFileName()
    {
        return m_sFileName;
    }

    /**
     * Remove the temp file
     */
    public void clearTempFile()
    {
        File oTempFile = new File(m_sFileName);
        // The result of delete is ignored, and the name is cleared anyway.
        oTempFile.delete();
        m_sFileName = null;
    }

    //
    // Creates a string with unique file name
    //
    private String generateTempFileName()
    {
        String sSlash = "/";
        // A random UUID gives each blob its own file in the subclass directory.
        return getTempSubDir() + sSlash + UUID.randomUUID().toString();

    }

}
