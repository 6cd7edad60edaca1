/*
 * Checks flows that cross screens and helpers: a booking's notes reached from the
 * remaining-bookings list, the account and notification screens setting their static instance
 * fields, the post-payment screen asking the server for the customer's balance, and the map home
 * posting its notification. Every test runs as driver 11 on vehicle 5 with no current booking.
 * Where a test needs booking 1001, it arrives through a stub push and is made this driver's where
 * the test requires.
 */
package com.dalravio.maalgaadi;

import static com.dalravio.maalgaadi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Jobs that ran through parts nothing joined: notes, the post-payment balance, the map home notification. */
@RunWith(RobolectricTestRunner.class)
public class JoinedPartsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedInDriver() {
		AppPreferences.setLoginStatus(app, true);
		AppPreferences.setDriverId(app, "11");
		AppPreferences.setVehicleId(app, "5");
		AppPreferences.setBookingId(app, "");
	}

	@Test
	public void notesOfABookingOpenFromTheList() {
		// The push is handled asynchronously, so the stored row is awaited.
		TestSupport.push("booking", TestSupport.server().bookingPush(1001));
		DataBaseHelper db = new DataBaseHelper(app);
		waitFor(() -> db.getBookingByBookingId(1001) != null);
		Booking accepted = db.getBookingByBookingId(1001);
		// Status "2" with this driver and vehicle puts the booking in the list, and the pickup
		// time is set so its display can be checked.
		accepted.setStatus("2");
		accepted.setDriverId(11);
		accepted.setVehicleId(5);
		accepted.setPickupTime("14:07:00");
		db.insertOrUpdateBooking(accepted);
		RemainintApplicationActivity list = Robolectric.buildActivity(RemainintApplicationActivity.class).setup().get();

		ListView rows = (ListView) list.findViewById(R.id.remaining_application_avedanlist);
		// The adapter builds row 0 directly, without laying out the list.
		View row = rows.getAdapter().getView(0, null, rows);
		// The pickup time "14:07:00" must appear without its seconds, between commas.
		assertTrue(((TextView) row.findViewById(R.id.remaining_application_activity_dateday_value)).getText().toString().contains(", 14:07, "));
		View notesButton = row.findViewById(R.id.remaining_application_activity_notes_button_value);
		assertEquals(View.VISIBLE, notesButton.getVisibility());
		notesButton.performClick();

		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(NotesDriverActivity.class.getName(), next.getComponent().getClassName());
		// The notes text comes from the pushed booking, not from anything set here.
		assertEquals("Call before reaching", next.getStringExtra("notes"));
	}

	@Test
	public void accountScreenOpenedFromItsOwnMenuStaysReachable() {
		ActivityController<DriverDetailActivity> old = Robolectric.buildActivity(DriverDetailActivity.class).setup();
		// Choosing the account item on the account screen itself starts a second copy of it.
		shadowOf(old.get()).clickMenuItem(R.id.optionsmenu_myaccount);
		DriverDetailActivity fresh = Robolectric.buildActivity(DriverDetailActivity.class, shadowOf(old.get()).getNextStartedActivity()).setup().get();
		// The old screen is destroyed after the new one is up, and the static instance must still
		// point to the new one.
		old.pause().stop().destroy();
		assertSame(fresh, DriverDetailActivity.driverDetailActivityInstance);
	}

	@Test
	public void driverNotificationScreenOpens() {
		DriverNotificationActivity screen = Robolectric.buildActivity(DriverNotificationActivity.class).setup().get();
		// Setup alone must set the screen's static field.
		assertSame(screen, DriverNotificationActivity.driverNotificationActivityInstance);
	}

	@Test
	public void postPaymentAsksTheBalanceOfTheBookingsCustomer() {
		StubServer server = TestSupport.server();
		TestSupport.push("booking", server.bookingPush(1001));
		waitFor(() -> new DataBaseHelper(app).getBookingByBookingId(1001) != null);
		BookingShort tripFigures = new BookingShort();
		tripFigures.setBookingId(1001);
		tripFigures.setTripDistance("5400");
		tripFigures.setWaitTimeCharge("0");
		tripFigures.setTotalPaymentAmount("360");
		new DataBaseHelper(app).insertOrUpdateBookingShort(tripFigures);
		// The screen reads the current booking id from preferences, so it is set before the
		// activity is built.
		AppPreferences.setBookingId(app, "1001");

		Robolectric.buildActivity(PostPaymentActivity.class).setup();

		waitFor(() -> server.requests("booking.php?mode=get_balance").size() == 1);
		// The request's customer_id must be 501, the customer of the pushed booking 1001.
		assertEquals("501", server.requests("booking.php?mode=get_balance").get(0).getAsJsonObject()
				.get("customer_id").getAsString());
	}

	@Test
	public void mapHomePostsItsNotificationLeadingBackToTheMap() {
		Robolectric.buildActivity(MapHomeActivity.class).setup();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under id 0, and its content intent reopens MapHomeActivity.
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals(MapHomeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
