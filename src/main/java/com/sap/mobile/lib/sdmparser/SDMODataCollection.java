/*
 * Presents an Atom Publishing Protocol collection element of a service document as a typed view.
 * Titles, href, capability flags, display order, links and icons are read from attributes and
 * child elements whose names join the prefix mapped for a namespace URI with a local name. A base
 * URL held on the instance resolves the href in getUrl and is handed to each link that getLinks,
 * getSubscriptionLink and getSearchLink return, so it has to be set before those calls to take
 * effect. write and read persist the base URL after the superclass state and must keep the same
 * order.
 */
package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collections according the Atom Publishing Protocol( APP).
 * <pre>
 * <workspace>
 *	<atom:title>Data</atom:title>
 *	<collection href="Locations">
 *		<atom:title type="text">Locations</atom:title>
 *		<app:accept></app:accept>
 *		<categories href="Locations/$links/$cats"></categories>
 *		<atom:link rel="self" type="application/atom+xml; type=feed" href="Locations/$links/Locations"></atom:link>
 *		<atom:link rel="edit " type="application/atom+xml; type=feed" href="$metadata#Locations"></atom:link>
 *		<atom:link rel="edit " type="application/atom+xml; type=entry" href="$metadata#Locations"></atom:link>
 *		<sap:icon href="Locations/$links/$locations&type=thumbnail"></sap:icon>
 *	</collection>
 *	<collection href="Templates">
 *		<atom:title type="text">Templates</atom:title>
 *		<app:accept></app:accept>
 *		<categories href="Templates/$links/$cats"></categories>
 *		<atom:link rel="self" type="application/atom+xml; type=feed" href="Templates/$links/Templates"></atom:link>
 *		<atom:link rel="edit " type="application/atom+xml; type=feed" href="$metadata#Templates"></atom:link>
 *		<atom:link rel="edit " type="application/atom+xml; type=entry" href="$metadata#Templates"></atom:link>
 *	</collection>
 * </workspace>
 * 
 * </pre>
 * 
 *
 */
public class SDMODataCollection extends SDMParserDocument implements ISDMODataCollection {

	private static final long serialVersionUID = -8196002621053814850L;

	/**
	 * Base against which hrefs are resolved; it stays null until setBaseUrl or read assigns it.
	 */
	protected String baseUrl;
	
	/**
	 * The element name is the prefix mapped for XMLNS_APPLICATION_URI followed by ':collection'.
	 */
	public SDMODataCollection(){
		super(prefixMapping.get(ISDMParserDocument.XMLNS_APPLICATION_URI) + ":collection");
	}

	protected SDMODataCollection(int[] positions, String[] values){
		super(positions, values);
	}

	public SDMODataCollection(SDMParserDocument document){
		super(document);
	}

	
	@Override
	public String getTitle() {
		String atomPrefix = prefixMapping.get(ISDMParserDocument.XMLNS_ATOM_URI);
		
		return getValue(atomPrefix + ":title");
	}

	@Override
	public String getMemberTitle() {
		String sapPrefix = prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI);
		
		return getValue(sapPrefix + ":member-title");
	}

	@Override
	public String getSemantics() {
		return getAttribute(prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":semantics");
	}

	@Override
	public String getId() {
		
		String href = getAttribute("href");
		
		if(href.contains("://")){
			int lastIndex = href.lastIndexOf('/');
			
			if(lastIndex > -1 && lastIndex < href.length()-1)
				href = href.substring(lastIndex+1);
		}
		
		return href;
	}
	
	@Override
	public String getHref() {
		return getAttribute("href");
	}

	@Override
	public String getUrl() {
		return SDMParserDocument.resolveUrl(baseUrl, getHref());
	}

	/**
	 * Each capability flag is true unless its attribute equals 'false' ignoring case, so a missing
	 * attribute or any other value counts as true.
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

	@Override
	public boolean isFilterable() {
		return ! Boolean.FALSE.toString().equalsIgnoreCase(getAttribute(prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":filterable"));
	}
	
	/**
	 * A missing or non-numeric display-order attribute makes parseInt throw, and the catch keeps
	 * the default 0; for example '3' gives 3 and 'abc' gives 0.
	 */
	@Override
	public int getDisplayOrder() {
		int result = 0;
		
		try{
			String displayOrder = getAttribute(prefixMapping.get(ISDMParserDocument.XMLNS_GENERICPLAYER_URI) + ":display-order");
			
			result = Integer.parseInt(displayOrder);
		}catch(Exception ex){
			
			//the default value 0 will be returned
			
		}
		
		return result;
	}

	/**
	 * Writes the entity set's searchable, deletable, updatable and creatable flags onto this
	 * collection as 'true' or 'false' attribute strings. A null entitySet is rejected before
	 * anything is written.
	 */
	@Override
	public void setEntitySet(ISDMODataEntitySet entitySet) {
		if(entitySet == null)
			throw new IllegalArgumentException("Argument 'entitySet' must not be null");
		
		this.putAttribute(Boolean.toString(entitySet.isSearchable()), prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":searchable");
		this.putAttribute(Boolean.toString(entitySet.isDeletable()), prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":deletable");
		this.putAttribute(Boolean.toString(entitySet.isUpdatable()), prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":updatable");
		this.putAttribute(Boolean.toString(entitySet.isCreatable()), prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI) + ":creatable");
	}
	
	/**
	 * Wraps each atom link child in a new SDMODataLink that carries this collection's current base
	 * URL; the list is built fresh on each call.
	 */
	@Override
	public List<ISDMODataLink> getLinks(){
		
		String atomPrefix = prefixMapping.get(ISDMParserDocument.XMLNS_ATOM_URI);
		
		List<ISDMParserDocument> linkDocuments = getDocuments(atomPrefix + ":link");
		
		List<ISDMODataLink> links = new ArrayList<ISDMODataLink>();
		
		for(ISDMParserDocument next : linkDocuments){
			
			SDMODataLink link = new SDMODataLink((SDMParserDocument) next);
			
			link.setBaseUrl(this.baseUrl);
			
			links.add(link);
		}
		
		return links;
	}

	@Override
	public List<ISDMODataIcon> getIcons(){
		
		String sapPrefix = prefixMapping.get(ISDMParserDocument.XMLNS_SAP_URI);
		
		List<ISDMParserDocument> iconDocuments = getDocuments(sapPrefix + ":icon");
		
		List<ISDMODataIcon> icons = new ArrayList<ISDMODataIcon>();
		
		for(ISDMParserDocument next : iconDocuments){
			
			icons.add(new SDMODataIcon((SDMParserDocument) next));
		}
		
		return icons;
	}
	
	/**
	 * Returns the first link whose rel ends with 'rel#subscribe', with the base URL applied, or
	 * null when no link matches; links without a rel are skipped.
	 */
	@Override
	public ISDMODataLink getSubscriptionLink() {
		
		String atomPrefix = prefixMapping.get(ISDMParserDocument.XMLNS_ATOM_URI);
		
		List<ISDMParserDocument> linkDocuments = getDocuments(atomPrefix + ":link");
		
		for(ISDMParserDocument next : linkDocuments){
			
			SDMODataLink link = new SDMODataLink((SDMParserDocument) next);
			
			String rel = link.getRel();
			
			if( rel != null && rel.endsWith("rel#subscribe")){
			
				link.setBaseUrl(this.baseUrl);
				
				return link;
			}
		}
		
		return null;
	}

	/**
	 * Unlike the subscription lookup, rel must equal 'search' exactly. The first such link is
	 * returned with the base URL set, otherwise null.
	 */
	@Override
	public ISDMODataLink getSearchLink() {
		
		String atomPrefix = prefixMapping.get(ISDMParserDocument.XMLNS_ATOM_URI);
		
		List<ISDMParserDocument> linkDocuments = getDocuments(atomPrefix + ":link");
		
		for(ISDMParserDocument next : linkDocuments){
			
			SDMODataLink link = new SDMODataLink((SDMParserDocument) next);
			
			String rel = link.getRel();
			
			if( rel != null && "search".equals(rel)){
			
				link.setBaseUrl(this.baseUrl);
				
				return link;
			}
		}
	
		return null;
		
	}
	
	/**
	 * Affects later getUrl calls and the links built by the link getters after this call.
	 */
	protected void setBaseUrl(String baseUrl){
		
		this.baseUrl = baseUrl;
	
	}

	/**
	 * Writes the base URL on its own line after the superclass data; read must consume the same
	 * order, and a null base URL is written as an empty line.
	 */
	@Override
	public void write(BufferedWriter writer) throws SDMPersistenceException {
		super.write(writer);
		
		try {
			writer.write(this.baseUrl == null ? "" : this.baseUrl);
			writer.newLine();
		} catch (IOException e) {
			
			throw new SDMPersistenceException(e);
			
		}
	}
	
	/**
	 * Reads the base URL line that follows the superclass state. An empty line written for a null
	 * base URL therefore comes back as an empty string, and end of stream yields null.
	 */
	@Override
	public void read(BufferedReader reader) throws SDMPersistenceException {
		
		super.read(reader);
		
		try {
			this.baseUrl = reader.readLine();
		} catch (IOException e) {
			
			throw new SDMPersistenceException(e);
		}
	}

	
	
}
