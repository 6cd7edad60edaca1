/*
 * Keeps the driver app's local SQLite store: a single SQLiteOpenHelper subclass builds ten tables
 * on first open and offers insert, upsert, lookup, list and delete methods for drivers, vehicles,
 * location fixes, bookings, booking logs, payments, booking summaries, trip distance points and
 * captured images. Most methods take the helper's shared database, run one statement, copy cursor
 * columns into a model object and close the database before returning, so the next call reopens
 * it. Each insertOrUpdate method first calls its matching lookup, which closes the database when
 * it finds a row, and only then takes the writable handle. Numeric columns are read as strings and
 * parsed, so a NULL or non-numeric value in them throws NumberFormatException. createDataBase and
 * copyDataBase form a separate path that overwrites the database file with a bundled asset.
 */
package com.dalravio.maalgaadi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.model.BookingShort;
import com.dalravio.maalgaadi.model.Driver;
import com.dalravio.maalgaadi.model.ImageData;
import com.dalravio.maalgaadi.model.Location;
import com.dalravio.maalgaadi.model.Payment;
import com.dalravio.maalgaadi.model.TripDistance;
import com.dalravio.maalgaadi.model.Vehicle;
import com.dalravio.maalgaadi.utils.AppPreferences;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Built on DATABASE_NAME and DATABASE_VERSION, so SQLiteOpenHelper calls onCreate only when that
 * file does not yet exist, and calls onUpgrade when the file's stored version is lower than
 * DATABASE_VERSION. While it is open, the helper caches one SQLiteDatabase and returns that same
 * object from both getReadableDatabase and getWritableDatabase. That is why one method's close()
 * affects any handle another method is still holding.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String LOG = DataBaseHelper.class.getName();

	/**
	 * Path that checkDataBase and openDataBase pass straight to SQLiteDatabase.openDatabase,
	 * outside the helper's own file handling. It is static and not final, and no method in this
	 * class assigns it.
	 */
	private static String DB_PATH = "";
	/**
	 * Name of the asset file inside the app package that copyDataBase reads. It differs from
	 * DATABASE_NAME, which names the file the helper opens and which copyDataBase overwrites.
	 */
	private static String DB_NAME = "LoadingTruckDB.sqlite";
	/**
	 * Read-only handle that only openDataBase assigns. The query and write methods below do not
	 * use it; they go through getReadableDatabase or getWritableDatabase.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Kept for copyDataBase, which needs the asset manager to read DB_NAME and the package name to
	 * build the output path.
	 */
	private final Context myContext;

	/**
	 * Handed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on devices that hold
	 * version 1, and that method leaves every table as it is.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * File name the helper opens under the app's databases folder. copyDataBase writes to the same
	 * name, so the copied asset becomes the database the query methods see.
	 */
	private static final String DATABASE_NAME = "LoadingTruckDB";

	/**
	 * Table names used by the CREATE statements and by the insert, update and delete calls.
	 * Several raw queries spell the table name out inline ("booking", "driver", "vehicle",
	 * "booking_logs", "payment", "booking_short"), so renaming a table here also means editing
	 * those query strings.
	 */
	private static final String TABLE_DRIVER = "driver";
	private static final String TABLE_VEHICLE = "vehicle";
	private static final String TABLE_LOCATION = "location";
	private static final String TABLE_BOOKING = "booking";
	private static final String TABLE_BOOKING_LOGS = "booking_logs";
	private static final String TABLE_PAYMENT = "payment";
	private static final String TABLE_BOOKING_SHORT = "booking_short";
	private static final String TABLE_VEHICLE_CATEGORY = "vehicle_category";
	private static final String TABLE_TRIP_DISTANCE = "trip_distance";
	private static final String TABLE_IMAGE_DATA = "image_data";

	// Common column names
	private static final String KEY_ID = "id";
	// Driver table
	private static final String KEY_DRIVER_ID = "driver_id";
	/**
	 * Column-name constants act as the single spelling shared by the CREATE statement, the
	 * ContentValues keys and the getColumnIndex lookups. If a name here and a name in an existing
	 * table's schema differ, getColumnIndex returns -1 and reading that column fails. Tables
	 * created by an older schema keep their old names because onUpgrade changes nothing.
	 */
	private static final String KEY_DRIVER_NAME = "name";
	private static final String KEY_DRIVER_MOBILE = "mobile";
	private static final String KEY_DRIVER_ADDRESS = "address";
	/**
	 * Declared INTEGER and read back through Integer.parseInt, so the value put here must be a
	 * whole number. A NULL makes getDriverByDriverId throw.
	 */
	private static final String KEY_DRIVER_VEHICAL_ID = "vehical_id";
	private static final String KEY_DRIVER_STATUS = "status";
	private static final String KEY_DRIVER_ADDEDON = "added_on";
	private static final String KEY_DRIVER_ADDEDBY = "added_by";
	private static final String KEY_DRIVER_LICENSE_NO = "liecence_no";
	private static final String KEY_DRIVER_LICENSE_VALIDITY = "liecence_validity";
	private static final String KEY_DRIVER_VERIFICATION = "verification";
	private static final String KEY_DRIVER_EMERGENCY_CONTACT = "emergency_contact";
	private static final String KEY_DRIVER_REFFERENCE_THROUGH = "refference_through";
	/**
	 * Also declared INTEGER and parsed with Integer.parseInt on lookup, so it follows the same
	 * rule as the vehicle id column above.
	 */
	private static final String KEY_DRIVER_REFFERENCE_ID = "reference_id";

	
	// vehical table
	private static final String KEY_VEHICLE_ID = "vehicle_id";
	/**
	 * Several tables reuse the plain names "name", "status", "vehicle_id", "driver_id" and
	 * "booking_id". That causes no clash because every query reads from one table only.
	 */
	private static final String KEY_VEHICLE_NAME = "name";
	private static final String KEY_VEHICLE_CATEGORY = "category";
	private static final String KEY_VEHICLE_REGISTRATION_NO = "registration_no";
	private static final String KEY_VEHICLE_INSURENCE_VALIDITY = "insurence_validity";
	private static final String KEY_VEHICLE_CAPACITY = "capacity";
	private static final String KEY_VEHICLE_FARE = "fare";
	private static final String KEY_VEHICLE_EMAIL = "email";
	private static final String KEY_VEHICLE_MOBILE_NO = "mobile_no";
	private static final String KEY_VEHICLE_DEVICE_TOKEN = "device_token";
	/**
	 * Both driver columns are created as TEXT, but getVehicalByVechicalId parses them with
	 * Integer.parseInt. They must therefore hold digit strings: "12" reads back as 12, while "" or
	 * NULL throws.
	 */
	private static final String KEY_VEHICLE_DRIVER_1ID = "driver1_id";
	private static final String KEY_VEHICLE_DRIVER_2ID = "driver2_id";
	private static final String KEY_VEHICLE_ADDEDON = "addedon";
	private static final String KEY_VEHICLE_ADDEDBY = "addedby";
	private static final String KEY_VEHICLE_STATUS = "status";
	
	// Location table
	private static final String KEY_LOCATION_ID =  "location_id";
	/**
	 * Location rows carry their own vehicle, driver and booking ids. getAllLocation parses all
	 * three, plus location_id, as integers.
	 */
	private static final String KEY_LOCATION_VEHICLE_ID = "vehicle_id";
	private static final String KEY_LOCATION_LATITUTE = "latitute";
	private static final String KEY_LOCATION_LONGITUDE = "longitude";
	private static final String KEY_LOCATION_DRIVER_ID = "driver_id";
	private static final String KEY_LOCATION_BOOKING_ID = "booking_id";
	private static final String KEY_LOCATION_ADDEDON = "addedon";
	private static final String KEY_LOCATION_ADDEDON_TO = "addedon_to";
	private static final String KEY_LOCATION_STATUS = "status";
	/**
	 * The battery, GPS and speed columns are plain TEXT. They are copied in and out without
	 * parsing, so any string survives a round trip.
	 */
	private static final String KEY_LOCATION_BATTERY_STATUS = "battery_status";
	private static final String KEY_LOCATION_GPS_STATUS = "gps_status";
	private static final String KEY_LOCATION_SPEED = "speed";
	
	
    // Booking Table
	private static final String KEY_BOOKING_ID = "booking_id";
	private static final String KEY_BOOKING_FIRSTNAME = "firstname";
	private static final String KEY_BOOKING_CUSTOMER_ID = "customer_id";
	private static final String KEY_BOOKING_EMAIL = "email";
	private static final String KEY_BOOKING_PHONE = "phone";
	/**
	 * Booking columns mix INTEGER ids, which are parsed back with Integer.parseInt, and TEXT
	 * fields that are copied as strings. The re_distance and re_time columns are TEXT but parsed
	 * back as doubles.
	 */
	private static final String KEY_BOOKING_CURRENTLOCATION = "current_location"; 
	private static final String KEY_BOOKING_PICKUPLAT = "pickup_lat";
	private static final String KEY_BOOKING_PICKUPLNG = "pickup_lng";
	private static final String KEY_BOOKING_DROP_LOCATION = "drop_location";
	private static final String KEY_BOOKING_DROPLAT = "drop_lat";
	private static final String KEY_BOOKING_DROPLNG = "drop_lng";
	private static final String KEY_BOOKING_NOTES = "notes";
	private static final String KEY_BOOKING_PICKUP_DATE = "pickup_date";
	private static final String KEY_BOOKING_PICKUP_TIME = "pickup_time";
	private static final String KEY_BOOKING_LUGGAGE = "luggage";
	private static final String KEY_BOOKING_VEHICLE = "vehicle";
	private static final String KEY_BOOKING_FIXED_PRICE = "fixedprice";
	private static final String KEY_BOOKING_MODELMINFARE = "model_minframe";
	private static final String KEY_BOOKING_DISTANCEKM = "distance_km";
	private static final String KEY_BOOKING_TOTAL_FARE = "total_fare";
	private static final String KEY_BOOKING_TOTAL_DURATION = "total_duration";
	private static final String KEY_BOOKING_CITYID = "city_id";
	private static final String KEY_BOOKING_CITY_NAME = "cityname";
	private static final String KEY_BOOKING_CUSTOMER_CATEGORY = "customer_category";
	/**
	 * Together with the vehicle id column below, this is one of the two filters
	 * getRemainingBookingList applies, using the ids stored in AppPreferences.
	 */
	private static final String KEY_BOOKING_DRIVERID = "driver_id";
	private static final String KEY_BOOKING_VEHICLEID = "vehicle_id";
	private static final String KEY_BOOKING_BOOKINGTIME = "booking_time";
	private static final String KEY_BOOKING_ACCEPTTIME = "accept_time";
	private static final String KEY_BOOKING_RATE = "rate";
	/**
	 * Stored as TEXT, yet the list queries compare it with bare numbers such as 16. SQLite then
	 * applies the column's text affinity to the number, so a stored "16" matches 16.
	 */
	private static final String KEY_BOOKING_STATUS = "status";
	private static final String KEY_BOOKING_PICKUP_LANDMARK= "pick_up_landmark";
	private static final String KEY_BOOKING_DROP_LANDMARK = "drop_landmark"; 
	private static final String KEY_BOOKING_STANDARD_WAIT_TIME = "standard_wait_time";
	private static final String KEY_BOOKING_WAIT_TIME_CHARGE = "wait_time_charge";
	/**
	 * INTEGER column that getBookingListBySyncStatus filters on. It is also parsed back with
	 * Integer.parseInt, so a NULL here makes any booking read throw.
	 */
	private static final String KEY_BOOKING_SYNC_STATUS = "sync_status";
	private static final String KEY_BOOKING_CUSTOMER_ORGANIZATION = "customer_organization";
	private static final String KEY_BOOKING_CUSTOMER_ADDRESS = "customer_address";
	private static final String KEY_BOOKING_PICKUP_NAME = "pickup_name";
	private static final String KEY_BOOKING_PICKUP_NUMBER = "pickup_number"; 
	private static final String KEY_BOOKING_PICKUP_ORGANIZATION = "pickup_organization";
	private static final String KEY_BOOKING_LOADING_CHARGE = "loading_charge";
	private static final String KEY_BOOKING_LOADING = "loading";
	private static final String KEY_BOOKING_UNLOADING = "unloading";
	private static final String KEY_BOOKING_TRIP_FARE = "trip_fare";
	private static final String KEY_BOOKING_EMPLOYEE_BOOKING_ID = "employee_booking_id";
	private static final String KEY_BOOKING_EMPLOYEE_ASSIGN_ID = "employee_assign_id";
	private static final String KEY_BOOKING_FIRSTTEN = "firstten";
	private static final String KEY_BOOKING_RE_DRIVER_ID = "re_driver_id";
	private static final String KEY_BOOKING_RE_DRIVER_NAME = "re_driver_name";
	private static final String KEY_BOOKING_RE_VEHICLE_ID = "re_vehicle_id";
	private static final String KEY_BOOKING_RE_VEHICLE_INFO = "re_vehicle_info";
	private static final String KEY_BOOKING_RE_VEHICLE_MOBILE = "re_vehicle_mobile";
	private static final String KEY_BOOKING_RE_VEHICLE_CURRENT_ADDRESS = "re_vehicle_current_address";
	/**
	 * re_distance and re_time are TEXT columns that every booking reader passes to
	 * Double.parseDouble. A value of "3.5" reads back as 3.5, and "" or NULL throws.
	 */
	private static final String KEY_BOOKING_RE_DISTANCE = "re_distance";
	private static final String KEY_BOOKING_RE_TIME = "re_time";
	private static final String KEY_BOOKING_POD = "pod";
	private static final String KEY_BOOKING_NO_OF_DROP_POINTS = "no_of_drop_points";
	private static final String KEY_BOOKING_DISCOUNT = "discount_amount";
	private static final String KEY_BOOKING_DISCOUNT_TYPE = "discount_type";
	private static final String KEY_BOOKING_UNLOADING_CHARGE = "unloading_charge";
	private static final String KEY_BOOKING_PERMISSIBLE_TIME = "permissible_time";
	private static final String KEY_BOOKING_NO_OF_DROP_POINTS_CHARGE = "no_of_drop_points_charge";
	private static final String KEY_BOOKING_NO_OF_DROP_POINTS_ALLOWED = "no_of_drop_point_allowed";
	
	// bookingLogs table
	private static final String KEY_BOOKING_LOGS_ID = "booking_logs_id";
	/**
	 * In booking_logs, the booking id and the status column below act together as the key that
	 * insertOrUpdateBookingLogs enforces itself; the schema does not constrain them.
	 */
	private static final String KEY_BOOKING_LOGS_BOOKINGID = "booking_id";
	private static final String KEY_BOOKING_LOGS_DRIVERID = "driver_id";
	private static final String KEY_BOOKING_LOGS_VEHICLEID = "vehicle_id";
	private static final String KEY_BOOKING_LOGS_CURRENT_LATITUDE = "current_latitude";
	private static final String KEY_BOOKING_LOGS_CURRENT_LONGITUDE = "current_longitude";
	private static final String KEY_BOOKING_LOGS_DATETIME = "datetime";
	/**
	 * TEXT column that getBookingLogsListBySynchronizeStatus compares against the quoted text of a
	 * Boolean, such as 'true'.
	 */
	private static final String KEY_BOOKING_LOGS_SYNCHRONIZED_STATUS = "sync_status";
	private static final String KEY_BOOKING_LOGS_STATUS = "status";
	
	// payment table column
	private static final String KEY_PAYMENT_ID = "payment_id";
	/**
	 * Key for the payment upsert: insertOrUpdatePayment looks a row up by this column and updates
	 * by it.
	 */
	private static final String KEY_PAYMENT_BOOKINGID = "booking_id";
	private static final String KEY_PAYMENT_WAITTIME = "wait_time";
	private static final String KEY_PAYMENT_WAITTIME_CHARGE = "wait_time_charge";
	private static final String KEY_PAYMENT_TRIPTIME = "trip_time";
	private static final String KEY_PAYMENT_TRIPDISTANCE = "trip_distance";
	private static final String KEY_PAYMENT_RATE = "rate";
	private static final String KEY_PAYMENT_PAYMENT = "payment";
	private static final String KEY_PAYMENT_ADDEDON = "addedon";
	/**
	 * INTEGER column parsed with Integer.parseInt in getPaymentByBookingId, so it must be set on
	 * every row that lookup reads.
	 */
	private static final String KEY_PAYMENT_STATUS= "status";
	
	
	// booking_short table column
	private static final String KEY_BOOKINGSHORT_ID =  "bookingshort_id";
	/**
	 * Key for the booking_short upsert. Both the lookup and the update match on this column.
	 */
	private static final String KEY_BOOKINGSHORT_BOOKINGID = "booking_id";
	private static final String KEY_BOOKINGSHORT_DISTANCE_TO_CUSTOMER = "distance_to_customer";
	private static final String KEY_BOOKINGSHORT_LOADING_TIME = "loading_time";
	private static final String KEY_BOOKINGSHORT_UNLOADING_TIME = "unloading_time";
	private static final String KEY_BOOKINGSHORT_WAIT_TIME = "wait_time";
	private static final String KEY_BOOKINGSHORT_TRIP_TIME = "trip_time";
	private static final String KEY_BOOKINGSHORT_TRIP_DISTANCE = "trip_distance";
	private static final String KEY_BOOKINGSHORT_PAYMENT_TYPE = "payment_type";
	private static final String KEY_BOOKINGSHORT_PAYMENT = "payment";
	private static final String KEY_BOOKINGSHORT_BALANCE = "balance";
	private static final String KEY_BOOKINGSHORT_TOTAL_PAYMENT_AMOUNT = "total_payment_amount";
	private static final String KEY_BOOKINGSHORT_BOOKING_TYPE = "booking_type";
	private static final String KEY_BOOKINGSHORT_WAITING_TIME_CHARGE = "waiting_time_charge";
	private static final String KEY_BOOKINGSHORT_STATUS = "status";
	private static final String KEY_BOOKINGSHORT_DISCOUNT = "discount";
	private static final String KEY_BOOKINGSHORT_DISCOUNT_TYPE = "discount_type";
	private static final String KEY_BOOKINGSHORT_DISCOUNT_COUPON = "discount_coupon";
	private static final String KEY_BOOKINGSHORT_DISCOUNT_AMOUNT = "discount_amount";
	private static final String KEY_BOOKINGSHORT_LOADING_CHARGE = "booking_short_loading_charge";
	private static final String KEY_BOOKINGSHORT_UNLOADING_CHARGE = "booking_short_unloading_charge";
	private static final String KEY_BOOKINGSHORT_DROP_POINT_CHARGE = "booking_short_drop_point_charge_charge";
	private static final String KEY_BOOKINGSHORT_AFTER_DIS_AMOUNT = "booking_short_after_dis_amount";
	private static final String KEY_BOOKINGSHORT_TRIP_CHARGE = "booking_short_trip_charge";

	// vehicle_category table column
	private static final String KEY_VEHICLE_CATEGORY_ID = "vehicle_category_id";
	private static final String KEY_VEHICLE_CATEGORY_NAME = "name";
	private static final String KEY_VEHICLE_CATEGORY_CAPACITY = "capacity";
	private static final String KEY_VEHICLE_CATEGORY_VOLUME = "volume";
	private static final String KEY_VEHICLE_CATEGORY_FARE = "fare";
	private static final String KEY_VEHICLE_CATEGORY_RATE = "rate";
	private static final String KEY_VEHICLE_CATEGORY_MIN_FARE = "min_fare";
	private static final String KEY_VEHICLE_CATEGORY_WAITING_TIME = "waiting_time"; 
	private static final String KEY_VEHICLE_CATEGORY_WAITING_TIME_CHARGE = "waiting_time_charge"; 
	private static final String KEY_VEHICLE_CATEGORY_CONTRACT_KM = "contract_km";
	private static final String KEY_VEHICLE_CATEGORY_CONTRACT_HOUR = "contract_hour";  
	private static final String KEY_VEHICLE_CATEGORY_EXTRA_KM_RATE = "extra_km_rate";
	private static final String KEY_VEHICLE_CATEGORY_EXTRA_TIME_RATE = "extra_time_rate";
	private static final String KEY_VEHICLE_CATEGORY_ADDED_ON = "added_on";
	private static final String KEY_VEHICLE_CATEGORY_ADDED_BY = "added_by";
	private static final String KEY_VEHICLE_CATEGORY_STATUS ="status";
	
	// trip_distance table column
	private static final String KEY_TRIP_DISTANCE_BOOKING_ID = "booking_id";
	/**
	 * Status column of trip_distance. getTripDistanceByBookingIdAndStatus sums only the points
	 * whose status equals its argument.
	 */
	private static final String KEY_TRIP_DISTANCE_BOOKING_DRIVER_STATUS = "status";
	/**
	 * Distances are stored as TEXT. SQLite's sum() converts numeric text such as "0.75" to a
	 * number when adding.
	 */
	private static final String KEY_TRIP_DISTANCE_DISTANCE = "distance";
	/**
	 * Latitude and longitude together form the grouping key that makes repeated points count once
	 * in the distance sum.
	 */
	private static final String KEY_TRIP_DISTANCE_LATITUDE = "latitude";
	private static final String KEY_TRIP_DISTANCE_LONGITUDE = "longitude";
	
	//image_data table column
	private static final String KEY_IMAGE_DATA_BOOKING_ID = "booking_id";
	private static final String KEY_IMAGE_DATA_DRIVER_ID ="driver_id";
	private static final String KEY_IMAGE_DATA_VEHICLE_ID = "vehicle_id";
	/**
	 * Holds the whole picture as one TEXT value per row, with no length limit set by the schema.
	 */
	private static final String KEY_IMAGE_DATA_PICTURE_STRING = "picture_data";
	/**
	 * INTEGER flag. getImageDataBySyncStatus reads only the rows where it is 0 and parses it back
	 * with Integer.parseInt.
	 */
	private static final String KEY_IMAGE_DATA_SYNC_STATUS = "sync_status";

	// create statement
	private static final String CREATE_TABLE_DRIVER = "CREATE TABLE "
			+ TABLE_DRIVER + "(" + KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_DRIVER_NAME + " TEXT," 
			+ KEY_DRIVER_MOBILE + " TEXT," 
			+ KEY_DRIVER_ADDRESS + " TEXT," 
			+ KEY_DRIVER_VEHICAL_ID + " INTEGER," 
			+ KEY_DRIVER_STATUS + " TEXT," 
			+ KEY_DRIVER_ADDEDON + " TEXT,"
			+ KEY_DRIVER_ADDEDBY + " TEXT,"
			+ KEY_DRIVER_LICENSE_NO + " TEXT,"
			+ KEY_DRIVER_LICENSE_VALIDITY + " TEXT,"
			+ KEY_DRIVER_VERIFICATION + " TEXT,"
			+ KEY_DRIVER_EMERGENCY_CONTACT + " TEXT,"
			+ KEY_DRIVER_REFFERENCE_THROUGH + " TEXT,"
			+ KEY_DRIVER_REFFERENCE_ID + " INTEGER,"
			+ KEY_DRIVER_ID + " INTEGER" + ")";
	
	/**
	 * Like every table here, this one starts with id INTEGER PRIMARY KEY, which SQLite treats as
	 * the rowid. No insert in this class supplies that column, so SQLite assigns it, while
	 * server-side ids such as vehicle_id live in their own plain columns with no uniqueness
	 * constraint.
	 */
	private static final String CREATE_TABLE_VEHICLE = "CREATE TABLE "
			+ TABLE_VEHICLE + "(" + KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_VEHICLE_NAME + " TEXT," 
			+ KEY_VEHICLE_CATEGORY + " TEXT," 
			+ KEY_VEHICLE_REGISTRATION_NO + " TEXT," 
			+ KEY_VEHICLE_INSURENCE_VALIDITY + " TEXT," 
			+ KEY_VEHICLE_CAPACITY + " TEXT," 
			+ KEY_VEHICLE_FARE + " TEXT," 
			+ KEY_VEHICLE_EMAIL + " TEXT,"
			+ KEY_VEHICLE_MOBILE_NO + " TEXT,"
			+ " TEXT,"
			+ KEY_VEHICLE_DEVICE_TOKEN + " TEXT,"
			+ KEY_VEHICLE_DRIVER_1ID + " TEXT,"
			+ KEY_VEHICLE_DRIVER_2ID + " TEXT,"
			+ KEY_VEHICLE_ADDEDON + " TEXT,"
			+ KEY_VEHICLE_ADDEDBY + " TEXT,"
			+ KEY_VEHICLE_STATUS + " TEXT,"
			+ KEY_VEHICLE_ID + " INTEGER" + ")";
	
	/**
	 * location_id stores the id carried by the Location object, kept apart from the local id
	 * column that SQLite assigns.
	 */
	private static final String CREATE_TABLE_LOCATION = "CREATE TABLE "
			+ TABLE_LOCATION + "(" + KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_LOCATION_ID + " INTEGER," 
			+ KEY_LOCATION_VEHICLE_ID + " INTEGER," 
			+ KEY_LOCATION_LATITUTE + " TEXT," 
			+ KEY_LOCATION_LONGITUDE + " TEXT," 
			+ KEY_LOCATION_DRIVER_ID + " INTEGER," 
			+ KEY_LOCATION_BOOKING_ID + " INTEGER,"
			+ KEY_LOCATION_ADDEDON + " TEXT,"
			+ KEY_LOCATION_ADDEDON_TO + " TEXT,"
			+ KEY_LOCATION_BATTERY_STATUS + " TEXT,"
			+ KEY_LOCATION_GPS_STATUS + " TEXT,"
			+ KEY_LOCATION_SPEED + " TEXT,"
			+ KEY_LOCATION_STATUS + " TEXT)";
	
	/**
	 * Defines the booking table. booking_id is the column every booking lookup, update and delete
	 * matches on. The schema does not make it unique: only the check in insertOrUpdateBooking
	 * keeps one row per booking_id, and getBookingByBookingId reads just the first row the query
	 * yields.
	 */
	private static final String CREATE_TABLE_BOOKING = "CREATE TABLE "
			+ TABLE_BOOKING + "(" 
			+ KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_BOOKING_ID + " INTEGER," 
			+ KEY_BOOKING_FIRSTNAME + " TEXT," 
			+ KEY_BOOKING_STATUS + " TEXT,"
			+ KEY_BOOKING_CUSTOMER_ID + " INTEGER," 
			+ KEY_BOOKING_EMAIL + " TEXT," 
			+ KEY_BOOKING_PHONE + " TEXT," 
			+ KEY_BOOKING_CURRENTLOCATION + " TEXT," 
			+ KEY_BOOKING_FIRSTTEN + " TEXT," 
			+ KEY_BOOKING_PICKUPLAT + " TEXT," 
			+ KEY_BOOKING_PICKUPLNG + " TEXT," 
			+ KEY_BOOKING_DROP_LOCATION + " TEXT," 
			+ KEY_BOOKING_DROPLAT + " TEXT," 
			+ KEY_BOOKING_DROPLNG + " TEXT," 
			+ KEY_BOOKING_NOTES + " TEXT," 
			+ KEY_BOOKING_PICKUP_DATE + " TEXT,"
			+ KEY_BOOKING_PICKUP_TIME + " TEXT,"
			+ KEY_BOOKING_LUGGAGE + " TEXT,"
			+ KEY_BOOKING_VEHICLE + " INTEGER,"
			+ KEY_BOOKING_FIXED_PRICE + " TEXT,"
			+ KEY_BOOKING_MODELMINFARE + " TEXT,"
			+ KEY_BOOKING_DISTANCEKM + " TEXT,"
			+ KEY_BOOKING_TOTAL_FARE + " TEXT,"
			+ KEY_BOOKING_TOTAL_DURATION + " TEXT,"
			+ KEY_BOOKING_CITYID + " INTEGER,"
			+ KEY_BOOKING_CITY_NAME + " TEXT,"
			+ KEY_BOOKING_CUSTOMER_CATEGORY + " TEXT,"
			+ KEY_BOOKING_DRIVERID + " INTEGER,"
			+ KEY_BOOKING_VEHICLEID + " INTEGER,"
			+ KEY_BOOKING_BOOKINGTIME + " TEXT,"
			+ KEY_BOOKING_RATE + " TEXT,"
			+ KEY_BOOKING_PICKUP_LANDMARK + " TEXT,"
			+ KEY_BOOKING_DROP_LANDMARK + " TEXT,"
			+ KEY_BOOKING_STANDARD_WAIT_TIME + " TEXT,"
			+ KEY_BOOKING_WAIT_TIME_CHARGE + " TEXT,"
			+ KEY_BOOKING_CUSTOMER_ORGANIZATION + " TEXT,"
			+ KEY_BOOKING_CUSTOMER_ADDRESS + " TEXT,"
			+ KEY_BOOKING_PICKUP_NAME + " TEXT,"
			+ KEY_BOOKING_PICKUP_NUMBER + " TEXT,"
			+ KEY_BOOKING_PICKUP_ORGANIZATION + " TEXT,"
			+ KEY_BOOKING_LOADING_CHARGE + " TEXT,"
			+ KEY_BOOKING_LOADING + " TEXT,"
			+ KEY_BOOKING_UNLOADING + " TEXT,"
			+ KEY_BOOKING_TRIP_FARE + " TEXT,"
			+ KEY_BOOKING_EMPLOYEE_BOOKING_ID + " INTEGER,"
			+ KEY_BOOKING_EMPLOYEE_ASSIGN_ID + " INTEGER,"
			+ KEY_BOOKING_SYNC_STATUS + " INTEGER,"
			+ KEY_BOOKING_RE_DRIVER_ID + " INTEGER,"
			+ KEY_BOOKING_RE_DRIVER_NAME + " TEXT,"
			+ KEY_BOOKING_RE_VEHICLE_ID + " INTEGER,"
			+ KEY_BOOKING_RE_VEHICLE_INFO + " TEXT,"
			+ KEY_BOOKING_RE_VEHICLE_MOBILE + " TEXT,"
			+ KEY_BOOKING_RE_VEHICLE_CURRENT_ADDRESS + " TEXT,"
			+ KEY_BOOKING_RE_DISTANCE + " TEXT,"
			+ KEY_BOOKING_RE_TIME + " TEXT,"
			+ KEY_BOOKING_ACCEPTTIME + " TEXT,"
			+ KEY_BOOKING_POD + " TEXT,"
			+ KEY_BOOKING_NO_OF_DROP_POINTS + " TEXT,"
			+ KEY_BOOKING_DISCOUNT + " TEXT,"
			+ KEY_BOOKING_DISCOUNT_TYPE + " TEXT,"
			+ KEY_BOOKING_PERMISSIBLE_TIME + " TEXT,"
			+ " TEXT,"
			+ KEY_BOOKING_NO_OF_DROP_POINTS_CHARGE + " TEXT,"
			+ KEY_BOOKING_NO_OF_DROP_POINTS_ALLOWED + " TEXT,"
			+ KEY_BOOKING_UNLOADING_CHARGE + " TEXT"
			+ ")";
	
	/**
	 * Defines the log table. Nothing in the schema makes the (booking_id, status) pair unique;
	 * insertOrUpdateBookingLogs keeps it unique by looking the pair up before it decides whether
	 * to insert or update.
	 */
	private static final String CREATE_TABLE_BOOKING_LOGS = "CREATE TABLE "
			+ TABLE_BOOKING_LOGS + "(" 
			+ KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_BOOKING_LOGS_ID + " INTEGER," 
			+ KEY_BOOKING_LOGS_BOOKINGID + " INTEGER," 
			+ KEY_BOOKING_LOGS_DRIVERID + " INTEGER," 
			+ KEY_BOOKING_LOGS_VEHICLEID + " INTEGER," 
			+ KEY_BOOKING_LOGS_CURRENT_LATITUDE + " TEXT," 
			+ KEY_BOOKING_LOGS_CURRENT_LONGITUDE + " TEXT,"
			+ KEY_BOOKING_LOGS_DATETIME + " TEXT,"
			+ KEY_BOOKING_LOGS_SYNCHRONIZED_STATUS + " TEXT,"
			+ KEY_BOOKING_LOGS_STATUS + " TEXT"
			+ ")";
	
	/**
	 * Defines the payment table. Apart from the local id, its integers are payment_id, booking_id
	 * and status; the time, distance, rate and amount fields are TEXT and are returned as strings.
	 */
	private static final String CREATE_TABLE_PAYMENT = "CREATE TABLE "
			+ TABLE_PAYMENT + "(" 
			+ KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_PAYMENT_ID + " INTEGER," 
			+ KEY_PAYMENT_BOOKINGID + " INTEGER," 
			+ KEY_PAYMENT_WAITTIME + " TEXT," 
			+ KEY_PAYMENT_WAITTIME_CHARGE + " TEXT," 
			+ KEY_PAYMENT_TRIPTIME + " TEXT,"
			+ KEY_PAYMENT_TRIPDISTANCE + " TEXT,"
			+ KEY_PAYMENT_RATE + " TEXT,"
			+ KEY_PAYMENT_PAYMENT + " TEXT,"
			+ KEY_PAYMENT_ADDEDON + " TEXT,"
			+ KEY_PAYMENT_STATUS + " INTEGER"
			+ ")";
	
	/**
	 * Defines the booking summary table. Every amount, time and discount column is TEXT and
	 * travels as a string; only the two ids and status are parsed back into numbers.
	 */
	private static final String CREATE_TABLE_BOOKING_SHORT = "CREATE TABLE "
			+ TABLE_BOOKING_SHORT + "(" 
			+ KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_BOOKINGSHORT_ID + " INTEGER," 
			+ KEY_BOOKINGSHORT_BOOKINGID + " INTEGER," 
			+ KEY_BOOKINGSHORT_DISTANCE_TO_CUSTOMER + " TEXT," 
			+ KEY_BOOKINGSHORT_LOADING_TIME + " TEXT,"
			+ KEY_BOOKINGSHORT_UNLOADING_TIME + " TEXT,"
			+ KEY_BOOKINGSHORT_WAIT_TIME + " TEXT,"
			+ KEY_BOOKINGSHORT_TRIP_TIME + " TEXT,"
			+ KEY_BOOKINGSHORT_TRIP_DISTANCE + " TEXT,"
			+ KEY_BOOKINGSHORT_PAYMENT_TYPE + " TEXT,"
			+ KEY_BOOKINGSHORT_PAYMENT + " TEXT,"
			+ KEY_BOOKINGSHORT_BALANCE + " TEXT,"
			+ KEY_BOOKINGSHORT_TOTAL_PAYMENT_AMOUNT + " TEXT,"
			+ KEY_BOOKINGSHORT_BOOKING_TYPE + " TEXT,"
			+ KEY_BOOKINGSHORT_WAITING_TIME_CHARGE + " TEXT,"
			+ KEY_BOOKINGSHORT_DISCOUNT + " TEXT,"
			+ KEY_BOOKINGSHORT_DISCOUNT_TYPE + " TEXT,"
			+ KEY_BOOKINGSHORT_DISCOUNT_COUPON + " TEXT,"
			+ KEY_BOOKINGSHORT_DISCOUNT_AMOUNT + " TEXT,"
			+ KEY_BOOKINGSHORT_LOADING_CHARGE + " TEXT,"
			+ KEY_BOOKINGSHORT_UNLOADING_CHARGE + " TEXT,"
			+ KEY_BOOKINGSHORT_DROP_POINT_CHARGE + " TEXT,"
			+ KEY_BOOKINGSHORT_AFTER_DIS_AMOUNT + " TEXT,"
			+ KEY_BOOKINGSHORT_TRIP_CHARGE + " TEXT,"
			+ KEY_BOOKINGSHORT_STATUS + " TEXT"
			+ ")";
	
	/**
	 * Defines the vehicle category table. Unlike the other tables, added_by and status are INTEGER
	 * here. onCreate creates this table, but none of the methods in this class reads or writes it.
	 */
	private static final String CREATE_TABLE_VEHICLE_CATEGORY = "CREATE TABLE "
			+ TABLE_VEHICLE_CATEGORY + "(" 
			+ KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_VEHICLE_CATEGORY_ID + " INTEGER," 
			+ KEY_VEHICLE_CATEGORY_NAME + " TEXT," 
			+ KEY_VEHICLE_CATEGORY_CAPACITY + " TEXT," 
			+ KEY_VEHICLE_CATEGORY_VOLUME + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_FARE + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_RATE + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_MIN_FARE + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_WAITING_TIME + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_WAITING_TIME_CHARGE + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_CONTRACT_KM + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_CONTRACT_HOUR + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_EXTRA_KM_RATE + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_EXTRA_TIME_RATE + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_ADDED_ON + " TEXT,"
			+ KEY_VEHICLE_CATEGORY_ADDED_BY + " INTEGER,"
			+ KEY_VEHICLE_CATEGORY_STATUS + " INTEGER"
			+ ")";
	
	/**
	 * Defines trip_distance, which holds one row per recorded point: a booking id, a status, the
	 * distance for that point, and the point's coordinates.
	 */
	private static final String CREATE_TABLE_TRIP_DISTANCE = "CREATE TABLE "
			+ TABLE_TRIP_DISTANCE + "(" 
			+ KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_TRIP_DISTANCE_BOOKING_ID + " INTEGER," 
			+ KEY_TRIP_DISTANCE_BOOKING_DRIVER_STATUS + " TEXT,"
			+ KEY_TRIP_DISTANCE_DISTANCE + " TEXT,"
			+ KEY_TRIP_DISTANCE_LATITUDE + " TEXT,"
			+ KEY_TRIP_DISTANCE_LONGITUDE + " TEXT"
			+ ")";
	
	/**
	 * Defines image_data, where each row ties one picture string to a booking, driver and vehicle,
	 * plus the sync flag that the image reader filters on.
	 */
	private static final String CREATE_TABLE_IMAGE_DATA = "CREATE TABLE "
			+ TABLE_IMAGE_DATA + "(" 
			+ KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_IMAGE_DATA_BOOKING_ID + " INTEGER," 
			+ KEY_IMAGE_DATA_DRIVER_ID + " INTEGER,"
			+ KEY_IMAGE_DATA_VEHICLE_ID + " INTEGER,"
			+ KEY_IMAGE_DATA_SYNC_STATUS + " INTEGER,"
			+ KEY_IMAGE_DATA_PICTURE_STRING + " TEXT"
			+ ")";
	
	/**
	 * Passes null as the cursor factory, which gives the default cursors. Building the helper does
	 * not touch the file; the database is created or opened on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction the first time the file is opened. If any
	 * CREATE fails, all of them are rolled back and onCreate runs again on the next open. The
	 * vehicle and booking statements each contain an entry written as " TEXT," with no column name
	 * in front, and SQLite accepts or rejects that as it parses the statement.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		db.execSQL(CREATE_TABLE_DRIVER);
		db.execSQL(CREATE_TABLE_VEHICLE);
		db.execSQL(CREATE_TABLE_LOCATION);
		db.execSQL(CREATE_TABLE_BOOKING);
		db.execSQL(CREATE_TABLE_BOOKING_LOGS);
		db.execSQL(CREATE_TABLE_PAYMENT);
		db.execSQL(CREATE_TABLE_BOOKING_SHORT);
		System.out.println("Create BookingShort: " +CREATE_TABLE_BOOKING_SHORT);
		db.execSQL(CREATE_TABLE_VEHICLE_CATEGORY);
		db.execSQL(CREATE_TABLE_TRIP_DISTANCE);
		db.execSQL(CREATE_TABLE_IMAGE_DATA);
	}

	/**
	 * The body is empty, so when DATABASE_VERSION goes up, the file is marked with the new version
	 * but no table changes. Columns added to a CREATE statement then exist only on installs that
	 * run onCreate fresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Upserts a driver keyed on the server driver id. It returns 1 after an update, or after an
	 * insert it returns the new local row id, which is -1 when SQLite rejects the row. Example: if
	 * driverId 42 is already stored, every column except driver_id is rewritten and 1 comes back;
	 * if 43 is unknown, a new row is added and its id, such as 5, is returned.
	 */
	public long insertOrUpdateDriver(Driver driver) {
		// The lookup runs before the writable handle is taken. getDriverByDriverId closes the
		// shared database when it finds a row, so taking the handle first would leave this method
		// holding a closed object. The lookup also throws if the stored row has a NULL integer
		// column, and nothing is written in that case.
		Driver existDriver = getDriverByDriverId(driver.getDriverId());
		System.out.println("insertOrUpdateexistdriver is : " + existDriver);
		SQLiteDatabase db = this.getWritableDatabase();
		long id =0;
		if (existDriver != null) {
			System.out.println("-----------------  existdriver in loop --------------------");
			ContentValues values = new ContentValues();
			values.put(KEY_DRIVER_NAME, driver.getName());
			values.put(KEY_DRIVER_MOBILE, driver.getMobile());
			values.put(KEY_DRIVER_ADDRESS, driver.getAddress());
			values.put(KEY_DRIVER_VEHICAL_ID, driver.getVehicalId());
			values.put(KEY_DRIVER_STATUS, driver.getStatus());
			values.put(KEY_DRIVER_ADDEDON, driver.getAddedOn());
			values.put(KEY_DRIVER_ADDEDBY, driver.getAddedBy());
			values.put(KEY_DRIVER_LICENSE_NO, driver.getLiecenceNo());
			values.put(KEY_DRIVER_LICENSE_VALIDITY, driver.getLiecenceValidity());
			values.put(KEY_DRIVER_VERIFICATION, driver.getVerification());
			values.put(KEY_DRIVER_EMERGENCY_CONTACT, driver.getEmergencyContact());
			values.put(KEY_DRIVER_REFFERENCE_THROUGH, driver.getRefferenceThrough());
			values.put(KEY_DRIVER_REFFERENCE_ID, driver.getReferenceId());
			
			// The update matches every row with this driver_id. The driver id column is left out
			// of values, so it keeps its stored value, and the local id never changes.
			id = db.update(TABLE_DRIVER, values, KEY_DRIVER_ID + " = ?",
					new String[] { String.valueOf(existDriver.getDriverId()) });
			System.out.println("existdriver no of rows affected : " + id);
			db.close();
			// After an update, the returned value is set to 1 in place of the affected-row count
			// that update produced.
			id = 1;
		} else {
			// insert row  
			ContentValues values = new ContentValues();
			values.put(KEY_DRIVER_NAME, driver.getName());
			values.put(KEY_DRIVER_MOBILE, driver.getMobile());
			values.put(KEY_DRIVER_ADDRESS, driver.getAddress());
			values.put(KEY_DRIVER_VEHICAL_ID, driver.getVehicalId());
			values.put(KEY_DRIVER_STATUS, driver.getStatus());
			values.put(KEY_DRIVER_ADDEDON, driver.getAddedOn());
			values.put(KEY_DRIVER_ADDEDBY, driver.getAddedBy());
			// The server driver id is written only here, on the insert path; an update never
			// touches it.
			values.put(KEY_DRIVER_ID, driver.getDriverId());
			values.put(KEY_DRIVER_LICENSE_NO, driver.getLiecenceNo());
			values.put(KEY_DRIVER_LICENSE_VALIDITY, driver.getLiecenceValidity());
			values.put(KEY_DRIVER_VERIFICATION, driver.getVerification());
			values.put(KEY_DRIVER_EMERGENCY_CONTACT, driver.getEmergencyContact());
			values.put(KEY_DRIVER_REFFERENCE_THROUGH, driver.getRefferenceThrough());
			values.put(KEY_DRIVER_REFFERENCE_ID, driver.getReferenceId());
			
			id = db.insert(TABLE_DRIVER, null, values);
			db.close();
		}
		return id;
	}
	
	/**
	 * Same upsert pattern as insertOrUpdateDriver, keyed on vehicle_id: the lookup first, then the
	 * writable handle, and either 1 from the update path or the new row id (or -1) from insert.
	 */
	public long insertOrUpdateVehical(Vehicle vehicle) {
		// The lookup parses both driver columns as integers. A stored row holding non-digit text
		// there throws here, before any write happens.
		Vehicle existVehicle = getVehicalByVechicalId(vehicle.getVehicleId());
		System.out.println("insertOrUpdateexistdriver is : " + existVehicle);
		SQLiteDatabase db = this.getWritableDatabase();
		long id =0;
		if (existVehicle != null) {
			System.out.println("-----------------  existVehicle in loop --------------------");
			ContentValues values = new ContentValues();
			values.put(KEY_VEHICLE_NAME, vehicle.getName());
			values.put(KEY_VEHICLE_CATEGORY, vehicle.getCategory());
			values.put(KEY_VEHICLE_REGISTRATION_NO, vehicle.getRegistrationNo());
			values.put(KEY_VEHICLE_INSURENCE_VALIDITY, vehicle.getInsurenceValidity()); 
			values.put(KEY_VEHICLE_CAPACITY, vehicle.getCapacity());
			values.put(KEY_VEHICLE_FARE, vehicle.getFare());
			values.put(KEY_VEHICLE_EMAIL, vehicle.getEmail());
			
			values.put(KEY_VEHICLE_MOBILE_NO, vehicle.getMobileNO());
			values.put(KEY_VEHICLE_DEVICE_TOKEN, vehicle.getDeviceToken());
			values.put(KEY_VEHICLE_DRIVER_1ID, vehicle.getDriver1Id());
			values.put(KEY_VEHICLE_DRIVER_2ID, vehicle.getDriver2Id());
			values.put(KEY_VEHICLE_ADDEDON, vehicle.getAddedon());
			values.put(KEY_VEHICLE_ADDEDBY, vehicle.getAddedby());
			values.put(KEY_VEHICLE_STATUS, vehicle.getStatus());
			
			// Updates every row with this vehicle_id. The vehicle id column is absent from values,
			// so it stays unchanged.
			id = db.update(TABLE_VEHICLE, values, KEY_VEHICLE_ID + " = ?",
					new String[] { String.valueOf(existVehicle.getVehicleId()) });
			System.out.println("existdriver no of rows affected : " + id);
			db.close();
			id = 1;
		} else {
			// insert row  
			ContentValues values = new ContentValues();
			values.put(KEY_VEHICLE_NAME, vehicle.getName());
			values.put(KEY_VEHICLE_CATEGORY, vehicle.getCategory());
			values.put(KEY_VEHICLE_REGISTRATION_NO, vehicle.getRegistrationNo());
			values.put(KEY_VEHICLE_INSURENCE_VALIDITY, vehicle.getInsurenceValidity()); 
			values.put(KEY_VEHICLE_CAPACITY, vehicle.getCapacity());
			values.put(KEY_VEHICLE_FARE, vehicle.getFare());
			values.put(KEY_VEHICLE_EMAIL, vehicle.getEmail());
			
			values.put(KEY_VEHICLE_MOBILE_NO, vehicle.getMobileNO());
			values.put(KEY_VEHICLE_DEVICE_TOKEN, vehicle.getDeviceToken());
			values.put(KEY_VEHICLE_DRIVER_1ID, vehicle.getDriver1Id());
			values.put(KEY_VEHICLE_DRIVER_2ID, vehicle.getDriver2Id());
			values.put(KEY_VEHICLE_ADDEDON, vehicle.getAddedon());
			values.put(KEY_VEHICLE_ADDEDBY, vehicle.getAddedby());
			values.put(KEY_VEHICLE_STATUS, vehicle.getStatus());
			// vehicle_id is supplied only when a new row is created; the update branch relies on
			// it already being present.
			values.put(KEY_VEHICLE_ID, vehicle.getVehicleId());
			
			id = db.insert(TABLE_VEHICLE, null, values);
			db.close();
		}
		return id;
	}
	
	/**
	 * Appends a new fix on every call without checking for duplicates, so rows pile up until
	 * deleteAllLoaction clears the table. Returns the new local id, or -1 when the insert fails.
	 */
	public long insertLocation(Location location) {
		SQLiteDatabase db = this.getWritableDatabase();
		// insert row  
		ContentValues values = new ContentValues();
		values.put(KEY_LOCATION_ID, location.getLocationId());
		values.put(KEY_LOCATION_VEHICLE_ID, location.getVehicleId());
		values.put(KEY_LOCATION_LATITUTE, location.getLatitute());
		values.put(KEY_LOCATION_LONGITUDE, location.getLongitude());
		values.put(KEY_LOCATION_DRIVER_ID, location.getDriverId());
		values.put(KEY_LOCATION_BOOKING_ID, location.getBookingId());
		values.put(KEY_LOCATION_ADDEDON, location.getAddedON());
		values.put(KEY_LOCATION_ADDEDON_TO, location.getAddedONTo());
		values.put(KEY_LOCATION_STATUS, location.getStatus());
		values.put(KEY_LOCATION_BATTERY_STATUS,location.getBatteryStatus());
		values.put(KEY_LOCATION_SPEED,location.getSpeed());
		values.put(KEY_LOCATION_GPS_STATUS,location.getGpsStatus());
		long id = db.insert(TABLE_LOCATION, null, values);
		db.close();
		return id;
	}
	
	/**
	 * Upserts a booking keyed on booking_id, with about sixty columns copied from the Booking
	 * object in each branch. It returns 1 after an update or the insert's row id, which is -1 on
	 * failure. Both branches are written out separately, so a new column has to be added to both
	 * lists, to the CREATE statement, and to the three readers below.
	 */
	public long insertOrUpdateBooking(Booking booking) {
		// getBookingByBookingId parses many integer and double columns with no catch. If the
		// stored row holds a NULL or non-numeric value in any of them, this call throws and the
		// booking is neither updated nor inserted.
		Booking existBooking = getBookingByBookingId(booking.getBookingId());
		System.out.println("insertOrUpdateexistbooking is : " + existBooking);
		SQLiteDatabase db = this.getWritableDatabase();
		long id =0;
		if (existBooking != null) {
			System.out.println("-----------------  existdriver in loop --------------------");
			ContentValues values = new ContentValues();
			values.put(KEY_BOOKING_FIRSTNAME, booking.getFirstName());
			values.put(KEY_BOOKING_CUSTOMER_ID, booking.getCustomerId());
			values.put(KEY_BOOKING_EMAIL, booking.getEmail());
			values.put(KEY_BOOKING_PHONE, booking.getPhone());
			values.put(KEY_BOOKING_CURRENTLOCATION, booking.getCurrentLocation());
			values.put(KEY_BOOKING_PICKUPLAT, booking.getPickupLat());
			values.put(KEY_BOOKING_PICKUPLNG, booking.getPickupLng());
			values.put(KEY_BOOKING_DROP_LOCATION, booking.getDropLocation());
			values.put(KEY_BOOKING_DROPLAT, booking.getDropLat());
			values.put(KEY_BOOKING_DROPLNG, booking.getDropLng());
			values.put(KEY_BOOKING_NOTES, booking.getNotes());
			values.put(KEY_BOOKING_PICKUP_DATE, booking.getPickupDate());
			System.out.println("database  update booking : "+booking.getPickupTime());
			values.put(KEY_BOOKING_PICKUP_TIME, booking.getPickupTime());
			values.put(KEY_BOOKING_LUGGAGE, booking.getLuggage());
			values.put(KEY_BOOKING_VEHICLE, booking.getVehicle());
			values.put(KEY_BOOKING_FIXED_PRICE, booking.getFixedPrice());
			values.put(KEY_BOOKING_MODELMINFARE, booking.getModelMinFare());
			values.put(KEY_BOOKING_DISTANCEKM, booking.getDistanceKm());
			values.put(KEY_BOOKING_TOTAL_FARE, booking.getTotalFare());
			values.put(KEY_BOOKING_TOTAL_DURATION, booking.getTotalDuration());
			values.put(KEY_BOOKING_CITYID, booking.getCityId());
			values.put(KEY_BOOKING_CITY_NAME, booking.getCityName());
			values.put(KEY_BOOKING_CUSTOMER_CATEGORY, booking.getCustomerCategory());
			values.put(KEY_BOOKING_DRIVERID, booking.getDriverId());
			values.put(KEY_BOOKING_VEHICLEID, booking.getVehicleId());
			values.put(KEY_BOOKING_BOOKINGTIME, booking.getBookingTime());
			values.put(KEY_BOOKING_ACCEPTTIME, booking.getAcceptTime());
			values.put(KEY_BOOKING_RATE, booking.getRate());
			values.put(KEY_BOOKING_STATUS, booking.getStatus());
			values.put(KEY_BOOKING_PICKUP_LANDMARK, booking.getPickupLandmark());
			values.put(KEY_BOOKING_DROP_LANDMARK, booking.getDropLandmark());
			values.put(KEY_BOOKING_STANDARD_WAIT_TIME, booking.getStdWaitTime());
			values.put(KEY_BOOKING_WAIT_TIME_CHARGE, booking.getWaitTimeCharge());
			values.put(KEY_BOOKING_SYNC_STATUS, booking.getSyncStatus());
			values.put(KEY_BOOKING_CUSTOMER_ADDRESS, booking.getCustomerAddress());
			values.put(KEY_BOOKING_PICKUP_NAME, booking.getPickupName());
			values.put(KEY_BOOKING_PICKUP_NUMBER, booking.getPickupNumber());
			values.put(KEY_BOOKING_PICKUP_ORGANIZATION, booking.getPickupOrganization());
			values.put(KEY_BOOKING_LOADING_CHARGE, booking.getLoadingCharge());
			values.put(KEY_BOOKING_LOADING, booking.getLoading());
			values.put(KEY_BOOKING_UNLOADING, booking.getUnloading());
			values.put(KEY_BOOKING_TRIP_FARE, booking.getTripFare());
			values.put(KEY_BOOKING_EMPLOYEE_BOOKING_ID, booking.getEmployeeBookingId());
			values.put(KEY_BOOKING_EMPLOYEE_ASSIGN_ID, booking.getEmployeeAssignId());
			values.put(KEY_BOOKING_FIRSTTEN, booking.getFirstten());
			values.put(KEY_BOOKING_RE_DRIVER_ID, booking.getReDriverId());
			values.put(KEY_BOOKING_RE_DRIVER_NAME, booking.getReDriverName());
			values.put(KEY_BOOKING_RE_VEHICLE_ID, booking.getReVehicleID());
			values.put(KEY_BOOKING_RE_VEHICLE_INFO, booking.getReVehicleInfo());
			values.put(KEY_BOOKING_RE_VEHICLE_MOBILE, booking.getReVehicleMobile());
			values.put(KEY_BOOKING_RE_VEHICLE_CURRENT_ADDRESS, booking.getReVehicleCurrentAddress());
			values.put(KEY_BOOKING_RE_DISTANCE, booking.getReDistance());
			values.put(KEY_BOOKING_RE_TIME, booking.getReTime());
			values.put(KEY_BOOKING_POD, booking.getPOD());
			values.put(KEY_BOOKING_NO_OF_DROP_POINTS, booking.getNoOfDropPoints());
			values.put(KEY_BOOKING_DISCOUNT, booking.getDiscount());
			values.put(KEY_BOOKING_DISCOUNT_TYPE, booking.getDiscountType());
			values.put(KEY_BOOKING_UNLOADING_CHARGE, booking.getUnloadingCharge());
			values.put(KEY_BOOKING_PERMISSIBLE_TIME, booking.getPermissibleTime());
			values.put(KEY_BOOKING_NO_OF_DROP_POINTS_CHARGE, booking.getNoOfDropPointsCharge());
			values.put(KEY_BOOKING_NO_OF_DROP_POINTS_ALLOWED, booking.getNoOfDropPointsAllowed());
			// booking_id is absent from values, so an update rewrites every other listed column of
			// the matching rows while keeping their booking id and local id.
			id = db.update(TABLE_BOOKING, values, KEY_BOOKING_ID + " = ?",
					new String[] { String.valueOf(existBooking.getBookingId()) });
			System.out.println("existbooking no of rows affected : " + id);
			db.close();
			id = 1;
		} else {
			// insert row  
			ContentValues values = new ContentValues();
			// booking_id is put only on the insert path; it is what later lookups and updates
			// match on.
			values.put(KEY_BOOKING_ID,booking.getBookingId());
			values.put(KEY_BOOKING_FIRSTNAME, booking.getFirstName());
			values.put(KEY_BOOKING_CUSTOMER_ID, booking.getCustomerId());
			values.put(KEY_BOOKING_EMAIL, booking.getEmail());
			values.put(KEY_BOOKING_PHONE, booking.getPhone());
			values.put(KEY_BOOKING_CURRENTLOCATION, booking.getCurrentLocation());
			values.put(KEY_BOOKING_PICKUPLAT, booking.getPickupLat());
			values.put(KEY_BOOKING_PICKUPLNG, booking.getPickupLng());
			values.put(KEY_BOOKING_DROP_LOCATION, booking.getDropLocation());
			values.put(KEY_BOOKING_DROPLAT, booking.getDropLat());
			values.put(KEY_BOOKING_DROPLNG, booking.getDropLng());
			values.put(KEY_BOOKING_NOTES, booking.getNotes());
			values.put(KEY_BOOKING_PICKUP_DATE, booking.getPickupDate());
			System.out.println("database  insert booking : "+booking.getPickupTime());
			values.put(KEY_BOOKING_PICKUP_TIME, booking.getPickupTime());
			values.put(KEY_BOOKING_LUGGAGE, booking.getLuggage());
			values.put(KEY_BOOKING_VEHICLE, booking.getVehicle());
			values.put(KEY_BOOKING_FIXED_PRICE, booking.getFixedPrice());
			values.put(KEY_BOOKING_MODELMINFARE, booking.getModelMinFare());
			values.put(KEY_BOOKING_DISTANCEKM, booking.getDistanceKm());
			values.put(KEY_BOOKING_TOTAL_FARE, booking.getTotalFare());
			values.put(KEY_BOOKING_TOTAL_DURATION, booking.getTotalDuration());
			values.put(KEY_BOOKING_CITYID, booking.getCityId());
			values.put(KEY_BOOKING_CITY_NAME, booking.getCityName());
			values.put(KEY_BOOKING_CUSTOMER_CATEGORY, booking.getCustomerCategory());
			values.put(KEY_BOOKING_DRIVERID, booking.getDriverId());
			values.put(KEY_BOOKING_VEHICLEID, booking.getVehicleId());
			values.put(KEY_BOOKING_BOOKINGTIME, booking.getBookingTime());
			values.put(KEY_BOOKING_ACCEPTTIME, booking.getAcceptTime());
			values.put(KEY_BOOKING_RATE, booking.getRate());
			values.put(KEY_BOOKING_STATUS, booking.getStatus());
			values.put(KEY_BOOKING_PICKUP_LANDMARK, booking.getPickupLandmark());
			values.put(KEY_BOOKING_DROP_LANDMARK, booking.getDropLandmark());
			values.put(KEY_BOOKING_STANDARD_WAIT_TIME, booking.getStdWaitTime());
			values.put(KEY_BOOKING_WAIT_TIME_CHARGE, booking.getWaitTimeCharge());
			values.put(KEY_BOOKING_SYNC_STATUS, booking.getSyncStatus());
			values.put(KEY_BOOKING_CUSTOMER_ADDRESS, booking.getCustomerAddress());
			values.put(KEY_BOOKING_PICKUP_NAME, booking.getPickupName());
			values.put(KEY_BOOKING_PICKUP_NUMBER, booking.getPickupNumber());
			values.put(KEY_BOOKING_PICKUP_ORGANIZATION, booking.getPickupOrganization());
			values.put(KEY_BOOKING_LOADING_CHARGE, booking.getLoadingCharge());
			values.put(KEY_BOOKING_LOADING, booking.getLoading());
			values.put(KEY_BOOKING_UNLOADING, booking.getUnloading());
			values.put(KEY_BOOKING_TRIP_FARE, booking.getTripFare());
			values.put(KEY_BOOKING_EMPLOYEE_BOOKING_ID, booking.getEmployeeBookingId());
			values.put(KEY_BOOKING_EMPLOYEE_ASSIGN_ID, booking.getEmployeeAssignId());
			values.put(KEY_BOOKING_FIRSTTEN, booking.getFirstten());
			values.put(KEY_BOOKING_RE_DRIVER_ID, booking.getReDriverId());
			values.put(KEY_BOOKING_RE_DRIVER_NAME, booking.getReDriverName());
			values.put(KEY_BOOKING_RE_VEHICLE_ID, booking.getReVehicleID());
			values.put(KEY_BOOKING_RE_VEHICLE_INFO, booking.getReVehicleInfo());
			values.put(KEY_BOOKING_RE_VEHICLE_MOBILE, booking.getReVehicleMobile());
			values.put(KEY_BOOKING_RE_VEHICLE_CURRENT_ADDRESS, booking.getReVehicleCurrentAddress());
			values.put(KEY_BOOKING_RE_DISTANCE, booking.getReDistance());
			values.put(KEY_BOOKING_RE_TIME, booking.getReTime());
			values.put(KEY_BOOKING_POD, booking.getPOD());
			values.put(KEY_BOOKING_NO_OF_DROP_POINTS, booking.getNoOfDropPoints());
			values.put(KEY_BOOKING_DISCOUNT, booking.getDiscount());
			values.put(KEY_BOOKING_DISCOUNT_TYPE, booking.getDiscountType());
			values.put(KEY_BOOKING_UNLOADING_CHARGE, booking.getUnloadingCharge());
			values.put(KEY_BOOKING_PERMISSIBLE_TIME, booking.getPermissibleTime());
			values.put(KEY_BOOKING_NO_OF_DROP_POINTS_CHARGE, booking.getNoOfDropPointsCharge());
			values.put(KEY_BOOKING_NO_OF_DROP_POINTS_ALLOWED, booking.getNoOfDropPointsAllowed());
			id = db.insert(TABLE_BOOKING, null, values);
			db.close();
		}
		return id;
	}
	
	/**
	 * Returns null when no row has this booking_id; otherwise it fills a Booking from the first
	 * matching row. Each column read through Integer.parseInt or Double.parseDouble must hold a
	 * number, because Integer.parseInt(null) throws and nothing here catches it. The database is
	 * closed only on the found path, which is why insertOrUpdateBooking calls this before taking
	 * its writable handle.
	 */
	public Booking getBookingByBookingId(int bookingId) {
		Booking booking = null;
		// bookingId is an int joined into the SQL text, so only digits and a minus sign can reach
		// the statement. Example: 105 gives "select * from booking where booking_id = 105;".
		String query = "select * from booking where booking_id = "+bookingId+";";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if(cursor!=null){
			// On an empty result, only the cursor is closed; the database stays open and the
			// method returns null.
			if (cursor.getCount() == 0) {
				System.out.println("booking cursor size is : " + cursor.getCount());
				cursor.close();
			}else{
				// The Booking is created once rows exist. With a count above zero, moveToFirst
				// succeeds, so the object is always filled before it is returned.
				booking = new Booking();
				if (cursor.moveToFirst()) {
					// The local id comes back as the rowid's text and parses cleanly. The other
					// parsed columns depend on what the insert stored.
					booking.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID))));
					booking.setBookingId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_ID))));
					booking.setFirstName(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_FIRSTNAME)));
					booking.setCustomerId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_CUSTOMER_ID))));
					booking.setEmail(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_EMAIL)));
					booking.setPhone(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PHONE)));
					booking.setCurrentLocation(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_CURRENTLOCATION)));
					booking.setPickupLat(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PICKUPLAT)));
					booking.setPickupLng(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PICKUPLNG)));
					booking.setDropLocation(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_DROP_LOCATION)));
					booking.setDropLat(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_DROPLAT)));
					booking.setDropLng(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_DROPLNG)));
					booking.setNotes(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_NOTES)));
					booking.setPickupDate(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PICKUP_DATE)));
					booking.setPickupTime(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PICKUP_TIME)));
					booking.setLuggage(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_LUGGAGE)));
					booking.setVehicle(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_VEHICLE))));
					booking.setFixedPrice(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_FIXED_PRICE)));
					booking.setModelMinFare(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_MODELMINFARE)));
					booking.setDistanceKm(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_DISTANCEKM)));
					booking.setTotalFare(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_TOTAL_FARE)));
					booking.setTotalDuration(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_TOTAL_DURATION)));
					booking.setCityId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_CITYID))));
					booking.setCityName(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_CITY_NAME)));
					booking.setCustomerCategory(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_CUSTOMER_CATEGORY)));
					booking.setDriverId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_DRIVERID))));
					booking.setVehicleId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_VEHICLEID))));
					booking.setBookingTime(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_BOOKINGTIME)));
					booking.setAcceptTime(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_ACCEPTTIME)));
					booking.setStatus(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_STATUS)));
					booking.setRate(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_RATE)));
					booking.setPickupLandmark(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PICKUP_LANDMARK)));
					booking.setDropLandmark(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_DROP_LANDMARK)));
					booking.setStdWaitTime(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_STANDARD_WAIT_TIME)));
					booking.setWaitTimeCharge(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_WAIT_TIME_CHARGE)));
					booking.setSyncStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_SYNC_STATUS))));
					booking.setCustomerAddress(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_CUSTOMER_ADDRESS)));
					booking.setPickupName(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PICKUP_NAME)));
					booking.setPickupNumber(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PICKUP_NUMBER)));
					booking.setPickupOrganization(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PICKUP_ORGANIZATION)));
					booking.setLoadingCharge(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_LOADING_CHARGE)));
					booking.setLoading(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_LOADING)));
					booking.setUnloading(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_UNLOADING)));
					booking.setTripFare(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_TRIP_FARE)));
					booking.setEmployeeBookingId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_EMPLOYEE_BOOKING_ID))));
					booking.setEmployeeAssignId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_EMPLOYEE_ASSIGN_ID))));
					booking.setFirstten(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_FIRSTTEN)));
					booking.setReDriverId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_RE_DRIVER_ID))));
					booking.setReDriverName(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_RE_DRIVER_NAME)));
					booking.setReVehicleID(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_RE_VEHICLE_ID))));
					booking.setReVehicleInfo(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_RE_VEHICLE_INFO)));
					booking.setReVehicleMobile(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_RE_VEHICLE_MOBILE)));
					booking.setReVehicleCurrentAddress(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_RE_VEHICLE_CURRENT_ADDRESS)));
					// re_distance and re_time are kept as text and turned into doubles here, for
					// example "12.40" becomes 12.4. An empty string throws NumberFormatException.
					booking.setReDistance(Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_RE_DISTANCE))));
					booking.setReTime(Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_RE_TIME))));
					booking.setPOD(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_POD)));
					booking.setDiscount(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_DISCOUNT)));
					booking.setDiscountType(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_DISCOUNT_TYPE)));
					booking.setNoOfDropPoints(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_NO_OF_DROP_POINTS)));
					booking.setUnloadingCharge(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_UNLOADING_CHARGE)));
					booking.setPermissibleTime(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_PERMISSIBLE_TIME)));
					booking.setNoOfDropPointsCharge(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_NO_OF_DROP_POINTS_CHARGE)));
					booking.setNoOfDropPointsAllowed(cursor.getString(cursor.getColumnIndex(KEY_BOOKING_NO_OF_DROP_POINTS_ALLOWED)));
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				db.close();
			}
		}
		return booking;
	}
	
	/**
	 * Lists bookings whose sync_status equals the argument and whose status equals 16, returning
	 * an empty list when none match. Any exception, such as a NULL in a parsed column, is caught
	 * and printed, and the caller gets the bookings built before the failing row. This reader does
	 * not set the landmark fields or the allowed drop-point count on the Bookings it returns.
	 */
	public List<Booking> getBookingListBySyncStatus(int syncStatus) {
		List<Booking> bookingList = new ArrayList<Booking>();
		try {
			// syncStatus is an int joined into the text. Example: 0 gives "select * from booking
			// where sync_status = 0 and status = 16;". Because status is a TEXT column, the
			// literal 16 is compared as the text "16".
			String query = "select * from booking where sync_status = "+syncStatus+" and status = 16;";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			System.out.println("cursor is : "+cursor);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					System.out.println("booking cursor size is : "
							+ cursor.getCount());
				} else {
					// The do/while loop starts from the first row and builds one Booking per row,
					// stopping when moveToNext reports there are no more.
					if (cursor.moveToFirst()) {
						do {
							Booking booking = new Booking();
							booking.setId(Integer.parseInt(cursor
									.getString(cursor.getColumnIndex(KEY_ID))));
							booking.setBookingId(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex(KEY_BOOKING_ID))));
							booking.setFirstName(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_FIRSTNAME)));
							booking.setCustomerId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_CUSTOMER_ID))));
							booking.setEmail(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_EMAIL)));
							booking.setPhone(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PHONE)));
							booking.setCurrentLocation(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_CURRENTLOCATION)));
							booking.setPickupLat(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUPLAT)));
							booking.setPickupLng(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUPLNG)));
							booking.setDropLocation(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DROP_LOCATION)));
							booking.setDropLat(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DROPLAT)));
							booking.setDropLng(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DROPLNG)));
							booking.setNotes(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_NOTES)));
							booking.setPickupDate(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_DATE)));
							booking.setPickupTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_TIME)));
							booking.setLuggage(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_LUGGAGE)));
							booking.setVehicle(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_VEHICLE))));
							booking.setFixedPrice(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_FIXED_PRICE)));
							booking.setModelMinFare(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_MODELMINFARE)));
							booking.setDistanceKm(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DISTANCEKM)));
							booking.setTotalFare(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_TOTAL_FARE)));
							booking.setTotalDuration(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_TOTAL_DURATION)));
							booking.setCityId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_CITYID))));
							booking.setCityName(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_CITY_NAME)));
							booking.setCustomerCategory(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_CUSTOMER_CATEGORY)));
							booking.setDriverId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_DRIVERID))));
							booking.setVehicleId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_VEHICLEID))));
							booking.setBookingTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_BOOKINGTIME)));
							booking.setAcceptTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_ACCEPTTIME)));
							booking.setStatus(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_STATUS)));
							booking.setStdWaitTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_STANDARD_WAIT_TIME)));
							booking.setWaitTimeCharge(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_WAIT_TIME_CHARGE)));
							booking.setSyncStatus(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_SYNC_STATUS))));
							booking.setCustomerAddress(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_CUSTOMER_ADDRESS)));
							booking.setPickupName(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_NAME)));
							booking.setPickupNumber(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_NUMBER)));
							booking.setPickupOrganization(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_ORGANIZATION)));
							booking.setLoadingCharge(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_LOADING_CHARGE)));
							booking.setLoading(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_LOADING)));
							booking.setUnloading(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_UNLOADING)));
							booking.setTripFare(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_TRIP_FARE)));
							booking.setEmployeeBookingId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_EMPLOYEE_BOOKING_ID))));
							booking.setEmployeeAssignId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_EMPLOYEE_ASSIGN_ID))));
							booking.setFirstten(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_FIRSTTEN)));
							booking.setReDriverId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_RE_DRIVER_ID))));
							booking.setReDriverName(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_DRIVER_NAME)));
							booking.setReVehicleID(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_RE_VEHICLE_ID))));
							booking.setReVehicleInfo(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_VEHICLE_INFO)));
							booking.setReVehicleMobile(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_VEHICLE_MOBILE)));
							booking.setReVehicleCurrentAddress(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_VEHICLE_CURRENT_ADDRESS)));
							booking.setReDistance(Double.parseDouble(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_DISTANCE))));
							booking.setReTime(Double.parseDouble(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_RE_TIME))));
							booking.setPOD(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_POD)));
							booking.setDiscount(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DISCOUNT)));
							booking.setDiscountType(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DISCOUNT_TYPE)));
							booking.setNoOfDropPoints(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_NO_OF_DROP_POINTS)));
							booking.setUnloadingCharge(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_UNLOADING_CHARGE)));
							booking.setPermissibleTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PERMISSIBLE_TIME)));
							booking.setNoOfDropPointsCharge(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_NO_OF_DROP_POINTS_CHARGE)));
							bookingList.add(booking);

						} while (cursor.moveToNext());
					}
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					db.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookingList;
	}
	
	/**
	 * Lists bookings for the driver and vehicle ids saved in AppPreferences whose status is
	 * neither of the two arguments. Example: with stored driver 7 and vehicle 3, the arguments 4
	 * and 9 produce "... driver_id = 7 and vehicle_id = 3 and status not in ( 4, 9 );", so a row
	 * with status "2" is returned and a row with "9" is not. Failures are caught and printed, and
	 * the list built so far is returned.
	 */
	public List<Booking> getRemainingBookingList(Context context,int bookingstatus1,int bookingstatus2) {
		List<Booking> bookingList = new ArrayList<Booking>();
		try {
			System.out.println("getRemainingBookingList driverid----------- : "+AppPreferences.getDriverId(context)+" vehicleId : "+AppPreferences
					.getVehicleId(context));
			// The ids are read from AppPreferences again here, separately from the log line above,
			// and joined into the text as numbers. The status column's text affinity is applied to
			// the two numbers in the not-in list before they are compared.
			String query = "select * from booking where "+KEY_BOOKING_DRIVERID+" = "+AppPreferences.getDriverId(context)
					+" and "+KEY_BOOKING_VEHICLEID+" = "+AppPreferences.getVehicleId(context)
					+" and " + KEY_BOOKING_STATUS +" not in ( "+bookingstatus1+", "+bookingstatus2+" );";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			System.out.println("cursor is : "+cursor);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					System.out.println("booking cursor size is : "
							+ cursor.getCount());
				} else {
					if (cursor.moveToFirst()) {
						do {
							Booking booking = new Booking();
							booking.setId(Integer.parseInt(cursor
									.getString(cursor.getColumnIndex(KEY_ID))));
							booking.setBookingId(Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex(KEY_BOOKING_ID))));
							booking.setFirstName(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_FIRSTNAME)));
							booking.setCustomerId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_CUSTOMER_ID))));
							booking.setEmail(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_EMAIL)));
							booking.setPhone(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PHONE)));
							booking.setCurrentLocation(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_CURRENTLOCATION)));
							booking.setPickupLat(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUPLAT)));
							booking.setPickupLng(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUPLNG)));
							booking.setDropLocation(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DROP_LOCATION)));
							booking.setDropLat(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DROPLAT)));
							booking.setDropLng(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DROPLNG)));
							booking.setNotes(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_NOTES)));
							booking.setPickupDate(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_DATE)));
							booking.setPickupTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_TIME)));
							booking.setLuggage(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_LUGGAGE)));
							booking.setVehicle(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_VEHICLE))));
							booking.setFixedPrice(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_FIXED_PRICE)));
							booking.setModelMinFare(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_MODELMINFARE)));
							booking.setDistanceKm(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DISTANCEKM)));
							booking.setTotalFare(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_TOTAL_FARE)));
							booking.setTotalDuration(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_TOTAL_DURATION)));
							booking.setCityId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_CITYID))));
							booking.setCityName(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_CITY_NAME)));
							booking.setCustomerCategory(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_CUSTOMER_CATEGORY)));
							booking.setDriverId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_DRIVERID))));
							booking.setVehicleId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_VEHICLEID))));
							booking.setBookingTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_BOOKINGTIME)));
							booking.setAcceptTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_ACCEPTTIME)));
							booking.setStatus(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_STATUS)));
							booking.setStdWaitTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_STANDARD_WAIT_TIME)));
							booking.setWaitTimeCharge(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_WAIT_TIME_CHARGE)));
							booking.setSyncStatus(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_SYNC_STATUS))));
							booking.setCustomerAddress(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_CUSTOMER_ADDRESS)));
							booking.setPickupName(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_NAME)));
							booking.setPickupNumber(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_NUMBER)));
							booking.setPickupOrganization(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PICKUP_ORGANIZATION)));
							booking.setLoadingCharge(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_LOADING_CHARGE)));
							booking.setLoading(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_LOADING)));
							booking.setUnloading(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_UNLOADING)));
							booking.setTripFare(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_TRIP_FARE)));
							booking.setEmployeeBookingId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_EMPLOYEE_BOOKING_ID))));
							booking.setEmployeeAssignId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_EMPLOYEE_ASSIGN_ID))));
							booking.setFirstten(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_FIRSTTEN)));
							booking.setReDriverId(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_RE_DRIVER_ID))));
							booking.setReDriverName(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_DRIVER_NAME)));
							booking.setReVehicleID(Integer.parseInt(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_RE_VEHICLE_ID))));
							booking.setReVehicleInfo(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_VEHICLE_INFO)));
							booking.setReVehicleMobile(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_VEHICLE_MOBILE)));
							booking.setReVehicleCurrentAddress(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_VEHICLE_CURRENT_ADDRESS)));
							booking.setReDistance(Double.parseDouble(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_RE_DISTANCE))));
							booking.setReTime(Double.parseDouble(cursor.
									getString(cursor.getColumnIndex(KEY_BOOKING_RE_TIME))));
							booking.setPOD(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_POD)));
							booking.setDiscount(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DISCOUNT)));
							booking.setDiscountType(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_DISCOUNT_TYPE)));
							booking.setNoOfDropPoints(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_NO_OF_DROP_POINTS)));
							booking.setUnloadingCharge(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_UNLOADING_CHARGE)));
							booking.setPermissibleTime(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_PERMISSIBLE_TIME)));
							booking.setNoOfDropPointsCharge(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_NO_OF_DROP_POINTS_CHARGE)));
							booking.setNoOfDropPointsAllowed(cursor.getString(cursor.
									getColumnIndex(KEY_BOOKING_NO_OF_DROP_POINTS_ALLOWED)));
							bookingList.add(booking);

						} while (cursor.moveToNext());
					}
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					db.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookingList;
	}
	
	/**
	 * Returns null when no row has this driver_id; otherwise it returns a Driver filled from the
	 * first row. The vehicle id, driver id and reference id columns must hold integers, since a
	 * NULL there makes Integer.parseInt throw with no catch, and insertOrUpdateDriver sees that
	 * error before it writes anything.
	 */
	public Driver getDriverByDriverId(int driverId) {
		Driver driver = null;
		String query = "select * from driver where driver_id = "+driverId+";";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if(cursor!=null){
			// With no match, only the cursor is closed and the shared database stays open for the
			// caller's next step.
			if (cursor.getCount() == 0) {
				System.out.println("driver cursor size is : " + cursor.getCount());
				cursor.close();
			}else{
				driver = new Driver();
				if (cursor.moveToFirst()) {
					driver.setId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_ID))));
					driver.setName(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_NAME)));
					driver.setMobile(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_MOBILE)));
					driver.setAddress(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_ADDRESS)));
					driver.setVehicalId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_VEHICAL_ID))));
					driver.setStatus(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_STATUS)));
					driver.setAddedOn(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_ADDEDON)));
					driver.setAddedBy(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_ADDEDBY)));
					driver.setDriverId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_ID))));
					driver.setLiecenceNo(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_LICENSE_NO)));
					driver.setLiecenceValidity(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_LICENSE_VALIDITY)));
					driver.setVerification(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_VERIFICATION)));
					driver.setEmergencyContact(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_EMERGENCY_CONTACT)));
					driver.setRefferenceThrough(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_REFFERENCE_THROUGH)));
					driver.setReferenceId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_DRIVER_REFFERENCE_ID))));
					
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				db.close();
			}
		}
		return driver;
	}
	
	/**
	 * Returns null when no row has this vehicle_id; otherwise it returns a Vehicle filled from the
	 * first row. The two driver columns are TEXT but are parsed as integers, so "7" reads as 7,
	 * while an empty or NULL value throws out of this method.
	 */
	public Vehicle getVehicalByVechicalId(int vehicalId) {
		Vehicle vehicle = null;
		// Example of the built query: vehicalId 3 gives "select * from vehicle where vehicle_id =
		// 3;".
		String query = "select * from vehicle where vehicle_id = "+vehicalId+";";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if(cursor!=null){
			if (cursor.getCount() == 0) {
				System.out.println("vehical cursor size is : " + cursor.getCount());
				cursor.close();
			}else{
				vehicle = new Vehicle();
				if (cursor.moveToFirst()) {
					vehicle.setId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_ID))));
					vehicle.setName(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_NAME)));
					vehicle.setCategory(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_CATEGORY)));
					vehicle.setRegistrationNo(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_REGISTRATION_NO)));
					vehicle.setInsurenceValidity(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_INSURENCE_VALIDITY)));
					vehicle.setCapacity(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_CAPACITY)));
					vehicle.setFare(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_FARE)));
					vehicle.setEmail(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_EMAIL)));
					vehicle.setMobileNO(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_MOBILE_NO)));
					vehicle.setDeviceToken(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_DEVICE_TOKEN)));
					vehicle.setDriver1Id(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_DRIVER_1ID))));
					vehicle.setDriver2Id(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_DRIVER_2ID))));
					vehicle.setAddedon(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_ADDEDON)));
					vehicle.setAddedby(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_ADDEDBY)));
					vehicle.setStatus(cursor.getString(cursor
							.getColumnIndex(KEY_VEHICLE_STATUS)));
					
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				db.close();
			}
		}
		return vehicle;
	}
	
	/**
	 * Returns every stored fix in one list, but returns null, not an empty list, when the table is
	 * empty or the cursor is null, so callers must test for null. Nothing is caught: a NULL in
	 * location_id, driver_id, booking_id or vehicle_id throws from Integer.parseInt.
	 */
	public List<Location> getAllLocation() {
		List<Location> locationList = new ArrayList<Location>(); 
		String selectQuery = "SELECT  * FROM " + TABLE_LOCATION+";";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor==null){
			return null;
		}
		// The empty-table case closes the cursor and returns null without closing the database.
		if (cursor.getCount() == 0) {
			System.out.println("get all location cursor size is : " + cursor.getCount());
			cursor.close();
			return null;
		}else{
			if (cursor.moveToFirst()) {
				// One Location is built per row in cursor order. The query has no ORDER BY, so the
				// list follows whatever order SQLite returns.
				do{
					Location location = new Location();
					location.setId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_ID))));
					location.setLocationId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_ID))));
					location.setLatitute(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_LATITUTE)));
					location.setLongitude(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_LONGITUDE)));
					location.setDriverId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_DRIVER_ID))));
					location.setBookingId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_BOOKING_ID))));
					location.setAddedON(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_ADDEDON)));
					location.setAddedONTo(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_ADDEDON_TO)));
					location.setStatus(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_STATUS)));
					location.setBatteryStatus(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_BATTERY_STATUS)));
					location.setGpsStatus(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_GPS_STATUS)));
					location.setSpeed(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_SPEED)));
					location.setVehicleId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_LOCATION_VEHICLE_ID))));
					
					locationList.add(location);
				} while(cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
			return locationList;
		}
		
	}
	
	/**
	 * Upserts one log row per (booking_id, status) pair. Example: booking 12 with status "3"
	 * inserts a row the first time; a second call with 12 and "3" overwrites that row's
	 * coordinates, date-time, driver, vehicle and sync status; a call with 12 and "4" adds a
	 * second row. Returns 1 after an update or the new row id after an insert.
	 */
	public long insertOrUpdateBookingLogs(BookingLogs bookingLogs) {
		// Both parts of the key are passed to the lookup, and it must finish before the writable
		// handle is taken, because the lookup closes the database when it finds a row.
		BookingLogs existBookingLogs = getBookingLogsByBookingId(bookingLogs.getBookingId(),bookingLogs.getStatus());
		
		System.out.println("############datetime is : "+bookingLogs.getDateTime()+"insertOrUpdateexistbookinglogs is : "
				+existBookingLogs+"bookng logs status : "+bookingLogs.getStatus()+"  bookingid : "
				+bookingLogs.getBookingId());
		SQLiteDatabase db = this.getWritableDatabase();
		long id =0;
		if (existBookingLogs != null) {
			System.out.println("-----------------  exist booking logs in loop --------------------");
			ContentValues values = new ContentValues();
			values.put(KEY_BOOKING_LOGS_DRIVERID, bookingLogs.getDriverId());
			values.put(KEY_BOOKING_LOGS_VEHICLEID, bookingLogs.getVehicleId());
			values.put(KEY_BOOKING_LOGS_CURRENT_LATITUDE, bookingLogs.getCurrentLatitude());
			values.put(KEY_BOOKING_LOGS_CURRENT_LONGITUDE, bookingLogs.getCurrentLongitude());
			values.put(KEY_BOOKING_LOGS_DATETIME, bookingLogs.getDateTime());
			values.put(KEY_BOOKING_LOGS_STATUS, bookingLogs.getStatus());
			values.put(KEY_BOOKING_LOGS_SYNCHRONIZED_STATUS,
					bookingLogs.getSynchronizedStatus());
			// The match uses the stored pair, which equals the incoming pair because that pair was
			// used to find the row. Both values are bound as strings; SQLite converts the booking
			// id text to a number when comparing it with the INTEGER column.
			id = db.update(TABLE_BOOKING_LOGS, values, KEY_BOOKING_LOGS_BOOKINGID + " = ? and " + KEY_BOOKING_LOGS_STATUS + " = ?",
					new String[] { String.valueOf(existBookingLogs.getBookingId()), existBookingLogs.getStatus() });
			System.out.println("existbookinglogs no of rows affected : " + id);
			db.close();
			id = 1;
		} else {
			// insert row  
			ContentValues values = new ContentValues();
			// booking_logs_id is written only when the row is first created; later updates for the
			// same pair keep that original value.
			values.put(KEY_BOOKING_LOGS_ID, bookingLogs.getBookingLogsId());
			values.put(KEY_BOOKING_LOGS_BOOKINGID, bookingLogs.getBookingId());
			values.put(KEY_BOOKING_LOGS_DRIVERID, bookingLogs.getDriverId());
			values.put(KEY_BOOKING_LOGS_VEHICLEID, bookingLogs.getVehicleId());
			values.put(KEY_BOOKING_LOGS_CURRENT_LATITUDE, bookingLogs.getCurrentLatitude());
			values.put(KEY_BOOKING_LOGS_CURRENT_LONGITUDE, bookingLogs.getCurrentLongitude());
			values.put(KEY_BOOKING_LOGS_DATETIME, bookingLogs.getDateTime());
			values.put(KEY_BOOKING_LOGS_STATUS, bookingLogs.getStatus());
			values.put(KEY_BOOKING_LOGS_SYNCHRONIZED_STATUS,
					bookingLogs.getSynchronizedStatus());
			id = db.insert(TABLE_BOOKING_LOGS, null, values);
			System.out.println("booking logs inserted id is ---------------------------------"+id);
			db.close();
		}
		return id;
	}
	
	/**
	 * Finds the first log with this booking_id and status, or returns null when there is none.
	 * status is bound as a parameter, while bookingId is joined into the text. A null status goes
	 * through String.valueOf as the text "null", so it matches only rows whose status holds that
	 * exact text.
	 */
	public BookingLogs getBookingLogsByBookingId(int bookingId,String status) {
		// The object is allocated before the query runs; when no row matches, it is dropped and
		// null is returned instead.
		BookingLogs bookinglogs = new BookingLogs();
		System.out.println("getbookinglogs bookingId : "+bookingId+" and status : "+status);
		String query = "select * from booking_logs where booking_id = "+bookingId
				+" and status = ?;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(status) });
			System.out.println(":::::::::::::::::::------------------------------------"+cursor);
			if (cursor==null) {
				return null;
			}else if (cursor.getCount() == 0) {
				System.out.println(
						"::::::::::::::::::::::::::::-------------------bookinglogs cursor size is : " + cursor.getCount());
				cursor.close();
				return null;
			}else{
				if (cursor.moveToFirst()) {
					// This debug line parses booking_id before the fields are copied, so a NULL
					// booking id throws even before the setters run.
					System.out.println("+++++++++++++++++++++++++++ booking logs bookingid : "+Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_BOOKINGID)))+" and : "+cursor.getString(cursor
									.getColumnIndex(KEY_BOOKING_LOGS_DATETIME)));
					bookinglogs.setId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_ID))));
					bookinglogs.setBookingLogsId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_ID))));
					bookinglogs.setBookingId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_BOOKINGID))));
					bookinglogs.setDriverId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_DRIVERID))));
					bookinglogs.setVehicleId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_VEHICLEID))));
					bookinglogs.setCurrentLatitude(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_CURRENT_LATITUDE)));
					bookinglogs.setCurrentLongitude(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_CURRENT_LONGITUDE)));
					bookinglogs.setDateTime(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_DATETIME)));
					bookinglogs.setStatus(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_STATUS)));
					bookinglogs.setSynchronizedStatus(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKING_LOGS_SYNCHRONIZED_STATUS)));
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				db.close();
				System.out.println(" bookinglogs before return :============================"+bookinglogs.getDateTime());
				return bookinglogs;
			}
	}
	
	/**
	 * Lists logs whose sync_status text equals the Boolean's text, returning an empty list when
	 * none match. Example: true builds "select * from booking_logs where sync_status = 'true';". A
	 * null argument becomes 'null'. Nothing is caught, so a NULL integer column throws out of this
	 * method.
	 */
	public List<BookingLogs> getBookingLogsListBySynchronizeStatus(Boolean syncStatus) {
		String query = "select * from booking_logs where sync_status = '" + syncStatus
				+ "';";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		List<BookingLogs> bookingLogsList = new ArrayList<BookingLogs>();
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				System.out.println("bookinglogs cursor size is : " + cursor.getCount());
			}else{
				if (cursor.moveToFirst()) {
					do {
						BookingLogs bookinglogs = new BookingLogs();
						bookinglogs.setId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_ID))));
						bookinglogs.setBookingLogsId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_ID))));
						bookinglogs.setBookingId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_BOOKINGID))));
						bookinglogs.setDriverId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_DRIVERID))));
						bookinglogs.setVehicleId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_VEHICLEID))));
						bookinglogs.setCurrentLatitude(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_CURRENT_LATITUDE)));
						bookinglogs.setCurrentLongitude(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_CURRENT_LONGITUDE)));
						bookinglogs.setDateTime(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_DATETIME)));
						bookinglogs.setStatus(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_STATUS)));
						bookinglogs.setSynchronizedStatus(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_SYNCHRONIZED_STATUS)));
						
						bookingLogsList.add(bookinglogs);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				db.close();
			}
		}
		return bookingLogsList;
	}

	/**
	 * Lists every log for one booking, across all statuses, returning an empty list when there are
	 * none. The id is wrapped in quotes, as in booking_id = '12', and SQLite's integer affinity on
	 * that column turns '12' into 12 before comparing. The query has no ORDER BY.
	 */
	public List<BookingLogs> getBookingLogsListByBookingId(int bookingId) {
		String query = "select * from booking_logs where booking_id = '" + bookingId
				+ "';";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		List<BookingLogs> bookingLogsList = new ArrayList<BookingLogs>();
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				System.out.println("bookinglogs cursor size is : " + cursor.getCount());
			}else{
				if (cursor.moveToFirst()) {
					do {
						BookingLogs bookinglogs = new BookingLogs();
						bookinglogs.setId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_ID))));
						bookinglogs.setBookingLogsId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_ID))));
						bookinglogs.setBookingId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_BOOKINGID))));
						bookinglogs.setDriverId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_DRIVERID))));
						bookinglogs.setVehicleId(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_VEHICLEID))));
						bookinglogs.setCurrentLatitude(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_CURRENT_LATITUDE)));
						bookinglogs.setCurrentLongitude(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_CURRENT_LONGITUDE)));
						bookinglogs.setDateTime(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_DATETIME)));
						bookinglogs.setStatus(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_STATUS)));
						bookinglogs.setSynchronizedStatus(cursor.getString(cursor
								.getColumnIndex(KEY_BOOKING_LOGS_SYNCHRONIZED_STATUS)));
						
						bookingLogsList.add(bookinglogs);
					} while (cursor.moveToNext());
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				db.close();
			}
		}
		return bookingLogsList;
	}
	
	/**
	 * Upserts a payment keyed on booking_id, in the same order as the other upserts: the lookup
	 * first, then the writable handle. It returns 1 after an update or the insert's row id, which
	 * is -1 when SQLite rejects the row.
	 */
	public long insertOrUpdatePayment(Payment payment) {
		
		// If a row for this booking exists but holds a NULL in payment_id or status, the lookup
		// throws from Integer.parseInt before any write happens.
		Payment existPayment = getPaymentByBookingId(payment.getBookingId());
		System.out.println("insertOrUpdateexistpayment is : " + existPayment);
		SQLiteDatabase db = this.getWritableDatabase();
		long id =0;
		if (existPayment != null) {
			System.out.println("-----------------  exist payment in loop --------------------");
			ContentValues values = new ContentValues();
			values.put(KEY_PAYMENT_WAITTIME, payment.getWaitTime());
			values.put(KEY_PAYMENT_WAITTIME_CHARGE, payment.getWaitTimeCharge());
			values.put(KEY_PAYMENT_TRIPTIME, payment.getTripTime());
			values.put(KEY_PAYMENT_TRIPDISTANCE, payment.getTripDistance());
			values.put(KEY_PAYMENT_RATE, payment.getRate());
			values.put(KEY_PAYMENT_PAYMENT, payment.getPayment());
			values.put(KEY_PAYMENT_ADDEDON, payment.getAddedon());
			values.put(KEY_PAYMENT_STATUS,payment.getStatus());
			// The update rewrites the wait, trip, rate, payment, added-on and status fields of
			// every row with this booking_id, leaving payment_id and booking_id as they are.
			id = db.update(TABLE_PAYMENT, values, KEY_PAYMENT_BOOKINGID + " = ?",
					new String[] { String.valueOf(existPayment.getBookingId()) });
			System.out.println("existpayment no of rows affected : " + id);
			db.close();
			id = 1;
		} else {
			// insert row  
			ContentValues values = new ContentValues();
			values.put(KEY_PAYMENT_BOOKINGID, payment.getBookingId());
			values.put(KEY_PAYMENT_WAITTIME, payment.getWaitTime());
			values.put(KEY_PAYMENT_WAITTIME_CHARGE, payment.getWaitTimeCharge());
			values.put(KEY_PAYMENT_TRIPTIME, payment.getTripTime());
			values.put(KEY_PAYMENT_TRIPDISTANCE, payment.getTripDistance());
			values.put(KEY_PAYMENT_RATE, payment.getRate());
			values.put(KEY_PAYMENT_PAYMENT, payment.getPayment());
			values.put(KEY_PAYMENT_ADDEDON, payment.getAddedon());
			values.put(KEY_PAYMENT_STATUS,payment.getStatus());
			id = db.insert(TABLE_PAYMENT, null, values);
			db.close();
		}
		return id;
	}
	
	/**
	 * Returns null when no payment row has this booking_id, or else a Payment from the first row.
	 * The local id, payment_id, booking_id and status are parsed as integers with no catch, so
	 * each of those columns must hold a whole number.
	 */
	public Payment getPaymentByBookingId(int bookingId) {
		Payment payment = null;
		String query = "select * from payment where booking_id = "+bookingId+";";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if(cursor!=null){
			if (cursor.getCount() == 0) {
				System.out.println("payment cursor size is : " + cursor.getCount());
			}else{
				payment = new Payment();
				if (cursor.moveToFirst()) {
					payment.setId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_ID))));
					payment.setPaymentId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_ID))));
					payment.setBookingId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_BOOKINGID))));
					payment.setWaitTime(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_WAITTIME)));
					payment.setWaitTimeCharge(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_WAITTIME_CHARGE)));
					payment.setTripTime(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_TRIPTIME)));
					payment.setTripDistance(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_TRIPDISTANCE)));
					payment.setRate(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_RATE)));
					payment.setPayment(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_PAYMENT)));
					payment.setAddedon(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_ADDEDON)));
					payment.setStatus(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_PAYMENT_STATUS))));
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				db.close();
			}
		}
		return payment;
	}
	
	/**
	 * Upserts the booking summary keyed on booking_id. The update branch rewrites every amount,
	 * time, discount and charge column but leaves bookingshort_id and booking_id alone. Returns 1
	 * after an update, or the new row id (or -1) after an insert.
	 */
	public long insertOrUpdateBookingShort(BookingShort bookingShort) {
		
		// This lookup parses status as an integer. A stored row whose status text is not a number
		// makes this call throw before anything is written.
		BookingShort existBookingShort = getBookingShortByBookingId(bookingShort.getBookingId());
		System.out.println("insertOrUpdateexistbookingshort is------------------------ : " 
				+ existBookingShort);
		SQLiteDatabase db = this.getWritableDatabase();
		long id =0;
		if (existBookingShort != null) {
			ContentValues values = new ContentValues();
			values.put(KEY_BOOKINGSHORT_DISTANCE_TO_CUSTOMER, bookingShort.getDistanceToCustomer());
			values.put(KEY_BOOKINGSHORT_LOADING_TIME, bookingShort.getLoadingTime());
			values.put(KEY_BOOKINGSHORT_UNLOADING_TIME, bookingShort.getUnloadingTime());
			System.out.println("wait time in bookingshort update : -----"+bookingShort.getWaitTime());
			values.put(KEY_BOOKINGSHORT_WAIT_TIME, bookingShort.getWaitTime());
			values.put(KEY_BOOKINGSHORT_WAITING_TIME_CHARGE, bookingShort.getWaitTimeCharge());
			values.put(KEY_BOOKINGSHORT_TRIP_TIME, bookingShort.getTripTime());
			values.put(KEY_BOOKINGSHORT_TRIP_DISTANCE, bookingShort.getTripDistance());
			values.put(KEY_BOOKINGSHORT_PAYMENT_TYPE, bookingShort.getPaymentType());
			values.put(KEY_BOOKINGSHORT_PAYMENT, bookingShort.getPayment());
			values.put(KEY_BOOKINGSHORT_BALANCE, bookingShort.getBalance());
			values.put(KEY_BOOKINGSHORT_TOTAL_PAYMENT_AMOUNT, bookingShort.getTotalPaymentAmount());
			values.put(KEY_BOOKINGSHORT_BOOKING_TYPE, bookingShort.getBookingType());
			values.put(KEY_BOOKINGSHORT_STATUS, bookingShort.getStatus());
			values.put(KEY_BOOKINGSHORT_DISCOUNT, bookingShort.getDiscount());
			values.put(KEY_BOOKINGSHORT_DISCOUNT_TYPE, bookingShort.getDiscountType());
			values.put(KEY_BOOKINGSHORT_DISCOUNT_COUPON, bookingShort.getDiscountCoupon());
			values.put(KEY_BOOKINGSHORT_DISCOUNT_AMOUNT, bookingShort.getDiscountAmount());
			values.put(KEY_BOOKINGSHORT_LOADING_CHARGE, bookingShort.getLoadingCharge());
			values.put(KEY_BOOKINGSHORT_UNLOADING_CHARGE, bookingShort.getUnLoadingCharge());
			values.put(KEY_BOOKINGSHORT_DROP_POINT_CHARGE, bookingShort.getDropPointCharge());
			values.put(KEY_BOOKINGSHORT_AFTER_DIS_AMOUNT, bookingShort.getAfterDiscountAmount());
			values.put(KEY_BOOKINGSHORT_TRIP_CHARGE, bookingShort.getTripChargeAmount());

			// Matches by booking_id, so every row for this booking gets the same values.
			id = db.update(TABLE_BOOKING_SHORT, values, KEY_BOOKINGSHORT_BOOKINGID + " = ?",
					new String[] { String.valueOf(existBookingShort.getBookingId()) });
			System.out.println("existbookingshort no of rows affected : " + id);
			db.close();
			id = 1;
		} else {
			// insert row  
			ContentValues values = new ContentValues();
			// bookingshort_id and booking_id are written only on insert; later updates depend on
			// booking_id already being in place.
			values.put(KEY_BOOKINGSHORT_ID, bookingShort.getBookingshortId());
			values.put(KEY_BOOKINGSHORT_BOOKINGID, bookingShort.getBookingId());
			values.put(KEY_BOOKINGSHORT_DISTANCE_TO_CUSTOMER, bookingShort.getDistanceToCustomer());
			values.put(KEY_BOOKINGSHORT_LOADING_TIME, bookingShort.getLoadingTime());
			values.put(KEY_BOOKINGSHORT_UNLOADING_TIME, bookingShort.getUnloadingTime());
			System.out.println("wait time in bookingshort insert : -----"+bookingShort.getWaitTime());
			values.put(KEY_BOOKINGSHORT_WAIT_TIME, bookingShort.getWaitTime());
			values.put(KEY_BOOKINGSHORT_WAITING_TIME_CHARGE, bookingShort.getWaitTimeCharge());
			values.put(KEY_BOOKINGSHORT_TRIP_TIME, bookingShort.getTripTime());
			values.put(KEY_BOOKINGSHORT_TRIP_DISTANCE, bookingShort.getTripDistance());
			values.put(KEY_BOOKINGSHORT_PAYMENT_TYPE, bookingShort.getPaymentType());
			values.put(KEY_BOOKINGSHORT_PAYMENT, bookingShort.getPayment());
			values.put(KEY_BOOKINGSHORT_BALANCE, bookingShort.getBalance());
			values.put(KEY_BOOKINGSHORT_TOTAL_PAYMENT_AMOUNT, bookingShort.getTotalPaymentAmount());
			values.put(KEY_BOOKINGSHORT_BOOKING_TYPE, bookingShort.getBookingType());
			values.put(KEY_BOOKINGSHORT_STATUS, bookingShort.getStatus());
			values.put(KEY_BOOKINGSHORT_DISCOUNT, bookingShort.getDiscount());
			values.put(KEY_BOOKINGSHORT_DISCOUNT_TYPE, bookingShort.getDiscountType());
			values.put(KEY_BOOKINGSHORT_DISCOUNT_COUPON, bookingShort.getDiscountCoupon());
			values.put(KEY_BOOKINGSHORT_DISCOUNT_AMOUNT, bookingShort.getDiscountAmount());
			values.put(KEY_BOOKINGSHORT_LOADING_CHARGE, bookingShort.getLoadingCharge());
			values.put(KEY_BOOKINGSHORT_UNLOADING_CHARGE, bookingShort.getUnLoadingCharge());
			values.put(KEY_BOOKINGSHORT_DROP_POINT_CHARGE, bookingShort.getDropPointCharge());
			values.put(KEY_BOOKINGSHORT_AFTER_DIS_AMOUNT, bookingShort.getAfterDiscountAmount());
			values.put(KEY_BOOKINGSHORT_TRIP_CHARGE, bookingShort.getTripChargeAmount());
			id = db.insert(TABLE_BOOKING_SHORT, null, values);
			db.close();
		}
		return id;
	}
	
	/**
	 * Returns null when no row has this booking_id. Every column that insertOrUpdateBookingShort
	 * writes is read back, the discount, coupon, charge and after-discount ones too. status is
	 * stored as TEXT but parsed as int, so it must hold digits.
	 */
	public BookingShort getBookingShortByBookingId(int bookingId) {
		BookingShort bookingShort = null;
		// bookingId is joined into the text. Example: 12 gives "select * from booking_short where
		// booking_id = 12;".
		String query = "select * from booking_short where booking_id = "+bookingId+";";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if(cursor!=null){
			if (cursor.getCount() == 0) {
				System.out.println("bookingshort cursor size is : " + cursor.getCount());
			}else{
				bookingShort = new BookingShort();
				if (cursor.moveToFirst()) {
					bookingShort.setId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_ID))));
					bookingShort.setBookingshortId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_ID))));
					bookingShort.setBookingId(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_BOOKINGID))));
					bookingShort.setDistanceToCustomer(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_DISTANCE_TO_CUSTOMER)));
					bookingShort.setLoadingTime(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_LOADING_TIME)));
					bookingShort.setUnloadingTime(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_UNLOADING_TIME)));
					bookingShort.setWaitTime(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_WAIT_TIME)));
					bookingShort.setWaitTimeCharge(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_WAITING_TIME_CHARGE)));
					bookingShort.setTripTime(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_TRIP_TIME)));
					bookingShort.setTripDistance(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_TRIP_DISTANCE)));
					bookingShort.setPaymentType(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_PAYMENT_TYPE)));
					bookingShort.setPayment(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_PAYMENT)));
					bookingShort.setBalance(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_BALANCE)));
					bookingShort.setTotalPaymentAmount(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_TOTAL_PAYMENT_AMOUNT)));
					bookingShort.setBookingType(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_BOOKING_TYPE)));
					bookingShort.setStatus(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_STATUS))));
					bookingShort.setDiscount(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_DISCOUNT)));
					bookingShort.setDiscountType(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_DISCOUNT_TYPE)));
					bookingShort.setDiscountCoupon(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_DISCOUNT_COUPON)));
					bookingShort.setDiscountAmount(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_DISCOUNT_AMOUNT)));
					bookingShort.setLoadingCharge(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_LOADING_CHARGE)));
					bookingShort.setUnLoadingCharge(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_UNLOADING_CHARGE)));
					bookingShort.setDropPointCharge(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_DROP_POINT_CHARGE)));
					bookingShort.setAfterDiscountAmount(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_AFTER_DIS_AMOUNT)));
					bookingShort.setTripChargeAmount(cursor.getString(cursor
							.getColumnIndex(KEY_BOOKINGSHORT_TRIP_CHARGE)));
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				db.close();
			}
		}
		return bookingShort;
	}
	
	/**
	 * Appends one distance point per call. Returns the new row id, -1 when SQLite rejects the row,
	 * or 0 when an exception is thrown before insert returns; that exception is printed, not
	 * passed on.
	 */
	public long insertTripDistance(TripDistance tripDistance) {
		long result = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// insert row  
			ContentValues values = new ContentValues();
			values.put(KEY_TRIP_DISTANCE_BOOKING_ID,tripDistance.getBookingId());
			values.put(KEY_TRIP_DISTANCE_BOOKING_DRIVER_STATUS, tripDistance.getStatus());
			values.put(KEY_TRIP_DISTANCE_DISTANCE, tripDistance.getDistance());
			values.put(KEY_TRIP_DISTANCE_LATITUDE,tripDistance.getLatitude());
			values.put(KEY_TRIP_DISTANCE_LONGITUDE,tripDistance.getLongitude());
			result = db.insert(TABLE_TRIP_DISTANCE, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the summed trip distance for one booking and status, or 0.0 when nothing matches or
	 * an error is caught. Example: for booking 12 with status "2", rows (A, 0.4), (A, 0.4) and (B,
	 * 1.1) reduce to one row for point A and one for point B, giving 1.5. When repeated points
	 * carry different distances, which one counts depends on the row SQLite picks for that group.
	 */
	public double getTripDistanceByBookingIdAndStatus(int bookingId,String status) {
		double result = 0.0,distance =0;
		try {
			// sums the distance once per distinct latitude/longitude point
			String query = "select sum(distance) as tripdistance"
					+ " from "+TABLE_TRIP_DISTANCE
					+ " where "+KEY_ID
					+ " in (SELECT " + " " + KEY_ID + " FROM "
					+ TABLE_TRIP_DISTANCE + " where " + " "
					+ KEY_TRIP_DISTANCE_BOOKING_ID + " = " + bookingId
					+ " and " + KEY_TRIP_DISTANCE_BOOKING_DRIVER_STATUS + " = ?"
					+ " group by " + KEY_TRIP_DISTANCE_LATITUDE + ","
					+ KEY_TRIP_DISTANCE_LONGITUDE + ")";
			SQLiteDatabase db = this.getReadableDatabase();
			// Only status is bound; bookingId is joined into the inner query as a number.
			Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(status) });
			if(cursor==null){
				return result;
			}
			// An aggregate query yields one row even when nothing matches, so the usual result is
			// a single row. When nothing matches, sum() returns NULL, and the null check below
			// leaves distance at 0.
			if (cursor.getCount() == 0) {
				System.out.println("tripdistance cursor size is : " + cursor.getCount());
				return result;
			}else{
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					if (cursor
							.getString(cursor
									.getColumnIndex("tripdistance")) != null) {
						// The summed value comes back as text and is parsed. Example: "1.5"
						// becomes 1.5.
						distance = Double.parseDouble(cursor.getString(cursor
								.getColumnIndex("tripdistance")));
					}
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned after the try block, so an exception thrown before parsing leaves the result at
		// 0.0.
		result = distance;
		return result;
	}
	
	/**
	 * A null where clause makes delete remove every row in location, for all bookings and drivers.
	 */
	public void deleteAllLoaction() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_LOCATION, null, null);
		db.close();
	}
	
	/**
	 * Removes every trip_distance point for one booking, whatever its status. It runs the same
	 * delete as deleteTripDistance.
	 */
	public void deleteTrdipDistance(int bookingId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The booking id is bound as a string; the INTEGER affinity of the booking_id column lets
		// '12' match a stored 12.
		db.delete(TABLE_TRIP_DISTANCE, KEY_TRIP_DISTANCE_BOOKING_ID + " = ?", new String[] { String.valueOf(bookingId) });
		db.close();
	}

	/**
	 * Overwrites the file named by DATABASE_NAME in the app's databases folder with the asset
	 * DB_NAME, in 1024-byte chunks. Any exception, including a missing asset, is printed and
	 * thrown on to the caller. A copy that stops halfway leaves the bytes written so far in the
	 * file.
	 */
	private void copyDataBase() throws IOException {
		 	try{
	    		
	        	 System.out.println("-----in copy database method ---");
	        	// Opening the asset throws an IOException if DB_NAME is not in the app's assets,
	        	// and that exception goes to the catch below.
	        	InputStream myInput = myContext.getAssets().open(DB_NAME);
	        	System.out.println("copydatabase() method file path is : "+myInput);
	        	 
	        	  // Path to the just created empty db
	    		String outFileName = Environment.getDataDirectory()+"/data/"+myContext.getPackageName()+"/databases/"+DATABASE_NAME;
	 
	    		//Open the empty db as the output stream
	           OutputStream myOutput = new FileOutputStream(outFileName);
	           // At this point the output file has been created or truncated, so from here on the
	           // previous contents are gone even if the copy fails.
	           System.out.println("copydatabase() method : "+myOutput);
	        	 
	    		//transfer bytes from the inputfile to the outputfile
	    		byte[] buffer = new byte[1024];
	    		int length;
	    		// read returns -1 at the end of the stream, which ends the loop. Example: a
	    		// 2500-byte asset is read as 1024, 1024 and 452 bytes, giving three writes.
	    		while ((length = myInput.read(buffer))>0){
	    			myOutput.write(buffer, 0, length);
	    		}
	 
	    		//Close the streams
	    		myOutput.flush();
	    		// Flushing and closing the output before the input ensures all written bytes reach
	    		// the file before the method returns.
	    		myOutput.close();
	    		myInput.close();
	       	      
	    	}catch(Exception e){
	    		System.out.println("copydatabase() function exception");
	    		e.printStackTrace();
	    		// Java's precise rethrow lets this throw an Exception-typed variable under a
	    		// throws IOException clause, because the try body throws only IOException and
	    		// unchecked exceptions.
	    		throw e;
	    	}
	}

	 /**
	  * Replaces the database file with the bundled asset on every call, discarding whatever the
	  * app has stored since. A failed copy ends in the Error below.
	  */
	 public void createDataBase() throws IOException{
		 	// The result of this check is not used; the steps below run either way.
		 	checkDataBase();
		 	System.out.println("----- createdatabase() method called ---");
	    	// creates the empty database so it can be overwritten by the bundled copy
	    	this.getReadableDatabase(); 
	        	// Only an IOException is turned into an Error. An unchecked exception from the
	        	// copy passes through unchanged.
	        	try {
	        		System.out.println("-----copy database calling start ---");
	        		copyDataBase();
	        		System.out.println("-----copy database calling end ---");
	        	} catch (IOException e) {
	        		// Error is not a subclass of Exception, so callers' catch (Exception) blocks
	        		// do not stop it, and unless something catches Error or Throwable it ends the
	        		// thread.
	        		throw new Error("Error copying database");
	        	}
	 }
	 
	 /**
	  * Returns true when SQLiteDatabase.openDatabase succeeds on DB_PATH in read-only mode, and
	  * false when it throws SQLiteException. Other exceptions pass through to the caller.
	  */
	 private boolean checkDataBase(){
	    	SQLiteDatabase checkDB = null;
	    	try{
		    	checkDB = SQLiteDatabase.openDatabase(DB_PATH, null,SQLiteDatabase.OPEN_READONLY);
	    	}catch(SQLiteException e){
	    		System.out.println("exception in opening database 0"+ e );
	    		//database does't exist yet.
	 
	    	}
	 
	    	if(checkDB != null){
	    		return true;
	    	}
	 
	    	return false;
	    }
	 
	    /**
	     * Stores a read-only handle on DB_PATH in myDataBase. A failure to open comes out as
	     * SQLException, which is the parent of SQLiteException.
	     */
	    public void openDataBase() throws SQLException{
	    	myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
	    }
	    
	    /**
	     * Appends one picture row with its booking, driver and vehicle ids and sync flag. Returns
	     * the new row id, -1 when SQLite rejects the row, or 0 when an exception is caught and
	     * printed.
	     */
	    public long insertImageData(ImageData imagedata) {
			long result = 0;
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				// insert row  
				ContentValues values = new ContentValues();
				values.put(KEY_IMAGE_DATA_BOOKING_ID,imagedata.getBookingId());
				values.put(KEY_IMAGE_DATA_DRIVER_ID, imagedata.getDriverId());
				values.put(KEY_IMAGE_DATA_VEHICLE_ID, imagedata.getVehicleId());
				values.put(KEY_IMAGE_DATA_PICTURE_STRING,imagedata.getPictureString());
				values.put(KEY_IMAGE_DATA_SYNC_STATUS,imagedata.getSyncStatus());
				result = db.insert(TABLE_IMAGE_DATA, null, values);
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	    
	    /**
	     * Returns the image rows whose sync flag is 0, in the order SQLite yields them. It returns
	     * null, not an empty list, when there are none or the cursor is null. If a parse fails
	     * partway through, the exception is printed and the list built so far is returned.
	     */
	    public List<ImageData> getImageDataBySyncStatus() {
	    	List<ImageData> imageDataList = new ArrayList<ImageData>();
			try {
				String query = "select * from "+TABLE_IMAGE_DATA
						+ " where "+KEY_IMAGE_DATA_SYNC_STATUS+" = 0";  
				SQLiteDatabase db = this.getReadableDatabase();
				Cursor cursor = db.rawQuery(query, null);
				if(cursor==null){
					return null;
				}
				if (cursor.getCount() == 0) {
					System.out.println("tripdistance cursor size is : " + cursor.getCount());
					cursor.close();
					return null;
				}else{
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						do{
							ImageData imageData = new ImageData();
							// The local id read here is the value deleteImageData expects, so an
							// uploaded image can be removed by passing back getId from this list.
							imageData.setId(Integer.parseInt(cursor.getString(cursor
									.getColumnIndex(KEY_ID))));
							imageData.setBookingId(Integer.parseInt(cursor.getString(cursor
									.getColumnIndex(KEY_IMAGE_DATA_BOOKING_ID))));
							imageData.setDriverId(Integer.parseInt(cursor.getString(cursor
									.getColumnIndex(KEY_IMAGE_DATA_DRIVER_ID))));
							imageData.setVehicleId(Integer.parseInt(cursor.getString(cursor
									.getColumnIndex(KEY_IMAGE_DATA_VEHICLE_ID))));
							imageData.setPictureString(cursor.getString(cursor
									.getColumnIndex(KEY_IMAGE_DATA_PICTURE_STRING)));
							imageData.setSyncStatus(Integer.parseInt(cursor.getString(cursor
									.getColumnIndex(KEY_IMAGE_DATA_SYNC_STATUS))));
							imageDataList.add(imageData);
						}while(cursor.moveToNext());
					}
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageDataList;
		}
	    
	    /**
	     * Deletes the single image row whose local id matches; it does not match on booking id.
	     */
	    public void deleteImageData(int id) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_IMAGE_DATA, KEY_ID + " = ?", new String[] { String.valueOf(id) });
			db.close();
		}

		/**
		 * Removes every trip_distance point recorded for one booking, across all statuses.
		 */
		public void deleteTripDistance(int bookingId) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_TRIP_DISTANCE, KEY_TRIP_DISTANCE_BOOKING_ID+ " = ?", new String[] { String.valueOf(bookingId) });
			db.close();
		}
		
		/**
		 * Removes every log for one booking, whatever its status, so a later
		 * insertOrUpdateBookingLogs for that booking starts a fresh row.
		 */
		public void deleteBookingLogs(int bookingId) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_BOOKING_LOGS, KEY_BOOKING_LOGS_BOOKINGID+ " = ?", new String[] { String.valueOf(bookingId) });
			db.close();
		}
		
		/**
		 * Deletes only the booking rows. Logs, payment, summary and trip points for that booking
		 * remain until their own delete methods are called.
		 */
		public void deleteBooking(int bookingId) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_BOOKING, KEY_BOOKING_ID+ " = ?", new String[] { String.valueOf(bookingId) });
			db.close();
		}
		
		/**
		 * Deletes the booking's summary rows, so the next insertOrUpdateBookingShort for that
		 * booking inserts a new row instead of updating.
		 */
		public void deleteBookingShort(int bookingId) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_BOOKING_SHORT, KEY_BOOKINGSHORT_BOOKINGID+ " = ?", new String[] { String.valueOf(bookingId) });
			db.close();
		}
	
}
