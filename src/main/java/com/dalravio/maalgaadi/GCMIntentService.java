/*
 * Receives push messages from the messaging service for a logged-in driver and turns them into app
 * state and screens. Registration stores the device token once and sends it to the server.
 * onMessage reads up to four extras (booking, location, cancel, cancelcustomer), and each one that
 * is present is handled on its own. A booking payload is first parsed and saved by
 * performDatabaseTask, which also sets bookingReassignflag. generateNotification then reads that
 * flag to choose between accepting a reassigned booking automatically and showing the accept
 * screen.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.network.BookingAcceptTaskNew;
import com.dalravio.maalgaadi.network.BookingCancellationTask;
import com.dalravio.maalgaadi.network.SendDeviceIdTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;
import com.dalravio.maalgaadi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * finishAffinity, used on several activities below, needs API 16; this annotation silences the
 * lint check for calls above the minimum API level.
 */
@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {
	
	/**
	 * The suppression silences the warning that this constant hides an inherited field with the
	 * same name.
	 */
	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	ConnectionDetector cd ;
	DialogManager alert = new DialogManager();
	/**
	 * Shared between the two private methods for one message. onMessage clears it,
	 * performDatabaseTask may set it to true, and generateNotification reads it afterwards.
	 */
	private boolean bookingReassignflag = false;
	/**
	 * Replaced with a new helper on each performDatabaseTask call; the reassign branch there uses
	 * it before the final booking save.
	 */
	DataBaseHelper db;
	public GCMIntentService() {
		// The base service receives the sender id it registers and listens for.
		super(CommonUtilities.SENDER_ID);
	}
	
	/**
	 * Method called on device registered
	 * */
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context, "Your device registred with GCM");
		// The token is stored and sent only for a non-empty id and only when no token is stored
		// yet. Later registrations therefore neither overwrite the saved token nor send it again.
		if(!"".equals(registrationId)){
			if(AppPreferences.getDeviceToken(getApplicationContext())==null){
				// The token is saved before the upload task starts, so a failed upload is not
				// retried by a later registration callback.
				AppPreferences.setDeviceToken(getApplicationContext(), registrationId);
				Function function = new Function();
				// Sends the registration id, the device email address and the phone number to the
				// server in that order.
				new SendDeviceIdTask(new DataBaseHelper(getApplicationContext()), context,(byte)29)
				.execute( registrationId,function.getEmailAddress(getApplicationContext()),function.getPhoneNumber(
						getApplicationContext(),Context.TELEPHONY_SERVICE));
			}
		}
	}
	
	/**
	 * Method called on device un registred
	 * */
	
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		// Unregistration only logs and shows a message; the stored device token is left as it is.
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
	}
	
	/**
	 * Method called on Receiving a new message from GCM server
	 * */
	
	@Override
	protected void onMessage(Context context, Intent intent) {
			// Messages that arrive while the driver is logged out are dropped without any
			// handling.
			if(AppPreferences.getLoginStatus(getApplicationContext())){
				Log.i(TAG, "Received message");
				String bookingMessage = intent.getExtras().getString("booking");
				String locationMessage = intent.getExtras().getString("location");
				String cancelMessage = intent.getExtras().getString("cancel");
				String cancelCustomerMessage =	intent.getExtras().getString("cancelcustomer");
				// Resets the flag so that a reassign seen in an earlier message does not carry
				// over; performDatabaseTask may set it again for this message.
				bookingReassignflag = false;
				System.out.println("84 onMessage booking message is : " + bookingMessage + " location message : " + locationMessage
						+ " cancelCustomerMessage : " + cancelCustomerMessage);
				String UpdateAvailable = intent.getExtras().getString("update");
				System.out.println("testing gcm -----------------"+UpdateAvailable);
				String cancelCheck = bookingMessage+locationMessage+cancelMessage+cancelCustomerMessage;
				System.out.println("cancelCheck"+cancelCheck);
				// A new booking is taken only while no booking id is stored, that is, while the
				// driver has no current booking. An empty stored id means free.
				if(bookingMessage != null && AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase("")){
					System.out.println("notificationbookingAcceptActivityInstance	is :------------ " + NotificationAcceptBookingActivity.notificationbookingAcceptActivityInstance);
					// Closes any accept screen that is already open before a new one is started
					// for this booking.
					if (NotificationAcceptBookingActivity.notificationbookingAcceptActivityInstance != null)
						NotificationAcceptBookingActivity.notificationbookingAcceptActivityInstance.finishAffinity();
					CommonUtilities.displayMessage(context, bookingMessage);
					// performDatabaseTask runs first because it is the argument. Its result and
					// the flag it sets are what generateNotification acts on, and it returns null
					// if parsing fails.
					generateNotification(context, performDatabaseTask(bookingMessage));
				}
				
				if(locationMessage != null){
					CommonUtilities.displayMessage(context, locationMessage);
					// Login is checked again with the passed context before the location alert
					// screen opens.
					if(AppPreferences.getLoginStatus(context)){
						try{
							Intent locationalertIntent = new Intent(context,LocationAlertActivity.class);
							// NEW_TASK is required when an activity is started from a service
							// context. CLEAR_TOP reuses an existing alert screen and closes the
							// activities above it.
							locationalertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
							locationalertIntent.putExtra("locationStatus", true);//pass status 
							getApplication().startActivity(locationalertIntent);
						}catch(Exception e){e.printStackTrace();}

					}
				}
				if(cancelMessage != null){
					// The cancel value is parsed as an integer before the stored id is checked, so
					// the value must be numeric.
					int bookingId = Integer.parseInt(cancelMessage);
					if(!AppPreferences.getBookingId(context).equalsIgnoreCase("")){
						// The comparison is numeric, so a pushed "042" matches a stored "42". A
						// cancellation for any other booking is ignored.
						if(bookingId == Integer.parseInt(AppPreferences.getBookingId(context))){
							cd = new ConnectionDetector(context);
							// The cancellation task runs only with a connection; when offline, the
							// push is not handled later.
							if(cd.isConnectingToInternet()){
								new BookingCancellationTask(context).execute();
							}
						}
					}
				}
				
				// Handles a cancellation made by the customer. It needs the same id match and
				// connection check as above, but it opens the cancellation screen instead of
				// running a task.
				if(cancelCustomerMessage != null){
					int bookingId = Integer.parseInt(cancelCustomerMessage);
					if(!AppPreferences.getBookingId(context).equalsIgnoreCase("")){
						System.out.println("Here1");
						if(bookingId == Integer.parseInt(AppPreferences.getBookingId(context))){
							System.out.println("Here2");
							cd = new ConnectionDetector(context);
							if(cd.isConnectingToInternet()){
								System.out.println("Here3");
								try{
									Intent cancellationIntent = new Intent(context,CustomerBookingCancellationActivity.class);
									// SINGLE_TOP reuses the cancellation screen if it is already
									// on top; NEW_TASK is needed because this runs from a service.
									cancellationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
									getApplication().startActivity(cancellationIntent);
									System.out.println("Here4");
								}catch(Exception e){e.printStackTrace();System.out.println("Here5"+e);}
							}
						}
					}
				}
			}
		}
	
	/**
	 * Method called on receiving a deleted message
	 * */
	
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		 	// The number of deleted messages is put into the string resource, and the result is
		 	// only displayed.
		 	String message = getString(R.string.gcm_deleted, total);
		 	CommonUtilities.displayMessage(context, message);
	}
	
	/**
	 * Method called on Error
	 * */
	
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		 	CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}
	
	/**
	 * Method called on Recoverable Error
	 * */
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		 	CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
		 	// The base class's return value decides whether the failed operation is retried.
		 	return super.onRecoverableError(context, errorId);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void generateNotification(Context context, Booking booking) {
		// Both flags are cleared on every booking push. The reassign path then sets the pending
		// flag again.
		AppPreferences.setBookingAcceptStatus(context, false);
		AppPreferences.setPendingBookingStatus(context, false);
		// Automatic acceptance needs both a reassign marker in the payload and a successfully
		// parsed booking. A failed parse therefore falls through to the accept-screen path.
		if (bookingReassignflag && booking != null) {
			AppPreferences.setPendingBookingStatus(context, true);
			// Accepts the reassigned booking on the server without driver input, using the id from
			// the parsed booking.
			new BookingAcceptTaskNew(context)
					.execute("" + booking.getBookingId());
			// Closes each of these screens if it is open, so that the remaining-application screen
			// opened below takes their place.
			if (MapHomeActivity.homeActivityInstance != null)
				MapHomeActivity.homeActivityInstance.finishAffinity();
			if (DriverDetailActivity.driverDetailActivityInstance != null)
				DriverDetailActivity.driverDetailActivityInstance.finishAffinity();
			if (UnBilledAmountActivity.unbilledamountActivityInstance != null)
				UnBilledAmountActivity.unbilledamountActivityInstance.finishAffinity();
			if (RemainintApplicationActivity.remainintApplicationActivityInstance != null)
				RemainintApplicationActivity.remainintApplicationActivityInstance.finishAffinity();
			if (BreakDownActivity.breakdownActivityInstance != null)
				BreakDownActivity.breakdownActivityInstance.finishAffinity();
			try{
				Intent notificationIntent = new Intent(context,RemainintApplicationActivity.class);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				// The "notification" extra tells the opened screen that it was started from this
				// push.
				notificationIntent.putExtra("notification", true);
				getApplication().startActivity(notificationIntent);
			}catch(Exception e){e.printStackTrace();}
		} else {
			try{
				// The driver accepts or declines the booking on this screen, which receives only
				// the booking id.
				Intent notificationIntent = new Intent(context,NotificationAcceptBookingActivity.class);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				System.out.println("----------- booking is : " + booking);
				System.out.println("----------- booking id is : " + booking.getBookingId());
				// booking is null when performDatabaseTask failed, a reassign push too; the
				// exception from getBookingId is caught here and no screen opens.
				notificationIntent.putExtra("bookingId", booking.getBookingId());
				getApplication().startActivity(notificationIntent);
			}catch(Exception e){e.printStackTrace();}
			
		}
	}
/*****************Start Parsing JSON Response *********************/
	private Booking performDatabaseTask(String resultStr) {
		// The payload is expected as an object whose "result" array holds objects that each carry
		// a "data" object.
		db = new DataBaseHelper(getApplicationContext());
		JSONTokener jsonTokener = new JSONTokener(resultStr);
		try {
			JSONObject json = new JSONObject(jsonTokener);
			JSONArray jar = json.getJSONArray("result");
			// The loop body ends in a return, so only the first result entry is parsed and saved.
			// An empty array skips the loop and leads to null.
			for (int i = 0; i < jar.length(); i++) {
				JSONObject jsonObject = jar.getJSONObject(i);
				JSONObject jsonOBJ = jsonObject.getJSONObject("data");
				Booking booking = new Booking();
				// Only the exact text "true", in any letter case, marks a reassign. The flag is
				// never set back to false here.
				if (jsonOBJ.has("booking_reassign")) {
					String bookingReassign = jsonOBJ.getString("booking_reassign");
					if (bookingReassign.equalsIgnoreCase("true")) {
						bookingReassignflag = true;
					}
				}
				if (jsonOBJ.has("id")) {
					// Numeric fields arrive as strings and are parsed. A non-numeric value throws,
					// the outer catch runs, and the method returns null without saving the
					// booking. Preferences already written stay written.
					booking.setBookingId(Integer.parseInt(jsonOBJ.getString("id")));
					// A payload with "id" must also carry "vehicle_category". A missing key throws
					// JSONException and ends the parse with null.
					Utility.setSharedPreference(getApplicationContext(),	"VEHICLE_CAT",	jsonOBJ.getString("vehicle_category"));
				}
				if (jsonOBJ.has("firstname")) {
					booking.setFirstName(jsonOBJ.getString("firstname"));
				}
				if (jsonOBJ.has("customer_id")) {
					booking.setCustomerId(Integer.parseInt(jsonOBJ.getString("customer_id")));
				}
				if (jsonOBJ.has("email")) {
					booking.setEmail(jsonOBJ.getString("email"));
				}
				if (jsonOBJ.has("phone")) {
					booking.setPhone(jsonOBJ.getString("phone"));
				}
				if (jsonOBJ.has("current_location")) {
					booking.setCurrentLocation(jsonOBJ	.getString("current_location"));
				}
				if (jsonOBJ.has("pickup_lat")) {
					booking.setPickupLat(jsonOBJ.getString("pickup_lat"));
				}
				if (jsonOBJ.has("pickup_lng")) {
					booking.setPickupLng(jsonOBJ.getString("pickup_lng"));
				}
				if (jsonOBJ.has("drop_location")) {
					booking.setDropLocation(jsonOBJ.getString("drop_location"));
				}
				if (jsonOBJ.has("drop_lat")) {
					booking.setDropLat(jsonOBJ.getString("drop_lat"));
				}
				if (jsonOBJ.has("drop_lng")) {
					booking.setDropLng(jsonOBJ.getString("drop_lng"));
				}
				if (jsonOBJ.has("pickup_date")) {
					String dateTime = jsonOBJ.getString("pickup_date");
					// Splits on a space into a date part and a time part. A value with no space
					// has no second element, which throws and makes the method return null.
					String[] dateTimeArray = dateTime.split(" ");
					System.out.println("pickup date : " + dateTimeArray[0]
							+ " pickup time : " + dateTimeArray[1]);
					booking.setPickupDate(dateTimeArray[0]);
					booking.setPickupTime(dateTimeArray[1]);
				}
				if (jsonOBJ.has("luggage")) {
					booking.setLuggage(jsonOBJ.getString("luggage"));
				}
				if (jsonOBJ.has("vehicle")) {
					booking.setVehicle(Integer.parseInt(jsonOBJ.getString("vehicle")));
				}
				if (jsonOBJ.has("fixedprice")) {
					booking.setFixedPrice(jsonOBJ.getString("fixedprice"));
				}
				if (jsonOBJ.has("model_minfare")) {
					booking.setModelMinFare(jsonOBJ.getString("model_minfare"));
				}
				if (jsonOBJ.has("distance_km")) {
					booking.setDistanceKm(jsonOBJ.getString("distance_km"));
				}
				if (jsonOBJ.has("total_fare")) {
					booking.setTotalFare(jsonOBJ.getString("total_fare"));
				}
				if (jsonOBJ.has("total_duration")) {
					booking.setTotalDuration(jsonOBJ.getString("total_duration"));
				}
				if (jsonOBJ.has("city_id")) {
					booking.setCityId(Integer.parseInt(jsonOBJ.getString("city_id")));
				}
				if (jsonOBJ.has("cityname")) {
					booking.setCityName(jsonOBJ.getString("cityname"));
				}
				if (jsonOBJ.has("customer_category")) {
					booking.setCustomerCategory(jsonOBJ.getString("customer_category"));
				}
				if (jsonOBJ.has("driver_id")) {
					booking.setDriverId(Integer.parseInt(jsonOBJ.getString("driver_id")));
				}
				if (jsonOBJ.has("vehicle_id")) {
					booking.setVehicleId(Integer.parseInt(jsonOBJ.getString("vehicle_id")));
				}
				if (jsonOBJ.has("booking_time")) {
					booking.setBookingTime(jsonOBJ.getString("booking_time"));
				}
				if (jsonOBJ.has("accept_time")) {
					booking.setAcceptTime(jsonOBJ.getString("accept_time"));
				}
				if (jsonOBJ.has("rate")) {
					booking.setRate(jsonOBJ.getString("rate"));
				}
				if (jsonOBJ.has("balance")) {
					Utility.setSharedPreference(getApplicationContext(),	"",	jsonOBJ.getString("balance"));
				}
				if (jsonOBJ.has("status")) {
					// The status depends on the reassign flag. A reassigned booking gets "9" or
					// "2" from stored reassign state, and a new booking gets "0".
					if(bookingReassignflag){
						// Exceptions in the reassign branch are caught here. Parsing then goes on
						// with the status unset, and the stored reassign values are not cleared.
						try{

							// A reassigned booking becomes the current booking at once, before the
							// status checks below.
							AppPreferences.setBookingId(getApplicationContext(),""+ Integer.parseInt(jsonOBJ.getString("id")));
							// The stored reassign state counts only when its id equals this
							// payload's id. Otherwise the booking restarts at status "2",
							// accepted.
							if(!AppPreferences.getReassignBookingId(getApplicationContext()).equalsIgnoreCase("") &&
									AppPreferences.getReassignBookingId(getApplicationContext()).equalsIgnoreCase(jsonOBJ.getString("id"))){
								if(!AppPreferences.getReassignBookingStatus(getApplicationContext()).equalsIgnoreCase("")){
									// Only a stored status of 9 or more restores progress. For
									// example, "5" passes the "> 2" test, fails ">= 9" and gives
									// "2", while "9" or "11" give "9".
									if(Integer.parseInt(AppPreferences.getReassignBookingStatus(getApplicationContext())) > 2){
										int reboookingStatus = Integer.parseInt(AppPreferences.getReassignBookingStatus(getApplicationContext()));
										if(reboookingStatus>=9){
											// Records that the driver had already reached the
											// customer. The log row is built from the stored
											// booking, driver and vehicle ids and the last known
											// position.
											AppPreferences.setBookingStatusDateTime(getApplicationContext(), new Function().getDateTime() );
											AppPreferences.setDriverLocationStatus(getApplicationContext(), "reached to customer");
											BookingLogs bookinglogs = new BookingLogs();
											bookinglogs.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
											bookinglogs.setDriverId(Integer.parseInt(AppPreferences.getDriverId(getApplicationContext())));
											bookinglogs.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(getApplicationContext())));
											bookinglogs.setCurrentLatitude(AppPreferences.getLatutude(getApplicationContext()));
											bookinglogs.setCurrentLongitude(AppPreferences.getLongitude(getApplicationContext()));
											bookinglogs.setDateTime(AppPreferences.getBookingStatusDateTime(getApplicationContext()));
											bookinglogs.setStatus(AppPreferences.getDriverLocationStatus(getApplicationContext()));
											// Marked as not yet sent, so the row still needs
											// syncing to the server.
											bookinglogs.setSynchronizedStatus("false");
											db.insertOrUpdateBookingLogs(bookinglogs);
											// Reads the distance saved for this booking under
											// "start to customer"; the log row for "reached to
											// customer" was inserted just before.
											double distance  =	 db.getTripDistanceByBookingIdAndStatus( Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())),"start to customer" );
											BookingShort bookingshort = new BookingShort();
											bookingshort.setBookingId(Integer.parseInt(AppPreferences.getBookingId(getApplicationContext())));
											// The distance is passed through Function.doubleRound
											// with 2 as the precision argument and stored as text.
											bookingshort.setDistanceToCustomer(""+Function.doubleRound(distance,2));
											// In this branch the payload must carry all the
											// wait-time, discount and re_* keys read below; a
											// missing one throws and is caught above.
											bookingshort.setWaitTime(jsonOBJ.getString("standard_wait_time"));
											bookingshort.setWaitTimeCharge(jsonOBJ.getString("waiting_time_charge"));
											System.out.println("Discount: " + jsonOBJ.getString("discount"));
											System.out.println("Discount Type: " + jsonOBJ.getString("discount_type"));
											System.out.println("Discount Coupon: " + jsonOBJ.getString("discount_coupon"));
											System.out.println("Discount Amount: " + jsonOBJ.getString("discount_amount"));
											bookingshort.setDiscount(jsonOBJ.getString("discount"));
											bookingshort.setDiscountType(jsonOBJ.getString("discount_type"));
											bookingshort.setDiscountCoupon(jsonOBJ.getString("discount_coupon"));
											bookingshort.setDiscountAmount(jsonOBJ.getString("discount_amount"));
											// A non-zero re_distance is stored in the form Double
											// gives it, so "12.50" becomes "12.5". Zero becomes
											// "0.0".
											if(Double.parseDouble(jsonOBJ.getString("re_distance")) != 0.0){
												bookingshort.setTripDistance(""+Double.parseDouble(jsonOBJ.getString("re_distance")));
											}else{
												bookingshort.setTripDistance("0.0");
											}
											// A non-zero re_time is used as the wait time. At
											// zero, the value is taken from the booking object
											// instead.
											if(Double.parseDouble(jsonOBJ.getString("re_time")) != 0.0){
												bookingshort.setWaitTime(""+Double.parseDouble(jsonOBJ.getString("re_time")));
											}else{
												bookingshort.setWaitTime(""+booking.getReTime());
											}
											// Prepayment is set only for a "Regular" customer
											// whose stored reassign prepayment flag is on. The
											// amount is copied only when it is not empty.
											if(jsonOBJ.getString("customer_category").equalsIgnoreCase("Regular") &&
													AppPreferences.getReassignBookingPrePayment(getApplicationContext())){
												bookingshort.setPaymentType("prepayment");
												if(!AppPreferences.getReassignBookingPrePaymentAmount(getApplicationContext()).equalsIgnoreCase("")){
													bookingshort.setPayment(AppPreferences.getReassignBookingPrePaymentAmount(getApplicationContext()));
												}
											}
											db.insertOrUpdateBookingShort(bookingshort);
											booking.setStatus("9");
										}
										else{
											booking.setStatus("2");
											AppPreferences.setDriverLocationStatus(getApplicationContext(), "accept");
										}
									}else{
										booking.setStatus("2");
										AppPreferences.setDriverLocationStatus(getApplicationContext(), "accept");
									}
								}else{
									booking.setStatus("2");
									AppPreferences.setDriverLocationStatus(getApplicationContext(), "accept");
								}
							}else{
								booking.setStatus("2");
								AppPreferences.setDriverLocationStatus(getApplicationContext(), "accept");
							}
							// Clears the stored reassign state after use, so a later push for the
							// same id starts fresh.
							AppPreferences.setReassignBookingPrePayment(getApplicationContext(),false);
							AppPreferences.setReassignBookingPrePaymentAmount(getApplicationContext(),"");
							AppPreferences.setReassignBookingId(getApplicationContext(),"");
							AppPreferences.setReassignBookingStatus(getApplicationContext(),"");
						}catch(Exception e){e.printStackTrace();}
					}else{
						// For a new booking, the discount fields are kept in preferences for later
						// screens. All four keys must be present, because getString throws on a
						// missing key.
						AppPreferences.setDiscount(getApplicationContext(),jsonOBJ.getString("discount"));
						AppPreferences.setDiscountType(getApplicationContext(),jsonOBJ.getString("discount_type"));
						AppPreferences.setDiscountCPN(getApplicationContext(),jsonOBJ.getString("discount_coupon"));
						AppPreferences.setDiscountAmt(getApplicationContext(),jsonOBJ.getString("discount_amount"));
						booking.setStatus("0");
					}
				}
				if (jsonOBJ.has("waiting_time_charge")) {
					booking.setWaitTimeCharge(jsonOBJ.getString("waiting_time_charge"));
					// The waiting charge is also copied to a shared preference, apart from the
					// booking object.
					Utility.setSharedPreference(	getApplicationContext(),"waiting_time_charge_flag",	jsonOBJ.getString("waiting_time_charge"));
				}
				if (jsonOBJ.has("standard_wait_time")) {
					booking.setStdWaitTime(jsonOBJ.getString("standard_wait_time"));
				}
				// Zero marks the saved booking as not yet synced.
				booking.setSyncStatus(0);
				if (jsonOBJ.has("pick_up_landmark")) {
					booking.setPickupLandmark(jsonOBJ.getString("pick_up_landmark"));
				}
				if (jsonOBJ.has("notes")) {
					booking.setNotes(jsonOBJ.getString("notes"));
				}
				if (jsonOBJ.has("customer_organization")) {
					booking.setCustomerOrganization(jsonOBJ.getString("customer_organization"));
				}
				if (jsonOBJ.has("customer_address")) {
					booking.setCustomerAddress(jsonOBJ.getString("customer_address"));
				}
				if (jsonOBJ.has("pick_up_name")) {
					booking.setPickupName(jsonOBJ.getString("pick_up_name"));
				}
				if (jsonOBJ.has("pickup_number")) {
					booking.setPickupNumber(jsonOBJ.getString("pickup_number"));
				}
				if (jsonOBJ.has("pickup_organization")) {
					booking.setPickupOrganization(jsonOBJ.getString("pickup_organization"));
				}
				if (jsonOBJ.has("loading_charge")) {
					booking.setLoadingCharge(jsonOBJ.getString("loading_charge"));
				}
				if (jsonOBJ.has("loading")) {
					// Any non-empty value counts as "true"; only an empty string gives "false". So
					// "0" or "no" still count as "true".
					booking.setLoading(jsonOBJ.getString("loading").equalsIgnoreCase("") ? "false" : "true");
				}
				if (jsonOBJ.has("unloading")) {
					booking.setUnloading(jsonOBJ.getString("unloading").equalsIgnoreCase("")?"false":"true");
				}
				if (jsonOBJ.has("unloading_charge")) {
					booking.setUnloadingCharge(jsonOBJ.getString("unloading_charge"));
				}
				if (jsonOBJ.has("permissible_time")) {
					booking.setPermissibleTime(jsonOBJ.getString("permissible_time"));
				}
				if (jsonOBJ.has("no_of_drop_points")) {
					booking.setNoOfDropPoints(jsonOBJ.getString("no_of_drop_points"));
				}
				if (jsonOBJ.has("no_of_drop_point_allowed")) {
					booking.setNoOfDropPointsAllowed(jsonOBJ.getString("no_of_drop_point_allowed"));
				}
				if (jsonOBJ.has("no_of_drop_points_charge")) {
					booking.setNoOfDropPointsCharge(jsonOBJ.getString("no_of_drop_points_charge"));
				}
				if (jsonOBJ.has("discount_type")) {
					booking.setDiscountType(jsonOBJ.getString("discount_type"));
				}
				if (jsonOBJ.has("discount_amount")) {
					// The "discount_amount" value is stored in the booking's discount field, and
					// "discount_type" is stored separately above.
					booking.setDiscount(jsonOBJ.getString("discount_amount"));
				}
				if (jsonOBJ.has("pod")) {
					booking.setPOD(jsonOBJ.getString("pod"));
				}
				if (jsonOBJ.has("trip_fare")) {
					booking.setTripFare(jsonOBJ.getString("trip_fare"));
				}
				if (jsonOBJ.has("employee_booking_id")) {
					booking.setEmployeeBookingId(Integer.parseInt(jsonOBJ.getString("employee_booking_id")));
				}
				if (jsonOBJ.has("employee_assign_id")) {
					booking.setEmployeeAssignId(Integer.parseInt(jsonOBJ.getString("employee_assign_id")));
				}
				//Extra param for basic Details
				if (jsonOBJ.has("firstten")) {
					booking.setFirstten(jsonOBJ.getString("firstten"));//firstten
				}
				//Extra param for re assign details
				if (jsonOBJ.has("re_driver_id")) {
					// Each re_* key that is missing gets an explicit default: 0 for ids, an empty
					// string for text and 0.0 for distance and time.
					booking.setReDriverId(Integer.parseInt(jsonOBJ.getString("re_driver_id")));//re_driver_id
				}else{
					booking.setReDriverId(0);
				}
				if (jsonOBJ.has("re_driver_name")) {
					booking.setReDriverName(jsonOBJ.getString("re_driver_name"));//re_driver_name
				}else{
					booking.setReDriverName("");
				}
				if (jsonOBJ.has("re_vehicle_id")) {
					booking.setReVehicleID(Integer.parseInt(jsonOBJ.getString("re_vehicle_id")));//re_vehicle_id
				}else{
					booking.setReVehicleID(0);
				}
				if (jsonOBJ.has("re_vehicle_info")) {
					booking.setReVehicleInfo(jsonOBJ.getString("re_vehicle_info"));//re_vehicle_info
				}else{
					booking.setReVehicleInfo("");
				}
				if (jsonOBJ.has("re_vehicle_mobile")) {
					booking.setReVehicleMobile(jsonOBJ.getString("re_vehicle_mobile"));//re_vehicle_mobile
				}else{
					booking.setReVehicleMobile("");
				}
				if (jsonOBJ.has("re_vehicle_current_address")) {
					booking.setReVehicleCurrentAddress(jsonOBJ.getString("re_vehicle_current_address"));//re_vehicle_current_address
				}else{
					booking.setReVehicleCurrentAddress("");
				}
				if (jsonOBJ.has("re_distance")) {
					booking.setReDistance(Double.parseDouble(jsonOBJ.getString("re_distance")));//re_distance
				}else{
					booking.setReDistance(0.0);
				}
				if (jsonOBJ.has("re_time")) {
					booking.setReTime(Double.parseDouble(jsonOBJ.getString("re_time")));//re_time
				}else{
					booking.setReTime(0.0);
				}
				// The booking is saved only after every field has been parsed, so any earlier
				// exception leaves the table as it was. The saved booking is returned to the
				// caller.
				db.insertOrUpdateBooking(booking);
				return booking;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the result array is empty or when any parse step throws.
		// generateNotification then receives null.
		return null;
	}
/*****************End Parsing JSON Response *********************/
	
}
