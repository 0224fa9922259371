package com.sap.maf.uicontrols.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.utilities.logger.MAFLogger;

/**
 * @deprecated Should not be use any more.<br>
 * Use the {@link com.sap.maf.uicontrols.view.MAFDialog} instead.<br><br>
 * <br><b>How to use</b><br>
 * <pre>
 * {@code
 * MAFDialog dialog = new MAFDialog(context) 
 * }
 * </pre>
 * <br> - Create a title in the way you want.<br>
 * <br> - Create a body/message in the way you want.
 * <br> - Add buttons.<br>
 * <br> - Add listeners.<br>
 * <br> - When ready, show the dialog.<br>
 * <br>
 * @see com.sap.maf.uicontrols.view.MAFDialog Use the MAFDialog instead
 *
 */
@Deprecated
public class MAFDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnShowListener {
	/**
	 * Identifier for single choice
	 */
	protected final static int CHOICE_MODE_SINGLE = 0;
	/**
	 * Identifier for multi choice
	 */
	protected final static int CHOICE_MODE_MULTIPLE = 1;
	/**
	 * Tag used for logging
	 */
	public final static String LOG_TAG = "MAFDialogBuilder";

	/**
	 * The AlertDialog object created in the create method
	 */
	private AlertDialog lastCreatedDialog;
	private final float density;
	private Context mContext;
	/**
	 * The choice mode parameter.
	 * Defines if the dialog is a single choice or a multi choice.
	 */
	private int choiceMode = CHOICE_MODE_SINGLE;

	/**
	 * Constructor for the MAFDialogBuilder class.
	 * @param context the current context
	 * @deprecated Use {@link MAFDialog#MAFDialog(Context)} instead
	 * @see com.sap.maf.uicontrols.view.MAFDialog
	 */
	@Deprecated
	public MAFDialogBuilder(Context context) {
		super(context);
		mContext = context;
		density = context.getResources().getDisplayMetrics().density; 
		// An empty adapter is set from the start, so the platform builds its list layout even when
		// no items are added.
		setAdapter(new DialogAdapter(context, 0,"Default"), null);
	}
	
	/**
	 * Create the dialog and set the OnShowListener
	 * @return the custom AlertDialog.
	 * @deprecated Use {@link MAFDialog} instead
	 */
	@Deprecated
	@Override
	public AlertDialog create() {
		AlertDialog tempDialog = super.create();
		// Only the dialog from the most recent create is styled; onShow ignores dialogs created
		// earlier by this builder.
		lastCreatedDialog = tempDialog;
		lastCreatedDialog.setOnShowListener(this);

		return (tempDialog);
	}
	
	/**
	 * Convenience method to scaleFrom a pixel number into UI values
	 * 
	 * @param value the value provided in low-res design mode
	 * @return a value scaled according to the actual devices screen density value
	 */
	private int scale(final float value){
		return (int)(value * density + 0.5f); 
	}



	/**
	 * @deprecated Use {@link MAFDialog} instead
	 * @see com.sap.maf.uicontrols.view.MAFDialog
	 */
	@Deprecated
	@Override
	public void onShow(DialogInterface dialog) {
		// Styling happens on show because the platform's view tree only exists once the window is
		// shown.
		if(dialog instanceof AlertDialog && (dialog.equals(lastCreatedDialog))) {
			
			
			AlertDialog aDialog = (AlertDialog) dialog;
			try {
				// colorizeDialog walks the platform's internal child indices and casts them, so
				// any layout change throws; the exception is logged and the dialog stays unstyled.
				colorizeDialog(aDialog, null);
			} catch (Exception e) {
				e.printStackTrace();
				MAFLogger.e(LOG_TAG, "colorizeDialog() got exception = "+e.getMessage(), 
						e);
			}
		}
	}

	/**
	 * @deprecated Use {@link MAFDialog} instead
	 */
	@Deprecated
	@Override
	public AlertDialog.Builder setMultiChoiceItems(int p_itemsId,
			boolean[] p_checkedItemsw,
			android.content.DialogInterface.OnMultiChoiceClickListener p_listener) {
		// Multi choice only switches the flag; the list keeps the platform adapter, and the items
		// are coloured in colorizeDialog.
		choiceMode = CHOICE_MODE_MULTIPLE;
		return (super.setMultiChoiceItems(p_itemsId, p_checkedItemsw, p_listener));
	}
	
	/**
	 * @deprecated Use {@link MAFDialog} instead
	 */
	@Deprecated
	@Override
	public AlertDialog.Builder setMultiChoiceItems(Cursor p_cursor,
			String p_isCheckedColumn, String p_labelColumn,
			DialogInterface.OnMultiChoiceClickListener p_listener) {
		choiceMode = CHOICE_MODE_MULTIPLE;
		return super.setMultiChoiceItems(p_cursor, p_isCheckedColumn, p_labelColumn, p_listener);
	}

	
	/**
	 * @deprecated Use {@link MAFDialog} instead
	 */
	@Deprecated
	@Override
	public AlertDialog.Builder setMultiChoiceItems(CharSequence[] p_items,
			boolean[] p_checkedItems, DialogInterface.OnMultiChoiceClickListener p_listener) {
		choiceMode = CHOICE_MODE_MULTIPLE;
		return (super.setMultiChoiceItems(p_items, p_checkedItems, p_listener));
	}
	
	/**
	 * @deprecated Use {@link MAFDialog} instead
	 */
	@Deprecated
	@Override
	public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items,
			 int checkedItem,
			  DialogInterface.OnClickListener listener) {
		// Single choice items go through DialogAdapter so each row gets the palette text colour.
		return (super.setSingleChoiceItems(new DialogAdapter(mContext, 
				android.R.layout.simple_list_item_single_choice, items,"Default"), 
				checkedItem, listener));
	}

	/**
	 * Method for colorize the dialog.
	 * To be used when the interface has actually shown.
	 * @param flavor the flavor to be used for the text color.
	 * @param p_dialog is the dialog to be colorized.
	 */
	private void colorizeDialog(AlertDialog p_dialog, String flavor) {
		Context c = p_dialog.getWindow().getContext();
		// the system wide layer containing layer
		ViewGroup vg = (ViewGroup) p_dialog.getWindow().getDecorView();
		// our android layer as container
		ViewGroup weightedLinLay;
		// From API level 11 the decor view nests one extra level before the dialog's root
		// LinearLayout.
		if(Build.VERSION.SDK_INT > 10) {
			
			weightedLinLay = (ViewGroup) (((ViewGroup)((ViewGroup)
					vg.getChildAt(0)).getChildAt(0)).getChildAt(0));	
		} else {
			
			weightedLinLay = (ViewGroup) (((ViewGroup)
					vg.getChildAt(0)).getChildAt(0));
		}
		//Header

		ViewGroup headerLayout = (ViewGroup) weightedLinLay.getChildAt(0);
		// Index 1 of the header is taken as the title divider, and index 0 of the title layout as
		// the icon.
		headerLayout.removeViewAt(1); // no divider
		headerLayout.setHorizontalFadingEdgeEnabled(false); // remove fading border
		// A negative bottom padding pulls the content up under the header; scale(-12f) is -12 *
		// density + 0.5, cut toward zero.
		headerLayout.setPadding(scale(1.8f), scale(3.2f), scale(1.8f), scale(-12f));
		
		//Title

		ViewGroup titleLayout = (ViewGroup) headerLayout.getChildAt(0);
		
		titleLayout.setBackgroundColor(
				MAFColorPalette.getInstance().getDialog_BackgroundColor(flavor));
		titleLayout.removeViewAt(0);
		View title = titleLayout.getChildAt(0);
		if (title instanceof TextView) {
			((TextView) title).setTextColor(MAFColorPalette.getInstance().getDialog_TitleTextColor(flavor));
			((TextView) title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		}
		title.setPadding(scale(20f), scale(16f), scale(20f), scale(16f));

		//Content Text and Lists

		ViewGroup contentLayer = (ViewGroup) weightedLinLay.getChildAt(1);
		// The title, separator and button bar are given the content's width so the coloured areas
		// line up.
		titleLayout.setMinimumWidth(contentLayer.getWidth());
		contentLayer.setPadding(scale(12f), 0, scale(12f), 0);

		// separator line
		LinearLayout separatorLine = new LinearLayout(c);
		separatorLine.setMinimumWidth(contentLayer.getWidth());
		separatorLine.setBackgroundColor(
			MAFColorPalette.getInstance().getDialog_SeparatorLineColor(flavor));
		separatorLine.setPadding(0, scale(2f), 0, 0);
		contentLayer.addView(separatorLine, 0); // add to top of contentLayer
		
		//Scrollview for Content
		ViewGroup scrollView = (ViewGroup) contentLayer.getChildAt(1);
		// The scroll view is moved inside the separator layout, so the separator colour shows as
		// its two pixel top padding.
		contentLayer.removeViewAt(1); // remove to re-attach on separator line
		separatorLine.addView(scrollView);
		scrollView.setBackgroundColor(
				MAFColorPalette.getInstance().getDialog_BackgroundColor(flavor));
		
		if (choiceMode == CHOICE_MODE_MULTIPLE) {
			// Multi choice items
			int scrollChildCount = scrollView.getChildCount();
			for (int i = 0; i < scrollChildCount; i++) {
				View v = scrollView.getChildAt(i);
				if (v instanceof TextView) {
					TextView tx = (TextView) v;
					tx.setTextColor(MAFColorPalette.getInstance().getDialog_ContentTextColor(flavor));
				}
				if (v instanceof CheckedTextView) {
					contentLayer.setPadding(scale(12f), 0, scale(12f), 0);
					MAFUIFactory.getInstance().customizeCheckedTextViewMultiChoice((CheckedTextView)v, flavor);
				}
			}
		}
		// An empty scroll view is taken to mean a message-only dialog, where child 2 of the root
		// is the custom view panel.
		if(scrollView.getChildCount() == 0) {
			//message body !
			ViewGroup middleSection = (ViewGroup) weightedLinLay.getChildAt(2);
			ViewGroup middleLayout = (ViewGroup) ((ViewGroup) weightedLinLay.getChildAt(2)).getChildAt(0);
			if(middleLayout.getChildCount() > 0) {
				//a separation line already exists, so add an empty layout
				LinearLayout l = new LinearLayout(c);
				l.setBackgroundColor(
						MAFColorPalette.getInstance().getDialog_BackgroundColor(flavor));
				middleLayout.addView(l, 0);
			} else {
				//an empty content area is present, so we make it visible to show
				// a separation line
				middleSection.setVisibility(View.VISIBLE);
				middleLayout.setVisibility(View.VISIBLE);
				LinearLayout l = new LinearLayout(c);
				l.setBackgroundColor(
						MAFColorPalette.getInstance().getDialog_SeparatorLineColor(flavor));
				middleLayout.addView(l, 0);
			}
		}
		
		//Bottomlayer

		ViewGroup bottomLayout = (ViewGroup) ((ViewGroup) weightedLinLay.getChildAt(3)).getChildAt(0);
		bottomLayout.setPadding(scale(12f), scale(8f), scale(12f), scale(8f));
		bottomLayout.setHorizontalFadingEdgeEnabled(false); // remove fading border
		bottomLayout.setBackgroundColor(
				MAFColorPalette.getInstance().getDialog_BackgroundColor(flavor));
		bottomLayout.setMinimumWidth(contentLayer.getWidth());
		bottomLayout.setMinimumHeight(0); 
		// Indices 1 to 3 are the three platform buttons; indices 0 and 4 are the spacers around
		// them.
		for (int i = 1; i < 4; i++) {
			MAFUIFactory.getInstance().customizeButton((Button) bottomLayout.getChildAt(i));
		}
		View w = bottomLayout.getChildAt(0);
		if(w != null) {
			((View)w).setMinimumWidth(0);
		}
		w = bottomLayout.getChildAt(4);
		if(w != null) {
			((View)w).setMinimumWidth(0);
		}
	}
	
	/**
	 * A simple ArrayAdapter which uses a string array for the dialog
	 */
	private class DialogAdapter extends ArrayAdapter<Object> {
		
		private final String mFlavor;
		
		public DialogAdapter(Context context, int resourceId, String flavor) {
			super(context, resourceId);
			mFlavor = flavor;
		}

		public DialogAdapter(Context context, int textViewResourceId,
				CharSequence[] objects, String flavor) {
			super(context, textViewResourceId, objects);
			mFlavor = flavor;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			if (v instanceof TextView) {
				TextView tx = (TextView) v;
				tx.setTextColor(MAFColorPalette.getInstance().getDialog_ContentTextColor(mFlavor));
			}
			if (v instanceof CheckedTextView) {
				MAFUIFactory.getInstance().customizeCheckedTextView((CheckedTextView) v);
			}
			return v;
		}
	}
}
