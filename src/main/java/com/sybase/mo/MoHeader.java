/*
 * Holds the fixed 18-byte part of a request header and moves it to and from a stream. It can go
 * through the standard DataOutputStream and DataInputStream, or through MoDataOutputStream and
 * MoDataInputStream, whose failures arrive as MoException. Callers set the fields, call
 * calculateAndSetHeaderSize once the name lengths are set, and then write. Readers fill every
 * field in the same order. One-byte fields are kept in shorts and two-byte fields in ints, so
 * unsigned values of 0 to 255 and 0 to 65535 fit without turning negative.
 */
package com.sybase.mo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An internal request header object.
 *
 *  Written layout (18 bytes, followed by the class and method names)
 *  ===========================================
 *  byte    protocol version
 *  byte    proxy version
 *  byte    header flags
 *  ushort  header size
 *  ushort  command
 *  int     parameter encryption flag
 *  ushort  object lifetime
 *  ushort  character encoding
 *  byte    parameter count
 *  byte    class name length
 *  byte    method name length
 */
final class MoHeader
{
    private short   m_sProtocolVersion; //   1
    private short   m_sHeaderFlags;     //   1
    private int     m_iHeaderSize;      //   2
    private int     m_iCommand;         //   2
    /**
     * Despite the s prefix, this is a 4-byte int on the wire. Neither it nor the lifetime below
     * has a setter, so a new header writes 0 for both unless readFromStream filled them first.
     */
    private int     m_sParamEncryptFlag;//   4
    private int     m_iObjectLifeTimeout;//  2
    private int     m_iCharEncoding;    //   2
    private short   m_sParamCount;      //   1
    private short   m_sClassNameLength; //   1
    private short   m_sMethodNameLength;//   1 = 17 bytes so far

    /**
     * Declared last but written second, right after the protocol version; the order in the read
     * and write methods defines the layout, not the order of the fields.
     */
    private short   m_sProxyVersion;    //   1

    void setProtocolVersion(short protocolVersion)
    {
        m_sProtocolVersion = protocolVersion;
    }

    short getProtocolVersion()
    {
        return m_sProtocolVersion;
    }

    void setHeaderFlags(short headerFlags)
    {
        m_sHeaderFlags = headerFlags;
    }

    short getHeaderFlags()
    {
        return m_sHeaderFlags;
    }

    void setHeaderSize(int headerSize)
    {
        m_iHeaderSize = headerSize;
    }

    int getHeaderSize()
    {
        return m_iHeaderSize;
    }

    void setCommand(int command)
    {
        m_iCommand = command;
    }

    int getCommand()
    {
        return m_iCommand;
    }

    void setCharEncoding(int charEncoding)
    {
        m_iCharEncoding = charEncoding;
    }

    int getCharEncoding()
    {
        return m_iCharEncoding;
    }

    void setParamCount(short paramCount)
    {
        m_sParamCount = paramCount;
    }

    short getParamCount()
    {
        return m_sParamCount;
    }

    void setClassNameLength(short classNameLength)
    {
        m_sClassNameLength = classNameLength;
    }

    short getClassNameLength()
    {
        return m_sClassNameLength;
    }

    void setMethodNameLength(short methodNameLength)
    {
        m_sMethodNameLength = methodNameLength;
    }

    short getMethodNameLength()
    {
        return m_sMethodNameLength;
    }

    short getProxyVersion()
    {
        return m_sProxyVersion;
    }

    void setProxyVersion(short version)
    {
        m_sProxyVersion = version;
    }

    /**
     * The name lengths count 2 bytes per character on top of the fixed 18. For example, a
     * 10-character class and a 6-character method give 18 + 20 + 12 = 50. Call this after both
     * name lengths are set, or it uses stale values.
     */
    void calculateAndSetHeaderSize(MoRequestOptions requestOptions)
    {
        this.m_iHeaderSize = 18;
        this.m_iHeaderSize += ((int)this.m_sClassNameLength * 2 ); // 2 bytes per character
        this.m_iHeaderSize += ((int)this.m_sMethodNameLength * 2 ); // 2 bytes per character
    }

    void writeToStream(DataOutputStream out) throws IOException
    {
        // DataOutputStream.write keeps only the low 8 bits, so a class name length of 300 goes out
        // as 44; writeShort likewise keeps only the low 16 bits.
        out.write(this.m_sProtocolVersion);
        out.write(this.m_sProxyVersion);
        out.write(this.m_sHeaderFlags);
        out.writeShort(this.m_iHeaderSize);
        out.writeShort(this.m_iCommand);

        out.writeInt(this.m_sParamEncryptFlag); // needs to be written as an int (4 bytes)

        out.writeShort(this.m_iObjectLifeTimeout);
        out.writeShort(this.m_iCharEncoding);
        out.write(this.m_sParamCount);
        out.write(this.m_sClassNameLength);
        // Only the fixed 18 bytes are written here; the name characters counted in the header size
        // are not.
        out.write(this.m_sMethodNameLength);
    }

    /**
     * Writes the same fields in the same order as the DataOutputStream version; any change to the
     * order must be made in all four read and write methods together.
     */
    void writeToStream(MoDataOutputStream out) throws MoException
    {
        out.writeByte(this.m_sProtocolVersion);
        out.writeByte(this.m_sProxyVersion);
        out.writeByte(this.m_sHeaderFlags);
        out.writeUnsignedShort(this.m_iHeaderSize);
        out.writeUnsignedShort(this.m_iCommand);

        out.writeInt(this.m_sParamEncryptFlag); // needs to be written as an int (4 bytes)

        out.writeUnsignedShort(this.m_iObjectLifeTimeout);
        out.writeUnsignedShort(this.m_iCharEncoding);
        out.writeByte(this.m_sParamCount);
        out.writeByte(this.m_sClassNameLength);
        out.writeByte(this.m_sMethodNameLength);
    }

    void readFromStream(DataInputStream in) throws IOException
    {
        // readUnsignedByte yields 0 to 255, so the short never goes negative. DataInputStream
        // throws EOFException if the stream ends before all 18 bytes are read, and any fields read
        // up to that point have already been overwritten.
        this.m_sProtocolVersion = (short)in.readUnsignedByte();
        this.m_sProxyVersion = (short)in.readUnsignedByte();
        this.m_sHeaderFlags = (short)in.readUnsignedByte();

        this.m_iHeaderSize = in.readUnsignedShort();

        this.m_iCommand = in.readUnsignedShort();
        this.m_sParamEncryptFlag = in.readInt();

        this.m_iObjectLifeTimeout = in.readUnsignedShort();
        this.m_iCharEncoding = in.readUnsignedShort();

        this.m_sParamCount = (short)in.readUnsignedByte();
        this.m_sClassNameLength = (short)in.readUnsignedByte();
        this.m_sMethodNameLength = (short)in.readUnsignedByte();
    }

    /**
     * Mirrors the DataInputStream reader field for field, with errors surfacing as MoException
     * instead of IOException.
     */
    void readFromStream(MoDataInputStream in) throws MoException
    {
        this.m_sProtocolVersion = in.readUnsignedByte();
        this.m_sProxyVersion = in.readUnsignedByte();
        this.m_sHeaderFlags = in.readUnsignedByte();
        this.m_iHeaderSize = in.readUnsignedShort();
        this.m_iCommand = in.readUnsignedShort();
        this.m_sParamEncryptFlag = in.readInt();
        this.m_iObjectLifeTimeout = in.readUnsignedShort();
        this.m_iCharEncoding = in.readUnsignedShort();
        this.m_sParamCount = in.readUnsignedByte();
        this.m_sClassNameLength = in.readUnsignedByte();
        this.m_sMethodNameLength = in.readUnsignedByte();
    }
}
