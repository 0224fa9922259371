/*
 * Fetches a whole collection: insertIntoUrl places the collection id into the base URL, and the
 * response is parsed into a list of entries using the cached schema.
 */
package com.sap.mobile.meps.core.data;

import com.sap.mobile.meps.core.AppContext;

import java.io.ByteArrayInputStream;

import org.apache.http.HttpResponse;

public class CollectionRequest extends RequestBase {
	
	private String collectionId;
	
	public CollectionRequest(String collectionId) {
		super(1);
		this.collectionId = collectionId;
	}

	@Override
	protected String getRequestUrl(String baseUrl, String filter) {
		String url = insertIntoUrl(baseUrl, collectionId);
		// A null or empty filter leaves the URL unchanged; otherwise the encoded filter is
		// appended, followed by "&".
		if (filter != null && filter.length() > 0) {
			url += urlEncode(filter) + "&";
		}
		return url;
	}
	
	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		ByteArrayInputStream content = convertResponse(response);
		return AppContext.getParser().parseSDMODataEntriesXML(content, collectionId, CacheHandler.getMetadata());
	}

}
