package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MAFColorPalette {

	/**
	 * Each map is keyed by flavor name, so one palette instance holds colors for several flavors
	 * side by side; a later put for the same flavor replaces the earlier value.
	 */
	private Map<String, Integer> mRadioButton_BaseColor_pressed_checked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FocusColor_pressed_checked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_pressed_checked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_checked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_pressed_checked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_BaseColor_pressed_notchecked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FocusColor_pressed_notchecked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_pressed_notchecked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_notchecked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_pressed_notchecked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_BaseColor_checked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FocusColor_checked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_checked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_BaseColor_checked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FocusColor_checked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_checked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_FontColor = new HashMap<String, Integer>();

	// Reads the radio button state properties into the per-flavor color, font and size maps.
	private void processRadioButtonProperties(String tType, HashMap<String, HashMap<String, String>> radioButtonProperties) {
		// Every top level key names one radio button state; keys that match none of the branches
		// below are ignored without any error.
		Iterator<String> it = radioButtonProperties.keySet().iterator();
		// Index 1 of the split type name is taken as the flavor; when that part is null the values
		// are filed under "Default", so "Default" also serves as the key for type names that carry
		// no flavor.
		String flavor = getParts(tType)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		while(it.hasNext()) {
			String key = it.next();
			HashMap<String, String> values = radioButtonProperties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			// State names are compared without regard to case, so "Checked_Focused_Enabled"
			// selects this branch as well.
			if (key.equalsIgnoreCase("checked_focused_enabled")) {
				while(propIt.hasNext()) {
					// Property names are also matched case-insensitively; a property this state
					// does not know, such as "fontsize" here, is skipped.
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						// The key "background" maps to the base color, "border" to the focus
						// color, "hintcolor" to the center, "solidcolor" to the center border and
						// "bg_top_shadow" to the center highlight; the same mapping is repeated in
						// every state branch below.
						mRadioButton_BaseColor_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_focused_enabled")) {
				// This state accepts only "background" and "border"; any center colors given for
				// it are dropped.
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_notchecked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_notchecked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_focused_notenabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_focused_notenabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_notfocused_enabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_notfocused_enabled")) {
				// Only "background" is read for this state; no focus or center colors are stored
				// for it.
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_notchecked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_notfocused_notenabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_notfocused_notenabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_pressed")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_pressed")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("independent")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("fonttype")) {
						// The font type value is handed to Typeface.create as a family name with
						// normal style; the map is written only when a non-null typeface comes
						// back.
						Typeface tf = Typeface.create(values.get(propKey), Typeface.NORMAL);
						if (tf != null) {
							mRadioButton_FontType.put(flavor, tf);
						}
					} else if (propKey.equalsIgnoreCase("foreground")) {
						// Unlike font type and size, the foreground color is stored without a null
						// check, so whatever parseColor returns goes straight into the map.
						mRadioButton_FontColor.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("fontsize")) {
						// Font size is stored only when getFloat returns a value; when it returns
						// null any earlier size for this flavor is kept.
						Float value = getFloat(values.get(propKey));
						if (value != null) {
							mRadioButton_FontSize.put(flavor, value);
						}
					}
				}
			}
		}
	}
}
