/*
 * Turns raw parsed JSON node objects into typed Java values. There are two families of getters.
 * The plain getters map a null node to a default: "", an empty array, false, 0, zero BigDecimal or
 * BigInteger, or the epoch for dates and times. The getNullable getters return null for a null
 * node and otherwise call the matching plain getter. Text, binary, boolean, big-number and
 * date/time getters work from the node's toString. The byte, short, int, long, float and double
 * getters instead cast the node to NumberValue.
 */
package com.sybase.afx.json;

import com.sybase.afx.util.BinaryUtil;
import com.sybase.afx.util.DateTimeUtil;
import com.sybase.afx.util.DateUtil;
import com.sybase.afx.util.TimeUtil;

abstract public class JsonValue
{
	public static String getString(Object _node)
	{
		final String __retVal;

		if (_node == null)
		{
			// A null node becomes "", so this getter never returns null; getNullableString keeps
			// the null.
			__retVal = "";
		}
		else
		{
			__retVal = _node.toString();
		}
		return __retVal;
	}

	public static byte[] getBinary(Object _node)
	{
		final byte[] __retVal;

		if (_node == null)
		{
			__retVal = new byte[0];
		}
		else
		{
			// The node's text is read as base64 and decoded to bytes.
			__retVal = BinaryUtil.fromStringBase64(_node.toString());
		}
		return __retVal;
	}

	public static boolean getBoolean(Object _node)
	{
		final boolean __retVal;

		if (_node == null)
		{
			__retVal = false;
		}
		else
		{
			// parseBoolean returns true only for "true", in any letter case; any other text, such
			// as "1" or "yes", gives false.
			__retVal = Boolean.parseBoolean(_node.toString());
		}
		return __retVal;
	}

	public static char getChar(Object _node)
	{
		char __retVal = 0;

		if (_node != null)
		{
			final String s = getString(_node);
			// An empty string gives char 0; for example, "abc" gives 'a'.
			if (s.length() != 0)
			{
				__retVal = s.charAt(0);
			}
		}
		return __retVal;
	}

	public static byte getByte(Object _node)
	{
		final byte __retVal;

		if (_node == null)
		{
			__retVal = 0;
		}
		else
		{
			// The node must be a NumberValue; a String node holding digits would throw
			// ClassCastException here.
			final NumberValue temp = (NumberValue) _node;
			__retVal = temp.byteValue();
		}
		return __retVal;
	}

	public static short getShort(Object _node)
	{
		final short __retVal;

		if (_node == null)
		{
			__retVal = 0;
		}
		else
		{
			final NumberValue temp = (NumberValue) _node;
			__retVal = temp.shortValue();
		}
		return __retVal;
	}

	public static int getInt(Object _node)
	{
		final int __retVal;

		if (_node == null)
		{
			__retVal = 0;
		}
		else
		{
			final NumberValue temp = (NumberValue) _node;
			__retVal = temp.intValue();
		}
		return __retVal;
	}

	public static long getLong(Object _node)
	{
		final long __retVal;

		if (_node == null)
		{
			__retVal = 0;
		}
		else
		{
			final NumberValue temp = (NumberValue) _node;
			__retVal = temp.longValue();
		}
		return __retVal;
	}

	public static float getFloat(Object _node)
	{
		final float __retVal;

		if (_node == null)
		{
			__retVal = 0.0f;
		}
		else
		{
			final NumberValue temp = (NumberValue) _node;
			__retVal = temp.floatValue();
		}
		return __retVal;
	}

	public static double getDouble(Object _node)
	{
		final double __retVal;

		if (_node == null)
		{
			__retVal = 0.0;
		}
		else
		{
			final NumberValue temp = (NumberValue) _node;
			__retVal = temp.doubleValue();
		}
		return __retVal;
	}

	public static java.math.BigDecimal getDecimal(Object _node)
	{
		final java.math.BigDecimal __retVal;

		if (_node == null)
		{
			// A null node maps to zero.
			__retVal = new java.math.BigDecimal("0");
		}
		else
		{
			// Parses the node's text and keeps its scale, so "1.50" gives scale 2; text that is
			// not a number throws NumberFormatException.
			__retVal = new java.math.BigDecimal(_node.toString());
		}
		return __retVal;
	}

	public static java.math.BigInteger getInteger(Object _node)
	{
		final java.math.BigInteger __retVal;

		if (_node == null)
		{
			__retVal = new java.math.BigInteger("0");
		}
		else
		{
			// Only whole numbers parse; text such as "1.5" throws NumberFormatException.
			__retVal = new java.math.BigInteger(_node.toString());
		}
		return __retVal;
	}

	public static java.sql.Date getDate(Object _node)
	{
		final java.sql.Date __retVal;

		if (_node == null)
		{
			// A null node maps to the epoch, 0 milliseconds.
			__retVal = new java.sql.Date(0);
		}
		else
		{
			// The parsing of the text format is left to DateUtil.
			__retVal = DateUtil.getDate(_node.toString());
		}
		return __retVal;
	}

	public static java.sql.Time getTime(Object _node)
	{
		final java.sql.Time __retVal;

		if (_node == null)
		{
			__retVal = new java.sql.Time(0);
		}
		else
		{
			__retVal = TimeUtil.getTime(_node.toString());
		}
		return __retVal;
	}

	public static java.sql.Timestamp getDateTime(Object _node)
	{
		final java.sql.Timestamp __retVal;

		if (_node == null)
		{
			__retVal = new java.sql.Timestamp(0);
		}
		else
		{
			__retVal = DateTimeUtil
						.getDateTime(_node.toString());
		}
		return __retVal;
	}

	//
	// nullable
	//
	public static String getNullableString(Object _node)
	{
		final String __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			// The node is known to be non-null here, so the plain getter's null default is never
			// used.
			__retVal = getString(_node);
		}
		return __retVal;
	}

	public static byte[] getNullableBinary(Object _node)
	{
		final byte[] __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getBinary(_node);
		}
		return __retVal;
	}

	public static Boolean getNullableBoolean(Object _node)
	{
		final Boolean __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			// The Nullable getters let a caller tell an absent value (null) from a real false or
			// zero.
			__retVal = getBoolean(_node);
		}
		return __retVal;
	}

	public static Character getNullableChar(Object _node)
	{
		final Character __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getChar(_node);
		}
		return __retVal;
	}

	public static Byte getNullableByte(Object _node)
	{
		final Byte __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getByte(_node);
		}
		return __retVal;
	}

	public static Short getNullableShort(Object _node)
	{
		final Short __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getShort(_node);
		}
		return __retVal;
	}

	public static Integer getNullableInt(Object _node)
	{
		final Integer __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getInt(_node);
		}
		return __retVal;
	}

	public static Long getNullableLong(Object _node)
	{
		final Long __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getLong(_node);
		}
		return __retVal;
	}

	public static Float getNullableFloat(Object _node)
	{
		final Float __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			// The primitive result is boxed, so a non-null numeric node that holds 0 still gives a
			// non-null 0.0.
			__retVal = new Float(getFloat(_node));
		}
		return __retVal;
	}

	public static Double getNullableDouble(Object _node)
	{
		final Double __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = new Double(getDouble(_node));
		}
		return __retVal;
	}

	public static java.math.BigDecimal getNullableDecimal(Object _node)
	{
		final java.math.BigDecimal __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getDecimal(_node);
		}
		return __retVal;
	}

	public static java.math.BigInteger getNullableInteger(Object _node)
	{
		final java.math.BigInteger __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getInteger(_node);
		}
		return __retVal;
	}

	public static java.sql.Date getNullableDate(Object _node)
	{
		final java.sql.Date __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getDate(_node);
		}
		return __retVal;
	}

	public static java.sql.Time getNullableTime(Object _node)
	{
		final java.sql.Time __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getTime(_node);
		}
		return __retVal;
	}

	public static java.sql.Timestamp getNullableDateTime(Object _node)
	{
		final java.sql.Timestamp __retVal;

		if (_node == null)
		{
			__retVal = null;
		}
		else
		{
			__retVal = getDateTime(_node);
		}
		return __retVal;
	}

}
