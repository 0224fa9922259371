/*
 * Stand-in for the SQL trace of the embedded database, which is not in the tree and that
 * no registry serves: tracing is on while the log tag "SqlTrace" is loggable at VERBOSE, and goes
 * to android.util.Log. Only the members its callers use.
 */
package com.sybase.afx.ulj;

import android.util.Log;

import com.sybase.persistence.ConnectionProfile;

public class SqlTrace {

	private static final String TAG = "SqlTrace";

	public static boolean getEnabled(ConnectionProfile profile) {
		return Log.isLoggable(TAG, Log.VERBOSE);
	}

	public static void log(ConnectionProfile profile, String text) {
		Log.v(TAG, text);
	}
}
