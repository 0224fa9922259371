package com.sybase.mobile.lib.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sybase.mo.MessagingClientException;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mobile.lib.log.ODPLogger;

import java.util.Hashtable;

/**
 * This class manages all aspects of user registration and decommissions, either synchronously or
 * asynchronously.
 */
public final class ODPUserManager {
    private static ODPLogger log = new ODPLogger();
    private String KEY_USER_NAME = "UserName";
    private String KEY_PASSWORD = "Password";
    private String KEY_SECURITY_CONF = "SecurityConfig";
    private ODPClientListeners.IODPUserRegistrationListener registrationListener = null;
    private static ODPUserManager odpUserRegistrationManager = null;
    private static ODPClientConnection odpMessagingClient = null;
    private static Context context = null;
    private String host;
    private int port;
    private String farmID;
    private String appID;
    private String username;
    private String securityConfig;
    private String password;
    private boolean connProfileFromAfariaorFile = false;

    /**
     * The context goes into a static field shared by every static helper, so setPref and
     * isUserRegistered only work after this constructor has run once.
     */
    private ODPUserManager(Context context, String appID) {
        this.appID = appID;
        ODPUserManager.context = context;
    }

    /**
     * Initializes the UserRegistration manager.
     *
     * @param context    application context
     * @param appID      Application id.
     * @throws ODPException An exception is thrown if it the parameters are invalid
     */
    public static void initInstance(Context context, String appID) throws ODPException {
        if (appID == null) {
            ODPException e = new ODPException(71001);
            log.e(null, "Null ApplicationID entered", e);
            throw e;
        } else {
            try {
                // Only the first call creates the singleton; later calls keep the original appID
                // and context and only log a warning.
                if (odpUserRegistrationManager == null) {
                    odpUserRegistrationManager = new ODPUserManager(context, appID);
                    // The messaging client is initialized before the "applicationId" preference is
                    // written, so a failing client init leaves no stored application id.
                    ODPClientConnection.initInstance(context, appID);
                    odpMessagingClient = ODPClientConnection.getInstance();
                    setPref("applicationId", appID);
                    log.i(null, "The ODPUser is initialized");
                } else {
                    log.w(null, "The ODPUser is already initialized");
                }
            } catch (ODPException ce) {
                log.e(null, "ODPMessagingClient is not initialized", ce);
                // Cleared so that a later call can try again.
                odpUserRegistrationManager = null;
                throw ce;
            }
        }
    }

    /**
     * Returns an existing instance of {@link ODPUserManager}.
     *
     * @return {@link ODPUserManager}
     * @throws ODPException
     */
    public static ODPUserManager getInstance() throws ODPException {
        // Callers must run initInstance first; until then every request fails with error 70007.
        if (odpUserRegistrationManager == null) {
            ODPException ume = new ODPException(70007);
            log.e(null, "ODPUserRegistrationManager Initialization not yet done", ume);
            throw ume;
        }
        return odpUserRegistrationManager;
    }

    /**
     * Registers the user with SAP Mobile Platform using the security configuration.
     *
     * @param username             The user name
     * @param securityConfig       The security configuration with which the user is to be registered
     * @param password             The password the user is to be registered with
     * @param isSynchronous        This boolean switch indicates whether the method is to be called in a
     *                             synchronous or asynchronous fashion. In asynchronous mode the Caller is informed by a
     *                             call back when the registration is completed.
     * @throws ODPException An exception is thrown if there is incomplete information for registration
     *                             or if there was a registration related problem within the SDK.
     */
    public void registerUser(String username, String securityConfig, String password,
                             boolean isSynchronous) throws ODPException {

        // Null checks run before the async branch, so a bad argument fails on the calling thread
        // rather than through the listener.
        if (username == null || securityConfig == null || password == null) {
            log.e(null, " Input Filed is passed null");
            throw new ODPException(70000);
        }

        if (isSynchronous == false) {
            // Async mode reports only through the listener, so it must be set before the thread
            // starts.
            if(registrationListener == null){
                log.e(null, "Registration Listener is null");
                throw new ODPException(70004);
            }
            // The worker thread calls this same method with isSynchronous true, so all state
            // changes happen on that thread.
            new asyncUserRegistration(this.registrationListener, username, securityConfig, password).start();
        } else {
            try {
                log.i(null, "Automatic user registration is called");
                this.username = username;
                setPref("username", username);
                this.securityConfig = securityConfig;
                this.password = password;
                // Both exchange flags are cleared before the client restarts so that a new
                // registration waits for fresh settings and endpoints.
                odpMessagingClient.setSettingExchangeComplete(false);
                odpMessagingClient.setEndpointExchangeComplete(false);
                // The user and security configuration are sent as one credential, for example
                // "anna" and "SSO" become "anna@SSO".
                String usercred = username + "@" + securityConfig;
                log.d(null, "Setting connection properties, host:" + host + " port:" + port + " farmid:" + farmID);
                log.p(null, "Setting the connections for auto user registration");
                // A profile loaded from a file already holds host, port and farm, so only the
                // credential properties are overwritten, and the flag is consumed so the next
                // registration uses the host, port and farm from setConnectionProfile.
                if (connProfileFromAfariaorFile) {
                    log.i(null, "connection properties set from Afaria");
                    if (usercred != null) {
                        odpMessagingClient.setConfigProperty(10001, usercred);
                    }
                    // The password is not sent as property 10002 here; addDeviceRegistration
                    // receives it instead.
                    odpMessagingClient.setConfigProperty(10002, "");
                    connProfileFromAfariaorFile = false;
                } else
                    odpMessagingClient.setConnectionProperties(this.host, this.port, this.farmID, usercred, "");
                log.p(null, "Completed setting the connections for auto user registration");
                MclServerRmiCalls oRmi = new MclServerRmiCalls();
                log.i(null, "Calling device registration of MclServerRmiCalls");
                log.p(null, "Auto registration started");
                // The device registration call runs before the client starts, so the client starts
                // with the device already registered.
                oRmi.addDeviceRegistration(password, false);
                log.p(null, "Auto registration returned");
                log.i(null, "Starting moca client");
                odpMessagingClient.setRegistrationGoingOn(true);
                odpMessagingClient.startClient();
                // The device id is read only after startClient, once the client is running.
                setPref("deviceID", odpMessagingClient.getDeviceID());
                // Property 10005 is 1 after this security-configuration registration and 0 after
                // the activation-code one.
                odpMessagingClient.setConfigProperty(10005, new Integer("1"));
                log.d(null, "Setting auto registration property to 1");
            } catch (MessagingClientException e) {
                log.e(null, "Problem occurred during adding the Device Registration", e);
                // Both failure kinds are rethrown as ODPException carrying the original code and
                // message, which the async thread passes to the listener.
                throw new ODPException(e.getErrorCode(), e.getMessage());
            } catch (ODPException cce) {
                log.e(null, "Error occurred while registring the user synchronously", cce);
                throw new ODPException(cce.getErrorCode(), cce.getMessage());
            }
        }
    }

    /**
     * Registers the user with SAP Moible Platform using the activation code.
     *
     * @param username             The user name
     * @param activationCode       The activation code
     * @param isSynchronous        This boolean switch indicates whether the method is to be called in a
     *                             synchronous or asynchronous fashion. In asynchronous mode the Caller is informed by a
     *                             call back when the registration is completed.
     * @throws ODPException An exception is thrown if there is incomplete information for registration
     *                             or if there was a registration related problem within the SDK.
     */
    public void registerUser(String username, String activationCode,
                             boolean isSynchronous) throws ODPException {

        if (username == null || activationCode == null) {
            log.e(null, " Input Filed is passed null");
            throw new ODPException(70000);
        }

        if (isSynchronous == false) {
            // Unlike the other overload, a null listener is not rejected here; the thread then
            // logs the missing listener instead of reporting.
            new asyncUserRegistration(this.registrationListener, username, activationCode).start();
        } else {
            try {
                odpMessagingClient.setSettingExchangeComplete(false);
                odpMessagingClient.setEndpointExchangeComplete(false);
                log.i(null, "Manual User Registration is called");
                this.username = username;
                setPref("username", username);
                log.d(null, "Setting connection properties, host:" + host + " port:" + port + " farmid:" + farmID);
                log.p(null, "Manual registration called");
                // Here the activation code is written to property 10002, where the other overload
                // writes an empty string.
                if (connProfileFromAfariaorFile) {
                    log.i(null, "connection properties set from Afaria");
                    if (username != null) {
                        odpMessagingClient.setConfigProperty(10001, username);
                    }
                    if (activationCode != null) {
                        odpMessagingClient.setConfigProperty(10002, activationCode);
                    }
                    connProfileFromAfariaorFile = false;
                } else
                    odpMessagingClient.setConnectionProperties(this.host, this.port, this.farmID, username, activationCode);
                log.p(null, "Manual registration returned");
                log.i(null, "Starting moca client");
                odpMessagingClient.setRegistrationGoingOn(true);
                odpMessagingClient.startClient();
                setPref("deviceID", odpMessagingClient.getDeviceID());
                // This is set through MessagingClientLib directly rather than odpMessagingClient.
                MessagingClientLib.getInstance().setConfigProperty(10005, new Integer("0"));
                log.d(null, "Setting auto registration property to 0 since manual registration");
            } catch (MessagingClientException e) {
                log.e(null, "Problem occurred while setting configProperty ", e);
                throw new ODPException(e.getErrorCode(), e.getMessage());
            } catch (ODPException e) {
                log.e(null, "Error occurred while registring the user synchronously", e);
                throw new ODPException(e.getErrorCode(), e.getMessage());
            }
        }
    }

    /**
     * Sets an {@link ODPClientListeners.IODPUserRegistrationListener} that will be used to deliver events from
     * asynchronous calls such {@link #registerUser(String, String, String, boolean) }
     * {@link #registerUser(String, String, boolean)}.
     *
     * @param registrationListener
     */
    public void setUserRegistrationListener(ODPClientListeners.IODPUserRegistrationListener registrationListener) {
        this.registrationListener = registrationListener;
    }


    /**
     * Sets the credentials (in SUPA format) on the client connection.
     */
    private void manageCred() {
        try {
            ODPClientConnection.getInstance().setsUpa(getSupa());
        } catch (ODPException e) {
            log.e(null, "Failed to get an instance of LiteMessagingClient", e);
        }
    }

    /**
     * Delete an existing users after un-registering the same form server.
     * @throws ODPException is thrown if User is not registered or any other exception.
     */
    public void deleteUser() throws ODPException {
        // Deregistration requires the stored "isUserRegistered" flag to be "true"; otherwise it
        // fails with 70002.
        if (!isUserRegistered()) {
            log.e(null, "Application User not rgistered");
            throw new ODPException(70002);
        }

        try {
            // The client is stopped before the server-side registration is deleted; if either step
            // throws, the registered flag stays "true".
            odpMessagingClient.stopClient();
        } catch (ODPException e) {
            log.w(null, "Exception while stopping the client", e);
            throw new ODPException(e.getErrorCode(), e.getMessage());
        }
        try {
            log.i(null, "Deregistration of user is called");
            MclServerRmiCalls oRmi = new MclServerRmiCalls();
            oRmi.deleteDeviceRegistration();
        } catch (MessagingClientException e) {
            log.w(null, "Exception while deleting user", e);
            throw new ODPException(e.getErrorCode(), e.getMessage());
        }
        setPref("isUserRegistered", "false");
    }

    /**
     * Sets the connection profile. If the user is already registered, the properties are applied
     * to the client and the client is restarted.
     *
     * @param host the host name
     * @param port the port number
     * @param farmID the farm ID
     * @throws ODPException
     */
    public void setConnectionProfile(String host, int port, String farmID)
            throws ODPException {
        log.d(null, "Setting connections host:" + host + " port:" + port + " farmID:" + farmID);
        // The values are stored even for an unregistered user, so the next registerUser uses them.
        this.host = host;
        this.port = port;
        this.farmID = farmID;

        if (isUserRegistered()) {
            try {
                log.i(null, "User is registered thus just setting the connection properties");
                // Properties 1, 2 and 3 hold host, port and farm; the restart makes a running
                // client pick them up.
                odpMessagingClient.setConfigProperty(1, host);
                odpMessagingClient.setConfigProperty(2, port);
                odpMessagingClient.setConfigProperty(3, farmID);
                odpMessagingClient.stopClient();
                odpMessagingClient.startClient();

            } catch (ODPException e) {
                log.e(null, "Exception while setting connection Property ", e);
                throw e;
            }
        }
    }

    protected String getUserName() {
        return this.username;
    }

    protected String getPassword() {
        return this.password;
    }

    protected String getSecurityConfig() {
        return this.securityConfig;
    }

    protected String getHost() {
        return host;
    }

    protected int getPort() {
        return port;
    }

    protected String getFarmID() {
        return farmID;
    }

    private String getSupa() {
        // For example "anna" and "pw" give "anna:pw" before Base64 encoding; if encoding throws,
        // the plain text is returned.
        String supa = getUserName() + ":" + getPassword();
        try {
            supa = Base64Tools.encode(supa.getBytes("UTF-8"));
            log.i(null, "Got the base64 value of credential");
        } catch (Exception e) {
        }
        return supa;
    }

    private static void setPref(String key, String val){
        // All preferences live in the private "Suplite" file, and commit writes synchronously on
        // the calling thread.
        SharedPreferences SUPLiteSettings = context.getSharedPreferences("Suplite", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = SUPLiteSettings.edit();
        prefEditor.putString(key, val);
        prefEditor.commit();
    }

    /**
     * Checks if a user is registered.
     *
     * @return <code>true</code> if the user is registered, else <code>false</code>.
     */
    public boolean isUserRegistered() {
        SharedPreferences SUPLiteSettings = context.getSharedPreferences("Suplite", Context.MODE_PRIVATE);
        // Only a stored value that equals "true", ignoring case, counts as registered; a missing
        // key reads as "false".
        return new Boolean(SUPLiteSettings.getString("isUserRegistered", "false"));
    }

    /**
     * The argument is ignored; this always stores "true".
     */
    protected void UserRegistered(boolean val){
        setPref("isUserRegistered", "true");
    }

    public void setConnectionProfileFromFile(String FilePath) throws ODPException{
        log.i(null, "Attempting to get connection profile from File.");
        try {
            odpMessagingClient.setConnectionProfileFromFile(FilePath);

        } catch (ODPException mex) {
            log.e(null, "MessagingClientException while attempting to get connection profile from File", mex);
            throw mex;
        }
        // The flag is set only when loading succeeded, and the next registration consumes it.
        connProfileFromAfariaorFile = true;
        log.i(null, "Successfully set connection profile from File");
    }

    /**
     * Enables the Messaging Client to communicate with the Messaging Server by using the https protocol.
     *
     * @param useHTTPS If useHTTPS is set to true then Messaging Client will communicate using https with
     *                 Messaging Server. If set to false then Messaging Client will communicate using http
     *                 with Messaging Server
     * @throws ODPException
     */
    public static void enableHTTPS(boolean useHTTPS) throws ODPException {
        // This static call needs initInstance to have run first, or odpMessagingClient is still
        // null.
        odpMessagingClient.setConfigProperty(20, useHTTPS);
    }

    public void setRelayUrlTemplate(String urlSuffix)
            throws ODPException {
        // A registered user's running client is restarted so that property 1305 takes effect;
        // otherwise it only applies at the next start.
        if(isUserRegistered()) {
            odpMessagingClient.setConfigProperty(1305,urlSuffix);
            odpMessagingClient.restartClient();
        } else {
            odpMessagingClient.setConfigProperty(1305,urlSuffix);
        }
    }

    public static void setHTTPHeaders(Hashtable oHeaders, Hashtable oCookies) throws ODPException{
            odpMessagingClient.setHTTPHeaders(oHeaders,oCookies);
    }

    /**
     * Runs a user registration on its own thread and reports the result to the registration
     * listener when it is finished.
     */
    private final class asyncUserRegistration extends Thread {
        private String usrName;
        private String actCode;
        private String secConfig;
        private String pswd;
        private String vaultPswrd;
        private String registration_type;
        private ODPClientListeners.IODPUserRegistrationListener iodpUserRegistrationListener = null;

        private asyncUserRegistration(ODPClientListeners.IODPUserRegistrationListener iRegistrationListener, String username, String activationCode) {
            usrName = username;
            actCode = activationCode;
            registration_type = "Manual_reg";
            this.iodpUserRegistrationListener = iRegistrationListener;
        }

        private asyncUserRegistration(ODPClientListeners.IODPUserRegistrationListener iRegistrationListener,String username, String securityConfig, String password) {
            usrName = username;
            secConfig = securityConfig;
            pswd = password;
            registration_type = "SSO2_Reg";
            this.iodpUserRegistrationListener = iRegistrationListener;
        }

        @Override
        public void run() {
            try {
                // The strings are compared by reference, which works because both constants are
                // the literals set in the constructors.
                if (registration_type == "Manual_reg") {
                    Looper.myLooper();
                    // Looper.prepare gives this new thread a Looper before registration runs;
                    // preparing twice on one thread throws.
                    Looper.prepare();
                    registerUser(usrName, actCode, true);
                } else if(registration_type == "SSO2_Reg") {
                    Looper.myLooper();
                    Looper.prepare();
                    registerUser(usrName, secConfig, pswd, true);
                }
                // Success is reported only when registration returned without throwing; the error
                // code and message are 0 and empty.
                if (iodpUserRegistrationListener != null) {
                    iodpUserRegistrationListener.onAsyncRegistrationResult(ODPClientListeners.IODPUserRegistrationListener.State.SUCCESS, 0, "");
                } else {
                    log.e(null, "iodpUserRegistrationListener is null");
                }
            } catch (ODPException e) {
                if (iodpUserRegistrationListener != null) {
                    iodpUserRegistrationListener.onAsyncRegistrationResult(ODPClientListeners.IODPUserRegistrationListener.State.FAILURE, e.getErrorCode(), e.getMessage());
                }
            }
        }
    }

}
