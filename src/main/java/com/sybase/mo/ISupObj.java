/*
 * Declares a contract that accepts an ISupHandler and receives events, connection and device-lock
 * state changes, PIM change notices, asynchronous server method results, refresh requests and
 * chunks of initial sync file data; release ends its use.
 */
package com.sybase.mo;

public interface ISupObj
{
    // values for connection type
    int SUPDLL_CONNECTION_TYPE_ALWAYS_ON = 1;
    int SUPDLL_CONNECTION_TYPE_SMS = 2;
    int SUPDLL_CONNECTION_TYPE_SCHEDULED_SYNC = 3;
    int SUPDLL_CONNECTION_TYPE_MANUAL_SYNC = 4;
    int SUPDLL_CONNECTION_TYPE_SMS_AND_SCHEDULED_SYNC = 5;

    /**
     * The handler given here is the ISupHandler whose callbacks let the object write PIM entries,
     * log text and queue method calls for the server.
     */
    void setSupHandler(ISupHandler handler);
    void handleEvent(int eventId, int value,
                     Object obj1, Object obj2);
    void connectionStateChanged(eConnectionStatus eStatus,
                                int connType, int phoneError,
                                String reason)
        throws SupObjException;
    void deviceLockStateChanged(boolean value);
    void pimChangeNotification(int pimStore, int operation, int pimId,
                               String value, String valueType)
        throws SupObjException;
    void asyncMethodCallFromServer(String methodName, byte[] returnValue)
        throws SupObjException;
    void refreshAllData()
        throws SupObjException;
    void sendInitialSyncFileData(int userNumber, int transState,
                                 int iTotalLen, int iSoFarLen,
                                 String appName, String eulaName,
                                 byte[] chunk)
        throws SupObjException;
    void release();
}
