package com.sap.mobile.hcm.leaverequest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bl.LeaveRequestManager;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;
import com.sap.mobile.hcm.leaverequest.ui.adapters.AbsenceTypeAdapter;
import com.sap.mobile.lib.sdmparser.ISDMODataProperty;
import com.sap.mobile.meps.core.ErrorDisplay;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.ICollectionChangedHandler;
import com.sap.mobile.meps.core.data.RequestBase;
import com.sap.mobile.meps.core.util.DateAndTime;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * One leave request with its fields and the additional fields of its absence type; a request that
 * changes a recorded leave shows that leave below it. The menu changes the request in the create
 * screen or withdraws it, as far as the request allows; a change shows here once it is stored.
 */
public class LeaveRequestDetailActivity extends LeaveRequestAppActivityBase<Void> implements ICollectionChangedHandler {

	/**
	 * The Intent extra key for the request's id, as LeaveRequestManager.getLeaveRequest takes it.
	 */
	public static final String EXTRA_LEAVE_REQUEST_ID = "LeaveRequestIdExtra";

	/**
	 * The entity type whose metadata labels the fields that have no label string.
	 */
	private static final String LEAVE_REQUEST_KEY = "LeaveRequest";

	private String mLeaveRequestId;
	private LeaveRequest mLeaveRequest;
	private ViewGroup mMainLayout;

	@Override
	protected void onCreateOnAppConsistent(Bundle savedInstanceState) {
		setContentView(R.layout.screen_leaverequestdetail);
		setTitle(R.string.leaverequest_detail_title);
		setTitleIcon(R.drawable.title_icon);
		mMainLayout = (ViewGroup) findViewById(R.id.leaveRequestDetail_ll_main);
		mLeaveRequestId = getIntent().getStringExtra(EXTRA_LEAVE_REQUEST_ID);

		EntityManager.getInstance().subscribeForCollectionChanges(LeaveRequest.COLLECTION_ID, this);
		loadLeaveRequest();
	}

	@Override
	protected void onDestroy() {
		EntityManager.getInstance().unsubscribeFromCollectionChanges(LeaveRequest.COLLECTION_ID, this);
		super.onDestroy();
	}

	private LeaveRequestManager getLeaveRequestManager() {
		return ManagerFactory.getInstance().getLeaveRequestManager();
	}

	private void loadLeaveRequest() {
		showWaitingDialog(R.string.loading_message_leaverequestdetail, true);
		getLeaveRequestManager().getLeaveRequest(mLeaveRequestId, new OnEntityLoadedListener<LeaveRequest>() {

			@Override
			protected void onSuccess(LeaveRequest entity, boolean fromCache) {
				mLeaveRequest = entity;
				mMainLayout.removeAllViews();
				boolean isLeave = LeaveRequest.LEAVEREQUEST_TYPE_LEAVE.equals(entity.getLeaveRequestType());
				setTitle(isLeave ? R.string.leavedetailactivity_title : R.string.leaverequest_detail_title);
				showLeaveRequest(entity, isLeave ? R.string.leavedetailsgroup_label : R.string.leaverequestdetailsgroup_label);
				invalidateOptionsMenu();
				if (!isLeave && entity.getLeaveKey() != null) {
					loadLeave(entity.getLeaveKey());
				} else {
					dismissWaitingDialog();
				}
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
				dismissWaitingDialog();
				ErrorDisplay.show(LeaveRequestDetailActivity.this, null, requestStatus, errorMessage, true);
			}
		});
	}

	/**
	 * The recorded leave that the request changes or cancels; none is shown when the time frame
	 * holds no leave of that key.
	 */
	private void loadLeave(String leaveKey) {
		getLeaveRequestManager().getLeave(leaveKey, getLeaveRequestManager().getTimeFrame(), new OnEntityLoadedListener<LeaveRequest>() {

			@Override
			protected void onSuccess(LeaveRequest entity, boolean fromCache) {
				dismissWaitingDialog();
				if (entity != null) {
					showLeaveRequest(entity, R.string.leavedetailsgroup_label);
				}
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
				dismissWaitingDialog();
				ErrorDisplay.show(LeaveRequestDetailActivity.this, null, requestStatus, errorMessage, false);
			}
		});
	}

	/**
	 * Adds the request's fields under the given group label; times show only when the request
	 * does not span whole days.
	 */
	private void showLeaveRequest(LeaveRequest leaveRequest, int groupLabelId) {
		HashMap<String, String> labelMap = new HashMap<String, String>();
		for (ISDMODataProperty property : CacheHandler.getMetadata().getEntityType(LEAVE_REQUEST_KEY).getProperties()) {
			labelMap.put(property.getName(), property.getLabel());
		}
		View item = getLayoutInflater().inflate(R.layout.layoutitem_leaverequestdetail, mMainLayout, false);
		GregorianCalendar start = leaveRequest.getStartDateTime();
		GregorianCalendar end = leaveRequest.getEndDateTime();
		boolean withTime = !DateAndTime.isZeroTime(start) && !DateAndTime.isZeroTime(end);
		GregorianCalendar submission = leaveRequest.getFirstSubmissionDateTime();

		setText(item, R.id.leaveRequestDetail_tv_LeaveType, leaveRequest.getAbsenceTypeName());
		setText(item, R.id.leaveRequestDetail_tv_FromDateValue, formatDateTime(start, withTime));
		setText(item, R.id.leaveRequestDetail_tv_ToDateValue, formatDateTime(end, withTime));
		setText(item, R.id.leaveRequestDetail_tv_LeaveRequestDetailsGroupLabel, getString(groupLabelId));
		setText(item, R.id.leaveRequestDetail_tv_DurationValue, leaveRequest.getDurationFormated());
		setText(item, R.id.leaveRequestDetail_tv_StatusLabel, labelMap.get("StatusName"));
		setText(item, R.id.leaveRequestDetail_tv_StatusValue, leaveRequest.getStatusName());
		setText(item, R.id.leaveRequestDetail_tv_ApproverNameLabel, labelMap.get("ApproverEmployeeName"));
		setText(item, R.id.leaveRequestDetail_tv_ApproverNameValue,
				leaveRequest.getApprover() != null ? leaveRequest.getApprover().getApproverEmployeeName() : null);
		setText(item, R.id.leaveRequestDetail_tv_SubmissionDateLabel, labelMap.get("FirstSubmissionDate"));
		setText(item, R.id.leaveRequestDetail_tv_SubmissionDateValue, DateFormat.getDateInstance(DateFormat.LONG).format(submission.getTime()));
		setText(item, R.id.leaveRequestDetail_tv_SubmissionTimeLabel, labelMap.get("FirstSubmissionTime"));
		setText(item, R.id.leaveRequestDetail_tv_SubmissionTimeValue, DateFormat.getTimeInstance(DateFormat.SHORT).format(submission.getTime()));
		setText(item, R.id.leaveRequestDetail_tv_NotesValue, leaveRequest.getNotes());

		new AbsenceTypeAdapter(this, leaveRequest, (ViewGroup) item.findViewById(R.id.leaveRequestDetail_ll_additionalFieldsContainer),
				R.layout.listitem_leaverequestdetail_additionalfield, R.id.listitem_leaveRequestDetailAdditionalField_ll,
				R.id.listitem_leaveRequestDetailAdditionalField_tv_label, R.id.listitem_leaveRequestDetailAdditionalField_tv_value, false)
				.notifyDataSetChange(true);
		mMainLayout.addView(item);
	}

	private static void setText(View item, int id, String text) {
		((TextView) item.findViewById(id)).setText(text);
	}

	private static String formatDateTime(GregorianCalendar dateTime, boolean withTime) {
		String text = DateFormat.getDateInstance(DateFormat.FULL).format(dateTime.getTime());
		return withTime ? text + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(dateTime.getTime()) : text;
	}

	@Override
	public void onCollectionChanged(String collId, String entryId, ActionType type) {
		if (type == ActionType.UPDATED && mLeaveRequestId.equals(entryId)) {
			loadLeaveRequest();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.leaverequest_detail_menu, menu);
		MAFUIFactory.getInstance().customizeOptionMenu(this, getResources());
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_leaveRequest_edit).setVisible(mLeaveRequest != null && mLeaveRequest.getActionModifyInd());
		menu.findItem(R.id.menu_leaveRequest_recall).setVisible(mLeaveRequest != null && mLeaveRequest.getActionDeleteInd());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_leaveRequest_edit) {
			startActivity(new Intent(this, NewLeaveRequestActivity.class).putExtra(NewLeaveRequestActivity.EXTRA_LEAVE_REQUEST_ID, mLeaveRequestId));
		} else if (id == R.id.menu_leaveRequest_recall) {
			confirmWithdrawal();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void confirmWithdrawal() {
		MAFDialog dialog = new MAFDialog(this);
		dialog.setTitle(getString(R.string.confirm_recall_title));
		dialog.setMessage(getString(R.string.confirm_recall_message));
		dialog.setPositiveButton(R.string.menu_recallleaverequest, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				withdraw();
			}
		});
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}

	/**
	 * A recorded leave is cancelled, a request not yet recorded is deleted.
	 */
	private void withdraw() {
		showWaitingDialog(R.string.recall_in_progress, true);
		if (LeaveRequest.LEAVEREQUEST_TYPE_LEAVE.equals(mLeaveRequest.getLeaveRequestType())) {
			getLeaveRequestManager().cancelLeave(mLeaveRequest, new OnEntityLoadedListener<LeaveRequest>() {

				@Override
				protected void onSuccess(LeaveRequest entity, boolean fromCache) {
					onWithdrawn();
				}

				@Override
				protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
					dismissWaitingDialog();
					ErrorDisplay.show(LeaveRequestDetailActivity.this, null, requestStatus, errorMessage, false);
				}
			});
		} else {
			getLeaveRequestManager().deleteLeaveRequest(mLeaveRequest, new OnOperationFinishListener() {

				@Override
				protected void onSuccess() {
					onWithdrawn();
				}

				@Override
				protected void onError(RequestBase lastRequest, EntityRequestStatus errorType, String errorMessage) {
					dismissWaitingDialog();
					ErrorDisplay.show(LeaveRequestDetailActivity.this, lastRequest, errorType, errorMessage, false);
				}
			});
		}
	}

	private void onWithdrawn() {
		dismissWaitingDialog();
		Toast.makeText(this, R.string.recall_successful, Toast.LENGTH_LONG).show();
		finish();
	}
}
