package com.sap.maf.uicontrols.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sap.maf.uicontrols.MAFColorPalette;

/** 
 * 
 * {@link} MAFDialog is based on a decorated wrapper class named "MAFDialog" that 
 * is internally based on a regular android {@link} android.app.Dialog. 
 * It offers an API to the outside world including several constructors, e.g. ones 
 * that can accept a flavor attribute in the xml layout. Using this, you can enforce 
 * the dialog to use a specific flavor -- which is exactly what imposes the color 
 * configuration from {@link} MAFColorPalette. 
 * 	
 * An example for use would be: <br>
 * 
 * <h3>Example 1:</h3>
 * {@code 
 * 	   // create a dialog supporting the OOB way 
 * 	   MAFDialog dialog = new MAFDialog(context);<br>    
 *     dialog.setContentView(R.layout.main_dialog_01);<br>
 *     dialog.setTitle(R.string.dialog_title_01);<br>
 *     dialog.setPositiveButton("Read Objects", null).show();<br>
 * 	}
 * 	
 * <h3>Example 2:</h3>
 * {@code 
 * MAFDialog dialog = new MAFDialog(activity, flavor);<br>
 * MAFDialog dialogWithAttributes = new MAFDialog(activity, attributeSet)<br>
 * where attributeSet is coming from an xml layout that applied for the flavor named
 * "your_flavor_name".
 * }
 * 		
 * OOB stands for Out Of The Box, in which case MAFDialog needs same calls as 
 * {@link} android.app.AlertDialog.Builder
 * 
 **/
public class MAFDialog extends Dialog implements View.OnClickListener{ 

	
	/** 
	 * constants - start 
	 */
	public final static int BUTTON_POSITIVE = 0; 
	public final static int BUTTON_NEGATIVE = 1; 
	public final static int BUTTON_NEUTRAL = 2;	
	/**
	 * This is static and is rewritten by every doLayout, so it holds the padding of the most
	 * recently built dialog on any screen density; for example 16 * 2.0 + 0.5 gives 32.
	 */
	public static int pad; 
	public static final int PADDING = 16; 
	
	/**
	 * View ids start at 1 because a button id of 0 to 2 never matches these; they are only unique
	 * within this dialog's own tree.
	 */
	private final int ID_MVIEW = 1; 
	private final int ID_TITLEVIEW = ID_MVIEW + 1; 
	private final int ID_HEADER = ID_TITLEVIEW + 1; 
	/**
	 * ID_SEPARATOR equals ID_HEADER + 1, so all six ids run 1 to 6 with no gaps.
	 */
	private final int ID_SEPARATOR = ID_TITLEVIEW + 2; 
	private final int ID_CONTENT = ID_TITLEVIEW + 3; 
	private final int ID_BUTTONS = ID_TITLEVIEW + 4; 
	
	protected float density; 
	
	protected final Context mContext; 
	protected AttributeSet mAttrs; 
	protected LinearLayout mView; 
	protected LinearLayout mHeaderLayout; 
	protected LinearLayout mSeparator; 
	protected RelativeLayout mContentLayout; 
	protected LinearLayout mButtonLayout;
	protected View mContentView; 
	protected MAFTextView titleView;
	
	private MAFTextView mMessage; 
	
	//	here we keep the single buttons as a link
	//	only a pointer, nothing more
	protected MAFDialogButton positiveButton = null; 
	protected MAFDialogButton negativeButton = null; 
	protected MAFDialogButton neutralButton = null; 
	
	/**
	 * This applies only if no flavor attribute is given; an AttributeSet without the attribute
	 * makes this null before doLayout runs.
	 */
	protected String mFlavor = "Default"; 
				
	/** 
	 * MAFDialog constructor
	 * @param context
	 * @param attrs a {@link} AttributeSet as obtained
	 * from an xml layout, can be null (if not needed)
	 */
	public MAFDialog(final Context context, final AttributeSet attrs){
		super(context); 
		mContext = context; 
		mAttrs = attrs; 
		// A null AttributeSet keeps "Default"; a set without the flavor attribute hands null to
		// the palette lookups.
		if (null != mAttrs){
			mFlavor = mAttrs.getAttributeValue(
					"http://schemas.sap.com/maf/2011/ux", "flavor");
		}
		// doLayout runs from the constructor, so subclass fields are not yet initialised when an
		// overriding doLayout runs.
		doLayout(mFlavor); 
	}
	
	/** 
	 * constructor supporting {@code mFlavor}
	 * @param context
	 * @param flavor a {@link} String defining the used flavor
	 */
	public MAFDialog(final Context context, final String flavor){
		super(context); 
		mContext = context; 
		// mFlavor keeps "Default" here, since only the AttributeSet constructor assigns it.
		doLayout(flavor); 
	}
	
	/** 
	 * constructor supporting default 
	 * @param context
	 */
	public MAFDialog(final Context context){
		this(context, "Default"); 
	}	
	
	/**
	 * {@code doLayout()}
	 * builds out the complete layout and sets it as the window content
	 * @param flavor a {@link} String defining the used flavor 
	 */
	protected void doLayout(final String flavor){
		//	set metrica properties
		density = mContext.getResources().getDisplayMetrics().density; 		
		// Density must be read before any scale call, because scale multiplies by it; with density
		// 0 every value above 1 would become 0.
		pad = this.scale(PADDING); 

		//	Top Level View -- all other are subviews of this one
		mView = new LinearLayout(mContext); 
		mView.setId(ID_MVIEW);
		mView.setBackgroundColor(
				MAFColorPalette.getInstance().getDialog_BackgroundColor(flavor));
		mView.setLayoutParams(
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//	add the mView header  (Platform name of "title")
		mHeaderLayout = new LinearLayout(mContext); 
		mHeaderLayout.setId(ID_HEADER);
		titleView = new MAFTextView(mContext); 
		titleView.setId(ID_TITLEVIEW);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setTextSize(
				TypedValue.COMPLEX_UNIT_SP, 
				MAFColorPalette.getInstance().getDialog_TitleTextSize(flavor));
		titleView.setTextColor(
				MAFColorPalette.getInstance().getDialog_TitleTextColor(flavor));
		mHeaderLayout.addView(titleView); 
		// This repeats the id set above and changes nothing.
		mHeaderLayout.setId(ID_HEADER);

		//	add the separator line
		mSeparator = new LinearLayout(mContext); 
		mSeparator.setId(ID_SEPARATOR);
		mSeparator.setBackgroundColor(
				MAFColorPalette.getInstance().getDialog_SeparatorLineColor(flavor));
		
		//	add the mView content area
		mContentLayout = new RelativeLayout(mContext);
		mContentLayout.setId(ID_CONTENT);
		mContentLayout.setPadding(pad, pad, pad, pad);
		mContentLayout.setBackgroundColor(
				MAFColorPalette.getInstance().getDialog_BackgroundColor(flavor));
		// The default content is a ScrollView holding the message text; setContentView later
		// replaces it, and getContentView then returns the new view.
		mContentView = new ScrollView(mContext);		
		mContentView.setLayoutParams(
			new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//	this defines how the content is used
		mMessage = new MAFTextView(mContext); 
		((ScrollView)mContentView).addView(mMessage); 
		
		mContentLayout.addView(mContentView);
		
		//	create and add the button area
		mButtonLayout = new LinearLayout(mContext); 
		mButtonLayout.setId(ID_BUTTONS);
		mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mButtonLayout.setBackgroundColor(
			MAFColorPalette.getInstance().getDialog_ButtonSeparatorLineColor(flavor));
		// The one pixel of top padding shows the bar's background as a line above the buttons.
		mButtonLayout.setPadding(0, 1, 0, 0);
		//	be empty but by default gone
		mButtonLayout.setVisibility(View.GONE);
		
		//	arrange the superior layout 
		mView.setOrientation(LinearLayout.VERTICAL);
		
		//	1.1) dialogs mView for oob
		LinearLayout.LayoutParams headerLayoutParams = 
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		mHeaderLayout.setLayoutParams(headerLayoutParams);
		//	1.2) separator
		LinearLayout.LayoutParams separatorLayoutParams = 
			new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					scale(2.0f)); 
		mSeparator.setLayoutParams(separatorLayoutParams);				
		//	2.1) dialogs content for oob
		LinearLayout.LayoutParams contentLayoutParams = 
				new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		// The weight lets the content take the spare vertical space ahead of the header and the
		// button bar, which have no weight.
		contentLayoutParams.weight = 2.0f;
		mContentLayout.setLayoutParams(contentLayoutParams);
		//	3.2) dialogs button bar for oob
		LinearLayout.LayoutParams buttonLayoutParams = 
				new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		mButtonLayout.setLayoutParams(buttonLayoutParams);
		
		//	build the hierarchy
		mView.addView(mHeaderLayout); 
		mView.addView(mSeparator);
		mView.addView(mContentLayout); 
		mView.addView(mButtonLayout); 
						
		//	finaly, set the complete mView ..
		ViewGroup vg = (ViewGroup)this.getWindow().getDecorView(); 
		vg.removeAllViews();
		vg.addView(mView); 		
	}

	/**
	 * The annotation sits in front of the Javadoc, so the Javadoc does not attach to the method.
	 */
	@Override
	/**
	 * {@code setTitle()} 
	 * @param title char sequence to set the header too
	 */	
	public void setTitle(CharSequence title){
		titleView.setText(title);
	}
		
	/** 
	 * {@code resetView()} -- internal method to reset a given view 
	 * @param view a {@link} ViewGroup view 
	 */
	private void resetView(final ViewGroup view){
		view.removeAllViews(); 
		view.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * {@code setTitle()}
	 * @param resourceId resource id specifying the string resource to show as 
	 * title in the header
	 */
	@Override
	public void setTitle(int resourceId){
		titleView.setText(
				mContext.getResources().getString(resourceId));
	}
	
	public MAFDialog setTitle(final View title){
		// This removes the built-in titleView, after which setTitle(CharSequence) and
		// setTitle(int) still write to the detached titleView, which shows nothing.
		this.resetView(mHeaderLayout); 
		mHeaderLayout.addView(title); 
		return this; 
	}
	
	public MAFDialog setMessage(CharSequence message){
		mMessage.setText(message);
		return this;
	}
	
	@Override
	/**
	 * {@code setContentView()}
	 * @param view a contentView that replaces the old content
	 */	
	public void setContentView(View view){
		// resetView also clears the padding, so a custom view sits flush unless setContentPadding
		// is called afterwards.
		resetView(mContentLayout); 
		mContentLayout.addView(view); 
		mContentView = view; 
	}
	
	@Override
	/**
	 * {@code setContentView()}
	 * @param resource
	 */
	public void setContentView(int resource){
		resetView(mContentLayout); 
		// Inflating with mContentLayout as root attaches the result straight into the content
		// area.
		getLayoutInflater().inflate(resource, mContentLayout); 
		mContentView = mContentLayout.getChildAt(0); 
	}
	
	/**
	 * {@code setContentPadding())}
	 * @param left left padding in pixels
	 * @param top top padding in pixels
	 * @param right right padding in pixels
	 * @param bottom bottom padding in pixels
	 */
	public MAFDialog setContentPadding(int left, int top, int right, int bottom){
		mContentLayout.setPadding(left, top, right, bottom);
		return this;
	}
	
	/**
	 * {@code getContentView()} 
	 * @return {@link} View a reference to the view that is in use
	 */
	public final View getContentView(){
		// This is the view most recently placed in the content area.
		return mContentView; 
	}
	
	/**
	 * {@code setSeparatorVisibility()} -- the separator is a line of high <br>directly below the above displayed header (of title string) 
	 * @param visibility ViewGroup.VISIBLE or ViewGroup.GONE
	 */
	public MAFDialog setSeparatorVisibility(final int visibility){
		mSeparator.setVisibility(visibility); 
		return this; 
	}
	
	/**
	 * {@code setTitleVisibility()} 
	 * @param visibility int value being one of LinearLayout.VISIBLE or LinearLayout.GONE
	 * defines whether the title or header section of the mView is visible
	 */
	public MAFDialog setTitleVisibility(final int visibility){
		mHeaderLayout.setVisibility(visibility); 
		return this; 
	}
		
	/**
	 * {@code setPositiveButton()} 
	 * @param text as {@link} CharSequence
	 * @param listener a {@link} OnClickListener
	 */
	public MAFDialog setPositiveButton(
			CharSequence text, final View.OnClickListener listener){
		// The lookup finds an earlier positive button by its id so that a repeated call replaces
		// it instead of adding a second one.
		View oldButton = mButtonLayout.findViewById(BUTTON_POSITIVE); 
		mButtonLayout.removeView(oldButton); 
		
		positiveButton = setButton(text, listener); 
		positiveButton.setId(BUTTON_POSITIVE); 
		// The positive button always goes to the far right, after whatever is already there.
		mButtonLayout.addView(positiveButton, mButtonLayout.getChildCount()); 
		
		readjustMargins(); 
		return this;
	}
	
	/**
	 * {@code setPositiveButton()} -- sets a resource based positive button 
	 * @param textId resource id
	 * @param listener a {@link} OnClickListener instance 
	 */
	public MAFDialog setPositiveButton(final int textId, final View.OnClickListener listener){
		return setPositiveButton(
				mContext.getResources().getString(textId), listener);
	}
	
	/**
	 * {@code setNegativeButton()}
	 * @param text
	 * @param listener
	 */
	public MAFDialog setNegativeButton(
			CharSequence text, final View.OnClickListener listener){
		View oldButton = mButtonLayout.findViewById(BUTTON_NEGATIVE);
		mButtonLayout.removeView(oldButton); 
		
		this.negativeButton = setButton(text, listener); 
		negativeButton.setId(BUTTON_NEGATIVE); 
		// The negative button always goes to the far left, at index 0.
		mButtonLayout.addView(negativeButton, 0); 
		
		readjustMargins(); 
		return this;
	}
	
	/** 
	 * {@code setNegativeButton()} -- another variant supporting resource ids
	 * @param textId a {@link} int
	 * @param listener a {@link} OnClickListener instance
	 * @return {@link} MAFDialog instance for chaining
	 */
	public MAFDialog setNegativeButton(final int textId, final View.OnClickListener listener){
		return setNegativeButton(
				mContext.getResources().getString(textId), listener); 
	}
	
	/**
	 * {@code setNeutralButton()}
	 * @param text a {@link} CharSequence
	 * @param listener a {@link} OnClickListener instance
	 */
	public MAFDialog setNeutralButton(
			CharSequence text, final View.OnClickListener listener){
		View oldButton = mButtonLayout.findViewById(BUTTON_NEUTRAL); 
		mButtonLayout.removeView(oldButton); 
		
		neutralButton = setButton(text, listener); 
		neutralButton.setId(BUTTON_NEUTRAL); 
		// Inserting one slot before the end puts the neutral button to the left of the last child;
		// with an empty bar the index is -1, which LinearLayout treats as append.
		mButtonLayout.addView(neutralButton, mButtonLayout.getChildCount() - 1); 
		
		readjustMargins(); 
		return this;
	}

	/**
	 * {@code setNeutralButton())} -- same one as above, but taking a resource string
	 * @param textId a {@link} int
	 * @param listener a {@link} OnClickListener instance
	 * @return {@link} MAFDialog instance for chaining
	 */
	public MAFDialog setNeutralButton(final int textId, final View.OnClickListener listener){
		return setNeutralButton(
				mContext.getResources().getString(textId), listener);
	}
	
	/**
	 * {@code setButton()} -- consumes a {@link} CharSequence, makes it
	 * a {@link} MAFDialogButton and makes the mButtonLayout visible
	 * @param text a {@link} CharSequence instance
	 * @param listener a click listener for this instance
	 */
	private final MAFDialogButton setButton(
			CharSequence text, final View.OnClickListener listener){
		// The dialog itself is the click listener, so every button first dismisses the dialog and
		// then calls the caller's listener.
		MAFDialogButton button = new MAFDialogButton(text, listener, this); 
		mButtonLayout.setVisibility(View.VISIBLE);
		return button;
	}

	
	/** 
	 * {@code readjustMargins()} re-arranges the layout for all buttons attached to
	 * the button list
	 */
	private void readjustMargins(){
		// Every button except the first gets a one pixel left margin, so the bar's background
		// shows through as a divider between buttons.
		int n = mButtonLayout.getChildCount(); 
		for (int i = 0; i < n; i++){
			View button = mButtonLayout.getChildAt(i); 
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
					button.getLayoutParams(); 
			if (0 == i)
				params.leftMargin = 0; 
			else 
				params.leftMargin = 1; 
			button.setLayoutParams(params); 
		}
	}
	
	/**
	 * {@code Convenience method to scaleFrom a pixel number into UI values}
	 * @param value the value provided in low-res design mode
	 * @return a value scaled according to the actual devices screen density value
	 */
	protected final int scale(final float value){
		// Values of magnitude 1 or less map to -1 or 1 instead of being scaled, which keeps
		// hairlines one pixel thick; 0 also becomes 1.
		if (Math.abs(value) <= 1){
			if (value < 0)
				return -1; 
			else 
				return 1;
		}
		// Adding 0.5 before the int cast rounds positive values, for example 48 * 1.5 + 0.5 =
		// 72.5, cut to 72.
		return (int)(value * density + 0.5f); 
	}
	
	/**
	 * Button class for internal use.
	 *
	 */
	@SuppressLint("ViewConstructor")
	private class MAFDialogButton extends Button{
		
		/**
		 * These fields use the enclosing dialog's density, so they must be initialised after
		 * doLayout has set it; field initialisers run before applyStyling.
		 */
		private int height = scale(48); 
		private int pad = scale(16); 
		/**
		 * Buttons always use the "Default" flavor, whatever flavor the dialog was built with.
		 */
		private final String flavor = "Default"; 
		private View.OnClickListener clickListener; 
		
		public MAFDialogButton(){
			super(MAFDialog.this.mContext); 
			applyStyling(); 
		}
		
		/**
		 * {@code Constructor for a MAFDialogButton}
		 * @param text
		 * @param listener
		 * @param parent
		 */
		public MAFDialogButton(final CharSequence text, final OnClickListener listener, 
				final OnClickListener parent){
			this(); 
			this.setText(text); 
			this.clickListener = listener; 
			this.setOnClickListener(parent); 
		}
		
		private void applyStyling(){
			// Width 0 with weight 1 divides the bar evenly among all buttons.
			LinearLayout.LayoutParams l = 
					new LinearLayout.LayoutParams(
						0,
						this.height); 			
			l.weight = 1.0f;
			l.leftMargin = 1;
			setLayoutParams(l);			
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 
					MAFColorPalette.getInstance().getButton_FontSize(flavor));
			setTextColor(MAFColorPalette.getInstance().
					getDialog_TitleTextColor(flavor));
			setPadding(pad, pad, pad, pad);
			setHorizontallyScrolling(true);
			
			// setting button backgrounds
			StateListDrawable backgroundDrawable = new StateListDrawable();
			// A StateListDrawable matches states in order, so focused wins over pressed and the
			// empty state set must come last as the fallback.
			backgroundDrawable.addState(
					new int[]{android.R.attr.state_focused},
					generateDrawable(
							MAFColorPalette.getInstance().
							getButtonColor_focused_enabled_start(flavor)));
			backgroundDrawable.addState(
					new int[]{android.R.attr.state_pressed},
					generateDrawable(
							MAFColorPalette.getInstance().
							getButtonColor_pressed_start(flavor)));
			backgroundDrawable.addState(
					new int[]{},
					generateDrawable(
							MAFColorPalette.getInstance().
							getDialog_BackgroundColor(flavor)));
			super.setBackgroundDrawable(backgroundDrawable);
			
			//setting the text color
			int colors[][] = { { android.R.attr.state_focused }, 
					{ android.R.attr.state_pressed }, { } };
			int textColors[] = { 
					MAFColorPalette.getInstance().
					getButton_TextColor_focused_enabled(flavor),
					MAFColorPalette.getInstance().getButton_TextColor_pressed(flavor),
					MAFColorPalette.getInstance().getDialog_TitleTextColor(flavor)};
			setTextColor(new ColorStateList(colors, textColors));
			setTypeface(MAFColorPalette.getInstance().getButton_FontType(flavor));
		}
		/**
		 * {@code Drawable generateDrawable(color) -- a convenience method}
		 * @param color an int holding the intended color value
		 * @return {@link} a Drawable instance
		 */
		private Drawable generateDrawable(final int color){
			ShapeDrawable sh = new ShapeDrawable(new RectShape()); 
			sh.getPaint().setColor(color); 
			return sh;
		}
	}

	@Override
	public void onClick(View v) {
		// The exact class match ignores clicks from any other view that has this dialog as its
		// listener.
		if (v.getClass() == MAFDialogButton.class){
			// The dialog is dismissed before the caller's listener runs, so that listener sees a
			// dialog that is already closing.
			dismiss(); 
			View.OnClickListener l = ((MAFDialogButton)v).clickListener; 
			if (l != null)
				l.onClick(v); 
		}
	}

}
