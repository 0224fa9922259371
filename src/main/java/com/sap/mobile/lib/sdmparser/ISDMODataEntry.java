package com.sap.mobile.lib.sdmparser;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An OData entry (atom:entry) with its properties, links and icons.
 */
public interface ISDMODataEntry extends ISDMParserDocument {

	public String getEtag();

	public String getCollectionId();

	public void setCollectionId(String collectionId);

	public String getId();

	public void putId(String id);

	public String getTitle();

	public String getSummary();

	public ISDMParserDocument getPropertiesDocument();

	public List<String> getPropertyValues(List<String[]> propertyPathes);

	public String getPropertyValue(String... propertyPath);

	public <T> T getPropertyValueParsed(String... propertyPath) throws ClassCastException;

	public Map<String, String> getPropertyValues();

	public Map<String, String> getKeyPropertyValues();

	public String getFilterUrl();

	public List<ISDMODataProperty> getPropertiesData();

	public List<ISDMODataProperty> getPropertiesDataWithAttribute(String attributeName, String attributeValue);

	public List<ISDMODataProperty> getPropertiesDataWithAttribute(String attributeName, String attributeValue, boolean addByDefault);

	public List<ISDMODataLink> getLinks();

	public List<ISDMODataIcon> getIcons();

	public List<ISDMODataLink> getRelatedDataLinks();

	public List<ISDMODataLink> getActionLinks();

	public ISDMODataLink getSelfLink();

	public ISDMODataLink getSubscriptionLink();

	public Date getLastUpdated();

	public String getAuthorName();

	public void setTitle(String title);

	public void setSummary(String summary);

	public void setAuthorName(String authorName);

	public void putPropertyValue(String propertyName, String propertyValue);

	public void putComplexPropertyValue(String propertyValue, String... propertyName);

	public ISDMODataSchema getSchema();

	public void setSchema(ISDMODataSchema schema);

	public List<ISDMODataProperty> getGPVisibleInListPropertiesData();

	public List<ISDMODataProperty> getGPVisibleInDetailPropertiesData();

	public List<ISDMODataProperty> getSAPSearchablePropertiesData();

	public List<ISDMODataProperty> getGPUseInSearchPropertiesData();
}
