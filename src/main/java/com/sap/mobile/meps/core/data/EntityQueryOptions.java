/*
 * Three fixed flags for one query item: whether to skip the cache lookup and go to the server,
 * whether to cache a server result, and whether that cached entry persists.
 */
package com.sap.mobile.meps.core.data;

/**
 * The options available for downloading a specific entity.
 *
 */
public class EntityQueryOptions {

	/**
	 * Tries the cache first, caches server results, and does not persist them.
	 */
	public static final EntityQueryOptions Default = new EntityQueryOptions(
			false, true, false);

	private boolean queryFromServer;

	private boolean addToCache;

	private boolean persist;

	public EntityQueryOptions(boolean queryFromServer, boolean addToCache,
			boolean persist) {
		this.queryFromServer = queryFromServer;
		this.addToCache = addToCache;
		this.persist = persist;
	}

	public boolean shallQueryFromServer() {
		return queryFromServer;
	}

	public boolean shallAddToCache() {
		return addToCache;
	}

	/**
	 * Should this entry be persisted
	 */
	public boolean shallPersist() {
		return persist;
	}
}
