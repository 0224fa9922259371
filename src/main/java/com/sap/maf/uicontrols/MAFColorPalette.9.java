package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds styling values per flavor. Lookups for a flavor without its own value
 * fall back to the value stored for the "Default" flavor.
 */
public class MAFColorPalette {

	/**
	 * Every styling map is keyed by flavor name, and lookups use exact, case-sensitive String
	 * equality. An entry under "Default" serves as the fallback for any flavor that lacks its own
	 * entry.
	 */
	private Map<String, Integer> mButton_Color_notfocused_enabled_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_enabled_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_notfocused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_notfocused_notenabled_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_notenabled_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_notfocused_notenabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_pressed_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_border = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_pressed = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_focused_enabled_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_enabled_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_enabled_border = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_focused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_focused_notenabled_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_notenabled_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_notenabled_border = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_focused_notenabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_notfocused_enabled_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_enabled_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_enabled_dbShadow = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_notfocused_notenabled_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_notenabled_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_notenabled_dbShadow = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_pressed_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_dbShadow = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_focused_enabled_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_enabled_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_enabled_dbShadow = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_focused_notenabled_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_notenabled_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_notenabled_dbShadow = new HashMap<String, Integer>();

	private Map<String, Float> mButton_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mButton_FontType = new HashMap<String, Typeface>();

	// EditText
	private Map<String, Integer> mEditTextColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderWidth_notfocused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mEditTextColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderWidth_focused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mEditTextColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderWidth_pressed = new HashMap<String, Integer>();

	/**
	 * Reads only the "independent" group of the parsed style properties; every other top-level key
	 * is skipped. The second segment of tType picks the flavor, and a null segment stores the
	 * values under "Default" so they become the fallback for every flavor.
	 */
	private void processProgressBarProperties(String tType, HashMap<String, HashMap<String, String>> properties) {
		Iterator<String> it = properties.keySet().iterator();
		// getParts must return at least two elements, or this index throws
		// ArrayIndexOutOfBoundsException. Only a null segment maps to "Default"; an empty string
		// is kept as its own flavor key.
		String flavor = getParts(tType)[1];
		if (flavor == null)
			flavor = "Default";
		while (it.hasNext()) {
			String key = it.next();
			// Group and property names are matched case-insensitively. If two keys differ only in
			// case, both are applied in the map's iteration order, so which one wins is not fixed.
			if (key.equalsIgnoreCase("independent")) {
				HashMap<String, String> values = properties.get(key);
				Iterator<String> propIt = values.keySet().iterator();
				// The three checks are independent, so one key can match at most one of them.
				// Property names other than these three are ignored silently.
				while (propIt.hasNext()) {
					String propKey = propIt.next();
					// "background" is routed to the background color, "foreground" to the progress
					// color, and "solidcolor" to the secondary progress color. The raw string is
					// passed on unparsed.
					if (propKey.equalsIgnoreCase("background"))
						setProgressBar_BackgroundColor(flavor, values.get(propKey));
					if (propKey.equalsIgnoreCase("foreground"))
						setProgressBar_ProgressColor(flavor, values.get(propKey));
					if (propKey.equalsIgnoreCase("solidcolor"))
						setProgressBar_SecondaryProgressColor(flavor, values.get(propKey));
				}
			}
		}
	}

	// Getter and setter for different colors of Button

	/**
	 * Returns the start color of the background gradient of a button in a not
	 * pressed, not focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the start color of the background gradient of a button in a not
	 *         pressed, not focused, and enabled state.
	 */
	public int getButtonColor_notfocused_enabled_start(final String flavor) {
		// The flavor lookup runs first and "Default" is tried only on a miss, so a flavor entry
		// always overrides the default. A null flavor is allowed, because HashMap accepts a null
		// key.
		Integer color = mButton_Color_notfocused_enabled_start.get(flavor);
		// There is only one level of fallback. If neither the flavor nor "Default" has a value,
		// color stays null and unboxing it to int in the return throws NullPointerException. This
		// holds for every int and float getter in this class.
		if (color == null)
			color = mButton_Color_notfocused_enabled_start.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when not pressed, not focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            not pressed, not focused, and enabled.
	 */
	public void setButtonColor_notfocused_enabled_start(final String flavor, final String color) {
		// put replaces any earlier value for the same flavor, so the last call wins. The string is
		// converted once, here, so getters return the stored int and never re-parse.
		mButton_Color_notfocused_enabled_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a not
	 * pressed, not focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 */
	public int getButtonColor_notfocused_enabled_end(final String flavor) {
		Integer color = mButton_Color_notfocused_enabled_end.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_enabled_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when not pressed, not focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when
	 *            not pressed, not focused, and enabled.
	 */
	public void setButtonColor_notfocused_enabled_end(final String flavor, final String color) {
		mButton_Color_notfocused_enabled_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the start color of the background gradient of a button in a not
	 * pressed, not focused, and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the start color of the background gradient of a button in a not
	 *         pressed, not focused, and disabled state.
	 */
	public int getButtonColor_notfocused_notenabled_start(final String flavor) {
		// Disabled ("notenabled") colors are kept apart from the enabled ones. A missing disabled
		// entry falls back only to the disabled "Default", never to the enabled color.
		Integer color = mButton_Color_notfocused_notenabled_start.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_start.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when not pressed, not focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            not pressed, not focused, and disabled.
	 */
	public void setButtonColor_notfocused_notenabled_start(final String flavor, final String color) {
		mButton_Color_notfocused_notenabled_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a not
	 * pressed, not focused, and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 */
	public int getButtonColor_notfocused_notenabled_end(final String flavor) {
		Integer color = mButton_Color_notfocused_notenabled_end.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when not pressed, not focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when
	 *            not pressed, not focused, and disabled.
	 */
	public void setButtonColor_notfocused_notenabled_end(final String flavor, final String color) {
		mButton_Color_notfocused_notenabled_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the start color of the background gradient of a button in a
	 * pressed state.
	 * 
	 * @return the start color of the background gradient of a button in a
	 *         pressed state.
	 */
	public int getButtonColor_pressed_start(final String flavor) {
		// Pressed colors have no focused or enabled split. One pressed value per flavor is used
		// whatever the focus and enabled state.
		Integer color = mButton_Color_pressed_start.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_start.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when pressed.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            pressed.
	 */
	public void setButtonColor_pressed_start(final String flavor, final String color) {
		mButton_Color_pressed_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a pressed
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 */
	public int getButtonColor_pressed_end(final String flavor) {
		Integer color = mButton_Color_pressed_end.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when pressed.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when
	 *            pressed.
	 */
	public void setButtonColor_pressed_end(final String flavor, final String color) {
		mButton_Color_pressed_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button border in a pressed state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button border in a pressed state.
	 */
	public int getButtonColor_pressed_border(final String flavor) {
		// The pressed border color falls back only to the pressed "Default" entry, not to the
		// focused border colors.
		Integer color = mButton_Color_pressed_border.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_border.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button border when button is pressed.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button border when button is pressed.
	 */
	public void setButtonColor_pressed_border(final String flavor, final String color) {
		mButton_Color_pressed_border.put(flavor, parseColor(color));
	}

	/**
	 * Returns the start color of the background gradient of a button in a not
	 * pressed, focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the start color of the background gradient of a button in a not
	 *         pressed, focused, and enabled state.
	 */
	public int getButtonColor_focused_enabled_start(final String flavor) {
		Integer color = mButton_Color_focused_enabled_start.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_start.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when not pressed, focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            not pressed, focused, and enabled.
	 */
	public void setButtonColor_focused_enabled_start(final String flavor, final String color) {
		mButton_Color_focused_enabled_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a not
	 * pressed, focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the end color of the background gradient of a button in a not
	 *         pressed, focused, and enabled state.
	 */
	public int getButtonColor_focused_enabled_end(final String flavor) {
		Integer color = mButton_Color_focused_enabled_end.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when not pressed, focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when not
	 *            pressed, focused, and enabled.
	 */
	public void setButtonColor_focused_enabled_end(final String flavor, final String color) {
		mButton_Color_focused_enabled_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button border in a not pressed, focused, and
	 * enabled state.
	 * 
	 * @return the color of the button border in a not pressed, focused, and
	 *         enabled state.
	 */
	public int getButtonColor_focused_enabled_border(final String flavor) {
		// The focused border maps are separate for the enabled and disabled states. Each one needs
		// its own "Default" entry for flavors that set nothing.
		Integer color = mButton_Color_focused_enabled_border.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_border.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button border when button is not
	 * pressed, focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button border when not pressed, focused, and
	 *            enabled.
	 */
	public void setButtonColor_focused_enabled_border(final String flavor, final String color) {
		mButton_Color_focused_enabled_border.put(flavor, parseColor(color));
	}

	/**
	 * Returns the start color of the background gradient of a button in a not
	 * pressed, focused, and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the start color of the background gradient of a button in a not
	 *         pressed, focused, and disabled state.
	 */
	public int getButtonColor_focused_notenabled_start(final String flavor) {
		Integer color = mButton_Color_focused_notenabled_start.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_start.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when not pressed, focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            not pressed, focused, and disabled.
	 */
	public void setButtonColor_focused_notenabled_start(final String flavor, final String color) {
		mButton_Color_focused_notenabled_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a not
	 * pressed, focused, and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the end color of the background gradient of a button in a not
	 *         pressed, focused, and disabled state.
	 */
	public int getButtonColor_focused_notenabled_end(final String flavor) {
		Integer color = mButton_Color_focused_notenabled_end.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when not pressed, focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when not
	 *            pressed, focused, and disabled.
	 */
	public void setButtonColor_focused_notenabled_end(final String flavor, final String color) {
		mButton_Color_focused_notenabled_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button border in a not pressed, focused, and
	 * disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button border in a not pressed, focused, and
	 *         disabled state.
	 */
	public int getButtonColor_focused_notenabled_border(final String flavor) {
		Integer color = mButton_Color_focused_notenabled_border.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_border.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button border when button is not
	 * pressed, focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button border when not pressed, focused, and
	 *            disabled.
	 */
	public void setButtonColor_focused_notenabled_border(final String flavor, final String color) {
		mButton_Color_focused_notenabled_border.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in a not pressed, not focused, and
	 * enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in a not pressed, not focused, and
	 *         enabled state.
	 */
	public int getButton_TextColor_notfocused_enabled(final String flavor) {
		// Text colors live in maps apart from the gradient colors. Setting a background color for
		// a state never supplies its text color.
		Integer color = mButton_TextColor_notfocused_enabled.get(flavor);
		if (color == null)
			color = mButton_TextColor_notfocused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text in a not pressed, not
	 * focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text in a not pressed, not focused,
	 *            and enabled state.
	 */

	public void setButton_TextColor_notfocused_enabled(final String flavor, final String color) {
		// The same rule applies here: the value is converted at store time and the last write for
		// a flavor wins.
		mButton_TextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in a not pressed, not focused, and
	 * disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in a not pressed, not focused, and
	 *         disabled state.
	 */
	public int getButton_TextColor_notfocused_notenabled(final String flavor) {
		Integer color = mButton_TextColor_notfocused_notenabled.get(flavor);
		if (color == null)
			color = mButton_TextColor_notfocused_notenabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text when is not focused, not
	 * pressed and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text when is not focused, not
	 *            pressed and disabled.
	 */
	public void setButton_TextColor_notfocused_notenabled(final String flavor, final String color) {
		mButton_TextColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in a pressed state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in a pressed state.
	 */
	public int getButton_TextColor_pressed(final String flavor) {
		Integer color = mButton_TextColor_pressed.get(flavor);
		if (color == null)
			color = mButton_TextColor_pressed.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text when is pressed.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text when is pressed.
	 */
	public void setButton_TextColor_pressed(final String flavor, final String color) {
		mButton_TextColor_pressed.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in focused and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in focused and enabled state.
	 */
	public int getButton_TextColor_focused_enabled(final String flavor) {
		Integer color = mButton_TextColor_focused_enabled.get(flavor);
		if (color == null)
			color = mButton_TextColor_focused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text in focused and enabled
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text in focused and enabled state.
	 */
	public void setButton_TextColor_focused_enabled(final String flavor, final String color) {
		mButton_TextColor_focused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in focused and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in focused and disabled state.
	 */
	public int getButton_TextColor_focused_notenabled(final String flavor) {
		Integer color = mButton_TextColor_focused_notenabled.get(flavor);
		if (color == null)
			color = mButton_TextColor_focused_notenabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text in focused and disabled
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text in focused and disabled state.
	 */
	public void setButton_TextColor_focused_notenabled(final String flavor, final String color) {
		mButton_TextColor_focused_notenabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the font size of the button text.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the font size of the button text.
	 */
	public float getButton_FontSize(final String flavor) {
		// The Float is unboxed to float on return. If neither the flavor nor "Default" has a size,
		// this throws NullPointerException instead of returning 0.
		Float fSize = mButton_FontSize.get(flavor);
		if (fSize == null)
			fSize = mButton_FontSize.get("Default");
		return fSize;
	}

	/**
	 * Sets the value to be used as the font size of the button text.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param font_size
	 *            the value of size of button text.
	 */
	public void setButton_FontSize(final String flavor, float font_size) {
		// font_size is autoboxed and stored as given; no range check is made here. For example,
		// calling setButton_FontSize("Default", 14f) makes 14.0 the size for every flavor without
		// its own entry.
		mButton_FontSize.put(flavor, font_size);
	}

	/**
	 * Returns the typeface of the button text.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the typeface of the button text.
	 */
	public Typeface getButton_FontType(final String flavor) {
		// A Typeface is returned without unboxing. When neither the flavor nor "Default" has one,
		// this returns null rather than throwing, so callers must handle null.
		Typeface type = mButton_FontType.get(flavor);
		if (type == null)
			type = mButton_FontType.get("Default");
		return type;
	}

	/**
	 * Sets the typeface to be used for the button text.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param type
	 *            the typeface of the button text.
	 */
	public void setButton_FontType(final String flavor, Typeface type) {
		// A null type can be stored. A stored null reads the same as a missing entry, so the
		// getter then falls back to "Default".
		mButton_FontType.put(flavor, type);
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_notfocused_enabled_tShadow(final String flavor) {
		// The shadow maps are read through the same flavor-then-"Default" lookup as the other
		// colors. The getter throws NullPointerException if neither key has an entry in the map.
		Integer color = mButton_Color_notfocused_enabled_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_enabled_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_notfocused_enabled_bShadow(final String flavor) {
		Integer color = mButton_Color_notfocused_enabled_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_enabled_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_notfocused_enabled_dbShadow(final String flavor) {
		Integer color = mButton_Color_notfocused_enabled_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_enabled_dbShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_notfocused_notenabled_tShadow(final String flavor) {
		Integer color = mButton_Color_notfocused_notenabled_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_notfocused_notenabled_bShadow(final String flavor) {
		Integer color = mButton_Color_notfocused_notenabled_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_notfocused_notenabled_dbShadow(final String flavor) {
		Integer color = mButton_Color_notfocused_notenabled_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_dbShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_pressed_tShadow(final String flavor) {
		Integer color = mButton_Color_pressed_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_pressed_bShadow(final String flavor) {
		Integer color = mButton_Color_pressed_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_pressed_dbShadow(final String flavor) {
		Integer color = mButton_Color_pressed_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_dbShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_focused_enabled_tShadow(final String flavor) {
		Integer color = mButton_Color_focused_enabled_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_focused_enabled_bShadow(final String flavor) {
		Integer color = mButton_Color_focused_enabled_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_focused_enabled_dbShadow(final String flavor) {
		Integer color = mButton_Color_focused_enabled_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_dbShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_focused_notenabled_tShadow(final String flavor) {
		Integer color = mButton_Color_focused_notenabled_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_focused_notenabled_bShadow(final String flavor) {
		Integer color = mButton_Color_focused_notenabled_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_focused_notenabled_dbShadow(final String flavor) {
		Integer color = mButton_Color_focused_notenabled_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_dbShadow.get("Default");
		return color;
	}

	// EditText color
	/**
	 * Returns the color of the edit text in enabled and not focused state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the color of the edit text in enabled and not focused state.
	 */
	public int getEditTextColor_notfocused_enabled(final String flavor) {
		// The EditText getters follow the button pattern. The fallback is one level deep, and the
		// getter throws NullPointerException when "Default" is missing too.
		Integer color = mEditTextColor_notfocused_enabled.get(flavor);
		if (color == null)
			color = mEditTextColor_notfocused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext color.
	 * 
	 * @param flavor
	 *            the flavor of edittext.
	 * @param color
	 *            the color of the edittext.
	 */
	public void setEditTextColor_notfocused_enabled(final String flavor, final String color) {
		// The stored value is converted once, here. Replacing the entry for a flavor affects every
		// later lookup for that flavor.
		mEditTextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border color of the edit text in enabled and not focused
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border color of the edit text in enabled and not focused
	 *         state.
	 */
	public int getEditTextBorderColor_notfocused_enabled(final String flavor) {
		Integer color = mEditTextBorderColor_notfocused_enabled.get(flavor);
		if (color == null)
			color = mEditTextBorderColor_notfocused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext border color.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param color
	 *            the color of the edittext border.
	 */
	public void setEditTextBorderColor_notfocused_enabled(final String flavor, final String color) {
		mEditTextBorderColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border width of the edit text in enabled and not focused
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border width of the edit text in enabled and not focused
	 *         state.
	 */
	public int getEditTextBorderWidth_notfocused_enabled(final String flavor) {
		// This map holds border widths, not colors, even though the local variable is named color.
		// The same unboxing rule applies: with no flavor entry and no "Default" entry, the getter
		// throws NullPointerException.
		Integer color = mEditTextBorderWidth_notfocused_enabled.get(flavor);
		if (color == null)
			color = mEditTextBorderWidth_notfocused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the border width to be used as the edittext border width.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param borderWidth
	 *            the border width of the edittext border.
	 */
	public void setEditTextBorderWidth_notfocused_enabled(final String flavor, final int borderWidth) {
		// The width is stored as given, with no parsing or range check. A zero or negative value
		// is kept as is and returned to callers.
		mEditTextBorderWidth_notfocused_enabled.put(flavor, borderWidth);
	}

	/**
	 * Returns the color of the edit text in enabled and focused state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the color of the edit text in enabled and focused state.
	 */
	public int getEditTextColor_focused_enabled(final String flavor) {
		Integer color = mEditTextColor_focused_enabled.get(flavor);
		if (color == null)
			color = mEditTextColor_focused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext color.
	 * 
	 * @param flavor
	 *            the flavor of edittext.
	 * @param color
	 *            the color of the edittext.
	 */
	public void setEditTextColor_focused_enabled(final String flavor, final String color) {
		mEditTextColor_focused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border color of the edit text in enabled and focused state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border color of the edit text in enabled and focused state.
	 */
	public int getEditTextBorderColor_focused_enabled(final String flavor) {
		Integer color = mEditTextBorderColor_focused_enabled.get(flavor);
		if (color == null)
			color = mEditTextBorderColor_focused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext border color.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param color
	 *            the color of the edittext border.
	 */
	public void setEditTextBorderColor_focused_enabled(final String flavor, final String color) {
		mEditTextBorderColor_focused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border width of the edit text in enabled and focused
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border width of the edit text in enabled and focused
	 *         state.
	 */
	public int getEditTextBorderWidth_focused_enabled(final String flavor) {
		// The same width lookup applies for the focused state. The focused and not-focused widths
		// are separate maps, so setting one never supplies a value for the other.
		Integer color = mEditTextBorderWidth_focused_enabled.get(flavor);
		if (color == null)
			color = mEditTextBorderWidth_focused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the border width to be used as the edittext border width.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param borderWidth
	 *            the border width of the edittext border.
	 */
	public void setEditTextBorderWidth_focused_enabled(final String flavor, final int borderWidth) {
		mEditTextBorderWidth_focused_enabled.put(flavor, borderWidth);
	}

	/**
	 * Returns the color of the edit text in pressed state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the color of the edit text in pressed state.
	 */
	public int getEditTextColor_pressed(final String flavor) {
		// The EditText pressed color is looked up independently of the focused and not-focused
		// colors.
		Integer color = mEditTextColor_pressed.get(flavor);
		if (color == null)
			color = mEditTextColor_pressed.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext color.
	 * 
	 * @param flavor
	 *            the flavor of edittext.
	 * @param color
	 *            the color of the edittext.
	 */
	public void setEditTextColor_pressed(final String flavor, final String color) {
		mEditTextColor_pressed.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border color of the edit text in pressed state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border color of the edit text in pressed state.
	 */
	public int getEditTextBorderColor_pressed(final String flavor) {
		Integer color = mEditTextBorderColor_pressed.get(flavor);
		if (color == null)
			color = mEditTextBorderColor_pressed.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext border color.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param color
	 *            the color of the edittext border.
	 */
	public void setEditTextBorderColor_pressed(final String flavor, final String color) {
		mEditTextBorderColor_pressed.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border width of the edit text in pressed state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border width of the edit text in pressed state.
	 */
	public int getEditTextBorderWidth_pressed(final String flavor) {
		// The pressed width has its own map with its own "Default" entry. It does not fall back to
		// the not-focused or focused widths.
		Integer color = mEditTextBorderWidth_pressed.get(flavor);
		if (color == null)
			color = mEditTextBorderWidth_pressed.get("Default");
		return color;
	}

	/**
	 * Sets the border width to be used as the edittext border width.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param borderWidth
	 *            the border width of the edittext border.
	 */
	public void setEditTextBorderWidth_pressed(final String flavor, final int borderWidth) {
		mEditTextBorderWidth_pressed.put(flavor, borderWidth);
	}

}
