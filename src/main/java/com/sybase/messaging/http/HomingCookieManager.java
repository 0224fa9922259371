package com.sybase.messaging.http;

import com.sybase.mo.MocaLog;

/**
 * One shared instance holds a single homing cookie value, null until it is set.
 */
public class
HomingCookieManager
{
   // The single instance of this object.
   private static HomingCookieManager s_oInstance = new HomingCookieManager();
   
   // The Homing Cookie
   private String m_sHomingCookie = null;
   
   // ==============================================================================
   // The public static method to get the single instance of this object.
   // ==============================================================================
   public static synchronized HomingCookieManager
   getInstance()
   {
      return(s_oInstance);
   }
 
   public synchronized void
   setHomingCookie(String sValue)
   {
      // The cookie value goes into the log at Detailed level on every set and get.
      MocaLog.getLog().logMessage(
         "HomingCookieManager.setHomingCookie: " + sValue, 
         MocaLog.eMocaLogLevel.Detailed);
      
      m_sHomingCookie = sValue;
   }
   
   public synchronized String
   getHomingCookie()
   {
      MocaLog.getLog().logMessage(
         "HomingCookieManager.getHomingCookie: " + m_sHomingCookie, 
         MocaLog.eMocaLogLevel.Detailed);
      
      // Returns null until setHomingCookie is called; passing null to setHomingCookie clears it.
      return(m_sHomingCookie);
   }
   
   // ==============================================================================
   // The 'private' instance methods.
   // ==============================================================================
   
   // Cannot instantiate this.
   private HomingCookieManager()
   {
   }
}
