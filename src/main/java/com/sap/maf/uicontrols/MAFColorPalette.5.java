package com.sap.maf.uicontrols;

import android.graphics.Color;
import android.graphics.Typeface;

import com.sap.maf.utilities.logger.MAFLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MAFColorPalette {
	
	private Map<String, Integer> mCheckBox_BorderColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_BorderColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_hi = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_lo = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_hi = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_lo = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_FocusColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_BaseColor_pressed_checked = new HashMap<String, Integer>();
	private Map<String, Typeface> mCheckBox_FontType = new HashMap<String, Typeface>();
	private Map<String, Integer> mCheckBox_FontColor = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_FontColor_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Field initializers call parseColor on fixed literals, so those literals must stay in a form
	 * Color.parseColor accepts or they silently become 0.
	 */
	private int mBackground_Color = parseColor("#FFFFFF");
	
	private Map<String, Integer> mTextView_FontColor = new HashMap<String, Integer>();
	private Map<String, Typeface> mTextView_FontType = new HashMap<String, Typeface>();
	private Map<String, Float> mTextView_FontSize = new HashMap<String, Float>();
	
	private int mTab_BackgroundColor_default = parseColor("#000000");
	private int mTab_BackgroundColor_focused = parseColor("#000000");
	private int mTab_IndicatorColor = parseColor("#FDB919");
	private int mTab_SeparatorColor = parseColor("#333333");
	private int mTab_TextColor_default = parseColor("#FFFFFF");
	private int mTab_TextColor_pressed = parseColor("#000000");
	private Typeface mTab_FontType = Typeface.DEFAULT;
	private float mTab_FontSize = 14;

	/**
	 * process for the properties for the calendar list view
	 * @param tType - the string used in dynamick resource before the color name
	 * @param properties - all the properties for the states
	 */
	private void processCalendarListViewProperties(String tType, HashMap<String, HashMap<String, String>> properties) {
		String cBackgroundProp= "Cell_Background";
		String cHourLabelColorProp= "Cell_Hour_Label_Color";
		String cPeriodLabelColorProp= "Cell_Period_Label_Color";
		String cTitleLabelColorProp= "Cell_Title_Label_Color";
		String cLocationLabelColorProp= "Cell_Location_Label_Color";
		String cSelectionProp= "Cell_Selection_Color";
		String cFadingColorProp= "Fading_Color";
		String hBackgroundProp= "Header_Background";
		String hDayLabelColorProp= "Header_Day_Label_Color";
		String hDateLabelColorProp= "Header_Date_Label_Color";
		String hExpanderColorProp= "Header_Expander_Color";
		String hCurrentDayBackgroundProp= "HeaderCurrentDay_Background";
		String hCurrentDayDayLabelColorProp= "HeaderCurrentDay_Day_Label_Color";
		String hCurrentDayDateLabelColorProp= "HeaderCurrentDay_Date_Label_Color";
		String hCurrentDayExpanderColorProp= "HeaderCurrentDay_Expander_Color";
		
		// getParts must return an array of at least two elements, or reading index 1 throws.
		String[] libParts= getParts(tType);
		// A null second part selects the "Default" style key; every per-style map in this class is
		// keyed by that name.
		String styleName = libParts[1] == null ? "Default" : libParts[1];
		
		// iterate on groups
		for(String stateKey : properties.keySet()) {
			HashMap<String, String> tempMap = properties.get(stateKey);
			Iterator<String> tempIterator = tempMap.keySet().iterator();				
			
			// for every independent color in the group
			if(stateKey.equalsIgnoreCase("independent")) {			
				while(tempIterator.hasNext()) {
					String propertyKey=tempIterator.next();
					// Keys match without regard to case, and keys that match none of the names are
					// skipped without notice.
					if(propertyKey.equalsIgnoreCase(hBackgroundProp))
						setCalendarListViewHeaderBackgroundColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hDayLabelColorProp))
						setCalendarListViewHeaderDayLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hDateLabelColorProp))
						setCalendarListViewHeaderDateLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hExpanderColorProp))
						setCalendarListViewHeaderExpanderColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hCurrentDayBackgroundProp))
						setCalendarListViewHeaderCurrentDayBackgroundColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hCurrentDayDayLabelColorProp))
						setCalendarListViewHeaderCurrentDayLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hCurrentDayDateLabelColorProp))
						setCalendarListViewHeaderCurrentDayDateLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hCurrentDayExpanderColorProp))
						setCalendarListViewHeaderCurrentDayExpanderColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cSelectionProp))
						setCalendarListViewCellSelectionColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cBackgroundProp))
						setCalendarListViewCellBackgroundColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cHourLabelColorProp))
						setCalendarListViewCellHourLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cPeriodLabelColorProp))
						setCalendarListViewCellPeriodLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cTitleLabelColorProp))
						setCalendarListViewCellTitleLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cLocationLabelColorProp))
						setCalendarListViewCellLocationLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cFadingColorProp))
						setCalendarListViewFadingColor(styleName, tempMap.get(propertyKey));
				}
			}
		}
	}
	
	/**
	 * convert a string to a float
	 * @param value - an value as string
	 * @return the float value, or null if it couldn't be converted
	 */
	private Float getFloat(String value) {
		Float retValue = null;

		try {
			// Float.parseFloat throws NullPointerException on null input, and this catch only
			// handles NumberFormatException, so a null value propagates to the caller.
			retValue = Float.parseFloat(value);
		} catch (NumberFormatException ex) {
			MAFLogger.e("MAColorPalette", value + " couldn't be converted!", ex);
		}

		// Null means the text could not be parsed; callers must check for null before unboxing.
		return retValue;
	}
	
	/**
	 * parse color string
	 * 
	 * @param colorValue
	 *            - color value as string
	 * @return int value of
	 *         the color string (0 on error)
	 */
	private int parseColor (String colorValue) {
		
		// Null, empty or all-whitespace input throws here instead of falling back to 0, so every
		// caller must check that a property value is present before parsing it.
		if (colorValue == null || colorValue.trim().length() == 0)
			throw new IllegalArgumentException();

		int retValue = 0;

		// this is a workaround to support color as int (0) instead of fully
		// opaque color (#000000)
		if (colorValue.equalsIgnoreCase("0"))
			retValue = 0;
		else {
			try {
				// Color.parseColor accepts forms like "#RRGGBB" and "#AARRGGBB"; any other text is
				// caught below and leaves retValue at 0, so a malformed color ends up transparent
				// and no error is raised.
				retValue = Color.parseColor(colorValue);
			} catch (IllegalArgumentException ex) {
				// unparsable colors fall back to 0
			}
		}

		return retValue;
	}
	
	/**
	 * process for the properties for the text view
	 * @param tType - the string used in dynamick resource before the color name
	 * @param windowProperties - all the properties for the states
	 */
	private void processTextViewProperties(String tType, HashMap<String, HashMap<String, String>> windowProperties) {
		HashMap<String, String> tempMap = null;
		Iterator<String> tempIterator = windowProperties.keySet().iterator();
		
		
		String[] libParts = getParts(tType);
		String styleName = libParts[1] == null ? "Default" : libParts[1];
		
		// iterate on groups
		while (tempIterator.hasNext()) {
			String stateKey = tempIterator.next();
			tempMap = windowProperties.get(stateKey);
			Iterator<String> tempMapIterator = tempMap.keySet().iterator();

			// for independent properties
			if (stateKey.equalsIgnoreCase("independent")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// fonttype
					if (propertyKey.equalsIgnoreCase("fonttype")) {
						// Typeface.create takes a family name; callers keep the previous typeface
						// when it returns null.
						Typeface tf = Typeface.create(tempMap.get(propertyKey), Typeface.NORMAL);
						if(tf != null)
							this.mTextView_FontType.put(styleName, tf);
					}
					// foreground color
					else if (propertyKey.equalsIgnoreCase("foreground")) {
						this.mTextView_FontColor.put(styleName, parseColor((String) tempMap.get(propertyKey)));
					}
					// fontsize
					else if (propertyKey.equalsIgnoreCase("fontsize")) {
						// Float.valueOf throws NumberFormatException on malformed text, and
						// nothing here catches it, so one bad fontsize aborts processing of the
						// remaining text view properties.
						float size =  Float.valueOf((String)tempMap.get(propertyKey));
						this.mTextView_FontSize.put(styleName, size);
					}
				}
			}
		}
	}
	
	/**
	 * process for the properties for the tabs
	 * @param windowProperties - all the properties for the states
	 */
	private void processTabProperties(HashMap<String, HashMap<String, String>> windowProperties) {
		HashMap<String, String> tempMap = null;
		Iterator<String> tempIterator = windowProperties.keySet().iterator();
		
		// iterate on groups
		while (tempIterator.hasNext()) {
			String stateKey = tempIterator.next();
			tempMap = windowProperties.get(stateKey);
			Iterator<String> tempMapIterator = tempMap.keySet().iterator();

			// Pressed and focused_enabled groups each override a single tab color; the remaining
			// fields keep their initializer defaults unless the independent group sets them.
			if (stateKey.equalsIgnoreCase("pressed")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// foreground color
					if (propertyKey.equalsIgnoreCase("foreground")) {
						this.mTab_TextColor_pressed = parseColor((String) tempMap.get(propertyKey));
					}
				}
			}
			// focused_enabled
			else if (stateKey.equalsIgnoreCase("focused_enabled")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// background color
					if (propertyKey.equalsIgnoreCase("background")) {
						this.mTab_BackgroundColor_focused = parseColor((String) tempMap.get(propertyKey));
					}
				}
			}
			// for independent properties
			else if (stateKey.equalsIgnoreCase("independent")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// fonttype
					if (propertyKey.equalsIgnoreCase("fonttype")) {
						Typeface tf = Typeface.create(tempMap.get(propertyKey), Typeface.NORMAL);
						if(tf != null)
							this.mTab_FontType = tf;
					}
					// foreground color
					else if (propertyKey.equalsIgnoreCase("foreground")) {
						this.mTab_TextColor_default = parseColor((String) tempMap.get(propertyKey));
					}
					// fontsize
					else if (propertyKey.equalsIgnoreCase("fontsize")) {
						// A malformed fontsize is logged by getFloat and leaves the previous tab
						// size in place, here 14 by default.
						Float value = getFloat(tempMap.get(propertyKey));
						if(value != null)
							this.mTab_FontSize = value.floatValue();
					}
					// background_color
					else if (propertyKey.equalsIgnoreCase("background")) {
						// Both "background" here and "focused_enabled/background" start out as
						// "#000000", so setting only one of them leaves the other state black.
						this.mTab_BackgroundColor_default = parseColor((String) tempMap.get(propertyKey));
					}
					// solidcolor
					else if (propertyKey.equalsIgnoreCase("solidcolor")) {
						this.mTab_IndicatorColor = parseColor((String) tempMap.get(propertyKey));
					}
					// border
					else if (propertyKey.equalsIgnoreCase("border")) {
						this.mTab_SeparatorColor = parseColor((String) tempMap.get(propertyKey));
					}
				}
			}
		}
	}
	
	/**
	 * process properties for a general window
	 * @param windowProperties - all the properties for the states
	 */
	private void processWindowProperties(HashMap<String, HashMap<String, String>> windowProperties) {
		HashMap<String, String> tempMap = null;
		Iterator<String> tempIterator = windowProperties.keySet().iterator();
		
		// iterate on groups
		while (tempIterator.hasNext()) {
			String stateKey = tempIterator.next();
			tempMap = windowProperties.get(stateKey);
			Iterator<String> tempMapIterator = tempMap.keySet().iterator();

			// for independent properties
			if (stateKey.equalsIgnoreCase("independent")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// background color
					if (propertyKey.equalsIgnoreCase("background")) {
						this.mBackground_Color =  parseColor((String) tempMap.get(propertyKey));
					}
				}
			}
		}
	}

	/**
	 * process for the properties for the Checkboxs
	 * @param tType - the string used in dynamicresource before the color name
	 * @param properties - all the properties for the states
	 */
	private void processCheckBoxProperties(String tType, HashMap<String, HashMap<String, String>> properties) {
		HashMap<String, String> tempMap = null;
		// Map iteration order is undefined, so groups must not rely on each other; each group
		// writes its own distinct fields.
		Iterator<String> tempIterator = properties.keySet().iterator();
		
		String[] libParts = getParts(tType);
		String styleName = libParts[1] == null ? "Default" : libParts[1];
		
		// iterate on groups
		while (tempIterator.hasNext()) {
			String stateKey = tempIterator.next();
			tempMap = properties.get(stateKey);
			Iterator<String> tempMapIterator = tempMap.keySet().iterator();

			// for checked_focused_enabled properties
			if (stateKey.equalsIgnoreCase("checked_focused_enabled")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// border color
					if (propertyKey.equalsIgnoreCase("border")) {
						// A later style processed with the same name overwrites the earlier entry
						// in each of these maps.
						this.mCheckBox_FocusColor_focused_enabled.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus base color 1
					else if (propertyKey.equalsIgnoreCase("hintcolor")) {
						this.mCheckBox_CheckMarkColor_focused_enabled_hi.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus bast color 2
					else if (propertyKey.equalsIgnoreCase("solidcolor")) {
						this.mCheckBox_BorderColor_focused_enabled.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus base color 3
					else if (propertyKey.equalsIgnoreCase("bg_top_shadow")) {
						this.mCheckBox_CheckMarkColor_focused_enabled_lo.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
				}
			}
			// for checked_focused_notenabled properties
			else if (stateKey.equalsIgnoreCase("checked_focused_notenabled")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// focus base color 1
					if (propertyKey.equalsIgnoreCase("hintcolor")) {
						this.mCheckBox_CheckMarkColor_focused_notenabled_hi.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus bast color 2
					else if (propertyKey.equalsIgnoreCase("solidcolor")) {
						this.mCheckBox_BorderColor_focused_notenabled.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus base color 3
					else if (propertyKey.equalsIgnoreCase("bg_top_shadow")) {
						this.mCheckBox_CheckMarkColor_focused_notenabled_lo.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
				}
			}
			// for checked_pressed properties
			else if (stateKey.equalsIgnoreCase("checked_pressed")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// background color
					if (propertyKey.equalsIgnoreCase("background")) {
						this.mCheckBox_BaseColor_pressed_checked.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
				}
			}
			// for notenabled properties
			else if (stateKey.equalsIgnoreCase("notenabled")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// foreground color
					if (propertyKey.equalsIgnoreCase("foreground")) {
						this.mCheckBox_FontColor_notenabled.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
				}
			}
			// for independent properties
			else if (stateKey.equalsIgnoreCase("independent")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// fonttype
					if (propertyKey.equalsIgnoreCase("fonttype")) {
						Typeface tf = Typeface.create(tempMap.get(propertyKey), Typeface.NORMAL);
						if(tf != null)
							this.mCheckBox_FontType.put(styleName, tf);
					}
					// foreground color
					else if (propertyKey.equalsIgnoreCase("foreground")) {
						this.mCheckBox_FontColor.put(styleName, parseColor((String) tempMap.get(propertyKey)));
					}
					// fontsize
					else if (propertyKey.equalsIgnoreCase("fontsize")) {
						// A malformed checkbox fontsize is logged and skipped, so the style keeps
						// any size it already has.
						Float value = getFloat(tempMap.get(propertyKey));
						if(value != null)
							setCheckBox_FontSize(styleName, value.floatValue());
					}
				}
			}
		}
	}
}
