package com.sap.mobile.hcm.leaverequest.bo;

import com.sap.mobile.meps.core.data.entities.DataCollectionItem;
import com.sap.mobile.meps.core.util.Converter;

import java.util.GregorianCalendar;

/**
 * Class for business objects of type "Configuration".
 * The visibility of elements and values of a leave request is defined in this class.
 * For each property there is a getter method
 */
public class Configuration extends DataCollectionItem {

  // constants for property-names of business objects of type "ConfigurationCollection"
  public static final String COLLECTION_ID = "ConfigurationCollection";
  private static final String DEFAULT_APPROVER_EMPLOYEE_ID = "DefaultApproverEmployeeID";
  private static final String DEFAULT_APPROVER_EMPLOYEE_NAME = "DefaultApproverEmployeeName";
  private static final String RECORD_IN_CLOCK_HOURS_ALLOWED_IND =
    "RecordInClockHoursAllowedInd";
  private static final String RECORD_IN_CLOCK_TIMES_ALLOWED_IND =
    "RecordInClockTimesAllowedInd";
  private static final String GET_APPROVER_COLLECTION_IND = "GetApproverCollectionInd";
  private static final String GET_TEAM_CALENDAR_COLLECTION_IND =
    "GetTeamCalendarCollectionInd";
  private static final String DEFAULT_START_TIME = "DefaultStartTime";
  private static final String DEFAULT_FILTER_START_DATE = "DefaultFilterStartDate";
  private static final String DEFAULT_END_TIME = "DefaultEndTime";
  private static final String EMPLOYEE_NAME = "EmployeeName";
  private static final String DEFAULT_ABSENCE_TYPE_CODE = "DefaultAbsenceTypeCode";
  public static final String EMPLOYEE_ID = "EmployeeID";
  private static final String DEFAULT_START_DATE = "DefaultStartDate";
  private static final String DEFAULT_END_DATE = "DefaultEndDate";

  /**
   * Returns the employee ID
   *
   * @return the employee ID
   */
  public String getEmployeeID() {
    // EMPLOYEE_ID is public, unlike most keys here, so other classes can refer to this property
    // name.
    return getPropAsString(EMPLOYEE_ID, null);
  }

  /**
   * Returns the employee name
   *
   * @return the employee name
   */
  public String getEmployeeName() {
    return getPropAsString(EMPLOYEE_NAME, null);
  }

  /**
   * Returns the default start date of a leave request
   *
   * @return the default start date of a leave request
   */
  public GregorianCalendar getDefaultStartDateTime() {
    // Date and time are stored as two separate properties and combined into one calendar here. A
    // null date or time is handed to the converter unchanged.
    return Converter.parseDateTime(
      getPropAsString(DEFAULT_START_DATE, null),
      getPropAsString(DEFAULT_START_TIME, null));
  }

  /**
   * Returns the default end date of a leave request
   *
   * @return the default end date of a leave request
   */
  public GregorianCalendar getDefaultEndDateTime() {
    // Same pairing as the start value, using the end date and end time properties.
    return Converter.parseDateTime(getPropAsString(DEFAULT_END_DATE, null),
                                   getPropAsString(DEFAULT_END_TIME, null));
  }

  /**
   * Returns the default absence type code of a leave request
   *
   * @return the default absence type code of a leave request
   */
  public String getDefaultAbsenceTypeCode() {
    return getPropAsString(DEFAULT_ABSENCE_TYPE_CODE, null);
  }

  /**
   * Returns the default filter start date to retrieve leave request objects
   *
   * @return the default filter start date to retrieve leave request objects
   */
  public GregorianCalendar getDefaultFilterStartDate() {
    // Only a date property exists for the filter start, so no time part is combined here.
    return Converter.parseDate(getPropAsString(DEFAULT_FILTER_START_DATE, null));
  }

  /**
   * Returns the default approver employee ID
   *
   * @return the default approver employee ID
   */
  public String getDefaultApproverEmployeeID() {
    return getPropAsString(DEFAULT_APPROVER_EMPLOYEE_ID, null);
  }

  /**
   * Returns the default approver employee name
   *
   * @return the default approver employee name
   */
  public String getDefaultApproverEmployeeName() {
    return getPropAsString(DEFAULT_APPROVER_EMPLOYEE_NAME, null);
  }

  /**
   * Returns the record in clock hours allowed indicator
   *
   * @return the record in clock hours allowed indicator
   */
  public boolean getRecordInClockHoursAllowedInd() {
    // Indicators default to false, so a missing property turns the option off rather than on.
    return getPropAsBoolean(RECORD_IN_CLOCK_HOURS_ALLOWED_IND, false);
  }

  /**
   * Returns the record in clock times allowed indicator
   *
   * @return the record in clock times allowed indicator
   */
  public boolean getRecordInClockTimesAllowedInd() {
    return getPropAsBoolean(RECORD_IN_CLOCK_TIMES_ALLOWED_IND, false);
  }

  /**
   * Returns the get approver collection indicator
   *
   * @return the get approver collection indicator
   */
  public boolean getApproverCollectionInd() {
    // Only this flag's value is read here. Whether the approver collection is fetched is decided
    // by the callers.
    return getPropAsBoolean(GET_APPROVER_COLLECTION_IND, false);
  }

  /**
   * Returns the get team calendar collection indicator
   *
   * @return the get team calendar collection indicator
   */
  public boolean getTeamCalendarCollectionInd() {
    return getPropAsBoolean(GET_TEAM_CALENDAR_COLLECTION_IND, false);
  }
}
