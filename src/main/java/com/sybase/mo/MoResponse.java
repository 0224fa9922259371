package com.sybase.mo;

import com.sybase.messaging.common.PlatformUtils;
import com.sybase.messaging.http.ServerConnection;
import com.sybase.messaging.traveler.TmException;
import com.sybase.messaging.traveler.TmSession;

/**
 * MoResponse contains the results of a server response and reads 
 * its header from the response stream:
 * protocolVersion, responseFlags, headerSize, command, and paramCount.
 */
final class MoResponse
{   
    /**
     * This header is filled from the response stream by readFromStream and can also be set through
     * the setters.
     */
    private short m_shortProtocolVersion;
    /**
     * Read as an unsigned byte, so the stored value is in the range 0 to 255 even though the type
     * is short.
     */
    private short m_shortResponseFlags; 
    /**
     * Read as an unsigned short, so the stored value is in the range 0 to 65535.
     */
    private int   m_iCommand;
    /**
     * Read as an unsigned short.
     */
    private int   m_iHeaderSize; 
    /**
     * Read as an unsigned byte. The count may be 0.
     */
    private short m_shortParamCount;  
    /**
     * May be null. close() stops this session only when it is non-null.
     */
    private TmSession m_oTmSession;
    /**
     * The stream can be replaced with setResponseStream before readFromStream is called.
     */
    private MoDataInputStream m_ResponseDIS; 
    
    /**
     * This flag is only stored here. close() does not read it.
     */
    private boolean   m_bDoNotCloseFlag = false;

    /**
     * Creates a response for the given session and response stream.
     * 
     * @param connection - not used
     */
    MoResponse(ServerConnection connection, TmSession oSession, MoDataInputStream responseStream)
    {
        // The connection argument is not stored.
        m_oTmSession      = oSession;
        // readFromStream reads from this stream, so it must be positioned at the response header.
        m_ResponseDIS     = responseStream;        
        // The value 12 is kept only until readFromStream overwrites it with the version read from
        // the stream.
        m_shortProtocolVersion = 12;        
    }
    
    /**
     * Returns the current stream, which may have been replaced by setResponseStream.
     */
    public MoDataInputStream getResponseStream()
    {
        // The returned stream is still owned by this response, and close() may close it.
        return this.m_ResponseDIS;
    }
    
    /**
     * Replaces the stream used by later calls to readFromStream and close. The old stream is not
     * closed.
     */
    public void setResponseStream(MoDataInputStream isIn)
    {
        // A null stream makes close() skip closing, and makes readFromStream throw.
        this.m_ResponseDIS = isIn;
    }
    
    /**
     * Allows the code to change the protocol version of the response when
     * parsing a response stream.
     * 
     * @param protocolVersion
     */
    void setProtocolVersion(short protocolVersion)
    {
        // Any value set here is overwritten by the next call to readFromStream.
        this.m_shortProtocolVersion = protocolVersion;
    }
    
    /**
     * @return the Client-Server protocol version number the response object
     * expects to be parsed with
     */
    short getProtocolVersion()
    {
        // Returns 12 until a header has been read or a version has been set.
        return this.m_shortProtocolVersion;
    }
    
    /**
     * Allows the code to set the response flags on this MoResponse object.
     * 
     * @param responseFlags The response flags to set.
     */
    void setResponseFlags(short responseFlags)
    {
        // Overwritten by readFromStream.
        m_shortResponseFlags = responseFlags; 
    }
    
    /**
     * @return the response flags.
     */
    short getResponseFlags()
    {
        // Returns 0 until the header has been read or a value has been set.
        return m_shortResponseFlags;
    }
    
    /**
     * Set the size of the header to be at the specification passed in.
     * 
     * @param headerSize The length in bytes of the header for this response.
     */
    void setHeaderSize(int headerSize)
    {
        // Overwritten by readFromStream.
        m_iHeaderSize = headerSize; 
    }
     
    /**
     * @return the length of the header
     */
    int getHeaderSize()
    {
        // Returns 0 until the header has been read or a value has been set.
        return m_iHeaderSize;
    }
     
    /**
     * Set the value of the command enum.
     * 
     * @param command The type of command being performed.
     */
    void setCommand(int command)
    {
        // Overwritten by readFromStream.
        m_iCommand = command;
    }
    
    /**
     * @return the type of command that was requested on this response.
     */
    int getCommand()
    {
        // Returns 0 until the header has been read or a value has been set.
        return m_iCommand;
    }
    
    /**
     * Sets the number of parameters contained in the body of the message.
     * 
     * @param paramCount The number of parameters in this message body. May be
     * zero.
     */
    void setParamCount(short paramCount)
    {
        // Overwritten by readFromStream.
        this.m_shortParamCount = paramCount;
    }
    
    /**
     * @return the number of parameters contained in the body of this response.
     */
    short getParamCount()
    {   
        // The count may be 0.
        return this.m_shortParamCount;
    }
    
    /**
     * @return the TravelerSession object associated with this response.
     */
    TmSession getTmSession()
    {
        // May be null.
        return m_oTmSession;
    }

    /**
     * Sets whether the underlying HTTP connection should be kept open.
     * 
     * @param bFlag TRUE to not terminate the HTTP connection
     * for this request, FALSE to terminate it.
     */
    void setDoNotCloseFlag(boolean bFlag)
    {
        // The flag is only stored here. close() does not check it.
        this.m_bDoNotCloseFlag = bFlag;
    }
    
    /**
     * Tells whether the HTTP connection associated with this request
     * should be kept open.
     * 
     * @return TRUE if this response should not close the connection, FALSE otherwise.
     */
    boolean getDoNotCloseFlag()
    {
        // Defaults to false.
        return this.m_bDoNotCloseFlag;
    }
    
    
    /**
     * Parse the server response header and prepare for retrieving its data.
     */
    void readFromStream() throws MoException
    {
        // protocol version
        m_shortProtocolVersion = m_ResponseDIS.readUnsignedByte();
        // response flags
        m_shortResponseFlags = m_ResponseDIS.readUnsignedByte();
        // Length of response header
        m_iHeaderSize = m_ResponseDIS.readUnsignedShort();
        // Command used in request
        m_iCommand  = m_ResponseDIS.readUnsignedShort();
        // Number of params in response
        m_shortParamCount = m_ResponseDIS.readUnsignedByte();  
    }  

    /**
     * close response stream (dispose underlying data structures).
     */
    public void close()
        throws MoException
    {
        // The session is stopped before the stream is closed. If stopping fails, this method
        // throws and the stream is not closed.
        if (m_oTmSession != null)
        {
            // A TmException is logged and then rethrown as MoException 7132, with the original
            // message attached.
            try {
                // Stops the session associated with this response.
                m_oTmSession.stopSession();
            } catch (TmException x) {
                // The exception is logged at the Everything level before it is rethrown.
                MocaLog.getLog().logMessage("MoResponse.close -- caught exception - " + x.toString(), MocaLog.eMocaLogLevel.Everything);
                // Only the message of the original exception is carried over. The TmException
                // itself is not attached as the cause.
                throw new MoException(7132, 0, x.getMessage()); 
            }
        }
        
        // The stream is closed only on Android. On other platforms it is left open.
        if (m_ResponseDIS != null && PlatformUtils.isAndroid())
            m_ResponseDIS.close();
    }
}
