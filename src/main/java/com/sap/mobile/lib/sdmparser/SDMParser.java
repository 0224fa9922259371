/*
 * Turns XML text or streams into parsed document trees with a SAX parser, then checks the root
 * element of each tree and wraps it as an OData service document, schema, entry list, open search
 * description, error or function import result. Each typed parse method validates its arguments
 * and may start a performance interval. It then delegates to parseXML, compares the root name
 * against a namespace prefix from SDMParserDocument, and wraps the tree. parseXML runs under a
 * static lock that it shares with readNameMap and writeNameMap. The static name map in
 * SDMParserDocument can grow while a document is parsed, and it is then rewritten to a file in a
 * folder named by preferences. The constructor loads that file once, so names saved earlier are
 * present before the first parse.
 */
package com.sap.mobile.lib.sdmparser;

import android.content.Context;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferenceChangeListener;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.performance.android.lib.PerformanceAgent;
import com.sap.performance.android.lib.PerformanceAgentImpl;
import com.sap.performance.android.lib.intervals.IntervalsType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Implements ISDMParser. Each instance owns its SAXParser, logger, preferences and log threshold,
 * while the name map and its lock are static and shared by every instance in the process.
 */
public class SDMParser implements ISDMParser {

	/**
	 * Created once in init and reused for every parse. A SAXParser must not be used by two threads
	 * at once, which is why parseXML calls it only while holding lockObject.
	 */
	protected SAXParser parser;

	protected ISDMLogger logger;

	protected ISDMPreferences preferences;

	/**
	 * Verbosity threshold read from SDM_LOG_LEVEL. A gated message is written when logLevel is at
	 * or below its level: 1 for timing, 3 for debug, 4 for info and 6 for errors. With the default
	 * of 0 every gated message is written, and at 7 none of them is.
	 */
	protected int logLevel = 0;

	/**
	 * Folder holding the name map file. It is taken from SDM_PARSER_FOLDER_PATH and created by the
	 * constructor when it does not exist yet.
	 */
	protected File defaultFolder;

	private static final String SDMPARSER = "SDMParser";

	/**
	 * File name inside defaultFolder that readNameMap loads at construction and writeNameMap
	 * rewrites after parses that add names.
	 */
	protected static final String NAMEMAP_FILENAME = "nameMap";

	/**
	 * Static, so it serializes parsing and name map file access across all SDMParser instances,
	 * not only within one object.
	 */
	static Object lockObject = new Object();
	/**
	 * Set through enableParserPerformanceLog. When true, every typed parse method measures its own
	 * run with the performance agent and reports the interval through logger.p.
	 */
	private boolean performanceLogEnabled = false;
	/**
	 * Android context handed to the performance agent at the start of each measured parse. It
	 * stays null until enableParserPerformanceLog supplies one.
	 */
	private Context con = null;
	/**
	 * Holds the performance agent fetched at the start of the current measured parse, so the stop
	 * and report calls later in the same method reach the same object. It is typed as Object and
	 * cast at each use.
	 */
	Object pa = null;

	/**
	 * Builds the SAX parser first, then requires a non-null logger and non-null preferences. Next
	 * it reads the folder path and the log level, subscribes to log level changes, makes sure the
	 * folder exists and loads any stored name map. A preference that cannot be read is reported
	 * through wtf and leaves its variable at its prior value, so logLevel stays 0 when
	 * SDM_LOG_LEVEL is unavailable.
	 */
	public SDMParser(ISDMPreferences preferences, ISDMLogger logger)
			throws SDMParserException {

		try {
			init();
		} catch (SDMParserException e) {
			// ignored; construction goes on without a parser
		}
		// These checks run after init, so a null logger or null preferences fails with
		// IllegalArgumentException whether or not the parser was built.
		if (logger == null)
			throw new IllegalArgumentException(
					"Argument 'logger' must not be null");
		if (preferences == null)
			throw new IllegalArgumentException(
					"Argument 'preferences' must not be null");
		this.preferences = preferences;
		this.logger = logger;
		String defualtFolderPath = null;
		try {
			defualtFolderPath = preferences
					.getStringPreference("SDM_PARSER_FOLDER_PATH");
		} catch (SDMPreferencesException pe) {
			logger.wtf(SDMPARSER, "Preference error!");
		}
		try {
			logLevel = preferences
					.getIntPreference("SDM_LOG_LEVEL");
		} catch (SDMPreferencesException pe) {
			logger.wtf(SDMPARSER, "Preference error!");
		}
		// Keeps logLevel in step with later preference changes. Only a value delivered as an
		// Integer under the key SDM_LOG_LEVEL is applied; any other key or value type is ignored.
		preferences.registerPreferenceChangeListener(SDMPARSER,
				new ISDMPreferenceChangeListener() {
					@Override
					public void onPreferenceChanged(String key,
							Object object) {
						if ("SDM_LOG_LEVEL".equals(key)) {
							if (object instanceof Integer) {
								logLevel = ((Integer) object).intValue();
							}
						}
					}
				});
		// Placed after the log level is read, so this and every later gated message follows the
		// configured threshold rather than the default 0.
		if (logLevel <= 3)
			logger.d(SDMPARSER,
					"Processing constructor: SDMParser(ISDMPreferences preferences,ISDMLogger logger).");

		// create the name map folder if it does not exist
		defaultFolder = new File(defualtFolderPath);
		// The folder is created only when missing. An exception thrown while creating it, for
		// example a SecurityException, becomes SDMParserException 254010 and aborts construction.
		if (!defaultFolder.exists()) {
			try {
				if (logLevel <= 3)
					logger.d(SDMPARSER,
							"NameMap folder not exists; needs to be created.");
				defaultFolder.mkdirs();
			} catch (Exception e) {
				if (logLevel <= 6)
					logger.e(SDMPARSER,
							"NameMap folder could not be created.", e);
				throw new SDMParserException(
						254010,
						"Folder for SDMPersistence could not be created", e);
			}
		}
		// Loads names saved by earlier runs into the shared map before any parse. An IOException
		// while reading becomes SDMParserException 254011, so no instance is returned.
		try {
			readNameMap();
		} catch (IOException e) {
			if (logLevel <= 6)
				logger.e(SDMPARSER, "NameMap could not be readed.", e);
			throw new SDMParserException(
					254011,
					"SDMParser initialization failed, invalid source folder");
		}
	}

	/**
	 * Creates the namespace-aware SAXParser that parseXML reuses for every call. Namespace
	 * awareness makes the SAX callbacks receive namespace URIs along with element names. Failure
	 * to create the parser raises SDMParserException 254009.
	 */
	void init() throws SDMParserException {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		try {
			// do not resolve external entities
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// feature not supported by this parser implementation
		}
		try {
			parser = parserFactory.newSAXParser();
		} catch (Exception e) {
			throw new SDMParserException(
					254009,
					"Parser initialization failed", e);
		}
	}

	/**
	 * Core parse used by every typed method. A fresh SDMParserHandler collects the tree for this
	 * call only, and the returned document is read from that handler after parsing ends. A null
	 * stream is rejected with IllegalArgumentException. Any exception from the SAX parser,
	 * including malformed XML and read errors, is wrapped in SDMParserException 254012.
	 */
	@Override
	public ISDMParserDocument parseXML(InputStream stream)
			throws SDMParserException {

		if (logLevel <= 3)
			logger.d(SDMPARSER,
					"Entering method: parseXML(InputStream stream)");
		if (stream == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'stream' must not be null for method: parseXML(InputStream stream)");
			throw new IllegalArgumentException(
					"Argument 'stream' must not be null");
		}

		SDMParserHandler handler = new SDMParserHandler();
		// The static lock lets only one call at a time, across all instances, use the shared
		// parser and the static name map. readNameMap and writeNameMap take the same lock, so file
		// access never overlaps a parse.
		synchronized (lockObject) {
			// Size of the name map before parsing. A larger size afterwards means this document
			// introduced new names: for example, 40 entries before and 43 after triggers a rewrite
			// of the file.
			final int nameMapSize = SDMParserDocument.getNameMap().size();
			try {
				// start stays -1 unless timing is on at entry. If the listener lowers logLevel to
				// 1 or less during the parse, the -1 check skips the duration and the plain debug
				// message is written instead.
				long start = -1;
				if (logLevel <= 1) {
					logger.p(SDMPARSER, "XML parsing has started.");
					start = System.currentTimeMillis();
				} else if (logLevel <= 3) {
					logger.d(SDMPARSER, "XML parsing has started.");
				}
				// The handler receives the SAX events and builds the tree. If this throws, the
				// partly filled handler is abandoned because the wrapped exception leaves the
				// method.
				parser.parse(stream, handler);
				if (logLevel <= 1 && start > -1) {
					logger.p(SDMPARSER, "XML parsing has finished in "+Long.toString(System.currentTimeMillis()-start));
				} else if (logLevel <= 3) {
					logger.d(SDMPARSER, "XML parsing has finished.");
				}
			} catch (Exception e) {
				throw new SDMParserException(254012,
						"Parsing xml failed", e);
			}

			// The file is rewritten on a separate thread, so parseXML returns without waiting for
			// disk writes. That thread must take lockObject, so it cannot start writing until this
			// synchronized block is left. nameMapSize is a final local so the runnable can capture
			// it.
			if (SDMParserDocument.getNameMap().size() > nameMapSize) {
				if (logLevel <= 3)
					logger.d(SDMPARSER, "NameMap needs to be updated.");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							writeNameMap(nameMapSize);
						} catch (IOException e) {
						}
					}
				}).start();
			}
		}
		// Read outside the lock, since the handler belongs to this call alone and no other thread
		// refers to it.
		return handler.getDocument();
	}

	/**
	 * Encodes the string with the platform default charset through getBytes, then parses those
	 * bytes through the stream overload. The same locking, name map update and error wrapping
	 * therefore apply.
	 */
	@Override
	public ISDMParserDocument parseXML(String xml) throws SDMParserException {
		if (logLevel <= 3)
			logger.d(SDMPARSER, "Entering method: parseXML(String xml)");
		if (xml == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'xml' must not be null for method: parseXML(String xml)");
			throw new IllegalArgumentException("Argument 'xml' must not be null");
		}
		return parseXML(new ByteArrayInputStream(xml.getBytes()));
	}

	/**
	 * Accepts the tree only when its root is the service element of the Atom Publishing Protocol
	 * namespace, under the prefix SDMParserDocument.getPrefix returns for that URI. With prefix
	 * "app", the root must be named "app:service". A mismatch throws IllegalArgumentException
	 * naming the actual root, and no service document is built.
	 */
	@Override
	public ISDMODataServiceDocument parseSDMODataServiceDocumentXML(
			String serviceDocumentXML) throws SDMParserException,
			IllegalArgumentException {
		if (logLevel <= 3)
			logger.d(SDMPARSER,
					"Entering method: parseSDMODataServiceDocumentXML(String serviceDocumentXML)");
		if (serviceDocumentXML == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'serviceDocumentXML' must not be null for method: parseSDMODataServiceDocumentXML(String serviceDocumentXML)");
			throw new IllegalArgumentException(
					"Argument 'serviceDocumentXML' must not be null");
		}

		// Starts a named interval with memory tracing before parsing. The same name is used
		// afterwards to stop it and to read its description and data.
		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval(
					"parseSDMODataServiceDocumentXML", IntervalsType.Parsing);
		}

		// The cast requires parseXML to hand back an SDMParserDocument, because getElementName and
		// the wrapper constructor below need that concrete type.
		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(serviceDocumentXML);

		String prefix = SDMParserDocument.getPrefix("http://www.w3.org/2007/app");
		String serviceDoucmentName = prefix + ":service";

		String elementName = parsedDocument.getElementName();
		// Only this exact prefixed name passes. The same local name under another prefix, or with
		// no prefix, is rejected.
		if (!serviceDoucmentName.equals(elementName)) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Service Document XML can not be parsed, argument 'serviceDocumentXML' with root element '"
								+ elementName
								+ "' is not a valid Service Document XML");
			throw new IllegalArgumentException(
					"Argument 'serviceDocumentXML' with root element '"
							+ elementName
							+ "' is not a valid Service Document XML");
		}

		// Reached only after the root check passes, so intervals are reported only for accepted
		// documents. Both report lines go out through logger.p without consulting logLevel.
		if (performanceLogEnabled) {
			((PerformanceAgent) pa)
					.stopInterval("parseSDMODataServiceDocumentXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval(
											"parseSDMODataServiceDocumentXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval(
											"parseSDMODataServiceDocumentXML")
									.getIntervalDataAsString());

		}
		// Wraps the tree that is already parsed; no further XML is read.
		return new SDMODataServiceDocument(parsedDocument);
	}

	/**
	 * Stream counterpart of the String overload. It applies the same root check and performance
	 * interval, and hands the stream to parseXML unchanged.
	 */
	@Override
	public ISDMODataServiceDocument parseSDMODataServiceDocumentXML(
			InputStream stream) throws SDMParserException,
			IllegalArgumentException {
		if (logLevel <= 3)
			logger.d(SDMPARSER,
					"Entering method: parseSDMODataServiceDocumentXML(InputStream stream)");
		if (stream == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'stream' must not be null for method: parseSDMODataServiceDocumentXML(InputStream stream)");
			throw new IllegalArgumentException(
					"Argument 'stream' must not be null");
		}

		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval(
					"parseSDMODataServiceDocumentXML", IntervalsType.Parsing);
		}

		// Parsing consumes the stream. Whether it is closed afterwards is left to the SAX parser
		// and the caller.
		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(stream);

		String prefix = SDMParserDocument.getPrefix("http://www.w3.org/2007/app");
		String serviceDoucmentName = prefix + ":service";

		String elementName = parsedDocument.getElementName();
		if (!serviceDoucmentName.equals(elementName)) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Service Document XML can not be parsed, argument 'serviceDocumentXML' with root element '"
								+ elementName
								+ "' is not a valid Service Document XML");
			throw new IllegalArgumentException(
					"Argument 'stream' with root element '" + elementName
							+ "' is not a valid Service Document stream");
		}

		if (performanceLogEnabled) {
			((PerformanceAgent) pa)
					.stopInterval("parseSDMODataServiceDocumentXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval(
											"parseSDMODataServiceDocumentXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval(
											"parseSDMODataServiceDocumentXML")
									.getIntervalDataAsString());
		}

		return new SDMODataServiceDocument(parsedDocument);
	}

	/**
	 * Accepts the tree only when its root is Edmx under the prefix getPrefix returns for the EDMX
	 * namespace, for example "edmx:Edmx". It then links the schema and the service document to
	 * each other. Callers must pass a non-null serviceDocument, because setSchema is called on it
	 * once the schema is built.
	 */
	@Override
	public ISDMODataSchema parseSDMODataSchemaXML(String schemaXML,
			ISDMODataServiceDocument serviceDocument)
			throws SDMParserException, IllegalArgumentException {
		if (logLevel <= 3)
			logger.d(SDMPARSER,
					"Entering method: parseSDMODataSchemaXML(String schemaXML, ISDMODataServiceDocument serviceDocument)");
		if (schemaXML == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'schemaXML' must not be null for method: parseSDMODataSchemaXML(String schemaXML, ISDMODataServiceDocument serviceDocument)");
			throw new IllegalArgumentException(
					"Argument 'schemaXML' must not be null for method");
		}

		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval("parseSDMODataSchemaXML",
					IntervalsType.Parsing);
		}

		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(schemaXML);

		String elementName = parsedDocument.getElementName();
		// The prefix lookup goes through the shared SDMParserDocument state. The expected name
		// therefore depends on how that state maps the EDMX namespace URI, not on a fixed literal.
		String prefix = SDMParserDocument.getPrefix("http://schemas.microsoft.com/ado/2007/06/edmx");
		String edmxName = prefix + ":Edmx";
		if (!edmxName.equals(elementName)) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Schema XML can not be parsed, argument 'schemaXML' with root element '"
								+ elementName
								+ "' is not a valid Schema XML");
			throw new IllegalArgumentException(
					"Argument 'schematXML' with root element '" + elementName
							+ "' is not a valid Schema XML");
		}

		// The link is set in both directions so that each object can reach the other. Both calls
		// happen only after the root check has passed.
		ISDMODataSchema schema = new SDMODataSchema(parsedDocument);
		schema.setServiceDocument(serviceDocument);
		serviceDocument.setSchema(schema);

		if (performanceLogEnabled) {
			((PerformanceAgent) pa).stopInterval("parseSDMODataSchemaXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataSchemaXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataSchemaXML")
									.getIntervalDataAsString());

		}

		return schema;
	}

	/**
	 * Stream counterpart of the String schema overload. It has the same Edmx root check and the
	 * same two-way link, and it also needs a non-null serviceDocument.
	 */
	@Override
	public ISDMODataSchema parseSDMODataSchemaXML(InputStream stream,
			ISDMODataServiceDocument serviceDocument)
			throws SDMParserException, IllegalArgumentException {
		if (logLevel <= 3)
			logger.d(SDMPARSER,
					"Entering method: parseSDMODataSchemaXML(InputStream stream, ISDMODataServiceDocument serviceDocument)");
		if (stream == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'stream' must not be null for method: parseSDMODataSchemaXML(InputStream stream, ISDMODataServiceDocument serviceDocument)");
			throw new IllegalArgumentException(
					"Argument 'stream' must not be null");
		}

		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval("parseSDMODataSchemaXML",
					IntervalsType.Parsing);
		}

		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(stream);

		String elementName = parsedDocument.getElementName();
		String prefix = SDMParserDocument.getPrefix("http://schemas.microsoft.com/ado/2007/06/edmx");
		String edmxName = prefix + ":Edmx";
		if (!edmxName.equals(elementName)) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Schema XML can not be parsed, argument 'stream' with root element '"
								+ elementName + "' is not a valid Schema stream");
			throw new IllegalArgumentException(
					"Argument 'stream' with root element '" + elementName
							+ "' is not a valid Schema stream");
		}

		ISDMODataSchema schema = new SDMODataSchema(parsedDocument);
		schema.setServiceDocument(serviceDocument);
		serviceDocument.setSchema(schema);

		if (performanceLogEnabled) {
			((PerformanceAgent) pa).stopInterval("parseSDMODataSchemaXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataSchemaXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataSchemaXML")
									.getIntervalDataAsString());
		}

		return schema;
	}

	/**
	 * Accepts either an Atom feed or a single Atom entry. For a feed, each document that
	 * getDocuments returns for the entry name becomes one SDMODataEntry; for a single entry, the
	 * result is a list of one. Every entry gets the given collection id and schema. With prefix
	 * "atom", a root "atom:feed" holding three "atom:entry" documents yields three entries, and a
	 * feed with none yields an empty list.
	 */
	@Override
	public List<ISDMODataEntry> parseSDMODataEntriesXML(String entriesXML,
			String collectionId, ISDMODataSchema schema)
			throws SDMParserException, IllegalArgumentException {
		if (logLevel <= 3)
			logger.d(
					SDMPARSER,
					"Entering method: parseSDMODataEntriesXML(String entriesXML,String collectionId,ISDMODataSchema schema)");
		if (entriesXML == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'entriesXML' must not be null for method: parseSDMODataEntriesXML(String entriesXML,String collectionId,ISDMODataSchema schema)");
			throw new IllegalArgumentException(
					"Argument 'entriesXML' must not be null");
		}
		if (collectionId == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'collectionId' must not be null for method: parseSDMODataEntriesXML(String entriesXML,String collectionId,ISDMODataSchema schema)");
			throw new IllegalArgumentException(
					"Argument 'collectionId' must not be null");
		}
		if (schema == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'schema' must not be null for method: parseSDMODataEntriesXML(String entriesXML,String collectionId,ISDMODataSchema schema)");
			throw new IllegalArgumentException(
					"Argument 'schema' must not be null");
		}

		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval("parseSDMODataEntriesXML",
					IntervalsType.Parsing);
		}

		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(entriesXML);

		// Entry and feed names share the one prefix returned for the Atom namespace, so both root
		// checks depend on this single lookup.
		String prefix = SDMParserDocument.getPrefix("http://www.w3.org/2005/Atom");
		String entryName = prefix + ":entry";
		String elementName = parsedDocument.getElementName();

		String feedName = prefix + ":feed";
		List<ISDMODataEntry> resultList = new ArrayList<ISDMODataEntry>();

		// The feed case is tested first. Any root that is neither name falls through to the
		// exception below, so no partial list is ever returned.
		if (feedName.equals(elementName)) {
			List<ISDMParserDocument> entryList = parsedDocument.getDocuments(
					entryName);
			for (ISDMParserDocument document : entryList) {
				ISDMODataEntry entry = new SDMODataEntry(
						(SDMParserDocument) document);
				entry.setCollectionId(collectionId);
				entry.setSchema(schema);
				resultList.add(entry);
			}
		} else if (entryName.equals(elementName)) {
			ISDMODataEntry entry = new SDMODataEntry(parsedDocument);
			entry.setCollectionId(collectionId);
			entry.setSchema(schema);
			resultList.add(entry);
		} else {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Entriy or Feed XML can not be parsed, argument 'entriesXML' with root element '"
								+ elementName
								+ "' is not a valid Entry or Feed XML");
			throw new IllegalArgumentException(
					"Argument 'entriesXML' with root element '" + elementName
							+ "' is not a valid Entry or Feed XML");
		}

		if (performanceLogEnabled) {
			((PerformanceAgent) pa).stopInterval("parseSDMODataEntriesXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataEntriesXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataEntriesXML")
									.getIntervalDataAsString());

		}

		return resultList;
	}

	/**
	 * Stream counterpart of the String overload, with the same three outcomes: one entry per feed
	 * entry, a list of one for a single entry, or IllegalArgumentException for any other root.
	 */
	@Override
	public List<ISDMODataEntry> parseSDMODataEntriesXML(InputStream stream,
			String collectionId, ISDMODataSchema schema)
			throws SDMParserException, IllegalArgumentException {
		if (logLevel <= 3)
			logger.d(SDMPARSER,
					"Entering method: parseSDMODataEntriesXML(InputStream stream)");
		if (stream == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'stream' must not be null for method: parseSDMODataEntriesXML(InputStream stream,String collectionId,ISDMODataSchema)");
			throw new IllegalArgumentException(
					"Argument 'stream' must not be null");
		}
		if (collectionId == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'collectionId' must not be null for method: parseSDMODataEntriesXML(InputStream stream,String collectionId,ISDMODataSchema schema)");
			throw new IllegalArgumentException(
					"Argument 'collectionId' must not be null");
		}
		if (schema == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'schema' must not be null for method: parseSDMODataEntriesXML(InputStream stream,String collectionId,ISDMODataSchema schema)");
			throw new IllegalArgumentException(
					"Argument 'schema' must not be null");
		}

		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval("parseSDMODataEntriesXML",
					IntervalsType.Parsing);
		}

		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(stream);

		String prefix = SDMParserDocument.getPrefix("http://www.w3.org/2005/Atom");
		String entryName = prefix + ":entry";
		String elementName = parsedDocument.getElementName();

		String feedName = prefix + ":feed";
		List<ISDMODataEntry> resultList = new ArrayList<ISDMODataEntry>();

		if (feedName.equals(elementName)) {
			List<ISDMParserDocument> entryList = parsedDocument.getDocuments(
					entryName);
			for (ISDMParserDocument document : entryList) {
				ISDMODataEntry entry = new SDMODataEntry(
						(SDMParserDocument) document);
				entry.setCollectionId(collectionId);
				entry.setSchema(schema);
				resultList.add(entry);
			}
		} else if (entryName.equals(elementName)) {
			ISDMODataEntry entry = new SDMODataEntry(parsedDocument);
			entry.setCollectionId(collectionId);
			entry.setSchema(schema);
			resultList.add(entry);
		} else {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Entriy or Feed XML can not be parsed, argument 'stream' with root element '"
								+ elementName
								+ "' is not a valid Entry or Feed stream");
			throw new IllegalArgumentException(
					"Argument 'sream' with root element '" + elementName
							+ "' is not a valid Entry or Feed stream");
		}

		if (performanceLogEnabled) {
			((PerformanceAgent) pa).stopInterval("parseSDMODataEntriesXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataEntriesXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataEntriesXML")
									.getIntervalDataAsString());

		}

		return resultList;

	}

	/**
	 * Unlike the other typed parsers, this one requires the root to be the unprefixed name
	 * OpenSearchDescription. serviceDocument and collectionId are optional. With a service
	 * document, its base URL is copied onto the description, and the description is registered
	 * under collectionId only when that id is also given.
	 */
	@Override
	public ISDMODataOpenSearchDescription parseSDMODataOpenSearchDescriptionXML(
			String openSearchDescriptionXML, String collectionId,
			ISDMODataServiceDocument serviceDocument)
			throws SDMParserException, IllegalArgumentException {
		if (logLevel <= 3)
			logger.d(SDMPARSER,
					"Entering method:  parseSDMODataOpenSearchDescriptionXML");
		if (openSearchDescriptionXML == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'openSearchDescriptionXML' must not be null for method parseSDMODataOpenSearchDescriptionXML");
			throw new IllegalArgumentException(
					"Argument 'openSearchDescriptionXML' must not be null");
		}

		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval(
					"parseSDMODataOpenSearchDescriptionXML",
					IntervalsType.Parsing);
		}

		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(openSearchDescriptionXML);

		String elementName = parsedDocument.getElementName();
		if (!"OpenSearchDescription".equals(elementName)) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Open Search Description XML could not be parsed as argument 'openSearchDescriptionXML' with root element '"
								+ elementName
								+ "' is not a valid Open Search Description XML");
			throw new IllegalArgumentException(
					"Argument 'openSearchDescriptionXML' with root element '"
							+ elementName
							+ "' is not a valid Open Search Description XML");
		}
		SDMODataOpenSearchDescription openSearchDescription = new SDMODataOpenSearchDescription(
				parsedDocument);

		// Without a service document, no base URL is set here and nothing is registered; the
		// caller receives only the returned object.
		if (serviceDocument != null) {
			openSearchDescription.setBaseUrl(serviceDocument.getBaseUrl());
			if (collectionId != null)
				serviceDocument.setOpenSearchDescription(collectionId,
						openSearchDescription);
		}
		if (performanceLogEnabled) {
			((PerformanceAgent) pa)
					.stopInterval("parseSDMODataOpenSearchDescriptionXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval(
											"parseSDMODataOpenSearchDescriptionXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval(
											"parseSDMODataOpenSearchDescriptionXML")
									.getIntervalDataAsString());
		}
		return openSearchDescription;
	}

	/**
	 * Accepts an error root either under the prefix getPrefix returns for the OData metadata
	 * namespace, such as "m:error", or as the plain name "error". Any other root throws
	 * IllegalArgumentException. The tree is wrapped without any link to a schema or service
	 * document.
	 */
	@Override
	public ISDMODataError parseSDMODataErrorXML(String errorXML)
			throws SDMParserException {
		if (logLevel <= 3)
			logger.d(SDMPARSER, "Entering method:  parseSDMODataErrorXML");
		if (errorXML == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'errorXML' must not be null for method parseSDMODataErrorXML");
			throw new IllegalArgumentException(
					"Argument 'errorXML' must not be null");
		}

		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval("parseSDMODataErrorXML",
					IntervalsType.Parsing);
		}

		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(errorXML);
		
		String elementName = parsedDocument.getElementName();
		String prefix = SDMParserDocument.getPrefix("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
		String errorName = prefix + ":error";
		if (!errorName.equals(elementName) && !"error".equals(elementName)) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Error XML could not be parsed as argument 'errorXML' with root element '"
								+ elementName
								+ "' is not a valid Error XML");
			throw new IllegalArgumentException(
					"Argument 'errorXML' with root element '" + elementName
							+ "' is not a valid Error XML");
		}
		if (performanceLogEnabled) {
			((PerformanceAgent) pa).stopInterval("parseSDMODataErrorXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataErrorXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataErrorXML")
									.getIntervalDataAsString());

		}
		return new SDMODataError(parsedDocument);
	}

	/**
	 * Stream counterpart of the String overload, with the same unprefixed root check and the same
	 * optional base URL copy and registration under collectionId.
	 */
	@Override
	public ISDMODataOpenSearchDescription parseSDMODataOpenSearchDescriptionXML(
			InputStream stream, String collectionId,
			ISDMODataServiceDocument serviceDocument)
			throws SDMParserException, IllegalArgumentException {
		if (logLevel <= 3)
			logger.d(SDMPARSER,
					"Entering method: parseSDMODataOpenSearchDescriptionXML");
		if (stream == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'stream' must not be null for method parseSDMODataOpenSearchDescriptionXML");
			throw new IllegalArgumentException(
					"Argument 'stream' must not be null");
		}

		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval(
					"parseSDMODataOpenSearchDescriptionXML",
					IntervalsType.Parsing);
		}

		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(stream);

		String elementName = parsedDocument.getElementName();
		if (!"OpenSearchDescription".equals(elementName)) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Open Search Description XML could not be parsed as argument 'stream' with root element '"
								+ elementName
								+ "' is not a valid Open Search Description stream");
			throw new IllegalArgumentException(
					"Argument 'stream' with root element '" + elementName
							+ "' is not a valid Open Search Description stream");
		}
		SDMODataOpenSearchDescription openSearchDescription = new SDMODataOpenSearchDescription(
				parsedDocument);

		if (serviceDocument != null) {
			openSearchDescription.setBaseUrl(serviceDocument.getBaseUrl());
			if (collectionId != null)
				serviceDocument.setOpenSearchDescription(collectionId,
						openSearchDescription);
		}
		if (performanceLogEnabled) {
			((PerformanceAgent) pa)
					.stopInterval("parseSDMODataOpenSearchDescriptionXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval(
											"parseSDMODataOpenSearchDescriptionXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval(
											"parseSDMODataOpenSearchDescriptionXML")
									.getIntervalDataAsString());

		}
		return openSearchDescription;
	}

	/**
	 * Stream counterpart of the String error overload. It accepts the same two root names and
	 * wraps the tree the same way.
	 */
	@Override
	public ISDMODataError parseSDMODataErrorXML(InputStream stream)
			throws SDMParserException {
		if (logLevel <= 3)
			logger.d(SDMPARSER, "Entering method: parseSDMODataErrorXML");
		if (stream == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'stream' must not be null for method parseSDMODataErrorXML");
			throw new IllegalArgumentException(
					"Argument 'stream' must not be null");
		}

		if (performanceLogEnabled) {
			pa = PerformanceAgentImpl.getInstance();
			((PerformanceAgent) pa).setContext(con);
			((PerformanceAgent) pa).enableMemoryTrace();
			((PerformanceAgent) pa).startInterval("parseSDMODataErrorXML",
					IntervalsType.Parsing);
		}

		SDMParserDocument parsedDocument = (SDMParserDocument) parseXML(stream);

		String elementName = parsedDocument.getElementName();
		String prefix = SDMParserDocument.getPrefix("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
		String errorName = prefix + ":error";
		if (!errorName.equals(elementName) && !"error".equals(elementName)) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Error XML could not be parsed as argument 'errorXML' with root element '"
								+ elementName
								+ "' is not a valid Error XML");
			throw new IllegalArgumentException(
					"Argument 'errorXML' with root element '" + elementName
							+ "' is not a valid Error XML");
		}

		if (performanceLogEnabled) {
			((PerformanceAgent) pa).stopInterval("parseSDMODataErrorXML");
			logger.p(
					SDMPARSER,
					"Parsing Time -Headers:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataErrorXML")
									.getIntervalDescriptionAsString());
			logger.p(
					SDMPARSER,
					"Parsing Time -Readings:"
							+ ((PerformanceAgent) pa)
									.getInterval("parseSDMODataErrorXML")
									.getIntervalDataAsString());

		}

		return new SDMODataError(parsedDocument);
	}

	/**
	 * Serialization is left entirely to the entry's toXMLString. This method only rejects a null
	 * entry with IllegalArgumentException and writes the entry debug message.
	 */
	@Override
	public String buildSDMODataEntryXML(ISDMODataEntry entry)
			throws SDMParserException {
		if (logLevel <= 3)
			logger.d(SDMPARSER, "Entering method: buildSDMODataEntryXML");
		if (entry == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'document' must not be null for method buildSDMODataEntryXML");
			throw new IllegalArgumentException(
					"Argument 'entry' must not be null");
		}
		return entry.toXMLString();
	}

	/**
	 * Same delegation as buildSDMODataEntryXML, but for any parsed document: a null document is
	 * rejected, otherwise toXMLString produces the text.
	 */
	@Override
	public String buildSDMODataDocumentXML(ISDMParserDocument document)
			throws SDMParserException {
		if (logLevel <= 3)
			logger.d(SDMPARSER, "Entering method: buildSDMODataDocumentXML");
		if (document == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'document' must not be null for method  buildSDMODataDocumentXML");
			throw new IllegalArgumentException(
					"Argument 'document' must not be null");
		}
		return document.toXMLString();
	}

	/**
	 * Reads the name map from the default folder.
	 * 
	 * @throws IOException
	 */
	protected synchronized void readNameMap() throws IOException {
		if (logLevel <= 3)
			logger.d(SDMPARSER, "Entering method: readNameMap");
		// The synchronized modifier only excludes calls on this instance. Taking the static
		// lockObject as well keeps the read apart from parseXML and from background writes of any
		// instance.
		synchronized (lockObject) {
			if (logLevel <= 3)
				logger.d(SDMPARSER, "Lock object gained.");
			FileReader fReader = null;
			try {
				File file = new File(defaultFolder, NAMEMAP_FILENAME);
				// A missing file is the normal first-run case. The name map is left as it is and
				// nothing is read.
				if (!file.exists()) {
					if (logLevel <= 3)
						logger.d(SDMPARSER, "NameMap file not exists");
					// There is no name map; no need to read it.
					return;
				}
				fReader = new FileReader(file);

				// The buffer size comes from SDM_PERSISTENCE_BYTE_BUFFER_SIZE and falls back to
				// 16384 characters when the preference cannot be read. BufferedReader needs a
				// positive size and throws IllegalArgumentException for zero or less.
				Integer bufferSize;
				try {
					bufferSize = preferences
							.getIntPreference("SDM_PERSISTENCE_BYTE_BUFFER_SIZE");
				} catch (SDMPreferencesException pe) {
					bufferSize = 16384;
				}

				BufferedReader reader = new BufferedReader(fReader, bufferSize);
				// The file format is handled by SDMParserDocument.readNameMap, the counterpart of
				// the writeNameMap call used when saving.
				SDMParserDocument.readNameMap(reader);
				if (logLevel <= 4)
					logger.i(SDMPARSER, "NameMap is readed from file system.");
			} finally {
				// Closing the FileReader in finally releases the file even when reading throws.
				// The BufferedReader around it holds no other resource.
				if (fReader != null)
					fReader.close();
			}
			return;
		}
	}

	/**
	 * Runs on the background thread that parseXML starts, and receives the map size from before
	 * that parse. It writes the whole map through SDMParserDocument.writeNameMap. Because
	 * FileWriter opened without append truncates the file first, each run replaces the file with a
	 * snapshot of the map taken under the lock.
	 */
	protected void writeNameMap(int starpos) throws IOException {
		if (logLevel <= 3)
			logger.d(SDMPARSER, "Entering method: writeNameMap");
		synchronized (lockObject) {
			if (logLevel <= 3)
				logger.d(SDMPARSER, "Lock object gained.");
			FileWriter fWriter = null;
			try {
				File file = new File(defaultFolder, NAMEMAP_FILENAME);
				// On a first write the file is created before it is opened; an existing file is
				// opened and overwritten below.
				if (!file.exists()) {
					if (!file.exists())
						file.createNewFile();
					if (logLevel <= 3)
						logger.d(SDMPARSER, "NameMap file created.");
				}
				fWriter = new FileWriter(file);

				Integer bufferSize;
				try {
					bufferSize = preferences
							.getIntPreference("SDM_PERSISTENCE_BYTE_BUFFER_SIZE");
				} catch (SDMPreferencesException pe) {
					bufferSize = 16384;
				}

				// Uses the same preference and the same 16384 fallback as readNameMap, so reads
				// and writes buffer alike.
				BufferedWriter writer = new BufferedWriter(fWriter, bufferSize);
				SDMParserDocument.writeNameMap(writer);
				if (logLevel <= 3)
					logger.d(SDMPARSER,
							"NameMap is written into buffered writter.");
				// The flush is required because the finally block closes only the FileWriter,
				// which does not empty the BufferedWriter. Without it, names still in the buffer
				// would never reach the file.
				writer.flush();
				if (logLevel <= 4)
					logger.i(SDMPARSER,
							"NameMap is written onto file system.");
			} finally {
				if (fWriter != null)
					fWriter.close();
			}
			return;
		}
	}

	/**
	 * Chooses how to read the result from the return type the function import declares. Feed and
	 * entry results go through parseSDMODataEntriesXML with the function's entity set as
	 * collection id, so a null entity set ends in IllegalArgumentException there. Complex and
	 * simple results wrap the whole parsed tree in one SDMODataReturnTypeEntry. Any other return
	 * type, null included, throws IllegalArgumentException.
	 */
	@Override
	public List<ISDMODataEntry> parseFunctionImportResultXML(String xml,
			ISDMODataFunctionImport functionImport, ISDMODataSchema schema)
			throws SDMParserException, IllegalArgumentException {

		if (xml == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'xml' must not be null for method parseFunctionImportResultXML");
			throw new IllegalArgumentException(
					"Argument 'xml' must not be null");
		}
		if (functionImport == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'functionImport' must not be null for method parseFunctionImportResultXML");
			throw new IllegalArgumentException(
					"Argument 'functionImport' must not be null");
		}
		if (schema == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'schema' must not be null for method parseFunctionImportResultXML");
			throw new IllegalArgumentException(
					"Argument 'schema' must not be null");
		}

		// Starts empty for the complex and simple branches. The feed and entry branch replaces it
		// with the list that parseSDMODataEntriesXML builds.
		List<ISDMODataEntry> resultList = new ArrayList<ISDMODataEntry>();

		ISDMODataFunctionImport.RETURNTYPE_ENUM returnTypeEnum = functionImport.getReturnTypeEnum();
		if (logLevel <= 3)
			logger.e(SDMPARSER,
					"Function Import result is with type: " + returnTypeEnum);

		// Feed and entry share one path because parseSDMODataEntriesXML already tells a feed root
		// from an entry root.
		if (returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_FEED
				|| returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_ENTRY) {
			String entitySet = functionImport.getEntitySet();
			resultList = parseSDMODataEntriesXML(xml, entitySet, schema);
		} else if (returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_COMPLEX) {
			// Complex and simple results are not checked against any root name here. Reading the
			// tree is left to SDMODataReturnTypeEntry, which gets the function import and the
			// schema for that purpose.
			ISDMParserDocument complexDocument = parseXML(xml);
			resultList.add(new SDMODataReturnTypeEntry(
					(SDMParserDocument) complexDocument, functionImport, schema));
		} else if (returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_SIMPLE) {
			ISDMParserDocument simpleDocument = parseXML(xml);
			resultList.add(new SDMODataReturnTypeEntry(
					(SDMParserDocument) simpleDocument, functionImport, schema));
		} else {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'fuctionImport' is not a valid SDMOData Function Import document. Return type is invalid or Entity Set is missing.");
			throw new IllegalArgumentException(
					"Argument 'fuctionImport' is not a valid SDMOData Function Import document");
		}
		return resultList;
	}

	/**
	 * Stream counterpart of the String overload, with the same dispatch on return type. An
	 * unsupported return type throws without first writing an error message.
	 */
	@Override
	public List<ISDMODataEntry> parseFunctionImportResultXML(
			InputStream stream, ISDMODataFunctionImport functionImport,
			ISDMODataSchema schema) throws SDMParserException,
			IllegalArgumentException {
		if (stream == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'stream' must not be null for method parseFunctionImportResultXML");
			throw new IllegalArgumentException(
					"Argument 'stream' must not be null");
		}
		if (functionImport == null) {
			if (logLevel <= 6)
				logger.e(
						SDMPARSER,
						"Argument 'functionImport' must not be null for method parseFunctionImportResultXML");
			throw new IllegalArgumentException(
					"Argument 'functionImport' must not be null");
		}
		if (schema == null) {
			if (logLevel <= 6)
				logger.e(SDMPARSER,
						"Argument 'schema' must not be null for method parseFunctionImportResultXML");
			throw new IllegalArgumentException(
					"Argument 'schema' must not be null");
		}

		List<ISDMODataEntry> resultList = new ArrayList<ISDMODataEntry>();

		ISDMODataFunctionImport.RETURNTYPE_ENUM returnTypeEnum = functionImport.getReturnTypeEnum();
		if (returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_FEED
				|| returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_ENTRY) {
			String entitySet = functionImport.getEntitySet();
			// The entity set becomes the collection id of every returned entry, so the stream
			// overload of parseSDMODataEntriesXML applies its null check to it.
			resultList = parseSDMODataEntriesXML(stream, entitySet, schema);
		} else if (returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_COMPLEX) {
			ISDMParserDocument complexDocument = parseXML(stream);
			resultList.add(new SDMODataReturnTypeEntry(
					(SDMParserDocument) complexDocument, functionImport, schema));
		} else if (returnTypeEnum == ISDMODataFunctionImport.RETURNTYPE_ENUM.RETURNTYPE_SIMPLE) {
			ISDMParserDocument simpleDocument = parseXML(stream);
			resultList.add(new SDMODataReturnTypeEntry(
					(SDMParserDocument) simpleDocument, functionImport, schema));
		} else {
			throw new IllegalArgumentException(
					"Argument 'fuctionImport' is not a valid SDMOData Function Import document");
		}
		return resultList;

	}

	/**
	 * Only stores the flag and the context. They take effect from the next typed parse call, which
	 * fetches the performance agent and hands it this context.
	 */
	@Override
	public void enableParserPerformanceLog(boolean perflog, Context applicationContext) {
		performanceLogEnabled = perflog;
		con = applicationContext;
	}

}
