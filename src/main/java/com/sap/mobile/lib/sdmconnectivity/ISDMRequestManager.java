package com.sap.mobile.lib.sdmconnectivity;

import java.util.Vector;

/**
 * The interface implemented by all the RequestManager classes in this
 * DLC. This manager takes care of queueing requests and taking order of their
 * concurrent execution.
 * 
 */
public interface ISDMRequestManager {
	
	/**
	 * Puts a request in the queue.
	 * 
	 * @param aKey
	 *            The request to be put to queue.
	 */
	void makeRequest(ISDMRequest aKey);

	/**
	 * Puts all requests from the bundle in the queue.
	 * 
	 * @param aKey
	 *            The bundle containing requests to be put to queue.
	 */
	void makeRequest(ISDMBundleRequest aKey);

	/**
	 * Checks for requests in the queue. The handling is performed by the
	 * handler. The manager should implement some sort of functionality to check
	 * if there are any requests in the queue that can be handled by the
	 * handler.
	 * 
	 * 
	 * @return True if there are requests in the queue.
	 */
	public boolean hasRequests();

	/**
	 * Returns the request which is taken from the queue.
	 * @return The request taken from the queue.
	 */
	public Object getRequest();
	
	/**
	 * Returns all requests in the queue.
	 * @return The queued requests.
	 */
	public Vector<ISDMRequest> getAllRequests();
	/**
	 * Returns the amount of waiting requests in the queue.
	 * 
	 * @return Amount of waiting requests in the queue.
	 */
	int getQueueSize();

	/**
	    * Terminate thread
	    */
	public void terminate();
	
	/**
	 * Sets the class name of the main handler.
	 * 
	 * @param aParamsList
	 */
	public void setMainHandlerClassName(String aParamsList);
	
	/**
	 * Notifies the listener of a successful request.
	 * 
	 * @param aNetListener
	 * @param aRequest
	 * @param aResponse
	 */
	public void sendOnSuccess(ISDMNetListener aNetListener,
			ISDMRequest aRequest, ISDMResponse aResponse);
	
	/**
	 * Returns the connectivity parameters.
	 * @return The connectivity parameters.
	 */
	public ISDMConnectivitiyParameters getConnectivityParameters();
	


}
