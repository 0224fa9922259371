package com.sybase.mo;

/**
 * MoRequestOptions is a container class to hold additional parameters
 * used for a request.
 */
public final class MoRequestOptions
{
    /**
     * Request parameters such as the command, client timeout, request ID and auth flag. clone
     * copies all of the fields listed here.
     */
    private int       m_iCommand;
    /**
     * This has no default, so it stays null until it is set.
     */
    private String    m_sAsyncObjectName;
    /**
     * 0 is the default. The constructor comment treats 0 as no timeout.
     */
    private int       m_iClientTimeout;
    /**
     * 0 is the default in the no-argument constructor.
     */
    private int       m_iRequestID;
    /**
     * Starts as null. isSapPassportSet treats both null and the empty string as not set.
     */
    private String    m_sSapPassport;
    /**
     * When false, the request is treated as needing authentication.
     */
    private boolean   m_bNoAuthRequest; 
    /**
     * Starts as null. isSupRequestIdSet treats both null and the empty string as not set.
     */
    private String    m_sSupRequestId;
    /**
     * This flag is copied by clone.
     */
    private boolean   m_bJmoRequest;    // is this a JMO request?  default = false.    
    
    /**
     * Constructs an MoRequestOptions object with default parameters.
     */
    public MoRequestOptions()
    {
        // set defaults
        m_iCommand         = 101;       
        // 0 means the client waits with no time limit.
        m_iClientTimeout   = 0; // no timeout
        // 0 is used when no request ID is given.
        m_iRequestID       = 0; // not needed
        // Authentication is required unless setNoAuthRequest(true) is called.
        m_bNoAuthRequest   = false; // assume auth is required        
        // Set with setJmoRequest.
        m_bJmoRequest      = false; // by default, we're not JMO
    }
    
    /**
     * Constructs an MoRequestOptions object with specified values.
     * 
     * @param command - the type of command to perform.
     * @param displayName - not used.
     * @param receivedAck - not used.
     * @param storedResultTimeout - not used.
     * @param clientTimeout - the time after which the client gives up 
     *                        waiting on the response to its request.
     * @param requestHandle - unique identifier for this request.
     * @param keepObjectAlive - not used.
     * @param objectTimeout - not used.
     * @param waitForAck - not used.
     */
    public MoRequestOptions(int     command,
                            String  displayName,
                            boolean receivedAck,
                            int     storedResultTimeout,
                            int     clientTimeout,
                            int     requestHandle,
                            boolean keepObjectAlive,
                            int     objectTimeout,
                            boolean waitForAck)
    {
        // set defaults
        m_iCommand         = command;        
        // Of the nine constructor arguments, only command, clientTimeout and requestHandle are
        // stored. The other six are ignored.
        m_iClientTimeout   = clientTimeout;
        // requestHandle is stored as the request ID.
        m_iRequestID       = requestHandle;
        // The async object name, SAP passport and SUP request ID are left null here, as in the
        // default constructor.
        m_bNoAuthRequest   = false; // assume auth is required        
        // A request is not marked as JMO unless setJmoRequest(true) is called.
        m_bJmoRequest      = false; // by default, we're not JMO
    }

    /**
     * Make this object a clone of us.
     */
    @Override
    public MoRequestOptions clone()
    {
        // The clone starts from the defaults and then every field is overwritten. A new field must
        // be added here as well, or clones will silently get the default value.
        MoRequestOptions clonedObj = new MoRequestOptions();
        
        // copy everything 
        clonedObj.setCommand(m_iCommand);
        // Strings are shared by reference. This is enough because Java strings are immutable.
        clonedObj.setAsyncObjectName(m_sAsyncObjectName);       
        // Copied as a plain value.
        clonedObj.setClientTimeout(m_iClientTimeout);
        // The request ID is copied exactly, so the clone keeps the same identifier.
        clonedObj.setRequestID(m_iRequestID);
        // The clone keeps the same auth setting.
        clonedObj.setNoAuthRequest(m_bNoAuthRequest);
        // A null value stays null in the clone.
        clonedObj.setSupRequestId(m_sSupRequestId);
        // A null value stays null in the clone.
        clonedObj.setSapPassport(m_sSapPassport);
        // The JMO flag is copied like every other field.
        clonedObj.setJmoRequest(m_bJmoRequest);
        
        // The clone shares no mutable state with this object.
        return clonedObj;
    }
    
    /**
     * Sets the type of the command to perform.
     * 
     * @param command - the specified type of the command to perform.
     */
    public void setCommand(int command)
    {       
        // The value is stored without any check.
        m_iCommand = command;        
    }
    
    /**
     * Returns the type of the command to perform by the request.
     * 
     * @return the type of the command to perform by the request.
     */
    public int getCommand()
    {        
        // Returns 101 when the default constructor was used and setCommand was never called.
        return m_iCommand;
    }
    
    /**
     * Sets the name of the asynchronous object to use.
     * 
     * @param asyncName - the name of the asynchronous object to use.
     */
    public void setAsyncObjectName(String asyncName)
    {
        // null is accepted and stored as is.
        m_sAsyncObjectName = asyncName;
    }
    
    /**
     * Returns the name of the asynchronous object to use.
     * 
     * @return the name of the asynchronous object to use.
     */
    public String getAsyncObjectName()
    {
        // May be null.
        return m_sAsyncObjectName;
    }

    /**
     * Sets the time after which the client gives up waiting
     * on the response to its request.
     * 
     * @param clientTimeout - the time after which the client gives 
     *                        up waiting.
     */
    public void setClientTimeout(int clientTimeout)
    {
        // The value is stored without any range check. Negative values are kept as given.
        m_iClientTimeout = clientTimeout;
    }

    /**
     * Returns the time after which the client gives up waiting
     * on the response to its request.
     * 
     * @return the time after which the client gives up waiting.
     */
    public int getClientTimeout()
    {
        // 0 means no timeout was set.
        return m_iClientTimeout;
    }

    /**
     * Sets the identifier for this specified request.
     * 
     * @param irequestID - the request identifier to set.
     */
    public void setRequestID(int irequestID)
    {
        // The value is stored as given, with no uniqueness check.
        m_iRequestID = irequestID;
    }

    /**
     * Returns the identifier for this request.
     * 
     * @return the request identifier.
     */
    public int getRequestID()
    {
        // 0 when no request ID was supplied.
        return m_iRequestID;
    }
    
    /**
     * Sets a flag that indicates whether this is a no auth request or
     * not.
     * 
     * @param bVal - TRUE if this is a no auth request. FALSE if this is 
     *            not a no auth request.
     */
    public void setNoAuthRequest(boolean bVal)
    {
        // Passing true marks the request as not needing authentication.
        m_bNoAuthRequest = bVal;
    }
    
    /**
     * Checks whether the request is a no auth request or not.
     * 
     * @return TRUE if the request is a no auth request. FALSE if this is 
     *            not a no auth request.
     */
    public boolean isNoAuthRequest()
    {
        // Defaults to false.
        return m_bNoAuthRequest;
    }

    /**
     * Sets the flag that indicates if this is a JMO request or not.
     */
    public void setJmoRequest(boolean bVal)
    {
        // The value is stored as given.
        m_bJmoRequest = bVal;
    }
    
    /**
     * Gets the flag that indicates if this is a JMO request or not.
     */
    public boolean isJmoRequest()
    {
        // Defaults to false.
        return m_bJmoRequest;
    }
    
    /**
     * Sets the supplied request ID.
     */
    public void setSupRequestId(String supRequestId)
    {
    	
    	// Both null and the empty string count as not set for isSupRequestIdSet.
    	m_sSupRequestId= supRequestId;    	   	
    }
    
    /**
     * Sets the sap_passport.
     */
    public void setSapPassport(String SapPassport)
    {	
    	// Both null and the empty string count as not set for isSapPassportSet.
    	m_sSapPassport= SapPassport;    	   	
    }
  
    /**
     * Gets the supplied request ID.
     */
    public String getSupRequestId()
    {  	
    	// May be null or empty. Check with isSupRequestIdSet.
    	return m_sSupRequestId;    	   	
    }

    
    /**
     * Gets the sap_passport.
     */
    public String getSapPassport()
    {	
    	// May be null or empty. Check with isSapPassportSet.
    	return m_sSapPassport;    	   	
    }
    
    /**
     * True only if the passport is non-null and non-empty.
     */
    public boolean isSapPassportSet()
    {
    	// The null check must come first. The && operator short-circuits, so length() is never
    	// called on null.
    	return (m_sSapPassport != null && m_sSapPassport.length() > 0);
    }
    
    /**
     * True only if the SUP request ID is non-null and non-empty.
     */
    public boolean isSupRequestIdSet()
    {
    	// The order of the checks matters here, as in isSapPassportSet.
    	return (m_sSupRequestId != null && m_sSupRequestId.length() > 0);
    }
}
