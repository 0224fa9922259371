/*
 * Copies bytes from one stream to another through MoZLib compression or decompression wrappers,
 * using a buffer size and compression level set at construction; these default to 2048 bytes and
 * level 9.
 */
package com.sybase.messaging.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Compressor
{
    /**
     * iBufSize sizes both the copy buffer and the buffer passed to the decompression stream, and a
     * negative value makes array allocation fail.
     */
    public Compressor( int iBufSize, int iCompressionLevel  )
    {
        m_iBufSize = iBufSize;
        m_iCompressionLevel = iCompressionLevel;
    }

    public Compressor()
    {
        
    }
    
    public OutputStream getCompressionStream( OutputStream oOut )
    {
        return new MoZLibOutputStream( oOut, false, 0, m_iCompressionLevel );
    }
    
    public InputStream getDecompressionStream( InputStream oIn )
    {
        return new MoZLibInputStream( oIn, false, m_iBufSize );
    }

    public void compress( InputStream oIn, OutputStream oOut )
        throws IOException
    {
        OutputStream oOutZ = null;
        try
        {
            // Wrap the output in a compressing stream
            oOutZ = getCompressionStream( oOut );
   
            // Transfer the bytes read.
            byte [] abytes = new byte[ m_iBufSize ];
            int iLen = 0;
            // Loops until read returns -1 for end of stream; each chunk is written and flushed at
            // once, so compressed output is pushed on after every read.
            while ( iLen != -1 )
            {
               iLen = oIn.read( abytes, 0, m_iBufSize );
               if ( iLen > 0 )
               {
                   oOutZ.write( abytes, 0, iLen );
                   oOutZ.flush();
               }
            }
        }
        finally
        {
            // The compressing wrapper is closed in finally, so this also runs on failure; oIn is
            // never closed here and stays the caller's.
            if ( oOutZ != null )
                oOutZ.close();
        }
    }
    
    public void decompress( InputStream oIn, OutputStream oOut )
        throws IOException
    {
        InputStream oInZ = null;
        try
        {
            oInZ = getDecompressionStream( oIn );

            // Transfer the bytes read.
            byte [] abytes = new byte[ m_iBufSize ];
            int iLen = 0;
            while ( iLen > -1 )
            {
               iLen = oInZ.read( abytes, 0, m_iBufSize );
               if ( iLen > 0 )
               {
                   oOut.write( abytes, 0, iLen );
                   oOut.flush();
               }
            } 

        }
        finally
        {
            // Only the decompressing wrapper is closed; oOut is flushed after each chunk but left
            // open for the caller.
            if ( oInZ != null )
                oInZ.close();
        }
    }

    private int m_iBufSize = 2048;
    private int m_iCompressionLevel = 9;
}
