package com.sap.mobile.meps.core.dialogs;

/**
 * An interface to pass in the <code>ItemPickerDialog</code> constructor, allowing to pass any user
 * object but having text for display
 */
public interface IDisplayableItem {

  /**
   * Get the text (title) to display for the item
   *
   * @return The text (title) to display for the item
   */
  public String getDisplayText();

}
