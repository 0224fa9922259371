package com.sybase.afx.util;

import android.util.Log;

import com.sybase.afx.ulj.SqlTrace;
import com.sybase.persistence.ConnectionProfile;

import java.util.Vector;

/**
 * This class implements the ReadWriteLock interface and provides concurrency
 * control to shared resources.
 */
public class ReadWriteLockManager implements ReadWriteLock {

  private PayloadProvider payloadProvider = null;

  private boolean exclusive = false;

  private int shared = 0;

  private int maxReaders = 0;

  private Thread lastSearchedThread = null;

  // this hold thread info for threads which have been granted lock
  // (lock type 1 is a read lock, lock type 2 is a write lock)
  private Vector grantedLocks = null;

  private Vector _waitingThreads = null;

  /**
   * 
   * @param plp -
   *            payload provider this ReadWriteLockManager manage
   */
  public ReadWriteLockManager(PayloadProvider plp) {
    // maxReaders caps concurrent readers and also sizes both vectors, so it should match how many
    // payloads the provider can hand out.
    payloadProvider = plp;
    maxReaders = plp.getMaxNumberOfPayloads();
    _waitingThreads = new Vector(maxReaders, maxReaders);
    grantedLocks = new Vector(maxReaders, maxReaders);
  }

  /**
   * Enables read access by current thread. If a writer holds the lock, any
   * thread is waiting, or maximum number of reader threads have acquired read
   * access then current thread will wait.
   * 
   * @return an instance of payload.
   */
  public Object acquireReadLock() {
    // The wait happens outside the synchronized block, so a blocked reader never holds this
    // manager's monitor and releaseLock can still run.
    LockThreadInfo rt = null;

    synchronized (this) {
      if (SqlTrace.getEnabled(getConnectionProfile()))
        SqlTrace.log(getConnectionProfile(), "       ====>  Before Acquire Read Lock   ===   " + "exclusive = " + exclusive + "  shared = " + shared + "    _waitingThreads.size() = "
            + _waitingThreads.size() + "  Thread ID = " + Thread.currentThread().getId() + "   grantedLocks = " + grantedLocks.size());

      // A thread that already holds any lock, read or write, re-enters without touching shared, so
      // only the first acquire is counted.
      if (isLockOwner(Thread.currentThread())) {
        return acquirePayloadForThread(1, Thread.currentThread());
      }

      // New readers queue behind any waiting thread, even when a read slot is free, so a waiting
      // writer is not starved by a stream of readers.
      if (!exclusive && _waitingThreads.size() == 0 && shared < maxReaders) {
        shared++;
        return acquirePayloadForThread(1, Thread.currentThread());
      }

      rt = addLastRequestingThread(1);
    }
    // The payload is filled in by notifyWaitingThread before alreadyNotified is set, so rt.payload
    // is valid once wait returns.
    wait(rt);
    return rt.payload;
  }

  /**
   * Enables write access by current thread. If there is any other
   * writer/reader thread already has access then current thread will wait.
   * UnsupportedLockTypeException will be thrown during upgradation, which is
   * not supported currently.
   * 
   * @return an instance of payload.
   * @throws UnsupportedLockTypeException -
   *             upgradation is not supported currently.
   */

  public Object acquireWriteLock() {
    LockThreadInfo rt = null;
    synchronized (this) {
      if (SqlTrace.getEnabled(getConnectionProfile()))
        SqlTrace.log(getConnectionProfile(), "        ====> Before Acquire Write Lock   ===   " + "exclusive = " + exclusive + "  shared = " + shared + "    _waitingThreads.size() = "
            + _waitingThreads.size() + "  Thread ID = " + Thread.currentThread().getId() + "   grantedLocks = " + grantedLocks.size());

      // A thread holding a read lock cannot take the write lock; it must release first.
      if (isReadLockOwner(Thread.currentThread())) {
        throw new UnsupportedLockTypeException("An upgrade lock is not supported.");
      }

      // A writer that already owns the lock re-enters only when no readers are counted. Otherwise
      // it needs the lock free and an empty queue.
      if ((shared == 0) && (isLockOwner(Thread.currentThread()) || (!exclusive && _waitingThreads.size() == 0))) {
        exclusive = true;
        return acquirePayloadForThread(2, Thread.currentThread());
      }

      rt = addLastRequestingThread(2);
    }
    wait(rt);
    return rt.payload;

  }

  /**
   * Releases the associated access lock of current thread.
   */
  public void releaseLock() {
    synchronized (this) {
      if (SqlTrace.getEnabled(getConnectionProfile()))
        SqlTrace.log(getConnectionProfile(), "       ====>  Before Release Lock   =   " + "exclusive = " + exclusive + "  shared = " + shared + "    _waitingThreads = " + _waitingThreads.size()
            + "  Thread ID = " + Thread.currentThread().getId() + "   grantedLocks = " + grantedLocks.size());
      // State only changes when the thread's outermost acquire is released. Inner releases just
      // lower the usage count, and a thread holding nothing changes nothing.
      if (releasePayloadHeldByThread(Thread.currentThread())) {
        if (exclusive) {
          exclusive = false;
          if (SqlTrace.getEnabled(getConnectionProfile()))
            SqlTrace.log(getConnectionProfile(), ">>>> Released Parent WRITE lock ...... Thread ID = " + Thread.currentThread().getId());
        } else {
          shared--;
          if (SqlTrace.getEnabled(getConnectionProfile()))
            SqlTrace.log(getConnectionProfile(), ">>>> Released Parent READ lock ...... Thread ID = " + Thread.currentThread().getId());
        }
        if (SqlTrace.getEnabled(getConnectionProfile()))
          SqlTrace.log(getConnectionProfile(), "        Before NotifyWaiting   ===   " + "exclusive = " + exclusive + "  shared = " + shared);
        // Waiters are granted only after the counters reflect this release, so the grant checks
        // see the freed slot.
        notifyWaitingThread();
      }
    }

  }

  /**
   * Releases associated access lock of current thread and clear contents it may
   * have.
   */
  public void clearPayload() {
    synchronized (this) {
      // The monitor is re-entrant, so the nested synchronized in releaseLock does not block.
      // Holding it keeps the release and the provider clear in one step.
      releaseLock();
      payloadProvider.clearPayload();
    }
  }

  private boolean isReadLockOwner(Thread currentThread) {
    if (grantedLocks.size() > 0) {
      for (int i = 0; i < grantedLocks.size(); i++) {
        LockThreadInfo gl = (LockThreadInfo) grantedLocks.elementAt(i);
        if (gl.lockType == 1 && gl.associatedThread.equals(currentThread)) {
          if (SqlTrace.getEnabled(getConnectionProfile()))
            SqlTrace.log(getConnectionProfile(), "        Thread ID = " + currentThread.getId() + "  <-------- IsReadLockOwner-------->  =  true");
          return true;
        }

      }
    }
    return false;
  }

  // current thread has associated LockThreadInfo in grantedLock, return it
  // else Request for a new payload from the PayloadProvider and return it.
  private Object acquirePayloadForThread(int lockType, Thread currentThread) {

    // At most one entry exists per thread, so the first match found is the thread's own entry.
    for (int i = grantedLocks.size() - 1; i >= 0; i--) {
      LockThreadInfo plu = (LockThreadInfo) grantedLocks.elementAt(i);
      if (plu.associatedThread.equals(currentThread)) {
        plu.usageCount++;
        if (lockType == 1) {
          if (SqlTrace.getEnabled(getConnectionProfile()))
            SqlTrace.log(getConnectionProfile(), "    ------> Acquired Reentrant READ lock ...... Thread ID = " + Thread.currentThread().getId());
        } else {
          if (SqlTrace.getEnabled(getConnectionProfile()))
            SqlTrace.log(getConnectionProfile(), "  -------> Acquired Reentrant WRITE lock ...... Thread ID = " + Thread.currentThread().getId());
        }
        return plu.payload;
      }
    }
    // This is called under the manager's monitor, so the provider call happens while no other lock
    // change can run.
    Object payload = payloadProvider.acquirePayload();
    LockThreadInfo requestingThread = new LockThreadInfo();
    requestingThread.payload = payload;
    requestingThread.associatedThread = currentThread;
    requestingThread.lockType = lockType;
    grantedLocks.addElement(requestingThread);
    if (lockType == 1) {
      if (SqlTrace.getEnabled(getConnectionProfile()))
        SqlTrace.log(getConnectionProfile(), ">>>> Acquired Parent READ lock ...... Thread ID = " + Thread.currentThread().getId());
    } else {
      if (SqlTrace.getEnabled(getConnectionProfile()))
        SqlTrace.log(getConnectionProfile(), ">>>> Acquired Parent WRITE lock ...... Thread ID = " + Thread.currentThread().getId());
    }
    if (SqlTrace.getEnabled(getConnectionProfile()))
      SqlTrace.log(getConnectionProfile(), "        After Aquire Payload   =   " + "exclusive = " + exclusive + "  shared = " + shared + "    _waitingThreads = " + _waitingThreads.size()
          + "  Thread ID = " + Thread.currentThread().getId() + "   grantedLocks = " + grantedLocks.size());
    return payload;
  }

  // search in grantedLocks for the LockThreadInfo associated with current
  // thread; if its usage count is above one only reduce the usage count,
  // else give back payload to payloadProvider, remove the record from the
  // vector and return true.
  private boolean releasePayloadHeldByThread(Thread currentThread) {
    // This returns true only when the thread's last hold is gone and its payload has gone back to
    // the provider.
    boolean principleUsageCountGettingZero = false;
    for (int i = 0; i < grantedLocks.size(); i++) {
      LockThreadInfo plu = (LockThreadInfo) grantedLocks.elementAt(i);
      if (plu.associatedThread.equals(currentThread)) {
        if (plu.usageCount > 1) {
          plu.usageCount--;
          if (SqlTrace.getEnabled(getConnectionProfile()))
            SqlTrace.log(getConnectionProfile(), "    -------> Released Reentrant lock ...... Thread ID = " + Thread.currentThread().getId() + "    pl usage count = "
                + plu.usageCount);
        } else {
          payloadProvider.releasePayload(plu.payload);
          grantedLocks.removeElementAt(i);
          if (SqlTrace.getEnabled(getConnectionProfile()))
            SqlTrace.log(getConnectionProfile(), "        GRANTED  LOCK SIZE after removing the parent =========== " + grantedLocks.size());
          principleUsageCountGettingZero = true;
        }
        // Only the thread's single entry is touched; the loop stops so index shifts from
        // removeElementAt cannot matter.
        break;
      }
    }
    return principleUsageCountGettingZero;
  }

  // search for an associatedThread in granted lock that is matching the passed
  // thread - return true
  // other wise return false
  private boolean isLockOwner(Thread currentThread) {
    if (grantedLocks.size() > 0) {
      for (int i = 0; i < grantedLocks.size(); i++) {
        LockThreadInfo gl = (LockThreadInfo) grantedLocks.elementAt(i);
        if (gl.associatedThread.equals(currentThread)) {
          lastSearchedThread = gl.associatedThread;
          if (SqlTrace.getEnabled(getConnectionProfile()))
            SqlTrace.log(getConnectionProfile(), "        Thread ID = " + currentThread.getId() + "   <---------IsLockOwner-------->  =  true");
          return true;
        }
      }
    }
    return false;
  }

  // when ever a thread is not getting the granted, it is added in the
  // waitingThreads vector until it is granted
  private LockThreadInfo addLastRequestingThread(int lockType) {
    // Each waiter gets its own LockThreadInfo, which doubles as the monitor it sleeps on. Its
    // payload stays null until it is granted.
    LockThreadInfo rt = new LockThreadInfo();
    rt.lockType = lockType;
    rt.associatedThread = Thread.currentThread();
    _waitingThreads.addElement(rt);
    if (SqlTrace.getEnabled(getConnectionProfile()))
      SqlTrace.log(getConnectionProfile(), "        Thread ID = " + Thread.currentThread().getId() + "  requested for  " + (lockType == 1 ? "READ_LOCK" : "WRITE_LOCK")
          + "    added to wait queue");
    return rt;
  }

  // grant and notify waiting readers at the head of the queue as long as they
  // can be granted; a writer at the head is granted only when no lock is held,
  // and nothing after it is granted in the same pass
  private void notifyWaitingThread() {
    // Waiters are served strictly from the head. Consecutive readers are granted until maxReaders
    // is reached, and the first waiter that cannot be granted stops the pass.
    while (_waitingThreads.size() != 0) {
      LockThreadInfo rt = (LockThreadInfo) _waitingThreads.elementAt(0);
      // Setting alreadyNotified and calling notify under rt's monitor means a waiter that has not
      // yet reached rt.wait() still sees the flag and does not sleep.
      synchronized (rt) {
        switch (rt.lockType) {
        case 1:
          if (!exclusive && shared < maxReaders) {
            shared++;
            rt.alreadyNotified = true;
            _waitingThreads.removeElementAt(0);

            // The payload is acquired for the waiting thread, not the releasing one, so the grant
            // is recorded under the waiter's identity.
            rt.payload = acquirePayloadForThread(1, rt.associatedThread);
            if (SqlTrace.getEnabled(getConnectionProfile()))
              SqlTrace.log(getConnectionProfile(), "        ====> After Notify READ Lock   ===   " + "exclusive = " + exclusive + "  shared = " + shared + "    _waitingThreads.size() = "
                  + _waitingThreads.size() + "  Thread ID = " + rt.associatedThread.getId() + "   grantedLocks = " + grantedLocks.size());
            rt.notify();
            continue;
          }
          break;
        case 2:
          if (shared == 0 && !exclusive) {
            exclusive = true;
            rt.alreadyNotified = true;
            _waitingThreads.removeElementAt(0);
            rt.payload = acquirePayloadForThread(2, rt.associatedThread);
            if (SqlTrace.getEnabled(getConnectionProfile()))
              SqlTrace.log(getConnectionProfile(), "        ====> After Notify WRITE Lock   ===   " + "exclusive = " + exclusive + "  shared = " + shared + "    _waitingThreads.size() = "
                  + _waitingThreads.size() + "  Thread ID = " + rt.associatedThread.getId() + "   grantedLocks = " + grantedLocks.size());
            rt.notify();

          }
          break;
        default:
          continue;
        }
      }
      // This is reached after a writer is granted or when the head cannot be granted. Either way,
      // nothing behind it is served in this pass.
      break;
    }

  }

  // waits until the passed LockThreadInfo's already notified is set to true
  private void wait(LockThreadInfo rt) {
    // The flag check and the wait sit under the same monitor, and the loop re-checks the flag, so
    // spurious wakeups are harmless.
    synchronized (rt) {
      while (true) {
        if (rt.alreadyNotified) {
          break;
        }
        try {
          rt.wait();
        }
        catch (InterruptedException ignore) {
          // Interrupts are logged and swallowed. The thread keeps waiting until it is granted, and
          // its interrupt status is not restored.
          Log.d(ReadWriteLockManager.class.getName(), "wait", ignore);
        }
      }
    }
  }

  @Override
  public ConnectionProfile getConnectionProfile() {
    return payloadProvider.getConnectionProfile();
  }
}
