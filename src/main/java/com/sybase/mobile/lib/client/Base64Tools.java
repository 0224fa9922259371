/*
 * Hands Base64 encoding of a byte array to Base64Encoding.encode unchanged.
 */
package com.sybase.mobile.lib.client;

import com.sybase.afx.util.Base64Encoding;

/**
 * Base64 text (standard alphabet, '=' padding, no line breaks) of credentials and certificate
 * buffers.
 */
class Base64Tools {

	static String encode(byte[] bytes) {
		return Base64Encoding.encode(bytes);
	}
}
