/*
 * Tests the life of a PrivateDataVault: creating it, storing strings and bytes, locking and
 * unlocking with a password and salt, changing the password, the retry limit, the lock timeout and
 * the password policy. setUp initialises the vault with the Robolectric application before each
 * test, and tearDown releases PrivateVaultDatabase after it. Every test uses the same vault ID.
 */
package com.sybase.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivateDataVaultTest {

	private static final String ID = "app";
	private static final String SALT = "MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT";

	@Before
	public void setUp() {
		PrivateDataVault.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		PrivateVaultDatabase.release();
	}

	/**
	 * Checks both that a DataVaultException is thrown and that its error code matches.
	 */
	private static void assertFails(int code, ThrowingRunnable call) {
		assertEquals(code, assertThrows(DataVaultException.class, call).getErrorCode());
	}

	@Test
	public void vaultKeepsStringsAndValuesBehindItsPassword() {
		assertFalse(PrivateDataVault.vaultExists(ID));
		// A newly created vault is unlocked, so values can be stored at once.
		PrivateDataVault created = PrivateDataVault.createVault(ID, "secret1", SALT);
		created.setString("user", "jdoe");
		created.setValue("key", new byte[] { 1, 2, 3 });
		created.lock();
		assertTrue(PrivateDataVault.vaultExists(ID));

		// A vault fetched after lock reports itself locked until it is unlocked.
		PrivateDataVault vault = PrivateDataVault.getVault(ID);
		assertTrue(vault.isLocked());
		assertFails(DataVaultException.INVALID_PASSWORD, () -> vault.unlock("secret2", SALT));
		vault.unlock("secret1", SALT);
		assertEquals("jdoe", vault.getString("user"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, vault.getValue("key"));

		// Changing the password needs the old password and salt; afterwards the old password fails
		// and the stored data stays readable.
		vault.changePassword("secret1", SALT, "secret2", SALT);
		vault.lock();
		assertFails(DataVaultException.INVALID_PASSWORD, () -> vault.unlock("secret1", SALT));
		vault.unlock("secret2", SALT);
		assertEquals("jdoe", vault.getString("user"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, vault.getValue("key"));

		PrivateDataVault.deleteVault(ID);
		assertFalse(PrivateDataVault.vaultExists(ID));
	}

	@Test
	public void failedUnlocksInARowUpToTheRetryLimitDeleteTheVault() {
		PrivateDataVault vault = PrivateDataVault.createVault(ID, "secret1", SALT);
		// With a limit of 2, failures count in a row: fail (1), a success resets the count, fail
		// (1) keeps the vault, and fail (2) deletes it.
		vault.setRetryLimit(2);
		vault.lock();
		assertFails(DataVaultException.INVALID_PASSWORD, () -> vault.unlock("wrong", SALT));
		vault.unlock("secret1", SALT);
		vault.lock();
		assertFails(DataVaultException.INVALID_PASSWORD, () -> vault.unlock("wrong", SALT));
		assertTrue(PrivateDataVault.vaultExists(ID));
		assertFails(DataVaultException.INVALID_PASSWORD, () -> vault.unlock("wrong", SALT));
		assertFalse(PrivateDataVault.vaultExists(ID));
	}

	@Test
	public void lockTimeoutIsInSeconds() throws InterruptedException {
		PrivateDataVault vault = PrivateDataVault.createVault(ID, "secret1", SALT);
		// The timeout is in seconds: 1100 ms later the vault reports locked without any lock call.
		vault.setLockTimeout(1);
		assertFalse(vault.isLocked());
		Thread.sleep(1100);
		assertTrue(vault.isLocked());
	}

	@Test
	public void passwordPolicyRefusesPasswordsThatBreakIt() {
		// The vault is created with "abc" before any policy exists. The policy, applied later at
		// unlock, rejects it for being shorter than 6, and the vault stays locked.
		PrivateDataVault vault = PrivateDataVault.createVault(ID, "abc", SALT);
		DataVault.DVPasswordPolicy policy = new DataVault.DVPasswordPolicy();
		policy.setMinLength(6);
		policy.setHasDigits(true);
		vault.setPasswordPolicy(policy);
		assertFails(DataVaultException.PASSWORD_UNDER_MIN_LENGTH, () -> vault.unlock("abc", SALT));
		assertTrue(vault.isLocked());
		// "abcdef" meets the length but has no digit; "abcde1" meets both rules.
		assertFails(DataVaultException.PASSWORD_REQUIRES_DIGIT, () -> vault.changePassword("abc", SALT, "abcdef", SALT));
		vault.changePassword("abc", SALT, "abcde1", SALT);

		// an empty password as an input field gives it: the default password, allowed or not
		String empty = new String("");
		PrivateDataVault.deleteVault(ID);
		// The vault is deleted and recreated so that the same ID starts over with the empty
		// password.
		PrivateDataVault open = PrivateDataVault.createVault(ID, empty, SALT);
		open.setPasswordPolicy(policy);
		open.unlock(empty, SALT);
		// After default passwords are disallowed, the policy is set again, and the same unlock now
		// fails with PASSWORD_REQUIRED.
		policy.setIsDefaultPasswordAllowed(false);
		open.setPasswordPolicy(policy);
		assertFails(DataVaultException.PASSWORD_REQUIRED, () -> open.unlock(empty, SALT));
	}
}
