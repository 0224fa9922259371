/*
 * Stand-in for the SDM supportability logger, a library that is not in the tree and that no registry
 * serves: keeps the entries at or above the log level in memory, mirrors them to android.util.Log
 * while logToAndroid is on, and stores and restores them as text through ISDMPersistable.
 */
package com.sap.mobile.lib.supportability;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import android.util.Log;

import com.sap.mobile.lib.sdmpersistence.ISDMPersistable;
import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

public class SDMLogger implements ISDMLogger, ISDMPersistable {

	/** Step counter of end-to-end traced requests, sent in the correlation id. */
	public static int e2eStep = 0;
	public static int passportTraceLevel = 0;

	/** One log line. priority: 1 performance, 2 verbose ... 7 assert, 8 fatal. */
	public static class LogEntry {
		public long when;
		public String tag;
		public String message;
		public int priority;

		@Override
		public String toString() {
			return when + " " + priority + " " + tag + ": " + message;
		}
	}

	private final Vector<LogEntry> entries = new Vector<LogEntry>();
	private int logLevel = Log.INFO;
	private boolean logToAndroid = true;
	private String header = "";

	public void logToAndroid(boolean logToAndroid) {
		this.logToAndroid = logToAndroid;
	}

	public Enumeration<LogEntry> getLogElements() {
		return new Vector<LogEntry>(entries).elements();
	}

	public void clear() {
		entries.clear();
	}

	public void log(int priority, String tag, String message, Throwable t) {
		if (priority < logLevel) {
			return;
		}
		LogEntry entry = new LogEntry();
		entry.when = System.currentTimeMillis();
		entry.priority = priority;
		entry.tag = tag;
		entry.message = t == null ? message : message + ": " + Log.getStackTraceString(t);
		entries.add(entry);
		if (logToAndroid) {
			Log.println(Math.min(Math.max(priority, Log.VERBOSE), Log.ASSERT), tag, entry.message);
		}
	}

	public void p(String tag, String message) { log(1, tag, message, null); }

	public void d(String tag, String message) { log(Log.DEBUG, tag, message, null); }

	public void i(String tag, String message) { log(Log.INFO, tag, message, null); }

	public void w(String tag, String message) { log(Log.WARN, tag, message, null); }

	public void e(String tag, String message) { log(Log.ERROR, tag, message, null); }

	public void e(String tag, String message, Throwable t) { log(Log.ERROR, tag, message, t); }

	public void wtf(String tag, String message) { log(Log.ASSERT, tag, message, null); }

	public void wtf(String tag, String message, Throwable t) { log(Log.ASSERT, tag, message, t); }

	public int getLogLevel() { return logLevel; }

	public void setLogLevel(int level) { logLevel = level; }

	public boolean canLog() { return true; }

	public void setHeaderData(String osVersion, String appName, String appVersion, String thirdPartyComponentsVersion,
			String hwDeviceVersion, String userId, String timeZone, String language, String baseURL) {
		header = "os=" + osVersion + " app=" + appName + " version=" + appVersion + " components=" + thirdPartyComponentsVersion
				+ " device=" + hwDeviceVersion + " user=" + userId + " timezone=" + timeZone + " language=" + language
				+ " url=" + baseURL + "\n";
	}

	/** The whole log as text, one entry a line: the body of a log upload. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(header);
		for (LogEntry entry : Collections.list(getLogElements())) {
			text.append(entry).append('\n');
		}
		return text.toString();
	}

	public void write(BufferedWriter writer) throws SDMPersistenceException {
		try {
			for (LogEntry entry : Collections.list(getLogElements())) {
				writer.write(entry.when + "\t" + entry.priority + "\t" + escape(entry.tag) + "\t" + escape(entry.message));
				writer.newLine();
			}
			writer.flush();
		} catch (IOException e) {
			throw new SDMPersistenceException("Log not written", e);
		}
	}

	public void read(BufferedReader reader) throws SDMPersistenceException {
		try {
			Vector<LogEntry> read = new Vector<LogEntry>();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] fields = line.split("\t", 4);
				LogEntry entry = new LogEntry();
				entry.when = Long.parseLong(fields[0]);
				entry.priority = Integer.parseInt(fields[1]);
				entry.tag = unescape(fields[2]);
				entry.message = unescape(fields[3]);
				read.add(entry);
			}
			entries.addAll(0, read);
		} catch (IOException | RuntimeException e) {
			throw new SDMPersistenceException("Log not read", e);
		}
	}

	private static String escape(String s) {
		return String.valueOf(s).replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t");
	}

	private static String unescape(String s) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				out.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
