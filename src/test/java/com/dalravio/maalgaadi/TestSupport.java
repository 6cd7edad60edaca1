/*
 * Holds the helpers these tests share. waitFor polls a condition while running the main looper,
 * and server hands out the StubServer reset to its seed data with the screens' static instances
 * cleared. fix builds a GPS Location, and push feeds a push intent to GCMIntentService. Tests call
 * server first in their setup, so each starts from the same server data and no leftover screen.
 */
package com.dalravio.maalgaadi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Waits for the app's background tasks, and gives tests the replacement server with fresh state. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// A wall-clock deadline, so work on other threads counts toward the 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs work posted to the main thread, such as task results, before each
			// check; a condition already true returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 20 s");
			}
			try {
				// Sleeps between polls so work on background threads can progress.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The replacement server, started once, reset to its seed data; and no screen left open by an
	 * earlier test, since the logout and cancellation paths go through the open screens.
	 */
	public static StubServer server() {
		StubServer server = StubServer.start();
		server.reset();
		forgetOpenScreens();
		return server;
	}

	/** App statics outlive a test in Robolectric's sandbox: clears the screens' own instances. */
	private static void forgetOpenScreens() {
		MapHomeActivity.homeActivityInstance = null;
		DriverDetailActivity.driverDetailActivityInstance = null;
		UnBilledAmountActivity.unbilledamountActivityInstance = null;
		RemainintApplicationActivity.remainintApplicationActivityInstance = null;
		BreakDownActivity.breakdownActivityInstance = null;
		StartBookingScreenActivity.startBookingActivityInstance = null;
		PhotoClickActivity.photoclickactivityInstance = null;
		NotesDriverActivity.notesdriveractivityInstance = null;
		NotificationAcceptBookingActivity.notificationbookingAcceptActivityInstance = null;
		PostPaymentActivity.postPaymentActivityInstance = null;
		ReceiptActivity.receiptActivityInstance = null;
		SplashScreenActivity.splashScreenInstance = null;
	}

	/** A GPS fix at this place, moving at 5 m/s, taken now. */
	public static Location fix(double lat, double lng) {
		// No accuracy is set, so hasAccuracy() is false; TripTest sets 50 m on one fix itself.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setSpeed(5f);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Delivers a GCM push with one extra to the app's GCMIntentService, as GCM would. */
	public static void push(String extra, String value) {
		// A fresh service for each push; the RECEIVE action is what the GCMBaseIntentService stub
		// routes to onMessage, and the extra's name (booking, cancel, cancelcustomer, location)
		// picks the kind of push.
		Robolectric.buildIntentService(GCMIntentService.class,
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(extra, value))
				.create().startCommand(0, 1);
	}
}
