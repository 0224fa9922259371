package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sap.maf.utilities.logger.MAFLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation for a ActionBar embedded in the page. It can be styled with
 * flavor and it will be displayed in the position in which he is defined.
 * 
 * That class will add a contextual feature to the ActionBarComponent, for this
 * behavior it keeps a map between the View and the ActionBar items to display
 * on them.
 * 
 */
public class MAFContextualActionBar extends MAFGenericActionBar
{

	private final String TAG = "MAF_CONTEXTUAL_ACTION_BAR";

	private Map<View, List<MAFActionBarItem>> contActionsMap;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Application context
	 * @param attr
	 *            AttributeSet from the LXXML
	 */
	public MAFContextualActionBar(Context context, AttributeSet attr)
	{
		super(context, attr, false);
		// Each registered view maps to its own list of action bar items.
		contActionsMap = new HashMap<View, List<MAFActionBarItem>>();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Application context
	 * @param flavor
	 *            Flavor string (or null)
	 */
	public MAFContextualActionBar(Context context, String flavor)
	{
		super(context, flavor, false);
		contActionsMap = new HashMap<View, List<MAFActionBarItem>>();
	}

	/**
	 * Constructor for Default flavor
	 * 
	 * @param context
	 *            Application context
	 */
	public MAFContextualActionBar(Context context)
	{
		this(context, "");
	}

	/**
	 * Register a new view to the contextual ActionBar with an empty action
	 * list.
	 * 
	 * @param view
	 *            the View to register
	 */
	public void registerView(View view)
	{
		List<MAFActionBarItem> actions = new ArrayList<MAFActionBarItem>();
		// Registering a view that is already known replaces its list, dropping any actions it had.
		contActionsMap.put(view, actions);
	}

	/**
	 * Add a new MAFActionBarItem to a registered View. After this operation,
	 * the ActionBar is rebuilt for the given View.
	 * 
	 * @param view
	 *            - the View to be changed. In case this View, doesn't exist,
	 *            the method runs a warning and create a new one.
	 * @param item
	 *            the MAFActionBarItem that will be added.
	 */
	public void addContextAction(View view, MAFActionBarItem item)
	{
		List<MAFActionBarItem> regActions = contActionsMap.get(view);
		// An unknown view is registered on the fly with a warning instead of being rejected.
		if (regActions == null)
		{
			// View haven't been registered before
			regActions = new ArrayList<MAFActionBarItem>();
			contActionsMap.put(view, regActions);
			String eMsg = "View haven't been registered for contextual action bar!";
			MAFLogger.w(TAG, eMsg);
		}
		// Add Indicator to save action list
		regActions.add(item);
		// Rebuild ActionBar
		rebuild(view);
	}

	/**
	 * Method that calls the to rebuild logic, which erase the current actions
	 * and add the selected actions
	 * 
	 * @param view
	 *            - The new View for the ActionBar.
	 */
	public void rebuild(View view)
	{
		// The bar is cleared before the view's items are added, so only one view's actions are
		// ever shown; the map entry must exist, because a view never registered makes the loop
		// throw.
		cleanActionBar();
		List<MAFActionBarItem> regActions = contActionsMap.get(view);
		for (MAFActionBarItem item : regActions)
		{
			addAction(item);
		}
	}

	/**
	 * Method that return the registered views to the contextual ActionBar.
	 * 
	 * @return The set of registered views.
	 */
	public Set<View> getRegisteredViews()
	{
		// The live key set is returned, so changes through it affect the map.
		return contActionsMap.keySet();
	}

	/**
	 * Method that remove a MAFActionBarItem from a registered View,
	 * previously added to this View.
	 * 
	 * @param view
	 *            - the View to be changed. In case this View doesn't exist,
	 *            the method only logs a warning.
	 * @param item
	 *            the MAFActionBarItem that will be removed.
	 */
	public void removeContextAction(View view, MAFActionBarItem item)
	{
		List<MAFActionBarItem> regActions = contActionsMap.get(view);
		if (regActions == null)
		{
			String eMsg = "No action have been registered for this action bar yet!";
			MAFLogger.w(TAG, eMsg);
		}
		else
		{
			// Remove from indicator list
			regActions.remove(item);

			// Rebuild ActionBar
			rebuild(view);
		}
	}

}
