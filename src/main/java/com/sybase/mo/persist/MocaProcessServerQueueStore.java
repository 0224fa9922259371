package com.sybase.mo.persist;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybase.messaging.common.MocaServerQueueDatabase;
import com.sybase.mo.MoException;
import com.sybase.mo.MocaLog;
import com.sybase.mo.QueueBlob;
import com.sybase.mo.ServerQueueBlob;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Class that stores the MocaResponse, consisting of data sent from the server, and the ID
 * of the request made by the client.
 */
public class MocaProcessServerQueueStore
{
    /**
     * A response to be placed in the queue for processing.
     */
    public class MocaResponse
    {
        private int m_iRequestID;
        private int m_iParamCount;

        private QueueBlob m_data;

        /**
         * Constructor
         */
        public MocaResponse(int iRequestID, int iParamCount, MoDataBuffer data) throws IOException
        {
            m_iRequestID = iRequestID;
            m_iParamCount = iParamCount;
            // data must not be null; unlike the client queue, there is no fallback to an empty
            // payload.
            m_data = new ServerQueueBlob(data.m_abBytes);   // A temporary file is created here.
        }

        /**
         * Constructor
         */
        public MocaResponse(int iRequestID, int iParamCount, QueueBlob oData) throws IOException
        {
            m_iRequestID = iRequestID;
            m_iParamCount = iParamCount;
            m_data = oData;
        }

        public int getRequestID ()
        {
            return m_iRequestID;
        }

        public int getParamCount ()
        {
            return m_iParamCount;
        }

        public InputStream getDataStream ()throws IOException
        {
            return m_data.getDataStream ();
        }

        public QueueBlob getDataBlob()
        {
            return m_data;
        }
    }

    private MocaProcessServerQueueStore()
    {
        initFromDB();
    }

    public static MocaProcessServerQueueStore getInstance()
    {
        return s_oSingleton;
    }

    /**
     * Created at class load; initFromDB needs the server queue database to be ready at that point.
     */
    private static MocaProcessServerQueueStore s_oSingleton = new MocaProcessServerQueueStore();
    /**
     * In-memory mirror of MOCA_SERVER_RESPONSES, keyed by the client request ID.
     */
    private Vector<MocaResponse> m_oResponses = new Vector<MocaResponse>();

    /**
     * Adds a MocaResponse to the server queue.
     *
     * @param mr  MocaResponse to add
     */
    synchronized public void add (MocaResponse mr)
    {
        SQLiteDatabase  oDb = MocaServerQueueDatabase.getInstance ().getDb ();
        try
        {
            oDb.beginTransaction();
            ContentValues oVals = new ContentValues ();
            oVals.put ("SERVER_REQUEST_ID", mr.getRequestID());
            oVals.put ("PARAM_COUNT", mr.getParamCount());
            oVals.put ("DATA", mr.getDataBlob ().getTempFileName ());
            // Added to memory only after the row is committed.
            oDb.insertOrThrow ("MOCA_SERVER_RESPONSES", "", oVals);
            oDb.setTransactionSuccessful ();
        }
        finally
        {
            oDb.endTransaction();
        }
        m_oResponses.addElement (mr);
    }

    /**
     * Returns a MocaResponse from the queue.
     *
     * @param iRequestID  ID of a request
     * @return the MocaResponse with the id iRequestID
     *
     * @throws  MoException
     */
    synchronized  public MocaResponse get (int iRequestID) throws MoException
    {
        int iSize = m_oResponses.size();
        for (int i=0; i < iSize; ++i)
        {
            MocaResponse mr = m_oResponses.elementAt (i);
            if (iRequestID == mr.m_iRequestID)
                return mr;
        }
        // 5618 means no response exists for the request ID.
        throw new MoException(5618);
    }

    /**
     * Removes the MocaResponse with the given ID from the queue.
     *
     * @param iRequestID  ID to delete
     * @throws  MoException
     */
    synchronized public void delete (int iRequestID) throws MoException
    {
        MocaResponse  mr = get (iRequestID);
        // Removed from memory before the SQL runs, so a database error leaves the row behind.
        m_oResponses.removeElement(mr);
        SQLiteDatabase  oDb = MocaServerQueueDatabase.getInstance ().getDb ();
        try
        {
            oDb.beginTransaction();
            // Deletes every row with this request ID, while only the first match is removed from
            // memory.
            oDb.execSQL ("delete from MOCA_SERVER_RESPONSES where SERVER_REQUEST_ID = "+mr.getRequestID());
            oDb.setTransactionSuccessful();
            if (mr.m_data != null)
                mr.m_data.clearTempFile ();
        }
        finally
        {
            oDb.endTransaction();
        }
    }

    /**
     * Removes all MocaResponses from the queue.
     * There is no error checking.
     */
    synchronized public void deleteAll ()
    {
        m_oResponses.removeAllElements();
        SQLiteDatabase  oDb = MocaServerQueueDatabase.getInstance ().getDb ();
        oDb.beginTransaction();
        try
        {
            oDb.execSQL ("delete from MOCA_SERVER_RESPONSES");
            oDb.setTransactionSuccessful();
        }
        finally
        {
            oDb.endTransaction();
        }
        ServerQueueBlob.clearTempFiles ();
    }

    /**
     * Fills the vector with the responses stored in the database
     */
    synchronized public void initFromDB ()
    {
        m_oResponses.clear ();
        SQLiteDatabase  oDb = MocaServerQueueDatabase.getInstance ().getDb ();
        Cursor oCurs = null;
        try
        {
            oCurs = oDb.query ("MOCA_SERVER_RESPONSES", new String [] {"SERVER_REQUEST_ID", "PARAM_COUNT", "DATA"},
                               null, null, null, null, null);
            if (oCurs != null)
            {
                for (boolean bMore = oCurs.moveToFirst (); bMore; bMore = oCurs.moveToNext ())
                {
                    int iRequestID = oCurs.getInt(0);
                    int iParamCount = oCurs.getInt(1);
                    String sFileName = oCurs.getString (2);
                    // An unreadable payload is logged and skipped; later rows are still loaded.
                    try
                    {
                        MocaResponse oResponse = new MocaResponse (iRequestID, iParamCount, new ServerQueueBlob(sFileName));
                        m_oResponses.add (oResponse);
                    }
                    catch (IOException x)
                    {
                        MocaLog.getLog ().logMessage ("Unexpected exception initializing ServerQueue:"+x.toString(),
                                                      MocaLog.eMocaLogLevel.Normal);
                    }
                }
            }
        }
        finally
        {
            if (oCurs != null)
                oCurs.close();
        }
        // Payload files are cleared only when nothing was loaded.
        if (m_oResponses.size() == 0)
            ServerQueueBlob.clearTempFiles ();
    }

} // MocaProcessServerQueueStore
