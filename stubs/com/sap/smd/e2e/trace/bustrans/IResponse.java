/*
 * Stand-in for a traced response of an end-to-end trace library that is not in the tree and that no
 * registry serves.
 */
package com.sap.smd.e2e.trace.bustrans;

public interface IResponse {

	void setContent(String content);

	void setHeaders(String headers);

	void setReceivedBytes(long receivedBytes);

	void setResponseCode(int responseCode);
}
