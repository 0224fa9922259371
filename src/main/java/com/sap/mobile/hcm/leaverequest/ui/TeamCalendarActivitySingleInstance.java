/*
 * Team calendar screen that turns on the main-screen menu buttons before the parent's setup runs.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import android.os.Bundle;

public class TeamCalendarActivitySingleInstance extends TeamCalendarActivity {
	@Override
	protected void onCreateOnAppConsistent(Bundle savedInstanceState) {
		// This is set before the super call, so the parent already sees true while it builds its
		// menu.
		mShowMainScreenMenuButtons = true;
		super.onCreateOnAppConsistent(savedInstanceState);
	}
}
