/*
 * Checks the custom preference widgets. The secure preference writes to the logon manager's vault
 * instead of shared preferences and shows the stored value when its dialog opens. It disables its
 * field while the vault is locked. The boolean and integer preferences can restore the default
 * from their attributes, and an emptied integer field keeps the stored value. The secure test
 * relies on the logon test's helper to have an unlocked vault first.
 */
package com.sap.maf.uicontrols.settingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.sap.maf.tools.logon.logonmanager.LogonManager;
import com.sap.maf.tools.logon.logonmanager.LogonManagerTest;
import com.sybase.persistence.PrivateDataVault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MAFPreferencesTest {

	/**
	 * Builds the attributes a preference reads its key and default from, as if it were declared in
	 * a preference screen.
	 */
	static AttributeSet attrs(String key, String defaultValue) {
		return Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, key)
				.addAttribute(android.R.attr.defaultValue, defaultValue).build();
	}

	@Test
	public void securePreferenceKeepsItsValueInTheLogonVault() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Only the side effect is needed: the logon manager is left with an unlocked vault.
		LogonManagerTest.unlockedVaultContext(app, "SettingsTest", null);
		MAFSecurePreference pref = new MAFSecurePreference(app, attrs("backendPassword", ""));
		// The dialog view is created before the field et is used, as opening the dialog would do.
		pref.onCreateDialogView();
		pref.et.setText("s3cret");
		// Closing with a positive result is what stores the typed text.
		pref.onDialogClosed(true);
		assertEquals("s3cret", LogonManager.getVault().getString("backendPassword"));
		// The value goes only to the vault, not to the default shared preferences.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("backendPassword"));
		MAFSecurePreference again = new MAFSecurePreference(app, attrs("backendPassword", ""));
		again.onCreateDialogView();
		// A second preference with the same key reads the stored value back from the vault.
		assertEquals("s3cret", again.et.getText().toString());

		LogonManager.lockVault();
		MAFSecurePreference locked = new MAFSecurePreference(app, attrs("backendPassword", ""));
		locked.onCreateDialogView();
		// With the vault locked, the field is disabled and shows nothing.
		assertFalse(locked.et.isEnabled());
		assertEquals("", locked.et.getText().toString());
		PrivateDataVault.deleteVault("SettingsTest");
	}

	@Test
	public void booleanAndIntegerPreferencesRestoreTheirDefault() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		MAFBooleanPreference flag = new MAFBooleanPreference(activity, attrs("showAll", "true"));
		flag.setChecked(false);
		// A long click opens a dialog, and its first item restores the default from the
		// attributes, true here.
		flag.onLongClick(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Idling the main looper lets the click be handled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(flag.isChecked());

		// commit writes synchronously, so the preference sees 7 when it builds its view.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("alpha", 7).commit();
		MAFIntegerPreference alpha = new MAFIntegerPreference(activity, attrs("alpha", "50"));
		alpha.onCreateDialogView();
		assertEquals("7", alpha.et.getText().toString());
		((MenuItem.OnMenuItemClickListener) alpha.et).onMenuItemClick(null);
		// Invoking the field as a menu item listener puts the default 50 into it, and closing the
		// dialog then stores it.
		alpha.onDialogClosed(true);
		assertEquals(50, PreferenceManager.getDefaultSharedPreferences(activity).getInt("alpha", 0));
		// an emptied field keeps the value stored
		alpha.et.setText("");
		alpha.onDialogClosed(true);
		assertEquals(50, PreferenceManager.getDefaultSharedPreferences(activity).getInt("alpha", 0));
	}
}
