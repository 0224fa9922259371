/*
 * Keeps only priority and listener. Every other setter discards its argument, and the getters
 * return null, 0 or false, so callers of this request type must handle null URL, data, headers,
 * stream and trace values.
 */
package com.sap.mobile.lib.sdmconnectivity;

import com.sap.smd.e2e.trace.bustrans.impl.Request;

import java.io.InputStream;
import java.util.Map;

public class SDMPushRequest implements ISDMRequest {
	private int priority;
	private ISDMNetListener listener;

	public void setRequestUrl(String aUrl) {

	}

	public String getRequestUrl() {
		return null;
	}

	public void setRequestMethod(int aRequestMethod) {

	}

	public int getRequestMethod() {
		// Returns 0, which matches none of the REQUEST_METHOD constants 1 to 4.
		return 0;
	}

	public byte[] getData() {
		return null;
	}

	public void setPriority(int aPriority) {
		this.priority = aPriority;

	}

	public int getPriority() {
		return this.priority;
	}

	public boolean useCookies() {
		return false;
	}

	public void setListener(ISDMNetListener aListener) {
		this.listener = aListener;

	}

	public ISDMNetListener getListener() {
		return this.listener;
	}

	public void setData(byte[] data) {
	}

	/**
	 * header paramere is not used in this class.
	 */
	public void setHeaders(Map<String, String> header) {
	}
	
	/**
	 * Headers are not used in this class.
	 */
	public Map<String, String> getHeaders() {
		// Returns null, not an empty map, unlike SDMBaseRequest, which always creates a map.
		return null;
	}

/**
 * Streaming is not supported by this class.
 */
public void setStreamEnabled(boolean streamEnabled) {
	
}

public boolean isStreamEnabled() {
	return false;
}

public void setDataStream(InputStream iStream) {
	
}

public InputStream getDataStream() {
	return null;
}

public void setE2eRequest(Object request) {
	
}

public Request getE2eRequest() {
	return null;
}

public String getPassport() {
	// Returns null, whereas SDMBaseRequest starts the passport as "".
	return null;
}

public void setPassport(String passport) {
	
}

public void setTransId(String transId) {
	
}

public String getTransId() {
	// Returns null because setTransId stores nothing.
	return null;
}
}
