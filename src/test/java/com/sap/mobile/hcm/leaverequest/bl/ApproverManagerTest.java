/*
 * Checks that the approver manager's list and its lookup by ID both come from the demo's approver
 * collection, and that only the configuration's default approver is returned once the
 * configuration's GetApproverCollectionInd property is false. The demo is restarted and its
 * managers are started before the factory is asked for a manager. Each DemoApp.load call hands a
 * manager call a listener and yields what that listener receives.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.bo.Approver;
import com.sap.mobile.hcm.leaverequest.bo.Configuration;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApproverManagerTest {

	@Test
	public void approversComeFromTheCollectionOrElseFromTheConfigurationsDefault() {
		DemoApp.restart();
		DemoApp.startDemoManagers();
		final ApproverManager approvers = ManagerFactory.getInstance().getApproverManager();

		// The demo collection holds two approvers while the indicator is as loaded.
		assertEquals(2, DemoApp.<List<Approver>>load(listener -> approvers.getAllApprover(listener)).size());
		assertEquals("Julia Hoffmann", DemoApp.<Approver>load(listener -> approvers.getApprover("00001011", listener)).getApproverEmployeeName());
		// An empty ID matches no approver, and the result is delivered as null rather than as an
		// error.
		assertNull(DemoApp.<Approver>load(listener -> approvers.getApprover("", listener)));

		// without GetApproverCollectionInd the configuration's default approver is the only one
		Configuration configuration = DemoApp.load(listener -> ManagerFactory.getInstance().getConfigurationManager().getConfiguration(listener));
		// The change is made on the loaded configuration's item. The later calls of the same
		// manager already see it, with no reload in between.
		configuration.getItem().putPropertyValue("GetApproverCollectionInd", "false");
		List<Approver> defaults = DemoApp.load(listener -> approvers.getAllApprover(listener));
		assertEquals(1, defaults.size());
		assertEquals("00001010", defaults.get(0).getApproverEmployeeID());
		assertEquals("Marc Weber", defaults.get(0).getApproverEmployeeName());
		// The ID that was found above is no longer known once only the default approver counts.
		assertNull(DemoApp.<Approver>load(listener -> approvers.getApprover("00001011", listener)));
	}
}
