/*
 * Reports the cancellation of the booking stored in AppPreferences to the server, then clears it
 * locally and chains follow-up tasks. doInBackground sends the vehicle, booking and driver ids,
 * the position, the current time and the travelled distance read from the local database. A status
 * 200 reply frees the driver, deletes the booking's local records and sets networkFlag.
 * onPostExecute, on the UI thread, reads that field and only then starts the offline-completion,
 * location and logout tasks.
 */
package com.dalravio.maalgaadi.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dalravio.maalgaadi.BreakDownActivity;
import com.dalravio.maalgaadi.StartBookingScreenActivity;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.Function;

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

public class BookingCancellationTask extends AsyncTask<String, Void, Void>{

	Context context;
	/**
	 * Written by doInBackground and read by onPostExecute; it stays "false" unless the server
	 * answers with status 200.
	 */
	String networkFlag = "false";
	DataBaseHelper db;
	
	public BookingCancellationTask(Context context){
		this.context = context;
		db = new DataBaseHelper(context);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		try{
			HttpParams httpParameters = new BasicHttpParams();
			
			// Set the timeout in milliseconds until a connection is established
			int timeoutConnection = 15000;
			
			ConnManagerParams.setTimeout(httpParameters, 15000);
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	        
	        JSONArray jsonArray = new JSONArray();
	        
	        String url = "https://fleet-api.example/dashboard/api/booking.php?mode=canceldetail";
	        
	        System.out.println("booking cancellation application url : " + url);
	        
	        HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(url);
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
			jsonObj.put("booking_id", AppPreferences.getBookingId(context));
			
			// The stored booking id must parse as an int; an empty id throws
			// NumberFormatException, which the final catch absorbs with networkFlag still "false"
			// and no request sent.
			Booking booking = db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
			
			double tripDistance = db.getTripDistanceByBookingIdAndStatus(Integer.parseInt(AppPreferences.getBookingId(context)), "start trip");
			// The reported distance is the locally logged "start trip" distance plus the booking's
			// re-distance, e.g. 12.5 + 3.0 gives trip_distance 15.5.
			tripDistance = tripDistance + booking.getReDistance();   
			
			jsonObj.put("trip_distance", tripDistance);
			jsonObj.put("latitute", AppPreferences.getLatutude(context));
			jsonObj.put("longitude", AppPreferences.getLongitude(context));
			jsonObj.put("driver_id", AppPreferences.getDriverId(context));
			jsonObj.put("datetime", new Function().getDateTime());
			
			jsonArray.put(jsonObj);
			
			StringEntity se = null;
			try {
				se = new StringEntity(jsonArray.toString());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			System.out.println("json request is : " + jsonArray.toString());
			
			httppost.setEntity(se);
			
			HttpResponse response = httpclient.execute(httppost);
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			String jsonString = "";
			try {
				jsonString = bufferedReader.readLine();
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			System.out.println("jsonString is : " + jsonString);
			
			// Only a non-empty first line containing "status" is parsed, and any status other than
			// 200 leaves every local record and preference as it was.
			if(jsonString != null && jsonString.length() > 0){
				if(jsonString.contains("status")){
					JSONTokener tokener = new JSONTokener(jsonString);
					JSONObject finalResult = new JSONObject(tokener);
					
					System.out.println("json response is : " + finalResult);
						
					if(finalResult.getString("status").equalsIgnoreCase("200")){
						System.out.println("------ message 200 got ----------");
						
						networkFlag = "true";
						
						int bookingId = 0;
						
						bookingId = Integer.parseInt(AppPreferences.getBookingId(context));
						
						// Preferences are cleared before the deletes, so if a delete throws, the
						// driver is still marked "free" with no current booking.
						AppPreferences.setBookingId(context, "");
						AppPreferences.setDriverLocationStatus(context, "free"); 
						
						try {
							// All four stores keyed by this booking id are cleared in turn; an
							// exception stops the remaining deletes at that point and is only
							// logged.
							db.deleteBookingShort(bookingId);
							db.deleteBookingLogs(bookingId);
							db.deleteBooking(bookingId);
							db.deleteTripDistance(bookingId);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
		}catch(ConnectTimeoutException ce){	
			// A connect timeout keeps networkFlag "false", so onPostExecute starts no follow-up
			// task.
			networkFlag = "false";
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if(networkFlag.equalsIgnoreCase("true")){
			// On Honeycomb and later, SERIAL_EXECUTOR runs these tasks one after another in the
			// order they are submitted; older versions use execute().
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new OfflineCompleteBookingTask(context).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			else
				new OfflineCompleteBookingTask(context).execute();
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new LocationTask(context, db).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "", "", "true");
			else
				new LocationTask(context, db).execute("", "", "true");
			
			// The logout task gets the breakdown screen if its instance is set, else the booking
			// screen, else only the plain context.
			if(BreakDownActivity.breakdownActivityInstance != null){
				new LogoutTask(BreakDownActivity.breakdownActivityInstance, BreakDownActivity.breakdownActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(StartBookingScreenActivity.startBookingActivityInstance != null){
				new LogoutTask(StartBookingScreenActivity.startBookingActivityInstance, StartBookingScreenActivity.startBookingActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else{
				new LogoutTask(context).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		}
	}

}
