package com.sybase.mo;

/**
 * Implementation of MocaAsyncResponse used by SupHandler. On a failed request the delay
 * before the next retry is increased.
 *
 * @exclude This class is for internal use and should not be used or extended by application code
 */
class SupHandlerMocaAsyncResponse extends MocaAsyncResponse
{
    /**
     * Current retry delay in seconds; 0 means the last response succeeded or none has arrived yet.
     */
    int m_iDelayTime = 0;

    /**
     * Constructor for SupHandlerMocaAsyncResponse.
     */
    SupHandlerMocaAsyncResponse()
    {
        super (SupHandler.SUP_CLIENT_ASYNC_RESPONSE);
    }

     /**
     * Called when the server has responded to a request.
     * On failure the retry delay starts at 5 seconds and doubles on each further failure,
     * up to 30 minutes; on success it is reset.
     *
     * Overrides MocaAsyncResponse.response
     *
     * @param  iRequestID   ID assigned to this request.
     * @param  oEx          Exception containing the reason for the failure.
     * @param  sMethodName  ID of method
     * @param  oParams      Parameters returned from the server.
     */
    @Override
    public void response (int iRequestID, MoException oEx, String sMethodName, MoParamList oParams)
    {
        // Backoff sequence in seconds on consecutive failures: 5, 10, 20, 40, ... 1280, then 2560
        // is capped to 1800.
        if (oEx != null)
        {
            if (m_iDelayTime == 0)
                m_iDelayTime = 5; //delay for 5 seconds
            else
                m_iDelayTime *= 2;
            // The cap also keeps repeated doubling from overflowing the int.
            if (m_iDelayTime > 30*60) //30 minutes
                m_iDelayTime = 30*60;
            // The delay is applied only on failure; a success just resets the counter so the next
            // failure starts again at 5 seconds.
            setRetryRequestDelay (m_iDelayTime);
        }
        else
            m_iDelayTime = 0;
    }

}
