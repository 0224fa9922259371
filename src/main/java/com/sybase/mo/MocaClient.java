package com.sybase.mo;

import com.sybase.messaging.common.PlatformUtils;

import java.util.Vector;

/**
 * MocaClient supports client operations for communicating with a MessageSync server.
 */
public class MocaClient
{
    /**
     * This lock is shared by every MocaClient. It serializes start and stop and guards
     * s_iInstanceCount.
     */
    static Object s_oSyncStartStop = new Object();
    //ensures one instance is running at a time
    static int s_iInstanceCount = 0;

    protected Vector m_lstKillPillListeners = new Vector();
    private eConnectionStatus m_eConnectStatus = eConnectionStatus.DISCONNECTED;
    private boolean m_bPushNotificationModeEnabled = false;
    private IDeviceLockStateChanged m_oDeviceLockStateChangedListener;

    private MocaProcessQueue m_oProcessServerQueue, m_oProcessClientQueue;

    /**
     * Create a new MocaClient object with the server information passed in
     *
     * @param sServerID                   unique server identifier
     * @param iServerPort                 port number of the messaging server
     * @param sCompanyID                  company id to which the client will connect
     * @param sAccountName                to be used for authentication
     * @param sConnectionIDServerToDevice connection id for the server to device queue
     * @param sConnectionIDDeviceToServer connection id for the device to server queue
     * @param sValCode                    val code for authenticating with the MessageSync server
     */
    public MocaClient(String sServerID, int iServerPort,
                      String sCompanyID, String sAccountName,
                      String sConnectionIDServerToDevice,
                      String sConnectionIDDeviceToServer,
                      String sValCode)
    {
        // Each direction gets its own MoConnection. The server-to-device id feeds the server
        // queue, and the device-to-server id feeds the client queue.
        MoConnection oConn = new MoConnection(sServerID, iServerPort,
                sCompanyID, sAccountName, sValCode);
        oConn.setMocaConnectionId(sConnectionIDServerToDevice);
        m_oProcessServerQueue = new MocaProcessServerQueue(this, oConn);
        MoConnection oConn2 = new MoConnection(sServerID, iServerPort,
                sCompanyID, sAccountName, sValCode);
        oConn2.setMocaConnectionId(sConnectionIDDeviceToServer);
        m_oProcessClientQueue = new PlatMocaProcessClientQueue(this, oConn2);
    }

    /**
     * Register a MocaAsyncResponse class with the MocaClient.
     *
     * @param oObject Callback class to receive asynchronous results.
     */
    public void register(MocaAsyncResponse oObject)
    {
        // Async responses are held by the client queue, where queued calls name their receiver
        // through sAsyncObjectName.
        m_oProcessClientQueue.register(oObject);
        log("MocaClient register MocaAsyncResponse named: " + oObject.getName());
    }

    /**
     * Register a MocaObject to receive notifications about the server state changes
     * or unsolicited communications from the server
     *
     * @param oObject The MocaObject to register
     */
    public void register(MocaObject oObject)
    {
        m_oProcessServerQueue.register(oObject);
        log("MocaClient register MocaObject named: " + oObject.getName());
    }

    /**
     * Start the MessageSync client.
     *
     * @throws MoException when there are errors during MessageSync server client start
     */
    public void start() throws MoException
    {
        synchronized (s_oSyncStartStop)
        {
            // The count is raised before the check, so a start while another instance is running
            // throws MoException and starts neither queue.
            s_iInstanceCount++;
            if (s_iInstanceCount > 1)
            {
                s_iInstanceCount--;
                throw new MoException(5625);
            }
            // The server queue is started before the client queue, both under the shared lock.
            boolean bStarted = false;
            try
            {
                m_oProcessServerQueue.start();
                m_oProcessClientQueue.start();
                bStarted = true;
            }
            finally
            {
                if (!bStarted)
                {
                    s_iInstanceCount--;
                }
            }
            log("MocaClient Started");
        }
    }

    /**
     * Stop the MessageSync client and wait for its queues to stop.
     *
     * @throws MoException when errors arise during MessageSync client stop process
     */
    public void stop() throws MoException
    {
        log("MocaClient Stopping");
        synchronized (s_oSyncStartStop)
        {
            try
            {
                // Both stops are initiated before either is awaited, so the two queues wind down
                // together rather than one after the other.
                m_oProcessClientQueue.initiateStop();
                m_oProcessServerQueue.initiateStop();
                log("MocaClient waiting for client queue stop");
                m_oProcessClientQueue.waitForStop();
                log("MocaClient waiting for server queue stop");
                m_oProcessServerQueue.waitForStop();
            }
            catch (MoException ex)
            {
                log("MocaClient.stop -- Exception caught:" + ex.toString());
                throw ex;
            }
            log("MocaClient Stopped");
            // This is reached only after both queues have reported stopped.
            s_iInstanceCount--;
        }
    }

    /**
     * Determines whether available storage is low.
     *
     * @return boolean true if storage is low
     */
    public boolean isLowStorage()
    {
        return m_oProcessServerQueue.isLowStorage();
    }

    /**
     * Enable push notification mode to get immediate notification when a new message is ready for
     * download.
     */
    public void enablePushNotificationMode()
    {
        // On Android the server queue timeout drops to 120 seconds in push mode and returns to 600
        // when push mode is disabled. On other platforms only the flag changes.
        m_bPushNotificationModeEnabled = true;
        if (PlatformUtils.isAndroid())
        {
            ((MocaProcessServerQueue) m_oProcessServerQueue).setTimeoutSeconds(
                    120);
        }
    }

    /**
     * Disable push notification mode.
     */
    public void disablePushNotificationMode()
    {
        m_bPushNotificationModeEnabled = false;
        if (PlatformUtils.isAndroid())
        {
            ((MocaProcessServerQueue) m_oProcessServerQueue).setTimeoutSeconds(
                    600);
        }
    }

    /**
     * Gets the current push notification mode.
     *
     * @return boolean is push notification enabled
     */
    public boolean isPushNotificationModeEnabled()
    {
        return m_bPushNotificationModeEnabled;
    }

    /**
     * Requests an immediate connection to the server.
     */
    public void connectNow()
    {
        log("MocaClient: Calling connectNow()");
        m_oProcessServerQueue.connectNow();
    }

    /**
     * Determines if this instance of MocaClient has "stopped" and is no longer connecting
     * to the server.
     *
     * @return boolean true if stopped
     */
    public boolean isStopped()
    {
        return m_oProcessServerQueue.isStopped();
    }

    /**
     * Returns the current connection status as seen by the MocaClient
     *
     * @return The connection status
     */
    public final eConnectionStatus getConnectStatus()
    {
        return m_eConnectStatus;
    }

    protected final void setConnectStatus(eConnectionStatus eCS, int iDelay, MoException oError)
    {
        // The listener is notified on a state change, or on any call with a positive delay even
        // when the state repeats. A repeat with no delay is dropped.
        if (m_eConnectStatus != eCS || iDelay > 0)
        {
            log("MocaClient connection status changed: " + eCS.toString() + " delay = " + iDelay);
            m_eConnectStatus = eCS;
            // The field is updated before the hook runs, so overrides see the new status from
            // getConnectStatus.
            onConnectStatus(m_eConnectStatus, iDelay, oError);
        }
    }

    /**
     * Queue an asynchronous service call to be placed to the server
     *
     * @param sObjectName       Object on the MessageSync server to receive the call
     * @param sMethodName       Method corresponding to the request to be placed
     * @param oParams           Input parameters for the service call
     * @param sAsyncObjectName  Name of the MocaAsyncResponse object that will receive the response
     * @return                  Generated queue_id for the asynchronous object
     * @throws MoException      If there is an error queuing the request
     */
    public int queueAsyncInvoke(String sObjectName, String sMethodName,
                                MoParamList oParams, String sAsyncObjectName) throws MoException
    {
        return ((MocaProcessClientQueue) m_oProcessClientQueue).queueAsyncInvoke(
                sObjectName, sMethodName, oParams, sAsyncObjectName);
    }

    /**
     * Callback method that is called to deliver notifications of errors that occur trying
     * to connect to the server.
     *
     * @param oError An exception containing information about the error
     */
    protected void onConnectError(MoException oError)
    {
        log("MocaClient onConnectError - " + oError.toString());
    }

    /**
     * Callback method that is called to deliver changes to the connection state of the MocaClient
     *
     * @param eStatus The MessageSync connection status
     * @param iParam  Delay in seconds associated with the status change
     * @param oError  An exception containing information about the error
     */
    protected void onConnectStatus(eConnectionStatus eStatus, int iParam, MoException oError)
    {
        log("MocaClient onConnectStatus: " + eStatus.toString());
    }

    /**
     * Call to register a log message with the global MocaLog object.
     *
     * @param sMsg The message that will be registered
     */
    public void log(String sMsg)
    {
        log(sMsg, MocaLog.eMocaLogLevel.Normal);
    }

    /**
     * Call to register a log message with the global MocaLog object.
     *
     * @param sMsg The message that will be registered
     */
    public void log(String sMsg,
                           MocaLog.eMocaLogLevel eLevel)
    {
        MocaLog.getLog().logMessage(sMsg, eLevel);
    }

    /**
     * Add KillPill listener for when the kill pill is received and about to get handled.
     *
     * @param oListener - MessagingClient.KillPillListener
     */
    void addKillPillListener(MessagingClientListeners.KillPillListener oListener)
    {
        // Vector methods are synchronized, so listeners may be added from other threads.
        m_lstKillPillListeners.addElement(oListener);
    }

    /**
     * Called when a kill pill is received.
     */
    protected void killPillReceived()
    {
        // Now notify all listeners that we got a kill pill.
        for (int i = 0; i < m_lstKillPillListeners.size(); i++)
        {
            MessagingClientListeners.KillPillListener oListener = (MessagingClientListeners.KillPillListener)
                    m_lstKillPillListeners.elementAt(i);
            oListener.onKillPill();
        }
        // stop runs only after every listener has returned. A runtime exception from a listener
        // skips the stop.
        try
        {
            log("MocaClient received kill pill.  Stopping client");
            // A failure in stop is logged and swallowed, so a kill pill never propagates
            // MoException.
            stop();
        }
        catch (MoException x)
        {
            log("MocaClient killPillReceived error on call to stop - " +
                    x.toString());
        }
    }

    /**
     * Deletes all items in the client and server queues.
     */
    void clearMocaQueues()
    {
        m_oProcessClientQueue.deleteAllQueuedItems();
        m_oProcessServerQueue.deleteAllQueuedItems();
    }

    /**
     * Encodes all client and server queue entries.
     */
    void encodeMocaQueues()
    {
        log("encodeMocaQueues");
        m_oProcessClientQueue.encodeAllQueuedItems();
        m_oProcessServerQueue.encodeAllQueuedItems();
    }

    public void deviceLockStateChanged(boolean bIsForUnlock)
    {
        // Without a listener this does nothing.
        if (m_oDeviceLockStateChangedListener != null)
        {
            m_oDeviceLockStateChangedListener.deviceLockStateChanged(bIsForUnlock);
        }
    }

    public void setDeviceLockStateChangedListener(IDeviceLockStateChanged listener) throws Exception
    {
        // The listener can be set only once. A second call throws, even with the same listener.
        // Passing null leaves the slot open for a later call.
        if (m_oDeviceLockStateChangedListener == null)
        {
            m_oDeviceLockStateChangedListener = listener;
        }
        else
        {
            log("Error in MocaClient.setDeviceLockStateChangedListener: m_oDeviceLockStateChangedListener is not null.");
            throw (new Exception("Error in MocaClient.setDeviceLockStateChangedListener: m_oDeviceLockStateChangedListener is not null."));
        }
    }

    MocaProcessQueue getProcessClientQueueForTest()
    {
        return m_oProcessClientQueue;
    }

    MocaProcessQueue getProcessServerQueueForTest()
    {
        return m_oProcessServerQueue;
    }

    void resetBackoff()
    {
        // Passes a Reconnect condition to the server queue's onChange.
        if(m_oProcessServerQueue != null)
        {
            ((MocaProcessServerQueue)m_oProcessServerQueue).onChange(MocaConnectionConditions.eConnectStatus.Reconnect);
        }
    }

    public interface IDeviceLockStateChanged
    {
        void deviceLockStateChanged(boolean bIsForUnlock);
    }
}
