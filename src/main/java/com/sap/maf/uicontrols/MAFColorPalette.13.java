package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-flavor styling values for the UI controls. Each map is keyed by flavor name, and the
 * "Default" key is the fallback for any flavor with no entry of its own. The maps are plain
 * HashMaps with no locking, so all setters should run before getters are used from other threads.
 */
public class MAFColorPalette {
	/*Map(Flavor, Value)*/
	private Map<String, Integer> mButton_Light_notchecked_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Light_checked_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Light_notchecked_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Light_checked_notenabled = new HashMap<String, Integer>();
	
	/*Map(Flavor, Value)*/
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_hi = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_lo = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_FocusColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_FocusColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_BaseColor_pressed_checked = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkColor_pressed_hi = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkColor_pressed_lo = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkShadowColor_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkShadowColor_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkShadowColor_pressed = new HashMap<String, Integer>();
	private Map<String, Typeface> mCheckBox_FontType = new HashMap<String, Typeface>();
	private Map<String, Float> mCheckBox_FontSize = new HashMap<String, Float>();
	private Map<String, Integer> mCheckBox_FontColor = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_FontColor_notenabled = new HashMap<String, Integer>();
	
	/*Map(Flavor, Value)*/
	private Map<String, Integer> mSpinnerTextColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTextColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTextColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTextColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTextColor_focused_notenabled = new HashMap<String, Integer>();

	/*Map(Flavor, Value)*/
	private Map<String, Integer> mDialog_BackgroundColor = new HashMap<String, Integer>();
	private Map<String, Integer> mDialog_TitleTextColor = new HashMap<String, Integer>();
	private Map<String, Typeface> mDialog_TitleTextType = new HashMap<String, Typeface>();
	private Map<String, Float> mDialog_TitleTextSize = new HashMap<String, Float>();
	private Map<String, Integer> mDialog_ContentTextColor = new HashMap<String, Integer>();
	private Map<String, Integer> mDialog_SeparatorLineColor = new HashMap<String, Integer>();
	private Map<String, Integer> mDialog_ButtonSeparatorLineColor = new HashMap<String, Integer>();
	
	/**
	 * A single value for every flavor, because it is not stored in a flavor map. It starts as
	 * opaque white until setBackground_Color replaces it.
	 */
	private int mBackground_Color = parseColor("#FFFFFF");
	private Map<String, Integer> mTextView_FontColor = new HashMap<String, Integer>();
	private Map<String, Typeface> mTextView_FontType = new HashMap<String, Typeface>();
	private Map<String, Float> mTextView_FontSize = new HashMap<String, Float>();
	
	//Toast
	private int mToast_BackgroundColor = parseColor("#cc444444");
	private int mToast_TextColor = parseColor("#ddffffff");
	private int mToast_BorderColor = parseColor("#e1e1e1");
	private Typeface mToast_FontType = Typeface.DEFAULT;
	/**
	 * A plain float, so it never fails to unbox, unlike the flavor-map font sizes.
	 */
	private float mToast_FontSize = 14f;
	
	// Progress bar
	/*Map(Flavor, Value)*/
	private Map<String, Integer> mProgressBar_BackgroundColor = new HashMap<String, Integer>();
	private Map<String, Integer> mProgressBar_ProgressColor = new HashMap<String, Integer>();
	
	/**
	 * Falls back to the "Default" entry when the flavor has none. If "Default" is also unset, the
	 * null Integer fails to unbox on return and throws NullPointerException. Every int getter in
	 * this class that uses the same lookup has this precondition.
	 */
	public int getCheckBox_CheckMarkColor_focused_notenabled_hi(String flavor) {
		Integer color = mCheckBox_CheckMarkColor_focused_notenabled_hi.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkColor_focused_notenabled_hi.get("Default");
		}
		return color;
	}
	
	/**
	 * Putting a flavor that already exists replaces its old value. Putting "Default" changes the
	 * fallback for every flavor that has no entry of its own.
	 */
	public void setCheckBox_CheckMarkColor_focused_notenabled_hi(String flavor, String color) {
		mCheckBox_CheckMarkColor_focused_notenabled_hi.put(flavor, parseColor(color));
	}
	
	public int getCheckBox_CheckMarkColor_focused_notenabled_lo(String flavor) {
		Integer color = mCheckBox_CheckMarkColor_focused_notenabled_lo.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkColor_focused_notenabled_lo.get("Default");
		}
		return color;
	}
	
	public void setCheckBox_CheckMarkColor_focused_notenabled_lo(String flavor, String color) {
		mCheckBox_CheckMarkColor_focused_notenabled_lo.put(flavor, parseColor(color));
	}
	
	public int getCheckBox_BaseColor_pressed_checked(String flavor) {
		Integer color = mCheckBox_BaseColor_pressed_checked.get(flavor);
		if (color == null) {
			color = mCheckBox_BaseColor_pressed_checked.get("Default");
		}
		return color;
	}
	
	public void setCheckBox_BaseColor_pressed_checked(String flavor, String color) {
		mCheckBox_BaseColor_pressed_checked.put(flavor, parseColor(color));
	}
	
	
	/*CheckedOnFocus*/
	public int getCheckBox_FocusColor_focused_enabled(String flavor) {
		Integer color = mCheckBox_FocusColor_focused_enabled.get(flavor);
		if (color == null) {
			color = mCheckBox_FocusColor_focused_enabled.get("Default");
		}
		return color;
	}
	
	/*CheckedOnFocus*/
	public void setCheckBox_FocusColor_focused_enabled(String flavor, String color) {
		mCheckBox_FocusColor_focused_enabled.put(flavor, parseColor(color));
	}
	
	/*CheckedOnPressed*/
	public int getCheckBox_FocusColor_pressed_enabled(String flavor) {
		Integer color = mCheckBox_FocusColor_focused_enabled.get(flavor);
		if (color == null) {
			color = mCheckBox_FocusColor_focused_enabled.get("Default");
		}
		return color;
	}
	
	/*CheckedOnPressed*/
	public void setCheckBox_FocusColor_pressed_enabled(String flavor, String color) {
		mCheckBox_FocusColor_focused_enabled.put(flavor, parseColor(color));
	}
	
	
	/*CheckedOffFocus*/
	public int getCheckBox_FocusColor_focused_notenabled(String flavor) {
		Integer color = mCheckBox_FocusColor_focused_notenabled.get(flavor);
		if (color == null) {
			color = mCheckBox_FocusColor_focused_notenabled.get("Default");
		}
		return color;
	}
	
	/*CheckedOffFocus*/
	public void setCheckBox_FocusColor_focused_notenabled(String flavor, String color) {
		mCheckBox_FocusColor_focused_notenabled.put(flavor, parseColor(color));
	}
	
	
	public int getCheckBox_CheckMarkColor_pressed_hi(String flavor) {
		Integer color = mCheckBox_CheckMarkColor_pressed_hi.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkColor_pressed_hi.get("Default");
		}
		return color;
	}
	
	public void setCheckBox_CheckMarkColor_pressed_hi(String flavor, String color) {
		mCheckBox_CheckMarkColor_pressed_hi.put(flavor, parseColor(color));
	}
	
	public int getCheckBox_CheckMarkColor_pressed_lo(String flavor) {
		Integer color = mCheckBox_CheckMarkColor_pressed_lo.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkColor_pressed_hi.get("Default");
		}
		return color;
	}
	
	public void setCheckBox_CheckMarkColor_pressed_lo(String flavor, String color) {
		mCheckBox_CheckMarkColor_pressed_lo.put(flavor, parseColor(color));
	}
	
	/*CheckMark*/
	public int getCheckBox_CheckMarkShadowColor_enabled(String flavor) {
		Integer color = mCheckBox_CheckMarkShadowColor_enabled.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkShadowColor_enabled.get("Default");
		}
		return color;
	}
	
	/*CheckMark*/
	public void setCheckBox_CenterShadowColor_notenabled(String flavor, String color) {
		mCheckBox_CheckMarkShadowColor_notenabled.put(flavor, parseColor(color));
	}
	
	/*CheckMark*/
	public int getCheckBox_CheckMarkShadowColor_notenabled(String flavor) {
		Integer color = mCheckBox_CheckMarkShadowColor_notenabled.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkShadowColor_notenabled.get("Default");
		}
		return color;
	}
	
	/*CheckMark*/
	public void setCheckBox_CenterShadowColor_pressed(String flavor, String color) {
		mCheckBox_CheckMarkShadowColor_pressed.put(flavor, parseColor(color));
	}
	
	/*CheckMark*/
	public int getCheckBox_CheckMarkShadowColor_pressed(String flavor) {
		Integer color = mCheckBox_CheckMarkShadowColor_pressed.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkShadowColor_pressed.get("Default");
		}
		return color;
	}
	
	/*CheckMark*/
	public void setCheckBox_CenterShadowColor_enabled(String flavor, String color) {
		mCheckBox_CheckMarkShadowColor_enabled.put(flavor, parseColor(color));
	}
	
	/*Font*/
	public int getCheckBox_FontColor(String flavor) {
		Integer color = mCheckBox_FontColor.get(flavor);
		if (color == null) {
			color = mCheckBox_FontColor.get("Default");
		}
		return color;
	}
	
	/*Font*/
	public void setCheckBox_FontColor(String flavor, String color) {
		mCheckBox_FontColor.put(flavor, parseColor(color));
	}
	
	/*Font*/
	public int getCheckBox_FontColor_notenabled(String flavor) {
		Integer color = mCheckBox_FontColor_notenabled.get(flavor);
		if (color == null) {
			color = mCheckBox_FontColor_notenabled.get("Default");
		}
		return color;
	}
	
	/*Font*/
	public void setCheckBox_FontColor_notenabled(String flavor, String color) {
		mCheckBox_FontColor_notenabled.put(flavor, parseColor(color));
	}

	/**
	 * Unlike the int and float getters, this can return null without throwing when neither the
	 * flavor nor "Default" has a Typeface. Callers must handle that null.
	 */
	public Typeface getCheckBox_FontType(String flavor) {
		Typeface type = mCheckBox_FontType.get(flavor);
		if (type == null) {
			type = mCheckBox_FontType.get("Default");
		}
		return type;
	}

	public void setCheckBox_FontType(String flavor, Typeface typeface) {
		this.mCheckBox_FontType.put(flavor, typeface);
	}
	
	/**
	 * The Float is unboxed on return, so a flavor with no entry and no "Default" size throws
	 * NullPointerException.
	 */
	public float getCheckBox_FontSize(String flavor) {
		Float size = mCheckBox_FontSize.get(flavor);
		if (size == null) {
			size = mCheckBox_FontSize.get("Default");
		}
		return size;
	}
	
	public void setCheckBox_FontSize(String flavor, float size) {
		mCheckBox_FontSize.put(flavor, size);
	}

	/**
	 * Reads only the "Default" entry and ignores any per-flavor value.
	 */
	@Deprecated
	public int getDialog_BackgroundColor() {
		return getValueOrDefault(mDialog_BackgroundColor, "Default");
	}
	
	public int getDialog_BackgroundColor(String flavor) {
		return getValueOrDefault(mDialog_BackgroundColor, flavor);
	}
	
	/**
	 * Writes the "Default" key, so it also changes the color seen by every flavor that lacks its
	 * own entry, through the flavored getter.
	 */
	@Deprecated
	public void setDialog_BackgroundColor(String color) {
		mDialog_BackgroundColor.put("Default", parseColor(color));
	}
	
	public void setDialog_BackgroundColor(String flavor, String color) {
		mDialog_BackgroundColor.put(flavor, parseColor(color));
	}
	
	@Deprecated
	public int getDialog_TitleTextColor() {
		return getValueOrDefault(mDialog_TitleTextColor, "Default");
	}
	
	public int getDialog_TitleTextColor(String flavor) {
		return getValueOrDefault(mDialog_TitleTextColor, flavor);
	}
	
	@Deprecated
	public void setDialog_TitleTextColor(String color) {
		mDialog_TitleTextColor.put("Default", parseColor(color));
	}
	
	public void setDialog_TitleTextColor(String flavor, String color) {
		mDialog_TitleTextColor.put(flavor, parseColor(color));
	}
	
	
	@Deprecated
	public int getDialog_ContentTextColor() {
		return getValueOrDefault(mDialog_ContentTextColor, "Default");
	}
	
	public int getDialog_ContentTextColor(String flavor) {
		return getValueOrDefault(mDialog_ContentTextColor, flavor);
	}
	
	@Deprecated
	public void setDialog_ContentTextColor(String color) {
		mDialog_ContentTextColor.put("Default", parseColor(color));
	}
	
	public void setDialog_ContentTextColor(String flavor, String color) {
		mDialog_ContentTextColor.put(flavor, parseColor(color));
	}
	
	@Deprecated
	public int getDialog_SeparatorLineColor() {
		return getValueOrDefault(mDialog_SeparatorLineColor, "Default");
	}
	
	public int getDialog_SeparatorLineColor(String flavor) {
		return getValueOrDefault(mDialog_SeparatorLineColor, flavor);
	}
	
	@Deprecated
	public void setDialog_SeparatorLineColor(String color) {
		mDialog_SeparatorLineColor.put("Default", parseColor(color));
	}
	
	public void setDialog_SeparatorLineColor(String flavor, String color) {
		mDialog_SeparatorLineColor.put(flavor, parseColor(color));
	}

	@Deprecated
	public int getDialog_ButtonSeparatorLineColor() {
		return getValueOrDefault(mDialog_ButtonSeparatorLineColor, "Default");
	}
	
	public int getDialog_ButtonSeparatorLineColor(String flavor) {
		return getValueOrDefault(mDialog_ButtonSeparatorLineColor, flavor);
	}
	
	/**
	 * There is only the deprecated "Default" setter here, with no flavored one. Every flavor
	 * therefore gets this color unless something else puts into the map.
	 */
	@Deprecated
	public void setDialog_ButtonSeparatorLineColor(String color) {
		mDialog_ButtonSeparatorLineColor.put("Default", parseColor(color));
	}

	/**
	 * Returns null when "Default" was never set, because Map.get is returned directly.
	 */
	@Deprecated
	public Typeface getDialog_TitleTextType() {
		return mDialog_TitleTextType.get("Default");
	}
	
	public Typeface getDialog_TitleTextType(String flavor) {
		Typeface value = mDialog_TitleTextType.get(flavor);
		if (value == null) {
			value = mDialog_TitleTextType.get("Default");
		}
		return value;
	}
	
	@Deprecated
	public void setDialog_TitleTextType(Typeface font) {
		this.mDialog_TitleTextType.put("Default", font);
	}
	
	public void setDialog_TitleTextType(String flavor, Typeface font) {
		this.mDialog_TitleTextType.put(flavor, font);
	}
	
	/**
	 * Returns a boxed Float, so an unset "Default" gives null rather than an exception. Unboxing
	 * it at the call site would throw.
	 */
	@Deprecated
	public Float getDialog_TitleTextSize() {
		return mDialog_TitleTextSize.get("Default");
	}
	
	/**
	 * Stays boxed through the fallback, so a missing value reaches the caller as null.
	 */
	public Float getDialog_TitleTextSize(String flavor) {
		Float value = mDialog_TitleTextSize.get(flavor);
		if (value == null) {
			value = mDialog_TitleTextSize.get("Default");
		}
		return value;
	}
	
	/**
	 * Passing null stores a null under "Default". The flavored getter then returns null for every
	 * flavor without its own size.
	 */
	@Deprecated
	public void setDialog_TitleTextSize(Float size) {
		this.mDialog_TitleTextSize.put("Default", size);
	}
	
	public void setDialog_TitleTextSize(String flavor, Float size) {
		this.mDialog_TitleTextSize.put(flavor, size);
	}

	public int getButton_Light_notchecked_enabled(String flavor) {
		Integer color = mButton_Light_notchecked_enabled.get(flavor);
		if (color == null) {
			color = mButton_Light_notchecked_enabled.get("Default");
		}
		return color;
	}

	public void setButton_Light_notchecked_enabled(String flavor, String color) {
		mButton_Light_notchecked_enabled.put(flavor, parseColor(color));
	}

	public int getButton_Light_checked_enabled(String flavor) {
		Integer color = mButton_Light_checked_enabled.get(flavor);
		if (color == null) {
			color = mButton_Light_checked_enabled.get("Default");
		}
		return color;
	}

	public void setButton_Light_checked_enabled(String flavor, String color) {
		mButton_Light_checked_enabled.put(flavor, parseColor(color));
	}

	public int getButton_Light_notchecked_notenabled(String flavor) {
		Integer color = mButton_Light_notchecked_notenabled.get(flavor);
		if (color == null) {
			color = mButton_Light_notchecked_notenabled.get("Default");
		}
		return color;
	}

	public void setButton_Light_notchecked_notenabled(String flavor, String color) {
		mButton_Light_notchecked_notenabled.put(flavor, parseColor(color));
	}

	public int getButton_Light_checked_notenabled(String flavor) {
		Integer color = mButton_Light_checked_notenabled.get(flavor);
		if (color == null) {
			color = mButton_Light_checked_notenabled.get("Default");
		}
		return color;
	}

	public void setButton_Light_checked_notenabled(String flavor, String color) {
		mButton_Light_checked_notenabled.put(flavor, parseColor(color));
	}

	
	/**
	 * This background is one value shared by all flavors.
	 */
	public int getBackground_Color() {
		return mBackground_Color;
	}

	public void setBackground_Color(String color) {
		this.mBackground_Color = parseColor(color);
	}
	
	public int getTextView_FontColor(String flavor) {
		Integer color = mTextView_FontColor.get(flavor);
		if (color == null) {
			color = mTextView_FontColor.get("Default");
		}
		return color;
	}

	public void setTextView_FontColor(String flavor, String color) {
		mTextView_FontColor.put(flavor, parseColor(color));
	}
	
	public Typeface getTextView_FontType(String flavor) {
		Typeface type = mTextView_FontType.get(flavor);
		if (type == null) {
			type = mTextView_FontType.get("Default");
		}
		return type;
	}
	
	public void setTextView_FontType(String flavor, Typeface typeface) {
		this.mTextView_FontType.put(flavor, typeface);
	}
	
	/**
	 * The unboxing on return throws NullPointerException when neither the flavor nor "Default" has
	 * a size.
	 */
	public float getTextView_FontSize(String flavor) {
		Float size = mTextView_FontSize.get(flavor);
		if (size == null) {
			size = mTextView_FontSize.get("Default");
		}
		return size;
	}
	
	public void setTextView_FontSize(String flavor, float size) {
		mTextView_FontSize.put(flavor, size);
	}

	public int getToast_BackgroundColor() {
		return mToast_BackgroundColor;
	}

	public void setToast_BackgroundColor(String color) {
		this.mToast_BackgroundColor = parseColor(color);
	}

	public int getToast_TextColor() {
		return mToast_TextColor;
	}

	public void setToast_TextColor(String color) {
		this.mToast_TextColor = parseColor(color);
	}

	public int getToast_BorderColor() {
		return mToast_BorderColor;
	}

	public void setToast_BorderColor(String color) {
		this.mToast_BorderColor = parseColor(color);
	}
	
	public Typeface getToast_FontType() {
		return mToast_FontType;
	}
	
	/**
	 * No null check, so passing null leaves the toast with a null Typeface.
	 */
	public void setToast_FontType(Typeface typeface) {
		this.mToast_FontType = typeface;
	}
	
	public float getToast_FontSize() {
		return mToast_FontSize;
	}
	
	public void setToast_FontSize(float size) {
		this.mToast_FontSize = size;
	}

	public int getSpinnerTextColor_notfocused_enabled(String flavor) {
		Integer color = mSpinnerTextColor_notfocused_enabled.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_notfocused_enabled.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_notfocused_enabled(String flavor,
			String color) {
		mSpinnerTextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTextColor_focused_enabled(String flavor) {
		Integer color = mSpinnerTextColor_focused_enabled.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_focused_enabled.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_focused_enabled(String flavor, String color) {
		mSpinnerTextColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTextColor_pressed(String flavor) {
		Integer color = mSpinnerTextColor_pressed.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_pressed.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_pressed(String flavor, String color) {
		mSpinnerTextColor_pressed.put(flavor, parseColor(color));
	}

	public int getSpinnerTextColor_notfocused_notenabled(String flavor) {
		Integer color = mSpinnerTextColor_notfocused_notenabled.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_notfocused_notenabled.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_notfocused_notenabled(String flavor,
			String color) {
		mSpinnerTextColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTextColor_focused_notenabled(String flavor) {
		Integer color = mSpinnerTextColor_focused_notenabled.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_focused_notenabled.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_focused_notenabled(String flavor,
			String color) {
		mSpinnerTextColor_focused_notenabled.put(flavor, parseColor(color));
	}

	public int getProgressBar_BackgroundColor(String flavor) {
		Integer color = mProgressBar_BackgroundColor.get(flavor);
		if (color == null) {
			color = mProgressBar_BackgroundColor.get("Default");
		}
		return color;
	}

	public void setProgressBar_BackgroundColor(String flavor, String color) {
		mProgressBar_BackgroundColor.put(flavor, parseColor(color));
	}

	public int getProgressBar_ProgressColor(String flavor) {
		Integer color = mProgressBar_ProgressColor.get(flavor);
		if (color == null) {
			color = mProgressBar_ProgressColor.get("Default");
		}
		return color;
	}

	public void setProgressBar_ProgressColor(String flavor, String color) {
		mProgressBar_ProgressColor.put(flavor, parseColor(color));
	}
}
