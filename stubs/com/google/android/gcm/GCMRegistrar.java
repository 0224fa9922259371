/*
 * Stand-in for the push-registration helper (com.google.android.gcm.GCMRegistrar), a library that
 * is not in the tree and that no registry serves. Push registration goes through the device's
 * push service app, which is not installed here: checkDevice reports its absence, and register
 * and unregister send their request intent to that app, which nothing answers. Only the members
 * GCMReceiver calls.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class GCMRegistrar {

	static final String SERVICE_PACKAGE = "com.google.android.gsf";

	/** Throws UnsupportedOperationException when the device has no push service app. */
	public static void checkDevice(Context context) {
		// Unlike the library, this stub never checks that the API level is at least 8.
		try {
			context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package " + SERVICE_PACKAGE);
		}
	}

	/** Nothing to check: without the push service app no registration answer can arrive. */
	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		// The library also adds an "app" PendingIntent extra to this request, but this stub leaves
		// it out.
		context.startService(new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(SERVICE_PACKAGE)
				.putExtra("sender", String.join(",", senderIds)));
	}

	public static void unregister(Context context) {
		context.startService(new Intent("com.google.android.c2dm.intent.UNREGISTER").setPackage(SERVICE_PACKAGE));
	}
}
