package com.sybase.mo;

/**
 * Implementation of MocaObject used by the SupHandler class to handle messages sent from the server.
 * @exclude This class is for internal use and should not be used or extended by application code
 */
class SupHandlerMoca extends MocaObject
{
    /**
     * Constructor for SupHandlerMoca.
     *
     * @param  oHandler  The SupHandler this MocaObject is used by.
     */
    public SupHandlerMoca(SupHandler oHandler)
    {
        // The object registers under SupHandler.SUP_CLIENT_OBJ, so server calls addressed to that
        // name are routed here.
        super (SupHandler.SUP_CLIENT_OBJ);
        m_oSupHandler = oHandler;
    }

    /**
     * Overridden run method from MocaObject. This method is called when MocaProcess receives
     * a message from the MessagingServer.
     *
     * @param  strMethodName  Must be SUP_CLIENT_METHOD. Other values are unsupported.
     * @param  oParams        Parameters of the call; carries the header and data arguments
     *
     * @throws Exception
     */
    public void run (String strMethodName, MoParamList oParams) throws Exception
    {
        // Only SUP_CLIENT_METHOD is handled; any other name is logged and dropped without
        // throwing, so the caller sees no error.
        if (SupHandler.SUP_CLIENT_METHOD.equals(strMethodName))
        {
            MocaLog.getLog().logMessage ("SupHandler: Message from server received", MocaLog.eMocaLogLevel.Detailed);

            //get the header value
            String strHeader = "";
            // A missing header parameter is not an error: the header stays an empty string and
            // processing continues.
            MoParam param = oParams.getParamByName(SupHandler.SUP_HEADER_ARG);
            if (param != null)
                strHeader = param.getString();

            //get the data value
            param = oParams.getParamByName(SupHandler.SUP_DATA_ARG);
            // Unlike the header, the data argument is required; without it nothing reaches the
            // SupHandler and only a log line is written.
            if (param != null)
            {
                byte[] oData = param.getBinary().getBytes();
                if (oData != null)
                {
                    // The client event is logged only when a call is actually passed on, not for
                    // rejected messages.
                    MessagingClientLib.getInstance().getClientApp ().logClientEvent (257);
                    m_oSupHandler.processCallFromServer (strHeader, oData);
                }
                else
                    MocaLog.getLog().logMessage ("Error receiving call from server in SupHandlerMoca. Invalid binary data", MocaLog.eMocaLogLevel.Normal);
            }
            else
                MocaLog.getLog().logMessage ("Error receiving call from server in SupHandlerMoca. Invalid data parameter", MocaLog.eMocaLogLevel.Normal);
        }
        else
            MocaLog.getLog().logMessage ("Unknown method name received by SupHandler: " + strMethodName, MocaLog.eMocaLogLevel.Normal);
    }


    /**
     * Set once in the constructor; every accepted server call is forwarded to this handler.
     */
    private SupHandler m_oSupHandler;   //the SupHandler this MocaObject is used by.
}
