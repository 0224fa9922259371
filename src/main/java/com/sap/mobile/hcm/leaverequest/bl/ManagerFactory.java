/*
 * Creates the application's managers and initializes them one after another. The single instance
 * is itself the OnOperationFinishListener handed to each manager's init. Each onSuccess call moves
 * a static index forward and starts the next manager in a fixed order: preferences, configuration,
 * field selection, absence types, approvers, leave requests, leave balances, team calendar. After
 * the last step it reports success to the caller's listener, and an error is forwarded without
 * moving the index. Getters throw until init has created the managers.
 */
package com.sap.mobile.hcm.leaverequest.bl;

import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.bl.OnOperationFinishListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.RequestBase;

public class ManagerFactory extends OnOperationFinishListener {
	/**
	 * Managers and the step index are static, so every ManagerFactory shares them.
	 */
	private static ManagerFactory mInstance;

	/**
	 * Number of the next init step to start; 0 through 7 each start one manager, and 8 or more
	 * means all have been started.
	 */
	private static int mInitManagerIndex;
	private static PreferencesManager mPreferencesManager;
	private static ConfigurationManager mConfigurationManager;
	private static FieldSelectionManager mFieldSelectionManager;
	private static LeaveRequestManager mLeaveRequestManager;
	private static LeaveBalanceManager mLeaveBalanceManager;
	private static AbsenceTypeManager mAbsenceTypeManager;
	private static ApproverManager mApproverManager;
	private static TeamCalendarManager mTeamCalendarManager;

	/**
	 * Caller's listener, told of overall success after the last step or of the first forwarded
	 * error.
	 */
	private OnOperationFinishListener mOnOperationFinishListener;

	/**
	 * Lazy creation inside a synchronized method, so concurrent first calls still get one
	 * instance.
	 */
	public static synchronized ManagerFactory getInstance() {
		if (mInstance == null)
			mInstance = new ManagerFactory();
		return mInstance;
	}

	public void init(OnOperationFinishListener onOperationFinishListener) {
		// Offline mode picks the demo implementation, and clearDemoAppData acts only in that mode.
		if (AppContext.offlineMode)
			mLeaveRequestManager = new DemoLeaveRequestManager();
		else
			mLeaveRequestManager = new FullLeaveRequestManager();
		mTeamCalendarManager = new TeamCalendarManager();
		mPreferencesManager = new PreferencesManager(AppContext.getAppContext(), AppContext.getLogger());
		mConfigurationManager = new ConfigurationManager();
		mFieldSelectionManager = new FieldSelectionManager();
		mAbsenceTypeManager = new AbsenceTypeManager();
		mApproverManager = new ApproverManager();
		mLeaveBalanceManager = new LeaveBalanceManager();

		// The listener must be stored before the chain starts, because the final step and onError
		// both use it.
		mOnOperationFinishListener = onOperationFinishListener;
		startInitializingManagersInBatch();
	}

	public void clearDemoAppData() {
		if (AppContext.offlineMode && mLeaveRequestManager != null) {
			mLeaveRequestManager.clear();
		}
	}

	/**
	 * Each getter throws RuntimeException while its manager is null, which holds until init has
	 * run.
	 */
	public PreferencesManager getPreferencesManager() {
		if (mPreferencesManager == null)
			throw new RuntimeException("Call ManagerFactory.init() before any getter method!");
		return mPreferencesManager;
	}

	public LeaveRequestManager getLeaveRequestManager() {
		if (mLeaveRequestManager == null)
			throw new RuntimeException("Call ManagerFactory.init() before any getter method!");
		return mLeaveRequestManager;
	}

	public LeaveBalanceManager getLeaveBalanceManager() {
		if (mLeaveBalanceManager == null)
			throw new RuntimeException("Call ManagerFactory.init() before any getter method!");
		return mLeaveBalanceManager;
	}

	public AbsenceTypeManager getAbsenceTypeManager() {
		if (mAbsenceTypeManager == null)
			throw new RuntimeException("Call ManagerFactory.init() before any getter method!");
		return mAbsenceTypeManager;
	}

	public ApproverManager getApproverManager() {
		if (mApproverManager == null)
			throw new RuntimeException("Call ManagerFactory.init() before any getter method!");
		return mApproverManager;
	}

	public ConfigurationManager getConfigurationManager() {
		if (mConfigurationManager == null)
			throw new RuntimeException("Call ManagerFactory.init() before any getter method!");
		return mConfigurationManager;
	}

	public FieldSelectionManager getFieldSelectionManager() {
		if (mFieldSelectionManager == null)
			throw new RuntimeException("Call ManagerFactory.init() before any getter method!");
		return mFieldSelectionManager;
	}

	public TeamCalendarManager getTeamCalendarManager() {
		if (mTeamCalendarManager == null)
			throw new RuntimeException("Call ManagerFactory.init() before any getter method!");
		return mTeamCalendarManager;
	}

	private void startInitializingManagersInBatch() {
		// Resets the index and runs step 0 directly instead of waiting for a callback.
		mInitManagerIndex = 0;
		onSuccess();
	}

	@Override
	public void onSuccess() {
		// Each case moves the index forward before calling init. A manager may report success
		// before init returns, as LeaveBalanceManager.init does, and that report then reaches the
		// next case. For example, index 6 becomes 7, and the balance manager's immediate success
		// starts the team calendar.
		switch (mInitManagerIndex) {
			case 0:
				mInitManagerIndex++;
				mPreferencesManager.init(this);
				break;
			case 1:
				mInitManagerIndex++;
				mConfigurationManager.init(this);
				break;
			case 2:
				mInitManagerIndex++;
				mFieldSelectionManager.init(this);
				break;
			case 3:
				mInitManagerIndex++;
				mAbsenceTypeManager.init(this);
				break;
			case 4:
				mInitManagerIndex++;
				mApproverManager.init(this);
				break;
			case 5:
				mInitManagerIndex++;
				mLeaveRequestManager.init(this);
				break;
			case 6:
				mInitManagerIndex++;
				mLeaveBalanceManager.init(this);
				break;
			case 7:
				mInitManagerIndex++;
				mTeamCalendarManager.init(this);
				break;
			default:
				// Reached once the index is 8, after the team calendar step has reported success.
				mOnOperationFinishListener.fireSuccess();
				break;
		}
	}

	@Override
	protected void onError(RequestBase request, EntityRequestStatus errorType, String errorStr) {
		// The index is not advanced, so no later manager is initialized after an error.
		mOnOperationFinishListener.fireError(request, errorType, errorStr);
	}

	public boolean isInitialized() {
		// mConfigurationManager is assigned in init before the chain starts, so this returns true
		// as soon as init is called, not only after every step has finished.
		return mConfigurationManager != null;
	}
}
