/*
 * Unchecked base of the afx runtime errors, with a message, a cause or neither.
 */
package com.sybase.afx;

/**
 * Unchecked base of the afx runtime errors (JSON, Base64, locks and unsupported operations).
 */
public class SystemException extends RuntimeException
{
	public SystemException()
	{
		super();
	}

	public SystemException(String message)
	{
		super(message);
	}

	public SystemException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * Returns this unchanged. JsonException overrides it to return its own type.
	 */
	public SystemException finishInit()
	{
		return this;
	}
}
