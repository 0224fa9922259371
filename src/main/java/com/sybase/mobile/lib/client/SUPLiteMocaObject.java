package com.sybase.mobile.lib.client;

import com.sap.mobile.lib.sdmconnectivity.ISDMNetListener;
import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sybase.mo.MoParamList;
import com.sybase.mo.MocaObject;
import com.sybase.mobile.lib.log.LoggingManager;
import com.sybase.mobile.lib.log.ODPLogger;

/**
 * This class is the extension of MocaObject Class in SUPLite
 * This object is serviced when push message is received from server.
 * This object can also receive other request from server for a particular task 
 * to be performed on Client like sending logs to server 
 * It executes the run method 
 */

public class SUPLiteMocaObject extends MocaObject {
	ODPLogger log = new ODPLogger();
	private ISDMNetListener push = null;
	public SUPLiteMocaObject(String sName) {
		super(sName);
	}

	/*
	 * This run method is executed for a push notifications received from server in SUPLite.
	 * The executed method name string for processing is contained within the method name parameter
	 * of the parameter list passed to this method
	 * @see com.sybase.mo.MocaObject#run(java.lang.String, com.sybase.mo.MoParamList)
	 *  @param name
	 *  @param params the received parameter list
	 *  @throws Exception
	 */
	@Override
	public void run(final String name, MoParamList params) throws Exception {
		// The method name parameter selects the action: "Message" delivers a push, "Invoke" sends
		// the log files.
		if (params.getMethodNameParam().getString().equals("Message")) {
			log.i(null, "A push has been received");
			// With no handler set, a push is logged and dropped.
			if (push != null) {
				log.i(null, "Push listener found, sending push data to listner");
				log.p(null, "PUSH" , null, null, "Push Received");
				SUPResponse supResponse = new SUPResponse("YYYY");
				// The "Data" parameter bytes are decoded with the platform default charset before
				// they are parsed into a response.
				ISDMResponse response = supResponse.prepareResponse(new String(params.getParamByName("Data").getBinary().getBytes()).toString());	
				String coRelationID = supResponse.getCoRelationID();
				// The listener gets a null request because a push has no outgoing request.
				push.onSuccess(null, response);
				log.p(coRelationID, "PUSH" , null, null, "Push data passed to sdk");
			}

		}

		if (params.getMethodNameParam().getString().equals("Invoke")) {
			log.i(null, "Server request for sending logs received");
			LoggingManager.getInstance().sendLogFilesForServer();
		}
	}
	/**
	 * Call this method before sending any push notifications from server to client in SUPLite
	 * 
	 * @param push
	 *            push interface implementation on the basis of which an
	 *            object of onSuccess or onFailure needs to be initialized to
	 *            indicate the client if a push is received or not
	 */

	public void setPushHandler(ISDMNetListener push) {
		log.i(null, "Registering custom push listner");
		this.push = push;
	}
}
