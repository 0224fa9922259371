/*
 * Every lookup first fetches the configuration through ConfigurationManager, then either loads the
 * approver collection or builds a one-element list from the default approver fields. getApprover
 * runs this whole chain and searches the list linearly, and init runs it only to report success or
 * failure. Errors at either stage reach the caller's listener unchanged, and an empty collection
 * is turned into an error with a localised text.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.Approver;
import com.sap.mobile.hcm.leaverequest.bo.Configuration;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.bl.ItemManagerBase;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The approvers an employee may send requests to: those of ApproverCollection when the
 * configuration's GetApproverCollectionInd is set, otherwise only the configuration's default
 * approver.
 */
public class ApproverManager extends ItemManagerBase<Approver> {

	public void init(final OnOperationFinishListener onOperationFinishListener) {
		getAllApprover(new OnEntityLoadedListener<List<Approver>>() {

			@Override
			public void onSuccess(List<Approver> entity, boolean isFromCache) {
				onOperationFinishListener.fireSuccess();
			}

			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
				onOperationFinishListener.fireError(null, errorType, errorStr);
			}
		});
	}

	public void getAllApprover(final OnEntityLoadedListener<List<Approver>> onEntityLoadedListener) {
		ManagerFactory.getInstance().getConfigurationManager().getConfiguration(new OnEntityLoadedListener<Configuration>() {

			@Override
			public void onSuccess(Configuration configuration, boolean isFromCache) {
				// The flag picks the source on each call, so a changed configuration changes the
				// list the next time.
				if (configuration.getApproverCollectionInd()) {
					getAllItems(new OnEntityLoadedListener<List<Approver>>() {

						@Override
						public void onSuccess(List<Approver> entity, boolean isFromCache) {
							// Only the collection branch can be empty; the default-approver branch
							// always yields one element.
							if (entity.isEmpty()) {
								onEntityLoadedListener.fireError(null, AppContext.getAppContext().getString(R.string.error_message_no_approver_collection));
							} else {
								onEntityLoadedListener.fireSuccess(entity, isFromCache);
							}
						}

						@Override
						public void onError(EntityRequestStatus errorType, String errorStr) {
							onEntityLoadedListener.fireError(errorType, errorStr);
						}
					});
				} else {
					List<Approver> approvers = new ArrayList<Approver>();
					// The default approver is built even when its fields are empty; getApprover
					// then finds it only by an equal ID.
					approvers.add(new Approver(configuration.getDefaultApproverEmployeeID(), configuration.getDefaultApproverEmployeeName()));
					// isFromCache here is the configuration's, since no collection was read.
					onEntityLoadedListener.fireSuccess(approvers, isFromCache);
				}
			}

			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
				onEntityLoadedListener.fireError(errorType, errorStr);
			}
		});
	}

	/**
	 * Delivers null for an ID that none of the approvers has, such as the empty ID of a request
	 * without approver.
	 */
	public void getApprover(final String approverEmployeeId, final OnEntityLoadedListener<Approver> onEntityLoadedListener) {
		getAllApprover(new OnEntityLoadedListener<List<Approver>>() {

			@Override
			public void onSuccess(List<Approver> entity, boolean isFromCache) {
				Approver found = null;
				for (Approver approver : entity) {
					// Approvers with a null ID are skipped, and the first equal ID wins, so later
					// duplicates are never returned.
					if (approver.getApproverEmployeeID() != null && approver.getApproverEmployeeID().equals(approverEmployeeId)) {
						found = approver;
						break;
					}
				}
				// Not finding the ID is a success with null, not an error.
				onEntityLoadedListener.fireSuccess(found, isFromCache);
			}

			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
				onEntityLoadedListener.fireError(errorType, errorStr);
			}
		});
	}

	@Override
	protected String getItemCollectionID() {
		return Approver.COLLECTION_ID;
	}

	@Override
	protected Class<? extends DataCollectionItem> getItemClass() {
		return Approver.class;
	}
}
