/*
 * Runs the driver login request off the UI thread. onPreExecute shows a progress dialog on the
 * static DriverDetailActivity instance. doInBackground posts the driver id, vehicle id, stored
 * coordinates and a timestamp from AppPreferences as a one-element JSON array. onPostExecute
 * closes the dialog and hands networkFlag to that activity's startAnotherActivity. networkFlag is
 * the only state passed from the worker thread back to the UI thread.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalravio.maalgaadi.AlarmManagerBroadcastReceiver;
import com.dalravio.maalgaadi.DriverDetailActivity;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;
import com.dalravio.maalgaadi.utils.FusedLocationService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginTask extends AsyncTask<String, Void, Void> {

	Context context;
	DialogManager dm;
	/**
	 * Stays "false" unless a response with status "200" is parsed; a connect timeout or any other
	 * exception leaves it "false", and onPostExecute passes it on unchanged.
	 */
	String networkFlag = "false";
	/**
	 * Assigned only on a successful login message; startRepeatingTimer does nothing while it is
	 * null.
	 */
	private AlarmManagerBroadcastReceiver alarm;
	
	/**
	 * The same DialogManager is used to show the dialog in onPreExecute and to close it in
	 * onPostExecute.
	 */
	public LoginTask(Context context){
		this.context = context;
		dm = new DialogManager();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dm.showProcessDialog(DriverDetailActivity.driverDetailActivityInstance, "Login...");
	}

	@Override
	protected Void doInBackground(String... params) {
		JSONObject jsonObj = new JSONObject();
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Waits up to 15 s for a pooled connection, 15 s to connect and 20 s per read; only
			// the connect limit maps to the ConnectTimeoutException catch below.
			ConnManagerParams.setTimeout(httpParameters, 15000L);

			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			System.out.println("login url : https://freight-dispatch.example/dashboard/api/login.php");
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost("https://freight-dispatch.example/dashboard/api/login.php");
			jsonObj.put("driver_id", AppPreferences.getDriverId(context));
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
			jsonObj.put("login_latitute", AppPreferences.getLatutude(context));
			jsonObj.put("login_logitude", AppPreferences.getLongitude(context));
			jsonObj.put("login_time", new Function().getDateTime());

			// The server expects the request object wrapped in an array
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObj);
			StringEntity se = null;
			try {
				se = new StringEntity(jsonArray.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.v("json : ", jsonArray.toString(2));
			System.out.println("login request json : " + jsonArray.toString());
			httppost.setEntity(se);
			HttpResponse response = null;

			response = httpclient.execute(httppost);

			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

			String jsonString = "";
			try {
				// Only the first line of the body is read, so the server must return the JSON
				// object on a single line.
				jsonString = reader.readLine();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("jsonString is : " + jsonString);

			// Only parse responses that carry a status field
			if (jsonString != null && jsonString.length() > 0
					&& jsonString.contains("status")) {
				JSONTokener tokener = new JSONTokener(jsonString);
				JSONObject finalResult = new JSONObject(tokener);

				System.out.println("json response is : " + finalResult);
				// getString also turns a numeric 200 into "200", so either form passes this check.
				if (finalResult.getString("status").equalsIgnoreCase("200")) {

					System.out.println("------ message 200 got ----------");
					// A 200 with any other message still sets networkFlag to "true" but skips the
					// alarms and the preference resets.
					if (finalResult.getString("message").equalsIgnoreCase(
							"Login Successfull")) {
						alarm = new AlarmManagerBroadcastReceiver();
						// alarm must be assigned on the line above first, because
						// startRepeatingTimer skips the call when alarm is null.
						startRepeatingTimer(true);
						alarm.setOnetimeTimer(context, 100, new Function().getOnlyDateWithDess(),
								"21:00:00");
						AppPreferences.setLoginStatus(context, true);
						AppPreferences.setDailyDistance(context, "0");
						AppPreferences.setBatteryStatusFlag(context, true);
						// These coordinates are cleared together with the daily distance reset to
						// "0" above, so each login starts its distance count from zero.
						FusedLocationService.dailydistancelastlat = 0.0;
						FusedLocationService.dailydistancelastlong = 0.0;
					}
					networkFlag = "true";
				}
			}
		} catch (ConnectTimeoutException e) {
			// Read timeouts are not ConnectTimeoutException and end in the generic catch instead;
			// networkFlag is "false" either way.
			networkFlag = "false";
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dm.stopProcessDialog();

		// If the static instance is null by now, the login result is not delivered.
		if (DriverDetailActivity.driverDetailActivityInstance != null) {
			DriverDetailActivity.driverDetailActivityInstance.startAnotherActivity(networkFlag);
		}
	}
	/**
	 * Passes false and 0 with the given flag to SetAlarm; the same 0 is later passed to
	 * CancelAlarm when logging out.
	 */
	public void startRepeatingTimer(boolean locationtask) {
		if (alarm != null) {
			alarm.SetAlarm(context, false, 0, locationtask);

		}
	}
}
