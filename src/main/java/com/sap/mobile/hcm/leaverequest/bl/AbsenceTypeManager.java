/*
 * Loads through the base class's getAllItems and getItem, given the collection ID and item class
 * from the two overrides. init loads all types and reports only success or failure to an operation
 * listener, discarding the list, while getAllAbsenceTypes adds the empty check on top of the base
 * result.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.AbsenceType;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.bl.ItemManagerBase;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

import java.util.List;

/**
 * Loads the absence types of AbsenceTypeCollection, each with its additional fields inline.
 */
public class AbsenceTypeManager extends ItemManagerBase<AbsenceType> {

	public void init(final OnOperationFinishListener onOperationFinishListener) {
		getAllAbsenceTypes(new OnEntityLoadedListener<List<AbsenceType>>() {

			@Override
			public void onSuccess(List<AbsenceType> entity, boolean isFromCache) {
				// isFromCache is ignored; cached and fresh results both count as success.
				onOperationFinishListener.fireSuccess();
			}

			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
				// No item is passed as the failing one; status and text go on unchanged.
				onOperationFinishListener.fireError(null, errorType, errorStr);
			}
		});
	}

	/**
	 * An empty collection is an error, since no request can be made without a type.
	 */
	public void getAllAbsenceTypes(final OnEntityLoadedListener<List<AbsenceType>> onEntityLoadedListener) {
		getAllItems(new OnEntityLoadedListener<List<AbsenceType>>() {

			@Override
			public void onSuccess(List<AbsenceType> entity, boolean isFromCache) {
				if (entity.isEmpty()) {
					// A null status marks an empty result, as against a failed request, whose
					// status is passed on in onError; the text is localised.
					onEntityLoadedListener.fireError(null, AppContext.getAppContext().getString(R.string.error_message_no_absence_type_collection));
				} else {
					onEntityLoadedListener.fireSuccess(entity, isFromCache);
				}
			}

			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
				onEntityLoadedListener.fireError(errorType, errorStr);
			}
		});
	}

	/**
	 * An unknown code is an error.
	 */
	public void getAbsenceType(String absenceTypeCode, final OnEntityLoadedListener<AbsenceType> onEntityLoadedListener) {
		// Looks the type up by its code field through the base class.
		getItem(AbsenceType.ABSENCE_TYPE_CODE, absenceTypeCode, onEntityLoadedListener);
	}

	@Override
	protected String getItemCollectionID() {
		return AbsenceType.COLLECTION_ID;
	}

	@Override
	protected Class<? extends DataCollectionItem> getItemClass() {
		return AbsenceType.class;
	}
}
