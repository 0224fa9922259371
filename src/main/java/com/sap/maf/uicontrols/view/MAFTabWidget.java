package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

import java.lang.reflect.Field;

/**
 * Tab widget styling: customize() restyles the tabs of any TabWidget, and tab drawing reads
 * mTabWidget, which is this widget until customize is given another.
 */
public class MAFTabWidget extends TabWidget {
	private final float density = getResources().getDisplayMetrics().density;
	private String flavor = "Default";
	private TabWidget mTabWidget;

	public MAFTabWidget(Context context) {
		super(context);
		mTabWidget = this;
	}

	public MAFTabWidget(Context context, String flavor) {
		super(context);
		if (flavor != null)
			this.flavor = flavor;
		mTabWidget = this;
	}

	/**
	 * Scales a density independent value to pixels of the device, rounded to the nearest integer
	 */
	private int scale(float value) {
		// Adds 0.5 before truncating to round; e.g. 15 at density 1.5 gives 22.5 + 0.5 = 23.
		return (int) (value * density + 0.5f);
	}

	public void customize(TabWidget tw) {
		if (tw != null) {
			mTabWidget = tw;
			
			for (int i = 0; i < mTabWidget.getChildCount(); i++) {
				// Only RelativeLayout children are styled; the index passed is the child position,
				// which TabSpecShape compares with the selected tab.
				if (mTabWidget.getChildAt(i) instanceof RelativeLayout) {
					
					ViewGroup vg = (ViewGroup) mTabWidget.getChildAt(i);
					setTabSpecDrawable(vg, i);
					setTextView(vg);
				}
			}
		}
	}

	private void setTextView(ViewGroup vg) {
		
		int childSize = vg.getChildCount();

		// Determine the Child TextView
		TextView label = null;
		for (int i = 0; i < childSize; i++) {
			View v = vg.getChildAt(i);
			if (v instanceof TextView) {
				// Assumption is there is only 1 TextView in a Button
				label = (TextView) v;
				break;
			}
		}
		if (label != null) {
			final int paddingDIP = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, vg
					.getResources().getDisplayMetrics())).intValue();

			label.setPadding(paddingDIP, paddingDIP, paddingDIP, paddingDIP);
			
			// set Font Sizes and Colors for Tabs
			MAFColorPalette cp = MAFColorPalette.getInstance();
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cp.getTab_FontSize());
			label.setTypeface(cp.getTab_FontType());
			label.setTextColor(getTextStateList());
			
		}
	}
	
	private void setTabSpecDrawable(ViewGroup vg, int index) {
		StateListDrawable sld = new StateListDrawable();
		// First match wins: pressed overrides all, then any selected state; the later selected
		// entries below are never reached.
		sld.addState(new int[]{android.R.attr.state_pressed}, new TabSpecShape(false, false, true, index)); 
		sld.addState(new int[]{android.R.attr.state_selected}, new TabSpecShape(true, true, false, index));
		sld.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, new TabSpecShape(false,false,false, index));
		sld.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, new TabSpecShape(false,false,false, index));
		sld.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, new TabSpecShape(true,true,false, index));
		sld.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, new TabSpecShape(true,false,false, index));
		
		vg.setBackgroundDrawable(sld);
	}
	
	private static ColorStateList getTextStateList()
	{
		MAFColorPalette cp = MAFColorPalette.getInstance();
		
		int[] pressed = new int[] {android.R.attr.state_pressed};
		int[] def = new int[] {};
		// The empty state set matches everything, so it must stay last or pressed text would never
		// get its colour.
		int[][] stateArray = new int[][] {pressed, def};
		int[] colorArray = new int[] {cp.getTab_TextColor_pressed(), cp.getTab_TextColor_default()};
		ColorStateList csl = new ColorStateList(stateArray, colorArray); 
		
		return csl;
	}

	private class TabSpecShape extends ShapeDrawable {
		
		/**
		 * Uses the outer scale(), so these are device pixels rounded from 15 and 5 dip.
		 */
		private final int selectedIndicatorHeight = scale(15);
		private final int unselectedIndicatorHeight = scale(5);

		private final boolean mFocused;
		private final boolean mSelected;
		private final boolean mPressed;
		private final int mIndex;
		
		private TabSpecShape(boolean focused, boolean selected, boolean pressed, int index) {
			super(new RectShape());
			
			this.mFocused = focused;
			this.mSelected = selected;
			this.mPressed = pressed;
			this.mIndex = index;
		}

		public void draw(Canvas canvas) {
			
			MAFColorPalette cp = MAFColorPalette.getInstance();

			Paint paint = new Paint();
			int height = mTabWidget.getHeight();
			int mSelectedTab = -1;

			// determine the current selected tab
			try {
				// Reads the selected tab by reflection on the field name; if the field is absent
				// or unreadable, mSelectedTab stays -1 and no delimiters are drawn.
				Field f = mTabWidget.getClass().getDeclaredField("mSelectedTab");
				if (!f.isAccessible()) {
					f.setAccessible(true);
				}
				mSelectedTab = f.getInt(mTabWidget);
			} catch (Exception e) {
			}

			// background color for the tab
			if (mPressed) {
				canvas.drawColor(cp.getTab_IndicatorColor());					// draw complete background in indicator color
			}
			else {
				if (mFocused) {
					canvas.drawColor(cp.getTab_BackgroundColor_focused());		// draws background in focused color
				} else {
					canvas.drawColor(cp.getTab_BackgroundColor_default());		// draws background in default color
				}
				
				// draw selection indicator
				paint.setColor(cp.getTab_IndicatorColor());
				paint.setStyle(Paint.Style.STROKE);
				paint.setAntiAlias(true);

				if (mSelected) {
					paint.setStrokeWidth(selectedIndicatorHeight);
				}
				else {
					paint.setStrokeWidth(unselectedIndicatorHeight);
				}
				
				Rect clipReg = canvas.getClipBounds();
				// Drawn at y = widget height with a centred stroke, so only the upper half of the
				// stroke shows inside the tab.
				canvas.drawLine(clipReg.left, height, clipReg.right, height, paint);	// draws the indicator at bottom of a tab

			}
			
			
			// delimiter is drawn for every tab
			if (mSelectedTab != -1) {

				paint.setStrokeWidth(2);

				int y1 = height / 4;

				int deltaY = height / 2;
				
				// The selected tab paints over both its edges and draws separators on each; other
				// tabs, except the first, draw only their left separator.
				if (mIndex == mSelectedTab) {

					View tLabel = mTabWidget.getChildAt(mIndex);
					int x = tLabel.getWidth();

					// delimiter between tabs for 'selected' tab is drawn in background color as well as selection indicator lines
					paint.setColor(cp.getTab_BackgroundColor_default());
					canvas.drawLine(1, 0, 1, height, paint);
					canvas.drawLine(x, 0, x, height, paint);

					paint.setColor(cp.getTab_SeparatorColor());
					canvas.drawLine(1, y1, 1, y1 + deltaY, paint);				// draws vertical separator between the tabs (in dedicated separator color)
					canvas.drawLine(x - 1, y1, x - 1, y1 + deltaY, paint);
				} else if (mIndex != 0) {
					// delimiter between tabs
					paint.setColor(cp.getTab_BackgroundColor_default());		// draws vertical line between tabs in Tabs' background color
					canvas.drawLine(1, 0, 1, height, paint);

					paint.setColor(cp.getTab_SeparatorColor());
					canvas.drawLine(1, y1, 1, y1 + deltaY, paint);				// draws vertical separator between the tabs (in dedicated separator color)

				}
			}
		}
	}
}
