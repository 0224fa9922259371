/*
 * Holds the state of one logon flow: the current process step, logon fields keyed by id, a wipe
 * flag, and a private data vault that stores the endpoint URL, user and password under fixed keys.
 * Endpoint values are first staged as char arrays through the temp setters; persistConfig then
 * writes them into the vault and blanks the staging arrays and selected fields. Each vault read or
 * write needs a vault attached through setDataVault; a locked vault is unlocked with the
 * GENERAL_VAULT_PASSWORD field and a fixed salt, and an IllegalAccessError is thrown if it stays
 * locked. Default values, last exception code, timeout clock, HTTPS flag and the staged arrays are
 * static, so all instances share them.
 */
package com.sap.maf.tools.logon.logonmanager;

import android.os.Bundle;

import com.sap.maf.tools.logon.logonapi.LogonContext;
import com.sap.maf.tools.logon.logonapi.LogonField;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.PrivateDataVault;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class LogonManagerContext implements LogonContext {
	
	/**
	 * Null until setDataVault is called; while null, isUserLoggedOn returns false and every vault
	 * accessor throws IllegalAccessError.
	 */
	private PrivateDataVault dataVault;
	
	private LogonProcessEnum logonProcess = null;
	
	private boolean wipeRegistration = false;
	
	/**
	 * Replaced outright by the first constructor and by setLogonFields, but filled by copying in
	 * the reference-context constructor.
	 */
	private Map<String, LogonField> logonFields = new HashMap<String, LogonField>();
	
	/**
	 * Keys under which the endpoint values live in the vault; changing one means values already
	 * stored under the old key are no longer read.
	 */
	private static final String VAULT_VARIABLE_ID_ENDPOINTPASSWORD = "VAULT_VARIABLE_ID_ENDPOINTPASSWORD";
	private static final String VAULT_VARIABLE_ID_ENDPOINTURL = "VAULT_VARIABLE_ID_ENDPOINTURL";
	private static final String VAULT_VARIABLE_ID_ENDPOINTUSER = "VAULT_VARIABLE_ID_ENDPOINTUSER";

	/**
	 * Starting at Long.MAX_VALUE makes the elapsed time in stopVaultTimeOut negative, so no
	 * timeout is reported before startVaultTimeOut runs.
	 */
	private static long timeoutStartedAt = Long.MAX_VALUE;
	private static boolean isHttpsConnection = true;
	
	/**
	 * Static, so a default set through any context is seen by every context.
	 */
	private static Map<String, String> defaultValues = new HashMap<String, String>();
	/**
	 * Starts as "0" and holds whatever code was last passed to setLastException.
	 */
	private static String lastDVExceptionCode = "0";
	
	/**
	 * Long.MAX_VALUE means no elapsed time can exceed it, so the timeout never fires until
	 * setVaultTimeOut is called.
	 */
	private static long timeOutInterval = Long.MAX_VALUE;
	
	private LogonContext.AfariaStatusEnum afariaState;
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getDefaultValues()
	 */
	@Override
	public Map<String, String> getDefaultValues() {
		// Returns the shared map itself, so changes made by the caller affect every instance.
		return defaultValues;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setDefaultValue(java.lang.String, java.lang.String)
	 */
	@Override
	public void setDefaultValue(String key, String value) {
		defaultValues.put(key, value);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getLastException()
	 */
	@Override
	public String getLastException() {
		return lastDVExceptionCode;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setLastException(java.lang.String)
	 */
	@Override
	public void setLastException(String lastException) {
		lastDVExceptionCode = lastException;
	}
	
	/**
	 * The temp setters keep the caller's array reference, so the blanking in clearTemp also
	 * overwrites the caller's array.
	 */
	private static char[] tempEndPointUrl;
	private static char[] tempEndPointUser;
	private static char[] tempEndPointPassword;
	
	
	/**
	 * Each array is overwritten with spaces before its reference is dropped so the characters do
	 * not stay in memory; all three must be staged, as Arrays.fill throws NullPointerException on
	 * null.
	 */
	private void clearTemp() {
		Arrays.fill(tempEndPointUrl, ' ');
		tempEndPointUrl = null;
		Arrays.fill(tempEndPointUser, ' ');
		tempEndPointUser = null;
		Arrays.fill(tempEndPointPassword, ' ');
		tempEndPointPassword = null;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#persistConfig()
	 */
	@Override
	public void persistConfig() {
		// The three values reach the vault before anything is cleared; if no vault is attached or
		// it stays locked, the setter throws and the staged values are left intact.
		setEndPointUser(getTempEndPointUser());
		setEndPointUrl(getTempEndPointUrl());
		setEndPointPassword(getTempEndPointPassword());

		
		// After this the temp getters throw NullPointerException, because new String on a null
		// char array fails, until values are staged again.
		clearTemp();
		// The three entries must exist in the map, since get returns null for a missing id.
		logonFields.get("ENDPOINTPASSWORD").setValue("");
		logonFields.get("ENDPOINTUSER").setValue("");
		logonFields.get("GENERAL_VAULT_PASSWORD").setValue("");
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getTempEndPointUser()
	 */
	@Override
	public String getTempEndPointUser() {
		// Builds a fresh String from the staged array on each call.
		return new String(tempEndPointUser);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setTempEndPointUser(char[])
	 */
	@Override
	public void setTempEndPointUser(char[] tempEndPointUser) {
		// Stores the reference, not a copy; the array is shared by all instances.
		LogonManagerContext.tempEndPointUser = tempEndPointUser;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getTempEndPointPassword()
	 */
	@Override
	public String getTempEndPointPassword() {
		return new String(tempEndPointPassword);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setTempEndPointPassword(char[])
	 */
	@Override
	public void setTempEndPointPassword(char[] tempEndPointPassword) {
		LogonManagerContext.tempEndPointPassword = tempEndPointPassword;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getTempEndPointUrl()
	 */
	@Override
	public String getTempEndPointUrl() {
		return new String(tempEndPointUrl);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setTempEndPointUrl(char[])
	 */
	@Override
	public void setTempEndPointUrl(char[] applicationEndPoint) {
		LogonManagerContext.tempEndPointUrl = applicationEndPoint;
	}
	
	/**
	 * Uses the given map directly, so later changes made by the caller show up here.
	 */
	public LogonManagerContext(LogonProcessEnum logonProcess, Map<String, LogonField> logonFields) {
		super();
		this.logonProcess = logonProcess;
		this.logonFields = logonFields;
	}

	/**
	 * Copies only process, wipe flag and field entries; the vault stays null and the Afaria state
	 * and manual-selection flag keep their defaults.
	 */
	public LogonManagerContext(LogonContext referenceContext) {
		super();
		this.logonProcess = referenceContext.getLogonProcess();
		this.wipeRegistration = referenceContext.getWipeRegistration();
		logonFields.putAll(referenceContext.getLogonFields());
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#isUserLoggedOn()
	 */
	@Override
	public boolean isUserLoggedOn() {
		// Unlike the accessors, makes no unlock attempt; a vault that is attached but locked
		// counts as logged off.
		return dataVault != null && !dataVault.isLocked();
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getWipeRegistration()
	 */
	@Override
	public boolean getWipeRegistration() {
		return wipeRegistration;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setWipeRegistration(boolean)
	 */
	@Override
	public void setWipeRegistration(boolean wipeRegistration) {
		this.wipeRegistration = wipeRegistration;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getLogonProcess()
	 */
	@Override
	public LogonProcessEnum getLogonProcess() {
		return logonProcess;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setLogonProcess(com.sap.maf.tools.logon.logonapi.LogonContext.LogonProcessEnum)
	 */
	@Override
	public void setLogonProcess(LogonProcessEnum logonProcess) {
		this.logonProcess = logonProcess;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getLogonField(java.lang.String)
	 */
	@Override
	public LogonField getLogonField(String id) {
		// Returns null for an unknown id; if the map itself is null, the NullPointerException is
		// logged with the id and null is returned.
		LogonField field = null;
		try {
			field = logonFields.get(id);
		} catch (NullPointerException ne) {
			MAFLogger.e("LogonManagerContext", "id: " + id);
		}
		return field;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getLogonFields()
	 */
	@Override
	public Map<String, LogonField> getLogonFields() {
		return logonFields;
	}

	/**
	 * @param logonFields the logonFields to set
	 */
	public void setLogonFields(Map<String, LogonField> logonFields) {
		this.logonFields = logonFields;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getEndPointUrl()
	 */
	@Override
	public String getEndPointUrl() {
		if (dataVault == null) {
			throw new IllegalAccessError("EndPointUrl is not accessible. User might not logged in");
		}
		
		if (dataVault.isLocked()) {
			// Needs the GENERAL_VAULT_PASSWORD field to be present; whether unlock worked is found
			// only by checking isLocked again.
			dataVault.unlock(this.getLogonField("GENERAL_VAULT_PASSWORD").getStrValue(),"MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT");
			if(dataVault.isLocked())
				throw new IllegalAccessError("EndPointUrl is not accessible. User might not logged in");
		}
		return dataVault.getString(VAULT_VARIABLE_ID_ENDPOINTURL);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getEndPointUser()
	 */
	@Override
	public String getEndPointUser() {
		// Same null check and unlock-then-recheck sequence as getEndPointUrl.
		if (dataVault == null) {
			throw new IllegalAccessError("EndPointUser is not accessible. User might not logged in");
		}
		
		if (dataVault.isLocked()) {
			dataVault.unlock(this.getLogonField("GENERAL_VAULT_PASSWORD").getStrValue(),"MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT");
			if(dataVault.isLocked())
				throw new IllegalAccessError("EndPointUser is not accessible. User might not logged in");
		}

		return dataVault.getString(VAULT_VARIABLE_ID_ENDPOINTUSER);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getEndPointPassword()
	 */
	@Override
	public String getEndPointPassword() {
		// Same null check and unlock-then-recheck sequence as getEndPointUrl.
		if (dataVault == null) {
			throw new IllegalAccessError("EndPointPassword is not accessible. User might not logged in");
		}
		
		if (dataVault.isLocked()) {
			dataVault.unlock(this.getLogonField("GENERAL_VAULT_PASSWORD").getStrValue(),"MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT");
			if(dataVault.isLocked())
				throw new IllegalAccessError("EndPointPassword is not accessible. User might not logged in");
		}

		return dataVault.getString(VAULT_VARIABLE_ID_ENDPOINTPASSWORD);
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setEndPointUrl(java.lang.String)
	 */
	@Override
	public void setEndPointUrl(String endPointUrl) {
		// Writes follow the same guard: throw if no vault, unlock if locked, throw if still
		// locked.
		if (dataVault == null) {
			throw new IllegalAccessError("EndPointUrl can not be set. User might not logged in");
		}
		
		if (dataVault.isLocked()) {
			dataVault.unlock(this.getLogonField("GENERAL_VAULT_PASSWORD").getStrValue(),"MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT");
			if(dataVault.isLocked())
				throw new IllegalAccessError("EndPointUrl is not accessible. User might not logged in");
		}

		dataVault.setString(VAULT_VARIABLE_ID_ENDPOINTURL, endPointUrl);
	}

	/**
	 * Package-private; within this class it is called from persistConfig.
	 */
	void setEndPointUser(String endPointUser) {
		if (dataVault == null) {
			throw new IllegalAccessError("EndPointUser can not be set. User might not logged in");
		}
		
		if (dataVault.isLocked()) {
			dataVault.unlock(this.getLogonField("GENERAL_VAULT_PASSWORD").getStrValue(),"MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT");
			if(dataVault.isLocked())
				throw new IllegalAccessError("EndPointUser is not accessible. User might not logged in");
		}

		dataVault.setString(VAULT_VARIABLE_ID_ENDPOINTUSER, endPointUser);
	}
	
	void setEndPointPassword(String endPointPassword) {
		if (dataVault == null) {
			throw new IllegalAccessError("EndPointPassword can not be set. User might not logged in");
		}
		
		if (dataVault.isLocked()) {
			dataVault.unlock(this.getLogonField("GENERAL_VAULT_PASSWORD").getStrValue(),"MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT");
			if(dataVault.isLocked())
				throw new IllegalAccessError("EndPointPassword is not accessible. User might not logged in");
		}
		
		dataVault.setString(VAULT_VARIABLE_ID_ENDPOINTPASSWORD, endPointPassword);
	}
	
	/**
	 * Only checks that a vault is attached and throws otherwise; the password argument is not
	 * used.
	 */
	void setVaultPassword(String vaultPassword) {
		if (dataVault == null) {
			throw new IllegalAccessError("VaultPassword can not be set.");
		}
	}
	
	PrivateDataVault getDataVault() {
		return dataVault;
	}
	
	void setDataVault(PrivateDataVault dataVault) {
		this.dataVault = dataVault;
	}
	
	/**
	 * Returns true only when the vault is already unlocked; it makes no unlock attempt, and a null
	 * vault throws NullPointerException.
	 */
	boolean unlockVault() {
		if (!dataVault.isLocked()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Locking an already locked vault is skipped, so repeated calls do nothing; needs a non-null
	 * vault.
	 */
	void lockVault(){
		if (!dataVault.isLocked()) {
			dataVault.lock();
		}
	}
	
	@Override
	public Bundle toBundle() {
		return null;
	}	
			
	
	@Override
	public void setBundle(Bundle bundle) {
	}


	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setAfariaState(com.sap.maf.tools.logon.logonapi.LogonContext.AfariaStatusEnum)
	 */
	@Override
	public void setAfariaState(LogonContext.AfariaStatusEnum afariaState) {
		this.afariaState = afariaState;
	}

	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#getAfariaState()
	 */
	@Override
	public AfariaStatusEnum getAfariaState() {
		return afariaState;
	}

	/**
	 * Per-instance flag, false unless set.
	 */
	private boolean isManualLogonSelectionAllowed = false;
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#isManualLogonSelectionAllowed()
	 */
	@Override
	public boolean isManualLogonSelectionAllowed() {
		return isManualLogonSelectionAllowed;
	}
	
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setManualLogonSelectionAllowed(boolean)
	 */
	@Override
	public void setManualLogonSelectionAllowed(boolean isManualLogonSelectionAllowed) {
		this.isManualLogonSelectionAllowed = isManualLogonSelectionAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#startVaultTimeOut()
	 */
	@Override
	public void startVaultTimeOut() {
		// The start time is static, so starting the clock on one context restarts it for all.
		timeoutStartedAt = System.currentTimeMillis();
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#stopVaultTimeOut()
	 */
	@Override
	public boolean stopVaultTimeOut() {
		// Example: an interval of 300000 ms, started at time T and checked at T+400000, gives
		// 400000 > 300000, so the timeout branch runs and true is returned.
		long currentElapsedTime = System.currentTimeMillis()-timeoutStartedAt;
		if (currentElapsedTime > timeOutInterval) {
			// Timeout elapsed: force a logout if the vault password has expired meanwhile, then lock the vault
			try {
				// The expiration period is computed in long milliseconds; 30 days give 2,592,000,000.
				if ((LogonManager.getVault().getPasswordPolicy().getExpirationDays()*24L*60*60*1000 <= currentElapsedTime) 
						&& (LogonManager.getVault().getPasswordPolicy().getExpirationDays() != 0)) {
					// An expiration of 0 days means no expiry, so only the lock below applies.
					this.setLogonProcess(LogonProcessEnum.SUP_LOGOUT);
				}
			}	catch(DataVaultException dve1) {
				// If the password policy cannot be read, a logout is forced rather than assuming
				// the password is still valid.
				this.setLogonProcess(LogonProcessEnum.SUP_LOGOUT);
			}	catch(LogonManager.LogonManagerException le) {
				this.setLogonProcess(LogonProcessEnum.SUP_LOGOUT);
			}
			// The vault is locked whether or not a logout was set; true tells the caller the
			// timeout passed.
			lockVault();
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setVaultTimeOut(int)
	 */
	@Override
	public void setVaultTimeOut(int seconds) {
		// Converts seconds to milliseconds in int arithmetic before widening, for example 300
		// becomes 300000.
		timeOutInterval = seconds*1000;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.maf.tools.logon.logonapi.LogonContext#setDVPassword(java.lang.String)
	 */
	@Override
	public void setDVPassword(String dvPass) {
		// Delegates to setVaultPassword, which only checks that a vault is attached.
		setVaultPassword(dvPass);
	}

	@Override
	public void setHttpsConnection(boolean isHttps) {
		// Static, so the setting applies to all contexts.
		isHttpsConnection = isHttps;
	}

	@Override
	public boolean getHttpsConnection() {
		return isHttpsConnection;
	}
	
	@Override
	public void setDataInVault(String key, String value) throws IllegalAccessException {
		if (dataVault == null) {
			throw new IllegalAccessError("DataVault is locked.");
		}
		
		if (dataVault.isLocked()) {
			dataVault.unlock(this.getLogonField("GENERAL_VAULT_PASSWORD").getStrValue(),"MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT");
			if(dataVault.isLocked())
				throw new IllegalAccessError("DataVault is locked.");
		}
		
		// Stores the string's bytes in the platform default charset; a null value throws
		// NullPointerException before anything is written.
		dataVault.setValue(key, value.getBytes());
	}
	
	@Override
	public String getDataFromVault(String key) throws IllegalAccessException {
	  String value = null;	
      
	  if (dataVault == null) {
			throw new IllegalAccessError("DataVault is locked.");
		}
		
		if (dataVault.isLocked()) {
			dataVault.unlock(this.getLogonField("GENERAL_VAULT_PASSWORD").getStrValue(),"MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT");
			if(dataVault.isLocked())
				throw new IllegalAccessError("DataVault is locked.");
		}
		
		// Reads the value twice, once for the null check and once to decode it as UTF-8; decoding
		// errors are swallowed, leaving value null.
		if (dataVault.getValue(key) != null) {
			try {
				value = new String(dataVault.getValue(key), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			} catch (DataVaultException e) {}
		}
		
		// Null when the key has no entry or decoding failed.
		return value;
	}
}
