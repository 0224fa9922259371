/*
 * Provides a radio button whose check indicator is painted in code, with colors chosen per flavor
 * from MAFColorPalette. The constructors resolve the flavor, falling back to Default, and call
 * applyStyle. applyStyle sets the center oval, the text styling and the button drawable built by
 * getButtonDrawable. That drawable is a StateListDrawable holding one RadioButtonShape per
 * combination of pressed, checked, focused and enabled states. Each shape paints concentric layers
 * using the button's shared geometry fields centerX, centerY, maxRadius and mOval. setText adds
 * left padding equal to the indicator's width so the text never overlaps it.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * This is a specialized RadioButton implementation where each of the radio button groups are rendered inside a Group Header. e.g.:
<p>
 <p><b>Example Usage</b>
 <img src="{@docRoot}../js/themes/SAPGUI/Res/MAFRadioButton.png" alt="mafradiobutton"/>
 * <p><b>Declaration</b>
 *<pre>
&lt;com.sap.maf.uicontrols.view.MAFRadioButton
	android:layout_width="match_parent"
	android:layout_height="wrap_content"
	android:background="@drawable/radiobutton_background"
	android:text="Radio Button Text"
	 /&gt;
 *</pre>
 * <p><b>Flavors</b>
This control supports flavors.
 *<p><b>Visible Areas</b>
 Radio button including text.
 *<p><b>Activation Area</b>
<p>
The Activation area is big enough to tap on the button or text.
 * <p><b>Event Handling</b>
The following event is supported:
<ul>
<li>onCheckedChanged</li>
 </ul>
 */
public class MAFRadioButton extends RadioButton {
 
 	/**
 	 * scale reads the density again before each multiplication, so the value stays current even if
 	 * scale runs before this initializer, as overridden methods can when called from a superclass
 	 * constructor.
 	 */
 	private float density = this.getResources().getDisplayMetrics().density;
	/**
	 * Indicator geometry in pixels: circles are centred at x = 16 dp and y = 0 on the drawable's
	 * canvas, and the outer disc has radius 16 dp, so at density 2 the indicator spans x 0 to 64
	 * px.
	 */
	private final float centerX = scale(16.0f);

	private final float centerY = 0.0f;

	private final float maxRadius = scale(16.0f);

	/**
	 * Bounds of the center oval, filled in by applyStyle and shared by every RadioButtonShape of
	 * this button.
	 */
	private final RectF mOval = new RectF();

	/**
	 * Returns 1 or -1 unscaled for any value whose magnitude is at most 1; 0 also gives 1. So
	 * scale(1.0f) is a one-pixel stroke at any density, while larger values are multiplied by the
	 * density, e.g. scale(16f) at density 2 gives 32.
	 */
	private float scale(float value) {
		if (Math.abs(value)<=1) {
			if (value<0) {
				return -1.0f;
			}
			else {
				return 1.0f;
			}
		}
		density = this.getResources().getDisplayMetrics().density;
		return value * density;
	}
	
	/**
	 * @param context
	 */
	public MAFRadioButton(Context context) {
		super(context);  
		applyStyle("Default");
	}
  
	/**
	 * @param context
	 * @param attrs
	 */
	public MAFRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs); 
		// The flavor is read from the flavor attribute in the MAF namespace; when it is absent,
		// the Default palette entries are used.
		String flavor = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor==null) {
			flavor = "Default";
		}
		applyStyle(flavor);
	}
   
	/**
	 * @param context
	 * @param flavor
	 */
	public MAFRadioButton(Context context, String flavor) { 
		super(context);
		// A null or empty flavor falls back to Default, as in the other constructors.
		if (flavor==null || flavor.length()<=0) {
			applyStyle("Default");
		}
		else {
			applyStyle(flavor);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.TextView#setText(java.lang.CharSequence, android.widget.TextView.BufferType)
	 */
	
	@Override
	 public void setText(CharSequence text, TextView.BufferType type) {
		  // Null text becomes empty so that toString below has a value; the characters are then
		  // copied into a new SpannableString.
		  if (text == null) {
		   text = "";
		  }
     SpannableString myText = new SpannableString(text.toString());
        
	   super.setText(myText, type);
	   // Every call resets the padding, replacing any set earlier. The left padding scale(32f)
	   // equals centerX plus maxRadius, the indicator's width, so the text starts just after it,
	   // e.g. 64 px at density 2; top and bottom padding stay at 15 raw pixels.
	   int shift = (int) scale(32f);
     super.setPadding(shift, 15, 0, 15);

	}

	 /**
	  * Builds the indicator drawable for one flavor: each entry pairs a state combination with a
	  * RadioButtonShape holding the palette's six values for that combination.
	  */
	 public Drawable getButtonDrawable(String flavor) {
	  
	   StateListDrawable ssld = new StateListDrawable();
	   MAFColorPalette cp = MAFColorPalette.getInstance();
	   
	   // StateListDrawable uses the first entry whose state set matches, so these two pressed
	   // entries come first and take precedence over the later ones; a minus sign means the state
	   // must be absent.
	   ssld.addState(new int[] { android.R.attr.state_pressed,             -android.R.attr.state_checked},
			   new RadioButtonShape(cp.getRadioButton_BaseColor_pressed_notchecked(flavor), 
					   cp.getRadioButton_FocusColor_pressed_notchecked(flavor), 
					   cp.getRadioButton_CenterColor_pressed_notchecked(flavor), 
					   cp.getRadioButton_CenterBorderColor_pressed_notchecked(flavor),
					   cp.getRadioButton_CenterHighlight_pressed_notchecked(flavor),
					   cp.isRadioButton_FocusFilled_pressed_notchecked(flavor)));

	   ssld.addState(new int[] { android.R.attr.state_pressed,             android.R.attr.state_checked},
	    new RadioButtonShape(cp.getRadioButton_BaseColor_pressed_checked(flavor), 
			   cp.getRadioButton_FocusColor_pressed_checked(flavor), 
			   cp.getRadioButton_CenterColor_pressed_checked(flavor), 
			   cp.getRadioButton_CenterBorderColor_pressed_checked(flavor),
			   cp.getRadioButton_CenterHighlight_pressed_checked(flavor),
			   cp.isRadioButton_FocusFilled_pressed_checked(flavor)));

	   // This entry and the next seven cover each of the eight combinations of checked, focused
	   // and enabled.
	   ssld.addState(new int[] { android.R.attr.state_checked,             android.R.attr.state_focused,       
			   				android.R.attr.state_enabled},
			   				new RadioButtonShape(cp.getRadioButton_BaseColor_checked_focused_enabled(flavor), 
			   						cp.getRadioButton_FocusColor_checked_focused_enabled(flavor), 
			   						cp.getRadioButton_CenterColor_checked_focused_enabled(flavor), 
			   						cp.getRadioButton_CenterBorderColor_checked_focused_enabled(flavor),
			   						cp.getRadioButton_CenterHighlight_checked_focused_enabled(flavor),
			   						cp.isRadioButton_FocusFilled_checked_focused_enabled(flavor)));

	   ssld.addState(new int[] { android.R.attr.state_checked,             android.R.attr.state_focused,       
		-android.R.attr.state_enabled},
		new RadioButtonShape(cp.getRadioButton_BaseColor_checked_focused_notenabled(flavor), 
          cp.getRadioButton_FocusColor_checked_focused_notenabled(flavor), 
          cp.getRadioButton_CenterColor_checked_focused_notenabled(flavor), 
          cp.getRadioButton_CenterBorderColor_checked_focused_notenabled(flavor),
		  cp.getRadioButton_CenterHighlight_checked_focused_notenabled(flavor),
		  cp.isRadioButton_FocusFilled_checked_focused_notenabled(flavor)));
	   		
	   ssld.addState(new int[] { -android.R.attr.state_checked,    android.R.attr.state_focused,
		-android.R.attr.state_enabled},
		new RadioButtonShape(cp.getRadioButton_BaseColor_notchecked_focused_notenabled(flavor), 
            cp.getRadioButton_FocusColor_notchecked_focused_notenabled(flavor), 
            cp.getRadioButton_CenterColor_notchecked_focused_notenabled(flavor), 
            cp.getRadioButton_CenterBorderColor_notchecked_focused_notenabled(flavor),
			cp.getRadioButton_CenterHighlight_notchecked_focused_notenabled(flavor),
			cp.isRadioButton_FocusFilled_notchecked_focused_notenabled(flavor)));
		
	   ssld.addState(new int[] { -android.R.attr.state_checked,    android.R.attr.state_focused,
		android.R.attr.state_enabled},
		new RadioButtonShape(cp.getRadioButton_BaseColor_notchecked_focused_enabled(flavor), 
            cp.getRadioButton_FocusColor_notchecked_focused_enabled(flavor), 
            cp.getRadioButton_CenterColor_notchecked_focused_enabled(flavor), 
            cp.getRadioButton_CenterBorderColor_notchecked_focused_enabled(flavor),
			cp.getRadioButton_CenterHighlight_notchecked_focused_enabled(flavor),
			cp.isRadioButton_FocusFilled_notchecked_focused_enabled(flavor)));
		
		ssld.addState(new int[] { -android.R.attr.state_checked,   -android.R.attr.state_focused,
				android.R.attr.state_enabled},
				new RadioButtonShape(cp.getRadioButton_BaseColor_notchecked_notfocused_enabled(flavor), 
		           cp.getRadioButton_FocusColor_notchecked_notfocused_enabled(flavor), 
		           cp.getRadioButton_CenterColor_notchecked_notfocused_enabled(flavor), 
		           cp.getRadioButton_CenterBorderColor_notchecked_notfocused_enabled(flavor),
				   cp.getRadioButton_CenterHighlight_notchecked_notfocused_enabled(flavor),
				   cp.isRadioButton_FocusFilled_notchecked_notfocused_enabled(flavor)));
			
		ssld.addState(new int[] { -android.R.attr.state_checked,   -android.R.attr.state_focused,
				-android.R.attr.state_enabled},
				new RadioButtonShape(cp.getRadioButton_BaseColor_notchecked_notfocused_notenabled(flavor), 
		           cp.getRadioButton_FocusColor_notchecked_notfocused_notenabled(flavor), 
		           cp.getRadioButton_CenterColor_notchecked_notfocused_notenabled(flavor), 
		           cp.getRadioButton_CenterBorderColor_notchecked_notfocused_notenabled(flavor),
				   cp.getRadioButton_CenterHighlight_notchecked_notfocused_notenabled(flavor),
				   cp.isRadioButton_FocusFilled_notchecked_notfocused_notenabled(flavor)));
		 
		ssld.addState(new int[] { android.R.attr.state_checked,   -android.R.attr.state_focused,
				android.R.attr.state_enabled},
				new RadioButtonShape(cp.getRadioButton_BaseColor_checked_notfocused_enabled(flavor), 
		           cp.getRadioButton_FocusColor_checked_notfocused_enabled(flavor), 
		           cp.getRadioButton_CenterColor_checked_notfocused_enabled(flavor), 
		           cp.getRadioButton_CenterBorderColor_checked_notfocused_enabled(flavor),
				   cp.getRadioButton_CenterHighlight_checked_notfocused_enabled(flavor),
				   cp.isRadioButton_FocusFilled_checked_notfocused_enabled(flavor)));
			
		ssld.addState(new int[] { android.R.attr.state_checked,   -android.R.attr.state_focused,
				-android.R.attr.state_enabled},
				new RadioButtonShape(cp.getRadioButton_BaseColor_checked_notfocused_notenabled(flavor), 
		           cp.getRadioButton_FocusColor_checked_notfocused_notenabled(flavor), 
		           cp.getRadioButton_CenterColor_checked_notfocused_notenabled(flavor), 
		           cp.getRadioButton_CenterBorderColor_checked_notfocused_notenabled(flavor),
				   cp.getRadioButton_CenterHighlight_checked_notfocused_notenabled(flavor),
				   cp.isRadioButton_FocusFilled_checked_notfocused_notenabled(flavor)));
			
		// These two final entries are keyed on the checked state alone and reuse the not-focused,
		// enabled colors.
		ssld.addState(new int[] {-android.R.attr.state_checked}, 
				new RadioButtonShape(cp.getRadioButton_BaseColor_notchecked_notfocused_enabled(flavor),
		           cp.getRadioButton_FocusColor_notchecked_notfocused_enabled(flavor), 
		           cp.getRadioButton_CenterColor_notchecked_notfocused_enabled(flavor), 
		           cp.getRadioButton_CenterBorderColor_notchecked_notfocused_enabled(flavor),
				cp.getRadioButton_CenterHighlight_notchecked_notfocused_enabled(flavor),
				cp.isRadioButton_FocusFilled_notchecked_notfocused_enabled(flavor)));
			
		ssld.addState(new int[] { android.R.attr.state_checked }, 
				new RadioButtonShape(cp.getRadioButton_BaseColor_checked_notfocused_enabled(flavor), 
		           cp.getRadioButton_FocusColor_checked_notfocused_enabled(flavor), 
		           cp.getRadioButton_CenterColor_checked_notfocused_enabled(flavor), 
		           cp.getRadioButton_CenterBorderColor_checked_notfocused_enabled(flavor),
				cp.getRadioButton_CenterHighlight_checked_notfocused_enabled(flavor),
				cp.isRadioButton_FocusFilled_checked_notfocused_enabled(flavor)));
		
		
	   return ssld;
	 }

	 /**
	  * The oval spans x 12 to 20 dp and y -3 to 4 dp, so at density 2 it is (24, -6, 40, 8),
	  * centred horizontally on centerX = 32 px. It is set before the drawable is built, because
	  * every shape reads it.
	  */
	 private void applyStyle(String flavor) {
	  
		mOval.set(scale(12), scale(-3), scale(20f), scale(4f));
		this.setTextColor(MAFColorPalette.getInstance().getRadioButton_FontColor(flavor));
		setBackgroundDrawableStates(flavor);
		this.setTypeface(MAFColorPalette.getInstance().getRadioButton_FontType(flavor));
		this.setTextSize(MAFColorPalette.getInstance().getRadioButton_FontSize(flavor));
		
	 }
	 
	/**
	 * Paints the indicator for one state as layers around (centerX, centerY), from back to front,
	 * using the enclosing button's geometry fields and scale.
	 */
	private class RadioButtonShape extends ShapeDrawable {
	   final private int mBaseColor;
	   final private int mFocusColor;
	   final private int mCenterColor;
	   final private int mCenterBorderColor;
	   final private int mCenterHighlight;
	   final private boolean mFill;
	    
	   public RadioButtonShape(int baseColor, int focusColor, int centerColor, int centerBorderColor,
			   int centerHighlight, boolean fill) {  
	    super(new OvalShape());
	    this.mBaseColor = baseColor;
	    this.mFocusColor = focusColor;
	    this.mCenterColor = centerColor;
	    this.mCenterBorderColor = centerBorderColor;
	    this.mCenterHighlight = centerHighlight;
	    this.mFill = fill;
	   }

	   @Override
	   protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
	    paint.setAntiAlias(true);
	    
	    // Focus layer: a filled disc of radius maxRadius when mFill is set, otherwise a one-pixel
	    // ring of radius 11 dp in the same focus color.
	    if (this.mFill) {
	    	paint.setStyle(Paint.Style.FILL); 
	    	paint.setColor(this.mFocusColor); 
	    	canvas.drawCircle(centerX, centerY, maxRadius, paint);
	    }
	    else {
	    	paint.setStyle(Paint.Style.STROKE);
	    	paint.setStrokeWidth(scale(1.0f));  
	    	paint.setColor(this.mFocusColor);
	    	canvas.drawCircle(centerX, centerY, scale(11.0f), paint);
	    }
	    
	    // A color value of 0 skips its layer. The layers are a center border disc of radius 6 dp,
	    // then a highlight disc of 4 dp, then the mOval fill, each drawn over the previous one.
	    if (this.mCenterBorderColor!=0) {
	    	paint.setStyle(Paint.Style.FILL); 
	    	paint.setColor(this.mCenterBorderColor); 
	    	canvas.drawCircle(centerX, centerY, scale(6.0f), paint);	    	
	    }
	    
	    if (this.mCenterHighlight!=0) {
	    	paint.setStyle(Paint.Style.FILL); 
	    	paint.setColor(this.mCenterHighlight); 
	    	canvas.drawCircle(centerX, centerY, scale(4f), paint);	    	
	    }	   

	    if (this.mCenterColor!=0) {
	    	paint.setStyle(Paint.Style.FILL); 
	    	paint.setColor(this.mCenterColor); 
	    	canvas.drawOval(mOval, paint); 
	    }
	    
    	// The base ring of radius 9 dp is drawn last, so no other layer covers it.
    	paint.setStyle(Paint.Style.STROKE);
    	paint.setStrokeWidth(scale(1.0f));  
    	paint.setColor(this.mBaseColor);
    	canvas.drawCircle(centerX, centerY, scale(9.0f), paint);

	   }
	  }  


	/**
	 * Installs the state list as the button's indicator drawable through setButtonDrawable, not as
	 * the view background.
	 */
	private void setBackgroundDrawableStates(String flavor) {
	   Drawable d = getButtonDrawable(flavor);
	   setButtonDrawable(d);
	 }
	}
