/*
 * Holds the plain leading header of a TM packet and reads or writes it in length-prefixed form: a
 * version byte, a total-length field, one flag byte, then the session id and packet key, each
 * prefixed by its length. fromStream parses the fields in wire order and checks each variable
 * field against the declared total. toStream needs the encrypted header length set first, because
 * the declared total counts that part too. Outside server protocol it writes the packet key
 * asymmetrically encrypted with the server public key when both are present. Every setter and
 * getter of the flag byte masks its own bits: 0x80 for encryption, 0x60 for compression and 0x1f
 * for the command id.
 */
package com.sybase.messaging.traveler;

import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.common.PlatCryptoException;
import com.sybase.messaging.traveler.persist.TmServerKeys;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * TM has its own protocol for handling packets.
 * This class represents a TM protocol header.
 * It provides methods to read this header from a stream and to
 * write it to a stream.
 */
public final class TmBinaryHeader {
    private byte m_byteVersion = 3;
    private int m_iEncryptedHeaderLen = 0;
    private byte[] m_abSessionId = null;
    private byte[] m_abPacketKey = null;
    private TmServerKeys m_oServerKeys = null;

    /**
     * The flag byte starts as the None compression value OR'ed with the Data command id. The
     * setters below then edit its bit fields in place.
     */
    private byte m_byteCommandCompressEncrypt = (byte) 
            (TmConstants.eCompressionType.None.toByte() 
                    | TmConstants.eCmdId.Data.toInt() );

    private boolean m_bServerProtocol = false;

    protected void setServerProtocol(boolean bUseServerProtocol) {
        m_bServerProtocol = bUseServerProtocol;
    }

    protected void setVersion(byte byteVersion) {
        m_byteVersion = byteVersion;
    }

    protected void setServerKeys(TmServerKeys oKeys) {
        m_oServerKeys = oKeys;
    }

    protected void setEncryptedHeaderLen(int iEncryptedHeaderLen) {
        m_iEncryptedHeaderLen = iEncryptedHeaderLen;
    }
    
    protected void setPacketKey(byte[] abPacketKey) {
        m_abPacketKey = abPacketKey;
    }

    protected void setEncrypted(boolean bIsEncrypted) {
        if (bIsEncrypted) {
            // Only bit 0x80 changes, so the compression and command bits are kept.
            m_byteCommandCompressEncrypt |= 0x80;
        } else {
            m_byteCommandCompressEncrypt &= 0x7f;
        }
    }

    protected void setSessionId(byte[] abSessionId) {
        m_abSessionId = abSessionId;
    }

    protected void setCompression(TmConstants.eCompressionType eCompression) throws TmException {
        // The old compression bits are cleared before OR'ing, or bits from an earlier value would
        // stay set. The new value is masked to 0x60 so it cannot touch the command or encryption
        // bits.
        m_byteCommandCompressEncrypt &= ~0x60;
        m_byteCommandCompressEncrypt |= (eCompression.toByte() & 0x60);
    }

    protected void setCmdId(TmConstants.eCmdId eCmdId) throws TmException {
        // Same clear-then-set pattern as compression, limited to the low five bits, so command ids
        // range from 0 to 31.
        m_byteCommandCompressEncrypt &= ~0x1f;
        m_byteCommandCompressEncrypt |= (eCmdId.toShort() & 0x1f);
    }
    
    protected byte[] getPacketKey() {
        return m_abPacketKey;
    }
    
    protected boolean getEncrypted() {
        // The byte is sign-extended to int, but the mask keeps only 0x80. For example, (byte)0x85
        // gives 0x80 > 0, which is true.
        return (m_byteCommandCompressEncrypt & 0x80) > 0;
    }

    protected TmServerKeys getServerKeys() {
        return m_oServerKeys;
    }

    protected int getEncryptedHeaderLen() {
        return m_iEncryptedHeaderLen;
    }

    protected TmConstants.eCompressionType getCompression() throws TmException {
        // The masked bits are passed unshifted, so fromByte receives 0x00, 0x20, 0x40 or 0x60.
        return TmConstants.eCompressionType.fromByte((byte) (m_byteCommandCompressEncrypt & 0x60));
    }

    protected byte getVersion() {
        return m_byteVersion;
    }

    protected TmConstants.eCmdId getCmdId() {
        return TmConstants.eCmdId.fromShort((short) (m_byteCommandCompressEncrypt & 0x1f));
    }

    protected byte[] getSessionId() {
        return m_abSessionId;
    }

    /**
     * Fill this TM binary header with the contents
     * read from the specified stream.
     * @param isIn the stream to read the header from
     * @return the number of bytes read
     * @throws TmException 
     */
    protected int fromStream(InputStream isIn) throws TmException  {
        // Counts the bytes consumed so far. checkFieldLen uses it to find how much of the declared
        // header length is left.
        int iByteCount = 0;
        m_byteVersion = TmUtils.readByte(isIn);
        iByteCount++;
        // The declared length also covers the encrypted header that follows, so it acts only as an
        // upper bound for the fields read here.
        int iHeaderLen = TmUtils.mbToInt(isIn);
        iByteCount += TmUtils.getMbLen(iHeaderLen);
        m_byteCommandCompressEncrypt = TmUtils.readByte(isIn);
        iByteCount++;

        int iSessionIdLen = TmUtils.mbToInt(isIn);
        iByteCount += TmUtils.getMbLen(iSessionIdLen);
        checkFieldLen(iSessionIdLen, iHeaderLen, iByteCount);
        // A zero length is stored as null, not as an empty array. toStream writes null as length
        // 0, so the field round-trips.
        if (iSessionIdLen > 0) {
            m_abSessionId = new byte[iSessionIdLen];
            TmUtils.copyBytes(m_abSessionId, isIn, iSessionIdLen);
            iByteCount += iSessionIdLen;
        } else {
            m_abSessionId = null;
        }

        int iPacketKeyLen = TmUtils.mbToInt(isIn);
        iByteCount += TmUtils.getMbLen(iPacketKeyLen);
        checkFieldLen(iPacketKeyLen, iHeaderLen, iByteCount);
        if (iPacketKeyLen > 0) {
            m_abPacketKey = new byte[iPacketKeyLen];
            TmUtils.copyBytes(m_abPacketKey, isIn, iPacketKeyLen);
            iByteCount += iPacketKeyLen;
        } else {
            m_abPacketKey = null;
        }
        return iByteCount;
    }

    /**
     * Long arithmetic keeps a large field length or a small header length from overflowing the
     * subtraction. Example: header length 10 with 5 bytes read leaves 5, so a field length of 8
     * throws BadPacket. Lengths of zero or less pass, and the caller treats them as absent.
     */
    private static void checkFieldLen(int iFieldLen, int iHeaderLen, int iByteCount) throws TmException {
        if (iFieldLen > 0 && (long) iFieldLen > (long) iHeaderLen - iByteCount) {
            throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Header field length exceeds header length");
        }
    }

    protected int toStream(OutputStream osOut) throws TmException {
        // The total-length field written below adds this value, so a zero would declare a header
        // that omits the encrypted part.
        if (0 == m_iEncryptedHeaderLen) {
            throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Must set encrypted header length before converting binary header to byte array");
        }

        try {
            int iBinaryHeaderLen = 0;

            // Version byte and command/compression/encryption byte
            iBinaryHeaderLen = iBinaryHeaderLen + 1 + 1;

            int iLen = (null == m_abSessionId) ? 0 : m_abSessionId.length;
            byte abSessionIdLen[] = TmUtils.intToMb(iLen);
            iBinaryHeaderLen = iBinaryHeaderLen + abSessionIdLen.length + iLen;

            byte abFinalPacketKey[] = null;
            // Under server protocol abFinalPacketKey stays null, so a zero-length packet key is
            // written.
            if (!m_bServerProtocol) {
                abFinalPacketKey = m_abPacketKey;
                if (null != m_abPacketKey && null != m_oServerKeys)
                    try {
                        abFinalPacketKey = Cryptographer.asymmetricEncrypt(m_abPacketKey, new Cryptographer.MoRSAPublicKey(m_oServerKeys.m_oServerPublicKey));
                    } catch (PlatCryptoException x) {
                        throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Failed to encrypt packet key: " + x.getMessage());
                    }
            }
            iLen = (null == abFinalPacketKey) ? 0 : abFinalPacketKey.length;
            byte abPacketKeyLen[] = TmUtils.intToMb(iLen);
            iBinaryHeaderLen = iBinaryHeaderLen + abPacketKeyLen.length + iLen;

            // The length field counts its own bytes, and its width depends on the value it
            // encodes. The width is computed for the preliminary total, then computed again for
            // the total including that width. If the second width is larger, for example 2 bytes
            // instead of 1, the total grows by the difference.
            int iPrelimHeaderLen = m_iEncryptedHeaderLen + iBinaryHeaderLen;
            int iLenLen = TmUtils.getMbLen(iPrelimHeaderLen);
            int iFinalHeaderLen = iPrelimHeaderLen + iLenLen;
            // Go through some contortions here, because if we get to this point,
            // we're on the edge of ambiguity as to how many bytes the length field
            // should use.  If that number now changes, we need to go through this
            // all again.
            int iFinalLenLen = TmUtils.getMbLen(iFinalHeaderLen);
            // But really, it can't get smaller than what we started with
            if (iFinalLenLen > iLenLen) {
                iFinalHeaderLen += (iFinalLenLen - iLenLen);
            }
            // The returned count covers only the bytes written here, including the length field.
            // It does not cover the encrypted header length, which is added only to the declared
            // total.
            iBinaryHeaderLen += iFinalLenLen;

            byte[] abHeaderLen = TmUtils.intToMb(iFinalHeaderLen);

            int iCurIdx = 0;
            // Next write the header components themselves
            osOut.write(m_byteVersion);
            iCurIdx++;
            iCurIdx += TmUtils.copyBytes(osOut, abHeaderLen);
            osOut.write(m_byteCommandCompressEncrypt);
            iCurIdx++;
            iCurIdx += TmUtils.copyBytes(osOut, abSessionIdLen);
            iCurIdx += TmUtils.copyBytes(osOut, m_abSessionId);
            iCurIdx += TmUtils.copyBytes(osOut, abPacketKeyLen);
            iCurIdx += TmUtils.copyBytes(osOut, abFinalPacketKey);

            // The summed write counts must match the length computed above. If they differ, the
            // declared total would not describe the bytes actually sent.
            if (iCurIdx != iBinaryHeaderLen) {
                throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Internal error: iCurIdx != iBinaryHeaderLen");
            }
            return iBinaryHeaderLen;
        } catch (IOException x) {
            throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), x.getMessage());
        }
    }

    /**
     * This takes a TmBinaryHeader parameter, so it overloads Object.equals rather than overriding
     * it. It compares the stored packet key, not the encrypted form toStream writes. It ignores
     * the server keys, the protocol flag and the encrypted header length.
     */
    protected boolean equals(TmBinaryHeader oRhs) {
        return (m_byteVersion == oRhs.m_byteVersion
                && m_byteCommandCompressEncrypt == oRhs.m_byteCommandCompressEncrypt
                && TmUtils.compareBytes(m_abSessionId, oRhs.m_abSessionId)
                && TmUtils.compareBytes(m_abPacketKey, oRhs.m_abPacketKey));
    }
    @Override
    public String toString() {
        // The version and flag byte are appended as signed decimals. Each id byte is cast straight
        // to a char.
        StringBuffer sb = new StringBuffer();
        sb.append(m_byteVersion);
        sb.append("|");
        sb.append(m_byteCommandCompressEncrypt);
        sb.append("|");
        if (null != m_abSessionId) {
            for(int i=0; i<m_abSessionId.length; i++) {
                sb.append((char) m_abSessionId[i]);
            }
        }
        sb.append("|");
        if (null != m_abPacketKey) {
            for(int i=0; i<m_abPacketKey.length; i++) {
                sb.append((char) m_abPacketKey[i]);
            }
        }
        return sb.toString();
    }
}
