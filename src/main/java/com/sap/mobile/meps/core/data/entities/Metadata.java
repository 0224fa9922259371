/*
 * Entity that EntityFactory creates for metadata; attachEntity ignores the entry it receives.
 */
package com.sap.mobile.meps.core.data.entities;

public class Metadata extends EntityBase {

    public static final String VISIBLE_ATTRIBUTE = "gp:visible-in-detail";

    @Override
    public void attachEntity(Object entity) {
    }

}
