/*
 * Reads and writes java.sql.Date values as yyyy-MM-dd text or as epoch milliseconds. It uses
 * DateTimeUtil.getInt for the month and day digits, and DateTimeUtil shares checkIsNumeric.
 */
package com.sybase.afx.util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class DateUtil
{
  /**
   * Reads "yyyy-MM-dd" (anything after the day is ignored) as local midnight, or a number as
   * milliseconds since 1970.
   */
  public static Date getDate(String val)
  {
    if (checkIsNumeric(val))
    {
      // A digit string beyond the long range passes the check, yet parseLong then throws
      // NumberFormatException.
      return new Date(Long.parseLong(val));
    }

    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(Integer.parseInt(val.substring(0, 4)), DateTimeUtil.getInt(val, 5) - 1, DateTimeUtil.getInt(val, 8));
    return new Date(cal.getTimeInMillis());
  }

  public static Date getNullableDate(String val)
  {
    if (val == null)
    {
      return null;
    }
    return getDate(val);
  }

  public static Date now()
  {
    return new Date(System.currentTimeMillis());
  }

  /**
   * True for an optional '-' followed by one or more digits.
   */
  public static boolean checkIsNumeric(String val)
  {
    // val must not be null. "" and "-" give false, and "-123" gives true.
    int start = val.startsWith("-") ? 1 : 0;
    if (val.length() == start)
    {
      return false;
    }
    for (int i = start; i < val.length(); i++)
    {
      if (val.charAt(i) < '0' || val.charAt(i) > '9')
      {
        return false;
      }
    }
    return true;
  }

  public static String toString(Date value)
  {
    // Formats in the default time zone, so the local midnight from getDate prints as the same day.
    return (value == null) ? null : new SimpleDateFormat("yyyy-MM-dd").format(value);
  }
}
