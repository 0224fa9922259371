package com.sybase.mo;

import java.io.InputStream;

/**
 * Binary data held in memory, streamed from the server by cookie, or written to a local file by a
 * subclass.
 */
public abstract class MoBinaryBase {

	/**
	 * Fragment size for D2S streams: 131072 bytes.
	 */
	public static final int D2S_STREAM_FRAGMENT_SIZE = 1024 * 128;

	protected static long s_lFileCleanupDaysThreshold = 5; // default to files over 5 days old being deleted
	/**
	 * Computed once at class load from the 5 day default: 432000 seconds; changing the days field
	 * later does not update it.
	 */
	public static long s_lFileCleanupSecondsThreshold = (s_lFileCleanupDaysThreshold * 24L * 3600L); // Threshold in seconds
	
	protected byte[] m_abBytes = null;

	// Current stream index of the binary data
	protected int m_iStreamIdx = 0;

	// Total size of the binary data
	protected int m_iDataSize = 0;

	protected String m_sServerCookie = null;

	protected MoConnection m_oMoCon = null;

	// Flag to indicate whether bytes are currently residing on the client
	protected boolean m_bIsMaterialized = true;
	
	// Helper references for the current response stream            
    protected MoDataInputStream m_oNetworkStream = null;
    protected MoInternalCalls m_oIC = null;
    protected int m_iCurNetworkStreamEndIdx = 0; // End stream index for the current m_oNetworkStream

    // Java D2S specific field
    protected InputStream m_oD2sStream = null;
    
    // Test case field
    protected boolean m_bThrowFakeExceptionDuringMaterialize = false;

	public MoBinaryBase(byte[] abBytes) {
		// a null array is stored as an empty one
		setBytes(abBytes == null ? new byte[0] : abBytes);
		m_bIsMaterialized = true;
	}

	public MoBinaryBase(MoConnection oMoCon, int iOffSet, String sClientCookie) {
		parseClientCookie(sClientCookie);
		m_oMoCon = oMoCon;
		m_bIsMaterialized = false;
		m_iStreamIdx = iOffSet;
	}
	
    protected MoBinaryBase(MoConnection oMoCon, int iOffSet, int iSize, 
    			           String sServerCookie) {
        m_sServerCookie = sServerCookie;
        m_iDataSize = iSize;
        m_oMoCon = oMoCon;
        m_bIsMaterialized = false;
        m_iStreamIdx = iOffSet;
    }
	
	public MoBinaryBase (InputStream oStream) {
    	m_oD2sStream = oStream;
    } 

	public InputStream getD2sStream() {
		return m_oD2sStream;
	}
	
	/* Retrieves all of the binaries data into memory. */
	public byte[] getBytes() throws MoException {
		if (m_abBytes != null) {
			return m_abBytes;
		}

		if (!m_bIsMaterialized) {
			MocaLog
					.getLog()
					.logMessage(
							"getBytes called for non-materialized data.  Materializing...",
							MocaLog.eMocaLogLevel.Everything);
			materialize();
		}

		byte[] bytes = new byte[65536];
		// Sized from m_iDataSize, so a stream returning more data than the declared size overflows
		// this copy.
		byte[] abResult = new byte[m_iDataSize];

		int iIdx = 0;
		int iReadBytes = readStream(bytes, bytes.length);
		while (iReadBytes > 0) {
			System.arraycopy(bytes, 0, abResult, iIdx, iReadBytes);
			iIdx += iReadBytes;
			iReadBytes = readStream(bytes, bytes.length);
		}

		// once the bytes are retrieved, release the cookie so server
		// would know that memory can be released, the releaseCookie
		// method takes into account whether there is a server cookie
		// so it shouldn't error in any case.
		releaseCookie();

		m_abBytes = abResult;
		return m_abBytes;
	}

	public int getSize() {
		return m_iDataSize;
	}

	public int getCurrentOffset() {
		return m_iStreamIdx;
	}

	public void setBytes(byte[] abBytes) {
		m_abBytes = abBytes;
		m_iDataSize = m_abBytes.length;
	}

	protected void startNetworkStream() throws MoException {
    	
		MocaLog.getLog().logMessage(
				"startNetworkStream called to retrieve more data from server", 
				MocaLog.eMocaLogLevel.Everything);
        
    	// The Java client returns 1M at a clip from the server
        int iServerRequestSize = 1024 * 1024;
        
        m_oIC = new MoInternalCalls(m_oMoCon);
        // End index is the start offset plus the byte count the server reports for this request of
        // up to 1 MB.
        m_iCurNetworkStreamEndIdx = m_iStreamIdx + m_oIC.getStreamData(
        		m_sServerCookie, m_iStreamIdx, iServerRequestSize);
        m_oNetworkStream = m_oIC.getResponseStream();

    }

	/* Retrives the contents of the next {iByteCount} bytes of the binary. */
	public int readStream(byte[] abRetBuf, int iBytesToRead) throws MoException {

		int iBytesRead;

		if (!m_bIsMaterialized) {
			
			if (m_oNetworkStream == null) {
				startNetworkStream();
			}
			else if (m_iCurNetworkStreamEndIdx == m_iStreamIdx &&
					m_iCurNetworkStreamEndIdx < m_iDataSize) { 
				// Network stream needs to be re-opened b/c the end of the
				// current one has been reached but there is still more binary 
				// data left to retrieve
				startNetworkStream();
			}
			
			// this is a non-materialized stream (on the server)
			if ((m_iStreamIdx + iBytesToRead) >= m_iCurNetworkStreamEndIdx) {
				iBytesToRead = m_iCurNetworkStreamEndIdx - m_iStreamIdx;
			}
			if (iBytesToRead < 1) {
				// Signals end of data with 0 and closes the response.
				m_oIC.m_oResponse.close();
				return 0;
			}
			
			// Reads no more than the clamped count.
			byte[] abReadBuf = (abRetBuf.length > iBytesToRead) ? new byte[iBytesToRead] : abRetBuf;
			iBytesRead = m_oNetworkStream.readBytes(abReadBuf);

			int iTries = 0;
			// Up to 5 retries 200 ms apart, about 1 second total, before failing with error 1311.
			while (iBytesRead == 0) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
				}

				iBytesRead = m_oNetworkStream.readBytes(abReadBuf);
				++iTries;
				if (iTries >= 5)
					throw new MoException(1311, 0,
							"Could not retrieve expected data from network stream");
			}
			if (abReadBuf != abRetBuf && iBytesRead > 0) {
				System.arraycopy(abReadBuf, 0, abRetBuf, 0, iBytesRead);
			}
			m_iStreamIdx += iBytesRead;

			// If there's nothing left in the stream to read, close
			// the response so the streamed MoDataInputStream wrapper
			// does not end up closing the response stream
			if (m_iStreamIdx >= m_iDataSize) {
				m_oIC.m_oResponse.setDoNotCloseFlag(false);
				m_oIC.m_oResponse.close();
			} 
		}
		else {
			
			if (m_abBytes == null) {
				// this is a materialized stream (on the disk)
				return readMaterializedFile(abRetBuf, 0, iBytesToRead);
			}
			
			// has already been materialized in memory, so just copy from
			// the memory into the caller's buffer
			if (m_iStreamIdx + iBytesToRead > m_abBytes.length) {
				// Example: 100 bytes held, index at 90, request of 64 gives 10; at the end it
				// copies 0 bytes, which callers read as end of data.
				iBytesToRead = m_abBytes.length - m_iStreamIdx;
			}
			System.arraycopy(m_abBytes, m_iStreamIdx, abRetBuf, 0, iBytesToRead);
			iBytesRead = iBytesToRead;
			m_iStreamIdx += iBytesRead;
		} // end if not materialized
            
		/*
		 * Can return actual data read, 0 indicating EOF
		 */
		int iRet = (iBytesRead != 0) ? iBytesRead : 0;
		return iRet;
	}

	public boolean isMaterialized() {
		return m_bIsMaterialized;
	}

	public String getCookie() {
		return makeClientCookie();
	}

	protected String makeClientCookie() {
		// Format "serverCookie^size"; parseClientCookie splits on the first '^'.
		return m_sServerCookie + "^" + m_iDataSize;
	}

	protected void parseClientCookie(String sClientCookie) {
		// parse out the two elements from the cookie
		int iIdx = sClientCookie.indexOf('^');
		// A cookie without '^' makes indexOf return -1 and substring throw.
		m_sServerCookie = sClientCookie.substring(0, iIdx);
		m_iDataSize = Integer.parseInt(sClientCookie.substring(iIdx + 1,
				sClientCookie.length()));
	}

	/**
	 * Generic release cookie method to ensure that the server handle is
	 * released on the server so the cookie cache is freed up.
	 * 
	 * @throws MoException
	 *             if the server call or the cookie file release fails.
	 */
	public void releaseCookie() throws MoException {
		// Objects with no server cookie have nothing to release, so no server call or file delete
		// happens.
		if (m_sServerCookie == null || m_sServerCookie.length() <= 0) {
		   return;
		}
		MoInternalCalls oIC = new MoInternalCalls(m_oMoCon);
		oIC.releaseCookie(m_sServerCookie);
		releaseCookieFile();
	}

	public abstract void cleanOldFiles();

	/* Retrieves all of the binaries data so it resides on the client. */
	public abstract void materialize() throws MoException;

	protected abstract void releaseCookieFile() throws MoException;

	protected abstract int readMaterializedFile(byte[] abBuf, int iOffset,
			int iBytesToRead) throws MoException;

}
