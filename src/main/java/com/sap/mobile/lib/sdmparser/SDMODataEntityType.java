/*
 * Presents an EntityType element of the metadata as a typed view over its Key, Property and
 * NavigationProperty children. Property queries filter the Property children by attribute value
 * through getDocumentsWithAttribute and wrap each match in a new SDMODataProperty, so every call
 * returns fresh objects. getProperties also expands complex-typed properties by looking up
 * ComplexType definitions in the schema held on the instance, which has to be assigned through
 * setSchema before that call.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.ArrayList;
import java.util.List;

/**
 * The EntityType element represents an entity type.
 * <pre>
 * &lt;EntityType Name=&quot;Location&quot;&gt;
 *   &lt;Key&gt;
 *     &lt;PropertyRef Name=&quot;Id&quot;/&gt;
 *   &lt;/Key&gt;
 *   &lt;Property Name=&quot;Id&quot; Type=&quot;Edm.String&quot; Nullable=&quot;false&quot; MaxLength=&quot;32&quot; .../&gt;
 * &lt;/EntityType&gt;
 * </pre>
 */
@Deprecated
public class SDMODataEntityType extends SDMParserDocument implements ISDMODataEntityType {

	private static final long serialVersionUID = 3161500573667126583L;

	/**
	 * Schema searched by getProperties for ComplexType definitions; none of the constructors here
	 * assign it.
	 */
	private ISDMODataSchema schema;
	
	public SDMODataEntityType(){
		super("EntityType");
	}

	protected SDMODataEntityType(int[] positions, String[] values){
		super(positions, values);
	}

	public SDMODataEntityType(SDMParserDocument document){
		super(document);
	}
	
	protected ISDMODataSchema getSchema() {
		return schema;
	}

	protected void setSchema(ISDMODataSchema schema) {
		this.schema = schema;
	}

	@Override
	public String getName(){
		
		return getAttribute("Name");
	
	}
	
	/**
	 * Collects the Name attribute of each PropertyRef under Key, giving the names of the key
	 * properties.
	 */
	@Override
	public List<String> getKeyPropertyNames(){
		
		return getAttributes("Key", "PropertyRef", "Name");

	}
	
	/**
	 * Selects properties whose visible-in-list attribute equals 'true', using the prefix that
	 * getPrefix returns for XMLNS_GENERICPLAYER_URI; addByDefault is false here.
	 */
	@Override
	public List<ISDMODataProperty> getGPVisibleInListPropertiesData() {
		
		String GPPrefix = getPrefix(ISDMParserDocument.XMLNS_GENERICPLAYER_URI);
		
		return getPropertiesWithAttribute(GPPrefix + ":visible-in-list", Boolean.TRUE.toString());
		
	}
	
	@Override
	public List<ISDMODataProperty> getGPVisibleInDetailPropertiesData() {
		
		String GPPrefix = getPrefix(ISDMParserDocument.XMLNS_GENERICPLAYER_URI);
		
		return getPropertiesWithAttribute(GPPrefix + ":visible-in-detail", Boolean.TRUE.toString());
		
	}

	/**
	 * Rejects a null attribute name, then matches properties whose attribute equals 'true' with
	 * addByDefault set to true. The two search lookups below pass true as well, unlike the
	 * visible-in-list and visible-in-detail lookups.
	 */
	@Override
	public List<ISDMODataProperty> getSearchablePropertiesData(
			 String searchAttributeName) {
		
		if(searchAttributeName == null)
			throw new IllegalArgumentException("Argument 'searchAttributeName' must not be null.");
		
		return getPropertiesWithAttribute(searchAttributeName, Boolean.TRUE.toString(), true);
	}
	
	@Override
	public List<ISDMODataProperty> getSAPSearchablePropertiesData() {
		
		String sapPrefix = getPrefix(ISDMParserDocument.XMLNS_SAP_URI);
		
		return getPropertiesWithAttribute(sapPrefix + ":searchable", Boolean.TRUE.toString(), true);
	}

	@Override
	public List<ISDMODataProperty> getGPUseInSearchPropertiesData() {
		
		String gpPrefix = getPrefix(ISDMParserDocument.XMLNS_GENERICPLAYER_URI);
		
		return getPropertiesWithAttribute(gpPrefix + ":use-in-search", Boolean.TRUE.toString(), true);
	}

	@Override
	public List<ISDMODataProperty> getPropertiesWithAttribute(String attributeName, String attributeValue) {
		return getPropertiesWithAttribute(attributeName, attributeValue, false);
	}
	
	@Override
	public List<ISDMODataProperty> getPropertiesWithAttribute(
			String attributeName, String attributeValue, boolean addByDefault){
		
		List<ISDMParserDocument> propertyDocuments = getDocumentsWithAttribute(attributeName, attributeValue, addByDefault, "Property");
		
		List<ISDMODataProperty> resultList = new ArrayList<ISDMODataProperty>();
		
		for(ISDMParserDocument next : propertyDocuments){
			resultList.add(new SDMODataProperty((SDMParserDocument) next));
		}
		
		return resultList;
		
	}
	
	/**
	 * Returns the first Property whose Name equals propertyName, or null when none matches; any
	 * later duplicates are ignored.
	 */
	@Override
	public ISDMODataProperty getProperty(String propertyName){
		
		if(propertyName == null)
			throw new IllegalArgumentException("Argument 'propertyName' must not be null.");
		
		List<ISDMODataProperty> propertyList = getPropertiesWithAttribute("Name", propertyName);
		
		ISDMODataProperty result = (propertyList.isEmpty())?null:propertyList.get(0);
		
		return result;
		
	}
	
	/**
	 * Primitive properties are wrapped directly. Any other type is treated as a complex type: its
	 * namespace is stripped ('MyService.ValueListMapping' becomes 'ValueListMapping') and the
	 * schema is searched for a ComplexType with that Name. Its Property children are attached
	 * through putChildPropertyData only when exactly one definition matches; with zero or several
	 * matches the property is still added, but without child data.
	 */
	@Override
	public List<ISDMODataProperty> getProperties() {
		
		List<ISDMParserDocument> propertyDocuments = getDocuments("Property");

		List<ISDMODataProperty> resultList = new ArrayList<ISDMODataProperty>();

		for (ISDMParserDocument next : propertyDocuments) {
			String type = next.getAttribute("Type");
			// Comparing in upper case accepts both 'Edm.String' and 'EDM.String' as primitive.
			if (type.toUpperCase().startsWith("EDM")) {
				resultList.add(new SDMODataProperty(
						(SDMParserDocument) next));
			} else { // Is ComplexType 
				// Strip namespace information
				type = type.substring(type.lastIndexOf(".")+1);
				
				// Get all Children of ComplexType
				List<ISDMParserDocument> complexDocs = getSchema().getDocumentsWithAttribute("Name", 
															type, "ComplexType");
				
				ISDMODataProperty complexProperty = new SDMODataProperty((SDMParserDocument) next);
				
				if (complexDocs.size() == 1) {
					// Get properties of complex type
					List<ISDMParserDocument> childDocuments = complexDocs.get(0).getDocuments("Property");
					
					for (ISDMParserDocument document : childDocuments) {
						complexProperty.putChildPropertyData(new SDMODataProperty((SDMParserDocument) document));
					}
				}
				
				resultList.add(complexProperty);
			}
		}

		return resultList;
	}

	/**
	 * Unlike the capability flags, the default here is false: only a HasStream attribute equal to
	 * 'true' ignoring case gives true.
	 */
	@Override
	public boolean hasStream() {
		
		String metadataPrefix = prefixMapping.get(ISDMParserDocument.XMLNS_METADATA_URI);
		
		return Boolean.TRUE.toString().equalsIgnoreCase(getAttribute(metadataPrefix + ":HasStream"));
	}
	
	@Override
	public List<ISDMODataNavigationProperty> getNavigationProperties(){
		
		List<ISDMParserDocument> navigationPropertyDocuments = getDocuments("NavigationProperty");
		
		List<ISDMODataNavigationProperty> resultList = new ArrayList<ISDMODataNavigationProperty>();
		
		for(ISDMParserDocument next : navigationPropertyDocuments){
			resultList.add(new SDMODataNavigationProperty((SDMParserDocument) next));
		}
		return resultList;
	}
	
	/**
	 * Returns the first NavigationProperty whose Name equals name, wrapped in a new object, or
	 * null when none matches.
	 */
	@Override
	public ISDMODataNavigationProperty getNavigationProperty(String name){
		
		List<ISDMParserDocument> navigationPropertyDocuments = getDocumentsWithAttribute("Name", name, "NavigationProperty");
		
		if(name == null)
			throw new IllegalArgumentException("Argument 'name' must not be null.");
			
		ISDMODataNavigationProperty property = (navigationPropertyDocuments.isEmpty())?null:new SDMODataNavigationProperty((SDMParserDocument) navigationPropertyDocuments.get(0));
		return property;
		
	}

}
