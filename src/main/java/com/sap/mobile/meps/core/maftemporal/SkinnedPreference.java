/*
 * Makes a preference row take its background and title text colors from the shared color palette's
 * list-view entries. getView lets the base class build or reuse the row, then sets a
 * state-dependent background and text colors. The two static helpers build these fresh on each
 * call. They are public, so other views can reuse the same scheme.
 */
package com.sap.mobile.meps.core.maftemporal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * Preference that applies the MAF list view colors to its row.
 * This is not a MAF component or class.
 */
public class SkinnedPreference extends Preference {

	public SkinnedPreference(Context context) {
		super(context);
	}

	public SkinnedPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinnedPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		// The row is cast to ViewGroup because its children are walked by index below.
		ViewGroup view = (ViewGroup) super.getView(convertView, parent);

			view.setBackgroundDrawable(getBackgroundDrawables());
		TextView textView;
		// Above SDK level 10 the title TextView is the first child of the row's second child; on
		// older levels it is the first child of the row's first child. The cast fails if the
		// layout is shaped differently.
		if (Build.VERSION.SDK_INT > 10) {
			textView = (TextView) ((ViewGroup)view.getChildAt(1)).getChildAt(0);
			textView = (TextView) textView;
		} else {
			textView = (TextView) ((ViewGroup)view.getChildAt(0)).getChildAt(0);
			textView = (TextView) textView;
		}
		textView.setTextColor(getTextColorDrawables());
		return view;
	}

	/**
	 * States are matched in the order they are added, so pressed wins over selected and selected
	 * over focused. The empty state set is added last and acts as the fallback for any other
	 * state.
	 */
	public static StateListDrawable getBackgroundDrawables() {
		 MAFColorPalette cp =MAFColorPalette.getInstance();
		 StateListDrawable sld = new StateListDrawable();
		 sld.addState(new int[]{ android.R.attr.state_pressed},new ColorDrawable(cp.getListView_Color_Pressed("Default")));
		 sld.addState(new int[]{ android.R.attr.state_selected},new ColorDrawable(cp.getListView_Color_Selected("Default")));
		 sld.addState(new int[]{ android.R.attr.state_focused},new ColorDrawable(cp.getListView_Color_Focused("Default")));
		 sld.addState(new int[]{},new ColorDrawable(cp.getListView_Color_Default("Default")));
		 return sld;
	}

	/**
	 * Each row of stateArray pairs with the color at the same index in colorArray. The empty set
	 * matches every state, so it must stay last.
	 */
	public static ColorStateList getTextColorDrawables() {
		int[] states = new int[0];
		int pressed[] = {android.R.attr.state_pressed};
		int selected[] = {android.R.attr.state_selected};
		int focused[] = {android.R.attr.state_focused};
		int defaultValue[] = states;
		int[][] stateArray  = new int[][]{pressed,selected, focused,defaultValue};
		MAFColorPalette cp = MAFColorPalette.getInstance();

		int[] colorArray = new int[]{ cp.getListView_TextColor_Pressed("Default"), cp.getListView_TextColor_Selected("Default"),
				cp.getListView_TextColor_Focused("Default"),cp.getListView_TextColor_Default("Default")};
		ColorStateList csl = new ColorStateList(stateArray, colorArray);
		return csl;
	}
}
