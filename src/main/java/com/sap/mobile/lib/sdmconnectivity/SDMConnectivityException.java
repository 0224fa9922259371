package com.sap.mobile.lib.sdmconnectivity;

/**
 * Exception thrown by the connectivity layer.
 * 
 */

public final class SDMConnectivityException extends Exception {
  /**
   * Fixed so serialized instances stay compatible while the class shape is unchanged.
   */
  private static final long serialVersionUID = 7149406586293143746L;

  
  // Constructors 
  
  /** Default constructor - Initializes class  */
  public SDMConnectivityException() {
    super();
  }
  
  /** Constructor that accepts a message.
   * @param message - the reason why the SDMConnectivityException was thrown. */
  public SDMConnectivityException(String message) {
     super(message);
  }
  
  /** Constructor that accepts the cause
   * @param cause - the cause of why the SDMConnectivityException was thrown. */
  public SDMConnectivityException(Throwable cause) {
	super(cause);
  }
  
  /**
   * Keeps both the message and the underlying cause so the original exception is still reachable
   * through getCause.
   */
  public SDMConnectivityException(String message, Throwable cause) {
    super(message, cause);
  }
}
