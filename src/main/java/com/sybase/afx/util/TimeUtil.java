/*
 * Builds, parses, compares and formats java.sql.Time values whose date part is fixed at 1970-01-01
 * in the default time zone. Parsing accepts either epoch milliseconds or text with hour, minute
 * and second at fixed offsets, plus an optional fraction and zone suffix. now() returns a value
 * set for tests when one is stored, and toString serializes access to one shared formatter.
 */
package com.sybase.afx.util;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class TimeUtil
{
  public static Time getTime(int hours, int minutes, int seconds)
  {
    Calendar cal = GregorianCalendar.getInstance();
    // Fixing the date keeps results comparable as times of day. The Calendar is lenient by
    // default, so minutes = 75 rolls over into the next hour.
    cal.set(Calendar.YEAR, 1970);
    cal.set(Calendar.MONTH, 0);
    cal.set(Calendar.DATE, 1);

    cal.set(Calendar.HOUR_OF_DAY, hours);
    cal.set(Calendar.MINUTE, minutes);
    cal.set(Calendar.SECOND, seconds);
    cal.set(Calendar.MILLISECOND, 0);
    Time result = new Time(cal.getTimeInMillis());
    return result;
  }

  public static Time getTime(String val)
  {
    // Text made only of digits is taken as milliseconds since the epoch, and field parsing is
    // skipped.
    if (DateUtil.checkIsNumeric(val))
    {
      return new Time(Long.parseLong(val));
    }

    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.YEAR, 1970);
    cal.set(Calendar.MONTH, 0);
    cal.set(Calendar.DAY_OF_MONTH, 1);

    cal.set(Calendar.MILLISECOND, 0);

    int h = DateTimeUtil.getInt(val, 0);
    int mi = DateTimeUtil.getInt(val, 3);
    int s = DateTimeUtil.getInt(val, 6);
    int ms = 0;
    if (val.length() > 8 && val.charAt(8) == '.')
    {
      ms = (int) DateTimeUtil.getMillis(val, 9);
    }

    cal.set(Calendar.HOUR_OF_DAY, h);
    cal.set(Calendar.MINUTE, mi);
    cal.set(Calendar.SECOND, s);
    cal.set(Calendar.MILLISECOND, ms);

    // The zone suffix starts at the first '+' or, when there is none, at the last '-':
    // "10:20:30-05:00" gives "-05:00".
    int firstNLS = val.indexOf('+');
    int secondNLS = val.lastIndexOf('-');

    if (firstNLS != -1 || secondNLS != -1)
    {
      String tza = null;
      if (firstNLS != -1)
      {
        tza = val.substring(firstNLS);
      }
      else
      {
        if (secondNLS != -1)
        {
          tza = val.substring(secondNLS);
        }
      }
      if (tza != null)
      {
        TimeZone tz = DateTimeUtil.getTimeZone(tza);
        cal.setTimeZone(tz);
      }
    }
    Time result = new Time(cal.getTimeInMillis());
    return result;
  }

  public static Time getNullableTime(String val)
  {
    if (val == null)
    {
      return null;
    }
    return getTime(val);
  }

  private static final SimpleDateFormat _formatter = new SimpleDateFormat("HH:mm:ss.SSS");

  /**
   * The field is volatile so that a value set by setMockNow is seen by now() on other threads.
   * Setting null switches back to the system clock.
   */
  private static volatile Time _mockNow;

  public static void setMockNow(Time now)
  {
    _mockNow = now;
  }

  public static Time now()
  {
    Time result = _mockNow;
    return (result == null) ? new Time(System.currentTimeMillis()) : result;
  }

  public static int hour(Time time)
  {
    Calendar cal = GregorianCalendar.getInstance();
    cal.setTimeInMillis(time.getTime());
    return cal.get(Calendar.HOUR_OF_DAY);
  }

  public static int minute(Time time)
  {
    Calendar cal = GregorianCalendar.getInstance();
    cal.setTimeInMillis(time.getTime());
    return cal.get(Calendar.MINUTE);
  }

  public static int second(Time time)
  {
    Calendar cal = GregorianCalendar.getInstance();
    cal.setTimeInMillis(time.getTime());
    return cal.get(Calendar.SECOND);
  }

  public static boolean equal(Time left, Time right)
  {
    if (left == null || right == null)
    {
      return false;
    }
    // Only hour, minute and second are compared, each read in the default zone. Date and
    // milliseconds are ignored, so 10:20:30.100 equals 10:20:30.900.
    if (second(left) != second(right))
    {
      return false;
    }
    if (minute(left) != minute(right))
    {
      return false;
    }
    if (hour(left) != hour(right))
    {
      return false;
    }
    return true;
  }

  public static boolean notEqual(Time left, Time right)
  {
    // As in equal, null gives false, so notEqual is not the negation of equal.
    if (left == null || right == null)
    {
      return false;
    }
    if (second(left) != second(right))
    {
      return true;
    }
    if (minute(left) != minute(right))
    {
      return true;
    }
    if (hour(left) != hour(right))
    {
      return true;
    }
    return false;
  }

  public static String toString(Time value)
  {
    if (value == null)
    {
      return null;
    }
    // SimpleDateFormat is not thread-safe, so every format call holds the formatter's lock. Output
    // looks like "10:20:30.000".
    synchronized (_formatter)
    {
      return _formatter.format(value);
    }
  }

}
