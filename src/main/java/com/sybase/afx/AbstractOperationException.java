/*
 * Unchecked, since it extends SystemException, and it always carries the same fixed message.
 */
package com.sybase.afx;

/**
 * Thrown by an operation that the abstract base class declares but a concrete class does not
 * support.
 */
public class AbstractOperationException extends SystemException
{
	public AbstractOperationException()
	{
		super("Operation not supported");
	}
}
