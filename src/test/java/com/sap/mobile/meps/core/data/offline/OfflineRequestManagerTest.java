/*
 * Runs a query against the demo setup for a collection that has no demo data. It checks that the
 * query ends in the handler's error path, with a server-error status and the localized
 * offline-version message. The handler records either a marker for an unexpected success or the
 * status and message of the error. The test waits until the handler has recorded something.
 */
package com.sap.mobile.meps.core.data.offline;

import static org.junit.Assert.assertEquals;

import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityQuery;
import com.sap.mobile.meps.core.data.EntityQueryOptions;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.IEntityQueryHandler;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;
import com.sap.mobile.meps.core.data.entities.EntityBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineRequestManagerTest {

	@Test
	public void aCollectionWithoutDemoDataIsAnErrorOfTheDemo() {
		// The demo app is restarted and its managers are started before the query, so
		// EntityManager.getInstance() refers to the demo setup.
		DemoApp.restart();
		DemoApp.startDemoManagers();
		final List<Object> errors = new ArrayList<Object>();
		// HolidayCollection is queried with an empty second argument; the demo setup has no data
		// for it.
		EntityQuery query = new EntityQuery(EntityDescriptor.createForCollection("HolidayCollection", "", DataCollectionItem.class),
				new EntityQueryOptions(true, false, false));
		EntityManager.getInstance().query(query, new IEntityQueryHandler() {
			@Override
			public boolean entityQuerySuccess(EntityDescriptor descriptor, EntityBase entity, boolean isLast, boolean fromCache) {
				// A success is recorded as a marker string, so it fails the status comparison
				// below instead of hanging the wait.
				errors.add("no error");
				return true;
			}

			@Override
			public EntityManager.ProcessCode entityQueryError(EntityDescriptor descriptor, EntityRequestStatus status, String message,
					boolean isLast) {
				errors.add(status);
				errors.add(message);
				// Returning STOP_EXECUTION tells the manager not to go on after this error.
				return EntityManager.ProcessCode.STOP_EXECUTION;
			}
		});
		// The callback can run on another thread, so the test blocks until the list is no longer
		// empty.
		DemoApp.waitFor(() -> !errors.isEmpty());

		assertEquals(EntityRequestStatus.SERVER_ERROR, errors.get(0));
		// The message must equal the app's offline-version error string from resources.
		assertEquals(AppContext.getAppContext().getString(R.string.error_message_offline_version), errors.get(1));
	}
}
