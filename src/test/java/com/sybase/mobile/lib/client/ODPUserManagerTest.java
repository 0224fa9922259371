package com.sybase.mobile.lib.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sap.mobile.lib.sdmconfiguration.SDMPreferences;
import com.sap.mobile.lib.sdmconnectivity.ISDMNetListener;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequest;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestStateElement;
import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sap.mobile.lib.sdmconnectivity.SDMBaseRequest;
import com.sap.mobile.lib.sdmconnectivity.SDMConnectivityParameters;
import com.sap.mobile.lib.sdmconnectivity.SDMRequestManager;
import com.sap.mobile.lib.supportability.SDMLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ODPUserManagerTest {

	private Process server;

	/**
	 * Starts the messaging server stand-in, with the OData stand-in beside it, in its own JVM on a free
	 * loopback port for user and password, having given the user the activation code; gives its port.
	 */
	private int startMessagingServer(String user, String password, String activationCode) throws Exception {
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
				System.getProperty("java.class.path"), "com.sybase.mo.MessagingServer", "0", user, password, activationCode)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String started = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
		return Integer.parseInt(started.replaceFirst(".*127\\.0\\.0\\.1:(\\d+) .*", "$1"));
	}

	@After
	public void stopMessagingServer() {
		server.destroy();
	}

	@Test
	public void registersWithActivationCodeAndSendsODataRequestsThroughMessagingServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the messaging client starts only with free storage, which the host reports as none
		ShadowStatFs.registerStats("/", 1000, 500, 500);
		int port = startMessagingServer("anna", "pw", "123456");

		ODPUserManager.initInstance(app, "ODPUserManagerTest");
		final ODPUserManager users = ODPUserManager.getInstance();
		users.setConnectionProfile("127.0.0.1", port, "0");
		assertEquals(580, assertThrows(ODPException.class, () -> users.registerUser("anna", "654321", true)).getErrorCode());
		users.registerUser("anna", "123456", true);
		assertTrue(users.isUserRegistered());
		String endPoint = ODPAppSettings.getApplicationEndPoint();
		assertTrue(endPoint, endPoint.matches("http://127\\.0\\.0\\.1:\\d+/odata/"));

		SDMLogger logger = new SDMLogger();
		SDMConnectivityParameters parameters = new SDMConnectivityParameters();
		parameters.setBaseUrl(endPoint);
		parameters.setUserName("anna");
		parameters.setUserPassword("pw");
		SDMRequestManager manager = new SDMRequestManager(logger, new SDMPreferences(app, logger), parameters, 1);
		final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
		SDMBaseRequest request = new SDMBaseRequest();
		request.setRequestUrl(endPoint);
		request.setRequestMethod(ISDMRequest.REQUEST_METHOD_GET);
		request.setListener(new ISDMNetListener() {
			public void onSuccess(ISDMRequest request, ISDMResponse response) {
				try {
					results.add(SUPResponseTest.text(response));
				} catch (Exception e) {
					results.add(e.toString());
				}
			}

			public void onError(ISDMRequest request, ISDMResponse response, ISDMRequestStateElement state) {
				results.add("error " + state.getHttpStatusCode());
			}
		});
		manager.makeRequest(request);
		String serviceDocument = results.poll(60, TimeUnit.SECONDS);
		manager.terminate();
		assertTrue(serviceDocument, serviceDocument.contains("<collection href=\"LeaveRequestCollection\""));
	}
}
