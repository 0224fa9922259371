/*
 * Simulates the leave request backend by keeping every loaded leave request in an in-memory list.
 * The list is filled by one EntityManager query in getAllLeaveRequests, which init triggers
 * through reloadLeaveRequestListFromServer. After that, reads, creates, updates and deletes work
 * on the list, and most writes sleep one second on an AsyncTask to imitate a round trip. Create,
 * update and delete then announce the change on LeaveRequestCollection so observers can refresh.
 * Read results are filtered by a shared static time frame, can be stripped of leaves that a
 * request already refers to, and are sorted by last change date.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.bl.AsyncListenerManager;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityQuery;
import com.sap.mobile.meps.core.data.EntityQueryOptions;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.ICollectionChangedHandler;
import com.sap.mobile.meps.core.data.IEntityQueryHandler;
import com.sap.mobile.meps.core.data.RequestBase;
import com.sap.mobile.meps.core.data.entities.DataCollection;
import com.sap.mobile.meps.core.data.entities.EntityBase;
import com.sap.mobile.meps.core.util.DateAndTime;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class DemoLeaveRequestManager extends LeaveRequestManager
{

    /**
     * Cache of every request and leave from the last load. Reads scan it, writes change it in
     * place, and reload or clear empties it. Single lookups return copies, but list results hold
     * the cached objects themselves.
     */
    private List<LeaveRequest> mLeaveRequests;
    /**
     * Set by clear so the next getAllLeaveRequests queries the collection again even when
     * fromServer is false. It is reset as soon as that query starts.
     */
    private boolean mApplicationReseted = false;

    @Override
    public void init(final OnOperationFinishListener onOperationFinishListener)
    {
        // Must exist before reloadLeaveRequestListFromServer runs, because that method clears it
        // first.
        mLeaveRequests = new ArrayList<LeaveRequest>();

        // Passing null installs the default time frame.
        setTimeFrame(null);
        reloadLeaveRequestListFromServer(new OnEntityLoadedListener<List<LeaveRequest>>()
        {
            @Override
            protected void onSuccess(List<LeaveRequest> entity, boolean isFromCache)
            {
                // The loaded list only fills the cache; the caller learns only that loading
                // finished.
                onOperationFinishListener.fireSuccess();
            }

            @Override
            protected void onError(EntityRequestStatus requestStatus, String errorMessage)
            {
                onOperationFinishListener.fireError(null, requestStatus, errorMessage);
            }
        });
    }

    @Override
    public void getLeave(String leaveKey, GregorianCalendar timeFrame, OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener)
    {
        for (LeaveRequest leaveRequest : mLeaveRequests)
        {
            // Only a recorded leave counts, as in the online manager; the list's loading set its members.
            if (LeaveRequest.LEAVEREQUEST_TYPE_LEAVE.equals(leaveRequest.getLeaveRequestType()) && leaveKey.equals(leaveRequest.getLeaveKey()))
            {
                // A copy is handed out, so edits by the caller don't touch the cached entry.
                onEntityLoadedListener.fireSuccess(new LeaveRequest(leaveRequest), true);
                return;
            }
        }

        // Passes null to the listener when nothing matches.
        onEntityLoadedListener.fireSuccess(null, true);
    }

    /**
     * Updates the new Leave and passes the result to onEntityLoadedListener
     *
     * @param theLeaveRequest         the new LeaveRequest
     * @param onEntityLoadedListener the listener for the result
     */
    @Override
    public void updateLeaveRequest(final LeaveRequest theLeaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener)
    {
        // Runs the fake save off the UI thread. doInBackground changes the cache, and
        // onPostExecute notifies the listener and observers afterwards on the UI thread.
        AsyncTask<Void, Void, Void> queueRequest = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                calculateDurationsValue(theLeaveRequest);

                // Finds the position of the cached entry with the same atom ID. The old object is
                // removed and the passed one appended, so the updated request moves to the end of
                // the cache; read results are sorted again anyway.
                int index = 0;
                for (LeaveRequest leaveRequest : mLeaveRequests)
                {
                    if (leaveRequest.getAtomID().equals(theLeaveRequest.getAtomID()))
                    {
                        break;
                    }
                    index++;
                }
                mLeaveRequests.remove(index);

                // Stamps the change time and marks the request as sent again, the same way
                // createLeaveRequest treats new ones.
                theLeaveRequest.setLastChangeDateTime();
                theLeaveRequest.setStatusCode("SENT");
                theLeaveRequest.setStatusName(AppContext.getAppContext().getString(R.string.leaverequest_status_sent));
                
                mLeaveRequests.add(theLeaveRequest);
                SystemClock.sleep(1000); // faking server communication, 1sec

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                // The listener gets the result, with isFromCache false, before observers of
                // LeaveRequestCollection hear of the update.
                onEntityLoadedListener.fireSuccess(theLeaveRequest, false);
                EntityManager.getInstance().fireCollectionChanged("LeaveRequestCollection", theLeaveRequest.getAtomID(), ICollectionChangedHandler.ActionType.UPDATED);

                super.onPostExecute(result);
            }
        };
        queueRequest.execute();
    }

    @Override
    public void cancelLeave(final LeaveRequest newLeaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener)
    {
        // Leaves the cache unchanged and returns the given request as the result.
        onEntityLoadedListener.fireSuccess(newLeaveRequest, false);
    }

    @Override
    public void updateLeave(final LeaveRequest newLeaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener)
    {
        // Like cancelLeave, returns the request unchanged without touching the cache.
        onEntityLoadedListener.fireSuccess(newLeaveRequest, false);
    }


    /**
     * Static, so every instance shares one time frame. filterByTimeFrame keeps only requests that
     * start strictly after it.
     */
    private static GregorianCalendar mTimeFrame = null;


    @Override
    public void setTimeFrame(GregorianCalendar timeFrame)
    {
        if (timeFrame == null)
        {
            // Default boundary used when none is given. The month argument of GregorianCalendar is
            // zero-based.
            mTimeFrame = new GregorianCalendar(2012, 0, 1);
        }
        else
        {
            mTimeFrame = timeFrame;
        }
    }

    @Override
    public GregorianCalendar getTimeFrame()
    {
        if (mTimeFrame == null)
        {
            // Installs the default lazily, so filtering works even before init or setTimeFrame has
            // run.
            setTimeFrame(null);
        }

        return mTimeFrame;
    }

    @Override
    public void calculateDuration(final LeaveRequest leaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener)
    {
        // Computes the durations on a background thread with the one-second fake delay, then
        // reports on the UI thread. The cache is not touched.
        AsyncTask<Void, Void, Void> request = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                calculateDurationsValue(leaveRequest);
                SystemClock.sleep(1000); // faking server communication, 1sec

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                onEntityLoadedListener.fireSuccess(leaveRequest, true);
                super.onPostExecute(result);
            }
        };
        request.execute();
    }

    /**
     * Writes both duration fields into the given request in place. The +1 makes the range count
     * both its first and its last day.
     */
    private void calculateDurationsValue(final LeaveRequest leaveRequest)
    {
        GregorianCalendar startDate = leaveRequest.getStartDateTime();
        GregorianCalendar endDate = leaveRequest.getEndDateTime();

        // every day of the range counts as a working day of 8 hours
        int days = DateAndTime.getDayDiff(endDate, startDate) + 1;

        // Example: where getDayDiff returns 4, days is 5, giving 5 working days and 40.0 hours. A
        // single-day request, with a diff of 0, gets 1 day and 8.0 hours.
        leaveRequest.setWorkingDaysDuration(days);
        leaveRequest.setWorkingHoursDuration(days * 8.0);
    }

    @Override
    public void createLeaveRequest(final LeaveRequest leaveRequest, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener)
    {
        AsyncTask<Void, Void, Void> request = new AsyncTask<Void, Void, Void>()
        {

            @Override
            protected Void doInBackground(Void... params)
            {
                // Both the submission and the change time are stamped now. New requests start as
                // sent with both action indicators set to true.
                leaveRequest.setFirstSubmissionDateTime();
                leaveRequest.setLastChangeDateTime();
                leaveRequest.setStatusCode("SENT");
                leaveRequest.setActionDeleteInd(true);
                leaveRequest.setActionModifyInd(true);
                leaveRequest.setStatusName(AppContext.getAppContext().getString(R.string.leaverequest_status_sent));

                calculateDurationsValue(leaveRequest);

                // Added to the cache, so later reads include it when its start date lies after the
                // time frame.
                mLeaveRequests.add(leaveRequest);
                SystemClock.sleep(1000); // faking server communication, 1sec

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                onEntityLoadedListener.fireSuccess(leaveRequest, true);
                // CREATED is announced after the listener has been told, on the UI thread.
                EntityManager.getInstance().fireCollectionChanged("LeaveRequestCollection", leaveRequest.getAtomID(), ICollectionChangedHandler.ActionType.CREATED);

                super.onPostExecute(result);
            }
        };
        request.execute();
    }

    @Override
    public void deleteLeaveRequest(final LeaveRequest theLeaveRequest, final OnOperationFinishListener onOperationFinishListener)
    {
        // Linear scan by atom ID. find records a hit, so index is used only when it points at a
        // match.
        int index = 0;
        boolean find = false;
        for (LeaveRequest leaveRequest : mLeaveRequests)
        {
            if (leaveRequest.getAtomID().equals(theLeaveRequest.getAtomID()))
            {
                find = true;
                break;

            }
            index++;
        }

        if (find)
        {
            mLeaveRequests.remove(index);
            onOperationFinishListener.fireSuccess();
            EntityManager.getInstance().fireCollectionChanged("LeaveRequestCollection", theLeaveRequest.getAtomID(), ICollectionChangedHandler.ActionType.DELETED);
        }
        else
        {
            // No match: the error carries no request and no status, only the localized not-found
            // message. Nothing is removed and nothing is announced.
            onOperationFinishListener.fireError(null, null, AppContext.getAppContext().getString(R.string.error_message_offline_mode_leaverequest_not_found));
        }
    }

    @Override
    public void reloadLeaveRequestListFromServer(OnEntityLoadedListener<List<LeaveRequest>> onEntityLoadedListener)
    {
        // Clearing first keeps the query from adding duplicates, because its result is appended to
        // the cache.
        mLeaveRequests.clear();
        getAllLeaveRequests(onEntityLoadedListener, true);
    }

    @Override
    public void getAllLeaveRequests(final OnEntityLoadedListener<List<LeaveRequest>> onEntityLoadedListener, boolean fromServer, final boolean includeLeaves)
    {
        synchronized (mLeaveRequests)
        {
            if (fromServer || mApplicationReseted)
            {
                mApplicationReseted = false;

                // The collection step uses the local options; the service document and metadata
                // steps use the remote ones.
                EntityQueryOptions localGoodOptions = new EntityQueryOptions(true, true, false);
                EntityQueryOptions remoteGoodOptions = new EntityQueryOptions(false, true, true);

                // Chains the service document, the metadata and then LeaveRequestCollection in one
                // query. Only the result flagged isLast is handled below; earlier results just
                // return true.
                EntityQuery query = new EntityQuery(EntityDescriptor.ServiceDoc, remoteGoodOptions).addNext(EntityDescriptor.Metadata, remoteGoodOptions).addNext(EntityDescriptor.createForCollection("LeaveRequestCollection", "", LeaveRequest.class), localGoodOptions);
                EntityManager.getInstance().query(query, new IEntityQueryHandler()
                {

                    @Override
                    public boolean entityQuerySuccess(EntityDescriptor id, EntityBase entity, boolean isLast, boolean isFromCache)
                    {
                        if (isLast)
                        {

                            // Appends to the cache. Reload clears it beforehand, and clear empties
                            // it before a reset load.
                            mLeaveRequests.addAll(((DataCollection) entity).getItems());

                            // The filtered list holds the same objects as the cache, so members
                            // set in the loop below also show up in it when the manager reports.
                            final List<LeaveRequest> leaveRequestList = new ArrayList<LeaveRequest>();

                            if (includeLeaves)
                            {
                                leaveRequestList.addAll(filterByTimeFrame(mLeaveRequests));
                            }
                            else
                            {
                                leaveRequestList.addAll(removeLeaves(filterByTimeFrame(mLeaveRequests)));
                            }

                            // Gathers the outcome of every setLeaveRequestMembers call. On success
                            // the list is sorted and delivered; on failure the listener receives
                            // only the joined error strings, with a null status.
                            AsyncListenerManager asyncListenerManager = new AsyncListenerManager()
                            {
                                @Override
                                protected void onAllLoadedSuccess()
                                {
                                    sortByLastChangeDate(leaveRequestList, false);

                                    onEntityLoadedListener.fireSuccess(leaveRequestList, true);
                                }

                                @Override
                                protected void onAllLoadedError(List<EntityRequestStatus> errorTypes, List<String> errorStrings)
                                {
                                    onEntityLoadedListener.fireError(null, errorStrings.toString());
                                }
                            };

                            // Every loaded request gets its type and approver, so a later time frame's rows show them too.
                            for (final LeaveRequest leaveRequest : mLeaveRequests)
                            {
                                setLeaveRequestMembers(leaveRequest, new OnOperationFinishListener(asyncListenerManager)
                                {
                                    // Empty on purpose: outcomes are gathered through the
                                    // asyncListenerManager given to the constructor.
                                    @Override
                                    public void onSuccess()
                                    {

                                    }

                                    @Override
                                    public void onError(RequestBase request, EntityRequestStatus errorType, String errorStr)
                                    {

                                    }
                                });
                            }

                            // Subscribing after the loop means every member request is registered
                            // with the manager first.
                            asyncListenerManager.subscribeForNotification();
                        }

                        return true;
                    }

                    @Override
                    public EntityManager.ProcessCode entityQueryError(EntityDescriptor id, EntityRequestStatus errorType, String errorStr, boolean isLast)
                    {
                        onEntityLoadedListener.fireError(errorType, errorStr);
                        // The listener is told of every error. Authentication errors pause the
                        // query chain, and any other error stops it.
                        return (errorType == EntityRequestStatus.AUTHENTICATION_ERROR) ? EntityManager.ProcessCode.PAUSE_EXECUTION : EntityManager.ProcessCode.STOP_EXECUTION;
                    }
                });
            }
            else
            {
                // Cached read: the same filtering and sorting as after a load, delivered
                // synchronously.
                List<LeaveRequest> leaveRequestList = new ArrayList<LeaveRequest>();

                if (includeLeaves)
                {
                    leaveRequestList.addAll(filterByTimeFrame(mLeaveRequests));
                }
                else
                {
                    leaveRequestList.addAll(removeLeaves(filterByTimeFrame(mLeaveRequests)));
                }
                sortByLastChangeDate(leaveRequestList, false);

                onEntityLoadedListener.fireSuccess(leaveRequestList, true);
            }
        }
    }

    private List<LeaveRequest> filterByTimeFrame(List<LeaveRequest> leaveRequests)
    {
        List<LeaveRequest> filteredList = new ArrayList<LeaveRequest>();
        for (LeaveRequest leaveRequest : leaveRequests)
        {
            // Strictly after, so a request that starts exactly at the time frame is left out.
            if (leaveRequest.getStartDateTime().after(getTimeFrame()))
            {
                filteredList.add(leaveRequest);
            }
        }

        return filteredList;
    }

    /**
     * Removes leaves from a List of LeaveRequests and returns the filtered List
     *
     * @param leaveRequests the actual List with LeaveRequests
     * @return a filtered List with LeaveRequests, without the leaves
     */
    private List<LeaveRequest> removeLeaves(List<LeaveRequest> leaveRequests)
    {
        List<LeaveRequest> leaveRequestList = new ArrayList<LeaveRequest>();
        List<String> leaveKeys = new ArrayList<String>();

        // The first pass collects the keys of real requests, meaning those whose type is set and
        // is not "0". A leave's null key is never collected, so such leaves are always kept.
        for (LeaveRequest leaveRequest : leaveRequests)
        {
            if (leaveRequest.getLeaveRequestType() != null && !leaveRequest.getLeaveRequestType().equals("0") && leaveRequest.getLeaveKey() != null)
            {
                leaveKeys.add(leaveRequest.getLeaveKey());
            }
        }

        // The second pass keeps every real request, but keeps a leave (type null or "0") only if
        // its key was not collected. Example: a request of type "1" with key K and a leave of type
        // "0" with key K leave only the request.
        for (LeaveRequest leaveRequest : leaveRequests)
        {
            if (leaveRequest.getLeaveRequestType() != null && !leaveRequest.getLeaveRequestType().equals("0"))
            {
                leaveRequestList.add(leaveRequest);
            }
            else
            {
                // keep the leave only if no leave request refers to its key
                if (!leaveKeys.contains(leaveRequest.getLeaveKey()))
                {
                    leaveRequestList.add(leaveRequest);
                }
            }
        }
        return leaveRequestList;
    }

    @Override
    public void getLeaveRequest(final String atomID, final OnEntityLoadedListener<LeaveRequest> onEntityLoadedListener)
    {
        // Stays null when no atom ID matches, and null is then passed to the listener.
        LeaveRequest foundLeaveRequest = null;

        for (LeaveRequest leaveRequest : mLeaveRequests)
        {
            if (leaveRequest.getAtomID().equals(atomID))
            {
                foundLeaveRequest = new LeaveRequest(leaveRequest);
                break;
            }
        }

        onEntityLoadedListener.fireSuccess(foundLeaveRequest, true);
    }

    @Override
    public void clear()
    {
        // Empties the cache and sets the flag under the same lock that getAllLeaveRequests takes,
        // so the next read reloads regardless of fromServer.
        synchronized (mLeaveRequests)
        {
            mLeaveRequests.clear();
            mApplicationReseted = true;
        }

    }
}
