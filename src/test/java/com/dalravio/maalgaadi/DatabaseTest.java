/*
 * Checks that DataBaseHelper's booking, short-booking and log tables store, find, filter and
 * delete rows the way the rest of the app reads them. Two helpers insert rows with fixed vehicle,
 * driver and pickup values, and each test then asserts on the query results. Every test builds its
 * own rows, so no test depends on another test running first.
 */
package com.dalravio.maalgaadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.utils.AppPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The booking tables through DataBaseHelper, as the booking jobs use them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DataBaseHelper db = new DataBaseHelper(context);

	/**
	 * Stores a booking with the given id, status and driver, always on vehicle 6, and returns the
	 * object as inserted so a caller can change it and save it again.
	 */
	private Booking booking(int bookingId, String status, int driverId) {
		Booking booking = new Booking();
		booking.setBookingId(bookingId);
		booking.setStatus(status);
		booking.setDriverId(driverId);
		booking.setVehicleId(6);
		booking.setPickupNumber("9000000501");
		booking.setReDistance(1.5);
		db.insertOrUpdateBooking(booking);
		return booking;
	}

	/**
	 * Stores one log row for driver 13 with a fixed time stamp; synchronizedStatus is the string
	 * "true" or "false", and the sync query below selects rows by the matching boolean.
	 */
	private void log(int bookingId, String status, String synchronizedStatus) {
		BookingLogs logs = new BookingLogs();
		logs.setBookingId(bookingId);
		logs.setDriverId(13);
		logs.setStatus(status);
		logs.setDateTime("2024-05-01 12:00:00");
		logs.setSynchronizedStatus(synchronizedStatus);
		db.insertOrUpdateBookingLogs(logs);
	}

	@Test
	public void bookingShortRecordAndLogsReadBack() {
		booking(1003, "2", 13);
		BookingShort bookingShort = new BookingShort();
		bookingShort.setBookingId(1003);
		bookingShort.setPaymentType("prepayment");
		bookingShort.setPayment("100");
		db.insertOrUpdateBookingShort(bookingShort);
		log(1003, "start to customer", "false");

		// Each field checked here was set by the helpers above, so a column left out of the
		// table's write or read shows up as a mismatch.
		Booking stored = db.getBookingByBookingId(1003);
		assertEquals("2", stored.getStatus());
		assertEquals("9000000501", stored.getPickupNumber());
		assertEquals(1.5, stored.getReDistance(), 0);
		BookingShort storedShort = db.getBookingShortByBookingId(1003);
		assertEquals("prepayment", storedShort.getPaymentType());
		assertEquals("100", storedShort.getPayment());
		assertEquals(13, db.getBookingLogsByBookingId(1003, "start to customer").getDriverId());

		// Logs, short record and booking are removed by booking id, and both lookups must then
		// give null rather than an empty object.
		db.deleteBookingLogs(1003);
		db.deleteBookingShort(1003);
		db.deleteBooking(1003);
		assertNull(db.getBookingByBookingId(1003));
		assertNull(db.getBookingShortByBookingId(1003));
	}

	@Test
	public void remainingListLeavesOutFinishedBookingsAndOtherDrivers() {
		// The remaining-list query is given the context, and the driver and vehicle in preferences
		// decide which bookings count, so they are set before any rows.
		AppPreferences.setDriverId(context, "13");
		AppPreferences.setVehicleId(context, "6");
		booking(1, "2", 13);
		booking(2, "16", 13);
		booking(3, "0", 13);
		booking(4, "2", 14);

		// Only booking 1 survives: bookings 2 and 3 drop out by their status ("16" and "0"),
		// booking 4 by its driver 14, though all four are on vehicle 6.
		List<Booking> remaining = db.getRemainingBookingList(context, 16, 0);
		assertEquals(1, remaining.size());
		assertEquals(1, remaining.get(0).getBookingId());
	}

	@Test
	public void onlyFinishedBookingsAreUploaded() {
		booking(1, "2", 13);
		booking(2, "16", 13);

		// Of the two rows only the one at status "16" comes back, so a booking at status "2" is
		// never picked for upload by this query.
		List<Booking> toUpload = db.getBookingListBySyncStatus(0);
		assertEquals(1, toUpload.size());
		assertEquals(2, toUpload.get(0).getBookingId());
	}

	@Test
	public void syncingOneLogKeepsTheOtherStatuses() {
		log(1003, "start to customer", "false");
		log(1003, "reached to customer", "false");

		// Log rows are keyed by booking id and status: two statuses give two rows, and saving the
		// fetched row again as "true" replaces it instead of adding a third, as the size of 2
		// below shows.
		BookingLogs sent = db.getBookingLogsByBookingId(1003, "start to customer");
		sent.setSynchronizedStatus("true");
		db.insertOrUpdateBookingLogs(sent);

		assertEquals(2, db.getBookingLogsListByBookingId(1003).size());
		List<BookingLogs> unsent = db.getBookingLogsListBySynchronizeStatus(false);
		assertEquals(1, unsent.size());
		assertEquals("reached to customer", unsent.get(0).getStatus());
	}
}
