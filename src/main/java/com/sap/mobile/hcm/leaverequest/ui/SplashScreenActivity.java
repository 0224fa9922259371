/*
 * Splash screen that passes the app's identifier, images and name to the base class and names
 * StartScreenWizard as the next activity, all before super.onCreate runs.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import android.os.Bundle;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.meps.core.activities.SplashActivityBase;

public class SplashScreenActivity extends SplashActivityBase {

	public void onCreate(Bundle savedInstanceState) {
		setAppResources("com.sap.meps.leaverequest", R.drawable.splash, R.string.app_name, R.drawable.ic_launcher, R.drawable.login_title, R.drawable.login_footer);
		setStartingActivity(StartScreenWizard.class);
		super.onCreate(savedInstanceState);
	}
	
	
}
