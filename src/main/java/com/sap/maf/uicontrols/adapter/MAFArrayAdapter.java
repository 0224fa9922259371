package com.sap.maf.uicontrols.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *MAFArrayAdapter extends ArrayAdapter<T> and will display list items in a 
 *Text field, backed by an array of objects. 
 */
public class MAFArrayAdapter<T> extends ArrayAdapter<T> {

	// Flavor.
	protected String flavor = "Default";

	/**
	 * With only a view id, the id is passed as the layout resource and 0 as the text field id, so
	 * the inflated row itself must be a TextView.
	 */
	public MAFArrayAdapter(Context context, int textViewResourceId) {
		// A fresh ArrayList keeps add() and remove() on this adapter supported.
		super(context, textViewResourceId, 0, new ArrayList<T>());
	}

	public MAFArrayAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId, new ArrayList<T>());
	}

	public MAFArrayAdapter(Context context, int resource,
			int textViewResourceId, List<T> listItems) {
		super(context, resource, textViewResourceId, listItems);
	}

	public MAFArrayAdapter(Context context, int resource,
			int textViewResourceId, T[] objects) {
		// Arrays.asList gives a fixed-size list backed by the given array, so add() or remove() on
		// this adapter throws and writes to the array show in the list.
		super(context, resource, textViewResourceId, Arrays.asList(objects));
	}

	public MAFArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
		// The given list is used directly, so later changes to it show after
		// notifyDataSetChanged().
		super(context, textViewResourceId, 0, objects);
	}

	public MAFArrayAdapter(Context context, int textViewResourceId, T[] objects) {
		super(context, textViewResourceId, 0, Arrays.asList(objects));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// use ArrayAdapter's getView() method to manage the data
		// - for each object in the list, an indexed row with a text field is
		// rendered
		// ArrayAdapter's getView() method returns the view object rendered for
		// a single row in the list 
		final View origView = super.getView(position, convertView, parent);

		// set origView's background color to transparent
		origView.setBackgroundColor(Color.TRANSPARENT);

		// set the view's background to be a state list drawable
		// -this sets the background view from origView (ArrayAdapter.getView)
		// to the stateful backgrounds specified in sld
		origView.setBackgroundDrawable(getBackgroundDrawables(flavor));

		// A layout whose root is not a TextView keeps its default text color; only the background
		// is replaced.
		if (origView instanceof TextView) {
			// set the text color to be a stateful color list taken from the
			// color palette for the current flavor
			final TextView tv = (TextView) origView;
			tv.setTextColor(getTextColorDrawables(flavor));
		}
		return origView;
	}

	/*
	 * Get state list drawables for this adapter for its background.
	 */
	protected StateListDrawable getBackgroundDrawables(String flavor) {

		// Colors are read from the palette on every call, so each row gets new drawable objects
		// and flavor changes apply to rows drawn later.
		final MAFColorPalette cp = MAFColorPalette.getInstance();

		// this will hold the stateful drawables for this ListView
		final StateListDrawable sld = new StateListDrawable();

		// add individual state related Drawable objects to the StateListDrawable
		// the first parameter is the corresponding subclass of
		// android.view.View style state constant
		// the second parameter is the Drawable object

		// for the pressed state, provide the pressed color drawable
		sld.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(cp.getListView_Color_Pressed(flavor)));

		// for the selected state, provide the selected color drawable
		sld.addState(new int[] { android.R.attr.state_selected }, 
				new ColorDrawable(cp.getListView_Color_Selected(flavor)));

		// for the focused state, provide the focused color drawable
		sld.addState(new int[] { android.R.attr.state_focused }, 
				new ColorDrawable(cp.getListView_Color_Focused(flavor)));
		
		// for the window focused and not window focused states, provide the window focused color drawable
		sld.addState(new int[] { android.R.attr.state_window_focused }, 
				new ColorDrawable(cp.getListView_Color_WindowFocused(flavor)));
		
		// Paired with the state above it, this makes every view match one of the two window-focus
		// rules, so the empty default entry below is reached only if neither matches.
		sld.addState(new int[] { -android.R.attr.state_window_focused }, 
				new ColorDrawable(cp.getListView_Color_WindowFocused(flavor)));

		// for the default state (empty array), provide the default color drawable
		sld.addState(new int[] {}, 
				new ColorDrawable(cp.getListView_Color_Default(flavor)));

		// return the stateful drawables
		return sld;
	}

	/*
	 *  Return state list drawables for this adapter for the text description
	 *  show for a non-custom view (not an xml-defined view).
	 */
	protected ColorStateList getTextColorDrawables(String flavor) {

		// this is an array of arrays
		// the first (innermost) array is the set of View state constants
		// associated with the current view state
		// set the states for pressed, selected, focused, window focused,
		// not window focused and default state (empty array)
		final int stateArray[][] = {
				{ android.R.attr.state_pressed },
				{android.R.attr.state_selected},
				{ android.R.attr.state_focused },
				{ android.R.attr.state_window_focused },
				{ -android.R.attr.state_window_focused },
				{} 
		};

		// this is the color that will be set if the above states are active
		final int colorArray[] = {
				MAFColorPalette.getInstance().getListView_TextColor_Pressed(flavor), 
				MAFColorPalette.getInstance().getListView_TextColor_Selected(flavor),
				MAFColorPalette.getInstance().getListView_TextColor_Focused(flavor),
				MAFColorPalette.getInstance().getListView_TextColor_WindowFocused(flavor),
				MAFColorPalette.getInstance().getListView_TextColor_WindowFocused(flavor),
				MAFColorPalette.getInstance().getListView_TextColor_Default(flavor)
		};

		// create the stateful text colors
		final ColorStateList csl = new ColorStateList(stateArray, colorArray);

		// Rules are matched in array order, so pressed beats selected, selected beats focused, and
		// so on; reordering changes which color wins.
		return csl;
	}

	/**
	 * Sets the flavor for this adapter.
	 * @param flavor
	 * - The flavor.
	 */
	public void setFlavor(String flavor) {
		// The new flavor is not pushed to rows already on screen; it applies as rows are rebound,
		// or after notifyDataSetChanged().
		this.flavor = flavor;
	}	
}
