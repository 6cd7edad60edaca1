/*
 * Shows a map screen for one driver booking. On creation it reads the launching intent's extras,
 * loads the booking with that id from the local database, and fills either the pickup-location
 * panel or the booking-details panel, chosen by a boolean extra. It then sets up the map with a
 * current-location marker taken from saved preferences and, when online, pickup and drop markers.
 * A my-location listener slides the current-location marker to each new fix, and
 * handleGetDirectionsResult draws route polylines and fits the camera. A yes/no dialog records
 * status changes in preferences and hands a log row to the database. The options menu opens other
 * screens or starts logout tasks, and a static field exposes the live instance until onDestroy
 * clears it.
 */
package com.dalravio.maalgaadi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.model.Booking;
import com.dalravio.maalgaadi.model.BookingLogs;
import com.dalravio.maalgaadi.network.GMapV2Direction;
import com.dalravio.maalgaadi.network.LogoutTask;
import com.dalravio.maalgaadi.network.NetworkConnectivityListener;
import com.dalravio.maalgaadi.network.OfflineCompleteBookingTask;
import com.dalravio.maalgaadi.network.OnBookingLogoutTask;
import com.dalravio.maalgaadi.utils.AppPreferences;
import com.dalravio.maalgaadi.utils.ConnectionDetector;
import com.dalravio.maalgaadi.utils.DialogManager;
import com.dalravio.maalgaadi.utils.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Suppresses lint's API-level warnings for the whole class, so calls newer than the minimum API
 * are not flagged anywhere here; the only hand-written version guard is in the logout branch of
 * onOptionsItemSelected.
 */
@SuppressLint("NewApi")
public class MapHomeActivity extends FragmentActivity implements View.OnClickListener {

	private static final String TAG = MapHomeActivity.class.getSimpleName();

	/**
	 * Set once by initilizeMap from the map fragment. While it is non-null, later initilizeMap
	 * calls return at once. Every marker, polyline and camera call in this class goes through it.
	 */
	private GoogleMap googleMap;
	/**
	 * sourceMarker marks the pickup point and destinationMarker the drop point, and both are added
	 * only when extras exist and the device is online. The info window adapter and the marker
	 * click listener compare markers against these two with equals, so while they are null no info
	 * window opens.
	 */
	Marker sourceMarker = null, destinationMarker = null,
			currentLocationMarker = null;

	MapFragment mapFragment;
	RelativeLayout parentBelowMapLayout;
	private TextView actionbarTitle;
	/**
	 * Only one group of these views is looked up in onCreate, chosen by the startUpbhoktaLocation
	 * extra; the views of the other group keep their null value.
	 */
	TextView consumerTextview, anumanitRashiTextview,
			prarambhpataText, paymentlayoutAnumanitRashiTextview,startUpbhoktaLocationText;

	TextView prepaidpaymentLayoutAnumanitrashiTextview,
			bookingkasamayTextview, sourceaddressText, destinationaddressText;
	/**
	 * Looked up in onCreate whether or not extras are present.
	 */
	EditText prepaidpaymentLayoutAnumanitrashiEditText;
	TextView startTripDistanceTextview, startTripTimeTextview,
			loadingTimeTextview;
	/**
	 * Both images are hidden in onCreate, so the handlers in onClick only fire once the images are
	 * made visible.
	 */
	ImageView actionbarbreakdownImage, actionbarphotoClickImage;
	/**
	 * Local database: onCreate loads the booking from it, and the confirmation dialog passes
	 * BookingLogs rows to it.
	 */
	DataBaseHelper db;
	/** MAINTAIN NETWORK CONNECTION * */
	ConnectionDetector cd;
	/**
	 * Shows the internet-connection error dialog, both from initilizeMap and from the logout menu
	 * item.
	 */
	DialogManager alert = new DialogManager();
	/**
	 * Extras of the launching intent. When the intent carries none this stays null, so onCreate
	 * skips loading a booking and initilizeMap skips the route markers.
	 */
	Bundle bundle = null;

	/**
	 * Screen size in pixels from getSreenDimanstions. handleGetDirectionsResult passes it to
	 * newLatLngBounds so the camera can fit the route without waiting for the map view's own size.
	 */
	private int width, height;
	String boldFontPath;
	Typeface boldTypeFace;
	Location mCurrentLocation;
	/**
	 * Text for the source and destination marker info windows; both stay empty strings when no
	 * booking is loaded.
	 */
	String sourceAddress = "", destinationAddress = "";
	/**
	 * Loaded in onCreate only when extras exist. Branch 8 of the confirmation dialog reads its id.
	 */
	Booking booking = null;
	/**
	 * Static handle to the running instance, set in onCreate and cleared in onDestroy; it is null
	 * before creation and after destruction.
	 */
	public static MapHomeActivity homeActivityInstance = null;
	/**
	 * Filled from the directions document in handleGetDirectionsResult and null until that method
	 * runs.
	 */
	ArrayList<String> routeList = null;
	ArrayList<String> distanceList = null;
	AlarmManagerBroadcastReceiver alarm;
	PolylineOptions locationChangePolyLineOptions;
	/**
	 * Each of starttripFlag, startUpbhoktaLocationFlag and startLoadingFlag picks the first or
	 * second status for one bookingConst in BookingAcceptanceAlertDialog. While true, a yes
	 * records the starting status and then sets the flag to false. Once false, every later yes
	 * records the finishing status, because nothing here sets the flag back to true.
	 */
	boolean startUpbhoktaLocationFlag = true, startLoadingFlag = true,
			starttripFlag = true, startUnloadingFlag = true;
	/**
	 * Holds every route polyline that handleGetDirectionsResult adds to the map.
	 */
	private ArrayList<Polyline> newPolylineList;
	private Polyline newPolyline;
	private ResizeAnimation resizeAnimation;
	/**
	 * False while the map is at 260 pixels and true after changeMapHeight has grown it to 400.
	 * changeMapHeight reads this flag to pick the direction and then flips it.
	 */
	boolean mapResizedFlag = false;

	/**
	 * The pickup and drop values are parsed from the booking in onCreate, and startlat and
	 * startlong come from preferences in initilizeMap. These are boxed Doubles, so they must be
	 * set before any use that unboxes them, such as new LatLng(endlat, endlong).
	 */
	Double startlat, startlong, endlat, endlong, pickupPointLat,
			pickupPointLong;
	/**
	 * Saved position read from preferences in initilizeMap; handleGetDirectionsResult uses it as
	 * one corner of the camera bounds.
	 */
	LatLng latlong;
	Polyline locationChangedPolyline = null;
	double lastlat = 0, lastlong = 0, distance = 0;

	/**
	 * Replaced by the directions result in handleGetDirectionsResult. Each inner list holds the
	 * points of one polyline.
	 */
	ArrayList<ArrayList<LatLng>> routeDirection;

	/**
	 * The previous fix seen by the listener and the distance in meters between the last two fixes.
	 * A zero in either stored coordinate means there is no previous fix, so the first fix only
	 * stores its coordinates.
	 */
	double lastlistenerlat = 0, lastlistenerlong = 0, listDistance = 0.0;
	/**
	 * Called by the map's my-location layer for each new fix, once initilizeMap has registered it
	 * and enabled that layer.
	 */
	protected GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {

		@Override
		public void onMyLocationChange(Location location) {

			double lati = location.getLatitude();
			double longi = location.getLongitude();

			// distanceTo returns meters; for example, two fixes 0.001 degrees of latitude apart
			// give roughly 111 meters.
			if (lastlistenerlat != 0 && lastlistenerlong != 0) {
				Location locationA = new Location("point A");

				locationA.setLatitude(lastlistenerlat);
				locationA.setLongitude(lastlistenerlong);

				Location locationB = new Location("point B");

				locationB.setLatitude(lati);
				locationB.setLongitude(longi);

				listDistance = locationA.distanceTo(locationB);
			}

			// Stored only after the measurement so the next fix is compared against this one.
			lastlistenerlat = lati;
			lastlistenerlong = longi;

			System.out.println("OnMyLocationChangeListener");
			LatLng latLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			// Slides the marker to the fix over 500 ms instead of jumping. currentLocationMarker
			// must already exist; if it is null, animateMarker's try block catches the resulting
			// exception and the marker does not move.
			animateMarker(currentLocationMarker, latLng, false);
		}

	};

	/**
	 * Order matters here: setContentView must run before any findViewById, db and bundle before
	 * the booking is loaded, and the booking coordinates before initilizeMap places the pickup and
	 * drop markers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_home);

		locationChangePolyLineOptions = new PolylineOptions().width(5).color(
				Color.BLUE).geodesic(true);

		System.out.println(" app url : https://cargo-app.example/dashboard/api/");
		db = new DataBaseHelper(getApplicationContext());
		homeActivityInstance = this;

		cd = new ConnectionDetector(getApplicationContext());

		// Asset path of the bold font that the custom action bar title uses.
		boldFontPath = "fonts/font_bold.ttf";

		// Get the extras passed with the launching intent.
		if (getIntent() != null) {
			bundle = getIntent().getExtras();
		}

		// Without extras nothing about a booking is loaded: booking stays null and the panels keep
		// the text from their layout.
		if (bundle != null) {

			// Screen size is read here first and read again near the end of onCreate, whether or
			// not extras are present.
			getSreenDimanstions();

			// Looks up the booking by the int extra bookingId; Bundle.getInt returns 0 when the
			// key is absent.
			booking = db.getBookingByBookingId(bundle.getInt("bookingId"));
			routeDirection = new ArrayList<ArrayList<LatLng>>();
			newPolylineList = new ArrayList<Polyline>();
			sourceAddress = booking.getCurrentLocation();
			destinationAddress = booking.getDropLocation();
			// The booking stores its coordinates as strings. A value that is not a number throws
			// NumberFormatException, which ends onCreate at this point.
			endlat = Double.parseDouble(booking.getDropLat());
			endlong = Double.parseDouble(booking.getDropLng());
			pickupPointLat = Double.parseDouble(booking.getPickupLat());
			pickupPointLong = Double.parseDouble(booking.getPickupLng());

			// getBoolean returns false when the extra is missing. True fills the pickup-location
			// panel, whose label BookingAcceptanceAlertDialog changes later; false fills the
			// booking-details panel.
			if (bundle.getBoolean("startUpbhoktaLocation")) {

				startUpbhoktaLocationText=(TextView)findViewById(R.id.homeactivity_upbhoktalocationlayout_startupbhoktalocation_textView);
				prarambhpataText = (TextView) findViewById(R.id.homeactivity_upbhoktalocationlayout_prarambhpata_textvalue);
				prarambhpataText.setText(booking.getCurrentLocation());

			} else {

				sourceaddressText = (TextView) findViewById(R.id.drivernotification_sourceaddress_text);
				destinationaddressText = (TextView) findViewById(R.id.drivernotification_destinationaddress_text);
				sourceaddressText.setText(sourceAddress);
				destinationaddressText.setText(destinationAddress);

				consumerTextview = (TextView) findViewById(R.id.homeactivity_drivernotification_consumer_textView);

				// Only the categories Corporate and Regular change the label, compared ignoring
				// case. Any other value keeps the layout's text and background.
				if (booking.getCustomerCategory().equalsIgnoreCase(
						"Corporate")) {
					consumerTextview.setText(getResources().getString(
							R.string.homeactivity_corporateconsumer_text));
					consumerTextview.setBackgroundColor(Color.GRAY);
				} else if (booking.getCustomerCategory().equalsIgnoreCase(
						"Regular")) {
					consumerTextview.setText(getResources().getString(
							R.string.homeactivity_normalconsumer_text));
					consumerTextview.setBackgroundColor(Color.GREEN);
				}

				anumanitRashiTextview = (TextView) findViewById(R.id.homeactivity_anumanitrashi_textView);

				// The fare sits between two string resources, so a fare of 450 appears as the
				// first resource, then 450, then the second resource.
				anumanitRashiTextview
						.setText(getResources().getString(
								R.string.string_anumanit_rashi)
								+ booking.getTotalFare()
								+ getResources().getString(
										R.string.string_rupayye));

				bookingkasamayTextview = (TextView) findViewById(R.id.homeactivity_bookingkasamay_textView);

				// Takes the part after the first space of the booking time, so a value made of a
				// date part, a space and a time part shows only the time part. A value with no
				// space throws ArrayIndexOutOfBoundsException.
				bookingkasamayTextview
						.setText(getResources().getString(
								R.string.string_booking_ka_samay)
								+ booking.getBookingTime().split(" ")[1]);
			}

		}

		// These views are looked up whether or not extras arrived.
		parentBelowMapLayout = (RelativeLayout) findViewById(R.id.home_activity_parent_belowmap_layout);
		paymentlayoutAnumanitRashiTextview = (TextView) findViewById(R.id.homeactivity_paymentlayout_anumanitrashi_textView);
		prepaidpaymentLayoutAnumanitrashiTextview = (TextView) findViewById(R.id.homeactivity_prepaidpaymentlayout_anumanitrashi_textView);
		prepaidpaymentLayoutAnumanitrashiEditText = (EditText) findViewById(R.id.homeactivity_prepaidpaymentlayout_amountedittext);

		// Assigned again here so the list exists even without extras. With extras, this replaces
		// the list made above, which is still empty at this point.
		newPolylineList = new ArrayList<Polyline>();

		// Replaces the title bar with a custom layout; the title and the two image views below are
		// then found in that layout through findViewById.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.layout_actionbar_home);
		actionbarTitle = (TextView) findViewById(R.id.loadingtruckapp_action_bar_title);
		boldTypeFace = Typeface.createFromAsset(getAssets(), boldFontPath);
		actionbarTitle.setTypeface(boldTypeFace);

		actionbarbreakdownImage = (ImageView) findViewById(R.id.actionbar_breakdown_image);
		actionbarbreakdownImage.setOnClickListener(this);
		actionbarbreakdownImage.setVisibility(View.GONE);

		actionbarphotoClickImage = (ImageView) findViewById(R.id.actionbar_photo_click_image);
		actionbarphotoClickImage.setOnClickListener(this);
		actionbarphotoClickImage.setVisibility(View.GONE);

		// A failure while setting up the map is logged and swallowed so the rest of onCreate still
		// runs.
		try {
			// Loading map
			initilizeMap();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts a connectivity listener that shares this database helper; the listener object is
		// not kept in a field.
		new NetworkConnectivityListener(db).startListening(getApplicationContext());
		getSreenDimanstions();

		System.out.println("hour of day is :------------- 11");
		// Posts the notification every time the activity is created. It uses id 0, so each repeat
		// replaces the earlier notification.
		generateNotification(this);
	}

	/**
	 * Posts a notification that reopens this activity when tapped. The Notification made with the
	 * constructor is overwritten by the builder's result before use, so only the builder's
	 * settings and the flags added afterwards reach the manager.
	 */
	private static void generateNotification(Context context) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		CharSequence tickerText = "Maalgaadi Notification";
		Notification notification = new Notification(icon, tickerText, when);

		CharSequence contentTitle = "Maalgaadi";
		CharSequence contentText = tickerText;

		Intent notificationIntent = new Intent(context, MapHomeActivity.class);

		// CLEAR_TOP together with SINGLE_TOP brings an existing instance of this activity forward
		// instead of stacking a new one on top of it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent and refreshes it
		// on each call.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText)
				.setWhen(when).setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).build();
		// FLAG_NO_CLEAR stops the user's clear-all action from removing the notification.
		notification.flags |= Notification.FLAG_NO_CLEAR;

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		mNotificationManager.notify(0, notification);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * function to load map If map is not created it will create it for you
	 * */
	@SuppressLint("NewApi")
	private void initilizeMap() {
		try {

			Log.v(TAG, "---     initialize Map called    ---" + googleMap);
			if (googleMap == null) {

				mapFragment = ((MapFragment) getFragmentManager()
						.findFragmentById(R.id.home_activity_map));

				// If getMap returns null, the calls below throw and the catch returns. googleMap
				// then stays null, so a later call to this method would try again.
				googleMap = mapFragment.getMap();
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);
				googleMap.setOnMyLocationChangeListener(myLocationChangeListener);
				// Enable MyLocation Layer of Google Map
				googleMap.setMyLocationEnabled(true);
				// Setting custom info window adapter
				googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

					// Use default InfoWindow frame
					@Override
					public View getInfoWindow(Marker arg0) {
						// Returning null makes the map draw its default frame and call
						// getInfoContents for the body.
						return null;
					}

					// Defines the contents of the InfoWindow
					@Override
					public View getInfoContents(Marker marker) {

						// Getting view from the layout file
						View v = getLayoutInflater().inflate(
								R.layout.source_destination_markerinfo_window_layout, null);

						TextView sourceDestinationMarkerAddressTextview = (TextView) v
								.findViewById(R.id.sourcedestination_markerinfo_address);

						// source marker on click
						if (marker.equals(sourceMarker)) {
							sourceDestinationMarkerAddressTextview
									.setText(sourceAddress);
							// Getting the position from the marker
							googleMap.animateCamera(CameraUpdateFactory
									.newLatLngZoom(sourceMarker.getPosition(),
											17));
						}
						// destination marker on click
						else if (marker.equals(destinationMarker)) {
							sourceDestinationMarkerAddressTextview
									.setText(destinationAddress);
							googleMap.animateCamera(CameraUpdateFactory
									.newLatLngZoom(
											destinationMarker.getPosition(), 17));
						}
						return v;

					}
				});

				googleMap
						.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

							@Override
							public void onInfoWindowClick(Marker marker) {
							}
						});

				// OnMarker click listener
				googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					// Returning true consumes the click, so the map's default behavior of
					// centering on the marker and opening its info window does not run. Only the
					// two route markers open their windows here.
					@Override
					public boolean onMarkerClick(Marker marker) {

						if (marker.equals(sourceMarker)) {
							sourceMarker.showInfoWindow();
						}

						if (marker.equals(destinationMarker)) {
							destinationMarker.showInfoWindow();
						}

						return true;
					}
				});
			} else {
				// Already initialised: the marker and route setup is skipped so markers are not
				// added a second time.
				return;
			}

		} catch (Exception e) {
			// A failure during map setup ends the method before any marker is placed.
			e.printStackTrace();
			return;
		}

		try {

			// Reads the saved position, which preferences store as strings. If parsing fails, the
			// empty catch at the end skips everything else, including the camera move.
			latlong = new LatLng(Double.parseDouble(AppPreferences
					.getLatutude(getApplicationContext())),
					Double.parseDouble(AppPreferences
							.getLongitude(getApplicationContext())));

			// Removes the old marker so only one current-location marker is ever on the map.
			if (currentLocationMarker != null) {
				currentLocationMarker.remove();
			}

			currentLocationMarker = googleMap.addMarker(new MarkerOptions()
					.position(latlong).icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.current_location_marker)));

			if (bundle != null) {
				// check device is connected with internet or not
				if (cd.isConnectingToInternet()) {
					startlat = Double
							.parseDouble(AppPreferences.getLatutude(getApplicationContext()));
					startlong = Double
							.parseDouble(AppPreferences.getLongitude(getApplicationContext()));

					// Passes the current position, the pickup point and the drop point in that
					// order, with mode driving.
					findDirections(startlat, startlong, pickupPointLat,pickupPointLong,endlat, endlong, "driving");

					System.out.println("startlat -----" + startlat
							+ "---startlong:" + startlong + " pickuplat:"+pickupPointLat+" long: "+pickupPointLong + " endlat : " + endlat
							+ " endlong : " + endlong);

					sourceMarker = googleMap.addMarker(
							new MarkerOptions().position(new LatLng(pickupPointLat, pickupPointLong)).icon(
									BitmapDescriptorFactory.fromResource(R.drawable.source_marker_image)));

					destinationMarker = googleMap.addMarker(new MarkerOptions().position(
							new LatLng(endlat, endlong)).icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.destination_marker)));

					// 260 pixels is the collapsed height that changeMapHeight assumes while
					// mapResizedFlag is false.
					ViewGroup.LayoutParams params = mapFragment.getView().getLayoutParams();
					params.height = 260;
					mapFragment.getView().setLayoutParams(
							params);
				} else {
					alert.showAlertDialog(MapHomeActivity.this,"Internet Connection Error",
									"Please connect to working Internet connection",
									false);
				}
			}
			// Runs on every path that reaches this line, online or not, and centers on the saved
			// position at zoom 17.
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlong,
					17));

		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {

		// Each action bar image opens its screen and then finishes this activity, so pressing back
		// there does not return here.
		if (v == actionbarbreakdownImage) {
			Intent intent = new Intent(this, BreakDownActivity.class);
			startActivity(intent);
			finish();
		}

		if (v == actionbarphotoClickImage) {
			Intent intent = new Intent(this, PhotoClickActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Switches the map between 260 and 400 pixels. With mapResizedFlag true it animates from 400
	 * to 260, otherwise from 260 to 400, and then flips the flag. The heights are raw pixel values
	 * with no density scaling.
	 */
	private void changeMapHeight() {

		if (mapResizedFlag) {
			resizeAnimation = new ResizeAnimation(mapFragment.getView(), 400,
					260);
			mapFragment.getView().startAnimation(resizeAnimation);
			mapResizedFlag = false;
		} else {
			resizeAnimation = new ResizeAnimation(mapFragment.getView(), 260,
					400);
			mapFragment.getView().startAnimation(resizeAnimation);
			mapResizedFlag = true;
		}
	}

	/**
	 * Animation that resizes the height of the map view
	 */
	public class ResizeAnimation extends Animation {

		private View mView;
		private float mToHeight;
		private float mFromHeight;

		/**
		 * Heights are in pixels and the duration is fixed at 300 ms.
		 */
		public ResizeAnimation(View v, float fromHeight, float toHeight) {
			mToHeight = toHeight;
			mFromHeight = fromHeight;
			mView = v;
			setDuration(300);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Blends linearly from start to end height; for 260 to 400 at interpolatedTime 0.5,
			// height is 140 * 0.5 + 260 = 330.
			float height = (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
			ViewGroup.LayoutParams p = mapFragment.getView().getLayoutParams();
			p.height = (int) height;
			// Changing LayoutParams.height does not re-measure the view by itself; requestLayout
			// makes the new height take effect on this frame.
			mapFragment.getView().requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

	/**
	 * Collects the direction request parameters for the current location,
	 * pickup point and destination.
	 * */
	public void findDirections(double fromPositionDoubleLat,
			double fromPositionDoubleLong, double waypointlat, double waypointlong, double toPositionDoubleLat,
			double toPositionDoubleLong, String mode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_current_lat",
				String.valueOf(fromPositionDoubleLat));
		map.put("user_current_long",
				String.valueOf(fromPositionDoubleLong));
		map.put("pickup_lat",
				String.valueOf(waypointlat));
		map.put("pickup_long",
				String.valueOf(waypointlong));
		map.put("destination_lat",
				String.valueOf(toPositionDoubleLat));
		map.put("destination_long",
				String.valueOf(toPositionDoubleLong));
		map.put("directions_mode", mode);
	}

	/**
	 * Draws one red, 5-pixel, geodesic polyline per inner list of directionPoints and keeps each
	 * one in newPolylineList. It then fits the camera to the saved position and the drop point.
	 * Finally it reads the route names and distance texts from the directions document. latlong,
	 * endlat and endlong must already be set, which only happens through initilizeMap and the
	 * extras path in onCreate.
	 */
	public void handleGetDirectionsResult(
			ArrayList<ArrayList<LatLng>> directionPoints, Document document) {
		routeDirection = directionPoints;
		System.out.println("direction point size is : "+directionPoints.size());
		// An empty outer list draws nothing, but the camera still moves.
		for (int i = 0; i < directionPoints.size(); i++) {
			PolylineOptions rectLine = new PolylineOptions().width(5).color(
					Color.RED).geodesic(true);

			for (int j = 0; j < directionPoints.get(i).size(); j++) {
				rectLine.add(directionPoints.get(i).get(j));
			}

			newPolyline = googleMap.addPolyline(rectLine);
			newPolylineList.add(newPolyline);
		}

		// The bounds cover only the saved position and the drop point, not the pickup point or the
		// individual route points.
		LatLngBounds latlngBounds = createLatLngBoundsObject(latlong,
				new LatLng(endlat, endlong));
		// Leaves 150 pixels of padding inside the full screen size. Passing the size explicitly
		// lets the camera fit the bounds even before the map view has been laid out.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds,
				width, height, 150));

		GMapV2Direction gmapv2Direction = new GMapV2Direction();
		routeList = gmapv2Direction.getAllRoutes(document);
		distanceList = gmapv2Direction.getAllDistanceText(document);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// When the user is not logged in, this hides the fifth entry of the first item's submenu.
		// It assumes R.menu.main gives item 0 a submenu with at least five entries.
		if (!AppPreferences.getLoginStatus(getApplicationContext())) {
			/* hiding some options from action bar */
			MenuItem submenuItem = menu.getItem(0); // the menu item under which
													// the sub menu resides

			submenuItem.getSubMenu().getItem(4).setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {

		// Each navigation entry starts its screen and finishes this activity.
		case R.id.optionsmenu_myaccount:
			Intent intent = new Intent(this, DriverDetailActivity.class);
			startActivity(intent);
			finish();
			handled = true;
			break;

		case R.id.optionsmenu_unbuildamount:
			Intent unbilledAmountIntent = new Intent(this,
					UnBilledAmountActivity.class);
			startActivity(unbilledAmountIntent);
			finish();
			handled = true;
			break;

		case R.id.optionsmenu_remainingapplication:
			Intent remainintAppintent = new Intent(this,
					RemainintApplicationActivity.class);
			startActivity(remainintAppintent);
			finish();
			handled = true;
			break;

		case R.id.optionsmenu_logout:

			// Logout requires a connection. With no stored booking id (an empty string), it queues
			// the offline booking sync task and then the logout task. With a stored booking id, it
			// runs OnBookingLogoutTask instead.
			if (cd.isConnectingToInternet()) {

				if (AppPreferences.getBookingId(getApplicationContext()).equalsIgnoreCase(
								"")) {

					// On Honeycomb and later, naming SERIAL_EXECUTOR makes the sync task finish
					// before the logout task starts. Before Honeycomb, execute ran tasks on a
					// thread pool, so the two tasks could run at the same time.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// call logout task for user logout process
						new OfflineCompleteBookingTask(this, true, true).executeOnExecutor(
										AsyncTask.SERIAL_EXECUTOR);

						new LogoutTask(this, this).executeOnExecutor(
								AsyncTask.SERIAL_EXECUTOR);
					} else {
						// call logout task for user logout process
						new OfflineCompleteBookingTask(this, true, true).execute();

						new LogoutTask(this, this).execute();
					}

				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new OnBookingLogoutTask(this).executeOnExecutor(
								AsyncTask.SERIAL_EXECUTOR);
					} else {
						new OnBookingLogoutTask(this).execute();
					}

				}
			} else {
				alert.showAlertDialog(MapHomeActivity.this,
						"Internet Connection Error",
						"Please connect to working Internet connection",
						false);
			}

			// Reported as handled even when offline, so the item is not passed on to the
			// superclass.
			handled = true;
			break;

		default:
			// Items not listed above, including the submenu's parent item, go to the framework's
			// default handling.
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;

	}

	/**
	 * create LatLngbounds object containing the firstLocation and secondLocation
	 * 
	 * @param firstLocation
	 *            Location 1 having the latitude and longitude
	 * @param secondLocation
	 *            Location 2 having the latitude and longitude
	 */
	private LatLngBounds createLatLngBoundsObject(LatLng firstLocation,
			LatLng secondLocation) {
		// Returns null when either point is null; handleGetDirectionsResult passes the result
		// straight to newLatLngBounds.
		if (firstLocation != null && secondLocation != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			// Two points give the smallest box that holds both, so latitudes 22.7 and 22.8 give a
			// box from 22.7 to 22.8 north to south.
			builder.include(firstLocation).include(secondLocation);

			return builder.build();
		}

		return null;
	}

	/**
	 * get device screen properties
	 */
	private void getSreenDimanstions() {
		// The width and height in pixels here are the values handed to newLatLngBounds.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed on key down and acted on in onKeyUp, so the quit dialog opens once per
		// press, when the key is released.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back key is handled in onKeyUp
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = false;

		// Only back is handled here; every other key keeps its default behavior.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	// when press back button of device then display alert dialog for app quit
	@Override
	public void onBackPressed() {
		// Instead of closing the activity, back opens the app-quit confirmation dialog.
		new Function().showAppQuitAlertDialog(
				"Do you want to exit from app.", this);
	}

	/**
	 * Shows a yes/no dialog. On yes, bookingConst picks the status to record: 18 alternates start
	 * trip and stop trip, 8 alternates start to customer and reached to customer, and 10
	 * alternates start loading and stop loading. Each recording saves the status and the current
	 * time to preferences. It then builds a BookingLogs row from the stored ids and coordinates,
	 * marks it unsynchronized, and passes it to insertOrUpdateBookingLogs. Any other value, such
	 * as the 13 and 15 used below, only dismisses the dialog.
	 */
	public void BookingAcceptanceAlertDialog(String message, final Context context,
			final byte bookingConst, String alartTitle) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(alartTitle);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(message);

		builder.setPositiveButton(R.string.string_haa,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						// With the flag true, the first yes records start trip and clears the
						// flag; every later yes records stop trip.
						if (18 == bookingConst) {

							if (starttripFlag) {

								// Status and time go into preferences first because the log row
								// below reads them back from there.
								AppPreferences.setDriverLocationStatus(
										getApplicationContext(),
										"start trip");

								AppPreferences.setBookingStatusDateTime(
										getApplicationContext(),
										(new Function()).getDateTime());

								BookingLogs bookinglogs = new BookingLogs();
								// Ids are stored as strings in preferences, and Integer.parseInt
								// throws NumberFormatException on an empty or non-numeric value.
								bookinglogs
										.setBookingId(Integer.parseInt(AppPreferences
												.getBookingId(getApplicationContext())));
								bookinglogs
										.setDriverId(Integer.parseInt(AppPreferences
												.getDriverId(getApplicationContext())));
								bookinglogs
										.setVehicleId(Integer.parseInt(AppPreferences
												.getVehicleId(getApplicationContext())));
								bookinglogs
										.setCurrentLatitude(AppPreferences
												.getLatutude(getApplicationContext()));
								bookinglogs
										.setCurrentLongitude(AppPreferences
												.getLongitude(getApplicationContext()));
								bookinglogs
										.setDateTime(AppPreferences
												.getBookingStatusDateTime(context));
								bookinglogs
										.setStatus(AppPreferences
												.getDriverLocationStatus(getApplicationContext()));
								// Every new row gets the string "false" as its synchronized
								// status.
								bookinglogs.setSynchronizedStatus("false");
								db.insertOrUpdateBookingLogs(bookinglogs);

								// setFlag for start stop
								starttripFlag = false;
							} else {

								AppPreferences
										.setBookingStatusDateTime(getApplicationContext(),(new Function()).getDateTime());

								AppPreferences.setDriverLocationStatus(getApplicationContext(),"stop trip");

								BookingLogs bookinglogs = new BookingLogs();
								bookinglogs.setBookingId(Integer.parseInt(AppPreferences
												.getBookingId(getApplicationContext())));
								bookinglogs.setDriverId(Integer.parseInt(AppPreferences
												.getDriverId(getApplicationContext())));
								bookinglogs.setVehicleId(Integer.parseInt(AppPreferences
												.getVehicleId(getApplicationContext())));
								bookinglogs.setCurrentLatitude(AppPreferences
												.getLatutude(getApplicationContext()));
								bookinglogs.setCurrentLongitude(AppPreferences
												.getLongitude(getApplicationContext()));
								bookinglogs.setDateTime(AppPreferences
												.getBookingStatusDateTime(context));
								bookinglogs.setStatus(AppPreferences
								   .getDriverLocationStatus(getApplicationContext()));
								bookinglogs.setSynchronizedStatus("false");
								db.insertOrUpdateBookingLogs(bookinglogs);

							}
						}

						if (bookingConst == 8) {
							if (startUpbhoktaLocationFlag) {

								// This is the only branch that saves the booking id to
								// preferences, and it takes the id from the loaded booking, so
								// booking must be non-null here. The id reads in branches 18 and
								// 10 need an id already stored.
								AppPreferences.setBookingId(
										getApplicationContext(),
										booking.getBookingId() + "");

								AppPreferences.setDriverLocationStatus(
										getApplicationContext(),
										"start to customer");

								AppPreferences.setBookingStatusDateTime(
										getApplicationContext(),
										(new Function()).getDateTime());

								BookingLogs bookinglogs = new BookingLogs();
								bookinglogs
										.setBookingId(Integer.parseInt(AppPreferences
												.getBookingId(getApplicationContext())));
								bookinglogs
										.setDriverId(Integer.parseInt(AppPreferences
												.getDriverId(getApplicationContext())));
								bookinglogs
										.setVehicleId(Integer.parseInt(AppPreferences
												.getVehicleId(getApplicationContext())));
								bookinglogs
										.setCurrentLatitude(AppPreferences
												.getLatutude(getApplicationContext()));
								bookinglogs
										.setCurrentLongitude(AppPreferences
												.getLongitude(getApplicationContext()));
								bookinglogs
										.setDateTime(AppPreferences
												.getBookingStatusDateTime(context));
								bookinglogs
										.setStatus(AppPreferences
												.getDriverLocationStatus(getApplicationContext()));
								bookinglogs.setSynchronizedStatus("false");
								db.insertOrUpdateBookingLogs(bookinglogs);

								// Changes the pickup panel's label after the first yes.
								// startUpbhoktaLocationText is looked up only when the
								// startUpbhoktaLocation extra was true.
								startUpbhoktaLocationText.setText(R.string.string_upbhokta_location_per_pahuch_gye);
								// setFlag for start stop
								startUpbhoktaLocationFlag = false;
							} else {

								// Once startUpbhoktaLocationFlag is false, every later yes for 8
								// records reached to customer.
								AppPreferences.setBookingStatusDateTime(
										getApplicationContext(),
										(new Function()).getDateTime());

								AppPreferences.setDriverLocationStatus(
										getApplicationContext(),
										"reached to customer");

								BookingLogs bookinglogs = new BookingLogs();
								bookinglogs
										.setBookingId(Integer.parseInt(AppPreferences
												.getBookingId(getApplicationContext())));
								bookinglogs
										.setDriverId(Integer.parseInt(AppPreferences
												.getDriverId(getApplicationContext())));
								bookinglogs
										.setVehicleId(Integer.parseInt(AppPreferences
												.getVehicleId(getApplicationContext())));
								bookinglogs
										.setCurrentLatitude(AppPreferences
												.getLatutude(getApplicationContext()));
								bookinglogs
										.setCurrentLongitude(AppPreferences
												.getLongitude(getApplicationContext()));
								bookinglogs
										.setDateTime(AppPreferences
												.getBookingStatusDateTime(context));
								bookinglogs
										.setStatus(AppPreferences
												.getDriverLocationStatus(getApplicationContext()));
								bookinglogs.setSynchronizedStatus("false");
								db.insertOrUpdateBookingLogs(bookinglogs);

							}
						}

						if (bookingConst == 10) {
							// With the flag true, the first yes records start loading and clears
							// the flag; every later yes records stop loading.
							if (startLoadingFlag) {

								AppPreferences.setBookingStatusDateTime(
										getApplicationContext(),
										(new Function()).getDateTime());

								AppPreferences
										.setDriverLocationStatus(
												getApplicationContext(),
												"start loading");

								BookingLogs bookinglogs = new BookingLogs();
								bookinglogs
										.setBookingId(Integer.parseInt(AppPreferences
												.getBookingId(getApplicationContext())));
								bookinglogs
										.setDriverId(Integer.parseInt(AppPreferences
												.getDriverId(getApplicationContext())));
								bookinglogs
										.setVehicleId(Integer.parseInt(AppPreferences
												.getVehicleId(getApplicationContext())));
								bookinglogs
										.setCurrentLatitude(AppPreferences
												.getLatutude(getApplicationContext()));
								bookinglogs
										.setCurrentLongitude(AppPreferences
												.getLongitude(getApplicationContext()));
								bookinglogs
										.setDateTime(AppPreferences
												.getBookingStatusDateTime(context));
								bookinglogs
										.setStatus(AppPreferences
												.getDriverLocationStatus(getApplicationContext()));
								bookinglogs.setSynchronizedStatus("false");
								db.insertOrUpdateBookingLogs(bookinglogs);

								// setFlag for start stop
								startLoadingFlag = false;
							} else {
								AppPreferences.setBookingStatusDateTime(
										getApplicationContext(),
										(new Function()).getDateTime());

								AppPreferences
										.setDriverLocationStatus(
												getApplicationContext(),
												"stop loading");

								BookingLogs bookinglogs = new BookingLogs();
								bookinglogs
										.setBookingId(Integer.parseInt(AppPreferences
												.getBookingId(getApplicationContext())));
								bookinglogs
										.setDriverId(Integer.parseInt(AppPreferences
												.getDriverId(getApplicationContext())));
								bookinglogs
										.setVehicleId(Integer.parseInt(AppPreferences
												.getVehicleId(getApplicationContext())));
								bookinglogs
										.setCurrentLatitude(AppPreferences
												.getLatutude(getApplicationContext()));
								bookinglogs
										.setCurrentLongitude(AppPreferences
												.getLongitude(getApplicationContext()));
								bookinglogs
										.setDateTime(AppPreferences
												.getBookingStatusDateTime(context));
								bookinglogs
										.setStatus(AppPreferences
												.getDriverLocationStatus(getApplicationContext()));
								bookinglogs.setSynchronizedStatus("false");
								db.insertOrUpdateBookingLogs(bookinglogs);

							}

						}

						// Dismisses the dialog after any record is written, for every
						// bookingConst.
						dialog.dismiss();
						// Asks the runtime for a garbage collection; the runtime may ignore the
						// request.
						Runtime.getRuntime().gc();
					}
				});

		// No only closes the dialog: nothing is written to preferences or the database, and no
		// flag changes.
		builder.setNegativeButton(R.string.string_nahi,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						dialog.dismiss();
						Runtime.getRuntime().gc();
					}
				});

		// Create the AlertDialog
		AlertDialog msg = builder.create();
		msg.show();
	}

	/** for finish activity */
	public void finishActivity(String flag) {

		// Any flag other than "false" (ignoring case) finishes the activity. "false" shows the
		// dialog with bookingConst 13, which records no status.
		if (flag.equalsIgnoreCase("false")) {
			BookingAcceptanceAlertDialog(
					"you have network problem contact to sanchalk",
					MapHomeActivity.this, (byte) 13, "Network Issue");
		} else {

			MapHomeActivity.this.finish();
		}

	}

	public void driverLogout(String flag) {

		// The test is the reverse of finishActivity: only "true" (ignoring case) finishes. A value
		// such as "yes" would finish in finishActivity but shows the dialog with bookingConst 15
		// here.
		if (flag.equalsIgnoreCase("true")) {

			MapHomeActivity.this.finish();
		} else {
			BookingAcceptanceAlertDialog(
					"you have network problem contact to sanchalk",
					MapHomeActivity.this, (byte) 15, "Network Issue");
		}
	}

	/**
	 * Moves a marker from its current spot to toPosition over 500 ms by reposting a runnable every
	 * 16 ms, then sets the marker's visibility from hideMarker. Overlapping calls each run their
	 * own loop on the same marker.
	 */
	public void animateMarker(final Marker marker, final LatLng toPosition,
			final boolean hideMarker) {

		try {
			// The handler uses the calling thread's looper, so every step runs on the thread that
			// called this method.
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			Projection proj = googleMap.getProjection();
			// The start point is projected to screen pixels and back, which snaps it to the
			// current view's pixel grid.
			Point startPoint = proj.toScreenLocation(marker.getPosition());
			final LatLng startLatLng = proj.fromScreenLocation(startPoint);
			final long duration = 500;

			final LinearInterpolator interpolator = new LinearInterpolator();

			handler.post(new Runnable() {
				@Override
				public void run() {
					long elapsed = SystemClock.uptimeMillis() - start;
					// t is the elapsed fraction of 500 ms, capped at 1; after 250 ms, t is 0.5 and
					// the marker sits halfway between its start and the target.
					float t = Math.min(1f, interpolator.getInterpolation((float) elapsed
							/ duration));
					double lng = t * toPosition.longitude + (1 - t)
							* startLatLng.longitude;
					double lat = t * toPosition.latitude + (1 - t)
							* startLatLng.latitude;
					marker.setPosition(new LatLng(lat, lng));

					// Repeats about 60 times a second until t reaches 1. At t = 1 the blend equals
					// toPosition exactly, so the marker ends on the target.
					if (t < 1.0) {
						// Post again 16ms later.
						handler.postDelayed(this, 16);
					} else {
						if (hideMarker) {
							marker.setVisible(false);
						} else {
							marker.setVisible(true);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Get current activity */
	public void currentActivity() {
		// Prints the class and package name of the top activity in the front task.
		// getRunningTasks(1) asks for one task, and get(0) throws if the list comes back empty.
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		// The first in the list of RunningTaskInfo is always the front (i.e.
		// top) activity.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

		ComponentName componentInfo = taskInfo.get(0).topActivity;

		System.out.println("CURRENT Activity ::"
				+ taskInfo.get(0).topActivity.getClassName() + "   Package Name :  "
				+ componentInfo.getPackageName());
	}

	/** for overlapping reassign booking */
	public void reAssignBooking() {
		System.out
				.println("#################----------------------\t\treassign booking field called -----------------------------######################");
		// Shows the pending-booking alert, whose Ok button leaves this screen.
		reassignBookingAlertDialog("Your booking pending. Please first complete booking.");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after super.onDestroy, so the static handle never points at a destroyed activity
		// once this method returns.
		homeActivityInstance = null;
	}

	/**
	 * Simply displays the alert dialog with the given cause as the alert
	 * message.
	 * 
	 * @param cause
	 *            for alert dialog - i.e. the reason why the alert dialog is
	 *            being displayed
	 */
	public void reassignBookingAlertDialog(String cause) {
		// The only button is Ok, which opens RemainintApplicationActivity and finishes this
		// activity. Because the dialog has no negative button, cancelling it another way, such as
		// with back, leaves this screen as it was.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert!");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(cause);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MapHomeActivity.this,
						RemainintApplicationActivity.class);
				MapHomeActivity.this.startActivity(intent);
				MapHomeActivity.this.finish();
			}
		});

		// Create the AlertDialog
		AlertDialog msg = builder.create();
		msg.show();
	}

}
