/*
 * Records one lock request; allocate binds it to the calling thread, and free clears payload and
 * thread but leaves type, count and notified flag as they were.
 */
package com.sybase.afx.util;

/**
 * One thread's granted or waited-for lock: its payload, type (1 read, 2 write) and reentrant use
 * count. A waiting thread sleeps on this object until alreadyNotified is set.
 */
public class LockThreadInfo
{
	Object payload;
	Thread associatedThread;
	int lockType;
	/** The first acquire counts as one use. */
	int usageCount = 1;
	boolean alreadyNotified;

	/**
	 * A request of the given type by the current thread.
	 */
	static LockThreadInfo allocate(int lockType)
	{
		LockThreadInfo info = new LockThreadInfo();
		info.lockType = lockType;
		// Taken from the caller, so allocate must run on the thread that asks for the lock.
		info.associatedThread = Thread.currentThread();
		return info;
	}

	/**
	 * Drops the references of a released lock.
	 */
	static void free(LockThreadInfo info)
	{
		info.payload = null;
		info.associatedThread = null;
	}
}
