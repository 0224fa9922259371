/*
 * Stand-in for the trace controller of an end-to-end trace library that is not in the tree and that
 * no registry serves: starts and stops the business transaction that BusTransXmlWriter records, with
 * its root context id and trace flag, and hands it each traced step, message and client trace.
 */
package com.sap.smd.e2e.trace.bustrans.impl;

import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;
import com.sap.smd.e2e.trace.bustrans.IRequest;
import com.sap.smd.e2e.trace.bustrans.IResponse;
import com.sap.smd.e2e.trace.passport.GuidGenerator;
import com.sap.smd.e2e.trace.passport.IGuid;

public class TraceController {

	private static TraceController instance;

	private final IGuid rootContextId = GuidGenerator.generateBusinessTransactionId();
	private int traceFlag;
	private String deviceId;

	public static synchronized TraceController getInstance() {
		if (instance == null) {
			instance = new TraceController();
		}
		return instance;
	}

	public IGuid getRootContextId() {
		return rootContextId;
	}

	public int getTraceFlag() {
		return traceFlag;
	}

	public void setTraceFlag(int traceFlag) {
		this.traceFlag = traceFlag;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void startTransactionResult(String applicationId) {
		BusTransXmlWriter.getInstance().start(applicationId, deviceId, rootContextId.getHex(), traceFlag);
	}

	public void stopTransactionResult() {
		BusTransXmlWriter.getInstance().stop();
	}

	public byte[] getTransactionXML() {
		return BusTransXmlWriter.getInstance().getTransactionXML();
	}

	public void createStep(IRequest request) {
		BusTransXmlWriter.getInstance().addStep((Request) request);
	}

	public void addTransactionId(IRequest request, String transactionId) {
		((Request) request).transactionId = transactionId;
	}

	public void addMessage(IRequest request, IResponse response, long firstByteSent, long lastByteReceived) {
		BusTransXmlWriter.getInstance().addMessage((Request) request, (Response) response, firstByteSent, lastByteReceived);
	}

	public void addClientTrace(String trace, String contentType, String format, boolean last) {
		BusTransXmlWriter.getInstance().addClientTrace(trace, contentType, format);
	}
}
