/*
 * Stand-in for the error type of the embedded database, which is not in the tree and that
 * no registry serves. Only the members its callers use.
 */
package com.ianywhere.ultralitejni16;

public class ULjException extends Exception {

	private final int errorCode;

	public ULjException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
