/*
 * Collects requests in insertion order in a Vector, so a whole set can be queued together.
 */
package com.sap.mobile.lib.sdmconnectivity;

import java.util.Vector;

public class SDMBundleRequest implements ISDMBundleRequest {
	
	private Vector<ISDMRequest> requests;
	
	{
		requests = new Vector<ISDMRequest>();
	}
	
	public void addRequest(ISDMRequest request) {
		requests.add(request);
	}

	/**
	 * Returns a new array each call, so changing the array does not change the bundle.
	 */
	public ISDMRequest[] getRequests() {
		ISDMRequest[] ret = new ISDMRequest[requests.size()];
		requests.toArray(ret);
		return ret;
	}

	public void removeRequest(ISDMRequest request) {
		requests.remove(request);
	}
	
	public void clearRequests() {
		requests.clear();
	}

}
