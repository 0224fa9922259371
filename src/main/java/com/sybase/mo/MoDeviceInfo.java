package com.sybase.mo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sybase.messaging.common.AndroidContext;
import com.sybase.messaging.common.ClientConfig;
import com.sybase.messaging.common.SharedUtils;

import java.util.TimeZone;
import java.util.UUID;

/**
 * Methods to retrieve device-specific information
 */
public final class MoDeviceInfo {
	/* Prefix for device IDs generated on an emulator instead of a device. */
	private static final String SIMULATOR_PREFIX = "Simulator";
	
	/* Device ID for this device, as computed from various device-specific values. */
	private static String s_sDeviceIdBase = null;

	/**
	 * Obtain phone - device IMSINumber.
	 * 
	 * @return phone - device IMSINumber.
	 */
	public static String getIMSINumber() {
		TelephonyManager oMgr = (TelephonyManager) AndroidContext.getContext()
		                         .getSystemService(Context.TELEPHONY_SERVICE);
		return oMgr.getSubscriberId();
	}

	/**
	 * Obtain phone - device phone number.
	 * 
	 * @return phone number.
	 */
	public static String getPhoneNumber(){
		TelephonyManager oMgr = (TelephonyManager) AndroidContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
		return oMgr.getLine1Number();
	}

	/**
	 * Obtain phone or tablet device model.
	 * 
	 * @return device model.
	 */
	public static String getDeviceModel(){
		return Build.MODEL;
	}
	
	/**
	 * Unique string id for device, with the application id appended when one
	 * is set (other than "CRMUI").
	 */
	public static String getDeviceIdAsString()
	{
	    String sDeviceId = getDeviceIdAsStringWithoutAppId();
	    // getSupAppId is called up to four times. Each check assumes it returns the same value
	    // every time.
	    if ( 
	         SharedUtils.getSupAppId() != null &&
	         SharedUtils.getSupAppId().length() > 0 &&
	         SharedUtils.getSupAppId().compareTo( "CRMUI" ) != 0 )
	   {
	        // "__" separates the base ID from the app ID, and "CRMUI" is left out. The result
	        // changes whenever the app ID changes, but the base part stays cached.
	        sDeviceId += "__" + SharedUtils.getSupAppId();
	    }
		
		return sDeviceId;
	}

	/**
	 * Gets the device identifier without an application identifier.
	 * 
	 * @return the device identifier
	 */

	public static synchronized String getDeviceIdAsStringWithoutAppId()
	{
		// The base ID is computed once per process and cached. Synchronization stops two threads
		// from each creating a different emulator UUID.
		if ( s_sDeviceIdBase == null )
		{
			if ( isSimulator() )
			{
				ClientConfig oConfig = new ClientConfig();

				/*
				 * If we've previously generated a device id for this
				 * simulator instance, reuse it. If it's not found then
				 * create a new id by combining the simulator prefix with
				 * a uuid string and store it.
				 */
				s_sDeviceIdBase = oConfig.getEmulatorDeviceId();
				// Saving the generated ID keeps an emulator's identity stable across restarts.
				// Without the commit, each launch would register as a new device.
				if ( s_sDeviceIdBase == null )
				{
					s_sDeviceIdBase =
							SIMULATOR_PREFIX + UUID.randomUUID().toString();
					
					MocaLog.getLog().logMessage(
							"Simulator device ID not found; generated device id:" + s_sDeviceIdBase,
							MocaLog.eMocaLogLevel.Normal );
					oConfig.setEmulatorDeviceId( s_sDeviceIdBase );
					oConfig.commit();
				}
			}
			else
			{
				/*
				 * Get a device unique id from the phone.
				 * 
				 * Use MD5 hash on our device id, since it may be longer than
				 * any given length.
				 */
				Context oContext = AndroidContext.getContext();
				
				// telephony device id (IMEI)
				TelephonyManager oMgr = (TelephonyManager) oContext.getSystemService(Context.TELEPHONY_SERVICE);
				// This may be null. The string join then contains "null", which still gives a
				// stable, repeatable ID.
				String sTelephonyDeviceId = oMgr.getDeviceId();
	
				// ANDROID_ID from Settings
				String sAndroidId = Settings.Secure.getString(
						oContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				
				// combine IMEI + "_" + Settings.Secure.ANDROID_ID
				String sCombinedId = sTelephonyDeviceId + "_" + sAndroidId;
				
				// nameUUIDFromBytes is a type 3 (MD5-based) UUID. The same IMEI and ANDROID_ID
				// always give the same 36-character ID, whatever their length. getBytes uses the
				// platform charset.
				s_sDeviceIdBase =
						UUID.nameUUIDFromBytes(sCombinedId.getBytes()).toString();
			}
		}
		return s_sDeviceIdBase;
	}

	/**
	   * Determines whether the client is running on an emulator.
	   *
	   * @return True if the running device is the hardware simulator, false if
	   *         it is a real device.
	   */
	public static boolean isSimulator()
	{
		// Only these two product names count as an emulator. Any other emulator image is treated
		// as a real device.
		return "google_sdk".equals( Build.PRODUCT )
				|| "sdk".equals( Build.PRODUCT );
	}
	
	public static int getTimeZoneOffset(){
		TimeZone tz = TimeZone.getDefault();
		// This is the raw offset in milliseconds, without daylight saving. For example, UTC+1
		// gives 3600000.
		return tz.getRawOffset();
	}
}
