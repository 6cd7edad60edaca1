/*
 * Shows the fare receipt for the booking whose id is held in AppPreferences, then closes that
 * booking. onCreate loads the Booking and BookingShort rows, works out the trip, loading,
 * unloading, drop-point and discount figures, shows them, and saves each as a whole-number string
 * through AppPreferences.setDiscountInfo. bookingCompletedAutomatically then copies those strings
 * back into the BookingShort row, marks the booking 15, logs and posts the status, and calls
 * receiptBookingComplete. That method marks the booking 16, starts a database backup and a sync,
 * and clears the booking id. Everything that reads the booking id must therefore run before that
 * clearing. The options menu handles navigation and logout.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.database.MyDatabaseTools;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;
import com.dalravio.maalgaadi.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class ReceiptActivity extends Activity implements View.OnClickListener {

	private TextView maalBharaiCharge, maalUtraaiCharge, totalPaymentText;
	private TextView dateTextview;
	private Button completeBookingButton;
	private DataBaseHelper db;
	private AlarmManagerBroadcastReceiver alarm;
	DialogManager alert = new DialogManager();
	private Button callToUpbhoktaButton, callToSanchalkButton;
	private TextView waitTimeChargeText;
	private TextView tripTimeChargeText;

	// Connection detector class
	ConnectionDetector cd;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt);

		cd = new ConnectionDetector(getApplicationContext());

		// Points the public static receiptActivityInstance at the receipt screen that is being
		// created.
		receiptActivityInstance = this;
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.layout_actionbar_common);

		callToUpbhoktaButton = (Button) findViewById(R.id.activity_receipt_calltoupbhokta_button);
		completeBookingButton = (Button) findViewById(R.id.activity_receipt_completebooking_button);
		dateTextview = (TextView) findViewById(R.id.activity_receipt_datetextview);
		waitTimeChargeText = (TextView) findViewById(R.id.txt_waiting_charge);
		totalPaymentText = (TextView) findViewById(R.id.activity_receipt_totaltextviewvalue);
		callToSanchalkButton = (Button) findViewById(R.id.activity_receipt_completebooking_button_calltosanchalk_button);
		alarm = new AlarmManagerBroadcastReceiver();
		db = new DataBaseHelper(this);
		tripTimeChargeText = (TextView) findViewById(R.id.txt_trip_amount);

		maalBharaiCharge = (TextView) findViewById(R.id.activity_receipt_maal_bharai_value);
		maalUtraaiCharge = (TextView) findViewById(R.id.activity_receipt_maal_utraai_value);

		actionbar_photo_click_image = (ImageView) findViewById(R.id.actionbar_photo_click_image);
		// Hides the photo and breakdown icons of the shared action bar layout on this screen.
		actionbar_photo_click_image.setVisibility(View.GONE);

		actionbar_breakdown_image = (ImageView) findViewById(R.id.actionbar_breakdown_image);
		actionbar_breakdown_image.setVisibility(View.GONE);
		
		activity_balance = (TextView) findViewById(R.id.activity_balance);

		// All figures are worked out inside one try. Any parse failure, such as a non-numeric
		// stored string or a missing row, skips the remaining figures and only prints the stack
		// trace. bookingCompletedAutomatically still runs after the catch.
		try {
			completeBookingButton.setOnClickListener(this);
			dateTextview.setText(new Function().getOnlyDate());

			// Both rows are looked up by the booking id stored as a string. Integer.parseInt
			// throws NumberFormatException when that string is empty, and the catch below handles
			// it.
			BookingShort bookingshort = db.getBookingShortByBookingId(Integer
					.parseInt(AppPreferences
							.getBookingId(getApplicationContext())));
			booking = db.getBookingByBookingId(Integer.parseInt(AppPreferences
					.getBookingId(getApplicationContext())));
			Float yaatrashulk = 0f, dehrashi = 0f, kooldehrashi = 0f, tempraashi = 0f;

			if (booking != null && bookingshort != null) {
				System.out.println("receipt activity tripdistance : "
						+ Float.parseFloat(bookingshort.getTripDistance())
						+ " rate : "
						+ Float.parseFloat(booking.getRate()));
				// The trip distance is stored in metres and divided by 1000 to get kilometres. For
				// example, "15000" becomes 15 km, which takes the branch for more than 10 km.
				float new_distance = Float.parseFloat(bookingshort
						.getTripDistance()) / 1000;
				// The first 10 km are charged at getFirstten and the rest at getRate. For 15 km
				// with firstten 20 and rate 12: 20*10 + 12*5 = 260. For 8 km: 20*8 = 160.
				if (new_distance > 10) {
					float last_10_distance = new_distance - 10;
					yaatrashulk = (Float.parseFloat(booking.getFirstten()) * 10)
							+ (Float.parseFloat(booking.getRate()) * last_10_distance);
				} else {
					yaatrashulk = Float.parseFloat(booking.getFirstten())
							* new_distance;
				}
				// Applies the model's minimum fare as a floor. With a minimum of 300, the 260
				// above becomes 300, and a 0 fare from a missing row would also be raised if this
				// branch runs.
				if (yaatrashulk < Float.parseFloat(booking.getModelMinFare())) {
					yaatrashulk = Float.parseFloat(booking.getModelMinFare());
				}
			}

			// The (int) cast drops any fraction that Function.round leaves, so the shown value and
			// the stored value are always whole numbers.
			tripTimeChargeText
					.setText(""
							+ (int) Function.round(yaatrashulk.floatValue(), 2));
			// bookingCompletedAutomatically later copies this stored trip charge into
			// BookingShort.setTripChargeAmount.
			AppPreferences.setDiscountInfo(
					getApplicationContext(),
					AppPreferences.BOOKING_SHORT_TRIP_CHARGE,
					""
							+ (int) Function
									.round(yaatrashulk.floatValue(), 2));

			if (booking != null) {

			}

			if (bookingshort != null) {

				// The waiting charge is parsed as a float and shown with its fraction dropped by
				// the int cast.
				float temp = Float.parseFloat(bookingshort.getWaitTimeCharge());
				waitTimeChargeText.setText("" + (int) temp);
				((TextView) findViewById(R.id.waiting_charges))
						.setText(((TextView) findViewById(R.id.waiting_charges))
								.getText()
								+ Utility
										.getSharedPreferences(
												getApplicationContext(),
												"waiting_time_charge_flag")
								+ "/Min):");

				System.out.println("" + bookingshort.getDiscountAmount());
				System.out.println("" + bookingshort.getDiscountType());
				System.out.println("" + bookingshort.getDiscount());
				System.out.println("" + bookingshort.getDiscountCoupon());
			}

			callToUpbhoktaButton.setOnClickListener(this);
			callToSanchalkButton.setOnClickListener(this);

			// The loading flag is compared case-insensitively with "true". The label shows the raw
			// charge string, while the stored value is truncated to an int. Any other flag value
			// shows and stores "0".
			if (booking.getLoading().equalsIgnoreCase("true")) {
				maalBharaiCharge.setText(booking.getLoadingCharge()
						+ "");
				AppPreferences.setDiscountInfo(getApplicationContext(),
						AppPreferences.BOOKING_SHORT_LOADING_CHARGE, ""
								+ (int) Float.parseFloat(booking
										.getLoadingCharge()));
			} else {
				maalBharaiCharge.setText("0");
				AppPreferences.setDiscountInfo(getApplicationContext(),
						AppPreferences.BOOKING_SHORT_LOADING_CHARGE, "0");
			}

			// Unloading works the same way as loading, using the unloading flag and charge.
			if (booking.getUnloading().equalsIgnoreCase("true")) {
				maalUtraaiCharge.setText(booking.getUnloadingCharge()+ "");
				AppPreferences.setDiscountInfo(getApplicationContext(),
						AppPreferences.BOOKING_SHORT_UNLOADING_CHARGE, ""
								+ (int) Float.parseFloat(booking
										.getUnloadingCharge()));
			} else {
				maalUtraaiCharge.setText("0");
				AppPreferences.setDiscountInfo(getApplicationContext(),
						AppPreferences.BOOKING_SHORT_UNLOADING_CHARGE, "0");
			}

			// Only the drop points beyond the allowed count are charged. With 5 points, 3 allowed
			// and a charge of 50: (5-3)*50 = 100. With exactly 3 points the result is 0.
			if (Integer.parseInt(booking.getNoOfDropPoints()) >= Integer
					.parseInt(booking.getNoOfDropPointsAllowed())) {
				float temp = ((Float.parseFloat(booking.getNoOfDropPoints()) - Float
						.parseFloat(booking.getNoOfDropPointsAllowed())) * Float
						.parseFloat(booking.getNoOfDropPointsCharge()));
				((TextView) findViewById(R.id.drop_point_charges))
						.setText(((TextView) findViewById(R.id.drop_point_charges))
								.getText()
								+ booking
										.getNoOfDropPointsCharge()
								+ "/DP):");
				((TextView) findViewById(R.id.txt_drop_point_charge))
						.setText((int) temp + "");
				AppPreferences.setDiscountInfo(getApplicationContext(),
						AppPreferences.BOOKING_SHORT_DROP_POINT_CHARGE, "" + (int) temp);
				// Logs the unrounded drop-point charge. The shown and stored values are truncated
				// to an int.
				Log.d("value of temp is :", "" + temp);
			} else {

				((TextView) findViewById(R.id.drop_point_charges))
						.setText(((TextView) findViewById(R.id.drop_point_charges))
								.getText()
								+ booking
										.getNoOfDropPointsCharge()
								+ "/DP):");
				((TextView) findViewById(R.id.txt_drop_point_charge))
						.setText("0");
				AppPreferences.setDiscountInfo(getApplicationContext(),
						AppPreferences.BOOKING_SHORT_DROP_POINT_CHARGE, "0");
			}

			((TextView) findViewById(R.id.txt_no_drop_point))
					.setText(booking.getNoOfDropPoints()
							+ "");
			((TextView) findViewById(R.id.txt_allowed_drop_point))
					.setText(booking
							.getNoOfDropPointsAllowed()
							+ "");

			// The discount type picks the branch. An empty string means no discount, "amount"
			// means a flat amount, and any other value is treated as a percentage in getDiscount.
			if ((booking.getDiscountType()).equals("")) {
				((TextView) findViewById(R.id.txt_discount)).setText("0");
				AppPreferences.setDiscount(getApplicationContext(), "0");
				((TextView) findViewById(R.id.txt_amount_payable))
						.setText(bookingshort.getTotalPaymentAmount()
								+ "");

				kooldehrashi = Function.round(
						Float.parseFloat(bookingshort.getTotalPaymentAmount()),
						2);

				// A total of zero or less is shown and stored as "0", so the stored after-discount
				// amount is never negative.
				if (kooldehrashi <= 0) {
					totalPaymentText.setText("0");
					AppPreferences.setDiscountInfo(getApplicationContext(),
							AppPreferences.BOOKING_SHORT_AFTER_DIC_AMT, "0");
				} else {
					AppPreferences.setDiscountInfo(getApplicationContext(),
							AppPreferences.BOOKING_SHORT_AFTER_DIC_AMT, ""
									+ (int) kooldehrashi.floatValue());
					totalPaymentText.setText((int) kooldehrashi.floatValue() + "");
				}

				// The amount payable is adjusted only when the stored integer preference is zero
				// or negative. For example, with -100 and a total of 450, the payable becomes 350.
				// If the preference is not below the total, the payable becomes 0.
				if (Integer.parseInt(Utility.getSharedPreferences(this, "")) <= 0) {
					if (Integer.parseInt(Utility.getSharedPreferences(this, "")) >= kooldehrashi) {

						kooldehrashi = 0f;
						((TextView) findViewById(R.id.txt_amount_payable))
								.setText(kooldehrashi + "");
					} else {
						kooldehrashi = (kooldehrashi + Integer
								.parseInt(Utility
										.getSharedPreferences(this, "")));
						if (kooldehrashi <= 0) {
							((TextView) findViewById(R.id.txt_amount_payable))
									.setText("0");
						} else {
							((TextView) findViewById(R.id.txt_amount_payable))
									.setText(kooldehrashi + "");
						}
					}
				}
			} else if ((booking.getDiscountType()).equals("amount")) {
				((TextView) findViewById(R.id.txt_discount)).setText(booking
						.getDiscount());
				AppPreferences.setDiscount(getApplicationContext(),
						((int) Float.parseFloat(booking.getDiscount()) + ""));

				// Flat discount example: total 500 and discount 80 give 420. A discount of 600
				// gives -100, which is shown and stored as "0".
				kooldehrashi = Float.parseFloat(bookingshort
						.getTotalPaymentAmount())
						- Float.parseFloat(booking.getDiscount());

				if (kooldehrashi <= 0) {
					AppPreferences.setDiscountInfo(getApplicationContext(),
							AppPreferences.BOOKING_SHORT_AFTER_DIC_AMT, "0");
					totalPaymentText.setText("0");
				} else {
					AppPreferences.setDiscountInfo(getApplicationContext(),
							AppPreferences.BOOKING_SHORT_AFTER_DIC_AMT, ""
									+ (int) kooldehrashi.floatValue());
					totalPaymentText.setText((int) kooldehrashi.floatValue() + "");
				}

				((TextView) findViewById(R.id.txt_amount_payable))
						.setText(kooldehrashi <= 0 ? "0" : kooldehrashi + "");

			} else {
				// Percentage discount example: discount "10" gives 0.1. A total of 500 gives
				// dehrashi 50 and kooldehrashi 450. The discount shown and stored is the derived
				// amount, not the percentage.
				tempraashi = Float.parseFloat(booking.getDiscount()) / 100;

				dehrashi = Float.parseFloat(bookingshort
						.getTotalPaymentAmount()) * tempraashi;

				kooldehrashi = (Function
						.round(Float.parseFloat(bookingshort
								.getTotalPaymentAmount()), 2) - dehrashi);

				((TextView) findViewById(R.id.txt_discount)).setText((int) dehrashi.floatValue()
						+ "");
				AppPreferences.setDiscount(getApplicationContext(),
						((int) dehrashi.floatValue() + ""));
				if (kooldehrashi <= 0) {
					totalPaymentText.setText("0");
					AppPreferences.setDiscountInfo(getApplicationContext(),
							AppPreferences.BOOKING_SHORT_AFTER_DIC_AMT, "0");
				} else {
					AppPreferences.setDiscountInfo(getApplicationContext(),
							AppPreferences.BOOKING_SHORT_AFTER_DIC_AMT, ""
									+ (int) kooldehrashi.floatValue());
					totalPaymentText.setText((int) kooldehrashi.floatValue() + "");
				}

				// This is the same adjustment as in the no-discount branch, applied to the amount
				// after the percentage is taken off. If the preference is positive, the unadjusted
				// amount is shown.
				if (Integer.parseInt(Utility.getSharedPreferences(this, "")) <= 0) {
					if (Integer.parseInt(Utility.getSharedPreferences(this, "")) >= kooldehrashi) {

						kooldehrashi = 0f;
						((TextView) findViewById(R.id.txt_amount_payable))
								.setText(kooldehrashi + "");
					} else {
						kooldehrashi = (kooldehrashi + Integer
								.parseInt(Utility
										.getSharedPreferences(this, "")));
						if (kooldehrashi <= 0) {
							((TextView) findViewById(R.id.txt_amount_payable))
									.setText("0");
						} else {
							((TextView) findViewById(R.id.txt_amount_payable))
									.setText(kooldehrashi + "");
						}
					}
				} else {
					((TextView) findViewById(R.id.txt_amount_payable))
							.setText(kooldehrashi + "");
				}

			}
			
			// The balance is always shown with a single leading minus. A stored "-250" has its
			// minus removed and added back, and a stored "250" gets one added, so both show
			// "-250".
			if (Utility.getSharedPreferences(getApplicationContext(),
					"").contains("-")) {

				String current_balance = "-"
						+ Utility.getSharedPreferences(
								getApplicationContext(), "").replace("-",
								"");
				activity_balance.setText(current_balance);
			} else {
				String current_balance = "-"
						+ Utility.getSharedPreferences(
								getApplicationContext(), "");
				activity_balance.setText(current_balance);
			}

			// Deletes the stored trip distance for this booking as the last step of the try, after
			// the distance has been read.
			db.deleteTripDistance(Integer.parseInt(AppPreferences
					.getBookingId(getApplicationContext())));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs outside the try, so completion is attempted even when the figures failed. It reads
		// the values saved through setDiscountInfo above.
		bookingCompletedAutomatically();
	}

	/**
	 * Assigned in onCreate. onClick reads the pickup phone number from it.
	 */
	Booking booking;

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference against the stored views.
		if (v == callToUpbhoktaButton) {

			new Function().dialPhoneNumber(this, booking.getPickupNumber());
		}
		if (v == callToSanchalkButton) {
			new Function().dialPhoneNumber(this, "55-555-012-34");
		}
		// Returns to MapHomeActivity and finishes this screen, so the back button does not lead
		// here again.
		if (v == completeBookingButton) {
			Intent intent = new Intent(ReceiptActivity.this,
					MapHomeActivity.class);
			startActivity(intent);
			finish();
		}

	}

	public static ReceiptActivity receiptActivityInstance;
	ImageView actionbar_photo_click_image;
	ImageView actionbar_breakdown_image;
	private TextView tripTimeTextCharge;
	private TextView activity_balance;

	/**
	 * Saves the same BookingShort figures as bookingCompletedAutomatically and marks the booking
	 * 15. It then asks for confirmation, and the logging, posting and final completion happen only
	 * in the dialog's positive button.
	 */
	private void bookingCompleted() {
		if (!AppPreferences.getBookingId(getApplicationContext())
				.equalsIgnoreCase("")) {
			Booking booking = db.getBookingByBookingId(Integer
					.parseInt(AppPreferences
							.getBookingId(getApplicationContext())));
			booking.setStatus("15");
			db.insertOrUpdateBooking(booking);

			BookingShort bookingShort = db.getBookingShortByBookingId(Integer
					.parseInt(AppPreferences
							.getBookingId(getApplicationContext())));
			// The discount fields come from the DIS, DIS_AMT, DIS_TYPE and DIS_CPN preference
			// keys. The charge and amount fields below come from the values stored by onCreate.
			bookingShort.setDiscount(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.DIS));
			bookingShort.setDiscountAmount(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.DIS_AMT));
			bookingShort.setDiscountType(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.DIS_TYPE));
			bookingShort.setDiscountCoupon(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.DIS_CPN));

			bookingShort.setDropPointCharge(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.BOOKING_SHORT_DROP_POINT_CHARGE));
			bookingShort.setLoadingCharge(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.BOOKING_SHORT_LOADING_CHARGE));
			bookingShort.setUnLoadingCharge(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.BOOKING_SHORT_UNLOADING_CHARGE));
			bookingShort.setAfterDiscountAmount(AppPreferences
					.getDiscountInfo(getApplicationContext(),
							AppPreferences.BOOKING_SHORT_AFTER_DIC_AMT));
			bookingShort.setTripChargeAmount(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.BOOKING_SHORT_TRIP_CHARGE));
			db.insertOrUpdateBookingShort(bookingShort);

			BookingCompletionAlertDialog(getResources().getString(
					R.string.string_aap_sunischit_ker_rheh), this,
					(byte) 22, getResources().getString(
							R.string.string_booking_nischitta));
		} else {
			// An empty booking id means there is nothing to complete, so only an alert is shown.
			alert.showAlertDialog(ReceiptActivity.this, "Alert!",
					"you have not booking right now.", false);
		}
	}

	/**
	 * Completes the booking without asking. It saves the figures, writes a local BookingLogs row,
	 * posts the same fields to the server, and then calls receiptBookingComplete.
	 */
	private void bookingCompletedAutomatically() {
		if (!AppPreferences.getBookingId(getApplicationContext())
				.equalsIgnoreCase("")) {
			Booking booking = db.getBookingByBookingId(Integer
					.parseInt(AppPreferences
							.getBookingId(getApplicationContext())));
			// Status 15 is written before the figures are copied. receiptBookingComplete later
			// overwrites it with 16.
			booking.setStatus("15");
			db.insertOrUpdateBooking(booking);

			BookingShort bookingShort = db.getBookingShortByBookingId(Integer
					.parseInt(AppPreferences
							.getBookingId(getApplicationContext())));
			bookingShort.setDiscount(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.DIS));
			bookingShort.setDiscountAmount(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.DIS_AMT));
			bookingShort.setDiscountType(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.DIS_TYPE));
			bookingShort.setDiscountCoupon(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.DIS_CPN));

			bookingShort.setDropPointCharge(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.BOOKING_SHORT_DROP_POINT_CHARGE));
			bookingShort.setLoadingCharge(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.BOOKING_SHORT_LOADING_CHARGE));
			bookingShort.setUnLoadingCharge(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.BOOKING_SHORT_UNLOADING_CHARGE));
			bookingShort.setAfterDiscountAmount(AppPreferences
					.getDiscountInfo(getApplicationContext(),
							AppPreferences.BOOKING_SHORT_AFTER_DIC_AMT));
			bookingShort.setTripChargeAmount(AppPreferences.getDiscountInfo(
					getApplicationContext(), AppPreferences.BOOKING_SHORT_TRIP_CHARGE));
			db.insertOrUpdateBookingShort(bookingShort);

			// "complete booking" is stored first and then read back as the log row's status and as
			// the posted status.
			AppPreferences.setDriverLocationStatus(getApplicationContext(),
					"complete booking");
			AppPreferences.setBookingStatusDateTime(getApplicationContext(),
					new Function().getDateTime());
			BookingLogs bookinglogs = new BookingLogs();
			bookinglogs
					.setBookingId(Integer.parseInt(AppPreferences
							.getBookingId(getApplicationContext())));
			bookinglogs
					.setDriverId(Integer.parseInt(AppPreferences
							.getDriverId(getApplicationContext())));
			bookinglogs.setVehicleId(Integer.parseInt(AppPreferences
					.getVehicleId(getApplicationContext())));
			bookinglogs.setCurrentLatitude(AppPreferences
					.getLatutude(getApplicationContext()));
			bookinglogs.setCurrentLongitude(AppPreferences
					.getLongitude(getApplicationContext()));
			bookinglogs.setDateTime(AppPreferences
					.getBookingStatusDateTime(getApplicationContext()));
			bookinglogs.setStatus(AppPreferences
					.getDriverLocationStatus(getApplicationContext()));
			// The log row is saved with synchronized status "false", and the same fields are
			// posted right away by SaveDataToServer_With_Status.
			bookinglogs.setSynchronizedStatus("false");
			db.insertOrUpdateBookingLogs(bookinglogs);

			SaveDataToServer_With_Status serverData = new SaveDataToServer_With_Status();
			// The array order must match the indexes read in doInBackground: 0 booking, 1 driver,
			// 2 vehicle, 3 latitude, 4 longitude, 5 datetime, 6 status. Passing the ids through
			// Integer.parseInt turns "007" into "7".
			serverData.execute(new String[] {
					""
							+ Integer.parseInt(AppPreferences
									.getBookingId(getApplicationContext())),
					""
							+ Integer.parseInt(AppPreferences
									.getDriverId(getApplicationContext())),
					""
							+ Integer.parseInt(AppPreferences
									.getVehicleId(getApplicationContext())),
					"" + AppPreferences.getLatutude(getApplicationContext()),
					"" + AppPreferences.getLongitude(getApplicationContext()),
					""
							+ AppPreferences
									.getBookingStatusDateTime(getApplicationContext()),
					""
							+ AppPreferences
									.getDriverLocationStatus(getApplicationContext()) });

			// Runs after the post's arguments have been built, because receiptBookingComplete
			// clears the booking id those arguments read.
			receiptBookingComplete("true");
			Utility.setSharedPreference(this, "", "");
			Runtime.getRuntime().gc();
		} else {
			alert.showAlertDialog(ReceiptActivity.this, "Alert!",
					"you have not booking right now.", false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Menu item 0 holds a submenu. Its item 3 is always hidden, and its item 4 is hidden only
		// when the login status is false.
		MenuItem item = menu.getItem(0);
		if (!AppPreferences.getLoginStatus(getApplicationContext()))
			item.getSubMenu().getItem(4).setVisible(false);
		item.getSubMenu().getItem(3).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnFlag = true;
		switch (item.getItemId()) {
		case R.id.optionsmenu_myaccount:
			Intent intent1 = new Intent(ReceiptActivity.this,
					DriverDetailActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.optionsmenu_unbuildamount:
			Intent unbilledAmount = new Intent(this,
					UnBilledAmountActivity.class);
			startActivity(unbilledAmount);
			finish();
			break;
		case R.id.optionsmenu_remainingapplication:
			Intent aapparakLagaHe = new Intent(this,
					RemainintApplicationActivity.class);
			startActivity(aapparakLagaHe);
			finish();
			break;
		case R.id.optionsmenu_logout:
			// Logout requires a connection. Without one, only an error alert is shown.
			if (cd.isConnectingToInternet()) {
				// With no booking in progress, pending offline bookings are sent first and then
				// the driver is logged out.
				if (AppPreferences.getBookingId(getApplicationContext())
						.equalsIgnoreCase("")) {
					// On the serial executor, OfflineCompleteBookingTask runs before LogoutTask
					// starts.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OfflineCompleteBookingTask(this, true, true)
								.executeOnExecutor(
										AsyncTask.SERIAL_EXECUTOR);
						new LogoutTask(this, this).executeOnExecutor(
								AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OfflineCompleteBookingTask(this, true, true)
								.execute();
						new LogoutTask(this, this).execute();
					}
				} else {
					// With a booking still in progress, OnBookingLogoutTask is used instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OnBookingLogoutTask(this).executeOnExecutor(
								AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OnBookingLogoutTask(this)
								.execute();
					}
				}
			} else {
				alert.showAlertDialog(this, "Internet Connection Error",
						"Please connect to working Internet connection", false);
			}
			break;

		default:
			returnFlag = super.onOptionsItemSelected(item);
		}
		return returnFlag;
	}

	/**
	 * Save All Data into server for Status Update
	 * */
	class SaveDataToServer_With_Status extends
			AsyncTask<String, String, String> {
		/**
		 * Stays null when the post throws. doInBackground then returns null.
		 */
		String response;

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> parameter = new ArrayList<NameValuePair>();
			// The parameter names are paired with the fixed array positions built by the callers.
			parameter.add(new BasicNameValuePair("booking_id", params[0]));
			parameter.add(new BasicNameValuePair("driver_id", params[1]));
			parameter.add(new BasicNameValuePair("vehicle_id", params[2]));
			parameter.add(new BasicNameValuePair("current_latitude", params[3]));
			parameter.add(new BasicNameValuePair("current_longitude",
					params[4]));
			parameter.add(new BasicNameValuePair("datetime", params[5]));
			parameter.add(new BasicNameValuePair("status", params[6]));
			try {
				// Posts the form parameters to the status-update endpoint. The response is only
				// logged, and a failure is logged without a retry.
				response = Utility
						.postParamsAndfindJSON(
								"https://transport-service.example/dashboard/api/booking.php?mode=status_update",
								parameter);
				Log.d("value of response is :", "" + response);
			} catch (Exception e) {
				Log.d("something went wrong", "Data not save Successfully");
			}
			return response;
		}
	}

	/**
	 * Final step of completion. The order matters because every step that needs the booking id
	 * comes before setBookingId("") below.
	 */
	public void receiptBookingComplete(String networkFlag) {
		alarm = new AlarmManagerBroadcastReceiver();

		Booking booking = db.getBookingByBookingId(Integer
				.parseInt(AppPreferences
						.getBookingId(getApplicationContext())));
		// Status 16 replaces the 15 set by the callers.
		booking.setStatus("16");
		db.insertOrUpdateBooking(booking);

		try {
			/*
			 * Write Database to Sdcard
			 */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// WriteDatabaseToSDCard reads the booking id in its field initializer when it is
				// constructed here, so the backup keeps the id even though it is cleared a few
				// lines later.
				new WriteDatabaseToSDCard().executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR);
			} else {
				new WriteDatabaseToSDCard().execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Pending bookings are synced only when a connection is present. Otherwise nothing is sent
		// from here.
		if (cd.isConnectingToInternet()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new OfflineCompleteBookingTask(this).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR);
			} else {
				new OfflineCompleteBookingTask(this).execute();
			}
		}

		// Resets all the reassign-booking preferences together with the booking id.
		AppPreferences.setReassignBookingId(getApplicationContext(), "");
		AppPreferences.setReassignBookingStatus(getApplicationContext(), "");
		AppPreferences.setReassignBookingPrePayment(getApplicationContext(),
				false);
		AppPreferences.setReassignBookingPrePaymentAmount(
				getApplicationContext(), "");

		// Clearing the id ends the booking. After this, getBookingId returns an empty string, and
		// parsing it as an int throws.
		AppPreferences.setBookingId(getApplicationContext(), "");

		AppPreferences
				.setDriverLocationStatus(getApplicationContext(), "free");
		try {

			Calendar cal = Calendar.getInstance();
			// The driver is logged out automatically between 21:00 and 05:59. For example, 22:00
			// and 05:59 both trigger the logout, while 06:00 does not.
			if (cal.get(Calendar.HOUR_OF_DAY) >= 21
					|| cal.get(Calendar.HOUR_OF_DAY) < 6) {
				if (cd.isConnectingToInternet()) {
					new OfflineCompleteBookingTask(this, true, true)
							.execute();
					new LogoutTask(this, this).execute();
				}
			}
		} catch (Exception e) {
			// Only an exception here sends the driver to MapHomeActivity.
			e.printStackTrace();
			Intent intent = new Intent(ReceiptActivity.this,
					MapHomeActivity.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Confirmation dialog for bookingCompleted. Yes repeats the logging, posting and
	 * receiptBookingComplete steps of bookingCompletedAutomatically, and No only closes the
	 * dialog.
	 */
	public void BookingCompletionAlertDialog(String message, final Context context,
			final byte bookingConst, String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(message);
		builder.setPositiveButton(
				getResources().getString(R.string.string_haa),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The status and time are stored before the log row is built, because the
						// row and the post read them back.
						AppPreferences.setDriverLocationStatus(
								getApplicationContext(), "complete booking");
						AppPreferences.setBookingStatusDateTime(
								getApplicationContext(),
								new Function().getDateTime());
						BookingLogs bookinglogs = new BookingLogs();
						bookinglogs.setBookingId(Integer
								.parseInt(AppPreferences
										.getBookingId(getApplicationContext())));
						bookinglogs.setDriverId(Integer.parseInt(AppPreferences
								.getDriverId(getApplicationContext())));
						bookinglogs.setVehicleId(Integer
								.parseInt(AppPreferences
										.getVehicleId(getApplicationContext())));
						bookinglogs.setCurrentLatitude(AppPreferences
								.getLatutude(getApplicationContext()));
						bookinglogs.setCurrentLongitude(AppPreferences
								.getLongitude(getApplicationContext()));
						bookinglogs.setDateTime(AppPreferences
								.getBookingStatusDateTime(getApplicationContext()));
						bookinglogs.setStatus(AppPreferences
								.getDriverLocationStatus(getApplicationContext()));
						bookinglogs.setSynchronizedStatus("false");
						db.insertOrUpdateBookingLogs(bookinglogs);

						SaveDataToServer_With_Status serverData = new SaveDataToServer_With_Status();
						serverData
								.execute(new String[] {
										""
												+ Integer
														.parseInt(AppPreferences
																.getBookingId(getApplicationContext())),
										""
												+ Integer
														.parseInt(AppPreferences
																.getDriverId(getApplicationContext())),
										""
												+ Integer
														.parseInt(AppPreferences
																.getVehicleId(getApplicationContext())),
										"" + AppPreferences
												.getLatutude(getApplicationContext()),
										"" + AppPreferences
												.getLongitude(getApplicationContext()),
										""
												+ AppPreferences
														.getBookingStatusDateTime(context),
										"" + AppPreferences
												.getDriverLocationStatus(getApplicationContext()) });
						// Called after the post is queued, so the booking id is cleared only after
						// the post's arguments are read.
						receiptBookingComplete("true");
						Utility.setSharedPreference(
								ReceiptActivity.this, "", "");
						dialog.dismiss();
						Runtime.getRuntime().gc();

					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.string_nahi),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Leaves the booking at status 15, which bookingCompleted already saved,
						// without logging or posting.
						dialog.dismiss();
						Runtime.getRuntime().gc();
					}
				});
		AlertDialog msg = builder.create();
		msg.show();
	}

	/**
	 * With "true", finishes this screen and also the home screen when its static instance is set.
	 * Any other value shows the connection error instead.
	 */
	public void driverLogout(String networkFlag) {
		if (networkFlag.equalsIgnoreCase("true")) {
			finish();
			if (MapHomeActivity.homeActivityInstance != null)
				MapHomeActivity.homeActivityInstance.finish();
		} else {
			alert.showAlertDialog(this, "Internet Connection Error",
					"Please connect to working Internet connection", false);
		}

	}

	private class WriteDatabaseToSDCard extends AsyncTask<Void, Void, Void> {
		/**
		 * Reads the booking id when the task is constructed rather than when it runs, so the id is
		 * kept after receiptBookingComplete clears it.
		 */
		private final String bookingId = AppPreferences
				.getBookingId(getApplicationContext());

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {

			// Runs the MyDatabaseTools backup off the main thread, using the given name, the
			// database's file name and the captured booking id.
			MyDatabaseTools toolsDatabase = new MyDatabaseTools(
					ReceiptActivity.this, "LoadingtrukDBNew",
					db.getDatabaseName(),
					bookingId);
			toolsDatabase.backup();

			return null;
		}

	}

}
