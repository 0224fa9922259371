package com.sap.maf.uicontrols;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-flavor color and flag settings for each control state. There is one map per property
 * and state, keyed by flavor name. "Default" is the reserved key that every getter falls back to,
 * so it should be populated for each property before any other flavor is read.
 */
public class MAFColorPalette {
    /**
     * Every map starts empty. Until a setter has stored at least a "Default" entry for a property,
     * its getter cannot return a value.
     */
    private Map<String, Integer> mSpinnerTriangleColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerFillColor_focused_notenabled = new HashMap<String, Integer>();

    /**
     * Settings for a pressed, checked radio button: five colors plus a flag. The names here, and
     * the getters and setters below, follow one state suffix per group. Adding a property to a
     * state means a new map and a new getter/setter pair with the same "Default" fallback.
     */
    private Map<String, Integer> mRadioButton_BaseColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_pressed_checked = new HashMap<String, Integer>();
    /**
     * Flag maps hold Boolean rather than Integer values. Their getters are named with "is" and
     * return a primitive boolean.
     */
    private Map<String, Boolean> mRadioButton_FocusFilled_pressed_checked = new HashMap<String, Boolean>();

    /**
     * Same six properties as the pressed, checked group, for a pressed button that is not checked.
     * Each group is independent: nothing here falls back to another state's map.
     */
    private Map<String, Integer> mRadioButton_BaseColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_pressed_notchecked = new HashMap<String, Boolean>();

    /**
     * Settings for a checked, focused, enabled button. There is no cross-state fallback, so a
     * flavor set only for the not-enabled group does not appear here.
     */
    private Map<String, Integer> mRadioButton_BaseColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_enabled = new HashMap<String, Boolean>();

    /**
     * Settings for a checked, focused button that is not enabled.
     */
    private Map<String, Integer> mRadioButton_BaseColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_notenabled = new HashMap<String, Boolean>();

    /**
     * Settings for an unchecked, focused button that is not enabled.
     */
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_notenabled = new HashMap<String, Boolean>();

    /**
     * This state has only base and focus colors. No center, border, highlight or fill-flag
     * accessors exist for it.
     */
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_enabled = new HashMap<String, Integer>();

    /**
     * Looks up the flavor first and uses the "Default" entry only when that flavor has no entry.
     * For example, after setting only "Default", asking for any other flavor returns the "Default"
     * color.
     */
    public int getSpinnerTriangleColor_focused_notenabled(String flavor) {
        Integer defaultColor = mSpinnerTriangleColor_focused_notenabled.get(flavor);

        // The fallback is a single step: a missing "Default" entry is not looked up again and
        // leaves the value null.
        if (defaultColor == null) {
            defaultColor = mSpinnerTriangleColor_focused_notenabled.get("Default");
        }

        // Unboxing happens here, so if neither the requested flavor nor "Default" has been set,
        // this line throws NullPointerException instead of returning a color. Every getter in this
        // class fails the same way.
        return defaultColor;
    }

    /**
     * A repeated call for the same flavor replaces the earlier value, so the last write wins.
     * Writing under "Default" changes the fallback for every flavor that has no entry of its own.
     * The stored value is whatever parseColor returns for the string, and it is stored only if
     * parseColor returns without throwing.
     */
    public void setSpinnerTriangleColor_focused_notenabled(String flavor, String color) {
        // HashMap accepts a null key, so a null flavor is stored as its own entry. A later get
        // with a null flavor finds that entry and does not fall back to "Default".
        mSpinnerTriangleColor_focused_notenabled.put(flavor, parseColor(color));
    }

    /**
     * Same lookup rule as the other getters: the flavor first, then "Default", and the same
     * exception when both are absent.
     */
    public int getSpinnerFillColor_focused_notenabled(String flavor) {
        Integer defaultColor = mSpinnerFillColor_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mSpinnerFillColor_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setSpinnerFillColor_focused_notenabled(String flavor, String color) {
        mSpinnerFillColor_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_BaseColor_pressed_checked(String flavor) {
        Integer defaultColor = mRadioButton_BaseColor_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_pressed_checked(String flavor, String color) {
        mRadioButton_BaseColor_pressed_checked.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_pressed_checked(String flavor) {
        Integer defaultColor = mRadioButton_FocusColor_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_pressed_checked(String flavor, String color) {
        mRadioButton_FocusColor_pressed_checked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_pressed_checked(String flavor) {
        Integer defaultColor = mRadioButton_CenterColor_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_pressed_checked(String flavor, String color) {
        mRadioButton_CenterColor_pressed_checked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_pressed_checked(String flavor) {
        Integer defaultColor = mRadioButton_CenterBorderColor_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_pressed_checked(String flavor, String color) {
        mRadioButton_CenterBorderColor_pressed_checked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_pressed_checked(String flavor) {
        Integer defaultColor = mRadioButton_CenterHighlight_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_pressed_checked(String flavor, String color) {
        mRadioButton_CenterHighlight_pressed_checked.put(flavor, parseColor(color));
    }

    /**
     * Returns the stored flag for the flavor, or the "Default" flag when that flavor was never
     * set. A flag stored as false is still an entry, so it is returned as is and never replaced by
     * the "Default" flag.
     */
    public boolean isRadioButton_FocusFilled_pressed_checked(String flavor) {
        Boolean defaultBool = mRadioButton_FocusFilled_pressed_checked.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_pressed_checked.get("Default");
        }

        // The same unboxing rule applies to the Boolean maps. A flavor with no entry and no
        // "Default" entry throws here rather than reading as false.
        return defaultBool;
    }

    /**
     * The primitive parameter is boxed on store, so these maps never hold a null value from this
     * setter. Any lookup miss therefore means the key is absent, not that a null was stored.
     */
    public void setRadioButton_FocusFilled_pressed_checked(String flavor, boolean isFilled) {
        mRadioButton_FocusFilled_pressed_checked.put(flavor, isFilled);
    }

    public int getRadioButton_BaseColor_pressed_notchecked(String flavor) {
        Integer defaultColor = mRadioButton_BaseColor_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_pressed_notchecked(String flavor, String color) {
        mRadioButton_BaseColor_pressed_notchecked.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_pressed_notchecked(String flavor) {
        Integer defaultColor = mRadioButton_FocusColor_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_pressed_notchecked(String flavor, String color) {
        mRadioButton_FocusColor_pressed_notchecked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_pressed_notchecked(String flavor) {
        Integer defaultColor = mRadioButton_CenterColor_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_pressed_notchecked(String flavor, String color) {
        mRadioButton_CenterColor_pressed_notchecked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_pressed_notchecked(String flavor) {
        Integer defaultColor = mRadioButton_CenterBorderColor_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_pressed_notchecked(String flavor, String color) {
        mRadioButton_CenterBorderColor_pressed_notchecked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_pressed_notchecked(String flavor) {
        Integer defaultColor = mRadioButton_CenterHighlight_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_pressed_notchecked(String flavor, String color) {
        mRadioButton_CenterHighlight_pressed_notchecked.put(flavor, parseColor(color));
    }

    public boolean isRadioButton_FocusFilled_pressed_notchecked(String flavor) {
        Boolean defaultBool = mRadioButton_FocusFilled_pressed_notchecked.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_pressed_notchecked.get("Default");
        }

        return defaultBool;
    }

    public void setRadioButton_FocusFilled_pressed_notchecked(String flavor, boolean isFilled) {
        mRadioButton_FocusFilled_pressed_notchecked.put(flavor, isFilled);
    }

    public int getRadioButton_BaseColor_checked_focused_enabled(String flavor) {
        Integer defaultColor = mRadioButton_BaseColor_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_checked_focused_enabled(String flavor, String color) {
        mRadioButton_BaseColor_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_checked_focused_enabled(String flavor) {
        Integer defaultColor = mRadioButton_FocusColor_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_checked_focused_enabled(String flavor, String color) {
        mRadioButton_FocusColor_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_checked_focused_enabled(String flavor) {
        Integer defaultColor = mRadioButton_CenterColor_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_checked_focused_enabled(String flavor, String color) {
        mRadioButton_CenterColor_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_checked_focused_enabled(String flavor) {
        Integer defaultColor = mRadioButton_CenterBorderColor_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_checked_focused_enabled(String flavor, String color) {
        mRadioButton_CenterBorderColor_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_checked_focused_enabled(String flavor) {
        Integer defaultColor = mRadioButton_CenterHighlight_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_checked_focused_enabled(String flavor, String color) {
        mRadioButton_CenterHighlight_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public boolean isRadioButton_FocusFilled_checked_focused_enabled(String flavor) {
        Boolean defaultBool = mRadioButton_FocusFilled_checked_focused_enabled.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_checked_focused_enabled.get("Default");
        }

        return defaultBool;
    }

    public void setRadioButton_FocusFilled_checked_focused_enabled(String flavor, boolean isFilled) {
        mRadioButton_FocusFilled_checked_focused_enabled.put(flavor, isFilled);
    }

    public int getRadioButton_BaseColor_checked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_BaseColor_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_BaseColor_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_checked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_FocusColor_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_FocusColor_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_checked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_CenterColor_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterColor_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_checked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_CenterBorderColor_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterBorderColor_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_checked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_CenterHighlight_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterHighlight_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public boolean isRadioButton_FocusFilled_checked_focused_notenabled(String flavor) {
        Boolean defaultBool = mRadioButton_FocusFilled_checked_focused_notenabled.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_checked_focused_notenabled.get("Default");
        }

        return defaultBool;
    }

    public void setRadioButton_FocusFilled_checked_focused_notenabled(String flavor, boolean isFilled) {
        mRadioButton_FocusFilled_checked_focused_notenabled.put(flavor, isFilled);
    }

    public int getRadioButton_BaseColor_notchecked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_BaseColor_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_BaseColor_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_notchecked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_FocusColor_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_FocusColor_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_notchecked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_CenterColor_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterColor_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_notchecked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_CenterBorderColor_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterBorderColor_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_notchecked_focused_notenabled(String flavor) {
        Integer defaultColor = mRadioButton_CenterHighlight_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterHighlight_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public boolean isRadioButton_FocusFilled_notchecked_focused_notenabled(String flavor) {
        Boolean defaultBool = mRadioButton_FocusFilled_notchecked_focused_notenabled.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_notchecked_focused_notenabled.get("Default");
        }

        return defaultBool;
    }

    public void setRadioButton_FocusFilled_notchecked_focused_notenabled(String flavor, boolean isFilled) {
        mRadioButton_FocusFilled_notchecked_focused_notenabled.put(flavor, isFilled);
    }

    /**
     * The unchecked, focused, enabled state follows the same rule. Only the two colors declared
     * for it can be read.
     */
    public int getRadioButton_BaseColor_notchecked_focused_enabled(String flavor) {
        Integer defaultColor = mRadioButton_BaseColor_notchecked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_notchecked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_notchecked_focused_enabled(String flavor, String color) {
        mRadioButton_BaseColor_notchecked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_notchecked_focused_enabled(String flavor) {
        Integer defaultColor = mRadioButton_FocusColor_notchecked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_notchecked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_notchecked_focused_enabled(String flavor, String color) {
        mRadioButton_FocusColor_notchecked_focused_enabled.put(flavor, parseColor(color));
    }

}
