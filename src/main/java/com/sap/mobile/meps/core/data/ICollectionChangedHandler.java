/*
 * Callback told which entry of which collection was created, updated, deleted or otherwise
 * changed.
 */
package com.sap.mobile.meps.core.data;

public interface ICollectionChangedHandler {
    public void onCollectionChanged(String collId, String entryId, ActionType type) ;

    public enum ActionType {
        CREATED,
        UPDATED,
        DELETED,
        OTHER
    }
}
