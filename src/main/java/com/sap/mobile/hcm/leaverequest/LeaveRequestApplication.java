/*
 * Runs once per process, before any activity is created.
 */
package com.sap.mobile.hcm.leaverequest;

import android.app.Application;

import com.sap.mobile.hcm.leaverequest.ui.LeaveRequestsListActivity;
import com.sap.mobile.hcm.leaverequest.ui.SplashScreenActivity;
import com.sap.mobile.meps.core.AppContext;

/**
 * The app's start: sets up the framework's application context before any screen, and names the
 * launcher activity, to which an inconsistent screen restarts, and the home activity, which the
 * action bars lead back to.
 */
public class LeaveRequestApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// AppContext is set up before the two activity classes are stored in it and before any
		// activity starts.
		AppContext.init(this);
		AppContext.setLauncherActivity(SplashScreenActivity.class);
		AppContext.setHomeActivity(LeaveRequestsListActivity.class);
	}
}
