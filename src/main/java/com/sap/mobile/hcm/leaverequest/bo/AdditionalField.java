/*
 * Extra leave-request field: its identifying properties come from the underlying item, while the
 * entered value, field type and label live in plain fields on the object. The value is kept as one
 * string, and the typed accessors convert through Converter for time and date, or through
 * String.valueOf and Double.parseDouble for decimals. The field type stays null until setFieldType
 * is given an OData type name.
 */
package com.sap.mobile.hcm.leaverequest.bo;

import com.sap.mobile.meps.core.data.entities.DataCollectionItem;
import com.sap.mobile.meps.core.util.Converter;

import java.util.GregorianCalendar;
import java.util.List;

public class AdditionalField extends DataCollectionItem {
	
	public enum FieldType {
		TypeUnknown,
		TypeString,
		TypeTime,
		TypeDateTime,
		TypePickList,
		TypeDecimal;
	}

	private static final String FIELD_SELECTION_ID = "FieldSelectionID";
	private static final String FIELD_NAME = "FieldName";
	private static final String DEFAULT_VALUE_ID = "DefaultValueID";
	private static final String DEFAULT_VALUE_DESC = "DefaultValueDesc";
	private static final String HAS_PICKLIST = "HasPickList";
	private static final String REQUIRED = "Required";
	
	public static final String COLLECTION_ID = "AdditionalFieldCollection";

	/**
	 * Holds the user's entry in string form whatever the field type.
	 */
	private String value;
	private FieldType fieldType;
	private String description;

	public String getFieldSelectionID() {
		return getPropAsString(FIELD_SELECTION_ID, null);
	}

	public String getFieldName() {
		return getPropAsString(FIELD_NAME, null);
	}
	
	public String getDefaultValueID() {
		return getPropAsString(DEFAULT_VALUE_ID, null);
	}

	public String getDefaultValueDesc() {
		return getPropAsString(DEFAULT_VALUE_DESC, null);
	}
	
	public boolean getHasPicklist() {
		return getPropAsBoolean(HAS_PICKLIST, false);
	}

	public boolean getRequired() {
		return getPropAsBoolean(REQUIRED, false);
	}
	
	public FieldType getFieldType() {
		return fieldType;
	}
	
	public String getDescription() {
		// Falls back to the field name on first read and stores it.
		if(description == null) {
			setDescription(getFieldName());
		}
		return description;
	}
	
	public void setFieldType(String type) {
		// Edm.String becomes a pick list when HasPickList is set and a plain string otherwise. Any
		// type name not listed here maps to TypeUnknown.
		if (type.equals("Edm.String")) {
			if (getHasPicklist())
				fieldType = FieldType.TypePickList;
			else
				fieldType = FieldType.TypeString;
		} else if (type.equals("Edm.Time")) {
			fieldType = FieldType.TypeTime;
		} else if (type.equals("Edm.DateTime")) {
			fieldType = FieldType.TypeDateTime;
		} else if (type.equals("Edm.Decimal")) {
			fieldType = FieldType.TypeDecimal;
		} else {
			fieldType = FieldType.TypeUnknown;
		}
	}
	
	public void setDescription(String value) {
		description = value;
	}
	
	public void setValueAsString(String value) {
		this.value = value;
	}

	public String getValueAsString() {
		return value;
	}
	
	public void setValueAsTime(GregorianCalendar time) {
		this.value = Converter.formatTime(time.getTime());
	}

	/**
	 * A null value gives null; otherwise the stored string is parsed back.
	 */
	public GregorianCalendar getValueAsTime() {
		return  value != null ?  Converter.parseTime(value) : null;
	}

	public void setValueAsDateTime(GregorianCalendar date) {
		this.value = Converter.formatDate(date.getTime());
	}

	public GregorianCalendar getValueAsDateTime() {
		return value != null ? Converter.parseDate(value) : null;
	}
	
	public void setValueAsDecimal(double value) {
		this.value = String.valueOf(value);
	}

	/**
	 * A non-numeric stored string makes Double.parseDouble throw NumberFormatException.
	 */
	public Double getValueAsDecimal() {
		return value != null ? Double.valueOf(Double.parseDouble(value)) : null;
	}
	
	public List<PickList> getPickList() {
		return getInlineEntries(PickList.class);
	}
}
