/*
 * Stand-in for the passport of an end-to-end trace library that is not in the tree and that no
 * registry serves: the ids and trace flag sent with a traced request, encoded for one header.
 */
package com.sap.smd.e2e.trace.passport;

public interface IPassport {

	void setTransactionId(IGuid transactionId);

	IGuid getTransactionId();

	void setRootContextId(IGuid rootContextId);

	void setTraceFlag(int traceFlag);

	String getEncoded();
}
