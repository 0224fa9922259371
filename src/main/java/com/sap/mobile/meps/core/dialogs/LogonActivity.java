package com.sap.mobile.meps.core.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.sap.maf.tools.logon.logonapi.LogonContext;
import com.sap.maf.tools.logon.logonapi.LogonContextListener;
import com.sap.maf.tools.logon.logonapi.LogonField;
import com.sap.maf.tools.logon.logonmanager.LogonManager;
import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.view.MAFButton;
import com.sap.maf.uicontrols.view.MAFEditText;
import com.sap.maf.uicontrols.view.MAFRadioButton;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.LogonFailures;
import com.sap.mobile.meps.core.PreferencesBase;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.activities.ShowLogActivity;
import com.sap.mobile.meps.core.data.CacheHandler;
import com.sap.mobile.meps.core.data.EntityManager;
import com.sap.mobile.meps.core.util.BaseDialogManager;
import com.sap.mobile.meps.core.util.IDialogManager;
import com.sybase.afaria.SeedDataAPI;
import com.sybase.afaria.SeedDataCredentials;
import com.sybase.persistence.PrivateDataVault;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Class responsible for handling the login screen
 * workflow. Contains the Logon UI for User interface.
 * 
 */

public class LogonActivity extends Activity {
	
	/** Minimum length of the vault password.*/
	private static final int MIN_VAULT_PWD_LEN = 8;
	/** Maximum length of the vault password.*/
	private static final int MAX_VAULT_PWD_LEN = 16;

	/** Logon context of the activity used to define logon properties. */
	private LogonContext logonContext;

	/** The view containing the server & security config text fields & labels */
	private View connectionSettingsBox;
	/** The view showing SUP logon credentials */
	private View supLogonCredentialsBox;
	/** GW logon credentials view. */
	private View logonCredentialsBox;
	/** View that contains the "https" text field. */
	private View enableHTTPSGroup;

	/** Logon button, click this to start login process */
	private MAFButton loginButton;

	/** Logon type selector. */
	private View logonTypeSelectionBox;

	/** Whether https will be enabled for logon. */
	private boolean enableHTTPS;
	/** Checkbox for the https. */
	private CheckBox enableHTTPSCheckBox;

	/** SUP server url. */
	private String serverUrl;
	/** SUP server port. */
	private String serverPort;
	/** Server security config. */
	private String secConfig;
	/** Server farm ID. */
	private String farmId;
	/** SUP user. */
	private String supUsername;
	/** Activation code for SUP user. */
	private String activationCode;
	/** GW user. */
	private String gwUsername;
	/** GW password. */
	private String gwPassword;
	/** Vault password. */
	private String vPwd;
	
	/**
	 * In case of untrusted certification the logon shall be terminated. It is
	 * needed since after onIsServerTrusted returns false, logon flow is not
	 * terminated - onLogonFailed is called instead.
	 */ 
	private boolean finishWhenLogonFailed;

	/** Logon type, the default is MANUAL:
	 * <ul>
	 *  <li>MANUAL</li>
	 *  <li>SSO2</li>
	 *  <li>CERT</li>
	 * </ul> 
	 */
	private String logonType = "MANUAL";

	/** Security config editbox */
	private EditText securityConfigEditText;

	/** Dialog manager */
	private IDialogManager dialogManager;

	/**
	 * Logon can be finished if Afaria and LgoonManger performed correct
	 * provisioning. Initialized in {@link #createUI()}.  
	 */
	private boolean afariaComplete;
	
	private Hashtable<String, String> afariaSettings;

	/**
	 * Forces waiting for acceptance of cert dialog btn press to be performed
	 * before returning callback.
	 */
	private Object syncObj = new Object();
	/** Indicates whether a user accepted or rejected the certificate via
	 * the certificate info dialog. */
	private boolean onIsServerTrustedReturnValue;

	private boolean onIsServerTrustedCalled;


	/** 1st private data vault password field. */
	private EditText vaultPwdEditText1;
	/** 2nd private data vault password field. */
	private EditText vaultPwdEditText2;

	/** Array containing format strings to construct the complete endpoint url */
	private static final String[] relayServerURLTemplates = { "/cli/iarelayserver/", "/ias_relay_server/client/rs_client.dll/", "/tm/", "" };
	/**
	 * Whether the relay server URL templates are used.
	 */
	private static final boolean doTemplating = true;

	/** Index of the Url template, reset before each logon started from the login button. */
	private static int templateIndex = -1;

	/** Component ID */
	private final String TAG = "LogonActivity";

	/**
	 * Whether Afaria settings are ignored. Always false.
	 */
	private static final boolean IGNORE_AFARIA = false;
	

	/**
	 * Default constructor.
	 */
	public LogonActivity() {
		super();
	}

	/**
	 * @return The Relay Server URL relevant to the current value of {@link #templateIndex} in the following form:<br> 
	 * serverUrl + predefined end of the URL in {@link #relayServerURLTemplates}. <br>
	 * For the first call after a reset the serverUrl is returned, without template extension.
	 */
	private String getNextServerUrlWithTemplate() {
		String serverUrl;
		// -1 means the logon was just started from the login button, so the bare serverUrl is sent
		// without any template suffix. Each call moves the index up by one, so the calls give the
		// bare URL, then the URL plus template 0, plus template 1, and so on.
		if (templateIndex == -1) {
			// do not fill in any template string
			templateIndex++;
			serverUrl = this.serverUrl;
		} else {
			// The index is not bounds-checked here. The caller in onLogonFailed keeps it within
			// relayServerURLTemplates.length before calling again.
			String retVal=this.serverUrl+relayServerURLTemplates[templateIndex];
			// modify URL at end to make sure that it ends with (exactly 1) / and    
			// replace // with  /
			serverUrl = arrangeSlashes(retVal);
			templateIndex++;
		}
		return serverUrl;
	}

	/**
	 * Modifies the input String: replaces all occurences of <code>//</code> with <code>/</code> and also adds a
	 * single <code>/</code> at the end of the String if missing.
	 * 
	 * @param input
	 *            to return with modifications
	 * @return the mondified input String
	 */
	private String arrangeSlashes(String input) {
		// modify endpointURL at end to make sure that it ends with (exactly 1) / and replace // with /
		String noDoubles = input.trim().replaceAll("//", "/");
		// An input that is empty after trimming throws StringIndexOutOfBoundsException here.
		if (noDoubles.charAt(noDoubles.length() - 1) != '/') {
			noDoubles = noDoubles + "/";
		}
		return noDoubles;
	}

	/**
	 * Initializes member fields with pre-defined values. This is called by {@link #lmFillMemberFields()} when Afaria
	 * settings are not available.
	 */
	private void prefillMemberFields() {
		this.serverUrl = getString(R.string.login_prefill_serverurl);
		this.enableHTTPS = getResources().getBoolean(R.bool.login_prefill_enable_https);
		if(this.enableHTTPS){
			this.serverPort = getString(R.string.login_prefill_serverport_https);
		}else{
			this.serverPort = getString(R.string.login_prefill_serverport);
		}
		this.farmId = getString(R.string.login_prefill_farmid);
		this.secConfig = getString(R.string.login_prefill_secconfig);
		this.supUsername = getString(R.string.login_prefill_sup_username);
		this.activationCode = getString(R.string.login_prefill_sup_actcode);
		this.gwUsername = getString(R.string.login_prefill_gw_username);
		this.gwPassword = getString(R.string.login_prefill_gw_pwd);
		this.vPwd = getString(R.string.login_prefill_vault_code);
	}

	/**
	 * Fills the UI input fields with the initial values from member fields.
	 */
	private void fillInputFieldsFromMemberFields() {
		this.enableHTTPSCheckBox.setChecked(this.enableHTTPS);
		((EditText) findViewById(R.id.core_login_sup_server_url)).setText(this.serverUrl);
		((EditText) findViewById(R.id.core_login_port_number)).setText(this.serverPort);
		((EditText) findViewById(R.id.core_login_company_id)).setText(this.farmId);
		((EditText) findViewById(R.id.core_login_security_config)).setText(this.secConfig);
		((EditText) findViewById(R.id.core_login_sup_username)).setText(this.supUsername);
		((EditText) findViewById(R.id.core_login_sup_activation_code)).setText(this.activationCode);
		((EditText) findViewById(R.id.core_login_user_name)).setText(this.gwUsername);
		((EditText) findViewById(R.id.core_login_password)).setText(this.gwPassword);
		((EditText) findViewById(R.id.core_login_vault_pwd1)).setText(this.vPwd);
		((EditText) findViewById(R.id.core_login_vault_pwd2)).setText(this.vPwd);
	}

	/**
	 * Fills the member fields with the user entered values.
	 */
	private void fillMemberFieldsFromInputFields() {
		this.enableHTTPS = this.enableHTTPSCheckBox.isChecked();
		this.serverUrl = getValueFromEditText(R.id.core_login_sup_server_url);
		this.serverPort = getValueFromEditText(R.id.core_login_port_number);
		this.farmId = getValueFromEditText(R.id.core_login_company_id);
		this.secConfig = getValueFromEditText(R.id.core_login_security_config);
		this.supUsername = getValueFromEditText(R.id.core_login_sup_username);
		this.activationCode = getValueFromEditText(R.id.core_login_sup_activation_code);
		this.gwUsername = getValueFromEditText(R.id.core_login_user_name);
		this.gwPassword = getValueFromEditText(R.id.core_login_password);
		this.vPwd = getValueFromEditText(R.id.core_login_vault_pwd1);
	}

	/**
	 * Defines the Login screen's action on user logon. Initializes MAF Logon Manager. Creates UI elements for log in.
	 * Calls {@link #createUI()}.
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogonFailures.loadMapsOfErrorMessages(this.getApplicationContext());
		
		this.dialogManager = new BaseDialogManager(this, this);

		// Sets the result of this logon activity. The result will be sent to the caller
		// activity.
		setResult(7);

		try {
		    // clear shared preferences between afaria provisioning and this screen
	        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
			LogonManager.init(this, AppContext.appId);
			this.logonContext = LogonManager.getLogonContext(this);
			createUI();
		} catch (Exception e1) {
			// Any failure during LogonManager setup or UI creation becomes an unchecked exception
			// and ends onCreate.
			throw new RuntimeException(e1);
		}
	}

	/** Initializes the UI elements of login panel.
	 * 
	 */
	private void createUI() {
		getWindow().setBackgroundDrawable(new ColorDrawable(MAFColorPalette.getInstance().getBackground_Color()));
		setContentView(R.layout.core_login);

		final ImageView titleImg = (ImageView) findViewById(R.id.core_login_title_img);
		titleImg.setImageDrawable(getResources().getDrawable(AppContext.splashTitleDrawableId));
		ImageView footerImg = (ImageView) findViewById(R.id.core_login_footer_img);
		footerImg.setImageDrawable(getResources().getDrawable(AppContext.splashFooterDrawableId));

		this.logonTypeSelectionBox = findViewById(R.id.core_login_logon_type_selection_box);
		this.enableHTTPSCheckBox = (CheckBox) findViewById(R.id.core_login_enable_https_checkbox);
		this.enableHTTPSGroup = findViewById(R.id.core_login_https_settings_box);
		this.connectionSettingsBox = findViewById(R.id.core_login_connection_settings_box);
		this.securityConfigEditText = (EditText) findViewById(R.id.core_login_security_config);
		this.supLogonCredentialsBox = findViewById(R.id.core_login_sup_logon_credentials);
		this.logonCredentialsBox = findViewById(R.id.core_login_logon_credentials);
		this.vaultPwdEditText1 = (EditText) findViewById(R.id.core_login_vault_pwd1);
		this.vaultPwdEditText2 = (EditText) findViewById(R.id.core_login_vault_pwd2);

		// Must run after logonContext is set in onCreate, because isAfariaComplete reads its
		// Afaria state. It must also run before setListenersToControls and lmFillMemberFields,
		// which both branch on afariaComplete.
		this.afariaComplete = IGNORE_AFARIA ? false : isAfariaComplete();
		
		setListenersToControls();
		// Member fields must be filled before the setupFor* calls below, since those copy the
		// member fields into the input fields.
		lmFillMemberFields();

		if (this.afariaComplete) { 
			this.enableHTTPSCheckBox.setChecked(false);
			this.enableHTTPSCheckBox.setVisibility(View.GONE);
			
			this.logonTypeSelectionBox.setVisibility(View.GONE);
			this.connectionSettingsBox.setVisibility(View.GONE);
			// logonType here comes from the seed data and was already checked in isAfariaComplete
			// to be MANUAL, SSO2 or CERT.
			if (this.logonType.equalsIgnoreCase("MANUAL")) {
				setupForManual(true);
			} else if (this.logonType.equalsIgnoreCase("SSO2")) {
				setupForSSO(true);
			} else if (this.logonType.equalsIgnoreCase("CERT")) {
				setupForX509(true);
			}
		} else { 
			setupForManual(false);
		}
	}

	/**
	 * Checks for Afaria settings in the SeedData and returns whether the settings are valid. 
	 * Valid means nothing was missing or no errors have occurred.  
	 * @return true if Alfaria settings are valid, false otherwise.
	 */
	private boolean isAfariaComplete() { 
		// if LogonManager did not succeed with afaria, we do not want to rely on bogous values in seed data  
		final LogonContext logonContext = this.logonContext;
		// Seed data is read only when LogonManager reports that Afaria provisioning is complete.
		// Otherwise the prefilled defaults are used.
		if (logonContext.getAfariaState() != LogonContext.AfariaStatusEnum.kAfariaStatusProvisionComplete) { 
			AppContext.getLogger().e(this.TAG, "Afaria is ignored because of unsuccessful provisioning by LogonManager");
			return false;
		}

		Hashtable<String, String> afariaServerSettings = new Hashtable<String, String>();
		
		try {
			SeedDataAPI.initialize(AppContext.getAppContext());
			SeedDataCredentials sdc = new SeedDataCredentials(null, null);
			String seedFileLoc = SeedDataAPI.retrieveSeedData(sdc);

			// the seed data is a list of key=value pairs separated by ;
			InputStream fileIn = new BufferedInputStream(new FileInputStream(seedFileLoc));
			// Only the first read of at most 1024 bytes is parsed. Only the bytes actually read
			// are decoded.
			byte[] InBuf = new byte[1024];
			int readLen = fileIn.read(InBuf);
			String afariaRawData = new String(InBuf, 0, Math.max(readLen, 0));
			for (String temp : afariaRawData.split(";")) { 
				// An entry without "=" throws ArrayIndexOutOfBoundsException, which is caught
				// below, and the whole Afaria configuration is then rejected. Only the text before
				// the second "=" is kept as the value. A repeated key keeps its last value.
				afariaServerSettings.put(temp.split("=")[0], temp.split("=")[1]);
			}
			if (fileIn != null) {
				fileIn.close();
			}
		} catch (Exception e) {
			AppContext.getLogger().e(this.TAG, "Get settings from Afaria failed " + e.getMessage(), e);
			return false;
		}

		// check seeddata for afaria data 
		if (!afariaServerSettings.containsKey("logontype")) {
			AppContext.getLogger().e(this.TAG, "Get settings from Afaria failed: no logontype field.");
			return false;
		}

		String logonType = afariaServerSettings.get("logontype");
		// The match is case-sensitive, while createUI compares logonType ignoring case.
		if ("MANUAL".equals(logonType) || "SSO2".equals(logonType) || "CERT".equals(logonType)) { 
			AppContext.getLogger().d(this.TAG, "Afaria configuration is valid.");
			this.afariaSettings = afariaServerSettings;
			return true;
		}
		AppContext.getLogger().e(this.TAG, "Afaria is ignored because of invalid logontype: " + logonType);
		return false;
	}

	/**
	 * Hides fields related to SUP provisioning.
	 * Does not change validation rules.
	 */
	private void setupForSSO(boolean withAfaria) {
		this.securityConfigEditText.setVisibility(View.VISIBLE);
		this.supLogonCredentialsBox.setVisibility(View.GONE);

		if (!withAfaria) {
			this.secConfig = getString(R.string.login_prefill_secconfig);
			this.logonType = "SSO2";
		}

		fillInputFieldsFromMemberFields();
	}

	/**
	 * Hides fields related to SUP provisioning.
	 * Does not change validation rules.
	 */
	private void setupForX509(boolean withAfaria) {
		this.securityConfigEditText.setVisibility(View.VISIBLE);
		this.supLogonCredentialsBox.setVisibility(View.GONE);

		if (!withAfaria) { 
			// The CERT logon type is accepted only with complete Afaria provisioning. Selecting
			// the X.509 radio button without Afaria throws here.
			throw new IllegalArgumentException("x509 without afaria!");
		}

		fillInputFieldsFromMemberFields();
	}

	/**
	 * Reveals all fields related to manual logon process and fills them with default values.
	 * Does not change validation rules.
	 */
	private void setupForManual(boolean withAfaria) {
		this.enableHTTPSGroup.setVisibility(View.VISIBLE);
		this.securityConfigEditText.setVisibility(View.GONE);
		this.supLogonCredentialsBox.setVisibility(View.VISIBLE);
		
		if (!withAfaria) { 
			this.logonTypeSelectionBox.setVisibility(View.VISIBLE);
			this.logonCredentialsBox.setVisibility(View.VISIBLE);
			this.secConfig = "Basic";
			this.logonType = "MANUAL"; 
		}
		
		fillInputFieldsFromMemberFields();
	}

	/** Defines Listeners and associates them to UI components. */
	private void setListenersToControls() {
		// Radio and HTTPS listeners are attached only without Afaria. With Afaria these controls
		// are hidden and their values come from the seed data.
		if (!this.afariaComplete) { 
			MAFRadioButton basicAutRadioBtn = (MAFRadioButton) 
				findViewById(R.id.core_login_basic_radiobtn);
			basicAutRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						setupForManual(false);
					}
				}
			});
	
			MAFRadioButton sso2AutRadioBtn = (MAFRadioButton) 
				findViewById(R.id.core_login_sso2_radiobtn);
			sso2AutRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						setupForSSO(false);
					}
				}
			});
			
			MAFRadioButton x509AutRadioBtn = (MAFRadioButton) 
				findViewById(R.id.core_login_x509_radiobtn);
			x509AutRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unlike the other radio listeners this one does not check isChecked, so it
					// also runs when the button is unchecked.
					setupForX509(false);
				}
			});
			
		    this.enableHTTPSCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				    // Toggling HTTPS replaces any port the user typed with the default port for
				    // the selected scheme.
				    LogonActivity.this.enableHTTPS = isChecked;
				    if(LogonActivity.this.enableHTTPS){
				        LogonActivity.this.serverPort = getString(R.string.login_prefill_serverport_https);
				    }else{
				        LogonActivity.this.serverPort = getString(R.string.login_prefill_serverport);
				    }
					((EditText) findViewById(R.id.core_login_port_number)).setText(LogonActivity.this.serverPort);
				}
			});
		}

		this.loginButton = (MAFButton) findViewById(R.id.core_login_loginbtn);
		this.loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.hasNetworkConnection()) {
					if (validateFields()) {
						// Validation reads the input fields directly, so the member fields are
						// refreshed only after it passes.
						fillMemberFieldsFromInputFields();
						fillLogonContextFromMemberFields(LogonActivity.this.logonContext);

					    // show the progress dialog first
						LogonActivity.this.dialogManager.showWaitingDialog(getString(R.string.core_login_please_wait));
						// Resets the template sequence so that each button-initiated logon starts
						// from the bare URL. Note that fillLogonContextFromMemberFields, two lines
						// above, has already read the index, and that earlier read decides the URL
						// sent on the first attempt.
						LogonActivity.templateIndex = -1;
						startLogonProcess();

						hideSoftKeyboard();
						
					}
				} else {
					String message = AppContext.getAppContext().getString(R.string.error_message_no_internet);
					String title = AppContext.getAppContext().getString(R.string.error_title_no_internet);
					LogonActivity.this.dialogManager.showTitledDialog(title, message, false);
				}
			}

		});
	}

	/** Hides the on screen virtual keyboard. */
	private void hideSoftKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() can return null when no view has focus, and this line would then
		// throw.
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** Shows the on screen virtual keyboard. */
	private void showSoftKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * It fills the logon context parameter for the current logon process
	 * with the values from UI.
	 * 
	 * @param pLogonContext The logon context where we put the logon parameters.
	 */
	private void fillLogonContextFromMemberFields(LogonContext pLogonContext) {
		// Every call advances templateIndex through getNextServerUrlWithTemplate, so this method
		// is not free of side effects.
		pLogonContext.getLogonField("SUP_SERVER_URL").setValue(getNextServerUrlWithTemplate());
		pLogonContext.getLogonField("SUP_SERVER_PORT").setValue(this.serverPort);
		pLogonContext.getLogonField("SUP_SERVER_FARMID").setValue(this.farmId);
		pLogonContext.getLogonField("SECURITYCONFIG").setValue(this.secConfig);
		pLogonContext.getLogonField("USERNAME").setValue(this.supUsername);
		pLogonContext.getLogonField("ACTIVATIONCODE").setValue(this.activationCode);
		pLogonContext.getLogonField("ENDPOINTUSER").setValue(this.gwUsername);
		pLogonContext.getLogonField("ENDPOINTPASSWORD").setValue(this.gwPassword);
		pLogonContext.getLogonField("GENERAL_VAULT_PASSWORD").setValue(this.vPwd);
		
		LogonContext.LogonProcessEnum lpe = null;
		if (this.afariaComplete) { 
			// Mapping with Afaria: SSO2 gives automatic vault-always-on, CERT gives certificate,
			// and anything else gives user-defined settings. Without Afaria: SSO2 gives basic with
			// automatic user creation, and MANUAL or any other value gives the manual logon type.
			if ("SSO2".equals(this.logonType)) {
				lpe = LogonContext.LogonProcessEnum.SUP_AFARIA_VAULT_ALWAYS_ON_USER_AUTOMATIC;
			} else if ("CERT".equals(this.logonType)) {
				lpe = LogonContext.LogonProcessEnum.SUP_CERTIFICATE_USING_AFARIA;
			} else {
				lpe = LogonContext.LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS;
			}
		} else { 
			if ("SSO2".equals(this.logonType)) {
				lpe = LogonContext.LogonProcessEnum.SUP_BASIC_WITH_AUTOMATIC_USER_CREATION;
			} else if ("CERT".equals(this.logonType)) {
				lpe = LogonContext.LogonProcessEnum.SUP_CERTIFICATE_USING_AFARIA;
			} else { 
				lpe = LogonContext.LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS_MANUAL_LOGON_TYPE;
			}
		}
		
		// CERT maps to the Afaria certificate process in both branches, and is then rejected here
		// when Afaria is not complete.
		if (!this.afariaComplete && lpe == LogonContext.LogonProcessEnum.SUP_CERTIFICATE_USING_AFARIA) { 
			throw new IllegalStateException("not supported logontype whitout afaria: " + this.logonType);
		}

		if (lpe == null) { 
			throw new IllegalStateException("not supported logontype: " + this.logonType);
		}
		
		pLogonContext.setLogonProcess(lpe);
		pLogonContext.setHttpsConnection(this.enableHTTPS);
		// Turns off LogonManager's own manual logon selection, since this screen supplies the
		// logon process.
		LogonManager.setManualLogonSelectionAllowed(false);
	}

	/**
	 * Resolves the logon context asynchronously on a new thread. On error code 558 the logon
	 * is retried with the next relay server URL template.
	 */
	private void startLogonProcess() {
		AppContext.getLogger().d(this.TAG, "Starting logon process, templateIndex = " + Integer.toString(templateIndex));

		// The trust state and the finish flag are reset on every attempt, template retries
		// included. The certificate dialog can therefore appear again for each relay URL template.
		this.finishWhenLogonFailed = false;
		
		this.onIsServerTrustedCalled = false;
		this.onIsServerTrustedReturnValue = false;
		
		// resolveLogonContextAsync is started from a worker thread so that onIsServerTrusted can
		// block on syncObj without freezing the UI thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				LogonManager.resolveLogonContextAsync(LogonActivity.this.logonContext, new LogonContextListener() {
					@Override
					public void onLogonFinished(final LogonContext lc) {
						AppContext.getLogger().d(LogonActivity.this.TAG, "onLogonFinished");

						AppContext.getLogger().i(LogonActivity.this.TAG, "finished: ");

						// init data manager with the values from the logon context
						String endPointUrl = lc.getEndPointUrl();
						String endPointPassword = lc.getEndPointPassword();
						String endPointUser = lc.getEndPointUser();

						// EntityManager is initialised from the resolved context, not from the
						// values typed into the form.
						EntityManager.getInstance().init(endPointUrl, endPointUser, endPointPassword, true);

						try {
							PrivateDataVault v = LogonManager.getVault();
							// The vault lock timeout comes from preferences read before the clear
							// below. Values set after the clear, such as the connection timeout,
							// are written into the now empty preferences.
							v.setLockTimeout(((PreferencesBase) AppContext.getPreferences()).getVaultTimeoutInSeconds());

							// delete all preferences
							PreferenceManager.getDefaultSharedPreferences(LogonActivity.this).edit().clear().commit();
							
							// set the timeout value for server communication
							((PreferencesBase) AppContext.getPreferences()).setIntPreference("SDM_CONNECTIVITY_CONNECTION_TIMEOUT", 120000);
							
							AppContext.setVault(v);
							AppContext.setVaultPwd(LogonActivity.this.vPwd);
							AppContext.setLogonTypeIntoVault(LogonActivity.this.logonType);
							v.setRetryLimit(20);

							CacheHandler.clear();
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						((PreferencesBase) AppContext.getPreferences()).setOnlineModInited();
						((PreferencesBase) AppContext.getPreferences()).setHttpsEnabled(LogonActivity.this.enableHTTPS);

						AppContext.logonContext = lc;
						
						// Result 6 marks a successful logon. onCreate sets 7 at the start, so
						// leaving this activity any other way reports 7.
						LogonActivity.this.setResult(6);
						// This runs on the LogonManager callback thread, not inside runOnUiThread.
						LogonActivity.this.dialogManager.dismissWaitingDialog();
						finish();
					}

					@Override
					public void onLogonFailed(final LogonContext failedContext, final String errorCode, final Throwable cause) {
						AppContext.getLogger().d(LogonActivity.this.TAG, "onLogonFailed, errorcode: " + errorCode);

						if (LogonActivity.this.finishWhenLogonFailed) { 
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							});
							
						} else {
							// Retries with the next relay template only for error 558 and only
							// while templateIndex has not passed the last template. With 4
							// templates the first attempt sends the bare URL and the retries use
							// the templates at 0..3, so at most 5 attempts run before
							// handleFailure is reached.
							if ("558".equals(errorCode) && templateIndex != relayServerURLTemplates.length) {
								// Fills the context again so that getNextServerUrlWithTemplate
								// moves on to the next template before the retry. This runs on the
								// callback thread, not the UI thread.
								fillLogonContextFromMemberFields(LogonActivity.this.logonContext);
								startLogonProcess();
							} else {
								AppContext.getLogger().i(LogonActivity.this.TAG, "failed" + errorCode);
								
								// Resets the index so that the next attempt starts again with the
								// bare URL.
								LogonActivity.templateIndex = -1;
								
								handleFailure(errorCode, cause);
							}
						}
					}

					@Override
					public void onLogonContextUpdated(final LogonContext updatedContext) {
						AppContext.getLogger().d(LogonActivity.this.TAG, "onLogonContextUpdated");
						AppContext.getLogger().d(LogonActivity.this.TAG, "updated: ");
					}

					@Override
					public void onLogonCanceled(final LogonContext canceledContext) {
						AppContext.getLogger().d(LogonActivity.this.TAG, "onLogonCancelled");
						AppContext.getLogger().d(LogonActivity.this.TAG, "cancelled ");
					}

					@Override
					public boolean onIsPasswordInput() {
						AppContext.getLogger().d(LogonActivity.this.TAG, "onIsPwdInput");
						return false;
					}

					@Override
					public boolean onIsServerTrusted(final LogonContext lc, final HashMap<String, String> certInfo) {
						AppContext.getLogger().d(LogonActivity.this.TAG, "onIsServerTrst1");
						// Within one startLogonProcess run the user is asked only once. Later
						// calls return the stored answer without waiting.
						if (LogonActivity.this.onIsServerTrustedCalled) {
							AppContext.getLogger().d(LogonActivity.this.TAG, 
									"User has already chosen to trust or not: " + Boolean.toString(LogonActivity.this.onIsServerTrustedReturnValue));
						} else { 
							LogonActivity.this.onIsServerTrustedCalled = true;
							LogonActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LogonActivity.this.dialogManager.dismissWaitingDialog();
									showCertInfoDialog(certInfo);
								}
							});
	
							// wait until the user answered the certificate dialog
							synchronized (LogonActivity.this.syncObj) {
								try {
									AppContext.getLogger().d(LogonActivity.this.TAG, "sync obj locked");
									LogonActivity.this.syncObj.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								AppContext.getLogger().d(LogonActivity.this.TAG, "sync obj released");
							}
						}

						return LogonActivity.this.onIsServerTrustedReturnValue;
					}

					@Override
					public boolean onIsServerTrusted(final LogonContext lc, final String serverAddress) {
						AppContext.getLogger().d("HTTPS", "onIsServerTrst2");
						return false;
					}

					@Override
					public void onPasswordGiven() {
						AppContext.getLogger().d("HTTPS", "onPasswordGiven");
					}

					@Override
					public void onPolicyViolation() {
						AppContext.getLogger().d("HTTPS", "onPolicyViolation");
					}
				});
			}
		});
		t.start();
	}

	/**
	 * Displays certificate information for verification to be trusted or not and notifies the waiting
	 * logon thread about the user response.
     *  
     * @param certInfo Information to be shown.
	 */
	private void showCertInfoDialog(HashMap<String, String> certInfo) {
		final CertInfoDialog cid = new CertInfoDialog(LogonActivity.this);
		cid.setValues(certInfo);

		cid.setTrustListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogonActivity.this.onIsServerTrustedReturnValue = true;
				cid.dismiss();
				LogonActivity.this.dialogManager.showWaitingDialog(getString(R.string.core_login_please_wait));
				synchronized (LogonActivity.this.syncObj) {
					LogonActivity.this.syncObj.notifyAll();
				}
			}
		});
		cid.setNoTrustListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rejecting the certificate does not stop the logon by itself. LogonManager then
				// calls onLogonFailed, and this flag makes that callback close the activity
				// instead of retrying or showing an error.
				LogonActivity.this.finishWhenLogonFailed = true;
				
				LogonActivity.this.onIsServerTrustedReturnValue = false;
				cid.dismiss();
				LogonActivity.this.dialogManager.showWaitingDialog(getString(R.string.core_login_certificate_waiting_for_process_to_complete));
				synchronized (LogonActivity.this.syncObj) {
					LogonActivity.this.syncObj.notifyAll();
				}
			}
		});
		cid.show();


	}

	/**
	 * Analyzes the exception cause and determines the UI message to be shown.
	 * 
	 * @param supErrorCode Error code of the appearing exception cause.
	 * @param cause
	 *            For SUP (logon) exceptions, the cause contains HTTP errors.
	 */
	private void handleFailure(final String supErrorCode, Throwable cause) {
		LogonFailures.handleFailure(supErrorCode, cause, this, this.dialogManager);
	}

	/**
	 * Logs for debug the contents of {@link Hashtable}.
	 * 
	 * @param table whose contents are logged.
	 */
	private void logHashTable(Hashtable<String, String> table) {
		Set<String> keySet = table.keySet();
		for(String key : keySet){
			String value = table.get(key);
			AppContext.getLogger().i(LogonActivity.this.TAG, key+": "+value);
			
		}
	}
	/**
	 * Gets a text field's string value from {@link MAFEditText}.
	 * 
	 * @param id of <code>TextView</code> where the values is
	 * @return the text value as string
	 */
	private String getValueFromEditText(int id) {
		MAFEditText et = (MAFEditText) findViewById(id);
		String value = et.getText().toString();
		return value;
	}

	/**
	 * Sets {@link MAFEditText#setText(String)} value.
	 * 
	 * @param id of <code>EditText</code> where the value must be set.
	 * @param value of {@link MAFEditText} to set
	 */
	private void setValueInEditText(int id, String value) {
		MAFEditText et = (MAFEditText) findViewById(id);
		et.setText(value);
	}

	/**
	 * Handles dynamic generation of dialogs.
	 * 
	 * @param id The dialog ID.
	 * @param args Bundle object supplied by calling object.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AppContext.getLogger().d(this.TAG, "Creating dialog ID: " + Integer.toString(id));

		Dialog dialog = this.dialogManager.createDialog(id, args);
		if (null == dialog) {
			dialog = super.onCreateDialog(id, args);
		}

		return dialog;
	}

	/**
	 * Handles dynamically updates to dialogs.
	 * 
	 * @param id The dialog ID.
	 * @param dialog {@link Dialog} to be updated or prepared
	 * @param args Bundle object supplied by calling object
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		AppContext.getLogger().d(this.TAG, "Preparing dialog ID: " + Integer.toString(id));
		if (!this.dialogManager.prepareDialog(id, dialog, args)) {
			super.onPrepareDialog(id, dialog, args);
		}
	}

	/**
	 * Checks whether validation rules in UI are respected. Shall be done without modifying any field.
	 * @return <code>true</code> if validation passed, <code>false</code> otherwise.
	 */
	private boolean validateFields() {
		//check whether vault password is valid 
		if (!areVaultPwdFieldsValid()) {
			return false;
		}

		// are SUP connection settings filled in?
		boolean isAnyBlank = checkAnyOfThemBlank(
			R.string.core_login_error_title_missing_setting, 
			R.string.core_login_error_message_enter_all_connection_settings,
			R.id.core_login_sup_server_url,
			R.id.core_login_port_number,
			R.id.core_login_company_id,
			R.id.core_login_security_config);
	
		// MANUAL requires both the SUP and the gateway credentials. The other logon types require
		// only the gateway credentials, checked under a different message. The || short-circuit
		// ensures only the first missing group shows a dialog.
		if (this.logonType.equals("MANUAL")) {
			isAnyBlank = isAnyBlank || checkAnyOfThemBlank(
				R.string.core_login_error_title_missing_sup_credentials, 
				R.string.core_login_error_message_enter_sup_credentials,
				R.id.core_login_sup_username,
				R.id.core_login_sup_activation_code);

			isAnyBlank = isAnyBlank || checkAnyOfThemBlank(
				R.string.core_login_error_title_missing_gw_credentials, 
				R.string.core_login_error_message_enter_gw_credentials,
				R.id.core_login_user_name,
				R.id.core_login_password);
		} else {
			isAnyBlank = isAnyBlank || checkAnyOfThemBlank(
					R.string.core_login_error_title_missing_credentials, 
					R.string.core_login_error_message_enter_credentials,
					R.id.core_login_user_name,
					R.id.core_login_password);
		}
	
		boolean isAnyInvalid = isAnyBlank;
		return ! isAnyInvalid;
	}

	/**
	 * Checks whether the the 2 fields assigned to be vault password are valid
	 * and shows an error dialog if they are not.
	 * @return true if the fields contain text, in the appropriat length etc.
	 */
	private boolean areVaultPwdFieldsValid() {
		// Order matters: blank, too short, too long, then mismatch. Only the first failing check
		// shows its dialog. Valid lengths are 8 to 16 characters inclusive.
		if (checkAnyOfThemBlank(
				R.string.core_login_error_title_vault_pwd, 
				R.string.core_login_error_message_vault_pwd_empty,
				new Integer[]{R.id.core_login_vault_pwd1, R.id.core_login_vault_pwd2})) { 
			return false;
		}

		if (!isLongEnough(R.id.core_login_vault_pwd1, MIN_VAULT_PWD_LEN) ||
		!isLongEnough(R.id.core_login_vault_pwd2, MIN_VAULT_PWD_LEN)) {
			showTitledDialog(
				R.string.core_login_error_title_vault_pwd, 
				R.string.core_login_error_message_vault_pwd_not_long_enough);
				return false;
		}

		if (!isNotTooLong(R.id.core_login_vault_pwd1, MAX_VAULT_PWD_LEN) ||
		!isNotTooLong(R.id.core_login_vault_pwd2, MAX_VAULT_PWD_LEN)) {
			showTitledDialog(
				R.string.core_login_error_title_vault_pwd, 
				R.string.core_login_error_message_vault_pwd_too_long);
				return false;
		}

		if (!arePwdFieldsTheSameContent()) {
			showTitledDialog(
				R.string.core_login_error_title_vault_pwd, 
				R.string.core_login_error_message_vault_pwd_not_matching);
				return false;
		}
	
		return true;
	}

	/**
	 * Checks whether the editText's value is blank and prints log entry if it is.
	 * @param editTextId identifies the editText whose content is to be checked
	 * @return true if and only if the EditText's content has no characters.
	 */
	private boolean isBlank(int editTextId) {
		EditText editText = 
			(EditText) findViewById(editTextId);
		// Only an empty string counts as blank. A value of spaces passes this check.
		boolean isBlank = "".equals(editText.getText().toString());
		// Throws if the EditText has no hint, because getHint() then returns null.
		String hint = editText.getHint().toString();
		
		if (isBlank) { 
			AppContext.getLogger().i(this.TAG,"Validation: editText with hint '" + hint 
					+ "' is "	+ (isBlank ? " blank." : " filled."));
		}
		
		return isBlank;
	}

	/**
	 * Checks whether the editText's value is not too long and prints log entry if it is.
	 * @param editTextId identifies the editText whose content is to be checked
	 * @param maxLength maximum length of strings considered OK<br/>
	 * @return true if and only if the EditText's content is at most maxLength characters long.
	 */
	private boolean isNotTooLong(int editTextId, int maxLength) {
		EditText editText = (EditText) findViewById(editTextId);
		int length = editText.getText().toString().length();
		final boolean isStatisfactory = length <= maxLength;
		String hint = editText.getHint().toString();
		if (!isStatisfactory) { 
			AppContext.getLogger().i(this.TAG,"Validation: editText with hint '" + hint 
					+ "' is " + Integer.toString(length) + " long which is " 
					+ (isStatisfactory ? " OK." : " too long. "));
		}
		
		return isStatisfactory;
	}

	/**
	 * Checks whether the editText's value is long enough and prints log entry if it isn't.
	 * @param editTextId identifies the editText whose content is to be checked
	 * @param minLength minimum length of strings considered OK<br/>
	 * @return true if and only if the EditText's content is at least minLength characters long.
	 */
	private boolean isLongEnough(int editTextId, int minLength) {
		EditText editText = (EditText) findViewById(editTextId);
		
		int length = editText.getText().toString().length();
		final boolean isStatisfactory = minLength <= length;
		String hint = editText.getHint().toString();
		if (!isStatisfactory) { 
			AppContext.getLogger().i(this.TAG,"Validation: editText with hint '" + hint 
					+ "' is " + Integer.toString(length) + " long which is " 
					+ (isStatisfactory ? " OK." : " not long enough. "));
		}

		return isStatisfactory;
	}

	/** Checks whether the two vault password fields have the same content. */
	private boolean arePwdFieldsTheSameContent() {
		String vaultPwd1 = this.vaultPwdEditText1.getText().toString();
		String vaultPwd2 = this.vaultPwdEditText2.getText().toString();
		final boolean areSame = vaultPwd1.equals(vaultPwd2);
		if (!areSame) { 
			AppContext.getLogger().i(this.TAG,"Validation: the two vault password fields are " + (areSame ? " " : "not ") + "the same");
		}
		return areSame;
	}

	/**
	 * Checks whether any of the fields' content is blank and shows a dialog if so.
	 * @param titleId ID of string resource to be used as dialog title
	 * @param messageId ID of string resource to be used as dialog message
	 * @param ids IDs of EditText fields to be checked for blank content 
	 * @return true if and only if any of the EditTexts' content has no characters.
	 */
	private boolean checkAnyOfThemBlank(int titleId, int messageId, Integer... ids) {
		for (Integer i : ids) {
			if (isBlank(i)) { 
				showTitledDialog(titleId, messageId);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Shows titled dialog - helper method for removing the boilerplate string acquisition 
	 * @param titleId
	 * @param messageId
	 */
	private void showTitledDialog(
			int titleId, 
			int messageId) {
		
		String title = getString(titleId);
		String message = getString(messageId);
		Bundle bundli = new Bundle();
		bundli.putString("MESSAGE_PROPERTY", message);
		bundli.putString("TITLE_PROPERTY", title);

		// Dialog id 9 is created through dialogManager in onCreateDialog, with the title and
		// message passed in the bundle.
		showDialog(9, bundli);
	}

	/**
	 * Gets Afaria data from the seed data settings when Afaria provisioning is complete.
	 * Otherwise it calls {@link LogonActivity#prefillMemberFields()} to setup the default values.
	 * These values are used to set the initial values in UI.
	 */
	private void lmFillMemberFields() {
		if (!this.afariaComplete) { 
			prefillMemberFields();
		} else {
			// Keys missing from the seed data leave these fields null.
			// fillInputFieldsFromMemberFields then writes the null values into the input fields.
			this.secConfig = this.afariaSettings.get("securityconfig");
			this.farmId = this.afariaSettings.get("companyid");
			this.serverPort = this.afariaSettings.get("serverport");
			this.serverUrl = this.afariaSettings.get("servername");
			this.enableHTTPS = "true".equalsIgnoreCase(this.afariaSettings.get("ishttps"));
			this.logonType = this.afariaSettings.get("logontype");
		}
	}

	/**
	 * Logs LogonContext data for test purposes. Password values are masked.
	 * @param logTAG tag used for the log entries
	 * @param lc logon context to log
	 */
	public static void logLogonContext(String logTAG, LogonContext lc) {
		LogonContext.LogonProcessEnum logonProcess = lc.getLogonProcess();
		// Throws if no logon process has been set on the context.
		AppContext.getLogger().i(logTAG, "LogonProcess: =" +  logonProcess.toString());
		
		boolean https = lc.getHttpsConnection();
		AppContext.getLogger().i(logTAG, "Https =" + https);
		
		final Map<String, LogonField> logonFields = lc.getLogonFields();
		Set<String> keys = logonFields.keySet();
		for(String key : keys){
			LogonField value = logonFields.get(key);
			// Masks any field whose key contains "PASSWORD". The value is read only for unmasked
			// keys.
			String shownValue = key != null && key.contains("PASSWORD") ? "****" : value.getStrValue();
			AppContext.getLogger().i(logTAG, "logonField: " + key + "=" + shownValue); 
		}
	}
	

	/**
	 * Inflates the menu, then iterates through the menu's items and applies the
	 * UI the layout settings.
	 * @param menu .
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(R.menu.logon_screen_menu, menu);

		// Customizes the colors of the items in the option menu.
		MAFUIFactory.getInstance().customizeOptionMenu(this, getResources());

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isEventConsumed = false;
		if (item.getItemId() == R.id.login_show_log_viewer) {
			Intent i = new Intent(LogonActivity.this, ShowLogActivity.class);
			i.putExtra("fromActivity", TAG);
			startActivity(i);

			isEventConsumed = true;
		} else {
			isEventConsumed = super.onOptionsItemSelected(item);
		}

		return isEventConsumed;
	}
}
