package com.sap.mobile.lib.sdmparser;

/**
 * An OpenSearch description of a collection.
 */
public interface ISDMODataOpenSearchDescription extends ISDMParserDocument {
}
