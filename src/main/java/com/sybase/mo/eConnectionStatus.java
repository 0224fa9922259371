package com.sybase.mo;

/**
 * Connection Status enumeration: used by the connection conditions object to indicate the current state of the connection.
 */
public class eConnectionStatus
{
   /**
    * An error occurred while attempting to connect to the Mobile Server.
    */
   public static final  eConnectionStatus TIMEOUT                      = new eConnectionStatus(0);
   /**
    * The connection to the Mobile Server is active, and it is alright to use the network resources.
    */
   public static final  eConnectionStatus CONNECTED                    = new eConnectionStatus(1);
   /**
    * The state of the connection to the Mobile Server indicates disconnected:
    * some time period with no data transfer has passed.
    */
   public static final  eConnectionStatus DISCONNECTED                 = new eConnectionStatus(2);
   /**
    * Flight mode is active, so 3G/4G connection is unavailable.
    */
   public static final  eConnectionStatus DEVICE_IN_FLIGHT_MODE        = new eConnectionStatus(3);
   /**
    *  Wi-Fi coverage is unavailable and there is no 3G/4G coverage.
    */
   public static final  eConnectionStatus DEVICE_OUT_OF_NETWORK_COVERAGE = new eConnectionStatus(4);
   /**
    * Cannot send out a request because there are network resources are required,
    * but they are not available.
    */
   public static final  eConnectionStatus  WAITING_TO_CONNECT           = new eConnectionStatus(5);
   /**
    * The phone is roaming: the typical data rate limit has been exceeded.
    */
   public static final  eConnectionStatus  DEVICE_ROAMING                 = new eConnectionStatus(6);
   /**
    * The /data/data/ directory for this application is full (or nearly so).
    */
   public static final  eConnectionStatus  DEVICE_LOW_STORAGE            = new eConnectionStatus(7);
   /**
    * Cannot do anything: we were told to suspend persistent connections.
    * Waiting for notifications to be received.
    */
   public static final  eConnectionStatus  WAITING_FOR_NOTIFICATION      = new eConnectionStatus(8);
   /**
    * Integer code 0 to 8, matching the order of the constants above; instances exist only as those
    * constants because the constructor is private.
    */
   private final int m_eValue;
   private eConnectionStatus(int val)  {m_eValue = val;}

    /**
     * Returns value as a string.
     * @return Enumeration as a string
     */
    @Override
    public final String toString()
    {
        String sReturn ;
        // The cases must stay in step with the values passed to the constructors; a new constant
        // needs a case here or it prints "invalid state".
        switch (m_eValue)
        {
         case 0:
            sReturn =  "TIMEOUT";
            break;
         case 1:
            sReturn =  "CONNECTED";
            break;
         case 2:
            sReturn =  "DISCONNECTED";
            break;
         case 3:
            sReturn =  "DEVICE_IN_FLIGHT_MODE" ;
            break;
         case 4:
            sReturn =  "DEVICE_OUT_OF_NETWORK_COVERAGE" ;
            break;
         case 5:
            sReturn =  "WAITING_TO_CONNECT" ;
            break;
         case 6:
            sReturn =  "DEVICE_ROAMING" ;
            break;
         case 7:
            sReturn =  "DEVICE_LOW_STORAGE" ;
            break;
         case 8:
            sReturn =  "WAITING_FOR_NOTIFICATION" ;
            break;
         default:
            // never happens, unless a new value is added in the future.
            sReturn =  "invalid state";
            break;
        }
        return sReturn;
    }

    /**
     * Returns value as an integer.
     * @return	Int value of the enumeration
     */
    public final int intValue(){return m_eValue;}

}
