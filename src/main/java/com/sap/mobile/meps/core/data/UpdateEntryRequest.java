/*
 * Sends one collection entry to the server. The URL is the base URL with the collection id
 * inserted into its path, and the body is the entry's XML. The response is parsed into entries of
 * that collection using the cached metadata.
 */
package com.sap.mobile.meps.core.data;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;

/* *********************************************** *
 *
 *   Customization Concerns:
 *
 *       Request to update an entry
 *
 * *********************************************** */

public class UpdateEntryRequest extends CustomRequestBase {

	private String collectionId;
	private DataCollectionItem collItem;
	
	public UpdateEntryRequest(DataCollectionItem collItem, String collectionId) {
		super(3);
		this.collItem = collItem;
		this.collectionId = collectionId;
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		ByteArrayInputStream content = convertResponse(response);
		Object ret = AppContext.getParser().parseSDMODataEntriesXML(content, collectionId, CacheHandler.getMetadata());
		return ret;
	}

	@Override
	protected String getRequestUrl(String baseUrl, String filter) {
		return insertIntoUrl(baseUrl, collectionId);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmconnectivity.SDMBaseRequest#getData()
	 */
	@Override
	public byte[] getData() {
		// The body is the item's entry serialized to XML and encoded as UTF-8; it stays null when
		// there is no item or the XML string is null.
		byte[] ret = null;
		if (collItem != null) {
			String xml = collItem.getItem().toXMLString();
			if (xml != null) {
				try {
					ret = xml.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		return ret;
	}
	
	public ISDMODataEntry getEntry() {
		return collItem != null ? collItem.getItem() : null;
	}
	
}
