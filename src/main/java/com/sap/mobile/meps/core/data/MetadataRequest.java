package com.sap.mobile.meps.core.data;

import com.sap.mobile.meps.core.AppContext;

import java.io.ByteArrayInputStream;

import org.apache.http.HttpResponse;

/**
 * Implementation of the MetadataRequest class. 
 * The class provides generating of the metadata request Url
 * and parsing the response.
 *
 */
public class MetadataRequest extends RequestBase {
	
	/**
	 * Request method 1 is passed to SDMBaseRequest; the schema is fetched under the base url.
	 */
	public MetadataRequest() {
		super(1);
	}

	@Override
	protected String getRequestUrl(String baseUrl, String filter) {
		// baseUrl must end in "/" for "$metadata" to form its own path segment.
		return baseUrl + "$metadata";
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		ByteArrayInputStream content = convertResponse(response);
		// Schema parsing needs the service document already held by CacheHandler.
		Object ret = AppContext.getParser().parseSDMODataSchemaXML(content, CacheHandler.getServiceDocument());
		return ret;
	}
		
}
