package com.sap.mobile.hcm.leaverequest.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.maf.localeawarecontrols.MAFDatePickerDialog;
import com.sap.maf.localeawarecontrols.MAFDateTimeField;
import com.sap.maf.localeawarecontrols.MAFTimePickerDialog;
import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.view.MAFButton;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFEditText;
import com.sap.maf.uicontrols.view.MAFSpinnerButton;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bl.LeaveRequestManager;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.hcm.leaverequest.bo.AbsenceType;
import com.sap.mobile.hcm.leaverequest.bo.Approver;
import com.sap.mobile.hcm.leaverequest.bo.Configuration;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;
import com.sap.mobile.hcm.leaverequest.ui.adapters.AbsenceTypeAdapter;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.ErrorDisplay;
import com.sap.mobile.meps.core.bl.AsyncListenerManager;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.dialogs.FilterableItemPickerDialog;
import com.sap.mobile.meps.core.util.DateAndTime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Creates a leave request or, started with the id of one, changes it: absence type with its
 * additional fields, first and last day with their times, approver and note, as the absence
 * type's rules show them; the duration is worked out anew after each change. The screen finishes
 * once the request is sent.
 */
public class NewLeaveRequestActivity extends LeaveRequestAppActivityBase<Void> {

	/**
	 * The id of the request to change, as LeaveRequestManager.getLeaveRequest takes it; without it
	 * a new request is created.
	 */
	public static final String EXTRA_LEAVE_REQUEST_ID = "LeaveRequestIdExtra";

	/**
	 * Set by the start-screen wizard when the user chose this screen as the start screen.
	 */
	private static final String EXTRA_IS_FIRST_LAUNCH = "ExtraIsFirstLaunch";

	private String mLeaveRequestId;
	private LeaveRequest mLeaveRequest;
	private Configuration mConfiguration;
	private List<AbsenceType> mAbsenceTypes;
	private List<Approver> mApprovers;
	private AbsenceTypeAdapter mAdapter;
	private MAFSpinnerButton mAbsenceTypeButton;
	private MAFSpinnerButton mApproverButton;
	private MAFDateTimeField mFromDate;
	private MAFDateTimeField mFromTime;
	private MAFDateTimeField mToDate;
	private MAFDateTimeField mToTime;

	@Override
	protected void onCreateOnAppConsistent(Bundle savedInstanceState) {
		setContentView(R.layout.screen_newleaverequest);
		mLeaveRequestId = getIntent().getStringExtra(EXTRA_LEAVE_REQUEST_ID);
		setTitle(mLeaveRequestId == null ? R.string.leaverequest_new_title : R.string.leaverequest_edit_title);
		setTitleIcon(R.drawable.title_icon);
		load();
	}

	private LeaveRequestManager getLeaveRequestManager() {
		return ManagerFactory.getInstance().getLeaveRequestManager();
	}

	/**
	 * Loads the configuration, the absence types, the approvers and the request, then shows them.
	 */
	private void load() {
		showWaitingDialog(R.string.loading_message_newleaverequestactivity, false);
		AsyncListenerManager loaded = new AsyncListenerManager() {

			@Override
			protected void onAllLoadedSuccess() {
				dismissWaitingDialog();
				if (mLeaveRequestId == null) {
					applyConfigurationDefaults();
				}
				showLeaveRequest();
			}

			@Override
			protected void onAllLoadedError(List<EntityRequestStatus> errorTypes, List<String> errorStrings) {
				dismissWaitingDialog();
				ErrorDisplay.show(NewLeaveRequestActivity.this, null, errorTypes.get(0), errorStrings.get(0), true);
			}
		};
		ManagerFactory.getInstance().getConfigurationManager().getConfiguration(new OnEntityLoadedListener<Configuration>(loaded) {

			@Override
			protected void onSuccess(Configuration entity, boolean fromCache) {
				mConfiguration = entity;
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
			}
		});
		ManagerFactory.getInstance().getAbsenceTypeManager().getAllAbsenceTypes(new OnEntityLoadedListener<List<AbsenceType>>(loaded) {

			@Override
			protected void onSuccess(List<AbsenceType> entity, boolean fromCache) {
				mAbsenceTypes = entity;
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
			}
		});
		ManagerFactory.getInstance().getApproverManager().getAllApprover(new OnEntityLoadedListener<List<Approver>>(loaded) {

			@Override
			protected void onSuccess(List<Approver> entity, boolean fromCache) {
				mApprovers = entity;
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
			}
		});
		OnEntityLoadedListener<LeaveRequest> requestLoaded = new OnEntityLoadedListener<LeaveRequest>(loaded) {

			@Override
			protected void onSuccess(LeaveRequest entity, boolean fromCache) {
				mLeaveRequest = entity;
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
			}
		};
		if (mLeaveRequestId == null) {
			getLeaveRequestManager().newLeaveRequest(requestLoaded);
		} else {
			getLeaveRequestManager().getLeaveRequest(mLeaveRequestId, requestLoaded);
		}
		loaded.subscribeForNotification();
	}

	/**
	 * A new request starts with the configuration's default dates, times, absence type and approver.
	 */
	private void applyConfigurationDefaults() {
		GregorianCalendar start = mConfiguration.getDefaultStartDateTime();
		GregorianCalendar end = mConfiguration.getDefaultEndDateTime();
		if (start != null && end != null) {
			mLeaveRequest.setStartDateTime(start);
			mLeaveRequest.setEndDateTime(end);
		}
		for (AbsenceType absenceType : mAbsenceTypes) {
			if (absenceType.getAbsenceTypeCode().equals(mConfiguration.getDefaultAbsenceTypeCode())) {
				mLeaveRequest.setAbsenceType(absenceType);
			}
		}
		for (Approver approver : mApprovers) {
			if (approver.getApproverEmployeeID().equals(mConfiguration.getDefaultApproverEmployeeID())) {
				mLeaveRequest.setApprover(approver);
			}
		}
	}

	private void showLeaveRequest() {
		mAbsenceTypeButton = replaceViewWithSpinnerButton(R.id.newLeaveRequest_ll_leaveType, R.id.newLeaveRequest_tv_leaveTypeValue);
		new FilterableItemPickerDialog<AbsenceType>(this, mAbsenceTypeButton, mAbsenceTypes, R.string.absencetype_dialog_title) {

			@Override
			protected void onDialogClosed(int index) {
				if (index >= 0) {
					mLeaveRequest.setAbsenceType(mAbsenceTypes.get(index));
					mAdapter.notifyDataSetChange();
				}
				showAbsenceType();
			}
		};
		mApproverButton = replaceViewWithSpinnerButton(R.id.newLeaveRequest_ll_approver, R.id.newLeaveRequest_tv_approverValue);
		new FilterableItemPickerDialog<Approver>(this, mApproverButton, mApprovers, R.string.approverselect_dialog_title) {

			@Override
			protected void onDialogClosed(int index) {
				if (index >= 0) {
					mLeaveRequest.setApprover(mApprovers.get(index));
				}
				showApprover();
			}
		};
		showApprover();

		// The pickers' years span the request's year, as the demo's 2012 may lie outside the
		// years around today.
		int year = mLeaveRequest.getStartDateTime().get(Calendar.YEAR);
		mFromDate = replaceWithDateField(R.id.newLeaveRequest_ll_fromDateTime, R.id.newLeaveRequest_tv_fromDateValue,
				R.string.leaverequest_new_datepicker_from_title, year);
		mFromTime = replaceWithTimeField(R.id.newLeaveRequest_ll_fromDateTime, R.id.newLeaveRequest_tv_fromTimeValue);
		mToDate = replaceWithDateField(R.id.newLeaveRequest_ll_toDateTime, R.id.newLeaveRequest_tv_toDateValue,
				R.string.leaverequest_new_datepicker_to_title, year);
		mToTime = replaceWithTimeField(R.id.newLeaveRequest_ll_toDateTime, R.id.newLeaveRequest_tv_toTimeValue);

		mAdapter = new AbsenceTypeAdapter(this, mLeaveRequest, (ViewGroup) findViewById(R.id.newLeaveRequest_ll_additionalFieldsContainer),
				R.layout.listitem_newleaverequest_additionalfield, R.id.listitem_newLeaveRequestAdditionalField_ll,
				R.id.listitem_newLeaveRequestAdditionalField_tv_label, R.id.listitem_newLeaveRequestAdditionalField_tv_value, true);
		mAdapter.notifyDataSetChange(mLeaveRequestId != null);

		final TextView noteValue = (TextView) findViewById(R.id.newLeaveRequest_tv_noteValue);
		noteValue.setText(mLeaveRequest.getNotes());
		findViewById(R.id.newLeaveRequest_ll_noteValue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editNote(noteValue);
			}
		});

		setFooterVisible(true);
		MAFButton sendFooterButton = MAFUIFactory.getInstance().getButton(this, 1, getString(R.string.footerButton_flavor));
		sendFooterButton.setText(R.string.menu_saveleaverequest);
		sendFooterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
		sendFooterButton.setCompoundDrawablePadding(20);
		sendFooterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		addViewToFooter(sendFooterButton);
		addSeparatorToFooter();

		showAbsenceType();

		// Ends the measurement the start-screen wizard began when this screen was chosen.
		if (getIntent().getBooleanExtra(EXTRA_IS_FIRST_LAUNCH, false)) {
			AppContext.getPerformanceAgent().stopInterval("NewLeaveRequestLoad");
			AppContext.getPerformanceAgent().stopInteractionStep();
		}
	}

	private void showApprover() {
		mApproverButton.setText(mLeaveRequest.getApprover() != null ? mLeaveRequest.getApprover().toString() : "");
	}

	private MAFDateTimeField replaceWithDateField(int layoutId, int valueId, int titleId, int year) {
		MAFDatePickerDialog datePickerDialog = new MAFDatePickerDialog(this);
		datePickerDialog.setTitle(getString(titleId));
		datePickerDialog.setYearRange(year - 2, year + 2);
		MAFDateTimeField dateField = new MAFDateTimeField(this);
		dateField.setDatePickerDialog(datePickerDialog);
		return replaceWithField(layoutId, valueId, dateField);
	}

	private MAFDateTimeField replaceWithTimeField(int layoutId, int valueId) {
		MAFDateTimeField timeField = new MAFDateTimeField(this);
		timeField.setTimePickerDialog(new MAFTimePickerDialog(this));
		return replaceWithField(layoutId, valueId, timeField);
	}

	/**
	 * Each field takes the place of its value view; a value set in any of them sets all four anew.
	 */
	private MAFDateTimeField replaceWithField(int layoutId, int valueId, MAFDateTimeField field) {
		replaceViewInLayout((ViewGroup) findViewById(layoutId), findViewById(valueId), field);
		field.setOnValueSetListener(new MAFDateTimeField.OnValueSetListener() {
			@Override
			public void onValueSet(String date, String time) {
				setDateTimes(new GregorianCalendar(mFromDate.getYear(), mFromDate.getMonth() - 1, mFromDate.getDay(), mFromTime.getHour(),
						mFromTime.getMinute()), new GregorianCalendar(mToDate.getYear(), mToDate.getMonth() - 1, mToDate.getDay(),
						mToTime.getHour(), mToTime.getMinute()));
			}
		});
		return field;
	}

	/**
	 * Shows the absence type and, as its rules say, the fields it allows to set.
	 */
	private void showAbsenceType() {
		AbsenceType absenceType = mLeaveRequest.getAbsenceType();
		mAbsenceTypeButton.setText(absenceType.toString());
		mFromDate.setEnabled(absenceType.isStartDateEditable());
		mFromTime.setVisibility(absenceType.isStartTimeHidden(mConfiguration) ? View.GONE : View.VISIBLE);
		mFromTime.setEnabled(absenceType.isStartTimeEditable(mConfiguration));
		mToDate.setVisibility(absenceType.isEndDateEditable() ? View.VISIBLE : View.GONE);
		mToTime.setVisibility(absenceType.isEndTimeHidden(mConfiguration) ? View.GONE : View.VISIBLE);
		mToTime.setEnabled(absenceType.isEndTimeEditable(mConfiguration));
		findViewById(R.id.newLeaveRequest_ll_to).setVisibility(
				absenceType.isEndDateEditable() || !absenceType.isEndTimeHidden(mConfiguration) ? View.VISIBLE : View.GONE);
		findViewById(R.id.newLeaveRequest_ll_approver).setVisibility(absenceType.getApproverVisibleInd() ? View.VISIBLE : View.GONE);
		mApproverButton.setEnabled(!absenceType.getApproverReadOnlyInd());
		int noteVisibility = absenceType.getNoteVisibleInd() ? View.VISIBLE : View.GONE;
		findViewById(R.id.newLeaveRequest_ll_noteHeader).setVisibility(noteVisibility);
		findViewById(R.id.newLeaveRequest_ll_noteValue).setVisibility(noteVisibility);
		setDateTimes(mLeaveRequest.getStartDateTime(), mLeaveRequest.getEndDateTime());
	}

	/**
	 * Sets the request's start and end as the absence type allows them: without several days the
	 * request ends on its first day, as it does when the end was set before the start; hidden
	 * times are whole days. Then the duration is worked out.
	 */
	private void setDateTimes(GregorianCalendar start, GregorianCalendar end) {
		AbsenceType absenceType = mLeaveRequest.getAbsenceType();
		if (!absenceType.isEndDateEditable() || DateAndTime.compareOfGregorianCalendarsDay(end, start) < 0) {
			end.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		}
		if (absenceType.isStartTimeHidden(mConfiguration)) {
			DateAndTime.setToStartOfDay(start);
		}
		if (absenceType.isEndTimeHidden(mConfiguration)) {
			DateAndTime.setToStartOfDay(end);
		}
		mLeaveRequest.setStartDateTime(start);
		mLeaveRequest.setEndDateTime(end);
		mFromDate.setDateValue(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
		mFromTime.setTimeValue(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
		mToDate.setDateValue(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH));
		mToTime.setTimeValue(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
		calculateDuration();
	}

	private void calculateDuration() {
		final View progressBar = findViewById(R.id.newLeaveRequest_progressBar);
		progressBar.setVisibility(View.VISIBLE);
		getLeaveRequestManager().calculateDuration(mLeaveRequest, new OnEntityLoadedListener<LeaveRequest>() {

			@Override
			protected void onSuccess(LeaveRequest entity, boolean fromCache) {
				progressBar.setVisibility(View.GONE);
				mLeaveRequest.setWorkingDaysDuration(entity.getWorkingDaysDuration());
				mLeaveRequest.setWorkingHoursDuration(entity.getWorkingHoursDuration());
				((TextView) findViewById(R.id.newLeaveRequest_tv_durationValue)).setText(mLeaveRequest.getDurationFormated());
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
				progressBar.setVisibility(View.GONE);
				ErrorDisplay.show(NewLeaveRequestActivity.this, null, requestStatus, errorMessage, false);
			}
		});
	}

	private void editNote(final TextView noteValue) {
		MAFDialog noteDialog = new MAFDialog(this);
		noteDialog.setTitle(getString(R.string.leaverequest_new_notes_dialog_title));
		View noteDialogLayout = getLayoutInflater().inflate(R.layout.dialog_addnote, null, false);
		noteDialog.setContentView(noteDialogLayout);
		final MAFEditText noteEditText = (MAFEditText) noteDialogLayout.findViewById(R.id.et_addNoteEditText);
		noteEditText.setText(mLeaveRequest.getNotes());
		noteDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLeaveRequest.setNotes(noteEditText.getText().toString());
				noteValue.setText(mLeaveRequest.getNotes());
			}
		});
		noteDialog.setNegativeButton(getString(R.string.cancel), null);
		noteDialog.show();
	}

	/**
	 * Sends the request: a new one is created; of one that exists, a recorded leave is changed as a
	 * leave, any other as a request.
	 */
	private void send() {
		mAdapter.updateLeaveRequest();
		showWaitingDialog(R.string.leaverequest_new_sendingdialogtext);
		OnEntityLoadedListener<LeaveRequest> sent = new OnEntityLoadedListener<LeaveRequest>() {

			@Override
			protected void onSuccess(LeaveRequest entity, boolean fromCache) {
				dismissWaitingDialog();
				finish();
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
				dismissWaitingDialog();
				ErrorDisplay.show(NewLeaveRequestActivity.this, null, requestStatus, errorMessage, false);
			}
		};
		if (mLeaveRequestId == null) {
			getLeaveRequestManager().createLeaveRequest(mLeaveRequest, sent);
		} else if (LeaveRequest.LEAVEREQUEST_TYPE_LEAVE.equals(mLeaveRequest.getLeaveRequestType())) {
			getLeaveRequestManager().updateLeave(mLeaveRequest, sent);
		} else {
			getLeaveRequestManager().updateLeaveRequest(mLeaveRequest, sent);
		}
	}
}
