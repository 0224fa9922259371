package com.sap.maf.tools.logon.logonapi;

import android.os.Bundle;

import java.util.Map;

/**
 * Context of the current state of the SAP Logon Framework. <br/>
 * 
 */
public interface LogonContext {
	
	/**
	 * Same value as basicAutoSecurityConfigName, so a stored security config of "BASIC" cannot
	 * tell manual from automatic basic logon.
	 */
	public final static String basicManualSecurityConfigName = "BASIC";

	/**
	 * Equal to basicManualSecurityConfigName; compare against the logon process, not this string,
	 * to tell the two apart.
	 */
	public final static String basicAutoSecurityConfigName = "BASIC";

	public final static String ssoSecurityConfigName = "SSO";

	public final static String certificateSecurityConfigName = "X509";

	/**
	 * Kept as a String, like the other settings values, not as an int port.
	 */
	public final static String defaultPortNumber = "5001";

	public final static String defaultFarmID = "0";

	/**
	 * Interface fields are implicitly static final, so this is always null and cannot be updated
	 * at runtime.
	 */
	public final static String lastDVExceptionCode = null;

	/**
	 * These are key names. Several values differ from their constant names: SUP_SECURITYCONFIG is
	 * "SECURITYCONFIG", not "SUP_SECURITYCONFIG". Anything stored under these keys depends on the
	 * string value, so renaming a value orphans earlier data.
	 */
	public static final String SUP_SERVER_URL = "SUP_SERVER_URL";
	public static final String SUP_SERVER_PORT = "SUP_SERVER_PORT";
	public static final String SUP_SERVER_FARMID = "SUP_SERVER_FARMID";
	public static final String SUP_SECURITYCONFIG = "SECURITYCONFIG";
	public static final String SUP_USERNAME = "USERNAME";
	public static final String SUP_ENDPOINTUSER = "ENDPOINTUSER";
	public static final String SUP_ENDPOINTPASSWORD = "ENDPOINTPASSWORD";
	public static final String SUP_ACTIVATIONCODE = "ACTIVATIONCODE";
	public static final String SUP_DATAVAULT_PASSWORD_INPUT = "SUP_DATAVAULT_PASSWORD_INPUT";
	public static final String SUP_GENERAL_VAULT_PASSWORD = "GENERAL_VAULT_PASSWORD";

	/**
	 * Set of fields that can be samples in the MAF Logon Framework.
	 */
	public Map<String, LogonField> getLogonFields();

	/**
	 * Get the logon field.
	 * 
	 * @param name
	 * @return the LogonField or null if name not known.
	 */
	public LogonField getLogonField(String name);

	/**
	 * value of the data item is persisted in the DataVault, a related Exception will be thrown.
	 * 
	 * @param fieldId
	 * @return the persisted value of the field or throws an excetpion if in case of a not Available.
	 * @throws IllegalAccessException
	 *             case of temporary unavailability, e.g. in case the datavault is locked
	 */
	public String getDataFromVault(String fieldId) throws IllegalAccessException;

	/**
	 * Stores the given data for the field in the DataVault.
	 * 
	 * @param fieldId
	 * @param data
	 */
	public void setDataInVault(String fieldId, String data) throws IllegalAccessException;

	/**
	 * Gets the SUP endpoint URL defined.
	 * 
	 * @return
	 */
	public String getEndPointUrl();

	/**
	 * Updates the SUP endpoint URL to the given value.
	 * 
	 * @param value
	 */
	public void setEndPointUrl(String value);

	/**
	 * Gets the TEMP SUP endpoint URL value.
	 * 
	 * @return
	 */
	public String getTempEndPointUrl();

	/**
	 * Updates the TEMP SUP endpoint URL to the given value.
	 * 
	 * @param updatedValue
	 */
	public void setTempEndPointUrl(char[] updatedValue);

	/**
	 * Gets the endpoint registered user
	 * 
	 * @return
	 */
	public String getEndPointUser();

	/**
	 * Gets the TEMP endpoint registered user
	 * 
	 * @return
	 */
	public String getTempEndPointUser();

	/**
	 * Updates the TEMP SUP endpoint registered user
	 * 
	 * @param updatedValue
	 */
	public void setTempEndPointUser(char[] updatedValue);

	/**
	 * Gets the endpoint password for the registered user.
	 * 
	 * @return
	 */
	public String getEndPointPassword();

	/**
	 * Gets the TEMP endpoint password
	 * 
	 * @return
	 */
	public String getTempEndPointPassword();

	/**
	 * Updates the TEMP SUP endpoint password
	 * 
	 * @param updatedValue
	 */
	public void setTempEndPointPassword(char[] updatedValue);

	/**
	 * Gets the AfariaState Changed.
	 * 
	 * @return Updated Afaria State
	 */
	public AfariaStatusEnum getAfariaState();

	/**
	 * Updates the AfariaState Changed.
	 * 
	 * @param afariaState
	 */
	public void setAfariaState(AfariaStatusEnum afariaState);

	/**
	 * Check if user is already logged on.
	 * 
	 * @return
	 */
	public boolean isUserLoggedOn();

	/**
	 * Returns the logon process to follow
	 * 
	 * @return
	 */
	public LogonProcessEnum getLogonProcess();

	/**
	 * Replaces the old endpoint definition with the changed one
	 */
	public void persistConfig();

	/**
	 * Sets the Use HTTPS Connection.
	 * 
	 * @param httpsConnection
	 */
	public void setHttpsConnection(boolean httpsConnection);

	/**
	 * Returns Use HTTPS Connection value.
	 * 
	 * @return
	 */
	public boolean getHttpsConnection();

	/**
	 * Sets the default value to a LogonProperty
	 */
	public void setDefaultValue(String propertyId, String value);

	/**
	 * Gets the Map of default values
	 */
	public Map<String, String> getDefaultValues();

	/**
	 * Gets the Afaria On Logon Behavior for the Application
	 * 
	 * @return
	 */
	public boolean getWipeRegistration();

	/**
	 * Sets the Afaria Default On Logon Behavior for the Application
	 * 
	 * @param dropRegistration
	 */
	public void setWipeRegistration(boolean dropRegistration);

	/**
	 * Returns if the manual logon selection is allowed for the given application.
	 * 
	 * @return true, if user can select the manual logon form, false otherwise
	 */
	public boolean isManualLogonSelectionAllowed();

	/**
	 * Sets if the manual logon selection is allowed for the given application.
	 * 
	 * @param allowManualLogon
	 *            flag that inables or disables the manual logon selection
	 * 
	 */
	public void setManualLogonSelectionAllowed(boolean allowManualLogon);

	/**
	 * A SUP vault's password is set with the current user's credentials and opens the vault
	 * 
	 * @param iDVPassword
	 */
	public void setDVPassword(String iDVPassword);

	/**
	 * Exposes the Bundle information of the given context for use and update
	 */
	public void setBundle(Bundle updatedBundle);

	/**
	 * Exposes the Bundle information of the given context
	 * 
	 * @return Bundle
	 */
	public Bundle toBundle();

	/**
	 * Sets the number of seconds after which the vault timeout thread will inactivate the vault
	 * 
	 * @param seconds
	 *            timeout in seconds
	 */
	public void setVaultTimeOut(int seconds);

	/**
	 * start a vault timeout thread That will inactivate the vault after the specified number of seconds
	 * 
	 */
	public void startVaultTimeOut();

	/**
	 * stops the timeout thread
	 * 
	 * @returns true if stopped, false if it was not started
	 */
	public boolean stopVaultTimeOut();

	/**
	 * Updates the last exception that happend while in the Logon process
	 */
	public void setLastException(String updatedExceptionXmlString);

	/**
	 * Gets the last exception that occurred in the Logon process
	 */
	public String getLastException();

	/**
	 * Enum for the logon process to follow. <br>
	 * 
	 */
	public static enum LogonProcessEnum {
		/**
		 * Each position equals the constant's ordinal (0 to 14). Declaring the numbers explicitly
		 * lets getPosition stay stable if constants are reordered, but only if every new constant
		 * gets a unique number.
		 */
		SUP_USER_DEFINED_SUP_SETTINGS(0), // User is asked for the SUP Host, SUP Port, Username, PW SUP cluster farm name and his / her credentials
		SUP_BASIC_WITH_AUTOMATIC_USER_CREATION(1), // User is asked for his or her credentials only and connection to dynamically defined SUP / Afaria MI Server,
		SUP_SSO(2), // User form is invoked via a NetWeaver server for user identification and the SUP user is logged on to automatically at the end of such process using a passcode created on registration
		SUP_DATAVAULT(3), // User is asked for his or her passcode associated with the current device or single-user device
		OFFLINE_DATAVAULT(4), // User is asked for his or her passcode associated with the current user (per-user scenario) if a user has previously logged on to the application
		SUP_CERTIFICATE_USING_AFARIA(5), // The X509 certificate is used for authentication using the Afaria certificate store.
		SUP_LOGOUT(6), // Logged off.

		SUP_AFARIA_VAULT_ALWAYS_ON_USER_AUTOMATIC(7), // User PIN => Always on
		SUP_AFARIA_VAULT_ALWAYS_OFF_USER_AUTOMATIC(8), // User can decide => ALWAYS OFF
		SUP_AFARIA_VAULT_ALWAYS_OFF_USER_MANUAL(9), // User can decide => ALWAYS OFF | No automatic creation of user.
		SUP_AFARIA_VAULT_DEFAULT_ON_USER_AUTOMATIC(10), // User can decide => ON with default ON
		SUP_AFARIA_VAULT_DEFAULT_OFF_USER_AUTOMATIC(11), // User can decide => ON with default OFF
		SUP_USER_DEFINED_SUP_SETTINGS_MANUAL_LOGON_TYPE(12), // User is asked for the SUP Host, SUP Port, Username, PW, SUP cluster farm name and and manual logon type
		SUP_SSO_MANUAL_LOGON_TYPE(13), // User is asked for the SUP Host, SUP Port, SUP cluster farm name and and manual logon type
		SUP_PASSCODEINPUT(14); //User has to input a passcode

		private int position;

		private LogonProcessEnum(int pos) {
			position = pos;
		}

		/**
		 * Returns the declared number, which may differ from ordinal() if declaration order
		 * changes.
		 */
		public int getPosition() {
			return position;
		}
	};

	/**
	 * Sets the LogonProcessEnum to be used within the application
	 * 
	 * @param updatedPreference
	 */
	public void setLogonProcess(LogonProcessEnum updatedPreference);

	/**
	 * Enum for the LogonContext Keys of the Shared Preference. <br>
	 * This enum is used to map shared preference keys and android
	 * resource ids, which provide the value associated with the key. <br>
	 */
	static enum sharedPreferenceKeys {
		/**
		 * The trailing numbers are the ordinals. Inserting or reordering constants shifts every
		 * later ordinal, so add new keys only at the end.
		 */
		PREFERENCE_ID_SUPSERVERURL, // 0
		PREFERENCE_ID_SUPSERVERPORT, // 1
		PREFERENCE_ID_SUPSERVERFARMID, // 2
		PREFERENCE_ID_LOGONPROCESS, // 3
		PREFERENCE_ID_SECCONFIG, // 4
		PREFERENCE_ID_VAULTPOLICY, // 5
		PREFERENCE_ID_USERCREATIONPOLICY, // 6
		PREFERENCE_ID_AFARIAPROVISION, // 7
		PREFERENCE_ID_SUPSERVERHTTPSPORT, // 8
		PREFERENCE_ID_HTTPSSTATUS // 9
	}

	/**
	 * The lower-case names are the exact strings returned by name() and accepted by valueOf, for
	 * example "defaulton".
	 */
	static enum vaultPolicyEnum {
		alwayson, alwaysoff, defaulton, defaultoff
	}

	static enum userCreationPolicyEnum {
		manual, automatic
	}

	/**
	 * The leading zeros in 00 to 07 make those literals octal. Octal and decimal agree for 0 to 7,
	 * but 08 or 09 would not compile, so 8 and 9 are written without the zero.
	 */
	enum AfariaStatusEnum {
		/** Complete provison when Afaria URL AND data are present **/
		kAfariaStatusProvisionComplete(00),
		/** Partial Provison - Numbers are according to AfariaClient enumeration **/
		kAfariaStatusProvisionedPartially(01),
		/** Partial Provison; Some data missing **/
		kAfariaStatusProvisionDataNotAvailable(02),
		/** Provison is on it's way **/
		kAfariaStatusProvisionRequestedFromAfaria(03),
		/** Afaria not available on Device **/
		kAfariaStatusProvisionAfariaNotInstalled(04),
		/** Provison failed as URL NOT from Afaria **/
		kAfariaStatusProvisionUrlNotFromAfaria(05),
		/** Provison failed as DataVault Locked **/
		kAfariaStatusProvisionDataVaultLocked(06),
		/** Provison Unexpected Error **/
		kAfariaStatusProvisionUnexpectedError(07),
		/** Format Error **/
		kAfariaStatusProvisionFormatError(8),
		/** Settings provisioning not implemented **/
		kAfariaStatusSettingsProvisioningNotImplemented(9);

		/**
		 * Matches the ordinal for every constant declared here, 0 through 9.
		 */
		private int position;

		private AfariaStatusEnum(int pos) {
			position = pos;
		}

		public int getPosition() {
			return position;
		}
	}

	/**
	 * Renaming this file name makes previously saved preferences unreachable.
	 */
	static final String PREFERENCE_FILE_NAME = "MAP_PREFERENCE_FILE";

}
