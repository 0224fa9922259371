/*
 * Unchecked error for invalid Base64 input, raised with a fixed message and no cause.
 */
package com.sybase.afx.util;

import com.sybase.afx.SystemException;

/**
 * Text that is not valid Base64.
 */
public class Base64EncodingException extends SystemException
{
	public Base64EncodingException()
	{
		super("Invalid Base64 text");
	}
}
