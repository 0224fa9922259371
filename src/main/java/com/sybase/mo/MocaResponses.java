package com.sybase.mo;

import com.sybase.mo.persist.MocaProcessServerQueueStore;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Tracks the request IDs of stored responses sent in the current batch, and their total parameter
 * count, against the persistent store.
 */
class MocaResponses{
    
    MocaResponses( MocaProcessServerQueue oParent ){
        m_oParent = oParent; 
        m_oMocaQueueStore = MocaProcessServerQueueStore.getInstance();
        m_oRequestIDsInBatch = new Vector(50);
    }
    
    
 
    int countBatchedParameters() { 
        return m_iCountInBatch; 
    }
    
    // Clears the request IDs of the current batch
    void startNewBatch() {
        m_oRequestIDsInBatch.removeAllElements();
        m_iCountInBatch = 0;
    }
    
    // no-op
    void encodeAll() { 
    }
    
    void deleteMocaResponse(int iRequestID) throws MoException{
        m_oMocaQueueStore.delete(iRequestID);
    }

    
    void deleteAllMocaResponses() {
        m_oMocaQueueStore.deleteAll();
    }
    
    boolean findMocaResponse(int iRequestID) {
       boolean rv = true;
       try {
          MocaProcessServerQueueStore.MocaResponse mr;
          mr = m_oMocaQueueStore.get(iRequestID);
          
          // Only IDs found in the store join the batch. A failed get adds nothing and returns
          // false.
          m_oRequestIDsInBatch.addElement( new Integer(iRequestID) );
          m_iCountInBatch += mr.getParamCount();

       }
       catch ( Exception x ) {
           rv = false;
       }
       
       return rv;
    }
    
    //TODO: Think about protectedStoreSynchMocaResponses &/or sync all store access & mutexes/sync objs
    boolean getNextMocaResponseToSend() throws MoException {
        boolean rv = false;
        if (!m_oRequestIDsInBatch.isEmpty()) {
            Integer oRequestID = (Integer) m_oRequestIDsInBatch.elementAt(0);
            // IDs are sent first-in, first-out. The ID is removed before loading, so a load
            // failure drops it from the batch.
            m_oRequestIDsInBatch.removeElement(oRequestID);
           
           m_oParent.log( "getNextMocaResponseToSend: " + oRequestID );
           getMocaResponse(oRequestID); // first one in the set
           rv = true;
        }
        return rv;
    }
    
    
    // loads the stored response into the parent's parameter list
    void getMocaResponse(int iRequestID) throws MoException {

        try {
            // This call could cause an exception to be thrown if the get fails.
            MocaProcessServerQueueStore.MocaResponse mr;
            mr = m_oMocaQueueStore.get(iRequestID);
            parseMocaResponse(mr);
        } catch (MoException moEx) {
            // 5618 is thrown on without a log.
            if (moEx.getErrorCode() != 5618) {
                m_oParent.log("getMocaResponse error " + moEx.toString());
            }
            throw moEx;
        }
    }
    
    void parseMocaResponse(MocaProcessServerQueueStore.MocaResponse mr) throws MoException {
        try {
            // Stored data is parsed back into the parent's parameter list with command 135.
            m_oParent.parseParamsFromStream(mr.getDataStream(), mr.getParamCount(), 135); 
        }
        catch ( MoException moEx ) { // from parseParamsFromStream
            m_oParent.log("getMocaResponse error " + moEx.toString());
            throw moEx;
        }
        catch ( Exception x ) {
            // Convert into MoException
            m_oParent.log("getMocaResponse error " + x.toString());
            throw new MoException(5636, 0, x.toString());
        }
    }
       
    void storeMocaResponse(int iRequestID) throws MoException {
        
        // ID and count are added before storing, so if storing fails the batch still lists an ID
        // with no stored response.
        m_oRequestIDsInBatch.addElement(new Integer(iRequestID)); // this will be used to process for upload, successes & failures
        m_iCountInBatch += m_oParent.m_oParamList.count(true);
        // After packing the parameters into a SSL object that
            // includes everything, get the raw bytes out so they can be
            // stored in the queue database.
        try {
            QueueBlob oBlob = new ServerQueueBlob();
            OutputStream oStream = oBlob.openDataOutputStream();
            
            // Params are written with command 34. The stream is flushed and closed before the blob
            // is stored.
            m_oParent.streamParamsToDataStream( oStream, m_oParent.m_oParamList, 34 );   
           
            oStream.flush();
            oStream.close();
            
 
            MocaProcessServerQueueStore.MocaResponse mr = m_oMocaQueueStore.new MocaResponse(iRequestID, m_oParent.m_oParamList.count(true), oBlob);
            
            m_oMocaQueueStore.add(mr);
        }
        catch (IOException e) { 
            m_oParent.log("storeMocaResponse error" + e.toString());
            // I/O failures are rethrown as MoException 1311.
            throw new MoException(1311, 0, e.toString());
        }
        catch ( MoException moEx ) { // from streaming or storing the parameters
            m_oParent.log("storeMocaResponse error" + moEx.toString());
            throw moEx;
        }
    }
    
    int m_iCountInBatch;
    MocaProcessServerQueue        m_oParent;
    Vector m_oRequestIDsInBatch;
    MocaProcessServerQueueStore m_oMocaQueueStore;
}
