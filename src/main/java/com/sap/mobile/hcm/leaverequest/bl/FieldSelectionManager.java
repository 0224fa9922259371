/*
 * Loads field selection entries from FieldSelectionCollection through the ItemManagerBase helpers,
 * restricted to entries whose ReferenceColl equals TimeAccount. init builds that filter and loads
 * the full list, reporting only success or failure. Later lookups by field name reuse the same
 * filter.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import com.sap.mobile.hcm.leaverequest.bo.FieldSelection;
import com.sap.mobile.meps.core.bl.ItemManagerBase;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;
import com.sap.mobile.meps.core.util.FilterBuilder;

import java.util.List;

public class FieldSelectionManager extends ItemManagerBase<FieldSelection> {

	public void init(final OnOperationFinishListener onOperationFinishListener) {
        FilterBuilder filterBuilder = new FilterBuilder();
        filterBuilder.addFilterParameterEQ("ReferenceColl", "TimeAccount");
        // filter is static, so the value set by init serves every instance. Calls made before init
        // pass null.
        filter = filterBuilder.toString();
		getAllFieldSelection(new OnEntityLoadedListener<List<FieldSelection>>() {

			@Override
			public void onSuccess(List<com.sap.mobile.hcm.leaverequest.bo.FieldSelection> entity, boolean isFromCache) {
				// The loaded list isn't kept here; only completion is reported.
				onOperationFinishListener.fireSuccess();
			}

			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
				onOperationFinishListener.fireError(null, errorType, errorStr);
			}
		});
	}

    public void getAllFieldSelection(final OnEntityLoadedListener<List<FieldSelection>> onEntityLoadedListener) {
        getAllItems(onEntityLoadedListener, filter);
    }

    public void getFieldSelectionByFieldName(String fieldName, final OnEntityLoadedListener<FieldSelection> onEntityLoadedListener) {
        getItem("FieldName", fieldName, onEntityLoadedListener, true, filter);
    }

    private static String filter;

    @Override
	protected String getItemCollectionID() {
		return "FieldSelectionCollection";
	}

	@Override
	protected Class<? extends DataCollectionItem> getItemClass() {
		return FieldSelection.class;
	}

}
