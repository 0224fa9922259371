/*
 * Checks the OData parser against XML files read from the /odata/ classpath folder, in the order a
 * client meets them: service document, schema parsed against that service, then feeds, single
 * entries and error documents parsed against the schema. Further tests build an entry in code,
 * write it as XML and parse it back, and parse an entry's own toXMLString again. They also read
 * properties placed outside content. A document of the wrong kind must throw
 * IllegalArgumentException, while XML that is not well formed throws SDMParserException.
 */
package com.sap.mobile.lib.sdmparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sap.mobile.lib.sdmconfiguration.SDMPreferences;
import com.sap.mobile.lib.supportability.SDMLogger;

@RunWith(RobolectricTestRunner.class)
public class SDMParserTest {

	/**
	 * Replaced before every test by createParser, so no parse state carries from one test to the
	 * next.
	 */
	private SDMParser parser;

	static InputStream resource(String name) {
		// The leading slash makes the path absolute on the classpath rather than relative to this
		// class's package; a missing file yields null.
		return SDMParserTest.class.getResourceAsStream("/odata/" + name);
	}

	@Before
	public void createParser() throws Exception {
		SDMLogger logger = new SDMLogger();
		parser = new SDMParser(new SDMPreferences(RuntimeEnvironment.getApplication(), logger), logger);
	}

	@Test
	public void parsesServiceDocumentMetadataFeedEntryAndError() throws Exception {
		ISDMODataServiceDocument service = parser.parseSDMODataServiceDocumentXML(resource("service.xml"));
		assertEquals("http://127.0.0.1/hcm/", service.getBaseUrl());
		List<ISDMODataCollection> collections = service.getAllCollections();
		assertEquals(2, collections.size());
		assertEquals("LeaveRequestCollection", collections.get(0).getId());
		assertEquals("Leave Requests", collections.get(0).getTitle());
		assertTrue(collections.get(0).isCreatable());
		assertFalse(collections.get(1).isCreatable());

		// The schema is parsed against the service document already read, which lets it answer by
		// collection id below.
		ISDMODataSchema schema = parser.parseSDMODataSchemaXML(resource("metadata.xml"), service);
		ISDMODataEntityType leaveRequest = schema.getEntityTypeForCollection("LeaveRequestCollection");
		assertEquals("LeaveRequest", leaveRequest.getName());
		assertEquals(Arrays.asList("RequestID"), leaveRequest.getKeyPropertyNames());
		assertEquals("From", leaveRequest.getProperty("StartDate").getLabel());
		List<ISDMODataProperty> properties = leaveRequest.getProperties();
		assertEquals(4, properties.size());
		assertEquals("Reason", schema.getComplexType("HCM.LeaveRequestAddFields").getProperties().get(0).getLabel());

		// A feed is parsed with its collection id and the schema, and yields one entry per Atom
		// entry: two here.
		List<ISDMODataEntry> feed = parser.parseSDMODataEntriesXML(resource("feed.xml"), "AbsenceTypeCollection", schema);
		assertEquals(2, feed.size());
		ISDMODataEntry leave = feed.get(0);
		assertEquals("Leave", leave.getPropertyValue("AbsenceTypeName"));
		// a binary value arrives base64-encoded
		assertArrayEquals(new byte[] {1, 2, -1}, (byte[]) ((SDMODataEntry) leave).getPropertyValueParsed("Icon"));
		assertEquals("0200", feed.get(1).getPropertyValue("AbsenceTypeCode"));
		// Two links: the self link and one related data link, whose inline entries are parsed as
		// entries with their own property labels.
		assertEquals(2, leave.getLinks().size());
		assertEquals("http://127.0.0.1/hcm/AbsenceTypeCollection('0100')", leave.getSelfLink().getUrl());
		ISDMODataLink fields = leave.getRelatedDataLinks().get(0);
		assertEquals("AdditionalFieldCollection", fields.getTargetCollectionId());
		List<ISDMODataEntry> inline = fields.getInlineEntries();
		assertEquals(1, inline.size());
		assertEquals("Reason", inline.get(0).getPropertyValue("FieldName"));
		assertEquals("Field", inline.get(0).getPropertiesData().get(0).getLabel());

		ISDMODataEntry entry = parser.parseSDMODataEntriesXML(resource("entry.xml"), "LeaveRequestCollection", schema).get(0);
		Map<String, String> values = entry.getPropertyValues();
		assertEquals("42", values.get("RequestID"));
		assertEquals("Summer", values.get("Notes"));
		// A complex property's field is keyed by the complex property name and the field name
		// joined by a space.
		assertEquals("Family", values.get("additionalFields Reason"));
		// Key values follow the schema's key property names, here the single RequestID.
		assertEquals("42", entry.getKeyPropertyValues().get("RequestID"));

		ISDMODataError error = parser.parseSDMODataErrorXML(resource("error.xml"));
		assertEquals("HCM/017", error.getErrorCode());
		assertEquals("Absence type is not valid", error.getMessage());
		assertEquals("en", error.getLang());
	}

	private ISDMODataSchema schema() throws Exception {
		// Parses the service document first, because the schema parse takes it as input.
		return parser.parseSDMODataSchemaXML(resource("metadata.xml"), parser.parseSDMODataServiceDocumentXML(resource("service.xml")));
	}

	@Test
	public void writesEntryBuiltInCodeThatParsesBackToTheSameValues() throws Exception {
		ISDMODataSchema schema = schema();
		SDMODataEntry built = new SDMODataEntry(schema);
		built.putId("http://127.0.0.1/hcm/LeaveRequestCollection('7')");
		// The title and Notes carry &, <, > and ', so the writer has to escape them; the round
		// trip compares them unchanged.
		built.setTitle("Leave & rest");
		built.putPropertyValue("RequestID", "7");
		built.putPropertyValue("Notes", "Back on <Monday>, 'late'");
		// Arguments are value, complex property name and field name, which surface in the parsed
		// map as additionalFields Reason.
		built.putComplexPropertyValue("Family", "additionalFields", "Reason");

		// buildSDMODataEntryXML writes the entry as a string, which the string overload of
		// parseSDMODataEntriesXML reads back.
		ISDMODataEntry parsed = parser.parseSDMODataEntriesXML(parser.buildSDMODataEntryXML(built), "LeaveRequestCollection", schema).get(0);
		assertEquals(built.getId(), parsed.getId());
		assertEquals("Leave & rest", parsed.getTitle());
		assertEquals("Back on <Monday>, 'late'", parsed.getPropertyValue("Notes"));
		// The whole value maps must be equal, so writing and reading neither drops nor adds a
		// property.
		assertEquals(built.getPropertyValues(), parsed.getPropertyValues());
		assertEquals("Family", parsed.getPropertyValues().get("additionalFields Reason"));
	}

	@Test
	public void writesAttributeValuesEscaped() throws Exception {
		ISDMODataSchema schema = schema();
		ISDMODataEntry read = parser.parseSDMODataEntriesXML(resource("entry.xml"), "LeaveRequestCollection", schema).get(0);
		// The etag holds double quotes, which toXMLString must escape inside the attribute for the
		// reparse to return the same etag.
		assertEquals("W/\"1\"", read.getEtag());
		ISDMODataEntry again = parser.parseSDMODataEntriesXML(read.toXMLString(), "LeaveRequestCollection", schema).get(0);
		assertEquals(read.getEtag(), again.getEtag());
	}

	@Test
	public void readsPropertiesOutsideContentAndValuesPutAfterARead() throws Exception {
		ISDMODataSchema schema = schema();
		// The properties sit directly under entry with no content element, and the parser still
		// reads Notes from them.
		ISDMODataEntry media = parser.parseSDMODataEntriesXML("<entry xmlns='http://www.w3.org/2005/Atom'"
				+ " xmlns:m='http://schemas.microsoft.com/ado/2007/08/dataservices/metadata' xmlns:d='http://schemas.microsoft.com/ado/2007/08/dataservices'>"
				+ "<id>http://127.0.0.1/hcm/LeaveRequestCollection('8')</id><m:properties><d:Notes>Media</d:Notes></m:properties></entry>",
				"LeaveRequestCollection", schema).get(0);
		assertEquals("Media", media.getPropertyValue("Notes"));
		SDMODataEntry built = new SDMODataEntry(schema);
		// A new entry has no value until one is put, so getPropertyValue gives null.
		assertNull(built.getPropertyValue("Notes"));
		built.putPropertyValue("Notes", "Later");
		built.putComplexPropertyValue("Family", "additionalFields", "Reason");
		assertEquals("Later", built.getPropertyValue("Notes"));
		// The two-argument getPropertyValue reads a complex property's field by its two names.
		assertEquals("Family", built.getPropertyValue("additionalFields", "Reason"));
	}

	@Test
	public void rejectsDocumentsOfAnotherKindAndBrokenXml() throws Exception {
		ISDMODataSchema schema = schema();
		try {
			// An error document where entries are expected, and an entry where an error is
			// expected, both throw IllegalArgumentException: the document's kind must match the
			// call.
			parser.parseSDMODataEntriesXML(resource("error.xml"), "LeaveRequestCollection", schema);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			parser.parseSDMODataErrorXML(resource("entry.xml"));
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// The unclosed workspace element makes the XML malformed, which throws the parser's
			// own SDMParserException instead.
			parser.parseSDMODataServiceDocumentXML("<service><workspace></service>");
			fail();
		} catch (SDMParserException expected) {
		}
		// a function import without a return type has no result to parse
		try {
			// The schema's first function import must be one without a return type for this call
			// to throw.
			parser.parseFunctionImportResultXML("<d/>", schema.getFunctionImports().get(0), schema);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
