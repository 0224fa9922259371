package com.sap.mobile.lib.sdmconnectivity;

/**
 * An interface for the implementation of this connection handler.
 */
public interface ISDMConnectionHandler {

	/** Signifies that no error has occurred */
	public static final int NO_ERROR = 64000;

	/** Signifies that an error has occurred */
	public static final int ERROR = 64001;

	/**
	 * The return code of a request having to do only with the network handling.
	 * Signifies a successful request.
	 */
	public static final int SUCCESS = 0;

	/**
	 * The return code of a request having to do only with the network handling
	 * failed
	 */
	public static final int FAILURE = 1;

	/**
	 * The return code of an attempt to login to the back end have failed
	 */
	public static final int FAILED_LOGIN = 2;

	/**
	 * The return code of an attempt to logout from the back end have failed
	 */
	public static final int FAILED_LOGOUT = 3;

	/**
	 * The return value to indicate that a request have been aborted due to a
	 * timeout.
	 */
	public static final int TIMEOUT = 200;

	/**
	 * The return code of a request having to do only with the network handling.
	 * Signifies that the request should be retried.
	 */
	public static final int RETRY = 4;

	/**
	 * The return code of an authentication checking.
	 * Signifies that the user authenticate error.
	 */
	public static final int AUTHENTICATION_ERROR = 2561;

	/**
	 * Returned when there is a bad network coverage.
	 */
	public static final int BAD_COVERAGE = -999;

	/**
	 * A log level for logging exception messages.
	 */
	public static final int LOG = 5;

	/**
	 * A special character that should be used whenever we need an signifier of
	 * new line at the end of such strings.
	 */
	public static final String CRLF = "\r\n";

	/**
	 * This method should process the requests currently in the queue persistent
	 * queue.
	 */
	public void processRequestsFromQueue();

	/**
	 * Returns whether or not this handler is currently handling any request. If
	 * it is not actively performing requests the value of this method is not
	 * relevant.
	 * 
	 * @return True if the handler is working on request, false otherwise
	 */
	public boolean isSuccessful();

	/**
	 * Performs an HTTP request without waiting on resources specific
	 * synchronization objects.
	 * 
	 * @return An integer as specified in return values of this class.
	 */
	public int makeHttpRequest();

	/**
	 * This method should be called whenever the network handler should be
	 * closed down. This method is responsible for releasing all of the
	 * currently blocking handlers.
	 */
	public void terminate();

	/**
	 * Sets whether or not all currently queued requests should be removed from
	 * the queue in the case of an error.
	 * 
	 * @param doCleanup
	 *            Whether or not to terminate upon errors.
	 */
	public void setCleanupRequestsOnError(boolean doCleanup);
		
}
