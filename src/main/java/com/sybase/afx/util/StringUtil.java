/*
 * Static helpers for comparisons that tolerate null, SQL-style LIKE matching through a translated
 * regular expression, typed string formatting, UTF-8 conversion, a keyed byte-masking
 * encode/decode pair written as Base16, and comma-list parsing. All comparison methods follow one
 * rule: any null operand gives false. Each toString_ formatter throws on null, and its
 * toString_nullable counterpart maps null to the text "null" and otherwise delegates to it. encode
 * and decode must stay in step, because decode reads the layout encode writes and draws random
 * values in the same order. The class is abstract and keeps no state.
 */
package com.sybase.afx.util;

import com.sybase.afx.SystemException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * This class offers only static methods: utility methods on strings.
 */
public abstract class StringUtil
{
  // Comparison methods

  /**
   * Compare two strings, for equality (automatically false if either string is null).
   */
  public static boolean equal(String left, String right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    return left.equals(right);
  }

  /**
   * Compare two characters, for equality (automatically false if either character is null).
   */
  public static boolean equal(Character left, Character right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    // The values are unboxed because == on two Character objects compares references, which can
    // differ for equal characters outside the Character cache.
    return left.charValue() == right.charValue();
  }

  /**
   * Compare two strings, for non-equality (automatically false if either string is null).
   */
  public static boolean notEqual(String left, String right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    // Null also gives false here, so equal and notEqual are both false when either operand is
    // null. notEqual is therefore not the negation of equal.
    return (!left.equals(right));
  }

  /**
   * Compare two characters, for non-equality (automatically false if either character is null).
   */
  public static boolean notEqual(Character left, Character right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    return left.charValue() != right.charValue();
  }

  /**
   * Compare two strings, for less than (automatically false if either string is null).
   */
  public static boolean lessThan(String left, String right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    // compareTo orders strings by UTF-16 code units and is case-sensitive, so lessThan("B", "a")
    // is true because 'B' is 66 and 'a' is 97.
    return (left.compareTo(right) < 0);
  }

  /**
   * Compare two characters, for less than (automatically false if either character is null).
   */
  public static boolean lessThan(Character left, Character right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    return left.charValue() < right.charValue();
  }

  /**
   * Compare two strings, for less than or equal to (automatically false if either string is null).
   */
  public static boolean lessEqual(String left, String right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    return (left.compareTo(right) <= 0);
  }

  /**
   * Compare two characters, for less than or equal (automatically false if either character is
   * null).
   */
  public static boolean lessEqual(Character left, Character right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    return left.charValue() <= right.charValue();
  }

  /**
   * Compare two strings, for greater than (automatically false if either string is null).
   */
  public static boolean greaterThan(String left, String right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    return (left.compareTo(right) > 0);
  }

  /**
   * Compare two characters, for greater than (automatically false if either character is null).
   */
  public static boolean greaterThan(Character left, Character right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    return left.charValue() > right.charValue();
  }

  /**
   * Compare two strings, for greater than or equal (automatically false if either string is null).
   */
  public static boolean greaterEqual(String left, String right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    return (left.compareTo(right) >= 0);
  }

  /**
   * Compare two characters, for greater than or equal (automatically false if either character is
   * null).
   */
  public static boolean greaterEqual(Character left, Character right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    return left.charValue() >= right.charValue();
  }

  /**
   * Test if the first parameter matches the pattern of the second parameter.
   */
  public static boolean like(String value, String pattern)
  {
    // Implemented by translating the pattern into a regular expression
    // and then letting Java do the work.

    boolean match;

    // A null value or a null pattern never matches, not even when both are null.
    if (value == null || pattern == null)
    {
      match = false;
    }
    else
    {
      // Each regular-expression metacharacter in the pattern is escaped so that it matches itself.
      // The Java literal holds one backslash, so a backslash in the pattern is escaped as well.
      final String REGEX_META = "([{\\^-$|]})?*+.";

      int n = pattern.length();

      // The capacity is only a starting hint; escapes and % expansions can grow the builder beyond
      // it.
      StringBuilder r = new StringBuilder(n + 6);
      r.append('^');

      // Trace: the pattern "a_c%" becomes "^a.c.*$", which matches "abcxyz" but not "ac".
      for (int i = 0; i < n; i++)
      {
        char c = pattern.charAt(i);

        // NOTE: not implemented: escape
        if (REGEX_META.indexOf(c) != -1)
        {
          r.append('\\');
          r.append(c);
        }
        else if (c == '_')
        {
          // '_' stands for exactly one character. Without DOTALL the regex dot does not match line
          // terminators, so neither _ nor % can span a newline.
          r.append('.');
        }
        else if (c == '%')
        {
          r.append(".*");
        }
        else
        {
          r.append(c);
        }
      }

      r.append('$');

      // Pattern.matches compiles the expression again on every call and requires the whole value
      // to match.
      match = Pattern.matches(r.toString(), value);
    }

    return match;
  }

  /**
   * Intended for source compatibility: convert char to int.
   */
  public static int charToInt(char c)
  {
    // Widening returns the UTF-16 code unit, which is always in the range 0 to 65535.
    return c;
  }

  /**
   * Intended for source compatibility: convert int to char.
   */
  public static char intToChar(int i)
  {
    // The cast keeps only the low 16 bits, so intToChar(65601) gives 'A' (65601 - 65536 = 65).
    return (char) i;
  }

  /**
   * Unboxes a Character and throws NullPointerException explicitly for null instead of returning a
   * default char.
   */
  public static char getChar(Character c)
  {
    if (c == null)
    {
      throw new NullPointerException();
    }

    return c.charValue();
  }

  /**
   * Get a character (from a string). The character will be the first character of the string. A
   * null string will return a null character. An empty string will return a null character.
   */
  public static char getChar(String value)
  {
    char result;
    // Null and empty both give char 0, so the caller cannot tell them apart from a string whose
    // first character is char 0.
    if (value == null || value.length() == 0)
    {
      result = 0;
    }
    else
    {
      result = value.charAt(0);
    }
    return result;
  }

  /**
   * Get a nullable character (from a character). A character will always return a new Character
   * object.
   */
  public static Character getNullableChar(char c)
  {
    // new Character always allocates, whereas Character.valueOf may return a cached instance, so
    // comparing two results by identity is false.
    return new Character(c);
  }

  /**
   * Get a nullable character (from a string). The character will be the first character of the
   * string. A null string will return a null character. An empty string will return a null
   * character.
   */
  public static Character getNullableChar(String value)
  {
    Character result;
    // Unlike getChar(String), null and empty map to a null reference rather than to char 0.
    if (value == null || value.length() == 0)
    {
      result = null;
    }
    else
    {
      result = new Character(value.charAt(0));
    }
    return result;
  }

  // Formatting methods.

  public static String toString_object(Object object)
  {
    // Maps null to the four-character text "null" instead of throwing. By contrast,
    // toString(Object) returns a null reference.
    String str;
    if (object == null)
    {
      str = "null";
    }
    else
    {
      str = object.toString();
    }
    return str;
  }

  public static String toString_boolean(final boolean value)
  {
    return String.valueOf(value);
  }

  public static String toString_string(String value)
  {
    // Throws on null; toString_nullableString is the variant that maps null to "null".
    if (value == null)
    {
      throw new NullPointerException();
    }
    return value;
  }

  public static String toString_binary(final byte[] value)
  {
    // Null is rejected here, before BinaryUtil.toStringBase16 is called.
    if (value == null)
    {
      throw new NullPointerException();
    }
    return BinaryUtil.toStringBase16(value);
  }

  public static String toString_char(final char value)
  {
    return StringCache.valueOf(value);
  }

  public static String toString_byte(final byte value)
  {
    return StringCache.valueOf(value);
  }

  public static String toString_short(final short value)
  {
    return StringCache.valueOf(value);
  }

  public static String toString_int(final int value)
  {
    return StringCache.valueOf(value);
  }

  public static String toString_long(final long value)
  {
    return StringCache.valueOf(value);
  }

  public static String toString_integer(final BigInteger value)
  {
    if (value == null)
    {
      throw new NullPointerException();
    }
    return value.toString();
  }

  public static String toString_decimal(final BigDecimal value)
  {
    if (value == null)
    {
      throw new NullPointerException();
    }
    // toPlainString never uses exponent notation, so new BigDecimal("1E+3") gives "1000" where
    // toString would give "1E+3".
    return value.toPlainString();

  }

  public static String toString_float(final float value)
  {
    String result = String.valueOf(value);
    // A trailing ".0" is removed so that whole numbers print as integers: 3.0f gives "3" and 2.5f
    // stays "2.5". Values printed in exponent form, such as 1.0E10, end in "E10" and are left
    // unchanged.
    if (result.endsWith(".0"))
    {
      result = result.substring(0, result.length() - 2);
    }
    return result;

  }

  public static String toString_double(final double value)
  {
    String result = String.valueOf(value);
    // Uses the same trimming as toString_float: 42.0 gives "42" and -0.0 gives "-0".
    if (result.endsWith(".0"))
    {
      result = result.substring(0, result.length() - 2);
    }
    return result;
  }

  public static String toString_date(final java.sql.Date value)
  {
    if (value == null)
    {
      throw new NullPointerException();
    }
    // Null is rejected before formatting. DateUtil, TimeUtil and DateTimeUtil produce the actual
    // text for the three SQL types.
    return DateUtil.toString(value);

  }

  public static String toString_time(final java.sql.Time value)
  {
    if (value == null)
    {
      throw new NullPointerException();
    }
    return TimeUtil.toString(value);

  }

  public static String toString_dateTime(java.sql.Timestamp value)
  {
    if (value == null)
    {
      throw new NullPointerException();
    }
    return DateTimeUtil.toString(value);
  }

  // Formatting methods handling null values.

  public static String toString_nullableBoolean(Boolean value)
  {
    // Each nullable formatter below has the same shape: null becomes the text "null", and any
    // other value is unboxed or passed to the matching non-null formatter, so these never throw
    // for null.
    return (value == null) ? "null" : toString_boolean(value.booleanValue());
  }

  public static String toString_nullableString(String value)
  {
    return (value == null) ? "null" : toString_string(value);
  }

  public static String toString_nullableBinary(byte[] value)
  {
    return (value == null) ? "null" : toString_binary(value);
  }

  public static String toString_nullableChar(Character value)
  {
    return (value == null) ? "null" : toString_char(value.charValue());
  }

  public static String toString_nullableByte(Byte value)
  {
    return (value == null) ? "null" : toString_byte(value.byteValue());
  }

  public static String toString_nullableShort(Short value)
  {
    return (value == null) ? "null" : toString_short(value.shortValue());
  }

  public static String toString_nullableInt(Integer value)
  {
    return (value == null) ? "null" : toString_int(value.intValue());
  }

  public static String toString_nullableLong(Long value)
  {
    return (value == null) ? "null" : toString_long(value.longValue());
  }

  public static String toString_nullableInteger(BigInteger value)
  {
    return (value == null) ? "null" : toString_integer(value);
  }

  public static String toString_nullableDecimal(BigDecimal value)
  {
    return (value == null) ? "null" : toString_decimal(value);
  }

  public static String toString_nullableFloat(Float value)
  {
    return (value == null) ? "null" : toString_float(value.floatValue());
  }

  public static String toString_nullableDouble(Double value)
  {
    return (value == null) ? "null" : toString_double(value.doubleValue());
  }

  public static String toString_nullableDate(java.sql.Date value)
  {
    return (value == null) ? "null" : toString_date(value);
  }

  public static String toString_nullableTime(java.sql.Time value)
  {
    return (value == null) ? "null" : toString_time(value);
  }

  public static String toString_nullableDateTime(java.sql.Timestamp value)
  {
    return (value == null) ? "null" : toString_dateTime(value);
  }

  /**
   * Load a string value, UTF-8 encoded, onto a string.
   */
  public static String fromUTF8(byte[] bytes)
  {
    try
    {
      // Every Java platform must support UTF-8, so the catch path exists only to satisfy the
      // checked exception.
      return new String(bytes, "UTF-8");
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new SystemException(ex);
    }
  }

  /**
   * Save a string value, UTF-8 encoded, into an array of bytes.
   */
  public static byte[] toUTF8(String string)
  {
    try
    {
      // A null string throws NullPointerException at getBytes, before any encoding happens.
      return string.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new SystemException(ex);
    }
  }

  /**
   * Does the source end with the string suffix? Each character of suffix must match the
   * corresponding character of the end of source. If suffix is an empty string then return true.
   * 
   * @param source
   * @param suffix
   * @return true when source ends with suffix
   */
  public static boolean endsWith(String source, String suffix)
  {
    // This method and the thin wrappers below delegate directly to String, so a null source or
    // value throws NullPointerException, unlike the comparison methods above.
    return source.endsWith(suffix);
  }

  /**
   * Find target in source. An empty string will always be found at position 0.
   * 
   * @param source
   *          String to search
   * @param target
   *          String to search for
   * @return position of target in source or -1 when not found
   */
  public static int indexOf(String source, String target)
  {
    return source.indexOf(target);
  }

  /**
   * Find target in source, beginning at fromIndex. An empty string will always be found at fromIndex
   * position.
   * 
   * @param source
   *          String to search
   * @param target
   *          String to search for
   * @param fromIndex
   *          Position to start searching from
   * @return position of target in source or -1 when not found
   */
  public static int indexOf2(String source, String target, int fromIndex)
  {
    // String.indexOf clamps fromIndex: a negative value searches from 0, and a value past the end
    // returns -1 for a non-empty target.
    return source.indexOf(target, fromIndex);
  }

  /**
   * Concatenate a list of strings with the separator between the strings.
   * 
   * @param strings
   *          List of strings to join together
   * @param separator
   *          String used to separate each string
   * @return A string created by concatenating the strings in the order they are in the list, with
   *         the separator between them.
   */
  public static String join(List<String> strings, String separator)
  {
    // Compute total size of result and create string to hold it.
    int n = 0;
    // A null element throws NullPointerException here, before anything is appended.
    for (String s : strings)
    {
      n += s.length();
    }
    // Compute the size of the separators between strings, none when there is only one string.
    if (strings.size() != 0)
    {
      // Example: ["a", "bc"] with ", " gives n = 3 + 2 * 1 = 5, which is exactly the length of "a,
      // bc", so the builder never has to grow.
      n += (separator.length() * (strings.size() - 1));
    }
    // An empty list leaves n at 0 and produces an empty string.
    StringBuilder sb = new StringBuilder(n);
    // Now copy strings and separator
    boolean first = true;
    for (String s : strings)
    {
      // The first flag places a separator only between elements, never before the first or after
      // the last.
      if (first)
      {
        first = false;
      }
      else
      {
        sb.append(separator);
      }
      sb.append(s);
    }
    return sb.toString();
  }

  /**
   * Find target from the end of source. An empty string will always be found at length(source).
   * 
   * @param source
   *          String to search
   * @param target
   *          String to search for
   * @return position of target in source or -1 when not found
   */
  public static int lastIndexOf(String source, String target)
  {
    return source.lastIndexOf(target);
  }

  /**
   * Find target from the end of source, starting at fromIndex. An empty string will always be found
   * at fromIndex position.
   * 
   * @param source
   *          String to search
   * @param target
   *          String to search for
   * @param fromIndex
   *          Position to start searching from
   * @return position of target in source or -1 when not found
   */
  public static int lastIndexOf2(String source, String target, int fromIndex)
  {
    // The search runs backwards from fromIndex, so a match may start at fromIndex but never after
    // it.
    return source.lastIndexOf(target, fromIndex);
  }

  /**
   * Get part of value. If the indices are the same, then the result is an empty string.
   * 
   * @param value
   *          String returning part of
   * @param begin
   *          Start from here, begin.LE.value.length
   * @param end
   *          Index of last character + 1
   * @return Part of value from begin to end
   */
  public static String substring2(String value, int begin, int end)
  {
    // Throws StringIndexOutOfBoundsException when begin is negative, when end exceeds the length,
    // or when begin is greater than end.
    return value.substring(begin, end);
  }

  /**
   * Does value start with prefix? Compare prefix characters with value characters starting with the
   * first character of value.
   * 
   * @param value
   * @param prefix
   * @return true if value starts with prefix
   */
  public static boolean startsWith(String value, String prefix)
  {
    return value.startsWith(prefix);
  }

  /**
   * Does value start with prefix? Compare prefix characters with value characters starting with the
   * first character at position start of value.
   * 
   * @param value
   * @param prefix
   * @param start
   *          value.length&gt;=start &gt;=0
   * @return true if value starts with prefix at position start
   */
  public static boolean startsWith2(String value, String prefix, int start)
  {
    // A start outside the range that can hold the prefix returns false rather than throwing.
    return value.startsWith(prefix, start);
  }

  /**
   * Trim space around string.
   */
  public static String trim(String value)
  {
    // String.trim removes every leading and trailing char at or below U+0020, not only spaces, so
    // tabs and newlines are removed too.
    return value.trim();
  }

  /**
   * Intended for source compatibility: convert to lower case
   */
  public static String toLowerCase(String value)
  {
    // Uses the default locale, so results can vary by locale; for example, Turkish handles the
    // dotted and dotless i differently.
    return value.toLowerCase();
  }

  /**
   * Intended for source compatibility: convert to upper case
   */
  public static String toUpperCase(String value)
  {
    return value.toUpperCase();
  }

  /**
   * This is the same cast as intToChar, so only the low 16 bits of c are kept.
   */
  public static char getChar(int c)
  {
    return (char) c;
  };

  public static String toString(boolean value)
  {
    return String.valueOf(value);
  };

  public static String toString(char value)
  {
    return String.valueOf(value);
  };

  public static String toString(int value)
  {
    return String.valueOf(value);
  };

  public static String toString(long value)
  {
    return String.valueOf(value);
  };

  public static String toString(float value)
  {
    // Unlike toString_float, this keeps the trailing ".0", so 3.0f gives "3.0".
    return String.valueOf(value);
  };

  public static String toString(double value)
  {
    return String.valueOf(value);
  };

  public static String toString(Object obj)
  {
    // Returns a null reference for null, unlike toString_object, which returns the text "null".
    return (obj == null) ? null : obj.toString();
  };

  /**
   * Get a character at a specific position. The position is zero based, i.e. the first character is
   * at position 0. It is an error for the string to be null, or at must be greater than or equal to
   * 0 and less than the length.
   * 
   * @return Char at position or exception if none
   */
  public static char charAt(String value, int at)
  {
    return value.charAt(at);
  }

  /**
   * Get the substring starting at offset. The first characters is at position 0.
   */
  public static String substring(String value, int offset)
  {
    return value.substring(offset);
  }

  /**
   * Get the substring starting at offset and ending before position length.
   */
  public static String substring(String value, int offset, int length)
  {
    // The third argument is used as an end index, not a count: substring("hello", 1, 3) gives
    // "el".
    return value.substring(offset, length);
  }

  // ///////////////////////////////////////////////
  // Encoding methods
  // ///////////////////////////////////////////////

  private static final String REGEX_META = "([{\\^-$|]})?*+.";

  /**
   * Masks the UTF-8 bytes of in with a random key and writes the buffer as Base16 text, which
   * decode reverses. A null input gives null.
   */
  public static String encode(String in)
  {
    String result;
    if (in == null)
    {
      result = null;
    }
    else
    {
      // The unseeded generator supplies the key, and every later value comes from the same
      // instance. decode can recover the data only if FastRandom seeded with that key yields the
      // values this instance yields after the key, drawn in the same order: the pad value first,
      // then one value per data or padding byte.
      FastRandom random = new FastRandom();
      byte[] in_bytes = StringUtil.toUTF8(in);

      // Compute the number of bytes needed to pad the data so that its length plus one is an
      // integer multiple of 4.

      // Layout: marker | key (4 bytes) | masked pad | masked data | random padding
      // The whole buffer is written out as Base16.

      int in_len = in_bytes.length;

      int pad = 0;

      // Trace: a 5-byte input needs pad = 2 because 5 + 1 + 2 = 8, and the buffer is then 6 + 2 +
      // 5 = 13 bytes. pad always ends between 0 and 3.
      while ((in_len + 1 + pad) % 4 != 0)
      {
        pad++;
      }

      // Generate a random key.
      int key = random.nextInt();

      // Allocate storage for the marker, key, pad, data and the padding.
      byte[] buffer = new byte[6 + pad + in_len];
      // Store the marker, then the key split up into bytes.
      buffer[0] = 69;
      // The key is stored high byte first, which is the order decode uses to reassemble it.
      buffer[1] = (byte) ((key >>> 24) & 255);
      buffer[2] = (byte) ((key >>> 16) & 255);
      buffer[3] = (byte) ((key >>> 8) & 255);
      buffer[4] = (byte) (key & 255);

      // Record the padding
      buffer[5] = (byte) (random.nextInt() + pad);

      // Each data byte is masked by adding a random value, and the byte cast wraps the sum modulo
      // 256. The trailing pad bytes are plain random values that decode never reads.
      for (int i = 0; i < in_len + pad; i++)
      {
        if (i < in_len)
        {
          buffer[6 + i] = (byte) (in_bytes[i] + random.nextInt());
        }
        else
        {
          buffer[6 + i] = (byte) random.nextInt();
        }
      }

      result = BinaryUtil.toStringBase16(buffer);
    }

    return result;
  }

  /**
   * Reverses encode: reads the key and pad count from the six-byte header, then subtracts the same
   * random sequence from each data byte.
   */
  public static String decode(String in)
  {
    if (in == null)
    {
      return null;
    }
    else
    {
      // in must be the Base16 text written by encode; BinaryUtil.fromStringBase16 parses it.
      byte[] in_bytes = BinaryUtil.fromStringBase16(in);

      int in_len = in_bytes.length - 6;

      // Fewer than 6 bytes means the header is incomplete.
      if (in_len < 0)
      {
        throw new IllegalArgumentException("data.length = " + in_bytes.length);
      }

      // Extract the key from the data buffer and use that to set up a random sequence
      int key = (in_bytes[1] << 24) & 0xFF000000;
      // Bytes are signed, so each shifted value is masked to its own 8 bits before the OR. Without
      // the masks, a byte such as (byte) 0xF0 at index 4 would sign-extend and set every higher
      // bit of key.
      key |= (in_bytes[2] << 16) & 0x00FF0000;
      key |= (in_bytes[3] << 8) & 0x0000FF00;
      key |= in_bytes[4] & 0x000000FF;

      // Seeding with the stored key is what lets the subtractions below cancel the additions made
      // in encode.
      FastRandom random = new FastRandom(key);

      // Find out the padding
      int pad = (in_bytes[5] - random.nextInt() + 256) & 0xFF;

      // encode only writes pad values from 0 to 3, so any other value is rejected as input that
      // encode did not produce.
      if (pad < 0 || pad > 3)
      {
        throw new IllegalArgumentException("pad = " + pad);
      }
      // Obtain the length of the useful part (without the padding)
      in_len -= pad;
      // If the buffer holds fewer data bytes than pad, in_len is negative here and the array
      // allocation throws NegativeArraySizeException.
      byte[] buffer = new byte[in_len];
      for (int i = 0; i < in_len; i++)
      {
        // The byte cast wraps the subtraction modulo 256, which undoes the addition made in
        // encode. The trailing pad bytes are never read.
        buffer[i] = (byte) (in_bytes[6 + i] - random.nextInt());
      }

      return StringUtil.fromUTF8(buffer);
    }
  }

  /**
   * Generate a unique string containing 32 characters that can be used as a GUID.
   */
  public static String guid32()
  {
    // A random UUID prints as 36 characters with four hyphens, so removing the hyphens leaves 32
    // hexadecimal digits.
    return UUID.randomUUID().toString().replace("-", "");
  }

  /**
   * Returns whether v equals any comma-separated item after that item is trimmed. v itself is not
   * trimmed, so " a" never matches.
   */
  public static boolean containsInCommaSeperated(String commaSeperatedList, String v)
  {
    String value;
    int oldIndex = 0;
    // The loop checks every item that is followed by a comma; the item after the last comma is
    // checked below.
    for (int index = commaSeperatedList.indexOf(',');
         index != -1;
         index = commaSeperatedList.indexOf(',', oldIndex))
    {
      value = commaSeperatedList.substring(oldIndex, index);
      if (value.trim().equals(v))
      {
        return true;
      }
      oldIndex = index + 1;
    }
    // An empty tail is skipped. For "a," an empty v is not found, but for "a,,b" the empty middle
    // item matches an empty v.
    if (oldIndex < commaSeperatedList.length())
    {
      value = commaSeperatedList.substring(oldIndex);
      if (value.trim().equals(v))
      {
        return true;
      }
    }
    return false;

  }

  /**
   * Splits on commas and trims each item. Empty items between commas are kept, but an empty tail
   * is dropped: "a, b,,c" gives [a, b, , c], "a," gives [a], ",a" gives [, a] and "" gives an
   * empty list.
   */
  public static List<String> getCommaSeparatedList(String commaSeperatedList)
  {
    List<String> result = new ArrayList<String>();

    String value;
    int oldIndex = 0;
    for (int index = commaSeperatedList.indexOf(',');
         index != -1;
         index = commaSeperatedList.indexOf(',', oldIndex))
    {
      value = commaSeperatedList.substring(oldIndex, index);
      result.add(value.trim());
      oldIndex = index + 1;
    }
    if (oldIndex < commaSeperatedList.length())
    {
      value = commaSeperatedList.substring(oldIndex);
      result.add(value.trim());
    }
    return result;

  }

  /**
   * Get the string that consists of the chars
   * 
   * @param chars
   *          this is a list of characters
   * @return the string
   */
  public static String fromChars(List<Character> chars)
  {
    int n = chars.size();
    StringBuilder sb = new StringBuilder(n);
    for (Character c : chars)
    {
      // The element is a boxed Character, so append(Object) is chosen, and a null element appends
      // the text "null".
      sb.append(c);
    }
    return sb.toString();
  }

  public static String getUpperFirst(String name)
  {
    String result = name;
    if (result.length() != 0)
    {
      // Only the first char is upper-cased, using the default locale: "name" gives "Name". An
      // empty string is returned unchanged, and null throws.
      result = result.substring(0, 1).toUpperCase() + result.substring(1);
    }
    return result;
  }
}
