package com.sybase.mo;

import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.PropertyDefinition;
import com.sybase.messaging.common.persist.Property;

import java.util.Calendar;
import java.util.Vector;

/**
 * Class to handle getting and setting settings from/to the server
 *
 */
public class SettingsExchange extends MoObject
{
	// The year that was set when we set the initial date
	final static int INITIAL_SETTINGS_YEAR = 2001;
	// Year that requests all settings and a restart once they arrive
	final static int REFRESH_ALL_DATA_FORCE_RE_REGISTER = 1999;
	// Year used to get all settings on a refresh all
	final static int REFRESH_ALL_DATA_GET_ALL_SETTINGS = 2002;

	// Name of the async object - used by us to check what we should do
	static String SETTINGS_EXCHANGE_RESTART_RESPONSE = "SettingsExchangeRestartResponse";

	ClientConfig m_oConfig = null;		// keeps track of properties or settings

	// Object to extend MocaAsyncResponse so we can check the server response
	SettingsExchangeResponse m_oRestartResponse = new SettingsExchangeResponse();

	/**
	  * Constructor 
	  * @param conn The connection to use
      */
	public SettingsExchange(MoConnection conn)
	{
		super(conn);
		// Uses the client application's configuration, so timestamps and dirty properties are
		// shared with it.
		m_oConfig = MessagingClientLib.getInstance().getClientApp().getConfig();
	}

	/**
	 * This method is used to request settings for this device from the server
	 */
	public void requestServerSettings() throws MoException
    {
		MocaLog.getLog().logMessage("requestServerSettings", MocaLog.eMocaLogLevel.Normal);			
		
		MoRequestOptions option   = new MoRequestOptions();
		// Command 135 and a 900 second timeout are used by every request in this class.
		option.setCommand(135);		// traveler command
		option.setClientTimeout(900);		

		Calendar dtTimeStamp = getMoClientTimestamp();
		getDeviceSettings( MoDeviceInfo.getDeviceIdAsString(), dtTimeStamp, option );
    }

	/**
	 * This method is called when upgrading the device - it
	 * sets the server property group timestamp back to an older point in time
	 * within the given year.
	 * Te server should send us all the settings which are newer than that
	 * timestamp.
	 */
	public void requestServerSettingsSinceYear(int iYear, boolean bSendNow) throws MoException
    {
		MocaLog.getLog().logMessage("requestServerSettingsSinceYear: " + iYear, MocaLog.eMocaLogLevel.Normal);			

		// Starts from the current time with only the listed fields overwritten; milliseconds keep
		// their current value.
		Calendar dtTimeStamp = Calendar.getInstance();		
		// set the year as requested, month and day to 1; time set to 0
		dtTimeStamp.set(Calendar.YEAR, iYear);
		dtTimeStamp.set(Calendar.MONTH, 1 );
		dtTimeStamp.set(Calendar.DAY_OF_MONTH, 1 );
		dtTimeStamp.set(Calendar.HOUR, 0 );
		dtTimeStamp.set(Calendar.MINUTE, 0 );
		dtTimeStamp.set(Calendar.SECOND, 0 );

		// When the request is not sent now, only the stored timestamp moves back; the next
		// requestServerSettings call sends it.
		if ( !bSendNow )
		{
			m_oConfig.setConfigTimestamp( dtTimeStamp );
		}
		else
		{
			MoRequestOptions option   = new MoRequestOptions();
			option.setCommand(135);		// traveler command
			option.setClientTimeout(900);		

			// Only the force re-register year attaches the restart response, which restarts the
			// client once the settings arrive.
			if ( iYear == REFRESH_ALL_DATA_FORCE_RE_REGISTER )
				option.setAsyncObjectName( SETTINGS_EXCHANGE_RESTART_RESPONSE );

			getDeviceSettings( MoDeviceInfo.getDeviceIdAsString(), dtTimeStamp, option );
		}
    }

	/**
	 * Method to call the server method to get the actual settings
	 * @param sDeviceName - Name of the device
	 * @param dtClientTimestamp - time stamp of this particular device
	 * @param requestOptions - request options for this method call
	 * @throws MoException
	 */
	private void getDeviceSettings( String sDeviceName, Calendar dtClientTimestamp, MoRequestOptions requestOptions ) throws MoException
	{
		MocaLog.getLog().logMessage("getDeviceSettings from server: " + sDeviceName + " : " +
			dtClientTimestamp.getTime( ).toString(), MocaLog.eMocaLogLevel.Everything);			
		
		MessagingClientLib.getInstance().getClientApp().logClientEvent(267);

		clearParams();
		createParam("sDeviceName", 0, false, sDeviceName);
		createParam("dtDeviceTimestamp", 14, false, dtClientTimestamp);
		execute( requestOptions, 
			"monet:SettingsExchange.dll:SettingsExchange", "GetDeviceSettings"  ); 		
	}

	/**
	 * Method to call the server method to send the determined property group out.
	 * @param sDeviceName - Name of the device
	 * @param dtClientTimestamp - time stamp of this particular device
	 * @param requestOptions - request options for this method call
	 * @throws MoException
	 */
	public void setServerPropGroup( String sDeviceName, MoRecordset rsChangeSet, 
		Calendar dtClientTimestamp, MoRequestOptions requestOptions ) throws MoException
	{
		MocaLog.getLog().logMessage("setServerPropGroup for device", MocaLog.eMocaLogLevel.Normal);			

		MessagingClientLib.getInstance().getClientApp().logClientEvent(266);
		
		clearParams();
		createParam("sDeviceName", 0, false, sDeviceName);
		createParam("rsChangeSet", 11, false, rsChangeSet);
		createParam("dtDeviceTimestamp", 14, false, dtClientTimestamp);
		execute( requestOptions, 
			"monet:SettingsExchange.dll:SettingsExchange", "SetServerPropGroup"  ); 		
	}

	/**
	 * This method is used to send the server any changeed or marked properties to the server
	 * @return returning true message was sent
	 */
	public boolean sendClientSettings() throws MoException
	{
		MocaLog.getLog().logMessage("Send Client Settings to server", MocaLog.eMocaLogLevel.Normal);			

		boolean bChanges;
		// Make sure we aren't trying to send default settings.
		Calendar cSavedTimestamp = m_oConfig.getConfigTimestamp();
		// A null timestamp means no settings were ever exchanged, so nothing is sent and the dirty
		// properties stay marked.
		if ( cSavedTimestamp == null )
		{
			bChanges = false;
		}
		else
		{		
			// get the client timestamp to send to the server
			Calendar cClientTimestamp = getMoClientTimestamp();

			// init the util class used to get the changed properties on the client
			// TODO:  check the result from calling the server
			
			MoRequestOptions oRequestOptions = new MoRequestOptions();
			oRequestOptions.setCommand(135);		// traveler command
			oRequestOptions.setClientTimeout(900);		
	
			MoRecordset oChangeSet = new MoRecordset();
			int iPropIDFieldIndex = oChangeSet.createField(MocaSettingsExchange.MOCA_PROP_ID_NAME, 4);					
			int iSubFolderFieldIndex = oChangeSet.createField(MocaSettingsExchange.MOCA_PROP_SUBFOLDER_NAME, 2);	
			int iValueFieldIndex = oChangeSet.createField(MocaSettingsExchange.MOCA_PROP_NEW_VALUE_NAME, 2);
		
			// gets properties which have been set via the setProperty method
			bChanges = false;
			Vector<Property> oDirtyProps = m_oConfig.getDirtyProperties();
			int iSize = oDirtyProps.size();
			if ( iSize > 0 )
			{
				bChanges = true;
				for(int i=0; i < iSize; i++)
				{
					Property oProp = oDirtyProps.elementAt(i);
					MocaLog.getLog().logMessage("Sending settings from client to server, Prop Id: " + oProp.getID() + ", Value: " + oProp.getValue().toString(), MocaLog.eMocaLogLevel.Normal);			
		
					MoRow newRow =oChangeSet.newRow();
					newRow.setInt(iPropIDFieldIndex, oProp.getID());
					// UNDONE: FOR now we send all top level settings needs to be fixed
					newRow.setString(iSubFolderFieldIndex, "");
					newRow.setString(iValueFieldIndex, PropertyDefinition.valueToString( oProp.getID(), oProp.getValue() ));
					
					oChangeSet.addRow(newRow);
				}
			}
			
			// call the server apis to set them
			if (bChanges)
			{
				setServerPropGroup( MoDeviceInfo.getDeviceIdAsString(), oChangeSet,
					cClientTimestamp, oRequestOptions );
					
				// removes the dirty flag from properties that have been set
				m_oConfig.clearDirtyProperties();				
			}
		}
		return bChanges;
	}

	/**
	 * Get the tiome at which we last set/recieved the server settings
	 * @return Calendar objects or default value if never set.
	 */
	private Calendar getMoClientTimestamp()
	{
		Calendar cClientTimestamp = m_oConfig.getConfigTimestamp();
		// if the timestamp is null then use the initial settings date
		if ( cClientTimestamp == null )
		{
			cClientTimestamp = Calendar.getInstance();		
			// set the initial year, month and day to 1; time set to 0
			cClientTimestamp.set(Calendar.YEAR, INITIAL_SETTINGS_YEAR);
			cClientTimestamp.set(Calendar.MONTH, 1 );
			cClientTimestamp.set(Calendar.DAY_OF_MONTH, 1 );
			cClientTimestamp.set(Calendar.HOUR, 0 );
			cClientTimestamp.set(Calendar.MINUTE, 0 );
			cClientTimestamp.set(Calendar.SECOND, 0 );
		}
		return cClientTimestamp;
	}

	/**
	 * Returns the async response object used for restart requests.
	 */
	MocaAsyncResponse getResponseObject()
	{
		return m_oRestartResponse;
	}
	
	/**
	 * Asnyc response call back class for getting the server settings
	 * Currently used as a MocaAsyncResponse object to cause a client space
	 * recyle if a server method called with REFRESH_ALL_DATA
	 */
	class SettingsExchangeResponse extends MocaAsyncResponse
	{
		/**
		 * Constructor 
		 */
		public SettingsExchangeResponse()
		{
			super(SETTINGS_EXCHANGE_RESTART_RESPONSE);
		}

		/**
		 * Method called when server response is complete
		 * @param iRequestID
		 * @param oError
		 * @param sMethodName
		 * @param oParams
		 */
		@Override
		public void response(int iRequestID, MoException oError, String sMethodName, MoParamList oParams)
		{
			try
			{
				// Restarts only after a successful GetDeviceSettings; errors and other methods are
				// ignored.
				if ( (oError == null) && "GetDeviceSettings".equals(sMethodName) )
				{
					MocaLog.getLog().logMessage("SettingsExchangeResponse calling restart", MocaLog.eMocaLogLevel.Normal);			
					ClientApp.RestartOnThread(0);						
				}
			}
			catch ( Exception x)
			{
				// A failure of the restart is only logged and never propagated to the caller.
				MocaLog.getLog().logMessage("SettingsExchangeResponse exception: " + x.getMessage(), MocaLog.eMocaLogLevel.Normal);			
			}
		}
	}


}
