/*
 * Stand-in for the KPI names of an Android performance library that is not in the tree and that no
 * registry serves: the traffic counters its callers name.
 */
package com.sap.performance.android.lib.intervals;

public enum KpiConstants {
	TRAFFIC_SENT, TRAFFIC_RECEIVED, TRAFFIC_TOTAL
}
