/*
 * Uploads every locally stored booking with sync status 0 to the completeBooking endpoint and then
 * removes those bookings from the local database once the server accepts them. doInBackground
 * builds one JSON array from the DataBaseHelper: each element is a booking with its "logs" array
 * and, when present, its "short" summary object. The array is sent in a single POST, and the first
 * line of the response is parsed. On status "200" every uploaded booking is marked synced and its
 * rows are deleted, and the success field is set. onPostExecute reads success, not the returned
 * string, and only when the task was built as a logout task does it go on to start a LocationTask.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.model.BookingShort;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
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
import org.json.JSONObject;
import org.json.JSONTokener;

public class OfflineCompleteBookingTask extends AsyncTask<String,Void,String>{

	Context context;
	DataBaseHelper db;
	/**
	 * When true and the upload succeeds, onPostExecute starts a LocationTask. Only the
	 * three-argument constructor can set it.
	 */
	boolean logoutTask = false;
	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute after
	 * doInBackground returns, so the value is final by then. It becomes true only on a "200"
	 * response.
	 */
	boolean success = false;
	/**
	 * Not read here; it is passed unchanged to the chained LocationTask.
	 */
	boolean manually = false;
	/**
	 * Leaves logoutTask false, so a task built this way never starts a LocationTask after it
	 * finishes.
	 */
	public OfflineCompleteBookingTask(Context context) {
		super();
		this.context = context;
		db = new DataBaseHelper(context);
	}
	
	public OfflineCompleteBookingTask(Context context, boolean logoutTask, boolean manually) {
		super();
		this.context = context;
		db = new DataBaseHelper(context);
		this.logoutTask = logoutTask;
		this.manually = manually;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@SuppressWarnings("deprecation")
	@Override
	protected String doInBackground(String... params) {
		 String networkFlag = "false";
		try {
            HttpParams httpParameters = new BasicHttpParams();
            // Allows 15 s to get a connection from the manager, 15 s to connect and 20 s of
            // silence while reading. A timeout ends in the silent catch blocks at the bottom.
            ConnManagerParams.setTimeout(httpParameters, 15000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            //get json array sent by post method in it
			System.out.println(" offline completebooking application url  : https://fleet.example/dashboard/api/booking.php?mode=completeBooking");
            HttpPost httppost = new HttpPost("https://fleet.example/dashboard/api/booking.php?mode=completeBooking");
			// Only rows with sync status 0 are sent. On a null or empty list no request is made,
			// success stays false and nothing local changes.
			List<Booking> bookingList = db.getBookingListBySyncStatus(0);
			
			if(bookingList != null && bookingList.size() != 0){
				JSONArray jsonArray = new JSONArray();
				for(int i = 0; i < bookingList.size(); i++){
					Booking booking = bookingList.get(i);
					
					JSONObject bookingJsonObj = new JSONObject();
					JSONArray bookinglogsArray = new JSONArray();
					
					// Every log row of the booking goes into the "logs" array. A booking with no
					// logs still sends an empty array.
					List<BookingLogs> bookinglogsList = db.getBookingLogsListByBookingId(booking.getBookingId());
					for(int j = 0; j < bookinglogsList.size(); j++){
						BookingLogs bookingLogs = bookinglogsList.get(j);
						JSONObject bokinglogsJsonObj = new JSONObject();
						System.out.println("id : "+bookingLogs.getId()+ " bookingid : "+ bookingLogs.getBookingLogsId() + " driver_id" + bookingLogs.getDriverId() + " vehicle_id : "+bookingLogs.getVehicleId() + " current lat : "+bookingLogs.getCurrentLatitude()
								+ " long : "+ bookingLogs.getCurrentLongitude()+ " datetime : "+bookingLogs.getDateTime() + " sync status : " + bookingLogs.getSynchronizedStatus() + " status : " + bookingLogs.getStatus());

						bokinglogsJsonObj.put("id", bookingLogs.getId());
						bokinglogsJsonObj.put("booking_logs_id", bookingLogs.getBookingLogsId());
						bokinglogsJsonObj.put("booking_id", bookingLogs.getBookingId());
						bokinglogsJsonObj.put("driver_id", bookingLogs.getDriverId());
						bokinglogsJsonObj.put("vehicle_id", bookingLogs.getVehicleId());
						bokinglogsJsonObj.put("current_latitude", bookingLogs.getCurrentLatitude());
						bokinglogsJsonObj.put("current_longitude", bookingLogs.getCurrentLongitude());
						bokinglogsJsonObj.put("datetime", bookingLogs.getDateTime());
						bokinglogsJsonObj.put("sync_status", bookingLogs.getSynchronizedStatus());
						bokinglogsJsonObj.put("status", bookingLogs.getStatus());
						bookinglogsArray.put(bokinglogsJsonObj);
					}
					bookingJsonObj.put("logs", bookinglogsArray);
					
					BookingShort bs = db.getBookingShortByBookingId(booking.getBookingId());
					JSONObject bookingShortJsonObj = new JSONObject();
					
					// Without a short record the "short" key is left out entirely, and the booking
					// is sent with only "logs" and "booking_id".
					if (bs != null) {
						
						bookingShortJsonObj.put("id", bs.getId());
						bookingShortJsonObj.put("bookingshort_id", bs.getBookingshortId());
						bookingShortJsonObj.put("booking_id", bs.getBookingId());
						bookingShortJsonObj.put("distance_to_customer", bs.getDistanceToCustomer());
						bookingShortJsonObj.put("loading_time", bs.getLoadingTime());
						bookingShortJsonObj.put("unloading_time", bs.getUnloadingTime());

						bookingShortJsonObj.put("wait_time", (bs.getWaitTime()));
						bookingShortJsonObj.put("trip_time", bs.getTripTime());

						bookingShortJsonObj.put("trip_distance", bs.getTripDistance());
						bookingShortJsonObj.put("payment_type", bs.getPaymentType());
						bookingShortJsonObj.put("payment", bs.getPayment());
						bookingShortJsonObj.put("balance", bs.getBalance());
						bookingShortJsonObj.put("total_payment_amount", bs.getTotalPaymentAmount());
						bookingShortJsonObj.put("booking_type", bs.getBookingType());
						bookingShortJsonObj.put("waiting_time_charge", bs.getWaitTimeCharge());
						bookingShortJsonObj.put("status", bs.getStatus());
						bookingShortJsonObj.put("discount_coupon", bs.getDiscountCoupon());
						bookingShortJsonObj.put("discount_type", bs.getDiscountType());
						bookingShortJsonObj.put("discount", bs.getDiscount());
						bookingShortJsonObj.put("discount_amount", bs.getDiscountAmount());

						// These five keys do not follow the getter names, so the server must read
						// them under exactly these spellings.
						bookingShortJsonObj.put("booking_short_drop_point_charge_charge", bs.getDropPointCharge());
						bookingShortJsonObj.put("booking_short_after_dis_amount", bs.getAfterDiscountAmount());
						bookingShortJsonObj.put("booking_short_loading_charge", bs.getLoadingCharge());
						bookingShortJsonObj.put("booking_short_unloading_charge", bs.getUnLoadingCharge());
						bookingShortJsonObj.put("booking_short_trip_charge", bs.getTripChargeAmount());

						bookingJsonObj.put("short", bookingShortJsonObj);
						System.out.println("Booking JSon Object is2: "+ bookingShortJsonObj);
					}
					
					bookingJsonObj.put("booking_id", booking.getBookingId());
					jsonArray.put(bookingJsonObj);
				}
				
				StringEntity se = null;
		        try {
		            se = new StringEntity(jsonArray.toString());
		        } catch (UnsupportedEncodingException e) {
		            e.printStackTrace();
		        }
		        // Logs the same payload indented by two spaces per level for reading in logcat.
		        Log.v("json : ", jsonArray.toString(2));
		        System.out.println("json is : " +(jsonArray.toString()));
		 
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
					// Only the first line of the body is read, so the server reply must be a
					// one-line JSON object.
					jsonString = reader.readLine();
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        System.out.println("tester-----**_-------jsonString response is : " + jsonString);
		        // A cheap substring test runs before parsing. A null reply, or one without
		        // "status", leaves every booking unsynced so the next run sends it again.
		        if(jsonString != null && jsonString.contains("status")) {
					JSONTokener tokener = new JSONTokener(jsonString);
					JSONObject finalResult = new JSONObject(tokener);
					System.out.println("tester------------------json response is : " + finalResult);

					String strStatus = finalResult.getString("status");
					// Success is decided by comparing the status value as text, so "200" passes
					// and any other code keeps the local rows.
					if (strStatus.equalsIgnoreCase("200")) {
						for (int m = 0; m < bookingList.size(); m++) {
							try {
								Booking booking = bookingList.get(m);
								// Each booking is first saved with sync status 1 and then its
								// short record, logs and booking row are deleted, in that order.
								// Each booking has its own try, so one failing delete does not
								// stop the rest.
								booking.setSyncStatus(1);
								db.insertOrUpdateBooking(booking);
								db.deleteBookingShort(booking.getBookingId());
								db.deleteBookingLogs(booking.getBookingId());
								db.deleteBooking(booking.getBookingId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Set after the loop, so it is true even if some per-booking deletes
						// threw.
						success = true;
					}
				}
			}
        }catch (ConnectTimeoutException e) {
			
		}catch (SocketTimeoutException e) {
			
		}catch (Exception e) {
			// Every failure, timeouts included, leaves success false and the local rows in place
			// for a later retry.
			e.printStackTrace();
		}
		return networkFlag;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The LocationTask shares this task's database helper and passes on both flags, so the
		// logout chain continues only after the bookings were accepted.
		if(success && logoutTask){
			new LocationTask(context, db, logoutTask, manually).execute("","","true");
		}
	}
}
