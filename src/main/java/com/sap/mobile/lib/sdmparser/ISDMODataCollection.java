/*
 * Describes one collection of the service document: its id, title, href and URL, its create,
 * update, delete, search and filter flags, display order, links, icons, and the subscription and
 * search links. setEntitySet ties it to the schema's entity set.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;

/**
 * A collection (app:collection) of the service document.
 */
public interface ISDMODataCollection extends ISDMParserDocument {

	public String getTitle();

	public String getMemberTitle();

	public String getSemantics();

	public String getId();

	public String getHref();

	public String getUrl();

	public boolean isCreatable();

	public boolean isUpdatable();

	public boolean isDeletable();

	public boolean isSearchable();

	public boolean isFilterable();

	public int getDisplayOrder();

	public void setEntitySet(ISDMODataEntitySet entitySet);

	public List<ISDMODataLink> getLinks();

	public List<ISDMODataIcon> getIcons();

	public ISDMODataLink getSubscriptionLink();

	public ISDMODataLink getSearchLink();
}
