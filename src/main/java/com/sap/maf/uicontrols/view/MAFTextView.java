package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 *
 * The class which allows to display text to the user.
 * MAFTextView allows to change font size (<code>setTextSize()</code>), color (<code>setTextColor()</code>) and type (<code>setTypeface()</code>).
 * Settings of this class are read from the <code>MAFColorPalette</code> class using the <code>getTextView_*()</code> methods.
 * <p>
 * This class is a <code>TextView</code> with simple styling.
 */


public class MAFTextView extends TextView {
	
	/**
	 * This constructor creates a new instance of a MAF-styled <code>Textview</code>.
	 */
	public MAFTextView(Context context, AttributeSet attr) {
		super(context, attr);
		
		// The flavor comes from the "flavor" attribute in the MAF namespace, and a layout without
		// that attribute gets the "Default" style.
		String flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor == null) {
			flavor = "Default";
		}

		applyStyleSettings(flavor);
	}
	
	/**
	 * Creates a styled text view using the given flavor, or "Default" if none is given.
	 */
	public MAFTextView(Context context, String flavor) {
		super(context);

		// Null and empty names both fall back to "Default". The one-argument constructor passes ""
		// to reach this branch.
		if (flavor != null && flavor.length() > 0)
			applyStyleSettings(flavor);
		else
			applyStyleSettings("Default");
	}
	
	/**
	 * Creates a styled text view using the "Default" flavor.
	 */
	public MAFTextView(Context context) {
		this(context, "");
	}
	
	/**
	 * Applies font family, font size and font color settings of the MAFTextView
	 * as provided by the color palette for the given flavor.
	 */
	private void applyStyleSettings(String flavor) {
		MAFColorPalette cp =  MAFColorPalette.getInstance();
		// The palette size is given in dip, so the text keeps the same physical size across screen
		// densities.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, cp.getTextView_FontSize(flavor));

		this.setTextColor(cp.getTextView_FontColor(flavor));

		this.setTypeface(cp.getTextView_FontType(flavor));
	}
}
