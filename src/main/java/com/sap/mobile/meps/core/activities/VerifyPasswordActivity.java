package com.sap.mobile.meps.core.activities;

import android.os.Bundle;

import com.sap.mobile.meps.core.ActivityBase;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityQuery;
import com.sap.mobile.meps.core.data.EntityQueryOptions;
import com.sap.mobile.meps.core.data.IEntityQueryHandler;
import com.sap.mobile.meps.core.data.entities.EntityBase;

/**
 * Verify stored password by querying the service document when a network connection is available.
 */
public class VerifyPasswordActivity extends ActivityBase<Void> implements IEntityQueryHandler
{
	@Override
	protected void onCreateOnAppConsistent(Bundle savedInstanceState)
	{
		super.onCreateOnAppConsistent(savedInstanceState);
	}
	
	@Override
	protected void onResumeOnAppConsistent()
	{
		super.onResumeOnAppConsistent();

		// Logged each time the activity resumes in a consistent app state.
		AppContext.getLogger().d(VerifyPasswordActivity.class.getName(), "onResumeOnAppC");
		
		// Without a network connection nothing is checked and the activity stays open.
		if (AppContext.hasNetworkConnection())
			tryDownload();
	}
	
	//try downloading the service document to see if credentials are valid. Main data is not loaded
	private void tryDownload()
	{
		// Marks a refresh in progress until the query answers.
		this.isRefreshing = true;
		showWaitingDialog(com.sap.mobile.meps.core.R.string.progress_dlg_loading);
		
		// Only the service document is requested, so a success proves the credentials without
		// loading the main data.
		EntityQueryOptions tryOptions = new EntityQueryOptions(true, false, false);
		EntityQuery query = new EntityQuery(EntityDescriptor.ServiceDoc, tryOptions);

		EntityManager.getInstance().query(query, this);
	}
	
	@Override
	public boolean entityQuerySuccess(EntityDescriptor id, EntityBase entity, boolean isLast, boolean isFromCache)	{
		// Dismiss waiting dialog
		dismissWaitingDialog();

		// Any successful answer closes the activity; failures are left to the base class handling.
		finish();
		return true;
	}
	
}
