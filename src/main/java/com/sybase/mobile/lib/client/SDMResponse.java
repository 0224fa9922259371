package com.sybase.mobile.lib.client;

import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sybase.afx.json.JsonObject;
import com.sybase.afx.json.JsonReader;
import com.sybase.mo.MessagingClientException;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mo.MoBinary;
import com.sybase.mo.MoConnection;
import com.sybase.mo.MoException;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicHttpResponse;

public class SDMResponse extends BasicHttpResponse implements ISDMResponse{
    
    /**
     * The static fields let all instances share one stream; the binary is set only while readCount
     * is 0.
     */
    private static int readCount = 0;
    private static MoBinary binaryToBeStreamed;
    private static int headerOffset;
    private String coRelationID = "";

    public SDMResponse(StatusLine statusline) {
	super(statusline);
    }

    /** 
     * The API is invoked by SDM  SDK  to fill up  streamed  data  within the buffer passed.
     *@param buffer response body would be available in this buffer
     *@param chunkSize number of bytes to read from the stream
     * @return number of bytes read from the stream.
     */
    @Override
    public int getDataStream(byte[] buffer, int chunkSize) {
	// This reuses the shared header offset and the cookie of the current binary, so a binary must
	// already be set.
	return getDataStream(buffer,chunkSize,headerOffset,getBinaryToBeStreamed().getCookie());
	
    }

    @Override
    public int getDataStream(byte[] buffer, int chunkSize,int offset, String cookie) {
	// Invoke MOCA Client interface, to get Stream of data into buffer passed.
	byte[] tempBuf = new byte[chunkSize];
	StringBuffer strBuf =  new StringBuffer();
	int numBytesReadInStream = 0;
	String body = "";
	
	MessagingClientLib client = MessagingClientLib.getInstance();
	try {
	    Integer tempObj = (Integer) client.getConfigProperty(2);
	    if(readCount == 0){
		// The connection is rebuilt from client properties 1, 2, 3, 10001 and 10002, the same keys
		// the registration code writes.
		MoBinary newBin = new MoBinary(new MoConnection((String) client.getConfigProperty(1),
				tempObj.intValue(),
				(String) client.getConfigProperty(3),
				(String) client.getConfigProperty(10001),
				(String) client.getConfigProperty(10002)),
				offset,
				cookie);
		setBinaryToBeStreamed(newBin);		    
	    }
	} catch (MessagingClientException moEx) {
	    moEx.printStackTrace();
	}
	readCount++;
	if (getBinaryToBeStreamed()!= null) {
	    try {
		numBytesReadInStream = getBinaryToBeStreamed().readStream(tempBuf, chunkSize);
		// Each chunk is wrapped as {"body":"..."} so the JSON reader returns its text as one
		// string.
		strBuf.append("{\"body\":\"");
		
		String strtemp = new String(tempBuf).trim();
		strBuf.append(strtemp);
		
		if(!strtemp.endsWith("\"}")) {
		    strBuf.append("\"}");
		}
		
		JsonObject response = (JsonObject) JsonReader.parse(strBuf.toString());
		if(response.containsKey("body")) {body = response.get("body").toString();}
		//Copy the buffer data to user
		byte[] bodyBytes = body.getBytes();
		int copyLen = Math.min(bodyBytes.length, buffer.length);
		System.arraycopy(bodyBytes, 0, buffer, 0, copyLen);
		if (numBytesReadInStream >= 0) {
		    numBytesReadInStream = copyLen;
		}
		// A negative count marks the end of the stream, and the cookie is then released.
		if (numBytesReadInStream < 0) {
		    getBinaryToBeStreamed().releaseCookie();
		}
	    } catch (MoException e) {
		e.printStackTrace();
	    }
	} else {
	    numBytesReadInStream = 0;
	}
	return numBytesReadInStream;
    }

    /**
     * Checks whether the streamed data has been materialized.
     * @return boolean : true if the data is available, false if not or if there is no stream.
     */
    @Override
    public boolean isDataAvailable() {
	// With no binary set, this reports false instead of throwing.
	return getBinaryToBeStreamed() != null ? getBinaryToBeStreamed().isMaterialized() : false;
    }

    /**
     * This API should provide the cookie refered within this reponse class.
     *@param :NA
     * @return String, Cookie attached to this response. return null is none
     */
    @Override
    public String getCookie() {
	return getBinaryToBeStreamed() != null ? getBinaryToBeStreamed().getCookie() : null;
    }

    protected static MoBinary getBinaryToBeStreamed() {
        return binaryToBeStreamed;
    }

    protected static void setBinaryToBeStreamed(MoBinary binaryToBeStreamed) {
        SDMResponse.binaryToBeStreamed = binaryToBeStreamed;
        // A newly handed-over binary starts a new stream; the next read rebuilds it at the body offset.
        readCount = 0;
    }

    protected static int getHeaderOffset() {
        return headerOffset;
    }

    protected static void setHeaderOffset(int headerOffset) {
        SDMResponse.headerOffset = headerOffset;
    }

    /*
     * The API return the number of bytes read till now from the data stream.
     * @return the number of bytes read till now
     */
    @Override
    public int getCurrentOffset() {
	return getBinaryToBeStreamed().getCurrentOffset();
    }

    @Override
    public Map<String, String> getHeadersMap() {
	Map<String,String> mHeaders = new HashMap<String, String>();
	HeaderIterator hIt = this.headerIterator();
	Header tHead;
	
	// A repeated header name keeps only its last value.
	while(hIt.hasNext()) {
	    tHead = hIt.nextHeader();
	    mHeaders.put(tHead.getName(), tHead.getValue());
	}
	
	return mHeaders;
    }

    @Override
    public void setCorelationId(String coRelationId) {
	this.coRelationID = coRelationId;
    }

    @Override
    public String getCorelationId() {
	return coRelationID;
    }
  
}
