/*
 * Read-only view of one picklist entry in the picklist collection: field name, field selection id,
 * value id and value description. toString returns the description, so the entry shows as its
 * description anywhere it is turned into text.
 */
package com.sap.mobile.hcm.leaverequest.bo;

import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

public class PickList extends DataCollectionItem
{
    public static final String COLLECTION_ID     = "PickListCollection";

    private static final String FIELD_SELECTION_ID    = "FieldSelectionID";
    private static final String FIELD_NAME            = "FieldName";
    private static final String VALUE_ID              = "ValueID";
    private static final String VALUE_DESC            = "ValueDesc";

    public String getFieldName()
    {
        return getPropAsString(FIELD_NAME, null);
    }

    public String getValueID()
    {
        return getPropAsString(VALUE_ID, null);
    }

    public String getValueDesc()
    {
        // When no description is stored, the value id stands in for it.
        return getPropAsString(VALUE_DESC, getValueID());
    }

    public String getFieldSelectionID()
    {
        return getPropAsString(FIELD_SELECTION_ID, null);
    }

    @Override
    public String toString()
    {
        return getValueDesc();
    }

}
