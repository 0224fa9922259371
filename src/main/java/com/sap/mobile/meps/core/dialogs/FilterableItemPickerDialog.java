/*
 * Connects a spinner button, and optionally a whole row, to a MAFFilterDialog that lists the
 * items' display text, then writes the chosen item's text back to the button and reports an index
 * to the subclass through onDialogClosed. Each click first disables the row and the button. Every
 * result or cancel path goes through onPrivateDialogClosed, which enables them again. When an
 * empty-selection text is set, it fills position 0 of the dialog list, so dialog positions run one
 * ahead of mChoosableItems indices.
 */
package com.sap.mobile.meps.core.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sap.maf.uicontrols.view.MAFFilterDialog;
import com.sap.maf.uicontrols.view.MAFSpinnerButton;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterableItemPickerDialog<E> {

  private List<E> mChoosableItems;

  private Context mActivityContext;

  private MAFSpinnerButton mSelectItemButton;

  /**
   * Index the dialog preselects when the button text matches no item's toString.
   */
  private int mDefaultItemIndexAtFirstStart = 0;

  private ViewGroup mLayoutOfRow;

  private String mDialogTitle = "";

  /**
   * Null means no extra row; non-null adds a leading row and shifts every dialog position by one.
   */
  private String mEmptySelection;

  public FilterableItemPickerDialog(final Context activityContext,
      final MAFSpinnerButton selectItemButton,
      final List<E> choosableItems,
      final String dialogTitle) {

    this(activityContext, selectItemButton, choosableItems, dialogTitle, 0);

  }

  public FilterableItemPickerDialog(final Context activityContext,
      final MAFSpinnerButton selectItemButton,
      final List<E> choosableItems,
      final String dialogTitle,
      final int defaultItemIndexAtFirstStart) {

    mActivityContext = activityContext;
    mSelectItemButton = selectItemButton;
    mChoosableItems = choosableItems;
    mDialogTitle = dialogTitle;
    mDefaultItemIndexAtFirstStart = defaultItemIndexAtFirstStart;

    // The fields are disabled before showing, so further taps cannot open a second dialog until a
    // close path enables them again.
    mSelectItemButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {

        setFieldsClickable(false);

        show();
      }
    });
  }

  public FilterableItemPickerDialog(final Context activityContext,
      final MAFSpinnerButton selectItemButton,
      final List<E> choosableItems,
      final int dialogTitleResourceID) {

    this(activityContext, selectItemButton, choosableItems, dialogTitleResourceID, 0);
  }

  public FilterableItemPickerDialog(final Context activityContext,
      final MAFSpinnerButton selectItemButton,
      final List<E> choosableItems,
      final int dialogTitleResourceID,
      final int defaultItemIndexAtFirstStart) {

    this(activityContext, selectItemButton, choosableItems,
        activityContext.getString(dialogTitleResourceID), defaultItemIndexAtFirstStart);
  }

  /**
   * Creates a filterable Dialog for Row and Button
   * 
   * @param activityContext
   * @param layoutOfRow
   * @param selectItemButton
   * @param choosableItems
   * @param dialogTitleResourceID
   */
  public FilterableItemPickerDialog(final Context activityContext,
      final ViewGroup layoutOfRow,
      final MAFSpinnerButton selectItemButton,
      final List<E> choosableItems,
      final int dialogTitleResourceID) {

    this(activityContext, layoutOfRow, selectItemButton, choosableItems, dialogTitleResourceID, 0);
  }

  /**
   * Creates a filterable Dialog for Row and Button
   * 
   * @param activityContext
   * @param layoutOfRow
   * @param selectItemButton
   * @param choosableItems
   * @param dialogTitleResourceID
   * @param defaultItemIndexAtFirstStart
   */
  public FilterableItemPickerDialog(final Context activityContext,
      final ViewGroup layoutOfRow,
      final MAFSpinnerButton selectItemButton,
      final List<E> choosableItems,
      final int dialogTitleResourceID,
      final int defaultItemIndexAtFirstStart) {

    this(activityContext, layoutOfRow, selectItemButton, choosableItems, activityContext.getString(dialogTitleResourceID),
        defaultItemIndexAtFirstStart);
  }

  /**
   * Creates a filterable Dialog for Row and Button
   * 
   * @param activityContext
   * @param layoutOfRow
   * @param selectItemButton
   * @param choosableItems
   * @param dialogTitle
   */
  public FilterableItemPickerDialog(final Context activityContext,
      final ViewGroup layoutOfRow,
      final MAFSpinnerButton selectItemButton,
      final List<E> choosableItems,
      final String dialogTitle) {

    this(activityContext, layoutOfRow, selectItemButton, choosableItems, dialogTitle, 0);
  }

  /**
   * Creates a filterable Dialog for Row and Button
   * 
   * @param activityContext
   * @param layoutOfRow
   * @param selectItemButton
   * @param choosableItems
   * @param dialogTitle
   * @param defaultItemIndexAtFirstStart
   */
  public FilterableItemPickerDialog(final Context activityContext,
      final ViewGroup layoutOfRow,
      final MAFSpinnerButton selectItemButton,
      final List<E> choosableItems,
      final String dialogTitle,
      final int defaultItemIndexAtFirstStart) {

    mActivityContext = activityContext;
    mSelectItemButton = selectItemButton;
    mChoosableItems = choosableItems;
    mDialogTitle = dialogTitle;
    mLayoutOfRow = layoutOfRow;
    mDefaultItemIndexAtFirstStart = defaultItemIndexAtFirstStart;

    // The row constructors require a non-null layoutOfRow, since its listener is set here without
    // a check.
    mLayoutOfRow.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {

        setFieldsClickable(false);

        show();
      }
    });

    // Needed to simulate Rows's onClickEvent
    mSelectItemButton.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(final View v,
          final MotionEvent event) {

        // Every touch on the button is forwarded to the row, so the row's pressed state and click
        // listener handle it. Returning true consumes the event, so the button's own click
        // handling never runs in this setup.
        mLayoutOfRow.onTouchEvent(event);
        return true;
      }
    });
  }

  /**
   * Matches on toString ignoring case, not on display text, and returns a position in
   * mChoosableItems. For example, with items "A" and "B" and button text "b", it returns 1; with
   * button text "" it returns mDefaultItemIndexAtFirstStart.
   */
  private int getInitialSelectedItemIndex() {
    final String selectedItem = mSelectItemButton.getText().toString();

    for (int i = 0; i < mChoosableItems.size(); i++) {
      if (mChoosableItems.get(i).toString().equalsIgnoreCase(selectedItem)) {
        return i;
      }
    }
    return mDefaultItemIndexAtFirstStart;
  }

  /**
   * Receives an index into mChoosableItems, -1 on cancel, or -2 when the empty-selection row is
   * picked; -2 occurs only when the empty-selection text is set.
   */
  protected abstract void onDialogClosed(int index);

  /**
   * Set text to display even if the selection is nothing set.
   * 
   * @param text
   */
  public void setEmptySelectionText(final String text) {
    mEmptySelection = text;
  }

  private void show() {
    final MAFFilterDialog filterDialog = new MAFFilterDialog(mActivityContext, mDialogTitle);

    final List<String> list = getItemsVisibleTextArray();
    filterDialog.setList(list);
    filterDialog.setSelected(getInitialSelectedItemIndex());
    filterDialog.setResultListener(new MAFFilterDialog.ResultListener() {

      @Override
      public void selectedResult(final int result) {
        // set the button text to the selected picker value

        if (mEmptySelection != null) {

          // A result of -1 is a cancel; the button text is cleared as well as reported.
          if (result == -1) {
            // dialog is cancelled
            mSelectItemButton.setText("");
            onPrivateDialogClosed(-1);
          }
          else if (result == 0) {
            // empty selection is clicked
            mSelectItemButton.setText("");
            onPrivateDialogClosed(-2);
          }
          else {
            // other items except empty selection are found, so take out -1
            final E item = mChoosableItems.get(result - 1);
            if (item instanceof IDisplayableItem) {
              mSelectItemButton.setText(((IDisplayableItem) item).getDisplayText());
            } else {
              mSelectItemButton.setText(item.toString());
            }
            onPrivateDialogClosed(result - 1);
          }
        } else {
          if (result == -1) {
            // dialog is cancelled
            mSelectItemButton.setText("");
            onPrivateDialogClosed(-1);
          }
          else {
            // Without an empty row, dialog positions equal item indices, so the result is used
            // directly.
            final E item = mChoosableItems.get(result);
            if (item instanceof IDisplayableItem) {
              mSelectItemButton.setText(((IDisplayableItem) item).getDisplayText());
            } else {
              mSelectItemButton.setText(item.toString());
            }
            onPrivateDialogClosed(result);
          }
        }
      }
    });
    // Cancelling the dialog itself also reports -1 and so enables the fields again.
    filterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(final DialogInterface dialog) {

        onPrivateDialogClosed(-1);
      }
    });
    filterDialog.show();
  }

  private List<String> getItemsVisibleTextArray() {
    final List<String> visibleItemTextList = new ArrayList<String>();
    // A null item list yields an empty display list rather than failing here.
    if (mChoosableItems != null) {

      // The empty-selection text must be added first so that it lines up with dialog position 0,
      // which the result listener assumes.
      if (mEmptySelection != null) {
        visibleItemTextList.add(mEmptySelection);
      }
      for (final E element : mChoosableItems) {
        String display;
        if (element instanceof IDisplayableItem) {
          display = ((IDisplayableItem) element).getDisplayText();
        } else {
          display = element.toString();
        }
        // A null display text becomes "" so the dialog list never holds null entries.
        if (display == null) {
          display = "";
        }
        visibleItemTextList.add(display);
      }
    }
    return visibleItemTextList;
  }

  /**
   * Both null checks are needed because the row-less constructors never set mLayoutOfRow.
   */
  private void setFieldsClickable(final boolean state) {
    if (mLayoutOfRow != null) {
      mLayoutOfRow.setClickable(state);
    }
    if (mSelectItemButton != null) {
      mSelectItemButton.setClickable(state);
    }
  }

  /**
   * The subclass is notified before the fields become clickable again, so it handles the result
   * before another dialog can be opened.
   */
  private void onPrivateDialogClosed(final int result) {
    onDialogClosed(result);
    setFieldsClickable(true);
  }

}
