/*
 * Builds the list once the base class reports the app consistent, then loads all balances
 * asynchronously behind a waiting dialog. The adapter is bound to mLeaveBalances itself, so the
 * success callback refills that same list and notifies the adapter instead of creating a new one.
 * A tap starts a performance interval and opens the detail screen with the balance's ID.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.hcm.leaverequest.bo.LeaveBalance;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.ErrorDisplay;
import com.sap.mobile.meps.core.adapters.CheckableGroupAdapter;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.performance.android.lib.intervals.IntervalsType;

import java.util.ArrayList;
import java.util.List;

/**
 * The employee's leave balances, sorted by type; a row opens the balance's details.
 */
public class LeaveBalancesActivity extends LeaveRequestAppActivityBase<Void> {

	/**
	 * Shared with the adapter and the click handler; positions in the list view index straight
	 * into it.
	 */
	private final List<LeaveBalance> mLeaveBalances = new ArrayList<LeaveBalance>();
	private CheckableGroupAdapter<LeaveBalance> mAdapter;
	private TextView mNoItemsText;

	@Override
	protected void onCreateOnAppConsistent(Bundle savedInstanceState) {
		setContentView(R.layout.screen_leavebalances);
		setTitle(R.string.leavebalances_title);
		setTitleIcon(R.drawable.title_icon);

		ListView listView = (ListView) findViewById(R.id.leaveBalances_lv_leaveBalances);
		mNoItemsText = (TextView) findViewById(R.id.leaveBalances_tv_NoItemsText);
		mAdapter = new CheckableGroupAdapter<LeaveBalance>(this, mLeaveBalances);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen ends this measurement once its values are shown.
				AppContext.getPerformanceAgent().startInteractionStep("Open Leave Balance Detail screen");
				AppContext.getPerformanceAgent().startInterval(LeaveBalanceDetailActivity.PERFORMANCE_LEAVEBALANCEDETAIL, IntervalsType.EndToEnd);
				Intent intent = new Intent(LeaveBalancesActivity.this, LeaveBalanceDetailActivity.class);
				intent.putExtra(LeaveBalanceDetailActivity.INTENT_EXTRA_KEY, mLeaveBalances.get(position).getID());
				startActivity(intent);
			}
		});

		// Both callbacks dismiss the dialog, so it closes on success and on error alike.
		showWaitingDialog(R.string.leavebalances_loading_text, true);
		ManagerFactory.getInstance().getLeaveBalanceManager().getAllLeaveBalances(new OnEntityLoadedListener<List<LeaveBalance>>() {

			@Override
			protected void onSuccess(List<LeaveBalance> entity, boolean isFromCache) {
				dismissWaitingDialog();
				// Clearing first keeps the rows from doubling if the listener is called more than
				// once.
				mLeaveBalances.clear();
				mLeaveBalances.addAll(entity);
				mAdapter.notifyDataSetChanged();
				// The placeholder shows only for an empty result; on error its visibility is left
				// as it was.
				mNoItemsText.setVisibility(entity.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
				dismissWaitingDialog();
				// On error the list keeps whatever it held, which is nothing on the first load.
				ErrorDisplay.show(LeaveBalancesActivity.this, null, requestStatus, errorMessage, false);
			}
		});
	}
}
