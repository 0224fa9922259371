/*
 * Extends the generic bar with a left-hand home group inserted before every action view, so the
 * actions stay right-aligned beside it. Taps on that group go through navigate, which checks the
 * navigation flag first, then a custom action, then the parent activity class. The icon and label
 * are plain child views, so setCustomBMP and setaLabel change them at once, while allowNavigation
 * always changes the arrow's visibility and the flag together.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * The title bar of a screen: a back arrow, an icon and a label on the left, the actions on the
 * right. A tap on the left part runs the navigation action if one was added, else it goes up to
 * the parent activity; allowNavigation(false) hides the arrow and turns this off.
 */
public class MAFDefaultActionBar extends MAFGenericActionBar {

	private static final String BACK_ARROW = "<";

	private TextView arrow;
	private ImageView icon;
	private TextView label;
	private Bitmap bmp;
	private Class<?> parentActivity;
	private View.OnClickListener navigationAction;
	private boolean navigation = true;

	/**
	 * @param menuId the options menu, -1 for none; the menu stays with the activity.
	 */
	public MAFDefaultActionBar(Context context, String flavor, Bitmap aBMP, String aLabel, Class<?> parentClass,
			int menuId) {
		super(context, flavor, true);
		init(aBMP, aLabel, parentClass);
	}

	public MAFDefaultActionBar(Context context, AttributeSet attrs) {
		super(context, attrs, true);
		init(null, null, null);
	}

	private void init(Bitmap aBMP, String aLabel, Class<?> parentClass) {
		Context context = getContext();
		LinearLayout home = new LinearLayout(context);
		home.setGravity(Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 lets the group take all the room the actions leave, which pushes
		// the actions to the right edge.
		home.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		arrow = titleText(BACK_ARROW);
		icon = new ImageView(context);
		label = titleText(aLabel);
		home.addView(arrow);
		home.addView(icon);
		home.addView(label);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				navigate(v);
			}
		});
		// Index 0 puts the group first; addAction in the superclass appends, so actions always
		// follow it.
		addView(home, 0);

		// Must run after icon is created, since setCustomBMP touches it; a null bitmap hides the
		// icon.
		setCustomBMP(aBMP);
		parentActivity = parentClass;
	}

	private TextView titleText(String text) {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		TextView tv = new TextView(getContext());
		tv.setTypeface(cp.getActionBar_FontType(flavor));
		// The text is one and a half times the palette's size for the flavor, e.g. 12 becomes 18.
		tv.setTextSize(cp.getActionBar_FontSize(flavor) * 1.5f);
		tv.setTextColor(cp.getActionBar_TextColor(flavor));
		// Five density-independent pixels, e.g. 10 pixels at density 2.
		int pad = (int) (5 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, 0, pad, 0);
		tv.setText(text);
		return tv;
	}

	private void navigate(View v) {
		if (!navigation) {
			return;
		}
		if (navigationAction != null) {
			navigationAction.onClick(v);
		} else if (parentActivity != null) {
			Intent up = new Intent(getContext(), parentActivity);
			// CLEAR_TOP brings an existing parent instance to the front and drops the activities
			// above it instead of stacking a new copy.
			up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getContext().startActivity(up);
		}
	}

	public Bitmap getBMP() {
		return bmp;
	}

	public void setCustomBMP(Bitmap aBMP) {
		bmp = aBMP;
		icon.setImageBitmap(aBMP);
		icon.setVisibility(aBMP == null ? GONE : VISIBLE);
	}

	public Class<?> getParentActivity() {
		return parentActivity;
	}

	public void setParentActivity(Class<?> parentActivity) {
		this.parentActivity = parentActivity;
	}

	public String getaLabel() {
		return label.getText().toString();
	}

	public void setaLabel(String aLabel) {
		label.setText(aLabel);
	}

	public void allowNavigation(boolean backArrow) {
		navigation = backArrow;
		arrow.setVisibility(backArrow ? VISIBLE : GONE);
	}

	public void addNavigationAction(View.OnClickListener action) {
		navigationAction = action;
	}
}
