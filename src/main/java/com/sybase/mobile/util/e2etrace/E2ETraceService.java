package com.sybase.mobile.util.e2etrace;

/**
 * This interface is having methods for getting basic end to end tracing 
 * operations like start and stop tracing and set tracing level.
 */
public interface E2ETraceService {
	/**
	 * This method will check whether live trace is started or not.
	 * 
	 * @return true if trace is started or false if trace is not started.
	 */
	public boolean isTraceEnabled();

	/**
	 * This method will set the trace level.
	 * 
	 * @param traceLevel the trace level to use.
	 */
	public void setTraceLevel(E2ETraceLevel traceLevel);

	/**
	 * This method will start live trace.
	 * 
	 * @throws IllegalStateException if live trace is already started.
	 */
	public void startTrace()throws IllegalStateException;
	/**
	 * This method will stop live trace. After stopping trace it will 
	 * generate a BTX.
	 * 
	 * @return the generated BTX.
	 * @throws IllegalStateException if live trace is not started.
	 */
	public byte[] stopTrace()throws IllegalStateException;
	
	/**
	 * This method will upload a BTX.
	 * 
	 * @param btx the BTX to be uploaded.
	 * @return true if the BTX is uploaded successfully.
	 * @throws E2ETraceUploadException if the BTX uploading is failed.
	 */
	public boolean uploadTrace(byte[] btx)throws E2ETraceUploadException;
}
