/*
 * Walks the demo app from the leave request list to the balances list and into one balance's
 * detail screen. DemoApp helpers open the list, take the next activity and wait on conditions that
 * hold only once data has loaded. On the way the test drives the list's adapter directly: a row
 * built with no display is drawn by the adapter once a custom display is set and the row is
 * reused. The detail screen is checked for the second balance's figures and for which rows its
 * field selection shows or hides.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.LeaveBalance;
import com.sap.mobile.meps.core.adapters.CheckableGroupAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveBalancesActivityTest {

	/**
	 * Reads the current text of a detail view; the waitFor lambda calls it again on every check.
	 */
	static String value(LeaveBalanceDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void aBalanceOfTheListOpensWithItsFiguresAndTheSelectedFields() {
		LeaveRequestsListActivity list = DemoApp.openList();
		// The menu click has to report success before the activity it starts is taken from the
		// list.
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_leaveRequestList_leaveBalances));
		LeaveBalancesActivity balances = DemoApp.next(list);
		final ListView rows = (ListView) balances.findViewById(R.id.leaveBalances_lv_leaveBalances);
		// The rows load later, so the test waits until the adapter holds both balances before
		// reading the first row.
		DemoApp.waitFor(() -> rows.getAdapter().getCount() == 2);
		assertTrue(DemoApp.showsText(rows.getChildAt(0), "Annual leave"));
		// The list shows figures with two decimals, as 19.50, while the detail screen below shows
		// one decimal and a unit, as 4.0 Days.
		assertTrue(DemoApp.showsText(rows.getChildAt(0), "19.50"));
		// a row is coloured by its state: pressed, selected, focused or plain
		assertTrue(rows.getChildAt(0).getBackground() instanceof StateListDrawable);

		// a row built without the default display is drawn again once it is switched on
		CheckableGroupAdapter<LeaveBalance> shown = (CheckableGroupAdapter<LeaveBalance>) rows.getAdapter();
		// Built from the shown adapter's items and its row content layout, with null and false in
		// place of a display; the comparisons below use this adapter, not the list's.
		CheckableGroupAdapter<LeaveBalance> custom = new CheckableGroupAdapter<LeaveBalance>(balances, shown.getItems(),
				com.sap.mobile.meps.core.R.layout.checkable_group_list_item_content, null, false);
		// The row is built once before any display is set, then passed back to getView as the view
		// to reuse.
		View built = custom.getView(0, null, rows);
		// The custom display returns the view unchanged, so the 19.50 in the right label comes
		// from the adapter drawing the reused row again.
		custom.setCutomDisplay((view, item, index) -> view);
		TextView right = (TextView) custom.getView(0, built, rows).findViewById(com.sap.mobile.meps.core.R.id.right_label);
		assertEquals("19.50", right.getText().toString());

		// Clicking the second row opens its detail, and the wait on the available value covers the
		// load that fills the screen.
		shadowOf(rows).performItemClick(1);
		final LeaveBalanceDetailActivity detail = DemoApp.next(balances);
		DemoApp.waitFor(() -> value(detail, R.id.leaveBalanceDetail_tv_availableValue).equals("4.0 Days"));
		assertEquals("Educational leave", value(detail, R.id.leaveBalanceDetail_tv_headerTypeValue));
		// Deduction dates print in the full style, with the weekday.
		assertEquals("Sunday, April 1, 2012", value(detail, R.id.leaveBalanceDetail_tv_deductionFromValue));
		assertEquals("Sunday, March 31, 2013", value(detail, R.id.leaveBalanceDetail_tv_deductionToValue));
		assertEquals("5.0 Days", value(detail, R.id.leaveBalanceDetail_tv_entitlementValue));
		assertEquals("1.0 Days", value(detail, R.id.leaveBalanceDetail_tv_currentUseValue));
		for (int row : new int[] { R.id.leaveBalanceDetail_ll_quotaTextWithSeparator, R.id.leaveBalanceDetail_ll_deductionFromWithSeparator,
				R.id.leaveBalanceDetail_ll_deductionToWithSeparator, R.id.leaveBalanceDetail_ll_entitlementWithSeparator,
				R.id.leaveBalanceDetail_ll_currentUseWithSeparator, R.id.leaveBalanceDetail_ll_availableWithSeparator }) {
			// These six rows, quota text through available, must count as shown under
			// DemoApp.shown.
			assertTrue(DemoApp.shown(detail.findViewById(row)));
		}
		// the field selection leaves out the processing dates and the requested, planned and approved figures
		for (int row : new int[] { R.id.leaveBalanceDetail_ll_startDateWithSeparator, R.id.leaveBalanceDetail_ll_endDateWithSeparator,
				R.id.leaveBalanceDetail_ll_requestedWithSeparator, R.id.leaveBalanceDetail_ll_plannedWithSeparator,
				R.id.leaveBalanceDetail_ll_approvedWithSeparator }) {
			assertFalse(DemoApp.shown(detail.findViewById(row)));
		}
	}
}
