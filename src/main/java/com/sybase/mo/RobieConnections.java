package com.sybase.mo;

/** Note that addon connections that are internal must be hard-coded */
public final class RobieConnections
{
    /* INTERNAL CONNECTIONS - HARDCODED */

    public static String RCID_Server2Device         = "S2D";
    public static String RCID_Device2Server         = "D2S";
    public static String RCID_DeviceMain            = "DMAIN";
}
