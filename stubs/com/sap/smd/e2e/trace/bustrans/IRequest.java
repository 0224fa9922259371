/*
 * Stand-in for a traced request of an end-to-end trace library that is not in the tree and that no
 * registry serves.
 */
package com.sap.smd.e2e.trace.bustrans;

public interface IRequest {

	void setContent(String content);

	void setHeaders(String headers);

	void setSentBytes(long sentBytes);
}
