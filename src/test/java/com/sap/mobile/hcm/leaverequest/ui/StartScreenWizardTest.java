/*
 * Checks that a fresh demo start shows the start-screen wizard. Choosing the leave request
 * overview stores that choice in the default shared preferences and opens the list. After a second
 * restart the wizard, reading the stored choice, finishes without any input and goes straight to
 * the list.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenWizardTest {

	@Test
	public void demoStartAsksForTheStartScreenOnceThenGoesStraightThere() {
		DemoApp.restart();
		StartScreenWizard wizard = DemoApp.startDemoManagers();

		wizard.findViewById(R.id.startScreenWizard_RL_LeaveRequestOverViewMenuItem).performClick();
		// The footer's first child is the button that confirms the choice.
		DemoApp.child(wizard, R.id.ll_footer_content, 0).performClick();

		assertTrue(wizard.isFinishing());
		assertEquals(SettingsActivity.REQUEST_LIST_SCREEN_KEY, PreferenceManager.getDefaultSharedPreferences(wizard)
				.getString(SettingsActivity.START_SCREEN_PREFERENCE_KEY, null));
		Activity list = DemoApp.next(wizard);
		assertTrue(list instanceof LeaveRequestsListActivity);

		// The second start depends on the preference written above surviving this restart.
		DemoApp.restart();
		final StartScreenWizard again = (StartScreenWizard) DemoApp.startDemo();
		// The wizard closes itself only after starting, so the test waits rather than checking at
		// once.
		DemoApp.waitFor(() -> again.isFinishing());
		assertTrue(DemoApp.next(again) instanceof LeaveRequestsListActivity);
	}
}
