package com.sap.mobile.hcm.leaverequest.ui;

import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.meps.core.ActivityBase;

/**
 * Base of the app's screens after the start-screen wizard: they read through the managers, so
 * without them the app restarts from its launcher activity.
 */
public class LeaveRequestAppActivityBase<T> extends ActivityBase<T> {

	@Override
	protected boolean isAppConsistent() {
		return ManagerFactory.getInstance().isInitialized();
	}
}
