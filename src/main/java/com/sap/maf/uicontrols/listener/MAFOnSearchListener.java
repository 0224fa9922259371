package com.sap.maf.uicontrols.listener;

import android.view.View;

/**
 * This class allows the registration for the search widget events such as onClick, onPress ...
 * By derivation of this class the developer can intervene while searching or clicking search button.
 */
public interface MAFOnSearchListener
{
    /**
     * Implementation of the <tt>onSearch</tt> in the implementation class
     * provides ability to determine how the input search widget behaves when clicking on search button.
     * This method will be called every time a user clicks the search button on screen keypad.
     */
    void onSearch(View v);
}
