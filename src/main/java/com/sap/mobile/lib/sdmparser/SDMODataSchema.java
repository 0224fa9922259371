/*
 * Answers OData metadata queries by walking the parsed edmx document under DataServices/Schema and
 * wrapping matched elements in typed objects such as entity sets, entity types, complex types,
 * associations and function imports. Each lookup resolves the edmx prefix from prefixMapping by
 * namespace URI, so it does not depend on the literal prefix in the XML. Qualified names are split
 * at their last dot into a Namespace and a Name, and the search is then narrowed to the matching
 * Schema element. Navigation targets come from chaining several of these lookups. Function-import
 * queries also need a service document, set beforehand through setServiceDocument, to supply their
 * base URL.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Mediator class for OData collections and associations.
 * </p>
 *
 *
 */
@Deprecated
public class SDMODataSchema extends SDMParserDocument implements ISDMODataSchema {
    
    private static final long serialVersionUID = 1862727521467763505L;

    /**
     * Only read by the function-import methods, which copy its base URL onto each function import
     * they build; it stays null until setServiceDocument is called.
     */
    protected ISDMODataServiceDocument serviceDocument;

    /**
     * Starts an empty document whose root element name is Schema.
     */
    public SDMODataSchema() {
        super("Schema");
    }
    
    /**
     * Hands the route and value arrays straight to the parent constructor without checking them.
     */
    protected SDMODataSchema(int[] routes, String[] values) {
        super(routes, values);
    }

    /**
     * Wraps an already parsed document, so every lookup below runs against that document's
     * elements and prefix mappings.
     */
    public SDMODataSchema(SDMParserDocument document) {
        super(document);
    }

    /**
     * Scans every EntitySet under EntityContainer in document order and returns the first one
     * whose Name equals collectionId, or null if none does. A collection with several matching
     * names across schemas resolves to the first one found.
     */
    @Override
    public SDMODataEntitySet getEntitySet(String collectionId) {
        SDMODataEntitySet result = null;
        // The prefix is looked up by URI; if the document declares none for it, this is null and
        // the path segment reads null:DataServices.
        String prefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");
        if (collectionId == null) {
            throw new IllegalArgumentException("Argument 'collectionId' must not be null."); //$NON-NLS-1$
        }
        List<ISDMParserDocument> entitySets = getDocuments(prefix + ":DataServices", "Schema", "EntityContainer", "EntitySet"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        for (ISDMParserDocument entitySet : entitySets) {
            if (collectionId.equals(entitySet.getAttribute("Name"))) {
                result = new SDMODataEntitySet((SDMParserDocument)entitySet);
                break;
            }
        }
        return result;
    }

    /**
     * Resolves a possibly namespace-qualified type reference to its EntityType element and links
     * the result back to this schema; returns null when nothing matches.
     */
    @Override
    public SDMODataEntityType getEntityType(String entityTypeReference) {
        SDMODataEntityType result = null;

        if (entityTypeReference == null) {
            throw new IllegalArgumentException("Argument 'entityTypeReference' must not be null."); //$NON-NLS-1$
        }

        int lastPointIndex = entityTypeReference.lastIndexOf('.');

        String edmxprefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");

        // A dot is treated as a separator only if text follows it. For example, "NS.Sub.Customer"
        // splits into namespace "NS.Sub" and name "Customer", while "Customer." or "Customer" fall
        // through to the unqualified search using the whole string as the Name.
        if (lastPointIndex >= 0 && lastPointIndex < entityTypeReference.length() - 1) {

            String nameSpace = entityTypeReference.substring(0, lastPointIndex);
            String name = entityTypeReference.substring(lastPointIndex + 1);

            List<ISDMParserDocument> schemaElementDocuments = getDocumentsWithAttribute(
                    "Namespace", nameSpace, new String[] { edmxprefix + ":DataServices", "Schema" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // Only the first Schema with that Namespace is searched; a type placed in a second
            // Schema with the same Namespace is not found.
            if (!schemaElementDocuments.isEmpty()) {
                List<ISDMParserDocument> resultDocuments = schemaElementDocuments.get(0).getDocumentsWithAttribute(
                        "Name", name, new String[] { "EntityType" }); //$NON-NLS-1$

                if (!resultDocuments.isEmpty()) {
                    result = new SDMODataEntityType((SDMParserDocument)resultDocuments.get(0));
                    result.setSchema(this);
                }
            }

        } else {

            // An unqualified reference matches an EntityType of that Name in any Schema, taking
            // the first in document order.
            List<ISDMParserDocument> documents = getDocumentsWithAttribute("Name", entityTypeReference, 
                    new String[] { edmxprefix + ":DataServices", "Schema", "EntityType" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            if (!documents.isEmpty()) {
                result = new SDMODataEntityType((SDMParserDocument)documents.get(0));
                result.setSchema(this);
            }
        }

        return result;
    }

    /**
     * Goes in two steps: the EntitySet named collectionId gives its EntityType attribute, which
     * getEntityType then resolves. Returns null if the set or that attribute is missing.
     */
    @Override
    public SDMODataEntityType getEntityTypeForCollection(String collectionId) {
        SDMODataEntityType result = null;
        if (collectionId == null) {
            throw new IllegalArgumentException("Argument 'collectionId' must not be null."); //$NON-NLS-1$
        }
        SDMODataEntitySet entitySet = getEntitySet(collectionId);
        if (entitySet != null) {
            String entityTypeReference = entitySet.getAttribute("EntityType");
            if (entityTypeReference != null) {
                result = getEntityType(entityTypeReference);
            }
        }
        return result;
    }
    
    /**
     * Builds a wrapper for every FunctionImport in the container and stamps each with the service
     * document's base URL; with no service document set, the getBaseUrl call throws a
     * NullPointerException.
     */
    @Override
    public List<ISDMODataFunctionImport> getFunctionImports() {
        String prefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");
        List<ISDMParserDocument> actionDocuments = getDocuments(prefix + ":DataServices", "Schema", "EntityContainer", "FunctionImport"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		List<ISDMODataFunctionImport> resultList = new ArrayList<ISDMODataFunctionImport>();
		for (ISDMParserDocument actionDocument : actionDocuments) {
			SDMODataFunctionImport functionImport = new SDMODataFunctionImport((SDMParserDocument)actionDocument);
			functionImport.setBaseUrl(serviceDocument.getBaseUrl());
			resultList.add(functionImport);
		}
		return resultList;
    }
    
    /**
     * Keeps a function import if either its EntitySet attribute or its SAP action-for attribute
     * equals collectionId, so an import bound to a collection by either attribute is returned
     * once. The same base-URL precondition as getFunctionImports applies.
     */
    @Override
    public List<ISDMODataFunctionImport> getFunctionImportsForCollection(String collectionId) {
		if (collectionId == null) {
			throw new IllegalArgumentException("Argument 'collectionId' must not be null."); //$NON-NLS-1$
		}
		String prefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");
        String sap_prefix = prefixMapping.get("http://www.sap.com/Protocols/SAPData");
		List<ISDMParserDocument> documents = getDocuments(prefix + ":DataServices", "Schema", "EntityContainer", "FunctionImport"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		List<ISDMODataFunctionImport> resultList = new ArrayList<ISDMODataFunctionImport>();
		for (ISDMParserDocument document : documents) {
			if (collectionId.equals(document.getAttribute("EntitySet"))
            || collectionId.equals(document.getAttribute(sap_prefix + ":action-for"))) { //$NON-NLS-1$
				SDMODataFunctionImport functionImport = new SDMODataFunctionImport((SDMParserDocument) document);
				functionImport.setBaseUrl(serviceDocument.getBaseUrl());
				resultList.add(functionImport);
			}
		}
        
		return resultList;
	}

    /**
     * Returns every ComplexType across all Schema elements, without resolving namespaces.
     */
    @Override
    public List<ISDMODataComplexType> getComplexTypes() {
        String prefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");
        List<ISDMParserDocument> complexDocuments = getDocuments(prefix + ":DataServices", "Schema", "ComplexType"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        List<ISDMODataComplexType> resultList = new ArrayList<ISDMODataComplexType>();
        for (ISDMParserDocument complexDocument : complexDocuments) {
            resultList.add(new SDMODataComplexType((SDMParserDocument)complexDocument));
        }
        return resultList;
    }

    /**
     * Resolves a ComplexType by the same last-dot rule as getEntityType, but the result is not
     * linked back to this schema.
     */
    @Override
    public SDMODataComplexType getComplexType(String complexTypeReference) {
        SDMODataComplexType result = null;

        if (complexTypeReference == null) {
            throw new IllegalArgumentException("Argument 'complexTypeReference' must not be null."); //$NON-NLS-1$
        }

        int lastPointIndex = complexTypeReference.lastIndexOf('.');

        String edmxprefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");

        if (lastPointIndex >= 0 && lastPointIndex < complexTypeReference.length() - 1) {

            String nameSpace = complexTypeReference.substring(0, lastPointIndex);
            String name = complexTypeReference.substring(lastPointIndex + 1);

            List<ISDMParserDocument> schemaElementDocuments = getDocumentsWithAttribute(
                    "Namespace", nameSpace, new String[] { edmxprefix + ":DataServices", "Schema" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (!schemaElementDocuments.isEmpty()) {
                List<ISDMParserDocument> resultDocuments = schemaElementDocuments.get(0).getDocumentsWithAttribute(
                        "Name", name, new String[] { "ComplexType" }); //$NON-NLS-1$

                if (!resultDocuments.isEmpty()) {
                    result = new SDMODataComplexType((SDMParserDocument)resultDocuments.get(0));
                }
            }

        } else {

            List<ISDMParserDocument> documents = getDocumentsWithAttribute("Name", complexTypeReference, 
                    new String[] { edmxprefix + ":DataServices", "Schema", "ComplexType" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            if (!documents.isEmpty()) {
                result = new SDMODataComplexType((SDMParserDocument)documents.get(0));
            }
        }

        return result;
    }

    /**
     * Follows a navigation property to the collection at its far end: source collection, then
     * entity type, then navigation property, then its ToRole and Relationship, then the
     * Association, then the AssociationSet, then the association end for that role. Any missing
     * link along the way yields null rather than an exception.
     */
    @Override
    public String getTargetCollectionIdForNavigationProperty(String sourceCollectionId, String navigationPropertyName) {
        String result = null;
        if (sourceCollectionId == null) {
            throw new IllegalArgumentException("Argument 'sourceCollectionId' must not be null."); //$NON-NLS-1$
        }
        if (navigationPropertyName == null) {
            throw new IllegalArgumentException("Argument 'navigationPropertyName' must not be null."); //$NON-NLS-1$
        }

        ISDMODataEntityType entityType = getEntityTypeForCollection(sourceCollectionId);
        if (entityType != null) {
            ISDMODataNavigationProperty navProperty = entityType.getNavigationProperty(navigationPropertyName);
            if (navProperty != null) {
                String toRole = navProperty.getToRole();
                if (toRole != null) {
                    String relationShip = navProperty.getRelationship();
                    if (relationShip != null) {
                        ISDMODataAssociation association = getAssociation(relationShip);
                        String assocName = association != null ? association.getName() : null;
                        if (association != null && assocName != null) {
                            // The association set refers to the association by its qualified name,
                            // so the relationship's namespace is put back in front of the bare
                            // association name. For example, relationship "NS.FK_Order_Customer"
                            // with association Name "FK_Order_Customer" gives
                            // "NS.FK_Order_Customer". A relationship with no dot, or with the dot
                            // at index 0, keeps the bare name.
                            int lastPointIndex = relationShip.lastIndexOf('.');
                            if (lastPointIndex > 0) {
                                assocName = relationShip.substring(0, lastPointIndex + 1) + assocName;
                            }
                            ISDMODataAssociationSet associationSet = getAssociationSet(assocName);
                            if (associationSet != null) {
                                ISDMODataAssociation.ISDMODataAssociationEnd associationEnd = associationSet.getAssociationEnd(toRole);
                                if (associationEnd != null) {
                                    result = associationEnd.getCollectionId();
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lists every Association across all Schema elements in document order.
     */
    @Override
    public List<ISDMODataAssociation> getAssociations() {
        String prefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");
        List<ISDMParserDocument> associationDocuments = getDocuments(prefix + ":DataServices", "Schema", "Association"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        List<ISDMODataAssociation> resultList = new ArrayList<ISDMODataAssociation>();
        for (ISDMParserDocument associationDocument : associationDocuments) {
            resultList.add(new SDMODataAssociation((SDMParserDocument)associationDocument));
        }
        return resultList;
    }

    /**
     * Lists every AssociationSet found under an EntityContainer.
     */
    @Override
    public List<ISDMODataAssociationSet> getAssociationSets() {
        String prefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");
        List<ISDMParserDocument> associationSetDocuments = getDocuments(prefix + ":DataServices", "Schema", "EntityContainer", "AssociationSet"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        List<ISDMODataAssociationSet> resultList = new ArrayList<ISDMODataAssociationSet>();
        for (ISDMParserDocument associationSetDocument : associationSetDocuments) {
            resultList.add(new SDMODataAssociationSet((SDMParserDocument)associationSetDocument));
        }
        return resultList;
    }

    /**
     * Matches an AssociationSet on its Association attribute, not its Name, so the argument must
     * be the association's full reference as written in the metadata.
     */
    @Override
    public SDMODataAssociationSet getAssociationSet(String associationName) {
        if (associationName == null) {
            throw new IllegalArgumentException("Argument 'associationName' must not be null"); //$NON-NLS-1$
        }
        String prefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");
        ISDMParserDocument document = getDocumentWithAttribute("Association", associationName, new String[] {prefix + ":DataServices", "Schema", "EntityContainer", "AssociationSet"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        // The matched document is wrapped as returned, with no empty-result check before the cast.
        SDMODataAssociationSet associationSet = new SDMODataAssociationSet((SDMParserDocument)document);
        return associationSet;
    }

    /**
     * Resolves an Association by the same last-dot namespace split as getEntityType. The qualified
     * form searches only the first Schema with that Namespace; the unqualified form takes the
     * first Association of that Name in any Schema.
     */
    @Override
    public SDMODataAssociation getAssociation(String relationShip) {
        SDMODataAssociation result = null;

        if (relationShip == null) {
            throw new IllegalArgumentException("Argument 'relationShip' must not be null."); //$NON-NLS-1$
        }

        int lastPointIndex = relationShip.lastIndexOf('.');

        String edmxprefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/06/edmx");

        if (lastPointIndex >= 0 && lastPointIndex < relationShip.length() - 1) {

            String nameSpace = relationShip.substring(0, lastPointIndex);
            String name = relationShip.substring(lastPointIndex + 1);

            List<ISDMParserDocument> schemaElementDocuments = getDocumentsWithAttribute(
                    "Namespace", nameSpace, new String[] { edmxprefix + ":DataServices", "Schema" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (!schemaElementDocuments.isEmpty()) {
                List<ISDMParserDocument> resultDocuments = schemaElementDocuments.get(0).getDocumentsWithAttribute(
                        "Name", name, new String[] { "Association" }); //$NON-NLS-1$

                if (!resultDocuments.isEmpty()) {
                    result = new SDMODataAssociation((SDMParserDocument)resultDocuments.get(0));
                }
            }

        } else {

            List<ISDMParserDocument> documents = getDocumentsWithAttribute("Name", relationShip, 
                    new String[] { edmxprefix + ":DataServices", "Schema", "Association" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            if (!documents.isEmpty()) {
                result = new SDMODataAssociation((SDMParserDocument)documents.get(0));
            }
        }

        return result;
    }

    @Override
    public ISDMODataServiceDocument getServiceDocument() {
        return serviceDocument;
    }

    /**
     * Must be called before either function-import query, since both read the base URL from this
     * reference.
     */
    @Override
    public void setServiceDocument(ISDMODataServiceDocument serviceDocument) {
        this.serviceDocument = serviceDocument;
    }

}
