package com.sybase.messaging.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.sybase.messaging.common.AndroidContext;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {

	/** The JDK's HTTP server, as the messaging server stand-in's, sends the header's name as "X-oberror". */
	@Test
	public void aPollThatTheServerEndsWithItsTimeoutIsAPingTimeout() throws Exception {
		AndroidContext.setContext(RuntimeEnvironment.getApplication());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.getResponseHeaders().add("x-oberror", "Timeout");
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			ServerConnection connection = new ServerConnection();
			connection.connect("http://127.0.0.1:" + server.getAddress().getPort() + "/tm");
			connection.getOutputStream().write(0);
			assertEquals("Got ping timeout from server", assertThrows(IOException.class, connection::getResponseCode).getMessage());
		} finally {
			server.stop(0);
		}
	}
}
