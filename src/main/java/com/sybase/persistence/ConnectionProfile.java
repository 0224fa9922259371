package com.sybase.persistence;

/**
 * The settings of a connection to a local database, as far as the afx helpers read them.
 */
public interface ConnectionProfile
{
	/**
	 * The user that has logged in, or null before login.
	 */
	String getUserName();
}
