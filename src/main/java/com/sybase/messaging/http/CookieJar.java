package com.sybase.messaging.http;

import com.sybase.mo.MocaLog;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The main purpose of this class is to maintain cookies on a per domain basis and to save and load cookies not related to a domain.
 * 
 * This class should be used assuming that cookies are manipulated only with this class. This class works on the assumption that once a cookie is set it belongs to the calling domain until the cookie expires
 */
public class
CookieJar
{
   // ==============================================================================
   // Class constants
   // ==============================================================================
   private static final String COOKIE_SEPARATOR = "; ";
   /**
    * Header names used on the request and the response.
    */
   private static final String REQUEST_COOKIE_HEADER_PROP = "Cookie";
   private static final String RESPONSE_COOKIE_HEADER_PROP = "Set-Cookie";
   
   // A Set-Cookie header may carry several cookies separated by this delimiter
   private static final String SET_COOKIE_DELIMITER = ",";
   /**
    * Splits one cookie into its name=value pair followed by attributes such as path and expires.
    */
   private static final String SET_COOKIE_VALUE_DELIMITER = ";";
   
   // ==============================================================================
   // Types and constants
   // ==============================================================================
   private static final String COOKIE_FIELD_EXPIRES = "expires";
   private static final String COOKIE_FIELD_PATH = "path";
   private static final String COOKIE_FIELD_VALUE = "value";
   
   /**
    * Parsing uses English day and month names and "HH", the 24-hour field; an expiry that fails
    * to parse is treated as expired.
    */
   private static final String COOKIE_DATE_FORMAT = "EEE, dd-MMM-yyyy HH:mm:ss z";
   
   // ==============================================================================
   // Class static instance variables
   // ==============================================================================
   // The map of domains to cookies (hash of HashMap)
   private static HashMap s_mapDomainToCookies = new HashMap();
   
   // Date formatting for cookies
   private static SimpleDateFormat s_oCookieDateFormat = new SimpleDateFormat(COOKIE_DATE_FORMAT, Locale.US);
   
   /**
    * Each cookie is written to the request header as name=value, and cookies are joined by "; ".
    */
   private static final char NAME_VALUE_SEPARATOR = '=';
   
   /**
    * Cookies supplied by the client, name to value; setClientCookies replaces this whole table
    * with the caller's own Hashtable.
    */
   private static Hashtable s_mapClientCookies = new Hashtable();
   
   // ==============================================================================
   // Mutator routines
   // ==============================================================================
   /**
    * Saves cookies
    *
    * @param oConn URLConnection that MOCA used
    */
   public static synchronized void
   saveResponseCookies(
      URLConnection oConn)
   {
      String sHeaderName;
      String sHeaderVal;
      String sUrlDomainName;
      HashMap mapCookies;
      int iIdx;
      HashMap mapCookieFields;
      StringTokenizer stCookieAttributes;
      String sNameVal;
      boolean bFirstToken;
      String sFieldName;
      String sValue;
      
      // Cookies are keyed by host name only; the port and scheme are ignored.
      sUrlDomainName = getDomain(oConn);
      
      // assumes the cookies are returned per attribute
      if (s_mapDomainToCookies.containsKey(sUrlDomainName))
      {
         mapCookies = (HashMap)s_mapDomainToCookies.get(sUrlDomainName);
      }
      else
      {
         mapCookies = new HashMap();
         s_mapDomainToCookies.put(sUrlDomainName, mapCookies);
      }
      
      // Header indexes start at 1; the loop ends at the first null key.
      iIdx = 1;
      sHeaderName = oConn.getHeaderFieldKey(iIdx);
      
      while (sHeaderName != null)
      {
         // get the next non null header name
         sHeaderVal = oConn.getHeaderField(iIdx++);
         
         // Only a "," followed by a name and "=" before the next ";" starts a new cookie, and the
         // spaces after it are dropped; the comma inside an expires date such as
         // "Wed, 09-Jun-2021" does not split it.
         if (sHeaderName.equalsIgnoreCase(RESPONSE_COOKIE_HEADER_PROP))
         {
            // parse the header
            String[] asSetCookies = sHeaderVal.trim().split(SET_COOKIE_DELIMITER + "\\s*(?=[^;,]*=)");
            
            for (int i = 0; i < asSetCookies.length; i++)
            {
               // for each cookie header, put it in the map
               
               // filter out the first token, this will contain the cookie name and value
               // filter out the sub fields after the first token
               mapCookieFields = new HashMap();
               stCookieAttributes = new StringTokenizer(
                  asSetCookies[i], SET_COOKIE_VALUE_DELIMITER);
               bFirstToken = true;
               
               while (stCookieAttributes.hasMoreTokens())
               {
                  sNameVal = stCookieAttributes.nextToken();
                   
                  // Flags with no "=", such as "secure", are skipped, so they never become the
                  // cookie's name token.
                  if (sNameVal.length() == 0 || sNameVal.indexOf('=') == -1)
                     continue;
                  
                  sFieldName = sNameVal.substring(0, sNameVal.indexOf('='));
                  sValue = sNameVal.substring(sNameVal.indexOf('=') + 1, sNameVal.length());
                  
                  if (bFirstToken)
                  {
                     // A cookie with this name is not stored; its attributes are still read, since
                     // bFirstToken stays true.
                     if (!sFieldName.equalsIgnoreCase("ias-rs-sessionid"))
                     {
                        // save the first token name and cookie value
                        mapCookies.put(sFieldName, mapCookieFields);
                        mapCookieFields.put(COOKIE_FIELD_VALUE, sValue);
                        // The fields map was already stored above, so later attributes are written
                        // into the stored map.
                        bFirstToken = false;
                        
                        // server over rides client.
                        Enumeration oClientCookieNames = s_mapClientCookies.keys();
                        
                        while (oClientCookieNames.hasMoreElements())
                        {
                           String sClientCookieName = (String)oClientCookieNames.nextElement();
                           
                           if (sClientCookieName.equalsIgnoreCase(sFieldName))
                           {
                              MocaLog.getLog().logMessage("Cookies - server cookie override: " 
                                 + sClientCookieName, MocaLog.eMocaLogLevel.Normal);
                              // A stored server cookie replaces the client cookie with the same
                              // name, compared ignoring case; only the first match is removed.
                              s_mapClientCookies.remove(sClientCookieName);
                              break;
                           }
                        }  
                     }
                  }
                  else
                  {
                     // filter out other fields
                     String sFieldNameFinal = sFieldName.toLowerCase().trim();
                     // Attribute names are lowercased and trimmed to match the "expires" and
                     // "path" keys; values are kept untrimmed.
                     mapCookieFields.put(sFieldNameFinal, sValue);
                  }
               }
            }
         }
         
         // get the next entry
         sHeaderName = oConn.getHeaderFieldKey(iIdx);
      }
   }
   
   /**
    * Adds request cookies for the domain.
    *
    * @param oConn URLConnection used in MOCA
    */
   public static synchronized void
   setRequestCookies(
      URLConnection oConn)
   throws IOException
   {
      URL url = oConn.getURL();
      String sUrlDomainName = getDomain(oConn);
      String sUrlPath = url.getPath();
      Date dtNow;
      boolean bExpired;
      Iterator itCookieNames;
      HashMap mapCookiesForDomain;
      String sCookieName;
      HashMap mapCookieFields;
      String sCookieExpires;
      String sCookiePath;
      String sCookieValue;
      StringBuffer sbCookieBuffer;
      
      dtNow = new Date();
      sbCookieBuffer = new StringBuffer();
      
      // Client cookies are written first, then the domain's cookies; the same name is not removed
      // twice, because the override methods keep the two sets apart.
      Enumeration oClientCookieNames = s_mapClientCookies.keys();
      while ( oClientCookieNames.hasMoreElements() )
      {                     
        String sClientCookieName = (String)oClientCookieNames.nextElement();
        
        if ( sbCookieBuffer.length() > 0 )
           sbCookieBuffer.append(COOKIE_SEPARATOR);
        
        sbCookieBuffer.append(sClientCookieName);
        sbCookieBuffer.append(NAME_VALUE_SEPARATOR);
        sbCookieBuffer.append((String)s_mapClientCookies.get(sClientCookieName));
      }
      
      // assume the cookies are send on a per attribute basis for the cookie
      mapCookiesForDomain = (HashMap)s_mapDomainToCookies.get(sUrlDomainName);
      if (mapCookiesForDomain != null)
      {
         itCookieNames = mapCookiesForDomain.keySet().iterator();
         while (itCookieNames.hasNext())
         {
            sCookieName = (String)itCookieNames.next();
            mapCookieFields = (HashMap)mapCookiesForDomain.get(sCookieName);
            sCookieExpires = (String)mapCookieFields.get(COOKIE_FIELD_EXPIRES);
            sCookiePath = (String)mapCookieFields.get(COOKIE_FIELD_PATH);
            sCookieValue = (String)mapCookieFields.get(COOKIE_FIELD_VALUE);
            
            // determine if this cookie is expired
            if (sCookieExpires != null)
            {
               try
               {
                  // Compares the current time with the parsed expiry; a cookie is expired only
                  // when now is strictly later.
                  bExpired = (dtNow.compareTo(
                     s_oCookieDateFormat.parse(sCookieExpires)) > 0);
               }
               catch (ParseException e)
               {
                  System.err.println(
                        "Error parsing cookie date format: " + sCookieExpires);
                  
                  // if we cant parse the date, assume expired to be safe
                  bExpired = true;
               }
            }
            else
            {
               bExpired = false;
            }
            
            // if this is not expired and the path of the url contains the path 
            // of the cookie use this cookie
            if (!bExpired && 
            (sCookiePath == null || sCookiePath.equals("/") || sUrlPath.startsWith(sCookiePath)))
            {
               // Path matching is a plain prefix test, so path "/a" also matches "/ab".
               if (sbCookieBuffer.length() > 0)
                  sbCookieBuffer.append(COOKIE_SEPARATOR);
               
               sbCookieBuffer.append(sCookieName);
               sbCookieBuffer.append(NAME_VALUE_SEPARATOR);
               sbCookieBuffer.append(sCookieValue);
            }
         }
      }
      
      try
      {
         MocaLog.getLog().logMessage("Cookies - setRequest: " 
            +  sbCookieBuffer.toString(), MocaLog.eMocaLogLevel.Everything);

         // Always sets the header, even to an empty value when no cookie applies; a connection
         // that is already open throws IllegalStateException, which is rethrown as IOException.
         oConn.setRequestProperty(REQUEST_COOKIE_HEADER_PROP,
            sbCookieBuffer.toString());

      }
      catch (IllegalStateException x)
      {
         throw new IOException(x.getMessage());
      }
   }
   
   /**
    * Clears internal cookie data used for HTTP requests. This is 
    * necessary when other requests must use cookies in a different manner. 
    *
    * @throws IOException
    */
   public static synchronized void
   resetCookieMap()     
   throws java.io.IOException
   {
      MocaLog.getLog().logMessage("Cookies - resetCookieMap called", 
         MocaLog.eMocaLogLevel.Normal);
      
      // Only server cookies are cleared; client cookies set through setClientCookies stay.
      s_mapDomainToCookies.clear();
   }
   
   /**
    * Gets the domain for which the URL defined by the passed connection is.
    *
    * @param oConn
    */
   private static String
   getDomain(
      URLConnection oConn)
   {
      return oConn.getURL().getHost();
   }
   
   /**
    * Updates the cookie map with the cookie values of the set cookies.
    * These cookie values have priority over the cookies returned by the server.
    *
    * @param mapClientCookies the Hashtable of cookies
    */
   public static synchronized void
   setClientCookies(
      Hashtable mapClientCookies)
   {
      // Client over rides server
      // When client sets a cookie, remove it from the server list.
      
      MocaLog.getLog().logMessage("Cookies - setClientCookies count: " 
         + mapClientCookies.size(), MocaLog.eMocaLogLevel.Normal);
      
      Enumeration oClientCookieNames = mapClientCookies.keys();
      
      while ( oClientCookieNames.hasMoreElements() )
      {                     
        String sClientCookieName = (String)oClientCookieNames.nextElement();
        
        // client over rides server.
        MocaLog.getLog().logMessage("Cookies - setClientCookies recvd: " 
           + sClientCookieName, MocaLog.eMocaLogLevel.Normal);
        
        // Removes, ignoring case, any server cookie whose name matches a client cookie, in every
        // domain; the break stops the iterator before the removal can upset it.
        Iterator itDomains = s_mapDomainToCookies.keySet().iterator();
        while (itDomains.hasNext())
        {
           String sDomain = (String)itDomains.next();   
           HashMap mapCookiesForDomain = (HashMap)s_mapDomainToCookies.get(sDomain);
           
           Iterator itDomainCookieNames = mapCookiesForDomain.keySet().iterator();
           while (itDomainCookieNames.hasNext())
           {
              String sServerCookieName = (String)itDomainCookieNames.next();
              
              if (sClientCookieName.equalsIgnoreCase(sServerCookieName))
              {
                 MocaLog.getLog().logMessage("Cookies - client cookie override: " 
                    + sServerCookieName, MocaLog.eMocaLogLevel.Normal);
                 
                 mapCookiesForDomain.remove(sServerCookieName);
                 break;
              }
           }
        }   
      }
      
      // client over rides server and allows client to remove/modify the cookie map.
      s_mapClientCookies = mapClientCookies;      
   }
   
   /**
    * Gets the cookies saved for the specified domain name and path
    *
    * @param domainName
    * @param sUrlPath
    * @return Hashtable of cookies
    */
   public static synchronized Hashtable
   getCookiesByDomainPath(
      String domainName,
      String sUrlPath)
   {
      // Unlike setRequestCookies, an empty path also counts as matching here.
      Date dtNow = new Date();
      Hashtable cookies = new Hashtable();
      HashMap mapCookiesForDomain = (HashMap)s_mapDomainToCookies.get(domainName);
      
      if (mapCookiesForDomain != null)
      {
         Iterator itCookieNames = mapCookiesForDomain.keySet().iterator();
         
         while (itCookieNames.hasNext())
         {
            String sCookieName = (String)itCookieNames.next();
            HashMap mapCookieFields = (HashMap)mapCookiesForDomain.get(sCookieName);
            String sCookieExpires = (String)mapCookieFields.get(COOKIE_FIELD_EXPIRES);
            String sCookiePath = (String)mapCookieFields.get(COOKIE_FIELD_PATH);
            String sCookieValue = (String)mapCookieFields.get(COOKIE_FIELD_VALUE);
            boolean bExpired;
            
            // determine if this cookie is expired
            if (sCookieExpires != null)
            {
               try
               {
                  bExpired = (dtNow.compareTo(
                        s_oCookieDateFormat.parse(sCookieExpires)) > 0);
               }
               catch (ParseException e)
               {
                  System.err.println(
                        "Error parsing cookie date format: " + sCookieExpires);
                     
                  // if we cant parse the date, assume expired to be safe
                  bExpired = true;
               }
            }
            else
            {
               bExpired = false;
            }
            
            // if this is not expired and the path of the url contains the path of the 
            // cookie use this cookie
            if (!bExpired
            && (sCookiePath == null || sCookiePath.length() == 0 
            || sCookiePath.equals("/") || sUrlPath.startsWith(sCookiePath)))
            {
               cookies.put(sCookieName, sCookieValue);
            }
         }
      }
      
      return cookies;
   }
   
}
