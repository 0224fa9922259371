/*
 * Extends the library's basic response with the stream access the connectivity layer uses. The
 * body stream is opened on the first read and kept for later ones, and the bytes returned are
 * counted in mOffset, so getCurrentOffset tells how much of the body has been handed out.
 */
package com.sap.mobile.lib.sdmconnectivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicHttpResponse;

/**
 * The response of a direct HTTP request: status line, headers and the body entity, which the
 * stream methods read in chunks.
 */
public class SDMResponseImpl extends BasicHttpResponse implements ISDMResponse {

	/**
	 * Empty until set.
	 */
	private String mCorelationId = "";
	private InputStream mStream;
	/**
	 * Sum of the bytes returned by getDataStream; the -1 at the end is not added.
	 */
	private int mOffset;

	public SDMResponseImpl(StatusLine statusline) {
		super(statusline);
	}

	/** The value of the Set-Cookie header, or null. */
	public String getCookie() {
		Header cookie = getFirstHeader("Set-Cookie");
		return cookie != null ? cookie.getValue() : null;
	}

	/** Reads up to size bytes of the body into data; -1 at its end. A read failure is thrown. */
	public int getDataStream(byte[] data, int size) {
		try {
			if (mStream == null) {
				// No entity, or no content, counts as the end of the body.
				if (getEntity() == null || getEntity().getContent() == null) {
					return -1;
				}
				mStream = getEntity().getContent();
			}
			// Never asks for more than the buffer holds: size 8192 with a 4096-byte buffer reads
			// at most 4096.
			int read = mStream.read(data, 0, Math.min(size, data.length));
			if (read > 0) {
				mOffset += read;
			}
			return read;
		} catch (IOException e) {
			// Wrapped unchecked, as this method declares no IOException; the cause is kept.
			throw new RuntimeException("Reading the response body failed", e);
		}
	}

	/** The body is local, so offset and cookie of a remote stream do not apply. */
	public int getDataStream(byte[] data, int size, int offset, String cookie) {
		return getDataStream(data, size);
	}

	public boolean isDataAvailable() {
		return getEntity() != null;
	}

	public int getCurrentOffset() {
		return mOffset;
	}

	public String getCorelationId() {
		return mCorelationId;
	}

	public void setCorelationId(String corelationId) {
		mCorelationId = corelationId;
	}

	public Map<String, String> getHeadersMap() {
		Map<String, String> headers = new HashMap<String, String>();
		for (Header header : getAllHeaders()) {
			// A header name sent more than once keeps only its last value.
			headers.put(header.getName(), header.getValue());
		}
		return headers;
	}
}
