package com.sybase.mo;

/**
 * Exception carrying an error code, a native error code and details.
 * 
 */
public class MoException extends Exception
{
    /**
     * Fixed serialization id, so serialized forms stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID   = 1871609047917150637L;
    private int m_iErrCode;
    private int m_iNativeErrorCode;
    private String m_sDetails;

    /**
     * Create a MoException with an error code.
     * @param errorCode - The error code of the exception.
     */
    public MoException( int errorCode )
    {
		// The message is an empty string rather than null, so toString prints '' for it.
		super( "" );
        m_iErrCode = errorCode;
        m_iNativeErrorCode = 0;
        // Details default to an empty string, so getDetail returns "" rather than null for the
        // shorter constructors.
        m_sDetails = "";
	}

    /**
     * Create a MoException with a error code, a native error code, and a message.
     * @param errorCode - The error code of the exception.
     * @param nativeErrorCode - The native error code of the exception.
     * @param message - The error message of the exception.
     */
    public MoException( int errorCode, int nativeErrorCode, String message )
    {
		super( message );
        m_iErrCode = errorCode;
        m_iNativeErrorCode = nativeErrorCode;
        m_sDetails = "";
	}

    /**
     * Create a MoException with a error code, a native error code, a message, and details.
     * @param errorCode - The error code of the exception.
     * @param nativeErrorCode - The native error code of the exception.
     * @param message - The error message of the exception.
     * @param details - The details of the exception.
     */
    public MoException( int errorCode, int nativeErrorCode, String message, String details )
    {
		super( message );
        m_iErrCode = errorCode;
        m_iNativeErrorCode = nativeErrorCode;
        // Details are stored as given. A null here prints as 'null' in toString.
        m_sDetails = details;
	}

    /**
     * Get the error code of the exception.
     * @return - The error code.
     */
    public int getErrorCode()
    {
		return m_iErrCode;
	}

    /**
     * Get the native error code of the exception.
     * @return - The native error code.
     */
    public int getNativeErrorCode()
    {
		return m_iNativeErrorCode;
	}

    /**
     * Get the details of the exception.
     * @return The details.
     */
    public String getDetail()
    {
		return m_sDetails;
	}

    /**
     * Build a string representation of the exception.
     * @return A string representation of the exception.
     */
    public String toString()
    {
        String sMsg = "Error: " + m_iErrCode;
		if( this.m_iNativeErrorCode != 0 )
        {
            sMsg += " Native Error: " + this.m_iNativeErrorCode;
        }
        sMsg += " Message: '" + this.getMessage() + "'";
        sMsg += " Detail: '" + this.m_sDetails + "'";
        return sMsg;
	}
}
