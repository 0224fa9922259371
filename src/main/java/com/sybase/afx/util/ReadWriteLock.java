/*
 * Declares acquiring read and write locks, releasing the lock, clearing the payload and getting
 * the connection profile, with lock-kind constants 1 and 2.
 */
package com.sybase.afx.util;

import com.sybase.persistence.ConnectionProfile;

/**
 * @exclude
 */
public interface ReadWriteLock 
{
	public static final int READ_LOCK = 1;
	public static final int WRITE_LOCK = 2;
	public Object acquireReadLock();
	public Object acquireWriteLock();
	public void releaseLock();
	public void clearPayload();
	public ConnectionProfile getConnectionProfile();
}
