package com.sybase.mo;

/**
 * A special class that uses the MO internals to provide static members for
 * special internal calls.
 * <b>As package</b><br />
 * Internal calls for the MoObject class
 * 
 */
class MoInternalCalls extends MoObject
{
    /**Internal call object name*/
    static String MO_INTERNAL_CALL_OBJECT                   = "MOInternalMO";
    /**Internal call method name*/
    static String MO_INTERNAL_CALL_ECHO                     = "Echo";
    /**Internal call method name*/
    static String MO_INTERNAL_CALL_GET_STREAM_DATA          = "GetStreamData";
    /**Internal call method name*/
    static String MO_INTERNAL_CALL_REMOVE_STREAM_DATA       = "RemoveStreamData";
    /**Internal call method name*/
    static String MO_INTERNAL_CALL_CREATE_STREAM_DATA       = "CreateStreamData";
    /**Internal call method name*/
    static String MO_INTERNAL_CALL_SAVE_D2S_STREAM_DATA     = "SaveD2sData";

	/**
	 * Cookies that start with JMO_COOKIE_PREFIX are sent to this object instead of
	 * MO_INTERNAL_CALL_OBJECT when reading or releasing stream data. createStreamData always uses
	 * MO_INTERNAL_CALL_OBJECT.
	 */
	static String JMO_INTERNAL_CALL_OBJECT		= "jmo:com.sybase.sup.jmo.services.JmoInternal";

	static String JMO_COOKIE_PREFIX = "jmo_";

    /**Internal call field name*/
    static String MO_INTERNAL_FIELD_MOCA_RETRY_COUNT        = "MIF^MRC";
    /**Internal call field name*/
    static String MO_INTERNAL_FIELD_BINARY_STREAM_COOKIE    = "Cookie";
    /**Internal call field name*/
    static String MO_INTERNAL_FIELD_BINARY_STREAM_START_IDX    	= "StartIdx";
    /**Internal call field name*/
    static String MO_INTERNAL_FIELD_BINARY_STREAM_BYTE_COUNT    = "ByteCount";
    /**Internal call field name*/
    static String MO_INTERNAL_FIELD_BINARY_STREAM_RETURN_DATA    = "ReturnData";
    /**
     * 
     * @param oConnection
     */
    MoInternalCalls(MoConnection oConnection)
    {
        super(oConnection);
    }
    /**
     * Executes the internal "Echo" call with a client timeout of 40.
     */
    void echo() throws MoException
    {
        MoRequestOptions oRO = new MoRequestOptions();
        oRO.setClientTimeout(40);
        execute(oRO, MO_INTERNAL_CALL_OBJECT, MO_INTERNAL_CALL_ECHO);
    }
    /**
     * Gets the response data stream.
    */
    MoDataInputStream getResponseStream()
    {
        return m_oResponse.getResponseStream();
    }
    /**
     * Get binary stream data.
     *
     * @return number of bytes returned.
    */
    int getStreamData(String sCookie, int iStartIdx, int iBytesRequested) throws MoException
    {
    	// Sends the cookie, start index and byte count as inputs, and ReturnData as an output (the
    	// true flag) that starts as an empty array. sCookie must not be null, because startsWith
    	// is called on it.
    	String sInternalCallMO = MO_INTERNAL_CALL_OBJECT;
    	String sInternalCallMethod = MO_INTERNAL_CALL_GET_STREAM_DATA;

		// cookies with the jmo prefix are served by the JMO internal object
		if (sCookie.startsWith(JMO_COOKIE_PREFIX))
    	{
    		sInternalCallMO = JMO_INTERNAL_CALL_OBJECT;
    	}

        MoRequestOptions oRO = new MoRequestOptions();
        // This object is reused for every internal call, so the previous call's parameters are
        // cleared before new ones are created. Otherwise they would be sent again.
        clearParams();
        createParam(MO_INTERNAL_FIELD_BINARY_STREAM_COOKIE,
                    MoDataTypes.TYPE_STRING, false, sCookie);
        createParam(MO_INTERNAL_FIELD_BINARY_STREAM_START_IDX,
                MoDataTypes.TYPE_INT32, false, iStartIdx);
        createParam(MO_INTERNAL_FIELD_BINARY_STREAM_BYTE_COUNT,
                MoDataTypes.TYPE_INT32, false, iBytesRequested);
        createParam(MO_INTERNAL_FIELD_BINARY_STREAM_RETURN_DATA,
                MoDataTypes.TYPE_BYTES, true, new byte[0]);

        execute(oRO, sInternalCallMO, sInternalCallMethod);
        // The count is the size of whatever the server put in ReturnData, so it can be less than
        // iBytesRequested. If no ReturnData parameter is present, 0 is returned.
        MoParam oParam = getParam(MO_INTERNAL_FIELD_BINARY_STREAM_RETURN_DATA);
        int iByteCount = 0;
        if (oParam != null)
        {
        	iByteCount = oParam.getBinary().getSize();
        }
        return iByteCount;
    }
    /**
     * Releases binary stream cookie.
     * 
     * @param sCookie request response cookie.
     */
    void releaseCookie(String sCookie) throws MoException
    {
    	
	    // Routes the cookie the same way as getStreamData, so a cookie is released by the object
	    // that served it.
	    String sInternalCallMO = MO_INTERNAL_CALL_OBJECT;
		String sInternalCallMethod = MO_INTERNAL_CALL_REMOVE_STREAM_DATA;

		if (sCookie.startsWith(JMO_COOKIE_PREFIX))
    	{
    		sInternalCallMO = JMO_INTERNAL_CALL_OBJECT;
    	}

		MoRequestOptions oRO = new MoRequestOptions();
        clearParams();
        createParam(MO_INTERNAL_FIELD_BINARY_STREAM_COOKIE,
                    MoDataTypes.TYPE_STRING, false, sCookie);

        execute(oRO, sInternalCallMO, sInternalCallMethod);
    }

    /**
     * Uploads data to the server.
     * 
     * @return cookie for this upload.
     */
    String createStreamData(byte[] abData, int iLen) throws MoException
    {


        MoRequestOptions oRO = new MoRequestOptions();
        clearParams();

        // Only the first iLen bytes of abData are wrapped.
        byte[] abUpload = abData;
        if (iLen < abData.length)
        {
            abUpload = new byte[iLen];
            System.arraycopy(abData, 0, abUpload, 0, iLen);
        }
        MoBinary oData = new MoBinary(abUpload);
        createParam(MO_INTERNAL_FIELD_BINARY_STREAM_RETURN_DATA,
                MoDataTypes.TYPE_BYTES, false, oData);

        // The cookie is an output parameter. If none comes back, the caller gets an empty string,
        // not null.
        createParam(MO_INTERNAL_FIELD_BINARY_STREAM_COOKIE,
                               MoDataTypes.TYPE_STRING, true, "");

        execute(oRO, MO_INTERNAL_CALL_OBJECT, MO_INTERNAL_CALL_CREATE_STREAM_DATA);

        MoParam oParam = getParam(MO_INTERNAL_FIELD_BINARY_STREAM_COOKIE);
        return  (oParam != null)? oParam.getString():"";

    }

}
