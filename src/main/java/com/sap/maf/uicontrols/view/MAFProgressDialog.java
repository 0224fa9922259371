/*
 * Shows a progress dialog whose spinner comes from a factory-made MAFProgressBar and whose
 * platform dialog views are recolored and re-padded once the dialog is created. Each constructor
 * applies the spinner and records the display density, which scale uses to turn dp values into
 * pixels. onCreate reaches the header, title, content and lower areas of the window by fixed child
 * indices. It therefore depends on the platform dialog's view tree having exactly that shape, with
 * ViewGroups at every position it casts.
 */
package com.sap.maf.uicontrols.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.MAFUIFactory;

/**
 * A specialized Activity Indicator based on MAFProgressDialog, which can be used to indicate a pending operation which e.g. prevents user interaction than. After the operation is finished or terminated the MAFProgressDialog has to be explicitly dismissed again.
<p>
 <p><b>Example Usage</b>
 <img src="{@docRoot}../js/themes/SAPGUI/Res/MAFProgressDialog.png" alt="mafprogressdialog"/>
 * <p><b>Declaration</b>
 *<pre>
&lt;com.sap.maf.uicontrols.view.MAFProgressDialog
        android:id="@+id/MAFProgressDialog1"
        android:layout_width="wrap_content"
        android:visibility="visible"
        android:layout_height="wrap_content"
/&gt;
 *</pre>
 *
 * <p><b>Flavors</b>

<p>Style controlled by OS.

 *<p><b>Visible Areas</b>
<p>
Progressbar in center of screen
 * <p><b>Event Handling</b>
<p>
No standard events supported.
 * <p><b>Relation to other UI Controls</b>
<p>
None.
 *
 */
@Deprecated
public class MAFProgressDialog extends ProgressDialog {

    private final float density; 
	public MAFProgressDialog(Context context) {
	    super(context);
	    applyStyle();
	    density = context.getResources().getDisplayMetrics().density;  
	  }

	public MAFProgressDialog(Context context, AttributeSet attrs) {
	    super(context);
	    applyStyle();
	    density = context.getResources().getDisplayMetrics().density;  
	  }

	public MAFProgressDialog(Context context, AttributeSet attrs, int defStyle) {
	    super(context, defStyle);
	    applyStyle();
	    density = context.getResources().getDisplayMetrics().density;  
	  }

	  /**
	   * Takes only the indeterminate drawable from a factory progress bar, so the dialog's spinner
	   * matches the library's progress bar style.
	   */
	  private void applyStyle() {
	    final MAFProgressBar spb = MAFUIFactory.getInstance().getProgressBar(getContext(), android.R.attr.progressBarStyle);
	    this.setIndeterminateDrawable(spb.getIndeterminateDrawable());
	  }
	  
	  /**
	   * Rounds dp to pixels by adding 0.5 before the int cast. For example, at density 1.5,
	   * scale(1.8f) gives 2.7 + 0.5 = 3.2, so 3, while scale(-12f) gives -17.5, which the cast
	   * truncates toward zero to -17.
	   */
	  private int scale(float value) {
		  return (int) (density * value + 0.5f);
	  }
	  
	  /* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    MAFColorPalette cp = MAFColorPalette.getInstance();
	    TextView tv = (TextView) findViewById(android.R.id.message);
	    tv.setTextColor(cp.getDialog_ContentTextColor("Default"));
	    ViewGroup vg = (ViewGroup) getWindow().getDecorView();
	    ViewGroup weightedLinLay;
	    // API levels above 10 are walked one level deeper through first children than older ones
	    // before reaching the layout whose children 0, 1 and 2 are restyled below.
	    if (Build.VERSION.SDK_INT > 10) {
	      weightedLinLay = (ViewGroup)((ViewGroup) ((ViewGroup) vg.getChildAt(0)).getChildAt(0)).getChildAt(0);
	    }
	    else {
	      weightedLinLay = (ViewGroup)((ViewGroup) vg.getChildAt(0)).getChildAt(0);
	    }
	    
	    // In the header, the second child is removed, and the zero minimum height and negative
	    // bottom padding let the header shrink below its default size.
	    ViewGroup headerLayout = (ViewGroup)weightedLinLay.getChildAt(0);
	    headerLayout.removeViewAt(1);
	    headerLayout.setHorizontalFadingEdgeEnabled(false);
	    headerLayout.setPadding(scale(1.8f), scale(3.2f), 
	    		scale(1.8f), scale(-12f));
	    headerLayout.setMinimumHeight(0);
	    ViewGroup titleLayout = (ViewGroup)headerLayout.getChildAt(0);
	    titleLayout.setBackgroundColor(cp.getDialog_BackgroundColor("Default"));
	    
	    // The title row's first child is hidden, and its second child is treated as the title
	    // TextView and given the palette title color and 22 sp text.
	    titleLayout.getChildAt(0).setVisibility(View.GONE);
	    TextView dialogTitle = (TextView)titleLayout.getChildAt(1);
	    dialogTitle.setTextColor(cp.getDialog_TitleTextColor("Default"));
	    dialogTitle.setTextSize(22f);
	    titleLayout.getChildAt(1).setPadding(scale(30f), scale(16f), scale(20f), scale(16f));
	    
	    ViewGroup contentLayer = (ViewGroup)weightedLinLay.getChildAt(1);
	    contentLayer.setPadding(scale(18f), 0, scale(18f), 0);
	    // An empty LinearLayout with a 2 dp top padding and separator color becomes a thin
	    // separator strip, inserted as the content area's first child.
	    LinearLayout ll = new LinearLayout(getContext());
	    ll.setMinimumWidth(contentLayer.getWidth());
	    ll.setBackgroundColor(cp.getDialog_SeparatorLineColor("Default"));
	    
      ll.setPadding(0, scale(2f), 0, 0);
	    contentLayer.addView(ll, 0);
	    
	    ViewGroup middleLayout = (ViewGroup)((ViewGroup)weightedLinLay.getChildAt(2)).getChildAt(0);
	    // A 70 dp spacer is inserted at the top of the lower area only when that area already has
	    // children. The area's own background shows through its 2 dp top padding, giving a
	    // separator-colored line when a title exists and the plain dialog background when the
	    // title is empty.
	    if (middleLayout.getChildCount() > 0) {
	    	middleLayout.setPadding(0, scale(2f), 0, 0);
	    	LinearLayout l = new LinearLayout(getContext());
		    l.setMinimumHeight(scale(70f));
	    	l.setMinimumWidth(scale(middleLayout.getWidth()));
	    	 l.setBackgroundColor(cp.getDialog_BackgroundColor("Default"));
	    	middleLayout.addView(l, 0);
	    	if (dialogTitle.getText().length() == 0) {
	    	   middleLayout.setBackgroundColor(cp.getDialog_BackgroundColor("Default"));
	    	}
	    	else {
	    	   middleLayout.setBackgroundColor(cp.getDialog_SeparatorLineColor("Default"));

	    	}
	    }
	  }	  
}
