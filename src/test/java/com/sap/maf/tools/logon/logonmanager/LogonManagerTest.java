/*
 * Exercises the static logon manager with the real messaging client and data vault under
 * Robolectric. Each flow calls init, fills a logon context's fields and resolves it
 * asynchronously, then waits on a listener's latch, because the result arrives on another thread.
 * manualLogon aims a manual registration at a local port where nothing listens, so registration
 * fails after the connection settings are stored. The passcode test then calls the captured
 * registration listener itself to replay a server success. unlockedVaultContext creates a fresh
 * vault and resolves the vault logon that opens it.
 */
package com.sap.maf.tools.logon.logonmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sap.maf.tools.logon.logonapi.LogonContext;
import com.sap.maf.tools.logon.logonapi.LogonContext.AfariaStatusEnum;
import com.sap.maf.tools.logon.logonapi.LogonContext.LogonProcessEnum;
import com.sap.maf.tools.logon.logonapi.LogonContextListener;
import com.sap.maf.tools.logon.logonapi.LogonField;
import com.sybase.mo.MessagingClientLib;
import com.sybase.mobile.lib.client.ODPClientConnection;
import com.sybase.mobile.lib.client.ODPClientListeners.IODPConfigurationChangeListener;
import com.sybase.mobile.lib.client.ODPClientListeners.IODPUserRegistrationListener;
import com.sybase.mobile.lib.client.ODPClientListeners.IODPUserRegistrationListener.State;
import com.sybase.mobile.lib.client.ODPUserManager;
import com.sybase.persistence.DataVault.DVPasswordPolicy;
import com.sybase.persistence.PrivateDataVault;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LogonManagerTest {

	/** Collects the listener's answer; the registration reports from its own thread. */
	public static class Listener implements LogonContextListener {
		/**
		 * A count of one: whichever of finished, failed or canceled comes first releases the
		 * waiting test, and later countDown calls have no effect.
		 */
		public final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Null until onLogonFailed runs; the test reads it only after await returns, and the
		 * countDown before it makes the write visible to the reading thread.
		 */
		public String failure;
		/**
		 * Volatile so that the polling loop in the passcode test sees each increment made on
		 * another thread.
		 */
		public volatile int violations;

		public void onLogonFinished(LogonContext c) { done.countDown(); }
		public void onLogonFailed(LogonContext c, String code, Throwable e) { failure = code; done.countDown(); }
		public void onLogonCanceled(LogonContext c) { done.countDown(); }
		public void onLogonContextUpdated(LogonContext c) { }
		public boolean onIsServerTrusted(LogonContext c, String chain) { return false; }
		public boolean onIsServerTrusted(LogonContext c, HashMap<String, String> info) { return false; }
		public boolean onIsPasswordInput() { return false; }
		public void onPolicyViolation() { violations++; }
		public void onPasswordGiven() { }
	}

	/**
	 * A logon context whose vault (id, password "Vault123", with the policy given) the logon
	 * manager has unlocked. A registered user with a vault gets such a context from
	 * getLogonContext, and the vault password dialog resolves it.
	 */
	public static LogonContext unlockedVaultContext(Application app, String id, DVPasswordPolicy policy) {
		PrivateDataVault.init(app);
		// A vault left with this id by an earlier run is removed, so the vault is created anew
		// with the known password and the given policy.
		if (PrivateDataVault.vaultExists(id)) {
			PrivateDataVault.deleteVault(id);
		}
		// The vault uses the salt constant that LogonManager exposes for its own vault.
		PrivateDataVault.createVault(id, "Vault123", LogonManager.MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT).setPasswordPolicy(policy);
		try {
			LogonManager.init(app, id);
			LogonContext lc = LogonManager.getLogonContext(null);
			// The vault process makes this resolve only unlock the vault, using the password set
			// on the field below.
			lc.setLogonProcess(LogonProcessEnum.SUP_DATAVAULT);
			lc.setHttpsConnection(false);
			lc.getLogonField("GENERAL_VAULT_PASSWORD").setValue("Vault123");
			Listener listener = new Listener();
			LogonManager.resolveLogonContextAsync(lc, listener);
			// The wait is bounded at 60 seconds, so a callback that never comes fails the
			// assertion instead of hanging the run.
			assertTrue(listener.done.await(60, TimeUnit.SECONDS));
			assertNull(listener.failure);
			return lc;
		} catch (Exception e) {
			// Any exception becomes an AssertionError, so the helper declares no checked
			// exception.
			throw new AssertionError(e);
		}
	}

	/** A manual logon as anna on a free port, where no messaging server listens. */
	private static LogonContext manualLogon(int port, Listener listener) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the messaging client starts only with free storage, which the host reports as none
		ShadowStatFs.registerStats("/", 1000, 500, 500);
		LogonManager.init(app, "LogonManagerTest");
		// a client that an earlier logon left running would report its own state to this registration
		ODPClientConnection.getInstance().stopClient();
		LogonContext lc = LogonManager.getLogonContext(app);
		// These checks fix the defaults of a fresh context: user-defined settings, the
		// not-installed status, registration wipe on, and a port field typed as a decimal number.
		assertEquals(LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS, lc.getLogonProcess());
		assertEquals(AfariaStatusEnum.kAfariaStatusProvisionAfariaNotInstalled, lc.getAfariaState());
		assertTrue(lc.getWipeRegistration());
		assertEquals(LogonField.FieldTypeEnum.NUMBER_DECIMAL, lc.getLogonField("SUP_SERVER_PORT").getType());

		// The loopback address plus a free port mean the client's connection attempt finds nothing
		// listening.
		lc.getLogonField("SUP_SERVER_URL").setValue("127.0.0.1");
		lc.getLogonField("SUP_SERVER_PORT").setValue(Integer.toString(port));
		lc.getLogonField("SUP_SERVER_FARMID").setValue("0");
		lc.getLogonField("USERNAME").setValue("anna");
		lc.getLogonField("ACTIVATIONCODE").setValue("123");
		lc.getLogonField("ENDPOINTUSER").setValue("anna");
		lc.getLogonField("ENDPOINTPASSWORD").setValue("pw");
		lc.getLogonField("GENERAL_VAULT_PASSWORD").setValue("Vault123");
		lc.setHttpsConnection(false);
		LogonManager.resolveLogonContextAsync(lc, listener);
		assertTrue(listener.done.await(60, TimeUnit.SECONDS));
		// no messaging server listens there, so the registration fails
		assertEquals("552", listener.failure);
		// The context is returned after the failed registration, and its fields still hold the
		// values set here for the caller's next steps.
		return lc;
	}

	private static int freePort() throws Exception {
		// Binding port 0 makes the system pick an unused port; closing the socket at once leaves
		// nothing listening on it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		return port;
	}

	@Test
	public void manualLogonStoresConnectionProfileInClientConfig() throws Exception {
		int port = freePort();
		manualLogon(port, new Listener());

		// the profile is kept
		ODPClientConnection client = ODPClientConnection.getInstance();
		assertEquals("127.0.0.1", client.getConfigProperty(1));
		// The port was set on the field as text but comes back as an Integer equal to port, so it
		// is converted before it is stored.
		assertEquals(port, client.getConfigProperty(2));
		assertEquals("0", client.getConfigProperty(3));
		assertEquals("anna", client.getConfigProperty(10001));
		assertEquals("123", client.getConfigProperty(10002));
	}

	@Test
	public void passcodeInputAfterRegistrationWaitsForAPasscodeNotTriedYet() throws Exception {
		Listener listener = new Listener();
		LogonContext lc = manualLogon(freePort(), listener);
		MessagingClientLib client = MessagingClientLib.getInstance();
		// With the policy on and a minimum length of 8, the 7-character value set below breaks it
		// and the 8-character one meets it.
		client.setConfigProperty(IODPConfigurationChangeListener.PWDPOLICY_ENABLED, true);
		client.setConfigProperty(IODPConfigurationChangeListener.PWDPOLICY_LENGTH, 8);
		// Reflection fetches the registration listener that the user manager holds, so the test
		// can report a registration success itself without a server.
		Field registration = ODPUserManager.class.getDeclaredField("registrationListener");
		registration.setAccessible(true);
		final IODPUserRegistrationListener registered = (IODPUserRegistrationListener) registration.get(ODPUserManager.getInstance());
		try {
			// the server accepts the registration while the field holds a passcode too short for the policy
			lc.getLogonField("GENERAL_VAULT_PASSWORD").setValue("Vault12");
			// The success callback runs on its own thread because it waits for a passcode that
			// meets the policy; the test thread has to stay free to supply one.
			Thread passcodeInput = new Thread(() -> registered.onAsyncRegistrationResult(State.SUCCESS, 0, ""));
			passcodeInput.start();
			// Polls until the first violation is reported, which shows the callback has checked
			// the short passcode and is now waiting.
			while (listener.violations == 0) {
				Thread.sleep(10);
			}
			// the user takes a while to type a new passcode
			Thread.sleep(500);
			// The new valid passcode lets the waiting callback finish; violations must stay 1, so
			// the short passcode is not reported again while the callback waits.
			lc.getLogonField("GENERAL_VAULT_PASSWORD").setValue("Vault123");
			passcodeInput.join(60000);
			assertFalse(passcodeInput.isAlive());
			assertEquals(1, listener.violations);
			// The process remains the user-defined one; the replayed success does not switch it to
			// the vault process.
			assertEquals(LogonProcessEnum.SUP_USER_DEFINED_SUP_SETTINGS, lc.getLogonProcess());
		} finally {
			// Runs even when an assertion fails: the policy flag is switched back and this test's
			// vault is deleted, because the client and the vault store outlive the test.
			client.setConfigProperty(IODPConfigurationChangeListener.PWDPOLICY_ENABLED, false);
			if (PrivateDataVault.vaultExists("LogonManagerTest")) {
				PrivateDataVault.deleteVault("LogonManagerTest");
			}
		}
	}

	@Test
	public void contextKeepsFieldDataInVaultAndTimeoutLocksWithoutLogoutBeforeExpiry() throws Exception {
		DVPasswordPolicy policy = new DVPasswordPolicy();
		// An expiry 30 days ahead keeps the vault password valid, so the timeout below only locks
		// the vault.
		policy.setExpirationDays(30);
		LogonContext lc = unlockedVaultContext(RuntimeEnvironment.getApplication(), "ContextTest", policy);
		lc.setDataInVault("pin", "4711");
		assertEquals("4711", lc.getDataFromVault("pin"));

		// A timeout of 0 and a 5 ms sleep give the timer time to run before stopVaultTimeOut,
		// which then returns true.
		lc.setVaultTimeOut(0);
		lc.startVaultTimeOut();
		Thread.sleep(5);
		assertTrue(lc.stopVaultTimeOut());
		// The process stays the vault one while the vault is locked: the expired timeout locked it
		// without logging out.
		assertEquals(LogonProcessEnum.SUP_DATAVAULT, lc.getLogonProcess());
		assertTrue(PrivateDataVault.getVault("ContextTest").isLocked());
		PrivateDataVault.deleteVault("ContextTest");
	}
}
