/*
 * Gives lookups into parsed metadata. Entity sets and entity types are found by collection id, and
 * entity types and complex types by reference. Function imports come overall or per collection,
 * and associations and association sets come as lists or by name. It also gives the target
 * collection that a source collection's navigation property leads to. It links back to its service
 * document through getServiceDocument and setServiceDocument.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;

/**
 * The service metadata ($metadata): entity sets and types, complex types, associations and
 * function imports.
 */
public interface ISDMODataSchema extends ISDMParserDocument {

	public ISDMODataEntitySet getEntitySet(String collectionId);

	public ISDMODataEntityType getEntityType(String entityTypeReference);

	public ISDMODataEntityType getEntityTypeForCollection(String collectionId);

	public List<ISDMODataFunctionImport> getFunctionImports();

	public List<ISDMODataFunctionImport> getFunctionImportsForCollection(String collectionId);

	public List<ISDMODataComplexType> getComplexTypes();

	public ISDMODataComplexType getComplexType(String complexTypeReference);

	public String getTargetCollectionIdForNavigationProperty(String sourceCollectionId, String navigationPropertyName);

	public List<ISDMODataAssociation> getAssociations();

	public List<ISDMODataAssociationSet> getAssociationSets();

	public ISDMODataAssociationSet getAssociationSet(String associationName);

	public ISDMODataAssociation getAssociation(String relationShip);

	public ISDMODataServiceDocument getServiceDocument();

	public void setServiceDocument(ISDMODataServiceDocument serviceDocument);
}
