/*
 * Activates the app from a fresh demo start and logs on with every field filled except the gateway
 * user name. It then checks for the error that asks for gateway credentials. The port gets a
 * number and every other field the same text, so the user name is the one field left empty.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.ShadowManagedDialogs;
import com.sap.mobile.meps.core.dialogs.LogonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public class LogonActivityTest {

	@Test
	public void activateOpensTheLogonWhichNamesTheFieldLeftEmpty() {
		DemoApp.restart();
		Activity splash = DemoApp.launch();
		splash.findViewById(R.id.splash_screen_activate_and_logon).performClick();
		LogonActivity logon = DemoApp.next(splash);

		int[] filled = { R.id.core_login_vault_pwd1, R.id.core_login_vault_pwd2, R.id.core_login_sup_server_url,
				R.id.core_login_port_number, R.id.core_login_company_id, R.id.core_login_security_config,
				R.id.core_login_sup_username, R.id.core_login_sup_activation_code, R.id.core_login_password };
		for (int id : filled) {
			((EditText) logon.findViewById(id)).setText(id == R.id.core_login_port_number ? "5001" : "secret123");
		}
		((EditText) logon.findViewById(R.id.core_login_user_name)).setText("");
		// The error appears in the latest dialog, which is read through its decor view.
		logon.findViewById(R.id.core_login_loginbtn).performClick();

		assertTrue(DemoApp.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				logon.getString(R.string.core_login_error_message_enter_gw_credentials)));
	}
}
