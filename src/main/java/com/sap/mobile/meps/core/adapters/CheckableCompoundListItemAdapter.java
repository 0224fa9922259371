/*
 * Gives each row the checkable list item layout and links each CheckableListRow view back to the
 * owning CheckableCompoundListAdapter, so tapping a row updates the checked state shared by all
 * sub-adapters. getView lets the base class build or reuse the view, then wires it up.
 */
package com.sap.mobile.meps.core.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sap.mobile.meps.core.R;

import java.util.List;

/** Sets the layout id for the adapter to use {@link R.layout#checkable_list_item}.<br>
 * Use with {@link CheckableCompoundListAdapter} */
public class CheckableCompoundListItemAdapter extends CompoundListItemAdapter
{
	/**
	 * The owner set by every constructor; it receives row selections and holds the checked states.
	 */
	private CheckableCompoundListAdapter<? extends CompoundListItemAdapter> parentAdapter = null;

	public CheckableCompoundListItemAdapter(Context context, CheckableCompoundListAdapter<? extends CompoundListItemAdapter> compoundAdapter)
	{
		super(context, R.layout.checkable_list_item);
		this.parentAdapter = compoundAdapter;
	}

	public CheckableCompoundListItemAdapter(Context context, CheckableCompoundListAdapter<? extends CompoundListItemAdapter> compoundAdapter, String headerText)
	{
		super(context, R.layout.checkable_list_item, headerText);
		this.parentAdapter = compoundAdapter;
	}
	
	public CheckableCompoundListItemAdapter(Context context, List<IListItem> objects,
			CheckableCompoundListAdapter<? extends CompoundListItemAdapter> compoundAdapter)
	{
		super(context, objects, R.layout.checkable_list_item);
		this.parentAdapter = compoundAdapter;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = super.getView(position, convertView, parent);

		// The row keeps its position in this sub-adapter plus this adapter, so onRowSelected can
		// map it through getItem(position).getIndex() to its index in the full item set. Views of
		// other types are returned unchanged.
		if(v instanceof CheckableListRow)
		{
			((CheckableListRow)v).setOnRowSelectedListener(this.parentAdapter);
			((CheckableListRow)v).setIndex(position);
			((CheckableListRow)v).setCompoundAdapter(this);
		}

		return v;
	}
}
