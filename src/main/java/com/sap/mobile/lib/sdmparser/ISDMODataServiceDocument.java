/*
 * Holds the parsed service document: its base URL, etag, schema URL and language, and its
 * workspaces with all their collections. The schema is attached with setSchema, and each
 * collection's OpenSearch description with setOpenSearchDescription, keyed by collection id.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;

/**
 * The OData service document: its workspaces and collections, and the schema set on it.
 */
public interface ISDMODataServiceDocument extends ISDMParserDocument {

	public String getBaseUrl();

	public String getEtag();

	public String getSchemaUrl();

	public String getLanguage();

	public List<ISDMODataCollection> getAllCollections();

	public List<ISDMODataWorkspace> getWorkspaces();

	public ISDMODataSchema getSchema();

	public void setSchema(ISDMODataSchema schema);

	public void setOpenSearchDescription(String collectionId, ISDMODataOpenSearchDescription openSearchDescription);

	public ISDMODataOpenSearchDescription getOpenSearchDescription(String collectionId);
}
