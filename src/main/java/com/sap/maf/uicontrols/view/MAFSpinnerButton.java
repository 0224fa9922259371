/*
 * Button styled like a spinner: its background is a state-dependent drawing of an inset base line
 * and a filled triangle in the bottom right corner, colored from the shared MAFColorPalette for a
 * named flavor. Each constructor resolves the flavor and calls applyStyle. applyStyle installs a
 * StateListDrawable of SpinnerShape entries and then sets a uniform density-scaled padding.
 * SpinnerShape reads the display density of the enclosing button and redraws on each draw. It
 * sizes the triangle differently at high densities and moves the line start on very narrow
 * buttons.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.widget.Button;

import com.sap.maf.uicontrols.MAFColorPalette;

public class MAFSpinnerButton  extends Button {

	/*
	 * scaled by density:
	 * baseline stroke width
	 * dimension of element at right side of spinner button
	 * padding between the element at right side and the right border of the spinner button
	 * 
	 * styling (stroke widths, fill or not, colors) depending on the state of the button
	 */
	private final int mWidth_notfocused_enabled = 1;
	private final boolean mFill_notfocused_enabled = false;
	private final int mWidth_focused_enabled = 2;
	private final boolean mFill_focused_enabled = false;
	private final int mWidth_pressed = 2;
	private final boolean mFill_pressed = true;
	private final int mWidth_notfocused_notenabled = 1;
	private final boolean mFill_notfocused_notenabled = true;
	private final int mWidth_focused_notenabled = 2;
	private final boolean mFill_focused_notenabled = false;
	
	public MAFSpinnerButton(Context context, String flavor) {
		super(context);
		
		// Null and empty flavors both map to Default.
		if (flavor !=null && flavor.length() > 0) {
			applyStyle(flavor);
		} else {
			applyStyle("Default"); // apply default specs
		}
	}
	
	public MAFSpinnerButton(Context context) {
		this(context, "");
	}

	
	private void applyStyle(String flavor) {
		setBackgroundDrawableStates(flavor);
		
		// 13.3 dp is truncated by the int casts below: at density 2 it is 26.6 px, which becomes
		// 26 px on each side.
		final float padding13_3DIP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				13.3f, getResources().getDisplayMetrics());
		
		setPadding((int)padding13_3DIP, (int)padding13_3DIP, (int)padding13_3DIP, (int)padding13_3DIP);
	}

	private void setBackgroundDrawableStates(String flavor) {
		// Entries are matched first to last. The four pressed entries come first and cover every
		// focused and enabled combination, so pressing always shows the pressed shape. The
		// remaining four entries cover all focus and enable pairs, so every state set finds an
		// entry.
		StateListDrawable ssld = new StateListDrawable();
		
		MAFColorPalette cp = MAFColorPalette.getInstance();
		
		ssld.addState(new int[]{ android.R.attr.state_focused, android.R.attr.state_enabled, android.R.attr.state_pressed}, new SpinnerShape(
				cp.getSpinnerColor_pressed(flavor), cp.getSpinnerTriangleColor_pressed(flavor), mWidth_pressed, mFill_pressed, cp.getSpinnerFillColor_pressed(flavor)));
		ssld.addState(new int[]{ -android.R.attr.state_focused, android.R.attr.state_enabled, android.R.attr.state_pressed}, new SpinnerShape(
				cp.getSpinnerColor_pressed(flavor), cp.getSpinnerTriangleColor_pressed(flavor), mWidth_pressed, mFill_pressed, cp.getSpinnerFillColor_pressed(flavor)));
		ssld.addState(new int[]{ android.R.attr.state_focused, -android.R.attr.state_enabled, android.R.attr.state_pressed}, new SpinnerShape(
				cp.getSpinnerColor_pressed(flavor), cp.getSpinnerTriangleColor_pressed(flavor), mWidth_pressed, mFill_pressed, cp.getSpinnerFillColor_pressed(flavor)));
		ssld.addState(new int[]{ -android.R.attr.state_focused, -android.R.attr.state_enabled, android.R.attr.state_pressed}, new SpinnerShape(
				cp.getSpinnerColor_pressed(flavor), cp.getSpinnerTriangleColor_pressed(flavor), mWidth_pressed, mFill_pressed, cp.getSpinnerFillColor_pressed(flavor)));
		ssld.addState(new int[]{ -android.R.attr.state_focused, android.R.attr.state_enabled}, new SpinnerShape(
				cp.getSpinnerColor_notfocused_enabled(flavor), cp.getSpinnerTriangleColor_notfocused_enabled(flavor), mWidth_notfocused_enabled, mFill_notfocused_enabled, cp.getSpinnerFillColor_notfocused_enabled(flavor)));
		ssld.addState(new int[]{ -android.R.attr.state_focused, -android.R.attr.state_enabled}, new SpinnerShape(
				cp.getSpinnerColor_notfocused_notenabled(flavor), cp.getSpinnerTriangleColor_notfocused_notenabled(flavor), mWidth_notfocused_notenabled, mFill_notfocused_notenabled, cp.getSpinnerFillColor_notfocused_notenabled(flavor)));
		ssld.addState(new int[]{ android.R.attr.state_focused, android.R.attr.state_enabled}, new SpinnerShape(
				cp.getSpinnerColor_focused_enabled(flavor), cp.getSpinnerTriangleColor_focused_enabled(flavor), mWidth_focused_enabled, mFill_focused_enabled, cp.getSpinnerFillColor_focused_enabled(flavor)));
		ssld.addState(new int[]{ android.R.attr.state_focused, -android.R.attr.state_enabled}, new SpinnerShape(
				cp.getSpinnerColor_focused_notenabled(flavor), cp.getSpinnerTriangleColor_focused_notenabled(flavor), mWidth_focused_notenabled, mFill_focused_notenabled, cp.getSpinnerFillColor_focused_notenabled(flavor)));
		
		// Replaces the Button's default background for every state.
		setBackgroundDrawable(ssld);
	}

 
	/**
	 * Background for one state, with fixed colors and a stroke width scaled once from dp. The
	 * drawing is redone from the current bounds on each draw.
	 */
	private class SpinnerShape extends ShapeDrawable {

		private final float density = getResources().getDisplayMetrics().density;
		private final int mBaseLineColor;
		private final int mTriangleColor;
		private final int mBaseLineWidth;
		private final boolean mFill;
		private final int mFillColor; 

		public SpinnerShape(int baseLineColor, int triangleColor, int baseLineWidth, boolean fill, int fillColor) {
			super(new RectShape());
			
			mBaseLineColor = baseLineColor;
			mTriangleColor = triangleColor;
			// The cast truncates: 2 dp at density 1.5 gives 3 px, and 1 dp gives 1 px.
			mBaseLineWidth = (int) ((float) baseLineWidth * density);
			mFill = fill;
			mFillColor = fillColor;
		}
		
		/**
		 * onDraw is called to draw a spinner button on the screen
		 */
		protected void onDraw(Shape shape, Canvas canvas, Paint paint) {

			float w = (float) shape.getWidth();
			float h = (float) shape.getHeight();

			// drawColor covers the whole clip, so the fill lies under the line and triangle.
			if (mFill) {
				canvas.drawColor(mFillColor);
			}

			final float triangleSide;
			final float triangleSideDIP; // height of button / 4 TypedValue.COMPLEX_UNIT_DIP
			// At density 3 or more, the quarter height is scaled by a fixed 1.5 instead of by
			// density. For example, h = 144 px gives 36, so the side is 54 px rather than the 108
			// px the other branch would give.
			if (density >= 3.0f) {
		
				triangleSide = h / 4.0f;
			
				triangleSideDIP = triangleSide * 1.5f;
				
			} else {
				triangleSide = h / 4.0f;
				// Below density 3, the quarter height is treated as dp: h = 48 px at density 2
				// gives 12, so the side is 24 px.
				triangleSideDIP = TypedValue.applyDimension(1, triangleSide, getResources()
						.getDisplayMetrics());							// scale by density ( 1=TypedValue.COMPLEX_UNIT_DIP ) 
			}
			// 5 dp insets the line and the triangle from the edges: 10 px at density 2.
			final float paddingDIP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					5, 
					getResources().getDisplayMetrics()); // padding between spinner button and arrow

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(mBaseLineColor);
			paint.setStrokeWidth(mBaseLineWidth);

			// A button narrower than the triangle plus padding gets its line started at x = 0
			// instead of at the inset. For example, at density 2 with h = 96, a side of 48 and
			// padding of 10 make the threshold 58, so a 50 px wide button takes this branch. In
			// both branches the y value adds half the stroke by integer division, so a 4 px stroke
			// sits 2 px lower and its top edge meets the triangle's bottom.
			if (w < triangleSideDIP+paddingDIP) {
				canvas.drawLine(0, h - paddingDIP + mBaseLineWidth / 2, 
						w - paddingDIP, h - paddingDIP + mBaseLineWidth / 2, paint);
			}
			else {
				canvas.drawLine(paddingDIP, h - paddingDIP + mBaseLineWidth / 2, 
						w - paddingDIP, h - paddingDIP + mBaseLineWidth / 2, paint);
			}

			// triangle
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(mTriangleColor);
			paint.setAntiAlias(true);
			// The bottom segments out and back enclose no area, so only the right triangle with
			// legs of triangleSideDIP and its right angle at (w - paddingDIP, h - paddingDIP) is
			// filled.
			Path p = new Path();
			p.moveTo(paddingDIP, h - paddingDIP); // left bottom corner
			p.lineTo(w - triangleSideDIP - paddingDIP, h - paddingDIP); // right bottom corner
			p.lineTo(w - paddingDIP, h - triangleSideDIP - paddingDIP); // top right corner
			p.lineTo(w - paddingDIP, h - paddingDIP); // the bottom right corner
			p.lineTo(w - triangleSideDIP - paddingDIP, h - paddingDIP);  // right bottom corner
			p.close();
			canvas.drawPath(p, paint); 
			
		}
	}
}
