/*
 * Names the categories as string constants whose values equal their field names, so Proxy is
 * "Proxy". Being compile-time constants, they are copied into the code of every class that uses
 * them, so changing one means rebuilding those classes too.
 */
package com.sybase.messaging.common;

/**
 * The categories properties are grouped in.
 */
public final class PropertyCategory
{
    public static final String Advanced = "Advanced";
    public static final String ApplicationSettings = "ApplicationSettings";
    public static final String Capabilities = "Capabilities";
    public static final String Connection = "Connection";
    public static final String Custom = "Custom";
    public static final String DeviceInfo = "DeviceInfo";
    public static final String Features = "Features";
    public static final String FileTransfer = "FileTransfer";
    public static final String GCM = "GCM";
    public static final String Proxy = "Proxy";
    public static final String Push = "Push";
    public static final String PwdPolicy = "PwdPolicy";
    public static final String ScheduledSync = "ScheduledSync";
    public static final String Security = "Security";
}
