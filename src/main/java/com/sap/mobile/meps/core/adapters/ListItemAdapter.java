package com.sap.mobile.meps.core.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.adapter.MAFArrayAdapter;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.mobile.meps.core.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * an adapter class for a {@link ListView}. You can add data which implements {@link IListItem} the same way as in a
 * {@link MAFArrayAdapter} and it acts like one but also supports different selection modes.
 * 
 */
public class ListItemAdapter extends MAFArrayAdapter<IListItem> {
    private OnSelectionChangedListener mOnSelectionChangedListener;
    private OnCompoundSelectionChangedListener mOnCompoundSelectionChangedListener;
    protected SelectionMode mSelectionMode = SelectionMode.NONE;
    protected Set<IListItem> mSelectedItems;
    private boolean mIsUsed;

    /**
     * @param context the context
     */
    public ListItemAdapter(Context context){
        super(context, R.layout.list_item, R.id.top_label);
        // A HashSet, so selection relies on the items' equals and hashCode; two equal items count
        // as one selection.
        mSelectedItems = new HashSet<IListItem>();
    }
    
    /**
     * @param context the context
     * @param resourceId id to default view template
     */
    public ListItemAdapter(Context context, int resourceId){
        super(context, resourceId, R.id.top_label);
        mSelectedItems = new HashSet<IListItem>();
    }

    /**
     * @param context the context
     * @param objects the listItems
     */
    public ListItemAdapter(Context context, List<IListItem> objects){
        super(context, R.layout.list_item, R.id.top_label, objects);
        mSelectedItems = new HashSet<IListItem>();
    }
    
    /**
     * @param context the context
     * @param sourceObjects the listItems
     * @param resourceId id to default view template
     */
    protected ListItemAdapter(Context context,List<IListItem> sourceObjects, int resourceId){
        super(context,resourceId, R.id.top_label, sourceObjects);
        mSelectedItems = new HashSet<IListItem>();
    }

    /**
     * {@inheritDoc}
     * sets the right style for the list item. binds the top, middle, bottom left and bottom right label to the corresponding
     * data and draws the left, right and middle icon if existing. Also shows a checkbox for the selection state if a selection mode is set.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Records that a view was bound, so setSelectionMode refreshes only once the list has been
        // drawn.
        mIsUsed = true;
        IListItem item = (IListItem) getItem(position);
        ViewGroup result = (ViewGroup) super.getView(position, convertView, parent);
        result.setBackgroundColor(MAFColorPalette.getInstance().getBackground_Color());
        
        String topLabelText = item.getTopLabelText();
        MAFTextView topLabel = (MAFTextView) result.findViewById(R.id.top_label);
        // The top label is always visible; a null text shows as empty, unlike the other labels
        // which are hidden.
        topLabel.setText(topLabelText == null ? "" : topLabelText);
        
        setLabel(result, R.id.middle_label, item.getMiddleLabelText());
        setLabel(result, R.id.bottom_left_label, item.getBottomLeftLabelText());
        setLabel(result, R.id.bottom_right_label, item.getBottomRightLabelText());
        
        setIcon(result, R.id.left_icon, item.getLeftIcon());
        setIcon(result, R.id.right_icon, item.getRightIcon());
        setIcon(result, R.id.middle_icon, item.getMiddleIcon());
        
        // With only a top label, 16 px vertical padding centres it in the row; otherwise padding
        // is cleared, which also resets recycled views.
        if(item.getMiddleLabelText() == null && item.getBottomLeftLabelText() == null && item.getBottomRightLabelText() == null){
            topLabel.setPadding(topLabel.getPaddingLeft(), 16, topLabel.getPaddingRight(), 16);
        }else{
            topLabel.setPadding(topLabel.getPaddingLeft(), 0, topLabel.getPaddingRight(), 0);
        }

        CheckBox checkbox = (CheckBox) result.findViewById(R.id.list_item_checkbox);
        if (!mSelectionMode.equals(SelectionMode.NONE)) {
            checkbox.setVisibility(View.VISIBLE);
            // The old listener is detached first, or setChecked on a recycled view would fire it
            // and change the selection of the previous item.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(mSelectedItems.contains(item));
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mSelectionMode.equals(SelectionMode.SINGLE)) {
                        // Single mode replaces the selection even on uncheck, so unchecking still
                        // leaves this item selected; the refresh then unchecks the other rows.
                        mSelectedItems.clear();
                        mSelectedItems.add(item);
                        // Goes through the overridable hook so a subclass can route the refresh to
                        // its direct parent.
                        superNotifyDataSetChanged();

                    } else if (mSelectionMode.equals(SelectionMode.MULTIPLE)) {
                        if (isChecked) {
                            mSelectedItems.add(item);
                        } else {
                            mSelectedItems.remove(item);
                        }
                       
                    }

                    // Both listeners receive the live selection set, not a copy.
                    if (mOnSelectionChangedListener != null) {
                        mOnSelectionChangedListener.onSelectionChanged(mSelectedItems);
                    }

                    if (mOnCompoundSelectionChangedListener != null) {
                        mOnCompoundSelectionChangedListener.onCompoundSelectionChanged(mSelectedItems, ListItemAdapter.this);
                    }
                }
            });
        } else {
            checkbox.setVisibility(View.GONE);
        }
        return result;
    }
    
    /**
     * sets the icon in the corresponding ImageView
     * @param parent the root element
     * @param viewId the id of ImageView
     * @param iconBitmap the icon
     */
    private void setIcon(ViewGroup parent, int viewId, Bitmap iconBitmap){
        ImageView imageView = (ImageView) parent.findViewById(viewId);
        if(iconBitmap != null){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(iconBitmap);
        }else{
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * sets the text in the corresponding MAFTextView
     * @param parent the root element
     * @param viewId the id of MAFTextView
     * @param text the text
     */
    private void setLabel(ViewGroup parent, int viewId, String text){
        MAFTextView textView = (MAFTextView) parent.findViewById(viewId);
        if(text != null){
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }else{
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Implement in your implementation of an {@link SearchCondition} if an {@link IListItem} matches.
     */
    public static interface SearchCondition {
        /**
         * check if the condition is valid
         * @param item the listItem
         * @return true if valid. Otherwise false
         */
        public boolean isCompliant(IListItem item);
    }

    /**
     * iterates over all items and returns the first {@link IListItem} which matches the condition 
     * @param condition the search condition
     * @return the {@link IListItem} or <code>null</code> if nothing found
     */
    public IListItem searchFirst(SearchCondition condition) {
        int i = 0;
        // getCount and getItem may be overridden, so in CompoundListItemAdapter the header is
        // included and the condition sees null for it.
        while (i < getCount()) {
            if (condition.isCompliant((IListItem) getItem(i))) {
                break;
            }
            i++;
        }
        // Returns null when nothing matches, including on an empty adapter.
        return i < getCount() ? (IListItem)getItem(i) : null;
    }

    @Override
    public boolean isEnabled(int position) {
        IListItem item = (IListItem) getItem(position);
        // Each row's enabled state comes from its item; a null item from getItem would throw here.
        return item.isEnabled();
    }


    /**
     * Subclasses use this method to call {@link ArrayAdapter#notifyDataSetChanged()}. This indirection
     * is needed because of {@link CompoundListItemAdapter}.
     */
    protected void superNotifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The selection mode for this adapter.
     */
    public static enum SelectionMode {
        /**
         * no selection, checkboxes are hidden
         */
        NONE,
        /**
         * only one list item can be selected
         */
        SINGLE,
        /**
         * more than one list items can be selected
         */
        MULTIPLE,
    }
    
    /**
     * sets the selection mode for this adapter
     * @param selectionMode Selection mode.
     */
    public void setSelectionMode(SelectionMode selectionMode) {
        mSelectionMode = selectionMode;
        if (mIsUsed) {
            // Calls the parent's notification directly, skipping the hook used by the checkbox
            // listener.
            super.notifyDataSetChanged();
        }
    }

    /**
     * get all selected items
     * @return the selected items
     */
    public Set<IListItem> getSelectedItems() {
        // The live set is returned, so outside changes alter the selection without a refresh.
        return mSelectedItems;
    }

    /**
     * implement this inner class for realizing selection of a listItem
     */
    public static interface OnSelectionChangedListener {

        /**
         * called if the selection has been changed
         * @param items the selected items
         */
        public void onSelectionChanged(Set<IListItem> items);
    }

    /**
     * sets onSelectionChangedListener
     * @param onSelectionChangedListener the listener
     */
    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        this.mOnSelectionChangedListener = onSelectionChangedListener;
    }

    /**
     * Implement this interface to listen for selection change events together with the adapter they came from.
     */
    public static interface OnCompoundSelectionChangedListener {

        /**
         * called just like a {@link OnSelectionChangedListener}
         * @param items the selected items
         * @param adapter the Adapter whose selection changed
         */
        public void onCompoundSelectionChanged(Set<IListItem> items, ListItemAdapter adapter);
    }

    /**
     * sets the listener
     * @param l the listener
     */
    public void setOnCompoundSelectionChangedListener(OnCompoundSelectionChangedListener l) {
        mOnCompoundSelectionChangedListener = l;
    }
}
