package com.sap.maf.uicontrols;

import java.util.HashMap;
import java.util.Map;

/*
 * Per-flavor maps and accessors for the colors and fill flags of radio buttons and
 * check boxes in several checked, focus and enabled states. Lookups fall back to the
 * "Default" flavor.
 */
public class MAFColorPalette {

	
  private Map<String,Integer> mCheckBox_BorderColor_focused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mCheckBox_BorderColor_focused_notenabled = new HashMap<String,Integer>();
  private Map<String,Integer> mCheckBox_CheckMarkColor_focused_enabled_hi = new HashMap<String,Integer>();
  private Map<String,Integer> mCheckBox_CheckMarkColor_focused_enabled_lo = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterColor_notchecked_focused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterBorderColor_notchecked_focused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterHighlight_notchecked_focused_enabled = new HashMap<String,Integer>();
  private Map<String,Boolean> mRadioButton_FocusFilled_notchecked_focused_enabled = new HashMap<String,Boolean>();
  private Map<String,Integer> mRadioButton_BaseColor_notchecked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_FocusColor_notchecked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterColor_notchecked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterHighlight_notchecked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Boolean> mRadioButton_FocusFilled_notchecked_notfocused_enabled = new HashMap<String,Boolean>();
  private Map<String,Integer> mRadioButton_BaseColor_notchecked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_FocusColor_notchecked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterColor_notchecked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterHighlight_notchecked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Boolean> mRadioButton_FocusFilled_notchecked_notfocused_notenabled = new HashMap<String,Boolean>();
  private Map<String,Integer> mRadioButton_BaseColor_checked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_FocusColor_checked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterColor_checked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterBorderColor_checked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterHighlight_checked_notfocused_enabled = new HashMap<String,Integer>();
  private Map<String,Boolean> mRadioButton_FocusFilled_checked_notfocused_enabled = new HashMap<String,Boolean>();
  private Map<String,Integer> mRadioButton_BaseColor_checked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_FocusColor_checked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterColor_checked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterBorderColor_checked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Integer> mRadioButton_CenterHighlight_checked_notfocused_notenabled = new HashMap<String,Integer>();
  private Map<String,Boolean> mRadioButton_FocusFilled_checked_notfocused_notenabled = new HashMap<String,Boolean>();
	
	




  /**
   * Only one fallback step exists. A missing flavor reads the "Default" entry, and if that is also
   * missing, unboxing the null into the int return throws NullPointerException. So "Default" must
   * be set for a property before any flavor is read.
   */
  public int getRadioButton_CenterColor_notchecked_focused_enabled(String flavor) {
	  Integer color = mRadioButton_CenterColor_notchecked_focused_enabled.get(flavor);
	  if( color == null) {
		  // A flavor's own entry always wins over "Default", even when both hold the same value,
		  // so setting "Default" later never changes a flavor that already has an entry.
		  color = mRadioButton_CenterColor_notchecked_focused_enabled.get("Default");
	  }
	  // The Integer is unboxed here. This is the point where a lookup that found no entry at all
	  // would fail.
	  return color;
  }

  /**
   * A repeated call for the same flavor replaces the earlier value, so the last write wins.
   * Whatever parseColor returns is stored and later handed out by the getter for this flavor. A
   * null flavor is a valid HashMap key, so it gets its own entry separate from "Default".
   */
  public void setRadioButton_CenterColor_notchecked_focused_enabled(String flavor, String color) {
    mRadioButton_CenterColor_notchecked_focused_enabled.put(flavor, parseColor(color));
  }



  /**
   * This uses the same two-step lookup as the center color. It is the flavor first, then
   * "Default", and it throws if neither was ever set.
   */
  public int getRadioButton_CenterBorderColor_notchecked_focused_enabled(String flavor) {
	  Integer color = mRadioButton_CenterBorderColor_notchecked_focused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_notchecked_focused_enabled.get("Default");
	  }
	  return color;
  }

  /**
   * Writing under "Default" changes the fallback for every flavor that has no entry of its own in
   * this map.
   */
  public void setRadioButton_CenterBorderColor_notchecked_focused_enabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_notchecked_focused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterHighlight_notchecked_focused_enabled(String flavor) {
	  Integer color = mRadioButton_CenterHighlight_notchecked_focused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_notchecked_focused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_notchecked_focused_enabled(String flavor, String color) {
    mRadioButton_CenterHighlight_notchecked_focused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The Boolean fill flag follows the same fallback as the colors. An unset flag is not read as
   * false; with no flavor entry and no "Default" entry, unboxing throws NullPointerException.
   */
  public boolean isRadioButton_FocusFilled_notchecked_focused_enabled(String flavor) {
	  Boolean filled = mRadioButton_FocusFilled_notchecked_focused_enabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_notchecked_focused_enabled.get("Default");
	  }
	  // An auto-unboxing point: a null here ends the call with an exception rather than returning
	  // false.
	  return filled;
  }

  /**
   * The flag is stored as given, with no parsing. Storing false is a real entry, so it blocks the
   * "Default" fallback for this flavor.
   */
  public void setRadioButton_FocusFilled_notchecked_focused_enabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_notchecked_focused_enabled.put(flavor, fill);
  }



  /**
   * Each state has its own map: checked or not, focused or not, enabled or not. Setting a value
   * for one state never fills in another, so each state needs its own "Default" entry.
   */
  public int getRadioButton_BaseColor_notchecked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_BaseColor_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_BaseColor_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  /**
   * This affects only the not-checked, not-focused, enabled state. The other states keep their own
   * values.
   */
  public void setRadioButton_BaseColor_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_BaseColor_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_FocusColor_notchecked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_FocusColor_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_FocusColor_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_FocusColor_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_FocusColor_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterColor_notchecked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_CenterColor_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterColor_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterColor_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterColor_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterBorderColor_notchecked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterBorderColor_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterHighlight_notchecked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_CenterHighlight_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterHighlight_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * This is the fill flag for the not-checked, not-focused, enabled state. It falls back to
   * "Default" and throws if neither is set.
   */
  public boolean isRadioButton_FocusFilled_notchecked_notfocused_enabled(String flavor) {
	  Boolean filled = mRadioButton_FocusFilled_notchecked_notfocused_enabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_notchecked_notfocused_enabled.get("Default");
	  }
	  return filled;
  }

  public void setRadioButton_FocusFilled_notchecked_notfocused_enabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_notchecked_notfocused_enabled.put(flavor, fill);
  }



  /**
   * This is the not-enabled variant. It is kept apart from the enabled map, so a disabled button
   * never borrows an enabled value.
   */
  public int getRadioButton_BaseColor_notchecked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_BaseColor_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_BaseColor_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_BaseColor_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_BaseColor_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_FocusColor_notchecked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_FocusColor_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_FocusColor_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_FocusColor_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_FocusColor_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterColor_notchecked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_CenterColor_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterColor_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterColor_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterColor_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterBorderColor_notchecked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterBorderColor_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterHighlight_notchecked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * This is the fill flag for the not-enabled, not-checked state. It falls back to "Default" and
   * throws if neither is set.
   */
  public boolean isRadioButton_FocusFilled_notchecked_notfocused_notenabled(String flavor) {
	  Boolean filled = mRadioButton_FocusFilled_notchecked_notfocused_notenabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_notchecked_notfocused_notenabled.get("Default");
	  }
	  return filled;
  }

  public void setRadioButton_FocusFilled_notchecked_notfocused_notenabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_notchecked_notfocused_notenabled.put(flavor, fill);
  }



  /**
   * The checked states have maps only for not-focused. No checked-and-focused map exists in this
   * class.
   */
  public int getRadioButton_BaseColor_checked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_BaseColor_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_BaseColor_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_BaseColor_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_BaseColor_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_FocusColor_checked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_FocusColor_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_FocusColor_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_FocusColor_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_FocusColor_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterColor_checked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_CenterColor_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterColor_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterColor_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterColor_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterBorderColor_checked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_CenterBorderColor_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterBorderColor_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterHighlight_checked_notfocused_enabled(String flavor) {
	  Integer color = mRadioButton_CenterHighlight_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterHighlight_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  /**
   * This is the fill flag for the checked, enabled state. It falls back to "Default" and throws if
   * neither is set.
   */
  public boolean isRadioButton_FocusFilled_checked_notfocused_enabled(String flavor) {
	  Boolean filled = mRadioButton_FocusFilled_checked_notfocused_enabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_checked_notfocused_enabled.get("Default");
	  }
	  return filled;
  }

  public void setRadioButton_FocusFilled_checked_notfocused_enabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_checked_notfocused_enabled.put(flavor, fill);
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_BaseColor_checked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_BaseColor_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_BaseColor_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_BaseColor_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_BaseColor_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_FocusColor_checked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_FocusColor_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_FocusColor_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_FocusColor_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_FocusColor_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterColor_checked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_CenterColor_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterColor_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterColor_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterColor_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterBorderColor_checked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_CenterBorderColor_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterBorderColor_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getRadioButton_CenterHighlight_checked_notfocused_notenabled(String flavor) {
	  Integer color = mRadioButton_CenterHighlight_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterHighlight_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * This is the fill flag for the checked, not-enabled state. It falls back to "Default" and
   * throws if neither is set.
   */
  public boolean isRadioButton_FocusFilled_checked_notfocused_notenabled(String flavor) {
	  Boolean filled = mRadioButton_FocusFilled_checked_notfocused_notenabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_checked_notfocused_notenabled.get("Default");
	  }
	  return filled;
  }

  public void setRadioButton_FocusFilled_checked_notfocused_notenabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_checked_notfocused_notenabled.put(flavor, fill);
  }



  /**
   * Check box maps are keyed by focus and enabled state only, not by checked state. The same
   * flavor-then-"Default" rule applies.
   */
  public int getCheckBox_BorderColor_focused_enabled(String flavor) {
	  Integer color = mCheckBox_BorderColor_focused_enabled.get(flavor);
	  if( color == null) {
		  color = mCheckBox_BorderColor_focused_enabled.get("Default");
	  }
	  return color;
  }

  public void setCheckBox_BorderColor_focused_enabled(String flavor, String color) {
    mCheckBox_BorderColor_focused_enabled.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getCheckBox_BorderColor_focused_notenabled(String flavor) {
	  Integer color = mCheckBox_BorderColor_focused_notenabled.get(flavor);
	  if( color == null) {
		  color = mCheckBox_BorderColor_focused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setCheckBox_BorderColor_focused_notenabled(String flavor, String color) {
    mCheckBox_BorderColor_focused_notenabled.put(flavor, parseColor(color));
  }



  /**
   * The "hi" and "lo" check mark colors are two independent maps. Setting one never sets the
   * other, so both need a "Default" entry.
   */
  public int getCheckBox_CheckMarkColor_focused_enabled_hi(String flavor) {
	  Integer color = mCheckBox_CheckMarkColor_focused_enabled_hi.get(flavor);
	  if( color == null) {
		  color = mCheckBox_CheckMarkColor_focused_enabled_hi.get("Default");
	  }
	  return color;
  }

  public void setCheckBox_CheckMarkColor_focused_enabled_hi(String flavor, String color) {
    mCheckBox_CheckMarkColor_focused_enabled_hi.put(flavor, parseColor(color));
  }



  /**
   * The flavor is looked up, then "Default", and the result is unboxed to int. It throws if
   * neither key holds a value.
   */
  public int getCheckBox_CheckMarkColor_focused_enabled_lo(String flavor) {
	  Integer color = mCheckBox_CheckMarkColor_focused_enabled_lo.get(flavor);
	  if( color == null) {
		  color = mCheckBox_CheckMarkColor_focused_enabled_lo.get("Default");
	  }
	  return color;
  }

  public void setCheckBox_CheckMarkColor_focused_enabled_lo(String flavor, String color) {
    mCheckBox_CheckMarkColor_focused_enabled_lo.put(flavor, parseColor(color));
  }



}
