package com.sap.mobile.meps.core.data.entities;

/**
 * Base of all entity wrappers; EntityFactory creates each instance first, then attaches the parsed
 * source.
 */
public abstract class EntityBase {

    /**
     * Attach an entry to this entity. Invoked internally.
     * 
     * @param entity
     * The entity to be attached.
     */
    public abstract void attachEntity(Object entity);

}
