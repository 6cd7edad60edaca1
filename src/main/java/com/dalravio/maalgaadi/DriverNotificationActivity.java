/*
 * Shows a map screen for a driver: the current position read from stored preferences, source and
 * destination markers at fixed coordinates, and info windows whose text comes from the local
 * database or from the address fields. onCreate measures the screen, creates the route lists,
 * publishes the instance in a static field and then sets up the map, so initilizeMap must have run
 * before locationChanged or handleGetDirectionsResult, which both use googleMap.
 * handleGetDirectionsResult draws each received point list as a red line. It then fits the camera
 * around the current position and the destination, using the measured screen size.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Driver;
import com.dalravio.maalgaadi.model.Vehicle;
import com.dalravio.maalgaadi.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

@SuppressLint("NewApi")
public class DriverNotificationActivity extends ActionBarActivity implements View.OnClickListener {

	private static final String TAG = DriverNotificationActivity.class
			.getSimpleName();

	// Instance Declaration
	public static DriverNotificationActivity driverNotificationActivityInstance = null;

	Button acceptButton, declineButton;
	TextView sourceaddressText, destinationaddressText;

	// View Declarations
	private GoogleMap googleMap;
	/**
	 * Replaced rather than moved on each update; the info-window adapter and marker listener
	 * recognise it by equality, so this field must always point at the marker currently on the
	 * map.
	 */
	private Marker currentLocationMarker = null;
	private LatLng latlong;
	private ImageView actionbarHistoryImage;
	private TextView actionbarTitle;
	private DataBaseHelper db;

	private Marker sourceMarker = null;
	private Marker destinationMarker = null;
	/**
	 * Fixed positions for the source and destination markers; the end point is also one corner of
	 * the camera bounds after a route is drawn.
	 */
	Double startlat = 22.7195687;
	Double startlong = 75.85772580000003;
	Double endlat = 22.7198484;
	Double endlong = 75.90617180000004;

	private Polyline newPolyline;
	/**
	 * Holds every polyline added, one per point list received, so the lines stay reachable after
	 * newPolyline is overwritten.
	 */
	private ArrayList<Polyline> newPolylineList;
	ArrayList<ArrayList<LatLng>> routeDirection;

	/**
	 * Filled by getSreenDimanstions in onCreate and passed as the map size when fitting route
	 * bounds.
	 */
	private int width;
	private int height;

	/**
	 * Empty until set elsewhere, in which case the source and destination info windows show blank
	 * text.
	 */
	String sourceAddress = "";
	String destinationAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_driver_notification);

		// Measured first so width and height are ready before any route result arrives.
		getSreenDimanstions();
		// Both lists exist before the map is set up, since handleGetDirectionsResult appends to
		// newPolylineList.
		routeDirection = new ArrayList<ArrayList<LatLng>>();
		newPolylineList = new ArrayList<Polyline>();

		// Published so other code can call locationChanged and handleGetDirectionsResult on the
		// running screen.
		driverNotificationActivityInstance = this;

		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.layout_actionbar_home);

		actionbarTitle = (TextView) findViewById(R.id.loadingtruckapp_action_bar_title);
		actionbarTitle.setText(Html
				.fromHtml("<span style='font-size:28px'><b>Maal </b>Gaadi</span>"));
		actionbarHistoryImage = (ImageView) findViewById(R.id.actionbar_history_image);
		actionbarHistoryImage.setOnClickListener(this);
		db = new DataBaseHelper(getApplicationContext());

		// A map setup failure is only printed, so the button and text lookups below still run.
		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

		acceptButton = (Button) findViewById(R.id.drivernotification_acceptbutton);
		declineButton = (Button) findViewById(R.id.drivernotification_declinebutton);
		sourceaddressText = (TextView) findViewById(R.id.drivernotification_sourceaddress_text);
		destinationaddressText = (TextView) findViewById(R.id.drivernotification_destinationaddress_text);

	}

	/**
	 * Collects the parameters of a directions request into a map
	 * */
	public void findDirections(double fromPositionDoubleLat,
			double fromPositionDoubleLong, double toPositionDoubleLat,
			double toPositionDoubleLong, String mode) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("user_current_lat", String.valueOf(fromPositionDoubleLat));
		map.put("user_current_long", String.valueOf(fromPositionDoubleLong));
		map.put("destination_lat", String.valueOf(toPositionDoubleLat));
		map.put("destination_long", String.valueOf(toPositionDoubleLong));
		map.put("directions_mode", mode);
	}

	/**
	 * function to load map If map is not created it will create it for you
	 * */
	@SuppressLint("NewApi")
	private void initilizeMap() {
		try {
			Log.v(TAG, "---     initialize Map called    ---" + googleMap);
			// Setup happens once; later calls only log the existing map.
			if (googleMap == null) {
				googleMap = ((MapFragment) getFragmentManager()
						.findFragmentById(R.id.drivernotification_activity_map))
						.getMap();
				googleMap
						.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

							@Override
							public View getInfoWindow(Marker arg0) {
								return null;
							}

							@Override
							public View getInfoContents(Marker marker) {

								View v;
								// The current-location marker gets the driver layout. It is filled
								// only when a driver id is stored; the id is parsed as an int, and
								// the vehicle is looked up by the driver's vehicle id.
								if (marker.equals(currentLocationMarker)) {
									v = getLayoutInflater()
											.inflate(
													R.layout.info_window_layout,
													null);
									TextView drivernameTextview = (TextView) v
											.findViewById(R.id.homeactivity_drivernametextview);
									TextView vehiclenoTextview = (TextView) v
											.findViewById(R.id.homeactivity_vehiclenotextview);
									if (!AppPreferences.getDriverId(
											getApplicationContext())
											.equalsIgnoreCase("")) {
										Driver driver = db
												.getDriverByDriverId(Integer
														.parseInt(AppPreferences
																.getDriverId(getApplicationContext())));
										drivernameTextview.setText(driver
												.getName());
										Vehicle vehicle = db
												.getVehicalByVechicalId(driver
														.getVehicalId());
										vehiclenoTextview.setText(vehicle
												.getName());
									}
								} else {
									v = getLayoutInflater()
											.inflate(
													R.layout.source_destination_markerinfo_window_layout,
													null);
									TextView addressTextview = (TextView) v
											.findViewById(R.id.sourcedestination_markerinfo_address);
									// Source and destination show their address; any other marker
									// shows the stored driver's name.
									if (marker.equals(sourceMarker)) {
										addressTextview.setText(sourceAddress);
									} else if (marker.equals(destinationMarker)) {
										addressTextview
												.setText(destinationAddress);
									} else if (!AppPreferences.getDriverId(
											getApplicationContext())
											.equalsIgnoreCase("")) {
										Driver driver = db
												.getDriverByDriverId(Integer
														.parseInt(AppPreferences
																.getDriverId(getApplicationContext())));
										addressTextview.setText(driver
												.getName());
										db.getVehicalByVechicalId(driver
												.getVehicalId());
									}
								}
								return v;
							}
						});
				googleMap
						.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

							@Override
							public void onInfoWindowClick(Marker arg0) {
								// Tapping any info window opens the driver detail screen and hides
								// the current-location window.
								Intent intent = new Intent(
										DriverNotificationActivity.this,
										DriverDetailActivity.class);
								startActivity(intent);
								currentLocationMarker.hideInfoWindow();
							}
						});
				googleMap
						.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

							@Override
							public boolean onMarkerClick(Marker marker) {
								// Returning true consumes the tap, so the map skips its default
								// centring. Only these three known markers show a window.
								if (marker.equals(currentLocationMarker)) {
									currentLocationMarker.showInfoWindow();
								}
								if (marker.equals(sourceMarker)) {
									sourceMarker.showInfoWindow();
								}
								if (marker.equals(destinationMarker)) {
									destinationMarker.showInfoWindow();
								}
								return true;
							}
						});
				// Latitude and longitude are stored as text; if parsing fails, the remaining
				// marker and camera steps in this block are skipped together.
				try {
					latlong = new LatLng(
							Double.parseDouble(AppPreferences
									.getLatutude(getApplicationContext())),
							Double.parseDouble(AppPreferences
									.getLongitude(getApplicationContext())));
					if (currentLocationMarker != null) {
						currentLocationMarker.remove();
					}
					currentLocationMarker = googleMap.addMarker(new MarkerOptions()
							.position(latlong)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.current_location_marker)));
					findDirections(startlat, startlong, endlat, endlong,
							"driving");
					sourceMarker = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(startlat, startlong))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.source_marker_image)));
					destinationMarker = googleMap
							.addMarker(new MarkerOptions()
									.position(new LatLng(endlat, endlong))
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.destination_marker)));
					// Centres on the current position at zoom level 17.
					googleMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(latlong, 17));
				} catch (Exception e) {
				}
			}
			System.out.println("google map is : " + googleMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps in a new marker at the given position; latlong is not changed here, so route bounds
	 * still use the position read during map setup.
	 */
	public void locationChanged(double latitude, double longitude) {
		if (currentLocationMarker != null) {
			currentLocationMarker.remove();
		}
		currentLocationMarker = googleMap.addMarker(new MarkerOptions()
				.position(new LatLng(latitude, longitude))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.current_location_marker)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * Stores the result, then turns each inner list into one 5-pixel red geodesic line. For
	 * example, lists of 10 and 4 points give two lines, both kept in newPolylineList.
	 */
	public void handleGetDirectionsResult(
			ArrayList<ArrayList<LatLng>> directionPoints, Document document) {

		routeDirection = directionPoints;
		System.out.println("direction point size is : "
				+ directionPoints.size());

		for (int i = 0; i < directionPoints.size(); i++) {

			PolylineOptions rectLine = new PolylineOptions().width(5).color(
					Color.RED).geodesic(true);

			for (int j = 0; j < directionPoints.get(i).size(); j++) {

				rectLine.add(directionPoints.get(i).get(j));
			}
			// Adding route on the map
			newPolyline = googleMap.addPolyline(rectLine);
			newPolylineList.add(newPolyline);
		}

		// Frames the current position and the destination with 150 pixels of padding inside the
		// measured screen size.
		LatLngBounds latlngBounds = createLatLngBoundsObject(latlong,new LatLng(endlat, endlong));
		googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, width, height, 150));
	}

	/**
	 * Returns the smallest box holding both points, or null when either point is null.
	 */
	private LatLngBounds createLatLngBoundsObject(LatLng firstLocation,
			LatLng secondLocation) {

		LatLngBounds bounds = null;

		if (firstLocation != null && secondLocation != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			builder.include(firstLocation).include(secondLocation);

			bounds = builder.build();
		}

		return bounds;
	}

	private void getSreenDimanstions() {

		// The default display's size in pixels, stored for the bounds camera update.
		Display display = getWindowManager().getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();
}

}
