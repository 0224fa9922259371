/*
 * Holds one traced request/response exchange: byte counts, first and last byte timestamps, request
 * and response bodies, headers, an optional client trace and a passport.
 * E2ETraceServiceImpl.createNewTraceMessage attaches the passport, the caller fills in the rest,
 * and addMessage reads every value back into the trace request and response. Headers may be given
 * as one raw string or as key/value pairs; on first read, a getter with no raw string builds one
 * from the pairs and caches it.
 */
package com.sybase.mobile.util.e2etrace.impl;

import com.sap.smd.e2e.trace.passport.IPassport;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * E2ETraceMessage will take care of all the information which is passed by the users of API.
 * It has basic setter and getter methods to store and retrieve all the end to end tracing 
 * information.
*/
public class E2ETraceMessage {
	
	

	protected long _recvBytes = 0;

	protected long _sentBytes = 0;
	/**
	 * Reported as the response code if the caller never sets one.
	 */
	protected int responseCode = 200;

	private IPassport passport;
	protected long firstByteSent;
	protected long firstByteRcvd;
	protected long lastByteSent;
	protected long lastByteRcvd;
	protected String requestContent,clientTraceFormat;
	protected String responseContent;
	protected String clientTrace;
	/**
	 * Kept when addClientTrace is called with a null content type.
	 */
	protected String clientTraceContentType = "text/plain";
	
	protected String requestHeaders;
	/**
	 * Created only when the first header pair is added, so it stays null if only a raw header
	 * string is used.
	 */
	protected Map<String,String> requestHeaderMap;
	protected String responseHeaders;
	protected Map<String,String> responseHeaderMap;
	

	public long getFirstByteRcvd() {
		return firstByteRcvd;
	}

	public void setFirstByteRcvd(long firstByteRcvd) {
		this.firstByteRcvd = firstByteRcvd;
	}

	public long getFirstByteSent() {
		return firstByteSent;
	}

	public void setFirstByteSent(long firstByteSent) {
		this.firstByteSent = firstByteSent;
	}

	public long getLastByteRcvd() {
		return lastByteRcvd;
	}

	public void setLastByteRcvd(long lastByteRcvd) {
		this.lastByteRcvd = lastByteRcvd;
	}

	public long getLastByteSent() {
		return lastByteSent;
	}

	public void setLastByteSent(long lastByteSent) {
		this.lastByteSent = lastByteSent;
	}

	public long getRecBytes() {
		return _recvBytes;
	}

	public void setRecBytes(long bytes) {
		this._recvBytes=bytes;
	}

	public long getSentBytes() {
		return _sentBytes;
	}

	public void setSentBytes(long bytes) {
		this._sentBytes=bytes;
	}

	public void setRequest(String request) {
		requestContent=request;
	}

	public void setResponse(String response) {
		responseContent=response;
	}

	public String getRequest(){
		return requestContent;
	}

	public String getResponse(){
		return responseContent;
	}
	
	public void setRequestHeaders(String headers){
		requestHeaders = headers;
	}

	public void addRequestHeader(String key, String value){
		getRequestHeaderMap().put(key, value);
	}
	
	public void setResponseHeaders(String headers){
		responseHeaders = headers;
	}

	public void addResponseHeader(String key, String value){
		getResponseHeaderMap().put(key, value);
	}
	
	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * The string is built once and cached: pairs added after the first read are not included, and
	 * if setRequestHeaders supplied a string the pairs are never merged. With neither set, the
	 * result is "".
	 */
	public String getRequestHeaders(){
		if(requestHeaders == null){
			formRequestHeaderFromMap();
		}
		return requestHeaders;
	}

	public String getResponseHeaders(){
		if(responseHeaders ==null){
			formResponseHeaderFromMap();
		}
		return responseHeaders;
	}

	/**
	 * Returns null until a passport has been attached by the trace service.
	 */
	public String getPassport(){
		return passport != null ? passport.getEncoded() : null;
	}

	String getTransactionId(){
		return passport != null ? passport.getTransactionId().getHex() : null;
	}

	void setPassport(IPassport passport) {
		this.passport = passport;
	}
	
	/**
	 * Measured from the first byte sent to the last byte received, in the caller's units; for
	 * example, 1000 and 1250 give 250. Both default to 0.
	 */
	public long getDuration(){
		return lastByteRcvd-(firstByteSent);
	}
	/**
	 * Replaces any earlier trace; a null content type keeps the previous one, while the format is
	 * always overwritten.
	 */
	public void addClientTrace(String trace, String contentType,String payloadFormat){
		this.clientTrace = trace;
		if(contentType!=null){
			this.clientTraceContentType = contentType;
		}
		clientTraceFormat = payloadFormat;
	}
	public String getClientTrace(){
		return this.clientTrace;
	}
	
	public String getClientTraceContentType(){
		return this.clientTraceContentType;
	}
	
	public String getClientTraceFormat(){
		return this.clientTraceFormat;
	}
	
	private Map<String, String> getRequestHeaderMap(){
		if(requestHeaderMap == null){
			requestHeaderMap = new HashMap <String, String>();
		}
		return requestHeaderMap;
	}
	
	private Map<String, String> getResponseHeaderMap(){
		if(responseHeaderMap == null){
			responseHeaderMap = new HashMap <String, String>();
		}
		return responseHeaderMap;
	}
	/**
	 * Each pair becomes "key: value\r\n", so {Accept=x} yields "Accept: x\r\n". Entries follow
	 * HashMap iteration order, not the order in which they were added.
	 */
	private void formRequestHeaderFromMap(){
		if(requestHeaders == null){
			requestHeaders = "";
		}
		if(requestHeaderMap!=null){
			if(requestHeaders!=null && !requestHeaders.equals("")){
				requestHeaders +="\r\n";
			}
			for (String key : requestHeaderMap.keySet()) {
				requestHeaders+=key+": "+ requestHeaderMap.get(key)+"\r\n";
			}
		}
	}
	private void formResponseHeaderFromMap(){
		if(responseHeaders == null){
			responseHeaders = "";
		}
		if(responseHeaderMap!=null){
			if(responseHeaders!=null && !responseHeaders.equals("")){
				responseHeaders +="\r\n";
			}
			for (String key : responseHeaderMap.keySet()) {
				responseHeaders+=key+": "+ responseHeaderMap.get(key)+"\r\n";
			}
		}
	}
}
