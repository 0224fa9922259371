/*
 * Hands out the list-row background of the current MAF skin by delegating to SkinnedPreference. It
 * keeps no state of its own.
 */
package com.sap.mobile.meps.core.util;

import android.graphics.drawable.Drawable;

import com.sap.mobile.meps.core.maftemporal.SkinnedPreference;

/**
 * Colours of the current MAF skin.
 */
public class ColorHelper {

	/**
	 * A new background of a list row for each call, coloured for pressed, selected, focused and
	 * default state.
	 */
	public static Drawable getListItemBackgroundSelector() {
		return SkinnedPreference.getBackgroundDrawables();
	}
}
