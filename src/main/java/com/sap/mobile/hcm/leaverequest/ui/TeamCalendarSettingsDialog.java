/*
 * Modal settings dialog for the team calendar. It edits three things: team overlap, hiding empty
 * rows, and which team members are visible. It loads the current values from the preferences
 * manager and team calendar manager and keeps member choices in a boolean array indexed like the
 * member list. Nothing is stored until OK, which writes every setting and then calls the listener.
 * Cancel discards the changes.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sap.maf.uicontrols.view.MAFCheckBox;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.hcm.leaverequest.bo.TeamCalendar;
import com.sap.mobile.meps.core.dialogs.ItemPickerDialog;

import java.util.List;

public class TeamCalendarSettingsDialog {
	private Context mCtx;
	private OnDialogClosedListener mListener;
	private MAFTextView mSelectedMembersCount;
	private MAFCheckBox mTeamOverlap;
	private MAFCheckBox mHideEmptyRows;
	/**
	 * Working copy of member visibility, where index i matches teamMembersCalendar index i; it is
	 * replaced on each show and each picker confirmation.
	 */
	private boolean[] mSelectedTeamMemberItems;

	public TeamCalendarSettingsDialog(Context ctx,
			OnDialogClosedListener onDialogClosedListener){
		this.mCtx = ctx;
		this.mListener = onDialogClosedListener;
	}

	/**
	 * Each call inflates a fresh layout and reloads all values, so earlier unsaved edits from a
	 * previous show are not carried over.
	 */
	public void show() {
		final MAFDialog dialog = new MAFDialog(mCtx);
		
		dialog.setTitle(R.string.teamcalendar_settings_dialog_title);
		LayoutInflater inflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View dialogLayout = inflater.inflate(R.layout.dialog_teamcalendar_settings, null, false);
		
		dialog.setContentView(dialogLayout);

		// Populate layout with data
		final List<TeamCalendar> teamMembersCalendar = ManagerFactory
				.getInstance().getTeamCalendarManager()
				.getAllTeamMembersTeamCalendar();

		// The visibility flags start from each TeamCalendar's isVisible, so an empty member list
		// gives an empty array and a count of 0.
		mSelectedTeamMemberItems = new boolean[teamMembersCalendar.size()];
		for (int i = 0; i < teamMembersCalendar.size(); i++) {
			mSelectedTeamMemberItems[i] = teamMembersCalendar.get(i).isVisible;
		}

		mTeamOverlap = (MAFCheckBox) dialogLayout
				.findViewById(R.id.teamCalendarSettings_cb_TeamOverlapToggle);
		mHideEmptyRows = (MAFCheckBox) dialogLayout
				.findViewById(R.id.teamCalendarSettings_cb_HideEmptyRowsToggle);
		mSelectedMembersCount = (MAFTextView) dialogLayout.findViewById(R.id.tv_SelectedTeamMembers);
		
		RelativeLayout teamMembersRL = (RelativeLayout) dialogLayout.findViewById(R.id.teamCalendarSettings_rl_TeamMembersMenuItem);
		RelativeLayout teamOverLapRL = (RelativeLayout) dialogLayout.findViewById(R.id.teamCalendarSettings_rl_TeamOverlapMenuItem);
		RelativeLayout hideEmptyRowsRL = (RelativeLayout) dialogLayout.findViewById(R.id.teamCalendarSettings_rl_HideEmptyRowsMenuItem);
		
		// The arguments true and false are the defaults used when nothing has been stored yet.
		mTeamOverlap.setChecked(ManagerFactory.getInstance().getPreferencesManager().getTeamOverlapVisible(true));
		mHideEmptyRows.setChecked(ManagerFactory.getInstance().getPreferencesManager().getHideEmptyRows(false));		
		
		// Clicking anywhere on the row toggles the checkbox, which widens the tap target beyond
		// the box itself.
		teamOverLapRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTeamOverlap.setChecked(!mTeamOverlap.isChecked());
			}
		});
		
		hideEmptyRowsRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHideEmptyRows.setChecked(!mHideEmptyRows.isChecked());
			}
		});
		
		teamMembersRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker is built on every click and shows the same list, with checks taken
				// from the working array.
				ItemPickerDialog<TeamCalendar> teamMemberPickerDialog = new ItemPickerDialog<TeamCalendar>(mCtx, teamMembersCalendar);
				teamMemberPickerDialog.setTitle(mCtx.getString(R.string.teamcalendar_settings_select_team_members));
				teamMemberPickerDialog.setButtons(mCtx.getString(R.string.ok), null);
				
				teamMemberPickerDialog.setOnMultipleItemSelectedListener(new ItemPickerDialog.OnMultipleItemSelectedListener<TeamCalendar>() {
					@Override
					public void onMultipleItemSelected(boolean[] selectedItems) {
						// Picker results overwrite the working array only; the preferences are
						// written later, on OK.
						mSelectedTeamMemberItems = new boolean[selectedItems.length];
						
						for(int i = 0; i < teamMembersCalendar.size(); i++)
						{
							mSelectedTeamMemberItems[i] = selectedItems[i];
						}
						
						updateSelectedMembersCount();						
					}
				});
				// Pre-checks the picker from the current working array, so it reflects earlier
				// picks made in this dialog.
				for (int i = 0; i < teamMembersCalendar.size(); i++) {
					teamMemberPickerDialog.setCheckedAt(i, mSelectedTeamMemberItems[i]);
				}
				teamMemberPickerDialog.show();
			}
		}); 
		
		// Fills the count label once at open; the picker callback refreshes it after every pick.
		updateSelectedMembersCount();

		dialog.setPositiveButton(mCtx.getString(R.string.ok),
				new View.OnClickListener() {
					public void onClick(View v) {
						ManagerFactory.getInstance().getPreferencesManager().setTeamOverlapVisible(mTeamOverlap.isChecked());
						ManagerFactory.getInstance().getPreferencesManager().setHideEmptyRows(mHideEmptyRows.isChecked());

						// Each member's flag is stored under its employee number, so the position
						// in the list only matters while the dialog is open.
						for (int i = 0; i < teamMembersCalendar.size(); i++) {
							ManagerFactory
								.getInstance()
								.getPreferencesManager()
								.setTeamCalendarVisible(
										teamMembersCalendar.get(i)
												.getEmployeeNumber(),
										mSelectedTeamMemberItems[i]);
						}						
						// Called only after all preferences are written, so the listener reads the
						// saved values; Cancel never calls it.
						mListener.onDialogClosedListener();
					}
				});
		dialog.setNegativeButton(mCtx.getString(R.string.cancel), null);
		dialog.show();
	}

	/**
	 * Counts the true entries. For example, flags {true, false, true} make the label read 2
	 * followed by the localized suffix.
	 */
	private void updateSelectedMembersCount() {
		int selectedMembers = 0;
		for(int i = 0; i < mSelectedTeamMemberItems.length; i++)
		{
			if (mSelectedTeamMemberItems[i])
				selectedMembers++;
		}
		mSelectedMembersCount.setText(String.valueOf(selectedMembers) + " " + mCtx.getString(R.string.teamcalendar_settings_count_of_selected));		
	}

	/**
	 * Callback fired when the dialog is confirmed with OK.
	 */
	public interface OnDialogClosedListener {
		public void onDialogClosedListener();
	}
}
