/*
 * Describes an entity type of the schema. It gives the key property names, looks up properties by
 * name or filters them by a metadata attribute and value, and returns the property subsets for
 * list, detail and search views. It also gives the navigation properties, found by name or listed,
 * and tells whether entities carry a media stream.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;

/**
 * An EntityType of the schema: its keys, properties and navigation properties.
 */
public interface ISDMODataEntityType extends ISDMParserDocument {

	public String getName();

	public List<String> getKeyPropertyNames();

	public List<ISDMODataProperty> getGPVisibleInListPropertiesData();

	public List<ISDMODataProperty> getGPVisibleInDetailPropertiesData();

	public List<ISDMODataProperty> getSearchablePropertiesData(String searchAttributeName);

	public List<ISDMODataProperty> getSAPSearchablePropertiesData();

	public List<ISDMODataProperty> getGPUseInSearchPropertiesData();

	public List<ISDMODataProperty> getPropertiesWithAttribute(String attributeName, String attributeValue);

	public List<ISDMODataProperty> getPropertiesWithAttribute(String attributeName, String attributeValue, boolean addByDefault);

	public ISDMODataProperty getProperty(String propertyName);

	public List<ISDMODataProperty> getProperties();

	public boolean hasStream();

	public List<ISDMODataNavigationProperty> getNavigationProperties();

	public ISDMODataNavigationProperty getNavigationProperty(String name);
}
