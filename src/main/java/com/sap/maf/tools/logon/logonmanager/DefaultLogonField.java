package com.sap.maf.tools.logon.logonmanager;

import com.sap.maf.tools.logon.logonapi.LogonField;

/**
 * simple implementation of LogonField.
 * 
 */
public class DefaultLogonField implements LogonField {

	/**
	 * Set once by every constructor. It is final and has no setter.
	 */
	private final String id;
	private String uiArea = "";
	private boolean required = false;
	private LogonField.ValidationStateEnum validationState = ValidationStateEnum.UNCHECKED;
	private String messageText = "";
	/**
	 * The one- and two-argument constructors keep this default. There is no setter, so the type is
	 * fixed for the field's lifetime and setValue always parses the same way.
	 */
	private LogonField.FieldTypeEnum fieldType = FieldTypeEnum.TEXT_SINGLELINE;
	/**
	 * Holds a String, or an Integer once setValue runs on a NUMBER_DECIMAL field. It starts as ""
	 * for every type, so a numeric field has no Integer until its first successful setValue.
	 */
	private Object value = "";
	private int minLength = 0;
	private int minCharactertType = 0;

	/**
	 * create an unitialized field with minimal type.
	 * 
	 * @param id
	 */
	public DefaultLogonField(String id) {
		this.id = id;
	}

	/**
	 * create an unitialized field with minimal type.
	 * 
	 * @param id
	 * @param required
	 */
	public DefaultLogonField(String id, boolean required) {
		this.id = id;
		this.required = required;
	}

	/**
	 * create an simple text fields like single line or e-mail.
	 * 
	 * @param id
	 * @param uiArea
	 * @param required
	 * @param fieldType
	 */
	public DefaultLogonField(String id, String uiArea, boolean required, FieldTypeEnum fieldType) {
		this.id = id;
		this.required = required;
		this.uiArea = uiArea;
		this.fieldType = fieldType;
	}

	/**
	 * create an field with minimal lengh and minimal character type.
	 * 
	 * @param minlength
	 *            minimum lenght of the value
	 * @param minCharacterType
	 *            minimum character type of the value.
	 */
	public DefaultLogonField(String id, String uiArea, boolean required, FieldTypeEnum fieldType, int minlength, int minCharacterType) {
		this.id = id;
		this.required = required;
		this.uiArea = uiArea;
		this.fieldType = fieldType;
		this.minLength = minlength;
		this.minCharactertType = minCharacterType;
	}

	/** {@inheritDoc} */
	public String getId() {
		return id;
	}

	/** {@inheritDoc} */
	public String getUIArea() {
		return uiArea;
	}

	/** {@inheritDoc} */
	public ValidationStateEnum getValidationState() {
		return validationState;
	}

	/** set the current validation state. */
	public void setValidationState(ValidationStateEnum validationState) {
		this.validationState = validationState;
	}

	/** {@inheritDoc} */
	public String getMessageName() {
		return messageText;
	}

	/**
	 * set the message name.
	 * 
	 * @param messageText
	 */
	public void setMessageName(String messageText) {
		this.messageText = messageText;
	}

	/** {@inheritDoc} */
	public int getIntValue() {
		// Any non-Integer value, including the initial "", yields 0. validateField then treats 0
		// as not a number.
		int returnValue = 0;
		if (getValue() instanceof Integer) {
			returnValue = (Integer)getValue();
		}
		return returnValue;
	}

	/** {@inheritDoc} */
	public String getStrValue() {
		String returnValue;
		// The value is always a String or an Integer, so the String cast in the else branch cannot
		// fail. It returns null if setValue(null) was called on a text field.
		if (getValue() instanceof Integer) {
			returnValue = Integer.toString((Integer)getValue());
		} else {
			returnValue = (String)getValue();
		}
		return returnValue;
	}

	/**
	 * Returns the raw value, an Integer for NUMBER_DECIMAL fields, a String otherwise.
	 */
	private Object getValue() {
		return this.value;
	}
	
	
	/** {@inheritDoc} */
	public void setValue(String value) {

		// The type is checked on every call. For a numeric field, null, non-digits or numbers
		// outside the int range make parseInt throw NumberFormatException, and the previous value
		// is kept.
		if (getType().equals(FieldTypeEnum.NUMBER_DECIMAL)) {
			this.value = Integer.parseInt(value);
		}

		else {
			this.value = value;
		}

	}

	/** {@inheritDoc} */
	public int getMinLength() {
		return minLength;
	}

	/** {@inheritDoc} */
	public int getMinCharacterType() {
		return minCharactertType;
	}

	/** {@inheritDoc} */
	public boolean isRequired() {
		return required;
	}

	/** {@inheritDoc} */
	public FieldTypeEnum getType() {
		return fieldType;
	}

	/** {@inheritDoc} */
	public boolean validateField() {
		// Returns true when the field has errors, the opposite of what the name suggests. A false
		// return means VALID.
		boolean hasErrors = false;

		String fieldValue = getStrValue();

		// With a null value on a text field, the null check short-circuits. An empty numeric field
		// never reaches this test, because getStrValue gives "0" there.
		if (isRequired() && (fieldValue == null || fieldValue.length() == 0)) {
			hasErrors = true;
			setValidationState(ValidationStateEnum.INVALID);
			setMessageName("login_api_error_msg_field_is_mandatory");
		}
		// Runs after the mandatory check, so for a numeric field this message replaces the
		// mandatory message. Zero and negative numbers fail, so a value of 0 is INVALID even when
		// the field is not required.
		if (getType().equals(FieldTypeEnum.NUMBER_DECIMAL)) {

			try {
				if (getIntValue() <= 0) {
					hasErrors = true;
					setValidationState(ValidationStateEnum.INVALID);
					setMessageName("login_api_error_msg_field_is_not_number");
				}
			} catch (Exception e) {
				hasErrors = true;
				setValidationState(ValidationStateEnum.INVALID);
				setMessageName("login_api_error_msg_field_is_not_number");
			}
		}
		// This method never sets UNCHECKED. It moves the field to VALID or INVALID only.
		if (!hasErrors) {

			setValidationState(ValidationStateEnum.VALID);
		}
		return hasErrors;
	}

	/** {@inheritDoc} */
	public boolean validateExactMatch(String compareTo) {
		boolean hasErrors = false;
		// A match leaves the previous validation state and message untouched, so run validateField
		// first to get VALID. A null stored value throws NullPointerException here.
		if (!getStrValue().equals(compareTo)) {
			hasErrors = true;
			setValidationState(ValidationStateEnum.INVALID);
			setMessageName("login_api_error_msg_passwords_do_not_match");
		}
		return hasErrors;
	}
	
	/**
	 * Builds a new array on every call, so changing the returned array does not change the stored
	 * value. A null String value throws NullPointerException.
	 */
	public char[] getCharValue(){
		
		char[] returnValue;
		
		if (getValue() instanceof Integer) {
			returnValue = Integer.toString((Integer)getValue()).toCharArray();
		} else {
			returnValue = ((String)getValue()).toCharArray();
		}
		
		return returnValue;
		
	}

}
