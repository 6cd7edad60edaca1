package com.dalravio.maalgaadi.network;

import android.os.AsyncTask;

import com.dalravio.maalgaadi.BreakDownActivity;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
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
		String networkFlag = "false";
		try {
			HttpClient httpclient = new DefaultHttpClient(new Function().httpParameterInstance());
			HttpPost httppost = new HttpPost("http://freight-dispatch.example/dashboard/api/breakdown.php?mode=start");

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("driver_id", AppPreferences.getDriverId(activity));
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(activity));
			jsonObj.put("booking_id", AppPreferences.getBookingId(activity));
			jsonObj.put("reason", params[0]);
			jsonObj.put("latitute", AppPreferences.getLatutude(activity));
			jsonObj.put("longitude", AppPreferences.getLongitude(activity));
			jsonObj.put("datetime", new Function().getDateTime());
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObj);
			System.out.println("breakdown json : " + jsonArray.toString());
			httppost.setEntity(new StringEntity(jsonArray.toString()));
			HttpResponse response = httpclient.execute(httppost);

			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			String jsonString = reader.readLine();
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
		activity.requestComplete(result);
	}
}
