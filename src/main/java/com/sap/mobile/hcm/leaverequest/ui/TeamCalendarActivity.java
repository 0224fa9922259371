/*
 * Drives the team calendar screen: loadWeek asks the team calendar manager for the calendars of a
 * week, and showWeek draws the day labels, the employee row, the overlap row and the member list
 * from what the manager then holds. mWeekStart and mWeekEnd are the week that every load and draw
 * uses. loadWeek sets them before its request, and puts the previous week back when the load fails
 * or its data don't reach the new week. markSelection copies the marked period onto each calendar
 * object just before it is drawn, so the adapters read the marks from the calendars themselves.
 * Every change of week, selection or settings ends in showWeek, and a change of selection mode
 * also rebuilds the menu.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.mobile.hcm.leaverequest.Config;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.hcm.leaverequest.bl.TeamCalendarManager;
import com.sap.mobile.hcm.leaverequest.bo.TeamCalendar;
import com.sap.mobile.hcm.leaverequest.bo.TeamOverlap;
import com.sap.mobile.hcm.leaverequest.ui.adapters.TeamCalendarAdapter;
import com.sap.mobile.hcm.leaverequest.ui.adapters.TeamCalendarShapeManager;
import com.sap.mobile.meps.core.ErrorDisplay;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.RequestBase;
import com.sap.mobile.meps.core.util.DateAndTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * One week of the team's attendance: the employee's row, the team overlap row and a row for each
 * visible team member, from the week of today on, moved a week back or forward. The settings
 * dialog chooses the overlap row, the members shown and whether members without absence in the
 * week are hidden. From the menu a period is marked, from the first day of the week shown: the
 * footer's buttons move it a day and make it a day longer or shorter, every row and the legend
 * draw it as selected, and the footer tells its dates and whether it duplicates an own absence or
 * overlaps the team's absences; done or cancel ends it.
 */
public class TeamCalendarActivity extends LeaveRequestAppActivityBase<Void> {

	/**
	 * One label per day of the shown week: showWeek gives label i the day mWeekStart plus i days,
	 * written as the abbreviated weekday over the day of the month.
	 */
	private static final int[] DAY_LABEL_IDS = { R.id.calendar_day_numbered_label1, R.id.calendar_day_numbered_label2,
			R.id.calendar_day_numbered_label3, R.id.calendar_day_numbered_label4, R.id.calendar_day_numbered_label5,
			R.id.calendar_day_numbered_label6, R.id.calendar_day_numbered_label7 };

	/** The footer's buttons and the days each moves the marked period's first and last day by. */
	private static final int[] FOOTER_BUTTON_IDS = { R.id.teamCalendarFooterMenu_ButtonLeft, R.id.teamCalendarFooterMenu_ButtonRight,
			R.id.teamCalendarFooterMenu_ButtonMinus, R.id.teamCalendarFooterMenu_ButtonPlus };
	/**
	 * Pairs of {first-day move, last-day move}, in the order of FOOTER_BUTTON_IDS. Left moves both
	 * days back one, right moves both on one, minus takes a day off the end and plus adds one. A
	 * Mon–Wed period becomes Mon–Tue on minus; on a one-day period minus would put the end before
	 * the start, which moveSelection refuses.
	 */
	private static final int[][] FOOTER_BUTTON_MOVES = { { -1, -1 }, { 1, 1 }, { 0, -1 }, { 0, 1 } };
	/** The footer's text for each TeamCalendarManager.OverlapType, in its order. */
	private static final int[] OVERLAP_TEXT_IDS = { R.string.teamcalendar_footer_noOverlap, R.string.teamcalendar_footer_duplicateRequest,
			R.string.teamcalendar_footer_teamOverlap };

	/**
	 * Set when the calendar is one of the main screens: its menu then also leads to the leave
	 * request list.
	 */
	protected boolean mShowMainScreenMenuButtons = false;

	/**
	 * Midnight of the first day of the week shown. No code here changes it in place: moveDays
	 * always returns a copy, and the selection may hold this very object.
	 */
	private GregorianCalendar mWeekStart;
	/**
	 * Always six days after mWeekStart, so the week is seven days counted inclusively.
	 */
	private GregorianCalendar mWeekEnd;
	private ListView mTeamMembersListView;
	private View mLegendView;
	/** The marked period's first and last day; null while none is marked. */
	private GregorianCalendar mSelectionStart;
	/**
	 * Never before mSelectionStart, and equal to it for a one-day period; right after
	 * setSelectionMode(true) it is the same object as mSelectionStart and mWeekStart.
	 */
	private GregorianCalendar mSelectionEnd;

	@Override
	protected void onCreateOnAppConsistent(Bundle savedInstanceState) {
		setContentView(R.layout.screen_teamcalendar);
		setTitle(R.string.teamcalendar_title);
		setTitleIcon(R.drawable.title_icon);

		// The week of today begins on the first day of the locale's week.
		GregorianCalendar weekStart = Config.getToday();
		DateAndTime.setToStartOfDay(weekStart);
		// Steps back a day at a time until the weekday is the locale's first, at most six steps: a
		// Thursday in a Monday-first locale goes back three days, to Monday.
		while (weekStart.get(Calendar.DAY_OF_WEEK) != weekStart.getFirstDayOfWeek()) {
			weekStart.add(Calendar.DAY_OF_YEAR, -1);
		}

		mTeamMembersListView = (ListView) findViewById(R.id.team_calendar_teammMembers_listview);
		mLegendView = TeamCalendarAdapter.getLegendView(false);
		// Added as a footer that can't be selected, so the legend sits below the last member row
		// and isn't treated as a member.
		mTeamMembersListView.addFooterView(mLegendView, null, false);
		findViewById(R.id.teamCalendar_btn_leftNavigation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both navigation buttons step seven days from the week currently set, not from
				// today.
				loadWeek(moveDays(mWeekStart, -7));
			}
		});
		findViewById(R.id.teamCalendar_btn_rightNavigation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadWeek(moveDays(mWeekStart, 7));
			}
		});
		// On this first load there is no earlier week, so loadWeek keeps this week even when the
		// data don't cover it.
		loadWeek(weekStart);
	}

	private static GregorianCalendar moveDays(GregorianCalendar day, int days) {
		// Works on a clone, so the calendar passed in never changes; the shared week and selection
		// objects rely on this.
		GregorianCalendar moved = (GregorianCalendar) day.clone();
		moved.add(Calendar.DAY_OF_YEAR, days);
		return moved;
	}

	/**
	 * Starts marking a period, one day from the first day of the week shown, or ends it: the
	 * footer with its buttons and the legend's selected sample show only while it is marked.
	 */
	private void setSelectionMode(boolean on) {
		// The period starts as the week's first day alone, sharing the mWeekStart object; every
		// later move replaces it with a moveDays copy.
		mSelectionStart = on ? mWeekStart : null;
		mSelectionEnd = mSelectionStart;
		// Removed and added again so the legend variant with or without the selected sample takes
		// its place and stays the list's last footer.
		mTeamMembersListView.removeFooterView(mLegendView);
		mLegendView = TeamCalendarAdapter.getLegendView(on);
		mTeamMembersListView.addFooterView(mLegendView, null, false);
		// The footer is emptied on every switch and filled with the buttons only when marking
		// begins.
		clearFooter();
		if (on) {
			View footer = getLayoutInflater().inflate(R.layout.footermenu_teamcalendar, null);
			for (int i = 0; i < FOOTER_BUTTON_IDS.length; i++) {
				// Copied to a final local so each listener keeps its own pair.
				final int[] move = FOOTER_BUTTON_MOVES[i];
				footer.findViewById(FOOTER_BUTTON_IDS[i]).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moveSelection(move[0], move[1]);
					}
				});
			}
			addViewToFooter(footer);
		}
		setFooterVisible(on);
		// Rebuilds the menu, so onCreateOptionsMenu retitles the done item and shows or hides
		// cancel.
		invalidateOptionsMenu();
		// With marking off, markSelection now writes null into every calendar, which clears the
		// drawn marks.
		showWeek(false);
	}

	/** Moves the marked period's first and last day by the days given; it keeps at least one day. */
	private void moveSelection(int startDays, int endDays) {
		GregorianCalendar start = moveDays(mSelectionStart, startDays);
		GregorianCalendar end = moveDays(mSelectionEnd, endDays);
		// A move that would put the end before the start changes nothing; equal days are allowed,
		// since that is a one-day period.
		if (!end.before(start)) {
			mSelectionStart = start;
			mSelectionEnd = end;
			showWeek(false);
		}
	}

	private void markSelection(TeamCalendar calendar) {
		// Writes straight into the manager's calendar objects, which the rows read while drawing,
		// so it must run before each row is built.
		calendar.selectionStartDate = mSelectionStart;
		calendar.selectionEndDate = mSelectionEnd;
	}

	private void loadWeek(GregorianCalendar weekStart) {
		// The week shown before this load, kept so a failed or uncovered load can go back to it;
		// null on the first load.
		final GregorianCalendar shownWeekStart = mWeekStart;
		// Set before the request, so the request and the listener's checks both use the new week.
		mWeekStart = weekStart;
		mWeekEnd = moveDays(weekStart, 6);
		showWaitingDialog(R.string.teamcalendar_loading_calendar);
		ManagerFactory.getInstance().getTeamCalendarManager().updateTeamCalendars(new OnOperationFinishListener() {

			@Override
			protected void onSuccess() {
				dismissWaitingDialog();
				// Online the calendars cover the week asked for, the demo's cover 2012: past them the
				// week shown stays.
				if (shownWeekStart != null && !calendarsCoverWeek()) {
					// Back to the previous week, then redrawn from the calendars just loaded.
					mWeekStart = shownWeekStart;
					mWeekEnd = moveDays(shownWeekStart, 6);
				}
				showWeek(false);
			}

			@Override
			protected void onError(RequestBase request, EntityRequestStatus errorType, String errorMessage) {
				dismissWaitingDialog();
				// The screen isn't redrawn on error, so putting the fields back keeps them in step
				// with the week still shown.
				if (shownWeekStart != null) {
					mWeekStart = shownWeekStart;
					mWeekEnd = moveDays(shownWeekStart, 6);
				}
				ErrorDisplay.show(TeamCalendarActivity.this, request, errorType, errorMessage, false);
			}
		}, mWeekStart, mWeekEnd);
	}

	/** Whether the employee's and the team's loaded calendars cover the week. */
	private boolean calendarsCoverWeek() {
		TeamCalendarManager manager = ManagerFactory.getInstance().getTeamCalendarManager();
		// A copy, so adding the employee's calendar leaves the manager's list unchanged.
		List<TeamCalendar> calendars = new ArrayList<TeamCalendar>(manager.getAllTeamMembersTeamCalendar());
		calendars.add(manager.getEmployeeTeamCalendar());
		for (TeamCalendar calendar : calendars) {
			// A negative offset means this calendar's data don't reach the week; one such calendar
			// is enough to fail the check.
			if (TeamCalendarShapeManager.getAttendanceOffset(calendar, mWeekStart, mWeekEnd) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows the loaded week; the team overlap is built anew when the members shown changed.
	 */
	private void showWeek(boolean recreateOverlap) {
		TeamCalendarManager manager = ManagerFactory.getInstance().getTeamCalendarManager();

		DateFormat weekFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		((TextView) findViewById(R.id.teamCalendar_tv_weekValue)).setText(weekFormat.format(mWeekStart.getTime()) + " - "
				+ weekFormat.format(mWeekEnd.getTime()));
		// Weekday abbreviation over day of month, in the default locale.
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEE\nd");
		for (int i = 0; i < DAY_LABEL_IDS.length; i++) {
			((TextView) findViewById(DAY_LABEL_IDS[i])).setText(dayFormat.format(moveDays(mWeekStart, i).getTime()));
		}

		// Marked before its row is built, so the row draws the period.
		markSelection(manager.getEmployeeTeamCalendar());
		TeamCalendarAdapter.createTeamCalendar(findViewById(R.id.team_calendar_employee_row), manager.getEmployeeTeamCalendar(),
				mWeekStart, mWeekEnd);
		View teamRow = findViewById(R.id.team_calendar_team_row);
		// recreateOverlap is true only after the settings dialog, when the overlap must follow the
		// new choice of members.
		TeamOverlap teamOverlap = manager.getOverlapTeamCalendar(recreateOverlap);
		if (teamOverlap != null) {
			// Marked even when its row stays hidden.
			markSelection(teamOverlap);
		}
		if (teamOverlap != null && teamOverlap.isVisible) {
			TeamCalendarAdapter.createTeamCalendar(teamRow, teamOverlap, mWeekStart, mWeekEnd);
			teamRow.setVisibility(View.VISIBLE);
		} else {
			teamRow.setVisibility(View.GONE);
		}

		// Only the members visible for this week, since the settings may hide those without
		// absence in it.
		List<TeamCalendar> members = manager.getVisibleTeamMembersTeamCalendar(mWeekStart, mWeekEnd);
		for (TeamCalendar member : members) {
			markSelection(member);
		}
		// A new adapter on every draw, so the rows always show the current week and marks.
		TeamCalendarAdapter adapter = new TeamCalendarAdapter(this, R.layout.listitem_teamcalendar, members);
		adapter.setWeekStartEndDay(mWeekStart, mWeekEnd);
		mTeamMembersListView.setAdapter(adapter);

		if (mSelectionStart != null) {
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
			String period = dateFormat.format(mSelectionStart.getTime());
			// A one-day period shows a single date; a Mon–Wed period shows both dates joined by a
			// dash.
			if (mSelectionEnd.after(mSelectionStart)) {
				period += " - " + dateFormat.format(mSelectionEnd.getTime());
			}
			((TextView) findViewById(R.id.teamCalendarFooterMenu_TextViewDate)).setText(period);
			// the check reads the team overlap, which is there while a member is shown
			String overlap = "";
			if (teamOverlap != null) {
				manager.updateOverlap(mSelectionStart, mSelectionEnd);
				// The text is picked by the OverlapType's ordinal, so a new type needs a text at
				// the same position in OVERLAP_TEXT_IDS.
				overlap = getString(OVERLAP_TEXT_IDS[manager.getOverlap().ordinal()]);
			}
			((TextView) findViewById(R.id.teamCalendarFooterMenu_TextViewDuplicated)).setText(overlap);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.leaverequest_teamcalendar_menu, menu);
		MAFUIFactory.getInstance().customizeOptionMenu(this, getResources());
		// Only the calendar used as a main screen offers the way to the request list.
		menu.findItem(R.id.menu_leaverequest_teamcalendar_leaverequestlist).setVisible(mShowMainScreenMenuButtons);
		// One item serves as both edit and done: it reads edit while nothing is marked and done
		// while a period is.
		menu.findItem(R.id.menu_leaverequest_teamcalendar_done).setTitle(
				mSelectionStart != null ? R.string.teamcalendar_done_menuitem : R.string.teamcalendar_edit_menuitem);
		menu.findItem(R.id.menu_leaverequest_teamcalendar_cancel).setVisible(mSelectionStart != null);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_leaverequest_teamcalendar_settings) {
			new TeamCalendarSettingsDialog(this, new TeamCalendarSettingsDialog.OnDialogClosedListener() {
				@Override
				public void onDialogClosedListener() {
					showWeek(true);
				}
			}).show();
		} else if (id == R.id.menu_leaverequest_teamcalendar_done || id == R.id.menu_leaverequest_teamcalendar_cancel) {
			// Marking starts only for edit, that is the done id while nothing is marked; done
			// while marking and cancel both end it, and both do the same here.
			setSelectionMode(id == R.id.menu_leaverequest_teamcalendar_done && mSelectionStart == null);
		} else if (id == R.id.menu_leaverequest_teamcalendar_leaverequestlist) {
			Intent intent = new Intent(this, LeaveRequestsListActivity.class);
			// Brings back an existing request list below this screen and closes the activities
			// above it, instead of starting another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			// Any other item goes to the base class.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
