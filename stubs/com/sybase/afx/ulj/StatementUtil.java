/*
 * Stand-in for the statement helpers of the embedded database, which is not in the tree
 * and that no registry serves. It holds no database, so no statement can be prepared. Only the
 * members its callers use.
 */
package com.sybase.afx.ulj;

import com.ianywhere.ultralitejni16.PreparedStatement;
import com.ianywhere.ultralitejni16.ULjException;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.ConnectionWrapper;

public class StatementUtil {

	public static PreparedStatement prepareStatement(ConnectionWrapper connection, String sql) throws ULjException {
		throw new ULjException("No database in this stand-in", ConnectionUtil.DATABASE_NOT_FOUND);
	}

	public static void close(ConnectionProfile profile, PreparedStatement statement) {
	}
}
