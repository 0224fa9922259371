/*
 * Stand-in for the GUID of an end-to-end trace library that is not in the tree and that no registry
 * serves: a 16-byte id given as hex.
 */
package com.sap.smd.e2e.trace.passport;

public interface IGuid {
	String getHex();
}
