package com.sap.mobile.lib.sdmconnectivity;

/**
 * The interface class for all the listener classes.
 * 
 */
public interface ISDMNetListener {

	/**
	 * Invoked when error occurs during request processing.
	 * 
	 * @param request
	 *            Data to be sent to MAF.
	 * @param response
	 *            Data to be sent to MAF.
	 * @param requestState
	 *            status
	 */
	public void onError(ISDMRequest request, ISDMResponse response,
			ISDMRequestStateElement requestState);

	/**
	 * Invoked when request is properly processed.
	 * 
	 * @param request
	 *            Data to be sent to MAF.
	 * @param response
	 *            HttpResponse
	 */
	public void onSuccess(ISDMRequest request, ISDMResponse response);

}
