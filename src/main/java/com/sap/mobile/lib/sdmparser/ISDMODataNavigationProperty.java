/*
 * Names a navigation property, its relationship and its target role, as
 * ISDMODataSchema.getTargetCollectionIdForNavigationProperty resolves them.
 */
package com.sap.mobile.lib.sdmparser;

/**
 * A NavigationProperty of an entity type.
 */
public interface ISDMODataNavigationProperty extends ISDMParserDocument {

	public String getName();

	public String getRelationship();

	public String getToRole();
}
