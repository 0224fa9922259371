/*
 * Stand-in for the SDM supportability logger interface, a library that is not in the tree and that
 * no registry serves. Only the members its callers use.
 */
package com.sap.mobile.lib.supportability;

public interface ISDMLogger {

	public void p(String tag, String message);

	public void d(String tag, String message);

	public void i(String tag, String message);

	public void w(String tag, String message);

	public void e(String tag, String message);

	public void e(String tag, String message, Throwable t);

	public void wtf(String tag, String message);

	public void wtf(String tag, String message, Throwable t);

	/** Entries below this priority are dropped: 1 performance, 2 verbose, 3 debug, 4 info, 5 warn, 6 error. */
	public int getLogLevel();

	public void setLogLevel(int level);

	public boolean canLog();

	public void setHeaderData(String osVersion, String appName, String appVersion, String thirdPartyComponentsVersion,
			String hwDeviceVersion, String userId, String timeZone, String language, String baseURL);
}
