/*
 * Describes a function import by name. It gives its return type both as text and as one of four
 * kinds, plus the entity set and collection id it returns from.
 */
package com.sap.mobile.lib.sdmparser;

/**
 * A FunctionImport of the schema and what it returns.
 */
public interface ISDMODataFunctionImport extends ISDMParserDocument {

	/**
	 * What a function import returns: a feed, one entry, a complex or a simple value.
	 */
	public enum RETURNTYPE_ENUM {
		RETURNTYPE_FEED,
		RETURNTYPE_ENTRY,
		RETURNTYPE_COMPLEX,
		RETURNTYPE_SIMPLE
	}

	public String getName();

	public String getReturnType();

	public String getCollectionId();

	public String getEntitySet();

	public RETURNTYPE_ENUM getReturnTypeEnum();
}
