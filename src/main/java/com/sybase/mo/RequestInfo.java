package com.sybase.mo;

public class RequestInfo
{
    /**
     * The size in bytes of request
     */
    public int RequestByteCount;
    /**
     * The size in bytes of response
     */
    public int ResponseByteCount;
};
