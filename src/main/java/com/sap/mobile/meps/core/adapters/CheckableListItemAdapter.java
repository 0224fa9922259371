/*
 * Adds check tracking to ListItemAdapter rows that are CheckableListRow views. Each row gets this
 * adapter as its selection listener and its position on every getView. A touch on a row flips its
 * checked state both in a local sparse array and in the ListView. In single-choice mode the
 * previously checked index is unchecked first.
 */
package com.sap.mobile.meps.core.adapters;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sap.mobile.meps.core.R;

import java.util.List;

public class CheckableListItemAdapter extends ListItemAdapter implements CheckableListRow.OnRowSelectedListener {

    public interface OnItemCheckedListener {
        public void onItemChecked();
    }
    
	private ListView mainList;
	/**
	 * Maps positions to checked flags. Unchecked positions stay in the array as false rather than
	 * being removed.
	 */
	private SparseBooleanArray values = new SparseBooleanArray();
	private OnItemCheckedListener listener = null;
	
	public CheckableListItemAdapter(ListView mainList){
		super(mainList.getContext(), R.layout.checkable_list_item);
		this.mainList = mainList;
	}
	public CheckableListItemAdapter(ListView mainList, List<IListItem> list) {
		super(mainList.getContext(), list, R.layout.checkable_list_item);
		this.mainList = mainList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View v = super.getView(position, convertView, parent);
		if(v instanceof CheckableListRow){
			((CheckableListRow) v).setOnRowSelectedListener(this);
			((CheckableListRow) v).setIndex(position);
		}
		return v;
	}
	
	@Override
	public void onRowSelected(CheckableListRow row) {
	    // The new state is the opposite of what the row's checkbox currently shows.
	    setItemChecked(row.getIndex(), !row.isChecked());
	    
	    if(listener != null){
	    	listener.onItemChecked();
	    }
	}
	
	public SparseBooleanArray getCheckedStates(){
		return values;
	}
	
	public boolean isAnyItemChecked(){
	    // A position can be stored as false, so a true value has to be looked for instead of
	    // checking the size.
	    return values.indexOfValue(true) >= 0;
	}
	
	public void setOnItemCheckedListener(OnItemCheckedListener listener){
		this.listener = listener;
	}
	
	private void setItemChecked(int index, boolean isChecked){
		// Only the first true entry is looked up, which in single mode is the only one. For
		// example, if index 2 is checked and index 5 is touched, 2 is set false in both the array
		// and the list, and then 5 is set true.
		if(mainList.getChoiceMode() == ListView.CHOICE_MODE_SINGLE){
			int i = values.indexOfValue(true);
			if(i >= 0){
				int key = values.keyAt(i);
				mainList.setItemChecked(key, false);
				values.put(key, false);
			}
		}
		values.put(index, isChecked);
		mainList.setItemChecked(index, isChecked);
	}
}
