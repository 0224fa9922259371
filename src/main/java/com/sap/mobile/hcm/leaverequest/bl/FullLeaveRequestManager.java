/*
 * Manages leave requests against an OData service through EntityManager, and keeps the local cache
 * in step with each change. Reads run a chained query: the service document, then the metadata,
 * then LeaveRequestCollection or one of its items. Each loaded request is completed by
 * setLeaveRequestMembers before any listener receives it, and list loads wait on an
 * AsyncListenerManager until every item has finished. Writes set an action code and post a
 * CreateEntryRequest; when a single entry comes back they refresh the cached item, drop the cached
 * TimeAccountCollection and TeamCalendarCollection, and fire a collection-changed event. Each
 * query and custom-request error handler pauses execution on an authentication error and stops it
 * otherwise.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.bl.AsyncListenerManager;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.CreateEntryRequest;
import com.sap.mobile.meps.core.data.DeleteEntryRequest;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityQuery;
import com.sap.mobile.meps.core.data.EntityQueryOptions;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.ICollectionChangedHandler;
import com.sap.mobile.meps.core.data.IEntityCustomRequestHandler;
import com.sap.mobile.meps.core.data.IEntityQueryHandler;
import com.sap.mobile.meps.core.data.RequestBase;
import com.sap.mobile.meps.core.data.entities.DataCollection;
import com.sap.mobile.meps.core.data.entities.EntityBase;
import com.sap.mobile.meps.core.util.Converter;
import com.sap.mobile.meps.core.util.FilterBuilder;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Declares no fields of its own: the time frame is kept by the preferences manager, and all
 * collection data lives in CacheHandler and EntityManager.
 */
public class FullLeaveRequestManager extends LeaveRequestManager {

	@Override
	public void init(OnOperationFinishListener onOperationFinishListener) {
		// There is nothing to prepare, so success is reported at once, inside the caller's own
		// call.
		onOperationFinishListener.fireSuccess();
	}
	
	/**
	 * Store the time frame in the preferences.
	 * @param timeFrame The relevant time frame.
	 */
	@Override
	public void setTimeFrame(GregorianCalendar timeFrame) {
		try {
			// A preferences failure is only printed, so the caller is not told that the store
			// failed; later loads then filter on whatever time frame the preferences still return.
			ManagerFactory.getInstance().getPreferencesManager().setTimeFrame(timeFrame);
		} catch (SDMPreferencesException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Retrieve the current time frame.
	 * @return The relevant time frame, or null if it could not be read from the preferences.
	 */
	@Override
	public GregorianCalendar getTimeFrame() {
		// Stays null when the preferences throw, and getAllLeaveRequests treats that null as an
		// error before it sends any query.
		GregorianCalendar timeFrame = null;
		try {
			timeFrame = ManagerFactory.getInstance().getPreferencesManager().getTimeFrame();
		} catch (SDMPreferencesException e) {
			e.printStackTrace();
		}
		
		return timeFrame;
	}
	
	/**
	 * Works in three chained steps: a load through the two-argument overload, eviction of each
	 * returned item from the cached collection, and a second load forced to the server. The
	 * caller's listener only ever sees the result of that last load.
	 */
	@Override
	public void reloadLeaveRequestListFromServer(final OnEntityLoadedListener<List<LeaveRequest>> onEntityLoadedListener) {
		//First, load the current leave requests.
		getAllLeaveRequests(new OnEntityLoadedListener<List<LeaveRequest>>() {
			@Override
			public void onSuccess(List<LeaveRequest> entity, boolean isFromCache) {
				//Second, remove all requests from local cache.
				for (LeaveRequest request : entity) {
					// Items are evicted by atom ID, so the forced reload starts from a cache that
					// no longer holds the items it just saw.
					CacheHandler.removeCollectionItem("LeaveRequestCollection", request.getAtomID());
				}
				
				//Third, query the server again.
				getAllLeaveRequests(onEntityLoadedListener, true);
			}
			
			@Override
			public void onError(EntityRequestStatus requestStatus, String errorMessage) {
				
				//Even if we fail at the first step, we still try to query the server again.
				getAllLeaveRequests(onEntityLoadedListener, true);
			}
		});
	}
	
	@Override
	public void getAllLeaveRequests(final OnEntityLoadedListener<List<LeaveRequest>> onEntityLoadedListener,
			final boolean fromServer, final boolean includeLeaves) {
		// The only filter condition is equality on StartDate with the time frame's date, formatted
		// as an HTTP date.
		FilterBuilder filter = new FilterBuilder();
		// Filters the collection on the stored time frame's start; getTimeFrame() returns null
		// when the preferences cannot be read, so the default error is then reported before any query is sent.
		GregorianCalendar timeFrame = getTimeFrame();
		if (timeFrame == null) {
			onEntityLoadedListener.fireError(null, AppContext.getAppContext().getString(R.string.error_message_default));
			return;
		}
		filter.addFilterParameterEQ("StartDate", Converter.formatHttpDate(timeFrame.getTime()));
		
		// Only the collection step depends on fromServer, through the first two flags; the service
		// document and metadata always use the fixed persistOptions.
		EntityQueryOptions normalOptions = new EntityQueryOptions(fromServer, fromServer, false);
		EntityQueryOptions persistOptions = new EntityQueryOptions(false, true, true);
		//The service document and the metadata are loaded before the collection.
		EntityQuery query = new EntityQuery(EntityDescriptor.ServiceDoc, persistOptions)
		.addNext(EntityDescriptor.Metadata, persistOptions)
		.addNext(EntityDescriptor.createForCollection(
				"LeaveRequestCollection", filter.toString(),
				LeaveRequest.class),
				normalOptions);
		EntityManager.getInstance().query(
				query,
				new IEntityQueryHandler() {
					
					@SuppressWarnings("unchecked")
					@Override
					public boolean entityQuerySuccess(EntityDescriptor id,
							EntityBase entity, boolean isLast,
							boolean isFromCache) {
						// Results for the service document and metadata arrive with isLast false
						// and fall straight through to return true; only the final result is
						// handled here, and a null result means the default error.
						if (isLast && entity == null)
							onEntityLoadedListener.fireError(null, AppContext
									.getAppContext().getString(
											R.string.error_message_default));
						else if (isLast) {
							List<LeaveRequest> allLeaveRequestList = ((DataCollection) entity).getItems();
							final List<LeaveRequest> leaveRequestList = new ArrayList<LeaveRequest>();
							
							// With includeLeaves true every item is returned. Otherwise type "0"
							// items are held back and appended only if no other item has the same
							// leave key. For example, a request of type "1" with key K plus a type
							// "0" with key K gives just the request, while a type "0" with key L
							// and no matching request is kept.
							if (includeLeaves) {
								leaveRequestList.addAll(allLeaveRequestList);
							} else {
								List<LeaveRequest> leaveList = new ArrayList<LeaveRequest>();
								List<String> leaveKeys = new ArrayList<String>();
								
								for (Iterator<LeaveRequest> iterator = allLeaveRequestList.iterator(); iterator.hasNext();) {
									LeaveRequest leaveRequest = (LeaveRequest) iterator.next();
									
									if (leaveRequest.getLeaveRequestType().equals("0")) {
										//We'll handle leaves at the end
										leaveList.add(leaveRequest);
									} else {
										// Null keys are never collected, so a held-back type "0"
										// item with a null key never finds a match and is always
										// kept.
										if (leaveRequest.getLeaveKey() != null) {
											leaveKeys.add(leaveRequest.getLeaveKey());
										}
										leaveRequestList.add(leaveRequest);
									}
								}
								
								// Leaves are appended after the other items, but the order does
								// not last, because the list is sorted before it is delivered.
								for (Iterator<LeaveRequest> iterator = leaveList.iterator(); iterator.hasNext();) {
									LeaveRequest leaveRequest = (LeaveRequest) iterator.next();
									
									//Leaves that already have a request with the same key are skipped
									if (leaveKeys.contains(leaveRequest.getLeaveKey())) {
										// Do nothing
									} else {
										leaveRequestList.add(leaveRequest);
									}
								}
							}
							
							// The manager fires exactly one of its callbacks once the per-item
							// listeners created with it have finished. On success the list is
							// sorted and delivered with the cache flag always true, whatever
							// isFromCache was for this query.
							AsyncListenerManager asyncListenerManager = new AsyncListenerManager() {

								@Override
								protected void onAllLoadedSuccess() {
									sortByLastChangeDate(leaveRequestList, false);
									onEntityLoadedListener.fireSuccess(leaveRequestList, true);
								}

								@Override
								protected void onAllLoadedError(
										List<EntityRequestStatus> errorTypes,
										List<String> errorStrings) {
									// Individual statuses are dropped: the listener gets a null
									// status and the list's string form, such as "[first error,
									// second error]".
									onEntityLoadedListener.fireError(null, errorStrings.toString());
								}
							};
							
							for (LeaveRequest leaveRequest : leaveRequestList) {
								// The per-item listener does nothing itself; by being built with
								// the manager it counts toward the manager's completion.
								setLeaveRequestMembers(leaveRequest, new OnOperationFinishListener(asyncListenerManager) {

									@Override
									public void onSuccess() {
										//Nothing to do here -> all is handled by the asyncListenerManager
									}

									@Override
									public void onError(RequestBase request, EntityRequestStatus errorType, String errorStr) {
										//Nothing to do here -> all is handled by the asyncListenerManager
									}
									
								});
							}
							// Called once, after the loop has given every item its listener.
							asyncListenerManager.subscribeForNotification();
							
							
						}
						
						return true;
					}
					
					@Override
					public EntityManager.ProcessCode entityQueryError(EntityDescriptor id,
							EntityRequestStatus errorType, String errorStr,
							boolean isLast) {
						onEntityLoadedListener.fireError(errorType, errorStr);
						// The listener is told of the error in both cases; only the returned code
						// differs, pausing on authentication failure and stopping on anything
						// else.
						return errorType == EntityRequestStatus.AUTHENTICATION_ERROR ? EntityManager.ProcessCode.PAUSE_EXECUTION : EntityManager.ProcessCode.STOP_EXECUTION;
					}
		});
	}
	
	@Override
	public void getLeaveRequest(final String atomID,
			final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener) {
		// Unlike the list load, the item query has no way to force the server: its options are
		// fixed.
		EntityQueryOptions normalOptions = new EntityQueryOptions(false, true, false);
		EntityQueryOptions persistOptions = new EntityQueryOptions(false, true, true);
		//The service document and the metadata are loaded before the collection item.
		EntityQuery query = new EntityQuery(EntityDescriptor.ServiceDoc, persistOptions)
		.addNext(EntityDescriptor.Metadata, persistOptions)
		.addNext(EntityDescriptor.createForCollectionItem(
				"LeaveRequestCollection", atomID,
				LeaveRequest.class),
				normalOptions);
		EntityManager.getInstance().query(
				query,
				new IEntityQueryHandler() {
					
					@Override
					public boolean entityQuerySuccess(EntityDescriptor id,
							EntityBase entity, boolean isLast,
							boolean isFromCache) {
						if (isLast) {
							if (entity != null) {
								final LeaveRequest leaveRequest = (LeaveRequest) entity;
								// Success is reported only after the item's members are set, and
								// always with the cache flag true.
								setLeaveRequestMembers(leaveRequest, new OnOperationFinishListener() {

									@Override
									public void onSuccess() {
										onEntityLoadedListener.fireSuccess(leaveRequest, true);
									}

									@Override
									public void onError(RequestBase request, EntityRequestStatus errorType, String errorStr) {
										onEntityLoadedListener.fireError(errorType, errorStr);
									}	
								});
							} else {
								// A final result that is null, for example an unknown atom ID, is
								// reported as the default error.
								onEntityLoadedListener.fireError(null, AppContext.getAppContext().getString(R.string.error_message_default));
							}	
						}
						
						return true;
					}
					
					@Override
					public EntityManager.ProcessCode entityQueryError(EntityDescriptor id,
							EntityRequestStatus errorType, String errorStr,
							boolean isLast) {
						onEntityLoadedListener.fireError(errorType, errorStr);
						return errorType == EntityRequestStatus.AUTHENTICATION_ERROR ? EntityManager.ProcessCode.PAUSE_EXECUTION : EntityManager.ProcessCode.STOP_EXECUTION;
					}
		});
	}
	
	@Override
	public void getLeave(final String leaveKey, GregorianCalendar timeFrame, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener) {
		// Loads with fromServer false and includeLeaves true, so that leaves sharing a key with a
		// request are not filtered out before the search. The timeFrame argument is not passed on;
		// the stored time frame is used.
		getAllLeaveRequests(new OnEntityLoadedListener<List<LeaveRequest>>() {
			
			@Override
			protected void onSuccess(List<LeaveRequest> entity, boolean isFromCache) {
				LeaveRequest leave = null;
				for (LeaveRequest leaveRequest : entity) {
					// Takes the first type "0" item whose leave key equals the one requested;
					// other item types with the same key are ignored.
					if (leaveRequest.getLeaveRequestType().equals("0") && leaveRequest.getLeaveKey() != null
							&& leaveRequest.getLeaveKey().equals(leaveKey)) {
						leave = leaveRequest;
						break;
					}
				}
				
				if (leave != null) {
					final LeaveRequest foundLeave = leave;
					setLeaveRequestMembers(leave, new OnOperationFinishListener() {
						
						@Override
						protected void onSuccess() {					
							onEntityLoadedListener.fireSuccess(foundLeave, true);
						}

						@Override
						protected void onError(RequestBase request,
								EntityRequestStatus errorType, String errorStr) {
							onEntityLoadedListener.fireError(errorType, errorStr);
						}
					});
					
				} else {
					// A missing leave is reported as success with a null value, not as an error,
					// so callers must check for null.
					onEntityLoadedListener.fireSuccess(leave, isFromCache);
				}
			}
			
			@Override
			protected void onError(EntityRequestStatus requestStatus,
					String errorMessage) {
				onEntityLoadedListener.fireError(requestStatus, errorMessage);
			}
		}, false, true);
	}

	@Override
	public void createLeaveRequest(LeaveRequest newLeaveRequest, OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener) {
		// All three action methods share sendLeaveRequest, and differ only in the code: 1
		// requests, 3 cancels, 2 updates.
		newLeaveRequest.setActionCode(1); //Request
		
		sendLeaveRequest(newLeaveRequest, onEntityLoadedListener);
	}

	@Override
	public void cancelLeave(LeaveRequest leaveToCancel, OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener) {
		leaveToCancel.setActionCode(3); //Cancellation
		
		sendLeaveRequest(leaveToCancel, onEntityLoadedListener);
	}
	
	@Override
	public void updateLeave(LeaveRequest leaveToUpdate, OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener) {
		// Uses the same code 2 as updateLeaveRequest but goes through sendLeaveRequest, so it
		// fires CREATED instead of UPDATED and does not evict the previous cached item.
		leaveToUpdate.setActionCode(2);
		
		sendLeaveRequest(leaveToUpdate, onEntityLoadedListener);
	}

	@Override
	public void updateLeaveRequest(final LeaveRequest leaveRequestToUpdate, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener) {
		leaveRequestToUpdate.setActionCode(2);	
		// a change sent after a duration check must not stay a check, as in sendLeaveRequest
		leaveRequestToUpdate.setProcessCheckOnly(false);
		
		// An update is posted as a create request to the collection; the action code set above is
		// what marks it as a change.
		CreateEntryRequest updRequest = new CreateEntryRequest(leaveRequestToUpdate, "LeaveRequestCollection");
		EntityManager.getInstance().sendCustomRequest(updRequest, null, new IEntityCustomRequestHandler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void entityCustomRequestSuccess(RequestBase request, Object result) {
				ArrayList<ISDMODataEntry> entryList = (ArrayList<ISDMODataEntry>) result;
				// Success needs exactly one non-null entry; an empty result or two entries give
				// the default error.
				if (entryList != null && entryList.size() == 1 && entryList.get(0) != null) {
					LeaveRequest leaveRequest = new LeaveRequest();					
					leaveRequest.attachEntity(entryList.get(0));
					// The old item is evicted by the caller's atom ID, and the returned entry is
					// then cached under its own descriptor. Unlike the create path, no
					// setLeaveRequestMembers call is made here.
					CacheHandler.removeCollectionItem("LeaveRequestCollection", leaveRequestToUpdate.getAtomID());
					CacheHandler.updateCache(leaveRequest.getEntityDescriptor(), leaveRequest.getItem(), false);
					
					//Clear the cached time accounts and team calendar
					CacheHandler.removeCollectionItems("TimeAccountCollection", true);
					CacheHandler.removeCollectionItems("TeamCalendarCollection", true);
					
					// The listener is told before the collection-changed event fires, which is the
					// reverse of the order in sendLeaveRequest.
					onEntityLoadedListener.fireSuccess(leaveRequest, false);
					EntityManager.getInstance().fireCollectionChanged("LeaveRequestCollection", leaveRequest.getAtomID(), ICollectionChangedHandler.ActionType.UPDATED);
				} else {
					onEntityLoadedListener.fireError(null, AppContext.getAppContext().getString(R.string.error_message_default));
				}
			}
			
			@Override
			public EntityManager.ProcessCode entityCustomRequestError(RequestBase request,
					EntityRequestStatus errorType, String errorStr) {
				onEntityLoadedListener.fireError(errorType, errorStr);			
				return errorType == EntityRequestStatus.AUTHENTICATION_ERROR ? EntityManager.ProcessCode.PAUSE_EXECUTION : EntityManager.ProcessCode.STOP_EXECUTION;
			}
		});
	}
	
	@Override
	public void deleteLeaveRequest(final LeaveRequest leaveRequestToDelete, final OnOperationFinishListener onOperationFinishListener) {		
		// The delete is addressed by atom ID alone; the leave key is read only after the server
		// succeeds.
		DeleteEntryRequest delRequest = new DeleteEntryRequest(leaveRequestToDelete.getAtomID());
		EntityManager.getInstance().sendCustomRequest(delRequest, null, new IEntityCustomRequestHandler() {
			
			@Override
			public void entityCustomRequestSuccess(RequestBase request, Object result) {
				CacheHandler.removeCollectionItem("LeaveRequestCollection", leaveRequestToDelete.getAtomID());
				
				//Clear the cached time accounts and team calendar
				CacheHandler.removeCollectionItems("TimeAccountCollection", true);
				CacheHandler.removeCollectionItems("TeamCalendarCollection", true);
				
				/*
				 * If the deleted request is linked to a leave, an 'Updated'
				 * is fired instead of a 'Deleted'.
				 */
				if (leaveRequestToDelete.getLeaveKey() != null &&
						leaveRequestToDelete.getLeaveKey().length() > 0) {
					EntityManager.getInstance().fireCollectionChanged("LeaveRequestCollection", leaveRequestToDelete.getAtomID(), ICollectionChangedHandler.ActionType.UPDATED);
				} else {
					EntityManager.getInstance().fireCollectionChanged("LeaveRequestCollection", leaveRequestToDelete.getAtomID(), ICollectionChangedHandler.ActionType.DELETED);
				}
				
				// Success is reported only after the cache changes and the event, so listeners
				// reloading at that point do not see the deleted item.
				onOperationFinishListener.fireSuccess();
			}
			
			@Override
			public EntityManager.ProcessCode entityCustomRequestError(RequestBase request,
					EntityRequestStatus errorType, String errorStr) {
				onOperationFinishListener.fireError(request, errorType, errorStr);
				
				return errorType == EntityRequestStatus.AUTHENTICATION_ERROR ? EntityManager.ProcessCode.PAUSE_EXECUTION : EntityManager.ProcessCode.STOP_EXECUTION;
			}
		});
	}
	
	private void sendLeaveRequest(LeaveRequest leaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener) {
		// Clears the check-only flag, because calculateDuration sets it to true on the very object
		// it is passed.
		leaveRequest.setProcessCheckOnly(false);
		CreateEntryRequest crRequest = new CreateEntryRequest(leaveRequest, "LeaveRequestCollection");
		EntityManager.getInstance().sendCustomRequest(crRequest, null, new IEntityCustomRequestHandler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void entityCustomRequestSuccess(RequestBase request, Object object) {
				ArrayList<ISDMODataEntry> entryList = (ArrayList<ISDMODataEntry>) object;
				if (entryList != null && entryList.size() == 1 && entryList.get(0) != null) {				
					// The server's entry is wrapped in a new LeaveRequest, so the caller's object
					// is not updated with the returned values.
					final LeaveRequest leaveRequest = new LeaveRequest();
					leaveRequest.attachEntity(entryList.get(0));
					// The cache is updated before the members are set. If setLeaveRequestMembers
					// then fails, the cache already holds the new item, but no CREATED event is
					// fired.
					CacheHandler.updateCache(leaveRequest.getEntityDescriptor(), leaveRequest.getItem(), false);
					
					//Clear the cached time accounts and team calendar
					CacheHandler.removeCollectionItems("TimeAccountCollection", true);
					CacheHandler.removeCollectionItems("TeamCalendarCollection", true);
					
					setLeaveRequestMembers(leaveRequest, new OnOperationFinishListener() {

						@Override
						public void onSuccess() {
							EntityManager.getInstance().fireCollectionChanged("LeaveRequestCollection", leaveRequest.getAtomID(), ICollectionChangedHandler.ActionType.CREATED);
							onEntityLoadedListener.fireSuccess(leaveRequest, false);
						}

						@Override
						public void onError(RequestBase request, EntityRequestStatus errorType,
								String errorStr) {
							onEntityLoadedListener.fireError(errorType, errorStr);
						}
						
					});
				} else {
					onEntityLoadedListener.fireError(null, AppContext.getAppContext().getString(R.string.error_message_default));
				}
			}
			
			@Override
			public EntityManager.ProcessCode entityCustomRequestError(RequestBase request,
					EntityRequestStatus status, String errorStr) {
				onEntityLoadedListener.fireError(status, errorStr);
				return status == EntityRequestStatus.AUTHENTICATION_ERROR ? EntityManager.ProcessCode.PAUSE_EXECUTION : EntityManager.ProcessCode.STOP_EXECUTION;
			}
		});
	}
	
	@Override
	public void calculateDuration(LeaveRequest leaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener) {
		// Sends the same create request as a real posting, but marked as a check only. The
		// caller's object keeps this flag set after the call.
		leaveRequest.setProcessCheckOnly(true);
		CreateEntryRequest crRequest = new CreateEntryRequest(leaveRequest, "LeaveRequestCollection");
		EntityManager.getInstance().sendCustomRequest(crRequest, null, new IEntityCustomRequestHandler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void entityCustomRequestSuccess(RequestBase request, Object object) {
				ArrayList<ISDMODataEntry> entryList = (ArrayList<ISDMODataEntry>) object;
				// An unexpected result here is reported as the default error.
				if (entryList != null && entryList.size() == 1 && entryList.get(0) != null) {
					final LeaveRequest leaveRequest = new LeaveRequest();
					leaveRequest.attachEntity(entryList.get(0));
					setLeaveRequestMembers(leaveRequest, new OnOperationFinishListener() {
						
						@Override
						public void onSuccess() {
							onEntityLoadedListener.fireSuccess(leaveRequest, false);
						}
						
						@Override
						public void onError(RequestBase request,
								EntityRequestStatus errorType, String errorStr) {
							onEntityLoadedListener.fireError(errorType, errorStr);
						}
					});	
				} else {
					onEntityLoadedListener.fireError(null, AppContext.getAppContext().getString(R.string.error_message_default));
				}
			}
				
			@Override
			public EntityManager.ProcessCode entityCustomRequestError(RequestBase request,
					EntityRequestStatus status, String errorStr) {
				onEntityLoadedListener.fireError(status, errorStr);
				return status == EntityRequestStatus.AUTHENTICATION_ERROR ? EntityManager.ProcessCode.PAUSE_EXECUTION : EntityManager.ProcessCode.STOP_EXECUTION;
			}
		});
					
	}


	/**
	 * There is no state to reset, because the class keeps nothing of its own.
	 */
	@Override
	public void clear() {

	}
}
