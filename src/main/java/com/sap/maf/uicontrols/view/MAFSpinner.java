/*
 * Spinner whose background is a state-dependent drawing of a bottom base line and a small filled
 * triangle in the bottom right corner, colored from the shared MAFColorPalette for a named flavor.
 * Each constructor resolves a flavor string and passes it to applyStyle. applyStyle builds one
 * SpinnerShape per focus, enable and press combination into a StateListDrawable and installs it as
 * the background. Every adapter passed to setAdapter is wrapped in MAFSpinnerAdapter, which
 * forwards each call to the wrapped adapter and only changes the padding of views returned by
 * getView. SpinnerShape is an inner class that reads the display density of the enclosing view, so
 * shapes can only be created from an instance.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.sap.maf.uicontrols.MAFColorPalette;

public class MAFSpinner extends Spinner {
	
	
	/**
	 * Custom positioning of spinner inside the view
	 */
	public static final int POSITION_CONTENT = 0;
	public static final int POSITION_TITLE_BAR = 1;	
	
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
	
	public MAFSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The flavor is read from the custom namespace attribute. A missing attribute falls back
		// to Default, while an empty value is passed on as is, unlike in the String constructor.
		String attrFlavor = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		
		if (attrFlavor == null) {
			attrFlavor = "Default";
		}
		
		applyStyle(attrFlavor);
	}
	
	public MAFSpinner(Context context, String flavor) {
		super(context);
		
		// Null and empty flavors both map to Default.
		if (flavor !=null && flavor.length() > 0) {
			applyStyle(flavor);
		} else {
			applyStyle("Default"); // apply default specs
		}
	}
	
	public MAFSpinner(Context context) {
		// The empty string takes the fallback branch of the String constructor, so this view gets
		// the Default flavor.
		this(context, "");
	}

	
	private void applyStyle(String flavor) {
		setBackgroundDrawableStates(flavor);
	}

	private void setBackgroundDrawableStates(String flavor) {
		// StateListDrawable uses the first entry whose state set matches the view's current
		// states, so the order of addState calls matters. The four pressed entries come first and
		// together cover every focused and enabled combination, so a pressed view always shows the
		// pressed shape. The four entries after them cover all focus and enable pairs again, so
		// every state set finds a shape.
		StateListDrawable ssld = new StateListDrawable();
		
		// Colors are looked up per state and per flavor from the shared palette singleton each
		// time a style is applied.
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
		
		// Runs after the super constructor has applied any XML attributes, so this replaces a
		// background given in the layout.
		setBackgroundDrawable(ssld);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		MAFSpinnerAdapter mspa = new MAFSpinnerAdapter(adapter);
		super.setAdapter(mspa);
	}
	
	
	/**
	 * Delegating adapter: each method forwards to the wrapped adapter unchanged, except getView,
	 * which adjusts the padding of the returned view. Observers go straight to the wrapped
	 * adapter, so its data change notifications still reach the spinner.
	 */
	private class MAFSpinnerAdapter implements SpinnerAdapter {

		private SpinnerAdapter spa;
		
		public MAFSpinnerAdapter(SpinnerAdapter spa)
		{
			this.spa = spa;
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			spa.registerDataSetObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			spa.unregisterDataSetObserver(observer);
		}

		public int getCount() {
			return spa.getCount();
		}

		public Object getItem(int position) {
			return spa.getItem(position);
		}

		public long getItemId(int position) {
			return spa.getItemId(position);
		}

		public boolean hasStableIds() {
			return spa.hasStableIds();
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Padding is set on whatever view the wrapped adapter returns, including a recycled
			// convertView, so any padding the adapter gave it is overwritten on every call.
			View origView = spa.getView(position, convertView, parent);
			
			// Build.VERSION.SDK holds the API level as a string. Parsed, it makes the condition
			// below true from API 17 on, where the view gets left 25, top 15, right 100 and bottom
			// 25 in raw pixels, not scaled by density.
			int i = Integer.valueOf(Build.VERSION.SDK);
			
			if (i > 16) {
				origView.setPadding(25, 15, 100, 25); // TODO: this is a hard constraint
			}
			
			return origView;
		}

		public int getItemViewType(int position) {
			return spa.getItemViewType(position);
		}

		public int getViewTypeCount() {
			return spa.getViewTypeCount();
		}

		public boolean isEmpty() {
			return spa.isEmpty();
		}

		/**
		 * Drop-down rows pass through untouched, so only the view shown in the closed spinner
		 * receives the padding from getView.
		 */
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return spa.getDropDownView(position, convertView, parent);
		}
	}	
	
	
	/**
	 * Background for one state: an optional full fill, a base line and a filled triangle, with
	 * colors fixed and stroke width scaled once at construction.
	 */
	private class SpinnerShape extends ShapeDrawable {

		/**
		 * Inner class, so getResources comes from the enclosing spinner; at density 2.0 a 2 dp
		 * width becomes a 4 px stroke.
		 */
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
			// The cast truncates: 2 dp at density 1.5 gives 3 px, and 1 dp at 1.5 gives 1 px.
			mBaseLineWidth = (int) ((float) baseLineWidth * density);
			mFill = fill;
			mFillColor = fillColor;
		}

		protected void onDraw(Shape shape, Canvas canvas, Paint paint) {

			// ShapeDrawable resizes its RectShape to the drawable bounds, so these are the
			// spinner's current width and height in pixels.
			float w = (float) shape.getWidth();
			float h = (float) shape.getHeight();

			if (mFill) {
				// drawColor covers the whole clip, so the fill lies under the line and triangle
				// drawn next.
				canvas.drawColor(mFillColor);
			}

			// A quarter of the pixel height is treated as dp and multiplied by density: with h =
			// 48 px at density 2, h / 4 = 12 and triangleSideDIP = 24 px; at density 1 it stays 12
			// px.
			final float triangleSide = h / 4; // height of button / 4
			final float triangleSideDIP = TypedValue.applyDimension(1, triangleSide, getResources()
					.getDisplayMetrics());							// scale by density ( 1=TypedValue.COMPLEX_UNIT_DIP ) 
			
			// 5 dp gives 10 px at density 2; this insets both ends of the line and the triangle
			// from the left, right and bottom edges.
			final float paddingDIP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					5, 
					getResources().getDisplayMetrics()); // padding between spinner button and arrow
		
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(mBaseLineColor);
			// The base line is centered half a stroke below h - paddingDIP, using integer
			// division: a 4 px stroke is shifted down 2 px so its top edge meets the triangle's
			// bottom, while a 1 px stroke is not shifted.
			paint.setStrokeWidth(mBaseLineWidth);

			// base line
			canvas.drawLine(paddingDIP, h - paddingDIP + mBaseLineWidth / 2, 
					w - paddingDIP, h - paddingDIP + mBaseLineWidth / 2, paint);
			
			// triangle
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(mTriangleColor);
			paint.setAntiAlias(true);
			// The path runs along the bottom from the left inset to the triangle's corner, up to
			// the top right corner, down to the bottom right corner and back. The bottom segments
			// enclose no area, so only the right triangle with both legs triangleSideDIP long and
			// its right angle at (w - paddingDIP, h - paddingDIP) is filled.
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
