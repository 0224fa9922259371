/*
 * Helpers that let tests walk the app the way a user would. restart clears the framework's static
 * singletons and runs the application's onCreate again. launch and next turn intents into fully
 * set-up activities through start. waitFor idles the main looper in a polling loop, so work handed
 * to background threads and posted back can finish. startDemo, startDemoManagers and openList
 * chain these along the offline demo path from splash to wizard to leave request list, and load
 * turns a manager's listener callback into a blocking return.
 */
package com.sap.mobile.hcm.leaverequest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.mobile.hcm.leaverequest.ui.LeaveRequestsListActivity;
import com.sap.mobile.hcm.leaverequest.ui.StartScreenWizard;

import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.bl.OnEntityLoadedListener;
import com.sap.mobile.meps.core.data.EntityRequestStatus;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.EntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a user does: starts it from the manifest's launcher activity, follows the
 * activities it starts and waits while the demo data are answered from their background thread.
 */
public class DemoApp {

	/**
	 * A new start of the process: the framework's static state of an earlier test is dropped and
	 * the application's start runs again with this test's application.
	 */
	public static void restart() {
		// The private static field is set through reflection, which bypasses its access modifier.
		ReflectionHelpers.setStaticField(AppContext.class, "appCtxt", null);
		AppContext.offlineMode = null;
		AppContext.setVault(null);
		AppContext.invalidateVault();
		ReflectionHelpers.setStaticField(EntityManager.class, "instance", null);
		Application application = RuntimeEnvironment.getApplication();
		application.onCreate();
		CacheHandler.clear();
	}

	/** The activity the launcher starts, created and resumed. */
	public static Activity launch() {
		Application application = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the manifest's launcher entry, so the test follows
		// the same start activity a device would.
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// The activity class comes from the intent's component; an intent without a component
			// fails here with a NullPointerException.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, post-create, resume and visible, so the returned activity
			// is on screen.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity that the given one started last, created and resumed. */
	public static <T extends Activity> T next(Activity activity) {
		// The intent is taken off the activity's record of started activities; null means nothing
		// was started, which fails the assertion below.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started by " + activity.getClass().getSimpleName(), intent);
		return start(intent);
	}

	/** Runs the main looper until the condition holds, while background threads answer. */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			// 1200 rounds of 50 ms give about one minute before the wait fails.
			for (int i = 0; i < 1200; i++) {
				// Idling first runs the callbacks that background threads have posted, so the
				// condition sees their results.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				// The pause gives background threads time to finish and post their results.
				Thread.sleep(50);
			}
		} catch (Exception e) {
			// An exception from the condition, or an interrupted sleep, fails the test.
			throw new AssertionError(e);
		}
		// Reached only when every round came back false.
		fail("condition not met in time");
	}

	/** The splash's offline button: the demo data up to the first screen after the wizard's start. */
	public static Activity startDemo() {
		Activity splash = launch();
		// The click starts the next activity, which next then picks up.
		splash.findViewById(R.id.splash_screen_offline_mode).performClick();
		return next(splash);
	}

	/** The splash's offline button, up to the wizard shown once the managers have read the demo data. */
	public static StartScreenWizard startDemoManagers() {
		final StartScreenWizard wizard = (StartScreenWizard) startDemo();
		// The lambda is evaluated on every round of waitFor until the wizard view is shown.
		waitFor(() -> shown(wizard.findViewById(R.id.startScreenWizard)));
		return wizard;
	}

	/** The entity a manager delivers to its listener; an error fails the test. */
	public static <T> T load(Consumer<OnEntityLoadedListener<T>> request) {
		// A list serves as a holder the anonymous listener can fill, since a captured local
		// variable must be effectively final.
		final List<T> result = new ArrayList<T>();
		request.accept(new OnEntityLoadedListener<T>() {
			@Override
			protected void onSuccess(T entity, boolean fromCache) {
				result.add(entity);
			}

			@Override
			protected void onError(EntityRequestStatus requestStatus, String errorMessage) {
				throw new AssertionError(errorMessage);
			}
		});
		waitFor(() -> !result.isEmpty());
		// Only the first delivered entity is returned; any later deliveries are added but never
		// read.
		return result.get(0);
	}

	/**
	 * The demo user's first start: the wizard's choice of the leave request list, and the list
	 * with its requests loaded.
	 */
	public static LeaveRequestsListActivity openList() {
		// Starts from fresh process state, so the demo user is on a first start.
		restart();
		StartScreenWizard wizard = startDemoManagers();
		// Picks the leave request overview item; the footer's first child is then pressed to move
		// on to the list.
		wizard.findViewById(R.id.startScreenWizard_RL_LeaveRequestOverViewMenuItem).performClick();
		child(wizard, R.id.ll_footer_content, 0).performClick();
		final LeaveRequestsListActivity list = next(wizard);
		// More than one row is required, so a single row does not count as loaded.
		waitFor(() -> ((ListView) list.findViewById(R.id.leaveRequestsListView)).getAdapter().getCount() > 1);
		return list;
	}

	public static boolean shown(View view) {
		// isShown also requires every ancestor to be visible and the view to be attached to a
		// window, which getVisibility alone does not check.
		return view != null && view.isShown();
	}

	/** Whether the view or one of its children shows the text. */
	public static boolean showsText(View view, String text) {
		// A matching text view that is hidden counts as no match, and the search goes on among its
		// siblings.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			// Depth-first over the children; the first shown match ends the search with true.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static View child(Activity activity, int parentId, int index) {
		// Throws ClassCastException if the parent id names a view that is not a ViewGroup, and
		// NullPointerException if the activity has no view with that id.
		return ((ViewGroup) activity.findViewById(parentId)).getChildAt(index);
	}
}
