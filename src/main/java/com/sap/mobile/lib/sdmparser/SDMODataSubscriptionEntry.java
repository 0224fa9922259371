/*
 * Models a subscription as an entry whose delivery address, collection, filter and select values
 * are stored as named properties through the inherited property accessors. The full constructor
 * applies only the non-null arguments, because every setter in this class rejects null with
 * IllegalArgumentException.
 */
package com.sap.mobile.lib.sdmparser;

public class SDMODataSubscriptionEntry extends
		SDMODataEntry implements
		ISDMODataSubscriptionEntry {

	public SDMODataSubscriptionEntry() {
	}

	public SDMODataSubscriptionEntry(String _deliveryAddress, String _collection) {
		// Passes null for the four optional values, which the full constructor then skips, so only
		// the address and the collection are set.
		this(_deliveryAddress, _collection, null, null, null, null);
	}

	public SDMODataSubscriptionEntry(String _deliveryAddress,
			String _collection, String _filterString, String _selectString,
			String _title, String _author) {
		// Null arguments are skipped rather than passed on because the setters would throw, so a
		// skipped value simply stays unset among the properties.
		if (_deliveryAddress != null) {
			setDeliveryAddress(_deliveryAddress);
		}
		if (_collection != null) {
			setCollection(_collection);
		}
		if (_filterString != null) {
			setFilter(_filterString);
		}
		if (_selectString != null) {
			setSelect(_selectString);
		}
		if (_title != null) {
			// setTitle and setAuthorName come from the superclass, so the null checks in this
			// class do not govern how they store their values.
			setTitle(_title);
		}
		if (_author != null) {
			setAuthorName(_author);
		}
	}

	protected SDMODataSubscriptionEntry(int[] _routes, String[] _values) {
		super(_routes, _values);
	}

	public SDMODataSubscriptionEntry(SDMParserDocument _document) {
		super(_document);
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataSubscriptionEntry#getDeliveryAddress()
	 */
	@Override
	public String getDeliveryAddress() {
		// The property name must match the one used in setDeliveryAddress; the same pairing of
		// names holds for each getter and setter below.
		return this.getPropertyValue("deliveryAddress");
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataSubscriptionEntry#setDeliveryAddress(java.lang.String)
	 */
	@Override
	public void setDeliveryAddress(String _deliveryAddress) {
		// Refusing null means an existing address cannot be cleared through this setter; the same
		// rule holds for collection, filter and select.
		if (_deliveryAddress == null) {
			throw new IllegalArgumentException(
					"Argument 'deliveryAddress' must not be null");
		}

		this.putPropertyValue("deliveryAddress", _deliveryAddress);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.mobile.lib.sdmparser.ISDMODataSubscriptionEntry#getCollection()
	 */
	@Override
	public String getCollection() {
		return this.getPropertyValue("collection");
	}

	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataSubscriptionEntry#setCollection(java.lang.String)
	 */
	@Override
	public void setCollection(String _collection) {
		if (_collection == null) {
			throw new IllegalArgumentException(
					"Argument 'collection' must not be null");
		}

		this.putPropertyValue("collection", _collection);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataSubscriptionEntry#getFilter()
	 */
	@Override
	public String getFilter() {
		return this.getPropertyValue("filter");
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataSubscriptionEntry#setFilter(java.lang.String)
	 */
	@Override
	public void setFilter(String filterString) {
		if (filterString == null) {
			throw new IllegalArgumentException(
					"Argument 'filterString' must not be null");
		}
		
		// The filter text is stored as given, with no validation or encoding, and the same is true
		// of select below.
		this.putPropertyValue("filter", filterString);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataSubscriptionEntry#getSelect()
	 */
	@Override
	public String getSelect() {
		return this.getPropertyValue("select");
	}
	
	/* (non-Javadoc)
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataSubscriptionEntry#setSelect(java.lang.String)
	 */
	@Override
	public void setSelect(String selectString) {
		if (selectString == null) {
			throw new IllegalArgumentException(
					"Argument 'selectString' must not be null");
		}
		
		this.putPropertyValue("select", selectString);
	}
}
