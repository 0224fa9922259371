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
 * week are hidden.
 */
public class TeamCalendarActivity extends LeaveRequestAppActivityBase<Void> {

	private static final int[] DAY_LABEL_IDS = { R.id.calendar_day_numbered_label1, R.id.calendar_day_numbered_label2,
			R.id.calendar_day_numbered_label3, R.id.calendar_day_numbered_label4, R.id.calendar_day_numbered_label5,
			R.id.calendar_day_numbered_label6, R.id.calendar_day_numbered_label7 };

	/**
	 * Set when the calendar is one of the main screens: its menu then also leads to the leave
	 * request list.
	 */
	protected boolean mShowMainScreenMenuButtons = false;

	private GregorianCalendar mWeekStart;
	private GregorianCalendar mWeekEnd;
	private ListView mTeamMembersListView;

	@Override
	protected void onCreateOnAppConsistent(Bundle savedInstanceState) {
		setContentView(R.layout.screen_teamcalendar);
		setTitle(R.string.teamcalendar_title);
		setTitleIcon(R.drawable.title_icon);

		// The week of today begins on the first day of the locale's week.
		GregorianCalendar weekStart = Config.getToday();
		DateAndTime.setToStartOfDay(weekStart);
		while (weekStart.get(Calendar.DAY_OF_WEEK) != weekStart.getFirstDayOfWeek()) {
			weekStart.add(Calendar.DAY_OF_YEAR, -1);
		}

		mTeamMembersListView = (ListView) findViewById(R.id.team_calendar_teammMembers_listview);
		mTeamMembersListView.addFooterView(TeamCalendarAdapter.getLegendView(false), null, false);
		findViewById(R.id.teamCalendar_btn_leftNavigation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadWeek(moveDays(mWeekStart, -7));
			}
		});
		findViewById(R.id.teamCalendar_btn_rightNavigation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadWeek(moveDays(mWeekStart, 7));
			}
		});
		loadWeek(weekStart);
	}

	private static GregorianCalendar moveDays(GregorianCalendar day, int days) {
		GregorianCalendar moved = (GregorianCalendar) day.clone();
		moved.add(Calendar.DAY_OF_YEAR, days);
		return moved;
	}

	private void loadWeek(GregorianCalendar weekStart) {
		final GregorianCalendar shownWeekStart = mWeekStart;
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
					mWeekStart = shownWeekStart;
					mWeekEnd = moveDays(shownWeekStart, 6);
				}
				showWeek(false);
			}

			@Override
			protected void onError(RequestBase request, EntityRequestStatus errorType, String errorMessage) {
				dismissWaitingDialog();
				ErrorDisplay.show(TeamCalendarActivity.this, request, errorType, errorMessage, false);
			}
		}, mWeekStart, mWeekEnd);
	}

	/** Whether the employee's and the team's loaded calendars cover the week. */
	private boolean calendarsCoverWeek() {
		TeamCalendarManager manager = ManagerFactory.getInstance().getTeamCalendarManager();
		List<TeamCalendar> calendars = new ArrayList<TeamCalendar>(manager.getAllTeamMembersTeamCalendar());
		calendars.add(manager.getEmployeeTeamCalendar());
		for (TeamCalendar calendar : calendars) {
			if (DateAndTime.compareOfGregorianCalendarsDay(calendar.getStartDate(), mWeekStart) > 0
					|| DateAndTime.compareOfGregorianCalendarsDay(calendar.getEndDate(), mWeekEnd) < 0) {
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
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEE\nd");
		for (int i = 0; i < DAY_LABEL_IDS.length; i++) {
			((TextView) findViewById(DAY_LABEL_IDS[i])).setText(dayFormat.format(moveDays(mWeekStart, i).getTime()));
		}

		TeamCalendarAdapter.createTeamCalendar(findViewById(R.id.team_calendar_employee_row), manager.getEmployeeTeamCalendar(),
				mWeekStart, mWeekEnd);
		View teamRow = findViewById(R.id.team_calendar_team_row);
		TeamOverlap teamOverlap = manager.getOverlapTeamCalendar(recreateOverlap);
		if (teamOverlap != null && teamOverlap.isVisible) {
			TeamCalendarAdapter.createTeamCalendar(teamRow, teamOverlap, mWeekStart, mWeekEnd);
			teamRow.setVisibility(View.VISIBLE);
		} else {
			teamRow.setVisibility(View.GONE);
		}

		TeamCalendarAdapter adapter = new TeamCalendarAdapter(this, R.layout.listitem_teamcalendar,
				manager.getVisibleTeamMembersTeamCalendar(mWeekStart, mWeekEnd));
		adapter.setWeekStartEndDay(mWeekStart, mWeekEnd);
		mTeamMembersListView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.leaverequest_teamcalendar_menu, menu);
		MAFUIFactory.getInstance().customizeOptionMenu(this, getResources());
		menu.findItem(R.id.menu_leaverequest_teamcalendar_leaverequestlist).setVisible(mShowMainScreenMenuButtons);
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
		} else if (id == R.id.menu_leaverequest_teamcalendar_leaverequestlist) {
			Intent intent = new Intent(this, LeaveRequestsListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
