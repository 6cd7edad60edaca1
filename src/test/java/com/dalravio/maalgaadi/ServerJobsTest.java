/*
 * Tests the app's start-up against the StubServer, under Robolectric. SplashScreenActivity checks
 * the store version, registers the device through GCMIntentService and moves on to
 * DriverDetailActivity, where choosing a driver logs in and opens the map. Each test resets the
 * server in vehiclePhone and adds one Google account to the shadow AccountManager;
 * SendDeviceIdTask is given this same account name in chosenDriverLogsInAndReachesTheMap. The
 * assertions read AppPreferences and the server's recorded state and requests.
 */
package com.dalravio.maalgaadi;

import static com.dalravio.maalgaadi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import com.dalravio.maalgaadi.network.SendDeviceIdTask;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The start jobs against the replacement server: version check, device registration, login. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;

	@Before
	public void vehiclePhone() {
		server = TestSupport.server();
		// After registering with this account, the tests expect vehicle id "5" in the preferences.
		shadowOf(AccountManager.get(app)).addAccount(new Account("ace5@fleet.example", "com.google"));
	}

	/** Waits until the activity starts the given screen. */
	private static void waitForStart(Activity activity, Class<?> screen) {
		waitFor(() -> {
			// peekNextStartedActivity leaves the intent queued, so polling consumes nothing; if a
			// different screen starts first it stays at the head and the wait fails after 20
			// seconds.
			Intent next = shadowOf(activity).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(screen.getName());
		});
	}

	@Test
	public void olderInstalledVersionAsksForTheUpdate() {
		// Store version "2.6" must make the splash stop at the update dialog.
		server.setStoreVersion("2.6");
		Robolectric.buildActivity(SplashScreenActivity.class).setup();

		// The dialog appears only after the version fetch returns, so it is polled for.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("There is newer version"));
	}

	@Test
	public void firstStartRegistersTheDeviceAndOpensLogin() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		// Robolectric only records startService calls, so the queued registration intent is run
		// through GCMIntentService by hand; without this the device is never registered and the
		// splash never moves on.
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);

		waitForStart(splash, DriverDetailActivity.class);
		assertEquals("5", AppPreferences.getVehicleId(app));
		// The token the app kept must be the one the server stored for vehicle 5.
		assertEquals(AppPreferences.getDeviceToken(app),
				server.state().getAsJsonObject("vehicles").getAsJsonObject("5").get("device_token").getAsString());
	}

	@Test
	public void storePageWithoutAVersionStillStartsTheApp() {
		server.setStoreVersion("");
		// With a stored token the splash goes on without the push-service step the first-start
		// test runs by hand.
		AppPreferences.setDeviceToken(app, "reg-stored");
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

		waitForStart(splash, DriverDetailActivity.class);
	}

	@Test
	public void storedTokenWithoutVehicleRegistersAgainAndGoesOn() {
		// Only the token is set and no vehicle id; start-up must register with the server again
		// and store vehicle "5".
		AppPreferences.setDeviceToken(app, "reg-stored");
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

		waitForStart(splash, DriverDetailActivity.class);
		assertEquals("5", AppPreferences.getVehicleId(app));
	}

	@Test
	public void chosenDriverLogsInAndReachesTheMap() {
		// Registers directly with SendDeviceIdTask (token, account, empty third value), not
		// through the splash, then waits for the vehicle id it stores.
		new SendDeviceIdTask(new DataBaseHelper(app), app, (byte) 0).execute("reg-1", "ace5@fleet.example", "");
		waitFor(() -> AppPreferences.getVehicleId(app).equals("5"));
		DriverDetailActivity detail = Robolectric.buildActivity(DriverDetailActivity.class).setup().get();

		((Spinner) detail.findViewById(R.id.driverdetail_driverinformation_name_detail_texview)).setSelection(1);
		// Spinner position 1 must log in driver 11, as the request the server received for
		// login.php shows.
		detail.findViewById(R.id.driverdetail_submit_button).performClick();

		waitForStart(detail, MapHomeActivity.class);
		assertTrue(AppPreferences.getLoginStatus(app));
		assertEquals("11", server.requests("login.php").get(0).getAsJsonObject().get("driver_id").getAsString());
	}
}
