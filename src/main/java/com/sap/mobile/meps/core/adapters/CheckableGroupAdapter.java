/*
 * Turns a list of items that supply label texts and bitmaps into list rows: a base row layout gets
 * a content layout inflated into its values container, and each label or icon slot is shown or
 * hidden depending on whether the item returns null for it. An optional GroupHeader decides row by
 * row whether a header with left and right titles appears, and an optional CustomDisplay gets the
 * last word on the finished row. The selection is a set of items shared by the checkbox listeners
 * and the public select methods, and changes are reported to an optional
 * OnSelectionChangedListener. The overridden notifyDataSetChanged clears that selection, so the
 * internal refreshes call the superclass version instead.
 */
package com.sap.mobile.meps.core.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.maf.uicontrols.adapter.MAFArrayAdapter;
import com.sap.mobile.meps.core.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckableGroupAdapter<E extends CheckableGroupAdapter.ICheckableGroupListItem> extends MAFArrayAdapter<E> {

    private LayoutInflater       mInflater;
    /**
     * Membership goes by the items' equals and hashCode, so two equal items in the list share one
     * checked state.
     */
    private Set<E>               mSelectedItems                  = new HashSet<E>();
    private CustomDisplay<E>     mCustomDisplay;
    private GroupHeader<E>       mGroupHeader;
    /**
     * With NONE the checkbox is hidden and getView installs no checkbox or row listeners.
     */
    private SelectionMode        mSelectionMode                  = SelectionMode.NONE;
    /**
     * WHOLE_LINE makes a tap anywhere on the row act like a tap on the checkbox.
     */
    private SelectionArea        mSelectionArea                  = SelectionArea.CHECKBOX;
    private OnSelectionChangedListener<E> mOnSelectionChangedListener;
    /**
     * Inflated into values_container of each newly built row. When default display is on, every
     * label and icon id looked up in getView has to exist in the base layout or in this one,
     * because the visibility calls are made on the looked-up views without a null check.
     */
    private int                  mContentLayoutId                = R.layout.checkable_group_list_item_content;
    /**
     * Set by the first getView call; until then the setters only store their value, because there
     * are no rows to redraw.
     */
    private boolean              mIsUsed;
    /**
     * When false, the item's label and icon getters are not called, and those views keep whatever
     * state the inflated or recycled row already had.
     */
    private boolean              mApplyDefaultDisplay            = true;
    /**
     * The same list object handed to the superclass. It is returned by getItems and passed to the
     * selection listener as the full list.
     */
    protected List<E>            mItems;

    public CheckableGroupAdapter(Context c, List<E> objects) {
        // Passes group_left_title to the superclass as the text view id of the base row layout.
        super(c, R.layout.checkable_group_list_item_base, R.id.group_left_title, objects);
        this.mItems = objects;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets the content layout, the custom display and the default-display flag in one step. Unlike
     * the setters, it triggers no refresh, since no row has been drawn yet.
     */
    public CheckableGroupAdapter(Context c, List<E> objects, int osContentLayoutId, CustomDisplay<E> customDisplay,
        boolean applyDefaultDisplay) {
        this(c, objects);
        this.mContentLayoutId=osContentLayoutId;
        this.mCustomDisplay=customDisplay;
        this.mApplyDefaultDisplay=applyDefaultDisplay;
    }

    public List<E> getItems() {
        return mItems;
    }

    @Override
    public View getView(int position, View osConvertView, ViewGroup osParent) {
        mIsUsed = true;
        E item = getItem(position);
        View v = null;
        ViewHolder viewHolder;
        if (osConvertView == null) {
            // A new row is built by the superclass with a null parent, gets the content layout
            // added to its values container, and has its views cached in a ViewHolder stored as
            // the row's tag. A recycled row reuses that tag and skips all inflation.
            View convertView = super.getView(position, osConvertView, null);
            ViewGroup container = (ViewGroup) convertView.findViewById(R.id.values_container);
            container.addView(mInflater.inflate(mContentLayoutId, null));
            viewHolder = new ViewHolder();
            // Label and icon views are cached whatever the default display, so a recycled row
            // can still be drawn after default display is switched on.
            viewHolder.bottomLeftLabel = ((TextView) convertView.findViewById(R.id.bottom_left_label));
            viewHolder.bottomRightLabel = ((TextView) convertView.findViewById(R.id.bottom_right_label));
            viewHolder.middleLabel = ((TextView) convertView.findViewById(R.id.middle_label));
            viewHolder.middleRightLabel = ((TextView) convertView.findViewById(R.id.middle_right_label));
            viewHolder.topLabel = ((TextView) convertView.findViewById(R.id.top_label));
            viewHolder.rightLabel = ((TextView) convertView.findViewById(R.id.right_label));
            viewHolder.leftIcon = (ImageView) convertView.findViewById(R.id.left_icon);
            viewHolder.rightIcon = (ImageView) convertView.findViewById(R.id.right_icon);
            viewHolder.middleIcon = (ImageView) convertView.findViewById(R.id.middle_icon);
            viewHolder.groupLeftTitleLabel = (TextView) convertView.findViewById(R.id.group_left_title);
            viewHolder.groupRightTitleLabel = (TextView) convertView.findViewById(R.id.group_right_title);
            viewHolder.groupHeaderContainer = (ViewGroup)convertView.findViewById(R.id.group_container);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.list_item_checkbox);
            convertView.setTag(viewHolder);
            osConvertView = convertView;
        } else {
            v = osConvertView;
            viewHolder = (ViewHolder) v.getTag();
        }
        if (mApplyDefaultDisplay) {
            String bottomLeftLabel = item.getBottomLeftLabelText();
            // Each slot follows the same rule: a non-null value makes the view VISIBLE and fills
            // it, and null sets GONE. For example, an item whose getTopLabelText returns null
            // shows no top label, even on a recycled row that had one before.
            if (bottomLeftLabel != null) {
                viewHolder.bottomLeftLabel.setVisibility(View.VISIBLE);
                viewHolder.bottomLeftLabel.setText(bottomLeftLabel);
            } else {
                viewHolder.bottomLeftLabel.setVisibility(View.GONE);
            }
            String bottomRightLabel = item.getBottomRightLabelText();
            if (bottomRightLabel != null) {
                viewHolder.bottomRightLabel.setVisibility(View.VISIBLE);
                viewHolder.bottomRightLabel.setText(bottomRightLabel);
            } else {
                viewHolder.bottomRightLabel.setVisibility(View.GONE);
            }
            String middleLabel = item.getMiddleLabelText();
            if (middleLabel != null) {
                viewHolder.middleLabel.setVisibility(View.VISIBLE);
                viewHolder.middleLabel.setText(middleLabel);
            } else {
                viewHolder.middleLabel.setVisibility(View.GONE);
            }
            String middleRightLabel = item.getMiddleRightLabelText();
            if (middleRightLabel != null) {
                viewHolder.middleRightLabel.setVisibility(View.VISIBLE);
                viewHolder.middleRightLabel.setText(middleRightLabel);
            } else {
                viewHolder.middleRightLabel.setVisibility(View.GONE);
            }
            String topLabel = item.getTopLabelText();
            if (topLabel != null) {
                viewHolder.topLabel.setVisibility(View.VISIBLE);
                viewHolder.topLabel.setText(topLabel);
            } else {
                viewHolder.topLabel.setVisibility(View.GONE);
            }
            String rightLabel = item.getRightLabelText();
            if (rightLabel != null) {
                viewHolder.rightLabel.setVisibility(View.VISIBLE);
                viewHolder.rightLabel.setText(rightLabel);
            } else {
                viewHolder.rightLabel.setVisibility(View.GONE);
            }
            Bitmap leftIcon = item.getLeftIcon();
            if (leftIcon != null) {
                viewHolder.leftIcon.setVisibility(View.VISIBLE);
                viewHolder.leftIcon.setImageBitmap(leftIcon);
            } else {
                viewHolder.leftIcon.setVisibility(View.GONE);
            }
            Bitmap rightIcon = item.getRightIcon();
            if (rightIcon != null) {
                viewHolder.rightIcon.setVisibility(View.VISIBLE);
                viewHolder.rightIcon.setImageBitmap(rightIcon);
            } else {
                viewHolder.rightIcon.setVisibility(View.GONE);
            }
            Bitmap middleIcon = item.getMiddleIcon();
            if (middleIcon != null) {
                viewHolder.middleIcon.setVisibility(View.VISIBLE);
                viewHolder.middleIcon.setImageBitmap(middleIcon);
            } else {
                viewHolder.middleIcon.setVisibility(View.GONE);
            }
        }
        // The header appears only when a GroupHeader is set and it accepts this item and position.
        // Inside a shown header, each title is hidden on its own when its text is null.
        if (mGroupHeader != null && mGroupHeader.isHeaderdisplayed(item,position)) {
            viewHolder.groupHeaderContainer.setVisibility(View.VISIBLE);
            String groupLeftTitleLabel = mGroupHeader.getGroupHeaderLeftTitleLabelText(item,position);
            String groupRightTitleLabel = mGroupHeader.getGroupHeaderRightTitleLabelText(item,position);
            if (groupLeftTitleLabel != null) {
                viewHolder.groupLeftTitleLabel.setVisibility(View.VISIBLE);
                viewHolder.groupLeftTitleLabel.setText(groupLeftTitleLabel);
            } else {
                viewHolder.groupLeftTitleLabel.setVisibility(View.GONE);
            }
            if (groupRightTitleLabel != null) {
                viewHolder.groupRightTitleLabel.setVisibility(View.VISIBLE);
                viewHolder.groupRightTitleLabel.setText(groupRightTitleLabel);
            } else {
                viewHolder.groupRightTitleLabel.setVisibility(View.GONE);
            }
        } else {
            viewHolder.groupHeaderContainer.setVisibility(View.GONE);
        }
        
        if (!mSelectionMode.equals(SelectionMode.NONE)) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            final CompoundButton checkableView = (CompoundButton) osConvertView.findViewById(R.id.list_item_checkbox);
            // The old listener is detached before the checked state is restored. Otherwise
            // setChecked on a recycled row would fire the listener captured for the previous item
            // and change the selection.
            checkableView.setOnCheckedChangeListener(null);
            checkableView.setChecked(mSelectedItems.contains(item));
            checkableView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    // In SINGLE mode the set is emptied before the change is applied. If A is
                    // selected and B gets checked, the set becomes {B}; if B is then unchecked,
                    // the set stays empty. The refresh that follows redraws A's checkbox as
                    // unchecked, using the superclass refresh so the override does not wipe out
                    // the new selection.
                    if (mSelectionMode.equals(SelectionMode.SINGLE))
                        mSelectedItems.clear();
                    if (isChecked) {
                        mSelectedItems.add(item);
                    } else {
                        mSelectedItems.remove(item);
                    }
                    if (mSelectionMode.equals(SelectionMode.SINGLE))
                        superNotifyDataSetChanged();// It is necessary to
                                                    // refresh the list to
                                                    // uncheck the other
                                                    // checkbox.
                    if (mOnSelectionChangedListener != null) {
                        mOnSelectionChangedListener.onSelectionChanged(mSelectedItems, getItems());
                    }
                }
            });
            // The click listener is only added and never removed, so a recycled row can keep it
            // after the area changes. The area check inside onClick turns such a leftover listener
            // into a no-op.
            if (mSelectionArea.equals(SelectionArea.WHOLE_LINE)) {
                osConvertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSelectionArea.equals(SelectionArea.WHOLE_LINE))
                            view.findViewById(R.id.list_item_checkbox).performClick();
                    }
                });
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // The CustomDisplay gets the fully prepared row and may return a different view. Whatever
        // it returns is what the list shows.
        return (mCustomDisplay!=null) ? mCustomDisplay.getView(osConvertView, item, position) : osConvertView;
    }

    /**
     * Keeps default display on. setCustomDisplay, by contrast, leaves the default-display flag as
     * it was.
     */
    public void setCutomDisplay(CustomDisplay<E> customDisplay) {
        this.setCutomDisplay(customDisplay, true);
    }

    public void setCutomDisplay(CustomDisplay<E> customDisplay, boolean applyDefaultDisplay) {
        mCustomDisplay = customDisplay;
        mApplyDefaultDisplay = applyDefaultDisplay;
        if (mIsUsed) {
            super.notifyDataSetChanged();
        }
    }

    public void selectAll() {
        // Adds every list item whatever the selection mode, so in SINGLE mode the set can end up
        // holding more than one item. The refresh comes before the listener call.
        mSelectedItems.addAll(getItems());
        super.notifyDataSetChanged();
        if (mOnSelectionChangedListener != null) {
            mOnSelectionChangedListener.onSelectionChanged(mSelectedItems, getItems());
        }
    }

    public void selectNone() {
        mSelectedItems.clear();
        super.notifyDataSetChanged();
        if (mOnSelectionChangedListener != null) {
            mOnSelectionChangedListener.onSelectionChanged(mSelectedItems, getItems());
        }
    }

    /**
     * Returns the live set itself. Changes a caller makes to it alter the selection without a
     * refresh or a listener call.
     */
    public Set<E> getSelectedItems() {
        return mSelectedItems;
    }

    public boolean isSelected(int position) {
        // The position is resolved through the superclass getItem.
        return mSelectedItems.contains(getItem(position));
    }

    public boolean isSelected(E item) {
        return mSelectedItems.contains(item);
    }

    /**
     * Unlike a checkbox tap, this does not empty the set in SINGLE mode. Here the listener runs
     * before the refresh.
     */
    public void setSelected(int position, boolean check) {
        if (check) {
            mSelectedItems.add(getItem(position));
        } else {
            mSelectedItems.remove(getItem(position));
        }
        if (mOnSelectionChangedListener != null) {
            mOnSelectionChangedListener.onSelectionChanged(mSelectedItems, mItems);
        }
        super.notifyDataSetChanged();
    }

    public void setSelected(E item, boolean check) {
        if (check) {
            mSelectedItems.add(item);
        } else {
            mSelectedItems.remove(item);
        }
        if (mOnSelectionChangedListener != null) {
            mOnSelectionChangedListener.onSelectionChanged(mSelectedItems, mItems);
        }
        super.notifyDataSetChanged();
    }

    public void setSelected(Collection<E> item, boolean check) {
        if (check) {
            mSelectedItems.addAll(item);
        } else {
            mSelectedItems.removeAll(item);
        }
        if (mOnSelectionChangedListener != null) {
            mOnSelectionChangedListener.onSelectionChanged(mSelectedItems, mItems);
        }
        super.notifyDataSetChanged();
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener<E> onSelectionChangedListener) {
        mOnSelectionChangedListener = onSelectionChangedListener;
    }

    /**
     * The current selection is kept when the mode changes. Switching to SINGLE with several items
     * selected leaves them all selected until the next checkbox change.
     */
    public void setSelectionMode(SelectionMode selectionMode) {
        this.mSelectionMode = selectionMode;
        if (mIsUsed) {
            super.notifyDataSetChanged();
        }
    }

    public void setSelectionArea(SelectionArea selectionMode) {
        this.mSelectionArea = selectionMode;
        if (mIsUsed) {
            super.notifyDataSetChanged();
        }
    }

    public void setGroupHeader(GroupHeader<E> groupHeader) {
        this.mGroupHeader = groupHeader;
        if (mIsUsed) {
            super.notifyDataSetChanged();
        }
    }

    public void setCustomDisplay(CustomDisplay<E> customDisplay) {
        this.mCustomDisplay = customDisplay;
        if (mIsUsed) {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Lets the anonymous checkbox listener reach the superclass refresh. Calling
     * notifyDataSetChanged from there would reach the override below and clear the selection.
     */
    private void superNotifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mSelectedItems.clear();
        if (mOnSelectionChangedListener != null) {
            mOnSelectionChangedListener.onSelectionChanged(mSelectedItems, getItems());
        }
        super.notifyDataSetChanged();
    }

    public enum SelectionMode {
        NONE,
        SINGLE,
        MULTIPLE
    };

    public enum SelectionArea {
        CHECKBOX,
        WHOLE_LINE
    };

    /**
     * Supplies the content for the default display slots; a null from any getter hides that slot.
     */
    public interface ICheckableGroupListItem {
        public Bitmap getLeftIcon();

        public Bitmap getRightIcon();

        public Bitmap getMiddleIcon();

        public String getMiddleLabelText();
        
        public String getMiddleRightLabelText();

        public String getRightLabelText();

        public String getTopLabelText();

        public String getBottomRightLabelText();

        public String getBottomLeftLabelText();

        public int getIndex();

        public void setIndex(int index);
    }

    /**
     * Asked on every getView call, with the item and its position, both whether to show a header
     * and what its titles are.
     */
    public interface GroupHeader<E> {
        public String getGroupHeaderRightTitleLabelText(E item, int position);

        public String getGroupHeaderLeftTitleLabelText(E item, int position);
        
        public boolean isHeaderdisplayed(E item, int position);
    }

    public interface OnSelectionChangedListener<E> {
        /**
         * Receives the live selection set and the adapter's own item list.
         */
        public void onSelectionChanged(Set<E> selection, List<E> fullList);
    }

    public interface CustomDisplay<E> {
        /**
         * Receives the prepared row, the item and its position, and returns the view to show.
         */
        public View getView(View view, E item, int index);
    }

    /**
     * Cached in each row's tag so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        public CheckBox checkBox;
        public ImageView leftIcon;
        public ImageView rightIcon;
        public ImageView middleIcon;
        public TextView middleLabel;
        public TextView middleRightLabel;
        public TextView topLabel;
        public TextView rightLabel;
        public TextView bottomRightLabel;
        public TextView bottomLeftLabel;
        public ViewGroup groupHeaderContainer;
        public TextView groupLeftTitleLabel;
        public TextView groupRightTitleLabel;
    }
}
