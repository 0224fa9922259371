package com.sybase.mobile.util.perf.impl;

/**
 * Callbacks notified by PerformanceAgentServiceImpl when an interaction starts or stops.
 * 
 * The callback is called from within startInteraction() and stopInteraction() prior to any processing.
 *
 */

public interface PerformanceAgentServiceListener
{
	/**
	 * Will be called when an interaction start is noticed.
	 * 
	 */
	public void onStartInteraction();

	/**
	 * Will be called when an interaction end is noticed.
	 * 
	 */
	public void onStopInteraction();
}
