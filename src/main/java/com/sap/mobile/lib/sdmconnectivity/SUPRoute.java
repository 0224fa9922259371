/*
 * Headers and cookies share the supRoute map, so a header named Cookie and storeCookie overwrite
 * each other's value.
 */
package com.sap.mobile.lib.sdmconnectivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * What RouteManager keeps for one host: headers to send with each request to it, and under the
 * key "Cookie" the cookies it last set.
 */
public class SUPRoute {

	public Map<String, Object> supRoute = new HashMap<String, Object>();

	public CookieJar cookieJar = new CookieJar();

	public void setheaders(String name, String value) {
		supRoute.put(name, value);
	}

	public void storeCookie(List<Cookie> cookies) {
		supRoute.put("Cookie", cookies);
	}
}
