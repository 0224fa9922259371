/*
 * Stand-in for the business transaction writer of an end-to-end trace library that is not in the
 * tree and that no registry serves: while a transaction is started (TraceController), it records each
 * traced step with its request, response and timings, and client traces, and writes them as XML.
 */
package com.sap.smd.e2e.trace.bustrans;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import com.sap.smd.e2e.trace.bustrans.impl.Request;
import com.sap.smd.e2e.trace.bustrans.impl.Response;

public class BusTransXmlWriter {

	private static BusTransXmlWriter instance;

	private boolean started;
	private String applicationId;
	private String deviceId;
	private String rootContextId;
	private int traceFlag;
	private final List<Object[]> steps = new ArrayList<Object[]>();
	private final List<String[]> clientTraces = new ArrayList<String[]>();

	public static synchronized BusTransXmlWriter getInstance() {
		if (instance == null) {
			instance = new BusTransXmlWriter();
		}
		return instance;
	}

	public synchronized boolean isBusinessTransactionTracingStarted() {
		return started;
	}

	public synchronized void start(String applicationId, String deviceId, String rootContextId, int traceFlag) {
		this.applicationId = applicationId;
		this.deviceId = deviceId;
		this.rootContextId = rootContextId;
		this.traceFlag = traceFlag;
		steps.clear();
		clientTraces.clear();
		started = true;
	}

	public synchronized void stop() {
		started = false;
	}

	public synchronized void addStep(Request request) {
		if (started) {
			steps.add(new Object[] { request, null, 0L, 0L });
		}
	}

	public synchronized void addMessage(Request request, Response response, long firstByteSent, long lastByteReceived) {
		for (Object[] step : steps) {
			if (step[0] == request) {
				step[1] = response;
				step[2] = firstByteSent;
				step[3] = lastByteReceived;
			}
		}
	}

	public synchronized void addClientTrace(String trace, String contentType, String format) {
		if (trace != null) {
			clientTraces.add(new String[] { trace, contentType, format });
		}
	}

	/** The transaction recorded since the last start, as UTF-8 XML. */
	public synchronized byte[] getTransactionXML() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BusinessTransaction");
		attribute(xml, "applicationId", applicationId);
		attribute(xml, "deviceId", deviceId);
		attribute(xml, "rootContextId", rootContextId);
		attribute(xml, "traceFlag", String.valueOf(traceFlag));
		xml.append(">\n");
		int number = 0;
		for (Object[] step : steps) {
			Request request = (Request) step[0];
			Response response = (Response) step[1];
			xml.append("<Step");
			attribute(xml, "number", String.valueOf(++number));
			attribute(xml, "transactionId", request.getTransactionId());
			attribute(xml, "firstByteSent", String.valueOf(step[2]));
			attribute(xml, "lastByteReceived", String.valueOf(step[3]));
			xml.append(">\n<Request");
			attribute(xml, "sentBytes", String.valueOf(request.getSentBytes()));
			xml.append(">");
			element(xml, "Headers", request.getHeaders());
			element(xml, "Content", request.getContent());
			xml.append("</Request>\n");
			if (response != null) {
				xml.append("<Response");
				attribute(xml, "code", String.valueOf(response.getResponseCode()));
				attribute(xml, "receivedBytes", String.valueOf(response.getReceivedBytes()));
				xml.append(">");
				element(xml, "Headers", response.getHeaders());
				element(xml, "Content", response.getContent());
				xml.append("</Response>\n");
			}
			xml.append("</Step>\n");
		}
		for (String[] trace : clientTraces) {
			xml.append("<ClientTrace");
			attribute(xml, "contentType", trace[1]);
			attribute(xml, "format", trace[2]);
			xml.append(">").append(escape(trace[0])).append("</ClientTrace>\n");
		}
		xml.append("</BusinessTransaction>\n");
		try {
			return xml.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void attribute(StringBuilder xml, String name, String value) {
		if (value != null) {
			xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
		}
	}

	private static void element(StringBuilder xml, String name, String value) {
		if (value != null) {
			xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
