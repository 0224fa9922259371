/*
 * Holds the URL, method, body, priority, listener and headers of one HTTP request. getHeaders adds
 * the ETag and CSRF headers each time it is called. HostURL, xsrfToken, setCookie and
 * isStreamEnabled are static, so every instance shares them.
 */
package com.sap.mobile.lib.sdmconnectivity;

import com.sap.smd.e2e.trace.bustrans.impl.Request;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SDMBaseRequest implements ISDMRequest {
	protected String mUrl;
	protected int mRequestMethod = REQUEST_METHOD_GET;
	protected byte[] mData;
	protected int mPriority = PRIORITY_NORMAL;
	protected ISDMNetListener mListener;
	protected Map<String, String> mHeaders;
	/**
	 * Shared route key, written by RouteManager.addHeaders and used to look up the current host's
	 * route.
	 */
	protected static String HostURL = "";
	protected static String xsrfToken = "";
	/**
	 * Cookie values joined into the "cookie" header by getHeaders for non-GET requests when XSRF
	 * is enabled.
	 */
	protected static ArrayList<String> setCookie = new ArrayList<String>();
	/**
	 * Holds at most one conditional header, because setETag clears the map before adding.
	 */
	protected HashMap<String, String> eTagMap = new HashMap<String, String>();
	/**
	 * Static, so calling setStreamEnabled on one request changes the value for all requests.
	 */
	protected static boolean isStreamEnabled = false;
	private InputStream iStream;
	private Request iRequest;
	private String passport;
	private String transId;

	{
		// Starts passport and transId as empty strings, so their getters return "" until they are
		// set.
		passport = "";
		transId = "";		
	}

	
	public String getRequestUrl() {
		return mUrl;
	}

	public int getRequestMethod() {
		return mRequestMethod;
	}

	public byte[] getData() {
		return mData;
	}

	public int getPriority() {
		return mPriority;
	}

	public void setPriority(int aPriority) {
		mPriority = aPriority;
	}

	public boolean useCookies() {
		return false;
	}

	public void setListener(ISDMNetListener aListener) {
		mListener = aListener;
	}

	public ISDMNetListener getListener() {
		return mListener;
	}

	public void setRequestMethod(int requestMethod) {
		mRequestMethod = requestMethod;

	}

	public void setData(byte[] data) {
		mData = data;
	}

	public void setHeaders(Map<String, String> header) {
		mHeaders = header;
	}

	/**
	 * Creates the map lazily and then writes the ETag and CSRF entries into it. The caller
	 * receives the request's own map, or the one given to setHeaders, not a copy.
	 */
	public Map<String, String> getHeaders() {
		if (mHeaders == null) {
			mHeaders = new HashMap<String, String>();
		}

		if (!eTagMap.isEmpty()) {
			for (Map.Entry<String, String> entry : eTagMap.entrySet()) {			
				mHeaders.put(entry.getKey(), entry.getValue());
			}
		}
		if(true == SDMConnectivityParameters.isXcsrfEnabled){
			 
			 // A GET asks the server for a token with "Fetch". Other methods send the stored
			 // token, plus any cookies joined by "; ". For example, "a=1" and "b=2" become "a=1;
			 // b=2".
			 if(mRequestMethod == SDMBaseRequest.REQUEST_METHOD_GET){
				 mHeaders.put("x-csrf-token", "Fetch");
				}else if(xsrfToken != ""){
						mHeaders.put("x-csrf-token", xsrfToken);
						if(!setCookie.isEmpty()){
							 String cookieList = setCookie.get(0);
							 	for (int i = 1; i < setCookie.size(); i++)
									{cookieList += "; " + setCookie.get(i);}
							 mHeaders.put("cookie", cookieList);
							}
					 }
			 }
		return mHeaders;

	}

	public void setRequestUrl(String aUrl) {
		mUrl = aUrl;
	}

	public void setETag(String eTag, int type) throws Exception {
		if (eTagMap != null) {
			// The map is cleared before the type is checked, so an unknown type throws and leaves
			// no ETag header at all.
			eTagMap.clear();
		}
		switch (type) {
		case ETAG_IF_MATCH:
			eTagMap.put("If-Match", eTag);
			break;
		case ETAG_IF_NONE_MATCH:
			eTagMap.put("If-None-Match", eTag);
			break;
		case ETAG_IF_RANGE:
			eTagMap.put("If-Range", eTag);
			break;
		default:
			throw new Exception("Unidentified header");
		}

	}

	
	public void setStreamEnabled(boolean streamEnabled) {
		isStreamEnabled = streamEnabled;
	}
	
	public boolean isStreamEnabled() {
		return isStreamEnabled;
	}
	
	
	public void setDataStream(InputStream iStream) {
		this.iStream = iStream;
	}
	
	public InputStream getDataStream() {
		return this.iStream;
	}
	

	
	public void setE2eRequest(Object request) {
		// Any object that is not an E2E Request throws ClassCastException here.
		iRequest = (Request)request;
	}
	
	public Request getE2eRequest() {
		return iRequest;
	}
	
	public String getPassport() {
		return passport;
	}
	
	public void setPassport(String id) {
		this.passport = id;
	}
	
	public void setTransId(String transId) {
		this.transId = transId;
	}
	
	public String getTransId() {
		return this.transId;
	}
}
