/*
 * Forwards every IMAFLogger call to Android's android.util.Log console and keeps no log records of
 * its own. A single int threshold, set through setLogLevel, gates the level-specific methods: each
 * one prints only when the threshold is at or below its own level constant, while log() prints at
 * any threshold. When location info is passed, it is wrapped in square brackets in front of the
 * message. The querying, writing and clean-up members do nothing, return fixed values, return null
 * or throw, so only the console output reflects what was logged. MAFLogger.getLogger installs this
 * adapter when constructing MAFSDMLoggerAdapter throws.
 */
package com.sap.maf.utilities.logger;

import android.util.Log;

import java.io.Writer;
import java.util.Vector;

/**
 * Adapter for Android's logging console.
 */
public class MAFAndroidLogAdapter implements IMAFLogger {

	/**
	 * The threshold is compared against each method's level constant. It stays at the int default
	 * of 0 until setLogLevel is called, which lets every gated method through because all
	 * constants are 1 or higher. No range check is made, so a value of 8 or more silences every
	 * gated method, since the highest constant any of them checks is ASSERT (7).
	 */
	private int logLevel;
	/**
	 * This prefix is put directly in front of performance messages with no separating space, so
	 * "took 5 ms" prints as "[PERFORMANCE]took 5 ms".
	 */
	private static final String PERFORMANCE_PREXIX = "[PERFORMANCE]";
	
	/*
	 * (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#canLog()
	 */
	@Override
	public boolean canLog() {
		// Returns true whatever the threshold, so callers cannot use it to tell whether a given
		// level would actually be printed.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#setLogLevel(int)
	 */
	@Override
	public void setLogLevel(int logLevel) {
		// The value is stored without validation, and every later gated call reads it, so a change
		// applies at once to all levels.
		this.logLevel = logLevel;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#getLogLevel()
	 */
	@Override
	public int getLogLevel() {
		return this.logLevel;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#p(java.lang.String, java.lang.String)
	 */
	@Override
	public void p(String aTag, String aString) {
		// Gated by VERBOSE (2), not by the PERFORMANCE constant (1), and printed at Android's
		// debug priority. With a threshold of 2 it prints; with 3 (DEBUG) it does not.
		if (this.logLevel <= MAFAndroidLogAdapter.VERBOSE) {
			Log.d(aTag, MAFAndroidLogAdapter.PERFORMANCE_PREXIX + aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#p(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void p(String aTag, String aString, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.VERBOSE) {
			// The location goes between the prefix and the message: location "Client.send" and
			// message "done" print as "[PERFORMANCE][Client.send]done".
			Log.d(aTag, MAFAndroidLogAdapter.PERFORMANCE_PREXIX + '[' + locationInfo + ']' + aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#d(java.lang.String, java.lang.String)
	 */
	@Override
	public void d(String aTag, String aString) {
		// Every level method follows this pattern. For example, a threshold of INFO (4) suppresses
		// debug (3) and verbose (2) but lets warn (5), error (6) and assert (7) through.
		if (this.logLevel <= MAFAndroidLogAdapter.DEBUG) {
			Log.d(aTag, aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#d(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void d(String aTag, String aString, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.DEBUG) {
			// '[' is a char, but adding it to the String operand yields a String. A null
			// locationInfo prints as "[null]" in front of the message.
			Log.d(aTag, '[' + locationInfo + ']' + aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#d(java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void d(String aTag, String aString, Throwable t) {
		if (this.logLevel <= MAFAndroidLogAdapter.DEBUG) {
			// Passing the Throwable to Log.d makes Android append its stack trace after the
			// message.
			Log.d(aTag, aString, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#d(java.lang.String, java.lang.String, java.lang.Throwable, java.lang.String)
	 */
	@Override
	public void d(String aTag, String aString, Throwable t, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.DEBUG) {
			Log.d(aTag, '[' + locationInfo + ']' + aString, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#e(java.lang.String, java.lang.String)
	 */
	@Override
	public void e(String aTag, String aString) {
		if (this.logLevel <= MAFAndroidLogAdapter.ERROR) {
			Log.e(aTag, aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#e(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void e(String aTag, String aString, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.ERROR) {
			Log.e(aTag, '[' + locationInfo + ']' + aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#e(java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void e(String aTag, String aString, Throwable t) {
		if (this.logLevel <= MAFAndroidLogAdapter.ERROR) {
			Log.e(aTag, aString, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#e(java.lang.String, java.lang.String, java.lang.Throwable, java.lang.String)
	 */
	@Override
	public void e(String aTag, String aString, Throwable t, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.ERROR) {
			Log.e(aTag, '[' + locationInfo + ']' + aString, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#i(java.lang.String, java.lang.String)
	 */
	@Override
	public void i(String aTag, String aString) {
		if (this.logLevel <= MAFAndroidLogAdapter.INFO) {
			Log.i(aTag, aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#i(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void i(String aTag, String aString, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.INFO) {
			Log.i(aTag, '[' + locationInfo + ']' + aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#i(java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void i(String aTag, String aString, Throwable t) {
		if (this.logLevel <= MAFAndroidLogAdapter.INFO) {
			Log.i(aTag, aString, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#i(java.lang.String, java.lang.String, java.lang.Throwable, java.lang.String)
	 */
	@Override
	public void i(String aTag, String aString, Throwable t, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.INFO) {
			Log.i(aTag, '[' + locationInfo + ']' + aString, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#v(java.lang.String, java.lang.String)
	 */
	@Override
	public void v(String aTag, String aString) {
		if (this.logLevel <= MAFAndroidLogAdapter.VERBOSE) {
			Log.v(aTag, aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#v(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void v(String aTag, String aString, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.VERBOSE) {
			Log.v(aTag, '[' + locationInfo + ']' + aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#v(java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void v(String aTag, String aString, Throwable t) {
		if (this.logLevel <= MAFAndroidLogAdapter.VERBOSE) {
			Log.v(aTag, aString, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#v(java.lang.String, java.lang.String, java.lang.Throwable, java.lang.String)
	 */
	@Override
	public void v(String aTag, String aString, Throwable t, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.VERBOSE) {
			Log.v(aTag, '[' + locationInfo + ']' + aString, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#w(java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void w(String aTag, Throwable t) {
		// This overload has no message text of its own; Log.w prints only what it derives from the
		// Throwable.
		if (this.logLevel <= MAFAndroidLogAdapter.WARN) {
			Log.w(aTag, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#w(java.lang.String, java.lang.Throwable, java.lang.String)
	 */
	@Override
	public void w(String aTag, Throwable t, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.WARN) {
			// With no message text, the printed message is just the bracketed location, for
			// example "[Cache.load]", followed by the Throwable's output.
			Log.w(aTag, '[' + locationInfo + ']', t);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#w(java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void w(String aTag, String aString, Throwable t) {
		if (this.logLevel <= MAFAndroidLogAdapter.WARN) {
			Log.w(aTag, aString, t);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#w(java.lang.String, java.lang.String,
	 * java.lang.Throwable, java.lang.String)
	 */
	@Override
	public void w(String aTag, String aString, Throwable t, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.WARN) {
			Log.w(aTag, '[' + locationInfo + ']' + aString, t);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#w(java.lang.String, java.lang.String)
	 */
	@Override
	public void w(String aTag, String aString) {
		if (this.logLevel <= MAFAndroidLogAdapter.WARN) {
			Log.w(aTag, aString);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#w(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void w(String aTag, String aString, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.WARN) {
			Log.w(aTag, '[' + locationInfo + ']' + aString);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#wtf(java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void wtf(String aTag, Throwable t) {
		// With the threshold at ASSERT (7), these wtf overloads are the only gated methods that
		// still print.
		if (this.logLevel <= MAFAndroidLogAdapter.ASSERT) {
			Log.wtf(aTag, t);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#wtf(java.lang.String, java.lang.Throwable, java.lang.String)
	 */
	@Override
	public void wtf(String aTag, Throwable t, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.ASSERT) {
			Log.wtf(aTag, '[' + locationInfo + ']', t);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#wtf(java.lang.String, java.lang.String)
	 */
	@Override
	public void wtf(String aTag, String aString) {
		if (this.logLevel <= MAFAndroidLogAdapter.ASSERT) {
			Log.wtf(aTag, aString);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#wtf(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void wtf(String aTag, String aString, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.ASSERT) {
			Log.wtf(aTag, '[' + locationInfo + ']' + aString);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#wtf(java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	@Override
	public void wtf(String aTag, String aString, Throwable t) {
		if (this.logLevel <= MAFAndroidLogAdapter.ASSERT) {
			Log.wtf(aTag, aString, t);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#wtf(java.lang.String, java.lang.String, java.lang.Throwable,
	 * java.lang.String)
	 */
	@Override
	public void wtf(String aTag, String aString, Throwable t, String locationInfo) {
		if (this.logLevel <= MAFAndroidLogAdapter.ASSERT) {
			Log.wtf(aTag, '[' + locationInfo + ']' + aString, t);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#setHeaderData(java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void setHeaderData(final String osVersion, final String appName, final String appVersion,
			final String thirdPartyComponentsVersion, final String hwDeviceVersion, final String userId,
			final String timeZone, final String languge, final String baseURL) {
		// Header values are only printed, never stored. When the threshold is at most DEBUG (3),
		// they appear as nine separate debug lines under the fixed tag "HEADER DATA", and nothing
		// is kept for later calls.
		if (this.logLevel <= MAFAndroidLogAdapter.DEBUG) {
			Log.d("HEADER DATA", "osVersion = " + osVersion);
			Log.d("HEADER DATA", "appName = " + appName);
			Log.d("HEADER DATA", "appVersion = " + appVersion);
			Log.d("HEADER DATA", "thirdParty = " + thirdPartyComponentsVersion);
			Log.d("HEADER DATA", "hwVersion = " + hwDeviceVersion);
			Log.d("HEADER DATA", "user = " + userId);
			Log.d("HEADER DATA", "timeZone = " + timeZone);
			Log.d("HEADER DATA", "language = " + languge);
			Log.d("HEADER DATA", "baseUrl = " + baseURL);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#logsFullLocation()
	 */
	@Override
	public boolean logsFullLocation() {
		// Always false, consistent with logFullLocation ignoring its argument.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#logFullLocation(boolean)
	 */
	@Override
	public void logFullLocation(boolean logFullLocation) {
		// we currently do not use this in android logger
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.utilities.logger.IMAFLogger#log(int, java.lang.String, java.lang.String, java.lang.Throwable,
	 * java.lang.String)
	 */
	@Override
	public void log(int aLevel, String aTag, String aMessage, Throwable t, String location) {
		// Ignores the threshold entirely, so log() prints even when every level method is
		// silenced. The Throwable, which may be null, is passed on every branch.
		switch (aLevel) {
		case MAFAndroidLogAdapter.ERROR:
			Log.e(aTag, '[' + location + ']' + aMessage, t);
			break;
		case MAFAndroidLogAdapter.WARN:
			Log.w(aTag, '[' + location + ']' + aMessage, t);
			break;
		case MAFAndroidLogAdapter.INFO:
			Log.i(aTag, '[' + location + ']' + aMessage, t);
			break;
		case MAFAndroidLogAdapter.ASSERT:
			Log.wtf(aTag, '[' + location + ']' + aMessage, t);
			break;
		// Any level not matched above, including PERFORMANCE (1), VERBOSE (2), DEBUG (3) and FATAL
		// (8), is printed at Android debug priority. For example, log(FATAL, ...) ends up in
		// Log.d.
		default:
			Log.d(aTag, '[' + location + ']' + aMessage, t);
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#cleanUp(int)
	 */
	@Override
	public void cleanUp(int logLevel) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#terminate()
	 */
	@Override
	public void terminate() {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#logsToAndroid()
	 */
	@Override
	public boolean logsToAndroid() {
		// Fixed at true; logToAndroid refuses to change it.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#logToAndroid(boolean)
	 */
	@Override
	public void logToAndroid(boolean logToAndroid) {
		// Only true is accepted. False throws IllegalArgumentException, which
		// MAFLogger.logToAndroid lets propagate before it reaches its version logging.
		if (!logToAndroid) {
			throw new IllegalArgumentException("This value is not changeable for " + this.getClass().getSimpleName());
		}
		// else do nothing
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#getLogElements(int)
	 */
	@Override
	public Vector<?> getLogElements(int type) {
		// No records are kept, so every getLogElements query returns null rather than an empty
		// Vector, and MAFLogger's matching methods hand that null on to their callers.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#getLogElementsByTag(java.lang.String)
	 */
	@Override
	public Vector<?> getLogElementsByTag(String tag) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#getLogElementsByTimeStamp(long, long)
	 */
	@Override
	public Vector<?> getLogElementsByTimeStamp(long startTime, long endTime) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#getLogElementsByPID(long)
	 */
	@Override
	public Vector<?> getLogElementsByPID(long pID) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#getLogElementsByCorrelationId(java.lang.String)
	 */
	@Override
	public Vector<?> getLogElementsByCorrelationId(final String correlationId) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.utilities.logger.IMAFLogger#write(java.io.Writer)
	 */
	@Override
	public void write(Writer writer) {
		// There is no stored content to write. MAFLogger.write catches this exception and prints
		// its stack trace, so the flush that follows the call there is skipped.
		throw new UnsupportedOperationException("This method is not supported for "
				+ this.getClass().getSimpleName());
	}

	/**
	 * The non-critical flag has no effect in this adapter: enabling or disabling changes nothing,
	 * and the level checks above never consult it.
	 */
	@Override
	public void enableNonCriticalLogging() {
		// Intentionally empty
	}

	@Override
	public void disableNonCriticalLogging() {
		// Intentionally empty
	}

	@Override
	public boolean isNonCriticalLoggingEnabled() {
		// Reports false even after enableNonCriticalLogging has been called.
		return false;
	}
}
