/*
 * Converts between bytes and text in hex and Base64. The hex decoder is written here, while hex
 * encoding and both Base64 directions are handed to PlatformUtils and Base64Encoding.
 */
package com.sybase.afx.util;

import com.sybase.messaging.common.PlatformUtils;

public abstract class BinaryUtil
{
	/**
	 * Two lowercase hex digits a byte: {0x0A, 0xFF} gives "0aff".
	 */
	public static String toStringBase16(byte[] value)
	{
		return PlatformUtils.byteArrayToHexString(value);
	}

	/**
	 * Inverse of toStringBase16, either case; an odd length or a non-hex digit throws
	 * IllegalArgumentException.
	 */
	public static byte[] fromStringBase16(String text)
	{
		// Checked first, so no byte is ever built from half a pair.
		if (text.length() % 2 != 0)
		{
			throw new IllegalArgumentException("odd length of hex text: " + text.length());
		}
		byte[] value = new byte[text.length() / 2];
		for (int i = 0; i < value.length; i++)
		{
			// Each pair is the high digit times 16 plus the low digit, cast to a byte: "fF" gives
			// 15*16+15 = 255, stored as -1.
			value[i] = (byte) (hexDigit(text.charAt(2 * i)) * 16 + hexDigit(text.charAt(2 * i + 1)));
		}
		return value;
	}

	public static byte[] getNullableBinary(String text)
	{
		// Null passes through as null, while "" gives an empty array.
		return text == null ? null : fromStringBase16(text);
	}

	public static String toStringBase64(byte[] value)
	{
		return Base64Encoding.encode(value);
	}

	public static byte[] fromStringBase64(String text)
	{
		return Base64Encoding.decode(text);
	}

	private static int hexDigit(char c)
	{
		int digit = Character.digit(c, 16);
		if (digit < 0)
		{
			throw new IllegalArgumentException("not a hex digit: '" + c + "'");
		}
		return digit;
	}
}
