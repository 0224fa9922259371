/*
 * Reads and writes timestamps as text, field by field from fixed character positions rather than
 * through a date pattern. getDateTime reads the parts using getInt, getMillis and getTimeZone.
 * toString writes milliseconds and no zone, in the default time zone.
 */
package com.sybase.afx.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public abstract class DateTimeUtil
{
  /**
   * Reads "yyyy-MM-ddTHH:mm:ss" (any separator between date and time) with an optional fraction
   * ".fff" and an optional zone "+hh:mm" or "-hh:mm"; without a zone the time is local. A number
   * is read as milliseconds since 1970.
   */
  public static Timestamp getDateTime(String val)
  {
    // Checked before any substring, so "-5" is read as 5 ms before 1970 rather than failing as a
    // date.
    if (DateUtil.checkIsNumeric(val))
    {
      return new Timestamp(Long.parseLong(val));
    }

    Calendar cal = Calendar.getInstance();
    // clear zeroes milliseconds and every other field, so no part of the current time leaks into
    // the result.
    cal.clear();
    cal.set(Integer.parseInt(val.substring(0, 4)), getInt(val, 5) - 1, getInt(val, 8), getInt(val, 11), getInt(val, 14), getInt(val, 17));
    if (val.length() > 19 && val.charAt(19) == '.')
    {
      cal.set(Calendar.MILLISECOND, (int) getMillis(val, 20));
    }

    // The search starts at index 19, past the date's own hyphens, and '+' is tried first. A value
    // ending in 10:20:30.5+02:00 has '.' at 19 and '+' at 21, which gives 500 ms and zone
    // GMT+02:00.
    int zone = val.indexOf('+', 19);
    if (zone == -1)
    {
      zone = val.indexOf('-', 19);
    }
    if (zone != -1)
    {
      // Setting the zone after the fields but before getTimeInMillis makes the fields count as
      // wall time at that offset.
      cal.setTimeZone(getTimeZone(val.substring(zone)));
    }
    return new Timestamp(cal.getTimeInMillis());
  }

  public static Timestamp getNullableDateTime(String val)
  {
    if (val == null)
    {
      return null;
    }
    return getDateTime(val);
  }

  public static Timestamp now()
  {
    return new Timestamp(System.currentTimeMillis());
  }

  /**
   * The two-digit number at pos: getInt("10:20:30", 3) gives 20.
   */
  public static int getInt(String s, int pos)
  {
    return Integer.parseInt(s.substring(pos, pos + 2));
  }

  /**
   * The fraction of a second whose digits start at pos, in milliseconds: "5" gives 500 and
   * "123456" gives 123.
   */
  public static long getMillis(String s, int pos)
  {
    long millis = 0;
    int digits = 0;
    for (int i = pos; i < s.length() && Character.isDigit(s.charAt(i)); i++, digits++)
    {
      if (digits < 3)
      {
        millis = millis * 10 + (s.charAt(i) - '0');
      }
    }
    for (; digits < 3; digits++)
    {
      millis *= 10;
    }
    return millis;
  }

  /**
   * The zone of an offset such as "+02:00" or "-05:30".
   */
  public static TimeZone getTimeZone(String offset)
  {
    // TimeZone.getTimeZone returns GMT for an offset it cannot read.
    return TimeZone.getTimeZone("GMT" + offset);
  }

  public static String toString(Timestamp value)
  {
    return (value == null) ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(value);
  }
}
