/*
 * Stand-in for a traced response of an end-to-end trace library that is not in the tree and that no
 * registry serves: what BusTransXmlWriter writes for one step's response.
 */
package com.sap.smd.e2e.trace.bustrans.impl;

import java.util.Map;

import com.sap.smd.e2e.trace.bustrans.IResponse;

public class Response implements IResponse {

	String content;
	String headers;
	long receivedBytes;
	int responseCode;

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeaders(String headers) {
		this.headers = headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headerLines(headers);
	}

	public void setReceivedBytes(long receivedBytes) {
		this.receivedBytes = receivedBytes;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getContent() {
		return content;
	}

	public String getHeaders() {
		return headers;
	}

	public long getReceivedBytes() {
		return receivedBytes;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/** "Name: value" lines, or null for no map. */
	static String headerLines(Map<String, String> headers) {
		if (headers == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			sb.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
		}
		return sb.toString();
	}
}
