/*
 * Absence type entity whose values are read by key from the underlying item. Each indicator is
 * stored as a string and parsed with Boolean.parseBoolean, so only a case-insensitive "true"
 * counts and a missing value reads as false. Additional fields come from inline entries and take
 * their type and label from the LeaveRequestAddFields metadata. The GUI helpers combine the three
 * duration indicators with the configuration's clock-hours and clock-times flags to decide which
 * date, time and duration inputs are editable, hidden or calculated.
 */
package com.sap.mobile.hcm.leaverequest.bo;

import android.graphics.Bitmap;

import com.sap.mobile.lib.sdmparser.ISDMODataComplexType;
import com.sap.mobile.lib.sdmparser.ISDMODataProperty;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.entities.DataCollectionItem;

import java.util.List;

public class AbsenceType extends DataCollectionItem {
	private final static String ABSENCE_TYPE_NAME = "AbsenceTypeName";

	private static final String ICON = "Icon2Binary";

	private static final String ALLOWED_DURATION_PARTIAL_DAY_IND = "AllowedDurationPartialDayInd";
	private static final String ALLOWED_DURATION_SINGLE_DAY_IND = "AllowedDurationSingleDayInd";
	private static final String ALLOWED_DURATION_MULTIPLE_DAY_IND = "AllowedDurationMultipleDayInd";
	private static final String NOTE_VISIBLE_IND = "NoteVisibleInd";
	private static final String ACTION_CREATE_IND = "ActionCreateInd";
	private static final String APPROVER_READ_ONLY_IND = "ApproverReadOnlyInd";
	private static final String APPROVER_VISIBLE_IND = "ApproverVisibleInd";

	/**
	 * Names the complex type in the cached metadata whose properties describe the additional
	 * fields.
	 */
	private static final String LEAVE_REQUEST_COMPLEX_TYPE_KEY = "LeaveRequestAddFields";
	public static final String COLLECTION_ID = "AbsenceTypeCollection";
	public static final String ABSENCE_TYPE_CODE = "AbsenceTypeCode";
	
    public AbsenceType() {
        super(COLLECTION_ID);
    }

	public String getAbsenceTypeCode() {
		return getPropAsString(ABSENCE_TYPE_CODE, null);
	}

	public void setAbsenceTypeCode(String value) {
		setPropAsString(ABSENCE_TYPE_CODE, value);
	}

	public String getAbsenceTypeName() {
		// Passes an empty-string default, whereas the code getter defaults to null.
		return getPropAsString(ABSENCE_TYPE_NAME, "");
	}

	public void setAbsenceTypeName(String value) {
		setPropAsString(ABSENCE_TYPE_NAME, value);
	}

	public Bitmap getIcon() {
		return getPropAsIcon(ICON);
	}

	public boolean getAllowedDurationPartialDayInd() {
		return Boolean.parseBoolean(getPropAsString(
				ALLOWED_DURATION_PARTIAL_DAY_IND, null));
	}

	public boolean getAllowedDurationSingleDayInd() {
		return Boolean.parseBoolean(getPropAsString(
				ALLOWED_DURATION_SINGLE_DAY_IND, null));
	}

	public boolean getAllowedDurationMultipleDayInd() {
		return Boolean.parseBoolean(getPropAsString(
				ALLOWED_DURATION_MULTIPLE_DAY_IND, null));
	}

	public boolean getNoteVisibleInd() {
		return Boolean.parseBoolean(getPropAsString(NOTE_VISIBLE_IND, null));
	}

	public boolean getActionCreateInd() {
		return Boolean.parseBoolean(getPropAsString(ACTION_CREATE_IND, null));
	}

	public boolean getApproverReadOnlyInd() {
		return Boolean.parseBoolean(getPropAsString(APPROVER_READ_ONLY_IND,
				null));
	}

	public boolean getApproverVisibleInd() {
		return Boolean.parseBoolean(getPropAsString(APPROVER_VISIBLE_IND, null));
	}

	@Override
	public String toString() {
		return getAbsenceTypeName();

	}

	/**
	 * Metadata type and label are applied again on every call.
	 */
	public List<AdditionalField> getAdditionalFields() {
		List<AdditionalField> additionalFields = getInlineEntries(AdditionalField.class);

		updateAdditionalFieldsType(additionalFields);
		
		return additionalFields;
	}

	/**
	 * If the metadata has no such complex type, the fields keep a null type, and getDescription
	 * then falls back to the field name. Names must match exactly, the first matching property
	 * wins, and fields with no match are left untouched.
	 */
	private void updateAdditionalFieldsType(List<AdditionalField> additionalFields) {
		ISDMODataComplexType entityType = CacheHandler.getMetadata().getComplexType(LEAVE_REQUEST_COMPLEX_TYPE_KEY);

		if (entityType != null) {
			List<ISDMODataProperty> metaDataLeaveRequestAdditioanlFieldsProp = entityType.getProperties();
			
			// Take type and label of each field from its metadata property
			for (AdditionalField additionalField : additionalFields) {
				for (ISDMODataProperty property : metaDataLeaveRequestAdditioanlFieldsProp) {
					if (additionalField.getFieldName().equals(property.getName())) { 
						additionalField.setFieldType(property.getType());
						additionalField.setDescription(property.getLabel());
						break;
					}
				}
			}
		}
	}

	
	//-------------------------------------------------------------
	//							GUI
	//-------------------------------------------------------------
	public boolean isStartDateEditable() {
		// The start date can be edited when any one of the three duration kinds is allowed.
		return getAllowedDurationPartialDayInd() || getAllowedDurationSingleDayInd() || getAllowedDurationMultipleDayInd();
	}
	
	public boolean isStartTimeEditable(Configuration configuration) {
		// Editable only for partial-day types when clock times are recorded.
		return getAllowedDurationPartialDayInd() && configuration.getRecordInClockTimesAllowedInd(); 
	}
	
	public boolean isStartTimeHidden(Configuration configuration) {
		// Hidden for non-partial types, or when hours but not times are recorded. Example: partial
		// true, hours true and times false gives hidden true, and isDurationHoursEditable is then
		// true instead.
		return !(getAllowedDurationPartialDayInd()) || (configuration.getRecordInClockHoursAllowedInd() && !configuration.getRecordInClockTimesAllowedInd()); 
	}
	
	public boolean isStartTimeCalculated(Configuration configuration) {
		// Calculated only for non-partial types with neither clock mode on.
		return !(getAllowedDurationPartialDayInd()) && !configuration.getRecordInClockHoursAllowedInd() && !configuration.getRecordInClockTimesAllowedInd();
	}
	
	public boolean isEndDateEditable() {
		return getAllowedDurationMultipleDayInd();
	}
	
	public boolean isEndTimeEditable(Configuration configuration) {
		return getAllowedDurationPartialDayInd() && configuration.getRecordInClockTimesAllowedInd();
	}
	
	public boolean isEndTimeHidden(Configuration configuration) {
		return !getAllowedDurationPartialDayInd() || (configuration.getRecordInClockHoursAllowedInd() && !configuration.getRecordInClockTimesAllowedInd()); 
	}
	
	public boolean isEndTimeCalculated(Configuration configuration) {
		// Unlike isStartTimeCalculated, this requires the partial-day indicator to be set, with
		// neither clock mode on.
		return getAllowedDurationPartialDayInd() && !configuration.getRecordInClockHoursAllowedInd() && !configuration.getRecordInClockTimesAllowedInd();  
	}
	
	public boolean isDurationDaysCalculated() {
		return getAllowedDurationMultipleDayInd();
	}
	
	public boolean isDurationDaysHidden() {
		return !getAllowedDurationMultipleDayInd();
	}
	
	public boolean isDurationDaysDisabled() {
		// True exactly when no duration indicator is set, which is the case where
		// isStartDateEditable is false.
		return !getAllowedDurationMultipleDayInd() && !getAllowedDurationPartialDayInd() && !getAllowedDurationSingleDayInd();
	}
	
	public boolean isDurationHoursEditable(Configuration configuration) {
		return getAllowedDurationPartialDayInd() && configuration.getRecordInClockHoursAllowedInd();
	}
	
	public boolean isDurationHoursCalculated(Configuration configuration) {
		// Hours are derived when clock times are recorded.
		return getAllowedDurationPartialDayInd() && configuration.getRecordInClockTimesAllowedInd();
	}
	
	public boolean isDurationHoursHidden() {
		return !getAllowedDurationPartialDayInd();
	}
	
	

}
