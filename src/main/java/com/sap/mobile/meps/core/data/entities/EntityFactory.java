package com.sap.mobile.meps.core.data.entities;

import com.sap.mobile.meps.core.data.EntityDescriptor;

/**
 * EntityFactory as the producer of entities.
 */
public final class EntityFactory {

    /**
     * Create a given type entry by parsing an incoming entry.
     * 
     * @param type
     * The requested output object type.
     * @param itemType
     * The type to be used in case the requested object type is CollectionItem.
     * @param sdmEntity
     * The incoming <code>ISDMODataEntry</code> associated with the requested
     * object.
     * @return The object as derived from EntityBase. If this method was invoked
     *         with null sdmEntity, null will be returned.
     */
    public static EntityBase create(EntityDescriptor.EntityType type,
            Class<? extends DataCollectionItem> itemType,
            Object sdmEntity) {

        // return null object if no sdmEntity is provided.
        if (sdmEntity == null) {
            // A null source always yields null, even for types that ignore the attached entity.
            return null;
        }

        EntityBase result = null;

        switch (type) {
            case ServiceDoc:
                result = new ServiceDocument();
                break;

            case Metadata:
                result = new Metadata();
                break;

            case Collection:
                // The collection keeps itemType for building its elements; null here makes later
                // item access fail.
                result = new DataCollection(itemType);
                break;

            case CollectionItem:
                if (itemType != null) {
                    try {
                        // Custom item types need a public no-argument constructor; reflection
                        // errors are rethrown unchecked.
                        result = itemType.newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                } else {
                    result = new DataCollectionItem();
                }
                break;

            // Unhandled types give null, and nothing is attached.
            default:
                break;
        }

        if (result != null) {
            // The entity is attached only after construction, so constructors must not rely on it.
            result.attachEntity(sdmEntity);
        }
        
        return result;
    }

}
