package com.sybase.messaging.http;

import com.sybase.mo.MoEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
* Creates an InputStream composed of multiple InputStreams.
*
* The streams are read sequentially until the final stream is read.
*
* If an exception occurs during the read (e.g. getting a new stream),
* then the caller is responsible for properly reporting and/or handling
* the exception. After the exception has occurred, all streams
* are unused and can be safely closed by the caller.
*
* Usage:
*   An instance of this class is created and InputStreams are added to it.
*
* Warning:
*   Only one thread is allowed to access an instance of this class at a time.
*   Do not allow another thread to add/read/close streams once the first thread
*   has begun to add/read/close them.
*
* Note:
*   If the producer of the InputStreams is a different thread, then a
*   timeout will cause the read threads to abort if no new
*   streams have been added within a certain time limit.
*/
public final class
CompositeInputStream
extends InputStream
{
    // ==============================================================================
    // Instance variables

    // List of InputStreams
    private Vector m_lstStreams = new Vector();

    /**
     * Set once the caller marks a stream as the last; only then can read() report end-of-stream
     * instead of waiting.
     */
    private boolean m_bTerminated = false;
    /**
     * Stays -1 until the first stream is added, so read() waits rather than indexing an empty
     * list.
     */
    private int m_iCurrStreamIdx = -1;

    /**
     * The two flags are passed through to MoEvent as given; set() wakes a reader blocked in
     * waitForEvent, and read() calls reset() before waiting.
     */
    private MoEvent m_evtDataAvailable = new MoEvent(true, true);

    // Number of milliseconds to wait for new data when current data
    // is finished
    private int m_iDataWaitTimeoutMs = 300000; // 5 minutes

    // An exception may occur during the use of the InputStreams and
    // this will be propagated back by the public methods.
    private IOException m_xException = null;

    // Indicates whether the read() has returned end-of-stream.
    private boolean m_bReachedEOS = false;


    // ==============================================================================
    // Construction / Destruction

    // NOTE: This object should never be copied or cloned.

    /**
     * Default constructur - reasonable values for instance variables.
     */
    public
    CompositeInputStream()
    {
    }

    /**
     * Construct object with specified data wait timeout
     */
    public
    CompositeInputStream(int iDataWaitTimeoutMs)
    {
        // A reader waits this long for each new stream; it is not a total limit for the whole
        // read.
        m_iDataWaitTimeoutMs = iDataWaitTimeoutMs;
    }


    // ==============================================================================
    // Public Methods


    /**
    * Add a new InputStream to the list.
    *
    * @param inStream  The new stream.
    * @param bLastStream  True if this is the last stream that will be added.
    */
    public synchronized void
    addStream(
        InputStream inStream,
        boolean bLastStream)
    {
        // Streams are read in the order they are added; a null stream makes read() throw when it
        // reaches that slot.
        m_lstStreams.addElement(inStream);

        if (m_iCurrStreamIdx == -1)
            m_iCurrStreamIdx = 0;

        if (bLastStream)
            m_bTerminated = true;

        // Signalled after the list and flags are updated, so a woken reader always sees the new
        // stream.
        m_evtDataAvailable.set();
    }


    /**
    * Read the next byte from the stream. If the end of the stream
    * has been reached, then -1 is returned.
    *
    * This function may block while waiting for the next stream to be added.
    */
    @Override
    public int
    read()
    throws IOException
    {
        // The lock covers only the list checks; the wait below runs outside it so addStream and
        // setIOException can still get in.
        synchronized (this)
        {
            // Was there a previous exception?
            if (m_xException != null)
                throw(m_xException);

            // If we have already reached the end-of-stream, then return -1.
            if (m_bReachedEOS)
                return(-1);

            // Make sure it is a valid index
            // Note: we are allowed to read an empty array, as long as this is
            //       the only operation being performed.
            if (m_iCurrStreamIdx >= 0 && 
                m_iCurrStreamIdx < m_lstStreams.size())
            {
                // Get the next byte from the current stream.
                InputStream inStream = (InputStream)m_lstStreams.elementAt(m_iCurrStreamIdx);

                // Slots that were read to the end are set to null, so hitting a null here means
                // the index points at a spent or null-added stream.
                if (inStream == null)
                {
                    throw new IOException("Invalid stream index");
                }
                
                // Get the next byte from the current stream.
                int iReadResult = inStream.read();

                // If the stream did return 1 byte, then return it.
                if (iReadResult != -1)
                    return(iReadResult);
                
                // It was the end of the current stream.
                // Close the current stream (we should never read from it again).
                // Free the memory used
                inStream.close();
                // Releases the spent stream while keeping the indexes of later streams unchanged.
                m_lstStreams.setElementAt(null, m_iCurrStreamIdx);

                // Advance to the next stream
                m_iCurrStreamIdx++;
                // Each spent stream adds one level of recursion; empty streams in a row stack up
                // calls.
                if (m_iCurrStreamIdx < m_lstStreams.size())
                {
                    // Make a recursive call to re-try the call with the next stream.
                    return(read());
                }
                
                // End of the last stream - all done!
                else if (m_bTerminated)
                {
                    // Once set, every later read returns -1 without touching the list.
                    m_bReachedEOS = true;
                    return(-1);
                }
            }

            // Wait for another stream to be added.
            // Note: always do this within the synchronized block!
            m_evtDataAvailable.reset();
        }
        
        // Wait for the next stream to be added.
        // Do this outside the synchronized block! We don't want the producer
        // thread to hang on a synchronized method call.
        // Note: If we reach the end of this function, then either:
        //       1) a new stream has been added, or
        //       2) a timeout exception has occurred
        if (MoEvent.eWaitResults.Ok != m_evtDataAvailable.waitForEvent(m_iDataWaitTimeoutMs))
            throw(new IOException("Wait for new data timed out"));

        // Make a recursive call to try the call again.
        return(read());
    }


    /**
     * Stores the error and wakes any waiting reader; the next read() throws it, and every read
     * after that throws it too.
     */
    public synchronized void
    setIOException(IOException x)
    {
        m_xException = x;
        m_evtDataAvailable.set();
    }
}
