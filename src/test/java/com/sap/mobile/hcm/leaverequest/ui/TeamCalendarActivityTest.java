/*
 * Exercises the team calendar against the demo data, whose today is Wednesday 13 June 2012.
 * Helpers read the week header, the footer texts and the member rows. Day status and selection are
 * private fields of each day view, so they are read by reflection. Days are numbered 1 to 7 from
 * Sunday, the week's first day. The three tests cover moving week by week and the settings dialog,
 * marking a period and reading its overlap, and the limit of the right arrow when empty rows are
 * hidden.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.TeamCalendar;
import com.sap.mobile.hcm.leaverequest.ui.adapters.TeamCalendarAdapter;
import com.sap.mobile.hcm.leaverequest.ui.view.TeamCalendarShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TeamCalendarActivityTest {

	static String week(TeamCalendarActivity calendar) {
		return ((TextView) calendar.findViewById(R.id.teamCalendar_tv_weekValue)).getText().toString();
	}

	static ListView members(TeamCalendarActivity calendar) {
		return (ListView) calendar.findViewById(R.id.team_calendar_teammMembers_listview);
	}

	/** The status the row shows on the given day of the week, 1 to 7. */
	static TeamCalendarShape.StatusType status(View row, int day) {
		// Day 1 maps to index 0 of the adapter's day id table, so day must be 1 to 7 or the array
		// lookup throws.
		return ReflectionHelpers.getField(row.findViewById(TeamCalendarAdapter.TeamCalendarListItemDayIds[day - 1]), "mStatusType");
	}

	/** Whether the row draws the given day of the week, 1 to 7, as selected. */
	static boolean selected(View row, int day) {
		return ReflectionHelpers.getField(row.findViewById(TeamCalendarAdapter.TeamCalendarListItemDayIds[day - 1]), "mIsSelected");
	}

	/** The marked period's dates and overlap that the footer tells. */
	static String period(TeamCalendarActivity calendar) {
		return ((TextView) calendar.findViewById(R.id.teamCalendarFooterMenu_TextViewDate)).getText().toString();
	}

	static String overlap(TeamCalendarActivity calendar) {
		return ((TextView) calendar.findViewById(R.id.teamCalendarFooterMenu_TextViewDuplicated)).getText().toString();
	}

	/** Whether the legend, the list's last row, shows its selected sample. */
	static boolean legendShowsSelected(TeamCalendarActivity calendar) {
		ListView list = members(calendar);
		// Builds the last position's view afresh with no view to reuse, so it reflects the
		// adapter's current state rather than what is drawn.
		View legend = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return legend.findViewById(R.id.team_calendar_legend_selected_outer_layout).getVisibility() == View.VISIBLE;
	}

	/**
	 * Builds the view for the first team member whose employee number matches. Items that are not
	 * TeamCalendar, such as the legend, are skipped. Returns null when no member matches.
	 */
	static View memberRow(TeamCalendarActivity calendar, String employeeNumber) {
		ListView list = members(calendar);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof TeamCalendar && employeeNumber.equals(((TeamCalendar) item).getEmployeeNumber())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	@Test
	public void showsTheTeamsWeekMovesByWeeksAndFollowsItsSettings() {
		LeaveRequestsListActivity list = DemoApp.openList();
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_leaveRequestList_teamCalendar));
		final TeamCalendarActivity calendar = DemoApp.next(list);
		// Opening from the list must give the single-instance subclass of the calendar activity.
		assertTrue(calendar instanceof TeamCalendarActivitySingleInstance);
		// The members load after the activity starts, so nothing can be read until an adapter is
		// set.
		DemoApp.waitFor(() -> members(calendar).getAdapter() != null);

		// the demo's today, Wednesday 13 June 2012: the employee's half day on Friday is requested,
		// the manager is away Monday to Wednesday
		assertEquals("Jun 10, 2012 - Jun 16, 2012", week(calendar));
		View employee = calendar.findViewById(R.id.team_calendar_employee_row);
		assertEquals("A. Miller", ((TextView) employee.findViewById(R.id.team_calendar_list_item_name)).getText().toString());
		assertEquals(TeamCalendarShape.StatusType.REQUESTED, status(employee, 6));
		assertTrue(DemoApp.shown(calendar.findViewById(R.id.team_calendar_team_row)));
		// Four team members plus the legend as the last row.
		assertEquals(4 + 1, members(calendar).getAdapter().getCount());
		// Day 2 is Monday, when the manager is away.
		assertEquals(TeamCalendarShape.StatusType.APPROVED, status(memberRow(calendar, "00001010"), 2));

		calendar.findViewById(R.id.teamCalendar_btn_rightNavigation).performClick();
		// Navigation reloads in the background, so the test waits for the header to show the next
		// week, which starts on Sunday 17 June.
		DemoApp.waitFor(() -> week(calendar).startsWith("Jun 17"));
		assertEquals(TeamCalendarShape.StatusType.APPROVED, status(memberRow(calendar, "00001022"), 2));
		calendar.findViewById(R.id.teamCalendar_btn_leftNavigation).performClick();
		DemoApp.waitFor(() -> week(calendar).startsWith("Jun 10"));

		// no overlap row, and only the members away this week
		assertTrue(shadowOf(calendar).clickMenuItem(R.id.menu_leaverequest_teamcalendar_settings));
		Dialog settings = ShadowDialog.getLatestDialog();
		// Both settings toggle, and they take effect only when the dialog is confirmed.
		settings.findViewById(R.id.teamCalendarSettings_rl_TeamOverlapMenuItem).performClick();
		settings.findViewById(R.id.teamCalendarSettings_rl_HideEmptyRowsMenuItem).performClick();
		settings.findViewById(MAFDialog.BUTTON_POSITIVE).performClick();

		assertFalse(DemoApp.shown(calendar.findViewById(R.id.team_calendar_team_row)));
		// Only two members are away this week; the legend is still the last row.
		assertEquals(2 + 1, members(calendar).getAdapter().getCount());
	}

	@Test
	public void aMarkedPeriodMovesGrowsAndShrinksAndTellsWhetherItOverlaps() {
		LeaveRequestsListActivity list = DemoApp.openList();
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_leaveRequestList_teamCalendar));
		final TeamCalendarActivity calendar = DemoApp.next(list);
		DemoApp.waitFor(() -> members(calendar).getAdapter() != null);
		View employee = calendar.findViewById(R.id.team_calendar_employee_row);

		// from the week's first day, Sunday 10 June, when no one is away
		assertTrue(shadowOf(calendar).clickMenuItem(R.id.menu_leaverequest_teamcalendar_done));
		assertEquals("Jun 10, 2012", period(calendar));
		assertEquals(calendar.getString(R.string.teamcalendar_footer_noOverlap), overlap(calendar));
		assertTrue(legendShowsSelected(calendar));

		// a day on, the manager is away; four days longer, to the employee's requested half day on Friday
		calendar.findViewById(R.id.teamCalendarFooterMenu_ButtonRight).performClick();
		assertEquals(calendar.getString(R.string.teamcalendar_footer_teamOverlap), overlap(calendar));
		// Each plus adds a day at the end: Jun 11 plus four days gives Jun 11 to Jun 15.
		for (int i = 0; i < 4; i++) {
			calendar.findViewById(R.id.teamCalendarFooterMenu_ButtonPlus).performClick();
		}
		assertEquals("Jun 11, 2012 - Jun 15, 2012", period(calendar));
		// The period now reaches the employee's own requested Friday, so the footer reports a
		// duplicate request rather than a team overlap.
		assertEquals(calendar.getString(R.string.teamcalendar_footer_duplicateRequest), overlap(calendar));
		// Selection covers days 2 to 6 on every row, including the overlap row and the member
		// rows.
		assertFalse(selected(employee, 1));
		assertTrue(selected(employee, 2));
		assertTrue(selected(employee, 6));
		assertFalse(selected(employee, 7));
		assertTrue(selected(calendar.findViewById(R.id.team_calendar_team_row), 4));
		assertTrue(selected(memberRow(calendar, "00001020"), 5));

		// a day shorter and a day back: Sunday to Wednesday
		calendar.findViewById(R.id.teamCalendarFooterMenu_ButtonMinus).performClick();
		calendar.findViewById(R.id.teamCalendarFooterMenu_ButtonLeft).performClick();
		assertEquals("Jun 10, 2012 - Jun 13, 2012", period(calendar));
		assertEquals(calendar.getString(R.string.teamcalendar_footer_teamOverlap), overlap(calendar));

		// A second done ends marking: the footer hides and the rows and the legend drop their
		// selection.
		assertTrue(shadowOf(calendar).clickMenuItem(R.id.menu_leaverequest_teamcalendar_done));
		assertFalse(DemoApp.shown(calendar.findViewById(R.id.ll_footer)));
		assertFalse(selected(employee, 2));
		assertFalse(legendShowsSelected(calendar));
	}

	/** The demo's calendars cover 2012: with empty rows hidden the right arrow stops at its last week. */
	@Test
	public void theRightArrowKeepsToTheWeeksOfTheDemosCalendarsWithEmptyRowsHidden() {
		LeaveRequestsListActivity list = DemoApp.openList();
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_leaveRequestList_teamCalendar));
		final TeamCalendarActivity calendar = DemoApp.next(list);
		DemoApp.waitFor(() -> members(calendar).getAdapter() != null);
		assertTrue(shadowOf(calendar).clickMenuItem(R.id.menu_leaverequest_teamcalendar_settings));
		Dialog settings = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.teamCalendarSettings_rl_HideEmptyRowsMenuItem).performClick();
		settings.findViewById(MAFDialog.BUTTON_POSITIVE).performClick();

		// 28 weeks from 10 June to 23 December, then one more
		for (int i = 0; i < 28 + 1; i++) {
			// Keeps the current adapter so that each click waits for its replacement before the
			// next one.
			final ListAdapter shown = members(calendar).getAdapter();
			calendar.findViewById(R.id.teamCalendar_btn_rightNavigation).performClick();
			DemoApp.waitFor(() -> members(calendar).getAdapter() != shown);
		}
		assertEquals("Dec 23, 2012 - Dec 29, 2012", week(calendar));
	}
}
