package com.sybase.mo;

/**
 *
 * The constants for the pass types (PT...) of MO parameters.
 */
public final class MoParameterPassTypes {
	/**
	 * Named parameter passed by reference.
	 */
	public static final short PT_BY_REF = 0;

	/**
	 * Named parameter passed by value.
	 */
	public static final short PT_BY_VAL = 1;

	/**
	 * Special parameter holding the return value of a method call.
	 */
	public static final short PT_RETURN = 2;

	/**
	 * Special parameter holding the name of the object to execute.
	 * It is written to the stream without a name.
	 */
	public static final short PT_OBJECT_NAME = 3;

	/**
	 * Special parameter holding the name of the method to execute.
	 * It is written to the stream without a name.
	 */
	public static final short PT_METHOD_NAME = 4;

	/**
	 * Special parameter holding the request ID.
	 * It is written to the stream without a name.
	 */
	public static final short PT_REQUEST_ID = 5;
}
