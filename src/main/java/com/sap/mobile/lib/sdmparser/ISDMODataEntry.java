/*
 * Describes an entry parsed for one collection. It holds its etag, id, title, property values by
 * name and its key values, plus its links, with the self link and the related-data links picked
 * out. The schema set on the entry backs the metadata views of its properties, such as those
 * visible in list or detail.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;
import java.util.Map;

/**
 * An OData entry (atom:entry) with its properties and links.
 */
public interface ISDMODataEntry extends ISDMParserDocument {

	public String getEtag();

	public String getCollectionId();

	public void setCollectionId(String collectionId);

	public String getId();

	public void putId(String id);

	public String getTitle();

	public ISDMParserDocument getPropertiesDocument();

	/**
	 * Property names are passed as varargs, one for each level of the path.
	 */
	public String getPropertyValue(String... propertyPath);

	public Map<String, String> getPropertyValues();

	public Map<String, String> getKeyPropertyValues();

	public List<ISDMODataProperty> getPropertiesData();

	public List<ISDMODataLink> getLinks();

	public List<ISDMODataLink> getRelatedDataLinks();

	public ISDMODataLink getSelfLink();

	public void setTitle(String title);

	public void putPropertyValue(String propertyName, String propertyValue);

	/**
	 * The value comes first and the property names after it, the reverse of the order in
	 * putPropertyValue.
	 */
	public void putComplexPropertyValue(String propertyValue, String... propertyName);

	public ISDMODataSchema getSchema();

	public void setSchema(ISDMODataSchema schema);

	public List<ISDMODataProperty> getGPVisibleInListPropertiesData();

	public List<ISDMODataProperty> getGPVisibleInDetailPropertiesData();

	public List<ISDMODataProperty> getSAPSearchablePropertiesData();

	public List<ISDMODataProperty> getGPUseInSearchPropertiesData();
}
