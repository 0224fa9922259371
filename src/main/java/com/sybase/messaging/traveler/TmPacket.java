package com.sybase.messaging.traveler;

import com.sybase.messaging.common.Compressor;
import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.common.PlatCryptoException;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.messaging.traveler.TmConstants.eCmdId;
import com.sybase.messaging.traveler.TmConstants.eCompressionType;
import com.sybase.messaging.traveler.TmConstants.eCredType;
import com.sybase.messaging.traveler.TmConstants.eTmExtendedErrorCode;
import com.sybase.messaging.traveler.TmEncryptedBody.ChunkingOutputStream;
import com.sybase.messaging.traveler.persist.TmServerKeys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * A traveler protocol packet: binary header, encrypted header and body.
 */
public final class TmPacket {

	/*
	 * Data members
	 */
	private OutputStream m_osCompressedOutputStream = null;
	private TmEncryptedBody.ChunkingOutputStream m_osChunkedOutputStream = null;
	private OutputStream m_osCrypt = null;
	private InputStream m_isIn = null;
	private InputStream m_isIncomingBody = null;
	private boolean m_bUrlTemplateDiscoveryMode = false;
	private boolean m_bIsPartialResponse = false;
	private String m_sPartialResponseToken = null;
	private TmSession m_oParentSession = null;
	private TmBinaryHeader m_oBinaryHeader = new TmBinaryHeader();
	private TmEncryptedHeader m_oEncryptedHeader = new TmEncryptedHeader();
	private TmEncryptedBody m_oEncryptedBody = new TmEncryptedBody();

	/*
	 * Accessors
	 */
	public TmBinaryHeader getBinaryHeader() {
		return m_oBinaryHeader;
	}

	public TmEncryptedHeader getEncryptedHeader() {
		return m_oEncryptedHeader;
	}

	public byte getVersion() {
		return m_oBinaryHeader.getVersion();
	}

	public eCmdId getCmdId() {
		return m_oBinaryHeader.getCmdId();
	}

	public byte[] getSessionId() {
		return m_oBinaryHeader.getSessionId();
	}

	public byte getSequenceNum() {
		return m_oEncryptedHeader.getSequenceNum();
	}

	public eCredType getCredType() {
		return m_oEncryptedHeader.getCredType();
	}

	public String getUserId() {
		return m_oEncryptedHeader.getUserId();
	}

	public String getPassword() {
		return m_oEncryptedHeader.getPassword();
	}

	public String getSrcUri() {
		return m_oEncryptedHeader.getSrcUri();
	}

	public String getDestUri() {
		return m_oEncryptedHeader.getDestUri();
	}

	public boolean getPasswordEncrypted() {
		return m_oEncryptedHeader.isPasswordEncrypted();
	}

	public boolean isUrlTemplateDiscoveryMode() {
		return m_bUrlTemplateDiscoveryMode;
	}

	public boolean isPartialResponse() {
		return m_bIsPartialResponse;
	}

	public String getPartialResponseToken() {
		return m_sPartialResponseToken;
	}

	public eTmExtendedErrorCode getExtendedErrorCode() {
		return m_oEncryptedHeader.getExtendedErrorCode();
	}

	public void setVersion(byte byteVersion) {
		m_oBinaryHeader.setVersion(byteVersion);
	}

	public void setCmdId(eCmdId eCmdId) throws TmException {
		m_oBinaryHeader.setCmdId(eCmdId);
	}

	public void setSessionId(byte[] abSessionId) {
		m_oBinaryHeader.setSessionId(abSessionId);
	}

	public void setSequenceNum(byte byteSequenceNum) {
		m_oEncryptedHeader.setSequenceNum(byteSequenceNum);
	}

	public void setCredType(eCredType eCredType) {
		m_oEncryptedHeader.setCredType(eCredType);
	}

	public void setUserId(String sUserId) {
		m_oEncryptedHeader.setUserId(sUserId);
	}

	public void setPassword(String sPassword) {
		m_oEncryptedHeader.setPassword(sPassword);
	}

	public void setPasswordEncrypted(boolean bIsEncrypted) {
		m_oEncryptedHeader.setPasswordEncrypted(bIsEncrypted);
	}

	public void setUrlTemplateDiscoveryMode(boolean bUrlTemplateDiscoveryMode) {
		m_bUrlTemplateDiscoveryMode = bUrlTemplateDiscoveryMode;
	}

	public void setPartialResponse(boolean bIsPartialResponse) {
		m_bIsPartialResponse = bIsPartialResponse;
	}

	public void setPartialResponseToken(String sPartialResponseToken) {
		m_sPartialResponseToken = sPartialResponseToken;
	}

	public void setSrcUri(String sSrcUri) {
		m_oEncryptedHeader.setSrcUri(sSrcUri);
	}

	public void setDestUri(String sDestUri) {
		m_oEncryptedHeader.setDestUri(sDestUri);
	}

	public void setServerKeys(TmServerKeys oServerKeys) {
		m_oBinaryHeader.setServerKeys(oServerKeys);
		m_oEncryptedHeader.setServerKeys(oServerKeys);
	}

	public TmPacket(TmSession oParent, TmServerKeys oKeys) {
		setServerKeys(oKeys);
		m_oParentSession = oParent;
	}

	public TmPacket(TmSession oParent) {
		setServerKeys(null);
		m_oParentSession = oParent;
	}

	public TmPacket(TmSession oParent, boolean bUseServerProtocol) {
		m_oBinaryHeader.setServerProtocol(bUseServerProtocol);
		m_oEncryptedHeader.setServerProtocol(bUseServerProtocol);
		m_oEncryptedBody.setServerProtocol(bUseServerProtocol);
		setServerKeys(null);
		m_oParentSession = oParent;
	}

	/**
	 * Reads the packet at construction time; the byte count of both headers is added to the parent
	 * session's response total when the session keeps counts.
	 */
	public TmPacket(TmSession oParent, TmServerKeys oKeys, InputStream isIn, byte[] abSymmetricKey) throws TmException {
		this(oParent, oKeys);
		m_isIn = isIn;
		int iBytesRead = fromStream(m_isIn, abSymmetricKey);
		if (m_oParentSession != null && m_oParentSession.m_oRequestResponseCounts != null)
			m_oParentSession.m_oRequestResponseCounts.ResponseByteCount += iBytesRead;
	}

	/*
	 * Reads in the packet headers, decrypting as needed, and keeps the body stream
	 */
	public int fromStream(InputStream isIn, byte[] abSymmetricKey) throws TmException {

		// read in binary header
		try {
			// The binary header is read from the raw stream and is never decrypted, because it
			// states whether the rest is encrypted.
			int iBytesUsed = m_oBinaryHeader.fromStream(isIn);

			// may need to decrypt stream, if so, wrap it in a decryptor
			InputStream isDecrypted = isIn;
			// When encryption is set, everything after the binary header, including the encrypted
			// header and body, is read through the decryptor built from the caller's key.
			if (m_oBinaryHeader.getEncrypted()) {
				// pass in the supplied symmetric key
				try {
					isDecrypted = Cryptographer.getSymmetricDecryptor(isIn, abSymmetricKey);
				} catch (PlatCryptoException x) {
					throw new TmException(eCmdId.BadPacket.toInt(), "Encryption error streaming packet: " + x.getMessage());
				}
			}

			// read in encrypted header
			iBytesUsed += m_oEncryptedHeader.fromStream(isDecrypted);

			// store the raw body stream
			m_oEncryptedBody.setIncomingBodyStream(isDecrypted);

			// Counts only header bytes; body bytes are never included in this value.
			return iBytesUsed;
		} catch (TmException ex) {
			// Rethrown unchanged so that only other failures are rewrapped as BadPacket below.
			throw ex;
		} catch (Error ex) {
			// Errors, including out-of-memory from a garbled length, are turned into a BadPacket
			// exception with the call stack in the message.
			throw new TmException(eCmdId.BadPacket.toInt(),
					"TmPacket parsing failed. This is a benign error ( even if it says OutOfMemory ) and request will be retried.  Usually this happens when network packets are lost. Error is being logged for tracking purposes. "
							+ PlatformUtils.getExceptionCallStack(ex));
		} catch (Exception ex) {
			throw new TmException(eCmdId.BadPacket.toInt(),
					"TmPacket parsing failed. This is recoverable and request will be retried.  Usually this happens when network packets are lost. Error is being logged for tracking purposes. "
							+ PlatformUtils.getExceptionCallStack(ex));
		}
	}

	/*
	 * Peels off just the binary header, for the server to determine the user
	 */
	public int readBinaryHeaderFromStream(InputStream isIn) throws TmException {
		return m_oBinaryHeader.fromStream(isIn);
	}

	/*
	 * For the server we peel off the binary header first, then read the rest
	 */
	public int fromStreamForServer(InputStream isIn) throws TmException {
		int iBytesUsed = 0;
		// may need to decrypt stream, if so, wrap it in a decryptor
		InputStream isDecrypted = isIn;
		// Unlike fromStream, the decryption key comes from the binary header, not from the caller.
		if (m_oBinaryHeader.getEncrypted()) {
			// pass in the key from the binary header
			try {
				isDecrypted = Cryptographer.getSymmetricDecryptor(isIn, m_oBinaryHeader.getPacketKey());
			} catch (PlatCryptoException x) {
				throw new TmException(eCmdId.BadPacket.toInt(), "Encryption error streaming packet: " + x.getMessage());
			}
		}

		// read in encrypted header
		iBytesUsed += m_oEncryptedHeader.fromStream(isDecrypted);

		// store the raw body stream
		m_oEncryptedBody.setIncomingBodyStream(isDecrypted);

		// Excludes the binary header bytes, which readBinaryHeaderFromStream returned earlier.
		return iBytesUsed;
	}

	/*
	 * encrypts the entire packet to the output stream
	 */
	public void toStream(OutputStream osOut) throws TmException {
		// do we need to encrypt?
		boolean bEncrypt = m_oBinaryHeader.getEncrypted();

		// output the encrypted header to a temporary output stream, so we can
		// determine its size
		ByteArrayOutputStream osEncHeader = new ByteArrayOutputStream();
		// The encrypted header is built in memory first because its length must be written into
		// the binary header, which goes out before it.
		m_oEncryptedHeader.toStream(osEncHeader);
		byte[] abEncHeader = osEncHeader.toByteArray();
		// determine if we need to compress the stream
		eCompressionType eCompress = m_oBinaryHeader.getCompression();
		OutputStream osOutCompressed = null;
		try {
			boolean bCompressed = false;
			if (eCompress != eCompressionType.None)
				bCompressed = true;

			// apply the compression
			Compressor oCompressor = null;
			// Any compression type other than None is written to the header as High, and only the
			// body is compressed.
			if (bCompressed) {
				// compression is implied by setting compression in the header
				// to anything but "None"
				m_oBinaryHeader.setCompression(eCompressionType.High);
				// create a compressor to compress the body, we don't compress
				// the header
				oCompressor = new Compressor();
			}

			// must set binary header length before output stream
			m_oBinaryHeader.setEncryptedHeaderLen(abEncHeader.length);
			// setEncryptedHeaderLen must come before this write, or the header would carry a stale
			// length.
			int iHeaderByteCount = m_oBinaryHeader.toStream(osOut);
			iHeaderByteCount += abEncHeader.length;
			// Only header bytes are added to the request count here; body bytes are not added by
			// this method.
			if (m_oParentSession != null && m_oParentSession.m_oRequestResponseCounts != null)
				m_oParentSession.m_oRequestResponseCounts.RequestByteCount += iHeaderByteCount;

			// wrap the output stream into an encrypted stream
			OutputStream osCrypt = null;
			// The binary header is already on osOut in plain form; only what follows passes
			// through the encryptor.
			if (bEncrypt)
				osCrypt = Cryptographer.getSymmetricEncryptor(osOut, m_oBinaryHeader.getPacketKey());
			else
				osCrypt = osOut;

			// output encrypted header to the crypto stream
			osCrypt.write(abEncHeader, 0, abEncHeader.length);

			// output the body, chunking it
			ChunkingOutputStream osOutChunked = new ChunkingOutputStream(m_oParentSession, osCrypt);
			OutputStream osOutBody = osOutChunked;
			// The order is compressor, then chunker, then crypto stream, so chunks carry
			// compressed bytes.
			if (bCompressed) {
				// compression needs to wrap the chunked stream
				osOutCompressed = oCompressor.getCompressionStream(osOutChunked);
				osOutBody = osOutCompressed;
			}
			// output body to body stream
			m_oEncryptedBody.toOutgoingBytes(osOutBody);
			// The compression stream is closed before end(), so its trailing bytes land in the
			// final chunk.
			if (bCompressed) {
				osOutBody.flush();
				osOutBody.close();
			}

			// end() finishes the chunked body; it runs whether or not the body was compressed.
			osOutChunked.end();

			if (PlatformUtils.isAndroid()) {
				// on Android the crypto stream is closed explicitly
				osCrypt.close();
			}
		} catch (PlatCryptoException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "Encryption error streaming body data: " + x.getMessage());
		} catch (IOException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "Error streaming body data: " + x.getMessage());
		}
	}

	/**
	 * Streaming form of toStream: it writes both headers and returns the body stream for the
	 * caller to fill. endOutputStream must be called afterwards to finish the packet. Unlike
	 * toStream, this does not add to the request byte count.
	 */
	public OutputStream startOutputStream(OutputStream osOut) throws TmException {
		// Clears any stream state left from an earlier call, so endOutputStream only acts on
		// streams opened by this call.
		m_osCompressedOutputStream = null;
		m_osChunkedOutputStream = null;
		m_osCrypt = null;
		// do we need to encrypt?
		boolean bEncrypt = m_oBinaryHeader.getEncrypted();

		// output the encrypted header to a temporary output stream, so we can
		// determine its size
		ByteArrayOutputStream osEncHeader = new ByteArrayOutputStream();
		m_oEncryptedHeader.toStream(osEncHeader);
		byte[] abEncHeader = osEncHeader.toByteArray();
		// determine if we need to compress the stream

		eCompressionType eCompress = m_oBinaryHeader.getCompression();
		boolean bCompressed = false;
		if(eCompress != eCompressionType.None)
			bCompressed = true;

		// apply the compression
		Compressor oCompressor = null;
		if(bCompressed) {
			// compression is implied by setting compression in the header
			// to anything but "None"
			m_oBinaryHeader.setCompression(eCompressionType.High);
			//create a compressor to compress the body, we don't compress the header
			oCompressor = new Compressor();
		}

		// must set binary header length before output stream
		m_oBinaryHeader.setEncryptedHeaderLen(abEncHeader.length);
		m_oBinaryHeader.toStream(osOut);

		try {
			// wrap the output stream into an encrypted stream
			OutputStream osBody  = null;
			if(bEncrypt)
				m_osCrypt = Cryptographer.getSymmetricEncryptor(osOut, m_oBinaryHeader.getPacketKey());
			else
				m_osCrypt = osOut;

			// output encrypted header to the crypto stream
			m_osCrypt.write(abEncHeader, 0, abEncHeader.length);

			// output the body, chunking it
			ChunkingOutputStream osOutChunked = new ChunkingOutputStream(m_oParentSession, m_osCrypt);
			m_osChunkedOutputStream = osOutChunked;
			// With compression, any attached outgoing body is written before the stream is
			// returned. Without compression, nothing is written from the attached body.
			if(bCompressed) {
				// compression needs to wrap the chunked stream
				osBody = oCompressor.getCompressionStream(osOutChunked);
				// output body to body stream
				m_oEncryptedBody.toOutgoingBytes(osBody);
				m_osCompressedOutputStream = osBody ;
			}else {
				osBody = osOutChunked;
			}
			return osBody;
		} catch (PlatCryptoException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "Encryption error streaming body data: " + x.getMessage());
		} catch (IOException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "Error streaming body data: " + x.getMessage());
		}
	}


	/**
	 * Finishes the stream opened by startOutputStream in the same order as toStream: close the
	 * compressor, end the chunks, then close the crypto stream on Android only.
	 */
	public void endOutputStream() throws TmException {
		try
		{
			boolean bCompressed = false;
			eCompressionType eCompress = m_oBinaryHeader.getCompression();
			if(eCompress != eCompressionType.None) {
				bCompressed = true;
			}

			if(bCompressed && m_osCompressedOutputStream != null) {
				m_osCompressedOutputStream.flush();
				m_osCompressedOutputStream.close();
			}

			// finish the chunked stream
			m_osChunkedOutputStream.end();

			if( m_osCrypt != null && PlatformUtils.isAndroid()) {
				// on Android the crypto stream is closed explicitly
				m_osCrypt.close();
			}

		}catch (IOException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "Error streaming body data: " + x.getMessage());
		} finally {
			// The fields are cleared even on failure, so a second call cannot act on stale
			// streams.
			m_osCrypt = null;
			m_osChunkedOutputStream = null;
			m_osCompressedOutputStream = null;
		}
	}

	/*
	 * Attaches a stream to the body so that it can be sent as part of toStream.
	 */
	public void setOutgoingBody(InputStream isBody) throws TmException {
		m_oEncryptedBody.setOutgoingBodyStream(isBody);
	}

	/*
	 * Returns an input stream from the incoming body, decompressing it if needed
	 */
	public InputStream getIncomingBodyStream() throws TmException {
		// The stream is built once and cached; later calls return the same, partly consumed
		// stream.
		if (m_isIncomingBody == null) {
			// get the unchunked incomming data
			InputStream is = m_oEncryptedBody.getIncomingUnchunkedData(m_oParentSession);
			eCompressionType eCompress = m_oBinaryHeader.getCompression();
			if (eCompress != eCompressionType.None) {
				// create a compressor to decompress the body
				Compressor oCompressor = new Compressor();
				// wrap the incomming unchunked stream with a stream that will
				// decompress it
				m_isIncomingBody = oCompressor.getDecompressionStream(is);
			} else
				// no need for a decompress stream
				m_isIncomingBody = is;
		}
		return m_isIncomingBody;
	}

	public void setIncomingBodyStream(InputStream is) {
		m_isIncomingBody = is;
	}

	/*
	 * Reads the entire body and writes the contents into the stream provided
	 */
	public int getIncomingBody(OutputStream osOut) throws TmException {
		int iCount = 0;
		byte abBuf[] = new byte[1024];
		InputStream is = getIncomingBodyStream();
		int iRead = 0;
		try {
			while ((iRead = is.read(abBuf, 0, abBuf.length)) != -1) {
				iCount += iRead;
				osOut.write(abBuf, 0, iRead);
			}
		} catch (IOException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "Error decompressing body data: " + x.getMessage());
		}
		return iCount;
	}

	/*
	 * Dumps the packet headers in human readable form.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Binary Header:");
		buf.append(m_oBinaryHeader.toString());
		buf.append("\n");
		buf.append("Encrypted Header:");
		buf.append(m_oEncryptedHeader.toString());
		buf.append("\n");
		return buf.toString();
	}

	/*
	 * If the command in the packet is an error, return the message, either the
	 * general or the extended. if the packet is not an error, an empty string
	 * is returned.
	 */
	public String getErrorString() {
		String s;
		// A non-error packet gives "". An error uses the extended code only when it is not NoErr.
		if (!getCmdId().isError()) {
			s = "";
		} else {
			eTmExtendedErrorCode eExtendedError = getExtendedErrorCode();
			if (eExtendedError == eTmExtendedErrorCode.NoErr)
				s = getCmdId().toString();
			else
				s = eExtendedError.toString();
		}
		return s;
	}

}
