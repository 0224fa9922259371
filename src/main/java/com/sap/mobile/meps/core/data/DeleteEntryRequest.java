/*
 * Deletes the entry addressed by itemId, which serves as the full request URL; the response goes
 * to parseErrorXml and its result is returned.
 */
package com.sap.mobile.meps.core.data;

import com.sap.mobile.lib.sdmparser.ISDMODataError;
import com.sap.mobile.meps.core.AppContext;

import org.apache.http.HttpResponse;

public class DeleteEntryRequest extends CustomRequestBase {

	private String itemId;
	
	public DeleteEntryRequest(String itemId) {
		super(4);
		this.itemId = itemId;
	}

	@Override
	protected String getRequestUrl(String baseUrl, String filter) {
		return itemId;
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		// A null response is rejected with IllegalArgumentException before any parsing.
		if (response == null) {
			AppContext.getLogger().e("DeleteEntryRequest","http response null");
			throw new IllegalArgumentException("response null");
		}
		ISDMODataError error = parseErrorXml(response);
		return error;
	}

}
