/*
 * Stand-in for the performance agent of an Android performance library that is not in the tree and
 * that no registry serves: one agent per process that records the interaction steps and the
 * intervals it is given, with their times (and used memory while memory trace is on), and writes
 * each finished one to android.util.Log once the console log file is enabled.
 */
package com.sap.performance.android.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.util.Log;

import com.sap.performance.android.lib.intervals.Interval;
import com.sap.performance.android.lib.intervals.IntervalsType;

public class PerformanceAgentImpl implements PerformanceAgent {

	private static PerformanceAgentImpl instance;

	private final Map<String, Interval> intervals = new HashMap<String, Interval>();
	private final List<Interval> steps = new ArrayList<Interval>();
	private String applicationName = "PerformanceAgent";
	private boolean memoryTrace;
	private boolean intervalMeasurement = true;
	private boolean consoleLog;
	private boolean reportSteps = true;
	private boolean reportIntervals = true;

	public static synchronized PerformanceAgent getInstance() {
		if (instance == null) {
			instance = new PerformanceAgentImpl();
		}
		return instance;
	}

	/** Nothing here needs the context: the agent keeps what it records in memory and writes to android.util.Log. */
	public void setContext(Context context) {
	}

	public synchronized void setApplicationName(String applicationName) {
		if (applicationName != null) {
			this.applicationName = applicationName;
		}
	}

	public synchronized void enableMemoryTrace() {
		memoryTrace = true;
	}

	public synchronized void disableMemoryTrace() {
		memoryTrace = false;
	}

	public synchronized void enableIntervalMeasurement() {
		intervalMeasurement = true;
	}

	public synchronized void disableIntervalMeasurement() {
		intervalMeasurement = false;
	}

	public synchronized void enableConsoleLogfile() {
		consoleLog = true;
	}

	public synchronized void setReportingBehaviour(boolean reportSteps, boolean reportIntervals) {
		this.reportSteps = reportSteps;
		this.reportIntervals = reportIntervals;
	}

	public synchronized void startInteractionStep(String stepName) {
		steps.add(new Interval(stepName, "InteractionStep", memoryTrace));
	}

	public synchronized void stopInteractionStep() {
		for (int i = steps.size() - 1; i >= 0; i--) {
			if (!steps.get(i).isStopped()) {
				steps.get(i).stop();
				report(steps.get(i), reportSteps);
				return;
			}
		}
	}

	public void startInterval(String intervalName, IntervalsType intervalType) {
		startInterval(intervalName, String.valueOf(intervalType));
	}

	public synchronized void startInterval(String intervalName, String intervalType) {
		if (intervalMeasurement) {
			intervals.put(intervalName, new Interval(intervalName, intervalType, memoryTrace));
		}
	}

	public synchronized void stopInterval(String intervalName) {
		Interval interval = intervals.get(intervalName);
		if (interval != null && !interval.isStopped()) {
			interval.stop();
			report(interval, reportIntervals);
		}
	}

	public synchronized Interval getInterval(String intervalName) {
		return intervals.get(intervalName);
	}

	private void report(Interval interval, boolean wanted) {
		if (consoleLog && wanted) {
			Log.i(applicationName, interval.getIntervalDescriptionAsString() + " " + interval.getIntervalDataAsString());
		}
	}
}
