package com.sap.maf.uicontrols;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one map per visual property, keyed by style name. The constructor fills the "Default"
 * entry of each map, so a lookup with any other key returns null from HashMap.get until that key
 * has been put.
 */
public class MAFColorPalette {

	// ----------------------------------------------------Button----------------------------------------------------
	// -----UIStyle 1: Normal Button(not focused,enabled)
	private Map<String,Integer> mButton_Color_notfocused_enabled_start;
	/**
	 * Values in these Integer maps are ARGB ints with alpha in the top byte. For example,
	 * 0xffdddddd is opaque and 0x80dddddd has alpha 0x80 = 128 of 255, about 50% opacity.
	 */
	private Map<String,Integer> mButton_Color_notfocused_enabled_end;
	private Map<String,Integer> mButton_TextColor_notfocused_enabled;
	/**
	 * The tShadow, bShadow and dbShadow maps of each state are filled together in the constructor.
	 * A new state needs all three set, or its lookups return null.
	 */
	private Map<String,Integer> mButton_Color_notfocused_enabled_tShadow;
	private Map<String,Integer> mButton_Color_notfocused_enabled_bShadow;
	private Map<String,Integer> mButton_Color_notfocused_enabled_dbShadow;
	// -----UIStyle 2: Normal Button(not focused,not enabled)
	private Map<String,Integer> mButton_Color_notfocused_notenabled_start;
	private Map<String,Integer> mButton_Color_notfocused_notenabled_end;
	private Map<String,Integer> mButton_TextColor_notfocused_notenabled;
	private Map<String,Integer> mButton_Color_notfocused_notenabled_tShadow;
	private Map<String,Integer> mButton_Color_notfocused_notenabled_bShadow;
	private Map<String,Integer> mButton_Color_notfocused_notenabled_dbShadow;
	// -----UIStyle 3: Normal Button(pressed)
	private Map<String,Integer> mButton_Color_pressed_start;
	private Map<String,Integer> mButton_Color_pressed_end;
	private Map<String,Integer> mButton_Color_pressed_border;
	private Map<String,Integer> mButton_TextColor_pressed;
	private Map<String,Integer> mButton_Color_pressed_tShadow;
	private Map<String,Integer> mButton_Color_pressed_bShadow;
	private Map<String,Integer> mButton_Color_pressed_dbShadow;
	// -----UIStyle 4: Normal Button(focused,enabled)
	private Map<String,Integer> mButton_Color_focused_enabled_start;
	private Map<String,Integer> mButton_Color_focused_enabled_end;
	private Map<String,Integer> mButton_Color_focused_enabled_border;
	private Map<String,Integer> mButton_TextColor_focused_enabled;
	private Map<String,Integer> mButton_Color_focused_enabled_tShadow;
	private Map<String,Integer> mButton_Color_focused_enabled_bShadow;
	private Map<String,Integer> mButton_Color_focused_enabled_dbShadow;
	// -----UIStyle 5: Normal Button(focused,not enabled)
	private Map<String,Integer> mButton_Color_focused_notenabled_start;
	private Map<String,Integer> mButton_Color_focused_notenabled_end;
	private Map<String,Integer> mButton_Color_focused_notenabled_border;
	private Map<String,Integer> mButton_TextColor_focused_notenabled;
	private Map<String,Integer> mButton_Color_focused_notenabled_tShadow;
	private Map<String,Integer> mButton_Color_focused_notenabled_bShadow;
	private Map<String,Integer> mButton_Color_focused_notenabled_dbShadow;
	
	//text size and text type
	private Map<String,Float> mButton_FontSize;
	private Map<String,Typeface> mButton_FontType;

	// -----Light style
	// -----UIStyle 1: Light Effect(not checked,enabled)
	private Map<String,Integer> mButton_Light_notchecked_enabled;
	// -----UIStyle 2: Light Effect(checked,enabled)
	private Map<String,Integer> mButton_Light_checked_enabled;
	// -----UIStyle 3: Light Effect(not checked,not enabled)
	private Map<String,Integer> mButton_Light_notchecked_notenabled;
	// -----UIStyle 4: Light Effect(checked,not enabled)
	private Map<String,Integer> mButton_Light_checked_notenabled;
	
	// group button separator color
	private Map<String,Integer> mGroupButton_separator_color;

	// ------------------------------------------------checkbox----------------------------------------------------
	// -----UIStyle 1:CheckBox border color(focused,enabled)
	private Map<String,Integer> mCheckBox_BorderColor_focused_enabled;
	// -----UIStyle 2:CheckBox border color(focused,not enabled)
	private Map<String,Integer> mCheckBox_BorderColor_focused_notenabled;
	// -----UIStyle 3:CheckMark color(checked Light focused notenabled)
	private Map<String,Integer> mCheckBox_CheckMarkColor_focused_notenabled_hi;
	// -----UIStyle 4: CheckMark color(checked Dim focused notenabled)
	private Map<String,Integer> mCheckBox_CheckMarkColor_focused_notenabled_lo;
	// -----UIStyle 5: CheckMark color(checked Light focused enabled)
	private Map<String,Integer> mCheckBox_CheckMarkColor_focused_enabled_hi;
	// -----UIStyle 6: CheckMark color(checked Dim focused enabled)
	private Map<String,Integer> mCheckBox_CheckMarkColor_focused_enabled_lo;
	/**
	 * This map has no UIStyle heading of its own. It is created and given its "Default" value in
	 * the constructor like the others.
	 */
	private Map<String,Integer> mCheckBox_CheckMarkColor_pressed_hi;
		// -----UIStyle 7: Focus Color(focused,enabled)
	private Map<String,Integer> mCheckBox_FocusColor_focused_enabled;
	// -----UIStyle 8: Focus Color(pressed,enabled)
	private Map<String,Integer> mCheckBox_FocusColor_pressed_enabled;
	// -----UIStyle 9: Focus Color(focused,not enabled)
	private Map<String,Integer> mCheckBox_FocusColor_focused_notenabled;
	/**
	 * This map is not under a UIStyle heading either. Its "Default" value is 0x800090d5, about 50%
	 * alpha.
	 */
	private Map<String,Integer> mCheckBox_BaseColor_pressed_checked;
	
	//text type
	private Map<String,Typeface> mCheckBox_FontType;

	/**
	 * The constructor is private, so instances can only be created from inside this class. Every
	 * map must be created before its first put below; a put on a map that was never created throws
	 * NullPointerException.
	 */
	private MAFColorPalette(){
		// The shadow maps are created after the color and text maps. Creation order does not
		// matter as long as every map exists before the "Default" values are written.
		mButton_Color_notfocused_enabled_start = new HashMap<String,Integer>();
		mButton_Color_notfocused_enabled_end = new HashMap<String,Integer>();
		mButton_TextColor_notfocused_enabled = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_start = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_end = new HashMap<String,Integer>();
		mButton_TextColor_notfocused_notenabled = new HashMap<String,Integer>();
		mButton_Color_pressed_start = new HashMap<String,Integer>();
		mButton_Color_pressed_end = new HashMap<String,Integer>();
		mButton_Color_pressed_border = new HashMap<String,Integer>();
		mButton_TextColor_pressed = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_start = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_end = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_border = new HashMap<String,Integer>();
		mButton_TextColor_focused_enabled = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_start = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_end = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_border = new HashMap<String,Integer>();
		mButton_TextColor_focused_notenabled = new HashMap<String,Integer>();
		mButton_Color_notfocused_enabled_tShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_enabled_bShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_enabled_dbShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_tShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_bShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_dbShadow = new HashMap<String,Integer>();
		mButton_Color_pressed_tShadow = new HashMap<String,Integer>();
		mButton_Color_pressed_bShadow = new HashMap<String,Integer>();
		mButton_Color_pressed_dbShadow = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_tShadow = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_bShadow = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_dbShadow = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_tShadow = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_bShadow = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_dbShadow = new HashMap<String,Integer>();
		// The font maps hold Float and Typeface values rather than Integer, so they cannot be
		// shared with the color maps.
		mButton_FontSize = new HashMap<String,Float>();
		mButton_FontType = new HashMap<String,Typeface>();
		mButton_Light_notchecked_enabled = new HashMap<String,Integer>();
		mButton_Light_checked_enabled = new HashMap<String,Integer>();
		mButton_Light_notchecked_notenabled = new HashMap<String,Integer>();
		mButton_Light_checked_notenabled = new HashMap<String,Integer>();
		mGroupButton_separator_color = new HashMap<String,Integer>();
		mCheckBox_BorderColor_focused_enabled = new HashMap<String,Integer>();
		mCheckBox_BorderColor_focused_notenabled = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_focused_notenabled_hi = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_focused_notenabled_lo = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_focused_enabled_hi = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_focused_enabled_lo = new HashMap<String,Integer>();
		mCheckBox_FocusColor_focused_enabled = new HashMap<String,Integer>();
		mCheckBox_FocusColor_pressed_enabled = new HashMap<String,Integer>();
		mCheckBox_FocusColor_focused_notenabled = new HashMap<String,Integer>();
		mCheckBox_BaseColor_pressed_checked = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_pressed_hi = new HashMap<String,Integer>();
		mCheckBox_FontType = new HashMap<String,Typeface>();
		
		//default color for buttons
		mButton_Color_notfocused_enabled_start.put("Default", 0xffdddddd);
		mButton_Color_notfocused_enabled_end.put("Default", 0xffdddddd);
		mButton_TextColor_notfocused_enabled.put("Default", 0xff333333);
		// The bottom shadow is the base color at about 50% alpha (0x80). The top shadow is a
		// lighter opaque tone, and dbShadow is a darker opaque tone.
		mButton_Color_notfocused_enabled_bShadow.put("Default", 0x80dddddd);
		mButton_Color_notfocused_enabled_tShadow.put("Default", 0xffebebeb);
		mButton_Color_notfocused_enabled_dbShadow.put("Default", 0xff999999);
		mButton_Color_notfocused_notenabled_start.put("Default", 0x80dddddd);
		mButton_Color_notfocused_notenabled_end.put("Default", 0x80dddddd);
		// Disabled text uses alpha 0x33 on 0x333333, so it renders at about 20% of the enabled
		// text color.
		mButton_TextColor_notfocused_notenabled.put("Default", 0x33333333);
		// Alpha 0x25 = 37 of 255, about 15%. The bottom shadow of the disabled states stays
		// fainter than their 50% fill.
		mButton_Color_notfocused_notenabled_bShadow.put("Default", 0x25dddddd);
		mButton_Color_notfocused_notenabled_tShadow.put("Default", 0x80ebebeb);
		mButton_Color_notfocused_notenabled_dbShadow.put("Default", 0x80999999);
		mButton_Color_pressed_start.put("Default", 0xff00a3d7);
		mButton_Color_pressed_end.put("Default", 0xff00a3d7);
		// The pressed border is the pressed fill color at alpha 0x80, about half opacity.
		mButton_Color_pressed_border.put("Default", 0x8000a3d7);
		mButton_TextColor_pressed.put("Default", 0xffffffff);
		mButton_Color_pressed_bShadow.put("Default", 0x805cb9d7);
		mButton_Color_pressed_tShadow.put("Default", 0xff3eb3d7);
		mButton_Color_pressed_dbShadow.put("Default", 0xff007499);
		mButton_Color_focused_enabled_start.put("Default", 0xffdddddd);
		mButton_Color_focused_enabled_end.put("Default", 0xffdddddd);
		// When focused and enabled, only the border differs from the not-focused enabled state.
		// The fill and text keep the same values.
		mButton_Color_focused_enabled_border.put("Default", 0x800062a9);
		mButton_TextColor_focused_enabled.put("Default", 0xff333333);
		mButton_Color_focused_enabled_bShadow.put("Default", 0x80dddddd);
		// The focused enabled top shadow equals the fill color 0xffdddddd, while the not-focused
		// top shadow is 0xffebebeb.
		mButton_Color_focused_enabled_tShadow.put("Default", 0xffdddddd);
		mButton_Color_focused_enabled_dbShadow.put("Default", 0xff999999);
		mButton_Color_focused_notenabled_start.put("Default", 0x80dddddd);
		mButton_Color_focused_notenabled_end.put("Default", 0x80dddddd);
		mButton_Color_focused_notenabled_border.put("Default", 0x8000a3d7);
		mButton_TextColor_focused_notenabled.put("Default", 0x33333333);
		mButton_Color_focused_notenabled_bShadow.put("Default", 0x25dddddd);
		mButton_Color_focused_notenabled_tShadow.put("Default", 0x80ebebeb);
		mButton_Color_focused_notenabled_dbShadow.put("Default", 0x80999999);
		// 14f is the same size given to CheckBox, RadioButton and EditText below. TextView and
		// NumberPicker use 18f.
		mButton_FontSize.put("Default", 14f);
		mButton_FontType.put("Default", Typeface.SANS_SERIF);
		mButton_Light_notchecked_enabled.put("Default", 0xff666666);
		mButton_Light_checked_enabled.put("Default", 0xff00a3d7);
		mButton_Light_notchecked_notenabled.put("Default", 0xffcacaca);
		mButton_Light_checked_notenabled.put("Default", 0xffabc9de);
		// Here the color is given as a string through parseColor, while the lines above use int
		// literals. Both forms put an Integer into the map.
		mGroupButton_separator_color.put("Default", parseColor("#ff999999"));
		
		//default values for TextView
		mTextView_FontType.put("Default", Typeface.DEFAULT);
		mTextView_FontSize.put("Default", 18f);
		mTextView_FontColor.put("Default", parseColor("#333333"));
		
		//default values for EditText
		mEditTextColor_notfocused_enabled.put("Default", parseColor("#ff999999"));
		// A border color of 0 has alpha 0, which is fully transparent. It is paired here with a
		// border width of 0.
		mEditTextBorderColor_notfocused_enabled.put("Default", 0);
		// Border widths are plain ints. Only the focused states use 5; the others use 0.
		mEditTextBorderWidth_notfocused_enabled.put("Default", 0);
		mEditText_TextColor_notfocused_enabled.put("Default", parseColor("#333333"));
		mEditText_HintTextColor_notfocused_enabled.put("Default", parseColor("#333333"));
		mEditTextColor_focused_enabled.put("Default", parseColor("#0062A9"));
		mEditTextBorderColor_focused_enabled.put("Default", parseColor("#B2D0E5"));
		// The focused enabled and focused not-enabled states share width 5 but use different
		// border colors.
		mEditTextBorderWidth_focused_enabled.put("Default", 5);
		mEditText_TextColor_focused_enabled.put("Default", parseColor("#333333"));
		mEditText_HintTextColor_focused_enabled.put("Default", parseColor("#333333"));
		mEditTextColor_pressed.put("Default", parseColor("#0062A9"));
		mEditTextBorderColor_pressed.put("Default", 0);
		mEditTextBorderWidth_pressed.put("Default", 0);
		mEditText_TextColor_pressed.put("Default", parseColor("#333333"));
		mEditText_HintTextColor_pressed.put("Default", parseColor("#333333"));
		// "#80000000" is black at alpha 0x80, about 50%. Disabled EditText and Spinner outlines
		// use it.
		mEditTextColor_notfocused_notenabled.put("Default", parseColor("#80000000"));
		mEditTextBorderColor_notfocused_notenabled.put("Default", 0);
		mEditTextBorderWidth_notfocused_notenabled.put("Default", 0);
		mEditText_TextColor_notfocused_notenabled.put("Default", parseColor("#33333333"));
		mEditText_HintTextColor_notfocused_notenabled.put("Default", parseColor("#33333333"));
		mEditTextColor_focused_notenabled.put("Default", parseColor("#80000000"));
		mEditTextBorderColor_focused_notenabled.put("Default", parseColor("#F0F0F0"));
		mEditTextBorderWidth_focused_notenabled.put("Default", 5);
		mEditText_TextColor_focused_notenabled.put("Default", parseColor("#33333333"));
		mEditText_HintTextColor_focused_notenabled.put("Default", parseColor("#33333333"));
		mEditText_FontSize.put("Default", 14f);
		mEditText_FontType.put("Default", Typeface.DEFAULT);
		
		//default color for checkbox
		mCheckBox_BorderColor_focused_enabled.put("Default", 0xff999999);
		mCheckBox_BorderColor_focused_notenabled.put("Default", 0x80999999);
		// The hi and lo check-mark colors are both set for each state. The enabled pair differs
		// (0xff0090d5 and 0xff0062a9); the not-enabled pair is the same.
		mCheckBox_CheckMarkColor_focused_notenabled_hi.put("Default", 0x80000000);
		mCheckBox_CheckMarkColor_focused_notenabled_lo.put("Default", 0x80000000);
		mCheckBox_CheckMarkColor_focused_enabled_hi.put("Default", 0xff0090d5);
		mCheckBox_CheckMarkColor_focused_enabled_lo.put("Default", 0xff0062a9);
		mCheckBox_CheckMarkColor_pressed_hi.put("Default", 0xff000000);
		mCheckBox_CheckMarkColor_pressed_lo.put("Default", 0xff000000);
		mCheckBox_FocusColor_focused_enabled.put("Default", 0x800062a9);
		mCheckBox_FocusColor_pressed_enabled.put("Default", 0x800090d5);
		mCheckBox_FocusColor_focused_notenabled.put("Default", 0x800062a9);
		// The check-mark shadow alpha runs 0x80 when enabled, 0x25 when not enabled and 0x80 when
		// pressed.
		mCheckBox_CheckMarkShadowColor_enabled.put("Default", 0x800090d5);
		mCheckBox_CheckMarkShadowColor_notenabled.put("Default", 0x25000000);
		mCheckBox_CheckMarkShadowColor_pressed.put("Default", 0x80000000);
		mCheckBox_BaseColor_pressed_checked.put("Default", 0x800090d5);
		
		mCheckBox_FontType.put("Default", Typeface.DEFAULT);
		mCheckBox_FontSize.put("Default", 14f);
		mCheckBox_FontColor.put("Default", 0xff333333);
		// Disabled checkbox text is half-alpha black rather than the 0x33-alpha gray used for
		// disabled button text.
		mCheckBox_FontColor_notenabled.put("Default", 0x80000000);
		
		//default colors for spinner
		mSpinnerColor_notfocused_enabled.put("Default", parseColor("#ff999999"));
		mSpinnerTriangleColor_notfocused_enabled.put("Default", parseColor("#ff666666"));
		// A fill of 0 leaves the spinner body transparent. Only the pressed and focused
		// not-enabled states set a visible fill.
		mSpinnerFillColor_notfocused_enabled.put("Default", 0);
		mSpinnerTextColor_notfocused_enabled.put("Default", parseColor("#ff333333"));
		mSpinnerColor_focused_enabled.put("Default", parseColor("#ff0062a9"));
		mSpinnerTriangleColor_focused_enabled.put("Default", parseColor("#ff0062a9"));
		mSpinnerFillColor_focused_enabled.put("Default", 0);
		mSpinnerTextColor_focused_enabled.put("Default", parseColor("#ff333333"));
		mSpinnerColor_pressed.put("Default", parseColor("#ff0062a9"));
		mSpinnerTriangleColor_pressed.put("Default", parseColor("#FFFFFF"));
		mSpinnerFillColor_pressed.put("Default", parseColor("#ff0062a9"));
		mSpinnerTextColor_pressed.put("Default", parseColor("#ff333333"));
		mSpinnerColor_notfocused_notenabled.put("Default", parseColor("#80000000"));
		mSpinnerTriangleColor_notfocused_notenabled.put("Default", parseColor("#80000000"));
		mSpinnerFillColor_notfocused_notenabled.put("Default", 0);
		// The not-focused not-enabled spinner text is opaque "#ff333333", while the focused
		// not-enabled text is "#33333333" at about 20% alpha.
		mSpinnerTextColor_notfocused_notenabled.put("Default", parseColor("#ff333333"));
		mSpinnerColor_focused_notenabled.put("Default", parseColor("#80000000"));
		mSpinnerTriangleColor_focused_notenabled.put("Default", parseColor("#80000000"));
		mSpinnerFillColor_focused_notenabled.put("Default", parseColor("#F0F0F0"));
		mSpinnerTextColor_focused_notenabled.put("Default", parseColor("#33333333"));
		
		//default colors for RadioButton
		mRadioButton_BaseColor_pressed_checked.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_pressed_checked.put("Default", parseColor("#8000a3d7"));
		mRadioButton_CenterColor_pressed_checked.put("Default", 0);
		mRadioButton_CenterBorderColor_pressed_checked.put("Default", parseColor("#80000000"));
		mRadioButton_CenterHighlight_pressed_checked.put("Default", parseColor("#ff000000"));
		// Only the pressed states set focus filled to true; every other state sets false.
		mRadioButton_FocusFilled_pressed_checked.put("Default", true);
		mRadioButton_BaseColor_pressed_notchecked.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_pressed_notchecked.put("Default", parseColor("#8000a3d7"));
		mRadioButton_CenterColor_pressed_notchecked.put("Default", 0);
		mRadioButton_CenterBorderColor_pressed_notchecked.put("Default", parseColor("#80000000"));
		mRadioButton_CenterHighlight_pressed_notchecked.put("Default", parseColor("#ff000000"));
		mRadioButton_FocusFilled_pressed_notchecked.put("Default", true);
		mRadioButton_BaseColor_checked_focused_enabled.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_checked_focused_enabled.put("Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_checked_focused_enabled.put("Default", parseColor("#ff0062a9"));
		mRadioButton_CenterBorderColor_checked_focused_enabled.put("Default", parseColor("#8000a3d7"));
		mRadioButton_CenterHighlight_checked_focused_enabled.put("Default", parseColor("#ff00a3d7"));
		mRadioButton_FocusFilled_checked_focused_enabled.put("Default", false);
		mRadioButton_BaseColor_checked_focused_notenabled.put("Default", parseColor("#80999999"));
		mRadioButton_FocusColor_checked_focused_notenabled.put("Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_checked_focused_notenabled.put("Default", 0);
		mRadioButton_CenterBorderColor_checked_focused_notenabled.put("Default", 0);
		mRadioButton_CenterHighlight_checked_focused_notenabled.put("Default", parseColor("#80000000"));
		mRadioButton_FocusFilled_checked_focused_notenabled.put("Default", false);
		mRadioButton_BaseColor_notchecked_focused_notenabled.put("Default", parseColor("#80999999"));
		mRadioButton_FocusColor_notchecked_focused_notenabled.put("Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_notchecked_focused_notenabled.put("Default", 0);
		mRadioButton_CenterBorderColor_notchecked_focused_notenabled.put("Default", 0);
		mRadioButton_CenterHighlight_notchecked_focused_notenabled.put("Default", 0);
		mRadioButton_FocusFilled_notchecked_focused_notenabled.put("Default", false);
		mRadioButton_BaseColor_notchecked_focused_enabled.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_notchecked_focused_enabled.put("Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_notchecked_focused_enabled.put("Default", 0);
		mRadioButton_CenterBorderColor_notchecked_focused_enabled.put("Default", 0);
		mRadioButton_CenterHighlight_notchecked_focused_enabled.put("Default", 0);
		mRadioButton_FocusFilled_notchecked_focused_enabled.put("Default", false);
		mRadioButton_BaseColor_notchecked_notfocused_enabled.put("Default", parseColor("#ff999999"));
		// In the notfocused states the focus color is 0, so no focus ring color is shown.
		mRadioButton_FocusColor_notchecked_notfocused_enabled.put("Default", 0);
		mRadioButton_CenterColor_notchecked_notfocused_enabled.put("Default", 0);
		mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.put("Default", 0);
		mRadioButton_CenterHighlight_notchecked_notfocused_enabled.put("Default", 0);
		mRadioButton_FocusFilled_notchecked_notfocused_enabled.put("Default", false);
		mRadioButton_BaseColor_notchecked_notfocused_notenabled.put("Default", parseColor("#80999999"));
		mRadioButton_FocusColor_notchecked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterColor_notchecked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.put("Default", 0);
		mRadioButton_FocusFilled_notchecked_notfocused_notenabled.put("Default", false);
		mRadioButton_BaseColor_checked_notfocused_enabled.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_checked_notfocused_enabled.put("Default", 0);
		mRadioButton_CenterColor_checked_notfocused_enabled.put("Default", parseColor("#ff0062a9"));
		mRadioButton_CenterBorderColor_checked_notfocused_enabled.put("Default", parseColor("#8000a3d7"));
		mRadioButton_CenterHighlight_checked_notfocused_enabled.put("Default", parseColor("#ff00a3d7"));
		mRadioButton_FocusFilled_checked_notfocused_enabled.put("Default", false);
		mRadioButton_BaseColor_checked_notfocused_notenabled.put("Default", parseColor("#80999999"));
		mRadioButton_FocusColor_checked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterColor_checked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterBorderColor_checked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterHighlight_checked_notfocused_notenabled.put("Default", parseColor("#80000000"));
		mRadioButton_FocusFilled_checked_notfocused_notenabled.put("Default", false);
		
		mRadioButton_FontColor.put("Default", parseColor("#333333"));
		mRadioButton_FontType.put("Default", Typeface.DEFAULT);
		mRadioButton_FontSize.put("Default", 14f);
		
		//default colors for ProgressBar
		mProgressBar_BackgroundColor.put("Default", parseColor("#80DDDDDD"));
		mProgressBar_ProgressColor.put("Default", parseColor("#ff0062a9"));
		mProgressBar_SecondaryProgressColor.put("Default", parseColor("#8000a3d7"));
		
		//default colors for ActionBar view
		mActionBar_BackgroundColor.put("Default", parseColor("#ff333333"));
		mActionBar_BackgroundColor_Pressed.put("Default", parseColor("#ff0075AA"));
		mActionBar_BackgroundShadowColor_Def.put("Default", parseColor("#ff999999"));
		mActionBar_BackgroundShadowColor_Ctx.put("Default", parseColor("#fff0ab00"));
		mActionBar_SeparatorColor.put("Default", parseColor("#fff0ab00"));
		mActionBar_TextColor.put("Default", parseColor("#fff0ab00"));
		mActionBar_FontSize.put("Default", 12f);
		mActionBar_FontType.put("Default", Typeface.SANS_SERIF);
		
		//default colors for ListView view
		mListView_Color_Pressed.put("Default", parseColor("#ff0062a9"));
		mListView_Color_Selected.put("Default", parseColor("#8000a3d7"));
		mListView_Color_Focused.put("Default", parseColor("#8000a3d7"));
		mListView_Color_WindowFocused.put("Default", parseColor("#FFFFFF"));
		mListView_Color_Default.put("Default", parseColor("#FFFFFF"));
		mListView_TextColor_Pressed.put("Default", parseColor("#FFFFFF"));
		mListView_TextColor_Selected.put("Default", parseColor("#000000"));
		mListView_TextColor_Focused.put("Default", parseColor("#000000"));
		mListView_TextColor_WindowFocused.put("Default", parseColor("#000000"));
		mListView_TextColor_Default.put("Default", parseColor("#000000"));
		mListView_DividerColor.put("Default", parseColor("#ffd9d9d9"));
		// The divider height and section line thickness are ints, while the section text size is a
		// float.
		mListView_DividerHeight.put("Default", 2);
		mListView_SectionColor.put("Default", parseColor("#ffebf3f8"));
		mListView_SectionTextColor.put("Default", parseColor("#ff0062a9"));
		mListView_SectionTextSize.put("Default", 14f);
		mListView_SegmentedSectionColor.put("Default", parseColor("#ffffffff"));
		mListView_SegmentedSectionTextColor.put("Default", parseColor("#ff0062a9"));
		mListView_SegmentedSectionLineColor.put("Default", parseColor("#ff0062a9"));
		mListView_SegmentedSectionLineThickness.put("Default", 3);
		
		//Default values for MAFDialog
		mDialog_BackgroundColor.put("Default", parseColor("#FFFFFFFF"));
		mDialog_TitleTextColor.put("Default", parseColor("#FF333333"));
		mDialog_TitleTextType.put("Default", Typeface.SANS_SERIF);
		mDialog_TitleTextSize.put("Default", 22f);
		mDialog_ContentTextColor.put("Default", parseColor("#FF333333"));
		mDialog_SeparatorLineColor.put("Default", parseColor("#00A3D7"));
		mDialog_ButtonSeparatorLineColor.put("Default", parseColor("#ff333333"));

		//Default values for Action bar option menu
		mOptionMenuColor_pressed.put("Default", parseColor("#ff0062a9"));
		mOptionMenuColor_focused_enabled.put("Default", parseColor("#B2E3F3"));
		mOptionMenuColor_focused_notenabled.put("Default", parseColor("#F0F0F0"));
		mOptionMenuColor_notfocused_enabled.put("Default", parseColor("#FF1B1B1B"));
		mOptionMenuColor_notfocused_notenabled.put("Default", parseColor("#F0F0F0"));
		mOptionMenu_TextColor.put("Default", parseColor("#FFA5A5A5"));
		
		//Default values for NumberPicker
		mNumberPicker_NotCurrentTextColor.put("Default", parseColor("#80333333"));
		mNumberPicker_CurrentTextColor.put("Default", parseColor("#ff333333"));
		mNumberPicker_FontSize.put("Default", 18f);
		mNumberPicker_FontType.put("Default", Typeface.SANS_SERIF);
		
		//Default values for DateTimeField
		mDateTimeField_Title_FontColor.put("Default", parseColor("#80333333"));
		mDateTimeField_Title_FontSize.put("Default", 12f);
		mDateTimeField_Title_FontType.put("Default", Typeface.SANS_SERIF);

		//Default values for CalendarView
		mCalendar_DayView_Panel_Background.put("Default", parseColor("#ffffffff"));
		mCalendar_DayView_Header_Background.put("Default", parseColor("#ffebf2f8"));
		mCalendar_DayView_Week_Label_Color.put("Default", parseColor("#ff595959"));
		mCalendar_DayView_Day_Label_Color.put("Default", parseColor("#ff0059a3"));
		mCalendar_DayView_Month_Label_Color.put("Default", parseColor("#ff161210"));
		mCalendar_DayView_DOW_Label_Color.put("Default", parseColor("#ff267cb7"));
		mCalendar_DayView_Appo_Color.put("Default", parseColor("#330000ff"));
		mCalendar_DayView_Appo_Bg_Color.put("Default", parseColor("#990000ff"));
		mCalendar_DayView_Panel_Line_Color.put("Default", parseColor("#ff888888"));
		mCalendar_DayView_Panel_Text_Color.put("Default", parseColor("#ff333333"));
		// This is the only calendar color given as an int literal. The other calendar colors go
		// through parseColor.
		mCalendar_DayView_Current_Time_Line_Color.put("Default", 0xFFFF0000);
		
		//Default values for CalendarListView
		mCalendar_ListView_Header_Background.put("Default", parseColor("#ffebf3f8"));
		mCalendar_ListView_Header_Day_Label_Color.put("Default", parseColor("#ff0083CA"));
		mCalendar_ListView_Header_Date_Label_Color.put("Default", parseColor("#ff333333"));
		mCalendar_ListView_Header_Expander_Color.put("Default", parseColor("#ff808080"));
		mCalendar_ListView_HeaderCurrentDay_Background.put("Default", parseColor("#ff0083CA"));
		mCalendar_ListView_HeaderCurrentDay_Day_Label_Color.put("Default", parseColor("#ffffffff"));
		mCalendar_ListView_HeaderCurrentDay_Date_Label_Color.put("Default", parseColor("#ffffffff"));
		mCalendar_ListView_HeaderCurrentDay_Expander_Color.put("Default", parseColor("#ffffffff"));
		mCalendar_ListView_Cell_Background.put("Default", parseColor("#ffffffff"));
		mCalendar_ListView_Cell_Hour_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_ListView_Cell_Period_Label_Color.put("Default", parseColor("#ff999999"));
		mCalendar_ListView_Cell_Title_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_ListView_Cell_Location_Label_Color.put("Default", parseColor("#ff888888"));
		mCalendar_ListView_Fading_Color.put("Default", parseColor("#ff000000"));
		
		//Default values for CalendarMonthView
		mCalendar_MonthView_Navigation_Background.put("Default", parseColor("#fff7f7f7"));
		mCalendar_MonthView_Navigation_Month_Label_Color.put("Default", parseColor("#ff333333"));
		mCalendar_MonthView_Navigation_Arrow_Color.put("Default", parseColor("#ffB8B8B9"));
		mCalendar_MonthView_DayTile_Background.put("Default", parseColor("#ffffffff"));
		mCalendar_MonthView_DayTile_Background_Selected.put("Default", parseColor("#ff0062A9"));
		mCalendar_MonthView_DayTileExtra_Background.put("Default", parseColor("#fff2f2f2"));
		mCalendar_MonthView_DayTile_Day_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_MonthView_DayTile_Day_Label_Color_Selected.put("Default", parseColor("#ffffffff"));
		mCalendar_MonthView_DayTile_DayWApp_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected.put("Default", parseColor("#ffffffff"));
		mCalendar_MonthView_WeekDayHeader_Label_Color.put("Default", parseColor("#ff0084CA"));
		mCalendar_MonthView_WeekDayHeader_Label_Background.put("Default", parseColor("#ffe9f3f8"));
		mCalendar_MonthView_WeekDayHeader_Label_Color_Selected.put("Default", parseColor("#ffffffff"));
		mCalendar_MonthView_WeekDayHeader_Label_Background_Selected.put("Default", parseColor("#ff0062A9"));
		mCalendar_MonthView_WeekNumber_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_MonthView_Separator_Color.put("Default", parseColor("#ffB8B8B9"));
		// All maps now hold a "Default" entry. Code that reads other keys must put them first or
		// handle a null result.
		mCalendar_MonthView_Background.put("Default", parseColor("#ffffffff"));

	}

}
