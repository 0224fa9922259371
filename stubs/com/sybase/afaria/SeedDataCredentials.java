/*
 * Stand-in for the device-management seed-data credentials (com.sybase.afaria), see SeedDataAPI:
 * the user and password a seed-data request is made with.
 */
package com.sybase.afaria;

public class SeedDataCredentials {

	final String user;
	final String password;

	public SeedDataCredentials(String user, String password) {
		this.user = user;
		this.password = password;
	}
}
