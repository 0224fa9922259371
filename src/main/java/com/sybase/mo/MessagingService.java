package com.sybase.mo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class MessagingService
{
	public static class MoTelephonyListener extends
		PhoneStateListener {
		/**
		 * A single instance is shared by the whole process. It is null until initialize() runs and
		 * again after uninitialize().
		 */
		private static MoTelephonyListener s_oInstance = null;

		private CopyOnWriteArrayList<Listener> m_lstMyListeners = new CopyOnWriteArrayList<Listener>();
		private BroadcastReceiver m_oWifiListener;

		public static abstract class Listener {
			public abstract void onDataConnectionStateChanged(
					int iState);
		}

		protected synchronized static
		MoTelephonyListener getInstance() {
			return s_oInstance;
		}

		/**
		 * Calling this more than once does nothing. The first Context given keeps the listeners
		 * registered until uninitialize().
		 */
		public synchronized static void initialize(
				Context oContext) {
			if (s_oInstance == null) {
				s_oInstance = new MoTelephonyListener(
						oContext);
			}
		}

		/**
		 * Both the telephony listener and the WiFi receiver are unregistered. The Context given
		 * here should be the same one passed to initialize(), or unregisterReceiver fails.
		 */
		public synchronized static void uninitialize(
				Context oContext) {
			if (s_oInstance != null) {
				TelephonyManager oMgr = 
					(TelephonyManager)oContext.
					getSystemService(Context.TELEPHONY_SERVICE);

				oMgr.listen(s_oInstance,
						PhoneStateListener.LISTEN_NONE);

				oContext.unregisterReceiver(
						s_oInstance.m_oWifiListener);

				s_oInstance = null;
			}
		}

		private MoTelephonyListener(Context oContext) {
			TelephonyManager oMgr = 
				(TelephonyManager)oContext.
				getSystemService(Context.TELEPHONY_SERVICE);

			MocaLog.getLog().logMessage(
					"Creating DATA_CONNECTION_STATE listener",
					MocaLog.eMocaLogLevel.Detailed);

			// Registering in the constructor means the object starts receiving callbacks as soon
			// as it is created.
			oMgr.listen(this, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

			IntentFilter oFilter = new IntentFilter();
			oFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

			m_oWifiListener = new BroadcastReceiver() {
				@Override
				public void onReceive(Context oContext, Intent oIntent) {
					// A missing extra is treated as WiFi disabled.
					int iState = oIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
							WifiManager.WIFI_STATE_DISABLED);

					if ( iState ==  WifiManager.WIFI_STATE_ENABLED ) {
						MocaLog.getLog().logMessage("WiFi Connected", MocaLog.eMocaLogLevel.Normal);

						// Wait until we can get the connection
						final ConnectivityManager oCMgr = (ConnectivityManager)oContext.
							getSystemService(Context.CONNECTIVITY_SERVICE);

						// The wait runs on its own thread, so the receiver returns at once.
						new Thread()
						{
							public void run()
							{
								// Make sure the network is up and running before we acknowledge it.
								int iTries = 0;
								// Waits at most about 20 seconds, at 1 second per try. After that,
								// listeners are told the connection is up even if no active network
								// exists yet.
								while ( oCMgr.getActiveNetworkInfo()==null ) {
									try {
										MocaLog.getLog().logMessage("Wifi network not ready yet. Retrying.", MocaLog.eMocaLogLevel.Detailed);
										Thread.sleep(1000);
									} catch (InterruptedException e) { }
									if (++iTries >= 20) break;
								}

								// This loop is not synchronized on the instance, unlike
								// onDataConnectionStateChanged; it walks a snapshot, so a listener
								// added or removed during the 20-second wait does not break it.
								for (Listener oListener : m_lstMyListeners) {
									oListener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
								}
							}
						}.start();
					} else if ( iState ==  WifiManager.WIFI_STATE_DISABLED ) {
						MocaLog.getLog().logMessage("WiFi Disconnected", MocaLog.eMocaLogLevel.Normal);
						for (Listener oListener : m_lstMyListeners) {
							oListener.onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED);
						}

					}
				}
			};

			oContext.registerReceiver(m_oWifiListener, oFilter);
		}

		protected synchronized void addListener(
				Listener oListener) {
			m_lstMyListeners.add(oListener);
		}

		protected synchronized void removeListener(
				Listener oListener) {
			m_lstMyListeners.remove(oListener);
		}

		/**
		 * Mobile data changes are passed on unchanged, using the same TelephonyManager state
		 * values that the WiFi path sends.
		 */
		@Override
		public synchronized void 
		onDataConnectionStateChanged(int iState) {
			for (Listener oListener : m_lstMyListeners) {
				oListener.onDataConnectionStateChanged(
						iState);
			}
		}
	}

}
