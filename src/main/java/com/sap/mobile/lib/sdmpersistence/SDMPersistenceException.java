/*
 * Checked exception for persistence failures. It can carry an integer error code alongside the
 * message and cause.
 */
package com.sap.mobile.lib.sdmpersistence;

public class SDMPersistenceException extends Exception
{
  
	private static final long serialVersionUID = -1829084403391894125L;

	/**
	 * Stays 0 unless one of the two constructors that take a code sets it, so a value of 0 cannot
	 * be told apart from no code given.
	 */
	private int m_iErrorCode = 0;  

       
    public SDMPersistenceException()
    {
		super();
	}
    
    public  SDMPersistenceException(String detailMessage)
	{
		super( detailMessage );
		
	}
    public SDMPersistenceException( String detailMessage, Throwable throwable )
    {
		super( detailMessage, throwable );
	}
    
    
    
    public SDMPersistenceException( Throwable throwable )
    {
		super( throwable );
	}

	public SDMPersistenceException(int iErrorCode,String msg)
    {
        super(msg);
        setErrorCode(iErrorCode);
    }
    
    public SDMPersistenceException(int iErrorCode,String msg,Throwable e)
    {
        super(msg,e);
        setErrorCode(iErrorCode);
    }    
    
    public int getErrorCode()
    {
        return m_iErrorCode;
    }
    
    /**
     * Private and only called from constructors, so the code is fixed once the exception is built.
     */
    private void setErrorCode(int iCode)
    {
        m_iErrorCode = iCode;
    }
}
