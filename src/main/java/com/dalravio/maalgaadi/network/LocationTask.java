/*
 * Builds one JSON record for the current position from the shared preferences and device state,
 * and adds every record kept offline in the database. It posts the array in a single request. A
 * 200 status clears the database rows and makes the result "true". When the run was started by the
 * alarm and the send failed, the current record is stored so that a later run sends it. The alarm
 * flag in the preferences is read and cleared at the start of each run.
 */
package com.dalravio.maalgaadi.network;

import android.content.Context;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Location;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.Function;
import com.dalravio.maalgaadi.utils.Utility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sends the current location, together with every location row kept offline in the location
 * table; the rows are deleted once the server answers 200. params: latitude, longitude (an empty
 * text takes the stored position) and a final/offline flag.
 */
public class LocationTask extends AsyncTask<String, Void, String> {

	/**
	 * Used for the preferences, the location service and the battery reading.
	 */
	Context context;
	/**
	 * Source of the offline rows that are sent, and the place the current fix is stored when
	 * sending fails.
	 */
	DataBaseHelper db;

	public LocationTask(Context context, DataBaseHelper db) {
		this.context = context;
		this.db = db;
	}

	// Last upload of a logout chain (OfflineCompleteBookingTask); the callers queue the LogoutTask.
	public LocationTask(Context context, DataBaseHelper db, boolean logoutTask, boolean manually) {
		// The two flags are not kept; this builds the same task as the two-argument constructor.
		this(context, db);
	}

	@Override
	protected String doInBackground(String... params) {
		// Kept as the text "true" or "false" because that is the task's result type.
		String networkFlag = "false";
		// Set by the alarm before it starts this task: a fix that can not be sent is kept offline.
		boolean callFromAlarmManager = AppPreferences.getLocationCallFromAlarmManager(context);
		// Cleared at once so that the next run, if it is not started by the alarm, does not keep
		// the current fix offline.
		AppPreferences.setLocationCallFromAlarmManager(context, false);

		Location beanLocation = new Location();
		// An empty parameter falls back to the stored position; NetworkConnectivityListener passes
		// "" and "" for exactly this reason.
		beanLocation.setLatitute(params[0].equalsIgnoreCase("") ? AppPreferences.getLatutude(context) : params[0]);
		beanLocation.setLongitude(params[1].equalsIgnoreCase("") ? AppPreferences.getLongitude(context) : params[1]);
		// An empty stored id leaves the field at the bean's default instead of parsing "".
		if (!AppPreferences.getDriverId(context).equalsIgnoreCase(""))
			beanLocation.setDriverId(Integer.parseInt(AppPreferences.getDriverId(context)));
		if (!AppPreferences.getBookingId(context).equalsIgnoreCase(""))
			beanLocation.setBookingId(Integer.parseInt(AppPreferences.getBookingId(context)));
		if (!AppPreferences.getVehicleId(context).equalsIgnoreCase(""))
			beanLocation.setVehicleId(Integer.parseInt(AppPreferences.getVehicleId(context)));
		beanLocation.setStatus(AppPreferences.getDriverLocationStatus(context));
		beanLocation.setAddedON(new Function().getDateTime());
		beanLocation.setAddedONTo("");
		beanLocation.setSpeed(AppPreferences.getBookingSpeed(context));
		// The percent from Function.getBatteryLevel, sent as text.
		beanLocation.setBatteryStatus("" + new Function().getBatteryLevel(context));
		boolean gpsStatus = false;
		// The GPS check has its own try so that a failure there still sends the record, with
		// gpsStatus false.
		try {
			LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			gpsStatus = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		beanLocation.setGpsStatus("" + gpsStatus);

		try {
			// The current fix first, then the rows kept while offline.
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(locationJson(beanLocation));
			List<Location> locationList = db.getAllLocation();
			if (locationList != null) {
				for (int i = 0; i < locationList.size(); i++) {
					jsonArray.put(locationJson(locationList.get(i)));
				}
			}
			System.out.println("location json : " + jsonArray.toString());
			String jsonString = Utility.postJSONAndfindJSON("https://freight-dispatch.example/dashboard/api/location.php", jsonArray);
			System.out.println("location jsonString is : " + jsonString);
			// Checking for "status" before parsing means a reply that is empty or not JSON skips
			// the JSON parse and the result stays "false".
			if (jsonString != null && jsonString.length() > 0 && jsonString.contains("status")) {
				JSONObject finalResult = new JSONObject(new JSONTokener(jsonString));
				if (finalResult.getString("status").equalsIgnoreCase("200")) {
					// The rows are deleted only after the server accepted the whole array, which
					// included them.
					db.deleteAllLoaction();
					networkFlag = "true";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fix is stored after the send attempt, so it is not also sent from the table in this
		// run. For example, an alarm run with no network stores one row, and the next successful
		// run sends that row and then deletes it.
		if (callFromAlarmManager && networkFlag.equalsIgnoreCase("false")) {
			db.insertLocation(beanLocation);
		}
		return networkFlag;
	}

	/**
	 * Field names are the keys of the server's record and are kept exactly as they are.
	 */
	private JSONObject locationJson(Location location) throws Exception {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("vehicle_id", location.getVehicleId());
		jsonObj.put("driver_id", location.getDriverId());
		jsonObj.put("booking_id", location.getBookingId());
		jsonObj.put("latitute", location.getLatitute());
		jsonObj.put("longitude", location.getLongitude());
		jsonObj.put("status", location.getStatus());
		jsonObj.put("addedon", location.getAddedON());
		jsonObj.put("addedon_to", location.getAddedONTo());
		jsonObj.put("battery_status", location.getBatteryStatus());
		jsonObj.put("gps_status", location.getGpsStatus());
		jsonObj.put("speed", location.getSpeed());
		return jsonObj;
	}
}
