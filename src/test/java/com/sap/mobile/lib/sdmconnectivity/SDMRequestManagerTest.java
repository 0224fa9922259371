package com.sap.mobile.lib.sdmconnectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class SDMRequestManagerTest {

	private HttpServer server;
	private String baseUrl;
	/** "METHOD path Authorization body" of each request the server got. */
	private final List<String> received = new CopyOnWriteArrayList<String>();
	/** "onSuccess status body" or "onError status errorCode" of each request. */
	private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
	private SDMRequestManager manager;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b; (b = in.read()) >= 0;) body.write(b);
				String path = exchange.getRequestURI().getPath();
				received.add(exchange.getRequestMethod() + " " + path + " "
						+ exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
				int status = path.endsWith("missing") ? 404 : path.endsWith("secret") ? 401
						: "POST".equals(exchange.getRequestMethod()) ? 201 : 200;
				byte[] answer = ("<answer>" + exchange.getRequestMethod() + "</answer>").getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "application/xml");
				exchange.sendResponseHeaders(status, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/odata/";

		SDMLogger logger = new SDMLogger();
		SDMPreferences preferences = new SDMPreferences(RuntimeEnvironment.getApplication(), logger);
		preferences.setStringPreference(ISDMPreferences.SDM_CONNECTIVITY_HANDLER_CLASS_NAME, SDMConstants.SDM_HTTP_HANDLER_CLASS);
		SDMConnectivityParameters parameters = new SDMConnectivityParameters();
		parameters.setBaseUrl(baseUrl);
		parameters.setUserName("user");
		parameters.setUserPassword("secret");
		manager = new SDMRequestManager(logger, preferences, parameters, 1);
	}

	@After
	public void stopServer() {
		manager.terminate();
		server.stop(0);
	}

	private String send(int method, String path, String data) throws Exception {
		SDMBaseRequest request = new SDMBaseRequest();
		request.setRequestUrl(baseUrl + path);
		request.setRequestMethod(method);
		if (data != null) request.setData(data.getBytes("UTF-8"));
		request.setListener(new ISDMNetListener() {
			public void onSuccess(ISDMRequest request, ISDMResponse response) {
				try {
					InputStream in = response.getEntity().getContent();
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
		String result = results.poll(20, TimeUnit.SECONDS);
		assertNotNull("no answer for " + path, result);
		return result;
	}

	@Test
	public void sendsEachMethodWithBasicAuthAndReportsSuccessAndErrors() throws Exception {
		String auth = "Basic dXNlcjpzZWNyZXQ=";
		assertEquals("onSuccess 200 <answer>GET</answer>", send(ISDMRequest.REQUEST_METHOD_GET, "Items", null));
		assertEquals("onSuccess 201 <answer>POST</answer>", send(ISDMRequest.REQUEST_METHOD_POST, "Items", "<entry/>"));
		assertEquals("onSuccess 200 <answer>PUT</answer>", send(ISDMRequest.REQUEST_METHOD_PUT, "Items('1')", "<entry>1</entry>"));
		assertEquals("onSuccess 200 <answer>DELETE</answer>", send(ISDMRequest.REQUEST_METHOD_DELETE, "Items('1')", null));
		assertEquals("onError 404 " + ISDMRequestStateElement.HTTP_ERROR, send(ISDMRequest.REQUEST_METHOD_GET, "missing", null));
		assertEquals("onError 401 " + ISDMRequestStateElement.AUTHENTICATION_ERROR, send(ISDMRequest.REQUEST_METHOD_GET, "secret", null));
		assertEquals("GET /odata/Items " + auth + " ", received.get(0));
		assertEquals("POST /odata/Items " + auth + " <entry/>", received.get(1));
		assertEquals("PUT /odata/Items('1') " + auth + " <entry>1</entry>", received.get(2));
		assertEquals("DELETE /odata/Items('1') " + auth + " ", received.get(3));
	}
}
