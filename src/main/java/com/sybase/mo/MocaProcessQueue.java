/*
 * Runs a queue's processing loop on its own thread and controls its start and stop. start() marks
 * the queue STARTED, clears the wake-up event and the stop flag, then starts a thread that calls
 * the subclass's processTillStopped. initiateStop() raises the stop flag and signals both events
 * so a blocked loop can notice it, and waitForStop() then polls until the state is back to
 * STOPPED. The state, the stop flag and the wake-up event are shared between the caller's thread
 * and the queue thread.
 */
package com.sybase.mo;

import java.util.Hashtable;

public abstract class MocaProcessQueue extends MoObject {
    
    /**
     * The thread only delegates to the queue, so it ends when processTillStopped returns.
     */
    private static class MocaProcessQueueThread extends Thread {
        private MocaProcessQueueThread( MocaProcessQueue oQueue ) { m_oObj = oQueue; }

        public void run() {
            m_oObj.processTillStopped();
        }
        
        private MocaProcessQueue m_oObj;
    }
    
    /**
     * Registration hooks do nothing here; a subclass overrides them to record the objects it
     * dispatches to.
     */
    public void register( MocaAsyncResponse oObject ) {
    }
    
    public boolean isLowStorage() {
        return false;
    }

    public void register( MocaObject oObject ) {
    }

    abstract void processTillStopped();
    abstract void deleteAllQueuedItems();
    abstract void encodeAllQueuedItems();

    boolean isStopped() {
        return m_eState == eState.STOPPED;
    }

    /**
     * Fails with 5621 if already STARTED. The state and the stop flag are set before the thread
     * starts, so the new loop does not return at once because of a flag left over from an earlier
     * stop.
     */
    public void start() throws MoException {
        if ( m_eState == eState.STARTED ) {
            throw new MoException(5621);
        }

        m_eState = eState.STARTED;
        m_oWakeUpEvent.reset();
        allowRequests();
        m_bStopRequested = false;
        MocaProcessQueueThread oThread = new MocaProcessQueueThread(this);
        oThread.start();
        log("MocaProcessQueue.start -- queue processing started");
    }

    public void log( String sMsg ) {
        m_oMocaClient.log( sMsg, MocaLog.eMocaLogLevel.Normal );
    }

    public void log( String sMsg, MocaLog.eMocaLogLevel eLevel ) {
        m_oMocaClient.log( sMsg, eLevel );
    }

    public void connectNow() {
    }

    /**
     * Only valid while STARTED, otherwise 5622. The flag is set before the events are signalled,
     * so a loop woken by them sees the stop request.
     */
    protected void initiateStop() throws MoException {
        if ( m_eState != eState.STARTED ) {
            throw new MoException(5622);
        }

        m_bStopRequested = true;
        stopOutstandingRequest();
        m_oWakeUpEvent.set();
        // This event is static, so setting it releases waiters on every queue instance, not just
        // this one.
        s_oCanCallServerEvent.set();
    }
        
    /**
     * Does nothing unless STARTED. Polls up to 1000 times with a 200 ms sleep, about 200 seconds
     * in all. An interrupt ends the polling early, and it still throws 5658 if the state is not
     * STOPPED.
     */
    void waitForStop() throws MoException {
        if ( m_eState == eState.STARTED ) {
            // Wait for 200 seconds for the status to go to STOPPED.
            // TODO : Come up with better mechanism than this polling.
            {
                log("Stopping (CmocaProcessQueue)");
                int i = 0;
                try {
                    for ( ; i < 1000; i++ ) {
                        if ( m_eState != eState.STOPPED ) {
                            Thread.sleep(200);
                        }
                        else {
                            break;
                        }
                    }
                }
                catch ( InterruptedException e ) {
                    log("waitForStop was interrupted - " + e.toString());
                }

                if ( m_eState != eState.STOPPED ) {
                    log("Failed to stop CmocaProcessQueue");
                    throw new MoException(5658);
                }
                log("CmocaProcessQueue( CmocaProcessServerQueue or CmocaProcessClientQueue ) Stopped");
            }
        }
    }

    protected void putExceptionInParams( MoException oEx ) {
        // The list is cleared first so the response carries only the five error fields. If
        // creating one fails, the failure is only logged and the list keeps whatever was added
        // before it.
        m_oParamList.clear();
        try {
            createParam(MoConstants.ERROR_PARAM_ERROR_CODE, 7, true, oEx.getErrorCode() );
            createParam(MoConstants.ERROR_PARAM_NATIVE_ERROR_CODE, 7, true, oEx.getNativeErrorCode() );
            createParam(MoConstants.ERROR_PARAM_MESSAGE, 0, true, oEx.getMessage() );
            createParam(MoConstants.ERROR_PARAM_DETAIL, 0, true, oEx.getDetail() );
            createParam(MoConstants.ERROR_PARAM_SOURCE, 0, true, "" );
        }
        catch ( MoException oEx2 ) {
            MocaLog.getLog().logMessage( "putExceptionInParams raised an exception - " + oEx2.getMessage(), MocaLog.eMocaLogLevel.Everything );
        }
    }

    /**
     * Enum-like class with a private constructor and exactly two instances, so states are compared
     * with ==.
     */
    public static class eState {
        private eState( int state ) { m_eState = state; }
        private final int m_eState;
        
        public final String toString() {
            String rv;
            
            switch ( m_eState ) {
                case 1: 
                    rv = "STARTED";
                    break;
                case 2: 
                    rv = "STOPPED";
                    break;
                default: 
                    rv = "invalid state";
                    break;
            }
            return rv;
        }
        
        public final static eState STARTED = new eState(1);
        public final static eState STOPPED = new eState(2);
    }

    // protected data members
    protected eState m_eState = eState.STOPPED;
    protected boolean m_bStopRequested = false;
    protected MoConnection m_oConnection;
    protected MocaClient m_oMocaClient;
    MoEvent m_oWakeUpEvent = new MoEvent( true, false ); //TODO: Come up with better mechanism needing this
    protected MoRequestOptions m_oRequestOptions;
    
    protected static MoEvent         s_oCanCallServerEvent = new MoEvent(true, false); //this is the event that will be set when the queue thread is connected

    protected Hashtable              m_oRegistrations = new java.util.Hashtable();

    /**
     * Request options start empty; a subclass fills them in after this constructor returns.
     */
    public MocaProcessQueue(MocaClient oMocaClient, MoConnection oConn) {
        super(oConn);       
        m_oConnection = oConn;
        m_oMocaClient = oMocaClient; 

        m_oRequestOptions = new MoRequestOptions();
    }
    

}
