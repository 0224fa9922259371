/*
 * Checks that the leave request manager delivers a new request only once it carries the default
 * absence type and approver. The listener records each delivery as text, an error fails the test
 * at once, and the wait ends with the first delivery.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import static org.junit.Assert.assertEquals;

import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveRequestManagerTest {

	@Test
	public void aNewRequestComesOnlyOnceItHasTheFirstAbsenceTypeAndApprover() {
		DemoApp.restart();
		DemoApp.startDemoManagers();
		final List<String> delivered = new ArrayList<String>();
		ManagerFactory.getInstance().getLeaveRequestManager().newLeaveRequest(new OnEntityLoadedListener<LeaveRequest>() {
			@Override
			protected void onSuccess(LeaveRequest request, boolean fromCache) {
				// The type name and the approver ID are joined, so one comparison checks both.
				delivered.add(request.getAbsenceTypeName() + ", " + request.getApproverEmployeeID());
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
				throw new AssertionError(errorMessage);
			}
		});
		DemoApp.waitFor(() -> !delivered.isEmpty());
		// Only the first delivery is compared, so an earlier delivery that lacked the type or the
		// approver would fail here.
		assertEquals("Annual leave, 00001010", delivered.get(0));
	}
}
