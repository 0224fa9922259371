/*
 * Stores cookies in a map keyed by name, domain and path, so a later cookie with the same three
 * parts replaces the earlier one. The cookies are served back through the HttpClient CookieStore
 * interface. setCookie works the other way round: it copies a given cookie list into a new
 * BasicCookieStore and installs that store on a client.
 */
package com.sap.mobile.lib.sdmconnectivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * <p>A Cookie Jar is kept for each back-end that is accessed by either of the 
 * <b>Connection Factory classes</b>
 */
public class CookieJar implements CookieStore{
	
	/**
	 * <p>Hash map of cookies keyed by URL.</p>
	 */
	protected Map<String, Map> cookieArray;

	/**
	 * <p>List of http cookies.</p>
	 * <p>A httpCookieList with <name;domain;path,cookie> pairs of all stored cookies.</p>
	 */
	protected Map<String, Cookie> httpCookieList;
	
	public CookieJar(){
		cookieArray = new HashMap<String, Map>();
		httpCookieList = new HashMap<String, Cookie>();
	}
	
	/**
	 * <p>This method shall be called when a ConnectionFactory needs to access 
	 * CookieJar data for a server URL. This method will retrieve data from this 
	 * CookieJar and will set Cookie data at the HTTP client.</p>
	 * 
	 * @param client
	 * 			  -	{@link DefaultHttpClient} client instance. 
	 * @param cookiehttp
	 * 			  -	list of cookies to set at the client.
	 */
	protected void setCookie(DefaultHttpClient client, Object cookiehttp)
	{
		List<Cookie> s2 = new ArrayList<Cookie>();
		// cookiehttp must be a List of cookies; anything that is not a List throws
		// ClassCastException here.
		s2 = (List<Cookie>) cookiehttp;	
		Cookie singlecookie;
		BasicCookieStore basic = new BasicCookieStore();
		for (Iterator<Cookie> jt= s2.iterator();jt.hasNext();)
		{
			singlecookie = jt.next();
			basic.addCookie(singlecookie);
		}
		// The client's previous store is replaced, so any cookies it held that are not in the list
		// are gone from that client.
		client.setCookieStore(basic);		
	}

	@Override
	public void addCookie(Cookie httpCookie) {
		// A cookie with an empty value deletes the stored entry instead of being added. For
		// example, name "s", domain "d", path "/" and value "" removes key "s;d;/". A null value
		// is stored like any other.
		String key = httpCookie.getName() + ";" + httpCookie.getDomain() + ";" + httpCookie.getPath();
		if("".equals(httpCookie.getValue()))
			httpCookieList.remove(key);
		else
			httpCookieList.put(key, httpCookie);
	}

	@Override
	public void clear() {
		httpCookieList.clear();
	}

	@Override
	public boolean clearExpired(Date date) {
		// Always reports that nothing was removed, and keeps every cookie, expired or not.
		return false;
	}

	@Override
	public List<Cookie> getCookies() {
		// Builds a new list on each call, so callers can change it without touching the jar. Order
		// follows the HashMap and is unspecified.
		List<Cookie> list = new ArrayList<Cookie>(); 
		for (Iterator<Map.Entry<String, Cookie>> it = httpCookieList.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry<String, Cookie> entry = it.next();
			list.add(entry.getValue());
		}
		return list;
	}
	
	
}
