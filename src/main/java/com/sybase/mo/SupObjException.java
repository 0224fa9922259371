package com.sybase.mo;

/**
 * Exception thrown if an error occurs sending a request to the server.
 *
 * @exclude  For internal use only
 */
public final class SupObjException extends Exception
{
    /**
     * Version id
     */
    private static final long serialVersionUID = -8553451082110090870L;

    /**
     * @exclude  Internal use only
     */
    public SupObjException (int iErrCode, String sMsg)
    {
        // The message goes to Exception, while the numeric code is kept separately for getErrCode.
        super (sMsg);
        m_iErrCode = iErrCode;
    }

    /**
     * Returns the error code
     *
     * @exclude  Internal use only
     */
    public int getErrCode()
    {
        // Returns the code exactly as given to the constructor; no range is checked.
        return m_iErrCode;
    }

    private int m_iErrCode;
}
