/*
 * Holds the server address, company, device, credentials, timeout and affinity settings that
 * ServerConnection reads when it builds routing URIs and requests. Fields are filled from
 * ClientConfig properties or from constructor arguments and are public, so ServerConnection reads
 * and writes them directly, updating the affinity header after responses.
 */
package com.sybase.messaging.http;

import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.messaging.common.persist.Property;
import com.sybase.mo.MoConstants;
import com.sybase.mo.MoDeviceInfo;

public class ServerConnectionInfo
{
	// -------------------------------- DATA ---------------------------------

	// Global
	public String m_sServerName = "";
	public String m_sPort = "";
	/**
	 * Default "0" applies only to the boolean constructor with false; the config path sets "" when
	 * the property is missing.
	 */
	public String m_sCompanyId = "0";

	// The connection id used by the moca messaging component to identify this
	// server connection
	public String m_sConnIdForMocaConnection = "";
		
	// Connection
	public String m_sUserId = "";
	public String m_sValCode = "";
	public String m_sDeviceId = MoDeviceInfo.getDeviceIdAsString();
	/**
	 * The device id and type are computed once per instance; the type is chosen by the platform
	 * checks.
	 */
	public String m_sDevType = PlatformUtils.isBlackBerry() ? (PlatformUtils.isBlackBerry5() ? MoConstants.DEVICE_TYPE_RIM : MoConstants.DEVICE_TYPE_RIM6) : MoConstants.DEVICE_TYPE_ANDROID;
	public String m_sPassword = "";
	public String m_sServerVerificationKey = "";
	public boolean m_bUseHttps = false;
	/**
	 * 480 s is 8 minutes; zero or less sets no read timeout and makes awaitResponse pass -1 to the
	 * wait.
	 */
	public int m_iConnTimeoutSecs = 480;
	
	// sap-passport header value, sent when not empty
	public String m_sSapPassport = "";
	
	//Ias Rs Homing cookie
	public String m_sRSAffinityHeader = "";
		
	// -------------------------------------------------------------------------

	public static String RCID_Server2Device = "S2D";
	public static String RCID_Device2Server = "D2S";
	public static String RCID_DeviceMain = "DMAIN";
	
	// ----------------------------------------------------------------------------------

	public ServerConnectionInfo()
	{
		// The default constructor loads every setting from config.
		this(true);
	}
	
	// ----------------------------------------------------------------------------------

	public ServerConnectionInfo(String sServerId, int iServerPort, String sCompanyId, String sAccountName, String sValCode)
	{
		m_sServerName = sServerId;
		// The port is stored as text, so 8080 becomes "8080".
		m_sPort = "" + iServerPort;
		m_sCompanyId = sCompanyId;
		
		m_sUserId = sAccountName;
		m_sValCode = sValCode;
		
		m_sConnIdForMocaConnection = "";
				
		loadServerVerificationKey();
		
		ClientConfig	oConfig = new ClientConfig();
		// use https
		Property oProp = oConfig.getProperty(20, true);
		// A missing property means plain HTTP.
		m_bUseHttps = (oProp != null) ? ((Boolean)oProp.getValue()).booleanValue() : false;
	}
	
	// ----------------------------------------------------------------------------------

	public ServerConnectionInfo(boolean bInitFromConfig)
	{	
		// With false, every field keeps its declared default.
		if (bInitFromConfig)
		{
			ClientConfig	oConfig = new ClientConfig();
			// server name
			Property oProp = oConfig.getProperty(1, true);
			m_sServerName = (oProp != null) ? (String)oProp.getValue() : "";
			
			// port
			oProp = oConfig.getProperty(2, true);
			// The stored property must be an Integer, which is converted to text.
			m_sPort = (oProp != null) ? ((Integer)oProp.getValue()).toString() : "";
			
			// company id
			oProp = oConfig.getProperty(3, true);
			m_sCompanyId = (oProp != null) ? (String)oProp.getValue() : "";
							
			// user id
			oProp = oConfig.getProperty(10001, true);
			m_sUserId = (oProp != null) ? (String)oProp.getValue() : "";
			
			// validation code
			oProp = oConfig.getProperty(10002, true);	
			m_sValCode = (oProp != null) ? (String)oProp.getValue() : "";

			// server verification key (read but not used)
			oProp = oConfig.getProperty(10004, true);
			m_sServerVerificationKey = "";
		
			// use https
			oProp = oConfig.getProperty(20, true);
			m_bUseHttps = (oProp != null) ? ((Boolean)oProp.getValue()).booleanValue() : false;
		}
	}

	// ----------------------------------------------------------------------------------

	public void loadServerVerificationKey()
	{
		ClientConfig	oConfig = new ClientConfig();
		// server verification key
		Property oProp = oConfig.getProperty(10004, true);
		m_sServerVerificationKey = (oProp != null) ? (String)oProp.getValue() : "";
	}

	// ----------------------------------------------------------------------------------

	public void setMocaConnectionId(String sID)
	{
		m_sConnIdForMocaConnection = sID;
	}

	// ----------------------------------------------------------------------------------

	public String getMocaConnectionId()
	{
		return (m_sConnIdForMocaConnection);
	}
}
