package com.sap.maf.uicontrols.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A ListView adapter that fits for a list of section/item separated lists. Section headers can be dynamically added and consequently 
 * styled, themed according to the UI Guidelines.
 */
public class MAFSectionedListAdapter extends BaseAdapter {

	/**
	 * These values double as view-type ids and must stay in 0 to getViewTypeCount()-1.
	 */
	protected static final int TYPE_SECTION_HEADER = 0;
	protected static final int TYPE_ITEM = 1;

	protected String flavor = "Default";
	private final String TAG = "MAFSectionedListadapter";

	private final Context context;
	private final float density;

	/* Flag to identify whether a segmented list separator needs to be drawn for each section header.
	 * If this flag is set to true, a separator line is drawn below each section header.
	 */
	protected boolean mDrawSegmentedListSeparator = false;

	/**
	 * LinkedHashMap keeps sections in insertion order, which sets their display order; reusing a
	 * header view as a key replaces that section's adapter but keeps its first position.
	 */
	protected Map<View, Adapter> sections = null;

	/**
	 * This constructor can be used to apply the default flavor while creating a sectionList.
	 * @param context
	 * - the context .
	 */
	public MAFSectionedListAdapter(Context context) {
		this.context = context;
		final Resources r = context.getResources();		
		final DisplayMetrics metrics = r.getDisplayMetrics();
		density = metrics.density;

		sections = new LinkedHashMap<View, Adapter>();
	}


	/**
	 * This constructor can be used to apply a certain flavor while creating a sectionList.
	 * @param context
	 * - the context.
	 * @param flavor
	 * - the flavor.
	 */
	public MAFSectionedListAdapter(Context context, String flavor) {
		this(context);
		this.flavor = flavor;
	}


	/** 
	 * This method can be used to add a custom view to the Adapter and register a separate sublist with it.
	 * Please note that the view's background is replaced by the section background, and a TextView
	 * additionally gets the section text size, padding and text color.
	 *  
	 * @param sectionTitle
	 * - The title (or custom view) of the section to be added.
	 * @param adapter
	 * - A sublist adapter.
	 * @return
	 * - Adapter view with which sections can be added.
	 */
	public Adapter addSection(View sectionTitle, Adapter adapter) {

		this.sections.put(sectionTitle, adapter);
		// Returning this lets calls be chained.
		return this;		
	}


	/** 
	 * This method can be used to add a section title to be registered with a separate sublist.
	 *  
	 * @param sectionTitle
	 * - The title of the section to be added.
	 * @param adapter
	 * - A sublist adapter.
	 * @return
	 * - Adapter view with which sections can be added.
	 */
	public Adapter addSection(String sectionTitle, Adapter adapter) {

		// The header TextView is created once and returned as the row for every redraw of that
		// header.
		TextView v = new TextView(context);
		v.setText(sectionTitle);
		addSection((View)v, adapter);
		return this;		
	}


	/** 
	 * This method can be used to add a custom section title to be registered with a separate sublist.
	 *  
	 * @param sectionTitle
	 * - The custom section title.
	 * @param adapter
	 * - A sublist adapter.
	 * @return
	 * - Adapter view with which sections can be added.
	 */
	public Adapter addSection(CharSequence sectionTitle, Adapter adapter) {

		TextView v = new TextView(context);
		v.setText(sectionTitle);
		addSection((View)v, adapter);
		return this;		
	}


	@Override
	public int getCount() {

		// total together all sections, plus one for each section header
		int total = 0;
		// Each section is its header plus its items; for example sections of 3 and 0 items give 4
		// + 1 = 5 rows.
		for (Adapter adapter : sections.values())
			total += adapter.getCount() + 1;
		return total;
	}


	@Override
	public Object getItem(int position) {
		MAFLogger.d(TAG, "getItem: " + position);

		Set<View> keys = sections.keySet();
		Object result = null;
		// Walks sections in order, subtracting each block; with blocks of 4 and 3 rows, position 5
		// becomes 1 in the second section, its first item.
		for (View sectionTitle : keys) {

			Adapter adapter = sections.get(sectionTitle);
			int size = adapter.getCount() + 1;

			// check if position inside this section 
			if (position == 0) {
				result = sectionTitle;
				break;
			}

			if (position < size) {
				result = adapter.getItem(position - 1);
				break;
			}

			// otherwise jump into next section
			position -= size;
		}
		// Null when the position is past the last row.
		return result;
	}


	@Override
	public long getItemId(int position) {
		// The flat position is the id, so ids hold only while no section is added or changed.
		return position;
	}


	@Override
	public boolean hasStableIds() {
		return true;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Set<View> keys = sections.keySet();
		for (View sectionTitle : keys) {

			Adapter adapter = sections.get(sectionTitle);
			int size = adapter.getCount() + 1;

			// check if position inside this section 
			if (position == 0) {
				// If the section header is a TextView, override the text color and the text size and the colors of the background drawable  
				convertView = sectionTitle;
				// A non-TextView header keeps its own text and size; only its background is
				// replaced.
				if(convertView instanceof TextView) {

					((TextView)convertView).setTextSize(MAFColorPalette.getInstance().getListView_SectionTextSize(flavor));
					((TextView)convertView).setPadding(
							scale(10), 
							scale(9), 
							scale(10), 
							scale(9));

					MAFLogger.d(TAG, "ConvertView label: " + ((TextView)convertView).getText());
					MAFLogger.d(TAG, "section label: " + ((TextView)sectionTitle).getText());

					// With segmented separators the header text is left as set; otherwise it is
					// reset from the same view, which has no effect.
					if(mDrawSegmentedListSeparator) {
						((TextView) convertView).setTextColor(MAFColorPalette.getInstance()
								.getListView_SegmentedSectionTextColor(flavor));
					}
					else {
						((TextView) convertView).setTextColor(MAFColorPalette.getInstance()
								.getListView_SectionTextColor(flavor));

						((TextView) convertView).setText(((TextView)sectionTitle).getText()); 
					}

				}
				if(mDrawSegmentedListSeparator) {
					convertView.setBackgroundDrawable(getSegmentedSectionBackgroundDrawable(flavor));

				}
				else {
					convertView.setBackgroundDrawable(getSectionBackgroundDrawable(flavor));
				}
				// The stored header view is returned in place of the recycled one, so the same
				// view object is reused for that header.
				break;
			}
			if (position < size) {
				// The item position inside the section is the offset minus one for the header.
				convertView = adapter.getView(position - 1, convertView, parent);
				break;
			}
			// otherwise jump into next section
			position -= size;
		}
		// If the position is past the end, the recycled view is returned unchanged, which may be
		// null.
		return convertView;
	}


	public boolean areAllItemsSelectable() {
		return false;
	}


	@Override 
	public int getItemViewType(int position) { 
		Set<View> keys = sections.keySet(); 
		int ret = -1; 
		int offset = TYPE_ITEM;
		for (View sectionTitle : keys) { 
			Adapter adapter = sections.get(sectionTitle); 
			int size = adapter.getCount() + 1; 

			// check if position inside this section 
			if (position == 0) { 
				ret = TYPE_SECTION_HEADER; 
				break; 
			} 
			if (position < size) 
			{ 
				int subType = adapter.getItemViewType(position - 1);
				ret = subType < 0 ? subType : offset + subType;
				break; 
			} 
			offset += adapter.getViewTypeCount();
			// otherwise jump into next section 
			position -= size; 
		} 
		// Returns -1 when the position is past the last row.
		return ret; 
	} 


	@Override 
	public int getViewTypeCount() { 
		int total = 1;
		for (Adapter adapter : sections.values())
			total += adapter.getViewTypeCount();
		return total; 
	}



	@Override 
	public boolean isEnabled(int position) { 
		// Section headers cannot be clicked or selected; a position past the end counts as
		// enabled.
		return (getItemViewType(position) != TYPE_SECTION_HEADER); 
	}


	/*
	 * Get state list drawables for this adapter for its background.
	 */
	protected StateListDrawable getSectionBackgroundDrawable(String flavor) {

		MAFColorPalette cp = MAFColorPalette.getInstance();  

		// this will hold the stateful drawables for this Section in the TableView
		StateListDrawable sld = new StateListDrawable();

		// add individual state related Drawable objects to the StateListDrawable
		// the first parameter is the corresponding android.view.View style state attribute
		// the second parameter is the Drawable object

		// for the default state (empty array), provide the section color
		sld.addState(new int[]{}, new ColorDrawable(cp.getListView_SectionColor(flavor)));

		// return the stateful drawables
		return sld;
	}


	/*
	 * Return the state list of text colors for the section title.
	 */
	protected ColorStateList getSectionTextColorDrawable(String flavor) {

		// this is an array of arrays
		// the first (innermost) array is the set of View state constants associated with the current view state
		// set the states for default state (empty array)
		int[] stateDefault = new int[]{};
		// A single empty state matches every view state, so this always gives the section text
		// color.
		final int stateArray[][] = {stateDefault};

		// this is the color that will be set if the above state is active
		MAFColorPalette cp = MAFColorPalette.getInstance();  
		final int colorArray[] = {cp.getListView_SectionTextColor(flavor)};

		// create the stateful text colors
		ColorStateList csl = new ColorStateList(stateArray, colorArray);

		return csl;
	}


	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/*
	 * Flag to enable drawing segmented list separator for each section header. 
	 * @param value
	 * Set this to true, if a segmented list line needs to be drawn below each section header.
	 */
	public void setDrawSegmentedListSeparator(boolean value) {
		mDrawSegmentedListSeparator = value;
	}
	
	/*
	 * Get the flag to enable drawing segmented list separator for each section header.
	 */
	public boolean getDrawSegmentedListSeparator() {
		return mDrawSegmentedListSeparator;
	}
	
	/*
	 * Get the state list drawables for the section, when the group shows segmented lists within it.
	 */
	protected StateListDrawable getSegmentedSectionBackgroundDrawable(String flavor) {
		MAFColorPalette cp = MAFColorPalette.getInstance();  

		//this will hold the stateful drawables for this Section in the TableView
		StateListDrawable sld = new StateListDrawable();

		//add individual state related Drawable objects to the StateListDrawable
		//the first parameter is the corresponding android.view.View style state attribute
		//the second parameter is the Drawable object

		//for the default state (empty array), provide the segmented section background
		sld.addState(new int[]{}, new SegmentedBackgroundDrawable(cp.getListView_SegmentedSectionColor(flavor),
				cp.getListView_SegmentedSectionLineColor(flavor), 
				cp.getListView_SegmentedSectionLineThickness(flavor)));

		//return the stateful drawables
		return sld;
	}


	/*
	 * Return the state list of text colors for the segmented section title.
	 */
	protected ColorStateList getSegmentedSectionTextColorDrawable(String flavor) {

		// this is an array of arrays
		// the first (innermost) array is the set of View state constants associated with the current view state
		// set the states for default state (empty array)
		int[] stateDefault = new int[]{};
		final int stateArray[][] = {stateDefault};

		// this is the color that will be set if the above state is active
		MAFColorPalette cp = MAFColorPalette.getInstance();
		final int colorArray[] = {cp.getListView_SegmentedSectionTextColor(flavor)};

		// create the stateful text colors
		ColorStateList csl = new ColorStateList(stateArray, colorArray);

		return csl;
	}

	/*
	 * Draw the segmented list separator for the section
	 */
	protected class SegmentedBackgroundDrawable extends ShapeDrawable {
		private final int background;
		private final int lineColor;
		private final int lineThickness;

		public SegmentedBackgroundDrawable(int background, int lineColor, 
				int lineThickness) {
			super(new RectShape());
			this.background = background;
			this.lineColor = lineColor;
			this.lineThickness = lineThickness;
		}

		@Override
		public void onDraw(Shape shape, Canvas canvas, Paint paint) {
			Rect clippingArea = canvas.getClipBounds();

			// This is the same Rect object as the clip bounds, not a copy.
			Rect background = clippingArea; 

			paint.setAntiAlias(true);
			paint.setColor(this.background);
			canvas.drawRect(background, paint);

			paint.setColor(this.lineColor);

			// separator line along the bottom edge
			canvas.drawRect(clippingArea.left,
					clippingArea.bottom - this.lineThickness,
					clippingArea.right,
					clippingArea.bottom, paint);

		};
	}

	/**
	 * A method which scales the margin or padding values
	 * so that they support all resolutions and all display densities.
	 * 
	 * @param valueInPixel - The value which has to be scaled.
	 * @return - The scaled value.
	 */
	private final int scale(final float valueInPixel) {

		// Values with a magnitude of 1 or less, including 0, become -1 or 1 so a thin size never
		// rounds to zero.
		if (Math.abs(valueInPixel) <= 1.0f) {
			return valueInPixel < 0.0f ? -1 : 1;

		} else {
			// Rounds to the nearest pixel; at density 1.5, 10 becomes (int)(15 + 0.5) = 15 and 9
			// becomes (int)(13.5 + 0.5) = 14.
			return (int) ((density * valueInPixel) + 0.5f);
		}
	}
}
