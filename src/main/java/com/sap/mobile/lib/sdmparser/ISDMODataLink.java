/*
 * Describes a link of an entry or collection: its rel, title, URL and inline entries. The target
 * collection id and schema can be set on it after parsing. getUrlWithParameters builds the URL
 * from a map of parameters.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;
import java.util.Map;

/**
 * A link (atom:link) of an entry or collection, with its inline entries.
 */
public interface ISDMODataLink extends ISDMParserDocument {

	public String getRel();

	public String getTitle();

	public String getTargetCollectionId();

	public ISDMODataSchema getSchema();

	public void setTargetCollectionId(String targetCollectionId);

	public void setSchema(ISDMODataSchema schema);

	public List<ISDMODataEntry> getInlineEntries();

	public String getUrl();

	public String getUrlWithParameters(Map<String, String> paramMap);
}
