package com.sap.mobile.lib.sdmparser;

/**
 * An icon (atom:link rel="icon" or gp:icon) with its size and URL.
 */
public interface ISDMODataIcon extends ISDMParserDocument {

	public int getWidth();

	public int getHeight();

	public String getUrl();
}
