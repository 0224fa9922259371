package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Every per-control attribute here is held in a map keyed by a String, so one palette can hold
 * several variants of each attribute side by side. HashMap.get returns null for a key that was
 * never stored. Unboxing that null Integer, Float or Boolean into a primitive throws
 * NullPointerException, so readers must check for the key or supply their own fallback. All maps
 * are instance fields, so each palette object has its own, and HashMap is not synchronized across
 * threads.
 */
public class MAFColorPalette {

	/**
	 * Starts as the platform's shared default typeface, so the title bar always has a usable
	 * non-null font before anything is assigned.
	 */
	private Typeface mTitleBar_FontType = Typeface.DEFAULT;

	/* Store colors associated with Options Menu */

	/**
	 * Background colors for an Options Menu Item
	 */
	private Map<String, Integer> mOptionMenuColor_pressed = new HashMap<String, Integer>();

	/* Focused Enabled */
	private Map<String, Integer> mOptionMenuColor_focused_enabled = new HashMap<String, Integer>();

	/* Focused Not Enabled */
	private Map<String, Integer> mOptionMenuColor_focused_notenabled = new HashMap<String, Integer>();

	/* Not Focused Enabled */
	private Map<String, Integer> mOptionMenuColor_notfocused_enabled = new HashMap<String, Integer>();

	/* Not Focused Not Enabled */
	private Map<String, Integer> mOptionMenuColor_notfocused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Text color for an Options Menu Item
	 */
	private Map<String, Integer> mOptionMenu_TextColor = new HashMap<String, Integer>();
	
	/**
	 * Starts as "Default" rather than null, so string comparisons on the flavor can be made
	 * without a null check until a null is explicitly assigned.
	 */
	private String mOptionMenu_flavor = "Default";

	/* Store colors associated with Spinner */

	/* Non Focused - Enabled */

	/**
	 * Spinner background color: Not Focused - Enabled
	 */	
	private Map<String, Integer> mSpinnerColor_notfocused_enabled = new HashMap<String, Integer>();

	/**
	 * Spinner triangle color: Not Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerTriangleColor_notfocused_enabled = new HashMap<String, Integer>();

	/**
	 * Spinner fill color: Not Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerFillColor_notfocused_enabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner text color: Not Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerTextColor_notfocused_enabled = new HashMap<String, Integer>();

	/* Focused - Enabled */

	/**
	 * Spinner background color: Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerColor_focused_enabled = new HashMap<String, Integer>();

	/**
	 * Spinner triangle color: Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerTriangleColor_focused_enabled = new HashMap<String, Integer>();

	/**
	 * Spinner fill color: Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerFillColor_focused_enabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner text color: Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerTextColor_focused_enabled = new HashMap<String, Integer>();		
	
	/* Pressed State */
	
	/**
	 * Spinner background color: Pressed
	 */
	private Map<String, Integer> mSpinnerColor_pressed = new HashMap<String, Integer>();
	
	/**
	 * Spinner triangle color: Pressed
	 */
	private Map<String, Integer> mSpinnerTriangleColor_pressed = new HashMap<String, Integer>();
	
	/**
	 * Spinner fill color: Pressed
	 */
	private Map<String, Integer> mSpinnerFillColor_pressed = new HashMap<String, Integer>();
	
	/**
	 * Spinner text color: Pressed
	 */
	private Map<String, Integer> mSpinnerTextColor_pressed = new HashMap<String, Integer>();
	
	/* Non Focused - Non Enabled */
	
	/**
	 * Spinner background color: Non Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerColor_notfocused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner triangle color: Non Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerTriangleColor_notfocused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner fill color: Non Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerFillColor_notfocused_notenabled = new HashMap<String, Integer>();

	/**
	 * Spinner text color: Non Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerTextColor_notfocused_notenabled = new HashMap<String, Integer>();
		
	/* Focused - Non Enabled */
	
	/**
	 * Spinner background color: Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerColor_focused_notenabled = new HashMap<String, Integer>();;
	
	/**
	 * Spinner triangle color: Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerTriangleColor_focused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner fill color: Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerFillColor_focused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner text color: Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerTextColor_focused_notenabled = new HashMap<String, Integer>();

	
	/*******************	RadioButton Control Attributes *************************/
	
	/* Map[Pressed]												*/
	/* Map[Checked - Focused - Enabled]							*/
	/* Map[Checked - Focused - Not Enabled]						*/
	/* Map[Not Checked - Focused - Enabled]						*/
	/* Map[Not Checked - Focused - Not Enabled]					*/
	/* Map[Not Checked - Not Focused - Enabled]					*/
	/* Map[Not Checked - Not Focused - Not Enabled]				*/
	/* Map[Checked - Not Focused - Not Enabled]					*/
	/* Map[Checked - Not Focused - Enabled]						*/
	
	
	/* Map[Pressed] - Checked 									*/
	/** RadioButton Base Color: Pressed - Checked				*/
	private Map<String, Integer> mRadioButton_BaseColor_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Focus Color: Pressed - Checked  			*/
	private Map<String, Integer> mRadioButton_FocusColor_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Center Color: Pressed - Checked  			*/
	private Map<String, Integer> mRadioButton_CenterColor_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Center Border Color: Pressed - Checked  	*/
	private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Center Highlight Color: Pressed - Checked  	*/
	private Map<String, Integer> mRadioButton_CenterHighlight_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Pressed - Checked      		*/
	private Map<String, Boolean> mRadioButton_FocusFilled_pressed_checked = new HashMap<String, Boolean>();
	
	
	/* Map[Pressed] - Not Checked 								*/
	/** RadioButton Base Color: Pressed -  Not Checked			*/
	private Map<String, Integer> mRadioButton_BaseColor_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Focus Color: Pressed -  Not Checked   		*/
	private Map<String, Integer> mRadioButton_FocusColor_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Center Color: Pressed -  Not Checked  		*/
	private Map<String, Integer> mRadioButton_CenterColor_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Center Border Color: Pressed -  Not Checked */
	private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Center Highlight Color: Pressed -  Not Checked */
	private Map<String, Integer> mRadioButton_CenterHighlight_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Pressed -  Not Checked  		*/
	private Map<String, Boolean> mRadioButton_FocusFilled_pressed_notchecked = new HashMap<String, Boolean>();
	
	
	/* Map[Checked] - Focused - Enabled 						*/
	/** RadioButton Base Color: Checked - Focused - Enabled		*/
	private Map<String, Integer> mRadioButton_BaseColor_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Checked - Focused - Enabled 	*/
	private Map<String, Integer> mRadioButton_FocusColor_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Checked - Focused - Enabled 	*/
	private Map<String, Integer> mRadioButton_CenterColor_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Checked - Focused - Enabled 	*/
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Highlight: Checked - Focused - Enabled 	*/
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Checked - Focused - Enabled 	*/	
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_enabled = new HashMap<String, Boolean>();
	
	/* Map[Checked] - Focused - Not Enabled 					*/
	/** RadioButton Base Color: Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Highlight: Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Checked - Focused - Not Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_notenabled = new HashMap<String, Boolean>();
	
	/* Map[Not Checked] - Focused - Not Enabled 				*/
	/** RadioButton Base Color: Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Not Checked - Focused - Not Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_notenabled = new HashMap<String, Boolean>();
	
	
	/* Map[Not Checked] - Focused - Enabled 					*/
	/** RadioButton Base Color: Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Highlight: Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Not Checked - Focused - Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_enabled = new HashMap<String, Boolean>();
	
	
	/* Map[Not Checked] - Not Focused - Enabled 				*/
	/** RadioButton Base Color: Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_enabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Not Checked - Not Focused - Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_enabled = new HashMap<String, Boolean>();
	
	
	/* Map[Not Checked] - Not Focused - Not Enabled 			*/
	/** RadioButton Base Color: Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Not Checked - Not Focused - Not Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_notenabled = new HashMap<String, Boolean>();
	
	
	/* Map[Checked] - Not Focused - Not Enabled 				*/
	/** RadioButton Base Color: Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Checked - Not Focused - Not Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_notenabled = new HashMap<String, Boolean>();
	
	
	/* Map[Checked] - Not Focused - Enabled 				*/
	/** RadioButton Base Color: Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_enabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_enabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Checked - Not Focused - Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_enabled = new HashMap<String, Boolean>();

	
	/** RadioButton Font Color */
	private Map<String, Integer> mRadioButton_FontColor = new HashMap<String, Integer>();
	/**
	 * Typeface values stored per key. A missing key yields null here rather than Typeface.DEFAULT,
	 * unlike the single-valued font fields in this class.
	 */
	private Map<String, Typeface> mRadioButton_FontType = new HashMap<String, Typeface>();
	/**
	 * Boxed Float per key. Reading a missing key straight into a float throws
	 * NullPointerException.
	 */
	private Map<String, Float> mRadioButton_FontSize = new HashMap<String, Float>();
	
	
	/*******************	Dialog Attributes ***********************************/

	/* Dialog attributes */

	/**
	 * Dialog Background Color
	 */
	private Map<String, Integer> mDialog_BackgroundColor = new HashMap<String, Integer>();

	/**
	 * Dialog Title Text Color
	 */
	private Map<String, Integer> mDialog_TitleTextColor = new HashMap<String, Integer>();
	
	/**
	 * Dialog Title Text Type
	 */
	private Map<String, Typeface> mDialog_TitleTextType = new HashMap<String, Typeface>();
	
	/**
	 * Dialog Title Text Size
	 */
	private Map<String, Float> mDialog_TitleTextSize = new HashMap<String, Float>();
	
	/**
	 * Dialog Content Text Color
	 */
	private Map<String, Integer> mDialog_ContentTextColor = new HashMap<String, Integer>();

	/**
	 * Dialog Separator Line Color
	 */
	private Map<String, Integer> mDialog_SeparatorLineColor = new HashMap<String, Integer>();

	/**
	 * Dialog Button Separator Line Color
	 */
	private Map<String, Integer> mDialog_ButtonSeparatorLineColor = new HashMap<String, Integer>();	
	
	/*********Background attribute for Look and Feel**********************/
	
	/**
	 * Background Color
	 */
	private int mBackground_Color = parseColor("#FFFFFF");

	
	/**********TextView attribute for Look and Feel**********************/

	/***
	 * TextView font color
	 */
	private Map<String, Integer> mTextView_FontColor = new HashMap<String, Integer>();
	/**
	 * Per-key typeface for text views. Absent keys give null, not a default typeface.
	 */
	private Map<String, Typeface> mTextView_FontType = new HashMap<String, Typeface>();
	/**
	 * Per-key text size as a boxed Float. Unboxing an absent entry throws NullPointerException.
	 */
	private Map<String, Float> mTextView_FontSize = new HashMap<String, Float>();
	
	/*******************Toast attributes for Look and Feel*******************/
	
	/**
	 * Toast background color
	 */
	private int mToast_BackgroundColor = parseColor("#cc444444");
	
	/**
	 * Toast text color
	 */
	private int mToast_TextColor = parseColor("#ddffffff");
	
	/**
	 * Toast border color
	 */
	private int mToast_BorderColor = parseColor("#e1e1e1");
	
	/**
	 * Toast font
	 */
	private Typeface mToast_FontType = Typeface.DEFAULT;
	
	/**
	 * Toast font size
	 */
	private float mToast_FontSize = 14;
	

	/**
	 * Progress Bar attribute for Look and feel
	 */
	private Map<String, Integer> mProgressBar_BackgroundColor = new HashMap<String, Integer>();
	/**
	 * Progress colour per key, kept apart from the background map above, so each of the two can be
	 * set for a key without the other.
	 */
	private Map<String, Integer> mProgressBar_ProgressColor = new HashMap<String, Integer>();
	/**
	 * Secondary progress colour per key. Like the other maps it starts empty, so no key has a
	 * value until one is stored.
	 */
	private Map<String, Integer> mProgressBar_SecondaryProgressColor = new HashMap<String, Integer>();
	
	
	/*********Attributes for tab attribute*****/
	/**
	 * TabContainer Default Tab Background Color
	 */
	private int mTab_BackgroundColor_default = parseColor("#000000");

	/**
	 * The focused background has the same initial value as the default one above, so both states
	 * look the same until one of them is changed.
	 */
	private int mTab_BackgroundColor_focused = parseColor("#000000");
	/**
	 * TabContainer Tab Indicator Color
	 */
	private int mTab_IndicatorColor = parseColor("#FDB919");
	
	/**
	 * TabContainer Tab Separator Color
	 */
	private int mTab_SeparatorColor = parseColor("#333333");	
	
	/**
	 * Unlike the keyed maps, the tab fields hold one value for the whole palette. They are
	 * initialized during field setup, before any constructor body runs, so they always have a
	 * value.
	 */
	private int mTab_TextColor_default = parseColor("#FFFFFF");
	/**
	 * The pressed text colour starts at a different value from the default text colour, so the
	 * pressed state is told apart from the start.
	 */
	private int mTab_TextColor_pressed = parseColor("#000000");
	
	/**
	 * Shared platform default typeface, so the tab font is never null unless one is assigned.
	 */
	private Typeface mTab_FontType = Typeface.DEFAULT;
	/**
	 * The initial tab font size equals the toast font size above. Each can be changed without
	 * affecting the other.
	 */
	private float mTab_FontSize = 14;

	
	/*****Attributes for ListView ******/

	/* Store colors associated with List View Items */
	/**
	 * ListView backgound colors 
	 */
	/*Pressed State */
	private Map<String, Integer> mListView_Color_Pressed = new HashMap<String, Integer>();
	/*Selected State */
	private Map<String, Integer> mListView_Color_Selected = new HashMap<String, Integer>();
	
	/* Focused State */
	private Map<String, Integer> mListView_Color_Focused = new HashMap<String, Integer>();
	/* Window Focus State */
	private Map<String, Integer> mListView_Color_WindowFocused = new HashMap<String, Integer>();
	/* Default State */
	private Map<String, Integer> mListView_Color_Default = new HashMap<String, Integer>();
	
	/**
	 * ListView text colors
	 * Pressed State
	 */
	private Map<String, Integer> mListView_TextColor_Pressed = new HashMap<String, Integer>();
	/*Selected State */
	private Map<String, Integer> mListView_TextColor_Selected = new HashMap<String, Integer>();
	/* Focused State */
	private Map<String, Integer> mListView_TextColor_Focused = new HashMap<String, Integer>();
	/* Window Focus State */
	private Map<String, Integer> mListView_TextColor_WindowFocused = new HashMap<String, Integer>();
	/* Default State */
	private Map<String, Integer> mListView_TextColor_Default = new HashMap<String, Integer>();
	/**
	 * ListView divider color
	 */
	private Map<String, Integer> mListView_DividerColor = new HashMap<String, Integer>();
	/**
	 * ListView divider height
	 */
	private Map<String, Integer>mListView_DividerHeight = new HashMap<String, Integer>();
	
	/**
	 * ListView section color | section view background color
	 */
	private Map<String, Integer> mListView_SectionColor = new HashMap<String, Integer>();
	/**
	 * ListView section text color
	 */
	private Map<String, Integer> mListView_SectionTextColor = new HashMap<String, Integer>();
	/**
	 * ListView section text size 
	 */
	private Map<String, Float>mListView_SectionTextSize = new HashMap<String, Float>();
	
	/**
	 * ListView segmented section color | section view background color
	 */
	private Map<String, Integer> mListView_SegmentedSectionColor = new HashMap<String, Integer>();
	/**
	 * ListView segmented section text color
	 */
	private Map<String, Integer> mListView_SegmentedSectionTextColor = new HashMap<String, Integer>();
	/**
	 * ListView segmented section line color
	 */
	private Map<String, Integer> mListView_SegmentedSectionLineColor = new HashMap<String, Integer>();
	/**
	 * ListView segmented section line thickness
	 */
	private Map<String, Integer>mListView_SegmentedSectionLineThickness = new HashMap<String, Integer>();
	
	/**
	 * Actionbar background color
	 * */
	private Map<String, Integer> mActionBar_BackgroundColor = new HashMap<String, Integer>();
	/**
	 * Action bar colour for the pressed state, keyed the same way as the background map above.
	 * Each key must be stored in both maps if both states are to be styled.
	 */
	private Map<String, Integer> mActionBar_BackgroundColor_Pressed = new HashMap<String, Integer>();
	/**
	 * Shadow colour ending in _Def. It is kept apart from the _Ctx map below, so the two can hold
	 * different values for the same key.
	 */
	private Map<String, Integer> mActionBar_BackgroundShadowColor_Def = new HashMap<String, Integer>();
	/**
	 * Shadow colour ending in _Ctx. It is independent of the _Def map, and a key present in one
	 * may be absent from the other.
	 */
	private Map<String, Integer> mActionBar_BackgroundShadowColor_Ctx = new HashMap<String, Integer>();
	/**
	 * Separator colour per key. Absent keys give null.
	 */
	private Map<String, Integer> mActionBar_SeparatorColor = new HashMap<String, Integer>();
	/**
	 * Text colour per key. Absent keys give null, which must not be unboxed into an int.
	 */
	private Map<String, Integer> mActionBar_TextColor = new HashMap<String, Integer>();
	/**
	 * Boxed Float font size per key. Unboxing a missing entry throws NullPointerException.
	 */
	private Map<String, Float> mActionBar_FontSize = new HashMap<String, Float>();
	/**
	 * Typeface per key. A missing key gives null, not Typeface.DEFAULT.
	 */
	private Map<String, Typeface> mActionBar_FontType = new HashMap<String, Typeface>();
	
	
	/***************DateTimePicker color attribute for look and feel***********/ 
	private Map<String, Integer> mNumberPicker_NotCurrentTextColor = new HashMap<String, Integer>();
	/**
	 * Colour for the current value. It is paired with the not-current map above, and both need the
	 * same key for a picker to get both colours.
	 */
	private Map<String, Integer> mNumberPicker_CurrentTextColor = new HashMap<String, Integer>();
	/**
	 * Boxed Float font size per key. Absent keys give null.
	 */
	private Map<String,Float> mNumberPicker_FontSize = new HashMap<String, Float>();
	/**
	 * Typeface per key. Absent keys give null.
	 */
	private Map<String, Typeface> mNumberPicker_FontType = new HashMap<String, Typeface>();
	
	
	/**
	 * Title colour per key for the date-time field. It is independent of the number picker maps
	 * above.
	 */
	private Map<String, Integer> mDateTimeField_Title_FontColor = new HashMap<String, Integer>();
	/**
	 * Boxed Float title size per key. Unboxing a missing entry throws NullPointerException.
	 */
	private Map<String,Float> mDateTimeField_Title_FontSize = new HashMap<String, Float>();
	/**
	 * Title typeface per key. Absent keys give null.
	 */
	private Map<String, Typeface> mDateTimeField_Title_FontType = new HashMap<String, Typeface>();

	
	
	/**
	 * Two-level lookup of String to String. The field is declared as the concrete HashMap type,
	 * unlike the other maps. An outer key that was never stored gives null, so the inner map must
	 * be checked before a second get.
	 */
	private HashMap<String, HashMap<String,String>> imageList = new HashMap<String, HashMap<String,String>>();
	

	/**
	 * The calendar day view attributes that follow are each a separate colour map per key. A key
	 * set in one map is not set in the others.
	 */
	private Map<String, Integer> mCalendar_DayView_Panel_Background = new HashMap<String, Integer>();
	/**
	 * Header background per key. Absent keys give null.
	 */
	private Map<String, Integer> mCalendar_DayView_Header_Background = new HashMap<String, Integer>();
	/**
	 * Week label colour per key. Absent keys give null.
	 */
	private Map<String, Integer> mCalendar_DayView_Week_Label_Color = new HashMap<String, Integer>();
	/**
	 * Day label colour per key. Absent keys give null.
	 */
	private Map<String, Integer> mCalendar_DayView_Day_Label_Color = new HashMap<String, Integer>();
	/**
	 * Month label colour per key. Absent keys give null.
	 */
	private Map<String, Integer> mCalendar_DayView_Month_Label_Color = new HashMap<String, Integer>();
	/**
	 * DOW label colour per key. Absent keys give null.
	 */
	private Map<String, Integer> mCalendar_DayView_DOW_Label_Color = new HashMap<String, Integer>();
	/**
	 * Appo colour per key. It is kept apart from the Appo background map below.
	 */
	private Map<String, Integer> mCalendar_DayView_Appo_Color = new HashMap<String, Integer>();
	/**
	 * Appo background colour per key. It is independent of the Appo colour above.
	 */
	private Map<String, Integer> mCalendar_DayView_Appo_Bg_Color = new HashMap<String, Integer>();
	/**
	 * Panel line colour per key. Absent keys give null.
	 */
	private Map<String, Integer> mCalendar_DayView_Panel_Line_Color = new HashMap<String, Integer>();
	/**
	 * Panel text colour per key. Absent keys give null.
	 */
	private Map<String, Integer> mCalendar_DayView_Panel_Text_Color = new HashMap<String, Integer>();
	/**
	 * Current time line colour per key. Absent keys give null.
	 */
	private Map<String, Integer> mCalendar_DayView_Current_Time_Line_Color = new HashMap<String, Integer>();
	
	
	/**
	 * The calendar list view maps follow. The plain header maps and the HeaderCurrentDay maps
	 * below are parallel sets, so a key must be stored in both for both header kinds to be styled.
	 */
	private Map<String, Integer> mCalendar_ListView_Header_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Date_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Expander_Color = new HashMap<String, Integer>();
	/**
	 * First of the HeaderCurrentDay maps. It mirrors the plain header maps above but holds
	 * separate values.
	 */
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Date_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Expander_Color = new HashMap<String, Integer>();
	/**
	 * Cell background per key. It is separate from the cell selection map below.
	 */
	private Map<String, Integer> mCalendar_ListView_Cell_Background = new HashMap<String, Integer>();
	/**
	 * Cell selection colour per key. It is independent of the cell background.
	 */
	private Map<String, Integer> mCalendar_ListView_Cell_Selection = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Hour_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Period_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Title_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Location_Label_Color = new HashMap<String, Integer>();
	/**
	 * Fading colour per key. Absent keys give null.
	 */
	private Map<String, Integer> mCalendar_ListView_Fading_Color = new HashMap<String, Integer>();


	/**
	 * The calendar month view maps follow. Several of them come in pairs with a _Selected
	 * counterpart, and each member of a pair is stored separately.
	 */
	private Map<String, Integer> mCalendar_MonthView_Navigation_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Navigation_Month_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Navigation_Arrow_Color = new HashMap<String, Integer>();
	/**
	 * Day tile background. Its selected counterpart is the next map.
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background_Selected = new HashMap<String, Integer>();
	/**
	 * Background for the DayTileExtra tiles. It is kept apart from the regular day tile
	 * background.
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTileExtra_Background = new HashMap<String, Integer>();
	/**
	 * The DayWApp label colour is separate from the plain Day label colour below. Each has its own
	 * _Selected map.
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color = new HashMap<String, Integer>();
	/**
	 * Selected counterpart of the DayWApp label colour above.
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected = new HashMap<String, Integer>();
	/**
	 * Selected counterpart of the Day label colour above.
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Background = new HashMap<String, Integer>();
	/**
	 * Selected counterpart of the week day header label colour. The background pair follows.
	 */
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Color_Selected = new HashMap<String, Integer>();
	/**
	 * Selected counterpart of the week day header label background.
	 */
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Background_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekNumber_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Separator_Color = new HashMap<String, Integer>();
	/**
	 * Month view background per key. It is independent of the palette-wide mBackground_Color
	 * field.
	 */
	private Map<String, Integer> mCalendar_MonthView_Background = new HashMap<String, Integer>();

}
