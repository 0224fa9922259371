package com.sybase.mo;

/**
 * Objects of this class are used by MocaClient to extend its capabilities to handle asynchronous
 * responses from queued service calls to the server.
 */
public abstract class MocaAsyncResponse
{
    private String m_sName;
    /**
     * Until setRetryRequestDelay is called, the request is not retried.
     */
    private int m_iRetryRequestDelay = DO_NOT_RETRY_REQUEST;

    /**
     * Indicates that the response object wishes to not have the request retried
     */
    public static final int DO_NOT_RETRY_REQUEST = -1;
    /**
     * The maximum retry delay in seconds (1 hour).
     */
    public static final int MAX_RETRY_REQUEST_DELAY = 60 * 60;

    /**
     * Constructor
     *
     * @param sName A unique identifier for the response
     */
    public MocaAsyncResponse(String sName)
    {
        m_sName = sName;
    }

    /**
     * Returns the unique identifier of the MocaAsyncResponse object.
     *
     * @return String containing the name of the MocaAsyncResponse object
     */
    public String getName()
    {
        return m_sName;
    }

    /**
     * Only the upper bound is enforced. 7200 becomes 3600 (MAX_RETRY_REQUEST_DELAY), while
     * DO_NOT_RETRY_REQUEST or any other negative value is stored unchanged.
     */
    protected void setRetryRequestDelay(int iDelay)
    {
        if (iDelay > MAX_RETRY_REQUEST_DELAY)
        {
            m_iRetryRequestDelay = MAX_RETRY_REQUEST_DELAY;
        }
        else
        {
            m_iRetryRequestDelay = iDelay;
        }
    }

    /**
     * Returns the current delay in seconds being used to retry the current queued request that the response object
     * is handling.
     *
     * @return int containing a value in seconds for the delay period
     */
    public int getRetryRequestDelay()
    {
        return m_iRetryRequestDelay;
    }

    /**
     * Called when a server asynchronous call has been processed.
     *
     * @param iStatus    Status of the call
     * @param oMoError   Error information when the call failed
     * @param sResponses String responses for this call
     * @param oParams    Output parameters returned when the server asynchronous call completed.
     */
    public abstract void response(int iStatus, MoException oMoError,
                                  String sResponses, MoParamList oParams);
}
