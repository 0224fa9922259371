/*
 * Builds the clickable view for one action bar item from an optional icon, optional label text to
 * its right, a pressed-state background and a content description. It also estimates its own pixel
 * width from the icon and text sizes, which callers read through getExpWidth. A click anywhere on
 * the view runs the item's performAction.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

public class MAFActionBarItemView extends RelativeLayout{


	private static final int ICON_ID = 1;
	
	private MAFActionBarItem action;
	
	private int iWidth;
	private int tWidth;
	
	/**
	 * Left, top, right and bottom padding in dp. Each instance gets its own array, so scaling it
	 * in the constructor never compounds across views.
	 */
	private int[] pd = { 5, 2, 5, 2 };
	
	public MAFActionBarItemView(final Context context, final MAFActionBarItem anItem, 
			final String aFlavor, boolean allowText){
		super(context);
		
		// scale the paddings to the display density
		final float pix_density = context.getResources().getDisplayMetrics().density;
		if(pix_density != 1) {
			for (int i = 0; i < pd.length; ++i) {
				 // At density 1.5, 5 and 2 become (int)7.5 = 7 and (int)3.0 = 3 pixels.
				 pd[i] = (int)(pd[i]*pix_density);
			}
		} 

		action = anItem;
		this.setId(anItem.getId());
		
		final MAFColorPalette cp = MAFColorPalette.getInstance();
		
		final int iId = anItem.getIconResourceId();
		final int tId = anItem.getTextResourceId();
	
		// Resource ids of zero or less mean there is no icon; the same rule applies to text below.
		if(iId > 0) {
			// icon
			final ImageView iView = new ImageView(context);
			iView.setBackgroundColor(Color.TRANSPARENT);
			iView.setImageResource(iId);
	
			RelativeLayout.LayoutParams ilps = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			ilps.addRule(RelativeLayout.CENTER_VERTICAL);
			ilps.addRule(RelativeLayout.ALIGN_RIGHT);
	
			iView.setLayoutParams(ilps);
			iView.setId(ICON_ID);
			iView.setClickable(false);
			iView.setPadding(pd[0], pd[1], pd[2], pd[3]);	
			// Width estimate is padding plus the drawable's intrinsic width, for example 7 + 48 +
			// 7 = 62 pixels for a 48-pixel icon at density 1.5. It stays 0 when there is no icon.
			iWidth = pd[0] + iView.getDrawable().getIntrinsicWidth() + pd[2];
			this.addView(iView);
		}
		
		// Text is shown only when the caller allows it and the item has a text id; tWidth stays 0
		// otherwise.
		if (tId > 0 && allowText) {
			// text
			final TextView tView = new TextView(context);
			tView.setBackgroundColor(Color.TRANSPARENT);
	
			tView.setTypeface(cp.getActionBar_FontType(aFlavor));
			tView.setTextSize(cp.getActionBar_FontSize(aFlavor));
			tView.setTextColor(cp.getActionBar_TextColor(aFlavor));
			tView.setText(tId);
	
			RelativeLayout.LayoutParams nlps = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			nlps.addRule(RelativeLayout.CENTER_VERTICAL);
			nlps.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
	
			tView.setLayoutParams(nlps);
			tView.setClickable(false);
			if (iId > 0) {
				// The icon's own right padding already separates the two, so text after an icon
				// gets no left padding.
				tView.setPadding(0, pd[1], pd[2], pd[3]);
			} else {
				tView.setPadding(pd[0], pd[1], pd[2], pd[3]);
			}
			Paint textPaint = tView.getPaint();
			// Measures the rendered string with the view's own paint, then adds the left and right
			// padding values from pd.
			tWidth = (int)textPaint.measureText(tView.getText().toString()) + pd[0] + pd[2];
			this.addView(tView);
		
		}
		this.setClickable(true);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				anItem.performAction();
			}
		});
		setBackgroundDrawableStates(aFlavor);
		this.setFocusable(true);
		int contDescId = anItem.getContDescId();
		// Only positive ids are looked up, so the default of -1 leaves the description unset.
		if( contDescId > 0) {
			String desc = context.getResources().getString(contDescId);
			this.setContentDescription(desc);
		}
	}
	
	private void setBackgroundDrawableStates(final String flavor) {
		// ActionBar states
		StateListDrawable ssld = new StateListDrawable();
		MAFColorPalette cp = MAFColorPalette.getInstance();
	    
		// Only the pressed state is coloured; every other state falls through to the empty state
		// set and stays transparent.
		ssld.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(
				cp.getActionBar_BackgroundColor_Pressed(flavor)));
		ssld.addState(new int[] {}, new ColorDrawable(
				Color.TRANSPARENT));
		
		this.setBackgroundDrawable(ssld);		
	}

	public int getExpWidth() {
		return iWidth + tWidth;
	}

	public MAFActionBarItem getActionItem() {
		return action;
	}
	
}
