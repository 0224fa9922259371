/*
 * Tests how MoObject streams its parameters. A request written by one MoObject is parsed by
 * another, and replies built with MoParam.writeToStream go through MoResponse to show how output
 * parameters, return values and batched requests are applied. setUp hands AndroidContext the
 * Robolectric application before each test.
 */
package com.sybase.mo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sybase.messaging.common.AndroidContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoObjectTest {

	@Before
	public void setUp() {
		AndroidContext.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void requestStreamReadsBackThroughParamList() throws Exception {
		// Calendar months count from 0, hence the MARCH constant; milliseconds are set separately
		// because this constructor takes none.
		Calendar when = new GregorianCalendar(2024, Calendar.MARCH, 5, 13, 45, 30);
		when.set(Calendar.MILLISECOND, 125);
		MoRecordset rows = new MoRecordset();
		rows.createField("PropId", MoRecordset.FT_INT);
		rows.createField("NewValue", MoRecordset.FT_STRING);
		MoRow row = rows.newRow();
		row.setInt(0, 3000);
		row.setString(1, "http://host/odata");
		rows.addRow(row);
		// Only the int column is set, so this row's string stays null, checked after the round
		// trip.
		MoRow nullRow = rows.newRow();
		nullRow.setInt(0, 3001);
		rows.addRow(nullRow);
		MoObject client = new MoObject(null);
		// The arguments are name, type, a by-reference flag and the value; the non-ASCII character
		// checks string encoding.
		client.createParam("sName", MoDataTypes.TYPE_STRING, false, "Zoë");
		// The true flag comes back as PT_BY_REF on the parsed side.
		client.createParam("iCount", MoDataTypes.TYPE_INT32, true, -42);
		client.createParam("baData", MoDataTypes.TYPE_BYTES, false, new byte[] { 0, 1, (byte) 0xFF });
		client.createParam("dtWhen", MoDataTypes.TYPE_WTIME, false, when);
		client.createParam("rsChanges", MoDataTypes.TYPE_RECORDSET, false, rows);
		client.createParam("nSmall", MoDataTypes.TYPE_INT16, false, (short) -2);

		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		// The header, class name and method name go first; the parameters follow on the same
		// stream.
		client.streamHeader(new MoDataOutputStream(wire, (byte) 0, false), new MoRequestOptions(), "monet:Obj", "Run");
		client.streamParamsToDataStream(wire, client.getParamsList(), MoObject.MoStreamDirection.sdRequestStream);

		ByteArrayInputStream in = new ByteArrayInputStream(wire.toByteArray());
		MoDataInputStream din = new MoDataInputStream(in, (byte) 0, false);
		MoHeader header = new MoHeader();
		header.readFromStream(din);
		assertEquals(101, header.getCommand());
		// The 9 and 3 are the lengths of the class and method names.
		assertEquals(18 + 2 * (9 + 3), header.getHeaderSize());
		// The names follow the fixed header fields, with their lengths taken from the header.
		assertEquals("monet:Obj", din.readString(header.getClassNameLength()));
		assertEquals("Run", din.readString(header.getMethodNameLength()));
		MoObject server = new MoObject(null);
		// Parsing continues on the raw stream, now positioned just after the method name.
		server.parseParamsFromStream(in, header.getParamCount(), 135);

		assertEquals(6, server.getParamCount(false));
		assertEquals("Zoë", server.getParam("sName").getString());
		assertEquals(-42, server.getParam("iCount").getInt());
		assertEquals(MoParameterPassTypes.PT_BY_REF, server.getParam("iCount").getPassType());
		assertArrayEquals(new byte[] { 0, 1, (byte) 0xFF }, server.getParam("baData").getBinary().getBytes());
		// Comparing milliseconds shows the 125 ms survived.
		assertEquals(when.getTimeInMillis(), server.getParam("dtWhen").getDateTime().getTimeInMillis());
		MoRecordset got = server.getParam("rsChanges").getDataSet();
		assertEquals("NewValue", got.getFieldName(1));
		assertEquals(3000, got.getRow(0).getInt(0));
		assertEquals("http://host/odata", got.getRow(0).getString(1));
		// The unset string in the second row is still null after the round trip.
		assertTrue(got.getRow(1).isNull(1));
		assertEquals(-2, server.getParam("nSmall").getShort());
	}

	@Test
	public void replyFillsOutParamsByNameAndAddsTheReturnValue() throws Exception {
		MoObject client = new MoObject(null);
		client.createParam("sIn", MoDataTypes.TYPE_STRING, false, "x");
		client.createParam("iOut", MoDataTypes.TYPE_INT32, true, 0);
		// Setting m_oResponse directly lets parseStreamedResponse run without a connection. The
		// by-ref reply param updates iOut by name, sIn keeps its value, and the PT_RETURN param
		// becomes the return param.
		client.m_oResponse = reply(101, param("iOut", MoParameterPassTypes.PT_BY_REF, 7),
				param("Result", MoParameterPassTypes.PT_RETURN, 1));
		assertEquals(101, client.parseStreamedResponse(new MoRequestOptions()));
		assertEquals("x", client.getParam("sIn").getString());
		assertEquals(7, client.getParam("iOut").getInt());
		assertEquals(1, client.getReturnParam().getInt());

		MoObject other = new MoObject(null);
		other.createParam("iOut", MoDataTypes.TYPE_INT32, true, 0);
		other.m_oResponse = reply(101, param("iUnknown", MoParameterPassTypes.PT_BY_REF, 7));
		// A reply param whose name matches none of the object's params must raise MoException with
		// this error code.
		assertEquals(7132, assertThrows(MoException.class, () -> other.parseStreamedResponse(new MoRequestOptions())).getErrorCode());
	}

	@Test
	public void awaitReplyIsParsedOneRequestAtATime() throws Exception {
		MoObject queue = new MoObject(null);
		// Reply 134 holds two batched requests, each an object-name param, its arguments and a
		// request-id param. Only the first is applied (id 41, iArg 5), and moreBatchedCommands
		// reports that the second is still pending.
		queue.m_oResponse = reply(134, param("", MoParameterPassTypes.PT_OBJECT_NAME, 0), param("iArg", MoParameterPassTypes.PT_BY_VAL, 5),
				param("", MoParameterPassTypes.PT_REQUEST_ID, 41), param("", MoParameterPassTypes.PT_OBJECT_NAME, 0),
				param("", MoParameterPassTypes.PT_REQUEST_ID, 42));
		assertEquals(134, queue.parseStreamedResponse(new MoRequestOptions()));
		assertEquals(41, queue.getParamsList().getRequestIDParam().getInt());
		assertEquals(5, queue.getParam("iArg").getInt());
		assertTrue(queue.moreBatchedCommands());
	}

	/**
	 * Builds an int param as a reply entry, with the given name and pass type.
	 */
	private static MoParam param(String name, short passType, int value) {
		MoParam p = new MoParam();
		p.setName(name);
		p.setPassType(passType);
		p.setInt(value);
		return p;
	}

	/** A reply as the server sends it: the messaging server stand-in's 7-byte header, then the params. */
	private static MoResponse reply(int command, MoParam... params) throws Exception {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		MoDataOutputStream out = new MoDataOutputStream(wire, (byte) 0, false);
		// The reply header takes the command and the parameter count; the params follow in order.
		MessagingServer.writeReplyHeader(out, command, params.length);
		for (MoParam p : params)
			p.writeToStream(out);
		MoResponse response = new MoResponse(null, null, new MoDataInputStream(new ByteArrayInputStream(wire.toByteArray()), (byte) 0, false));
		// The response has already read its header before it is returned to the caller.
		response.readFromStream();
		return response;
	}
}
