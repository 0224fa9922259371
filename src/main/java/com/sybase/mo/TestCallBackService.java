package com.sybase.mo;

import android.os.Looper;
import android.util.Log;

/**
 *   The following code tests that a listener gets the onChange call
 */
public class TestCallBackService implements java.lang.Runnable, MocaConnectionConditions.ConnectionConditionChangeListener
{
    /**
     * Static and public so a test can poll whether any instance received onChange; it is shared
     * across all instances.
     */
    public static  boolean s_bCallBackCalled = false;
    /**
     * Reconnect acts as the "not yet called" value; run resets to it before registering.
     */
    static MocaConnectionConditions.eConnectStatus s_eCallBackStatus = MocaConnectionConditions.eConnectStatus.Reconnect;

    /**
     * Event handler for connection state changes.
     *
     * Overrides MocaConnectionConditions.ConnectionConditionChangeListener.onChange
     *
     * @param eConnStatus   value of the new connection state.
     */
    public void onChange(MocaConnectionConditions.eConnectStatus eConnStatus)
    {
        Log.i("TestConsole","TestCallBackActivity Got connection status change:"+eConnStatus);
        s_eCallBackStatus = eConnStatus;
        s_bCallBackCalled = true;
    }


     private Looper m_oMyLooper = null;
     private MocaConnectionConditions  m_oConnectionConditions = null;

    /**
     * Registers this object as a connection condition listener and runs a looper until quit is called.
     *
     * Overrides java.lang.Runnable.run.
     *
     */
    public void run()
    {
        try
        {
            // A Looper must be prepared on this thread before the conditions object is created, so
            // that its callbacks have a loop to be delivered on.
            Looper.prepare();
            m_oMyLooper = Looper.myLooper();
            // The static flags are reset before registration so that a result from an earlier run
            // is not mistaken for this one.
            s_bCallBackCalled = false;
            s_eCallBackStatus = MocaConnectionConditions.eConnectStatus.Reconnect;
            // Disposes a listener left over from a previous run so two registrations never
            // overlap.
            if (m_oConnectionConditions != null)
            {
                m_oConnectionConditions.dispose();
                m_oConnectionConditions = null;
            }

            m_oConnectionConditions =  new MocaConnectionConditions(this);

            // Blocks until quit is called; onChange is only observed while the loop runs.
            Looper.loop();
            System.out.println("Test Listener exiting");
         }
         catch (Throwable th)
         {
             System.out.println("Halted due to an error");
         }
        finally
        {
            // Disposal happens on normal exit and after errors alike, so the listener never
            // outlives run.
            if (m_oConnectionConditions != null)
            {
                m_oConnectionConditions.dispose();
                m_oConnectionConditions = null;
            }
        }
    }

    /**
     * Stops the looper started by run.
     *
     */
    public void quit()
    {
        // Valid only after run has set the looper; calling quit first throws NullPointerException.
        m_oMyLooper.quit();
    }

}
