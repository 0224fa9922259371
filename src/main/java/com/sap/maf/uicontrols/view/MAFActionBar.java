/*
 * Stacks a default action bar above a contextual action bar and shows only one of them at a time,
 * starting with the default bar. Views passed to registerForCAB get this bar as their focus
 * listener. When such a view gains focus, the contextual bar is rebuilt for it and shown; when it
 * loses focus, the default bar returns. The remaining public methods forward to one of the two
 * child bars, mostly the default one.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Set;

public class MAFActionBar extends LinearLayout implements View.OnFocusChangeListener {

	private MAFDefaultActionBar dab;
	private MAFContextualActionBar cab; 

	public MAFActionBar(final Context context) {
		// Every convenience constructor ends in the six-argument one, with -1 meaning no menu, an
		// empty flavor, and null image, label and parent class.
		this(context,-1);
	}
	
	public MAFActionBar(final Context context, final int menuId) {
		this(context,"", menuId);
	}
	
	public MAFActionBar(final Context context, final String aFlavor) {
		this(context,aFlavor,-1);
	}
	
	public MAFActionBar(final Context context, final String aFlavor, final int menuId) {
		this(context, aFlavor, null, null, null, menuId);
	}
	
	public MAFActionBar(final Context context, final String aFlavor,
			final Bitmap aBMP, final String aLabel, final Class<?> parentClass) {
		this(context,aFlavor,aBMP,aLabel,parentClass,-1);
	}
	
	public MAFActionBar(final Context context, final String aFlavor,
						final Bitmap aBMP, final String aLabel, final Class<?> parentClass,
						final int menuId) {
		
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lpars = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lpars);
		
		// The default bar gets the flavor, image, label, parent class and menu id; the contextual
		// bar gets only the flavor.
		dab = new MAFDefaultActionBar(context,aFlavor,aBMP,aLabel,parentClass,menuId);
		cab = new MAFContextualActionBar(context, aFlavor);

		this.addView(dab);
		this.addView(cab);
		
		// Only one bar is visible at a time; GONE also removes the contextual bar from the
		// vertical layout so it takes no space.
		dab.setVisibility(VISIBLE);
		cab.setVisibility(GONE);
		
		setFocused();
	}
	
	/**
	 * The XML path lets both child bars read the attributes themselves, and unlike the
	 * programmatic path it sets no layout params here.
	 */
	public MAFActionBar(final Context context, final AttributeSet attrs) {

		super(context,attrs);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		dab = new MAFDefaultActionBar(context,attrs);
		cab = new MAFContextualActionBar(context,attrs);

		this.addView(dab);
		this.addView(cab);
		
		dab.setVisibility(VISIBLE);
		cab.setVisibility(GONE);
		
		setFocused();
	}
	
	/**
	 * Makes both bars clickable and focusable, including in touch mode, then gives the default bar
	 * the initial focus. Both constructors call this last, after both children exist.
	 */
	private void setFocused() {	
		cab.setClickable(true);
		cab.setFocusable(true);
		cab.setFocusableInTouchMode(true);

		dab.setClickable(true);
		dab.setFocusable(true);
		dab.setFocusableInTouchMode(true);
		
		dab.requestFocus();
	}

	public void addDefaultAction(MAFActionBarItem anItem) {
		dab.addAction(anItem);
	}

	public void removeDefaultAction(MAFActionBarItem anItem) {
		dab.removeAction(anItem);
	}
	
	public void addContextAction(final View aView, final MAFActionBarItem anItem) {
		this.cab.addContextAction(aView,anItem);
	}
	
	public void removeContextAction(final View aView, final MAFActionBarItem anItem) {
		this.cab.removeContextAction(aView,anItem);
	}
	
	public void registerForCAB(View handlingView) {
		// A view holds a single focus listener, so registering here replaces any listener the view
		// already had.
		handlingView.setOnFocusChangeListener(this);
		cab.registerView(handlingView);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		Set<View> regViews = cab.getRegisteredViews();
		// Only registered views toggle the bars: gaining focus shows the contextual bar for that
		// view, and losing focus brings back the default bar.
		if(regViews.contains(v)) { 
			if(hasFocus) {
					showCAB(v);
			} else {
					hideCAB(v);
			}
			
		} else {
			// For an unregistered view, the only reaction is when the contextual bar itself
			// reports the change: the default bar is shown again and the contextual bar requests
			// focus.
			if(cab.equals(v)) {
				dab.setVisibility(VISIBLE);
				cab.setVisibility(GONE);
				
				cab.requestFocus();
			}
		}
			
	}

	public void showCAB(View view) {
		dab.setVisibility(GONE);
		cab.setVisibility(VISIBLE);

		// The bar is rebuilt after it becomes visible, so its contents match the view that now has
		// focus.
		cab.rebuild(view);
	}

	public void hideCAB(View view) {
		dab.setVisibility(VISIBLE);
		cab.setVisibility(GONE);
	}
	
	public Bitmap getBMP() {
		return dab.getBMP();
	}

	public void setCustomBMP(Bitmap aBMP) {
		dab.setCustomBMP(aBMP);
	}

	public Class<?> getParentActivity() {
		return dab.getParentActivity();
	}

	public void setParentActivity(Class<?> pActivity) {
		dab.setParentActivity(pActivity);
	}

	public String getaLabel() {
		return dab.getaLabel();
	}

	public void setaLabel(String aLabel) {
		dab.setaLabel(aLabel);
	}

	public void allowNavigation(final boolean backArrow) {
		dab.allowNavigation(backArrow);
	}
	
	public void addNavigationAction(OnClickListener action) {
		dab.addNavigationAction(action);
	}
	
}
