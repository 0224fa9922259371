package com.sap.mobile.meps.core.data;

import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

/**
 * This Entity Descriptor class helps making the repository working with a generic behavior. It
 * holds the important data required to run collection and collection item requests
 * using the generic mechanisms. It holds a type to describe which kind
 * of entity is to be retrieved, ids and filters and a class entityClass
 * telling for which data entity class the descriptor object must be used.
 * 
 */
public class EntityDescriptor {
	
	public static enum EntityType {
		ServiceDoc, Metadata, Collection, CollectionItem
	}

	/**
	 * Shared descriptors: their setters change state seen by every user of these constants.
	 */
	public static final EntityDescriptor ServiceDoc = new EntityDescriptor(
			EntityType.ServiceDoc, null, null, null, null);
	public static final EntityDescriptor Metadata = new EntityDescriptor(
			EntityType.Metadata, null, null, null, null);

	private Class<? extends DataCollectionItem> entityClass;
	private String collectionId;
	private String itemId;
	private String filter;
	private EntityType type;
	/**
	 * Defaults to false; set it when a filtered collection should be cached under its own
	 * "collection|filter" id instead of through the item mapping.
	 */
	private boolean filterInCollectionId;
	private boolean useGzip = true;

	/**
	 * Collection descriptors have no item id and item descriptors no filter; ServiceDoc and
	 * Metadata carry neither ids nor a class.
	 */
	protected EntityDescriptor(EntityType type, String collectionId,
			String itemId, String filter,
			Class<? extends DataCollectionItem> itemClass) {
		this.type = type;
		this.collectionId = collectionId;
		this.itemId = itemId;
		this.filter = filter;
		this.entityClass = itemClass;
	}
	
	public static EntityDescriptor createForCollection(String collectionId, String filter, Class<? extends DataCollectionItem> itemClass) {
		return new EntityDescriptor(EntityType.Collection, collectionId, null, filter, itemClass);
	}

	public static EntityDescriptor createForCollectionItem(String collectionId, String itemId, Class<? extends DataCollectionItem> itemClass) {
		return new EntityDescriptor(EntityType.CollectionItem, collectionId, itemId, null, itemClass);
	}

	public EntityType getEntityType() {
		return type;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public String getCollectionItemId() {
		return itemId;
	}

	public String getFilter() {
		return filter;
	}
	
	public Class<? extends DataCollectionItem> getItemClass() {
		return entityClass;
	}

	public boolean isFilterInCollectionId() {
		return filterInCollectionId;
	}

	public void setFilterInCollectionId(boolean filterInCollectionId) {
		this.filterInCollectionId = filterInCollectionId;
	}

	public boolean useGzip() {
		return useGzip;
	}

	public void setUseGzip(boolean useGzip) {
		this.useGzip = useGzip;
	}
}
