package com.sap.mobile.meps.core.bl;

import com.sap.mobile.meps.core.data.EntityRequestStatus;

/**
 * OnEntityLoadedCallback <T> callback when asynchronous CRUD operations finished. Holds the result <T>
 */
public abstract class OnEntityLoadedListener<E> extends AsyncListener {
    
    public OnEntityLoadedListener() {
        // Without a manager the listener is not counted and notifications go nowhere.
        this(null);    
    }
    
    public OnEntityLoadedListener(AsyncListenerManager asyncListenerManager) {
        super(asyncListenerManager);
    }
    
	/**
	 * Fire the respective callback function and inform async manager via notifyListenerManagerOnSuccess().
	 * 
	 * @param entity the result.
	 * @param fromCache result was retrieved from cache or from server (only relevant for queries and mostly ignored by
	 *            applications).
	 */
	public final void fireSuccess(E entity, boolean fromCache) {
		// The subclass callback runs before the manager is told, so the manager's completion
		// callback sees the subclass's state already updated.
		onSuccess(entity, fromCache);
		super.notifyListenerManagerOnSuccess();
	}

	/**
	 * Fire the respective callback function and inform async manager via notifyListenerManagerOnError().
	 * 
	 * @param requestStatus status of the request which caused the error.
	 * @param errorMessage respective error message.
	 */
	public final void fireError(EntityRequestStatus requestStatus, String errorMessage) {
		onError(requestStatus, errorMessage);
		// Each call counts again in the manager; firing twice counts twice.
		super.notifyListenerManagerOnError(requestStatus, errorMessage);
	}

	/**
	 * Gets called after successful completion of asynchronous CRUD operation.
	 * 
	 * @param entity the result.
	 * @param fromCache result was retrieved from cache or from server (only relevant for queries and mostly ignored by
	 *            applications).
	 */
	protected abstract void onSuccess(E entity, boolean fromCache);

	/**
	 * Gets called after failure of asynchronous CRUD operation.
	 * 
	 * @param requestStatus status of the request which caused the error .
	 * @param errorMessage respective error message.
	 */
	protected abstract void onError(EntityRequestStatus requestStatus, String errorMessage);
}
