/*
 * Converts between Boolean, boolean and text; only the exact, case-sensitive string "true" counts
 * as true.
 */
package com.sybase.afx.util;

public abstract class BooleanUtil {
  public static boolean getBoolean(Boolean value) {
    // transform to unbox, the value to minimize handling at the caller
    return value.booleanValue();
  }

  public static boolean getBoolean(String value) {
    // "TRUE" and " true" give false, and a null string throws NullPointerException.
    return value.equals("true");
  }

  public static Boolean getNullableBoolean(boolean value) {
    return value ? Boolean.TRUE : Boolean.FALSE;
  }

  public static Boolean getNullableBoolean(String value) {
    return value == null ? null : (getBoolean(value)) ? Boolean.TRUE : Boolean.FALSE;
  }

  public static boolean equal(Boolean value, Boolean value2) {
    // Any null operand makes both equal and notEqual false, for example equal(null, null) and
    // notEqual(null, true).
    return value != null && value2 != null && value.booleanValue() == value2.booleanValue();
  }

  public static boolean notEqual(Boolean value, Boolean value2) {
    return value != null && value2 != null && value.booleanValue() != value2.booleanValue();
  }
}
