package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

/**
 * Styled CheckBox for MAF
 * 
 */
public class MAFCheckBox extends CheckBox {

	public static final String TAG = "MAFCheckBox";

	/**
	 * Field initializers run in declaration order, so density is read here before YCORR and the
	 * widths below call scale(); scale() also refreshes it on every call above magnitude 1.
	 */
	private float density = getResources().getDisplayMetrics().density;

	private final int SIZE = 32;
	protected StateListDrawable btDrawable = null;
	/**
	 * Shifts every path up by 16 grid units (e.g. -32 px at density 2.0) so the 32-unit box is
	 * vertically centred on the drawable's origin line.
	 */
	private final float YCORR = -scale(16.0f);
	/**
	 * Unlike YCORR this offset is in raw pixels and is not scaled by density.
	 */
	private final float XCORR = 12;
	private final float SHADOW_WIDTH = scale(6.0f);
	private final float CHECKMARK_WIDTH = scale(2.0f);
	/**
	 * 0.8 falls inside [-1, 1], so scale() turns it into exactly 1 px at every density.
	 */
	private final float FRAME_WIDTH = scale(0.8f);

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Application context
	 * @param attr
	 *            AttributeSet from the LXXML
	 */
	public MAFCheckBox(Context context, AttributeSet attr) {

		super(context, attr);

		// Only the flavor attribute in this namespace is read; attr is dereferenced directly, so a
		// null AttributeSet throws here.
		String flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");

		if (flavor == null) {
			flavor = "Default";
		}

		applyStyle(flavor);

	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Application context
	 * @param flavor
	 *            Flavor string (or null)
	 */
	public MAFCheckBox(Context context, String flavor) {

		super(context);

		// Both null and the empty string fall back to the Default flavor, which is how the
		// one-argument constructor reaches Default.
		if (flavor != null && flavor.length() > 0) {
			applyStyle(flavor);
		} else {
			applyStyle("Default");
		}
	}

	/**
	 * Constructor for Default flavor
	 * 
	 * @param context
	 *            Application context
	 */
	public MAFCheckBox(Context context) {
		this(context, "");
	}

	/**
	 * OverwRite setText to shift the text
	 * 
	 * @param text
	 * @param type
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {

		// A null text is shown as an empty label rather than passed on to the superclass.
		if (text == null) {
			text = "";
		}

		SpannableString myText = new SpannableString(text.toString());
		super.setText(myText, type);
		// The left padding clears the 32-unit box plus XCORR, e.g. 32 * 2.0 + 12 = 76 px at
		// density 2.0; the 15 px top and bottom padding is not scaled.
		final int shift = (int) (scale(32) + XCORR);
		// Padding is reset on every setText, so padding set elsewhere is overwritten whenever the
		// text changes.
		super.setPadding(shift, 15, 0, 15);

	}

	private void applyStyle(String flavor) {

		try {
			// A palette failure is only logged; the paths below are still built, so the view keeps
			// drawing with whatever style was applied before the exception.
			setTextColor(getTextColorStateList(flavor));
			setButtonDrawable(getCheckBoxDrawable(flavor));
			setTypeface(MAFColorPalette.getInstance().getCheckBox_FontType(flavor));
			/* The constant represents complex unit dip. It provides font size in dip */
			setTextSize(1, MAFColorPalette.getInstance().getCheckBox_FontSize(flavor));

		} catch (Exception e) {
			e.printStackTrace();
			MAFLogger.e(TAG, "applyStyle() got excpetion = " + e.getMessage(), e);
		}

		// Initializing path variables
		pathShadow.moveTo(scale(16.5f) + XCORR, scale(15.0f) + YCORR);
		pathShadow.lineTo(scale(24.5f) + XCORR, scale(7.0f) + YCORR);
		pathShadow.lineTo(scale(26.5f) + XCORR, scale(9.0f) + YCORR);
		pathShadow.lineTo(scale(16.5f) + XCORR, scale(19.0f) + YCORR);
		pathShadow.lineTo(scale(12.5f) + XCORR, scale(15.0f) + YCORR);
		pathShadow.lineTo(scale(14.5f) + XCORR, scale(13.0f) + YCORR);
		pathShadow.lineTo(scale(14.5f) + XCORR, scale(13.0f) + YCORR);
		pathShadow.lineTo(scale(16.5f) + XCORR, scale(15.0f) + YCORR);

		pathMarkHi.moveTo(scale(14.5f) + XCORR, scale(13.5f) + YCORR);
		pathMarkHi.lineTo(scale(16.5f) + XCORR, scale(15.5f) + YCORR);
		pathMarkHi.lineTo(scale(24.5f) + XCORR, scale(7.5f) + YCORR);

		// At density 2.0 and above the lower check-mark stroke uses slightly different endpoints
		// than on lower densities.
		if (density >= 2.0f) {
			// High density
			pathMarkLo.moveTo(scale(13.2f) + XCORR, scale(14.8f) + YCORR);
			pathMarkLo.lineTo(scale(16.5f) + XCORR, scale(18.3f) + YCORR);
			pathMarkLo.lineTo(scale(25.8f) + XCORR, scale(8.8f) + YCORR);
		} else {
			// Medium and low density
			pathMarkLo.moveTo(scale(13.0f) + XCORR, scale(15.0f) + YCORR);
			pathMarkLo.lineTo(scale(16.5f) + XCORR, scale(18.5f) + YCORR);
			pathMarkLo.lineTo(scale(26.0f) + XCORR, scale(9.0f) + YCORR);
		}

		// The pressed fill covers the full 32 x 32 cell, the focus frame is inset 6 units and the
		// box border 8 units.
		pathPressed.addRect(XCORR, YCORR, scale(SIZE) + XCORR, scale(SIZE) + YCORR, Path.Direction.CW);
		pathFocused.addRect(scale(6) + XCORR, scale(6) + YCORR, scale(26) + XCORR, scale(26) + YCORR,
				Path.Direction.CW);
		pathCheckBox.addRect(scale(8) + XCORR, scale(8) + YCORR, scale(24) + XCORR, scale(24) + YCORR,
				Path.Direction.CW);

	}

	/* path variables */
	final private Path pathShadow = new Path();

	final private Path pathMarkHi = new Path();

	final private Path pathMarkLo = new Path();

	final private Path pathPressed = new Path();

	final private Path pathFocused = new Path();

	final private Path pathCheckBox = new Path();

	/**
	 * The paths are defined on a 32x32 grid, so every coordinate is
	 * multiplied by the display density; values within [-1, 1] are mapped to
	 * -1 or 1 (line widths).
	 * 
	 * @param x
	 *            grid value
	 * @return scaled value
	 */
	private final float scale(final float x) {
		// Magnitudes up to 1 are treated as line widths and snapped to plus or minus 1 px, so 0.8
		// and 1.0 both become 1, while 2 becomes 2 * density.
		if (Math.abs(x) <= 1.0f) {
			return x < 0 ? -1.0f : 1.0f;
		} else {
			density = getResources().getDisplayMetrics().density;
			return x * density;
		}
	}

	/**
	 * This method is used to get Color state list for
	 * MAFCheckBox(xml/text).This will change color of
	 * MAFCheckBox(xml/text)depending on states.
	 * 
	 * @param flavor
	 *            Flavor string (or null)
	 * @return ColorStateList
	 */
	public ColorStateList getTextColorStateList(String flavor) {
		// A negative attribute id matches only when that state is absent; the empty set after it
		// is the fallback, so the disabled entry must stay first.
		final int[] notEnabled = { -android.R.attr.state_enabled };
		final int[] defColor = new int[] {};

		final int[][] stateArray = { notEnabled, defColor };

		MAFColorPalette cp = MAFColorPalette.getInstance();

		final int[] colorArray = { cp.getCheckBox_FontColor_notenabled(flavor), cp.getCheckBox_FontColor(flavor), };

		final ColorStateList csl = new ColorStateList(stateArray, colorArray);

		return csl;
	}

	/**
	 * This method is used to get CheckBox drawable for MAFCheckBox(drawable).
	 * The drawable combines border, focus, pressed, check mark and shadow
	 * colors from the palette depending on the window focused, enabled,
	 * pressed, focused and checked states. The drawable is created once and
	 * reused afterwards.
	 * 
	 * @param flavor
	 *            Flavor string (or null)
	 * @return Drawable
	 */
	public Drawable getCheckBoxDrawable(String flavor) {

		// The drawable is built once per instance, so a later call with another flavor returns the
		// first flavor's drawable unchanged.
		if (btDrawable == null) {
			MAFColorPalette cp = MAFColorPalette.getInstance();

			int bce = cp.getCheckBox_BorderColor_focused_enabled(flavor);
			int bcd = cp.getCheckBox_BorderColor_focused_notenabled(flavor);

			int cmeh = cp.getCheckBox_CheckMarkColor_focused_enabled_hi(flavor);
			int cmdh = cp.getCheckBox_CheckMarkColor_focused_notenabled_hi(flavor);

			int cmel = cp.getCheckBox_CheckMarkColor_focused_enabled_lo(flavor);
			int cmdl = cp.getCheckBox_CheckMarkColor_focused_notenabled_lo(flavor);

			int cmph = cp.getCheckBox_CheckMarkColor_pressed_hi(flavor);
			int cmpl = cp.getCheckBox_CheckMarkColor_pressed_lo(flavor);

			int prs = cp.getCheckBox_BaseColor_pressed_checked(flavor);

			int ffe = cp.getCheckBox_FocusColor_focused_enabled(flavor);
			int ffd = cp.getCheckBox_FocusColor_focused_notenabled(flavor);
			int ffp = cp.getCheckBox_FocusColor_pressed_enabled(flavor);

			int she = cp.getCheckBox_CheckMarkShadowColor_enabled(flavor);
			int shd = cp.getCheckBox_CheckMarkShadowColor_notenabled(flavor);
			int shp = cp.getCheckBox_CheckMarkShadowColor_pressed(flavor);

			// StateListDrawable picks the first entry whose states all match, so the order of
			// addState calls decides the look and more specific entries must come before general
			// ones.
			btDrawable = new StateListDrawable();

			btDrawable.addState(new int[] { -android.R.attr.state_window_focused, android.R.attr.state_enabled,
					android.R.attr.state_checked }, new CheckBoxShape(bce, 0, 0, cmeh, cmel, she));
			btDrawable.addState(new int[] { -android.R.attr.state_window_focused, -android.R.attr.state_enabled,
					android.R.attr.state_checked }, new CheckBoxShape(bcd, 0, 0, cmdh, cmdl, shd));

			// Any pressed and checked state is caught here before the focused entries below, so
			// those pressed focused entries are never reached for checked boxes.
			btDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked },
					new CheckBoxShape(bce, 0, prs, cmph, cmpl, shp));
			btDrawable.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled,
					android.R.attr.state_checked }, new CheckBoxShape(bce, ffe, 0, cmeh, cmel, she));
			btDrawable.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled,
					android.R.attr.state_pressed, android.R.attr.state_checked }, new CheckBoxShape(bce, ffp, 0, cmeh,
					cmel, she));
			btDrawable.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_enabled,
					android.R.attr.state_checked }, new CheckBoxShape(bcd, ffd, 0, cmdh, cmdl, shd));

			btDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
					new CheckBoxShape(bce, 0, 0, cmeh, cmel, she));
			btDrawable.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled,
					android.R.attr.state_checked }, new CheckBoxShape(bcd, 0, 0, cmdh, cmdl, shd));

			btDrawable.addState(new int[] { -android.R.attr.state_window_focused, android.R.attr.state_enabled,
					-android.R.attr.state_checked }, new CheckBoxShape(bce, 0, 0, 0, 0, 0));
			btDrawable.addState(new int[] { -android.R.attr.state_window_focused, -android.R.attr.state_enabled,
					-android.R.attr.state_checked }, new CheckBoxShape(bcd, 0, 0, 0, 0, 0));

			btDrawable.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_checked },
					new CheckBoxShape(bce, 0, prs, 0, 0, 0));
			btDrawable.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled,
					-android.R.attr.state_checked }, new CheckBoxShape(bce, ffe, 0, 0, 0, 0));
			btDrawable.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled,
					android.R.attr.state_pressed, -android.R.attr.state_checked }, new CheckBoxShape(bce, ffp, 0, 0, 0,
					0));
			btDrawable.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_enabled,
					-android.R.attr.state_checked }, new CheckBoxShape(bcd, ffd, 0, 0, 0, 0));

			btDrawable.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
					new CheckBoxShape(bce, 0, 0, 0, 0, 0));
			btDrawable.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled,
					-android.R.attr.state_checked }, new CheckBoxShape(bcd, 0, 0, 0, 0, 0));

			// The empty state set matches everything and must stay last as the final fallback.
			btDrawable.addState(new int[] {}, new CheckBoxShape(bce, 0, 0, 0, 0, 0));
		}

		return btDrawable;

	}

	/* CHECKBOX SHAPE */
	private class CheckBoxShape extends ShapeDrawable {

		/**
		 * A zero color is fully transparent, so passing 0 leaves that layer invisible, which is
		 * how unchecked states hide the mark and shadow.
		 */
		private final int bc;
		private final int fc;
		private final int pc;

		private final int ch;
		private final int cl;
		private final int sc;

		/**
		 * Constructor to set different color
		 * 
		 * @param bc
		 *            border color
		 * @param fc
		 *            focus color
		 * @param pc
		 *            pressed color
		 * @param ch
		 *            check mark Hi color
		 * @param cl
		 *            check mark Lo color
		 * @param sc
		 *            shadow color
		 */
		public CheckBoxShape(int bc, int fc, int pc, int ch, int cl, int sc) {
			super(new RectShape());
			this.bc = bc;
			this.fc = fc;
			this.ch = ch;
			this.cl = cl;
			this.pc = pc;
			this.sc = sc;
		}

		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint) {

			// The layers are drawn back to front: pressed fill, focus frame, border, shadow, then
			// the lower and upper check-mark strokes, so later layers cover earlier ones.
			paint.setAntiAlias(false); // off
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(pc);
			canvas.drawPath(pathPressed, paint);

			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(FRAME_WIDTH);
			paint.setColor(fc);
			canvas.drawPath(pathFocused, paint);
			paint.setColor(bc);
			canvas.drawPath(pathCheckBox, paint);

			// Only the wide shadow stroke is anti-aliased with round joins; the thin mark strokes
			// use miter joins without anti-aliasing.
			paint.setAntiAlias(true); // on
			paint.setStrokeCap(Paint.Cap.SQUARE);
			paint.setStrokeWidth(SHADOW_WIDTH);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setColor(sc);
			canvas.drawPath(pathShadow, paint);

			paint.setStrokeCap(Paint.Cap.SQUARE);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setAntiAlias(false); // off
			paint.setStrokeWidth(CHECKMARK_WIDTH);
			paint.setColor(cl);
			canvas.drawPath(pathMarkLo, paint);
			paint.setColor(ch);
			canvas.drawPath(pathMarkHi, paint);

		}
	}

	/**
	 * This method is used to get typeface for MAFCheckBox(text).
	 * 
	 * @param flavor
	 * @return Typeface for the MafCheckBox text.
	 */
	public Typeface getTypeface(String flavor) {
		return MAFColorPalette.getInstance().getCheckBox_FontType(flavor);
	}

	/**
	 * This method is used to get FontSize for MAFCheckBox(text).
	 * 
	 * @param flavor
	 * @return font Size for the MafCheckBox text.
	 */
	public float getFontSize(String flavor) {
		return MAFColorPalette.getInstance().getCheckBox_FontSize(flavor);
	}

}
