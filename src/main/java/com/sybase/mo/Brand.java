/*
 * Holds the provisioning file's name parts as constants; both prefixes share the one .txt
 * extension.
 */
package com.sybase.mo;

/**
 * Names of the provisioning file: prefix, escaped application id, extension.
 */
public final class Brand
{
	public static final String OEM_PROVISIONING_FILE_PREFIX = "MessagingProvisioning_";
	/** The name used by earlier versions, still looked for. */
	public static final String SUP_OEM_PROVISIONING_FILE_PREFIX = "Provisioning_";
	public static final String OEM_PROVISIONING_FILE_EXT = ".txt";
}
