package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/*
 * Colors and fonts of the palette for tabs, list views, action bars, number pickers,
 * date-time fields and the calendar. Most values are kept per flavor; lookups of a
 * flavor without its own value fall back to the "Default" flavor.
 */
public class MAFColorPalette {
	
	/**
	 * Null until setPalette_name is called.
	 */
	private String palette_name;
	
	/**
	 * Each per-flavor map starts empty. Its getter works only once the flavor or "Default" has
	 * been set.
	 */
	private Map<String, Integer> mGroupButton_separator_color = new HashMap<String, Integer>();
	private Map<String, Integer> mOptionMenu_TextColor = new HashMap<String, Integer>();

	private Map<String, Integer> mRadioButton_FontColor = new HashMap<String, Integer>();
	private Map<String, Typeface> mRadioButton_FontType = new HashMap<String, Typeface>();
	private Map<String, Float> mRadioButton_FontSize = new HashMap<String, Float>();
	
	private Map<String, Integer> mProgressBar_SecondaryProgressColor = new HashMap<String, Integer>();
	
	
	/**
	 * Tab values are single fields, not per-flavor maps. They start with these colors, so tab
	 * getters never fail, unlike the map-based getters.
	 */
	private int mTab_BackgroundColor_default        = parseColor("#000000");
	private int mTab_BackgroundColor_focused        = parseColor("#000000");
	private int mTab_IndicatorColor                 = parseColor("#FDB919");
	private int mTab_SeparatorColor                 = parseColor("#333333");

	private int mTab_TextColor_default= parseColor("#FFFFFF");
	private int mTab_TextColor_pressed= parseColor("#000000");
	private Typeface mTab_FontType = Typeface.DEFAULT;
	/**
	 * Used as given. No unit is applied or converted anywhere in this class.
	 */
	private float mTab_FontSize = 14;
	private Map<String, Integer> mListView_Color_Pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_Color_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_Color_Focused = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_Color_WindowFocused = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_Color_Default = new HashMap<String, Integer>();

	//Text color for listview
	private Map<String, Integer> mListView_TextColor_Pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_TextColor_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_TextColor_Focused = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_TextColor_WindowFocused = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_TextColor_Default = new HashMap<String, Integer>();

	//DividerColor for listview
	private Map<String, Integer> mListView_DividerColor = new HashMap<String, Integer>();

	//DividerHeight for listview
	private Map<String, Integer> mListView_DividerHeight = new HashMap<String, Integer>();

	//SectionColor for listview
	private Map<String, Integer> mListView_SectionColor = new HashMap<String, Integer>();
	//SectionTextColor for listview
	private Map<String, Integer> mListView_SectionTextColor = new HashMap<String, Integer>();
	//SectionTextFont for listview
	private Map<String, Float> mListView_SectionTextSize = new HashMap<String, Float>();

	//Segmented Sections properties
	private Map<String, Integer> mListView_SegmentedSectionColor = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_SegmentedSectionTextColor = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_SegmentedSectionLineColor = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_SegmentedSectionLineThickness = new HashMap<String, Integer>();

	//Action bar background color
	private Map<String, Integer> mActionBar_BackgroundColor = new HashMap<String, Integer>();

	//Action bar element pressed color
	private Map<String, Integer> mActionBar_BackgroundColor_Pressed = new HashMap<String, Integer>();

	//Action bar shadow color_Def
	private Map<String, Integer> mActionBar_BackgroundShadowColor_Def = new HashMap<String, Integer>();

	//Action bar shadow color_Ctx
	private Map<String, Integer> mActionBar_BackgroundShadowColor_Ctx = new HashMap<String, Integer>();
	//Action bar separator color
	private Map<String, Integer> mActionBar_SeparatorColor = new HashMap<String, Integer>();

	//Action bar text color
	private Map<String, Integer> mActionBar_TextColor = new HashMap<String, Integer>();

	//Action bar font size
	private Map<String, Float> mActionBar_FontSize = new HashMap<String, Float>();

	//Action bar font type
	private Map<String, Typeface> mActionBar_FontType = new HashMap<String, Typeface>();
	
	

	
	//Map for number picker color
	private Map<String, Integer> mNumberPicker_NotCurrentTextColor = new HashMap<String, Integer>();
	private Map<String, Integer> mNumberPicker_CurrentTextColor = new HashMap<String, Integer>();
	private Map<String, Float> mNumberPicker_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mNumberPicker_FontType = new HashMap<String, Typeface>();
	
	
	//Colors for the dateTimefield
	private Map<String, Integer> mDateTimeField_Title_FontColor = new HashMap<String, Integer>();
	private Map<String, Float> mDateTimeField_Title_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mDateTimeField_Title_FontType = new HashMap<String, Typeface>();

	// CAL START
	/**
	 * Map to store the background color of Day View Panel
	 */
	private Map<String, Integer> mCalendar_DayView_Panel_Background = new HashMap<String, Integer>();
	/**
	 * Map to store the background color of Day View Header
	 */
	private Map<String, Integer> mCalendar_DayView_Header_Background = new HashMap<String, Integer>();
	/**
	 * Map to store the Week Label color of Day View Panel
	 */
	private Map<String, Integer> mCalendar_DayView_Week_Label_Color = new HashMap<String, Integer>();
	// CAL END
	public int getProgressBar_SecondaryProgressColor (String flavor) {
		// Same fallback as getValueOrDefault, written out inline. If both the flavor and "Default"
		// are missing, returning the null Integer as int throws NullPointerException.
		Integer value = mProgressBar_SecondaryProgressColor.get(flavor);
		if (value == null) {
			value = mProgressBar_SecondaryProgressColor.get("Default");
		}
		return value;
	}
	
	/**
	 * The hex text goes through parseColor before it is stored, so a malformed string fails here
	 * at set time instead of at lookup time. Setting the same flavor twice keeps only the last
	 * value.
	 */
	public void setProgressBar_SecondaryProgressColor (String flavor, String value) {
		mProgressBar_SecondaryProgressColor.put(flavor, parseColor(value));
	}
	
	public int getTab_BackgroundColor_default() {
		return mTab_BackgroundColor_default;
	}
	public void setTab_BackgroundColor_default(String value) {
		this.mTab_BackgroundColor_default = parseColor(value);
	}
	public int getTab_BackgroundColor_focused() {
		return mTab_BackgroundColor_focused;
	}
	public void setTab_BackgroundColor_focused(String value) {
		this.mTab_BackgroundColor_focused = parseColor(value);
	}
	public int getTab_IndicatorColor() {
		return mTab_IndicatorColor;
	}
	public void setTab_IndicatorColor(String value) {
		this.mTab_IndicatorColor = parseColor(value);
	}
	public int getTab_TextColor_default() {
		return mTab_TextColor_default;
	}
	public void setTab_TextColor_default(String value) {
		this.mTab_TextColor_default = parseColor(value);
	}
	public int getTab_TextColor_pressed() {
		return mTab_TextColor_pressed;
	}
	public void setTab_TextColor_pressed(String value) {
		this.mTab_TextColor_pressed = parseColor(value);
	}
	public Typeface getTab_FontType() {
		return mTab_FontType;
	}
	/**
	 * Stored as given. A null Typeface is kept and then returned by getTab_FontType.
	 */
	public void setTab_FontType(Typeface value) {
		this.mTab_FontType = value;
	}
	public float getTab_FontSize() {
		return mTab_FontSize;
	}
	public void setTab_FontSize(float value) {
		this.mTab_FontSize = value;
	}

	/**
	 * Reading a flavor before either that flavor or "Default" has a color throws
	 * NullPointerException.
	 */
	public int getRadioButton_FontColor (String flavor) {
		Integer value = mRadioButton_FontColor.get(flavor);
		if (value == null) {
			value = mRadioButton_FontColor.get("Default");
		}
		return value;
	}
	
	
	public void setRadioButton_FontColor(String flavor, String value) {
		mRadioButton_FontColor.put(flavor, parseColor(value));
	}
	/**
	 * Returns null when neither the flavor nor "Default" has a Typeface.
	 */
	public Typeface getRadioButton_FontType(String flavor) {
		
		Typeface value = mRadioButton_FontType.get(flavor);
		if (value == null) {
			value = mRadioButton_FontType.get("Default");
		}
		return value;
	}
	/**
	 * Stores null as well. A null entry makes lookups for this flavor fall back to "Default".
	 */
	public void setRadioButton_FontType(String flavor, Typeface newType) {
		mRadioButton_FontType.put(flavor, newType);
		
	}

	/**
	 * Reading a flavor before either that flavor or "Default" has a size throws
	 * NullPointerException when unboxing.
	 */
	public float getRadioButton_FontSize(String flavor) {
		Float value = mRadioButton_FontSize.get(flavor);
		if (value == null) {
			value = mRadioButton_FontSize.get("Default");
		}
		return value;

	}
	
	public void setRadioButton_FontSize(String flavor, float value) {
		mRadioButton_FontSize.put(flavor, value);
	}
	
	/**
	 * Reading a flavor before either that flavor or "Default" has a color throws
	 * NullPointerException.
	 */
	public  int getGroupButton_separator_color(String flavor) {
		Integer value = mGroupButton_separator_color.get(flavor);
		if (value == null) {
			value = mGroupButton_separator_color.get("Default");
		}
		return value;
	}

	public  void setGroupButton_separator_color(String flavor,String value) {
		mGroupButton_separator_color.put(flavor, parseColor(value));
	}

	
	
	//Lookups that fall back to the "Default" flavor
	private int getValueOrDefault(Map<String, Integer> fromMap, String flavor) {
		Integer value = fromMap.get(flavor);
		if (value == null) {
			value = fromMap.get("Default");
		}
		return value;
	}

	/**
	 * Float version of the fallback. A missing "Default" entry makes the unboxing to float throw
	 * NullPointerException, just as in the int version.
	 */
	private float getFloatValueOrDefault(Map<String, Float> fromMap, String flavor) {
		Float value = fromMap.get(flavor);
		if (value == null) {
			value = fromMap.get("Default");
		}
		return value;
	}

	/**
	 * Typeface version of the fallback. No unboxing happens here, so a missing "Default" entry
	 * returns null instead of throwing, and callers must cope with a null Typeface.
	 */
	private Typeface getTypefaceValueOrDefault(Map<String, Typeface> fromMap, String flavor) {
		Typeface value = fromMap.get(flavor);
		if (value == null) {
			value = fromMap.get("Default");
		}
		return value;
	}

	public int getListView_Color_Pressed(String flavor) {
		return getValueOrDefault(mListView_Color_Pressed, flavor);
	}

	public void setListView_Color_Pressed(String flavor, String value) {
		mListView_Color_Pressed.put(flavor, parseColor(value));
	}

	public int getListView_Color_Selected(String flavor) {
		return getValueOrDefault(mListView_Color_Selected, flavor);
	}

	public void setListView_Color_Selected(String flavor, String value) {
		mListView_Color_Selected.put(flavor, parseColor(value));
	}

	public int getListView_Color_Focused(String flavor) {
		return getValueOrDefault(mListView_Color_Focused, flavor);
	}

	public void setListView_Color_Focused(String flavor, String value) {
		mListView_Color_Focused.put(flavor, parseColor(value));
	}

	public int getListView_Color_WindowFocused(String flavor) {
		return getValueOrDefault(mListView_Color_WindowFocused, flavor);
	}

	public void setListView_Color_WindowFocused(String flavor, String value) {
		mListView_Color_WindowFocused.put(flavor, parseColor(value));
	}

	public int getListView_Color_Default(String flavor) {
		return getValueOrDefault(mListView_Color_Default, flavor);
	}

	public void setListView_Color_Default(String flavor, String value) {
		mListView_Color_Default.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_Pressed(String flavor) {
		return getValueOrDefault(mListView_TextColor_Pressed, flavor);
	}

	public void setListView_TextColor_Pressed(String flavor, String value) {
		mListView_TextColor_Pressed.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_Selected(String flavor) {
		return getValueOrDefault(mListView_TextColor_Selected, flavor);
	}

	public void setListView_TextColor_Selected(String flavor, String value) {
		mListView_TextColor_Selected.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_Focused(String flavor) {
		return getValueOrDefault(mListView_TextColor_Focused, flavor);
	}

	public void setListView_TextColor_Focused(String flavor, String value) {
		mListView_TextColor_Focused.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_WindowFocused(String flavor) {
		return getValueOrDefault(mListView_TextColor_WindowFocused, flavor);
	}

	public void setListView_TextColor_WindowFocused(String flavor, String value) {
		mListView_TextColor_WindowFocused.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_Default(String flavor) {
		return getValueOrDefault(mListView_TextColor_Default, flavor);
	}

	public void setListView_TextColor_Default(String flavor, String value) {
		mListView_TextColor_Default.put(flavor, parseColor(value));
	}

	//SectionTextFont
	public float getListView_SectionTextSize (String flavor) {
		Float value = mListView_SectionTextSize.get(flavor);
		if (value == null) {
			value = mListView_SectionTextSize.get("Default");
		}
		return value;
	}

	/**
	 * Takes a boxed Float, so null can be stored. Reads of this flavor then fall back to
	 * "Default".
	 */
	public void setListView_SectionTextSize(String flavor, Float value) {
		mListView_SectionTextSize.put(flavor, value);
	}

	public int getListView_DividerColor(String flavor) {
		return getValueOrDefault(mListView_DividerColor, flavor);
	}

	public void setListView_DividerColor(String flavor, String value) {
		mListView_DividerColor.put(flavor, parseColor(value));
	}

	/**
	 * Divider height is stored as a plain Integer, not parsed from text.
	 */
	public int getListView_DividerHeight(String flavor) {
		return getValueOrDefault(mListView_DividerHeight, flavor);
	}

	public void setListView_SectionColor(String flavor, String value) {
		mListView_SectionColor.put(flavor, parseColor(value));
	}

	public int getListView_SectionColor(String flavor) {
		return getValueOrDefault(mListView_SectionColor, flavor);
	}

	public void setListView_SectionTextColor(String flavor, String value) {
		mListView_SectionTextColor.put(flavor, parseColor(value));
	}

	public int getListView_SectionTextColor(String flavor) {
		return getValueOrDefault(mListView_SectionTextColor, flavor);
	}

	public void setListView_SegmentedSectionColor(String flavor, String value) {
		mListView_SegmentedSectionColor.put(flavor, parseColor(value));
	}

	public int getListView_SegmentedSectionColor(String flavor) {
		return getValueOrDefault(mListView_SegmentedSectionColor, flavor);
	}

	public void setListView_SegmentedSectionTextColor(String flavor, String value) {
		mListView_SegmentedSectionTextColor.put(flavor, parseColor(value));
	}

	public int getListView_SegmentedSectionTextColor(String flavor) {
		return getValueOrDefault(mListView_SegmentedSectionTextColor, flavor);
	}

	public void setListView_SegmentedSectionLineColor(String flavor, String value) {
		mListView_SegmentedSectionLineColor.put(flavor, parseColor(value));
	}

	public int getListView_SegmentedSectionLineColor(String flavor) {
		return getValueOrDefault(mListView_SegmentedSectionLineColor, flavor);
	}

	public void setListView_SegmentedSectionLineThickness(String flavor, String value) {
		// The thickness is read as a plain decimal integer with Integer.parseInt, not as a color,
		// so "2" stores 2. Text such as "2px", "", or null throws NumberFormatException, and
		// nothing is stored.
		mListView_SegmentedSectionLineThickness.put(flavor, Integer.parseInt(value));
	}

	public int getListView_SegmentedSectionLineThickness(String flavor) {
		return getValueOrDefault(mListView_SegmentedSectionLineThickness, flavor);
	}

	/**
	 * A null value is stored as a real entry. Later lookups for this flavor then treat it as
	 * missing and fall back to "Default".
	 */
	public void setListView_DividerHeight(String flavor,Integer value) {
		mListView_DividerHeight.put(flavor, value);
	}
	public int getTab_SeparatorColor() {
		return mTab_SeparatorColor;
	}
	public void setTab_SeparatorColor(String value) {
		this.mTab_SeparatorColor = parseColor(value);
	}

	/**
	 * Flavor-less form kept for older callers. It reads the "Default" entry only and ignores the
	 * flavor held in mOptionMenu_flavor.
	 */
	@Deprecated
	public int getOptionMenu_TextColor() {
		return getValueOrDefault(mOptionMenu_TextColor, "Default");
	}

	/**
	 * Writes the "Default" entry, which also serves every flavor that has no text color of its
	 * own.
	 */
	@Deprecated
	public void setOptionMenu_TextColor(String value) {
		setOptionMenu_TextColor("Default", value);
	}

	public int getOptionMenu_TextColor(String flavor) {
		return getValueOrDefault(mOptionMenu_TextColor, flavor);
	}

	public void setOptionMenu_TextColor(String flavor, String value) {
		mOptionMenu_TextColor.put(flavor, parseColor(value));
	}

	/**
	 * Only stored and returned by its own getter and setter. The option menu color lookups shown
	 * never read it.
	 */
	private String mOptionMenu_flavor = "Default";

	public String getOptionMenu_flavor() {
		return mOptionMenu_flavor;
	}

	public void setOptionMenu_flavor(String mOptionMenu_flavor) {
		this.mOptionMenu_flavor = mOptionMenu_flavor;
	}

	public int getNumberPicker_NotCurrentTextColor(String flavor) {
		return getValueOrDefault(mNumberPicker_NotCurrentTextColor, flavor);
	}

	public void setNumberPicker_NotCurrentTextColor(String flavor, String value) {
		mNumberPicker_NotCurrentTextColor.put(flavor, parseColor(value));
	}

	public int getNumberPicker_CurrentTextColor(String flavor) {
		return getValueOrDefault(mNumberPicker_CurrentTextColor, flavor);
	}

	public void setNumberPicker_CurrentTextColor(String flavor, String value) {
		mNumberPicker_CurrentTextColor.put(flavor, parseColor(value));
	}

	//NumberPicker
	public float getNumberPicker_FontSize(String flavor) {
		return getFloatValueOrDefault(mNumberPicker_FontSize, flavor);
	}

	/**
	 * A null Float stored here makes reads of this flavor use the "Default" entry instead.
	 */
	public void setNumberPicker_FontSize(String flavor, Float value) {
		mNumberPicker_FontSize.put(flavor, value);
	}

	public Typeface getNumberPicker_FontType(String flavor) {
		return getTypefaceValueOrDefault(mNumberPicker_FontType, flavor);
	}

	/**
	 * A null Typeface stored here makes reads of this flavor use the "Default" entry instead.
	 */
	public void setNumberPicker_FontType(String flavor, Typeface value) {
		mNumberPicker_FontType.put(flavor, value);
	}

	//DateTimeField

	public int getDateTimeField_Title_FontColor(String flavor) {
		return getValueOrDefault(mDateTimeField_Title_FontColor, flavor);
	}

	public void setDateTimeField_Title_FontColor(String flavor, String value) {
		mDateTimeField_Title_FontColor.put(flavor, parseColor(value));
	}

	public float getDateTimeField_Title_FontSize(String flavor) {
		return getFloatValueOrDefault(mDateTimeField_Title_FontSize, flavor);
	}

	/**
	 * A null Float stored here makes reads of this flavor use the "Default" entry instead.
	 */
	public void setDateTimeField_Title_FontSize(String flavor, Float value) {
		mDateTimeField_Title_FontSize.put(flavor, value);
	}

	public Typeface getDateTimeField_Title_FontType(String flavor) {
		return getTypefaceValueOrDefault(mDateTimeField_Title_FontType, flavor);
	}

	public void setDateTimeField_Title_FontType(String flavor, Typeface value) {
		mDateTimeField_Title_FontType.put(flavor, value);
	}


	//ActionBar
	public int getActionBar_BackgroundColor(String flavor) {
		// Reading a flavor before either that flavor or "Default" has a color throws
		// NullPointerException.
		Integer value = mActionBar_BackgroundColor.get(flavor);
		if (value == null) {
			value = mActionBar_BackgroundColor.get("Default");
		}
		return value;
	}

	public void setActionBar_BackgroundColor(String flavor, String value) {
		mActionBar_BackgroundColor.put(flavor, parseColor(value));
	}

	public int getActionBar_BackgroundColor_Pressed(String flavor) {
		Integer value = mActionBar_BackgroundColor_Pressed.get(flavor);
		if (value == null) {
			value = mActionBar_BackgroundColor_Pressed.get("Default");
		}
		return value;
	}

	public void setActionBar_BackgroundColor_Pressed(String flavor, String value) {
		mActionBar_BackgroundColor_Pressed.put(flavor, parseColor(value));
	}

	public int getActionBar_BackgroundShadowColor_Def(String flavor) {
		Integer value = mActionBar_BackgroundShadowColor_Def.get(flavor);
		if (value == null) {
			value = mActionBar_BackgroundShadowColor_Def.get("Default");
		}
		return value;
	}

	public void setActionBar_BackgroundShadowColor_Def(String flavor, String value) {
		mActionBar_BackgroundShadowColor_Def.put(flavor, parseColor(value));
	}

	public int getActionBar_BackgroundShadowColor_Ctx(String flavor) {
		Integer value = mActionBar_BackgroundShadowColor_Ctx.get(flavor);
		if (value == null) {
			value = mActionBar_BackgroundShadowColor_Ctx.get("Default");
		}
		return value;
	}

	public void setActionBar_BackgroundShadowColor_Ctx(String flavor, String value) {
		mActionBar_BackgroundShadowColor_Ctx.put(flavor, parseColor(value));
	}

	public int getActionBar_SeparatorColor(String flavor) {
		Integer value = mActionBar_SeparatorColor.get(flavor);
		if (value == null) {
			value = mActionBar_SeparatorColor.get("Default");
		}
		return value;
	}

	public void setActionBar_SeparatorColor(String flavor, String value) {
		mActionBar_SeparatorColor.put(flavor, parseColor(value));
	}

	public int getActionBar_TextColor(String flavor) {
		Integer value = mActionBar_TextColor.get(flavor);
		if (value == null) {
			value = mActionBar_TextColor.get("Default");
		}
		return value;
	}

	public void setActionBar_TextColor(String flavor, String value) {
		mActionBar_TextColor.put(flavor, parseColor(value));
	}

	/**
	 * If neither the flavor nor "Default" is set, returning fSize as float throws
	 * NullPointerException.
	 */
	public float getActionBar_FontSize(String flavor) {
		Float fSize = mActionBar_FontSize.get(flavor);

		// Default if lookup not successful
		if (fSize == null) fSize = mActionBar_FontSize.get("Default");

		return fSize;
	}

	public void setActionBar_FontSize(String flavor, float value) {
		mActionBar_FontSize.put(flavor, value);
	}

	/**
	 * Returns null when neither the flavor nor "Default" has a Typeface.
	 */
	public Typeface getActionBar_FontType(String flavor) {
		Typeface value = mActionBar_FontType.get(flavor);

		if (value == null) value = mActionBar_FontType.get("Default");

		return value;
	}

	/**
	 * Writes the same map that getActionBar_FontType reads, even though this setter's name has no
	 * underscore.
	 */
	public void setActionBarFontType(String flavor, Typeface value) {
		mActionBar_FontType.put(flavor, value);
	}

	//Palette Name
	public String getPalette_name() {
		return palette_name;
	}

	public void setPalette_name(String palette_name) {
		this.palette_name = palette_name;
	}

	/**
	 * Reading a flavor before either that flavor or "Default" has a color throws
	 * NullPointerException.
	 */
	public int getCalendarDayViewPanelBackgroundColor(String flavor) {
		Integer color = mCalendar_DayView_Panel_Background.get(flavor);

		if (color == null) {
			color = mCalendar_DayView_Panel_Background.get("Default");
		}

		return color;
	}

	public void setCalendarDayViewPanelBackgroundColor(String flavor, String value) {
		mCalendar_DayView_Panel_Background.put(flavor, parseColor(value));
	}

	public int getCalendarDayViewHeaderBackgroundColor(String flavor) {
		Integer color = mCalendar_DayView_Header_Background.get(flavor);

		if (color == null) {
			color = mCalendar_DayView_Header_Background.get("Default");
		}

		return color;
	}

	public void setCalendarDayViewHeaderBackgroundColor(String flavor, String value) {
		mCalendar_DayView_Header_Background.put(flavor, parseColor(value));
	}

	/**
	 * This class never fills this map, so as shown the lookup always finds no value and throws
	 * NullPointerException on return.
	 */
	public int getCalendarDayViewWeekLabelColor(String flavor) {
		Integer color = mCalendar_DayView_Week_Label_Color.get(flavor);

		if (color == null) {
			color = mCalendar_DayView_Week_Label_Color.get("Default");
		}

		return color;
	}

}
