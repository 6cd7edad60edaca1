/*
 * Tests every stage of the trip screen for one booking, under Robolectric. acceptedBooking hands
 * booking 1003 straight to GCMIntentService.onMessage and rewrites it as accepted by driver 13 of
 * vehicle 6. openFromList opens StartBookingScreenActivity from the remaining bookings list, and
 * stage presses a button, confirms its dialog and waits for the screen's fields to show the
 * result. One test runs to the receipt and checks the server's logs, the payment and the
 * customer's balance. The other resumes a later stage and feeds GPS fixes into
 * FusedLocationService's distance sum.
 */
package com.dalravio.maalgaadi;

import static com.dalravio.maalgaadi.TestSupport.fix;
import static com.dalravio.maalgaadi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.FusedLocationService;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The trip on StartBookingScreenActivity, from the remaining bookings list. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DataBaseHelper db = new DataBaseHelper(context);
	private StubServer server;
	/**
	 * Set only by openFromList, so every test must call it before closeScreen runs.
	 */
	private ActivityController<StartBookingScreenActivity> controller;
	private StartBookingScreenActivity screen;

	/** Booking 1003 (Regular customer) pushed and accepted by driver 13 of vehicle 6. */
	@Before
	public void acceptedBooking() {
		server = TestSupport.server();
		AppPreferences.setLoginStatus(context, true);
		AppPreferences.setDriverId(context, "13");
		AppPreferences.setVehicleId(context, "6");
		AppPreferences.setBookingId(context, "");
		AppPreferences.setLatitude(context, "22.6376");
		AppPreferences.setLongitude(context, "75.8113");
		// onMessage is called directly, so the booking is stored before the next line reads it.
		GCMIntentService gcm = Robolectric.buildService(GCMIntentService.class).create().get();
		gcm.onMessage(context, new Intent().putExtra("booking", server.bookingPush(1003)));
		// The stored copy is rewritten as status "2" for this driver and vehicle, the same shape
		// PushJobsTest.activeBooking gives booking 1001.
		Booking booking = db.getBookingByBookingId(1003);
		booking.setStatus("2");
		booking.setDriverId(13);
		booking.setVehicleId(6);
		db.insertOrUpdateBooking(booking);
		AppPreferences.setBookingId(context, "1003");
		AppPreferences.setDriverLocationStatus(context, "accept");
	}

	/** Clicks the list row's button and opens the trip screen it starts. */
	private void openFromList(int buttonId) {
		RemainintApplicationActivity list = Robolectric.buildActivity(RemainintApplicationActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.remaining_application_avedanlist);
		// The adapter builds row 0 on its own, so no layout pass is needed; booking 1003 must be
		// that first row.
		listView.getAdapter().getView(0, null, listView).findViewById(buttonId).performClick();
		// Built from the intent the row's button started, so the trip screen gets the extras the
		// list put on it.
		controller = Robolectric.buildActivity(StartBookingScreenActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		screen = controller.get();
	}

	/** The screen's static instance must not outlive the test. */
	@After
	public void closeScreen() {
		controller.pause().stop().destroy();
	}

	/** Confirms the stage of a button and waits for its result. */
	private void stage(int buttonId, BooleanSupplier done) {
		screen.findViewById(buttonId).performClick();
		// Each stage button first raises a confirmation; its positive button carries the step out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(done);
	}

	@Test
	public void prepaidTripFromListToReceipt() {
		openFromList(R.id.remaining_application_activity_prarambh_button);

		// Each stage button is pressed twice: the first press is expected to clear its flag, the
		// second to show the next layout.
		stage(R.id.homeactivity_upbhoktalocationlayout_start_button, () -> !screen.startUpbhoktaLocationFlag);
		stage(R.id.homeactivity_upbhoktalocationlayout_start_button, () -> screen.startloadingLayout.getVisibility() == View.VISIBLE);
		stage(R.id.homeactivity_startloading_start_button, () -> !screen.startLoadingFlag);
		stage(R.id.homeactivity_startloading_start_button, () -> screen.paymentLayout.getVisibility() == View.VISIBLE);
		// The poorvbhugtaan button leads to the prepaid entry, where 400 is typed as the amount.
		stage(R.id.homeactivity_paymentlayout_poorvbhugtaan_button, () -> screen.prepaidPaymentLayout.getVisibility() == View.VISIBLE);
		((EditText) screen.findViewById(R.id.homeactivity_prepaidpaymentlayout_amountedittext)).setText("400");
		stage(R.id.homeactivity_prepaidpaymentlayout_submitbutton, () -> screen.startTripLayout.getVisibility() == View.VISIBLE);
		stage(R.id.homeactivity_starttrip_start_button, () -> !screen.starttripFlag);
		stage(R.id.homeactivity_starttrip_start_button, () -> screen.startUnloadingLayout.getVisibility() == View.VISIBLE);
		// The trip distance is that of the first route the directions service gives, not of its alternatives too.
		float[] straight = new float[1];
		// The straight-line distance in metres goes into straight[0]; the stored trip distance
		// must lie within 1% of it, so 5000 m allows 4950 to 5050.
		Location.distanceBetween(screen.pickupPointLat, screen.pickupPointLong, screen.endlat, screen.endlong, straight);
		assertEquals(straight[0], Double.parseDouble(db.getBookingShortByBookingId(1003).getTripDistance()), straight[0] / 100);
		stage(R.id.homeactivity_startunloadinglayout_start_button, () -> !screen.startUnloadingFlag);
		// The last press finishes the trip screen, which starts ReceiptActivity.
		stage(R.id.homeactivity_startunloadinglayout_start_button, () -> screen.isFinishing());

		Intent receipt = shadowOf(screen).getNextStartedActivity();
		assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
		assertEquals("stop unloading", server.booking(1003).get("state").getAsString());
		assertEquals(8, server.booking(1003).getAsJsonObject("logs").size());
		assertEquals("400", db.getBookingShortByBookingId(1003).getPayment());
		assertEquals("21", db.getBookingByBookingId(1003).getStatus());

		// Opening the receipt completes the booking; the local record being deleted is the sign to
		// wait for.
		Robolectric.buildActivity(ReceiptActivity.class, receipt).setup();
		waitFor(() -> db.getBookingByBookingId(1003) == null);
		// The customer (balance 120) owes what the fare leaves after the 400 paid ahead, counted once.
		JsonObject completed = server.booking(1003);
		assertEquals("completed", completed.get("state").getAsString());
		// The expected balance is taken from the server's own after_dis_amount: were it 350, the
		// balance must be 470.
		assertEquals(120 + completed.get("after_dis_amount").getAsInt(),
				server.state().getAsJsonObject("customers").getAsJsonObject("501").get("balance").getAsInt());
	}

	@Test
	public void unfinishedBookingResumesAtItsStage() {
		Booking booking = db.getBookingByBookingId(1003);
		// Status "18" with the location status "start trip" is the stage this test resumes from,
		// opened through the ktaar button.
		booking.setStatus("18");
		db.insertOrUpdateBooking(booking);
		AppPreferences.setDriverLocationStatus(context, "start trip");

		openFromList(R.id.remaining_application_activity_ktaar_button);
		waitFor(() -> screen.startTripLayout.getVisibility() == View.VISIBLE);

		assertEquals(View.GONE, screen.upbhoktaLocationLayout.getVisibility());
		assertFalse(screen.starttripFlag);

		// On the trip a fix adds its distance; one accurate only to 50 m does not.
		FusedLocationService.lastlistenerlat = FusedLocationService.lastlistenerlong = FusedLocationService.sumDistance = 0;
		// First to second is 0.0005 degrees of latitude, about 56 m; second to third is 0.001
		// degrees more.
		Location first = fix(22.7200, 75.8600), second = fix(22.7205, 75.8600), third = fix(22.7215, 75.8600);
		// Only the third fix has an accuracy, 50 m, and it must add nothing, so the sum is the
		// first step alone.
		third.setAccuracy(50);
		for (Location fix : new Location[] { first, second, third })
			shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Idling delivers whatever the location listeners posted before the sum is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(second.distanceTo(first), FusedLocationService.sumDistance, 0.01);
	}

}
