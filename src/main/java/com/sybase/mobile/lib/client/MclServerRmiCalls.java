/*
 * Registers and unregisters this device with the server's device management object through remote
 * method calls, then records or clears the stored connection details. Each call clears the
 * parameter list held by this object and adds input and output parameters. It then runs execute
 * with the object and method name constants and, when the request options report command 101,
 * reads the outputs back by name. Server result codes become MessagingClientException with client
 * codes, and MoException failures are logged and rethrown as MessagingClientException carrying the
 * same code.
 */
package com.sybase.mobile.lib.client;

import com.sybase.mo.MessagingClientException;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MessagingClientMoObject;
import com.sybase.mo.MoException;
import com.sybase.mo.MoParam;
import com.sybase.mo.MoRequestOptions;

public class MclServerRmiCalls extends MessagingClientMoObject
{
	public static String DEVICE_MANAGEMENT_OBJECT_NAME = "monet:DeviceManagement.dll:DeviceManagement";
	public static String DEVICE_MANAGEMENT_ADD_DEVICE_REGISTRATION_METHOD = "AddDeviceRegistration";
	public static String DEVICE_MANAGEMENT_DELETE_DEVICE_REGISTRATION_METHOD = "DeleteDeviceRegistration";
		
	/**
	 * Result codes the server may place in iErrorCode: addDeviceRegistration gives every one
	 * except 104 and 106 its own client code, while deleteDeviceRegistration maps only 104.
	 */
	private static final int DM_RET_AUTO_REGISTRATION_NOT_ENABLED = 103;
	private static final int DM_RET_DEVICE_REGISTERED_WITH_DIFFERENT_USER = 105;
	private static final int DM_RET_INVALID_ARGS = 106;	
	private static final int DM_RET_MMS_AUTHENTICATION_FAILED = 100;
	private static final int DM_RET_MMS_COULD_NOT_REACH_SERVER = 101;	
	private static final int DM_RET_REGISTRATION_NOT_FOUND = 104;
	private static final int DM_RET_TEMPLATE_NOT_FOUND = 102;
	private static final int DM_RET_USER_NAME_INVALID = 108;
	private static final int DM_RET_USER_NAME_TOO_LONG = 107;
		
	public MclServerRmiCalls()
	{
	}	
	/**
	 * Sends the registration request and returns the activation code from the reply. The caller's
	 * requestOptions are changed by setNoAuthRequest and then read for the command after execute.
	 * If the command is not 101, no output is read and an empty activation code is returned
	 * without error.
	 */
	private String addDeviceRegistration(String sServerName, int iPort, String sFarmId, String sUserName, String sSUPPassword, boolean bIsWorkflowclient, MoRequestOptions requestOptions)
	throws MoException, MessagingClientException 
	{
		String sActivationCode = "";	
		// m_oParamList is read back by name after execute, so entries from an earlier call are
		// cleared before the new set is built.
		clearParams();
		createParam("sServerName", 0, false, sServerName);
		createParam("iPort", 7, false, iPort);
		createParam("sFarmId", 0, false, sFarmId);
		createParam("sUserName", 0, false, sUserName);
		createParam("sSUPPassword", 0, false, sSUPPassword);
		createParam("bIsWorkflowclient", 2, false, bIsWorkflowclient);
		// The last three parameters are the only ones flagged true, and they are the ones read
		// back after execute.
		createParam("sActivationCode", 0, true, sActivationCode);
		createParam("iErrorCode", 7, true, 0); 
		createParam("sErrorMessage", 0, true, ""); 
		requestOptions.setNoAuthRequest(true);
		execute(requestOptions, DEVICE_MANAGEMENT_OBJECT_NAME, DEVICE_MANAGEMENT_ADD_DEVICE_REGISTRATION_METHOD ); 
    	if (requestOptions.getCommand() == 101) 
		{ 
			MoParam oParam = m_oParamList.getParamByName("sActivationCode");
			// Each output is taken only if its data type matches (0 for string, 7 for int);
			// otherwise the local default of empty string or 0 stays.
			if (oParam.getDataType() == 0)
				sActivationCode = oParam.getString();

			int iErrorCode = 0;
			String sErrorMessage = "";			

			oParam = m_oParamList.getParamByName("iErrorCode");
			if (oParam.getDataType() == 7) //int data type
				iErrorCode = oParam.getInt();
			// Only a positive code is an error here, so zero or a negative code lets the
			// activation code be returned.
			if (iErrorCode > 0)
			{
				String sServerErrorMessage = "";
				
				oParam = m_oParamList.getParamByName("sErrorMessage");
				if (oParam.getDataType() == 0) //string data type
					sServerErrorMessage = oParam.getString();
				
				// Codes without a case, such as 104 or 106, keep 14899 and an empty local message.
				// Example: server code 101 with server text "timeout" gives client code 14813 and
				// the message "Could not reach MMS server : timeout".
				int iExceptionErrorCode = 14899;				
				switch (iErrorCode)
				{
				    case DM_RET_MMS_AUTHENTICATION_FAILED: 
				    	iExceptionErrorCode = 14814;
				    	sErrorMessage = "MMS Authentication Failed";
				    	break;
				    case DM_RET_MMS_COULD_NOT_REACH_SERVER: 
				    	iExceptionErrorCode = 14813;
				    	sErrorMessage = "Could not reach MMS server";
						break;
				    case DM_RET_TEMPLATE_NOT_FOUND: 
				    	iExceptionErrorCode = 14850;
				    	sErrorMessage = "Auto registration template not found";
				    	break;
				    case DM_RET_AUTO_REGISTRATION_NOT_ENABLED: 
				    	iExceptionErrorCode = 14851;
				    	sErrorMessage = "Auto registration not enabled";
				    	break;
				    case DM_RET_DEVICE_REGISTERED_WITH_DIFFERENT_USER: 
				    	iExceptionErrorCode = 14853;
				    	sErrorMessage = "Auto registration - wrong user for device";
						break;
				    case DM_RET_USER_NAME_TOO_LONG: 
				    	iExceptionErrorCode = 14854;
				    	sErrorMessage = "Auto registration user name too long";
						break;
				    case DM_RET_USER_NAME_INVALID: 
				    	iExceptionErrorCode = 14856;
				    	sErrorMessage = "Auto registration user name contains invalid characters";
				    	break;
				}				
	    		// For an unmapped code with server text "bad", the message becomes " : bad".
	    		if (sServerErrorMessage.length() > 0)
    			{
	    			sErrorMessage = sErrorMessage + " : ";
	    			sErrorMessage = sErrorMessage + sServerErrorMessage;
    			}
				throw new MessagingClientException(iExceptionErrorCode, sErrorMessage);
			}
		}
		return sActivationCode;
	}
	
	public void addDeviceRegistration(String sSUPPassword, boolean bIsWorkflowclient) throws MessagingClientException 
	{
		addDeviceRegistration(sSUPPassword, bIsWorkflowclient, 60);
	}

	/**
	 * Reads server name, port, farm id and user name from configuration and sends them with the
	 * password and workflow flag. These reads happen before the try, so their
	 * MessagingClientException propagates without the log line.
	 */
	public void addDeviceRegistration(String sSUPPassword, boolean bIsWorkflowclient, int iTimeout) throws MessagingClientException 
	{
    	MessagingClientLib oMcl = MessagingClientLib.getInstance();

		String sServerName = (String)oMcl.getConfigProperty(1); 
		int iPort = (Integer) oMcl.getConfigProperty(2); 
		String sFarmId = (String) oMcl.getConfigProperty(3);
		String sUserName = (String) oMcl.getConfigProperty(10001);

		try 
		{	
    		MoRequestOptions oRequestOptions = new MoRequestOptions();
    		oRequestOptions.setClientTimeout(iTimeout);
    		// setConnectionProperties runs only when no exception is thrown, so a server-reported
    		// error leaves the stored connection unchanged. A reply whose command is not 101
    		// stores an empty activation code.
    		String sActivationCode = addDeviceRegistration(sServerName, iPort, sFarmId, sUserName, sSUPPassword, bIsWorkflowclient, oRequestOptions);
    		//store connection and activation code
    		oMcl.setConnectionProperties(sServerName, iPort, sFarmId, sUserName, sActivationCode);
		} 
		catch (MoException e) 
		{
			// Only MoException is caught here; a MessagingClientException from the server code
			// mapping passes through unlogged.
			oMcl.log("MclServerRmiCalls.addDeviceRegistration failed.  Ex: " + e.toString(), 1);
			throw new MessagingClientException(e.getErrorCode(),  e.toString());
		}
	}
	
	public void deleteDeviceRegistration() throws MessagingClientException 
	{
		deleteDeviceRegistration(60);
	}

	public void deleteDeviceRegistration(int iTimeout) throws MessagingClientException 
	{		
		try 
		{			
			// Only output parameters are created, so no device or user values are sent in this
			// call.
			clearParams();
			createParam("iErrorCode", 7, true, 0); 
			createParam("sErrorMessage", 0, true, "");

			MessagingClientLib oMcl = MessagingClientLib.getInstance();
			// Configuration is read here so that, after the call, the stored connection can be
			// rewritten with the same values and an empty activation code.
			String sServerName = (String)oMcl.getConfigProperty(1); 
			int iPort = (Integer) oMcl.getConfigProperty(2); 
			String sFarmId = (String) oMcl.getConfigProperty(3);
			String sUserName = (String) oMcl.getConfigProperty(10001);
			
    		MoRequestOptions oRequestOptions = new MoRequestOptions();
    		oRequestOptions.setClientTimeout(iTimeout);
			execute(oRequestOptions, DEVICE_MANAGEMENT_OBJECT_NAME, DEVICE_MANAGEMENT_DELETE_DEVICE_REGISTRATION_METHOD);
			// When the command is not 101, the method returns normally and the stored activation
			// code is left as it was.
			if (oRequestOptions.getCommand() == 101)
			{
				int iErrorCode = 0;
				String sErrorMessage = "";			
				MoParam oErrorCodeParam = m_oParamList.getParamByName("iErrorCode");
				if (oErrorCodeParam.getDataType() == 7) //int data type
					iErrorCode = oErrorCodeParam.getInt();
				// Unlike registration, any nonzero code, including a negative one, counts as
				// failure.
				if (iErrorCode != 0)
				{
					MoParam oErrorMessageParam = m_oParamList.getParamByName("sErrorMessage");
					if (oErrorMessageParam.getDataType() == 0) //string data type
						sErrorMessage = oErrorMessageParam.getString(); 
					
					
					// Only 104 gets its own client code, 14852; every other nonzero code becomes
					// 14899 with the server's message. The throw skips clearing the activation
					// code.
					int iExceptionErrorCode = 14899;
					if (iErrorCode == DM_RET_REGISTRATION_NOT_FOUND)
						iExceptionErrorCode = 14852;
					throw new MessagingClientException(iExceptionErrorCode, sErrorMessage);
				}
				//clear connection and activation code
				try
				{
					//update with empty activation code (clears it)
					oMcl.setConnectionProperties(sServerName, iPort, sFarmId, sUserName, "");
				}
				catch (MessagingClientException e)
				{				
					//a failure to clear the stored connection does not fail the call
				}				
			}
		}
		catch (MoException ex)
		{
			MessagingClientLib.getInstance().log("MclServerRmiCalls.deleteDeviceRegistration failed.  Ex: " + ex.toString(), 1);
			throw new MessagingClientException(ex.getErrorCode(),  ex.toString());
		}
	}
    
}
