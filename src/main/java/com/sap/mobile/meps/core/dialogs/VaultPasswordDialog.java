package com.sap.mobile.meps.core.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sap.maf.tools.logon.logonapi.LogonContext;
import com.sap.maf.tools.logon.logonapi.LogonContextListener;
import com.sap.maf.tools.logon.logonmanager.LogonManager;
import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFProgressDialog;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.PreferencesBase;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.activities.VerifyPasswordActivity;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sybase.persistence.DataVaultException;

import java.util.HashMap;

/**
 * Vault Password Dialog
 *
 */
public class VaultPasswordDialog extends Dialog {

	private static final String TAG = "VaultPasswordDialog";
	private MAFProgressDialog waitingDialog;

	// flag used to check for successful vault password insertion
	private boolean successfulVaultPwd = false;

	// Reference to the listener to be notified of the dialog's result
	private VaultPasswordDialogListener listener;

	// Reference to the calling activity
	private Activity mParent;

	// Sync obj to handle the certificate alert
	private Object syncObj = new Object();

	// Result for the user interaction
	private boolean onIsServerTrustedReturnValue;

	// Logon button
	private Button logonBtn;

	// Flag that keeps track whether a failed logon should be reported as a certificate problem
	private boolean finishWhenOnLogonFailed;
	
	private boolean onIsServerTrustedCalled;

	public VaultPasswordDialog(final Context context, String appId, final Activity parent) {
		super(context, R.style.Dialog_Fullscreen);
		this.mParent = parent;

		// fills the window background with the palette colour
		getWindow().setBackgroundDrawable(new ColorDrawable(MAFColorPalette.getInstance().getBackground_Color()));

		// get the screen layout and set the view
		setContentView(R.layout.core_vault_pwd_screen);

		// adds the header and footer images
		ImageView titleImg = (ImageView) findViewById(R.id.core_vault_pwd_title_img);
		titleImg.setImageDrawable(getContext().getResources().getDrawable(AppContext.splashTitleDrawableId));
		ImageView footerImg = (ImageView) findViewById(R.id.core_vault_pwd_footer_img);
		footerImg.setImageDrawable(getContext().getResources().getDrawable(AppContext.splashFooterDrawableId));

		// gets the views
		final EditText pwdTv = (EditText) findViewById(R.id.core_vault_pwd_vault_pwd);
		pwdTv.setText(R.string.login_prefill_vault_code);
		final String msg = context.getString(R.string.core_login_please_wait);

		// sets the log in button listener
		logonBtn = (Button) findViewById(R.id.core_vault_pwd_log_in_btn);
		logonBtn.setEnabled(true);
		logonBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// disables the logon button to avoid multiple clicks
				logonBtn.setEnabled(false);
				hideSoftKeyboard();

				// user vault password
				String pwd = pwdTv.getText().toString();
				showWaitingDialog(msg);
				checkPwd(pwd);
			}
		});

		// consume the menu and search keys
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				AppContext.getLogger().d(TAG, "" + keyCode);
				// Menu and search are consumed so they cannot act behind the full-screen dialog;
				// other keys pass through.
				if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});

		// move the application to the background if the dialog is dismissed and the user did not insert a
		// correct password
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				AppContext.getLogger().d(TAG, "pwd ondismiss");
				// Without a verified password the vault is invalidated and the whole task moved
				// back instead of revealing the parent.
				if (!successfulVaultPwd) {
					AppContext.getLogger().d(TAG, "unsuccessful pwd ondismiss");
					AppContext.invalidateVault();
					mParent.moveTaskToBack(true);
					mParent.overridePendingTransition(0, 0);
				} else {
					AppContext.getLogger().d(TAG, "successful pwd ondismiss");
					mParent.getWindow().getDecorView().findViewById(android.R.id.content).setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Dialog#show()
	 */
	public void show() {
		// The parent content stays hidden while the dialog is up; the dismiss listener makes it
		// visible again only on success.
		mParent.getWindow().getDecorView().findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
		// Each show starts unverified, so dismissing without a correct password sends the task to
		// the background.
		successfulVaultPwd = false;
		AppContext.getLogger().d(TAG, "on show");
		super.show();
	}

	/**
	 * Sets the listener to be used in order to notify the result of this dialog
	 * 
	 * @param listener
	 */
	public void setVaultPasswordDialogResultListener(VaultPasswordDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Hides the soft keyboard
	 */
	private void hideSoftKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// getCurrentFocus() is assumed non-null here, i.e. the password field or button holds
		// focus when Log in is clicked.
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Checks if the vault pwd is valid. The result should be notified to the listener
	 * 
	 * @param vaultPwd
	 */
	private void checkPwd(final String vaultPwd) {
		try {
			// This is to perform a validation of the vault pwd
			AppContext.setVaultPwd(vaultPwd);
			// The vault pwd should be set before the unlocking the vault
			AppContext.unlockVault();
			
			// If successful.. there is a logon context and logged on
			final LogonContext lc = AppContext.logonContext;
			// A live session means the unlock alone suffices; otherwise a full logon runs with the
			// password as the vault field.
			if (lc.isUserLoggedOn()) {
				// success. submit
				dismissWaitingDialog();
				successfulVaultPwd = true;
				EntityManager.getInstance().init(lc.getEndPointUrl(), lc.getEndPointUser(),
						lc.getEndPointPassword(), false);
				listener.onVaultPwdSuccess();
			} else {
				// applies the https setting from the preferences
				boolean httpsEnabled = ((PreferencesBase) AppContext.getPreferences()).isHttpsEnabled();
				lc.setHttpsConnection(httpsEnabled);
				LogonManager.setManualLogonSelectionAllowed(false);

				lc.getLogonField("GENERAL_VAULT_PASSWORD").setValue(vaultPwd);
				// Reset per attempt; a "do not trust" answer, given in this attempt or reused from an
				// earlier one, turns a logon failure into CertificateProblem.
				finishWhenOnLogonFailed = false;

				// Logon is performed again
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						LogonManager.resolveLogonContextAsync(lc, new LogonContextListener() {

							@Override
							public void onLogonContextUpdated(LogonContext logonContext) {
								AppContext.runOnUIThread(new Runnable() {
									@Override
									public void run() {
										dismissWaitingDialog();
										logonBtn.setEnabled(true);
										listener.onVaultPwdFailure(null); // Resume onto the Login Screen
									}
								});
							}

							@Override
							public boolean onIsServerTrusted(LogonContext logonContext, String certificateChain) {
								return false;
							}

							@Override
							public boolean onIsServerTrusted(LogonContext logonContext,
									final HashMap<String, String> certInfo) {
								// The user is asked once per dialog instance; later calls reuse
								// the stored answer. The flag is never reset.
								if (onIsServerTrustedCalled) {
									AppContext.getLogger().d(TAG,
											"User has already chosen to trust or not: "
													+ Boolean.toString(onIsServerTrustedReturnValue));
									finishWhenOnLogonFailed = !onIsServerTrustedReturnValue;
									return onIsServerTrustedReturnValue;
								}
								// The certificate dialog is shown from the UI thread, this thread waits for the answer
								onIsServerTrustedCalled = true;
								AppContext.runOnUIThread(new Runnable() {
									@Override
									public void run() {
										dismissWaitingDialog();
										showCertInfoDialog(certInfo);
									}
								});
								// Blocks this logon thread until a certificate dialog button calls
								// notifyAll. If that ran before wait() the thread would wait
								// forever; an interrupt falls through and returns the current
								// answer.
								synchronized (syncObj) {
									try {
										AppContext.getLogger().d(TAG, "sync obj locked");
										syncObj.wait();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									AppContext.getLogger().d(TAG, "sync obj released");
								}

								return onIsServerTrustedReturnValue;
							}

							@Override
							public void onPolicyViolation() {
								// not needed
							}

							@Override
							public void onPasswordGiven() {
								// not needed
							}

							@Override
							public void onLogonFinished(final LogonContext logonContext) {
								AppContext.getLogger().d(TAG, "logon finished success");
								
								AppContext.logonContext = logonContext;
								AppContext.offlineMode = false;

								// init data
								EntityManager.getInstance().init(logonContext.getEndPointUrl(),
										logonContext.getEndPointUser(), logonContext.getEndPointPassword(), false);

								// The vault is replaced by the logon manager's, so the password is
								// set again before unlocking that vault.
								AppContext.setVaultPwd(vaultPwd);
								try {
									AppContext.setVault(LogonManager.getVault());
								} catch (LogonManager.LogonManagerException e) {
									// Thrown on the logon callback thread; no UI path re-enables
									// the button in that case.
									throw new RuntimeException(e);
								}
								// Set before the UI runnable so a dismiss triggered by the
								// listener keeps the app in the foreground.
								successfulVaultPwd = true;

								AppContext.unlockVault();

								// notify listener and log the user in
								AppContext.runOnUIThread(new Runnable() {

									@Override
									public void run() {
										logonBtn.setEnabled(true);
										dismissWaitingDialog();
										listener.onVaultPwdSuccess();
										mParent.startActivity(new Intent(mParent, VerifyPasswordActivity.class));
									}
								});
							}

							@Override
							public void onLogonFailed(LogonContext logonContext, final String errorCode,
									final Throwable e) {
								if (finishWhenOnLogonFailed) {
									AppContext.runOnUIThread(new Runnable() {
										public void run() {
											logonBtn.setEnabled(true);
											dismissWaitingDialog();
											listener.onVaultPwdFailure(VaultPasswordFailureReason.CertificateProblem);
										}
									});
								} else {
									AppContext.runOnUIThread(new Runnable() {
										public void run() {
											logonBtn.setEnabled(true);
											AppContext.getLogger().i(TAG, errorCode + "; " + e.getMessage());

											dismissWaitingDialog();

											// Only this error code means a wrong password; any
											// other is treated as a deleted vault and the entity
											// manager is dropped.
											if ("ERROR_INVALID_VAULT_PASSWORD".equals(errorCode)) {
												// tell the listener that the pwd was incorrect
												listener.onVaultPwdFailure(VaultPasswordFailureReason.NotMatching);
											} else {
												// most probably the vault was deleted..
												EntityManager.getInstance().killEntityManager();
												listener.onVaultPwdFailure(VaultPasswordFailureReason.Deleted);
											}
										}
									});
								}
							}

							@Override
							public boolean onIsPasswordInput() {
								return false;
							}

							@Override
							public void onLogonCanceled(LogonContext logonContext) {
								AppContext.runOnUIThread(new Runnable() {
									public void run() {
										dismissWaitingDialog();
										logonBtn.setEnabled(true);
										listener.onVaultPwdFailure(null); // Resume onto the Login Screen
									}
								});
							}
						});
					}
				});
				t.start();

			}
		} catch (DataVaultException e) {
			EntityManager.getInstance().killEntityManager();
			e.printStackTrace();

			// check error code to know if it is not matching or it really has been deleted
			if (e.getErrorCode() == 5) {
				logonBtn.setEnabled(true);
				dismissWaitingDialog();
				// tell the listener that the pwd was incorrect
				listener.onVaultPwdFailure(VaultPasswordFailureReason.NotMatching);
			} else {
				// most probably the vault was deleted..
				dismissWaitingDialog();
				EntityManager.getInstance().killEntityManager();
				listener.onVaultPwdFailure(VaultPasswordFailureReason.Deleted);
			}
		}
	}

	/**
	 * Shows the alert with the certificate information
	 */
	private void showCertInfoDialog(HashMap<String, String> certInfo) {
		final Context c = getContext();
		final CertInfoDialog cid = new CertInfoDialog(c);
		// Set the values
		cid.setValues(certInfo);
		// Now set the listeners
		cid.setTrustListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The answer must be written before notifyAll, since the woken thread returns it
				// immediately.
				onIsServerTrustedReturnValue = true;
				cid.dismiss();
				showWaitingDialog(c.getString(R.string.core_login_please_wait));
				// release the lock
				synchronized (syncObj) {
					syncObj.notifyAll();
				}
			}
		});
		cid.setNoTrustListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// if certs are not trusted, the failed logon is reported as a certificate problem
				finishWhenOnLogonFailed = true;

				onIsServerTrustedReturnValue = false;
				cid.dismiss();
				showWaitingDialog(c.getString(R.string.core_login_certificate_waiting_for_process_to_complete));
				// release the lock
				synchronized (syncObj) {
					syncObj.notifyAll();
				}
			}
		});

		cid.show();
	}

	/**
	 * Dismiss the waiting dialog if its displayed.
	 */
	private void dismissWaitingDialog() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
	}

	/**
	 * Shows a non-cancelable dialog with a title, a message and an OK button
	 * 
	 */
	@SuppressWarnings("unused")
	private void showTitledDialog(String title, String message) {
		MAFDialog d = new MAFDialog(getContext());
		d.setCancelable(false);
		d.setPositiveButton(getContext().getString(R.string.error_message_ok_button_text), null);
		d.setTitle(title);
		d.setMessage(message);
		d.show();
	}

	/**
	 * Shows the non-cancelable waiting dialog with the given message
	 * 
	 * @param message
	 */
	private void showWaitingDialog(String message) {
		// One progress dialog is reused; it swallows every key, including back, so it closes only
		// through dismissWaitingDialog().
		if (waitingDialog == null) {
			waitingDialog = new MAFProgressDialog(getContext());
			waitingDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// consumes every key, including back, in the progress dialog
					return true;
				}
			});
		}

		waitingDialog.setCancelable(false);
		waitingDialog.setIndeterminate(true);
		waitingDialog.setMessage(message);
		waitingDialog.show();
	}

	public static enum VaultPasswordFailureReason {
		NotMatching, Deleted, CertificateProblem
	}

	public static interface VaultPasswordDialogListener {
		public void onVaultPwdSuccess();

		public void onVaultPwdFailure(VaultPasswordFailureReason reason);
	}
}
