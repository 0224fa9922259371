/*
 * Approver entity with an employee ID and name stored as item properties. The two-argument
 * constructor sets both, and the name getter falls back to the ID when no name is stored, so
 * toString then shows the ID.
 */
package com.sap.mobile.hcm.leaverequest.bo;

import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

public class Approver extends DataCollectionItem {

	private static final String APPROVER_EMPLOYEE_NAME = "ApproverEmployeeName";

	public static final String COLLECTION_ID = "ApproverCollection";

	public static final String APPROVER_EMPLOYEE_ID = "ApproverEmployeeID";

    public Approver() {
        super(COLLECTION_ID);
    }

	public Approver(String id, String name) {
		super(COLLECTION_ID);
		setApproverEmployeeID(id);
		setApproverEmployeeName(name);
	}

	/**
	 * The setters are private, so ID and name can only be set through the constructor.
	 */
	private void setApproverEmployeeID(String name) {
		setPropAsString(APPROVER_EMPLOYEE_ID, name);
	}
	
	public String getApproverEmployeeID() {
		return getPropAsString(APPROVER_EMPLOYEE_ID, null);
	}

	private void setApproverEmployeeName(String name) {
		setPropAsString(APPROVER_EMPLOYEE_NAME, name);
	}
	
	public String getApproverEmployeeName() {
		return getPropAsString(APPROVER_EMPLOYEE_NAME, getApproverEmployeeID());
	}

	@Override
	public String toString() {
		return getApproverEmployeeName();

	}
}
