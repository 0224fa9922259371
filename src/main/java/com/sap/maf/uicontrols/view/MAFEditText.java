/*
 * An EditText whose background, text colours, hint colours, text size and typeface are read from
 * MAFColorPalette for a named flavor, with "Default" used when none is given. Each constructor
 * resolves the flavor and calls applyStyleSettings, which builds a StateListDrawable of
 * EditTextShape instances and two ColorStateLists. EditTextShape draws an open bracket along the
 * bottom edge instead of a full box. setText is overridden so text is stored without spans and
 * padding is reset on every call.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

  public class MAFEditText
  extends
  EditText {
	   	    
		public static final String		LOG_TAG						= "MAFEditText";

		/**
		 * Field initialisers run after the super constructor and before the constructor body, so
		 * density is already set when applyStyleSettings builds the shapes that use it.
		 */
		protected final float           density                          = this.getResources().getDisplayMetrics().density;
		/**
		 * Base line widths in dp for each state; EditTextShape converts them to pixels.
		 */
		private final int				mWidth_notfocused_enabled     = 1;
		private final int				mWidth_focused_enabled        = 2;
		private final int				mWidth_pressed                = 4;
		private final int				mWidth_notfocused_notenabled  = 1;
		private final int				mWidth_focused_notenabled     = 2;
		
   
	    public MAFEditText(final Context context, final AttributeSet attr) {
	    	
	    	super(context, attr);
	    	
	    	// A missing flavor attribute falls back to "Default"; a null attr set makes this call
	    	// throw a NullPointerException.
	    	String flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
	    	
	    	if (flavor==null) {
					flavor = "Default";
			}
	    	
	    	applyStyleSettings(flavor);

	     }

	    public MAFEditText(final Context context,String flavor) {
	    	
        super(context);
           
        // Both null and empty flavor map to "Default".
        if (flavor!=null && flavor.length()>0) {
			applyStyleSettings(flavor);
    	}
        else{
        	applyStyleSettings("Default");
        }
    }
	    
	    public MAFEditText(final Context context) {
	    	
	        // The empty flavor is turned into "Default" by the delegated constructor.
	        this(context,"");
	        
	    }
	    
		private void applyStyleSettings(final  String flavor ) {
			// The steps run in order inside one try, so an exception at any step leaves the later
			// settings unapplied; it is printed and logged rather than thrown.
			try {
			
				this.setBackgroundDrawableStates(flavor);
		    	
		    	// Setup text colours
				this.setTextColorStates(flavor);
				
				// Setup hint colours
				this.setHintTextColorStates(flavor);
				
				// Setup text size in density-independent pixels
				this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAFColorPalette.getInstance().getEditText_FontSize(flavor));
				
				// Setup  typeface
				this.setTypeface(MAFColorPalette.getInstance().getEditText_FontType(flavor));
	            
			} catch (final Exception e) {
				e.printStackTrace();
				MAFLogger.e(LOG_TAG, "applyStyleSettings() got exception = " + e.getMessage(), e);
			}
		}
		
		@Override
	    public void setText(final CharSequence text, final TextView.BufferType type) {	       
	        // Null becomes empty text, and copying through toString drops any spans the caller
	        // supplied.
	        final CharSequence sequence = text == null  ? ""  : text;
	        final SpannableString myText = new SpannableString(sequence.toString());	
	        super.setText(myText, type);
	        // Runs on every setText and replaces the 20, 20, 25, 20 padding set with the
	        // background by 20 px on all sides.
	        super.setPadding(20, 20, 20, 20);
	    }
	
	    
	    /**
	     * Stores the colours and converts the widths from dp to pixels with round-half-up; for
	     * example 2 dp at density 1.5 gives (int) (3.0 + 0.5) = 3 px. A border width of 0 stays 0
	     * and switches the border stroke off.
	     */
	    private class EditTextShape  extends ShapeDrawable {
	    	
	    	private int mBaseColor;
	    	private int mBorderColor;
	    	private int mBaseLineWidth;
	    	private int mBorderLineWidth;
	    	
	        public EditTextShape(final int baseLineColor, final int baseLineWidth, final int borderColor , final int borderLineWidth){
	        		    super(new RectShape());
	        		    
	        		    this.mBaseColor      = baseLineColor;
	        		    this.mBaseLineWidth  = (int)(baseLineWidth * density +0.5);
	        		    this.mBorderColor 	 = borderColor;
	        		    this.mBorderLineWidth= (int)(borderLineWidth * density +0.5);
	           
	        }


	        @Override
	        protected void onDraw(final Shape shape, final Canvas canvas, final Paint paint) {
	        	    
	        	    final float w = shape.getWidth();
			        final float h = shape.getHeight();  
	                        	           	
	            	// Bracket height, gap from the bottom edge and horizontal inset, each 8, 4 and
	            	// 4 dp converted to pixels.
	            	final int mH 		= (int)(8 *density+0.5f); //height of drawn line
	            	final int mVP 		= (int)(4 *density+0.5f); //Vertical padding
	            	final int mM		= (int)(4*density+0.5f);						
	            	
	            	// Four points: down the left side, along the bottom, up the right side. With
	            	// density 1, w = 200 and h = 50 they are (4, 38), (4, 46), (192, 46), (192,
	            	// 38); the right end is inset by twice the margin.
	            	final float[] points    = { mM,         h - mH - mVP,
	            						  		mM,         h - mVP, 
	            						  		w - mM * 2, h - mVP,
	            						  		w - mM * 2, h - mH - mVP};
	            	
	            	
	            	final Path path      = new Path();
                
	            	path.moveTo(points[0], points[1]);
	            	
	            	for (int i = 2; i < points.length; i=i+2) {
	            		path.lineTo(points[i],points[i+1]);
					}
	            	
	            	paint.setStyle(Paint.Style.STROKE);
	            	paint.setAntiAlias(true);
	            	
	                // The border is stroked first and the base line is drawn over it, so a wider
	                // border stroke shows as an edge around the base line.
	                if(this.mBorderLineWidth != 0)
	                {
		                paint.setColor(this.mBorderColor);
		                paint.setStrokeWidth(this.mBorderLineWidth);
		            	paint.setStrokeCap(Paint.Cap.ROUND);
		            	paint.setStrokeJoin(Paint.Join.ROUND);
		                
		            	canvas.drawPath(path,paint);
	                }
	                
	            	paint.setColor(this.mBaseColor);
	            	paint.setStrokeWidth(this.mBaseLineWidth);
                	canvas.drawPath(path,paint);
                	
	            
	            
	        }//end of method onDraw	 
	    }//end of class EditTextShape
	    
	    
	    /**
	     * StateListDrawable uses the first entry whose state spec matches, so the order below
	     * decides precedence. An unfocused window wins first, then pressed, focused and enabled,
	     * then plain enabled. The bare focused entry is reached only when the view is focused but
	     * disabled, and the empty spec catches every remaining case.
	     */
	    private void setBackgroundDrawableStates(final String flavor) {

	    	// Check and setup background
			 final StateListDrawable ssld = new StateListDrawable();
	
			 final MAFColorPalette cp = MAFColorPalette.getInstance();

			 ssld.addState(new int[] { -android.R.attr.state_window_focused, android.R.attr.state_enabled },
							 				 new EditTextShape(cp.getEditTextColor_notfocused_enabled(flavor),        mWidth_notfocused_enabled, 
													  		   cp.getEditTextBorderColor_notfocused_enabled(flavor),  cp.getEditTextBorderWidth_notfocused_enabled(flavor)));

			 ssld.addState(new int[] { -android.R.attr.state_window_focused, -android.R.attr.state_enabled },
							 				 new EditTextShape(cp.getEditTextColor_notfocused_notenabled(flavor),       mWidth_notfocused_notenabled, 
													  		   cp.getEditTextBorderColor_notfocused_notenabled(flavor), cp.getEditTextBorderWidth_notfocused_notenabled(flavor)));

			 ssld.addState(new int[] { android.R.attr.state_pressed },
							 				 new EditTextShape(cp.getEditTextColor_pressed(flavor),        mWidth_pressed,         
									 								 cp.getEditTextBorderColor_pressed(flavor),  cp.getEditTextBorderWidth_pressed(flavor)));

			 ssld.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled },
													 new EditTextShape(cp.getEditTextColor_focused_enabled(flavor),        mWidth_focused_enabled, 
														cp.getEditTextBorderColor_focused_enabled(flavor),                   cp.getEditTextBorderWidth_focused_enabled(flavor)));
			 								 
			 ssld.addState(new int[] { android.R.attr.state_enabled },
							  				 new EditTextShape(cp.getEditTextColor_notfocused_enabled(flavor),        mWidth_notfocused_enabled, 
												 			   cp.getEditTextBorderColor_notfocused_enabled(flavor),  cp.getEditTextBorderWidth_notfocused_enabled(flavor)));


			 ssld.addState(new int[] { android.R.attr.state_focused },
							  				 new EditTextShape(cp.getEditTextColor_focused_notenabled(flavor),       mWidth_focused_notenabled, 
												 			   cp.getEditTextBorderColor_focused_notenabled(flavor), cp.getEditTextBorderWidth_focused_notenabled(flavor)));

			 ssld.addState(new int[] {                                                       },
							  				 new EditTextShape(cp.getEditTextColor_notfocused_enabled(flavor),        mWidth_notfocused_enabled, 
												 			   cp.getEditTextBorderColor_notfocused_enabled(flavor),  cp.getEditTextBorderWidth_notfocused_enabled(flavor)));
			 

			
		    	 this.setBackgroundDrawable(ssld);
		    	 
		    	 // Pixels, not dp; setText later overrides this with 20 on every side.
		    	 super.setPadding(20, 20, 25, 20);

	    }
	    
	    @SuppressWarnings("deprecation")
		private void setTextColorStates(final String flavor) {
	    	
	    	// ColorStateList also takes the first matching spec, so disabled comes before
	    	// everything else and the empty array acts as the default.
	    	final int [] notEnabled       = new int[]{-android.R.attr.state_enabled};
			final int [] notWindowFocused = new int[]{-android.R.attr.state_window_focused};
			final int [] pressed          = new int[]{android.R.attr.state_pressed};
			final int [] selected		  = new int[]{android.R.attr.state_selected};
			final int [] focused          = new int[]{android.R.attr.state_focused};
			final int [] defColor         = new int[0];
			
			final int colorArray[][] = new int[][] { notEnabled, notWindowFocused, pressed,selected,focused,defColor };
			
			final MAFColorPalette cp = MAFColorPalette.getInstance();
			
			// Paired by position with colorArray, so both must keep the same length and order:
			// selected and focused both use the focused colour, while the window-unfocused state
			// and the default both use the enabled unfocused colour.
			final int[] colorArray2 = { 	cp.getEditText_TextColor_notfocused_notenabled(flavor),
											cp.getEditText_TextColor_notfocused_enabled(flavor),
											cp.getEditText_TextColor_pressed(flavor),
											cp.getEditText_TextColor_focused_enabled(flavor),
											cp.getEditText_TextColor_focused_enabled(flavor),
											cp.getEditText_TextColor_notfocused_enabled(flavor)
										};
			
			final ColorStateList csl = new ColorStateList(colorArray,colorArray2);

			this.setTextColor(csl);
			    
	    }
	    
	    @SuppressWarnings("deprecation")
		private void setHintTextColorStates(final String flavor) {
	    	
	    	final int [] notEnabled = new int[]{-android.R.attr.state_enabled};
			final int [] notWindowFocused = new int[]{-android.R.attr.state_window_focused};
			final int [] pressed          = new int[]{android.R.attr.state_pressed};
			final int [] selected		  = new int[]{android.R.attr.state_selected};
			final int [] focused          = new int[]{android.R.attr.state_focused};
			final int [] defColor         = new int[0];
			
			// Same state order as the text colours; the hint colours below pair with it by
			// position.
			final int colorArray[][] = new int[][] { notEnabled, notWindowFocused, pressed,selected,focused,defColor };
			
			final MAFColorPalette cp = MAFColorPalette.getInstance();
			
			final int[] colorArray2 = { 	cp.getEditText_HintTextColor_notfocused_notenabled(flavor),
											cp.getEditText_HintTextColor_notfocused_enabled(flavor),
											cp.getEditText_HintTextColor_pressed(flavor),
											cp.getEditText_HintTextColor_focused_enabled(flavor),
											cp.getEditText_HintTextColor_focused_enabled(flavor),
											cp.getEditText_HintTextColor_notfocused_enabled(flavor)
										};
			
			final ColorStateList csl = new ColorStateList(colorArray,colorArray2);

			this.setHintTextColor(csl);
			  
	    }
}
