package com.sap.mobile.lib.sdmparser;

import java.util.List;

/**
 * An OpenSearch description of a collection, with its URL templates.
 */
public interface ISDMODataOpenSearchDescription extends ISDMParserDocument {

	public String getShortName();

	public String getDescription();

	public List<ISDMODataURL> getUrls();
}
