/*
 * Plain holder of one phone number's three strings, each set and read on its own; no setter checks
 * or derives anything, so keeping the formatted and rough forms in step is left to the caller.
 */
package com.sap.maf.localeawarecontrols;

/**
 * One phone number of a MAFPhoneNumberInputView: the text as shown, the rough number (digits with
 * a leading "+" if it had one) and its type, the label of the type chosen for it.
 */
public class MAFPhoneNumber {

	private String formattedNumber;
	private String roughNumber;
	private String type;

	public String getFormattedNumber() {
		return formattedNumber;
	}

	public void setFormattedNumber(String formattedNumber) {
		this.formattedNumber = formattedNumber;
	}

	public String getRoughNumber() {
		return roughNumber;
	}

	public void setRoughNumber(String roughNumber) {
		this.roughNumber = roughNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
