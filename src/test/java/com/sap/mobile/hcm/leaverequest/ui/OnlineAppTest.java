/*
 * Runs the whole app against a server process that is started once for the class and reached over
 * the loopback interface; each test reinstalls the app and activates it as a user would. Class
 * setup reads the server's port and service URL from its first output line. The helpers walk
 * through the splash, the logon screen and the hand-off of the logon result to the wizard, and
 * they pause screens as the platform does when a new screen covers them. They also read the
 * service's store over HTTP to check what reached it. The tests cover a failed and then a good
 * activation with later vault unlocks, the vault's deletion after repeated wrong passwords,
 * creating, changing and withdrawing a request online, and a wrong gateway password.
 */
package com.sap.mobile.hcm.leaverequest.ui;

import static com.sap.mobile.hcm.leaverequest.ui.LeaveRequestsListActivityTest.request;
import static com.sap.mobile.hcm.leaverequest.ui.LeaveRequestsListActivityTest.requests;
import static com.sap.mobile.hcm.leaverequest.ui.NewLeaveRequestActivityTest.calculated;
import static com.sap.mobile.hcm.leaverequest.ui.NewLeaveRequestActivityTest.choose;
import static com.sap.mobile.hcm.leaverequest.ui.NewLeaveRequestActivityTest.picker;
import static com.sap.mobile.hcm.leaverequest.ui.NewLeaveRequestActivityTest.send;
import static com.sap.mobile.hcm.leaverequest.ui.NewLeaveRequestActivityTest.setDate;
import static com.sap.mobile.hcm.leaverequest.ui.NewLeaveRequestActivityTest.setTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.hcm.leaverequest.DemoApp;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.ShadowManagedDialogs;
import com.sap.mobile.hcm.leaverequest.bl.ManagerFactory;
import com.sap.mobile.hcm.leaverequest.bo.Configuration;
import com.sap.mobile.hcm.leaverequest.ui.view.TeamCalendarShape.StatusType;
import com.sap.mobile.meps.core.dialogs.AuthenticationDialog;
import com.sap.mobile.meps.core.dialogs.LogonActivity;
import com.sybase.messaging.common.AndroidContext;
import com.sybase.messaging.common.ClientConfig;
import com.sybase.mo.MocaLog;
import com.sybase.mobile.lib.client.ODPException;
import com.sybase.mobile.lib.client.ODPUserManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app online: the messaging server stand-in, with the OData service stand-in beside it, runs in
 * its own JVM for the whole class, and each test activates the app from its start as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public class OnlineAppTest {

	/**
	 * The server process is started with these credentials and the logon screen types them in. The
	 * vault password belongs to the app alone.
	 */
	private static final String USER = "cbaker";
	private static final String PASSWORD = "Welcome1";
	private static final String ACTIVATION_CODE = "123456";
	private static final String VAULT_PASSWORD = "Vault1234";

	/**
	 * These are set once in the class setup and shared by all tests: the server process, its port,
	 * and the service's base URL.
	 */
	private static Process server;
	private static int port;
	private static String odata;

	/**
	 * The messaging server on a free loopback port, for the user with password and activation code. It ends an
	 * idle poll after a second, so that each run, a registration among them, goes on over polls that end so.
	 */
	@BeforeClass
	public static void startMessagingServer() throws Exception {
		// The server runs in a child JVM that uses this JVM's executable and class path, and the 0
		// lets it pick a free port. Its error stream goes to this process's error stream, while
		// its standard output is read below.
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
				System.getProperty("java.class.path"), "-DpollSeconds=1", "com.sybase.mo.MessagingServer", "0", USER, PASSWORD, ACTIVATION_CODE)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Only the first output line is read, and it names the port and the service URL. If the
		// process ends before writing, this gives null and the setup fails.
		String started = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
		// The port is the run of digits after the loopback host and its colon, followed by a
		// space: ":40123 " there gives 40123. A line without that form is left whole, and parseInt
		// then throws.
		port = Integer.parseInt(started.replaceFirst(".*127\\.0\\.0\\.1:(\\d+) .*", "$1"));
		// The service URL is the last token on the line, following " at ".
		odata = started.replaceFirst(".* at (http://\\S+)$", "$1");
	}

	@AfterClass
	public static void stopMessagingServer() {
		// Ends the child process without waiting for it to exit.
		server.destroy();
	}

	@Before
	public void freeStorage() {
		// the messaging client starts only with free storage, which the host reports as none
		ShadowStatFs.registerStats("/", 1000, 500, 500);
	}

	/** The logon screen that the splash's activate button opens. */
	static LogonActivity activate(Activity splash) {
		splash.findViewById(R.id.splash_screen_activate_and_logon).performClick();
		// DemoApp.next yields the screen that the splash started.
		return DemoApp.next(splash);
	}

	/** The logon screen filled as a user types it, with the activation code and gateway password given, and sent. */
	static void logOn(LogonActivity logon, String activationCode, String password) {
		int[] ids = { R.id.core_login_sup_server_url, R.id.core_login_port_number, R.id.core_login_company_id,
				R.id.core_login_sup_username, R.id.core_login_sup_activation_code, R.id.core_login_user_name, R.id.core_login_password,
				R.id.core_login_vault_pwd1, R.id.core_login_vault_pwd2 };
		String[] values = { "127.0.0.1", Integer.toString(port), "0", USER, activationCode, USER, password, VAULT_PASSWORD, VAULT_PASSWORD };
		for (int i = 0; i < ids.length; i++) {
			EditText field = (EditText) logon.findViewById(ids[i]);
			// Each field takes focus before it gets its text, as typing would do; IDs and values
			// pair up by index.
			shadowOf(logon).setCurrentFocus(field);
			field.setText(values[i]);
		}
		logon.findViewById(R.id.core_login_loginbtn).performClick();
	}

	/** The screen that the splash opens once the logon screen has finished and handed it its result. */
	static <T extends Activity> T afterLogon(Activity splash, final LogonActivity logon) {
		DemoApp.waitFor(() -> logon.isFinishing());
		// Robolectric does not deliver the result on its own, so it is handed to the splash here.
		// The call passes the intent the splash started for a result, the logon's result code, and
		// no data.
		shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, shadowOf(logon).getResultCode(), null);
		return DemoApp.next(splash);
	}

	/**
	 * A new install of the app: the messaging client, which lives on in this process from an earlier
	 * test, drops that test's registration and the settings that the server sent it.
	 */
	static void install() throws ODPException {
		DemoApp.restart();
		// the messaging layer's context and log, kept by a process, start again in this app's files
		AndroidContext.setContext(RuntimeEnvironment.getApplication());
		MocaLog.resetMocaLog();
		// Registration and stored settings are cleared only when the user manager's static field,
		// read by reflection, is already set.
		if (ReflectionHelpers.getStaticField(ODPUserManager.class, "odpUserRegistrationManager") != null) {
			if (ODPUserManager.getInstance().isUserRegistered()) {
				// A user is deleted only if registered, while the settings store is deleted
				// whenever the manager exists.
				ODPUserManager.getInstance().deleteUser();
			}
			ClientConfig.deleteConfigStore();
		}
	}

	/** The app's first start, activated with the gateway password given, up to the wizard. */
	static StartScreenWizard firstLogon(String password) throws ODPException {
		install();
		Activity splash = DemoApp.launch();
		LogonActivity logon = activate(splash);
		logOn(logon, ACTIVATION_CODE, password);
		return afterLogon(splash, logon);
	}

	/** The leave requests in the OData service's store, as its feed. */
	static String store() throws IOException {
		// Each call makes a fresh GET request, so a wait that calls this sees the store as it is
		// at that moment.
		HttpURLConnection get = (HttpURLConnection) new URL(odata + "LeaveRequestCollection").openConnection();
		// Basic authentication with the same user and password the server was started with, as
		// Base64 of user:password.
		get.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
		try (InputStream in = get.getInputStream()) {
			// The whole feed is read as UTF-8 text, and the tests look for its elements as
			// strings.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Pauses the screen, as Android does when a new one covers it. */
	static void pause(Activity activity) {
		// Instrumentation calls onPause on the activity directly; the screen is not stopped.
		new Instrumentation().callActivityOnPause(activity);
	}

	/** The screen that the given one opened over itself. */
	static <T extends Activity> T next(Activity activity) {
		// The covered screen is paused before the next screen is taken.
		pause(activity);
		return DemoApp.next(activity);
	}

	static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns false when no dialog has been shown yet.
		return dialog != null && DemoApp.showsText(dialog.getWindow().getDecorView(), text);
	}

	static void waitShown(final Activity activity, final int id) {
		DemoApp.waitFor(() -> DemoApp.shown(activity.findViewById(id)));
	}

	@Test
	public void firstLogonRegistersAndALaterStartAsksForTheVaultPassword() throws ODPException {
		install();
		Activity splash = DemoApp.launch();
		final LogonActivity logon = activate(splash);
		// A wrong activation code is tried first; the same logon screen stays open for the second
		// try.
		logOn(logon, "654321", PASSWORD);
		DemoApp.waitFor(() -> dialogShows(logon.getString(R.string.core_login_activation_error)));
		assertTrue(dialogShows(logon.getString(
				R.string.core_login_error_occurred_during_user_activation_check_your_SUP_logon_credentials_and_try_again_or_contact_your_administrator)));

		// The right code, entered on the same screen, then goes through to the wizard.
		logOn(logon, ACTIVATION_CODE, PASSWORD);
		StartScreenWizard wizard = afterLogon(splash, logon);
		waitShown(wizard, R.id.startScreenWizard);
		Configuration configuration = DemoApp.load(l -> ManagerFactory.getInstance().getConfigurationManager().getConfiguration(l));
		// The employee name comes from the server's configuration, not from the demo data.
		assertEquals("Chris Baker", configuration.getEmployeeName());
		// an idle poll that the server ends with its timeout is taken as one, not as a bad packet
		File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mocalog.txt");
		// The log is read again on each check until the line appears, so the wait covers at least
		// one poll that the server ended after its one second.
		DemoApp.waitFor(() -> log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("Got ping timeout from server"));

		// A restart that keeps the registration opens the vault password dialog instead of the
		// activation.
		DemoApp.restart();
		final Activity again = DemoApp.launch();
		Dialog vault = ShadowDialog.getLatestDialog();
		assertTrue(vault.isShowing());
		EditText password = (EditText) vault.findViewById(R.id.core_vault_pwd_vault_pwd);
		// The field is focused before its text is set, as in logOn.
		password.requestFocus();
		password.setText("Wrong1234");
		vault.findViewById(R.id.core_vault_pwd_log_in_btn).performClick();
		// A wrong password leaves the dialog open and shows the mismatch toast.
		DemoApp.waitFor(() -> again.getString(R.string.core_vault_password_not_matching).equals(ShadowToast.getTextOfLatestToast()));

		password.setText(VAULT_PASSWORD);
		vault.findViewById(R.id.core_vault_pwd_log_in_btn).performClick();
		DemoApp.waitFor(() -> !vault.isShowing());
		// the credentials are checked on the service document while the app opens
		final Activity verify = DemoApp.next(again);
		DemoApp.waitFor(() -> verify.isFinishing());
		waitShown(DemoApp.next(again), R.id.startScreenWizard);
	}

	@Test
	public void afterTheVaultIsDeletedByWrongPasswordsANewStartActivatesAgain() throws ODPException {
		waitShown(firstLogon(PASSWORD), R.id.startScreenWizard);
		DemoApp.restart();
		DemoApp.launch();
		Dialog vault = ShadowDialog.getLatestDialog();
		EditText password = (EditText) vault.findViewById(R.id.core_vault_pwd_vault_pwd);
		password.requestFocus();
		password.setText("Wrong1234");
		// the vault's retry limit, after which it is deleted with the registration
		for (int i = 1; i <= 20; i++) {
			vault.findViewById(R.id.core_vault_pwd_log_in_btn).performClick();
			// The loop variable is copied into a final local so the lambda can use it.
			final int tries = i;
			DemoApp.waitFor(() -> ShadowToast.shownToastCount() == tries);
		}

		DemoApp.restart();
		Activity splash = DemoApp.launch();
		// After the deletion the splash offers activation again, and the same credentials activate
		// the app anew.
		assertTrue(DemoApp.shown(splash.findViewById(R.id.splash_screen_activate_and_logon)));
		LogonActivity logon = activate(splash);
		logOn(logon, ACTIVATION_CODE, PASSWORD);
		waitShown(afterLogon(splash, logon), R.id.startScreenWizard);
	}

	/**
	 * The en-rGB qualifier gives a British English locale, whose week starts on Monday, as the
	 * service's week does.
	 */
	@Test
	@Config(qualifiers = "en-rGB")
	public void onlineTheListShowsTheServersRequestsWhichReachItsStoreAsTheyAreCreatedChangedAndWithdrawn() throws Exception {
		StartScreenWizard wizard = firstLogon(PASSWORD);
		waitShown(wizard, R.id.startScreenWizard);
		wizard.findViewById(R.id.startScreenWizard_RL_LeaveRequestOverViewMenuItem).performClick();
		DemoApp.child(wizard, R.id.ll_footer_content, 0).performClick();
		final LeaveRequestsListActivity list = next(wizard);
		// More than the header row means that the service's data has arrived.
		DemoApp.waitFor(() -> requests(list).getAdapter().getCount() > 1);

		// the service's request and recorded leave, newest first
		assertEquals(1 + 2, requests(list).getAdapter().getCount());
		assertEquals("Time off in lieu", request(list, 0).getBottomLeftLabelText());
		assertEquals("Annual leave", request(list, 1).getBottomLeftLabelText());
		assertEquals("Approved", request(list, 1).getBottomRightLabelText());

		// this week (Monday first here, as the service's week): the employee, and a colleague away Tuesday and Wednesday
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_leaveRequestList_teamCalendar));
		final TeamCalendarActivity calendar = next(list);
		DemoApp.waitFor(() -> DemoApp.showsText(calendar.findViewById(R.id.team_calendar_employee_row), "C. Baker"));
		assertEquals(3 + 1, TeamCalendarActivityTest.members(calendar).getAdapter().getCount());
		View colleague = TeamCalendarActivityTest.memberRow(calendar, "00000102");
		// Positions 2 and 3 are the colleague's approved days, and position 1 is the free day
		// before them.
		assertEquals(StatusType.EMPTY, TeamCalendarActivityTest.status(colleague, 1));
		assertEquals(StatusType.APPROVED, TeamCalendarActivityTest.status(colleague, 2));
		assertEquals(StatusType.APPROVED, TeamCalendarActivityTest.status(colleague, 3));
		// a period marked from Monday, when no one is away; a day on, the colleague's; next week's Monday, the recorded leave
		assertTrue(shadowOf(calendar).clickMenuItem(R.id.menu_leaverequest_teamcalendar_done));
		assertEquals(calendar.getString(R.string.teamcalendar_footer_noOverlap), TeamCalendarActivityTest.overlap(calendar));
		calendar.findViewById(R.id.teamCalendarFooterMenu_ButtonRight).performClick();
		assertEquals(calendar.getString(R.string.teamcalendar_footer_teamOverlap), TeamCalendarActivityTest.overlap(calendar));
		assertTrue(shadowOf(calendar).clickMenuItem(R.id.menu_leaverequest_teamcalendar_done));
		// The week's text is kept so that the wait can tell when the navigation has moved on.
		final String thisWeek = TeamCalendarActivityTest.week(calendar);
		calendar.findViewById(R.id.teamCalendar_btn_rightNavigation).performClick();
		DemoApp.waitFor(() -> !TeamCalendarActivityTest.week(calendar).equals(thisWeek));
		assertTrue(shadowOf(calendar).clickMenuItem(R.id.menu_leaverequest_teamcalendar_done));
		assertEquals(calendar.getString(R.string.teamcalendar_footer_duplicateRequest), TeamCalendarActivityTest.overlap(calendar));
		// Finishing the calendar returns to the list, whose create button is used next.
		calendar.finish();

		// a new request from Monday to Wednesday four weeks ahead, its duration worked out by the service
		LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).plusWeeks(3);
		LocalDate wednesday = monday.plusDays(2);
		DemoApp.child(list, R.id.ll_footer_content, 0).performClick();
		NewLeaveRequestActivity create = calculated(OnlineAppTest.<NewLeaveRequestActivity>next(list));
		// getMonthValue counts from 1, which is also how this picker's setter counts months.
		setDate(create, R.id.newLeaveRequest_ll_fromDateTime, monday.getYear(), monday.getMonthValue(), monday.getDayOfMonth());
		setDate(create, R.id.newLeaveRequest_ll_toDateTime, wednesday.getYear(), wednesday.getMonthValue(), wednesday.getDayOfMonth());
		// The service works out three days of eight hours each.
		assertEquals("3 days (24:00)", NewLeaveRequestActivityTest.text(create, R.id.newLeaveRequest_tv_durationValue));
		send(create);
		DemoApp.waitFor(() -> requests(list).getAdapter().getCount() == 1 + 3);
		// The service numbers the new request, and as the newest it is at row 0.
		assertEquals("1003", request(list, 0).getRequestID());
		assertTrue(store().contains("<d:RequestID>1003</d:RequestID>"));
		// LocalDate prints as year-month-day, the form the feed uses in front of the midnight
		// time.
		assertTrue(store().contains("<d:StartDate>" + monday + "T00:00:00</d:StartDate>"));

		// its change to time off in lieu for 4 hours on the Monday, and its withdrawal, from its detail
		pause(list);
		LeaveRequestDetailActivity detail = LeaveRequestDetailActivityTest.openRow(list, 0);
		assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_leaveRequest_edit));
		NewLeaveRequestActivity change = calculated(OnlineAppTest.<NewLeaveRequestActivity>next(detail));
		choose(change, picker(change, R.id.newLeaveRequest_ll_leaveType, 1), "Time off in lieu");
		// The end is moved back to the Monday, so the request runs from 9:00 to 13:00 on that one
		// day.
		setDate(change, R.id.newLeaveRequest_ll_toDateTime, monday.getYear(), monday.getMonthValue(), monday.getDayOfMonth());
		setTime(change, R.id.newLeaveRequest_ll_fromDateTime, 9, 0);
		setTime(change, R.id.newLeaveRequest_ll_toDateTime, 13, 0);
		// Four hours is 13 minus 9.
		assertEquals("4:00", NewLeaveRequestActivityTest.text(change, R.id.newLeaveRequest_tv_durationValue));
		send(change);
		// The store is polled until the changed duration has reached it.
		DemoApp.waitFor(() -> store().contains("<d:WorkingHoursDuration>4</d:WorkingHoursDuration>"));

		// The detail is still the screen opened before the change, and its request is by now the
		// changed one.
		LeaveRequestDetailActivityTest.withdraw(detail, MAFDialog.BUTTON_POSITIVE);
		// The list is back to the service's two rows plus the header.
		DemoApp.waitFor(() -> requests(list).getAdapter().getCount() == 1 + 2);
		assertFalse(store().contains("<d:RequestID>1003</d:RequestID>"));

		// the balances: 30 days less 4 used and the recorded leave's 5, 40 hours less 6 used and the request's 8
		assertTrue(shadowOf(list).clickMenuItem(R.id.menu_leaveRequestList_leaveBalances));
		LeaveBalancesActivity balances = next(list);
		final ListView rows = (ListView) balances.findViewById(R.id.leaveBalances_lv_leaveBalances);
		// There are two balance rows, one for each type.
		DemoApp.waitFor(() -> rows.getAdapter().getCount() == 2);
		assertTrue(DemoApp.showsText(rows.getChildAt(0), "Annual leave"));
		assertTrue(DemoApp.showsText(rows.getChildAt(0), "21"));
		assertTrue(DemoApp.showsText(rows.getChildAt(1), "Time off in lieu"));
		// The withdrawn request no longer counts: 40 minus 6 and 8 leaves 26, whereas its 4 hours
		// would have left 22.
		assertTrue(DemoApp.showsText(rows.getChildAt(1), "26"));
	}

	@Test
	public void aWrongGatewayPasswordGivesTheAuthenticationError() throws ODPException {
		// The logon screen still finishes with the wrong gateway password; the error comes once
		// the app reaches the service.
		firstLogon("Wrong1234");
		DemoApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);
		// The authentication dialog names the user.
		assertTrue(dialogShows(USER));

		ShadowDialog.getLatestDialog().findViewById(R.id.auth_dialog_btn_cancel).performClick();
		// Cancelling the dialog leads to the app's authentication error message.
		DemoApp.waitFor(() -> dialogShows(RuntimeEnvironment.getApplication().getString(R.string.error_message_authentication)));
	}
}
