/*
 * Lets threads block until another thread signals them, optionally with a timeout, like a
 * manual-reset or auto-reset event. A boolean flag guarded by a private lock object carries the
 * signal. set raises the flag and wakes waiters, and reset lowers it. waitForEvent either finds
 * the flag raised or sleeps on the lock until it is woken or times out. In auto-reset mode a
 * successful wait lowers the flag again, so each set releases one waiter; in manual-reset mode the
 * flag stays raised until reset is called.
 */
package com.sybase.mo;

/**
 * Event object that threads can wait on, with manual or automatic reset.
 * 
 */
public class MoEvent
{
    /**
     * Only the exact value -1 means no limit; any other negative timeout reaches Object.wait,
     * which throws IllegalArgumentException, and waitForEvent then returns Error.
     */
    public static final int INFINITE_TIMEOUT = -1;

    /**
     * The constructor is private, so these four instances are the only ones that exist and results
     * can be compared with ==.
     */
    public static class eWaitResults
    {
        public static final eWaitResults Ok          = new eWaitResults(0, "Ok");        
        public static final eWaitResults TimedOut     = new eWaitResults(1, "TimedOut");
        public static final eWaitResults Error        = new eWaitResults(2, "Error");
        public static final eWaitResults Interrupted  = new eWaitResults(3, "Interrupted");

        private int     m_iVal;
        private String  m_sName;

        private eWaitResults( int iVal, String sName )
        {
            m_iVal  = iVal;
            m_sName = sName;
        }

        public final int toInt()
        {
            return m_iVal;
        }

        /**
         * Codes 0 to 3 map to their constants; any other code, such as 7, yields Ok.
         */
        public final static eWaitResults fromInt( int iVal )
        {
            switch( iVal )
            {
                case 0 : return Ok;            
                case 1 : return TimedOut;      
                case 2 : return Error;
                case 3 : return Interrupted;
                default: return Ok;
            }
        }

        public String toString()
        {
            return m_sName;
        }
    }

    /**
     * Private lock guarding both flags, so outside code cannot synchronize on it and stall set or
     * waitForEvent.
     */
    private Object m_oEvt = new Object(); 
    private boolean m_bSignaled;
    private boolean m_bManualReset;

    public MoEvent(boolean bManualReset, boolean bInitiallySet)
    {
        m_bSignaled     = bInitiallySet;
        m_bManualReset  = bManualReset;
    }

    public eWaitResults waitForEvent(long lSleepMilliseconds)
    {
        try
        {
            synchronized (m_oEvt)
            {
                // A raised flag is taken without sleeping; in auto-reset mode it is lowered so the
                // next caller blocks.
                if(m_bSignaled == true)
                {
                    if(m_bManualReset == false)
                    {
                        m_bSignaled = false;
                    }
                    return eWaitResults.Ok;
                }
                // A zero timeout makes the call a non-blocking poll.
                if(lSleepMilliseconds == 0)
                {
                    return eWaitResults.TimedOut;
                }
                try
                {
                    long lStart = System.currentTimeMillis();

                    // -1 waits forever, which Object.wait expresses as 0
                    m_oEvt.wait((lSleepMilliseconds == -1) ? 0 : lSleepMilliseconds);

                    if(lSleepMilliseconds > 0)
                    {
                        // timed out only if the full requested time has elapsed
                        if(System.currentTimeMillis() - lStart >= lSleepMilliseconds)
                        {
                            return eWaitResults.TimedOut;
                        }
                    }

                    // woken without the event being set: wait again
                    if(m_bSignaled == false)
                    {
                        // Reached on a spurious wakeup, or when another auto-reset waiter took the
                        // signal first; the recursive call still holds the lock, which Java
                        // monitors allow. A timed wait retries with the time left: if 500 ms was
                        // requested and the thread wakes empty after 200 ms, it waits 300 ms more.
                        if(lSleepMilliseconds == -1)
                        {
                            return waitForEvent(-1);
                        }
                        long lTimeToSleep = lSleepMilliseconds - (System.currentTimeMillis() - lStart);
                        return (lTimeToSleep > 0) ? waitForEvent(lTimeToSleep) : eWaitResults.TimedOut;
                    }

                    if(m_bManualReset == false)
                    {
                        m_bSignaled = false;
                    }
                }
                catch (InterruptedException ex)
                {
                    return eWaitResults.Interrupted;
                }
            }
        }
        catch(Exception ex)
        {
            // unexpected. eat it.
            return eWaitResults.Error;
        }
        return eWaitResults.Ok;
    }

    public eWaitResults waitInfinite()
    {
        return waitForEvent(INFINITE_TIMEOUT);
    }

    public void set()
    {
        synchronized (m_oEvt)
        {
            m_bSignaled = true;

            // Manual reset wakes all waiters because the flag stays raised for each of them;
            // auto-reset wakes one, since only one waiter can take the signal.
            if(m_bManualReset == true)
            {
                m_oEvt.notifyAll();
            }
            else
            {
                m_oEvt.notify();
            }
        }
    }

    public void reset()
    {
        synchronized (m_oEvt)
        {
            m_bSignaled = false;
        }
    }

    public boolean isSet()
    {
        // Reading under the lock makes the latest set or reset from another thread visible here.
        synchronized (m_oEvt)
        {
            return m_bSignaled;
        }
    }
}
