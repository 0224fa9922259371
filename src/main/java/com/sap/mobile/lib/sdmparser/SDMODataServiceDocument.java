/*
 * Wraps the parsed service document tree, reading the xml:base, m:etag and xml:lang attributes and
 * exposing its workspaces and collections as wrapper objects that inherit the document's base URL.
 * Alongside the tree it holds two pieces of state the tree does not carry: an attached schema and
 * a map of search descriptions keyed by collection id. write and read handle the superclass data
 * first and then the description map, so the two methods must keep the same order.
 */
package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDMODataServiceDocument extends SDMParserDocument implements
		ISDMODataServiceDocument {
	/**
	 * Set only through setSchema and not written by write below, so after read it is null until it
	 * is set again.
	 */
	protected ISDMODataSchema schema;
	/**
	 * Created by the first setOpenSearchDescription call, or by read when the stored count is
	 * positive; null means no descriptions, which getOpenSearchDescription treats as an empty map.
	 */
	protected Map<String, ISDMODataOpenSearchDescription> openSearchDescriptions;

	public SDMODataServiceDocument() {
		super("service");
	}

	protected SDMODataServiceDocument(int[] routes, String[] values) {
		super(routes, values);
	}

	public SDMODataServiceDocument(SDMParserDocument _document) {
		super(_document);
	}

	@Override
	public String getBaseUrl() {
		return getAttribute("xml:base");
	}

	@Override
	public String getEtag() {
		return getAttribute("m:etag");
	}
	
	@Override
	public String getSchemaUrl(){
		String baseUrlStr = this.getBaseUrl();
		return resolveUrl(baseUrlStr, "$metadata");
	}

	@Override
	public String getLanguage() {
		return getAttribute("xml:lang");
	}

	@Override
	public List<ISDMODataCollection> getAllCollections() {
		// prefixMapping maps namespace URIs to the prefix seen while parsing, so element names
		// here use whatever prefix the source document declared for the app namespace.
		String prefix = prefixMapping.get("http://www.w3.org/2007/app");
		List<ISDMParserDocument> collectionDocuments = getDocuments(prefix
				+ ":workspace", prefix + ":collection");
		List<ISDMODataCollection> resultList = new ArrayList<ISDMODataCollection>();

		// Read once and handed to every collection wrapper so relative links in each collection
		// resolve against the service's xml:base.
		String baseUrl = getBaseUrl();
		for (ISDMParserDocument collectionDocument : collectionDocuments) {
			SDMODataCollection collection = new SDMODataCollection(
					(SDMParserDocument) collectionDocument);
			collection.setBaseUrl(baseUrl);
			resultList.add(collection);
		}

		return resultList;
	}

	@Override
	public List<ISDMODataWorkspace> getWorkspaces() {
		String prefix = prefixMapping.get("http://www.w3.org/2007/app");
		List<ISDMParserDocument> documents = getDocuments(prefix
				+ ":workspace");
		List<ISDMODataWorkspace> resultList = new ArrayList<ISDMODataWorkspace>();

		String baseUrl = getBaseUrl();
		for (ISDMParserDocument document : documents) {
			SDMODataWorkspace workspace = new SDMODataWorkspace(
					(SDMParserDocument) document);
			workspace.setBaseUrl(baseUrl);
			resultList.add(workspace);
		}

		return resultList;
	}

	@Override
	public ISDMODataSchema getSchema() {
		return schema;
	}

	@Override
	public void setSchema(ISDMODataSchema _schema) {
		schema = _schema;
	}

	@Override
	public void setOpenSearchDescription(String collectionId,
			ISDMODataOpenSearchDescription openSearchDescription) {
		// Both arguments are checked before the map is created, so a rejected call leaves the
		// field untouched.
		if (openSearchDescription == null) {
			throw new IllegalArgumentException(
					"Argument 'openSearchDescription' must not be null");
		}

		if (collectionId == null) {
			throw new IllegalArgumentException(
					"Argument 'collectionId' must not be null");
		}

		// Lazy initialization
		if (openSearchDescriptions == null) {
			openSearchDescriptions = new HashMap<String, ISDMODataOpenSearchDescription>();
		}

		// put replaces any earlier description stored under the same collection id.
		openSearchDescriptions.put(collectionId, openSearchDescription);
	}

	@Override
	public ISDMODataOpenSearchDescription getOpenSearchDescription(
			String collectionId) {
		if (collectionId == null) {
			throw new IllegalArgumentException(
					"Argument 'collectionId' must not be null");
		}

		return (openSearchDescriptions == null ? null
				: openSearchDescriptions.get(collectionId));
	}

	@Override
	public void write(BufferedWriter writer) throws SDMPersistenceException {
		super.write(writer);

		try {
			if (openSearchDescriptions == null) {
				// writer.write(int) emits one character whose code is the count, and read consumes
				// it with reader.read(), so the count takes up one character in the stream; for
				// example, three descriptions write the character with code 3.
				writer.write(0);
			} else {
				writer.write(openSearchDescriptions.size());
				for (Map.Entry<String, ISDMODataOpenSearchDescription> entry : openSearchDescriptions
						.entrySet()) {
					// Each entry is written as the collection id line, then the implementing class
					// name line, then the description's own data, and read depends on this exact
					// sequence.
					writer.write(entry.getKey());
					writer.newLine();
					ISDMODataOpenSearchDescription openSearchDescription = entry
							.getValue();
					writer.write(openSearchDescription.getClass().getName());
					writer.newLine();
					openSearchDescription.write(writer);
				}
			}
		} catch (IOException e) {
			throw new SDMPersistenceException(e);
		}
	}

	@Override
	public void read(BufferedReader reader) throws SDMPersistenceException {
		super.read(reader);

		try {
			// reader.read() returns -1 at end of stream, which fails the > 0 test just as a stored
			// 0 does, so in both cases no map is created here.
			int openSearchDescriptionCount = reader.read();
			if (openSearchDescriptionCount > 0) {
				openSearchDescriptions = new HashMap<String, ISDMODataOpenSearchDescription>();
				for (int i = 0; i < openSearchDescriptionCount; i++) {
					String collectionId = reader.readLine();
					// The class named in the stream is created by reflection, so every stored
					// description class needs an accessible no-argument constructor, and an
					// unknown name surfaces as the wrapped exception below.
					ISDMODataOpenSearchDescription openSearchDescription = (ISDMODataOpenSearchDescription) Class
							.forName(reader.readLine()).newInstance();
					openSearchDescription.read(reader);
					openSearchDescriptions.put(collectionId,
							openSearchDescription);
				}
			}
		} catch (Exception e) {
			// Any failure, including reflection errors and a ClassCastException from a class that
			// is not a description, is reported under error code 254008 with the cause attached.
			throw new SDMPersistenceException(
					254008,
					"Reading Open Search Sescriptions for SDMODataServiceDcoument failed",
					e);
		}

	}
}
