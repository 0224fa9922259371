package com.sybase.mo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.sybase.messaging.common.ClientConfig;

import java.util.Hashtable;
import java.util.Set;

/*******************************************************************************************
 * Receives GCM Events and passes them to MO for processing/
 * <p>
 *
 * <p>
 * <h3><u>Overview:</u></h3>
 * The GCMReceiver manages device registration and notification messages sent to the device
 * by Google's Push Notification API.  This class is not intended to be used directly by the
 * user, but rather as a conduit to pass notifications received directly from Google to the
 * Messaging Object SDK.
 * 
 * <p>
 * Usage notes:
 *
 * <p>
 * <h3><u>AndroidManifest.XML requirements</u></h3>
 * <p>
 * The Tags listed below are required in the AndroidManifest.xml file so that the MO
 * GCMReceiver class responds to GCM registration and notification message.
 * 
 * <blockquote><ul>
 * <li><tt>com.sybase.mo.GCMReceiver</tt> as a registered receiver extension</li>
 * <li>permission for <tt>com.[Application Package Name].permission.c2d_message</tt></li>
 * <li>permission for <tt>com.google.android.c2dm.permission.RECEIVE</tt></li>
 * <li>uses permission for <tt>android.permission.WAKE_LOCK</tt></li>
 * <li>uses permission for <tt>android.permission.INTERNET</tt></li>
 * <li>uses permission for <tt>android.permission.ACCESS_NETWORK_STATE</tt></li></ul>
 * </blockquote>
 * Example AndroidManifest.xml:
 * 
 *  <p><blockquote>
 *  <tt>&lt;receiver android:name="com.sybase.mo.GCMReceiver"<br>
 *   &nbsp; android:permission="com.example.app.permission.c2d_message" &gt;<br>
 * &nbsp; &nbsp; &lt;intent-filter&gt;<br>
 * &nbsp; &nbsp; &nbsp; &nbsp; &lt;action android:name="com.google.android.c2dm.intent.REGISTRATION" /&gt;<br>
 * &nbsp; &nbsp; &nbsp; &nbsp; &lt;action android:name="com.google.android.c2dm.intent.RECEIVE" /&gt;<br>
 * <br>
 * &nbsp; &nbsp; &nbsp; &nbsp; &lt;category android:name="com.example.app.permission.c2d_message" /&gt;<br>
 * &nbsp; &nbsp; &lt;/intent-filter&gt;<br>
 * &lt;/receiver&gt;<br>
 * &lt;permission android:name="com.example.app.permission.c2d_message" android:protectionLevel="signature" /&gt;<br>
 * <br>
 * &lt;uses-permission android:name="com.example.app.permission.c2d_message" /&gt;<br>
 * &lt;uses-permission android:name="com.google.android.c2dm.permission.RECEIVE" /&gt;<br>
 * &lt;uses-permission android:name="android.permission.WAKE_LOCK" /&gt;<br>
 * &lt;uses-permission android:name="android.permission.INTERNET" /&gt;<br>
 * &lt;uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" /&gt;<br>
 * </tt></blockquote>
 *
 *
 * See Also: <tt>com.sybase.mo.MessagingClientLib</tt>
 *
 */
public class GCMReceiver extends BroadcastReceiver
{
	/** String to access the registration ID from the C2DM registration intent. **/
    public static final String REGISTRATION_ID = "registration_id";
    
    /** String to access the unregistered field. **/
    public static final String UNREGISTERED = "unregistered";
    
    /** String to access the errorId. **/
    public static final String ERROR_ID = "error";
    
    /** Are actions performed on received intents. **/
    private static boolean m_bIsEnabled = true;
    
    /** Is GCMReceiver waiting on a response from GCM service. **/
    protected static boolean m_bIsWaiting = false;

    /**
     * The one method that must be implemented for all BroadcastReceivers. The
     * passed-in Intent represents a c2dm.REGISTRATION or c2dm.RECEIVE Intent. C2DM
     * code on the device automatically calls this class with the appropriate
     * Intent.
     */
    public void onReceive(Context context, Intent intent)
    {
    	
    	// When disabled, the broadcast is still answered OK so the sender sees it handled, but no
    	// action is taken.
    	if ( !m_bIsEnabled )
    	{
    		setResult(Activity.RESULT_OK, null, null);
    	}
    	else if ( intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION") )
		{ 
    		// Without an application password set, no action can be taken, so the result is
    		// CANCELED and the method returns early, leaving the waiting flag unchanged.
    		if (!DataEncryption.isPasswordSet()) 
    		{
    			Log.e("MocaLog", "GCM Receiver called with no application password set.  No action can be taken.");
    			setResult(Activity.RESULT_CANCELED, null, null);
    			return;
    		}
    		
    		handleRegistration(intent);
    		setResult(Activity.RESULT_OK, null, null);
		}
    	else if ( intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE") )
		{
    		if (!DataEncryption.isPasswordSet())
    		{
    			Log.e("MocaLog", "GCM Receiver called with no application password set.  No action can be taken.");
    			setResult(Activity.RESULT_CANCELED, null, null);
    			return;
    		}
    		
    		handleMessage(intent);
    		setResult(Activity.RESULT_OK, null, null);
		}
    	// The waiting flag is cleared even for disabled or unrecognised intents, but not on the
    	// password early returns above.
    	setWaitingState(false);
    }
    
    /**
     * Writes a message to the Android Mo Log.
     * 
     * @param sMsg The message that will be written to the Android Mo Log.
     * @param eLevel The Log level that the message will be written at.
     */
    private static void writeToMocaLog(String sMsg, MocaLog.eMocaLogLevel eLevel)
    {
    	
    	// Log lines are dropped, not queued, until a password is set.
    	if ( DataEncryption.isPasswordSet() )
    	{
    		MocaLog.getMocaLog().logMessage(sMsg, eLevel);
        }
    }
    
    /**
     * Responds to a registration notification.  The registration ID is stored in
     * the client configuration and the client settings are sent to the server.
     *
     * @param intent Device registration Intent
     *
     */
    public static final void handleRegistration(Intent intent)
    {
    	MessagingClientLib oMCL = MessagingClientLib.getInstance();
    	ClientApp oApp = null;
    	// The client app may be missing here; then the registration ID is still stored but the
    	// push listener check and the settings send are skipped.
    	if ( oMCL != null )
    	{
    		oApp = oMCL.getClientApp();
    	}
    	
        String sRegistration = intent.getStringExtra(REGISTRATION_ID);
        // An error extra takes precedence, so an intent with both error and registration_id stores
        // nothing.
        if ( intent.getStringExtra(ERROR_ID) != null )
        {
            // Registration failed
            writeToMocaLog("GCM Message: Registration error: " + intent.getStringExtra(ERROR_ID), MocaLog.eMocaLogLevel.Normal);
        }
        else if ( intent.getStringExtra(UNREGISTERED) != null )
        {
            // Unregistration done, clear the stored registration ID
        	writeToMocaLog("GCM Message: Unregistered", MocaLog.eMocaLogLevel.Normal);
        	ClientConfig oConfig = new ClientConfig();
    		// Unregistering stores an empty string in property 3201 rather than removing it.
    		oConfig.setPropertyValueByClient(3201, "" );
            oConfig.commit();
        }
        else if ( sRegistration != null )
        {
            // Store the registration ID
        	writeToMocaLog("GCM Message: Registered [" + sRegistration + "]", MocaLog.eMocaLogLevel.Normal);
        	
        	ClientConfig oConfig = new ClientConfig();
        	oConfig.setPropertyValueByClient(3201, sRegistration );
            oConfig.commit();
            
            if ( oApp != null )
            {
            	oApp.checkPushListenerState();
            }
        }

        // Client settings are sent after every registration intent, even after an error, so the
        // server sees the current state each time.
        if ( oApp != null )
        {
        	try
        	{
        		// A failure to queue the settings is only logged; the stored registration stays in
        		// place.
        		oApp.sendClientSettings();
        	}
        	catch(MoException x)
        	{
        		writeToMocaLog("GCM Message: Error queuing setting change to server:" + x, MocaLog.eMocaLogLevel.Normal);
        	}
        }
    }

    /**
     * Called when a push notification is received.  The extras of the intent are
     * passed to the push notification listeners.
     *
     * @param intent Notification Intent
     *
     */
    public final static void handleMessage(Intent intent)
    {
    	writeToMocaLog( "GCM Message: Notification Received", MocaLog.eMocaLogLevel.Normal );
    	
    	Hashtable hashArgs = new Hashtable();
    	
    	Bundle oBundle = intent.getExtras();
    	if ( oBundle != null )
    	{
    		Set<String> oKeys = oBundle.keySet();
    		
    		for (String sKey : oKeys )
    		{
    			// Every extra is copied unchanged, including any the platform adds, and each one
    			// is logged at the Everything level.
    			Object oValue = oBundle.get(sKey);
    			writeToMocaLog("GCM Message: Notification Key/Value: " + sKey + " = ["+oValue+"]",  MocaLog.eMocaLogLevel.Everything); 
    			hashArgs.put(sKey, oValue );
    		}
    	}
    	
    	
    	// notify any listeners
    	int iMessageHandled = MessagingClientLib.getInstance().notifyPushNotificationListeners(hashArgs);
    	
    	// If the message was not handled by a listener and the client is ready
    	// for messaging, connect now to pick up the message.
    	try
    	{
    		// A connection is made only when a password is set, the client state is 4 and no
    		// listener returned a handled result (0 means unhandled).
    		if ( DataEncryption.isPasswordSet() )
    			if ( MessagingClientLib.getInstance().getClientState() == 4 )
    				if ( iMessageHandled == 0 )
    				{	
    					MessagingClientLib.getInstance().connectNow();
    				}
    	}
    	catch ( Exception x )
		{
    		writeToMocaLog( "GCM Message: ConnectNow failed: " + x.getMessage(), MocaLog.eMocaLogLevel.Normal );
		}
    }


    /**
     * Register this account/device pair within the server.
     * @param sender The Google API Project number retrieved from the Google API console.
     */
    protected static void register(String sender, Context oBroadcastContext)
    {
    	try
    	{
    		// The device and manifest are checked before registering; failures are logged and then
    		// rethrown to the caller.
    		GCMRegistrar.checkDevice(oBroadcastContext);
    		GCMRegistrar.checkManifest(oBroadcastContext);
    	}
    	catch (UnsupportedOperationException x)
    	{
    		writeToMocaLog("Device is not configured for GCM.  Possible causes for this are: Google API less than level 8 or device is missing Google marketplace framework.", MocaLog.eMocaLogLevel.Normal);
    		throw x;
    	}
    	catch (IllegalStateException x)
    	{
    		writeToMocaLog("AndroidManifest.XML is not configured properly for GCM.", MocaLog.eMocaLogLevel.Normal);
    		throw x;
    	}
    	
        writeToMocaLog("GCM Message: Register", MocaLog.eMocaLogLevel.Normal);
        GCMRegistrar.register(oBroadcastContext, new String[]{sender});
        // Registration answers arrive later through onReceive, which clears this flag.
        setWaitingState(true);
    }

    /**
     * Unregister this account/device pair within the server.
     */
    protected static void unRegister(Context oBroadcastContext)
    {
        writeToMocaLog("GCM Message: Unregister", MocaLog.eMocaLogLevel.Normal);
        GCMRegistrar.unregister(oBroadcastContext);
        // As with register, the result comes later as an intent and onReceive clears the flag.
        setWaitingState(true);
    }
    
    /**
     * Returns whether or not the GCM Service is waiting on a response from GCM.
     * Registration and unregistering is asynchronous, the result will be returned through an Intent.
     * 
     * @return true if waiting, false if not.
     */
    protected static boolean isWaiting()
    {
    	return m_bIsWaiting;
    }
    
    
    /**
     * Enable/Disable actions performed by the GCMReceiver on a message intent.
     * 
     * @param bSetVal true will allow action performed on messages, otherwise
     * no action is taken.
     */
    protected static void setEnabled(boolean bSetVal)
    {
    	m_bIsEnabled = bSetVal;
    }
    
    /**
     * Set whether or not the GCM Service is waiting on a response from GCM.
     * Registration and unregistering is asynchronous, the result will be returned
     * through an Intent.
     * 
     * @param bWaitingState true waiting, false if not.
     */
    protected static void setWaitingState(boolean bWaitingState)
    {
    	m_bIsWaiting = bWaitingState;
    }
}
