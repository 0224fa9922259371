/*
 * Lays out a horizontal strip whose children sit right-aligned and vertically centred, then draws
 * over them in dispatchDraw. Each visible action view gets a thin separator at its left edge, and
 * a thick shadow line runs along the bottom of a default bar or the top of any other. The
 * constructor reserves padding on the same side as the shadow so children do not overlap it.
 * Colours come from the palette per flavor and are read on each draw.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * A horizontal action bar in the palette's action bar colours for its flavor, holding one
 * MAFActionBarItemView per action, right-aligned and parted by separator lines. The default
 * (title) bar casts its shadow line below, the contextual bar above.
 */
public class MAFGenericActionBar extends LinearLayout {

	private static final String UX_NAMESPACE = "http://schemas.sap.com/maf/2011/ux";
	private static final int HEIGHT = 48;
	private static final int SHADOW = 3;

	protected String flavor;
	private boolean defaultBar;
	private float density;
	private final Paint paint = new Paint();

	/**
	 * Only the flavor is read from the attributes; the others (such as the id) stay with the
	 * MAFActionBar that holds this bar.
	 */
	public MAFGenericActionBar(Context context, AttributeSet attr, boolean defaultBar) {
		// A missing flavor attribute gives null, which the next constructor turns into "Default".
		this(context, attr.getAttributeValue(UX_NAMESPACE, "flavor"), defaultBar);
	}

	public MAFGenericActionBar(Context context, String flavor, boolean defaultBar) {
		super(context);
		this.flavor = (flavor == null || flavor.length() == 0) ? "Default" : flavor;
		this.defaultBar = defaultBar;
		density = context.getResources().getDisplayMetrics().density;

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		setMinimumHeight((int) (HEIGHT * density));
		int shadow = (int) (SHADOW * density);
		// E.g. at density 2 the shadow is 6 pixels: a default bar gets 6 at the bottom, a
		// contextual bar 6 at the top.
		setPadding(0, defaultBar ? 0 : shadow, 0, defaultBar ? shadow : 0);
		setBackgroundColor(MAFColorPalette.getInstance().getActionBar_BackgroundColor(this.flavor));
		setWillNotDraw(false);
		paint.setAntiAlias(true);
	}

	public void addAction(MAFActionBarItem item) {
		addView(new MAFActionBarItemView(getContext(), item, flavor, true));
	}

	public void removeAction(MAFActionBarItem item) {
		removeActions(item);
	}

	/** Removes all actions. */
	public void cleanActionBar() {
		removeActions(null);
	}

	/** Removes the views of the item, or of all items if it is null. */
	private void removeActions(MAFActionBarItem item) {
		// Walks backwards so removing a view does not shift the indexes still to be visited; views
		// that are not action items, such as a subclass's home group, are left alone.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child instanceof MAFActionBarItemView
					&& (item == null || ((MAFActionBarItemView) child).getActionItem() == item)) {
				removeViewAt(i);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		MAFColorPalette cp = MAFColorPalette.getInstance();

		paint.setStrokeWidth(density);
		paint.setColor(cp.getActionBar_SeparatorColor(flavor));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MAFActionBarItemView && child.getVisibility() == VISIBLE) {
				// The separator is inset by the shadow height at top and bottom.
				canvas.drawLine(child.getLeft(), child.getTop() + SHADOW * density, child.getLeft(),
						child.getBottom() - SHADOW * density, paint);
			}
		}

		paint.setStrokeWidth(SHADOW * density);
		paint.setColor(defaultBar ? cp.getActionBar_BackgroundShadowColor_Def(flavor)
				: cp.getActionBar_BackgroundShadowColor_Ctx(flavor));
		// The line is centred half its stroke inside the edge so the whole stroke stays in the
		// view, e.g. at height 100 and density 2 it runs at y 97 and covers 94 to 100.
		float y = defaultBar ? getHeight() - SHADOW * density / 2 : SHADOW * density / 2;
		canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
