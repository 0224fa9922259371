/*
 * Reads client settings from the messaging library's configuration store and returns them to
 * application code. Most methods are static: each fetches a property by number and logs the value.
 * Each turns a MessagingClientException into an ODPException with the same error code and message.
 * getPushEndPoint builds a URL from several properties and connection fields.
 * getCustomizationResourceBundle is an instance method that fetches resources through a remote
 * call, and getPasswordPolicy assembles a policy object from a group of properties.
 */
package com.sybase.mobile.lib.client;

import com.sybase.mo.MessagingClientException;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MoException;
import com.sybase.mobile.lib.log.ODPLogger;
import com.sybase.persistence.DataVault;

public class ODPAppSettings {

	static ODPLogger log = new ODPLogger();

	/**
	 * Returns the application's endpoint.
	 * @return java.lang.String Application endpoint string.
	 * @throws ODPException 
	 */
	
	public static String getApplicationEndPoint() throws ODPException {
		String value = null;
		try{
			// The stored value is cast to String without a check; a null value is returned as null
			// and logged as "null".
			value = (String)MessagingClientLib.getInstance().getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PROXY_APPLICATION_ENDPOINT);
		}catch(MessagingClientException e){
			log.e(null, "Failed fetching ApplicationEndPoint", e);
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}
		log.d(null, "Getting Application end point, value:"+value);
		
		return value;
	}


	/**
	 * Returns the Push notification receivers end point.
	 * @return java.lang.String Push receiver's end point string.
	 */
	public static String getPushEndPoint() throws ODPException{
		String value = null;
		try{
			// This getter reads through ODPClientConnection, whose errors arrive as ODPException
			// and are logged and rethrown with the same code and message.
			ODPClientConnection mcl = ODPClientConnection.getInstance();
			String url = (String)mcl.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PROXY_PUSH_ENDPOINT);

			if( url.substring(0, 3).equalsIgnoreCase("urn") ){
				if( !url.endsWith(":") ){ //urn:sup:push:
					url += ":";
				}
			}else{
				if( !url.endsWith("/") )
					url += "/";
			}

			// Property 10001 is the value MclServerRmiCalls reads as the user name.
			url += mcl.getDeviceID() + "/" + (String) mcl.getConfigProperty(10001) 
			+ "/" + mcl.getAppName() + "/" + (String) mcl.getConfigProperty(7);

			value = url;
		}catch( ODPException e){
			log.e(null, "Failed fetching PushEndPoint", e);
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}
		log.d(null, "Getting Push end point, value:"+value);

		return value;
	}

	/**
	 * Returns the SAP Mobile Server host name.
	 * @return java.lang.String SAP Mobile Server host name string.
	 * @throws ODPException 
	 */
	public static String getServer() throws ODPException{
		String value = null;
		try{
			MessagingClientLib mcl = MessagingClientLib.getInstance();
			// Property 1 is the value MclServerRmiCalls sends as the server name.
			value = (String)mcl.getConfigProperty(1);
		}catch(MessagingClientException e){
			log.e(null, "Failed fetching SAP Mobile Server host name", e);
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}
		log.i(null, "getServer() is returning server name:"+value);
		return value;

	}
	/**
	 * Returns the SAP Mobile Server port number.
	 * @return int SAP Mobile Server port number.
	 */
	public static int getPortNumber() throws ODPException{
		int value = 0;
		try{
			MessagingClientLib mcl = MessagingClientLib.getInstance();
			// The cast unboxes into an int, so the stored value must be an Integer or a
			// ClassCastException follows.
			value = (Integer) mcl.getConfigProperty(2);
		}catch(MessagingClientException e){
			log.e(null, "Failed fetching SAP Mobile Server port number", e);
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}
		log.i(null,  "getPortNuber is returning server Port number:"+value);
		return value;

	}
	
	/**
	 * Returns true if Server key has been provisioned on the device, false otherwise.
	 * @return boolean
	 */
	public static boolean IsServerKeyProvisioned() throws ODPException{
		String value = null;
		boolean retValue = false;
		log.i(null,  "Validating if SAP Mobile Server veriifcation key exists ");
		try{
			MessagingClientLib mcl = MessagingClientLib.getInstance();
			// Property 10004 is read as a String, and only whether it is present matters, not its
			// content.
			value= (String) mcl.getConfigProperty(10004);
		}catch(MessagingClientException e){
			log.e(null,  "Error while determining IsSUPKeyProvisioned",e);
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}

		// A null or empty value counts as not provisioned, so the method returns false rather than
		// throwing.
		if (value != null && !value.isEmpty()){
			log.i(null,  "IsSUPKeyProvisioned key is provisioned ,returning true");
			retValue = true;
		}else{
			log.i(null,  "IsSUPKeyProvisioned key is not provisioned ,returning false");
			retValue = false;
		}

		return retValue;
	}
	
	/**
	 * Returns the farm ID (company ID) of the server.
	 * @return java.lang.String
	 */
	public static String getFarmID() throws ODPException{
		String value = null;
		try{
			MessagingClientLib mcl = MessagingClientLib.getInstance();
			// Property 3 is the value MclServerRmiCalls sends as sFarmId.
			value = (String) mcl.getConfigProperty(3);
		}catch(MessagingClientException e){
			log.e(null, "Failed fetching FarmID", e);
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}
		log.i(null,  "getFarmID() is returning server FarmID/Company ID:"+value);
		return value;
	}
	
	/**
	 * Retrieves customization resources, which consist of display customization images and other client-related customization data. 
	 */
	public byte[] getCustomizationResourceBundle(String CUSTOMIZATION_RESOURCE,String UserName,String Password ) throws ODPException{
		try{
			// A null or empty name falls back to the configured CUSTOMIZATION_RESOURCES value, and
			// the reassigned parameter is what gets sent to the server.
			if(CUSTOMIZATION_RESOURCE == null || CUSTOMIZATION_RESOURCE.isEmpty())
			{
				
				log.i(null,"Customization Resource Property is empty,returns response for default assigned Connection/user");
				MessagingClientLib mcl = MessagingClientLib.getInstance();
				String value= (String) mcl.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.CUSTOMIZATION_RESOURCES);
				CUSTOMIZATION_RESOURCE = value;
			}
			// A new SUPServerRmiCalls is built for each call and given null.
			SUPServerRmiCalls mclserverRmiCalls = new SUPServerRmiCalls(null);
			byte[] response = mclserverRmiCalls.getCustomizationResources(CUSTOMIZATION_RESOURCE, UserName, Password );
			log.d(null,  "Getting custom resources property, value:"+response);
			return response;
		}catch( MessagingClientException e){
			log.e("null",  e.getMessage());
			throw new ODPException(e.getErrorCode(), e.getMessage());
		} catch (MoException e) {
			throw new ODPException( e.getErrorCode(), e.getMessage());
		}
		
	}

	/**
	 * Returns the SAP Mobile Server password policy that is set on the device.
	 * @return DVPasswordPolicy password policy.
	 * @throws ODPException 
	 */	
	public static DataVault.DVPasswordPolicy getPasswordPolicy() throws ODPException{
		final MessagingClientLib oMCL = MessagingClientLib.getInstance();
		DataVault.DVPasswordPolicy oPwdPolicy = null;

		try {
			// PWDPOLICY_ENABLED is read first. When it is false, no other policy property is read
			// and null is returned, so callers must handle a null policy.
			Boolean isPwdPolicyEnabled = (Boolean) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_ENABLED);

			if (isPwdPolicyEnabled == true) {
				oPwdPolicy = new DataVault.DVPasswordPolicy();
				// All ten settings are read inside one try, so a failure on any of them discards
				// the partly built policy and throws ODPException. Each cast must match the stored
				// type: length, days, unique chars, timeout and retry limit as Integer, and the
				// rest as Boolean.
				oPwdPolicy.setMinLength((Integer) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_LENGTH));
				oPwdPolicy.setHasDigits((Boolean) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_HAS_DIGITS));
				oPwdPolicy.setHasUpper((Boolean) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_HAS_UPPER));
				oPwdPolicy.setHasLower((Boolean) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_HAS_LOWER));
				oPwdPolicy.setHasSpecial((Boolean) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_HAS_SPECIAL));
				oPwdPolicy.setExpirationDays((Integer) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_EXPIRES_IN_N_DAYS));
				oPwdPolicy.setMinUniqueChars((Integer) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_MIN_UNIQUE_CHARS));
				oPwdPolicy.setIsDefaultPasswordAllowed((Boolean) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_DEFAULT_PASSWORD_ALLOWED));
				oPwdPolicy.setLockTimeout((Integer) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_LOCK_TIMEOUT));
				oPwdPolicy.setRetryLimit((Integer) oMCL.getConfigProperty(ODPClientListeners.IODPConfigurationChangeListener.PWDPOLICY_RETRY_LIMIT));				
			}
		} catch (MessagingClientException e) {
			log.e(null,  "Exception while getting password policy", e);
			throw new ODPException(e.getErrorCode(), e.getMessage());
		}

		return oPwdPolicy;
	}

}
