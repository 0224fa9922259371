package com.sap.mobile.meps.core.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ListView;

/** Adapter that allows adding of multiple list of items that can be selected or not.<br>
 * Multiple list support can be achieved by concatenating existing adapters<br>
 * <br>
 * The containing ListView is passed in the constructor; its choice mode decides whether
 * a previous selection is cleared when a row is checked.
 * 
 * @see CheckableListRow
 * @see CheckableCompoundListItemAdapter */
public abstract class CheckableCompoundListAdapter<T extends CompoundListItemAdapter> extends CompoundListAdapter<T> implements
		CheckableListRow.OnRowSelectedListener
{
	private ListView mainList;
	
	/**
	 * Keyed by the item's index in the full item set, not by its position inside one sub-adapter.
	 */
	private SparseBooleanArray values = new SparseBooleanArray();
	
	private OnItemCheckedListener listener = null;
	
	public CheckableCompoundListAdapter(Context context, ListView listView)
	{
		super(context);
		this.mainList = listView;
	}
	
	@Override
	public void onRowSelected(CheckableListRow row)
	{
		// Maps the row's local position to the global item index and toggles its current checked
		// state.
		setItemChecked(row.getCompoundAdapter().getItem(row.getIndex()).getIndex(), 
				!row.isChecked());
		
		// Notified after the internal set and the list view are already updated.
		if(this.listener != null)
			this.listener.onItemChecked();
	}

	/** Get the selected items. Note the values are stored in the same 
	 * index as the full item set  */
	public SparseBooleanArray getCheckedStates()
	{
		return this.values;
	}
	
	/** Get if there is at least one item selected. */
	public boolean isAnyItemChecked()
	{
		// Entries set to false stay in the array, so the check searches for a true value instead
		// of testing its size.
		return this.values.indexOfValue(true) >= 0;
	}

	/** Used to notify an outside event source when an item is checked. */
	public void setOnItemCheckedListener(OnItemCheckedListener listener)
	{
		this.listener = listener;
	}
	
	/** Used to notify an outside event source when an item is checked. */
	public interface OnItemCheckedListener
	{
		public void onItemChecked();
	}
	
	/** Updates the internal set, and also calls the mainList list view set check method */
	private void setItemChecked(int index, boolean isChecked)
	{
		//if we're in single selection mode get the current selection and
		//unselect it
		if(this.mainList.getChoiceMode() == ListView.CHOICE_MODE_SINGLE)
		{
			// In single choice mode at most one entry is true, so clearing the first one found
			// removes the previous selection.
			int activeId = this.values.indexOfValue(true);
			if(activeId >= 0)
			{
				int trueIndex = this.values.keyAt(activeId);
				this.mainList.setItemChecked(trueIndex, false);
				this.values.put(trueIndex, false);
			}
		}

		this.values.put(index, isChecked);
		this.mainList.setItemChecked(index, isChecked);
	}
}
