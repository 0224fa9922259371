/*
 * Adds to the association view the name of the association this set refers to.
 */
package com.sap.mobile.lib.sdmparser;

/**
 * An AssociationSet of the entity container; getAssociation names its association.
 */
public interface ISDMODataAssociationSet extends ISDMODataAssociation {

	public String getAssociation();
}
