/*
 * Checks jobs done by shared helpers and screens: the one-time alarm logging the driver out, the
 * receipt screen exporting the database and calling the customer, and the back key asking before
 * quitting. The receipt helper stores a booking with its short record and opens ReceiptActivity,
 * where both the export and the call begin.
 */
package com.dalravio.maalgaadi;

import static com.dalravio.maalgaadi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The jobs the shared helpers complete: nightly logout, database export, quit, calls. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void loggedInDriver() {
		AppPreferences.setLoginStatus(context, true);
		AppPreferences.setDriverId(context, "13");
		AppPreferences.setVehicleId(context, "6");
		// No current trip until the receipt helper sets booking 1003.
		AppPreferences.setBookingId(context, "");
	}

	@Test
	public void nightlyAlarmLogsTheDriverOut() {
		// The stub server is started but not inspected; only the login flag is.
		TestSupport.server();
		// The ONE_TIME extra sends this broadcast down the logout path, and the wait ends when the
		// login flag turns false.
		context.sendBroadcast(new Intent(context, AlarmManagerBroadcastReceiver.class)
				.putExtra(AlarmManagerBroadcastReceiver.ONE_TIME, true));

		waitFor(() -> !AppPreferences.getLoginStatus(context));
	}

	/** A booking ready for its receipt, as the trip leaves it. */
	private ReceiptActivity receipt() {
		// Rate, first-ten, minimum fare and trip distance are what the receipt reads when it
		// opens; the pickup number is what its call button dials.
		DataBaseHelper db = new DataBaseHelper(context);
		Booking booking = new Booking();
		booking.setBookingId(1003);
		booking.setRate("15");
		booking.setFirstten("25");
		booking.setModelMinFare("300");
		booking.setPickupNumber("9000000501");
		db.insertOrUpdateBooking(booking);
		BookingShort bookingShort = new BookingShort();
		bookingShort.setBookingId(1003);
		bookingShort.setTripDistance("17200");
		bookingShort.setWaitTimeCharge("0");
		db.insertOrUpdateBookingShort(bookingShort);
		Utility.setSharedPreference(context, "", "0");
		AppPreferences.setBookingId(context, "1003");
		return Robolectric.buildActivity(ReceiptActivity.class).setup().get();
	}

	@Test
	public void completedBookingExportsTheDatabase() throws Exception {
		// The export runs only after the screen has gone on, as on a busy phone.
		List<Runnable> tasks = new ArrayList<>();
		// Tasks are collected instead of run, so every AsyncTask started during setup waits until
		// the screen is up.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		receipt();
		// The loop reads size() on each pass, so tasks queued by a running task are run too.
		for (int i = 0; i < tasks.size(); i++)
			tasks.get(i).run();

		// The exported file's name ends with the booking id.
		File exported = new File(Environment.getExternalStorageDirectory(), "LoadingtrukDBNew1003.db");
		assertTrue(exported.length() > 0);
		// A SQLite file starts with the text "SQLite format 3" followed by a zero byte; reading 15
		// bytes compares the text alone.
		byte[] header = new byte[15];
		try (FileInputStream in = new FileInputStream(exported)) {
			in.read(header);
		}
		assertEquals("SQLite format 3", new String(header, StandardCharsets.US_ASCII));
	}

	@Test
	public void callButtonCallsTheCustomer() {
		ReceiptActivity activity = receipt();
		// Empties the queue of activities started during setup, so the next one taken is the call.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}

		activity.findViewById(R.id.activity_receipt_calltoupbhokta_button).performClick();

		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled is the booking's pickup number.
		assertEquals("tel:9000000501", call.getDataString());
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		NotesDriverActivity activity = Robolectric.buildActivity(NotesDriverActivity.class,
				new Intent(context, NotesDriverActivity.class).putExtra("notes", "")).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Both down and up are sent, as a real key press does, before the dialog is expected.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit from app.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The finish from the positive button is posted, so the looper is idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
