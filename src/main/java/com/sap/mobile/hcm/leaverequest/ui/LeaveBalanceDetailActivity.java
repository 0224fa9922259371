/*
 * Shows the details of one leave balance, whose key arrives as an Intent extra. setLabels fills
 * the static captions from the cached metadata of the TimeAccount entity type. loadValues then
 * issues twelve requests that share one AsyncListenerManager: one for the LeaveBalance entity and
 * eleven for FieldSelection settings, one per detail row. Each balance or row listener only
 * records its result, by storing the entity or making the row visible. The manager's
 * onAllLoadedSuccess writes the values into the TextViews through updateUI, and onAllLoadedError
 * hides the header and shows the first error. Both outcomes dismiss the waiting dialog and stop
 * the performance interval.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.hcm.leaverequest.bo.FieldSelection;
import com.sap.mobile.hcm.leaverequest.bo.LeaveBalance;
import com.sap.mobile.lib.sdmparser.ISDMODataEntityType;
import com.sap.mobile.lib.sdmparser.ISDMODataProperty;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.ErrorDisplay;
import com.sap.mobile.meps.core.bl.AsyncListenerManager;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.EntityRequestStatus;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Activity to review the details info of one single Leave Balance
 * 
 */
public class LeaveBalanceDetailActivity extends LeaveRequestAppActivityBase
{
    /**
     * The Intent extra key for the Leave Balance entity key
     */
    public static final String INTENT_EXTRA_KEY = "LeaveBalancesExtryKey";

    /**
     * Name handed to stopInterval in stopPerformanceMeasurement, so the interval closed is the one
     * recorded under this same string.
     */
    public static final String PERFORMANCE_LEAVEBALANCEDETAIL = "LeaveBalanceDetailLoad";

    /**
     * Entity type name looked up in the cached metadata; its properties supply every caption set
     * in setLabels.
     */
    private static final String LEAVE_BALANCE_KEY = "TimeAccount";
    // The field names used as keys for the TextView labels.
    private static final String LABEL_KEY_QUOTA_TEXT = "TimeAccountTypeName";
    /**
     * Each LABEL_KEY constant serves two roles: it is a property name looked up in the metadata
     * label map, and the field name passed to getFieldSelectionByFieldName in loadValues.
     */
    private static final String LABEL_KEY_DEDUCTION_FROM = "DeductionStartDate";
    private static final String LABEL_KEY_DEDUCTION_TO = "DeductionEndDate";
    private static final String LABEL_KEY_START_DATE = "ProcessingStartDate";
    private static final String LABEL_KEY_END_DATE = "ProcessingEndDate";
    /**
     * Entitlement and available captions are used twice, once with a trailing colon in the header
     * and once plain in the detail rows.
     */
    private static final String LABEL_KEY_ENTITLEMENT = "BalanceEntitlementQuantity";
    private static final String LABEL_KEY_CURRENT_USE = "BalanceUsedQuantity";
    private static final String LABEL_KEY_REQUESTED = "BalanceRequestedQuantity";
    private static final String LABEL_KEY_PLANNED = "BalancePlannedQuantity";
    private static final String LABEL_KEY_APPROVED = "BalanceApprovedQuantity";
    private static final String LABEL_KEY_AVAILABLE = "BalanceAvailableQuantity";

    /**
     * Stays null until the balance listener's onSuccess assigns it; updateUI writes no values
     * while it is null.
     */
    private LeaveBalance mLeaveBalance;
    // The detailed field TextViews.
    private TextView mHeaderAbsenceType;
    /**
     * The three header TextViews show the type name and the entitlement and available quantities,
     * each followed by the unit name.
     */
    private TextView mHeaderEntilement;
    private TextView mHeaderAvailable;
    /**
     * Detail row value views, written only by updateUI; their rows' visibility is switched
     * separately by the FieldSelection listeners.
     */
    private TextView mQuotaText;
    private TextView mDeductionFrom;
    private TextView mDeductionTo;
    private TextView mStartDate;
    private TextView mEndDate;
    private TextView mEntitlement;
    private TextView mCurrentUse;
    private TextView mRequested;
    private TextView mPlanned;
    private TextView mApproved;
    private TextView mAvailable;
    /**
     * Hidden by the first FieldSelection success that returns a non-null entity; if no field
     * returns a setting it keeps the visibility the layout gives it.
     */
    private TextView mNoItems;

    /**
     * Runs the setup in a fixed order: layout, waiting dialog, title, view lookup, captions, then
     * the asynchronous load that later fills the views.
     */
    @Override
    protected void onCreateOnAppConsistent(Bundle savedInstanceState)
    {
        // Must come first, because every findViewById below, including those in findViews and
        // setLabels, resolves against this layout.
        setContentView(R.layout.screen_leavebalancedetail);
        // The dialog stays up until one of the async manager callbacks, or the missing-key branch
        // in loadValues, dismisses it.
        showWaitingDialog(R.string.leavebalancedetail_item_loading_text, false);

        setTitle(R.string.leavebalancedetail_title);
        setTitleIcon(R.drawable.title_icon);
        // Show the group header text in uppercase
        TextView header = (TextView) findViewById(R.id.leaveBalanceDetail_tv_detailGroupHeader);
        // Uppercases the caption the layout provides, using the default locale's case rules.
        header.setText(header.getText().toString().toUpperCase());

        // Must run before loadValues, because the FieldSelection listeners use mNoItems and
        // updateUI writes into these fields.
        findViews();
        setLabels();
        loadValues();

    }

    /**
     * Caches the fifteen value and header TextViews so the callbacks and updateUI do not look them
     * up again.
     */
    private void findViews()
    {
        this.mHeaderAbsenceType = (TextView) findViewById(R.id.leaveBalanceDetail_tv_headerTypeValue);
        this.mHeaderEntilement = (TextView) findViewById(R.id.leaveBalanceDetail_tv_headerEntitlementValue);
        this.mHeaderAvailable = (TextView) findViewById(R.id.leaveBalanceDetail_tv_headerAvailableValue);
        this.mQuotaText = (TextView) findViewById(R.id.leaveBalanceDetail_tv_quotaTextValue);
        this.mDeductionFrom = (TextView) findViewById(R.id.leaveBalanceDetail_tv_deductionFromValue);
        this.mDeductionTo = (TextView) findViewById(R.id.leaveBalanceDetail_tv_deductionToValue);
        this.mStartDate = (TextView) findViewById(R.id.leaveBalanceDetail_tv_startDateValue);
        this.mEndDate = (TextView) findViewById(R.id.leaveBalanceDetail_tv_endDateValue);
        this.mEntitlement = (TextView) findViewById(R.id.leaveBalanceDetail_tv_entitlementValue);
        this.mCurrentUse = (TextView) findViewById(R.id.leaveBalanceDetail_tv_currentUseValue);
        this.mRequested = (TextView) findViewById(R.id.leaveBalanceDetail_tv_requestedValue);
        this.mPlanned = (TextView) findViewById(R.id.leaveBalanceDetail_tv_plannedValue);
        this.mApproved = (TextView) findViewById(R.id.leaveBalanceDetail_tv_approvedValue);
        this.mAvailable = (TextView) findViewById(R.id.leaveBalanceDetail_tv_availableValue);
        // Placeholder text shown while no detail row has been enabled.
        this.mNoItems = (TextView) findViewById(R.id.leaveBalanceDetail_tv_NoItemsText);
    }

    /**
     * Extract the property labels from the according metadata and set it to the
     * labels in the layout
     */
    private void setLabels()
    {
        // Retrieve the label text for the fields
        ISDMODataEntityType leaveBalanceType = CacheHandler.getMetadata().getEntityType(LEAVE_BALANCE_KEY);
        // Every property of the TimeAccount type is read, even though only eleven distinct names
        // are needed below.
        List<ISDMODataProperty> metaDataLeaveRequestFieldsProp = leaveBalanceType.getProperties();
        // Maps property name to display label; if two properties share a name, the later one in
        // the list overwrites the earlier.
        HashMap<String, String> labelMap = new HashMap<String, String>();
        for (ISDMODataProperty property : metaDataLeaveRequestFieldsProp)
        {
            // A property whose label is null still gets an entry, so the caption set from it
            // receives null.
            labelMap.put(property.getName(), property.getLabel());
        }

        // Use the label text received from the metadata to link the textviews in the xml layout with their label values
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_headerEntitlementLabel)).setText(labelMap
                .get(LABEL_KEY_ENTITLEMENT) + ":");
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_headerAvailableLabel)).setText(labelMap.get(LABEL_KEY_AVAILABLE) + ":");
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_quotaTextLabel)).setText(labelMap.get(LABEL_KEY_QUOTA_TEXT));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_deductionFromLabel)).setText(labelMap
                .get(LABEL_KEY_DEDUCTION_FROM));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_deductionToLabel)).setText(labelMap
                .get(LABEL_KEY_DEDUCTION_TO));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_startDateLabel)).setText(labelMap
                .get(LABEL_KEY_START_DATE));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_endDateLabel)).setText(labelMap.get(LABEL_KEY_END_DATE));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_entitlementLabel)).setText(labelMap
                .get(LABEL_KEY_ENTITLEMENT));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_currentUseLabel)).setText(labelMap
                .get(LABEL_KEY_CURRENT_USE));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_requestedLabel)).setText(labelMap.get(LABEL_KEY_REQUESTED));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_plannedLabel)).setText(labelMap.get(LABEL_KEY_PLANNED));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_approvedLabel)).setText(labelMap.get(LABEL_KEY_APPROVED));
        ((TextView) findViewById(R.id.leaveBalanceDetail_tv_availableLabel)).setText(labelMap.get(LABEL_KEY_AVAILABLE));

    }

    /**
     * Get the entity key from the intent extra and let's the LeaveManager load
     * the according LeaveBalance by that key. After that, let's the Manager
     * load the FieldSelection settings for all individual fields, to use them
     * to configure which field need to show
     */
    private void loadValues()
    {
        // Get the entity key from the Intent extra
        String leaveBalanceID = getIntent().getStringExtra(INTENT_EXTRA_KEY);

        // With no key in the Intent, no request is issued and the else branch hides the header and
        // closes the dialog.
        if (leaveBalanceID != null)
        {
            // All twelve listeners below are built with this manager, which reports their combined
            // outcome through the two callbacks it overrides.
            AsyncListenerManager asyncManager = new AsyncListenerManager()
            {

                // Handles the outcome in which the balance and all eleven field settings loaded
                // without error.
                @Override
                protected void onAllLoadedSuccess()
                {
                    // after load all field selection settings, can start to
                    // update UI with the loaded leaveBalance and FieldSelecton values
                    updateUI();
                    // The dialog is closed only after updateUI, so the user never sees the views
                    // before they are filled.
                    dismissWaitingDialog();
                    // Stopped on success and on error alike; the missing-key branch does not call
                    // it.
                    stopPerformanceMeasurement();
                }

                // Handles the outcome in which at least one of the twelve requests failed;
                // individual listeners do nothing on error.
                @Override
                protected void onAllLoadedError(List<EntityRequestStatus> requestStatusList,
                        List<String> errorMessageList)
                {
                    // Hides the header block, so a partially loaded balance is not shown alongside
                    // the error.
                    findViewById(R.id.leaveBalanceDetail_ll_header).setVisibility(View.GONE);
                    dismissWaitingDialog();

                    stopPerformanceMeasurement();

                    // Only the first status and first message are passed on, so with several
                    // failures the user sees just the first one.
                    ErrorDisplay.show(LeaveBalanceDetailActivity.this, null, requestStatusList.get(0),
                            errorMessageList.get(0), true);

                }
            };

            // Get the LeaveBalance object from manager
            ManagerFactory.getInstance().getLeaveBalanceManager()
                    .getLeaveBalance(leaveBalanceID, new OnEntityLoadedListener<LeaveBalance>(asyncManager)
                    {

                        // Stores the loaded balance for updateUI; whether it came from cache does
                        // not change the handling.
                        @Override
                        public void onSuccess(LeaveBalance entity, boolean dataFromCache)
                        {
                            // Assigned from a callback, so mLeaveBalance is read only later, in
                            // onAllLoadedSuccess.
                            mLeaveBalance = entity;
                        }

                        // Left empty on purpose; the shared manager reports failures through
                        // onAllLoadedError.
                        @Override
                        public void onError(EntityRequestStatus requestStatus, String errorMessage)
                        {
                            // Handled by the asyncManager onAllLoadedError
                        }
                    });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_QUOTA_TEXT, new OnEntityLoadedListener<FieldSelection>(asyncManager)
                    {

                        // A non-null FieldSelection means this field is configured for display;
                        // null leaves the row as the layout defines it.
                        @Override
                        public void onSuccess(FieldSelection entity, boolean dataFromCache)
                        {
                            if(entity != null)
                            {
                                // Shows the quota text row together with its separator, since both
                                // sit in one container.
                                findViewById(R.id.leaveBalanceDetail_ll_quotaTextWithSeparator).setVisibility(View.VISIBLE);
                                // Any single enabled field is enough to hide the placeholder;
                                // later listeners hiding it again have no further effect.
                                mNoItems.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(EntityRequestStatus requestStatus, String errorMessage)
                        {
                            // Handled by the asyncManager onAllLoadedError
                        }
                    });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_DEDUCTION_FROM,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Same pattern for the deduction start date: a non-null setting
                                // makes its row visible.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Row and separator are toggled together through their
                                        // shared container.
                                        findViewById(R.id.leaveBalanceDetail_ll_deductionFromWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_DEDUCTION_TO,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Deduction end date row, shown only when its field setting is
                                // returned.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Makes the deduction-to container, including its
                                        // separator, visible.
                                        findViewById(R.id.leaveBalanceDetail_ll_deductionToWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_START_DATE,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Processing start date row, shown only when a setting for
                                // ProcessingStartDate exists.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Makes the start date container and separator visible.
                                        findViewById(R.id.leaveBalanceDetail_ll_startDateWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_END_DATE,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Processing end date row, following the same non-null rule.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Makes the end date container and separator visible.
                                        findViewById(R.id.leaveBalanceDetail_ll_endDateWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_ENTITLEMENT,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Entitlement detail row; the header entitlement value is not
                                // affected by this setting.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Makes the entitlement detail container visible; the
                                        // header block keeps its own visibility.
                                        findViewById(R.id.leaveBalanceDetail_ll_entitlementWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_CURRENT_USE,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Used quantity row, shown only when its field setting is
                                // returned.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Makes the current-use container and separator visible.
                                        findViewById(R.id.leaveBalanceDetail_ll_currentUseWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_REQUESTED,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Requested quantity row, shown only with a non-null setting.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Makes the requested container and separator visible.
                                        findViewById(R.id.leaveBalanceDetail_ll_requestedWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_PLANNED,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Planned quantity row, following the same non-null rule.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Makes the planned container and separator visible.
                                        findViewById(R.id.leaveBalanceDetail_ll_plannedWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_APPROVED,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Approved quantity row, shown only when a setting for
                                // BalanceApprovedQuantity exists.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Makes the approved container and separator visible.
                                        findViewById(R.id.leaveBalanceDetail_ll_approvedWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Let the Manager load the FieldSelection setting of this field
            ManagerFactory.getInstance().getFieldSelectionManager()
                    .getFieldSelectionByFieldName(LABEL_KEY_AVAILABLE,
                            new OnEntityLoadedListener<FieldSelection>(asyncManager)
                            {

                                // Available quantity detail row; as with entitlement, the header
                                // value is shown whatever this setting is.
                                @Override
                                public void onSuccess(FieldSelection entity, boolean dataFromCache)
                                {
                                    if(entity != null)
                                    {
                                        // Makes the available container and separator visible.
                                        findViewById(R.id.leaveBalanceDetail_ll_availableWithSeparator).setVisibility(View.VISIBLE);
                                        mNoItems.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(EntityRequestStatus requestStatus, String errorMessage)
                                {
                                    // Handled by the asyncManager onAllLoadedError
                                }
                            });

            // Called after all twelve requests have been issued with their listeners, so the
            // manager is subscribed only once every listener is attached to it.
            asyncManager.subscribeForNotification();
        }
        else
        {
            // Without a key there is nothing to show, so the header is hidden and the dialog
            // closed; the detail rows keep their layout visibility.
            findViewById(R.id.leaveBalanceDetail_ll_header).setVisibility(View.GONE);
            dismissWaitingDialog();
        }

    }

    /**
     * Updates the UI with the contents of the loaded items.
     */
    private void updateUI()
    {
        // FULL style in the default locale, so dates are rendered in long form including the
        // weekday.
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);

        // Guards the case where the balance listener never stored an entity; then all value views
        // keep their layout text.
        if (mLeaveBalance != null)
        {
            // The type name fills both the header and the quota text row below.
            this.mHeaderAbsenceType.setText(this.mLeaveBalance.getLeaveBalanceTypeName());
            // Leading and middle spaces separate the number from the caption colon and the unit; a
            // quantity of 12.5 with unit name Days gives " 12.5 Days".
            this.mHeaderEntilement.setText(" " + this.mLeaveBalance.getBalanceEntitlementQuantity() + " "
                    + this.mLeaveBalance.getTimeUnitName());
            this.mHeaderAvailable.setText(" " + this.mLeaveBalance.getBalanceAvailableQuantity() + " "
                    + this.mLeaveBalance.getTimeUnitName());
            this.mQuotaText.setText(this.mLeaveBalance.getLeaveBalanceTypeName());
            // The getTime() result of each date getter is passed to the FULL formatter; the four
            // date rows all use the same format.
            this.mDeductionFrom.setText(df.format(this.mLeaveBalance.getDeductionStartDate().getTime()));
            this.mDeductionTo.setText(df.format(this.mLeaveBalance.getDeductionEndDate().getTime()));
            this.mStartDate.setText(df.format(this.mLeaveBalance.getProcessingStartDate().getTime()));
            this.mEndDate.setText(df.format(this.mLeaveBalance.getProcessingEndDate().getTime()));
            // Detail quantities omit the leading space that the header values carry; 12.5 and Days
            // give "12.5 Days".
            this.mEntitlement.setText(this.mLeaveBalance.getBalanceEntitlementQuantity() + " "
                    + this.mLeaveBalance.getTimeUnitName());
            this.mCurrentUse.setText(this.mLeaveBalance.getBalanceUsedQuantity() + " "
                    + this.mLeaveBalance.getTimeUnitName());
            this.mRequested.setText(this.mLeaveBalance.getBalanceRequestedQuantity() + " "
                    + this.mLeaveBalance.getTimeUnitName());
            this.mPlanned.setText(this.mLeaveBalance.getBalancePlannedQuantity() + " "
                    + this.mLeaveBalance.getTimeUnitName());
            this.mApproved.setText(this.mLeaveBalance.getBalanceApprovedQuantity() + " "
                    + this.mLeaveBalance.getTimeUnitName());
            // The available value repeats the one in the header, without the leading space.
            this.mAvailable.setText(this.mLeaveBalance.getBalanceAvailableQuantity() + " "
                    + this.mLeaveBalance.getTimeUnitName());
        }
    }

    /**
     * Closes the performance measurement for this screen; called from both async manager
     * callbacks.
     */
    private void stopPerformanceMeasurement()
    {
        // Ends the named interval for this screen's load.
        AppContext.getPerformanceAgent().stopInterval(PERFORMANCE_LEAVEBALANCEDETAIL);
        // Ends the current interaction step on the same performance agent, after the interval.
        AppContext.getPerformanceAgent().stopInteractionStep();
    }
}
