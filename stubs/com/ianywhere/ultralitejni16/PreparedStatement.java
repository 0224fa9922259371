/*
 * Stand-in for a statement of the embedded database, which is not in the tree and that
 * no registry serves. Only the members its callers use.
 */
package com.ianywhere.ultralitejni16;

public interface PreparedStatement {

	public void execute() throws ULjException;
}
