package com.sap.maf.uicontrols;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one color map per calendar UI element, keyed by a style name, with "Default" as the
 * fallback key in every map. Each element has its own independent "Default" entry, so setting
 * "Default" on one map does not affect any other map.
 */
public class MAFColorPalette {


	
	/**
	 * Every map starts empty, and HashMap accepts a null key. Passing null as value to a setter
	 * stores an entry that a getter called with null will return before it tries "Default".
	 */
	private Map<String, Integer> mCalendar_DayView_Week_Label_Color = new HashMap<String, Integer>();	
	private Map<String, Integer> mCalendar_DayView_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Month_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_DOW_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Appo_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Appo_Bg_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Panel_Line_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Panel_Text_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Current_Time_Line_Color = new HashMap<String, Integer>();
	
	private Map<String, Integer> mCalendar_ListView_Header_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Date_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Expander_Color = new HashMap<String, Integer>();
	
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Date_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Expander_Color = new HashMap<String, Integer>();
	
	private Map<String, Integer> mCalendar_ListView_Cell_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Selection = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Hour_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Period_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Title_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Location_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Fading_Color = new HashMap<String, Integer>();
	
	private Map<String, Integer> mCalendar_MonthView_Navigation_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Navigation_Month_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Navigation_Arrow_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTileExtra_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Color_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Background_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekNumber_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Separator_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Background = new HashMap<String, Integer>();
	
	
	
	// in a getter we look for a property with the passed suffix (or uses the Default one in case of null)
	// in a setter we replace or add the property relating to one of the passed suffixes or the DEFAULT one
	
	
	// Calendar
	
	// DayView
	
	public void setCalendarDayViewWeekLabelColor(String value , String defaultColor)
	{
		// The color is stored under value, not under "Default", even though the parameter is named
		// defaultColor. To set the fallback, pass "Default" as value. A second call with the same
		// value replaces the earlier color, and the color is converted once here, so getters
		// return the converted int.
		mCalendar_DayView_Week_Label_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewMonthLabelColor (String value)
	{
		 // If value has no entry, the "Default" entry is used. If that is also absent, color stays
		 // null and the return below throws a NullPointerException on unboxing. A "Default" entry
		 // must therefore be set before any lookup.
		 Integer color = mCalendar_DayView_Month_Label_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Month_Label_Color.get("Default");
		 // Auto-unboxing from Integer to int; this is where a missing "Default" entry surfaces as
		 // a NullPointerException.
		 return color;
		
	}
	
	public void setCalendarDayViewMonthLabelColor(String value , String defaultColor)
	{
		mCalendar_DayView_Month_Label_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewDayLabelColor (String value)
	{
		 Integer color = mCalendar_DayView_Day_Label_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Day_Label_Color.get("Default");
		 return color;
		
	}
	
	public void setCalendarDayViewDayLabelColor(String value , String defaultColor)
	{
		mCalendar_DayView_Day_Label_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewDOWLabelColor (String value)
	{
		 Integer color = mCalendar_DayView_DOW_Label_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_DOW_Label_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewDOWLabelColor(String value , String defaultColor)
	{
		mCalendar_DayView_DOW_Label_Color.put (value, parseColor(defaultColor)  );
	}	
	
	public int getCalendarDayViewDefAppoColor (String value)
	{
		 // A request for a style with no own entry reuses the "Default" appointment color.
		 Integer color = mCalendar_DayView_Appo_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Appo_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewAppoColor(String value , String defaultColor)
	{
		mCalendar_DayView_Appo_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewDefAppoBgColor (String value)
	{
		 Integer color = mCalendar_DayView_Appo_Bg_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Appo_Bg_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewAppoBgColor(String value , String defaultColor)
	{
		mCalendar_DayView_Appo_Bg_Color.put (value, parseColor(defaultColor)  );
	}	
	
	
	public int getCalendarDayViewPanelLineColor (String value)
	{
		 Integer color = mCalendar_DayView_Panel_Line_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Panel_Line_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewPanelLineColor(String value , String defaultColor)
	{
		mCalendar_DayView_Panel_Line_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewPanelTextColor (String value)
	{
		 Integer color = mCalendar_DayView_Panel_Text_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Panel_Text_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewPanelTextColor(String value , String defaultColor)
	{
		mCalendar_DayView_Panel_Text_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewCurrentTimeLineColor (String value)
	{
		 Integer color = mCalendar_DayView_Current_Time_Line_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Current_Time_Line_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewCurrentTimeLineColor(String value , String defaultColor)
	{
		mCalendar_DayView_Current_Time_Line_Color.put (value, parseColor(defaultColor)  );
	}	
	
	
	// ListView
		
	private static <T> T getValueFromHashMap (Map<String, T> map, String value , String defaultVal)
	{
		
		// A lookup with a null value checks the null key, which is set only if a setter was called
		// with null.
		T valueTmp = map.get(value);
		
		if (valueTmp == null)
			valueTmp =  map.get(defaultVal);
		
		return valueTmp;
	}
	
	/**
	 * Every ListView getter returns the "Default" entry for unknown styles, so that entry must be
	 * set on each ListView map separately.
	 */
	public int getCalendarListViewHeaderBackgroundColor (String value)
	{
		// Unboxing happens here: if neither value nor "Default" has been set on this map, this
		// line throws a NullPointerException rather than returning a color.
		return getValueFromHashMap(mCalendar_ListView_Header_Background, value, "Default");
		
	}

	public void setCalendarListViewHeaderBackgroundColor(String value , String defaultColor)
	{
		// As in the DayView setters, the string is stored under value, and a later call with the
		// same value overwrites it.
		mCalendar_ListView_Header_Background.put (value, parseColor(defaultColor)  );
	}		
		
	public int getCalendarListViewHeaderDayLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Header_Day_Label_Color, value, "Default");		
	}
	
	public void setCalendarListViewHeaderDayLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Header_Day_Label_Color.put (value, parseColor(defaultColor)  );
	}		
	
	public int getCalendarListViewHeaderDateLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Header_Date_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewHeaderDateLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Header_Date_Label_Color.put (value, parseColor(defaultColor)  );
	}		
	
	public int getCalendarListViewHeaderExpanderColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Header_Expander_Color, value, "Default");	
	}			
	
	public void setCalendarListViewHeaderExpanderColor(String value , String defaultColor)
	{
		mCalendar_ListView_Header_Expander_Color.put (value, parseColor(defaultColor)  );
	}			
	
	public int getCalendarListViewHeaderCurrentDayBackgroundColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_HeaderCurrentDay_Background, value, "Default");
	}		
	
	public void setCalendarListViewHeaderCurrentDayBackgroundColor(String value , String defaultColor)
	{
		mCalendar_ListView_HeaderCurrentDay_Background.put (value, parseColor(defaultColor)  );
	}			

	
	public int getCalendarListViewHeaderCurrentDayLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_HeaderCurrentDay_Day_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewHeaderCurrentDayLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_HeaderCurrentDay_Day_Label_Color.put (value, parseColor(defaultColor)  );
	}			
	
	public int getCalendarListViewHeaderCurrentDayDateLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_HeaderCurrentDay_Date_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewHeaderCurrentDayDateLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_HeaderCurrentDay_Date_Label_Color.put (value, parseColor(defaultColor)  );
	}			

	
	public int getCalendarListViewHeaderCurrentDayExpanderColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_HeaderCurrentDay_Expander_Color, value, "Default");
	}		
	
	public void setCalendarListViewHeaderCurrentDayExpanderColor(String value , String defaultColor)
	{
		mCalendar_ListView_HeaderCurrentDay_Expander_Color.put (value, parseColor(defaultColor)  );
	}			

	
	/**
	 * Setters and getters may be called in any order per map, but a getter called before either
	 * its own key or "Default" has been set throws.
	 */
	public void setCalendarListViewCellBackgroundColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellBackgroundColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Cell_Background, value, "Default");
	}			
		
	public void setCalendarListViewCellSelectionColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Selection.put (value, parseColor(defaultColor)  );
	}			
	
	public int getCalendarListViewCellSelectionColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Cell_Selection, value, "Default");
	}				
	
	public void setCalendarListViewCellHourLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Hour_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellHourLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Cell_Hour_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewCellPeriodLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Period_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellPeriodLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Cell_Period_Label_Color, value, "Default");
	}	
	
	public void setCalendarListViewCellTitleLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Title_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellTitleLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Cell_Title_Label_Color, value, "Default");
	}	
	
	public void setCalendarListViewCellLocationLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Location_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellLocationLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Cell_Location_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewFadingColor(String value , String defaultColor)
	{
		mCalendar_ListView_Fading_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewFadingColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Fading_Color, value, "Default");
	}					
	
	// MonthView 
	
	public void setCalendarMonthViewNavigationBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_Navigation_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewNavigationBackground (String value)
	{
		// Same fallback rule as the ListView getters; a MonthView map with no "Default" entry
		// throws here for any unset style.
		return getValueFromHashMap(mCalendar_MonthView_Navigation_Background, value, "Default");
	}			
		
	public void setCalendarMonthViewNavigationMonthLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_Navigation_Month_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewNavigationMonthLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_Navigation_Month_Label_Color, value, "Default");
	}			
			
	public void setCalendarMonthViewNavigationArrowColor(String value , String defaultColor)
	{
		mCalendar_MonthView_Navigation_Arrow_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewNavigationArrowColor (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_Navigation_Arrow_Color, value, "Default");
	}		
		
	public void setCalendarMonthViewDayTileBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileBackground (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_DayTile_Background, value, "Default");
	}			
			
	public void setCalendarMonthViewDayTileExtraBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTileExtra_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileExtraBackground (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_DayTileExtra_Background, value, "Default");
	}	
		
	/**
	 * Selected and unselected variants live in separate maps, so each needs its own "Default"
	 * entry; setting one never fills the other.
	 */
	public void setCalendarMonthViewDayTileBackgroundSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_Background_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileBackgroundSelected (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_DayTile_Background_Selected, value, "Default");
	}					
			
	public void setCalendarMonthViewDayTileWAppLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_DayWApp_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileWAppLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_DayTile_DayWApp_Label_Color, value, "Default");
	}	
	
	/**
	 * The selected label color for tiles with appointments is separate from the plain selected
	 * label color below; neither falls back to the other.
	 */
	public void setCalendarMonthViewDayTileWAppLabelColorSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileWAppLabelColorSelected (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected, value, "Default");
	}		
	
	public void setCalendarMonthViewDayTileLabelColorSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_Day_Label_Color_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileLabelColorSelected (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_DayTile_Day_Label_Color_Selected, value, "Default");
	}		
	
	public void setCalendarMonthViewDayTileLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_Day_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_DayTile_Day_Label_Color, value, "Default");
	}				
		
	public void setCalendarMonthViewWeekDayHeaderLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekDayHeader_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekDayHeaderLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_WeekDayHeader_Label_Color, value, "Default");
	}	
	
	public void setCalendarMonthViewWeekDayHeaderLabelColorSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekDayHeader_Label_Color_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekDayHeaderLabelColorSelected (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_WeekDayHeader_Label_Color_Selected, value, "Default");
	}	
	
	public void setCalendarMonthViewWeekDayHeaderLabelBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekDayHeader_Label_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekDayHeaderLabelBackground (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_WeekDayHeader_Label_Background, value, "Default");
	}		
	
	public void setCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekDayHeader_Label_Background_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekDayHeaderLabelBackgroundSelected (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_WeekDayHeader_Label_Background_Selected, value, "Default");
	}			
	
	public void setCalendarMonthViewWeekNumberLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekNumber_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekNumberLabelColor (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_WeekNumber_Label_Color, value, "Default");
	}			
		
	public void setCalendarMonthViewSeparatorColor(String value , String defaultColor)
	{
		mCalendar_MonthView_Separator_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewSeparatorColor (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_Separator_Color, value, "Default");
	}		
	
	public void setCalendarMonthViewBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewBackground (String value)
	{
		return getValueFromHashMap(mCalendar_MonthView_Background, value, "Default");
	}		
	
	
	

}
