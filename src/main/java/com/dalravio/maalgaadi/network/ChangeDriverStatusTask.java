/*
 * Uploads driver status changes to the server and hands the outcome back to the booking screen.
 * The byte constant picks the mode: 12 uploads each locally stored booking log not yet
 * synchronized, one request per log, while any other value uploads the single status held in
 * AppPreferences and locks the screen's content view meanwhile. jsonHttpTask posts each payload,
 * marks the matching local log synchronized on success, stores trip summary data after "stop
 * unloading", and sets networkFlag. doInBackground returns that flag and onPostExecute routes it
 * to a screen callback chosen by the constant.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dalravio.maalgaadi.AlarmManagerBroadcastReceiver;
import com.dalravio.maalgaadi.StartBookingScreenActivity;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.DialogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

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
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChangeDriverStatusTask extends AsyncTask<String, Void, String>{

	Context context;
	private AlarmManagerBroadcastReceiver alarm;
	DialogManager dm;
	byte constant;
	DataBaseHelper db;
	String networkFlag;
	/**
	 * Set to 5 by jsonHttpTask on a status 200 reply and incremented on any other status.
	 */
	int statusCounter;
	
	public ChangeDriverStatusTask(Context context, byte constant, int statusCounter){
		this.context = context;
		dm = new DialogManager();
		this.constant = constant;
		db = new DataBaseHelper(context);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The dialog, and outside mode 12 the content view, both come from
		// StartBookingScreenActivity.startBookingActivityInstance, so that static instance must be
		// set before the task runs in any mode.
		dm.showProcessDialog(StartBookingScreenActivity.startBookingActivityInstance, "wait...");
		
		if(12 != constant){
			View view = StartBookingScreenActivity.startBookingActivityInstance.getWindow().getDecorView().findViewById(android.R.id.content);
			System.out.println("view is : " + view);
			
			// enabling or disabling the background screen while uploading the local status, so no one can make changes in activity screen 
			view.setEnabled(false);  
		}
	}

	@Override
	protected String doInBackground(String... params) {
		
		// Starts as "false" and only jsonHttpTask changes it, so an exception before any request
		// returns "false".
		networkFlag = "false";
		
		try{
			HttpParams httpParameters = new BasicHttpParams();
			
			ConnManagerParams.setTimeout(httpParameters, 15000);
			
			// Set the timeout in milliseconds until a connection is established
	        int timeoutConnection = 15000;
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

	        // Set the default socket timeout (SO_TIMEOUT)
	        // in milliseconds which is the timeout for waiting for data.
	        int timeoutSocket = 20000;
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	        
	        String url = "https://fleet-api.example/dashboard/api/change_status.php/";
	        
	        System.out.println(" change driver status application url : " + url);
	        
	         HttpClient httpclient = new DefaultHttpClient(httpParameters);
			 // The same client and HttpPost are reused for every log in mode 12; each jsonHttpTask
			 // call replaces the entity and reads and closes the reply before the next post.
			 HttpPost httppost = new HttpPost(url);
		        
			 JSONObject jsonObj;
			 
			 int i = 0;
			 
			 // uploads every booking log that has not been synchronized yet
			 if(12 == constant){
			 	BookingLogs bookinglogs = null;
			 	// Each unsynchronized log becomes its own request carrying the log's own ids,
			 	// status, time and position rather than the values in AppPreferences.
			 	List<BookingLogs> bookinglogsList = db.getBookingLogsListBySynchronizeStatus(false);
			 	
			 	for(i = 0; i < bookinglogsList.size(); i++){
			 		jsonObj = new JSONObject();
			 		
					bookinglogs = bookinglogsList.get(i);
					
					jsonObj.put("driver_id", bookinglogs.getDriverId());
					jsonObj.put("vehicle_id", bookinglogs.getVehicleId());
					jsonObj.put("booking_id", bookinglogs.getBookingId());
					jsonObj.put("status", bookinglogs.getStatus()); 
					jsonObj.put("datetime", bookinglogs.getDateTime());
					jsonObj.put("current_latitude", bookinglogs.getCurrentLatitude());
					jsonObj.put("current_longitude", bookinglogs.getCurrentLongitude());
					
					// Requests run strictly one after another, so in this mode networkFlag ends
					// "true" only if the last request that either returned status 200 or hit a
					// connect timeout returned 200.
					jsonHttpTask(jsonObj, httppost, httpclient, i, bookinglogsList);
				}
			}else{
				jsonObj = new JSONObject();
				
				jsonObj.put("driver_id", AppPreferences.getDriverId(context));
				jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
				jsonObj.put("booking_id", AppPreferences.getBookingId(context));
				jsonObj.put("status", AppPreferences.getDriverLocationStatus(context)); 
				jsonObj.put("datetime", AppPreferences.getBookingStatusDateTime(context)); 
				jsonObj.put("current_latitude", AppPreferences.getLatutude(context));
				jsonObj.put("current_longitude", AppPreferences.getLongitude(context));
				
				// Index 0 and a null list are passed because jsonHttpTask reads the list only when
				// constant is 12.
				jsonHttpTask(jsonObj, httppost, httpclient, 0, null);
			}
	        
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return networkFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		dm.stopProcessDialog();
		
		if(12 != constant){
			// enabling the background screen again
			StartBookingScreenActivity.startBookingActivityInstance.getWindow().getDecorView().findViewById(android.R.id.content).setEnabled(true);
		}
		
		// Each handled constant (8, 9, 10, 11, 18, 19, 20, 21) passes the flag string to one
		// screen callback; any other value, including 12, triggers none.
		if(20 == constant){
			StartBookingScreenActivity.startBookingActivityInstance.startUnloadingViewResult(result); 
		}
		
		if(18 == constant){
			 StartBookingScreenActivity.startBookingActivityInstance.startTripViewResult(result);
		}
		
		if(10 == constant){
			StartBookingScreenActivity.startBookingActivityInstance.startLoadingViewResult(result);
		}
		
		if(8 == constant){
			 StartBookingScreenActivity.startBookingActivityInstance.startUpbhoktalocationResult(result);
		}
		
		if(9 == constant){
			StartBookingScreenActivity.startBookingActivityInstance.startLoadingViewEnable(result);
		}
		
		if(11 == constant){
			 // Mode 11 picks the callback by the current booking's customer category: "Regular"
			 // opens the payment step, "Corporate" the trip step, and any other category calls
			 // neither.
			 final Booking booking = db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
			 System.out.println("-------- booking id is : " + booking.getBookingId() + " customer category : " + booking.getCustomerCategory());
			 
			 if(booking.getCustomerCategory().equalsIgnoreCase("Regular")){
				 StartBookingScreenActivity.startBookingActivityInstance.startPaymentViewEnable(result);
			 }
			 
			 if(booking.getCustomerCategory().equalsIgnoreCase("Corporate")){
				 StartBookingScreenActivity.startBookingActivityInstance.startTripViewEnable(result);
			 }
		}
	 
		if(19 == constant){
			 StartBookingScreenActivity.startBookingActivityInstance.startUnloadingViewEnable(result);
		}
		
		if(21 == constant){
			StartBookingScreenActivity.startBookingActivityInstance.startPaymentReceipt(result);
		}
	}
	
	/**
	 * Posts one payload as a single-element JSON array and interprets the first line of the reply;
	 * i and bookinglogsList are read only when constant is 12, to find the log to mark
	 * synchronized.
	 */
	private void jsonHttpTask(JSONObject jsonObj, HttpPost httppost, HttpClient httpclient, int i, List<BookingLogs> bookinglogsList){
		try{				
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObj);
			    
			StringEntity se = null;
			try {
				se = new StringEntity(jsonArray.toString());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			try {
				Log.v("json : ", jsonArray.toString(2));
				System.out.println("json : " + jsonArray.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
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
			
			// A null or empty first line, or one without "status", ends the request with
			// networkFlag and statusCounter unchanged.
			if(jsonString != null && jsonString.length() > 0 && jsonString.contains("status")){
				System.out.println("jsonString is : " + jsonString);
				
				JSONTokener tokener = new JSONTokener(jsonString);
				JSONObject finalResult = new JSONObject(tokener);
		 		
		 		System.out.println("json response is : " + finalResult);
					
				final String status = finalResult.getString("status");
				
				if(status.equalsIgnoreCase("200")){
					// Any 200 reply sets networkFlag "true" and statusCounter to 5, but local logs
					// and summary data are updated only when the message also reads "Status
					// Updated", ignoring case.
					if(finalResult.getString("message").equalsIgnoreCase("Status Updated")){
						System.out.println("------ message 200 got ----------");
						
						BookingLogs bookinglogs;
						
						if(12 == constant){
							// The log is looked up again by booking id and status from the list
							// entry at index i, then saved with synchronized status "true".
							bookinglogs = db.getBookingLogsByBookingId(bookinglogsList.get(i).getBookingId(), bookinglogsList.get(i).getStatus());
							bookinglogs.setSynchronizedStatus("true");
 		        	    	db.insertOrUpdateBookingLogs(bookinglogs);
 		        	    }else{
 		        	    	// Outside mode 12 the log is matched by the booking id and location
 		        	    	// status in preferences, the same values just sent.
 		        	    	bookinglogs = db.getBookingLogsByBookingId(Integer.parseInt(AppPreferences.getBookingId(context)), AppPreferences.getDriverLocationStatus(context));
 		        	    	
 		        	    	System.out.println("booking logs in change driver status task : ------------" + bookinglogs);
 		        	    		
 		        	    	bookinglogs.setSynchronizedStatus("true");
 		        	    	db.insertOrUpdateBookingLogs(bookinglogs);
 		        	    }
 		        	    
 		        	    // This check reads the status in preferences in both modes, so in mode 12
 		        	    // it follows the driver's current status rather than the log just
 		        	    // uploaded.
 		        	    if(AppPreferences.getDriverLocationStatus(context).equalsIgnoreCase("stop unloading")){
 		        	    	JSONArray resultArray = finalResult.getJSONArray("result");
 		        	    	
 		        	    	for(int j = 0; j < resultArray.length(); j++){
 		        	    		// getting the jsonObject from the jsonArray at the current index
 	 			   				JSONObject jsonChildObj = resultArray.getJSONObject(j);
 	 			   				
 	 			   				// Each entry needs a "data" object with every field below, and id
 	 			   				// and status must parse as ints; a missing key or bad number
 	 			   				// throws, skipping the remaining entries and leaving networkFlag
 	 			   				// unchanged.
 	 			   				JSONObject data = jsonChildObj.getJSONObject("data");
 	 			   				
 		        	    		// Every entry rewrites the summary of the same current booking,
 		        	    		// creating one when the lookup returns null, so with several
 		        	    		// entries the last entry's values are what stay saved.
 		        	    		BookingShort bookingshort = db.getBookingShortByBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
 		        	    		
 		        	    		if(bookingshort == null){
 		        	    			bookingshort = new BookingShort();
 		        	    			bookingshort.setBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
 		        	    		}
 		        	    		
 		        	    		bookingshort.setBookingshortId(Integer.parseInt(data.getString("id")));
 		        	    		bookingshort.setDistanceToCustomer(data.getString("distance_to_customer"));
 		        	    		bookingshort.setLoadingTime(data.getString("loading_time"));
 		        	    		bookingshort.setUnloadingTime(data.getString("unloading_time"));
 		        	    		bookingshort.setWaitTime(data.getString("wait_time"));
 		        	    		bookingshort.setWaitTimeCharge(data.getString("waiting_time_charge"));
 		        	    		bookingshort.setTripTime(data.getString("trip_time"));
 		        	    		bookingshort.setTripDistance(data.getString("trip_distance"));
 		        	    		bookingshort.setPaymentType(data.getString("payment_type"));
 		        	    		bookingshort.setPayment(data.getString("payment"));
 		        	    		bookingshort.setBalance(data.getString("balance"));
 		        	    		bookingshort.setTotalPaymentAmount(data.getString("total_payment_amount"));
 		        	    		bookingshort.setBookingType(data.getString("booking_type"));
 		        	    		bookingshort.setStatus(Integer.parseInt(data.getString("status")));
 		 			   				
 		        	    		db.insertOrUpdateBookingShort(bookingshort);
 		        	    	}
 		        	    	
 		        	    }
					}
					
					networkFlag = "true";
					statusCounter = 5;
				}else{
					statusCounter++;
				}
			}
		}catch(ConnectTimeoutException ce){
			// A connect timeout resets networkFlag to "false" even after an earlier log in mode 12
			// succeeded; other exceptions are only logged.
			networkFlag = "false";
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
