/*
 * Adds to an entry the delivery address, the collection subscribed to, and the filter and select
 * options, each with a getter and a setter.
 */
package com.sap.mobile.lib.sdmparser;

/**
 * An entry that subscribes to a collection's changes, delivered to an address.
 */
public interface ISDMODataSubscriptionEntry extends ISDMODataEntry {

	public String getDeliveryAddress();

	public void setDeliveryAddress(String deliveryAddress);

	public String getCollection();

	public void setCollection(String collection);

	public String getFilter();

	public void setFilter(String filter);

	public String getSelect();

	public void setSelect(String select);
}
