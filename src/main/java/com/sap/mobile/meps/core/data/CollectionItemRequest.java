/*
 * Fetches a single entry: the request URL is entryKey itself, with base URL and filter ignored,
 * and the response is parsed as entries of collectionId against the cached schema.
 */
package com.sap.mobile.meps.core.data;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.meps.core.AppContext;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.http.HttpResponse;

public class CollectionItemRequest extends RequestBase {

	private String collectionId;
	private String entryKey;
	
	public CollectionItemRequest(String collectionId, String entryKey) {
		super(1);
		this.collectionId = collectionId;
		this.entryKey = entryKey;
	}
	
	@Override
	protected String getRequestUrl(String baseUrl, String filter) {
		return entryKey;
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		ByteArrayInputStream content = convertResponse(response);
		List<ISDMODataEntry> docs = AppContext.getParser().parseSDMODataEntriesXML(content, collectionId, CacheHandler.getMetadata());
		// An empty parse result yields null rather than an exception.
		return docs.size() > 0 ? docs.get(0) : null;
	}
}
