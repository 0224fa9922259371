package com.sybase.mobile.lib.client;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.sdmconnectivity.AbstractConnectionHandler;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestManager;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestStateElement;
import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sap.mobile.lib.sdmconnectivity.SDMRequestStateElement;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.mobile.lib.supportability.SDMLogger;
import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;
import com.sap.smd.e2e.trace.bustrans.impl.Request;
import com.sap.smd.e2e.trace.bustrans.impl.Response;
import com.sap.smd.e2e.trace.bustrans.impl.TraceController;
import com.sybase.mobile.lib.log.ODPLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.apache.http.util.EntityUtils;

/**
 * Connection handler thread that takes the queued requests of a single
 * application from the request manager and sends them through
 * {@link IMOConnectionFactory}.
 * 
 */
public final class IMOConnectionHandler extends AbstractConnectionHandler {
			
			public static final int HOST = 1;
			public static final int PATH = 2;
			public static final int SSL  = 3;
			
			/**
			 * Shared counter used only to give each handler thread a unique name; it is
			 * incremented without synchronization.
			 */
			protected static int instanceNr = 0;
			ODPLogger log = new ODPLogger();
			
			protected boolean isStarted = false;
			//whether the request data should be sent to the server as a stream
			protected boolean isStreamEnabled = false;
			
			private boolean finishCurrentRequest = false;
			protected IMOConnectionFactory mConnectionFactory;
			protected int connTimeout;
			private boolean mLetThreadTimeOut;
			private Timer mTimer;
			
			/**
			 * The constructor creates a new IMOConnectionHandler instance. 
			 * @param  aRequestManager  a reference to an instance of
			 *         {@link ISDMRequestManager ISDMRequestManager} 
			 *         class, managing the queue of pending requests. 
			 * @param  aLogger          a reference to an instance of
			 *         {@link ISDMLogger ISDMLogger} interface 
			 *         providing the ability to log different severity logs.
			 * @param  aPreferences     a reference to an instance of
			 *         {@link ISDMPreferences ISDMPreferences} 
			 *         class, containing application preferences.
			 */
			public IMOConnectionHandler(ISDMRequestManager aRequestManager,
					ISDMLogger aLogger, ISDMPreferences aPreferences) {
				super(aRequestManager, aLogger, aPreferences);
				instanceNr++;
				mConnectionFactory = new IMOConnectionFactory(aLogger, aRequestManager);
				this.setName("IMOConnectionHandler #" + instanceNr);
				//Grab the connection timeout preference (in seconds) for later use.
				try {
					// The preference is in milliseconds and the factory expects seconds, so 30000
					// becomes 30. If the lookup fails, connTimeout stays at 0.
					connTimeout = (aPreferences.getIntPreference("SDM_CONNECTIVITY_CONNECTION_TIMEOUT").intValue())/1000;
				} catch (SDMPreferencesException e) {
					e.printStackTrace();
				}
			}
			
			/**
			 * Waits for queued requests and processes them until the handler is
			 * stopped or, when thread timeout is enabled, stays idle too long.
			 *  
			 */			
			@Override
			public void run() {
				isStarted = true;
				int timeoutCount = 0;
				// Polls every 200 ms. With thread timeout enabled, 3600/4 = 900 idle polls is
				// about 180 seconds before the thread exits.
				while (true) {
					// Any requests, wait for 200 MS, and try again
					while ((!mRequestManager.hasRequests() && mStop == false) && 
	   					   (timeoutCount < (3600/4))) {
						try {
							this.sleep(200);
							if (mLetThreadTimeOut) {
	   							timeoutCount++;
	   						}
						} catch (InterruptedException ex) {
						    	String exMsg = ex.getMessage();
							String msg = "socket connection thread InterruptedException " +
									(exMsg == null ? "" : exMsg);
							if (mLogger != null && mLogger.canLog()) {
								mLogger.e(this.getName(), msg);
							}
						}
					}
					// Am I stopped, or should I timeout?
					if ((mStop) || (mLetThreadTimeOut) && 
                                                (timeoutCount >= (3600/4)) && 
                                                (!mRequestManager.hasRequests())) {
						return;
					}
					timeoutCount = 0;
					// Requests, fetch them and then we'll jump back up
					while (mRequestManager.hasRequests()) {
			            // In case of mStop is set to true, we have to
			            // call the method stop() otherwise at this place
			            // the application request manager would wait infinity.
			            // Exactly the method stop() cancels all pending
			            // and running requests.
						if (mStop) {
							stop();
							return;
						}										
						// Any pending timer is cancelled before work starts, so it cannot fire
						// while a request is being processed.
						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}
						processRequestsFromQueue();
					}
				}
			}
			
			/**
			 * The method sends the current request, in a synchronized manner. If the
			 * server sends an Unauthorized/401 response, the request manager is terminated
			 * and the listener of the request gets the error.
			 * @return 2561 when the request manager was terminated, 64000 after a request
			 * 		   was sent, 64001 when there was no request to send.       
			 */
			@Override
			public synchronized int makeHttpRequest() {
				// 64001 means nothing was sent; it is returned when there is no request or the
				// request has no listener.
				int returnCode = 64001;
			    // There might be no request pending
				if ((mRequest == null) || (mRequest.getListener() == null)) {
					return returnCode;
				}
				
				isStreamEnabled = mRequest.isStreamEnabled();		
				finishCurrentRequest = false;
				int retryCount = 0;
				int status = 0;
				ISDMRequestStateElement rse = null;
				String url = mRequest.getRequestUrl();
	
				if (url != null) {

					// Add the backend language to url
					url = addBackendLanguageToUrl(url);
										
					// Add device and session information to url
					url = processUrl(url);														
											
					if (mLogger != null && mLogger.canLog()) {
						mLogger.d(this.getName(), "Request URL:" + url);
					}			
						
			        //Make the request and wait for response
					while ((!finishCurrentRequest) && (retryCount < 1)) {
						
						//Adapting the https
						if (url.startsWith("HTTPS")) {
							// Only an upper-case "HTTPS" scheme is rewritten to lower case; other
							// casings are passed through unchanged.
							url = "https" + url.substring(5, url.length());
						}
						rse = performRequest(url, isStreamEnabled, connTimeout);
						status = rse.getHttpStatusCode();
						
						if (mLogger != null && mLogger.canLog()) {
							mLogger.d(this.getName(), "Request status:" + status);
						}
			     	
						// Error code -1 means success and 4 means 401. A 401 is reported once,
						// below, after the request manager is terminated.
						if ((rse.getErrorCode() != -1) && (rse.getErrorCode() != 4)) {
							mRequest.getListener().onError(mRequest, (ISDMResponse)rse.getHttpResponse(), rse);
						}
						
						retryCount++;
						if (containsCode(status, codeArray)) {
						}
					}
						
					// On 401 the whole request manager is terminated, not just this request, and
					// 2561 is returned.
					if (status == 401) {
						returnCode = 2561;
						mRequestManager.terminate();
						mRequest.getListener().onError(mRequest, (ISDMResponse)rse.getHttpResponse(), rse);
					} else {
						returnCode = 64000;
					}
					
				}
				return returnCode;
			}
			
			/**
			 * Utility to determine the presence of HTTP status code in the code array
			 * @param code
			 * 		the HTTP status code
			 * @param codeArray
			 * 		array of HTTP status codes to check with
			 * @return
			 * 		true if the code array contains the HTTP status code
			 * 		false otherwise
			 */
			private boolean containsCode(int code, int [] codeArray){
				boolean result = false;
				for (int i=0; i<codeArray.length; i++) {
					if (code == codeArray[i]) {
						result = true;
						break;
					}
				}
				return result;
			}
			
			/**
			 * This method performs the network request.
			 * @return ISDMRequestStateElement 
			 * 		   this object will carry the response and 'reason code' of the request.
			 */
			@SuppressWarnings("unused")
			private synchronized ISDMRequestStateElement performRequest(String url, boolean isStreamEnabled, int conTimeout) {
				
				ISDMRequestStateElement result = null;
				
				// This check is to see if we should really go on
		        // working on this thread. In case the calling Method sendOnError
				// may terminates the ApplicationRequestManager but
				// this thread might go on working.
				if (!isStarted) {
					result = new SDMRequestStateElement();
				    return result;
				} 
				
				// The factory's header map is shared between requests, so it is cleared first to
				// stop one request's headers leaking into the next.
				mConnectionFactory.clearHeaders();
				ISDMResponse response=null;
				// Relative URLs get their scheme and host from the base URL. The scheme is https
				// when the base URL starts with "https" in any case, otherwise http. Error code 5
				// means there is no base URL.
				if (url.startsWith("/")) {
					String host = mRequestManager.getConnectivityParameters().getBaseUrl();
					if (host == null) {
						int errorCode = 5;
						result = new SDMRequestStateElement(errorCode); 
						return result;
					}
					String prefix = "http://";
					if (host.regionMatches(true, 0, "https", 0, 5)) {
						prefix = "https://";
					}
					host = getHost(host);
					url = prefix + host + url;
				}

				try {
					mConnectionFactory.setRequestMethod(mRequest.getRequestMethod());
				} catch (Exception e) {
					int errorCode;
					errorCode = 1;
					result = new SDMRequestStateElement(errorCode, e);
					return  result;
				}
				
				mConnectionFactory.setConnectionHeader("X-Requested-With","XMLHttpRequest");
				try {
					mPreferences.getStringPreference("SAP_APPLICATIONID_HEADER_VALUE");
				} catch (SDMPreferencesException e) {
					log.e(null,"Failed to get SAP_APPLICATIONID_HEADER_VALUE",e);
				}
				// Application and device headers are set before the request's own headers, so a
				// request header with the same name overrides them.
				mConnectionFactory.setConnectionHeader("X-SAP-applicationId", log.getApplicationId());
				mConnectionFactory.setConnectionHeader("X-SAP-deviceId", getIMEI());
				Map<String, String> headers = mRequest.getHeaders();
				if (headers != null) {
					for (Iterator<String> it = headers.keySet().iterator(); it.hasNext();) {
						String headerName = it.next();
						String headerValue = headers.get(headerName);
						mConnectionFactory.setConnectionHeader(headerName, headerValue);
					}
				}
				
				try {
					/* Handle the initial request */
					String upa = getBasicAuthHeader();
					ODPClientConnection.getInstance().setsUpa(upa);
					if (!isStarted) {
						result = new SDMRequestStateElement();
						return result;
					}
					log.d(null,"Entering Glue");
					long startRequesttime=System.currentTimeMillis();
					response = mConnectionFactory.makeRequest(url, mRequest.getData(), mRequest.getDataStream(),
							isStreamEnabled, mRequest.getPassport(), conTimeout);
					long stopRequestTime=System.currentTimeMillis();
					
					//Inserting Timing or RTT data into the BTX message
					if(BusTransXmlWriter.getInstance().
		  	       	     isBusinessTransactionTracingStarted()){
						Response iResponse = new Response();
						Request iRequest = (Request) mRequest.getE2eRequest();
						TraceController.getInstance().createStep(iRequest);
						SDMLogger.e2eStep++;
						long reqSize = 0;
						long respSize = 0 ;
						String content = "";
						String reqMethodName = "GET";
						switch (mRequest.getRequestMethod()) {
						case 1:
							reqMethodName = "GET";
							break;
						case 2:
							reqMethodName = "POST";
							break;
						case 3:
							reqMethodName = "PUT";
							break;
						case 4:
							reqMethodName = "DELETE";
							break;
						default:
							reqMethodName = "GET";
							break;
						}
						iRequest.setContent(reqMethodName+" "+mRequest.getRequestUrl() + " HTTP/1.1");
						iRequest.setHeaders(mRequest.getHeaders());
						if(mRequest.getData()!=null){
							reqSize = (new String(mRequest.getData()).length());
						}
						iRequest.setSentBytes(reqSize);
						
						int statusE2e = response.getStatusLine().getStatusCode();
						iResponse.setResponseCode(statusE2e);
						// These headers exist only while business transaction tracing is on,
						// because the factory adds them under the same check. They are removed so
						// they do not appear in the traced response headers.
						long startRequesttimestr = new Long(response.getFirstHeader("BTXW_firstByteSent").getValue());
						long stopRequestTimestr = new Long(response.getFirstHeader("BTXW_lastByteReceived").getValue());
						response.removeHeaders("BTXW_firstByteSent");
						response.removeHeaders("BTXW_lastByteReceived");
						iResponse.setHeaders(response.getHeadersMap());
						try{
							// The entity is read twice. If it can be read only once, the second
							// read fails, so content stays empty while respSize is set.
							respSize = EntityUtils.toString(response.getEntity()).length();
							content = EntityUtils.toString(response.getEntity());
						}
						catch(Exception e){
							log.i(null, "Response has no body, setting the same in BTX");
						}
						
						iResponse.setContent(content);
						iResponse.setReceivedBytes(respSize);
						
						log.i(null, "The times are " + "startRequesttimestr " + startRequesttimestr 
								+ " stopRequestTimestr" + stopRequestTimestr);
						try {
							TraceController.getInstance()
									.addTransactionId(iRequest, mRequest.getTransId());
							TraceController.getInstance().addMessage(iRequest, iResponse,
									startRequesttimestr, stopRequestTimestr);
						} catch (Exception e) {
							log.e(null,"Exception ",e);
						}
						log.i(null, "Time added to BTX msg");
					}
					
					log.d(null,"Exit from Glue");
					int status = response.getStatusLine().getStatusCode();
					if (!isStarted) {
						result = new SDMRequestStateElement();
						return result;
					}
					if (finishCurrentRequest) {
						result = new SDMRequestStateElement();
						return result;
					}
					if (finishCurrentRequest) {
						result = new SDMRequestStateElement();
						return result;
					}
					result = new SDMRequestStateElement();						
					// 200, 201 and 204 count as success. Other statuses map to error code 1,
					// except 401, which maps to 4, and 400, which maps to 6. Statuses from 202 to
					// 399 other than 204 and 307 leave the default element unchanged.
					if (status != 200 && status != 201 && status != 204) {
					  if (status == 0) {
						result = new SDMRequestStateElement(1, status);
					  } else if (status == 401) {
						result = new SDMRequestStateElement(4, status, null);
					  } else if (status == 307) {
						result = new SDMRequestStateElement(1, status, null);
					  } else if (status > 401) {
						result = new SDMRequestStateElement(1, status, null);
					  } else if (status == 400) {
						result = new SDMRequestStateElement(6, status, null);
					  } 
					} else {
						mRequestManager.sendOnSuccess(mRequest.getListener(), mRequest,
									response);
						
						result.setHttpStatusCode(status);											
						
						//since getErrorCode() is used for deciding if the onSuccess was invoked or not
						if (result.getErrorCode() == -1) {
							return  result;	
						}
					}				
					if (response != null) {
						result.setHttpResponse(response);
					}	
				} catch (Exception ex) {
					// In case we finished this request we do not really care for this Exception...
					if (finishCurrentRequest) {
						result = new SDMRequestStateElement();
					} else {
						int status = -1;
						if (response != null) {
							status = response.getStatusLine().getStatusCode();
						}						
						result = new SDMRequestStateElement(3,
								status, ex);
						if (response != null) {
							result.setHttpResponse(response);
						}
				    }				
				}
				
				return result;
				
			}
			
			/**
			 * This method stops the handler and closes the connection factory.
			 *
			 */
			@Override
			public void terminate() {
				log.d(null,"SocketConnectionHandler is terminating.");
				try {
					// Setting isStarted to false makes any in-flight performRequest return an
					// empty element instead of delivering a result.
					mStop = true;
					isStarted = false;
					mConnectionFactory.close();
				} catch (Exception e) {
					log.e(null,"Error closing ConnectionFactory!",e);
				}
			}
			
			/**
			 * This method sets whether the thread may time out when idle.
			 * @param value if true, the thread times out after being idle.
			 *
			 */
			public void setLetThreadTimeOut(boolean value) {
				mLetThreadTimeOut = value;
			}
			
			/**
			 * This method finish current request.
			 *
			 */
			public void finishCurrentRequest() {
				// Read in performRequest after the network call, so a request cancelled mid-flight
				// skips delivery and its result is discarded.
				finishCurrentRequest = true;				
			}
			
			/**
			 * Returns if the current request was cancelled (true) from outside the
			 * IMOConnectionHandler or not (false).
			 * @return true if the request was cancelled from outside the IMOConnectionHandler.
			 */
			public boolean wasCancelled() {
				return finishCurrentRequest;				
			}
}
