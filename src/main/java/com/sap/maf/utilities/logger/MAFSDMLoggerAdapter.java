/*
 * Forwards every IMAFLogger call to one SDMLogger created in the constructor. All level-specific
 * methods funnel into log, which drops entries below WARN while non-critical logging is off and
 * puts the location in brackets before the message. The query methods copy the logger's entries
 * into new vectors filtered by level, tag and time, and cleanUp and terminate both clear
 * everything. The Android console switch is mirrored in a field and passed to the logger, while
 * the full-location flag is only stored.
 */
package com.sap.maf.utilities.logger;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;
import com.sap.mobile.lib.supportability.SDMLogger;

import java.io.BufferedWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Vector;

/**
 * Adapter for the SDM supportability logger: the entries at or above the log level are kept
 * (SDMLogger.LogEntry), can be read back and written out, and go to Android's console while
 * logToAndroid is on.
 */
public class MAFSDMLoggerAdapter implements IMAFLogger {

	private final SDMLogger logger;
	private boolean logToAndroid = true;
	private boolean logFullLocation = false;
	private boolean nonCriticalLogging = true;

	public MAFSDMLoggerAdapter() throws MAFLoggerImplementationNotFoundException {
		try {
			// NoClassDefFoundError is what the runtime throws when the SDM classes are absent; it
			// is converted so callers get a checked exception instead of an Error.
			logger = new SDMLogger();
		} catch (NoClassDefFoundError e) {
			throw new MAFLoggerImplementationNotFoundException("SDM logger cannot be loaded", e);
		}
	}

	@Override
	public void setLogLevel(int logLevel) {
		logger.setLogLevel(logLevel);
	}

	@Override
	public int getLogLevel() {
		return logger.getLogLevel();
	}

	@Override
	public boolean canLog() {
		return logger.canLog();
	}

	@Override
	public void log(int aLevel, String aTag, String aMessage, Throwable t, String locationInfo) {
		// Levels below WARN are non critical.
		if (aLevel < WARN && !nonCriticalLogging) {
			// This check runs before the SDM logger sees the entry, so a dropped entry is never
			// kept, whatever the SDM log level.
			return;
		}
		// E.g. location "Foo.bar:12" and message "done" are stored as "[Foo.bar:12]done", with no
		// space; a null location leaves the message unchanged.
		logger.log(aLevel, aTag, locationInfo == null ? aMessage : '[' + locationInfo + ']' + aMessage, t);
	}

	@Override
	public void p(String aTag, String aString) {
		log(PERFORMANCE, aTag, aString, null, null);
	}

	@Override
	public void p(String aTag, String aString, String locationInfo) {
		log(PERFORMANCE, aTag, aString, null, locationInfo);
	}

	@Override
	public void d(String aTag, String aString) {
		log(DEBUG, aTag, aString, null, null);
	}

	@Override
	public void d(String aTag, String aString, String locationInfo) {
		log(DEBUG, aTag, aString, null, locationInfo);
	}

	@Override
	public void d(String aTag, String aString, Throwable t) {
		log(DEBUG, aTag, aString, t, null);
	}

	@Override
	public void d(String aTag, String aString, Throwable t, String locationInfo) {
		log(DEBUG, aTag, aString, t, locationInfo);
	}

	@Override
	public void e(String aTag, String aString) {
		log(ERROR, aTag, aString, null, null);
	}

	@Override
	public void e(String aTag, String aString, String locationInfo) {
		log(ERROR, aTag, aString, null, locationInfo);
	}

	@Override
	public void e(String aTag, String aString, Throwable t) {
		log(ERROR, aTag, aString, t, null);
	}

	@Override
	public void e(String aTag, String aString, Throwable t, String locationInfo) {
		log(ERROR, aTag, aString, t, locationInfo);
	}

	@Override
	public void i(String aTag, String aString) {
		log(INFO, aTag, aString, null, null);
	}

	@Override
	public void i(String aTag, String aString, String locationInfo) {
		log(INFO, aTag, aString, null, locationInfo);
	}

	@Override
	public void i(String aTag, String aString, Throwable t) {
		log(INFO, aTag, aString, t, null);
	}

	@Override
	public void i(String aTag, String aString, Throwable t, String locationInfo) {
		log(INFO, aTag, aString, t, locationInfo);
	}

	@Override
	public void v(String aTag, String aString) {
		log(VERBOSE, aTag, aString, null, null);
	}

	@Override
	public void v(String aTag, String aString, String locationInfo) {
		log(VERBOSE, aTag, aString, null, locationInfo);
	}

	@Override
	public void v(String aTag, String aString, Throwable t) {
		log(VERBOSE, aTag, aString, t, null);
	}

	@Override
	public void v(String aTag, String aString, Throwable t, String locationInfo) {
		log(VERBOSE, aTag, aString, t, locationInfo);
	}

	@Override
	public void w(String aTag, String aString) {
		log(WARN, aTag, aString, null, null);
	}

	@Override
	public void w(String aTag, Throwable t, String locationInfo) {
		// The message is taken from the throwable, so it is null when the throwable has none.
		log(WARN, aTag, t.getMessage(), t, locationInfo);
	}

	@Override
	public void w(String aTag, Throwable t) {
		log(WARN, aTag, t.getMessage(), t, null);
	}

	@Override
	public void w(String aTag, String aString, String locationInfo) {
		log(WARN, aTag, aString, null, locationInfo);
	}

	@Override
	public void w(String aTag, String aString, Throwable t) {
		log(WARN, aTag, aString, t, null);
	}

	@Override
	public void w(String aTag, String aString, Throwable t, String locationInfo) {
		log(WARN, aTag, aString, t, locationInfo);
	}

	@Override
	public void wtf(String aTag, String aString) {
		log(ASSERT, aTag, aString, null, null);
	}

	@Override
	public void wtf(String aTag, Throwable t) {
		log(ASSERT, aTag, t.getMessage(), t, null);
	}

	@Override
	public void wtf(String aTag, Throwable t, String locationInfo) {
		log(ASSERT, aTag, t.getMessage(), t, locationInfo);
	}

	@Override
	public void wtf(String aTag, String aString, String locationInfo) {
		log(ASSERT, aTag, aString, null, locationInfo);
	}

	@Override
	public void wtf(String aTag, String aString, Throwable t) {
		log(ASSERT, aTag, aString, t, null);
	}

	@Override
	public void wtf(String aTag, String aString, Throwable t, String locationInfo) {
		log(ASSERT, aTag, aString, t, locationInfo);
	}

	@Override
	public void setHeaderData(final String osVersion, final String appName, final String appVersion,
			final String thirdPartyComponentsVersion, final String hwDeviceVersion, final String userId,
			final String timeZone, final String languge, final String baseURL) {
		logger.setHeaderData(osVersion, appName, appVersion, thirdPartyComponentsVersion, hwDeviceVersion, userId,
				timeZone, languge, baseURL);
	}

	/**
	 * The SDM logger drops entries only all at once, so all of them go.
	 */
	@Override
	public void cleanUp(int threshold) {
		logger.clear();
	}

	@Override
	public void terminate() {
		logger.clear();
	}

	@Override
	public boolean logsFullLocation() {
		return logFullLocation;
	}

	@Override
	public void logFullLocation(boolean logFullLocation) {
		this.logFullLocation = logFullLocation;
	}

	@Override
	public boolean logsToAndroid() {
		return logToAndroid;
	}

	@Override
	public void logToAndroid(boolean logToAndroid) {
		this.logToAndroid = logToAndroid;
		// The field only answers logsToAndroid; the SDM logger does the console output itself.
		logger.logToAndroid(logToAndroid);
	}

	@Override
	public Vector<SDMLogger.LogEntry> getLogElements(int type) {
		// The integer and long extremes as bounds make the unused filters match every entry, so
		// only the level filters here.
		return select(type, null, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	@Override
	public Vector<SDMLogger.LogEntry> getLogElementsByTag(String tag) {
		// Integer.MIN_VALUE as the level lets every priority through, so only the tag filters.
		return select(Integer.MIN_VALUE, tag, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	@Override
	public Vector<SDMLogger.LogEntry> getLogElementsByTimeStamp(long startTime, long endTime) {
		// Both time bounds are inclusive.
		return select(Integer.MIN_VALUE, null, startTime, endTime);
	}

	/**
	 * The kept entries at or above the level, of the tag (any tag if null) and logged within the
	 * time interval.
	 */
	private Vector<SDMLogger.LogEntry> select(int level, String tag, long startTime, long endTime) {
		Vector<SDMLogger.LogEntry> elements = new Vector<SDMLogger.LogEntry>();
		// Collections.list drains the logger's enumeration into a list first, so the loop works on
		// that copy.
		for (SDMLogger.LogEntry entry : Collections.list(logger.getLogElements())) {
			// Tag comparison is case-sensitive, and an entry with a null tag never matches a given
			// tag.
			if (entry.priority >= level && (tag == null || tag.equals(entry.tag)) && entry.when >= startTime
					&& entry.when <= endTime) {
				elements.add(entry);
			}
		}
		return elements;
	}

	/**
	 * The SDM log entries carry no SAP Passport, so none belongs to a PID.
	 */
	@Override
	public Vector<SDMLogger.LogEntry> getLogElementsByPID(long pID) {
		return new Vector<SDMLogger.LogEntry>();
	}

	/**
	 * The SDM log entries carry no correlation ID, so none belongs to one.
	 */
	@Override
	public Vector<SDMLogger.LogEntry> getLogElementsByCorrelationId(final String correlationId) {
		return new Vector<SDMLogger.LogEntry>();
	}

	@Override
	public void write(Writer writer) {
		try {
			// An existing BufferedWriter is passed through rather than wrapped a second time.
			logger.write(writer instanceof BufferedWriter ? (BufferedWriter) writer : new BufferedWriter(writer));
		} catch (SDMPersistenceException e) {
			// The method declares no checked exception, so the persistence failure is rethrown
			// unchecked with its cause.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void enableNonCriticalLogging() {
		// Turning it off suppresses the levels below WARN in log; the flag has no other effect
		// here.
		nonCriticalLogging = true;
	}

	@Override
	public void disableNonCriticalLogging() {
		nonCriticalLogging = false;
	}

	@Override
	public boolean isNonCriticalLoggingEnabled() {
		return nonCriticalLogging;
	}

	/**
	 * The whole log as text; MAFLogger hands it out as the log file.
	 */
	@Override
	public String toString() {
		return logger.toString();
	}
}
