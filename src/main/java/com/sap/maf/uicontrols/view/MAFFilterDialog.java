/*
 * Shows a single-choice list dialog whose title area stacks a section header with a search action,
 * a separator line and a hidden search box. setList truncates long entries and rebuilds the
 * adapter. Tapping a row sends its text to the internal observer, which reports the item's index
 * in the full list to the ResultListener, marks the row selected and dismisses the dialog 500 ms
 * later. Typing in the search box replaces the adapter with the entries whose lowercase form
 * starts with the typed text.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.adapter.MAFFilterAdapter;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class   MAFFilterDialog extends MAFDialog{

	public interface ResultListener {

		/**
		 * Receives the index of the tapped text in the full list, which is -1 if that text is not
		 * found.
		 */
		abstract void selectedResult(final int result);

	}

	public interface ResultObserver {

		abstract void notifyObserver(final String result);

	}

	// Properties
	private MAFListView                   lView;
	private Context                        context;
	private List<String>                 listItems    = new ArrayList<String>();
	private MAFFilterAdapter 			  listAdapter;
	private ResultListener                listener;
	private ResultObserver                observer;
	/**
	 * -1 until a row is tapped while a listener is set.
	 */
	private int                           selectedIndex = -1;
	private String                        flavor;

	/**
	 * Longer entries are cut to this many characters in setList.
	 */
	private static final int 		  stringsMaxLength           = 25;


					/**
					 * Posted with a delay after a row tap so the selection is visible before the
					 * dialog closes.
					 */
					private Runnable myrunnable = new Runnable() {
					    @Override
					    public void run() {
					        dismiss();
					    }
					};
	// For search feature
	private MAFSectionHeader    header;
	private SearchActionBarItem sABI;
	private MAFEditText         sBox;

	// Search action bar item
				private class SearchActionBarItem extends MAFActionBarItem {

					public SearchActionBarItem(final int itemID, final int imageResourceDrawable, final int textResourceString) {

						super(itemID, imageResourceDrawable, textResourceString);

					}

					/**
					 * Toggles the search box: a hidden box is shown and focused, a visible one is
					 * hidden again.
					 */
					@Override
					public void performAction() {

						if (MAFFilterDialog.this.sBox.getVisibility() == View.GONE) {

							MAFFilterDialog.this.sBox.setVisibility(View.VISIBLE);

							MAFFilterDialog.this.sBox.requestFocus();

						} else {

							MAFFilterDialog.this.sBox.setVisibility(View.GONE);

						}

					}

				}

				public MAFFilterDialog(final Context context,final String title) {

					this(context, title, "FilterDialog" );

				}

				public MAFFilterDialog(final Context context, final String title, String flavor) {

					// The raw flavor goes to the superclass, while the header below uses
					// this.flavor, which falls back to "FilterDialog" when the argument is null or
					// empty.
					super(context,flavor);
					
					if (flavor == null || flavor.length()==0) {
						this.flavor = "FilterDialog";
					}
					else {
						this.flavor = flavor;
					}
					
					this.context = context;
					// Set a result observer
					this.observer = new ResultObserver() {

						@Override
						public void notifyObserver(final String item) {

							// Without a listener, selectedIndex is left unchanged.
							if (listener!=null) {

								// indexOf searches the full list, so the reported index stays
								// valid while the view is filtered; duplicate texts resolve to
								// their first occurrence.
								selectedIndex = listItems.indexOf(item);

								listener.selectedResult(selectedIndex);

							}

						}

					};


					// Search feature
					LinearLayout ll = new LinearLayout(context);

					ll.setOrientation(LinearLayout.VERTICAL);

					this.header = new MAFSectionHeader(context, title,MAFSectionHeader.TEXT_ALIGNMENT.LEFT,this.flavor);

					this.sABI = new SearchActionBarItem(1, android.R.drawable.ic_menu_search, -1);

					this.header.addAction(this.sABI);

					LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					
					
					this.lView = new MAFListView(context);
					lView.setLayoutParams(llps);
					this.lView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					this.lView.setClickable(true);
					this.lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

							// Assumes each row is a ViewGroup whose first child is a
							// CheckedTextView; any other row layout fails with a
							// ClassCastException.
							final String listItem = ((CheckedTextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
							observer.notifyObserver(listItem);
							setSelected(position);
							listAdapter.notifyDataSetChanged();
							
							// Schedules myrunnable 500 ms later to dismiss the dialog.
							parent.postDelayed(myrunnable , 500);
						}

					});

					this.listAdapter = new MAFFilterAdapter(context, this.listItems, this);

					this.lView.setAdapter(this.listAdapter);

					this.sBox = new MAFEditText(context) {

						// Filters the list to the entries starting with the typed text
						@Override
						protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
							super.onTextChanged(text, start, before, after);
							final String searchTerm = text.toString();

							final List<String> updatedStrings = new ArrayList<String>();

							for (final String iterable_element : listItems) {

								// Case-insensitive prefix match in the default locale; an empty
								// search term matches every entry.
								if (iterable_element.toLowerCase(Locale.getDefault()).startsWith(searchTerm.toLowerCase(Locale.getDefault()))) {

									updatedStrings.add(iterable_element);

								}

							}

							// Each keystroke replaces the shared listAdapter field, so later
							// setSelected calls act on the filtered adapter.
							listAdapter = new MAFFilterAdapter(context, updatedStrings,MAFFilterDialog.this);

							// Reapplies the last chosen full-list index only if it is within the
							// full list's size.
							this.setSelected(selectedIndex);
							lView.setAdapter(listAdapter);

						}

						private void setSelected(final int index) {

							if(index >= 0 && listItems.size() > index){

								listAdapter.setSelected(index);

							}

						}
					};

					// Stays hidden until the search action is tapped.
					this.sBox.setVisibility(View.GONE);

					this.sBox.setHint(ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, "filterdialog_edittext_hint"));

					this.sBox.setContentDescription(context.getText(ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, "filterdialog_edittext_hint")));

					ll.addView(this.header);
					
					// Adding a layout to handle a line at the title
					final LinearLayout separator = new LinearLayout(this.mContext);	
					
					separator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, scale(2.0f)));

					separator.setBackgroundColor(MAFColorPalette.getInstance().getDialog_SeparatorLineColor(""));

					ll.addView(separator);
					
					ll.addView(this.sBox);

					// The whole stacked layout serves as the dialog title, and the list becomes
					// the content.
					this.setTitle(ll);
					
					this.setContentView(lView);
					final int pad = scale(16.0f);
					this.setContentPadding(pad, pad, pad, pad);

				}//end MAFFilterDialog constructor

				public void setResultListener(final ResultListener li) {
					listener = li;
				}
				public ResultObserver getObserver() {
					return observer;
				}

				/**
				 * Entries longer than the limit keep their first 25 characters plus " ...)", so a
				 * 30-character entry stays 30 characters long. A null entry throws a
				 * NullPointerException. A fresh adapter is set because searching may have swapped
				 * in a filtered one.
				 */
				public void setList(final List<String> strings) {
					listItems.clear();

					String longString;

					// Truncate entries longer than stringsMaxLength chars.
					for(String string: strings) {
						if(string.length() > stringsMaxLength ) {
							longString = string.substring(0, stringsMaxLength);
							longString += " ...)";
							listItems.add(longString);
						}else {
							listItems.add(string);
						}
					}
					listAdapter = new MAFFilterAdapter(this.context, listItems, this);

					lView.setAdapter(listAdapter);

				}

				public void setSelected(final int pos) {

					// Out-of-range positions, including -1, are ignored.
					if(pos >= 0 && listItems.size() > pos){

						listAdapter.setSelected(pos);

					}

				}

			}
