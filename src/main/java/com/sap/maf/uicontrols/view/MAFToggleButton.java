/*
 * Styles a ToggleButton entirely in code from MAFColorPalette values chosen by a flavor name. Each
 * constructor settles the flavor and a 40dp height in pixels, then calls applyStyleSettings, which
 * installs a state-dependent layered background, state-dependent text colors, the height, a 14dp
 * text size and fixed padding. Every background state is built by generateDrawable, which stacks
 * transparent spacer shapes and rounded color rectangles and ends with a horizontal indicator line
 * whose color follows the checked and enabled states. The flavor and height fields must hold their
 * values before applyStyleSettings runs, because setSingleLine reruns it later from those fields.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * Class for inheriting from to create toggle button.
 */



public class MAFToggleButton extends ToggleButton {
	/**
	 * Field initializers run after the superclass constructor returns, so these pixel sizes are
	 * ready when the constructor body styles the button. Sizes round to the nearest pixel: at
	 * density 1.5, 4dp gives (int)6.5 = 6 and 2dp gives (int)3.5 = 3.
	 */
	private final float density = getResources().getDisplayMetrics().density;
	private final int mBorder_width1 = (int)(4 * density + 0.5f);
	private final int mBorder_width2 = (int)(2 * density + 0.5f);
	/**
	 * Stays -1 until a constructor stores 40dp in pixels; applyStyleSettings passes it straight to
	 * setHeight.
	 */
	private int height = -1;
	/**
	 * Kept so setSingleLine can rebuild the same style later.
	 */
	private String flavor;
	
	/**
	 * A RectShape drawable that draws one horizontal 3dp line in the given color, using the same
	 * geometry as the indicator layer in generateDrawable.
	 */
	private class LightShapeDrawable extends ShapeDrawable {
		private int mColor;
		
		public LightShapeDrawable(int color) {
			super(new RectShape());
			
			mColor = color;
		}
		
		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint)
		{
			paint.setStrokeWidth(3 * density + 0.5f);
			paint.setColor(mColor);
			paint.setAntiAlias(false);
			float start = 8 * density + 0.5f;	// 8dp
			float xshift = 2 * density + 0.5f;	// shift right ... 2dp
			// The value named width is the line's end x, not a length. With density 2, a 100px
			// wide and 80px high shape: start 16.5, xshift 4.5, end 100 - 33 + 4.5 + 3 = 74.5, y =
			// 40 + 20.5 = 60.5.
			float width = shape.getWidth() - (2 * start) + xshift + 3;
			float ypos = (shape.getHeight() / 2F) + 10 * density + 0.5f;	// 10dp
			canvas.drawLine(start + xshift, ypos, width, ypos, paint);
		}
	}

	

	/**
	 * This constructor creates a new instance of a MAF-styled <code>ToggleButton</code>.
	 */
	public MAFToggleButton(Context context, AttributeSet attr) {
		super(context, attr);
		
		// A missing attribute becomes "Default"; an empty attribute value is kept as is here,
		// unlike in the String constructor.
		flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor == null) {
			flavor = "Default";
		}

		// 40dp truncated to whole pixels, e.g. 60 at density 1.5.
		height = new Float(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, this.getResources().getDisplayMetrics())).intValue();
		applyStyleSettings(flavor);
	}

	/**
	 * Creates a styled toggle button using the given flavor, or "Default" if none is given.
	 */
	public MAFToggleButton(Context context, String flavor) {
		super(context);

		height = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, this.getResources().getDisplayMetrics())).intValue();

		// Null or empty flavor names both fall back to "Default".
		if (flavor != null && flavor.length() > 0)
			this.flavor = flavor;
		else
			this.flavor = "Default";
		applyStyleSettings(this.flavor);
	}
	
	/**
	 * Creates a styled toggle button using the "Default" flavor.
	 */
	public MAFToggleButton(Context context) {
		// Passing "" lets the String constructor pick "Default".
		this(context, "");
	}
	
// Applying the buttons settings.	
	
	/**
	 * Builds the layered background of the button: an optional border, top and bottom shadows,
	 * the background and the indicator line.
	 * @param bgColor The background color.
	 * @param tShColor The top shadow color.
	 * @param bShColor The bottom shadow color.
	 * @param indicatorColor The color of the indicator line.
	 * @param borderColor The border color, 0 for no border.
	 * @param borderWidth The border width, 0 for no border.
	 * @return The layered drawable.
	 */


	private LayerDrawable generateDrawable(int bgColor, int tShColor, int bShColor, int indicatorColor, int borderColor, int borderWidth)
	{
		// Built only when a border is requested; otherwise they stay null and are left out of the
		// layer array below.
		GradientDrawable selectionBG = null;
		ShapeDrawable selTransparent = null;
		int borderDiff = 0;
		
		// Callers pass 0 for both color and width in the states that have no border, so either
		// value being 0 skips the border layers.
		if (borderColor != 0 && borderWidth != 0)
		{
			// Both widths are already in pixels, so the difference is used as is. At density 2
			// with the 2dp width: 8 - 4 gives 4. With the 4dp width the difference is 0.
			borderDiff = mBorder_width1 - borderWidth;
			// The 0x0000000 color has a zero alpha byte, so the spacer shapes paint nothing;
			// LayerDrawable insets every later layer by the padding of the layers before it, so
			// these shapes only push the colored layers inward.
			selTransparent = new ShapeDrawable(new RectShape());
			selTransparent.getPaint().setColor(0x0000000);
			selTransparent.setPadding(borderDiff, borderDiff, borderDiff, borderDiff);
			selectionBG = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {borderColor, borderColor});
			Float PX = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources().getDisplayMetrics()));
			selectionBG.setCornerRadius(PX);
		}
		
// *** Same object for both the rounded and the straight type. ***
// padding 1.
		ShapeDrawable sdT1 = new ShapeDrawable(new RectShape());
		sdT1.getPaint().setColor(0x0000000);
		// The border spacer plus this spacer always add up to mBorder_width1, so the shadows start
		// at the same inset with or without a border. At density 2: with a 4px border width, 4 + 4
		// leaves a 4px border ring; with the 8px width, 0 + 8 leaves an 8px ring; with no border,
		// an 8px transparent margin.
		sdT1.setPadding(mBorder_width1-borderDiff, mBorder_width1-borderDiff, mBorder_width1-borderDiff, mBorder_width1-borderDiff);
// Top shadow
		GradientDrawable tShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] {tShColor, tShColor});
		Float PX = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources().getDisplayMetrics()));
		tShadow.setCornerRadius(PX);
// padding
		ShapeDrawable sdT2 = new ShapeDrawable(new RectShape());
		sdT2.getPaint().setColor(0x0000000);
		// Insets the next layers 2dp from the top, so only a 2dp strip of the top shadow stays
		// visible above the bottom shadow.
		sdT2.setPadding(0, (int)(2 * density + 0.5f), 0, 0);
// Bottom shadow
		GradientDrawable bShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] {bShColor, bShColor});
		bShadow.setCornerRadius(PX);
// padding
		ShapeDrawable sdT3 = new ShapeDrawable(new RectShape());
		sdT3.getPaint().setColor(0x0000000);
		// Insets the background 2dp from the bottom so a strip of the bottom shadow shows below
		// it; this size truncates without the +0.5 rounding used above, so at density 0.75 it is
		// 1px where the top strip is 2px.
		sdT3.setPadding(0, 0, 0, (int)(2 * density));
// Background
		GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] {bgColor, bgColor});
		PX = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources().getDisplayMetrics()));
		bg.setCornerRadius(PX);
// paddings
		ShapeDrawable sdTransparent = new ShapeDrawable(new RectShape());
		sdTransparent.getPaint().setColor(0x0000000);
		// Lifts the second background layer 1dp above the first, which is drawn in the same color.
		sdTransparent.setPadding(0, 0, 0, (int)(1 * density));		
// new gradient
		GradientDrawable ngd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] {bgColor, bgColor});
		ngd.setCornerRadius(PX);
		new LightShapeDrawable(indicatorColor);

// indicator line
		ShapeDrawable sdT4 = new ShapeDrawable(new RectShape()
		{
			// Draws with the layer's own width and height, which are the bounds left after every
			// spacer's padding; the line color comes from the paint set just below.
			@Override
			public void draw(Canvas canvas, Paint paint)
			{
				paint.setStrokeWidth(3 * density + 0.5f);
				paint.setAntiAlias(false);
				float start = 8 * density + 0.5f;	// margin: 8dp
				float xshift = 2 * density + 0.5f;	// shift right by: 2dp
				float width = getWidth() - (2 * start) + xshift + 3;
				float ypos = (getHeight() / 2F) + 10 * density + 0.5f;	// shift by 10dp
				canvas.drawLine(start + xshift, ypos, width, ypos, paint);
			}
		});
		sdT4.getPaint().setColor(indicatorColor);
		
		
		LayerDrawable ld;
		// Layers are listed bottom to top: 11 layers with a border, 9 without.
		if (borderColor != 0 && borderWidth != 0)
			ld = new LayerDrawable(new Drawable[] {selTransparent, selectionBG, sdT1, tShadow, sdT2, bShadow, sdT3, bg, sdTransparent, ngd, sdT4});
		else
			ld = new LayerDrawable(new Drawable[] {sdT1, tShadow, sdT2, bShadow, sdT3, bg, sdTransparent, ngd, sdT4});
		return ld;
	}
	
	
	/**
	 * Add background to button.
	 * @param flavor The flavor of the theme.
	 */
	private void setBackgroundDrawableStates(String flavor)
	{
		// A StateListDrawable uses the first entry whose state set matches, so order decides which
		// drawable wins. A checked, enabled button outside a focused window takes the first entry
		// even while pressed, and a pressed focused button takes the pressed entry with its 4dp
		// border rather than the focused 2dp one.
		StateListDrawable ssld = new StateListDrawable();
		MAFColorPalette cp =  MAFColorPalette.getInstance();
		// Background, shadow and border colors follow focus and press; the indicator color only
		// follows checked and enabled.
		ssld.addState(new int[] {-android.R.attr.state_window_focused, android.R.attr.state_enabled, android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_notfocused_enabled_start(flavor), cp.getButtonColor_notfocused_enabled_tShadow(flavor), cp.getButtonColor_notfocused_enabled_bShadow(flavor), cp.getButton_Light_checked_enabled(flavor), 0, 0));
		ssld.addState(new int[] {-android.R.attr.state_window_focused, -android.R.attr.state_enabled, android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_notfocused_notenabled_start(flavor), cp.getButtonColor_notfocused_notenabled_tShadow(flavor), cp.getButtonColor_notfocused_notenabled_bShadow(flavor), cp.getButton_Light_checked_notenabled(flavor), 0, 0));
	 	ssld.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_checked},
 				generateDrawable(cp.getButtonColor_pressed_start(flavor), cp.getButtonColor_pressed_tShadow(flavor), cp.getButtonColor_pressed_bShadow(flavor), cp.getButton_Light_checked_enabled(flavor), cp.getButtonColor_pressed_border(flavor), mBorder_width1));
		ssld.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_enabled, android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_focused_enabled_start(flavor), cp.getButtonColor_focused_enabled_tShadow(flavor), cp.getButtonColor_focused_enabled_bShadow(flavor), cp.getButton_Light_checked_enabled(flavor), cp.getButtonColor_focused_enabled_border(flavor), mBorder_width2));
		ssld.addState(new int[] {android.R.attr.state_focused, -android.R.attr.state_enabled, android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_focused_notenabled_start(flavor), cp.getButtonColor_focused_notenabled_tShadow(flavor), cp.getButtonColor_focused_notenabled_bShadow(flavor), cp.getButton_Light_checked_notenabled(flavor), cp.getButtonColor_focused_notenabled_border(flavor), mBorder_width2));
		ssld.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_notfocused_enabled_start(flavor), cp.getButtonColor_notfocused_enabled_tShadow(flavor), cp.getButtonColor_notfocused_enabled_bShadow(flavor), cp.getButton_Light_checked_enabled(flavor), 0, 0));
		ssld.addState(new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_notfocused_notenabled_start(flavor), cp.getButtonColor_notfocused_notenabled_tShadow(flavor), cp.getButtonColor_notfocused_notenabled_bShadow(flavor), cp.getButton_Light_checked_notenabled(flavor), 0, 0));
		ssld.addState(new int[] {-android.R.attr.state_window_focused, android.R.attr.state_enabled, -android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_notfocused_enabled_start(flavor), cp.getButtonColor_notfocused_enabled_tShadow(flavor), cp.getButtonColor_notfocused_enabled_bShadow(flavor), cp.getButton_Light_notchecked_enabled(flavor), 0, 0));
		ssld.addState(new int[] {-android.R.attr.state_window_focused, -android.R.attr.state_enabled, -android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_notfocused_notenabled_start(flavor), cp.getButtonColor_notfocused_notenabled_tShadow(flavor), cp.getButtonColor_notfocused_notenabled_bShadow(flavor), cp.getButton_Light_notchecked_notenabled(flavor), 0, 0));
		ssld.addState(new int[] {android.R.attr.state_pressed, -android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_pressed_start(flavor), cp.getButtonColor_pressed_tShadow(flavor), cp.getButtonColor_pressed_bShadow(flavor), cp.getButton_Light_notchecked_enabled(flavor), cp.getButtonColor_pressed_border(flavor), mBorder_width1));
		ssld.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_enabled, -android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_focused_enabled_start(flavor), cp.getButtonColor_focused_enabled_tShadow(flavor), cp.getButtonColor_focused_enabled_bShadow(flavor), cp.getButton_Light_notchecked_enabled(flavor), cp.getButtonColor_focused_enabled_border(flavor), mBorder_width2));
		ssld.addState(new int[] {android.R.attr.state_focused, -android.R.attr.state_enabled, -android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_focused_notenabled_start(flavor), cp.getButtonColor_focused_notenabled_tShadow(flavor), cp.getButtonColor_focused_notenabled_bShadow(flavor), cp.getButton_Light_notchecked_notenabled(flavor), cp.getButtonColor_focused_notenabled_border(flavor), mBorder_width2));
		ssld.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_notfocused_enabled_start(flavor), cp.getButtonColor_notfocused_enabled_tShadow(flavor), cp.getButtonColor_notfocused_enabled_bShadow(flavor), cp.getButton_Light_notchecked_enabled(flavor), 0, 0));
		ssld.addState(new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
				generateDrawable(cp.getButtonColor_notfocused_notenabled_start(flavor), cp.getButtonColor_notfocused_notenabled_tShadow(flavor), cp.getButtonColor_notfocused_notenabled_bShadow(flavor), cp.getButton_Light_notchecked_notenabled(flavor), 0, 0));
		// An empty state set matches any state.
		ssld.addState(new int[] {},
				generateDrawable(cp.getButtonColor_notfocused_enabled_start(flavor), cp.getButtonColor_notfocused_enabled_tShadow(flavor), cp.getButtonColor_notfocused_enabled_bShadow(flavor), cp.getButton_Light_notchecked_enabled(flavor), 0, 0));
		ssld.addState(new int[]{-android.R.attr.state_window_focused},
				generateDrawable(cp.getButtonColor_notfocused_enabled_start(flavor), cp.getButtonColor_notfocused_enabled_tShadow(flavor), cp.getButtonColor_notfocused_enabled_bShadow(flavor), cp.getButton_Light_notchecked_enabled(flavor), 0, 0));

		//noinspection deprecation
		this.setBackgroundDrawable(ssld);
	}
	
	
	
	/**
	 * This method applies a color state list to the text of the button, setting the right color for each button state.
	 * <p>
	 * The states not enabled, not window focused, pressed, selected and focused are taken into consideration, with a default color otherwise.
	 * @param flavor The flavor of the theme.
	 */
	private void setTextColorStates(String flavor)
	{
		// ColorStateList also uses the first matching set, so a disabled button keeps its disabled
		// text color even when pressed or focused.
		int[] notEnabled = {-android.R.attr.state_enabled};
		int[] notWindowFocused = {-android.R.attr.state_window_focused};
		int[] pressed = {android.R.attr.state_pressed};
		int[] selected = {android.R.attr.state_selected};
		int[] focused = {android.R.attr.state_focused};
		int[] defColor = {};
		int[][] stateArray = new int[][]{notEnabled, notWindowFocused, pressed, selected, focused, defColor};

		MAFColorPalette cp =  MAFColorPalette.getInstance();
		// Colors pair with the state sets by index; outside the focused window the enabled
		// not-focused color is used, and selected and focused share the focused color.
		int[] colorArray = new int[] {cp.getButton_TextColor_notfocused_notenabled(flavor), cp.getButton_TextColor_notfocused_enabled(flavor), cp.getButton_TextColor_pressed(flavor), cp.getButton_TextColor_focused_enabled(flavor), cp.getButton_TextColor_focused_enabled(flavor), cp.getButton_TextColor_notfocused_enabled(flavor)};

		ColorStateList csl = new ColorStateList(stateArray, colorArray);
		this.setTextColor(csl);
	}
	


	
	/**
	 * To make the button one line.
	 * @param singleLine True for making the line one line.
	 */
	@Override
	public void setSingleLine(boolean singleLine)
	{
		// Rebuilding the style here means any height, text size, padding or background the caller
		// set after construction is replaced when this is called.
		super.setSingleLine(singleLine);

		applyStyleSettings(flavor);
	}
	
	private void applyStyleSettings(String flavor) {
		// The background goes in before setPadding below, because installing a background drawable
		// can reset the view's padding from that drawable.
		this.setBackgroundDrawableStates(flavor);

		this.setTextColorStates(flavor);
		
		// Uses the stored pixel height, so the constructors must set height before calling this
		// method.
		this.setHeight(height);

		// The text size is fixed at 14dp for every flavor; only colors come from the palette.
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		Float PX5dp = new Float(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics()));
		Float PX24dp = new Float(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics()));
		Float PX8dp = new Float(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, this.getResources().getDisplayMetrics()));
		
		// Left and right 24dp, top 5dp, bottom 8dp; at density 2 this is 48, 10, 48 and 16 pixels.
		this.setPadding(PX24dp.intValue(), PX5dp.intValue(), PX24dp.intValue(), PX8dp.intValue());
	}
}
