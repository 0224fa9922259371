package com.sap.mobile.lib.sdmconnectivity;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;

public class SDMHttpChannelListeners {
	/**
	 * A listener interface able to provide SSL specific information.
	 * 
	 */
	public interface ISSLChallengeListener {
		/**
		 * This method is invoked in the case of an authentication being
		 * required by an HTTPS server. It returns a bool, which represents
		 * whether or not the user have accepted the certificate.
		 * 
		 * @param sslCert
		 *            The X509 certificate chain from the server.
		 */
		public boolean isServerTrusted(X509Certificate[] sslCert);
	}

	/**
	 * A listener interface able to provide client certificate data in the case
	 * of mutual trust SSL.
	 * 
	 * 
	 */
	public interface IMutualSSLChallengeListener {
		/**
		 * This method is called in the case of mutual trust SSL requiring a
		 * client certificate.
		 * 
		 * @return A client certificate and its corresponding password
		 */
		HttpsTrustManager.HttpsClientCertInfo getClientCertificate();
	}
	
	/**
	 * Describes one authentication challenge. It stores the resulting credentials on the route for
	 * the host of the most recent request.
	 */
	public static final class Authenticationschema {
		public String realm;
		public String schemaName;

		/**
		 * Process supplied credential and store them in the route of the
		 * current host
		 * 
		 * @param credentials
		 *            credential to process
		 * @param request
		 *            Request to process
		 */
		public void processChallenge(ICredential credentials, ISDMRequest request) { // The request argument is not used.
			Map<String, String> headers = new HashMap<String, String>();

			// Uses the static HostURL set by RouteManager.addHeaders, not the request argument, so
			// it applies to the last host prepared.
			SUPRoute route = RouteManager.getRoute(SDMBaseRequest.HostURL);
			// Authorization takes precedence. A Cookie is used only when no Authorization entry
			// exists, and a map with neither changes nothing.
			if(credentials.getAuthHeader().containsKey("Authorization")) {
				String cookieObj2String = (String) credentials.getAuthHeader()
						.get("Authorization");
				route.setheaders("Authorization", cookieObj2String);
			}else if (credentials.getAuthHeader().containsKey("Cookie")) {
				Cookie Obj2Cookie = (Cookie) credentials.getAuthHeader()
						.get("Cookie");
				route.cookieJar.addCookie(Obj2Cookie);

			}
		}
		
		public String getRealm() {
			return realm;
		}

		public String getSchemeName() {
			return schemaName;
		}
	}

	/**
	 * Credential interface which is used for storing values of credential of
	 * user(example - password ,username)
	 * 
	 * 
	 */
	public static interface ICredential {
		/**
		 * Gets Authentication object of corresponding schema.
		 * 
		 * @return Authentication object of corresponding schema
		 */
		public Map<String, Object> getAuthHeader();
	}

	/**
	 * Basic Authentication credential which is used for storing values of
	 * credential of user(example - password ,username). The Authorization
	 * header is constructed with user name and password by
	 * {@link #getAuthHeader()}.
	 */
	public static final class BasicCredetials implements ICredential {
		/**
		 * Static copies of the latest constructor call's values; getAuthHeader uses the
		 * instance's own user name and password.
		 */
		public static String uName = "";
		public static String passwd = "";
		private final String userName;
		private final String userPasswd;

		/**
		 * Requests listener gets authorization header with Base64 conversion of
		 * username:password base string
		 * 
		 * @param username
		 * @param password
		 */
		public BasicCredetials(String username, String password) {
			uName = username;
			passwd = password;
			userName = username;
			userPasswd = password;
		}

		public Map<String, Object> getAuthHeader() {
			Map<String, Object> authmap = new HashMap<String, Object>();
			try {
				StringBuffer auth = new StringBuffer();
				auth.append(userName);
				auth.append(":");
				auth.append(userPasswd);
				String authStr = auth.toString();
				// Encodes as UTF-8 and Base64 without line breaks, giving a single header line.
				// For example, "u:p" becomes "Basic dTpw".
				byte[] authBytes = authStr.getBytes("UTF-8");
				String auth64Str = Base64.encodeToString(
						authBytes, 0, authBytes.length,
						Base64.NO_WRAP);
				// If encoding fails, the map is returned empty, and processChallenge then stores
				// nothing.
				authmap.put("Authorization", "Basic " + auth64Str);

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			return authmap;
		}

	}
	
	public static final class CookieCredetials implements ICredential {
		/**
		 * Static copy of the latest constructor call's cookie; getAuthHeader uses the instance's
		 * own cookie.
		 */
		protected static Cookie cookieValue;
		private final Cookie cookie;

		public CookieCredetials(Cookie cookie) {
			cookieValue = cookie;
			this.cookie = cookie;
		}

		public Map<String, Object> getAuthHeader() {
			Map<String, Object> authmap = new HashMap<String, Object>();
			try {
				Object cookie2Obj;
				cookie2Obj = new Object();
				 cookie2Obj = (Cookie) cookie;
				 authmap.put("Cookie", cookie2Obj );
			} catch (Exception e) {

				e.printStackTrace();
			}
			return authmap;
		}
	}
	
	/**
	 * Authentication challenge listener
	 * 
	 */
	public interface IAuthenticationChallengeListner {
		/**
		 * Callback for challenge processing This listener should be notified
		 * when request fails due to authentication
		 * 
		 * @param authSchema
		 *            authentication schema of current challenge should not be
		 *            null
		 * @param response
		 *            the failed HTTP response
		 * @return credential based on authentication Credential should not be
		 *         null
		 */
		
		ICredential OnAuthenticationFailed(Authenticationschema authSchema, HttpResponse response);
	}
	
}
