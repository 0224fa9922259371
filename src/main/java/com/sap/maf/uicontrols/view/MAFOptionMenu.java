/*
 * Builds a background for option menu items as a state list of five solid rectangles, one colour
 * for each mix of pressed, focused and enabled states. Colours and the flavor come from the shared
 * palette singleton.
 */
package com.sap.maf.uicontrols.view;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * Based on the defined flavor available options of the option menu can be styled a certain way.
 * 
 */
public class MAFOptionMenu extends StateListDrawable {

	/**
	 * Read once per instance and passed to every colour lookup in applyStyle.
	 */
	private final String FLAVOR = MAFColorPalette.getInstance().getOptionMenu_flavor();

	/**
	 * Basic constructor.
	 */
	public MAFOptionMenu() {
		super();
		applyStyle();
	}

	private ShapeDrawable generateDrawable(final int color) {
		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setColor(color);
		return drawable;
	}

	private void applyStyle() {
		final MAFColorPalette cp = MAFColorPalette.getInstance();
		// The first entry whose states all match wins, so pressed goes first; an enabled item that
		// is pressed and focused thus takes the pressed colour, not the focused one.
		addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				generateDrawable(cp.getOptionMenuColor_pressed_enabled(FLAVOR)));
		addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled },
				generateDrawable(cp.getOptionMenuColor_focused_enabled(FLAVOR)));
		// A negated id means the state must be off.
		addState(new int[] { -android.R.attr.state_focused, android.R.attr.state_enabled },
				generateDrawable(cp.getOptionMenuColor_notfocused_enabled(FLAVOR)));
		addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_enabled },
				generateDrawable(cp.getOptionMenuColor_focused_notenabled(FLAVOR)));
		addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled },
				generateDrawable(cp.getOptionMenuColor_notfocused_notenabled(FLAVOR)));
	}

}
