/*
 * Stand-in for the configuration helper of the embedded database, which is not in the
 * tree and that no registry serves. It holds no database, so there is none to delete. Only the
 * members its callers use.
 */
package com.sybase.afx.ulj;

public class ConfigurationCreater {

	public static void deleteAllDatabases() {
	}
}
