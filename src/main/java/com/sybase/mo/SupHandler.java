package com.sybase.mo;

import com.sybase.supobj.SupObject;

import java.util.Hashtable;

// Class that handles the communications between the client SUPObject and the server SUPBridge object
public class SupHandler implements ISupHandler, MocaClient.IDeviceLockStateChanged
{
	static String SUP_CLIENT_OBJ = "SUP";
	static String SUP_CLIENT_ASYNC_RESPONSE = "SUPAsyncResponse";
	static String SUP_CLIENT_METHOD = "Message";
	static String SUP_HEADER_ARG = "Header";
	static String SUP_SERVER_OBJ = "monet:SUPBridge.dll:SUPBridge";
	static String SUP_SERVER_METHOD = "MessageFromClient";
	static String SUP_DATA_ARG = "Data";

	static final long SUP_PIM_ITEMS_TO_APPNAMES_KEY = 495162797148748164L;
	static final int MAX_SUP_RETRY_DELAY = 1800;

	private SupHandlerMo m_oMoObj;
	private Hashtable m_oHashSupPimItems = new Hashtable();

	static String TEST_SUP_OBJ_CLASS_NAME = "com.sybase.supobj.TestSupObject";
	static String TEST_SUP_OBJ_NAME = "supobj";
	public boolean m_bSup_PimChangedHandled;
	public String m_sSup_LastSurrogateKeyChange;
	// Constructor
	public SupHandler(MoConnection oConn, MocaClient oMocaClient, ISupObj oSupObj)
	{

	}
	
	public SupHandler( SupObject oSupObj) {
	}

	public void handleSupObjException(int iError, String sSUPMethod, String sExceptionMessage, boolean bThrows) throws MoException
    {
		// Always logs and tries to send logs first; it throws only when bThrows is set.
		handleSupObjException(iError, sSUPMethod, sExceptionMessage);
		MocaLog.getLog().logMessage(sExceptionMessage, MocaLog.eMocaLogLevel.Normal);
		//if we debug, we want to rethrow the error so we stop debugging at it.
		System.out.println("IPC:SupObjException: "+sExceptionMessage);
		if(bThrows) throw (new MoException(iError, 0, "SUPObj Client Error", sExceptionMessage));
	}

	public void handleSupObjException(int iError, String sSUPMethod, String sExceptionMessage)
	{
		//Create a meaningful message
		String sMsg ="SupHandler: ";
		sMsg += sSUPMethod;
		sMsg += " threw an exception. Exception information: ";
		sMsg += sExceptionMessage;

		// log the information.
		MocaLog.getLog().logMessage(sMsg, MocaLog.eMocaLogLevel.Normal);

		System.out.println("************** SupObjException: "+sMsg);

		// try to send the stream files to the server.
		try
		{
			// A MoException from sending logs is only logged, so this method never throws it.
			m_oMoObj.sendLogsToServer();
		}
		catch (MoException moe)
		{
			MocaLog.getLog().logMessage(moe.getMessage(), MocaLog.eMocaLogLevel.Normal);
		}
	}

	public void handleIpcEvent(int iMsg, int iCid, Object object0, Object object1)
	{

	}
	/**
	 * Logs a message at the given level
	 * @param iLevel	- The level of the log message
	 * @param sMessage	- The message to log
	 */
	@Override
	public void logText(int iLevel, String sMessage) {

		// The integer level is mapped through fromInt before logging.
		MocaLog.eMocaLogLevel eLevel = MocaLog.eMocaLogLevel.fromInt(iLevel);
		MocaLog.getLog().logMessage(sMessage, eLevel);
	}

	// Count the number of items being monitored by SUP
	public int getTrackedPimItemsCount()
	{
		return m_oHashSupPimItems.size();
	}

	public void init() {
	}

	public void uninit() {
	}
	// Called to deliver a PIM change notification
	protected void processPIMChangeNotification(int sync_operation, int store_number, int category, String uid, String surrogate_key)
	{
	}
	public void processConnectionStateChanged(eConnectionStatus newStatus, int iConnectionType, int iError, String sError){

	}

	public void itemAdded(PIMItem item)
	{
		MocaLog.getLog().logMessage("SupHandler: itemAdded called", MocaLog.eMocaLogLevel.Detailed);
	}

	public void itemRemoved(PIMItem item)
	{
	}

	public void itemUpdated(PIMItem oldItem, PIMItem newItem)
	{
	}

	@Override
	public void queueAsyncMethodCallForServer(String sHeader, byte[] oData) throws MoException
	{
	}

	// handle message from server post connection
	protected void processCallFromServer(String header, byte[] data) throws MoException
	{
		// TODO:  Need to implement
	}

	protected synchronized void processRefreshAllData() throws MoException
	{
	}

	// Handle outgoing update request for PIM delete, add, update
	@Override
	public void writeToPim(int sync_operation, int store_number, int category, String uid, String surrogate_key)
	{
	}

	@Override
	public void deviceLockStateChanged(boolean bIsForUnlock) {

	}
}
