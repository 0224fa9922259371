/*
 * Comparison operators over longs, doubles, Numbers and Strings. Overloads that mix a primitive
 * with a Number box the primitive and delegate to the Number/Number version. That version compares
 * with doubleValue when either side is a Float or Double, and with longValue otherwise. String
 * overloads use equals or compareTo. Number and String arguments on the left must be non-null.
 */
package com.sybase.afx.util;

/**
 * @exclude
 */
public abstract class OperatorUtil
{
    public static boolean equal(long left, long right)
    {
        return left == right;
    }

    /**
     * Primitive ==, so NaN is never equal to anything.
     */
    public static boolean equal(double left, double right)
    {
        return left == right;
    }

    public static boolean equal(long left, Number right)
    {
        // Boxing to Long keeps the comparison on the long path unless right is a Float or Double.
        return equal(Long.valueOf(left), right);
    }

    public static boolean equal(double left, Number right)
    {
        // Boxing to Double makes useDouble true, which forces the double path.
        return equal(new Double(left), right);
    }

    public static boolean equal(Number left, long right)
    {
        return equal(left, Long.valueOf(right));
    }

    public static boolean equal(Number left, double right)
    {
        return equal(left, new Double(right));
    }

    /**
     * Non-floating types are compared through longValue, which truncates. So BigDecimal 2.5
     * against Long 2 compares 2 with 2 and returns true. Both arguments must be non-null.
     */
    public static boolean equal(Number left, Number right)
    {
        boolean result = true;
        // On the double path a long loses precision, so Long 9007199254740993 and Double
        // 9007199254740992.0 compare as equal.
        if (useDouble(left) || useDouble(right))
        {
                if (left.doubleValue() != right.doubleValue())
                {
                    result = false;
                }
        }
        else
        {
                if (left.longValue() != right.longValue())
                {
                    result = false;
                }
        }
        return result;
    }

    public static boolean equal(String left, String right)
    {
        // left must be non-null, and a null right gives false.
        return left.equals(right);
    }

    public static boolean notEqual(long left, long right)
    {
        return left != right;
    }

    public static boolean notEqual(double left, double right)
    {
        return left != right;
    }

    public static boolean notEqual(long left, Number right)
    {
        return notEqual(Long.valueOf(left), right);
    }

    public static boolean notEqual(double left, Number right)
    {
        return notEqual(new Double(left), right);
    }

    public static boolean notEqual(Number left, long right)
    {
        return notEqual(left, Long.valueOf(right));
    }

    public static boolean notEqual(Number left, double right)
    {
        return notEqual(left, new Double(right));
    }

    /**
     * Mirrors equal, so a NaN on either side leaves result true.
     */
    public static boolean notEqual(Number left, Number right)
    {
        boolean result = true;
        if (useDouble(left) || useDouble(right))
        {
                if (left.doubleValue() == right.doubleValue())
                    result = false;
            }
            else
            {
                if (left.longValue() == right.longValue())
                    result = false;
            }
        return result;
    }

    public static boolean notEqual(String left, String right)
    {
        // left must be non-null, and a null right gives true.
        return !left.equals(right);
    }

    public static boolean greaterEqual(long left, long right)
    {
        return left >= right;
    }

    public static boolean greaterEqual(double left, double right)
    {
        return left >= right;
    }

    public static boolean greaterEqual(long left, Number right)
    {
        return greaterEqual(Long.valueOf(left), right);
    }

    public static boolean greaterEqual(double left, Number right)
    {
        return greaterEqual(new Double(left), right);
    }

    public static boolean greaterEqual(Number left, long right)
    {
        return greaterEqual(left, Long.valueOf(right));
    }

    public static boolean greaterEqual(Number left, double right)
    {
        return greaterEqual(left, new Double(right));
    }

    public static boolean greaterEqual(Number left, Number right)
    {
        boolean result = true;
        if (useDouble(left) || useDouble(right))
        {
                // The comparison is written negated so that NaN yields false: NaN >= 1 is false,
                // which sets result to false.
                if (!(left.doubleValue() >= right.doubleValue()))
                    result = false;
        }
        else
        {
                if (left.longValue() < right.longValue())
                    result = false;
        }
        return result;
    }

    public static boolean greaterEqual(String left, String right)
    {
        // Ordering is case-sensitive by UTF-16 code unit, so "B" sorts before "a" because 66 < 97.
        return left.compareTo(right) >= 0;
    }

    public static boolean greaterThan(long left, long right)
    {
        return left > right;
    }

    public static boolean greaterThan(double left, double right)
    {
        return left > right;
    }

    public static boolean greaterThan(long left, Number right)
    {
        return greaterThan(Long.valueOf(left), right);
    }

    public static boolean greaterThan(double left, Number right)
    {
        return greaterThan(new Double(left), right);
    }

    public static boolean greaterThan(Number left, long right)
    {
        return greaterThan(left, Long.valueOf(right));
    }

    public static boolean greaterThan(Number left, double right)
    {
        return greaterThan(left, new Double(right));
    }

    public static boolean greaterThan(Number left, Number right)
    {
        boolean result = true;
        if (useDouble(left) || useDouble(right))
        {
                if (!(left.doubleValue() > right.doubleValue()))
                    result = false;
        }
        else
        {
                if (left.longValue() <= right.longValue())
                    result = false;
        }
        return result;
    }

    public static boolean greaterThan(String left, String right)
    {
        return left.compareTo(right) > 0;
    }

    public static boolean lessEqual(long left, long right)
    {
        return left <= right;
    }

    public static boolean lessEqual(double left, double right)
    {
        return left <= right;
    }

    public static boolean lessEqual(long left, Number right)
    {
        return lessEqual(Long.valueOf(left), right);
    }

    public static boolean lessEqual(double left, Number right)
    {
        return lessEqual(new Double(left), right);
    }

    public static boolean lessEqual(Number left, long right)
    {
        return lessEqual(left, Long.valueOf(right));
    }

    public static boolean lessEqual(Number left, double right)
    {
        return lessEqual(left, new Double(right));
    }

    public static boolean lessEqual(Number left, Number right)
    {
        boolean result = true;
        if (useDouble(left) || useDouble(right))
        {
                if (!(left.doubleValue() <= right.doubleValue()))
                    result = false;
        }
        else
        {
                if (left.longValue() > right.longValue())
                    result = false;
        }
        return result;
    }

    public static boolean lessEqual(String left, String right)
    {
        return left.compareTo(right) <= 0;
    }

    public static boolean lessThan(long left, long right)
    {
        return left < right;
    }

    public static boolean lessThan(double left, double right)
    {
        return left < right;
    }

    public static boolean lessThan(long left, Number right)
    {
        return lessThan(Long.valueOf(left), right);
    }

    public static boolean lessThan(double left, Number right)
    {
        return lessThan(new Double(left), right);
    }

    public static boolean lessThan(Number left, long right)
    {
        return lessThan(left, Long.valueOf(right));
    }

    public static boolean lessThan(Number left, double right)
    {
        return lessThan(left, new Double(right));
    }

    public static boolean lessThan(Number left, Number right)
    {
        boolean result = true;
        if (useDouble(left) || useDouble(right))
        {
                // As with the other double paths, NaN on either side makes the result false.
                if (!(left.doubleValue() < right.doubleValue()))
                    result = false;
        }
        else
        {
                if (left.longValue() >= right.longValue())
                    result = false;
        }
        return result;
    }

    public static boolean lessThan(String left, String right)
    {
        return left.compareTo(right) < 0;
    }

    /**
     * Only Float and Double select the double path. Integer, Long, BigDecimal, BigInteger and
     * other Number types use longValue.
     */
    private static boolean useDouble(Number number)
    {
        return number instanceof Float || number instanceof Double;
    }
}
