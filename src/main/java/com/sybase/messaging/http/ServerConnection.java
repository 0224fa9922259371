/*
 * Opens an HTTP POST connection to a configured server, adds auth, cookie, routing and custom
 * headers, and hands the caller an output stream for the request body. Calls go in order: connect,
 * write to getOutputStream, then getResponseCode and/or getResponseData, both of which first call
 * awaitResponse. awaitResponse runs HttpAsyncRequest on a worker thread that blocks in
 * HttpURLConnection.getResponseCode and signals m_oAwaitEvent, while the caller waits with the
 * configured timeout; disconnect cancels a pending wait. Connection ids used in routing URIs come
 * from a static pool shared by all instances and guarded by locking that pool; an id sticks to its
 * instance until releaseConnectionId returns it.
 */
package com.sybase.messaging.http;

import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.sybase.messaging.http.HTTPAuthManager.Credentials;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MoEvent;
import com.sybase.mo.MoEvent.eWaitResults;
import com.sybase.mo.MocaLog;
import com.sybase.mo.MocaLog.eMocaLogLevel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLException;

public class ServerConnection
{
	// -------------------------------- DATA ---------------------------------

	private ServerConnectionInfo m_oServerInfo = null;
	/**
	 * Pooled id assigned by determineConnectionId on first use; stays with this instance until
	 * releaseConnectionId sets it back to null.
	 */
	private String m_sConnectionIdToReuse = null;

 	private HttpURLConnection m_oConn = null;
 	private DataOutputStream m_oOutStream = null;
 	/**
 	 * True once connectImpl has obtained the output stream and until disconnect; the stream and
 	 * response getters throw "Not connected" while it is false.
 	 */
 	private boolean m_bConnected = false;
 	/**
 	 * When true, getResponseCode does not pass a 404 to the HTTP error callback.
 	 */
 	private boolean m_bSuppressDiscovery404Errors = false;

 	/**
 	 * Signaled by the worker thread when the response arrives, or by cancel; awaitResponse resets
 	 * it before starting the worker.
 	 */
 	private MoEvent m_oAwaitEvent = new MoEvent(true, false);
 	/**
 	 * The response wait for the current connection; disconnect replaces it with a fresh instance
 	 * so the next request starts not done.
 	 */
 	private HttpAsyncRequest m_oCurrentAsyncRequest = new HttpAsyncRequest();

 	private final String HEADER_SAP_PASSPORT = "sap-passport";
	private final String HEADER_X_SUP_APPCID = "X-SUP-APPCID";

 	/**
 	 * Last minted id; it only increments, so minted ids run "1", "2", "3" and so on.
 	 */
 	private static int s_iConnectionIdValues = 0;	
 	/**
 	 * Free pool of released id strings shared by all instances; it is also the lock for every id
 	 * allocation and release.
 	 */
 	private static Vector s_listConnectionIds = new Vector(10);

	public static final int HTTP_OK = 200;
	public static final int HTTP_BAD_REQUEST = 400;
	public static final int HTTP_AUTH_FAILURE = 401;
	public static final int HTTP_FORBIDDEN = 403;
	public static final int HTTP_NOT_FOUND = 404;
	public static final int HTTP_LENGTH_REQUIRED = 411;

	// ------------------------------- PUBLIC --------------------------------

	public ServerConnection(ServerConnectionInfo oInfo)
	{
		// A null info is replaced by one loaded from config, so later code never needs to check
		// m_oServerInfo for null.
		m_oServerInfo = oInfo;

		if (null == m_oServerInfo)
			m_oServerInfo = new ServerConnectionInfo();
	}

	// -----------------------------------------------------------------------

	public ServerConnection()
	{
		m_oServerInfo = new ServerConnectionInfo();
	}
	
	// -----------------------------------------------------------------------

	public ServerConnectionInfo getInfo() {return(m_oServerInfo);}

	// -----------------------------------------------------------------------
	
	public String makeServerRoutingUri(String sModule)
	{
		return(makeServerRoutingUri(sModule, ""));
	}
	
	// -----------------------------------------------------------------------

	public String makeServerRoutingUri(String sModule, String sModuleArgs)
	{
		String sRet = "tm://" + sModule + "?cid=" + m_oServerInfo.m_sCompanyId + "&devid=" + m_oServerInfo.m_sDeviceId + "&devtype=" + m_oServerInfo.m_sDevType + "&connid=" + determineConnectionId();

		// If we are using handheld id validation, then append it to the 
		// routing URI
		if ((null != m_oServerInfo.m_sValCode) && (m_oServerInfo.m_sValCode.length()>0))
			sRet += "&valcode=" + m_oServerInfo.m_sValCode;
		
		// Append passed in args to the routing URI
		if (sModuleArgs.length() > 0)
			sRet += "&" + sModuleArgs;

		return (sRet);
	}
	
	// -----------------------------------------------------------------------

	public String makeServerRoutingUri(String sModule, boolean bNoAuth, String sSupRequestId)
	{
		// Example: bNoAuth true and request id "a b" give the args "noauth=true&supid=a%20b"; the
		// request id is encoded with Uri.encode.
		String sAdditionalArgs = "";
		
		if (bNoAuth)
			sAdditionalArgs = "noauth=true";
		
		if ((null != sSupRequestId) && (sSupRequestId.length() > 0))
		{
			if (sAdditionalArgs.length() > 0)
				sAdditionalArgs += "&";
			
			sAdditionalArgs += "supid=" + Uri.encode(sSupRequestId);
		}
		
		return (makeServerRoutingUri(sModule, sAdditionalArgs));
	}
	
	// -----------------------------------------------------------------------
	
	public void connect(String sUrl) throws IOException
	{
		MocaLog.getLog().logMessage("ServerConnection: connect to:" + sUrl, eMocaLogLevel.Everything);

		try
		{
			connectImpl(sUrl);
		}
		catch (SocketException ex)
		{
			MocaLog.getLog().logMessage("ServerConnection.connect --- caught SocketException - " + ex.toString(), eMocaLogLevel.Normal);

			// Retries once, only when the message contains ECONNRESET after its first character
			// and keep-alive is not already "false"; a second failure propagates, and any other
			// SocketException is rethrown.
			if (ex.toString().indexOf("ECONNRESET") > 0 && 
					!"false".equalsIgnoreCase(System.getProperty("http.keepAlive")))
			{
	           	// On ECONNRESET, retry once with http.keepAlive disabled
				MocaLog.getLog().logMessage("ServerConnection.connect --- connect again with disable http.keepAlive property.", eMocaLogLevel.Normal);
	           	try
		        {
	               	// This system property affects every connection in the process while it is
	               	// set, and the finally block sets it to "true" whatever it was before.
	               	System.setProperty("http.keepAlive", "false");
	       			connectImpl(sUrl);
		        }
	           	finally{
	                System.setProperty("http.keepAlive", "true");
            	}
			}
			else
			{
				throw(ex);
			}
		}
	}
	
	//---------------------------------------------------------------------------

	private void connectImpl(String sUrl) throws IOException
	{
		// Tears down any previous connection first, so an instance holds at most one open
		// connection.
		disconnect();
		
		URL url = new URL(sUrl);
		m_oConn = (HttpURLConnection)url.openConnection();
			
		// Basic authentication
		Credentials oCred = HTTPAuthManager.getInstance().getCredentials();
		if (null != oCred)
		{
			String sCurrentUserName = oCred.m_sCurrentUserName;
			String sCurrentPassword = oCred.m_sCurrentPassword;
			if (null != sCurrentUserName && null != sCurrentPassword)
			{
				// Basic auth value is "user:password" as ASCII bytes in Base64 without line
				// breaks; it is sent only when both parts are non-null.
				String sBase64EncodedCredentials = Base64.encodeToString((sCurrentUserName + ":" + sCurrentPassword).getBytes("US-ASCII"), Base64.NO_WRAP);
				m_oConn.addRequestProperty("Authorization","Basic " +  sBase64EncodedCredentials);
		    }
		}
		
		// Attach stored cookies
		CookieJar.setRequestCookies(m_oConn);
		
		// Chunked streaming only on API level 15 and below
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			MocaLog.getLog().logMessage("Use chunkedStreamingMode.", eMocaLogLevel.Detailed);
			// Streams the body in 100 KB chunks; on later API levels no streaming mode is set.
			m_oConn.setChunkedStreamingMode(100 * 1024);
		}
		else
		{
			MocaLog.getLog().logMessage("Do not Use chunkedStreamingMode.", eMocaLogLevel.Detailed);
		}

		m_oConn.setDoInput(true);
		m_oConn.setDoOutput(true);
		// Connect timeout is fixed at 30 seconds; the read timeout is set below only when
		// configured.
		m_oConn.setConnectTimeout(30 * 1000);
				
		// Set the request headers/attributes for the HTTP request.
		m_oConn.setRequestMethod("POST");
		m_oConn.setRequestProperty("User-Agent", "MobileOffice");
		
		// Explicitly set the host (and port).
		m_oConn.setRequestProperty("host", m_oServerInfo.m_sServerName + ":" + m_oServerInfo.m_sPort);
		
		// Read timeout and RS timeouts only when a connection timeout is configured.
		if ((m_oServerInfo.m_iConnTimeoutSecs > 0))
		{
			m_oConn.setReadTimeout(m_oServerInfo.m_iConnTimeoutSecs * 1000);
			
			//customize rs timeout in case different from default.
			int iRsTimeoutMinutes = (m_oServerInfo.m_iConnTimeoutSecs / 60 ) + 1;
			m_oConn.setRequestProperty("IAS-RS-App-Timeout-Minute", iRsTimeoutMinutes + "");
			// Set http.KeepAlive timeout <sec>
			m_oConn.setRequestProperty("KeepAlive", (iRsTimeoutMinutes * 60) + "");
		}
		m_oConn.setRequestProperty("Content-Type", "application/octet-stream");
		m_oConn.setRequestProperty("Cache-Control", "no-cache");
		m_oConn.setRequestProperty("Pragma", "no-cache");
		
		//IRV Header
		if ((m_oServerInfo.m_sRSAffinityHeader != null) && (m_oServerInfo.m_sRSAffinityHeader.length() > 0))
			m_oConn.setRequestProperty("IAS-RS-Cookie", m_oServerInfo.m_sRSAffinityHeader);
		
		//Ias RS Homing cookie
		String sHomingCookie = HomingCookieManager.getInstance().getHomingCookie();
		if (sHomingCookie != null)
		{
			m_oConn.setRequestProperty("Ias-Rs-Homing-Cookie", sHomingCookie);
		}
		
		// The sap-passport and X-SUP-APPCID entries are put into or removed from this table before
		// it is applied to the request.
		Hashtable oCustomHeaders = HTTPAuthManager.getInstance().getHTTPHeaders();

		//Get the sap-passport header.  If not null, set as header
		String sSapPassport = m_oServerInfo.m_sSapPassport;
		
		if ((sSapPassport != null) && (sSapPassport.length() > 0)) 
		{
			Vector oV = new Vector();
			oV.add(sSapPassport);
			// A non-empty passport is sent as one value; an empty one removes any entry left from
			// an earlier connect.
			oCustomHeaders.put(HEADER_SAP_PASSPORT,oV);
		} 
		else {
			//If sap-passport header exist, remove it.
			if (oCustomHeaders.containsKey(HEADER_SAP_PASSPORT)){
				oCustomHeaders.remove(HEADER_SAP_PASSPORT);
			}
		}

		Vector oV = new Vector();
		oV.add(m_oServerInfo.m_sDeviceId);
		// The device id is always sent as the app connection id header.
		oCustomHeaders.put(HEADER_X_SUP_APPCID, oV);		
		
		if (oCustomHeaders != null)
		{
			Enumeration headerNames = oCustomHeaders.keys();
			while (headerNames.hasMoreElements()) 
			{
				String strName = (String) headerNames.nextElement();
				
				// Each value is a Vector of strings joined with commas, so ["a","b"] becomes "a,b"
				// and an empty Vector gives an empty header value.
				Enumeration headerValuesEnumerator = ((Vector) oCustomHeaders.get(strName)).elements();
				String strValue = "";
				while (headerValuesEnumerator.hasMoreElements())
				{
					if (strValue.length()>0) strValue += ",";
					String curVal = (String) headerValuesEnumerator.nextElement();
					strValue += curVal;
				}
				// setRequestProperty replaces a value set above under the same name, so a custom
				// header can override one of the fixed headers.
				m_oConn.setRequestProperty(strName,strValue);
			}
		}
		
		try
		{
			// Establish the HTTP request out stream.
			m_oOutStream = new DataOutputStream(m_oConn.getOutputStream());

			m_bConnected = true;
		}
		catch(IOException ex)
		{
			if(ex instanceof SSLException)
			{
				// TLS failures are reported to the client library before the exception is
				// rethrown.
				MessagingClientLib.getInstance().OnCientCertificateError(ex.getMessage());
			}
			throw(ex);
		}
		catch (Exception e)
		{
			// Turn runtime exceptions into IO exceptions.
			throw(new IOException(e.getMessage()));
		}
	}
	
	// -----------------------------------------------------------------------

	public DataOutputStream getOutputStream() throws IOException
	{
		if (!m_bConnected)
			throw(new IOException("Not connected"));

		return(m_oOutStream);
	}
	
	// -----------------------------------------------------------------------

	public int getResponseCode() throws IOException
	{
		if (!m_bConnected)
			throw(new IOException("Not connected"));

		// Blocks until the response arrives, the timeout expires, or the request is canceled.
		awaitResponse();
		
		int iResponseCode = m_oConn.getResponseCode();
		
		// Over HTTPS a 411 is treated as a 401, so the auth challenge handling below runs.
		if (m_oServerInfo.m_bUseHttps && (iResponseCode == HTTP_LENGTH_REQUIRED))
		{
			iResponseCode = HTTP_AUTH_FAILURE;
		}
		
		// A new affinity cookie from the server is kept in the server info, where it is sent as
		// IAS-RS-Cookie on the next connect, and in the homing cookie manager.
		String sRSHeaderAffinityHeader = m_oConn.getHeaderField("IAS-RS-Set-Cookie");
		
		if (sRSHeaderAffinityHeader != null && sRSHeaderAffinityHeader.length() > 0) 
		{
			m_oServerInfo.m_sRSAffinityHeader = sRSHeaderAffinityHeader;
			HomingCookieManager.getInstance().setHomingCookie(sRSHeaderAffinityHeader);
		}
		
		if (iResponseCode != HTTP_OK)
		{
			if (iResponseCode == HTTP_BAD_REQUEST)
			{
				// A 400 drops affinity: "reset" is non-empty, so it is sent as IAS-RS-Cookie next
				// time, and the homing cookie is cleared.
				m_oServerInfo.m_sRSAffinityHeader = "reset";
				HomingCookieManager.getInstance().setHomingCookie(null);
			}

			// A -1 code means no valid response and is never reported; a 404 is skipped while
			// suppression is on.
			if (!(m_bSuppressDiscovery404Errors && (iResponseCode == HTTP_NOT_FOUND))&& (iResponseCode != -1))
				HTTPAuthManager.getInstance().callOnHTTPError(iResponseCode, m_oConn.getResponseMessage(), getHTTPHeaders());
		}
	
		if(iResponseCode == HTTP_AUTH_FAILURE)
		{
			String sAuthenticate = m_oConn.getHeaderField("WWW-Authenticate");
			String sRealm = "";
			
			if (sAuthenticate != null)
			{
				// Example: `Basic realm="Corp"` matches at "basic realm", the text after '=' is
				// `"Corp"`, and stripping the quotes gives Corp. Any other scheme leaves the realm
				// empty.
				final String realmToken = "basic realm";
				int iRealm = sAuthenticate.toLowerCase().indexOf(realmToken);
				
				if (iRealm >= 0)
				{
					int iEquals = sAuthenticate.indexOf("=", iRealm);
					
					if (iEquals >= 0)
					{
						sRealm = sAuthenticate.substring(iEquals + 1).trim();
						if (sRealm.charAt(0) == '"')
						{
							sRealm = sRealm.substring(1, sRealm.length());
						}
						if (sRealm.charAt(sRealm.length() - 1) == '"')
						{
							sRealm = sRealm.substring(0, sRealm.length() - 1);
						}
						sRealm = sRealm.trim();
					}
				}
			}
			
			// The challenge listener is called on every 401, with an empty realm when none was
			// parsed.
			HTTPAuthManager.getInstance().callChallengeListener(m_oServerInfo.m_sServerName, sRealm);	
		}

		return (iResponseCode);
	}
	
	// -----------------------------------------------------------------------

	public DataInputStream getResponseData() throws IOException
	{
		if (!m_bConnected)
			throw(new IOException("Not connected"));

		awaitResponse();
		// awaitResponse does nothing once the request is done, so calling this after
		// getResponseCode does not wait again.
		return(new DataInputStream(m_oConn.getInputStream()));
	}

	// ------------------------------- PRIVATE --------------------------------

	private void awaitResponse() throws IOException
	{
		HttpAsyncRequest asynRequest = m_oCurrentAsyncRequest;
			
		// Only a request not yet done is run; once done, later calls return at once.
		if ((null == asynRequest) || (false == asynRequest.m_bDone))
		{
			Thread t = new Thread(asynRequest);
		
			// Fire off the http request.  Thread will be used to fire the request.
			m_oAwaitEvent.reset();
			t.start();
		
			// Need to wait for the request to complete.  Timeout if requested.
			eWaitResults eResult = m_oAwaitEvent.waitForEvent((m_oServerInfo.m_iConnTimeoutSecs > 0) ? (m_oServerInfo.m_iConnTimeoutSecs * 1000) : -1);
		
			if (eResult == eWaitResults.TimedOut)
			{
				// On timeout the affinity is reset and InterruptedIOException is thrown; the
				// worker thread is not stopped here.
				m_oServerInfo.m_sRSAffinityHeader = "reset";
				throw(new InterruptedIOException("Request Timed Out"));
			}
			else if (eResult != eWaitResults.Ok)
				throw(new IOException("Error waiting for server response"));

			// Did the request succeed?
			IOException oError = asynRequest.getError();

			// The error may have been set by the worker or by cancel during disconnect.
			if (null != oError)
				throw(oError);
			
			//save any cookie send by server
			CookieJar.saveResponseCookies(m_oConn);
		}
	}

	// -----------------------------------------------------------------------

	public void disconnect() throws IOException
	{
		if (m_bConnected)
		{
			// The flag is cleared first; when not connected the whole method does nothing, which
			// is the case on a fresh instance.
			m_bConnected = false;
			
			// Always reset the affinity header.
			m_oServerInfo.m_sRSAffinityHeader = "reset";
			
			// Cancel any outstanding HTTP request.
			if (null != m_oCurrentAsyncRequest)
			{
				// cancel wakes any waiter with "Request Cancelled"; the fresh object lets the next
				// request's wait start not done.
				m_oCurrentAsyncRequest.cancel();
				m_oCurrentAsyncRequest = new HttpAsyncRequest();
			}
			
			// close the connection
			if(m_oConn!=null) m_oConn.disconnect();
		}
	}
	
	// -----------------------------------------------------------------------

	private String determineConnectionId()
	{
		synchronized (s_listConnectionIds) 
		{
			
			String sRet;

			// Priority: the messaging connection id, then this instance's held id, then a pooled
			// or newly minted one.
			if (m_oServerInfo.getMocaConnectionId().length() > 0)
			{
				// Let the moca message object set the connection id if this
				// connection is used by moca messaging.
				sRet = m_oServerInfo.getMocaConnectionId();
			}
			else if (null != m_sConnectionIdToReuse)
			{
				// This connection was assigned an id, so keep using it.
				sRet = m_sConnectionIdToReuse;
			}
			else
			{
				// This connection is NOT assigned an id
				// If there are no ids in the free pool, then mint a new one
				// otherwise reuse an existing one.
				boolean bIsEmptyPool = s_listConnectionIds.isEmpty();

				if (bIsEmptyPool)
				{
					// The counter is only changed under the pool lock, so a minted id is never
					// handed out twice by minting.
					++s_iConnectionIdValues;
					sRet = "" + s_iConnectionIdValues;
				}
				else
				{
					// Steal available one from the pool.
					sRet = (String)s_listConnectionIds.elementAt(0);
					// Released ids are reused first in, first out: taken from the front here and
					// added at the end in releaseConnectionId.
					s_listConnectionIds.removeElementAt(0);				
				}
			
				// Keep reusing this id until it is released.
				m_sConnectionIdToReuse = sRet;
			}

			return (sRet);
		}
		
	}
	
	// -----------------------------------------------------------------------

	public void releaseConnectionId()
	{
		if (null != m_sConnectionIdToReuse)
		{
			synchronized (s_listConnectionIds) 
			{
				// Returns the held id to the end of the pool; a repeated call does nothing because
				// the field is set to null. A messaging connection id is never held here, so it is
				// never pooled.
				s_listConnectionIds.addElement(m_sConnectionIdToReuse);
				m_sConnectionIdToReuse = null;
			}
		}
	}
		
	// -----------------------------------------------------------------------

	private Hashtable getHTTPHeaders()
	{
	   // Copies the response headers into a Hashtable of Vectors, the same shape as the custom
	   // header table, for the HTTP error callback.
	   Map<String,List<String>> mapHttpHeadersSrc = m_oConn.getHeaderFields();
	   
	   Hashtable oHTTPHeadersTarget = new Hashtable();
	   
	   Iterator<String> oSrcMapKeys = mapHttpHeadersSrc.keySet().iterator();
	   while(oSrcMapKeys.hasNext())
	   {   			    			   
		   String strKey = oSrcMapKeys.next();
		   
		   // Skip the entry with a null key (the status line).
		   if(strKey==null)
			   continue;
		   
		   Vector aValuesCopied = new Vector();
		   
		   List<String> lstValues = mapHttpHeadersSrc.get(strKey);
		   
		   for (int i = 0; i < lstValues.size(); i++) 
			   aValuesCopied.addElement(lstValues.get(i));
 
		   oHTTPHeadersTarget.put(strKey, aValuesCopied);
	   }
	   
	   return oHTTPHeadersTarget;
	}	

	// -----------------------------------------------------------------------
	
	public void setSuppressDiscoveryErrors(boolean bSuppress)
	{
		m_bSuppressDiscovery404Errors = bSuppress;
	}
	
	// -----------------------------------------------------------------------
	
	public void setConnected(boolean bIsConnected)
	{
		// Only sets the flag; it neither opens nor closes the connection.
		m_bConnected = bIsConnected;
	}

	// ---------------------------- INNER CLASSES -----------------------------
	
	private class HttpAsyncRequest implements Runnable
	{
		/**
		 * Set in the finally block of run; awaitResponse reads it from the caller's thread.
		 */
		private boolean m_bDone = false;
		private IOException m_oError = null;
		private boolean m_bCanceled = false;

		// -------------------------------------------------------------------

		public void cancel()
		{
			// The error is recorded before m_bCanceled is set, so setError accepts it and rejects
			// later errors from run; if run has already finished, this error is dropped.
			setError(new InterruptedIOException("Request Cancelled"));
			m_bCanceled = true;
			m_oAwaitEvent.set();
		}

		// -------------------------------------------------------------------

		public void run()
		{
			try
			{
				// Fire off the request and get the response.
				int iResponseCode = m_oConn.getResponseCode();
				
				// -1 means the connection did not yield a valid HTTP response.
				if (-1 == iResponseCode)
					throw(new IOException("Invalid HTTP response"));
				
				if (!m_bCanceled)
				{
					// Check for a ping timeout reported by the server.
					String header = m_oConn.getHeaderField("x-oberror");

					// An "x-oberror: Timeout" header turns an otherwise received response into a
					// failure; the check is skipped once canceled.
					if ((header != null) && (header.equals("Timeout")))
						throw(new IOException("Got ping timeout from server"));
				}
			}
			catch (SocketTimeoutException x)
			{
				// If we end up in an exception handler due to being cancelled
				// then a second error will not be set due to logic in setError().
				if (x.getMessage()==null)
					setError(new IOException("Socket Timeout"));
				else
					setError(x);
			}
			catch (IOException x)
			{
				MocaLog.getLog().logMessage("HttpAsyncRequest.run -- caught IOException - " + x.toString(), eMocaLogLevel.Normal);
				
				// If we end up in an exception handler due to being cancelled
				// then a second error will not be set due to logic in setError().
				if (x.getMessage()==null)
					setError(new IOException("IO Error"));
				else
					setError(x);
			}
			catch (Throwable t)
			{
				MocaLog.getLog().logMessage("HttpAsyncRequest.run -- caught Throwable - " + t.toString(), eMocaLogLevel.Normal);
				
				// If we end up in an exception handler due to being cancelled
				// then a second error will not be set due to logic in setError().
				setError(new IOException(t.getMessage()));
			}
			finally
			{
				// m_bDone is set after any error is recorded, so later setError calls are ignored,
				// and the event is signaled whatever the outcome.
				m_bDone = true;
				m_oAwaitEvent.set();
			}
		}

		// -------------------------------------------------------------------

		public synchronized void setError(IOException x)
		{
			// Only the first error is kept, and only while the request is neither canceled nor
			// done.
			if (!m_bCanceled && !m_bDone)
				m_oError = x;
		}

		// -------------------------------------------------------------------

		public synchronized IOException getError()
		{
			return(m_oError);
		}
	}
}
