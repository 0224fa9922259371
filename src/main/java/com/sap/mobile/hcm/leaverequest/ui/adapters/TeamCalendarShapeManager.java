/*
 * Turns a team member's attendance status string, one character per day counted from the
 * calendar's start date, into drawing settings for the day shapes of one displayed week.
 * getAttendanceOffset finds the week's first day in that string. updateWeekShapes then walks the
 * week day by day. For each day it reads that day's character and its two neighbours to pick the
 * side settings, status and day type, works out which days fall in the calendar's selection range,
 * and calls setup on the matching shape. isEmptyCalendar uses the same offset and status mapping
 * to test a week for any requested or approved day.
 */
package com.sap.mobile.hcm.leaverequest.ui.adapters;

import android.util.Log;

import com.sap.mobile.hcm.leaverequest.bo.TeamCalendar;
import com.sap.mobile.hcm.leaverequest.ui.view.TeamCalendarShape;
import com.sap.mobile.meps.core.util.DateAndTime;

import java.util.GregorianCalendar;
import java.util.List;

public abstract class TeamCalendarShapeManager
{
	/**
	 * Status characters read from the attendance string; any character not matched in
	 * getStatusType gives EMPTY status.
	 */
	public static final char ATTSTAT_NON_WORKING = '0';
    public static final char ATTSTAT_APPROVED = '1';
    public static final char ATTSTAT_WORKING_DAY = '2';
    public static final char ATTSTAT_PARTIAL = '3';
    public static final char ATTSTAT_REQUESTED = '4';
    public static final char ATTSTAT_NON_EXISTING = '5';

	// Week-border switch for the side settings; both outcomes are currently UNDETERMINED
	private static final boolean CONFIG_ARROW_ON_WEEK_BORDER = false;
	
	/**
	 * Expects one shape per day from weekStartDay to weekEndDay inclusive, in date order;
	 * otherwise, or when the calendar does not cover the week or the status string is empty, it
	 * logs an error and leaves every shape unchanged.
	 */
	public static void updateWeekShapes(TeamCalendar calendar, List<TeamCalendarShape> shapes, GregorianCalendar weekStartDay, GregorianCalendar weekEndDay) {

		int attendanceOffset = getAttendanceOffset(calendar, weekStartDay, weekEndDay);
		String attendanceString = calendar.getAttendanceStatus();
		if (attendanceOffset < 0 || attendanceString.length() <= 0) {
			Log.e(TeamCalendarShapeManager.class.getName(), "Team calendar attendance status length=" + attendanceString.length() + " or offset" +attendanceOffset + " error!");
			return;
		}
		
		// Inclusive count: a Monday to Sunday week has a difference of 6, so 7 shapes are
		// expected.
		final int weekLength = DateAndTime.getDayDiff(weekEndDay, weekStartDay) + 1;
		if (shapes.size() != weekLength) {
			Log.e(TeamCalendarShapeManager.class.getName(), "Shape counts must be equal with day counts(shape count=" + shapes.size() + ","
					+ "week length=" + weekLength + "!");
			return;
		}

		// Cloned so that stepping the days forward in the loop leaves the caller's weekStartDay as
		// it was.
		GregorianCalendar currentDayOfWeek = (GregorianCalendar) weekStartDay.clone();
		GregorianCalendar nextDayOfWeek = (GregorianCalendar) weekStartDay.clone();
		// All three flags stay false for the whole week unless the calendar has both a selection
		// start and a selection end.
		boolean isPrevSelected = false, isCurrSelected = false, isNextSelected = false;
		nextDayOfWeek.add(GregorianCalendar.DAY_OF_YEAR, 1);
		for (TeamCalendarShape shape : shapes) {

			if (calendar.selectionStartDate != null && calendar.selectionEndDate != null) {
				// Carried over from the last iteration, so the first shape of a week always gets
				// false here, even when the day before it is selected.
				isPrevSelected = isCurrSelected;

				if (DateAndTime.compareOfGregorianCalendarsDay(calendar.selectionStartDate, currentDayOfWeek) <= 0
						&& DateAndTime.compareOfGregorianCalendarsDay(calendar.selectionEndDate, currentDayOfWeek) >= 0) {
					isCurrSelected = true;
				} else {
					isCurrSelected = false;
				}

				// Looks one day ahead; on the last shape this checks the first day of the
				// following week.
				if (DateAndTime.compareOfGregorianCalendarsDay(calendar.selectionStartDate, nextDayOfWeek) <= 0
						&& DateAndTime.compareOfGregorianCalendarsDay(calendar.selectionEndDate, nextDayOfWeek) >= 0) {
					isNextSelected = true;
				} else {
					isNextSelected = false;
				}
			}

			// True on the locale's first day of the week or on the highest DAY_OF_WEEK value,
			// which is Saturday in GregorianCalendar.
			boolean isWeekBorder = currentDayOfWeek.get(GregorianCalendar.DAY_OF_WEEK) == currentDayOfWeek.getFirstDayOfWeek()
					|| currentDayOfWeek.get(GregorianCalendar.DAY_OF_WEEK) == currentDayOfWeek.getActualMaximum(GregorianCalendar.DAY_OF_WEEK);
			final TeamCalendarShape.SideSettings leftSetting = getSideSettings(attendanceString, attendanceOffset, TeamCalendarShape.SideDirection.LEFT,
					isWeekBorder);
			final TeamCalendarShape.SideSettings rightSetting = getSideSettings(attendanceString, attendanceOffset, TeamCalendarShape.SideDirection.RIGHT,
					isWeekBorder);
			TeamCalendarShape.StatusType statusType = getStatusType(attendanceString, attendanceOffset);
			TeamCalendarShape.DayType dayType = getDayType(attendanceString, attendanceOffset, currentDayOfWeek.get(GregorianCalendar.DAY_OF_WEEK));

			shape.setup(leftSetting, rightSetting, isCurrSelected, statusType, dayType, isPrevSelected, isNextSelected);

			attendanceOffset++;
			currentDayOfWeek.add(GregorianCalendar.DAY_OF_YEAR, 1);
			nextDayOfWeek.add(GregorianCalendar.DAY_OF_YEAR, 1);
		}
	}
	
	/**
	 * Throws rather than logging when the calendar does not cover the week or the status string is
	 * empty; returns true only if every day maps to EMPTY status.
	 */
	public static boolean isEmptyCalendar(TeamCalendar calendar, GregorianCalendar weekStartDay, GregorianCalendar weekEndDay) {
		
		boolean isEmpty = true;
		
		int attendanceOffset = getAttendanceOffset(calendar, weekStartDay, weekEndDay);
		String attendanceString = calendar.getAttendanceStatus();
		if (attendanceOffset < 0 || attendanceString.length() <= 0) {
			throw new RuntimeException("Team calendar attendance status length or offset error!");
		}
		
		int weekLength = DateAndTime.getDayDiff(weekEndDay, weekStartDay) + 1;
		for (int i = 0; i < weekLength; i++) {
			if (getStatusType(attendanceString, attendanceOffset) != TeamCalendarShape.StatusType.EMPTY)
				isEmpty = false;
			attendanceOffset++;
		}
		
		return isEmpty;
	}
	
	/**
	 * Returns -1 unless the calendar's range encloses the whole week; otherwise returns the index
	 * of the week's first day in the status string, e.g. 7 for a calendar starting on the 1st and
	 * a week starting on the 8th.
	 */
	public static int getAttendanceOffset(TeamCalendar calendar, GregorianCalendar weekStartDay, GregorianCalendar weekEndDay) {
		
		int offset = -1;
		
		GregorianCalendar calStart = calendar.getStartDate();
		GregorianCalendar calEnd = calendar.getEndDate();

		if (DateAndTime.compareOfGregorianCalendarsDay(calStart, weekStartDay) <= 0
				&& DateAndTime.compareOfGregorianCalendarsDay(calEnd, weekEndDay) >= 0)
			offset = DateAndTime.getDayDiff(weekStartDay, calStart);

		return offset;
	}
	
	private static TeamCalendarShape.SideSettings getSideSettings(String calendarString, int offset, TeamCalendarShape.SideDirection direction, boolean isWeekBorder) {
		char sideCh = 0;
		// The neighbour stays char 0 before the first or after the last character, which never
		// equals a status digit, so that side comes out ENDED.
		final char currentCh = calendarString.charAt(offset);
		switch (direction) {
		case LEFT:
			final int leftIndex = offset - 1;
			// Get left side status char if exists
			if (leftIndex >= 0)
				sideCh = calendarString.charAt(leftIndex);
			break;
		case RIGHT:
			final int rightIndex = offset + 1;
			// Get right side status char if exists
			if (calendarString.length() > rightIndex)
				sideCh = calendarString.charAt(rightIndex);
			break;
		default:
			throw new IllegalStateException();
		}

		// A neighbour with the same character continues the bar, and a different one ends it: for
		// "114" the middle day is UNDETERMINED on the left and ENDED on the right.
		return sideCh == currentCh ? (CONFIG_ARROW_ON_WEEK_BORDER && isWeekBorder) ? TeamCalendarShape.SideSettings.UNDETERMINED : TeamCalendarShape.SideSettings.UNDETERMINED
				: TeamCalendarShape.SideSettings.ENDED;
	}

	private static TeamCalendarShape.StatusType getStatusType(String calendarString, int offset) {
		final char currentCh = calendarString.charAt(offset);
		
		TeamCalendarShape.StatusType ret = null;
		switch (currentCh) {
		case ATTSTAT_APPROVED:
			ret = TeamCalendarShape.StatusType.APPROVED;
			break;
		case ATTSTAT_REQUESTED:
			ret = TeamCalendarShape.StatusType.REQUESTED;
			break;
        // A partially taken day is shown the same as an approved one.
        case ATTSTAT_PARTIAL:
            ret = TeamCalendarShape.StatusType.APPROVED;
            break;
		case ATTSTAT_NON_WORKING:
		case ATTSTAT_NON_EXISTING:
		default:
			ret = TeamCalendarShape.StatusType.EMPTY;
		}
		
		return ret;
	}

	private static TeamCalendarShape.DayType getDayType(String calendarString, int offset, int dayOfWeek) {
		final char currentCh = calendarString.charAt(offset);
		
		// Saturdays and Sundays are non-working whatever the character; on other days only '0' and
		// '5' are.
		return (dayOfWeek == GregorianCalendar.SATURDAY || dayOfWeek == GregorianCalendar.SUNDAY || currentCh == ATTSTAT_NON_WORKING || currentCh == ATTSTAT_NON_EXISTING)
				? TeamCalendarShape.DayType.NON_WORKING : TeamCalendarShape.DayType.WORKING;
	}

}
