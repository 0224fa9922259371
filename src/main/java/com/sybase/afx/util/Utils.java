/*
 * Returns the canonical path of the working directory, or null after logging any failure at debug
 * level.
 */
package com.sybase.afx.util;

import android.util.Log;

import java.io.File;

public class Utils {

  public static String getApplicationName() {
    String name = null;
    try {
      name = new File(".").getCanonicalPath();
    } catch (Exception ex) {
      Log.d(Utils.class.getName(), "getApplicationName", ex);
    }

    return name;
  }
}
