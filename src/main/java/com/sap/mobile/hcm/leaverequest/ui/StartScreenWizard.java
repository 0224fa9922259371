/*
 * First screen after the splash. It initialises the business layer behind a waiting dialog, then
 * reads the saved start screen preference. If a start screen is already saved, it forwards to the
 * leave request list, with an extra asking for the create screen where that was chosen. If none is
 * saved, it shows a two-option wizard. The Done button saves the choice and forwards in the same
 * way. Performance intervals are started before init and stopped only on the path that shows the
 * wizard, then started again when Done is pressed.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.view.MAFButton;
import com.sap.maf.uicontrols.view.MAFRadioButton;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.meps.core.ActivityBase;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.ErrorDisplay;
import com.sap.mobile.meps.core.PreferencesBase;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.RequestBase;
import com.sap.mobile.meps.core.util.ColorHelper;
import com.sap.performance.android.lib.intervals.IntervalsType;

public class StartScreenWizard extends ActivityBase<Void> {
	
	/**
	 * Intent extra key; its value SettingsActivity.CREATE_NEW_SCREEN_KEY asks
	 * LeaveRequestsListActivity to go on to the create screen.
	 */
	public final static String ACTIVITY_TO_START_ATTR = "activityToStartAttr";	

	private MAFRadioButton mCreateLeaveRequestRadioButton;
	private MAFRadioButton mLeaveRequestOverviewRadioButton;	
		
	
	/**
	 * Runs after content is set, so the action bar view can be found and hidden until initLayout
	 * shows it again.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Hide the action bar if it is present
		View actBar = findViewById(com.sap.mobile.hcm.leaverequest.R.id.mafActionBar);
		
		if(actBar != null)
		{
			actBar.setVisibility(View.GONE);
		}
	}
	
	protected void onCreateOnAppConsistent(Bundle savedInstanceState) {    	
    	setContentView(com.sap.mobile.hcm.leaverequest.R.layout.screen_startscreenwizard);
    	
		// When the language has changed, cached entities would hold text in the old language, so
		// the cache is cleared and the entity manager is reinitialised before init loads data.
		if(((PreferencesBase)AppContext.getPreferences()).hasLanguageChanged()){
    		//Clean cache, so language-specific data won't interfere
    		CacheHandler.clear();

    		//Reinitialize the entity manager
    		EntityManager.getInstance().reInit();
    	}    	
		
        // The false argument is passed so the waiting dialog stays up until init calls back; it is
        // dismissed on both success and error.
        showWaitingDialog(com.sap.mobile.hcm.leaverequest.R.string.startscreenwizard_initializing_app, false);
        AppContext.getPerformanceAgent().startInteractionStep("Initializing application");
        // This interval ends either in initActivity when the wizard is shown, or, on the
        // forwarding path, it is left running here.
        AppContext.getPerformanceAgent().startInterval("LeaveRequestListLoad", IntervalsType.EndToEnd);    
        
        // Init is asynchronous; initActivity must not run before onSuccess, because it reads the
        // preferences manager from the same factory.
        ManagerFactory.getInstance().init(new OnOperationFinishListener() {
            @Override
            protected void onSuccess() {
                dismissWaitingDialog();
                // The container is kept hidden until initLayout decides to show the wizard, so
                // there is no flash of it before forwarding.
                findViewById(com.sap.mobile.hcm.leaverequest.R.id.llVerticalContainer).setVisibility(View.INVISIBLE);
                
                initActivity();
            }
            @Override
            protected void onError(RequestBase request,
            		EntityRequestStatus errorType, String errorStr) {
                dismissWaitingDialog();
                ErrorDisplay.show(StartScreenWizard.this, request, errorType, errorStr, true);
            }
        });
	}
    
	/**
	 * Builds the wizard UI: it shows the action bar and the container, adds a Done footer button,
	 * and wires the two menu rows so that exactly one radio button is checked.
	 */
	private void initLayout() {
    	setTitle(com.sap.mobile.hcm.leaverequest.R.string.startscreenwizard_title);
    	setTitleIcon(com.sap.mobile.hcm.leaverequest.R.drawable.title_icon);
        hideActionBarLeftArrow(); 
        findViewById(com.sap.mobile.hcm.leaverequest.R.id.mafActionBar).setVisibility(View.VISIBLE);
        findViewById(com.sap.mobile.hcm.leaverequest.R.id.llVerticalContainer).setVisibility(View.VISIBLE);
        findViewById(com.sap.mobile.hcm.leaverequest.R.id.startScreenWizard).setVisibility(View.VISIBLE);
        
        setFooterVisible(true);  
        
        MAFButton doneFooterButton = 
				MAFUIFactory.getInstance().getButton(this, 1,
																getString(com.sap.mobile.hcm.leaverequest.R.string.footerButton_flavor));
        doneFooterButton.setText(com.sap.mobile.hcm.leaverequest.R.string.startscreenwizard_menu_donebuttonlabel);
        doneFooterButton.setCompoundDrawablesWithIntrinsicBounds(com.sap.mobile.hcm.leaverequest.R.drawable.tick, 0, 0, 0);
        // The padding of 20 spaces the tick icon from the label.
        doneFooterButton.setCompoundDrawablePadding(20);
		doneFooterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving the start screen can throw SDMPreferencesException; it is shown as an
				// error and the wizard stays open, because finish in done is not reached.
				try {
					done();					
				} catch (SDMPreferencesException e) {
					ErrorDisplay.show(StartScreenWizard.this, null, null,
									  e.getMessage(), true);
				}
			}
		});	
		addViewToFooter(doneFooterButton);
		addSeparatorToFooter();        

		mCreateLeaveRequestRadioButton = (MAFRadioButton) this
				.findViewById(com.sap.mobile.hcm.leaverequest.R.id.startScreenWizard_RB_CreateLeaveRequest);
		mLeaveRequestOverviewRadioButton = (MAFRadioButton) this
				.findViewById(com.sap.mobile.hcm.leaverequest.R.id.startScreenWizard_RB_LeaveRequestOverView);

		RelativeLayout createLeaveRequestLinearLayout = (RelativeLayout) this
				.findViewById(com.sap.mobile.hcm.leaverequest.R.id.startScreenWizard_RL_CreateLeaveRequestMenuItem);
		RelativeLayout leaveRequestOverviewLinearLayout = (RelativeLayout) this
				.findViewById(com.sap.mobile.hcm.leaverequest.R.id.startScreenWizard_RL_LeaveRequestOverViewMenuItem);

		// Set the list item background selectors
		createLeaveRequestLinearLayout.setBackgroundDrawable(ColorHelper
				.getListItemBackgroundSelector());
		leaveRequestOverviewLinearLayout.setBackgroundDrawable(ColorHelper
				.getListItemBackgroundSelector());

		// Set default selection
		mCreateLeaveRequestRadioButton.setChecked(true);

		// Creation New Leave Request menu click handler
		createLeaveRequestLinearLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row only switches the selection when the other option is checked,
						// which keeps the two buttons mutually exclusive; a click on the
						// already-selected row does nothing.
						if (mLeaveRequestOverviewRadioButton.isChecked()) {
							mLeaveRequestOverviewRadioButton.setChecked(false);
							mCreateLeaveRequestRadioButton.setChecked(true);
						}
					}
				});

		// Leave request list menu click handler
		leaveRequestOverviewLinearLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mCreateLeaveRequestRadioButton.isChecked()) {
							mCreateLeaveRequestRadioButton.setChecked(false);
							mLeaveRequestOverviewRadioButton.setChecked(true);
						}
					}
				}); 

        
    }
    
    /**
     * Decides between forwarding and showing the wizard, based on whether a start screen
     * preference is already stored.
     */
    private void initActivity() {
        String startScreenPreference = null;
        
        try {
			startScreenPreference = ManagerFactory.getInstance().getPreferencesManager().getStartScreenKey();
		} catch (SDMPreferencesException e) {
			// On a read error the preference stays null, so the wizard is shown after the error
			// and the user can choose again.
			ErrorDisplay.show(this, null, null, e.getMessage(), true);
		}

        // A stored value of CREATE_NEW_SCREEN_KEY opens the list with the extra;
        // REQUEST_LIST_SCREEN_KEY opens the list plainly. Any other non-null value starts nothing,
        // yet the activity still finishes.
        if(startScreenPreference != null) {
            if(startScreenPreference.equals(SettingsActivity.CREATE_NEW_SCREEN_KEY)) {
                Intent createNewReqIntent = new Intent(this, LeaveRequestsListActivity.class); 
                createNewReqIntent.putExtra(ACTIVITY_TO_START_ATTR, SettingsActivity.CREATE_NEW_SCREEN_KEY);
                startActivity(createNewReqIntent);
            } else if(startScreenPreference.equals(SettingsActivity.REQUEST_LIST_SCREEN_KEY)) {
                startActivity(new Intent(this, LeaveRequestsListActivity.class));
            }
            // Finishing removes the wizard from the back stack, so pressing back from the list
            // does not return to it.
            finish();
        } else {
        	// The load measurement ends here because the user now sees the wizard rather than the
        	// list.
        	AppContext.getPerformanceAgent().stopInterval("LeaveRequestListLoad");
        	AppContext.getPerformanceAgent().stopInteractionStep();
        	
        	initLayout();
        }
    }

    /**
     * Stores the chosen start screen so later launches skip the wizard, starts a timing interval
     * for the target screen, then opens it.
     */
    private void done() throws SDMPreferencesException {
		if (mCreateLeaveRequestRadioButton.isChecked()) {
			AppContext.getPerformanceAgent().startInteractionStep("Open Create Leave Request screen");
			AppContext.getPerformanceAgent().startInterval("NewLeaveRequestLoad", IntervalsType.EndToEnd);
			// The preference is saved before the intent is sent, so the exception path leaves no
			// activity started.
			ManagerFactory.getInstance().getPreferencesManager().setStartScreen(SettingsActivity.CREATE_NEW_SCREEN_KEY);			
			Intent createNewReqIntent = new Intent(this, LeaveRequestsListActivity.class);
            createNewReqIntent.putExtra(ACTIVITY_TO_START_ATTR, SettingsActivity.CREATE_NEW_SCREEN_KEY);
            // Only the first-time create path sets ExtraIsFirstLaunch; the forwarding path in
            // initActivity does not.
            createNewReqIntent.putExtra("ExtraIsFirstLaunch", true);
			startActivity(createNewReqIntent);
		} else if (mLeaveRequestOverviewRadioButton.isChecked()) {
			AppContext.getPerformanceAgent().startInteractionStep("Open Leave Request List screen");
			AppContext.getPerformanceAgent().startInterval("LeaveRequestListLoad", IntervalsType.EndToEnd);
			ManagerFactory.getInstance().getPreferencesManager().setStartScreen(SettingsActivity.REQUEST_LIST_SCREEN_KEY);
			startActivity(new Intent(this, LeaveRequestsListActivity.class));
		}
		// Runs for either choice; if neither radio button were checked, the activity would close
		// without starting anything.
		finish();
	}
}
