package com.sybase.mo;

import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.persist.Property;
import com.sybase.messaging.http.HTTPAuthManager;
import com.sybase.messaging.http.ServerConnection;
import com.sybase.messaging.traveler.TmConstants.eCmdId;
import com.sybase.messaging.traveler.TmException;
import com.sybase.messaging.traveler.TmPacket;
import com.sybase.messaging.traveler.TmSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * Class to encapsulate version info get from the server via the tm method.
 * 
 * 
 */
public class ServerVersionInfo
{
	
	/**
	 * default timeout to use when communicating version info request to the server
	 */
	
	final public static int DEFAULT_VERSION_INFO_TIMEOUT = 90;

	/**
	 * The value of version used when the server answers the version request with
	 * an invalid destination or bad credentials error, meaning the server version
	 * can't be determined.
	 */
	static String VERSION_UNKNOWN = "Unknown";
	
	// Constants for content of version data received from the server.	
	// KEY: names of version info
	
	static String PROTOCOL_KEY_SERVER_VERSION = "ServerVersionString";
	/**
	 * Key whose value is parsed as an int protocol version; an unparsable value keeps the previous
	 * number.
	 */
	static String PROTOCOL_KEY_MO_VERSION = "MOProtocolVersion";
	/**
	 * Matched exactly in parseVersionData, but isServerCapableOf lowercases the caller's feature
	 * name before comparing with it.
	 */
	static String PROTOCOL_KEY_JMO_SUPPORT = "jmo";
		
	// Instance to ourself.
	
	private static ServerVersionInfo s_oInstance = new ServerVersionInfo();

	// the unique server version string
	
	private String m_sServerVersion = null;

	// version of the MO protocol to use for this connection
	
	private int m_iMoProtocolVersion = 11;

	// last time we obtained the version information
	
	private Date m_dtLastRefreshTime = null;
	
	// period at which we will refresh the version info in seconds.
	
	private int m_iRefreshPeriodSeconds = 60*60*24; // 24 Hrs
	
	//flag denoting whether the server we're connected to supports the tm2 protocol.  used for isServerCapableOf requests
	private volatile boolean m_bServerSupportsTm2 = false; // Assume we're not on a valid server element
	
	/**
	 * Get the singular instance
	 * @return singular instance
	 */
	
	static synchronized public ServerVersionInfo getInstance()
	{
		return s_oInstance;
	}
	
	/**
	 * Reset state of the version so it behaves as virgin clutch.
	 */
	static synchronized public void reset()
	{
		try
		{
			// The old instance's fields are cleared first, so anyone still holding that instance
			// sees the defaults rather than stale server data.
			if ( s_oInstance != null )
			{
				//clear any static intance data from the current instance
				s_oInstance.m_sServerVersion		  = null;
				s_oInstance.m_iMoProtocolVersion      = 11;
				s_oInstance.m_dtLastRefreshTime       = null;
				s_oInstance.m_iRefreshPeriodSeconds	  = 60*60*24;
				s_oInstance.m_bServerSupportsTm2	  = false;
			}
			
			s_oInstance = new ServerVersionInfo();
			
			// clear persisted values
			ClientConfig oCfg = new ClientConfig();
			// Property 10301 holds the raw key=value version text and 10302 the refresh time in
			// milliseconds; an empty string is read back as nothing persisted.
			oCfg.setPropertyValueByClient( 10301, "" );
			oCfg.setPropertyValueByClient( 10302, "" );
			oCfg.commit();
		}
		catch (Exception e)
		{
			MocaLog.getLog().logMessage("reset persisted version: exception: ", e, MocaLog.eMocaLogLevel.Detailed );						
		}
	}
	
	/**
	 * Get the server version information.  
	 * @return string denoting the server version or null if no version is known
	 */
	
	synchronized public String getServerVersion()
	{
		// if we're never done a refresh, try and obtain a persisted version
		if ( m_sServerVersion == null ) 
			readPersistedServerVersion();
		
		// Null when nothing was refreshed or persisted; VERSION_UNKNOWN when the server had no
		// version servlet or rejected credentials.
		return m_sServerVersion;
	}
	
	/**
	 * get the protocol version number the client will use when communicating with server
	 * @return protocol version or the initial default if not known.
	 */
	synchronized public int getMoProtocolVersion()
	{
		return m_iMoProtocolVersion;
	}

	/**
	 * return the date when we last refreshed the version information
	 * @return date
	 */
	synchronized public Date getLastRefreshTime()
	{
		// if we've never done a refresh, try and obtain a persisted time
		if ( m_dtLastRefreshTime == null ) 
			readPersistedServerVersion();
		
		return m_dtLastRefreshTime;		
	}
	
	/**
	 * set number of seconds between refreshing of the version info.
	 * passing 0 (zero) turns off the auto refresh timer.
	 * @param iSeconds
	 */
	synchronized public void setRefreshPeriod( int iSeconds )
	{
		// Negative values are clamped, so -5 is stored as 0 and turns the refresh off.
		m_iRefreshPeriodSeconds = ( iSeconds < 0 ) ? 0 : iSeconds;
	}
	
	/**
	 * return the current refresh period in seconds.
	 * 0 (zero) means that auto refresh of version info is turned off.
	 * @return seconds between refresh or 0 if disabled
	 */
	
	synchronized public int getRefreshPeriod()
	{
		return m_iRefreshPeriodSeconds;
	}
	
	/**
	 * This method uses the version2 servlets in the context of a multiserver 
	 * traveler client to refresh the server version data on the device.
	 */
	synchronized public void refreshVersionInfo() throws TmException
	{
		try
		{
			TmPacket retPack; 
			
			// Cleared before the request so that any failure leaves tm2 support reported as false
			// until a successful parse sets it again.
			m_bServerSupportsTm2 = false;
			
			// Create a new server connection rather than reusing the default one.
			ServerConnection oConn = new ServerConnection();
			
			// limit how long we wait for the version request
            oConn.getInfo().m_iConnTimeoutSecs = DEFAULT_VERSION_INFO_TIMEOUT;
			
			// A private connection is used so the 90 second timeout does not change the settings
			// of the default connection.
			TmSession oSession = new TmSession( oConn );

			try
			{
				retPack = oSession.sendSimpleMessage( eCmdId.Data, 
					oSession.getServerConnection().makeServerRoutingUri("tm", "getversion=Y"),
					new ByteArrayInputStream(new byte[0]));
			}
			catch (TmException x)
			{
				oSession.LogTmException(x, "refreshVersionInfo");
				eCmdId eErr = eCmdId.fromShort((short)x.getErrCode());
				// Only an authentication failure is retried, and only once; a failure on the retry
				// goes to the outer catch.
				if ( eErr != eCmdId.AuthFail ) // only an authentication failure is retried
					throw x;
				// Without credentials, it makes no sense to try again, so
				// just throw and get out of here.
				if ( HTTPAuthManager.getInstance().hasCredentials() == false ) 
					throw x;
				// Credentials are available, so try again
				retPack = oSession.sendSimpleMessage( eCmdId.Data, 
					oSession.getServerConnection().makeServerRoutingUri("tm", "getversion=Y"),
					new ByteArrayInputStream(new byte[0]));
			}

			// Log, throw, whatever BadResult
			if ( retPack.getCmdId().isError() )
			{
				//Server is reachable but the version can't be determined
				if ( (retPack.getCmdId() == eCmdId.InvalidDestination) || (retPack.getCmdId() == eCmdId.BadCred) )
				{
					m_sServerVersion = VERSION_UNKNOWN;
					m_dtLastRefreshTime = new Date();
				}
					
				// The outer catch persists Unknown for InvalidDestination and BadCred and rethrows
				// every other error to the caller.
				throw new TmException( retPack.getCmdId().toInt(), retPack.getExtendedErrorCode(), retPack.getErrorString() );
			}

			ByteArrayOutputStream osTmp = new ByteArrayOutputStream();
			retPack.getIncomingBody(osTmp); 
			// Decoded with the platform default charset.
			String sRet = new String( osTmp.toByteArray() ) ;

			parseVersionData( sRet );
			
			MocaLog.getLog().logMessage("refreshVersionInfo: ServerVersion = " + m_sServerVersion + " ProtocolVersion = " + m_iMoProtocolVersion, MocaLog.eMocaLogLevel.Everything );
			
			// persist the fact we've done the refresh

			m_dtLastRefreshTime = new Date();
			// The raw server text is persisted so that readPersistedServerVersion can parse it
			// again and restore the same fields.
			persistVersionInfo( sRet, m_dtLastRefreshTime );
		}
		catch (TmException x)
		{
			MocaLog.getLog().logMessage("refreshVersionInfo TMException ErrCode: "+x.getErrCode()+" Extended:"+x.getExtendedErrorCode().toInt()+" Msg:" + x.getMessage(), MocaLog.eMocaLogLevel.Traveler );			
			
			eCmdId eErr = eCmdId.fromShort((short)x.getErrCode());
			if ( (eErr == eCmdId.InvalidDestination) || (eErr == eCmdId.BadCred) )
			{
				//
				// In this case we expect the server version servlet doesn't exist,
				// so the server version is recorded as unknown.
				//
				m_sServerVersion = VERSION_UNKNOWN;
				m_dtLastRefreshTime = new Date();				
				// Built in the same key=value form as the server data, so a later parse of the
				// persisted text yields Unknown again.
				String sPersist = PROTOCOL_KEY_SERVER_VERSION;
				sPersist += "=";
				sPersist += VERSION_UNKNOWN;
				persistVersionInfo( sPersist, m_dtLastRefreshTime );				
			}			
			else
				throw x;
		}
	}

	
	/**
	 * Utility method to persist the server version information
	 * @param sVersionInfoFromServer version informations
	 */
	void persistVersionInfo( String sVersionInfoFromServer, Date dtRefreshTime )
	{
		try
		{
			ClientConfig oCfg = new ClientConfig();
			if ( sVersionInfoFromServer != null )
			{
				// A null argument leaves that property unchanged, but the commit still happens.
				oCfg.setPropertyValueByClient(10301, sVersionInfoFromServer );
			}
			
			if ( dtRefreshTime != null )
			{
				oCfg.setPropertyValueByClient(10302, Long.toString(dtRefreshTime.getTime()) );				
			}
			
			oCfg.commit();
		}
		catch (Exception e)
		{
			MocaLog.getLog().logMessage("persistVersionInfo: exception: ", e, MocaLog.eMocaLogLevel.Detailed );						
		}
	}
	
	/**
	 * Utility method to read the latest version info from the persisted values.
	 * called from internally either when we need by last refresh time or when we need the
	 * current server version string to return to the caller.
	 */
	
	void readPersistedServerVersion()
	{
		try
		{
			ClientConfig oCfg = new ClientConfig();			
			Property oProp = oCfg.getProperty( 10301, true );
			// Any failure here, including a missing property, is logged and leaves the fields as
			// they were.
			String sServerVersionString = (String)oProp.getValue();
			String sServerVersionRefreshTime = (String)oCfg.getProperty( 10302, true ).getValue();
				
			if ( sServerVersionString.length() > 0 )
			{
				parseVersionData( sServerVersionString );
			}

			if ( sServerVersionRefreshTime.length() > 0 )
			{
				// Milliseconds since the epoch as written by persistVersionInfo; a non-numeric
				// value is caught below, after the version text has already been parsed.
				long lRefresh = Long.parseLong(sServerVersionRefreshTime);
				m_dtLastRefreshTime = new Date( lRefresh );
			}
		}
		catch (Exception e)
		{
			MocaLog.getLog().logMessage("readPersistedServerVersion: exception: ", e, MocaLog.eMocaLogLevel.Detailed );						
		}
	}
	
	/**
	 * Compares two version numbers. Only supports version numbers in the format referenced below
	 * 
	 * @param sGivenVersion - version that will be compared to.
	 * @param sCompareVersion - version that's used to compare the first given version. 
	 * @return boolean - true if the given version is equal or greater than the comparison version
	 * @throws Exception - If either version is null or in an unknown/unsupported format
	 * 
	 * Example:
	 * Given Version:    5.5.2.2 Comparison Version: 5.5.3.0 	Return False
	 * Given Version:    5.5.2.2 Comparison Version: 5.5.2.3 	Return False
	 * Given Version:    5.5.2.2 Comparison Version: 5.5.2.2 	Return True
	 * Given Version:    5.5.2.2 Comparison Version: 5.4.2.2 	Return True
	 * Given Version:    5.4.2.2 Comparison Version: 5 		Return True
	 * Given Version:    5.4.2.2 Comparison Version: 5.4  		Return True
	 * Given Version:    8.2.1.3 Comparison Version: 9  		Return False
	 * 
	 * NOTE: this method is intentionally written with it's own version parser.
	 * 
	 */
	public boolean isServerVersionGreaterOrEqual(String sGivenVersion, String sCompareVersion) throws Exception{
		try {			
			boolean rVal = false;
			if(sGivenVersion == null || sCompareVersion == null)
				throw new Exception("");
			String[] saGivenVersion = tokenizeVersion(sGivenVersion);
			String[] saCompareVersion = tokenizeVersion(sCompareVersion);
			for(int i = 0; i < 4; i++) {
				int iG = Integer.parseInt(saGivenVersion[i]);
				int iC = Integer.parseInt(saCompareVersion[i]);
				if(iG > iC) 
					return true;
				else if (iG < iC) 
					return false;
				else 
					rVal = true;
			}	
			// Reached only when all four parts are equal, which counts as greater or equal.
			return rVal;
		}
		catch (Exception e) {
			// Every failure, including empty or non-numeric parts, becomes one generic exception
			// without the original cause.
			throw new Exception(" Can't compare " + sGivenVersion + " to " + sCompareVersion);
		}
		
	}
	
	/**
	 * This function receive a particular feature, which is being check with previously retrieved information from the
	 *  connected server.  
	 * @param sFeature : Current {JMO} supported 
	 * @return bRVal : true if Server supports tm2 protocol
	 */
	public  boolean isServerCapableOf(String sFeature)
	{
		boolean bRVal = false;
		
		// Any feature other than jmo always yields false.
		if (sFeature.toLowerCase().equals(PROTOCOL_KEY_JMO_SUPPORT) )
		{
			if( m_sServerVersion != null)
			{
				bRVal = m_bServerSupportsTm2;
			}
			else //if no version exists, let initialize one
			{
				// This may read persisted data, and parsing that data also sets the tm2 flag used
				// below.
				String sServerVersion = getServerVersion();
				if ( sServerVersion == null )
				{
					MocaLog.getLog().logMessage("Error: isServerCapableOf does not have a valid version", MocaLog.eMocaLogLevel.Normal );
					bRVal = false;
				}
				
				else
				{
					bRVal = m_bServerSupportsTm2;
				}
			}
		}
			
		return bRVal;
		
	}
	/**
	 * Version numbers can be in the formats: displayed in Mobile Configuration as:
	 * 		x		x.0.0.0
	 * 		x.y		x.y.0.0
	 * 		x.y.z	x.y.z.0
	 * 		x.y.z.r	x.y.z.r
	 * @return the four version parts
	 */
	private String[] tokenizeVersion(String sVersion) {
		String sParts = "";
		String[] saVersion = new String[4];
		
		int iVerLen = sVersion.length();
		// Stops after four parts, so 1.2.3.4.5 drops the 5. Two dots in a row store an empty part,
		// which later fails to parse.
		for(int i = 0, j = 0; i < iVerLen && j < 4; i++) {
			char c = sVersion.charAt(i);
			// add it to the part
			if(c!='.')
				sParts += c;
			// store the part since we're at the end of the part or end of the version
			if(c=='.' || i == iVerLen-1){
				// store this part
				saVersion[j++] = sParts; 
				// start a new part
				sParts = "";
			}
		}
		// missing trailing parts count as zero
		if (saVersion[0] != null) {
			// Padding happens only when a first part exists, so an empty string leaves all four
			// parts null and the comparison throws.
			for (int k = 1; k < 4; k++) {
				if (saVersion[k] == null)
					saVersion[k] = "0";
			}
		}
		return saVersion;
	}
	/**
	 * Parses the key=value lines of the version data and updates the version fields.
	 * @param sData
	 */
	private void parseVersionData(String sData)
	{
		boolean bFoundJmo = false; //to detect jmo in case it doesn't exist as a key value pair
		
		// parse the string search for individual
		String [] asLines = MoUtil.split(sData.trim(), "\n" );
		for (int i=0; i < asLines.length; i++)
		{
			String sLine = asLines[i].trim();
			if ( sLine.length() == 0 )
				continue;
			
			String[] asKeyVal = MoUtil.split( sLine, "=" );
			// Only lines that split into exactly two pieces are used; all other lines are ignored.
			if ( asKeyVal.length == 2 )
			{				
				String sKey = asKeyVal[0];
				String sVal = asKeyVal[1];
				
				if ( sKey.equals(PROTOCOL_KEY_SERVER_VERSION) )
				{
					m_sServerVersion = sVal;
				}
				else if ( sKey.equals(PROTOCOL_KEY_MO_VERSION) )
				{
					try
					{
						m_iMoProtocolVersion = Integer.parseInt(sVal);
					}
					catch (NumberFormatException e)
					{
						
					}
				}
				else if (sKey.equals(PROTOCOL_KEY_JMO_SUPPORT))
				{
					bFoundJmo = true;
					// Any value other than exactly "false" counts as support, so "FALSE" yields
					// true.
					m_bServerSupportsTm2 = (sVal.compareTo("false") != 0);
				}
			}
		}
		if(!bFoundJmo)
		{
			try
			{
				m_bServerSupportsTm2 = isServerVersionGreaterOrEqual(m_sServerVersion, "2.2.0.0");
			}
			catch(Exception e){} // leave the flag unchanged if the versions can't be compared
		}
	}

	// Pvt to enforce singleton
	
	private ServerVersionInfo()
	{
		// persisted data could be read from persisted values.  
		// However, we don't do that as this is somewhat expensive operation and
		// the caller by calling methods will cause a read lazily to occur if not yet set
		// noop
	}
	
}
