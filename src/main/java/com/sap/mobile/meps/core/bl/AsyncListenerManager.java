package com.sap.mobile.meps.core.bl;

import com.sap.mobile.meps.core.data.EntityRequestStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the results of registered {@link AsyncListener}s. After subscribeForNotification() has been called,
 * onAllLoadedSuccess() is invoked once all registered listeners finished successfully, or onAllLoadedError()
 * with the collected error types and error messages once all of them finished and at least one failed.
 * 
 */
public abstract class AsyncListenerManager {
    private int mListenerCount = 0;
    private int mListenerFinishedSuccessCount = 0;
    private int mListenerFinishedErrorCount = 0;
    private boolean mSubscribed = false;
    private List<String> mErrorStrings = new ArrayList<String>();
    private List<EntityRequestStatus> mErrorTypes = new ArrayList<EntityRequestStatus>();
    
    public AsyncListenerManager() {
    }
    
    private boolean getMSubscribed(){
        return mSubscribed;
    }

    private void setMSubscribed(boolean val){
        mSubscribed = val;
    }
    

    /**
     * Increments the count of registered {@link AsyncListener}s. This method should be called from the constructor of {@link AsyncListener}
     */
    public final void incrementListenerCount() {
        // Not synchronized, unlike the finish counters, so listeners should be built on one thread
        // before subscribing.
        mListenerCount++;
    }

    /**
     * Is called when one of the registered {@link AsyncListener}s completed successfully.
     */
    public final synchronized void onListenerSuccess() {
    	mListenerFinishedSuccessCount++;
    	// Results arriving before subscription are only counted; subscribeForNotification checks
    	// them later.
    	if(getMSubscribed()){
    	    checkListeners();
    	}
    }

    /**
     * Is called when one of the registered {@link AsyncListener}s aborted with an error.
     */
    public final synchronized void onListenerError(EntityRequestStatus errorType, String error) {
    	mListenerFinishedErrorCount++;
    	

    	mErrorStrings.add(error);
    	mErrorTypes.add(errorType);
    	if(getMSubscribed()){
    	    checkListeners();
    	}
    }

    /**
     * Is called by onListenerSuccess() and onListenerError() to check, if a callback to the registered execution listener is required.
     */
    private synchronized void checkListeners() {
        // Success needs every registered listener to succeed; e.g. 3 registered and 3 succeeded.
        if (mListenerCount == mListenerFinishedSuccessCount) {
            setMSubscribed(false);
            onAllLoadedSuccess();
        } else if (mListenerCount <= mListenerFinishedErrorCount+mListenerFinishedSuccessCount) {
            // An authentication error keeps the manager subscribed, so a later retry result can
            // trigger another callback.
            if (!mErrorTypes.contains(EntityRequestStatus.AUTHENTICATION_ERROR)) {
                setMSubscribed(false);
            }
            onAllLoadedError(mErrorTypes, mErrorStrings);
            if (mErrorTypes.contains(EntityRequestStatus.AUTHENTICATION_ERROR)) {
                // Removes only the first authentication error; the counters and error strings are
                // not reset.
                mErrorTypes.remove(EntityRequestStatus.AUTHENTICATION_ERROR);
            }
        }
    }


    /**
     * to notify this {@link AsyncListenerManager}, that all {@link AsyncListener}s are registered.
     * This should be called after all registered listeners list is created, usually when the list
     * of registered {@link AsyncListener} was fully initialized / constructed.
     */
    public final void subscribeForNotification() {
        setMSubscribed(true);
        // Checks at once, so a manager whose listeners have all finished (or with none registered)
        // reports success immediately.
        checkListeners();
    }

    /**
     * this gets called, when all {@link AsyncListener} finished without error.
     */
    protected abstract void onAllLoadedSuccess();
    
    /**
     * this gets called, when all registered loaders has finished and at least one of them failed.
     * 
     * @param errorTypes the error types of the failed {@link AsyncListener}s
     * @param errorMsg the error messages.
     */
    protected abstract void onAllLoadedError(List<EntityRequestStatus> errorTypes, List<String> errorMsg);

}
