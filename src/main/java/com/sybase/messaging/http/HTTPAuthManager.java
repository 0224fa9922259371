package com.sybase.messaging.http;

import com.sybase.mo.MessagingClientListeners;
import com.sybase.mo.MocaLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One shared instance holds the credentials; the listeners, headers and cookies are static.
 */
public class
HTTPAuthManager
{
   // The single instance of this object.
   private static HTTPAuthManager s_oInstance = new HTTPAuthManager();
   
   // The MOCA listener for auth challenges
   private static MessagingClientListeners.HTTPAuthChallengeListener s_oAuthChallengeListener = null;
   
   // The MOCA-ME Client Connection listener
   private static HTTPCredentialsChangedListener s_oCredentialsChangedListener = null;
   
   // The MOCA listener for token errors
   private static MessagingClientListeners.TokenErrorListener s_oTokenErrorListener = null;
   
   // The MOCA listener for other HTTP errors
   private static MessagingClientListeners.HTTPErrorListener s_oHTTPErrorListener = null;
   
   // The HTTP Headers and Cookies
   private static Hashtable s_oHTTPHeaders = new Hashtable();
   private static Hashtable s_oHTTPCookies = new Hashtable();
   
   // The current Credentials for this connection
   private Credentials m_oCredentials = null;

   // ==============================================================================
   // The public static method to get the single instance of this object.
   // ==============================================================================
   public static synchronized HTTPAuthManager
   getInstance()
   {
      return(s_oInstance);
   }
   
   // ==============================================================================
   // The public instance methods.
   // ==============================================================================
   
   synchronized void
   setCredentials(
      String sUserName, 
      String sPassword)
   {
      // The credentials are replaced whole and never merged; they are read under the same lock.
      setCredentials(new Credentials(sUserName, sPassword));
   }
   
   public synchronized void
   setCredentials(
      Credentials oCredentials)
   {
      m_oCredentials = oCredentials;
   }
   
   synchronized Credentials
   getCredentials()
   {
      return(m_oCredentials);
   }
   
   public synchronized boolean
   hasCredentials()
   {
      return(m_oCredentials != null);
   }
   
   public synchronized void
   setChallengeListener(
      MessagingClientListeners.HTTPAuthChallengeListener oListener)
   {
      s_oAuthChallengeListener = oListener;
   }
   
   // Asks the registered listener for new credentials, or clears them if none are given.
   public synchronized void
   callChallengeListener(
      String sHostName,
      String sRealm)
   {
      // If there is no listener registered, then just clear the current credentials.
      if (s_oAuthChallengeListener == null)
      {
         m_oCredentials = null;
      }
      else
      {
         // Call the appropriate version of the listener.
         // Note: If prior credentials exist, the user name is passed back in.
         MessagingClientListeners.HTTPAuthChallengeCredentials oRetCredentials;
         
         // Get the new credentials from the UI.
         if (m_oCredentials != null)
            oRetCredentials =
               s_oAuthChallengeListener.getCredentials(sHostName, m_oCredentials.m_sCurrentUserName, sRealm);
         else
            oRetCredentials =
               s_oAuthChallengeListener.getCredentials(sHostName, "", sRealm);

         // new credentials are returned from the challenge listener.
         // create a new credentials object
         if (oRetCredentials == null || oRetCredentials.sUserName == null)
         {
           MocaLog.getLog().logMessage("Suspending MOCA client after auth challenge cancel.", 
              MocaLog.eMocaLogLevel.Everything);
           
           // Suspend the connection on a separate thread.
           Thread oCancelThread = new Thread()
           {
             @Override
             public void
             run()
             {
                try
                {
                   if (s_oCredentialsChangedListener != null)                      
                      s_oCredentialsChangedListener.suspendConnection();
                }
                catch (Error xErr)
                {
                   MocaLog.getLog().logMessage("Failed to suspend MOCA client after auth challenge cancel: " 
                      + xErr.getMessage(), MocaLog.eMocaLogLevel.Normal);
                }
                catch (Exception xEx)
                {
                   MocaLog.getLog().logMessage("Failed to suspend MOCA client after auth challenge cancel: " 
                      + xEx.getMessage(), MocaLog.eMocaLogLevel.Normal);
                }
             }
           };
           
           oCancelThread.start();
                        
           // There are no valid credentials.
           m_oCredentials = null;
         }
         else
         {           
            // The listener returned credentials.
            // Save them for the next attempt.
            m_oCredentials = new Credentials(oRetCredentials.sUserName, oRetCredentials.sPassword);
 
            // Call the listener back.
            if (s_oCredentialsChangedListener != null)
               s_oCredentialsChangedListener.OnCredentialsChanged();
         }
      }
   }
   
   /**
    * Headers are replaced with a deep copy, while cookies are merged into the existing table, and
    * that merged table is then handed to CookieJar as its client cookies.
    */
   public synchronized void
   setHTTPHeadersAndCookies(
      Hashtable oHeaders,
      Hashtable oCookies)
   {
      // Save the header information.
      s_oHTTPHeaders = cloneHTTPHeaders(oHeaders);
      s_oHTTPCookies = copyHTTPCookies(oCookies);
      
      // Pass the client cookies on to the cookie jar.
      CookieJar.setClientCookies(s_oHTTPCookies);
   }
   
   public synchronized Hashtable
   getCookiesByDomainPath(
      String domainName,
      String path)
   {
      return CookieJar.getCookiesByDomainPath(domainName,path);
   }
   
   public synchronized void
   setTokenErrorListener(
      MessagingClientListeners.TokenErrorListener oListener)
   {
      s_oTokenErrorListener = oListener;
   }
   
   public synchronized void
   setHTTPErrorListener(
      MessagingClientListeners.HTTPErrorListener oListener)
   {
      s_oHTTPErrorListener = oListener;
   }
   
   public synchronized void
   callOnTokenError(
      int iErrorCode,
      String sMessage)
   {
      if (s_oTokenErrorListener != null)
         s_oTokenErrorListener.onTokenError(iErrorCode, sMessage);
   }
   
   public synchronized void
   callOnHTTPError(
      int iErrorCode,
      String sErrorMessage,
      Hashtable oHeaders)
   {
      MocaLog.getLog().logMessage("callOnHTTPError: " + Integer.toString(iErrorCode) + "  " + sErrorMessage,
         MocaLog.eMocaLogLevel.Everything);
      
      if (s_oHTTPErrorListener != null)
         s_oHTTPErrorListener.onHTTPError(iErrorCode, sErrorMessage, oHeaders);
   }
   
   public synchronized Hashtable
   getHTTPHeaders()
   {
      return(s_oHTTPHeaders);
   }
   
   public synchronized Hashtable
   getHTTPCookies()
   {
      return(s_oHTTPCookies);
   }
   
   private Hashtable 
   cloneHTTPHeaders(Hashtable oTableIn)
   {
       Hashtable oTableOut = new Hashtable();
       
       for (Enumeration oTableInKeys = oTableIn.keys(); oTableInKeys.hasMoreElements();)
       {
           // Each key is expected to map to a Vector of Strings; any other type throws
           // ClassCastException.
           String strKey = new String((String)oTableInKeys.nextElement());

           Vector aValuesIn = (Vector)oTableIn.get(strKey);
           Vector aValuesCopied = new Vector();
           
           Enumeration valuesInEnumerator = aValuesIn.elements();
           
           // Copy a list of strings
           while (valuesInEnumerator.hasMoreElements()) 
           {
               aValuesCopied.addElement(new String((String)valuesInEnumerator.nextElement()));
           }
             
           // Add the Key and new list of values to the output (copied) hashtable
           oTableOut.put(strKey, aValuesCopied);
       }
       
       return oTableOut;
   }
 
   // Merges copies of the incoming cookies into the existing cookies,
   // replacing entries whose names match ignoring case.
   private Hashtable 
   copyHTTPCookies(Hashtable oTableIn)
   {
       // Merges into the live static table rather than a copy, so CookieJar sees the changes
       // through the same reference.
       Hashtable oTableOut = s_oHTTPCookies;
       
       for (Enumeration oTableInKeys = oTableIn.keys(); oTableInKeys.hasMoreElements();)
       {
           String strKey = new String((String)oTableInKeys.nextElement());
           
           Enumeration oTableOutKeys = oTableOut.keys();
           while (oTableOutKeys.hasMoreElements())
           {
               String strOldKey = (String)oTableOutKeys.nextElement();
               
               // Removes an old key that differs only in letter case, so each name keeps just one
               // entry.
               if (strOldKey.equalsIgnoreCase(strKey))
               {
                    oTableOut.remove(strOldKey);
                    break;
               }
           }
           
           // A null cookie value makes the String copy throw NullPointerException.
           oTableOut.put(strKey, new String((String)oTableIn.get(strKey)));
       }
       
       return oTableOut;
   }
   
   // Cannot instantiate this.
   private HTTPAuthManager()
   {
   }
   
   // ==============================================================================
   // ==============================================================================
   // ==============================================================================
   
   class
   Credentials
   {
      public String m_sCurrentUserName;
      public String m_sCurrentPassword;
      
      public
      Credentials(String sUserName, String sPassword)
      {
         m_sCurrentUserName = sUserName;
         m_sCurrentPassword = sPassword;
      }
   }
   
   public static void setHTTPCredentialsChangedListener(HTTPCredentialsChangedListener oListener)
   {
      s_oCredentialsChangedListener = oListener;     
   }
   
    /**
     * suspendConnection runs on its own thread, without the manager's lock held.
     */
    public static interface HTTPCredentialsChangedListener
    {
       // Called after new credentials have been obtained from the challenge listener.
       public void OnCredentialsChanged();
       
       // Called by MOCA when an auth challenge has been cancelled.
       // THREAD: This will be called on a secondary thread.
       public void suspendConnection();
    }
}
