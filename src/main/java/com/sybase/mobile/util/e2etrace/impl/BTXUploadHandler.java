package com.sybase.mobile.util.e2etrace.impl;

import com.sybase.mo.MessagingClientMoObject;
import com.sybase.mo.MoException;
import com.sybase.mo.MoParam;
import com.sybase.mo.MoRequestOptions;

import java.util.UUID;

/**
 * 
 * This class contains the implementation to upload the BTX to the server.
*/
public class BTXUploadHandler extends MessagingClientMoObject{
	private static final String DLL_AND_CLASS_NAME = "monet:SUPBridge.dll:SupMessageChannel";
	private static final String handlerID = "BTXUpload";
	private static final String METHOD_IN_CLASS = "Execute";

	private String upaCredentials = null;
	
	private static BTXUploadHandler instance = null;

	/**
	 * This class takes upaCredentials as argument being used in all upload requests.
	 * @param upaCredentials  authentication information used when in BTX is 
	 * uploaded
	 * 
	 */
	private BTXUploadHandler(String upaCredentials) {
		this.upaCredentials = upaCredentials;
	}
	
	/**
	 * This method will create an instance of BTXUploadHandler once.
	 * @param upaCredentials  authentication information used when in BTX is 
	 * uploaded
	 * @return instance of BTXUploadHandler 
	 */
	static BTXUploadHandler getInstance(String upaCredentials){
		// The credentials from the first call are kept. Later arguments are ignored.
		if(instance == null){
			instance = new BTXUploadHandler(upaCredentials);
		}
		return instance;
	}

	/**
	 * 
	 * @param btxContent 
	 *               byte[] to be uploaded to server.
	 * @return A String informing the status of the request.
	 * 
	 * @throws MoException
	 */
	String upload(byte[] btxContent) throws MoException{

		String sResponse="";
		try {
			clearParams();

			byte[] btx ;
			// A null body is sent as an empty byte array.
			if(btxContent == null){
				btx = "".getBytes();
			}else{
				btx = btxContent;
			}
			createParam("sHandlerId", 0, false, handlerID);
			createParam("sUpa", 0, false,upaCredentials);
			createParam("baHeaders",6,false,"".getBytes());
			createParam("baData", 6, true, btx);

			MoRequestOptions requestOptions = new MoRequestOptions();
			requestOptions.setClientTimeout(60);
			// Each upload gets a new random request id.
			requestOptions.setSupRequestId(UUID.randomUUID().toString());
			requestOptions.setNoAuthRequest(false);
			requestOptions.setCommand(101);

			execute(requestOptions, DLL_AND_CLASS_NAME, METHOD_IN_CLASS);
			// The response body is read only if the command is still 101 after execute. Otherwise
			// an empty string is returned.
			if (requestOptions.getCommand() == 101)
			{
				MoParam param4;
				param4 = m_oParamList.getParamByName("baData");
				sResponse =new String(param4.getBinary().getBytes());
			}
		}finally{
			// The params are cleared and the object is disposed even when execute throws.
			clearParams();
			super.dispose();
		}
		return sResponse;
	}
}
