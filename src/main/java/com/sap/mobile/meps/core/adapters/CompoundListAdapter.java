/*
 * Shows several CompoundListItemAdapter sections as one flat list. A flat position is mapped to a
 * section and an offset inside it by walking the sections in order and adding up their counts.
 * Subclasses route new items to a section through selectOrCreateAdapterForNewName. When one
 * section reports a selection change, the selection in every other section is cleared, so selected
 * items stay within one section.
 */
package com.sap.mobile.meps.core.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.sap.mobile.meps.core.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class CompoundListAdapter<T extends CompoundListItemAdapter> extends ArrayAdapter<T> implements
		ListAdapter, ListItemAdapter.OnCompoundSelectionChangedListener {

	/**
	 * This field and the next are written by selectAdapterAndIndexForPosition and read right after
	 * it. They hold the result of the latest lookup only.
	 */
	private T actualAdapter;
	private int inAdapterPosition;
	private List<T> adapters = new ArrayList<T>();

	public enum SelectionMode {
		NONE, SINGLE, MULTIPLE
	}

	public CompoundListAdapter(Context context) {
		super(context, R.layout.list_item, R.id.top_label);
	}

	public List<T> getAdapters() {
		return adapters;
	}

	/**
	 * Returns the section that should receive the item, creating one if needed. A section that is
	 * created has to be added to the adapters list, or it is never counted or drawn.
	 */
	public abstract T selectOrCreateAdapterForNewName(IListItem item);

	@Override
	public int getCount() {
		int counter = 0;
		for (CompoundListItemAdapter adapter : adapters) {
			counter += adapter.getCount();
		}

		return counter;
	}

	public int getItemCount() {
		// Adds up each section's getItemCount, which may differ from the row count that getCount
		// sums.
		int counter = 0;
		for (CompoundListItemAdapter adapter : adapters) {
			counter += adapter.getItemCount();
		}

		return counter;
	}

	public Set<IListItem> getSelectedItems() {
		Set<IListItem> resultSet = new HashSet<IListItem>();
		for (T adapter : adapters) {

			Set<IListItem> set = adapter.getSelectedItems();
			if (set != null && set.size() > 0) {
				resultSet.addAll(set);
			}
		}

		return resultSet;
	}

	@Override
	public void clear() {
		// Drops the sections as well as the superclass contents.
		super.clear();
		adapters.clear();
	}

	@Override
	public T getItem(int position) {
		// Returns the section that owns the position, not the list item; getListItem returns the
		// item.
		selectAdapterAndIndexForPosition(position);
		return this.actualAdapter;
	}

	public IListItem getListItem(int position) {
		selectAdapterAndIndexForPosition(position);
		return this.actualAdapter.getItem(inAdapterPosition);
	}

	@Override
	public int getItemViewType(int position) {
		selectAdapterAndIndexForPosition(position);
		return actualAdapter.getItemViewType(inAdapterPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		selectAdapterAndIndexForPosition(position);
		IListItem listItem = actualAdapter.getItem(inAdapterPosition);
		if (listItem != null) {
			// The item's index is set to its flat position in the whole list, not to its offset in
			// the section.
			listItem.setIndex(position);
		}
		return this.actualAdapter.getView(inAdapterPosition, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Fixed at 2, so each section's getItemViewType has to return 0 or 1.
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		selectAdapterAndIndexForPosition(position);
		return actualAdapter.isEnabled(inAdapterPosition);
	}

	public void add(IListItem item) {
		T adapter = selectOrCreateAdapterForNewName(item);
		adapter.add(item);
	}

	private void selectAdapterAndIndexForPosition(int position) {
		// With sections of 3 and 4 rows, position 5 skips the first section (running total 3),
		// falls below 3 + 4 in the second, and gives offset 5 − 3 = 2. Any position of 7 or more
		// throws an IllegalArgumentException.
		if (position >= getCount()) {
			throw new IllegalArgumentException();
		}

		int currentPosition = 0;
		for (T adapter : adapters) {
			int adapterCount = adapter.getCount();
			if (position < currentPosition + adapterCount) {
				this.inAdapterPosition = position - currentPosition;
				this.actualAdapter = adapter;
				return;
			}

			currentPosition += adapterCount;
		}

		throw new IllegalStateException();
	}

	@Override
	public void onCompoundSelectionChanged(Set<IListItem> selectedItems, ListItemAdapter changedAdapter) {
		for (T adapter : adapters) {
			if (adapter instanceof CompoundListItemAdapter) {
				if (adapter != changedAdapter) {

					Set<IListItem> itemsToDeselect = adapter.getSelectedItems();
					// Empties the set that the other section returns, in place.
					itemsToDeselect.clear();
				}
			}
		}

		// Redraws the combined list so the cleared checkboxes show as unchecked.
		this.notifyDataSetChanged();
	}
}
