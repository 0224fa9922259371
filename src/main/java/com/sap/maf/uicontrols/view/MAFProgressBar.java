package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

/**
 * Default progress bar style (flavor = Default).
 */
public class MAFProgressBar extends ProgressBar {

	private final int HOR_STYLE = android.R.style.Widget_ProgressBar_Horizontal;

	/**
	 * Caches MAFProgressBar style. It Holds style information.
	 */
	private int mStyle;

	/**
	 * Caches color filter.
	 */
	private ColorFilter mColorFilter;

	/**
	 * Basic Constructor.
	 * 
	 * @param context
	 * @param style
	 *            android.R.attr.progressBarStyle, android.R.attr.progressBarStyleSmall or android.R.attr.progressBarStyleLarge
	 * @param flavor
	 */
	public MAFProgressBar(final Context context, final int style, final String flavor) {
		super(context, null, style);
		this.mStyle = style;
		applyStyle(flavor);
	}

	/**
	 * Constructor adapted from an xml layout xml definition.
	 * 
	 * @param context
	 * @param attr
	 */
	public MAFProgressBar(final Context context, final AttributeSet attr) {

		super(context, attr);

		// attr must not be null here; an inflated view always supplies it, but a direct call with
		// null throws NullPointerException.
		String flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor == null || flavor.length() == 0) {
			flavor = "Default";
		}

		final String styleStr = attr.getAttributeValue(null, "style");
		if (styleStr != null) {
			try {
				// getIdentifier returns 0 when the style name is unknown, which falls into the
				// indeterminate branch of applyStyle.
				this.mStyle = getResources().getIdentifier(styleStr, null, null);
			} catch (final NumberFormatException e) {
				MAFLogger.e("MAFProgressBar", "Invalid layout parameter!", e);
			}
		}

		applyStyle(flavor);
	}

	public MAFProgressBar(final Context context, final int style) {
		this(context, style, "Default");
	}

	/**
	 * Depending on the flavor, create needed drawables to be set as progress drawable.
	 * 
	 * @param flavor
	 */
	private void applyStyle(final String flavor) {
		switch (mStyle) {
		case android.R.attr.progressBarStyleHorizontal:
		// Accepts either the attribute id passed to the 3-argument constructor or the style id
		// resolved from XML. The drawable is assumed to be a LayerDrawable with these three layer
		// ids.
		case android.R.style.Widget_ProgressBar_Horizontal:
			final LayerDrawable ld = (LayerDrawable) getProgressDrawable();
			ld.setDrawableByLayerId(android.R.id.progress, new ProgressBarShape(flavor, android.R.id.progress));
			ld.setDrawableByLayerId(android.R.id.secondaryProgress, new ProgressBarShape(flavor, android.R.id.secondaryProgress));
			ld.setDrawableByLayerId(android.R.id.background, new ProgressBarShape(flavor, android.R.id.background));
			break;
		default:
			final Drawable ard = getIndeterminateDrawable();

			mColorFilter = new PorterDuffColorFilter(MAFColorPalette.getInstance().getProgressBar_ProgressColor(flavor),
					PorterDuff.Mode.MULTIPLY);
			// MULTIPLY tints the spinner with the palette colour while keeping its shading.
			ard.setColorFilter(mColorFilter);
			break;
		}
	}

	/**
	 * @return color filter for indeterminate progress bar.
	 */
	public ColorFilter getColorFilter() {
		return mColorFilter;
	}

	/**
	 * A ShapeDrawable to be set on a horizontal progress bar.
	 * 
	 */
	private class ProgressBarShape extends ShapeDrawable {
		private final int mHeight;
		private final int mLayer;
		private String flavor = "Default";

		private ProgressBarShape(final String flavor, final int layer) {
			super();
			mHeight = 10;
			mLayer = layer;
			this.flavor = flavor;
		}

		@Override
		public void draw(final Canvas canvas) {
			// Progress is treated as a fraction of getMax() of the width; e.g. width 300, max 100
			// and progress 40 draws a line 120 pixels long.
			final float p = getProgress();
			final float s = getSecondaryProgress();
			final float width = canvas.getWidth();
			final float max = getMax();

			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(mHeight);

			final MAFColorPalette cp = MAFColorPalette.getInstance();

			// Use the layer of the progress bar to determine which
			// rectangle to draw.
			switch (mLayer) {
			case android.R.id.background:
				paint.setColor(cp.getProgressBar_BackgroundColor(flavor));
				// The line is drawn at y = 0 with a 10px stroke, so the top half of the stroke
				// falls above the canvas origin.
				canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
				break;
			case android.R.id.progress:

				paint.setColor(cp.getProgressBar_ProgressColor(flavor));
				canvas.drawLine(0, 0, max > 0 ? (width / max) * p : 0, 0, paint);
				break;
			case android.R.id.secondaryProgress:
				paint.setColor(cp.getProgressBar_SecondaryProgressColor(flavor));
				canvas.drawLine(0, 0, max > 0 ? (width / max) * s : 0, 0, paint);
				break;
			default:
				MAFLogger.e("ProgressBar", "This shouldn't happen, invalid layer parameter!");
			}
		}
	}
}
