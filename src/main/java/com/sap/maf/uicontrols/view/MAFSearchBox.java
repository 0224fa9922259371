/*
 * Extends EditText into a search field that shows a density-scaled icon as its left compound
 * drawable, draws its own flavor-dependent underline background, and reports searches through a
 * single MAFOnSearchListener. Both constructors run applyStyleSettings, which pulls colors, fonts
 * and border widths for the chosen flavor from the MAFColorPalette singleton and builds a
 * state-driven background and text color list. A search is reported on two paths: the keyboard's
 * search action in onEditorAction, and a touch-down inside the left compound padding while the
 * view already has focus in onTouchEvent. On both paths the listener runs first and the default
 * EditText handling still follows.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.listener.MAFOnSearchListener;

/**
 * MAFSearchBox is an advanced version of the EditText control with a search
 * icon on the left of the EditText box. Tapping the search icon while the box
 * is focused, or pressing the search action of the keyboard, runs the
 * registered {@link MAFOnSearchListener} logic of the {@link MAFSearchBox}.
 * <p>
 * Example 1: Declaring a MAFSearchBox instance in XML :
 * 
 * <pre>
 * {@code <com.sap.maf.uicontrols.view.MAFSearchBox
 *     android:layout_width="fill_parent"
 *     android:layout_height="wrap_content"
 *     android:layout_weight="1"
 *     android:paddingLeft="4dip"
 *     android:inputType="text"
 *     android:minHeight="35dip"
 *     android:id="@+id/search_ctl" />}
 * </pre>
 * 
 * Example 2: Implementing the SearchListener. The listener receives the
 * MAFSearchBox control that triggered the search:
 * 
 * <pre>
 * {@code private class MyListener implements MAFOnSearchListener {
 *  	 public void onSearch(MAFSearchBox mnd) {
 *  	 	Toast.makeText(mContext, "Button is clicked", Toast.LENGTH_SHORT).show();
 *   	}
 *  }
 *  
 *  Code snippet below illustrates the use of the SearchListener.
 *  
 * MAFSearchBox searchBox = (MAFSearchBox) findViewById(R.id.search_ctl);
 * searchBox.setOnSearchListener(new MyListener());}
 * </pre>
 */

public class MAFSearchBox extends EditText {

	/**
	 * Receiver for both search triggers; null means searches are ignored. It starts null in both
	 * constructors and is replaced, not added to, by setOnSearchListener.
	 */
	private MAFOnSearchListener mOnSearchListener;

	/**
	 * Encoded image bytes for the search icon; they are read only by the static bMap decoder
	 * below.
	 */
	private static final byte[] icon = {
			(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0x00, 0x00, 0x00, 0x0D, 0x49, 0x48, 0x44, 0x52, 0x00,
			0x00, 0x00, 0x20, 0x00, 0x00, 0x00, 0x20, 0x08, 0x06, 0x00, 0x00, 0x00, 0x73, 0x7A, 0x7A, (byte) 0xF4, 0x00,
			0x00, 0x00, 0x19, 0x74, 0x45, 0x58, 0x74, 0x53, 0x6F, 0x66, 0x74, 0x77, 0x61, 0x72, 0x65, 0x00, 0x41, 0x64,
			0x6F, 0x62, 0x65, 0x20, 0x49, 0x6D, 0x61, 0x67, 0x65, 0x52, 0x65, 0x61, 0x64, 0x79, 0x71, (byte) 0xC9, 0x65,
			0x3C, 0x00, 0x00, 0x01, (byte) 0xA8, 0x49, 0x44, 0x41, 0x54, 0x78, (byte) 0xDA, (byte) 0xC4, (byte) 0x97,
			(byte) 0x8B, 0x6D, (byte) 0x83, 0x30, 0x10, 0x40, 0x4D, (byte) 0xD4, 0x01, 0x18, (byte) 0x81, 0x6E, (byte) 0x90,
			0x15, 0x32, 0x01, 0x19, (byte) 0x81, 0x4E, 0x10, (byte) 0x98, 0x00, 0x31, 0x01, 0x66, (byte) 0x82, 0x32, 0x42,
			(byte) 0x98, 0x20, 0x2B, (byte) 0xB4, 0x13, (byte) 0x94, 0x11, (byte) 0xD8, (byte) 0x80, (byte) 0x9C, (byte) 0xD5,
			(byte) 0xB3, 0x72, 0x72, 0x0D, (byte) 0xF6, (byte) 0xD9, 0x50, 0x2C, (byte) 0x9D, 0x1C, 0x39, (byte) 0xF1, (byte) 0xDD,
			(byte) 0xF3, (byte) 0xFD, (byte) 0xEC, 0x24, (byte) 0xF3, 0x3C, (byte) 0x8B, 0x23, 0x47, (byte) 0xC2, (byte) 0xF9,
			0x71, 0x59, (byte) 0x96, 0x67, 0x35, 0x4B, 0x29, (byte) 0xBF, 0x62, 0x0D, (byte) 0xEB, (byte) 0x83, 0x27, 0x0E,
			(byte) 0x83, 0x19, 0x4C, 0x37, (byte) 0x90, 0x2B, 0x48, 0x66, 0x7C, 0x3D, (byte) 0x82, (byte) 0xDC, 0x41, 0x3A,
			0x00, 0x1A, 0x37, 0x05, 0x00, (byte) 0xC3, 0x29, 0x4C, (byte) 0xB5, (byte) 0xFA, (byte) 0xE8, (byte) 0xA9, 0x4F,
			(byte) 0x82, 0x34, 0x00, 0x32, 0x45, 0x03, (byte) 0xA0, (byte) 0xF1, 0x07, (byte) 0xC8, 0x19, (byte) 0x97, (byte) 0x94,
			(byte) 0xD2, 0x1E, 0x64, (byte) 0xC0, 0x53, 0x0B, (byte) 0xF4, 0x46, 0x0E, 0x52, (byte) 0x80, (byte) 0xA4, (byte) 0xB8,
			(byte) 0xA6, (byte) 0xC2, 0x72, (byte) 0xF1, (byte) 0x85, (byte) 0xB0, 0x02, 0x58, (byte) 0x8C, (byte) 0xAF, (byte) 0x9E, (byte) 0xCC,
			(byte) 0xE2, 0x29, 0x6F, 0x08, 0x0D, (byte) 0xF0, 0x66, (byte) 0xAC, (byte) 0xD7, (byte) 0xC4, (byte) 0xF8, 0x07, 0x28, (byte) 0xEA,
			0x57, (byte) 0xFD, (byte) 0xFE, 0x6B, (byte) 0xA8, 0x02, (byte) 0x90, 0x6F, (byte) 0x98, 0x3F, 0x71, (byte) 0xAF, (byte) 0xD2,
			0x51, (byte) 0xB1, (byte) 0xAB, 0x00, 0x13, (byte) 0xEE, (byte) 0xE7, (byte) 0xA5, 0x5B, 0x56, (byte) 0xCC, 0x0A, 0x69, (byte) 0x89,
			0x27, (byte) 0xDE, 0x5D, (byte) 0x89, (byte) 0xA9, 0x3D, 0x70, 0x22, 0x6B, 0x37, 0x12, (byte) 0xF3, 0x26, (byte) 0xA0, (byte) 0xB2,
			0x1A, (byte) 0xDC, 0x4B, 0x75, 0x39, 0x07, 0x05, (byte) 0xB8, (byte) 0xE2, (byte) 0xDC, 0x73, (byte) 0xB2, (byte) 0xD9, 0x08, 0x47,
			0x6F, (byte) 0xE8, 0x62, 0x01, (byte) 0xE8, 0x3A, 0x1F, 0x22, (byte) 0xFA, (byte) 0xCB, 0x60, (byte) 0xE8, (byte) 0xF2, 0x03, (byte) 0xD0,
			0x1D, (byte) 0x8E, 0x34, (byte) 0x98, (byte) 0xD0, 0x31, 0x19, 0x39, (byte) 0xC5, (byte) 0xF2, (byte) 0xC0, 0x21, (byte) 0xE3, 0x64,
			(byte) 0xE9, (byte) 0xED, 0x59, (byte) 0x84, (byte) 0xBE, (byte) 0x94, (byte) 0xE4, (byte) 0xC4, (byte) 0xC8, (byte) 0xF5, (byte) 0x80, (byte) 0xDE, (byte) 0x90,
			0x47, 0x00, (byte) 0xE4, (byte) 0xDC, 0x30, 0x52, (byte) 0x80, 0x3B, (byte) 0xCE, 0x05, 0x76, 0x38, (byte) 0xC1, (byte) 0xEC,
			0x03, 0x29, (byte) 0xB6, 0x66, (byte) 0xAA, (byte) 0x8B, 0x05, (byte) 0xD0, 0x11, 0x37, (byte) 0xD6, 0x01, (byte) 0xA7,
			0x6F, 0x49, 0x08, 0x3A, 0x36, 0x00, (byte) 0xC6, 0x4C, (byte) 0xBE, 0x0E, 0x54, 0x16, (byte) 0x8C, (byte) 0xD3, 0x17,
			(byte) 0xE4, (byte) 0xF4, 0x23, (byte) 0xAD, 0x06, (byte) 0xD6, (byte) 0x83, 0x24, (byte) 0xF0, 0x32, 0x6A, (byte) 0x89,
			0x71, (byte) 0xE1, 0x7B, 0x29, (byte) 0x85, 0x5E, (byte) 0xC7, 0x13, 0x09, (byte) 0x93, 0x79, 0x1D, 0x0B,
			0x0E, (byte) 0xC4, (byte) 0xD6, 0x0F, (byte) 0x92, 0x71,
			(byte) 0xA1, 0x7C, 0x17, 0x21, 0x36, 0x7D, (byte) 0x92, (byte) 0xA1, 0x67, (byte) 0xA8, (byte) 0xD7, (byte) 0x9C,
			0x10, 0x5E, 0x00, 0x0B, 0x40, (byte) 0xD6, 0x26, 0x63, 0x09, (byte) 0xDD, 0x2A, 0x44, 0x10, (byte) 0x80,
			0x67, 0x2F, (byte) 0xF0, (byte) 0x82, (byte) 0xB0, (byte) 0xBD, 0x07, (byte) 0xA2, 0x07, 0x2A, (byte) 0xBF,
			(byte) 0xA0, 0x31, 0x73, 0x28, (byte) 0xA8, (byte) 0x87, (byte) 0xD9, (byte) 0xE4, 0x36, (byte) 0xBF,
			(byte) 0x8C, (byte) 0xB8, 0x10, (byte) 0xBB, (byte) 0xDC, (byte) 0x86, 0x0E, (byte) 0x88, (byte) 0xFF, (byte) 0xB9, (byte) 0x8E, 0x17, 0x20,
			(byte) 0xFE, 0x24, 0x63, 0x22, 0x76, 0x1E, 0x24, 0x31, (byte) 0x85, 0x2D, 0x09, 0x77, 0x07, 0x20,
			0x10, 0x62, (byte) 0xF7, 0x32, 0x0C, (byte) 0xF9, 0x6F, 0x78, (byte) 0xF8, (byte) 0x93, (byte) 0xEC, 0x29, (byte) 0xC0, 0x00, (byte) 0xF9,
			(byte) 0x8D, (byte) 0xEB, (byte) 0x97, (byte) 0xD9, 0x75, (byte) 0xCC, 0x38, 0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4E, 0x44,
			(byte) 0xAE, 0x42, 0x60, (byte) 0x82 };

	/**
	 * Decoded once when the class loads and shared by every instance; it serves only as the source
	 * for the scaled copy each instance makes in applyStyleSettings.
	 */
	private static Bitmap bMap = BitmapFactory.decodeByteArray(icon, 0, icon.length);

	/**
	 * Screen density factor used to turn dp values into pixels, always in the form (int) (dp *
	 * density + 0.5f), which rounds to the nearest pixel: 1 dp at density 1.5 gives 2.0 and
	 * becomes 2. The field initializer runs after the EditText super constructor returns, so it is
	 * ready in the constructor bodies and in EditTextShape.
	 */
	private final float density = getResources().getDisplayMetrics().density;

	/**
	 * Underline widths in dp per background state, passed as the base line width to EditTextShape,
	 * which scales them by density; pressed draws the thickest line, e.g. 4 dp at density 2
	 * becomes 8 px.
	 */
	private final int mWidth_notfocused_enabled = 1;
	private final int mWidth_focused_enabled = 2;
	private final int mWidth_pressed = 4;
	private final int mWidth_notfocused_notenabled = 1;
	private final int mWidth_focused_notenabled = 2;

	/**
	 * Programmatic constructor: there are no attributes, so the Default flavor is always used.
	 */
	public MAFSearchBox(Context context) {
		super(context);
		mOnSearchListener = null;
		applyStyleSettings("Default");
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		// Makes the keyboard offer a search action, whose code onEditorAction listens for.
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	}

	/**
	 * Layout constructor: the style flavor comes from the flavor attribute in the MAF namespace
	 * and falls back to Default when that attribute is absent.
	 */
	public MAFSearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		mOnSearchListener = null;

		String flavor = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor == null) {
			flavor = "Default";
		}

		applyStyleSettings(flavor);

		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);

	}

	/**
	 * Replaces a null text with an empty string before passing it on, then forces the padding to
	 * fixed raw pixel values (15 left, 15 top, 30 right, 15 bottom, not scaled by density) after
	 * every text change, so padding set in XML or through setPadding is overwritten whenever text
	 * is set.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null) {
			text = "";
		}
		super.setText(text, type);

		// The left compound drawable is kept; getCompoundPaddingLeft grows from this 15 by the
		// icon width plus the drawable padding, which is the area onTouchEvent treats as the icon.
		super.setPadding(15, 15, 30, 15);
	}

	/**
	 * Apply the colors, font-type and font-size settings for this component by
	 * retrieving different settings from {@link MAFColorPalette}.
	 * 
	 * @param flavor
	 *            <code>String</code> flavor parameter
	 * 
	 */
	private void applyStyleSettings(String flavor) {

		setBackgroundDrawableStates(flavor);
		setTextColorStates(flavor);
		// The palette font size is read as dp, so it scales with density like the other measures
		// here.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAFColorPalette.getInstance().getEditText_FontSize(flavor));
		setTypeface(MAFColorPalette.getInstance().getEditText_FontType(flavor));

		// ------------------------------------------------
		// for search box image on the left side
		DisplayMetrics metrics = MAFSearchBox.this.getResources().getDisplayMetrics();
		// Scales the shared icon by the screen density with rounding, e.g. a 20 px source at
		// density 1.5 gives 30.5 and becomes 30 px, and the height is scaled the same way; the
		// last argument asks for filtered scaling.
		Bitmap bm = Bitmap
				.createScaledBitmap(bMap, (int) (bMap.getWidth() * metrics.density + 0.5f),
						(int) (bMap.getHeight() * metrics.density + 0.5f), true);
		BitmapDrawable bd = new BitmapDrawable(bm);
		bd.setAntiAlias(true); // set anti-aliasing
		bd.setFilterBitmap(true);
		// The icon goes in the left slot only and takes its own intrinsic size as bounds; the
		// other three slots are cleared.
		MAFSearchBox.this.setCompoundDrawablesWithIntrinsicBounds(bd, null, null, null);
		// A gap of 4 dp between icon and text, e.g. 6 px at density 1.5 (6.5 truncated); this gap
		// counts toward getCompoundPaddingLeft and so toward the touch area that triggers a
		// search.
		MAFSearchBox.this.setCompoundDrawablePadding((int) (4 * density + 0.5f));
		// ------------------------------------------------
	}

	/**
	 * Builds the background as a StateListDrawable of EditTextShape underlines. StateListDrawable
	 * uses the first entry whose required states all match, so the order of addState calls decides
	 * the result: window-not-focused entries win over pressed and focused, pressed wins over
	 * focused, and the focused-only entry is reached only when the view is not enabled, because
	 * every enabled state is caught by the plain enabled entry before it. The empty default entry
	 * catches what remains.
	 */
	private void setBackgroundDrawableStates(String flavor) {

		// Background states of the search box
		StateListDrawable ssld = new StateListDrawable();
		MAFColorPalette cp = MAFColorPalette.getInstance();

		int stateEnabled[] = new int[] { android.R.attr.state_enabled };
		// A negative attribute id requires the state to be absent, so this matches when the window
		// holding the view lacks focus.
		int stateNotWindowFocused[] = new int[] { -android.R.attr.state_window_focused };
		int statePressed[] = new int[] { android.R.attr.state_pressed };
		int stateFocused[] = new int[] { android.R.attr.state_focused };
		int stateDefault[] = new int[] {};

		// Window not focused, enabled
		ssld.addState(new int[] { stateNotWindowFocused[0], stateEnabled[0] },
				new EditTextShape(cp.getEditTextColor_notfocused_enabled(flavor), mWidth_notfocused_enabled,
						cp.getEditTextBorderColor_notfocused_enabled(flavor),
						cp.getEditTextBorderWidth_notfocused_enabled(flavor)));
		// Window not focused, disabled
		ssld.addState(new int[] { stateNotWindowFocused[0], -stateEnabled[0] },
				new EditTextShape(cp.getEditTextColor_notfocused_notenabled(flavor), mWidth_notfocused_notenabled,
						cp.getEditTextBorderColor_notfocused_notenabled(flavor),
						cp.getEditTextBorderWidth_notfocused_notenabled(flavor)));
		// Pressed
		ssld.addState(statePressed, new EditTextShape(cp.getEditTextColor_pressed(flavor), mWidth_pressed,
				cp.getEditTextBorderColor_pressed(flavor), cp.getEditTextBorderWidth_pressed(flavor)));
		// Focused, enabled
		ssld.addState(new int[] { stateFocused[0], stateEnabled[0] },
				new EditTextShape(cp.getEditTextColor_focused_enabled(flavor), mWidth_focused_enabled,
						cp.getEditTextBorderColor_focused_enabled(flavor),
						cp.getEditTextBorderWidth_focused_enabled(flavor)));
		// Enabled
		ssld.addState(stateEnabled,
				new EditTextShape(cp.getEditTextColor_notfocused_enabled(flavor), mWidth_notfocused_enabled,
						cp.getEditTextBorderColor_notfocused_enabled(flavor),
						cp.getEditTextBorderWidth_notfocused_enabled(flavor)));
		// Focused, not enabled
		ssld.addState(stateFocused,
				new EditTextShape(cp.getEditTextColor_focused_notenabled(flavor), mWidth_focused_notenabled,
						cp.getEditTextBorderColor_focused_notenabled(flavor),
						cp.getEditTextBorderWidth_focused_notenabled(flavor)));
		// Default
		ssld.addState(stateDefault,
				new EditTextShape(cp.getEditTextColor_notfocused_enabled(flavor), mWidth_notfocused_enabled,
						cp.getEditTextBorderColor_notfocused_enabled(flavor),
						cp.getEditTextBorderWidth_notfocused_enabled(flavor)));

		// Applied as the view background, replacing any background from XML or the theme.
		setBackgroundDrawable(ssld);

	}

	/**
	 * Builds the text colors as a ColorStateList. As with the background, the first matching state
	 * set wins: disabled first, then window not focused, pressed, selected, focused, and the empty
	 * set as the catch-all.
	 */
	private void setTextColorStates(String flavor) {

		ColorStateList csl;
		MAFColorPalette cp = MAFColorPalette.getInstance();

		int stateDisabled[] = new int[] { -android.R.attr.state_enabled };
		int stateDisabledNotFocused[] = new int[] { -android.R.attr.state_window_focused };
		int statePressed[] = new int[] { android.R.attr.state_pressed };
		int stateSelected[] = new int[] { android.R.attr.state_selected };
		int stateFocused[] = new int[] { android.R.attr.state_focused };
		int stateDefault[] = new int[] {};

		int[][] states = new int[][] { stateDisabled, stateDisabledNotFocused, statePressed, stateSelected, stateFocused,
				stateDefault, };

		// Colors pair with states by index: disabled uses the not-focused-not-enabled color,
		// window not focused and the default share the not-focused-enabled color, and selected and
		// focused share the focused-enabled color.
		int[] colors = new int[] { cp.getEditText_TextColor_notfocused_notenabled(flavor),
				cp.getEditText_TextColor_notfocused_enabled(flavor), cp.getEditText_TextColor_pressed(flavor),
				cp.getEditText_TextColor_focused_enabled(flavor), cp.getEditText_TextColor_focused_enabled(flavor),
				cp.getEditText_TextColor_notfocused_enabled(flavor), };

		csl = new ColorStateList(states, colors);
		setTextColor(csl);
	}

	/**
	 * Set click handler for search icon click
	 * 
	 * @param onSearchListener
	 *            <code>MAFOnSearchListener</code> search listener
	 */
	public void setOnSearchListener(MAFOnSearchListener onSearchListener) {
		// Replaces any previous listener; passing null turns off both search triggers.
		mOnSearchListener = onSearchListener;
	}

	/**
	 * Get current search click handler {@link MAFOnSearchListener} of search
	 * icon
	 * 
	 * @return <code>MAFOnSearchListener</code> search listener
	 */
	public MAFOnSearchListener getOnSearchListener() {
		return mOnSearchListener;
	}

	@Override
	public void onEditorAction(int actionCode) {
		// Fires the listener only for the search action; other action codes go straight to the
		// default handling.
		if (actionCode == EditorInfo.IME_ACTION_SEARCH) {
			if (null != mOnSearchListener) {
				mOnSearchListener.onSearch(this);
			}
		}
		// The default EditText handling runs after the listener for every action code.
		super.onEditorAction(actionCode);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap counts as an icon tap only on the initial touch-down, only when the box already
		// has focus, and only when x lies left of getCompoundPaddingLeft, which spans padding,
		// icon and icon gap; the first tap on an unfocused box only focuses it. Example: with 15
		// px left padding, a 30 px icon and a 6 px gap the limit is 51, so a touch at x = 40
		// searches while one at x = 60 does not.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isFocused() && event.getX() < getCompoundPaddingLeft()) {
			if (mOnSearchListener != null) {
				mOnSearchListener.onSearch(this);
			}
		}
		// The event is always passed on, so cursor placement and focus handling still happen after
		// a search.
		return super.onTouchEvent(event);
	}

	/**
	 * Background drawable for one state: instead of filling its rectangle it strokes a
	 * bracket-shaped underline near the bottom edge, with an optional border stroke under a base
	 * stroke. It reads the outer view's density, so it is created from an instance.
	 */
	private class EditTextShape extends ShapeDrawable {

		private int mBaseColor;
		private int mBaseLineWidth;

		private int mBorderColor;
		private int mBorderLineWidth;

		public EditTextShape(int baseLineColor, int baseLineWidth, int borderColor, int borderWidth) {
			super(new RectShape());
			this.mBaseColor = baseLineColor;
			// Both widths arrive in dp and are stored in pixels, rounded to nearest; a border
			// width of 0 dp stays 0 and turns off the border pass in onDraw.
			this.mBaseLineWidth = (int) (baseLineWidth * density + 0.5f);

			this.mBorderColor = borderColor;
			this.mBorderLineWidth = (int) (borderWidth * density + 0.5f);
		}

		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
			float w = shape.getWidth();
			float h = shape.getHeight();
			// Line height (mH, 8 dp), bottom inset (mVP, 4 dp) and side margin (mM, 4 dp), each
			// rounded to pixels.
			int mH = (int) (8 * density + 0.5f);
			int mVP = (int) (4 * density + 0.5f);
			int mM = (int) (4 * density + 0.5f);
			// Four points: down the left side, across the bottom, up the right side. The right end
			// sits at w - 2 * mM, so the right margin is twice the left. Example at density 2 with
			// w = 300 and h = 80: mH = 16, mVP = 8, mM = 8, giving (8,56), (8,72), (284,72),
			// (284,56).
			float[] points = new float[] { mM, h - mH - mVP, mM, h - mVP, w - mM * 2, h - mVP, w - mM * 2,
					h - mH - mVP };

			Path path = new Path();
			path.moveTo(points[0], points[1]);
			// Starts at index 2 because moveTo used the first pair; each step consumes one x,y
			// pair.
			for (int i = 2; i < points.length; i += 2) {
				path.lineTo(points[i], points[i + 1]);
			}

			// The paint belongs to the ShapeDrawable, so the style and settings made here carry
			// over between draws; each branch sets color and width again before stroking.
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);

			// With a border, the border is stroked first and the base line on top, so the border
			// shows only as far as it is wider than the base line: a 3 px border under a 2 px base
			// leaves half a pixel on each side. The round caps and joins set here also apply to
			// the base stroke.
			if (mBorderLineWidth != 0) {
				paint.setColor(mBorderColor);
				paint.setStrokeWidth(mBorderLineWidth);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeJoin(Paint.Join.ROUND);
				canvas.drawPath(path, paint);

				paint.setColor(mBaseColor);
				paint.setStrokeWidth(mBaseLineWidth);
				canvas.drawPath(path, paint);
			} else {
				paint.setColor(mBaseColor);
				paint.setStrokeWidth(mBaseLineWidth);
				canvas.drawPath(path, paint);
			}
		}

	}
}
