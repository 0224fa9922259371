/*
 * Exposes an EntitySet element of the metadata as a typed view whose name and capability flags are
 * read from its attributes.
 */
package com.sap.mobile.lib.sdmparser;

/**
 * An EntitySet that is included as part of an EntityContainer element.
 * 
 * 
 * <pre>
 * &lt;EntitySet Name=&quot;Locations&quot; EntityType=&quot;Location&quot; sap:creatable=&quot;true&quot; sap:updatable=&quot;true&quot; 
 *   sap:deletable=&quot;true&quot; sap:searchable=&quot;true&quot; sap:content-version=&quot;1&quot; /&gt;
 *   			
 * </pre>
 * 
 */
public class SDMODataEntitySet extends SDMParserDocument implements ISDMODataEntitySet {
	
	private static final long serialVersionUID = 8650200159751271381L;

	public SDMODataEntitySet(){
		super("EntitySet");
	}

	protected SDMODataEntitySet(int[] positions, String[] values){
		super(positions, values);
	}

	public SDMODataEntitySet(SDMParserDocument document){
		super(document);
	}

	@Override
	public String getName() {
		return getAttribute("Name");
	}

	/**
	 * True unless the attribute equals 'false' ignoring case; an absent attribute counts as true.
	 */
	@Override
	public boolean isCreatable() {
		return ! Boolean.FALSE.toString().equalsIgnoreCase(getAttribute(prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":creatable"));
	}

	@Override
	public boolean isUpdatable() {
		return ! Boolean.FALSE.toString().equalsIgnoreCase(getAttribute(prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":updatable"));
	}

	@Override
	public boolean isDeletable() {
		return ! Boolean.FALSE.toString().equalsIgnoreCase(getAttribute(prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":deletable"));
	}

	@Override
	public boolean isSearchable() {
		return ! Boolean.FALSE.toString().equalsIgnoreCase(getAttribute(prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":searchable"));
	}

	/**
	 * Uses the given name as the attribute key exactly as passed, with no namespace prefix added.
	 * A null name is rejected and a missing attribute keeps the default true. Only a value equal
	 * to 'false' ignoring case gives false, so 'FALSE' gives false and 'no' gives true.
	 */
	@Override
	public boolean isSearchable(String searchAttributeName) {

		boolean searchable = true;

		if(searchAttributeName == null)
			throw new IllegalArgumentException("Argument 'searchAttributeName' must not be null.");
	
		String searchable_ = getAttribute(searchAttributeName);
		
		if(searchable_ != null){
			searchable = ! Boolean.FALSE.toString().equalsIgnoreCase(searchable_);
		}

		return searchable;
	}

	
}
