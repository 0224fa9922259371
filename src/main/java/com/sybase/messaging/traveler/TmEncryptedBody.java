package com.sybase.messaging.traveler;

import com.sybase.messaging.common.PlatformUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
  * 
  * Body of a TM packet. Incoming data is read through a ChunkingInputStream
  * that strips the chunk framing; outgoing data is copied from an input stream.
  * 
 */
public final class TmEncryptedBody
{
	
 
     
     /**
      * One chunk never holds more than 127 payload bytes, so its length prefix stays a single byte
      * when written with TmUtils.intToMb; the chunk size captured in ChunkingOutputStream depends
      * on that.
      */
     protected static final int MAX_CHUNK_SIZE = 127; 
     protected static final int DEFAULT_CHUNK_SIZE = 127; 
     
     
     /**
      * Both streams start out empty rather than null, so reading or copying a body that was never
      * given a stream yields no data instead of failing.
      */
     private InputStream m_isBodyIn = new ByteArrayInputStream(new byte[0]);
     
     private InputStream m_isBodyOut = new ByteArrayInputStream(new byte[0]);
     
     protected boolean m_bServerProtocol = false;
   
    
    /**
      * Creates a body that reads incoming data from the given stream
     */
    public TmEncryptedBody(InputStream isIn)
    {
       setIncomingBodyStream(isIn);
    }
    
    public TmEncryptedBody()
    {
        
    }
     
    /**
     * Sets the stream holding the framed incoming body
     * @param isIn
     */
	protected void setIncomingBodyStream(InputStream isIn)	
	{		
	    m_isBodyIn = isIn;
	}
	
	protected void setOutgoingBodyStream(InputStream isOut)
	{
	    m_isBodyOut = isOut;
	}
	

    /**
     * Returns a stream that yields the incoming body with the chunk framing removed
     * @param oParent
     * @return
     * @throws TmException
     */
	protected InputStream getIncomingUnchunkedData(TmSession oParent) throws TmException
	{	    
	    // Each call wraps the current incoming stream in a new unchunking reader. Two readers over
	    // the same source would share its position but each keep its own buffer.
	    return new ChunkingInputStream(oParent, m_isBodyIn);
	}
    
    /**
     * Copies the outgoing body stream to the given output stream
     * @param os
     * @throws TmException
     */
	protected void toOutgoingBytes(OutputStream os) throws TmException
	{	    
	    try
	    {
	        byte [] buf = new byte[2048];
	        int iRead;
	        // Copies until the outgoing stream ends. The copy adds no chunk framing, and the
	        // source is left at its end.
	        while((iRead=m_isBodyOut.read(buf))!=-1)
	        {
	            os.write(buf, 0, iRead);
	        }
	    }
	    catch(IOException x)
	    {
	        // Read or write failures during the copy are reported as a BadPacket TmException that
	        // carries only the message text.
	        throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), x.getMessage());
	    }
	}
    
    
    protected void setServerProtocol(boolean bUseServerProtocol)
    {
        m_bServerProtocol = bUseServerProtocol;
    }
    
    /**
     * Package-protected class. Used to parse and remove framing
     * when reading from the input stream.
    */
    static class ChunkingInputStream extends InputStream
    {
        
        /**
         * One chunk is read whole into this buffer, so BUFSIZE has to stay larger than any chunk
         * length the stream can announce.
         */
        private final int BUFSIZE = 2048;
        
        private InputStream m_isIn = null;
        
        byte[] m_abBuffer = new byte[BUFSIZE];
        int m_iBytesInBuffer = 0;
        int m_iCurIdx = 0;
        
        /**
         * Set when EOF is encountered
         */
        boolean m_bEOF = false;
        
        /**
         * Set when the end delimeter is detected
         */
        boolean m_bNoMoreChunks = false;
        
        /**
         * Enables updating of session information.
         */
        private TmSession m_oParentSession = null;
        
        /**
         * Preconditions: none
         * Postconditions: m_isIn initialized
        */
        ChunkingInputStream(TmSession oParent, InputStream isIn)
        {
            m_isIn = isIn;
            m_oParentSession = oParent;
        }

        /**
         * Preconditions: none
         * Postconditions: returns the next unframed byte, or -1 at the end
         * @return
         * @throws IOException
         * @see java.io.InputStream#read()
        */
        public int read() throws IOException
        {
            try
            {
                int iReturn = -1;
            
                try
                {
                    if(m_bEOF)
                    {
                        //nothing
                    }
                    else
                    {
                        //Is any data left in the buffer?
                        if((m_iBytesInBuffer==0) || (m_iCurIdx == m_iBytesInBuffer))
                        {
                            //No...pull in another a chunk
                            fillBuffer();
                        }
                    
                        //If fill buffer set the eof to true, return -1...otherwise return the next byte
                        if(m_iBytesInBuffer == 0)
                        {
                            // An empty buffer after a fill means the end delimiter or its
                            // aftermath was seen. From here on read() returns -1 and does not
                            // touch the source again.
                            m_bEOF = true;
                        }
                        else
                        {
                            //Extract the next character
                            iReturn = m_abBuffer[m_iCurIdx++] & 0xFF;
                        }
                    }
                }
                catch(RuntimeException x)
                {
                    // After any unexpected runtime error the stream is put into its EOF state, so
                    // later reads return -1 instead of reading from a half-parsed frame.
                    m_iBytesInBuffer = 0;
                    m_bEOF = true;
                    m_iCurIdx = 0;
                    throw new IOException("Unexpected RuntimeException caught in read(): " + x.toString());
              }
                return(iReturn);
            }
            catch(IOException x)
            {
                // 5: I/O error notification
                TmSession.callRequestListener(m_oParentSession, 5, x);
                throw x;
            }
        }

        /**
         * Preconditions: none
         * Postconditions: EOF flag set
         * @param abBuf
         * @param iOffset   
         * @param iBufSize
         * @return
         * @throws IOException
         * @see java.io.InputStream#read(byte[], int, int)
        */
        public int read(byte[] abBuf, int iOffset, int iBufSize ) throws IOException
        {
            try
            {
                int iReturn = -1;
                
                try
                {
                    if(m_bEOF)
                    {
                    
                    }
                    else
                    {
                        //Is any data left in the buffer?
                        if((m_iBytesInBuffer==0) || (m_iCurIdx == m_iBytesInBuffer))
                        {
                            //No...pull in another a chunk
                            fillBuffer();
                        }
                    
                        //If fill buffer set the eof to true, return -1...otherwise set the number of bytes read
                        if(m_iBytesInBuffer == 0)
                        {
                            m_bEOF = true;
                        }
                        else
                        {
                            //Extract the smaller of the chunk size buffer size to transfer
                            iReturn = Math.min(m_iBytesInBuffer - m_iCurIdx, iBufSize);
                            System.arraycopy(m_abBuffer, m_iCurIdx, abBuf, iOffset, iReturn);
                            m_iCurIdx += iReturn;
                        }
                    }
                }
                catch(RuntimeException x)
                {
                    m_iBytesInBuffer = 0;
                    m_bEOF = true;
                    m_iCurIdx = 0;
                    throw new IOException("Unexpected RuntimeException caught in read(): " + x.toString());
                }
                return iReturn;
            }
            catch(IOException x)
            {
                // 5: I/O error notification
                TmSession.callRequestListener(m_oParentSession, 5, x);
                throw x;
            }
        }

        private void fillBuffer() throws IOException
        {
            // Resetting the buffer first means that a fill which adds nothing leaves
            // m_iBytesInBuffer at 0. Callers take that as end of data.
            m_iBytesInBuffer = 0;
            m_iCurIdx = 0;
            
            //Have we already seen the end-delim?
            if(m_bNoMoreChunks)
            {
                //Our buffer is already empty...this will
                //cause a -1 to be returned from the caller
                m_bEOF = true;
            }   
            else
            {
                boolean bDone = false;
                while(!bDone)
                {
                
                    //Get the length of the next chunk    
                    int iChunkCount;            
                    try
                    {
                        // The chunk length comes first as a multibyte integer. The byte counter
                        // adds one for the prefix, which is exact only when the prefix takes a
                        // single byte.
                        iChunkCount = TmUtils.mbToInt(m_isIn);
                        if ((m_oParentSession != null) && (m_oParentSession.m_oRequestResponseCounts != null))
                        {
                            m_oParentSession.m_oRequestResponseCounts.ResponseByteCount++;
                        }
                    }
                    catch(TmException x)
                    {
                        throw new IOException(x.getMessage());
                    }
                
                    //The next chunk is not the end-delim?
                    if(iChunkCount > 0)
                    {
                        //Read the number of bytes indicated from the stream
                        int iRead;
                        // A read may return fewer bytes than asked for, so the loop runs until the
                        // whole chunk has been taken in.
                        while (iChunkCount > 0)
                        {
                            // A length that would overrun the buffer is treated as corrupt data
                            // and is never read partway. After this the stream counts as failed.
                            if (m_iBytesInBuffer + iChunkCount > m_abBuffer.length)
                                throw new IOException("Data corruption: ChunkCount(" + iChunkCount + ") + BytesInBuffer(" + m_iBytesInBuffer + " ) > buffer length (" + m_abBuffer.length + " )"); 
                            
                            iRead = m_isIn.read(m_abBuffer, m_iBytesInBuffer,  iChunkCount);
                            if( -1 == iRead )
                            {
                                throw new IOException("Unexpected end of stream");
                            }
                            m_iBytesInBuffer += iRead;
                            iChunkCount -= iRead;
                            if ((m_oParentSession != null) && (m_oParentSession.m_oRequestResponseCounts != null))
                            {
                                m_oParentSession.m_oRequestResponseCounts.ResponseByteCount += iRead;
                            }
                        }
                    }
                    else
                    {                       
                        // 4: end of response notification
                        TmSession.callRequestListener(m_oParentSession, 4, null);
                        // A length of zero (or below) marks the end of the response. After this no
                        // further length is read from the source.
                        m_bNoMoreChunks = true;
                        bDone = true;
                    }
                    
                    //Stop once another full chunk might not fit in the buffer
                    if( m_iBytesInBuffer >= (BUFSIZE-127) )
                    {                       
                        bDone = true;
                    }
                }
            }
        }
    };

    /**
     * Package-protected class.  Used to automatically add length-prefix framing
     * when writing to the output stream.
     *   
     */
    static class ChunkingOutputStream extends OutputStream
    {
        private OutputStream m_osOut = null;
        /**
         * The chunk buffer holds exactly one full chunk. m_iCurByteCount stays between 0 and
         * MAX_CHUNK_SIZE.
         */
        private byte [] m_abyteBuffer = new byte[DEFAULT_CHUNK_SIZE];
        private int m_iCurByteCount = 0;
        /**
         * This scratch buffer is reused for block writes of up to 5120 framed bytes. Larger writes
         * allocate their own temporary array.
         */
        private byte [] m_abDefaultBlockWriteBuffer = new byte[10 * 512];
        private byte m_byteIntToMbChunkSize = 0;
        
        // Enables updating of session information.
        private TmSession m_oParentSession = null;

        ChunkingOutputStream(TmSession oParent, OutputStream osOut) throws IOException
        {
            m_osOut = osOut;
            m_oParentSession = oParent;
            try
            {
                // The single-byte length prefix for a full chunk is cached. Only the first byte of
                // the encoding is kept, which is complete only while the size fits in one byte.
                m_byteIntToMbChunkSize = TmUtils.intToMb(DEFAULT_CHUNK_SIZE)[0];
            }
            catch(TmException x)
            {
                throw new IOException(x.getMessage());
            }
        }

        /**
         * Buffers bytes into a chunk of length MAX_CHUNK_SIZE that is flushed whenever it is full.
         * 
         * (And when end() is invoked of course)
         * 
         * Precondition: none
         * Postcondition: writes a single byte to the underlying output stream with all the necessary framing added.
         * @param iByte
         * @throws IOException
         * @see java.io.OutputStream#write(int)
         */
        public void write(int iByte) throws IOException
        {
            try
            {
                try
                {
                    // A full chunk is flushed lazily, before the next byte is added. A buffer that
                    // is exactly full therefore stays held until another write or end().
                    if(m_iCurByteCount == MAX_CHUNK_SIZE)
                    {
                        flushChunk();
                    }
            
                    m_abyteBuffer[m_iCurByteCount++] = (byte)iByte;
                }
                catch(RuntimeException x)
                {
                    m_iCurByteCount = 0;
                    throw new IOException("Unexpected RuntimeException caught in write(): " + x.toString());
                }
            }
            catch(IOException x)
            {
                // 5: I/O error notification
                TmSession.callRequestListener(m_oParentSession, 5, x);
                throw x;
            }
        }
        
        /**
         * Precondition: none
         * Postcondition: writes the specified data to the underlying stream
         * @param abBytes
         * @param iOffset
         * @param iLen
         * @throws IOException
         * @see java.io.OutputStream#write(byte[], int, int)
         */
        public void write(byte abBytes [], int iOffset, int iLen) throws IOException
        {
            try
            {
                try
                {
                    // Writes above 100 KiB are split in halves recursively. This keeps each
                    // temporary framing buffer bounded, and the byte order is unchanged.
                    if( iLen > 102400 )
                    {
                        // iLen is huge, we'd need a very large tmp buffer to write it all, split it and call ourselves recursively
                        int iHalf = iLen / 2;
                        write(abBytes, iOffset, iHalf);
                        write(abBytes, iOffset + iHalf, iLen - iHalf);
                    }
                    else
                    {
                    	byte [] abTmp;

                        // iLen is not too large to write it all at once
                        int iTmpIdx;
                        int iTmpBufSize = 0;
                        int iCountRemaining = 0;
                        int iChunkCompletionSize = 0;

                        // The space allowed is the pending bytes plus the new bytes, plus one
                        // prefix per full chunk, plus one. For example, with 10 pending and 300
                        // new: 310 + 2 + 1 = 313.
                        iTmpBufSize = (m_iCurByteCount + iLen) + (iLen / MAX_CHUNK_SIZE) + 1;
                        if( iTmpBufSize > m_abDefaultBlockWriteBuffer.length )
                        {
                            abTmp = new byte[iTmpBufSize];
                        }
                        else
                        {
                            abTmp = m_abDefaultBlockWriteBuffer;
                        }
                        iCountRemaining = iLen;
                        iTmpIdx = 0;
                        // The first pass tops up the pending partial chunk. For example, with 10
                        // bytes pending, 117 new bytes complete the chunk.
                        iChunkCompletionSize = MAX_CHUNK_SIZE - m_iCurByteCount;
                        while( iCountRemaining > 0 )
                        {
                            // Each full chunk goes out as its prefix, then any pending bytes, then
                            // new data, so the chunks never interleave on the wire.
                            if( iCountRemaining >= iChunkCompletionSize ) // the remaining data will fill or exceed the current MAX_CHUNK_SIZE limit
                            {
                                abTmp[iTmpIdx++] = m_byteIntToMbChunkSize; // set the MB chunk size, this will either be MAX_CHUNK_SIZE or DEFAULT_CHUNK_SIZE

                                if( iChunkCompletionSize != MAX_CHUNK_SIZE ) // we have a currently partially populated chunk
                                {
                                    System.arraycopy(m_abyteBuffer, 0, abTmp, iTmpIdx, MAX_CHUNK_SIZE - iChunkCompletionSize);
                                    iTmpIdx += MAX_CHUNK_SIZE - iChunkCompletionSize;
                                    m_iCurByteCount = 0;
                                }
                                System.arraycopy(abBytes, iOffset, abTmp, iTmpIdx, iChunkCompletionSize);
                                iOffset += iChunkCompletionSize;
                                iTmpIdx += iChunkCompletionSize;
                                iCountRemaining -= iChunkCompletionSize;
                            }
                            else // the remaining data will not fill the current MAX_CHUNK_SIZE limit
                            {
                                // Framed full chunks are sent before a trailing remainder is
                                // buffered. Bytes that do not fill a chunk stay pending until a
                                // later write, flushChunk or end().
                                if( iTmpIdx > 0 ) // the tmp buffer is partially filled, write it out to the wire
                                {
                                    m_osOut.write(abTmp, 0, iTmpIdx);
                                    if ((m_oParentSession != null) && (m_oParentSession.m_oRequestResponseCounts != null))
                                    {
                                        m_oParentSession.m_oRequestResponseCounts.RequestByteCount += iTmpIdx;
                                    }
                                    iTmpIdx = 0;
                                }

                                if( iCountRemaining > 0 ) // there is data left over, copy it to the current partial chunk
                                {
                                    System.arraycopy(abBytes, iOffset, m_abyteBuffer, m_iCurByteCount, iCountRemaining);
                                    m_iCurByteCount += iCountRemaining;
                                    iCountRemaining = 0;
                                }
                            }
                            // Every pass after the first fills a whole chunk, because the partial
                            // chunk has been used up by then.
                            iChunkCompletionSize = MAX_CHUNK_SIZE;  // first pass only invoked if there is a current partial chunk
                        }
                        if( iTmpIdx > 0 )
                        {
                            m_osOut.write(abTmp, 0, iTmpIdx);
                            if ((m_oParentSession != null) && (m_oParentSession.m_oRequestResponseCounts != null))
                            {
                                m_oParentSession.m_oRequestResponseCounts.RequestByteCount += iTmpIdx;
                            }
                        }
                    }
                }
                catch(RuntimeException x)
                {
                    m_iCurByteCount = 0;
                    throw new IOException("Unexpected RuntimeException caught in write(): " + x.toString());
                }
        	}
            catch(IOException x)
            {
                // 5: I/O error notification
                TmSession.callRequestListener(m_oParentSession, 5, x);
                throw x;
            }
       }

        
        /**
         * Finishes the body. Pending bytes go out as a last short chunk, followed by a zero length
         * as the end delimiter that ChunkingInputStream looks for. Writing after end() would place
         * data past the delimiter.
         */
        public void end() throws IOException, TmException
        {
            try
            {
                try
                {
                    flushChunk();
                    // The zero length is written only after the last chunk, so the reader sees the
                    // whole payload before it gets the end notification.
                    TmUtils.intToMb(0, m_osOut);
                    if ((m_oParentSession != null) && (m_oParentSession.m_oRequestResponseCounts != null))
                    {
                        m_oParentSession.m_oRequestResponseCounts.RequestByteCount++;
                    }
                
                    // Flush only on Android
                    if (PlatformUtils.isAndroid())
                        m_osOut.flush();
                }
                catch (RuntimeException x)
                {
                    m_iCurByteCount = 0;
                    throw new IOException("Unexpected RuntimeException caught in end(): " + x.toString());
                }
            }
            catch(IOException x)
            {
                // 5: I/O error notification
                TmSession.callRequestListener(m_oParentSession, 5, x);
                throw x;
            }
            catch(TmException x)
            {
                TmSession.callRequestListener(m_oParentSession, 5, x);
                throw x;
            }
        }
        
        private void flushChunk() throws IOException
        {
            //Flush out any remaining bytes.  No payload... ok just skip it
            if(m_iCurByteCount >= 1)
            {
                try
                {
                    TmUtils.intToMb(m_iCurByteCount, m_osOut);
                    if ((m_oParentSession != null) && (m_oParentSession.m_oRequestResponseCounts != null))
                    {
                        m_oParentSession.m_oRequestResponseCounts.RequestByteCount++;
                    }
                }
                catch(TmException x)
                {
                    throw new IOException(x.getMessage());
                }
                m_osOut.write(m_abyteBuffer, 0, m_iCurByteCount);
                if ((m_oParentSession != null) && (m_oParentSession.m_oRequestResponseCounts != null))
                {
                    m_oParentSession.m_oRequestResponseCounts.RequestByteCount += m_iCurByteCount;
                }
                m_iCurByteCount = 0;
            }
        }

        /**
         * flush() does not write the pending partial chunk. It only flushes the underlying stream,
         * and only on Android. Call end() to send buffered data.
         */
        public void flush() throws IOException
        {
            //The underlying stream is flushed only on Android.
            if (PlatformUtils.isAndroid())
                m_osOut.flush();
        }
    };
}
