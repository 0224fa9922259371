package com.sybase.mo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Class defining read methods to convert input data to object requests.
 */
class MoDataInputStream {
	/**
	 * Byte order 1 means high byte first; any other value means low byte first. The default is
	 * high byte first.
	 */
	protected byte m_byteUnicodeByteOrder = 1;
	protected boolean m_bNullTerminatedStrings = false;
	protected InputStream m_isInput = null;

	/** Close input stream. */
	public void close() {
		if (m_isInput != null)
			try {
				m_isInput.close();
			} catch (IOException x) {
				MocaLog.getMocaLog().logMessage(
						"Exception occurred while closing MoDataInputStream's input stream: "
								+ x.toString(), MocaLog.eMocaLogLevel.Normal);
			}
	}

	/**
	 * Reads the next byte from the input stream.
	 * 
	 * @return the next byte of data from the input stream
	 * @throws MoException
	 */
	public byte readByte() throws MoException {
		int iRead;
		try {
			// A read that hits end of stream throws instead of returning a sentinel. Callers
			// cannot tell a truncated message apart from an I/O failure, because both give 7007.
			iRead = m_isInput.read();
			if (iRead == -1)
				throw new MoException(7007);
		} catch (IOException x) {
			throw new MoException(7007);
		}
		return (byte) iRead;
	}

	/**
	 * Reads the some bytes from the input stream.
	 * 
	 * @param abBytes
	 *            values read from the input stream
	 * @return the number of bytes read
	 * @throws MoException
	 */
	public int readBytes(byte[] abBytes) throws MoException {
		int bytesRead = -1;
		try {
			// A single read may return fewer bytes than the array holds, or -1 at end of stream.
			// Callers must check the count; readByteArray loops until the size is met.
			bytesRead = m_isInput.read(abBytes);
		} catch (IOException x) {
			throw new MoException(7007);
		}
		return bytesRead;
	}

	/** Constructor. */
	MoDataInputStream(InputStream isIn) {
		m_isInput = isIn;
	}

	/** Constructor. */
	MoDataInputStream(InputStream isIn, byte byteUnicodeByteOrder,
			boolean bNullTerminatedStrings) {
		m_isInput = isIn;
		m_byteUnicodeByteOrder = byteUnicodeByteOrder;
		m_bNullTerminatedStrings = bNullTerminatedStrings;
	}

	/** Internal methods to get/set metadata info. */
	void setUnicodeByteOrder(byte byteUnicodeByteOrder) {
		m_byteUnicodeByteOrder = byteUnicodeByteOrder;
	}

	byte getUnicodeByteOrder() {
		return m_byteUnicodeByteOrder;
	}

	void setNullTerminatedStrings(boolean bNullTerminatedStrings) {
		m_bNullTerminatedStrings = bNullTerminatedStrings;
	}

	boolean getNullTerminatedStrings() {
		return m_bNullTerminatedStrings;
	}

	/** Reads a byte as an unsigned byte. */
	short readUnsignedByte() throws MoException {
		int iRead;
		try {
			iRead = m_isInput.read();
			if (iRead == -1)
				throw new MoException(7007);
		} catch (IOException x) {
			throw new MoException(7007);
		}
		return (short) iRead;
	}

	/** Reads two bytes as an unsigned short. */
	int readUnsignedShort() throws MoException {
		int i32 = 0;
		// Bytes are read big-endian whatever the unicode byte order is. Only chars follow
		// m_byteUnicodeByteOrder.
		i32 |= readUnsignedByte() << 8;
		i32 |= readUnsignedByte();
		return i32;
	}

	/** Reads four bytes as an unsigned int. */
	long readUnsignedInt() throws MoException {
		long i64 = 0, i = 0, j = 24;
		for (; i < 4; i++, j -= 8)
			i64 |= ((long) readUnsignedByte()) << j;
		return i64;
	}

	/** Reads two bytes as a signed short. */
	short readShort() throws MoException {
		short i16 = 0;
		// The cast to short makes the value signed: bytes 0xFF 0xFE give -2.
		i16 = (short) ((i16 | (readUnsignedByte() << 8)));
		i16 = (short) ((i16 | readUnsignedByte()));
		return i16;
	}

	/** Reads four bytes as a signed int. */
	int readInt() throws MoException {
		int i32 = 0, i = 0, j = 24;
		for (; i < 4; i++, j -= 8)
			i32 |= readUnsignedByte() << j;
		return i32;
	}

	/** Reads eight bytes as a signed long. */
	long readLong() throws MoException {
		long i64 = 0, i = 0, j = 56;
		for (; i < 8; i++, j -= 8)
			i64 |= ((long) readUnsignedByte()) << j;
		return i64;
	}

	/** Reads two bytes as a char decoding based on the local encoding scheme. */
	char readChar() throws MoException {
		return readChar(m_byteUnicodeByteOrder);
	}

	/** Reads two bytes as a char decoding based on given encoding scheme. */
	char readChar(byte byteOrder) throws MoException {
		char c = 0;
		if (byteOrder == 1) {
			c |= readUnsignedByte() << 8;
			c |= readUnsignedByte();
		} else {
			c |= readUnsignedByte();
			c |= readUnsignedByte() << 8;
		}
		return c;
	}

	/** Reads a byte as a boolean value. */
	boolean readBoolean() throws MoException {
		byte byteVal = readByte();
		return byteVal != 0;
	}

	/**
	 * Reads the specified number of chars as a string decoding based on the
	 * local encoding scheme.
	 */
	String readString(int iNumChars) throws MoException {
		return readString(iNumChars, m_byteUnicodeByteOrder,
				m_bNullTerminatedStrings);
	}

	/**
	 * Reads the specified number of chars as a string decoding based on given
	 * encoding scheme and null terminated setting.
	 */
	String readString(int iNumChars, byte byteOrder,
			boolean bNullTerminatedStrings) throws MoException {

		if (iNumChars < 0)
			throw new MoException(7007);

		// read from data stream
		StringBuffer sbChars = new StringBuffer();
		for (int i = 0; i < iNumChars; i++) {
			sbChars.append(readChar(byteOrder));
		}

		// strip ending null character
		if (bNullTerminatedStrings && sbChars.length() > 0) {
			sbChars.setLength(sbChars.length() - 1);
		}
		return sbChars.toString();
	}

	/** Reads the given number of bytes from the input stream. */
	private byte[] readByteArray(int iSize) throws MoException {
		if (iSize < 0)
			throw new MoException(7007);
		// A stream read delivers at most 8192 bytes at a time. This keeps a large declared size
		// from allocating the whole buffer before any data has arrived.
		int iChunk = Math.min(iSize, 8192);
		ByteArrayOutputStream oBuffer = new ByteArrayOutputStream(iChunk);
		byte[] abChunk = new byte[iChunk];
		int iRemaining = iSize;
		try {
			while (iRemaining > 0) {
				int iRead = m_isInput.read(abChunk, 0,
						Math.min(iRemaining, abChunk.length));
				// A return of 0 is treated like end of stream. Without this check, a stalled
				// stream would loop forever.
				if (iRead <= 0)
					throw new MoException(7007);
				oBuffer.write(abChunk, 0, iRead);
				iRemaining -= iRead;
			}
		} catch (IOException x) {
			throw new MoException(7007);
		}
		return oBuffer.toByteArray();
	}

	/** Reads and returns a Calendar. */
	Calendar readDateTime() throws MoException {
		// create date to be returned
		Calendar oCalendar = Calendar.getInstance(TimeZone.getDefault());

		// load from stream
		long lLongDateTime = readLong();
		// The unsigned shift >>> keeps a year with the top bit set from turning negative.
		long lYear = ((lLongDateTime & MoConstants.BIT_MASK_DATE_TIME_YEAR) >>> 48);
		// calendar months are 0 based, so subtract 1 from the stored month
		long lMonth = ((lLongDateTime & MoConstants.BIT_MASK_DATE_TIME_MONTH) >> 40) - 1;
		long lDay = ((lLongDateTime & MoConstants.BIT_MASK_DATE_TIME_DATE) >> 32);
		long lHour = ((lLongDateTime & MoConstants.BIT_MASK_DATE_TIME_HOUR) >> 24);
		long lMinute = ((lLongDateTime & MoConstants.BIT_MASK_DATE_TIME_MINUTE) >> 16);
		long lSecond = ((lLongDateTime & MoConstants.BIT_MASK_DATE_TIME_SECOND) >> 8);
		long lMillisecond = (lLongDateTime & MoConstants.BIT_MASK_DATE_TIME_MILLISECOND);

		// set the calendar fields
		oCalendar.set(Calendar.YEAR, (int) lYear);
		oCalendar.set(Calendar.MONTH, (int) lMonth);
		oCalendar.set(Calendar.DAY_OF_MONTH, (int) lDay);
		oCalendar.set(Calendar.HOUR_OF_DAY, (int) lHour);
		oCalendar.set(Calendar.MINUTE, (int) lMinute);
		oCalendar.set(Calendar.SECOND, (int) lSecond);
		oCalendar.set(Calendar.MILLISECOND, (int) lMillisecond);

		return oCalendar;
	}

	/** Reads a float as an int. */
	int readFloat() throws MoException {
		return readInt();
	}

	/** Reads a double as a long. */
	long readDouble() throws MoException {
		return readLong();
	}

	/** Reads and returns object based on given type. */
	Object readObject(MoObject oParentMoObj, int iDataType) throws MoException {
		// default object in case of null type
		Object o = null;

		// create based on type
		switch (iDataType) {
		case MoDataTypes.DT_STRING:
			// The prefix counts bytes, including the 2-byte null. Strings in objects are always
			// little-endian and null terminated, whatever the stream settings. For example, "ab"
			// arrives as 6, so 3 chars are read and 1 is dropped.
			o = readString(readInt() / 2, (byte) 0, true);
			break;
		case MoDataTypes.DT_SHORT:
			o = new Short(readShort());
			break;
		case MoDataTypes.DT_INT:
			o = new Integer(readInt());
			break;
		case MoDataTypes.DT_UNSIGNED_INT:
			o = new Long(readUnsignedInt());
			break;
		case MoDataTypes.DT_BYTE:
			o = new Byte(readByte());
			break;
		case MoDataTypes.DT_BOOLEAN:
			o = new Boolean(readBoolean());
			break;
		case MoDataTypes.DT_BINARY:
			// A size of 2^31 or more becomes negative after the cast, and readByteArray then
			// rejects it with 7007.
			int iSize = (int) readUnsignedInt();
			byte[] oArray = readByteArray(iSize);

			o = new MoBinary(oArray);
			break;
		case MoDataTypes.DT_DATE_TIME:
			o = readDateTime();
			break;
		case MoDataTypes.DT_COOKIE_BINARY:
			int iDataSize = (int) readUnsignedInt();
			int iCookieSize = (int) readUnsignedInt();

			// create and load the cookie array
			byte[] oArray2 = readByteArray(iCookieSize);

			// create the object
			String sCookie = new String(oArray2);
			// Only the cookie is read here. The iDataSize bytes of payload are fetched later
			// through the parent's connection.
			o = new MoBinary(oParentMoObj.m_oConnection, 0, iDataSize, sCookie);
			break;
		case MoDataTypes.DT_S2D_STREAM_BINARY:
			// create a binary object and don't try and close the connection;
			// the user will handle that!
			o = new MoBinary(null, 0, (int) readUnsignedInt(), "");
			// The payload follows in the response stream, so the response must stay open for the
			// caller to read it.
			oParentMoObj.m_oResponse.setDoNotCloseFlag(true);
			break;
		case MoDataTypes.DT_D2S_FRAGMENTED_BINARY:
			o = readString(readInt() / 2, (byte) 0, true);
			break;
		default:
			// null by default
		}
		return o;
	}
};
