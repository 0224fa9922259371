package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Iterator;

public class MAFColorPalette {

	private static MAFColorPalette mInstance = null;

	private HashMap<String, HashMap<String, String>> imageList = new HashMap<String, HashMap<String, String>>();

	private HashMap<String, HashMap<String, HashMap<String, String>>> mCustomUIElements;

	/**
	 * Retrieves a singleton MAFColorPalette
	 */
	public static MAFColorPalette getInstance() {
		if (mInstance == null) {
			mInstance = new MAFColorPalette();
		}
		return mInstance;
	}
	
	/**
	 * Frees up the singleton MAFColorPalette
	 */
	public static void reset() {
		mInstance = null;
	}

	/**
	 * Calls each handler once per top-level key, in HashMap iteration order, which is unspecified.
	 * A null map throws NullPointerException.
	 */
	void setCustomProperties(HashMap<String, HashMap<String, HashMap<String, String>>> customProperties) {

		Iterator<String> custPropIt = customProperties.keySet().iterator();

		while (custPropIt.hasNext()) {

			String key = custPropIt.next();
			// Most element types are matched on the part before the dot, so "button" and
			// "button.primary" reach the same handler with different flavours. Titlebar,
			// optionmenu, window, toast, tab and image are matched on the whole key, so a dotted
			// form of those falls through to the custom element store.
			if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("button")) {
				processButtonProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("edittext")) {
				processEditTextProperties(key, customProperties.get(key));
			} else if (key.equalsIgnoreCase("titlebar")) {
				processTitleBarProperties(customProperties.get(key));
			} else if (key.equalsIgnoreCase("optionmenu")) {
				processOptionMenuProperties(key,customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("dropdown")) {
				processDropDownProperties(key,customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("radiobutton")) {
				processRadioButtonProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("dialog")) {
				processDialogProperties(key, customProperties.get(key));
			} else if (key.equalsIgnoreCase("window")) {
				processWindowProperties(customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("checkbox")) {
				processCheckBoxProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("textview")) {
				processTextViewProperties(key, customProperties.get(key));
			} else if (key.equalsIgnoreCase("toast")) {
				processToastProperties(customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("progressbar")) {
				processProgressBarProperties(key, customProperties.get(key));
			} else if (key.equalsIgnoreCase("tab")) {
				processTabProperties(customProperties.get(key));
			} else if (key.equalsIgnoreCase("image")) {
				processImageProperties(customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("actionbar")) {
				processActionBarProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("calendarmonthview")) {
				processCalendarMonthViewProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("calendardayview")) {
				processCalendarDayViewProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("calendarlistview")) {
				processCalendarListViewProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("listview")) {
				processListViewProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("numberpicker")) {
				processNumberPickerProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("datetimefield")) {
				processDateTimeFieldTitleProperties(key, customProperties.get(key));
			} else {
				// Any key not claimed by an earlier branch is kept as a custom element under its
				// full key, including the dotted name, for later lookup through
				// getPropertiesForCustomUIElement.
				processCustomUIElementProperties(key, customProperties.get(key));
			}

		}
	}

	// Splits a "type.flavor" key into its type and (possibly null) flavor
	private static String[] getParts(String key) {
		// Index 0 holds the part before the first dot; index 1 stays null when there is no dot.
		// Example: "button.primary" gives {"button", "primary"}, "listview" gives {"listview",
		// null}.
		String[] keyParts = new String[2];

		int dot = key.indexOf(".");
		// Only a dot after the first character splits the key. A key such as ".x" keeps the whole
		// string as its type, and "a.b.c" splits into "a" and "b.c".
		if (dot > 0) {
			keyParts[0] = key.substring(0, dot);
			keyParts[1] = key.substring(dot + 1);
		} else
			keyParts[0] = key;

		return keyParts;
	}


	private void processCustomUIElementProperties(String customElementName,
			HashMap<String, HashMap<String, String>> properties) {

		// The map is created on first use, so the getter has to treat null as "no custom elements
		// were set".
		if(mCustomUIElements == null)
			mCustomUIElements = new HashMap<String, HashMap<String,HashMap<String,String>>>();
		
		// A second call for the same name replaces the earlier property map rather than merging
		// into it.
		mCustomUIElements.put(customElementName, properties);

	}

	public HashMap<String, HashMap<String, String>> getPropertiesForCustomUIElement(String customElementName) {

		// Returns null both before any custom element was stored and when the name is unknown.
		return mCustomUIElements == null?null:mCustomUIElements.get(customElementName);
	}

	public HashMap<String,String> getImageProperties(String id){
		// Returns null for an id that was never loaded. Ids are matched exactly, with case
		// preserved.
		return imageList.get(id);		
	}

	private void processListViewProperties(String tType, HashMap<String, HashMap<String, String>> properties){
		
		// A type with no flavour, such as "listview", is stored under the flavour "Default".
		String flavour = getParts(tType)[1];

		if (flavour == null)
			flavour = "Default";

		
		Iterator<String> it = properties.keySet().iterator();
		while(it.hasNext()){
			
			String key = it.next();
			HashMap<String,String> values = properties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			
			// State names and property names are compared ignoring case. Unknown states and
			// unknown properties are skipped without error.
			if(key.equalsIgnoreCase("pressed")){
			while(propIt.hasNext()){				
				String propKey = propIt.next();
				if(propKey.equalsIgnoreCase("foreground"))
					setListView_TextColor_Pressed(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("background"))
					setListView_Color_Pressed(flavour, values.get(propKey));
			}
			}else if(key.equalsIgnoreCase("selected")){
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					if(propKey.equalsIgnoreCase("foreground"))
						setListView_TextColor_Selected(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("background"))
						setListView_Color_Selected(flavour, values.get(propKey));
				}
			}
			else if(key.equalsIgnoreCase("focused_enabled")){
				// A single focused_enabled value sets both the focused colour and the
				// window-focused colour, so those two states cannot be configured separately here.
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					if(propKey.equalsIgnoreCase("foreground")){
						setListView_TextColor_Focused(flavour, values.get(propKey));
						setListView_TextColor_WindowFocused(flavour, values.get(propKey));
					}
					else if(propKey.equalsIgnoreCase("background")){
						setListView_Color_Focused(flavour, values.get(propKey));	
						setListView_Color_WindowFocused(flavour, values.get(propKey));
					}
					
				}
			}
			else if(key.equalsIgnoreCase("independent")){
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					if(propKey.equalsIgnoreCase("foreground"))
						setListView_TextColor_Default(flavour, values.get(propKey));	
					else if(propKey.equalsIgnoreCase("background"))
						setListView_Color_Default(flavour, values.get(propKey));					
					else if(propKey.equalsIgnoreCase("separator"))	
						setListView_DividerColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("border"))		
						setListView_DividerHeight(flavour, new Integer(values.get(propKey)));
					else if(propKey.equalsIgnoreCase("sectioncolor"))		
						setListView_SectionColor(flavour, values.get(propKey));	
					else if(propKey.equalsIgnoreCase("sectiontextcolor"))
						setListView_SectionTextColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("sectiontextsize"))		
						setListView_SectionTextSize(flavour, new Float(values.get(propKey)));
					else if(propKey.equalsIgnoreCase("segmentedsectioncolor"))		
						setListView_SegmentedSectionColor(flavour,values.get(propKey));	
					else if(propKey.equalsIgnoreCase("segmentedsectionlinecolor"))		
						setListView_SegmentedSectionLineColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("segmentedsectionlinethickness"))		
						setListView_SegmentedSectionLineThickness(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("segmentedsectiontextcolor"))		
						setListView_SegmentedSectionTextColor(flavour, values.get(propKey));
				}
			}
		}
		
	}

	/**
	 * Each image id is added to or replaces an entry in imageList. Ids that are not in this map
	 * keep their earlier values.
	 */
	private void processImageProperties(HashMap<String,HashMap<String, String>> imageProperties){


		Iterator<String> it = imageProperties.keySet().iterator();
		while(it.hasNext()){

			String key = it.next();
			HashMap<String,String> values = imageProperties.get(key);

			imageList.put(key, values);
		}

	}


	private void processActionBarProperties(String tType, HashMap<String, HashMap<String, String>> properties){
		
		String flavour = getParts(tType)[1];
		if(flavour == null)
			flavour = "Default";

		
		Iterator<String> it = properties.keySet().iterator();
		while(it.hasNext()){
			
			String key = it.next();
			HashMap<String,String> values = properties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			
			if(key.equalsIgnoreCase("independent")){
			while(propIt.hasNext()){				
				String propKey = propIt.next();
				if(propKey.equalsIgnoreCase("background"))
					setActionBar_BackgroundColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("bg_top_shadow"))
					setActionBar_BackgroundShadowColor_Ctx(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("bg_bottom_shadow"))
					setActionBar_BackgroundShadowColor_Def(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("separator")){
					setActionBar_SeparatorColor(flavour, values.get(propKey));
				}else if(propKey.equalsIgnoreCase("foreground")){
					setActionBar_TextColor(flavour, values.get(propKey));
				}else if(propKey.equalsIgnoreCase("fonttype")){
					// Typeface.create takes a font family name. The null check keeps the current
					// font if no typeface is returned.
					Typeface tf = Typeface.create(values.get(propKey), Typeface.NORMAL);
					if(tf != null)
						setActionBarFontType(flavour, tf);
				}else if(propKey.equalsIgnoreCase("fontsize")){
					// A non-numeric fontsize throws NumberFormatException, so any actionbar
					// properties after it in this iteration are not applied.
					setActionBar_FontSize(flavour, Float.valueOf(values.get(propKey)));
				}
			}
			}else if(key.equalsIgnoreCase("pressed")){
				
				// In the pressed state only the background colour is read; other keys are ignored.
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					if(propKey.equalsIgnoreCase("background"))
						setActionBar_BackgroundColor_Pressed(flavour, values.get(propKey));
				}
			}
		}
	}




	private void processCalendarDayViewProperties(String tType, HashMap<String, HashMap<String, String>> properties){
		
		String flavour = getParts(tType)[1];
		if(flavour == null)
			flavour = "Default";

		
		Iterator<String> it = properties.keySet().iterator();
		while(it.hasNext()){
			
			String key = it.next();
			HashMap<String,String> values = properties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			
			// Only the "independent" state is read for the day view; every other state block is
			// ignored.
			if(key.equalsIgnoreCase("independent")){
			while(propIt.hasNext()){				
				String propKey = propIt.next();
				if(propKey.equalsIgnoreCase("Panel_Background"))
					setCalendarDayViewPanelBackgroundColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Header_Background"))
					setCalendarDayViewHeaderBackgroundColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Week_Label_Color"))
					setCalendarDayViewWeekLabelColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Day_Label_Color"))
					setCalendarDayViewDayLabelColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Month_Label_Color"))
					setCalendarDayViewMonthLabelColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("DOW_Label_Color"))
					setCalendarDayViewDOWLabelColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Def_Appo_Color"))
					setCalendarDayViewAppoColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Def_Appo_Bg_Color"))
					setCalendarDayViewAppoBgColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Panel_Line_Color"))
					setCalendarDayViewPanelLineColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Panel_Text_Color"))
					setCalendarDayViewPanelTextColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Current_Time_Line_Color"))
					setCalendarDayViewCurrentTimeLineColor(flavour, values.get(propKey));
			}
			}
		}
	}




	private void processCalendarMonthViewProperties(String tType, HashMap<String, HashMap<String, String>> properties){
		
		String flavour = getParts(tType)[1];
		if(flavour == null)
			flavour = "Default";

		
		Iterator<String> it = properties.keySet().iterator();
		while(it.hasNext()){
			
			String key = it.next();
			HashMap<String,String> values = properties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			
			// The selected and independent blocks both accept DayTile and WeekDayHeader keys but
			// send them to different setters, so the same key name configures two distinct states.
			if(key.equalsIgnoreCase("selected")){
			while(propIt.hasNext()){				
				String propKey = propIt.next();
				if(propKey.equalsIgnoreCase("DayTile_Background"))
					setCalendarMonthViewDayTileBackgroundSelected(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("DayTile_DayWithApp_Label_Color"))
					setCalendarMonthViewDayTileWAppLabelColorSelected(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("DayTile_Day_Label_Color"))
					setCalendarMonthViewDayTileLabelColorSelected(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("WeekDayHeader_Label_Background"))
					setCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("WeekDayHeader_Label_Color"))
					setCalendarMonthViewWeekDayHeaderLabelColorSelected(flavour, values.get(propKey));
			}
			}else if(key.equalsIgnoreCase("independent")){
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					if(propKey.equalsIgnoreCase("Navigation_Background"))
						setCalendarMonthViewNavigationBackground(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("DayTile_Background"))
						setCalendarMonthViewDayTileBackground(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("Navigation_Month_Label_Color"))
						setCalendarMonthViewNavigationMonthLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("Navigation_Arrow_Color"))
						setCalendarMonthViewNavigationArrowColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("DayTile_Day_Label_Color"))
						setCalendarMonthViewDayTileLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("DayTile_DayWithApp_Label_Color"))
						setCalendarMonthViewDayTileWAppLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("WeekDayHeader_Label_Color"))
						setCalendarMonthViewWeekDayHeaderLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("WeekDayHeader_Label_Background"))
						setCalendarMonthViewWeekDayHeaderLabelBackground(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("WeekNumber_Label_Color"))
						setCalendarMonthViewWeekNumberLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("Separator_Color"))
						setCalendarMonthViewSeparatorColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("Background"))
						setCalendarMonthViewBackground(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("DayTileExtra_Background"))
						setCalendarMonthViewDayTileExtraBackground(flavour, values.get(propKey));
				}
			}		
		}		
	}


}
