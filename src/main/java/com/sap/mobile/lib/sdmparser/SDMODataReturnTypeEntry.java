package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A class supporting Function Imports with Simple or Complex return type.
 * Such Entry extends original ODataEntry content by the <m:property> element with Name equal to
 * the Simple or Complex return Type name and value containing the return value.
 *
 *
 */
public class SDMODataReturnTypeEntry extends SDMODataEntry implements ISDMODataEntry {

    /**
     * The quote characters are part of the value.
     */
    protected static final String SDM_RETURNTYPE_COLLECTION = "\"SDM_RETURN_TYPE_COLLECTION\"";

    /**
     * Constructor for Entry supporting Function Imports with Simple and Complex return type.
     * In fact, there is no collection itself.
     */
    public SDMODataReturnTypeEntry() {
        super();

        // The superclass setter is called because this class's override discards any collection
        // ID.
        super.setCollectionId(SDM_RETURNTYPE_COLLECTION);
        super.setSchema(new SDMODataReturnSchema());

    }

    /**
     * Constructor for Entry supporting Function Imports with Simple and Complex return type.
     * In fact, there is no collection itself.
     *
     * @param document The XML document containing original <atom:content> content
     * @param functionImport The description of the function import
     * @param schema The description of the schema
     */
    public SDMODataReturnTypeEntry(SDMParserDocument document, ISDMODataFunctionImport functionImport, ISDMODataSchema schema) {

        // Calling this() first fixes the collection ID before the overrides of setCollectionId and
        // setSchema take effect for any later caller.
        this();

        if (document == null) {
            throw new IllegalArgumentException("Argument 'document' must not be null");
        }

        if (functionImport == null) {
            throw new IllegalArgumentException("Argument 'functionImport' must not be null");
        }

        if (schema == null) {
            throw new IllegalArgumentException("Argument 'schema' must not be null");
        }

        String returnType = functionImport.getReturnType();
        if (returnType == null) {
            throw new IllegalArgumentException("Argument 'functionImport' must contain the valid Return Type description");
        }

        ISDMODataFunctionImport.RETURNTYPE_ENUM returnTypeEnum = functionImport.getReturnTypeEnum();

        // For a complex return the single property is named after the complex type; for a simple
        // return it takes the XML element's name.
        if (returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_COMPLEX) {

            ISDMODataComplexType complexType = schema.getComplexType(returnType);
            if (complexType == null) {
                throw new IllegalArgumentException("Argument 'schema' must contain the valid Complex Type description for the return Complex Type");
            }

            String typeName = complexType.getName();

            if (typeName == null) {
                throw new IllegalArgumentException("Argument 'schema' must contain the valid Complex Type description for the return Complex Type");
            }

            List<ISDMODataProperty> properties = new ArrayList<ISDMODataProperty>();
            ISDMODataProperty property = new SDMODataProperty();
            property.putAttribute(typeName, "Name");
            property.putAttribute(returnType, "Type");
            properties.add(property);

            // The override of setSchema ignores its argument, so the superclass setter must be
            // called directly here.
            super.setSchema(new SDMODataReturnSchema(properties, (SDMODataComplexType) complexType));

        } else if (returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_SIMPLE) {

            List<ISDMODataProperty> properties = new ArrayList<ISDMODataProperty>();
            ISDMODataProperty property = new SDMODataProperty();
            property.putAttribute(document.getElementName(), "Name");
            property.putAttribute(returnType, "Type");
            properties.add(property);

            super.setSchema(new SDMODataReturnSchema(properties));

        } else {
            throw new IllegalArgumentException("SDMODataReturnTypeEntry should be used for Simple or Compley return type only.");
        }

        // The content is taken from the <atom:content><m:properties> path, using whatever prefixes
        // this document maps to those namespaces.
        String atomPrefix = prefixMapping.get("http://www.w3.org/2005/Atom");
        String mPrefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
        super.putDocument(document, atomPrefix + ":content", mPrefix + ":properties");
   
        
    }

    /**
     * Not supported operation, the ID is not applicable to return type entries.
     * @param collectionId dummy parameter
     */
    @Override
    public void setCollectionId(String collectionId) {
        // do not allow to set collection ID
    }

    @Override
    public void putPropertyValue(String propertyName, String propertyValue) {
       this.putPropertyValue(propertyName, propertyValue, true);
    }

    @Override
    public void putPropertyValue(String propertyName, String propertyValue, boolean useDefaultPrefix) {
        
        Map<String, String> propertyValues = getPropertyValues();
        
        String prefixPropertyName = propertyName;
        if (propertyName != null) {
            
            if (useDefaultPrefix) {
                // Only names without a prefix get the default data services prefix, so "d:Price"
                // stays as given and "Price" becomes "<prefix>:Price".
                int prefixSeparatorPosition = propertyName.indexOf(":");
                if (prefixSeparatorPosition < 0) {
                    String dataServiceNSPrefx = getPrefix("http://schemas.microsoft.com/ado/2007/08/dataservices");
                    prefixPropertyName =  dataServiceNSPrefx + ":" + propertyName;
                }
            }
            
            // A property already present (under the prefixed key) gets its new value but no second
            // schema property is added.
            if (propertyValues.containsKey(prefixPropertyName)) {
                super.putPropertyValue(propertyName, propertyValue, useDefaultPrefix);
                return;
            }

            // The schema property is registered under the unprefixed name before the value is
            // stored, so the local entity type lists every property that has a value.
            ISDMODataProperty newProperty = new SDMODataProperty();
            newProperty.putAttribute(propertyName, "Name");
            // This cast holds only because setSchema is a no-op here and every constructor installs
            // an SDMODataReturnSchema.
            SDMODataReturnSchema currentSchema = (SDMODataReturnSchema) getSchema();
            currentSchema.addProperty(newProperty);
        }
        
        super.putPropertyValue(propertyName, propertyValue, useDefaultPrefix);
    }

    @Override
    public void setSchema(ISDMODataSchema schema) {
        // do not allow to set schema
    }

    @Override
    public void read(BufferedReader reader) throws SDMPersistenceException {
        super.read(reader);

        // The schema is read into a fresh local object that then becomes the entry's schema.
        SDMODataReturnSchema schema = new SDMODataReturnSchema();
        schema.read(reader);
        super.setSchema(schema);
    }

    @Override
    public void write(BufferedWriter writer) throws SDMPersistenceException {
        // The entry data is written before the schema; read consumes them in the same order, so
        // the two methods must change together.
        super.write(writer);

        getSchema().write(writer);
    }

    /**
     * A local class representing the Schema for the ReturnTypeEntry. It should not be used directly
     * but only returned by the SDMODataReturnTypeEntry as POJO.
     *
     *
     */
    protected static class SDMODataReturnSchema extends SDMODataSchema implements ISDMLocalSchema {

        protected List<ISDMODataProperty> referenceProperties;
        protected SDMODataComplexType complexType;

        /**
         * Creates the Schema for the Entry with Function Imports with Simple or Complex
         * return type.
         */
        public SDMODataReturnSchema() {
            super();

            this.referenceProperties = new ArrayList<ISDMODataProperty>();
            this.complexType = new SDMODataComplexType();

        }

        /**
         * Creates the Schema for the Entry with Function Imports with Simple or Complex
         * return type.
         * @param referenceProperties The properties defining the EntityType of the schema
         */
        public SDMODataReturnSchema(List<ISDMODataProperty> referenceProperties) {
            super();

            this.referenceProperties = referenceProperties;
            this.complexType = new SDMODataComplexType();

        }

        /**
         * Creates the Schema for the Entry with Function Imports with Simple or Complex
         * return type.
         * @param referenceProperties The properties defining the EntityType of the schema
         * @param complexType The complex type associated with the schema
         */
        public SDMODataReturnSchema(List<ISDMODataProperty> referenceProperties, SDMODataComplexType complexType) {
            super();

            this.referenceProperties = referenceProperties;
            this.complexType = complexType;

        }

        /**
         * Adds a property to the list of properties creating the EntityType
         * @param property The property to be added to list
         */
        public void addProperty(ISDMODataProperty property) {
            referenceProperties.add(property);
        }

        /* (non-Javadoc)
         * @see com.sap.mobile.lib.sdmparser.SDMODataSchema#getEntityTypeForCollection(java.lang.String)
         */
        @Override
        public SDMODataEntityType getEntityTypeForCollection(
                String collectionId) {

            // Return the local EntityType based on the properties determined by Construcotor
            return new SDMODataReturnEntityType(referenceProperties);
        }

        /* (non-Javadoc)
         * @see com.sap.mobile.lib.sdmparser.SDMODataSchema#getComplexType(java.lang.String)
         */
        @Override
        public SDMODataComplexType getComplexType(String complexTypeReference) {

            // The reference is ignored: this schema knows only the one complex type given at
            // construction, or an empty one.
            return complexType;
        }

        @Override
        public void read(BufferedReader reader) throws SDMPersistenceException {
            try {
                // The property count is stored as one character, read back as its int code; -1 at
                // end of stream gives zero iterations.
                int propertiesCount = reader.read();
                for (int i = 0; i < propertiesCount; i++) {
                    SDMODataProperty property = new SDMODataProperty();
                    property.read(reader);
                    referenceProperties.add(property);
                }

                // The complex type follows the properties in the stream, the same order that write
                // uses.
                complexType.read(reader);

            } catch (IOException e) {
                throw new SDMPersistenceException(e);
            }

        }

        @Override
        public void write(BufferedWriter writer) throws SDMPersistenceException {

            try {
                // Writes the count as a single character, matching the single-character read
                // above.
                writer.write(referenceProperties.size());
                for (ISDMODataProperty properties : referenceProperties) {
                         properties.write(writer);
                }
                
                complexType.write(writer);
            } catch (IOException e) {
                throw new SDMPersistenceException(e);
            }
           
        }

        /**
         * A local class representing the EntityType for the return with Localschema. 
         * It should not be used directly
         * but only returned by the SDMODataReturnSchema as POJO.
         *
         *
         */
        protected static class SDMODataReturnEntityType extends SDMODataEntityType {
            protected List<ISDMODataProperty> referenceProperties;

            /**
             * Creates the EntityType for the return
             * @param referenceProperties The list of properties forming the EntityType
             */
            public SDMODataReturnEntityType(List<ISDMODataProperty> referenceProperties) {
                super();

                this.referenceProperties = referenceProperties;

            }
            /* (non-Javadoc)
             * @see com.sap.mobile.lib.sdmparser.SDMODataEntityType#getProperties()
             */
            @Override
            public List<ISDMODataProperty> getProperties() {

                return referenceProperties;
            }

        }

    }

}
