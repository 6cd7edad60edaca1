/*
 * Drives whole driver flows through real activities, receivers and services under Robolectric,
 * against a stub server whose recorded requests and state the assertions read back. Each test
 * starts from driver 13 on vehicle 6, logged in with no current booking. The booking helper gets
 * booking 1003 through a push, as the app would, and then forces its local status. Because the app
 * does its work in background tasks, results are awaited with waitFor instead of being checked
 * right after an action.
 */
package com.dalravio.maalgaadi;

import static com.dalravio.maalgaadi.TestSupport.fix;
import static com.dalravio.maalgaadi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.FusedLocationService;
import com.dalravio.maalgaadi.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/** The driver's own jobs: the three logouts, restart after boot, background location, post-payment to completion, alarm alerts. */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final DataBaseHelper db = new DataBaseHelper(app);
	private StubServer server;

	/** Driver 13 of vehicle 6 logged in; screens left by other tests are forgotten. */
	@Before
	public void loggedInDriver() {
		// Taken anew before every test; the request counts asserted below assume only this test's
		// calls.
		server = TestSupport.server();
		AppPreferences.setLoginStatus(app, true);
		AppPreferences.setDriverId(app, "13");
		AppPreferences.setVehicleId(app, "6");
		// An empty booking id means no trip is running; tests that need one set it themselves.
		AppPreferences.setBookingId(app, "");
		AppPreferences.setLatitude(app, "22.6376");
		AppPreferences.setLongitude(app, "75.8113");
	}

	/** Booking 1003 pushed to this vehicle and stored at the given local status. */
	private void booking(String status) {
		// The push is handled asynchronously, so the stored row is awaited before it is read and
		// changed.
		TestSupport.push("booking", server.bookingPush(1003));
		waitFor(() -> db.getBookingByBookingId(1003) != null);
		Booking booking = db.getBookingByBookingId(1003);
		// Status, driver and vehicle are overwritten after the push, so the booking belongs to
		// this driver at the status the test needs.
		booking.setStatus(status);
		booking.setDriverId(13);
		booking.setVehicleId(6);
		db.insertOrUpdateBooking(booking);
	}

	@Test
	public void menuLogoutWithoutBookingUploadsWhatWasKeptAndLogsOut() {
		booking("16");
		// This stored figure is what the logout request must carry as its distance.
		AppPreferences.setDailyDistance(app, "1520.5");
		ActivityController<MapHomeActivity> home = Robolectric.buildActivity(MapHomeActivity.class).setup();

		shadowOf(home.get()).clickMenuItem(R.id.optionsmenu_logout);

		// Logout also sends one location, so the wait covers both the finishing screen and that
		// upload; the booking kept locally at status "16" must reach the server as completed and
		// then be deleted.
		waitFor(() -> home.get().isFinishing() && server.requests("location.php").size() == 1);
		assertFalse(AppPreferences.getLoginStatus(app));
		assertEquals("1520.5", server.requests("logout.php").get(0).getAsJsonObject().get("distance").getAsString());
		assertEquals("completed", server.booking(1003).get("state").getAsString());
		assertNull(db.getBookingByBookingId(1003));
		home.pause().stop().destroy();
	}

	@Test
	public void menuLogoutDuringBookingHandsTheBookingBackAndLogsOut() {
		booking("9");
		// With a booking id set, logout takes the other branch: the id and its status "9" are kept
		// as reassign values, the current id is cleared, the server marks the booking
		// reassign_pending, and only one logout call is made.
		AppPreferences.setBookingId(app, "1003");
		ActivityController<MapHomeActivity> home = Robolectric.buildActivity(MapHomeActivity.class).setup();

		shadowOf(home.get()).clickMenuItem(R.id.optionsmenu_logout);

		waitFor(() -> home.get().isFinishing());
		assertFalse(AppPreferences.getLoginStatus(app));
		assertEquals("1003", AppPreferences.getReassignBookingId(app));
		assertEquals("9", AppPreferences.getReassignBookingStatus(app));
		assertEquals("", AppPreferences.getBookingId(app));
		assertNull(db.getBookingByBookingId(1003));
		assertEquals("reassign_pending", server.booking(1003).get("state").getAsString());
		assertEquals(1, server.requests("logout.php").size());
		home.pause().stop().destroy();
	}

	@Test
	public void firstStartAfterPhoneRestartLogsOutAndOpensLogin() {
		// The restart flag alone makes the splash screen log the driver out, clear the flag and
		// open DriverDetailActivity.
		AppPreferences.setMobileRestartFlag(app, true);
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();

		waitFor(() -> splash.get().isFinishing());
		assertEquals(DriverDetailActivity.class.getName(),
				shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(AppPreferences.getLoginStatus(app));
		assertFalse(AppPreferences.getMobileRestartFlag(app));
		assertEquals("13", server.requests("logout.php").get(0).getAsJsonObject().get("driver_id").getAsString());
		splash.pause().stop().destroy();
	}

	@Test
	public void bootWhileLoggedInArmsTheAlarmsAndMarksTheRestart() throws Exception {
		// Idling the main looper lets the boot receiver run before the alarms are read.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		List<String> alarms = new ArrayList<>();
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Each alarm is written as "every <interval>" when it repeats or "once at <local
			// time>" otherwise, so the whole set compares as plain strings.
			alarms.add(alarm.getIntervalMs() > 0 ? "every " + alarm.getIntervalMs()
					: "once at " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(alarm.getTriggerAtMs())));
			// Only the repeating alarm is fired, and it must cause exactly one location upload.
			if (alarm.getIntervalMs() > 0)
				alarm.operation.send();
		}
		waitFor(() -> server.requests("location.php").size() == 1);
		Collections.sort(alarms);
		String nineToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 21:00:00";
		// The one-time alarm at 21:00 is expected only when the test runs before that hour; from
		// 21:00 on, only the one-minute repeat (60000 ms) is left.
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 21 ? Arrays.asList("every 60000", "once at " + nineToday)
				: Arrays.asList("every 60000"), alarms);
		assertTrue(AppPreferences.getMobileRestartFlag(app));
	}

	/** A GPS fix moving at 5 m/s. */
	@Test
	public void devicesLocationsAreStoredAndAddUpToTheDailyDistance() {
		// These static fields outlive a single test, so they are zeroed before the first fix.
		FusedLocationService.dailydistancelastlat = FusedLocationService.dailydistancelastlong = 0;
		AppPreferences.setDailyDistance(app, "1520.5");
		// The two fixes differ by 0.0005 degrees of latitude, about 55 m, and that is the only
		// distance the daily total may gain.
		Location first = fix(22.7200, 75.8600), second = fix(22.7205, 75.8600);

		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(first);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(second);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("22.7205", AppPreferences.getLatutude(app));
		// Expected: 1520.5 plus the exact distanceTo between the fixes, so about 1576, within
		// 0.01.
		assertEquals(1520.5 + second.distanceTo(first), Double.parseDouble(AppPreferences.getDailyDistance(app)), 0.01);
	}

	@Test
	public void cashEnteredAfterTheTripCompletesTheBookingOnTheReceipt() {
		booking("21");
		AppPreferences.setBookingId(app, "1003");
		BookingShort figures = new BookingShort();
		figures.setBookingId(1003);
		figures.setTripDistance("17200.00");
		figures.setWaitTimeCharge("0");
		figures.setTotalPaymentAmount("358");
		db.insertOrUpdateBookingShort(figures);
		PostPaymentActivity payment = Robolectric.buildActivity(PostPaymentActivity.class).setup().get();
		TextView payable = payment.findViewById(R.id.activity_postpayment_min_fare);
		// The payable shows 478, which is 120 more than the trip's 358; the next test shows 358
		// alone for customer 999, so the extra comes from the balance the server gives for this
		// booking's customer.
		waitFor(() -> payable.getText().toString().equals("478"));

		((EditText) payment.findViewById(R.id.activity_postpayment_amountedittext)).setText("478");
		payment.findViewById(R.id.postpaymentactivity_submitbutton).performClick();
		// From here AsyncTasks run inline on the calling thread, so the receipt's work is done
		// during its setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<ReceiptActivity> receipt = Robolectric.buildActivity(ReceiptActivity.class,
				shadowOf(payment).getNextStartedActivity()).setup();

		// Paying the full 478 completes the booking: the status update sent, the server state, the
		// customer's balance falling to "0" and the driver set back to "free" are all checked.
		waitFor(() -> db.getBookingByBookingId(1003) == null);
		assertEquals("complete booking", server.requests("booking.php?mode=status_update").get(0).getAsJsonObject().get("status").getAsString());
		assertEquals("completed", server.booking(1003).get("state").getAsString());
		assertEquals("0", server.state().getAsJsonObject("customers").getAsJsonObject("501").get("balance").getAsString());
		assertEquals("free", AppPreferences.getDriverLocationStatus(app));
		// Turning the phone keeps the receipt and its booking; the booking was completed once, when it opened.
		Configuration landscape = new Configuration(receipt.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		receipt.configurationChange(landscape);
		// After the rotation the call and complete buttons still work, and complete leads back to
		// MapHomeActivity.
		receipt.get().findViewById(R.id.activity_receipt_calltoupbhokta_button).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(receipt.get()).getNextStartedActivity().getAction());
		receipt.get().findViewById(R.id.activity_receipt_completebooking_button).performClick();
		assertEquals(MapHomeActivity.class.getName(), shadowOf(receipt.get()).getNextStartedActivity().getComponent().getClassName());
		receipt.pause().stop().destroy();
	}

	@Test
	public void postPaymentShowsTheFaresWhenTheBalanceIsNotToBeHadAndRefusesAnAmountThatIsNoNumber() {
		booking("21");
		Booking booking = db.getBookingByBookingId(1003);
		// The screen gets no balance for customer 999, so the payable stays at the trip's 358.
		booking.setCustomerId(999);
		db.insertOrUpdateBooking(booking);
		AppPreferences.setBookingId(app, "1003");
		Utility.setSharedPreference(app, "", "0");
		BookingShort figures = new BookingShort();
		figures.setBookingId(1003);
		figures.setTripDistance("17200.00");
		figures.setWaitTimeCharge("0");
		figures.setTotalPaymentAmount("358");
		db.insertOrUpdateBookingShort(figures);
		PostPaymentActivity payment = Robolectric.buildActivity(PostPaymentActivity.class).setup().get();
		TextView payable = payment.findViewById(R.id.activity_postpayment_min_fare);
		waitFor(() -> payable.getText().toString().equals("358"));

		EditText amount = payment.findViewById(R.id.activity_postpayment_amountedittext);
		// A lone "." is refused with an error on the field instead of being submitted.
		amount.setText(".");
		payment.findViewById(R.id.postpaymentactivity_submitbutton).performClick();
		assertEquals("Enter a valid amount.", amount.getError().toString());
	}

	@Test
	public void alarmTicksAlertOnceOnLowBatteryAndAfterThreeOfflineTicks() {
		AppPreferences.setBatteryStatusFlag(app, true);
		// A sticky broadcast stays readable, so every tick finds level 15 of scale 100, which is
		// 15 %.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// No active network for all four ticks.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		List<String> alerts = new ArrayList<>();
		// Four alarm ticks, each followed by an idle of the main looper and a drain of every
		// activity it started, each labelled with its tick number and the batteryStatus extra.
		for (int tick = 1; tick <= 4; tick++) {
			app.sendBroadcast(new Intent(app, AlarmManagerBroadcastReceiver.class).putExtra(AlarmManagerBroadcastReceiver.LOCATION_TASK, true));
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent alert; (alert = shadowOf(app).getNextStartedActivity()) != null; )
				alerts.add(tick + (alert.getBooleanExtra("batteryStatus", false) ? " battery" : " location"));
		}

		// The low-battery alert comes only on the first tick, and the offline alert only on the
		// fourth.
		assertEquals(Arrays.asList("1 battery", "4 location"), alerts);
	}
}
