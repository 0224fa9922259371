/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.sybase.messaging.common;

/**
 * A failure of the platform's cryptography: a missing algorithm, a bad key or a failed
 * encryption or decryption.
 */
public class PlatCryptoException extends Exception
{
	private static final long serialVersionUID = -2748190361148720213L;

	public PlatCryptoException(String sMessage)
	{
		super(sMessage);
	}
}
