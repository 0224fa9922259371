package com.sap.mobile.meps.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.mobile.meps.core.R;

import java.util.List;

/**
 * 
 * This class allows to use a header for {@link ListItemAdapter}. Only a header text is supported.
 */
public class CompoundListItemAdapter extends ListItemAdapter {

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_ITEM = 1;

    /**
     * initialized with <code>null</code>
     */
    private String headerText = null;


    public CompoundListItemAdapter(Context context) {
        super(context);
    }

    public CompoundListItemAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * creates a new instance of {@link CompoundListItemAdapter}
     * @param context the context
     * @param textViewResourceId the resource used to render each item
     * @param headerText the header text
     */
    protected CompoundListItemAdapter(Context context, int textViewResourceId, String headerText) {
        super(context, textViewResourceId);
        this.headerText = headerText;
    }
    
    /**
     * creates a new instance of {@link CompoundListItemAdapter} with headerText
     * @param context the context
     * @param headerText the header text
     */
    public CompoundListItemAdapter(Context context, String headerText) {
        super(context);
        this.headerText = headerText;
    }

    protected CompoundListItemAdapter(Context context, List<IListItem> objects, int textViewResourceId) {
        super(context, objects, textViewResourceId);
    }

    /**
     * overrides {@link ArrayAdapter#getCount()}. Adds one element for header.
     */
    @Override
    public int getCount() {
        // Position 0 is the header, so one row more than the wrapped list; an empty list still
        // shows the header row.
        return super.getCount() + 1;
    }
    
    /**
     * @return count of items without the header item
     */
    public int getItemCount(){
        return super.getCount();
    }

    /**
     * overrides {@link ArrayAdapter#getItemViewType(int)}
     * 
     * @return {@link #ITEM_TYPE_HEADER} for position 0, otherwise {@link #ITEM_TYPE_ITEM}
     */
    @Override
    public int getItemViewType(int position) {
        // The header always sits at position 0; every other position maps to list index position -
        // 1 through getItem.
        return position == 0 ? ITEM_TYPE_HEADER : ITEM_TYPE_ITEM;
    }

    /**
     * overrides {@link ArrayAdapter#isEnabled(int)}
     * 
     * @return <code>false</code> for the header item, otherwise <code>true</code>
     */
    @Override
    public boolean isEnabled(int position) {
        // Only the view type decides here; the header is never enabled, and per-item enabled flags
        // are not consulted for other rows.
        return getItemViewType(position) == ITEM_TYPE_ITEM;
    };

    /**
     * overrides {@link ArrayAdapter#areAllItemsEnabled()}
     * 
     * @return <code>false</code> because the header item is separator and not enabled
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    };

    /**
     * overrides {@link ArrayAdapter#getView(int, View, android.view.ViewGroup)}
     * <p>
     * if position is for header element the section header layout is inflated and filled with the header text. otherwise
     * {@link ListItemAdapter#getView(int, View, ViewGroup)} is called
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            // header
            if (convertView == null) {
                // Inflated without a parent, so layout params come only from the header layout
                // itself.
                ViewGroup li = (ViewGroup) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.list_section_header, null, false);
                convertView = li;
            }
            // With a null header text the header row is still shown, and a reused header view
            // keeps whatever text it had before.
            if (headerText != null) {
                TextView ltv = (TextView) convertView.findViewById(R.id.section_left_title);
                ltv.setText(headerText);
            }
            view = convertView;
        } else {

            // The parent adapter calls getItem(position), which this class shifts by one, so item
            // rows bind the right data.
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    @Override
    public IListItem getItem(int position) {
        // Returns null for the header; callers such as searchFirst in the parent pass this null to
        // their condition.
        return position == 0 ? null : super.getItem(position - 1);
    }

    /**
     * avoids infinite recursion
     */
    @Override
    protected void superNotifyDataSetChanged() {
        // Calls notifyDataSetChanged of the direct parent, so subclasses that override
        // notification are not re-entered.
        super.notifyDataSetChanged();
    }

}
