/*
 * Turns bind values into strings and back. formatBindings recursively converts a Map or List of
 * values, including nested maps and lists, into JsonObject and JsonArray trees and returns their
 * text; any other input gives null. The format methods render one typed value as a string, and the
 * parse methods read it back through the matching NumberUtil, DateUtil, TimeUtil, DateTimeUtil,
 * BooleanUtil, StringUtil and BinaryUtil helpers. For null, the non-nullable formats substitute
 * "", "0" or the current date or time. The nullable formats write an empty string, and the
 * nullable parses turn an empty or blank string back into null through emptyNull.
 */
package com.sybase.afx.util;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BindUtil {
  /**
   * The cast chooses which formatBindings_intrnl overload runs, and it is chosen at compile time.
   * The Map test comes first, so an object that is both a Map and a List is treated as a map.
   */
  public static String formatBindings(Object bindings) {
    if (bindings instanceof Map<?, ?>) {
      return formatBindings_intrnl((Map<String, Object>) bindings).toString();
    } else if (bindings instanceof List<?>) {
      return formatBindings_intrnl((List<Object>) bindings).toString();
    }
    return null;
  }

  // map<string,any> JSON support
  private static JsonObject formatBindings_intrnl(Map<String, Object> bindings) {
    JsonObject obj = new JsonObject();
    Iterator iter = bindings.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<String,Object> entry = (Map.Entry<String,Object>) iter.next();
      // Map keys must be Strings. This assignment casts each key, so a key of any other type
      // throws ClassCastException.
      String name = entry.getKey();
      Object value = entry.getValue();
      // Nested Map and List values recurse, so a structure that contains itself recurses without
      // end.
      if (value instanceof Map<?, ?>) {
        obj.put(name, formatBindings_intrnl((Map<String, Object>) value));
      } else if (value instanceof List<?>) {
        obj.put(name, formatBindings_intrnl((List<Object>) value));
      } else {
        // Scalars, including null, go into the JsonObject as they are, and JsonObject decides how
        // they print.
        obj.put(name, value);
      }
    }
    return obj;
  }

  // list<any> JSON support
  private static JsonArray formatBindings_intrnl(List<Object> bindings) {
    // Element order is kept, because items are appended in iteration order.
    JsonArray arr = new JsonArray();
    Iterator iter = bindings.iterator();
    while (iter.hasNext()) {
      Object value = iter.next();
      if (value instanceof Map<?, ?>) {
        arr.add(formatBindings_intrnl((Map<String, Object>) value));
      } else if (value instanceof List<?>) {
        arr.add(formatBindings_intrnl((List<Object>) value));
      } else {
        arr.add(value);
      }
    }
    return arr;
  }

  // format operations (used for both null and not null)
  public static String formatString(String value) {
    // The non-nullable formats must still produce text for null. Strings and binary give "",
    // BigInteger and BigDecimal give "0", and the date and time types give the current value.
    return value == null ? "" : value;
  }

  public static String formatBinary(byte[] value) {
    return value == null ? "" : BinaryUtil.toStringBase16(value);
  }

  /**
   * Writes "true" or "false". "true" is the only text that parseBoolean reads as true.
   */
  public static String formatBoolean(boolean value) {
    return String.valueOf(value);
  }

  public static String formatChar(char value) {
    return String.valueOf(value);
  }

  public static String formatByte(byte value) {
    return String.valueOf(value);
  }

  public static String formatShort(short value) {
    return String.valueOf(value);
  }

  public static String formatInt(int value) {
    return String.valueOf(value);
  }

  public static String formatLong(long value) {
    return String.valueOf(value);
  }

  public static String formatInteger(BigInteger value) {
    // Null becomes "0" here, unlike formatNullableInteger, which writes "". The null therefore
    // does not survive a round trip.
    return value == null ? "0" : String.valueOf(value);
  }

  public static String formatDecimal(BigDecimal value) {
    return value == null ? "0" : String.valueOf(value);
  }

  public static String formatFloat(float value) {
    return String.valueOf(value);
  }

  public static String formatDouble(double value) {
    return String.valueOf(value);
  }

  // NOTE: all temporal/date fields that are null get assigned today's value

  public static String formatDate(Date value) {
    // A null date is written as DateUtil.now(), so formatting the same null at two different times
    // can give different text.
    return value == null ? DateUtil.now().toString() : value.toString();
  }

  public static String formatTime(Time value) {
    return value == null ? TimeUtil.now().toString() : value.toString();
  }

  public static String formatDateTime(Timestamp value) {
    return value == null ? DateTimeUtil.now().toString() : value.toString();
  }

  /**
   * The nullable formats write "" for null so that the matching parseNullable method restores null
   * through emptyNull. After a round trip, an empty string value cannot be told apart from null.
   */
  public static String formatNullableString(String value) {
    return value == null ? "" : value;
  }

  public static String formatNullableBinary(byte[] value) {
    return value == null ? "" : BinaryUtil.toStringBase16(value);
  }

  public static String formatNullableBoolean(Boolean value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableChar(Character value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableByte(Byte value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableShort(Short value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableInt(Integer value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableLong(Long value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableInteger(BigInteger value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableDecimal(BigDecimal value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableFloat(Float value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableDouble(Double value) {
    return value == null ? "" : String.valueOf(value);
  }

  public static String formatNullableDate(Date value) {
    return value == null ? "" : value.toString();
  }

  public static String formatNullableTime(Time value) {
    return value == null ? "" : value.toString();
  }

  public static String formatNullableDateTime(Timestamp value) {
    return value == null ? "" : value.toString();
  }

  // parse not null operations

  public static String parseString(String value) {
    // The non-nullable parses pass the string through unchanged, and the helper decides what
    // happens with null, empty or blank input.
    return value;
  }

  public static byte[] parseBinary(String value) {
    return BinaryUtil.fromStringBase16(value);
  }

  /**
   * Delegates to BooleanUtil.getBoolean, so only the exact text "true" gives true.
   */
  public static boolean parseBoolean(String value) {
    return BooleanUtil.getBoolean(value);
  }

  public static char parseChar(String value) {
    return StringUtil.getChar(value);
  }

  public static byte parseByte(String value) {
    return NumberUtil.getByte(value);
  }

  public static short parseShort(String value) {
    return  NumberUtil.getShort(value);
  }

  public static int parseInt(String value) {
    return NumberUtil.getInt(value);
  }

  public static long parseLong(String value) {
    return NumberUtil.getLong(value);
  }

  public static BigInteger parseInteger(String value) {
    return NumberUtil.getInteger(value);
  }

  public static BigDecimal parseDecimal(String value) {
    return NumberUtil.getDecimal(value);
  }

  public static float parseFloat(String value) {
    return NumberUtil.getFloat(value);
  }

  public static double parseDouble(String value) {
    return NumberUtil.getDouble(value);
  }

  public static Date parseDate(String value) {
    return DateUtil.getDate(value);
  }

  public static Time parseTime(String value) {
    return TimeUtil.getTime(value);
  }

  public static Timestamp parseDateTime(String value) {
    return DateTimeUtil.getDateTime(value);
  }

  /**
   * Blank input such as "  " becomes null; any other value is returned untrimmed.
   */
  public static String parseNullableString(String value) {
    return emptyNull(value);
  }

  /**
   * Blank text becomes null before it reaches BinaryUtil, so getNullableBinary receives either
   * null or non-blank text.
   */
  public static byte[] parseNullableBinary(String value) {
    return BinaryUtil.getNullableBinary(emptyNull(value));
  }

  public static Boolean parseNullableBoolean(String value) {
    return BooleanUtil.getNullableBoolean(emptyNull(value));
  }

  public static Character parseNullableChar(String value) {
    return StringUtil.getNullableChar(emptyNull(value));
  }

  public static Byte parseNullableByte(String value) {
    return NumberUtil.getNullableByte(emptyNull(value));
  }

  public static Short parseNullableShort(String value) {
    return NumberUtil.getNullableShort(emptyNull(value));
  }

  public static Integer parseNullableInt(String value) {
    return NumberUtil.getNullableInt(emptyNull(value));
  }

  public static Long parseNullableLong(String value) {
    return NumberUtil.getNullableLong(emptyNull(value));
  }

  public static BigInteger parseNullableInteger(String value) {
    return NumberUtil.getNullableInteger(emptyNull(value));
  }

  public static BigDecimal parseNullableDecimal(String value) {
    return NumberUtil.getNullableDecimal(emptyNull(value));
  }

  public static Float parseNullableFloat(String value) {
    return NumberUtil.getNullableFloat(emptyNull(value));
  }

  public static Double parseNullableDouble(String value) {
    return NumberUtil.getNullableDouble(emptyNull(value));
  }

  public static Date parseNullableDate(String value) {
    return DateUtil.getNullableDate(emptyNull(value));
  }

  public static Time parseNullableTime(String value) {
    return TimeUtil.getNullableTime(emptyNull(value));
  }

  public static Timestamp parseNullableDateTime(String value) {
    return DateTimeUtil.getNullableDateTime(emptyNull(value));
  }

  /**
   * Blank means all whitespace as judged by String.trim, which removes characters up to U+0020. "
   * x " is not blank and is returned with its spaces intact.
   */
  private static String emptyNull(String value) {
    return value == null ? null : value.trim().length() == 0 ? null : value;
  }
}
