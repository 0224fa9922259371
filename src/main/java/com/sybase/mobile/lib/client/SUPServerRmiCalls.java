/*
 * Sends requests to a server through the inherited messaging call mechanism. Each call clears the
 * inherited parameter list, adds the handler id, a credential token, headers and either a body or
 * a stream as named parameters, runs execute against a fixed target and method, and then reads the
 * reply back from that same list. The public makeRequest wraps the private one: it sets the
 * timeout, request id and optional passport, and turns most failures into a JSON error string
 * inside a ResponseObject. sHandlerId is instance state, so after sendLog or sendBTX change it,
 * every later request on that object uses the new handler.
 */
package com.sybase.mobile.lib.client;

import android.util.Base64;

import com.sap.performance.android.lib.PerformanceAgent;
import com.sap.performance.android.lib.PerformanceAgentImpl;
import com.sap.performance.android.lib.intervals.IntervalsType;
import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;
import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonObject;
import com.sybase.mo.MessagingClientException;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MessagingClientMoObject;
import com.sybase.mo.MoBinary;
import com.sybase.mo.MoException;
import com.sybase.mo.MoParam;
import com.sybase.mo.MoRequestOptions;
import com.sybase.mobile.lib.log.ODPLogger;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class SUPServerRmiCalls extends MessagingClientMoObject {

	ODPLogger log = new ODPLogger();
	/**
	 * Sent as the sHandlerId parameter; sendLog and sendBTX overwrite it, and the new value stays
	 * for later calls on this object.
	 */
	private String sHandlerId = "GWCRequest";
	private String sDomain = null;
	private String coRelationID = null;
	/**
	 * Timeout used by the send methods and getCustomizationResources; the public makeRequest takes
	 * its own value instead.
	 */
	private int default_client_timeout = 60;
	/**
	 * Assigned only when performance logging is on, and read after execute only under the same
	 * check.
	 */
	private PerformanceAgent pa = null;

	private static final int DM_RET_MMS_AUTHENTICATION_FAILED = 100;
	private static final int DM_RET_MMS_COULD_NOT_REACH_SERVER = 101;
	private static final int DM_RET_TEMPLATE_NOT_FOUND = 102;
	private static final int DM_RET_AUTO_REGISTRATION_NOT_ENABLED = 103;
	private static final int DM_RET_REGISTRATION_NOT_FOUND = 104;
	private static final int DM_RET_DEVICE_REGISTERED_WITH_DIFFERENT_USER = 105;
	private static final int DM_RET_INVALID_ARGS = 106;
	private static final int DM_RET_DB_EXCEPTION = 107;

	public static String METHOD_IN_CLASS="Execute";
	public static  String DLL_AND_CLASS_NAME="monet:SupBridge.dll:SupMessageChannel";
	
	private String sUpa = null;

	/**
	 * Reads the credential token from the connection singleton and the domain from config property
	 * 7; a failure is only logged and leaves either field null.
	 */
	public SUPServerRmiCalls(String coRelationID) {
		this.coRelationID = coRelationID;
		try {
			sUpa = ODPClientConnection.getInstance().getsUpa();			
			sDomain = MessagingClientLib.getInstance().getConfigProperty(7).toString();
			log.d(coRelationID, "Got sUpa and sDomain:"+sDomain);
		} catch (Exception e) {
			log.e(coRelationID,"Exception occured during getting sUpa and sDomain", e);			
		}
	}

	/**
	 * Fills the parameter list and runs the call. Returns null unless the command still reads 0x65
	 * (the 101 set below) after execute, or when the reply's data type is neither 6 nor 23.
	 */
	private ResponseObject makeRequest(MoRequestOptions requestOptions, String sHeader,
			byte[] sContent, InputStream iStream, boolean isStreamEnabled)
					throws MoException, MessagingClientException {

		String sResponse = "";
		ResponseObject ro = null;

		// Drops parameters left by an earlier call, because the same inherited list carries both
		// the request and the reply.
		clearParams();
		// A null body becomes an empty array, so baData is still sent when no stream is given.
		if(sContent == null){
			try {
				sContent = "".getBytes("UTF-8");
				log.i(coRelationID,"Content is empty");
			} catch (UnsupportedEncodingException ex) {
				log.e(coRelationID,"During converting empty string to byteArray", ex);
			}			
		}
		log.i(coRelationID,"Creating Params");
		createParam("sHandlerId", 0, false,
				sHandlerId);
		createParam("sUpa", 0, false, sUpa);
		// A null header throws here and is only logged, so the request then goes out without
		// baHeaders.
		try {
			createParam("baHeaders", 6, false,
					sHeader.getBytes("UTF-8"));
		} catch (Exception e) {
			log.e(coRelationID,"During converting sHeader to byteArray", e);
		}


		// A stream takes priority: sContent is ignored and the body goes as type 25 under
		// baDataStream, and the reply is later read from that same name.
		if (iStream != null) {
			MoBinary oBinary = new MoBinary(iStream);
			createParam("baDataStream", 25,
					true, oBinary);
		} else {
			createParam("baData", 6, true,
					sContent);
		}
		requestOptions.setNoAuthRequest(false);
		requestOptions.setCommand(101);


		// Run the request
		try {
			if (!ODPClientConnection.getInstance().isConnected()) {
				log.i(coRelationID,"Client is not connected, reconnecting...");
			}
		} catch (Exception ex) {
			log.e(coRelationID,"Error occured while reconnecting the client", ex);
		}
		log.p(coRelationID, "Calling execute on " + DLL_AND_CLASS_NAME
				+ " "+ METHOD_IN_CLASS);
		// Names the thread after the correlation id and times execute as an interval keyed
		// coRelationID plus "-RR"; the stop after execute depends on pa being set here.
		if(log.isPerformanceLoggingEnabled()){
			 Thread.currentThread().setName(coRelationID);
			 pa = PerformanceAgentImpl.getInstance();
			 pa.startInterval(coRelationID+"-RR",IntervalsType.HttpRequest);
		}
		execute(requestOptions, DLL_AND_CLASS_NAME,METHOD_IN_CLASS);
		if(log.isPerformanceLoggingEnabled()){
			 pa.stopInterval(coRelationID+"-RR");			 
			 log.p(coRelationID, "RR-Headers:"+pa.getInterval(coRelationID+"-RR").getIntervalDescriptionAsString());
			 log.p(coRelationID, "RR-Readings:"+pa.getInterval(coRelationID+"-RR").getIntervalDataAsString());
		}
		log.p(coRelationID, "execute on " + DLL_AND_CLASS_NAME
				+ " "+ METHOD_IN_CLASS+ " Returned");

		if (requestOptions.getCommand() == 0x65) {
			// A stream reply is always decoded whole as UTF-8, whatever isStreamEnabled says.
			if (iStream != null) {
				// get command string
				MoBinary returnData = m_oParamList.getParamByName("baDataStream")
						.getBinary();
				try {
					sResponse = new String(returnData.getBytes(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ro = new ResponseObject(returnData, sResponse,false);
			} else {
				// return the data param
				MoParam dataParam = m_oParamList.getParamByName("baData");

				// detect the type and decode accordingly
				if (dataParam.getDataType() == 6) {
					MoBinary returnData = dataParam.getBinary();
					// Streaming callers get the binary with an empty string and the flag set, so
					// decoding is left to them.
					if (isStreamEnabled) {
						ro = new ResponseObject(returnData, "",true);
					} else {
						try {
							sResponse = new String(returnData.getBytes(), "UTF-8");
							ro = new ResponseObject(returnData, sResponse,false);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if(sResponse != null)
							log.p(coRelationID, "Response size="+sResponse.length());
					}
				} else if (dataParam.getDataType() == 23) {					
					MoBinary returnData = dataParam.getBinary();
					if (isStreamEnabled) {
						ro = new ResponseObject(returnData, "",true);
					} else {
						try {
							// Type 23 data is materialized before getBytes; type 6 data is read
							// directly.
							returnData.materialize();
							sResponse = new String(returnData.getBytes(), "UTF-8");
							ro = new ResponseObject(returnData, sResponse,false);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if(sResponse != null)
							log.p(coRelationID, "Response size="+sResponse.length());
					}
				}
			}
		}

		return ro;
	}

	/**
	 * Builds the options and delegates. Exceptions become a ResponseObject whose sResponse is JSON
	 * with responseCode, responseMsg, body and headers, and the parameters are cleared in finally
	 * on every path. Null can come back from the delegate or from the BTX branch.
	 */
	public ResponseObject makeRequest(String sHeader, byte[] sContent, InputStream iStream, boolean isStreamEnabled, String pac, int client_timeout){
		ResponseObject rObj = new ResponseObject();
		String response;
		try {
			MoRequestOptions oRequestOptions = new MoRequestOptions();
			oRequestOptions.setClientTimeout(client_timeout);
			oRequestOptions.setSupRequestId(coRelationID);
			// A passport is attached only while business transaction tracing is running and one
			// was passed.
			if(BusTransXmlWriter.getInstance().isBusinessTransactionTracingStarted() && pac != null){
				oRequestOptions.setSapPassport(pac);
			}
			log.i(coRelationID, "Client Timeout is set to "+client_timeout);
			rObj = makeRequest(oRequestOptions, sHeader, sContent, iStream, isStreamEnabled);
		} catch (MoException ex) {
			// For the BTX handler a failure is reported as null, which sendBTX turns into an
			// ODPException.
			if(sHandlerId == "BTXUpload"){
				log.e(coRelationID,"Exception while uploading the BTX. Check the Admin configurations");
				return null;
			}
			log.e(coRelationID,"Exception while making request", ex);			
			MessagingClientLib.getInstance().log("SUPServerRmiCalls.execute() failed!  Exception: " + ex.toString(),1);
			log.i(coRelationID,"A json object is created with the error for sending as a response to application");
			JsonObject errorObj = new JsonObject();
			// In this branch headers is a single object holding both entries.
			JsonObject contentLengthHeader = new JsonObject();
			contentLengthHeader.put("content-length", "0");	
			contentLengthHeader.put("content-type", "application/xml");
			// Error 1053 reports the native code XORed into 0xa0000000. For example, native code 5
			// gives 0xa0000005, which is negative as a Java int.
			if(ex.getErrorCode() == 1053){
				errorObj.put("responseCode", (0xa0000000 ^ ex.getNativeErrorCode()));
			} else{
				errorObj.put("responseCode", (ex.getErrorCode()));				
			}
			errorObj.put("responseMsg", ex.getLocalizedMessage());
			errorObj.put("body", ex.getMessage());
			errorObj.put("headers", contentLengthHeader);
			String errorString = errorObj.toString();
			response = errorString;			
			rObj.sResponse = response;
			return rObj;
		} catch (MessagingClientException me) {
			log.e(coRelationID, "Exception while making request", me);
			MessagingClientLib.getInstance().log("SUPServerRmiCalls.execute() failed!  Exception: " + me.toString(),1);
			log.i(coRelationID ,"A json object is created with the error for sending as a response to application");
			JsonObject errorObj = new JsonObject();
			// Here headers is an array of one-entry objects, a different shape from the
			// MoException branch.
			JsonArray resHeaders = new JsonArray();
			JsonObject contentLengthHeader = new JsonObject();
			contentLengthHeader.put("content-length", "0");
			resHeaders.add(contentLengthHeader);
			JsonObject contentTypeHeader = new JsonObject();
			contentTypeHeader.put("content_type", "application/xml");			
			resHeaders.add(contentTypeHeader);
			errorObj.put("responseCode", me.getErrorCode());
			errorObj.put("responseMsg", me.getLocalizedMessage());
			errorObj.put("body", me.getMessage());
			errorObj.put("headers", resHeaders);
			String errorString = errorObj.toString();
			response = errorString;
			rObj.sResponse = response;
			return rObj;
		} finally {
			clearParams();
		}
		// Reached only when nothing was thrown; returns the delegate's result, which may be null.
		return rObj;
	}

	/**
	 * Fetches a named customization resource and returns the raw bytes of the reply's baData.
	 * Unlike makeRequest, exceptions from execute propagate here and the parameter list is not
	 * cleared afterwards.
	 */
	protected byte[] getCustomizationResources(String customization_resource,
			String userName, String password) throws MoException, MessagingClientException {
		
		 StringBuffer auth = new StringBuffer();
		 String auth64Str = null;
	
		clearParams();
		try {
			auth.append(userName);			
			auth.append(":");							
			auth.append(password);			
			String authStr = auth.toString();
			// The token is user:password, Base64-encoded without line wrap; user "a" and password
			// "b" give "a:b" and then "YTpi".
			byte[] authBytes = authStr.getBytes("UTF-8");
			
			auth64Str = Base64.encodeToString(authBytes, 0, authBytes.length, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MoRequestOptions oRequestOptions = new MoRequestOptions();
		oRequestOptions.setClientTimeout(default_client_timeout);
		oRequestOptions.setSupRequestId(coRelationID);
		try {
			// Unlike makeRequest, this path resumes the connection when it is down; a failure is
			// logged and the request still runs.
			if (!ODPClientConnection.getInstance().isConnected()) {
				log.i(coRelationID, "Client is not connected, reconnecting...");
				ODPClientConnection.getInstance().resumeConnection();
			}
		} catch (Exception ex) {
			log.e(coRelationID, "Error occured while reconnecting the client", ex);
		}
		log.i(coRelationID,"Creating Params");
		String baData ="";
		try {
			createParam("sHandlerId", 0, false,
					"MetadataContainer");
			createParam("sUpa", 0, false, auth64Str);

			// The resource name travels in a JSON header under the key mdc, and the body is empty.
			JsonObject headers = new JsonObject();
			headers.put("mdc", customization_resource);
			createParam("baHeaders", 6, true, 
					headers.toString().getBytes("UTF-8"));
			createParam("baData", 6, true, 
					baData.getBytes());	
		} catch (Exception e) {
			log.e(coRelationID,"During converting sHeader to byteArray", e);
		}				
		
		log.p(coRelationID, "Calling execute on " + DLL_AND_CLASS_NAME
				+ " "+ METHOD_IN_CLASS);
		// The target is passed as literals, so changing DLL_AND_CLASS_NAME affects only the
		// surrounding log lines.
		execute(oRequestOptions, "monet:SUPBridge.dll:SupMessageChannel",
				"Execute");
		log.p(coRelationID, "execute on " + DLL_AND_CLASS_NAME
				+ " "+ METHOD_IN_CLASS+ " Returned");
		byte[] outData = getParam("baData").getBinary().getBytes();
		return outData;
	}

	/**
	 * Switches this object to the logger handler for this call and all later ones, and discards
	 * the result.
	 */
	public void sendLog(String sHeader, byte[] sContent) {
		
		log.i(null,"Sending Logs...");
		sHandlerId="GWCRequestLogger";
		makeRequest(sHeader, sContent, null, false, null, default_client_timeout);
	}
	
	/**
	 * A null result becomes an HTTP 503 ODPException; any other result, including a JSON error,
	 * returns normally.
	 */
	public void sendBTX(String sHeader, byte[] sContent) throws Exception{
		log.i(null,"Sending BTX...");
		sHandlerId="BTXUpload";
		ResponseObject response = makeRequest(sHeader, sContent, null, false, null, default_client_timeout);
		if(response == null){
			throw new ODPException(HttpURLConnection.HTTP_UNAVAILABLE, "Server Error while uploading the BTX!! Contact Administrator");
		}else{
			return;
		}
	}
}
