/*
 * Stand-in for the connection helpers of the embedded database, which is not in the tree
 * and that no registry serves. This stand-in holds no database: connecting fails with the
 * "database not found" code (-954) that DatabaseBase checks, and there is nothing to close, clear,
 * drop or commit. Only the members its callers use.
 */
package com.sybase.afx.ulj;

import com.ianywhere.ultralitejni16.ULjException;
import com.sybase.persistence.ConnectionWrapper;

public class ConnectionUtil {

	static final int DATABASE_NOT_FOUND = -954;

	public static void getConnection(DataSourceInfo dsi) throws ULjException {
		throw new ULjException("No database in this stand-in", DATABASE_NOT_FOUND);
	}

	public static void closeAll(DataSourceInfo dsi) {
	}

	public static void clearConnection(DataSourceInfo dsi) {
	}

	public static void dropDatabase(DataSourceInfo dsi) {
	}

	public static void autoCommit(ConnectionWrapper connection) throws ULjException {
	}
}
