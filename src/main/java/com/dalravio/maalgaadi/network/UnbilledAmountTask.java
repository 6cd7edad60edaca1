/*
 * Posts the stored driver and vehicle ids and reads the first result's data object from the reply.
 * A progress dialog is shown on the activity from onPreExecute until onPostExecute. The outcome
 * reaches the activity through two values: the networkFlag field and the four-string array. The
 * flag starts as "false" and becomes "true" only after the array has been filled.
 */
package com.dalravio.maalgaadi.network;

import android.os.AsyncTask;

import com.dalravio.maalgaadi.UnBilledAmountActivity;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches the vehicle's unbilled amount and hands it to UnBilledAmountActivity.setSettlement as
 * {amount, last payment date, from date, to date}, or null on failure.
 */
public class UnbilledAmountTask extends AsyncTask<String, Void, String[]> {

	UnBilledAmountActivity activity;
	DialogManager dm;
	/**
	 * Written in doInBackground and read in onPostExecute. It stays "false" on every failure path,
	 * and then the array passed along is null.
	 */
	String networkFlag = "false";

	public UnbilledAmountTask(UnBilledAmountActivity activity) {
		this.activity = activity;
		dm = new DialogManager();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dm.showProcessDialog(activity, "wait...");
	}

	@Override
	protected String[] doInBackground(String... params) {
		String[] result = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("driver_id", AppPreferences.getDriverId(activity));
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(activity));
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObj);
			System.out.println("unbilled amount json : " + jsonArray.toString());
			String jsonString = Utility.postJSONAndfindJSON("https://freight-dispatch.example/dashboard/api/payment.php?mode=unbilled", jsonArray);
			System.out.println("unbilled amount jsonString is : " + jsonString);
			if (jsonString != null && jsonString.length() > 0 && jsonString.contains("status")) {
				JSONObject finalResult = new JSONObject(new JSONTokener(jsonString));
				if (finalResult.getString("status").equalsIgnoreCase("200")) {
					// Only the first element of "result" is read; a missing element or key throws,
					// is caught, and leaves result null and the flag "false".
					JSONObject dataObject = finalResult.getJSONArray("result").getJSONObject(0).getJSONObject("data");
					result = new String[] { dataObject.getString("amount"), dataObject.getString("last_payment_date"),
							dataObject.getString("from_date"), dataObject.getString("to_date") };
					networkFlag = "true";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String[] result) {
		super.onPostExecute(result);
		// Closed before setSettlement, so the activity gets the result only after the dialog is
		// gone.
		dm.stopProcessDialog();
		activity.setSettlement(networkFlag, result);
	}
}
