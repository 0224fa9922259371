/*
 * Base for the app's HTTP requests. The constructor fixes the request method and default headers,
 * and subclasses supply the URL pattern through the two-argument getRequestUrl and body parsing
 * through parseResponse. Callers set baseUrl, filter and query item before the request is issued.
 * The response helpers read the whole body into memory, gunzipping it first when the first
 * content-encoding header is exactly "gzip". getErrorCode turns the connectivity layer's numeric
 * error code into an EntityRequestStatus.
 */
package com.sap.mobile.meps.core.data;

import com.sap.mobile.lib.sdmconnectivity.ISDMRequestStateElement;
import com.sap.mobile.lib.sdmconnectivity.SDMBaseRequest;
import com.sap.mobile.lib.sdmparser.ISDMODataError;
import com.sap.mobile.meps.core.AppContext;
import com.sap.performance.android.lib.intervals.IntervalsType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

/**
 * Baseclass for all HTTP requests send to the server. Beside the normal SDMBaseRequest all Requests has the same specialities.
 * Descendant classes build the request Url and parse the individual response type.
 */
public abstract class RequestBase extends SDMBaseRequest {
	private static final String TAG = RequestBase.class.getSimpleName();
	
	/**
	 * Prefix for performance-interval names; decompressResponse appends a running count so each
	 * unzip is timed separately.
	 */
	private static String UNZIP_INTERVAL_NAME = "UnzipInterval";
	
	private String baseUrl;
	private String filter;
	private EntityQuery.IEntityQueryItem queryItem;
	private boolean acceptGzip;
	protected Map<String, String> headers = null;
	
	/**
	 * Shared by all instances and incremented once per decompressResponse call.
	 */
	private static long unzipCounter = 0;

	/**
	 * The default headers are put into the map before setHeaders is called, so every subclass
	 * starts with them.
	 */
	public RequestBase(int requestMethod) {
		super();
		
		setRequestMethod(requestMethod);
		headers = new Hashtable<String, String>();
		headers.put("Content-Type", "application/atom+xml");
		headers.put("X-Requested-With", "XMLHttpRequest");
		this.setHeaders(headers);
	}
	
	public String getBaseUrl() {
		return baseUrl;
	}
	
	public String getFilter() {
		return filter;
	}
	
	public void setBaseUrl(String url) {
		this.baseUrl = url;
	}
	
	public void setFilter(String filter) {
		this.filter = filter;
	}
	
	public void setQueryItem(EntityQuery.IEntityQueryItem queryItem) {
		this.queryItem = queryItem;
	}

	public EntityQuery.IEntityQueryItem getQueryItem() {
		return queryItem;
	}
	
	/**
	 * Delegates to the subclass pattern, then trims one trailing '&' left by filters built as
	 * "a=1&"; for example "Coll?$filter=x&" becomes "Coll?$filter=x".
	 */
	@Override
	public String getRequestUrl() {
		String ret = getRequestUrl(baseUrl, filter);
		if (ret.charAt(ret.length()-1) == '&') {
			ret = ret.substring(0, ret.length()-1);  // Remove trailing '&' 
		}
	    return ret;
	}
	
	protected abstract String getRequestUrl(String baseUrl, String filter);

	protected String insertIntoUrl(String baseUrl, String insertString) {
		String ret;
		
		if (baseUrl == null) {
			ret = null;
		} else {
			if (insertString == null) {
				insertString = "";
			}
		
			String retPre = baseUrl;
			String retPost = "";
			final int pos = baseUrl.indexOf('?');
	
			if (pos > 0) {
				retPre = baseUrl.substring(0, pos);
				retPost = baseUrl.substring(pos);
				if (insertString.indexOf('?') >= 0) {
					retPost = '&' + retPost.substring(1);
				}
			}
			
			String sep = "";
			if (retPre.endsWith("/") && insertString.startsWith("/")) {
				insertString = insertString.substring(1);
			} else if (!retPre.endsWith("/") && !insertString.startsWith("/")) { 
				sep = "/";
			}
			
			ret = retPre + sep + insertString + retPost;
		}
		
		return ret;		
	}
	
	/**
	 * Only spaces are escaped, as %20, and every other character passes through, so "Time Acc"
	 * becomes "Time%20Acc". Null or empty input yields "".
	 */
	protected String urlEncode(String url)
	{
	    String retUrl = "";
	    
	    if (url != null && url.length() > 0)
	    {
	      StringBuffer tmpUrl = new StringBuffer();

	      for (int i = 0; i < url.length(); i++) {
	        char c = url.charAt(i);
	        if (c == ' ') {
	          tmpUrl.append("%20");
	        }
	        else {
	          tmpUrl.append(c);
	        }
	      }

	      retUrl = tmpUrl.toString();
	    }

	    return retUrl;
	}
	
	protected abstract Object parseResponse(HttpResponse response) throws Exception;

	/**
	 * Gzip bodies are inflated and parsed from bytes. Other bodies are read fully as UTF-8 text in
	 * 16384-char chunks and parsed as a string.
	 */
	protected ISDMODataError parseErrorXml(HttpResponse response) throws Exception{
		if(response.getHeaders("content-encoding") != null && response.getHeaders("content-encoding").length > 0 )
		{
			
			BasicHeader bh = (BasicHeader)response.getHeaders("content-encoding")[0];
			if ( bh != null && "gzip".equals( bh.getValue() ) ) {
				byte[] content = decompressResponse(response);
				return AppContext.getParser().parseSDMODataErrorXML(new ByteArrayInputStream(content));
			}
		}
		HttpEntity entity = response.getEntity();
		InputStream is = entity.getContent();

		// Building a String from Inputstream to parse it as XML
		// NOTE: this may cause memory problems!!!
		StringWriter buffer = new StringWriter();
		char[] data = new char[16384];
		Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		int nRead;

		while ((nRead = reader.read(data)) != -1) {
			buffer.write(data, 0, nRead);
		}
		ISDMODataError ret = AppContext.getParser().parseSDMODataErrorXML(buffer.toString());
		return ret;
	}
	
	/**
	 * Error code -1 means success, and 1 to 6 map in order onto HTTP, parse, network,
	 * authentication, client and request errors. Any other value becomes UNKNOWN_ERROR, and
	 * NO_NETWORK or SERVER_ERROR is never produced here.
	 */
	protected EntityRequestStatus getErrorCode(ISDMRequestStateElement opResult) {
		EntityRequestStatus status;
		switch (opResult.getErrorCode()) {
		case -1:
			status = EntityRequestStatus.NO_ERROR;
			break;
		case 1:
			status = EntityRequestStatus.HTTP_ERROR;
			break;
		case 2:
			status = EntityRequestStatus.PARSE_ERROR;
			break;
		case 3:
			status = EntityRequestStatus.NETWORK_ERROR;
			break;
		case 4:
			status = EntityRequestStatus.AUTHENTICATION_ERROR;
			break;
		case 5:
			status = EntityRequestStatus.CLIENT_ERROR;
			break;
		case 6:
			status = EntityRequestStatus.REQUEST_ERROR;
			break;
		default:
			status = EntityRequestStatus.UNKNOWN_ERROR;
		}
		return status;
	}

	public boolean acceptGzip() {
		return acceptGzip;
	}

	/**
	 * The Accept-Encoding header is added only when the flag is true; passing false leaves the
	 * headers unchanged.
	 */
	public void setAcceptGzip(boolean b) {
		acceptGzip = b;
		if( acceptGzip ){
			getHeaders().put("Accept-Encoding", "gzip");
		}
	}
	
	/**
	 * The stream is cast to ByteArrayInputStream before inflating, so it must be one. Failures
	 * while inflating are rethrown as an IOException that carries only the original message.
	 */
	private byte[] decompress(InputStream in) throws IOException 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bis = (ByteArrayInputStream) in;

		try {
			InputStream is = new GZIPInputStream(bis);
			byte[] b = new byte[10512];
			int count = is.read(b);
			while (count != -1) {
				baos.write(b, 0, count);
				count = is.read(b);
			}

		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
		return baos.toByteArray();
	}
	
	protected byte[] decompressResponse(HttpResponse response)
	{
		try {
			InputStream inst = response.getEntity().getContent();
			
			// The pre-increment gives the start and stop calls the same name; the first unzip, for
			// example, is timed as "UnzipInterval1".
			AppContext.getPerformanceAgent().startInterval(UNZIP_INTERVAL_NAME + ++unzipCounter, IntervalsType.Unzip);
			byte[] bs = decompress(inst);
			AppContext.getPerformanceAgent().stopInterval(UNZIP_INTERVAL_NAME + unzipCounter);
			
			return bs;
		
		} catch (IllegalStateException e) {
			AppContext.getLogger().e(TAG, "IllegalStateException occured while trying to GZIP decompress the response");
			
		} catch (IOException e) {
			AppContext.getLogger().e(TAG, "IOException occured while trying to GZIP decompress the response");
			
		}
		return null;
	}
	
	/**
	 * Buffers the whole body into an in-memory stream. Gzip bodies are inflated first, and other
	 * bodies are copied in 16384-byte chunks.
	 */
	protected ByteArrayInputStream convertResponse(HttpResponse response) throws Exception {
		if(response.getHeaders("content-encoding") != null && response.getHeaders("content-encoding").length > 0 )
		{
			
			BasicHeader bh = (BasicHeader)response.getHeaders("content-encoding")[0];
			if ( bh != null && "gzip".equals( bh.getValue() ) ) {
				byte[] content = decompressResponse(response);
				return new ByteArrayInputStream(content);
			}
		}
		HttpEntity entity = response.getEntity();
		InputStream is = entity.getContent();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] data = new byte[16384];
		int nRead;
		
		while ((nRead = is.read(data, 0, data.length)) != -1) {
		  buffer.write(data, 0, nRead);
		}

		buffer.flush();
		
		ByteArrayInputStream stream= new ByteArrayInputStream(buffer.toByteArray());
		
		return stream;
	}
}
