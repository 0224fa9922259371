/*
 * Implementers supply only submitPending, which returns nothing and declares no checked exception.
 */
package com.sybase.persistence;

/**
 * A business object stored in the local database whose pending changes can be sent to the server.
 */
public interface MobileBusinessObject
{
	void submitPending();
}
