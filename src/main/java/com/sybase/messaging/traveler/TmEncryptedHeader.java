/*
 * Holds the header fields of a TM packet and converts them to and from one length-prefixed byte
 * block. toStream writes the fields into an in-memory buffer in a fixed order: next packet key,
 * sequence number, extended error code, user ID, credential type byte, password, source URI,
 * destination URI. It then writes the block's length followed by the block. fromStream reads that
 * length, collects exactly that many bytes and parses the same fields back in the same order. A
 * password flagged as encrypted is encrypted with the server keys during toStream, so
 * setServerKeys must be called before such a header is written.
 */
package com.sybase.messaging.traveler;

import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.common.PlatCryptoException;
import com.sybase.messaging.traveler.persist.TmServerKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Header fields of a TM packet, with getters/setters
 * and serialization to and from streams.
*/
public final class TmEncryptedHeader
{
    /**
     * Null means no key: toStream then writes a zero length, and fromStream turns a zero length
     * back into null.
     */
    private byte [] m_abNextPacketKey = null;
    private byte   m_byteSequenceNum = 0;
    private String m_sUserId = "";
    /**
     * Sent as the high bit (0x80) of the credential type byte rather than as a field of its own.
     */
    private boolean m_bIsPasswordEncrypted = false;
    private TmConstants.eCredType m_eCredType = TmConstants.eCredType.None;
    private String m_sPassword = "";
    private String m_sSrcUri = "";
    private String m_sDestUri = "";
    /**
     * Read only by encryptPassword, so it must be set before toStream writes a header whose
     * password is flagged as encrypted.
     */
    private TmServerKeys m_oServerKeys = null;
    private TmConstants.eTmExtendedErrorCode m_eExtendedErrorCode = TmConstants.eTmExtendedErrorCode.NoErr;
    private boolean m_bServerProtocol = true;
    
    protected void setServerProtocol(boolean bUseServerProtocol)
    {
        m_bServerProtocol = bUseServerProtocol;
    }       

    protected byte getSequenceNum()
    {
    	return m_byteSequenceNum;
    }

    protected TmConstants.eCredType getCredType()
    {
    	return m_eCredType;
    }

    protected String getUserId()
    {
    	return m_sUserId;
    }

    protected String getPassword()
    {
        return m_sPassword;
    }

    protected String getSrcUri()
    {
    	return m_sSrcUri;
    }
    
    protected String getDestUri()
    {
        return m_sDestUri;
    }
    
    protected byte [] getNextPacketKey()
    {
        return m_abNextPacketKey;
    }
    
    protected boolean isPasswordEncrypted()
    {
        return m_bIsPasswordEncrypted;
    }
    
    protected TmServerKeys getServerKeys()
    {
        return m_oServerKeys;
    }    
    
    protected void setServerKeys(TmServerKeys oKeys) 
    {
        m_oServerKeys = oKeys;
    }

    protected void setPasswordEncrypted(boolean bIsEncrypted)
    {
        m_bIsPasswordEncrypted = bIsEncrypted;
    }
    
    protected void setNextPacketKey(byte [] abNextPacketKey)
    {
        m_abNextPacketKey = abNextPacketKey;            
    }            

    protected void setSequenceNum(byte byteSequenceNum)
    {
        m_byteSequenceNum = byteSequenceNum;
    }

    protected void setCredType(TmConstants.eCredType eCredType)
    {
        m_eCredType = eCredType;
    }

    protected void setUserId(String sUserId)
    {
        // Null becomes the empty string, as in the three string setters below, so toStream and
        // equals can call methods on these fields without null checks.
        m_sUserId = (sUserId==null) ? "" : sUserId;
    }

    protected void setPassword(String sPassword)
    {
        m_sPassword = (sPassword==null) ? "" : sPassword;
    }

    protected void setSrcUri(String sSrcUri)
    {
        m_sSrcUri = sSrcUri==null ? "" : sSrcUri;
    }
    
    protected void setDestUri(String sDestUri)
    {
        m_sDestUri = sDestUri==null ? "" : sDestUri;
    }

    protected TmConstants.eTmExtendedErrorCode getExtendedErrorCode()
    {
        return m_eExtendedErrorCode;
    }
    
    protected void setExtendedErrorCode(TmConstants.eTmExtendedErrorCode eExtendedErrorCode)
    {
        m_eExtendedErrorCode = eExtendedErrorCode;
    }

    private byte [] encryptPassword(byte [] abPlainTextPassword) throws TmException
    {
        // With no server keys set, the password cannot be encrypted, so an exception is thrown
        // instead of returning it unencrypted.
        if( m_oServerKeys != null )
        {
            try
            {
                // The whole encoded password is encrypted with the server's RSA public key built
                // from m_oServerAuthKey; a crypto failure and an I/O failure both become a
                // BadPacket TmException.
                abPlainTextPassword = Cryptographer.asymmetricEncrypt(abPlainTextPassword, new Cryptographer.MoRSAPublicKey(m_oServerKeys.m_oServerAuthKey));
            }
            catch(PlatCryptoException x)
            {
                throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Failed to encrypt password: " + x.getMessage());
            } 
            catch (IOException x)
            {
            	throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Failed to encrypt password: " + x.getMessage());
			}
        }
        else
        {
            throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Failed to encrypt password: no server keys set");
        }
        return abPlainTextPassword;
    }

    /**
     * Returns the given field length if the header block still holds that many bytes
     */
    private static int checkFieldLength(int iLen, ByteArrayInputStream isData) throws TmException
    {
        // A negative length, or one longer than what is left of the header block, marks the block
        // as malformed and is rejected before any array of that size is made. For example, with 5
        // bytes left a length of 6 fails and 5 passes.
        if( iLen < 0 || iLen > isData.available() )
        {
            throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Invalid field length in encrypted header");
        }
        return iLen;
    }

    /**
     * Reads data from the input stream and parses them into token members
     */
    protected int fromStream(InputStream isInStream) throws TmException
    {
        ByteArrayInputStream isData;
        int iBytesRead = 0;

        //Read the whole header block first
        int iHeaderLen = TmUtils.mbToInt(isInStream);
        // Adds the size of the length prefix itself, so the result covers everything this header
        // took from the stream.
        iBytesRead += TmUtils.getMbLen(iHeaderLen);
        // Rejected before any buffer is sized, since Math.min with a negative length would give a
        // negative array size below.
        if( iHeaderLen < 0 )
        {
        	throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Invalid encrypted header length");
        }
        byte [] abEncryptedData;
        try
        {
        	// The start buffer and the read chunk are capped at 4096 bytes, so a large declared
        	// length does not allocate that much up front; the output buffer grows only as bytes
        	// actually arrive.
        	ByteArrayOutputStream osEncrypted = new ByteArrayOutputStream(Math.min(iHeaderLen, 4096));
        	byte [] abReadBuf = new byte[Math.min(iHeaderLen, 4096)];
        	int iRead = 0;
        	while( iRead < iHeaderLen )
        	{
        		// read may return fewer bytes than asked, so the loop keeps asking, never for more
        		// than what is still owed. For example, a length of 5000 takes at least two reads,
        		// 4096 then 904.
        		int iCount = isInStream.read(abReadBuf, 0, Math.min(abReadBuf.length, iHeaderLen - iRead));
        		if( iCount == -1 )
        		{
        			// The stream ended early; the count check below turns the short read into a
        			// BadPacket error.
        			break;
        		}
        		osEncrypted.write(abReadBuf, 0, iCount);
        		iRead += iCount;
        	}
        	abEncryptedData = osEncrypted.toByteArray();
        	if( iRead != iHeaderLen )
        	{
            	throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Failed to read full encrypted header");
        	}
        }
        catch (IOException x)
        {
        	throw new TmException(TmConstants.eCmdId.BadPacket.toInt(), "Failed to read full encrypted header: " + x.getMessage());
        }
        iBytesRead += iHeaderLen;
        byte [] abHeaderData = abEncryptedData;
                

        //Parse fields from the header block
        isData = new ByteArrayInputStream(abHeaderData);
        
        //Next key
        int iNextPacketKeyLen = checkFieldLength(TmUtils.mbToInt(isData), isData);
        // A zero length stores null rather than an empty array, which matches how toStream writes
        // a missing key.
        if(iNextPacketKeyLen > 0)
        {
            m_abNextPacketKey = new byte[iNextPacketKeyLen];
            TmUtils.copyBytes(m_abNextPacketKey, isData, iNextPacketKeyLen);
        }
        else
        {
            m_abNextPacketKey = null;
        }

        //Sequence number
        m_byteSequenceNum = TmUtils.readByte(isData);
        
        //MB extended error code
        m_eExtendedErrorCode = TmConstants.eTmExtendedErrorCode.fromInt(TmUtils.mbToInt(isData));
        
        //User ID size, User ID
        int iUserIDLen = checkFieldLength(TmUtils.mbToInt(isData), isData);
        // The length has already been checked against the remaining block, so this array can never
        // outgrow the data left to copy.
        byte [] baUserID = new byte[iUserIDLen];
        TmUtils.copyBytes(baUserID, isData, iUserIDLen);                
        m_sUserId = TmUtils.TmBytesToString(baUserID);


        //Credential type, high bit flags an encrypted password
        byte byteMaskedCredType = TmUtils.readByte(isData);
        // The low seven bits carry the credential type and the high bit carries the
        // encrypted-password flag. For example, 0x83 gives type value 3 with the flag set, and
        // 0x03 gives the same type without it.
        m_eCredType = TmConstants.eCredType.fromByte((byte)(byteMaskedCredType & 0x7F));
        m_bIsPasswordEncrypted = (byteMaskedCredType & 0x80) > 0;

        //Password size, Password
        int iPasswordLen = checkFieldLength(TmUtils.mbToInt(isData), isData);
        byte [] abPassword = new byte[iPasswordLen];
        TmUtils.copyBytes(abPassword, isData, iPasswordLen);                
        // An encrypted password, or one exactly one byte long, is replaced by the empty string.
        // Its bytes were still consumed above, so the URI fields that follow stay aligned.
        if( (m_bIsPasswordEncrypted || abPassword.length == 1) )
        {
            m_sPassword = "";   // don't throw it back to the calling code
        }
        else
        {
            m_sPassword = TmUtils.TmBytesToString(abPassword);
        }

        //Source URI length, Source URI
        int iSrcUriLen = checkFieldLength(TmUtils.mbToInt(isData), isData);
        byte [] baSrcUri = new byte[iSrcUriLen];
        TmUtils.copyBytes(baSrcUri, isData, iSrcUriLen);
        m_sSrcUri = TmUtils.TmBytesToString(baSrcUri);

        //Destination URI length, Destination URI
        int iDestUriLen = checkFieldLength(TmUtils.mbToInt(isData), isData);
        byte [] baDestUri = new byte[iDestUriLen];
        TmUtils.copyBytes(baDestUri, isData, iDestUriLen);
        m_sDestUri = TmUtils.TmBytesToString(baDestUri);

        // Bytes taken from isInStream, made up of the length prefix plus the block; the fields are
        // parsed from the in-memory copy, so their sizes are not added again.
        return(iBytesRead);
    }

    
    /**
     * Write out the header data block to stream
     * @throws TmException
     */
	protected void toStream(OutputStream osOut) throws TmException
	{	    
		ByteArrayOutputStream osHeaderData = new ByteArrayOutputStream();
	    
	    //Next packet key
	    TmUtils.copyBytes(osHeaderData, TmUtils.intToMb( (m_abNextPacketKey==null) ? 0 : m_abNextPacketKey.length ));
	    TmUtils.copyBytes(osHeaderData, m_abNextPacketKey);
	    
	    //Sequence number            
	    osHeaderData.write(m_byteSequenceNum);
	    
		//MB Extended error num
		TmUtils.copyBytes(osHeaderData, TmUtils.intToMb(m_eExtendedErrorCode.toInt()));
		
        //User ID size, User ID
        byte [] abUserId = TmUtils.stringToTmBytes(m_sUserId);
        TmUtils.copyBytes(osHeaderData, TmUtils.intToMb(abUserId.length));
        TmUtils.copyBytes(osHeaderData, abUserId);
	    
	    //Credential type, high bit flags an encrypted password
	    byte byteMaskedCredType = m_eCredType.toByte();
	    if( m_bIsPasswordEncrypted )
	    {
	        // Sets the same high bit that fromStream masks off with 0x7F.
	        byteMaskedCredType |= 0x80;
	    }
	    osHeaderData.write(byteMaskedCredType);
	                
        //Password size, Password
        byte [] abPassword = TmUtils.stringToTmBytes(m_sPassword);
        // Only the bytes written are encrypted; m_sPassword keeps its plain text, and the length
        // prefix below holds the encrypted length.
        if( m_bIsPasswordEncrypted ) 
        {
            abPassword = encryptPassword(abPassword);
        }
        TmUtils.copyBytes(osHeaderData, TmUtils.intToMb(abPassword.length));
        TmUtils.copyBytes(osHeaderData, abPassword);
	    
   		//Source URI length, Source URI
	    byte [] abSrcUri = TmUtils.stringToTmBytes(m_sSrcUri);
	    TmUtils.copyBytes(osHeaderData, TmUtils.intToMb(abSrcUri.length));
	    TmUtils.copyBytes(osHeaderData, abSrcUri);

	    //Destination URI length, Destination URI
	    byte [] abDestUri = TmUtils.stringToTmBytes(m_sDestUri);
	    TmUtils.copyBytes(osHeaderData, TmUtils.intToMb(abDestUri.length));
        TmUtils.copyBytes(osHeaderData, abDestUri);
	    

	    //Write MB header size, followed by header data
	    byte [] abHeaderData = osHeaderData.toByteArray();
	    // The block length goes first so fromStream can collect the whole block before parsing any
	    // field.
	    TmUtils.copyBytes(osOut, TmUtils.intToMb(abHeaderData.length));
	    TmUtils.copyBytes(osOut, abHeaderData);
	}
	
	/**
	 * Field-by-field comparison; the password is ignored when it is encrypted.
	 * @param oRhs
	 */
	protected boolean equals( TmEncryptedHeader oRhs )
	{
	    // The encrypted flags must already match, so when both passwords are encrypted they are
	    // skipped; fromStream empties such passwords anyway. Credential types are compared by
	    // their byte values.
	    return((m_byteSequenceNum == oRhs.m_byteSequenceNum) &&
	    	   (m_eCredType.toByte() == oRhs.m_eCredType.toByte()) &&
	    	   (m_bIsPasswordEncrypted == oRhs.m_bIsPasswordEncrypted) &&
	           (m_sUserId.equals(oRhs.m_sUserId)) && 
	           (m_bIsPasswordEncrypted || m_sPassword.equals(oRhs.m_sPassword)) && 
	           (m_sSrcUri.equals(oRhs.m_sSrcUri)) && 
	           (m_sDestUri.equals(oRhs.m_sDestUri)) &&
	           (m_eExtendedErrorCode == oRhs.m_eExtendedErrorCode) &&
	           (TmUtils.compareBytes(m_abNextPacketKey, oRhs.m_abNextPacketKey)) );
	}
	
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        
        if(m_abNextPacketKey != null)
        {
            for( int i = 0; i < m_abNextPacketKey.length; i++ )
            {
                // Each key byte is cast straight to a char, so the key shows as raw characters
                // rather than as hex.
                buf.append((char)m_abNextPacketKey[i]);
            }
        }
        // Fields are joined with '|', and the extended error code is left out.
        buf.append("|");
        buf.append(m_byteSequenceNum);
        buf.append("|");
        buf.append(m_sUserId);
        buf.append("|");
        buf.append(m_bIsPasswordEncrypted);
        buf.append("|");
        buf.append(m_eCredType.toByte());
        buf.append("|");
        buf.append(m_sPassword);
        buf.append("|");
        buf.append(m_sSrcUri);
        buf.append("|");
        buf.append(m_sDestUri);
        buf.append("|");
        return buf.toString();
    }	
}
