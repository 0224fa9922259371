package com.sybase.mo;

import com.sybase.messaging.common.PlatformUtils;
import com.sybase.mo.persist.MocaProcessServerQueueStore;

import java.util.Vector;

/*
    This class contains a queue thread that uses MoConnection to post GetNextRequest to the
    MOCA Server Thread.  It then satisfies the request and repeats that process.
*/

public final class MocaProcessServerQueue extends MocaProcessQueue implements MocaConnectionConditions.ConnectionConditionChangeListener {
    
    private static class ServerRequest {
        public int m_iRequestID;
        public String m_sObjectName;
        public String m_sMethodName;
    }
    
    
    
    public static final int ANDROID_S2D_GCM_TIMEOUT       = 120;
    public static final int ANDROID_S2D_TIMEOUT           = 600;
    public static final int BLACKBERRY_S2D_TIMEOUT        = 180;

    boolean m_bTestMocaInvokeFailureHook = false;



    TestGuaranteedDeliveryHook m_oTestGuaranteedDeliveryHook; //for testing

    MocaResponses m_oResponses = new MocaResponses(this);
    protected MocaConnectionConditions m_oConnectionConditions;

    /**
     * The server-to-device poll timeout depends on platform: 120 s on Android in push mode, 600 s
     * on Android otherwise, 180 s everywhere else.
     */
    public MocaProcessServerQueue(MocaClient oMocaClient, MoConnection oConn){
        super(oMocaClient, oConn);
        if(PlatformUtils.isAndroid()){
            if(m_oMocaClient.isPushNotificationModeEnabled()){
                m_oRequestOptions.setClientTimeout(ANDROID_S2D_GCM_TIMEOUT);
            } else {
                m_oRequestOptions.setClientTimeout(ANDROID_S2D_TIMEOUT);
            }
        } else {
            m_oRequestOptions.setClientTimeout(BLACKBERRY_S2D_TIMEOUT);
        }
        m_oRequestOptions.setCommand(134);
        // Create the ConnectionConditions object
        m_oConnectionConditions = new MocaConnectionConditions(this);
    }
    
    //Test hook for guaranteed delivery
    class TestGuaranteedDeliveryHook{

        int m_iTestState;
        Vector m_oRequestsNotDelivered;
        int m_iTestPassedCode; //1 ==passed, 2 == failed, 3 ==failed due to more calls to server than 1 + b.s. + g.d.
        
        int m_iCallCount;

        /**
         * Test-only sequence. Call 1 passes. Call 2 silently drops the first 5 batched IDs and
         * records them. Call 3 checks that they were sent again in the same order. Any later call
         * means too many posts and sets code 3.
         */
        void doTestStuff() {
            m_iCallCount++;
            
            if(m_iCallCount == 1){
                return;
            }
            
            if(m_iCallCount == 2){
                //remove 1st 5 items on list - silently
                //hold onto removed items to test
                m_oRequestsNotDelivered = new Vector(5);
                for(int i = 0; i < 5 ; i++){
                    // Assumes the batch holds at least 5 IDs. Fewer makes elementAt throw.
                    Object o = m_oResponses.m_oRequestIDsInBatch.elementAt(0);
                    m_oResponses.m_oRequestIDsInBatch.removeElement(o);
                    m_oRequestsNotDelivered.addElement(o);
                    try{
                        MocaProcessServerQueueStore.MocaResponse mr = m_oResponses.m_oMocaQueueStore.get((Integer)o);
                        // Keeps m_iCountInBatch equal to the parameter total of the IDs left in
                        // the batch.
                        m_oResponses.m_iCountInBatch -= mr.getParamCount();
                    }
                    catch(MoException e){
                        log("test failed due to exception");
                        // Emptying the list makes the call-3 check fail, so a store error counts
                        // as a failed test.
                        m_oRequestsNotDelivered.removeAllElements(); //so later on we'll know the test failed
                    }
                    log("element removed from batch as part of test: " + o);                
                }
                return;
            }
            if(m_iCallCount == 3){
                //check
                boolean bTestPassed = true;
                for(int i = 0; i < 5; i++){
                    Integer iFirst = (Integer) m_oResponses.m_oRequestIDsInBatch.elementAt(i);
                    Integer iSecond = (Integer)m_oRequestsNotDelivered.elementAt(i);
                    if(iFirst.intValue() != iSecond.intValue()){
                        bTestPassed = false;
                    }
                }
                if(bTestPassed){                
                    m_iTestPassedCode = 1;
                }
                else{
                    m_iTestPassedCode = 2;
                }
                return;
            }
            // someone is posting too many times
            m_iTestPassedCode = 3;
        }
    }


    public void register( MocaObject oObject ) {
        // Registrations are guarded because invokeObject reads them from the queue thread.
        synchronized(m_oRegistrations) {
            m_oRegistrations.put(oObject.getName(), oObject);
        }
    }    
    
    
    public void connectNow() {
        // Wakes the queue thread from a retry delay or from the infinite push-mode wait.
        m_oWakeUpEvent.set();
    }

    
    
	/* Called to signal what state the internet connection is currently in
	*/
    public void onChange(MocaConnectionConditions.eConnectStatus eConnStatus) {
		log("MocaProcessServerQueue.onChange: " + eConnStatus.toString());

		if(eConnStatus == MocaConnectionConditions.eConnectStatus.ReadyToConnect)
			connectNow();
		else {
			// On any status other than ReadyToConnect, the pending post is cancelled and the
			// backoff reset, so the thread reconnects at once instead of waiting out the old
			// delay.
			stopOutstandingRequest();
			m_oConnectionConditions.resetBackoffTimer();
			connectNow();
		}
	}
    
   /*  Overriden from MocaProcessQueue.  Runs on the queue thread: connects to the MOCA
    *  server, then repeatedly posts GetNextRequest to the server.
    */
    void processTillStopped(){
        try{ 
            log("MocaProcessServerQueue.ProcessTillStopped started.");
            processTillStoppedGuts();
            log("MocaProcessServerQueue.ProcessTillStopped stopped");
            // Reached only when the loop returns normally. Errors skip it and only log.
            m_oMocaClient.setConnectStatus(eConnectionStatus.DISCONNECTED, 0, null);
        }
        catch(Error e){
            log("A catastrophic error occurred and MOCA server queue processing is shutting down.  Exception: " + e.toString() );
        }
        catch(Exception e){
            log("A catastrophic error occurred and MOCA server queue processing is shutting down.  Exception: " + e.toString() );
        }
        finally{
            // In finally so that waitForStop always sees STOPPED, even after an Error.
            m_eState = eState.STOPPED;
        }

    }
    
    private void processTillStoppedGuts(){
        boolean bGotTimeout = false;
        // Starts the connection-conditions tracking as if the last attempt had succeeded.
        m_oConnectionConditions.lastConnectAttemptSucceeded();  
		while ( true ) {
            
            // In push mode, after a poll timeout, the thread blocks until a push or a stop calls
            // connectNow.
            if(m_oMocaClient.isPushNotificationModeEnabled() && bGotTimeout){
                    //connection was timed out & in pushmode
                    //too proceed, must wait for connectNow - received on GCM/BB push       
                    log("waiting forever due to BB/GCM PushMode for BB/GCM push");
                    m_oMocaClient.setConnectStatus(eConnectionStatus.WAITING_FOR_NOTIFICATION, 0, null);      
                    if(MoEvent.eWaitResults.Ok == m_oWakeUpEvent.waitInfinite()){
                        bGotTimeout = false;  
                         if(!m_bStopRequested){
                            log("woke while in infinite wait due to BB/GCM PushMode");
                        }
                        // Reset after the wake-up, so the next wait blocks again.
                        m_oWakeUpEvent.reset();
                    }	         
            }     
            if(m_bStopRequested){
                return;
            }else {
                
                m_oConnectionConditions.checkLowStorageStatus();
                                                
                if (m_oMocaClient.getConnectStatus() != eConnectionStatus.CONNECTED) {
                //do all Connect-related stuff here, then get next queued item to send to server
                    //guard connection related events
                    s_oCanCallServerEvent.reset();
                    
                    //If previous connection was working and something happened, and there were
                    //some commands in the queue that were sent back, but we had not yet heard
                    //back from them, go through the items in the queue again.
                    m_oResponses.startNewBatch();
                    
                    MocaConnectionConditions.DelayAndReason oDelayReason = m_oConnectionConditions.getRetryConnectionDelay();
                    
                    MoException oErrorInfo = oDelayReason.getErrorInfo();
                    
                    // If we have a delay, set the appropriate state/status
                    if (oDelayReason.m_iDelay > 0) {
                        m_oMocaClient.setConnectStatus(oDelayReason.m_eReason, oDelayReason.m_iDelay, oErrorInfo);
                    }
                    
                    // Delays over 20 seconds are reported as WAITING_TO_CONNECT
                    if (oDelayReason.m_iDelay > 20 && oDelayReason.m_eReason != eConnectionStatus.WAITING_TO_CONNECT) {
                        m_oMocaClient.setConnectStatus(eConnectionStatus.WAITING_TO_CONNECT, oDelayReason.m_iDelay, oErrorInfo);
                    }
                    
                    if (oDelayReason.m_iDelay > 0) {
                        log("ProcessTillStopped: About to wait for " + oDelayReason.m_iDelay + " seconds");

                        //TODO: Create process queue stopped event
                        if (MoEvent.eWaitResults.Ok == m_oWakeUpEvent.waitForEvent(oDelayReason.m_iDelay * 1000)) {   
                            // The event is left set when a stop is requested, so the stop check
                            // below and any later wait return at once.
                            if(!m_bStopRequested ){ //TODO Create process queue stopped event
                                m_oWakeUpEvent.reset();
                            }
                        }                
                    }

                    if (m_bStopRequested) {
                        return;
                    } else {
                        // When conditions forbid connecting, the loop goes back to the top and
                        // fetches a new delay.
                        if (!m_oConnectionConditions.attemptConnect()) {
                            continue;
                        }                
                        //Can try a new connection
                        MoInternalCalls oIC = new MoInternalCalls(m_oConnection);
                        try {
                            log("Attempting Connect.");
                            // A server echo confirms the connection before the status is marked
                            // CONNECTED.
                            oIC.echo();
                            m_oMocaClient.setConnectStatus(eConnectionStatus.CONNECTED, 0, null);
                            m_oConnectionConditions.lastConnectAttemptSucceeded();
                            log("Connected.");
                            s_oCanCallServerEvent.set();
                        }
                        catch (MoException moEx) {      
                            log("Connect failed: " + moEx.toString());
                            
                            m_oMocaClient.onConnectError(moEx);
                            m_oConnectionConditions.lastConnectAttemptFailed();
                            
                            // Just set the DISCONNECTED state w/out delay.
                            m_oMocaClient.setConnectStatus(eConnectionStatus.DISCONNECTED, 0, moEx);
                            
                            // Error 583 ends the queue thread completely with no retry.
                            if(moEx.getErrorCode() == 583){
                                m_oMocaClient.killPillReceived();
                                return;
                            }                    
                            continue; //retry from the start
                        }
                    }               
                }
                
 
                if ( m_bStopRequested ) {
                    return;
                }

                //connected & ready to process
                try {                    
                    processServerRequestOfClient();
                }
                catch (MoException moEx) {
                    // 571 is a poll timeout. The batch is dropped so that stored responses are
                    // resent on the next post.
                    if (moEx.getErrorCode() == 571) {
                        log("processTillStoppedGuts -- Post to server timed out (this is normal)");
                        m_oResponses.startNewBatch();                        
                        if(m_oMocaClient.isPushNotificationModeEnabled()){
                            log("connection timed out and in BB/GCM PushMode.  Wait for a BB/GCM push");
                            bGotTimeout = true;
                        }
                    }
                    else {
                        log("processTillStoppedGuts caught exception: " + moEx.toString());

                        //errors caused by stopping are not reported
                        if(m_bStopRequested && (
                                   (moEx.getErrorCode() == 516) ||
                                   (moEx.getErrorCode() == 6600) ) ) {
                            log("Previous " + moEx.getErrorCode() + " error has been ignored due to stopping");
                            m_oMocaClient.setConnectStatus(eConnectionStatus.DISCONNECTED, 0, null);
                        }
                        else {
                            // Just set the DISCONNECTED state w/out delay.
                            m_oMocaClient.setConnectStatus(eConnectionStatus.DISCONNECTED, 0, moEx);
                        }
                        
                        s_oCanCallServerEvent.reset();

                        if (!m_bStopRequested) {     
                            int iErr = moEx.getErrorCode();
                            if(iErr != 6600){
                                m_oMocaClient.onConnectError(moEx);
                            }
                            else{
                                //operation cancelled: allow requests again and retry
                                allowRequests();
                                m_oWakeUpEvent.reset();
                            }
                            log("Connection failed: " + moEx.toString());
                            continue; // process all the stuff up top here & retry
                        }
                        else {
                            return;
                        }
                    }
                }
            }            
        }
    }

    //sections:  post to server, wrap parameters, post to server, await server request
    private void processServerRequestOfClient() throws MoException {
        // A server request whose ID already has a stored response is answered from the store
        // without invoking the object again.
        ServerRequest sr = awaitServerRequest();
        log("Got request from server - RequestID = " + sr.m_iRequestID);
		boolean bFound = m_oResponses.findMocaResponse(sr.m_iRequestID);
        
        if (!bFound) {
            //invoke the object, put data from server into m_oParamList
            invokeObject(sr.m_iRequestID, sr.m_sObjectName, sr.m_sMethodName);
        } 
        else {
            // Results from previous MOCA request have been found in the queue, no MOCA object
            // needs to be invoked; just proceed with sending the response data to the server.
            log("Found results from previous MOCA request for RequestID =  " + sr.m_iRequestID);
        }
    }
    
    private void prepareResponse(int iRequestID) throws MoParamException {
        MoParam oRequestID;
        try {
           // A request-ID param already in the list is reused rather than duplicated. Otherwise a
           // new one is made.
           oRequestID = m_oParamList.getRequestIDParam();
           m_oParamList.removeParam(oRequestID);          
        }
        catch (MoParamException e) {
            oRequestID = new MoParam();
        }
        
        // The response carries the server's request ID as pass type 5.
        oRequestID.setPassType((short)5);
        oRequestID.setInt(iRequestID);     
        m_oParamList.addParam(oRequestID);
    }
    
    // used as either part of processClientRequest or to re-invoke a client where pre-existing response
    // was already in parameter list
    void invokeObject(int iRequestID, String sObjectName, String sMethodName) throws MoException {
        
        log("Invoking ReqID: " + iRequestID + "  Obj: " + sObjectName + "  Meth:" + sMethodName);        

        MocaObject oObject;
        synchronized(m_oRegistrations) {
            oObject = (MocaObject) m_oRegistrations.get(sObjectName);
        }

        if ( oObject == null ) {
            // An unknown object name is returned to the server as error 5616 instead of being
            // thrown, so the queue keeps running.
            MoException ex = new MoException(5616, 0, "Object Name: '" + sObjectName + "'. This may not be an error since all clients do not register all objects", "");
            log(ex.toString());
            putExceptionInParams(ex);
        }
        else {
            try {
                oObject.run( sMethodName, m_oParamList );
            }
            catch( MoException ex ) {
                putExceptionInParams(ex);
                log("Unhandled MocaObject exception.  After running Obj: " + sObjectName + "  Meth: " + sMethodName + 
                                        " Exception: " + ex.toString());
            }
            catch (Exception exRun) {
                // Non-MoException failures from application code are wrapped as 5636 so that the
                // server still gets a response.
                MoException ex = new MoException(5636 , 0, "Unhandled Application Exception: " + exRun.toString());
                putExceptionInParams(ex);
                log("Unhandled MocaObject exception.  After running Obj: " + sObjectName + "  Meth: " + sMethodName + 
                                       " Exception: " + ex.toString());  
            }
        }
        
        prepareResponse(iRequestID);  
        // test hook for invoke failures: the response is not stored
        if (!m_bTestMocaInvokeFailureHook) {
            m_oResponses.storeMocaResponse(iRequestID);
            log("Done processing and storing results for RequestID = " + iRequestID);        
        }
    }
    
    
    void setTimeoutSeconds(int iSeconds) {
        m_oRequestOptions.setClientTimeout(iSeconds);        
    }
 
    private ServerRequest awaitServerRequest() throws MoException {

        //block here until the server responds
        // do post to server, wait for response
        boolean bRanExecute=false;
        ServerRequest oSR = new ServerRequest();
        
        try {
            m_oParamList.clear();
            // Remaining params from a streamed response are parsed without a new post.
            if ( moreBatchedCommands() ) {
                parseStreamedResponse(m_oRequestOptions);
            } 
            else {
                if(m_oTestGuaranteedDeliveryHook != null){
                    m_oTestGuaranteedDeliveryHook.doTestStuff();
                }
                
                // Recorded before the next stored response is loaded. It gives the total parameter
                // count of the batch being uploaded.
                m_iParamCountForAwaitRequest = m_oResponses.countBatchedParameters();
                
                loadUpNextBatchedCommand();
                
                // Posts the queued response, if any, and blocks until the server sends its next
                // request or the timeout runs out.
                execute(m_oRequestOptions, "", "");
                
                bRanExecute = true;
            }
    
            // the assumption here is that service will always return the first params as request id, obj name, method name
            // if service doesn't adhere to protocol, then we should bark
            
            MoParam oParam = m_oParamList.getRequestIDParam();
            if (oParam != null) {
                oSR.m_iRequestID = oParam.getInt();
                if (bRanExecute) {// this is awaiting a real response from the server
                    // After a real post, an unknown request ID means the server has acknowledged
                    // everything stored, so the whole store is cleared.
                    if( !m_oResponses.findMocaResponse(oSR.m_iRequestID)) {
                        m_oResponses.deleteAllMocaResponses();
                    }
                }
            }
            else {
                MoException ex = new MoException(5653);
                log("Invalid request received from the server. " + ex.toString());
                throw ex;
            }
            
            // Parse the Object/Method name values from the parameter list
            oParam = m_oParamList.getObjectNameParam();
            if (oParam != null) {
                oSR.m_sObjectName = oParam.getString();
            }
            else {
                MoException ex = new MoException(5651);
                log("Invalid request received from the server. " + ex.toString());
                throw ex;
            }
            oParam = m_oParamList.getMethodNameParam();
            if (oParam != null) {
                oSR.m_sMethodName = oParam.getString();
            }
            else {
                MoException ex = new MoException(5652);
                log("Invalid request received from the server. " + ex.toString());
                throw ex;
            }
            
            // The server has answered, so the batch just sent is acknowledged and the list is
            // cleared.
            if (bRanExecute) {
                m_oResponses.startNewBatch();
            }
        }
        catch(MoException ex) {
            // Read timeouts are normal while polling during idle periods, so they are not logged.
            if ( ex.getErrorCode() != 571 ) {
                log( "Caught Exception in AwaitingServerRequest.  Error: " + ex.toString() );
            }

            throw ex;
        }
       return oSR; 
    }

    //Loads the next stored response of the batch into the parameter list
    protected boolean loadUpNextBatchedCommand() {
        boolean rv = true;
        try {
            rv = m_oResponses.getNextMocaResponseToSend(); // get Batched Commands
        }
        catch ( Exception ex ) {
            // A stored response that cannot be loaded is dropped. The post goes ahead without it.
            log("loadUpNextBatchedCommand problem.  Data loss occurred due to invalid MocaResponse object: " + ex.toString());
            rv = false;
        }
        return rv;
    }
    
    
    
    public boolean isLowStorage() {
        return m_oConnectionConditions.checkLowStorageStatus().isInLowStorage();
    }
    
    public void start() throws MoException {
        m_oConnectionConditions.start();
        // Callers block until the queue thread has connected.
        s_oCanCallServerEvent.reset(); // TODO set this in other places also, e.g. when
                                       // not connected, when the queue is stopped
        super.start();
    }
    
    protected void initiateStop() throws MoException {
        super.initiateStop();
        // The base stop runs first so the flag is set, then connection-conditions waits are
        // released.
        m_oConnectionConditions.setQuitEvent();
    }
    
    void deleteAllQueuedItems() {
        m_oResponses.deleteAllMocaResponses();        
    }

    void encodeAllQueuedItems() {
        m_oResponses.encodeAll();
    }
    
}
