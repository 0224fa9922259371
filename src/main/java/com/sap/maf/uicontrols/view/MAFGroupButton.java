/*
 * Draws a segmented control: a horizontal LinearLayout whose background is painted by hand in
 * draw() as stacked rounded rectangles with vertical separator lines, while the child
 * MAFGroupButtonItem buttons draw on top of it through super.draw. setButtons stores a list and
 * adds each item as a child. Each item picks its fill, border and text color from the palette
 * according to its pressed, focused, enabled and window-focus state. The group's flavor string
 * reaches each item through the enclosing instance and selects every color looked up in
 * MAFColorPalette, while the layout's own background stays fully transparent.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>MAFGroupButton</code> is a custom view that provides an alternative to the radio buttons appearance with 
 * toogle behavior.
 * This also provides a group button container for <code>MAFGroupButtonItem</code>
 * 
 */
public class MAFGroupButton extends LinearLayout  {
	/**
     * Support different flavors.
     */
	private String flavor = "Default";
	
	/**
	 * Palette singleton; every lookup passes the current flavor, so the same palette yields
	 * different colors per flavor.
	 */
	private final MAFColorPalette cp = MAFColorPalette.getInstance();
	
	/**
     * List of buttons for the grouping.
     */
    private List<MAFGroupButtonItem> mButtonList;
    
    /**
     * Pixel-per-dp factor used by scale(); it is read during field initialisation, which runs
     * after the LinearLayout constructor has set up the resources that getResources returns.
     */
    private final float density = getResources().getDisplayMetrics().density;
	
    /**
	 * Creates a new instance of an <code>MAFGroupButton</code>,
	 * 
	 * @param context
	 */
	public MAFGroupButton(Context context) {
		// Delegates to the String constructor with flavor "Default"; this class has no setter, so
		// the flavor stays fixed for the view's lifetime.
		this(context, "Default");
	}
	
	/**
	 * Creates a new instance of an <code>MAFGroupButton</code>,
	 * if the attribute provided is containing the flavor
	 * 
	 * @param context
	 * @param attr
	 */
	public MAFGroupButton(Context context , AttributeSet attr){
		super(context, attr);
		// attr must be non-null because it is dereferenced directly; when the attribute is absent
		// from this namespace the field keeps "Default".
		String fv = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (fv != null) {
			flavor = fv;
		}
		
		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		this.setBackgroundDrawable(getCustomBackground());
	}
	
	/**
	 * Create a new instance of <code>MAFGroupButtons</code> with the key
	 * specfied as String
	 * @param context
	 * @param key
	 */
	public MAFGroupButton(Context context , String key){
		super(context);
		flavor = key;
			
		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		this.setBackgroundDrawable(getCustomBackground());
	}
	
	private int scale(float value){
		// Adds 0.5 before truncating, which rounds positive values to the nearest pixel; at
		// density 1.5, scale(2) gives (int)3.5 = 3 and scale(22) gives (int)33.5 = 33.
		return (int)(value * density + 0.5f);
	}
    
	@Override
	public void draw(Canvas canvas) {
		int numOfChild = this.getChildCount();

		Paint paint = new Paint();

		int left = -1;
		int right = 0;
		// Holds the left edge of every child except the first; each becomes the x position of a
		// separator between two adjacent buttons.
		ArrayList<Integer> separatorList = new ArrayList<Integer>();
		for (int i = 0; i < numOfChild; i++) {
			View childView = this.getChildAt(i);
			if (left == 0) {
				left = childView.getLeft();
			}
			right = childView.getRight();
			
			if (i!=0) {
				Integer coordinates = childView.getLeft();
				separatorList.add(coordinates);
			}
		}
		
		// Main fill, inset 12 px horizontally and 11 px vertically; these offsets are raw pixels,
		// not scaled by density.
		RectF background = new RectF(left + 12, 11, right -12, this.getHeight() - 11);
		
		float radiusShadowPx = TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						4,
						this.getResources().getDisplayMetrics());
		float radiusPx = TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						4,
						this.getResources().getDisplayMetrics());
		
		// The shadows share the fill's left inset but reach 5 px further right; tShadow starts 2
		// px higher and bShadow ends 4 px lower than the fill, so after layering a thin band of
		// each color shows around it.
		RectF shadow = new RectF(left  + 12, 11, right  - 7, this.getHeight() - 9);
		RectF bShadow = new RectF(left + 12, 11, right - 7, this.getHeight() - 7);
		RectF tShadow = new RectF(left + 12, 9, right - 7, this.getHeight() - 11);

		// Painted back to front: top shadow, bottom shadow, fixed grey shadow, then the fill, so
		// each later rectangle covers most of the earlier ones.
		paint.setColor(cp.getButtonColor_notfocused_enabled_tShadow(flavor));

		paint.setStyle(Style.FILL_AND_STROKE);
		canvas.drawRoundRect(tShadow, radiusShadowPx, radiusShadowPx, paint);

		paint.setColor(cp.getButtonColor_notfocused_enabled_bShadow(flavor));
		paint.setStyle(Style.FILL_AND_STROKE);
		canvas.drawRoundRect(bShadow, radiusShadowPx, radiusShadowPx, paint);

		paint.setColor(Color.parseColor("#ff999999"));
		paint.setStyle(Style.FILL_AND_STROKE);
		canvas.drawRoundRect(shadow, radiusShadowPx, radiusShadowPx, paint);
		
		paint.setColor(cp.getButtonColor_notfocused_enabled_start(flavor)); 			
		paint.setStyle(Style.FILL_AND_STROKE);
		canvas.drawRoundRect(background, radiusPx, radiusPx, paint);
		
		paint.setStyle(Style.STROKE);
		paint.setColor(cp.getGroupButton_separator_color(flavor));
		paint.setStrokeWidth(scale(2));
		
		final int noOf4p = 22;
		// bheight is half the height left after reserving 22 dp; each separator runs from bheight
		// plus a quarter of it below the top to the same distance above the bottom, with integer
		// division. Example: height 100 px at density 2 gives scale(22) = 44, bheight = 28, 28/4 =
		// 7, so the line spans y 35 to 65.
		final Integer bheight = (this.getHeight() - scale(noOf4p))/2;
		for(Integer coordinate : separatorList){
			canvas.drawLine(coordinate, (bheight/4) + bheight, coordinate, this.getHeight() -  bheight - (bheight/4), paint);	
		}
		
		// Called last so the child buttons are drawn over the painted background and separators
		// instead of beneath them.
		super.draw(canvas);
	}
    
    /**
     * Set the buttons to be put in this group.
     * 
     * @param buttonList A list of buttons to add to this ButtonGroup
     */
    public void setButtons(List<MAFGroupButtonItem> buttonList)
    {
        // Children added by earlier calls are not removed, and the list must be non-null because
        // addButtons iterates it.
        mButtonList = buttonList;
        this.setBackgroundDrawable(getCustomBackground());
        addButtons();
    }

    /* Transparent Background */
    @SuppressWarnings("deprecation")
	private Drawable getCustomBackground() 
    {
        // Both layers are transparent, so nothing is painted; the 4 px padding on the first layer
        // becomes padding of the layered drawable.
        ShapeDrawable transparentBG = new ShapeDrawable(new RectShape());
        transparentBG.getPaint().setColor(Color.TRANSPARENT);
        transparentBG.setPadding(4, 4, 4, 4);
        GradientDrawable gd = new GradientDrawable(
                Orientation.TOP_BOTTOM, 
                new int[] {Color.TRANSPARENT, Color.TRANSPARENT});
        LayerDrawable ld = new LayerDrawable(new Drawable[] {transparentBG, gd});                
        
        return ld;
    }
    
    private void addButtons() 
    {
        for(MAFGroupButtonItem sgbi : mButtonList)
        {
            addView(sgbi);
        }
    }
    
    /**
     * <code>MAFGroupButtonItem</code> is a custom button which uses different backgrounds and text colors
     * depending on its state. It is meant to be added to an <code>MAFGroupButton</code>.
     */
    public class MAFGroupButtonItem extends MAFButton  
    {    	
    	private static final String LOG_TAG = "MAFGroupButtonItem";
    	
        /**
         * Total inset in pixels from the button edge to its fill; generateDrawable splits it
         * between an outer gap and the border ring.
         */
        private final int mBorder_width_outer = 7;
        private final int mBorder_width_inner = 3;
    	
        /**
         * Inner, non-static class: each item needs an enclosing MAFGroupButton, whose flavor and
         * scale() it uses.
         */
        public MAFGroupButtonItem(Context context) 
        {
            super(context, 0);
            
            // A failure while building the state drawables or colors is logged, and the item is
            // still created.
            try {
            	setBackgroundDrawableStates();
	            setTextColorStates();   
            } catch(Exception e) {
            	e.printStackTrace();
            	// Add log to logger.
            	MAFLogger.e(LOG_TAG, "MAFGroupButtonItem() thrown excpetion = "+e.getMessage(),e);
            }
	        
            /*
             * Padding is specified in pixels for Android, which typically don't
             * scale. To acheive the same physical size across phones we need to
             * scale these values depending on the pixel density. 
             */
            final int paddingY = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics())).intValue();
            // Both values are truncated by intValue rather than rounded; at density 1.5, 6 dp
            // gives 9 px and 12 dp gives 18 px.
            final int paddingX = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics())).intValue();
        	super.setPadding(paddingX,paddingY,paddingX,paddingY);
        }
        
        private LayerDrawable generateDrawable(int color, int borderColor, int borderWidth){
        	GradientDrawable selectionBG = null;
            ShapeDrawable selTransparent = null;
            int borderDiff = 0;
            
            // A zero border color or a zero width selects the plain two-layer form with no ring.
            if(borderColor != 0 && borderWidth != 0){
            	// LayerDrawable insets each layer by the padding of the layers before it, so the
            	// border layer sits borderDiff in and the fill sits borderDiff plus (outer minus
            	// borderDiff), 7 px, in, leaving a ring of scale(borderWidth) px. Example at
            	// density 1 with width 3: borderDiff = 4, ring from 4 px to 7 px in, 3 px wide.
            	borderDiff = mBorder_width_outer - MAFGroupButton.this.scale(borderWidth);
            	selTransparent = new ShapeDrawable(new RectShape());
	            selTransparent.getPaint().setColor(Color.TRANSPARENT);
	            selTransparent.setPadding(borderDiff, borderDiff, borderDiff, borderDiff);
	            
	            selectionBG = new GradientDrawable(
		                Orientation.TOP_BOTTOM, 
		                new int[] {borderColor, borderColor});
	            
	            float radiusPx = TypedValue
	    				.applyDimension(
	    						TypedValue.COMPLEX_UNIT_DIP,
	    						2,
	    						getResources().getDisplayMetrics());
	            selectionBG.setCornerRadius(radiusPx);
            }
            
            /**
             * Transparent drawable, which acts as a border when the background color
             * is different.
             */
            ShapeDrawable transparentBG = new ShapeDrawable(new RectShape());
            transparentBG.getPaint().setColor(Color.TRANSPARENT);
            // Without a border borderDiff is 0, so the fill is inset the full 7 px on every side.
            transparentBG.setPadding(mBorder_width_outer-borderDiff, mBorder_width_outer-borderDiff, mBorder_width_outer-borderDiff, mBorder_width_outer-borderDiff);
                
            GradientDrawable ngd = new GradientDrawable(
                Orientation.TOP_BOTTOM, 
                new int[] {color,color});
            ngd.setCornerRadius(mBorder_width_inner); // 3

            LayerDrawable ld;
            if(borderColor != 0 && borderWidth != 0)
                ld= new LayerDrawable(new Drawable[] {selTransparent ,selectionBG, transparentBG, ngd});
            else
                ld= new LayerDrawable(new Drawable[] {transparentBG, ngd});
        	
        	return ld;
        }

        @SuppressWarnings("deprecation")
		private void setBackgroundDrawableStates()
        {
            // StateListDrawable uses the first entry whose states all match, so order sets
            // precedence: the window-unfocused entries come first, pressed only applies while the
            // window has focus, and the empty set last catches the rest. Example: pressed and
            // enabled in a focused window skips the first two entries and gets the pressed fill
            // with a border of width mBorder_width_outer.
            StateListDrawable ssld = new StateListDrawable();
            
            final MAFColorPalette cp = MAFColorPalette.getInstance();
            ssld.addState(new int[]{-android.R.attr.state_window_focused, android.R.attr.state_enabled},       
              generateDrawable(cp.getButtonColor_notfocused_enabled_start(MAFGroupButton.this.flavor),0, 0));
            ssld.addState(new int[] {-android.R.attr.state_window_focused,-android.R.attr.state_enabled},
              generateDrawable(cp.getButtonColor_notfocused_notenabled_start(MAFGroupButton.this.flavor),0, 0));
            ssld.addState(new int[] {android.R.attr.state_pressed},
              generateDrawable(cp.getButtonColor_pressed_start(MAFGroupButton.this.flavor), cp.getButtonColor_pressed_border(MAFGroupButton.this.flavor), mBorder_width_outer));
            ssld.addState(new int[] {android.R.attr.state_focused,android.R.attr.state_enabled},
              generateDrawable(cp.getButtonColor_focused_enabled_start(MAFGroupButton.this.flavor), cp.getButtonColor_focused_enabled_border(MAFGroupButton.this.flavor), mBorder_width_inner));
            ssld.addState(new int[] {android.R.attr.state_focused,-android.R.attr.state_enabled},
              generateDrawable(cp.getButtonColor_focused_notenabled_start(MAFGroupButton.this.flavor), cp.getButtonColor_focused_notenabled_border(MAFGroupButton.this.flavor), mBorder_width_inner));
            ssld.addState(new int[] {android.R.attr.state_enabled},
              generateDrawable(cp.getButtonColor_notfocused_enabled_start(MAFGroupButton.this.flavor), 0, 0));
            ssld.addState(new int[] {},
              generateDrawable(cp.getButtonColor_notfocused_notenabled_start(MAFGroupButton.this.flavor), 0, 0));
            
            
            // Setting a background also applies the drawable's padding to the view; the
            // constructor sets its own padding afterwards, replacing it.
            setBackgroundDrawable(ssld);
        }
        
        private void setTextColorStates()
        {
            // Set text color.
            final int[] pressed = new int[]{android.R.attr.state_pressed};
            final int[] defColor = new int[]{};
            // Rows pair with colorArray by index and ColorStateList returns the color of the first
            // matching row, so pressed is tested before the focused rows and the empty last row is
            // the default.
            final int[][] stateArray = new int[][] { 
		          new int[] {-android.R.attr.state_enabled,-android.R.attr.state_focused}, 
		          new int[] {-android.R.attr.state_enabled,-android.R.attr.state_focused}, 
		          pressed,
		          new int[] {-android.R.attr.state_enabled,android.R.attr.state_focused},
		          new int[] {android.R.attr.state_enabled,android.R.attr.state_focused},
		          defColor
            };             
            
            final MAFColorPalette cp = MAFColorPalette.getInstance();
            
            final int[] colorArray = new int[] {
            	cp.getButton_TextColor_notfocused_enabled(MAFGroupButton.this.flavor),
            	cp.getButton_TextColor_notfocused_notenabled(MAFGroupButton.this.flavor),
            	cp.getButton_TextColor_pressed(MAFGroupButton.this.flavor),
            	cp.getButton_TextColor_focused_notenabled(MAFGroupButton.this.flavor),
            	cp.getButton_TextColor_focused_enabled(MAFGroupButton.this.flavor),
            	cp.getButton_TextColor_notfocused_enabled(MAFGroupButton.this.flavor),
            }; 
                        
            @SuppressWarnings("deprecation")
			ColorStateList csl = new ColorStateList(stateArray, colorArray);
            setTextColor(csl);
        }
    }
}
