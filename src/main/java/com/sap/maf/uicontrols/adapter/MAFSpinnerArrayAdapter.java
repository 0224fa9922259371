package com.sap.maf.uicontrols.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.MAFUIFactory;

import java.util.List;

/**
 *A MAFSpinnerArrayAdapter maps array data to Android Views.
 */
public class MAFSpinnerArrayAdapter<T> extends ArrayAdapter<T> {

	private String flavor = "Default";

	/** 
	 * Adapter constructor. Use default flavor. 
	 * @param context
	 * - the context.
	 * @param objects
	 * - the list of objects to populate onto Views.
	 */
	public MAFSpinnerArrayAdapter(Context context,
			List<T> objects) {
		// Drop-down rows use this same simple_spinner_item layout, since no drop-down resource is
		// set here.
		super(context,
				android.R.layout.simple_spinner_item,
				objects);
	}

	/** 
	 * Adapter constructor. Use a specific flavor. 
	 * @param context
	 * - the context.
	 * @param objects
	 * - the list of objects to populate onto Views.
	 * @param flavor
	 * - the flavor.
	 */
	public MAFSpinnerArrayAdapter(Context context,
			List<T> objects, String flavor) {
		super(context,
				android.R.layout.simple_spinner_item,
				objects);
		this.flavor = flavor;
	}

	/** 
	 * Adapter constructor. Use the default flavor. 
	 * @param context
	 * - the context.
	 * @param objects
	 * - the array of objects to populate onto Views.
	 */
	public MAFSpinnerArrayAdapter(Context context,
			T[] objects) {
		super(context,
				android.R.layout.simple_spinner_item,
				objects);

	}

	/** 
	 * Adapter constructor. Use a specific flavor. 
	 * @param context
	 * - the context.
	 * @param objects
	 * - the array of objects to populate onto Views.
	 * @param flavor
	 * - the flavor.
	 */
	public MAFSpinnerArrayAdapter(Context context,
			T[] objects, String flavor) {
		super(context,
				android.R.layout.simple_spinner_item,
				objects);
		this.flavor = flavor;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		final View origView = super.getDropDownView(position, convertView, parent);

		// Only CheckedTextView rows are styled, for example when a drop-down layout with check
		// marks is set.
		if (origView instanceof CheckedTextView) {
			final CheckedTextView view = (CheckedTextView) origView;
			MAFUIFactory.getInstance().customizeCheckedTextView(view, flavor);
		}

		return origView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View origView = super.getView(position, convertView, parent);

		// The cast assumes the row layout's root is a TextView, which simple_spinner_item
		// provides.
		final TextView tv = (TextView) origView;

		tv.setTextColor(setTextColorStates());

		// above Jelly Bean the spinner caption gets an explicit padding
		if( Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.JELLY_BEAN) {
			// These are raw pixels, not scaled by screen density.
			tv.setPadding(25, 15, 100, 25);
		}

		return origView;
	}

	ColorStateList setTextColorStates(){
		// this is an array of arrays
		// the first (innermost) array is the set of View state constants associated with the current view state
		// set the states for default state (empty array)
		final int [] stateDisabled = new int[]{-android.R.attr.state_enabled};
		final int [] stateFocused = new int[]{-android.R.attr.state_window_focused};
		final int [] statePressed = new int[]{android.R.attr.state_pressed};
		final int [] stateSelected = new int[]{android.R.attr.state_selected};
		final int [] stateFocused1 = new int[]{android.R.attr.state_focused};
		final int [] stateDefault = new int[]{};
		// Rules match in order: disabled beats window-unfocused, which beats pressed, selected and
		// focused, so the order sets which color wins.
		final int stateArray[][] = {stateDisabled, stateFocused, statePressed, stateSelected, stateFocused1, stateDefault};

		// this is the color that will be set if the above states are active
		final MAFColorPalette cp = MAFColorPalette.getInstance();
		// Colors are positional: the window-unfocused and default states share one color, and
		// selected and focused share another.
		final int colorArray[] = {cp.getSpinnerTextColor_notfocused_notenabled(flavor), cp.getSpinnerTextColor_notfocused_enabled(flavor), cp.getSpinnerTextColor_pressed(flavor), cp.getSpinnerTextColor_focused_enabled(flavor), cp.getSpinnerTextColor_focused_enabled(flavor), cp.getSpinnerTextColor_notfocused_enabled(flavor)};

		// create the stateful text colors
		final ColorStateList csl = new ColorStateList(stateArray, colorArray);

		return csl;
	}

}
