/*
 * Names a complex type and lists the properties it is built from.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;

/**
 * A ComplexType of the schema.
 */
public interface ISDMODataComplexType extends ISDMParserDocument {

	public String getName();

	public List<ISDMODataProperty> getProperties();
}
