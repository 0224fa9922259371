package com.sap.mobile.meps.core.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;

/**
 * Class definition for the authentication dialog.
 * 
 */
public class AuthenticationDialog extends Dialog {

	/**
	 * A listener class for notifications when the user presses a button. A
	 * handler needs to be provided.
	 * 
	 */
	public interface AuthenticationDialogListener {
		/**
		 * Called when the ok button is pressed.
		 * 
		 * @param username The login username provided in the dialog
		 * @param password The login password provided in the dialog
		 */
		public void onAuthenticationDialogOK(String username, String password);

		/**
		 * Called when the cancel button is pressed.
		 */
		public void onAuthenticationDialogCancel();
	}

	/**
	 * The listener to be used.
	 */
	private AuthenticationDialogListener listener;

	/**
	 * Constructor for this class. Styles and listeners are set here.
	 * 
	 * @param context The context of the dialog
	 */
	public AuthenticationDialog(Context context) {
		// A full-screen dialog that can't be cancelled with Back, so the user must use one of its
		// two buttons.
		super(context, R.style.Dialog_Fullscreen);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(MAFColorPalette.getInstance().getBackground_Color()));

		setContentView(R.layout.authentication_dialog_layout);
		
		setCancelable(false);

		EditText usernameET = (EditText) findViewById(R.id.auth_dialog_username);
		// Pre-filled from the logon context and disabled, so only the password is actually
		// entered.
		usernameET.setText(AppContext.logonContext.getEndPointUser());
		// Don't allow username modifications
		usernameET.setEnabled(false);
		
		ImageView titleImg = (ImageView) findViewById(com.sap.mobile.meps.core.R.id.core_vault_pwd_title_img);
		titleImg.setImageDrawable(getContext().getResources().getDrawable(AppContext.splashTitleDrawableId));
		
		ImageView footerImg = (ImageView) findViewById(com.sap.mobile.meps.core.R.id.core_vault_pwd_footer_img);
		footerImg.setImageDrawable(getContext().getResources().getDrawable(AppContext.splashFooterDrawableId));

		Button ok = (Button) findViewById(R.id.auth_dialog_btn);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) findViewById(R.id.auth_dialog_username);
				String username = tv.getText().toString();
				tv = (TextView) findViewById(R.id.auth_dialog_pwd);
				String pwd = tv.getText().toString();
				// Without a listener, neither button dismisses the dialog, which then stays open
				// because it is not cancelable.
				if (listener != null) {
					listener.onAuthenticationDialogOK(username, pwd);
					dismiss();
				}

			}
		});

		Button cancel = (Button) findViewById(R.id.auth_dialog_btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAuthenticationDialogCancel();
					dismiss();
				}
			}
		});
	}

	/**
	 * Sets the listener to be used.
	 * 
	 * @param listener
	 *            the listener to be used
	 */
	public void setAutohenticationDialogOKListner(
			AuthenticationDialogListener listener) {
		this.listener = listener;
	}
}
