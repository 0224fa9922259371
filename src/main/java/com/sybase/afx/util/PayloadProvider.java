package com.sybase.afx.util;

import com.sybase.persistence.ConnectionProfile;

/**
 * @exclude
 */
public interface PayloadProvider
{
	/**
	 * Acquires a payload object from the payload cache.
	 * When finished with the payload object the caller frees it for the next acquire call
	 * by calling <code>releasePayload</code>.
	 * @return The payload object.
	 */
	public Object acquirePayload();
	
	/**
	 * Makes a payload object available for re-use.
	 * @param payload the payload object obtained from <code>acquirePayload</code>
	 */
	public void releasePayload(Object payload);
	
	/**
	 * @return The maximum number of payload objects in the payload cache.
	 */
	public int getMaxNumberOfPayloads();
	
	/**
	 * Invalidates the payload cache.
	 */
	public void clearPayload();
	
	/**
	 * @return The connection profile to be used for the payload cache.
	 */
	public ConnectionProfile getConnectionProfile();
}
