package com.sybase.mo;

/**
 * This class defines constants data type enums from the MO data type
 * definition.
 */
public final class MoDataTypes {
	/**
	 * MO data type values (keep in sync with the MO data type definition).
	 */
	public final static int DT_STRING = 0, DT_BOOLEAN = 2, DT_BINARY = 6,
			DT_INT = 7, DT_SHORT = 8, DT_UNSIGNED_INT = 9, DT_DATE_TIME = 14,
			DT_BYTE = 21, DT_EMPTY = 12, DT_DATASET = 11,
			DT_COOKIE_BINARY = 23, DT_S2D_STREAM_BINARY = 24,
			DT_D2S_STREAM_BINARY = 25, DT_D2S_FRAGMENTED_BINARY = 26;

	/**
	 * The names parameters use for the same values.
	 */
	public final static int TYPE_STRING = DT_STRING, TYPE_BOOL = DT_BOOLEAN,
			TYPE_BYTES = DT_BINARY, TYPE_INT32 = DT_INT, TYPE_INT16 = DT_SHORT,
			TYPE_UINT32 = DT_UNSIGNED_INT, TYPE_WTIME = DT_DATE_TIME,
			TYPE_INT8 = DT_BYTE, TYPE_NONE = DT_EMPTY, TYPE_RECORDSET = DT_DATASET,
			TYPE_FRAGMENT_GUID = DT_D2S_FRAGMENTED_BINARY;

	/**
	 * Binary stream ids: a cookie binary whose data is fetched later, a server-to-device stream
	 * and a device-to-server stream.
	 */
	public final static int ASTREAM_ID_BINARY_FROM_TPL = DT_COOKIE_BINARY,
			ASTREAM_ID_BINARY_TO_TPL = DT_S2D_STREAM_BINARY,
			ASTREAM_ID_BINARY_DATA = DT_D2S_STREAM_BINARY;
}
