/*
 * Turns OData XML into parser documents and builds XML from them. Each parse method comes in a
 * String form and an InputStream form for the same document. Parsing follows the service's layers:
 * the service document first, then its schema with that document passed in. Entries, OpenSearch
 * descriptions and function-import results come after, and each needs the schema or service
 * document parsed earlier. Errors and arbitrary XML parse on their own, and the build methods go
 * the other way. The methods that take a schema, collection id or service document also declare
 * IllegalArgumentException.
 */
package com.sap.mobile.lib.sdmparser;

import java.io.InputStream;
import java.util.List;

import android.content.Context;

/**
 * Parses OData documents (service document, metadata, feeds and entries, errors) into parser
 * documents, and builds XML from them.
 */
public interface ISDMParser {

	public ISDMParserDocument parseXML(InputStream stream) throws SDMParserException;

	public ISDMParserDocument parseXML(String xml) throws SDMParserException;

	public ISDMODataServiceDocument parseSDMODataServiceDocumentXML(String serviceDocumentXML)
			throws SDMParserException, IllegalArgumentException;

	public ISDMODataServiceDocument parseSDMODataServiceDocumentXML(InputStream stream)
			throws SDMParserException, IllegalArgumentException;

	/**
	 * Takes an already parsed service document, so that document has to be parsed before its
	 * schema.
	 */
	public ISDMODataSchema parseSDMODataSchemaXML(String schemaXML, ISDMODataServiceDocument serviceDocument)
			throws SDMParserException, IllegalArgumentException;

	public ISDMODataSchema parseSDMODataSchemaXML(InputStream stream, ISDMODataServiceDocument serviceDocument)
			throws SDMParserException, IllegalArgumentException;

	/**
	 * Entries are parsed for one collection id and need that service's schema.
	 */
	public List<ISDMODataEntry> parseSDMODataEntriesXML(String entriesXML, String collectionId, ISDMODataSchema schema)
			throws SDMParserException, IllegalArgumentException;

	public List<ISDMODataEntry> parseSDMODataEntriesXML(InputStream stream, String collectionId, ISDMODataSchema schema)
			throws SDMParserException, IllegalArgumentException;

	/**
	 * Parsed for one collection id against the service document, which keeps descriptions by
	 * collection id.
	 */
	public ISDMODataOpenSearchDescription parseSDMODataOpenSearchDescriptionXML(String openSearchDescriptionXML,
			String collectionId, ISDMODataServiceDocument serviceDocument) throws SDMParserException, IllegalArgumentException;

	public ISDMODataOpenSearchDescription parseSDMODataOpenSearchDescriptionXML(InputStream stream,
			String collectionId, ISDMODataServiceDocument serviceDocument) throws SDMParserException, IllegalArgumentException;

	public ISDMODataError parseSDMODataErrorXML(String errorXML) throws SDMParserException;

	public ISDMODataError parseSDMODataErrorXML(InputStream stream) throws SDMParserException;

	/**
	 * Works in the reverse direction of the entry parsers: a single entry back to XML text.
	 */
	public String buildSDMODataEntryXML(ISDMODataEntry entry) throws SDMParserException;

	public String buildSDMODataDocumentXML(ISDMParserDocument document) throws SDMParserException;

	/**
	 * Needs the function import, whose return type kind says what shape the result takes, and the
	 * schema.
	 */
	public List<ISDMODataEntry> parseFunctionImportResultXML(String xml, ISDMODataFunctionImport functionImport,
			ISDMODataSchema schema) throws SDMParserException, IllegalArgumentException;

	public List<ISDMODataEntry> parseFunctionImportResultXML(InputStream stream, ISDMODataFunctionImport functionImport,
			ISDMODataSchema schema) throws SDMParserException, IllegalArgumentException;

	/**
	 * Takes an Android Context along with the on/off flag.
	 */
	public void enableParserPerformanceLog(boolean perflog, Context applicationContext);
}
