package com.sap.mobile.meps.core.bl;

import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.RequestBase;

/**
 * Listener, which can be implemented for classes, which doesn't have any callback method and needs one. It has two
 * methods - onSucess() and onError() Important! Object of this class must be created after every operation because an
 * operation can return (onSucess()/onError()) multiple times, and notifies the registered AsyncListenerManager every
 * time (with this an overridden onAllLoadedSuccess() method in the registered listener can be invoked multiple times)
 * 
 */
public abstract class OnOperationFinishListener extends AsyncListener {

    
    public OnOperationFinishListener() {
        // Without a manager only the subclass callbacks run.
        this(null);
    }
    
    public OnOperationFinishListener(AsyncListenerManager asyncListenerManager) {
        super(asyncListenerManager);
    }

    /**
     * called if errors occurred during operation
     * @param lastRequest the failed request
     * @param errorType the kind of error
     * @param errorMessage the error message
     */
    protected abstract void onError(RequestBase lastRequest, EntityRequestStatus errorType, String errorMessage);

    protected abstract void onSuccess();

    /**
     * Fire the respective callback function and inform async manager via onListenerError().
     * @param lastRequest Last reqeuest
     * @param errorType Error type
     * @param errorMessage Error Message
     */
    public final void fireError(RequestBase lastRequest, EntityRequestStatus errorType, String errorMessage) {
        onError(lastRequest, errorType, errorMessage);
        // The subclass handler runs first; the manager then records the error type and message.
        super.notifyListenerManagerOnError(errorType, errorMessage);
    }

    /**
     * Fire the respective callback function and inform async manager via onListenerSuccess(). Important! Object of this class must be created after every operation because an
     * operation can return (onSucess()) multiple times, and notifies the registered AsyncListenerManager every
     * time (with this an overridden onAllLoadedSuccess() method in the registered listener can be invoked multiple times)
     * of this class 
     */
    public final void fireSuccess() {
        onSuccess();
        // Each call increments the manager's success count, so a reused instance can make the
        // success count reach the total more than once.
        super.notifyListenerManagerOnSuccess();
    }
    

}
