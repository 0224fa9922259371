package com.sap.maf.uicontrols.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.view.MAFFilterDialog;

import java.util.List;

/**
 * MAFFilterAdapter extends MAFSpinnerArrayAdapter. 
 * Maintains private instances of the MAFFilterDialog object and the current selection. 
 */
public class MAFFilterAdapter extends MAFSpinnerArrayAdapter<String>{

	/**
	 * Kept alongside getContext() and used only to build the wrapper layout in getView.
	 */
	private Context _context;
	private MAFFilterDialog _maffilterdialog;
	/**
	 * Starts at 0, so the first row shows as checked until setSelected is called.
	 */
	private int selectedPos;
	
	/**
	 * Constructor of MAFFilterAdapter. Supply the context, the objects to be rendered in the list, and a MAFFilterDialog object.
	 */
	
	public MAFFilterAdapter(Context context, 
			List<String> objects,
			MAFFilterDialog maffilterdialog) {
		super(context, objects);
		this._context = context;
		this._maffilterdialog = maffilterdialog;	
	}

	/**
	 * Overridden from ArrayAdapter. Method creates a checked text view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new layout is created on every call but is used only when no recycled view is
		// supplied.
		RelativeLayout rl = new RelativeLayout(_context);
		ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only this inflated CheckedTextView is a new object; the recycled branch below
			// expects the RelativeLayout returned earlier, which carries the holder tag.
			convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
			
			holder = new ViewHolder();
			holder.chTextView = (CheckedTextView) convertView;
			holder.chTextView = MAFUIFactory.getInstance().customizeCheckedTextView(holder.chTextView); 
			// The id is the position at first inflation; a recycled row keeps that id even when it
			// later shows another position.
			holder.chTextView.setId(position);
			holder.chTextView.setClickable(false);
			holder.chTextView.setFocusable(false);
			// Font size is taken from the palette with an empty flavor, not from this adapter's
			// flavor.
			holder.chTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAFColorPalette.getInstance().getEditText_FontSize(""));
			rl.addView(holder.chTextView);
			rl.setTag(holder);
		} 
		else {
			rl = (RelativeLayout) convertView;
			holder = (ViewHolder) rl.getTag();
		}
		
		String item = this.getItem(position).toString();
		holder.chTextView.setText(item);
		// Only one row is checked at a time; a position that matches no row (for example -1)
		// leaves all unchecked.
		if(position == selectedPos){
			holder.chTextView.setChecked(true);
		}
		else {
			holder.chTextView.setChecked(false);
		}
		// Blocking descendant focus keeps row clicks going to the list rather than to the checked
		// text view.
		rl.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return rl;
	}
	
	/* 
	 * Set the selected position.
	 */
	public void setSelected(int position) {

		// The list is not refreshed here; call notifyDataSetChanged() so visible rows redraw their
		// check marks.
		this.selectedPos = position;

	}

	/**
	 *  Private ViewHolder, nothing special here.
	 */
	private final class ViewHolder {
		public CheckedTextView chTextView;

	};
}
