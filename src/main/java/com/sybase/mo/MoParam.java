package com.sybase.mo;

import java.io.IOException;
import java.util.Calendar;

/**
 * This class represents one parameter for a remote method call.  This class is
 * used both for input and output parameters.
 */
public final class MoParam {
	private String m_sName = "";

	private int m_iDataType = MoDataTypes.TYPE_NONE;

	private short m_shortPassType = MoParameterPassTypes.PT_BY_VAL;

	private Object m_oValue = null;
	
	private MoRecordset m_oRecordset = null;

	/**
	 * Set the name of the parameter.
	 */
	public void setName(String name) {
		m_sName = name;
	}

	/**
	 * Get the name of the parameter.
	 */
	public String getName() {
		return m_sName;
	}

	/**
	 * Set the data type of parameter's value
	 */
	public void setDataType(int dataType) {
		m_iDataType = dataType;
	}

	/**
	 * Get the data type of parameter's value.
	 */
	public int getDataType() {
		return m_iDataType;
	}

	/**
	 * Set the pass type of the parameter.
	 */
	public void setPassType(short passType) {
		m_shortPassType = passType;
	}

	/**
	 * Get the pass type of the parameter.
	 */
	public short getPassType() {
		return m_shortPassType;
	}

	/**
	 * Set the parameter's value to the specified string value.
	 */
	public void setString(String string) {
		m_iDataType = MoDataTypes.TYPE_STRING;
		m_oValue = string;
	}

	/**
	 * Get the parameter's string value.
	 */
	public String getString() throws MoException {
		// Every typed getter follows one rule. The matching type returns the value. TYPE_NONE is
		// switched to the requested type and the default (null, false or 0) is returned. Any other
		// type throws CONVERSION_ERROR.
		String value = null;
		switch (m_iDataType) {
			case MoDataTypes.TYPE_STRING:
			// Fragment GUIDs are stored as strings, so getString reads them too.
			case MoDataTypes.TYPE_FRAGMENT_GUID: {
				value = (String) m_oValue;
			}
				break;
			case MoDataTypes.TYPE_NONE:
				m_iDataType = MoDataTypes.TYPE_STRING;
				break;
			default:
				throw new MoException(MoErrors.CONVERSION_ERROR);
		}
		return value;
	}

	/**
	 * Set the parameter's value to the specified boolean value.
	 */
	public void setBoolean(boolean value) {
		m_iDataType = MoDataTypes.TYPE_BOOL;
		m_oValue = new Boolean(value);
	}

	/**
	 * Get the parameter's boolean value.
	 */
	public boolean getBoolean() throws MoException {
		boolean value = false;
		switch (m_iDataType) {
			case MoDataTypes.TYPE_BOOL: {
				value = ((Boolean) m_oValue).booleanValue();
			}
				break;
			case MoDataTypes.TYPE_NONE:
				m_iDataType = MoDataTypes.TYPE_BOOL;
				break;
			default:
				throw new MoException(MoErrors.CONVERSION_ERROR);
		}
		return value;
	}

	/**
	 * Set the parameter's value to the specified byte array value.
	 */
	public void setByteArray(byte[] value) {
		m_iDataType = MoDataTypes.TYPE_BYTES;
		
		MoBinary oData = new MoBinary(value);		
		m_oValue = oData;
	}

	/**
	 * Get the parameter's byte array value.
	 */
	public MoBinary getBinary() throws MoException {
		MoBinary value = null;
		switch (m_iDataType) {
			case MoDataTypes.TYPE_BYTES:
			// The binary stream ids also hold a MoBinary, so getBinary accepts them.
			case MoDataTypes.ASTREAM_ID_BINARY_DATA:
			case MoDataTypes.ASTREAM_ID_BINARY_TO_TPL:
			case MoDataTypes.ASTREAM_ID_BINARY_FROM_TPL: {
				value = (MoBinary) m_oValue;
			}
				break;
			case MoDataTypes.TYPE_NONE:
				m_iDataType = MoDataTypes.TYPE_BYTES;
				break;
			default:
				throw new MoException(MoErrors.CONVERSION_ERROR);
		}

		return value;
	}

	/**
	 * Set the parameter's value to the specified int value.
	 */
	public void setInt(int value) {
		m_iDataType = MoDataTypes.TYPE_INT32;
		m_oValue = new Integer(value);
	}

	/**
	 * Get the parameter's int value.
	 */
	public int getInt() throws MoException {
		int value = 0;
		switch (m_iDataType) {
			case MoDataTypes.TYPE_INT32:
				value = ((Integer) m_oValue).intValue();
				break;
			case MoDataTypes.TYPE_NONE:
				m_iDataType = MoDataTypes.TYPE_INT32;
				break;
			default:
				throw new MoException(MoErrors.CONVERSION_ERROR);
		}
		return value;
	}

	/**
	 * Set the parameter's value to the specified unsigned int value.
	 */
	public void setUnsignedInt(long value) {
		m_iDataType = MoDataTypes.TYPE_UINT32;
		// The unsigned 32-bit value is kept in a long so values above Integer.MAX_VALUE stay
		// positive.
		m_oValue = new Long(value);
	}

	/**
	 * Get the parameter's unsigned int value.
	 */
	public long getUnsignedInt() throws MoException {
		long value = 0;
		switch (m_iDataType) {
			case MoDataTypes.TYPE_UINT32: {
				value = ((Long) m_oValue).longValue();
			}
				break;
			case MoDataTypes.TYPE_NONE:
				m_iDataType = MoDataTypes.TYPE_UINT32;
				break;
			default:
				throw new MoException(MoErrors.CONVERSION_ERROR);
		}
		return value;
	}

	/**
	 * Set the parameter's value to the specified byte value.
	 */
	public void setByte(byte value) {
		m_iDataType = MoDataTypes.TYPE_INT8;
		m_oValue = new Byte(value);
	}

	/**
	 * Get the parameter's byte value.
	 */
	public byte getByte() throws MoException {
		byte value = 0;
		switch (m_iDataType) {
			case MoDataTypes.TYPE_INT8: {
				value = ((Byte) m_oValue).byteValue();
			}
				break;
			case MoDataTypes.TYPE_NONE:
				m_iDataType = MoDataTypes.TYPE_INT8;
				break;
			default:
				throw new MoException(MoErrors.CONVERSION_ERROR);
		}
		return value;
	}

	/**
	 * Set the parameter's value to the specified short value.
	 */
	public void setShort(short value) {
		m_iDataType = MoDataTypes.TYPE_INT16;
		m_oValue = new Short(value);
	}

	/**
	 * Get the parameter's short value.
	 */
	public short getShort() throws MoException {
		short value = 0;
		switch (m_iDataType) {
			case MoDataTypes.TYPE_INT16: {
				value = ((Short) m_oValue).shortValue();
			}
				break;
			case MoDataTypes.TYPE_NONE:
				m_iDataType = MoDataTypes.TYPE_INT16;
				break;
			default:
				throw new MoException(MoErrors.CONVERSION_ERROR);
		}
		return value;
	}

	/**
	 * Set the parameter's value to the specified date time value.
	 */
	public void setDateTime(Calendar dateTime) throws MoException {
		m_iDataType = MoDataTypes.TYPE_WTIME;
		m_oValue = dateTime;
	}

	/**
	 * Get the parameter's date time value.
	 */
	public Calendar getDateTime() throws MoException {
		Calendar value = null;
		switch (m_iDataType) {
			case MoDataTypes.TYPE_WTIME: {
				value = (Calendar) m_oValue;
			}
				break;
			case MoDataTypes.TYPE_NONE: {
				m_iDataType = MoDataTypes.TYPE_WTIME;
			}
				break;
			default:
				throw new MoException(MoErrors.CONVERSION_ERROR);
		}

		return value;
	}

	/**
	 * Set the parameter's value to the specified record set value.
	 */
	public void setDataSet(MoRecordset recordset) {
		m_iDataType = MoDataTypes.TYPE_RECORDSET;
		// The recordset has its own field, so any earlier m_oValue is left in place.
		m_oRecordset = recordset;
	}

	/**
	 * Get the parameter's record set value.
	 */
	public MoRecordset getDataSet() throws MoException {
		MoRecordset value = null;
		switch (m_iDataType) {
			case MoDataTypes.TYPE_RECORDSET: {
				value = m_oRecordset;
			}
				break;
			case MoDataTypes.TYPE_NONE: {
				m_iDataType = MoDataTypes.TYPE_RECORDSET;
			}
				break;
			default:
				throw new MoException(MoErrors.CONVERSION_ERROR);
		}
		return value;
	}

	/**
	 * Set the parameter's value to the specified object.
	 */
	public void setObject(int dataType, Object value) {
		// The value is not checked against dataType. A mismatch shows up later as a
		// ClassCastException in the typed getter.
		m_iDataType = dataType;
		m_oValue = value;
	}

	/**
	 * Get the parameter's value which is of type Object.
	 */
	public Object getObject() throws MoException {
		return m_oValue;
	}

	void writeToStream(MoDataOutputStream out) throws IOException,
			MoException {
		// A parameter with neither a value nor a recordset is written as TYPE_NONE with no
		// payload, whatever type was set.
		if ((m_oValue == null) && (m_oRecordset == null)) {
			m_iDataType = MoDataTypes.TYPE_NONE;
		}
		String sParamName = m_sName;
		switch (m_shortPassType) {
			case MoParameterPassTypes.PT_BY_REF:
			case MoParameterPassTypes.PT_BY_VAL:
			case MoParameterPassTypes.PT_RETURN:
				break;
			case MoParameterPassTypes.PT_OBJECT_NAME:
			case MoParameterPassTypes.PT_METHOD_NAME:
			case MoParameterPassTypes.PT_REQUEST_ID:
				// Special parameters go out with an empty name. The header length below is taken
				// from the name actually written, so it is 0 for them.
				sParamName = "";
				break;
		}
		// the log shows the original name even for special parameters
		MocaLog
				.getLog().logMessage(
						"writeToStream parameter: name='" + m_sName
								+ "' type=" + m_iDataType + " passtype="
								+ m_shortPassType,
						MocaLog.eMocaLogLevel.Everything);
		MoParamHeader paramHeader = new MoParamHeader((short) m_iDataType,
				m_shortPassType, (short) sParamName.length());
		paramHeader.writeToStream(out);
		out.writeString(sParamName, (byte) 0, false);
		// Only these types can be written; any other type throws INVALID_DATA_TYPE.
		switch (m_iDataType) {
			case MoDataTypes.TYPE_RECORDSET:
				m_oRecordset.writeToStream(out);
				break;
			case MoDataTypes.TYPE_NONE:
				break;
			case MoDataTypes.TYPE_BOOL:
			case MoDataTypes.TYPE_INT8:
			case MoDataTypes.TYPE_INT16:
			case MoDataTypes.TYPE_INT32:
			case MoDataTypes.TYPE_UINT32:
			case MoDataTypes.TYPE_BYTES:
			case MoDataTypes.TYPE_STRING:
			case MoDataTypes.ASTREAM_ID_BINARY_DATA:
			case MoDataTypes.TYPE_FRAGMENT_GUID:
			case MoDataTypes.TYPE_WTIME:
				out.writeObject(m_iDataType, m_oValue);
				break;
			default:
				throw new MoException(MoErrors.INVALID_DATA_TYPE);
		}
	}

	void readFromStream(MoObject oParentMoObj, MoDataInputStream in)
			throws IOException, MoException {
		// m_iDataType must be set before this call, because it decides how the payload is read.
		switch (m_iDataType) {
			case MoDataTypes.TYPE_STRING:
			case MoDataTypes.TYPE_BOOL:
			case MoDataTypes.TYPE_INT8:
			case MoDataTypes.TYPE_INT16:
			case MoDataTypes.TYPE_INT32:
			case MoDataTypes.TYPE_UINT32:
			case MoDataTypes.TYPE_BYTES:
			case MoDataTypes.TYPE_WTIME:
			case MoDataTypes.ASTREAM_ID_BINARY_FROM_TPL:
 		    case MoDataTypes.ASTREAM_ID_BINARY_TO_TPL:
			case MoDataTypes.TYPE_FRAGMENT_GUID:
				m_oValue = in.readObject(oParentMoObj, m_iDataType);
				break;
			case MoDataTypes.TYPE_RECORDSET:
				m_oRecordset = new MoRecordset();
				m_oRecordset.readFromStream(in);
				break;
			case MoDataTypes.TYPE_NONE:
				m_oValue = null;
				break;
			// ASTREAM_ID_BINARY_DATA can be written but is rejected when read.
			case MoDataTypes.ASTREAM_ID_BINARY_DATA:
				throw new MoException(MoErrors.INVALID_DATA_TYPE);

			default:
				throw new MoException(MoErrors.INVALID_DATA_TYPE);
		}
	}

	String paramToString() {
		String sParamStr;
		// Any exception from a getter is turned into the returned text, so this method never
		// throws.
		try {
			String sParamInfo = "";
			switch (m_iDataType) {
				case MoDataTypes.TYPE_STRING: {
					String sInfo = getString();
					sParamInfo = sInfo;
				}
					break;
				case MoDataTypes.TYPE_BOOL: {
					boolean bInfo = getBoolean();
					sParamInfo = new Boolean(bInfo).toString();
				}
					break;
				case MoDataTypes.TYPE_INT32: {
					int iInfo = getInt();
					sParamInfo = "" + iInfo;
				}
					break;
				case MoDataTypes.TYPE_UINT32: {
					long lInfo = getUnsignedInt();
					sParamInfo = "" + lInfo;
				}
					break;
				case MoDataTypes.TYPE_INT16: {
					short sInfo = getShort();
					sParamInfo = "" + sInfo;
				}
					break;
				case MoDataTypes.TYPE_INT8: {
					byte bByteInfo = getByte();
					sParamInfo = "" + bByteInfo;
				}
					break;
				case MoDataTypes.TYPE_BYTES: {
					byte[] abInfo = getBinary().getBytes();
					// Bytes are decoded with the platform default charset.
					sParamInfo = new String(abInfo);
					break;
				}
				case MoDataTypes.TYPE_NONE: {
					Object oInfo = getObject();
					if (oInfo != null) {
						sParamInfo = oInfo.toString();
					}
					else {
						sParamInfo = "null";
					}
				}
					break;
				case MoDataTypes.TYPE_WTIME: {
					Calendar oCalInfo = getDateTime();
					sParamInfo = oCalInfo.toString();
				}
					break;
				case MoDataTypes.TYPE_FRAGMENT_GUID: {
					String sInfo = getString();
					sParamInfo = sInfo;
				}
					break;
			}
			sParamStr = "Name: " + m_sName + "; Data type: " + m_iDataType
					+ "; Pass type: " + m_shortPassType + "; Data: "
					+ sParamInfo;
		} catch (Exception x) {
			sParamStr = "toString exception: " + x.toString();
		}
		return sParamStr;
	}

	public void setFragmentGuid(String sGuid) throws MoException {
		// Only a parameter holding ASTREAM_ID_BINARY_DATA can be turned into a fragment GUID. The
		// string then replaces the binary value.
		if (getDataType() != MoDataTypes.ASTREAM_ID_BINARY_DATA) {
			throw new MoException(MoErrors.CONVERSION_ERROR);
		}

		m_oValue = sGuid;
		m_iDataType = MoDataTypes.TYPE_FRAGMENT_GUID;
	}

}
