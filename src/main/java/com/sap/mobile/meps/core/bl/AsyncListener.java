package com.sap.mobile.meps.core.bl;

import com.sap.mobile.meps.core.data.EntityRequestStatus;

/**
 * Base class for callback like interfaces, which can be registered in {@link AsyncListenerManager}. Such Listeners can be registered
 * during construction of instances of this class. In any case notification is sent to the
 * {@link AsyncListenerManager} to tell the result (success or error).
 * 
 */
public abstract class AsyncListener {
    private AsyncListenerManager mAsyncListenerManager;

    public AsyncListener(AsyncListenerManager asyncListenerManager) {
        // Registration happens in the constructor, so every listener must exist before
        // subscribeForNotification or it is counted late.
        mAsyncListenerManager = asyncListenerManager;
        if (mAsyncListenerManager != null) {
            mAsyncListenerManager.incrementListenerCount();
        }
    }

    /**
     * Used by subclasses to notify the {@link AsyncListenerManager} of the successfully ending operation of this listener.
     */
    protected final void notifyListenerManagerOnSuccess() {
        // Without a manager, notifications are dropped and only the subclass callback runs.
        if (mAsyncListenerManager != null) {
            mAsyncListenerManager.onListenerSuccess();
        }
    }

    /**
     * Used by subclasses to notify the {@link AsyncListenerManager} of some error occurred in this listener.
     * 
     * @param errorType errorType of the subclass
     * @param error error message
     */
    protected final void notifyListenerManagerOnError(EntityRequestStatus errorType, String error) {
        if (mAsyncListenerManager != null) {
            mAsyncListenerManager.onListenerError(errorType, error);
        }
    }

}
