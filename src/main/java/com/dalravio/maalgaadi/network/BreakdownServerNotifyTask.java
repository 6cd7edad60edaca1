/*
 * Sends one breakdown report and passes the outcome back to the activity that started it.
 * onPreExecute shows a wait dialog on that activity. doInBackground posts a one-element JSON array
 * with the stored ids, the reason, the stored position and the current time. onPostExecute closes
 * the dialog before handing over the result. All stored values are read from AppPreferences
 * through the activity.
 */
package com.dalravio.maalgaadi.network;

import android.os.AsyncTask;

import com.dalravio.maalgaadi.BreakDownActivity;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;
import com.dalravio.maalgaadi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reports a breakdown (params[0] is the reason text) with the driver's position, and hands "true"
 * or "false" to BreakDownActivity.requestComplete.
 */
public class BreakdownServerNotifyTask extends AsyncTask<String, Void, String> {

	BreakDownActivity activity;
	DialogManager dm;

	public BreakdownServerNotifyTask(BreakDownActivity activity) {
		this.activity = activity;
		dm = new DialogManager();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dm.showProcessDialog(activity, "wait...");
	}

	@Override
	protected String doInBackground(String... params) {
		// Default result; any exception, an empty reply or a status other than 200 leaves it as
		// "false".
		String networkFlag = "false";
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("driver_id", AppPreferences.getDriverId(activity));
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(activity));
			jsonObj.put("booking_id", AppPreferences.getBookingId(activity));
			// Needs at least one param; with none, params[0] throws, the exception is caught and
			// the task reports "false".
			jsonObj.put("reason", params[0]);
			jsonObj.put("latitute", AppPreferences.getLatutude(activity));
			jsonObj.put("longitude", AppPreferences.getLongitude(activity));
			jsonObj.put("datetime", new Function().getDateTime());
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObj);
			System.out.println("breakdown json : " + jsonArray.toString());
			String jsonString = Utility.postJSONAndfindJSON("https://freight-dispatch.example/dashboard/api/breakdown.php?mode=start", jsonArray);
			System.out.println("breakdown jsonString is : " + jsonString);
			if (jsonString != null && jsonString.length() > 0 && jsonString.contains("status")) {
				JSONObject finalResult = new JSONObject(new JSONTokener(jsonString));
				if (finalResult.getString("status").equalsIgnoreCase("200")) {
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
		dm.stopProcessDialog();
		// Called on failure too, so requestComplete always receives the result text and decides
		// what to show.
		activity.requestComplete(result);
	}
}
