package com.sap.mobile.hcm.leaverequest.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sap.mobile.lib.sdmconfiguration.SDMPreferences;
import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.ISDMODataProperty;
import com.sap.mobile.lib.sdmparser.ISDMODataSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataServiceDocument;
import com.sap.mobile.lib.sdmparser.SDMODataEntry;
import com.sap.mobile.lib.sdmparser.SDMParser;
import com.sap.mobile.lib.supportability.SDMLogger;

/** The OData stand-in over HTTP, its answers read by the app's parser. */
@RunWith(RobolectricTestRunner.class)
public class ODataServiceTest {

	private static final String REQUESTS = "LeaveRequestCollection";

	private ODataService service;
	private SDMParser parser;
	private ISDMODataSchema schema;

	@Before
	public void start() throws Exception {
		service = ODataService.start(0, "chris", "secret");
		SDMLogger logger = new SDMLogger();
		parser = new SDMParser(new SDMPreferences(RuntimeEnvironment.getApplication(), logger), logger);
		ISDMODataServiceDocument serviceDocument = parser.parseSDMODataServiceDocumentXML(get(""));
		schema = parser.parseSDMODataSchemaXML(get("$metadata"), serviceDocument);
	}

	@After
	public void stop() {
		service.stop();
	}

	@Test
	public void serviceDocumentAndMetadataDescribeTheCollections() throws Exception {
		assertEquals(service.getBaseUrl(), schema.getServiceDocument().getBaseUrl());
		assertEquals(9, schema.getServiceDocument().getAllCollections().size());
		for (String collection : new String[] {REQUESTS, "TimeAccountCollection", "FieldSelectionCollection", "TeamCalendarCollection",
				"ConfigurationCollection", "AbsenceTypeCollection", "ApproverCollection"}) {
			assertNotNull(collection, schema.getEntityTypeForCollection(collection));
		}
		for (ISDMODataProperty property : schema.getEntityType("TimeAccount").getProperties()) {
			assertNotNull(property.getName(), property.getLabel());
		}
		ISDMODataProperty reason = schema.getComplexType("LeaveRequestAddFields").getProperties().get(0);
		assertEquals("Reason Edm.String Reason", reason.getName() + " " + reason.getType() + " " + reason.getLabel());

		ISDMODataEntry annualLeave = entries("AbsenceTypeCollection('0100')", "AbsenceTypeCollection").get(0);
		ISDMODataEntry field = annualLeave.getRelatedDataLinks().get(0).getInlineEntries().get(0);
		assertEquals("Reason", field.getPropertyValue("FieldName"));
		assertEquals("Travel", field.getRelatedDataLinks().get(0).getInlineEntries().get(1).getPropertyValue("ValueDesc"));
	}

	@Test
	public void collectionsAnswerTheFiltersTheAppSends() throws Exception {
		List<ISDMODataEntry> requests = entries(REQUESTS + "?$filter=StartDate%20EQ%20'" + LocalDate.now().withDayOfYear(1) + "T10:15:00'", REQUESTS);
		assertEquals(2, requests.size());
		for (ISDMODataEntry request : requests) {
			assertEquals(request.getPropertyValue("RequestID"), entries(request.getId(), REQUESTS).get(0).getPropertyValue("RequestID"));
		}
		assertEquals(0, entries(REQUESTS + "?$filter=StartDate%20EQ%20'2999-01-01T00:00:00'", REQUESTS).size());
		assertEquals(8, entries("FieldSelectionCollection?$filter=ReferenceColl%20EQ%20'TimeAccount'", "FieldSelectionCollection").size());

		ISDMODataEntry annualLeave = entries("TimeAccountCollection?$filter=FilterAbsenceTypeCode%20EQ%20'0100'", "TimeAccountCollection").get(0);
		assertEquals("01 5 21", annualLeave.getPropertyValue("TimeAccountTypeCode") + " " + annualLeave.getPropertyValue("BalanceApprovedQuantity")
				+ " " + annualLeave.getPropertyValue("BalanceAvailableQuantity"));

		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(1);
		List<ISDMODataEntry> team = entries("TeamCalendarCollection?$filter=EmployeeID%20EQ%20'00000101'%20AND%20StartDate%20EQ%20'" + monday
				+ "T00:00:00'%20AND%20EndDate%20EQ%20'" + monday.plusDays(6) + "T00:00:00'", "TeamCalendarCollection");
		assertEquals(4, team.size());
		assertEquals("1111100", team.get(0).getPropertyValue("AttendanceStatus"));
		assertEquals("1111100", team.get(1).getPropertyValue("AttendanceStatus"));
		assertEquals("2222200", team.get(2).getPropertyValue("AttendanceStatus"));
	}

	@Test
	public void postChecksCreatesChangesAndCancelsAndDeleteWithdraws() throws Exception {
		SDMODataEntry draft = new SDMODataEntry(schema);
		String[] values = {"AbsenceTypeCode", "0100", "ApproverEmployeeID", "00000100", "StartDate", "2031-01-03T00:00:00", "StartTime", "PT00H00M00S",
				"EndDate", "2031-01-06T00:00:00", "EndTime", "PT00H00M00S", "Notes", "Trip", "ProcessCheckOnlyInd", "true"};
		for (int i = 0; i < values.length; i += 2) {
			draft.putPropertyValue(values[i], values[i + 1]);
		}
		ISDMODataEntry checked = post(draft, 200);
		assertEquals("2 16", checked.getPropertyValue("WorkingDaysDuration") + " " + checked.getPropertyValue("WorkingHoursDuration"));
		assertEquals(2, entries(REQUESTS, REQUESTS).size());

		draft.putPropertyValue("ProcessCheckOnlyInd", "false");
		draft.putPropertyValue("ActionCode", "1");
		ISDMODataEntry created = post(draft, 201);
		assertEquals("1 SENT", created.getPropertyValue("LeaveRequestType") + " " + created.getPropertyValue("StatusCode"));
		assertEquals(3, entries(REQUESTS, REQUESTS).size());

		created.putPropertyValue("EndDate", "2031-01-07T00:00:00");
		created.putPropertyValue("ActionCode", "2");
		ISDMODataEntry changed = post(created, 201);
		assertEquals(created.getId(), changed.getId());
		assertEquals("3", entries(created.getId(), REQUESTS).get(0).getPropertyValue("WorkingDaysDuration"));

		ISDMODataEntry leave = entries(REQUESTS, REQUESTS).get(0);
		leave.putPropertyValue("ActionCode", "3");
		ISDMODataEntry cancellation = post(leave, 201);
		assertEquals("3 LV0001", cancellation.getPropertyValue("LeaveRequestType") + " " + cancellation.getPropertyValue("LeaveKey"));
		assertNotEquals(leave.getId(), cancellation.getId());

		String[] withdrawn = send("DELETE", changed.getId(), "secret", null);
		assertEquals("204 ", withdrawn[0] + " " + withdrawn[1]);
		assertEquals("404", send("GET", changed.getId(), "secret", null)[0]);
	}

	@Test
	public void errorsAreODataErrorDocuments() throws Exception {
		String[] unauthorized = send("GET", service.getBaseUrl(), "wrong", null);
		assertEquals("401", unauthorized[0]);
		assertEquals("UNAUTHORIZED", parser.parseSDMODataErrorXML(unauthorized[1]).getErrorCode());
		String[] missing = send("GET", service.getBaseUrl() + REQUESTS + "('999')", "secret", null);
		assertEquals("404", missing[0]);
		assertEquals("NOT_FOUND", parser.parseSDMODataErrorXML(missing[1]).getErrorCode());

		SDMODataEntry draft = new SDMODataEntry(schema);
		draft.putPropertyValue("AbsenceTypeCode", "9999");
		draft.putPropertyValue("StartDate", "2031-01-03T00:00:00");
		draft.putPropertyValue("ActionCode", "1");
		String[] invalid = send("POST", service.getBaseUrl() + REQUESTS, "secret", draft.toXMLString());
		assertEquals("400", invalid[0]);
		assertEquals("Absence type '9999' is not valid", parser.parseSDMODataErrorXML(invalid[1]).getMessage());
	}

	/** Sends a request as the app does, sap-language appended, and gives status and body. */
	private String[] send(String method, String url, String password, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "sap-language=EN").openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Content-Type", "application/atom+xml");
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(("chris:" + password).getBytes(UTF_8)));
		if (body != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.getBytes(UTF_8));
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		return new String[] {String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), UTF_8)};
	}

	private String get(String resource) throws Exception {
		String[] reply = send("GET", resource.startsWith("http") ? resource : service.getBaseUrl() + resource, "secret", null);
		assertEquals(reply[1], "200", reply[0]);
		return reply[1];
	}

	private List<ISDMODataEntry> entries(String resource, String collection) throws Exception {
		return parser.parseSDMODataEntriesXML(get(resource), collection, schema);
	}

	/** Posts an entry to LeaveRequestCollection as the app does; the reply holds exactly one entry. */
	private ISDMODataEntry post(ISDMODataEntry entry, int status) throws Exception {
		String[] reply = send("POST", service.getBaseUrl() + REQUESTS, "secret", entry.toXMLString());
		assertEquals(reply[1], String.valueOf(status), reply[0]);
		List<ISDMODataEntry> entries = parser.parseSDMODataEntriesXML(reply[1], REQUESTS, schema);
		assertEquals(1, entries.size());
		return entries.get(0);
	}
}
