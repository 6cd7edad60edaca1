/*
 * Guides the driver through one booking in order: to the customer, loading, payment, trip and
 * unloading, ending on the post-payment or receipt screen. A button click opens a yes/no dialog
 * that carries a stage constant. On yes, changeDriverStatus writes the status to preferences, a
 * booking log row and the booking table, then starts ChangeDriverStatusTask. The public result
 * methods take a flag string: "true" in any case swaps the panel or turns the button into a stop
 * button, and anything else opens a network dialog. The boolean stage flags decide whether a
 * confirmation sends a start or a stop status, and adhuriBooking rebuilds panels and flags from
 * the stored status when an unfinished booking is reopened.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.network.ChangeDriverStatusTask;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.NetworkConnectivityListener;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.network.PaymentTask;
import com.dalravio.maalgaadi.network.PrePaymentTask;
import com.dalravio.maalgaadi.network.WaypointGetDirectionsAsyncTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.FusedLocationService;
import com.dalravio.maalgaadi.utils.Function;

import java.util.ArrayList;

/**
 * Trip screen for the booking started from the remaining bookings list: each stage the driver
 * confirms is stored with a booking log row and sent with ChangeDriverStatusTask, whose result
 * opens the next stage panel.
 */
@SuppressLint("NewApi")
public class StartBookingScreenActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Shows the internet error dialogs on the logout paths.
	 */
	DialogManager alert = new DialogManager();
	Bundle bundle = null;
	/**
	 * Parsed from the booking in onCreate only when the intent has extras. The pickup and drop
	 * points become the two route points requested after "stop trip".
	 */
	Double endlat, endlong, pickupPointLat, pickupPointLong;
	/**
	 * Loaded in onCreate from the bookingId extra and read again from the database in
	 * changeDriverStatus, so after a status change it holds the stored row with the new stage
	 * constant.
	 */
	Booking booking = null;

	/**
	 * Set in onCreate and cleared in onDestroy. The network tasks call the stage methods through it.
	 */
	public static StartBookingScreenActivity startBookingActivityInstance = null;

	/**
	 * Views of the stage panels. The first panel's views are found only when the
	 * startUpbhoktaLocation extra is true; the others are always found.
	 */
	Button startUpbhoktaLocationStartButton, startloadingStartButton,
			paymentlayoutPoorvbhugtaanButton, paymentlayoutPaaschbhugtaanButton,
			prepaidpaymentLayoutSubmitButton, startTripButton, startUnloadingStartButton;
	TextView startUpbhoktaLocationText, prarambhpataText,
			paymentlayoutAnumanitRashiTextview, prepaidpaymentLayoutAnumanitrashiTextview,
			startTripDistanceTextview;
	EditText prepaidpaymentLayoutAnumanitrashiEditText;
	/**
	 * Stage panels shown one at a time. Each *ViewEnable method makes its panel visible and hides
	 * the panels that can come before it when the slide-in animation starts.
	 */
	RelativeLayout upbhoktaLocationLayout, startloadingLayout, paymentLayout,
			prepaidPaymentLayout, startTripLayout, startUnloadingLayout;
	/**
	 * Action bar icons that open the breakdown and photo screens.
	 */
	ImageView actionbarbreakdownImage, actionbarphotoClickImage;
	private TextView actionbarTitle;
	Typeface boldTypeFace;
	String boldFontPath;
	DataBaseHelper db;
	ConnectionDetector cd;

	/**
	 * True means the next confirmation of that stage sends its start status, and the matching
	 * result method sets it false so the button then sends the stop status. Nothing in this class
	 * sets them back to true, so after the first successful start every further confirmation sends
	 * the stop status.
	 */
	boolean startUpbhoktaLocationFlag = true, startLoadingFlag = true,
			starttripFlag = true, startUnloadingFlag = true;
	// Set by "stop trip": its first successful result fetches the trip distance before the
	// unloading panel opens.
	boolean tripDistanceFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_home);

		// The database is opened before the booking lookup below, which needs it.
		db = new DataBaseHelper(getApplicationContext());
		// Published before any task is started, so callbacks from tasks started here can reach
		// this screen.
		startBookingActivityInstance = this;
		cd = new ConnectionDetector(getApplicationContext());
		boldFontPath = "fonts/font_bold.ttf";

		if (getIntent() != null) {
			bundle = getIntent().getExtras();
		}

		if (bundle != null) {

			// Bundle.getInt returns 0 when the key is absent. The coordinates are stored as
			// strings and Double.parseDouble throws on null or non-numeric text, so the booking
			// row must hold numeric pickup and drop coordinates.
			booking = db.getBookingByBookingId(bundle.getInt("bookingId"));
			endlat = Double.parseDouble(booking.getDropLat());
			endlong = Double.parseDouble(booking.getDropLng());
			pickupPointLat = Double.parseDouble(booking.getPickupLat());
			pickupPointLong = Double.parseDouble(booking.getPickupLng());

			// Only this branch finds the first panel's views and shows the panel.
			// startUpbhoktalocationResult and adhuriBooking use those views, so they rely on this
			// extra being true.
			if (bundle.getBoolean("startUpbhoktaLocation")) {

				startUpbhoktaLocationText = (TextView) findViewById(R.id.homeactivity_upbhoktalocationlayout_startupbhoktalocation_textView);
				prarambhpataText = (TextView) findViewById(R.id.homeactivity_upbhoktalocationlayout_prarambhpata_textvalue);
				prarambhpataText.setText(booking.getCurrentLocation());
				startUpbhoktaLocationStartButton = (Button) findViewById(R.id.homeactivity_upbhoktalocationlayout_start_button);
				startUpbhoktaLocationStartButton.setOnClickListener(this);

				upbhoktaLocationLayout = (RelativeLayout) findViewById(R.id.homeactivity_upbhoktalocation_layout);
				upbhoktaLocationLayout.setVisibility(View.VISIBLE);
			}
		}

		// The later panels and their buttons are bound whatever the extras say, so any result
		// method can open them.
		startloadingLayout = (RelativeLayout) findViewById(R.id.homeactivity_startloading_layout);
		paymentLayout = (RelativeLayout) findViewById(R.id.homeactivity_payment_layout);
		prepaidPaymentLayout = (RelativeLayout) findViewById(R.id.prepaidpayment_layout_homeactivity);
		startTripLayout = (RelativeLayout) findViewById(R.id.homeactivity_starttrip_layout);
		startUnloadingLayout = (RelativeLayout) findViewById(R.id.homeactivity_startunloading_layout);

		startloadingStartButton = (Button) findViewById(R.id.homeactivity_startloading_start_button);
		startloadingStartButton.setOnClickListener(this);

		paymentlayoutPoorvbhugtaanButton = (Button) findViewById(R.id.homeactivity_paymentlayout_poorvbhugtaan_button);
		paymentlayoutPoorvbhugtaanButton.setOnClickListener(this);
		paymentlayoutPaaschbhugtaanButton = (Button) findViewById(R.id.homeactivity_paymentlayout_paaschbhugtaan_button);
		paymentlayoutPaaschbhugtaanButton.setOnClickListener(this);
		paymentlayoutAnumanitRashiTextview = (TextView) findViewById(R.id.homeactivity_paymentlayout_anumanitrashi_textView);

		prepaidpaymentLayoutAnumanitrashiTextview = (TextView) findViewById(R.id.homeactivity_prepaidpaymentlayout_anumanitrashi_textView);
		prepaidpaymentLayoutAnumanitrashiEditText = (EditText) findViewById(R.id.homeactivity_prepaidpaymentlayout_amountedittext);
		prepaidpaymentLayoutSubmitButton = (Button) findViewById(R.id.homeactivity_prepaidpaymentlayout_submitbutton);
		prepaidpaymentLayoutSubmitButton.setOnClickListener(this);

		startTripButton = (Button) findViewById(R.id.homeactivity_starttrip_start_button);
		startTripButton.setOnClickListener(this);

		startUnloadingStartButton = (Button) findViewById(R.id.homeactivity_startunloadinglayout_start_button);
		startUnloadingStartButton.setOnClickListener(this);

		// Filled by distancetoTextview while a distance is being counted.
		startTripDistanceTextview = (TextView) findViewById(R.id.homeactivity_distance_textView);

		// The custom action bar view must be set before its views can be found.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.layout_actionbar_home);
		actionbarTitle = (TextView) findViewById(R.id.loadingtruckapp_action_bar_title);
		// The bold font is loaded from the assets path held in boldFontPath and used only for the
		// action bar title here.
		boldTypeFace = Typeface.createFromAsset(getAssets(), boldFontPath);
		actionbarTitle.setTypeface(boldTypeFace);

		actionbarbreakdownImage = (ImageView) findViewById(R.id.actionbar_breakdown_image);
		actionbarbreakdownImage.setOnClickListener(this);
		actionbarbreakdownImage.setVisibility(View.VISIBLE);

		actionbarphotoClickImage = (ImageView) findViewById(R.id.actionbar_photo_click_image);
		actionbarphotoClickImage.setOnClickListener(this);
		actionbarphotoClickImage.setVisibility(View.VISIBLE);

		new NetworkConnectivityListener(db).startListening(getApplicationContext());

		// A booking left unfinished reopens at the panel of the stored driver status.
		if (bundle != null && bundle.getBoolean("adhuribookingbutton")) {
			adhuriBooking();
		}
	}

	/**
	 * Opens the panel of the stored driver status, using the status from before a breakdown.
	 */
	private void adhuriBooking() {
		// During a breakdown the stored status is "breakdown start", so the status saved before
		// the breakdown decides the panel instead.
		String status = AppPreferences.getDriverLocationStatus(getApplicationContext());
		if (status.equalsIgnoreCase("breakdown start")) {
			status = AppPreferences.getBreakdownLastLocationStatus(getApplicationContext());
		}

		// Each branch replays the result callbacks the live flow would have received. For example,
		// "start loading" opens the loading panel and then turns its button into a stop button, so
		// the next confirmation sends "stop loading".
		if (status.equalsIgnoreCase("start to customer")) {
			startUpbhoktalocationResult("true");
		} else if (status.equalsIgnoreCase("reached to customer")) {
			startLoadingViewEnable("true");
		} else if (status.equalsIgnoreCase("start loading")) {
			startLoadingViewEnable("true");
			startLoadingViewResult("true");
		} else if (!status.equalsIgnoreCase("accept")) {
			upbhoktaLocationLayout.setVisibility(View.GONE);

			if (status.equalsIgnoreCase("stop loading")) {
				BookingShort bookingshort = db.getBookingShortByBookingId(booking.getBookingId());
				// Non-Regular customers skip payment and go straight to the trip panel. A Regular
				// customer whose booking short record has payment type "prepayment" gets the
				// prepaid panel. Any other Regular booking, including one with no record, gets the
				// payment panel.
				if (!booking.getCustomerCategory().equalsIgnoreCase("Regular")) {
					startTripViewEnable("true");
				} else if (bookingshort != null && "prepayment".equalsIgnoreCase(bookingshort.getPaymentType())) {
					prepaidPaymentViewEnable("true");
				} else {
					startPaymentViewEnable("true");
				}
			} else if (status.equalsIgnoreCase("start trip")) {
				startTripViewEnable("true");
				startTripViewResult("true");
			} else if (status.equalsIgnoreCase("stop trip")) {
				// tripDistanceFlag is false in a fresh activity, so this opens the unloading panel
				// directly without requesting the trip distance again.
				startUnloadingViewEnable("true");
			} else {
				// "start unloading" or "stop unloading": the stop button sends "stop unloading".
				startUnloadingViewEnable("true");
				startUnloadingViewResult("true");
			}
		}
	}

	/**
	 * Each stage button opens the same confirmation dialog with its own stage constant. The
	 * dialog, not this method, reads the flags to choose between a start and a stop status. A
	 * stage's start and stop share one button and one constant: the first button always passes 8,
	 * and the dialog sends 9 for its stop.
	 */
	@Override
	public void onClick(View v) {

		if (v == startUpbhoktaLocationStartButton) {
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh), StartBookingScreenActivity.this, (byte) 8, getResources().getString(R.string.string_booking_nischitta));
		}

		if (v == startloadingStartButton) {
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh), StartBookingScreenActivity.this, (byte) 10, getResources().getString(R.string.string_booking_nischitta));
		}

		// The payment buttons send no driver status themselves. In the dialog, 16 runs
		// PrePaymentTask, 22 opens the trip panel at once, and 17 (the prepaid submit) runs
		// PaymentTask with the amount typed in the edit text.
		if (v == paymentlayoutPoorvbhugtaanButton) {
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh), StartBookingScreenActivity.this, (byte) 16, getResources().getString(R.string.string_booking_nischitta));
		}

		if (v == paymentlayoutPaaschbhugtaanButton) {
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh), StartBookingScreenActivity.this, (byte) 22, getResources().getString(R.string.string_booking_nischitta));
		}

		if (v == prepaidpaymentLayoutSubmitButton) {
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh), StartBookingScreenActivity.this, (byte) 17, getResources().getString(R.string.string_booking_nischitta));
		}

		if (v == startTripButton) {
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh), StartBookingScreenActivity.this, (byte) 18, getResources().getString(R.string.string_booking_nischitta));
		}

		if (v == startUnloadingStartButton) {
			BookingAcceptanceAlertDialog(getResources().getString(R.string.string_aap_sunischit_ker_rheh), StartBookingScreenActivity.this, (byte) 20, getResources().getString(R.string.string_booking_nischitta));
		}

		// Breakdown and photo come back to this screen when they finish.
		if (v == actionbarbreakdownImage) {
			Intent intent = new Intent(this, BreakDownActivity.class);
			startActivity(intent);
		}

		if (v == actionbarphotoClickImage) {
			Intent intent = new Intent(this, PhotoClickActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// When the driver is not logged in, the fifth entry (index 4) of the submenu under the
		// first menu item is hidden. This needs R.menu.main to keep that layout.
		if (!AppPreferences.getLoginStatus(getApplicationContext())) {
			/* hiding some options from action bar */
			MenuItem submenuItem = menu.getItem(0); // the menu item under which
													// the sub menu resides

			submenuItem.getSubMenu().getItem(4).setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {

		// The account, unbilled amount and remaining application entries each open their screen
		// and finish this one.
		case R.id.optionsmenu_myaccount:
			Intent intent = new Intent(this, DriverDetailActivity.class);
			startActivity(intent);
			finish();
			handled = true;
			break;

		case R.id.optionsmenu_unbuildamount:
			Intent unbilledAmountIntent = new Intent(this,
					UnBilledAmountActivity.class);
			startActivity(unbilledAmountIntent);
			finish();
			handled = true;
			break;

		case R.id.optionsmenu_remainingapplication:
			Intent remainintAppintent = new Intent(this,
					RemainintApplicationActivity.class);
			startActivity(remainintAppintent);
			finish();
			handled = true;
			break;

		case R.id.optionsmenu_logout:

			// Logout needs a connection. Without one only the error dialog is shown and no task
			// starts, yet the item still counts as handled.
			if (cd.isConnectingToInternet()) {

				// An empty stored booking id sends OfflineCompleteBookingTask followed by
				// LogoutTask. With a booking id set, OnBookingLogoutTask runs instead.
				if (AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase(
								"")) {

					// On Honeycomb and later both tasks go to AsyncTask.SERIAL_EXECUTOR, which
					// runs tasks one at a time in submission order, so LogoutTask starts its
					// background work only after OfflineCompleteBookingTask's has finished.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// call logout task for user logout process
						new OfflineCompleteBookingTask(this, true, true).executeOnExecutor(
										AsyncTask.SERIAL_EXECUTOR);

						new LogoutTask(this, this).executeOnExecutor(
								AsyncTask.SERIAL_EXECUTOR);
					} else {
						// call logout task for user logout process
						new OfflineCompleteBookingTask(this, true, true).execute();

						new LogoutTask(this, this).execute();
					}

				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OnBookingLogoutTask(this).executeOnExecutor(
								AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OnBookingLogoutTask(this).execute();
					}

				}
			} else {
				alert.showAlertDialog(StartBookingScreenActivity.this,
						"Internet Connection Error",
						"Please connect to working Internet connection",
						false);
			}

			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key's down event is consumed here so nothing else acts on it. onKeyUp then
		// shows the quit dialog once per press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back key is handled in onKeyUp
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	// when press back button of device then display alert dialog for app quit
	@Override
	public void onBackPressed() {
		// Back never finishes this screen directly; it always opens Function's quit dialog.
		new Function().showAppQuitAlertDialog(
				"Do you want to exit from app.", this);
	}

	/**
	 * Asks the driver to confirm a stage. 8, 10, 18 and 20 send the start status of their stage on
	 * the first confirmation and the stop status (constant + 1) afterwards; 16 and 17 are the
	 * prepayment, 22 the post-payment.
	 */
	public void BookingAcceptanceAlertDialog(String message, Context context,
			final byte bookingConst, String title) {
		// Built on the passed context; callers in this class always pass this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.string_haa,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Constants that match no branch make "yes" only dismiss the dialog. This
						// includes 15, which the network-problem dialogs use.
						if (bookingConst == 8) {
							if (startUpbhoktaLocationFlag) {
								// The booking id is stored before changeDriverStatus runs, because
								// that method and the payment panels read it back from preferences
								// as an integer string.
								AppPreferences.setBookingId(getApplicationContext(), booking.getBookingId() + "");
								// the distance shown counts from here
								FusedLocationService.sumDistance = 0;
								FusedLocationService.lastlistenerlat = 0.0;
								FusedLocationService.lastlistenerlong = 0.0;
								// The flag changes only when the result arrives, so confirming
								// twice before then sends the start status twice.
								changeDriverStatus("start to customer", (byte) 8);
							} else {
								changeDriverStatus("reached to customer", (byte) 9);
							}
						}

						if (bookingConst == 10) {
							if (startLoadingFlag) {
								changeDriverStatus("start loading", (byte) 10);
							} else {
								changeDriverStatus("stop loading", (byte) 11);
							}
						}

						if (16 == bookingConst) {
							new PrePaymentTask(getApplicationContext()).execute();
						}

						if (17 == bookingConst) {
							new PaymentTask(getApplicationContext()).execute(prepaidpaymentLayoutAnumanitrashiEditText.getText().toString());
						}

						if (bookingConst == 22) {
							startTripViewEnable("true");
						}

						if (18 == bookingConst) {
							if (starttripFlag) {
								// Zeroing the FusedLocationService counters again makes the shown
								// distance count from the start of the trip rather than from the
								// first stage.
								FusedLocationService.sumDistance = 0;
								FusedLocationService.lastlistenerlat = 0.0;
								FusedLocationService.lastlistenerlong = 0.0;
								changeDriverStatus("start trip", (byte) 18);
							} else {
								// Set before the status is sent, so that the "stop trip" result
								// path in startUnloadingViewEnable requests the route distance
								// first.
								tripDistanceFlag = true;
								changeDriverStatus("stop trip", (byte) 19);
							}
						}

						if (bookingConst == 20) {
							if (startUnloadingFlag) {
								changeDriverStatus("start unloading", (byte) 20);
							} else {
								changeDriverStatus("stop unloading", (byte) 21);
							}
						}

						// The tasks above run asynchronously, so the dialog closes at once without
						// waiting for them.
						dialog.dismiss();
						Runtime.getRuntime().gc();
					}
				});
		builder.setNegativeButton(R.string.string_nahi,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Runtime.getRuntime().gc();
					}
				});

		AlertDialog msg = builder.create();

		msg.show();
	}

	/**
	 * Stores the driver status with its time and an unsynchronized booking log row, keeps the
	 * stage constant as the booking status, and sends the status to the server.
	 */
	private void changeDriverStatus(String status, byte constant) {
		// The status and time go to preferences first and the log row reads them back from there,
		// so both hold the same values.
		AppPreferences.setDriverLocationStatus(getApplicationContext(), status);
		AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime());

		BookingLogs bookinglogs = new BookingLogs();
		// The booking, driver and vehicle ids come from preferences and are parsed with
		// Integer.parseInt, which throws on empty or non-numeric text. They must therefore be set
		// before any stage is confirmed.
		bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
		bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
		bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
		bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
		bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
		bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(getApplicationContext()));
		bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
		// The log row is written before the server request below starts, so it is in the database
		// whatever the request's outcome.
		bookinglogs.setSynchronizedStatus("false");
		db.insertOrUpdateBookingLogs(bookinglogs);

		// Read again, because PrePaymentTask stores the fare on the booking.
		booking = db.getBookingByBookingId(booking.getBookingId());
		// The stage constant is kept as a decimal string, for example "19" after "stop trip".
		// adhuriBooking reads the preference status, not this field.
		booking.setStatus("" + constant);
		db.insertOrUpdateBooking(booking);

		// Started only after every local write, so the stored status and booking row are already
		// in place when a result arrives.
		new ChangeDriverStatusTask(this, constant, 0).execute();
	}

	public void startUpbhoktalocationResult(String networkFlag) {
		// Marks stage 8 as started: the button turns to the red shade with stop text and the flag
		// goes false, so the next confirmation sends "reached to customer" with constant 9. Any
		// flag other than "true" opens the network dialog with constant 15, whose yes button only
		// closes it.
		if (networkFlag.equalsIgnoreCase("true")) {
			startUpbhoktaLocationStartButton.setBackgroundResource(R.color.button_background_red_shade);
			startUpbhoktaLocationStartButton.setText(R.string.string_stop);
			startUpbhoktaLocationText.setText(R.string.string_upbhokta_location_per_pahuch_gye);
			startUpbhoktaLocationFlag = false;
		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	public void startLoadingViewEnable(String networkFlag) {
		// The panel swap runs in onAnimationStart, so the old panel disappears and the new one
		// appears as the slide-in begins rather than after it ends.
		if (networkFlag.equalsIgnoreCase("true")) {

			Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

			slideInLeft.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
					upbhoktaLocationLayout.setVisibility(View.GONE);
					startloadingLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
				}

			});

			startloadingLayout.startAnimation(slideInLeft);

		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	public void startLoadingViewResult(String networkFlag) {
		// After this the loading button sends "stop loading" with constant 11.
		if (networkFlag.equalsIgnoreCase("true")) {
			startloadingStartButton.setBackgroundResource(R.color.button_background_red_shade);
			startloadingStartButton.setText(R.string.string_stop);
			startLoadingFlag = false;
		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	public void startPaymentViewEnable(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {

			// Reloaded by the booking id in preferences into a local that hides the field, so the
			// fare shown is the one in the database now. For example, a fare of "450" reads as the
			// label text followed by "-450".
			Booking booking = db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));

			paymentlayoutAnumanitRashiTextview.setText(getResources().getString(R.string.string_anumanit_rashi) + "-" + booking.getTotalFare());

			Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

			slideInLeft.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
					startloadingLayout.setVisibility(View.GONE);
					paymentLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
				}

			});

			paymentLayout.startAnimation(slideInLeft);
		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	public void prepaidPaymentViewEnable(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {

			// Like the payment panel, the fare comes from a row read freshly by the booking id in
			// preferences.
			Booking booking = db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));

			prepaidpaymentLayoutAnumanitrashiTextview.setText(getResources().getString(R.string.string_anumanit_rashi) + "-" + booking.getTotalFare());

			Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

			slideInLeft.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
					paymentLayout.setVisibility(View.GONE);
					prepaidPaymentLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
				}

			});

			prepaidPaymentLayout.startAnimation(slideInLeft);
		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	public void startTripViewEnable(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {
			Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

			slideInLeft.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
					// The trip panel can follow the loading panel (non-Regular customers), the
					// payment panel (22) or the prepaid panel, so all three are hidden.
					startloadingLayout.setVisibility(View.GONE);
					paymentLayout.setVisibility(View.GONE);
					prepaidPaymentLayout.setVisibility(View.GONE);
					startTripLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
				}

			});

			startTripLayout.startAnimation(slideInLeft);
		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	public void startTripViewResult(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {
			startTripButton.setBackgroundResource(R.color.button_background_red_shade);
			startTripButton.setText(R.string.string_stop);
			// After this the trip button sends "stop trip" with constant 19 and sets
			// tripDistanceFlag.
			starttripFlag = false;
		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	/**
	 * Called by ChangeDriverStatusTask for "stop trip" and then by WaypointGetDirectionsAsyncTask,
	 * which stores the trip distance on the booking short record.
	 */
	public void startUnloadingViewEnable(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {
			// The flag is cleared at once, so the next call, made after the distance is fetched,
			// takes the else branch and opens the unloading panel.
			if (tripDistanceFlag) {
				tripDistanceFlag = false;

				// A booking short record is created when missing, since the fetched trip distance
				// is stored on it.
				if (db.getBookingShortByBookingId(booking.getBookingId()) == null) {
					BookingShort bookingshort = new BookingShort();
					bookingshort.setBookingId(booking.getBookingId());
					db.insertOrUpdateBookingShort(bookingshort);
				}

				// The route has two points, pickup then drop, taken from the coordinates parsed in
				// onCreate. Stage constant 19 is passed to the task with them.
				ArrayList<LatLng> sourcedestinationList = new ArrayList<LatLng>();
				sourcedestinationList.add(new LatLng(pickupPointLat, pickupPointLong));
				sourcedestinationList.add(new LatLng(endlat, endlong));
				new WaypointGetDirectionsAsyncTask(this, (byte) 19).execute(null, sourcedestinationList);
			} else {
				Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

				slideInLeft.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation anim) {
						startTripLayout.setVisibility(View.GONE);
						startUnloadingLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation anim) {
					}

					@Override
					public void onAnimationEnd(Animation anim) {
					}

				});

				startUnloadingLayout.startAnimation(slideInLeft);
			}
		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	public void startUnloadingViewResult(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {
			startUnloadingStartButton.setBackgroundResource(R.color.button_background_red_shade);
			startUnloadingStartButton.setText(R.string.string_stop);
			// After this the unloading button sends "stop unloading" with constant 21.
			startUnloadingFlag = false;
		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	/**
	 * After "stop unloading" the booking short record holds the server's figures: a Regular
	 * customer without prepayment pays on PostPaymentActivity, every other booking goes to the
	 * receipt.
	 */
	public void startPaymentReceipt(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {
			BookingShort bookingshort = db.getBookingShortByBookingId(booking.getBookingId());
			Intent intent;
			// For example, a Regular customer whose record has payment type "prepayment" goes to
			// the receipt. Only a Regular customer with a null or empty payment type reaches
			// PostPaymentActivity.
			if (booking.getCustomerCategory().equalsIgnoreCase("Regular")
					&& (bookingshort.getPaymentType() == null || bookingshort.getPaymentType().equalsIgnoreCase(""))) {
				intent = new Intent(this, PostPaymentActivity.class);
			} else {
				intent = new Intent(this, ReceiptActivity.class);
			}
			startActivity(intent);
			// This screen finishes so that back from the next screen does not return to it.
			finish();
		} else {
			BookingAcceptanceAlertDialog("you have network problem contact to sanchalk", StartBookingScreenActivity.this, (byte) 15, "Network Issue");
		}
	}

	/**
	 * FusedLocationService hands the distance in metres counted since the trip to the customer or
	 * the trip itself started.
	 */
	public void distancetoTextview(double distance) {
		// For example, 12345 metres divide to 12.345 km, which Function.doubleRound takes to two
		// decimals before " km" is appended.
		startTripDistanceTextview.setText(Function.doubleRound(distance / 1000, 2) + " km");
	}

	public void driverLogout(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {

			// This screen finishes first, and the home screen too when its static instance is set.
			finish();

			if (MapHomeActivity.homeActivityInstance != null)
				MapHomeActivity.homeActivityInstance.finish();

		} else {
			alert.showAlertDialog(StartBookingScreenActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static stops it from keeping this destroyed activity referenced.
		startBookingActivityInstance = null;
	}
}
