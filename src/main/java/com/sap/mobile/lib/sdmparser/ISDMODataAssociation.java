/*
 * Read-only view of a parsed association: an end can be looked up by its role, and both ends are
 * also given as a list.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;

/**
 * An Association of the schema and its two ends.
 */
public interface ISDMODataAssociation extends ISDMParserDocument {

	public String getName();

	public ISDMODataAssociationEnd getAssociationEnd(String role);

	public List<ISDMODataAssociationEnd> getAssociationEnds();

	/**
	 * One End of an association or association set.
	 */
	public interface ISDMODataAssociationEnd extends ISDMParserDocument {

		public String getRole();

		public String getType();

		public String getCollectionId();

		public String getEntitySet();

		public String getMultiplicity();
	}
}
