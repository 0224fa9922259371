package com.sap.mobile.meps.core.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.view.MAFButton;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.util.ColorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * General constructor or the classes which are responsible to display a dialog with a list of items
 * to choose one
 *
 * @param <E>
 *            the class of the choosable items
 */
public class ItemPickerDialog<E> {

  /**
   * Single-choice callback; index is the position in the items list, or -1 when the empty
   * selection or no item is chosen.
   */
  public interface OnItemSelectedListener<B> {

    /**
     * A callback that is going to be executed when an item is selected
     *
     * @param item
     *            the selected item
     * @param index
     *            its index in the items choosable list
     */
    public void onItemSelected(B item, int index);

  }

  /**
   * Multi-choice callback; the array holds one flag per item, in list order.
   */
  public interface OnMultipleItemSelectedListener<T> {

    /**
     * A callback that is going to be executed when selection is applied
     *
     * @param selectedItems
     *            boolean array of each item selected state
     */
    public void onMultipleItemSelected(boolean[] selectedItems);

  }

  private static final String SELECT_ALL_BUTTON_FLAVOR = "ItemPickerButton";

  /** List of the items */
  private List<E> mItemList;
  /** Selected index on radio button */
  private int mSelectedIndex = 0;

  private E mSelectedItem;

  /** Context of the current activity */
  private Context mContext;
  /** Inflater of Dialog */
  private LayoutInflater mInflater;

  private DialogInterface.OnCancelListener mOnCancelListener;

  private MAFDialog mDialog;

  /** Main container */
  private LinearLayout mMainContainerView;
  /** Container of list items */
  private LinearLayout mItemContainerView;

  /** Select multiple items button */
  private MAFButton mSelectionButton;

  /** List for check boxes when multiple selection is controlled */
  private List<CheckBox> mCheckBoxes;

  /** Dialog title */
  private String mTitle;

  private String mPositiveButtonText;
  private String mNegativeButtonText;

  /** Radio button selection interface */
  private OnItemSelectedListener<E> mOnItemSelectedListener;

  /** Check box multiple items selection interface */
  private OnMultipleItemSelectedListener<E> mOnMultipleItemSelectedListener;

  /** Array of checked items */
  private boolean[] mCheckedItems;

  /** Flag to indicate that all items are selected */
  private boolean mAllSelected;

  /** Text of button which is used when some items are unselected */
  private String mSelectAllText;
  /** Text of button which is used when all items are selected */
  private String mSelectNoneText;

  private boolean mDisplayRadioButton;

  private String mEmptySelectionText;

  /**
   * Default class constructor
   *
   * @param context
   *            the context of the current activity
   * @param items
   *            the single selectable items to display
   */
  public ItemPickerDialog(final Context context,
      final List<E> items) {

    this.mContext = context;
    this.mItemList = items;

    this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Sets the title of the dialog
   *
   * @param title
   *            the title to display
   */
  public void setTitle(final String title) {
    this.mTitle = title;
  }

  /**
   * <p>
   * Sets the interface to be notified on item selection
   * </p>
   * <p>
   * <b>NOTE:</b> This method must be called before {@link #show(int)} or {@link #show(Object)}
   * methods are called
   * </p>
   *
   * @param listener
   *            the interface to be notified
   */
  public void setOnItemSelectedListener(final OnItemSelectedListener<E> listener) {
    this.setOnItemSelectedListener(listener, true);
  }

  /**
   * <p>
   * Sets the interface to be notified on item selection
   * </p>
   * <p>
   * <b>NOTE:</b> This method must be called before {@link #show(int)} or {@link #show(Object)}
   * methods are called
   * </p>
   *
   * @param listener
   *            the interface to be notified
   * @param displayRadioButton
   *            to indicate if a radio button must be displayed on each item
   */
  public void setOnItemSelectedListener(final OnItemSelectedListener<E> listener,
      final boolean displayRadioButton) {
    this.mOnItemSelectedListener = listener;
    this.mDisplayRadioButton = displayRadioButton;
  }

  /**
   * <p>
   * Sets the interface to be notified on multiple items selection apply
   * </p>
   * <p>
   * <b>NOTE:</b> This method must be called before {@link #show(int)} or {@link #show(Object)}
   * methods are called
   * </p>
   *
   * @param listener
   *            the interface to be notified
   */
  public void setOnMultipleItemSelectedListener(final OnMultipleItemSelectedListener<E> listener) {
    this.mOnMultipleItemSelectedListener = listener;

    // This replaces any earlier array with an all-false one, so setCheckedAt calls made before
    // this one are lost; the helper call after it then never creates anything.
    this.mCheckedItems = new boolean[this.mItemList.size()];
    this.createCheckedItemsArrayIfNotExist();
  }

  /**
   * <p>
   * Sets item checked state
   * </p>
   * <p>
   * <b>NOTE:</b> This method must be called before {@link #show(int)} or {@link #show(Object)}
   * methods are called and after
   * {@link #setOnMultipleItemSelectedListener(OnMultipleItemSelectedListener)} is called
   * </p>
   *
   * @param index
   *            the index of the item
   * @param checked
   *            if the item is checked
   */
  public void setCheckedAt(final int index,
      final boolean checked) {
    this.createCheckedItemsArrayIfNotExist();
    // Throws ArrayIndexOutOfBoundsException when index is outside 0..size-1.
    this.mCheckedItems[index] = checked;
  }

  /**
   * <p>
   * Clears all selections
   * </p>
   */
  public void clearChecked() {
    this.createCheckedItemsArrayIfNotExist(true);
  }

  private void createCheckedItemsArrayIfNotExist() {
    this.createCheckedItemsArrayIfNotExist(false);
  }

  private void createCheckedItemsArrayIfNotExist(final boolean forceCreation) {
    if (this.mCheckedItems == null || forceCreation) {
      // The array is sized from the list as it is now; if the list later grows, later indices are
      // out of range.
      this.mCheckedItems = new boolean[this.mItemList.size()];
    }
  }

  /**
   * Selects the text to be displayed on the 'select multiple items' button
   *
   * @param selectAll
   *            text to be displayed when some items are unselected
   * @param selectNone
   *            text to be displayed when all items are selected
   */
  public void setSelectionButtonText(final String selectAll,
      final String selectNone) {
    this.mSelectAllText = selectAll;
    this.mSelectNoneText = selectNone;
  }

  /**
   * <p>
   * Sets the interface to be notified when dialog is dismissed
   * </p>
   * <p>
   * <b>NOTE:</b> This method must be called before {@link #show(int)} or {@link #show(Object)}
   * methods are called
   * </p>
   *
   * @param listener
   *            the interface to be notified when dialog is dismissed
   */
  public void setOnCancelListener(final DialogInterface.OnCancelListener listener) {
    this.mOnCancelListener = listener;
  }

  /**
   * Sets custom text for buttons
   *
   * @param positiveText the text that is related with confirmation
   * @param negativeText the text that is related with cancellation
   */
  public void setButtons(String positiveText, String negativeText)
  {
    mPositiveButtonText = positiveText;
    mNegativeButtonText = negativeText;
  }

  /**
   * Set text to display even if the selection is nothing set.
   * @param text
   */
  public void setEmptySelectionText(final String text)
  {
    mEmptySelectionText = text;
  }

  /**
   * With an empty-selection text, row 0 is that entry, so the item's index is shifted by one. An
   * item that is not in the list, or null, selects the empty row.
   */
  public void show(final E selectedItem) {
    this.mSelectedIndex = this.mItemList.indexOf(selectedItem);
    this.mSelectedItem = selectedItem;


    if (mEmptySelectionText != null)
    {
      if (this.mSelectedIndex == -1)
      {
        this.mSelectedIndex = 0;
        this.mSelectedItem = null;
      }
      else
      {
        this.mSelectedIndex = this.mSelectedIndex + 1;
      }
    }

    this.show();
  }

  /**
   * Will show the dialog
   *
   * @param selectedItemPosition the index for the item for the item that is going to be displayed
   */
  public void show(final int selectedItemPosition) {


    // With an empty-selection text, the position counts the empty row as 0, so position p means
    // item p-1. Out-of-range positions fall back to the empty row.
    if (mEmptySelectionText != null)
    {
      if (mItemList.size() > (selectedItemPosition - 1) && (selectedItemPosition - 1) >= 0)
      {
        this.mSelectedItem = this.mItemList.get(selectedItemPosition - 1);
        this.mSelectedIndex = selectedItemPosition - 1 + 1;
      }
      else
      {
        this.mSelectedIndex = 0;
        this.mSelectedItem = null;
      }

    }
    else
    {
      if (this.mItemList.size() > selectedItemPosition && selectedItemPosition >= 0)
      {
        this.mSelectedItem = this.mItemList.get(selectedItemPosition);
        this.mSelectedIndex = selectedItemPosition;
      }
      else if (this.mItemList.size() > 0)
      {
        this.mSelectedIndex = 0;
        this.mSelectedItem = this.mItemList.get(0);
      }
    }



    this.show();
  }

  /**
   * Shows the dialog
   */
  public void show() {
    // The order matters: setListeners needs mDialog from createDialog and throws if no listener is
    // set, before any content is built.
    this.createDialog();
    this.setListeners();
    this.setDialogContent();

    this.mDialog.show();
  }

  /**
   * Initializes the dialog and its layout
   */
  private void createDialog() {
    this.mDialog = new MAFDialog(this.mContext);
    final View dialogLayout = this.mInflater.inflate(R.layout.dialog_itempicker, null);
    this.mDialog.setContentView(dialogLayout);

    this.mMainContainerView = (LinearLayout) dialogLayout.findViewById(R.id.itemPickerDialog_ll);
    this.mItemContainerView = (LinearLayout) dialogLayout.findViewById(R.id.itemPickerDialog_ll_container);

    if (this.mTitle != null) {
      this.mDialog.setTitle(this.mTitle);
    }
  }

  /**
   * Sets the listeners
   */
  private void setListeners() {
    // At least one selection listener must be set before show; otherwise this throws before
    // anything is displayed.
    if (this.mOnItemSelectedListener == null && this.mOnMultipleItemSelectedListener == null) {
      throw new RuntimeException("No listener initialized for " + ItemPickerDialog.class.getSimpleName());
    }

    if (this.mPositiveButtonText != null) {
      this.mDialog.setPositiveButton(this.mPositiveButtonText, new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

          if (mOnItemSelectedListener != null) {
            if (mEmptySelectionText != null)
            {
              // The index is recomputed from the item, so it is -1 when the empty selection is
              // chosen and the item's list index otherwise.
              mOnItemSelectedListener.onItemSelected(mSelectedItem, mItemList.indexOf(mSelectedItem));
            }
            else
            {
              mOnItemSelectedListener.onItemSelected(mSelectedItem, mItemList.indexOf(mSelectedItem));
            }

          }
          if (mOnMultipleItemSelectedListener != null) {
            mOnMultipleItemSelectedListener.onMultipleItemSelected(mCheckedItems);
          }
        }
      });
    }

    if (this.mNegativeButtonText != null) {
      this.mDialog.setNegativeButton(this.mNegativeButtonText, new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
          // Clearing the listener makes further taps on the negative button do nothing.
          v.setOnClickListener(null);

          if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(mDialog);
          }
        }
      });
    }

    if (this.mOnCancelListener != null) {
      this.mDialog.setOnCancelListener(this.mOnCancelListener);
    }
  }

  /**
   * Adds items to list
   */
  private void setDialogContent() {
    if (this.mOnItemSelectedListener != null) {
      this.updateSingleSelection();
    }
    if (this.mOnMultipleItemSelectedListener != null) {
      this.mCheckBoxes = new ArrayList<CheckBox>();
      this.updateMultipleSelectionButton();
    }

    final String[] items = this.getItemsText();

    for (int i = 0; i < items.length; i++) {
      final View listItem = this.mInflater.inflate(R.layout.dialog_itempicker_listitem, null);
      listItem.setBackgroundDrawable(ColorHelper.getListItemBackgroundSelector());

      this.mItemContainerView.addView(listItem);

      // Always true here, because setListeners already throws when both listeners are null.
      if (this.mOnItemSelectedListener != null || this.mOnMultipleItemSelectedListener != null) {
        this.setOnClickListener(listItem, i);
      }

      final TextView itemTextView = (TextView) listItem.findViewById(R.id.itemPickerDialogListItem_tv);
      itemTextView.setText(items[i]);

      if (this.mOnItemSelectedListener != null) {
        final RadioButton radioButton = (RadioButton) listItem.findViewById(R.id.itemPickerDialogListItem_rb);
        radioButton.setVisibility(this.mDisplayRadioButton ? View.VISIBLE : View.GONE);
        // Before addView the row would not exist yet; after it, this check also stores index i as
        // mSelectedIndex for the preselected row.
        this.setRadioButtonState(i, this.mSelectedIndex == i);
        radioButton.setOnTouchListener(new View.OnTouchListener() {

          @Override
		    public boolean onTouch(View v,
									MotionEvent event)
		    {
				// Forwards touches to the row so that tapping the radio button or check box acts
				// as a row click, and the control does not toggle on its own.
				listItem.onTouchEvent(event);
				return true;
		    }
        });
      } else if (this.mOnMultipleItemSelectedListener != null) {
        final CheckBox checkBox = (CheckBox) listItem.findViewById(R.id.itemPickerDialogListItem_cb);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(this.mCheckedItems[i]);
        this.mCheckBoxes.add(checkBox);

        checkBox.setOnTouchListener(new View.OnTouchListener() {

          @Override
	      public boolean onTouch(View v,
	                 MotionEvent event)
	      {
        	  listItem.onTouchEvent(event);
              return true;
	      }
        });
      }
    }

    if (this.mOnMultipleItemSelectedListener != null && this.mSelectAllText != null && this.mSelectNoneText != null) {
      this.createSelectAllButton();
    }
  }

  /**
   * Initializes and adds the multi-selection button
   */
  private void createSelectAllButton() {
    this.mSelectionButton = MAFUIFactory.getInstance().getButton(this.mContext, 1, SELECT_ALL_BUTTON_FLAVOR);
    this.mSelectionButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        // Toggles between all checked and all unchecked; the loop relies on mCheckBoxes and
        // mCheckedItems having the same order and length.
        mAllSelected = !mAllSelected;

        int i = 0;
        for (final CheckBox checkBox : mCheckBoxes) {
          checkBox.setChecked(mAllSelected);
          mCheckedItems[i] = mAllSelected;
          i++;
        }

        updateMultipleSelectionButton();
      }
    });

    this.updateMultipleSelectionButton();

    this.mMainContainerView.findViewById(R.id.itemPickerDialog_buttonSeparator).setVisibility(View.VISIBLE);
    this.mMainContainerView.addView(this.mSelectionButton);
  }

  private String[] getItemsText() {
    int i = 0;
    String[] menuItemsText;
    // The empty-selection row is only added in single-selection mode; in multi mode the indices
    // match the items directly.
    if (mOnItemSelectedListener != null && mEmptySelectionText != null)
    {
      menuItemsText = new String[mItemList.size() + 1];
      menuItemsText[i++] = (mEmptySelectionText);
    }
    else
    {
      menuItemsText = new String[this.mItemList.size()];
    }

    for (final E item : this.mItemList) {
      if (item != null) {
        if (item instanceof IDisplayableItem) {
          menuItemsText[i] = ((IDisplayableItem) item).getDisplayText();
        } else {
          menuItemsText[i] = item.toString();
        }
      } else {
        // A null item is shown as an empty row.
        menuItemsText[i] = "";
      }

      i++;
    }

    return menuItemsText;
  }

  private void updateSingleSelection() {

    if (mEmptySelectionText != null)
    {
      // mSelectedIndex counts rows, and row 0 is the empty selection. For example, row 2 means
      // mItemList.get(1).
      if (mSelectedIndex == 0)
      {
        mSelectedItem = null;
      }
      else
      {
        // row 0 is the empty selection, so the item index is one less
        mSelectedItem = mItemList.get(mSelectedIndex - 1);
      }
    }
    else
    {
      // An index of -1 means show(E) got an item that is not in the list; it falls back to row 0.
      // With an empty list, no item is selected.
      if (mSelectedIndex == -1 && mItemList.size() > 0)
      {
        mSelectedIndex = 0;
      }

      mSelectedItem = this.mItemList.isEmpty() ? null : this.mItemList.get(this.mSelectedIndex);

    }
  }

  private void setOnClickListener(final View rowItem,
      final int which) {
    rowItem.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View rowView) {
        if (ItemPickerDialog.this.mOnItemSelectedListener != null) {
          // Unchecks the previously selected row before the new row is checked.
          setRadioButtonState(mSelectedIndex, false);
          if (mEmptySelectionText != null)
          {
            if (which == 0)
            {
              mSelectedItem = null;
            }
            else
            {
              mSelectedItem = mItemList.get(which - 1);
            }
            // This stores the item index (-1 for the empty row) only briefly: setRadioButtonState
            // then resets it to the row index, so the listener below is given the row number
            // minus one, which is the item index.
            mSelectedIndex = which - 1;
          }
          else
          {
            mSelectedItem = mItemList.get(which);
            mSelectedIndex = which;
          }


          setRadioButtonState(which, true);
          // The result is delivered at once and the dialog closed when there is no positive button
          // to confirm with, or when no radio buttons are shown.
          if (mPositiveButtonText == null || !mDisplayRadioButton) {
            mOnItemSelectedListener.onItemSelected(mSelectedItem,
                mEmptySelectionText != null ? mSelectedIndex - 1 : mSelectedIndex);
            close();
          }

        } else if (ItemPickerDialog.this.mOnMultipleItemSelectedListener != null) {
          mCheckBoxes.get(which).setChecked(!mCheckBoxes.get(which).isChecked());
          mCheckedItems[which] = mCheckBoxes.get(which).isChecked();
          updateMultipleSelectionButton();
        }
      }
    });
  }

  /**
   * Selects the radio button on the row specified by the passed index
   *
   * @param index
   *            The index of row which radio button is going to be selected
   * @param check
   *            if the radio button must be checked
   */
  private void setRadioButtonState(final int index,
      final boolean check) {
    final View row = this.mItemContainerView.getChildAt(index);
    if (row != null) {
      final RadioButton radioButton = (RadioButton) row.findViewById(R.id.itemPickerDialogListItem_rb);
      radioButton.setChecked(check);

      // Only a checked row updates mSelectedIndex, so this helper keeps mSelectedIndex on the
      // displayed row.
      if (check) {
        this.mSelectedIndex = index;
      }
    }
  }

  /**
   * Updates the multiple selection button text based on items selection
   */
  private void updateMultipleSelectionButton() {
    if (this.mSelectionButton != null) {
      boolean selectAllFlag = true;
      for (int i = 0; i < this.mCheckedItems.length; i++) {
        if (this.mCheckedItems[i] == false) {
          selectAllFlag = false;
          break;
        }
      }

      // The button shows the select-none text only when every item is checked; an empty list
      // counts as all checked.
      this.mAllSelected = selectAllFlag;
      final String text;

      if (this.mAllSelected) {
        text = this.mSelectNoneText;
      } else {
        text = this.mSelectAllText;
      }

      this.mSelectionButton.setText(text);
    }
  }

  /**
   * Closes the dialog
   *
   * @throws RuntimeException
   *             if this method is called before {@link #show(int)} or {@link #show(Object)} methods
   */
  public void close() {
    if (this.mDialog == null) {
      throw new RuntimeException("Dismiss must be called after show!");
    }
    // cancel() rather than dismiss(), so a registered OnCancelListener also runs after a row is
    // picked.
    this.mDialog.cancel();
  }

}
