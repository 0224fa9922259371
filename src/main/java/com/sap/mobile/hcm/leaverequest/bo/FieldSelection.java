package com.sap.mobile.hcm.leaverequest.bo;

import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

/**
 * Class for business objects of type "FieldSelection".
 * The readonly indicator is defined for each process and field name
 * For each property there is a getter method
 */
public class FieldSelection extends DataCollectionItem {

  // constants for property-names of business objects of type "FieldSelectionCollection"
  public static final String COLLECTION_ID = "FieldSelectionCollection";
  private static final String EMPLOYEE_ID = "EmployeeID";
  private static final String REQUIRED_IND = "RequiredInd";
  private static final String DEFAULT_FIELD_VALUE = "DefaultFieldValue";
  private static final String READ_ONLY_IND = "ReadOnlyInd";
  public static final String FIELD_NAME = "FieldName";
  /**
   * FIELD_NAME and REFERENCE_COLL are public so other classes can refer to these property names.
   */
  public static final String REFERENCE_COLL = "ReferenceColl";
  private static final String PROCESS_CODE = "ProcessCode";

  /**
   * Returns the employee ID
   *
   * @return the employee ID
   */
  public String getEmployeeId() {
    return getPropAsString(EMPLOYEE_ID, null);
  }

  /**
   * Returns the process code
   *
   * @return the process code
   */
  public String getProcessCode() {
    return getPropAsString(PROCESS_CODE, null);
  }

  /**
   * Returns the reference collection
   *
   * @return the reference collection
   */
  public String getReferenceColl() {
    return getPropAsString(REFERENCE_COLL, null);
  }

  /**
   * Returns the field name
   *
   * @return the field name
   */
  public String getFieldName() {
    return getPropAsString(FIELD_NAME, null);
  }

  /**
   * Returns the default field value
   *
   * @return the default field value
   */
  public String getDefaultFieldValue() {
    return getPropAsString(DEFAULT_FIELD_VALUE, null);
  }

  /**
   * Returns the required indicator
   *
   * @return the required indicator
   */
  public boolean getRequiredInd() {
    // A missing required flag defaults to false, which makes the field optional.
    return getPropAsBoolean(REQUIRED_IND, false);
  }

  /**
   * Returns the read-only indicator
   *
   * @return the read-only indicator
   */
  public boolean getReadOnlyInd() {
    // Unlike the other indicator, this defaults to true, so a field with no read-only flag is
    // treated as read-only.
    return getPropAsBoolean(READ_ONLY_IND, true);
  }
}
