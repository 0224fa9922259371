/*
 * Keeps one SUPRoute per scheme-and-host key in a static map, so headers and cookies stored on a
 * route through getRoute are applied by addHeaders to every later request to the same host.
 */
package com.sap.mobile.lib.sdmconnectivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class RouteManager {
		static HashMap<String,SUPRoute> routeManager = new HashMap<String,SUPRoute>();
		
		public static SUPRoute getRoute(String URL)
		{
			String[] urls = URL.split("/",4);
			String url = urls[0]+"//"+urls[2];
			
			SUPRoute suproute = routeManager.get(url);
			if(suproute == null) {
				suproute = new SUPRoute();
			}
			routeManager.put(url, suproute);
			return suproute;
		}
		
		public static void addHeaders(HttpUriRequest request, DefaultHttpClient httpClient) {
			// Rebuilds the key from the URI and writes it into the shared static
			// SDMBaseRequest.HostURL, which Authenticationschema.processChallenge later reads. The
			// port is added only when it is explicit, to match the keys that getRoute produces.
			SDMBaseRequest.HostURL = request.getURI().getScheme()+"://";
			SDMBaseRequest.HostURL += request.getURI().getHost();
			if(request.getURI().getPort() != -1) {
				SDMBaseRequest.HostURL += ":"+request.getURI().getPort();
			}
			
			SUPRoute route = routeManager.get(SDMBaseRequest.HostURL);
			if(route != null) {
			Iterator<Map.Entry<String, Object>> it = route.supRoute.entrySet().iterator();
			  
		        while(it.hasNext()){
		        	Map.Entry<String, Object> entry = it.next();
		            // Cookie entries go into the route's cookie jar on the client instead of being
		            // sent as a plain header.
		            if(entry.getKey() == "Cookie") {
		            	
		            	route.cookieJar.setCookie(httpClient,entry.getValue());
		            }
		            else {
		            	request.addHeader(entry.getKey(), entry.getValue().toString());
		            }
		        }
			}
	        
		}

}
