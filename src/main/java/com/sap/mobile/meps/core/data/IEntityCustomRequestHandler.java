/*
 * Reports a custom request's parsed result, or its error status and description, which the handler
 * answers with a ProcessCode.
 */
package com.sap.mobile.meps.core.data;

public interface IEntityCustomRequestHandler {

	public EntityManager.ProcessCode entityCustomRequestError(RequestBase request,
			EntityRequestStatus status, String description);
	public void entityCustomRequestSuccess(RequestBase request, Object result);

}
