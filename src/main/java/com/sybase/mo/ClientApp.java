package com.sybase.mo;

import com.sybase.messaging.common.AndroidContext;
import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.persist.Property;
import com.sybase.messaging.http.HttpsTrustManager;
import com.sybase.messaging.http.ServerConnectionInfo;
import com.sybase.persistence.SSOCertManager;
import com.sybase.persistence.SSOCertManagerException;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * A utility class to initialize client-side MCL objects and
 * start and stop client-side processing.
 */
final class ClientApp implements MessagingClientListeners.ConfigurationChangeListener
{

    /**
     * Constant DEFAULT_RESTART_HOUR. 2am
     */
    public static final int DEFAULT_RESTART_HOUR = 2;

    /**
     * ROBIE_DEFAULT_MO_TIMEOUT -- default Message object timeout on Moca. 15mins
     */
    public static final int ROBIE_DEFAULT_MO_TIMEOUT = 900;
	
    static RestartThread s_oRestartThread = null;


    private ClientConfig m_oClientConfig = new ClientConfig();
    /**
     * Log used to log MCL errors
     */
    private AppLog m_oAppLog;
    /**
     * Object used to send and receive Message Oriented
     * network messages.
     */
    private RobieMocaClient m_oMocaClient;
    /**
     * Object representing a connection between the client and another machine
     */
    private MoConnection m_oServerConnection;
    /**
     * Object representing the MOCA client agent
     */
    private MocaClientAgent m_oMocaClientAgent;
    /**
     * Object representing the generic settings exchange object
     */
    private SettingsExchange m_oSettingsExchange;
    /**
     * Representative object of the Settings exchange object on the other end
     * of the connection (ie., MOCA)
     */
    private MocaSettingsExchange m_oSettingsExchangeMoca;
    /**
     * Generic file transfer object
     */
    private FileTransfer m_oClientFileTransfer;
	
    /**
     * Receives connection state and configuration notifications
     */
    private ListenerManager m_oListenerManager;

    /**
     * Retrieves a reference to the MCL client configuration object
     * @return the client configuration object
     */
    public ClientConfig getConfig()
    {
        return m_oClientConfig;
    }

    /**
     * Retrieves a reference to the settings exchange object
     * @return the settings exchange object
     */
    public SettingsExchange getSettingsExchange()
    {
        return m_oSettingsExchange;
    }

    /**
     * Initializes all MCL objects.
     *
     * @return true if initialization succeeded
     */
    synchronized boolean initialize()
    {
        boolean bReturn = true;

        try {

            try {
                // Without the telephony listener nothing is built, every member stays null and
                // later calls such as serviceStartClient would fail; false tells the caller to
                // stop here.
                if (MessagingService.MoTelephonyListener.getInstance() == null) {
                    MocaLog.getLog().logMessage("ClientApp initialize: MoTelephonyListener is not initialized!", MocaLog.eMocaLogLevel.Normal);
                    bReturn = false;
                } else {

                    // Logs are reset before the version line is written, so that line is the first
                    // entry of the new log.
                    MocaLog.resetAll();

                    String sProductVersion = VersionInfo.PRODUCT_VERSION ;
                    MocaLog.getLog().logMessage("MCL version: " + sProductVersion, MocaLog.eMocaLogLevel.Everything);
                    storeVersionInConfig(sProductVersion);
                    storeDevicePhoneNumberInConfig();
                    storeDeviceIMSIInConfig();
                    storeDeviceModel();

                    m_oAppLog = AppLog.getAppLog();
                    m_oAppLog.open();

                    Property oProp;
                    oProp = m_oClientConfig.getProperty(1, true);
                    String sServerName = (String) (String) oProp.getValue();
                    int iServerPort = (Integer) (Integer) m_oClientConfig.getProperty(2, true).getValue();
                    String sCompanyId = (String) (String) m_oClientConfig.getProperty(3, true).getValue();
                    String sUserName = (String) (String) m_oClientConfig.getProperty(10001, true).getValue();
                    String sActivationCode = (String) (String) m_oClientConfig.getProperty(10002, true).getValue();

                    // Built from config properties 1, 2, 3, 10001 and 10002, read just above; the
                    // casts throw ClassCastException if a stored value has another type, which the
                    // catch below turns into a false return.
                    m_oMocaClient = new RobieMocaClient(sServerName, iServerPort, sCompanyId, sUserName,
                            ServerConnectionInfo.RCID_Server2Device, ServerConnectionInfo.RCID_Device2Server,
                            sActivationCode);

                    m_oServerConnection = new MoConnection();

                    m_oSettingsExchange = new SettingsExchange(m_oServerConnection);
                    m_oSettingsExchangeMoca = new MocaSettingsExchange(MocaSettingsExchange.MOCA_SETTINGS_OBJECT, m_oSettingsExchange);
                    // Each receiving object must be registered before start() runs, so that
                    // incoming messages for it have a handler from the first connection.
                    m_oMocaClient.register(m_oSettingsExchangeMoca);
                    m_oMocaClient.register(m_oSettingsExchange.getResponseObject());

                    m_oClientFileTransfer = new FileTransfer(FileTransfer.MOCA_FILETRANSFER_OBJECT);
                    m_oMocaClient.register(m_oClientFileTransfer);

                    m_oMocaClientAgent = new MocaClientAgent(this);
                    m_oMocaClient.register(m_oMocaClientAgent);
                    m_oMocaClient.addKillPillListener(m_oMocaClientAgent);
                }
            } catch (Exception e) {
                MocaLog.getLog().logMessage("ClientApp.initialize exception: " + e, MocaLog.eMocaLogLevel.Everything);
                if (m_oAppLog != null) {
                    m_oAppLog.logError(20001, null);
                }
                bReturn = false;
            }

        } catch (Error x) {
            throw x;
        }
        return bReturn;
    }

    /**
     * Starts the client.
     *
     * @return true if successful. Calling code must provide for handling of false return value.
     */
    boolean startClient()
    {
        return serviceStartClient();
    }

    /**
     * Called internally to start MOCA.
     *
     * @return true if successful and MCL should be running.
     */
    boolean serviceStartClient()
    {
        boolean bReturn = false;

        if (!m_oClientConfig.isInitialized()) {
            // m_oAppLog is set by the constructor, so it is not null here unless uninitialize has
            // run.
            m_oAppLog.logError(5637, null);
        } else {

            if (m_oListenerManager != null) {
                // Listeners are told the client is disconnected before the start, so they never
                // keep a state from an earlier run.
                m_oListenerManager.onConnectionStateChanged(eConnectionStatus.DISCONNECTED, 1, 0, null);

            }

            try {
                // Set before the calls below, so any exception that follows turns it back to
                // false.
                bReturn = true;

                m_oMocaClient.start();

                int iRestoreDefaultsFlag = m_oClientConfig.getRestoreDefaultsFlag();

                // a full reconfiguration is handled by handleSettingsNotifications below
                if (iRestoreDefaultsFlag != 4) {
                    int iRestartFlag = m_oClientConfig.getRestartFlag();
                    // Restart flag 1 means settings came through on the last run, so the server is
                    // not asked again; the flag is cleared and committed so that only this one
                    // start skips the request.
                    if (1 == iRestartFlag) {
                        // Restart flag set: clear it
                        m_oClientConfig.setRestartFlag(0);
                        m_oClientConfig.commit();
                    } else {
                        m_oSettingsExchange.requestServerSettings();
                    }

                    m_oSettingsExchange.sendClientSettings();
                }

                // Only flag 4 has an effect in handleSettingsNotifications; other nonzero values
                // pass through without action.
                if (iRestoreDefaultsFlag != 0) {
                    handleSettingsNotifications(iRestoreDefaultsFlag);
                }

            } catch (Exception e) {
                MocaLog.getLog().logMessage(e.getMessage(), MocaLog.eMocaLogLevel.Everything);
                if (m_oAppLog != null) {
                    m_oAppLog.logError(20001, null);
                }
                bReturn = false;
            }

            // The static running flag follows the result of the last start attempt, success or
            // failure.
            setIsRunning(bReturn);
        }
        return bReturn;
    }

    /**
     * Uninitializes all MCL objects.
     */
    synchronized boolean uninitialize()
    {
        if (m_oMocaClient != null) {
            try {
                // Errors on stop are ignored, so teardown always goes on and this method always
                // returns true.
                stopMocaClient();
            } catch (Exception e) {
            }
        }

        m_oMocaClient = null;
        m_oServerConnection = null;

        if (m_oMocaClientAgent != null) {
            m_oMocaClientAgent = null;
        }

        try {
            // Event 2 is logged before close, while the log is still open.
            logClientEvent(2);
            m_oAppLog.close();
        } catch (Exception e) {
        }
        m_oAppLog = null;

        m_oListenerManager = null;
        setIsRunning(false);

        return true;
    }


    /**
     * Does nothing.
     */
    synchronized void terminateClientEngine(boolean bScheduleRestart)
    {
    }


    /**
     * Launch the client configuration screen to allow the user to force settings exchange.
     *
     * @return true if successful
     */
    boolean launchClientConfig()
    {
        return true;
    }

    /**
     * Log an error that the client encountered but has handled.
     *
     * @param iErrorCode error code to log
     * @param sAlternateMessage ignored
     */
    void logClientError(int iErrorCode, String sAlternateMessage)
    {
        if (m_oAppLog != null) {
            m_oAppLog.logError(iErrorCode, null);
        }
    }

    /**
     * Log an error that the client encountered but has handled.
     *
     * @param iErrorCode error code to log
     */
    void logClientError(int iErrorCode)
    {
        if (m_oAppLog != null) {
            m_oAppLog.logError(iErrorCode, null);
        }

    }

    /**
     * Log a client event.
     *
     * @param iEventCode
     */
    void logClientEvent(int iEventCode)
    {
        if (m_oAppLog != null) {
            m_oAppLog.logStatus(iEventCode, null);
        }
    }

    /**
     * Log a client event.
     *
     * @param eStatus
     */
    void logClientEvent(eConnectionStatus eStatus)
    {
        if (m_oAppLog != null) {
            m_oAppLog.logStatus(eStatus, null);
        }
    }

    /**
     * Log a client event.
     *
     * @param eStatus
     * @param strMessageToAppend
     */
    void logClientEvent(eConnectionStatus eStatus, String strMessageToAppend)
    {
        // Unlike the overloads above, this has no null check and throws NullPointerException after
        // uninitialize.
        m_oAppLog.logStatus(eStatus, strMessageToAppend);
    }

    /**
     * Log a client event.
     *
     * @param eStatus
     * @param sAlternateMessage ignored
     * @param strMessageToAppend
     */
    void logClientEvent(eConnectionStatus eStatus, String sAlternateMessage, String strMessageToAppend)
    {
        m_oAppLog.logStatus(eStatus, strMessageToAppend);
    }

    /**
     * Does nothing; the message is ignored.
     *
     * @param sMessage the message
     */
    void logMessageToServer(String sMessage)
    {
    }

    /**
     * Perform any processing needed before actually sending the client settings
     *
     * @param iFlags the flags that determine the actions this method should perform
     * @throws MoException
     */
    void handleSettingsNotifications(int iFlags) throws MoException
    {
        if (iFlags == 4) {
            m_oMocaClientAgent.sendRestoreRequest();
        }
    }

    /**
     * Start the Moca Client.
     *
     * @return true if successful.
     */
    boolean startMocaClient()
    {
        boolean bStarted = false;

        try {
            m_oMocaClient.start();
            bStarted = true;
        } catch (MoException e) {
        }


        return bStarted;
    }

    /**
     * Stop the Moca Client.
     *
     * @return true if successful or if stopping failed with error code 5622
     */
    boolean stopMocaClient()
    {
        boolean bStopped = true;
        try {
            m_oMocaClient.stop();

        } catch (MoException x) {
            // Error 5622 is treated as a successful stop; any other MoException reports failure.
            if (x.getErrorCode() != 5622) {
                bStopped = false;
            }
        }
        return bStopped;
    }

    /**
     * If an error occurred in the MCL (MoException), then log this error.
     *
     * @return true if there was an error and it was logged
     */
    boolean checkAndLogMoError()
    {
        return false;
    }

    /**
     * Clear the configuration.
     *
     * @return always false
     */
    boolean clearConfig()
    {
        // The fresh instance is cleared, not m_oClientConfig; the return value is false whatever
        // happens.
        final ClientConfig oConfig = new ClientConfig();

        oConfig.clearConfig();
        return false;
    }

    void storeDevicePhoneNumberInConfig()
    {
        // Commits only when the setter reports true, which saves a write when nothing changed.
        if (true == m_oClientConfig.setPropertyValueByClient(1202, MoDeviceInfo.getPhoneNumber())) {
            m_oClientConfig.commit();
        }
    }

    void storeVersionInConfig(String strProductionVersion)
    {
        if (true == m_oClientConfig.setPropertyValueByClient(1401, strProductionVersion)) {
            m_oClientConfig.commit();
        }
    }

    void storeDeviceIMSIInConfig()
    {
        if (true == m_oClientConfig.setPropertyValueByClient(1203, MoDeviceInfo.getIMSINumber())) {
            m_oClientConfig.commit();
        }
    }

    void storeDeviceModel()
    {
        if (true == m_oClientConfig.setPropertyValueByClient(1200, MoDeviceInfo.getDeviceModel())) {
            m_oClientConfig.commit();
        }
    }

    /**
     * Get a random integer between iStart and iEnd, inclusive.
     *
     * @param iStart the lower bound of the range
     * @param iEnd the upper bound of the range
     * @return a random integer between iStart and iEnd
     */
    int getRandomInteger(int iStart, int iEnd)
    {
        Random generator = new Random();
        // The seed is the current time in milliseconds, so two calls in the same millisecond give
        // the same value.
        generator.setSeed(System.currentTimeMillis());
        if (iStart > iEnd) {
            throw new IllegalArgumentException("Start cannot exceed End.");
        }
        // Long math keeps the range from overflowing: with 0 and Integer.MAX_VALUE the range is
        // 2^31, which does not fit in an int.
        final long lRange = (long) iEnd - (long) iStart + 1;

        //compute a fraction of the range, 0 <= frac < range
        final long lFraction = (long) (lRange * generator.nextDouble());
        final int lRandomNumber = (int) (lFraction + iStart);

        return lRandomNumber;

    }

    /**
     * Calculate the number of <b>Milliseconds</b> to the specified target time on the current day,
     * or on the next day if the target hour has already been reached.
     *
     * @param iTargetHour the target hour to wait for
     * @param iTargetMinutes the minutes too wait for
     * @return the number of millisoconds
     */
    long calculateMillisToTarget(int iTargetHour, int iTargetMinutes)
    {
        final Calendar oCalTargetTime = Calendar.getInstance();
        final long lsNowMs = oCalTargetTime.getTimeInMillis();
        final int iNowHour = oCalTargetTime.get(Calendar.HOUR_OF_DAY);
        // From the target hour onward the next day is used; with a target of 2:30 at 2:10, the
        // time goes to 2:30 tomorrow, not 20 minutes from now.
        if (iNowHour >= iTargetHour) {
            // Target hour already reached today; move to tomorrow.
            oCalTargetTime.add(Calendar.DATE, 1);
        }
        // Seconds and milliseconds are kept from now, so the result can be off by up to a minute.
        oCalTargetTime.set(Calendar.HOUR_OF_DAY, iTargetHour);
        oCalTargetTime.set(Calendar.MINUTE, iTargetMinutes);

        Date dtTargetTime = oCalTargetTime.getTime();

        MocaLog.getLog().logMessage("Scheduled next automatic restart for: " + dtTargetTime.toString(), MocaLog.eMocaLogLevel.Everything);

        return oCalTargetTime.getTimeInMillis() - lsNowMs;
    }

    /**
     * Retrieves a reference to the connection instance
     * @return the connection instance
     */
    MoConnection getConnection()
    {
        return m_oServerConnection;
    }

    /**
     * Sole ClientApp constructor - iniitializes config and log objects.
     */
    ClientApp()
    {
        // This object listens to its own config so that log level, log size and push settings take
        // effect at once.
        m_oClientConfig.addConfigurationChangeListener(this);
        m_oAppLog = AppLog.getAppLog();
        m_oAppLog.open();
     
        try {
            // A failed trust manager setup is only logged; the constructor does not fail because
            // of it.
            com.sybase.messaging.http.HttpsTrustManager.init();
        } catch (GeneralSecurityException x) {
            MocaLog.getLog().logMessage("Unable to initialize HttpsTrustManager " + x.toString(), MocaLog.eMocaLogLevel.Normal);
        }
       
    
        m_oListenerManager = null;
    }


    void clearMocaQueues()
    {
        if (m_oMocaClient != null) {
            m_oMocaClient.clearMocaQueues();
        }
    }

    public static boolean isStarting()
    {
        return false;
    }
    private static boolean s_bIsRunning = false;

    /**
     * Check whether the client was started successfully and is running.
     *
     * @return true if running
     */
    public static synchronized boolean isRunning()
    {
        return s_bIsRunning;
    }

    public static synchronized void setIsRunning(boolean bIsRunning)
    {
        s_bIsRunning = bIsRunning;
    }

    void RegisterLibraryListenerManager(ListenerManager oListener)
    {
        m_oListenerManager = oListener;
        // m_oMocaClient and m_oMocaClientAgent must already exist, so this needs a successful
        // initialize() first, or it throws NullPointerException.
        m_oMocaClient.addConnectionStateListener(oListener);
        m_oMocaClient.addKillPillListener(oListener);
        m_oMocaClientAgent.addClientInitializeListener(oListener);
        m_oClientConfig.addConfigurationChangeListener(oListener);
    }

    /**
     * Use to register any additional MOCA Objects that the client needs to handle
     * @param oObject the MOCA object to handle
     * @return true if the object was registered
     */
    boolean register(MocaObject oObject)
    {
        boolean bRegistered = false;

        try {
            m_oMocaClient.register(oObject);
            bRegistered = true;
        } catch (Exception e) {
        }

        return bRegistered;
    }

    /**
     * Use to register any Asynchronous response objects such as MoReplyHandler.
     * @param oObject the MocaAsyncResponse object to register
     * @return true if the object was registered
     */
    boolean register(MocaAsyncResponse oObject)
    {
        boolean bRegistered = false;

        try {
            m_oMocaClient.register(oObject);
            bRegistered = true;
        } catch (Exception e) {
        }

        return bRegistered;
    }

    /**
     * Trigger an immediate attempt to connect
     */
    void connectNow()
    {
        if (m_oMocaClient != null) {
            m_oMocaClient.connectNow();
        }
    }

    public String[] getClientLogSnapshot() throws MessagingClientException
    {
        throw new MessagingClientException(14810, "Operation not supported on this platform");

    }

    public void sendRestoreRequest()
    {
    }

    public void onConfigurationChange(int iPropertyID, Object oValue)
    {


        // Null values are ignored, so clearing a property does not change log settings or push
        // state.
        if (oValue != null) {


            switch (iPropertyID) {
                case 1302:
                    MocaLog.eMocaLogLevel eLevel = MocaLog.eMocaLogLevel.fromInt((Integer) oValue);
                    // Values outside the enum map to NotInitialized and leave the current level
                    // unchanged.
                    if (eLevel != MocaLog.eMocaLogLevel.NotInitialized) {
                        MocaLog.getLog().setMocaLogLevel(eLevel);
                    }
                    break;
                case 1303:
                    // The config value is in kilobytes; 64 becomes 65536 bytes.
                    MocaLog.getLog().setMocaLogMaxSize(((Integer) oValue).intValue() * 1024);
                    break;
                case 1301:
                    AppLog.getAppLog().resize(((Integer) oValue).intValue());
                    break;

                case 3200:
                case 3202:
                    checkPushListenerState();
                    break;

            }
        }


    }

    protected void checkPushListenerState()
    {
        ClientConfig oConfig = new ClientConfig();
        // Reads a new ClientConfig each time, so it sees the stored values and does not depend on
        // which property fired the change.
        Object oEnabled = oConfig.getProperty(3200, true).getValue();
        boolean bEnabled;
        if (oEnabled == null) {
            bEnabled = false;
        } else {
            bEnabled = ((Boolean) oEnabled).booleanValue();
        }

        Object oSenderAccount = oConfig.getProperty(3202, true).getValue();
        if (oSenderAccount == null) {
            oSenderAccount = "";
        } else {
            oSenderAccount = (String) oSenderAccount;
        }
        Object oRegistrationId = oConfig.getProperty(3201, true).getValue();
        if (oRegistrationId == null) {
            oRegistrationId = "";
        } else {
            oRegistrationId = (String) oRegistrationId;
        }

        if (bEnabled) {
            //GCM is enabled
            if (((String) oRegistrationId).length() > 0) {
                //We have a registration ID, no need to call the sender account
                if (m_oMocaClient != null) {
                    m_oMocaClient.enablePushNotificationMode();
                }
            } else if (((String) oSenderAccount).length() > 0) {
                //no registration ID, but we have a sender account call register
                GCMReceiver.register((String) oSenderAccount, AndroidContext.getContext());
            } else {
                //Both reg ID and sender account are missing -- GCM Shouldn't work.
                if (m_oMocaClient != null) {
                    m_oMocaClient.disablePushNotificationMode();
                }
                MocaLog.getLog().logMessage("GCM is enabled, but no sender account has been set", MocaLog.eMocaLogLevel.Normal);
            }
        } else {
            //GCM is Disabled
            MocaLog.getLog().logMessage("GCM Disabled, running without GCM", MocaLog.eMocaLogLevel.Detailed);
            //if registration ID is set, clear it.
            if (((String) oRegistrationId).length() > 0) {
                GCMReceiver.unRegister(AndroidContext.getContext());

                // The cleared ID is stored and sent on another thread, so the work and its
                // MoException stay off the caller's thread.
                Thread oUpdateThread = new Thread()
                {
                    public void run()
                    {
                        try {
                            ClientConfig oConfig = new ClientConfig();
                            oConfig.setPropertyValueByClient(3201, "");
                            oConfig.commit();
                            // The server is told the ID is now empty, so it stops using the old
                            // registration.
                            sendClientSettings();
                        } catch (Exception e) {
                            MocaLog.getLog().logMessage("Failed to clear GCM Registration ID after unregister: " + e.getMessage(), MocaLog.eMocaLogLevel.Normal);
                        }
                    }
                };

                oUpdateThread.start();
            }
            if (m_oMocaClient != null) {
                m_oMocaClient.disablePushNotificationMode();
            }
        }
    }

    public void sendClientSettings() throws MoException
    {
        if (m_oSettingsExchange != null) {
            m_oSettingsExchange.sendClientSettings();
        }

    }

    private void deleteQueuedMessagesForServer()
    {

        MocaProcessClientQueue processClientQueueForTest = (MocaProcessClientQueue) m_oMocaClient.getProcessClientQueueForTest();
    }

    MocaClient getMocaClient()
    {
        return m_oMocaClient;
    }

    private void checkQueueForInitViaSettings() throws MoException
    {
        if (m_oSettingsExchange != null) {

            // The second argument is true here and false in resetTimestampForAllSettings;
            // otherwise both calls ask for settings since 2002.
            m_oSettingsExchange.requestServerSettingsSinceYear(2002, true);
        }
    }

    public void resetTimestampForAllSettings() throws MoException
    {

        MocaLog.getLog().logMessage("resetTimestampForAllSettings: m_oSettingsExchange is " + (m_oSettingsExchange == null ? "null" : "not null"), MocaLog.eMocaLogLevel.Everything);

        if (m_oSettingsExchange != null) {
            m_oSettingsExchange.requestServerSettingsSinceYear(2002, false);
        }

    }

    static void RestartOnThread(int iDelaySeconds)
    {
        // Only one restart is pending at a time; calls made while a thread waits are dropped. The
        // null check and assignment are not synchronized.
        if (s_oRestartThread == null) {
            s_oRestartThread = new RestartThread(iDelaySeconds);
            s_oRestartThread.start();
        }
    }

    /**
     * Installs the app-specified listener for certificate challenges that validates the server certificate chain.
     * A good implementation will do the following things: 1. Pop-up UI to ask the user to confirm the certificate 2. 
     * Perform validation using a third party approach 3. Apply a basic validation rule 
     */
    public static synchronized void setCertficateChallengeListener(MessagingClientListeners.CertificateChallengeListener oAppListener) throws MessagingClientException
    {
        try {
            com.sybase.messaging.http.HttpsTrustManager.init();
            com.sybase.messaging.http.HttpsTrustManager.setTrustManagerListener(new ClientApp.MCLTrustManagerListener(oAppListener));
        } catch (GeneralSecurityException x) {
            throw new MessagingClientException(14899, x.getMessage());
        }
    }

    /**
     * Installs the app-specified provider of client certificates, needed where the servers
     * require a client certificate to authenticate clients.
     */
    public static synchronized void setHTTPSClientCertificateListener(MessagingClientListeners.HTTPSClientCertificateListener oAppListener) throws MessagingClientException
    {
        try {
            com.sybase.messaging.http.HttpsTrustManager.init();
            com.sybase.messaging.http.HttpsTrustManager.setClientCertificateListener(new ClientApp.MCLClientCertificateListener(oAppListener));
        } catch (GeneralSecurityException x) {
            throw new MessagingClientException(14899, x.getMessage());
        }
    }

    /**
     * Wrapper to clear client certificate info.
     */
    public static void clearClientCertificateInfo()
    {
        com.sybase.messaging.http.HttpsTrustManager.clearClientCertInfo();
    }

    public void resetBackoff()
    {
        if (m_oMocaClient != null) {
            m_oMocaClient.resetBackoff();
        }
    }

    public ListenerManager getListenerManager()
    {
        return m_oListenerManager;
    }

    static class MCLTrustManagerListener implements com.sybase.messaging.http.HttpsTrustManager.TrustManagerListener
    {
        /**
         * Static, so the last listener created wins for all instances.
         */
        private static MessagingClientListeners.CertificateChallengeListener s_oCertificateChallengeListener = null;
        public boolean m_bAcceptServer = true; //default to accept
        public ArrayList<X509Certificate> m_lstAcceptedCerts = new ArrayList<X509Certificate>();
        public int m_iCallCount = 0;

        public MCLTrustManagerListener(MessagingClientListeners.CertificateChallengeListener oAppListener)
        {
            // A null listener makes checkServerTrusted reject every chain.
            s_oCertificateChallengeListener = oAppListener;
        }

        public boolean checkServerTrusted(X509Certificate[] aoServerChain)
        {
            boolean serverTrusted = false;

            if (s_oCertificateChallengeListener != null) {

                // The chain is copied into CertInfo entries in the same order, so the app listener
                // sees the server certificate first, as received.
                SSOCertManager.CertInfo[] aoCertInfoChain = new SSOCertManager.CertInfo[aoServerChain.length];
                int iIdx = 0;
                for (X509Certificate oCert : aoServerChain) {
                    SSOCertManager.CertInfo oCertInfo = new SSOCertManager.CertInfo(oCert);
                    oCertInfo.sCertID = "";
                    oCertInfo.sDisplayName = oCert.getSubjectX500Principal().getName();
                    oCertInfo.dtNotBefore = oCert.getNotBefore();
                    oCertInfo.dtNotAfter = oCert.getNotAfter();
                    oCertInfo.sIssuer = oCert.getIssuerDN().toString();
                    oCertInfo.sSubject = oCert.getSubjectDN().toString();
                    try {
                        oCertInfo.sSubjectCN = SSOCertManager.getSubjectCN(oCert);
                    } catch (SSOCertManagerException ex) {
                        // A CN that cannot be read becomes an empty string, so one bad field does
                        // not stop the whole chain from being checked.
                        oCertInfo.sSubjectCN = "";
                    }
                    try {
                        oCertInfo.sIssuerCN = SSOCertManager.getIssuerCN(oCert);
                    } catch (SSOCertManagerException ex) {
                        oCertInfo.sIssuerCN = "";
                    }
                    aoCertInfoChain[iIdx++] = oCertInfo;
                }
                serverTrusted = s_oCertificateChallengeListener.isServerTrusted(aoCertInfoChain);
            }
            return serverTrusted;
        }
    }

    static class MCLClientCertificateListener implements com.sybase.messaging.http.HttpsTrustManager.ClientCertificateListener
    {
        private MessagingClientListeners.HTTPSClientCertificateListener m_oAppListener;

        public MCLClientCertificateListener(MessagingClientListeners.HTTPSClientCertificateListener oAppListener)
        {
            m_oAppListener = oAppListener;
        }

        public com.sybase.messaging.http.HttpsTrustManager.HttpsClientCertInfo getClientCertificate(String sAlias)
        {
            // The alias asked for is not passed on; the app listener gives one certificate for
            // every alias.
            return m_oAppListener.getClientCertificate();
        }
    }

    static class RestartThread extends Thread
    {
        int m_iDelaySeconds;

        RestartThread(int iDelaySeconds)
        {
            m_iDelaySeconds = iDelaySeconds;
        }

        @Override
        public void run()
        {
            try {
                // Int math: any delay above about 2147483 seconds overflows before the sleep.
                Thread.sleep(m_iDelaySeconds * 1000);
                MocaLog.getLog().logMessage("ClientApp:RestartThread: Restarting MCL.", MocaLog.eMocaLogLevel.Detailed);
                MessagingClientLib.getInstance().restartClient();
            } catch (Exception ex) {
                MocaLog.getLog().logMessage("ClientApp:RestartThread: SendThread exception: " + ex.getMessage(), MocaLog.eMocaLogLevel.Normal);
            }
            // Cleared even when the restart fails, so a later RestartOnThread can schedule again.
            s_oRestartThread = null;
        }
    }
}
