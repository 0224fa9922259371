/*
 * Stand-in for the interval kinds of an Android performance library that is not in the tree and that
 * no registry serves: the kinds its callers measure.
 */
package com.sap.performance.android.lib.intervals;

public enum IntervalsType {
	EndToEnd, HttpRequest, Parsing, Unzip, PersistenceRead, PersistenceWrite
}
