package com.sap.maf.uicontrols.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * State list drawable for the ListView
 * 
 */
public class MAFListBackgroundDrawable extends StateListDrawable {
    /**
     * constructor
     */
	public MAFListBackgroundDrawable() {
		super();
		applyStyle();
	}
	
	/**
     * Generate the colordrawable for the corresponding color in hexdecimal code format
     * @param color
     * @return ColorDrawable
     */
	private ColorDrawable generateDrawable(String color){
        ColorDrawable ngd = new ColorDrawable(Color.parseColor(color));
        return ngd;
    }
	
	/**
	 * Apply the styles to the ListView
	 */
	private void applyStyle() {
		// The first matching state wins, so pressed takes priority over selected, selected over
		// focused, and focused over the white window-focused state.
		this.addState(new int[] {android.R.attr.state_pressed},
                generateDrawable("#ff0062a9"));
		this.addState(new int[] {android.R.attr.state_selected},
                generateDrawable("#B2E3F3"));
		this.addState(new int[] {android.R.attr.state_focused},
                generateDrawable("#8000a3d7"));
		this.addState(new int[] {android.R.attr.state_window_focused},
                generateDrawable("#FFFFFF"));
	}
}
