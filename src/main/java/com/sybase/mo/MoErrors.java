package com.sybase.mo;

/**
 * Error codes raised by parameters and the parameter list.
 */
public final class MoErrors
{
	/** A typed getter was called on a parameter of another type. */
	public static final int CONVERSION_ERROR = MoExceptionMessages.EM_INVALID_TYPE_ERROR;
	/** The data type cannot be written or read. */
	public static final int INVALID_DATA_TYPE = MoExceptionMessages.EM_INVALID_PARAM_DATATYPE_ERROR;
	/** A null parameter was given. */
	public static final int INVALID_PARAM = MoExceptionMessages.EM_INVALID_PARAM_ERROR;
	/** No parameter has the name or pass type asked for. */
	public static final int PARAM_NOT_FOUND = MoExceptionMessages.PARAM_ERR_PARAM_NOT_FOUND;
}
