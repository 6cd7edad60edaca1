/*
 * Checks the network tasks end to end against the stub server. It covers location upload with its
 * offline queue, replay of kept logs and locations when the connection returns, breakdown start
 * and resume, photo upload, the unbilled amount, the route on a booking offer, upload of completed
 * bookings, accept and route distance. Each test starts as driver 11 on vehicle 5 at a fixed
 * position, and that position is what the location uploads carry. Results are read from the local
 * database, the server's recorded requests or its state.
 */
package com.dalravio.maalgaadi;

import static com.dalravio.maalgaadi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.network.BookingAcceptTaskNew;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.PaymentTask;
import com.dalravio.maalgaadi.network.WaypointGetDirectionsAsyncTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The jobs of the network tasks: location upload with its offline queue, breakdown, photo, unbilled amount, route, sync of completed bookings, accept. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final DataBaseHelper db = new DataBaseHelper(app);
	private StubServer server;

	@Before
	public void loggedInDriver() {
		server = TestSupport.server();
		AppPreferences.setLoginStatus(app, true);
		AppPreferences.setDriverId(app, "11");
		AppPreferences.setVehicleId(app, "5");
		AppPreferences.setLatitude(app, "22.7200");
		AppPreferences.setLongitude(app, "75.8600");
	}

	@Test
	public void alarmTickQueuesTheLocationOfflineAndSendsTheQueueOnline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default network is kept so it can be restored after the offline tick.
		NetworkInfo online = cm.getActiveNetworkInfo();
		Intent tick = new Intent(app, AlarmManagerBroadcastReceiver.class).putExtra(AlarmManagerBroadcastReceiver.LOCATION_TASK, true);

		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, the tick stores its location in the database instead of sending it, leaving
		// exactly one row.
		app.sendBroadcast(tick);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, db.getAllLocation().size());

		shadowOf(cm).setActiveNetworkInfo(online);
		app.sendBroadcast(tick);
		// Back online, the next tick sends the kept row and its own location, two location.php
		// requests in all, and the table reads as null once it is empty.
		waitFor(() -> db.getAllLocation() == null);
		assertEquals(2, server.requests("location.php").size());
		// The server's last latitude is the one set in preferences.
		assertEquals("22.7200", server.state().getAsJsonObject("vehicles").getAsJsonObject("5").get("last_lat").getAsString());
	}

	@Test
	public void connectionBackSendsTheLogsAndLocationsKeptOffline() {
		// The kept location and the unsynced log are what the replay must send; latitute is the
		// model's own spelling.
		com.dalravio.maalgaadi.model.Location kept = new com.dalravio.maalgaadi.model.Location();
		kept.setLatitute("22.7100");
		db.insertLocation(kept);
		BookingLogs log = new BookingLogs();
		log.setBookingId(1001);
		log.setStatus("breakdown start");
		log.setSynchronizedStatus("false");
		db.insertOrUpdateBookingLogs(log);
		// The map home screen is running when the connectivity broadcast arrives.
		Robolectric.buildActivity(MapHomeActivity.class).setup();

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> db.getAllLocation() == null && db.getBookingLogsListBySynchronizeStatus(false).isEmpty());
		// The kept row is expected as the second location request, at index 1, and the log must
		// reach change_status.php.
		assertEquals("22.7100", server.requests("location.php").get(1).getAsJsonObject().get("latitute").getAsString());
		assertEquals("breakdown start", server.requests("change_status.php").get(0).getAsJsonObject().get("status").getAsString());
	}

	@Test
	public void breakdownIsReportedAndResumed() {
		AppPreferences.setBookingId(app, "1001");
		// The status before the breakdown, which resuming must restore.
		AppPreferences.setDriverLocationStatus(app, "start trip");
		BreakDownActivity breakdown = Robolectric.buildActivity(BreakDownActivity.class).setup().get();

		((CheckBox) breakdown.findViewById(R.id.activity_break_down_engine_breakdown)).setChecked(true);
		// The same button starts the breakdown, and the checked engine box becomes the reason
		// "engine breakdown" on the server's open breakdown.
		breakdown.findViewById(R.id.activity_break_down_start_resume_button).performClick();
		waitFor(() -> AppPreferences.getDriverLocationStatus(app).equals("breakdown start"));
		JsonObject open = server.state().getAsJsonObject("vehicles").getAsJsonObject("5").getAsJsonObject("open_breakdown");
		assertEquals("engine breakdown", open.get("reason").getAsString());

		// Pressed again, the button resumes: the screen finishes, the status returns to "start
		// trip" and the open breakdown is removed.
		breakdown.findViewById(R.id.activity_break_down_start_resume_button).performClick();
		waitFor(breakdown::isFinishing);
		assertEquals("start trip", AppPreferences.getDriverLocationStatus(app));
		assertFalse(server.state().getAsJsonObject("vehicles").getAsJsonObject("5").has("open_breakdown"));
	}

	@Test
	public void capturedPhotoIsUploadedAndLeavesTheQueue() {
		PhotoClickActivity photo = Robolectric.buildActivity(PhotoClickActivity.class).setup().get();
		photo.findViewById(R.id.activity_photo_click_upload_image).performClick();
		// The camera request is answered with an 8 x 8 bitmap in the "data" extra.
		ShadowActivity.IntentForResult capture = shadowOf(photo).getNextStartedActivityForResult();
		shadowOf(photo).receiveResult(capture.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

		photo.findViewById(R.id.activity_photo_click_uploadpicture_button).performClick();
		// The image queue reads as null once the upload is done, and the server then holds the
		// picture under driver 11.
		waitFor(() -> db.getImageDataBySyncStatus() == null);
		JsonObject image = server.state().getAsJsonArray("images").get(0).getAsJsonObject();
		assertEquals("11", image.get("driver_id").getAsString());
		assertTrue(image.get("picture_data").getAsString().length() > 0);
	}

	@Test
	public void unbilledAmountShowsTheServersSettlement() {
		// Driver 13 on vehicle 6 with booking 1003 here, unlike the other tests.
		AppPreferences.setDriverId(app, "13");
		AppPreferences.setVehicleId(app, "6");
		AppPreferences.setBookingId(app, "1003");
		// A payment of 350 is recorded first, so the unbilled screen has a figure to show.
		new PaymentTask(app).execute("350");
		waitFor(() -> server.state().getAsJsonArray("payments").size() == 1);
		UnBilledAmountActivity unbilled = Robolectric.buildActivity(UnBilledAmountActivity.class).setup().get();

		TextView amount = unbilled.findViewById(R.id.activity_unbilledamount_amountvalue);
		// The amount is filled in after the server answers, so the test waits until the text is
		// not empty.
		waitFor(() -> amount.getText().length() > 0);
		assertEquals("350", amount.getText().toString());
		assertEquals("2024-01-10", ((TextView) unbilled.findViewById(R.id.activity_unbilledamount_bakayarashi_fromdate)).getText().toString());
	}

	@Test
	public void bookingOfferDrawsTheRouteOnItsMap() {
		// The booking push reaches the intent service as a receive intent, and the offer screen is
		// built from the activity that service started.
		Robolectric.buildIntentService(GCMIntentService.class,
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("booking", server.bookingPush(1001)))
				.create().startCommand(0, 1);
		NotificationAcceptBookingActivity offer = Robolectric
				.buildActivity(NotificationAcceptBookingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

		MapFragment map = (MapFragment) offer.getFragmentManager().findFragmentById(R.id.home_activity_map);
		waitFor(() -> !map.getMap().getPolylines().isEmpty());
		// A drawn route has at least three points, more than its two ends.
		assertTrue(map.getMap().getPolylines().get(0).getPoints().size() >= 3);
	}

	@Test
	public void completedBookingsKeptOfflineAreSentEachWithItsOwnFigures() {
		// A shared discount value of 999 in preferences, which neither booking's upload may use.
		AppPreferences.setDiscountInfo(app, "booking_short_after_dis_charge", "999");
		for (int id : new int[] { 1001, 1002 }) {
			Booking booking = new Booking();
			booking.setBookingId(id);
			booking.setStatus("16");
			db.insertOrUpdateBooking(booking);
			BookingShort figures = new BookingShort();
			figures.setBookingId(id);
			figures.setPayment("0");
			// Each booking gets its own after-discount figure: 150 for 1001 and 275 for 1002.
			figures.setAfterDiscountAmount(id == 1001 ? "150" : "275");
			db.insertOrUpdateBookingShort(figures);
		}
		new OfflineCompleteBookingTask(app).execute();
		// Sent bookings are deleted locally; once 1002 is gone, each server record must hold its
		// own figure.
		waitFor(() -> db.getBookingByBookingId(1002) == null);
		assertEquals("150", server.booking(1001).get("after_dis_amount").getAsString());
		assertEquals("275", server.booking(1002).get("after_dis_amount").getAsString());
	}

	@Test
	public void acceptTaskReturnsTheAcceptFlag() throws Exception {
		// The task's result array holds the accept flag at index 1, here "true".
		assertEquals("true", new BookingAcceptTaskNew(app).execute("1001").get()[1]);
	}

	@Test
	public void routeDistanceAskedFromTheTestScreenIsStored() {
		AppPreferences.setBookingId(app, "1001");
		BookingShort figures = new BookingShort();
		figures.setBookingId(1001);
		// The short record is stored with no trip distance, so a non-null value can only come from
		// the route task.
		db.insertOrUpdateBookingShort(figures);
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		ArrayList<LatLng> ends = new ArrayList<>(Arrays.asList(new LatLng(22.72, 75.86), new LatLng(22.75, 75.89)));
		// The task is given the test screen, a first argument of null and the two ends.
		new WaypointGetDirectionsAsyncTask(test, (byte) 19).execute(null, ends);
		waitFor(() -> db.getBookingShortByBookingId(1001).getTripDistance() != null);
	}
}
