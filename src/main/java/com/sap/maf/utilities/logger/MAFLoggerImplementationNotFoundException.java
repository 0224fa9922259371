/*
 * A checked exception type whose four constructors pass nothing, a message, a cause, or both
 * straight to Exception's matching constructors.
 */
package com.sap.maf.utilities.logger;

/**
 * Is thrown in case the concrete Logging implementation cannot be loaded
 */
public class MAFLoggerImplementationNotFoundException extends Exception {

	/**
	 * A fixed value keeps serialized instances compatible across builds of this class.
	 */
	private static final long serialVersionUID = 7384395349283529504L;

	public MAFLoggerImplementationNotFoundException() {
		super();
	}

	public MAFLoggerImplementationNotFoundException(String message) {
		super(message);
	}

	public MAFLoggerImplementationNotFoundException(Throwable cause) {
		super(cause);
	}

	public MAFLoggerImplementationNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

}
