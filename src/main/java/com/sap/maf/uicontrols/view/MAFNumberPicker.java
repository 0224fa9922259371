package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sap.maf.uicontrols.MAFColorPalette;

import java.util.Locale;

/**
 * Generic Number Picker, using formatted number as text which can be used for dates and time values
 * (flavor: Default).
 */
public class MAFNumberPicker extends FrameLayout implements View.OnTouchListener {

	public static final String TAG = "MAFNumberPicker";

	/**
	 * Pads to at least two digits with a leading zero, e.g. 5 becomes "05" and 123 stays "123";
	 * Locale.US keeps the digits ASCII whatever the device locale.
	 */
	public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
		public String toString(int value) {
			return String.format(Locale.US, "%02d", value);
		}
	};

	/**
	 * The callback interface used to indicate the number value has been adjusted.
	 */
	public interface OnChangedListener {
		/**
		 * @param picker
		 *            The number picker
		 * @param oldVal
		 *            The old value of the number
		 * @param newVal
		 *            The new value of the number
		 */
		void onChanged(MAFNumberPicker picker, int oldVal, int newVal);
	}

	/**
	 * The number formatter
	 */
	public interface Formatter {
		/**
		 * Called once per value when the range is built, so a formatter set after setRange has no
		 * effect until setRange runs again.
		 */
		String toString(int value);
	}

	/**
	 * The current offset.
	 */
	protected int mCurrentItem;

	/**
	 * The previous offset.
	 */
	protected int mPreviousItem;

	/**
	 * lowest value in the styled number range
	 */
	protected int mStart;
	/**
	 * highest value in the styled number range.
	 */
	protected int mEnd;

	/**
	 * Constant value for aligning the scroll view to close to the buttons.
	 */
	protected final int ALIGN_SCROLL = -1;

	/**
	 * Children view ids
	 */
	private final int VALUES_ID = 1;
	/**
	 * These ids only have to differ from each other inside this picker; they are not resource ids.
	 */
	private final int HANDLES_ID = 2;
	private final int SCROLL_ID = 3;

	/**
	 * The callback used to indicate the number value change.
	 */
	protected OnChangedListener mListener;

	/**
	 * The formatter for formatting the value to text.
	 */
	protected Formatter mFormatter;

	/**
	 * The array to show instead of the number display.
	 */
	protected String[] mDisplayedValues = null;

	/**
	 * Empty elements above and below the value for scrolling purposes.
	 */
	private static int EMPTY_ITEMS = 0;
	/**
	 * Offset used when converting between item positions and values.
	 */
	private static int calcValue = 0;

	/**
	 * Current context
	 */
	protected final Context mContext;

	/**
	 * The container for specific number representations
	 */
	protected final LinearLayout mValues;

	/**
	 * Buttons, separators and borders Stands for height of the handle area. (Buttons and separators)
	 */
	protected final LinearLayout mHandles;

	/**
	 * The buttons and shapes definitions
	 */
	private final MAFPickerButton mIncrementButton;
	private final MAFPickerButton mDecrementButton;

	/**
	 * The two coloured lines that frame the selected value row between the buttons.
	 */
	private final LinearLayout separator0, separator1;

	/**
	 * The scroll layout container
	 */
	protected final ScrollView mScroll;

	/**
	 * The scroll container
	 */
	protected final LinearLayout mScrollContainer;

	/**
	 * Specifies picker's style.
	 */
	private String mFlavor = "Default";
	/**
	 * Set the first time snapScroll finds a measured item height; until then every layout pass
	 * starts a SetInitialValue task.
	 */
	protected boolean isShown = false;

	/**
	 * Layout parameters
	 */
	private final int mWidth;
	private final int mHeight;
	private final float density;
	private final boolean isLandscape;
	private final int pad;
	private final int separatorColor, scaledButtonHeight;
	private final float scaled10, fontsize;

	private final Typeface fonttype;

	/**
	 * shapes
	 */
	private final Path triangle, triangleDown;

	/**
	 * value calc
	 */
	private final static int WIDTH = 80;
	/**
	 * Always 0 here, so the itemHeight != calcValue2 test in snapScroll only checks that the first
	 * item has been laid out with a height.
	 */
	private int calcValue2 = 0;
	/**
	 * Static and shared by every picker instance; it only holds the text view most recently built,
	 * so it should not be read as belonging to this picker.
	 */
	private static MAFTextView value = null;

	/**
	 * Parameterized constructor. The number picker layout will differ according to attrs value.
	 * 
	 * @param context
	 * @param attrs
	 */
	public MAFNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// scale the number range representation to fit the current screen
		this.mContext = context;

		if (attrs != null) {
			// Returns null when the attribute is absent, replacing the "Default" initial value,
			// and the null is then passed on to the palette lookups.
			mFlavor = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		}

		density = mContext.getResources().getDisplayMetrics().density;
		mWidth = scale(WIDTH);

		// Portrait here means taller than wide. These branches also write the static EMPTY_ITEMS
		// and calcValue, so the most recently built picker sets the padding and offset for all
		// pickers.
		if (mContext.getResources().getDisplayMetrics().heightPixels > mContext.getResources().getDisplayMetrics().widthPixels) {
			isLandscape = false;
			// Portrait gives 3 blank rows above and below, landscape gives 2, so the selected
			// value can sit in the middle slot next to the buttons.
			mHeight = scale(270);
			EMPTY_ITEMS = 3;
			calcValue = 2;

		} else {
			isLandscape = true;
			mHeight = scale(170);
			EMPTY_ITEMS = 2;
			calcValue = 1;
		}
		scaled10 = scale(10);

		final int scaled48 = scale(48);
		fontsize = MAFColorPalette.getInstance().getNumberPicker_FontSize(mFlavor);
		fonttype = MAFColorPalette.getInstance().getNumberPicker_FontType(mFlavor);
		pad = scale(10);

		// set the layout parameters for this custom control
		this.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));

		// Remove padding
		this.setPadding(0, 0, 0, 0);

		// Disable long clicks
		this.setLongClickable(false);

		// add all the layout controls
		// number value
		mValues = new LinearLayout(context);
		mValues.setId(VALUES_ID);
		mValues.setPadding(pad, pad, pad, pad);
		mValues.setOrientation(LinearLayout.VERTICAL);
		mValues.setGravity(Gravity.CENTER);
		mValues.setLayoutParams(new LinearLayout.LayoutParams(mWidth, LayoutParams.WRAP_CONTENT));

		// buttons, separators and borders Stands for height of the handle area.
		// (Buttons and separators)
		mHandles = new LinearLayout(context);
		mHandles.setId(HANDLES_ID);
		mHandles.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mHandles.setOrientation(LinearLayout.VERTICAL);
		mHandles.setGravity(Gravity.CENTER);
		mHandles.setClickable(false);
		mHandles.setPadding(pad, pad, pad, pad);

		// scroll layout
		mScroll = new ScrollView(context);
		mScroll.setId(SCROLL_ID);
		mScroll.setVerticalFadingEdgeEnabled(true);
		mScroll.addView(mValues);
		mScroll.setOnTouchListener(this);
		mScroll.setVerticalScrollBarEnabled(false);
		mScroll.setSmoothScrollingEnabled(true);
		mScroll.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));
		mScroll.setAnimationCacheEnabled(true);
		mScroll.setFillViewport(true);

		mScrollContainer = new LinearLayout(context);
		mScrollContainer.setOrientation(LinearLayout.VERTICAL);
		mScrollContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mScrollContainer.setPadding(0, 0, 0, (int) scaled10);
		mScrollContainer.addView(mScroll);

		// calculate and store values
		separatorColor = MAFColorPalette.getInstance().getDialog_SeparatorLineColor(mFlavor);
		// One 48dp unit sizes the button height, the spacer rows and the anchor point of the arrow
		// paths.
		scaledButtonHeight = scaled48;
		// triangles
		int x = (int) scaled10;
		int l = scale(8);
		// Apex at (x, i) with base corners 8dp lower and 8dp either side. At density 2 that is
		// x=20, i=48, l=16: an up arrow 32px wide and 16px tall.
		int i = scaledButtonHeight / 2;
		triangle = new Path();
		triangle.moveTo(x, i);
		triangle.lineTo(x + l, i + l);
		triangle.lineTo(x - l, i + l);
		triangle.lineTo(x, i);
		triangleDown = new Path();
		// Same box with the apex at the bottom, so the down arrow is a mirror image of the up
		// arrow.
		triangleDown.moveTo(x, i + l);
		triangleDown.lineTo(x + l, i);
		triangleDown.lineTo(x - l, i);
		triangleDown.lineTo(x, i + l);

		// the click listener for both buttons
		OnClickListener clickListener = new OnClickListener() {
			public void onClick(final View v) {
				if (v == mIncrementButton) {
					snapScroll(mCurrentItem + 1);
				} else if (v == mDecrementButton) {
					snapScroll(mCurrentItem - 1);
				}
				// Called even when snapScroll did nothing because no item height is known yet; the
				// listener then receives values worked out from the unchanged offsets.
				notifyChange();
			}
		};

		// buttons
		// increment
		mIncrementButton = new MAFPickerButton(mContext, MAFPickerButton.UP);
		mIncrementButton.setOnClickListener(clickListener);
		mIncrementButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mHandles.addView(mIncrementButton);

		// In portrait, an extra 48dp spacer after each button pushes the separators down to line
		// up with the middle row.
		if (!isLandscape) {
			LinearLayout separator = new LinearLayout(context);
			separator.setMinimumHeight(scaledButtonHeight);
			separator.setMinimumWidth(scaledButtonHeight);
			mHandles.addView(separator);
		}

		// first separator
		separator0 = new LinearLayout(mContext);
		separator0.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, scale(2)));
		separator0.setMinimumWidth(scaledButtonHeight);
		separator0.setBackgroundColor(separatorColor);
		mHandles.addView(separator0);

		// empty space
		LinearLayout separator = new LinearLayout(context);
		separator.setMinimumHeight(scaledButtonHeight);
		separator.setMinimumWidth(scaledButtonHeight);
		mHandles.addView(separator);

		// second separator
		separator1 = new LinearLayout(mContext);
		separator1.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, scale(2)));
		separator1.setMinimumWidth(scaledButtonHeight);
		separator1.setBackgroundColor(separatorColor);
		mHandles.addView(separator1);

		// empty space
		if (!isLandscape) {
			separator = new LinearLayout(context);
			separator.setMinimumHeight(scaledButtonHeight);
			separator.setMinimumWidth(scaledButtonHeight);
			mHandles.addView(separator);
		}

		// decrement
		mDecrementButton = new MAFPickerButton(mContext, MAFPickerButton.DOWN);
		mDecrementButton.setOnClickListener(clickListener);
		mDecrementButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mHandles.addView(mDecrementButton);

		// add everything to the layout
		this.addView(mScrollContainer);
		this.addView(mHandles);

		// Sends the inherited disabled state down to the buttons and containers, which the super
		// constructor could not reach because they did not exist yet.
		if (!isEnabled()) {
			setEnabled(false);
		}
	}

	/**
	 * Standard constructor.
	 * 
	 * @param context
	 */
	public MAFNumberPicker(final Context context) {
		this(context, null);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		// The buttons keep their own enabled flag, so they have to be updated here alongside the
		// frame.
		this.mIncrementButton.setEnabled(enabled);
		this.mDecrementButton.setEnabled(enabled);
		this.mHandles.setEnabled(enabled);
		this.mScrollContainer.setEnabled(enabled);
	}

	/**
	 * Set the callback that indicates the number has been adjusted by the user.
	 * 
	 * @param listener
	 *            the callback, should not be null.
	 */
	public void setOnChangeListener(final OnChangedListener listener) {
		this.mListener = listener;
	}

	/**
	 * Set the range of numbers allowed for the number picker. The current value will be automatically set to the start.
	 * 
	 * @param start
	 *            the start of the range (inclusive)
	 * @param end
	 *            the end of the range (inclusive)
	 */
	public void setRange(final int start, final int end) {
		setRange(start, end, null);
	}

	private void addEmptyItems(int numItems, float fontSize, Typeface myfont) {
		for (int i = 0; i < numItems; i++) {
			// Blank rows are padded like value rows, so they keep the same height when only the
			// padding and font are in effect.
			MAFNumberPicker.value = new MAFTextView(mContext);
			MAFNumberPicker.value.setGravity(Gravity.CENTER);
			final int pad = scale(10);
			MAFNumberPicker.value.setPadding(0, pad, 0, pad);
			MAFNumberPicker.value.setTextSize(fontSize);
			MAFNumberPicker.value.setTypeface(myfont);
			mValues.addView(MAFNumberPicker.value);
		}
	}

	/**
	 * Set the range of numbers allowed for the number picker. The current value will be automatically set to the start. Also
	 * provide a mapping for values used to display to the user.
	 * 
	 * @param start
	 *            the start of the range (inclusive)
	 * @param end
	 *            the end of the range (inclusive)
	 * @param displayedValues
	 *            the values displayed to the user.
	 */
	public void setRange(final int start, final int end, final String[] displayedValues) {
		mDisplayedValues = displayedValues;
		mStart = start;
		mEnd = end;
		// Resets the selection to the first real value after the leading blank rows. The scroll
		// position only changes on the next snapScroll.
		mCurrentItem = EMPTY_ITEMS - calcValue;
		mValues.removeAllViews();

		addEmptyItems(EMPTY_ITEMS, fontsize, fonttype);

		// Builds end - start + 1 rows. If end < start there are none. displayedValues must hold at
		// least that many entries or this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i <= end - start; i++) {
			// textual representation of a value
			MAFNumberPicker.value = new MAFTextView(mContext);
			MAFNumberPicker.value.setGravity(Gravity.CENTER);
			MAFNumberPicker.value.setTextSize(fontsize);
			MAFNumberPicker.value.setTypeface(fonttype);
			MAFNumberPicker.value.setSingleLine(false);
			String text;
			if (displayedValues == null) {
				text = formatNumber(start + i) + "";
			} else {
				text = displayedValues[i];
			}

			MAFNumberPicker.value.setText(text);
			Paint tP = MAFNumberPicker.value.getPaint();
			// The measured width is never used.
			int mmmm = (int) tP.measureText(text);

			final int pad = scale(10);
			MAFNumberPicker.value.setPadding(0, pad, 0, pad);
			mValues.addView(MAFNumberPicker.value);
		}

		addEmptyItems(EMPTY_ITEMS, fontsize, fonttype);
	}

	/**
	 * Set the current value for the number picker.
	 * 
	 * @param current
	 *            the current value the start of the range (inclusive)
	 * @throws IllegalArgumentException
	 *             when current is not within the range of of the number picker
	 */
	public void setCurrent(final int current) {
		if (current < mStart || current > mEnd) {
			throw new IllegalArgumentException("Out of range: " + current + " (range: " + mStart + "/" + mEnd);
		}
		mPreviousItem = mCurrentItem;
		// Item offset = value - mStart + EMPTY_ITEMS - calcValue. In portrait with mStart 0, value
		// 5 gives 5 + 3 - 2 = 6. getCurrent applies the reverse mapping.
		mCurrentItem = current - mStart + EMPTY_ITEMS - calcValue;
		snapScroll(mCurrentItem);
	}

	/**
	 * An alternative textual representation of a number
	 * 
	 * @param value
	 * @return a representation of a value using a formatter
	 */
	private String formatNumber(final int value) {
		return (mFormatter != null) ? mFormatter.toString(value) : String.valueOf(value);
	}

	/**
	 * Notify the listener that the value has changed.
	 */
	private void notifyChange() {
		if (mListener != null) {
			// The old value is derived from mPreviousItem using the same mapping as getCurrent,
			// but without the clamp at zero.
			mListener.onChanged(this, mPreviousItem - EMPTY_ITEMS + mStart + calcValue, getCurrent());
		}
	}

	/**
	 * @return the current value.
	 */
	public int getCurrent() {
		// Reverse of setCurrent: in portrait, offset 6 with mStart 0 gives 6 - 3 + 0 + 2 = 5.
		// Results below zero are clamped to 0, so a range with negative values cannot report them.
		int ret = mCurrentItem - EMPTY_ITEMS + mStart + calcValue;
		if (ret < 0) {
			ret = 0;
		}
		return ret;

	}

	/**
	 * @return the current value formatted and depending on the current flavor.
	 */
	public String getCurrentFormatted() {
		LinearLayout l = (LinearLayout) mScroll.getChildAt(0);
		// Child index mCurrentItem + calcValue must be inside the list of rows, which includes
		// the blank rows.
		final MAFTextView t = (MAFTextView) l.getChildAt(mCurrentItem + calcValue);

		return t.getText().toString();
	}

	/**
	 * @return the end of the range.
	 */
	protected int getEndRange() {
		return mEnd;
	}

	/**
	 * @return the beginning of the range.
	 */
	protected int getBeginRange() {
		return mStart;
	}

	private final int scale(final float value) {
		// Converts dp to px rounded to the nearest pixel. Any input of magnitude up to 1 maps to
		// ±1 so a small size never collapses to 0; e.g. 10dp at density 1.5 gives (int)(15.5) =
		// 15.
		return (Math.abs(value) <= 1f) ? ((value < 0.0f) ? -1 : 1) : (int) (((density * value) + 0.5f));
	}

	/**
	 * Set a new the number formatter.
	 * 
	 * @param formatter
	 */
	public void setFormatter(final Formatter formatter) {
		mFormatter = formatter;
	}

	/**
	 * Scrolls the picker the provided actual offset.
	 * 
	 * @param offset
	 *            the item to scroll to, or a negative value to snap to the closest item
	 */
	protected void snapScroll(int offset) {
		int value = calcValue;
		if (isLandscape) {
			value++;
		}

		// Uses the first row, a blank row, as the height of every row, which works because all
		// rows share the same padding and font.
		int itemHeight = ((LinearLayout) mScroll.getChildAt(0)).getChildAt(0).getHeight() + calcValue2;

		if (itemHeight != calcValue2) {
			isShown = true;
			int currentY = mScroll.getScrollY();

			// create a fading edge for better feedback on snap to value situations
			mScroll.setFadingEdgeLength((calcValue + 1) * itemHeight);

			int index = offset;
			// if we want to snap to the closest item
			if (offset < 0) {
				// A negative offset means snap to the nearest row: the row under the current
				// scroll position, moved one further if the scroll went down since the last snap
				// came to rest.
				index = (int) ((currentY + scaled10) / itemHeight);
			}

			// last y point was above this -> move to the next value
			if (offset < 0 && lastY < currentY) {
				index++;
			}

			// avoid run over the edge of the value representation
			if (index > mValues.getChildCount() - EMPTY_ITEMS * value) {
				index = mValues.getChildCount() - EMPTY_ITEMS * value;
			}

			if (index < 1) {
				index = 1;
			}

			// Subtracts 10dp to match the scroll content's padding so the row lines up with the
			// separators.
			final int snappedY = (int) (index * itemHeight - scaled10);
			mScroll.smoothScrollTo(0, snappedY);
			lastY = snappedY;
			mPreviousItem = mCurrentItem;
			mCurrentItem = index;
		}
	}

	private int lastY;

	public boolean onTouch(final View view, final MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			// The buttons are hidden while a finger is dragging and fade back in on release, after
			// which the position snaps to a row and the change is reported.
			mIncrementButton.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
			mDecrementButton.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
			mIncrementButton.setVisibility(VISIBLE);
			mDecrementButton.setVisibility(VISIBLE);
			snapScroll(ALIGN_SCROLL);
			notifyChange();
			ret = true;
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			mIncrementButton.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
			mDecrementButton.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
			mIncrementButton.setVisibility(INVISIBLE);
			mDecrementButton.setVisibility(INVISIBLE);
			break;
		}
		}
		return ret;
	}

	private final class SetInitialValue extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Clamps a selection below the first value to offset 0 before the snap on the UI
			// thread. Only the field check runs off the main thread.
			if (mCurrentItem - EMPTY_ITEMS + calcValue < 0) {
				mCurrentItem = 0;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			snapScroll(mCurrentItem);
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Layout can run many times before a height is known, and each run starts another task
		// until snapScroll sets isShown.
		if (!isShown) {
			SetInitialValue task = new SetInitialValue();
			task.execute();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Depending on flavor, draws and applies a style on the buttons.
	 */
	protected class MAFPickerButton extends Button {

		public static final int UP = 0;
		public static final int DOWN = 1;

		/**
		 * Caches whether this button is up or down
		 */
		private final int mType;

		/**
		 * Basic constructor.
		 * 
		 * @param context
		 */
		public MAFPickerButton(final Context context, final int type) {
			super(context);
			this.mType = type;
			applyStyleSettings();
		}

		/**
		 * Applies a style.
		 */
		private void applyStyleSettings() {
			final StateListDrawable drawable = new StateListDrawable();
			final MAFColorPalette cp = MAFColorPalette.getInstance();

			drawable.addState(new int[] { android.R.attr.state_focused },
					new ButtonShape(cp.getButtonColor_focused_enabled_start(mFlavor), cp.getButtonColor_focused_enabled_border(mFlavor)));
			drawable.addState(new int[] { android.R.attr.state_pressed },
					new ButtonShape(cp.getButtonColor_pressed_start(mFlavor), cp.getButtonColor_pressed_border(mFlavor)));
			drawable.addState(new int[] {}, new ButtonShape(cp.getButtonColor_focused_enabled_start(mFlavor), 0));

			this.setBackgroundDrawable(drawable);
			this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		}

		/**
		 * ShapeDrawable to be used in state list drawable.
		 * 
		 */
		private class ButtonShape extends ShapeDrawable {
			private final int mButtonColor;
			private final int mShadowColor;

			/**
			 * Constructor.
			 * 
			 * @param buttonColor
			 *            background color.
			 * @param shadowColor
			 *            color of shadow.
			 */
			public ButtonShape(final int buttonColor, final int shadowColor) {
				super(new RectShape());
				mButtonColor = buttonColor;
				mShadowColor = shadowColor;
				MAFPickerButton.this.setHeight(scaledButtonHeight);
			}

			@Override
			protected void onDraw(final Shape shape, final Canvas canvas, final Paint paint) {
				// Centres the arrow horizontally, since the path's apex sits 10dp in from the
				// left.
				float w = shape.getWidth() / 2 - scaled10;

				// draw shadow or border

				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setColor(mShadowColor);

				paint.setStrokeWidth(3);
				// Offsets the arrow 16dp up for UP and down for DOWN, so it is drawn away from the
				// middle of the button.
				canvas.save();
				canvas.translate(w, mType == MAFPickerButton.UP ? scaled10 * -1.6f : scaled10 * 1.6f);
				canvas.drawPath(mType == MAFPickerButton.UP ? triangle : triangleDown, paint);
				canvas.restore();

				// draw the button (color and triangle)

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(mButtonColor);
				paint.setStrokeWidth(1);
				canvas.save();
				canvas.translate(w, mType == MAFPickerButton.UP ? scaled10 * -1.6f : scaled10 * 1.6f);
				canvas.drawPath(mType == MAFPickerButton.UP ? triangle : triangleDown, paint);
				canvas.restore();
			}
		}
	}
}
