package com.sybase.mobile.util.e2etrace;

/**
 * E2ETraceUploadException is thrown when there is any error occurred during BTX uploading. 
*/
public class E2ETraceUploadException extends RuntimeException {
	/**
	 * This exception is unchecked, so methods that declare it do not force callers to catch it.
	 * Keep this id fixed so that serialized instances stay readable.
	 */
	private static final long serialVersionUID = 4373979016693948938L;
	/**
	 * Creates a new E2ETraceUploadException without a detail message.
	 */
	public E2ETraceUploadException() {
		super();
	}
	/**
	 * Creates a new E2ETraceUploadException that includes a detailed message.
	 * @param detailMessage - the detailed message for this exception.
	 */
	public E2ETraceUploadException(String detailMessage) {
		super(detailMessage);
	}
	/**
	 * Constructs a new E2ETraceUploadException with the specified cause.
	 * @param throwable - the cause
	 */
	public E2ETraceUploadException(Throwable throwable) {
		super(throwable);
	}
	/**
	 * Constructs a new E2ETraceUploadException with the specified detail message and cause.
	 * @param detailMessage - the detailed message for this throwable.
	 * @param throwable - the cause
	 */
	public E2ETraceUploadException(String detailMessage, Throwable throwable) {
		super(detailMessage , throwable);
	}
}
