/*
 * Groups collections of the service document under a title and a semantics value.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;

/**
 * A workspace (app:workspace) of the service document.
 */
public interface ISDMODataWorkspace extends ISDMParserDocument {

	public String getSemantics();

	public String getTitle();

	public List<ISDMODataCollection> getCollections();
}
