package com.sap.mobile.meps.core.data;

import com.sap.mobile.meps.core.AppContext;

import java.io.ByteArrayInputStream;

import org.apache.http.HttpResponse;

/**
 * Implementation of the ServiceDocumentRequest class. 
 * The class provides generating of the service document request Url
 * and parsing the response.
 *
 */
public class ServiceDocumentRequest extends RequestBase {
	
	/**
	 * The service document is fetched from the base url itself with request method 1.
	 */
	public ServiceDocumentRequest() {
		super(1);
	}

	@Override
	protected String getRequestUrl(String baseUrl, String filter) {
		return baseUrl;
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		// Body is decompressed if needed and parsed as an OData service document.
		ByteArrayInputStream content = convertResponse(response);
		Object ret = AppContext.getParser().parseSDMODataServiceDocumentXML(content);
		return ret;
	}
}
