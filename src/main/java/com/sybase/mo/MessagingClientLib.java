package com.sybase.mo;

import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.ClientProvision;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.messaging.common.SharedUtils;
import com.sybase.messaging.common.persist.Property;
import com.sybase.messaging.http.HTTPAuthManager;
import com.sybase.messaging.http.HomingCookieManager;
import com.sybase.messaging.traveler.TmSession;
import com.sybase.messaging.traveler.persist.TmServerKeys;
import com.sybase.sup.pim.PimRuntimeException;
import com.sybase.sup.pim.PimStoreManager;
import com.sybase.sup.pim.PimStoreManagerImpl;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the main class to use to control the behaviour of the Messaging Client.
 * The interface is defined in documentation for this class and MessagingClientListeners.
*/
public class MessagingClientLib {
    // NOTE: states are bit flags, so that the current state can be tested
    // against a mask of the states in which an operation is allowed.
    public static final int CAPABLE_HWA = 1;    // client's native capabilities dialog capable of using HW acceleration
    private static final int CLIENT_SHUTDOWN = 1;    // client is shut down
    private static final int CLIENT_INITIALIZED = 2;    // client is initialized and not started
    private static final int CLIENT_STARTED = 4;    // client is started, resumeConnection/suspendConnection allowed
    private static final int CLIENT_RESTARTING = 8;    // client is restarting
    // client in any of the above states
    private static final int CLIENT_ANY_STATE = 15;
    private static volatile MessagingClientLib s_oClientLib;
    static Vector _httpsErrorListeners = new Vector();
    private static Object s_oSync = new Object();
    private static int m_iCapabilities = 0;    //set by client when it knows it's capable of using its native capabilities dialog

    ///////////////////////////////////////////////////////////////////////////
    // class instance data
    ///////////////////////////////////////////////////////////////////////////

    private PushListener m_oPushListenerThread;
    private Vector m_lstMocaObjects = new Vector();
    private Vector m_lstMocaAsyncResponses = new Vector();

    // the list of registered push notification listeners
    private Vector /* PushNotificationListener */ m_lstPushNotificationListeners = new Vector();

    private ClientApp m_oClientApp = new ClientApp();
    private int m_iClientState = CLIENT_SHUTDOWN;

    private PimStoreManager m_oPimStoreManager = null;

    /**
     * ListenerManager for ConnectionStateListeners and ConfigurationChangeListeners.
     */
    private ListenerManager m_oListenerManager = new ListenerManager();

    /**
     * Lock object used by checkClientState().
     */
    private Object stateLock = new Object();

    /**
     * Private object used to synchronize initialization
     */
    private Object initLock = new Object();


    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // class instance methods and members
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Constructor (private, only called from getInstance).
     */
    private MessagingClientLib() {
    }

    /**
     * Test method used only for unit testing.
     */
    static synchronized void resetForTesting() {
        s_oClientLib = null;
        MessagingClientLib.getInstance();
    }

    /**
     * Test method used only for testing when Store Manager first initialized.
     */
    static synchronized void nullForTesting() {
        s_oClientLib = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initialization/Shutdown/Restart Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Sets the App ID used by the client. This must be called before getInstance();
     * @param sMbsAppId
     *            String [in] Application ID.
     * @throws MessagingClientException
     */
    public static synchronized void initInstance(String sMbsAppId) throws MessagingClientException {
        initInstance(sMbsAppId, null);
    }

    /**
     * Sets the App ID used by the client. This must be called before getInstance();
     * @param sMbsAppId
     *            String [in] Application ID.
     * @param sCodeSignerId
     *            Value for Code Signing Authority (base64 encoded string), may be null.
     */
    public static synchronized void initInstance(String sMbsAppId, String sCodeSignerId) throws MessagingClientException {
        try {
            // The signer ID is stored before the App ID, and either may throw. Any failure in this
            // block becomes error 14803, with toString used when the exception has no message.
            SharedUtils.setCodeSignerId(sCodeSignerId);
            SharedUtils.setSupAppId(sMbsAppId);
            int iLevel = MocaLog.getLog().getMocaLogLevel().toInt();
            MocaLog.getLog().logMessage("MessagingClientLib: initInstance. App ID: " + sMbsAppId + ", Log Level " + iLevel, MocaLog.eMocaLogLevel.Normal);
        } catch(Exception ex) {
            throw new MessagingClientException(14803, ex.getMessage() != null ? ex.getMessage() : ex.toString());
        }
        // delete old binary files
        MoBinary oMoBin = new MoBinary(new byte[0]);
        // This runs only after the IDs were stored successfully, because a failure above throws
        // before reaching it.
        oMoBin.cleanOldFiles();
    }

    /**
     * Returns the single instance of the message client.
     */
    public static MessagingClientLib getInstance() {

        // The App ID acts as the proof that initInstance ran. Without it, no instance is ever
        // handed out.
        if (SharedUtils.getSupAppId() == null) {
            throw new RuntimeException("MessagingClientLib: initInstance must be called prior to getInstance");
        }
        // The null test is made outside the lock, so two threads can both pass it. The test is
        // repeated inside the lock, so only the first thread creates the instance.
        if (s_oClientLib == null) {
            // two threads only create 1
            try {
                synchronized(s_oSync) {
                    if (s_oClientLib == null) {
                        s_oClientLib = new MessagingClientLib();
                    }
                }
            } catch(Exception e) {
                MocaLog.getLog().logMessage("MessagingClientLib: getInstance exception: ", e, MocaLog.eMocaLogLevel.Normal);
                throw new RuntimeException("MessagingClientLib: Failed to create instance:" + e.getMessage());
            }
        }

        return s_oClientLib;
    }

    /**
     * Initializes the instance of the client. After calling this, the client is in the initialized state
     * until startClient is called.
     * @throws MessagingClientException
     */
    private void initClient() throws MessagingClientException {

        synchronized(stateLock) {
        synchronized(initLock) {
            MocaLog.getLog().logMessage("MessagingClientLib: initClient.", MocaLog.eMocaLogLevel.Everything);
            // Only a shut-down client may be initialized. Because CLIENT_SHUTDOWN is in the mask,
            // checkClientState does not call back into initClient.
            checkClientState(CLIENT_SHUTDOWN);

            try {

                // Initialization is refused (14802) until the minimum connection settings exist,
                // so a fresh, unprovisioned install stays shut down.
                if (m_oClientApp.getConfig().isInitialized() == false) {
                    MocaLog.getLog().logMessage("MessagingClientLib: initClient error. Start aborted due to incomplete configuration.", MocaLog.eMocaLogLevel.Normal);
                    throw new MessagingClientException(14802, "Connection settings are incomplete.");
                }

                boolean bOK = false;
                bOK = m_oClientApp.initialize();
                if (! bOK) {
                    throw new MessagingClientException(14806, "Client failed to initialize.");
                }

                // The state moves to INITIALIZED before the listener manager and the credentials
                // hook are installed. A failure after this point still leaves the state as
                // initialized.
                m_iClientState = CLIENT_INITIALIZED; // state allowed for startClient and restartClient
                MocaLog.getLog().logMessage("MocaLibrary: CLIENT_INITIALIZED: ", MocaLog.eMocaLogLevel.Everything);

                // pass the connection and config listener manager to ClientApp
                m_oClientApp.RegisterLibraryListenerManager(m_oListenerManager);

                // When credentials change, the app's backoff is reset so that a reconnect is tried
                // again. A suspend request goes through the public suspendConnection and is only
                // logged if it fails, for instance when the client is not started.
                HTTPAuthManager.setHTTPCredentialsChangedListener(new HTTPAuthManager.HTTPCredentialsChangedListener() {
                    public void OnCredentialsChanged() {
                        m_oClientApp.resetBackoff();
                    }

                    public void suspendConnection() {
                        try {
                            MessagingClientLib.getInstance().suspendConnection();
                        } catch(Exception x) {
                            MocaLog.getLog().logMessage("MocaLibrary: error suspending connection: " + x.getMessage(), MocaLog.eMocaLogLevel.Normal);
                        }
                    }
                });
            } catch(Exception e) {
                MocaLog.getLog().logMessage("MocaLibrary: client initialize exception: ", e, MocaLog.eMocaLogLevel.Normal);
                handleException(e);
            }
        }
        }
    }

    /**
     * Starts the instance of the client so that it can connect to the server and start
     * the MOCA callback handling.
     *
     * @throws MessagingClientException
     */
    public synchronized void startClient() throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: startClient.", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_INITIALIZED);

        // This runs before the configuration check, and its own errors are swallowed. The
        // capability flag is therefore written even when the start is then aborted.
        SaveCapabilities();    //save client's capabilities to server

        try {
            if (m_oClientApp.getConfig().isInitialized() == false) {
                MocaLog.getLog().logMessage("MessagingClientLib: startClient error. Start aborted due to incomplete configuration.", MocaLog.eMocaLogLevel.Normal);
                throw new MessagingClientException(14802, "Connection settings are incomplete.");
            }

            //log client start event to system log
            m_oClientApp.logClientEvent(1);

            // On Android a listener object is created but never started here.
            if (PlatformUtils.isAndroid()) {
                m_oPushListenerThread = new PushListener();
            }

            // On BlackBerry any existing listener thread is stopped and replaced, so a restart
            // never leaves two threads running.
            if (PlatformUtils.isBlackBerry()) {
                //stop push listener thread and restart
                if (m_oPushListenerThread != null) {
                    m_oPushListenerThread.stop();
                    m_oPushListenerThread = null;
                }

                if (m_oPushListenerThread == null) {
                    m_oPushListenerThread = new PushListener();
                    m_oPushListenerThread.start();
                }
            }

            m_oClientApp.startClient();
            // The state becomes STARTED only after the app start returns. If that call throws, the
            // state stays INITIALIZED.
            m_iClientState = CLIENT_STARTED;

            m_oClientApp.checkPushListenerState();
            MocaLog.getLog().logMessage("MocaLibrary: CLIENT_STARTED: ", MocaLog.eMocaLogLevel.Everything);

        } catch(Exception e) {
            MocaLog.getLog().logMessage("MocaLibrary: startClient exception: ", e, MocaLog.eMocaLogLevel.Normal);
            handleException(e);
        }
    }

    /**
     * Shuts down the client and releases its resources.
     * Calling this when the client is already shut down has no effect.
     * @throws MessagingClientException
     */
    public synchronized void shutdownClient() throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: shutdownClient.", MocaLog.eMocaLogLevel.Everything);

        // Shutting down twice is a no-op, not an error.
        if (m_iClientState == CLIENT_SHUTDOWN) {
            return;    // nothing to do, not an error case
        }

        try {
            //log client stop event to system log
            m_oClientApp.logClientEvent(4);

            //clean up push listener thread
            if ((m_oPushListenerThread != null) && (PlatformUtils.isBlackBerry())) {
            }

            if (m_oClientApp != null) {
                m_oClientApp.uninitialize();
                // The app is dropped after uninitialize. Later callers recreate it lazily through
                // getClientApp or checkClientState.
                m_oClientApp = null;
            }

            ClientConfig.reset();    //reset static config data

            // During a restart the lists survive so that restartClient can replay them. On a plain
            // shutdown they are cleared together under s_oSync, the same lock that register() uses
            // when adding.
            if ((m_iClientState & CLIENT_RESTARTING) == 0) {
                // clear the lists, except when going to a Restarting state
                synchronized(s_oSync) {
                    m_oListenerManager.deleteAll(); // Clear list of listeners
                    // clear the push notification listener
                    m_lstPushNotificationListeners.removeAllElements();

                    m_lstMocaObjects.removeAllElements();
                    m_lstMocaAsyncResponses.removeAllElements();
                }
            }

            m_iClientState = CLIENT_SHUTDOWN;
            MocaLog.getLog().logMessage("MocaLibrary: CLIENT_SHUTDOWN: ", MocaLog.eMocaLogLevel.Everything);

        } catch(Exception e) {
            MocaLog.getLog().logMessage("MocaLibrary: shutdownClient exception: ", e, MocaLog.eMocaLogLevel.Normal);
            handleException(e);
        }
    }

    /**
     * Shuts the client down and re-initializes it, re-registering the registered objects.
     * The client is started again if it was previously started.
     * @throws MessagingClientException
     */
    public synchronized void restartClient() throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: restartClient.", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_STARTED | CLIENT_INITIALIZED);

        try {
            int iOldClientState = m_iClientState;
            // This state must be set before shutdownClient runs. That method checks the
            // CLIENT_RESTARTING bit to decide whether to keep the registered objects, responses
            // and listeners, so they can be re-registered below.
            m_iClientState = CLIENT_RESTARTING; // keeps the registered lists during shutdown
            MocaLog.getLog().logMessage("MocaLibrary: CLIENT_RESTARTING: ", MocaLog.eMocaLogLevel.Everything);

            // shutdownClient sets the state to CLIENT_SHUTDOWN and nulls m_oClientApp. initClient
            // then builds the new app through checkClientState and moves the state to
            // CLIENT_INITIALIZED.
            shutdownClient();
            initClient();

            // re-register the objects
            int i;
            // The objects are registered with the new ClientApp directly, not through register(),
            // because register() skips any object that is already in the kept lists.
            for(i = 0; i < m_lstMocaObjects.size(); i++) {
                m_oClientApp.register((MocaObject)m_lstMocaObjects.elementAt(i));
            }
            for(i = 0; i < m_lstMocaAsyncResponses.size(); i++) {
                m_oClientApp.register((MocaAsyncResponse)m_lstMocaAsyncResponses.elementAt(i));
            }

            // iOldClientState was captured before the RESTARTING overwrite. Only a client that was
            // started is started again, and an initialized one stays initialized.
            if (iOldClientState == CLIENT_STARTED) {
                startClient();
            }

        } catch(Exception e) {
            MocaLog.getLog().logMessage("MocaLibrary: restartClient exception (state = " + m_iClientState + "): ", e, MocaLog.eMocaLogLevel.Normal);
            handleException(e);
        }
    }

    /**
     * Indicates if the client is currently in the state of being restarted.
     */
    boolean isRestarting() {
        // This tests for equality, which works because the state always holds exactly one flag.
        return m_iClientState == CLIENT_RESTARTING;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Connection Control Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Resumes the connection if it is suspended.
     * @throws MessagingClientException
     */
    public synchronized void resumeConnection() throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: resumeConnection.", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_STARTED);

        // Resuming only acts when the MOCA client is stopped, so repeated calls are harmless.
        if (m_oClientApp.getMocaClient().isStopped()) {

            try {
                m_oClientApp.startMocaClient();
            } catch(Exception e) {
                MocaLog.getLog().logMessage("MocaLibrary: resumeConnection exception: ", e, MocaLog.eMocaLogLevel.Normal);
                handleException(e);
            }
        }
    }

    /**
     * Suspends the connection if it is not already stopped.
     *
     * @throws MessagingClientException
     */
    public synchronized void suspendConnection() throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: suspendConnection.", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_STARTED);

        // The mirror of resumeConnection: suspending only acts when the client is running.
        if (m_oClientApp.getMocaClient().isStopped() == false) {
            try {
                m_oClientApp.stopMocaClient();
            } catch(Exception e) {
                MocaLog.getLog().logMessage("MocaLibrary: suspendConnection exception: ", e, MocaLog.eMocaLogLevel.Normal);
                handleException(e);
            }
        }
    }

    /**
     * Registers a MocaAsyncResponse object, allowing the client to call it to return
     * results of request made of the server.
     * @see MocaAsyncResponse for more information.
     * @param oObject the object to register.
     * @throws MessagingClientException
     */
    public void register(MocaAsyncResponse oObject) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: register MocaAsyncResponse.", MocaLog.eMocaLogLevel.Everything);
        // The mask allows only INITIALIZED. After startClient (state STARTED) registering throws
        // 14810, while a shut-down client is first initialized by checkClientState.
        checkClientState(CLIENT_INITIALIZED);

        try {
            // A duplicate registration is logged and ignored. The list uses Vector.contains, so
            // duplicates are detected by equals.
            if (m_lstMocaAsyncResponses.contains(oObject)) {
                MocaLog.getLog().logMessage("register: response already registered", MocaLog.eMocaLogLevel.Detailed);
            } else {
                // The object is added to the list only after ClientApp accepted it, so a failed
                // register is not replayed on restart.
                m_oClientApp.register(oObject);
                synchronized(s_oSync) {
                    m_lstMocaAsyncResponses.addElement(oObject);
                }
            }
        } catch(Exception e) {
            MocaLog.getLog().logMessage("register MocaAsyncResponse: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }
    }

    /**
     * Registers a MocaObject object with the client.
     * @see MocaObject for more information.
     * @param oObject the object to register.
     * @throws MessagingClientException
     */
    public void register(MocaObject oObject) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: register MocaObject.", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_INITIALIZED);

        try {
            if (m_lstMocaObjects.contains(oObject)) {
                MocaLog.getLog().logMessage("register: object already registered", MocaLog.eMocaLogLevel.Detailed);
            } else {
                m_oClientApp.register(oObject);
                synchronized(s_oSync) {
                    m_lstMocaObjects.addElement(oObject);
                }
            }
        } catch(Exception e) {
            MocaLog.getLog().logMessage("register MocaObject: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }
    }

    /**
     * Provided for use within this package.
     * @return the current client state
     */
    protected int getClientState() {
        return m_iClientState;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Configuration Methods
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Requests an immediate connection to the server. Ignored if there is no client app.
     * @throws MessagingClientException
     */
    public void connectNow() throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: connectNow.", MocaLog.eMocaLogLevel.Everything);
        // This tolerates the window after shutdown, when m_oClientApp is null, instead of letting
        // checkClientState create a new app and initialize it.
        if (m_oClientApp == null) {
            MocaLog.getLog().logMessage("MessagingClientLib: connectNow called with no MOCA client active. Ignored.", MocaLog.eMocaLogLevel.Everything);
            return;
        }
        checkClientState(CLIENT_STARTED);

        try {
            m_oClientApp.connectNow();
        } catch(Exception e) {
            MocaLog.getLog().logMessage("connectNow: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }
    }

    /**
     * Tests if the configuration is complete. Indicates only that the minimum configuration parameters values are specified.
     * There is no attempt to connection to the server.
     * @return true if the configuration is complete.
     */
    public boolean isConfigured() {
        try {
            // A failed state check is ignored, because only the side effect of creating the
            // ClientApp is wanted here.
            checkClientState(CLIENT_ANY_STATE);    // no state restriction, but needed to set ClientApp
        } catch(Exception e) {
            // ignore exception
        }

        return m_oClientApp.getConfig().isInitialized();
    }

    /**
     * Gets a configuration property.
     * @param iPropId the ID of the property to get
     * @return the value of the property.
     * @throws MessagingClientException
     */
    public Object getConfigProperty(int iPropId) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: getConfigProperty: " + iPropId, MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_ANY_STATE);

        Object value;
        try {
            Property oProp = getClientApp().getConfig().getProperty(iPropId, true);
            value = oProp.getValue();
        } catch(Exception e) {
            MocaLog.getLog().logMessage("getConfigProperty: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
            // handleException always throws, so this assignment only satisfies definite-assignment
            // rules.
            value = null;
        }
        return value;
    }

    /**
     * Tests whether a Property is 'display only' in the configuration, i.e. not editable.
     * @param iPropId id of the property.
     * @return true if the display mode of the Property is 1, false otherwise.
     * @throws MessagingClientException
     */
    public boolean propertyIsDisplayOnly(int iPropId) throws MessagingClientException {
        boolean bDisplayOnly;

        MocaLog.getLog().logMessage("MessagingClientLib: propertyDisplayOnly", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_ANY_STATE);

        try {
            Property oProp = getClientApp().getConfig().getProperty(iPropId, true);
            bDisplayOnly = (oProp.getDisplayMode() == 1);
        } catch(Exception e) {
            MocaLog.getLog().logMessage("getConfigProperty: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
            bDisplayOnly = false;
        }
        return bDisplayOnly;
    }

    /**
     * Sets a configuration property and commits it if the value was changed and set.
     * Display only properties cannot be set.
     *
     * @param iPropId the ID of the property to set
     * @param oValue a value for the property: a String, Integer or Boolean.
     * @throws MessagingClientException if the value is null, of an unsupported type, or cannot be set.
     */
    public void setConfigProperty(int iPropId, Object oValue) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: setConfigProperty", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_ANY_STATE);

        boolean bValueSet = false;
        // This starts as true, so an exception before the change check still leads into the "could
        // not be set" report below. An exception already thrown by handleException pre-empts that
        // report, though.
        boolean bValueChanged = true;

        //check to see if the property is writable
        boolean bDisplayOnly = propertyIsDisplayOnly(iPropId);
        // Display-only properties are rejected (14804) before the value is even examined,
        // including a null value.
        if (bDisplayOnly) {
            throw new MessagingClientException(14804, "Property is display only");
        }

        try {
            ClientConfig oCfg = getClientApp().getConfig();

            if (oValue == null) {
                throw new MessagingClientException(14805, "setConfigProperty: ERROR: value cannot be null.");
            } else if (oValue instanceof java.lang.String) {
                MocaLog.getLog().logMessage("MessagingClientLib: setConfigProperty (" + Integer.toString(iPropId) + "): " + (String)oValue, MocaLog.eMocaLogLevel.Detailed);
                bValueChanged = oCfg.checkPropertyChanged(iPropId, (String)oValue, null);
                if (bValueChanged) {
                    bValueSet = oCfg.setPropertyValueByClient(iPropId, (String)oValue);
                }
            } else if (oValue instanceof java.lang.Integer) {
                MocaLog.getLog().logMessage("MessagingClientLib: setConfigProperty (" + Integer.toString(iPropId) + "): " + ((Integer)oValue).toString(), MocaLog.eMocaLogLevel.Detailed);
                bValueChanged = oCfg.checkPropertyChanged(iPropId, ((Integer)oValue).toString(), null);
                if (bValueChanged) {
                    bValueSet = oCfg.setPropertyValueByClient(iPropId, ((Integer)oValue).intValue());
                }
            } else if (oValue instanceof java.lang.Boolean) {
                MocaLog.getLog().logMessage("MessagingClientLib: setConfigProperty (" + Integer.toString(iPropId) + "): " + ((Boolean)oValue).toString(), MocaLog.eMocaLogLevel.Detailed);
                // Booleans are compared in the stored "1"/"0" form, the same encoding used for
                // https in isConnectionModified.
                bValueChanged = oCfg.checkPropertyChanged(iPropId, ((Boolean)oValue).booleanValue() ? "1" : "0", null);
                if (bValueChanged) {
                    bValueSet = oCfg.setPropertyValueByClient(iPropId, ((Boolean)oValue).booleanValue());
                }
            } else {
                throw new MessagingClientException(14804, "setConfigProperty: ERROR: Invalid property value type.");
            }

            // The configuration is committed only when a value was actually written. Unchanged
            // values skip both the write and the commit.
            if (bValueSet) {
                oCfg.commit();
            }

        } catch(Exception e) {
            MocaLog.getLog().logMessage("setConfigProperty: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }

        // value is changed but could not be set - report this to the caller
        // value not changed is no issue - already got it right!
        if (bValueChanged && (bValueSet == false)) {
            Property oProp = getClientApp().getConfig().getProperty(iPropId, true);
            String sMsg;
            if (oProp.getDisplayMode() == 1) {
                sMsg = "setConfigProperty: Property is locked. ID = " + iPropId;
            } else {
                sMsg = "setConfigProperty: Unable to set value. ID = " + iPropId;
            }
            throw new MessagingClientException(14804, sMsg);
        }
    }

    /**
     * Sets the client's native capabilities.
     * @param iCapabilities capabilities supported by native client, e.g. CAPABLE_HWA (1) if HW acceleration is supported, 0 to indicate no native support available.
     */
    public void SetCapabilities(int iCapabilities) {

        m_iCapabilities = iCapabilities;
    }

    /**
     * Saves the client's capabilities in the configuration, to be sent to the server.
     */
    private void SaveCapabilities() {

        boolean bCapable = false;

        // Only the CAPABLE_HWA bit is examined. Other capability bits are stored but never sent.
        if ((m_iCapabilities & CAPABLE_HWA) != 0) {
            bCapable = true;
        }

        try {
            // All exceptions are swallowed, so a missing or locked property never blocks
            // startClient.
            setConfigProperty(3300, new Boolean(bCapable));

        } catch(Exception e) {
        }
    }

    /**
     * Sets the connection properties, keeping the current https and url suffix settings.
     *
     * @param sServer the server address
     * @param iPort the server port number.
     * @param sCompanyId the server's company ID
     * @param sUser the user name
     * @param sActCode the activation code
     */
    public void setConnectionProperties(String sServer, int iPort, String sCompanyId, String sUser, String sActCode) throws MessagingClientException {

        try {
            ClientConfig oCfg = getClientApp().getConfig();
            Property oProp = oCfg.getProperty(20, true);
            boolean bUseHttps = false;
            // Calling equals on the value fails when it is null. That failure is caught below and
            // rethrown as 14899.
            if (oProp.getValue().equals(Boolean.TRUE)) { // oProp.getValue() is already of type Boolean
                bUseHttps = true;
            }
            String sUrlSuffix = (String)(String)oCfg.getProperty(1305, true).getValue();

            setConnectionProperties(sServer, iPort, sCompanyId, sUser, sActCode, bUseHttps, sUrlSuffix);
        } catch(Exception e) {
            MocaLog.getLog().logMessage("setConnectionProperties: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }
    }

    /**
     * Sets the connection properties to the specified values.
     * If the connection properties have been changed, the cookie, client certificate info and
     * server version info are reset and the client is restarted if it is running.
     *
     * @param sServer the server address
     * @param iPort the server port number.
     * @param sCompanyId the server's company ID
     * @param sUser the user name
     * @param sActCode the activation code
     * @param bUseHttps true or false.
     * @param sUrlSuffix the url suffix
     *
     * @throws MessagingClientException
     */
    public void setConnectionProperties(String sServer, int iPort, String sCompanyId, String sUser, String sActCode, boolean bUseHttps, String sUrlSuffix) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: setConnectionProperties: " + sServer + ", " + iPort + ", " + sCompanyId
                                    + ", " + sUser + ", " + "****" + ", " + bUseHttps + ", " + sUrlSuffix, MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_ANY_STATE);

        try {
            // setting config property affects version info, so clear it
            ServerVersionInfo.reset();

            ClientConfig oCfg = getClientApp().getConfig();
            // The change must be evaluated before the setters below overwrite the stored values.
            // Afterwards the comparison would always report "unchanged".
            boolean bConnectionModified = isConnectionModified(sServer, iPort, sCompanyId, sUser, sActCode, bUseHttps, sUrlSuffix);

            // set the connection parameters - they may not have changed, but it is simpler to set them all
            oCfg.setPropertyValueByClient(1, sServer);
            // Each set result is ignored, and everything is committed together once.
            oCfg.setPropertyValueByClient(2, (int)iPort);
            oCfg.setPropertyValueByClient(3, sCompanyId);
            oCfg.setPropertyValueByClient(10001, sUser);
            oCfg.setPropertyValueByClient(10002, sActCode);
            oCfg.setPropertyValueByClient(20, bUseHttps);
            oCfg.setPropertyValueByClient(1305, sUrlSuffix);
            oCfg.commit();

            if (bConnectionModified) {
                MocaLog.getLog().logMessage("MessagingClientLib: setConnectionProperties - server configuration changes detected!", MocaLog.eMocaLogLevel.Normal);

                // clear the homing cookie
                HomingCookieManager.getInstance().setHomingCookie(null);

                // will get new certificates, since authenticating with a different server
                ClientApp.clearClientCertificateInfo();

                // On a server change, the value for 10302 is cleared through setConfigProperty.
                // That call throws if the property is display-only or cannot be set.
                setConfigProperty(10302, "");

                // since server is changing, clear server version info
                ServerVersionInfo.reset();

                // This runs last, after the new values are committed, because a restart re-reads
                // the configuration.
                handleConnectionChange();
            }
        } catch(Exception e) {
            MocaLog.getLog().logMessage("setConnectionProperties: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }
    }


    /**
     * Provisions the client from a provisioning file on the local filesystem.
     * Throws an exception if the client is already configured.
     * @param sFilePath - path of the provisioning file.
     * @throws MessagingClientException.
     */
    public void provisionApplicationIfRequired(String sFilePath) throws MessagingClientException {
        provisionFromLocalFile(sFilePath, true);
    }

    /**
     * Do the provisioning from a file - used by provisionApplicationIfRequired.
     * @param sFilePath String [in]: path to provisioning file. Can be null if
     * there is no source file.
     * @param bFailIfConfigured boolean: selects the message logged when the device
     * is already configured; either way, an already configured device fails.
     * @throws MessagingClientException if the client is already configured, the source file
     * doesn't exist or the provisioning fails.
     */
    private void provisionFromLocalFile(String sFilePath, boolean bFailIfConfigured) throws MessagingClientException {
        boolean bOK;
        try {
            String sMsg = "MessagingClientLib: provisionFromLocalFile (" + sFilePath + "): ";
            // getInstance is used here, rather than this instance, so the check follows whatever
            // instance is current.
            boolean bIsConfigured = getInstance().isConfigured();

            if (bIsConfigured) {
                // Both branches throw 14810. The flag changes only the logged text.
                if (bFailIfConfigured)
                {
                    sMsg = sMsg + "Already configured - operation invalid.";
                    MocaLog.getLog().logMessage(sMsg, MocaLog.eMocaLogLevel.Normal);
                    throw new MessagingClientException(14810, sMsg);
                } else {
                    sMsg = sMsg + "Already configured - re-provision not supported.";
                    MocaLog.getLog().logMessage(sMsg, MocaLog.eMocaLogLevel.Normal);
                    throw new MessagingClientException(14810, sMsg);
                }
            }

            // check that the provisioning source file exists, if one is given
            if ((sFilePath != null) && (sFilePath.length() != 0) && (PlatformUtils.fileExists(sFilePath) == false)) {
                sMsg = sMsg + "File path not found.";
                MocaLog.getLog().logMessage(sMsg, MocaLog.eMocaLogLevel.Normal);
                throw new MessagingClientException(14817, sMsg);
            }

            // only tries to provision when previously not provisioned
            MocaLog.getLog().logMessage(sMsg + "Not yet configured - to try provision.", MocaLog.eMocaLogLevel.Normal);

            MocaLog.getLog().logMessage(sMsg, MocaLog.eMocaLogLevel.Normal);

            ClientProvision oProvision = new ClientProvision();
            bOK = oProvision.provisionDevice(sFilePath);

        } catch(Exception e) {
            String sError = "Exception while provisioning: " + e.toString();
            MocaLog.getLog().logMessage(sError, e, MocaLog.eMocaLogLevel.Normal);
            // Every exception, including the 14810 and 14817 thrown above, is rewrapped here as
            // 14815, so callers never see those codes from this method.
            throw new MessagingClientException(14815, sError);
        }

        if (bOK == false) { // something went wrong
            throw new MessagingClientException(14815, "provisionFromLocalFile: Failed to import provisioning data.");
        }
    }

    /**
     * Tests if the connection properties differ from the configured ones.
     * @param sServer
     * @param iPort
     * @param sCompanyId
     * @param sUser
     * @param sActCode
     * @return true if the configuration is initialized and a property is modified, false otherwise.
     */
    public boolean isConnectionModified(String sServer, int iPort, String sCompanyId, String sUser, String sActCode) {

        // segment by segment test, until one is different.
        ClientConfig oCfg = getClientApp().getConfig();

        boolean bConnectionModified = false;
        // With an uninitialized configuration this always reports false. A first-time setup
        // therefore never counts as a server change.
        if (oCfg.isInitialized()) {
            if (oCfg.checkPropertyChanged(1, sServer, null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(2, Integer.toString(iPort), null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(3, sCompanyId, null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(10001, sUser, null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(10002, sActCode, null)) {
                bConnectionModified = true;
            }
        }
        return bConnectionModified;
    }

    /**
     * Tests if the connection properties differ from the configured ones.
     * This differs from the public isConnectionModified by also including the https and urlsuffix parameters.
     * @param sServer
     * @param iPort
     * @param sCompanyId
     * @param sUser
     * @param sActCode
     * @param bUseHttps
     * @param sUrlSuffix
     *
     * @return true if the configuration is initialized and a property is modified, false otherwise.
     */
    private boolean isConnectionModified(String sServer, int iPort, String sCompanyId, String sUser, String sActCode, boolean bUseHttps, String sUrlSuffix) {

        // segment by segment test, until one is different.
        ClientConfig oCfg = getClientApp().getConfig();
        String sUseHttps;

        if (bUseHttps) {
            sUseHttps = "1";
        } else {
            sUseHttps = "0";
        }

        boolean bConnectionModified = false;
        // The same as the public overload, plus https as "1"/"0" and the URL suffix. This is the
        // version setConnectionProperties uses.
        if (oCfg.isInitialized()) {
            if (oCfg.checkPropertyChanged(1, sServer, null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(2, Integer.toString(iPort), null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(3, sCompanyId, null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(10001, sUser, null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(10002, sActCode, null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(20, sUseHttps, null)) {
                bConnectionModified = true;
            } else if (oCfg.checkPropertyChanged(1305, sUrlSuffix, null)) {
                bConnectionModified = true;
            }
        }
        return bConnectionModified;
    }

    /**
     * Clears the server verification key from the configuration and the server key store.
     * @throws MessagingClientException
     */
    public void clearServerVerificationKey() throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: clearServerVerificationKey", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_ANY_STATE);

        try {
            ClientConfig oCfg = getClientApp().getConfig();
            oCfg.deleteProperty(10004);
            oCfg.commit();

            TmServerKeys.clearKeysFromStore();

            MocaLog.getLog().logMessage("clearServerVerificationKey completed.", MocaLog.eMocaLogLevel.Normal);

        } catch(Exception e) {
            MocaLog.getLog().logMessage("clearServerVerificationKey: exception: ", e, MocaLog.eMocaLogLevel.Normal);
            handleException(e);
        }
    }


    /**
     * Handles changes to the connection properties: clears the server keys and
     * restarts the client if it is not shut down.
     */
    private void handleConnectionChange() throws Exception {

        getClientApp().getConfig();

        TmServerKeys.clearKeysFromStore();

        // restart to force the connection to be re-initialized
        boolean bClientRunning = !(m_iClientState == CLIENT_SHUTDOWN);
        // A client in the RESTARTING state fails this check with 14810, so a connection change
        // during a restart is rejected.
        checkClientState(CLIENT_SHUTDOWN | CLIENT_INITIALIZED | CLIENT_STARTED);

        if (bClientRunning) {
            restartClient();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Trace methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Adds a trace file for uploading.
     * @param sDirectory directory in which file resides
     * @param sFilename  the name of the file
     * @throws MessagingClientException
     */
    public synchronized void addTraceFileForUpload(String sDirectory, String sFilename) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: addTraceFileForUpload", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_ANY_STATE);

        try {
            FileTransfer.addTraceFileForUpload(sDirectory, sFilename);

        } catch(Exception e) {
            MocaLog.getLog().logMessage("addTraceFileForUpload: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listener Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Adds a connection state listener to the set of registered listeners.
     * @param oListener the connection state listener to add.
     * @throws MessagingClientException
     */
    public void addConnectionStateListener(MessagingClientListeners.ConnectionStateListener oListener) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: addConnectionStateListener", MocaLog.eMocaLogLevel.Detailed);
        checkClientState(CLIENT_INITIALIZED);

        try {
            m_oListenerManager.addConnectionStateListener(oListener);
        } catch(Exception e) {
            MocaLog.getLog().logMessage("addConnectionStateListener: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }
    }

    /**
     * Add a PushNotificationListener to the list of callbacks which will handle received
     * Push Notifications.  See {@link MessagingClientListeners.PushNotificationListener}
     *
     * @param oListener [in] listener to invoke when a push notification is received.
     * @throws MessagingClientException
     */
    public void addPushNotificationListener(MessagingClientListeners.PushNotificationListener oListener) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: addPushNotificationListener", MocaLog.eMocaLogLevel.Detailed);
        // the client state is not checked here
        try {
            if (m_lstPushNotificationListeners.contains(oListener)) {
                MocaLog.getLog().logMessage("addPushNotificationListener: listener already exists", MocaLog.eMocaLogLevel.Detailed);
                return;
            }

            m_lstPushNotificationListeners.addElement(oListener);
            // m_oClientApp may be null after shutdown. The resulting exception is rethrown through
            // handleException, after the listener was already added.
            m_oClientApp.checkPushListenerState();

        } catch(Exception e) {
            MocaLog.getLog().logMessage("addPushNotificationListener: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }

        // start the BlackBerry push listener thread if it is not running
        if ((PlatformUtils.isBlackBerry()) && ((m_oPushListenerThread == null) || (m_oPushListenerThread.isAlive() == false))) {
            m_oPushListenerThread = new PushListener();
            m_oPushListenerThread.start();
        }
    }

    /**
     * Test method for notifyPushNotificationListeners.
     */
    public void test_notifyPushNotificationListeners(Hashtable hashArgs) {
        notifyPushNotificationListeners(hashArgs);
    }

    /**
     * Notify all registered PushNotificationListeners that a push notification was received,
     * until one of them returns 1 (handled).
     *
     * @param hashArgs
     * @return 1 if a listener handled the notification, 0 if a connection to the server is needed.
     */
    protected int notifyPushNotificationListeners(Hashtable hashArgs) {
        boolean bConnectNowNeeded = true;
        MocaLog.getLog().logMessage("notifyPushNotificationListeners count: " + m_lstPushNotificationListeners.size(), MocaLog.eMocaLogLevel.Everything);

        // Listeners are asked in registration order. The first to return 1 stops the loop, and an
        // exception from one listener is logged and the next is tried.
        for(int i = 0; i < m_lstPushNotificationListeners.size(); i++) {
            try {
                int iListenerReturn = ((MessagingClientListeners.PushNotificationListener)m_lstPushNotificationListeners.elementAt(i)).onPushNotification(hashArgs);
                MocaLog.getLog().logMessage("Registered listener " + i + " returned " + iListenerReturn + " in response to notification.", MocaLog.eMocaLogLevel.Everything);
                if (iListenerReturn == 1) {
                    bConnectNowNeeded = false;
                    break;
                }
            } catch(Exception x) {
                MocaLog.getLog().logMessage("notifyPushNotificationListeners: unexpected exception from listener ", x, MocaLog.eMocaLogLevel.Normal);
            }
        }

        int iRetVal;
        if (bConnectNowNeeded) {
            MocaLog.getLog().logMessage("No registered listener handled message.  Connection to server required.", MocaLog.eMocaLogLevel.Everything);
            // 0 tells the caller that a server connection is still needed. This is also the result
            // when no listener is registered at all.
            iRetVal = 0;
        } else {
            MocaLog.getLog().logMessage("Registered listener handled message.  No connection to server required.", MocaLog.eMocaLogLevel.Normal);
            iRetVal = 1;
        }

        return iRetVal;
    }

    /**
     * Adds a configuration change listener to the set of registered listeners.
     * @param oListener the configuration change listener to add.
     * @throws MessagingClientException
     */
    public void addConfigurationChangeListener(MessagingClientListeners.ConfigurationChangeListener oListener) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: addConfigurationChangeListener", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_INITIALIZED);

        try {
            m_oListenerManager.addConfigurationChangeListener(oListener);
        } catch(Exception e) {
            MocaLog.getLog().logMessage("addConfigurationChangeListener: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }
    }

    /**
     * Adds a client initialization listener to the set of registered listeners.
     * @param oListener the ClientInitialize listener to add.
     * @throws MessagingClientException
     */
    public void addClientInitializeListener(MessagingClientListeners.ClientInitializeListener oListener) throws MessagingClientException {

        MocaLog.getLog().logMessage("MessagingClientLib: addClientInitializeListener", MocaLog.eMocaLogLevel.Everything);
        checkClientState(CLIENT_INITIALIZED);

        try {
            m_oListenerManager.addClientInitializeListener(oListener);
        } catch(Exception e) {
            MocaLog.getLog().logMessage("addClientInitializeListener: exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            handleException(e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Log-Related Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Write a message to the log at a level mapped from the given application level.
     * @param sMessage the message to write.
     * @param iLevel the application level: 1 or lower = Normal, 2 = Detailed, higher = Everything.
     */
    public void log(String sMessage, int iLevel) {

        // map app levels to Moca levels: <=1 => Normal, 2 => Detailed, >=3 => Everything
        if (iLevel <= 1) {
            MocaLog.getLog().logMessage(sMessage, MocaLog.eMocaLogLevel.Normal);

        } else if (iLevel == 2) {
            MocaLog.getLog().logMessage(sMessage, MocaLog.eMocaLogLevel.Detailed);

        } else {
            MocaLog.getLog().logMessage(sMessage, MocaLog.eMocaLogLevel.Everything);
        }
    }

    /**
     * Returns a snapshot of the client's logs.
     * @return the String array of client log contents.
     * @throws MessagingClientException
     */
    public String[] getClientLogSnapshot() throws MessagingClientException {

        checkClientState(CLIENT_ANY_STATE);

        try {
            return m_oClientApp.getClientLogSnapshot();

        } catch(Exception e) {
            MocaLog.getLog().logMessage("MessagingClientLib: getClientLogSnapshot exception: ", e, MocaLog.eMocaLogLevel.Detailed);
            throw new MessagingClientException(14815, e.getMessage());
        }
    }

    /**
     * Utility method returning the device ID.
     * @return the device ID as a string value.
     */
    public String getDeviceID() {

        MocaLog.getLog().logMessage("MessagingClientLib: getDeviceID", MocaLog.eMocaLogLevel.Everything);
        return MoDeviceInfo.getDeviceIdAsString();
    }


    /**
     * Provides the server version.
     */
    public String getServerVersion() throws MessagingClientException {

        ServerVersionInfo svi = ServerVersionInfo.getInstance();

        try {
            String sServerVersion = svi.getServerVersion();
            // An empty cached version falls back to the stored property 10301. A non-empty one is
            // written back to that property.
            if ((sServerVersion == null) || (sServerVersion.length() <= 0)) {
                Property oProp = getClientApp().getConfig().getProperty(10301, true);
                sServerVersion = (String)(String)oProp.getValue();

                // Both the cache and the configuration are empty, so a fresh query is made. That
                // query requires a complete configuration, otherwise 14802 is thrown.
                if (sServerVersion.length() == 0) {
                    // server version not yet available - refresh it
                    if (isConfigured()) {
                        svi.refreshVersionInfo();
                        sServerVersion = svi.getServerVersion();
                    } else {
                        throw new MessagingClientException(14802, "Connection settings are incomplete.");
                    }
                }
            } else {
                setConfigProperty(10301, sServerVersion);
            }
            return sServerVersion;

        } catch(MessagingClientException mce) {
            throw mce;
        } catch(Exception e) {
            throw new MessagingClientException(14815, e.getMessage());
        }
    }

    /**
     * Provides the client version.
     */
    public String getClientVersion() {
        return VersionInfo.PRODUCT_VERSION;
    }

    /**
     * Provides the App ID.
     */
    public String getAppID() {
        return SharedUtils.getSupAppId();
    }

    /**
     * Returns the PIM Store Manager.
     * @return the PIM Store Manager.
     */
    public synchronized PimStoreManager getPimStoreManager() {

        MocaLog.getLog().logMessage("MessagingClientLib: getPimStoreManager", MocaLog.eMocaLogLevel.Everything);
        if (SharedUtils.getSupAppId() == null) {
            MocaLog.getLog().logMessage("MessagingClientLib: ERROR: App ID not set!", MocaLog.eMocaLogLevel.Normal);
            throw new PimRuntimeException("Application ID must be set before getting PimStoreManager.");
        }
        // The store manager is created lazily and once per instance. It is not cleared on
        // shutdown.
        if (m_oPimStoreManager == null) {
            m_oPimStoreManager = new PimStoreManagerImpl();
        }
        return m_oPimStoreManager;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Package (internal) Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Gets the client application.
     *
     * @return the client app object
     */
    ClientApp getClientApp() {
        if (m_oClientApp == null) {
            m_oClientApp = new ClientApp();
        }
        return m_oClientApp;
    }

    /**
     * Log a generic Client event.
     * @param iEventCode the event code.
     */
    public void logClientEvent(int iEventCode) {
        getClientApp().logClientEvent(iEventCode);
    }

    /**
     * Log a Client error with an alternate message.
     * @param iErrorCode the error code.
     * @param sAlternateMessage alternative diagnostic to add to the error string logged.
     */
    public void logClientError(int iErrorCode, String sAlternateMessage) {
        getClientApp().logClientError(iErrorCode, sAlternateMessage);
    }

    /**
     * Log a Client error.
     * @param iErrorCode the error code.
     */
    public void logClientError(int iErrorCode) {
        getClientApp().logClientError(iErrorCode);
    }

    /**
     * Deletes all data from the device. Only supported on BlackBerry.
     * @throws MessagingClientException
     */
    public void deleteAllData() throws MessagingClientException {

        try {
            // only for blackberry
            if (PlatformUtils.isBlackBerry() == false) {
                throw new MessagingClientException(14818, "Method deleteAllData is not supported for Android.");
            }

            SharedUtils.deleteAllData();

        } catch(Exception ex) {
            MocaLog.getLog().logMessage("MessagingClient deleteAllData exception: " + ex.getMessage(), MocaLog.eMocaLogLevel.Normal);
            throw new MessagingClientException(14816, ex.getMessage());
        }
    }

    /**
     * Returns the MOCA client of the client application.
     */
    public MocaClient getMocaClient() {
        return getClientApp().getMocaClient();
    }

    /**
     * Returns the default client app timeout.
     */
    public static final int getClientAppDefaultTimeout() {
        return 900;
    }

    /**
     * Gets the configuration, initializing the client first if it is shut down.
     */
    private ClientConfig getConfig() {

        // Reading the configuration first initializes a shut-down client. Initialization errors
        // are only logged, so the configuration is returned regardless.
        if (m_iClientState == CLIENT_SHUTDOWN) {
            try {
                initClient();

            } catch(MessagingClientException e) {
                MocaLog.getLog().logMessage(e.getMessage(), MocaLog.eMocaLogLevel.Normal);
            }
        }
        return getClientApp().getConfig();
    }

    /**
     * Sets the certificate challenge listener.
     *
     * @param oListener the listener for certificate alias selection challenge.
     * @throws MessagingClientException
     */
    public static synchronized void setCertificateChallengeListener(MessagingClientListeners.CertificateChallengeListener oListener) throws MessagingClientException {

        if (PlatformUtils.isAndroid() == false) {
            throw new MessagingClientException(14818, "Not supported on BlackBerry platform");
        }

        ClientApp.setCertficateChallengeListener(oListener);
    }

    /**
     * Sets the HTTP(s) authorization challenge listener.
     *
     * @param oListener the listener for HTTP(s) authorization challenge.
     * @throws MessagingClientException
     */
    public static synchronized void setHTTPAuthChallengeListener(MessagingClientListeners.HTTPAuthChallengeListener oListener) throws MessagingClientException {

        HTTPAuthManager.getInstance().setChallengeListener(oListener);
    }

    /**
     * Sets the HTTP headers and cookies in memory.
     * @param oHeaders the headers
     * @param oCookies the cookies
     * @throws MessagingClientException
     */
    public static synchronized void setHTTPHeaders(Hashtable oHeaders, Hashtable oCookies) throws MessagingClientException {

        HTTPAuthManager.getInstance().setHTTPHeadersAndCookies(oHeaders, oCookies);
    }

    /**
     * Retrieves HTTP cookies for a particular host and path.
     *@param host the host the cookies are to be retrieved against
     *@param path the path within the host to filter the cookies.
     */
    public static synchronized Hashtable getCookiesByHostPath(String host, String path) {

        return HTTPAuthManager.getInstance().getCookiesByDomainPath(host, path);
    }

    /**
     * Sets the HTTP Token Error listener.
     *
     * @param oListener the listener for HTTP Token Errors.
     * @throws MessagingClientException
     */
    public static synchronized void setTokenErrorListener(MessagingClientListeners.TokenErrorListener oListener) throws MessagingClientException {

        HTTPAuthManager.getInstance().setTokenErrorListener(oListener);
    }

    /**
     * Sets the HTTP Error listener.
     *
     * @param oListener the HTTP Error listener.
     * @throws MessagingClientException
     */
    public static synchronized void setHTTPErrorListener(MessagingClientListeners.HTTPErrorListener oListener) throws MessagingClientException {

        HTTPAuthManager.getInstance().setHTTPErrorListener(oListener);
    }

    /**
     * Sets the request listener.
     *
     * @param oListener
     * @throws MessagingClientException
     */
    public static synchronized void setRequestListener(MessagingClientListeners.RequestListener oListener) throws MessagingClientException {

        TmSession.setRequestListener(oListener);
    }

    public static synchronized void setHTTPSClientCertificateListener(MessagingClientListeners.HTTPSClientCertificateListener oListener) throws MessagingClientException {

        if (PlatformUtils.isAndroid() == false) {
            throw new MessagingClientException(14818, "Not supported on BlackBerry platform");
        }
        ClientApp.setHTTPSClientCertificateListener(oListener);
    }

    public static synchronized void addHTTPSErrorListener(MessagingClientListeners.HTTPSErrorListener oListener) throws MessagingClientException {

        // This is a static list and survives shutdown. Duplicates are ignored, and there is no
        // removal here.
        if (_httpsErrorListeners.contains(oListener)) {
            MocaLog.getLog().logMessage("addHTTPSErrorListener: listener already exists", MocaLog.eMocaLogLevel.Detailed);
        } else {
            _httpsErrorListeners.addElement(oListener);
        }
    }

    public static void clearClientCertInfo() {
        ClientApp.clearClientCertificateInfo();
    }

    public void OnCientCertificateError(String strErrorMessage) {
        MocaLog.getLog().logMessage("OnCientCertificateError: error code is 7200 and error message is " + strErrorMessage, MocaLog.eMocaLogLevel.Detailed);

        // Every registered listener is called. An exception from one listener aborts the loop and
        // propagates to the caller.
        for(int i = 0; i < _httpsErrorListeners.size(); i++) {
            MessagingClientListeners.HTTPSErrorListener httpsErrorListener = (MessagingClientListeners.HTTPSErrorListener)_httpsErrorListeners.elementAt(i);
            httpsErrorListener.onHTTPSError(7200, "client's certificate is invalid:" + strErrorMessage);
        }
    }

    public void OnServerCertificateError() {
        MocaLog.getLog().logMessage("OnServerCertificateError: error code is 7200", MocaLog.eMocaLogLevel.Detailed);

        // The code passed here is 7201, while the log line above says 7200.
        for(int i = 0; i < _httpsErrorListeners.size(); i++) {
            ((MessagingClientListeners.HTTPSErrorListener)_httpsErrorListeners.elementAt(i)).onHTTPSError(7201, "server's certificate is invalid");
        }
    }

    /**
     * Checks that the client is in one of the required states so that it is safe
     * to run the operation.
     * @param iAllowedStates bit mask of the allowed states, to be compared against the
     * internal client state.
     * @throws MessagingClientException if the client is in one of the non-allowed states.
     */
    private void checkClientState(int iAllowedStates) throws MessagingClientException {

        synchronized(stateLock) {
            if (m_oClientApp == null) {
                MocaLog.getLog().logMessage("MessagingClientLib: checkClientState new ClientApp", MocaLog.eMocaLogLevel.Everything);
                m_oClientApp = new ClientApp();
            }

            // initialize a shut down client when the shutdown state is not allowed
            if ((m_iClientState == CLIENT_SHUTDOWN) && ((iAllowedStates & CLIENT_SHUTDOWN) == 0)) {
                MocaLog.getLog().logMessage("MessagingClientLib: checkClientState initClient", MocaLog.eMocaLogLevel.Everything);
                initClient();    // puts it in initialized state
            }

            // The state is a single bit, so the mask test succeeds when that bit is in the allowed
            // set. For example, STARTED (4) against a mask of STARTED|INITIALIZED (6) gives 4 & 6
            // = 4, which is allowed.
            if ((m_iClientState & iAllowedStates) != 0) {
                return; // got one of the allowed states
            }

            String sMsg;
            if ((m_iClientState & CLIENT_SHUTDOWN) != 0) {
                sMsg = "Client state error. Client is shutdown";
            } else if ((m_iClientState & CLIENT_INITIALIZED) != 0) {
                sMsg = "Client state error. Client is initialized, but not started.";
            } else if ((m_iClientState & CLIENT_STARTED) != 0) {
                sMsg = "Client state error. Client is already started.";
            } else if ((m_iClientState & CLIENT_RESTARTING) != 0) {
                sMsg = "Client state error. Client is restarting.";
            } else {
                sMsg = "Unknown client state.";
            }

            MocaLog.getLog().logMessage(sMsg, MocaLog.eMocaLogLevel.Normal);
            throw new MessagingClientException(14810, sMsg);
        }
    }

    /**
     * Internal method to handle exceptions. Passes only MessagingClientExceptions on
     * to callers, converting MoExceptions and wrapping other exceptions in a generic one.
     */
    private void handleException(Exception e) throws MessagingClientException {
        // handleException never returns normally. Each branch throws, so callers may treat code
        // after it as unreachable.
        if (e instanceof MoException) {
            throw new MessagingClientException((MoException)e);

        } else if (e instanceof MessagingClientException) {
            throw (MessagingClientException)e;
        }

        // Just turn other exceptions into a generic exception
        throw new MessagingClientException(14899, e.getMessage());
    }
}
