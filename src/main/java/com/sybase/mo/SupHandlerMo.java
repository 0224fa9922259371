package com.sybase.mo;

// Class that handles the communications between the client SUPObject and the server SUPBridge object
// This is where we call the server method to relay the message to the server.
class SupHandlerMo extends MoObject
{
	// Constructor for SupHandlerMo object
	SupHandlerMo(MoConnection oConn, MocaClient oMocaClient)
    {
        super(oConn);
    }

	
	
	// Method we call the server with a message
	void sendMessageToServer(String sHeader, byte[] oData) throws MoException
	{
		System.out.println("IPC:SupHandler: SendMessageToServer");
		MoRequestOptions oRequestOpt = new MoRequestOptions();
		oRequestOpt.setCommand(135);
		// The server's reply is routed to the async object registered under this name.
		oRequestOpt.setAsyncObjectName(SupHandler.SUP_CLIENT_ASYNC_RESPONSE);
		clearParams();
		createParam(SupHandler.SUP_HEADER_ARG, 0, false, sHeader);
		createParam(SupHandler.SUP_DATA_ARG, 6, false, oData);		
		MocaLog.getLog().logMessage("SupHandler: Sending message to server", MocaLog.eMocaLogLevel.Detailed);
		execute(oRequestOpt, SupHandler.SUP_SERVER_OBJ, SupHandler.SUP_SERVER_METHOD);
	}

	// Method we call to send the trace files to the server
	void sendLogsToServer() throws MoException
	{
		MocaLog.getLog().logMessage("SupHandler: SendLogsToServer called", MocaLog.eMocaLogLevel.Detailed);
		this.clearParams();
		FileTransfer.createParamsForSendTraceFiles(this);
		// Requests trace files for every file slot.
		FileTransfer.updateParamsForGetTraceFiles(m_oParamList, FileTransfer.MOCA_FILE_TRANSFER_NUM_FILE_SLOTS);
		// Use the file transfer method to request trace files to be sent to the server now
		MoRequestOptions oRequestOpt = new MoRequestOptions();
        oRequestOpt.setCommand(135);
		execute(oRequestOpt, "monet:DeviceManagement.dll:FTHelper",
			"RequestTraceFilesCallback");
	}
}
