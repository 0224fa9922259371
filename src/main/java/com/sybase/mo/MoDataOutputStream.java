package com.sybase.mo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Class for writing MO data to output streams.
 */
class MoDataOutputStream {
	protected byte m_byteUnicodeByteOrder = 1;
	protected boolean m_bUseNullTerminatedStrings = false;
	OutputStream m_osOut = null;

	/** Constructors. */
	public MoDataOutputStream(OutputStream osOut) {
		m_osOut = osOut;
	}

	public MoDataOutputStream(OutputStream osOut,
			byte byteUnicodeByteOrder, boolean bUseNullTerminatedStrings) {
		m_osOut = osOut;
		m_byteUnicodeByteOrder = byteUnicodeByteOrder;
		m_bUseNullTerminatedStrings = bUseNullTerminatedStrings;
	}

	/** Get/set. */
	public void setUnicodeByteOrder(byte byteUnicodeByteOrder) {
		m_byteUnicodeByteOrder = byteUnicodeByteOrder;
	}

	public byte getUnicodeByteOrder() {
		return m_byteUnicodeByteOrder;
	}

	public void setNullTerminatedStrings(boolean bUseNullTerminatedStrings) {
		m_bUseNullTerminatedStrings = bUseNullTerminatedStrings;
	}

	public boolean getNullTerminateStrings() {
		return m_bUseNullTerminatedStrings;
	}

	/** Writes a char. */
	public void writeChar(char c) throws MoException {
		writeChar(c, m_byteUnicodeByteOrder);
	}

	/** Writes a char using given endianness. */
	public void writeChar(char c, byte byteUnicodeByteOrder)
			throws MoException {
		if (byteUnicodeByteOrder == 1) {
			// writeByte keeps only the low 8 bits, so a shift is enough and no mask is needed.
			writeByte(c >> 8);
			writeByte(c);
		} else {
			writeByte(c);
			writeByte(c >> 8);
		}
	}

	/** Writes a byte. */
	public void writeByte(int iByte) throws MoException {
		try {
			m_osOut.write(iByte);
		} catch (IOException x) {
			// Write failures map to 7132, while read failures in the input stream map to 7007.
			throw new MoException(7132, 0,
					x.getMessage());
		}
	}

	/** Writes a byte array. */
	public void writeBytes(byte[] abyteVal) throws MoException {
		writeBytes(abyteVal, 0, abyteVal.length);
	}

	/** Writes the specified portion of the byte array. */
	public void writeBytes(byte[] abyteVal, int iOffset, int iLength)
			throws MoException {
		try {
			m_osOut.write(abyteVal, iOffset, iLength);
		} catch (IOException x) {
			throw new MoException(7132, 0,
					x.getMessage());
		}
	}

	/** Writes a short. */
	public void writeShort(short iNum) throws MoException {
		writeByte(iNum >> 8);
		writeByte(iNum);
	}

	/** Writes the low two bytes of an int as an unsigned short. */
	public void writeUnsignedShort(int iNum) throws MoException {
		// Values above 65535 are silently cut to their low 16 bits.
		writeByte(iNum >> 8);
		writeByte(iNum);
	}

	/** Writes an int. */
	public void writeInt(int iNum) throws MoException {
		for (int i = 24; i >= 0; i -= 8) {
			writeByte(iNum >> i);
		}
	}

	/** Writes an long. */
	public void writeLong(long lNum) throws MoException {
		for (int i = 56; i >= 0; i -= 8) {
			writeByte((int) (lNum >> i));
		}
	}

	/** Writes the low four bytes of a long as an unsigned int. */
	public void writeUnsignedInt(long lNum) throws MoException {
		// The cast drops the high 32 bits. For example, 4294967295L goes out as bytes FF FF FF FF.
		writeInt((int) lNum);
	}

	/** Writes a boolean as a byte. */
	public void writeBoolean(boolean bVal) throws MoException {
		writeByte(bVal ? 1 : 0);
	}

	/** Writes a String. */
	public void writeString(String sVal) throws MoException {
		writeString(sVal, m_byteUnicodeByteOrder, m_bUseNullTerminatedStrings);
	}

	/** Writes a String using given endianness. */
	public void writeString(String sVal, byte byteUnicodeByteOrder)
			throws MoException {
		writeString(sVal, byteUnicodeByteOrder, m_bUseNullTerminatedStrings);
	}

	/** Writes a String using given endianness and null-terminated settings. */
	public void writeString(String sVal, byte byteUnicodeByteOrder,
			boolean bUseNullTerminatedStrings) throws MoException {
		for (int i = 0; i < sVal.length(); i++) {
			writeChar(sVal.charAt(i), byteUnicodeByteOrder);
		}
		if (bUseNullTerminatedStrings) {
			// This terminator uses the stream's default byte order rather than the given
			// byteUnicodeByteOrder. The bytes are zero either way.
			writeChar('\0');
		}
	}

	/**
	 * Writes a byte array as a string. Assumes that the array is none other
	 * than UNICODE encoded.
	 */
	public void writeString(byte[] abyteVal) throws MoException {
		writeString(abyteVal, m_byteUnicodeByteOrder,
				m_bUseNullTerminatedStrings);
	}

	/** Writes a byte array as a string using given endianness. */
	public void writeString(byte[] abyteVal, byte byteUnicodeByteOrder)
			throws MoException {
		writeString(abyteVal, byteUnicodeByteOrder, m_bUseNullTerminatedStrings);
	}

	/**
	 * Writes a byte array as a string using given endianness and
	 * null-terminated settings.
	 */
	public void writeString(byte[] abyteVal, byte byteUnicodeByteOrder,
			boolean bUseNullTerminatedStrings) throws MoException {
		//
		// Write the string (assuming that the byte array is already
		// UNICODE encoded) based on the requested byte ordering; for byte
		// order 1 the bytes are written as they are, otherwise each pair of
		// bytes is swapped.
		//
		if (byteUnicodeByteOrder == 1) {
			// just dump the bytes out in their existing order
			writeBytes(abyteVal);
		} else {
			// lets do our own serialization and switch the byte order
			for (int i = 0; i < abyteVal.length - 1; i += 2) {
				// With an odd length, the loop bound skips the last byte, so it is never written.
				writeByte(abyteVal[i + 1]);
				writeByte(abyteVal[i]);
			}
		}

		if (bUseNullTerminatedStrings) {
			writeChar('\0');
		}
	}

	/** Writes a calendar. */
	public void writeDateTime(Calendar oCalendar) throws MoException {
		long lDateTime = 0;

		// extract calendar info
		long lYear = oCalendar.get(Calendar.YEAR);
		// Date time is 0 based for months so add 1 to match starting month of 1
		long lMonth = oCalendar.get(Calendar.MONTH) + 1;
		long lDay = oCalendar.get(Calendar.DAY_OF_MONTH);
		long lHour = oCalendar.get(Calendar.HOUR_OF_DAY);
		long lMinute = oCalendar.get(Calendar.MINUTE);
		long lSecond = oCalendar.get(Calendar.SECOND);
		long lMillisecond = oCalendar.get(Calendar.MILLISECOND);

		// and now merge them all together
		lDateTime |= (lYear << 48) & MoConstants.BIT_MASK_DATE_TIME_YEAR;
		// Each mask trims a field that overflows its slot. A year above 65535 loses its high bits
		// instead of running into other fields.
		lDateTime |= (lMonth << 40) & MoConstants.BIT_MASK_DATE_TIME_MONTH;
		lDateTime |= (lDay << 32) & MoConstants.BIT_MASK_DATE_TIME_DATE;
		lDateTime |= (lHour << 24) & MoConstants.BIT_MASK_DATE_TIME_HOUR;
		lDateTime |= (lMinute << 16) & MoConstants.BIT_MASK_DATE_TIME_MINUTE;
		lDateTime |= (lSecond << 8) & MoConstants.BIT_MASK_DATE_TIME_SECOND;
		lDateTime |= (lMillisecond) & MoConstants.BIT_MASK_DATE_TIME_MILLISECOND;

		// write out the long value
		writeLong(lDateTime);
	}

	/** Writes a float given as its int bits. */
	public void writeFloat(int iNum) throws MoException {
		writeInt(iNum);
	}

	/** Writes a double given as its long bits. */
	public void writeDouble(long lNum) throws MoException {
		writeLong(lNum);
	}

	/** Write a object value of a given type. */
	public void writeObject(int iDataType, Object oValue) throws MoException {
		switch (iDataType) {
		case MoDataTypes.DT_STRING:
			String sVal = (String) oValue;
			// The length counts UTF-16 bytes plus 2 for the null terminator that writeString adds.
			// For example, "ab" gives 6. This must match the readObject decoding of DT_STRING.
			writeInt((sVal.length() * 2)
					+ 2);
			writeString(sVal, (byte) 0, true);
			break;
		case MoDataTypes.DT_BOOLEAN:
			writeBoolean(((Boolean) oValue).booleanValue());
			break;
		case MoDataTypes.DT_INT:
			writeInt(((Integer) oValue).intValue());
			break;
		case MoDataTypes.DT_UNSIGNED_INT:
			writeUnsignedInt(((Long) oValue).longValue());
			break;
		case MoDataTypes.DT_SHORT:
			writeShort(((Short) oValue).shortValue());
			break;
		case MoDataTypes.DT_BYTE:
			writeByte(((Byte) oValue).byteValue());
			break;
		case MoDataTypes.DT_BINARY:
			MoBinary oData = (MoBinary) oValue;
			byte[] abBytes = oData.getBytes();
			writeInt(abBytes.length);
			writeBytes(abBytes);
			break;
		case MoDataTypes.DT_DATE_TIME:
			writeDateTime((Calendar) oValue);
			break;
		case MoDataTypes.DT_D2S_STREAM_BINARY:
			MoBinary oStreamedBinary = (MoBinary) oValue;
			try {
				int iRead;
				// The buffer is 131072 bytes, so each chunk count written is at most that.
				byte[] baBuf = new byte[64*1024*2];
				InputStream oStream = oStreamedBinary.getD2sStream();

				// while the stream has content, write each block as a count
				// followed by the data
				for (iRead = oStream.read(baBuf, 0, baBuf.length); iRead > 0; iRead = oStream
						.read(baBuf, 0, baBuf.length)) {
					// write the count and data
					writeInt(iRead);
					writeBytes(baBuf, 0, iRead);
				}

				// write back a count of 0 bytes to indicate that we have read
				// our last block
				writeInt(0);
			} catch (IOException e) {
				MocaLog.getLog().logMessage(
						"MoDataOutputStream:writeObject  exception: "
								+ e.getMessage(), MocaLog.eMocaLogLevel.Normal);
				throw new MoException(7132, 0,
						e.getMessage());
			}

			break;
		case MoDataTypes.DT_D2S_FRAGMENTED_BINARY:
			String sGuid = (String) oValue;
			// The encoding is the same as DT_STRING: a byte count including the terminator, then
			// little-endian chars.
			writeInt((sGuid.length() * 2)
					+ 2);
			writeString(sGuid, (byte) 0, true);
			break;
		}
	}
};
