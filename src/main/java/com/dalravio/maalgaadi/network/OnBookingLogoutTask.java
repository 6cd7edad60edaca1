/*
 * Cancels the driver's current booking at logout and then starts the follow-up tasks.
 * doInBackground builds one JSON object from AppPreferences (vehicle, booking, driver, last
 * latitude and longitude). It adds a trip distance and trip time worked out from the local booking
 * logs, and POSTs the object as a one-element array. On a "200" reply it saves the reassign
 * details, clears the booking id, sets the driver status to "free" and deletes the booking's local
 * rows. It records the outcome in networkFlag. onPostExecute then queues an
 * OfflineCompleteBookingTask, a LocationTask and a LogoutTask on the serial executor, so they run
 * one after another in that order.
 */
package com.dalravio.maalgaadi.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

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
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.model.BookingShort;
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

@SuppressLint("NewApi")
public class OnBookingLogoutTask extends AsyncTask<String, Void, Void>{

	Context context;
	DataBaseHelper db;
	/**
	 * Holds "true" only after the server answers "200". onPostExecute reads it to decide whether
	 * any follow-up task runs.
	 */
	String networkFlag = "false";
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public OnBookingLogoutTask(Context context) {
		super();
		this.context = context;
		db = new DataBaseHelper(context);
	}

	@Override
	protected Void doInBackground(String... params) {
		
		try {
   		 	HttpParams httpParameters = new BasicHttpParams();
            ConnManagerParams.setTimeout(httpParameters, 15000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            JSONArray jsonArray = new JSONArray();
			System.out.println(" on booking logout application url  : https://fleet.example/dashboard/api/logoutcancel.php");
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost("https://fleet.example/dashboard/api/logoutcancel.php");
            
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("vehicle_id", AppPreferences.getVehicleId(context));
            jsonObj.put("booking_id", AppPreferences.getBookingId(context));
            // The stored booking id is parsed as an int here and on later lines. A blank id throws
            // NumberFormatException, which lands in the final catch, so no request is sent and the
            // flag stays "false".
            Booking booking = db.getBookingByBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
            // Sums the logged distance for the "start trip" status and the booking's re-distance.
            // For example, 12.5 logged plus 3.0 re-distance sends 15.5.
            double tripDistance = db.getTripDistanceByBookingIdAndStatus(Integer.parseInt(AppPreferences.getBookingId(context)),"start trip");
            tripDistance = tripDistance + booking.getReDistance();
            jsonObj.put("trip_distance",tripDistance);
            
            // Trip time runs from the "reached to customer" log to the "stop unloading" log.
            // Without the end log it runs up to the current time, and without the start log it
            // stays 0. Its unit is whatever Function.timeDifference returns, parsed as an int.
            float tripTime = 0;
            BookingLogs bookinglogsStartTime = db.getBookingLogsByBookingId(Integer.parseInt(AppPreferences.getBookingId(context)),"reached to customer");
            System.out.println("NOW-----------------------------------bookinglogsstarttime : " + bookinglogsStartTime);
			BookingLogs bookinglogsEndTime = db.getBookingLogsByBookingId(Integer.parseInt(AppPreferences.getBookingId(context)),"stop unloading");
			if(bookinglogsStartTime != null && bookinglogsEndTime != null) {
				tripTime = Integer.parseInt(new Function().timeDifference(bookinglogsStartTime.getDateTime(), bookinglogsEndTime.getDateTime()));
			}else if(bookinglogsStartTime != null && bookinglogsEndTime == null){
				tripTime = Integer.parseInt(new Function().timeDifference(bookinglogsStartTime.getDateTime(), new Function().getDateTime()));
			}
            jsonObj.put("trip_time", tripTime);
            jsonObj.put("latitute", AppPreferences.getLatutude(context));
            jsonObj.put("longitude", AppPreferences.getLongitude(context));
            jsonObj.put("driver_id",AppPreferences.getDriverId(context));
            jsonObj.put("datetime", new Function().getDateTime());

            // The endpoint takes an array, so the single object is wrapped in a one-element array.
            jsonArray.put(jsonObj);
            StringEntity se = null;
            try {
               se = new StringEntity(jsonArray.toString());
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
            System.out.println("json request is : " +(jsonArray.toString()));
    
            httppost.setEntity(se);

            //Making API call
            HttpResponse response = httpclient.execute(httppost);
           
            BufferedReader reader = null;
   		 
            try {
        			reader = new BufferedReader(new InputStreamReader(
        			        response.getEntity().getContent(), "UTF-8"));
        			} catch (UnsupportedEncodingException e) {
        			e.printStackTrace();
        			} catch (IllegalStateException e) {
        			e.printStackTrace();
        			} catch (IOException e) {
        			e.printStackTrace();
        			}
      
            String jsonString = "";
            try {
        			// Only the first line of the reply is read, so the reply must be a one-line
        			// JSON object.
        			jsonString = reader.readLine();
        			reader.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
            System.out.println("jsonString is : "+jsonString);
            // Besides null, an empty first line is also rejected before parsing, and no local
            // state changes in that case.
            if(jsonString != null && jsonString.length() > 0 && jsonString.contains("status")) {
				JSONTokener tokener = new JSONTokener(jsonString);
				JSONObject finalResult = new JSONObject(tokener);
				System.out.println("json response is : " + finalResult);

				String strStatus = finalResult.getString("status");

				if (strStatus.equalsIgnoreCase("200")) {
					System.out.println("------ message 200 got ----------");
					networkFlag = "true";
					int bookingId = Integer.parseInt(AppPreferences.getBookingId(context));

					// The booking id and status must be copied into the reassign preferences
					// before the booking id is cleared a few lines below. After that the id is no
					// longer available.
					AppPreferences.setReassignBookingId(context, AppPreferences.getBookingId(context));
					AppPreferences.setReassignBookingStatus(context, booking.getStatus());

					try {
						// If there is no short record, the call on bs throws and is caught. The
						// prepayment preferences are then left as they were.
						BookingShort bs = db.getBookingShortByBookingId(bookingId);
						if (bs.getPaymentType() != null && bs.getPaymentType().equalsIgnoreCase("prepayment")) {
							AppPreferences.setReassignBookingPrePayment(context, true);
							AppPreferences.setReassignBookingPrePaymentAmount(context, bs.getPayment());
						} else {
							AppPreferences.setReassignBookingPrePayment(context, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Clearing the id and setting the status to "free" happen before the local
					// deletes, so the driver is released even if a delete fails.
					AppPreferences.setBookingId(context, "");
					AppPreferences.setDriverLocationStatus(context, "free");

					try {
						// Unlike the complete-booking upload, this also removes the booking's
						// stored trip distance rows.
						db.deleteBookingShort(bookingId);
						db.deleteBookingLogs(bookingId);
						db.deleteBooking(bookingId);
						db.deleteTripDistance(bookingId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
        }catch (ConnectTimeoutException e) {
        	// A connect timeout and every other error leave networkFlag "false", so onPostExecute
        	// starts none of the follow-up tasks.
        	networkFlag = "false";
        }catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// The follow-up tasks run only when the server confirmed the cancellation.
		if(networkFlag.equalsIgnoreCase("true")) {
			// check offline completebooking
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The one-argument constructor leaves logoutTask false, so this upload never
				// starts a LocationTask of its own.
				new OfflineCompleteBookingTask(context).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			} else {
				new OfflineCompleteBookingTask(context).execute();
			}

			//check offline location information
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The third argument "true" is the same one OfflineCompleteBookingTask passes when
				// it starts its LocationTask.
				new LocationTask(context, db).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "", "", "true");
			} else {
				new LocationTask(context, db).execute("", "", "true");
			}

			//log out through the first screen that is still alive
			if (BreakDownActivity.breakdownActivityInstance != null) {
				new LogoutTask(BreakDownActivity.breakdownActivityInstance, BreakDownActivity.breakdownActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(StartBookingScreenActivity.startBookingActivityInstance != null){
				new LogoutTask(StartBookingScreenActivity.startBookingActivityInstance, StartBookingScreenActivity.startBookingActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(MapHomeActivity.homeActivityInstance != null){
				new LogoutTask(MapHomeActivity.homeActivityInstance, MapHomeActivity.homeActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(PhotoClickActivity.photoclickactivityInstance != null){
				new LogoutTask(PhotoClickActivity.photoclickactivityInstance, PhotoClickActivity.photoclickactivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(NotificationAcceptBookingActivity.notificationbookingAcceptActivityInstance != null){
				new LogoutTask(NotificationAcceptBookingActivity.notificationbookingAcceptActivityInstance, NotificationAcceptBookingActivity.notificationbookingAcceptActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(PostPaymentActivity.postPaymentActivityInstance != null){
				new LogoutTask(PostPaymentActivity.postPaymentActivityInstance, PostPaymentActivity.postPaymentActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(ReceiptActivity.receiptActivityInstance != null){
				new LogoutTask(ReceiptActivity.receiptActivityInstance, ReceiptActivity.receiptActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(UnBilledAmountActivity.unbilledamountActivityInstance != null){
				new LogoutTask(UnBilledAmountActivity.unbilledamountActivityInstance, UnBilledAmountActivity.unbilledamountActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(RemainintApplicationActivity.remainintApplicationActivityInstance != null){
				new LogoutTask(RemainintApplicationActivity.remainintApplicationActivityInstance, RemainintApplicationActivity.remainintApplicationActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(DriverDetailActivity.driverDetailActivityInstance != null){
				new LogoutTask(DriverDetailActivity.driverDetailActivityInstance, DriverDetailActivity.driverDetailActivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(NotesDriverActivity.notesdriveractivityInstance != null){
				new LogoutTask(NotesDriverActivity.notesdriveractivityInstance, NotesDriverActivity.notesdriveractivityInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else if(SplashScreenActivity.splashScreenInstance != null){
				new LogoutTask(SplashScreenActivity.splashScreenInstance, SplashScreenActivity.splashScreenInstance).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}else{
				new LogoutTask(context).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		}
	}
	
}
