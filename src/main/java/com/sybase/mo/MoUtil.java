/*
 * Static helpers for reading streams and files into bytes or text, splitting on a delimiter
 * string, ordering byte arrays as unsigned values, encoding numbers as big-endian bytes, decoding
 * UTF-16 byte pairs, reading and writing single bits in a byte array, and checking GUID text. The
 * methods share no state. The index-data encoders shift their input and then pass it to the
 * byte-array encoders. arrayCompare reports its result with the BEFORE, EQUAL and AFTER constants.
 */
package com.sybase.mo;

import com.sybase.messaging.common.PlatformUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final public class MoUtil
{
    /**
     * Negative, zero and positive results follow the usual comparator sign convention and are
     * returned by arrayCompare.
     */
    static final private int BEFORE = -1;
    static final public int EQUAL = 0;
    static final private int AFTER = 1;

    static int compareToIgnoreCase(String Left, String Right)
    {
        return Left.compareToIgnoreCase(Right);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. The stream is left open, so the
     * caller must close it.
     */
    public static byte[] streamToBytes(InputStream is) throws IOException
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int iReadBufSize = 1024;
        byte[] abBuf = new byte[iReadBufSize];
        int iReadCount;

        boolean bDone = false;
        while (!bDone)
        {
            iReadCount = is.read(abBuf);
            if (iReadCount != -1)
            {
                os.write(abBuf, 0, iReadCount);
            }
            else
            {
                bDone = true;
            }
        }
        return os.toByteArray();
    }

    public static String readTextFile(String fName) throws IOException
    {

        // The existence check runs before the stream is opened, so a missing file gives this
        // message rather than the one from FileInputStream.
        if (!PlatformUtils.fileExists(fName))
        {
            throw new IOException("File not found");
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int iRead;
        FileInputStream isIn = new FileInputStream(fName);
        try
        {
            for (; ; )
            {
                // Reads one byte per call until end of file, and the finally block closes the
                // stream even when a read throws.
                iRead = isIn.read();
                if (iRead != -1)
                {
                    os.write(iRead);
                }
                else
                {
                    break;
                }
            }
        }
        finally
        {
            isIn.close();
               }

        // new String(byte[]) decodes with the platform default charset, so non-ASCII text depends
        // on the platform.
        return new String(os.toByteArray());

    }

    /**
     * split - similar to the java.util.String.split function. This method splits a String
     * based on a String delimiter.
     *
     * @param strString    - the input string.
     * @param strDelimiter - the delimiter string.
     * @return A String[] that has the split components.
     */
    public static String[] split(String strString, String strDelimiter)
    {
        int iOccurrences = 0;
        int iIndexOfInnerString = 0;
        int iIndexOfDelimiter = 0;
        int iCounter = 0;

        // Example: "a,,b" with "," becomes "a,,b,", which has three delimiters, so the result is
        // {"a", "", "b"}.
        if (strString == null)
        {
            throw new IllegalArgumentException("Input string cannot be null.");
        }
        if ((strDelimiter == null) || (strDelimiter.length() <= 0))
        {
            throw new IllegalArgumentException("Delimeter cannot be null or empty.");
        }

        //Add one delimeter to the end of the string so we always have an even multiple.
        if (strString.startsWith(strDelimiter))
        {
            strString = strString.substring(strDelimiter.length());
        }
        if (!strString.endsWith(strDelimiter))
        {
            strString += strDelimiter;
        }

        //Count occurrences of the sub string
        for (; ; )
        {
            iIndexOfDelimiter = strString.indexOf(strDelimiter, iIndexOfInnerString);
            if (iIndexOfDelimiter == -1)
            {
                break;
            }
            iOccurrences++;
            iIndexOfInnerString = iIndexOfDelimiter + strDelimiter.length();
        }

        //Split the string using the delimiter.
        String[] strArray = new String[iOccurrences];
        iIndexOfInnerString = 0;
        for (; ; )
        {
            iIndexOfDelimiter = strString.indexOf(strDelimiter, iIndexOfInnerString);
            if (iIndexOfDelimiter == -1)
            {
                break;
            }
            strArray[iCounter] = strString.substring(iIndexOfInnerString, iIndexOfDelimiter);
            iIndexOfInnerString = iIndexOfDelimiter + strDelimiter.length();
            iCounter++;
        }

        return strArray;
    }

    public static int arrayCompare(byte[] first, byte[] second)
    {
        int len, j;

        // Identical references, including two nulls, are equal. A null array sorts before any
        // non-null array.
        if (first == second) return EQUAL;
        if (first == null) return BEFORE;
        if (second == null) return AFTER;

        if (first.length < second.length)
        {
            len = first.length;
        }
        else
        {
            len = second.length;
        }

        // Bytes are compared as unsigned values, so 0x80 (128) sorts after 0x7F (127). Only the
        // common length is compared, so {1} and {1, 2} count as EQUAL.
        for (j = 0; j < len; j++)
        {
            if ((first[j] & 0xff) > (second[j] & 0xff))
            {
                return AFTER;
            }
            else if ((first[j] & 0xff) < (second[j] & 0xff))
            {
                return BEFORE;
            }
        }
        return EQUAL;
    }

    public static byte[] longToIndexData(long input)
    {
        return longToByteArray(input);
    }

    public static byte[] intToIndexData(int input)
    {
        // Adds 2147483647 in long arithmetic, which avoids int overflow. For example, 0 becomes
        // 2147483647 and is encoded as 00 00 00 00 7F FF FF FF.
        long lValue = ((long) input) + 2147483647L;
        return longToByteArray(lValue);
    }

    public static byte[] shortToIndexData(short input)
    {
        // Widened to int before adding, so 0 becomes 32767 and is encoded in four bytes as 00 00
        // 7F FF.
        int iValue = input + 32767;
        return intToByteArray(iValue);
    }

    public static byte[] longToByteArray(long input)
    {
        // The most significant byte comes first, so 0x0102 becomes 00 00 00 00 00 00 01 02.
        byte[] buf = new byte[]{
                (byte) (int) ((input >>> 56) & 0xFF),
                (byte) (int) ((input >>> 48) & 0xFF),
                (byte) (int) ((input >>> 40) & 0xFF),
                (byte) (int) ((input >>> 32) & 0xFF),
                (byte) (int) ((input >>> 24) & 0xFF),
                (byte) (int) ((input >>> 16) & 0xFF),
                (byte) (int) ((input >>> 8) & 0xFF),
                (byte) (int) ((input >>> 0) & 0xFF)};
        return buf;
    }

    public static byte[] intToByteArray(int input)
    {
        byte[] buf = new byte[]{
                (byte) ((input >>> 24) & 0xFF),
                (byte) ((input >>> 16) & 0xFF),
                (byte) ((input >>> 8) & 0xFF),
                (byte) ((input >>> 0) & 0xFF)};
        return buf;
    }

    public static byte[] shortToByteArray(short input)
    {
        byte[] buf = new byte[]{
                (byte) ((input >>> 8) & 0xFF),
                (byte) ((input >>> 0) & 0xFF)};
        return buf;
    }

    public static String byteArrayToString(byte[] byteArray, byte byteOrder)
    {
        // Each char takes two bytes, so an odd trailing byte is ignored.
        char[] chars = new char[byteArray.length / 2];
        char temp;
        int i;

        if (byteOrder == '\1')
        {
            for (i = 0; i < chars.length; i++)
            {
                temp = (char) (byteArray[i * 2] << 8);
                // The low byte must be masked with 0xFF. Otherwise a negative byte would
                // sign-extend and overwrite the high bits.
                temp = (char) (byteArray[i * 2 + 1] & 0xFF | temp);
                chars[i] = temp;
            }
        }
        else
        {
            for (i = 0; i < chars.length; i++)
            {
                temp = (char) (byteArray[i * 2] & 0xFF);
                // The high byte is not masked here, but the char cast keeps only the low 16 bits,
                // so its sign extension is dropped.
                temp = (char) (byteArray[i * 2 + 1] << 8 | temp);
                chars[i] = temp;
            }
        }

        String str = new String(chars);
        return str;
    }

    public static void SetBit(byte[] abBits, int bitNum, boolean setBit)
    {
        // Entry n has only bit n cleared, so ANDing with it resets that bit.
        byte[] aBitMaskForResetting = new byte[]{(byte) 0xFE, (byte) 0xFD, (byte) 0xFB, (byte) 0xF7, (byte) 0xEF, (byte) 0xDF, (byte) 0xBF, (byte) 0x7F};

        // Bit 0 is the least significant bit of byte 0. For example, bitNum 10 selects byte 1, bit
        // 2.
        int byteIndex = bitNum / 8;
        int bitIntoByte = (int) (bitNum - (byteIndex * 8));
        // A bit number past the end of the array is silently ignored, and the array is left
        // unchanged.
        try
        {
            if (setBit)
            {
                abBits[byteIndex] = (byte) (abBits[byteIndex] | (1 << bitIntoByte));
            }
            else
            {
                abBits[byteIndex] = (byte) (abBits[byteIndex] & aBitMaskForResetting[bitIntoByte]);
            }
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            // might want to log a message here, but for now just swallowing this as it's irrelevant
        }
    }

    public static boolean IsBitSet(byte[] abBits, int bitNum)
    {
        // Starts as true, so a bit number past the end of the array is reported as set.
        boolean bResult = true;
        int byteIndex = bitNum / 8;
        int bitIntoByte = (int) (bitNum - (byteIndex * 8));
        //check for overflow errors
        try
        {
            if ((abBits[byteIndex] & (1 << bitIntoByte)) == 0) bResult = false;
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            // might want to log a message here, but for now just swallowing this as it's irrelevant
        }
        return bResult;
    }

    /**
     * Determine if the string is in the format of a Guid. eg. 12345678-1234-5678-1234-1234567890ab
     */
    public static boolean isGuid(String guid)
    {
        boolean bResult = false;
        // A null argument throws NullPointerException here.
        int len = guid.length();
        if (len == 36)
        {
            bResult = true;
            // Requires hyphens at positions 8, 13, 18 and 23 and hex digits of either case at
            // every other position. The first mismatch stops the scan.
            for (int i = 0; i < len; i++)
            {
                char ch = guid.charAt(i);
                if ((i == 8) || (i == 13) || (i == 18) || (i == 23))
                {
                    if (ch != '-')
                    {
                        bResult = false;
                        break;
                    }
                }
                else
                {
                    if (!(((ch >= 'A') && (ch <= 'F')) || ((ch >= 'a') && (ch <= 'f')) ||
                            ((ch >= '0') && (ch <= '9'))))
                    {
                        bResult = false;
                        break;
                    }
                }
            }
        }
        return bResult;
    }

}
