/*
 * Replaces the shadow's showDialog(int, Bundle) for every Activity. The replacement calls the
 * two-argument onCreateDialog and then onPrepareDialog by reflection and shows the result. It
 * returns false when no dialog is created.
 */
package com.sap.mobile.hcm.leaverequest;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Shows an activity's managed dialogs as Android does: Robolectric's own showDialog(int, Bundle)
 * asks only onCreateDialog(int), so the dialogs the framework creates in onCreateDialog(int,
 * Bundle), such as its error messages, would never show.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

	/**
	 * Robolectric injects the activity this shadow stands for.
	 */
	@RealObject
	private Activity activity;

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		// The reflective call is dispatched virtually, so the app's own override of
		// onCreateDialog(int, Bundle) runs.
		Dialog dialog = ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onCreateDialog",
				ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
		if (dialog == null) {
			return false;
		}
		// onPrepareDialog runs before show, in the same order the platform uses.
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onPrepareDialog", ClassParameter.from(int.class, id),
				ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
		dialog.show();
		return true;
	}
}
