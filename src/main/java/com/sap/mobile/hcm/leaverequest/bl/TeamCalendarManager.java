/*
 * Loads team calendars for a date range and takes the configured employee's own calendar out of
 * the list. From the remaining members it builds one merged overlap row, then rates a selected
 * date range as no overlap, team overlap or duplicated. updateTeamCalendars must succeed first: it
 * fills mTeamMembersTeamCalendars, mEmployeeTeamCalendar and mTeamOverlap, which the getters and
 * updateOverlap read later. Each member's isVisible flag is re-read from preferences whenever the
 * member lists or the overlap are rebuilt, so the overlap merges only members currently shown.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.Configuration;
import com.sap.mobile.hcm.leaverequest.bo.TeamCalendar;
import com.sap.mobile.hcm.leaverequest.bo.TeamOverlap;
import com.sap.mobile.hcm.leaverequest.ui.adapters.TeamCalendarShapeManager;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.EntityDescriptor;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityQuery;
import com.sap.mobile.meps.core.data.EntityQueryOptions;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.IEntityQueryHandler;
import com.sap.mobile.meps.core.data.entities.DataCollection;
import com.sap.mobile.meps.core.data.entities.EntityBase;
import com.sap.mobile.meps.core.util.Converter;
import com.sap.mobile.meps.core.util.FilterBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Team Calendar Manager.
 * 
 */
public class TeamCalendarManager {
	/**
	 * DUPLICATED outranks TEAM_OVERLAP in setOverlapType, so once it is set a later team overlap
	 * cannot replace it.
	 */
	public enum OverlapType {
		NO_OVERLAP,
		DUPLICATED,
		TEAM_OVERLAP
	}
	
	/**
	 * Holds the team members without the employee's own entry once cutEmployeeTeamCalendar has
	 * run, and stays null until updateTeamCalendars succeeds.
	 */
	private List<TeamCalendar> mTeamMembersTeamCalendars;
	private TeamCalendar mEmployeeTeamCalendar;
	/**
	 * Holds the merged row of visible members, or null when the list is empty or no member is
	 * visible.
	 */
	private TeamOverlap mTeamOverlap;
	/**
	 * Holds the result of the last updateOverlap call and is null before the first call.
	 */
	private OverlapType mOverlapType;
	
	/**
	 * Loads nothing and reports success at once.
	 */
	public void init(OnOperationFinishListener onOperationFinishListener) {
		onOperationFinishListener.fireSuccess();
	}
	
	public TeamCalendar getEmployeeTeamCalendar() {
		return mEmployeeTeamCalendar;
	}
	
	/**
	 * With reCreate true the overlap is rebuilt from the current visibility preferences; otherwise
	 * the cached one is returned with only its isVisible flag refreshed.
	 */
	public TeamOverlap getOverlapTeamCalendar(boolean reCreate) {
		if (reCreate) {
			createTeamOverlap();
		}
			
		if (mTeamOverlap != null)
			mTeamOverlap.isVisible = ManagerFactory.getInstance().getPreferencesManager().getTeamOverlapVisible(true);
			
		return mTeamOverlap;

	}
	
	/**
	 * Refreshes every member's isVisible and sorts the list in place by full name. It returns the
	 * manager's own list, so callers share it.
	 */
	public List<TeamCalendar> getAllTeamMembersTeamCalendar() {        
        for (TeamCalendar teamCalendar : mTeamMembersTeamCalendars) {
            updateTeamMemberVisibility(teamCalendar);
        }
		
		sortTeamMembersByName(mTeamMembersTeamCalendars, true);
		
		return mTeamMembersTeamCalendars;
	}

	protected void sortTeamMembersByName(List<TeamCalendar> collection, final boolean asc) {
		Collections.sort(collection, new Comparator<TeamCalendar>() {
            @Override
            public int compare(TeamCalendar o1, TeamCalendar o2) {
            	// For descending order the operands are swapped rather than the result negated.
            	return asc ? o1.getEmployeeName().compareTo(o2.getEmployeeName()) : o2.getEmployeeName().compareTo(o1.getEmployeeName());
            }
        });
	}
	
	/**
	 * Sorts by last name. When the first last name is null the result is 1, so in ascending order
	 * entries without a last name go after named ones, and the sign flip puts them first in
	 * descending order.
	 */
	protected void sortTeamMembersByFormattedName(List<TeamCalendar> collection, final boolean asc) {
		Collections.sort(collection, new Comparator<TeamCalendar>() {
            @Override
            public int compare(TeamCalendar o1, TeamCalendar o2) {
            	String ln1 = o1.getEmployeeLastName();
            	String ln2 = o2.getEmployeeLastName();
            	int retVal;
            	if(ln1 == null) {
            		retVal = 1;
            	} else if(ln2 == null) {
            		retVal = -1;
            	} else {
            		retVal = o1.getEmployeeLastName().compareTo(o2.getEmployeeLastName());
            	}
            	if(!asc) {
            		retVal *= -1;
            	}
            	return retVal;
            }
        });
	}
	
	/**
	 * Returns a new list holding only members that preferences mark visible, sorted by last name.
	 * With hideEmptyRows on, which defaults to false, members whose calendar is empty between
	 * weekStart and weekEnd are dropped as well.
	 */
	public List<TeamCalendar> getVisibleTeamMembersTeamCalendar(GregorianCalendar weekStart, GregorianCalendar weekEnd) {
		boolean hideEmptyRows = ManagerFactory.getInstance().getPreferencesManager().getHideEmptyRows(false);
		
		List<TeamCalendar> visibleTeamCalendars = new ArrayList<TeamCalendar>();
        for (TeamCalendar teamCalendar : mTeamMembersTeamCalendars) {
            updateTeamMemberVisibility(teamCalendar);
            if(teamCalendar.isVisible) {
            	// This clears isVisible on the shared calendar object, and the flag stays false
            	// until the next updateTeamMemberVisibility call.
            	if(hideEmptyRows && TeamCalendarShapeManager.isEmptyCalendar(teamCalendar, weekStart, weekEnd)) {
            		teamCalendar.isVisible = false;
            	}
            	if(teamCalendar.isVisible) {
            		visibleTeamCalendars.add(teamCalendar);
            	}
            }
        }
		
		sortTeamMembersByFormattedName(visibleTeamCalendars, true);
		return visibleTeamCalendars;
	}
	
	protected void updateTeamMemberVisibility(TeamCalendar teamCalendar)
	{
		// Visibility is stored per employee number in preferences and defaults to visible.
		teamCalendar.isVisible = ManagerFactory.getInstance().getPreferencesManager().getTeamCalendarVisible(teamCalendar.getEmployeeNumber(), true);
	}

	public OverlapType getOverlap() {
		return mOverlapType;
	}	
	
	/**
	 * Runs two async steps: it loads the calendars, then the configuration for the employee ID.
	 * cutEmployeeTeamCalendar must run before createTeamOverlap so the employee's own row is not
	 * merged into the team overlap. An error in either step is forwarded with a null first
	 * argument.
	 */
	public final void updateTeamCalendars(final OnOperationFinishListener onOperationFinishListener, final GregorianCalendar from, final GregorianCalendar to) {
		getTeamMembersTeamCalendarProtected(
				new OnEntityLoadedListener<List<TeamCalendar>>() {

					@Override
					protected void onSuccess(
							final List<TeamCalendar> teamCalendars,
							boolean isFromCache) {
						ManagerFactory.getInstance().getConfigurationManager().getConfiguration(new OnEntityLoadedListener<Configuration>() {
							@Override
							protected void onSuccess(Configuration entity, boolean isFromCache) {
								mTeamMembersTeamCalendars = teamCalendars;
								cutEmployeeTeamCalendar(entity.getEmployeeID());
								createTeamOverlap();
								onOperationFinishListener.fireSuccess();
							};
		
							@Override
							protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
								onOperationFinishListener.fireError(null, requestStatus, errorMessage);
							}
						});						

					}

					@Override
					protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
						onOperationFinishListener.fireError(null, requestStatus, errorMessage);
					}
		}, from, to);
	}
	
	/**
	 * Needs the configuration first because the query filter requires the employee ID. The date
	 * range goes into the filter as EQ parameters formatted by Converter.formatDate.
	 */
	protected void getTeamMembersTeamCalendarProtected(final OnEntityLoadedListener<List<TeamCalendar>> onEntityLoadedListener, final GregorianCalendar from, final GregorianCalendar to) {

		final FilterBuilder filterBuilder = new FilterBuilder();
		
		ManagerFactory.getInstance().getConfigurationManager().getConfiguration(new OnEntityLoadedListener<Configuration>() {
				@Override
				protected void onSuccess(Configuration entity, boolean isFromCache) {
				
					filterBuilder.addFilterParameterEQ(
							"EmployeeID",
							entity.getEmployeeID());
			
					filterBuilder.addFilterParameterEQ(
							"StartDate",
							Converter.formatDate(from.getTime()));
					
					filterBuilder.addFilterParameterEQ(
							"EndDate",
							Converter.formatDate(to.getTime()));
					
					EntityQueryOptions normalOptions = new EntityQueryOptions(false, true, false);

					EntityDescriptor descriptor = EntityDescriptor.createForCollection("TeamCalendarCollection",
							filterBuilder.toString(), TeamCalendar.class);
		
					descriptor.setFilterInCollectionId(true);
		
					EntityQuery query = new EntityQuery(descriptor, normalOptions);
		
				EntityManager.getInstance().query(query, new IEntityQueryHandler() {
		
					@Override
					public boolean entityQuerySuccess(EntityDescriptor id,
							EntityBase entity, boolean isLast, boolean isFromCache) {
						// The handler can be called more than once, but only the call flagged
						// isLast acts. A last call without an entity is reported as the default
						// error message.
						if (isLast && entity == null)
							onEntityLoadedListener.fireError(null, AppContext
									.getAppContext().getString(
											R.string.error_message_default));
						else if (isLast) {
							List<TeamCalendar> teamCalendars = ((DataCollection) entity).getItems();
		
							onEntityLoadedListener.fireSuccess(teamCalendars, true);
						}
		
						return true;
					}
		
					@Override
					public EntityManager.ProcessCode entityQueryError(EntityDescriptor id,
							EntityRequestStatus errorType, String errorStr,
							boolean isLast) {
		
						onEntityLoadedListener.fireError(errorType, errorStr);
		
						// Authentication errors pause the query and all other errors stop it. The
						// listener gets the error in both cases.
						return errorType == EntityRequestStatus.AUTHENTICATION_ERROR ? EntityManager.ProcessCode.PAUSE_EXECUTION : EntityManager.ProcessCode.STOP_EXECUTION;
					}
				});
				}
						
				@Override
				protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
					onEntityLoadedListener.fireError(requestStatus, errorMessage);
				}
		});
		
	}
	
	/**
	 * Linear search by employee number, where the index counts the entries before the match.
	 * Example: members A, B, C with employee B gives index 1, so B moves to mEmployeeTeamCalendar
	 * and the list becomes A, C. With no match the list is unchanged and mEmployeeTeamCalendar
	 * keeps its earlier value.
	 */
	private void cutEmployeeTeamCalendar(String employeeId) {
		int indexOfEmployee = 0;
		boolean found = false;
		
		for (TeamCalendar teamCalendar : mTeamMembersTeamCalendars) {
			if (teamCalendar.getEmployeeNumber().equals(employeeId)) {
				found = true;
				break;
			}
			
			indexOfEmployee++;
		}
		
		if (found) {
			mEmployeeTeamCalendar = mTeamMembersTeamCalendars.get(indexOfEmployee);
			mTeamMembersTeamCalendars.remove(indexOfEmployee);
		}

	}

	private void createTeamOverlap() {
		// This call also refreshes visibility and sorts by name, so the overlap always reflects
		// current preferences.
		List<TeamCalendar> teamMembersCalendar = getAllTeamMembersTeamCalendar();
		boolean hideTeamCalendar = true;
		
		if(teamMembersCalendar.size() > 0) {
			// Seeds the overlap from the first sorted member whether or not it is visible. Only
			// visible members are merged afterwards.
			mTeamOverlap = new TeamOverlap(teamMembersCalendar.get(0));
			for(TeamCalendar teamCalendar:teamMembersCalendar) {
				if(teamCalendar.isVisible) {
					mTeamOverlap.mergeAttendanceStats(teamCalendar);
					hideTeamCalendar = false;
				}
			}
		}
		// Still true when the list is empty or no member is visible, and the overlap is then
		// cleared.
		if(hideTeamCalendar) {
			mTeamOverlap = null;
		}
	}
	
	public void updateOverlap() {
		updateOverlap(null, null);
	}
	
	/**
	 * Steps one day per character of the employee's attendance string, starting at its start date.
	 * A day counts when it lies within selectionFrom..selectionTo inclusive, compared as full
	 * calendar values. Example: start Monday, selection Tuesday to Wednesday, string length 7
	 * means indices 1 and 2 are checked. With null bounds no day is selected, so the result stays
	 * NO_OVERLAP.
	 */
	public void updateOverlap(GregorianCalendar selectionFrom, GregorianCalendar selectionTo) {
		GregorianCalendar currentDay = mEmployeeTeamCalendar.getStartDate();
		resetOverlapType();
		
		for (int i = 0; i < mEmployeeTeamCalendar.getAttendanceStatus().length(); i++) {
			boolean isSelected = false;
			if(selectionFrom != null && selectionTo != null) {
				if (currentDay.compareTo(selectionFrom) >= 0 && currentDay.compareTo(selectionTo) <= 0) {
					isSelected = true;
				}
			}
			if (isSelected) {
				updatedOverlapTypeAt(i);
			}
			currentDay.add(Calendar.DAY_OF_YEAR, 1);
		}
	}

	/**
	 * Reads the same index in the overlap row and the employee row, so both strings must line up
	 * day by day. It needs mTeamOverlap to be non-null.
	 */
	private void updatedOverlapTypeAt(int index) {
		//check if there is overlap in team
		char temaStatus = mTeamOverlap.getAttendanceStatus().charAt(index);
		
		switch(temaStatus) {
			case '1':
			case '3':
			case '4':
				setOverlapType(OverlapType.TEAM_OVERLAP);
				break;
		}

		//check duplication
		char status = mEmployeeTeamCalendar.getAttendanceStatus().charAt(index);
		
		switch (status) {
		case '1':
		case '3':
		case '4':
			// Checked after the team status so that, together with setOverlapType, the employee's
			// own booking wins on the same day.
			setOverlapType(OverlapType.DUPLICATED);
			break;
		}
	}

	private void resetOverlapType() {
		mOverlapType = OverlapType.NO_OVERLAP; 
	}
	
	/**
	 * DUPLICATED always replaces the current value, and TEAM_OVERLAP replaces it only if it is not
	 * DUPLICATED. Example: selected days rating team, duplicate, team end as DUPLICATED.
	 */
	private void setOverlapType(OverlapType overlap) {
		switch(overlap) {
			case TEAM_OVERLAP:
				if(mOverlapType != OverlapType.DUPLICATED)
					mOverlapType = overlap; 
				break;
			case DUPLICATED:
				mOverlapType = overlap; 
				break;
		}
	}
}
