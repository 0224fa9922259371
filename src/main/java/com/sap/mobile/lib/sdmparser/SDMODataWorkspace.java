/*
 * Wraps a workspace element, reading its semantics attribute and its title child under whatever
 * prefixes the parser recorded for the SAP data and Atom namespaces. It also wraps its collection
 * children so that each inherits this workspace's base URL.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.ArrayList;
import java.util.List;

public class SDMODataWorkspace extends SDMParserDocument implements
		ISDMODataWorkspace {

	/**
	 * Null unless setBaseUrl is called, as the service document does in getWorkspaces; any
	 * collections wrapped before then receive null.
	 */
	protected String baseUrl;

	public SDMODataWorkspace() {
		// The element name is built from the static prefix map when the object is constructed, so
		// the app namespace must already be registered there, as SDMParserHandler does when it
		// parses a document that declares it.
		super(prefixMapping.get("http://www.w3.org/2007/app") + ":workspace");
	}

	protected SDMODataWorkspace(int[] _routes, String[] _values) {
		super(_routes, _values);
	}

	public SDMODataWorkspace(SDMParserDocument _document) {
		super(_document);
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataWorkspace#getSemantics()
	 */
	@Override
	public String getSemantics() {
		return getAttribute(prefixMapping.get("http://www.sap.com/Protocols/SAPData")
				+ ":semantics");
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataWorkspace#getTitle()
	 */
	@Override
	public String getTitle() {
		String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		return getValue(prefix + ":title");
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataWorkspace#getCollections()
	 */
	@Override
	public List<ISDMODataCollection> getCollections() {
		String prefix = prefixMapping.get("http://www.w3.org/2007/app");
		List<ISDMParserDocument> documents = getDocuments(prefix + ":collection");
		List<ISDMODataCollection> resultList = new ArrayList<ISDMODataCollection>();
		for (ISDMParserDocument document : documents) {
			SDMODataCollection collection = new SDMODataCollection(
					(SDMParserDocument) document);
			collection.setBaseUrl(baseUrl);
			resultList.add(collection);
		}
		return resultList;
	}

	protected void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
