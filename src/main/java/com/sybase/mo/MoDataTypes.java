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
}
