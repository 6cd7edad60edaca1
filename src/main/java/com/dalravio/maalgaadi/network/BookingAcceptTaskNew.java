/*
 * Sends a driver's acceptance of one booking to the server in the background and reports the
 * outcome as two string flags. doInBackground builds a one-element JSON array from the driver and
 * vehicle ids in AppPreferences and the booking id given as the first argument. It posts the
 * array, parses the first line of the reply and, on a confirmed acceptance, also records the
 * accepted state in AppPreferences.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.utils.AppPreferences;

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

public class BookingAcceptTaskNew extends AsyncTask<String, Void, String[]>{

	Context context = null;
	DataBaseHelper db;
	
	
	public BookingAcceptTaskNew(Context context){
		this.context = context;
		db = new DataBaseHelper(context);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String[] doInBackground(String... params) {
		JSONObject jsonObj = new JSONObject();
		// Both flags start as "false" and only specific replies switch them, so an exception,
		// timeout or unparseable reply returns ["false", "false"].
		String networkFlag = "false";
		String bookingAcceptFlag = "false";
		String[] flagArray = new String[2];
		try{
			String url = "https://fleet-api.example/dashboard/api/booking.php?mode=accept";
			
			System.out.println("booking accept tasknew application url : " + url);
			
			HttpPost httppost = new HttpPost(url);
			//Creating http param object to set timeout on http connection
			HttpParams httpParameters = new BasicHttpParams();
			// Three limits apply: up to 15 s to obtain a connection from the manager, 15 s to
			// establish it, and 20 s of socket silence while waiting for data.
			ConnManagerParams.setTimeout(httpParameters, 15000);
			
			// Set the timeout in milliseconds until a connection is established
			int timeoutConnection = 15000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			
			//Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	        
	        HttpClient httpclient = new DefaultHttpClient(httpParameters);
	        
	        jsonObj.put("driver_id", AppPreferences.getDriverId(context));
			jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
			// params[0] is required; execute() with no arguments throws
			// ArrayIndexOutOfBoundsException, which the final catch absorbs, leaving both flags
			// "false".
			jsonObj.put("booking_id", params[0]);
	        
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObj);
			StringEntity se = new StringEntity(jsonArray.toString());
			Log.v("json : ", jsonArray.toString(2));
			
			System.out.println("json request is :---- " + jsonArray.toString());
			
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
				// Only the first line of the body is read, so the whole JSON reply has to arrive
				// on one line.
				jsonString = bufferedReader.readLine();
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			System.out.println("jsonString is : " + jsonString);
			if(jsonString != null){
				// The substring test runs before parsing; a reply that mentions "status" without
				// having that key makes getString throw a JSONException, which lands in the outer
				// catch.
				if(jsonString.contains("status")){
					JSONTokener tokener = new JSONTokener(jsonString);
					JSONObject finalResult = new JSONObject(tokener);
					
					System.out.println("json response is : " + finalResult);
					
					if(finalResult.getString("status").equalsIgnoreCase("200")){
						
						System.out.println("------ booking accept message 200 got ----------" + finalResult.getString("message"));
						
						// Any other 200 message leaves bookingAcceptFlag "false" and
						// AppPreferences untouched.
						if(finalResult.getString("message").equalsIgnoreCase("Booking succefully accepted")){
							AppPreferences.setBookingAcceptStatus(context, true);
							bookingAcceptFlag = "true";
						}
					}
					else if(finalResult.getString("status").equalsIgnoreCase("404")){
						networkFlag = "true";
					}
				}
			}
			
		}catch(ConnectTimeoutException ce){
			networkFlag = "false";
			ce.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Element 0 is "true" only for a 404 reply and element 1 only for a confirmed acceptance;
		// onPostExecute only calls super, so a caller sees the pair only as the task's result.
		flagArray[0] = networkFlag;
		flagArray[1] = bookingAcceptFlag;
		
		return flagArray;
	}

	@Override
	protected void onPostExecute(String[] result) {
		super.onPostExecute(result);
	}



	
	
	
	
}
