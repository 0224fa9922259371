package com.sybase.mobile.lib.client;

import android.content.Context;
import android.util.Log;

import com.sap.mobile.lib.sdmconnectivity.ISDMNetListener;
import com.sap.mobile.lib.supportability.SDMLogger;
import com.sap.performance.android.lib.PerformanceAgent;
import com.sap.performance.android.lib.PerformanceAgentImpl;
import com.sap.performance.android.lib.intervals.IntervalsType;
import com.sybase.afx.json.JsonObject;
import com.sybase.messaging.common.AndroidContext;
import com.sybase.mo.ClientCertificateInfo;
import com.sybase.mo.DataEncryption;
import com.sybase.mo.MessagingClientException;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MessagingClientListeners;
import com.sybase.mo.MessagingService;
import com.sybase.mo.RequestInfo;
import com.sybase.mo.eConnectionStatus;
import com.sybase.mobile.lib.log.LoggingManager;
import com.sybase.mobile.lib.log.ODPLogger;
import com.sybase.persistence.SSOCertManager;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/*
 * Singleton wrapper class which provides access to the underlying MessagingClient Library.
 */
public class ODPClientConnection {

	/** This is the configuration for the TrcLvl_LOW Level of tracing	 */
	public static final int TrcLvl_LOW = 0;
	/** This is the configuration for the TrcLvl_MEDIUM Level of tracing */
	public static final int TrcLvl_MEDIUM = 2697;

	/** This is the configuration for the TrcLvl_HIGH Level of tracing */
	public static final int TrcLvl_HIGH = 3487;
	
	/** This is the configuration for the TrcLvl_NONE Level of tracing */
	public static final int TrcLvl_NONE = -2147483648;
	
	/** A ODPLogger object to pass logs to the ODP Logs */
	private static ODPLogger log = new ODPLogger();
	
	/** The only instance of ODPClientConnection in the application */
	private static ODPClientConnection  odpMessagingClient = null;
	
	/** This is the only instance of the MessagingClientLib object in the application */
	private static MessagingClientLib objLiteClient = null;
	
	/** The customized moca object to handle server events */
	private static SUPLiteMocaObject oMocaObj = null;
	
	/** ConnectionStateListener listener  to any changes in state of the connection to  server*/
	private static MessagingClientListeners.ConnectionStateListener stateListner = null;
	
	/** Listener for the initialization of the client library */
	private static MessagingClientListeners.ClientInitializeListener initializeListener = null;
	
	/**  Boolean indicating whether the Client is started or shutdown */
	private static Boolean isClientStarted = false;

	/** This is to notify status of connection to server */
	private boolean isConnected = false;
	
	/** LiteConfigurationChangeListener listener  to any changes in configuration properties of the underlying MessagingClientLib  client library */
	private static LiteConfigurationChangeListener liteConfigurationChangeListener = null;

	/** To check status of settings exchange of client with the server*/
	private boolean settingExchangeComplete = true;
	
	/** To check status of endpoint exchange  of client with the server*/
	private boolean endpointExchangeComplete = true;
	
	/** Set while a user registration is in progress */
	private boolean isRegistrationGoingOn = false;
	
	/** MessagingClientException instance to get info about underlying client Exception */
	private MessagingClientException messagingClientException = null;
	
	/** Listener for push notifications */
	private C2dmNotificationListener c2dmNotificationListener = null;

	/** Listener for HTTP errors */
	private static ODPHTTPErrorListener odphttperrorListener;
	
	/** Listener for HTTP authentication challenges */
	private static ODPHTTPAuthChallengeListener odphttpAuthChallengeListener;
	
	/** Listener for request and response events, used for performance logging */
	private ODPRequestInfoListener requestInfoListener = null;
	
	/** Listener for server certificate challenges */
	private ODPCertificateChallengeListener odpcertificateChallengeListener;
	
	/** Listener for client certificate requests in mutual SSL */
	private static ODPHTTPSClientCertificateListener odpHTTPSClientCertificateListener;
	
	/** Performance Logging agent instance to instrument event */
	private PerformanceAgent pa = null;
	
	/** Variable to hold performance corelation id */
	private String performanceCorelationId = "";
	
	private ODPClientListeners.IODPMutualSSLChallengeListener clistener;
	/** Application context */
	private static Context context;
	
	/** Specifies that password policy is changed*/
	private boolean isPasswordPolicyChanged = false;
	
	/** Specifies the Application ID */
	private String  AppID;
	
	/** Value stored through setsUpa */
	private String sUpa;
	
	

	//supress the default constructor
	/**
	 * Private constructor to obtain instance of MessagingClientLib Client of underlying connectivity layer 'MessagingClientLib'
	 * 
	 * @param context			Providing the application context
	 * @param appID				Provide ApplicationID
	 * @throws ODPException		Subclass of Exception to handle errors during initialization of application
	 */
	private ODPClientConnection(Context context, String appID) throws ODPException{
		
		
		ODPClientConnection.context = context;
		LoggingManager.initInstance(context);
		log.i(null, "Logging manager is initialized");
		log.d(null, "Initializing LiteMessagingClient with appID:"+appID);
		try{
			// The Android context is handed to the messaging layer before the telephony listener
			// and the library are initialized.
			AndroidContext.setContext(context);				
			
			try {
				// A failure here is only logged, and initialization continues.
				DataEncryption.setPassword(null);
			} catch (Exception ex) {
				log.e(null, "Exception occured during setting data encryption password", ex);
			}
			MessagingService.MoTelephonyListener.initialize(context);
			MessagingClientLib.initInstance(appID);			
		}catch(MessagingClientException e){
			log.e(null, "IMO initialization failed", e);
			// The library error is rethrown with its own code; objLiteClient is only assigned when
			// initialization succeeds.
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}
		objLiteClient = MessagingClientLib.getInstance();
		log.i(null, "IMO initialization done");
		AppID = appID;
	}//end of constructor

	/**
	 * Initializes the singleton instance.
	 * 
	 * @param context                    The application context
	 * @param AppID                 	 Application ID
	 * @throws ODPException                  If there was an error during initialization
	 */
	public static void initInstance(Context context,String AppID)throws ODPException {
		// Only the first call creates the instance; later calls ignore their context and AppID.
		if(odpMessagingClient == null){
			odpMessagingClient = new ODPClientConnection(context,AppID);
		}
	}//end of initInstance()

	/**
	 * A singleton accessor for the ODPClientConnection object.
	 * 
	 * It is necessary to initialize the object prior to requesting the object.
	 * To initialize invoke {@link ODPClientConnection#initInstance(Context, String)}
	 * 
	 * @return Returns the object instance
	 * @throws ODPException			If the object is not initialized prior to invoking this method
	 */
	public static ODPClientConnection getInstance()throws ODPException {
		if(odpMessagingClient == null){
			// 70007 is the error code reported when initInstance() has not been called.
			ODPException cce = new ODPException(70007);
			log.e(null, "ODPClientConnection Initialization not yet done", cce);
			throw cce;
		}else
			return odpMessagingClient;
	}//end of getInstance()

	/**
	 * Add an event listener to receive notification on configuration property changes.
	 * 
	 * @param oListener				An instance of a class that implements 
	 * 								ODPClientListeners.IODPConfigurationChangeListener inteface
	 */
	public void addConfigurationChangeListener(ODPClientListeners.IODPConfigurationChangeListener oListener)throws ODPException{


		// Created lazily and shared with startClient(), which reuses it, so a listener set before
		// the client starts is kept. Only one user listener is held, and each call replaces the
		// previous one.
		if(liteConfigurationChangeListener == null){
			liteConfigurationChangeListener = new LiteConfigurationChangeListener();
		}
		liteConfigurationChangeListener.setListner(oListener);
	}//end of addConfigurationChangeListener()


	/**
	 * Sets the user specified listener for native push notifications.
	 * The push notification listener is created in startClient(), which must have been called before.
	 * 
	 * @param oListener 	The listener to receive push notifications
	 */
	public void registerForNativePush(ODPClientListeners.IODPPushNotificationListener oListener) throws ODPException {

		// c2dmNotificationListener is null until startClient() has run, so calling this earlier
		// throws NullPointerException.
		c2dmNotificationListener.setListner(oListener);
	}//end of registerForNativePush()

	/**
	 * Retrieves a configuration property from the messaging client library.
	 * 
	 * @param key					A key identifying the property to retrieve.
	 * @return Returns 				An object representing a value.
	 * @throws ODPException			Subclass of exception which handles exceptions when client is not initialized
	 */
	public Object getConfigProperty(int key) throws ODPException {
		try {
			return objLiteClient.getConfigProperty(key);
		} catch (MessagingClientException e) {
			log.e(null, "Couldn't obtain the ConfigProperty", e);
			throw new ODPException(e.getErrorCode(),e.getMessage());
		}
	}//end of getConfigProperty()

	/**
	 * Method to set the connection properties
	 * 
	 * @param host					The server host
	 * @param port					The server port
	 * @param farmID				The farm ID
	 * @param username				The user name
	 * @param activationcode		The activation code
	 */
	protected void setConnectionProperties(String host, int port,String farmID, String username,String activationcode) throws ODPException {
		try {
			objLiteClient.setConnectionProperties(host, port,farmID, username, activationcode);
		} catch (MessagingClientException e) {
			log.e(null, "Couldn't set the ConfigProperty", e);
			throw new ODPException(e.getErrorCode(),e.getMessage());
		}
	}//end of setConnectionProperties()

	/**
	 * Starts the client and waits until it is connected and the endpoint and settings exchanges are complete.
	 * 
	 * @throws ODPException						Subclass of Exception that handles any errors during registration
	 */
	public void startClient() throws ODPException{
		

		try {
			// Registration of moca objects and listeners happens once per start; after
			// stopClient() the next call creates and registers new ones.
			if(!isClientStarted){
				
				oMocaObj = new SUPLiteMocaObject("SUP");

				objLiteClient.register(oMocaObj);
				objLiteClient.register(new SUPLiteMocaObject("GetDeviceLogs"));
				
				stateListner = new LiteConnectionStateListener();
				objLiteClient.addConnectionStateListener(stateListner);
				
				

				c2dmNotificationListener = new C2dmNotificationListener();
				objLiteClient.addPushNotificationListener(c2dmNotificationListener);

				requestInfoListener = new ODPRequestInfoListener();
				MessagingClientLib.setRequestListener(requestInfoListener);
				
				if(liteConfigurationChangeListener == null){
					liteConfigurationChangeListener = new LiteConfigurationChangeListener();
				}
				objLiteClient.addConfigurationChangeListener(liteConfigurationChangeListener);
				
				objLiteClient.startClient();
				// Set only after the library start succeeds, so a failed start can be retried.
				isClientStarted = true;
			}
		} catch (MessagingClientException ex) {
			log.w(null, "Exception while starting client", ex);
			throw new ODPException(ex.getErrorCode(),ex.getMessage());
		}

		try 
		{
			// Polls once a second until the connection is up and both exchange flags are true.
			// Both flags start true, so until property 3000 arrives the wait depends only on the
			// connection; after 3000 it also waits for property 20000 with the value true.
			while (!isConnected() || !settingExchangeComplete || !endpointExchangeComplete) 
			{
				// An error code above zero from the connection state listener ends the wait: the
				// client is stopped and the error is rethrown with its original code.
				if(messagingClientException!=null){
					isRegistrationGoingOn = false;
					// stopClient() clears messagingClientException, so the error is copied to a
					// local first; the exception thrown below still carries its code and message.
					MessagingClientException mce = messagingClientException; 
					stopClient();
					log.e(null, "User registration has failed, throwing exception", mce);
					throw new ODPException(mce.getErrorCode(), mce.getMessage());
				}
				Thread.sleep(1000);	// made to check the connection status after every 1000 ms
			}
		} catch (InterruptedException ex) {
			log.e(null, "Exception while waiting for starting",ex);
		}
	}//end of startClient()

	/**
	 * Suspends the connection of the client.
	 * @throws ODPException				If there was an error during client suspension
	 */
	protected void suspendConnection() throws ODPException {
		
		log.i(null,"Suspend connection is called");
		try 
		{
			objLiteClient.suspendConnection();
		} 
		catch (MessagingClientException e) 
		{
			log.e(null, "Suspend client connection Failed", e);
			throw new ODPException(e.getErrorCode(),e.getMessage());
		}
	}//end of suspendConnection()

	/**
	 * Sets a configuration property on the messaging client library.
	 * 
	 * @param key						A key identifying the property to set.
	 * @param value						An object representing a value.
	 * @throws ODPException				Subclass of exception to check for invalid set operations
	 */
	protected void setConfigProperty(int key, Object value) throws ODPException 
	{
		log.d(null, "Setting configuration value for key:"+key);
		try 
		{
			objLiteClient.setConfigProperty(key, value);
		} catch (MessagingClientException e) 
		{
			log.e(null, "Setconfig Property Failed", e);
			throw new ODPException(e.getErrorCode(),e.getMessage());
		}
	}//end of setConfigProperty()

	/**
	 * Shuts down the client instance.
	 * @throws ODPException				Subclass of exception that throws any errors during client shutdown
	 */
	public void stopClient() throws ODPException 
	{
		// Clearing the stored error first keeps a stale failure from ending the next startClient()
		// wait.
		messagingClientException = null;
		log.i(null, "Shutdown client is called");
		try 
		{
			objLiteClient.shutdownClient();
			// The flag is reset only when shutdown succeeds.
			isClientStarted = false;
		} catch (MessagingClientException msgException) 
		{
			log.e(null, "Messaging client could not be stopped", msgException);
			throw new ODPException(msgException.getErrorCode(),msgException.getMessage());
		}
	}//end of stopClient()

	/**
	 * Resumes the suspended connection of the client.
	 * @throws ODPException				Subclass of exception throws any errors while resuming the connection
	 */
	protected void resumeConnection() throws ODPException {
		log.i(null, "Resume connection called");
		try 
		{
			objLiteClient.resumeConnection();
		} catch (MessagingClientException e) 
		{
			log.e(null, "Resuming the connection failed", e);
			throw new ODPException(e.getErrorCode(),e.getMessage());
		}
	}//end of resumeConnection()

	/**
	 * Restarts the client.
     * @throws ODPException				Subclass of exception to throw any errors during restarting of the client
	 */
	protected void restartClient() throws ODPException {
		log.i(null,"Restart Called");
		try 
		{
			objLiteClient.restartClient();
			// After a successful restart the client counts as started, so startClient() skips
			// registration.
			isClientStarted = true;
		} catch (MessagingClientException msgException) 
		{
			log.e(null, "Restarting the client failed", msgException);
			throw new ODPException(msgException.getErrorCode(),msgException.getMessage());
		}

	}//end of restartClient()

	/**
	 * Forces the client to connect to the server.
	 * @throws ODPException				Subclass of exception that throws any errors during connection
	 */
	protected void connectNow() throws ODPException {
		log.i(null, "Connect now called");
		try {
			objLiteClient.connectNow();
		} catch (MessagingClientException e) {
			log.e(null, "Connect Now failed", e);
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}
	}//end of connectNow()

	/**
	 * Get the device identification from the messaging client library.
	 * @return deviceID                	The device identification
	 */
	protected String getDeviceID() {
		return objLiteClient.getDeviceID();
	}//end of getDeviceID()

	/**
	 * Registers the user specified handler for push payloads received by the moca object.
	 * Requires startClient() to have been called.
	 * @param push						The handler for push payloads
	 */
	public static void registerForPayloadPush(ISDMNetListener push) {

		log.i(null, "Doing registration for user specified push listner");
		// oMocaObj is null until startClient() has run.
		oMocaObj.setPushHandler(push);										
	}//end of registerForPayloadPush()

	/**
	 * Report the connection status of the underlying client.
	 * @return A boolean indicating if the client is connected (true) or not (false).
	 */
	protected boolean isConnected() {
		log.d(null, "Is client connected "+isConnected);
		return isConnected;
	}//end of isConnected()

	/**
	 * Sets the sUpa value
	 */
	protected  void setsUpa(String sUpa){
		this.sUpa = sUpa;
	}
  
	/**
	 * Gets the sUpa value
	 */
	protected String getsUpa(){
		return sUpa;
	}
	
	/**
	 * To get the application name
	 */
	protected String getAppName(){
	 return AppID;
	}

	/**
	 * Sets the stting exchanged status
	 */
	protected void setSettingExchangeComplete(boolean val){
		settingExchangeComplete = val;
	}//end of setSettingExchangeComplete()


	/**
	 * Sets the endpoint status
	 */
	protected void setEndpointExchangeComplete(boolean val){
		endpointExchangeComplete = val;
	}//end of setEndpointExchangeComplete()


	/**
	 * Sets the Boolean to true if registration is going on
	 */
	protected void setRegistrationGoingOn(boolean val){
		isRegistrationGoingOn = val;
	}//end of setRegistrationGoingOn()

	/**
	 * Provisions the application from the given connection profile file,
	 * unless the connection settings are already configured.
	 */
	protected void setConnectionProfileFromFile(String FilePath) throws ODPException{
		log.i(null, "Attempting to get connection profile from File");
		try {
			// An application that is already configured is never provisioned again from a file.
			if (objLiteClient.isConfigured()) {
				log.i(null,"Connections settings are already configured");
				return;
			}
			objLiteClient.provisionApplicationIfRequired(FilePath);					
		} catch (MessagingClientException e) {
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}
		log.i(null, "Successfully set connection profile from File");
	}//end of setConnectionProfileFromFile()


	/**
	 * This is to clear the server verification key.
	 */
	public static void clearServerVerificationKey() throws ODPException{
		try {
			objLiteClient.clearServerVerificationKey();
		} catch (MessagingClientException e) {
			log.e(null, "Problem while Clearing the server VerificationKey", e);
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}
	}//end of clearServerVerificationKey()

	/* InnerClass to handle connection State Listner*/
	final class LiteConnectionStateListener implements MessagingClientListeners.ConnectionStateListener{


		public void onConnectionStateChanged(eConnectionStatus status , int reserved , int errorCode , String errorMessage) {
			// Only positive error codes are stored; zero or negative codes leave any earlier error
			// untouched. A stored error is what makes the startClient() wait fail.
			if(errorCode>0){
				messagingClientException = new MessagingClientException(errorCode, errorMessage);
				log.w(null,"Messaging Client Exception",messagingClientException);
			}
			if(status.equals(eConnectionStatus.CONNECTED)){
				// The flag is cleared before the user is marked registered, so only the first
				// CONNECTED event during a registration does it. A failure there is only logged,
				// and the connection still counts as connected.
				if(isRegistrationGoingOn){ //if make the flag off, means its a user Regsitered
					isRegistrationGoingOn = false;
					try {
						ODPUserManager.getInstance().UserRegistered(true);
						log.i(null, "User registration successful");
					} catch (ODPException e) {
						log.w(null, "Exception while setting user is registered to true",e);
					}
				}
				isConnected = true;
				log.d(null, "Connection state has changed, Connected "+isConnected);
			}
			// Statuses other than CONNECTED and DISCONNECTED leave isConnected unchanged.
			if(status.equals(eConnectionStatus.DISCONNECTED)){
				isConnected = false;
				log.d(null, "Connection state has changed, Connected "+isConnected);
			}
		}
	}//end of Inner class LiteConnectionStateListener


	/*InnerClass to handle the user specified configuration change listners*/
	final class LiteConfigurationChangeListener implements MessagingClientListeners.ConfigurationChangeListener{
		private ODPClientListeners.IODPConfigurationChangeListener scl = null;

		public void setListner(ODPClientListeners.IODPConfigurationChangeListener slcl){
			scl = slcl;
		}

		public void onConfigurationChange(final int iPropertyID, final Object oValue) {
			/* If the user have specified a listner then its gets executed */
				
			
			
			if(iPropertyID == 3000 || iPropertyID == 3001 || iPropertyID == 2903)
			{
				log.d(null, "Configuration has changed, key:"+iPropertyID+" value:"+oValue.toString());
				if(scl != null){
					scl.onConfigurationChange(iPropertyID, oValue.toString());
					log.d(null, "Changed property is passed to the user specified configuration change listner, key:"+iPropertyID+" value:"+oValue.toString());
				}
			}

			//Endpoint exchange is complete here, settings exchange follows
			if(iPropertyID == 3000){
				endpointExchangeComplete = true;
				settingExchangeComplete = false;
			}
			if(iPropertyID == 20000){
				if((Boolean)oValue == true){
					settingExchangeComplete = true;
					log.i(null, "Settings exchange Completed!");
					LoggingManager.getInstance().refreshLogSettings();
					// Password policy properties seen earlier are reported once, after the
					// settings exchange, as a single 3100 "true" notification. With no user
					// listener the pending flag stays set and is reported on a later exchange.
					if(isPasswordPolicyChanged && scl != null){
						scl.onConfigurationChange(3100, "true");
						isPasswordPolicyChanged=false;
					}
					
				}
			}

			//LogFileSize Configuration has been changed
			if(iPropertyID == 1303){
				// The server value is multiplied by 1024 before it is applied; for example, 512
				// becomes 524288.
				LoggingManager.getInstance().setFileSize((Integer)oValue*1024);
				log.d(null, "Log file size changed from server to:"+(Integer)oValue*1024);
			}

			//Log Trace Level Configuration has been changed
			if(iPropertyID == 1302){
				LoggingManager.getInstance().setTraceLevel((Integer)oValue);
				log.d(null, "Trace Level changed from server to:"+(Integer)oValue);
			}

			//Performance Logging Configurtaion has been changed
			if(iPropertyID == 2300){
				String val = oValue.toString();
				if(val != null){
					// new Boolean(String) is true only for "true", ignoring case; any other text
					// turns performance logging off.
					LoggingManager.getInstance().setLogPerformance(new Boolean(val));        
					log.d(null, "Performance Logging changed from server to:"+new Boolean(oValue.toString()));
				}
			}

			//Password policy properties
			if(iPropertyID == 3100 || iPropertyID==3102 || iPropertyID==3103
					|| iPropertyID==3104 || iPropertyID==3105
					|| iPropertyID==3106 || iPropertyID==3107
					|| iPropertyID==3108 || iPropertyID==3101 || iPropertyID==3109 || iPropertyID==3110){
				isPasswordPolicyChanged = true;
			}
		}
	}//end of inner class LiteConfigurationChangeListener


	final class ODPRequestInfoListener implements MessagingClientListeners.RequestListener{

		/**
		 * Threads named with the default "Thread" prefix are skipped. Interval names are the
		 * thread name plus a suffix, so start and stop must run on the same thread to pair up.
		 */
		public void BeginRequest(RequestInfo request) {
			if(log.isPerformanceLoggingEnabled()){
				if(!Thread.currentThread().getName().startsWith("Thread")){
					//starting the interval
					pa = PerformanceAgentImpl.getInstance(); 
					pa.startInterval(Thread.currentThread().getName()+"-IMO:RR", IntervalsType.HttpRequest);
				}
			}

		}

		/**
		 * IMO:RR, started in BeginRequest, covers the whole exchange and is stopped in
		 * EndResponse. NETWORK:RR runs from the end of the request to the start of the response.
		 */
		public void EndRequest(RequestInfo request) {
			if(log.isPerformanceLoggingEnabled()){
				if(!Thread.currentThread().getName().startsWith("Thread")){
					//starting the interval
					pa = PerformanceAgentImpl.getInstance(); 
					pa.startInterval(Thread.currentThread().getName()+"-NETWORK:RR", IntervalsType.HttpRequest);
				}
			}
		}

		public void BeginResponse(RequestInfo request) {
			if(log.isPerformanceLoggingEnabled()){
				if(!Thread.currentThread().getName().startsWith("Thread")){
					// pa is only assigned in BeginRequest and EndRequest, so the response
					// callbacks rely on one of those having run first.
					performanceCorelationId = Thread.currentThread().getName();
					pa.stopInterval(Thread.currentThread().getName()+"-NETWORK:RR");
					// The header line lists the interval fields followed by the two byte-count
					// names. The readings line gives the values in the same order, separated by
					// ";".
					log.p(performanceCorelationId, "NETWORK:RR-Headers:"+pa.getInterval(performanceCorelationId+"-NETWORK:RR").getIntervalDescriptionAsString()+"REQUEST_BYTE_COUNT;RESPONSE_BYTE_COUNT");
					log.p(performanceCorelationId, "NETWORK:RR-Readings:"+pa.getInterval(performanceCorelationId+"-NETWORK:RR").getIntervalDataAsString()+";"+request.RequestByteCount+";"+request.ResponseByteCount);
				}
			}
		}

		public void EndResponse(RequestInfo request) {
			if(log.isPerformanceLoggingEnabled()){
				if(!Thread.currentThread().getName().startsWith("Thread")){
					performanceCorelationId = Thread.currentThread().getName();
					pa.stopInterval(Thread.currentThread().getName()+"-IMO:RR");
					log.p(performanceCorelationId, "IMO:RR-Headers:"+pa.getInterval(performanceCorelationId+"-IMO:RR").getIntervalDescriptionAsString()+"REQUEST_BYTE_COUNT;RESPONSE_BYTE_COUNT");
					log.p(performanceCorelationId, "IMO:RR-Readings:"+pa.getInterval(performanceCorelationId+"-IMO:RR").getIntervalDataAsString()+";"+request.RequestByteCount+";"+request.ResponseByteCount);
				}
			}
		}

		public void Interrupted(RequestInfo request, Exception exception) {

		}                   
	}//end of ODPRequestInfoListener


	/**
	 * This listener passes push notifications to the user specified listener.
	 * onPushNotification returns 1 if the user specified listener returned 1, otherwise 0.
	 */
	final class C2dmNotificationListener implements MessagingClientListeners.PushNotificationListener{

		private ODPClientListeners.IODPPushNotificationListener c2dml = null;
		private int getPayload = 0; 
		public void setListner(ODPClientListeners.IODPPushNotificationListener sc2dml){
			c2dml = sc2dml;
		}
		
		public int onPushNotification(Hashtable payload){
			if(c2dml != null){
				getPayload = c2dml.onGCMNotification(payload);
			}
			// Returns 1 only when the user listener returned 1; any other value gives 0.
			if(getPayload == 1)
			return 1;
			else
				return 0;
		}//end of onPushNotification()		
	}//end of Inner class C2dmNotificationListener

	/** Sets the HTTP/S headers and cookies to be sent with HTTP/S requests
	 * @param oHeaders          the headers
	 * @param oCookies          the cookies
	 */

	protected void setHTTPHeaders(Hashtable oHeaders, Hashtable oCookies)throws ODPException{
		try {
			MessagingClientLib.setHTTPHeaders(oHeaders, oCookies);
		} catch (MessagingClientException mex) {
			throw new ODPException(mex.getErrorCode(),mex.getMessage());
		}

	}

	/** Sets the listener that decides whether a server certificate is trusted.
	 * @param oListerner       the user specified certificate challenge listener
	 */
	public void setODPCertificateChallengeListener(ODPClientListeners.IODPCertificateChallengeListener oListerner)throws ODPException{
		try {
			// Unlike the HTTP error listener, each call creates and registers a new adapter.
			odpcertificateChallengeListener = new ODPCertificateChallengeListener();
			odpcertificateChallengeListener.setCertificateChallengeListener(oListerner);
			MessagingClientLib.setCertificateChallengeListener(odpcertificateChallengeListener);
		} catch (MessagingClientException mex) {
			throw new ODPException(mex.getErrorCode(),mex.getMessage());
		}

	}
	/**
	 * Sets the listener that provides the client certificate for mutual SSL.
	 * @param cclistener       the user specified mutual SSL challenge listener
	 */
	public static void setODPMutualSSLChallengeListener(ODPClientListeners.IODPMutualSSLChallengeListener cclistener)throws ODPException{
		try {
			// The listener is an inner class and needs the enclosing instance, so this throws
			// ODPException if initInstance() has not run.
			odpHTTPSClientCertificateListener = getInstance().new ODPHTTPSClientCertificateListener();
			odpHTTPSClientCertificateListener.setListner(cclistener);
			MessagingClientLib.setHTTPSClientCertificateListener(odpHTTPSClientCertificateListener);
		} catch (MessagingClientException mex) {
			throw new ODPException(mex.getErrorCode(),mex.getMessage());
		}
	}


	/** Sets the HTTP Authentication Listener
	 * 
	 * @param olistener   the user specified HTTP authentication challenge listener
	 * @throws ODPException             		 if the listener could not be set
	 */
	public static void setODPHTTPAuthChallengeListener(ODPClientListeners.IODPHTTPAuthChallengeListener olistener)throws ODPException{
		try {
			odphttpAuthChallengeListener = new ODPHTTPAuthChallengeListener();
			odphttpAuthChallengeListener.setHTTPAuthChallengeCredentials(olistener);
			MessagingClientLib.setHTTPAuthChallengeListener(odphttpAuthChallengeListener);
		} catch (MessagingClientException mex) {
			throw new ODPException(mex.getErrorCode(),mex.getMessage());
		}
	}


	/** Sets the HTTP Error Callback 
	 * 
	 * @param oListener  the user specified HTTP error listener
	 * @throws ODPException  if the listener could not be set
	 */
	public static void setODPHTTPErrorListener(ODPClientListeners.IODPHttpErrorListener oListener)throws ODPException{
		try {
			// The library adapter is created and registered only once; later calls only replace
			// the user listener it forwards to.
			if(odphttperrorListener == null){
				odphttperrorListener = new ODPHTTPErrorListener();
				MessagingClientLib.setHTTPErrorListener(odphttperrorListener);
			}
			odphttperrorListener.setHTTPErrorListener(oListener);
		} catch (MessagingClientException mex) {
			throw new ODPException(mex.getErrorCode(),mex.getMessage());
		}
	}

	/** Passes client certificate requests to the user specified mutual SSL listener
	 */
	final class ODPHTTPSClientCertificateListener implements MessagingClientListeners.HTTPSClientCertificateListener{

		public ODPHTTPSClientCertificateListener(){

		}
		ODPClientListeners.IODPMutualSSLChallengeListener certlistener = null;
		public void setListner(ODPClientListeners.IODPMutualSSLChallengeListener lis){
			certlistener = lis;

		}
		public ClientCertificateInfo getClientCertificate() {
			ClientCertificateInfo ccc = null;
			Log.i("ODP","Callback for Mutual SSL");
			ccc = certlistener.getClientCertificate();
			return ccc;

		}

	}


	/** Passes HTTP errors to the user specified listener
	 */
	static final class ODPHTTPErrorListener implements MessagingClientListeners.HTTPErrorListener {

		public ODPHTTPErrorListener() 
		{

		}

		private ODPClientListeners.IODPHttpErrorListener odperror_Listener= null;

		private void setHTTPErrorListener(ODPClientListeners.IODPHttpErrorListener oListener) throws MessagingClientException{
			odperror_Listener = oListener;
		}

		public void onHTTPError(int statusCode, String url, Hashtable headers) {
			if(odperror_Listener!=null){
				odperror_Listener.onHttpError(statusCode, url, headers);
			}

		}
	}



	/** Passes HTTP authentication challenges to the user specified listener
	 */
	static final class ODPHTTPAuthChallengeListener implements MessagingClientListeners.HTTPAuthChallengeListener {

		public ODPHTTPAuthChallengeListener() 
		{

		}

		private ODPClientListeners.IODPHTTPAuthChallengeListener odphttps_Listener= null;

		private void setHTTPAuthChallengeCredentials(ODPClientListeners.IODPHTTPAuthChallengeListener htp_listener) {
			odphttps_Listener = htp_listener;
		}

		public void ODPHTTPAuthChallengeCredentials() {
		}

		public MessagingClientListeners.HTTPAuthChallengeCredentials getCredentials(String host, String realm, String scheme) {
			ODPClientListeners.ODPHTTPAuthChallengeCredentials odphttpCredentials = odphttps_Listener.getCredentials(host, realm, scheme);
			// The user credentials are copied into the library's own credential type.
			MessagingClientListeners.HTTPAuthChallengeCredentials htpauth_credentails = new MessagingClientListeners.HTTPAuthChallengeCredentials(odphttpCredentials.sUserName, odphttpCredentials.spassword);
			return htpauth_credentails;
		}

	}



	/* Class to handle Certificate Listener for Calbacks for Single SSL..*/
	final class ODPCertificateChallengeListener implements MessagingClientListeners.CertificateChallengeListener{

		private ODPClientListeners.IODPCertificateChallengeListener cc1 = null;

		public ODPCertificateChallengeListener(){

		}
		public void setCertificateChallengeListener(ODPClientListeners.IODPCertificateChallengeListener c1c1){
			cc1 = c1c1;
		}
		public boolean isServerTrusted( SSOCertManager.CertInfo[] aoChain ) {
			// The chain is copied in the same order into wrapper objects; the trust decision rests
			// entirely with the user listener.
			ODPCertificateManager.ODPCertInfo[] odpchain = new ODPCertificateManager.ODPCertInfo[aoChain.length];
			int i=0;
			for( SSOCertManager.CertInfo certInfo: aoChain ) {
				ODPCertificateManager.ODPCertInfo odpcert = new ODPCertificateManager.ODPCertInfo(certInfo);
				odpchain[i]=odpcert;
				i++;
			}
			boolean isTurned = false;
			Log.i("ODP", "CallBack for Single SSL");
			isTurned = cc1.isServerTrusted(odpchain);
			return isTurned;
		}	 			 

	}


	/**
	 * This method would upload the Trace file i.e. Business Transaction
	 * @throws ODPException
	 */
	public void uploadTrace() throws ODPException {
		SUPServerRmiCalls mclserverRmiCalls;
		// A new RMI call object is built for every upload.
		mclserverRmiCalls = new SUPServerRmiCalls(new SUPAndroidGlueUtil().generateGUID(8));

		JsonObject jo = new JsonObject();
		jo.put("targetURL", "http://trace-upload.example:58900/E2EClientTraceUploadW/UploadForm.jsp");
		jo.put("filename", "BusinessTransaction.xml");
		String header =  jo.toString();
		try {
			// The transaction XML is fetched twice, once to log it as UTF-8 text and once to send
			// it. A failure while logging is only printed.
			log.i(null, new String( com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter.getInstance().getTransactionXML(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			mclserverRmiCalls.sendBTX( header, com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter.getInstance().getTransactionXML() );
		} 
		catch (Exception e) {
			// Any failure while sending is reported as ODPException 503 with the original message.
			throw new ODPException(503,e.getMessage());
		}

	}//end of uploadTrace()

	/**
	 * Method to start the trace in the client library
	 */
	public void startTrace(){
		try {
			// The device ID is the value of config property 10001, then "_", then the library
			// device ID.
			com.sap.smd.e2e.trace.bustrans.impl.TraceController.getInstance().setDeviceId(getConfigProperty(10001)+"_"+getDeviceID());
			com.sap.smd.e2e.trace.bustrans.impl.TraceController.getInstance().startTransactionResult(log.getApplicationId());
		} catch (ODPException e) {
			e.printStackTrace();
		}
		// e2eStep is set even when the trace controller call failed above.
		SDMLogger.e2eStep = 1;
	}

	/**
	 * Method to stop the trace in the client library
	 */
	public void stopTrace(){
		com.sap.smd.e2e.trace.bustrans.impl.TraceController.getInstance().stopTransactionResult();
		SDMLogger.e2eStep = 0;
	}

	/**
	 * To set the Trace Level
	 * @param level
	 */
	public void setTraceLevel(int level){
		// The controller flag and the passport trace level always receive the same value.
		com.sap.smd.e2e.trace.bustrans.impl.TraceController.getInstance().setTraceFlag(level);
		SDMLogger.passportTraceLevel = level;
	}
}//end of ODPClientConnection
