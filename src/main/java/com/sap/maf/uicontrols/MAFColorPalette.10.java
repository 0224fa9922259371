package com.sap.maf.uicontrols;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-flavor colors, widths, font sizes and typefaces for EditText, option menu and spinner
 * states, keyed by flavor name with "Default" as the fallback key. The title bar values are single
 * fields shared by all flavors. Nothing here is synchronized, so sets and gets from several
 * threads need outside coordination.
 */
public class MAFColorPalette {

	/* 
	 * Flavor configurable EditText Original color attribs
	 */
	private Map<String, java.lang.Integer> mEditText_TextColor_notfocused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditText_HintTextColor_notfocused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditText_TextColor_focused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditText_HintTextColor_focused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditText_TextColor_pressed = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditText_HintTextColor_pressed = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditTextColor_notfocused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditTextBorderColor_notfocused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditTextBorderWidth_notfocused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditText_TextColor_notfocused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditText_HintTextColor_notfocused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditTextColor_focused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditTextBorderColor_focused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditTextBorderWidth_focused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditText_TextColor_focused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mEditText_HintTextColor_focused_notenabled = new HashMap<String, java.lang.Integer>();
	/**
	 * Values are stored exactly as passed to the setter, with no unit conversion or scaling
	 * applied here.
	 */
	private Map<String, java.lang.Float> mEditText_FontSize = new HashMap<String, java.lang.Float>();
	private Map<String, Typeface> mEditText_FontType = new HashMap<String, Typeface>();

	/*
	 * Title bar attribs
	 */
	private int mTitleBar_backgroundColor = -16777216;
	/**
	 * This is parsed once, when the instance is built, and not per flavor. setTitleBar_FontColor
	 * overwrites it for every caller of this palette.
	 */
	private int mTitleBar_FontColor = parseColor("#FDB919");
	private float mTitleBar_FontSize = 16.0F;
	private Typeface mTitleBar_FontType = Typeface.DEFAULT;

	/*
	 * Flavor configurable option menu attribs
	 */
	private Map<String, java.lang.Integer> mOptionMenuColor_pressed = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mOptionMenuColor_focused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mOptionMenuColor_focused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mOptionMenuColor_notfocused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mOptionMenuColor_notfocused_notenabled = new HashMap<String, java.lang.Integer>();

	/*
	 * Flavor configurable spinner attribs
	 */
	private Map<String, java.lang.Integer> mSpinnerColor_notfocused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerTriangleColor_notfocused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerFillColor_notfocused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerColor_focused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerTriangleColor_focused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerFillColor_focused_enabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerColor_pressed = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerTriangleColor_pressed = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerFillColor_pressed = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerColor_notfocused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerTriangleColor_notfocused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerFillColor_notfocused_notenabled = new HashMap<String, java.lang.Integer>();
	private Map<String, java.lang.Integer> mSpinnerColor_focused_notenabled = new HashMap<String, java.lang.Integer>();

	
	/**
	 * Looks up the flavor's own entry first and falls back to the "Default" entry only when the
	 * flavor has none. If neither is set, the null Integer is unboxed to int on return and throws
	 * NullPointerException, so a "Default" entry must be stored before any lookup.
	 */
	public int getEditTextColor_notfocused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditTextColor_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextColor_notfocused_notenabled.get("Default");
		
		return tmpColor;		
	}
	
	/**
	 * The color string goes through parseColor before it is stored, so a string that parseColor
	 * rejects leaves the map unchanged for this flavor. Storing again under the same flavor
	 * replaces the old value, and storing under "Default" changes the fallback for every flavor
	 * that has no entry of its own.
	 */
	public void setEditTextColor_notfocused_notenabled(String setFlavor, String color) {
		mEditTextColor_notfocused_notenabled.put(setFlavor, parseColor(color));
	}
	
	public int getEditTextBorderColor_notfocused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditTextBorderColor_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextBorderColor_notfocused_notenabled.get("Default");
		
		return tmpColor;
		
	}
	
	public void setEditTextBorderColor_notfocused_notenabled(String setFlavor, String color) {
		mEditTextBorderColor_notfocused_notenabled.put(setFlavor, parseColor(color));
	}
	
	/**
	 * Holds a plain int width rather than a parsed color, even though the local is named tmpColor.
	 * The fallback and the unboxing failure are the same as for the colors.
	 */
	public int getEditTextBorderWidth_notfocused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditTextBorderWidth_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextBorderWidth_notfocused_notenabled.get("Default");
		
		return tmpColor;	
	}
	
	/**
	 * Stores the width as given, with no parsing or range check. Storing again under the same
	 * flavor replaces the previous value.
	 */
	public void setEditTextBorderWidth_notfocused_notenabled(String setFlavor, int width) {
		mEditTextBorderWidth_notfocused_notenabled.put(setFlavor, width);
	}
	
	public int getEditTextColor_focused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditTextColor_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextColor_focused_notenabled.get("Default");
		
		return tmpColor;
	}
	
	public void setEditTextColor_focused_notenabled(String setFlavor, String color) {
		mEditTextColor_focused_notenabled.put(setFlavor, parseColor(color));
	}
	
	public int getEditTextBorderColor_focused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditTextBorderColor_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextBorderColor_focused_notenabled.get("Default");
		
		return tmpColor;
	}
	
	public void setEditTextBorderColor_focused_notenabled(String setFlavor, String color) {
		mEditTextBorderColor_focused_notenabled.put(setFlavor, parseColor(color));
	}
	
	public int getEditTextBorderWidth_focused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditTextBorderWidth_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextBorderWidth_focused_notenabled.get("Default");
		
		return tmpColor;	
	}
	
	public void setEditTextBorderWidth_focused_notenabled(String setFlavor, int width) {
		mEditTextBorderWidth_focused_notenabled.put(setFlavor, width);
	}
	
	/**
	 * As with the Integer getters, a missing flavor and a missing "Default" leave a null Float
	 * that throws NullPointerException when it is unboxed to the float return type.
	 */
	public float getEditText_FontSize(String getFlavor) {
		java.lang.Float tmpFloat = mEditText_FontSize.get(getFlavor);
		
		if (tmpFloat == null) 
			tmpFloat = mEditText_FontSize.get("Default");
		
		return tmpFloat;
	}
	
	public void setEditText_FontSize(String setFlavor, float size) {
		mEditText_FontSize.put(setFlavor, size);
	}
	
	/**
	 * Unlike the numeric getters, this returns a Typeface object, so no unboxing happens. When
	 * neither the flavor nor "Default" is set, the result is null rather than an exception, and
	 * callers must handle that.
	 */
	public Typeface getEditText_FontType(String getFlavor) {
		Typeface tmpFont = mEditText_FontType.get(getFlavor);
		
		if (tmpFont == null) 
			tmpFont = mEditText_FontType.get("Default");
		
		return tmpFont;
	}
	
	public void setEditText_FontType(String setFlavor, Typeface font) {
		mEditText_FontType.put(setFlavor, font);
	}

	
	public int getEditText_TextColor_notfocused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_TextColor_notfocused_enabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_notfocused_enabled.get("Default");
		
		return tmpColor;
	}

	/**
	 * Same storage rule as the other color setters: the string is parsed first, and a repeat call
	 * for a flavor overwrites that flavor's value.
	 */
	public void setEditText_TextColor_notfocused_enabled(String flavor, String color) {
		mEditText_TextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getEditText_TextColor_focused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_TextColor_focused_enabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_focused_enabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_TextColor_focused_enabled(String flavor, String color) {
		mEditText_TextColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getEditText_TextColor_pressed(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_TextColor_pressed.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_pressed.get("Default");
		
		return tmpColor;
	}

	public void setEditText_TextColor_pressed(String flavor, String color) {
		mEditText_TextColor_pressed.put(flavor, parseColor(color));
	}

	public int getEditText_TextColor_notfocused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_TextColor_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_notfocused_notenabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_TextColor_notfocused_notenabled(String flavor, String color) {
		mEditText_TextColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getEditText_TextColor_focused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_TextColor_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_focused_notenabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_TextColor_focused_notenabled(String flavor, String color) {
		mEditText_TextColor_focused_notenabled.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_notfocused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_HintTextColor_notfocused_enabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_notfocused_enabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_notfocused_enabled(String flavor, String color) {
		mEditText_HintTextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_focused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_HintTextColor_focused_enabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_focused_enabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_focused_enabled(String flavor, String color) {
		mEditText_HintTextColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_pressed(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_HintTextColor_pressed.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_pressed.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_pressed(String flavor, String color) {
		mEditText_HintTextColor_pressed.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_notfocused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_HintTextColor_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_notfocused_notenabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_notfocused_notenabled(String flavor, String color) {
		mEditText_HintTextColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_focused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mEditText_HintTextColor_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_focused_notenabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_focused_notenabled(String flavor, String color) {
		mEditText_HintTextColor_focused_notenabled.put(flavor, parseColor(color));
	}

	public int getTitleBar_backgroundColor() {
		return mTitleBar_backgroundColor;
	}

	public void setTitleBar_backgroundColor(String strColor) {
		mTitleBar_backgroundColor = parseColor(strColor);
	}

	public int getTitleBar_FontColor() {
		return mTitleBar_FontColor;
	}

	public void setTitleBar_FontColor(String strColor) {
		mTitleBar_FontColor = parseColor(strColor);
	}

	public float getTitleBar_FontSize() {
		return mTitleBar_FontSize;
	}

	/**
	 * The size is stored without any range check.
	 */
	public void setTitleBar_FontSize(float mTitleBar_FontSize) {
		this.mTitleBar_FontSize = mTitleBar_FontSize;
	}

	public Typeface getTitleBar_FontType() {
		return mTitleBar_FontType;
	}

	/**
	 * The typeface is stored as given. Passing null makes getTitleBar_FontType return null
	 * afterwards, in place of the initial Typeface.DEFAULT.
	 */
	public void setTitleBar_FontType(Typeface mTitleBar_FontType) {
		this.mTitleBar_FontType = mTitleBar_FontType;
	}

	/**
	 * Reads only the "Default" entry and ignores flavors. It is kept alongside the flavor-aware
	 * overload that takes a flavor argument.
	 */
	@Deprecated 
	public int getOptionMenuColor_pressed_enabled() {  
		return getValueOrDefault(mOptionMenuColor_pressed,"Default");
	}

	/**
	 * Writes only the "Default" entry, through the flavor-aware setter. That changes the fallback
	 * for every flavor lacking its own option menu pressed color.
	 */
	@Deprecated
	public void setOptionMenuColor_pressed_enabled(String strColor) {
		setOptionMenuColor_pressed_enabled("Default",strColor);
	}

	@Deprecated
	public int getOptionMenuColor_focused_enabled() {
		return getValueOrDefault(mOptionMenuColor_focused_enabled,"Default");
	}

	/**
	 * Delegates with "Default", so this sets the shared fallback for the focused, enabled state.
	 */
	@Deprecated
	public void setOptionMenuColor_focused_enabled(String strColor) {
		setOptionMenuColor_focused_enabled("Default",strColor);
	}

	@Deprecated
	public int getOptionMenuColor_focused_notenabled() {
		return getValueOrDefault(mOptionMenuColor_focused_notenabled,"Default");
	}

	/**
	 * Delegates with "Default", so this sets the shared fallback for the focused, not-enabled
	 * state.
	 */
	@Deprecated
	public void setOptionMenuColor_focused_notenabled(String strColor) {
		setOptionMenuColor_focused_notenabled("Default",strColor);
	}

	@Deprecated
	public int getOptionMenuColor_notfocused_enabled() {
		return getValueOrDefault(mOptionMenuColor_notfocused_enabled,"Default");
	}

	/**
	 * Delegates with "Default", so this sets the shared fallback for the not-focused, enabled
	 * state.
	 */
	@Deprecated
	public void setOptionMenuColor_notfocused_enabled(String strColor) {
		setOptionMenuColor_notfocused_enabled("Default",strColor);
	}

	@Deprecated
	public int getOptionMenuColor_notfocused_notenabled() {
		return getValueOrDefault(mOptionMenuColor_notfocused_notenabled,"Default");
	}

	/**
	 * Delegates with "Default", so this sets the shared fallback for the not-focused, not-enabled
	 * state.
	 */
	@Deprecated
	public void setOptionMenuColor_notfocused_notenabled(String strColor) {
		setOptionMenuColor_notfocused_notenabled("Default",strColor);
	}

	/**
	 * The option menu getters hand the lookup to getValueOrDefault instead of repeating the
	 * two-step lookup inline. Callers should not assume the result matches the EditText and
	 * spinner getters when an entry is missing.
	 */
	public int getOptionMenuColor_pressed_enabled(String getFlavor) {  
		return getValueOrDefault(mOptionMenuColor_pressed, getFlavor);
	}

	/**
	 * The key is the flavor given here. The deprecated single-argument overload calls this with
	 * "Default".
	 */
	public void setOptionMenuColor_pressed_enabled(String flavor, String strColor) {
		mOptionMenuColor_pressed.put(flavor, parseColor(strColor));
	}

	public int getOptionMenuColor_focused_enabled(String getFlavor) {
		return getValueOrDefault(mOptionMenuColor_focused_enabled,getFlavor);
	}

	public void setOptionMenuColor_focused_enabled(String flavor, String strColor) {
		mOptionMenuColor_focused_enabled.put(flavor, parseColor(strColor));
	}

	public int getOptionMenuColor_focused_notenabled(String getFlavor) {
		return getValueOrDefault(mOptionMenuColor_focused_notenabled,getFlavor);
	}

	public void setOptionMenuColor_focused_notenabled(String flavor, String strColor) {
		mOptionMenuColor_focused_notenabled.put(flavor, parseColor(strColor));
	}

	public int getOptionMenuColor_notfocused_enabled(String getFlavor) {
		return getValueOrDefault(mOptionMenuColor_notfocused_enabled,getFlavor);
	}

	public void setOptionMenuColor_notfocused_enabled(String flavor, String strColor) {
		mOptionMenuColor_notfocused_enabled.put(flavor, parseColor(strColor));
	}

	public int getOptionMenuColor_notfocused_notenabled(String getFlavor) {
		return getValueOrDefault(mOptionMenuColor_notfocused_notenabled,getFlavor);
	}

	public void setOptionMenuColor_notfocused_notenabled(String flavor, String strColor) {
		mOptionMenuColor_notfocused_notenabled.put(flavor, parseColor(strColor));
	}
	
	/**
	 * Same fallback rule as the EditText getters, written as an early return. When neither the
	 * flavor nor "Default" is stored, the null from the second lookup throws on unboxing to int.
	 */
	public int getSpinnerColor_notfocused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerColor_notfocused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerColor_notfocused_enabled.get("Default");
	}

	public void setSpinnerColor_notfocused_enabled(String flavor, String color) {
		mSpinnerColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTriangleColor_notfocused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerTriangleColor_notfocused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerTriangleColor_notfocused_enabled.get("Default");
	}

	public void setSpinnerTriangleColor_notfocused_enabled(String flavor, String color) {
		mSpinnerTriangleColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerFillColor_notfocused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerFillColor_notfocused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerFillColor_notfocused_enabled.get("Default");
	}

	public void setSpinnerFillColor_notfocused_enabled(String flavor, String color) {
		mSpinnerFillColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerColor_focused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerColor_focused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerColor_focused_enabled.get("Default");
	}

	public void setSpinnerColor_focused_enabled(String flavor, String color) {
		mSpinnerColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTriangleColor_focused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerTriangleColor_focused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerTriangleColor_focused_enabled.get("Default");
	}

	public void setSpinnerTriangleColor_focused_enabled(String flavor, String color) {
		mSpinnerTriangleColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerFillColor_focused_enabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerFillColor_focused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerFillColor_focused_enabled.get("Default");
	}

	public void setSpinnerFillColor_focused_enabled(String flavor, String color) {
		mSpinnerFillColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerColor_pressed(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerColor_pressed.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerColor_pressed.get("Default");
	}

	public void setSpinnerColor_pressed(String flavor, String color) {
		mSpinnerColor_pressed.put(flavor, parseColor(color));
	}

	public int getSpinnerTriangleColor_pressed(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerTriangleColor_pressed.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerTriangleColor_pressed.get("Default");
	}

	public void setSpinnerTriangleColor_pressed(String flavor, String color) {
		mSpinnerTriangleColor_pressed.put(flavor, parseColor(color));
	}

	public int getSpinnerFillColor_pressed(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerFillColor_pressed.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerFillColor_pressed.get("Default");
	}

	public void setSpinnerFillColor_pressed(String flavor, String color) {
		mSpinnerFillColor_pressed.put(flavor, parseColor(color));
	}

	public int getSpinnerColor_notfocused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerColor_notfocused_notenabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerColor_notfocused_notenabled.get("Default");
	}

	public void setSpinnerColor_notfocused_notenabled(String flavor, String color) {
		mSpinnerColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTriangleColor_notfocused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerTriangleColor_notfocused_notenabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerTriangleColor_notfocused_notenabled.get("Default");
	}

	public void setSpinnerTriangleColor_notfocused_notenabled(String flavor, String color) {
		mSpinnerTriangleColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getSpinnerFillColor_notfocused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerFillColor_notfocused_notenabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerFillColor_notfocused_notenabled.get("Default");
	}

	public void setSpinnerFillColor_notfocused_notenabled(String flavor, String color) {
		mSpinnerFillColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getSpinnerColor_focused_notenabled(String getFlavor) {
		java.lang.Integer tmpColor = mSpinnerColor_focused_notenabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerColor_focused_notenabled.get("Default");
	}

	/**
	 * This spinner state has only a base color. There is no triangle or fill map for focused,
	 * not-enabled, unlike the other spinner states.
	 */
	public void setSpinnerColor_focused_notenabled(String flavor, String color) {
		mSpinnerColor_focused_notenabled.put(flavor, parseColor(color));
	}
}
