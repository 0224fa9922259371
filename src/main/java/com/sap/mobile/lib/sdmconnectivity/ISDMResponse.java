package com.sap.mobile.lib.sdmconnectivity;

import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * SDKC wrapper class for response. Provides encapsulation of all needed fields
 * from HTTP response.
 * 
 * 
 */

public interface ISDMResponse extends HttpResponse {
	
	/**
	 * 
	 * @return The String object which contains the information about the Cookie
	 */
	public String getCookie();
	/**
	 * Stores the data retrieved from the HttpResponse.
	 */
	public int getDataStream(byte[] data, int mDataStreamSize);
	/**
	 * Indicates that stream element is available.
	 * @return True if data available.
	 */
	public boolean isDataAvailable();

	/**
	 * Get current offset on stream with response data
	 * @return current offset in a stream
	 */
	public int getCurrentOffset();

	/**
	 * Retrieves number of bytes read from the incoming stream
	 * fills data array with current stream data and changes written property
	 * @param data data to fill
	 * @param currentOffset current offset in the stream
	 * @param off offset
	 * @param i additional parameter
	 * @return number of bytes read
	 */
	public int getDataStream(byte[] data, int currentOffset, int off, String i);
	
	/**
	 * 
	 * @return The Correlation Id of the particular request
	 */
	public String getCorelationId();
	
	/**
	 * Sets the Correlation Id for the request
	 * @param corelationId - unique identification for each request which is used by the outbound pings for the purpose of pinging.
	 */
	public void setCorelationId(String corelationId);
	
	/**
	 * Get All the response Headers
	 * @return A HashMap with response headers in key / value pair
	 */
	Map<String, String> getHeadersMap();

	
}
