package com.sybase.afx.util;

/**
 * StringCache converts numbers (primitive types) to strings on demand from an
 * internal cache as opposed to typical creation and memory allocations. This
 * design saves time and memory and reduces garbage collection
 */

public abstract class StringCache {

  /**
   * Ints from -128 to 127 map to INT_CACHE[i + 128]. For example, -128 is index 0, 0 is index 128
   * and 127 is index 255, so the array holds 256 entries.
   */
  private static final int MIN_INT = -128;

  private static final int MAX_INT = 127;
  
  private static final int MAX_CHAR = 255;

  /**
   * Cache of strings for char.
   */
  static private final String CHAR_CACHE[] = getCharCache();

  /**
   * Cache of strings for int.
   */
  static private final String INT_CACHE[] = getIntCache();

  private static String[] getCharCache() {
    String res[] = new String[MAX_CHAR+ 1];
    for (int i = 0; i <= MAX_CHAR; i++) {
      res[i] = String.valueOf((char)i);
    }
    return res;
  }
  
  private static String[] getIntCache() {
    String res[] = new String[MAX_INT - MIN_INT + 1];
    for (int i = MIN_INT; i <= MAX_INT; i++) {
      res[i - MIN_INT] = String.valueOf(i);
    }
    return res;
  }

  /**
   * Returns the String value of the specified char.
   * 
   * @param c
   *                The char
   * 
   * @return Corresponding String.
   */
  public static String valueOf(char c) {
    // Only chars up to 0x7f are read from the cache. Since char is unsigned, c is never negative
    // and the index always fits.
    return c <= '\u007f' ? CHAR_CACHE[c] : String.valueOf(c);
  }


  /**
   * Returns the String value of the specified int.
   * 
   * @param i
   *                The int
   * 
   * @return Corresponding String.
   */
  public static String valueOf(int i) {
    return i >= MIN_INT && i <= MAX_INT ? INT_CACHE[i - MIN_INT] : String
        .valueOf(i);
  }

  /**
   * Returns the String value of the specified long.
   * 
   * @param i
   *                The long
   * 
   * @return Corresponding String.
   */
  public static String valueOf(long i) {
    // The range check runs on the long before the cast, so the int cast is exact and out-of-range
    // values never wrap into a cache index.
    return i >= MIN_INT && i <= MAX_INT ? INT_CACHE[(int) i - MIN_INT] : String
        .valueOf(i);
  }

}
