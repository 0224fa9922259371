/*
 * Adds nothing to ServerConnectionInfo but its own type; both constructors pass their arguments
 * straight to the matching superclass constructor.
 */
package com.sybase.mo;

import com.sybase.messaging.http.ServerConnectionInfo;

/**
 * The server connection an MO object sends its requests over.
 */
public class MoConnection extends ServerConnectionInfo
{
	/**
	 * Reads the connection from the client configuration.
	 */
	public MoConnection()
	{
		super();
	}

	public MoConnection(String sServerName, int iServerPort, String sCompanyId, String sUserName, String sActivationCode)
	{
		super(sServerName, iServerPort, sCompanyId, sUserName, sActivationCode);
	}
}
