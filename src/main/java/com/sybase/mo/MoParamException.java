/*
 * Passes only an error code, such as an MoErrors value, to MoException.
 */
package com.sybase.mo;

/**
 * Exception raised by the parameter list, such as for a parameter that is not found.
 */
public class MoParamException extends MoException
{
	private static final long serialVersionUID = 4610482285014713306L;

	public MoParamException(int iErrorCode)
	{
		super(iErrorCode);
	}
}
