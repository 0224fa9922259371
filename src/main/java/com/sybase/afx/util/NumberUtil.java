/*
 * Static helpers that convert longs, doubles, boxed numbers and strings into each numeric type,
 * from byte through BigDecimal and BigInteger, and compare or combine boxed values with null
 * handling. Each type has the same set of methods. get* converts a non-null input. getNullable*
 * maps a null object or string to null and boxes the result. The comparisons return false when
 * either side is null. add, subtract, multiply and divide return null when either operand is null,
 * and otherwise narrow the result back to the operands' type. The class is abstract and has only
 * static members, so callers use it without creating an instance.
 */
package com.sybase.afx.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * @exclude
 */
public abstract class NumberUtil
{
    /**
     * The cast keeps only the low 8 bits, so 300 becomes 44 and 255 becomes -1.
     */
    public static byte getByte(long n)
    {
        return (byte) n;
    }

    /**
     * Java narrows a double to int first and then to byte, so 300.7 becomes 300 and then 44, and
     * NaN becomes 0.
     */
    public static byte getByte(double n)
    {
        return (byte) n;
    }

    /**
     * n must be non-null, and the result is whatever the Number subclass's byteValue gives.
     */
    public static byte getByte(Number n)
    {
        return n.byteValue();
    }

    /**
     * Accepts only decimal text in -128..127, so "128" throws NumberFormatException.
     */
    public static byte getByte(String s)
    {
        return Byte.parseByte(s);
    }

    /**
     * Never returns null, because the narrowed primitive is autoboxed.
     */
    public static Byte getNullableByte(long n)
    {
        return getByte(n);
    }

    public static Byte getNullableByte(double n)
    {
        return getByte(n);
    }

    public static Byte getNullableByte(Number n)
    {
        // A null input yields null rather than the NullPointerException that getByte(Number) would
        // throw.
        return n == null ? null : getByte(n);
    }

    public static Byte getNullableByte(String s)
    {
        return s == null ? null : getByte(s);
    }

    /**
     * All six comparisons return false if either side is null. So equal(null, null) and
     * notEqual(null, x) are both false, and notEqual is not the negation of equal.
     */
    public static boolean equal(Byte left, Byte right)
    {
        // Comparing byteValue compares values, where == on two Byte objects would compare
        // references.
        return left != null && right != null && left.byteValue() == right.byteValue();
    }

    public static boolean notEqual(Byte left, Byte right)
    {
        return left != null && right != null && left.byteValue() != right.byteValue();
    }

    public static boolean lessThan(Byte left, Byte right)
    {
        return left != null && right != null && left.byteValue() < right.byteValue();
    }

    public static boolean lessEqual(Byte left, Byte right)
    {
        return left != null && right != null && left.byteValue() <= right.byteValue();
    }

    public static boolean greaterThan(Byte left, Byte right)
    {
        return left != null && right != null && left.byteValue() > right.byteValue();
    }

    public static boolean greaterEqual(Byte left, Byte right)
    {
        return left != null && right != null && left.byteValue() >= right.byteValue();
    }

    public static Byte add(Byte left, Byte right)
    {
        // The sum is computed in int and cast back, so 100 + 100 = 200 wraps to -56.
        return left == null || right == null ? null : getNullableByte((byte)(left.byteValue() + right.byteValue()));
    }

    public static Byte subtract(Byte left, Byte right)
    {
        return left == null || right == null ? null : getNullableByte((byte)(left.byteValue() - right.byteValue()));
    }

    public static Byte multiply(Byte left, Byte right)
    {
        return left == null || right == null ? null : getNullableByte((byte)(left.byteValue() * right.byteValue()));
    }

    public static Byte divide(Byte left, Byte right)
    {
        // Integer division truncates toward zero, so -7 / 2 gives -3, and a zero right operand
        // throws ArithmeticException.
        return left == null || right == null ? null : getNullableByte((byte)(left.byteValue() / right.byteValue()));
    }

    public static short getShort(long n)
    {
        // Keeps the low 16 bits: 70000 becomes 4464.
        return (short) n;
    }

    public static short getShort(double n)
    {
        // Narrows through int like getByte(double): 70000.9 becomes 70000 and then 4464.
        return (short) n;
    }

    public static short getShort(Number n)
    {
        return n.shortValue();
    }

    public static short getShort(String s)
    {
        // Accepts decimal text in -32768..32767 only, otherwise NumberFormatException.
        return Short.parseShort(s);
    }

    public static Short getNullableShort(long n)
    {
        return getShort(n);
    }

    public static Short getNullableShort(double n)
    {
        return getShort(n);
    }

    public static Short getNullableShort(Number n)
    {
        return n == null ? null : getShort(n);
    }

    public static Short getNullableShort(String s)
    {
        return s == null ? null : getShort(s);
    }

    /**
     * As with Byte, a null on either side makes every Short comparison false.
     */
    public static boolean equal(Short left, Short right)
    {
        return left != null && right != null && left.shortValue() == right.shortValue();
    }

    public static boolean notEqual(Short left, Short right)
    {
        return left != null && right != null && left.shortValue() != right.shortValue();
    }

    public static boolean lessThan(Short left, Short right)
    {
        return left != null && right != null && left.shortValue() < right.shortValue();
    }

    public static boolean lessEqual(Short left, Short right)
    {
        return left != null && right != null && left.shortValue() <= right.shortValue();
    }

    public static boolean greaterThan(Short left, Short right)
    {
        return left != null && right != null && left.shortValue() > right.shortValue();
    }

    public static boolean greaterEqual(Short left, Short right)
    {
        return left != null && right != null && left.shortValue() >= right.shortValue();
    }

    public static Short add(Short left, Short right)
    {
        return left == null || right == null ? null : getNullableShort((short)(left.shortValue() + right.shortValue()));
    }

    public static Short subtract(Short left, Short right)
    {
        return left == null || right == null ? null : getNullableShort((short)(left.shortValue() - right.shortValue()));
    }

    public static Short multiply(Short left, Short right)
    {
        // The product is computed in int and then cast, so 300 * 300 = 90000 becomes 24464.
        return left == null || right == null ? null : getNullableShort((short)(left.shortValue() * right.shortValue()));
    }

    public static Short divide(Short left, Short right)
    {
        return left == null || right == null ? null : getNullableShort((short)(left.shortValue() / right.shortValue()));
    }

    public static int getInt(long n)
    {
        // Keeps the low 32 bits, so 4294967297 becomes 1.
        return (int) n;
    }

    public static int getInt(double n)
    {
        // Truncates toward zero and saturates, so -2.9 gives -2, 1e10 gives Integer.MAX_VALUE and
        // NaN gives 0.
        return (int) n;
    }

    public static int getInt(Number n)
    {
        return n.intValue();
    }

    public static int getInt(String s)
    {
        return Integer.parseInt(s);
    }

    public static Integer getNullableInt(long n)
    {
        return getInt(n);
    }

    public static Integer getNullableInt(double n)
    {
        return getInt(n);
    }

    public static Integer getNullableInt(Number n)
    {
        return n == null ? null : getInt(n);
    }

    public static Integer getNullableInt(String s)
    {
        return s == null ? null : getInt(s);
    }

    public static boolean equal(Integer left, Integer right)
    {
        return left != null && right != null && left.intValue() == right.intValue();
    }

    public static boolean notEqual(Integer left, Integer right)
    {
        return left != null && right != null && left.intValue() != right.intValue();
    }

    public static boolean lessThan(Integer left, Integer right)
    {
        return left != null && right != null && left.intValue() < right.intValue();
    }

    public static boolean lessEqual(Integer left, Integer right)
    {
        return left != null && right != null && left.intValue() <= right.intValue();
    }

    public static boolean greaterThan(Integer left, Integer right)
    {
        return left != null && right != null && left.intValue() > right.intValue();
    }

    public static boolean greaterEqual(Integer left, Integer right)
    {
        return left != null && right != null && left.intValue() >= right.intValue();
    }

    public static Integer add(Integer left, Integer right)
    {
        // int arithmetic wraps without any cast, so Integer.MAX_VALUE + 1 yields
        // Integer.MIN_VALUE.
        return left == null || right == null ? null : getNullableInt(left.intValue() + right.intValue());
    }

    public static Integer subtract(Integer left, Integer right)
    {
        return left == null || right == null ? null : getNullableInt(left.intValue() - right.intValue());
    }

    public static Integer multiply(Integer left, Integer right)
    {
        return left == null || right == null ? null : getNullableInt(left.intValue() * right.intValue());
    }

    public static Integer divide(Integer left, Integer right)
    {
        // Truncates toward zero, and a zero divisor throws ArithmeticException.
        return left == null || right == null ? null : getNullableInt(left.intValue() / right.intValue());
    }

    public static long getLong(long n)
    {
        return n;
    }

    public static long getLong(double n)
    {
        // Truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE, and NaN gives
        // 0.
        return (long) n;
    }

    public static long getLong(Number n)
    {
        return n.longValue();
    }

    public static long getLong(String s)
    {
        return Long.parseLong(s);
    }

    public static Long getNullableLong(long n)
    {
        return getLong(n);
    }

    public static Long getNullableLong(double n)
    {
        return getLong(n);
    }

    public static Long getNullableLong(Number n)
    {
        return n == null ? null : getLong(n);
    }

    public static Long getNullableLong(String s)
    {
        return s == null ? null : getLong(s);
    }

    public static boolean equal(Long left, Long right)
    {
        // equal and notEqual unbox explicitly because == on two Long objects compares references.
        // The relational operators below unbox automatically.
        return left != null && right != null && left.longValue() == right.longValue();
    }

    public static boolean notEqual(Long left, Long right)
    {
        return left != null && right != null && left.longValue() != right.longValue();
    }

    public static boolean lessThan(Long left, Long right)
    {
        // Auto-unboxing happens only after the null checks have passed, so no NullPointerException
        // can arise here.
        return left != null && right != null && left < right;
    }

    public static boolean lessEqual(Long left, Long right)
    {
        return left != null && right != null && left <= right;
    }

    public static boolean greaterThan(Long left, Long right)
    {
        return left != null && right != null && left > right;
    }

    public static boolean greaterEqual(Long left, Long right)
    {
        return left != null && right != null && left >= right;
    }

    public static Long add(Long left, Long right)
    {
        return left == null || right == null ? null : getNullableLong(left.longValue() + right.longValue());
    }

    public static Long subtract(Long left, Long right)
    {
        return left == null || right == null ? null : getNullableLong(left.longValue() - right.longValue());
    }

    public static Long multiply(Long left, Long right)
    {
        return left == null || right == null ? null : getNullableLong(left.longValue() * right.longValue());
    }

    public static Long divide(Long left, Long right)
    {
        return left == null || right == null ? null : getNullableLong(left.longValue() / right.longValue());
    }

    /**
     * A long argument binds to this overload by widening to float, so values above 2^24 can round:
     * 16777217 becomes 16777216.0.
     */
    public static float getFloat(float n)
    {
        return n;
    }

    public static float getFloat(double n)
    {
        // Rounds to the nearest float, and magnitudes beyond float range become infinity.
        return (float) n;
    }

    public static float getFloat(Number n)
    {
        return n.floatValue();
    }

    public static float getFloat(String s)
    {
        return Float.parseFloat(s);
    }

    public static Float getNullableFloat(float n)
    {
        // Creates a new Float object on every call instead of going through autoboxing.
        return new Float(getFloat(n));
    }

    public static Float getNullableFloat(double n)
    {
        return new Float(getFloat(n));
    }

    public static Float getNullableFloat(Number n)
    {
        return n == null ? null : new Float(getFloat(n));
    }

    public static Float getNullableFloat(String s)
    {
        return s == null ? null : new Float(getFloat(s));
    }

    public static boolean equal(Float left, Float right)
    {
        // Uses primitive ==, so NaN never equals anything and 0.0f equals -0.0f.
        return left != null && right != null && left.floatValue() == right.floatValue();
    }

    public static boolean notEqual(Float left, Float right)
    {
        return left != null && right != null && left.floatValue() != right.floatValue();
    }

    public static boolean lessThan(Float left, Float right)
    {
        // Unboxed relational operators give false whenever either value is NaN.
        return left != null && right != null && left < right;
    }

    public static boolean lessEqual(Float left, Float right)
    {
        return left != null && right != null && left <= right;
    }

    public static boolean greaterThan(Float left, Float right)
    {
        return left != null && right != null && left > right;
    }

    public static boolean greaterEqual(Float left, Float right)
    {
        return left != null && right != null && left >= right;
    }

    public static Float add(Float left, Float right)
    {
        return left == null || right == null ? null : getNullableFloat(left.floatValue() + right.floatValue());
    }

    public static Float subtract(Float left, Float right)
    {
        return left == null || right == null ? null : getNullableFloat(left.floatValue() - right.floatValue());
    }

    public static Float multiply(Float left, Float right)
    {
        return left == null || right == null ? null : getNullableFloat(left.floatValue() * right.floatValue());
    }

    public static Float divide(Float left, Float right)
    {
        // Float division does not throw: 1f / 0f gives Infinity and 0f / 0f gives NaN.
        return left == null || right == null ? null : getNullableFloat(left.floatValue() / right.floatValue());
    }

    public static double getDouble(long n)
    {
        // Longs beyond 2^53 can lose precision, so 9007199254740993 becomes 9007199254740992.0.
        return (double) n;
    }

    public static double getDouble(double n)
    {
        return n;
    }

    public static double getDouble(Number n)
    {
        return n.doubleValue();
    }

    public static double getDouble(String s)
    {
        return Double.parseDouble(s);
    }


    public static Double getNullableDouble(long n)
    {
        // Always allocates a new Double, and the Number and String overloads route through here
        // after converting.
        return new Double(getDouble(n));
    }

    public static Double getNullableDouble(double n)
    {
        return new Double(getDouble(n));
    }

    public static Double getNullableDouble(Number n)
    {
        return n == null ? null : getNullableDouble(getDouble(n));
    }

    public static Double getNullableDouble(String s)
    {
        return s == null ? null : getNullableDouble(getDouble(s));
    }

    public static boolean equal(Double left, Double right)
    {
        // Primitive == applies, so NaN is unequal even to itself and 0.0 equals -0.0.
        return left != null && right != null && left.doubleValue() == right.doubleValue();
    }

    public static boolean notEqual(Double left, Double right)
    {
        return left != null && right != null && left.doubleValue() != right.doubleValue();
    }

    public static boolean lessThan(Double left, Double right)
    {
        return left != null && right != null && left < right;
    }

    public static boolean lessEqual(Double left, Double right)
    {
        return left != null && right != null && left <= right;
    }

    public static boolean greaterThan(Double left, Double right)
    {
        return left != null && right != null && left > right;
    }

    public static boolean greaterEqual(Double left, Double right)
    {
        return left != null && right != null && left >= right;
    }

    public static Double add(Double left, Double right)
    {
        return left == null || right == null ? null : getNullableDouble(left.doubleValue() + right.doubleValue());
    }

    public static Double subtract(Double left, Double right)
    {
        return left == null || right == null ? null : getNullableDouble(left.doubleValue() - right.doubleValue());
    }

    public static Double multiply(Double left, Double right)
    {
        return left == null || right == null ? null : getNullableDouble(left.doubleValue() * right.doubleValue());
    }

    public static Double divide(Double left, Double right)
    {
        // Like Float, division by zero yields Infinity or NaN rather than an exception.
        return left == null || right == null ? null : getNullableDouble(left.doubleValue() / right.doubleValue());
    }

    public static BigDecimal getDecimal(long n)
    {
        // Going through the decimal string gives scale 0, so 42 becomes 42.
        return new BigDecimal(String.valueOf(n));
    }

    public static BigDecimal getDecimal(double n)
    {
        // String.valueOf gives the shortest decimal form, so 0.1 becomes BigDecimal 0.1 with scale
        // 1 rather than the exact binary value. NaN or Infinity make the constructor throw
        // NumberFormatException.
        return new BigDecimal(String.valueOf(n));
    }

    public static BigDecimal getDecimal(Number n)
    {
        // Parses n.toString(), so a Double 1.0E20 becomes 1.0E+20. n must be non-null.
        return new BigDecimal(n.toString());
    }

    public static BigDecimal getDecimal(String s)
    {
        return new BigDecimal(s);
    }

    public static BigDecimal getNullableDecimal(long n)
    {
        return getDecimal(n);
    }

    public static BigDecimal getNullableDecimal(double n)
    {
        return getDecimal(n);
    }

    public static BigDecimal getNullableDecimal(Number n)
    {
        return n == null ? null : getDecimal(n);
    }

    public static BigDecimal getNullableDecimal(String s)
    {
        return s == null ? null : getDecimal(s);
    }

    public static boolean equal(BigDecimal left, BigDecimal right)
    {
        // compareTo ignores scale, so 2.0 and 2.00 are equal here even though BigDecimal.equals
        // would say otherwise.
        return left != null && right != null && left.compareTo(right) == 0;
    }

    public static boolean notEqual(BigDecimal left, BigDecimal right)
    {
        return left != null && right != null && left.compareTo(right) != 0;
    }

    public static boolean lessThan(BigDecimal left, BigDecimal right)
    {
        return left != null && right != null && left.compareTo(right) < 0;
    }

    public static boolean lessEqual(BigDecimal left, BigDecimal right)
    {
        return left != null && right != null && left.compareTo(right) <= 0;
    }

    public static boolean greaterThan(BigDecimal left, BigDecimal right)
    {
        return left != null && right != null && left.compareTo(right) > 0;
    }

    public static boolean greaterEqual(BigDecimal left, BigDecimal right)
    {
        return left != null && right != null && left.compareTo(right) >= 0;
    }

    public static BigDecimal add(BigDecimal left, BigDecimal right)
    {
        // The result's scale is the larger of the two scales: 1.5 + 2.25 = 3.75.
        return left == null || right == null ? null : left.add(right);
    }

    public static BigDecimal subtract(BigDecimal left, BigDecimal right)
    {
          return left == null || right == null ? null : left.subtract(right);
    }

    public static BigDecimal multiply(BigDecimal left, BigDecimal right)
    {
          // The result's scale is the sum of the two scales: 1.5 * 2.25 = 3.375.
          return left == null || right == null ? null : left.multiply(right);
    }

    public static BigDecimal divide(BigDecimal left, BigDecimal right)
    {
          // Without a MathContext the quotient must be exact. 1 / 4 gives 0.25, while 1 / 3 or a
          // zero divisor throws ArithmeticException.
          return left == null || right == null ? null : left.divide(right);
    }

    public static BigInteger getInteger(long n)
    {
        // Exact for every long, because it parses the decimal string.
        return new BigInteger(String.valueOf(n));
    }

    public static BigInteger getInteger(double n)
    {
        throw new RuntimeException("TODO");
    }

    public static BigInteger getInteger(Number n)
    {
        // Parses n.toString(), so a Long 7 becomes 7, but a Double 2.0 gives "2.0" and throws
        // NumberFormatException.
        return new BigInteger(n.toString());
    }

    public static BigInteger getInteger(String s)
    {
        return new BigInteger(s);
    }

    public static BigInteger getNullableInteger(long n)
    {
        return getInteger(n);
    }

    public static BigInteger getNullableInteger(double n)
    {
        return getInteger(n);
    }

    public static BigInteger getNullableInteger(Number n)
    {
        return n == null ? null : getInteger(n);
    }

    public static BigInteger getNullableInteger(String s)
    {
        return s == null ? null : getInteger(s);
    }

    public static boolean equal(BigInteger left, BigInteger right)
    {
        // compareTo gives value equality, and a null on either side gives false as in the other
        // types.
        return left != null && right != null && left.compareTo(right) == 0;
    }

    public static boolean notEqual(BigInteger left, BigInteger right)
    {
        return left != null && right != null && left.compareTo(right) != 0;
    }

    public static boolean lessThan(BigInteger left, BigInteger right)
    {
        return left != null && right != null && left.compareTo(right) < 0;
    }

    public static boolean lessEqual(BigInteger left, BigInteger right)
    {
        return left != null && right != null && left.compareTo(right) <= 0;
    }

    public static boolean greaterThan(BigInteger left, BigInteger right)
    {
        return left != null && right != null && left.compareTo(right) > 0;
    }

    public static boolean greaterEqual(BigInteger left, BigInteger right)
    {
        return left != null && right != null && left.compareTo(right) >= 0;
    }

    public static BigInteger add(BigInteger left, BigInteger right)
    {
          return left == null || right == null ? null : left.add(right);
    }

    public static BigInteger subtract(BigInteger left, BigInteger right)
    {
          return left == null || right == null ? null : left.subtract(right);
    }

    public static BigInteger multiply(BigInteger left, BigInteger right)
    {
          return left == null || right == null ? null : left.multiply(right);
    }

    public static BigInteger divide(BigInteger left, BigInteger right)
    {
          // Truncates toward zero, and a zero divisor throws ArithmeticException.
          return left == null || right == null ? null : left.divide(right);
    }

    public static int getUnsignedByte(byte b)
    {
        // + binds tighter than &, so the expression is (b + 256) & 0xFF. -1 gives 255 and 5 gives
        // 261 & 255 = 5, so the result is always in 0..255.
        return (b + 256 & 0xFF);
    }
}
