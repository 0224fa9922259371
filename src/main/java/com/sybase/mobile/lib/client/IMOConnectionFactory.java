/*
 * Builds a JSON description of one HTTP request and sends it, with the body bytes or stream,
 * through SUPServerRmiCalls. The remote result is turned into an ISDMResponse by SUPResponse.
 * setRequestMethod must be called with a value from 1 to 4 before makeRequest, or makeRequest
 * throws. Headers set with setConnectionHeader stay in effect for every later request until
 * clearHeaders is called. The logger and request manager are static, so every instance shares the
 * pair passed to the most recently built factory. A new correlation id tags each request's log
 * lines and its optional performance interval.
 */
package com.sybase.mobile.lib.client;

import com.sap.mobile.lib.sdmconnectivity.ISDMRequestManager;
import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.performance.android.lib.PerformanceAgent;
import com.sap.performance.android.lib.PerformanceAgentImpl;
import com.sap.performance.android.lib.intervals.IntervalsType;
import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;
import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonObject;
import com.sybase.mobile.lib.log.ODPLogger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * This class builds the request description (url, method and headers) as JSON
 * and sends the request to the server through {@link SUPServerRmiCalls}.
 * 
 **/
public class IMOConnectionFactory {
	/**
	 * Static, so each construction replaces these references for all instances.
	 */
	private static ISDMRequestManager iRequestManager = null;
	private static ISDMLogger iLogger = null;
	private volatile static HttpUriRequest mRequest = null;
	private volatile static HttpResponse mResponse = null;
	ODPLogger log = new ODPLogger();
	
	private String coRelationID;
	/**
	 * A Hashtable rejects null keys and values, and a repeated key overwrites the earlier value.
	 */
	private Hashtable<String, String> request_headers = new Hashtable<String, String>();
	/**
	 * Stays -1 until setRequestMethod is called, and makeRequest rejects -1.
	 */
	private int requestMethod = -1;
	/**
	 * Holds the PerformanceAgent only while performance logging is enabled; it is cast on each
	 * use.
	 */
	private Object pa = null;
	
	private int default_conTimeout = 60;
	
	/**
	 * Constructor for setting the logger and request manager.
	 * @param iLogger
	 *            - interface of the {@link ISDMLogger} logger which is used for
	 *            logging.
	 * @param iRequestManager
	 *            - interface of {@link ISDMRequestManager} requestManager which
	 *            manages the queue of pending requests, and provides additional
	 *            application context required for the connectivity with a
	 *            server.
	 */
	public IMOConnectionFactory(ISDMLogger iLogger,
			ISDMRequestManager iRequestManager) {
		IMOConnectionFactory.iLogger = iLogger;
		IMOConnectionFactory.iRequestManager = iRequestManager;
	}
	
	/**
	 * setConnectionHeader is used for setting a header of the next request.
	 * 	The headers are kept in a class level map.
	 */
	public void setConnectionHeader(String key,String value) {
		request_headers.put(key, value);
	}

	public void clearHeaders() {
		request_headers.clear();
	}
	
	/**
	 * This method closes the factory; at present there is nothing to release.
	 *
	 */
	public void close() throws Exception{
		
	}
	
	public ISDMResponse makeRequest(String urlStr, byte[] data, InputStream iStream, 
			boolean isStreamEnabled, String pac, int conTimeOut) throws Exception{
		// A fresh 8-character id per call; the performance interval is named with it plus "-E2E".
		coRelationID = new SUPAndroidGlueUtil().generateGUID(8);
		if(log.isPerformanceLoggingEnabled()){
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(log.getApplicationContext());
			((PerformanceAgent) pa).setApplicationName(log.getApplicationId());
			((PerformanceAgent) pa).enableMemoryTrace(); 
			((PerformanceAgent) pa).startInterval(coRelationID+"-E2E",
					IntervalsType.EndToEnd);
		}
		
		// These static fields are shared by all instances, and each request resets them.
		mRequest = null;
		mResponse = null;
		
		String requestStr = null;
		
		JsonArray header = new JsonArray();
		
		// Maps the numeric method to its verb; for example, 2 gives "POST". The performance
		// interval is already started by the time an invalid value throws here.
		switch (requestMethod) {
		case 1:
			requestStr = "GET";
			break;

		case 2:
			requestStr = "POST";
			break;
		
		case 3:
			requestStr ="PUT";
			break;
		
		case 4:
			requestStr = "DELETE";
			break;

		default:
			if (iLogger != null && iLogger.canLog()) {
				iLogger.e("IMOConnectionFactory",
						"Unknown method: " + requestMethod);
			}
			throw new HttpException("Unknown method: " + requestMethod);
		}
		log.i(coRelationID,requestStr,urlStr,null,"Setting request type and url");
		Map<String,String> mp = new HashMap<String,String>();
		JsonObject json = new JsonObject();
		log.i(coRelationID,"Started creating the json obj");
		mp.put("url", urlStr);
		json.putAll(mp);
		// Each entry is a separate single-key object, giving for example
		// [{"url":u},{"request":"POST"},{"X-Requested-With":"XMLHttpRequest"}].
		header.add(json);
		mp = new HashMap<String,String>();
		json = new JsonObject();
		mp.put("request", requestStr);
		json.putAll(mp);
		header.add(json);
		log.i(coRelationID,"Adding headers to json");
		// Header objects follow Hashtable iteration order, which is not the order in which they
		// were set.
		for (Iterator<Map.Entry<String, String>> it = request_headers
				.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			json = new JsonObject();
			mp = new HashMap<String,String>();
			mp.put(entry.getKey(), entry.getValue());
			json.putAll(mp);
			header.add(json);
		}
		log.i(coRelationID,"Json is created");
		SUPServerRmiCalls mclserverRmiCalls = new SUPServerRmiCalls(coRelationID);
		SUPResponse response = new SUPResponse(coRelationID);
		log.i(coRelationID,
				"Calling makeRequest and prepareResponse");
		// The timing covers only the remote call, not the response preparation that follows.
		long firstByteSent = System.currentTimeMillis();
		ResponseObject responseObj=mclserverRmiCalls.makeRequest(header.toString(), data, iStream, isStreamEnabled, 
				pac, conTimeOut);
		long lastByteReceived = System.currentTimeMillis();
		ISDMResponse iResponse = response.prepareResponse(responseObj);
		log.i(coRelationID,
				"Got Response in "+(lastByteReceived-firstByteSent));
		// While tracing is on, the timestamps travel as pseudo-headers, which the connection
		// handler reads and then removes.
		if(BusTransXmlWriter.getInstance().
	  	       	     isBusinessTransactionTracingStarted()){
			iResponse.addHeader("BTXW_firstByteSent", new Long(firstByteSent).toString());
		      iResponse.addHeader("BTXW_lastByteReceived", new Long(lastByteReceived).toString());
		}
		// The interval is stopped, and its description and readings are logged under the same
		// correlation id.
		if(log.isPerformanceLoggingEnabled()){
			((PerformanceAgent) pa).stopInterval(coRelationID+"-E2E");
			log.p(coRelationID,
					"E2E-Headers:"
							+((PerformanceAgent) pa).getInterval(coRelationID+"-E2E").getIntervalDescriptionAsString());
			log.p(coRelationID,
					"E2E-Readings:"
							+((PerformanceAgent) pa).getInterval(coRelationID+"-E2E").getIntervalDataAsString());
		}
		
		return iResponse;
	}

	/**
	 * Sends without a stream or passport, non-streamed, using the 60 default timeout.
	 */
	public ISDMResponse makeRequest(String urlStr, byte[] data) throws Exception {
		return makeRequest(urlStr, data, null, false, null, default_conTimeout);
	}
	
	public ISDMResponse makeRequest(String urlStr, byte[] data,boolean isStreamEnabled) throws Exception {
		return makeRequest(urlStr, data, null, isStreamEnabled, null, default_conTimeout);
	}
	
	/**
	 * The stored method applies to the next makeRequest; this log line carries the previous
	 * request's id, or null before the first request.
	 */
	public void setRequestMethod(int method){
		log.d(coRelationID,"The Request method is:"+method);
		requestMethod = method;
	}

}
