package com.sap.mobile.meps.core.adapters;

import android.graphics.Bitmap;

/**
 * 
 * When working with {@link ListItemAdapter} this interface should be implemented to add corresponding data to it's rows
 *
 */
public interface IListItem {
    /**
     * @return the top label text 
     */
    String getTopLabelText();
    
    /**
     * @return the middle label text
     */
    String getMiddleLabelText();
    
    /**
     * @return the bottom left label text
     */
    String getBottomLeftLabelText();
    
    /**
     * @return the bottom right label text
     */
    String getBottomRightLabelText();
    
    /**
     * @return a bitmap for a left icon
     */
    Bitmap getLeftIcon();
    
    /**
     * @return a bitmap for a middle icon
     */
    Bitmap getMiddleIcon();
    
    /**
     * @return a bitmap for a right icon
     */
    Bitmap getRightIcon();

    /**
     * setter method for the index of a list item.
     * @param i the index
     */
    public void setIndex(int i);

    /**
     * getter method for the index of a list item.
     * @return the index
     */
    public int getIndex();


    /**
     * @return true if list item is enabled. Otherwise false
     */
    public boolean isEnabled();
}
