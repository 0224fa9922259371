/*
 * Builds a dialog that hides the inherited title and separator and shows a padded LinearLayout
 * holding a progress bar and a text label. Every constructor funnels into the three-argument one,
 * which stores context, flavor and the indeterminate flag before init builds the views, so the
 * flag given at construction fixes the bar style and the layout orientation. setMessage fills the
 * label and, for a determinate bar, widens the content to the measured title width. The progress
 * methods forward to the wrapped bar, and the static show factories construct a dialog, reveal the
 * title only for a non-empty title, set the message, then either show it or return it unshown with
 * cancel settings applied.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class MAFDialogWithProgressBar extends MAFDialog {
    	
    private LinearLayout contView;
    private Context context;
    private MAFTextView label;
    private ProgressBar progressBar;
    /**
     * Assigned by the constructor before init runs, so its value there picks the bar style;
     * setIndeterminate later only changes what isIndeterminate and setMessage read, and the bar
     * already built is kept.
     */
    private boolean indeterminate=true;
    /**
     * Passed straight to setPadding and to the width sum in setMessage, so it is raw pixels and is
     * not scaled by screen density.
     */
    private int pad = 16;
    private String flavor;
    	
    	/**
    	 * The fields must be set before init because init reads context, flavor and indeterminate
    	 * to build the views.
    	 */
    	public MAFDialogWithProgressBar(Context context, String flavor, boolean indeterminate) {
    		super(context);
    		this.context=context; 
    		this.flavor = flavor;
    		this.indeterminate = indeterminate;
    		init();
    	}
    	
		public MAFDialogWithProgressBar(Context context) {
			this(context,"Default",true);
        }
		
		public MAFDialogWithProgressBar(Context context, String flavor) {
			this(context,flavor,true);
         			
		}
		
		public MAFDialogWithProgressBar(Context context,boolean indeterminate) {
			this(context,"Default",indeterminate);
         			
		}
	        	
	
    	
    private void init(){   			
    	// Title and separator start hidden; the show factories make them visible again only when a
    	// non-empty title is passed.
    	setSeparatorVisibility(View.GONE);
    	setTitleVisibility(View.GONE);
    	
    	contView= new LinearLayout(context);
    	RelativeLayout.LayoutParams cv_lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	contView.setLayoutParams(cv_lps);
    	contView.setPadding(pad, pad, pad, pad);
    	
    	// Indeterminate gives a horizontal row with a spinning bar and the label to its right;
    	// otherwise a vertical stack with a horizontal bar above the label.
    	if (indeterminate) {
    		contView.setOrientation(LinearLayout.HORIZONTAL);
    		progressBar=new MAFProgressBar(context,android.R.attr.progressBarStyle,flavor);
    	}
    	else {
    		contView.setOrientation(LinearLayout.VERTICAL);
    		progressBar=new MAFProgressBar(context,android.R.attr.progressBarStyleHorizontal,flavor);
    		// FILL_PARENT lets the horizontal bar stretch over the content width, which setMessage
    		// may enlarge to match the title.
    		ViewGroup.LayoutParams pb_lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        	progressBar.setLayoutParams(pb_lps);
    	}
    	
    	contView.addView(progressBar);
    	
    	label = new MAFTextView(context);
    	// Full height plus CENTER_VERTICAL keeps the text vertically centred beside the spinner in
    	// the horizontal row.
    	ViewGroup.LayoutParams lab_lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT);
        label.setLayoutParams(lab_lps);
               
        if (indeterminate) {
        	// Left padding only in the horizontal row, to separate the text from the spinner.
        	label.setPadding(pad, 0, 0, 0);
        }
        label.setGravity(Gravity.CENTER_VERTICAL);
        contView.addView(label);
        
    	 
    	setContentView(contView);
    }
 
    
    /**
     * Measures the title and the new label text in pixels with each view's own Paint. Only for a
     * determinate bar, and only when the title is wider, the content width is fixed to the title
     * width plus padding on both sides; for example a 300 px title and a 180 px message give 300 +
     * 2 * 16 = 332 px. Otherwise the content keeps its current layout params.
     */
    @Override
    public MAFDialogWithProgressBar setMessage(CharSequence message) {
    	label.setText(message);
    	Paint tPaint  = titleView.getPaint();
    	int  tLength  = (int) tPaint.measureText(titleView.getText().toString());
    	Paint lPaint  = label.getPaint();
    	int  lLength  = (int) lPaint.measureText(label.getText().toString());
    	if (!indeterminate && tLength > lLength) {
    		RelativeLayout.LayoutParams cv_lps = new RelativeLayout.LayoutParams(tLength+2*pad,RelativeLayout.LayoutParams.WRAP_CONTENT);
    		contView.setLayoutParams(cv_lps);
    		contView.requestLayout();
    	}
        return this;
    }
	
	//Methods from  @ProgressBar     
	    public int getMax() {
	    	return progressBar.getMax();
	    }

	    public int getProgress() {
	        return progressBar.getProgress();
	    }

	    public int getSecondaryProgress() {
	        return progressBar.getSecondaryProgress();
	    }

	    public void incrementProgressBy(int diff) {
	    	progressBar.incrementProgressBy(diff);
	    }

	    public void incrementSecondaryProgressBy(int diff) {
	    	progressBar.incrementSecondaryProgressBy(diff);
	    }

	   	    
	    public boolean isIndeterminate() {
	        return indeterminate;
	    }
	    
	    public void setIndeterminate(boolean indeterminate) {
	        // Only the stored flag changes; the bar built in init keeps its style.
	        this.indeterminate = indeterminate;
	    }
	    
	    public void setIndeterminateDrawable(Drawable d) {
	    	progressBar.setIndeterminateDrawable(d);
	    }
	    
	        
	    
	    public void setMax(int max) {
	    	progressBar.setMax(max);
	    }
	    
	    
	    public void setProgress(int value) {
	    	// Invalidating forces a redraw so the new value appears at once.
	    	progressBar.setProgress(value);
	    	progressBar.invalidate();
	    }
	    
	    public void setProgressDrawable(Drawable d) {
	    	progressBar.setProgressDrawable(d);
	    }
	    		
	    public void setSecondaryProgress(int secondaryProgress) {
	    	progressBar.setSecondaryProgress(secondaryProgress);
	    	progressBar.invalidate();
	    }    	
	
	    
	    /**
	     * Creates and displays a ProgressDialog. 
	     * 
	     * @param context
	     * @param title
	     * @param message
	     * 
	     * @return the new ProgressDialog object
	     * @see MAFDialogWithProgressBar
	     */
	    public static MAFDialogWithProgressBar show(Context context, CharSequence title, CharSequence message) {
					
			// Default flavor and indeterminate spinner.
			MAFDialogWithProgressBar pd = new MAFDialogWithProgressBar(context);
			// A null or empty title leaves the title and separator hidden as init set them.
			if (title != null &&  title.length()>0) {
				pd.setTitle(title);
				pd.setTitleVisibility(View.VISIBLE);
				pd.setSeparatorVisibility(View.VISIBLE);
			}
			
			// The title is set first so setMessage measures it when sizing a determinate dialog.
			pd.setMessage(message);
			pd.show();
			return pd;
		}
		
	    /**
	     * Creates and displays a ProgressDialog of style parameter. 
	     *   
	     * @param context
	     * @param title
	     * @param message
	     * @param indeterminate
	     * 
	     * @return the new ProgressDialog object
	     * @see MAFDialogWithProgressBar
	     */
	    public static MAFDialogWithProgressBar show(Context context, CharSequence title,
	            						 CharSequence message, boolean indeterminate) {
	    	MAFDialogWithProgressBar pd = new MAFDialogWithProgressBar(context,indeterminate);
			if (title != null && title.length()>0) {
				pd.setTitle(title);
				pd.setTitleVisibility(View.VISIBLE);
				pd.setSeparatorVisibility(View.VISIBLE);
			}
			
			pd.setMessage(message);
			pd.show();
			return pd;
	    }
	    
	    /**
	     * Creates a ProgressDialog of style parameter without displaying it.
	     *   
	     * @param context
	     * @param title
	     * @param message
	     * @param indeterminate
	     * @param cancelable
	     * 
	     * @return the new ProgressDialog object
	     * @see MAFDialogWithProgressBar
	     */
	    public static MAFDialogWithProgressBar show(Context context, CharSequence title,
	            						 CharSequence message, boolean indeterminate,
	            						 boolean cancelable) {
	    	// This overload does not call show(); the caller must show the returned dialog.
	    	MAFDialogWithProgressBar pd = new MAFDialogWithProgressBar(context,indeterminate);
			if (title != null && title.length()>0) {
				pd.setTitle(title);
				pd.setTitleVisibility(View.VISIBLE);
				pd.setSeparatorVisibility(View.VISIBLE);
			}
			
			pd.setMessage(message);
			pd.setCancelable(cancelable);
			return pd;		
	    }
	    
	    /**
	     * Creates a ProgressDialog of style parameter without displaying it.
	     *   
	     * @param context
	     * @param title
	     * @param message
	     * @param indeterminate
	     * @param cancelable
	     * @param cancelListener
	     * 
	     * @return the new ProgressDialog object
	     * @see MAFDialogWithProgressBar
	     */
	    public static MAFDialogWithProgressBar show(Context context, 
				CharSequence title, CharSequence message,
				boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
	    	// Like the five-argument overload, this returns the dialog unshown, here with the
	    	// cancel listener attached.
	    	MAFDialogWithProgressBar pd = new MAFDialogWithProgressBar(context,indeterminate);
			if (title != null && title.length()>0) {
				pd.setTitle(title);
				pd.setTitleVisibility(View.VISIBLE);
				pd.setSeparatorVisibility(View.VISIBLE);
			}
			
			pd.setMessage(message);
			pd.setCancelable(cancelable);
			pd.setOnCancelListener(cancelListener);
			return pd;
    }
}
