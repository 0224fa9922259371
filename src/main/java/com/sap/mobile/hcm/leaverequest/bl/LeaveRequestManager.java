/*
 * Base for leave request managers, where subclasses supply the storage operations and this class
 * holds the shared logic. ManagerFactory picks DemoLeaveRequestManager in offline mode and
 * FullLeaveRequestManager otherwise. newLeaveRequest builds a request with default dates and
 * durations, then fills in the first absence type and first approver from two lookups joined by
 * one AsyncListenerManager. setLeaveRequestMembers resolves an existing request's approver ID and
 * absence type code into full objects in the same way. sortByLastChangeDate orders lists by last
 * change time in either direction.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import com.sap.mobile.hcm.leaverequest.Config;
import com.sap.mobile.hcm.leaverequest.bo.AbsenceType;
import com.sap.mobile.hcm.leaverequest.bo.Approver;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;
import com.sap.mobile.meps.core.bl.AsyncListenerManager;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;

import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

public abstract class LeaveRequestManager {

	public LeaveRequestManager() {
		super();
	}

	public abstract void cancelLeave(final LeaveRequest leaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener);

	public abstract void updateLeave(final LeaveRequest leaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener);

	public abstract void clear();

	public abstract void init(OnOperationFinishListener onOperationFinishListener);

	/**
	 * With no flags, both fromServer and locallyDeleted default to false.
	 */
	public void getAllLeaveRequests(final OnEntityLoadedListener<List<LeaveRequest>> onEntityLoadedListener) {
		getAllLeaveRequests(onEntityLoadedListener, false);
	}

	public void getAllLeaveRequests(final OnEntityLoadedListener<List<LeaveRequest>> onEntityLoadedListener, boolean fromServer) {
		getAllLeaveRequests(onEntityLoadedListener, fromServer, false);
	}

	/**
	 * Implementations receive both flags; the two overloads above always pass false for
	 * locallyDeleted.
	 */
	public abstract void getAllLeaveRequests(final OnEntityLoadedListener<List<LeaveRequest>> onEntityLoadedListener, boolean fromServer, boolean locallyDeleted);

	public abstract void getLeaveRequest(String atomID, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener);

	/**
	 * The request is only built and delivered here; nothing in this method saves it.
	 */
	public void newLeaveRequest(final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener) {
		final LeaveRequest newLeaveRequest = new LeaveRequest();
		// Start and end default to the same day, Config.getToday(), and both durations start at
		// zero.
		newLeaveRequest.setStartDateTime(Config.getToday());
		newLeaveRequest.setEndDateTime(Config.getToday());
		newLeaveRequest.setWorkingDaysDuration(0.0);
		newLeaveRequest.setWorkingHoursDuration(0.0);
		newLeaveRequest.setNotes("");

		// Success delivers the request once both default lookups below have set their field.
		// Errors pass on only the first collected error.
		AsyncListenerManager asyncListenerManager = new AsyncListenerManager() {

			@Override
			protected void onAllLoadedSuccess() {
				onEntityLoadedListener.fireSuccess(newLeaveRequest, false);
			}

			@Override
			protected void onAllLoadedError(List<EntityRequestStatus> errorTypes, List<String> errorStrings) {
				onEntityLoadedListener.fireError(errorTypes.get(0), errorStrings.get(0));
			}
		};

		// An empty list throws on get(0).
		ManagerFactory.getInstance().getAbsenceTypeManager().getAllAbsenceTypes( new OnEntityLoadedListener<List<AbsenceType>>(asyncListenerManager) {
			@Override
			public void onSuccess(List<AbsenceType> entity, boolean isFromCache) {

				// Takes the first absence type in the order the manager returns.
				newLeaveRequest.setAbsenceType(entity.get(0));
			}

			// On failure nothing is set, so the request keeps no absence type.
			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
			}
		});
		
		// An empty approver list throws.
		ManagerFactory.getInstance().getApproverManager().getAllApprover( new OnEntityLoadedListener<List<Approver>>(asyncListenerManager) {
			@Override
			public void onSuccess(List<Approver> entity, boolean isFromCache) {
				newLeaveRequest.setApprover(entity.get(0));
				
			}
			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
			}
		});
		
		// Subscription comes only after both lookups have been started with this manager.
		asyncListenerManager.subscribeForNotification();		
	}

	public abstract void createLeaveRequest(final LeaveRequest leaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener);

	public abstract void updateLeaveRequest(final LeaveRequest leaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener);

	/**
	 * Resolves the request's approver employee ID and absence type code into objects, then reports
	 * through the finish listener once both lookups are done.
	 */
	protected void setLeaveRequestMembers(final LeaveRequest leaveRequest, final OnOperationFinishListener onOperationFinishListener) {
		AsyncListenerManager asyncListenerManager = new AsyncListenerManager() {

			@Override
			protected void onAllLoadedSuccess() {
				onOperationFinishListener.fireSuccess();
			}

			@Override
			protected void onAllLoadedError(List<EntityRequestStatus> errorTypes, List<String> errorStrings) {
				// Reports no request and no status, only the joined messages, e.g. "[a]" for one
				// failure.
				onOperationFinishListener.fireError(null, null, errorStrings.toString());
			}
		};

		ManagerFactory.getInstance().getApproverManager().getApprover(leaveRequest.getApproverEmployeeID(), new OnEntityLoadedListener<Approver>(asyncListenerManager) {

			@Override
			public void onSuccess(Approver entity, boolean isFromCache) {
				leaveRequest.setApprover(entity);
			}

			// A failed approver lookup leaves the approver field as it was.
			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
			}
		});

		ManagerFactory.getInstance().getAbsenceTypeManager().getAbsenceType(leaveRequest.getAbsenceTypeCode(), new OnEntityLoadedListener<AbsenceType>(asyncListenerManager) {

			@Override
			public void onSuccess(AbsenceType entity, boolean isFromCache) {
				leaveRequest.setAbsenceType(entity);
			}

			@Override
			public void onError(EntityRequestStatus errorType, String errorStr) {
				// A failed absence type lookup clears the field explicitly instead of leaving an
				// earlier value.
				leaveRequest.setAbsenceType(null);
			}
		});
		asyncListenerManager.subscribeForNotification();
	}

	public abstract void getLeave(String atomID, GregorianCalendar timeFrame, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener);

	/**
	 * Sorts in place. When asc is true the oldest last change comes first; when false the operands
	 * are swapped, so the newest comes first.
	 */
	protected void sortByLastChangeDate(List<LeaveRequest> leaveRequests, final boolean asc) {
		Collections.sort(leaveRequests, new Comparator<LeaveRequest>() {
			@Override
			public int compare(LeaveRequest o1, LeaveRequest o2) {
				// With change times t1 earlier than t2, asc gives a negative result (o1 first) and
				// descending gives a positive one (o2 first). A null change time on the side whose
				// compareTo is called throws.
				return asc ? o1.getLastChangeDateTime().compareTo(o2.getLastChangeDateTime())
						: o2.getLastChangeDateTime().compareTo(o1.getLastChangeDateTime());
			}
		});
	}

	public abstract void deleteLeaveRequest(final LeaveRequest leaveRequest, final OnOperationFinishListener onOperationFinishListener);
	public abstract void reloadLeaveRequestListFromServer(OnEntityLoadedListener<List<LeaveRequest>> onEntityLoadedListener);
	public abstract void setTimeFrame(GregorianCalendar startDate);
	public abstract GregorianCalendar getTimeFrame();
	public abstract void calculateDuration(LeaveRequest leaveRequest, OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener);

}
