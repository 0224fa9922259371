/*
 * Stand-in for the constants of the shared data vault content provider (com.sybase.dataprovider), a
 * separate app that is not in the tree and that no registry serves. Only the member SharedDataVault
 * uses; its authority is the one SharedDataVault.vaultExists names.
 */
package com.sybase.dataprovider;

import android.net.Uri;

public class DataProviderConstants {

	public static final Uri DATA_VAULT_CONTENT_URI = Uri.parse("content://com.sybase.dataprovider.datavaultprovider/datavault");
}
