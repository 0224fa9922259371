package com.sybase.mo.persist;

/**
 * Use this object to pass byte array data structures between methods that you call
 * and methods that you define.
 */
public class MoDataBuffer
{

    /**
     * May be null after the no-argument or boolean constructors; getSize then throws.
     */
    byte [] m_abBytes;

    /**
     * Constructs an empty MoDataBuffer
     */
    public MoDataBuffer()
    {
        m_abBytes = null;
    }

    /**
     * Constructs a data buffer from an array of bytes.
     *
     * @param abBuffer The preloaded buffer.
     */
    public MoDataBuffer(byte [] abBuffer)
    {
        // The caller's array is held directly, not copied, so later changes by either side are
        // shared.
        m_abBytes = abBuffer;
    }

    /**
     * Constructs a data buffer from an array of bytes.
     * @deprecated  size parameter not supported - use MoDataBuffer(byte [] abBuffer)
     *
     * @param abBuffer The preloaded buffer.
     * @param iSize Unused.
     */
    public MoDataBuffer(byte [] abBuffer, int iSize)
    {
        m_abBytes = abBuffer;
    }

    /**
     * Allocates an empty buffer
     * @deprecated  allocates empty buffer - use MoDataBuffer()
     *
     * @param bigEndianFlag Unused.
     */
    public MoDataBuffer(boolean bigEndianFlag)
    {
        m_abBytes = null;
    }

    /**
     * Allocates a new buffer holding a copy of part of an existing byte array.
     * @deprecated  copies the data - use MoDataBuffer(byte [] abBuffer)
     *
     * @param abContents Source data buffer used as contents in the newly created buffer.
     * @param iOffset Position to start copying data from in the source buffer.
     * @param iNumBytes The number of bytes to be copied from source buffer.
     * @param bigEndianFlag Unused.
     */
    public MoDataBuffer(byte [] abContents, int iOffset, int iNumBytes, boolean bigEndianFlag)
    {
        // Copies, for example, offset 2 and count 3 from a 10-byte array to give 3 bytes; the
        // bounds must fit, or arraycopy throws.
        m_abBytes = new byte[iNumBytes];
        System.arraycopy(abContents, iOffset, m_abBytes, 0, iNumBytes);
    }

    /**
     * Allocates a new buffer holding a copy of the start of an existing MoDataBuffer.
     * @deprecated  copies the data - use MoDataBuffer(byte [] abBuffer)
     *
     * @param oContent Source data buffer used as contents in the newly created buffer.
     * @param iNumBytes The number of bytes to be copied from source buffer.
     */
    public MoDataBuffer (MoDataBuffer oContent, int iNumBytes)
    {
        m_abBytes = new byte[iNumBytes];
        // oContent must hold at least iNumBytes bytes and a non-null array.
        System.arraycopy(oContent.m_abBytes, 0, m_abBytes, 0, iNumBytes);
    }

    /**
     * Constructor. Allocates a new zero-filled buffer.
     * @deprecated  Use MoDataBuffer(byte [] abBuffer) or
     *              MoDataBuffer(byte [] abContents, int iOffset, int iNumBytes, boolean bigEndianFlag)
     *
     * @param iNumBytes The number of bytes to be allocated for this data buffer.
     * @param bigEndianFlag Unused.
     */
    public MoDataBuffer(int iNumBytes, boolean bigEndianFlag )
    {
        // The new array is zero-filled by Java; the endian flag has no effect.
        m_abBytes = new byte[iNumBytes];
    }

    /**
     * Returns a reference to the internal array of bytes.
     *
     * @return Reference to the byte array
     */
    public byte [] getArray ()
    {
        return m_abBytes;
    }

    /**
     * Returns the size of the stored data.
     *
     * @return size of the stored data, in bytes.
     */
    public int getSize()
    {
        // Throws NullPointerException when no array was set.
        return m_abBytes.length;
    }
}
