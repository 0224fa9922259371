/*
 * Stand-in for the device-management seed-data credentials (com.sybase.afaria), see SeedDataAPI:
 * the user and password a seed-data request is made with. Without the client no request is made,
 * so it keeps neither.
 */
package com.sybase.afaria;

public class SeedDataCredentials {

	public SeedDataCredentials(String user, String password) {
	}
}
