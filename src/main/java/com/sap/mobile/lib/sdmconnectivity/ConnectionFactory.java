/*
 * Builds a fresh Apache HttpClient for each request and runs one GET, POST, PUT or DELETE through
 * it. Callers first set headers and the method number on an instance, then call makeRequest.
 * makeRequest creates the client through the static getHttpClient, applies the proxy taken from
 * preferences, executes the request, and hands the client's cookies to the route for
 * SDMBaseRequest.HostURL. The logger and request manager are static fields, so every instance and
 * getHttpClient share whichever pair the last constructor stored. Because of that, getHttpClient
 * cannot run before one instance exists. Proxy host and port follow preference change
 * notifications after construction.
 */
package com.sap.mobile.lib.sdmconnectivity;

import android.os.Build;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferenceChangeListener;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * <p>This class is a wrapper on HttpClient and provides methods to make http requests. It also manages preference changes
 * of SDMPreferencesListener entity and takes according actions.</p>
 */
public class ConnectionFactory implements ISDMPreferenceChangeListener{

	/**
	 * <p>String TAG</p>
	 */
	final private static String TAG = "SDMConnectivity";
	
	/**
	 * <p>Private reference to ISDMRequestManager object.</p>
	 */
	private static ISDMRequestManager mRequestManager = null;
	
	/**
	 * <p>Represents ISDMLogger object.</p>
	 */
	private static ISDMLogger mLogger = null;
	
	/**
	 * <p>Represents headers for the request.</p>
	 */
	private Hashtable<String, String> request_headers = new Hashtable<String, String>();
	
	/**
	 * <p>Request method.</p>
	 */
	private int requestMethod = -1;

	/**
	 * <p>Host of the mobile proxy.</p>
	 */
	private String mProxyHost = "";
	
	/**
	 * <p>Hosts for which the proxy should be by-passed.</p>
	 */
	private String BypassProxy = "bypass";
	
	/**
	 * <p>Port of the mobile proxy.</p>
	 */
	private int mProxyPort = 0;
	
	/**
	 * <p>Represents ISDMPreferences object.</p>
	 */
	private ISDMPreferences mPreferences = null;
	
	/**
	 * <p>ConnectionFactory constructor stores the given objects, registers for proxy and log level
	 * preference changes and reads the proxy preferences.</p>
	 * @param logger
	 *            An {@link ISDMLogger} object.
	 * @param requestManager
	 *            An {@link ISDMRequestManager} object.
	 * @param preferences
     *            An {@link ISDMPreferences} object.
     * @throws IllegalArgumentException if logger, requestManager or preferences is null.
     */
	public ConnectionFactory(ISDMLogger logger, ISDMRequestManager requestManager, ISDMPreferences preferences)
	{
		// logger and requestManager are checked before anything is stored, so a failure in either
		// check leaves the shared static fields unchanged.
		if (logger == null) {
			throw new IllegalArgumentException("Argument 'logger' must not be null.");
		}
		if (requestManager == null) {
			throw new IllegalArgumentException("Argument 'requestManager' must not be null.");
		}
		mLogger = logger;
		mRequestManager = requestManager;
		mPreferences = preferences;
		
		if(mPreferences == null) {
			throw new IllegalArgumentException("Argument 'preferences' must not be null.");
		}
		// Of the three registered keys, onPreferenceChanged applies only the host and port.
		mPreferences.registerPreferenceChangeListener("SDM_CONNECTIVITY_PROXY_HOST", this);
		mPreferences.registerPreferenceChangeListener("SDM_CONNECTIVITY_PROXY_PORT", this);
		mPreferences.registerPreferenceChangeListener("SDM_LOG_LEVEL", this);
		
		// Reads stop at the first key that throws. If the host lookup fails, the port stays 0 and
		// the bypass value stays "bypass", and makeRequest then uses no proxy. The bypass value is
		// read only here and never refreshed.
		try {
			mProxyHost = mPreferences.getStringPreference("SDM_CONNECTIVITY_PROXY_HOST");
			mProxyPort = mPreferences.getIntPreference("SDM_CONNECTIVITY_PROXY_PORT");
			BypassProxy =  mPreferences.getStringPreference("BYPASS_PROXY");
		} catch (SDMPreferencesException sdmPreferencesException) {
			mLogger.e(TAG, "SDMPreferences error!", sdmPreferencesException);
		}catch (Exception e) {
			mLogger.wtf(TAG, "Error regarding getting preferences!", e);
		}
	}
	
	/**
	 * <p>Add request header.</p>
	 * @param key
	 *            Key field.
	 * @param value
	 *            Value for this key field.
	 */
	public void setConnectionHeader(String key, String value){
		// A null key is ignored, while a null value makes Hashtable.put throw
		// NullPointerException. Headers stay on the instance for every later makeRequest until
		// clearHeaders is called.
		if (key != null)
			request_headers.put(key, value);
	}
	
	/**
	 * <p>Clear the request headers.</p>
	 */
	public void clearHeaders(){
		request_headers.clear();	
	}
	
	/**
	 * Does nothing, because no client is held between calls: makeRequest builds a new one each
	 * time.
	 */
	public void close() throws Exception{
	}
	
	/**
	 * <p>Creates a new HTTP client.</p>
	 * @param url
	 *            URL string to be accessed by the HTTP client.
	 * @return {@link DefaultHttpClient} HTTP client instance.
	 */
	public static DefaultHttpClient getHttpClient(String url) {
		// Requires that a ConnectionFactory has already been constructed, since mLogger and
		// mRequestManager are static. The request manager must also be an SDMRequestManager, or
		// the casts below throw ClassCastException.
		if (url == null)
			return null;
		
		long start = 0;
		long end = 0;
		
		// Timing runs only at log level 1 or lower; otherwise start stays 0 and nothing is logged.
		if (mLogger.getLogLevel() <= 1){
			start = System.currentTimeMillis();
		}
		
		ISDMLogger logger = ((SDMRequestManager) mRequestManager).getLogger();
		ISDMConnectivitiyParameters paramsAccess = mRequestManager.getConnectivityParameters();
		
		ConnectionProtocolEnum protocol;
		DefaultHttpClient croClient = null;
		HttpParams params = new BasicHttpParams();
		
		int conTimeout=0,socketTimeout = 0;
		
		SDMPreferences pref = (SDMPreferences) ((SDMRequestManager) mRequestManager).getPreferences();
		
		// Timeouts are in milliseconds. If the connection timeout lookup throws, the socket
		// timeout is not read either, and both keep the HttpClient defaults.
		try {
			conTimeout = pref.getIntPreference("SDM_CONNECTIVITY_CONNECTION_TIMEOUT").intValue();
			HttpConnectionParams.setConnectionTimeout(params, conTimeout);
			socketTimeout = pref.getIntPreference("SDM_CONNECTIVITY_SOCKET_CONNECTION_TIMEOUT").intValue();
			HttpConnectionParams.setSoTimeout(params, socketTimeout);
		} catch (SDMPreferencesException e) {
			mLogger.e(TAG, "Error getting timeout preferences", e);
		}
		// Expect-continue is off, so a POST or PUT body goes out with the headers instead of
		// waiting for a 100 Continue reply.
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpProtocolParams.setHttpElementCharset(params, "ISO-8859-1");
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);	
		HttpProtocolParams.setUserAgent(params, System.getProperty("http.agent"));

		// Redirects are only ever switched off here; when enabled, the HttpClient default applies.
		if(!paramsAccess.isAutoRedirectEnabled()){		
			HttpClientParams.setRedirecting(params, false);
		}
				
		croClient = new DefaultHttpClient(params);
		
		// The check is case-sensitive, so a URL starting with "HTTPS" or with no scheme at all is
		// treated as plain HTTP.
		if (url.startsWith("https")){
			protocol = ConnectionProtocolEnum.HTTPS;
		}else {
			protocol = ConnectionProtocolEnum.HTTP;
		}
		
		// Look for an explicit port after the scheme part of the URL
		int j = url.indexOf(":",9);
		// Starting the colon search at index 9 skips the colon after http or https. With no
		// explicit port, j is -1 and k is the first slash of "://", so the substring is "http:" or
		// "https:". That fails to parse and the port stays 0. With a port but no slash after it, k
		// is -1, substring throws, and the exception is ignored.
		int k = url.indexOf("/",j);
		
		String searchspace ="";

		try {
			searchspace = url.substring(j+1,k);
		}catch (IndexOutOfBoundsException indBoxException) {
		}

		int port = 0;
		if (searchspace != ""){
			try {
				port = new Integer(searchspace);
			}catch (NumberFormatException nfe) {
			}
		}
		// Without an explicit port, the default comes from the HTTPS or HTTP port preference. That
		// port is then used both for the scheme registration and for the credential scope below.
		if (port ==0 ){
			Integer p = 0;
			try {
					if(protocol == ConnectionProtocolEnum.HTTPS) {
						p = ((SDMRequestManager) mRequestManager).getPreferences().getIntPreference("SDM_CONNECTIVITY_HTTPS_PORT");
					} else {
						p = ((SDMRequestManager) mRequestManager).getPreferences().getIntPreference("SDM_CONNECTIVITY_HTTP_PORT");
					}
				} catch(SDMPreferencesException sdmPref) {
					p = (protocol == ConnectionProtocolEnum.HTTPS)?1080:443;
				logger.wtf(TAG, p + " should always be an Integer value", sdmPref);
				}
			port = p;
		}
		
		if (protocol == ConnectionProtocolEnum.HTTPS) {
			mLogger.d(TAG, "HTTPS protocol.");
			try {
				// The custom socket factory is installed when the app supplied trust managers,
				// when a server trust listener is set, or when the device runs API level 14 or
				// later. Otherwise the client keeps its default HTTPS scheme.
				if (((SDMRequestManager) mRequestManager).getConnectivityParameters().getTrustManagers() != null || HttpsTrustManager.s_oAppListener != null || Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					mLogger.i(TAG, "Initializing socket factory, server certificate not provided in the application");
					SSLSocketFactory sf = new TrustSAPSSLSocketFactory(null, null, mRequestManager);
					Scheme scheme = new Scheme(protocol.toString(), sf, port);
					croClient.getConnectionManager().getSchemeRegistry().register(scheme);
				}
			} catch (Exception e) {
				logger.e("ConnectionFactory", "SAPSSLSocketFactory error", e);
				// Any failure while building the socket factory makes getHttpClient return null
				// instead of a client.
				return null;
			}
			
			String authHost = null;
			try {
				authHost = new URL(url).getHost();
			} catch (MalformedURLException e) {
				logger.e("ConnectionFactory", "Malformed URL, credentials not set", e);
			}
			// Credentials are registered only for HTTPS URLs and only when both user name and
			// password are set. They are scoped to the URL host and the port worked out above.
			if (authHost != null && paramsAccess.getUserName() != null && paramsAccess.getUserPassword() != null){
				((DefaultHttpClient) croClient).getCredentialsProvider().setCredentials(
						new AuthScope(authHost, port),
						new UsernamePasswordCredentials(paramsAccess.getUserName(),paramsAccess.getUserPassword()));
			}
		}
		
		HttpRequestInterceptor preemptiveAuth;
		// Sends Basic credentials on the first request instead of waiting for a 401 challenge. It
		// acts only for an https target that has no auth scheme chosen yet, and only if the
		// provider holds credentials for that host and port; it then installs BasicScheme with
		// those credentials.
		preemptiveAuth = new HttpRequestInterceptor() {	
			@Override
			public void process(HttpRequest request, HttpContext context) 
					throws HttpException,IOException{
				
				AuthState authState = (AuthState) context
						.getAttribute("http.auth.target-scope");
				CredentialsProvider credsProvider = (CredentialsProvider) context
						.getAttribute("http.auth.credentials-provider");
				HttpHost targetHost = (HttpHost) context.getAttribute("http.target_host");

				if (authState.getAuthScheme() == null && "https".equalsIgnoreCase(targetHost.getSchemeName())) {
					AuthScope authScope = new AuthScope(targetHost.getHostName(),
							targetHost.getPort());
					Credentials creds = credsProvider.getCredentials(authScope);
					if (creds != null) {
						authState.setAuthScheme(new BasicScheme());
						authState.setCredentials(creds);
					}
				}
			}
		};

		// Index 0 places this interceptor ahead of the built-in ones, so the auth state is filled
		// before the interceptor that writes the Authorization header runs.
		croClient.addRequestInterceptor(preemptiveAuth, 0);
		
		if (mLogger.getLogLevel() <= 1){
			end = System.currentTimeMillis();
			end = end - start;
			mLogger.p(TAG, "ConnectionFactory.getHttpClient() was done in " + end + "ms");
		}

		return croClient;
	}
	
	/**
	 * <p>Executes request.</p>
	 * <p>Sets proxy if there is any. Adds HTTP header if there is one as SDMRequest instance member variable. Sets the HTTP 
	 * client cookies into <code>{@link SUPRoute}</code>.</p>
	 * @param url
	 *            URL string.
	 * @param RequestData
	 *            Request data encoded in bytes.
	 * @return {@link HttpResponse} object.
	 * @throws Exception - Synchronized block on HTTP method calls client.execute(method).
	 */
	public HttpResponse makeRequest(String url, byte[] RequestData) throws Exception{
		
		// A null URL yields null rather than an exception.
		if (url == null)
			return null;
		
		HttpUriRequest method = null;
		DefaultHttpClient client;
		
		long start = 0;
		long end = 0;
		
		if (mLogger.getLogLevel() <= 1){
			start = System.currentTimeMillis();
		}		
		// requestMethod must be set first through setRequestMethod: 1 is GET, 2 POST, 3 PUT and 4
		// DELETE. The initial -1, or any other value, throws HttpException. Only POST and PUT send
		// RequestData as the body.
		switch(requestMethod){
			case 1: // mHttpGet
				method = new HttpGet(url);
				break;
			case 2: // mHttpPost
				method = new HttpPost(url);
				((HttpPost)method).setEntity(new ByteArrayEntity(RequestData));
				break;				
			case 3: // mHttpPut
				method = new HttpPut(url);
				((HttpPut)method).setEntity(new ByteArrayEntity(RequestData));
				break;
			case 4: // mHttpDelete
				method = new HttpDelete(url);
				break;
			default:
				mLogger.e(TAG, "Unknown method: " + requestMethod);
				throw new HttpException("Unknown method: " + requestMethod);
		}
		
		synchronized(method){
			boolean foundXrequestwith = false;
			
			// Every stored header is added to this method. The same map is reused, so headers set
			// for one request also go on the next.
			Set<Map.Entry<String, String>> set = request_headers.entrySet();
			for (Iterator<Map.Entry<String, String>> i = set.iterator(); i.hasNext();) {
				Map.Entry<String, String> me = (Map.Entry<String, String>) i.next();
				
				foundXrequestwith = me.getKey().equals("X-Request-With");
				
				method.addHeader(me.getKey(), me.getValue());
			}
			
			// POST and PUT get an X-Request-With: X header automatically when the loop did not
			// flag that header as present.
			if ((requestMethod == 2 || requestMethod == 3) && !foundXrequestwith){
				mLogger.d(TAG, "Automatically adding HTTP header 'X-Request-With:X'");
				method.addHeader("X-Request-With","X");
			}	

			// A new client is built for every call, so no connection or client state is reused
			// between requests.
			client = getHttpClient(url);
			URL yurl = new URL(url);

			// The proxy is used only when the host is non-empty, the port is non-zero and the
			// request host is not a substring of the bypass value. For example, with bypass
			// "hostA,hostB", requests to hostB, and also to "host", go direct.
			if (mProxyHost != null && !mProxyHost.equals("")  && mProxyPort != 0 
					&& !(BypassProxy != null && BypassProxy.contains(yurl.getHost()))){ 
				 
				mLogger.d(TAG, "Setting proxy to '" + mProxyHost + ":" + mProxyPort + "'");
				HttpHost proxy = new HttpHost(mProxyHost, mProxyPort);
				client.getParams().setParameter("http.route.default-proxy", proxy);
			}

			RouteManager.addHeaders(method, client);
			
			HttpResponse result = null;
			// These times bracket only execute. They are attached to the response as headers only
			// while business transaction tracing is running.
			long firstByteSent =  System.currentTimeMillis();
			result = client.execute(method);
			long lastByteReceived =  System.currentTimeMillis();
			
			if(BusTransXmlWriter.getInstance().isBusinessTransactionTracingStarted()){
				result.addHeader("BTXW_firstByteSent", new Long(firstByteSent).toString());
				result.addHeader("BTXW_lastByteReceived", new Long(lastByteReceived).toString());	
			}
			
			if (mLogger.getLogLevel() <= 1){
				end = System.currentTimeMillis();
				end = end - start;
				mLogger.p(TAG, "ConnectionFactory.makeRequest() was done in " + end + "ms");
			}
			
			// The cookies are stored on the route for SDMBaseRequest.HostURL, not on a route
			// derived from url.
			List<Cookie> cookies = client.getCookieStore().getCookies();
			SUPRoute route = RouteManager.getRoute(SDMBaseRequest.HostURL);
			route.storeCookie(cookies);
			
			return result;
		}
	}
	
	/**
	 * <p>Sets the HTTP request method.</p>
	 * @param reqMethod
	 *            HTTP request method.
	 */
	public void setRequestMethod(int reqMethod){
		// There is no range check here; an unsupported number fails only when makeRequest runs.
		requestMethod = reqMethod;
	}

	@Override
	public void onPreferenceChanged(String preferenceKey, Object value) {
		
		// Null keys or values are ignored. Only proxy host and port are updated; other keys, such
		// as the log level, only produce the debug line.
		if(preferenceKey == null || value == null) {
			return;
		}
		mLogger.d(TAG, "Got preference change notification: '" + preferenceKey + "' to value '" + value + "'");
		if(preferenceKey == "SDM_CONNECTIVITY_PROXY_HOST") {
			mProxyHost = (String) value;
		} else if(preferenceKey == "SDM_CONNECTIVITY_PROXY_PORT") {
			// The value must be an Integer, or the cast throws ClassCastException back to the
			// notifier.
			mProxyPort = (Integer) value;
		} 
	}
}
