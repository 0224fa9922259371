/*
 * A PersistenceException fixed to "Login required" with no cause; only the code varies.
 */
package com.sybase.persistence;

/**
 * An operation that needs a logged-in user was called before login.
 */
public class LoginRequiredException extends PersistenceException
{
	public LoginRequiredException(int errorCode)
	{
		super(errorCode, "Login required", null);
	}
}
