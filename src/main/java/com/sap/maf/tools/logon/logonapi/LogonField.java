package com.sap.maf.tools.logon.logonapi;

/**
 * Single Field of the Logon Framework. <br/>
 * The fields are connected with the different types of the Logon Process. The gui of the default implementation expects the different field types to know and handle them as a specific
 * behavior.
 * 
 */
public interface LogonField {

	/**
	 * The Enum FieldType describes the different types of how a Logon Field should be represented to a user if the default logoncontext + logon activity is used. Note other kinds of logoncontexts may
	 * neglect this field.
	 * 
	 * 
	 */
	public enum FieldTypeEnum {
		/** a new password needs to be given. For example to register a user */
		TEXT_NEWPASSWORD,
		/** a password needs to be given for linking to the datavault */
		TEXT_PASSWORD,
		/** a single line textedit */
		TEXT_SINGLELINE,
		/** a single line textedit */
		TEXT_EMAIL,
		/** a single line textedit */
		TEXT_URL,
		/**
		 * DefaultLogonField stores values of this type as int via Integer.parseInt, so only whole
		 * base-10 numbers are accepted, for example "5001". "12.5" is rejected.
		 */
		NUMBER_DECIMAL
	};

	/**
	 * Each logon field has a value which represent a kind of validation state. So for example a user name field may not yet be determined to be a correct / wrong value. The enumeration values represent
	 * the state, which might have the value.
	 */
	public enum ValidationStateEnum {
		/**
		 * Value is validated and correct. Note that's only possible if all other fields to check the value are correct (which might be done by fields with a lower position).
		 */
		VALID,

		/**
		 * Value has not been checked yet. The number of checks depends of the Position. If a field has position number and the previous position number has a problem than no values can be valid. Usually
		 * the field does not been seen by the user in this case.
		 */
		UNCHECKED,

		/**
		 * Value has been checked and is not correct.
		 */
		INVALID
	}

	/** unique Identifer of a LogonField */
	public String getId();

	/**
	 * the scope defines by the ui representation of the fields define the region / scope where they are visible. This maybe used by different logon ui implementations to place together a subset of
	 * the fields. The default logon ui implementation assumes that there is at least one field defined which UI Area is scope_user
	 */
	public String getUIArea();

	/** Defines the minimum size possible of the field. */
	public int getMinLength();

	/**
	 * the minimum character type defines how many diffrent types of characters should be in the value on minimum. The expected numbers are lower case, upper case, special characters, digits (or any
	 * other definition of character types). Default is zero (defined by 0)
	 */

	public int getMinCharacterType();

	/**
	 * The isRequired flag defines whether the value is required.
	 */
	public boolean isRequired();

	/** The Type of the Field. This should describe the content / use case of the field. Eg user name is a text field single line... */
	public FieldTypeEnum getType();

	/** Returns the integer value of the logon framework. If the value is another type it may throw an exception which shows that the wrong method was invoked. */
	public int getIntValue();

	/** Returns the str value of the logon framework. */
	public String getStrValue();

	/** Returns the char value of the logon framework. */
	public char[] getCharValue();

	/** Use this method to set the field value externaly */
	public void setValue(String value);

	/** tells if the value is considered correct */
	public ValidationStateEnum getValidationState();

	/**
	 * Returns the message name to use in the localizable text files of the logon context.
	 */
	public String getMessageName();

	/**
	 * Validates the content of the field. This will set the correcponding values in this field according to the content of the field.
	 */
	public boolean validateField();

	/** Validate the text equals to a value that is attached to this field (e.g. used by the confirmation field for password). */
	public boolean validateExactMatch(String value);

}
