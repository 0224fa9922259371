/*
 * Stores outgoing MOCA requests in a client queue store and reads them back, and parses responses
 * from the server queue. queueAsyncInvoke writes a parameter list into a ClientQueueBlob, wraps it
 * in a MocaRequest with its parameter count, adds it to m_oMocaProcessClientQueueStore and then
 * sets m_oQueuedRecordEvent. getQueuedRequest takes the first stored request, parses its blob back
 * and edits the shared m_oParamList, rewriting the retry count and request ID parameters from the
 * stored record.
 */
package com.sybase.mo;

import com.sybase.mo.persist.MocaProcessClientQueueStore;
import com.sybase.mo.persist.MocaProcessServerQueueStore;

import java.io.IOException;
import java.io.OutputStream;

public class PlatMocaProcessClientQueue extends MocaProcessClientQueue
{
    public PlatMocaProcessClientQueue(
            MocaClient oMocaClient, 
            MoConnection oConn)
    {
        super(oMocaClient, oConn);
        
        s_oMocaClientForQueueing = oMocaClient; 
    }

    /**
     * Store the request in the client queue and signal that a record is queued
     */
    @Override
    int queueAsyncInvoke(String sObjectName, String sMethodName,
            MoParamList oParams, String sAsyncObjectName) throws MoException
    {
        try
        {
            // The return value is discarded, so this call affects queueing only if it throws.
            m_oMocaClient.isLowStorage();
            MocaProcessClientQueueStore.MocaRequest mr;
            try
            {
                // write the params into an encrypted blob
                ClientQueueBlob oBlob = new ClientQueueBlob();
                OutputStream os = oBlob.openDataOutputStream();
                // Flushing and closing the stream before the request is built ensures the blob
                // holds all written data when the store records it.
                streamParamsToDataStream(os, oParams, 33);
                os.flush();
                os.close();
                // The saved count oParams.count(false) is what getQueuedRequest later passes to
                // parseParamsFromStream to read the parameters back.
                mr = m_oMocaProcessClientQueueStore.new MocaRequest(sObjectName, sMethodName, sAsyncObjectName,
                        oParams.count(false), oBlob);
            } catch (IOException e)
            {
                log("queueAsyncInvoke -- caught IOException - " + e.toString());
                // An I/O failure becomes MoException 7132, which the outer catch logs and
                // rethrows.
                throw new MoException(7132, 0, e.getMessage());
            }
            m_oMocaProcessClientQueueStore.add(mr);
            int iRequestID = mr.getRequestID();
            log("MOCA message for server queued. RequestID" + iRequestID);
            // Clearing happens only after add succeeded, so if an earlier step throws, the
            // caller's list is not cleared here.
            oParams.clear();
            m_oQueuedRecordEvent.set();
            return iRequestID;
        } catch (MoException ex)
        {
            log("QueueAsyncInvoke failure - " + ex.toString());
            throw ex;
        }
    }

    /**
     * Get the next mocaRequest from queue
     */
    @Override
    MocaProcessClientQueueStore.MocaRequest getQueuedRequest()
    {
        // If the store is empty, mr is null and the method returns null without touching
        // m_oParamList.
        MocaProcessClientQueueStore.MocaRequest mr = m_oMocaProcessClientQueueStore
                .getFirst();
        try
        {
            if (mr != null)
            {
                try
                {
                    parseParamsFromStream(mr.getDataStream(), mr
                            .getParamCount(), 135);
                } catch (IOException x)
                {
                    throw new MoException(5628, 0, x
                            .toString());
                }

                // A counter above zero replaces any parsed retry count parameter with the stored
                // value; for example a counter of 3 yields an int parameter of 3 with pass type 1.
                int iRetryCounter = mr.getRetryCounter();

                // Add over-written retry count param
                if (iRetryCounter > 0)
                {
                    // Get reference to the retry count param; remove it if
                    // found; then add new param and use it
                    MoParam oRetryParam;
                    try
                    {
                        // look for a retry count param and remove it
                        oRetryParam = m_oParamList
                                .getParamByName(MoInternalCalls.MO_INTERNAL_FIELD_MOCA_RETRY_COUNT);
                        // Removing first keeps one retry count entry; a MoParamException from the
                        // lookup or removal sends control to the catch, which starts a new
                        // parameter.
                        m_oParamList.removeParam(oRetryParam);
                    } catch (MoParamException e)
                    {
                        // if not found, then create it
                        oRetryParam = new MoParam();
                    }

                    // initialize and populate
                    oRetryParam.setName(MoInternalCalls.MO_INTERNAL_FIELD_MOCA_RETRY_COUNT);
                    oRetryParam.setPassType((short) 1);
                    oRetryParam.setInt(iRetryCounter);
                    m_oParamList.addParam(oRetryParam);
                }

                // Add over-written RequestID
                MoParam oRequestID;
                // The request ID parameter is replaced in every case, using the ID the store
                // assigned to this record.
                try
                {
                    // look for RequestId and remove if found
                    oRequestID = m_oParamList.getRequestIDParam();
                    m_oParamList.removeParam(oRequestID);
                } catch (MoParamException e)
                {
                    // if not found, then create it
                    oRequestID = new MoParam();
                }
                oRequestID.setPassType((short) 5);
                oRequestID.setInt(mr.getRequestID());

                m_oParamList.addParam(oRequestID);
            }
        } catch (MoException moEx)
        {
            // mr is non-null here because every throwing call sits inside the null check; the
            // request is dropped by returning null and the partly built parameter list is cleared.
            log("getMocaResponse failure parsing data: " + moEx.toString());
            log(
                    "getMocaResponse -- item was deleted since it was corrupt. RequestID = "
                            + mr.getRequestID());
            mr = null;
            m_oParamList.clear();
        }
        return mr;
    }

    /**
     * Parse the MoParams of the formatted MOCA message response stream
     * 
     * @param mr
     *            MoCA response message container
     */
    @Override
    void parseMocaResponse(MocaProcessServerQueueStore.MocaResponse mr)
            throws MoException
    {
        try
        {
            parseParamsFromStream(mr.getDataStream(), mr.getParamCount(), 135);
        } catch (MoException moEx)
        {
            // MoException passes through after logging; any other exception is wrapped as
            // MoException 5636.
            log("getMocaResponse error " + moEx.toString());
            throw moEx;
        } catch (Exception x)
        {
            log("getMocaResponse error " + x.toString());
            throw new MoException(5636, 0, x.toString());
        }
    }
}
