package com.sap.mobile.hcm.leaverequest.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.TeamCalendar;
import com.sap.mobile.hcm.leaverequest.bo.TeamOverlap;
import com.sap.mobile.hcm.leaverequest.ui.view.TeamCalendarShape;
import com.sap.mobile.hcm.leaverequest.ui.view.TeamCalendarShape.DayType;
import com.sap.mobile.hcm.leaverequest.ui.view.TeamCalendarShape.SideSettings;
import com.sap.mobile.hcm.leaverequest.ui.view.TeamCalendarShape.StatusType;
import com.sap.mobile.meps.core.AppContext;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Each row shows one calendar entry across a seven-day week bounded by the start and end days set
 * on the adapter.
 */
public class TeamCalendarAdapter extends ArrayAdapter<TeamCalendar> {

	/**
	 * There is one view id per weekday cell. The holder loop assumes exactly seven entries.
	 */
	public static final int[] TeamCalendarListItemDayIds = {
		R.id.team_calendar_list_item_day_1,
		R.id.team_calendar_list_item_day_2,
		R.id.team_calendar_list_item_day_3,
		R.id.team_calendar_list_item_day_4,
		R.id.team_calendar_list_item_day_5,
		R.id.team_calendar_list_item_day_6,
		R.id.team_calendar_list_item_day_7
	};
	
	/**
	 * A single static inflater is built from the application context, so it is shared by all
	 * instances and the static helpers.
	 */
	private static LayoutInflater mInflater = (LayoutInflater) AppContext
			.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	private GregorianCalendar mWeekStartDay;
	private GregorianCalendar mWeekEndDay;

	public TeamCalendarAdapter(Context context, int textViewResourceId,
			List<TeamCalendar> items) {
		super(context, textViewResourceId, items);
	}

	/**
	 * This must be called before rows are drawn; otherwise the shape update receives null bounds.
	 */
	public void setWeekStartEndDay(GregorianCalendar startDay,
			GregorianCalendar endDay) {
		mWeekStartDay = startDay;
		mWeekEndDay = endDay;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = createTeamCalendar(convertView, getItem(position), mWeekStartDay, mWeekEndDay);
		return v;
	}

	/**
	 * Creates a new team calendar entry. Either recycles an existing one or
	 * inflates a new one and sets the proper label as well as the day
	 * statuses.
	 * 
	 * @param convertView
	 *            the old view to recycle if possible
	 * @param teamCalendar
	 *            the item to show
	 * @param weekStartDay
	 *            first day of week (start)
	 * @param weekEndDay
	 *            last day of week (end)
	 */
	static public View createTeamCalendar(View convertView, TeamCalendar teamCalendar,
			GregorianCalendar weekStartDay, GregorianCalendar weekEndDay) {
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_teamcalendar, null);
		}

		TeamCalendarViewHolder holder;
		Object holderObj = convertView.getTag();
		// A recycled row carries its holder as a tag, which skips the repeated view lookups. Rows
		// from other layouts must not be passed in, or the cast fails.
		if (holderObj != null) {
			holder = (TeamCalendarViewHolder) holderObj;
		} else {
			holder = new TeamCalendarViewHolder(); // create new
			for(int i=0; i<7; ++i) {
				int id = TeamCalendarListItemDayIds[i];
				holder.shapes.add((TeamCalendarShape)convertView.findViewById(id));
			}
			holder.nameLabel = (TextView) convertView
					.findViewById(R.id.team_calendar_list_item_name);
			holder.icon = (ImageView)convertView.findViewById(R.id.team_calendar_list_item_icon);
			convertView.setTag(holder);
		}

		holder.nameLabel.setText(teamCalendar.getEmployeeFormatedName());
		
		// TeamOverlap is checked first, so an overlap entry gets the group icon even if it also
		// reports a manager.
		if( teamCalendar instanceof TeamOverlap) {
			holder.icon.setImageResource(R.drawable.group_32);
			holder.icon.setVisibility(View.VISIBLE);
		} else if( teamCalendar.getIsManager() ){
			holder.icon.setImageResource(R.drawable.manager_32);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			// The icon is hidden explicitly because a recycled row may still show the icon from
			// its previous item.
			holder.icon.setVisibility(View.GONE);
		}

		TeamCalendarShapeManager.updateWeekShapes(teamCalendar, holder.shapes,
				weekStartDay, weekEndDay);

		return convertView;
	}

	/**
	 * Returns an initialized view of the legend (approved, requested and
	 * selected day).
	 * 
	 * @param showSelectedLegend
	 *            flag to decide if the third row (selected day) will be shown
	 *            or not. With true it will be visible in the legend
	 * @return the newly inflated, initialized legend view
	 */
	static public View getLegendView(boolean showSelectedLegend) {
		View listViewItem = mInflater.inflate(R.layout.listitem_teamcalendar_legend, null, false);

		TeamCalendarShape tcs = (TeamCalendarShape)listViewItem.findViewById(R.id.team_calendar_legend_approved);
		tcs.setup(SideSettings.ENDED, SideSettings.ENDED, false, StatusType.APPROVED, DayType.WORKING);
		tcs = (TeamCalendarShape)listViewItem.findViewById(R.id.team_calendar_legend_requested);
		tcs.setup(SideSettings.ENDED, SideSettings.ENDED, false, StatusType.REQUESTED, DayType.WORKING);

		tcs = (TeamCalendarShape)listViewItem.findViewById(R.id.team_calendar_legend_selected);
		// Only the selected sample is drawn with the selection flag and an empty status, matching
		// the legend's third row.
		tcs.setup(SideSettings.ENDED, SideSettings.ENDED, true, StatusType.EMPTY, DayType.WORKING);
		listViewItem.findViewById(R.id.team_calendar_legend_selected_outer_layout).setVisibility(
				showSelectedLegend ? View.VISIBLE : View.GONE);
		
		return listViewItem;
	}

	private static class TeamCalendarViewHolder {

		public List<TeamCalendarShape> shapes = new ArrayList<TeamCalendarShape>();
		public TextView nameLabel;
		public ImageView icon;

		public TeamCalendarViewHolder() {
		}
	}
}
