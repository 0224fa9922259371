package com.sybase.mobile.util.perf;

import android.content.Context;

/**
 * Provides methods for controlling the performance measurement lifecycle.
 *
 *  startInteraction()      First method that is called. Starts the interaction
 *  						step and the EndToEnd interval.
 *  stopInteraction()       Stops the EndToEnd interval and the interaction step.
 */
public interface PerformanceAgentService
{
	/**
	 * Starts a measured interaction. This must be called before any other
	 * measurement methods are called.
	 *
	 * The <code>sInteractionName</code> parameter is used to describe the
	 * interaction.
	 *
	 * @param sInteractionName Name of the interaction
	 */
	public void startInteraction(String sInteractionName);

    /**
     * Stops the interaction started with startInteraction().
     */
    public void stopInteraction();

    /**
     * Sets the application name to be be used in performance reports. 
     * @param oAppName  Name of the application.
     */
	public void setApplicationName ( String oAppName );
	/**
	 * Passes the Android Context to the performance agent; the implementation forwards it to the
	 * delegate without keeping its own copy.
	 */
	public void setApplicationContext ( Context oContext );
}
