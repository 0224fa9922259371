/*
 * Receives entity query results or errors, each flagged as coming from cache or not; errors are
 * answered with a ProcessCode.
 */
package com.sap.mobile.meps.core.data;

import com.sap.mobile.meps.core.data.entities.EntityBase;

public interface IEntityQueryHandler {

	public boolean entityQuerySuccess(EntityDescriptor entityDescriptor, EntityBase entity, boolean moreAvailable, boolean fromCache);
	public EntityManager.ProcessCode entityQueryError(EntityDescriptor entityDescriptor, EntityRequestStatus status, String description, boolean fromCache);
	
}
