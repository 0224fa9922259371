/*
 * Runs the onboarding and logon flow for an app with one static state shared by all callers:
 * registering the device user through ODPUserManager, then protecting local data in a
 * PrivateDataVault opened with a user passcode. init must run first; it binds the user manager,
 * client connection and any existing vault to the application name. getLogonContext then picks a
 * LogonProcessEnum from registration state, vault existence and provisioning values kept in shared
 * preferences, and resolveLogonContext or resolveLogonContextAsync dispatches that process to one
 * of the doSUP methods. Registration completes later in UserRegistrationListener, which waits for
 * a passcode, creates the vault and reports to the LogonContextListener. The static fields
 * dataVault, lContext, lContextListener, isHttpsConnection and isAfariaEnabled carry state between
 * these steps.
 */
package com.sap.maf.tools.logon.logonmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sap.maf.tools.logon.logonapi.LogonContext;
import com.sap.maf.tools.logon.logonapi.LogonContext.AfariaStatusEnum;
import com.sap.maf.tools.logon.logonapi.LogonContext.LogonProcessEnum;
import com.sap.maf.tools.logon.logonapi.LogonContext.sharedPreferenceKeys;
import com.sap.maf.tools.logon.logonapi.LogonContext.userCreationPolicyEnum;
import com.sap.maf.tools.logon.logonapi.LogonContext.vaultPolicyEnum;
import com.sap.maf.tools.logon.logonapi.LogonContextListener;
import com.sap.maf.tools.logon.logonapi.LogonField;
import com.sap.maf.tools.logon.logonapi.LogonField.ValidationStateEnum;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sybase.afaria.SeedDataAPI;
import com.sybase.afaria.SeedDataCredentials;
import com.sybase.mo.MessagingClientException;
import com.sybase.mobile.lib.client.ODPAppSettings;
import com.sybase.mobile.lib.client.ODPCertificateManager;
import com.sybase.mobile.lib.client.ODPCertificateManager.ODPCertInfo;
import com.sybase.mobile.lib.client.ODPClientConnection;
import com.sybase.mobile.lib.client.ODPClientListeners.IODPCertificateChallengeListener;
import com.sybase.mobile.lib.client.ODPClientListeners.IODPHTTPAuthChallengeListener;
import com.sybase.mobile.lib.client.ODPClientListeners.IODPHttpErrorListener;
import com.sybase.mobile.lib.client.ODPClientListeners.IODPUserRegistrationListener;
import com.sybase.mobile.lib.client.ODPClientListeners.IODPUserRegistrationListener.State;
import com.sybase.mobile.lib.client.ODPClientListeners.ODPHTTPAuthChallengeCredentials;
import com.sybase.mobile.lib.client.ODPException;
import com.sybase.mobile.lib.client.ODPUserManager;
import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.PrivateDataVault;
import com.sybase.persistence.SSOCertManagerException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All members are static, so each resolve call replaces lContext and lContextListener. The
 * passcode timeout and the certificate challenge listener then read whichever context and listener
 * were stored last.
 */
public class LogonManager {

	private static final String LOG_TAG = "LogonManager";

	// exceptions
	public static class LogonManagerException extends Exception {

		private static final long serialVersionUID = -2239070213732599113L;
		/**
		 * The code that resolveLogonContext passes as the errorCode argument of onLogonFailed,
		 * kept apart from the readable message.
		 */
		private final String errorCode;

		public String getErrorCode() {
			return errorCode;
		}

		public LogonManagerException(String errorCode, String message) {
			super(message);
			this.errorCode = errorCode;
		}

		public LogonManagerException(String errorCode, String message,
				Throwable root) {
			super(message, root);
			this.errorCode = errorCode;
		}
	}

	// Errors
	// LogonManagerException errors
	private static final String ERROR_SUP_REGISTRATION = "ERROR_SUP_REGISTRATION";
	/**
	 * The codes carried by LogonManagerException. ERROR_PASSCODE_TIMEOUT holds "PASSCODE_TIMEOUT"
	 * with no ERROR_ prefix, and listeners see that exact value.
	 */
	private static final String ERROR_UNDEFINED_UI_FIELD = "ERROR_UNDEFINED_UI_FIELD";
	private static final String ERROR_INVALID_VAULT_PASSWORD = "ERROR_INVALID_VAULT_PASSWORD";
	private static final String ERROR_IN_LOGON_FIELDS = "ERROR_IN_LOGON_FIELDS";
	private static final String ERROR_VAULT_IS_LOCKED = "ERROR_VAULT_IS_LOCKED";
	private static final String ERROR_INVALID_LOGON_PROCESS = "ERROR_INVALID_LOGON_PROCESS";
	private static final String ERROR_AFARIA_NOT_CONFIGURED = "ERROR_AFARIA_NOT_CONFIGURED";
	private static final String ERROR_PASSCODE_TIMEOUT = "PASSCODE_TIMEOUT";

	/**
	 * Used only by the async resolve path, so listener callbacks run on a pool thread instead of
	 * the caller's thread.
	 */
	private static ExecutorService threadPool = Executors
			.newCachedThreadPool();

	/**
	 * Set by init when a vault already exists, set to null by getLogonContext on the unregistered
	 * path, and replaced by createAndInitVault. getVault and setVaultPassword dereference it
	 * without a null check, so a vault must exist before they are called.
	 */
	private static PrivateDataVault dataVault;

	/**
	 * Written by resolveLogonContext before dispatch. Read by timeOutRunnable and by
	 * ODPCertificate.isServerTrusted.
	 */
	private static LogonContextListener lContextListener;

	private static LogonContext lContext;

	/**
	 * The same salt goes to every createVault, unlock and changePassword call in this class.
	 */
	static final String MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT = "MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT";

	/**
	 * Not final: init overwrites it with the application name, so every later vault lookup uses
	 * that name as the vault id.
	 */
	static String MAF_INTERNAL_LOGON_MANAGER_VAULT_ID = "MAF_INTERNAL_LOGON_MANAGER_VAULT_ID";

	/**
	 * Read when choosing a default process. When true, the user-defined path becomes
	 * SUP_USER_DEFINED_SUP_SETTINGS_MANUAL_LOGON_TYPE.
	 */
	private static boolean isManualLogonSelectionAllowed = false;
	private static boolean isHttpsConnection = false;
	/**
	 * Set to true by seed-data provisioning and by resolveLogonMethod. While true,
	 * resolveLogonContext keeps the provisioned HTTPS flag instead of taking it from the context.
	 */
	private static boolean isAfariaEnabled = false;
	/**
	 * The context from init. doSUPCertificate, setVaultPassword and the no-argument
	 * SiteMinderHandler constructor use it.
	 */
	private static Context ctx;
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it. Because this one is
	 * created in a static initializer, the class must first be loaded on a thread that has a
	 * Looper.
	 */
	private static Handler timeOutHandler = new Handler();

	/**
	 * Posted 900000 ms (15 minutes) after a successful registration and removed once a passcode is
	 * accepted. When it fires it sets the process to SUP_LOGOUT, which also ends the passcode
	 * polling loop, since that loop runs only while the process is SUP_PASSCODEINPUT. It then
	 * deregisters the user, deletes the vault and reports PASSCODE_TIMEOUT.
	 */
	private static Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			LogonManagerException lex;
			try {
				lContext.setLogonProcess(LogonContext.LogonProcessEnum.SUP_LOGOUT);
				doSUPLogout();
				MAFLogger.i(LOG_TAG, "Calling onLogonFailed with timeout");
				lex = new LogonManagerException(ERROR_PASSCODE_TIMEOUT,
						"Timeout has expired on passcode input.");

				lContextListener.onLogonFailed(lContext, ERROR_PASSCODE_TIMEOUT,
						lex);
			} catch (LogonManagerException e) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			} catch (MessagingClientException e) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
		}
	};

	/**
	 * The map which contains all registered fields.
	 */
	private static final Map<String, LogonField> supFields;

	static {
		supFields = new HashMap<String, LogonField>();

		MAFLogger.i(LOG_TAG, "Initialization of input fields");

		supFields.put("SUP_SERVER_URL", new DefaultLogonField(
				"SUP_SERVER_URL", true));
		supFields.put("ENDPOINTUSER", new DefaultLogonField(
				"ENDPOINTUSER", true));
		supFields.put("ENDPOINTPASSWORD", new DefaultLogonField(
				"ENDPOINTPASSWORD", true));
		supFields.put("USERNAME", new DefaultLogonField(
				"USERNAME", false));
		supFields.put("ACTIVATIONCODE", new DefaultLogonField(
				"ACTIVATIONCODE", false));
		supFields.put("GENERAL_VAULT_PASSWORD",
				new DefaultLogonField("GENERAL_VAULT_PASSWORD", false));

		// The port field is typed NUMBER_DECIMAL, and the doSUP methods read it through
		// getIntValue.
		supFields.put("SUP_SERVER_PORT", new DefaultLogonField(
				"SUP_SERVER_PORT", "", true,
				LogonField.FieldTypeEnum.NUMBER_DECIMAL));
		supFields.put("SUP_SERVER_FARMID", new DefaultLogonField(
				"SUP_SERVER_FARMID", true));
		supFields.put("SECURITYCONFIG", new DefaultLogonField(
				"SECURITYCONFIG", true));
	}

	/**
	 * Initializes the SUP library and the DataVault. Should be called in
	 * onCreate of any activity where to be used.
	 * 
	 * @param context
	 *            The instance of the application context( mandatory).
	 * @param application
	 *            SUP application name (mandatory).
	 * 
	 * @throws LogonManagerException
	 * @throws MessagingClientException
	 * 
	 */
	public static void init(Context context, String application)
			throws LogonManagerException, MessagingClientException {
		// Only a vault initialization failure aborts init. Failures of the user manager or the
		// client connection are logged and init carries on.
		MAFLogger.i(LOG_TAG, "Initialize SUP library");

		// Must come before the vault lookups below so that they use the application's own vault
		// id.
		MAF_INTERNAL_LOGON_MANAGER_VAULT_ID = application;

		try {
			ODPUserManager.initInstance(context, application);
			ODPClientConnection.initInstance(context, application);
			ctx = context;
			// The constructor registers the new handler as the HTTP auth challenge and HTTP error
			// listener. No reference to it is kept here.
			new SiteMinderHandler(ctx);

		} catch (ODPException e1) {
			MAFLogger.e(LOG_TAG, e1.getMessage(), e1);
		}
		try {
			PrivateDataVault.init(context);
			MAFLogger.i(LOG_TAG,
					"DataVault initialization successfully finished");
		} catch (Exception e) {
			// Wrapped with ERROR_SUP_REGISTRATION even though the failure concerns the vault.
			throw new LogonManagerException(ERROR_SUP_REGISTRATION,
					"DataVault initialization failed", e);
		}
		// When no vault exists, dataVault keeps its previous value, which is null on a first run.
		if (PrivateDataVault
				.vaultExists(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID)) {
			dataVault = PrivateDataVault.getVault(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID);
		}
	}

	/**
	 * Initializes the current context.
	 * 
	 * @param context
	 *            The context of the application(ex. the current activity).
	 * @return {@link LogonContext} object which represents an on-boarding
	 *         process and by passing it the on-boarding screen should be
	 *         resolved.
	 * 
	 * @throws LogonManagerException
	 * @throws MessagingClientException
	 */
	public static LogonContext getLogonContext(final Context context) throws LogonManagerException,
			MessagingClientException {
		// Three outcomes: a registered user with a vault gets SUP_DATAVAULT (unlock with the
		// passcode); a null context gets a default user-defined process without touching
		// preferences; otherwise provisioning values decide the process.
		MAFLogger.i(LOG_TAG, "Initialize logon context");
		LogonManagerContext logonContext;
		boolean isUserRegistered = false;
		try {
			// A failed registration check is logged and treated as not registered, which leads to
			// a fresh registration path.
			isUserRegistered = ODPUserManager.getInstance()
					.isUserRegistered();
		} catch (ODPException e1) {
			MAFLogger.e(LOG_TAG, e1.getMessage(), e1);
		}
		boolean isVaultExists = PrivateDataVault
				.vaultExists(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID);
		MAFLogger.i(LOG_TAG, "Vault exists: " + isVaultExists
				+ ", isRegistered: " + isUserRegistered);

		if (isUserRegistered && isVaultExists) {

			logonContext = new LogonManagerContext(
					LogonContext.LogonProcessEnum.SUP_DATAVAULT, supFields);

		} else if (context == null ) {

			// getVault, lockVault, resolveLogout, SiteMinderHandler aside, and the logout branch
			// of resolveLogonContext pass null here to get a context without reading shared
			// preferences.
			MAFLogger.d(LOG_TAG, "Should run only on logout. Context is null.");
			
			LogonProcessEnum suspectedLogon = LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS;

			if (isManualLogonSelectionAllowed)
				suspectedLogon = LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS_MANUAL_LOGON_TYPE;

			logonContext = new LogonManagerContext(suspectedLogon, supFields);
		} else {
			MAFLogger.d(LOG_TAG, "Creating initial logon context.");
			// getLogonSharedPreference returns "defvalue" for an absent key. On a first run this
			// therefore differs from the complete state and seed data is requested.
			String previousAfariaState = getLogonSharedPreference(context,
					sharedPreferenceKeys.PREFERENCE_ID_AFARIAPROVISION);
			LogonProcessEnum suspectedLogon;
			if (previousAfariaState != null
					&& previousAfariaState
							.equals(AfariaStatusEnum.kAfariaStatusProvisionComplete
									.toString())) {
				// Provisioning already finished on an earlier run, so the stored preferences
				// decide the process without reading seed data again.
				suspectedLogon = resolveLogonMethod(context);
			} else {
				suspectedLogon = afariaProvisioning(context);
			}
			MAFLogger.i(LOG_TAG, "Setting Afaria state");
			// A context built on this path carries no vault; one is created only later, in
			// createAndInitVault.
			dataVault = null;
			logonContext = new LogonManagerContext(
					suspectedLogon, supFields);
			// valueOf gets a valid enum name because both branches above leave
			// PREFERENCE_ID_AFARIAPROVISION holding an AfariaStatusEnum name: afariaProvisioning
			// always writes it, and the other branch runs only when it equals the complete state.
			logonContext.setAfariaState(AfariaStatusEnum
					.valueOf(getLogonSharedPreference(context,
							sharedPreferenceKeys.PREFERENCE_ID_AFARIAPROVISION)));
			// Lets the doSUP registration methods delete an existing registration and vault
			// instead of throwing "User already registered".
			logonContext.setWipeRegistration(true);
		}

		logonContext.setManualLogonSelectionAllowed(isManualLogonSelectionAllowed);
		logonContext.setDataVault(dataVault);
		return logonContext;
	}

	/**
	 * Fetches seed data, parses it into server settings, stores them in shared preferences and
	 * records how far provisioning got. The state moves from not installed, to requested once the
	 * seed file is fetched, then to data not available, partially provisioned or complete. Any
	 * exception caught below leaves the last state reached, which is written back before
	 * resolveLogonMethod derives the process from the preferences.
	 */
	@SuppressWarnings("resource")
	private static LogonProcessEnum afariaProvisioning(final Context context) {

		LogonContext.AfariaStatusEnum afariaState = AfariaStatusEnum.kAfariaStatusProvisionAfariaNotInstalled;
		LogonContext.LogonProcessEnum lpe;
		try {
			Hashtable<String, String> afariaServerSettings = new Hashtable<String, String>();

			SeedDataAPI.initialize(context);
			String user = "user", pass = "pass";
			SeedDataCredentials sdc = new SeedDataCredentials(user, pass);
			// The returned value is used as a file path and opened below.
			String seedFileLoc = SeedDataAPI.retrieveSeedData(sdc);
			InputStream seedStream = null;
			try {
				seedStream = new BufferedInputStream(new FileInputStream(
						seedFileLoc));
				byte[] buffer = new byte[1024];
				// Only one read of at most 1024 bytes is made, and the bytes read become the
				// string. The content is parsed as "key=value" pairs separated by ";". For
				// example, "servername=h;serverport=443" gives two entries. The last segment runs
				// to the end of the bytes read.
				int bytesRead = seedStream.read(buffer);
				// Math.max turns the -1 returned at end of stream into an empty string. That
				// string splits into one empty segment, which then throws in the loop, so the map
				// stays empty.
				String content = new String(buffer, 0, Math.max(bytesRead, 0));
				String[] temp = content.split(";");
				int i = 0;
				// A segment without a value makes split("=") return one element, so index 1 throws
				// and parsing stops. For "a=1;b" only a is stored. "a=" behaves like "b" because
				// split drops trailing empty strings, and "a=b=c" stores a→b.
				while (i < temp.length) {
					afariaServerSettings.put(temp[i].split("=")[0],
							temp[i].split("=")[1]);
					i++;
				}

			} catch (ArrayIndexOutOfBoundsException e2) {

				lpe = LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS;
			} catch (Exception e1) {

				// Other failures, such as a file that cannot be opened, are logged and the method
				// continues with whatever was parsed.
				MAFLogger.e(LOG_TAG, e1.getMessage(), e1);
			} finally {
				if (seedStream != null) {
					try {
						seedStream.close();
					} catch (IOException e1) {
						MAFLogger.e(LOG_TAG, e1.getMessage(), e1);
					}
				}
			}
			// Set as soon as seed retrieval returned, whether or not parsing produced any entries.
			afariaState = AfariaStatusEnum.kAfariaStatusProvisionRequestedFromAfaria;

			LogonProcessEnum suspectedProcess = LogonProcessEnum.SUP_AFARIA_VAULT_DEFAULT_ON_USER_AUTOMATIC;
			isAfariaEnabled = true;

			String serverUrl = null, serverPort = null, farmId = null, secConfig = null, vaultPolicy = null, userCreationPolicy = null;
			Boolean httpsValue = null;
			serverUrl = afariaServerSettings.get("servername");
			serverPort = afariaServerSettings.get("serverport");
			farmId = afariaServerSettings.get("companyid");
			secConfig = afariaServerSettings.get("securityconfig");
			vaultPolicy = afariaServerSettings.get("vaultpolicy");
			userCreationPolicy = afariaServerSettings.get("usercreationpolicy");
			// need to check if Afaria returned proper server url
			if (afariaServerSettings.containsKey("ishttps")) {
				// Only the presence of the ishttps key counts for the required check: httpsValue
				// becomes true even when the stored value is "false".
				isHttpsConnection = afariaServerSettings.get("ishttps")
						.equalsIgnoreCase("true");
				httpsValue = true;
				if (isHttpsConnection) {
					setLogonSharedPreference(context,
							sharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS,
							"true");
				} else
					setLogonSharedPreference(context,
							sharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS,
							"false");

			}

			// Provisioning needs a non-empty servername, a serverport that is present and not "0",
			// a non-empty companyid, and an ishttps key. For example, missing companyid gives the
			// data-not-available state.
			if (serverUrl == null
					|| serverUrl.equals("")
					|| serverPort == null
					|| serverPort
							.equals("0")
					|| farmId == null
					|| farmId.equals("")
					|| httpsValue == null) {
				// if null, then not provisioned
				afariaState = AfariaStatusEnum.kAfariaStatusProvisionDataNotAvailable;
				// Caught by the outer LogonManagerException handler, so the data-not-available
				// state is still saved before returning.
				throw new LogonManagerException(ERROR_AFARIA_NOT_CONFIGURED,
						"Afaria returned invalid credentials");
			} else {// we have serverurl and port and farmid and https
				MAFLogger.i(LOG_TAG, "Afaria returned valid credentials");
				setLogonSharedPreference(context,
						sharedPreferenceKeys.PREFERENCE_ID_SUPSERVERURL,
						serverUrl);
				setLogonSharedPreference(context,
						sharedPreferenceKeys.PREFERENCE_ID_SUPSERVERPORT,
						serverPort);
				setLogonSharedPreference(context,
						sharedPreferenceKeys.PREFERENCE_ID_SUPSERVERFARMID,
						farmId);
			}

			// secconfig value is optional, so it may be null or empty
			if (secConfig != null && !secConfig.equals("")) {

				// Only a non-empty securityconfig makes the state complete, and only the complete
				// state lets resolveLogonMethod pick a seed-based process.
				setLogonSharedPreference(context,
						sharedPreferenceKeys.PREFERENCE_ID_SECCONFIG, secConfig);

				afariaState = AfariaStatusEnum.kAfariaStatusProvisionComplete;
				MAFLogger.i(LOG_TAG, "Afaria provision complete");

			} else {

				afariaState = AfariaStatusEnum.kAfariaStatusProvisionedPartially;
			}
			setLogonSharedPreference(context,
					sharedPreferenceKeys.PREFERENCE_ID_AFARIAPROVISION,
					afariaState.toString());

			// Optional values are written only when present, so an absent key leaves any value
			// stored on an earlier run in place.
			if (vaultPolicy != null && !vaultPolicy.equals("")) {
				setLogonSharedPreference(context,
						sharedPreferenceKeys.PREFERENCE_ID_VAULTPOLICY,
						vaultPolicy);

			}

			if (userCreationPolicy != null && !userCreationPolicy.equals(""))
				setLogonSharedPreference(context,
						sharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY,
						userCreationPolicy);

		} catch (SeedDataAPI.SeedDataAPIException cse) {
			// A failure in SeedDataAPI before the seed file is read leaves the state not
			// installed.
			MAFLogger.e(LOG_TAG, "Afaria provisioning failed " + cse.getMessage(), cse);
			lpe = LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS;
		} catch (LogonManagerException le) {
			MAFLogger.e(LOG_TAG, "Afaria provisioning failed " + le.getMessage(), le);
			lpe = LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS;
		} catch (ArrayIndexOutOfBoundsException e1) {
			MAFLogger.e(LOG_TAG, "Afaria provisioning failed " + e1.getMessage(), e1);
			lpe = LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS;
		}
		// Runs on every path that returns, saving the final state so that resolveLogonMethod and
		// getLogonContext read it back.
		setLogonSharedPreference(context,
				sharedPreferenceKeys.PREFERENCE_ID_AFARIAPROVISION,
				afariaState.toString());
		return resolveLogonMethod(context);
	}

	/**
	 * Returns the user-defined process, or its manual variant when manual selection is allowed,
	 * unless the saved provisioning state is complete. In that case securityconfig decides: SSO
	 * gives SUP_SSO, X509 gives SUP_CERTIFICATE_USING_AFARIA, BASIC is refined by the policies,
	 * and any other non-empty value keeps SUP_AFARIA_VAULT_ALWAYS_ON_USER_AUTOMATIC.
	 */
	private static LogonProcessEnum resolveLogonMethod(final Context context) {
		LogonProcessEnum suspectedLogon = LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS;
		if (isManualLogonSelectionAllowed)
			suspectedLogon = LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS_MANUAL_LOGON_TYPE;

		// An absent key reads back as "defvalue", so equals is called on a non-null string.
		if (getLogonSharedPreference(context,
				sharedPreferenceKeys.PREFERENCE_ID_AFARIAPROVISION).equals(
				AfariaStatusEnum.kAfariaStatusProvisionComplete.toString())) {
			suspectedLogon = LogonProcessEnum.SUP_AFARIA_VAULT_ALWAYS_ON_USER_AUTOMATIC;
			isAfariaEnabled = true;
			String secConfig = getLogonSharedPreference(context,
					sharedPreferenceKeys.PREFERENCE_ID_SECCONFIG);
			String vaultPolicy = getLogonSharedPreference(context,
					sharedPreferenceKeys.PREFERENCE_ID_VAULTPOLICY);
			String userCreationPolicy = getLogonSharedPreference(context,
					sharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY);

			if (secConfig == null || secConfig.equals("")) {
				// everything ok but we cannot read the secconfig
				MAFLogger.w(LOG_TAG, "Afaria provisioning complete but there is no security configuration specified");
				// Falls back to plain SUP_USER_DEFINED_SUP_SETTINGS even when manual selection is
				// allowed.
				suspectedLogon = LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS;
			} else {
				if (secConfig.equals("BASIC")
						|| secConfig.equals("X509")
						|| secConfig.equals("SSO")) {
					// BASIC starts as manual user creation, and the policies below can only move
					// it to an automatic variant.
					if (secConfig.equals("BASIC")) {
						suspectedLogon = LogonProcessEnum.SUP_AFARIA_VAULT_ALWAYS_OFF_USER_MANUAL;
						isAfariaEnabled = true;
						MAFLogger.i(LOG_TAG, "Using manual user creation");

					}
					if (secConfig.equals("BASIC")) {
						// The stored policy is compared case-insensitively with the enum name, so
						// "MANUAL" also selects manual user creation.
						if ((userCreationPolicy != null)
								&& (userCreationPolicy
										.equalsIgnoreCase(userCreationPolicyEnum.manual
												.toString()))) {
							suspectedLogon = LogonProcessEnum.SUP_AFARIA_VAULT_ALWAYS_OFF_USER_MANUAL;
							isAfariaEnabled = true;
							MAFLogger.i(LOG_TAG, "Using manual user creation");

						} else {
							// vaultPolicy is matched case-insensitively against four enum names.
							// For example, BASIC with no user creation policy and vaultpolicy
							// "DefaultOff" gives SUP_AFARIA_VAULT_DEFAULT_OFF_USER_AUTOMATIC. A
							// missing key reads as "defvalue", matches none, and leaves
							// SUP_AFARIA_VAULT_ALWAYS_OFF_USER_MANUAL.
							if (vaultPolicy != null) {
								if (vaultPolicy
										.equalsIgnoreCase(vaultPolicyEnum.defaulton
												.toString())) {
									suspectedLogon = LogonProcessEnum.SUP_AFARIA_VAULT_DEFAULT_ON_USER_AUTOMATIC;
									isAfariaEnabled = true;
									MAFLogger.i(LOG_TAG, "Using automatic user creation");

								} else {
									if (vaultPolicy
											.equalsIgnoreCase(vaultPolicyEnum.defaultoff
													.toString())) {
										suspectedLogon = LogonProcessEnum.SUP_AFARIA_VAULT_DEFAULT_OFF_USER_AUTOMATIC;
										isAfariaEnabled = true;
										MAFLogger.i(LOG_TAG, "Using automatic user creation");

									} else {
										if (vaultPolicy
												.equalsIgnoreCase(vaultPolicyEnum.alwayson
														.toString())) {
											suspectedLogon = LogonProcessEnum.SUP_AFARIA_VAULT_ALWAYS_ON_USER_AUTOMATIC;
											isAfariaEnabled = true;
											MAFLogger.i(LOG_TAG, "Using automatic user creation");

										} else {
											if (vaultPolicy
													.equalsIgnoreCase(vaultPolicyEnum.alwaysoff
															.toString())) {
												suspectedLogon = LogonProcessEnum.SUP_AFARIA_VAULT_ALWAYS_OFF_USER_AUTOMATIC;
												isAfariaEnabled = true;
												MAFLogger.i(LOG_TAG, "Using automatic user creation");

											}
										}
									}
								}
							}
						}
					} else if (secConfig.equals("SSO")) {
						// This branch does not set isAfariaEnabled; the flag was already set to
						// true above.
						suspectedLogon = LogonProcessEnum.SUP_SSO;
						MAFLogger.i(LOG_TAG, "Using SSO");

					} else if (secConfig.equals("X509")) {
						suspectedLogon = LogonProcessEnum.SUP_CERTIFICATE_USING_AFARIA;
						isAfariaEnabled = true;
						MAFLogger.i(LOG_TAG, "Using SUP Certificate with Afaria");

					}

				}
			}

		}
		return suspectedLogon;
	}

	/**
	 * Returns the DataVault associated with the logon context.
	 * 
	 * @return the DataVault.
	 * @throws LogonManagerException
	 */
	public static PrivateDataVault getVault() throws LogonManagerException {
		// dataVault must be non-null here. A locked vault is handed to a context built by the null
		// path; if that context cannot unlock it, or it is still locked afterwards,
		// ERROR_VAULT_IS_LOCKED is thrown.
		if (!dataVault.isLocked())
			return dataVault;
		else {
			LogonManagerContext logonContext;
			try {

				logonContext = (LogonManagerContext) getLogonContext(null);
				if (!logonContext.unlockVault()) {
					throw new LogonManagerException(ERROR_VAULT_IS_LOCKED,
							"Vault is locked!");
				}
			} catch (MessagingClientException e) {
				// A messaging failure is only logged, and the locked check below then decides the
				// outcome.
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}

			if (dataVault.isLocked())
				throw new LogonManagerException(ERROR_VAULT_IS_LOCKED,
						"Vault is locked!");
			else
				return dataVault;
		}
	}

	/**
	 * Does nothing when there is no vault or it is already locked. Otherwise locking goes through
	 * a context built by the null path.
	 */
	public static void lockVault() throws LogonManagerException {
		LogonManagerContext logonContext;
		if (dataVault != null && !dataVault.isLocked())
			try {
				logonContext = (LogonManagerContext) getLogonContext(null);
				logonContext.lockVault();
			} catch (MessagingClientException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}
	}

	/**
	 * Creates the DataVault with the given password, unlocks it and stores it
	 * in the logon context.
	 * 
	 * @param logonContext
	 *            MAFLogonContext instance.
	 */
	private static void createAndInitVault(LogonManagerContext logonContext,
			String pass) {
		// Creates the vault under the application's id with the passcode and the fixed salt,
		// unlocks it, and stores both the vault and the passcode in the context. The passcode loop
		// in UserRegistrationListener calls this for each new passcode.
		dataVault = PrivateDataVault.createVault(
				MAF_INTERNAL_LOGON_MANAGER_VAULT_ID, pass,
				MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);

		dataVault.unlock(pass, MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);

		logonContext.setDataVault(dataVault);

		logonContext.setVaultPassword(pass);
	}

	/**
	 * Resolves the given logon context and calls the listener on the calling
	 * thread.
	 * 
	 * @param logonContext
	 *            MAFLogonContext instance.
	 * @param logonContextListener
	 */
	@Deprecated
	public static void resolveLogonContext(final LogonContext logonContext,
			final LogonContextListener logonContextListener) {
		// Listener calls made directly by this method run on the caller's thread. Registration
		// results still arrive later through UserRegistrationListener.
		resolveLogonContext(logonContext, logonContextListener, false);
	}

	/**
	 * Resolves the given logon context and calls the listener on the thread
	 * pool.
	 * 
	 * @param logonContext
	 *            MAFLogonContext instance.
	 * @param logonContextListener
	 */
	public static void resolveLogonContextAsync(final LogonContext logonContext,
			final LogonContextListener logonContextListener) {
		resolveLogonContext(logonContext, logonContextListener, true);
	}

	/**
	 * The order matters: the static listener and context are stored, and the registration listener
	 * is installed, before dispatch, so that a registration started by a doSUP method reports back
	 * to them. Logout and vault unlock complete here. For the registration processes, completion
	 * and failure are reported later by UserRegistrationListener.
	 */
	private static void resolveLogonContext(
			final LogonContext logonContext,
			final LogonContextListener logonContextListener, boolean forceAsync) {
		MAFLogger.i(LOG_TAG, "Start onboarding process");

		if (logonContext == null) {
			throw new IllegalArgumentException("LogonContext must not be null");
		}

		if (logonContextListener == null) {
			throw new IllegalArgumentException(
					"LogonContextListener must not be null");
		}

		// Once provisioning has set the flag, the provisioned HTTPS value wins over the context's
		// value.
		if (!isAfariaEnabled)
			isHttpsConnection = logonContext.getHttpsConnection();

		try {
			lContextListener = logonContextListener;
			lContext = logonContext;
			ODPUserManager
					.getInstance().setUserRegistrationListener(
							new UserRegistrationListener(logonContextListener,
									logonContext));
			internalResolveLogonContext((LogonManagerContext) logonContext,
					lContextListener);
			// The process is read after dispatch; the registration paths match neither branch and
			// return without a callback.
			if (logonContext.getLogonProcess().equals(
					LogonProcessEnum.SUP_LOGOUT)) {
				// The listener receives a fresh context from the null path, marked SUP_LOGOUT,
				// instead of the one just resolved.
				final LogonContext emptyLogonContext = getLogonContext(null);
				emptyLogonContext.setLogonProcess(LogonProcessEnum.SUP_LOGOUT);
				if (forceAsync) {
					threadPool.execute(new Runnable() {

						@Override
						public void run() {
							logonContextListener
									.onLogonCanceled(emptyLogonContext);
						}
					});
				} else {
					logonContextListener.onLogonCanceled(emptyLogonContext);
				}
			} else if (logonContext.getLogonProcess().equals(
					LogonProcessEnum.SUP_DATAVAULT)) {
				if (forceAsync) {
					threadPool.execute(new Runnable() {

						@Override
						public void run() {
							logonContextListener.onLogonFinished(logonContext);
							// In the async branch the vault passcode field is cleared after the
							// listener returns.
							logonContext
									.getLogonField(
											"GENERAL_VAULT_PASSWORD")
									.setValue("");
						}
					});
				} else {
					logonContextListener.onLogonFinished(logonContext);
				}
			}
		} catch (final DataVaultException e) {
			// This exception's message is passed as the error code instead of one of the
			// constants.
			MAFLogger.e(LOG_TAG, "Vault password error", e);
			if (forceAsync) {
				threadPool.execute(new Runnable() {

					@Override
					public void run() {
						logonContextListener.onLogonFailed(logonContext,
								e.getMessage(), e);
					}
				});
			} else {
				logonContextListener.onLogonFailed(logonContext,
						e.getMessage(), e);
			}
		} catch (final LogonManagerException e) {
			String msg = "Calling onLogonFailed, ";
			if (e != null) {
				msg = msg + e.getMessage();
				if (e.getCause() != null) {
					msg = msg + ", " + e.getCause().getMessage();
				}
			}
			MAFLogger.i(LOG_TAG, msg);
			if (forceAsync) {
				threadPool.execute(new Runnable() {

					@Override
					public void run() {
						logonContextListener.onLogonFailed(logonContext,
								e.getErrorCode(), e);
					}
				});
			} else {
				logonContextListener.onLogonFailed(logonContext,
						e.getErrorCode(), e);
			}
		} catch (MessagingClientException ex) {
			// Wrapped so that the listener receives ERROR_SUP_REGISTRATION as the error code.
			final LogonManagerException e = new LogonManagerException(
					ERROR_SUP_REGISTRATION,
					"Messaging client exception when checking is user registered",
					ex);
			String msg = "Calling onLogonFailed, ";
			if (e != null) {
				msg = msg + e.getMessage();
				if (e.getCause() != null) {
					msg = msg + ", " + e.getCause().getMessage();
				}
			}
			MAFLogger.i(LOG_TAG, msg);
			if (forceAsync) {
				threadPool.execute(new Runnable() {

					@Override
					public void run() {
						logonContextListener.onLogonFailed(logonContext,
								e.getErrorCode(), e);
					}
				});
			} else {
				logonContextListener.onLogonFailed(logonContext,
						e.getErrorCode(), e);
			}
		} catch (ODPException ex) {
			// Logged only; no listener method is called on this path.
			MAFLogger.e(LOG_TAG, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Deregisters the user and deletes the vault through doSUPLogout, then marks a context built
	 * by the null path as SUP_LOGOUT.
	 */
	public static void resolveLogout() throws LogonManagerException {
		LogonContext logonContext;
		try {
			doSUPLogout();
			logonContext = getLogonContext(null);
		} catch (MessagingClientException e) {
			MAFLogger.e(LOG_TAG, "Error in resolving logonContext", e);
			// The error code here is a message text, not one of the error constants.
			throw new LogonManagerException("Error in resolving logonContext",
					e.getMessage(), e);
		}
		logonContext.setLogonProcess(LogonProcessEnum.SUP_LOGOUT);
	}

	/**
	 * Locks the DataVault if it exists.
	 * 
	 * @param logonContext
	 *            MAFLogonContext instance.
	 * @throws LogonManagerException
	 */
	public static void clearLogonContext(LogonContext logonContext)
			throws LogonManagerException {
		// The argument is not used; only the shared vault is locked, when one exists.
		if (dataVault != null)
			dataVault.lock();
	}

	/**
	 * Runs the logon process selected in the logon context.
	 * 
	 * @param logonContext
	 *            The LogonContext instance.
	 * @param lContextListener
	 *            LogonContextListener instance.
	 * @throws LogonManagerException
	 */
	private static void internalResolveLogonContext(final LogonManagerContext logonContext,
			final LogonContextListener lContextListener)
			throws LogonManagerException  {

		// HTTPS is switched off at the start of each dispatch. httpsProcedure or doSUPCertificate
		// switches it back on when isHttpsConnection is set.
		try {
			ODPUserManager.enableHTTPS(false);
		} catch (ODPException e) {
			MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
		}

		LogonProcessEnum logonProcess = logonContext.getLogonProcess();

		// Each process maps to one handler. Messaging failures are logged inside each case, while
		// LogonManagerException propagates to resolveLogonContext, which reports it to the
		// listener.
		switch (logonProcess) {
		case SUP_DATAVAULT:
			doSUPVault(logonContext);
			break;
		case SUP_USER_DEFINED_SUP_SETTINGS_MANUAL_LOGON_TYPE:
		case SUP_USER_DEFINED_SUP_SETTINGS:
		case SUP_AFARIA_VAULT_ALWAYS_OFF_USER_MANUAL:

			try {
				doSUPManual(logonContext);
			} catch (MessagingClientException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}

			break;
		case SUP_BASIC_WITH_AUTOMATIC_USER_CREATION:
		case SUP_SSO:
		case SUP_SSO_MANUAL_LOGON_TYPE:

		case SUP_AFARIA_VAULT_ALWAYS_OFF_USER_AUTOMATIC:
		case SUP_AFARIA_VAULT_ALWAYS_ON_USER_AUTOMATIC:
		case SUP_AFARIA_VAULT_DEFAULT_OFF_USER_AUTOMATIC:
		case SUP_AFARIA_VAULT_DEFAULT_ON_USER_AUTOMATIC:
			try {
				doSUPAutomatic(logonContext, lContextListener);
			} catch (MessagingClientException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}
			break;
		case SUP_CERTIFICATE_USING_AFARIA:

			try {
				doSUPCertificate(logonContext);
			} catch (MessagingClientException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			} catch (SSOCertManagerException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}

			break;
		case SUP_LOGOUT:
			try {
				doSUPLogout();
			} catch (MessagingClientException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}

			break;
		// Any process without a case, such as SUP_PASSCODEINPUT, is rejected here.
		default:
			throw new LogonManagerException(ERROR_INVALID_LOGON_PROCESS,
					"Invalid Logon Process");
		}
	}

	/**
	 * Registers with the endpoint user, security configuration and endpoint password. All required
	 * fields are validated first, so invalid input fails before any call to the server.
	 */
	private static void doSUPAutomatic(LogonManagerContext logonContext,
			LogonContextListener lContextListener)
			throws LogonManagerException, MessagingClientException {
		MAFLogger.i(LOG_TAG, "Basic Authentication started");

		checkFieldValues(logonContext, "SECURITYCONFIG",
				"ENDPOINTUSER", "ENDPOINTPASSWORD",
				"GENERAL_VAULT_PASSWORD", "SUP_SERVER_URL",
				"SUP_SERVER_PORT", "SUP_SERVER_FARMID");

		try {
			ODPUserManager liteUserManager = ODPUserManager
					.getInstance();
			// An existing registration is deleted together with the vault only when the context
			// allows wiping; otherwise registration stops with ERROR_SUP_REGISTRATION.
			if (liteUserManager.isUserRegistered()) {

				if (!logonContext.getWipeRegistration()) {

					throw new LogonManagerException(ERROR_SUP_REGISTRATION,
							"User already registered");
				} else {
					MAFLogger.i(LOG_TAG, "Deregistering user...");
					liteUserManager.deleteUser();
					PrivateDataVault.deleteVault(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID);
				}
			}
			LogonField serverUrl = logonContext
					.getLogonField("SUP_SERVER_URL");
			LogonField serverPort = logonContext
					.getLogonField("SUP_SERVER_PORT");
			LogonField farmId = logonContext
					.getLogonField("SUP_SERVER_FARMID");

			String serverUrlStr = serverUrl.getStrValue()
					.replace("https://", "").replace("http://", "");
			// Writes the stripped value back into the field, so later readers of the context see
			// it without a scheme.
			serverUrl.setValue(serverUrlStr);
			if (serverUrlStr.contains("/")) {
				liteUserManager.setRelayUrlTemplate(serverUrlStr
						.substring(serverUrlStr.indexOf("/"))
						+ farmId.getStrValue() + "/");
				serverUrl.setValue(serverUrlStr.substring(0,
						serverUrlStr.indexOf("/")));
			}

			liteUserManager.setConnectionProfile(serverUrl.getStrValue(),
					serverPort.getIntValue(), farmId.getStrValue());
			LogonField euser = logonContext.getLogonField("ENDPOINTUSER");
			LogonField secConfig = logonContext
					.getLogonField("SECURITYCONFIG");
			LogonField ePass = logonContext.getLogonField("ENDPOINTPASSWORD");

			// The certificate challenge listener must be in place before registerUser contacts the
			// server.
			if (isHttpsConnection) {
				// HTTPS confirmation
				httpsProcedure();
			}
			liteUserManager.registerUser(euser.getStrValue(),
					secConfig.getStrValue(), ePass.getStrValue(), false);
			// Any vault left from before is removed after the registration call; the passcode loop
			// in UserRegistrationListener creates the new one.
			if (PrivateDataVault
					.vaultExists(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID)) {
				PrivateDataVault
						.deleteVault(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID);
			}
			// Kept on the context as char arrays. SiteMinderHandler answers HTTP auth challenges
			// from a context's getTempEndPointUser and getTempEndPointPassword.
			logonContext.setTempEndPointUser(euser.getStrValue().toCharArray());
			logonContext.setTempEndPointPassword(ePass.getStrValue().toCharArray());

			MAFLogger.i(LOG_TAG, "Basic authentication finished successfully");

		} catch (ODPException e) {

			MAFLogger.e(LOG_TAG, e.getMessage(), e);
			throw new LogonManagerException(ERROR_SUP_REGISTRATION,
					"SUP Registration Error", e);
		}

	}

	/**
	 * Registers with USERNAME and ACTIVATIONCODE, which are required here in addition to the
	 * fields of the automatic path. The server URL field is passed as entered; no scheme stripping
	 * or relay template is applied.
	 */
	private static void doSUPManual(LogonManagerContext logonContext)
			throws LogonManagerException, MessagingClientException {
		MAFLogger.i(LOG_TAG, "Basic Authentication with Activation Code started");

		checkFieldValues(logonContext, "ENDPOINTUSER",
				"ENDPOINTPASSWORD", "USERNAME",
				"ACTIVATIONCODE", "GENERAL_VAULT_PASSWORD",
				"SUP_SERVER_URL", "SUP_SERVER_PORT",
				"SUP_SERVER_FARMID");

		try {

			ODPUserManager liteUserManager = ODPUserManager
					.getInstance();
			// HTTPS is reset and the stored server verification key cleared before registering, so
			// an earlier server's key is not reused.
			ODPUserManager.enableHTTPS(false);
			ODPClientConnection.clearServerVerificationKey();
			if (liteUserManager.isUserRegistered()) {

				if (!logonContext.getWipeRegistration()) {

					throw new LogonManagerException(ERROR_SUP_REGISTRATION,
							"User already registered");
				} else {
					MAFLogger.i(LOG_TAG, "Deregistering user...");
					liteUserManager.deleteUser();
					PrivateDataVault.deleteVault(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID);
				}
			}

			LogonField serverUrl = logonContext
					.getLogonField("SUP_SERVER_URL");
			LogonField serverPort = logonContext
					.getLogonField("SUP_SERVER_PORT");
			LogonField farmId = logonContext
					.getLogonField("SUP_SERVER_FARMID");

			liteUserManager.setConnectionProfile(serverUrl.getStrValue(),
					serverPort.getIntValue(), farmId.getStrValue());

			LogonField user = logonContext.getLogonField("USERNAME");
			LogonField actCode = logonContext
					.getLogonField("ACTIVATIONCODE");
			LogonField euser = logonContext.getLogonField("ENDPOINTUSER");
			LogonField ePass = logonContext.getLogonField("ENDPOINTPASSWORD");
			if (isHttpsConnection) {
				httpsProcedure();
			}

			liteUserManager.registerUser(user.getStrValue(),
					actCode.getStrValue(), false);

			logonContext.setTempEndPointUser(euser.getStrValue().toCharArray());
			logonContext.setTempEndPointPassword(ePass.getStrValue().toCharArray());
			MAFLogger.i(LOG_TAG, "Manual registration successfully finished");

		} catch (ODPException registrationError) {

			MAFLogger.e(LOG_TAG, registrationError.getMessage(), registrationError);
			throw new LogonManagerException(ERROR_SUP_REGISTRATION,
					"SUP Registration Error", registrationError);
		}

	}

	/**
	 * Unlocks the existing vault with the entered passcode and then starts the client. A wrong
	 * passcode while the vault still exists gives ERROR_INVALID_VAULT_PASSWORD. If the vault no
	 * longer exists after the failure, the user is also deregistered and the same code is reported
	 * with "Vault has been deleted.".
	 */
	private static void doSUPVault(LogonManagerContext logonContext)
			throws LogonManagerException {
		MAFLogger.i(LOG_TAG, "Unlock DataVault process started");
		checkFieldValues(logonContext, "GENERAL_VAULT_PASSWORD");

		try {
			dataVault.unlock(logonContext.getLogonField(
					"GENERAL_VAULT_PASSWORD").getStrValue(),
					MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
			MAFLogger.i(LOG_TAG, "DataVault successfully unlocked");
		} catch (DataVaultException lex) {

			MAFLogger.e(LOG_TAG, lex.getMessage(), lex);
			if (PrivateDataVault.vaultExists(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID)) {
				throw new LogonManagerException(ERROR_INVALID_VAULT_PASSWORD,
						"Invalid vault password", lex);
			} else {
				try {
					ODPUserManager liteUserManager = ODPUserManager
							.getInstance();
					ODPClientConnection.clearServerVerificationKey();
					ODPClientConnection.getInstance().stopClient();
					liteUserManager.deleteUser();
				} catch (ODPException e) {
					MAFLogger.e(LOG_TAG, e.getMessage());
				}
				throw new LogonManagerException(ERROR_INVALID_VAULT_PASSWORD,
						"Vault has been deleted.", lex);
			}
		}
		// HTTPS failures here are only logged, and startClient still runs.
		if (isHttpsConnection) {
			try {
				httpsProcedure();
			} catch (MessagingClientException e) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			} catch (ODPException e) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
		}
		try {
			ODPClientConnection.getInstance().startClient();
		} catch (ODPException e) {

			MAFLogger.e(LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * Generates an RSA key pair, obtains a certificate for the endpoint user through SeedDataAPI,
	 * and saves key and certificate in a PKCS12 file. The signed certificate string read back from
	 * that file is then used as the registration password.
	 */
	private static void doSUPCertificate(LogonManagerContext logonContext)
			throws LogonManagerException, MessagingClientException,
			SSOCertManagerException {
		MAFLogger.i(LOG_TAG, "Certificate Authentication started");
		checkFieldValues(logonContext, "SECURITYCONFIG",
				"ENDPOINTUSER", "GENERAL_VAULT_PASSWORD");
		try {
			ODPUserManager liteUserManager = ODPUserManager
					.getInstance();
			ODPUserManager.enableHTTPS(false);
			ODPClientConnection.clearServerVerificationKey();
			if (liteUserManager.isUserRegistered()) {
				if (!logonContext.getWipeRegistration()) {
					throw new LogonManagerException(ERROR_SUP_REGISTRATION,
							"User already registered");
				} else {
					liteUserManager.deleteUser();
					PrivateDataVault.deleteVault(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID);
				}
			}
			LogonField serverUrl = logonContext
					.getLogonField("SUP_SERVER_URL");
			LogonField serverPort = logonContext
					.getLogonField("SUP_SERVER_PORT");
			LogonField farmId = logonContext
					.getLogonField("SUP_SERVER_FARMID");

			liteUserManager.setConnectionProfile(serverUrl.getStrValue(),
					serverPort.getIntValue(), farmId.getStrValue());
			LogonField user = logonContext.getLogonField("ENDPOINTUSER");
			LogonField ePass = logonContext.getLogonField("ENDPOINTPASSWORD");
			LogonField secConfig = logonContext
					.getLogonField("SECURITYCONFIG");
			LogonField vaultPass = logonContext
					.getLogonField("GENERAL_VAULT_PASSWORD");

			KeyPairGenerator kpg;
			try {
				kpg = KeyPairGenerator.getInstance("RSA");
			} catch (NoSuchAlgorithmException e) {
				MAFLogger.e(LOG_TAG,
						"Error in initializing KeyPairGenerator", e);
				// The error code here is the text "No such algorithm: RSA", not a constant.
				throw new LogonManagerException("No such algorithm: RSA",
						e.getMessage(), e);
			}
			// The key size is 1024 bits.
			kpg.initialize(1024);
			KeyPair kp = kpg.generateKeyPair();
			RSAPublicKey publicKey = (RSAPublicKey) kp.getPublic();
			RSAPrivateKey privateKey = (RSAPrivateKey) kp.getPrivate();
			SeedDataAPI.initialize(ctx);
			SeedDataCredentials sdc = new SeedDataCredentials(user.getStrValue(), "~");
			X509Certificate cert = null;
			try {
				cert = SeedDataAPI.retrieveCertificate(publicKey, privateKey,
						user.getStrValue(), "~", null);
			} catch (SeedDataAPI.SeedDataAPIException cex) {
				MAFLogger.e(LOG_TAG, cex.getMessage(), cex);
				throw new LogonManagerException(ERROR_SUP_REGISTRATION,
						"Certificate retrieval failed", cex);
			}

			// openFileOutput writes into getFilesDir(), so the path built for
			// getSignedCertificateFromFile below names this same file.
			final String FILENAME = "SUP-SSO.pfx";
			KeyStore ks;
			try {
				ks = KeyStore.getInstance("PKCS12");
				// Loading from a null stream creates an empty keystore.
				ks.load(null, "~".toCharArray());
				ks.setCertificateEntry(user.getStrValue(), cert);
				Certificate[] chain = { cert };
				// Both entries use the user name as alias; setKeyEntry replaces the certificate
				// entry stored under that alias with the key and a one-certificate chain.
				ks.setKeyEntry(user.getStrValue(), privateKey,
						"~".toCharArray(), chain);
				FileOutputStream out = ctx.openFileOutput(FILENAME,
						Context.MODE_PRIVATE);
				ks.store(out, "~".toCharArray());
			} catch (KeyStoreException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			} catch (NoSuchAlgorithmException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			} catch (CertificateException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			} catch (IOException e) {
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}
			// The password given here must match the one used to store the keystore above for the
			// file to be read.
			String pasw = ODPCertificateManager.getSignedCertificateFromFile(
					ctx.getFilesDir() + "/" + FILENAME, "~");
			// Handled inline instead of through httpsProcedure, so isHttpsConnection is left
			// unchanged.
			if (isHttpsConnection) {
				ODPUserManager.enableHTTPS(true);
				ODPCertificate odpCertificateListener = new ODPCertificate();
				ODPClientConnection.getInstance().setODPCertificateChallengeListener(
						odpCertificateListener);
			}
			liteUserManager.registerUser(user.getStrValue(),
					secConfig.getStrValue(), pasw, false);
			if (PrivateDataVault
					.vaultExists(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID)) {
				PrivateDataVault
						.deleteVault(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID);
			}
			logonContext.setTempEndPointUser(user.getStrValue().toCharArray());
			logonContext.setTempEndPointPassword(pasw.toCharArray());

			MAFLogger.i(LOG_TAG, "User registered successfully using Afaria");
		} catch (ODPException e) {
			MAFLogger.e(LOG_TAG, e.getMessage(), e);
			throw new LogonManagerException(ERROR_SUP_REGISTRATION,
					"SUP Registration Error", e);
		}

	}

	/**
	 * Does nothing when no user is registered; in that case the vault is not deleted either.
	 * Otherwise it stops the client before deleting the user, clears the server key, and deletes
	 * the vault.
	 */
	private static void doSUPLogout() throws LogonManagerException,
			MessagingClientException {
		MAFLogger.i(LOG_TAG, "Logout started");
		try {
			ODPUserManager liteUserManager = ODPUserManager
					.getInstance();

			if (liteUserManager.isUserRegistered()) {

				ODPClientConnection.getInstance().stopClient();
				liteUserManager.deleteUser();
				ODPClientConnection.clearServerVerificationKey();
				PrivateDataVault.deleteVault(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID);
				MAFLogger.i(LOG_TAG, "User logged out successfully");
			}
		} catch (ODPException e) {

			MAFLogger.e(LOG_TAG, "MessagingClienException", e);
			throw new LogonManagerException(ERROR_SUP_REGISTRATION,
					"SUP UserManager instance error", e);
		}
	}

	/**
	 * Returns true only when newPass equals confPass, the vault opens with oldPass, and
	 * changePassword and the context update both succeed. A mismatch returns false with no
	 * callback.
	 */
	public static boolean setVaultPassword(String newPass, String oldPass,
			String confPass, LogonContextListener logonListener) {
		boolean changed = false;
		if (newPass.equals(confPass)) {

			// A locked vault must first open with oldPass. A DataVaultException, or a vault still
			// locked afterwards, returns false.
			if (dataVault.isLocked()) {
				try {
					dataVault.unlock(oldPass,
							MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
				} catch (DataVaultException ex) {

					return changed;
				}
				if (dataVault.isLocked())
					return changed;
			}
			try {
				dataVault.changePassword(oldPass,
						MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT, newPass,
						MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
				// The context is built from ctx, so when no user is registered this can take the
				// provisioning path. changed becomes true only after both calls return.
				getLogonContext(ctx).setDVPassword(newPass);
				changed = true;
			} catch (DataVaultException ex) {

				// Only the exact message "Invalid Credentials" counts as a wrong old password; any
				// other DataVaultException is reported to the listener as a policy violation.
				if (ex.getMessage().equals("Invalid Credentials")) {
					MAFLogger.w(LOG_TAG, "Invalid credentials when changing password");
				} else {
					MAFLogger.w(LOG_TAG, "DataVault password policy has been violated");
					logonListener.onPolicyViolation();
				}
			} catch (LogonManagerException ex) {

			} catch (MessagingClientException e) {

			}
		}
		return changed;
	}

	/**
	 * The new user is written only when the given context holds a vault; otherwise the change is
	 * just logged.
	 */
	public static void backendUserChange(String newUser,
			LogonManagerContext lgCtx) {
		PrivateDataVault dtv;
		dtv = lgCtx.getDataVault();
		if (dtv != null) {
			lgCtx.setEndPointUser(newUser);
			MAFLogger.i(LOG_TAG, "User name changed on backend");
		} else {
			MAFLogger.e(LOG_TAG, "DataVault not found");
		}
	}

	/**
	 * Same rule as backendUserChange: the password is stored only when the context holds a vault.
	 */
	public static void backendPassChange(String newPass,
			LogonManagerContext lgCtx) {
		PrivateDataVault dtv;
		dtv = lgCtx.getDataVault();
		if (dtv != null) {
			lgCtx.setEndPointPassword(newPass);
			MAFLogger.i(LOG_TAG, "Password changed on backend");
		} else {
			MAFLogger.e(LOG_TAG, "DataVault not found");
		}
	}

	/**
	 * An unknown field id throws ERROR_UNDEFINED_UI_FIELD at once. For the first field that is not
	 * VALID, hasErrors takes the result of validateField(). Once hasErrors is true, later
	 * non-VALID fields keep it true without being validated. If hasErrors is true at the end,
	 * ERROR_IN_LOGON_FIELDS is thrown.
	 */
	private static void checkFieldValues(LogonContext logonContext,
			String... fieldIds) throws LogonManagerException {
		boolean hasErrors = false;
		for (String fieldId : fieldIds) {
			LogonField field = logonContext.getLogonField(fieldId);
			if (field == null) {
				throw new LogonManagerException(ERROR_UNDEFINED_UI_FIELD,
						"Unknown field: " + fieldId);
			}
			if (!field.getValidationState().equals(ValidationStateEnum.VALID)) {
				if (!hasErrors) {
					hasErrors = field.validateField();
				} else {
					hasErrors = true;
				}
			}
		}

		if (hasErrors) {
			throw new LogonManagerException(ERROR_IN_LOGON_FIELDS,
					"At least one of the input fields contains invalid data");
		}
	}

	/**
	 * 
	 * @param context
	 *            the context of the application
	 * @param key
	 * @param value
	 */
	public static void setLogonSharedPreference(Context context,
			sharedPreferenceKeys key, String value) {
		// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so a following
		// getLogonSharedPreference call sees the value.
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"MAP_PREFERENCE_FILE", 0);
		SharedPreferences.Editor preferenceEditor = sharedPreference.edit();
		preferenceEditor.putString(key.toString(), value);
		preferenceEditor.commit();

	}

	/**
	 * 
	 * @param context
	 *            the context of the application
	 * @param key
	 * @return the relevant key value
	 */
	public static String getLogonSharedPreference(Context context,
			sharedPreferenceKeys key) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"MAP_PREFERENCE_FILE", 0);

		// An absent key returns "defvalue", never null, which the callers' equals checks depend
		// on.
		return sharedPreference.getString(key.toString(), "defvalue");

	}

	/**
	 * Returns whether manual logon selection is allowed, default is not
	 * allowed.
	 */
	public static boolean isManualLogonSelectionAllowed() {
		return isManualLogonSelectionAllowed;
	}

	/**
	 * Must be set before getLogonContext to affect the default process it chooses.
	 */
	public static void setManualLogonSelectionAllowed(
			boolean isManualLogonSelectionAllowed) {
		LogonManager.isManualLogonSelectionAllowed = isManualLogonSelectionAllowed;

	}

	public static boolean getHttpsConnection() {
		return isHttpsConnection;
	}

	/**
	 * resolveLogonContext overwrites this while isAfariaEnabled is false, and httpsProcedure sets
	 * it to true.
	 */
	public static void setHttpsConnection(boolean b) {

		isHttpsConnection = b;

	}

	/**
	 * 
	 * Sets the listener for responding to server warnings and errors
	 * 
	 */
	private static class SiteMinderHandler implements
			IODPHTTPAuthChallengeListener, IODPHttpErrorListener {

		Context appContext;

		/**
		 * Uses the static ctx and, unlike the other constructor, registers no listeners.
		 */
		SiteMinderHandler() {
			this.appContext = ctx;
		}

		SiteMinderHandler(Context ctx) {
			this.appContext = ctx;
			try {
				ODPClientConnection.setODPHTTPAuthChallengeListener(this);
			} catch (ODPException ex) {
				MAFLogger.e(LOG_TAG, ex.getLocalizedMessage());
			}
			try {
				ODPClientConnection.setODPHTTPErrorListener(this);
			} catch (ODPException ex) {
				MAFLogger.e(LOG_TAG, ex.getLocalizedMessage());
			}
		}

		@Override
		public void onHttpError(int errCode, String urlString, Hashtable h) {

		}

		/**
		 * Builds a logon context from appContext twice per challenge, once for the user and once
		 * for the password. It returns null when either call throws, and with no registered user
		 * each call can take the provisioning path.
		 */
		@Override
		public ODPHTTPAuthChallengeCredentials getCredentials(String urlString,
				String realmName, String authType) {
			ODPHTTPAuthChallengeCredentials odpCredentials = null;
			try {
				odpCredentials = new ODPHTTPAuthChallengeCredentials(
						LogonManager.getLogonContext(appContext)
								.getTempEndPointUser(),
						LogonManager.getLogonContext(appContext)
								.getTempEndPointPassword());
			} catch (LogonManagerException e) {
				MAFLogger.e(LOG_TAG, e.getMessage());
			} catch (MessagingClientException e) {
				MAFLogger.e(LOG_TAG, e.getMessage());
			}

			return odpCredentials;
		}

	}

	static final class ODPCertificate implements IODPCertificateChallengeListener {

		@Override
		public boolean isServerTrusted(ODPCertInfo[] cert) {
			boolean b = false;
			// the listener decides whether the server is trusted

			String certString = "Certificate authority:\t"
					+ cert[0].getIssuerCN() + "\n\n" + "Server:\t"
					+ cert[0].getSubjectCN() + "\n\n" + "Valid from:\t"
					+ cert[0].getValidityBeginDate() + "\n\n"
					+ "Valid until:\t" + cert[0].getValidityExpiryDate();

			Long validFrom = cert[0].getValidityBeginDate().getTime();
			Long validTo = cert[0].getValidityExpiryDate().getTime();

			HashMap<String, String> certInfoHashMap = new HashMap<String, String>();

			certInfoHashMap.put("certAuthority", cert[0].getIssuerCN());
			certInfoHashMap.put("serverName", cert[0].getSubjectCN());
			certInfoHashMap.put("validFrom", cert[0].getValidityBeginDate()
					.toString());
			certInfoHashMap.put("validFromAsLong", Long.toString(validFrom));
			certInfoHashMap.put("validTo", cert[0].getValidityExpiryDate()
					.toString());
			certInfoHashMap.put("validToAsLong", Long.toString(validTo));

			MAFLogger.i(LOG_TAG, "Got certificate from server: " + certString);
			b = lContextListener
					.onIsServerTrusted(lContext, certInfoHashMap);
			return b;
		}
	}

	/**
	 * Installed by resolveLogonContext with the same context and listener it stores in the static
	 * fields.
	 */
	private static class UserRegistrationListener implements
			IODPUserRegistrationListener {

		final LogonContextListener logonListener;
		final LogonContext logonContext;

		public UserRegistrationListener(final LogonContextListener listener,
				final LogonContext logonContext) {
			this.logonListener = listener;
			this.logonContext = logonContext;
		}

		/**
		 * On SUCCESS this blocks the callback thread, polling every 100 ms for a passcode. Each
		 * new passcode rebuilds the vault and applies the server password policy; success finishes
		 * the logon, while a policy failure asks again. The loop ends when the process leaves
		 * SUP_PASSCODEINPUT, either on success or because the timeout sets SUP_LOGOUT. On FAILURE
		 * the listener gets the numeric code as a string.
		 */
		@Override
		public Void onAsyncRegistrationResult(final State state,
				final int errorcode, final String message) {
			switch (state) {
			case SUCCESS:

				MAFLogger.i(LOG_TAG, "Calling onLogonFinished with " + message
						+ ", " + errorcode);
				ODPAppSettings settings = new ODPAppSettings();
				try {
					logonContext.setTempEndPointUrl(settings
							.getApplicationEndPoint().toCharArray());
				} catch (ODPException e1) {
					MAFLogger.i(LOG_TAG, "Could not get Endpoint!");
				}

				// 900000 ms is 15 minutes for the user to give an accepted passcode.
				timeOutHandler.postDelayed(timeOutRunnable, 900000);
				// Saved so that the original process can be restored once a passcode is accepted,
				// which ends the loop.
				LogonProcessEnum tempProcess = logonContext.getLogonProcess();
				logonContext
						.setLogonProcess(LogonProcessEnum.SUP_PASSCODEINPUT);
				logonListener.onIsPasswordInput();

				// block this thread until ISPasswordInput has finished
				String triedPwd = null;
				while (logonContext.getLogonProcess().equals(
						LogonProcessEnum.SUP_PASSCODEINPUT)) {
					// Runs at every pass, including idle polls, so a vault left from a rejected
					// passcode is removed before a new one is created.
					if (PrivateDataVault
							.vaultExists(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID)) {
						PrivateDataVault
								.deleteVault(MAF_INTERNAL_LOGON_MANAGER_VAULT_ID);
					}

					final String pwd = logonContext
							.getLogonField("GENERAL_VAULT_PASSWORD")
							.getStrValue();
					// wait until the user has given a passcode that was not tried yet
					if (TextUtils.isEmpty(pwd) || pwd.equals(triedPwd)) {
						SystemClock.sleep(100);
						continue;
					}
					// Remembering the last value means a rejected passcode, say "1234", is not
					// retried; the loop sleeps until the field holds a different value.
					triedPwd = pwd;

					createAndInitVault(
							(LogonManagerContext) logonContext, pwd);
					dataVault.unlock(pwd,
							MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);

					try {
						// A DataVaultException from this call or from the lock and unlock below is
						// treated as a policy violation: the error code is stored on the context
						// and the user is asked again.
						dataVault
								.setPasswordPolicy(ODPAppSettings
										.getPasswordPolicy());
						dataVault.lock();
						dataVault.unlock(pwd,
								MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
						logonContext.persistConfig();

						// Cleared in the shared map directly, so every context built from
						// supFields sees empty values.
						supFields.get("ENDPOINTPASSWORD").setValue("");
						supFields.get("ENDPOINTUSER").setValue("");
						supFields.get("GENERAL_VAULT_PASSWORD").setValue("");

						logonContext.setLogonProcess(tempProcess);
						// Cancels the pending timeout so it cannot log out a user who has
						// finished.
						timeOutHandler.removeCallbacks(timeOutRunnable);
						((LogonManagerContext) logonContext)
								.setLastException("");
						logonListener.onLogonFinished(logonContext);
					} catch (DataVaultException e) {
						((LogonManagerContext) logonContext)
								.setLastException(Integer.toString(e
										.getErrorCode()));
						logonListener.onPolicyViolation();
						MAFLogger.w(LOG_TAG, "Password policy has been violated!");
						logonListener.onIsPasswordInput();
					} catch (ODPException e) {
						MAFLogger.e(LOG_TAG, e.getMessage(), e);
					}
				}
				try {
					// Runs after the loop ends, whether it ended through success or through the
					// timeout.
					ODPClientConnection.getInstance().startClient();

				} catch (final ODPException e) {
					MAFLogger.e(LOG_TAG, e.getMessage(), e);
				}

				break;
			case FAILURE:
				MAFLogger.i(LOG_TAG, "Calling onLogonFailed with " + message
						+ ", " + errorcode);
				// The integer code is turned into a string and used both as the listener's error
				// code and as the exception's code.
				logonListener.onLogonFailed(logonContext, "" + errorcode,
						new LogonManagerException("" + errorcode, message));
				break;
			default:
				MAFLogger.w(LOG_TAG, "Unknown registration result: " + state);
				break;
			}
			return null;
		}
	}

	/**
	 * Sets the flag, enables HTTPS and installs a new ODPCertificate, so server trust decisions go
	 * to the current LogonContextListener. Each call replaces the previous challenge listener.
	 */
	private static void httpsProcedure() throws MessagingClientException,
			ODPException {
		isHttpsConnection = true;
		MAFLogger.i(LOG_TAG, "HTTPS logon procedure started");
		ODPUserManager.enableHTTPS(true);
		ODPCertificate odpCertificateListener = new ODPCertificate();
		ODPClientConnection.getInstance().setODPCertificateChallengeListener(
				odpCertificateListener);
	}
}
