/*
 * Feeds the static cookie jar a fake connection whose only header is one Set-Cookie line holding
 * two cookies, then reads the jar back by domain and path. The test runs under a German locale, so
 * the English day and month names in the expires date must still parse there. An expiry far ahead
 * keeps the cookie in the result.
 */
package com.sybase.messaging.http;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CookieJarTest {

	@Test
	@Config(qualifiers = "de-rDE")
	public void aCookieWithAnExpiryDateIsSentUntilItExpiresInAnyLocale() throws Exception {
		URLConnection reply = new URLConnection(new URL("http://127.0.0.1/tm2")) {
			public void connect() {
			}

			public String getHeaderFieldKey(int n) {
				// Index 1 is the only named header; every other index returns null, as
				// URLConnection does past the last header.
				return n == 1 ? "Set-Cookie" : null;
			}

			public String getHeaderField(int n) {
				// One line with two cookies split at the comma after path=/, while the comma
				// inside the expires date must not split it.
				return "session=s1; expires=Thu, 01-Jan-2099 12:30:00 GMT; path=/, lang=de";
			}
		};
		CookieJar.saveResponseCookies(reply);

		Hashtable cookies = CookieJar.getCookiesByDomainPath("127.0.0.1", "/tm2");
		assertEquals("s1", cookies.get("session"));
		assertEquals("de", cookies.get("lang"));
		// Exactly two entries, so the expires and path attributes are not stored as cookies of
		// their own.
		assertEquals(2, cookies.size());
	}
}
