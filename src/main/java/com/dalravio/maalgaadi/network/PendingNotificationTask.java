/*
 * Asks the server for notifications that are still pending for the stored driver and vehicle. When
 * a non-empty result comes back, the reply is sent to GCMIntentService as an intent that looks
 * like a received push. doInBackground returns the raw reply text or null, and onPostExecute only
 * acts on a non-null value.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.dalravio.maalgaadi.GCMIntentService;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * After login, asks for a booking notification that came while the driver was logged out (a new
 * offer or a reassigned booking) and hands it to GCMIntentService as the "booking" push it would
 * have been.
 */
public class PendingNotificationTask extends AsyncTask<String, Void, String> {

	Context context;

	public PendingNotificationTask(Context context) {
		// The application context keeps the task from holding the calling screen, and it stays
		// valid for startService after that screen closes.
		this.context = context.getApplicationContext();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("driver_id", AppPreferences.getDriverId(context));
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObj);
			String jsonString = Utility.postJSONAndfindJSON("https://freight-dispatch.example/dashboard/api/booking.php?mode=pending", jsonArray);
			System.out.println("pending notification jsonString is : " + jsonString);
			if (jsonString != null && jsonString.length() > 0 && jsonString.contains("status")) {
				JSONObject finalResult = new JSONObject(new JSONTokener(jsonString));
				// A 200 status with an empty result array counts as nothing pending and returns
				// null, as does a reply without "result", which throws and is caught.
				if (finalResult.getString("status").equalsIgnoreCase("200")
						&& finalResult.getJSONArray("result").length() > 0) {
					// The whole reply text is passed on, not just the result array.
					return jsonString;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			Intent intent = new Intent(context, GCMIntentService.class);
			// The push-receive action and the "booking" extra make the service take this reply the
			// same way as a received push.
			intent.setAction("com.google.android.c2dm.intent.RECEIVE");
			intent.putExtra("booking", result);
			context.startService(intent);
		}
	}
}
