package com.sap.mobile.hcm.leaverequest.bo;

import android.graphics.Bitmap;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.adapters.CheckableGroupAdapter;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

import java.text.DateFormat;
import java.util.GregorianCalendar;

/**
 * Class for entities of type "LeaveBalances". The class contains methods to retrieve
 * the value for each property.
 */
public class LeaveBalance extends DataCollectionItem implements CheckableGroupAdapter.ICheckableGroupListItem {

  // constants for property-names of entities of type "LeaveBalances"
  public static final String COLLECTION_ID = "TimeAccountCollection";
  public static final String LEAVE_BALANCE_TYPE_CODE = "TimeAccountTypeCode";
  public static final String LEAVE_BALANCE_TYPE_NAME = "TimeAccountTypeName";
  public static final String PROCESSING_START_DATE = "ProcessingStartDate";
  public static final String DEDUCTION_END_DATE = "DeductionEndDate";
  public static final String PROCESSING_END_DATE = "ProcessingEndDate";
  public static final String DEDUCTION_START_DATE = "DeductionStartDate";
  public static final String BALANCE_AVAILABLE_QUANTITY = "BalanceAvailableQuantity";
  public static final String BALANCE_REQUESTED_QUANTITY = "BalanceRequestedQuantity";
  public static final String BALANCE_APPROVED_QUANTITY = "BalanceApprovedQuantity";
  public static final String BALANCE_PLANNED_QUANTITY = "BalancePlannedQuantity";
  public static final String TIME_UNIT_NAME = "TimeUnitName";
  public static final String TIME_UNIT_CODE = "TimeUnitCode";
  public static final String BALANCE_USED_QUANTITY = "BalanceUsedQuantity";
  public static final String BALANCE_ENTITLEMENT_QUANTITY = "BalanceEntitlementQuantity";

  /**
   * Returns the ID of the leave balance type
   *
   * @return the ID of the leave balance type
   */
  public String getID() {
    return getItemId();
  }

  /**
   * Returns the leave balance type code
   *
   * @return the leave balance type code
   */
  public String getLeaveBalanceTypeCode() {
    return getPropAsString(LEAVE_BALANCE_TYPE_CODE, null);
  }

  /**
   * Returns the leave balance type name
   *
   * @return the leave balance type name
   */
  public String getLeaveBalanceTypeName() {
    // Falls back to the type code when no name is stored, so the list label still shows something
    // identifying.
    return getPropAsString(LEAVE_BALANCE_TYPE_NAME, getLeaveBalanceTypeCode());
  }

  /**
   * Returns the deduction start date
   *
   * @return the deduction start date
   */
  public GregorianCalendar getDeductionStartDate() {
    GregorianCalendar cal = new GregorianCalendar();
    // The date property has to be present. Calendar.setTime throws a NullPointerException if it
    // gets a null Date.
    cal.setTime(getPropAsDate(DEDUCTION_START_DATE, null));
    return cal;
  }

  /**
   * Returns the deduction end date
   *
   * @return the deduction end date
   */
  public GregorianCalendar getDeductionEndDate() {
    GregorianCalendar cal = new GregorianCalendar();
    // Same precondition as the deduction start date: the property must hold a date.
    cal.setTime(getPropAsDate(DEDUCTION_END_DATE, null));
    return cal;
  }

  /**
   * Returns the processing start date
   *
   * @return the processing start date
   */
  public GregorianCalendar getProcessingStartDate() {
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(getPropAsDate(PROCESSING_START_DATE, null));
    return cal;
  }

  /**
   * Returns the processing end date
   *
   * @return the processing end date
   */
  public GregorianCalendar getProcessingEndDate() {
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(getPropAsDate(PROCESSING_END_DATE, null));
    return cal;
  }

  /**
   * Returns the entitled quantity
   *
   * @return the entitled quantity
   */
  public Double getBalanceEntitlementQuantity() {
    String value = getPropAsString(BALANCE_ENTITLEMENT_QUANTITY, null);
    // Double.valueOf throws a NullPointerException when the property is missing and a
    // NumberFormatException for non-numeric text. Every quantity getter below parses the same way.
    return Double.valueOf(value);
  }

  /**
   * Returns the used quantity
   *
   * @return the used quantity
   */
  public Double getBalanceUsedQuantity() {
    String value = getPropAsString(BALANCE_USED_QUANTITY, null);
    return Double.valueOf(value);
  }

  /**
   * Returns the approved quantity
   *
   * @return the approved quantity
   */
  public Double getBalanceApprovedQuantity() {
    String value = getPropAsString(BALANCE_APPROVED_QUANTITY, null);
    return Double.valueOf(value);
  }

  /**
   * Returns the requested quantity
   *
   * @return the requested quantity
   */
  public Double getBalanceRequestedQuantity() {
    String value = getPropAsString(BALANCE_REQUESTED_QUANTITY, null);
    return Double.valueOf(value);
  }

  /**
   * Returns the planned quantity
   *
   * @return the planned quantity
   */
  public Double getBalancePlannedQuantity() {
    String value = getPropAsString(BALANCE_PLANNED_QUANTITY, null);
    return Double.valueOf(value);
  }

  /**
   * Returns the available quantity
   *
   * @return the available quantity
   */
  public Double getBalanceAvailableQuantity() {
    String value = getPropAsString(BALANCE_AVAILABLE_QUANTITY, null);
    return Double.valueOf(value);
  }

  /**
   * Returns the time unit name
   *
   * @return the time unit name
   */
  public String getTimeUnitName() {
    return getPropAsString(TIME_UNIT_NAME, null);
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getIndex()
   */
  @Override
  public int getIndex() {
    // The index is fixed at 0, and setIndex below ignores its argument, so no position is ever
    // stored on this item.
    return 0;
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#setIndex(int)
   */
  @Override
  public void setIndex(int index) {
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getTopLabelText()
   */
  @Override
  public String getTopLabelText() {
    return getLeaveBalanceTypeName();
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getMiddleLabelText()
   */
  @Override
  public String getMiddleLabelText() {
    // Shows the deduction end date, formatted in the device's default locale with the medium
    // style.
    return AppContext.getAppContext().getText(R.string.leavebalances_validuntil) + " " +
      DateFormat.getDateInstance(DateFormat.MEDIUM).format(getDeductionEndDate().getTime());
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getMiddleRightLabelText()
   */
  @Override
  public String getMiddleRightLabelText() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getBottomLeftLabelText()
   */
  @Override
  public String getBottomLeftLabelText() {
    // The entitlement is joined as Double.toString output, so 25 appears as "25.0". It is not
    // passed through getFormattedDouble the way the right-hand label is.
    return AppContext.getAppContext().getText(R.string.leavebalancedetail_entitlement) + " " +
      getBalanceEntitlementQuantity() + " " + getTimeUnitName();
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getBottomRightLabelText()
   */
  @Override
  public String getBottomRightLabelText() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getRightLabelText()
   */
  @Override
  public String getRightLabelText() {
    // The available quantity is the only figure shown in the right-hand label. It is formatted so
    // whole numbers show no decimals.
    return getFormattedDouble(getBalanceAvailableQuantity());
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getLeftIcon()
   */
  @Override
  public Bitmap getLeftIcon() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getMiddleIcon()
   */
  @Override
  public Bitmap getMiddleIcon() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.sap.mobile.meps.core.adapters.CheckableGroupAdapter.ICheckableGroupListItem#getRightIcon()
   */
  @Override
  public Bitmap getRightIcon() {
    return null;
  }

  /**
   * Returns a double value as a formatted string
   *
   * @param valueD A value of the type double
   * @return A formatted string of the double value
   */
  private String getFormattedDouble(Double valueD) {
    // intValue truncates toward zero, so the comparison holds only for whole values inside int
    // range. For example, 12.0 gives "12", 12.5 gives "12.50", and 3.333 gives "3.33".
    int valueI = valueD.intValue();
    // check if the double value has fraction digits greater than zero
    if (valueD.doubleValue() == valueI) {
      return String.valueOf(valueI);
    } else {
      // String.format uses the default locale, so some devices show a decimal comma, as in
      // "12,50".
      return String.format("%.2f", valueD);
    }
  }
}
