package com.sap.mobile.lib.sdmconnectivity;

import java.io.InputStream;
import java.util.Map;

/**
 * Request instance contains all the data needed to make particular HTTP request.
 * While using this data request should be made and called back
 * 
 */
public interface ISDMRequest {

	/** HTTP GET Request  */
	public static final int REQUEST_METHOD_GET = 1;
	/** HTTP POST Request  */
	public static final int REQUEST_METHOD_POST = 2;
	/** HTTP PUT Request  */
	public static final int REQUEST_METHOD_PUT = 3;
	/** HTTP DELETE Request  */
	public static final int REQUEST_METHOD_DELETE = 4;
  
	/** HTTP request with "If-Match" header. Indicates that the request must only be processed if the targeted resource's current entity-tag matches the value of this header */
	public static final int ETAG_IF_MATCH = 1;
	/** HTTP request with "If-None-Match" header. Indicates that the request must only be processed if the targeted resource's current entity-tag does not match the value of this header */
	public static final int ETAG_IF_NONE_MATCH = 2;
	/**  HTTP request with "If-Range" header. Indicates that the request must be processed if the targeted resource's current entity-tag matches the value of this header */
	public static final int ETAG_IF_RANGE = 3;

	/**
	 * Priority normal request
	 */
	public static final int PRIORITY_NORMAL = 2;
	/**
	 * Priority high request
	 */
	public static final int PRIORITY_HIGH = 3;
	
	/**
	* @return url of current request.
	*/
	public String getRequestUrl();

	/**
	 * @param requestUrl
	 *            URL of request.
	 */
	public void setRequestUrl(String requestUrl);

	/**
	 * Method should be GET (1) | POST (2) | PUT(3) | DELETE (4). Default GET
	* @return Request Method
	*/
	public int getRequestMethod();

	/**
	 * Method should be GET (1) | POST (2) | PUT(3) | DELETE (4). Default GET
	 * @param requestMethod
	 */
	public void setRequestMethod(int requestMethod);

	/**
	* @return Data of current request
	*/
	public byte[] getData();

	/**
	 * Set data for the request
	 * @param data
	 */
	public void setData(byte[] data);
	
	/**
	* @return priority
	*/
	public int getPriority();

	/**
	 * set priority field
	 * @param aPriority
	 */
	public void setPriority(int aPriority);

	
	/**
	 * Method is used to check whether the capability is on or not
	 * @return Boolean
	 */
	public boolean useCookies();

	/**
	 * Set status listener
	 * @param aListener
	 */
	public void setListener(ISDMNetListener aListener);

	/**
	* @return listener
	*/
	public ISDMNetListener getListener();
	
	/**
	 * Sets the values of HTTP Headers for the request.
	 * @param header
	 * 			Used for sending the header values to the server
	 */
	public void setHeaders(Map<String, String> header);
	
	/**
	 * Gets the values of HTTP Headers for the request.
	 * 
	 * @return header - Gets the header values present in the request
	 */
	public Map<String, String> getHeaders();
	
	/**
	 * Sets if the data is to be sent in streams
	 * @param streamEnabled - Boolean value which specifies whether to use input stream
	 *                        or not in case of file upload.
	 */
	public void setStreamEnabled(boolean streamEnabled);
	/**
	 * Method which specifies whether stream is enabled for file upload
	 * @return boolean true/false indicating whether the value is enabled or disabled.
	 */
	public boolean isStreamEnabled();
	
	/**
	 * Method to set InputStream to be sent with the request.
	 * @param iStream - data stream
	 */	
	public void setDataStream(InputStream iStream);
	/**
	 * Method to get InputStream to be sent with the request.
	 */	
	public InputStream getDataStream();
	
	/**
	 * Sets end to end trace object to this request
	 * @param request
	 */
	public void setE2eRequest(Object request);
	
	/**
	 * Returns the E2E trace request object.
	 * @return E2E trace request object
	 */
	public Object getE2eRequest();
	
	/**
	 * Performance trace use this to tie request to response in "log"
	 * @return passport
	 */
	public String getPassport();
	
	/**
	 * Sets the performance-trace passport that ties this request to its response in the log.
	 */
	public void setPassport(String passport);
	
	/**
	 * Sets the transaction id carried with this request for tracing.
	 */
	public void setTransId(String transactionId);
	
	/**
	 * Returns the transaction id set by setTransId.
	 */
	public String getTransId();

}
