package com.sap.mobile.lib.sdmconnectivity;

import org.apache.http.HttpResponse;

/**
 * Represents requests state after its processing
 * 
 */
public interface ISDMRequestStateElement {
	/**
	 * Can be used to set Elements state to no error.
	 */
	public static final int NO_ERROR = -1;
	/**
	 * Signifies an error in the HTTP layer.
	 */
	public static final int HTTP_ERROR = 1;
	/**
	 * Signifies an error during parsing.
	 */
	public static final int PARSE_ERROR = 2;
	/**
	 * Signifies an error in the network connection.
	 */
	public static final int NETWORK_ERROR = 3;
	/**
	 * Signifies an authentication error.
	 */
	public static final int AUTHENTICATION_ERROR = 4;
	/**
	 * Signifies a client side error.
	 */
	public static final int CLIENT_ERROR = 5;
	/**
	 * Signifies some other request error.
	 */
	public static final int REQUEST_ERROR = 6;

	/**
	 * Get HTTP response object.
	 * @return HTTP Response
	 */
	public HttpResponse getHttpResponse();

	/**
	 * Sets HTTP response
	 * @param aHttpResponse HTTP response
	 */
	public void setHttpResponse(HttpResponse aHttpResponse);

	/**
	 * Store HTTP Status code from HTTPResponse
	 * @param aStatusCode
	 */
	public void setHttpStatusCode(int aStatusCode);

	/**
	 * Retrieve HTTPStatusCode
	 * @return HTTP Status Code
	 */
	public int getHttpStatusCode();

	/**
	 * Sets the error code for this status of a request
	 * @param code
	 *            The error code to be set.
	 */
	public void setErrorCode(int code);

	/**
	 * Get the error code for this status of a request
	 * @return The error code to be set.
	 */
	public int getErrorCode();

	/**
	 * Sets the exception which is the reason for a request state.
	 * @param aException
	 *            The exception which is the reason for a request error.
	 */
	public void setException(Exception aException);

	/**
	 * Retrieves the exception which is the reason for a request error.
	 * @return Returns the exception which is the reason for a request error.
	 */
	public Exception getException();
}
