/*
 * Posts the collected amount for the stored driver, vehicle and booking, showing a progress dialog
 * on the booking screen meanwhile. On a 200 reply it writes the amount into the booking's short
 * record in the local database. Whatever the outcome, it passes "true" or "false" to
 * StartBookingScreenActivity.startTripViewEnable, if that screen is still open. The dialog is
 * shown in onPreExecute and closed in onPostExecute through the same DialogManager.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.os.AsyncTask;

import com.dalravio.maalgaadi.StartBookingScreenActivity;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Records the prepaid amount the driver collected (params[0]) after the prepayment details, keeps
 * it on the booking's short record, and hands "true" or "false" to the booking screen's trip view.
 */
public class PaymentTask extends AsyncTask<String, Void, String> {

	Context context;
	/**
	 * Created only after a successful reply, and only used there.
	 */
	DataBaseHelper db;
	/**
	 * Holds the progress dialog it shows, so the same instance must close it in onPostExecute.
	 */
	DialogManager dm;

	public PaymentTask(Context cont) {
		context = cont;
		dm = new DialogManager();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is tied to the booking screen instance; when that is null or finishing,
		// DialogManager shows nothing.
		dm.showProcessDialog(StartBookingScreenActivity.startBookingActivityInstance, "wait...");
	}

	@Override
	protected String doInBackground(String... params) {
		String networkFlag = "false";
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("driver_id", AppPreferences.getDriverId(context));
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
			jsonObj.put("booking_id", AppPreferences.getBookingId(context));
			// The amount text is sent exactly as the caller passed it, and the same text is stored
			// locally below.
			jsonObj.put("payment", params[0]);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObj);
			System.out.println("payment json : " + jsonArray.toString());
			String jsonString = Utility.postJSONAndfindJSON("https://dispatch.example/dashboard/api/payment.php?mode=payment", jsonArray);
			System.out.println("payment jsonString is : " + jsonString);
			if (jsonString != null && jsonString.length() > 0 && jsonString.contains("status")) {
				JSONObject finalResult = new JSONObject(new JSONTokener(jsonString));
				if (finalResult.getString("status").equalsIgnoreCase("200")) {
					// The short record written by PrePaymentTask ("prepayment") keeps the amount.
					db = new DataBaseHelper(context);
					// The booking id comes from the preferences and must be numeric here, or
					// parseInt throws and the result stays "false".
					BookingShort bookingshort = db.getBookingShortByBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
					bookingshort.setPayment(params[0]);
					db.insertOrUpdateBookingShort(bookingshort);
					// Set only after the local record was saved, so "true" means both the server
					// and the database took the amount.
					networkFlag = "true";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Closes the dialog before the screen is updated, on failure as well as success.
		dm.stopProcessDialog();
		// The static instance can be null if the booking screen closed while the request ran.
		if (StartBookingScreenActivity.startBookingActivityInstance != null) {
			StartBookingScreenActivity.startBookingActivityInstance.startTripViewEnable(result);
		}
	}
}
