/*
 * Unchecked exception carrying an int error code beside message and cause; the code is final, read
 * through getErrorCode.
 */
package com.sybase.persistence;

/**
 * A failure of the local database or of a sync, with a client error code.
 */
public class PersistenceException extends RuntimeException
{
	private final int errorCode;

	public PersistenceException(int errorCode, String message, Throwable cause)
	{
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
