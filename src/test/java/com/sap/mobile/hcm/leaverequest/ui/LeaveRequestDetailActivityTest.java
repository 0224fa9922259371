/*
 * Drives the request detail screen from the demo list. It covers opening a row, showing all fields
 * of a request, changing its dates through the create screen, withdrawing it through the
 * confirmation dialog, showing a changed recorded leave below its request, and the menu items that
 * a request allows. The static helpers are shared with the other screen tests. Each test opens
 * screens in order, list first, then detail, then change, and waits for asynchronous loads before
 * it reads views.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import static com.sap.mobile.hcm.leaverequest.ui.LeaveRequestsListActivityTest.request;
import static com.sap.mobile.hcm.leaverequest.ui.LeaveRequestsListActivityTest.requests;
import static com.sap.mobile.hcm.leaverequest.ui.NewLeaveRequestActivityTest.calculated;
import static com.sap.mobile.hcm.leaverequest.ui.NewLeaveRequestActivityTest.send;
import static com.sap.mobile.hcm.leaverequest.ui.NewLeaveRequestActivityTest.setDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaveRequestDetailActivityTest {

	/** The detail screen that a click on the list's row opens, once it shows its request. */
	static LeaveRequestDetailActivity openRow(LeaveRequestsListActivity list, int row) {
		// Position 0 of the list is its header, so row 0 is clicked at position 1, matching the
		// request helper.
		shadowOf(requests(list)).performItemClick(row + 1);
		final LeaveRequestDetailActivity detail = DemoApp.next(list);
		// The detail container is filled only after its request loads; a screen read before that
		// shows no fields.
		DemoApp.waitFor(() -> details(detail).getChildCount() > 0);
		return detail;
	}

	static ViewGroup details(LeaveRequestDetailActivity detail) {
		return (ViewGroup) detail.findViewById(R.id.leaveRequestDetail_ll_main);
	}

	static void assertShows(View view, String... texts) {
		for (String text : texts) {
			assertTrue(text, DemoApp.showsText(view, text));
		}
	}

	/** The detail's menu item, after the confirmation the dialog's given button answers. */
	static void withdraw(LeaveRequestDetailActivity detail, int button) {
		// The recall menu item opens a confirmation dialog. Its positive button withdraws the
		// request, and its negative one leaves the screen open, as the menu test shows.
		assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_leaveRequest_recall));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void aRowOpensItsRequestWithAllItsFields() {
		LeaveRequestDetailActivity detail = openRow(DemoApp.openList(), 0);

		// There is one child, because this request has no recorded leave below it.
		assertEquals(1, details(detail).getChildCount());
		assertShows(details(detail), "Annual leave", "Friday, June 15, 2012 8:00 AM", "Friday, June 15, 2012 12:00 PM",
				"Leave request details", "4:00", "Status", "Sent", "Approver", "Marc Weber", "Submitted on", "June 8, 2012",
				"Submitted at", "2:30 PM", "Reason", "Travel", "Dentist");
	}

	@Test
	public void changingTheDatesFromTheDetailShowsThemThereAndInTheList() {
		final LeaveRequestsListActivity list = DemoApp.openList();
		final LeaveRequestDetailActivity detail = openRow(list, 0);

		assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_leaveRequest_edit));
		// The edit item opens the change screen, and the test waits until that screen shows its
		// duration before it sets dates.
		NewLeaveRequestActivity change = calculated(DemoApp.<NewLeaveRequestActivity>next(detail));
		setDate(change, R.id.newLeaveRequest_ll_fromDateTime, 2012, 6, 20);
		setDate(change, R.id.newLeaveRequest_ll_toDateTime, 2012, 6, 21);
		send(change);
		// The list's top label joins the start and the end with a dash, and the wait covers the
		// list's reload after sending.
		DemoApp.waitFor(() -> request(list, 0).getTopLabelText().equals("June 20, 2012 8:00 AM - June 21, 2012 12:00 PM"));
		DemoApp.waitFor(() -> DemoApp.showsText(details(detail), "Wednesday, June 20, 2012 8:00 AM"));
		assertShows(details(detail), "Thursday, June 21, 2012 12:00 PM");
	}

	@Test
	public void withdrawingARequestTakesItOffTheList() {
		final LeaveRequestsListActivity list = DemoApp.openList();
		LeaveRequestDetailActivity detail = openRow(list, 0);

		withdraw(detail, MAFDialog.BUTTON_POSITIVE);
		// Confirming finishes the detail at once, before the list has reloaded.
		assertTrue(detail.isFinishing());
		assertEquals("The leave request was withdrawn.", ShadowToast.getTextOfLatestToast());
		// Five requests remain after one of the six is withdrawn, plus the header row.
		DemoApp.waitFor(() -> requests(list).getAdapter().getCount() == 1 + 5);
		for (int row = 0; row < 5; row++) {
			// Every remaining row is checked, because the withdrawn request was at row 0 and the
			// others move up.
			assertFalse("0002".equals(request(list, row).getRequestID()));
		}
	}

	@Test
	public void aChangeOfARecordedLeaveShowsTheLeaveBelowIt() {
		LeaveRequestsListActivity list = DemoApp.openList();
		assertEquals("0008", request(list, 1).getRequestID());
		LeaveRequestDetailActivity detail = openRow(list, 1);

		// There are two children: the request's detail first, then the recorded leave it changes.
		DemoApp.waitFor(() -> details(detail).getChildCount() == 2);
		assertShows(details(detail).getChildAt(0), "Leave request details", "Monday, August 13, 2012");
		assertShows(details(detail).getChildAt(1), "Recorded leave", "Monday, August 6, 2012", "5 days (40:00)", "Marc Weber");
	}

	@Test
	public void theMenuOffersWhatTheRequestAllowsAndWithdrawsARecordedLeaveByCancellingIt() {
		LeaveRequestsListActivity list = DemoApp.openList();
		// the approved request may be withdrawn but not changed
		Menu menu = new RoboMenu(list);
		LeaveRequestDetailActivity approved = openRow(list, 3);
		// Both calls are made in the order the platform uses, so whatever either of them sets on
		// the items is in place before the items are read.
		approved.onCreateOptionsMenu(menu);
		approved.onPrepareOptionsMenu(menu);
		// Row 3 is checked to be request 0003, the approved one that the comment names.
		assertEquals("0003", request(list, 3).getRequestID());
		assertFalse(menu.findItem(R.id.menu_leaveRequest_edit).isVisible());
		assertTrue(menu.findItem(R.id.menu_leaveRequest_recall).isVisible());

		// the recorded leave is withdrawn by its cancellation, which the demo only confirms
		assertEquals("0005", request(list, 5).getRequestID());
		LeaveRequestDetailActivity leave = openRow(list, 5);
		// The whole window is searched for the text, not only the details container.
		assertShows(leave.getWindow().getDecorView(), "Leave");
		withdraw(leave, MAFDialog.BUTTON_NEGATIVE);
		// The negative button cancels, so the detail stays open and can be withdrawn again.
		assertFalse(leave.isFinishing());
		withdraw(leave, MAFDialog.BUTTON_POSITIVE);
		assertTrue(leave.isFinishing());
		// The count stays at six requests plus the header, and 0005 keeps its row, because the
		// demo does not remove the cancelled leave.
		assertEquals(1 + 6, requests(list).getAdapter().getCount());
		assertEquals("0005", request(list, 5).getRequestID());
	}
}
