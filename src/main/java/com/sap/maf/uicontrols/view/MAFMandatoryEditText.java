/*
 * Adds no behaviour of its own; its distinct type is all that sets it apart from MAFEditText.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;

/**
 * A MAFEditText for a field that must be filled in, handed out by MAFUIFactory.getMandatoryEditText.
 */
public class MAFMandatoryEditText extends MAFEditText {

	public MAFMandatoryEditText(final Context context) {
		super(context);
	}
}
