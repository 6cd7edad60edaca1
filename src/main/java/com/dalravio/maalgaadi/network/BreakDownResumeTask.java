/*
 * Tells the server that a breakdown has ended and reports the outcome to the breakdown screen.
 * onPreExecute shows a wait dialog on the static breakdownActivityInstance. doInBackground posts a
 * one-element JSON array built from the stored ids, the position and the current time, then
 * reduces the reply to "true" or "false". onPostExecute closes the dialog and branches on that
 * text. The ids come from AppPreferences through the context given at construction, and params are
 * not read.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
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
 * Reports that the breakdown is over. On success the breakdown screen resumes the booking
 * (breakdownResumeComplete); otherwise it shows the failure alert.
 */
public class BreakDownResumeTask extends AsyncTask<String, Void, String> {

	Context context;
	DialogManager dm;

	public BreakDownResumeTask(Context context) {
		this.context = context;
		dm = new DialogManager();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dm.showProcessDialog(BreakDownActivity.breakdownActivityInstance, "wait...");
	}

	@Override
	protected String doInBackground(String... params) {
		// Starts as "false", so a missing reply, a reply without a status, a non-200 status or any
		// exception all end as failure.
		String networkFlag = "false";
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("driver_id", AppPreferences.getDriverId(context));
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
			jsonObj.put("booking_id", AppPreferences.getBookingId(context));
			jsonObj.put("latitute", AppPreferences.getLatutude(context));
			jsonObj.put("longitude", AppPreferences.getLongitude(context));
			jsonObj.put("datetime", new Function().getDateTime());
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObj);
			System.out.println("breakdown resume json : " + jsonArray.toString());
			String jsonString = Utility.postJSONAndfindJSON("https://freight-dispatch.example/dashboard/api/breakdown.php?mode=resume", jsonArray);
			System.out.println("breakdown resume jsonString is : " + jsonString);
			// The contains check skips parsing replies that cannot hold a status key; a reply that
			// contains the word but is not a JSON object throws, and the exception is caught
			// below.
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
		// If the breakdown screen is gone by now, nothing is shown, though the dialog is still
		// closed first.
		if (BreakDownActivity.breakdownActivityInstance != null) {
			if (result.equalsIgnoreCase("true")) {
				BreakDownActivity.breakdownActivityInstance.breakdownResumeComplete();
			} else {
				dm.showAlertDialog(BreakDownActivity.breakdownActivityInstance, "Alert !", "Your request can not be completed at this time. Please try again Later.", false);
			}
		}
	}
}
