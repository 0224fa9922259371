/*
 * Extends the MOCA client to report connection events to the client application log and to
 * registered connection state listeners. onConnectError and onConnectStatus each run the
 * superclass handler first, then log. onConnectStatus also builds a low storage detail string from
 * the error code and calls the listeners in the order they were added through
 * addConnectionStateListener.
 */
package com.sybase.mo;

import java.util.Vector;

public class RobieMocaClient extends MocaClient
{
    // connection types
    public static final int SUPDLL_CONNECTION_TYPE_ALWAYS_ON = 1;
    public static final int SUPDLL_CONNECTION_TYPE_MANUAL_SYNC = 4;
    public static final int SUPDLL_CONNECTION_TYPE_SCHEDULED_SYNC = 3;
    public static final int SUPDLL_CONNECTION_TYPE_SMS = 2;
    public static final int SUPDLL_CONNECTION_TYPE_SMS_AND_SCHEDULED_SYNC = 5;

    /**
     * onConnectStatus casts each element to MessagingClientListeners.ConnectionStateListener, so
     * only such objects may be added.
     */
    private Vector m_lstConnectionStateListeners = new Vector();

    public RobieMocaClient(String sServerID, int iServerPort, String sCompanyID, String sAccountName, String sConnectionIDServerToDevice,
            String sConnectionIDDeviceToServer, String sValCode)
    {
        super(sServerID, iServerPort, sCompanyID, sAccountName, 
        		sConnectionIDServerToDevice, sConnectionIDDeviceToServer, sValCode);
    }

    @Override
    protected void onConnectError(MoException oError)
    {
        super.onConnectError(oError);
        MessagingClientLib.getInstance().getClientApp().logClientError(oError.getErrorCode(), "ConnectError - " + oError.toString());
    }

    @Override
    protected void onConnectStatus(eConnectionStatus eStatus, int iParam, MoException oError)
    {
    	super.onConnectStatus(eStatus, iParam, oError);
        
        String strDetails = null;
        int iError = 0;
        String sError = "";
        // Without an error object, iError stays 0 and sError empty, and listeners receive these
        // defaults.
        if (oError != null)
        {
        	iError = oError.getErrorCode();
        	sError = oError.toString();
        }
        
        if (eStatus == eConnectionStatus.DEVICE_LOW_STORAGE)
        {
            strDetails = "(";
            // The error code is read as a bit mask of low storage kinds. With both bits set the
            // details are "(" + FILE_SYSTEM + ", " + PERSISTENT_STORAGE + ")"; with neither, "()".
            // For other statuses strDetails stays null.
            int iLowStorageType = iError;

        	// check for and report file system storage problems
            if ((MocaConnectionConditions.LOW_FILE_SYSTEM_STORAGE & iLowStorageType) == MocaConnectionConditions.LOW_FILE_SYSTEM_STORAGE)
            {
                strDetails += MocaConnectionConditions.FILE_SYSTEM;
            }

        	// check for and report persistent storage problems
            if ((MocaConnectionConditions.LOW_PERSISTENT_STORAGE & iLowStorageType) == MocaConnectionConditions.LOW_PERSISTENT_STORAGE)
            {
                // A length above 1 means text follows the opening parenthesis, so the separator
                // appears only after the file system part.
                if (strDetails != null && strDetails.length() > 1)
                {
                    strDetails += ", ";
                }
                strDetails += MocaConnectionConditions.PERSISTENT_STORAGE;
            }
            strDetails += ")";
        }
        
        // send to client app log
        MessagingClientLib.getInstance().getClientApp().logClientEvent(eStatus, "", strDetails);

        // notify local listeners
        for (int i = 0; i < m_lstConnectionStateListeners.size(); i++)
        {
            MessagingClientListeners.ConnectionStateListener oListener = (MessagingClientListeners.ConnectionStateListener) m_lstConnectionStateListeners.elementAt(i);
            // Each listener gets the status, a fixed 1 and the error code and text.
            oListener.onConnectionStateChanged(eStatus, 1, iError, sError);
        }
    }

    /**
     * Listen to changes in connection state.
     * 
     * @param oListener
     */
    void addConnectionStateListener(MessagingClientListeners.ConnectionStateListener oListener)
    {
        m_lstConnectionStateListeners.addElement(oListener);
    }
}
