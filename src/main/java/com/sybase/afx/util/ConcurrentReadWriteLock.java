package com.sybase.afx.util;

import android.util.Log;

import com.sybase.persistence.ConnectionProfile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A synchronization lock.  Gives non-blocking reads and synchronized writes.
 */
public class ConcurrentReadWriteLock implements ReadWriteLock
{

  /**
   * Each reader thread holds one entry, so its payload and reentrant count are kept per thread.
   */
  private HashMap<Thread,LockThreadInfo> mReaderMap;
  private LockThreadInfo mWriteThread = null;
  private ArrayList<LockThreadInfo> mWaitQueue;
  /**
   * The payload count bounds the total of readers and writer: each granted lock holds one payload.
   */
  private PayloadProvider mPayloadProvider = null;
  private int mMaxPayloads = 0;

  /**
   * Constructor.
   * @param payloadProvider the object to provide resources to the lock.
   */
  public ConcurrentReadWriteLock(PayloadProvider payloadProvider)
  {
    mPayloadProvider = payloadProvider;
    mMaxPayloads = mPayloadProvider.getMaxNumberOfPayloads();
    mWaitQueue = new ArrayList<LockThreadInfo>(5);
    mReaderMap = new HashMap<Thread,LockThreadInfo>(mMaxPayloads);
  }

  /**
   * Acquire a shared read lock.  If concurrent reads are enabled, then
   * this may return immediately, although the caller should
   * treat this as a blocking resource request.
   *
   * @return an instance of an associated resource with this lock.
   */
  public Object acquireReadLock()
  {
    LockThreadInfo ltInfo;

    synchronized(this)
    {
      final Thread requestingThread = Thread.currentThread();

      if(mWriteThread != null)
      {
        if(requestingThread == mWriteThread.associatedThread)
        {
          // A writer may take nested read or write locks. They reuse its payload and only raise
          // its count, so each one needs a matching releaseLock.
          mWriteThread.usageCount++;
          return mWriteThread.payload;
        }
      }

      // Avoid deadlocks: check to see if we've already been granted a read lock
      ltInfo = mReaderMap.get(requestingThread);
      if(ltInfo != null)
      {
        ltInfo.usageCount++;
        return ltInfo.payload;
      }

      // Read request (1); queued and waits for a signal if no payload is free
      ltInfo = LockThreadInfo.allocate(1);
      if(hasPayloadAvailable())
      {
        ltInfo.payload = mPayloadProvider.acquirePayload();
        if (null == ltInfo.payload)
        {
          throw new RuntimeException("ReadWriteLock: payload provider failed to provide payload");
        }
        mReaderMap.put(requestingThread, ltInfo);
        return ltInfo.payload;
      }

      // The queue entry is added under the lock, but the wait happens outside it, so releasing
      // threads can grant the request. The alreadyNotified flag covers a notify that comes before
      // the wait starts.
      mWaitQueue.add(ltInfo);
    }

    wait(ltInfo);

    return ltInfo.payload;
  }

  /**
   * Acquire an exclusive write lock.  This will block while another thread holds
   * the write lock or no payload is available.  A thread that holds a read lock
   * cannot upgrade it to a write lock.
   *
   * @return an instance of an associated resource with this lock.
   */
  public Object acquireWriteLock()
  {
    LockThreadInfo ltInfo;

    synchronized(this)
    {
      final Thread requestingThread = Thread.currentThread();

      // While a writer holds the lock, every other request queues, whether or not payloads are
      // free.
      if(mWriteThread != null)
      {
        if(requestingThread == mWriteThread.associatedThread)
        {
          mWriteThread.usageCount++;
          return mWriteThread.payload;
        }

        // Write request (2)
        ltInfo = LockThreadInfo.allocate(2);
        mWaitQueue.add(ltInfo);
      }
      else
      {
        // We don't allow read locks to request upgrading locks
        if(mReaderMap.get(requestingThread) != null)
        {
          throw new UnsupportedLockTypeException("Upgrading lock is not supported.");
        }
        ltInfo = LockThreadInfo.allocate(2);
        if(hasPayloadAvailable())
        {
          ltInfo.payload = mPayloadProvider.acquirePayload();
          if (null == ltInfo.payload)
          {
            throw new RuntimeException("ReadWriteLock: payload provider failed to provide payload");
          }
          mWriteThread = ltInfo;
          return ltInfo.payload;
        }
        mWaitQueue.add(ltInfo);
      }
    }

    wait(ltInfo);

    return ltInfo.payload;
  }

  /**
   * Clear the payloads of the payload provider.
   */
  public void clearPayload()
  {
    synchronized(this)
    {
      mPayloadProvider.clearPayload();
    }
  }

  /**
   * Release this lock.
   */
  public void releaseLock()
  {
    synchronized(this)
    {
      final Thread requestingThread = Thread.currentThread();
      // Writer ownership is checked first, so a writer's nested reads are released against the
      // writer's count.
      if(mWriteThread != null && requestingThread == mWriteThread.associatedThread)
      {
        // Only the last matching release returns the payload and lets waiting requests in.
        if(--mWriteThread.usageCount == 0)
        {
          mPayloadProvider.releasePayload(mWriteThread.payload);
          LockThreadInfo.free(mWriteThread);
          mWriteThread = null;
          checkWaitQueue();
        }
      }
      else
      {
        LockThreadInfo ltInfo = mReaderMap.get(requestingThread);
        if(ltInfo != null)
        {
          if(--ltInfo.usageCount == 0)
          {
            mPayloadProvider.releasePayload(ltInfo.payload);
            LockThreadInfo.free(ltInfo);
            mReaderMap.remove(requestingThread);
            checkWaitQueue();
          }
        }
        else
        {
          // This really shouldn't ever happen...
          throw new RuntimeException("ReadWriteLock: releasing lock on the thread that has not been granted a lock.");
        }
      }
    }

  }

  private void checkWaitQueue()
  {
    LockThreadInfo ltInfo;
    int ii=0;

    // Walks the linear wait queue while payloads are available:
    // - read requests are granted concurrently
    // - write requests are skipped while another write lock is held
    while(mWaitQueue.size() > ii && hasPayloadAvailable())
    {
      ltInfo = mWaitQueue.get(ii);
      if(ltInfo.lockType == 2)
      {
        if(mWriteThread != null)
        {
          // Since we can have concurrent reads we can have to walk the queue
          ++ii;
        }
        else
        {
          mWaitQueue.remove(ii);
          ltInfo.payload = mPayloadProvider.acquirePayload();
          mWriteThread = ltInfo;
          synchronized(ltInfo)
          {
            ltInfo.alreadyNotified = true;
            ltInfo.notify();
          }
        }
      }
      else // read lock request - concurrent reads
      {
        mWaitQueue.remove(ii);
        ltInfo.payload = mPayloadProvider.acquirePayload();
        mReaderMap.put(ltInfo.associatedThread,ltInfo);
        synchronized(ltInfo)
        {
          ltInfo.alreadyNotified = true;
          ltInfo.notify();
        }
      }
    }
  }

  private void wait(LockThreadInfo ltInfo)
  {
    synchronized(ltInfo)
    {
      // The loop guards against spurious wakeups and against a notify sent before this thread
      // began waiting. An interrupt is logged and the thread goes on waiting.
      while (!ltInfo.alreadyNotified)
      {
        try
        {
          ltInfo.wait();
        }
        catch (InterruptedException ignore)
        {
          Log.d("ConcurrentReadWriteLock","wait",ignore);
        }
      }
    }
  }

  private boolean hasPayloadAvailable()
  {
    // The writer holds one payload alongside the readers. For example, with 3 payloads, 2 readers
    // and a writer, none are left.
    int localBump = mWriteThread==null ? 0 : 1;
    return mMaxPayloads > (mReaderMap.size() + localBump);
  }

  public ConnectionProfile getConnectionProfile() {
    return mPayloadProvider.getConnectionProfile();
  }
}
