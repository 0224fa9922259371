/*
 * Callback interface that receives, each time with the ISDMCache concerned, a loaded service
 * document, a loaded schema, a loaded list of entries, and notice that a load has finished.
 */
package com.sap.mobile.lib.sdmpersistence;

import com.sap.mobile.lib.sdmcache.ISDMCache;
import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.ISDMODataSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataServiceDocument;

import java.util.List;

public interface ISDMCacheLoadListener
{
	public void onSDMODataServiceDocumentLoaded( ISDMCache a_sdmCache, ISDMODataServiceDocument a_objServiceDocument );
	
	public void onSDMODataSchemaLoaded( ISDMCache a_sdmCache, ISDMODataSchema a_objSchema );
	
	public void onSDMODataEntriesLoaded( ISDMCache a_pSDMCache, List<ISDMODataEntry> a_pEntryList );
	
	public void onLoadFinished( ISDMCache a_pSDMCache );

}
