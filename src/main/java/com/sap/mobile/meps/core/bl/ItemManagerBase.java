package com.sap.mobile.meps.core.bl;

import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityQuery;
import com.sap.mobile.meps.core.data.EntityQueryOptions;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.IEntityQueryHandler;
import com.sap.mobile.meps.core.data.entities.DataCollection;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;
import com.sap.mobile.meps.core.data.entities.EntityBase;

import java.util.List;

/**
 * this class is for getting data from SMP via {@link EntityQuery}. Get a item list or a special item
 * 
 * @param <E> the class used as item type
 * 
 */
public abstract class ItemManagerBase<E extends DataCollectionItem> {

    /**
     * Override this method to get the {@link DataCollectionItem} class for this Manager
     * @return the class type of this manager
     */
    protected abstract Class<? extends DataCollectionItem> getItemClass();

    /**
     * Override this method to get the {@link DataCollectionItem} for this Manager
     * @return the id for collection of items
     */
    protected abstract String getItemCollectionID();


    /**
     * fetch all items matching the getItemClass() without forcing a server fetch.
     * 
     * @param listener {@link OnEntityLoadedListener} for async callback
     */
    protected void getAllItems(OnEntityLoadedListener<List<E>> listener) {
        // Defaults to no filter and no forced server fetch.
        getAllItems(listener, false);
    }

    /**
     * fetch all items matching the getItemClass() either from cache or from server, depending on forced.
     * 
     * @param listener {@link OnEntityLoadedListener} for async callback
     * @param forced either force server fetch (true) or a normal get (false)
     */
    protected void getAllItems(OnEntityLoadedListener<List<E>> listener, boolean forced) {
        getAllItems(listener, null, forced);
    }



    /**
     * fetch all items matching the getItemClass() without forcing a server fetch.
     * @param listener {@link OnEntityLoadedListener} for async callback
     * @param oDataFilter any valid OData filter string, e.g. $filter=length gt 42 or null if no filter is wanted
     */
    protected void getAllItems(OnEntityLoadedListener<List<E>> listener, String oDataFilter) {
        getAllItems(listener, oDataFilter, false);
    }


    /**
     * fetch all items matching the getItemClass() either from cache or from server, depending on forced.
     * @param listener {@link OnEntityLoadedListener} for async callback
     * @param oDataFilter any valid OData filter string, e.g. $filter=length gt 42 or null if no filter is wanted
     * @param forced either force server fetch (true) or a normal get (false)
     */
    @SuppressWarnings("unchecked")
    protected void getAllItems(final OnEntityLoadedListener<List<E>> listener, String oDataFilter, boolean forced) {
        // The query chains service document, metadata and the collection, sharing one set of
        // options.
        EntityQueryOptions queryOptions = new EntityQueryOptions(forced, true, true);
        EntityQuery entityQuery = new EntityQuery(EntityDescriptor.ServiceDoc, queryOptions).
                addNext(EntityDescriptor.Metadata, queryOptions).
                addNext(EntityDescriptor.createForCollection(getItemCollectionID(), oDataFilter == null ? "" : oDataFilter, getItemClass()), queryOptions);

        EntityManager.getInstance().query(entityQuery, new IEntityQueryHandler() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public boolean entityQuerySuccess(EntityDescriptor request, EntityBase result, boolean isLastResult, boolean fromCache) {
                // Only the last result of the chain holds the collection; earlier steps (service
                // document, metadata) are ignored.
                if (isLastResult && result == null) {
                    listener.fireError(null, "Entity is null");
                } else if (isLastResult) {
                    List<E> items = ((DataCollection) result).getItems();
                    // fromCache is always reported as false, whatever the query says.
                    listener.fireSuccess(items, false);
                }
                return true;
            }

            @Override
            public EntityManager.ProcessCode entityQueryError(EntityDescriptor query, EntityRequestStatus requestStatus, String errorMessage,
                    boolean isLastResult) {
                listener.fireError(requestStatus, errorMessage);
                // Authentication errors pause the query so it can continue; any other error stops
                // it. The listener is told of each error.
                return requestStatus == EntityRequestStatus.AUTHENTICATION_ERROR ? EntityManager.ProcessCode.PAUSE_EXECUTION
                        : EntityManager.ProcessCode.STOP_EXECUTION;
            }
        });

    }

    /**
     * Get the special entity of generic typ fom the result set of getAllItems identified by a property value.
     * @param propName the (attribute) name where the wanted value identifies the entity
     * @param propValue the value of the attribute
     * @param listener {@link OnEntityLoadedListener} for async callback
     */
    protected void getItem(String propName, String propValue, OnEntityLoadedListener<E> listener) {
        getItem(propName, propValue, listener, false, null, false);
    }

    /**
     * Get the special entity of generic typ fom the result set of getAllItems identified by a property value.
     * @param propName the (attribute) name where the wanted value identifies the entity
     * @param propValue the value of the attribute
     * @param listener {@link OnEntityLoadedListener} for async callback
     * @param nullOk if no entity with id is found either call success (true) or error (false)
     */
    protected void getItem(String propName, String propValue, OnEntityLoadedListener<E> listener, boolean nullOk) {
        getItem(propName, propValue, listener, nullOk, null, false);
    }

    /**
     * Get the special entity of generic typ fom the result set of getAllItems identified by a property value.
     * @param propName the (attribute) name where the wanted value identifies the entity
     * @param propValue the value of the attribute
     * @param listener {@link OnEntityLoadedListener} for async callback
     * @param nullOk if no entity with id is found either call success (true) or error (false)
     * @param forced either force server fetch (true) or a normal get (false)
     */
    protected void getItem(String propName, String propValue, OnEntityLoadedListener<E> listener, boolean nullOk, boolean forced) {
        getItem(propName, propValue, listener, nullOk, null, forced);
    }

    /**
     * Get the special entity of generic typ fom the result set of getAllItems identified by a property value.
     * @param propName the (attribute) name where the wanted value identifies the entity
     * @param propValue the value of the attribute
     * @param listener {@link OnEntityLoadedListener} for async callback
     * @param nullOk if no entity with id is found either call success (true) or error (false)
     * @param oDataFilter any valid OData filter string, e.g. $filter=length gt 42 or null if no filter is wanted
     */
    protected void getItem(String propName, String propValue, OnEntityLoadedListener<E> listener, boolean nullOk,
            String oDataFilter) {
        getItem(propName, propValue, listener, nullOk, oDataFilter, false);
    }

    /**
     * Get the special entity of generic typ fom the result set of getAllItems identified by a property value.
     * @param propName the (attribute) name where the wanted value identifies the entity
     * @param propValue the value of the attribute
     * @param listener {@link OnEntityLoadedListener} for async callback
     * @param nullOk if no entity with id is found either call success (true) or error (false)
     * @param oDataFilter any valid OData filter string, e.g. $filter=length gt 42 or null if no filter is wanted
     * @param forced either force server fetch (true) or a normal get (false)
     */
    protected void getItem(final String propName, final String propValue, final OnEntityLoadedListener<E> listener, final boolean nullOk,
            String oDataFilter, boolean forced) {
        OnEntityLoadedListener<List<E>> allItemsLoadedListener = new OnEntityLoadedListener<List<E>>() {
            @Override
            public void onSuccess(List<E> results, boolean fromCache) {
                E moi = null;
                // The first item whose property equals propValue wins; later matches are ignored,
                // and items without the property never match.
                for (E item : results) {
                    String value = item.getItem().getPropertyValue(propName);
                    if (value != null && value.equals(propValue)) {
                        moi = item;
                        break;
                    }
                }
                if (moi == null && !nullOk) {
                    // The error is reported with a null status, so handlers must accept a null
                    // EntityRequestStatus.
                    listener.fireError(null, "Entity not found!(propName:"+propName+",propValue:"+propValue+")");
                } else {
                    // With nullOk a missing match is delivered as a null entity.
                    listener.fireSuccess(moi, fromCache);
                }
            }

            @Override
            public void onError(EntityRequestStatus status, String error) {
                listener.fireError(status, error);
            }
        };
        getAllItems(allItemsLoadedListener, oDataFilter, forced);
    }

}
