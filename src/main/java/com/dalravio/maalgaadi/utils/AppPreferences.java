/*
 * Keeps the app's persistent state as key/value pairs in one private SharedPreferences file. That
 * state covers first-launch and login flags, driver, vehicle and booking ids, the last
 * coordinates, speed, daily distance, reassignment data and discount data. Every method is static
 * and reopens the file through the Context it is given, so callers share state only through the
 * stored keys and never through fields of this class. Each setter writes one key and calls
 * commit(), which writes to disk before returning. Each getter reads one key and returns a fixed
 * default when that key was never written. Coordinates, distances, amounts and ids are stored as
 * strings, so callers must parse them.
 */
package com.dalravio.maalgaadi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	
	/**
	 * Name of the one preferences file that every method here opens. If this string changes,
	 * values saved under the old name stay in the old file, and every getter falls back to its
	 * default.
	 */
	public static final String MGPREFERENCES = "LoadingTruckApp";
	
	/**
	 * Latitude and longitude are stored as the decimal text of a double. Their getters return
	 * "0.0" until a position has been saved.
	 */
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE  = "lng";
	
	/**
	 * Holds the first-launch flag. isAppFirstLaunch reads true until saveAppLaunch stores false.
	 */
	public static final String APPLAUNCH = "Launch";
	/**
	 * Unlike the other string keys, the getter for this one defaults to null rather than "".
	 */
	public static final String DEVICETOKEN  = "deviceregid";
	
	public static final String DRIVERID  = "driver_id";
	
	public static final String VEHICLEID  = "vehicle_id";
	
	public static final String BOOKINGID  = "booking_id";
	
	/**
	 * FusedLocationService adds distanceTo results to this key, so the value is a running total in
	 * metres stored as text, for example "115.7".
	 */
	public static final String DRIVERDAILYDISTANCE="driver_daily_distance";
	
	/**
	 * Receives the text of Location.getSpeed(), which is in metres per second.
	 */
	public static final String BOOKINGLOCATIONSPEED="booking_location_speed";
	
	public static final String PENDINGBOOKINGSTATUS="pending_booking_status";
	
	/**
	 * Only the quoted string is written to disk. Renaming the constant keeps stored data, while
	 * editing the string leaves earlier values under the old key.
	 */
	public static final String BOOKINGACCEPTSYNCHRONIZEDSTATUS="booking_accept_status";
	
	public static final String REASSIGNBOOKINGID= "reassign_booking_id";
	
	public static final String REASSIGNBOOKINGSTATUS= "reassign_booking_status";
	
	public static final String REASSIGNBOOKINGPREPAYMENTSTATUS="reassign_booking_prepayment_status";
	
	public static final String REASSIGNBOOKINGPREPAYMENTAMOUNT="reassign_booking_prepayment_amount";
	
	public static final String LOGINSTATUS="login_status";

	public static final String BOOKINGCHANGESTATUS_DATETIME="booking_change_status_datetime";

	/**
	 * The boolean flags here each have their own default in their getter; the battery flag
	 * defaults to true and the restart flag to false.
	 */
	public static final String BATTERYSTATUSFLAG="battery_status_flag";
	public static final String MOBILERESTARTFLAG="mobile_restart_flag";
	public static final String LOCATIONCALLFROMALARMMANAGER = "location_call_from_alarm_manager";
	public static final String DATE = "date";
	public static final String DRIVERLOCATIONSTATUS= "driver_location_status";
	public static final String BREAKDOWNLASTLOCATIONSTATUS= "breakdown_lastlocation_status";
	public static final String LOCATIONNOTSENDLASTTIME="location_not_send_last_time";
	public static final String LOCATIONNOTSENDSTATUS="location_not_send_status";
 	/**
 	 * No getter or setter in this class names this key. It can still be passed to setDiscountInfo
 	 * and getDiscountInfo, which accept any key.
 	 */
 	public static final String BATTERYLOWSTATUS="battery_low_status";

	/**
	 * Discount fields, written by the four setDiscount* methods and read back through
	 * getDiscountInfo with the same constant.
	 */
	public static final String DIS_TYPE="dis_type";
	public static final String DIS="dis";
	public static final String DIS_AMT="dis_amt";
	public static final String DIS_CPN="dis_cpn";

	/**
	 * These booking charge keys have no dedicated accessors here. They are written and read by
	 * passing the constant to setDiscountInfo and getDiscountInfo, which store and return plain
	 * strings.
	 */
	public static final String BOOKING_SHORT_LOADING_CHARGE = "booking_short_loading_charge";
	public static final String BOOKING_SHORT_DROP_POINT_CHARGE = "booking_short_drop_point_charge";
	public static final String BOOKING_SHORT_AFTER_DIC_AMT = "booking_short_after_dis_charge";
	public static final String BOOKING_SHORT_UNLOADING_CHARGE = "booking_short_unloading_charge";
	public static final String BOOKING_SHORT_TRIP_CHARGE = "booking_short_trip_charge";

	/**
	 * Every setter follows this pattern: open the file, take an editor, put one value, then
	 * commit(). commit() blocks until the write finishes, and its boolean success result is
	 * discarded here.
	 */
	public static void saveAppLaunch(Context context,boolean firstLaunch){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(AppPreferences.APPLAUNCH,firstLaunch);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so a fresh install, or one whose app data was cleared, reads as a first
	 * launch until saveAppLaunch(context, false) is called.
	 */
	public static boolean isAppFirstLaunch(Context context){
		boolean launch;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		launch=sharedPreferences.getBoolean(AppPreferences.APPLAUNCH, true);
		return launch;
	}
	
	/**
	 * The parameter is a boxed Boolean. A null argument is unboxed for putBoolean and throws
	 * NullPointerException, as it does in every setter taking Boolean.
	 */
	public static void setLoginStatus(Context context,Boolean loginStatus){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(AppPreferences.LOGINSTATUS,loginStatus);
		editor.commit();
	}
	
	/**
	 * Returns false when the key is absent, so a missing value is treated as logged out.
	 */
	public static boolean getLoginStatus(Context context){
		boolean loginStatus;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		loginStatus=sharedPreferences.getBoolean(AppPreferences.LOGINSTATUS, false);
		return loginStatus;
	}
	/**
	 * The Boolean parameter must not be null, for the unboxing reason given at setLoginStatus.
	 */
	public static void setLocationCallFromAlarmManager(Context context,Boolean fromAlarmManager){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(AppPreferences.LOCATIONCALLFROMALARMMANAGER,fromAlarmManager);
		editor.commit();
	}
	
	/**
	 * Defaults to false when no value has been stored.
	 */
	public static boolean getLocationCallFromAlarmManager(Context context){
		boolean locationcallfromalarmmanager;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		locationcallfromalarmmanager=sharedPreferences.getBoolean(AppPreferences.LOCATIONCALLFROMALARMMANAGER, false);
		return locationcallfromalarmmanager;
	}
	/**
	 * Stores the text exactly as given. Its format is chosen by the caller and is not checked
	 * here.
	 */
	public static void setBookingStatusDateTime(Context context,String driverbookingstatusDatetime){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.BOOKINGCHANGESTATUS_DATETIME,driverbookingstatusDatetime);
		editor.commit();
	}
	
	/**
	 * Returns "" when nothing has been stored. The local's initial "" is overwritten by getString,
	 * which supplies the same default.
	 */
	public static String getBookingStatusDateTime(Context context){
		String driverbookingstatusDatetime = "";
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		driverbookingstatusDatetime=sharedPreferences.getString(AppPreferences.BOOKINGCHANGESTATUS_DATETIME,"");
		return driverbookingstatusDatetime;
	}
	
	/**
	 * FusedLocationService reads this value and compares it, ignoring case, with "start trip" and
	 * "start to customer" to decide whether trip distance is counted.
	 */
	public static void setDriverLocationStatus(Context context,String driverLocationStatus){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.DRIVERLOCATIONSTATUS,driverLocationStatus);
		editor.commit();
	}
	
	/**
	 * Defaults to "free". Until a status is stored, FusedLocationService therefore counts no trip
	 * distance, though daily distance still accrues.
	 */
	public static String getDriverLocationStatus(Context context){
		String driverLocationStatus;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		driverLocationStatus=sharedPreferences.getString(AppPreferences.DRIVERLOCATIONSTATUS, "free");
		return driverLocationStatus;
	}	
	/**
	 * Stored as an int, unlike most values here, which are strings. Reading this key with
	 * getString would throw ClassCastException.
	 */
	public static void setLocationNotSendStatus(Context context,int locationNotSendStatus){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putInt(AppPreferences.LOCATIONNOTSENDSTATUS,locationNotSendStatus);
		editor.commit();
	}
	
	/**
	 * Returns 0 when the key has never been written.
	 */
	public static int getLocationNotSendStatus(Context context){
		int locatioNotSendstatus;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		locatioNotSendstatus=sharedPreferences.getInt(AppPreferences.LOCATIONNOTSENDSTATUS, 0);
		return locatioNotSendstatus;
	}
	/**
	 * Stores the string unchanged. A null value is passed straight to putString.
	 */
	public static void setBreakdownLastLocationStatus(Context context,String driverbreakdownstatus){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.BREAKDOWNLASTLOCATIONSTATUS,driverbreakdownstatus);
		editor.commit();
	}
	
	/**
	 * Returns "" when nothing has been stored.
	 */
	public static String getBreakdownLastLocationStatus(Context context){
		String breakdownStatus;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		breakdownStatus=sharedPreferences.getString(AppPreferences.BREAKDOWNLASTLOCATIONSTATUS, "");
		return breakdownStatus;
	}
	
	/**
	 * Stored as free text; its format is whatever the caller passes.
	 */
	public static void setLocationNotSendLastTime(Context context,String driverlastlocationnotsendtime){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.LOCATIONNOTSENDLASTTIME,driverlastlocationnotsendtime);
		editor.commit();
	}
	
	/**
	 * Returns "" when the key is absent.
	 */
	public static String getLocationNotSendLastTime(Context context){
		String lastlocationnotsendtime;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		lastlocationnotsendtime=sharedPreferences.getString(AppPreferences.LOCATIONNOTSENDLASTTIME, "");
		return lastlocationnotsendtime;
	}
	
	
	/**
	 * The Boolean argument must not be null, since putBoolean unboxes it.
	 */
	public static void setBatteryStatusFlag(Context context,Boolean batteryFlag){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(AppPreferences.BATTERYSTATUSFLAG,batteryFlag);
		editor.commit();
	}
	
	/**
	 * Defaults to true, the opposite of most boolean getters in this class.
	 */
	public static boolean getBatteryStatusFlag(Context context){
		boolean batteryFlag;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		batteryFlag=sharedPreferences.getBoolean(AppPreferences.BATTERYSTATUSFLAG, true);
		return batteryFlag;
	}
	
	
	/**
	 * The Boolean argument must not be null, since putBoolean unboxes it.
	 */
	public static void setMobileRestartFlag(Context context,Boolean mobileRestartFlag){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(AppPreferences.MOBILERESTARTFLAG,mobileRestartFlag);
		editor.commit();
	}
	
	/**
	 * Defaults to false until a value is stored.
	 */
	public static boolean getMobileRestartFlag(Context context){
		boolean MobileRestartFlag;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		MobileRestartFlag=sharedPreferences.getBoolean(AppPreferences.MOBILERESTARTFLAG, false);
		return MobileRestartFlag;
	}
	
	/**
	 * Stores the string as given, with no format check.
	 */
	public static void setDate(Context context,String date){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.DATE,date);
		editor.commit();
	}
	
	/**
	 * Returns "" when no date has been stored.
	 */
	public static String getDate(Context context){
		String date;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		date=sharedPreferences.getString(AppPreferences.DATE, "");
		return date;
	}
	
	/**
	 * Stores the token text as given.
	 */
	public static void setDeviceToken(Context context,String deviceRegId){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.DEVICETOKEN,deviceRegId);
		editor.commit();
	}
	
	/**
	 * Returns null, not "", when no token has been stored, so callers must null-check before
	 * calling String methods on the result.
	 */
	public static String getDeviceToken(Context context){
		String token;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		token=sharedPreferences.getString(AppPreferences.DEVICETOKEN, null);
		return token;
	}
	
	/**
	 * Stores the driver id as text.
	 */
	public static void setDriverId(Context context,String driverId){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.DRIVERID,driverId);
		editor.commit();
	}
	
	/**
	 * Returns "" when no driver id has been stored.
	 */
	public static String getDriverId(Context context){
		String driverid;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		driverid=sharedPreferences.getString(AppPreferences.DRIVERID, "");
		return driverid;
	}
	
	/**
	 * Stores the vehicle id as text.
	 */
	public static void setVehicleId(Context context,String vehileId){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.VEHICLEID,vehileId);
		editor.commit();
	}
	
	/**
	 * Returns "" when no vehicle id has been stored.
	 */
	public static String getVehicleId(Context context){
		String vehicleId;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		vehicleId=sharedPreferences.getString(AppPreferences.VEHICLEID, "");
		return vehicleId;
	}
	
	/**
	 * FusedLocationService passes any non-empty value stored here to Integer.parseInt. A stored
	 * value such as "42" works, but non-numeric text makes that parse throw NumberFormatException.
	 */
	public static void setBookingId(Context context, String bookingid) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(AppPreferences.BOOKINGID,bookingid);
		editor.commit();
	}
	
	/**
	 * Returns "" when no booking id is stored. FusedLocationService treats "" as having no booking
	 * id to attach.
	 */
	public static String getBookingId(Context context){
		String bookingid;
		SharedPreferences sharedPreferences = context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		bookingid=sharedPreferences.getString(AppPreferences.BOOKINGID, "");
		return bookingid;
	}
	
	/**
	 * Latitude and longitude are committed in two separate calls. A reader running between them
	 * can see the new latitude paired with the old longitude.
	 */
	public static void setLatitude(Context context,String latitude){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.LATITUDE,latitude);
		editor.commit();
	}
	
	/**
	 * Stores the longitude as text. Callers pair it with setLatitude.
	 */
	public static void setLongitude(Context context,String longitude){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.LONGITUDE,longitude);
		editor.commit();
	}
	
	/**
	 * Returns "0.0" until a latitude has been saved. The result is text and must be parsed to be
	 * used as a number.
	 */
	public static String getLatutude(Context context){
		String latitude;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		latitude=sharedPreferences.getString(AppPreferences.LATITUDE, "0.0");
		return latitude;
	}
	
	/**
	 * Returns "0.0" until a longitude has been saved.
	 */
	public static String getLongitude(Context context){
		String longitude;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		longitude=sharedPreferences.getString(AppPreferences.LONGITUDE, "0.0");
		return longitude;
	}
	
	/**
	 * The value must stay numeric text. FusedLocationService reads it back with
	 * Double.parseDouble, so any other text makes its next update throw NumberFormatException.
	 */
	public static void setDailyDistance(Context context,String dailyDistance){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.DRIVERDAILYDISTANCE,dailyDistance);
		editor.commit();
	}
	
	/**
	 * The default is "0" rather than "", so the first Double.parseDouble in FusedLocationService
	 * gives 0.0 instead of throwing.
	 */
	public static String getDailyDistance(Context context){
		String DailyDistance;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		DailyDistance=sharedPreferences.getString(AppPreferences.DRIVERDAILYDISTANCE, "0");
		return DailyDistance;
	}
	
	/**
	 * FusedLocationService writes the text of Location.getSpeed() here on every update.
	 */
	public static void setBookingSpeed(Context context,String bookingSpeed){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.BOOKINGLOCATIONSPEED,bookingSpeed);
		editor.commit();
	}
	
	/**
	 * Returns "0" when no speed has been stored.
	 */
	public static String getBookingSpeed(Context context){
		String BookingSpeed;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		BookingSpeed=sharedPreferences.getString(AppPreferences.BOOKINGLOCATIONSPEED, "0");
		return BookingSpeed;
	}
	
	//--------------------------------------------------Booking Pending status-------------------------------------------------------
	public static void setPendingBookingStatus(Context context,boolean pendingbookingStatus){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(AppPreferences.PENDINGBOOKINGSTATUS,pendingbookingStatus);
		editor.commit();
	}
	
	/**
	 * Returns false when the key is absent.
	 */
	public static boolean getPendingBookingStatus(Context context){
		boolean pendingbookingStatus;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		pendingbookingStatus=sharedPreferences.getBoolean(AppPreferences.PENDINGBOOKINGSTATUS, false);
		return pendingbookingStatus;
	}
	//--------------------------------------------------Booking Accept status-------------------------------------------------------
	public static void setBookingAcceptStatus(Context context,boolean bookingacceptStatus){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(AppPreferences.BOOKINGACCEPTSYNCHRONIZEDSTATUS,bookingacceptStatus);
		editor.commit();
	}
	
	/**
	 * The constant's name differs from its stored key, "booking_accept_status". Returns false when
	 * the key is absent.
	 */
	public static boolean getBookingAcceptStatus(Context context){
		boolean bookingacceptStatus;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		bookingacceptStatus=sharedPreferences.getBoolean(AppPreferences.BOOKINGACCEPTSYNCHRONIZEDSTATUS, false);
		return bookingacceptStatus;
	}
	
	// Reassign booking Id 
	
	public static void setReassignBookingId(Context context,String reassignBookingid){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.REASSIGNBOOKINGID,reassignBookingid);
		editor.commit();
	}
	
	/**
	 * Returns "" when no reassignment id has been stored.
	 */
	public static String getReassignBookingId(Context context){
		String reassignBookingid;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		reassignBookingid=sharedPreferences.getString(AppPreferences.REASSIGNBOOKINGID, "");
		return reassignBookingid;
	}
	
	/**
	 * Stores the status text as given.
	 */
	public static void setReassignBookingStatus(Context context,String reassignBookingStatus){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.REASSIGNBOOKINGSTATUS,reassignBookingStatus);
		editor.commit();
	}
	
	/**
	 * Returns "" when no reassignment status has been stored.
	 */
	public static String getReassignBookingStatus(Context context){
		String reassignBookingStatus;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		reassignBookingStatus=sharedPreferences.getString(AppPreferences.REASSIGNBOOKINGSTATUS, "");
		return reassignBookingStatus;
	}
	
	/**
	 * The Boolean argument must not be null, since putBoolean unboxes it.
	 */
	public static void setReassignBookingPrePayment(Context context,Boolean reassignBookingPrePaymentStatus){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(AppPreferences.REASSIGNBOOKINGPREPAYMENTSTATUS,reassignBookingPrePaymentStatus);
		editor.commit();
	}
	
	/**
	 * Returns false when the key is absent.
	 */
	public static boolean getReassignBookingPrePayment(Context context){
		boolean reassignBookingPrePaymentStatus;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		reassignBookingPrePaymentStatus=sharedPreferences.getBoolean(AppPreferences.REASSIGNBOOKINGPREPAYMENTSTATUS, false);
		return reassignBookingPrePaymentStatus;
	}
	
	/**
	 * The amount is stored as text, so callers must parse it before doing arithmetic.
	 */
	public static void setReassignBookingPrePaymentAmount(Context context,String reassignBookingPrePaymentAmount){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.REASSIGNBOOKINGPREPAYMENTAMOUNT,reassignBookingPrePaymentAmount);
		editor.commit();
	}
	
	/**
	 * Returns "" when nothing is stored. Parsing that default as a number throws
	 * NumberFormatException.
	 */
	public static String getReassignBookingPrePaymentAmount(Context context){
		String reassignBookingPrePaymentAmount;
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		reassignBookingPrePaymentAmount=sharedPreferences.getString(AppPreferences.REASSIGNBOOKINGPREPAYMENTAMOUNT, "");
		return reassignBookingPrePaymentAmount;
	}

	//-------------- for discount info -----------------

	public static void setDiscountType(Context context,String discount_type){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.DIS_TYPE,discount_type);
		editor.commit();
	}

	/**
	 * Stores the value as given under DIS.
	 */
	public static void setDiscount(Context context,String discount){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.DIS,discount);
		editor.commit();
	}
	/**
	 * Stores the amount text under DIS_AMT.
	 */
	public static void setDiscountAmt(Context context,String discount_amt){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.DIS_AMT,discount_amt);
		editor.commit();
	}
	/**
	 * Stores the value under DIS_CPN.
	 */
	public static void setDiscountCPN(Context context,String discount_cpn){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(AppPreferences.DIS_CPN,discount_cpn);
		editor.commit();
	}

	/**
	 * Writes the string under whatever key is passed. For example, setDiscountInfo(ctx,
	 * AppPreferences.DIS_AMT, "50") stores the same thing as setDiscountAmt(ctx, "50"), and it
	 * also serves the booking charge keys.
	 */
	public static void setDiscountInfo(Context context,String KEY,String discount_cpn){
		SharedPreferences sharedPreferences=context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(KEY,discount_cpn);
		editor.commit();
	}

	/**
	 * Reads any key as a string and defaults to "". Passing a key that holds a boolean or int,
	 * such as LOGINSTATUS, makes getString throw ClassCastException.
	 */
	public static String getDiscountInfo(Context context,String KEY){
		String discountinfo;
		SharedPreferences sharedPreferences = context.getSharedPreferences(MGPREFERENCES, Activity.MODE_PRIVATE);
		discountinfo=sharedPreferences.getString(KEY, "");
		return discountinfo;
	}

}
