/*
 * Checks how JSON replies from the messaging tunnel become HTTP responses.
 * SUPResponse.prepareResponse accepts the JSON text, a ResponseObject holding text, or a
 * ResponseObject holding an in-memory binary, and sets status, reason, headers and entity from
 * responseCode, responseMsg, headers and body. A pushed message takes another path, through the
 * lite object's run method, and reaches the push handler with its correlation id. setUp
 * initialises the user manager before each test.
 */
package com.sybase.mobile.lib.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.sap.mobile.lib.sdmconnectivity.ISDMNetListener;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequest;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestStateElement;
import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sybase.mo.MoBinary;
import com.sybase.mo.MoParam;
import com.sybase.mo.MoParamList;
import com.sybase.mo.MoParameterPassTypes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SUPResponseTest {

	@Before
	public void setUp() throws Exception {
		ODPUserManager.initInstance(RuntimeEnvironment.getApplication(), "SUPResponseTest");
	}

	static byte[] content(ISDMResponse response) throws Exception {
		InputStream in = ((HttpResponse) response).getEntity().getContent();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the entity stream one byte at a time until read returns -1 at its end.
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return out.toByteArray();
	}

	static String text(ISDMResponse response) throws Exception {
		return new String(content(response), "UTF-8");
	}

	@Test
	public void aReplyWithoutContentTypeOrLengthHasAnEmptyBody() throws Exception {
		// The headers object is empty, so the reply has neither a content type nor a length.
		ISDMResponse reply = new SUPResponse("c3").prepareResponse(
				"{\"responseCode\":\"204\",\"responseMsg\":\"No Content\",\"headers\":{},\"body\":\"\"}");
		assertEquals(204, ((HttpResponse) reply).getStatusLine().getStatusCode());
		// -1 marks an unknown length on the entity, and the body reads as zero bytes.
		assertEquals(-1, ((HttpResponse) reply).getEntity().getContentLength());
		assertArrayEquals(new byte[0], content(reply));
	}

	@Test
	public void tunnelReplyBecomesResponseWithStatusHeadersAndBody() throws Exception {
		ISDMResponse atom = new SUPResponse("c1").prepareResponse("{\"responseCode\":\"200\",\"responseMsg\":\"OK\","
				+ "\"headers\":{\"content-type\":\"application/atom+xml\",\"content-length\":\"15\"},"
				+ "\"body\":\"<feed>\\u00e4</feed>\"}");
		HttpResponse http = (HttpResponse) atom;
		assertEquals(200, http.getStatusLine().getStatusCode());
		assertEquals("OK", http.getStatusLine().getReasonPhrase());
		assertEquals("application/atom+xml", http.getFirstHeader("content-type").getValue());
		assertEquals(15, http.getEntity().getContentLength());
		assertArrayEquals("<feed>\u00e4</feed>".getBytes("UTF-8"), content(atom));

		// Here responseCode is a JSON number rather than a string and the header names are in
		// mixed case; both are accepted, and the body is base64 that yields the three bytes of
		// Content-Length 3.
		ResponseObject reply = new ResponseObject(null, "{\"responseCode\":201,\"responseMsg\":\"Created\","
				+ "\"headers\":{\"Content-Type\":\"image/png\",\"Content-Length\":\"3\"},\"body\":\"AAH/\"}", false);
		ISDMResponse png = new SUPResponse("c2").prepareResponse(reply);
		assertEquals(201, ((HttpResponse) png).getStatusLine().getStatusCode());
		assertEquals("image/png", ((HttpResponse) png).getFirstHeader("Content-Type").getValue());
		assertArrayEquals(new byte[] { 0, 1, (byte) 0xFF }, content(png));

		MoBinary inMemory = new MoBinary(("{\"responseCode\":\"200\",\"responseMsg\":\"OK\","
				+ "\"headers\":{\"content-type\":\"application/json\"},\"body\":\"{}\"}").getBytes("UTF-8"));
		// The binary holds the same kind of JSON as bytes, and status and headers are read from it
		// just as from text.
		ISDMResponse streamed = new SUPResponse("c4").prepareResponse(new ResponseObject(inMemory, null, true));
		assertEquals(200, ((HttpResponse) streamed).getStatusLine().getStatusCode());
		assertEquals("application/json", ((HttpResponse) streamed).getFirstHeader("content-type").getValue());
	}

	@Test
	public void pushedGzipReplyReachesPushHandlerWithItsCorrelationId() throws Exception {
		// The body is gzipped, then base64-encoded without line breaks, and content-encoding says
		// gzip; the pushed response keeps the compressed bytes, so the test unzips them itself.
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(zipped);
		gzip.write("<entry/>".getBytes("UTF-8"));
		gzip.close();
		String push = "{\"headers\":{\"content-type\":\"application/atom+xml\",\"content-encoding\":\"gzip\"},"
				+ "\"body\":\"" + Base64.encodeToString(zipped.toByteArray(), Base64.NO_WRAP) + "\",\"CoRelationId\":\"p7\"}";
		// The list stands in for an incoming call: a method-name parameter Message and a Data
		// parameter holding the push JSON as UTF-8 bytes.
		MoParamList params = new MoParamList();
		MoParam method = new MoParam();
		method.setPassType(MoParameterPassTypes.PT_METHOD_NAME);
		method.setString("Message");
		params.addParam(method);
		MoParam data = new MoParam();
		data.setName("Data");
		data.setByteArray(push.getBytes("UTF-8"));
		params.addParam(data);
		// A one-element array lets the anonymous handler store the response; the test reads it
		// straight after run, so run must call the handler before it returns.
		final ISDMResponse[] pushed = new ISDMResponse[1];
		SUPLiteMocaObject moca = new SUPLiteMocaObject("SUP");
		moca.setPushHandler(new ISDMNetListener() {
			public void onSuccess(ISDMRequest request, ISDMResponse response) {
				pushed[0] = response;
			}

			public void onError(ISDMRequest request, ISDMResponse response, ISDMRequestStateElement state) {
			}
		});
		moca.run("Execute", params);

		// The push carried no responseCode, yet the response has status 200.
		assertEquals(200, ((HttpResponse) pushed[0]).getStatusLine().getStatusCode());
		assertEquals("p7", ((SDMResponse) pushed[0]).getCorelationId());
		InputStream in = new GZIPInputStream(((HttpResponse) pushed[0]).getEntity().getContent());
		// The unzipped body is the eight bytes of <entry/>, and one read has to return them all.
		byte[] entry = new byte[8];
		assertEquals(8, in.read(entry));
		assertEquals("<entry/>", new String(entry, "UTF-8"));
	}
}
