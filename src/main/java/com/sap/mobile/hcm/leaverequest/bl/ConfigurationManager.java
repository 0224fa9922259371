/*
 * Reads ConfigurationCollection through the base class and narrows it to its first entry. init
 * loads it and reports only success or failure, and ApproverManager calls getConfiguration before
 * every approver lookup.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.Configuration;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.bl.ItemManagerBase;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

import java.util.List;

/**
 * Loads the employee's configuration, the single entry of ConfigurationCollection.
 */
public class ConfigurationManager extends ItemManagerBase<Configuration> {

	public void init(final OnOperationFinishListener onOperationFinishListener) {
		getConfiguration(new OnEntityLoadedListener<Configuration>() {

			@Override
			public void onSuccess(Configuration entity, boolean isFromCache) {
				onOperationFinishListener.fireSuccess();
			}

			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
				onOperationFinishListener.fireError(null, errorType, errorStr);
			}
		});
	}

	/**
	 * Delivers the first entry of the collection; an empty collection is an error.
	 */
	public void getConfiguration(final OnEntityLoadedListener<Configuration> onEntityLoadedListener) {
		getAllItems(new OnEntityLoadedListener<List<Configuration>>() {

			@Override
			public void onSuccess(List<Configuration> entity, boolean isFromCache) {
				if (entity.isEmpty()) {
					// A null status marks an empty result, as against a failed request, whose
					// status is passed on in onError.
					onEntityLoadedListener.fireError(null, AppContext.getAppContext().getString(R.string.error_message_no_configuration_collection));
				} else {
					// Further entries, if any, are ignored; the cache flag of the list is passed
					// on with the single configuration.
					onEntityLoadedListener.fireSuccess(entity.get(0), isFromCache);
				}
			}

			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
				onEntityLoadedListener.fireError(errorType, errorStr);
			}
		});
	}

	@Override
	protected String getItemCollectionID() {
		return Configuration.COLLECTION_ID;
	}

	@Override
	protected Class<? extends DataCollectionItem> getItemClass() {
		return Configuration.class;
	}
}
