/*
 * Stand-in for the leave request OData service (OData V2, Atom XML) that the app reaches through the
 * messaging server, a back end that can't be had here. At a base URL ending in "/" it serves the
 * service document, $metadata and the app's collections, kept in memory and seeded below with one
 * employee, a team, absence types, approvers, a configuration and time accounts. It answers the
 * app's $filter forms ("Key EQ 'value'" joined by AND), creates, changes, cancels or only checks a
 * leave request on POST (working days Monday to Friday, 8 hours each, or within one day the hours
 * between its times), withdraws one on DELETE of its id, checks Basic auth and answers errors as OData
 * error XML. handle() serves one request, so a caller may hand requests to it directly; start() puts it
 * on HTTP on loopback. Plain JDK only:
 *     java -cp target/classes com.sap.mobile.hcm.leaverequest.stubs.ODataService <port> <user> <password>
 */
package com.sap.mobile.hcm.leaverequest.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpServer;

public class ODataService {

	private static final String PATH = "/odata/";
	private static final String NS = "LR";
	private static final String REQUESTS = "LeaveRequestCollection";
	private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String DATA = "http://schemas.microsoft.com/ado/2007/08/dataservices";
	private static final String META = DATA + "/metadata";
	private static final String SAP = "http://www.sap.com/Protocols/SAPData";
	private static final String MIDNIGHT = "PT00H00M00S";

	/**
	 * Entity types: name, entity set, key properties, then "Name Type Label" by ";" (S string, D date
	 * time, T time, N decimal, B boolean, I integer, X binary, C the additional fields complex type).
	 */
	private static final String[][] TYPES = {
		{"LeaveRequest", REQUESTS, "RequestID", "RequestID S Request;EmployeeID S Employee;ApproverEmployeeID S Approver;"
				+ "ApproverEmployeeName S Approver name;AbsenceTypeCode S Absence type;AbsenceTypeName S Absence type name;"
				+ "StartDate D Start date;StartTime T Start time;EndDate D End date;EndTime T End time;FirstSubmissionDate D Submitted on;"
				+ "FirstSubmissionTime T Submitted at;LastChangeDate D Changed on;LastChangeTime T Changed at;WorkingDaysDuration N Days;"
				+ "WorkingHoursDuration N Hours;Notes S Note;StatusCode S Status;StatusName S Status text;ActionCode I Action;"
				+ "ActionModifyInd B Changeable;ActionDeleteInd B Withdrawable;ProcessCheckOnlyInd B Check only;LeaveKey S Leave;"
				+ "LeaveRequestType S Request type;additionalFields C Additional fields"},
		{"TimeAccount", "TimeAccountCollection", "TimeAccountTypeCode", "TimeAccountTypeCode S Time account type;"
				+ "TimeAccountTypeName S Time account;ProcessingStartDate D Valid from;ProcessingEndDate D Valid to;"
				+ "DeductionStartDate D Deduction from;DeductionEndDate D Deduction to;BalanceAvailableQuantity N Available;"
				+ "BalanceRequestedQuantity N Requested;BalanceApprovedQuantity N Approved;BalancePlannedQuantity N Planned;"
				+ "BalanceUsedQuantity N Used;BalanceEntitlementQuantity N Entitlement;TimeUnitName S Unit;TimeUnitCode S Unit code"},
		{"FieldSelection", "FieldSelectionCollection", "ReferenceColl,FieldName", "EmployeeID S Employee;ProcessCode S Process;"
				+ "ReferenceColl S Collection;FieldName S Field;DefaultFieldValue S Default value;RequiredInd B Required;ReadOnlyInd B Read only"},
		{"TeamCalendar", "TeamCalendarCollection", "EmployeeNumber", "EmployeeNumber S Employee;EmployeeName S Name;FirstName S First name;"
				+ "LastName S Last name;AttendanceStatus S Attendance;StartDate D From;EndDate D To;IsOwnTeam B Own team;IsManager B Manager"},
		{"Configuration", "ConfigurationCollection", "EmployeeID", "EmployeeID S Employee;EmployeeName S Name;DefaultStartDate D Start date;"
				+ "DefaultStartTime T Start time;DefaultEndDate D End date;DefaultEndTime T End time;DefaultAbsenceTypeCode S Absence type;"
				+ "DefaultFilterStartDate D Requests since;DefaultApproverEmployeeID S Approver;DefaultApproverEmployeeName S Approver name;"
				+ "RecordInClockHoursAllowedInd B Clock hours;RecordInClockTimesAllowedInd B Clock times;GetApproverCollectionInd B Approvers;"
				+ "GetTeamCalendarCollectionInd B Team calendar"},
		{"AbsenceType", "AbsenceTypeCollection", "AbsenceTypeCode", "AbsenceTypeCode S Absence type;AbsenceTypeName S Name;Icon2Binary X Icon;"
				+ "AllowedDurationPartialDayInd B Part of a day;AllowedDurationSingleDayInd B One day;AllowedDurationMultipleDayInd B Several days;"
				+ "NoteVisibleInd B Note;ActionCreateInd B Creatable;ApproverReadOnlyInd B Approver fixed;ApproverVisibleInd B Approver shown"},
		{"AdditionalField", "AdditionalFieldCollection", "FieldSelectionID", "FieldSelectionID S Field selection;FieldName S Field;"
				+ "DefaultValueID S Default value;DefaultValueDesc S Default value text;HasPickList B Pick list;Required B Required"},
		{"PickList", "PickListCollection", "FieldName,ValueID", "FieldSelectionID S Field selection;FieldName S Field;ValueID S Value;ValueDesc S Text"},
		{"Approver", "ApproverCollection", "ApproverEmployeeID", "ApproverEmployeeID S Approver;ApproverEmployeeName S Name"},
	};
	/** The additional fields of a leave request, complex type LeaveRequestAddFields. */
	private static final String ADDITIONAL_FIELDS = "Reason S Reason;Course S Course";
	/** Navigation properties, whose entries come inline: from type, name, to type. */
	private static final String[][] NAVIGATIONS = {{"AbsenceType", "AdditionalFields", "AdditionalField"}, {"AdditionalField", "PickList", "PickList"}};
	private static final Map<String, String> EDM_TYPES = Map.of("S", "Edm.String", "D", "Edm.DateTime", "T", "Edm.Time", "N", "Edm.Decimal",
			"B", "Edm.Boolean", "I", "Edm.Int16", "X", "Edm.Binary", "C", NS + ".LeaveRequestAddFields");
	/** Status of a request by LeaveRequestType: 0 recorded leave, 1 new request, 2 change, 3 cancellation of a leave. */
	private static final String[] STATUS_CODES = {"APPROVED", "SENT", "CHANGED", "CANCELED"};
	private static final String[] STATUS_NAMES = {"Approved", "Sent", "Change sent", "Cancellation sent"};

	/** Seed: the team, the employee first: number, first name, last name, manager. */
	private static final String[][] TEAM = {{"00000101", "Chris", "Baker", "false"}, {"00000100", "Grace", "Lee", "true"},
			{"00000102", "Dana", "Fischer", "false"}, {"00000103", "Eli", "Novak", "false"}};
	/** Seed: the others' absences: member, first day in days after this week's Monday, days, attendance status. */
	private static final String[][] TEAM_ABSENCES = {{"00000102", "1", "2", "1"}, {"00000103", "3", "1", "4"}, {"00000100", "4", "1", "3"},
			{"00000100", "7", "5", "1"}};
	/** Seed: the time account that each absence type deducts from. */
	private static final Map<String, String> ACCOUNT_OF = Map.of("0100", "01", "0300", "02");

	/** An answer: status, headers and body. */
	public static final class Reply {
		public final int status;
		public final Map<String, String> headers = new LinkedHashMap<>();
		public final byte[] body;

		Reply(int status, String contentType, String body) {
			this.status = status;
			this.body = body.getBytes(UTF_8);
			if (contentType != null) {
				// Content-Type is the only header set here, apart from WWW-Authenticate on 401 and
				// Location on 201. OData V2 services also send a DataServiceVersion header with
				// their answers, and no reply from this stub carries one.
				headers.put("Content-Type", contentType + ";charset=utf-8");
			}
		}
	}

	/** One entity: its type row, its properties (a String, or a Map for the complex one) and its inline entries by navigation. */
	private static final class Entry {
		final String[] type;
		final Map<String, Object> props = new LinkedHashMap<>();
		final Map<String, List<Entry>> inline = new HashMap<>();

		Entry(String[] type) {
			this.type = type;
		}

		String get(String name) {
			return (String) props.get(name);
		}
	}

	private final String baseUrl;
	private final String basePath;
	private final String authorization;
	private final LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
	private final Map<String, List<Entry>> store = new LinkedHashMap<>();
	private final List<Entry> accounts = new ArrayList<>();
	private final List<String[]> teamAbsences = new ArrayList<>();
	private int nextRequestId = 1001;

	/** A service at baseUrl (absolute, ending in "/") that lets user in with password. */
	public ODataService(String baseUrl, String user, String password) {
		this.baseUrl = baseUrl;
		this.basePath = URI.create(baseUrl).getPath();
		this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(UTF_8));
		for (String[] type : TYPES) {
			store.put(type[1], new ArrayList<>());
		}
		seed();
	}

	/** Starts the service on HTTP at 127.0.0.1:port (0 picks a free one); its base URL is http://127.0.0.1:port/odata/. */
	public static ODataService start(int port, String user, String password) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ODataService service = new ODataService("http://127.0.0.1:" + server.getAddress().getPort() + PATH, user, password);
		server.createContext("/", exchange -> {
			Map<String, String> headers = new HashMap<>();
			exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
			URI uri = exchange.getRequestURI();
			Reply reply = service.handle(exchange.getRequestMethod(), uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()),
					headers, exchange.getRequestBody().readAllBytes());
			reply.headers.forEach(exchange.getResponseHeaders()::add);
			exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			exchange.getResponseBody().write(reply.body);
			exchange.close();
		});
		server.start();
		return service;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("usage: ODataService <port> <user> <password>");
			System.exit(2);
		}
		System.out.println("OData service at " + start(Integer.parseInt(args[0]), args[1], args[2]).getBaseUrl());
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/** Serves one request: method, path and query as sent (URL-encoded), headers (Authorization among them) and body. */
	public synchronized Reply handle(String method, String pathAndQuery, Map<String, String> headers, byte[] body) {
		String auth = null;
		for (Map.Entry<String, String> header : headers.entrySet()) {
			if ("Authorization".equalsIgnoreCase(header.getKey())) {
				auth = header.getValue();
			}
		}
		if (!authorization.equals(auth)) {
			Reply reply = error(401, "UNAUTHORIZED", "User or password is wrong");
			reply.headers.put("WWW-Authenticate", "Basic realm=\"OData\"");
			return reply;
		}
		try {
			int query = pathAndQuery.indexOf('?');
			String path = URLDecoder.decode(query < 0 ? pathAndQuery : pathAndQuery.substring(0, query), UTF_8);
			String resource = path.startsWith(basePath) ? path.substring(basePath.length()) : "?";
			int key = resource.indexOf('(');
			String set = key < 0 ? resource : resource.substring(0, key);
			// Writes come only as POST to LeaveRequestCollection. PUT and MERGE on an entry URL,
			// which OData V2 uses to update an entry, get 405 below, or 404 for an unknown key. A
			// change has to go through POST with ActionCode 2 instead, and a $batch request gets
			// 404 because $batch is no known set.
			if (method.equals("POST") && resource.equals(REQUESTS)) {
				return post(body);
			} else if (method.equals("GET") && resource.isEmpty()) {
				return new Reply(200, "application/xml", serviceDocument());
			} else if (method.equals("GET") && resource.equals("$metadata")) {
				return new Reply(200, "application/xml", metadata());
			}
			List<Entry> entries = entries(set, key < 0 ? filter(query < 0 ? "" : pathAndQuery.substring(query + 1)) : Map.of());
			if (entries == null) {
				return error(404, "NOT_FOUND", "There is no resource " + path);
			} else if (key < 0) {
				return method.equals("GET") ? new Reply(200, "application/atom+xml;type=feed", feed(set, entries))
						: error(405, "METHOD_NOT_ALLOWED", method + " is not allowed on " + set);
			}
			// An entry is found only when the key part is written exactly as id() builds it. The
			// named form LeaveRequestCollection(RequestID='1001'), which OData also allows for a
			// single key, gives 404 here, and so does any other spelling of the same key.
			Entry entry = entries.stream().filter(e -> id(e).equals(baseUrl + resource)).findFirst().orElse(null);
			if (entry == null) {
				// Navigation URLs such as AbsenceTypeCollection('0100')/AdditionalFields also end
				// here with 404, because the part after the key never equals an id. writeEntry
				// links to exactly these URLs, and an OData service would answer them with the
				// related feed.
				return error(404, "NOT_FOUND", "There is no entry " + resource);
			} else if (method.equals("GET")) {
				return new Reply(200, "application/atom+xml;type=entry", XML + writeEntry(new StringBuilder(), entry, true));
			} else if (method.equals("DELETE") && set.equals(REQUESTS)) {
				store.get(REQUESTS).remove(entry);
				return new Reply(204, null, "");
			}
			return error(405, "METHOD_NOT_ALLOWED", method + " is not allowed on " + resource);
		} catch (Exception e) {
			return error(400, "BAD_REQUEST", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * POST LeaveRequestCollection: the entry with ProcessCheckOnlyInd true comes back with its duration;
	 * else ActionCode 1 files a new request, 2 changes a request in place or files a change of a recorded
	 * leave, 3 files the cancellation of a recorded leave.
	 */
	private Reply post(byte[] body) throws Exception {
		Entry entry = new Entry(type(REQUESTS));
		Element properties = (Element) newDocument(body).getElementsByTagNameNS(META, "properties").item(0);
		for (Element property : children(properties)) {
			Map<String, String> fields = new LinkedHashMap<>();
			for (Element field : children(property)) {
				fields.put(field.getLocalName(), field.getTextContent());
			}
			entry.props.put(property.getLocalName(), fields.isEmpty() ? property.getTextContent() : fields);
		}
		String error = complete(entry);
		if (error != null) {
			return error(400, "INVALID", error);
		} else if ("true".equals(entry.get("ProcessCheckOnlyInd"))) {
			return new Reply(200, "application/atom+xml;type=entry", XML + writeEntry(new StringBuilder(), entry, true));
		}
		String action = entry.get("ActionCode");
		Entry target = find(REQUESTS, "RequestID", entry.get("RequestID"));
		boolean ofLeave = target != null && "0".equals(target.get("LeaveRequestType")) && ("2".equals(action) || "3".equals(action));
		if ("1".equals(action) || ofLeave) {
			record(entry, ofLeave ? action : "1", ofLeave ? target.get("LeaveKey") : "");
		} else if ("2".equals(action) && target != null) {
			target.props.putAll(entry.props);
			entry = target;
			stamp(entry, false);
		} else {
			return error(400, "INVALID", "Action " + action + " does not apply to request '" + entry.get("RequestID") + "'");
		}
		Reply reply = new Reply(201, "application/atom+xml;type=entry", XML + writeEntry(new StringBuilder(), entry, true));
		reply.headers.put("Location", id(entry));
		return reply;
	}

	/** Fills in what the service works out for a leave request; returns what is wrong with it, or null. */
	private String complete(Entry request) {
		Entry absenceType = find("AbsenceTypeCollection", "AbsenceTypeCode", request.get("AbsenceTypeCode"));
		String approverId = Objects.toString(request.get("ApproverEmployeeID"), "");
		Entry approver = find("ApproverCollection", "ApproverEmployeeID", approverId);
		LocalDate from = day(request.get("StartDate"));
		LocalDate to = absenceType == null || "false".equals(absenceType.get("AllowedDurationMultipleDayInd")) ? from
				: Objects.requireNonNullElse(day(request.get("EndDate")), from);
		if (absenceType == null) {
			return "Absence type '" + request.get("AbsenceTypeCode") + "' is not valid";
		} else if (approver == null && !approverId.isEmpty()) {
			return "Approver '" + approverId + "' is not valid";
		} else if (from == null || to.isBefore(from)) {
			return "The start date is missing or after the end date";
		}
		int days = 0;
		for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
			days += day.getDayOfWeek().getValue() <= 5 ? 1 : 0;
		}
		request.props.put("EmployeeID", TEAM[0][0]);
		request.props.put("AbsenceTypeName", absenceType.get("AbsenceTypeName"));
		request.props.put("ApproverEmployeeName", approver == null ? "" : approver.get("ApproverEmployeeName"));
		request.props.put("StartDate", date(from));
		request.props.put("EndDate", date(to));
		double hours = days * 8;
		if (from.equals(to) && request.get("StartTime") != null && request.get("EndTime") != null) {
			Duration between = Duration.parse(request.get("EndTime")).minus(Duration.parse(request.get("StartTime")));
			hours = between.isNegative() || between.isZero() ? hours : days * between.toMinutes() / 60.0;
		}
		request.props.put("WorkingDaysDuration", number(hours / 8));
		request.props.put("WorkingHoursDuration", number(hours));
		return null;
	}

	/** Stores a request as a new entry of the given LeaveRequestType and leave key. */
	private void record(Entry request, String type, String leaveKey) {
		request.props.put("RequestID", String.valueOf(nextRequestId++));
		request.props.put("LeaveRequestType", type);
		request.props.put("LeaveKey", leaveKey);
		stamp(request, true);
		store.get(REQUESTS).add(request);
	}

	private void stamp(Entry request, boolean submitted) {
		LocalDateTime now = LocalDateTime.now();
		int type = Integer.parseInt(request.get("LeaveRequestType"));
		request.props.put("StatusCode", STATUS_CODES[type]);
		request.props.put("StatusName", STATUS_NAMES[type]);
		for (String prefix : submitted ? new String[] {"LastChange", "FirstSubmission"} : new String[] {"LastChange"}) {
			request.props.put(prefix + "Date", date(now.toLocalDate()));
			request.props.put(prefix + "Time", time(now.toLocalTime()));
		}
		request.props.put("ActionModifyInd", "true");
		request.props.put("ActionDeleteInd", "true");
		request.props.put("ProcessCheckOnlyInd", "false");
	}

	/** The entries of a set that match the filter, or null for an unknown set. */
	private List<Entry> entries(String set, Map<String, String> filter) {
		if (set.equals("TeamCalendarCollection")) {
			return teamCalendar(filter);
		} else if (set.equals("TimeAccountCollection")) {
			return timeAccounts(filter.get("FilterAbsenceTypeCode"));
		} else if (!store.containsKey(set)) {
			return null;
		}
		List<Entry> result = new ArrayList<>();
		for (Entry entry : store.get(set)) {
			boolean match = true;
			for (Map.Entry<String, String> term : filter.entrySet()) {
				// Leave requests are asked for by the first day of the time frame: those that start on or after it.
				match &= set.equals(REQUESTS) && term.getKey().equals("StartDate") ? !day(entry.get("StartDate")).isBefore(day(term.getValue()))
						: term.getValue().equals(entry.get(term.getKey()));
			}
			if (match) {
				result.add(entry);
			}
		}
		return result;
	}

	/** The time accounts (of one absence type, unless null), approved and requested quantities summed from the requests. */
	private List<Entry> timeAccounts(String absenceType) {
		List<Entry> result = new ArrayList<>();
		for (Entry account : accounts) {
			String code = account.get("TimeAccountTypeCode");
			if (absenceType != null && !code.equals(ACCOUNT_OF.get(absenceType))) {
				continue;
			}
			double approved = 0;
			double requested = 0;
			for (Entry request : store.get(REQUESTS)) {
				if (code.equals(ACCOUNT_OF.get(request.get("AbsenceTypeCode")))) {
					double quantity = Double.parseDouble(request.get(account.get("TimeUnitCode").equals("DAY") ? "WorkingDaysDuration" : "WorkingHoursDuration"));
					approved += "0".equals(request.get("LeaveRequestType")) ? quantity : 0;
					requested += "1".equals(request.get("LeaveRequestType")) ? quantity : 0;
				}
			}
			Entry entry = new Entry(account.type);
			entry.props.putAll(account.props);
			entry.props.put("BalanceApprovedQuantity", number(approved));
			entry.props.put("BalanceRequestedQuantity", number(requested));
			entry.props.put("BalanceAvailableQuantity", number(Double.parseDouble(account.get("BalanceEntitlementQuantity"))
					- Double.parseDouble(account.get("BalanceUsedQuantity")) - approved - requested));
			result.add(entry);
		}
		return result;
	}

	/** The team's attendance from StartDate to EndDate (this week without them), one character a day. */
	private List<Entry> teamCalendar(Map<String, String> filter) {
		LocalDate from = Objects.requireNonNullElse(day(filter.get("StartDate")), monday);
		LocalDate to = Objects.requireNonNullElse(day(filter.get("EndDate")), monday.plusDays(6));
		List<Entry> result = new ArrayList<>();
		if (!filter.getOrDefault("EmployeeID", TEAM[0][0]).equals(TEAM[0][0])) {
			return result;
		}
		List<String[]> absences = new ArrayList<>(teamAbsences);
		for (Entry request : store.get(REQUESTS)) {
			String type = request.get("LeaveRequestType");
			if (!type.equals("3")) {
				absences.add(new String[] {TEAM[0][0], request.get("StartDate"), request.get("EndDate"), type.equals("0") ? "1" : "4"});
			}
		}
		for (String[] member : TEAM) {
			StringBuilder attendance = new StringBuilder();
			for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
				char status = day.getDayOfWeek().getValue() > 5 ? '0' : '2';
				for (String[] absence : absences) {
					if (status == '2' && absence[0].equals(member[0]) && !day.isBefore(day(absence[1])) && !day.isAfter(day(absence[2]))) {
						status = absence[3].charAt(0);
					}
				}
				attendance.append(status);
			}
			result.add(entry("TeamCalendar", "EmployeeNumber", member[0], "EmployeeName", member[1] + " " + member[2], "FirstName", member[1],
					"LastName", member[2], "AttendanceStatus", attendance.toString(), "StartDate", date(from), "EndDate", date(to),
					"IsOwnTeam", "true", "IsManager", member[3]));
		}
		return result;
	}

	private void seed() {
		LocalDate today = LocalDate.now();
		LocalDate nextMonday = monday.plusWeeks(1);
		String[] employee = TEAM[0];
		String[] manager = TEAM[1];
		String managerName = manager[1] + " " + manager[2];
		add("Configuration", "EmployeeID", employee[0], "EmployeeName", employee[1] + " " + employee[2], "DefaultStartDate", date(today),
				"DefaultStartTime", "PT08H00M00S", "DefaultEndDate", date(today), "DefaultEndTime", "PT16H00M00S", "DefaultAbsenceTypeCode", "0100",
				"DefaultFilterStartDate", date(today.withDayOfYear(1)), "DefaultApproverEmployeeID", manager[0],
				"DefaultApproverEmployeeName", managerName, "RecordInClockHoursAllowedInd", "false", "RecordInClockTimesAllowedInd", "true",
				"GetApproverCollectionInd", "true", "GetTeamCalendarCollectionInd", "true");
		add("Approver", "ApproverEmployeeID", manager[0], "ApproverEmployeeName", managerName);
		add("Approver", "ApproverEmployeeID", "00000110", "ApproverEmployeeName", "Hanna Olsen");

		Entry annualLeave = absenceType("0100", "Annual leave", "false true true true true false true");
		Entry training = absenceType("0200", "Training", "true true false true true true true");
		absenceType("0300", "Time off in lieu", "true true true true true false true");
		Entry reason = add("AdditionalField", "FieldSelectionID", "01", "FieldName", "Reason", "DefaultValueID", "FAM", "DefaultValueDesc", "Family",
				"HasPickList", "true", "Required", "false");
		annualLeave.inline.put("AdditionalFields", List.of(reason));
		reason.inline.put("PickList", List.of(add("PickList", "FieldSelectionID", "01", "FieldName", "Reason", "ValueID", "FAM", "ValueDesc", "Family"),
				add("PickList", "FieldSelectionID", "01", "FieldName", "Reason", "ValueID", "TRV", "ValueDesc", "Travel")));
		training.inline.put("AdditionalFields", List.of(add("AdditionalField", "FieldSelectionID", "02", "FieldName", "Course", "DefaultValueID", "",
				"DefaultValueDesc", "", "HasPickList", "false", "Required", "true")));

		String yearStart = date(today.withDayOfYear(1));
		String yearEnd = date(today.withDayOfYear(1).plusYears(1).minusDays(1));
		String deductionEnd = date(today.withDayOfYear(1).plusYears(1).plusMonths(3).minusDays(1));
		accounts.add(entry("TimeAccount", "TimeAccountTypeCode", "01", "TimeAccountTypeName", "Annual leave", "ProcessingStartDate", yearStart,
				"ProcessingEndDate", yearEnd, "DeductionStartDate", yearStart, "DeductionEndDate", deductionEnd, "BalancePlannedQuantity", "0",
				"BalanceUsedQuantity", "4", "BalanceEntitlementQuantity", "30", "TimeUnitName", "Days", "TimeUnitCode", "DAY"));
		accounts.add(entry("TimeAccount", "TimeAccountTypeCode", "02", "TimeAccountTypeName", "Time off in lieu", "ProcessingStartDate", yearStart,
				"ProcessingEndDate", yearEnd, "DeductionStartDate", yearStart, "DeductionEndDate", yearEnd, "BalancePlannedQuantity", "0",
				"BalanceUsedQuantity", "6", "BalanceEntitlementQuantity", "40", "TimeUnitName", "Hours", "TimeUnitCode", "HUR"));
		for (String field : "TimeAccountTypeName DeductionStartDate DeductionEndDate BalanceEntitlementQuantity BalanceUsedQuantity BalanceRequestedQuantity BalanceApprovedQuantity BalanceAvailableQuantity".split(" ")) {
			add("FieldSelection", "EmployeeID", employee[0], "ProcessCode", "LEAVE", "ReferenceColl", "TimeAccount", "FieldName", field,
					"DefaultFieldValue", "", "RequiredInd", "false", "ReadOnlyInd", "true");
		}
		add("FieldSelection", "EmployeeID", employee[0], "ProcessCode", "LEAVE", "ReferenceColl", "LeaveRequest", "FieldName", "Notes",
				"DefaultFieldValue", "", "RequiredInd", "false", "ReadOnlyInd", "false");

		for (String[] absence : TEAM_ABSENCES) {
			LocalDate first = monday.plusDays(Integer.parseInt(absence[1]));
			teamAbsences.add(new String[] {absence[0], date(first), date(first.plusDays(Integer.parseInt(absence[2]) - 1)), absence[3]});
		}
		Entry leave = entry("LeaveRequest", "AbsenceTypeCode", "0100", "ApproverEmployeeID", manager[0], "StartDate", date(nextMonday),
				"StartTime", MIDNIGHT, "EndDate", date(nextMonday.plusDays(4)), "EndTime", MIDNIGHT, "Notes", "Summer holiday");
		leave.props.put("additionalFields", Map.of("Reason", "FAM"));
		complete(leave);
		record(leave, "0", "LV0001");
		Entry request = entry("LeaveRequest", "AbsenceTypeCode", "0300", "ApproverEmployeeID", manager[0], "StartDate", date(nextMonday.plusWeeks(1)),
				"StartTime", MIDNIGHT, "EndDate", date(nextMonday.plusWeeks(1)), "EndTime", MIDNIGHT, "Notes", "");
		complete(request);
		record(request, "1", "");
	}

	private Entry absenceType(String code, String name, String indicators) {
		String[] values = indicators.split(" ");
		return add("AbsenceType", "AbsenceTypeCode", code, "AbsenceTypeName", name, "AllowedDurationPartialDayInd", values[0],
				"AllowedDurationSingleDayInd", values[1], "AllowedDurationMultipleDayInd", values[2], "NoteVisibleInd", values[3],
				"ActionCreateInd", values[4], "ApproverReadOnlyInd", values[5], "ApproverVisibleInd", values[6]);
	}

	private Entry add(String typeName, String... namesAndValues) {
		Entry entry = entry(typeName, namesAndValues);
		store.get(entry.type[1]).add(entry);
		return entry;
	}

	private static Entry entry(String typeName, String... namesAndValues) {
		Entry entry = new Entry(type(typeName));
		for (int i = 0; i < namesAndValues.length; i += 2) {
			entry.props.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return entry;
	}

	private Entry find(String set, String property, String value) {
		return store.get(set).stream().filter(e -> e.get(property).equals(value)).findFirst().orElse(null);
	}

	/** The type row of an entity type or set name. */
	private static String[] type(String name) {
		for (String[] type : TYPES) {
			if (type[0].equals(name) || type[1].equals(name)) {
				return type;
			}
		}
		return null;
	}

	/** The atom:id of an entry: base URL, set and key, as Set('k') or Set(A='a',B='b'). */
	private String id(Entry entry) {
		String[] keys = entry.type[2].split(",");
		StringJoiner id = new StringJoiner(",", baseUrl + entry.type[1] + "(", ")");
		for (String key : keys) {
			id.add((keys.length > 1 ? key + "=" : "") + "'" + Objects.toString(entry.get(key), "") + "'");
		}
		return id.toString();
	}

	/** The $filter terms of a query string, "Key EQ 'value'" joined by AND. */
	private static Map<String, String> filter(String query) {
		Map<String, String> terms = new HashMap<>();
		// Only "Key eq 'value'" terms are read, taken from anywhere in $filter, so "or", "not",
		// other operators and functions are not evaluated. A term inside an or-clause still
		// narrows the result as if it were joined by and. Other query options such as $top, $skip,
		// $orderby, $select, $expand and $format are dropped, so answers are always Atom XML,
		// where OData V2 honours these options.
		for (String parameter : query.split("&")) {
			String decoded = URLDecoder.decode(parameter, UTF_8);
			Matcher term = Pattern.compile("(\\w+) EQ '([^']*)'", Pattern.CASE_INSENSITIVE).matcher(decoded);
			while (decoded.startsWith("$filter=") && term.find()) {
				terms.put(term.group(1), term.group(2));
			}
		}
		return terms;
	}

	private String serviceDocument() {
		StringBuilder xml = new StringBuilder(XML + "<service xml:base=\"" + baseUrl + "\" xmlns=\"http://www.w3.org/2007/app\" xmlns:atom=\"" + ATOM
				+ "\" xmlns:sap=\"" + SAP + "\"><workspace><atom:title>Data</atom:title>");
		for (String[] type : TYPES) {
			xml.append("<collection href=\"").append(type[1]).append("\" sap:creatable=\"").append(type[1].equals(REQUESTS)).append("\"><atom:title>")
					.append(type[1]).append("</atom:title></collection>");
		}
		return xml.append("</workspace></service>").toString();
	}

	private String metadata() {
		StringBuilder xml = new StringBuilder(XML + "<edmx:Edmx Version=\"1.0\" xmlns:edmx=\"http://schemas.microsoft.com/ado/2007/06/edmx\" xmlns:m=\""
				+ META + "\" xmlns:sap=\"" + SAP + "\"><edmx:DataServices m:DataServiceVersion=\"2.0\"><Schema Namespace=\"" + NS
				+ "\" xmlns=\"http://schemas.microsoft.com/ado/2008/09/edm\">");
		for (String[] type : TYPES) {
			xml.append("<EntityType Name=\"").append(type[0]).append("\"><Key>");
			for (String key : type[2].split(",")) {
				xml.append("<PropertyRef Name=\"").append(key).append("\"/>");
			}
			properties(xml.append("</Key>"), type[3]);
			for (String[] navigation : NAVIGATIONS) {
				if (navigation[0].equals(type[0])) {
					xml.append("<NavigationProperty Name=\"").append(navigation[1]).append("\" Relationship=\"").append(NS).append('.').append(navigation[0])
							.append('_').append(navigation[1]).append("\" FromRole=\"").append(navigation[0]).append("\" ToRole=\"").append(navigation[2]).append("\"/>");
				}
			}
			xml.append("</EntityType>");
		}
		properties(xml.append("<ComplexType Name=\"LeaveRequestAddFields\">"), ADDITIONAL_FIELDS).append("</ComplexType>");
		for (String[] navigation : NAVIGATIONS) {
			xml.append("<Association Name=\"").append(navigation[0]).append('_').append(navigation[1]).append("\"><End Type=\"").append(NS).append('.')
					.append(navigation[0]).append("\" Multiplicity=\"1\" Role=\"").append(navigation[0]).append("\"/><End Type=\"").append(NS).append('.')
					.append(navigation[2]).append("\" Multiplicity=\"*\" Role=\"").append(navigation[2]).append("\"/></Association>");
		}
		xml.append("<EntityContainer Name=\"").append(NS).append("_Entities\" m:IsDefaultEntityContainer=\"true\">");
		for (String[] type : TYPES) {
			xml.append("<EntitySet Name=\"").append(type[1]).append("\" EntityType=\"").append(NS).append('.').append(type[0]).append("\"/>");
		}
		for (String[] navigation : NAVIGATIONS) {
			xml.append("<AssociationSet Name=\"").append(navigation[0]).append('_').append(navigation[1]).append("Set\" Association=\"").append(NS)
					.append('.').append(navigation[0]).append('_').append(navigation[1]).append("\"><End EntitySet=\"").append(type(navigation[0])[1])
					.append("\" Role=\"").append(navigation[0]).append("\"/><End EntitySet=\"").append(type(navigation[2])[1]).append("\" Role=\"")
					.append(navigation[2]).append("\"/></AssociationSet>");
		}
		return xml.append("</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>").toString();
	}

	private static StringBuilder properties(StringBuilder xml, String properties) {
		for (String property : properties.split(";")) {
			String[] parts = property.split(" ", 3);
			xml.append("<Property Name=\"").append(parts[0]).append("\" Type=\"").append(EDM_TYPES.get(parts[1])).append("\" sap:label=\"")
					.append(parts[2]).append("\"/>");
		}
		return xml;
	}

	private String feed(String set, List<Entry> entries) {
		// Neither the feed nor its entries get an updated or author element, although Atom
		// requires both on every feed and entry.
		StringBuilder xml = new StringBuilder(XML + "<feed xml:base=\"" + baseUrl + "\" xmlns=\"" + ATOM + "\" xmlns:m=\"" + META + "\" xmlns:d=\"" + DATA
				+ "\"><id>" + baseUrl + set + "</id><title type=\"text\">" + set + "</title><link href=\"" + set + "\" rel=\"self\" title=\"" + set + "\"/>");
		for (Entry entry : entries) {
			writeEntry(xml, entry, false);
		}
		return xml.append("</feed>").toString();
	}

	/** Writes an entry with its inline entries; a document's root entry declares the namespaces. */
	private StringBuilder writeEntry(StringBuilder xml, Entry entry, boolean root) {
		String href = escape(id(entry).substring(baseUrl.length()));
		xml.append("<entry").append(root ? " xml:base=\"" + baseUrl + "\" xmlns=\"" + ATOM + "\" xmlns:m=\"" + META + "\" xmlns:d=\"" + DATA + "\"" : "")
				.append("><id>").append(escape(id(entry))).append("</id><title type=\"text\">").append(href).append("</title><link href=\"").append(href)
				.append("\" rel=\"edit\" title=\"").append(entry.type[0]).append("\"/>");
		for (String[] navigation : NAVIGATIONS) {
			if (navigation[0].equals(entry.type[0])) {
				// Inline entries are always written into the m:inline feed. An OData service sends
				// them inline only when $expand asks for the navigation, and otherwise sends a
				// link alone.
				xml.append("<link href=\"").append(href).append('/').append(navigation[1]).append("\" rel=\"").append(DATA).append("/related/")
						.append(navigation[1]).append("\" type=\"application/atom+xml;type=feed\" title=\"").append(navigation[1]).append("\"><m:inline><feed>");
				for (Entry inline : entry.inline.getOrDefault(navigation[1], List.of())) {
					writeEntry(xml, inline, false);
				}
				xml.append("</feed></m:inline></link>");
			}
		}
		xml.append("<content type=\"application/xml\"><m:properties>");
		for (String property : entry.type[3].split(";")) {
			String name = property.substring(0, property.indexOf(' '));
			Object value = entry.props.get(name);
			if (value instanceof Map) {
				xml.append("<d:").append(name).append('>');
				((Map<?, ?>) value).forEach((field, text) -> xml.append("<d:").append(field).append('>').append(escape(text)).append("</d:").append(field).append('>'));
				xml.append("</d:").append(name).append('>');
			} else if (value != null) {
				xml.append("<d:").append(name).append('>').append(escape(value)).append("</d:").append(name).append('>');
			}
		}
		return xml.append("</m:properties></content></entry>");
	}

	private static Reply error(int status, String code, String message) {
		return new Reply(status, "application/xml", XML + "<error xmlns=\"" + META + "\"><code>" + code + "</code><message xml:lang=\"en\">"
				+ escape(message) + "</message></error>");
	}

	private static org.w3c.dom.Document newDocument(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static List<Element> children(Node parent) {
		List<Element> children = new ArrayList<>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				children.add((Element) child);
			}
		}
		return children;
	}

	private static String escape(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The day of an Edm.DateTime ("yyyy-MM-dd'T'HH:mm:ss") or of a yyyyMMdd date, or null. */
	private static LocalDate day(String value) {
		String digits = value == null ? "" : value.replaceAll("\\D", "");
		return digits.length() < 8 ? null : LocalDate.parse(digits.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
	}

	/** An Edm.DateTime at midnight, "yyyy-MM-dd'T'HH:mm:ss". */
	private static String date(LocalDate day) {
		return day + "T00:00:00";
	}

	/** An Edm.Time, "PThhHmmMssS". */
	private static String time(LocalTime time) {
		return String.format("PT%02dH%02dM%02dS", time.getHour(), time.getMinute(), time.getSecond());
	}

	private static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
