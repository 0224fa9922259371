/*
 * Tests two read-write lock classes that hand out a payload from a PayloadProvider, using the
 * counting Pool below as that provider. Each test drives a lock from the main thread and from
 * helper threads built by taker. startWaiting proves a helper is blocked, and assertEnds proves it
 * finished within five seconds. Pool.acquired counts every payload ever handed out, and Pool.held
 * counts those not yet given back, so held at zero after the last release shows that every acquire
 * was matched.
 */
package com.sybase.afx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.sybase.persistence.ConnectionProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocksTest {

	@Test
	public void locksGiveAndReleaseReadAndWriteLocks() throws Exception {
		Pool pool = new Pool(2);
		writerWaitsForTheOuterRelease(new ReadWriteLockManager(pool), pool);
		// A fresh Pool for the second class keeps the first run's counts out of its asserts.
		pool = new Pool(2);
		writerWaitsForTheOuterRelease(new ConcurrentReadWriteLock(pool), pool);
	}

	/**
	 * The main thread takes a write lock and then a read lock on the same lock, so two releases
	 * are needed. The waiting writer must still be blocked after the first release (acquired stays
	 * 1). It may run only after the second, when acquired reaches 2 and held returns to 0.
	 */
	private static void writerWaitsForTheOuterRelease(ReadWriteLock lock, Pool pool) throws Exception {
		// Both acquire calls return the payload, which here is the Pool itself.
		assertSame(pool, lock.acquireWriteLock());
		assertSame(pool, lock.acquireReadLock());
		// The helper is checked to be WAITING before any release, so the counts below show
		// ordering rather than timing luck.
		Thread other = startWaiting(taker(lock, true));
		lock.releaseLock();
		assertEquals(1, pool.acquired);
		lock.releaseLock();
		assertEnds(other);
		assertEquals(2, pool.acquired);
		assertEquals(0, pool.held);
	}

	@Test
	public void managerQueuesReadersBeyondMaxReaders() throws Exception {
		// With a maximum of 1 only one reader fits, so the second reader waits until the first
		// releases.
		Pool pool = new Pool(1);
		ReadWriteLockManager lock = new ReadWriteLockManager(pool);
		lock.acquireReadLock();
		Thread reader = startWaiting(taker(lock, false));
		lock.releaseLock();
		assertEnds(reader);
		assertEquals(0, pool.held);
	}

	@Test
	public void concurrentLockReadsBesideAWriter() throws Exception {
		Pool pool = new Pool(2);
		ConcurrentReadWriteLock lock = new ConcurrentReadWriteLock(pool);
		lock.acquireWriteLock();
		// The reader is started without startWaiting because it must get its lock while the write
		// lock is held; acquired reaching 2 shows it took a second payload.
		Thread reader = taker(lock, false);
		reader.start();
		assertEnds(reader);
		assertEquals(2, pool.acquired);
		lock.releaseLock();
		assertEquals(0, pool.held);
	}

	@Test
	public void upgradesAndStrayReleasesAreRefused() {
		// Both classes must refuse a write lock taken while a read lock is held, and the read lock
		// is still released after the refusal.
		for (ReadWriteLock lock : new ReadWriteLock[] { new ReadWriteLockManager(new Pool(2)), new ConcurrentReadWriteLock(new Pool(2)) }) {
			lock.acquireReadLock();
			try {
				lock.acquireWriteLock();
				fail();
			} catch (UnsupportedLockTypeException expected) {
			}
			lock.releaseLock();
		}
		try {
			// A release with no acquire before it must throw, checked only on
			// ConcurrentReadWriteLock.
			new ConcurrentReadWriteLock(new Pool(2)).releaseLock();
			fail();
		} catch (RuntimeException expected) {
		}
	}

	/** A thread that takes a write or read lock and releases it. */
	private static Thread taker(final ReadWriteLock lock, final boolean write) {
		return new Thread(new Runnable() {
			public void run() {
				if (write) {
					lock.acquireWriteLock();
				} else {
					lock.acquireReadLock();
				}
				lock.releaseLock();
			}
		});
	}

	/**
	 * Polls every 5 ms, for up to 5000 ms, until the thread reports WAITING. A thread stuck
	 * entering a synchronized block reports BLOCKED instead and fails this check.
	 */
	private static Thread startWaiting(Thread thread) throws InterruptedException {
		thread.start();
		long deadline = System.currentTimeMillis() + 5000;
		while (thread.getState() != Thread.State.WAITING && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
		}
		assertEquals(Thread.State.WAITING, thread.getState());
		return thread;
	}

	private static void assertEnds(Thread thread) throws InterruptedException {
		// join with a timeout returns even if the thread still runs, so the isAlive check turns a
		// hang into a failure.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	/** Hands out itself as the payload and counts what is taken and given back. */
	private static class Pool implements PayloadProvider {
		final int max;
		/**
		 * Never decreases: one more for each acquirePayload call.
		 */
		int acquired;
		/**
		 * Goes up on acquirePayload and down on releasePayload.
		 */
		int held;

		Pool(int max) {
			this.max = max;
		}

		/**
		 * Synchronized because helper threads and the main thread both call it.
		 */
		public synchronized Object acquirePayload() {
			acquired++;
			held++;
			return this;
		}

		public synchronized void releasePayload(Object payload) {
			held--;
		}

		public int getMaxNumberOfPayloads() {
			return max;
		}

		public void clearPayload() {
		}

		public ConnectionProfile getConnectionProfile() {
			return null;
		}
	}
}
