package com.sybase.mo;

import com.sybase.messaging.traveler.TmSession;
import com.sybase.mo.persist.MocaProcessClientQueueStore;
import com.sybase.mo.persist.MocaProcessServerQueueStore;

/**
 * Worker loop that takes requests from the persistent store, sends each to the server and hands
 * the outcome to the callback registered under the request's async object name.
 */
public abstract class MocaProcessClientQueue extends MocaProcessQueue {

	protected MocaProcessClientQueueStore m_oMocaProcessClientQueueStore;
	protected MoEvent m_oQueuedRecordEvent;
	private static boolean m_bTestConnectFailure = false;
	
	public MocaProcessClientQueue(MocaClient oMocaClient, MoConnection oConn)
	{
		super(oMocaClient, oConn);

		m_oMocaProcessClientQueueStore = MocaProcessClientQueueStore.getInstance();
		m_oQueuedRecordEvent = new MoEvent(true, false);
	}

	public synchronized void register(MocaAsyncResponse oObject)
	{
		synchronized (m_oRegistrations) {
			// A later registration with the same name replaces the earlier one. Reads in
			// doCallback take the same lock.
			m_oRegistrations.put(oObject.getName(), oObject);
		}
	}

	/**
	 * Signalling the queued-record event wakes a loop blocked in waitInfinite so it can see the
	 * stop flag.
	 */
	protected void initiateStop() throws MoException
	{
		super.initiateStop();

		// We want to trigger one more time to see if we have aborted or not.
		m_oQueuedRecordEvent.set();
	}

	/**
	 * Only Errors are caught here, because exceptions are handled inside each loop pass. The
	 * finally block marks the queue STOPPED on every exit.
	 */
	void processTillStopped()
	{
		try {
			log("MocaProcessClientQueue.ProcessTillStopped started.");
			processTillStoppedGuts();
			log("MocaProcessClientQueue.ProcessTillStopped stopped");
		} catch (Error e) {
			log("A catastrophic error occurred and MOCA client queue processing is shutting down.  Exception: " + e.toString());
			return;
		} finally {
			m_eState = eState.STOPPED;
		}

		return;
	} 
	
	private void processTillStoppedGuts()
	{
		// -1 means send without waiting. Any other value is a wait in seconds.
		int iRetryRequestDelay = -1;

		// The same options can be used for all of the sends.
		m_oRequestOptions.setCommand(101);

		while (!m_bStopRequested)
		{
			try {
				// The delay is in seconds and the wait takes milliseconds: 30 becomes 30000.
				if (iRetryRequestDelay != -1) {
					// we have a problem.  sleep for a short period of time.
					m_oWakeUpEvent.waitForEvent(iRetryRequestDelay * 1000);
					
					if (m_bStopRequested)
						return;
				}

				// There is some chance that there is not an actual queued record, even though we were signaled.
				// Get the next queued request to process.
				MocaProcessClientQueueStore.MocaRequest mr = getQueuedRequest();
				if (mr == null) {
					// wait for a record to appear on the queue
					m_oQueuedRecordEvent.waitInfinite();
					// The event is reset after waking so the next empty poll blocks until a new
					// signal arrives.
					m_oQueuedRecordEvent.reset();
					continue;
				}

				log("process client queue - processing RequestID=" + mr.getRequestID() + " (" + mr.getObjectName() + "." + mr.getMethodName() + ")");

				// We don't want to try to connect when a connect might be pending.
				s_oCanCallServerEvent.waitInfinite();
				// Stop is checked again because the wait above can last a long time.
				if (m_bStopRequested) {
					return;
				}

				// Set up and call the server.
				MoException oExceptionFromCall = null;
				try {
					log("process client queue - sending request to server. RequestID="+ mr.getRequestID());
					sendRequest(mr.getObjectName(), mr.getMethodName());
				} catch(MoException ex) {
					log("process client queue - error processing RequestID=" + mr.getRequestID() + "Exception: " + ex);

					// If we got a connection failure, dispatch immediate attempt at connection.
					oExceptionFromCall = ex;
					// Any MoException triggers an immediate connect attempt, even if no automatic
					// retry follows.
					m_oMocaClient.connectNow();
				}

				log("Got Results from server for ReqID: " + mr.getRequestID());

				// On an automatic retry the request stays queued and its retry counter does not
				// change. The loop sends it again after the current delay.
				if (!wantAutomaticRetry(oExceptionFromCall)) {
					// Perform the callback.
					try {
						// If doCallback throws, the delay keeps its value from the previous pass.
						iRetryRequestDelay = doCallback(mr, oExceptionFromCall);
					} catch (MoException ex) {
						log("call to doCallback failed: " + ex.toString());
					}

					if (iRetryRequestDelay == -1) {
						// delete the request and go
						try {
							deleteQueuedRequest(mr.getRequestID());
						} catch (MoException ex) {
							log("ClientQueue - failed to delete queued request: " + ex.toString());
						}
					} else {
						// increase the retry counter and leave the request queued.
						log("ClientQueue - going to retry request in " + iRetryRequestDelay + " seconds.");
						mr.setRetryCounter(mr.getRetryCounter() + 1);
						// The incremented counter is written to the store here.
						m_oMocaProcessClientQueueStore.update();
					}

					// We don't keep the memory around.
					m_oParamList.clear();
				}

				log("Client side processing finished for ReqID: " + mr.getRequestID());
			} catch (Exception ex) {
				log("Caught unexpected exception: " + ex.toString());
			}
		}
	}

	private void sendRequest(String objectName, String methodName) throws MoException	
	{
		execute(m_oRequestOptions, objectName, methodName);
	
		if (getTestConnectFailure())
		{
			// Simulate a connection failure by stopping the session.
			try
			{
				if (m_oResponse != null) {
					TmSession oSession = m_oResponse.getTmSession();
					if (oSession != null)
						oSession.stopSession();
				}
			} catch (Exception ex) {
				log("sendRequest -- Caught unexpected exception: " + ex.toString());
			}

			// Turn off test request failure so that the next request gets a shot.
			setTestConnectFailure(false);
			// 552 is in the automatic retry list, so the simulated failure is retried like a real
			// connection failure.
			throw new MoException(552);
		}
	}
	
	public static synchronized void setTestConnectFailure(boolean bVal)
	{
		m_bTestConnectFailure = bVal;
	}

	public static synchronized boolean getTestConnectFailure()
	{
		return m_bTestConnectFailure;
	}	
	
	boolean wantAutomaticRetry(MoException x)
	{
		boolean bRetry = false;

		// A null exception or error code 0 never retries automatically.
		if (x != null) {
			int iErrorCode = x.getErrorCode();
			if (iErrorCode != 0) {

				String sErr = "ClientQueue error - ";
				sErr = sErr + "[" + iErrorCode + "," + x.getNativeErrorCode() + "] ";
				sErr = sErr + x.getDetail();
				sErr = sErr + "  ";
				sErr = sErr + x.getMessage();
				sErr = sErr + "  ";
				log(sErr, MocaLog.eMocaLogLevel.Normal);

				// Should we re-try?
				switch (iErrorCode) {
				// Errors that are worth an automatic retry
				case 550:
				case 552:
				case 553:
				case 554:
				case 555:
				case 556:
				case 557:
				case 558:
				case 559:
				case 560:
				case 561:
				case 562:
				case 563:
				case 564:
				case 565:
				case 566:
				case 567:
				case 568:
				case 569:
				case 570:
				case 571:
				case 572:
				case 573:
				case 574:
				case 575:
				case 576:
				case 577:
				case 582:
				case 5643:
				case 6600:
				case 7132:

					bRetry = true;
					break;

				default:
					log("ClientQueue - Not going to retry.");
					break;
				}
			}
		}

		return bRetry;
	}

	abstract MocaProcessClientQueueStore.MocaRequest getQueuedRequest();
	abstract int queueAsyncInvoke(String sObjectName, String sMethodName, MoParamList oParamList, String sAsyncObjectName) throws MoException;
	abstract void parseMocaResponse(MocaProcessServerQueueStore.MocaResponse oResponse) throws MoException;

	/**
	 * Call the object registered callback method.
	 * @param mr the moca request
	 * @param oExceptionFromServer an exception from the server if oExceptionFromServer is not null.
	 * @return -1 or a new time in seconds for the retry to occur.
	 */
	int doCallback(MocaProcessClientQueueStore.MocaRequest mr, MoException oExceptionFromServer) throws MoException
	{
		// -1 is also returned when no callback is registered, so the request is deleted.
		int iRetryRequestDelay = -1;
		MocaAsyncResponse oObject = null;

		log("doCallback ReqID: " + mr.getRequestID() + "  Obj: " + mr.getAsyncObjectName() + "  Meth:" + mr.getMethodName());

		// For debugging, if the callback object wants to examine an error from the server, show it.
		if (oExceptionFromServer != null) {
			log("Error processing server request: " + oExceptionFromServer.toString());
		}

		// Find and call the callback object.
		if (mr.getAsyncObjectName() != null) {
			synchronized (m_oRegistrations) {
				oObject = (MocaAsyncResponse) m_oRegistrations.get(mr.getAsyncObjectName());
			}
		}

		if (oObject == null) {
			log("A MocaAsyncObject was not registered. No callback performed. Object Name: '" + mr.getAsyncObjectName() + "'");
		} else {  // MocaAsyncResponse found, need to go to next step..
			try {
				// Default to no change (-1 means don't change);
				oObject.setRetryRequestDelay(iRetryRequestDelay);

				// Hand the request id, error and parameters to the registered callback object.
				oObject.response(mr.getRequestID(), oExceptionFromServer, mr.getMethodName(), getParamsList());

				// The delay is read only when the server call failed, so a successful call always
				// deletes the request.
				if (oExceptionFromServer != null) { // an exception occurred from the server, check to see if the callback wants to retry
					iRetryRequestDelay = oObject.getRetryRequestDelay();
				}
			} catch (Exception oCallbackEx) {
				// Callback exceptions are logged and swallowed. The delay is then -1 unless it was
				// already read.
				log("Caught unhandled exception in response callback -- " + oCallbackEx.toString());
			}
		}

		return iRetryRequestDelay;
	}

	void deleteAllQueuedRequests()
	{
		m_oMocaProcessClientQueueStore.deleteAll();
	}

	void deleteAllQueuedItems()
	{
		deleteAllQueuedRequests();
	}

	void encodeAllQueuedItems()
	{
		m_oMocaProcessClientQueueStore.encodeAll();
	}

	void deleteQueuedRequest(int iRequestID) throws MoException
	{
		m_oMocaProcessClientQueueStore.delete(iRequestID);
	}
}
