package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MAFColorPalette {

	/**
	 * Every palette map is keyed by the control type taken from the second part of the style name,
	 * falling back to "Default" when that part is null, so entries for different control types
	 * never overwrite each other.
	 */
	private Map<String, Integer> mButton_Color_notfocused_enabled_start = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_Color_notfocused_enabled_end = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_TextColor_notfocused_enabled = new HashMap<String, Integer>(); // foreground

	private Map<String, Integer> mButton_Color_notfocused_notenabled_start = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_Color_notfocused_notenabled_end = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_TextColor_notfocused_notenabled = new HashMap<String, Integer>(); // foreground

	// start/end color are the same value
	private Map<String, Integer> mButton_Color_pressed_start = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_Color_pressed_end = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_Color_pressed_border = new HashMap<String, Integer>(); // border

	private Map<String, Integer> mButton_TextColor_pressed = new HashMap<String, Integer>(); // foreground

	// start/end color are the same value
	private Map<String, Integer> mButton_Color_focused_enabled_start = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_Color_focused_enabled_end = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_Color_focused_enabled_border = new HashMap<String, Integer>(); // border

	private Map<String, Integer> mButton_TextColor_focused_enabled = new HashMap<String, Integer>(); // foreground

	// start/end color are the same value
	private Map<String, Integer> mButton_Color_focused_notenabled_start = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_Color_focused_notenabled_end = new HashMap<String, Integer>(); // background

	private Map<String, Integer> mButton_Color_focused_notenabled_border = new HashMap<String, Integer>(); // border

	private Map<String, Integer> mButton_TextColor_focused_notenabled = new HashMap<String, Integer>(); // foreground

	private Map<String, Integer> mButton_Color_notfocused_enabled_tShadow = new HashMap<String, Integer>(); // bg_top_shadow

	private Map<String, Integer> mButton_Color_notfocused_enabled_bShadow = new HashMap<String, Integer>(); // bg_bottom_shadow

	private Map<String, Integer> mButton_Color_notfocused_enabled_dbShadow = new HashMap<String, Integer>(); // bg_dark_bottom_shadow

	private Map<String, Integer> mButton_Color_notfocused_notenabled_tShadow = new HashMap<String, Integer>(); // bg_top_shadow

	private Map<String, Integer> mButton_Color_notfocused_notenabled_bShadow = new HashMap<String, Integer>(); // bg_bottom_shadow

	private Map<String, Integer> mButton_Color_notfocused_notenabled_dbShadow = new HashMap<String, Integer>(); // bg_dark_bottom_shadow

	private Map<String, Integer> mButton_Color_pressed_tShadow = new HashMap<String, Integer>(); // bg_top_shadow

	private Map<String, Integer> mButton_Color_pressed_bShadow = new HashMap<String, Integer>(); // bg_bottom_shadow

	private Map<String, Integer> mButton_Color_pressed_dbShadow = new HashMap<String, Integer>(); // bg_dark_bottom_shadow

	private Map<String, Integer> mButton_Color_focused_enabled_tShadow = new HashMap<String, Integer>(); // bg_top_shadow

	private Map<String, Integer> mButton_Color_focused_enabled_bShadow = new HashMap<String, Integer>(); // bg_bottom_shadow

	private Map<String, Integer> mButton_Color_focused_enabled_dbShadow = new HashMap<String, Integer>(); // bg_dark_bottom_shadow

	private Map<String, Integer> mButton_Color_focused_notenabled_tShadow = new HashMap<String, Integer>(); // bg_top_shadow

	private Map<String, Integer> mButton_Color_focused_notenabled_bShadow = new HashMap<String, Integer>(); // bg_bottom_shadow

	private Map<String, Integer> mButton_Color_focused_notenabled_dbShadow = new HashMap<String, Integer>(); // bg_dark_bottom_shadow

	private Map<String, Float> mButton_FontSize = new HashMap<String, Float>(); // fontsize

	private Map<String, Typeface> mButton_FontType = new HashMap<String, Typeface>(); // fonttype

	// below is for GroupButton
	// the color for notchecked and pressed same : notchecked_pressed
	// the color for checked and pressed same: checked_pressed
	private Map<String, Integer> mButton_Light_notchecked_enabled = new HashMap<String, Integer>(); // solidcolor

	private Map<String, Integer> mButton_Light_checked_enabled = new HashMap<String, Integer>(); // solidcolor

	private Map<String, Integer> mButton_Light_notchecked_notenabled = new HashMap<String, Integer>(); // solidcolor

	private Map<String, Integer> mButton_Light_checked_notenabled = new HashMap<String, Integer>(); // solidcolor

	private Map<String, Integer> mGroupButton_separator_color = new HashMap<String, Integer>(); // solidcolor

	// below is for Dialog related.
	private Map<String, Integer> mDialog_BackgroundColor = new HashMap<String, Integer>();

	private Map<String, Integer> mDialog_TitleTextColor = new HashMap<String, Integer>();

	private Map<String, Integer> mDialog_ContentTextColor = new HashMap<String, Integer>();

	private Map<String, Integer> mDialog_SeparatorLineColor = new HashMap<String, Integer>();

	private void processButtonProperties(String tType,
			HashMap<String, HashMap<String, String>> buttonProperties) {
		// The [1] index assumes getParts always returns an array of at least two entries; a
		// shorter array throws ArrayIndexOutOfBoundsException before the null fallback is reached.
		String buttonType = getParts(tType)[1];
		// A null second part falls back to "Default", so unqualified styles share one bucket; an
		// empty string is kept as its own key rather than falling back.
		if (null == buttonType) {
			buttonType = "Default";
		}
		Iterator<String> key = buttonProperties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			// The state name is matched case-insensitively, so "Pressed" and "pressed" both land
			// in the same maps; unknown state names are skipped without error.
			HashMap<String, String> values = buttonProperties.get(tKey);
			// if focused_enabled
			Iterator<String> tSubkey = values.keySet().iterator();
			if (tKey.equalsIgnoreCase("focused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						// A single "background" value fills both the start and end maps, so any
						// gradient drawn from them comes out as one flat color for this state.
						mButton_Color_focused_enabled_start.put(buttonType,
								parseColor(values.get(textKey)));
						mButton_Color_focused_enabled_end.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("border")) {
						mButton_Color_focused_enabled_border.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_focused_enabled_tShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_focused_enabled_bShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_focused_enabled_dbShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_focused_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("focused_notenabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mButton_Color_focused_notenabled_start.put(buttonType,
								parseColor(values.get(textKey)));
						mButton_Color_focused_notenabled_end.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("border")) {
						mButton_Color_focused_notenabled_border.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_focused_notenabled_tShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_focused_notenabled_bShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_focused_notenabled_dbShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_focused_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notfocused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mButton_Color_notfocused_enabled_start.put(buttonType,
								parseColor(values.get(textKey)));
						mButton_Color_notfocused_enabled_end.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_notfocused_enabled_tShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_notfocused_enabled_bShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_notfocused_enabled_dbShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_notfocused_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notfocused_notenabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mButton_Color_notfocused_notenabled_start.put(
								buttonType, parseColor(values.get(textKey)));
						mButton_Color_notfocused_notenabled_end.put(buttonType,
								parseColor(values.get(textKey)));
					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_notfocused_notenabled_tShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_notfocused_notenabled_bShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_notfocused_notenabled_dbShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_notfocused_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("pressed")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mButton_Color_pressed_start.put(buttonType,
								parseColor(values.get(textKey)));
						mButton_Color_pressed_end.put(buttonType,
								parseColor(values.get(textKey)));
					} else if (textKey.equalsIgnoreCase("border")) {
						mButton_Color_pressed_border.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_pressed_tShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_pressed_bShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_pressed_dbShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_pressed.put(buttonType,
								parseColor(values.get(textKey)));

					}
				}
			} else if (tKey.equalsIgnoreCase("independent")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("fonttype")) {
						// Typeface.create looks up the family by name; the null check only guards
						// a null return, and an unknown family name is not rejected here.
						Typeface tf = Typeface.create(values.get(textKey),
								Typeface.NORMAL);
						if (null != tf)
							mButton_FontType.put(buttonType, tf);
					} else if (textKey.equalsIgnoreCase("fontsize")) {
						// getFloat returns null for a value it cannot use, and such a font size is
						// skipped so an earlier stored size for this type is kept.
						Float value = getFloat(values.get(textKey));
						if (null != value) {
							mButton_FontSize.put(buttonType, value);
						}

					} else if (textKey.equalsIgnoreCase("solidcolor")) {
						// The "solidcolor" key under "independent" becomes the group button
						// separator, not a button fill.
						mGroupButton_separator_color.put(buttonType,
								parseColor(values.get(textKey)));

					}
				}
			} else if (tKey.equalsIgnoreCase("checked_notfocused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notchecked_notfocused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey
					.equalsIgnoreCase("checked_notfocused_notenabled")) {

				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey
					.equalsIgnoreCase("notchecked_notfocused_notenabled")) {

				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("checked_focused_notenabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notchecked_focused_notenabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("checked_focused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notchecked_focused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("checked_pressed")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notchecked_pressed")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			}
		}
	}

	/**
	 * Dialog styles only honor the "independent" group; state-specific groups are ignored because
	 * dialogs have no per-state colors here.
	 */
	private void processDialogProperties(String tType,
			HashMap<String, HashMap<String, String>> dialogProperties) {
		String dialogType = getParts(tType)[1];
		if (null == dialogType) {
			dialogType = "Default";
		}
		Iterator<String> key = dialogProperties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			HashMap<String, String> values = dialogProperties.get(tKey);
			Iterator<String> tSubkey = values.keySet().iterator();
			// Each property is tested with its own if rather than else-if, which is harmless
			// because one key can only match one name.
			if (tKey.equalsIgnoreCase("independent")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mDialog_BackgroundColor.put(dialogType,
								parseColor(values.get(textKey)));
					}

					// One "foreground" value sets both the title and content text colors; they
					// cannot be styled apart from this data.
					if (textKey.equalsIgnoreCase("foreground")) {
						mDialog_ContentTextColor.put(dialogType,
								parseColor(values.get(textKey)));
						mDialog_TitleTextColor.put(dialogType,
								parseColor(values.get(textKey)));
					}

					if (textKey.equalsIgnoreCase("separator")) {
						mDialog_SeparatorLineColor.put(dialogType,
								parseColor(values.get(textKey)));
					}
				}
			}
		}
	}

	/**
	 * Toast styling has no type suffix: every toast shares one set of values, so a later style
	 * overwrites an earlier one.
	 */
	private void processToastProperties(
			HashMap<String, HashMap<String, String>> properties) {
		Iterator<String> key = properties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			if (tKey.equalsIgnoreCase("independent")) {
				HashMap<String, String> values = properties.get(tKey);
				Iterator<String> tSubkey = values.keySet().iterator();
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						// The raw string is handed to the setter, which does its own color
						// parsing, unlike the button and dialog paths that call parseColor here.
						setToast_BackgroundColor(values.get(textKey));
					}

					if (textKey.equalsIgnoreCase("foreground")) {
						setToast_TextColor(values.get(textKey));
					}
					if (textKey.equalsIgnoreCase("border")) {
						setToast_BorderColor(values.get(textKey));
					}

					if (textKey.equalsIgnoreCase("fonttype")) {
						Typeface tf = Typeface.create(values.get(textKey),
								Typeface.NORMAL);
						if (null != tf)
							setToast_FontType(tf);

					}
					if (textKey.equalsIgnoreCase("fontsize")) {
						Float value = getFloat(values.get(textKey));
						if (null != value) {
							setToast_FontSize(value);
						}
					}
				}
			}
		}
	}

	/**
	 * Number picker values are stored per picker type, with "Default" when the style name has no
	 * second part.
	 */
	private void processNumberPickerProperties(String tType,
			HashMap<String, HashMap<String, String>> properties) {
		String pickerType = getParts(tType)[1];
		if (null == pickerType) {
			pickerType = "Default";
		}
		Iterator<String> key = properties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			if (tKey.equalsIgnoreCase("independent")) {
				HashMap<String, String> values = properties.get(tKey);
				Iterator<String> tSubkey = values.keySet().iterator();
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("foreground")) {
						setNumberPicker_CurrentTextColor(pickerType,
								values.get(textKey));
					}

					// "hintcolor" sets the color of the values that are not the current selection,
					// while "foreground" sets the current one.
					if (textKey.equalsIgnoreCase("hintcolor")) {
						setNumberPicker_NotCurrentTextColor(pickerType,
								values.get(textKey));

					}

					if (textKey.equalsIgnoreCase("fonttype")) {

						Typeface tf = Typeface.create(values.get(textKey),
								Typeface.NORMAL);
						if (null != tf)
							setNumberPicker_FontType(pickerType, tf);
					}

					if (textKey.equalsIgnoreCase("fontsize")) {
						Float value = getFloat(values.get(textKey));
						if (null != value) {
							setNumberPicker_FontSize(pickerType, value);
						}
					}

				}
			}
		}
	}

	/**
	 * Date and time field titles take only a color, a font type and a font size, all from the
	 * "independent" group.
	 */
	private void processDateTimeFieldTitleProperties(String tType,
			HashMap<String, HashMap<String, String>> properties) {
		String pickerType = getParts(tType)[1];
		if (null == pickerType) {
			pickerType = "Default";
		}
		Iterator<String> key = properties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			if (tKey.equalsIgnoreCase("independent")) {
				HashMap<String, String> values = properties.get(tKey);
				Iterator<String> tSubkey = values.keySet().iterator();
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("foreground")) {
						setDateTimeField_Title_FontColor(pickerType,
								values.get(textKey));
					}
					if (textKey.equalsIgnoreCase("fonttype")) {

						Typeface tf = Typeface.create(values.get(textKey),
								Typeface.NORMAL);
						if (null != tf)
							setDateTimeField_Title_FontType(pickerType, tf);
					}

					// A font size that getFloat cannot turn into a number is dropped, leaving any
					// size already set for this type in place.
					if (textKey.equalsIgnoreCase("fontsize")) {
						Float value = getFloat(values.get(textKey));
						if (null != value) {
							setDateTimeField_Title_FontSize(pickerType, value);
						}
					}
				}
			}
		}
	}

}
