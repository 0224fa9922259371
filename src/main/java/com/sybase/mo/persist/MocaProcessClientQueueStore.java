/*
 * Keeps the client's outgoing requests in an in-memory list that mirrors the MOCA_CLIENT_REQUESTS
 * SQLite table, with each request's payload held in a ClientQueueBlob whose temp file name is
 * stored in the DATA column. One shared instance is built when the class loads and at once reloads
 * the list from the database, so requests queued before a restart come back. add inserts the row
 * first and takes the returned row id as the request ID; get and delete find requests by that ID,
 * and update rewrites every stored row from the in-memory values.
 */
package com.sybase.mo.persist;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybase.messaging.common.MocaClientQueueDatabase;
import com.sybase.messaging.common.PlatformUtils;
import com.sybase.mo.ClientQueueBlob;
import com.sybase.mo.MoException;
import com.sybase.mo.MocaLog;
import com.sybase.mo.QueueBlob;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Class that stores the client side requests made by Moca.
 * If a connection to the Moca server is unavailable, requests are stored to the
 *   client queue and then passed to the server when the device reconnects.
 */
public class MocaProcessClientQueueStore
{
    /**
     * A request to be placed in the queue for processing.
     */
    public class MocaRequest
    {
        /**
         * Holds -1 until the request is added or loaded; after that it is the row id that delete
         * and update match against CLIENT_REQUEST_ID.
         */
        private int m_iRequestID;
        private String m_sObjectName;
        private String m_sMethodName;
        private String m_sAsyncObjectName;
        private int m_iParamCount;
        /**
         * No constructor sets this, so it starts at 0; initFromDB restores it from RETRY_COUNT,
         * and it reaches the database only through add or update.
         */
        private int m_iRetryCounter;

        /**
         * Payload holder; only its temp file name is written to the database, not the bytes.
         */
        private QueueBlob m_data;

        /**
         * Constructor
         */
        public MocaRequest(String sObjectName, String sMethodName, String sAsyncObjectName,
                           int iParamCount, MoDataBuffer data) throws MoException
        {
            // -1 marks a request that has not been stored yet, so get cannot match it until add
            // assigns a real ID.
            m_iRequestID = -1;
            m_sObjectName = sObjectName;
            m_sMethodName = sMethodName;
            m_sAsyncObjectName = sAsyncObjectName;
            m_iParamCount = iParamCount;
            try
            {
                // A null buffer becomes an empty payload, so this constructor always leaves a blob
                // whose temp file name add can read.
                if(data!=null)
                    m_data = new ClientQueueBlob(data.m_abBytes); // A temporary file is created here.
                else
                  m_data = new ClientQueueBlob(new byte[0]);
            }
            catch (IOException x)
            {
                // IOException from creating the blob is wrapped with code 5628, so callers handle
                // only MoException.
                throw new MoException(5628, 0, x.toString());
            }
        }

        /**
         * Constructor
         */
        public MocaRequest(String sObjectName, String sMethodName, String sAsyncObjectName,
                           int iParamCount, String sDataFileName) throws MoException
        {
            m_iRequestID = -1;
            m_sObjectName = sObjectName;
            m_sMethodName = sMethodName;
            m_sAsyncObjectName = sAsyncObjectName;
            m_iParamCount = iParamCount;
            try
            {
                // Used by initFromDB to reattach to a payload file whose name was read from the
                // DATA column.
                m_data = new ClientQueueBlob(sDataFileName);    // No temporary file created here
            }
            catch (IOException x)
            {
                throw new MoException(5628, 0, x.toString());
            }
        }

        /**
         * Constructor
         */
        public MocaRequest(String sObjectName, String sMethodName, String sAsyncObjectName,
                           int iParamCount, ClientQueueBlob oData) throws MoException
        {
            m_iRequestID = -1;
            m_sObjectName = sObjectName;
            m_sMethodName = sMethodName;
            m_sAsyncObjectName = sAsyncObjectName;
            m_iParamCount = iParamCount;
            // The caller's blob is kept by reference, so both share the same temp file.
            m_data = oData;
        }

        /**
         * Private so that only the store assigns IDs, taken from the database row.
         */
        private void setRequestID(int iRequestID)
        {
            m_iRequestID = iRequestID;
        }

        public String getObjectName()
        {
            return m_sObjectName;
        }

        public String getMethodName()
        {
            return m_sMethodName;
        }

        public String getAsyncObjectName()
        {
            return m_sAsyncObjectName;
        }

        public int getRetryCounter()
        {
            return m_iRetryCounter;
        }

        public int getRequestID()
        {
            return m_iRequestID;
        }

        public int getParamCount()
        {
            return m_iParamCount;
        }

        public QueueBlob getDataBlob()
        {
            return m_data;
        }

        public InputStream getDataStream()throws IOException
        {
            return m_data.getDataStream();
        }

        public void setRetryCounter(int iRetryCounter)
        {
            m_iRetryCounter = iRetryCounter;
        }

    } // End of MocaRequest Class.

    private MocaProcessClientQueueStore()
    {
        initFromDB();
    }

    /**
     * Returns the one instance; its list already reflects the database because the constructor ran
     * initFromDB.
     */
    public static MocaProcessClientQueueStore getInstance()
    {
        return s_oResponses;
    }

    /**
     * Built during class initialization, so the client queue database must be reachable the first
     * time this class is used.
     */
    private static MocaProcessClientQueueStore s_oResponses = new MocaProcessClientQueueStore();
    /**
     * Instance field initializers run before the constructor body, so this list exists when
     * initFromDB clears and fills it.
     */
    private Vector<MocaRequest> m_oRequests = new Vector<MocaRequest>();

    /**
     * Adds a MocaRequest to the client queue
     *
     * @param mr  MocaRequest to add
     * @throws MoException
     */
    synchronized public void add (MocaRequest mr) throws MoException
    {
        SQLiteDatabase oDb = MocaClientQueueDatabase.getInstance().getDb();
        oDb.beginTransaction();
        try
        {
            ContentValues oVals = new ContentValues();
            oVals.put("OBJECT_NAME", mr.getObjectName());
            oVals.put("METHOD_NAME", mr.getMethodName());
            oVals.put("ASYNC_OBJECT_NAME", mr.getAsyncObjectName());
            oVals.put("PARAM_COUNT", mr.getParamCount());
            oVals.put("RETRY_COUNT", mr.getRetryCounter());
            oVals.put("DATA", mr.getDataBlob().getTempFileName());
            // insertOrThrow throws on failure, so the transaction is not marked successful,
            // endTransaction rolls back, and the request gets no ID and is not queued.
            mr.setRequestID((int)oDb.insertOrThrow("MOCA_CLIENT_REQUESTS", "", oVals));
            oDb.setTransactionSuccessful();
        }
        finally
        {
            oDb.endTransaction();
        }
        // Appended only after the row is committed, and in call order, so getFirst returns the
        // oldest request added.
        m_oRequests.addElement(mr);
    }

    /**
     * Returns the first MocaRequest in the queue
     *
     * @return first MocaRequest from the queue
     */
    synchronized public MocaRequest getFirst()
    {
        // An empty queue yields null rather than an exception, unlike get.
        return m_oRequests.size() == 0 ? null : m_oRequests.firstElement(); // Might return null
    }

    /**
     * Returns a MocaRequest from the queue.
     *
     * @param iRequestID  ID of a request
     * @return MocaRequest with the id requestID
     * @throws MoException
     */
    synchronized public MocaRequest get (int iRequestID) throws MoException
    {
        int iSize = m_oRequests.size();
        // Linear scan; the first request with a matching ID wins.
        for (int i=0; i < iSize; ++i)
        {
            MocaRequest mr = m_oRequests.elementAt(i);
            if (iRequestID == mr.m_iRequestID)
                return mr;
        }
        // Code 5626 covers any ID not in memory, including -1 for a request never added.
        throw new MoException(5626);
    }

    /**
     * Removes the MocaRequest with the given ID from the queue.
     *
     * @param iRequestID request id to delete
     * @throws MoException
     */
    synchronized public void delete (int iRequestID) throws MoException
    {
        // get throws before anything changes when the ID is unknown.
        MocaRequest  mr = get(iRequestID);
        // Removed from memory before the row is deleted; if execSQL throws, the row survives and
        // the request returns on the next initFromDB.
        m_oRequests.removeElement(mr);
        SQLiteDatabase oDb = MocaClientQueueDatabase.getInstance().getDb();
        oDb.beginTransaction();
        try
        {
            oDb.execSQL ("delete from MOCA_CLIENT_REQUESTS where CLIENT_REQUEST_ID = "+mr.getRequestID()) ;
            oDb.setTransactionSuccessful();
            // The payload file is cleared inside the transaction, after it is marked successful
            // but before it commits.
            if (mr.m_data != null)
                mr.m_data.clearTempFile ();
        }
        finally
        {
            oDb.endTransaction();
        }
    }

    /**
     * Removes all MocaRequests from the queue.
     * There is no error checking.
     */
    synchronized public void deleteAll ()
    {
        // Clears memory, then the whole table, then every client blob temp file, in that order.
        m_oRequests.removeAllElements();
        SQLiteDatabase oDb = MocaClientQueueDatabase.getInstance().getDb();
        oDb.beginTransaction();
        try
        {
            oDb.execSQL ("delete from MOCA_CLIENT_REQUESTS") ;
            oDb.setTransactionSuccessful();
        }
        finally
        {
            oDb.endTransaction();
        }
        ClientQueueBlob.clearTempFiles();
    }

    /**
     * Writes all queued MocaRequests to the database.
     *
     * @throws  MoException
     */
    synchronized public void update() throws MoException
    {
        SQLiteDatabase oDb = MocaClientQueueDatabase.getInstance().getDb();
        oDb.beginTransaction();
        try
        {
            // Each row is rewritten by its request ID; this only changes existing rows, so a
            // request whose row is gone is not inserted again.
            for (MocaRequest  oReq : m_oRequests)
            {
                ContentValues oVals = new ContentValues();
                oVals.put("OBJECT_NAME", oReq.getObjectName());
                oVals.put("METHOD_NAME", oReq.getMethodName());
                oVals.put("ASYNC_OBJECT_NAME", oReq.getAsyncObjectName());
                oVals.put("PARAM_COUNT", oReq.getParamCount());
                oVals.put("RETRY_COUNT", oReq.getRetryCounter());
                oVals.put("DATA", oReq.getDataBlob().getTempFileName());
                oDb.update ("MOCA_CLIENT_REQUESTS", oVals, "CLIENT_REQUEST_ID = "+oReq.getRequestID(), null);
            }
            oDb.setTransactionSuccessful();
        }
        finally
        {
            oDb.endTransaction();
        }
    }

    /**
     * Fills the vector with the requests stored in the database
     */
    synchronized public void initFromDB ()
    {
        // Cleared first so that a second call replaces the list instead of appending duplicates.
        m_oRequests.clear ();
        SQLiteDatabase oDb = MocaClientQueueDatabase.getInstance().getDb();
        Cursor oCurs = null;
        try
        {
            oCurs = oDb.query ("MOCA_CLIENT_REQUESTS",
                               new String [] {"CLIENT_REQUEST_ID", "OBJECT_NAME", "METHOD_NAME", "ASYNC_OBJECT_NAME",
                                              "PARAM_COUNT", "RETRY_COUNT", "DATA"}, null, null, null, null, null);
            if (oCurs != null)
            {
                for (boolean bMore = oCurs.moveToFirst (); bMore; bMore = oCurs.moveToNext())
                {
                    int iRequestID = oCurs.getInt(0);
                    String sObjectName = PlatformUtils.getTrimmedDBString (oCurs, 1);
                    String sMethodName = PlatformUtils.getTrimmedDBString (oCurs, 2);
                    String sAsyncObjectName = PlatformUtils.getTrimmedDBString (oCurs, 3);
                    int iParamCount = oCurs.getInt(4);
                    int iRetryCount = oCurs.getInt(5);
                    // DATA holds the payload's file name, not the bytes.
                    String sDataFile = oCurs.getString(6);
                    try
                    {
                        // A row whose payload cannot be opened is logged and skipped, but its row
                        // stays in the table.
                        MocaRequest oRequest = new MocaRequest(sObjectName, sMethodName, sAsyncObjectName,
                                                               iParamCount, sDataFile);
                        oRequest.setRetryCounter(iRetryCount);
                        // Restores the stored ID so later delete and update calls hit the same
                        // row.
                        oRequest.setRequestID(iRequestID);
                        m_oRequests.add (oRequest);
                    }
                    catch (MoException x)
                    {
                        MocaLog.getLog().logMessage ("Unable to read item from client queue: "+x.toString(), MocaLog.eMocaLogLevel.Normal);
                    }
                }
            }
        }
        finally
        {
            if (oCurs != null)
                oCurs.close();
        }
        // Temp files are cleared only when nothing loaded, so payloads of loaded requests are
        // kept.
        if (m_oRequests.size() == 0)
            ClientQueueBlob.clearTempFiles();
    }

    /**
     * Does nothing: requests are written to the database when they are added.
     */
    public void encodeAll()
    {
    }

} // MocaProcessClientQueueStore
