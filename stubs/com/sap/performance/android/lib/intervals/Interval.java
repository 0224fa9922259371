/*
 * Stand-in for one measured interval of an Android performance library that is not in the tree and
 * that no registry serves: its name, kind, start and stop time, and the used memory at both ends
 * while memory trace is on, given as a ';'-separated header line and value line.
 */
package com.sap.performance.android.lib.intervals;

public class Interval {

	private final String name;
	private final String type;
	private final boolean memoryTrace;
	private final long start;
	private final long startMemory;
	private long stop = -1;
	private long stopMemory;

	public Interval(String name, String type, boolean memoryTrace) {
		this.name = name;
		this.type = type;
		this.memoryTrace = memoryTrace;
		this.startMemory = memoryTrace ? usedMemory() : 0;
		this.start = System.currentTimeMillis();
	}

	public void stop() {
		stop = System.currentTimeMillis();
		stopMemory = memoryTrace ? usedMemory() : 0;
	}

	public boolean isStopped() {
		return stop >= 0;
	}

	/** Milliseconds from start to stop, or to now while running. */
	public long getDuration() {
		return (isStopped() ? stop : System.currentTimeMillis()) - start;
	}

	public String getIntervalDescriptionAsString() {
		return "NAME;TYPE;START;DURATION_MS;" + (memoryTrace ? "MEMORY_START;MEMORY_STOP;" : "");
	}

	public String getIntervalDataAsString() {
		return name + ";" + type + ";" + start + ";" + getDuration() + (memoryTrace ? ";" + startMemory + ";" + stopMemory : "");
	}

	private static long usedMemory() {
		Runtime runtime = Runtime.getRuntime();
		return runtime.totalMemory() - runtime.freeMemory();
	}
}
