/*
 * Sends a new entry: the item is serialized to XML once at construction, and getData supplies that
 * XML as UTF-8 bytes for the request body. The URL comes from the base URL and the collection id,
 * and the response is parsed into a list of entries with the cached schema.
 */
package com.sap.mobile.meps.core.data;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;

public class CreateEntryRequest extends CustomRequestBase {

	private DataCollectionItem collItem;
	private String collectionId;
	private String xml;

	public CreateEntryRequest(DataCollectionItem item, String collectionId) {
		super(2);
		this.collItem = item;
		this.collectionId = collectionId;
		// With a null item, xml stays null, so both getData and getEntry return null.
		if (collItem != null) {
			xml = collItem.getItem().toXMLString();
		}
	}
	
	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		ByteArrayInputStream is = convertResponse(response);
		List<ISDMODataEntry> items = AppContext.getParser().parseSDMODataEntriesXML(is, collectionId, CacheHandler.getMetadata());
		return items;
	}

	@Override
	protected String getRequestUrl(String baseUrl, String filter) {
		return insertIntoUrl(baseUrl, collectionId);
	}

	@Override
	public byte[] getData() {
		byte[] result = null;
		try {
			if (xml != null) {
				result = xml.getBytes("UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			result = null;
		}
		return result;
	}
	
	public ISDMODataEntry getEntry() {
		return collItem != null ? collItem.getItem() : null;
	}
	
	public String getXml() {
		return xml;
	}

	/**
	 * Replaces only the body that is sent; getEntry still returns the item given to the
	 * constructor.
	 */
	public void setXml(String xml) {
		this.xml = xml;
	}
	
}
