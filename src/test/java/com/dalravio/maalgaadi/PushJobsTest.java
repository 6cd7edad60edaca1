/*
 * Tests how the app handles pushes, under Robolectric. Each test feeds a push into
 * GCMIntentService through TestSupport.push and opens the screen the app started, using the queued
 * start intent. It then clicks through that screen's buttons and dialogs and checks three things:
 * the local database, AppPreferences and the StubServer's booking records. Every test starts from
 * the driver set up in loggedInDriver and a freshly reset server. Screens built through open are
 * kept in screens and taken down after each test. Results that arrive later are polled with
 * waitFor.
 */
package com.dalravio.maalgaadi;

import static com.dalravio.maalgaadi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.network.LoginTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The GCM pushes: booking offer (accept, decline, already assigned), reassigned booking, cancellations, location alert. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	/**
	 * Screen starts are recorded on this application's shadow, and open(Class) reads the next
	 * screen from there.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reads the same on-device database the app writes, so assertions see what the push handling
	 * stored.
	 */
	private final DataBaseHelper db = new DataBaseHelper(app);
	/**
	 * Reset in loggedInDriver; booking(id) gives the server's record of one booking, and state()
	 * its whole state.
	 */
	private StubServer server;
	/**
	 * Every controller open(...) built, in order; closeScreens takes them down.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	/** Driver 11 of vehicle 5 logged in, no active booking, no screen left open by other tests. */
	@Before
	public void loggedInDriver() {
		server = TestSupport.server();
		AppPreferences.setLoginStatus(app, true);
		AppPreferences.setDriverId(app, "11");
		AppPreferences.setVehicleId(app, "5");
		// An empty booking id means no active booking; the decline, taken and cancellation tests
		// expect it to be "" again afterwards.
		AppPreferences.setBookingId(app, "");
		// Gives the stored position a value before any location fix arrives.
		AppPreferences.setLatitude(app, "22.7200");
		AppPreferences.setLongitude(app, "75.8600");
	}

	@After
	public void closeScreens() {
		// Runs each opened screen through pause, stop and destroy, the order Android ends an
		// activity in, so no screen of one test is still resumed in the next.
		screens.forEach(screen -> screen.pause().stop().destroy());
	}

	/** Opens a screen, to be closed after the test. */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the returned activity has
		// its views inflated and clickable.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Opens the screen the app started last. */
	private <T extends Activity> T open(Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each call sees the start
		// after the previous one; if nothing was started it returns null and the next line throws.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// The screen is built from the very intent the app sent, so it sees the push's extras.
		return open(type, started);
	}

	/** The offer screen of a pushed booking, with its button pressed and the confirmation answered Yes. */
	private NotificationAcceptBookingActivity answerOffer(int bookingId, int button) {
		TestSupport.push("booking", server.bookingPush(bookingId));
		NotificationAcceptBookingActivity offer = open(NotificationAcceptBookingActivity.class);
		// The button only raises a confirmation; the latest dialog is that confirmation, and its
		// positive button is the Yes.
		offer.findViewById(button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return offer;
	}

	/** Booking 1001 pushed and accepted by this vehicle, at the given stage. */
	private void activeBooking(String status) {
		TestSupport.push("booking", server.bookingPush(1001));
		// Drops the offer screen the push started, unopened, so later reads of the queue see only
		// screens started after this.
		shadowOf(app).getNextStartedActivity();
		// The stored booking is then rewritten as taken by this driver and vehicle, without the
		// offer screen or the server being involved.
		Booking booking = db.getBookingByBookingId(1001);
		booking.setStatus(status);
		booking.setDriverId(11);
		booking.setVehicleId(5);
		db.insertOrUpdateBooking(booking);
		AppPreferences.setBookingId(app, "1001");
		AppPreferences.setDriverLocationStatus(app, "accept");
	}

	@Test
	public void acceptedOfferIsStoredAndTheListOpens() {
		NotificationAcceptBookingActivity offer = answerOffer(1001, R.id.drivernotification_acceptbutton);

		// The answer completes asynchronously; the offer screen finishing is the sign to wait for
		// before checking the stored status, the preferences and the server.
		waitFor(offer::isFinishing);
		assertEquals("2", db.getBookingByBookingId(1001).getStatus());
		assertEquals("1001", AppPreferences.getBookingId(app));
		assertEquals(RemainintApplicationActivity.class.getName(),
				shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
		assertEquals("5", server.booking(1001).get("vehicle_id").getAsString());
		assertEquals("11", server.booking(1001).get("driver_id").getAsString());
	}

	@Test
	public void declinedOfferIsReportedAndCloses() {
		NotificationAcceptBookingActivity offer = answerOffer(1001, R.id.drivernotification_declinebutton);

		waitFor(offer::isFinishing);
		// The decline is kept on the server as vehicle 5 first in declined_by, and no booking
		// becomes active on the phone.
		assertEquals("5", server.booking(1001).getAsJsonArray("declined_by").get(0).getAsString());
		assertEquals("", AppPreferences.getBookingId(app));
	}

	@Test
	public void offerTakenByAnotherVehicleSaysSoAndCloses() {
		// Booking 1003's server record belongs to vehicle 6 and still does after this accept, as
		// the last check shows.
		NotificationAcceptBookingActivity offer = answerOffer(1003, R.id.drivernotification_acceptbutton);

		// The refusal comes as a second dialog; matching its message tells it apart from the
		// confirmation, which stays the latest dialog until then.
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.equals("Booking has already assigned !"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(offer::isFinishing);
		assertEquals("", AppPreferences.getBookingId(app));
		assertEquals("6", server.booking(1003).get("vehicle_id").getAsString());
	}

	@Test
	public void reassignedBookingIsAcceptedAndResumesAtItsStage() {
		// Booking 1001 is put at status "10", then the driver logs out and in again through the
		// app's own tasks, each awaited by the login flag, so the push below arrives for a booking
		// this vehicle already holds.
		activeBooking("10");
		new OnBookingLogoutTask(app).execute();
		waitFor(() -> !AppPreferences.getLoginStatus(app));
		new LoginTask(app).execute();
		waitFor(() -> AppPreferences.getLoginStatus(app));

		TestSupport.push("booking", server.bookingPush(1001));

		// Read at once without waitFor, so the start must already be queued when push returns; the
		// list screen opens, not the offer screen.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(RemainintApplicationActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("notification", false));
		// Status "10" set before the push is expected to become "9", with the location status
		// "reached to customer".
		assertEquals("9", db.getBookingByBookingId(1001).getStatus());
		assertEquals("reached to customer", AppPreferences.getDriverLocationStatus(app));
		// The accept flag in the preferences turning true is the sign the server has been told, so
		// the server state is read only after it.
		waitFor(() -> AppPreferences.getBookingAcceptStatus(app));
		assertEquals("accepted", server.booking(1001).get("state").getAsString());
		assertEquals("5", server.booking(1001).get("vehicle_id").getAsString());
	}

	@Test
	public void reassignPushThatCannotBeReadOpensNothing() {
		// A valid booking push is parsed and broken: result[0].data gets booking_reassign "true"
		// and a vehicle_id that is not a number.
		JsonObject push = JsonParser.parseString(server.bookingPush(1001)).getAsJsonObject();
		JsonObject data = push.getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("data");
		data.addProperty("booking_reassign", "true");
		data.addProperty("vehicle_id", "five");
		TestSupport.push("booking", push.toString());
		// No screen may start, and push itself must not throw, for the test to pass.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void customerCancellationClearsTheBookingAndLeavesForTheMap() {
		activeBooking("2");
		// The list is opened first so the cancellation can be seen to finish it too; it is built
		// with no intent.
		RemainintApplicationActivity list = open(RemainintApplicationActivity.class, null);

		// The cancelcustomer push carries only the booking id as its value.
		TestSupport.push("cancelcustomer", "1001");
		CustomerBookingCancellationActivity cancelled = open(CustomerBookingCancellationActivity.class);
		cancelled.findViewById(R.id.customerbookingcancellation_ok_button).performClick();

		assertEquals("", AppPreferences.getBookingId(app));
		assertNull(db.getBookingByBookingId(1001));
		// Both the cancellation screen and the list behind it must finish, and the application
		// must start the map screen.
		assertTrue(cancelled.isFinishing() && list.isFinishing());
		assertEquals(MapHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The same cancellation again, with no booking left: OK still closes the screen.
		CustomerBookingCancellationActivity again = Robolectric.buildActivity(CustomerBookingCancellationActivity.class).setup().get();
		again.findViewById(R.id.customerbookingcancellation_ok_button).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void operatorCancellationIsReportedAndLogsTheDriverOut() {
		activeBooking("2");

		// This one push drives the whole path: report to the server, local clean-up and logout,
		// which ends when the login flag turns false.
		TestSupport.push("cancel", "1001");

		waitFor(() -> !AppPreferences.getLoginStatus(app));
		assertEquals("", AppPreferences.getBookingId(app));
		assertNull(db.getBookingByBookingId(1001));
		assertEquals("cancelled_by_operator", server.booking(1001).get("state").getAsString());
		// The server's drivers map keeps driver 11's logged_in as the string "0".
		assertEquals("0", server.state().getAsJsonObject("drivers").getAsJsonObject("11").get("logged_in").getAsString());
	}

	@Test
	public void locationPushShowsTheLocationAlert() {
		TestSupport.push("location", "off");

		TextView text = open(LocationAlertActivity.class).findViewById(R.id.activity_location_alert_alert_text_value);
		assertEquals(View.VISIBLE, text.getVisibility());
		// Only the start of the alert text is compared.
		assertTrue(text.getText().toString().startsWith("Location nahi ja rahi hai"));
	}
}
