/*
 * Sends one GET through SDMRequestManager while the messaging client points at a local port where
 * nothing listens. The test checks that the failure reaches the listener's onError as a response
 * carrying a status and a text. The result crosses from the manager's thread to the test thread
 * through a blocking queue.
 */
package com.sybase.mobile.lib.client;

import static org.junit.Assert.assertEquals;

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

import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMOConnectionHandlerTest {

	@Test
	public void requestManagerSendsThroughMessagingClientAndReportsItsErrorReply() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Binding port 0 gets a free port from the system, and closing it leaves that port with no
		// listener, so connections to it are refused.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		ODPUserManager.initInstance(app, "IMOConnectionHandlerTest");
		// The connection is pointed at the closed port on loopback after the user manager is set
		// up with the application.
		ODPClientConnection.getInstance().setConnectionProperties("127.0.0.1", port, "0", "anna", "123");

		SDMLogger logger = new SDMLogger();
		SDMConnectivityParameters parameters = new SDMConnectivityParameters();
		parameters.setBaseUrl("http://gateway/odata/");
		SDMRequestManager manager = new SDMRequestManager(logger, new SDMPreferences(app, logger), parameters, 1);
		final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
		SDMBaseRequest request = new SDMBaseRequest();
		request.setRequestUrl("http://gateway/odata/Items");
		request.setRequestMethod(ISDMRequest.REQUEST_METHOD_GET);
		request.setListener(new ISDMNetListener() {
			public void onSuccess(ISDMRequest request, ISDMResponse response) {
				results.add("onSuccess");
			}

			public void onError(ISDMRequest request, ISDMResponse response, ISDMRequestStateElement state) {
				try {
					// Status and body text go into one string so a single assertEquals checks
					// both; if reading the body throws, the exception text is queued instead and
					// shows in the failure.
					results.add(state.getHttpStatusCode() + " " + SUPResponseTest.text(response));
				} catch (Exception e) {
					results.add(e.toString());
				}
			}
		});
		manager.makeRequest(request);
		// Waits up to 60 s; with no callback poll returns null and the assert fails. terminate
		// runs before the assert, so the manager is stopped either way.
		String result = results.poll(60, TimeUnit.SECONDS);
		manager.terminate();
		// the messaging server is unreachable: its error comes back as the response
		assertEquals("552 Connection refused", result);
	}
}
