/*
 * Stand-in for the GUID generator of an end-to-end trace library that is not in the tree and that no
 * registry serves: random 16-byte ids, given as 32 upper-case hex digits.
 */
package com.sap.smd.e2e.trace.passport;

import java.util.UUID;

public class GuidGenerator {

	public static IGuid generateBusinessTransactionId() {
		final String hex = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		return new IGuid() {
			public String getHex() {
				return hex;
			}
		};
	}
}
