/*
 * Read-only view of a parsed error, with each part returned as a string.
 */
package com.sap.mobile.lib.sdmparser;

/**
 * An OData error document: its code, message and message language.
 */
public interface ISDMODataError extends ISDMParserDocument {

	public String getMessage();

	public String getLang();

	public String getErrorCode();
}
