/*
 * Stand-in for the messaging server that the app registers with and sends its OData requests through, a
 * server that can't be had here. It listens on loopback for the client's HTTP POSTs to .../tm, each a TM
 * packet (com.sybase.messaging.traveler.TmServerPackets) that carries an MO call, and answers:
 * - GetKeys with its own RSA key; the version request with jmo=false;
 * - DeviceManagement.AddDeviceRegistration with a new activation code when user and password are its own;
 *   DeleteDeviceRegistration, which a device sends before it activates again, drops the device's waiting requests
 *   and its registration;
 * - a device that registers, at its first call, with MocaClientAgent.Init first for its 134 long-poll, which has it
 *   clear its settings and queues and ask for the server's settings again;
 * - MOInternalMO.Echo; SettingsExchange.GetDeviceSettings, which queues the PropChange that sets property
 *   3000 to the OData stand-in's URL for the device's 134 long-poll (an idle poll ends with a ping timeout);
 * - SupBridge SupMessageChannel.Execute, whose enclosed request it hands to the OData stand-in
 *   (com.sap.mobile.hcm.leaverequest.stubs.ODataService, started with it) with its method, headers, body
 *   and Basic credentials, answering with the JSON envelope that the client reads.
 * Any other call carrying an activation code that it did not give to that user is refused. The activation code
 * given on the command line is the one an administrator gave the user. Its packets are the client's own TM
 * classes, which write with android.util's Base64 streams, so it runs with the build's compile class path,
 * Robolectric's android-all jar among it:
 *     mvn -B -q compile dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/classpath
 *     java -cp target/classes:$(cat target/classpath) com.sybase.mo.MessagingServer <port> <user> <password> <activation code>
 */
package com.sybase.mo;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sap.mobile.hcm.leaverequest.stubs.ODataService;
import com.sun.net.httpserver.HttpServer;
import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonObject;
import com.sybase.afx.json.JsonReader;
import com.sybase.messaging.common.Cryptographer;
import com.sybase.messaging.traveler.TmConstants.eCmdId;
import com.sybase.messaging.traveler.TmConstants.eTmExtendedErrorCode;
import com.sybase.messaging.traveler.TmPacket;
import com.sybase.messaging.traveler.TmServerPackets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MessagingServer {

	/** How long a 134 poll is held when the server has no request for the device; -DpollSeconds=N sets it. */
	private static final int POLL_SECONDS = Integer.getInteger("pollSeconds", 60);
	private static final String SETTINGS_EXCHANGE = "monet:SettingsExchange.dll:SettingsExchange.";

	/** One parameter of a reply. */
	private record Param(String name, int type, int passType, Object value) {
	}

	private final Cryptographer.MoRSAKeyPair keys = new Cryptographer.MoRSAKeyPair();
	private final byte[] keyBlob = TmServerPackets.keyBlob(keys.getPublicKey().getWrappedKey());
	private final String user;
	private final String password;
	private final ODataService odata;
	/** The user that each activation code was given to. */
	private final Map<String, String> users = new ConcurrentHashMap<>();
	/** The server's requests waiting for each device's 134 poll; one that a poll could not deliver goes back first. */
	private final Map<String, BlockingDeque<byte[]>> requests = new ConcurrentHashMap<>();
	/** The devices registered since they first called or last deleted their registration. */
	private final Set<String> devices = ConcurrentHashMap.newKeySet();
	private final AtomicInteger requestId = new AtomicInteger();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	private MessagingServer(String user, String password, String activationCode, ODataService odata) throws Exception {
		this.user = user;
		this.password = password;
		this.odata = odata;
		users.put(activationCode, user);
	}

	/** Starts the server at 127.0.0.1:port (0 picks a free one) with the OData stand-in beside it on a free port. */
	public static MessagingServer start(int port, String user, String password, String activationCode) throws Exception {
		MessagingServer messaging = new MessagingServer(user, password, activationCode, ODataService.start(0, user, password));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			try {
				if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().endsWith("/tm")) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					List<Runnable> undelivered = new ArrayList<>();
					if (!messaging.serve(exchange.getRequestBody(), reply, undelivered)) {
						exchange.getResponseHeaders().add("x-oberror", "Timeout");
					}
					exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
					try {
						exchange.sendResponseHeaders(200, reply.size() == 0 ? -1 : reply.size());
						exchange.getResponseBody().write(reply.toByteArray());
					} catch (IOException e) {
						// the device gave up this poll, as a client that stops does
						undelivered.forEach(Runnable::run);
						throw e;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		server.start();
		messaging.server = server;
		return messaging;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.err.println("usage: MessagingServer <port> <user> <password> <activation code>");
			System.exit(2);
		}
		MessagingServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
		System.out.println("Messaging server at 127.0.0.1:" + server.getPort() + " for user " + args[1] + " with activation code " + args[3]
				+ "; OData service at " + server.odata.getBaseUrl());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Answers one TM packet; false when a poll ended with no request for the device. A poll that takes a request
	 * adds to undelivered how to put it back.
	 */
	private boolean serve(InputStream in, OutputStream out, List<Runnable> undelivered) throws Exception {
		TmPacket request = TmServerPackets.read(in, keys.getPrivateKey());
		if (request.getCmdId() == eCmdId.GetKeys) {
			TmServerPackets.writeKeys(out, request, keyBlob);
			return true;
		}
		Map<String, String> route = new HashMap<>();
		String destUri = request.getDestUri();
		for (String arg : destUri.substring(destUri.indexOf('?') + 1).split("&")) {
			route.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		}
		byte[] reply;
		if (route.containsKey("getversion")) {
			reply = "ServerVersionString=1.0.0.0\nMOProtocolVersion=12\njmo=false\n".getBytes(UTF_8);
		} else if (!route.containsKey("noauth") && !request.getUserId().split("@")[0].equals(users.get(route.get("valcode")))) {
			TmServerPackets.write(out, request, eCmdId.AuthFail, eTmExtendedErrorCode.InvalidValCode, new byte[0]);
			return true;
		} else {
			MoDataInputStream call = new MoDataInputStream(request.getIncomingBodyStream(), (byte) 0, false);
			MoHeader header = new MoHeader();
			header.readFromStream(call);
			String name = call.readString(header.getClassNameLength()) + "." + call.readString(header.getMethodNameLength());
			String device = route.get("devid");
			BlockingDeque<byte[]> queue = requests.computeIfAbsent(device, id -> new LinkedBlockingDeque<>());
			if (devices.add(device)) {
				queue.offerFirst(request(MocaClientAgent.MOCA_CLIENT_OBJECT_NAME, MocaClientAgent.SA_INIT_METHOD));
			}
			reply = header.getCommand() == 134 ? queue.poll(POLL_SECONDS, TimeUnit.SECONDS) : call(name, call, header.getParamCount(), device, queue);
			byte[] polled = reply;
			if (header.getCommand() == 134 && polled != null) {
				undelivered.add(() -> queue.offerFirst(polled));
			}
			if (reply == null) {
				return false;
			}
		}
		TmServerPackets.write(out, request, eCmdId.Data, eTmExtendedErrorCode.NoErr, reply);
		return true;
	}

	/** Runs one MO call and gives the reply's MO stream. */
	private byte[] call(String name, MoDataInputStream in, int paramCount, String device, BlockingDeque<byte[]> queue) throws Exception {
		switch (name) {
		case "monet:DeviceManagement.dll:DeviceManagement.AddDeviceRegistration": {
			Map<String, Object> params = params(in, paramCount);
			String userName = ((String) params.get("sUserName")).split("@")[0];
			String code = "";
			if (userName.equals(user) && password.equals(params.get("sSUPPassword"))) {
				code = String.valueOf(100000 + random.nextInt(900000));
				users.put(code, userName);
			}
			return reply(101, new Param("sActivationCode", MoDataTypes.TYPE_STRING, MoParameterPassTypes.PT_BY_REF, code),
					new Param("iErrorCode", MoDataTypes.TYPE_INT32, MoParameterPassTypes.PT_BY_REF, code.isEmpty() ? 100 : 0),
					new Param("sErrorMessage", MoDataTypes.TYPE_STRING, MoParameterPassTypes.PT_BY_REF, code.isEmpty() ? "Wrong user or password" : ""));
		}
		case "monet:DeviceManagement.dll:DeviceManagement.DeleteDeviceRegistration":
			queue.clear();
			devices.remove(device);
			return reply(101, new Param("iErrorCode", MoDataTypes.TYPE_INT32, MoParameterPassTypes.PT_BY_REF, 0),
					new Param("sErrorMessage", MoDataTypes.TYPE_STRING, MoParameterPassTypes.PT_BY_REF, ""));
		case SETTINGS_EXCHANGE + "GetDeviceSettings":
			queue.add(propChange());
			return reply(101);
		case "MOInternalMO.Echo":
		case SETTINGS_EXCHANGE + "SetServerPropGroup":
			return reply(101);
		case "monet:SupBridge.dll:SupMessageChannel.Execute":
			return execute(params(in, paramCount));
		default:
			return reply(108, new Param(MoConstants.ERROR_PARAM_ERROR_CODE, MoDataTypes.TYPE_INT32, MoParameterPassTypes.PT_BY_VAL,
					MoExceptionMessages.MOCA_OBJECT_NOT_REGISTERED),
					new Param(MoConstants.ERROR_PARAM_NATIVE_ERROR_CODE, MoDataTypes.TYPE_INT32, MoParameterPassTypes.PT_BY_VAL, 0),
					new Param(MoConstants.ERROR_PARAM_MESSAGE, MoDataTypes.TYPE_STRING, MoParameterPassTypes.PT_BY_VAL, "No call " + name),
					new Param(MoConstants.ERROR_PARAM_DETAIL, MoDataTypes.TYPE_STRING, MoParameterPassTypes.PT_BY_VAL, ""));
		}
	}

	/** The server's request that sets property 3000, the application end point, to the OData stand-in's URL. */
	private byte[] propChange() throws Exception {
		MoRecordset changes = new MoRecordset();
		changes.createField(MocaSettingsExchange.MOCA_PROP_ID_NAME, MoRecordset.FT_INT);
		changes.createField(MocaSettingsExchange.MOCA_PROP_SUBFOLDER_NAME, MoRecordset.FT_STRING);
		changes.createField(MocaSettingsExchange.MOCA_PROP_NEW_VALUE_NAME, MoRecordset.FT_STRING);
		changes.createField(MocaSettingsExchange.MOCA_PROP_DISPLAY_MODE, MoRecordset.FT_INT);
		MoRow row = changes.newRow();
		row.setInt(0, 3000);
		row.setString(1, "");
		row.setString(2, odata.getBaseUrl());
		row.setInt(3, 0);
		changes.addRow(row);
		return request(MocaSettingsExchange.MOCA_SETTINGS_OBJECT, MocaSettingsExchange.MOCA_PROP_CHANGE,
				new Param(MocaSettingsExchange.MOCA_MOD_TIME_NAME, MoDataTypes.TYPE_WTIME, MoParameterPassTypes.PT_BY_VAL, Calendar.getInstance()),
				new Param(MocaSettingsExchange.MOCA_CHANGE_SET_NAME, MoDataTypes.TYPE_RECORDSET, MoParameterPassTypes.PT_BY_VAL, changes));
	}

	/** The server's request to a device's MOCA object, as a 134 poll delivers it: object, method, parameters, a new RequestID last. */
	private byte[] request(String object, String method, Param... params) throws Exception {
		List<Param> all = new ArrayList<>();
		all.add(new Param("", MoDataTypes.TYPE_STRING, MoParameterPassTypes.PT_OBJECT_NAME, object));
		all.add(new Param("", MoDataTypes.TYPE_STRING, MoParameterPassTypes.PT_METHOD_NAME, method));
		all.addAll(List.of(params));
		all.add(new Param("", MoDataTypes.TYPE_INT32, MoParameterPassTypes.PT_REQUEST_ID, requestId.incrementAndGet()));
		return reply(134, all.toArray(new Param[0]));
	}

	/**
	 * Execute: baHeaders is the JSON array [{"url":...},{"request":method},{header:value}...], sUpa the Base64 of
	 * user:password, baData the body. The reply's baData is the OData stand-in's answer as
	 * {"responseCode":"200","responseMsg":...,"headers":{...},"body":...}, a text body as is, others in Base64.
	 */
	private byte[] execute(Map<String, Object> params) throws Exception {
		String url = null;
		String method = null;
		Map<String, String> headers = new LinkedHashMap<>();
		for (Object part : (JsonArray) JsonReader.parse(new String(((MoBinary) params.get("baHeaders")).getBytes(), UTF_8))) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) part).entrySet()) {
				if (entry.getKey().equals("url")) {
					url = (String) entry.getValue();
				} else if (entry.getKey().equals("request")) {
					method = (String) entry.getValue();
				} else {
					headers.put((String) entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		headers.put("Authorization", "Basic " + params.get("sUpa"));
		URI target = URI.create(url);
		ODataService.Reply answer = odata.handle(method, target.getRawPath() + (target.getRawQuery() == null ? "" : "?" + target.getRawQuery()),
				headers, ((MoBinary) params.get("baData")).getBytes());
		JsonObject replyHeaders = new JsonObject();
		answer.headers.forEach((header, value) -> replyHeaders.put(header.toLowerCase(), value));
		replyHeaders.put("content-length", String.valueOf(answer.body.length));
		String type = replyHeaders.getString("content-type");
		JsonObject envelope = new JsonObject();
		envelope.put("responseCode", String.valueOf(answer.status));
		envelope.put("responseMsg", answer.status < 300 ? "OK" : "Error");
		envelope.put("headers", replyHeaders);
		envelope.put("body", type.contains("xml") || type.contains("html") || type.contains("text") ? new String(answer.body, UTF_8)
				: Base64.getEncoder().encodeToString(answer.body));
		return reply(101, new Param("baData", MoDataTypes.TYPE_BYTES, MoParameterPassTypes.PT_BY_REF, new MoBinary(envelope.toString().getBytes(UTF_8))));
	}

	/** A call's parameters by name, read as MoObject.parseStream reads them. */
	private static Map<String, Object> params(MoDataInputStream in, int count) throws MoException {
		Map<String, Object> params = new HashMap<>();
		MoParamHeader header = new MoParamHeader();
		for (int i = 0; i < count; i++) {
			header.readFromStream(in);
			String name = in.readString(header.getParamNameLength());
			params.put(name, in.readObject(null, header.getDataType()));
		}
		return params;
	}

	/** The 7-byte header of an MO reply, as MoResponse reads it: version, flags, size, command, parameter count. */
	static void writeReplyHeader(MoDataOutputStream out, int command, int count) throws Exception {
		out.writeByte(12);
		out.writeByte(0);
		out.writeUnsignedShort(7);
		out.writeUnsignedShort(command);
		out.writeByte(count);
	}

	/** The reply's MO stream: the 7-byte header MoResponse reads, then each parameter as MoParam writes it. */
	private static byte[] reply(int command, Param... params) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		MoDataOutputStream out = new MoDataOutputStream(bytes, (byte) 0, false);
		writeReplyHeader(out, command, params.length);
		for (Param param : params) {
			new MoParamHeader((short) param.type, (short) param.passType, (short) param.name.length()).writeToStream(out);
			out.writeString(param.name, (byte) 0, false);
			if (param.value instanceof MoRecordset) {
				((MoRecordset) param.value).writeToStream(out);
			} else {
				out.writeObject(param.type, param.value);
			}
		}
		return bytes.toByteArray();
	}
}
