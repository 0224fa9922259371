/*
 * Names an entity set and tells which operations it allows. isSearchable can also ask about one
 * named search attribute.
 */
package com.sap.mobile.lib.sdmparser;

/**
 * An EntitySet of the schema's entity container.
 */
public interface ISDMODataEntitySet extends ISDMParserDocument {

	public String getName();

	public boolean isCreatable();

	public boolean isUpdatable();

	public boolean isDeletable();

	public boolean isSearchable();

	public boolean isSearchable(String searchAttributeName);
}
