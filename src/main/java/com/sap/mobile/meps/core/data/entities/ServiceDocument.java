/*
 * Service document entity from EntityFactory; attachEntity discards any entry given.
 */
package com.sap.mobile.meps.core.data.entities;

public class ServiceDocument extends EntityBase {

    @Override
    public void attachEntity(Object entity) {
    }

}
