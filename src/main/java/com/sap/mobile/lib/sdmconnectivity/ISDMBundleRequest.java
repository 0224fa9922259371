/*
 * Contract for a group of ISDMRequest objects that can be added, removed, listed and cleared.
 */
package com.sap.mobile.lib.sdmconnectivity;

/**
 * 
 * Interface repsenting the SDMBundleRequest.
 */
public interface ISDMBundleRequest  {

	public void addRequest(ISDMRequest sdmRequest);
	
	public void removeRequest(ISDMRequest sdmRequest);

	public ISDMRequest[] getRequests();

	public void clearRequests();
}
