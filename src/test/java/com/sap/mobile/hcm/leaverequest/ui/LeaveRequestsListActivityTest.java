/*
 * Checks the demo request list: the rows for the loaded time frame and their order, a refresh that
 * reloads them, and time frames moved earlier and later through the menu's date dialog. It also
 * checks the text shown for an empty list and the German demo data under a German locale. The
 * helpers here are shared with the other screen tests, and they always skip the header row at
 * adapter position 0.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaveRequestsListActivityTest {

	static ListView requests(LeaveRequestsListActivity list) {
		return (ListView) list.findViewById(R.id.leaveRequestsListView);
	}

	/** The row's request, after the list's header row. */
	static LeaveRequest request(LeaveRequestsListActivity list, int row) {
		return (LeaveRequest) requests(list).getAdapter().getItem(row + 1);
	}

	/**
	 * Picks a new start for the time frame. The platform DatePicker counts months from 0, so 11
	 * gives December and 0 gives January. Idling the main looper runs the reload before the
	 * caller's asserts, which do not wait.
	 */
	static void changeTimeFrame(LeaveRequestsListActivity list, int year, int month, int day) {
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_leaveRequestList_changeTimeFrame));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
		dialog.findViewById(MAFDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheDemoRequestsOfTheTimeFrame() {
		final LeaveRequestsListActivity list = DemoApp.openList();
		TextView noItems = (TextView) list.findViewById(R.id.leaveRequestsListView_tv_noItemsText);
		TextView since = (TextView) list.findViewById(R.id.tv_LeaveRequestListHeaderLabel);

		// six requests start in 2012, after the demo's time frame, newest change first; a recorded
		// leave that a request changes shows only through that request
		assertEquals(1 + 6, requests(list).getAdapter().getCount());
		assertEquals("0002", request(list, 0).getRequestID());
		assertEquals("Since January 1, 2012", since.getText().toString());
		assertFalse(DemoApp.shown(noItems));

		final LeaveRequest before = request(list, 0);
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_leaveRequestList_refresh));
		// The wait compares references. A refresh delivers new request objects, so row 0 differs
		// even though it holds the same request.
		DemoApp.waitFor(() -> request(list, 0) != before);
		assertEquals(1 + 6, requests(list).getAdapter().getCount());

		changeTimeFrame(list, 2011, 11, 1);
		// There is one more row, because the request from the earlier month now falls inside the
		// frame; as the oldest, it is last, at row 6.
		assertEquals(1 + 7, requests(list).getAdapter().getCount());
		assertEquals("Since December 1, 2011", since.getText().toString());
		// the December 2011 request, out of the first load's time frame, with its type as the others
		LeaveRequest december = request(list, 6);
		assertEquals("0006", december.getRequestID());
		assertNotNull(december.getLeftIcon());
		assertEquals("4 days (32:00)", december.getMiddleLabelText());

		changeTimeFrame(list, 2013, 0, 1);
		// Only the header row is left, and that is when the empty text shows.
		assertEquals(1, requests(list).getAdapter().getCount());
		assertTrue(DemoApp.shown(noItems));
	}

	/**
	 * The de qualifier runs this test under a German locale, so the demo data's labels come in
	 * German.
	 */
	@Test
	@Config(qualifiers = "de")
	public void aGermanDeviceListsTheGermanDemoData() {
		LeaveRequestsListActivity list = DemoApp.openList();
		assertEquals("Erholungsurlaub", request(list, 0).getBottomLeftLabelText());
		assertEquals("Gesendet", request(list, 0).getBottomRightLabelText());
	}
}
