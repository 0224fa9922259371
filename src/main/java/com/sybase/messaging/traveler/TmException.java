/*
 * Checked exception carrying a numeric error code, such as the BadPacket code used when headers
 * are parsed, together with an extended error code that only the three-argument constructor sets.
 */
package com.sybase.messaging.traveler;

/**
  * 
  * Exception thrown by framework.
  
 */
public final class TmException extends Exception
{
	private static final long serialVersionUID = 7083476551576050544L;

	private int m_iErrCode;
    
	/**
	 * Defaults to NoErr, so the two-argument constructor still gives a non-null value.
	 */
	private TmConstants.eTmExtendedErrorCode m_eExtendedErrorCode = TmConstants.eTmExtendedErrorCode.NoErr;
	
    public TmException(int iErrCode, String sMsg)
    {
        super(sMsg);
        m_iErrCode = iErrCode;
    }

    public TmException(int iErrCode, TmConstants.eTmExtendedErrorCode eExtendedErrorCode, String sMsg)
    {
        super(sMsg);
        m_iErrCode = iErrCode;
        m_eExtendedErrorCode = eExtendedErrorCode;
    }
    
    public int getErrCode()
    {
        return m_iErrCode;
    }
    
    public TmConstants.eTmExtendedErrorCode getExtendedErrorCode()
    {
    	return m_eExtendedErrorCode;
    }
}
