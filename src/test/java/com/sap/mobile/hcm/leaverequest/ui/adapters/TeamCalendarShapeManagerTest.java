/*
 * Tests two TeamCalendar rules on a hand-built week from Sunday 10 to Saturday 16 June 2012. A
 * week counts as empty only if no day in the seven-character attendance string marks an absence,
 * checked at both ends of the string. A member with an empty first name is shown by last name
 * alone.
 */
package com.sap.mobile.hcm.leaverequest.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.bo.TeamCalendar;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamCalendarShapeManagerTest {

	/**
	 * The attendance string holds one character per day, from the start date to the end date.
	 */
	static TeamCalendar week(String attendanceStatus) {
		TeamCalendar calendar = new TeamCalendar();
		calendar.getItem().putPropertyValue(TeamCalendar.START_DATE, "2012-06-10T00:00:00");
		calendar.getItem().putPropertyValue(TeamCalendar.END_DATE, "2012-06-16T00:00:00");
		calendar.getItem().putPropertyValue("AttendanceStatus", attendanceStatus);
		return calendar;
	}

	@Test
	public void aWeekIsEmptyOnlyWithoutAbsenceOnAnyOfItsSevenDays() {
		DemoApp.restart();
		// GregorianCalendar months are zero-based, so 5 is June.
		GregorianCalendar first = new GregorianCalendar(2012, 5, 10);
		GregorianCalendar last = new GregorianCalendar(2012, 5, 16);

		// Changing only the first or only the last character makes the week non-empty, so both
		// ends of the range are checked.
		assertTrue(TeamCalendarShapeManager.isEmptyCalendar(week("0222220"), first, last));
		assertFalse(TeamCalendarShapeManager.isEmptyCalendar(week("4222220"), first, last));
		assertFalse(TeamCalendarShapeManager.isEmptyCalendar(week("0222221"), first, last));
	}

	@Test
	public void aMemberWithoutFirstNameIsNamedByTheLastName() {
		TeamCalendar calendar = week("0000000");
		calendar.getItem().putPropertyValue("FirstName", "");
		calendar.getItem().putPropertyValue("LastName", "Miller");
		assertEquals("Miller", calendar.getEmployeeFormatedName());
	}
}
