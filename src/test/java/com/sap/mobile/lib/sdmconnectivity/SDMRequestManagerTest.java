/*
 * Drives SDMRequestManager against an in-process HTTP server on the loopback address. The server
 * records each request's method, path, Authorization header and body, and its trace headers. It
 * answers with a status chosen from the path and method. Every request goes through the
 * synchronous helper sendTo. sendTo makes an asynchronous request and waits for the listener to
 * put one line into the results queue. It then returns that line, so each test reads callbacks in
 * the order it sent the requests. setUp configures basic credentials and the HTTP handler class.
 * tearDown terminates the manager before stopping the server.
 */
package com.sap.mobile.lib.sdmconnectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMConstants;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferences;
import com.sap.mobile.lib.supportability.SDMLogger;
import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;
import com.sap.smd.e2e.trace.bustrans.impl.TraceController;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class SDMRequestManagerTest {

	private HttpServer server;
	private String baseUrl;
	/** "METHOD path Authorization body" of each request the server got. */
	private final List<String> received = new CopyOnWriteArrayList<String>();
	/** SAP-PASSPORT and X-CorrelationID headers of each request. */
	private final List<String> traceHeaders = new CopyOnWriteArrayList<String>();
	/** "onSuccess status body" or "onError status errorCode" of each request. */
	private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
	/**
	 * A new manager is built in startServer for each test, with the user name and password that
	 * every request must send.
	 */
	private SDMRequestManager manager;
	private SDMPreferences preferences;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; backlog 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The request body is drained one byte at a time, so POST and PUT bodies show up
				// in full in the record.
				for (int b; (b = in.read()) >= 0;) body.write(b);
				String path = exchange.getRequestURI().getPath();
				// A header that was not sent appears as the text "null", which the last trace test
				// relies on.
				traceHeaders.add(exchange.getRequestHeaders().getFirst("SAP-PASSPORT") + " " + exchange.getRequestHeaders().getFirst("X-CorrelationID"));
				received.add(exchange.getRequestMethod() + " " + path + " "
						+ exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
				// For example, GET /odata/missing gets 404, GET /odata/secret gets 401, a POST
				// elsewhere gets 201, and any other method elsewhere gets 200.
				int status = path.endsWith("missing") ? 404 : path.endsWith("secret") ? 401
						: "POST".equals(exchange.getRequestMethod()) ? 201 : 200;
				byte[] answer = ("<answer>" + exchange.getRequestMethod() + "</answer>").getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "application/xml");
				// The exact content length is sent, so the listener can size its buffer from the
				// response entity.
				exchange.sendResponseHeaders(status, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		// The real port is read back after start because it was not known when the server was
		// created.
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/odata/";

		SDMLogger logger = new SDMLogger();
		preferences = new SDMPreferences(RuntimeEnvironment.getApplication(), logger);
		// The plain HTTP handler class is selected explicitly, so the last test can change this
		// preference and watch the lookup fail.
		preferences.setStringPreference(ISDMPreferences.SDM_CONNECTIVITY_HANDLER_CLASS_NAME, SDMConstants.SDM_HTTP_HANDLER_CLASS);
		SDMConnectivityParameters parameters = new SDMConnectivityParameters();
		parameters.setBaseUrl(baseUrl);
		parameters.setUserName("user");
		parameters.setUserPassword("secret");
		manager = new SDMRequestManager(logger, preferences, parameters, 1);
	}

	@After
	public void stopServer() {
		// The manager is terminated before the server stops; the last test has already terminated
		// it once, so a second call must be tolerated.
		manager.terminate();
		server.stop(0);
	}

	private String send(int method, String path, String data) throws Exception {
		return sendTo(baseUrl + path, method, data);
	}

	private String sendTo(String url, int method, String data) throws Exception {
		SDMBaseRequest request = new SDMBaseRequest();
		request.setRequestUrl(url);
		request.setRequestMethod(method);
		if (data != null) request.setData(data.getBytes("UTF-8"));
		request.setListener(new ISDMNetListener() {
			public void onSuccess(ISDMRequest request, ISDMResponse response) {
				try {
					InputStream in = response.getEntity().getContent();
					// The buffer length comes from the Content-Length that the server set, for
					// example 18 bytes for "<answer>GET</answer>".
					byte[] body = new byte[(int) response.getEntity().getContentLength()];
					in.read(body);
					results.add("onSuccess " + response.getStatusLine().getStatusCode() + " " + new String(body, "UTF-8"));
				} catch (Exception e) {
					results.add("onSuccess " + e);
				}
			}

			public void onError(ISDMRequest request, ISDMResponse response, ISDMRequestStateElement state) {
				results.add("onError " + state.getHttpStatusCode() + " " + state.getErrorCode());
			}
		});
		manager.makeRequest(request);
		// Callbacks arrive on another thread. The test waits up to 20 seconds, and no result at
		// all fails the test with the URL.
		String result = results.poll(20, TimeUnit.SECONDS);
		assertNotNull("no answer for " + url, result);
		return result;
	}

	@Test
	public void sendsEachMethodWithBasicAuthAndReportsSuccessAndErrors() throws Exception {
		// Every recorded request must carry exactly this Authorization value, which is built from
		// the configured user name and password.
		String auth = "Basic dXNlcjpzZWNyZXQ=";
		assertEquals("onSuccess 200 <answer>GET</answer>", send(ISDMRequest.REQUEST_METHOD_GET, "Items", null));
		assertEquals("onSuccess 201 <answer>POST</answer>", send(ISDMRequest.REQUEST_METHOD_POST, "Items", "<entry/>"));
		assertEquals("onSuccess 200 <answer>PUT</answer>", send(ISDMRequest.REQUEST_METHOD_PUT, "Items('1')", "<entry>1</entry>"));
		assertEquals("onSuccess 200 <answer>DELETE</answer>", send(ISDMRequest.REQUEST_METHOD_DELETE, "Items('1')", null));
		// A 404 is reported through onError with the generic HTTP error code rather than
		// onSuccess.
		assertEquals("onError 404 " + ISDMRequestStateElement.HTTP_ERROR, send(ISDMRequest.REQUEST_METHOD_GET, "missing", null));
		// A 401 is reported with the authentication error code instead of the generic HTTP one.
		assertEquals("onError 401 " + ISDMRequestStateElement.AUTHENTICATION_ERROR, send(ISDMRequest.REQUEST_METHOD_GET, "secret", null));
		// GET and DELETE send no body, so their records end with the separating space.
		assertEquals("GET /odata/Items " + auth + " ", received.get(0));
		assertEquals("POST /odata/Items " + auth + " <entry/>", received.get(1));
		assertEquals("PUT /odata/Items('1') " + auth + " <entry>1</entry>", received.get(2));
		assertEquals("DELETE /odata/Items('1') " + auth + " ", received.get(3));
	}

	@Test
	public void tracedRequestCarriesPassportAndIsRecorded() throws Exception {
		// Starting a transaction result turns on tracing, so the request sent inside the try must
		// carry trace headers; finally stops tracing even if the assertion fails.
		TraceController.getInstance().startTransactionResult("LeaveRequest");
		try {
			assertEquals("onSuccess 200 <answer>GET</answer>", send(ISDMRequest.REQUEST_METHOD_GET, "Items", null));
		} finally {
			TraceController.getInstance().stopTransactionResult();
		}
		String root = TraceController.getInstance().getRootContextId().getHex();
		// The passport must be four hex digits, then the root context id, then 32 more hex digits.
		// The correlation id must be the root id, a number and 1, joined by dashes.
		assertTrue(traceHeaders.get(0), traceHeaders.get(0).matches("\\p{XDigit}{4}" + root + "\\p{XDigit}{32} " + root + "-\\d+-1"));
		String transaction = new String(BusTransXmlWriter.getInstance().getTransactionXML(), "UTF-8");
		// The recorded transaction XML holds the request line with the full URL and the 200
		// response code.
		assertTrue(transaction, transaction.contains("<Content>GET " + baseUrl + "Items HTTP/1.1</Content>"));
		assertTrue(transaction, transaction.contains("<Response code=\"200\""));
		send(ISDMRequest.REQUEST_METHOD_GET, "Items", null);
		// Once tracing is stopped, the second request sends neither header.
		assertEquals("null null", traceHeaders.get(1));
	}

	@Test
	public void reportsUnreachableServerAndUnknownHandlerClass() throws Exception {
		// The socket is bound only to learn a free port and is closed at once, so connecting to
		// that port is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/odata/Items";
		socket.close();
		// A refused connection gets no HTTP status, so onError reports 0 with the network error
		// code.
		assertEquals("onError 0 " + ISDMRequestStateElement.NETWORK_ERROR, sendTo(closed, ISDMRequest.REQUEST_METHOD_GET, null));

		manager.terminate();
		// The handler class name now points to a class that does not exist.
		preferences.setStringPreference(ISDMPreferences.SDM_CONNECTIVITY_HANDLER_CLASS_NAME, "com.sap.mobile.lib.sdmconnectivity.NoSuchHandler");
		// The request still ends in onError with status 0 and the client error code.
		assertEquals("onError 0 " + ISDMRequestStateElement.CLIENT_ERROR, send(ISDMRequest.REQUEST_METHOD_GET, "Items", null));
		// The empty record shows that neither failing request reached the test server.
		assertEquals(0, received.size());
	}
}
