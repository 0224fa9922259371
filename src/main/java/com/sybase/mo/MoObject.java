/*
 * Sends remote method calls and reads their results: callers collect named, typed parameters in a
 * MoParamList, then execute streams a header and those parameters to the server over a TM session
 * and parses the reply back into the same list. Before sending, execute may refresh the shared
 * ServerVersionInfo, reroute the call to a jmo equivalent and pick the tm or tm2 path. Command-135
 * requests are queued through a static client instead, after binary stream parameters of 131072
 * bytes or more are uploaded in fragments. m_oAllowRequests is both a flag and the lock guarding
 * m_oResponse, so stopOutstandingRequest can close a pending response from another thread, and
 * sync requests then fail until allowRequests is called.
 */
package com.sybase.mo;

import com.sybase.messaging.common.SharedUtils;
import com.sybase.messaging.http.ServerConnection;
import com.sybase.messaging.traveler.TmConstants;
import com.sybase.messaging.traveler.TmException;
import com.sybase.messaging.traveler.TmPacket;
import com.sybase.messaging.traveler.TmSession;
import com.sybase.mo.persist.MoDataBuffer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds one call's parameter list and the response of the sync request in progress; execute is
 * synchronized on the instance, so one object runs one call at a time.
 */
public class MoObject
{
	/**
	 * Direction codes for streamParamsToDataStream; only sdResponseStream changes what is written,
	 * and any other value writes every parameter.
	 */
	public static class MoStreamDirection
	{
		// streams
		public static final int sdRequestStream = 0x21;
		public static final int sdResponseStream = 0x22;
	}

	/**
	 * Incoming type code that parseStream rewrites to data type 6, the same type
	 * handleD2sStreaming gives fragment byte arrays.
	 */
	static final int BYTE_ARRAY = 0x81;

	/**
	 * Mutable boolean whose object identity serves as a lock, which a Boolean could not do while
	 * being flipped in place. It has no locking of its own, and every caller here holds its
	 * monitor when reading or changing it.
	 */
	private static class SyncBoolean
	{
		private boolean m_bValue;

		SyncBoolean(boolean b)
		{
			m_bValue = b;
		}

		public void setTrue()
		{
			m_bValue = true;
		}

		public void setFalse()
		{
			m_bValue = false;
		}

		public boolean booleanValue()
		{
			return m_bValue;
		}
	}

	/**
	 * Shared by every MoObject; it must be set before any command-135 request, or execute fails
	 * with code 5637.
	 */
	protected static MocaClient s_oMocaClientForQueueing = null;

	/**
	 * Starts true; stopOutstandingRequest clears it and allowRequests sets it again. Its monitor
	 * also guards the writes to m_oResponse, separately from the instance monitor that execute
	 * holds.
	 */
	private SyncBoolean m_oAllowRequests = new SyncBoolean(true);
	/**
	 * Response of the sync request in progress; null before sending, after a failure, and once
	 * parseStreamedResponse closes it unless its do-not-close flag is set.
	 */
	protected MoResponse m_oResponse;

	/**
	 * Names of the three input parameters each upload fragment carries: the bytes, the 1-based
	 * sequence number and the GUID shared by all fragments of one parameter.
	 */
	static String MO_INTERNAL_FIELD_D2S_DATA = "Data";
	static String MO_INTERNAL_FIELD_D2S_SEQUENCE_NUM = "SeqNum";
	static String MO_INTERNAL_FIELD_D2S_GUID = "GUID";

	/**
	 * Parameter count that streamHeader writes for command 134 instead of the list size.
	 */
	int m_iParamCountForAwaitRequest = 0;
	/**
	 * Written into each request header by streamHeader; nothing in this class assigns it.
	 */
	protected short m_sProxyVersion;

	/**
	 * Each sync request builds a new ServerConnection from this, and upload fragment objects are
	 * created with the same connection.
	 */
	MoConnection m_oConnection;
	protected MoParamList m_oParamList;

	// number of parameters parsed so far
	private int m_iParamsParsed;

	/**
	 * Starts with an empty parameter list; m_oAllowRequests starts true, so requests are allowed
	 * at once.
	 */
	protected MoObject(MoConnection conn)
	{
		m_oConnection = conn;
		m_oParamList = new MoParamList();
	}

	protected MoParamList getParamsList()
	{
		return m_oParamList;
	}

	/**
	 * Swaps in another parameter list; every later call reads and writes that list.
	 */
	protected void setParamsListForTest(MoParamList pl)
	{
		m_oParamList = pl;
	}

	protected void dispose()
	{
	}

	/**
	 * Maps byRef to pass type 0 and by-value to pass type 1; pass type 1 is among those
	 * streamParamsToDataStream leaves out of the response direction.
	 */
	private MoParam _createParam(String name, int dataType, boolean byRef)
	{
		MoParam p = new MoParam();
		p.setName(name);
		p.setDataType(dataType);

		if (byRef)
			p.setPassType((short) 0);
		else
			p.setPassType((short) 1);

		return p;
	}

	/**
	 * Each typed overload checks through MoAssert, with code 7090, that dataType matches the
	 * setter it calls (string 0, boolean 2, int 7, short 8, long 9, recordset 11, Calendar 14)
	 * before building the parameter. The new parameter is appended to m_oParamList and also
	 * returned for further changes.
	 */
	protected MoParam createParam(String name, int dataType, boolean byRef, String data)
			throws MoException
	{
		MoAssert.assertTrue(7090,
				dataType == 0);

		MoParam p = _createParam(name, dataType, byRef);

		p.setString(data);

		m_oParamList.addParam(p);

		return p;
	}

	protected MoParam createParam(String name, int dataType, boolean byRef, boolean data)
			throws MoException
	{
		MoAssert.assertTrue(7090,
				dataType == 2);

		MoParam p = _createParam(name, dataType, byRef);

		p.setBoolean(data);

		m_oParamList.addParam(p);

		return p;
	}

	protected MoParam createParam(String name, int dataType, boolean byRef, int data)
			throws MoException
	{
		MoAssert.assertTrue(7090,
				dataType == 7);

		MoParam p = _createParam(name, dataType, byRef);

		p.setInt(data);

		m_oParamList.addParam(p);

		return p;
	}

	protected MoParam createParam(String name, int dataType, boolean byRef, short data)
			throws MoException
	{
		MoAssert.assertTrue(7090,
				dataType == 8);

		MoParam p = _createParam(name, dataType, byRef);

		p.setShort(data);

		m_oParamList.addParam(p);

		return p;
	}

	/**
	 * A long is stored through setUnsignedInt under type 9; handleD2sStreaming uses this overload
	 * for fragment sequence numbers.
	 */
	protected MoParam createParam(String name, int dataType, boolean byRef, long data)
			throws MoException
	{
		MoAssert.assertTrue(7090,
				dataType == 9);

		MoParam p = _createParam(name, dataType, byRef);
		p.setUnsignedInt(data);
		m_oParamList.addParam(p);
		return p;
	}

	protected MoParam createParam(String name, int dataType, boolean byRef, MoRecordset data)
			throws MoException
	{
		MoAssert.assertTrue(7090,
				dataType == 11);

		MoParam p = _createParam(name, dataType, byRef);
		p.setDataSet(data);
		p.setDataType(dataType);
		m_oParamList.addParam(p);
		return p;
	}

	protected MoParam createParam(String name, int dataType, boolean byRef, Calendar data)
			throws MoException
	{
		// The Calendar must be non-null as well as typed 14.
		MoAssert.assertNotNull(data);

		MoAssert.assertTrue(7090,
				dataType == 14);

		MoParam p = _createParam(name, dataType, byRef);

		p.setDateTime(data);

		m_oParamList.addParam(p);

		return p;
	}

	/**
	 * The byte array, stream and Object overloads skip the type check and take dataType as given;
	 * arrays and streams are wrapped in a MoBinary first.
	 */
	protected MoParam createParam(String name, int dataType, boolean byRef, byte[] data)
			throws MoException
	{
		MoParam p = _createParam(name, dataType, byRef);

		p.setObject(dataType, new MoBinary(data));

		m_oParamList.addParam(p);

		return p;
	}

	protected MoParam createParam(String name, int dataType, boolean byRef, InputStream oStream)
			throws MoException
	{
		MoParam p = _createParam(name, dataType, byRef);

		p.setObject(dataType, new MoBinary(oStream));

		m_oParamList.addParam(p);

		return p;
	}

	protected MoParam createParam(String name, int dataType, boolean byRef, Object data)
			throws MoException
	{
		MoParam p = _createParam(name, dataType, byRef);

		p.setObject(dataType, data);

		m_oParamList.addParam(p);

		return p;
	}

	public void clearParams()
	{
		m_oParamList.clear();
	}

	/**
	 * Acts only on command-135 requests. Each type-25 parameter has its binary's stream drained
	 * into a 131072-byte buffer. Data shorter than the buffer replaces the value in place, so
	 * 100000 bytes become a 100000-byte array and an empty stream a zero-length one. Longer data
	 * is sent as one internal call per fragment, and the parameter then holds the GUID plus total
	 * size; 300000 bytes go as 131072, 131072 and 37856 with sequence numbers 1 to 3.
	 */
	void handleD2sStreaming(MoRequestOptions oRequestOptions) throws MoException
	{
		if (oRequestOptions.getCommand() == 135)
		{
			final String internalCallsMethodSaveD2SStreamData =
					MoInternalCalls.MO_INTERNAL_CALL_SAVE_D2S_STREAM_DATA;
			String internalCallsObjectName;

			// execute sets the jmo flag before calling this for a jmo: object, so fragments go to
			// the matching internal call object.
			if (oRequestOptions.isJmoRequest())
			{
				internalCallsObjectName = MoInternalCalls.JMO_INTERNAL_CALL_OBJECT;
			}
			else
			{
				internalCallsObjectName = MoInternalCalls.MO_INTERNAL_CALL_OBJECT;
			}

			try
			{
				// The count is taken once; the loop only changes the values of existing
				// parameters, never the list size.
				int iCount = m_oParamList.count(false);

				// loop through the parameter list,
				// find binary data types
				for (int iter = 0; iter < iCount; ++iter)
				{
					MoParam oParam = m_oParamList.elementAt(iter);

					if (oParam.getDataType() == 25)
					{
						// 1. get unique id
						String sGuid = MoBinary.getUidForD2sFragment();

						// 2. stream the binary data to the fragment handler
						MoBinary oBinary = oParam.getBinary();

						// if binary is not yet set, exception
						if (oBinary == null)
						{
							// A missing binary and a missing stream both fail with code 5659 and
							// end the whole upload.
							throw new MoException(5659);
						}

						InputStream oStream = oBinary.getD2sStream();

						if (oStream == null)
						{
							throw new MoException(5659);
						}

						// allocate a buffer and read data in until it's full or input stream is done
						int iMaxFragmentSize = 131072;
						byte baBuf[] = new byte[iMaxFragmentSize];
						int iFragmentSize = 0;
						int iReadSize;

						// read may return fewer bytes than asked, so reads repeat until the buffer
						// is full or read returns 0 or -1; a 0 return also ends the fragment.
						do
						{
							iReadSize = oStream.read(baBuf, iFragmentSize,
									iMaxFragmentSize - iFragmentSize);

							if (iReadSize > 0)
							{
								iFragmentSize += iReadSize;
							}

						} while ((iReadSize > 0) && (iFragmentSize < iMaxFragmentSize));

						// if the stream is less than the max fragment size,
						// then just reset the param to the bytes

						if (iFragmentSize < iMaxFragmentSize)
						{
							byte[] baParam = new byte[iFragmentSize];

							System.arraycopy(baBuf, 0, baParam, 0, iFragmentSize);
							oParam.setByteArray(baParam);
							// Skips both the fragment upload and the GUID rewrite for this
							// parameter.
							continue;
						}

						// send the fragments to the server
						long lSeqNum = 1;
						int iTotalSize = 0;

						do
						{
							iTotalSize += iFragmentSize;

							// Each fragment is its own MoObject with its own three parameters, so
							// this object's list is not touched by the upload.
							MoObject oFrag = new MoObject(m_oConnection);

							oFrag.clearParams();

							// NOTE: optimize by always using the full array? We need
							// to copy the array so that the
							// byte array we hand back to the server is the correct
							// length.
							byte[] baParam;

							if (iFragmentSize < 131072)
							{
								baParam = new byte[iFragmentSize];
								System.arraycopy(baBuf, 0, baParam, 0, iFragmentSize);
							}
							else
							{
								baParam = baBuf;
							}

							oFrag.createParam(MO_INTERNAL_FIELD_D2S_DATA, 6,
									false, /* passtype = in */baParam);

							oFrag.createParam(MO_INTERNAL_FIELD_D2S_SEQUENCE_NUM,
									9, false, /* passtype = in */
									lSeqNum);

							oFrag.createParam(MO_INTERNAL_FIELD_D2S_GUID, 0,
									false, /* passtype = in */sGuid);

							MocaLog.getLog().logMessage(
									"MoObject.handleD2sStreaming GUID=" + sGuid + " lSeqNum="
											+ Long.toString(lSeqNum) + " size: "
											+ Integer.toString(iFragmentSize),
									MocaLog.eMocaLogLevel.Everything);

							// execute sets a request id and flags on the options it gets, so each
							// fragment call is given a clone rather than the caller's options.
							MoRequestOptions oFragRequestOptions = oRequestOptions.clone();

							oFrag.execute(oFragRequestOptions, internalCallsObjectName,
									internalCallsMethodSaveD2SStreamData);

							lSeqNum++;

							// Reset before the refill so the next fragment is read from the start
							// of baBuf.
							iFragmentSize = 0;

							do
							{
								iReadSize = oStream.read(baBuf, iFragmentSize, iMaxFragmentSize
										- iFragmentSize);

								if (iReadSize > 0)
								{
									iFragmentSize += iReadSize;
								}

							} while ((iReadSize > 0) && (iFragmentSize < iMaxFragmentSize));

						} while (iFragmentSize > 0);

						MocaLog.getLog().logMessage(
								"MoObject.handleD2sStreaming: fragments: "
										+ Long.toString(lSeqNum - 1) + ", guid: " + sGuid
										+ ", size: " + Integer.toString(iTotalSize),
								MocaLog.eMocaLogLevel.Detailed);

						// 3. on last fragment, reset the param to be the guid
						//     NOTE: append the total size to the guid, using ^ as a delimiter,
						//            so we can add this parameter to the exec queue
						sGuid = sGuid + "^"; 
						sGuid = sGuid + Integer.toString(iTotalSize);
						oParam.setFragmentGuid(sGuid);
					}
				}
			}
			catch (MoException oException)
			{
				// MoExceptions are logged and rethrown unchanged; IOExceptions from reading the
				// stream become code 7132 carrying the I/O message.
				MocaLog.getLog().logMessage(
						"MoObject.handleD2sStreaming -- caught MoException - "
								+ oException.toString(), MocaLog.eMocaLogLevel.Normal);
				throw oException;
			}
			catch (IOException oException)
			{
				MocaLog.getLog().logMessage(
						"MoObject.handleD2sStreaming -- caught IOException - "
								+ oException.toString(), MocaLog.eMocaLogLevel.Normal);
				throw new MoException(7132, 0, oException
						.getMessage());
			}
		}
	}

	/**
	 * Runs one call. Command 135 is queued and returns with the request id set on requestOptions;
	 * any other command streams header and parameters over a new ServerConnection, blocks in
	 * endTmMessage for the reply and parses it into m_oParamList. The finally block releases the
	 * connection id on every sync path, including failures.
	 */
	protected synchronized void execute(MoRequestOptions requestOptions, String objectName,
			String methodName) throws MoException
	{
		ServerConnection connection = null;
		// Drops the previous response under the lock stopOutstandingRequest takes, so that method
		// does not see it as pending.
		synchronized (m_oAllowRequests)
		{
			m_oResponse = null;
		}

		try
		{
			String sTmPath;
			TmSession oTmSession;

			/*
			 * refresh server version info as needed
			 * 
			 * - to prevent versions being crossed if the connection moves to a different
			 * server, ensure that the server version info is refreshed when the TTL expires
			 */

			if (requestOptions.getCommand() != 135)
			{
				ServerVersionInfo oSVI = ServerVersionInfo.getInstance();
				int iRefreshPeriod = oSVI.getRefreshPeriod();
				Date dtNow = new Date();
				Date dtLastRefresh = oSVI.getLastRefreshTime();

				// Refreshes when none has happened yet, or when the period in seconds is positive
				// and has passed; with a period of 300 and a last refresh 400 seconds ago, 400000
				// ms exceeds 300000 ms, so it refreshes. A period of 0 or less refreshes only the
				// first time.
				if (  ( dtLastRefresh==null )
					||(   (iRefreshPeriod>0)
						&&(dtNow.getTime()-dtLastRefresh.getTime() > (iRefreshPeriod*1000)) ))
				{
					MocaLog.getLog().logMessage("execute:  refreshing stale ServerVersionInfo", MocaLog.eMocaLogLevel.Normal);
					try {
						oSVI.refreshVersionInfo ();
						MocaLog.getLog().logMessage("got ServerVersionInfo: "+oSVI.getServerVersion()+","+oSVI.getMoProtocolVersion(), MocaLog.eMocaLogLevel.Normal);
					} catch (TmException x) {
						// A failed refresh is fatal only when no server version is known yet;
						// otherwise the older info is kept. ConvertTmExceptionToMoException always
						// throws.
						MocaLog.getLog().logMessage("error retrieving ServerVersionInfo: "+x.getMessage(), MocaLog.eMocaLogLevel.Normal);
						/* if we don't have any version info, then throw */
						if (oSVI.getServerVersion()==null) {
							ConvertTmExceptionToMoException(x);
						}
						MocaLog.getLog().logMessage("current ServerVersionInfo: "+oSVI.getServerVersion()+","+oSVI.getMoProtocolVersion(), MocaLog.eMocaLogLevel.Normal);
						/* if we do have version info, continue */
					}
				}
			}

			// Capabilities come from the shared ServerVersionInfo, so this check uses whatever the
			// refresh above left in place.
			boolean isJmoCapable = isServerCapableOf("jmo");

			if (isJmoCapable)
			{
				MocaLog.getLog().logMessage("execute: Connecting to a Jmo channel capable server",
						MocaLog.eMocaLogLevel.Everything);
				String sServerVersion = ServerVersionInfo.getInstance().getServerVersion();
				JmoObjectLookup oSF = JmoObjectLookup.getInstance();

				// A non-null result holds the method name at index 0 and the object name at index
				// 1, and replaces the requested call.
				String[] sMethodObject = oSF.getJmoEquivalentMethod(methodName, objectName,
						sServerVersion);

				if (sMethodObject != null)
				{
					MocaLog.getLog().logMessage(
							"execute: Switching object call from " + objectName + " to "
									+ sMethodObject[1], MocaLog.eMocaLogLevel.Normal);
					methodName = sMethodObject[0];
					objectName = sMethodObject[1];
				}
			}

			MocaLog.getLog().logMessage(
					"execute:  objectName='" + objectName + "' " + "methodName='" + methodName
							+ "' " + "param count(false)=" + m_oParamList.count(false),
					MocaLog.eMocaLogLevel.Detailed);

			// A jmo: object, whether given or produced by the lookup, goes to tm2/<escaped app
			// id>/<rest of name>, so jmo:Orders becomes tm2/<id>/Orders; without an app id it
			// fails with 6912. All other objects use tm.
			sTmPath = "tm";
			if (objectName.startsWith("jmo:"))
			{
				if (SharedUtils.getEscapedSupAppId() == null)
					throw new MoException(6912);

				sTmPath = "tm2/" + SharedUtils.getEscapedSupAppId();
				sTmPath = sTmPath + "/" + objectName.substring(4);
				requestOptions.setJmoRequest(true);
			}

			// Run async invoke if set in request
			if (requestOptions.getCommand() == 135)
			{
				if (s_oMocaClientForQueueing == null)
				{
					throw new MoException(5637);
				}

				// handle any d2s streaming
				handleD2sStreaming(requestOptions);

				// queue the request.
				int iRequestHandle = s_oMocaClientForQueueing.queueAsyncInvoke(objectName,
						methodName, m_oParamList, requestOptions.getAsyncObjectName());
				requestOptions.setRequestID(iRequestHandle);
			}
			else
			{
				try
				{
					try
					{
						// A fresh ServerConnection per call takes its timeout and passport from
						// the options.
						connection = new ServerConnection(m_oConnection);
						connection.getInfo().m_iConnTimeoutSecs = requestOptions.getClientTimeout();
						connection.getInfo().m_sSapPassport = requestOptions.getSapPassport();
						oTmSession = new TmSession(connection);

						String sURI = oTmSession.getServerConnection().makeServerRoutingUri("mo/rmi",
								requestOptions.isNoAuthRequest(), requestOptions.getSupRequestId());

						MocaLog.getLog().logMessage("tm uri:  '" + sURI + "' ",
								MocaLog.eMocaLogLevel.Detailed);

						OutputStream os = oTmSession.startTmMessage("", sTmPath,
								TmConstants.eCmdId.Data, sURI);

						DataOutputStream dout = new DataOutputStream(os);

						// The response exists before the flag check, so a stopOutstandingRequest
						// that ran earlier makes this throw 6600, and one that runs later finds a
						// response to close.
						synchronized (m_oAllowRequests)
						{
							m_oResponse = new MoResponse(connection, oTmSession, null);

							if (!m_oAllowRequests.booleanValue())
							{
								throw new MoException(6600);
							}
						}

						if (requestOptions == null)
						{
							requestOptions = new MoRequestOptions();
						}

						// Method names longer than 255 characters are rejected with 7091 before
						// the header is written.
						if (methodName.length() > 255)
						{
							throw new MoException(7091);
						}

						MoDataOutputStream bufferedStream = new MoDataOutputStream(dout, (byte) 0, false);

						streamHeader(bufferedStream, requestOptions, objectName, methodName);

						// Writes the whole list once, then again for as long as
						// loadUpNextBatchedCommand returns true.
						do
						{
							{
								for (int i = 0; i < m_oParamList.count(false); i++)
								{
									m_oParamList.elementAt(i).writeToStream(bufferedStream);
								}
							}

						} while (loadUpNextBatchedCommand());

						MocaLog.getLog().logMessage("execute -- waiting for response",
								MocaLog.eMocaLogLevel.Detailed);
						// The reply packet comes back here; an error command id becomes a
						// TmException that the outer handler converts.
						TmPacket retPack = oTmSession.endTmMessage(sTmPath);
						MocaLog.getLog().logMessage("execute -- done waiting for response",
								MocaLog.eMocaLogLevel.Detailed);

						if (retPack.getCmdId().isError())
						{
							throw new TmException(retPack.getCmdId().toInt(), retPack
									.getExtendedErrorCode(), "TM Error:" + retPack.getErrorString());
						}

						DataInputStream din = new DataInputStream(retPack.getIncomingBodyStream());
						MoDataInputStream responseStream = new MoDataInputStream(din, (byte) 0, false);

						m_oResponse.setResponseStream(responseStream);
						m_oResponse.readFromStream();
						// Reset so parseStream starts at the first parameter of this reply.
						m_iParamsParsed = 0;
						int eCommand;

						// start from an empty param list when the response carries no params,
						// an error or an await request

					    if (m_oResponse.getParamCount() == 0 || m_oResponse.getCommand()==108 || m_oResponse.getCommand()==134 ) {
						    clearParams();
						}
						// Parses the reply into m_oParamList, updating request parameters by name
						// or appending new ones, and may close the response.
						eCommand = parseStreamedResponse(requestOptions);

						// An error reply leaves the command in requestOptions unchanged; any other
						// reply command is stored there.
						if (eCommand != 108)
						{
							requestOptions.setCommand(eCommand);
						}

						switch (eCommand)
						{
						case 108:
						{
							// The error reply must carry the four error parameters; their values
							// build the exception thrown to the caller, which the MoException
							// handler below logs and uses to close any open response.
							int errorCode = m_oParamList.getParamByName(
									MoConstants.ERROR_PARAM_ERROR_CODE).getInt();

							int nativeErrorCode = m_oParamList.getParamByName(
									MoConstants.ERROR_PARAM_NATIVE_ERROR_CODE).getInt();

							String errorMsg = m_oParamList.getParamByName(MoConstants.ERROR_PARAM_MESSAGE).getString();

							String errorDetail = m_oParamList.getParamByName(MoConstants.ERROR_PARAM_DETAIL).getString();

							MoException oServerException = new MoException(errorCode, nativeErrorCode,
									errorMsg, errorDetail);
							MocaLog.getLog().logMessage(
									"got error from server: " + oServerException.toString(),
									MocaLog.eMocaLogLevel.Normal);

							throw oServerException;
						}

						case 101:
						case 120:
						case 134:
						case 135:
							// No response required in these cases
							break;

						// Any reply command other than the error and the four listed cases is
						// rejected with 7092.
						default:
							{
								MoException x = new MoException(7092);
								throw x;
							}
						}
					}
					catch (IOException oCaught)
					{
						// This conversion happens inside the outer try, so I/O failures also pass
						// through the MoException handler that closes the response.
						MocaLog.getLog().logMessage(
								"MoObject.execute -- caught IOException - " + oCaught.toString(),
								MocaLog.eMocaLogLevel.Normal);
						throw new MoException(7132, 0, oCaught
								.getMessage());
					}
				} // try for all

				catch (TmException x)
				{
					// Each handler closes and drops any response still held, under the lock,
					// before reporting; m_oResponse may already be null if parseStreamedResponse
					// closed it.
					if (m_oResponse != null)
					{
						synchronized (m_oAllowRequests)
						{
							m_oResponse.close();
							m_oResponse = null;
						}
					}

					MocaLog.getLog().logMessage(
							"MoObject.execute -- caught TM exception - " + x.getErrCode() + ":"
									+ x.toString(), MocaLog.eMocaLogLevel.Normal);

					ConvertTmExceptionToMoException(x);
				}
				catch (MoException oCaught)
				{
					MocaLog.getLog().logMessage(
							"MoObject.execute -- caught MoException - " + oCaught.toString(),
							MocaLog.eMocaLogLevel.Normal);

					if (m_oResponse != null)
					{
						synchronized (m_oAllowRequests)
						{
							m_oResponse.close();
							m_oResponse = null;
						}
					}
					throw oCaught;
				}
				catch (RuntimeException oCaught)
				{
					MocaLog.getLog().logMessage(
							"MoObject.execute -- caught RuntimeException - " + oCaught.toString(),
							MocaLog.eMocaLogLevel.Normal);

					if (m_oResponse != null)
					{
						synchronized (m_oAllowRequests)
						{
							m_oResponse.close();
							m_oResponse = null;
						}
					}
					// Unchecked failures are wrapped as 5636 carrying the exception's text.
					throw new MoException(
							5636,
							0, oCaught.toString());
				}
			}
		}
		finally
		{
			// connection is set only on the sync path, so queued requests release nothing here.
			if (connection != null)
				connection.releaseConnectionId();
		}
	}

	/**
	 * Always ends by throwing a MoException with the TM message. The extended error code is
	 * checked first; when it is NoErr or matches no branch, the command id decides, and anything
	 * unmatched there becomes 552. For example, an extended AuthFail gives 551, while NoErr with
	 * command id EndSession gives 6600.
	 */
	protected void ConvertTmExceptionToMoException(TmException x) throws MoException
	{
		int iMoErrCode = 0;
		TmConstants.eCmdId eErr = TmConstants.eCmdId.fromShort((short) x.getErrCode());
		TmConstants.eTmExtendedErrorCode eExtendedErr = x.getExtendedErrorCode();

		if (eExtendedErr != TmConstants.eTmExtendedErrorCode.NoErr)
		{
			// Some extended codes share a result: ClusterNodeOffline and NoServer give 558,
			// AcmTimeout and AuthTimeout 572, GeneralServer and TmGeneralServer 574.
			if (eExtendedErr == TmConstants.eTmExtendedErrorCode.GeneralServer)
			{
				iMoErrCode = 574;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.AcmTimeout)
			{
				iMoErrCode = 572;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.WrongUser)
			{
				iMoErrCode = 578;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.WrongDevice)
			{
				iMoErrCode = 579;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.InvalidValCode)
			{
				iMoErrCode = 580;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.DeviceValCheckFailed)
			{
				iMoErrCode = 581;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.CantReadWithoutSend)
			{
				iMoErrCode = 582;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.ClusterNodeOffline)
			{
				iMoErrCode = 558;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.SeqFail)
			{
				// An extended SeqFail gives 550, while the command-id table below maps SeqFail to
				// 552.
				iMoErrCode = 550;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.AuthFail)
			{
				iMoErrCode = 551;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.SessionFail)
			{
				iMoErrCode = 552;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.BadPacket)
			{
				iMoErrCode = 553;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.LicenseFail)
			{
				iMoErrCode = 554;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.NoOwnerChange)
			{
				iMoErrCode = 555;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.MissingDeviceType)
			{
				iMoErrCode = 556;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.MissingDeviceId)
			{
				iMoErrCode = 557;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.NoServer)
			{
				iMoErrCode = 558;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.BadHeaderLen)
			{
				iMoErrCode = 559;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.BadPublicHeader)
			{
				iMoErrCode = 560;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.UnknownCmdId)
			{
				iMoErrCode = 561;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.IncompleteDestUrl)
			{
				iMoErrCode = 562;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.BadCred)
			{
				iMoErrCode = 563;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.GenMemFail)
			{
				iMoErrCode = 564;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.BadPublicKey)
			{
				iMoErrCode = 565;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.BadVersion)
			{
				iMoErrCode = 566;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.BadEncryptedHeaderLen)
			{
				iMoErrCode = 567;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.BadSymKey)
			{
				iMoErrCode = 568;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.InvalidDest)
			{
				iMoErrCode = 569;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.BadDevId)
			{
				iMoErrCode = 570;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.SessTimeout)
			{
				iMoErrCode = 571;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.AuthTimeout)
			{
				iMoErrCode = 572;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.ScriptStartSessionAbort)
			{
				iMoErrCode = 573;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.TmGeneralServer)
			{
				iMoErrCode = 574;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.ScriptOwnerChangeAbort)
			{
				iMoErrCode = 575;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.TmServerBusy
					|| eExtendedErr == TmConstants.eTmExtendedErrorCode.ServerBusy)
			{
				iMoErrCode = 576;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.TmKillPill
					|| eExtendedErr == TmConstants.eTmExtendedErrorCode.KillPill)
			{
				iMoErrCode = 583;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.LastComError)
			{
				iMoErrCode = 552;
			}
			else if (eExtendedErr == TmConstants.eTmExtendedErrorCode.ServerKeyVerificationFailed)
			{
				iMoErrCode = 584;
			}
		}

		// Reached when the extended code is NoErr or matched no branch above.
		if (iMoErrCode == 0)
		{
			if (eErr == TmConstants.eCmdId.SeqFail)
				iMoErrCode = 552;
			else if (eErr == TmConstants.eCmdId.AuthFail)
				iMoErrCode = 551;
			else if (eErr == TmConstants.eCmdId.SessFail)
				iMoErrCode = 552;
			else if (eErr == TmConstants.eCmdId.BadPacket)
				iMoErrCode = 553;
			else if (eErr == TmConstants.eCmdId.LicenseFail)
				iMoErrCode = 554;
			else if (eErr == TmConstants.eCmdId.NoOwnerChange)
				iMoErrCode = 555;
			else if (eErr == TmConstants.eCmdId.MissingDevType)
				iMoErrCode = 556;
			else if (eErr == TmConstants.eCmdId.MissingDevId)
				iMoErrCode = 557;
			else if (eErr == TmConstants.eCmdId.NoServer)
				iMoErrCode = 558;
			else if (eErr == TmConstants.eCmdId.BadHeaderLen)
				iMoErrCode = 559;
			else if (eErr == TmConstants.eCmdId.BadPublicHeader)
				iMoErrCode = 560;
			else if (eErr == TmConstants.eCmdId.IncompleteDstURL)
				iMoErrCode = 562;
			else if (eErr == TmConstants.eCmdId.BadCred)
				iMoErrCode = 563;
			else if (eErr == TmConstants.eCmdId.GenMemoryFail)
				iMoErrCode = 564;
			else if (eErr == TmConstants.eCmdId.BadPublicKey)
				iMoErrCode = 565;
			else if (eErr == TmConstants.eCmdId.BadVersion)
				iMoErrCode = 566;
			else if (eErr == TmConstants.eCmdId.BadEncryptedHeaderLen)
				iMoErrCode = 567;
			else if (eErr == TmConstants.eCmdId.BadSymKey)
				iMoErrCode = 568;
			else if (eErr == TmConstants.eCmdId.InvalidDestination)
				iMoErrCode = 569;
			else if (eErr == TmConstants.eCmdId.BadDevID)
				iMoErrCode = 570;
			else if (eErr == TmConstants.eCmdId.SessionTimeout)
				iMoErrCode = 571;
			else if (eErr == TmConstants.eCmdId.EndSession)
				iMoErrCode = 6600;
			else
			{
				iMoErrCode = 552;
			}
		}

		throw new MoException(iMoErrCode, 0, x.getMessage());
	}
	
	
	/**
	 * Called after each pass that writes the parameters in execute; returning true makes execute
	 * write m_oParamList again. Here it always returns false.
	 */
	protected boolean loadUpNextBatchedCommand()
	{
		return false;
	}

	/**
	 * Serializes the parameters into memory; the byte count travels with the array so only the
	 * written bytes belong to the MoDataBuffer.
	 */
	protected MoDataBuffer streamParamsToDataBuffer(MoParamList oParams, int iDirection)
			throws IOException, MoException
	{
		MoNoCopyByteArrayOutputStream osBytes = new MoNoCopyByteArrayOutputStream();

		streamParamsToDataStream(osBytes, oParams, iDirection);

		return new MoDataBuffer(osBytes.getByteArray(), osBytes.size());
	}

	/**
	 * Writes parameters in list order with the same MoDataOutputStream settings execute uses. For
	 * the response direction pass types 1, 3 and 4 are left out, so a by-value parameter from
	 * createParam is written only for the request direction.
	 */
	protected void streamParamsToDataStream(OutputStream osBytes, MoParamList oParams,
			int iDirection) throws IOException, MoException
	{
		MoDataOutputStream oData = new MoDataOutputStream(osBytes, (byte) 0, false);

		for (int i = 0; i < oParams.count(false); i++)
		{
			MoParam cur = oParams.elementAt(i);

			// determine if we are parsing the request or response stream
			// and only parse the parameters that are available on the stream

			boolean bIncludeParam = true;

			if (iDirection == MoStreamDirection.sdResponseStream)
			{
				if (cur.getPassType() == 1
						|| cur.getPassType() == 3
						|| cur.getPassType() == 4)
				{
					bIncludeParam = false;
				}
			}

			if (bIncludeParam == true)
			{
				cur.writeToStream(oData);
			}
		}
	}

	protected void parseParamsFromDataBuffer(MoDataBuffer data, int iParamCount, int iCommand)
			throws MoException, MoParamException
	{
		// Reads only the buffer's first getSize() bytes.
		parseParamsFromStream(new ByteArrayInputStream(data.getArray(), 0, data.getSize()),
				iParamCount, iCommand);
	}

	/**
	 * Clears the list first, and resets m_iParamsParsed before and after parsing, so a failed
	 * parse leaves no count that would shift the next one.
	 */
	protected void parseParamsFromStream(InputStream is, int iParamCount, int iCommand)
			throws MoException, MoParamException
	{
		m_oParamList.clear();
		MoDataInputStream bdis = new MoDataInputStream(is, (byte) 0, false);

		try
		{
			// parsing all
			m_iParamsParsed = 0;
			parseStream(bdis, iParamCount, iCommand);
		}
		finally
		{
			m_iParamsParsed = 0;
		}
	}

	public MoParam getParam(String name) throws MoParamException
	{
		return m_oParamList.getParamByName(name);
	}

	public MoParam getParamByIndex(int index)
	{
		return m_oParamList.elementAt(index);
	}

	public MoParam getReturnParam() throws MoParamException
	{
		return m_oParamList.getReturnParam();
	}

	/**
	 * returnCountOnly goes straight to MoParamList.count; calls inside this class pass false.
	 */
	public int getParamCount(boolean returnCountOnly)
	{
		return m_oParamList.count(returnCountOnly);
	}

	/**
	 * Locks only m_oAllowRequests, so it can run on another thread while execute holds the
	 * instance monitor. It blocks further sync requests until allowRequests and closes any pending
	 * response; errors from close are logged and swallowed.
	 */
	protected void stopOutstandingRequest()
	{
		MocaLog.getLog().logMessage("in stopOutstandingRequest",
				MocaLog.eMocaLogLevel.Detailed);
		synchronized (m_oAllowRequests)
		{
			m_oAllowRequests.setFalse();

			try
			{
				if (m_oResponse != null)
				{
					m_oResponse.close();
				}
			}
			catch (Exception ex)
			{
				MocaLog.getLog().logMessage(
						"in stopOutstandingRequest - caught an exception - " + ex.toString(),
						MocaLog.eMocaLogLevel.Normal);
			}
		}
	}

	/**
	 * Re-enables sync requests after stopOutstandingRequest; the async path never checks the flag.
	 */
	protected void allowRequests()
	{
		synchronized (m_oAllowRequests)
		{
			m_oAllowRequests.setTrue();
		}
	}

	/**
	 * Parses the reply's parameters from the current response stream. The response is closed and
	 * dropped only once every announced parameter has been parsed and its do-not-close flag is
	 * clear; otherwise it stays open. Any MoException is rethrown as 7132 with its message only,
	 * so its original code is not kept.
	 */
	int parseStreamedResponse(MoRequestOptions requestOptions) throws MoException
	{
		try
		{
			parseStream(m_oResponse.getResponseStream(), m_oResponse.getParamCount(), m_oResponse
					.getCommand());
			int iCommand;
			iCommand = m_oResponse.getCommand();
			if (!moreBatchedCommands())
			{
				synchronized (m_oAllowRequests)
				{
					if (!m_oResponse.getDoNotCloseFlag())
					{
						m_oResponse.close();
						m_oResponse = null;
					}
				}
			}

			return iCommand;

		}
		catch (MoException oCaught)
		{
			MocaLog.getLog().logMessage(
					"MoObject.execute -- caught exception - " + oCaught.toString(),
					MocaLog.eMocaLogLevel.Normal);
			throw new MoException(7132, 0, oCaught
					.getMessage());
		}
	}

	/**
	 * True while a response is open and the parsed count differs from the count its header
	 * announced, e.g. after parseStream stops at a pass-type-5 parameter of a command-134 reply.
	 */
	boolean moreBatchedCommands()
	{
		return (m_oResponse != null && m_iParamsParsed != m_oResponse.getParamCount());
	}

	/**
	 * Resumes from m_iParamsParsed, so a stopped parse can continue on a later call. Each
	 * parameter is a header, a name of the header's length, then a value the parameter reads
	 * itself. Replies with commands 108, 134 or 135, and parameters with pass type 2, append new
	 * entries; other parameters are looked up by name and updated in place.
	 */
	private void parseStream(MoDataInputStream responseStream, int iParamCount, int iCommand)
			throws MoException, MoParamException
	{
		MoParamHeader paramHeader = new MoParamHeader();

		while (m_iParamsParsed < iParamCount)
		{
			// The check sees the header read in the previous pass, so a pass-type-5 parameter in a
			// command-134 reply is stored and then ends the loop before the next header is read.
			if (iCommand == 134
					&& paramHeader.getPassType() == 5)
			{
				break;
			}

			MocaLog.getLog().logMessage("parseStream parameter " + m_iParamsParsed,
					MocaLog.eMocaLogLevel.Everything);

			paramHeader.readFromStream(responseStream);

			String paramName = responseStream.readString(paramHeader.getParamNameLength());

			if (paramHeader.getDataType() == BYTE_ARRAY)
			{
				paramHeader.setDataType((short) 6);
			}

			MocaLog.getLog().logMessage(
					"parseStream parameter name='" + paramName + "' type="
							+ (int) paramHeader.getDataType() + " passtype="
							+ (int) paramHeader.getPassType(), MocaLog.eMocaLogLevel.Everything);

			MoParam param;

			if (iCommand == 108 || iCommand == 135
					|| iCommand == 134
					|| paramHeader.getPassType() == 2)
			{
				param = new MoParam();
				param.setName(paramName);
				param.setDataType(paramHeader.getDataType());
				param.setPassType(paramHeader.getPassType());
				m_oParamList.addParam(param);
			}
			else
			{
				param = m_oParamList.getParamByName(paramName);
				param.setDataType(paramHeader.getDataType());
				param.setPassType(paramHeader.getPassType());
			}

			try
			{
				param.readFromStream(this, responseStream);
			}
			catch (IOException oCaught)
			{
				MocaLog.getLog().logMessage(
						"MoObject.execute -- caught exception - " + oCaught.toString(),
						MocaLog.eMocaLogLevel.Normal);
				throw new MoException(7132, 0, oCaught
						.getMessage());
			}

			// increment parsed params
			m_iParamsParsed++;
		}
	}

	/**
	 * Writes protocol version 12, the proxy version, no flags, char encoding 65535 and the command
	 * from the options, with the class and method names right after the header. Counts and name
	 * lengths are stored as shorts, and the header size is computed from the options before
	 * writing.
	 */
	void streamHeader(MoDataOutputStream out, MoRequestOptions requestOptions, String className,
			String methodName) throws MoException
	{
		MoHeader header = new MoHeader();
		header.setProtocolVersion((short) 12);
		header.setProxyVersion(m_sProxyVersion);
		
		short headerFlags = 0;

		header.setHeaderFlags(headerFlags);
		header.setCommand(requestOptions.getCommand());
		header.setCharEncoding(65535);

		if (requestOptions.getCommand() == 134)
		{
			header.setParamCount((short) m_iParamCountForAwaitRequest);
		}
		else
		{
			header.setParamCount((short) m_oParamList.count(false));
		}

		header.setClassNameLength((short) className.length());
		header.setMethodNameLength((short) methodName.length());
		header.calculateAndSetHeaderSize(requestOptions);

		header.writeToStream(out);

		out.writeString(className);
		out.writeString(methodName);
	}

	/**
	 * Asks the shared ServerVersionInfo; execute checks "jmo" to decide whether to look up an
	 * equivalent jmo call.
	 */
	public boolean isServerCapableOf(String sFeature)
	{
		return ServerVersionInfo.getInstance().isServerCapableOf(sFeature);
	}

}
