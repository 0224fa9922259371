/*
 * Signals a lock request the lock rejects, passing only a message to SystemException.
 */
package com.sybase.afx.util;

import com.sybase.afx.SystemException;

/**
 * A lock request that the lock does not support, such as upgrading a read lock to a write lock.
 */
public class UnsupportedLockTypeException extends SystemException
{
	public UnsupportedLockTypeException(String message)
	{
		super(message);
	}
}
