package com.sap.maf.uicontrols.view;

import android.app.ListActivity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * Activity for rendering a ListView
 * 
 * 
 */
public class MAFListActivity extends ListActivity {
	/**
	 * Style.
	 */
	private String flavor = "Default";

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The flavor is applied only here, so setFlavor must be called before onPostCreate. A
		// later call does not change a list that is already styled.
		applyStyleSetting(flavor);
	}
	
	/**
	 * To set the Style of the ListView
	 * @param flavor
	 */
	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}

	/**
	 * To apply the styles of ListView
	 * @param flavor
	 */
	private void applyStyleSetting(String flavor) {
		super.getListView().setDivider(new ColorDrawable(MAFColorPalette.getInstance().getListView_DividerColor(flavor)));
		super.getListView().setDividerHeight(MAFColorPalette.getInstance().getListView_DividerHeight(flavor));
	}

}
