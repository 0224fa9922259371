package com.sap.mobile.meps.core.data;

/**
 * Result of an entity request; RequestBase.getErrorCode maps connectivity error codes onto these
 * values.
 */
public enum EntityRequestStatus {

	NO_ERROR, 
	/** No suitable network to reach to server is available */
	NO_NETWORK, 
	SERVER_ERROR, 
	AUTHENTICATION_ERROR, 
	CLIENT_ERROR, 
	HTTP_ERROR, 
	NETWORK_ERROR, 
	PARSE_ERROR,
	REQUEST_ERROR,
	UNKNOWN_ERROR
	
    ;
}
