/*
 * Describes a property's metadata: name, type, label, allowed operations, and list and detail
 * display order. On an entry it also holds the value as a string. A complex property holds child
 * properties; they are added with putChildPropertyData, looked up by name, or filtered by
 * attribute.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;

/**
 * A property of an entity or complex type, with its metadata attributes and, on an entry, its value.
 */
public interface ISDMODataProperty extends ISDMParserDocument {

	public String getName();

	public String getType();

	public String getLabel();

	public boolean isCreatable();

	public boolean isUpdatable();

	public boolean isDeletable();

	public boolean isSearchable();

	public int getListDisplayOrder();

	public int getDetailDisplayOrder();

	public boolean isComplex();

	public void putChildPropertyData(ISDMODataProperty propertyDocument);

	public ISDMODataProperty getChildPropertyData(String propertyName);

	public List<ISDMODataProperty> getChildPropertiesDataWithAttribute(String attributeName, String attributeValue, boolean addByDefault);

	public List<ISDMODataProperty> getChildPropertiesData();

	public String getValue();

	public void setValue(String value);
}
