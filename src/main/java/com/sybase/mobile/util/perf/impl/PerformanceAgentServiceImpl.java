package com.sybase.mobile.util.perf.impl;

import android.content.Context;

import com.sap.performance.android.lib.PerformanceAgent;
import com.sap.performance.android.lib.PerformanceAgentImpl;
import com.sap.performance.android.lib.intervals.IntervalsType;
import com.sap.performance.android.lib.intervals.KpiConstants;
import com.sybase.mobile.util.perf.PerformanceAgentService;

/**
 * Lazily created singleton that wraps the shared PerformanceAgent and gates interval calls on
 * whether an interaction is in progress.
 */
public class PerformanceAgentServiceImpl implements PerformanceAgentService
{
    /**
     * Mutable static flag shared by every caller; set only between startInteraction() and
     * stopInteraction(), and interval calls outside that window are silently dropped.
     */
    public static boolean isEnabled = false;                 // use this to check if the Performance Agent is running or not. 

    public static String  PersistenceRead      = "PersistenceRead";
    public static String  PersistenceWrite     = "PersistenceWrite";
    public static String  HttpRequest          = "HttpRequest";
    public static String  SubmitPending        = "SubmitPending";
    public static String  CancelPending        = "CancelPending";
    public static String  Transaction          = "Transaction";

    /**
     * Traffic counter names taken from the library's KPI constants so reports use the same keys
     * the agent emits.
     */
    public static String COUNTER_TRAFFIC_SENT     = KpiConstants.TRAFFIC_SENT.toString();
    public static String COUNTER_TRAFFIC_RECEIVED = KpiConstants.TRAFFIC_RECEIVED.toString();
    public static String COUNTER_TRAFFIC_TOTAL    = KpiConstants.TRAFFIC_TOTAL.toString();

    /**
     * Lazy singleton without synchronization; two threads calling getInstance() at once could each
     * build an instance.
     */
    private static PerformanceAgentServiceImpl _instance = null;

    private PerformanceAgent _delegate = null;

    private PerformanceAgentServiceListener _listener = null;

    ////////////////////////////////////////////////////////////////////////////////
    // Constructors
    //

    private PerformanceAgentServiceImpl ( )
    {
        _delegate = PerformanceAgentImpl.getInstance();

        // Reporting behaviour and console logging are configured once here, so every interaction
        // inherits them.
        _delegate.setReportingBehaviour ( true, true );
        _delegate.enableConsoleLogfile ();
    }

    ////////////////////////////////////////////////////////////////////////////////
    // public
    //

    /**
     * @return boolean
     */
    public boolean isEnabled ()
    {
        return isEnabled;
    }

    /**
     * @return PerformanceAgentServiceImpl
     */
    public static PerformanceAgentServiceImpl getInstance ( )
    {
        // First call creates the instance, which also fetches and configures the delegate agent.
        if ( null == _instance )
        {
            _instance = new PerformanceAgentServiceImpl ();
        }
        return _instance;
    }

    /**
     * @return PerformanceAgent
     */
    public PerformanceAgent getDelegate ()
    {
        return _delegate;
    }

	/**
	 * Sets the listener notified when an interaction starts or stops.
	 *
	 * @param listener
	 */
	public void SetListener( PerformanceAgentServiceListener listener )
	{
		_listener = listener;
	}
	
	/**
	 * @param interactionName
	 */
	@Override
	public void startInteraction ( String interactionName )
	{
		// The listener runs before the flag is set and before any measurement starts, matching the
		// listener contract.
		if ( _listener != null )
		{
			_listener.onStartInteraction();
	    }

		// Set before the delegate calls so intervals started from now on are forwarded.
		isEnabled = true;

        _delegate.enableMemoryTrace ();
        // The step must start before the EndToEnd interval so the interval nests inside it;
        // stopInteraction() undoes these in reverse order.
        _delegate.startInteractionStep ( interactionName );
	    _delegate.startInterval ( "EndToEnd", IntervalsType.EndToEnd );
	}

	@Override
	public void stopInteraction()
	{
		if ( _listener != null )
		{
			_listener.onStopInteraction();
	    }

	    // Reverse of startInteraction(): EndToEnd interval first, then the step, then memory
	    // tracing.
	    _delegate.stopInterval ( "EndToEnd" );
	    _delegate.stopInteractionStep ();
        _delegate.disableMemoryTrace ();

        // Cleared last, so any interval calls after this are ignored until the next
        // startInteraction().
        isEnabled = false;
	}

	/**
	 * Start an "Interval-Meter" to measure a <code>intervalName</code> with <code>intervalType</code>
	 *
	 * @param intervalName
	 * @param intervalType
	 */
    public void startInterval ( String intervalName, String intervalType )
    {

        // Without an active interaction the call is a no-op rather than an error.
        if ( isEnabled )
        {
            _delegate.startInterval ( intervalName, intervalType );
        }
    }

    public void stopInterval ( String intervalName )
    {

        if ( isEnabled )
        {
            _delegate.stopInterval ( intervalName );
        }
    }


    /**
     * Sets the name used to identify the data captured by the performance agent.
     * 
     * @param appName Name of the application.
     */
	@Override
	public void setApplicationName(String appName)
	{
		_delegate.setApplicationName(appName);
	}
	
    /**
     * Passes the Android Context to the performance agent.
     * 
     * @param oAppContext Application Context.
     */
	@Override
	public void setApplicationContext ( Context oAppContext )
	{
		_delegate.setContext(oAppContext);
	}
	
	/**
	 * Tracks only changes made through this class; starts true on the assumption that the agent
	 * measures intervals by default.
	 */
	private boolean intervalMeasurementEnabled = true;

	/**
	 * Enables interval measurement.
	 * 
	 * Interval measurement is enabled by default.
	 *
	 * @return <code>true</code> if interval measurement has been enabled, <code>false</code> if it was already enabled
	 */
    public boolean enableIntervalMeasurement ()
    {
		boolean ret = true;

        // Repeated enable calls return false and do not touch the delegate again.
        if ( true == intervalMeasurementEnabled )
        {
        	// already enabled
        	ret = false;
        }
        else
        {
            _delegate.enableIntervalMeasurement ();
            intervalMeasurementEnabled = true;
        }

		return (ret);
	}

	/**
	 * Disables interval measurement.
	 * 
	 * Interval measurement is enabled by default.
	 *
	 * @return <code>true</code> if interval measurement has been disabled, <code>false</code> if it was already disabled
	 */
	public boolean disableIntervalMeasurement()
	{
		boolean ret = false;
		
        // Only a real state change reaches the delegate; a second disable returns false.
        if ( intervalMeasurementEnabled == true )
        {
        	_delegate.disableIntervalMeasurement ();
            intervalMeasurementEnabled = false;
            
			ret = true;
        }

		return (ret);
	}
}
