package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * Custom listview for rendering lists of item
 * 
 *
 */
public class MAFListView extends ListView {

	/**
	 * Field initializers run before the constructor body, so each constructor applies the
	 * "Default" flavor until setFlavor is called.
	 */
	private String flavor = "Default";
	
	private int mFadeColor = Color.BLACK;
	
	/**
	 * Create a listview
	 * @param context
	 */
	public MAFListView(Context context) {
		super(context);
		applyStyleSetting(flavor);
	}

	/**
	 * Create a listview
	 * @param context
	 * @param attrs
	 */
	public MAFListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyleSetting(flavor);
	}

	/**
	 * Create a listview
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MAFListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyleSetting(flavor);
	}
	
	/**
	 * To set the flavor for the ListView
	 * @param flavor
	 */
	public void setFlavor (String flavor){
		this.flavor = flavor;
		applyStyleSetting(flavor);
	}
	
	/**
	 * To sets the styles to the listview
	 * @param flavor
	 */
	private void applyStyleSetting(String flavor){
		setBackgroundColor(MAFColorPalette.getInstance().getListView_Color_Default(flavor));
		// The cache color hint matches the background so that rows drawn while scrolling blend
		// with it.
		setCacheColorHint(MAFColorPalette.getInstance().getListView_Color_Default(flavor));
		setDivider(new ColorDrawable(MAFColorPalette.getInstance().getListView_DividerColor(flavor)));
		setDividerHeight(MAFColorPalette.getInstance().getListView_DividerHeight(flavor));
	}	
	
	/**
	 * Returns the solid color to use to draw the edges when fading the edges of this view.
	 */
	@Override
	public int getSolidColor() {
		// Overridden so that the fading edges are drawn with mFadeColor, which is black unless
		// set. setFadeColor does not redraw the view.
		return mFadeColor;
	}

	/**
	 * Indicate the solid color to use to draw the edges when fading the 
	 * edges of this view.
	 */
	public void setFadeColor(int fadeColor) {
		this.mFadeColor = fadeColor;
	}
	
	/**
	 * Return the fade color
	 */
	public int getFadeColor() {
		return mFadeColor;
		
	}
}
