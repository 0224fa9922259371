/*
 * Draws a Button whose background, text colours, size and font all come from MAFColorPalette,
 * chosen by a named flavor and one of two size types. Each constructor first settles sType and
 * flavor, then calls applyStyleSettings. That method builds a state list of layered backgrounds,
 * then a colour state list for the text, then sets padding, height and font. Each background is a
 * LayerDrawable of flat colour bands nested by transparent padding layers. Pressed and focused
 * states add an extra border ring.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

import java.util.Locale;

public class MAFButton extends Button {
	public static final String TAG = "MAFButton";
	
	/**
	 * Attribute name read from layout XML; a value beginning with small, in any letter case,
	 * selects SMALL_BUTTON.
	 */
	public static final String LAYOUT_SUBTYPE = "subtype";
	public static final int NORMAL_BUTTON = 1;

	public static final int SMALL_BUTTON = 0;
	
	/**
	 * Field initializers run after the superclass constructor, so resources are already available
	 * here, before applyStyleSettings uses these widths.
	 */
	private final float density = getResources().getDisplayMetrics().density;

	/**
	 * Rounded pixel widths; at density 2 the outer border is (int)8.5 = 8 pixels and the inner one
	 * is 4.
	 */
	private final int mBorder_width_outer = (int) (4 * density + 0.5f);
	private final int mBorder_width_inner = (int) (2 * density + 0.5f);

	/**
	 * Sizes in dp, converted to pixels in setTextStyle.
	 */
	private final int mDefHeight = 48;
	private final int mDefPaddingX = 12;
	private final int mDefPaddingY = 8;

	private final int mDefHeightSmall = 32;
	private final int mDefPaddingXSmall = 12;
	private final int mDefPaddingYSmall = 4;

	private int height;

	private int paddingX;
	
	private int paddingY;

	/**
	 * setTextStyle treats any value other than SMALL_BUTTON as NORMAL_BUTTON.
	 */
	private int sType = NORMAL_BUTTON;
	
	/**
	 * Palette key for every colour, font size and typeface lookup; a null or empty flavor leaves
	 * it as Default.
	 */
	private String flavor = "Default";
	
	public MAFButton(final Context context, final int buttonType, final String aFlavor) {
		super(context);
		this.sType = buttonType; 
		if(aFlavor != null && aFlavor.length() > 0) {
			flavor = aFlavor;
		}
		applyStyleSettings();
	}
	
	public MAFButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Both attributes are read from the same custom namespace. A missing flavor keeps Default,
		// and a missing or other subtype keeps NORMAL_BUTTON.
		final String flavorStr = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if(flavorStr != null) {
			flavor = flavorStr;
		}
		final String sTypeStr = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", MAFButton.LAYOUT_SUBTYPE);
		if (sTypeStr != null && sTypeStr.toLowerCase(Locale.US).startsWith("small")) {
			this.sType = SMALL_BUTTON;
		}

		applyStyleSettings();
	}

	public MAFButton(final Context context, final int buttonType) {
		this(context, buttonType, null);
	}

	private void setTextStyle(final String flavor) {
		switch (sType) {
		case SMALL_BUTTON:
			// applyDimension converts dp to pixels for the current density, so 32 dp at density 2
			// gives 64 pixels; intValue drops any fraction.
			this.height = new Float(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, mDefHeightSmall, getResources()
							.getDisplayMetrics())).intValue();

			this.paddingX = new Float(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, mDefPaddingXSmall, getResources()
							.getDisplayMetrics())).intValue();
			
			this.paddingY = new Float(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, mDefPaddingYSmall, getResources()
							.getDisplayMetrics())).intValue();
			
			break;
		case NORMAL_BUTTON:
		default:
			this.height = new Float(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, mDefHeight, getResources()
							.getDisplayMetrics())).intValue();

			this.paddingX = new Float(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, mDefPaddingX, getResources()
							.getDisplayMetrics())).intValue();
			
			this.paddingY = new Float(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, mDefPaddingY, getResources()
							.getDisplayMetrics())).intValue();
			
			break;
		}

		this.setPadding(paddingX, paddingY, paddingX, paddingY);

		// The height is a fixed pixel value, and single-line mode is off so long labels may wrap.
		this.setHeight(height);
		this.setSingleLine(false);
		
		MAFColorPalette cp = MAFColorPalette.getInstance();
		// The palette size is applied in scaled pixels, so it follows the user's font scale
		// setting.
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				cp.getButton_FontSize(flavor));
		
		this.setTypeface(cp.getButton_FontType(flavor));
	}

	public int getButtonHeight() {
		return height;
	}

	public int getPaddingX() {
		return paddingX;
	}
	
	public int getPaddingY() {
		return paddingY;
	}
	
	/**
	 * These return the normal-size defaults in dp, not pixels, whatever the button's size type.
	 */
	public int getDefaultButtonHeight() {
		return mDefHeight;
	}

	public int getDefaultPaddingX() {
		return mDefPaddingX;
	}
	
	public int getDefaultPaddingY() {
		return mDefPaddingY;
	}


	/**
	 * Backgrounds come first, then text colours, then size and font. Each step reads flavor or
	 * sType, so both must be set before this runs.
	 */
	private void applyStyleSettings() {
		setBackgroundDrawableStates();
		MAFLogger.i(TAG, "setBackgroundDrawableStates() DONE.");
		setTextColorStates();
		MAFLogger.i(TAG, "setTextColorStates() DONE.");

		setTextStyle(flavor);
		MAFLogger.i(TAG, "setTextStyle() DONE.");
	}

	private LayerDrawable generateDrawable(final int bgColor,
			final int tShColor, final int bShColor, final int dbShColor,
			final int borderColor, final int borderWidth) {

		GradientDrawable selectionBG = null;
		ShapeDrawable selTransparent = null;

		// Selection layers exist only when both border colour and width are non-zero.
		// Color.TRANSPARENT is 0, so callers pass it to get the plain eight-layer form.
		int borderDiff = 0;
		if (borderColor != 0 && borderWidth != 0) {
			// LayerDrawable insets each layer by the padding of all layers before it, so the ring
			// shows borderWidth pixels and the inner layers always start mBorder_width_outer in.
			// Example at density 2 with the inner width 4: borderDiff is 8 - 4 = 4, the ring is
			// inset by 4, and sdT1 adds another 4. The pressed state uses the full outer width, so
			// it gives borderDiff 0.
			borderDiff = mBorder_width_outer - borderWidth;
			selTransparent = new ShapeDrawable(new RectShape());
			selTransparent.getPaint().setColor(Color.TRANSPARENT);
			selTransparent.setPadding(borderDiff, borderDiff, borderDiff,
					borderDiff);

			selectionBG = new GradientDrawable(Orientation.TOP_BOTTOM,
					new int[] { borderColor, borderColor });

			float radiusPx = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
							.getDisplayMetrics());
			selectionBG.setCornerRadius(radiusPx);
		}

		// With no selection layers borderDiff is 0, so this pads by the full outer width and
		// leaves a transparent margin where a ring would be.
		ShapeDrawable sdT1 = new ShapeDrawable(new RectShape());
		sdT1.getPaint().setColor(Color.TRANSPARENT);
		sdT1.setPadding(mBorder_width_outer - borderDiff,
				mBorder_width_outer - borderDiff, mBorder_width_outer
						- borderDiff, mBorder_width_outer - borderDiff);

		GradientDrawable tShadow = new GradientDrawable(Orientation.TOP_BOTTOM,
				new int[] { tShColor, tShColor });

		float radiusPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics());
		tShadow.setCornerRadius(radiusPx);

		ShapeDrawable sdT2 = new ShapeDrawable(new RectShape());
		sdT2.getPaint().setColor(Color.TRANSPARENT);
		// 2DP
		sdT2.setPadding(0, (int) (2 * density + 0.5f), 0, 0);

		GradientDrawable bShadow = new GradientDrawable(Orientation.TOP_BOTTOM,
				new int[] { bShColor, bShColor });
		bShadow.setCornerRadius(radiusPx);

		ShapeDrawable sdT3 = new ShapeDrawable(new RectShape());
		sdT3.getPaint().setColor(Color.TRANSPARENT);
		// 2DP
		sdT3.setPadding(0, 0, 0, (int) (2 * density));

		GradientDrawable dbShadow = new GradientDrawable(Orientation.TOP_BOTTOM,
				new int[] { dbShColor, dbShColor });
		dbShadow.setCornerRadius(radiusPx);

		ShapeDrawable sdT4 = new ShapeDrawable(new RectShape());
		sdT4.getPaint().setColor(Color.TRANSPARENT);
		// 1DP
		sdT4.setPadding(0, 0, 0, (int) (density));

		GradientDrawable bg = new GradientDrawable(Orientation.TOP_BOTTOM,
				new int[] { bgColor, bgColor });
		bg.setCornerRadius(radiusPx);

		// 0 Outer transparent selection layer, only on selection
		// 1 Selection border layer, only on selection
		// 2 Transparent Outer border
		// 3 Outer border color
		// 4 Transparent Inner layer
		// 5 Light color layer
		// 6 Transparent Inner layer
		// 7 Dark color Layer
		// 8 Transparent Inner layer
		// 9 Button background color

		LayerDrawable ld;
		if (borderColor != 0 && borderWidth != 0) {
			ld = new LayerDrawable(new Drawable[] { selTransparent,
					selectionBG, sdT1, tShadow, sdT2, bShadow, sdT3, dbShadow,
					sdT4, bg });
		} else {
			ld = new LayerDrawable(new Drawable[] { sdT1, tShadow, sdT2,
					bShadow, sdT3, dbShadow, sdT4, bg });
		}

		return ld;
	}

	/**
	 * StateListDrawable uses the first entry whose states all match, so order sets priority. When
	 * the window lacks focus, only the enabled flag counts. Pressed wins over focused, and the
	 * empty set last catches every disabled, unfocused case.
	 */
	private void setBackgroundDrawableStates() {
		StateListDrawable ssld = new StateListDrawable();
		MAFColorPalette cp = MAFColorPalette.getInstance();
		// Screen focus
		ssld.addState(new int[] { -android.R.attr.state_window_focused,
				android.R.attr.state_enabled }, generateDrawable(
				cp.getButtonColor_notfocused_enabled_start(this.flavor),
				cp.getButtonColor_notfocused_enabled_tShadow(this.flavor),
				cp.getButtonColor_notfocused_enabled_bShadow(this.flavor),
				cp.getButtonColor_notfocused_enabled_dbShadow(this.flavor), Color.TRANSPARENT, 0));
		ssld.addState(new int[] { -android.R.attr.state_window_focused,
				-android.R.attr.state_enabled }, generateDrawable(
				cp.getButtonColor_notfocused_notenabled_start(this.flavor),
				cp.getButtonColor_notfocused_notenabled_tShadow(this.flavor),
				cp.getButtonColor_notfocused_notenabled_bShadow(this.flavor),
				cp.getButtonColor_notfocused_notenabled_dbShadow(this.flavor), Color.TRANSPARENT, 0));

		// Button states
		ssld.addState(new int[] { android.R.attr.state_pressed }, generateDrawable(
				cp.getButtonColor_pressed_start(this.flavor),
				cp.getButtonColor_pressed_tShadow(this.flavor),
				cp.getButtonColor_pressed_bShadow(this.flavor),
				cp.getButtonColor_pressed_dbShadow(this.flavor),
				cp.getButtonColor_pressed_border(this.flavor),
				mBorder_width_outer));
		ssld.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, generateDrawable(
				cp.getButtonColor_focused_enabled_start(this.flavor),
				cp.getButtonColor_focused_enabled_tShadow(this.flavor),
				cp.getButtonColor_focused_enabled_bShadow(this.flavor),
				cp.getButtonColor_focused_enabled_dbShadow(this.flavor),
				cp.getButtonColor_focused_enabled_border(this.flavor),
				mBorder_width_inner));
		ssld.addState(new int[] { android.R.attr.state_focused,
				-android.R.attr.state_enabled }, generateDrawable(
				cp.getButtonColor_focused_notenabled_start(this.flavor),
				cp.getButtonColor_focused_notenabled_tShadow(this.flavor),
				cp.getButtonColor_focused_notenabled_bShadow(this.flavor),
				cp.getButtonColor_focused_notenabled_dbShadow(this.flavor),
				cp.getButtonColor_focused_notenabled_border(this.flavor),
				mBorder_width_inner));
		// Enabled but neither pressed nor focused, drawn without a ring, the same as the enabled
		// entry for an unfocused window.
		ssld.addState(new int[] { android.R.attr.state_enabled }, generateDrawable(
				cp.getButtonColor_notfocused_enabled_start(this.flavor),
				cp.getButtonColor_notfocused_enabled_tShadow(this.flavor),
				cp.getButtonColor_notfocused_enabled_bShadow(this.flavor),
				cp.getButtonColor_notfocused_enabled_dbShadow(this.flavor), Color.TRANSPARENT, 0));
		ssld.addState(new int[] {}, generateDrawable(
				cp.getButtonColor_notfocused_notenabled_start(this.flavor),
				cp.getButtonColor_notfocused_notenabled_tShadow(this.flavor),
				cp.getButtonColor_notfocused_notenabled_bShadow(this.flavor),
				cp.getButtonColor_notfocused_notenabled_dbShadow(this.flavor), Color.TRANSPARENT, 0));
		this.setBackgroundDrawable(ssld);
	}

	/**
	 * ColorStateList also picks the first matching state set, so a disabled button always uses the
	 * disabled colour, even when pressed. A window without focus uses the enabled colour, and
	 * selected shares the focused colour.
	 */
	private void setTextColorStates() {
		final int[] notEnabled = { -android.R.attr.state_enabled };
		final int[] notWindowFocused = { -android.R.attr.state_window_focused };
		
		final int[] pressed = { android.R.attr.state_pressed };
		final int[] selected = { android.R.attr.state_selected };
		final int[] focused = { android.R.attr.state_focused };
		final int[] defColor = {};

		// stateArray and colorArray are parallel and must keep the same length and order.
		final int[][] stateArray = new int[][] { notEnabled, notWindowFocused, pressed, selected, focused, defColor };
		final MAFColorPalette cp = MAFColorPalette.getInstance();
		final int[] colorArray = { 
				cp.getButton_TextColor_notfocused_notenabled(this.flavor),
				cp.getButton_TextColor_notfocused_enabled(this.flavor),
				cp.getButton_TextColor_pressed(this.flavor),
				cp.getButton_TextColor_focused_enabled(this.flavor),
				cp.getButton_TextColor_focused_enabled(this.flavor),
				cp.getButton_TextColor_notfocused_enabled(this.flavor)
				};

		final ColorStateList csl = new ColorStateList(stateArray, colorArray);
		this.setTextColor(csl);
	}

}
