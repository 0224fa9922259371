/*
 * Exposes an open connection's profile, such as for reading the logged-in user.
 */
package com.sybase.persistence;

/**
 * An open database connection; callers synchronize on it to keep a batch of statements together.
 */
public interface ConnectionWrapper
{
	ConnectionProfile getConnectionProfile();
}
