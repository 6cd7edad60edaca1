/*
 * Looks up a street address for one location on a background thread and passes the text to
 * DriverDetailActivity.setAddressText on the UI thread. The "lat,lng" fallback is built first, and
 * only a geocoder result with lines replaces it, so any failure still returns a usable text.
 */
package com.dalravio.maalgaadi.network;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.dalravio.maalgaadi.DriverDetailActivity;

import java.util.List;
import java.util.Locale;

/**
 * Turns the device's location into an address for the driver screen. Without a geocoder result
 * the "lat,lng" text is shown; without a location, "" (the screen then asks to enable location).
 */
public class GetAddressTask extends AsyncTask<Location, Void, String> {

	/**
	 * Used both as the Context for the Geocoder and as the receiver of the result.
	 */
	DriverDetailActivity activity;

	public GetAddressTask(DriverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Location... params) {
		// Only the first location passed to execute is used.
		Location location = params[0];
		if (location == null)
			return "";
		// Fallback text made by plain double-to-string joining, for example 28.6139 and 77.209
		// give "28.6139,77.209".
		String address = location.getLatitude() + "," + location.getLongitude();
		try {
			// getFromLocation can block on a network lookup, which is why it runs in
			// doInBackground; one result is enough.
			List<Address> addresses = new Geocoder(activity, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				StringBuilder lines = new StringBuilder();
				for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
					lines.append(i == 0 ? "" : ", ").append(addresses.get(0).getAddressLine(i));
				}
				address = lines.toString();
			}
		} catch (Exception e) {
			// Any exception, such as an unavailable geocoder service, leaves the "lat,lng" text as
			// the result.
			e.printStackTrace();
		}
		return address;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		activity.setAddressText(result);
	}
}
