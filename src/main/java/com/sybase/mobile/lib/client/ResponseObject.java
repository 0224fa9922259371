/*
 * Holds a binary payload, a response string and a streaming flag together as one value.
 */
package com.sybase.mobile.lib.client;

import com.sybase.mo.MoBinary;

class ResponseObject {
    MoBinary binary;
    String sResponse;
    boolean isStreamEnabled;
    
    /**
     * Leaves both references null and the flag false.
     */
    public ResponseObject(){}
    
    public ResponseObject(MoBinary moBinary, String resp, boolean flgStream) {
        binary = moBinary;
        sResponse = resp;
        isStreamEnabled = flgStream;
    }
}
