/*
 * Stand-in for the performance agent of an Android performance library that is not in the tree and
 * that no registry serves: the members its callers use. PerformanceAgentImpl records what it is given.
 */
package com.sap.performance.android.lib;

import android.content.Context;

import com.sap.performance.android.lib.intervals.Interval;
import com.sap.performance.android.lib.intervals.IntervalsType;

public interface PerformanceAgent {

	void setContext(Context context);

	void setApplicationName(String applicationName);

	void enableMemoryTrace();

	void disableMemoryTrace();

	void enableIntervalMeasurement();

	void disableIntervalMeasurement();

	void enableConsoleLogfile();

	void setReportingBehaviour(boolean reportSteps, boolean reportIntervals);

	void startInteractionStep(String stepName);

	void stopInteractionStep();

	void startInterval(String intervalName, IntervalsType intervalType);

	void startInterval(String intervalName, String intervalType);

	void stopInterval(String intervalName);

	/** The interval last started under this name, or null. */
	Interval getInterval(String intervalName);
}
