/*
 * Protocol choice for ConnectionFactory, HTTPS when the URL starts with https; its name becomes
 * the registered scheme name.
 */
package com.sap.mobile.lib.sdmconnectivity;

/**
 * <p>This enumerator will be used into ConnectionFactory class, to set the connection protocol.</p>
 */
public enum ConnectionProtocolEnum {

	/**
	 * <p>Used when HTTPS connection is wanted.</p>
	 */
	HTTPS,
	
	/**
	 * <p>Used when HTTP connection is wanted.</p>
	 */
	HTTP,
	;
}
