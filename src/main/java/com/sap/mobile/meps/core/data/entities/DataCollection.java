package com.sap.mobile.meps.core.data.entities;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of OData entries and hands out typed item views built on demand, so each call
 * creates fresh wrapper objects.
 */
public class DataCollection extends EntityBase {

    private List<ISDMODataEntry> items = null;
    private Class<? extends DataCollectionItem> collectionItemClass = null;

    /**
     * 
     * @param collectionItemClass
     * The collection element item derived type.
     */
    public DataCollection(Class<? extends DataCollectionItem> collectionItemClass) {
        this.collectionItemClass = collectionItemClass;
    }

    @Override
    public void attachEntity(Object entity) {
        // Unchecked cast: a non-list entity fails here with ClassCastException; null becomes an
        // empty list so counts and lookups never see null.
        this.items = (List<ISDMODataEntry>) entity;
        if (this.items == null) {
            this.items = new ArrayList<ISDMODataEntry>();
        }
    }

    /**
     * 
     * @return The number of items in the collection.
     */
    public int getItemCount() {
        // Throws NullPointerException if called before attachEntity, since items starts null.
        return this.items.size();
    }

    /**
     * 
     * @return The first item in the collection. Null will be returned when
     *         there is no items.
     */
    @SuppressWarnings("unchecked")
    public <T extends DataCollectionItem> T getFirstItem() {
        return this.items.size() > 0 ? (T) getItem(0) : null;
    }

    /**
     * 
     * @return The item list.
     */
    @SuppressWarnings("unchecked")
    public <T extends DataCollectionItem> List<T> getItems() {
        ArrayList<T> result = new ArrayList<T>(this.items.size());
        for (int i = 0; i < this.items.size(); i++) {
            // Each element is a new wrapper around the same underlying entry, so edits through one
            // wrapper show in the others.
            result.add((T) getItem(i));
        }
        return result;
    }

    /**
     * 
     * @param index
     * The zero based index of the item to be returned.
     * @return The item.
     */
    @SuppressWarnings("unchecked")
    private <T extends DataCollectionItem> T getItem(int index) {
        try {
            // The item class needs an accessible no-argument constructor; reflection failures are
            // rethrown unchecked.
            T item = (T) this.collectionItemClass.newInstance();
            item.attachEntity(this.items.get(index));
            return item;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
