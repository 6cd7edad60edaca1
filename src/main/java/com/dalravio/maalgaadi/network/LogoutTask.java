/*
 * Sends the driver logout request in the background and reports the result to the screen that
 * started it. Each constructor stores one caller activity, or none. onPreExecute shows the dialog
 * on every non-null caller, and onPostExecute calls driverLogout on each with the result string.
 * doInBackground posts ids, coordinates and the stored daily distance; on status "200" it clears
 * the login flag, cancels alarm 0 and returns "true", otherwise "false".
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalravio.maalgaadi.AlarmManagerBroadcastReceiver;
import com.dalravio.maalgaadi.BreakDownActivity;
import com.dalravio.maalgaadi.DriverDetailActivity;
import com.dalravio.maalgaadi.MapHomeActivity;
import com.dalravio.maalgaadi.NotesDriverActivity;
import com.dalravio.maalgaadi.NotificationAcceptBookingActivity;
import com.dalravio.maalgaadi.PhotoClickActivity;
import com.dalravio.maalgaadi.PostPaymentActivity;
import com.dalravio.maalgaadi.ReceiptActivity;
import com.dalravio.maalgaadi.RemainintApplicationActivity;
import com.dalravio.maalgaadi.SplashScreenActivity;
import com.dalravio.maalgaadi.StartBookingScreenActivity;
import com.dalravio.maalgaadi.UnBilledAmountActivity;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LogoutTask extends AsyncTask<String, Void, String> {
	/**
	 * Used in the background only to read preferences, clear the login flag and cancel the alarm.
	 */
	Context context;
	/**
	 * Stays null with the context-only constructor. That is harmless in onPreExecute, because each
	 * dm call there is guarded by a caller field that this constructor never sets. onPostExecute
	 * checks dm directly.
	 */
	DialogManager dm = null;
	/**
	 * Each constructor sets at most one of these caller fields, so at most one dialog is shown and
	 * one driverLogout callback runs.
	 */
	StartBookingScreenActivity startbookingscreenactivity;
	MapHomeActivity maphomeactivity;
	NotificationAcceptBookingActivity notificationacceptbookingactivity;
	PostPaymentActivity postpaymentactivity;
	ReceiptActivity receiptactivity;
	RemainintApplicationActivity remainintapplicationactivity;
	UnBilledAmountActivity unbilledamountactivity;
	BreakDownActivity breakdownactivity;
	DriverDetailActivity driverDetailActivity;
	NotesDriverActivity notesDriverActivity;
	PhotoClickActivity photoclickactivity;
	SplashScreenActivity splashScreenInstance;
	AlarmManagerBroadcastReceiver alarm;
	
	
	public LogoutTask(Context context, StartBookingScreenActivity startbookingscreenactivity){
		dm = new DialogManager();
		this.startbookingscreenactivity = startbookingscreenactivity;
		this.context = context;
		
	}
	
	public LogoutTask(Context context, MapHomeActivity maphomeactivity){
		dm = new DialogManager();
		this.maphomeactivity = maphomeactivity;
		this.context = context; 
	}
	
	public LogoutTask(Context context, NotificationAcceptBookingActivity notificationacceptbookingactivity){
		dm = new DialogManager();
		this.notificationacceptbookingactivity = notificationacceptbookingactivity;
		this.context = context; 
	}
	
	public LogoutTask(Context context, PostPaymentActivity postpaymentactivity){
		dm = new DialogManager();
		this.postpaymentactivity = postpaymentactivity;
		this.context = context; 
	}
	
	public LogoutTask(Context context, ReceiptActivity receiptactivity){
		dm = new DialogManager();
		this.receiptactivity = receiptactivity;
		this.context = context; 
	}
	
	public LogoutTask(Context context, RemainintApplicationActivity remainintapplicationactivity){
		dm = new DialogManager();
		this.remainintapplicationactivity = remainintapplicationactivity;
		this.context = context; 
	}
	
	public LogoutTask(Context context, UnBilledAmountActivity unbilledamountactivity){
		dm = new DialogManager();
		this.unbilledamountactivity = unbilledamountactivity;
		this.context = context; 
	}
	
	public LogoutTask(Context context, BreakDownActivity breakdownactivity){
		dm = new DialogManager();
		this.context = context;
		this.breakdownactivity = breakdownactivity;
		
	}
	
	public LogoutTask(Context context, DriverDetailActivity driverDetailActivity){
		dm = new DialogManager();
		this.context = context;
		this.driverDetailActivity = driverDetailActivity;
		
	}
	
	public LogoutTask(Context context, NotesDriverActivity notesDriverActivity){
		dm = new DialogManager();
		this.context = context;
		this.notesDriverActivity = notesDriverActivity;
		
	}
	public LogoutTask(Context context, PhotoClickActivity photoclickactivity){
		dm = new DialogManager();
		this.context = context;
		this.photoclickactivity = photoclickactivity;
		
	}
	
	/**
	 * With no dialog manager and no caller, the logout still runs, but its result goes to no one.
	 */
	public LogoutTask(Context context){
		
		this.context = context;
		
	}
	
	public LogoutTask(Context context, SplashScreenActivity splashScreenActivity){
		dm = new DialogManager();
		this.context = context;
		this.splashScreenInstance = splashScreenActivity;
		
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is attached to whichever caller is set; every caller gets the same
		// "Logout..." text.
		if(startbookingscreenactivity != null){
			dm.showProcessDialog(startbookingscreenactivity, "Logout...");
		}
		
		if(maphomeactivity != null){
			dm.showProcessDialog(maphomeactivity, "Logout...");
		}
		if(notificationacceptbookingactivity != null){
			dm.showProcessDialog(notificationacceptbookingactivity, "Logout...");
		}
		if(postpaymentactivity != null){
			dm.showProcessDialog(postpaymentactivity, "Logout...");
		}
		if(receiptactivity != null){
			dm.showProcessDialog(receiptactivity, "Logout...");
		}
		if(remainintapplicationactivity != null){
			dm.showProcessDialog(remainintapplicationactivity, "Logout...");
		}
		if(unbilledamountactivity != null){
			dm.showProcessDialog(unbilledamountactivity, "Logout...");
		}
		if (breakdownactivity !=null){
			dm.showProcessDialog(breakdownactivity, "Logout...");	
		}
		if (driverDetailActivity !=null){
			dm.showProcessDialog(driverDetailActivity, "Logout...");	
		}
		if (notesDriverActivity !=null){
			dm.showProcessDialog(notesDriverActivity, "Logout...");	
		}
		if (photoclickactivity !=null){
			dm.showProcessDialog(photoclickactivity, "Logout...");	
		}
		if (splashScreenInstance !=null){
			dm.showProcessDialog(splashScreenInstance, "Logout...");
		}
		
	}

	@Override
	protected String doInBackground(String... params) {
		JSONObject jsonObj = new JSONObject();
		// Returned on a connect timeout. It equals the generic failure value, so callers cannot
		// tell a timeout from a rejected logout.
		String timeoutResult = "false";
		try {
			// Timeouts come from Function.httpParameterInstance here instead of being built
			// inline.
			HttpClient httpclient = new DefaultHttpClient(
					new Function().httpParameterInstance());
			System.out.println(" logout application url  : https://freight-dispatch.example/dashboard/api/logout.php");
			HttpPost httppost = new HttpPost("https://freight-dispatch.example/dashboard/api/logout.php");
			jsonObj.put("driver_id", AppPreferences.getDriverId(context));
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
			jsonObj.put("logout_latitute", AppPreferences.getLatutude(context));
			jsonObj.put("logout_longitude", AppPreferences.getLongitude(context));
			// Sends the daily distance as stored in preferences; LoginTask resets it to "0" on
			// each successful login.
			jsonObj.put("distance", AppPreferences.getDailyDistance(context));	
			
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
			httppost.setEntity(se);
			HttpResponse response = null;

			response = httpclient.execute(httppost);

			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

			String jsonString = "";
			try {
				// Only the first line of the body is read, so the response must be single-line
				// JSON.
				jsonString = reader.readLine();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("jsonString is : " + jsonString);

			// Only parse responses that carry a status field
			if (jsonString != null && jsonString.length() > 0 && jsonString.contains("status"))
			{
				JSONTokener tokener = new JSONTokener(jsonString);
				JSONObject finalResult = new JSONObject(tokener);

				System.out.println("json response is : " + finalResult);
				// Any message is accepted as long as the status is "200". Anything else falls
				// through to the final "false".
				if (finalResult.getString("status").equalsIgnoreCase("200")) {
					alarm = new AlarmManagerBroadcastReceiver();
					System.out.println("------ message 200 got ----------");
					// Both steps run only on status 200, so a failed logout leaves the login flag
					// set and the alarm scheduled.
					AppPreferences.setLoginStatus(context, false);
					// Cancels with id 0, matching the 0 that LoginTask.startRepeatingTimer passes
					// to SetAlarm.
					alarm.CancelAlarm(context, 0);
					return "true";

				}
			}
		}catch (ConnectTimeoutException e) {
			return timeoutResult;
		} catch (Exception e) {
			// Any other failure, such as a response that is not valid JSON, also ends in the
			// "false" returned below.
			e.printStackTrace();
			

		}
		return "false";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// dm is null only with the context-only constructor, which shows no dialog.
		if(dm != null){
			dm.stopProcessDialog();
		}
		// Each callback receives exactly "true" or "false" from doInBackground.
		if(startbookingscreenactivity != null){
			startbookingscreenactivity.driverLogout(result);
		}
		
		if(maphomeactivity != null){
			maphomeactivity.driverLogout(result);
		}
		
		if(notificationacceptbookingactivity != null){
			notificationacceptbookingactivity.driverLogout(result);
		}
		if(postpaymentactivity != null){
			postpaymentactivity.driverLogout(result);
		}
		if(receiptactivity != null){
			receiptactivity.driverLogout(result);
		}
		if(remainintapplicationactivity != null){
			remainintapplicationactivity.driverLogout(result);
		}
		
		if(unbilledamountactivity != null){
			unbilledamountactivity.driverLogout(result);
		}
		if (breakdownactivity!=null){
			breakdownactivity.driverLogout(result);
			
		}if (driverDetailActivity!=null){
			driverDetailActivity.driverLogout(result);
			
		}
		if (notesDriverActivity!=null){
			notesDriverActivity.driverLogout(result);
			
		}if (photoclickactivity!=null){
			photoclickactivity.driverLogout(result);
			
		}
		if (splashScreenInstance !=null){
			splashScreenInstance.driverLogout(result);
		}
		
		
	}
	

}
