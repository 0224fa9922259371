/*
 * Stand-in for a traced request of an end-to-end trace library that is not in the tree and that no
 * registry serves: what BusTransXmlWriter writes for one step's request.
 */
package com.sap.smd.e2e.trace.bustrans.impl;

import java.util.Map;

import com.sap.smd.e2e.trace.bustrans.IRequest;

public class Request implements IRequest {

	String content;
	String headers;
	long sentBytes;
	String transactionId;

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeaders(String headers) {
		this.headers = headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = Response.headerLines(headers);
	}

	public void setSentBytes(long sentBytes) {
		this.sentBytes = sentBytes;
	}

	public String getContent() {
		return content;
	}

	public String getHeaders() {
		return headers;
	}

	public long getSentBytes() {
		return sentBytes;
	}

	public String getTransactionId() {
		return transactionId;
	}
}
