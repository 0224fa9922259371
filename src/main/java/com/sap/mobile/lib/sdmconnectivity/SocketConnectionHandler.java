/*
 * Runs a worker that takes queued requests from a request manager and executes them through a
 * connection factory, following redirects, handling authentication challenges and buffering
 * response bodies. run() polls in 200 ms steps for queued work and hands it to
 * processRequestsFromQueue. makeHttpRequest drives one request through a retry loop that follows
 * 307 redirects and branches on 401 and 407. performRequest builds the headers, sends the request,
 * buffers the body and maps the HTTP status to a request state element. The flags isStarted,
 * finishCurrentRequest and mStop are shared between the worker and callers of terminate() or
 * finishCurrentRequest(), and they are checked at several points so a request in flight can be
 * abandoned.
 */
package com.sap.mobile.lib.sdmconnectivity;

import android.util.Base64;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.mobile.lib.supportability.SDMLogger;
import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;
import com.sap.smd.e2e.trace.bustrans.impl.Request;
import com.sap.smd.e2e.trace.bustrans.impl.Response;
import com.sap.smd.e2e.trace.bustrans.impl.TraceController;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

/**
 * Holds state across requests: performRequest fills sendAuthenticaFailed, m_realm and m_schemaName
 * from WWW-Authenticate headers, and the 401 and 407 branches of makeHttpRequest read them.
 */
final class SocketConnectionHandler extends AbstractConnectionHandler {
	protected boolean isStarted = false;
	boolean sendAuthenticaFailed=false;
	String m_realm;
	String m_schemaName="";
	private boolean finishCurrentRequest = false;
	/**
	 * Static and shared by every instance; each constructor call increments it and uses the new
	 * value in the handler's name, so the first handler is named #1.
	 */
	protected static int instanceNr = 0;

	public static final int HOST = 1;
	public static final int PATH = 2;
	public static final int SSL = 3;

	protected ConnectionFactory mConnectionFactory;
	private Timer mTimer;
	/**
	 * When true, run() counts idle 200 ms polls and stops after 900 of them (about 180 seconds)
	 * with an empty queue; when false the wait ends only on a new request or on stop.
	 */
	private boolean mLetThreadTimeOut;

	public SocketConnectionHandler(ISDMRequestManager requestManager, ISDMLogger aLogger, ISDMPreferences aPreferences) {
		super(requestManager, aLogger, aPreferences);
		instanceNr++;
		mConnectionFactory = new ConnectionFactory(aLogger, requestManager, aPreferences);
		setName("SocketConnectionHandler #" + instanceNr);
		// The debug summary is written only at level 3 or lower; null preferences are logged as
		// "null!" instead of failing.
		if (mLogger.getLogLevel() <= 3) {
			StringBuilder str = new StringBuilder("Starting SocketConnectionHandler instance #");
			str.append(instanceNr);
			str.append(" with RequestManager:");
			str.append(requestManager.toString());
			str.append(" Logger:");
			str.append(aLogger.getClass().getName());
			str.append(" Preferences:");
			str.append(aPreferences == null ? "null!" : aPreferences.toString());
			mLogger.d("SDMConnectivity", str.toString());
		}
	}

	/**
	 * The outer loop alternates between waiting and draining: it waits until a request arrives,
	 * stop is requested or the idle count reaches 900, then processes requests until the queue is
	 * empty or mStop is set.
	 */
	public void run() {
		isStarted = true;
		int timeoutCount = 0;
		for (;;) {
			while (!mRequestManager.hasRequests() && !mStop && timeoutCount < 900) {
				try {
					sleep(200);
					if (mLetThreadTimeOut) timeoutCount++;
				} catch (InterruptedException ex) {
					// An interrupt is only logged and polling continues, so ending the thread
					// depends on mStop or the idle timeout, not on interruption.
					mLogger.e("SDMConnectivity", "Socket connection thread InterruptedException", ex);
				}
			}
			// Idle timeout only ends the thread when mLetThreadTimeOut is set
			if (mStop || mLetThreadTimeOut && timeoutCount >= 900 && !mRequestManager.hasRequests())
				break;
			// Reset so that the idle timeout is counted from the end of the latest burst of work.
			timeoutCount = 0;

			while (mRequestManager.hasRequests()) {
				if (mStop)
					break;
				// Any pending timer is cancelled before each request is processed.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				processRequestsFromQueue();
			}
		}
	}

	/**
	 * Returns 64001 for a missing request, listener or URL, a failed redirect or any 407; 2561 for
	 * any 401; and 64000 otherwise, including after other errors have been passed to the
	 * listener's onError.
	 */
	public synchronized int makeHttpRequest() {
		if (mRequest == null) {
			mLogger.e("SDMConnectivity", "Request is null!");
			return 64001;
		}
		if (mRequest.getListener() == null) {
			mLogger.e("SDMConnectivity", "Request has no listener set!");
			return 64001;
		}

		long perfStart = 0L;
		// Timing is measured only at log level 1, matching the performance log at the end.
		if (mLogger.getLogLevel() == 1) {
			perfStart = System.currentTimeMillis();
		}

		// Clear old cancel request
		finishCurrentRequest = false;

		// Redirect statuses that raise the retry budget; they are parsed into codeArray on each
		// call.
		final String[] codeString = { "307", "302", "301" };
		int[] codeArray = new int[codeString.length];
		int status = 0;
		for (int i = 0; i < codeString.length; i++) {
			codeArray[i] = Integer.parseInt(codeString[i]);
		}

		String requestUrl = mRequest.getRequestUrl();
		if (requestUrl != null) {
			requestUrl = addBackendLanguageToUrl(requestUrl);

			requestUrl = processUrl(requestUrl);

			if (mLogger.getLogLevel() <= 3) {
				mLogger.d("SDMConnectivity", "Request URL:" + requestUrl);
			}
			ISDMRequestStateElement sDMRequestStateElement = null;
			// retryCount starts at 1, so one attempt is made. Only a 307 keeps the loop going,
			// because every other status reaches the break below. Each 307 raises retryCount by
			// one: two 307s followed by a 200 make three calls to performRequest.
			// finishCurrentRequest ends the loop between attempts.
			for (int curretcount = 0, retryCount = 1;; curretcount++) {
				if (finishCurrentRequest || curretcount >= retryCount)
					break;
				if (requestUrl.startsWith("HTTPS")) {
					requestUrl = "https" + requestUrl.substring(5, requestUrl.length());
				}

				sDMRequestStateElement = performRequest(requestUrl);
				status = sDMRequestStateElement.getHttpStatusCode();
				if (mLogger.getLogLevel() <= 3) {
					mLogger.d("SDMConnectivity", "Request status:" + status);
				}

				if (status == 307) {
					try {
						// The new target comes from the Location header, and a relative value like
						// "/x" gets the scheme and host of the base URL. A missing header or a
						// base URL shorter than five characters throws here and is reported to
						// onError with state code 3.
						Header location = ((HttpResponse) sDMRequestStateElement.getHttpResponse()).getFirstHeader("Location");
						requestUrl = location.getValue();
						if (requestUrl.startsWith("/")) {
							String baseUrl = mRequestManager.getConnectivityParameters().getBaseUrl();
							String protocol = "http://";
							if (baseUrl.substring(0, 5).equalsIgnoreCase("https"))
								protocol = "https://";
							baseUrl = getHost(baseUrl);
							requestUrl = protocol + baseUrl + requestUrl;
						}
						requestUrl = processUrl(requestUrl);
					} catch (Exception ioe) {
						mLogger.e("SDMConnectivity", "Error", ioe);
						ISDMRequestStateElement rse = new SDMRequestStateElement(3, ioe);
						mRequest.getListener().onError(mRequest, (ISDMResponse) sDMRequestStateElement.getHttpResponse(), rse);
						return 64001;
					}
				} else {
					// State codes -1 and 4 are not reported here: performRequest sets -1 after it
					// has called sendOnSuccess or for a cancelled request, and sets 4 for a 401,
					// which is handled after the loop.
					if (sDMRequestStateElement.getErrorCode() == -1 || sDMRequestStateElement.getErrorCode() == 4) {
					} else {
						mRequest.getListener().onError(mRequest, (ISDMResponse) sDMRequestStateElement.getHttpResponse(), sDMRequestStateElement);
					}
					break;
				}

				if (containsCode(status, codeArray))
					retryCount++;
			}
			// sendAuthenticaFailed is set only after a non-Captcha WWW-Authenticate header; the
			// realm and schema are then stored on the route for this URL and offered to the
			// registered authentication listener.
			if (status == 401) {
				if (sendAuthenticaFailed) {
					SDMHttpChannelListeners.Authenticationschema AuthenticationschemaObj = new SDMHttpChannelListeners.Authenticationschema();
					AuthenticationschemaObj.realm = m_realm;
					AuthenticationschemaObj.schemaName = this.m_schemaName;
					SUPRoute param = RouteManager.getRoute(requestUrl);
					param.setheaders("realm", m_realm);
					param.setheaders("schema", m_schemaName);
					if (SDMRequestManager.authenticationListener != null) {
						SDMHttpChannelListeners.ICredential credential = SDMRequestManager.authenticationListener.OnAuthenticationFailed(AuthenticationschemaObj, sDMRequestStateElement.getHttpResponse());
						if (credential != null) {
							// Once the credential is applied, the whole request runs again
							// recursively on this thread under the re-entrant monitor; this call
							// still returns 2561 whatever the nested call returns.
							AuthenticationschemaObj.processChallenge(credential, mRequest);
							makeHttpRequest();
						}
					} else {
						// Without a listener, the request manager is terminated before the error
						// is delivered.
						mRequestManager.terminate();
						mRequest.getListener().onError(mRequest, (ISDMResponse) sDMRequestStateElement.getHttpResponse(), sDMRequestStateElement);
					}
				} else {
					mRequestManager.terminate();
					mRequest.getListener().onError(mRequest, (ISDMResponse) sDMRequestStateElement.getHttpResponse(), sDMRequestStateElement);
				}
				return 2561;
			} else
				if (status == 407) {
					if (sendAuthenticaFailed) {
						SDMHttpChannelListeners.Authenticationschema AuthenticationschemaObj = new SDMHttpChannelListeners.Authenticationschema();
						AuthenticationschemaObj.realm = m_realm;
						AuthenticationschemaObj.schemaName = this.m_schemaName;
						SUPRoute param = RouteManager.getRoute(requestUrl);
						param.setheaders("realm", m_realm);
						param.setheaders("schema", m_schemaName);
						// Unlike the 401 branch, the request is not re-sent after the credentials
						// are applied.
						if (SDMRequestManager.authenticationListener != null) {
							SDMHttpChannelListeners.ICredential credential = SDMRequestManager.authenticationListener.OnAuthenticationFailed(AuthenticationschemaObj, sDMRequestStateElement.getHttpResponse());
							if (credential != null) {
								AuthenticationschemaObj.processChallenge(credential, mRequest);
							}
						}
					} else {
						mRequestManager.terminate();
						mRequest.getListener().onError(mRequest, (ISDMResponse) sDMRequestStateElement.getHttpResponse(), sDMRequestStateElement);
					}
					return 64001;
				}

			if (mLogger.getLogLevel() == 1) {
				long perfValue = System.currentTimeMillis() - perfStart;
				mLogger.p("SDMConnectivity", "SocketConnectionHandler.makeHttpRequest() was done in " + perfValue + "ms");
			}

			return 64000;
		} else {
			mLogger.e("SDMConnectivity", "Request url is null!");
			return 64001;
		}
	}

	/**
	 * Linear scan over codeArray; an empty array gives false.
	 */
	private boolean containsCode(int code, int[] codeArray) {
		boolean result = false;
		for (int i = 0; i < codeArray.length; i++) {
			if (code == codeArray[i]) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Synchronized on this handler together with makeHttpRequest. If the handler is not started,
	 * it returns a default state element without any network work; otherwise the result reflects
	 * the HTTP status or the exception.
	 */
	private synchronized ISDMRequestStateElement performRequest(String path) {
		ISDMRequestStateElement rse;

		if (!isStarted) {
			rse = new SDMRequestStateElement();
			return rse;
		}

		long perfStart = 0L;
		if (mLogger.getLogLevel() == 1) {
			perfStart = System.currentTimeMillis();
		}

		// Clears the factory's headers before this request's headers are set.
		mConnectionFactory.clearHeaders();
		HttpResponse response = null;
		// A path that starts with "/" is resolved against the base URL, and a null base URL gives
		// state code 5. The length check keeps substring from throwing; a base URL shorter than
		// five characters falls back to http.
		if (path.startsWith("/")) {
			String baseUrl = mRequestManager.getConnectivityParameters().getBaseUrl();
			if (mLogger.getLogLevel() <= 3) {
				mLogger.d("SDMConnectivity", "BaseURL:" + baseUrl);
			}

			if (baseUrl == null) {
				rse = new SDMRequestStateElement(5);
				return rse;
			}

			String protocol = "http://";
			if (baseUrl.length() >= 5 && baseUrl.substring(0, 5).equalsIgnoreCase("https"))
				protocol = "https://";

			baseUrl = getHost(baseUrl);
			path = protocol + baseUrl + path;
		}

		try {
			mConnectionFactory.setRequestMethod(mRequest.getRequestMethod());
		} catch (Exception e) {
			mLogger.e("SDMConnectivity", "Error in setting request method!", e);
			rse = new SDMRequestStateElement(1, e);
			return rse;
		}

		mConnectionFactory.setConnectionHeader("X-Requested-With", "XMLHttpRequest");

		// A missing, empty or non-string preference falls back to "APP.1.0.0.0".
		String appId;
		try {
			appId = mPreferences.getStringPreference("SAP_APPLICATIONID_HEADER_VALUE");
		} catch (SDMPreferencesException e) {
			mLogger.wtf("SDMConnectivity", "SAP_APPLICATIONID_HEADER_VALUE should always be a String value", e);
			appId = "APP.1.0.0.0";
		}
		if (appId == null || appId.equals("")) {
			appId = "APP.1.0.0.0";
		}
		mConnectionFactory.setConnectionHeader("X-SAP-applicationId", appId);
		mConnectionFactory.setConnectionHeader("X-SAP-deviceId", getIMEI());

		// Headers from the request are added after the default headers.
		Map<String, String> headers = mRequest.getHeaders();
		if (headers != null) {
			for (String key : headers.keySet()) {
				mConnectionFactory.setConnectionHeader(key, (String) headers.get(key));
			}
		}

		try {
			// A Basic Authorization header is added only when both the user name and the password
			// are set.
			if ((params.getUserName() != null) && (params.getUserName() != "") && (params.getUserPassword() != null) && (params.getUserPassword() != "")) {
				String authHeaderValue = getBasicAuthHeader();
				mConnectionFactory.setConnectionHeader("Authorization", "Basic " + authHeaderValue);
			}

			// Checked again just before sending, so a terminate() during header setup skips the
			// network call.
			if (!isStarted) {
				rse = new SDMRequestStateElement();
				return rse;
			}

			System.currentTimeMillis();
			response = mConnectionFactory.makeRequest(path, mRequest.getData());
			System.currentTimeMillis();
			// The response is rewrapped in a new status line that keeps its status code and reason
			// phrase.
			SDMResponseImpl sdmResponse = new SDMResponseImpl(new BasicStatusLine(new ProtocolVersion("", 0, 1), Integer.valueOf(response.getStatusLine().getStatusCode()), response.getStatusLine().getReasonPhrase()));
			Header[] header = response.getAllHeaders();
			// Headers are scanned from last to first, so with several WWW-Authenticate headers the
			// first one in the response wins. For Basic realm="X" the schema becomes "Basic" and
			// the realm becomes the last quoted string, "X". A value of "Captcha", in any letter
			// case, is skipped.
			for (int i = header.length - 1; i >= 0; i--) {
				String key = header[i].getName();
				String value = header[i].getValue();
				if (key.equalsIgnoreCase("content-encoding")) {
				} else {
					if (key.equalsIgnoreCase("WWW-Authenticate")) {
						if (!value.equalsIgnoreCase("Captcha")) {
							sendAuthenticaFailed = true;
							m_schemaName = ((String) value.split(" ", 2)[0]);
							String pattern = "\"([^\"]*)\"";

							Pattern p = Pattern.compile(pattern);
							Matcher m = p.matcher(value);
							while (m.find()) {
								m_realm = m.group(1);
							}
						}
					}
				}
			}

			// The original entity's declared length, or 0 when there is no entity; the wrapper
			// entity below reports this value.
			String content_length = String.valueOf(response.getEntity() != null ? response.getEntity().getContentLength() : 0L);
			String content_type;
			if ((response.getEntity() != null) && (response.getEntity().getContentType() != null))
				content_type = response.getEntity().getContentType().getValue();
			else
				content_type = "default";
			// The body is read fully into memory and copied twice: one copy is the raw content
			// stream, and the other is decoded as UTF-8 into body for the Base64 path.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream temp_is1 = null;
			InputStream temp_is2 = null;
			HttpEntity entity = response.getEntity();
			String bodyTemp = "";
			if (entity != null) {
				InputStream inputStream = entity.getContent();

				byte[] buffer = new byte[1024];
				int len;
				while ((len = inputStream.read(buffer)) > -1) {
					baos.write(buffer, 0, len);
				}
				baos.flush();
				temp_is1 = new ByteArrayInputStream(baos.toByteArray());
				temp_is2 = new ByteArrayInputStream(baos.toByteArray());

				InputStreamReader inputStreamReader = new InputStreamReader(temp_is2, "UTF-8");
				bodyTemp = readData(inputStreamReader);
			}
			final InputStream is;
			if (temp_is1 != null) {
				is = temp_is1;
			} else {
				is = null;
			}
			final String body = bodyTemp;

			sdmResponse.setHeaders(response.getAllHeaders());
			final InputStream contentStream = is;
			final String contentTypeValue = content_type;
			// The wrapper entity serves the buffered body; writeTo and consumeContent do nothing,
			// and it reports itself as not repeatable.
			sdmResponse.setEntity(new HttpEntity() {
				public void writeTo(OutputStream arg0) throws IOException {
				}

				public boolean isStreaming() {
					return false;
				}

				public boolean isRepeatable() {
					return false;
				}

				public boolean isChunked() {
					return false;
				}

				public Header getContentType() {
					return null;
				}

				public long getContentLength() {
					return new Long(content_length).longValue();
				}

				public Header getContentEncoding() {
					return new BasicHeader("Content-Encoding", "UTF-8");
				}

				// Image types, a missing content type ("default") and any type containing xml,
				// html or text get the raw buffered stream, the same instance on every call, or
				// null when there was no entity. Any other type treats the UTF-8 text of the body
				// as Base64 and decodes it with flag 2 (NO_WRAP); Base64.decode throws on invalid
				// input.
				public InputStream getContent() throws IOException, IllegalStateException {
					InputStream stream;
					if ((contentTypeValue.toLowerCase().contains("image")) || (contentTypeValue.equals("default"))) {
						stream = contentStream;
					} else {
						if ((contentTypeValue.toLowerCase().indexOf("xml") >= 0) || (contentTypeValue.toLowerCase().indexOf("html") >= 0) || (contentTypeValue.toLowerCase().indexOf("text") >= 0)) {
							stream = contentStream;
						} else {
							// Other content types are delivered Base64 encoded
							int decodedLength = Base64.decode(body, 2).length;
							stream = new ByteArrayInputStream(Base64.decode(body, 2), 0, decodedLength);
						}
					}
					return stream;
				}

				public void consumeContent() throws IOException {
				}
			});
			Response iResponse;
			
			// Runs only while business-transaction tracing is active: it records a trace step with
			// the request's method, URL, headers and size, and the response's status, headers and
			// content.
			if (BusTransXmlWriter.getInstance().isBusinessTransactionTracingStarted()) {
				/*E2E Tracing */
				iResponse = new Response();
				Request iRequest = (Request) mRequest.getE2eRequest();
				TraceController.getInstance().createStep(iRequest);
				SDMLogger.e2eStep++;
				String reqMethod = "GET";
				// Method codes 2, 3 and 4 map to POST, PUT and DELETE; any other code is traced as
				// GET.
				switch (mRequest.getRequestMethod()) {
				case 2:
					reqMethod = "POST";
					break;
				case 3:
					reqMethod = "PUT";
					break;
				case 4:
					reqMethod = "DELETE";
					break;
				}
				iRequest.setContent(reqMethod + " " + mRequest.getRequestUrl() + " HTTP/1.1");
				iRequest.setHeaders(mRequest.getHeaders());
				long requestSize = 0;
				if (mRequest.getData() != null){
					// The size is the character count of the data decoded with the platform
					// charset, not its byte length.
					requestSize = new String(mRequest.getData()).length();
				}
				iRequest.setSentBytes(requestSize);
				int statusE2e = response.getStatusLine().getStatusCode();
				iResponse.setResponseCode(statusE2e);

				// Both timing headers must be on the response; if either is missing, the null
				// value leads into the outer catch and the request is reported as an exception.
				long startRequestTime = new Long(response.getFirstHeader("BTXW_firstByteSent").getValue()).longValue();
				long stopRequestTime = new Long(response.getFirstHeader("BTXW_lastByteReceived").getValue()).longValue();

				/* Remove the tracing headers before collecting the response headers */
				response.removeHeaders("BTXW_firstByteSent");
				response.removeHeaders("BTXW_lastByteReceived");

				Map<String, String> mHeaders = new HashMap<String, String>();
				HeaderIterator hIt = response.headerIterator();
				while (hIt.hasNext()) {
					Header tHead = hIt.nextHeader();
					mHeaders.put(tHead.getName(), tHead.getValue());
				}
				iResponse.setHeaders(mHeaders);
				String responseContent = "";
				long responseSize = 0;
				try {
					// Any failure while reading is ignored, leaving empty content and a size of 0.
					responseContent = EntityUtils.toString(response.getEntity());
					responseSize = responseContent.length();
				} catch (Exception e1) {
				}
				iResponse.setContent(responseContent);

				iResponse.setReceivedBytes(responseSize);

				try {
					TraceController.getInstance().addTransactionId(iRequest, mRequest.getTransId());
					TraceController.getInstance().addMessage(iRequest, iResponse, startRequestTime, stopRequestTime);
				} catch (Exception e) {
					// tracing errors are ignored
				}
			}
			// isStarted and finishCurrentRequest are checked after the response arrives, so
			// terminate() or finishCurrentRequest() during the call gives state code 1 or -1
			// instead of a status-based result.
			int status = response.getStatusLine().getStatusCode();
			if (!isStarted) {
				mLogger.d("SDMConnectivity", "SocketConnectionHandler not started.");
				rse = new SDMRequestStateElement(1);
			} else if (finishCurrentRequest) {
				mLogger.d("SDMConnectivity", "SocketConnectionHandler had a terminated request.");
				rse = new SDMRequestStateElement(-1);
			} else {
				rse = new SDMRequestStateElement();
				// A 200, 201 or 204 calls the success listener here and sets state code -1
				// together with the status. A 0, a redirect or any status above 401 gives code 1,
				// a 400 gives 5 and a 401 gives 4, each with the wrapped response. Any other
				// status, such as 202 or 304, keeps the default element created just above.
				if ((status == 200) || (status == 201) || (status == 204)) {
					((SDMRequestManager)this.mRequestManager).sendOnSuccess(this.mRequest.getListener(), this.mRequest, sdmResponse);

					rse.setHttpStatusCode(status);
					rse.setErrorCode(-1);

					if (mLogger.getLogLevel() == 1) {
						try {
							mLogger.p("SDMConnectivity", "SocketConnectionHandler.performRequest() returns with request size:" + response.getEntity().getContentLength());
						} catch (NullPointerException localNullPointerException) {
						}
					}

				} else if (status == 0) {
					rse = new SDMRequestStateElement(1, sdmResponse);
				} else if (status == 401) {
					rse = new SDMRequestStateElement(4, sdmResponse, null);
				} else if ((status == 307) || (status == 302) || (status == 301)) {
					rse = new SDMRequestStateElement(1, sdmResponse, null);
				} else if (status == 400) {
					rse = new SDMRequestStateElement(5, sdmResponse, null);
				} else if (status > 401) {
					rse = new SDMRequestStateElement(1, sdmResponse, null);
				}
				if (mLogger.getLogLevel() == 1) {
					long perfValue = System.currentTimeMillis() - perfStart;
					mLogger.p("SDMConnectivity", "SocketConnectionHandler.performRequest() was done in " + perfValue + "ms");
				}

				mLogger.d("SDMConnectivity", "performRequest returns with status " + status);
			}
		} catch (Exception ex) {
			mLogger.e("SDMConnectivity", "Error in making request!", ex);
			// For a cancelled request any exception becomes state code 1; otherwise it becomes
			// code 3 with the exception's message, or "Unable to reach Backend URL" when there is
			// none.
			if (this.finishCurrentRequest) {
				rse = new SDMRequestStateElement(1);
			} else {
				Exception ee = new Exception(ex.getMessage() == null ? "Unable to reach Backend URL" : ex.getMessage());
				rse = new SDMRequestStateElement(3, response, ee);
			}
		}

		return rse;
	}

	/**
	 * Sets both stop flags before closing the factory, so the run loop exits and a request in
	 * flight sees a not-started handler at its next check; a failure while closing is only logged.
	 */
	public void terminate() {
		mLogger.d("SDMConnectivity", "SocketConnectionHandler is terminating.");
		mStop = true;
		isStarted = false;
		try {
			mConnectionFactory.close();
		} catch (Exception e) {
			mLogger.e("SDMConnectivity", "Error closing ConnectionFactory!", e);
		}
	}

	public void setLetThreadTimeOut(boolean value) {
		mLetThreadTimeOut = value;
	}

	/**
	 * Marks the current request as cancelled; makeHttpRequest clears the flag when it starts, so
	 * the flag only affects a request already in progress.
	 */
	public void finishCurrentRequest() {
		finishCurrentRequest = true;
	}
	public boolean wasCancelled(){
		return finishCurrentRequest;
	}

	/**
	 * Reads to the end of the stream in chunks of 4096 chars; an empty stream gives an empty
	 * string.
	 */
	private String readData(InputStreamReader inputStreamReader) throws IOException {
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuilder sb = new StringBuilder();
		char[] chars = new char[4096];
		int len;
		while ((len = reader.read(chars)) >= 0) {
			sb.append(chars, 0, len);
		}
		return sb.toString();
	}
}
