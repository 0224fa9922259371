/*
 * Checked, so methods that throw it must declare it. It carries no message.
 */
package com.sybase.afx;

/**
 * Checked base of the errors an application reports to its caller, such as JsonRpcException.
 */
public class ApplicationException extends Exception
{
	public ApplicationException()
	{
		super();
	}
}
