package com.sybase.mo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.sybase.messaging.common.AndroidContext;

/**
 * Monitors connection conditions. Used to decide whether or not to connect. If
 * you cannot connect, checks conditions periodically until they are met.
 */
public class MocaConnectionConditions extends MessagingService.MoTelephonyListener.Listener
{
    /*
     * consecutive connect attempt failure count lower bound for thick retry
     * delay zone
     */
    public final static int MAX_NODELAY_RETRY_COUNT = 3;
    
    // seconds lower limit of delay while retrying connect
    public final static int INITIAL_DELAY = 10;
    
    // seconds upper limit of delay while retrying connect
    public final static int MAX_DELAY = 1800;
    
    // seconds wait to retry to connect when previous connect is failing without
    // providing a number to count on.
	public final static int CANNOT_CONNECT_DELAY = 900;

	/* Values set for low storage */
	public static int NO_LOW_STORAGE = 0;
	/**
	 * These values are bit flags combined by bitsetLowStorageType, so each must be a distinct
	 * power of two and NO_LOW_STORAGE must stay 0.
	 */
	public static int LOW_FILE_SYSTEM_STORAGE = 1;
	public static int LOW_PERSISTENT_STORAGE = 2;
	public static int LOW_SD_CARD = 4;

	public static String FILE_SYSTEM = "File System";
	public static String PERSISTENT_STORAGE = "Persistent Storage";

	private boolean m_bAlreadyInLowStorageStatus = false;

	class LowStorageThread extends Thread
	{
		private MocaConnectionConditions m_connConditions;
		
		LowStorageThread(MocaConnectionConditions connCondition)
		{
			m_connConditions = connCondition;
		}

		public void run()
		{
			boolean bContinue = true;

			try
			{
				MocaLog.getLog().logMessage("LowStorageThread starts", MocaLog.eMocaLogLevel.Normal);
				do
				{
					// The thread polls every LOW_STORAGE_THREAD_WAIT_TIME ms (30 seconds) and ends
					// at the first check that finds storage sufficient. That check also resets the
					// flag and notifies ReadyToConnect through checkLowStorageStatus.
					MoEvent.eWaitResults eRet = m_connConditions.m_eventQuitLowStorageThread.waitForEvent(LOW_STORAGE_THREAD_WAIT_TIME);
					if (MoEvent.eWaitResults.TimedOut == eRet)
					{
						MocaLog.getLog().logMessage("LowStorageThread timeout", MocaLog.eMocaLogLevel.Detailed);
						// checkLowStorageStatus is synchronized on the outer object, so this poll
						// is serialized with checks made from attemptConnect and
						// getRetryConnectionDelay.
						StorageStatus oStorageStatus = checkLowStorageStatus();
						bContinue = oStorageStatus.isInLowStorage();
					}
					else if (MoEvent.eWaitResults.Ok == eRet)
					{
						MocaLog.getLog().logMessage("LowStorageThread quit event set for exit", MocaLog.eMocaLogLevel.Detailed);
						// A set quit event, a wait error or an interrupt all end the thread
						// without clearing m_bAlreadyInLowStorageStatus. Only a later
						// sufficient-storage check clears it.
						bContinue = false;
					}
					else if (MoEvent.eWaitResults.Error == eRet)
					{
						MocaLog.getLog().logMessage("LowStorageThread error happened", MocaLog.eMocaLogLevel.Normal);
						bContinue = false;
					}
					else if (MoEvent.eWaitResults.Interrupted == eRet)
					{
						MocaLog.getLog().logMessage("LowStorageThread interrupt happened", MocaLog.eMocaLogLevel.Normal);
						bContinue = false;
					}
				}
				while(bContinue);
			}
			finally
			{
				MocaLog.getLog().logMessage("LowStorageThread exits", MocaLog.eMocaLogLevel.Normal);
			}
		}
	}
	
	public class StorageStatus
	{
		private int m_iLowStorageType = NO_LOW_STORAGE;
		private String m_strStorageStatusDetails = null;
		
		StorageStatus()
		{
		}
		
		public boolean isInLowStorage()
		{
		    return m_iLowStorageType != NO_LOW_STORAGE;
		}
		
		public int getLowStorageType()
		{
		    return m_iLowStorageType;
		}
		
		public void bitsetLowStorageType(int iLowStorageType)
		{
		    // ORs the flag in, so several kinds of low storage can be reported at once and setting
		    // the same flag twice has no further effect.
		    m_iLowStorageType |= iLowStorageType;
		}
		
		public String getStorageStatusDetails()
		{
		    return m_strStorageStatusDetails;
		}
		
		public void setStorageStatusDetails(String strStatus)
		{
		    m_strStorageStatusDetails = strStatus;
		}
	}	

	/**
	 * Data structure used to return the delay for the next connect attempt as well as the reason
	 * why the connection is currently unavailable. 
	 */
	public static class DelayAndReason
	{
	    /** Number of seconds to wait before retrying connection */
		public final int m_iDelay;
		
		/** Reason for retrying connection */
		public final eConnectionStatus m_eReason;
		
		/**
		 * Set only by the four-argument constructor. Its error code is the low-storage bitmap and
		 * its message is the storage details.
		 */
		private MoException m_oErrorInfo; // if m_eReason is DEVICE_LOW_STORAGE,
										  // this has detailed info about the
										  // exception
		
		protected DelayAndReason(int iDelay, eConnectionStatus e_Reason)
		{
			m_iDelay = iDelay;
			m_eReason = e_Reason;
			m_oErrorInfo = null;
		}
		
		private DelayAndReason(int iDelay, eConnectionStatus e_Reason, int iErrorCode, String strErrorMessage)
		{
			m_iDelay = iDelay;
			m_eReason = e_Reason;
			m_oErrorInfo = new MoException(iErrorCode, 0, strErrorMessage);
		}
		
		public MoException getErrorInfo()
		{
			return m_oErrorInfo;
		}		
	}

	/** number of bytes of storage that triggers endtrip because low file system storage */
	protected static long LOW_FILE_SYSTEM_THRESHOLD = 200000;
	
	/** time in ms we wake up and check if storage is sufficient while in low storage state */
	protected static int LOW_STORAGE_THREAD_WAIT_TIME = 30000;

	/** cannot connect delay, read from system property SAPMCL_CANNOT_CONNECT_DELAY */
	protected static int SAPMCL_CANNOT_CONNECT_DELAY = -1;

	/* Number of seconds to wait before retrying connection */
	protected int m_iRetryConnectionDelaySec = 0;

	/* Number of times we failed to connect */
	protected int m_iFailedAttemptCount = 0;
	
	protected ConnectionConditionChangeListener m_oChangeListener = null;

	private MoEvent m_eventQuitLowStorageThread = new MoEvent(true, false);

	/**
	 * Get the current storage status.
	 *
	 * @return composite bitmap that represents the low storage status, it
	 * indicates all kinds of low storage details.
	 */
	public StorageStatus getStorageStatus()
	{
	    StorageStatus oStorageStatus = new StorageStatus();
		try
		{
			long lAvailable = getFileSystemBytesAvailable();
			
			// The byte count is compared against 200000. A device with exactly 200000 free bytes
			// is not low.
			if (lAvailable < LOW_FILE_SYSTEM_THRESHOLD)
			{
				oStorageStatus.bitsetLowStorageType(LOW_FILE_SYSTEM_STORAGE);
			}
			
			String strStatusDetails = "File system free space: " + lAvailable + " bytes.";
			oStorageStatus.setStorageStatusDetails(strStatusDetails);
			
			//TODO: Add checks for free persistent storage space and SD Card
			
			if(oStorageStatus.isInLowStorage() == true) {
			    MocaLog.getLog().logMessage(
			        "Device in low storage state: " +
			        oStorageStatus.getLowStorageType() + ", " +
			        oStorageStatus.getStorageStatusDetails(),
			        MocaLog.eMocaLogLevel.Normal);
			}
			else
			{
			    MocaLog.getLog().logMessage(
			        "Device not in low storage state: " +
			        oStorageStatus.getLowStorageType() + ", " +
			        oStorageStatus.getStorageStatusDetails(),
			        MocaLog.eMocaLogLevel.Everything);
			}
			
		}
		catch(Exception ex)
		{
			MocaLog.getLog().logMessage("getStorageStatus throws exception - " + ex.getMessage(), MocaLog.eMocaLogLevel.Everything);
			/*assume storage sufficient*/
		}
		
		return oStorageStatus;
	}
	
	protected long getFileSystemBytesAvailable()
	{
	    // free bytes = free blocks * block size of the app's files directory
		StatFs oStatFs = new StatFs(AndroidContext.getContext().getFilesDir().getAbsolutePath());
		long lFreeBlocks = oStatFs.getFreeBlocks();
		long lBlockSize  = oStatFs.getBlockSize();
	    // Both factors are long, so the product does not overflow int on large volumes. For
	    // example, 50000 free blocks of 4096 bytes gives 204800000.
	    return lFreeBlocks*lBlockSize;
	}
	
	/**
	 * Instantiate a MocaConnectionConditions object to monitor conditions for connections.
	 */
	public MocaConnectionConditions(ConnectionConditionChangeListener oChangeListener)
	{
	    m_oChangeListener = oChangeListener;
		
	    // The object subscribes to telephony changes only when it has a listener to forward them
	    // to. dispose() unsubscribes under the same condition.
	    if (m_oChangeListener != null) {
	        MessagingService.MoTelephonyListener.getInstance().addListener(this);
	    }
	    
		// The field is static, so each new instance reads the property again and overwrites the
		// delay for every instance.
		String cannotConnectDelay = System.getProperty("SAPMCL_CANNOT_CONNECT_DELAY");
		if (cannotConnectDelay != null && !"".equals(cannotConnectDelay))
		{
		    try
		    {
		    	// A negative value is logged but still stored and used as the delay. A value that
		    	// fails to parse leaves the previous value, -1 by default, which selects
		    	// CANNOT_CONNECT_DELAY.
		    	SAPMCL_CANNOT_CONNECT_DELAY = Integer.valueOf(cannotConnectDelay);
		    	if (SAPMCL_CANNOT_CONNECT_DELAY < 0)
		    	{
		    	    MocaLog.getLog().logMessage(
		    	        "System property SAPMCL_CANNOT_CONNECT_DELAY " +
		    	        "cannot have negative value: " + cannotConnectDelay,
		    	        MocaLog.eMocaLogLevel.Normal);
		    	}
		    	MocaLog.getLog().logMessage(
		    	    "System property SAPMCL_CANNOT_CONNECT_DELAY=" + 
		    	    SAPMCL_CANNOT_CONNECT_DELAY,
		    	    MocaLog.eMocaLogLevel.Normal);
		    }
		    catch (NumberFormatException e)
		    {
		        MocaLog.getLog().logMessage(
		            "System property SAPMCL_CANNOT_CONNECT_DELAY value not " +
		            "a valid integer: " + cannotConnectDelay,
		            MocaLog.eMocaLogLevel.Normal);
		    }
		}
	} 
		
	/**
	 * Reset the current back-off timer.
	 * 
	 * Since the information may become stale during periods where SAP agent
	 * process is not running, the SAP Mobile client may need to reset this
	 * timer. Non-ideal conditions include (but not limited to):
	 * 
	 * <ol>
	 * <li> restart a client
	 * <li> restart the device
	 * </ol>
	 */
	public void resetBackoffTimer()
	{
		m_iRetryConnectionDelaySec = 0;
		m_iFailedAttemptCount = 0;
	}
	
	/**
	 * Return the amount of time to wait before trying to connect again. This is accomplished by
	 * polling various device states.
	 * 
	 * @return the number of seconds to wait before retrying connection and the reason why the
	 * connection is unavailable at the moment.
	 */
	public DelayAndReason getRetryConnectionDelay()
	{
		DelayAndReason reason;

		StorageStatus oStorageStatus = checkLowStorageStatus();
		if (oStorageStatus.isInLowStorage())
		{
			MocaLog.getLog().logMessage(
			    "GetRetryConnectionDelay(): low storage. Storage type: " + 
			    oStorageStatus.getLowStorageType() + ". Details: " + 
			    oStorageStatus.getStorageStatusDetails(),
			    MocaLog.eMocaLogLevel.Detailed);
			// Low storage is checked before coverage, so it takes priority as the reported reason
			// when both conditions hold.
			reason = new DelayAndReason(
			    ((SAPMCL_CANNOT_CONNECT_DELAY != -1) ? SAPMCL_CANNOT_CONNECT_DELAY : CANNOT_CONNECT_DELAY),
			    eConnectionStatus.DEVICE_LOW_STORAGE, 
			    oStorageStatus.getLowStorageType(), 
			    oStorageStatus.getStorageStatusDetails());		
		}
		else if (!isNetworkCoverageAvailable())
		{
			MocaLog.getLog().logMessage(
			    "GetRetryConnectionDelay(): Phone is in flight mode or " +
			    "network coverage not available. Will wait for " +
			    "notification or 60 minutes before next retry",
			    MocaLog.eMocaLogLevel.Detailed);
			reason = new DelayAndReason(
			    ((SAPMCL_CANNOT_CONNECT_DELAY != -1) ? SAPMCL_CANNOT_CONNECT_DELAY : CANNOT_CONNECT_DELAY),
			    eConnectionStatus.DEVICE_OUT_OF_NETWORK_COVERAGE);
		}
		else
		{
			// When conditions are good, the delay is whatever the back-off from
			// lastConnectAttemptFailed has reached, which is 0 after a success or reset.
			reason = new DelayAndReason(m_iRetryConnectionDelaySec, eConnectionStatus.WAITING_TO_CONNECT);
		}
		return reason;
	}

	/**
	 * Returns true if pre-conditions are sufficient to attempt a connection. If pre-conditions are not
	 * sufficient, returns false and the caller can get an integer number of seconds until a good time
	 * to retry the connection by calling GetRetryConnectionDelay()
	 * 
	 * @return true if a connection attempt can be made, otherwise false
	 */
	public boolean attemptConnect()
	{
		boolean bAttemptConnect;
		
		// This check may notify the listener and start the low-storage thread as a side effect.
		StorageStatus oStorageStatus = checkLowStorageStatus();
		if (oStorageStatus.isInLowStorage())
		{
			MocaLog.getLog().logMessage(
			    "attemptConnect returned false due to low storage. Storage " +
			    "type: " + oStorageStatus.getLowStorageType() + ". " +
			    "Details: " + oStorageStatus.getStorageStatusDetails(),
			    MocaLog.eMocaLogLevel.Normal);
			bAttemptConnect = false;
		}
		else
		{
			bAttemptConnect = isNetworkCoverageAvailable();
			if (!bAttemptConnect)
			{
				MocaLog.getLog().logMessage("attemptConnect returned false " +
				    "due to net network coverage", MocaLog.eMocaLogLevel.Normal);
			}
		}
		return bAttemptConnect;
	}
	
	/**
	 * Notifies MocaConnectionConditions object that the last call to attempt connection succeeded.
	 */
	public void lastConnectAttemptSucceeded()
	{
		m_iRetryConnectionDelaySec = 0;
		m_iFailedAttemptCount = 0;
	}
	
	/**
	 * Notifies MocaConnectionConditions object that the last call to attempt connection failed.
	 */
	public void lastConnectAttemptFailed()
	{
		m_iFailedAttemptCount++;
		
		// Failures one and two retry immediately. The third failure sets INITIAL_DELAY, so
		// back-off starts only after MAX_NODELAY_RETRY_COUNT consecutive failures.
		if((0 <= m_iFailedAttemptCount) && (m_iFailedAttemptCount < MAX_NODELAY_RETRY_COUNT))
		{
			m_iRetryConnectionDelaySec = 0;
		}
		else if(m_iFailedAttemptCount == MAX_NODELAY_RETRY_COUNT)
		{
			m_iRetryConnectionDelaySec = INITIAL_DELAY;
		}
		else
		{
			// From the fourth failure on the delay doubles each time, capped at MAX_DELAY: 10, 20,
			// 40, 80, 160, 320, 640, 1280, then 1800 from the eleventh failure onward.
			m_iRetryConnectionDelaySec += m_iRetryConnectionDelaySec;
			if(m_iRetryConnectionDelaySec > MAX_DELAY)
			{
				m_iRetryConnectionDelaySec = MAX_DELAY;
			}
		}
	}
	
	/**
	 * Return whether the device has a data network service or not.
	 * Returns true if the telephony data state is connected, or otherwise if there
	 * is an active network; false if neither is the case.
	 * 
	 * @return true if the device has network service, false otherwise
	 */
	public boolean isNetworkCoverageAvailable()
	{
		boolean bCoverageAvailable = true;
		Context oContext = AndroidContext.getContext();
		TelephonyManager oMgr = (TelephonyManager)oContext.getSystemService(Context.TELEPHONY_SERVICE);

		// Any telephony data state other than DATA_CONNECTED falls back to ConnectivityManager.
		// Coverage counts as available whenever any active network exists, even one that is not
		// yet connected.
		if (oMgr.getDataState() != TelephonyManager.DATA_CONNECTED)
		{
			// If we can't get the data state, check if we have an 'active' network (i.e. WiFi)
			ConnectivityManager oCMgr = (ConnectivityManager)oContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo oInfo = oCMgr.getActiveNetworkInfo();
			if (oInfo == null)
			{
				bCoverageAvailable = false;
			}
		}
		return bCoverageAvailable;			
	}

   	/**
   	* Delegate callback for a telephony network change
   	*/
   	public void onDataConnectionStateChanged(int iState)
   	{
   		MocaLog.getLog().logMessage("network - networkServiceChange - " + iState, MocaLog.eMocaLogLevel.Normal);
   		if (m_oChangeListener != null)
        {
        	// Every data state other than DATA_CONNECTED, including connecting and suspended, is
        	// forwarded as CannotConnect.
        	if (iState == TelephonyManager.DATA_CONNECTED)
        	{
        		m_oChangeListener.onChange(eConnectStatus.ReadyToConnect);
        	}
        	else
        	{
        		m_oChangeListener.onChange(eConnectStatus.CannotConnect);
        	}
        }
    }
   	
    /**
     * Checks to see if storage is sufficient to perform SAP Mobile platform operations. Storage is not sufficient if we have less than
     * LOW_FILE_SYSTEM_THRESHOLD bytes of storage remaining
     * 
     * @return StorageStatus object
     */
    public synchronized StorageStatus checkLowStorageStatus()
    {
    	StorageStatus oStorageStatus = getStorageStatus();
    	// Only the transition into low storage notifies the listener and starts a
    	// LowStorageThread. The flag stays true until a check finds storage sufficient, so
    	// repeated low readings start no second thread.
    	if (m_bAlreadyInLowStorageStatus == false)
    	{
    		if (oStorageStatus.isInLowStorage())
    		{ 
    			m_bAlreadyInLowStorageStatus = true;
    			MocaLog.getLog().logMessage(
    			    "MocaConnectionConditions::isLowStorage -- Storage " +
    			    "changed to insufficient (" + 
    			    oStorageStatus.getLowStorageType() + ")", 
    			    MocaLog.eMocaLogLevel.Normal);
    		    if (m_oChangeListener != null)
    		    {
    		        m_oChangeListener.onChange(eConnectStatus.CannotConnect);
    		    }
    		    
        		//Start the LowStorageThread
        		LowStorageThread threadForCheckLowStorage = new LowStorageThread(this);
        		threadForCheckLowStorage.start();
    		}
    		else
    		{
    			MocaLog.getLog().logMessage(
    			    "MocaConnectionConditions::isLowStorage- Storage " +
    			    "sufficient unchanged (" + 
    			    oStorageStatus.getLowStorageType() + ")", 
    			    MocaLog.eMocaLogLevel.Detailed);
    		}
    	}
    	else
    	{
    		if(oStorageStatus.isInLowStorage())
    		{ 
    			MocaLog.getLog().logMessage(
    			    "MocaConnectionConditions::isLowStorage- Storage " +
    			    "insufficient unchanged (" + 
    			    oStorageStatus.getLowStorageType() + ")", 
    			    MocaLog.eMocaLogLevel.Detailed);
    		}
    		else
    		{
    			MocaLog.getLog().logMessage(
    			    "MocaConnectionConditions::isLowStorage- Storage " +
    			    "changed to sufficient (" + 
    				oStorageStatus.getLowStorageType() + ")", 
    				MocaLog.eMocaLogLevel.Normal);
    			
        		// The flag is cleared before the listener is notified, so a call back into this
        		// method from onChange sees the sufficient state.
        		m_bAlreadyInLowStorageStatus = false;
        	    if (m_oChangeListener != null)
        	    {
        	        m_oChangeListener.onChange(eConnectStatus.ReadyToConnect);
        	    }
    		}
    	}
    	
		return oStorageStatus;
    }
    
    public interface ConnectionConditionChangeListener
    {
	    /**
	     * eventual ReadyToConnect/CannotConnect status 
	     * @param eStatus
	     */
        public void onChange(eConnectStatus eStatus);        
    }
    
	/**
	 * These are fixed instances with a private constructor, so statuses can be compared by
	 * reference.
	 */
	public static class eConnectStatus
	{
		public static final eConnectStatus ReadyToConnect = new eConnectStatus("ReadyToConnect");
		public static final eConnectStatus CannotConnect = new eConnectStatus("CannotConnect");
		public static final eConnectStatus Reconnect = new eConnectStatus("Reconnect");
		private String m_sName;
		
		private eConnectStatus(String sName)
		{
			m_sName = sName;
		}
		
		public String toString()
		{
			return m_sName;
		}
	}    
    
    public void setQuitEvent()
    {
        // Stops a running LowStorageThread at its next wait. start() resets the event so a later
        // low-storage episode can start a thread that waits normally.
        m_eventQuitLowStorageThread.set();
    }
    
    public void start()
    {
    	// Puts the object back in its initial state: not in low storage, quit event cleared,
    	// back-off counters zero.
    	m_bAlreadyInLowStorageStatus = false;
    	m_eventQuitLowStorageThread.reset();
		m_iRetryConnectionDelaySec = 0;
		m_iFailedAttemptCount = 0;
    }
    
	public void dispose()
	{
		if (m_oChangeListener != null)
		{
			MessagingService.MoTelephonyListener.getInstance().removeListener(this);
		}
	}
}
