package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * This class is a customized <code>Toast</code> element.
 */
public class MAFToast extends Toast {

	/**
	 * This field is static and shared by every toast. Each new MAFToast or ToastView overwrites
	 * it, and ToastView.onDraw reads it.
	 */
	private static DisplayMetrics metrics;

	public MAFToast(Context context) {
		super(context);

		metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * This method applies the customization to a normal <code>Toast</code> object.
	 * @param  toast The toast object to be customized.
	 * @param  context The current context.
	 * @param  text The text message to be displayed.
	 * @return The customized <code>Toast</code> object.
	 */
	public static Toast customizeToast(Toast toast, Context context, CharSequence text) {
		MAFColorPalette palette = MAFColorPalette.getInstance();

		TextView v = new ToastView(context);
		// The base padding is 8dp. At density 2 that is 16px, so the text gets 32px on the sides,
		// 14px above and 18px below.
		Float PX = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));		// Padding 8dp
		int padding = PX.intValue();

		Float PX280 = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics()));
		v.setTextColor(palette.getToast_TextColor());
		v.setPadding(padding * 2, padding - 2, padding * 2, padding + 2);
		v.setText(text);
		v.setTypeface(palette.getToast_FontType());
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, palette.getToast_FontSize());
		v.setGravity(Gravity.LEFT);
		v.setWidth(PX280.intValue());	// 280dp
		toast.setView(v);
		return toast;
	}

	/**
	 * This method is similar to the <code>makeText(Context context, CharSequence text, int duration)</code> of <code>Toast</code>, it create a customized <code>Toast</code> object containing the text message.
	 * @see Toast#makeText(Context, CharSequence, int) makeText(Context context, CharSequence text, int duration)
	 * @param  context The current context.
	 * @param  text The text message to be displayed.
	 * @param  duration The duration in which the Toast object is visible.
	 * @return The customized <code>Toast</code> object.
	 */
	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);

		return MAFToast.customizeToast(toast, context, text);
	}

	/**
	 * This method is similar to the <code>makeText(Context context, int resId, int duration)</code> of <code>Toast</code>, it create a customized <code>Toast</code> object containing the text message.
	 * @see Toast#makeText(Context, int, int) makeText(Context context, int resId, int duration)
	 * @param  context The current context.
	 * @param  resId The resource identifier of the string resource of the text message. Throws an NotFoundException if no such resource can be found.
	 * @param  duration The duration in which the <code>Toast</code> object is visible.
	 * @return The customized <code>Toast</code> object.
	 */
	public static Toast makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
		// getText keeps any styled spans in the resource. An unknown id throws
		// Resources.NotFoundException.
		CharSequence t = (context.getResources().getText(resId));

		return makeText(context, t, duration);
	}

	protected static class ToastView extends TextView {
		public ToastView(Context context) {
			super(context);
			// This is set here because customizeToast never calls the MAFToast constructor, and
			// onDraw needs metrics to be filled.
			MAFToast.metrics = context.getResources().getDisplayMetrics();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			MAFColorPalette palette = MAFColorPalette.getInstance();

			Rect rect = new Rect();
			Paint paint = new Paint();

			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);

			paint.setColor(palette.getToast_BorderColor());

			// The outer border is 4dp, rounded to the nearest pixel. At density 1.5 this gives
			// (int)6.5 = 6px.
			paint.setStrokeWidth((int) (4 * metrics.density + 0.5f));
			getLocalVisibleRect(rect);
			float rounding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
			canvas.drawRoundRect(new RectF(0, 0, rect.width(), rect.height()), rounding, rounding, paint);			

			// The inner square frame sits 3dp inside the rounded border and is drawn with a 2dp
			// stroke.
			int inset = (int) (3 * metrics.density + 0.5f);
			rect.inset(inset, inset);
			paint.setStrokeWidth((int) (2 * metrics.density + 0.5f));
			canvas.drawRect(rect, paint);

			// The background fill starts one pixel further in, so it stays inside the inner frame.
			rect.inset(1, 1);
			paint.setColor(palette.getToast_BackgroundColor());
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, paint);

			// The text is drawn last so it appears above the border and the fill.
			super.onDraw(canvas);
		}
	}
}
