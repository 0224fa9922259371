/*
 * Sends command packets to a relay server over HTTP and turns each reply into a TmPacket, one
 * exchange at a time per session. A caller opens a request with startTmMessage, writes the body to
 * the returned stream and then calls endTmMessage, which reads the HTTP status and parses the
 * response; sendTmMessage does all three for an input stream. Before the first non-GetKeys request
 * the session fetches and checks server keys, and before any request it resolves a URL path
 * template, either from client configuration or by probing candidate templates. Responses that
 * carry a partial-result token are completed by a background PartialResponseThread that feeds a
 * composite stream. A shared stop flag lets another thread abort an exchange, and a static
 * listener receives begin, end and interrupt events.
 */
package com.sybase.messaging.traveler;

import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.common.PlatCryptoException;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.messaging.common.persist.Property;
import com.sybase.messaging.http.CompositeInputStream;
import com.sybase.messaging.http.ServerConnection;
import com.sybase.messaging.http.ServerConnectionInfo;
import com.sybase.messaging.traveler.TmConstants.eCmdId;
import com.sybase.messaging.traveler.TmConstants.eCompressionType;
import com.sybase.messaging.traveler.TmConstants.eCredType;
import com.sybase.messaging.traveler.TmConstants.eTmExtendedErrorCode;
import com.sybase.messaging.traveler.persist.TmServerKeys;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MocaLog;
import com.sybase.mo.RequestInfo;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Date;

public class TmSession 
{

	/**
	 * Static, so these reflect the compression and encryption choice of the most recent
	 * startTmMessage call across every session, including the sessions run by partial-response
	 * threads.
	 */
	public static boolean s_bRequestLastCompressEnabledFlag = false;
	public static boolean s_bRequestLastEncryptEnabledFlag = false;
	
	/**
	 * Callback hooks driven through callRequestListener; each method receives the session's
	 * RequestInfo with its byte counts and, for Interrupted, the exception that ended the
	 * exchange. An exception thrown by a listener is caught and logged, so it never reaches the
	 * session.
	 */
	public interface TmRequestListener
	{
        void BeginRequest(RequestInfo oRequestInfo);
        void EndRequest(RequestInfo oRequestInfo);
        void BeginResponse(RequestInfo oRequestInfo);
        void EndResponse(RequestInfo oRequestInfo);
        void Interrupted(RequestInfo oRequestInfo, Exception xInterrupted);
	}
	
	private static String s_TmUriTemplateDirectConnect = "/";
	private static String s_TmUriTemplateServerApache = "/cli/iarelayserver/%cid%/";
	private static String s_TmUriTemplateServerIis = "/ias_relay_server/client/rs_client.dll/%cid%/";
	/**
	 * Sentinel for s_iAuthChallengeUrlTemplateIndex meaning no template has answered with an auth
	 * failure; any other value is an index into s_asTmUrlTemplates that discovery jumps straight
	 * to. Being static, it is shared by all sessions.
	 */
	private static int s_iNoChallenge = -1;
	private static int s_iAuthChallengeUrlTemplateIndex = s_iNoChallenge;
	
    /**
     * Candidate path templates probed in order during discovery; %cid% is replaced by the
     * connection's company id. The last entry is the one used when the company id is empty, and
     * reaching it turns error suppression back off, so a failure there is reported.
     */
    private static String[] s_asTmUrlTemplates ={
        s_TmUriTemplateDirectConnect, 
        s_TmUriTemplateServerIis, 
        s_TmUriTemplateServerApache,
        s_TmUriTemplateDirectConnect         
       };

       
	/**
	 * Query variable that marks a partial response: endTmMessage looks for it in a response's
	 * destination URI, and PartialResponseThread appends it with the token to its follow-up
	 * requests.
	 */
	private static String URL_VAR_RP_TOKEN = "rptoken";
	
	private static int s_iTimeoutErrorThresholdMs = 30000; // HTTP 400 errors that take longer than this value are reported as "session" timeouts

	
	//
	//  TM Events
	//  
	final static int EVT_BEGIN_REQ=1;
	final static int EVT_END_REQ=2;
	final static int EVT_BEGIN_RESP=3;
	final static int EVT_END_RESP=4;
	final static int EVT_INTERRUPTED=5;

	
	/**
	 * Session id copied into every outgoing packet; it stays null unless setSessionId is called.
	 */
	private byte[] m_abSessionId=null;
	/**
	 * Incremented before each packet is built and reset from each response to the server's number
	 * plus one; as a byte it wraps, so 127 plus one becomes -128.
	 */
	private byte m_byteSeqNum=0;
	private ServerConnection m_oServerConnection=null;
	private String m_sLastResponseCmd="";
	/**
	 * Set from the HTTP status in endTmMessage. Discovery reads it to tell "no status" (0) or 404
	 * apart from other HTTP errors, and LogTmException includes it in its trace.
	 */
	private int m_iLastHttpResponse=0;  // 0 = no response yet
	private TmPacket m_oPackLastResponse=null;
	private TmServerKeys m_oServerKeys=null;
	private boolean m_bStopped = false;
	/**
	 * Lock guarding m_bStopped, so that stopSession on another thread and the checks in
	 * startTmMessage and endTmMessage see a consistent value.
	 */
	private Object m_csStopSession = new Object();
	/**
	 * Links the two halves of one exchange: startTmMessage sets it, and endTmMessage closes it,
	 * reads the reply and clears it on success; endTmMessage fails with SessFail when it is null.
	 */
	private TmPacket m_oCurrentOutGoingPacket = null;
	private OutputStream m_oCurrentOutGoingStream = null;
	/**
	 * Background thread fetching the rest of a partial response; kept here so stopSession can stop
	 * it as well.
	 */
	private PartialResponseThread m_oRPThread = null;
	/**
	 * Byte counters passed to the listener. They are created only when a listener is set; while
	 * they are null, callRequestListener skips the listener callbacks.
	 */
	RequestInfo m_oRequestResponseCounts = null;

	
	/**
	 * Setting null clears the stored packet but leaves the last command text as it was.
	 */
	public void setLastResponsePacket(TmPacket oPack) throws TmException
	{
		m_oPackLastResponse = oPack;
		if(oPack != null)
		{
			m_sLastResponseCmd = oPack.getCmdId().toString();
		}
	}
	
	public TmPacket getLastResponsePacket()
	{
		return m_oPackLastResponse;
	}

	public byte[] getSessionId()
	{
		return m_abSessionId;
	}
	public byte getSeqNum()
	{
		return m_byteSeqNum;
	}
	public String getLastResponseCmd()
	{
		return m_sLastResponseCmd;
	}
	
	public TmServerKeys getServerKeys()
	{
		return m_oServerKeys;
	}
	public ServerConnection getServerConnection()
	{
		return m_oServerConnection;
	}
	public void setSessionId(byte[] abSessionId)
	{
		m_abSessionId = abSessionId;
	}
	public void setSeqNum(byte byteSeqNum)
	{
		m_byteSeqNum = byteSeqNum;
	}
	public void setLastResponseCmd(String sLastResponseCmd)
	{
		m_sLastResponseCmd = sLastResponseCmd;
	}
	
	public void setServerKeys(TmServerKeys oServerKeys)
	{
		m_oServerKeys = oServerKeys;
	}

	//
	//  Constructor
	//
	public TmSession(ServerConnection oConnection) throws TmException
	{
		// A null connection is rejected up front because every later step dereferences
		// m_oServerConnection. The counters are created here only if a listener is already set;
		// startTmMessage creates them if one is set afterwards.
		if(oConnection == null)
			throw new TmException(eCmdId.SessFail.toInt(), "TM Error: null ServerConnection used to initialize session");

		m_oServerConnection = oConnection;
		
		if(s_oRequestListener != null)
		{
			m_oRequestResponseCounts = new RequestInfo();
			m_oRequestResponseCounts.RequestByteCount = 0;
			m_oRequestResponseCounts.ResponseByteCount = 0;
		}
	}
	

	/**
	 * Fetches the server's keys with an unencrypted, uncompressed, empty GetKeys request and
	 * checks them against a verification key kept in client configuration. Because the command is
	 * GetKeys, startTmMessage does not try to fetch keys again, so the call does not recurse.
	 * Failures surface as SessFail TmExceptions, except TmExceptions from lower layers, which are
	 * logged and rethrown unchanged.
	 */
	public void getKeysFromServer() throws TmException
	{    
		try
		{
			MocaLog log = MocaLog.getLog();
			log.logMessage("Sending getkeys request", MocaLog.eMocaLogLevel.Traveler);
			
			
			// Make sure keys are cleared -- needed if this is called on a retry
			m_oServerKeys = null;
			// Encryption must be off here, because the encrypting branch of startTmMessage throws
			// when no server public key is held, and m_oServerKeys was just cleared.
			TmPacket packRet = sendSimpleMessage(eCmdId.GetKeys, 
												 m_oServerConnection.makeServerRoutingUri("tm"), 
												 new ByteArrayInputStream(new byte[0]),
												 false,
												 false);
 
			// A null reply, an error command or any command other than GetKeysResp is a session
			// failure; testing isError first puts the server's error name in the message.
			if(packRet == null)
				throw new TmException(eCmdId.SessFail.toInt(), "TM Error: No response packet received");
			
			if(packRet.getCmdId().isError())
				throw new TmException(eCmdId.SessFail.toInt(), "TM Error:" + packRet.getCmdId().toString());
			
			if(packRet.getCmdId() != eCmdId.GetKeysResp)
				throw new TmException(eCmdId.SessFail.toInt(), "TM Error: Unexpected CmdId in response:" + packRet.getCmdId());

			//
			//  Now get keys and store them
			// 
			m_oServerKeys = new TmServerKeys(packRet.getBinaryHeader().getPacketKey(), packRet.getEncryptedHeader().getNextPacketKey());			
			
			//
			// Validate Key. Does the server really have the keys it says it has?
			//
			ClientConfig oConfig = new ClientConfig();
			// Property 10004 holds a base64 copy of the server packet key from the first
			// successful GetKeys. When none is stored yet, the current key is accepted and saved;
			// on later calls the new keys must pass verifyServerKey against it, otherwise the keys
			// are discarded and the call fails with ServerKeyVerificationFailed.
			String sServerVerificationKey = null;
			// See if we already have a server verify key stored
			Property oPropServerVerificationKey = oConfig.getProperty(10004, false);
			if(oPropServerVerificationKey != null)
				sServerVerificationKey = (String)oPropServerVerificationKey.getValue();
			if ((sServerVerificationKey == null) || (sServerVerificationKey.length() == 0))
			{
				// Found no local key for verification. Store this key. 
	            sServerVerificationKey = PlatformUtils.encodeBase64String(packRet.getBinaryHeader().getPacketKey());
	            oConfig.setPropertyValueByClient(10004, sServerVerificationKey);
	            oConfig.commit();
	            log = MocaLog.getLog();
	            log.logMessage("TM getKeysFromServer stored server verification key.", MocaLog.eMocaLogLevel.Normal);
			}
			else
			{
				if (m_oServerKeys.verifyServerKey(sServerVerificationKey) == false)
				{
					// Reset the keys. Something is wrong.
					m_oServerKeys = null;
					// Throw exception
					throw new TmException(eCmdId.SessFail.toInt(), eTmExtendedErrorCode.ServerKeyVerificationFailed, "TM Error: Server key verification failed.");					
				}
			}		

			// Reached only when the keys were accepted, so rejected keys are never written to the
			// store.
			TmServerKeys.writeKeysToStore(m_oServerKeys);
			log = MocaLog.getLog();
			log.logMessage("Got keys", MocaLog.eMocaLogLevel.Traveler);
		}
		catch(PlatCryptoException x)
		{
			throw new TmException(eCmdId.SessFail.toInt(), "Crypto Exception: " + x.getMessage());
		}
		catch(TmException x)
		{
			LogTmException(x, "getKeysFromServer");

			throw x;
		}
		catch(Exception x)
		{
			throw new TmException(eCmdId.SessFail.toInt(), "TM Error: getKeysFromServer " + x.getMessage());
		}
		finally
		{
			// Runs on success and on every failure path, so the connection id taken by the GetKeys
			// request is always given back.
			m_oServerConnection.releaseConnectionId();
		}
		
	} // end getKeysFromServer()
	
	
	/**
	 * Removing property 1305 makes the next getUrlTemplate(false) call run discovery again.
	 */
	public static void clearUrlTemplate() throws TmException
	{
			ClientConfig oConfig = new ClientConfig();
				oConfig.deleteProperty(1305);
				oConfig.commit();
	}

	
	/**
	 * Returns the path prefix placed between host:port and the tm path. With bSkipStoredTemplate
	 * false and a stored template present, the stored one is normalised and returned without
	 * contacting the server; otherwise each candidate is tried with a GetKeys request until one
	 * gets a usable reply, and the winner is stored. Throws NoServer when no candidate works, and
	 * lets an AuthFail through unchanged.
	 */
	public String getUrlTemplate(boolean bSkipStoredTemplate) throws TmException
	{
		
		// See if we already have a template stored in the client configuration
			ClientConfig oConfig = new ClientConfig();
			Property oProp = oConfig.getProperty(1305, true);
			String sStoredTemplate = null;
			// See if we already have a URI Template stored
			if((oProp != null) && (oProp.getValue() != null))
				sStoredTemplate = (String)oProp.getValue();

		String sProcessedTemplate="";
		// generate a template by iterating through our structure
		boolean bFoundGoodOne = false;

		//
		// If we have a template, we should try to make sure it is good
		//
		if ((bSkipStoredTemplate == false) && (sStoredTemplate != null) && (sStoredTemplate.length() > 0))
		{
			MocaLog logg = MocaLog.getLog();
			logg.logMessage ("Found stored URL template: "+sStoredTemplate, MocaLog.eMocaLogLevel.Everything);
        	// Example: stored "/a/%cid%/tm" with company id "c1" becomes "/a/c1/tm", then loses
        	// the trailing "tm" to give "/a/c1/", which already ends with a slash. That differs
        	// from the stored text, so it is written back, and the next call finds "/a/c1/"
        	// unchanged.
        	sProcessedTemplate = TmUtils.replace(sStoredTemplate, "%cid%", m_oServerConnection.getInfo().m_sCompanyId);

        	// Strip a trailing "tm" off a custom template; a template starting 
        	// with /tm becomes the direct connect template.
        	if (sStoredTemplate.endsWith("tm"))
        	{
        		sProcessedTemplate = sProcessedTemplate.substring(0, sProcessedTemplate.length() - "tm".length());
        	}
        	else if (sStoredTemplate.startsWith("/tm"))
        	{
        		// A stored value that starts with "/tm" but does not end with "tm" is replaced
        		// outright by the direct-connect template "/".
        		sProcessedTemplate = s_TmUriTemplateDirectConnect;
        	}
        	
        	// make sure we always have the last URL path separator
            if (sProcessedTemplate.endsWith("/") == false)
            {
            	sProcessedTemplate += "/";
            }
        	
        	if (sStoredTemplate.equals(sProcessedTemplate) == false)
        	{
        		// template has changed, update the stored settings
    			logg.logMessage("Adjusting template: "+sProcessedTemplate, MocaLog.eMocaLogLevel.Normal);
            	oConfig.setPropertyValueByClient(1305, sProcessedTemplate);    			
            	oConfig.commit();
        	}
		}
		else
		{
			//
			//  No template found, we need to find a good one..
			//    
	
			// Since we are discovering the address, we know we will get an error. so don't create error popup
			m_oServerConnection.setSuppressDiscoveryErrors(true);
	        // Discovery probes are expected to fail, so error reporting stays suppressed until the
	        // last candidate. The finally block turns suppression off and releases the connection
	        // id whatever the outcome.
	        try 
	        {
	        	String sServerRoutingUrl = m_oServerConnection.makeServerRoutingUri("tm");           	
	        	byte[] abPayload = new byte[0];
	        	MocaLog log = MocaLog.getLog();
	        	log.logMessage("Starting URL Template discovery", MocaLog.eMocaLogLevel.Traveler);	            	
	        	// The loop stops as soon as bFoundGoodOne is set. It can also jump: with an empty
	        	// company id it goes straight to the last template, and when an earlier auth
	        	// failure recorded an index it starts at that index. Each non-auth outcome resets
	        	// the recorded index, so the next pass continues from the following candidate.
	        	for (int i = 0;(i < s_asTmUrlTemplates.length) && (bFoundGoodOne == false); i++)
	        	{
	            	if (m_oServerConnection.getInfo().m_sCompanyId.length() == 0)
	            	{
	            		// nope, local mode
	        			MocaLog logg = MocaLog.getLog();
	        			logg.logMessage("No farm ID - try local", MocaLog.eMocaLogLevel.Traveler);
	            		// With i on the last index, this pass uses the final entry and the loop
	            		// ends after it.
	            		i = s_asTmUrlTemplates.length - 1;
	            	}
	            	else if (s_iAuthChallengeUrlTemplateIndex != s_iNoChallenge)
	            	{
	            		// we've had an auth failure before, just try using the last
	            		// known location and avoid the iteration...
	        			MocaLog logg = MocaLog.getLog();
	        			logg.logMessage("Starting with Auth failure index "+s_iAuthChallengeUrlTemplateIndex, MocaLog.eMocaLogLevel.Traveler);
	            		i = s_iAuthChallengeUrlTemplateIndex;
	            	}
	        		
	            	if (i == s_asTmUrlTemplates.length - 1)
	            	{
	            		m_oServerConnection.setSuppressDiscoveryErrors(false);
	            	}
	        		String sTemplate = s_asTmUrlTemplates[i];
	
	        	    // we need to convert the %cid% into Company ID.. 
	        	    sProcessedTemplate = TmUtils.replace(sTemplate, "%cid%", m_oServerConnection.getInfo().m_sCompanyId);
	
		            // try a GETKEYS cmd w/ the URL template and if we get a response back, we're good...
	            	try
	            	{
		            		// Sends GetKeys through the explicit template, which marks the packet
		            		// as a discovery probe and skips the key check in startTmMessage. Any
		            		// reply other than NoServer is taken to mean the template reaches a TM
		            		// endpoint.
		            		MocaLog logg = MocaLog.getLog();
		            		logg.logMessage("Testing Relay Server URL Template:"+sProcessedTemplate, MocaLog.eMocaLogLevel.Traveler);
		            		
		    	        	// Note: we don't force a getKeys here. We can get that later
		            		TmPacket retPack = sendTmMessage (sProcessedTemplate,
		            										  "tm",
		            									      eCmdId.GetKeys,
		            									      sServerRoutingUrl,
        			    	                                  new ByteArrayInputStream(abPayload),
		                                                      false,
		                                                      false);
		
		                    // if this is not a no_server error then we likely have a good URL template
		            		if( retPack.getCmdId() != eCmdId.NoServer)
		                 	{
		                	         		
		            			bFoundGoodOne = true;
		                	}
		            		else
		            		{
		            			s_iAuthChallengeUrlTemplateIndex = s_iNoChallenge;
		            		}
		
	            	}
	        		catch(TmException x)
	        		{
	            		LogTmException(x,"URL discovery");
	        			
	           			// Error codes outside this list still mean a server answered through this
	           			// template, so the template is accepted. AuthFail records this index for
	           			// the next discovery and is rethrown at once. NoServer, SessFail,
	           			// SessionTimeout and SSLFail move on to the next candidate only when no
	           			// HTTP status arrived or it was 404; any other status stops discovery,
	           			// leaving bFoundGoodOne false, so NoServer is thrown below. On the last
	           			// candidate the exception itself is rethrown.
	           			if ((x.getErrCode() != eCmdId.NoServer.toInt()) && 
	        			    (x.getErrCode() != eCmdId.SessFail.toInt()) &&
	        			    (x.getErrCode() != eCmdId.SessionTimeout.toInt()) &&
	        			    (x.getErrCode() != eCmdId.AuthFail.toInt()) &&
	        			    (x.getErrCode() != eCmdId.SSLFail.toInt()))
	           			{
		            		s_iAuthChallengeUrlTemplateIndex = s_iNoChallenge;
	           				// we got a "different" error message, so this is probably okay 
	           				bFoundGoodOne = true;
	           			} 
	           			else
	           			{
	           				if (x.getErrCode() == eCmdId.AuthFail.toInt())
	           				{
	           					MocaLog logg = MocaLog.getLog();
	           					logg.logMessage("Auth fail on URL index "+s_iAuthChallengeUrlTemplateIndex, MocaLog.eMocaLogLevel.Traveler);
	           					s_iAuthChallengeUrlTemplateIndex = i;
	           					// the server _will_ respond to bogus callers with an AUTH fail
	    
	           					throw x;
	           				}
	           				else
	           				{
	           					s_iAuthChallengeUrlTemplateIndex = s_iNoChallenge;
	           					// Got some other type of exception (most likely no server or NoServer)
	           					if ((m_iLastHttpResponse == 0) || (m_iLastHttpResponse == 404))
	           					{
		           					if (x.getErrCode() == eCmdId.SSLFail.toInt())
		           					{
		           						// An SSLFail is passed to the client library's
		           						// certificate-error callback before discovery moves on or
		           						// rethrows.
		           						MessagingClientLib.getInstance().OnCientCertificateError(x.getMessage());
		           					}
		           					if (i == (s_asTmUrlTemplates.length - 1))
		           					{
		        						throw x;
		           					}	           						
	           					}
	           					else
	           					{
	           						MocaLog logg = MocaLog.getLog();
	               					logg.logMessage("Http error aborting discovery: "+m_iLastHttpResponse, MocaLog.eMocaLogLevel.Traveler);
	           						break;
	           					}
	           				}
	           			}	           			
	        		}
	        	}
	        } 
	        finally
	        {
	    		m_oServerConnection.releaseConnectionId();
	        	m_oServerConnection.setSuppressDiscoveryErrors(false);
	        }
			// Only a template that answered is saved to property 1305, so later calls skip
			// discovery. After a break on an HTTP error nothing is stored and NoServer is thrown.
			if (bFoundGoodOne)
			{
				// put this value in the settings
				oConfig.setPropertyValueByClient(1305, sProcessedTemplate);    			
				oConfig.commit();
				MocaLog logg = MocaLog.getLog();
            	logg.logMessage("Found good Relay Server URL Template: "+sProcessedTemplate, MocaLog.eMocaLogLevel.Traveler);
			}
			else
			{
				MocaLog logg = MocaLog.getLog();
            	logg.logMessage("Did NOT find good Relay Server URL Template", MocaLog.eMocaLogLevel.Traveler);
            	throw new TmException(eCmdId.NoServer.toInt(), "Could not connect to server. Verify Relay Server URL Template");
			}
		}
		return sProcessedTemplate;
	} // end getUrlTemplate()


	
	//
	//  Generate and send a TM Message with a single payload
	//    
	TmPacket sendSimpleMessage (eCmdId eCmd,
			                 String sDestUrl,
			                 InputStream isData,
			                 boolean bCompress,
			                 boolean bEncrypt) throws TmException
	{
		// Package-private variant that lets the caller force compression and encryption. The empty
		// template makes startTmMessage use the stored template, or discover one.
		return sendTmMessage("",
				             "tm",
				             eCmd,
				             sDestUrl,
				             isData,
			                 bCompress,
			                 bEncrypt);
	}
	
	
	/**
	 * Compression and encryption come from client configuration and default to on when the
	 * properties are absent.
	 */
	public TmPacket sendSimpleMessage (eCmdId eCmd,
			String sDestUrl,
			InputStream isData) throws TmException
	{
		return sendTmMessage("",
				            "tm",
				             eCmd,
				             sDestUrl,
				             isData,
				             isConfiguredToUseCompression(),
				             isConfiguredToUseEncryption());
	}
	
	/**
	 * Same as the previous overload, but the request goes to a caller-chosen path instead of "tm".
	 */
	public TmPacket sendSimpleMessage (String sTmPath,
                                       eCmdId eCmd,
                                       String sDestUrl,
                                       InputStream isData) throws TmException
	{
		return sendTmMessage("",
				             sTmPath,
				             eCmd,
				             sDestUrl,
				             isData,
				             isConfiguredToUseCompression(),
				             isConfiguredToUseEncryption());
	}

	/**
	 * Runs a whole exchange: it opens the request, copies isData into it in 1024-byte chunks until
	 * read returns -1, then reads and parses the reply. The input stream is not closed here. A
	 * read or write IOException becomes BadPacket; errors from the start and end steps pass
	 * through as TmExceptions.
	 */
	private TmPacket sendTmMessage (String sUrlTemplate,
			                        String sTmPath,
                                    eCmdId eCmd,
                                    String sDestUrl,
                                    InputStream isData,
                                    boolean bCompress,
                                    boolean bEncrypt) throws TmException
	{
		TmPacket retVal=null;

		// Create the outgoing message
		OutputStream os = startTmMessage (sUrlTemplate,
				                          sTmPath,
				                          eCmd,
				                          sDestUrl,
					                      bCompress,
					                      bEncrypt); 
	
		// stream the data over
		try
		{
			byte[] buf = new byte[1024]; 
			int iRead = 1; 
			while(iRead != -1)
			{
				iRead = isData.read(buf);
				// A read of zero bytes writes nothing and the loop keeps going; only -1 ends it.
				if(iRead > 0)
				{
					os.write(buf, 0, iRead);
				}
			}
	
			retVal = endTmMessage(sTmPath);
		}
		catch(IOException x)
		{
			throw new TmException(eCmdId.BadPacket.toInt(), x.getMessage());
		}
		return retVal;
	}

	/**
	 * Logs the error code, the last HTTP status (0 if none yet) and the extended error code on one
	 * line for tracing.
	 */
	public void LogTmException(TmException x, String sCaller)
	{
		MocaLog logg = MocaLog.getLog();
		logg.logMessage(sCaller+" TMException error code: "+x.getErrCode()+
				                 ", http error:"+m_iLastHttpResponse+
				                 ", ext error:"+x.getExtendedErrorCode().toInt()+
				                 ", message:"+x.getMessage(), MocaLog.eMocaLogLevel.Traveler);			
	}
	
	//
	//  TM Message Send Functions
	//
	public OutputStream startTmMessage (String sUrlTemplate,
                                        String sTmPath,
			                            eCmdId eCmd,
										String sDestUrl) throws TmException
	{
		// Public entry point for streamed requests; the caller must write the body to the returned
		// stream and then call endTmMessage on this same session.
		return startTmMessage(sUrlTemplate, 
	                          sTmPath,
				              eCmd, 
				              sDestUrl, 
				              isConfiguredToUseCompression(), 
				              isConfiguredToUseEncryption());
	}
	
	/**
	 * Reads property 1307 as a Boolean, giving true when the property is missing.
	 */
	private boolean isConfiguredToUseCompression()
	{
		boolean bCompress = true;

		ClientConfig oConfig = new ClientConfig();
		Property oProp = oConfig.getProperty(1307, false); 
		if (oProp != null)
			bCompress = ((Boolean)oProp.getValue()).booleanValue(); 
		
		return bCompress;
	} 
	
	/**
	 * Same as isConfiguredToUseCompression, but reads property 1308 for encryption.
	 */
	private boolean isConfiguredToUseEncryption()
	{
		boolean bEncrypt = true;

		ClientConfig oConfig = new ClientConfig();
		Property oProp = oConfig.getProperty(1308, false); 
		if (oProp != null)
			bEncrypt = ((Boolean)oProp.getValue()).booleanValue(); 
		
		return bEncrypt;
	} 
	
	/**
	 * Opens the HTTP request and starts the packet, returning the packet's body stream. The steps
	 * run in this order: stop check, template lookup (which may itself send discovery requests),
	 * key fetch for non-GetKeys commands, BEGIN_REQ event, connect, sequence increment, packet
	 * setup, then key generation. Any TmException raised after BEGIN_REQ is reported to the
	 * listener as EVT_INTERRUPTED before it is rethrown.
	 */
	private OutputStream startTmMessage (String sUrlTemplate,
                                         String sTmPath,
			                             eCmdId eCmd,
										 String sDestUrl,
										 boolean bCompress,
										 boolean bEncrypt) throws TmException
    {
	
		DataOutputStream oOutStream = null;
		OutputStream oRet = null;
		
		s_bRequestLastCompressEnabledFlag = bCompress;
		s_bRequestLastEncryptEnabledFlag = bEncrypt;
		// Cleared first so that, if any step below fails, a later endTmMessage refuses to finish a
		// half-built packet.
		m_oCurrentOutGoingPacket = null;
		boolean bBeginRequestCalled = false;
		
		synchronized(m_csStopSession)
		{
			// A stopped session rejects new requests with EndSession until reactivateSession is
			// called.
			if(m_bStopped)
			{
				throw new TmException(eCmdId.EndSession.toInt(), "TM Error: Session has been stopped.");
			}
		}
		
		try
		{
		try
		{
			boolean bUrlTemplateDiscoveryMode = false;
			// Only discovery passes a non-empty template. It marks the packet as a discovery probe
			// and bypasses the stored-template lookup, which would otherwise start discovery again
			// from inside discovery.
			if (sUrlTemplate.length() > 0)
			{
				bUrlTemplateDiscoveryMode = true;
			}
			
		
			if (bUrlTemplateDiscoveryMode == false)
			{
			    // No template was passed in, so look up the stored one 
			    // (or discover it if none is stored)
		    	sUrlTemplate = getUrlTemplate (false);
		    	MocaLog logg = MocaLog.getLog();
		    	logg.logMessage("Called startTmMessage retrieved Template:"+ sUrlTemplate, MocaLog.eMocaLogLevel.Traveler);
			}
			else
			{
		    	MocaLog logg = MocaLog.getLog();
		    	logg.logMessage("Called startTmMessage with URL Template:"+ sUrlTemplate, MocaLog.eMocaLogLevel.Traveler);				
			}

			// GetKeys is exempt because getKeysFromServer sends GetKeys itself. Every other
			// command needs a server public key, fetched on first use or after a BadPublicKey
			// reply has nulled it.
			if (eCmd != eCmdId.GetKeys)
			{
				// make sure we have keys
				if ((m_oServerKeys == null) || (m_oServerKeys.m_oServerPublicKey == null))
				{
					m_oServerKeys = new TmServerKeys();
	                if (m_oServerKeys.m_oServerPublicKey == null)
	                {
	                	getKeysFromServer();
	                }
	                else
	                {
	                	MocaLog logg = MocaLog.getLog();
    	        		logg.logMessage("Retrieved stored keys", MocaLog.eMocaLogLevel.Traveler);
	                }
				}
			}
			
			String sUrl = (m_oServerConnection.getInfo().m_bUseHttps?"https://" : "http://")+
					       m_oServerConnection.getInfo().m_sServerName+
					       ":"+m_oServerConnection.getInfo().m_sPort 
					       + sUrlTemplate
					       + sTmPath;
			
			if(PlatformUtils.isBlackBerry())
			{
				if (m_oServerConnection.getInfo().m_bUseHttps == true)
				{
					sUrl += ";EndToEndDesired";
				}
			}

			// Counters are reset for each request, and created here if a listener was set after
			// this session was built.
			if(s_oRequestListener != null)
			{
				if(m_oRequestResponseCounts == null)
					m_oRequestResponseCounts = new RequestInfo();
				m_oRequestResponseCounts.RequestByteCount = 0;
				m_oRequestResponseCounts.ResponseByteCount = 0;

				callRequestListener(this, EVT_BEGIN_REQ, null);
				bBeginRequestCalled = true;
			}
			MocaLog.getLog().logMessage("Connect to: " + sUrl, MocaLog.eMocaLogLevel.Traveler);
			m_oServerConnection.connect(sUrl);
			oOutStream = m_oServerConnection.getOutputStream();

			// Incremented before the packet is built, so the first request of a fresh session
			// carries 1.
			m_byteSeqNum++;

			TmPacket pack = new TmPacket (this);
			pack.setSessionId(m_abSessionId);
			pack.setCmdId(eCmd);
			pack.setSequenceNum(m_byteSeqNum);
			pack.setUserId(m_oServerConnection.getInfo().m_sUserId);
			pack.setPasswordEncrypted(false);
			pack.setPassword(m_oServerConnection.getInfo().m_sPassword);
			pack.setCredType(eCredType.None);
			pack.setSrcUri("tm://bb");
			pack.setDestUri(sDestUrl);
			pack.getBinaryHeader().setCompression(bCompress ? eCompressionType.High : eCompressionType.None);

			pack.getBinaryHeader().setEncrypted(bEncrypt); 
			pack.setUrlTemplateDiscoveryMode(bUrlTemplateDiscoveryMode);

			//
			// If we're using encryption, we generate keys for the next reply now
			//
			if (bEncrypt)
			{
				// Two fresh symmetric keys are made for each request. The first goes in the binary
				// header for this request; the second travels in the encrypted header as the key
				// for the reply, and endTmMessage passes it when parsing the response. Encrypting
				// without a server public key fails with SessFail.
				try
				{
					//  Generate keys
					byte [] abRequestSymmetricKey = Cryptographer.generateNewSymmetricKey();
					byte [] abResponseSymmetricKey = Cryptographer.generateNewSymmetricKey();
	        	
					if ((m_oServerKeys == null) || (m_oServerKeys.m_oServerPublicKey == null))
					{
						throw new TmException(eCmdId.SessFail.toInt(), "TM Error: No server public key available"); 
					}
	        	
					pack.setServerKeys(m_oServerKeys);
					pack.getBinaryHeader().setPacketKey(abRequestSymmetricKey);
					pack.getEncryptedHeader().setNextPacketKey(abResponseSymmetricKey);
				}
				catch (PlatCryptoException x1)
				{
					throw new TmException(eCmdId.SessFail.toInt(), "TM Error: Unable to generate keys");
				}
			}
            
			// Start the packet's output stream on the connection
			m_oCurrentOutGoingPacket = pack;
			// Callers must write through the returned stream rather than the raw connection
			// stream, since endTmMessage finishes the packet through m_oCurrentOutGoingPacket.
			m_oCurrentOutGoingStream = pack.startOutputStream(oOutStream); 
			oRet = m_oCurrentOutGoingStream; 
		}
		catch(IOException x)
		{
			// IOExceptions are told apart by class-name text, because the cancellation class
			// exists only on BlackBerry. A cancelled connection becomes SessFail, an unknown host
			// becomes NoServer, which discovery treats as a reason to try the next candidate, and
			// anything else becomes SessFail.
			if(x.getClass().toString().indexOf("net.rim.device.api.io.IOCancelledException") >= 0)
			{
				throw new TmException(eCmdId.SessFail.toInt(), "Connection cancelled");
			}
			else if(x.getClass().toString().indexOf("java.net.UnknownHostException") >= 0)
			{
				throw new TmException(eCmdId.NoServer.toInt(), x.getMessage());
			}
			else
			{
				throw new TmException(eCmdId.SessFail.toInt(), x.getMessage());
			}
		}
		}
		catch(TmException x)
		{
			// This outer catch sees both mapped IOExceptions and TmExceptions from discovery or
			// key fetching, but it raises EVT_INTERRUPTED only if BEGIN_REQ was already sent, so
			// the listener never gets an interrupt without a begin.
			if(bBeginRequestCalled)
			{
				callRequestListener(this, EVT_INTERRUPTED, x);
			}
			throw x;
		}
      
		return oRet;
	} // end startTmMessage()


	/**
	 * Finishes an ordinary request; handling a partial response may start a background thread.
	 */
	public TmPacket endTmMessage(String sTmPath) throws TmException
	{
		return endTmMessage(sTmPath,
                            false);
	}
	
	/**
	 * Closes the outgoing packet, waits for the HTTP status and parses the reply into a TmPacket.
	 * Non-200 statuses and I/O failures become TmExceptions and raise EVT_INTERRUPTED. An error
	 * command inside a 200 reply also raises EVT_INTERRUPTED, but the packet is still returned for
	 * the caller to inspect. bIsRPRequest true means PartialResponseThread is the caller and
	 * handles the continuation itself.
	 */
	public TmPacket endTmMessage(String sTmPath,
                                 boolean bIsRPRequest) throws TmException
   {
		TmPacket packRet = null;

		synchronized(m_csStopSession)
		{
			if(m_bStopped)
			{
				throw new TmException(eCmdId.EndSession.toInt(), "TM Error: Session has been stopped.");
			}
		}
		
		try
		{
		try
		{
			if(m_oCurrentOutGoingPacket != null)
			{
				m_oCurrentOutGoingPacket.endOutputStream();

				callRequestListener(this, EVT_END_REQ, null);		
			}
			else
			{
				throw new TmException(eCmdId.SessFail.toInt(), "TM Error: endTmMessage called with no current outgoing message");
			}
			
			// Checked again after the body is sent, because stopSession may have run while the
			// request was being written.
			synchronized(m_csStopSession)
			{
				if(m_bStopped)
				{
					throw new TmException(eCmdId.EndSession.toInt(), "TM Error: Session has been stopped."); 
				}
			}

			// Timing starts just before getResponseCode, so the elapsed time measures the wait for
			// the status.
			long lStartMs = (new Date()).getTime();
			
			m_iLastHttpResponse = m_oServerConnection.getResponseCode();
			MocaLog.getLog().logMessage("Server response code is: " + m_iLastHttpResponse, MocaLog.eMocaLogLevel.Traveler);

			if(m_iLastHttpResponse != 200)
			{
	        	// With a non-200 status, a stop that happened meanwhile takes precedence and is
	        	// reported as EndSession.
	        	if(m_bStopped)
					throw new TmException(eCmdId.EndSession.toInt(), "TM Error: Session has been stopped."); 
	        	
	        	switch(m_iLastHttpResponse)
	        	{
	        		case 401:
	        			throw new TmException(eCmdId.AuthFail.toInt(), "HTTP Auth Error: " + m_iLastHttpResponse);	            	
	
	        		case 400:
	        			{
	        				long lEndMs = (new Date()).getTime();
	        				// Example: a 400 arriving 45000 ms after the wait began exceeds 30000
	        				// ms and becomes SessionTimeout; one arriving after 2000 ms becomes
	        				// NoServer, which discovery treats as a wrong template.
	        				if(lEndMs - lStartMs > s_iTimeoutErrorThresholdMs)
	        				{
	        					throw new TmException(eCmdId.SessionTimeout.toInt(), "TM Session Timeout Error: HTTP Error: " + m_iLastHttpResponse);
	        				}
	        				else
	        				{
	        					throw new TmException(eCmdId.NoServer.toInt(), "TM Server Connection Error: HTTP Error: " + m_iLastHttpResponse);
	        				}
						}
							
	        		default:
	        			throw new TmException(eCmdId.NoServer.toInt(), "HTTP Error: " + m_iLastHttpResponse);
	        	}
			}

			callRequestListener(this, EVT_BEGIN_RESP, null);			
			
			// The reply is parsed with the next-packet key that startTmMessage placed in the
			// outgoing packet's encrypted header.
			packRet = new TmPacket (this, 
	                                null,
	                                m_oServerConnection.getResponseData(), // Throws IOException, 
	                               m_oCurrentOutGoingPacket.getEncryptedHeader().getNextPacketKey());

	        
	        m_oPackLastResponse = packRet;
	        // The next request continues from the server's number. For example, a reply numbered 5
	        // makes the next request 7, since startTmMessage increments before sending.
	        m_byteSeqNum = (byte)(packRet.getSequenceNum() + 1);
	        
	        // Respond to a few special result codes:
	        eCmdId eCmdId1 = packRet.getCmdId();
	        
	        // BadPublicKey means our key is bogus
	        if(eCmdId1 == eCmdId.BadPublicKey)
	        {
	        	// Dropping both the stored and the in-memory keys makes the next non-GetKeys
	        	// request fetch keys again.
	        	TmServerKeys.clearKeysFromStore();
	        	m_oServerKeys = null;
	        }
	        
	        // Killpill or tmKill pill means something is really wrong
	        if((eCmdId1 == eCmdId.KillPill) || 
	           (packRet.getEncryptedHeader().getExtendedErrorCode() == eTmExtendedErrorCode.KillPill) ||   
	           (packRet.getEncryptedHeader().getExtendedErrorCode() == eTmExtendedErrorCode.TmKillPill))
	        {
				// A kill pill, given either as the command or as either extended code, clears the
				// whole client configuration; the packet is still returned to the caller
				// afterwards.
				executeKillPill(); //clear out config
	        } 
	         

	        String sDestUri = packRet.getDestUri();
	        int idx = sDestUri.indexOf(URL_VAR_RP_TOKEN);
	        if(idx >= 0)
			{
	        	// Example: destination "x?a=1&rptoken=ab12&b=2" puts idx at "rptoken"; the value
	        	// starts 8 characters later, just after the '=', and runs to the next '&', giving
	        	// "ab12". With no following '&' it runs to the end. The '&' search starts past the
	        	// variable name, so an earlier ampersand is never taken as the end.
	        	int iEnd = sDestUri.indexOf("&", idx + URL_VAR_RP_TOKEN.length() + 1);
	        	if(iEnd == -1) iEnd = sDestUri.length();
				String sRPToken = sDestUri.substring(idx + URL_VAR_RP_TOKEN.length() + 1, iEnd); // Add 1 for '='
				MocaLog.getLog().logMessage("Got partial result with token: " + sRPToken, MocaLog.eMocaLogLevel.Traveler);
				packRet.setPartialResponse(true);
				packRet.setPartialResponseToken(sRPToken);
				// Only the first response starts a thread. Its body becomes the first part of a
				// composite stream, and the thread appends later parts as it fetches them with the
				// token, reusing the outgoing packet's destination, compression, encryption and
				// path. Follow-up requests pass bIsRPRequest true, so they never start threads of
				// their own.
				if(!bIsRPRequest)
	        	{
					// Create the composite stream and attach it
					CompositeInputStream isComposite = new CompositeInputStream();
					isComposite.addStream(packRet.getIncomingBodyStream(), false);
					packRet.setIncomingBodyStream(isComposite);
					
					// Start a thread that will continue to send RP requests	
					m_oRPThread = new PartialResponseThread(m_oServerConnection.getInfo(), 
                                                            isComposite,
                                                            sRPToken,
                                                            m_oCurrentOutGoingPacket.getEncryptedHeader().getDestUri(),
                                                            m_oCurrentOutGoingPacket.getBinaryHeader().getCompression() != eCompressionType.None,
                                                            m_oCurrentOutGoingPacket.getBinaryHeader().getEncrypted(),
                                                            sTmPath);
	        		m_oRPThread.start();
	        	}
			}
	        else
	        {
	        	packRet.setPartialResponseToken(null);
	        	packRet.setPartialResponse(false);
	        }
	        
	        // Cleared only after a successful parse, so a second endTmMessage without a new
	        // startTmMessage fails with SessFail.
	        m_oCurrentOutGoingPacket = null; // done with this packet
			if(packRet.getCmdId().isError())
			{
				callRequestListener(this, EVT_INTERRUPTED, new TmException(packRet.getCmdId().toInt(), 
						                                                   packRet.getExtendedErrorCode(), 
						                                                   packRet.getErrorString()));
			}

		}
		catch(InterruptedIOException x)
		{
        	// This catch must come before the IOException catch because InterruptedIOException is
        	// a subclass. A "Request Cancelled" message means a deliberate cancel and becomes
        	// EndSession; any other interruption becomes SessionTimeout.
        	if(x.getMessage() != null &&
        			x.getMessage().equals("Request Cancelled"))
        	{
        		throw new TmException(eCmdId.EndSession.toInt(), x.getMessage());
        	}
        	else
        	{
	    		throw new TmException(eCmdId.SessionTimeout.toInt(), "TM Error: InterruptedIOException:" + x.getMessage());
        	}
		}
		catch(IOException x)
		{
			MocaLog.getLog().logMessage("TmSession.endTmMessage -- caught IOException - " + x.toString(), MocaLog.eMocaLogLevel.Normal);
        	// On BlackBerry a cancelled read counts as EndSession only when this session was
        	// stopped, since stopSession's disconnect produces exactly that cancel; otherwise it
        	// is SessFail.
        	if(x.getClass().toString().indexOf("net.rim.device.api.io.IOCancelledException") >= 0)
        	{
        		synchronized(m_csStopSession)
        		{
        			if(m_bStopped)
        			{
        				// We got stopped, the IOCancel is just due to closing our http connection
        				throw new TmException(eCmdId.EndSession.toInt(), x.getMessage());
        			}
        		}
        		throw new TmException(eCmdId.SessFail.toInt(), "Connection cancelled");
        	}
        	// On Android, force stuff to get stopped with endsession exception
        	else if(PlatformUtils.isAndroid() && 
        			x.getMessage() != null &&
        			x.getMessage().endsWith("is closed"))
        	{
        		// On Android, a closed stream or socket and an IOException without a message are
        		// treated as a stop, and a message mentioning SSL becomes SSLFail; everything
        		// else, on any platform, becomes SessionTimeout.
        		throw new TmException(eCmdId.EndSession.toInt(), x.getMessage());
        	}
        	else if(PlatformUtils.isAndroid() && 
        			x.getMessage() != null &&
        			x.getMessage().indexOf("SSL") != -1)
        	{
        		throw new TmException(eCmdId.SSLFail.toInt(), x.getMessage());
        	}
        	else if(PlatformUtils.isAndroid() && 
        			x.getMessage() != null &&
        			x.getMessage().endsWith("Socket closed"))
        	{
        		throw new TmException(eCmdId.EndSession.toInt(), x.getMessage());
        	}
        	else if(PlatformUtils.isAndroid() && 
        			x.getMessage() == null)
        	{
        		throw new TmException(eCmdId.EndSession.toInt(), "");
        	}
        	else
        	{
        		throw new TmException(eCmdId.SessionTimeout.toInt(), "TM Error: IOException:" + x.getMessage());
        	}
		}
		}
		catch(TmException x)
		{
			// Every TmException from this method, including stop and HTTP status errors, reaches
			// the listener as EVT_INTERRUPTED before it is rethrown.
			callRequestListener(this, EVT_INTERRUPTED, x);
			throw x;
		}

		return packRet;
   }
   
   /**
    * Clears the stop flag so this session accepts requests again after stopSession.
    */
   public void reactivateSession()
   {
	   synchronized(m_csStopSession)
	   {
		   m_bStopped = false;
	   }
   }
   
   /**
    * Sets the stop flag, then disconnects so that a thread blocked in endTmMessage reading the
    * reply gets an IOException, which the catch blocks there map to EndSession in the cases they
    * handle. It also stops a running partial-response thread. Everything happens under the stop
    * lock, so a concurrent start or end check sees the flag.
    */
   public void stopSession() throws TmException
   {
	   synchronized(m_csStopSession)
	   {
		   m_bStopped = true;
		   try
		   {
			   // Cancel the http connection, just in case we are in the middle of a read
			   m_oServerConnection.disconnect();
		   }
		   catch(IOException x)
		   {
			   throw new TmException(eCmdId.SessFail.toInt(), x.getMessage());
		   }
		   
		   // Stop any partial response requests  
		   if(m_oRPThread != null)
			   m_oRPThread.stopSession();
	   }
   }

   /**
    * Protected, so a subclass can change what a kill pill does; this version clears the whole
    * client configuration.
    */
   protected void executeKillPill()
   {
		ClientConfig oConfig = new ClientConfig();
		oConfig.clearConfig();
   }
   
   /************************************************************************
    * Partial Result Thread
    ************************************************************************/

   protected static class PartialResponseThread extends Thread
   {
		/**
		 * Connection details taken from the parent session, so each follow-up request can open its
		 * own ServerConnection.
		 */
		private ServerConnectionInfo m_oServerInfo;
		private CompositeInputStream m_isStreams;
		private String m_sRPToken;
		private boolean m_bEncrypt;
		private boolean m_bCompress;
		private String m_sDestUri;
		private String m_sTmPath;
		
		/**
		 * Session for the request in flight, guarded by this thread object's monitor together with
		 * m_bGotQuitSignal.
		 */
		private TmSession m_oCurrentSession = null;
		private boolean m_bGotQuitSignal = false;
		
		protected PartialResponseThread(ServerConnectionInfo oServerInfo,
				                        CompositeInputStream isStreams,
                                        String sRPToken,
                                        String sDestUri,
                                        boolean bCompress,
                                        boolean bEncrypt,
                                        String sTmPath)
		{
			m_oServerInfo = oServerInfo;
			m_isStreams = isStreams;
			m_sRPToken = sRPToken;
			m_bEncrypt = bEncrypt;
			m_bCompress = bCompress;
			m_sDestUri = sDestUri;
			m_sTmPath = sTmPath;
		}
		
		/**
		 * Fetches partial-result parts one request at a time, each on a fresh connection and
		 * session, with an empty Data body whose destination is the original one plus "&rptoken="
		 * and the current token. Each reply's body is appended to the composite stream, and a
		 * reply without a token is appended as the final part and ends the loop. An error command
		 * or a TmException is stored on the composite stream as an IOException, so the reader of
		 * the first response sees it.
		 */
		@Override
		public void run()
		{
			try
			{
				boolean bDone = false;
				while(!bDone)
				{
					ServerConnection oConn = new ServerConnection(m_oServerInfo);
					// The new session is published and the quit flag is checked under the same
					// lock that stopSession takes. A stop therefore either sees this session and
					// stops it, or sets the flag first, and the loop exits before sending.
					synchronized (this)
					{
						m_oCurrentSession = new TmSession(oConn);
						if(m_bGotQuitSignal)
							break;
					}
					m_oCurrentSession.startTmMessage("",
                                                      m_sTmPath,
				   		                              eCmdId.Data, 
													  m_sDestUri + "&" + URL_VAR_RP_TOKEN + "=" + m_sRPToken,
													  m_bCompress, 
													  m_bEncrypt);
					// Nothing is written between start and end, so the follow-up request carries
					// an empty body; passing true stops endTmMessage from starting another thread.
					TmPacket packRet = m_oCurrentSession.endTmMessage(m_sTmPath, true);
					eCmdId eCmdId1 = packRet.getCmdId();
					if(eCmdId1.isError())
					{
						m_isStreams.setIOException(new IOException(packRet.getErrorString()));
						break;
					}
					m_sRPToken = packRet.getPartialResponseToken();
					if(m_sRPToken == null)
						bDone = true;
					m_isStreams.addStream(packRet.getIncomingBodyStream(), bDone);
				}
			}
			catch(TmException x)
			{
				m_isStreams.setIOException(new IOException(x.getMessage()));
			} 
		}
		
		/**
		 * Called from the parent's stopSession. Stopping the current session makes its next stop
		 * check fail with EndSession, which run turns into an IOException on the stream.
		 * Exceptions from stopping the current session are dropped.
		 */
		public void stopSession()
		{
			try
			{
				synchronized (this)
				{
					if(m_oCurrentSession != null)
						m_oCurrentSession.stopSession();
					m_bGotQuitSignal = true;
				}
			}
			catch(TmException x)
			{
				// ignored
			}			
		}
   }
   

	
	/************************************************************************
	 * Debug listeners
	 ************************************************************************/
	
	static TmRequestListener s_oRequestListener = null;
	
	/**
	 * Static and shared by all sessions; sessions built before a listener is set get their
	 * counters later, in startTmMessage.
	 */
	public static void setRequestListener(TmRequestListener oListener)
	{
		s_oRequestListener = oListener;
	}
	/**
	 * Static synchronized, so events from all sessions and partial-response threads are delivered
	 * one at a time. Before any notification, end-of-response and interrupt events mark the
	 * connection as not connected on platforms other than Android, whether or not a listener is
	 * set. Listener calls are skipped when the session has no counters.
	 */
	public static synchronized void callRequestListener(TmSession oParentSession, 
			                                            int iEvent,
			                                            Exception xInterrupted)
	{		
		if((oParentSession != null) && (oParentSession.m_oServerConnection != null))
		{
			switch(iEvent)
			{
				case EVT_END_REQ:
					break;
				case EVT_END_RESP:
				case EVT_INTERRUPTED:
					if (PlatformUtils.isAndroid() == false)
					{
						// Mark the connection as no longer connected
						oParentSession.m_oServerConnection.setConnected(false);
					}
					break;
				case EVT_BEGIN_REQ: 
				case EVT_BEGIN_RESP:
					break;
			}
		}
		if(s_oRequestListener != null)
		{
			// Without counters there is no RequestInfo to pass, so no callback is made.
			if((oParentSession == null) || (oParentSession.m_oRequestResponseCounts == null))
			{
				return;
			}

			switch(iEvent)
			{
				case EVT_BEGIN_REQ:
					try
					{
						s_oRequestListener.BeginRequest(oParentSession.m_oRequestResponseCounts);
					}
					catch(Exception x){
						// A failing listener is logged and the event is dropped, so it cannot
						// break a request in progress.
						MocaLog.getLog().logMessage("RequestListner callback threw an unexpected exception:" + x.getMessage(), MocaLog.eMocaLogLevel.Normal);
					}
					return;
				case EVT_END_REQ:
					try
					{
						s_oRequestListener.EndRequest(oParentSession.m_oRequestResponseCounts); 
					}
					catch(Exception x){
						MocaLog.getLog().logMessage("RequestListner callback threw an unexpected exception:" + x.getMessage(), MocaLog.eMocaLogLevel.Normal);
					}
					return;
				case EVT_BEGIN_RESP:
					try
					{
						s_oRequestListener.BeginResponse(oParentSession.m_oRequestResponseCounts);
					}
					catch(Exception x){
						MocaLog.getLog().logMessage("RequestListner callback threw an unexpected exception:" + x.getMessage(), MocaLog.eMocaLogLevel.Normal);
					}
					return;
				case EVT_END_RESP:
					try
					{
						s_oRequestListener.EndResponse(oParentSession.m_oRequestResponseCounts);
					}
					catch(Exception x){
						MocaLog.getLog().logMessage("RequestListner callback threw an unexpected exception:" + x.getMessage(), MocaLog.eMocaLogLevel.Normal);
					}
					return;
				case EVT_INTERRUPTED:
					try
					{
						s_oRequestListener.Interrupted(oParentSession.m_oRequestResponseCounts, xInterrupted);
					 }
					catch(Exception x){
						MocaLog.getLog().logMessage("RequestListner callback threw an unexpected exception:" + x.getMessage(), MocaLog.eMocaLogLevel.Normal);
					}
					return;
			}
		}
	}
}
