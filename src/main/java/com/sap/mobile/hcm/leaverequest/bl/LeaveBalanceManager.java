/*
 * Loads leave balances from the TimeAccountCollection through EntityManager query chains that
 * fetch the service document, then the metadata, then the data. The data is the whole collection,
 * the collection filtered by absence type code, or a single item. All three chains handle errors
 * the same way: the listener gets the error, an authentication error pauses the chain and any
 * other status stops it. A forced reload removes the cached collection items before the query
 * starts. Both list loads sort the balances by type name before handing them to the listener.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.LeaveBalance;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.bl.AsyncListenerManager;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityQuery;
import com.sap.mobile.meps.core.data.EntityQueryOptions;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.IEntityQueryHandler;
import com.sap.mobile.meps.core.data.entities.DataCollection;
import com.sap.mobile.meps.core.data.entities.EntityBase;
import com.sap.mobile.meps.core.util.FilterBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeaveBalanceManager {
	/**
	 * Filter key for the equality filter that the absence type load builds; no other load uses it.
	 */
	private static final String ABSENCETYPE_FILTER_KEY = "FilterAbsenceTypeCode";

	/**
	 * There is nothing to prepare, so success is reported at once and ManagerFactory's init chain
	 * moves straight on to its next step.
	 */
	public void init(OnOperationFinishListener onOperationFinishListener) {
		onOperationFinishListener.fireSuccess();
	}

	public void reloadLeaveBalancesFromServer(
			final OnEntityLoadedListener<List<LeaveBalance>> onEntityLoadedListener) {
		getAllLeaveBalances(true, onEntityLoadedListener);
	}

	/**
	 * Passes false, so the collection may be served from cache; reloadLeaveBalancesFromServer
	 * makes the same call with true.
	 */
	public void getAllLeaveBalances(
			final OnEntityLoadedListener<List<LeaveBalance>> onEntityLoadedListener) {
		getAllLeaveBalances(false, onEntityLoadedListener);
	}

	private void getAllLeaveBalances(boolean forceReloadFromServer,
			final OnEntityLoadedListener<List<LeaveBalance>> onEntityLoadedListener) {
		// The first constructor argument carries the force-reload flag, and only the collection
		// step gets it. The service document and metadata steps use persistOptions, which never
		// force a reload and differ from normalOptions in the third argument.
		EntityQueryOptions normalOptions = new EntityQueryOptions(
				forceReloadFromServer, true, false);
		EntityQueryOptions persistOptions = new EntityQueryOptions(false, true,
				true);

		// Cached items are removed before the query is built, so a forced reload does not start
		// from the previous cache contents.
		if (forceReloadFromServer)
			CacheHandler.removeCollectionItems("TimeAccountCollection", false);

		// Steps run in the order added, and only the callback for the final collection step has
		// isLast true.
		EntityQuery query = new EntityQuery(EntityDescriptor.ServiceDoc,
				persistOptions).addNext(EntityDescriptor.Metadata,
				persistOptions).addNext(
				EntityDescriptor.createForCollection("TimeAccountCollection",
						"", LeaveBalance.class), normalOptions);

		EntityManager.getInstance().query(query, new IEntityQueryHandler() {

			@Override
			public boolean entityQuerySuccess(EntityDescriptor id,
					EntityBase entity, boolean isLast, boolean isFromCache) {
				// Callbacks for the service document and metadata steps come with isLast false and
				// are ignored. A last callback with no entity is reported as the default error
				// message from resources.
				if (isLast && entity == null)
					onEntityLoadedListener.fireError(null, AppContext
							.getAppContext().getString(
									R.string.error_message_default));
				else if (isLast) {
					final List<LeaveBalance> leaveBalances = ((DataCollection) entity).getItems();
					// Sorting and delivery run in this manager's success callback once
					// subscribeForNotification is called, not directly in this handler.
					AsyncListenerManager asyncListenerManager = new AsyncListenerManager() {

						@Override
						protected void onAllLoadedSuccess() {
							sortLeaveBalanes(leaveBalances);
							// The cache flag is passed as true here, whereas the filtered and
							// single-item loads pass isFromCache through.
							onEntityLoadedListener.fireSuccess(leaveBalances, true);
						}

						@Override
						protected void onAllLoadedError(
								List<EntityRequestStatus> errorTypes,
								List<String> errorStrings) {
							// The error list is joined by List.toString, so two messages a and b
							// arrive as "[a, b]" with no status.
							onEntityLoadedListener.fireError(null,
									errorStrings.toString());
						}

					};
					asyncListenerManager.subscribeForNotification();
				}
				// Returns true for every success callback, including the ignored intermediate
				// steps.
				return true;
			}

			@Override
			public EntityManager.ProcessCode entityQueryError(EntityDescriptor id,
					EntityRequestStatus errorType, String errorStr,
					boolean isLast) {
				// Every error reaches the listener; the return value then decides whether the
				// chain can resume (authentication) or ends.
				onEntityLoadedListener.fireError(errorType, errorStr);

				return (errorType == EntityRequestStatus.AUTHENTICATION_ERROR) ? EntityManager.ProcessCode.PAUSE_EXECUTION
						: EntityManager.ProcessCode.STOP_EXECUTION;
			}
		});
	}

	public void reloadLeaveBalancesFromServerByAbsenceType(final String absenceTypeCode,
			final OnEntityLoadedListener<List<LeaveBalance>> onEntityLoadedListener) {
		getLeaveBalancesByAbsenceTypeCode(true, absenceTypeCode, onEntityLoadedListener);
	}

	public void getLeaveBalancesByAbsenceTypeCode(String absenceTypeCode,
			final OnEntityLoadedListener<List<LeaveBalance>> onEntityLoadedListener) {
		getLeaveBalancesByAbsenceTypeCode(false, absenceTypeCode, onEntityLoadedListener);
	}

	private void getLeaveBalancesByAbsenceTypeCode(boolean forceReloadFromServer, String absenceTypeCode,
			final OnEntityLoadedListener<List<LeaveBalance>> onEntityLoadedListener) {
		FilterBuilder filterAbsenceType = new FilterBuilder();
		// Builds one equality condition, FilterAbsenceTypeCode equal to the given code, whose
		// string form becomes the descriptor's filter.
		filterAbsenceType.addFilterParameterEQ(ABSENCETYPE_FILTER_KEY,
				absenceTypeCode);

		EntityDescriptor descriptior = EntityDescriptor
				.createForCollection("TimeAccountCollection",
						filterAbsenceType.toString(), LeaveBalance.class);
		descriptior.setFilterInCollectionId(true);
		
		// Called with the plain collection name, exactly as in the unfiltered load.
		if (forceReloadFromServer)
			CacheHandler.removeCollectionItems("TimeAccountCollection", false);

		EntityQueryOptions normalOptions = new EntityQueryOptions(
				forceReloadFromServer, true, false);
		EntityQueryOptions persistOptions = new EntityQueryOptions(false, true,
				true);

		EntityQuery query = new EntityQuery(EntityDescriptor.ServiceDoc,
				persistOptions).addNext(EntityDescriptor.Metadata,
				persistOptions).addNext(descriptior, normalOptions);

		EntityManager.getInstance().query(query, new IEntityQueryHandler() {

			@Override
			public boolean entityQuerySuccess(EntityDescriptor id,
					EntityBase entity, boolean isLast, boolean isFromCache) {
				// Unlike the unfiltered load, the result is sorted and delivered right here, with
				// the real cache flag.
				if (isLast) {
					if (entity != null) {
						List<LeaveBalance> leaveBalances = ((DataCollection) entity).getItems();
						sortLeaveBalanes(leaveBalances);
						onEntityLoadedListener.fireSuccess(leaveBalances,
								isFromCache);
					} else
						onEntityLoadedListener.fireError(null, AppContext
								.getAppContext().getString(
										R.string.error_message_default));
				}
				return true;
			}

			@Override
			public EntityManager.ProcessCode entityQueryError(EntityDescriptor id,
					EntityRequestStatus errorType, String errorStr,
					boolean isLast) {
				onEntityLoadedListener.fireError(errorType, errorStr);

				return (errorType == EntityRequestStatus.AUTHENTICATION_ERROR) ? EntityManager.ProcessCode.PAUSE_EXECUTION
						: EntityManager.ProcessCode.STOP_EXECUTION;
			}
		});
	}

	/**
	 * Loads one balance by its atom ID. It never forces a reload and does no sorting.
	 */
	public void getLeaveBalance(String atomID,
			final OnEntityLoadedListener<LeaveBalance> onEntityLoadedListener) {
		EntityQueryOptions normalOptions = new EntityQueryOptions(false, true,
				false);
		EntityQueryOptions persistOptions = new EntityQueryOptions(false, true,
				true);

		EntityQuery query = new EntityQuery(EntityDescriptor.ServiceDoc,
				persistOptions).addNext(EntityDescriptor.Metadata,
				persistOptions).addNext(
				EntityDescriptor.createForCollectionItem(
						"TimeAccountCollection", atomID, LeaveBalance.class),
				normalOptions);

		EntityManager.getInstance().query(query, new IEntityQueryHandler() {

			@Override
			public boolean entityQuerySuccess(EntityDescriptor id,
					EntityBase entity, boolean isLast, boolean isFromCache) {
				if (isLast) {
					if (entity != null) {
						// The final step is a collection-item descriptor, so the entity is cast
						// straight to LeaveBalance instead of unwrapping a DataCollection.
						LeaveBalance leaveBalance = (LeaveBalance) entity;
						onEntityLoadedListener.fireSuccess(leaveBalance,
								isFromCache);
					} else
						onEntityLoadedListener.fireError(null, AppContext
								.getAppContext().getString(
										R.string.error_message_default));
				}
				return true;
			}

			@Override
			public EntityManager.ProcessCode entityQueryError(EntityDescriptor id,
					EntityRequestStatus errorType, String errorStr,
					boolean isLast) {
				onEntityLoadedListener.fireError(errorType, errorStr);

				return (errorType == EntityRequestStatus.AUTHENTICATION_ERROR) ? EntityManager.ProcessCode.PAUSE_EXECUTION
						: EntityManager.ProcessCode.STOP_EXECUTION;
			}
		});
	}
	
	/**
	 * Sorts the given list in place by the compareTo order of getLeaveBalanceTypeName(). If the
	 * left-hand name is null, the comparison throws NullPointerException.
	 */
	private void sortLeaveBalanes(List<LeaveBalance> leaveBalances) {
		Collections.sort(leaveBalances, new Comparator<LeaveBalance>() {

			@Override
			public int compare(LeaveBalance object1, LeaveBalance object2) {
				return object1.getLeaveBalanceTypeName().compareTo(object2.getLeaveBalanceTypeName());
			}
		});
	}
}
