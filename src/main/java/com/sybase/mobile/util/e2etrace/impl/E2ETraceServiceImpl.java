/*
 * Runs an end-to-end trace session on top of TraceController. startTrace configures it with the
 * level, device id and app id and opens a transaction. createNewTraceMessage hands out messages
 * whose passport is tied to that transaction's root context, and addMessage records each completed
 * message as a step. stopTrace closes the transaction and returns its XML, and uploadTrace sends
 * bytes through BTXUploadHandler. setTraceLevel must be called before startTrace and
 * createNewTraceMessage, because both read the level's mapped passport value.
 */
package com.sybase.mobile.util.e2etrace.impl;

import android.util.Log;

import com.sap.smd.e2e.trace.bustrans.IRequest;
import com.sap.smd.e2e.trace.bustrans.IResponse;
import com.sap.smd.e2e.trace.bustrans.impl.Request;
import com.sap.smd.e2e.trace.bustrans.impl.Response;
import com.sap.smd.e2e.trace.bustrans.impl.TraceController;
import com.sap.smd.e2e.trace.passport.GuidGenerator;
import com.sap.smd.e2e.trace.passport.IGuid;
import com.sap.smd.e2e.trace.passport.IPassport;
import com.sap.smd.e2e.trace.passport.PassportFactory;
import com.sybase.messaging.common.SharedUtils;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mobile.util.e2etrace.E2ETraceLevel;
import com.sybase.mobile.util.e2etrace.E2ETraceService;
import com.sybase.mobile.util.e2etrace.E2ETraceUploadException;

/**
 * <p>
 * This class provides utilities to use E2E Tracing SDK. It includes methods
 * like start tracing, stop tracing and upload a final BTX to the server.
*/

public class E2ETraceServiceImpl implements E2ETraceService {

	public static String PASSPORT_HEADER_KEY = "SAP-PASSPORT";
	/**
	 * Upload succeeds when the handler's response contains this text anywhere.
	 */
	private static String HTTP_STATUS_OK = "200 OK";

	private static E2ETraceServiceImpl e2eTraceService;

	private TraceController traceController;
	private E2ETraceLevel traceLevel;
	private BTXUploadHandler btxUploadHandler;
	/**
	 * The started flag and both ids are static, so every user of the singleton shares one session
	 * state.
	 */
	private static boolean traceStarted;
	/**
	 * Set by createNewTraceMessage and cleared by addMessage, so each message must be added before
	 * the next one is created or the earlier id is lost.
	 */
	private static IGuid currentTransactionId;
	private static IGuid rootContextId;
	private String clientTrace;
	private String clientTraceFormat;
	private String clientTraceContentType = "text/plain";


	private E2ETraceServiceImpl(){

	}



	/**
	 * Created lazily on first call; later calls return the same object.
	 */
	public static E2ETraceServiceImpl getInstance(){
		if(e2eTraceService == null){
			e2eTraceService = new E2ETraceServiceImpl();
		}
		return e2eTraceService;
	}

	public E2ETraceLevel getTraceLevel() {
		return traceLevel;
	}

	public void setTraceLevel(E2ETraceLevel traceLevel) {
		this.traceLevel = traceLevel;
	}

	public static String getTransactionId(){
		
		return currentTransactionId != null ? currentTransactionId.getHex() : "";
	}

	public static String getRootContextId(){
		
		return rootContextId != null ? rootContextId.getHex() : "";
	}


	/**
	 * Held until stopTrace, which attaches it as the final client trace and then clears only the
	 * trace text; content type and format carry over.
	 */
	public void addClientTrace(String trace, String contentType,
			String payloadFormat) {
		clientTrace = trace;
		if(contentType!=null){
			clientTraceContentType = contentType;
		}
		clientTraceFormat = payloadFormat;
	}


	/**
	 * A second call without an intervening stopTrace throws; traceLevel must already be set, or
	 * the call to its mapped level fails.
	 */
	public void startTrace() throws IllegalStateException{
		if(!traceStarted){
			traceStarted = true;
		}else{
			throw new IllegalStateException("E2E trracing has already started.");
		}
		
		
		traceController = TraceController.getInstance();
		traceController.setTraceFlag(traceLevel.getMappedPassportTraceLevel());
		traceController.setDeviceId(MessagingClientLib.getInstance().getDeviceID());
		
		// The root context id is read after the transaction starts so that messages created later
		// belong to it.
		traceController.startTransactionResult(SharedUtils.getSupAppId());
		rootContextId = traceController.getRootContextId();
		
		Log.d(E2ETraceServiceImpl.class.getName(), "E2E Tracing has been started !!");
		Log.d(E2ETraceServiceImpl.class.getName(), "BTX Id & RootContextId for this device is : "+rootContextId.getHex());
		
	}

	public byte[] stopTrace() throws IllegalStateException{
		if(traceStarted){
			traceStarted = false;
		}else{
			throw new IllegalStateException("E2E trracing has not been started.");
		}
		
		// The pending client trace is passed with the final flag true and must be added before the
		// transaction is stopped.
		if(clientTrace != null) {
			traceController.addClientTrace(clientTrace, clientTraceContentType, clientTraceFormat, true);
		}
		traceController.stopTransactionResult();
		clientTrace = null;
		Log.d(E2ETraceServiceImpl.class.getName(), "E2E Tracing has been stopped !!");
		// Read after stopTransactionResult so the returned bytes describe the closed transaction.
		byte[] BTXData=traceController.getTransactionXML();
		
		return BTXData;
		
	}

	public boolean isTraceEnabled() {
		return traceStarted;
	}

	/**
	 * Needs startTrace to have set rootContextId; each call generates a fresh transaction id,
	 * which becomes the one addMessage records.
	 */
	public E2ETraceMessage createNewTraceMessage(){
		IPassport passport = PassportFactory.createPassport();
		currentTransactionId = GuidGenerator.generateBusinessTransactionId();
		passport.setRootContextId(rootContextId);
		passport.setTransactionId(currentTransactionId);
		passport.setTraceFlag(traceLevel.getMappedPassportTraceLevel());
		E2ETraceMessage msg = new E2ETraceMessage();
		msg.setPassport(passport);
		return msg;
	}

	/**
	 * The order matters: createStep comes before the transaction id and client trace are added,
	 * then the timed message is recorded. The id comes from currentTransactionId, or "" if none is
	 * set, and is cleared afterwards.
	 */
	public void addMessage(E2ETraceMessage traceMessage){
		IRequest request = new Request();
		request.setHeaders(traceMessage.getRequestHeaders());
		request.setContent(traceMessage.getRequest());
		request.setSentBytes(traceMessage.getSentBytes());

		IResponse response = new Response();
		response.setHeaders(traceMessage.getResponseHeaders());
		response.setContent(traceMessage.getResponse());
		response.setResponseCode(traceMessage.getResponseCode());
		response.setReceivedBytes(traceMessage.getRecBytes());
		
		traceController.createStep(request);
		traceController.addTransactionId(request, getTransactionId());
		
		traceController.addClientTrace(traceMessage.getClientTrace(), traceMessage.getClientTraceContentType(),traceMessage.getClientTraceFormat(),false);
		
		traceController.addMessage(request, response, traceMessage.getFirstByteSent(), traceMessage.getLastByteRcvd());
		
		currentTransactionId = null;
		
		Log.d(E2ETraceServiceImpl.class.getName(), "Added a new trace message");

	}

	/**
	 * Returns true or throws; it never returns false. A missing or non-matching response throws
	 * inside the try block, and that exception is then wrapped as the cause of a new
	 * E2ETraceUploadException.
	 */
	public boolean uploadTrace(byte[] btx)throws E2ETraceUploadException{
		btxUploadHandler = BTXUploadHandler.getInstance(null);
		String response ;
		try {
			response = btxUploadHandler.upload(btx);
			// For example, "HTTP/1.1 200 OK" passes, while a null or empty response fails.
			if(response == null || !(response.equals(HTTP_STATUS_OK)||response.contains(HTTP_STATUS_OK))){
				throw new E2ETraceUploadException(response);
			}
			
			Log.d(E2ETraceServiceImpl.class.getName(), "BTX is uploaded suceessfully !!");
			
		} catch (Exception e) {
			
			Log.d(E2ETraceServiceImpl.class.getName(), "BTX upload failed." ,e);
					
			throw new E2ETraceUploadException(e);
		}
		return true;
	}
}
