/*
 * Holds integer command codes; only the invoke-wait, async-invoke and retrieve codes are visible
 * outside the package.
 */
package com.sybase.mo;

public final class MoCommand 
{
	static final int 		CMD_AWAIT_REQUEST	= 134;
	static final int 		CMD_ERROR			= 108;
	static final int 		CMD_TRACE_LOG		= 120;  
	public static final int	CMD_INVOKE_WAIT 	= 101;
	public static final int	CMD_ASYNC_INVOKE 	= 135;
	public static final int	CMD_RETRIEVE		= 105;

	
}
