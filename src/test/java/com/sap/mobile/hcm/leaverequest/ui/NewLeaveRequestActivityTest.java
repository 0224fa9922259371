/*
 * Tests the create and change screen for leave requests and provides helpers that the other screen
 * tests use to drive it. The helpers open the screen from the list's footer, pick values in
 * spinner dialogs, set dates and times in the picker dialogs, and send. Every helper that changes
 * a value ends by waiting until the screen has worked out the duration again, so the caller can
 * assert straight after it. The tests cover the defaults, types that hide fields, the date
 * picker's day clamp and its cancel, the wizard's path to the screen, and changing an existing
 * request.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import static com.sap.mobile.hcm.leaverequest.ui.LeaveRequestsListActivityTest.request;
import static com.sap.mobile.hcm.leaverequest.ui.LeaveRequestsListActivityTest.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.maf.localeawarecontrols.MAFDatePickerDialog;
import com.sap.maf.localeawarecontrols.MAFDateTimeField;
import com.sap.maf.localeawarecontrols.MAFTimePickerDialog;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFNumberPicker;
import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;
import com.sap.mobile.meps.core.AppContext;
import com.sap.performance.android.lib.PerformanceAgentImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewLeaveRequestActivityTest {

	/** The screen once it shows its request and the duration worked out for it. */
	static NewLeaveRequestActivity calculated(final NewLeaveRequestActivity screen) {
		// Both conditions must hold at once: the progress bar is hidden and a duration is shown.
		// The screen is returned, so a call can wrap the opening of a screen.
		DemoApp.waitFor(() -> screen.findViewById(R.id.newLeaveRequest_progressBar).getVisibility() != View.VISIBLE
				&& text(screen, R.id.newLeaveRequest_tv_durationValue).length() > 0);
		return screen;
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String text(NewLeaveRequestActivity screen, int id) {
		return text(screen.findViewById(id));
	}

	/** The picker that took the place of a row's value view. */
	static View picker(NewLeaveRequestActivity screen, int rowId, int index) {
		// Index 1 is the value view of a spinner row, such as the type or approver row. In a date
		// row, index 0 holds the date field and index 1 the time field.
		return DemoApp.child(screen, rowId, index);
	}

	/** Taps the spinner button and the item in its list, then waits for the duration. */
	static void choose(NewLeaveRequestActivity screen, View button, String item) {
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The items are the first ListView found anywhere in the dialog's views.
		ListView items = first(dialog.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Every item equal to the text is clicked. With no match nothing is chosen, and the
			// wait that follows passes on the values already shown.
			if (item.equals(items.getAdapter().getItem(i))) {
				// A fresh row view is made for position i and passed with i as both its position
				// and its ID.
				items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
			}
		}
		calculated(screen);
	}

	/** The first view of the type in the tree, the root first. */
	static <T extends View> T first(View view, Class<T> type) {
		// The tree is searched depth first, the view itself before its children, and null is
		// returned when no view has the type.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the date picker of the row's first field. */
	static MAFDatePickerDialog datePicker(NewLeaveRequestActivity screen, int rowId) {
		// Tapping the date field opens the picker, which is then taken as the latest dialog.
		picker(screen, rowId, 0).findViewById(MAFDateTimeField.ID_DATEFIELD).performClick();
		return (MAFDatePickerDialog) ShadowDialog.getLatestDialog();
	}

	/** Sets the date in the date picker of the row's first field. */
	static void setDate(NewLeaveRequestActivity screen, int rowId, int year, int month, int day) {
		MAFDatePickerDialog dialog = datePicker(screen, rowId);
		// The month counts from 1 here, unlike in the platform DatePicker: month 7 shows as July
		// in the list.
		dialog.setCurrentValue(year, month, day);
		dialog.findViewById(MAFDialog.BUTTON_POSITIVE).performClick();
		calculated(screen);
	}

	/** Sets the time in the time picker of the row's second field. */
	static void setTime(NewLeaveRequestActivity screen, int rowId, int hour, int minute) {
		picker(screen, rowId, 1).findViewById(MAFDateTimeField.ID_TIMEFIELD).performClick();
		MAFTimePickerDialog dialog = (MAFTimePickerDialog) ShadowDialog.getLatestDialog();
		// The hour is given in 24-hour form, so 15 and 30 show as 3:30 PM.
		dialog.setCurrentValue(hour, minute);
		barButton(dialog, MAFDialog.BUTTON_POSITIVE).performClick();
		calculated(screen);
	}

	/**
	 * A button of the dialog's bar: the time picker's hour picker has the positive button's id,
	 * the dialog's own view the negative's; the bar is after the header, separator and content.
	 */
	static View barButton(Dialog dialog, int id) {
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0);
		// Searching from the bar alone keeps the clashing IDs elsewhere in the dialog out of
		// reach. This works only while the bar stays the fourth child of the layout.
		return ((ViewGroup) layout.getChildAt(3)).findViewById(id);
	}

	/** Taps the list's create button and waits for the create screen's duration. */
	static NewLeaveRequestActivity createFrom(LeaveRequestsListActivity list) {
		// The footer's first child is the create button on the list and the send button on the
		// create screen.
		DemoApp.child(list, R.id.ll_footer_content, 0).performClick();
		return calculated(DemoApp.<NewLeaveRequestActivity>next(list));
	}

	static void send(NewLeaveRequestActivity screen) {
		DemoApp.child(screen, R.id.ll_footer_content, 0).performClick();
		// Sending finishes the screen; the caller then waits on the list for the sent request.
		DemoApp.waitFor(() -> screen.isFinishing());
	}

	@Test
	public void createsARequestFromTheListWhichThenListsIt() {
		final LeaveRequestsListActivity list = DemoApp.openList();
		NewLeaveRequestActivity create = createFrom(list);

		// the configuration's defaults: annual leave on the demo's today from 8:00 to 16:00
		assertEquals("Annual leave", text(picker(create, R.id.newLeaveRequest_ll_leaveType, 1)));
		// The default is one day of eight hours, from 8:00 to 16:00.
		assertEquals("1 day (8:00)", text(create, R.id.newLeaveRequest_tv_durationValue));

		// a type of one day at most has no end date, and without part days no times either
		choose(create, picker(create, R.id.newLeaveRequest_ll_leaveType, 1), "Educational leave");
		assertFalse(DemoApp.shown(create.findViewById(R.id.newLeaveRequest_ll_to)));
		assertFalse(DemoApp.shown(picker(create, R.id.newLeaveRequest_ll_fromDateTime, 1)));

		choose(create, picker(create, R.id.newLeaveRequest_ll_leaveType, 1), "Annual leave");
		assertTrue(DemoApp.shown(picker(create, R.id.newLeaveRequest_ll_toDateTime, 0)));
		setDate(create, R.id.newLeaveRequest_ll_fromDateTime, 2012, 7, 16);
		setTime(create, R.id.newLeaveRequest_ll_fromDateTime, 9, 0);
		setDate(create, R.id.newLeaveRequest_ll_toDateTime, 2012, 7, 18);
		setTime(create, R.id.newLeaveRequest_ll_toDateTime, 15, 30);
		choose(create, picker(create, R.id.newLeaveRequest_ll_approver, 1), "Julia Hoffmann");
		View reason = DemoApp.child(create, R.id.newLeaveRequest_ll_additionalFieldsContainer, 0);
		// The additional field's spinner button is the first child of its inner layout.
		choose(create, ((ViewGroup) reason.findViewById(R.id.listitem_newLeaveRequestAdditionalField_ll)).getChildAt(0), "Travel");
		create.findViewById(R.id.newLeaveRequest_ll_noteValue).performClick();
		Dialog note = ShadowDialog.getLatestDialog();
		((TextView) note.findViewById(R.id.et_addNoteEditText)).setText("Trip to the sea");
		// The note is typed into the dialog and accepted with its positive button.
		note.findViewById(MAFDialog.BUTTON_POSITIVE).performClick();
		// Three days at eight hours each give 24:00, even though the first and last days are part
		// days here.
		assertEquals("3 days (24:00)", text(create, R.id.newLeaveRequest_tv_durationValue));

		send(create);
		// The list now holds seven requests plus the header: the sent request joins the demo's six
		// and, as the newest change, sits at row 0.
		DemoApp.waitFor(() -> requests(list).getAdapter().getCount() == 1 + 7);
		LeaveRequest created = request(list, 0);
		assertEquals("July 16, 2012 9:00 AM - July 18, 2012 3:30 PM", created.getTopLabelText());
		assertEquals("Annual leave", created.getBottomLeftLabelText());
		assertEquals("3 days (24:00)", created.getMiddleLabelText());
		assertEquals("00001011", created.getApproverEmployeeID());
		// The reason is stored as its key, TRV, not as the text shown for it.
		assertEquals("TRV", created.getComplexPropAsString("additionalFields", "Reason", null));
		assertEquals("Trip to the sea", created.getNotes());
	}

	/** The pickers show June, the default's month, when a first day on the 31st is set. */
	@Test
	public void aRequestFromTheThirtyFirstAfterJuneIsSentAndListed() {
		final LeaveRequestsListActivity list = DemoApp.openList();
		NewLeaveRequestActivity create = createFrom(list);
		// The end date is set after this, so the start date must have kept day 31 for the list's
		// label to begin on the 31st.
		setDate(create, R.id.newLeaveRequest_ll_fromDateTime, 2012, 7, 31);
		setDate(create, R.id.newLeaveRequest_ll_toDateTime, 2012, 8, 2);

		send(create);
		DemoApp.waitFor(() -> requests(list).getAdapter().getCount() == 1 + 7);
		// The times stay at their defaults, 8 AM and 4 PM, because none were set.
		assertEquals("July 31, 2012 8:00 AM - August 2, 2012 4:00 PM", request(list, 0).getTopLabelText());
	}

	/** Opens the row's date picker and taps its month picker's up arrow, the first of its buttons. */
	static MAFDatePickerDialog nextMonth(NewLeaveRequestActivity screen, int rowId) {
		MAFDatePickerDialog dialog = datePicker(screen, rowId);
		// Idling before the tap runs the work the dialog posted when it opened. Idling again
		// afterwards lets the pickers show the change.
		shadowOf(Looper.getMainLooper()).idle();
		first(dialog.findViewById(MAFDatePickerDialog.ID_MONTHPICKER), Button.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	static int current(MAFDatePickerDialog dialog, int pickerId) {
		return ((MAFNumberPicker) dialog.findViewById(pickerId)).getCurrent();
	}

	/** From 31 Jan 2012 the month moved to Feb keeps the day within February's 29 days. */
	@Test
	public void aMonthMovedFromTheThirtyFirstClampsTheDayAndCancelRestoresTheDate() {
		final LeaveRequestsListActivity list = DemoApp.openList();
		NewLeaveRequestActivity create = createFrom(list);
		// Month 1 with day 31 is the last day of January.
		setDate(create, R.id.newLeaveRequest_ll_fromDateTime, 2012, 1, 31);
		View from = picker(create, R.id.newLeaveRequest_ll_fromDateTime, 0).findViewById(MAFDateTimeField.ID_DATEFIELD);
		String shown = text(from);

		MAFDatePickerDialog dialog = nextMonth(create, R.id.newLeaveRequest_ll_fromDateTime);
		assertEquals(2, current(dialog, MAFDatePickerDialog.ID_MONTHPICKER));
		// 2012 is a leap year, so the day is clamped to 29, not 28.
		assertEquals(29, current(dialog, MAFDatePickerDialog.ID_DAYPICKER));
		// Cancel returns the pickers to the date the dialog opened with and leaves the field's
		// text as it was.
		barButton(dialog, MAFDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(1, current(dialog, MAFDatePickerDialog.ID_MONTHPICKER));
		assertEquals(31, current(dialog, MAFDatePickerDialog.ID_DAYPICKER));
		assertEquals(shown, text(from));

		// The date dialog's positive button is found directly; only the time dialog's buttons and
		// the negative button need barButton.
		nextMonth(create, R.id.newLeaveRequest_ll_fromDateTime).findViewById(MAFDialog.BUTTON_POSITIVE).performClick();
		calculated(create);
		// The field shows the short form of the date, with the clamped day.
		assertEquals("Feb 29, 2012", text(from));
	}

	@Test
	public void theWizardsChoiceOfCreatingOpensTheCreateScreenOverTheList() {
		DemoApp.restart();
		StartScreenWizard wizard = DemoApp.startDemoManagers();
		// The wizard's create item is selected and its footer button pressed. The list opens first
		// and then opens the create screen over itself.
		wizard.findViewById(R.id.startScreenWizard_RL_CreateLeaveRequestMenuItem).performClick();
		DemoApp.child(wizard, R.id.ll_footer_content, 0).performClick();
		LeaveRequestsListActivity list = DemoApp.next(wizard);
		NewLeaveRequestActivity create = calculated(DemoApp.<NewLeaveRequestActivity>next(list));

		assertEquals("Annual leave", text(picker(create, R.id.newLeaveRequest_ll_leaveType, 1)));
		// Loading the screen has stopped the performance interval of this name, which is read from
		// the app's agent.
		assertTrue(((PerformanceAgentImpl) AppContext.getPerformanceAgent()).getInterval("NewLeaveRequestLoad").isStopped());
	}

	/**
	 * The change screen shows the values of the request, its additional field's among them (the
	 * detail's test changes a request); a recorded leave is changed as a leave (the demo leaves it
	 * as it is).
	 */
	@Test
	public void theChangeScreenShowsTheRequestsValuesAndChangesARecordedLeaveAsALeave() {
		final LeaveRequestsListActivity list = DemoApp.openList();
		LeaveRequest dentist = request(list, 0);
		// The change screen is started with the request's atom ID in the extra; row 0 is the
		// request with the Travel reason and the Dentist note.
		NewLeaveRequestActivity change = calculated(DemoApp.<NewLeaveRequestActivity>start(new Intent(list, NewLeaveRequestActivity.class)
				.putExtra(NewLeaveRequestActivity.EXTRA_LEAVE_REQUEST_ID, dentist.getAtomID())));
		View reason = DemoApp.child(change, R.id.newLeaveRequest_ll_additionalFieldsContainer, 0);
		assertEquals("Travel", text(((ViewGroup) reason.findViewById(R.id.listitem_newLeaveRequestAdditionalField_ll)).getChildAt(0)));
		assertEquals("Dentist", text(change, R.id.newLeaveRequest_tv_noteValue));

		LeaveRequest leave = request(list, 5);
		assertEquals("0005", leave.getRequestID());
		change = calculated(DemoApp.<NewLeaveRequestActivity>start(new Intent(list, NewLeaveRequestActivity.class)
				.putExtra(NewLeaveRequestActivity.EXTRA_LEAVE_REQUEST_ID, leave.getAtomID())));
		send(change);
		// After sending, row 5 is still the recorded leave, and its status is unchanged.
		assertEquals("Recorded", request(list, 5).getStatusName());
	}
}
