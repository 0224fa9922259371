/*
 * Holds the fixed four-byte header before each parameter. writeToStream and readFromStream must
 * mirror each other field for field, data type, pass type, name length, so the reader knows how
 * much name follows. The no-argument constructor makes an empty header for readFromStream to fill.
 */
package com.sybase.mo;

/**
 * The header in front of each parameter on the MO stream. The name (UTF-16, without terminator)
 * and the value follow it.
 *
 *  Layout (4 bytes, big-endian)
 *  ===========================================
 *  byte    data type
 *  byte    pass type
 *  ushort  name length in characters
 */
final class MoParamHeader
{
	private short m_sDataType;
	private short m_sPassType;
	private int m_iParamNameLength;

	MoParamHeader()
	{
	}

	MoParamHeader(short dataType, short passType, short nameLength)
	{
		m_sDataType = dataType;
		m_sPassType = passType;
		m_iParamNameLength = nameLength;
	}

	short getDataType()
	{
		return m_sDataType;
	}

	void setDataType(short dataType)
	{
		m_sDataType = dataType;
	}

	short getPassType()
	{
		return m_sPassType;
	}

	int getParamNameLength()
	{
		return m_iParamNameLength;
	}

	void writeToStream(MoDataOutputStream out) throws MoException
	{
		out.writeByte(m_sDataType);
		out.writeByte(m_sPassType);
		out.writeUnsignedShort(m_iParamNameLength);
	}

	void readFromStream(MoDataInputStream in) throws MoException
	{
		m_sDataType = in.readUnsignedByte();
		m_sPassType = in.readUnsignedByte();
		// Counted in characters, not bytes: a length of 5 means 10 bytes of UTF-16 name follow.
		m_iParamNameLength = in.readUnsignedShort();
	}
}
