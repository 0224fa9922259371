/*
 * Names a function-import parameter, with its type and mode, all as strings.
 */
package com.sap.mobile.lib.sdmparser;

/**
 * A Parameter of a function import.
 */
public interface ISDMODataParameter extends ISDMParserDocument {

	public String getName();

	public String getType();

	public String getMode();
}
