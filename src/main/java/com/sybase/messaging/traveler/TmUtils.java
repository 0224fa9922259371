/*
 * Encodes and decodes the protocol's wire primitives: multi-byte lengths built from 7-bit groups,
 * fixed-size byte copies and null-terminated strings. It also compares byte arrays, replaces
 * literal text and encrypts a password with the server authentication key. Every stream or
 * encoding failure comes back as a TmException carrying the BadPacket command id. getMbLen decides
 * how many groups intToMb writes, and mbToInt, built on readByte, reads them back.
 */
package com.sybase.messaging.traveler;

import static com.sybase.messaging.traveler.TmConstants.TM_STRING_ENCODING;
import static com.sybase.messaging.traveler.TmConstants.UNICODE_STRING_LE;

import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.common.Cryptographer.MoRSAPublicKey;
import com.sybase.messaging.common.PlatCryptoException;
import com.sybase.messaging.traveler.TmConstants.eCmdId;
import com.sybase.messaging.traveler.persist.TmServerKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/*
 * Utility functions for multi-byte lengths, byte arrays and strings.
 */
public final class TmUtils {
	/**
	 * End of stream (-1) is thrown rather than returned, so the result is always a real byte; the
	 * cast keeps the low 8 bits, so 200 becomes -56.
	 */
	public static byte readByte(InputStream is) throws TmException {
		int iRead = 0;
		try {
			iRead = is.read();
			if (iRead == -1)
				throw new TmException(eCmdId.BadPacket.toInt(), "readByte: unexpected EOF");
		} catch (IOException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "readByte: unexpected error:" + x.getMessage());
		}
		return (byte) iRead;
	}

	/*
	 * given an integer, determine how many bytes are needed to store this using
	 * Multi-Byte length ( mblen ).
	 */
	public static int getMbLen(int iIn) throws TmException {
		if (iIn < 0)
			throw new TmException(eCmdId.BadPacket.toInt(), "getMbLen: negative numbers not supported");

		int iRet;
		// Each encoded byte holds 7 payload bits, so the limits are 2^7, 2^14, 2^21 and 2^28; 300
		// is at least 0x80 but under 0x4000, so it needs 2 bytes.
		if (iIn < 0x80) {
			iRet = 1;
		} else if (iIn < 0x4000) {
			iRet = 2;
		} else if (iIn < 0x200000) {
			iRet = 3;
		} else if (iIn < 0x10000000) {
			iRet = 4;
		} else {
			iRet = 5;
		}
		return iRet;
	}

	/*
	 * Puts an integer into a Multi-Byte length ( mblen )
	 */
	public static byte[] intToMb(int iIn) throws TmException {
		ByteArrayOutputStream osOut = new ByteArrayOutputStream();
		intToMb(iIn, osOut);
		return osOut.toByteArray();
	}

	/*
	 * Puts an integer into a Multi-Byte length ( mblen )
	 */
	public static int intToMb(int iIn, OutputStream osOut) throws TmException {
		if (iIn < 0)
			throw new TmException(eCmdId.BadPacket.toInt(), "intToMb: negative numbers not supported");
		try {
			int iBytesNeeded = TmUtils.getMbLen(iIn);
			// deliberate fall-through: emit the most significant 7-bit group first
			switch (iBytesNeeded) {
				case 5: {
					// Only reached for values of 2^28 and up; bits 28 to 30 form the leading
					// group, since a non-negative int has bit 31 clear.
					int iTemp = iIn >> (7 * 4);
					osOut.write((byte) (iTemp | 0x00000080));
				}
				case 4: {
					// Bits above 27 end up at bit 7 or higher after the shift; the 0x80 flag and
					// the byte cast leave only the 7-bit group plus the continuation bit.
					int iTemp = iIn & 0xFFE00000;
					osOut.write((byte) ((iTemp >> (7 * 3)) | 0x00000080));
				}
				case 3: {
					int iTemp = iIn & 0x001FC000;
					osOut.write((byte) ((iTemp >> (7 * 2)) | 0x00000080));
				}
				// Every byte but the last has 0x80 set to mark that more follow; 300 (0x12C) gives
				// (0x100 >> 7) | 0x80 = 0x82 here, then 0x2C below.
				case 2: {
					int iTemp = iIn & 0x00003F80;
					osOut.write((byte) ((iTemp >> 7) | 0x00000080));
				}
				case 1: {
					int iTemp = iIn & 0x0000007F;
					osOut.write((byte) (iTemp));
				}
			}
			return iBytesNeeded;
		} catch (IOException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "IntToMb: " + x.getMessage());
		}
	}

	/**
	 * Reverses intToMb, most significant group first, stopping at the first byte with its high bit
	 * clear; 0x82 0x2C gives 2, then (2 << 7) | 0x2C = 300.
	 */
	public static int mbToInt(InputStream isIn) throws TmException {
		byte byteRead;
		int iRet = 0;
		do {
			byteRead = readByte(isIn);
			// Skipping the shift while the total is zero changes nothing, since 0 shifted is still
			// 0.
			if (iRet != 0)
				iRet = iRet << 7;
			// drop the high order bit
			iRet |= (byteRead & 0x7F);
		} while ((byteRead & 0x80) > 0);
		return iRet;
	}

	/**
	 * Bytes after the terminating group are ignored; an empty array fails with the unexpected EOF
	 * error.
	 */
	public static int mbToInt(byte[] baInBuf) throws TmException {
		ByteArrayInputStream isIn = new ByteArrayInputStream(baInBuf);
		return mbToInt(isIn);
	}

	/*
	 * @param abOut buffer to write to @param isIn input stream to read from
	 *
	 * @param iNumBytes number of bytes to read/write
	 */
	public static int copyBytes(byte[] abOut, InputStream isIn, int iNumBytes) throws TmException {
		if (abOut != null && isIn != null) {
			try {
				// A single read call must return exactly iNumBytes; a shorter read is rejected
				// even if more data would follow.
				int iRead = isIn.read(abOut, 0, iNumBytes);
				if (iRead != iNumBytes)
					throw new TmException(eCmdId.BadPacket.toInt(), "copyBytes: invalid input stream");
			} catch (IOException x) {
				throw new TmException(eCmdId.BadPacket.toInt(), "copyBytes: input stream error: " + x.getMessage());
			}
		} else {
			// A null buffer or stream copies nothing and reports 0 instead of failing.
			iNumBytes = 0;
		}
		return iNumBytes;
	}

	/*
	 * @param osOut output stream to write to @param abIn buffer to read from
	 */
	public static int copyBytes(OutputStream osOut, byte[] abIn) throws TmException {
		int iNumBytes = 0;
		// A null array or stream writes nothing and returns 0.
		if (abIn != null && osOut != null) {
			iNumBytes = abIn.length;
			try {
				osOut.write(abIn, 0, iNumBytes);
			} catch (IOException x) {
				throw new TmException(eCmdId.BadPacket.toInt(), "copyBytes: output stream error: " + x.getMessage());
			}
		}
		return iNumBytes;
	}

	/*
	 * Compares byte arrays for equality
	 */
	public static boolean compareBytes(byte[] abLhs, byte[] abRhs) {
		boolean bRet = false;
		// Two nulls count as equal and one null as unequal; otherwise the lengths must match and
		// the loop stops at the first differing byte.
		if ((abLhs == null) && (abRhs == null)) {
			bRet = true;
		} else if ((abLhs == null) || (abRhs == null)) {
			bRet = false;
		} else if (abLhs.length == abRhs.length) {
			// same length, but are the contents the same?
			int iNumBytes = abLhs.length;
			bRet = true;
			for (int i = 0; i < iNumBytes; i++) {
				if (abLhs[i] != abRhs[i]) {
					bRet = false;
					break;
				}
			}
		} else {
			bRet = false;
		}

		return bRet;
	}

	/*
	 * Converts a string to a null terminated byte array
	 */
	public static byte[] stringToTmBytes(String s) throws TmException {
		try {
			// Null is treated as empty, which yields a one-byte array holding only the terminator.
			if (s == null)
				s = "";
			byte[] abUTF = s.getBytes(TM_STRING_ENCODING);
			byte[] abRet = new byte[abUTF.length + 1];
			System.arraycopy(abUTF, 0, abRet, 0, abUTF.length);
			// set the null character
			abRet[abRet.length - 1] = 0;
			return abRet;
		} catch (UnsupportedEncodingException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "stringToTmBytes: " + x.getMessage());
		}
	}

	public static byte[] stringToBytes(String s, String charSet) throws TmException {
		try {
			if (s == null)
				s = "";
			byte[] abUTF = s.getBytes(charSet);
			return abUTF;
		} catch (UnsupportedEncodingException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "stringToBytes: " + x.getMessage());
		}
	}

	/*
	 * Converts bytes, with an optional trailing null, to a String
	 */
	public static String TmBytesToString(byte[] abIn) throws TmException {
		try {
			// At most one trailing zero is dropped; an empty array gives an empty string, and a
			// null array throws NullPointerException before the try can convert it.
			boolean bHasNull = abIn.length >= 1 && abIn[abIn.length - 1] == 0;
			int length = bHasNull ? abIn.length - 1 : abIn.length;
			return new String(abIn, 0, length, TM_STRING_ENCODING);
		} catch (java.io.IOException e) {
			throw new TmException(eCmdId.BadPacket.toInt(), "TmBytesToString: invalid input");
		}
	}

	/*
	 * Replace all occurances of sFindText within sSource.
	 */
	public static String replace(String sSource, String sFindText, String sReplaceText) {
		StringBuffer sb = new StringBuffer();
		int iStartPos = 0, iFoundPos, iFindLength;

		iFindLength = sFindText.length();

		// The search resumes after each match, so matches never overlap and inserted text is never
		// searched again: "aaa" with "aa" replaced by "b" gives "ba".
		for (iFoundPos = sSource.indexOf(sFindText, 0); iFoundPos != -1; iFoundPos = sSource.indexOf(sFindText, iStartPos)) {
			sb.append(sSource.substring(iStartPos, iFoundPos)).append(sReplaceText);
			iStartPos = iFoundPos + iFindLength;
		}

		// Appends the text after the last match, so a source with no match is returned unchanged.
		sb.append(sSource.substring(iStartPos, sSource.length()));

		return sb.toString();
	}

	public static byte[] EncryptPassword(String strPassword) throws TmException {
		// Encodes the password as UNICODE_STRING_LE, then encrypts it with RSA under
		// m_oServerAuthKey from a newly constructed TmServerKeys; crypto and I/O failures give the
		// same message.
		TmServerKeys keys = new TmServerKeys();
		byte[] abPassword = stringToBytes(strPassword, UNICODE_STRING_LE);
		try {
			return Cryptographer.asymmetricEncrypt(abPassword, new MoRSAPublicKey(keys.m_oServerAuthKey));
		} catch (PlatCryptoException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "Failed to encrypt password: " + x.getMessage());
		} catch (IOException x) {
			throw new TmException(eCmdId.BadPacket.toInt(), "Failed to encrypt password: " + x.getMessage());
		}
	}

}
