/*
 * Holds the outcome that request processing fills in. The constructors cover each combination of
 * error code, status, response and exception, and the setters let it be filled in step by step.
 */
package com.sap.mobile.lib.sdmconnectivity;

import org.apache.http.HttpResponse;

/**
 * The state of a processed request: its error code (NO_ERROR when none), the HTTP status and
 * response when one was received, and the exception that caused the error.
 */
public class SDMRequestStateElement implements ISDMRequestStateElement {

	/**
	 * NO_ERROR until a code is given; the status stays 0 until it is set or read from a response.
	 */
	private int mErrorCode = NO_ERROR;
	private int mHttpStatusCode;
	private HttpResponse mHttpResponse;
	private Exception mException;

	public SDMRequestStateElement() {
	}

	public SDMRequestStateElement(int errorCode) {
		mErrorCode = errorCode;
	}

	public SDMRequestStateElement(int errorCode, int httpStatusCode) {
		// Goes to the (int, int, Exception) constructor, so no response is kept.
		this(errorCode, httpStatusCode, null);
	}

	public SDMRequestStateElement(int errorCode, Exception exception) {
		// With no response, the status stays 0.
		this(errorCode, (HttpResponse) null, exception);
	}

	public SDMRequestStateElement(int errorCode, int httpStatusCode, Exception exception) {
		mErrorCode = errorCode;
		mHttpStatusCode = httpStatusCode;
		mException = exception;
	}

	public SDMRequestStateElement(int errorCode, HttpResponse httpResponse) {
		this(errorCode, httpResponse, null);
	}

	/** The HTTP status is taken from the response, if there is one. */
	public SDMRequestStateElement(int errorCode, HttpResponse httpResponse, Exception exception) {
		mErrorCode = errorCode;
		setHttpResponse(httpResponse);
		mException = exception;
	}

	public HttpResponse getHttpResponse() {
		return mHttpResponse;
	}

	public void setHttpResponse(HttpResponse aHttpResponse) {
		mHttpResponse = aHttpResponse;
		// Without a response or status line, the status held so far is kept, so
		// setHttpResponse(null) clears only the response.
		if (aHttpResponse != null && aHttpResponse.getStatusLine() != null) {
			mHttpStatusCode = aHttpResponse.getStatusLine().getStatusCode();
		}
	}

	/**
	 * Can leave the status different from the kept response's own status.
	 */
	public void setHttpStatusCode(int aStatusCode) {
		mHttpStatusCode = aStatusCode;
	}

	public int getHttpStatusCode() {
		return mHttpStatusCode;
	}

	public void setErrorCode(int code) {
		mErrorCode = code;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setException(Exception aException) {
		mException = aException;
	}

	public Exception getException() {
		return mException;
	}
}
